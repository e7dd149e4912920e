/*
 * Shows one text field, prefilled with earlier text, as the dialog's view, and getInputText reads
 * it back later by view id.
 */
package com.dranetro.common.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppUtils;

/**
 * Simple dialog to enter input text
 */
public class TextInputDialog2 extends BaseDialog {

    /**
     * Constructor
     * @param context   calling context
     * @param cachedText    text to paste in input field, e.g. previous input text
     */
    public TextInputDialog2(Context context, String cachedText) {
        super(context);

        // title
        setTitle(AppUtils.getString2(context, StringIds.text_input_title));
        setMessage(AppUtils.getString2(context, StringIds.text_input_message));

        EditText textField = new EditText(getContext());
        // The id is how getInputText finds the field again, since no reference to it is kept.
        textField.setId(ViewIds.text_input);
        // The visible-password variation plus no-suggestions asks the keyboard to show the text
        // plainly and to offer no word suggestions.
        textField.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        textField.setEms(18);
        textField.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        textField.setText(cachedText == null ? "" : cachedText);

        // Window features have to be requested before content is installed, hence this step in the
        // constructor.
        if (getWindow() != null) {
            getWindow().requestFeature(Window.FEATURE_OPTIONS_PANEL);
        }
        setView(textField);
    }

    /**
     * @return  current input text or empty string
     */
    public String getInputText() {
        // Looks the field up on each call. A missing view, another view type or null text each
        // give an empty string instead of an exception.
        return findViewById(ViewIds.text_input) == null
                || !(findViewById(ViewIds.text_input) instanceof EditText) ? ""
                : ((EditText) findViewById(ViewIds.text_input)).getText() == null ? ""
                : ((EditText) findViewById(ViewIds.text_input)).getText().toString();

    }
}
