/*
 * Bridges JavaScript in a WebView to native screens: each @JavascriptInterface method takes string
 * arguments from the page and starts an activity, stores text in static fields of the news detail
 * screens, clicks the host screen's share button, or shows a report dialog. Methods that touch
 * views post their work with runOnUiThread, because bridge calls arrive on a WebView thread rather
 * than the UI thread. openNews parses its arguments, and initDate then fetches the full news item
 * over HTTP and picks the target screen from the requested type and the item's newstype. The
 * logged-in user, read from shared preferences when the object is built, adds a user id to that
 * request.
 */
package com.solsalia.precom.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.NewsLinkActivity;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.ImageShowActivity;
import com.solsalia.precom.activity.NewsDetail;
import com.solsalia.precom.activity.NewsDetailN;
import com.solsalia.precom.activity.NewsProjectActivity;
import com.solsalia.precom.activity.PhtotActivity;
import com.solsalia.precom.activity.clh.NewsDetailClh;
import com.solsalia.precom.entity.NewsTop;
import com.solsalia.precom.entity.Userinfo;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * The context must be an Activity for shareTo and report, which cast it; the other methods only
 * need a plain Context.
 */
public class jsInterface {
    private Context context;
    NewsTop news;
    Userinfo customer;
    /**
     * Holds the item parsed by the latest initDate response; each successful response overwrites
     * it.
     */
    NewsTop news2;
    private SharedPreferences sharedPreferences;

    public jsInterface(Context context) {
        this.context = context;
        // The user is read only here, so a login that happens after construction is not seen until
        // a new instance is created.
        getUser();
    }

    public jsInterface(Context context, NewsTop news) {
        this.context = context;
        this.news = news;
        getUser();
    }

    @JavascriptInterface
    public void openImage(String image, String infos) {//打开图文详情页面
        // Splits on commas without trimming, so "a, b" gives "a" and " b"; trailing empty entries
        // are dropped, an empty string gives a list holding one empty string, and a null argument
        // throws.
        String[] split = infos.split(",");

        ArrayList<String> pics = new ArrayList<String>();
        for (String imgs : split) {
            pics.add(imgs);
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("infos", pics);
        intent.putExtra("image",image);
        intent.setClass(context, ImageShowActivity.class);
        intent.putExtra("isNews", true);
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);


    }
    @JavascriptInterface
    public void getWords(String txt){
        Log.e("获取文本","获取文本"+txt);
        // The text goes into static fields of all three detail screens, so whichever one is
        // showing can read it later; each call overwrites the previous value.
        NewsDetail.txt = txt;
        NewsDetailN.txt = txt;
        NewsDetailClh.txt = txt;

    }


    @JavascriptInterface
    public void shareTo(String info){
        // info names a platform ("fir", "wx", "sina"); the host screen's share button opens its
        // share board, which offers them.
        final Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // performClick runs the button's own click listener, as if the user had tapped it.
                activity.findViewById(R.id.top_img).performClick();
            }
        });
    }


    @JavascriptInterface
    public void report() {//举报
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initDialog_queren();
            }
        });
    }

    private String title = "";
    private String text = "";
    private String url = "http://news.example/";
    private String imgUrl = "";


    @JavascriptInterface
    public void openNews(String newsId, String type, String allowComment) {


        // Integer.valueOf throws NumberFormatException on null or non-numeric input, so a
        // malformed call fails here before any request is sent.
        int picture = Integer.valueOf(type);


        // The last argument is always 0 from this path and reaches the photo screen as its IsNews
        // extra.
        initDate(Integer.valueOf(newsId), picture, Integer.valueOf(allowComment), 0);


    }

    /**
     * Posts the news id to the getNewsByID endpoint, then starts one screen on success: type 1
     * always opens the photo screen, and any other type is routed by the server's newstype.
     */
    private void initDate(final int id, final int type,
                          final int allowcomm, final int ISNEWS) {
        RequestParams params = HttpUtil.getRequestParams();
        String requestUrl = MyTools.getRequestURL(context.getResources()
                .getString(R.string.getNewsByID));
        params.put("newsid", id);
        // The user id is sent only when a login was stored; anonymous requests carry the news id
        // alone.
        if (customer != null) {
            params.put("userid", customer.getId());
        }
        HttpUtil.post(requestUrl, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

                String result = new String(arg2);
                // A blank body or an empty JSON array counts as no result, and nothing is opened.
                if (StringUtils.isNotBlank(result) && !result.equals("[]")) { // 获取数据
                    news2 = JSON.parseObject(result,
                            NewsTop.class);


                    if (news2 != null) {
                        // 跳转逻辑
                        if (type == 1) {


                            // For example, openNews("12", "1", "0") lands here whatever the item's
                            // newstype is, passing id 12 and allowcomm 0 from the page.
                            Intent intent = new Intent(context,
                                    PhtotActivity.class);
                            intent.putExtra("news", news2);
                            intent.putExtra("id", id);
                            intent.putExtra("IsNews",
                                    ISNEWS);
                            intent.putExtra("allowcomm", allowcomm);
                            context
                                    .startActivity(intent);


                        } else {
                            // Newstype 3 and 4 take their id and allowcomm from the server's item,
                            // while the detail and photo screens use the values passed in by the
                            // page.
                            if (news2.getNewstype() == 3) {

                                Intent intent = new Intent(
                                        context,
                                        NewsProjectActivity.class);
                                intent.putExtra("isFromMain", false);
                                intent.putExtra("news", news2);
                                intent.putExtra("id",
                                        news2.getId());
                                intent.putExtra(
                                        "allowcomm",
                                        news2.getAllowcomm());
                                context
                                        .startActivity(intent);

                            } else if (news2.getNewstype() == 4) {

                                Intent intent = new Intent(
                                        context,
                                        NewsLinkActivity.class);
                                intent.putExtra("isFromMain", false);
                                intent.putExtra("news", news2);
                                intent.putExtra("id",
                                        news2.getId());
                                intent.putExtra(
                                        "allowcomm",
                                        news2.getAllowcomm());
                                context
                                        .startActivity(intent);

                            } else {
                                Intent intent = new Intent(
                                        context,
                                        NewsDetail.class);

                                intent.putExtra("isFromMain", false);
                                intent.putExtra("news", news2);

                                intent.putExtra("id", id);
                                intent.putExtra("allowcomm",
                                        allowcomm);
                                context
                                        .startActivity(intent);
                            }
                        }

                    }


                }
            }

            // Network or server failures are ignored: no screen opens and the page gets no
            // feedback.
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
            }
        });
    }

    private void getUser() {
        sharedPreferences = SPUtils.get(context);
        // The stored value is the user as a JSON string; when it is blank, customer stays null.
        String loginUser = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(loginUser)) {
            customer = JSON.parseObject(loginUser, Userinfo.class);
        }
    }

    private Dialog mShareDialog;

    @JavascriptInterface
    public void openCircleByID(String circleInfo){//圈子详情页面

        if(circleInfo.equals(0)){


        }


    }

    @JavascriptInterface
    public void openCricle(String circleInfo){//圈子主页


    }
    /**
     * 弹出举报 Dialog
     */
    private void initDialog_queren() {
        // The dialog is held in a field so the cancel listener below can dismiss it.
        mShareDialog = new Dialog(context, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        // Besides the cancel button, back or a touch outside the dialog also closes it.
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.detail_pingjia_animation);
        View v = View.inflate(context, R.layout.jubao_popwindow, null);
        Button define = (Button) v.findViewById(R.id.sign_define);
        EditText editText = (EditText) v.findViewById(R.id.sign_et);
        define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



            }
        });
        Button cancle = (Button) v.findViewById(R.id.sign_cancle);

        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mShareDialog.dismiss();

            }
        });
        // Keeps the window from resizing or panning when the keyboard opens for the text field.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        window.setContentView(v);
        window.setLayout(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        mShareDialog.show();
    }


}
