/*
 * Sends every request of these helpers through one AsyncHttpClient, built once in the static
 * initializer by getAsyncHttpClient. Each get and post helper sets the timeout again before
 * sending, and the three post helpers also allow circular redirects, since both settings live on
 * the shared client. cancel stops every request that client still has in flight.
 */
package com.solsalia.precom.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class HttpUtil {
    private static AsyncHttpClient client;
    /**
     * Passed to setTimeout before each request, which AsyncHttpClient reads as milliseconds.
     */
    private static int TIME = 200000;

    static {
        client = getAsyncHttpClient();
    }

    public static RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        return params;
    }

    /**
     * Builds a new client on each call; the helpers send only through the one stored in client at
     * class load.
     */
    public static AsyncHttpClient getAsyncHttpClient() {
        AsyncHttpClient client = new AsyncHttpClient() {
            @Override
            protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                    String contentType, ResponseHandlerInterface responseHandler, Context context) {
                // The client's context is one for all requests, and a request reads back from it the connection
                // it runs on: two at once read each other's, one of them closed. Each gets a context of its own.
                return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
            }
        };
        return client;
    }

    public static void post(String url, AsyncHttpResponseHandler res) {
        // Lets a redirect chain return to a URL already visited instead of failing.
        client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
        client.setTimeout(TIME);
        client.post(url, res);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler res) {
        client.setTimeout(TIME);
        client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
        client.post(url, params, res);
    }

    public static void posthead(String url, RequestParams params, String Ver
            , String imei, AsyncHttpResponseHandler res) {
        client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
        client.setTimeout(TIME);
        // These headers stay on the shared client, so every later request carries them until set
        // again.
        client.addHeader("os", "android");
        client.addHeader("version", Ver);
        client.addHeader("imei", imei);
        client.post(url, params, res);
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler res) {
        client.setTimeout(TIME);
        //http1.1协议GZIP压缩方式传输
        client.addHeader("Content-Encoding", "gzip");
        client.get(url, params, res);
    }

    public static void get(String url, AsyncHttpResponseHandler res) {
        client.setTimeout(TIME);
        client.get(url, res);
    }

    public static void cancel(){
        // true also interrupts requests already under way.
        client.cancelAllRequests(true);
    }
}
