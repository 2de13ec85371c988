package com.bratenor.zhuiju.activity;

/**
 * Loads its data only once it becomes visible to the user (a page of a ViewPager).
 */
public abstract class LazyBaseFragment extends BaseFragment {

    protected boolean isVisible;
    protected boolean visibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        } else {
            cancelPending();
        }
    }

    protected abstract void lazyLoad();

    protected void cancelPending() {
    }
}
