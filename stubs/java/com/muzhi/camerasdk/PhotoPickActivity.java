/*
 * Stand-in for the outside CameraSDK library (com.muzhi.camerasdk), which no registry serves: a
 * small replacement holding only what this app calls. The app starts this screen by its class
 * name "com.muzhi.camerasdk.PhotoPickActivity".
 */
package com.muzhi.camerasdk;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.muzhi.camerasdk.example.adapter.ImageGridAdapter;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo picker: the device's images (newest first) in a grid; tapping selects or unselects one,
 * up to the parameter's max_image. "完成" returns the parameter (extra
 * "extra_camerasdk_parameter") with image_list holding the chosen file paths; back returns no
 * data.
 */
public class PhotoPickActivity extends Activity {

    public static final String EXTRA_PARAMETER = "extra_camerasdk_parameter";

    private CameraSdkParameterInfo mParameter;
    private final List<String> mImages = new ArrayList<String>();
    private final ArrayList<String> mSelected = new ArrayList<String>();
    private TextView mDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        mParameter = extras == null ? null : (CameraSdkParameterInfo) extras.getSerializable(EXTRA_PARAMETER);
        if (mParameter == null) {
            mParameter = new CameraSdkParameterInfo();
        }
        loadImages();

        final int tile = getResources().getDisplayMetrics().widthPixels / 3;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mDone = new TextView(this);
        mDone.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        int pad = tile / 8;
        mDone.setPadding(pad, pad, pad, pad);
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mParameter.setImage_list(mSelected);
                Bundle bundle = new Bundle();
                bundle.putSerializable(EXTRA_PARAMETER, mParameter);
                setResult(RESULT_OK, new Intent().putExtras(bundle));
                finish();
            }
        });
        root.addView(mDone);
        final GridView grid = new GridView(this);
        grid.setNumColumns(3);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public String getItem(int position) {
                return mImages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = (ImageView) convertView;
                if (view == null) {
                    view = new ImageView(PhotoPickActivity.this);
                    view.setLayoutParams(new AbsListView.LayoutParams(tile, tile));
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                view.setImageBitmap(ImageGridAdapter.decodeThumbnail(getItem(position), tile));
                if (mSelected.contains(getItem(position))) {
                    view.setColorFilter(0x8033B5E5);
                } else {
                    view.clearColorFilter();
                }
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mImages.get(position);
                if (mSelected.contains(path)) {
                    mSelected.remove(path);
                } else if (mSelected.size() < mParameter.getMax_image()) {
                    mSelected.add(path);
                } else {
                    Toast.makeText(PhotoPickActivity.this,
                            "最多选择" + mParameter.getMax_image() + "张", Toast.LENGTH_SHORT).show();
                }
                ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
                updateDone();
            }
        });
        root.setBackgroundColor(Color.WHITE);
        setContentView(root);
        updateDone();
    }

    private void updateDone() {
        mDone.setText("完成(" + mSelected.size() + "/" + mParameter.getMax_image() + ")");
    }

    /** The file paths of the images in the media store, newest first. */
    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                mImages.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
    }
}
