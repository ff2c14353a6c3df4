/*
 * A points-shop goods page. onResume fetches the item by "id" each time the screen comes forward,
 * and showShop fills the views and clamps the chosen quantity to the stock. The minus and plus
 * buttons move the quantity between 1 and the stock. Exchange checks the stock and the login, then
 * passes name, quantity, points and id to ConfirmedActivity. shop is null until the first reply,
 * so the handlers that need it check for that first.
 */
package com.solsalia.precom.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.entity.ShopDetailEntity;
import com.solsalia.precom.tools.StatusBarUtil;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.T;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 积分商城 商品详情 (extra "id" the goods): picture, name, points, stock and description; the user
 * picks how many and goes on to ConfirmedActivity to exchange them.
 */
public class ShopDetailActivity extends Activity implements View.OnClickListener {

    /** One goods item by "goodsid", as ShopDetailEntity. */
    private static final String GOODS_DETAIL = "/app/other/goodsDetail";

    private Context context;
    private TextView tv_text;
    private ImageView iv_shop_img;
    private TextView tv_shop_name;
    private TextView tv_shop_price;
    private TextView tv_shop_surnum;
    private TextView tv_shop_descript;
    private TextView tv_shop_num;
    private int id;
    /**
     * Holds the latest reply. Each fetch replaces it, which can lower the stock the quantity is
     * checked against.
     */
    private ShopDetailEntity shop;
    /** How many to exchange: 1 up to the stock. */
    private int num = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        context = this;
        StatusBarUtil.setStatusColor(this, getResources().getColor(MC.titleColor));
        // With no extra the goods id defaults to 0 and is sent as is.
        id = getIntent().getIntExtra("id", 0);

        tv_text = (TextView) findViewById(R.id.tv_text);
        iv_shop_img = (ImageView) findViewById(R.id.iv_shop_img);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_shop_price = (TextView) findViewById(R.id.tv_shop_price);
        tv_shop_surnum = (TextView) findViewById(R.id.tv_shop_surnum);
        tv_shop_descript = (TextView) findViewById(R.id.tv_shop_descript);
        tv_shop_num = (TextView) findViewById(R.id.tv_shop_num);
        ((RelativeLayout) findViewById(R.id.top_blck)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_shop_minus)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_shop_add)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_shop_exc)).setOnClickListener(this);
        tv_text.setText("商品详情");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Again after an exchange, which lowers the stock.
        getDetail();
    }

    private void getDetail() {
        RequestParams params = HttpUtil.getRequestParams();
        params.put("goodsid", id);
        // Sent from onResume, so leaving and coming back always shows the current stock and price.
        HttpUtil.post(MyTools.getRequestURL(GOODS_DETAIL), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                // An empty body or an empty JSON array counts as missing goods. In that case shop
                // keeps any earlier value and the views are left as they were.
                if (StringUtils.isNotBlank(json) && !json.equals("[]")) {
                    shop = JSON.parseObject(json, ShopDetailEntity.class);
                    showShop();
                } else {
                    T.showShort(context, "商品不存在");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                T.showShort(context, "网络异常");
            }
        });
    }

    private void showShop() {
        tv_shop_name.setText(shop.getGoodsname());
        tv_shop_price.setText(String.valueOf(shop.getExcbp()));
        tv_shop_surnum.setText("剩余" + shop.getSurnum() + "件");
        // The description is HTML text and is rendered with its formatting. A missing description
        // shows empty.
        tv_shop_descript.setText(shop.getDescript() == null ? "" : Html.fromHtml(shop.getDescript()));
        // headimg lists the pictures, comma separated; the first one is shown.
        if (StringUtils.isNotBlank(shop.getHeadimg())) {
            Glide.with(context).load(MyTools.getRequestURL(shop.getHeadimg().split(",")[0])).into(iv_shop_img);
        }
        // Keeps the chosen quantity within the stock after each load. Example: num 5 and stock 3
        // give 3. Stock 0 gives min(5, 0) = 0, then max(1, 0) = 1, so the field never shows 0.
        num = Math.max(1, Math.min(num, shop.getSurnum()));
        tv_shop_num.setText(String.valueOf(num));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_blck:
                finish();
                break;
            case R.id.tv_shop_minus:
                // Never goes below 1.
                if (num > 1) {
                    num--;
                    tv_shop_num.setText(String.valueOf(num));
                }
                break;
            case R.id.tv_shop_add:
                // Before the first load shop is null, and the plus button shows the out-of-stock
                // toast.
                if (shop != null && num < shop.getSurnum()) {
                    num++;
                    tv_shop_num.setText(String.valueOf(num));
                } else {
                    T.showShort(context, "库存不足");
                }
                break;
            case R.id.tv_shop_exc:
                exchange();
                break;
        }
    }

    /**
     * Taps before the goods have loaded are ignored.
     */
    private void exchange() {
        if (shop == null) {
            return;
        }
        // Sold-out goods are refused before the login check.
        if (shop.getSurnum() <= 0) {
            T.showShort(context, "该商品已兑完");
            return;
        }
        // A logged-out user is sent to Login with request code 7. The exchange does not go ahead,
        // so the user taps again after logging in.
        if (!MyTools.isLogin(context)) {
            startActivityForResult(new Intent(context, Login.class), 7);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            return;
        }
        // The quantity and the per-item points go through separately. This screen does not compute
        // a total.
        Intent intent = new Intent(context, ConfirmedActivity.class);
        intent.putExtra("goodsName", shop.getGoodsname());
        intent.putExtra("goodsNum", num);
        intent.putExtra("goodsPrice", shop.getExcbp());
        intent.putExtra("goodsID", shop.getId());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
