/*
 * Plain view that rotates the canvas about its centre by an angle read from attribute index 0 of
 * the RotateView styleable, defaulting to 0, and then lets the base class draw. A subclass that
 * calls super.onDraw before its own drawing will have that drawing rotated too.
 */
package com.bratenor.zhuiju.customview.rotateview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.bratenor.zhuiju.R;

/**
 * 旋转视图
 */
public class RotateView extends View {
    private static final int DEFAULT_DEGREES = 0;
    private int mDegrees;

    public RotateView(Context context) {
        super(context);
        init(null, 0);
    }

    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public RotateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        // 获取自定义的属性
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs,   // 属性集合
                R.styleable.RotateView,// 属性名
                defStyleAttr, // 默认style
                0  // 默认样式
        );
        // Only index 0 of the styleable is read; other entries are ignored.
        mDegrees = a.getInteger(0, DEFAULT_DEGREES);
        // 释放资源
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 旋转
        // 图像旋转控制： rotate()、rotateX()、rotateY()、rotateZ()
        // 左上角(0,0)为坐标原点（旋转关于坐标原点）
        // px rotate(float degrees, float px, float py)
        // 设置绕着中心点旋转
        canvas.rotate(mDegrees, this.getMeasuredWidth()/2, this.getMeasuredHeight()/2);
        super.onDraw(canvas);
    }

    public int getmDegrees() {
        return mDegrees;
    }

    /**
     * Only stores the angle; it takes effect on the next draw pass.
     */
    public void setmDegrees(int mDegrees) {
        this.mDegrees = mDegrees;
    }
}
