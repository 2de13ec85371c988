/*
 * Keeps the image's aspect ratio and scales it by the larger of the width and height ratios, so
 * the view is fully covered. The matrix has no translation, so the image stays pinned to the
 * top-left and any overflow on the bottom or right is cut off.
 */
package com.bratenor.zhuiju.customview.cropimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 等比缩放铺满整个视图，只保留图片的上部（从顶端裁剪）
 */
public class ImageViewTopCrop extends ImageView {

    public ImageViewTopCrop(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTopCrop(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The current size is used here, and setFrame recomputes the matrix once the real size is
        // known.
        fitTop(getWidth(), getHeight());
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // The matrix is computed from the new frame before the frame is applied.
        fitTop(r - l, b - t);
        return super.setFrame(l, t, r, b);
    }

    private void fitTop(int width, int height) {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // A 400×300 view with a 200×200 image gives max(2, 1.5) = 2. The image is drawn at 400×400
        // and the bottom 100 px are cut off.
        float scale = Math.max((float) width / d.getIntrinsicWidth(), (float) height / d.getIntrinsicHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
    }
}
