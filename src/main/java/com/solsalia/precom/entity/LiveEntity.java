/*
 * Serializable bean for one live entry that collects its title, times, place, contact, people,
 * counters, flags and two external ids in private fields, each with a plain getter and setter.
 * Nothing is validated, derived or copied: a getter returns exactly what its setter last received,
 * which is null for unset String fields and 0 for unset int fields. Several facts appear twice,
 * once as an int id or count and once as a String, and the class never keeps such pairs
 * consistent.
 */
package com.solsalia.precom.entity;

import java.io.Serializable;

public class LiveEntity implements Serializable{
    private String address;   //地址
    private String telphone;   //电话
    /**
     * begintime, endtime, checktime and posttime are raw strings, so nothing here parses them or
     * checks that begintime comes before endtime.
     */
    private String begintime;
    /**
     * clickuser is a String, while clicks is a separate int count; updating one leaves the other
     * unchanged.
     */
    private String clickuser;
    private String checktime;
    private String contorder;
    /**
     * desc and descript are two independent fields with their own accessors, so setting one never
     * fills the other.
     */
    private String desc;
    private String descript;
    private String endtime;
    private String headimg;
    /**
     * liveuser and liveusername are both strings and are unrelated to the int userid and the
     * String username declared further down.
     */
    private String liveuser;
    private String liveusername;
    private String posttime;
    /**
     * operateusername pairs with the int operateuser, and neither is ever set from the other.
     */
    private String operateusername;
 

    private int clicks;
    /**
     * checkstatus, followtype, status, istop and livetype are int codes whose values this class
     * neither defines nor checks.
     */
    private int checkstatus;
    private int follownum;
    private int operateuser;
    private int followtype;
    private int isfollow;         //关注状态
    private int status;
    /**
     * liveurl is an int and reads 0 until set.
     */
    private int liveurl;
    private int upvotenum;
    /**
     * upvoteusers is an int separate from the upvotenum count, and the class does not relate the
     * two.
     */
    private int upvoteusers;
    private int istop;
    private String title;
    private int livetype;
    private int userid;
    private int id;
    /**
     * silenceuser is one String, with no structure imposed on it here.
     */
    private String silenceuser;
    private String username;
    private String livebg;
    
	/**
	 * ykliveid and ykuid are string ids that are set and read as they are, with no format check.
	 */
	private String ykliveid;
    
    private String ykuid;

	public String getYkliveid() {
		return ykliveid;
	}

	public void setYkliveid(String ykliveid) {
		this.ykliveid = ykliveid;
	}

	public String getYkuid() {
		return ykuid;
	}

	public void setYkuid(String ykuid) {
		this.ykuid = ykuid;
	}

	public int getFollowtype() {
		return followtype;
	}

	public void setFollowtype(int followtype) {
		this.followtype = followtype;
	}

	public String getDescript() {
		return descript;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public int getIstop() {
		return istop;
	}

	public void setIstop(int istop) {
		this.istop = istop;
	}

	public String getChecktime() {
		return checktime;
	}

	public void setChecktime(String checktime) {
		this.checktime = checktime;
	}

	public int getFollownum() {
		return follownum;
	}

	public void setFollownum(int follownum) {
		this.follownum = follownum;
	}

	public int getOperateuser() {
		return operateuser;
	}

	public void setOperateuser(int operateuser) {
		this.operateuser = operateuser;
	}

	public String getOperateusername() {
		return operateusername;
	}

	public void setOperateusername(String operateusername) {
		this.operateusername = operateusername;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public int getClicks() {
		return clicks;
	}

	public void setClicks(int clicks) {
		this.clicks = clicks;
	}

	public String getLiveusername() {
		return liveusername;
	}

	public void setLiveusername(String liveusername) {
		this.liveusername = liveusername;
	}

	public String getLiveuser() {
		return liveuser;
	}

	public void setLiveuser(String liveuser) {
		this.liveuser = liveuser;
	}

	public String getClickuser() {
		return clickuser;
	}

	public void setClickuser(String clickuser) {
		this.clickuser = clickuser;
	}

	public int getCheckstatus() {
		return checkstatus;
	}

	public void setCheckstatus(int checkstatus) {
		this.checkstatus = checkstatus;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getIsfollow() {
		return isfollow;
	}

	public void setIsfollow(int isfollow) {
		this.isfollow = isfollow;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getPosttime() {
		return posttime;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public int getLiveurl() {
		return liveurl;
	}

	public void setLiveurl(int liveurl) {
		this.liveurl = liveurl;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSilenceuser() {
		return silenceuser;
	}

	public void setSilenceuser(String silenceuser) {
		this.silenceuser = silenceuser;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getUpvoteusers() {
		return upvoteusers;
	}

	public void setUpvoteusers(int upvoteusers) {
		this.upvoteusers = upvoteusers;
	}

	public int getLivetype() {
		return livetype;
	}

	public void setLivetype(int livetype) {
		this.livetype = livetype;
	}

	public int getUpvotenum() {
		return upvotenum;
	}

	public void setUpvotenum(int upvotenum) {
		this.upvotenum = upvotenum;
	}

	public String getLivebg() {
		return livebg;
	}

	public void setLivebg(String livebg) {
		this.livebg = livebg;
	}

	public String getContorder() {
		return contorder;
	}

	public void setContorder(String contorder) {
		this.contorder = contorder;
	}

}
