/*
 * Holds one user account as a flat bean, sent as JSON under the key "user". Unlike Car, News and
 * Orders it does not extend Page, so it carries no paging window. UploadIconService fills only
 * phone and icon_url. The null fields drop out of fastjson's default output, so that request
 * carries just those two values.
 */
package com.domain;

/**
 * Plain bean for a user account. Wrapper and String fields start out null.
 */
public class User {
    /**
     * Used as the account key: UploadIconService sends the cached phone together with the new icon
     * address.
     */
    private String phone;
    /**
     * Left null by UploadIconService, so it is not part of the icon update's JSON.
     */
    private String password;
    private String nickname;
    /**
     * Set to the picture-server address only after a successful upload in UploadIconService.
     */
    private String icon_url;
    private String sex;
    /**
     * A Long, unlike the Integer counters below, so JSON numbers too large for an int still fit.
     */
    private Long age;
    private String type;
    private String district;
    private String content;
    private String industry;
    private String company;
    private String title;
    /**
     * Integral and experience are wrappers, so a count that a reply omits stays null instead of
     * reading as 0.
     */
    private Integer integral;
    private Integer experience;
    private Integer h;
    private Integer z;
    private Integer c;
    private Long register_datetime;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public Long getAge() {
        return age;
    }

    public void setAge(Long age) {
        this.age = age;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getIntegral() {
        return integral;
    }

    public void setIntegral(Integer integral) {
        this.integral = integral;
    }

    public Integer getExperience() {
        return experience;
    }

    public void setExperience(Integer experience) {
        this.experience = experience;
    }

    public Integer getH() {
        return h;
    }

    public void setH(Integer h) {
        this.h = h;
    }

    public Integer getZ() {
        return z;
    }

    public void setZ(Integer z) {
        this.z = z;
    }

    public Integer getC() {
        return c;
    }

    public void setC(Integer c) {
        this.c = c;
    }

    public Long getRegister_datetime() {
        return register_datetime;
    }

    public void setRegister_datetime(Long register_datetime) {
        this.register_datetime = register_datetime;
    }
}
