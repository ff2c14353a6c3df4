/*
 * Stand-in for the outside CameraSDK library (com.muzhi.camerasdk), which no registry serves: a
 * small replacement holding only what this app calls.
 */
package com.muzhi.camerasdk.example.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.muzhi.camerasdk.example.model.ImageInfo;

import java.util.ArrayList;

/**
 * Grid of picked images (square thumbnails decoded from their files) plus the "add" tile, at
 * most maxImage tiles.
 */
public class ImageGridAdapter extends BaseAdapter {

    private final Context mContext;
    private final int mMaxImage;
    private final int mTileSize;
    private ArrayList<ImageInfo> mList = new ArrayList<ImageInfo>();

    public ImageGridAdapter(Context context, int maxImage) {
        mContext = context;
        mMaxImage = maxImage;
        mTileSize = (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    /** Shows list; the adapter keeps this same list instance. */
    public void setList(ArrayList<ImageInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /** Removes the tile at position; a freed slot brings the add tile back. */
    public void deleteItem(int position) {
        mList.remove(position);
        boolean hasAdd = false;
        for (ImageInfo info : mList) {
            hasAdd |= info.isAddButton();
        }
        if (!hasAdd && mList.size() < mMaxImage) {
            ImageInfo add = new ImageInfo();
            add.setAddButton(true);
            mList.add(add);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return Math.min(mList.size(), mMaxImage);
    }

    @Override
    public ImageInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        if (view == null) {
            view = new ImageView(mContext);
            view.setLayoutParams(new AbsListView.LayoutParams(mTileSize, mTileSize));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ImageInfo info = getItem(position);
        if (info.isAddButton()) {
            view.setScaleType(ImageView.ScaleType.CENTER);
            view.setImageResource(android.R.drawable.ic_input_add);
        } else {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setImageBitmap(decodeThumbnail(info.getSource_image(), mTileSize));
        }
        return view;
    }

    /** Decodes path scaled down by a power of two to about size pixels; null if unreadable. */
    public static Bitmap decodeThumbnail(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
