/*
 * Downloads an apk to external storage on a background thread and then opens the system installer
 * on it. downloadApk shows a horizontal progress dialog and starts DownloadApkThread. The thread
 * streams the file and reports to mHandler on the main looper: progress percentages, then either
 * finish, which calls installApk, or failure, which shows a toast. The dialog's cancel button sets
 * the volatile cancelUpdate flag, which the download loop checks before each read. downloadApk
 * sets apkName and the thread sets mSavePath, and installApk rebuilds the file path from both.
 */
package com.solsalia.precom.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新: downloads the new apk from the address it is given, showing the progress, and then
 * opens the system installer on it. A forced update (forceUpdate 1) cannot be cancelled.
 */
public class UpdateManager {

    /**
     * Values of Message.what passed from the download thread to mHandler.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOAD_FAIL = 3;

    private final Context mContext;
    private String apkName;
    private String mSavePath;
    /**
     * Written by the cancel button on the main thread and read by the download thread, hence
     * volatile.
     */
    private volatile boolean cancelUpdate;
    private ProgressDialog mDownloadDialog;

    /**
     * Bound to the main looper, so the dialog updates, the toast and the installer launch all run
     * on the UI thread although the messages come from the download thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    // arg1 is a percentage from 0 to 100, which matches setMax(100).
                    mDownloadDialog.setProgress(msg.arg1);
                    break;
                case DOWNLOAD_FINISH:
                    mDownloadDialog.dismiss();
                    installApk();
                    break;
                case DOWNLOAD_FAIL:
                    mDownloadDialog.dismiss();
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /** apkName: file name of the apk to save. */
    public UpdateManager(String apkName, Context context) {
        // downloadApk replaces this name with its own name argument before every download.
        this.apkName = apkName;
        mContext = context;
    }

    /**
     * url: full address of the apk; name: file name to save it under; forceUpdate 1: forced update (no
     * cancel button), else the download can be cancelled.
     */
    public void downloadApk(String url, String name, int forceUpdate) {
        apkName = name;
        // Cleared so that a cancel from an earlier download does not stop this one at once.
        cancelUpdate = false;
        mDownloadDialog = new ProgressDialog(mContext);
        mDownloadDialog.setTitle("正在更新");
        mDownloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDownloadDialog.setMax(100);
        // Back and outside taps cannot close the dialog, so only the optional button can end a
        // download early.
        mDownloadDialog.setCancelable(false);
        // A forced update (1) gets no button, so the dialog stays until the download finishes or
        // fails.
        if (forceUpdate != 1) {
            mDownloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // AlertDialog buttons also dismiss the dialog. The thread sees the
                            // flag at its next check, deletes the partial file and sends no
                            // message.
                            cancelUpdate = true;
                        }
                    });
        }
        mDownloadDialog.show();
        new DownloadApkThread(url).start();
    }

    /** 下载apk的线程 */
    private class DownloadApkThread extends Thread {
        private final String path;

        DownloadApkThread(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            // Saves under "cl/download" on external storage and creates the folder if it is
            // missing.
            mSavePath = Environment.getExternalStorageDirectory() + "/cl/download";
            File dir = new File(mSavePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File apkFile = new File(dir, apkName);
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
                conn.connect();
                // This is -1 when the server sends no length. No progress messages are sent then,
                // and the bar stays at 0 until the download finishes.
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();
                FileOutputStream fos = new FileOutputStream(apkFile);
                try {
                    byte[] buf = new byte[4096];
                    int count = 0;
                    int numread;
                    // The loop ends on cancel or when read returns -1 at the end of the stream.
                    while (!cancelUpdate && (numread = is.read(buf)) > 0) {
                        fos.write(buf, 0, numread);
                        count += numread;
                        if (length > 0) {
                            // The product is computed as a long so it cannot overflow. For
                            // example, 30,000,000 bytes × 100 exceeds the int range, while
                            // 3,000,000,000 / 40,000,000 gives 75%.
                            mHandler.obtainMessage(DOWNLOAD, (int) (count * 100L / length), 0).sendToTarget();
                        }
                    }
                } finally {
                    // Closes both streams and the connection whether the loop ended normally or
                    // threw.
                    fos.close();
                    is.close();
                    conn.disconnect();
                }
                // After a cancel, the partial file is removed and no message is sent, because the
                // button has already closed the dialog.
                if (cancelUpdate) {
                    apkFile.delete();
                } else {
                    mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Any IOException from connecting, reading, writing or closing deletes the file
                // and reports failure.
                apkFile.delete();
                mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
            }
        }
    }

    /** Opens the system installer on the downloaded apk. */
    private void installApk() {
        File apkFile = new File(mSavePath, apkName);
        // Returns without any message when the file is not there.
        if (!apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, DownloadPfManager.getFileProviderName(mContext), apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Needed because mContext need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
