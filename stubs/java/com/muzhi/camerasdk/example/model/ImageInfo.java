/*
 * Stand-in for the outside CameraSDK library (com.muzhi.camerasdk), which no registry serves: a
 * small replacement holding only what this app calls.
 */
package com.muzhi.camerasdk.example.model;

import java.io.Serializable;

/** One tile of an image grid: a picked image's file path, or the "add image" tile. */
public class ImageInfo implements Serializable {

    private String source_image;
    private boolean addButton;

    public String getSource_image() {
        return source_image;
    }

    public void setSource_image(String source_image) {
        this.source_image = source_image;
    }

    public boolean isAddButton() {
        return addButton;
    }

    public void setAddButton(boolean addButton) {
        this.addButton = addButton;
    }
}
