/*
 * Gathers the style resource ids in one holder; dialog, dialogTheme and dialog_theme are three
 * separate styles, not three names for one.
 */
package com.dranetro.common;

/** Theme (style) resource ids: aapt's R.style values under the names the code uses. */
public final class ThemeRes
{
    private ThemeRes() {}

    public static final int dialog = R.style.dialog;
    public static final int dialogTheme = R.style.dialogTheme;
    public static final int dialog_theme = R.style.dialog_theme;
    public static final int loadingTheme = R.style.loadingTheme;
    public static final int slideMenuTheme = R.style.slideMenuTheme;
}
