package com.dranetro.common.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

/**
 * Dialog holding values given on creation;
 * the submit button passes them to the listener
 */
public class FormDialog extends BaseDialog {

    /* flag passed to the listener */
    private boolean confirmed;

    // returned values
    private SubmitListener listener;
    private String first;
    private String second;
    private String third;

    /** Constructor */
    public FormDialog(Context context,
                      SubmitListener submitListener,
                      boolean confirmMode,
                      String... values) {
        super(context);

        listener = submitListener;

        setTitle(AppUtils.getString2(getContext(), StringIds.form_title));
        setMessage(AppUtils.getString2(getContext(), StringIds.form_message));

        // The flag is only passed through to the listener and never changes the dialog itself.
        confirmed = confirmMode;

        // Missing, short or null-holding values become empty strings. With the values ("a"), for
        // example, first is "a" and second and third are "".
        first = (values != null && values.length >= 1
                && values[0] != null) ? values[0] : "";
        second = (values != null && values.length >= 2
                && values[1] != null) ? values[1] : "";
        third = (values != null && values.length >= 3
                && values[2] != null) ? values[2] : "";

        setButton(DialogInterface.BUTTON_NEGATIVE, AppUtils.getString2(
                getContext(), StringIds.cancel
        ), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        setButton(DialogInterface.BUTTON_POSITIVE, AppUtils.getString2(
                getContext(), StringIds.submit
        ), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i1) {
                // The handler also checks the dialog instance it receives, so a listener is called
                // only for a FormDialog.
                if (dialogInterface == null) {
                    return;
                }
                if (dialogInterface instanceof FormDialog) {
                    FormDialog dialog = (FormDialog) dialogInterface;

                    // The values sent to the listener are read through the getters of that
                    // instance, not through the fields captured here.
                    if (listener != null) {
                        listener.onSubmit(dialog.getFirst(), dialog.getSecond(),
                                dialog.getThird(),
                                dialog.isConfirmed());
                    }
                }
            }
        });
    }

    /**
     * @return second value given on creation
     */
    public String getSecond() {
        return this.second;
    }

    /**
     * @return third value given on creation
     */
    public String getThird() {
        return this.third;
    }

    /**
     * @return first value given on creation
     */
    public String getFirst() {
        return this.first;
    }

    /**
     * @return flag given on creation
     */
    public boolean isConfirmed() {
        return this.confirmed;
    }

    public interface SubmitListener{

        /**
         * @param first first value
         * @param second second value
         *               or empty
         * @param third third value
         *               or empty
         * @param confirmed flag given on creation
         */
        void onSubmit(String first, String second, String third,
                      boolean confirmed);
    }
}
