package com.dranetro.common.barcode.model;

public class UrlBookmark {
    private String title;
    private String url;

    /**
     * A null bookmark or null field gives an empty string, so toString never prints "null".
     */
    public UrlBookmark(c.b.a.a.g.e.a_2.k bookmark) {
        this.title = (bookmark != null && bookmark.b != null) ? bookmark.b : "";
        this.url = (bookmark != null && bookmark.c != null) ? bookmark.c : "";
    }

    @Override
    public String toString() {
        return UrlBookmark.class.getName() + "[title=" + title + ", url=" + url + ']';
    }
}
