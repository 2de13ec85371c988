/*
 * Text view that draws its text rotated about the view's centre by an angle read from attribute
 * index 0 of the RotateView styleable, defaulting to 0. Unlike the image variant it keeps the
 * normal measured size and does not save or restore the canvas around the rotation.
 */
package com.bratenor.zhuiju.customview.rotateview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bratenor.zhuiju.R;

/**
 * 旋转文本视图：可以旋转内容（不会旋转View对象）
 */
public class RotateTextView extends TextView {
    private static final int DEFAULT_DEGREES = 0;
    private int mDegrees;

    public RotateTextView(Context context) {
        super(context);
        init(null, 0);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public RotateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // 获取自定义的属性
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs,   // 属性集合
                R.styleable.RotateView,// 属性名
                defStyle, // 默认style
                0  // 默认样式
        );
        mDegrees = a.getInteger(0, DEFAULT_DEGREES);
        // 释放资源
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 设置旋转角度
        // px rotate(float degrees, float px, float py)
        canvas.rotate(mDegrees, this.getMeasuredWidth() / 2, this.getMeasuredHeight() / 2);
        // 绘制
        super.onDraw(canvas);
    }

    public int getmDegrees() {
        return mDegrees;
    }

    /**
     * Only stores the angle; it is used on the next draw pass.
     */
    public void setmDegrees(int mDegrees) {
        this.mDegrees = mDegrees;
    }
}
