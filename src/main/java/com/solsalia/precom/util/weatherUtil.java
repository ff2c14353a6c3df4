/*
 * Maps a Chinese weather description to the drawable resource id of its icon through an
 * exact-match switch on the text, returning the sunny icon for anything unrecognized.
 */
package com.solsalia.precom.util;

import com.solsalia.precom.R;

/**
 * weather 功能
 */
public final class weatherUtil {
    /**
     * Matching is exact and case-sensitive, so extra spaces or any unlisted wording fall to the
     * default; a null argument throws NullPointerException because a switch on a String calls its
     * hashCode.
     */
    public final static int Getweather(String weather) {

        switch (weather) {

            case "晴":
                return R.drawable.sunny;

            case "多云":
                return R.drawable.cloudy;

            case "阴":
                return R.drawable.overcast;

            case "阵雨":
                return R.drawable.showers;

            case "雷阵雨":
                return R.drawable.thunderstorm;

            // Several descriptions share an icon: thunderstorm with hail reuses the thunderstorm
            // icon, and dust and sand descriptions below reuse the sand icon.
            case "雷阵雨并伴有冰雹":
                return R.drawable.thunderstorm;

            case "雨夹雪":
                return R.drawable.sleet;

            case "小雨":
                return R.drawable.lightrain;

            case "中雨":
                return R.drawable.moderaterain;

            case "大雨":
                return R.drawable.heavyrain;

            case "暴雨":
            return R.drawable.rainstorm;

            case "特大暴雨":
                return R.drawable.weather_the_rainstorms;

            case "阵雪":
                return R.drawable.snowshower;

            case "小雪":
            return R.drawable.lightsnow;

            case "中雪":
                return R.drawable.moderatesnow;

            case "大雪":
                return R.drawable.heavysnow;

            case "暴雪":
                return R.drawable.blizzard;

            case "雾":
                return R.drawable.fog;

            case "冻雨":
                return R.drawable.rainlcy;

            case "沙尘暴":
                return R.drawable.sand;

            // Range descriptions joined by a hyphen have their own icons; the text must match with
            // the hyphen exactly, or the default is returned.
            case "小雨-中雨":
                return R.drawable.lightraintomoderaterain;

            case "中雨-大雨":
                return R.drawable.moderateraintoheavyrain;

            case "大雨-暴雨":
                return R.drawable.weather_da_bao;

            case "暴雨-大暴雨":
                return R.drawable.heavyraintorainstorm;

            // Reuses the heavyraintorainstorm icon, just as the range before it does.
            case "大暴雨-特大暴雨":
                return R.drawable.heavyraintorainstorm;

            case "小雪-中雪":
                return R.drawable.lightsnowtomoderatesnow;

            case "中雪-大雪":
                return R.drawable.moderatesnowtoheavysnow;

            case "大雪-暴雪":
                return R.drawable.moderatesnowtoheavysnow;

            case "浮尘":
                return R.drawable.sand;

            case "扬沙":
                return R.drawable.sand;

            case "强沙尘暴":
                return R.drawable.sandstorm;

            case "轻霾":
                return R.drawable.haze;

            case "霾":
                return R.drawable.haze;

            // Unknown text shows the sunny icon rather than failing, so a new or misspelled
            // description silently looks like clear weather.
            default:
                return R.drawable.sunny;
        }


    }
}
