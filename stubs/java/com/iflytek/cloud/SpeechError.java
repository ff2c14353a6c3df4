/*
 * Plain stand-in (not rebuilt) for the iFlytek speech SDK (com.iflytek.cloud): only what this app
 * calls. The synthesizer is a device that reads a text through its callbacks without sound.
 */
package com.iflytek.cloud;

/**
 * Why a reading failed: a code and a description.
 */
public class SpeechError extends Exception {

    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    /** The description, followed by the code when withCode is set. */
    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + "(错误码:" + errorCode + ")" : getMessage();
    }
}
