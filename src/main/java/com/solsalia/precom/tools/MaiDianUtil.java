/*
 * Reports app lifecycle and article events to a statistics service, one static method per event
 * path under stats.example/event. Each method collects the device id from PhoneTools and a
 * millisecond timestamp, keeping a default of "1" when a lookup fails, joins them with appId and
 * its own arguments into a query string, logs the full URL and posts it through OkHttpUtils with
 * 20-second connect and read timeouts. The callbacks discard the outcome, so callers get neither a
 * result nor an error. The one chain between events is in maidian_articleclick, whose successful
 * response triggers maidian_articleview for the same article.
 */
package com.solsalia.precom.tools;

import com.loopj.android.http.RequestParams;
import android.content.Context;
import android.util.Log;

import com.httputil.okhttp.OkHttpUtils;
import com.httputil.okhttp.callback.StringCallback;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;

import okhttp3.Request;

/**
 * All members are static, and appId is the only field the event methods read.
 */
public class MaiDianUtil {
    /**
     * Forms the first parameter, appid, of every query string built in this class.
     */
    static String appId="YOUR_APP_ID";
    /**
     * Public and not final, so any other code can replace this value.
     */
    public static String clicktext="推荐";
    /**
     * Posts the app-start event to appinit with device, carrier, network, screen and OS details;
     * each detail keeps its default when its lookup throws.
     */
    public static void maidian_start(Context context){
        //参数定义
        String uid="";
        // These defaults of "1" are sent whenever the matching PhoneTools call throws, so the
        // server receives "1" rather than a missing field.
        String dev="1";
        String devClass="1";
        String pro="1";
        String net="1";
        String type="1";
        String time="1";
        // Location is never looked up here, so lon and lat are always sent empty.
        String lon="";
        String lat="";

        RequestParams params=HttpUtil.getRequestParams();
        try {
            String phoneType=PhoneTools.getxinhao(context);
        } catch (Exception e) {}
        try {
            // The device id from getIMEI becomes the dev parameter; on failure it is set back to
            // "1", the same as its default.
            dev=PhoneTools.getIMEI(context);//手机dev
        } catch (Exception e) {
            dev="1";
        }
        try {
            pro=PhoneTools.getOperatorid(context);//运营商
        } catch (Exception e) {}
        // Unlike the PhoneTools calls, this one is outside any try block, so an exception from it
        // leaves the method before anything is sent.
        boolean WiFiActive= MyTools.isWiFiActive(context);
        try {
            type=PhoneTools.getPhoneModel();//手机型号
        } catch (Exception e) {}
        try {
            // Milliseconds since the epoch, a 13-digit number sent as t.
            time=System.currentTimeMillis()+"";//毫秒时间戳
        } catch (Exception e) {}
        try {
            net=PhoneTools.getNetMode(context);//网络类型
        } catch (Exception e) {}
        String h="1";
        try {
            h=PhoneTools.getResolutionH(context);//获取屏幕高度
        } catch (Exception e) {}
        String w="1";
        try {
            w=PhoneTools.getResolutionw(context);//获取屏幕宽度
        } catch (Exception e) {}
        // The version sent as v is fixed text here, as is mainVersion=118 in the query below;
        // neither is read from the installed package.
        String v="3.10.2";
        // os receives the system version from getOS and is sent as osv, while the os parameter
        // itself is always the literal Android.
        String os="1";
        try {
            os=PhoneTools.getOS();//获取Android系统版本号
        } catch (Exception e) {}
        try {
            devClass=PhoneTools.getPhoneModel_pinpai();//手机品牌
        } catch (Exception e) {}

        // Parameters are joined in this fixed order and inserted as given, without URL encoding;
        // an empty uid still produces the key "uid=" with no value.
        final String value="appid="+appId+
                "&dev="+dev+
                "&t="+time+
                "&uid="+uid+
                "&type="+type+
                "&net="+net+
                "&pro="+pro+
                "&v="+v+
                "&h="+h+
                "&w="+w+
                "&os=Android"+
                "&osv="+os+
                "&devClass="+devClass+
                "&lon="+lon+
                "&lat="+lat+
                "&mainVersion=118";
        //明文url
        String url="https://stats.example/event/appinit?"+value;
        // Logs the full URL at error level, device id included.
        Log.e("url", "url"+url);
        // 20*1000 gives 20,000 ms, i.e. 20 seconds for connecting and for reading; the outcome
        // reaches only the callback below and is never returned to the caller.
        OkHttpUtils
                .post()
                .url(url)
                .build()
                .connTimeOut(20*1000)
                .readTimeOut(20*1000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    // Failures are dropped without logging or retry, so a lost event is not
                    // resent.
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        response=new String(response);
                    }
                });
    }

    /**
     * Posts the app-close event to appclose with the same fields, defaults and fixed values as
     * maidian_start; lon and lat are written as empty literals instead of variables.
     */
    public static void maidian_end(Context context){
        //参数定义
        String uid="";
        String dev="1";
        String devClass="1";
        String pro="1";
        String net="1";
        String type="1";
        String time="1";

        RequestParams params=HttpUtil.getRequestParams();
        try {
            String phoneType=PhoneTools.getxinhao(context);
        } catch (Exception e) {}
        try {
            dev=PhoneTools.getIMEI(context);//手机dev
        } catch (Exception e) {
            dev="1";
        }
        try {
            pro=PhoneTools.getOperatorid(context);//运营商
        } catch (Exception e) {}
        boolean WiFiActive= MyTools.isWiFiActive(context);
        try {
            type=PhoneTools.getPhoneModel();//手机型号
        } catch (Exception e) {}
        try {
            time=System.currentTimeMillis()+"";//毫秒时间戳
        } catch (Exception e) {}
        try {
            net=PhoneTools.getNetMode(context);//网络类型
        } catch (Exception e) {}
        String h="1";
        try {
            h=PhoneTools.getResolutionH(context);//获取屏幕高度
        } catch (Exception e) {}
        String w="1";
        try {
            w=PhoneTools.getResolutionw(context);//获取屏幕宽度
        } catch (Exception e) {}
        String v="3.10.2";
        String os="1";
        try {
            os=PhoneTools.getOS();//获取Android系统版本号
        } catch (Exception e) {}
        try {
            devClass=PhoneTools.getPhoneModel_pinpai();//手机品牌
        } catch (Exception e) {}

        // Same parameters in the same order as the appinit query, so a field added to one event
        // has to be added to the other to keep them alike.
        final String value="appid="+appId+
                "&dev="+dev+
                "&t="+time+
                "&uid="+uid+
                "&type="+type+
                "&net="+net+
                "&pro="+pro+
                "&v="+v+
                "&h="+h+
                "&w="+w+
                "&os=Android"+
                "&osv="+os+
                "&devClass="+devClass+
                "&lon="+""+
                "&lat="+""+
                "&mainVersion=118";

        //明文url
        String url="https://stats.example/event/appclose?"+value;
        Log.e("url", "url"+url);
        OkHttpUtils
                .post()
                .url(url)
                .build()
                .connTimeOut(20*1000)
                .readTimeOut(20*1000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    // Errors are ignored here too, so the close event is not retried.
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        response=new String(response);
                    }
                });

    }
    //点击红色内容上方栏目
    public static void maidian_columnclick(final Context context,String uid,String cname,String separator){
        // Reports a column click with only appid, dev, t, uid, cname and separator; the last three
        // come from the caller unchanged.
        String time="1";
        RequestParams params=HttpUtil.getRequestParams();
        String dev="1";
        // An empty catch leaves dev at "1" if the device-id lookup throws, the same pattern the
        // other article events use.
        try {
            dev=PhoneTools.getIMEI(context);
        } catch (Exception e) {}
        try {
            time=System.currentTimeMillis()+"";
        } catch (Exception e) {}
        // For example uid "7", cname "news" and separator "/" end the query with
        // &uid=7&cname=news&separator=/ after the appid, dev and t pairs.
        final String value="appid="+appId+
                "&dev="+dev+
                "&t="+time+
                "&uid="+uid+
                "&cname="+cname+
                "&separator="+separator
                		;
        final String url="https://stats.example/event/columnclick?"+value;
        Log.e("url", "url"+url);
        OkHttpUtils
                .post()
                .url(url)
                .build()
                .connTimeOut(20*1000)
                .readTimeOut(20*1000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        response=new String(response);
                    }
                });

    }
    //点击文章列表的某项新闻
    public static void maidian_articleclick(final Context context,String uid,String cname,String separator,String aid){
        // Reports a click in an article list; bid is always empty and rt is always online.
        String time="1";
        RequestParams params=HttpUtil.getRequestParams();
        String dev="1";
        try {
            dev=PhoneTools.getIMEI(context);
        } catch (Exception e) {}
        try {
            time=System.currentTimeMillis()+"";
        } catch (Exception e) {}
        final String value="appid="+appId+
                "&dev="+dev+
                "&t="+time+
                "&uid="+uid+
                "&cname="+cname+
                "&separator="+separator+
                "&aid="+aid+
                "&bid="+""+
                "&rt=online";
        String url="https://stats.example/event/articleclick?"+value;
        Log.e("url", "url"+url);
        OkHttpUtils
                .post()
                .url(url)
                .build()
                .connTimeOut(20*1000)
                .readTimeOut(20*1000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    // A failed click report sends no view event, because only onResponse chains
                    // it.
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        response=new String(response);
                        // 点击上报后再上报进入详情
                        try {
                            // On success a view event follows for the same cname and aid, but with
                            // an empty uid and separator "/" in place of the caller's values; any
                            // exception it throws is swallowed so this callback completes.
                            maidian_articleview(context, "", cname, "/", ""+aid);
                        } catch (Exception e) {}
                    }
                });

    }

    //进入文章详情
    public static void maidian_articleview(final Context context,String uid,String cname,String separator,String aid){
        // Reports entering an article's detail page; callers may invoke it directly, and it is
        // also chained from maidian_articleclick, so a caller that calls both after one click
        // produces two view events.
        String time="1";
        RequestParams params=HttpUtil.getRequestParams();
        String dev="1";
        try {
            dev=PhoneTools.getIMEI(context);
        } catch (Exception e) {}
        try {
            time=System.currentTimeMillis()+"";
        } catch (Exception e) {}
        // Uses the same parameter set as articleclick: bid empty and rt fixed to online.
        final String value="appid="+appId+
                "&dev="+dev+
                "&t="+time+
                "&uid="+uid+
                "&cname="+cname+
                "&separator="+separator+
                "&aid="+aid+
                "&bid="+""+
                "&rt=online";
        String url="https://stats.example/event/articleview?"+value;
        Log.e("url", "url"+url);
        OkHttpUtils
                .post()
                .url(url)
                .build()
                .connTimeOut(20*1000)
                .readTimeOut(20*1000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        response=new String(response);
                    }
                });

    }

    //评论
    public static void maidian_articlecomment(final Context context,String uid,String cname,String separator,String aid){
        // Same parameters as the view event, posted to the articlecomment path.
        String time="1";
        RequestParams params=HttpUtil.getRequestParams();
        String dev="1";
        try {
            dev=PhoneTools.getIMEI(context);
        } catch (Exception e) {}
        try {
            time=System.currentTimeMillis()+"";
        } catch (Exception e) {}
        final String value="appid="+appId+
                "&dev="+dev+
                "&t="+time+
                "&uid="+uid+
                "&cname="+cname+
                "&separator="+separator+
                "&aid="+aid+
                "&bid="+""+
                "&rt=online";
        String url="https://stats.example/event/articlecomment?"+value;
        Log.e("url", "url"+url);
        OkHttpUtils
                .post()
                .url(url)
                .build()
                .connTimeOut(20*1000)
                .readTimeOut(20*1000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        response=new String(response);
                    }
                });

    }

    //分享
    public static void maidian_articleshare(final Context context,String uid,String cname,String separator,String aid,String chtype){
        // The share event sends chtype and, unlike the other article events, no bid or rt.
        String time="1";
        RequestParams params=HttpUtil.getRequestParams();
        String dev="1";
        try {
            dev=PhoneTools.getIMEI(context);
        } catch (Exception e) {}
        try {
            time=System.currentTimeMillis()+"";
        } catch (Exception e) {}
        final String value="appid="+appId+
                "&dev="+dev+
                "&t="+time+
                "&uid="+uid+
                "&cname="+cname+
                "&separator="+separator+
                "&aid="+aid+
                "&chtype="+chtype
                ;
        String url="https://stats.example/event/articleshare?"+value;
        Log.e("url", "url"+url);
        // Logs the bare query string in addition to the full URL logged above.
        Log.e("分享埋点参数", "分享埋点参数"+value);
        OkHttpUtils
                .post()
                .url(url)
                .build()
                .connTimeOut(20*1000)
                .readTimeOut(20*1000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    // Share is the one event whose failure and success are both logged, each under
                    // a fixed tag.
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("分享埋点识别", "分享埋点识别");
                    }

                    @Override
                    public void onResponse(String response) {
                        response=new String(response);
                       Log.e("分享埋点成功", "分享埋点成功");
                    }
                });

    }

    //收藏
    public static void maidian_articlefavorite(final Context context,String uid,String cname,String separator,String aid){
        // Same parameters as the view event, posted to the articlefavorite path.
        String time="1";
        RequestParams params=HttpUtil.getRequestParams();
        String dev="1";
        try {
            dev=PhoneTools.getIMEI(context);
        } catch (Exception e) {}
        try {
            time=System.currentTimeMillis()+"";
        } catch (Exception e) {}
        final String value="appid="+appId+
                "&dev="+dev+
                "&t="+time+
                "&uid="+uid+
                "&cname="+cname+
                "&separator="+separator+
                "&aid="+aid+
                "&bid="+""+
                "&rt=online"
                ;
        String url="https://stats.example/event/articlefavorite?"+value;
        Log.e("url", "url"+url);
        OkHttpUtils
                .post()
                .url(url)
                .build()
                .connTimeOut(20*1000)
                .readTimeOut(20*1000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        response=new String(response);
                    }
                });

    }

    //点赞
    public static void maidian_articlelike(final Context context,String uid,String cname,String separator,String aid){
        // Same parameters as the view event, posted to the articlelike path.
        String time="1";
        RequestParams params=HttpUtil.getRequestParams();
        String dev="1";
        try {
            dev=PhoneTools.getIMEI(context);
        } catch (Exception e) {}
        try {
            time=System.currentTimeMillis()+"";
        } catch (Exception e) {}
        final String value="appid="+appId+
                "&dev="+dev+
                "&t="+time+
                "&uid="+uid+
                "&cname="+cname+
                "&separator="+separator+
                "&aid="+aid+
                "&bid="+""+
                "&rt=online"
                ;
        String url="https://stats.example/event/articlelike?"+value;
        Log.e("url", "url"+url);
        OkHttpUtils
                .post()
                .url(url)
                .build()
                .connTimeOut(20*1000)
                .readTimeOut(20*1000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        response=new String(response);
                    }
                });

    }

    //退出文章详情页
    public static void maidian_articlereturn(final Context context,String uid,String cname,String separator,String aid){
        // Reports leaving the detail page with the same parameters as the view event, posted to
        // articlereturn.
        String time="1";
        RequestParams params=HttpUtil.getRequestParams();
        String dev="1";
        try {
            dev=PhoneTools.getIMEI(context);
        } catch (Exception e) {}
        try {
            time=System.currentTimeMillis()+"";
        } catch (Exception e) {}
        final String value="appid="+appId+
                "&dev="+dev+
                "&t="+time+
                "&uid="+uid+
                "&cname="+cname+
                "&separator="+separator+
                "&aid="+aid+
                "&bid="+""+
                "&rt=online"
                ;
        String url="https://stats.example/event/articlereturn?"+value;
        Log.e("url", "url"+url);
        OkHttpUtils
                .post()
                .url(url)
                .build()
                .connTimeOut(20*1000)
                .readTimeOut(20*1000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        response=new String(response);
                    }
                });

    }

    //搜索
    public static void maidian_articlesearch(final Context context,String uid,String word){
        // Reports a search; word is appended as given, so the caller controls how it is encoded.
        String time="1";
        RequestParams params=HttpUtil.getRequestParams();
        String dev="1";
        try {
            dev=PhoneTools.getIMEI(context);
        } catch (Exception e) {}
        try {
            time=System.currentTimeMillis()+"";
        } catch (Exception e) {}
        final String value="appid="+appId+
                "&dev="+dev+
                "&t="+time+
                "&uid="+uid+
                "&word="+word
                ;
        String url="https://stats.example/event/articlesearch?"+value;
        Log.e("url", "url"+url);
        OkHttpUtils
                .post()
                .url(url)
                .build()
                .connTimeOut(20*1000)
                .readTimeOut(20*1000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        response=new String(response);
                    }
                });

    }

    //内容播放统计
    public static void maidian_mediaplay(final Context context,String uid,String aid,String mediaNmae,String mediaUrl,String coverPic,String createTime,String eventType,String progress,String duration){
        // Reports a playback event; progress, duration and createTime are forwarded as strings in
        // whatever units the caller supplies.
        String time="1";
        RequestParams params=HttpUtil.getRequestParams();
        String dev="1";
        try {
            dev=PhoneTools.getIMEI(context);
        } catch (Exception e) {}
        try {
            time=System.currentTimeMillis()+"";
        } catch (Exception e) {}
        // The argument mediaNmae is sent under the key mediaName, and mediaType is always mp4
        // whatever mediaUrl points to.
        final String value="appid="+appId+
                "&dev="+dev+
                "&t="+time+
                "&uid="+uid+
                "&aid="+aid+
                "&mediaName="+mediaNmae+
                "&mediaUrl="+mediaUrl+
                "&mediaType="+"mp4"+
                "&coverPic="+coverPic+
                "&createTime="+createTime+
                "&eventType="+eventType+
                "&progress="+progress+
                "&duration="+duration
                ;
        final String url="https://stats.example/event/mediaplay?"+value;
        Log.e("url", "url"+url);
        OkHttpUtils
                .post()
                .url(url)
                .build()
                .connTimeOut(20*1000)
                .readTimeOut(20*1000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    // Playback errors are ignored like the other events, so a failed report is not
                    // repeated.
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        response=new String(response);
                    }
                });

    }
}
