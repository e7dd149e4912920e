package com.dranetro.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.SpannableString;
import android.text.util.Linkify;

import com.dranetro.common.input.DialogTexts;

/**
 * Constructs standard dialogs
 *
 * This builder class accepts an integer as parameter, for the
 * predefined dialog codes. The texts for the given code
 * are loaded and the corresponding dialog is constructed.
 *
 * Only wrapper class to AlertDialog.Builder class
 */
public class MessageDialogBuilder extends AlertDialog.Builder {

    /**
     * Default constructor
     * @param context activity context
     */
    public MessageDialogBuilder(Context context) {
        // A request code of -1 together with null parameters gives whatever texts DialogTexts
        // returns for that code.
        this(context, -1, null, false);
    }

    /**
     * Constructs dialog with texts
     * depending on given request code
     *
     * @param context       activity context
     * @param requestCode   request code to used in message dialogs
     */
    public MessageDialogBuilder(Context context, int requestCode) {
        this(context, requestCode, null, false);
    }

    /**
     * Constructs dialog with eventual html
     * correct texts
     *
     * @param context       activity context
     * @param requestCode   request code to used in message dialogs
     * @param parameterOne  text that can optionally be added to a requestCode's text
     * @param parameterTwo  text that can optionally be added to a requestCode's text
     * @param fromHtml      parse the message as html
     */
    public MessageDialogBuilder(Context context,
                                int requestCode,
                                String parameterOne,
                                String parameterTwo,
                                boolean fromHtml) {
        super(context);

        String[] messages = new DialogTexts().getDialogTexts(context,
                requestCode, parameterOne, parameterTwo);

        // title
        if (messages.length > 1 && messages[0] != null && !"".equals(messages[0].trim())) {
            setTitle(messages[0].trim());
        }

        // message
        if (requestCode == 38) {
            // message from the second parameter, with clickable links
            if (parameterTwo != null && !"".equals(parameterTwo.trim())) {
                SpannableString spannableString = new SpannableString(parameterTwo);
                Linkify.addLinks(spannableString, Linkify.ALL);
                setMessage(spannableString);
            }
        } else if (messages.length >= 2 && messages[1] != null && !"".equals(messages[1].trim())) {
            // Html.fromHtml with a single argument is used only when fromHtml is true; otherwise
            // the text is shown as it is.
            CharSequence compatMessage = fromHtml
                    ? Html.fromHtml(messages[1])
                    : messages[1];
            setMessage(compatMessage);
        }

        // add positive button
        if (messages.length >= 3 && messages[2] != null && !"".equals(messages[2].trim())) {
            setPositiveButton(messages[2], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
        }

        /* cancelable option */
        switch (requestCode) {
            // These codes make the dialog non-cancelable, so back or an outside touch does not
            // close it.
            case 74:
            case 75:
            case 76:
            case 82:
                setCancelable(false);
                break;
            default:
                setCancelable(true);
                break;
        }
    }

    /**
     * Constructs dialog with message from
     * given parameter (for which text depends on requestCode)
     *
     * @param context       activity context
     * @param requestCode   request code to used in message dialogs
     * @param parameterOne  text that can optionally be added to a requestCode's text
     * @param fromHtml      parse the message as html
     */
    public MessageDialogBuilder(Context context,
                                int requestCode,
                                String parameterOne,
                                boolean fromHtml) {
        this(context, requestCode, parameterOne, null, fromHtml);
    }

    /**
     * Constructs dialog with texts
     * depending on given request code
     *
     * @param context       activity context
     * @param requestCode   request code to used in message dialogs
     * @param fromHtml      parse the message as html
     */
    public MessageDialogBuilder(Context context,
                                int requestCode,
                                boolean fromHtml) {
        this(context, requestCode, null, fromHtml);
    }
}
