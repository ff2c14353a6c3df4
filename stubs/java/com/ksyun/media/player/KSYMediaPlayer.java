/*
 * Plain stand-in (not rebuilt) for the Kingsoft Cloud player SDK (com.ksyun.media.player): only
 * what this app calls. The player is a renderer that decodes nothing: it keeps its address and
 * its playing/paused state, counts the play position on the clock and reports as the SDK does.
 */
package com.ksyun.media.player;

/**
 * The player engine's modes, as KSYTextureView takes them.
 */
public class KSYMediaPlayer {

    public enum KSYDeinterlaceMode {
        KSY_Deinterlace_Open
    }

    public enum KSYDecodeMode {
        KSY_DECODE_MODE_AUTO
    }

    public enum KSYReloadMode {
        KSY_RELOAD_MODE_ACCURATE
    }
}
