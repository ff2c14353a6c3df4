/*
 * Holds one video's playback data in public mutable fields with no accessors, plus a nested title
 * and URL pair that fills the list of several playback addresses for one video.
 */
package com.solsalia.precom.bean;

import java.util.List;

public class VideoModel {

    public String title;        // 标题
    public String videoURL;     // 播放地址
    public int appid;           // Vod AppId
    public String fileid;       // Vod 录播视频
    public int duration;

    public String placeholderImage; // 封面地址

    public List<VideoPlayerURL> multiVideoURLs; // 多码率的播放地址

    public static class VideoPlayerURL {
        public String title;
        public String url;

        public VideoPlayerURL() {}

        public VideoPlayerURL(String title, String url) {
            this.title = title;
            this.url = url;
        }

        /**
         * Each field is wrapped in single quotes, and a null field prints as the text null.
         */
        @Override
        public String toString() {
            return "SuperPlayerUrl{" +
                    "title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
