package com.solsalia.precom.activity.choujiang.bean;

/**
 * One won prize (id is the win record sent to addWinsInfo). prize_code, the exchange code, stays
 * empty until the winner's data has been submitted.
 */
public class WodejiangpingDatasBean {

    /**
     * A primitive int, so a record without an id reads as 0, not null.
     */
    private int id;
    private String prize_name;
    private String prize_img;
    /**
     * An int here, while Prize keeps prize_type as a String; compare this one as a number and
     * Prize's with equals.
     */
    private int prize_type;
    private String description;
    /**
     * Check for null as well as an empty string, since a missing field leaves this null.
     */
    private String prize_code;//兑换码

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPrize_name() {
        return prize_name;
    }

    public void setPrize_name(String prize_name) {
        this.prize_name = prize_name;
    }

    public String getPrize_img() {
        return prize_img;
    }

    public void setPrize_img(String prize_img) {
        this.prize_img = prize_img;
    }

    public int getPrize_type() {
        return prize_type;
    }

    public void setPrize_type(int prize_type) {
        this.prize_type = prize_type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrize_code() {
        return prize_code;
    }

    public void setPrize_code(String prize_code) {
        this.prize_code = prize_code;
    }
}
