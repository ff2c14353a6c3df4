/*
 * Shows the signed-in user's invite code and a server-generated image, or a sign-in prompt when no
 * user is stored. Each pass of onCreateView, onActivityResult and onResume reads the login state
 * and switches the same views between two states. The signed-in state fills in the code, loads the
 * image with Glide and resizes the view to the image's aspect ratio. The signed-out state shows
 * static drawables and hides the code. The main button either shares an invite link through the
 * Umeng share panel or opens Login, and the second button opens YqmListActivity.
 */
package com.solsalia.precom.activity.srarch.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.Login;
import com.solsalia.precom.activity.yqm.YqmListActivity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.ShareUmWeb;
import com.solsalia.precom.util.MC;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SetImg;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds the view references bound in onCreateView and the last user read from preferences;
 * onResume replaces that user on each resume.
 */
public class Fragment_wdyqm extends Fragment {

    ImageView bt_yqm;//按钮
    TextView tv_sysm;
    TextView tv_yqm;
    TextView tv_yqm1;
    ImageView iv_title;  // 标题图片
    /**
     * Null means no stored login; every click handler and refresh branch checks this field before
     * touching the invite code.
     */
    Userinfo userinfo;

    TextView bt_ck;

    /**
     * 类型标签
     */
    private static final String TEXT_CHAT = "CHAT";


    /**
     * Stores content in the arguments Bundle under TEXT_CHAT so it survives the fragment being
     * recreated; no method shown here reads it back.
     */
    public static Fragment_wdyqm newInstance(String content) {
        Fragment_wdyqm f = new Fragment_wdyqm();// 创建fragment的实例
        Bundle args = new Bundle();// 传递的数据
        args.putString(TEXT_CHAT, content);// 传递文本内容
        f.setArguments(args);// 把数据传递进去
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.yqm, container, false);

        // The user is read before the views are filled so that the branch below can pick the
        // button drawable.
        userinfo = getLoginCustomer(getActivity());

        tv_yqm = (TextView) v.findViewById(R.id.tv_yqm);
        bt_yqm = (ImageView) v.findViewById(R.id.bt_yqm);
        tv_sysm = (TextView) v.findViewById(R.id.tv_sysm);
        tv_yqm1 = (TextView) v.findViewById(R.id.tv_yqm1);
        iv_title = (ImageView) v.findViewById(R.id.iv_title);
        bt_ck = (TextView) v.findViewById(R.id.bt_ck);

        if (userinfo != null) {
            tv_yqm.setText(userinfo.getInvcode());
            bt_yqm.setImageDrawable(getResources().getDrawable(R.drawable.yqm_btn01));
        } else {
            bt_yqm.setImageDrawable(getResources().getDrawable(R.drawable.yqm_btn02));
        }

        // The handler reads the userinfo field when the click happens, not when the listener is
        // created, so a login picked up later by onResume takes effect without rebinding.
        bt_yqm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userinfo != null) {
                    Share(userinfo.getInvcode());
                } else {
                    Intent intent = new Intent(getActivity(), Login.class);
                    // Request code 7 is shared with the list screen; onActivityResult ignores the
                    // request code and checks only resultCode.
                    startActivityForResult(intent, 7);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

        bt_ck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent bundle = new Intent(getActivity(), YqmListActivity.class);
                // Passes the TextView's current CharSequence, so the extra carries whatever tv_yqm
                // shows at click time.
                bundle.putExtra("yqm", tv_yqm.getText());
                startActivityForResult(bundle, 7);
                getActivity().overridePendingTransition(
                        R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        if (userinfo != null) {
            tv_yqm.setVisibility(View.VISIBLE);
            tv_yqm1.setVisibility(View.GONE);
            tv_yqm.setText(userinfo.getInvcode());
            iv_title.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.img_yqm));
            // The image URL is the server path plus the user id as a query parameter, for example
            // path?userid=42.
            String path = MyTools.getRequestURL(getString(R.string.getErweima));// 获取服务器信息
            // skipMemoryCache(true) makes Glide bypass its in-memory cache, so a new user id or a
            // refreshed image is not served from an earlier load.
            Glide.with(this)
                    .load(path + "?userid=" + userinfo.getId())
                    .skipMemoryCache(true)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        // Returning false lets Glide go on to show the error drawable, img_yqm,
                        // when the load fails.
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            if (iv_title == null) {
                                return false;
                            }
                            if (iv_title.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                iv_title.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                            ViewGroup.LayoutParams params = iv_title.getLayoutParams();
                            int vw = iv_title.getWidth() - iv_title.getPaddingLeft() - iv_title.getPaddingRight();
                            float scale = (float) vw / (float) resource.getIntrinsicWidth();
                            int vh = Math.round(resource.getIntrinsicHeight() * scale);
                            params.height = vh + iv_title.getPaddingTop() + iv_title.getPaddingBottom();
                            iv_title.setLayoutParams(params);
                            // Returning false lets Glide itself set the drawable into iv_title
                            // after the height change.
                            return false;
                        }
                    })
                    .error(R.drawable.img_yqm)
                    .into(iv_title);
            bt_yqm.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.yqm_btn01));
        } else {
            tv_yqm.setVisibility(View.GONE);
            tv_yqm1.setVisibility(View.VISIBLE);
            iv_title.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.yqm_img_phone));
            bt_yqm.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.yqm_btn02));
        }


        // These helpers run after the login-dependent drawables and text are set, so they act on
        // the final choices.
        SetImg.setImage(iv_title);
        SetImg.setImage(bt_yqm);
        SetImg.setYqmbuttonColor(getActivity(), tv_yqm);
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            if (userinfo != null) {
                tv_yqm.setVisibility(View.VISIBLE);
                tv_yqm1.setVisibility(View.GONE);
                // Unlike onCreateView, both refresh paths also set bt_ck's visibility, so the list
                // button shows only while a user is known.
                bt_ck.setVisibility(View.VISIBLE);
                tv_yqm.setText(userinfo.getInvcode());
                iv_title.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.img_yqm));
                bt_yqm.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.yqm_btn01));
                String path = MyTools.getRequestURL(getString(R.string.getErweima));// 获取服务器信息
                Glide.with(this)
                        .load(path + "?userid=" + userinfo.getId())
                        .skipMemoryCache(true)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            // As in onCreateView, returning false lets the error drawable appear
                            // when the load fails.
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                if (iv_title == null) {
                                    return false;
                                }
                                if (iv_title.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                    iv_title.setScaleType(ImageView.ScaleType.FIT_XY);
                                }
                                ViewGroup.LayoutParams params = iv_title.getLayoutParams();
                                int vw = iv_title.getWidth() - iv_title.getPaddingLeft() - iv_title.getPaddingRight();
                                float scale = (float) vw / (float) resource.getIntrinsicWidth();
                                int vh = Math.round(resource.getIntrinsicHeight() * scale);
                                params.height = vh + iv_title.getPaddingTop() + iv_title.getPaddingBottom();
                                iv_title.setLayoutParams(params);
                                return false;
                            }
                        })
                        .error(R.drawable.img_yqm)
                        .into(iv_title);
            } else {
                tv_yqm.setVisibility(View.GONE);
                tv_yqm1.setVisibility(View.VISIBLE);
                bt_ck.setVisibility(View.GONE);
                iv_title.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.yqm_img_phone));
                bt_yqm.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.yqm_btn02));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        userinfo = getLoginCustomer(getActivity());
        if (userinfo != null) {
            tv_yqm.setVisibility(View.VISIBLE);
            tv_yqm1.setVisibility(View.GONE);
            bt_ck.setVisibility(View.VISIBLE);
            tv_yqm.setText(userinfo.getInvcode());
            iv_title.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.img_yqm));
            bt_yqm.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.yqm_btn01));
            String path = MyTools.getRequestURL(getString(R.string.getErweima));// 获取服务器信息
            // The full URL is built in one variable here, for example path?userid=42, and is the
            // same request the other two refresh paths make.
            path = path + "?userid=" + userinfo.getId();

            Glide.with(this)
                    .load(path)
                    .skipMemoryCache(true)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        // Returning false hands failure handling back to Glide, which then shows
                        // img_yqm.
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            if (iv_title == null) {
                                return false;
                            }
                            if (iv_title.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                iv_title.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                            ViewGroup.LayoutParams params = iv_title.getLayoutParams();
                            int vw = iv_title.getWidth() - iv_title.getPaddingLeft() - iv_title.getPaddingRight();
                            float scale = (float) vw / (float) resource.getIntrinsicWidth();
                            int vh = Math.round(resource.getIntrinsicHeight() * scale);
                            params.height = vh + iv_title.getPaddingTop() + iv_title.getPaddingBottom();
                            iv_title.setLayoutParams(params);
                            return false;
                        }
                    })
                    .error(R.drawable.img_yqm)
                    .into(iv_title);
        } else {
            tv_yqm.setVisibility(View.GONE);
            tv_yqm1.setVisibility(View.VISIBLE);
            bt_ck.setVisibility(View.GONE);
            iv_title.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.yqm_img_phone));
            bt_yqm.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.yqm_btn02));
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Returns null both when no "loginUser" entry exists, since the default is "", and when the
     * entry is only whitespace; otherwise fastjson maps the stored JSON onto Userinfo. Being
     * static, it can be called with any Context.
     */
    public static Userinfo getLoginCustomer(Context context) {
        String userJsonStr = SPUtils.get(context).getString("loginUser", "");
        Userinfo customer = null;
        if (StringUtils.isNotBlank(userJsonStr)) {
            customer = JSON.parseObject(userJsonStr, Userinfo.class);
        }
        return customer;
    }

    /**
     * 开始分享
     *
     * @param yqm
     */
    private void Share(String yqm) {

        //链接   分享链接
        String url = MyTools.getStringBuffer().append(MyTools.getRequestURL("/app/invDown/toDown")).append("?invcode=").append(yqm).toString();
        //标题  分享标题
        String title = "邀请码[" + yqm + "]示例资讯-新示例，新表达";

        if (url != null) {
            url.trim().length();
        }
        if (title != null) {
            title.trim().length();
        }
        // ShareUmWeb.get wraps the link and title into the UMWeb that the share panel sends; the
        // last argument is passed as an empty string.
        UMWeb umWeb = ShareUmWeb.get(getActivity(), url, title, "");
        new ShareAction(getActivity()).withMedia(umWeb)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                .setCallback(shareListener)
                .open();
    }

    /**
     * Receives the outcome of the share started in Share; each outcome shows a long Toast so the
     * user learns the result.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        // Only a completed share records the analytics event through MC.umengEvent, using the name
        // yqm_copy_clicked with the remaining fields left empty.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_LONG).show();
            // 分享成功代码统计
            MC.umengEvent(getActivity(), "yqm_copy_clicked", "邀请码复制", "", "", "", "", "", "", "", "");

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
            Log.e("失败", "失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "取消分享", Toast.LENGTH_LONG).show();
        }
    };


}
