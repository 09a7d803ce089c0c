/*
 * Holds a notice's title and detail text, both null until assigned, with getters and a labeled
 * toString.
 */
package com.fentenix.pay.mobile.model;

import java.io.Serializable;

public final class Notice implements Serializable {
    public String title;
    public String detail;

    public final String getTitle() {
        return title;
    }

    public final String getDetail() {
        return detail;
    }

    @Override
    public final String toString() {
        return "Title:" + this.title + " Detail:" + this.detail;
    }
}
