/*
 * Plain stand-in (not rebuilt) for Tencent LiteAV's SuperPlayer (com.tencent.liteav.demo.superplayer):
 * only what this app calls. The player view is a renderer that decodes nothing: it keeps the
 * video it was given and whether it is playing.
 */
package com.tencent.liteav.demo.superplayer;

/**
 * The video to play: its address and the title shown over it.
 */
public class SuperPlayerModel {

    public String url;
    public String title;
}
