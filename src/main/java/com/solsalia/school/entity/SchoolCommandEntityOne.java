/*
 * Wraps the reply of the demand service: a status string and one result object holding a single
 * user's yearly credit and study-time targets next to what has been earned, plus the pass verdict.
 * Despite its name, list holds that one object, not a collection. The reply carries only text, so
 * comparing earned values with targets means parsing both first.
 */
package com.solsalia.school.entity;

/**
 * Answer of demand: the year's required (Target) and earned credits (Point) and study times
 * (StudyTime, "HH:mm:ss"), compulsory (BiXiu) and elective (XuanXiu), with the pass verdict.
 */
public class SchoolCommandEntityOne {
    /**
     * The status string as the server sends it; it is not checked here.
     */
    private String msg;
    /**
     * This is a single object, so callers read its fields directly and do not iterate over it.
     */
    private AppTargetResult list;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public AppTargetResult getList() {
        return list;
    }

    public void setList(AppTargetResult list) {
        this.list = list;
    }

    /**
     * One user's progress for the year; every value is text as the server sends it.
     */
    public static class AppTargetResult {
        private String TargetBiXiuPoint; // 必修要求学分
        /**
         * The required study time is text such as "01:30:00", which is 1 × 3600 + 30 × 60 = 5400
         * seconds once parsed.
         */
        private String TargetBiXiuStudyTime; // 必修要求学时
        private String TargetXuanXiuPoint; // 选修要求学分
        private String TargetXuanXiuStudyTime; // 选修要求学时
        private String BiXiuPoint; // 必修已获学分
        /**
         * Compare this with TargetBiXiuStudyTime only after converting both to seconds; comparing
         * the strings works only when both use two-digit fields.
         */
        private String BiXiuStudyTime; // 必修已学时间
        private String XuanXiuPoint; // 选修已获学分
        private String XuanXiuStudyTime; // 选修已学时间
        /**
         * The verdict is text chosen by the server; nothing in this class derives it from the
         * credits or times.
         */
        private String PassFlag; // 是否合格

        public String getTargetBiXiuPoint() {
            return TargetBiXiuPoint;
        }

        public void setTargetBiXiuPoint(String TargetBiXiuPoint) {
            this.TargetBiXiuPoint = TargetBiXiuPoint;
        }

        public String getTargetBiXiuStudyTime() {
            return TargetBiXiuStudyTime;
        }

        public void setTargetBiXiuStudyTime(String TargetBiXiuStudyTime) {
            this.TargetBiXiuStudyTime = TargetBiXiuStudyTime;
        }

        public String getTargetXuanXiuPoint() {
            return TargetXuanXiuPoint;
        }

        public void setTargetXuanXiuPoint(String TargetXuanXiuPoint) {
            this.TargetXuanXiuPoint = TargetXuanXiuPoint;
        }

        public String getTargetXuanXiuStudyTime() {
            return TargetXuanXiuStudyTime;
        }

        public void setTargetXuanXiuStudyTime(String TargetXuanXiuStudyTime) {
            this.TargetXuanXiuStudyTime = TargetXuanXiuStudyTime;
        }

        public String getBiXiuPoint() {
            return BiXiuPoint;
        }

        public void setBiXiuPoint(String BiXiuPoint) {
            this.BiXiuPoint = BiXiuPoint;
        }

        public String getBiXiuStudyTime() {
            return BiXiuStudyTime;
        }

        public void setBiXiuStudyTime(String BiXiuStudyTime) {
            this.BiXiuStudyTime = BiXiuStudyTime;
        }

        public String getXuanXiuPoint() {
            return XuanXiuPoint;
        }

        public void setXuanXiuPoint(String XuanXiuPoint) {
            this.XuanXiuPoint = XuanXiuPoint;
        }

        public String getXuanXiuStudyTime() {
            return XuanXiuStudyTime;
        }

        public void setXuanXiuStudyTime(String XuanXiuStudyTime) {
            this.XuanXiuStudyTime = XuanXiuStudyTime;
        }

        public String getPassFlag() {
            return PassFlag;
        }

        public void setPassFlag(String PassFlag) {
            this.PassFlag = PassFlag;
        }
    }
}
