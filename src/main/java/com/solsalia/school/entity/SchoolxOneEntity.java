package com.solsalia.school.entity;

/**
 * Answer of courseWare "begin": msg ("1" ok, "0" error) and in type the id of the study record
 * (ucwId) that the later "save" calls write to.
 */
public class SchoolxOneEntity {
    private String msg;
    /**
     * Keep this value from "begin": every later "save" for the same session must send it.
     */
    private String type;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
