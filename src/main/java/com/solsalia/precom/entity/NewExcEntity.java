package com.solsalia.precom.entity;

/**
 * A recent exchange in the points mall: who exchanged which goods.
 */
public class NewExcEntity {

    /**
     * Both fields are plain text as set; neither is checked for null or blank here.
     */
    private String username;
    private String goodsname;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }
}
