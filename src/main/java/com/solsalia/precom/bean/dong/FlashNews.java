package com.solsalia.precom.bean.dong;

/**
 * A flash news item of the dong feed.
 */
public class FlashNews {

    /**
     * Same shape as KxBean but a separate type, so one cannot stand in for the other.
     */
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
