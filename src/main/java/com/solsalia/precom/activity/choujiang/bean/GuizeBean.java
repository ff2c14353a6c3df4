/*
 * A plain data holder with no logic of its own. Every value sits one level down in Raffle, so
 * callers go through getRaffle(), which stays null until setRaffle is called.
 */
package com.solsalia.precom.activity.choujiang.bean;

import java.util.List;

/**
 * Answer of getRaffleRule: the raffle's period, rules text and prizes.
 */
public class GuizeBean {

    private Raffle raffle;

    public Raffle getRaffle() {
        return raffle;
    }

    public void setRaffle(Raffle raffle) {
        this.raffle = raffle;
    }

    /**
     * Both times are kept as received strings; nothing here parses them or checks that start_time
     * comes before end_time.
     */
    public static class Raffle {
        private String start_time;
        private String end_time;
        private String description;//活动说明
        /**
         * Uses the same prize type as the draw result, so each entry also carries raffle_num and
         * description; the list stays null until set.
         */
        private List<ChoujianJieguoPrize> prize;

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public List<ChoujianJieguoPrize> getPrize() {
            return prize;
        }

        public void setPrize(List<ChoujianJieguoPrize> prize) {
            this.prize = prize;
        }
    }
}
