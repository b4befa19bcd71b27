/*
 * A mutable record that extends Page, so it carries whatever Page holds, and adds ten fields, each
 * with a plain getter and setter. The setters store values as given, with no checks or conversion.
 * toString prints only the fields declared here, in declaration order.
 */
package com.domain;

public class Rongzi extends Page {
    /**
     * Long id is boxed and stays null until set.
     */
    private Long id;
    private String rongzi_id;
    private String yonghu_id;
    private String pinpai;
    private String chexi;
    private String chexing;
    /**
     * A boxed Long, so it may be null; unboxing it to long without a check would throw.
     */
    private Long shijian;
    private String cheneiyanse;
    private String chewaiyanse;
    /**
     * Free-form String with no range enforced here.
     */
    private String type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRongzi_id() {
        return rongzi_id;
    }

    public void setRongzi_id(String rongzi_id) {
        this.rongzi_id = rongzi_id;
    }

    public String getYonghu_id() {
        return yonghu_id;
    }

    public void setYonghu_id(String yonghu_id) {
        this.yonghu_id = yonghu_id;
    }

    public String getPinpai() {
        return pinpai;
    }

    public void setPinpai(String pinpai) {
        this.pinpai = pinpai;
    }

    public String getChexi() {
        return chexi;
    }

    public void setChexi(String chexi) {
        this.chexi = chexi;
    }

    public String getChexing() {
        return chexing;
    }

    public void setChexing(String chexing) {
        this.chexing = chexing;
    }

    public Long getShijian() {
        return shijian;
    }

    public void setShijian(Long shijian) {
        this.shijian = shijian;
    }

    public String getCheneiyanse() {
        return cheneiyanse;
    }

    public void setCheneiyanse(String cheneiyanse) {
        this.cheneiyanse = cheneiyanse;
    }

    public String getChewaiyanse() {
        return chewaiyanse;
    }

    public void setChewaiyanse(String chewaiyanse) {
        this.chewaiyanse = chewaiyanse;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Null fields print as "null": with only id 5 set, the output starts "Rongzi [id=5,
     * rongzi_id=null, yonghu_id=null". Fields inherited from Page are not included.
     */
    @Override
    public String toString() {
        return "Rongzi [id=" + id + ", rongzi_id=" + rongzi_id + ", yonghu_id="
                + yonghu_id + ", pinpai=" + pinpai + ", chexi=" + chexi
                + ", chexing=" + chexing + ", shijian=" + shijian
                + ", cheneiyanse=" + cheneiyanse + ", chewaiyanse="
                + chewaiyanse + ", type=" + type + "]";
    }

}
