// Stand-in for the swipe layout library (com.daimajia.swipe), which no registry serves as a jar: a FrameLayout whose
// last child is the surface view; the views given to addDrag lie under it. A horizontal drag moves the surface aside
// to reveal the bottom view of that edge (Right: dragged left; Left: dragged right); on release it snaps open or
// closed. Only the Left and Right edges drag. close() puts the surface back. In a list, a long press on the surface is
// the list's item long click.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.EnumMap;
import java.util.Map;

public class SwipeLayout extends FrameLayout {

    public enum DragEdge { Left, Right, Top, Bottom }

    private final Map<DragEdge, View> bottomViews = new EnumMap<DragEdge, View>(DragEdge.class);
    private final int touchSlop;
    private float downX;
    private float downY;
    private float startOffset;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addDrag(DragEdge edge, View bottomView) {
        bottomViews.put(edge, bottomView);
        if (edge == DragEdge.Left || edge == DragEdge.Right) {
            ViewGroup.LayoutParams lp = bottomView.getLayoutParams();
            int gravity = (edge == DragEdge.Right ? Gravity.END : Gravity.START) | Gravity.CENTER_VERTICAL;
            if (lp instanceof FrameLayout.LayoutParams && ((FrameLayout.LayoutParams) lp).gravity != gravity) {
                ((FrameLayout.LayoutParams) lp).gravity = gravity;
                bottomView.setLayoutParams(lp);
            }
        }
        View surface = getSurfaceView();
        setOffset(surface == null ? 0 : surface.getTranslationX());
        if (surface != null) {
            surface.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return performItemLongClick();
                }
            });
        }
    }

    private boolean performItemLongClick() {
        if (!(getParent() instanceof AdapterView)) {
            return false;
        }
        AdapterView<?> list = (AdapterView<?>) getParent();
        int position = list.getPositionForView(this);
        AdapterView.OnItemLongClickListener listener = list.getOnItemLongClickListener();
        return listener != null && position != AdapterView.INVALID_POSITION
                && listener.onItemLongClick(list, this, position, list.getItemIdAtPosition(position));
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public void close() {
        setOffset(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return !bottomViews.isEmpty() || super.onTouchEvent(ev);
    }

    private void track(MotionEvent ev) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = surface.getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    setOffset(Math.max(-width(DragEdge.Right), Math.min(width(DragEdge.Left), startOffset + dx)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    float offset = surface.getTranslationX();
                    if (offset < 0 && -offset > width(DragEdge.Right) / 2f) {
                        setOffset(-width(DragEdge.Right));
                    } else if (offset > 0 && offset > width(DragEdge.Left) / 2f) {
                        setOffset(width(DragEdge.Left));
                    } else {
                        setOffset(0);
                    }
                    dragging = false;
                }
                break;
            default:
                break;
        }
    }

    private int width(DragEdge edge) {
        View v = bottomViews.get(edge);
        return v == null ? 0 : v.getWidth();
    }

    /** Moves the surface; a bottom view is visible only while its edge is open. */
    private void setOffset(float offset) {
        View surface = getSurfaceView();
        if (surface != null) {
            surface.setTranslationX(offset);
        }
        for (Map.Entry<DragEdge, View> e : bottomViews.entrySet()) {
            boolean shown = e.getKey() == DragEdge.Right ? offset < 0 : e.getKey() == DragEdge.Left && offset > 0;
            e.getValue().setVisibility(shown ? VISIBLE : INVISIBLE);
        }
    }
}
