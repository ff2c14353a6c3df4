/*
 * Holds a stream's id, name and capture string with plain accessors. The capture value is stored
 * as given, and unset strings stay null.
 */
package com.solsalia.precom.bean;

/**
 * A live stream of a channel.
 */
public class PindaoLiveBean {

    private int id;
    private String name;
    private String capture;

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

    public String getCapture() {
        return capture;
    }

    public void setCapture(String capture) {
        this.capture = capture;
    }
}
