/*
 * Downloads a file over HTTP on a worker thread into the cl/download/pf folder of external storage
 * and, once the whole response body has been written, stores the JSON string given at construction
 * in the private "pf" preferences under the key "json". downloadPf starts a DownloadPfThread,
 * which copies the stream in 1 KB chunks and then posts DOWNLOAD_FINISH to mHandler. The handler
 * runs on the thread that created the manager and does the preferences write, using pf and
 * mContext set by the constructor, so the manager must exist before downloadPf is called.
 */
package com.solsalia.precom.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.solsalia.precom.bean.Pfbean;
import com.solsalia.precom.util.MyTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 *  下载pf文件，完成后保存pf数据
 */
public class DownloadPfManager {
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    String pf,fileName;
    private int progress;
    private boolean cancelUpdate = false;
    private Context mContext;

    private String mSavePath;

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * the manager, and construction on a thread without one throws; only DOWNLOAD_FINISH leads to
     * any work.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_FINISH:
                    SharedPreferences table2 = mContext.getSharedPreferences(
                            "pf", mContext.MODE_PRIVATE);
                    Pfbean pbean=new Pfbean();
                    // Saves the constructor's json argument, not the downloaded file's contents;
                    // commit writes synchronously on the handler's thread.
                    table2.edit().putString("json",pf).commit();
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * 下载pf文件
     *
     * @param url
     */
    public void downloadPf(String url,String name) {
        DownloadPfThread mDownloadPfThread=new DownloadPfThread(url,name);
        mDownloadPfThread.start();
    }

    /**
     * 下载pf文件的线程
     *
     */
    private class DownloadPfThread extends Thread {
        String fileName,Path;
        public DownloadPfThread(String url,String name) {
            fileName=name;
            Path=url;
        }

        @Override
        public void run() {
            try {
                // When external storage is not mounted, nothing is downloaded and no finish
                // message is posted, so the preferences stay as they were.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    String sdpath = Environment.getExternalStorageDirectory()
                            + "/";
                    // Shared field written from the worker thread; every run sets the same path.
                    mSavePath = sdpath + "cl/download/pf";
                    String urls = MyTools.getRequestURL(Path);
                    URL url = new URL(urls);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.connect();
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    File file = new File(mSavePath);
                    // mkdirs also creates missing parent folders, and an existing folder is left
                    // as is.
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The file name comes from downloadPf's argument, not from the name given to
                    // the constructor.
                    File pfFile = new File(mSavePath, fileName);
                    // Opening without append replaces any earlier file of the same name.
                    FileOutputStream fos = new FileOutputStream(pfFile);
                    byte buf[] = new byte[1024];
                    while (true) {
                        int numread = is.read(buf);
                        // read returns -1 at end of stream, and with a 1024-byte buffer it does
                        // not return 0, so this branch means the body is complete.
                        if (numread <= 0) {
                            // 下载完成，通知保存pf数据
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;

                        }
                        fos.write(buf, 0, numread);

                        // Checked after each chunk; leaving here skips the finish message, so the
                        // preferences are not updated.
                        if (cancelUpdate)
                            break;
                    }

                    fos.close();
                    is.close();
                }

            } catch (MalformedURLException e) {
                // Failures are only printed and no finish message is sent, so the stored json
                // keeps its previous value.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * filename goes to the outer fileName field, which the download thread does not read; json is
     * the value the handler saves later.
     */
    public DownloadPfManager(String filename, Context context,String json) {
        mContext = context;
        fileName=filename;
        pf=json;
    }

    /**
     * Appends ".fileprovider" to the package name, e.g. package "a.b" gives "a.b.fileprovider".
     */
    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
