/*
 * A WebView that rewrites the keyboard attributes of every input connection it creates, so the
 * soft keyboard treats the focused field as a web password field.
 */
package com.dranetro.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;

public class InAppWebBrowserView extends WebView
{
    public InAppWebBrowserView(Context context)
    {
        super(context);
    }

    public InAppWebBrowserView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    public InAppWebBrowserView(Context context, AttributeSet attributeSet, int nStyle)
    {
        super(context, attributeSet, nStyle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs)
    {
        // The superclass fills outAttrs first, so the mask below overrides whatever variation the
        // page's field asked for while keeping the class bits (low nibble) and the flag bits above
        // 0xfff.
        InputConnection con = super.onCreateInputConnection(outAttrs);
        // replace the text variation bits with the web password variation (0xe0)
        outAttrs.inputType = (outAttrs.inputType & ~(0xff0)) | 0xe0;
        return con;
    }

}
