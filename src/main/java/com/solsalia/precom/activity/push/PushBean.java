/*
 * Models a whole push message as two plain strings plus a nested Extra and Body. Callers reach
 * inner values by chaining, for example getBody().getTitle(). The nested parts stay null until
 * set, so a message that lacks them fails on such a chain unless it is checked first.
 */
package com.solsalia.precom.activity.push;

public class PushBean {


    /**
     * display_type : notification
     * extra : {"pushtype":"test","id":"zxczdz"}
     * body : {"after_open":"go_app","ticker":"n杀--!","custom":"{\"paramsto\":\"\",\"module\":\"DETAIL\",\"param\":\"test\",\"method\":\"open\"}","title":"n杀--!!!","text":""}
     * msg_id
     */

    private String display_type;
    /**
     * The setters store the passed objects by reference, so later changes to them show through
     * this bean.
     */
    private Extra extra;
    private Body body;
    private String msg_id;

    public String getDisplay_type() {
        return display_type;
    }

    public void setDisplay_type(String display_type) {
        this.display_type = display_type;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }


}
