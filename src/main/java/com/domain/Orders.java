/*
 * Holds one trip order as a flat bean. Extending Page lets an order query carry the count and
 * count_end window alongside the order fields. All fields are wrappers or strings, so a field a
 * reply leaves out parses as null rather than zero.
 */
package com.domain;

/**
 * Plain bean for a trip order. Wrapper and String fields start out null.
 */
public class Orders extends Page {
    private Long id;
    private String type;
    private String to_phone;
    private String from_address;
    private String to_address;
    /**
     * An Integer, unlike the Float per-mile and per-time rates on Car, so it holds whole values
     * only.
     */
    private Integer price;
    private Long datetime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTo_phone() {
        return to_phone;
    }

    public void setTo_phone(String to_phone) {
        this.to_phone = to_phone;
    }

    public String getFrom_address() {
        return from_address;
    }

    public void setFrom_address(String from_address) {
        this.from_address = from_address;
    }

    public String getTo_address() {
        return to_address;
    }

    public void setTo_address(String to_address) {
        this.to_address = to_address;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Long getDatetime() {
        return datetime;
    }

    public void setDatetime(Long datetime) {
        this.datetime = datetime;
    }
}
