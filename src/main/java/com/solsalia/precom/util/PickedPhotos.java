package com.solsalia.precom.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.loopj.android.http.RequestParams;
import com.muzhi.camerasdk.example.adapter.ImageGridAdapter;
import com.muzhi.camerasdk.example.model.ImageInfo;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * The pictures a post goes with (CirclePubinfoActivity, TipoffActivity): shown in the screen's grid
 * with an add tile while fewer than the maximum are picked; any tile reopens the picker with the
 * current pictures, and its answer (onActivityResult) replaces them.
 */
public class PickedPhotos {

    public static final int PICK_PHOTOS = 200;

    private final Activity activity;
    private final int max;
    private final ImageGridAdapter adapter;
    private ArrayList<String> images = new ArrayList<String>();

    public PickedPhotos(Activity activity, GridView grid, int max) {
        this.activity = activity;
        this.max = max;
        adapter = new ImageGridAdapter(activity, max);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick();
            }
        });
        show();
    }

    /** The picked pictures, then the add tile while fewer than max are picked. */
    private void show() {
        ArrayList<ImageInfo> list = new ArrayList<ImageInfo>();
        for (String path : images) {
            ImageInfo info = new ImageInfo();
            info.setSource_image(path);
            list.add(info);
        }
        if (images.size() < max) {
            ImageInfo add = new ImageInfo();
            add.setAddButton(true);
            list.add(add);
        }
        adapter.setList(list);
    }

    private void pick() {
        CameraSdkParameterInfo info = new CameraSdkParameterInfo();
        info.setMax_image(max);
        info.setFilter_image(false);
        info.setImage_list(new ArrayList<String>(images));
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_camerasdk_parameter", info);
        Intent intent = new Intent();
        intent.setClassName(activity.getApplication(), "com.muzhi.camerasdk.PhotoPickActivity");
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, PICK_PHOTOS);
    }

    /** Takes the picker's answer; false for another request's. */
    public boolean onActivityResult(int requestCode, Intent data) {
        if (requestCode != PICK_PHOTOS || data == null || data.getExtras() == null) {
            return false;
        }
        CameraSdkParameterInfo info = (CameraSdkParameterInfo) data.getExtras()
                .getSerializable("extra_camerasdk_parameter");
        if (info != null && info.getImage_list() != null) {
            images = new ArrayList<String>(info.getImage_list());
            show();
        }
        return true;
    }

    /** Puts a compressed copy of each picture under NAME; one that cannot be read is left out. */
    public void putInto(RequestParams params, String name) throws FileNotFoundException {
        if (images.isEmpty()) {
            return;
        }
        File[] copies = new File[images.size()];
        ArrayList<File> files = new ArrayList<File>();
        for (int i = 0; i < copies.length; i++) {
            FileUtil.getLoacalBitmap(images.get(i), copies, i, activity);
            if (copies[i] != null) {
                files.add(copies[i]);
            }
        }
        params.put(name, files.toArray(new File[files.size()]));
    }
}
