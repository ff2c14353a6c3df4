/*
 * Holds the extra part of a push message as two strings, pushtype and id, each null until its
 * setter runs, with nothing checked or derived.
 */
package com.solsalia.precom.activity.push;

public class Extra{
    /**
     * {"pushtype":"test","id":"zxczdz"}
     */

    private String pushtype;
    private String id;

    public String getPushtype() {
        return pushtype;
    }

    public void setPushtype(String pushtype) {
        this.pushtype = pushtype;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
