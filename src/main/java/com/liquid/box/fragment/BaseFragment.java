/*
 * Base fragment that calls the initImmersionBar hook whenever the page becomes visible while
 * resumed. Visibility can come from the user-visible hint or from show/hide, and the hidden state
 * is recorded for that check.
 */
package com.liquid.box.fragment;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    protected boolean isPageHidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Recorded so that onResume can skip a fragment that is hidden.
        isPageHidden = hidden;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This runs only when the fragment is already resumed. A hint set before onResume is
        // picked up by the check in onResume instead.
        if (isVisibleToUser && isResumed()) {
            initImmersionBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isPageHidden) {
            initImmersionBar();
        }
    }

    public void onPageVisible() {
    }

    public void initImmersionBar() {
    }

    public abstract String getPageName();
}
