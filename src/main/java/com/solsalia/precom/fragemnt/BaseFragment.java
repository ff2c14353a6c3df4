package com.solsalia.precom.fragemnt;

import android.support.v4.app.Fragment;

/**
 * Base of the pager fragments that load their data only once they are shown: isVisible follows
 * the user-visible hint, and becoming visible calls lazyLoad().
 */
public abstract class BaseFragment extends Fragment {

    /** Whether the fragment is the one the user sees in its pager. */
    protected boolean isVisible;

    /**
     * The hint can arrive before onCreateView, so isVisible may be true while views are null;
     * lazyLoad implementations must guard for that.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // After super, getUserVisibleHint() matches isVisibleToUser.
        if (getUserVisibleHint()) {
            isVisible = true;
            // This runs every time the fragment becomes visible, not only the first time, so
            // lazyLoad must itself skip reloading.
            onVisible();
        } else {
            // Becoming hidden only clears the flag; no callback runs.
            isVisible = false;
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    /**
     * Loads the data; each fragment checks there that its views exist and it is visible.
     */
    protected abstract void lazyLoad();
}
