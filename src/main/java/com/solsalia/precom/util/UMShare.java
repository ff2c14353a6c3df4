package com.solsalia.precom.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.apache.commons.lang3.StringUtils;

/**
 * Shares one page (a blog, circle or ad) as a web link through the Umeng share board: QQ, QQ
 * zone, WeChat, WeChat moments and Weibo.
 */
public class UMShare {

    private final String content;
    private final String title;
    private final String url;
    private final String imageUrl;
    /**
     * Not final: initQQ replaces it, and the toasts and result() use whichever activity was set
     * last.
     */
    private Activity activity;
    private ShareAction shareAction;

    /**
     * type 0 is the web-link share, the only kind the app uses.
     */
    public UMShare(Activity activity, String content, String title, String url, String imageUrl,
                   int type) {
        this.activity = activity;
        this.content = content;
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    /**
     * Prepares the share board for activity: the link with its title, description and (when
     * given) thumbnail, and the platforms offered.
     */
    public void initQQ(Activity activity) {
        this.activity = activity;
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(content);
        // A blank image URL shares the link with no thumbnail.
        if (StringUtils.isNotBlank(imageUrl)) {
            web.setThumb(new UMImage(activity, imageUrl));
        }
        // shareListener is already set here, because field initializers run when the object is
        // constructed.
        shareAction = new ShareAction(activity).withMedia(web)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                .setCallback(shareListener);
    }

    /**
     * Opens the share board prepared by initQQ.
     */
    public void showShare() {
        // Prepares lazily with the constructor's activity when initQQ was never called.
        if (shareAction == null) {
            initQQ(activity);
        }
        shareAction.open();
    }

    /**
     * Passes the activity result on to the platform that was shared to.
     */
    public void result(int requestCode, int resultCode, Intent data) {
        // The hosting activity passes its onActivityResult here so Umeng can complete the
        // platform's flow.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the activity field when called back, so the toasts show on the latest activity.
     */
    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The message is added only when there is a throwable; a null one gives the bare
            // prefix.
            Toast.makeText(activity, "分享失败" + (t == null ? "" : t.getMessage()),
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, "取消分享", Toast.LENGTH_SHORT).show();
        }
    };
}
