/*
 * Plain stand-in (not rebuilt) for the iFlytek speech SDK (com.iflytek.cloud): only what this app
 * calls. The synthesizer is a device that reads a text through its callbacks without sound.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a text aloud, silently: on the main thread it reports the start, the whole text as
 * buffered, then its progress at the pace of the SPEED parameter (5 characters a second at the
 * normal 50), and the end. Pause, resume and stop act on the reading under way.
 */
public class SpeechSynthesizer {

    private static final long STEP_MILLIS = 1000;
    private static final int NORMAL_SPEED = 50;
    private static final int ERROR_NO_TEXT = 20009;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<String, String>();

    private String text;
    private SynthesizerListener listener;
    /** Characters read so far. */
    private int position;
    private boolean begun;
    private boolean speaking;
    private boolean paused;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            speakOn();
        }
    };

    private SpeechSynthesizer() {
    }

    /** A new synthesizer; listener hears on the main thread that it is ready. */
    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        // Always gives a synthesizer and reports SUCCESS in this stub; the SDK gives null when
        // SpeechUtility has not been set up first.
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        synthesizer.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInit(ErrorCode.SUCCESS);
            }
        });
        return synthesizer;
    }

    /** Sets a parameter (SpeechConstant names); PARAMS with null clears them all. */
    public void setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    /** Ends any reading under way and reads text from its start. */
    public void startSpeaking(String text, final SynthesizerListener listener) {
        // The SDK's startSpeaking returns an error code; this one returns nothing and reports an
        // empty text only through onCompleted.
        stopSpeaking();
        this.text = text;
        this.listener = listener;
        position = 0;
        begun = false;
        if (text == null || text.length() == 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCompleted(new SpeechError(ERROR_NO_TEXT, "没有要合成的文本"));
                }
            });
            return;
        }
        speaking = true;
        handler.post(step);
    }

    private void speakOn() {
        if (!begun) {
            begun = true;
            listener.onSpeakBegin();
            listener.onBufferProgress(100, 0, text.length(), null);
        } else {
            int from = position;
            position = Math.min(text.length(), position + charsPerStep());
            listener.onSpeakProgress(position * 100 / text.length(), from, position);
            if (position == text.length()) {
                speaking = false;
                listener.onCompleted(null);
                return;
            }
        }
        handler.postDelayed(step, STEP_MILLIS);
    }

    /** 3 characters a second at speed 0, 5 at 50, 7 at 100. */
    private int charsPerStep() {
        String speed = params.get(SpeechConstant.SPEED);
        int value = speed == null ? NORMAL_SPEED : Integer.parseInt(speed);
        return 3 + value / 25;
    }

    public void pauseSpeaking() {
        if (speaking && !paused) {
            paused = true;
            handler.removeCallbacks(step);
            final SynthesizerListener l = listener;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onSpeakPaused();
                }
            });
        }
    }

    public void resumeSpeaking() {
        if (speaking && paused) {
            paused = false;
            final SynthesizerListener l = listener;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onSpeakResumed();
                }
            });
            handler.postDelayed(step, STEP_MILLIS);
        }
    }

    /** Ends the reading under way, without a further callback. */
    public void stopSpeaking() {
        handler.removeCallbacks(step);
        speaking = false;
        paused = false;
    }

    /** Whether a text is being read now (not paused, not ended). */
    public boolean isSpeaking() {
        return speaking && !paused;
    }

    /** Ends the reading and lets go of the text and listener. */
    public void destroy() {
        stopSpeaking();
        text = null;
        listener = null;
    }
}
