/*
 * Plain mutable record for an order: eleven fields, each with a public getter and setter that
 * store or return the value unchanged, with no validation and no defaults beyond Java's zero and
 * null.
 */
package com.zaldetec.kaifaban.activity.custom;

public class Order {
    /**
     * Fields have package access, so code in this package can read or write them directly without
     * going through the setters.
     */
    int id;
    int uid;
    int fee;
    /**
     * Time values such as this one and residueTime are kept as strings exactly as set; nothing
     * here parses or compares them.
     */
    String releaseTime;
    String orderLimit;
    String nickname;
    int msg;
    String residueTime;
    String tip;
    int showtime;
    String title;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getUid() {
        return uid;
    }
    public void setUid(int uid) {
        this.uid = uid;
    }
    public int getFee() {
        return fee;
    }
    public void setFee(int fee) {
        this.fee = fee;
    }
    public String getReleaseTime() {
        return releaseTime;
    }
    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }
    public String getOrderLimit() {
        return orderLimit;
    }
    public void setOrderLimit(String orderLimit) {
        this.orderLimit = orderLimit;
    }
    public String getNickname() {
        return nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public int getMsg() {
        return msg;
    }
    public void setMsg(int msg) {
        this.msg = msg;
    }
    public String getResidueTime() {
        return residueTime;
    }
    public void setResidueTime(String residueTime) {
        this.residueTime = residueTime;
    }
    public String getTip() {
        return tip;
    }
    public void setTip(String tip) {
        this.tip = tip;
    }
    public int getShowtime() {
        return showtime;
    }
    public void setShowtime(int showtime) {
        this.showtime = showtime;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

}
