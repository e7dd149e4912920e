/*
 * Supplies fixed file-chooser parameters to a WebChromeClient: any file type through a GET_CONTENT
 * intent, with no accept types, title, filename hint or capture.
 */
package com.dranetro.common.web2;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebChromeClient;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class FileChooserParamsImpl extends WebChromeClient.FileChooserParams {
    @Override
    public Intent createIntent() {
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        return intent;
    }

    @Override
    public String[] getAcceptTypes() {
        return new String[0];
    }

    @Override
    public String getFilenameHint() {
        return null;
    }

    @Override
    public int getMode() {
        // 0 is FileChooserParams.MODE_OPEN, which asks for a single existing file.
        return 0;
    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public boolean isCaptureEnabled() {
        return false;
    }
}
