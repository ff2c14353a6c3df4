package com.solsalia.precom.activity.choujiang.bean;

import java.util.List;

/**
 * One raffle of getRaffleList: its wheel art, the prizes in wheel order (slot 1 first), the latest
 * winners for the ticker and the draws the user has left today.
 */
public class ChoujianXinxi {

    private int id;
    private String back_img;//背景图
    private String turntable_diagram;//转盘图
    /**
     * Absent from the answer, it parses as 0, the same as no draws left.
     */
    private int userAllNum;//今日剩余抽奖次数
    /**
     * Slot n of the wheel is prize.get(n - 1). The list may be null when the answer lacks it.
     */
    private List<Prize> prize;
    /**
     * May be null when the answer has no winners.
     */
    private List<Win> wins;//中奖信息

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBack_img() {
        return back_img;
    }

    public void setBack_img(String back_img) {
        this.back_img = back_img;
    }

    public String getTurntable_diagram() {
        return turntable_diagram;
    }

    public void setTurntable_diagram(String turntable_diagram) {
        this.turntable_diagram = turntable_diagram;
    }

    public int getUserAllNum() {
        return userAllNum;
    }

    public void setUserAllNum(int userAllNum) {
        this.userAllNum = userAllNum;
    }

    public List<Prize> getPrize() {
        return prize;
    }

    public void setPrize(List<Prize> prize) {
        this.prize = prize;
    }

    public List<Win> getWins() {
        return wins;
    }

    public void setWins(List<Win> wins) {
        this.wins = wins;
    }

    /**
     * One ticker line: who won which prize.
     */
    public static class Win {
        private String user_name;
        private String prize_name;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getPrize_name() {
            return prize_name;
        }

        public void setPrize_name(String prize_name) {
            this.prize_name = prize_name;
        }
    }
}
