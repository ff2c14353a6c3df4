/*
 * Shows the news item held in MyApplication.xfdetailBean and keeps the play button icon and the
 * picture's rotation matched to MyApplication.isplaying. onCreate wires the views and loads the
 * rotation once. onResume rereads the shared item on every return, so the content comes from
 * shared state rather than from an intent extra. The play button toggles reading through
 * MyApplication and then redraws the state. Close ends reading, resets the list marker, broadcasts
 * a list update and finishes.
 */
package com.solsalia.precom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solsalia.precom.R;
import com.solsalia.precom.adapter.NewsTopAdapter;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.tools.StatusBarUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;

import org.apache.commons.lang3.StringUtils;

/**
 * 语音播报详情, opened from the floating "listen to news" bar: the news being read
 * (MyApplication.xfdetailBean) with its picture turning while it plays, its text, play / pause
 * and close (ends the reading and the bar).
 */
public class XfcDetailActivity extends Activity implements View.OnClickListener {

    /**
     * Title-bar area whose tap only finishes the screen, so any reading in progress keeps running.
     */
    private RelativeLayout top_blck;
    private TextView tv_text;
    private ImageView iv_xfc_img;
    private TextView tv_xfc_title;
    private TextView tv_xfc_content;
    private ImageView iv_xfc_play;
    private ImageView iv_xfc_close;
    /**
     * Loaded once and reused by every startAnimation call; the LinearInterpolator keeps the turn
     * at a constant speed instead of easing at each cycle's ends.
     */
    private Animation rotateAnimation;
    /**
     * Item taken from shared state on the latest onResume; the play button starts reading from its
     * content.
     */
    private NewsTop news;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xfc_detail);
        StatusBarUtil.setStatusColor(this, getResources().getColor(MC.titleColor));

        top_blck = (RelativeLayout) findViewById(R.id.top_blck);
        tv_text = (TextView) findViewById(R.id.tv_text);
        iv_xfc_img = (ImageView) findViewById(R.id.iv_xfc_img);
        tv_xfc_title = (TextView) findViewById(R.id.tv_xfc_title);
        tv_xfc_content = (TextView) findViewById(R.id.tv_xfc_content);
        iv_xfc_play = (ImageView) findViewById(R.id.iv_xfc_play);
        iv_xfc_close = (ImageView) findViewById(R.id.iv_xfc_close);
        top_blck.setOnClickListener(this);
        iv_xfc_play.setOnClickListener(this);
        iv_xfc_close.setOnClickListener(this);
        tv_text.setText("语音播报");

        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.xuanzhuan);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bar may have moved on to another news item meanwhile.
        news = MyApplication.xfdetailBean;
        tv_xfc_title.setText(news.getTitle());
        // Null content shows empty text instead of reaching Html.fromHtml; otherwise tags in the
        // content render as styled text.
        tv_xfc_content.setText(news.getContent() == null ? "" : Html.fromHtml(news.getContent()));
        // With a blank image path the view keeps whatever it already shows.
        if (StringUtils.isNotBlank(news.getTitleimg())) {
            ImageLoader.getInstance().displayImage(MyTools.getRequestURL(news.getTitleimg()), iv_xfc_img,
                    Options.getListOptions());
        }
        setPlayState();
    }

    /**
     * A playing state shows the stop icon and starts the rotation; a stopped state shows the start
     * icon, and clearAnimation halts the turn.
     */
    private void setPlayState() {
        if (MyApplication.isplaying) {
            iv_xfc_play.setImageResource(R.drawable.btn_voice_stop);
            iv_xfc_img.startAnimation(rotateAnimation);
        } else {
            iv_xfc_play.setImageResource(R.drawable.btn_voice_start);
            iv_xfc_img.clearAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_blck:
                finish();
                break;
            case R.id.iv_xfc_play:
                // The toggle follows the shared flag rather than the icon. The setPlayState call
                // afterwards rereads isplaying, so the icon shows whatever state stop or play left
                // behind.
                if (MyApplication.isplaying) {
                    MyApplication.stop();
                } else {
                    MyApplication.play(news.getContent());
                }
                setPlayState();
                break;
            case R.id.iv_xfc_close:
                MyApplication.close();
                // The lists drop their speaker mark.
                NewsTopAdapter.voiceNum = -1;
                sendBroadcast(new Intent("com.jrcl.listupdate"));
                finish();
                break;
        }
    }
}
