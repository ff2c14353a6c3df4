package com.solsalia.precom.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Local pictures for upload, and the size and clearing of a cache folder.
 */
public class FileUtil {

    /**
     * Longest side, in pixels, of a picture prepared for upload.
     */
    private static final int UPLOAD_MAX_SIDE = 1280;
    /**
     * JPEG quality, on a scale of 0 to 100, for the upload copies.
     */
    private static final int UPLOAD_QUALITY = 80;

    /**
     * Decodes the local picture at path, scaled down so its longest side is at most
     * UPLOAD_MAX_SIDE, writes it as a JPEG into the cache folder and puts that file into
     * fileArr[i]. fileArr[i] stays as it was when the picture cannot be read or written.
     */
    public static void getLoacalBitmap(String path, File[] fileArr, int i, Context context) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Reads only the size, without pixels, to choose the sample factor.
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // Halves in powers of two, as the decoder rounds down to them. For 4000×3000: 4000/2 is
        // 2000, then 4000/4 is 1000, which fits, so the sample is 4 and the result is 1000×750. An
        // unreadable file reports -1 and stays at 1, and the decode below then returns null.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > UPLOAD_MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return;
        }
        // Time plus index keeps the names of pictures in one batch apart.
        File out = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + "_" + i + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, UPLOAD_QUALITY, fos);
            fos.flush();
            // Set only after a complete write, so a failed write leaves the slot unchanged.
            fileArr[i] = out;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Frees the pixels at once. The bitmap is not used after this line.
            bitmap.recycle();
        }
    }

    /**
     * The local picture at path as a bitmap, null when it cannot be opened or decoded.
     */
    public static Bitmap getLoacalBitmapExt(String path) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            // A file that opens but cannot be decoded also gives null here.
            return BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Total size in bytes of the files under file (the file itself when it is not a folder).
     */
    public static long getFolderSize(File file) {
        // A path that does not exist gives 0 through length().
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // This is null on an I/O error or when access is denied, and such a folder then counts as
        // 0.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * Deletes everything inside the folder at path, keeping the folder itself. True when anything
     * was deleted; false when path is not a folder or held nothing to delete.
     */
    public static boolean delAllFile(String path) {
        File dir = new File(path);
        if (!dir.isDirectory()) {
            return false;
        }
        boolean deleted = false;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    // Empties the subfolder first, as delete() only removes empty folders.
                    delAllFile(f.getPath());
                }
                // Only deletions at this level count toward the result. Files deleted inside a
                // subfolder whose own delete fails add nothing.
                deleted |= f.delete();
            }
        }
        return deleted;
    }
}
