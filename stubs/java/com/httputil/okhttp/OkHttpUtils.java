/*
 * Stand-in for the outside OkHttpUtils library (com.httputil.okhttp), which no registry serves:
 * a small replacement holding only what this app calls. Requests really go out through okhttp3.
 */
package com.httputil.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.httputil.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builder chain for HTTP requests: post().url(u).addHeader(k, v).build().connTimeOut(ms)
 * .readTimeOut(ms).execute(callback). The request is a POST with an empty form body; callers put
 * their parameters in the URL's query string. Callbacks run on the main thread.
 */
public class OkHttpUtils {

    private static OkHttpClient sClient;
    private static Handler sMainHandler;

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    public static PostBuilder post() {
        return new PostBuilder();
    }

    public static class PostBuilder {
        private String mUrl;
        private final Headers.Builder mHeaders = new Headers.Builder();

        public PostBuilder url(String url) {
            mUrl = url;
            return this;
        }

        public PostBuilder addHeader(String name, String value) {
            mHeaders.add(name, value);
            return this;
        }

        public RequestCall build() {
            return new RequestCall(mUrl, mHeaders.build());
        }
    }

    public static class RequestCall {
        private final String mUrl;
        private final Headers mHeaders;
        private long mConnTimeOut;
        private long mReadTimeOut;

        RequestCall(String url, Headers headers) {
            mUrl = url;
            mHeaders = headers;
        }

        /** Connect timeout in milliseconds for this request. */
        public RequestCall connTimeOut(long millis) {
            mConnTimeOut = millis;
            return this;
        }

        /** Read timeout in milliseconds for this request. */
        public RequestCall readTimeOut(long millis) {
            mReadTimeOut = millis;
            return this;
        }

        /** Sends the request in the background and reports to callback on the main thread. */
        public void execute(final StringCallback callback) {
            final Request request;
            try {
                request = new Request.Builder()
                        .url(mUrl)
                        .headers(mHeaders)
                        .post(new FormBody.Builder().build())
                        .build();
            } catch (IllegalArgumentException e) {
                deliver(callback, null, null, e);
                return;
            }
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onBefore(request);
                }
            });
            OkHttpClient.Builder builder = client().newBuilder();
            if (mConnTimeOut > 0) {
                builder.connectTimeout(mConnTimeOut, TimeUnit.MILLISECONDS);
            }
            if (mReadTimeOut > 0) {
                builder.readTimeout(mReadTimeOut, TimeUnit.MILLISECONDS);
            }
            builder.build().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliver(callback, request, null, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        String body = response.body().string();
                        if (response.isSuccessful()) {
                            deliver(callback, request, body, null);
                        } else {
                            deliver(callback, request, null,
                                    new IOException("HTTP " + response.code() + " for " + request.url()));
                        }
                    } catch (IOException e) {
                        deliver(callback, request, null, e);
                    } finally {
                        response.close();
                    }
                }
            });
        }

        private static void deliver(final StringCallback callback, final Request request,
                                    final String body, final Exception error) {
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (error == null) {
                        callback.onResponse(body);
                    } else {
                        callback.onError(request, error);
                    }
                    callback.onAfter();
                }
            });
        }
    }
}
