// Stand-in for the ViewPagerIndicator library (com.viewpagerindicator), which no registry serves as a jar; its
// helpers FadeStarter and FadeRunnable live in src/. Draws an underline under the current page's share of the width,
// following the ViewPager as it scrolls; with mFades it fades out a moment after the pager comes to rest and shows
// again while it is being scrolled.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * The fade delay and fade length are fixed at 300 ms and 400 ms here, whereas the library
     * reads them, along with fades and the colour, from the indicator's fadeDelay, fadeLength,
     * fades and selectedColor attributes.
     */
    private static final int FADE_DELAY_MS = 300;
    private static final int FADE_LENGTH_MS = 400;
    static final int FADE_FRAME_MS = 30;

    boolean mFades = true;
    final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int mFadeBy = 0xFF / (FADE_LENGTH_MS / FADE_FRAME_MS);
    final Runnable mFadeRunnable = new FadeRunnable(this);

    private final Runnable mFadeStarter = new FadeStarter(this);
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mScrollState;
    private int mCurrentPage;
    private float mPositionOffset;

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF33B5E5);
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager == viewPager) {
            return;
        }
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        if (mViewPager != null) {
            mViewPager.setOnPageChangeListener(null);
        }
        mViewPager = viewPager;
        viewPager.setOnPageChangeListener(this);
        mCurrentPage = viewPager.getCurrentItem();
        invalidate();
        postDelayed(mFadeStarter, FADE_DELAY_MS);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mViewPager == null ? 0 : mViewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // This stub has no clamp on mCurrentPage: when the adapter shrinks below the current page,
        // it draws past the end, whereas the library calls setCurrentItem(count - 1) and skips
        // that frame.
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float left = getPaddingLeft() + pageWidth * (mCurrentPage + mPositionOffset);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPositionOffset = positionOffset;
        if (mFades) {
            if (positionOffsetPixels > 0) {
                removeCallbacks(mFadeStarter);
                removeCallbacks(mFadeRunnable);
                mPaint.setAlpha(0xFF);
            } else if (mScrollState != ViewPager.SCROLL_STATE_DRAGGING) {
                postDelayed(mFadeStarter, FADE_DELAY_MS);
            }
        }
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mPositionOffset = 0;
            if (mFades) {
                removeCallbacks(mFadeRunnable);
                mPaint.setAlpha(0xFF);
                postDelayed(mFadeStarter, FADE_DELAY_MS);
            }
            invalidate();
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
