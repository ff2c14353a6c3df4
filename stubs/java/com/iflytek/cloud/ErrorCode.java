/*
 * Plain stand-in (not rebuilt) for the iFlytek speech SDK (com.iflytek.cloud): only what this app
 * calls. The synthesizer is a device that reads a text through its callbacks without sound.
 */
package com.iflytek.cloud;

/**
 * Result codes of the speech SDK.
 */
public class ErrorCode {

    public static final int SUCCESS = 0;
}
