/*
 * A pass-through screen for sending a photo in a live room. On first creation it opens the camera
 * SDK's picker, limited to one picture without filters. When the picker returns, the first chosen
 * path goes to SendPhotoActivity along with the "live" and "user" extras this screen received. The
 * screen then finishes either way.
 */
package com.solsalia.precom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.solsalia.precom.R;

import java.util.ArrayList;

/**
 * 选择照片 for a live room: opens the photo picker for one picture and passes it, with the "live"
 * and "user" extras it got, to SendPhotoActivity ("path"). Closes when the picker returns.
 */
public class SelectPhotoActivity extends Activity {

    /**
     * Request code that matches the picker's answer in onActivityResult.
     */
    private static final int PICK_PHOTO = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start. When the activity is recreated the picker is already open and its
        // result is still pending, so a second picker is not launched.
        if (savedInstanceState == null) {
            Intent intent = new Intent();
            intent.setClassName(getApplication(), "com.muzhi.camerasdk.PhotoPickActivity");
            CameraSdkParameterInfo info = new CameraSdkParameterInfo();
            // The picker allows one picture with no filter step, so only the first list entry is
            // ever used.
            info.setMax_image(1);
            info.setFilter_image(false);
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_camerasdk_parameter", info);
            intent.putExtras(bundle);
            startActivityForResult(intent, PICK_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_PHOTO) {
            return;
        }
        if (data != null && data.getExtras() != null) {
            CameraSdkParameterInfo info = (CameraSdkParameterInfo) data.getExtras()
                    .getSerializable("extra_camerasdk_parameter");
            // A missing parameter object or an empty list, as after a cancel, sends nothing.
            ArrayList<String> images = info == null ? null : info.getImage_list();
            if (images != null && !images.isEmpty()) {
                Intent intent = new Intent(this, SendPhotoActivity.class);
                // The live and user objects are passed on unchanged, exactly as this screen
                // received them.
                intent.putExtra("live", getIntent().getSerializableExtra("live"));
                intent.putExtra("user", getIntent().getSerializableExtra("user"));
                intent.putExtra("path", images.get(0));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
        // Finishes on every picker result, whether a photo was sent or the user cancelled, so this
        // screen never stays visible.
        finish();
    }
}
