/*
 * Shows an order-confirmation screen for redeeming a goods item with points and posts the
 * redemption to the server. The goods name, count, unit price and ID arrive as intent extras;
 * onCreate finds the views, then reads those extras and shows the total. The radio group decides
 * between self-pickup and mailing, which switches the extra address cards and the exctype sent.
 * Tapping the card opens a confirm dialog whose OK button runs the field checks and the HTTP post,
 * and each known server reply becomes a toast. The logged-in user is reloaded from shared
 * preferences on every resume, so the request uses the latest stored identity.
 */
package com.solsalia.precom.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SystemBarTintManager;
import com.solsalia.precom.util.T;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import me.drakeet.materialdialog.MaterialDialog;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * Handles clicks for both the confirm card and the back area through the one onClick switch on
 * view ID.
 */
public class ConfirmedActivity extends AppCompatActivity implements View.OnClickListener{

    private int TitleBarColor = R.color.main;

    private CardView cv_remark;
    private CardView cv_address;

    private RadioGroup radioGroup;

    /**
     * Delivery mode sent as exctype: 0 for self-pickup, 1 for mailing; it starts at 0 until a
     * radio button is checked.
     */
    private  int exctype=0;

    private File cacheDir;

    RelativeLayout top_blck;

    private CardView cardView;
    private Context context;
    private Dialog progressDialog = null;

    private EditText remark;
    private EditText phone ;
    private EditText address ;
    private EditText acreage ;
    private TextView rcvBlind_num;
    private TextView rcvBlind_name;

    private EditText name;

    private TextView shop_price;

    /**
     * Total points shown and quoted in the dialog, computed once in getDate as unit price times
     * count.
     */
    int sumPrice;

    View shop_line;

    View shop_line1;

    private SharedPreferences sharedPreferences;
    private Userinfo userinfo;

    String goodsName;
    int goodsNum;
    int goodsPrice;
    int goodsID;

    /**
     * Any change of the checked button re-reads its label through setText, which updates exctype
     * and the card visibility.
     */
    RadioGroup.OnCheckedChangeListener mylistener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            setText();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmed);
        context = this;

        // The status bar tint is set before the views are found, and getDate must follow
        // initTitleBar because it writes into views that initTitleBar finds.
        TabColor(TitleBarColor);
        initTitleBar();
        getDate();
    }

    /**
     * Finds every view the rest of the screen uses and wires the two click targets and the radio
     * listener; any later method that touches these fields relies on this having run.
     */
    private void initTitleBar() {
        top_blck = (RelativeLayout) findViewById(R.id.top_blck);
        rcvBlind_name=(TextView)findViewById(R.id.shop_name);
        rcvBlind_num=(TextView)findViewById(R.id.shop_num);
        shop_price=(TextView)findViewById(R.id.shop_price);
        cv_remark=(CardView)findViewById(R.id.cv_remark);
        cv_address=(CardView)findViewById(R.id.cv_address);

        //两条灰色分隔线
        shop_line=findViewById(R.id.shop_line);
        shop_line1=findViewById(R.id.shop_line1);
        name=(EditText)findViewById(R.id.name);
        remark=(EditText)findViewById(R.id.remark);
        radioGroup=(RadioGroup)findViewById(R.id.radioGroup);
        //选择自提时 地址和邮编不显示
        phone=(EditText)findViewById(R.id.phone);
        address=(EditText)findViewById(R.id.address);

        cardView =(CardView)findViewById(R.id.cardview);
        cardView.setOnClickListener(this);
        top_blck.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(mylistener);

        // One loading dialog is built here and reused: getNewExc shows it and every exit path
        // dismisses it.
        progressDialog = new Dialog(context, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("卖力加载中");
    }
    /**
     * Reads the four extras passed in and fills the name, count and total views.
     */
    private void getDate()
    {
        goodsName=this.getIntent().getExtras().getString("goodsName");
        goodsNum=this.getIntent().getExtras().getInt("goodsNum");
        goodsPrice=this.getIntent().getExtras().getInt("goodsPrice");
        goodsID=this.getIntent().getExtras().getInt("goodsID");//传入的商品ID
        // For example, a unit price of 50 and a count of 3 give 150, shown as the total and used
        // in the dialog text.
        sumPrice=goodsPrice*goodsNum;

        rcvBlind_name.setText(goodsName);
        rcvBlind_num.setText("X" + String.valueOf(goodsNum));
        shop_price.setText(String.valueOf(sumPrice));
    }

    /**
     * Restores the logged-in user from the JSON stored under loginUser; if that is blank, userinfo
     * keeps its old value, which may be null.
     */
    private void getUser_2() {
        sharedPreferences = SPUtils.get(context);
        String loginUserStr = sharedPreferences.getString("loginUser", "");
        if (StringUtils.isNotBlank(loginUserStr)) {
            userinfo = JSON.parseObject(loginUserStr, Userinfo.class);
        }
    }
    /**
     * Chooses the mode by comparing the checked button's label text, so the layout labels must
     * match these two strings exactly; any other label leaves exctype and visibility unchanged.
     */
    private void setText(){

        RadioButton rb = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
        int id = radioGroup.getCheckedRadioButtonId();
        String str = rb.getText().toString();
        // Self-pickup hides the remark and address cards and both divider lines, so those fields
        // are not checked before sending.
        if(str.equals("自提"))
        {
            exctype = 0;
            cv_remark.setVisibility(View.GONE);
            cv_address.setVisibility(View.GONE);
            shop_line.setVisibility(View.GONE);
            shop_line1.setVisibility(View.GONE);
        }
        else if(str.equals("邮寄"))
        {
            exctype =1;
            //处理显示效果
            cv_remark.setVisibility(View.VISIBLE);
            cv_address.setVisibility(View.VISIBLE);
            shop_line.setVisibility(View.VISIBLE);
            shop_line1.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Only on KitKat and later: makes the status bar translucent and paints a tint view in the
     * given color resource behind it.
     */
    private void TabColor(int color)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            setTranslucentStatus(true);
            SystemBarTintManager mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setStatusBarTintResource(color);//通知栏所需颜色
        }
    }
    /**
     * Sets or clears only the translucent-status bit in the window flags, leaving all other flags
     * unchanged.
     */
    private void setTranslucentStatus(boolean on)
    {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    /**
     * 提交商品兑换
     */
    private void getNewExc() {
        // The dialog is shown before the checks, so every check that fails below must dismiss it
        // before returning.
        progressDialog.show();
        RequestParams params = HttpUtil.getRequestParams();
        String url = MyTools.getRequestURL(getString(R.string.excGoods));

        final String excname = name.getText().toString();
        final String telnum = phone.getText().toString();
        final String exczipc = remark.getText().toString();
        final String addr = address.getText().toString();
        final int excnum = goodsNum;

        // userid and sn are added only when a stored user was loaded; otherwise the request goes
        // without them.
        if (userinfo != null) {
            params.put("userid", userinfo.getId());
            params.put("sn", userinfo.getSn());
        }
        // Checks run in a fixed order of count, goods ID, name and phone, then address and
        // postcode for mailing; the first failure shows its message and stops before any request
        // is made.
        if (excnum > 0) {
            params.put("excnum", excnum);//兑换数量不能为0
        }
        else
        {
            T.show(this,"兑换数量不足",1);
            progressDialog.dismiss();
            return;
        }
        if(goodsID>0)
            params.put("goodsid", goodsID);//对应的商品的唯一性编号
        else
        {
            T.show(this,"兑换商品不存在",1);
            progressDialog.dismiss();
            return;
        }

        // exctype is always sent, taken from the last radio change, or 0 if none happened.
        params.put("exctype", exctype);

        if (StringUtils.isNotBlank(excname)) {
            params.put("username",excname);
        }
        else
        {
            T.show(this,"请输入姓名",1);
            progressDialog.dismiss();
            return;
        }
        if (StringUtils.isNotBlank(telnum)) {
            params.put("telphone", telnum);
        }
        else
        {
            T.show(this,"请输入联系电话",1);
            progressDialog.dismiss();
            return;
        }
        //判断领奖方式 0-自提 1-邮寄
        if (exctype == 1) {

            // Mailing needs both an address and the text of the remark field, which is sent as the
            // postcode exczipc.
            if (StringUtils.isNotBlank(addr)) {
                params.put("excaddr", addr);
            }
            else
            {
                T.show(this,"请输入联系地址",1);
                progressDialog.dismiss();
                return;
            }
            if (StringUtils.isNotBlank(exczipc)) {
                params.put("exczipc",exczipc );
            }
            else
            {
                T.show(this,"请输入邮编",1);
                progressDialog.dismiss();
                return;
            }
        }

        // The server answers with a plain code string; each known code dismisses the dialog and
        // shows its matching message.
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the reply with the platform default charset before comparing it with the
                // codes.
                String result = new String(responseBody);

                if( result.equals("8001"))
                {
                    progressDialog.dismiss();
                    Toast.makeText(context,"商品数量不能小于0",Toast.LENGTH_SHORT).show();//以上为服务器返回值
                }
                else if(result.equals("8002"))
                {
                    progressDialog.dismiss();
                    Toast.makeText(context,"商品不存在或已下架",Toast.LENGTH_SHORT).show();
                }
                else if(result.equals("8003"))
                {
                    progressDialog.dismiss();
                    Toast.makeText(context,"商品库存不足",Toast.LENGTH_SHORT).show();
                    // Out of stock closes the screen as well, like success; the other error codes
                    // keep it open so the user can edit and retry.
                    finish();
                }
                else if(result.equals("8004"))
                {
                    progressDialog.dismiss();
                    Toast.makeText(context,"领奖信息填写不完整",Toast.LENGTH_SHORT).show();
                }
                else if(result.equals("8005"))
                {
                    progressDialog.dismiss();
                    Toast.makeText(context,"积分不足",Toast.LENGTH_SHORT).show();
                }
                else if(result.equals("0"))
                {
                    progressDialog.dismiss();
                    Toast.makeText(context,"兑换成功",Toast.LENGTH_SHORT).show();
                    finish();//兑换成功后关闭页面
                }
                else if(result.equals("1202"))
                {
                    progressDialog.dismiss();
                    Toast.makeText(context,"用户登录过期,请重新登录",Toast.LENGTH_SHORT).show();
                }
            }

            // Any transport failure or error status ends up here and is reported as a network
            // timeout.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                Toast.makeText(context,"网络超时",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Kept as a field so the dialog's own button listeners can dismiss it.
     */
    MaterialDialog mMaterialDialog;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cardview:
                // Builds the prompt from goods name, count and the precomputed total, e.g. a count
                // of 3 costing 150 points.
                String dialogText = "兑换"+goodsName+ goodsNum + "件花费"+ sumPrice +"积分,是否兑换?";

                mMaterialDialog = new MaterialDialog(this);
                mMaterialDialog.setTitle("提示")
                        .setMessage(dialogText)
                        //这里是点击确定后的逻辑
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The request is started before the dialog is closed; the loading
                                // dialog then takes over while the post runs.
                                getNewExc();
                                mMaterialDialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.top_blck:
                this.finish();
                break;
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Reports the page start and resume to the Umeng analytics agent.
        MobclickAgent.onPageStart("商品详情");
        MobclickAgent.onResume(this);
        // Reloading the user here means a login done elsewhere while this screen was paused is
        // picked up before the next submit.
        getUser_2();
    }
}
