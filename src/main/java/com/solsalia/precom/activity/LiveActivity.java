package com.solsalia.precom.activity;

/**
 * Holder of the page-change listener type that the tabbed live hosts (VideoPlayerActivity,
 * ClhMainActivity) accept through setMyPageChangeListener and tell each selected tab index.
 */
public class LiveActivity {

    public interface MyPageChangeListener {
        /**
         * Called with the index of each newly selected tab.
         */
        void onPageSelected(int index);
    }
}
