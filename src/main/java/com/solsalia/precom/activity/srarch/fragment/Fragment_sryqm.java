/*
 * Runs the invitation-code screen. The fragment reads the device IMEI, asks the server whether
 * that IMEI has already accepted an invitation, and then shows either the code entry field or a
 * message naming the inviter. onCreateView inflates and binds the views, and onResume repeats the
 * IMEI lookup and status request each time the fragment comes to the front. The bound button calls
 * onViewClicked, which posts the typed code together with the IMEI through addInvDown; both
 * requests answer with a YqmResultBean whose success value "1" switches the screen to the accepted
 * state. The static helpers read the saved login user and work out whether there is a navigation
 * bar and how tall it is.
 */
package com.solsalia.precom.activity.srarch.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.httputil.okhttp.OkHttpUtils;
import com.httputil.okhttp.callback.StringCallback;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.yqm.YqmResultBean;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.tools.PhoneTools;
import com.solsalia.precom.tools.ToastTools;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.SPUtils;
import com.solsalia.precom.util.SetImg;
import com.mdroid.xutils.util.LogUtils;

import java.lang.reflect.Method;

import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;

public class Fragment_sryqm extends Fragment {
    /**
     * Bundle key for the string passed to newInstance.
     */
    private static final String TEXT_CHAT = "CHAT";
    ImageView btYqm;
    ImageView ivTitles;

    /**
     * Device IMEI, read again from PhoneTools in onCreateView, onResume and onViewClicked before
     * each use.
     */
    String meid;
    TextView tvSysm;
    EditText tvYqm;
    TextView tvYqm1;
    /**
     * Assigned by ButterKnife.bind in onCreateView and released in onDestroyView; the bound view
     * fields are null outside that span.
     */
    Unbinder unbinder;

    /**
     * Putting the argument in the arguments Bundle lets it survive when the system recreates the
     * fragment with its no-argument constructor.
     */
    public static Fragment_sryqm newInstance(String chat) {
        Fragment_sryqm fragment = new Fragment_sryqm();
        Bundle bundle = new Bundle();
        bundle.putString(TEXT_CHAT, chat);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.yqm_input, container, false);
        meid = PhoneTools.getIMEI(getActivity());
        // Binding must come before the SetImg calls, because they read the bound fields, which are
        // null until then.
        unbinder = ButterKnife.bind(this, inflate);
        SetImg.setImage(btYqm);
        SetImg.setImage(ivTitles);
        SetImg.setViewColor(getActivity(), tvYqm);
        SetImg.setTextColor(getActivity(), tvYqm1);
        return inflate;
    }

     @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onResume() {
        super.onResume();
        // 重新显示到最上层(获取焦点)
        meid = PhoneTools.getIMEI(getActivity());
        // Because the check runs on every resume, the accepted or input state shown is taken from
        // the server each time the fragment returns, not from what was last displayed.
        getImeiExist(meid);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound here; network callbacks that finish after this point return early.
        unbinder.unbind();
    }

    public static Userinfo getLoginCustomer(Context context) {
        // Returns null when nothing was saved under "loginUser" or the stored string is blank;
        // otherwise fastjson maps the stored JSON onto Userinfo.
        String strUser = SPUtils.get(context).getString("loginUser", "");
        if (StringUtils.isNotBlank(strUser)) {
            return JSON.parseObject(strUser, Userinfo.class);
        }
        return null;
    }

    private void showPopwindow(String sourceId) {
        final View parent = ((ViewGroup) getActivity().
                findViewById(android.R.id.content)).
                getChildAt(0);
        View contentView = View.inflate(getActivity(), R.layout.camera_pop, null);

        Button btn_camera_pop_album = (Button) contentView.findViewById(R.id.btn_camera_pop_album);
        Button btn_camera_pop_cancel = (Button) contentView.findViewById(R.id.btn_camera_pop_cancel);

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // For example, a 1920-pixel display height with a 144-pixel navigation bar gives a
        // 1776-pixel-high popup spanning the full width.
        if (hasNavBar(getActivity())) {
            height = height - getNavigationBarHeight(getActivity());
        }
        final PopupWindow window = new PopupWindow(contentView, width, height);
        window.setAnimationStyle(R.style.AnimBottom);

        View.OnClickListener andRoidButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons only dismiss the window.
                switch (v.getId()) {
                    case R.id.btn_camera_pop_album:
                        window.dismiss();
                        break;
                    case R.id.btn_camera_pop_cancel:
                        window.dismiss();
                        break;
                }
            }

        };
        btn_camera_pop_album.setOnClickListener(andRoidButtonClickListener);
        btn_camera_pop_cancel.setOnClickListener(andRoidButtonClickListener);
        window.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * @param context
     * @return 获取底部虚拟按键的高度
     */
    public static int getNavigationBarHeight(Context context) {
        // Stays 0 when there is no navigation bar or the platform defines no navigation_bar_height
        // dimension; getIdentifier returns 0 for a missing name, hence the > 0 check.
        int result = 0;
        if (hasNavBar(context)) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        LogUtils.e("虚拟键盘高度" + result);
        return result;
    }

    /**
     * 检查是否存在虚拟按键栏
     */
    public static boolean hasNavBar(Context context) {
        // Starts from the platform flag config_showNavigationBar and lets the qemu.hw.mainkeys
        // property override it: "1" forces false, "0" forces true, and any other value, including
        // null, keeps the flag. If the flag does not exist, the answer is the inverse of
        // hasPermanentMenuKey.
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * 判断虚拟按键栏是否重写
     */
    private static String getNavBarOverride() {
        // Reads the system property by reflection on SystemProperties. Any Throwable, or an SDK
        // below KitKat, yields null, which hasNavBar treats as no override.
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }

    /**
     * 判断用户imei是否已被使用
     *
     * @param imei
     */
    private void getImeiExist(String imei) {
        // Sends the IMEI as a query parameter on a POST built from a resource path through
        // MyTools.getRequestURL; the connect and read timeouts are 20000 ms each.
        String urlPath = getString(R.string.getImeiExist);
        String url = MyTools.getRequestURL(urlPath);
        Userinfo userinfo = getLoginCustomer(getActivity());
        String param = "imei=" + imei;
           Log.e("url", "url" + url + "?");
        OkHttpUtils
                .post()
                .url(url + "?" + param)
                .build().connTimeOut(20000).readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);

                    }

                    // A failed check changes nothing on screen and shows no message.
                    @Override
                    public void onError(Request call, Exception exception) {

                    }

                    @Override
                    public void onResponse(String response) {
                        if (getView() == null) {
                            return;
                        }
                        String data = new String(response);
                        YqmResultBean bean = JSON.parseObject(data, YqmResultBean.class);
                        // Only "1" hides the entry field and button and shows the inviter's name;
                        // "-1" and every other value keep the field visible and hide the status
                        // text.
                        if (bean.getSuccess().equals("1")) {
                            tvYqm.setVisibility(View.GONE);
                            btYqm.setVisibility(View.GONE);
                            tvYqm1.setVisibility(View.VISIBLE);
                            tvYqm1.setText("已成功接受" + bean.getUsername() + "的邀请");
                        } else if (bean.getSuccess().equals("-1")) {
                            tvYqm.setVisibility(View.VISIBLE);
                            tvYqm1.setVisibility(View.GONE);
                        } else {
                            tvYqm.setVisibility(View.VISIBLE);
                            tvYqm1.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAfter() {
                       super.onAfter();
                    }
                });

    }


    /**
     * 接受好友邀请  填写邀请码
     */
    private void addInvDown(String imei, String invcode) {
        // Uses the same request shape as getImeiExist, with invcode appended after the IMEI.
        String urlPath = getString(R.string.addInvDown);
        String url = MyTools.getRequestURL(urlPath);
        Userinfo userinfo = getLoginCustomer(getActivity());
        String param = "imei=" + imei+"&invcode="+invcode;
        Log.e("url", "url" + url + "?");
        OkHttpUtils
                .post()
                .url(url + "?" + param)
                .build().connTimeOut(20000).readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);

                    }

                    @Override
                    public void onError(Request call, Exception exception) {
                        // Unlike the status check, a failed submission tells the user to try again
                        // later.
                        ToastTools.showShort(getActivity(), "网络异常,请稍候再试");
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getView() == null) {
                            return;
                        }
                        String data = new String(response);
                        YqmResultBean bean = JSON.parseObject(data, YqmResultBean.class);
                        if (bean.getSuccess().equals("1")) {
                            tvYqm.setVisibility(View.GONE);
                            btYqm.setVisibility(View.GONE);
                            tvYqm1.setVisibility(View.VISIBLE);
                            tvYqm1.setText("已成功接受" + bean.getUsername() + "的邀请");
                        }else {
                            // On any value other than "1", the raw success string itself becomes
                            // the toast text.
                            ToastTools.showShort(getActivity(), bean.getSuccess());
                        }

                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                });

    }

    /**
     * Bound to the bt_yqm button. Only an exactly empty string stops here, so a code made only of
     * spaces is still sent; otherwise the IMEI is read again and submitted with the code.
     */
    public void onViewClicked() {
    String yqm=tvYqm.getText().toString();
        if (yqm.equals("")){
       return;
   }else {
        meid = PhoneTools.getIMEI(getActivity());
        addInvDown(meid,yqm);
    }
    }
}
