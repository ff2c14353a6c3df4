/*
 * Holds fixed values shared across the app: server base URLs, push and send type codes, server
 * status codes grouped by feature, preference keys, and int flags for screen results. Most status
 * codes are Strings and must be compared with equals, not ==; the screen flags and the two live
 * codes are ints. Many code values repeat across groups, so a code alone does not say which
 * condition it names without the request that produced it.
 */
package com.solsalia.precom.util;

public class MyConstants {

    /**
     * All three URL constants hold the same value, and it has no trailing slash, unlike the school
     * URLs below, so paths joined to it need their own leading slash.
     */
    public static final String DOMAIN = "https://www.newsportal.example";
    public static final String DOMAIN_cs = "https://www.newsportal.example";
    public static final String IMAGE_URL = "https://www.newsportal.example";
    public static final String PUSH_TYPE_NEWS = "0";
    public static final String PUSH_TYPE_ATLAS = "1";
    public static final String PUSH_TYPE_LOCAL = "2";
    public static final String PUSH_TYPE_TOPIC = "3";
    /**
     * The push type codes skip "4", so a push of that type matches none of these constants.
     */
    public static final String PUSH_TYPE_LIVE = "5";
    public static final int SEND_TEXT=0;
    public static final int SEND_PHOTO=1;
    public static final int SEND_VIDEO=2;
    public static final int SEND_PGCONTEXT=3;
    public static final String ONE="yes";
    public static final String LIKE = "islike";
    /*登录状态码*/
    public final static String LOGINSTATUS_ACCOUNT_NULL = "1001";
    public final static String LOGINSTATUS_PASSWORD_ERROR = "1002";
    public final static String LOGINSTATUS_PASSWORD_NULL = "1000";
    public final static String LOGINSTATUS = "1013";
    /**
     * Same value as ACCOUNT_SMS_MISS below; which meaning applies depends on the request that
     * returned it.
     */
    public final static String REGISTER_PHOECOED_SUCCESS="1006";
    public final static String REGISTER_ACCOUNT_NOFIND="1001";
    public final static String REGISTER_CODE_ERROR="1010";
    /**验证码错误*/
    public final static String YQM_ERROR="1014";

    /**
     * Preference key under which the logged-in user's JSON is stored; MC.getLoginCustomer reads it
     * and treats a blank value as no login.
     */
    public final static String LOGIN_USER="loginUser";
    /*手机验证码登录*/
    public final static String ACCOUNT_NULL="1001";
    public final static String ACCOUNT_SMS_MISS="1006";
    /*邮箱验证码登录*/
    public final static String ACCOUNT_EMAIL_MISS="1016";
    /*登录来源*/
    public final static String LOGIN_UM="um";

    public final static String LOGIN_TYPE="5001";
    public final static String LOGIN_OPENID="5002";
    /*评论状态码*/
    public final static String COMMENTS_NEWSID_NULL="3001";
    public final static String COMMENTS_CONTEXT_NULL="3002";
    /**
     * Several groups use "0" for success: COMMENTS_SUCCESSS, REGISTER_MKRE_SUCCESS, APPLY_SUCCESSS
     * and LIEK_SUCCESSS are equal strings.
     */
    public final static String COMMENTS_SUCCESSS="0";
    public final static String COMMENTS_NULL="6002";
    public final static String COMMENTS_ACCOUNT_NOLOGIN="1202";
    public final static String COMMENTS_ROOM_NULL="6003";
    public final static String COMMENTS_DISABLESENDMSG="6005";
    public final static String COMMENTS_NEWSID_NULLS="2006";
    public final static String COMMENTS_ACCOUNT_NOFUN="1102";
    public final static String COMMENTS_ACCOUNT_NULL="1001";
    public final static String COMMENTS_ACCOUNT_LOGIN="1201";
    /*注册验证状态码*/
    public final static String REGISTER_SUCCESSS="1011";
    public final static String REGISTER_PASSWOED_NULL="1008";
    public final static String REGISTER_CODE_NULL="1009";
    public final static String REGISTER_ACCOUNT_NULL="1007";
    public final static String REGISTER_ACCOUNT_ERROR="1001";
    public final static String REGISTER_PHOECOED_EXIST="1004";
    public final static String REGISTER_PHOECOED_NULL="1003";
    public final static String REGISTER_MKRE_SUCCESS="0";
    public final static String CODE="code";
    public final static String CITYNAME="cityname";
    /**
     * These are ints, while COMMENTS_ROOM_NULL is the String "6003" and CIRCLE_ZAN_EXIST is the
     * String "6004". An Integer 6003 never equals the String "6003", so a code must be parsed or
     * compared as text before it can match both kinds.
     */
    public final static int LIVE_NULL = 6003;
    public final static int LIVE_USERID_NULL = 6004;
    public final static String LOGIN_SCHOOL_USER = "schoolLoginUser";
    /*申请记者状态码*/
    public final static String APPLY_BAR_NULL = "4003";
    public final static String APPLY_CONTEXT_NULL = "4006";
    public final static String APPLY_PHONE_NULL = "4004";
    public final static String APPLY_SUCCESSS = "0";
    public final static String APPLY_TELTIE_NULL = "4005";

    /*点赞*/
    public final static String LIEK_SUCCESSS = "0";
    public final static String LIEK_TOPICYUSER = "4002";
    public final static String LIEK_USER = "4001";
    public final static String REPLY_ID_NULL = "4008";
    public final static String REPLY_CONTENT = "4007";
    /*添加圈子、话题*/
    public final static String CIRCLE_ISNOTFOLLOW= "1206";
    /*已添加*/
    public final static String CIRCLE_ISFOLLOW= "1205";
    public final static String CIRCLE_NOT_MANAGE= "7005";
    public final static String CIRCLE_ISMANAGE= "7004";

    public final static String CIRCLE_NULL= "7001";
    public final static String CONTENT_NULL= "7006";

    public final static String CIRCLE_TITLE_NULL= "7002";
    public final static String CIRCLE_TITLE_EXIST= "7003";
    public final static String CIRCLE_COMM_NULL= "6103";
    public final static String CIRCLE_ZAN_EXIST= "6004";
    public final static String CIRCLE_ZAN= "1204";
    public final static String CIRCLE_ISNOTMANAGE_EXIST= "7007";
    /*举报*/
    public final static String REPORTER_NOT= "1203";
    public final static String XXXX="9999";
    /*选修课*/
    public final static String Coursexxtype_a="选修课";
    public final static String Coursexxtype_b="必修课";
    public final static String Studylen="Studylen";
    public final static String TodayDate="TodayDate";
    public final static String coursecheck_type_a="在线考试";
    public final static String coursecheck_type_b="提交小结";
    public final static String coursecheck_type_c="考查课";
    /*城市返回编码*/
    public static final int CTIY_CODE = 12;
    /**
     * Both school base URLs end with a slash, so paths appended to them must not start with one.
     */
    public final static String SCHOOLDOMAIN="http://www.school.example/";
    public final static String SCHOOLDOMAINtest="http://203.0.113.10:8006/";
    public final static int LOGIN_SUCCESS = 7;
    /*发送到 定位界面的标志*/
    public static final int LBS_ADDRESS = 11;
    /*发送到 修改电话界面的标志*/
    public static final int USER_PHONE = 10;
    /*发送到 登录确认界面的标志*/
    public static final int FORGOT_SUCCESS = 9;
    /*发送到 注册确认界面的标志*/
    public static final int REGISTER_SUCCESS = 8;

    /*标签名称*/
    public static final String SIGN_10 = "999";
    /**
     * Values follow the SIGN_n numbering only for 1 to 8 ("101" to "108"); SIGN_9 and SIGN_10
     * break the pattern, so their values cannot be built from the index.
     */
    public static final String SIGN_9 = "888";
    public static final String SIGN_1 = "101";
    public static final String SIGN_2 = "102";
    public static final String SIGN_3 = "103";
    public static final String SIGN_4 = "104";
    public static final String SIGN_5 = "105";
    public static final String SIGN_6 = "106";
    public static final String SIGN_7 = "107";
    public static final String SIGN_8 = "108";

}
