// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the largest size a bitmap is decoded at;
// 0 (or less) on a side means no limit.
package com.lidroid.xutils.bitmap.core;

public class BitmapSize {

    private final int width;
    private final int height;

    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public BitmapSize scaleDown(int factor) {
        return new BitmapSize(width / factor, height / factor);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
