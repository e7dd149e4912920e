/*
 * Shows a block of text in a scrolling body under a theme-colored header with Cancel and Share
 * labels. Share writes the text to docs/gsi_page_src.txt in the app's private files directory. It
 * then builds a FileProvider content URI for that same file and passes it to
 * IntentLauncher.shareFile as text/plain. The two steps must run in that order, because the URI
 * only points at whatever the write left on disk. Cancel simply dismisses the dialog.
 */
package com.dranetro.common.dialog2;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ThemeRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.IntentLauncher;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;

//-------------------------------------------------------------------------------------------------
public class ShareTextDialog extends BaseDialog {
    //---------------------------------------------------------------------------------------------
    public ShareTextDialog(Context context, String text) {
        this(context, ThemeRes.dialogTheme, text);
    }

    //---------------------------------------------------------------------------------------------
    public ShareTextDialog(Context context, int theme, String text) {
        super(context, theme);

        // Must come before setContentView, which the constructor calls last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        final TextView cancel = new TextView(getContext());
        cancel.setText(AppUtils.getString2(getContext(), StringIds.cancelLabel));
        cancel.setTextColor(ViewUtils.getColor(getContext(), ColorRes.contentColor));
        cancel.setGravity(Gravity.CENTER_VERTICAL);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        int padding = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        cancel.setPadding(padding, padding, padding, padding);

        // Cancel sits vertically centred at the left of the header, and Share sits the same way at
        // its right.
        RelativeLayout.LayoutParams parames = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parames.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        cancel.setLayoutParams(parames);

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dismiss();
            }
        });

        final TextView share = new TextView(getContext());
        share.setText(AppUtils.getString2(getContext(), StringIds.shareLabel));
        share.setTextColor(ViewUtils.getColor(getContext(), ColorRes.contentColor));
        share.setGravity(Gravity.CENTER_VERTICAL);
        share.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        RelativeLayout.LayoutParams sharepa = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        sharepa.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        sharepa.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        share.setLayoutParams(sharepa);

        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                shareText();
            }
        });

        RelativeLayout header = new RelativeLayout(getContext());
        // The header takes the theme color, and the body text uses the same color.
        header.setBackgroundColor(AppSettings.getInstance().getThemeColor());
        header.setId(ViewIds.shareHeader);
        header.setLayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        int pad = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        header.setPadding(pad, pad, pad, pad);
        header.addView(cancel);
        header.addView(share);

        TextView txt = new TextView(getContext());
        txt.setGravity(Gravity.TOP);
        // The id lets shareText read back the shown text later.
        txt.setId(ViewIds.shareText);
        txt.setLayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        txt.setText((text != null) ? text : "");
        txt.setTextColor(AppSettings.getInstance().getThemeColor());
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        ScrollView body = new ScrollView(getContext());
        body.setBackgroundColor(ViewUtils.getColor(getContext(), ColorRes.contentColor));
        body.setId(ViewIds.shareScroll);
        RelativeLayout.LayoutParams paramsTxt = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The body is placed below the header through the header's id, which is set above.
        paramsTxt.addRule(RelativeLayout.BELOW, ViewIds.shareHeader);
        body.setLayoutParams(paramsTxt);
        body.addView(txt);

        RelativeLayout body2 = new RelativeLayout(getContext());
        body2.setLayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        body2.addView(header);
        body2.addView(body);

        setContentView(body2);
    }

    //---------------------------------------------------------------------------------------------
    // Content URI of the shared text file, served through the FileProvider
    private Uri createShareUri() {
        try {
            // The authority comes from a string resource and must match a FileProvider declared in
            // the manifest, or getUriForFile throws.
            String authority = AppUtils.getString2(getContext(), StringIds.fileProviderAuthority);
            File fileDir = new File(getContext().getFilesDir(), "docs/");
            // mkdirs returns false when the folder already exists, so only a path that is still
            // not a directory aborts.
            if (!fileDir.mkdirs()) {
                if (!fileDir.isDirectory()) {
                    return null;
                }
            }
            // Uses the same file name as writeTextFile, so the URI points at the text just
            // written.
            File file = new File(fileDir, "gsi_page_src.txt");
            // getUriForFile throws if the file lies outside the provider's configured paths; that
            // exception is caught below and yields null.
            return FileProvider.getUriForFile(getContext(), authority, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //---------------------------------------------------------------------------------------------
    private void shareText() {
        TextView txt = (TextView) findViewById(ViewIds.shareText);
        // Empty or whitespace-only text is never shared.
        if (txt == null || txt.getText() == null
                || "".equals(txt.getText().toString().trim())) return;

        // The file URI from the write only signals success. It is then replaced by the
        // FileProvider content URI that is handed to the share intent.
        Uri uri = writeTextFile(txt.getText().toString());
        if (uri == null) return;

        uri = createShareUri();
        if (uri == null) return;

        // The file is offered with this title and the text/plain MIME type.
        IntentLauncher.shareFile(getContext(), uri, "HTML from page", "text/plain");
    }

    //---------------------------------------------------------------------------------------------
    private Uri writeTextFile(String text) {
        // Blank text writes nothing and returns null.
        if (text == null || "".equals(text.trim())) return null;

        FileOutputStream outputStream = null;
        try {
            File file;
            File fileDir = new File(getContext().getFilesDir(), "docs/");
            if (!fileDir.mkdirs()) {
                if (!fileDir.isDirectory()) {
                    return null;
                }
            }

            file = new File(fileDir, "gsi_page_src.txt");

            // Opening the stream truncates any earlier file, so each share replaces the previous
            // text.
            outputStream = new FileOutputStream(file);
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] bytes = text.getBytes();
            outputStream.write(bytes, 0, bytes.length);

            Uri share = Uri.fromFile(file);
            return share;
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // The stream is flushed and closed whether or not the write failed; errors here are
            // only printed.
            try {
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Any exception during the write ends here with null, which stops shareText.
        return null;
    }
    //---------------------------------------------------------------------------------------------
}
//-------------------------------------------------------------------------------------------------
