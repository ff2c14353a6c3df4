/*
 * Stand-in for the outside PullToRefresh library (com.handmark.pulltorefresh.library), which no
 * registry serves: a small replacement holding only what this app calls.
 */
package com.handmark.pulltorefresh.library;

/**
 * The labels of the refresh indicators, as callers reach them through getLoadingLayoutProxy().
 */
public interface ILoadingLayout {

    /** Shows label under the indicator text, e.g. the time of the last refresh. */
    void setLastUpdatedLabel(CharSequence label);
}
