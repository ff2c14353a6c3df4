/*
 * Carries one post from intentTo1's extras into onCreate, which fills the title, date, summary and
 * location labels, wires the back and share buttons, and starts playing videoPath in a
 * SuperPlayerView. The fields fm, title and id keep the cover, title and post id that onCreate
 * reads, so that Share can build the shared page later from the click handler. The share listener
 * is attached only after those fields are set, so Share always sees this post's values. onDestroy
 * then releases the same player that onCreate started.
 */
package com.solsalia.precom.activity.clh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalia.precom.R;
import com.solsalia.precom.activity.BaseActivity;
import com.solsalia.precom.tools.ShareUmWeb;
import com.solsalia.precom.util.MyTools;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.apache.commons.lang3.StringUtils;

/**
 * 自媒体视频: plays one self-media video post (newstype 2) with its title, post time and IP属地.
 * Started through intentTo1, which takes VideoActivity_short.intentTo1's arguments plus the city.
 */
public class VideoActivity_clh extends BaseActivity {

    /**
     * Held as a field so that onDestroy can release the player that onCreate looked up and
     * started.
     */
    private SuperPlayerView superVodPlayerView;
    /**
     * These start empty, but onCreate overwrites each one with getStringExtra, which returns null
     * for an extra that was never put. Share tests fm with isNotBlank and uses title and id as
     * they stand.
     */
    String fm = "";
    String title = "";
    String id = "";

    /**
     * videoTitle, mVideoType, mid, islive and iscollect only keep VideoActivity_short's argument
     * order: the callers pass fixed values there, and this screen shows the post as passed.
     */
    public static void intentTo1(Context context, String videoPath, String videoTitle, String mVideoType, String fm, String mid,
                                 String title, String jianjie, String islive, String date, String id, String iscollect, String cityname) {
        // Only these seven extras are written. The other parameters are dropped here, so onCreate
        // can read nothing else.
        Intent intent = new Intent(context, VideoActivity_clh.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("fm", fm);
        intent.putExtra("title", title);
        intent.putExtra("jianjie", jianjie);
        intent.putExtra("date", date);
        intent.putExtra("id", id);
        intent.putExtra("cityname", cityname);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_clh);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark status-bar icons. setSystemUiVisibility
        // replaces every other visibility flag set earlier on the decor view.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        Intent intent = getIntent();
        // intentTo1 always puts all seven extras, but a caller that passes null for one of them
        // stores null, and null is what gets read back here.
        fm = intent.getStringExtra("fm");
        title = intent.getStringExtra("title");
        id = intent.getStringExtra("id");
        String cityname = intent.getStringExtra("cityname");

        RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.top_blck);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView iv_wytw_share = (ImageView) findViewById(R.id.iv_wytw_share);
        // The share listener is set after fm, title and id are assigned, so a tap can only run
        // Share with this post's values.
        iv_wytw_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share();
            }
        });
        ((TextView) findViewById(R.id.tv_title1)).setText(title);
        ((TextView) findViewById(R.id.tv_date)).setText(intent.getStringExtra("date"));
        ((TextView) findViewById(R.id.tv_jianjie)).setText(intent.getStringExtra("jianjie"));
        TextView tv_addr = (TextView) findViewById(R.id.tv_addr);
        // isNotBlank treats null, "" and whitespace-only text as blank. A city of " " therefore
        // shows the 未知 text rather than an empty place.
        if (StringUtils.isNotBlank(cityname)) {
            tv_addr.setText("IP属地：" + cityname);
        } else {
            tv_addr.setText("IP属地：未知");
        }

        // The post title goes to tv_title1 above, and the player model below gets an empty title.
        superVodPlayerView = (SuperPlayerView) findViewById(R.id.superVodPlayerView);
        SuperPlayerModel superPlayerModel = new SuperPlayerModel();
        superPlayerModel.url = intent.getStringExtra("videoPath");
        superPlayerModel.title = "";
        // Playback of videoPath starts as soon as the screen is created, with no tap needed.
        superVodPlayerView.playWithModel(superPlayerModel);
    }

    /**
     * Shares the post's page, with the video cover as image.
     */
    private void Share() {
        // img stays empty when fm is blank. An fm that contains "http" anywhere is kept whole. A
        // relative value such as "/upload/a.jpg" is passed through getRequestURL to become a full
        // request URL.
        String img = "";
        if (StringUtils.isNotBlank(fm)) {
            img = fm.indexOf("http") != -1 ? fm : MyTools.getRequestURL(fm);
        }
        // The shared address is the news detail request with this post's id as newsid. For id "42"
        // that appends ?newsid=42 to the URL.
        UMWeb web = ShareUmWeb.get(this, MyTools.getRequestURL("/app/ctNews/getNewsDetail") + "?newsid=" + id, title, img);
        // Five platforms are offered, and every outcome reports back through shareListener.
        new ShareAction(this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                .setCallback(shareListener)
                .open();
    }

    /**
     * onStart does nothing. Each of the other three callbacks shows a long toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(VideoActivity_clh.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // If the throwable carries no message, string concatenation appends the text "null" to
            // the toast.
            Toast.makeText(VideoActivity_clh.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(VideoActivity_clh.this, "取消分享", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first. The player is then released and reset. This order assumes
        // onCreate got as far as setting superVodPlayerView.
        super.onDestroy();
        superVodPlayerView.release();
        superVodPlayerView.resetPlayer();
    }
}
