/*
 * Holds one announcement. NewsActivity sends it as a query with only the paging window set, and
 * receives it back as a parsed list item.
 */
package com.domain;

/**
 * 公告。Plain bean like the others: nullable wrapper fields, a getter and a setter each.
 */
public class News extends Page {

    private Long id;
    private String title;
    private String content;
    private Long datetime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * NewsAdapter turns this into a date string through Datetime.getYMD.
     */
    public Long getDatetime() {
        return datetime;
    }

    public void setDatetime(Long datetime) {
        this.datetime = datetime;
    }
}
