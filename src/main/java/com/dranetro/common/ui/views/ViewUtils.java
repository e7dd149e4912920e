/*
 * Static helpers fall into two groups, and the class keeps no state of its own. One group reads
 * the SessionManager singleton: it logs the certificate, employment, education and reference lists
 * of the profile details, picks template section titles, and, through hasChanges, stores pending
 * and updates counts on the session mode before reporting whether anything changed. The other
 * group works on form rows found by id. When the id names a RelativeLayout, these helpers read or
 * write its first EditText or TextView child, and getViewText and hasViewText also accept the id
 * of a text view directly.
 */
package com.dranetro.common.ui.views;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.education.history.EducationHistory;
import app.education.history.EmploymentHistory;
import app.education.history.CertificateRecord;
import app.education.history.Reference;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.loader.SessionManager;
import com.dranetro.common.loader.UiHelper;

/**
 * This class is separate from com.dranetro.common.ui.graphics.ViewUtils, which ScanScreenBuilder
 * calls by full name; this one has only static methods and no fields.
 */
public class ViewUtils {
    // Detail types: 3 IC parts, 6 employment parts, 5 education parts, 10 reference parts.
    public static void logAllParts(final int detailType) {
        // With no details there is nothing to log. A detailType other than 3, 5, 6 or 10 matches
        // no case and logs nothing.
        if (SessionManager.getInstance().getDetails() == null)
            return;
        switch (detailType) {
            // Each case checks its list for null and for emptiness before iterating. A null entry
            // still logs its prefix with an empty suffix, and every other entry logs its edited
            // flag, its created flag and then its toString.
            case 3:
                if (SessionManager.getInstance().getDetails().getCertificates() != null && SessionManager.getInstance
                        ().getDetails().getCertificates().size() > 0) {
                    for (CertificateRecord icPart: SessionManager.getInstance().getDetails().getCertificates()) {
                        AppLogger.getInstance().log("RFIFG", "ARPLT --- icPart:" + (icPart == null ? "" :
                                ("edited:" + icPart.isEdited() + ", isCreated:" + icPart.isCreated() + ", data:" + icPart
                                        .toString())));
                    }
                }
                break;
            case 6:
                if (SessionManager.getInstance().getDetails().getEmpHistory() != null && SessionManager.getInstance
                        ().getDetails().getEmpHistory().size() > 0) {
                    for (EmploymentHistory empPart: SessionManager.getInstance().getDetails().getEmpHistory()) {
                        AppLogger.getInstance().log("RFIFG", "ARPLT --- empPart:" + (empPart == null ? "" :
                                ("edited:" + empPart.isEdited() + ", isCreated:" + empPart.isCreated() + ", data:" + empPart
                                        .toString())));
                    }
                }
                break;
            case 5:
                if (SessionManager.getInstance().getDetails().getEducation() != null && SessionManager.getInstance()
                        .getDetails().getEducation().size() > 0) {
                    for (EducationHistory eduPart: SessionManager.getInstance().getDetails().getEducation()) {
                        AppLogger.getInstance().log("RFIFG", "ARPLT --- eduPart:" + (eduPart == null ? "" :
                                ("edited:" + eduPart.isEdited() + ", isCreated:" + eduPart.isCreated() + ", data:" + eduPart
                                        .toString())));
                    }
                }
                break;
            case 10:
                if (SessionManager.getInstance().getDetails().getReferences() != null && SessionManager
                        .getInstance().getDetails().getReferences().size() > 0) {
                    for (Reference rPart: SessionManager.getInstance().getDetails().getReferences()) {
                        AppLogger.getInstance().log("RFIFG", "ARPLT --- rPart:" + (rPart == null ? "" :
                                ("edited:" + rPart.isEdited() + ", isCreated:" + rPart.isCreated() + ", data:" + rPart.toString
                                        ())));
                    }
                }
                break;
        }
    }

    /**
     * Selects the same list per detailType as logAllParts, but logs only entries that are non-null
     * and report isEdited, and leaves out the flag prefix. An unknown detailType logs nothing.
     */
    public static void logEditedParts(final int detailType) {
        if (SessionManager.getInstance().getDetails() == null)
            return;
        switch (detailType) {
            case 3:
                if (SessionManager.getInstance().getDetails().getCertificates() != null && SessionManager.getInstance
                        ().getDetails().getCertificates().size() > 0) {
                    for (CertificateRecord icPart: SessionManager.getInstance().getDetails().getCertificates()) {
                        if (icPart != null && icPart.isEdited())
                            AppLogger.getInstance().log("RFIFG", "ARPLT --- icPart:" + icPart.toString());
                    }
                }
                break;
            case 6:
                if (SessionManager.getInstance().getDetails().getEmpHistory() != null && SessionManager.getInstance
                        ().getDetails().getEmpHistory().size() > 0) {
                    for (EmploymentHistory empPart: SessionManager.getInstance().getDetails().getEmpHistory()) {
                        if (empPart != null && empPart.isEdited())
                            AppLogger.getInstance().log("RFIFG", "ARPLT --- empPart:" + empPart.toString());
                    }
                }
                break;
            case 5:
                if (SessionManager.getInstance().getDetails().getEducation() != null && SessionManager.getInstance()
                        .getDetails().getEducation().size() > 0) {
                    for (EducationHistory eduPart: SessionManager.getInstance().getDetails().getEducation()) {
                        if (eduPart != null && eduPart.isEdited())
                            AppLogger.getInstance().log("RFIFG", "ARPLT --- eduPart:" + eduPart.toString());
                    }
                }
                break;
            case 10:
                if (SessionManager.getInstance().getDetails().getReferences() != null && SessionManager
                        .getInstance().getDetails().getReferences().size() > 0) {
                    for (Reference rPart: SessionManager.getInstance().getDetails().getReferences()) {
                        if (rPart != null && rPart.isEdited())
                            AppLogger.getInstance().log("RFIFG", "ARPLT --- rPart:" + rPart.toString());
                    }
                }
                break;
        }
    }

    /**
     * Stores the session's change counts and collects the change state of each resource.
     *
     * @return flags as array(resource 0, resource 1, resource 2, resource 3, pending count > 0,
     * edited count > 0, resource 4, resource 5)
     */
    private static boolean[] analyzeSession() {
        // Without both profile details and a template, no counts are stored on the resume session and
        // every flag is false, so hasChanges returns false.
        if (SessionManager.getInstance().getDetails() == null || SessionManager.getInstance().getTemplate() == null) {
            // Returning early skips the counting below, so the session mode keeps whatever
            // pending, updates and total counts it held before, and hasChanges returns false.
            return new boolean[]{false, false, false, false, false, false, false, false};
        } else {
            // data1 comes from countIncompleteAll and data2 from countCompleteAll; flags 4 and 5
            // of the result record whether each is above zero.
            int data1 = SessionManager.getInstance().countIncompleteAll();
            int data2 = SessionManager.getInstance().countCompleteAll();

            // The resume session gets the counts before any flags are read. The total is pending
            // plus edited, for example 2 pending and 3 edited store 5.
            SessionManager.getInstance().getSessionMode().setPendingCount(data1);
            SessionManager.getInstance().getSessionMode().setUpdatesCount(data2);
            SessionManager.getInstance().getSessionMode().setTotalTasks(data1 + data2);

            // Resources 0 to 5 are queried one by one. Resources 0 to 3 fill flags 0 to 3, and
            // resources 4 and 5 fill flags 6 and 7, not positions 4 and 5.
            boolean data3 = SessionManager.getInstance().isResourceChanged(0);
            boolean data4 = SessionManager.getInstance().isResourceChanged(1);
            boolean data5 = SessionManager.getInstance().isResourceChanged(2);
            boolean data6 = SessionManager.getInstance().isResourceChanged(3);
            boolean data7 = SessionManager.getInstance().isResourceChanged(4);
            boolean data8 = SessionManager.getInstance().isResourceChanged(5);

            // This log call is not wrapped in the isEnabled check that guards the listing below.
            AppLogger.getInstance().log("RRFG", "analyzeSession --- data1:" + data1 + ", data2:" + data2);
            // The listing of edited entries is built only when logging is enabled and data2 is
            // above zero; otherwise the extra passes over the lists are skipped.
            if (AppLogger.getInstance().isEnabled()) {
                if (data2 > 0) {
                    StringBuilder sb = new StringBuilder();
                    if (SessionManager.getInstance().getDetails() != null) {
                        // Check each child part for edits.
                        if (SessionManager.getInstance().getDetails().getCertificates() != null && SessionManager.getInstance
                                ().getDetails().getCertificates().size() > 0) {
                            // Only non-null edited entries are appended, one per line, in the
                            // order certificates, employment, education, references.
                            for (CertificateRecord icPart: SessionManager.getInstance().getDetails().getCertificates()) {
                                if (icPart != null && icPart.isEdited()) {
                                    sb.append(icPart.toString());
                                    sb.append("\n");
                                }
                            }
                        }
                        if (SessionManager.getInstance().getDetails().getEmpHistory() != null && SessionManager.getInstance
                                ().getDetails().getEmpHistory().size() > 0) {
                            for (EmploymentHistory empPart: SessionManager.getInstance().getDetails().getEmpHistory()) {
                                if (empPart != null && empPart.isEdited()) {
                                    sb.append(empPart.toString());
                                    sb.append("\n");
                                }
                            }
                        }
                        if (SessionManager.getInstance().getDetails().getEducation() != null && SessionManager.getInstance
                                ().getDetails().getEducation().size() > 0) {
                            for (EducationHistory eduPart: SessionManager.getInstance().getDetails().getEducation()) {
                                if (eduPart != null && eduPart.isEdited()) {
                                    sb.append(eduPart.toString());
                                    sb.append("\n");
                                }
                            }
                        }
                        if (SessionManager.getInstance().getDetails().getReferences() != null && SessionManager.getInstance()
                                .getDetails().getReferences().size() > 0) {
                            for (Reference rPart: SessionManager.getInstance().getDetails().getReferences()) {
                                if (rPart != null && rPart.isEdited()) {
                                    sb.append(rPart.toString());
                                    sb.append("\n");
                                }
                            }
                        }
                        // Contact info is a single object rather than a list. It is appended last
                        // and gets no trailing newline.
                        if (SessionManager.getInstance().getDetails().getContactInfo() != null && SessionManager.getInstance
                                ().getDetails().getContactInfo().isEdited())
                            sb.append(SessionManager.getInstance().getDetails().getContactInfo().toString());
                    }
                    // The whole listing goes out as one log entry, so its length grows with the
                    // number of edited entries.
                    AppLogger.getInstance().log("RRFG", "analyzeSession --- changes:" + sb.toString());
                }
            }

            // hasChanges depends on this order: index 4 means pending is above zero and index 5
            // means the completed count is above zero. For example, data1 0, data2 3 and no
            // changed resource give {false, false, false, false, false, true, false, false}.
            return new boolean[]{data3, data4, data5, data6, data1 > 0, data2 > 0, data7, data8};
        }
    }

    /**
     * Returns the text of the first EditText or TextView child of the RelativeLayout with viewId.
     * A child whose text is null is passed over and the search moves on. The result is "" when the
     * view is missing, is not a RelativeLayout, or has no such child.
     */
    public static String getFirstText(View resourceView, final int viewId) {
        if (resourceView != null && resourceView.findViewById(viewId) != null && (resourceView.findViewById(viewId)
                instanceof RelativeLayout)) {
            RelativeLayout widgetView = (RelativeLayout) resourceView.findViewById(viewId);
            if (widgetView.getChildCount() > 0) {
                for (int i = 0; i < widgetView.getChildCount(); i++) {
                    // EditText is tested before TextView because an EditText is also a TextView.
                    // Reversing the order would send EditText children through the TextView
                    // branch, and the same holds in the helpers below.
                    if (widgetView.getChildAt(i) != null && widgetView.getChildAt(i) instanceof EditText) {
                        Editable editText = ((EditText) widgetView.getChildAt(i)).getText();
                        if (editText != null)
                            return editText.toString();
                    } else if (widgetView.getChildAt(i) != null && widgetView.getChildAt(i) instanceof TextView) {
                        CharSequence textViewText = ((TextView) widgetView.getChildAt(i)).getText();
                        if (textViewText != null)
                            return textViewText.toString();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Writes value into the first EditText or TextView child only, then stops; a null value is
     * written as "". When isTagged is true the tag is replaced even if tag is null, and when it is
     * false the existing tag is left alone. If no such child exists, nothing changes.
     */
    public static void setLayoutText(View resourceView, final int viewId, String value, Object tag, boolean
            isTagged) {
        if (resourceView != null && resourceView.findViewById(viewId) != null && (resourceView.findViewById(viewId)
                instanceof RelativeLayout)) {
            RelativeLayout widgetView = (RelativeLayout) resourceView.findViewById(viewId);
            if (widgetView.getChildCount() > 0) {
                for (int i = 0; i < widgetView.getChildCount(); i++) {
                    if (widgetView.getChildAt(i) != null && widgetView.getChildAt(i) instanceof EditText) {
                        if (isTagged)
                            widgetView.getChildAt(i).setTag(tag);
                        ((EditText) widgetView.getChildAt(i)).setText(value == null ? "" : value);
                        break;
                    } else if (widgetView.getChildAt(i) != null && widgetView.getChildAt(i) instanceof TextView) {
                        if (isTagged)
                            widgetView.getChildAt(i).setTag(tag);
                        ((TextView) widgetView.getChildAt(i)).setText(value == null ? "" : value);
                        break;
                    }
                }
            }
        }
    }

    /**
     * resourceType 1 to 10 selects one template section title. Any other type returns "" when a template
     * exists. Without a template, the value comes from UiHelper's stored values for the same type.
     */
    public static String getProfileValue(Context context, final int resourceType) {
        String displayData = "";
        // A present template always wins, and UiHelper is consulted only when getTemplate returns
        // null. Whatever the chosen getter returns is passed back unchanged.
        if (SessionManager.getInstance().getTemplate() != null) {
            switch (resourceType) {
                case 1:
                    displayData = SessionManager.getInstance().getTemplate().getAbilitiesTitle();
                    break;
                case 2:
                    displayData = SessionManager.getInstance().getTemplate().getAdditionalTitle();
                    break;
                case 3:
                    displayData = SessionManager.getInstance().getTemplate().getCertsTitle();
                    break;
                case 4:
                    displayData = SessionManager.getInstance().getTemplate().getContactTitle();
                    break;
                case 5:
                    displayData = SessionManager.getInstance().getTemplate().getEducationTitle();
                    break;
                case 6:
                    displayData = SessionManager.getInstance().getTemplate().getEmploymentTitle();
                    break;
                case 7:
                    displayData = SessionManager.getInstance().getTemplate().getFreeTextTitle();
                    break;
                case 8:
                    displayData = SessionManager.getInstance().getTemplate().getHonorsTitle();
                    break;
                case 9:
                    displayData = SessionManager.getInstance().getTemplate().getObjectiveTitle();
                    break;
                case 10:
                    displayData = SessionManager.getInstance().getTemplate().getReferencesTitle();
                    break;
            }
        } else {
            displayData = UiHelper.getStoredValue(context, resourceType);
        }

        return displayData;
    }

    /**
     * Unlike getFirstText, this also accepts an id that names an EditText or TextView directly.
     * For a RelativeLayout it answers from the first text child even when that child's text is
     * null, giving "" instead of moving on to the next child.
     */
    public static String getViewText(View view, final int viewId) {
        if (view != null && view.findViewById(viewId) != null) {
            if (view.findViewById(viewId) instanceof RelativeLayout) {
                RelativeLayout textWidget = (RelativeLayout) view.findViewById(viewId);
                if (textWidget.getChildCount() > 0) {
                    for (int i = 0; i < textWidget.getChildCount(); i++) {
                        if (textWidget.getChildAt(i) != null && textWidget.getChildAt(i) instanceof EditText) {
                            EditText editText = (EditText) textWidget.getChildAt(i);
                            return (editText.getText() != null ? editText.getText().toString() : "");
                        } else if (textWidget.getChildAt(i) != null && textWidget.getChildAt(i) instanceof TextView) {
                            TextView textView = (TextView) textWidget.getChildAt(i);
                            return (textView.getText() != null ? textView.getText().toString() : "");
                        }
                    }
                }
            } else if (view.findViewById(viewId) instanceof EditText) {
                EditText editText = (EditText) view.findViewById(viewId);
                return (editText.getText() != null ? editText.getText().toString() : "");
            } else if (view.findViewById(viewId) instanceof TextView) {
                TextView textView = (TextView) view.findViewById(viewId);
                return (textView.getText() != null ? textView.getText().toString() : "");
            }
        }
        return "";
    }

    /**
     * Returns the first String tag found among the TextView children of the view with viewId, such
     * as a tag written by setLayoutText with isTagged. A child whose tag is null or not a String
     * is passed over, and "" comes back when none qualifies. viewId must name a RelativeLayout,
     * because the found view is cast without a type check.
     */
    public static String getViewTag(View view, final int viewId) {
        if (view != null && view.findViewById(viewId) != null) {
            RelativeLayout textWidget = (RelativeLayout) view.findViewById(viewId);
            if (textWidget.getChildCount() > 0) {
                for (int i = 0; i < textWidget.getChildCount(); i++) {
                    if ((textWidget.getChildAt(i) != null && textWidget.getChildAt(i) instanceof TextView)) {
                        if (textWidget.getChildAt(i).getTag() != null && textWidget.getChildAt(i).getTag()
                                instanceof String)
                            return (String) textWidget.getChildAt(i).getTag();
                    } else if ((textWidget.getChildAt(i) != null && textWidget.getChildAt(i) instanceof EditText)) {
                        if (textWidget.getChildAt(i).getTag() != null && textWidget.getChildAt(i).getTag()
                                instanceof String)
                            return (String) textWidget.getChildAt(i).getTag();
                    }
                }
            }
        }
        return "";
    }

    /**
     * This call writes as well as reads: analyzeSession first stores the pending, updates and
     * total counts on the session mode. Only flags 0 to 5 decide the result, so flags 6 and 7
     * (resources 4 and 5) are logged but never make it true. Example: no changed resource, 0
     * pending and 2 completed set only flag 5, so the result is true.
     */
    public static boolean hasChanges() {
        boolean[] array = analyzeSession();
        if (array.length >= 8) {
            // The per-flag dump is built only when logging is enabled; each line holds a flag
            // index and its value.
            if (AppLogger.getInstance().isEnabled()) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < array.length; i++) {
                    sb.append(i);
                    sb.append(" resource state:");
                    sb.append(array[i]);
                    sb.append("\n");
                }
                AppLogger.getInstance().log("RRFG", "status: " + sb.toString());
            }

            return (array[0] || array[1] || array[2] || array[3] || array[4] || array[5]);
        } else {
            return false;
        }
    }

    /**
     * Text counts as present only after trimming, so "  " gives false. A viewId of 0 is rejected
     * before any lookup. Like getViewText, the answer comes from the first text child of a
     * RelativeLayout or from a directly named EditText or TextView, and any other view type gives
     * false.
     */
    public static boolean hasViewText(View view, final int viewId) {
        if (view != null && viewId != 0 && view.findViewById(viewId) != null) {
            if (view.findViewById(viewId) instanceof RelativeLayout) {
                RelativeLayout textWidget = (RelativeLayout) view.findViewById(viewId);
                if (textWidget.getChildCount() > 0) {
                    for (int i = 0; i < textWidget.getChildCount(); i++) {
                        if (textWidget.getChildAt(i) != null && textWidget.getChildAt(i) instanceof EditText) {
                            EditText editText = (EditText) textWidget.getChildAt(i);
                            return ((editText.getText() != null && !"".equals(editText.getText().toString()
                                    .trim())));
                        } else if (textWidget.getChildAt(i) != null && textWidget.getChildAt(i) instanceof TextView) {
                            TextView textView = (TextView) textWidget.getChildAt(i);
                            return ((textView.getText() != null && !"".equals(textView.getText().toString()
                                    .trim())));
                        }
                    }
                }
            } else {
                if (view.findViewById(viewId) instanceof EditText) {
                    EditText editText = (EditText) view.findViewById(viewId);
                    return ((editText.getText() != null && !"".equals(editText.getText().toString().trim())));
                } else if (view.findViewById(viewId) instanceof TextView) {
                    TextView tv = (TextView) view.findViewById(viewId);
                    return ((tv.getText() != null && !"".equals(tv.getText().toString().trim())));
                }
            }
        }
        return false;
    }
}
