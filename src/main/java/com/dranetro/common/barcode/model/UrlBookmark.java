/*
 * Copies a Mobile Vision URL bookmark's title and URL, using empty strings when the bookmark or
 * either value is null, so toString prints both labels.
 */
package com.dranetro.common.barcode.model;

public class UrlBookmark {
    private String title;
    private String url;

    public UrlBookmark(com.google.android.gms.vision.barcode.Barcode.UrlBookmark bookmark) {
        this.title = (bookmark != null && bookmark.title != null) ? bookmark.title : "";
        this.url = (bookmark != null && bookmark.url != null) ? bookmark.url : "";
    }

    @Override
    public String toString() {
        return UrlBookmark.class.getName() + "[title=" + title + ", url=" + url + ']';
    }
}
