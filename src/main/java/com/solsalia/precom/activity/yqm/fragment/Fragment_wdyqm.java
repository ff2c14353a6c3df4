/*
 * Shows an invite-code page in two states, chosen by whether a logged-in user is saved: the user's
 * code, a QR image and a share button, or a placeholder image and a login button. getLoginCustomer
 * reads the user from shared preferences into the userinfo field. onCreateView, onResume and
 * onActivityResult (for result code 1) each re-apply the matching state, and in the logged-in
 * state they reload the QR image from the server. The share button either opens the share panel
 * for the user's invite link or starts Login; share outcomes come back through shareListener.
 */
package com.solsalia.precom.activity.yqm.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class Fragment_wdyqm extends Fragment {
    /**
     * Arguments key under which newInstance stores its text.
     */
    private static final String TEXT_CHAT = "CHAT";
    /**
     * Logged-in user, or null when none is saved; set in onCreateView and refreshed in onResume,
     * and every UI branch and click handler decides its state from it.
     */
    Userinfo userinfo;
    TextView bt_ck;
    TextView tv_yqm;
    ImageView bt_yqm;
    TextView tv_sysm;
    TextView tv_yqm1;
    ImageView iv_title;
    public Fragment_wdyqm() {
    }
    /**
     * Factory that attaches the given text as an argument under TEXT_CHAT; the public no-argument
     * constructor is what the system uses to re-create the fragment.
     */
    public static Fragment_wdyqm newInstance(String text) {
        Fragment_wdyqm fragment_wdyqm = new Fragment_wdyqm();
        Bundle args = new Bundle();
        args.putString(TEXT_CHAT, text);
        fragment_wdyqm.setArguments(args);
        return fragment_wdyqm;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.yqm, container, false);
        // Must run before the branches below, since every branch tests this field.
        userinfo=getLoginCustomer(getActivity());
        tv_yqm = (TextView) inflate.findViewById(R.id.tv_yqm);
         bt_yqm = (ImageView) inflate.findViewById(R.id.bt_yqm);
         tv_sysm = (TextView) inflate.findViewById(R.id.tv_sysm);
         tv_yqm1= (TextView) inflate.findViewById(R.id.tv_yqm1);
        iv_title=(ImageView) inflate.findViewById(R.id.iv_title);
        bt_ck= (TextView) inflate.findViewById(R.id.bt_ck);

        if(userinfo!=null){
            tv_yqm.setText(userinfo.getInvcode());
                        bt_yqm.setImageDrawable(getResources().getDrawable(R.drawable.yqm_btn01));
        }else{
            bt_yqm.setImageDrawable(getResources().getDrawable(R.drawable.yqm_btn02));

        }
        // Checks userinfo at click time, so a login picked up later by onResume changes what the
        // same button does.
        bt_yqm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userinfo!=null){
                    Share(userinfo.getInvcode());
                }else {
                    Intent intent = new Intent(getActivity(), Login.class);
                    // Request code 7 is not checked on return; onActivityResult reacts to result
                    // code 1 from any request.
                    startActivityForResult(intent, 7);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });
        bt_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Passes the text currently shown in tv_yqm as the "yqm" extra, as a CharSequence,
                // so the list opens for the displayed code.
                Intent intent = new Intent(getActivity(), YqmListActivity.class);
                intent.putExtra("yqm",tv_yqm.getText());
                startActivityForResult(intent, 7);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });
        // Runs after the listeners are set and repeats the branch above, adding the visibility
        // switch, the header image and the QR load.
        if(userinfo!=null){
            tv_yqm.setVisibility(View.VISIBLE);
            tv_yqm1.setVisibility(View.GONE);
            tv_yqm.setText(userinfo.getInvcode());
            iv_title.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.img_yqm));

            // Endpoint path comes from a string resource resolved by MyTools, with the user id
            // appended as a query, e.g. id 42 gives "...?userid=42".
            String url = MyTools.getRequestURL(getString(R.string.getErweima));
            // skipMemoryCache(true) stops Glide from serving this image from its memory cache, so
            // each call asks for it again.
            Glide.with(this)
                    .load(url + "?userid=" + userinfo.getId())
                    .skipMemoryCache(true)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure itself, which shows
                            // the img_yqm error drawable set below.
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            /**
                             * 因为图片的大小不定，都需要根据宽度进行调节显示的效果，所以在这里需要动态修改控件的大小
                             */
                            if (iv_title == null) {
                                return false;
                            }
                                    /* 根据图片的宽度获取缩放的比例再根据比例动态的修改控件高度 */
                            if (iv_title.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                // FIT_XY stretches the image to the view bounds; since the height
                                // below keeps the image's aspect ratio, it fills the box without
                                // distortion.
                                iv_title.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                                    /* 根据ImageView获取适当的缩放比例 */
                            ViewGroup.LayoutParams lp = iv_title.getLayoutParams();

                            // Worked example: view width 1080 with 20 px left and right padding
                            // and an image 520 px wide gives scale (1080 - 40) / 520 = 2.0. If the
                            // view has no width yet, scale is 0 and the height becomes just the
                            // vertical padding.
                            float scale = (float)(iv_title.getWidth() - iv_title.getPaddingLeft() - iv_title.getPaddingRight()) / (float)resource.getIntrinsicWidth();

                                    /* 根据缩放比例获取高度 最后需要加上ImageView的上下Padding值（因为算图片的高度没有算Padding值的影响） */
                            float height = scale * resource.getIntrinsicHeight() + iv_title.getPaddingTop() + iv_title.getPaddingBottom();

                            // Continuing the example, an image 600 px high with 10 px top and
                            // bottom padding gives 2.0 * 600 + 20 = 1220 px.
                            lp.height = Math.round(height);
                            iv_title.setLayoutParams(lp);
                            // Returning false lets Glide still put the drawable into iv_title
                            // after the resize.
                            return false;
                        }
                    })
                    .error(R.drawable.img_yqm)
                    .into(iv_title);


                        bt_yqm.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.yqm_btn01));
        }else{
                       tv_yqm.setVisibility(View.GONE);
                       tv_yqm1.setVisibility(View.VISIBLE);
            // Logged-out placeholder; no network load is started in this branch.
            iv_title.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.yqm_img_phone));
                        bt_yqm.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.yqm_btn02));

        }
        // Applied after both branches, so it runs whatever the login state.
        SetImg.setImage(iv_title);
        SetImg.setImage(bt_yqm);
        SetImg.setYqmbuttonColor(getActivity(),tv_yqm);
        return inflate;
    }

    /**
     * Reuses the userinfo field as it stands; unlike onResume, it does not re-read preferences.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 triggers a refresh; other codes leave the view as it is.
        if (resultCode==1){
            if(userinfo!=null){
                tv_yqm.setVisibility(View.VISIBLE);
                tv_yqm1.setVisibility(View.GONE);
                // Unlike onCreateView, this and onResume also toggle the list button's visibility.
                bt_ck.setVisibility(View.VISIBLE);
                tv_yqm.setText(userinfo.getInvcode());
                iv_title.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.img_yqm));
                bt_yqm.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.yqm_btn01));

                String url = MyTools.getRequestURL(getString(R.string.getErweima));
                // Same QR load and aspect-ratio resize as in onCreateView, with img_yqm as the
                // fallback on error.
                Glide.with(this)
                        .load(url + "?userid=" + userinfo.getId())
                        .skipMemoryCache(true)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }
                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                /**
                                 * 因为图片的大小不定，都需要根据宽度进行调节显示的效果，所以在这里需要动态修改控件的大小
                                 */
                                if (iv_title == null) {
                                    return false;
                                }
                                    /* 根据图片的宽度获取缩放的比例再根据比例动态的修改控件高度 */
                                if (iv_title.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                    iv_title.setScaleType(ImageView.ScaleType.FIT_XY);
                                }
                                    /* 根据ImageView获取适当的缩放比例 */
                                ViewGroup.LayoutParams lp = iv_title.getLayoutParams();

                                float scale = (float)(iv_title.getWidth() - iv_title.getPaddingLeft() - iv_title.getPaddingRight()) / (float)resource.getIntrinsicWidth();

                                    /* 根据缩放比例获取高度 最后需要加上ImageView的上下Padding值（因为算图片的高度没有算Padding值的影响） */
                                float height = scale * resource.getIntrinsicHeight() + iv_title.getPaddingTop() + iv_title.getPaddingBottom();

                                lp.height = Math.round(height);
                                iv_title.setLayoutParams(lp);
                                return false;
                            }
                        })
                        .error(R.drawable.img_yqm)
                        .into(iv_title);
            }else{
                tv_yqm.setVisibility(View.GONE);
                tv_yqm1.setVisibility(View.VISIBLE);
                // The list button is hidden while logged out, so bt_ck cannot pass a code that no
                // user owns.
                bt_ck.setVisibility(View.GONE);
                iv_title.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.yqm_img_phone));
                bt_yqm.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.yqm_btn02));

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the user each time the fragment resumes, so a login or logout done on another
        // screen shows here on return.
        userinfo=getLoginCustomer(getActivity());

        if(userinfo!=null){
            tv_yqm.setVisibility(View.VISIBLE);
            tv_yqm1.setVisibility(View.GONE);
            bt_ck.setVisibility(View.VISIBLE);
            tv_yqm.setText(userinfo.getInvcode());
            iv_title.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.img_yqm));
            bt_yqm.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.yqm_btn01));
            String url = MyTools.getRequestURL(getString(R.string.getErweima));
            // Same URL as in onCreateView, built into a local before loading.
            String u = url + "?userid=" + userinfo.getId();
            Glide.with(this)
                    .load(u)
                    .skipMemoryCache(true)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            /**
                             * 因为图片的大小不定，都需要根据宽度进行调节显示的效果，所以在这里需要动态修改控件的大小
                             */
                            if (iv_title == null) {
                                return false;
                            }
                                    /* 根据图片的宽度获取缩放的比例再根据比例动态的修改控件高度 */
                            if (iv_title.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                iv_title.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                                    /* 根据ImageView获取适当的缩放比例 */
                            ViewGroup.LayoutParams lp = iv_title.getLayoutParams();

                            float scale = (float)(iv_title.getWidth() - iv_title.getPaddingLeft() - iv_title.getPaddingRight()) / (float)resource.getIntrinsicWidth();

                                    /* 根据缩放比例获取高度 最后需要加上ImageView的上下Padding值（因为算图片的高度没有算Padding值的影响） */
                            float height = scale * resource.getIntrinsicHeight() + iv_title.getPaddingTop() + iv_title.getPaddingBottom();

                            lp.height = Math.round(height);
                            iv_title.setLayoutParams(lp);
                            return false;
                        }
                    })
                    .error(R.drawable.img_yqm)
                    .into(iv_title);

        }else{
            tv_yqm.setVisibility(View.GONE);
            tv_yqm1.setVisibility(View.VISIBLE);
            bt_ck.setVisibility(View.GONE);
            iv_title.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.yqm_img_phone));
            bt_yqm.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.yqm_btn02));
        }
    }


    /**
     * Only defers to the superclass; visibility changes trigger no refresh here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Only defers to the superclass; the view fields are not cleared here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    /**
     * 获取保存在sharepreference的值
     */
    public static Userinfo getLoginCustomer(Context context){
        String value = SPUtils.get(context).getString(
                "loginUser", "");
        if (StringUtils.isNotBlank(value)) {
            Userinfo loginUser = JSON.parseObject(value,
                    Userinfo.class);
            return loginUser;
        } else {
            return null;
        }
    }
    private void Share(String yqm) {
        StringBuffer shareUrl = MyTools.getStringBuffer();
        // Share text puts the code in square brackets ahead of a fixed tagline.
        String shareTxt = "邀请码[" + yqm + "]星河新闻-新星河，新表达";
        // 组装地址
        String domain=shareUrl.append(MyTools.getRequestURL("/app/invDown/toDown")).append("?invcode=").append(yqm).toString();

        if (domain != null && domain.trim().length() > 0) {
        }
        if (shareTxt != null && shareTxt.trim().length() > 0) {
        }
        // Wraps the link and text with an empty third argument into the web media that the share
        // panel sends.
        UMWeb web = ShareUmWeb.get(getActivity(),domain,shareTxt,"");
        // Opens the share panel limited to the five listed platforms; the outcome is reported to
        // shareListener.
        new ShareAction(getActivity())
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                .setCallback(shareListener)
                .open();
    }
    /**
     * Each outcome shows a long toast; only success also records an analytics event.
     */
    private UMShareListener shareListener = new UMShareListener() {
        //分享开始的回调
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_LONG).show();

            // Logs the "yqm_copy_clicked" event with its label and eight empty extra values.
            MC.umengEvent(
                    getActivity(),
                    "yqm_copy_clicked",
                    "邀请码复制",
                    "", "", "", "", "", "", "", "");
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Appends the throwable's message to both the toast and the error log, so a missing
            // message shows as "null".
            Toast.makeText(getActivity(), "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
            Log.e("失败", "失败" + t.getMessage());

        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancelling is reported to the user but not logged or counted.
            Toast.makeText(getActivity(), "取消分享", Toast.LENGTH_LONG).show();
        }
    };

}
