package com.solsalia.precom.activity.clh.bean;

/**
 * 彩练号: one self-media account of the category and search lists. id opens the author page,
 * selfmediaid is what a follow sends; isSub is "0" when not followed, else the subscription id.
 */
public class ClhBean {

    /**
     * The follow request needs selfmediaid, not this id; mixing the two up acts on the wrong
     * account.
     */
    private int id;
    private int selfmediaid;
    private String name;
    private String headimg;
    private String signature;
    /**
     * This is text, so checks against "0" must be string comparisons, not numeric ones.
     */
    private String isSub;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSelfmediaid() {
        return selfmediaid;
    }

    public void setSelfmediaid(int selfmediaid) {
        this.selfmediaid = selfmediaid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getIsSub() {
        return isSub;
    }

    public void setIsSub(String isSub) {
        this.isSub = isSub;
    }
}
