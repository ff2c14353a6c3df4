/*
 * Plain stand-in (not rebuilt) for Tencent LiteAV's SuperPlayer (com.tencent.liteav.demo.superplayer):
 * only what this app calls. The player view is a renderer that decodes nothing: it keeps the
 * video it was given and whether it is playing.
 */
package com.tencent.liteav.demo.superplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A video player view: playWithModel() starts the given video (keeping the screen on while it
 * plays), resetPlayer() stops it and forgets it, release() stops it for good.
 */
public class SuperPlayerView extends FrameLayout {

    private SuperPlayerModel model;
    private boolean playing;

    public SuperPlayerView(Context context) {
        super(context);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Plays model's video from its start, in place of any video playing. */
    public void playWithModel(SuperPlayerModel model) {
        this.model = model;
        playing = true;
        setKeepScreenOn(true);
    }

    /** Stops the video and forgets it. */
    public void resetPlayer() {
        playing = false;
        model = null;
        setKeepScreenOn(false);
    }

    /** The screen is going away: the video stops. */
    public void release() {
        playing = false;
        setKeepScreenOn(false);
    }
}
