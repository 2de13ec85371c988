/*
 * Draws a full grey ring, then a colored arc over it that starts at the top and sweeps clockwise
 * in proportion to progress. The stroke width and the ring's bounds are recomputed from the view
 * size on every draw.
 */
package com.bratenor.zhuiju.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上按进度(0-100)画出彩色圆弧
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int cricleProgressColor = 0xFF2B9AE0;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        // Values are clamped to 0–100, so -5 becomes 0 and 130 becomes 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setCricleProgressColor(int color) {
        cricleProgressColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the shorter side, and the oval is inset by that much. For a
        // 200×200 view the stroke is 20 and the oval runs from 20 to 180.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(0xFFDDDDDD);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(cricleProgressColor);
        // A start angle of -90 is the top of the circle. Progress 25 gives 360 * 25 / 100f = 90
        // degrees, a quarter ring. The float divisor keeps small values from truncating to 0.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
    }
}
