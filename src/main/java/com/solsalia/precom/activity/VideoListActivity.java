/*
 * Lists the device's videos from MediaStore and posts a chosen one to the server as a short-video
 * entry for a live room. initData fills vList with every video whose size is positive, and
 * VideoListAdapter shows it: tapping a thumbnail opens the file in an external player, while
 * tapping a row starts a send. A send extracts frames with getBitmapsFromVideo and keeps the last
 * one in the bitmap field. It then base64-encodes the file, compresses the cover through getImg
 * into the shared out and is fields, and posts everything with the ids taken from the launching
 * Intent. The response string is matched against status codes that dismiss the progress dialog and
 * show a toast.
 */
package com.solsalia.precom.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solsalia.precom.R;
import com.solsalia.precom.entity.LiveEntity;
import com.solsalia.precom.entity.Userinfo;
import com.solsalia.precom.util.HttpUtil;
import com.solsalia.precom.util.MyApplication;
import com.solsalia.precom.util.MyTools;
import com.solsalia.precom.util.Strings;
import com.solsalia.precom.util.T;
import com.solsalia.precom.util.VideoInfo;
import com.solsalia.precom.view.MyDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 获取本地视频列表,并选择发送视频
 */
public class VideoListActivity extends Activity implements View.OnClickListener {
    ListView mListView;
    // 存储小视频的list
    ArrayList<VideoInfo> vList;
    /**
     * Built once in initView; shown when a row is tapped and dismissed by the alert callbacks or
     * by the network response handler.
     */
    private Dialog progressDialog = null;
    /**
     * Reused JPEG buffer for the cover image; created in initView and reset by getImg before each
     * compression.
     */
    private ByteArrayOutputStream out;
    private Context context;
    /**
     * Cover stream produced by getImg and checked by send; it keeps its value between sends.
     */
    InputStream is;
    private Userinfo userinfo;
    private LiveEntity live;
    private Intent lastIntent;
    private File cacheDir;
    /**
     * Written by getBitmapsFromVideo once per extracted frame, so after the loop it holds the last
     * frame, which send uses as the cover.
     */
    Bitmap bitmap;
    RelativeLayout btnblack;
    TextView noData;


    /**
     * Order matters: getUser_2 stores the extras that SendVideo reads, and initView must run
     * before initData because initData attaches the adapter to mListView.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        context = this;
        cacheDir = getCacheDir();

        getUser_2();
        initView();
        initData();
        mListView.setOnItemClickListener(new ItemClick());
    }


    /**
     * Binds VideoInfo rows to newcluedetail_listview with the ViewHolder pattern; it keeps the
     * list reference it is given, which is the activity's own vList.
     */
    class VideoListAdapter extends BaseAdapter {
        class ViewHolder {
            ImageView vImage;
            TextView vTitle;
            TextView vSize;
            TextView vTime;
        }

        private LayoutInflater inflater;
        private ArrayList<VideoInfo> vList;
        Context context;

        /**
         * 构造器
         *
         * @param context
         */
        public VideoListAdapter(Context context, ArrayList<VideoInfo> vList) {
            this.inflater = LayoutInflater.from(context);
            this.setVideoList(vList);
            this.context = context;
        }

        /**
         * 设置视频列表
         *
         * @param videoList
         */
        public void setVideoList(ArrayList<VideoInfo> videoList) {
            this.vList = videoList;
        }

        @Override
        public int getCount() {
            return vList.size();
        }

        @Override
        public Object getItem(int position) {
            return vList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The four child views are looked up only when a row is first inflated; recycled rows
            // reuse the holder stored in the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.newcluedetail_listview, null);
                holder.vImage = (ImageView) convertView.findViewById(R.id.video_img);
                holder.vTitle = (TextView) convertView.findViewById(R.id.video_title);
                holder.vSize = (TextView) convertView.findViewById(R.id.video_size);
                holder.vTime = (TextView) convertView.findViewById(R.id.video_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A video with no thumbnail falls back to the bg drawable, which also replaces any
            // image left over from a recycled row.
            if (vList.get(position).getB() != null) {
                holder.vImage.setImageBitmap(vList.get(position).getB());
            } else {
                holder.vImage.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.bg));
            }
            holder.vTitle.setText(vList.get(position).getTitle());
            // formatFileSize turns the byte count into a readable size with a unit such as KB or
            // MB.
            holder.vSize.setText(String.valueOf(Formatter.formatFileSize(context, vList.get(position).getSize())));
            holder.vTime.setText(Strings.millisToString(vList.get(position).getTime()));

            // The listener is replaced on every bind, so a recycled row plays the video at its
            // current position, not the one it was first built for.
            holder.vImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // 传递路径
                    i.setDataAndType(Uri.parse("file://" + vList.get(position).getFilePath()),
                            "video/*");
                    startActivity(i);
                }
            });

            return convertView;
        }
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_video);
        noData = (TextView) findViewById(R.id.tv_nodata);
        btnblack = (RelativeLayout) findViewById(R.id.top_blck);
        btnblack.setOnClickListener(this);
        // The progress dialog uses a custom layout on a transparent window and can be cancelled
        // with back.
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("正在提交");
        out = new ByteArrayOutputStream();
    }

    /**
     * Queries the external MediaStore video table for six columns; rows whose size is zero or less
     * are skipped.
     */
    private void initData() {
        vList = new ArrayList<VideoInfo>();
        ContentResolver resolver = getContentResolver();
        String[] searchKey = new String[]{
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE};
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, searchKey, null,
                null, null);
        // moveToFirst returns false on an empty result, which leaves vList empty and the list with
        // no rows.
        if (cursor.moveToFirst()) {
            long size;
            do {
                size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                VideoInfo vInfo = new VideoInfo();
                if (size > 0) {
                    vInfo.setFilePath(cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                    vInfo.setMimeType(cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));
                    vInfo.setTitle(cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                    // The duration is stored in milliseconds, which is the unit the adapter hands
                    // to Strings.millisToString.
                    vInfo.setTime(cursor.getInt(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                    vInfo.setSize(size);
                    int videoId = cursor
                            .getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    // The micro thumbnail is decoded as ARGB_8888 without dithering; it may come
                    // back null, which getView covers with a fallback drawable.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inDither = false;
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    vInfo.setB(MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(),
                            videoId, MediaStore.Images.Thumbnails.MICRO_KIND, options));
                    vList.add(vInfo);

                }
            } while (cursor.moveToNext());
        }
        VideoListAdapter vAdapter = new VideoListAdapter(this, vList);
        mListView.setAdapter(vAdapter);

    }

    @Override
    public void onClick(View view) {
        // Only the top back bar is handled; it closes the screen.
        switch (view.getId()) {
            case R.id.top_blck:
                finish();
                break;
        }
    }


    /**
     * Reads the duration in milliseconds and takes one frame per whole second, saving each frame
     * as a JPEG. For example, 3500 ms gives totals = 3, writing 1.jpg, 2.jpg and 3.jpg and
     * returning the frame at 3 s. Under 1000 ms the loop does not run and the field's previous
     * value is returned.
     */
    public Bitmap getBitmapsFromVideo(String pp) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();//创建MediaMetadataRetriever对象
        media.setDataSource(pp);//设置数据源
        String dd = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        int aa = Integer.valueOf(dd);
        int totals = aa / 1000;//视频总秒数
        //写入到本地文件
        for (int i = 1; i <= totals; i++) {
            // getFrameAtTime takes microseconds, so 1000 * 1000 * i is i seconds;
            // OPTION_CLOSEST_SYNC returns the nearest sync frame, not necessarily the exact
            // instant.
            bitmap = media.getFrameAtTime(1000 * 1000 * i, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            // Files go to the root of external storage, named by second index, so a later send
            // overwrites files with the same index.
            String path = Environment.getExternalStorageDirectory() + File.separator + i + ".jpg";
            try {
                FileOutputStream fos = new FileOutputStream(path);
                // A null frame makes compress throw; the catch below prints it and the loop moves
                // on to the next second.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 接收Intent传送过来的值实体对象
     */
    private void getUser_2() {

        // Both extras are cast directly; SendVideo reads ids from them, so the launching Intent
        // must carry "live" and "user".
        Intent intent = getIntent();
        live = (LiveEntity) intent.getSerializableExtra("live");
        userinfo = (Userinfo) intent.getSerializableExtra("user");

    }


    /**
     * Called after the server reports that the account is signed in elsewhere. If a login is
     * stored locally it is cleared, MyApplication.isEsc is set, and Login opens for a result;
     * otherwise only a toast is shown.
     */
    private void isLogin() {
        boolean isLogin;
        isLogin = MyTools.isLogin(context);
        if (isLogin) {
            MyTools.logout(context, cacheDir);
            MyApplication.isEsc = true;
            startActivityForResult(new Intent(context, Login.class), 7);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            T.showShort(context, "您还没有登录喔");
        }
    }

    /**
     * 调用base64和异步框架params发送网络请求
     *
     * @param path
     */
    private void send(String path) {

        // If encodeBase64File throws, videobase64 still holds the path, so the blank check below
        // passes.
        String videobase64 = path;
        // Frame extraction runs synchronously inside the item click handler, before the file is
        // encoded.
        bitmap = getBitmapsFromVideo(path);
        try {
            videobase64 = MyTools.encodeBase64File(path);
        } catch (Exception e) {

            e.printStackTrace();
        }
        if (StringUtils.isNotBlank(videobase64)) {
            if (bitmap != null) {
                getImg(bitmap);
            }
            // is is non-null if getImg has produced a cover in this send or an earlier one.
            if (is != null) {
                SendVideo(is, videobase64);
            } else {
                T.showShort(context, "小视频拍摄失败！");
                VideoListActivity.this.finish();
            }
        }
    }

    private void getImg(Bitmap bitmap) {
        if (bitmap != null) {
            // 清空上一次的封面数据
            out.reset();
            // Quality 100 JPEG; toByteArray copies the buffer, so later resets of out do not alter
            // the stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            is = new ByteArrayInputStream(out.toByteArray());

        } else {
            T.showShort(context, "找不到图片");
        }

    }


    /**
     * Builds the request from the shared HttpUtil parameters and posts it asynchronously; both
     * callbacks run after this method has returned.
     */
    private void SendVideo(InputStream is, String videobase64) {
        RequestParams params = HttpUtil.getRequestParams();
        String requestURL = MyTools
                .getRequestURL(getString(R.string.publishTeletextT));
        params.put("userid", userinfo.getId());
        params.put("sn", userinfo.getSn());
        params.put("liveid", live.getId());
        params.put("contenttype", 2);// 视频 2
        params.put("faceimg", is);// 封面图片
        if (StringUtils.isNotBlank(videobase64)) {
            params.put("content", videobase64);
        }
        HttpUtil.post(requestURL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset; a blank body or "[]"
                // counts as a failed send.
                String i = new String(responseBody);
                if (StringUtils.isNotBlank(i) && !i.equals("[]")) {
                    // Each known code dismisses the dialog and shows its own toast; 1202 also goes
                    // through isLogin.
                    if (i.equals("1202")) {
                        progressDialog.dismiss();
                        T.showShort(context, "帐号已在其他设备登录，请重新登录！");
                        isLogin();
                    } else if (i.equals("1001")) {
                        progressDialog.dismiss();
                        T.showShort(context, "帐号不存在！");
                    } else if (i.equals("1102")) {
                        progressDialog.dismiss();
                        T.showShort(context, "帐号已锁定！");
                    } else if (i.equals("1203")) {
                        progressDialog.dismiss();
                        T.showShort(context, "抱歉，您不是记者");
                    } else if (i.equals("6002")) {
                        progressDialog.dismiss();
                        T.showShort(context, "内容不存在！");
                    } else if (i.equals("6003")) {
                        progressDialog.dismiss();
                        T.showShort(context, "直播间不存在");
                    } else if (i.equals("0")) {
                        progressDialog.dismiss();
                        VideoListActivity.this.finish();
                        T.showShort(context, "发送成功");
                    }
                } else {
                    progressDialog.dismiss();
                    T.showShort(context, "发送失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Transport or HTTP failure: the dialog is dismissed and a generic failure toast
                // shown.
                progressDialog.dismiss();
                T.showShort(context, "请求失败");
            }
        });

    }
    /**
     * Starts a send for the tapped row, or explains the size limit. The progress dialog is shown
     * first, so each branch is responsible for dismissing it.
     */
    private class ItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mListView.getItemAtPosition(position);
            String filePath = vList.get(position).getFilePath();
            long size = vList.get(position).getSize();
            progressDialog.show();
            // 2097152 bytes is 2 × 1024 × 1024. A 1,500,000-byte file is sent, while a
            // 3,000,000-byte file gets an alert whose buttons both dismiss the progress dialog.
            if (0 < size && size < 2097152) {
                send(filePath);
            } else {
                MyDialog.showAlertView(context, R.drawable.dialog_icon, "提示",
                        "请上传小于2M的视频", "确定", null, new MyDialog.OnAlertViewClickListener() {
                            @Override
                            public void confirm(String text) {
                                progressDialog.dismiss();
                            }

                            @Override
                            public void cancel() {
                                progressDialog.dismiss();
                            }
                        });
            }
        }
    }

}
