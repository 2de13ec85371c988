/*
 * Image view that draws its drawable rotated about the view's centre by an angle read from
 * attribute index 0 of the RotateView styleable, defaulting to 0. onMeasure enlarges the measured
 * size to the bounding box of the rotated image so the turned content fits, and onDraw wraps the
 * rotation in save and restore so drawing after it on the same canvas is not rotated.
 */
package com.bratenor.zhuiju.customview.rotateview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bratenor.zhuiju.R;

/**
 * 旋转图像视图：可以旋转内容（不会旋转View对象）
 */
public class RotateImageView extends ImageView {
    // 默认旋转角度
    private static final int DEFAULT_DEGREES = 0;
    // 旋转角度
    private int mDegrees;

    public RotateImageView(Context context) {
        super(context);
        init(null, 0);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public RotateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    // 初始化自定义属性
    private void init(AttributeSet attrs, int defStyle) {
        // 获取自定义属性
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.RotateView, defStyle, 0);
        // Only index 0 of the styleable is read; its value is taken as whole degrees.
        mDegrees = a.getInteger(0, DEFAULT_DEGREES);
        // 释放资源
        a.recycle();
    }

    /**
     * The measured size is replaced by the rotated bounding box, whatever the parent's spec
     * allowed: a 100x50 drawable at 90 degrees gives 50x100, and at 45 degrees both sides become
     * about 0.707 times 150, roughly 106x106.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 设置父类的宽高
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 图片原始宽高
        int w = this.getDrawable().getIntrinsicWidth();
        int h = this.getDrawable().getIntrinsicHeight();
        // 转换弧度制
        double jiao = Math.toRadians(mDegrees);
        // 设置宽高(设置控件宽高)
        this.setMeasuredDimension(
                        (int) (Math.abs(w * Math.cos(jiao)) + Math.abs(h * Math.sin(jiao))),
                        (int) (Math.abs(w * Math.sin(jiao)) + Math.abs(h * Math.cos(jiao))));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 微设置，为了恢复到原来的状态
        canvas.save();
        // 设置旋转角度
        canvas.rotate(mDegrees % 360, getWidth() / 2, getHeight() / 2);
        // 子类绘制
        super.onDraw(canvas);
        canvas.restore();
    }

    public int getmDegrees() {
        return mDegrees;
    }

    /**
     * Only stores the angle; it takes effect on the next measure and draw pass.
     */
    public void setmDegrees(int mDegrees) {
        this.mDegrees = mDegrees;
    }
}
