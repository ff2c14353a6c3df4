/*
 * Reads share details from the launching intent in onCreate and immediately opens a Umeng share
 * panel for the platform named by the "platform" extra. getDate fills the fields, maps that string
 * to a SHARE_MEDIA value and calls shareToMedia. shareToMedia builds a UMWeb from the url, title
 * and image fields and attaches shareListener, whose callbacks report success, failure or cancel
 * with toasts.
 */
package com.solsalia.precom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.solsalia.precom.fragemnt.LiveItemFragment;
import com.solsalia.precom.tools.ShareUmWeb;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class YinkeLiveActivity extends Activity {

    private Context context;
    private String url = "";
    private String imgUrl = "";
    private String platform = "";
    String text = "";
    String title = "";
    String headimg = "";
    public static final String SHARE_EXTRA = "share";
    /**
     * Receives the outcome of the share panel opened in shareToMedia; onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        //分享开始的回调
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
        //分享成功的回调
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(YinkeLiveActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }
        //分享失败的回调
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The throwable's message is shown to the user and also written to the error log.
            Toast.makeText(YinkeLiveActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
            Log.e("失败", "失败" + t.getMessage());
        }
        //分享取消的回调
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(YinkeLiveActivity.this, "取消", Toast.LENGTH_LONG).show();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        context = this;
        // getDate runs right after the layout is set, so the share panel opens as soon as the
        // activity is created.
        getDate();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void getDate() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        text = intent.getStringExtra("text");
        url = intent.getStringExtra("url");
        imgUrl = intent.getStringExtra("imgUrl");
        platform = intent.getStringExtra("platform");

        if (platform.equals("moments") || platform.equals("wechat")) {
            String content = LiveItemFragment.livetitle;
            String liveTitle = LiveItemFragment.livetitle;
            headimg = imgUrl;
        } else {
            headimg = imgUrl;
        }

        // Only these five strings start a share, for example "qqzone" opens QZONE; any other value
        // leaves the activity open with nothing shared.
        if (platform.equals("moments")) {
            shareToMedia(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (platform.equals("qqzone")) {
            shareToMedia(SHARE_MEDIA.QZONE);
        } else if (platform.equals("wechat")) {
            shareToMedia(SHARE_MEDIA.WEIXIN);
        } else if (platform.equals("weibo")) {
            shareToMedia(SHARE_MEDIA.SINA);
        } else if (platform.equals("qq")) {
            shareToMedia(SHARE_MEDIA.QQ);
        }
    }

    private void shareToMedia( SHARE_MEDIA media) {
        // Only url, title and imgUrl go into the shared link; text and headimg are not passed.
        UMWeb web = ShareUmWeb.get(this, url, title, imgUrl);

        // Listing a single media restricts the panel to that one platform, and the callback is set
        // before open so the result reaches shareListener.
        new ShareAction(this)
                .withMedia(web)
                .setDisplayList(media)
                .setCallback(shareListener)
                .open();
    }
}
