/*
 * Shows an about screen. onCreate binds the views and sets fixed header text, then posts a request
 * whose JSON reply is parsed into an AboutEntity to fill the description, address and phone views.
 * Tapping the top bar closes the screen.
 */
package com.solsalia.precom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solsalia.precom.entity.AboutEntity;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Options;
import com.solsalia.precom.util.SetImg;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;

public class ABoutActivity extends Activity implements View.OnClickListener {
    private Context mContext;
    private TextView context, tv_text, area, add;
    private ImageView iv_img;
    private RelativeLayout top_blck;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions useroptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        mContext = this;
        useroptions = Options.getListOptions();
        initView();
        // The request is sent after initView because its callback writes into the text views that
        // initView looks up.
        getDate();
    }

    private void initView() {
        iv_img = (ImageView) findViewById(R.id.iv_img);
        context = (TextView) findViewById(R.id.context);
        area = (TextView) findViewById(R.id.area);
        add = (TextView) findViewById(R.id.add);
        top_blck = (RelativeLayout) findViewById(R.id.top_blck);
        top_blck.setOnClickListener(this);
        tv_text = (TextView) findViewById(R.id.tv_text);
        tv_text.setText("关于示例");
        area.setText("000-00000000");
        SetImg.setImage(iv_img);
    }

    private void getDate() {
        String url = MyTools.getRequestURL(getString(R.string.about));
        HttpUtil.post(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                // The body is decoded with the platform default charset before fastjson parses it.
                // A null parse result leaves the views as initView set them.
                String json = new String(arg2);
                AboutEntity entity = JSON.parseObject(json, AboutEntity.class);
                if (entity != null) {
                    context.setText(entity.getDescript());
                    add.setText(entity.getAddress());
                    area.setText(entity.getPhone());
                    area.setText("000-00000000");
                }
            }

            // Transport failures are ignored, so the screen keeps the text set in initView.
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                    Throwable arg3) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the top bar is registered with this listener in initView, so any other id falls to
        // the default branch.
        switch (v.getId()) {
            case R.id.top_blck:
                finish();
                break;
            default:
                break;
        }
    }
}
