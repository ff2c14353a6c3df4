/*
 * Static helpers for preparing files: creating a directory tree, reading a whole asset as UTF-8
 * text, and copying an asset to a path on disk. Each works on its own and none keeps state.
 */
package com.solsalia.precom.activity.ai;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    /**
     * Returns true as soon as anything exists at the path; otherwise returns whether mkdirs
     * created it along with any missing parents.
     */
    public static boolean makeDir(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return true;
    }

    public static String getContentFromAssetsFile(AssetManager assets, String filename) {
        // Stays empty when the asset cannot be opened or read, so callers get an empty string
        // rather than an exception.
        String result = "";
        try {
            InputStream is = assets.open(filename);
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            result = new String(buffer, "utf8");

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    public static boolean copyFromAssets(AssetManager assets, String source, String dest, boolean isCover) throws IOException {
        boolean res = false;
        File file = new File(dest);
        // Copies when isCover is set or dest does not yet exist; otherwise leaves the file
        // untouched and returns false.
        if (isCover || (!isCover && !file.exists())) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = assets.open(source);
                String path = dest;
                fos = new FileOutputStream(path);
                byte[] buffer = new byte[1024];
                int size = 0;
                // Reads up to 1024 bytes at a time and stops when read returns -1 at the end of
                // the asset.
                while ((size = is.read(buffer, 0, 1024)) >= 0) {
                    fos.write(buffer, 0, size);
                }
                res = true;
            } finally {
                // The nested finally closes the output first and still closes the input if that
                // close throws; open and read errors propagate to the caller.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } finally {
                    if (is != null) {
                        is.close();
                    }
                }
            }
        }
        return res;
    }
}
