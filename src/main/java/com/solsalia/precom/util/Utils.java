/*
 * Two static text helpers: one strips markup from an HTML fragment with three regex passes, and
 * the other renders a location result from the AMap SDK as multi-line text, picking its fields by
 * the error code.
 */
package com.solsalia.precom.util;

import com.amap.api.location.AMapLocation;

import java.util.regex.Pattern;

public class Utils {

    /**
     * The lazy [\s\S]*? lets a block span several lines and stop at the first closing tag, so two
     * scripts don't swallow the text between them.
     */
    private static final Pattern SCRIPT = Pattern.compile("<script[^>]*?>[\\s\\S]*?</script>", Pattern.CASE_INSENSITIVE);
    private static final Pattern STYLE = Pattern.compile("<style[^>]*?>[\\s\\S]*?</style>", Pattern.CASE_INSENSITIVE);
    private static final Pattern TAG = Pattern.compile("<[^>]+>");

    /**
     * 去掉HTML标签: the text of an HTML fragment without scripts, styles and tags.
     */
    public static String delHTMLTag(String htmlStr) {
        if (htmlStr == null) {
            return null;
        }
        // Scripts and styles are removed before the generic tag pass, which would strip only their
        // tags and leave their code behind as text; e.g. "<p>a<script>x()</script></p>" becomes
        // "a".
        String s = SCRIPT.matcher(htmlStr).replaceAll("");
        s = STYLE.matcher(s).replaceAll("");
        s = TAG.matcher(s).replaceAll("");
        return s.trim();
    }

    /**
     * 定位结果 as readable text: position and address on success, the error code and message on
     * failure; null for no location.
     */
    public static String getLocationStr(AMapLocation location) {
        if (location == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Error code 0 takes the success branch; any other code lists the error code, info and
        // detail instead.
        if (location.getErrorCode() == 0) {
            sb.append("定位成功\n");
            sb.append("定位类型: ").append(location.getLocationType()).append("\n");
            sb.append("经    度: ").append(location.getLongitude()).append("\n");
            sb.append("纬    度: ").append(location.getLatitude()).append("\n");
            sb.append("精    度: ").append(location.getAccuracy()).append("米\n");
            sb.append("省    份: ").append(location.getProvince()).append("\n");
            sb.append("城    市: ").append(location.getCity()).append("\n");
            sb.append("区    县: ").append(location.getDistrict()).append("\n");
            sb.append("地    址: ").append(location.getAddress()).append("\n");
        } else {
            sb.append("定位失败\n");
            sb.append("错误码: ").append(location.getErrorCode()).append("\n");
            sb.append("错误信息: ").append(location.getErrorInfo()).append("\n");
            sb.append("错误描述: ").append(location.getLocationDetail()).append("\n");
        }
        return sb.toString();
    }
}
