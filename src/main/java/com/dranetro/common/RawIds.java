/*
 * Gathers the raw resource ids in one holder; pass one to Resources.openRawResource to read its
 * bytes.
 */
package com.dranetro.common;

/** Raw resource ids: aapt's R.raw values under the names the code uses. */
public final class RawIds
{
    private RawIds() {}

    public static final int BASE_CERT = R.raw.base_cert;
    public static final int ROOT_CERT = R.raw.root_cert;
    public static final int bundledPrimary = R.raw.bundled_primary;
    public static final int bundledSecondary = R.raw.bundled_secondary;
}
