/*
 * Carries one car record as a flat bean that screens fill in part and send as JSON under the key
 * "car". Because it extends Page, the same object can also carry a paging window for list queries.
 * Each sender sets only what it needs: WorkService sets phone and coordinates, UploadIconService
 * sets phone and icon_url, and AddWeixiuActivity sets the request fields. Fields left null stay
 * out of fastjson's default toJSONString output, so a partial Car sends only what was set.
 */
package com.domain;

/**
 * Plain bean for a car: the driver's own car or a rental, pledge or maintenance record. Wrapper
 * and String fields start out null.
 */
public class Car extends Page {
    /**
     * A wrapper type, so an unset id stays null rather than reading as 0.
     */
    private Long id;
    /**
     * The cached phone number; every sender in these files sets it, so it is the field that ties a
     * record to its owner.
     */
    private String phone;
    private String nickname;
    /**
     * Holds either the picture-server address built by UploadIconService or, in AddWeixiuActivity,
     * Constant.default_icon_url when the cache holds none.
     */
    private String icon_url;
    private String sex;
    /**
     * AddWeixiuActivity copies into this field the type extra it was opened with.
     */
    private String type;
    private String brand;
    private String brand_;
    private String number;
    private String license;
    private Integer seat;
    /**
     * Like the other price fields this is a wrapper, so a price that was never set stays null
     * instead of 0.
     */
    private Integer price_service;
    private Float price_mile;
    private Float price_time;
    private Integer price_start;
    private Integer price;
    private String unit_;
    private String content;
    /**
     * AddWeixiuActivity sets a fixed label here when a customer publishes a request.
     */
    private String status1;
    private String status2;
    private Integer h;
    private Integer z;
    private Integer c;
    /**
     * Longitude and latitude come from the last known GPS or network fix in WorkService.
     */
    private Double longitude;
    private Double latitude;
    /**
     * AddWeixiuActivity fills this from System.currentTimeMillis().
     */
    private Long datetime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrand_() {
        return brand_;
    }

    public void setBrand_(String brand_) {
        this.brand_ = brand_;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public Integer getSeat() {
        return seat;
    }

    public void setSeat(Integer seat) {
        this.seat = seat;
    }

    public Integer getPrice_service() {
        return price_service;
    }

    public void setPrice_service(Integer price_service) {
        this.price_service = price_service;
    }

    public Float getPrice_mile() {
        return price_mile;
    }

    public void setPrice_mile(Float price_mile) {
        this.price_mile = price_mile;
    }

    public Float getPrice_time() {
        return price_time;
    }

    public void setPrice_time(Float price_time) {
        this.price_time = price_time;
    }

    public Integer getPrice_start() {
        return price_start;
    }

    public void setPrice_start(Integer price_start) {
        this.price_start = price_start;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public String getUnit_() {
        return unit_;
    }

    public void setUnit_(String unit_) {
        this.unit_ = unit_;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus1() {
        return status1;
    }

    public void setStatus1(String status1) {
        this.status1 = status1;
    }

    public String getStatus2() {
        return status2;
    }

    public void setStatus2(String status2) {
        this.status2 = status2;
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

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Long getDatetime() {
        return datetime;
    }

    public void setDatetime(Long datetime) {
        this.datetime = datetime;
    }
}
