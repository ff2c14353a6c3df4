package com.solsalia.precom.activity.clh;

/**
 * 彩练号搜索: the account list of ClhQbflListActivity, found by name.
 */
public class ClhSearchActivity extends ClhQbflListActivity {

    /**
     * The only change from ClhQbflListActivity; the parent uses this flag to search accounts by
     * name.
     */
    @Override
    protected boolean isSearch() {
        return true;
    }
}
