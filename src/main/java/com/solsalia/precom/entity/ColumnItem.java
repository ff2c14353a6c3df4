/*
 * Bean for one column: its id and name, the id of the channel it belongs to, and a selected flag.
 */
package com.solsalia.precom.entity;

/**
 * A column of a channel; selected marks it as subscribed in the editor.
 */
public class ColumnItem {

    /**
     * Both ids are Strings here, unlike the int channelid of NewsTop.
     */
    private String columnid;
    private String columnname;
    private String channelid;
    /**
     * selected defaults to false, so a freshly built item counts as unsubscribed until
     * setSelected(true) is called.
     */
    private boolean selected;

    public String getColumnid() {
        return columnid;
    }

    public void setColumnid(String columnid) {
        this.columnid = columnid;
    }

    public String getColumnname() {
        return columnname;
    }

    public void setColumnname(String columnname) {
        this.columnname = columnname;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
