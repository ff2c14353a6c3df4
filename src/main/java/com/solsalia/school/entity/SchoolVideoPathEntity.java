package com.solsalia.school.entity;

import java.util.List;

/**
 * Answer of getVideoPath: msg ("1" ok, "0" error) and the playable paths of a courseware,
 * relative to the school server.
 */
public class SchoolVideoPathEntity {
    private String msg;
    /**
     * Each path needs the school server's address put in front before a player can open it.
     */
    private List<String> list;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
