/*
 * Holds a video's id, name and screenshot address with plain accessors. The screenshot is stored
 * as given, with no address rewriting, and stays null when unset.
 */
package com.solsalia.precom.bean.dong;

/**
 * A short video of the dong feed.
 */
public class ShortVideo {

    private int id;
    private String name;
    private String screenshot;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }
}
