package com.solsalia.precom.activity.choujiang.bean;

/**
 * One slot of the wheel. The id is an Integer so that the draw result's prize id can be matched
 * with equals; prize_type "2" marks the thank-you (no prize) slot.
 */
public class Prize {

    /**
     * An Integer id is compared with equals, not ==; == on two boxed Integers compares references
     * and fails for most values outside the small cached range.
     */
    private Integer id;
    private String prize_name;
    private String prize_img;
    /**
     * A String, so test it with "2".equals(prize_type); a null type never matches.
     */
    private String prize_type;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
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

    public String getPrize_type() {
        return prize_type;
    }

    public void setPrize_type(String prize_type) {
        this.prize_type = prize_type;
    }
}
