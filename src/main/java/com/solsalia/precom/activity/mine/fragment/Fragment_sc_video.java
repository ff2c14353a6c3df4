/*
 * Reuses the collected-news tab for short videos and changes what a tap does in each mode. In
 * normal mode a tap fetches the full video record by id from getShortVideoById and hands its
 * source, cover and text to the short-video player. In delete mode the tap posts to
 * collection_video through OkHttp and reports through the shared collectCancelled, which drops the
 * row on "0". Paging, delete-mode switching and the empty text come unchanged from
 * Fragment_sc_news.
 */
package com.solsalia.precom.activity.mine.fragment;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.httputil.okhttp.OkHttpUtils;
import com.httputil.okhttp.callback.StringCallback;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.VideoActivity_short;
import com.solsalia.precom.bean.ShortVideoBean;
import com.solsalia.precom.entity.NewsEntity;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 我的收藏 - 视频: the user's collected short videos (myCollect type 1). A tap loads the video
 * by id and plays it as the video list does; in delete mode a tap cancels it through
 * collection_video.
 */
public class Fragment_sc_video extends Fragment_sc_news {

    public static Fragment_sc_video newInstance(String text) {
        return withText(new Fragment_sc_video(), text);
    }

    @Override
    protected int collectType() {
        // Sent as myCollect's type; 1 selects the video collection.
        return 1;
    }

    /**
     * Fetches the video and opens the player: rtmp or http .flv sources play as "live", other http
     * sources as "record"; anything else cannot be played.
     */
    @Override
    protected void open(NewsEntity entity) {
        RequestParams params = HttpUtil.getRequestParams();
        params.put("id", entity.getId());
        params.put("userid", userinfo.getId());
        HttpUtil.post(MyTools.getRequestURL(getString(R.string.getShortVideoById)), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                // Bodies that are blank, "[]" or four characters or fewer count as no video and
                // are dropped without any message.
                if (!isAdded() || !StringUtils.isNotBlank(str) || str.equals("[]") || str.length() <= 4) {
                    return;
                }
                ShortVideoBean video = JSON.parseObject(str, ShortVideoBean.class);
                String path = video.getSourceurl();
                // Only sources starting with http or rtmp are playable; null or anything else gets
                // the cannot-play toast.
                if (path == null || !(path.startsWith("http") || path.startsWith("rtmp"))) {
                    Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
                    return;
                }
                // A source starting with rtmp, or an http source containing .flv, plays as live;
                // an http source ending in .mp4 plays as record.
                String pathType = path.startsWith("rtmp") || path.contains(".flv") ? "live" : "record";
                VideoActivity_short.intentTo1(getActivity(), path, pathType, "1", video.getScreenshot(),
                        video.getVideoid(), video.getNAME(), video.getIntroduction(), "0",
                        video.getPublishtime(), "" + video.getId(), "" + video.getIscollect());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), "抱歉，该视频暂时无法播放", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * collection_video toggles from the state sent: iscollect=1 (collected) cancels it.
     */
    @Override
    protected void cancelCollect(final NewsEntity entity) {
        // User id, video id and iscollect=1 all go in the query string, built by plain
        // concatenation of the ids.
        String url = MyTools.getRequestURL(getString(R.string.collection_video))
                + "?userid=" + userinfo.getId() + "&id=" + entity.getId() + "&iscollect=1";
        OkHttpUtils.post().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                // Only the exact body "0" removes the row; "0".equals also copes with a null
                // response.
                collectCancelled(entity, "0".equals(response));
            }

            @Override
            public void onError(Request request, Exception e) {
                collectCancelled(entity, false);
            }
        });
    }
}
