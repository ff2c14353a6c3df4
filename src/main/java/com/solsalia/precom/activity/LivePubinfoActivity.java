/*
 * Lets a user write a text post with an attached image for a live room and upload it. The live and
 * user entities come from the launching intent, and the image grid is filled from a
 * CameraSdkParameterInfo bundle, taken either from the launch extras or from the result of the
 * photo picker or preview screen. pic_list holds the picked images plus a trailing add-button
 * entry, while fileArr is the File array that submit sends as the image field. submit refuses to
 * post without text or without fileArr, then posts asynchronously and turns the server's reply
 * string into a toast, finishing only on success.
 */
package com.solsalia.precom.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.FileUtil;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.T;
import com.muzhi.camerasdk.example.adapter.ImageGridAdapter;
import com.muzhi.camerasdk.example.model.ImageInfo;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

public class LivePubinfoActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private EditText content;
    private TextView tv_titie;
    private RelativeLayout submit, top_blck;
    private Bitmap bitmap;
    private GridView noScrollgridview;
    private ImageGridAdapter mImageGridAdapter;
    private ArrayList<ImageInfo> pic_list;
    /**
     * Passed as Max_image to the photo picker in openCameraSDKPhotoPick, so each pick is capped at
     * this count.
     */
    private int maxNum = 1;
    private int detailsID;
    private Userinfo userinfo;
    private LiveEntity live;
    private Dialog progressDialog = null;
    /**
     * Stays null until a picker or preview result has been processed; submit refuses to post while
     * it is null.
     */
    File[] fileArr;
    List<InputStream> inputList;
    InputStream is;
    String file = "";
    InputStream inputNull = new ByteArrayInputStream(new byte[1]);
    /**
     * Replaced by getBundle, getCompress and openCameraSDKPhotoPick; this default instance only
     * supplies the max image count used to build the adapter before any bundle is read.
     */
    private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
    private int userinfoID;
    private String userSN;
    private File cacheDir;
    /**
     * Page name reported to the analytics page start and end calls in onResume and onPause.
     */
    String mPageName = "发布图文LivePubinfoActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_pubinfo);
        setNeedBackGesture(true);
        context = this;
        // Kept for MyTools.logout in isLogin.
        cacheDir = getCacheDir();
        // Reads the live and user entities from the intent; submit dereferences both, so the
        // launching screen must supply them.
        getUser_2();
        initView();
    }

    private void initView() {
        content = (EditText) findViewById(R.id.et_context);
        tv_titie = (TextView) findViewById(R.id.tv_text);
        tv_titie.setText("发布图文");

        submit = (RelativeLayout) findViewById(R.id.top_img);
        submit.setOnClickListener(this);
        top_blck = (RelativeLayout) findViewById(R.id.top_blck);
        top_blck.setOnClickListener(this);

        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        // The adapter is built with the default parameter's max image count; getBundle swaps in
        // the real list right after.
        mImageGridAdapter = new ImageGridAdapter(LivePubinfoActivity.this, mCameraSdkParameterInfo.getMax_image());
        noScrollgridview.setAdapter(mImageGridAdapter);

        // One dialog is built here and reused by every submit; it is shown while a post is in
        // flight and dismissed on each exit path.
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("正在提交...");
        progressDialog.setCanceledOnTouchOutside(false);

        // Launch extras may already carry a CameraSdkParameterInfo with chosen images; getBundle
        // also copes with a null bundle.
        getBundle(getIntent().getExtras());
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(mPageName); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(mPageName);
    }

    private void getUser_2() {
        Intent intent = getIntent();
        live = (LiveEntity) intent.getSerializableExtra("live");
        userinfo = (Userinfo) intent.getSerializableExtra("user");
    }


    /**
     * Rebuilds pic_list from a CameraSdkParameterInfo bundle: each image path becomes an
     * ImageInfo, then an add-button entry is appended while there is room. With no bundle, or no
     * parameter in it, the list is only the add button. For example, with Max_image 1 and one
     * picked path the list has one entry and no add button; with no paths it holds just the add
     * button.
     */
    private void getBundle(Bundle bundle) {
        if (bundle != null) {
            pic_list = new ArrayList<>();
            mCameraSdkParameterInfo = (CameraSdkParameterInfo) bundle.getSerializable("extra_camerasdk_parameter");
            if (mCameraSdkParameterInfo != null) {
                ArrayList<String> list = mCameraSdkParameterInfo.getImage_list();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setSource_image(list.get(i));
                        pic_list.add(imageInfo);
                    }
                }
                // The add tile is appended only below the cap, so at the cap the grid shows images
                // only.
                if (pic_list.size() < mCameraSdkParameterInfo.getMax_image()) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setAddButton(true);
                    pic_list.add(imageInfo);
                }
                mImageGridAdapter.setList(pic_list);
            } else {
                this.pic_list = new ArrayList<>();
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setAddButton(true);
                pic_list.add(imageInfo);
                mImageGridAdapter.setList(pic_list);
            }
        } else {
            this.pic_list = new ArrayList<>();
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setAddButton(true);
            pic_list.add(imageInfo);
            mImageGridAdapter.setList(pic_list);
        }
    }

    private void initEvent() {

        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item decides the action: the add tile opens the picker, and any
                // other tile opens the preview at its position.
                ImageInfo imageInfo = (ImageInfo) parent.getAdapter().getItem(position);
                if (imageInfo.isAddButton()) {
                    ArrayList<String> image_list = new ArrayList<String>();
                    for (ImageInfo info : pic_list) {
                        if (!info.isAddButton()) {
                            image_list.add(info.getSource_image());
                        }
                    }
                    openCameraSDKPhotoPick(LivePubinfoActivity.this, image_list);
                } else {
                    // openCameraSDKImagePreview stores this position in the parameter object sent
                    // to the preview; the preview's result brings a position back under "position"
                    // for removal.
                    openCameraSDKImagePreview(LivePubinfoActivity.this, pic_list.get(position).getSource_image(), position);
                }
            }
        });
    }


    /**
     * Request 200 is the picker started by openCameraSDKPhotoPick and 300 the preview started by
     * openCameraSDKImagePreview; 7, started by isLogin, falls to default and is ignored. A null
     * data intent leaves all state unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 200:
                if (data != null) {
                    // getBundle refreshes the grid and getCompress refills fileArr from the same
                    // extras; both re-read the parameter, so the field ends up holding the
                    // picker's object.
                    getBundle(data.getExtras());
                    getCompress(data.getExtras());
                }
                break;
            case 300:
                if (data != null) {
                    int pos = data.getIntExtra("position", -1);
                    // A negative position means the preview returned none, so nothing is removed.
                    if (pos >= 0) {
                        // The same index is dropped from the adapter and from the parameter's path
                        // list so both stay in step; fileArr is then rebuilt from the remaining
                        // paths.
                        mImageGridAdapter.deleteItem(pos);
                        mCameraSdkParameterInfo.getImage_list().remove(pos);
                        ArrayList<String> list = mCameraSdkParameterInfo.getImage_list();
                        if (list != null) {
                            fileArr = new File[list.size()];
                            for (int i = 0; i < list.size(); i++) {
                                fileArr = new File[1];
                                FileUtil.getLoacalBitmap(list.get(i), fileArr, i, context);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request parameters, then validates: blank text or a null fileArr dismisses the
     * dialog, shows a toast and sends nothing. This screen sends contenttype 3, while
     * LiveVideoActivity sends 2 to the same endpoint.
     */
    private void submit() {
        RequestParams params = HttpUtil.getRequestParams();
        // The dialog is shown before validation, so each early return has to dismiss it again.
        progressDialog.show();
        String con = content.getText().toString().trim();
        String urlStr = MyTools.getRequestURL(getString(R.string.publishTeletextT));
        params.put("userid", userinfo.getId());
        params.put("sn", userinfo.getSn());
        params.put("liveid", live.getId());
        params.put("contenttype", 3);

        if (StringUtils.isNotBlank(con) && con != null) {
            params.put("content", con);
            try {
                if (fileArr != null) {
                    // Putting files into RequestParams can throw FileNotFoundException; it is only
                    // printed and the post still goes ahead.
                    params.put("faceimg", fileArr);
                } else {
                    progressDialog.dismiss();
                    T.showShort(this, "您还没有上传图片呢");
                    return;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            HttpUtil.post(urlStr, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] arg1, byte[] content) {
                    // The body is compared as a bare string rather than parsed; a blank body or
                    // "[]" counts as a failed send.
                    String jsonAll = new String(content);
                    if (StringUtils.isNotBlank(jsonAll) && !jsonAll.equals("[]")) {
                        // Each recognised code dismisses the dialog and shows its own toast; 1202
                        // also runs isLogin, and only "0" finishes the activity.
                        if (jsonAll.equals("1202")) {
                            progressDialog.dismiss();
                            T.showShort(context, "帐号已在其他设备登录，请重新登录！");
                            isLogin();
                        } else if (jsonAll.equals("1001")) {
                            progressDialog.dismiss();
                            T.showShort(context, "帐号不存在！");
                        } else if (jsonAll.equals("9999")) {
                            progressDialog.dismiss();
                            T.showShort(context, "抱歉，您输入的内容包含敏感词汇");
                        } else if (jsonAll.equals("1102")) {
                            progressDialog.dismiss();
                            T.showShort(context, "帐号已锁定！");
                        } else if (jsonAll.equals("1203")) {
                            progressDialog.dismiss();
                            T.showShort(context, "抱歉，您不是记者");
                        } else if (jsonAll.equals("6002")) {
                            progressDialog.dismiss();
                            T.showShort(context, "内容不存在！");
                        } else if (jsonAll.equals("6003")) {
                            progressDialog.dismiss();
                            T.showShort(context, "直播间不存在");
                        } else if (jsonAll.equals("0")) {
                            progressDialog.dismiss();
                            finish();
                            T.showShort(context, "发送成功");
                        }
                    } else {
                        progressDialog.dismiss();
                        T.showShort(context, "发送失败");
                    }
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                    // Network or HTTP errors only dismiss the dialog and toast; the activity stays
                    // open with its text so the user can resend.
                    progressDialog.dismiss();
                    T.showShort(context, "请求失败");
                }
            });

        } else {
            progressDialog.dismiss();
            T.showShort(this, "您什么都还没说呢");
        }
    }

    /**
     * Reads the picker result's path list and hands each path and its index, together with
     * fileArr, to FileUtil.getLoacalBitmap. inputList is reset to a new empty list on each call.
     */
    private void getCompress(Bundle bundle) {
        if (bundle != null) {
            inputList = new ArrayList<>();
            mCameraSdkParameterInfo = (CameraSdkParameterInfo) bundle.getSerializable("extra_camerasdk_parameter");
            ArrayList<String> list = mCameraSdkParameterInfo.getImage_list();
            if (list != null) {
                fileArr = new File[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    fileArr = new File[1];
                    FileUtil.getLoacalBitmap(list.get(i), fileArr, i, context);
                }
            }
        }
    }

    /**
     * Starts the preview screen by class name with request code 300, sending the current parameter
     * with the tapped position set; onActivityResult handles the reply.
     */
    public void openCameraSDKImagePreview(Activity context, String image_path, int pos) {
        mCameraSdkParameterInfo.setPosition(pos);
        Intent intent = new Intent();
        intent.setClassName(context.getApplication(), "com.muzhi.camerasdk.PreviewActivity");
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
        intent.putExtras(bundle);
        startActivityForResult(intent, 300);
    }

    /**
     * Starts the picker by class name with request code 200; the field is replaced by a fresh
     * parameter capped at maxNum with image filtering off, and that object is what the picker
     * receives.
     */
    public void openCameraSDKPhotoPick(Activity context, ArrayList<String> image_list) {
        Intent intent = new Intent();
        intent.setClassName(context.getApplication(), "com.muzhi.camerasdk.PhotoPickActivity");
        Bundle bundle = new Bundle();
        mCameraSdkParameterInfo = new CameraSdkParameterInfo();
        mCameraSdkParameterInfo.setMax_image(maxNum);
        mCameraSdkParameterInfo.setFilter_image(false);
        bundle.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
        intent.putExtras(bundle);
        startActivityForResult(intent, 200);
    }

    /**
     * Runs when the server answers 1202. If a local session exists it calls MyTools.logout with
     * cacheDir, sets MyApplication.isEsc and opens Login with request code 7; otherwise it only
     * shows a toast.
     */
    private void isLogin() {
        boolean isLogin = MyTools.isLogin(context);
        if (isLogin) {
            MyTools.logout(context, cacheDir);
            MyApplication.isEsc = true;
            Intent intent = new Intent(context, Login.class);
            startActivityForResult(intent, 7);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            T.showShort(context, "您还没有登录喔");
        }
    }

    @Override
    public void onClick(View v) {
        // top_blck closes the screen without posting; top_img is the submit button.
        switch (v.getId()) {
            case R.id.top_blck:
                finish();
                break;
            case R.id.top_img:
                submit();
                break;
            default:
                break;
        }
    }
}
