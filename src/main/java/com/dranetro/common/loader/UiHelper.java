/*
 * Collects small Android UI helpers for resume screens: two listeners that report a fixed position
 * to an IntCallback, several callback interfaces, and lookups that turn integer codes into
 * localized strings. Each lookup maps a code to a StringIds resource and reads it through
 * AppUtils.getString2 with the given Context. Codes a lookup does not handle return an empty
 * string.
 */
package com.dranetro.common.loader;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.menu2.CompletionListener;
import com.dranetro.common.debug.DebugHelper.BiometricCallback.ResultListener;
import com.dranetro.gsimobilewslib.services.model.TrackedModel;

public final class UiHelper {

    /**
     * Reports its position only when the view loses focus; gaining focus is ignored, as is a null
     * callback.
     */
    public static class FocusListener implements View.OnFocusChangeListener {
        private int position;
        private IntCallback callback;

        public FocusListener(int pos, IntCallback cb)
        {
            position = pos;
            callback = cb;
        }


        @Override
        public void onFocusChange(View view, boolean b) {
            // b is the new focus state, so false means focus has left the view.
            if (!b) {
                if (callback != null) callback.onIndexChanged(position);
            }
        }
    }


    /**
     * Reports its position after each edit that leaves the text non-empty; clearing the field to
     * "" sends nothing, and the before and on hooks do nothing.
     */
    public static class TextChangeListener implements TextWatcher {
        private int position;
        private IntCallback callback;

        public TextChangeListener(int pos, IntCallback cb)
        {
            position = pos;
            callback = cb;
        }


        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }


        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }


        @Override
        public void afterTextChanged(Editable editable) {
            if (!"".equals(editable.toString())) {
                // With a null callback the listener does nothing.
                if (callback != null) callback.onIndexChanged(position);
            }
        }
    }

    /**
     * Callback for a chosen string value with a usage flag, and for a selected id.
     */
    public interface ValueCallback2 {
        void onValueChanged(String val, boolean used);

        void onSelected(int id);

    }


    public interface ItemClickCallback {
        void onViewChanged(View prev, int x, int y);

        boolean onItemClick(AdapterView<?> parent, View view, int position, long id);

        void onPositionChanged(int x, int y);

        void onTextValueChanged(String txt, boolean finished);
    }


    /**
     * Receiver for the position reported by FocusListener and TextChangeListener.
     */
    public interface IntCallback {
        void onIndexChanged(int val);
    }


    /**
     * Combines navigation, completion and result listening with the display calls a resume screen
     * must provide.
     */
    public interface ResumeView extends NavigationListener, CompletionListener
            , ResultListener {

        void showError(String msg, int requestCode);

        void showItem(int id, String name, Object context);

        void showDetail(TrackedModel item);

        void showNote(int id, String title, String message);

        void showTitle(String title);

        void showChoice(int id, String title, int code);

        void showOptions(int id, String title, int code);

        void showOption(int id, String title, int code);

        void clearView();
    }

    /**
     * Codes 0 to 6 each map to their own typeLabel resource; negative codes or codes above 6
     * return "" without touching the Context.
     */
    public static String getLabel(Context con, int map) {
        int resID = -1;
        switch (map) {
            case 0:
                resID = StringIds.typeLabel0;
                break;
            case 1:
                resID = StringIds.typeLabel1;
                break;
            case 2:
                resID = StringIds.typeLabel2;
                break;
            case 3:
                resID = StringIds.typeLabel3;
                break;
            case 4:
                resID = StringIds.typeLabel4;
                break;
            case 5:
                resID = StringIds.typeLabel5;
                break;
            case 6:
                resID = StringIds.typeLabel6;
                break;
            default:
                return "";
        }

        // Reached only for codes 0 to 6, since the default branch has already returned.
        return AppUtils.getString2(con, resID);
    }


    public interface BooleanIntCallback {
        void onStateChanged(boolean checked, int resId);
    }


    /**
     * Only codes 10 to 13, 16 and 17 produce text; with hasTypeName set, the labelPrefix string
     * and a space come first, e.g. 12 gives labelPrefix + " " + prefixedLabel12. Any other code,
     * such as 14, leaves the empty string.
     */
    public static String getPrefixedLabel(Context context, int resId, boolean hasTypeName)
    {
        String ret = "";
        switch (resId) {
            case 10:
                ret = (hasTypeName ? AppUtils.getString2(context, StringIds.labelPrefix) + " " : "") + AppUtils.getString2(context, StringIds.prefixedLabel10);
                break;
            case 11:
                ret = (hasTypeName ? AppUtils.getString2(context, StringIds.labelPrefix) + " " : "") + AppUtils.getString2(context, StringIds.prefixedLabel11);
                break;
            case 12:
                ret = (hasTypeName ? AppUtils.getString2(context, StringIds.labelPrefix) + " " : "") + AppUtils.getString2(context, StringIds.prefixedLabel12);
                break;
            case 13:
                ret = (hasTypeName ? AppUtils.getString2(context, StringIds.labelPrefix) + " " : "") + AppUtils.getString2(context, StringIds.prefixedLabel13);
                break;
            case 16:
                ret = (hasTypeName ? AppUtils.getString2(context, StringIds.labelPrefix) + " " : "") + AppUtils.getString2(context, StringIds.prefixedLabel16);
                break;
            case 17:
                ret = (hasTypeName ? AppUtils.getString2(context, StringIds.labelPrefix) + " " : "") + AppUtils.getString2(context, StringIds.prefixedLabel17);
                break;
        }

        // Each handled code assigns ret, so the initial "" is what unhandled codes get.
        return ret;
    }

    /**
     * Codes 1 to 10 select statusLabel resources; 0 and anything outside that range give "".
     */
    public static String getStoredValue(Context con, int map) {
        int resID = -1;
        switch (map) {
            case 1:
                resID = StringIds.statusLabel1;
                break;
            case 2:
                resID = StringIds.statusLabel2;
                break;
            case 3:
                resID = StringIds.statusLabel3;
                break;
            case 4:
                resID = StringIds.statusLabel4;
                break;
            case 5:
                resID = StringIds.statusLabel5;
                break;
            case 6:
                resID = StringIds.statusLabel6;
                break;
            case 7:
                resID = StringIds.statusLabel7;
                break;
            case 8:
                resID = StringIds.statusLabel8;
                break;
            case 9:
                resID = StringIds.statusLabel9;
                break;
            case 10:
                resID = StringIds.statusLabel10;
                break;
            default:
                return "";
        }

        return AppUtils.getString2(con, resID);
    }

    /**
     * Codes 1, 2, 7, 8 and 9 share hintLabelCommon, while 3 to 6 and 10 have their own hints; e.g.
     * 8 and 2 return the same text, and 0 or 11 return "".
     */
    public static String getHintLabel(Context con, int map) {
        int resID = -1;
        switch (map) {
            case 10:
                resID = StringIds.hintLabel10;
                break;
            case 1:
            case 7:
            case 2:
            case 9:
            case 8:
                resID = StringIds.hintLabelCommon;
                break;
            case 3:
                resID = StringIds.hintLabel3;
                break;
            case 4:
                resID = StringIds.hintLabel4;
                break;
            case 5:
                resID = StringIds.hintLabel5;
                break;
            case 6:
                resID = StringIds.hintLabel6;
                break;
            default:
                return "";
        }

        return AppUtils.getString2(con, resID);
    }
}
