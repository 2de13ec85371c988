/*
 * Stacks a zero-height header, the list (which takes the remaining space), and a zero-height
 * footer in a column. offset is the shared value that drives them: a negative offset sets the
 * header's height, a positive one the footer's. A vertical drag that starts past the touch slop,
 * with the list at its top or bottom edge, is taken over from the list and moves offset by half
 * the finger distance. Releasing at least one header height away starts refreshing and calls the
 * listener; otherwise a reset runnable is posted. onRefreshComplete ends refreshing and collapses
 * the strips after a delay.
 */
package com.bratenor.zhuiju.customview.refreshlistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载更多：头布局、列表、尾布局竖排，拉动时头/尾布局随手指变高，
 * 超过头部高度松手即进入刷新并回调 OnRefreshListener，刷新结束由 onRefreshComplete 收起。
 */
public abstract class PullToRefreshBase extends LinearLayout implements ValueAnimator.AnimatorUpdateListener {

    /** 下拉刷新 */
    public static final int MODE_PULL_DOWN = 1;
    /** 上拉加载 */
    public static final int MODE_PULL_UP = 2;
    /**
     * Also used as the distance a pull must reach to trigger a refresh, and as the height of the
     * open strip.
     */
    static final int HEADER_HEIGHT_DP = 60;
    private static final int SCROLL_DURATION_MS = 200;
    private static final int RESET_DELAY_MS = 300;

    public interface OnRefreshListener {
        /**
         * @param direction 1 下拉, 2 上拉
         */
        void onRefresh(int direction);
    }

    LoadingLayout headerLayout;
    LoadingLayout footerLayout;
    /**
     * The direction of the current or last pull, MODE_PULL_DOWN or MODE_PULL_UP, and 0 before any
     * pull. layoutOf treats every value except MODE_PULL_UP as the header.
     */
    protected int currentMode;
    protected final AbsListView refreshableView;
    /** 可用的拉动方向：MODE_PULL_DOWN、MODE_PULL_UP 按位或 */
    protected int enabledModes = MODE_PULL_DOWN | MODE_PULL_UP;
    private final int touchSlop;
    /**
     * The pull distance in px that triggers a refresh. It is the 60 dp header height converted for
     * the screen density.
     */
    private final int threshold;
    /**
     * true from release or setRefreshing until onRefreshComplete; while it is set, startPull
     * starts no new pull.
     */
    private boolean refreshing;
    /**
     * true while this view, rather than the list, owns the current vertical drag.
     */
    private boolean pulling;
    private float downY;
    /**
     * The current reveal in px: below 0 opens the header, above 0 opens the footer. Only setOffset
     * changes it.
     */
    private int offset;
    private ValueAnimator animator;
    private OnRefreshListener onRefreshListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = dp(context, HEADER_HEIGHT_DP);
        headerLayout = new LoadingLayout(context, MODE_PULL_DOWN);
        footerLayout = new LoadingLayout(context, MODE_PULL_UP);
        // This runs inside this constructor, before subclass fields are initialized, so
        // implementations must not use their own fields.
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(android.R.id.list);
        // Both strips start at height 0, and setOffset changes their height to show them.
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract AbsListView createRefreshableView(Context context, AttributeSet attrs);

    static int dp(Context context, int dp) {
        // Rounds to the nearest pixel, so 60 dp at density 1.5 gives 90.5, which becomes 90.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    protected void callRefreshListener() {
        if (onRefreshListener != null) {
            // Passes currentMode, which is 1 for a pull down and 2 for a pull up.
            onRefreshListener.onRefresh(currentMode);
        }
    }

    /**
     * 显示下拉刷新中的头部，doScroll 为 true 时滑动展开；随后回调监听，与拉动刷新相同
     */
    public void setRefreshing(boolean doScroll) {
        // Setting refreshing first stops any pull from starting while the header is open.
        refreshing = true;
        currentMode = MODE_PULL_DOWN;
        headerLayout.refreshing();
        if (doScroll) {
            smoothScrollTo(-threshold);
        } else {
            // Without animation the header opens at once to the full threshold height.
            setOffset(-threshold);
        }
        // The notification is posted rather than called directly, so it runs after this method
        // returns, on this view's message queue.
        post(new RefreshListenerRunnable(this));
    }

    /**
     * 刷新结束：显示完成提示，稍后收起头/尾布局
     */
    public void onRefreshComplete() {
        // Repeated or unmatched calls do nothing, so the completion text and delayed reset happen
        // once per refresh.
        if (refreshing) {
            refreshing = false;
            layoutOf(currentMode).done();
            // The delay leaves the done hint visible briefly before the strips are collapsed.
            postDelayed(new ResetHeaderFooterRunnable(this), RESET_DELAY_MS);
        }
    }

    private LoadingLayout layoutOf(int mode) {
        return mode == MODE_PULL_UP ? footerLayout : headerLayout;
    }

    /**
     * 滑到偏移 value：负值露出头布局，正值露出尾布局，0 都收起
     */
    final void smoothScrollTo(int value) {
        // Cancelling the previous animation stops two animators from writing offset at once. The
        // new one starts from wherever offset is now.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, value);
        animator.setDuration(SCROLL_DURATION_MS);
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // ofInt delivers boxed Integers, and each frame goes through setOffset so both strip
        // heights stay in step.
        setOffset((Integer) animation.getAnimatedValue());
    }

    private void setOffset(int value) {
        offset = value;
        // Only one side can be non-zero. An offset of -75 opens the header to 75 px and keeps the
        // footer at 0.
        headerLayout.getLayoutParams().height = Math.max(0, -value);
        footerLayout.getLayoutParams().height = Math.max(0, value);
        // Changing the layout params object does not trigger a layout by itself, so one is
        // requested here.
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On each touch-down the start point is recorded and the pulling flag is cleared, so every
        // gesture starts undecided.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !pulling) {
            startPull(ev.getY() - downY);
        }
        // Returning true steals the gesture from the list, and later events go to onTouchEvent.
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // A touch-down reaches here only when no child consumed it; returning true keeps
                // the move and up events coming.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!pulling) {
                    startPull(dy);
                }
                if (pulling) {
                    // The cast applies to -dy before the integer division, so the strip moves half
                    // as far as the finger. A drag of 150 px gives -75, a 75 px header, and a drag
                    // of 151 px also gives -75.
                    int value = (int) -dy / 2;
                    // The clamp keeps the offset on the side of the pull's direction. Moving back
                    // past the start point collapses the strip to 0 and never opens the other
                    // strip.
                    setOffset(currentMode == MODE_PULL_DOWN ? Math.min(0, value) : Math.max(0, value));
                    // With threshold 120 px, the release hint shows once the finger has moved 240
                    // px.
                    layoutOf(currentMode).pull(Math.abs(offset) >= threshold);
                }
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel is handled like an up, so a pull cancelled past the threshold still starts
            // a refresh.
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // The pulled distance is measured, not the hint text, so the outcome always
                    // matches the last offset.
                    if (Math.abs(offset) >= threshold) {
                        refreshing = true;
                        layoutOf(currentMode).refreshing();
                        // The open strip animates back to exactly the threshold height and stays
                        // there until onRefreshComplete.
                        smoothScrollTo(currentMode == MODE_PULL_DOWN ? -threshold : threshold);
                        callRefreshListener();
                    } else {
                        // A short pull is not refreshed; the reset runnable is posted instead.
                        post(new ScrollToTopRunnable(this));
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Decides the direction once for each gesture. While refreshing it does nothing, so no second
     * pull can start.
     */
    private void startPull(float dy) {
        if (refreshing) {
            return;
        }
        // The movement must exceed touchSlop, not just equal it. The direction must also be
        // enabled and the list must be at the matching edge.
        if (dy > touchSlop && (enabledModes & MODE_PULL_DOWN) != 0 && isReadyForPullDown()) {
            currentMode = MODE_PULL_DOWN;
            pulling = true;
        } else if (dy < -touchSlop && (enabledModes & MODE_PULL_UP) != 0 && isReadyForPullUp()) {
            currentMode = MODE_PULL_UP;
            pulling = true;
        }
    }

    private boolean isReadyForPullDown() {
        AbsListView list = refreshableView;
        // An empty list counts as being at the top. Otherwise the first item must be showing and
        // its top must not be above the top padding.
        return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0
                && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    private boolean isReadyForPullUp() {
        AbsListView list = refreshableView;
        // An empty list never allows a pull up. The last adapter item must be visible and its
        // bottom must lie within the bottom padding.
        return list.getChildCount() > 0 && list.getLastVisiblePosition() == list.getCount() - 1
                && list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
