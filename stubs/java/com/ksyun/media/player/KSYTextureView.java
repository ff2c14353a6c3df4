/*
 * Plain stand-in (not rebuilt) for the Kingsoft Cloud player SDK (com.ksyun.media.player): only
 * what this app calls. The player is a renderer that decodes nothing: it keeps its address and
 * its playing/paused state, counts the play position on the clock and reports as the SDK does.
 */
package com.ksyun.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * A video view with its player: set the address, prepareAsync(), start() once prepared. Nothing
 * is decoded, so the size and duration stay unknown (0) and the stream never ends by itself; the
 * position runs with the clock while playing.
 */
public class KSYTextureView extends FrameLayout implements IMediaPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener;

    private String url;
    private boolean prepared;
    private boolean playing;
    private boolean rendered;
    private boolean inBackground;
    /** Position reached before the current playing stretch, and when that stretch began. */
    private long playedMillis;
    private long startedAt;

    private boolean screenOnWhilePlaying;
    private float bufferTimeMax;
    private int prepareTimeout;
    private int readTimeout;
    private int bufferSize;
    private KSYMediaPlayer.KSYDeinterlaceMode deinterlaceMode;
    private KSYMediaPlayer.KSYDecodeMode decodeMode;
    private int videoScalingMode;

    public KSYTextureView(Context context) {
        super(context);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KSYTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    /** Keeps the screen on while playing. */
    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
        setKeepScreenOn(screenOn && playing);
    }

    /** The most seconds of stream buffered ahead. */
    public void setBufferTimeMax(float seconds) {
        bufferTimeMax = seconds;
    }

    /** Seconds to wait for the stream to open and for data to arrive. */
    public void setTimeout(int prepareTimeout, int readTimeout) {
        this.prepareTimeout = prepareTimeout;
        this.readTimeout = readTimeout;
    }

    /** The buffer size in MB. */
    public void setBufferSize(int size) {
        bufferSize = size;
    }

    public void setDeinterlaceMode(KSYMediaPlayer.KSYDeinterlaceMode mode) {
        deinterlaceMode = mode;
    }

    public void setDecodeMode(KSYMediaPlayer.KSYDecodeMode mode) {
        decodeMode = mode;
    }

    public void setVideoScalingMode(int mode) {
        videoScalingMode = mode;
    }

    public void setDataSource(String path) throws IOException {
        url = path;
        prepared = false;
        playedMillis = 0;
    }

    /** Opens the address; the prepared listener (or the error listener, for no address) hears it. */
    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (url == null || url.length() == 0) {
                    onErrorListener.onError(KSYTextureView.this, MEDIA_ERROR_UNKNOWN, 0);
                } else {
                    prepared = true;
                    onPreparedListener.onPrepared(KSYTextureView.this);
                }
            }
        });
    }

    public void start() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        setKeepScreenOn(screenOnWhilePlaying);
        if (!rendered) {
            rendered = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onInfoListener.onInfo(KSYTextureView.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            });
        }
    }

    public void pause() {
        if (playing) {
            playedMillis = getCurrentPosition();
            playing = false;
            setKeepScreenOn(false);
        }
    }

    /** Stops playing; it has to be prepared again before it plays. */
    public void stop() {
        pause();
        prepared = false;
        rendered = false;
        playedMillis = 0;
    }

    /** Lets go of the stream: nothing more is reported. */
    public void release() {
        stop();
        handler.removeCallbacksAndMessages(null);
        url = null;
    }

    public void seekTo(long position) {
        playedMillis = position;
        startedAt = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                onSeekCompleteListener.onSeekComplete(KSYTextureView.this);
            }
        });
    }

    /** Switches to another address, keeping on playing from its start. */
    public void reload(String path, boolean flushBuffer) {
        url = path;
        playedMillis = 0;
        startedAt = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                onInfoListener.onInfo(KSYTextureView.this, MEDIA_INFO_RELOADED, 0);
            }
        });
    }

    public void reload(String path, boolean flushBuffer, KSYMediaPlayer.KSYReloadMode mode) {
        reload(path, flushBuffer);
    }

    /** The screen is hidden: no frames are drawn (keepAudio: the sound goes on). */
    public void runInBackground(boolean keepAudio) {
        inBackground = true;
    }

    public void runInForeground() {
        inBackground = false;
    }

    public long getCurrentPosition() {
        return playing ? playedMillis + SystemClock.uptimeMillis() - startedAt : playedMillis;
    }

    /** The length of the stream: unknown (0), nothing being decoded. */
    public long getDuration() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }
}
