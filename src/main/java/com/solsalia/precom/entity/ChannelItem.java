/*
 * Holds one channel's id and name with the list of column items under it; the accessors read and
 * replace these fields, and nothing else is done with them.
 */
package com.solsalia.precom.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A news channel with the columns subscribed under it.
 */
public class ChannelItem {

    private Integer id;
    private String channelname;
    /**
     * Starts as an empty list, so getColumns() is not null until setColumns replaces the list;
     * setColumns keeps the list it is given, null included.
     */
    private List<ColumnItem> columns = new ArrayList<ColumnItem>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public List<ColumnItem> getColumns() {
        return columns;
    }

    public void setColumns(List<ColumnItem> columns) {
        this.columns = columns;
    }
}
