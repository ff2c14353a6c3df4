/*
 * Holds one record of fourteen String fields, each with a plain getter and setter. Nothing is
 * parsed, checked or derived, so every value, null included, comes back exactly as stored. The
 * fields form two parallel groups suffixed 1 and 2, each with the same five kinds of value, beside
 * ID, UserId, ClassID and SignDate.
 */
package com.solsalia.school.entity;

public class Qdqbbean {
    private String ID;
    private String UserId;
    private String ClassID;
    /**
     * Group 1 is jingdu1, weidu1, Sign1Time, address1 and IsSign1; setting one of them never
     * touches the matching field of group 2.
     */
    private String jingdu1;
    private String weidu1;
    private String Sign1Time;
    private String address1;
    /**
     * IsSign1 and IsSign2 are text, not booleans, so callers must compare strings to test them.
     */
    private String IsSign1;
    private String jingdu2;
    private String weidu2;
    private String Sign2Time;
    private String address2;
    private String IsSign2;
    private String SignDate;
    /**
     * Each setter needs this. because its parameter has exactly the same name as the field it
     * shadows.
     */
    public void setID(String ID){
        this.ID = ID;
    }
    public String getID(){
        return this.ID;
    }
    public void setUserId(String UserId){
        this.UserId = UserId;
    }
    public String getUserId(){
        return this.UserId;
    }
    public void setClassID(String ClassID){
        this.ClassID = ClassID;
    }
    public String getClassID(){
        return this.ClassID;
    }
    public void setJingdu1(String jingdu1){
        this.jingdu1 = jingdu1;
    }
    public String getJingdu1(){
        return this.jingdu1;
    }
    public void setWeidu1(String weidu1){
        this.weidu1 = weidu1;
    }
    public String getWeidu1(){
        return this.weidu1;
    }
    public void setSign1Time(String Sign1Time){
        this.Sign1Time = Sign1Time;
    }
    public String getSign1Time(){
        return this.Sign1Time;
    }
    public void setAddress1(String address1){
        this.address1 = address1;
    }
    public String getAddress1(){
        return this.address1;
    }
    public void setIsSign1(String IsSign1){
        this.IsSign1 = IsSign1;
    }
    public String getIsSign1(){
        return this.IsSign1;
    }
    public void setJingdu2(String jingdu2){
        this.jingdu2 = jingdu2;
    }
    public String getJingdu2(){
        return this.jingdu2;
    }
    public void setWeidu2(String weidu2){
        this.weidu2 = weidu2;
    }
    public String getWeidu2(){
        return this.weidu2;
    }
    public void setSign2Time(String Sign2Time){
        this.Sign2Time = Sign2Time;
    }
    public String getSign2Time(){
        return this.Sign2Time;
    }
    public void setAddress2(String address2){
        this.address2 = address2;
    }
    public String getAddress2(){
        return this.address2;
    }
    public void setIsSign2(String IsSign2){
        this.IsSign2 = IsSign2;
    }
    public String getIsSign2(){
        return this.IsSign2;
    }
    public void setSignDate(String SignDate){
        this.SignDate = SignDate;
    }
    public String getSignDate(){
        return this.SignDate;
    }
}
