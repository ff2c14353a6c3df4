/*
 * Stand-in for the outside CameraSDK library (com.muzhi.camerasdk), which no registry serves: a
 * small replacement holding only what this app calls.
 */
package com.muzhi.camerasdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the app hands to the photo picker and preview screens (extra "extra_camerasdk_parameter")
 * and gets back from them: how many images may be picked, whether filters are offered, the
 * image being previewed, whether the picker may offer filters (stored for it) and the picked image paths.
 */
public class CameraSdkParameterInfo implements Serializable {

    private int max_image = 9;
    private boolean filter_image = true;
    private int position;
    private ArrayList<String> image_list = new ArrayList<String>();

    public int getMax_image() {
        return max_image;
    }

    public void setMax_image(int max_image) {
        this.max_image = max_image;
    }

    public void setFilter_image(boolean filter_image) {
        this.filter_image = filter_image;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ArrayList<String> getImage_list() {
        return image_list;
    }

    public void setImage_list(ArrayList<String> image_list) {
        this.image_list = image_list;
    }
}
