package com.solsalia.precom.util;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.solsalia.precom.entity.NewsTop;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The application: sets up image loading and Umeng, and owns the app-wide "listen to news" player
 * (a speech synthesizer reading a news text aloud) with the state of its floating bar.
 */
public class MyApplication extends Application {

    private static final String TAG = "MyApplication";

    public static Context context;
    private static MyApplication app;

    /** 语音播报: true while a text is being read (not paused). */
    public static boolean isplaying = false;
    /** 1: the floating player bar is closed (hidden); 0 once something is played. */
    public static int isclose = 1;
    /** 1: the bar's play/stop buttons are shown, so a tap on it opens the detail screen. */
    public static int xfflag = 0;
    /** Seconds since the bar's buttons were shown; at 6 they hide again (xfflag back to 0). */
    public static int timenum = 0;
    /** The news item whose text the player reads. */
    public static NewsTop xfdetailBean;
    /** 1 when the reading was started by a news page's own speech button. */
    public static int isnewsclick = 0;
    /** Set on logout, so the "mine" page shows the logged-out header once. */
    public static boolean isEsc = false;

    private static final int BUTTONS_SHOWN_SECONDS = 6;
    private static Timer barTimer;

    private static SpeechSynthesizer mTts;
    /**
     * The text last started and the news item (xfdetailBean) it was started for, kept while paused
     * so play() of the same text, or of that item's content, resumes it.
     */
    private static String speakingText;
    private static NewsTop speakingNews;
    private static boolean paused;

    public static MyApplication getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        context = getApplicationContext();
        initImageLoader(this);
        initUmeng();
        startBarTimer();
    }

    private static void initImageLoader(Context ctx) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(Options.getListOptions())
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Umeng statistics and push. The app key and channel come from the manifest's UMENG_APPKEY /
     * UMENG_CHANNEL meta-data.
     */
    private void initUmeng() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i(TAG, "push registered: " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "push register failed: " + s + " " + s1);
            }
        });
    }

    /**
     * Counts timenum up once a second; once the bar's buttons have been shown for
     * BUTTONS_SHOWN_SECONDS, xfflag returns to 0 so the next tap shows them again.
     */
    private static synchronized void startBarTimer() {
        if (barTimer != null) {
            return;
        }
        barTimer = new Timer("xfc-bar", true);
        barTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                timenum++;
                if (timenum >= BUTTONS_SHOWN_SECONDS) {
                    xfflag = 0;
                }
            }
        }, 1000, 1000);
    }

    /**
     * Reads text (plain or HTML) aloud from the start, or resumes the reading paused by stop() if
     * it is this text, or text is the content of the same news item (the bars' play passes
     * xfdetailBean's content, a detail page starts with its page's words). Opens the floating bar.
     */
    public static void play(String text) {
        isplaying = true;
        isclose = 0;
        SpeechSynthesizer tts = synthesizer();
        if (paused && text != null && (text.equals(speakingText) || sameNews(text))) {
            paused = false;
            tts.resumeSpeaking();
            return;
        }
        tts.stopSpeaking();
        paused = false;
        speakingText = text;
        speakingNews = xfdetailBean;
        String plain = text == null ? "" : Html.fromHtml(text).toString().trim();
        tts.startSpeaking(plain, ttsListener);
    }

    /** Whether text is the content of the news item whose reading is paused (same news id). */
    private static boolean sameNews(String text) {
        return speakingNews != null && xfdetailBean != null && xfdetailBean.getId() == speakingNews.getId()
                && text.equals(xfdetailBean.getContent());
    }

    /**
     * The detail screens' entry to the same player as play().
     */
    public static void playDetail(String text) {
        play(text);
    }

    /**
     * 暂停: pauses the reading; play() of the same text goes on from there.
     */
    public static void stop() {
        isplaying = false;
        if (mTts != null) {
            paused = true;
            mTts.pauseSpeaking();
        }
    }

    /**
     * 关闭: ends the reading and closes the floating bar.
     */
    public static void close() {
        isplaying = false;
        isclose = 1;
        paused = false;
        speakingText = null;
        speakingNews = null;
        if (mTts != null) {
            mTts.stopSpeaking();
        }
    }

    private static SpeechSynthesizer synthesizer() {
        if (mTts == null) {
            mTts = SpeechSynthesizer.createSynthesizer(context, new InitListener() {
                @Override
                public void onInit(int code) {
                    if (code != ErrorCode.SUCCESS) {
                        Log.e(TAG, "speech init failed: " + code);
                    }
                }
            });
            mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
            mTts.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan");
            mTts.setParameter(SpeechConstant.SPEED, "50");
            mTts.setParameter(SpeechConstant.PITCH, "50");
            mTts.setParameter(SpeechConstant.VOLUME, "50");
            mTts.setParameter(SpeechConstant.STREAM_TYPE, "3");
        }
        return mTts;
    }

    private static final SynthesizerListener ttsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        /** The text was read to the end (or failed): the player is idle, the bar stays open. */
        @Override
        public void onCompleted(SpeechError error) {
            isplaying = false;
            paused = false;
            speakingText = null;
            speakingNews = null;
            if (error != null) {
                Log.e(TAG, "speech error: " + error.getPlainDescription(true));
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
}
