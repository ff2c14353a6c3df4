package com.solsalia.precom.activity.choujiang.bean;

/**
 * A prize as the draw result and the rules page give it. prize_type 0 is a physical prize, any
 * other value a virtual one (2 is the no-prize slot).
 */
public class ChoujianJieguoPrize {

    /**
     * The same type serves the won prize and the rules list, so fields missing from one answer
     * stay 0 or null.
     */
    private int id;
    private String prize_name;
    private String prize_img;
    /**
     * A missing value parses as 0 and so reads as a physical prize.
     */
    private int prize_type;
    private int raffle_num;//奖品数量
    private String description;//奖品说明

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

    public int getRaffle_num() {
        return raffle_num;
    }

    public void setRaffle_num(int raffle_num) {
        this.raffle_num = raffle_num;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
