/*
 * Shows a news item's comment page in a WebView and lets a logged-in user post a new comment to
 * it. onCreate reads the stored login user, builds the comment page address from the news id in
 * the launching intent, then loads that address into the WebView. The order matters because the
 * address includes the user id only when a user was found. The submit button posts the text with
 * the user's id and sn. On a "0" reply the input is cleared and the page reloaded so the new
 * comment appears, while the back bar finishes the activity.
 */
package com.solsalia.precom.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.KeyBoardUtils;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.T;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class NewsCommActivity  extends Activity implements View.OnClickListener {
    private RelativeLayout top_blck;
    private TextView tv_text;
    /**
     * Comment page address built by getDate and loaded by initView; it is null until getDate runs.
     */
    String Commurl;
    private Context context;
    private LinearLayout laout;
    private EditText etInputComm;
    private Button btnSubmit;
    /**
     * News id from the launching intent; it is 0 when the extra is absent, which submit treats as
     * a missing news item.
     */
    private int id;
    private WebView wb;
    /**
     * Stays null when no login is stored; getDate and submit both branch on that.
     */
    private Userinfo userinfo;
    private SharedPreferences sharedPreferences;
    private String Url;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_comm);
        context = this;
        initTitleBar();
        // getUser_2 must run before getDate, which reads userinfo, and getDate before initView,
        // which loads Commurl.
        getUser_2();
        getDate();
        initView();
    }
    private void initTitleBar() {
        top_blck=(RelativeLayout)findViewById(R.id.top_blck);
        tv_text=(TextView)findViewById(R.id.tv_text);
        tv_text.setText("评论详情");
        top_blck.setOnClickListener(this);
        btnSubmit = (Button) findViewById(R.id.newsDetail_btnSubmit);
        btnSubmit.setOnClickListener(this);
        etInputComm = (EditText) findViewById(R.id.newsDetail_etInputComm);
        laout = (LinearLayout) findViewById(R.id.newsDetail_rltWriteComm);
        etInputComm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The keyboard follows the input box's focus: shown on gaining it, hidden on
                // losing it.
                if (b)
                    KeyBoardUtils.openKeybord(laout, context);
                else
                    KeyBoardUtils.closeKeybord(laout, context);
            }
        });
    }
    /**
     * 获取保存在本地的用户信息
     */
    private void getUser_2() {
        sharedPreferences= SPUtils.get(context);
        String loginUser= sharedPreferences.getString("loginUser","");	//获取用户信息
        // A blank or missing entry leaves userinfo null, so the user is treated as logged out
        // everywhere else.
        if (StringUtils.isNotBlank(loginUser))
        {
            userinfo= JSON.parseObject(loginUser,Userinfo.class);
        }
    }
    /**
     * 拼接评论页面的地址
     */
    private void getDate() {
        Intent intent = getIntent();
        // The intent must carry extras; getInt gives 0 when the id key is missing.
        id = intent.getExtras().getInt("id");		//新闻id

        StringBuffer stringBuffer = new StringBuffer();
        // With news id 42 and user id 7 this yields the getRequestURL prefix followed by
        // /app/news/toImgsNewsComm?newsid=42&userid=7; without a user the &userid part is left
        // off.
        if (null != userinfo)
        {
            int userid = userinfo.getId();
            Commurl = stringBuffer
                   .append(MyTools.getRequestURL(""))
                    .append("/app/news/toImgsNewsComm?newsid=")
                    .append(id).append("&")
                    .append("userid=")
                    .append(userid)
                    .toString()
            ;
        }
        else
        {
            Commurl = stringBuffer
                   .append(MyTools.getRequestURL(""))
                    .append("/app/news/toImgsNewsComm?newsid=")
                    .append(id)
                    .toString()
            ;
        }
    }
    /**
     * 点击发布按钮，提交数据到服务器
     */
    private void submit() {
        // validate
        if (etInputComm.length()<=0) {
            // Only truly empty input stops here; whitespace-only text passes because the length
            // check runs before trim.
            T.showShort(context, "你确定不说点什么吗？");
            return;
        }
        RequestParams params= HttpUtil.getRequestParams();
        // Checks run in order, first logged in and then a positive news id; each failure shows its
        // own message and sends no request.
        if (null != userinfo)
        {
            params.put("userid",userinfo.getId());
            params.put("sn",userinfo.getSn());
            if (id > 0)
            {
                params.put("newsid", id);
                // Content is trimmed before sending, so surrounding spaces never reach the server.
                params.put("content", etInputComm.getText().toString().trim());
                HttpUtil.post(MyTools.getRequestURL(context.getString(R.string.addNewsComment)), params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        String response=new String(bytes);
                        // A blank body or the text [] is handled like a network failure and shows
                        // the same message as onFailure.
                        if (StringUtils.isNotBlank(response) && !response.equals("[]"))
                        {
                            // Each known reply code maps to its own message; any other non-blank
                            // reply shows nothing and leaves the input untouched.
                            if (response.equals("1202"))
                            {
                                T.showShort(NewsCommActivity.this.context,"用户未登录");
                            }
                            else if (response.equals("1001"))
                            {
                                T.showShort(NewsCommActivity.this.context,"用户不存在");
                            }
                            else if (response.equals("1102"))
                            {
                                T.showShort(NewsCommActivity.this.context,"账号已锁定");
                            }
                            else if (response.equals("3001"))
                            {
                                T.showShort(NewsCommActivity.this.context,"新闻不存在");
                            }
                            else if (response.equals("3002"))
                            {
                                T.showShort(NewsCommActivity.this.context,"评论内容不存在");
                            }
                            else if (response.equals("9999"))
                            {
                                T.showShort(NewsCommActivity.this.context,"抱歉，您输入的内容包含敏感词汇");
                            }
                            else  if (response.equals("0"))
                            {
                                // On code 0 the keyboard is hidden, the input cleared and the
                                // WebView reloaded so the posted comment is listed.
                                KeyBoardUtils.closeKeybord(laout, context);
                                etInputComm.setText("");
                                wb.reload();
                                T.showShort(NewsCommActivity.this.context, "回复成功！");
                            }
                        }
                        else
                        {
                            T.showShort(NewsCommActivity.this.context, "请求操时！");
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        T.showShort(NewsCommActivity.this.context, "请求操时！");
                    }
                });

            }
            else T.showShort(context, "回复的新闻不存在！");
        }

        else
            T.showShort(context,"亲！登录后才能回复喔！");
    }
    private void initView() {
        wb = (WebView) findViewById(R.id.jumpto_wv);
        WebSettings ws = wb.getSettings();
        // Script, pop-ups, file access, DOM storage and geolocation are enabled for the
        // server-rendered comment page.
        ws.setJavaScriptEnabled(true);  //设置支持js
        ws.setJavaScriptCanOpenWindowsAutomatically(true);  //设置允许JS弹窗
        ws.setAllowFileAccess(true);  //设置可以访问文件

        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);  //支持内容重新布局
        ws.setSupportZoom(true);  //支持缩放
        ws.setBuiltInZoomControls(true);  //启用内置缩放装置
        ws.setUseWideViewPort(true);
        ws.setSupportMultipleWindows(false);  //多窗口
        ws.setAppCacheEnabled(true);  //设置支持离线缓存
        ws.setDomStorageEnabled(true);
        ws.setGeolocationEnabled(true);  //启用地理定位

        ws.setAppCacheMaxSize(Long.MAX_VALUE);
        ws.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // LOAD_NO_CACHE makes every load, including the reload after a successful post, fetch
        // fresh content from the server.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wb.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // An empty HTML document is loaded before the real address.
        wb.loadData("", "text/html", null);

        // Commurl must already be set by getDate, which is why initView runs last in onCreate.
        wb.loadUrl(Commurl);
    }
    @Override
    public void onClick(View view) {
        // Only the submit button and the back bar are handled; clicks on any other view do
        // nothing.
        switch (view.getId()) {
            case R.id.newsDetail_btnSubmit:
                submit();
                break;
            case R.id.top_blck:
                finish();
                break;
        }
    }
}
