/*
 * Sends analytics events and reads the stored login user. Each event method packs the caller's
 * strings, the shared myip value and the current time into a UmengBaseBean. It serializes the bean
 * with fastjson and passes the JSON as the single "context" parameter of MobclickAgent.onEvent.
 * The umengEvent overloads get their user id from getLoginCustomer, which parses the login JSON
 * saved in shared preferences under MyConstants.LOGIN_USER. The static color and location fields
 * are shared mutable state that any class may read or overwrite.
 */
package com.solsalia.precom.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.alibaba.fastjson.JSON;
import com.solsalia.precom.R;
import com.solsalia.precom.bean.UmengBaseBean;
import com.solsalia.precom.entity.Userinfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MC {

    public final static int pf_mr = 0;
    public final static int pf_h = 1;
    public final static int pf_r = 2;
    public final static int pf_z = 3;

    /**
     * The titleColor fields hold color resource ids, not color values, so they must be resolved
     * through the app's resources before use. mainColor is already an ARGB value: parsing the
     * six-digit string gives 0xFFFFFFFF, because Color.parseColor adds full alpha.
     */
    public static int titleColor = R.color.main1;
    public static int titleColor2 = R.color.main2;
    public static int titleColor3 = R.color.main3;
    public static int titleColor4 = R.color.main1;
    public static int titleColor5 = R.color.white;
    public static int mainColor = Color.parseColor("#ffffff");
    public static String areaCode = "";
    /**
     * Starts empty and is copied into the ip field of every event built below, so events sent
     * before something assigns it carry an empty ip.
     */
    public static String myip = "";
    public static int pfnum = 0;

    /**
     * Unlike umengEvent, the user id here comes from the userid argument rather than from the
     * stored login, so the caller decides which id is reported.
     */
    public static void umengEventSchool(Context context, String eventid, String function,
                                        String userid, String id, String title, String tabname, String column,
                                        String channelid, String channelname, String follow, String con) {
        Map<String, String> map = new HashMap<String, String>();

        getLoginCustomer(context);
        // Epoch milliseconds as a decimal string, taken when the event is built.
        String time = System.currentTimeMillis() + "";
        UmengBaseBean umengBaseBean = new UmengBaseBean();
        umengBaseBean.setId(id);
        umengBaseBean.setIp(myip);
        umengBaseBean.setUserid(userid);
        umengBaseBean.setFunction(function);
        umengBaseBean.setTime(time);
        umengBaseBean.setTitle(title);
        umengBaseBean.setTabname(tabname);
        umengBaseBean.setColumn(column);
        umengBaseBean.setChannelid(channelid);
        umengBaseBean.setChannelname(channelname);
        umengBaseBean.setFollow(follow);
        umengBaseBean.setContext(con);
        // The whole bean becomes one JSON string under the single key "context", so each event
        // carries one parameter rather than one per field.
        String context1 = JSON.toJSONString(umengBaseBean);
        map.put("context", context1);
        MobclickAgent.onEvent(context, eventid, map);

    }

    public static void umengEvent(Context context, String eventid, String function,
                                  String id, String title, String tabname, String column,
                                  String channelid, String channelname, String follow, String con) {
        Map<String, String> map = new HashMap<String, String>();

        // With no stored login, customer is null and the event is still sent, with an empty user
        // id.
        Userinfo customer = getLoginCustomer(context);
        String userId = "";
        if (customer != null) {
            userId = customer.getId() + "";
        }
        String time = System.currentTimeMillis() + "";
        UmengBaseBean umengBaseBean = new UmengBaseBean();
        umengBaseBean.setId(id);
        umengBaseBean.setIp(myip);
        umengBaseBean.setUserid(userId);
        umengBaseBean.setFunction(function);
        umengBaseBean.setTime(time);
        umengBaseBean.setTitle(title);
        umengBaseBean.setTabname(tabname);
        umengBaseBean.setColumn(column);
        umengBaseBean.setChannelid(channelid);
        umengBaseBean.setChannelname(channelname);
        umengBaseBean.setFollow(follow);
        umengBaseBean.setContext(con);
        String context1 = JSON.toJSONString(umengBaseBean);
        map.put("context", context1);
        MobclickAgent.onEvent(context, eventid, map);

    }

    /**
     * Same as the overload above, except that the bean also carries buttonname.
     */
    public static void umengEvent(Context context, String eventid, String function,
                                  String id, String title, String tabname, String column,
                                  String channelid, String channelname, String follow, String con, String buttonname) {
        Map<String, String> map = new HashMap<String, String>();

        Userinfo customer = getLoginCustomer(context);
        String userId = "";
        if (customer != null) {
            userId = customer.getId() + "";
        }
        String time = System.currentTimeMillis() + "";
        UmengBaseBean umengBaseBean = new UmengBaseBean();
        umengBaseBean.setId(id);
        umengBaseBean.setIp(myip);
        umengBaseBean.setUserid(userId);
        umengBaseBean.setFunction(function);
        umengBaseBean.setTime(time);
        umengBaseBean.setTitle(title);
        umengBaseBean.setTabname(tabname);
        umengBaseBean.setColumn(column);
        umengBaseBean.setChannelid(channelid);
        umengBaseBean.setChannelname(channelname);
        umengBaseBean.setFollow(follow);
        umengBaseBean.setContext(con);
        umengBaseBean.setButtonname(buttonname);
        String context1 = JSON.toJSONString(umengBaseBean);
        map.put("context", context1);
        MobclickAgent.onEvent(context, eventid, map);

    }

    /**
     * 获取登录用户信息
     */
    public static Userinfo getLoginCustomer(Context context) {
        // The context argument is not used; preferences always come from MyApplication.context, so
        // any Context may be passed.
        SharedPreferences sp = SPUtils.get(MyApplication.context);
        Userinfo user = null;

        String json_um = sp.getString(MyConstants.LOGIN_USER, "");
        // Empty or whitespace-only text counts as no login and gives null. A non-blank but
        // malformed string makes the fastjson parse throw, and that is not caught here.
        if (StringUtils.isNotBlank(json_um)) {
            user = JSON.parseObject(json_um, Userinfo.class);
        }

        if (user != null) {
            return user;
        }

        return user;
    }

}
