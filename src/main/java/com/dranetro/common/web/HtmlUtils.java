/*
 * Converts HTML text to a Spanned, treating null input as an empty string.
 */
package com.dranetro.common.web;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class HtmlUtils {
    public static Spanned fromHtml(String html) {
        return fromHtmlWithFlags(html, 0);
    }

    public static Spanned fromHtmlWithFlags(String html, int flags) {
        // Before Android N the flags are ignored, because the older fromHtml overload takes none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml( (null != html ? html : ""), flags);
        } else {
            return Html.fromHtml( (null != html ? html : "") );
        }
    }
}
