/*
 * Plain stand-in (not rebuilt) for the Kingsoft Cloud player SDK (com.ksyun.media.player): only
 * what this app calls. The player is a renderer that decodes nothing: it keeps its address and
 * its playing/paused state, counts the play position on the clock and reports as the SDK does.
 */
package com.ksyun.media.player;

/**
 * A player as its listeners see it. The listeners hear it on the main thread.
 */
public interface IMediaPlayer {

    /** onError what: the stream cannot be played. */
    int MEDIA_ERROR_UNKNOWN = 1;
    /** onInfo what: the first frame is shown. */
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    /** onInfo what: reload() has switched to the new address. */
    int MEDIA_INFO_RELOADED = 50001;

    int getVideoWidth();

    int getVideoHeight();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }
}
