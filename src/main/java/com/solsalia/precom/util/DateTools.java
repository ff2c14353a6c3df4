/*
 * Converts between epoch timestamps, date-time strings and display labels. Most formatters take
 * Unix seconds as text, scale them by 1000 for Date and format in the default zone; getLongToDate
 * takes milliseconds, and getStrTime_hms and dataToLongTimeSchool work in GMT. The relative labels
 * from getTimeBefore and its variants parse their input through dataToLong or dataToLongDm and
 * measure it against the current clock. Formatters are built per call, except in IsToday, which
 * reuses the per-thread one from getDateFormat.
 */
package com.solsalia.precom.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

public class DateTools {
    /**
     * One yyyy/MM/dd formatter per thread, filled lazily by getDateFormat; a SimpleDateFormat
     * keeps mutable state while parsing, so it must not be shared across threads.
     */
    private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<SimpleDateFormat>();

    /**
     * Formats a seconds timestamp as yyyy-MM-dd HH:mm. Null, empty or the literal text "null"
     * return an empty string; other non-numeric text throws NumberFormatException from
     * Long.valueOf.
     */
    public static String getStrTime_ymd_hm(String cc_time) {
        if (TextUtils.isEmpty(cc_time) || "null".equals(cc_time)) {
            return "";
        }
        String re_StrTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd" +
                " HH:mm");
        long lcc_time = Long.valueOf(cc_time);
        // Seconds become milliseconds in long arithmetic, e.g. 90 becomes 90000, so large
        // timestamps do not overflow.
        re_StrTime = sdf.format(new Date(lcc_time * 1000L));
        return re_StrTime;
    }

    /**
     * Same as getStrTime_ymd_hm with seconds added, but every failure, including null or
     * non-numeric text, is caught and leaves the empty string.
     */
    public static String getStrTime_ymd_hms(String cc_time) {
        String re_StrTime = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd" +
                    " HH:mm:ss");
            long lcc_time = Long.valueOf(cc_time);
            re_StrTime = sdf.format(new Date(lcc_time * 1000L));
        } catch (Exception e) {
        }
        return re_StrTime;
    }

    /**
     * 时间戳转成 年月日 时分秒 时间字符串
     * @param lo
     * @return
     */
    public static String getLongToDate(String lo){
        // Unlike the getStrTime_ methods, the input is already milliseconds and goes to Date
        // unscaled; unparseable input returns an empty string.
        String date = "";
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long millis = Long.valueOf(lo);
             date = f.format(new Date(millis));
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * Dotted yyyy.MM.dd form of a seconds timestamp; with no guard, null or non-numeric text
     * throws NumberFormatException, as in the other unguarded getStrTime_ methods.
     */
    public static String getStrTime_ymd(String cc_time) {
        String re_StrTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        long lcc_time = Long.valueOf(cc_time);
        re_StrTime = sdf.format(new Date(lcc_time * 1000L));
        return re_StrTime;
    }

    public static String getStrTime_y(String cc_time) {
        String re_StrTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        long lcc_time = Long.valueOf(cc_time);
        re_StrTime = sdf.format(new Date(lcc_time * 1000L));
        return re_StrTime;
    }

    public static String getStrTime_md(String cc_time) {
        String re_StrTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        long lcc_time = Long.valueOf(cc_time);
        re_StrTime = sdf.format(new Date(lcc_time * 1000L));
        return re_StrTime;
    }

    public static String getStrTime_hm(String cc_time) {
        String re_StrTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        long lcc_time = Long.valueOf(cc_time);
        re_StrTime = sdf.format(new Date(lcc_time * 1000L));
        return re_StrTime;
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the default zone to epoch milliseconds. Null or malformed text
     * returns 0, which the relative-time methods then read as an age counted from the epoch.
     */
    public static long dataToLong(String s) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timeLong = 0;
        try {
            timeLong = sdf.parse(s).getTime();
        } catch (Exception e) {
            return 0;
        }
        return timeLong;
    }

    /**
     * @param s
     * @param e
     * @return
     */
    public static Double dataToLongTime(String s,String e) {
        // Both times land on the same base date, so the difference is pure time of day; e.g.
        // 06:00:00 to 18:00:00 is 43200000 ms, 0.5 days, and an end before the start gives a
        // negative value. Parse failure returns 0.0.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        try{
            long s_time = sdf.parse(s).getTime();
            long e_time = sdf.parse(e).getTime();
            // The span from s to e in days, a fraction for two times of one day.
            return (double) (e_time - s_time) / (1000 * 3600 * 24);
        }catch (Exception e1){
            return 0.0;
        }
    }

    /**
     *校园跑 时间
     * @param s
     * @param e
     * @return
     */
    public static String dataToLongTimeSchool(String s,String e) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        // GMT keeps each parsed time of day a plain offset from the epoch, free of local zone
        // shifts; any failure, null included, gives the zero time.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        try{
            long s_time = sdf.parse(s).getTime();
            long e_time = sdf.parse(e).getTime();
            long n = (e_time +s_time) / (1000 * 24 * 3600);
            return sdf.format(n);

        }catch (Exception e1){
            return "00:00:00";
        }
    }

    /**
     *校园跑 时间
     * @param s
     * @param e
     * @return
     */
    public static Double dataTimeSchool(String s,String e) {
        // Splits each H:M:S string and returns the seconds of both added together; e.g. 00:01:30
        // and 00:02:00 give 90 + 120 = 210.0. Fewer than three colon-separated parts throws
        // ArrayIndexOutOfBoundsException; non-numeric parts throw NumberFormatException.
        String[] startTime = s.split(":");
        String[] endTime = e.split(":");
        double sh = Double.parseDouble(startTime[0])*3600;
        double eh = Double.parseDouble(endTime[0])*3600;
        double sm = Double.parseDouble(startTime[1])*60;
        double em = Double.parseDouble(endTime[1])*60;
        double ss = Double.parseDouble(startTime[2]);
        double es = Double.parseDouble(endTime[2]);
        return sh+sm+ss+eh+em+es;
    }

    /**
     * 校园跑：返回钟秒
     * @param s
     * @param e
     * @return
     */
    public static String dataTimeSchoolYYYY(String s,String e) {
        // Same sum as dataTimeSchool, truncated to whole seconds and shown by formatLongToTimeStr;
        // e.g. 01:00:30 and 00:30:45 give 3630 + 1845 = 5475 seconds, rendered 1:31:15.
        String[] startTime = s.split(":");
        String[] endTime = e.split(":");
        double sh = Double.parseDouble(startTime[0])*3600;
        double eh = Double.parseDouble(endTime[0])*3600;
        double sm = Double.parseDouble(startTime[1])*60;
        double em = Double.parseDouble(endTime[1])*60;
        double ss = Double.parseDouble(startTime[2]);
        double es = Double.parseDouble(endTime[2]);
        double p = sh+sm+ss+eh+em+es;
        return formatLongToTimeStr((int) p);
    }

    /**
     * Integer form of the same sum; each string is cut at its first two colons, so parts of any
     * width work, while fewer than two colons throws StringIndexOutOfBoundsException.
     */
    public static String formatTurnSecond(String s1, String s2){
        int first = s1.indexOf(":");
        int last = s1.indexOf(":",first+1);
        int h1 = Integer.parseInt(s1.substring(0, first));
        int m1 = Integer.parseInt(s1.substring(first+1,last));
        int s11 = Integer.parseInt(s1.substring(last+1));
        int first1 = s2.indexOf(":");
        int last1 = s2.indexOf(":",first1+1);
        int h2 = Integer.parseInt(s2.substring(0, first1));
        int m2 = Integer.parseInt(s2.substring(first1+1,last1));
        int s22 = Integer.parseInt(s2.substring(last1+1));
        int b = h1*60*60+m1*60+s11+h2*60*60+m2*60+s22;
        return formatLongToTimeStr(b);
    }

    /**
     * Splits seconds into hour:minute:second with no zero padding; e.g. 3725 gives hour 1,
     * remainder 125, minute 2, second 5, so 1:2:5, while at or below 3600 only minutes and seconds
     * fill, e.g. 125 gives 0:2:5.
     */
    private static String formatLongToTimeStr(int l){
        int hour = 0;
        int minute = 0;
        int second = 0;

        int m = l % 3600;
        if(l>3600){
            hour = l/3600;
            if(m != 0){
                if (m > 60) {
                    minute = m / 60;
                    l = m % 60;
                    if (l != 0) {
                        second = l;
                    }
                } else {
                    second = m;
                }
            }

        }else{
            minute = l/60;
            l =l%60;
            if(l!=0){
                second = l;
            }
        }
        String strtime = hour+":"+minute+":"+second;
        return strtime;
    }

    /**
     * Age label for a yyyy-MM-dd HH:mm:ss time: up to 60 seconds "1 minute ago", under an hour "N
     * minutes ago" (150 seconds gives 2), under a day "N hours ago", older the date from datefnyr.
     * A future time has a negative age, so also reads one minute ago; null or empty returns empty.
     */
    public static String getTimeBefore(String regTimeStr) {
        if(regTimeStr!=null&&!regTimeStr.equals("")){
            long nowTime = System.currentTimeMillis();
            long reg_time = (nowTime - dataToLong(regTimeStr)) / 1000;
            if (60>= reg_time) {
                return "1分钟前";
            }
            reg_time = reg_time /60;
            if (60> reg_time) {
                return reg_time + "分钟前";
            }
            reg_time = reg_time / 60;
            if (24> reg_time) {
                return reg_time + "小时前";
            }
            reg_time = reg_time / 24;
            if (31> reg_time) {
                return datefnyr(regTimeStr);
            }
            reg_time = reg_time / 30;
            if (12 >= reg_time) {
                return datefnyr(regTimeStr);
            }
            reg_time = reg_time / 12;

            return datefnyr(regTimeStr);
        }else{
            return "";
        }

    }

    /**
     * Same cascade as getTimeBefore without "ago", carrying on past a day: days under 31, then
     * 30-day months up to 12, then years; e.g. 45 days gives 45 / 30 = 1 month and 400 days 13
     * months, so 1 year. Null reaches dataToLong and counts from the epoch.
     */
    public static String getTimeBeforeN(String regTimeStr) {
        long nowTime = System.currentTimeMillis();
        long reg_time = (nowTime - dataToLong(regTimeStr)) / 1000;
        if (60 >= reg_time) {
            return "1分钟";
        }
        reg_time = reg_time /60;
        if (60> reg_time) {
            return reg_time + "分钟";
        }
        reg_time = reg_time / 60;
        if (24> reg_time) {
            return reg_time + "小时";
        }
        reg_time = reg_time / 24;
        if (31 > reg_time ) {
            return reg_time + "天";
        }
        reg_time = reg_time / 30;
        if (12 >= reg_time) {
            return reg_time + "月";
        }
        reg_time = reg_time / 12;

        return reg_time + "年";
    }

    /**
     * Formats in GMT so the value reads as a duration, not a local clock time; e.g. 3725 gives
     * 01:02:05. Null or blank input counts as 0, giving 00:00:00, and a day or more wraps because
     * HH stops at 23.
     */
    public static String getStrTime_hms(String cc_time) {
        String re_StrTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        long lcc_time = 0;
        if (StringUtils.isBlank(cc_time)) {
            lcc_time = Long.valueOf("0");
        } else {
            lcc_time = Long.valueOf(cc_time);
        }
        re_StrTime = sdf.format(new Date(lcc_time * 1000L));
        return re_StrTime;
    }
    public static String getNewsDetailsDate(String cc_time) {
        String re_StrTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
        long lcc_time = Long.valueOf(cc_time);
        re_StrTime = sdf.format(new Date(lcc_time * 1000L));
        return re_StrTime;
    }

    /**
     * @param beginTimeStr 开始时间
     * @param nowTimeStr   当前时间
     * @param endTimeStr   结束时间
     */
    public static String getDateBefore(String beginTimeStr, String nowTimeStr, String endTimeStr) {
        // All three go through dataToLong, so an unparseable one counts as 0. Checks run in order:
        // an end at or after now gives "about to start"; else a begin not before now gives "today"
        // under a full day or "N days later"; else "ended".
        long beginLong = dataToLong(beginTimeStr);
        long nowLong = dataToLong(nowTimeStr);
        long endLong = dataToLong(endTimeStr);
        // Long division first cuts the gap to whole seconds, then the float steps give days; e.g.
        // 129600000 ms ahead is 1.5 days, which the cast below truncates to 1, so "1天后".
        float date = (beginLong - nowLong) / 1000 / 60.0F / 60.0F / 24.0F;
        if (endLong >= nowLong) {
            return "即将开始";
        } else if (date >= 0) {
            long d = (long) date;
            if (0 == d) {
                return "今天";
            } else {
                return d + "天后";
            }
        } else {
            return "已结束";
        }
    }

    public static String getTime() {
        // Returns current epoch seconds as text by keeping the first ten digits of the millisecond
        // count, which equals dividing by 1000 while that count has 13 digits.
        long nowTime = System.currentTimeMillis();

        SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd");

        Date d = new Date(nowTime);
        long millis = d.getTime();

        return String.valueOf(millis).substring(0, 10);
    }

    /**
     * Reformats a yyyy-MM-dd HH:mm:ss string as a zero-padded yyyy年MM月dd日 date; text that fails to
     * parse returns an empty string.
     */
    public static String getSection(String time) {
        String re_StrTime = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd" +
                " HH:mm:ss");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            re_StrTime = sdf1.format(sdf.parse(time));
        } catch (ParseException e) {
        }
        return re_StrTime;
    }

    /**
     * 获取系统当前日期，返回String类型
     *
     * 格式为yyyy/MM/dd
     */
    public static String getTodayDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 判断是否为今天
     * @param day 传入的时间，格式为yyyy/MM/dd
     * @return true今天 false不是
     * @throws ParseException
     */
    public static boolean IsToday(String day) throws ParseException {

        // Compares year and day of year of the parsed date with now, in the default zone. If
        // parsing fails the trace prints and cal still holds the current time, so the result is
        // true.
        Calendar pre = Calendar.getInstance();
        pre.setTime(new Date(System.currentTimeMillis()));
        Calendar cal = Calendar.getInstance();
        Date predate = null;
        try {
            predate = getDateFormat().parse(day);
            cal.setTime(predate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (cal.get(Calendar.YEAR) == pre.get(Calendar.YEAR)) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                    - pre.get(Calendar.DAY_OF_YEAR);

            if (diffDay == 0) {
                return true;
            }
        }

        return false;
    }

    public static SimpleDateFormat getDateFormat() {
        if (null == DateLocal.get()) {
            DateLocal.set(new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA));
        }
        return DateLocal.get();
    }

    public static String getCurrentYear(){
        String currentTime =new SimpleDateFormat("yyyy").format(new Date());
        return currentTime;
    }

    /**
     * Parse stops after the yyyy-MM-dd pattern, so a full date-time from getTimeBefore works. The
     * result is unpadded, e.g. month 03 and day 05 give 3月5日; a parse error returns empty.
     */
    public static String datefnyr(String nowTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = "";
        try {
            Date now = sdf.parse(nowTime);
            Calendar cal = Calendar.getInstance();
            cal.setTime(now);
            date = sdf.format(now);
            date = cal.get(Calendar.YEAR) + "年" + (cal.get(Calendar.MONTH) + 1)
                    + "月" + cal.get(Calendar.DAY_OF_MONTH) + "日";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    /**
     * Normalises a yyyy-MM-dd string by parsing and reformatting it, which drops any trailing
     * time; null or empty input returns empty.
     */
    public static String StringToString(String stringDate) {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd");
        Date date = null;
        if (stringDate != null && !stringDate.equals("")) {
            try {
                date = formatter.parse(stringDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return formatter.format(date);
        } else {
            return "";
        }
    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds by successive subtraction,
     * appending each nonzero part with a colon and dropping zero parts and leftover milliseconds;
     * e.g. 3725000 gives "1:2:5:".
     */
    public static String formatTime(Long ms) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

        StringBuffer sb = new StringBuffer();
        if(day > 0) {
            sb.append(day+":");
        }
        if(hour > 0) {
            sb.append(hour+":");
        }
        if(minute > 0) {
            sb.append(minute+":");
        }
        if(second > 0) {
            sb.append(second+":");
        }
        return sb.toString();
    }


    /**
     * Variant of getTimeBefore for compact yyyyMMddHHmmss strings, read by dataToLongDm; past a
     * day it shows yyyy-MM-dd through datefnyrDm. Null input parses to 0 and then ends as an empty
     * string.
     */
    public static String getTimeBeforeDm(String regTimeStr) {
        long nowTime = System.currentTimeMillis();
        long reg_time = (nowTime - dataToLongDm(regTimeStr)) / 1000;
        if (60 >= reg_time) {
            return "1分钟前";
        }
        reg_time = reg_time /60;
        if (60> reg_time) {
            return reg_time + "分钟前";
        }
        reg_time = reg_time / 60;
        if (24> reg_time) {
            return reg_time + "小时前";
        }
        reg_time = reg_time / 24;
        if (31> reg_time) {
            return datefnyrDm(regTimeStr);
        }
        reg_time = reg_time / 30;
        if (12 >= reg_time) {
            return datefnyrDm(regTimeStr);
        }
        reg_time = reg_time / 12;

        return datefnyrDm(regTimeStr);
    }

    public static long dataToLongDm(String s) {
        long timeLong = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            timeLong = sdf.parse(s).getTime();
        } catch (Exception e) {
            return 0;
        }
        return timeLong;
    }

    public static String datefnyrDm(String nowTime) {
        // StringToStringDM first turns the compact form into yyyy-MM-dd; an empty result from it
        // fails this parse, prints the trace and returns empty.
        nowTime = StringToStringDM(nowTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = "";
        try {
            Date now = sdf.parse(nowTime);
            date = sdf.format(now);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Reformats yyyyMMddHHmmss as yyyy-MM-dd, dropping the time part; null or empty input returns
     * empty.
     */
    public static String StringToStringDM(String stringDate) {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        SimpleDateFormat format = new SimpleDateFormat(
                        "yyyy-MM-dd");
        Date date = null;
        if (stringDate != null && !stringDate.equals("")) {
            try {
                date = formatter.parse(stringDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return format.format(date);
        } else {
            return "";
        }
    }
}
