/*
 * Helpers for form fragments. They build labelled text-entry rows with a clear icon, read and
 * write field text and tags by layout id through ViewUtils, and hold per-section state in a
 * 20-slot array whose slot 11 carries the FlaggedRecord model. All field writes pass through
 * setFieldValueInternal. The edit listeners react only while notifyChanges is true. onAttach
 * requires the host context to implement ResumeView.
 */
package com.dranetro.common.nameentry;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.education.history.CertificateRecord;
import app.education.history.ContactRecord;
import app.education.history.EducationHistory;
import app.education.history.EmploymentHistory;
import app.education.history.FlaggedRecord;
import app.education.history.Reference;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.services.core.detail.DetailData;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.loader.SessionManager;
import com.dranetro.common.loader.UiHelper.FocusListener;
import com.dranetro.common.loader.UiHelper.IntCallback;
import com.dranetro.common.loader.UiHelper.ResumeView;
import com.dranetro.common.loader.UiHelper.TextChangeListener;
import com.dranetro.common.ui.view.SanitizingEditText;
import com.dranetro.common.ui.views.ViewFactory;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.ui.views.ViewUtils;

import java.util.ArrayList;
import java.util.Locale;

public class DetailFormFragment extends BaseFragment {
    /**
     * Set from the host context in onAttach, so it is null until the fragment is attached.
     */
    protected ResumeView listener = null;
    /**
     * Gates both edit-text callbacks built in createField; while false, typing and focus changes
     * toggle nothing.
     */
    protected boolean notifyChanges = false;
    /**
     * Fixed at 20 slots, matching initSections and the length check in getDataModel.
     */
    protected Object[] sectionData = new Object[20];

    /**
     * The returned row has id resId and the field background colour; degrees is passed as the
     * first margin value. It holds the edit text and an icon view whose click clears the field
     * named by the icon's tag.
     */
    protected RelativeLayout createField(int resId, int prefixId, int degrees, int captionId, int clickListenerTag, int inputType, int clearClickerId, boolean allowDigits, int maxSize) {
        SanitizingEditText editText = ViewFactory.createEditText(getActivity(), false, prefixId, AppUtils.getString2(getActivity(), captionId), ViewFactory.buildPaddingParams(true, true, com.dranetro.common.ui.graphics.ViewUtils.createScaledPadding(1)), inputType);
        editText.setAllowNumbers(allowDigits);
        // Only a positive maxSize installs a length filter; zero or a negative value leaves the
        // length unbounded.
        if (maxSize > 0) editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxSize)});
        editText.setSingleLine();
        editText.setSanitize(true);
        // The callback receives an id from TextChangeListener, which is built with
        // clickListenerTag; text changes pass false to toggleVisibility for that id, while focus
        // changes below pass true.
        editText.addTextChangedListener(new TextChangeListener(clickListenerTag, new IntCallback() {
            @Override
            public void onIndexChanged(int resId) {
                if (notifyChanges) ViewFactory.toggleVisibility(getView(), false, resId);
            }
        }));
        editText.setOnFocusChangeListener(new FocusListener(clickListenerTag, new IntCallback() {
            @Override
            public void onIndexChanged(int resId) {
                if (notifyChanges) ViewFactory.toggleVisibility(getView(), true, resId);
            }
        }));
        RelativeLayout root = ViewFactory2.createPaddedLayout(getActivity(), resId, com.dranetro.common.ui.graphics.ViewUtils.getColorSafe(getActivity(), ColorRes.fieldBackground), ViewFactory.buildMarginParams(false, new int[]{degrees, 0, 0, 0, 1}));
        root.addView(editText);
        root.addView(ViewFactory.createIconView(getActivity(), clickListenerTag, prefixId, resId, clearClickerId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag must be an Integer because it is used as the layout id to clear; any
                // other tag makes the click do nothing.
                if (v != null && v.getTag() != null && v.getTag() instanceof Integer) {
                    addTrace("|clearTextEntry");
                    v.setVisibility(View.GONE);
                    setFieldValue((Integer) v.getTag(), "");
                }
            }
        }));
        return root;
    }

    protected String getStringValue(int resId) {
        return ViewUtils.getFirstText(getView(), resId);
    }

    protected void setFieldValue(int resId, String value) {
        setFieldValueWithTag(resId, value, null);
    }

    protected void setFieldValue(int resId, String value, String tag) {
        setFieldValueWithTag(resId, value, tag);
    }

    /**
     * Both setFieldValue overloads funnel here, and this path always writes with force true;
     * updateCountryVisibility calls setFieldValueInternal directly with force false.
     */
    protected void setFieldValueWithTag(int resId, String value, Object tag) {
        setFieldValueInternal(resId, value, tag, true);
    }

    protected void setFieldValueInternal(int resId, String value, Object tag, boolean force) {
        ViewUtils.setLayoutText(getView(), resId, value, tag, force);
    }

    /**
     * Slot 0 keeps the mode, slots 1, 2, 7–9 and 12 start as empty strings, and slots 3–6, 10 and
     * 11 get fresh records. Slots 13–19 are reset to null.
     */
    protected void initSections(int resumeSectionMode) {
        sectionData[0] = resumeSectionMode;
        sectionData[1] = "";
        sectionData[2] = "";
        sectionData[3] = new CertificateRecord();
        sectionData[4] = new ContactRecord();
        sectionData[5] = new EducationHistory();
        sectionData[6] = new EmploymentHistory();
        sectionData[7] = "";
        sectionData[8] = "";
        sectionData[9] = "";
        sectionData[10] = new Reference();
        sectionData[11] = new FlaggedRecord();
        sectionData[12] = "";
        sectionData[13] = null;
        sectionData[14] = null;
        sectionData[15] = null;
        sectionData[16] = null;
        sectionData[17] = null;
        sectionData[18] = null;
        sectionData[19] = null;
    }

    /**
     * Blank or null input yields "". Input whose trimmed length is not 2, or a null list, is
     * returned unchanged and untrimmed. A two-character input returns the data of the first valid
     * entry whose trimmed key matches case-insensitively; for example " ny " matches key "NY " and
     * returns that entry's data.
     */
    protected String lookupDetailValue(String stateName, ArrayList<DetailData> detailsData) {
        String result = stateName;
        if (stateName != null && ! "".equals(stateName.trim()) && detailsData != null) {
            if (stateName.trim().length() == 2) {
                for (DetailData d : detailsData) {
                    if (d != null && d.isValid()) {
                        String key = d.getKey();
                        if ((key.toLowerCase(Locale.US)).trim().equals(stateName.toLowerCase(Locale.US).trim())) return d.getData();
                    }
                }
                return result;
            } else {
                return result;
            }
        } else {
            return "";
        }
    }

    /**
     * Returns false rather than failing when the id is 0, the fragment has no view, the id is
     * absent, or the view is not a CheckBox.
     */
    protected boolean isCheckedById(int chkId) {
        return chkId != 0 && getView() != null && getView().findViewById(chkId) != null && getView().findViewById(chkId) instanceof CheckBox && (((CheckBox) getView().findViewById(chkId)).isChecked());
    }

    /**
     * With check true and a FlaggedRecord already in slot 11, that same instance is returned.
     * Otherwise a new one is built and stored in slot 11. A call with check false therefore always
     * replaces the stored model.
     */
    protected FlaggedRecord getDataModel(boolean check) {
        FlaggedRecord o = null;
        if (check && sectionData != null && sectionData.length >= 20 && sectionData[11] instanceof FlaggedRecord) {
            o = (FlaggedRecord) sectionData[11];
        } else {
            // The session mode, when present, supplies the initial record; otherwise an empty
            // FlaggedRecord is used.
            if (SessionManager.getInstance().getSessionMode() != null) {
                o = SessionManager.getInstance().getSessionMode().createResumeInfo();
            } else {
                o = new FlaggedRecord();
            }
            if (sectionData != null && sectionData.length >= 20) sectionData[11] = o;
        }
        return o;
    }

    protected String getTextById(int layoutId) {
        return ViewUtils.getViewText(getView(), layoutId);
    }

    // Negative id derived from the current time
    protected int newTempId() {
        // The tenths of a second since 1970 no longer fit an int, so they are folded into its
        // range before the negation: the id is always from -Integer.MAX_VALUE to -1, below the
        // positive ids of saved items.
        return -1 - (int) (System.currentTimeMillis() / 100 % Integer.MAX_VALUE);
    }

    protected String getLabelById(int layoutId) {
        return ViewUtils.getViewTag(getView(), layoutId);
    }

    /**
     * Returns {text, label}, with null parts turned into "". When the view or the id is missing,
     * the result is {"", ""}.
     */
    protected String[] getTextAndLabel(int layoutId) {
        String s = "";
        if (getView() != null && getView().findViewById(layoutId) != null) {
            s = getLabelById(layoutId);
            String t = getTextById(layoutId);
            if (s == null) s = "";
            if (t == null) t = "";
            String[] result = new String[] { t, s };
            return result;
        } else {
            return new String[] { s, s };
        }
    }

    /**
     * Each element is boxed, so the null test never fails; the result is true on the first
     * non-zero value and false for an empty array.
     */
    protected boolean anyNonZero(int[] intValues) {
        if (intValues.length > 0) {
            for (Integer i : intValues) {
                if (i != null && i != 0) return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Decided by ViewUtils.hasViewText, that is by whether the layout has text, not by a
     * visibility flag.
     */
    protected boolean isViewVisible(int layoutId) {
        return ViewUtils.hasViewText(getView(), layoutId);
    }

    protected void setViewTag(View targetView, int tagValue) {
        ViewFactory.highlightView(targetView, tagValue);
    }

    /**
     * Digits are dropped and every other character is kept, unless bKeepMinds is true, in which
     * case all characters are kept. For example, "a1b2" gives "ab" with false and "a1b2" with
     * true. Null or whitespace-only input gives "".
     */
    protected String stripNonDigits(String sInput, boolean bKeepMinds) {
        if (sInput == null || "".equals(sInput.trim())) {
            return "";
        } else {
            char[] chars = sInput.toCharArray();
            StringBuilder result = new StringBuilder();
            for (char c : chars) {
                if (! Character.isDigit(c) || bKeepMinds) {
                    result.append(c);
                }
            }
            return result.toString();
        }
    }

    protected String getDigitsById(int layoutId, boolean bKeepMinds) {
        return stripNonDigits(getTextById(layoutId), bKeepMinds);
    }

    /**
     * The found view is cast without a type check, so the id must name a CheckBox; a missing id or
     * view is ignored.
     */
    protected void setCheckedById(int layoutId, boolean isChecked) {
        if (getView() != null && getView().findViewById(layoutId) != null) {
            ((CheckBox) getView().findViewById(layoutId)).setChecked(isChecked);
        }
    }

    protected void updateCountryVisibility(String country) {
        if (getView() == null) return;

        // The comparison is trimmed and case-insensitive, so " US " counts as "us".
        boolean isUs = (country != null && country.toLowerCase(Locale.US).trim().equals("us"));
        int visible = isUs ? View.VISIBLE : View.GONE;
        if (getView().findViewById(ViewIds.usOnlyLabel) != null) getView().findViewById(ViewIds.usOnlyLabel).setVisibility(visible);
        if (getView().findViewById(ViewIds.usOnlyHint) != null) getView().findViewById(ViewIds.usOnlyHint).setVisibility(visible);
        if (getView().findViewById(ViewIds.usOnlyEntry) != null) {
            getView().findViewById(ViewIds.usOnlyEntry).setVisibility(visible);
            // Hidden entries are cleared with force false, unlike the setFieldValue path.
            if (visible == View.GONE) setFieldValueInternal(ViewIds.usOnlyEntry, "", null, false);
        }
        if (getView().findViewById(ViewIds.usOnlyModeEntry) != null) {
            getView().findViewById(ViewIds.usOnlyModeEntry).setVisibility(visible);
            // The mode comes from the fragment arguments and defaults to 1 when the arguments or
            // the key are absent.
            int resumeSectionMode = getArguments() != null ? getArguments().getInt("resumeSectionMode", 1) : 1;
            // Section mode 5 keeps the entered value
            if (visible == View.GONE && resumeSectionMode != 5) setFieldValueInternal(ViewIds.usOnlyModeEntry, "", null, false);
        }
        // The spacer is set opposite to the entries: INVISIBLE for "us", VISIBLE otherwise.
        if (getView().findViewById(ViewIds.nonUsSpacer) != null) getView().findViewById(ViewIds.nonUsSpacer).setVisibility(isUs ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement ResumeView.
        listener = (ResumeView) context;
    }

    /**
     * Each non-zero value is applied to the fragment's root view, not to a child view; an empty
     * array does nothing.
     */
    protected void setViewTags(int[] tagValues) {
        if (tagValues.length > 0) {
            View parent = getView();
            for (Integer i : tagValues) {
                if (i != null && i != 0) setViewTag(parent, i);
            }
        }
    }

    protected void setDefaultText() {
        if (getView() != null && getView().findViewById(ViewIds.defaultTextLabel) != null && getView().findViewById(ViewIds.defaultTextLabel) instanceof TextView) {
            TextView labelView = ((TextView) getView().findViewById(ViewIds.defaultTextLabel));
            labelView.setText(AppUtils.getString2(getActivity(), StringIds.defaultLabelText));
            // The label gets the Integer tag 1 after its text is set from
            // StringIds.defaultLabelText.
            labelView.setTag(1);
        }
    }
}
