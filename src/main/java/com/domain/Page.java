/*
 * Base of the list beans. NewsActivity starts the window at 0 and 10 and moves both ends up by 10
 * after each non-empty page.
 */
package com.domain;

/**
 * Paging window sent with every list query: the records from count up to, not including,
 * count_end.
 */
public class Page {
    private Integer count;
    private Integer count_end;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getCount_end() {
        return count_end;
    }

    public void setCount_end(Integer count_end) {
        this.count_end = count_end;
    }
}
