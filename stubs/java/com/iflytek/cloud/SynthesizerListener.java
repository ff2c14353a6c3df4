/*
 * Plain stand-in (not rebuilt) for the iFlytek speech SDK (com.iflytek.cloud): only what this app
 * calls. The synthesizer is a device that reads a text through its callbacks without sound.
 */
package com.iflytek.cloud;

import android.os.Bundle;

/**
 * Hears a reading on the main thread: begin, buffer and play progress (percent of the text, with
 * the characters reached), pause and resume, and the end (error null when read to the end).
 */
public interface SynthesizerListener {

    void onSpeakBegin();

    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void onSpeakPaused();

    void onSpeakResumed();

    void onSpeakProgress(int percent, int beginPos, int endPos);

    void onCompleted(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
