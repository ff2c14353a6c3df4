/*
 * Holds a Context plus fixed defaults for a voicer name, an engine type and two progress
 * percentages starting at zero; the constructor does not store url.
 */
package com.solsalia.precom.util;

import android.content.Context;

public class TlsUtil {
    private String voicer = "xiaoyan";
    // 引擎类型
    private String mEngineType = "cloud";
    // 缓冲进度
    private int mPercentForBuffering = 0;
    // 播放进度
    private int mPercentForPlaying = 0;
    private Context context;

    public TlsUtil(Context context, String url) {
        this.context=context;
    }

    private void Readnews(String data){
    }

}
