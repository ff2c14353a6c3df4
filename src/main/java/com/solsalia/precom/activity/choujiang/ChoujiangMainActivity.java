/*
 * Runs a spinning prize-wheel draw. onCreate reads the first entry of the static list, which must
 * be filled before launch. From it, onCreate sets the background and wheel images, the winners
 * ticker and the remaining-draw count, and wires the spin button. A tap with draws left calls
 * choujiang, which posts the draw request; the reply's code picks the prize slot, choujiangdonghua
 * spins the wheel to that slot and getRaffleList refreshes the count text. The choujiangkz flag is
 * 1 from the request until the reply fails, is rejected or the spin ends, and taps in between are
 * ignored. When a spin ends on a real prize, initPopupWindow1 shows that prize with a link to the
 * prize page.
 */
package com.solsalia.precom.activity.choujiang;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.choujiang.bean.ChoujianXinxi;
import com.solsalia.precom.activity.choujiang.bean.ChoujiangjieguoBean;
import com.solsalia.precom.activity.choujiang.bean.Prize;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.PhoneTools;
import com.solsalia.precom.tools.RoundImageView;
import com.solsalia.precom.tools.VerticalTextview_choujiang;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class ChoujiangMainActivity extends AppCompatActivity {
    ImageView ivChakanguize;
    ImageView ivWodejiangping;
    ImageView ivFanhui;
    TextView choujiangcishu;

    ImageView ivBg;

    LinearLayout ll_jqview;
    private ImageView imageView,imageView1;
    private VerticalTextview_choujiang tv_kx;
    PopupWindow mPopupWindow1;
    private Dialog mShareDialog;

    /**
     * Static, so it is filled outside this activity before it starts; every read here uses index
     * 0, the current draw, for its id, images, prizes, winners and user draw count.
     */
    public static List<ChoujianXinxi> list=new ArrayList<ChoujianXinxi>();
    public static List<ChoujianXinxi> list1=new ArrayList<ChoujianXinxi>();
    int cz=1;
    private int choujiangkz=0;//是否在抽奖中 0代表没在抽奖 1代表在抽奖中
    /**
     * Copied once in onCreate from the first entry's user count; the spin button sends a request
     * only while it is above zero, otherwise it shows the no-draws dialog.
     */
    private int choujiangcs=0;// 今日还有抽奖次数
    Userinfo userinfo;
    /**
     * One params object is reused for every draw request; each call to choujiang puts the same
     * three keys again, overwriting the previous values.
     */
    RequestParams params = HttpUtil.getRequestParams();
    /**
     * Holds the last parsed draw reply; replaced on each successful, non-trivial response.
     */
    ChoujiangjieguoBean choujiangjieguoBean=new ChoujiangjieguoBean();
    private SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_choujiang);
        // Binds ivBg, choujiangcishu and the three header buttons through
        // ChoujiangMainActivity_ViewBinding; it must follow setContentView so the views exist, and
        // the ivBg loads below depend on it.
        ButterKnife.bind(this);
        // Start idle so the first tap is accepted.
        choujiangkz=0;


        imageView = (ImageView)findViewById(R.id.image);
        imageView1 = (ImageView)findViewById(R.id.image1);

        // These image paths may be absolute URLs or host-relative paths; anything containing
        // "http" is loaded as is, otherwise the server root is prepended.
        String back_img=list.get(0).getBack_img();
        String turntable_diagram=list.get(0).getTurntable_diagram();
        if (StringUtils.isNotBlank(back_img)){
            if (back_img.indexOf("http")!=-1){
                Glide.with(this).load(back_img).into(ivBg);
            }else {
                Glide.with(this).load(MyTools.getRequestURL(back_img)).into(ivBg);
            }
        }
        if (StringUtils.isNotBlank(turntable_diagram)){
            if (turntable_diagram.indexOf("http")!=-1){
                Glide.with(this).load(turntable_diagram).into(imageView1);
            }else {
                Glide.with(this).load(MyTools.getRequestURL(turntable_diagram)).into(imageView1);
            }
        }

        //中奖信息滚动
        tv_kx = (VerticalTextview_choujiang)findViewById(R.id.tv_kx);
        tv_kx.setTextStillTime(5000L);
        tv_kx.setAnimTime(300L);
        List<String> maDatas = new ArrayList<>();
        // Placeholder lines only; the list is replaced below by the real winners list within this
        // same onCreate.
        for (int i = 0; i < 10; i++) {
            maDatas.add("中奖信息" + i);
        }
        tv_kx.setTextList(maDatas);
        tv_kx.setText(14, 5, Color.WHITE);
        tv_kx.setOnItemClickListener(new VerticalTextview_choujiang.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        tv_kx.startAutoScroll();
        // One line per recorded win, user name followed by the prize name; with no wins the ticker
        // gets an empty list.
        List<String> list2=new ArrayList<>();
        if (list.size()>0){
            if (list.get(0).getWins() != null && list.get(0).getWins().size()>0){
                for (int i=0;i<list.get(0).getWins().size();i++){
                    list2.add(list.get(0).getWins().get(i).getUser_name()+" 获得"+list.get(0).getWins().get(i).getPrize_name());
                }
            }
        }
        tv_kx.setTextList(list2);
        tv_kx.startAutoScroll();

        choujiangcishu.setText("今日还有"+list.get(0).getUserAllNum()+"次抽奖次数");
        choujiangcs=list.get(0).getUserAllNum();

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps while a draw is running (choujiangkz 1) are dropped silently; the no-draws
                // dialog appears only when the count is zero or less.
                if (choujiangcs>0){
                    if (choujiangkz==0){
                        choujiang(userinfo.getId()+"",list.get(0).getId()+"",getDeviceId_2());
                    }
                }else {
                    initDialog_wucishu();

                }
            }
        });
        // Read from the saved login JSON; the listener above uses it only when tapped, so loading
        // it after the listener is set still serves every tap.
        userinfo =getLoginCustomer(this);
    }
    /**
     * Returns the total spin in degrees: 2160 is six full turns, minus one slot width per position
     * after the first. 360/number is integer division, so with 8 prizes and position 3 the slot is
     * 45 and the result is 2160 - 90 = 2070; with 7 prizes each slot is 51.
     */
    public float jiaodu(int number,int rafflePosition){
        return 2160-(360/number*(rafflePosition-1));
    }
    /*
    抽奖动画，代表中奖位置的动画
     */
    RotateAnimation rotate;
    /**
     * Spins imageView1 from 0 to the angle for rafflePosition over 5 s, slowing toward the end,
     * and holds the final angle; a later spin starts again from 0. prizeType 2 marks a no-prize
     * slot, so the end skips the prize popup. Either way the end clears choujiangkz so the next
     * tap is accepted.
     */
    public void choujiangdonghua(int number,int rafflePosition,int prizeType){
        float jiaodu=jiaodu(number,rafflePosition);
        rotate = new RotateAnimation(
                0f,jiaodu,  //开始角度
                Animation.RELATIVE_TO_SELF, 0.5f, //中心X偏移
                Animation.RELATIVE_TO_SELF, 0.5F); //中心Y偏移

        LinearInterpolator lin = new LinearInterpolator();   //匀速
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        rotate.setInterpolator(decelerateInterpolator);

        rotate.setDuration(5000);//设置动画持续周期
        rotate.setRepeatCount(0);//设置重复次数

        rotate.setFillAfter(true);//动画结束后停留在结束位置
        rotate.setStartOffset(10);//执行前的等待时间
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if (prizeType!=2){
                    initPopupWindow1(rafflePosition);
                }
                choujiangkz=0; //抽奖结束
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        imageView1.startAnimation(rotate);
    }

    /**
     * 自定义样式的弹出框
     */

    private void initPopupWindow1(int rafflePosition) {
        // Shows a full-screen popup for the prize at slot rafflePosition (1-based, so index
        // rafflePosition - 1 of the prize list) with its image, name and a link to the prize tab;
        // tapping the content closes it.
        View views = View.inflate(this, R.layout.popupwindow_zhongjiang, null);
        mPopupWindow1 = new PopupWindow(views, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        views.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field when tapped, so it closes whichever popup the field holds then,
                // which is the one created and shown at the end of this method.
                mPopupWindow1.dismiss();
            }
        });
        ImageView iv_guanbi=views.findViewById(R.id.iv_guanbi);
        RoundImageView riv_jiangpin=views.findViewById(R.id.riv_jiangpin);
        TextView tv_title=views.findViewById(R.id.tv_title);
        RelativeLayout rl_xiangqing=views.findViewById(R.id.rl_xiangqing);

        //获奖奖品图片
        List<Prize> prize=list.get(0).getPrize();
        int position=rafflePosition-1;
        String prize_img=prize.get(position).getPrize_img();
        if (StringUtils.isNotBlank(prize_img)){
            if (prize_img.indexOf("http")!=-1){
                Glide.with(this).load(prize_img).into(riv_jiangpin);
            }else {
                Glide.with(this).load(MyTools.getRequestURL(prize_img)).into(riv_jiangpin);
            }
        }


        tv_title.setText("获得奖品："+list.get(0).getPrize().get(position).getPrize_name());
        rl_xiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChoujiangMainActivity.this, ChoujiangXiangqingFragmentActivity.class);
                intent.putExtra("raffleId", list.get(0).getId() + "");
                // Page 1 opens the prize tab of the detail screen; 0 would open the rules tab.
                intent.putExtra("fragmentpage", 1);
                startActivity(intent);
            }
        });
        mPopupWindow1 = new PopupWindow(ChoujiangMainActivity.this);
        //设置宽和高
        mPopupWindow1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow1.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置背景颜色透明
        mPopupWindow1.setBackgroundDrawable(new ColorDrawable(0));
        //设置可以获取焦点
        mPopupWindow1.setFocusable(true);
        //设置可以触摸弹出框以外的区域
        mPopupWindow1.setOutsideTouchable(true);
        //设置弹出框的view
        mPopupWindow1.setContentView(views);
        //设置弹出框相对于某个控件的弹出位置
        mPopupWindow1.showAtLocation((View) findViewById(R.id.choujiangmain), Gravity.CENTER, 0, 0);
    }
    /**
     * Builds a centred dialog from the same prize layout as the popup without filling in any prize
     * data; only the close icon is wired, and it dismisses the dialog.
     */
    private void initDialog_gengxin() {
        // 弹出背景淡入动画
        mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(false);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.detail_pingjia_animation);

        View view  = View.inflate(this, R.layout.popupwindow_zhongjiang, null);
        //弹出框
        ImageView iv_guanbi=view.findViewById(R.id.iv_guanbi);
        RoundImageView riv_jiangpin=view.findViewById(R.id.riv_jiangpin);
        TextView tv_title=view.findViewById(R.id.tv_title);//标题
        RelativeLayout rl_xiangqing=view.findViewById(R.id.rl_xiangqing); //详情按钮

        //关闭监听
        iv_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareDialog.dismiss();
            }
        });
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mShareDialog.show();
    }

    /**
     * Tells the user no draws are left; tapping the rl_wcs area closes it. It reuses mShareDialog,
     * so it replaces any dialog previously held there.
     */
    private void initDialog_wucishu() {
        // 弹出背景淡入动画
        mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(false);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.detail_pingjia_animation);

        View view  = View.inflate(this, R.layout.popupwindow_choujiangmeicishu, null);
        //弹出框
       RelativeLayout rl_wcs=view.findViewById(R.id.rl_wcs);
        //关闭监听
        rl_wcs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareDialog.dismiss();
            }
        });
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mShareDialog.show();
    }
    /**
     * Target of the three header buttons bound in ChoujiangMainActivity_ViewBinding; rules and my
     * prizes both open the detail screen for the current draw id, on page 0 and page 1.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_chakanguize: //规则跳转
                Intent intent = new Intent(this, ChoujiangXiangqingFragmentActivity.class);
                intent.putExtra("raffleId", list.get(0).getId() + "");
                intent.putExtra("fragmentpage", 0);
                startActivity(intent);
                break;
            case R.id.iv_wodejiangping: //我的奖品的跳转
                Intent intents2 = new Intent(this, ChoujiangXiangqingFragmentActivity.class);
                intents2.putExtra("raffleId", list.get(0).getId() + "");
                intents2.putExtra("fragmentpage", 1);
                startActivity(intents2);
                break;
            case R.id.iv_fanhui://返回按钮
                finish();
                break;
            default:
                break;
        }
    }

    /*
    抽奖开始，中奖位置从1开始，根据位置算出旋转动画的角度
     */
    private void choujiang(String userId, String raffleId, String deviceId){
        // Set before the request so taps during the round trip are ignored; the failure handler,
        // reply codes other than 0 and 1, and the end of the spin set it back to 0.
        choujiangkz=1;
        String apiName = MyTools.getRequestURL(getString(R.string.lottery));//接口名称
        params.put("userId",userId);
        params.put("deviceId",deviceId);
        params.put("raffleId",raffleId);
        // Reply codes: 1 carries the won prize, matched by id against the draw's prize list to
        // find its 1-based slot; 0 means nothing won and spins to the first slot whose type is
        // "2"; 2, 3 and any other code just end the round. Replies that are blank, "[]" or six
        // characters or shorter are ignored.
        HttpUtil.post(apiName, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String strr = new String(responseBody);
                if (StringUtils.isNotBlank(strr)) {
                    if (!strr.equals("[]")&&strr.length()>6){
                        choujiangjieguoBean=JSON.parseObject(strr, ChoujiangjieguoBean.class);
                        if (choujiangjieguoBean.getCode()==3){
                            choujiangkz=0; //停止抽奖
                        }else if (choujiangjieguoBean.getCode()==2){
                            choujiangkz=0; //停止抽奖
                        }else if (choujiangjieguoBean.getCode()==1){ //抽中奖品
                            for (int i=0;i<list.get(0).getPrize().size();i++){
                                //位置从1开始
                                if (list.get(0).getPrize().get(i).getId().equals(choujiangjieguoBean.getPrize().getId())){
                                    // i + 1 because slots are counted from 1 in jiaodu and
                                    // initPopupWindow1; the count is refreshed right after the
                                    // spin starts, without waiting for it to finish.
                                    choujiangdonghua(list.get(0).getPrize().size(),i+1,choujiangjieguoBean.getPrize().getPrize_type());
                                    getRaffleList(userId,deviceId);

                                }
                            }
                        }else if (choujiangjieguoBean.getCode()==0){ //无奖品 谢谢参与
                            for (int i=0;i<list.get(0).getPrize().size();i++){
                                //位置从1开始
                                if (list.get(0).getPrize().get(i).getPrize_type().equals("2")){
                                    // Passing 2 as the type makes the spin end without the prize
                                    // popup.
                                    choujiangdonghua(list.get(0).getPrize().size(),i+1,2);
                                    getRaffleList(userId,deviceId);
                                    break;
                                }
                            }
                        }else {
                            choujiangkz=0; //停止抽奖
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                choujiangkz=0;
            }
        });
    }

    /*
   重新查询抽奖列表，获取今日抽奖次数
    */
    private void getRaffleList(String userId, String deviceId){
        // Fetches the draw list again and rewrites the count text from the first entry's user
        // count; failures leave the text as it was. A local params object keeps the draw request's
        // raffleId out of this call.
        RequestParams params = HttpUtil.getRequestParams();
        String apiName = MyTools.getRequestURL(getString(R.string.getRaffleList));//接口名称
        params.put("userId",userId);
        params.put("deviceId",deviceId);
        HttpUtil.post(apiName, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String strr = new String(responseBody);
                if (StringUtils.isNotBlank(strr)) {
                    if (!strr.equals("[]")&&strr.length()>6){
                        List<ChoujianXinxi> listsss=JSON.parseArray(strr, ChoujianXinxi.class);
                        if (listsss != null && listsss.size()>0){
                            choujiangcishu.setText("今日还有"+listsss.get(0).getUserAllNum()+"次抽奖次数");
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * Returns the logged-in user parsed from the JSON saved under "loginUser", or null when
     * nothing is stored or the value is blank.
     */
    public static Userinfo getLoginCustomer(Context context) {
        String s = SPUtils.get(context).getString("loginUser", "");
        if (StringUtils.isNotBlank(s)) {
            return JSON.parseObject(s, Userinfo.class);
        } else {
            return null;
        }
    }
    /**
     * Returns the Android id from PhoneTools, or an empty string when that is null, so the draw
     * request is never given a null device id.
     */
    public String getDeviceId_2() {
        String deviceId = PhoneTools.getAndroidId(ChoujiangMainActivity.this);
        if (deviceId == null)
            return "";
        else
            return deviceId;
    }
}
