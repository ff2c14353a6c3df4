/*
 * Fetches one live room by id as soon as it is constructed. The constructor posts the id as liveid
 * to the LiveById endpoint through HttpUtil; the success callback parses the JSON body into live.
 * The request is asynchronous, so live stays null until that callback runs, and a failed request
 * leaves it null silently.
 */
package com.solsalia.precom.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.Userinfo;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class LiveUtil {
    Context context;
    int liveID;
    LiveEntity live;
    Userinfo userinfo;
    public LiveUtil(Context context,int liveID,Userinfo userinfo) {
        this.context = context;
        this.userinfo = userinfo;
        getById(liveID);
    }

    private void getById(int liveID){
        RequestParams param = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(context.getString(R.string.LiveById));
        param.put("liveid",liveID);
        HttpUtil.post(url, param, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                // A blank body or an empty JSON array means no room, so only other bodies are
                // parsed; otherwise T.show gets a not-found message.
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) {
                    live = JSON.parseObject(result, LiveEntity.class);
                    live.getLivetype();
                }else{
                    T.show(context, "没有找到直播间", 0);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                return;
            }
        });
    }
}
