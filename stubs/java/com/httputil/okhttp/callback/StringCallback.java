/*
 * Stand-in for the outside OkHttpUtils library (com.httputil.okhttp), which no registry serves:
 * a small replacement holding only what this app calls.
 */
package com.httputil.okhttp.callback;

import okhttp3.Request;

/**
 * Receives one request's outcome on the main thread: onBefore, then onResponse (the body as
 * text) or onError, then onAfter.
 */
public abstract class StringCallback {

    /** Called before the request is sent. */
    public void onBefore(Request request) {
    }

    /** The request failed: no connection, a timeout, a bad URL or an HTTP error status. */
    public abstract void onError(Request request, Exception e);

    /** The server answered with a success status; response is the body text. */
    public abstract void onResponse(String response);

    /** Called last, after onResponse or onError. */
    public void onAfter() {
    }
}
