/*
 * Plain stand-in (not rebuilt) for the iFlytek speech SDK (com.iflytek.cloud): only what this app
 * calls. The synthesizer is a device that reads a text through its callbacks without sound.
 */
package com.iflytek.cloud;

/**
 * Hears, on the main thread, that a synthesizer is ready (code ErrorCode.SUCCESS) or not.
 */
public interface InitListener {

    void onInit(int code);
}
