/*
 * Builds an e-mail entry dialog in code: an input field above a row of cancel and submit buttons,
 * set as the dialog's custom view. Both buttons first report their press to the result handler
 * with a fixed marker text. Cancel then closes the dialog, while submit goes through submitEmail,
 * which reports the typed address and closes only if EmailValidator accepts it. The buttons are
 * plain views rather than AlertDialog buttons, so nothing closes the dialog unless dismiss is
 * called. This keeps the dialog open after an invalid address.
 */
package com.dranetro.common.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.html.EmailValidator;
import com.dranetro.common.StringIds;
import com.dranetro.common.apply.JobApplicationView;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.ui.graphics.ViewUtils;

/**
 * A dialog with an e-mail input field and two buttons:
 * cancel and submit.
 *
 * Both buttons report their click to the handler. On submit a valid
 * e-mail address is passed to the handler and the dialog is closed.
 */
public class EmailInputDialog extends BaseDialog {

    /** EditText contains email address */
    private EditText emailField;

    /**
     * May be null; every call to it is guarded, so the dialog then works without reporting
     * anything.
     */
    private final JobApplicationView resultHandler;

    /**
     * Default constructor
     */
    public EmailInputDialog(Context context,
                            JobApplicationView handler) {
        super(context);

        resultHandler = handler;

        /* initialize dialog */
        setTitle(AppUtils.getString2(
                context, StringIds.apply_email_title));
        setMessage(AppUtils.getString2(
                context, StringIds.apply_email_message));

        // One padding value, scaled by the density from AppSettings, is used on all four sides of
        // both buttons.
        int padding = ViewUtils.scaleDimension(
                5, AppSettings.getInstance().getDensity());

        /* add input field */
        emailField = new EditText(getContext());
        emailField.setContentDescription(AppUtils.getString2(getContext(), StringIds.apply_email_field));
        emailField.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
        emailField.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        emailField.setLines(1);
        emailField.setMaxLines(1);
        /* add cancel */
        Button cancelButton = new Button(getContext());
        cancelButton.setContentDescription(AppUtils.getString2(getContext(), StringIds.cancel));
        LinearLayout.LayoutParams params
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Both buttons take weight 49 out of the row's weight sum of 100, so they split the width
        // evenly and 2 of the 100 stay unassigned.
        params.weight = 49;
        params.rightMargin = ViewUtils.scaleDimension(
                2, AppSettings.getInstance().getDensity());
        cancelButton.setLayoutParams(params);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resultHandler != null) {
                    resultHandler.showMessage(
                            99,
                            "|applyEmailCancel",
                            99
                    );
                }
                // Goes through BaseDialog.dismiss, which hides the keyboard before closing.
                dismiss();
            }
        });
        cancelButton.setPadding(padding, padding, padding, padding);
        cancelButton.setText(AppUtils.getString2(getContext(), StringIds.cancel));

        /* add confirm */
        Button submitButton = new Button(getContext());
        submitButton.setContentDescription(AppUtils.getString2(getContext(), StringIds.apply_email_submit));
        LinearLayout.LayoutParams paramsSubmit
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsSubmit.weight = 49;
        submitButton.setLayoutParams(paramsSubmit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The submit press is reported before validation, so the handler sees it even when
                // the address is then rejected.
                if (resultHandler != null) {
                    resultHandler.showMessage(
                            99,
                            "|applyEmailSubmit",
                            99
                    );
                }
                submitEmail();
            }
        });
        submitButton.setPadding(padding, padding, padding, padding);
        submitButton.setText(AppUtils.getString2(getContext(), StringIds.submit));

        /* add to layout */
        LinearLayout buttonWrapper = new LinearLayout(getContext());
        buttonWrapper.setOrientation(LinearLayout.HORIZONTAL);
        buttonWrapper.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        buttonWrapper.setWeightSum(100);
        buttonWrapper.addView(cancelButton);
        buttonWrapper.addView(submitButton);
        LinearLayout wrapper = new LinearLayout(getContext());
        wrapper.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.addView(emailField);
        wrapper.addView(buttonWrapper);
        // Field and button row stack vertically in one wrapper, which becomes the dialog's custom
        // view shown below the title and message.
        setView(wrapper);
    }

    /**
     * Reports the field's text to the handler and closes the dialog only when the field exists,
     * has text and passes EmailValidator. Otherwise nothing happens and the user can correct the
     * entry. For example, an entry the validator rejects leaves the dialog open with no further
     * call to the handler.
     */
    private void submitEmail() {
        if (emailField != null && emailField.getText() != null
                && new EmailValidator().isValid(emailField.getText().toString())) {
            if (resultHandler != null) {
                resultHandler.showMessage(
                        9,
                        emailField.getText().toString(),
                        0
                );
            }
            dismiss();
        }
    }
}
