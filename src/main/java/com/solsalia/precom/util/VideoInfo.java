/*
 * Plain holder for one video's fields, filled through setters and read through getters; nothing
 * checks, converts or derives any value.
 */
package com.solsalia.precom.util;

import android.graphics.Bitmap;

/**
 * One local video of the media store: path, type, title, duration (ms), size (bytes) and
 * thumbnail.
 */
public class VideoInfo {

    private String filePath;
    private String mimeType;
    private String title;
    private int time;
    private long size;
    /**
     * The getter returns this same Bitmap object, so whoever reads it shares it with this holder.
     */
    private Bitmap b;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Bitmap getB() {
        return b;
    }

    public void setB(Bitmap b) {
        this.b = b;
    }
}
