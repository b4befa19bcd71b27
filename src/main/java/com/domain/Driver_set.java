/*
 * A mutable holder for a Long id, a String user_id, a Double juli and four more String fields,
 * each with a plain getter and setter that do no checks.
 */
package com.domain;

public class Driver_set {


    /**
     * Boxed, so it stays null until set.
     */
    private Long id;
    private String user_id;
    /**
     * Boxed Double: it may be null, and unboxing a null into a double throws a
     * NullPointerException.
     */
    private Double juli;
    private String pinche;
    private String suidao;
    private String yuyue;
    private String jichang;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public Double getJuli() {
        return juli;
    }

    public void setJuli(Double juli) {
        this.juli = juli;
    }

    public String getPinche() {
        return pinche;
    }

    public void setPinche(String pinche) {
        this.pinche = pinche;
    }

    public String getSuidao() {
        return suidao;
    }

    public void setSuidao(String suidao) {
        this.suidao = suidao;
    }

    public String getYuyue() {
        return yuyue;
    }

    public void setYuyue(String yuyue) {
        this.yuyue = yuyue;
    }

    public String getJichang() {
        return jichang;
    }

    public void setJichang(String jichang) {
        this.jichang = jichang;
    }
}
