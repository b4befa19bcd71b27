/*
 * A mutable record that extends Page and adds twelve fields, with plain getters and setters that
 * store values unchanged. Every field is boxed or a String, so any of them can be null until it is
 * set. toString lists the fields declared here in declaration order and leaves out everything
 * inherited from Page.
 */
package com.domain;

public class Shijia extends Page {

    /**
     * Boxed id, null until set.
     */
    private Long id;
    private String shijia_id;
    private String yonghu_id;
    private String pinpai;
    private String chexi;
    private String chexing;
    /**
     * Long rather than long, so null is possible and unboxing it unchecked throws.
     */
    private Long shijian;
    private String chenshi;
    private String dizhi;
    private String beizhu;
    private String wupin;
    /**
     * Stored as a String with no allowed values checked here.
     */
    private String type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getShijia_id() {
        return shijia_id;
    }

    public void setShijia_id(String shijia_id) {
        this.shijia_id = shijia_id;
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

    public String getChenshi() {
        return chenshi;
    }

    public void setChenshi(String chenshi) {
        this.chenshi = chenshi;
    }

    public String getDizhi() {
        return dizhi;
    }

    public void setDizhi(String dizhi) {
        this.dizhi = dizhi;
    }

    public String getBeizhu() {
        return beizhu;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }

    public String getWupin() {
        return wupin;
    }

    public void setWupin(String wupin) {
        this.wupin = wupin;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Each value goes through string concatenation, so null prints as "null": with only shijia_id
     * "a1" set, the output begins "Shijia [id=null, shijia_id=a1". Page's fields are not printed.
     */
    @Override
    public String toString() {
        return "Shijia [id=" + id + ", shijia_id=" + shijia_id
                + ", yonghu_id=" + yonghu_id + ", pinpai=" + pinpai
                + ", chexi=" + chexi + ", chexing=" + chexing + ", shijian="
                + shijian + ", chenshi=" + chenshi + ", dizhi=" + dizhi
                + ", beizhu=" + beizhu + ", wupin=" + wupin + ", type=" + type
                + "]";
    }

}
