/*
 * Holds the three string fields of the save answer, each with a plain getter and setter and no
 * parsing. Channels and columns stay raw strings, and unset fields read as null.
 */
package com.solsalia.precom.bean;

/**
 * Answer of saving the subscribed channels and columns.
 */
public class ColumnEditResultBean {

    private String result;
    private String channels;
    private String columns;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getChannels() {
        return channels;
    }

    public void setChannels(String channels) {
        this.channels = channels;
    }

    public String getColumns() {
        return columns;
    }

    public void setColumns(String columns) {
        this.columns = columns;
    }
}
