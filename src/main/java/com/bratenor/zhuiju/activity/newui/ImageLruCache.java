/*
 * LRU cache of carousel bitmaps with integer keys, sized by memory rather than by count.
 */
package com.bratenor.zhuiju.activity.newui;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 轮播图图片缓存，按图片字节数计算大小
 */
class ImageLruCache extends LruCache<Integer, Bitmap> {

    final HotRecommendFragment fragment;

    ImageLruCache(HotRecommendFragment fragment, int maxSize) {
        super(maxSize);
        this.fragment = fragment;
    }

    @Override
    protected int sizeOf(Integer key, Bitmap value) {
        // Row bytes times height, so maxSize is in bytes; a 100-pixel-high image with 400-byte
        // rows counts as 40000.
        return value.getRowBytes() * value.getHeight();
    }
}
