/*
 * Steps the underline fade: each run lowers the paint alpha by mFadeBy, clamped at zero, redraws,
 * and reschedules itself every FADE_FRAME_MS until the line is fully transparent.
 */
package com.viewpagerindicator;

class FadeRunnable implements Runnable
{
	final UnderlinePageIndicator indicator;
	
	FadeRunnable(UnderlinePageIndicator underlinepageindicator)
	{
		indicator = underlinepageindicator;
	}
	
	public void run()
	{
		if (indicator.mFades)
		{
			int newAlpha = Math.max(indicator.mPaint.getAlpha() - indicator.mFadeBy, 0);
			indicator.mPaint.setAlpha(newAlpha);
			indicator.invalidate();
			if (newAlpha > 0)
				indicator.postDelayed(this, UnderlinePageIndicator.FADE_FRAME_MS);
		}
 	}
}
