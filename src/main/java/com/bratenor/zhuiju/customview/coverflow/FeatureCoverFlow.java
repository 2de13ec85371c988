/*
 * A Gallery that shrinks every item except the selected one to 80% about its center. A selection
 * change is reported to OnScrollPositionListener.onScrolledToPosition, and each drag step is
 * reported to onScrolling. The class also offers a helper that animates to a position and one that
 * drops all item views so the adapter rebuilds them.
 */
package com.bratenor.zhuiju.customview.coverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * 轮播图：横向滑动的一排封面，居中的一张为原大，两侧的缩小。停在某一张时通知 OnScrollPositionListener
 */
@SuppressWarnings("deprecation")
public class FeatureCoverFlow extends Gallery {

    public interface OnScrollPositionListener {
        void onScrolledToPosition(int position);

        void onScrolling();
    }

    /** 两侧封面的缩放比例 */
    private static final float SIDE_SCALE = 0.8f;

    private OnScrollPositionListener scrollPositionListener;

    public FeatureCoverFlow(Context context) {
        this(context, null);
    }

    public FeatureCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this flag the framework never calls getChildStaticTransformation, and no item
        // would be scaled.
        setStaticTransformationsEnabled(true);
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (scrollPositionListener != null) {
                    // Runs on every selection change, including one made by scrollToPosition or by
                    // the Gallery settling after a fling.
                    scrollPositionListener.onScrolledToPosition(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setOnScrollPositionListener(OnScrollPositionListener listener) {
        scrollPositionListener = listener;
    }

    /**
     * Just forwards to setOnTouchListener, which replaces any earlier touch listener.
     */
    public void setOnTouchListnener(OnTouchListener listener) {
        setOnTouchListener(listener);
    }

    public void scrollToPosition(int position) {
        // true makes the Gallery animate to the item instead of jumping to it.
        setSelection(position, true);
    }

    /** 移除所有封面视图（连同它们的图片），下次布局时由 adapter 重新生成 */
    public void releaseAllMemoryResources() {
        // Detaches the children without an immediate relayout; requestLayout then asks the adapter
        // for fresh views.
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (scrollPositionListener != null) {
            // Called for each scroll step of a drag, before the Gallery moves its items.
            scrollPositionListener.onScrolling();
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        super.getChildStaticTransformation(child, t);
        // The matrix scales about the child's center, so a 200×300 cover becomes 160×240 and stays
        // centered in its slot.
        if (child != getSelectedView()) {
            t.getMatrix().setScale(SIDE_SCALE, SIDE_SCALE, child.getWidth() / 2f, child.getHeight() / 2f);
        }
        // Returning true makes the framework apply t to every child, including the selected one.
        return true;
    }
}
