/*
 * Both setUserVisibleHint and onResume lead to fetchOnce, because either one may come last. The
 * fetched flag makes sure only the first moment when the page is both resumed and visible triggers
 * a load.
 */
package com.prirenia.yunxin2.ui.fragment;

/**
 * ViewPager 里的页面：第一次显示给用户时调用一次 fetchData，之后再显示、再 onResume 都不再调用。
 */
public abstract class BasePageFragment extends BaseFragment {
    private boolean fetched;

    public abstract void fetchData();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint set before the fragment is resumed is picked up later by onResume.
        if (isResumed()) {
            fetchOnce();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        fetchOnce();
    }

    private void fetchOnce() {
        if (!fetched && getUserVisibleHint()) {
            fetched = true;
            fetchData();
        }
    }
}
