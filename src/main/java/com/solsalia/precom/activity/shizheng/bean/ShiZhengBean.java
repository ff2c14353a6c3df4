/*
 * Data for one entry shown on a news screen: an image, name and position, two integer codes, and a
 * list of ShiZhengListBean items. It only stores and returns values. newsid and newstype read 0
 * until set, while the strings and the list read null.
 */
package com.solsalia.precom.activity.shizheng.bean;

import java.util.List;

public class ShiZhengBean {

    private String img;
    private int newsid;
    private String name;
    private String position;
    /**
     * Stored by reference; neither the setter nor the getter copies the list, so changes by any
     * holder show everywhere.
     */
    private List<ShiZhengListBean> list;
    private int newstype;

    public void setImg(String img) {
        this.img = img;
    }

    public void setNewsid(int newsid) {
        this.newsid = newsid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setList(List<ShiZhengListBean> list) {
        this.list = list;
    }

    public String getImg() {
        return img;
    }

    public int getNewsid() {
        return newsid;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public List<ShiZhengListBean> getList() {
        return list;
    }

    public int getNewstype() {
        return newstype;
    }

    public void setNewstype(int newstype) {
        this.newstype = newstype;
    }

}
