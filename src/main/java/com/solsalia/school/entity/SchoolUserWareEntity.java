package com.solsalia.school.entity;

import java.io.Serializable;

/**
 * One courseware of a course (courseList "ware", app_UserWareList); passed whole as the "Study"
 * extra to the players. hour is the required length in whole minutes, playSumHour the seconds played,
 * percent the completed share as shown, address the media path on the school server.
 */
public class SchoolUserWareEntity implements Serializable {
    private String id;
    private String name;
    /**
     * Minutes while playSumHour is seconds: hour "45" means 2700 seconds, so a playSumHour of
     * "1350" is half the requirement.
     */
    private String hour; // 要求时长(分钟)
    private String playSumHour; // 已播放(秒)
    /**
     * Shown as sent, not derived from hour and playSumHour here.
     */
    private String percent; // 完成进度
    private String address; // 课件地址

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getPlaySumHour() {
        return playSumHour;
    }

    public void setPlaySumHour(String playSumHour) {
        this.playSumHour = playSumHour;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
