/*
 * An AdapterView that lays all adapter items out in one row, offset left by a drag-controlled
 * mScrollX. A GestureDetector marks the touched child pressed, adds drag distance to mScrollX and
 * requests layout, and turns taps into item clicks. onLayout rebuilds every child from the adapter
 * only when mDataChanged is set, then places the children side by side. Before placing them it
 * clamps mScrollX to the content width. Children are not recycled, so each rebuild creates one
 * view per item.
 */
package com.bratenor.zhuiju.activity.follow.playinfos;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表：子项从左到右排开，手指左右拖动，单击回调OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	GestureDetector mGestureDetector;
	/** 数据变了，下次布局时重新取子项 */
	boolean mDataChanged = false;
	boolean mHasNotifiedRunningLowOnData = false;
	private ListAdapter mAdapter;
	private final DataSetObserver mObserver = new ListDataObserver(this);
	private int mScrollX = 0;
	private View mTouchedChild;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				unpressTouchedChild();
				// Only the child under the finger is pressed, and scrolling or tapping clears it
				// again.
				mTouchedChild = childAt((int) e.getX(), (int) e.getY());
				if (mTouchedChild != null) {
					mTouchedChild.setPressed(true);
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				unpressTouchedChild();
				// distanceX is positive when the finger moves left, so dragging left raises
				// mScrollX. It never drops below 0: from 10, a distance of -30 gives 0. The right
				// bound is applied in onLayout.
				mScrollX = Math.max(0, mScrollX + (int) distanceX);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				unpressTouchedChild();
				View child = childAt((int) e.getX(), (int) e.getY());
				if (child != null) {
					// The child index equals the adapter position because onLayout adds one child
					// per item, in order.
					int position = indexOfChild(child);
					performItemClick(child, position, mAdapter.getItemId(position));
				}
				return true;
			}
		});
		setOnTouchListener(new HorizontalTouchListener(this));
	}

	private View childAt(int x, int y) {
		Rect rect = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).getHitRect(rect);
			if (rect.contains(x, y)) {
				return getChildAt(i);
			}
		}
		return null;
	}

	void unpressTouchedChild() {
		if (mTouchedChild != null) {
			mTouchedChild.setPressed(false);
			mTouchedChild = null;
		}
	}

	/** 清空子项并回到最左边 */
	void reset() {
		removeAllViewsInLayout();
		mScrollX = 0;
		mDataChanged = true;
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// reset only clears the children and sets the flag, so the layout request is what makes
		// onLayout rebuild from the new adapter.
		reset();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		int height = bottom - top;
		if (mDataChanged) {
			removeAllViewsInLayout();
			for (int i = 0; i < mAdapter.getCount(); i++) {
				// No convertView is passed, so every item gets a fresh view on each rebuild.
				View child = mAdapter.getView(i, null, this);
				addViewInLayout(child, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
				// Width is unconstrained so each child takes its natural width, while height is
				// forced to this view's height.
				child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
			mDataChanged = false;
		}
		int width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			width += getChildAt(i).getMeasuredWidth();
		}
		// 拖过了最右边就退回，再布局一次
		int maxScrollX = Math.max(0, width - (right - left));
		// Example: three 100 px children in a 200 px view give maxScrollX 100, so an offset of 150
		// is cut to 100. Content narrower than the view gives 0.
		if (mScrollX > maxScrollX) {
			mScrollX = maxScrollX;
			post(new ListLayoutRunnable(this));
		}
		// Children start at -mScrollX, so with offset 100 the first child spans -100 to 0 and is
		// off screen.
		int x = -mScrollX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), height);
			x += child.getMeasuredWidth();
		}
	}
}
