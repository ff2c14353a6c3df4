package com.solsalia.precom.util;

import android.os.AsyncTask;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Ends a pull-to-refresh on its own timer: the indicator stays up for REFRESH_TIME ms and then
 * onRefreshComplete() is called, whether or not the request started with it has answered.
 */
public class FinishRefresh extends AsyncTask<Void, Void, Void> {

    private static final long REFRESH_TIME = 1000;

    private final PullToRefreshBase<?> refreshView;

    public FinishRefresh(PullToRefreshBase<?> refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            Thread.sleep(REFRESH_TIME);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        refreshView.onRefreshComplete();
    }
}
