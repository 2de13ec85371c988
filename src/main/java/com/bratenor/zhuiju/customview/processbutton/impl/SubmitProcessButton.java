/*
 * A Button that paints a translucent fill behind its own drawing. A progress of 1–99 fills that
 * fraction from the left, 100 fills the whole button in the complete color, and 0 draws nothing
 * extra. Any other value, such as -1 or 150, fills the whole button in the error color.
 */
package com.bratenor.zhuiju.customview.processbutton.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 带进度的按钮：进度 1-99 从左向右填充，100 完成，-1 出错，0 普通按钮
 */
public class SubmitProcessButton extends Button {

	private static final int PROGRESS_COLOR = 0x6633B5E5;
	private static final int COMPLETE_COLOR = 0x6699CC00;
	private static final int ERROR_COLOR = 0x66FF4444;

	private final Paint paint = new Paint();
	private int progress;

	public SubmitProcessButton(Context context) {
		super(context);
	}

	public SubmitProcessButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With a width of 300 and progress 50 the fill ends at 150 px. Using 100f avoids integer
		// truncation.
		if (progress > 0 && progress < 100) {
			paint.setColor(PROGRESS_COLOR);
			canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
		} else if (progress != 0) {
			paint.setColor(progress == 100 ? COMPLETE_COLOR : ERROR_COLOR);
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		}
		// The fill is drawn first so the button's text is painted on top of it.
		super.onDraw(canvas);
	}
}
