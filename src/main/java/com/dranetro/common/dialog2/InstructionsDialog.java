/*
 * Builds a help dialog entirely in code. It has a header with a close button and a title, a search
 * row with a text field and a clear button, a WebView that shows the instruction sections as HTML,
 * and a help link pinned to the bottom. The constructor reads the stored session into
 * resumeEnabled and defaultMode before any content is built, because getAllLines and
 * getInstructionText use those flags to pick which sections appear and which text variants they
 * use. The WebView is filled once at construction. After that, each change to the search field
 * rebuilds its HTML: a blank query restores every section with styled headings, and any other
 * query keeps only matching lines with the query highlighted. The clear button empties the field,
 * which runs that same rebuild through the text watcher.
 */
package com.dranetro.common.dialog2;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.download.ServiceMode;
import app.util.dates.DateUtils;
import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ThemeRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.login.SessionInfo;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceInfo;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A dialog whose whole view tree is created in the constructor. The inner listeners find views by
 * id at event time instead of holding references to them.
 */
public class InstructionsDialog extends BaseDialog {

    /**
     * Loaded once in the constructor and reused in the header title, in getTitle and in the "{0}"
     * slot of several section templates.
     */
    private String appName;
    /**
     * True only when a session exists and it reports the customer type. It chooses between the
     * customer and non-customer bodies in getAllLines.
     */
    private boolean defaultMode;
    /**
     * The constructor's context, cast to the listener type. The help button reports state 5 to it.
     */
    private SearchListener host;
    /**
     * True only when a session exists and it has user type 1. Most sections in getInstructionText
     * return an empty string unless this is set, and it also picks the resume variants of the
     * support and general bodies.
     */
    private boolean resumeEnabled;

    /**
     * Selects the version format that getTitle puts into the first line of the content.
     */
    private int mode;

    /**
     * Only the second element of isHelp is read. With fewer than two elements, or when the second
     * is false, the header shows the instructions title string. heightPx is passed straight to the
     * header row factory.
     */
    public InstructionsDialog(Context context, int mode, int heightPx, boolean... isHelp) {
        super(context, ThemeRes.dialog_theme);
        if (getWindow() != null) {
            // Window features must be requested before content is set, so this has to run ahead of
            // setContentView at the end of the constructor.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Captured here only to feed the slide-up animation that starts the root layout.
        DisplayMetrics screenDimensions = DeviceUtils.getDisplayMetrics(getContext());
        this.mode = mode;
        // The context passed in must implement SearchListener, or this cast throws
        // ClassCastException. The help link reports to it through onStateChanged(5), the user support screen.
        host = (SearchListener) context;
        appName = AppUtils.getString2(getContext(), StringIds.app_name);
        SessionInfo userInfo = AppUtils.SessionPrefs.getUserInfo(getContext());
        // With no session, both flags stay false, so every section gated on them is left out.
        resumeEnabled = (userInfo != null) && userInfo.hasUserType(1);
        defaultMode = (userInfo != null) && userInfo.isCustomerType();
        StringBuilder titleBldr = new StringBuilder();
        // For (ctx, m, h, false, true), the title reads "<app name> - v<version name>". A service
        // mode other than "PROD" is appended in parentheses, for example " (QA)".
        if (isHelp != null && isHelp.length >= 2 && isHelp[1]) {
            titleBldr.append(appName != null ? appName : "").append(" - v").append(DeviceInfo.getVersionName(getContext()));
            String serviceMode = ServiceMode.getCurrentMode(getContext());
            // A null or blank service mode adds nothing, and the exact string "PROD" adds nothing
            // either.
            if (serviceMode != null && !"".equals(serviceMode.trim())) {
                if (!"PROD".equals(serviceMode)) {
                    titleBldr.append(" (").append(serviceMode).append(")");
                }
            }
        } else {
            String manual = AppUtils.getString2(getContext(), StringIds.instructions_dialog_title);
            titleBldr.append(manual);
        }
        RelativeLayout headerLayout = ViewFactory2.createRowLayout(
                getContext(), ViewIds.header_layout, ViewUtils.getColorSafe(getContext(), ColorRes.surface),
                heightPx, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The close button's only action is to dismiss the dialog.
        View button = ViewFactory2.createAccessibleButton(getContext(), AppUtils.getString2(getContext(), StringIds.close),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        headerLayout.addView(button);
        View titleView = ViewFactory2.createCenteredTextView(getContext(), ViewIds.header_title,
                ViewUtils.getAccentColor(getContext()), titleBldr.toString(), ViewUtils.getColorSafe(getContext(), ColorRes.surface));
        headerLayout.addView(titleView);

        // Both paddings scale 10 by the stored density, so the clear button gets equal horizontal
        // and vertical padding.
        int padding = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        int padding3d = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        RelativeLayout.LayoutParams clearLParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is the value of RelativeLayout.TRUE, so this pins the button to the right edge of the
        // search row.
        clearLParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        clearLParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        // The clear button's id is the anchor for the search field's layout rules, and the text
        // watcher uses it to recolor the button.
        TextView clearTextViewOuter = new TextView(getContext());
        clearTextViewOuter.setBackgroundColor(ViewUtils.getColorSafe(getContext(), ColorRes.surface));
        clearTextViewOuter.setId(ViewIds.clear_button);
        clearTextViewOuter.setLayoutParams(clearLParams);
        // The listener first resets the button's colors and then runs this callback. Setting empty
        // text triggers afterTextChanged, which restores the full content and the idle background.
        clearTextViewOuter.setOnClickListener(new ClearClickListener(new ClearCallback() {
            @Override
            public void onClear() {
                AppLogger.getInstance().i("HD", "clearTextBlock --- START");
                if (InstructionsDialog.this.findViewById(ViewIds.search_field) != null) {
                    ((EditText) InstructionsDialog.this.findViewById(ViewIds.search_field)).setText("");
                }
            }
        }));
        clearTextViewOuter.setPadding(padding, padding3d, padding, padding3d);
        clearTextViewOuter.setText(AppUtils.getString2(getContext(), StringIds.clear));
        // The text color equals the idle background, so the label only shows while the watcher has
        // switched the background to the accent color, which happens when the field holds text.
        clearTextViewOuter.setTextColor(ViewUtils.getColorSafe(getContext(), ColorRes.surface));
        // Unit 2 is scaled pixels and style 1 is bold, so this gives 16sp bold text. The search
        // field and the help button repeat this setting.
        clearTextViewOuter.setTextSize(2, 16.0f);
        clearTextViewOuter.setTypeface(Typeface.create(Typeface.DEFAULT, 1));

        // The field fills the row from the left edge up to the clear button, and its top and
        // bottom are tied to the button so both share one row height.
        RelativeLayout.LayoutParams lParams3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lParams3.leftMargin = ViewUtils.scaleDimension(1, AppSettings.getInstance().getDensity());
        lParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        lParams3.addRule(RelativeLayout.LEFT_OF, ViewIds.clear_button);
        lParams3.addRule(RelativeLayout.ALIGN_TOP, ViewIds.clear_button);
        lParams3.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.clear_button);
        EditText inputField = new EditText(getContext());
        inputField.setBackgroundColor(ViewUtils.getColorSafe(getContext(), ColorRes.surface));
        inputField.setHintTextColor(ViewUtils.getColorSafe(getContext(), ColorRes.hint_text));
        // Gravity 16 centers the text vertically.
        inputField.setGravity(16);
        inputField.setHint(AppUtils.getString2(getContext(), StringIds.search_hint));
        inputField.setId(ViewIds.search_field);
        inputField.setInputType(InputType.TYPE_CLASS_TEXT);
        inputField.setLayoutParams(lParams3);
        inputField.setLines(1);
        inputField.setMaxLines(1);
        // Only left padding is scaled, to 8 units. The other sides are zero because the row height
        // comes from the clear button.
        inputField.setPadding(ViewUtils.scaleDimension(8, AppSettings.getInstance().getDensity()), 0, 0, 0);
        inputField.setTextSize(2, 16.0f);
        inputField.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // z is true when the cleaned query has any characters. It sets the clear button's
                // color and is passed on as isFullText.
                boolean z = true;
                AppLogger.getInstance().i("CHDg", "atc --- START");
                // Newlines are removed before trimming, so "  Resume\n" becomes "Resume". A null
                // editable is treated as an empty query.
                String text = editable == null ? "" : editable.toString().contains("\n") ? editable.toString().replace("\n", "").trim() : editable.toString().trim();
                if (text.trim().length() <= 0) {
                    z = false;
                }
                if (InstructionsDialog.this.findViewById(ViewIds.clear_button) != null) {
                    TextView textView = (TextView) InstructionsDialog.this.findViewById(ViewIds.clear_button);
                    textView.setBackgroundColor(z ? ViewUtils.getAccentColor(InstructionsDialog.this.getContext())
                            : ViewUtils.getColorSafe(InstructionsDialog.this.getContext(), ColorRes.surface));
                }
                // This page allows zooming up to 2.0. The page built at construction fixes the
                // scale and disables user scaling.
                StringBuilder searchableText = new StringBuilder();
                searchableText.append("<!DOCTYPE HTML><html><head><meta name=\"viewport\" content=\"width=device-width,minimum-scale=1.0, initial-scale=1.0, maximum-scale=2.0\"></head><body>");
                // Any non-blank query filters the sections, and a blank one falls through to the
                // full list.
                if (!"".equals(text.trim())) {
                    AppLogger.getInstance().i("CHDg", "atc --- custom");
                    String[] allLines = InstructionsDialog.this.getAllLines(false);
                    if (allLines.length > 0) {
                        for (String line : allLines) {
                            // Matching ignores tags and case. For the line "<b>Upload</b> your
                            // file" and the query "upload", the stripped, lowercased text "upload
                            // your file" contains the query, so the line is kept. Empty strings
                            // from disabled sections are skipped.
                            if (line != null && !"".equals(line.trim()) &&
                                    line.replaceAll("<[^>]*>", "").toLowerCase(Locale.US).contains(text.toLowerCase(Locale.US).trim())) {
                                // z is always true in this branch, because an empty query never
                                // reaches it. Matching lines are therefore always highlighted.
                                appendHighlighted(line, text, searchableText, z);
                            }
                        }
                    }
                } else {
                    AppLogger.getInstance().i("CHDg", "atc --- default");
                    // The blank-query branch rebuilds the same styled content as the initial load,
                    // so clearing the search returns to the starting view.
                    String[] allLines2 = InstructionsDialog.this.getAllLines(true);
                    if (allLines2.length > 0) {
                        for (String line2 : allLines2) {
                            if (line2 != null && !"".equals(line2.trim())) {
                                // Lines are joined with no separator. Line breaks come only from
                                // the "<br>" and block tags inside each string.
                                searchableText.append(line2);
                            }
                        }
                    }
                }
                searchableText.append("</body></html>");
                // The WebView is looked up by id because this watcher is created before the
                // WebView exists. If it is absent, the rebuilt HTML is discarded.
                if (InstructionsDialog.this.findViewById(ViewIds.instructions_web_view) != null) {
                    ((WebView) InstructionsDialog.this.findViewById(ViewIds.instructions_web_view)).loadDataWithBaseURL(null,
                            searchableText.toString(), "text/html", "UTF-8", null);
                }
            }

            // Appends a matching line, marking the search input (or the whole heading) with a yellow background.
            private void appendHighlighted(String line, String input, StringBuilder searchableText, boolean isFullText) {
                // A heading line is highlighted as a whole and its "(h2)" marker is dropped. The
                // closing tags replace line so that the shared append below closes the open span.
                if (line.contains("(h2)")) {
                    searchableText.append("<p>");
                    searchableText.append("<h2>");
                    searchableText.append("<b>");
                    searchableText.append("<span style=\"background-color:yellow;\">");
                    searchableText.append(line.replace("(h2)", ""));
                    line = "</span></b></h2></p><br><br>";
                } else {
                    // Group 1 captures whole tags, so they are written back unchanged and only
                    // query text outside tags is wrapped. For "<a href=\"upload\">Upload</a>" and
                    // the query "upload", the tag matches first at position 0, so only the visible
                    // "Upload" is wrapped. Pattern.quote makes "a.b" match only the literal text.
                    Matcher matcher = Pattern.compile("(<[^>]*>)|" + Pattern.quote(input), Pattern.CASE_INSENSITIVE).matcher(line);
                    if (isFullText) {
                        // quoteReplacement keeps "$" or "\" typed in the query from being read as
                        // group references. Every occurrence outside tags is wrapped, using the
                        // trimmed query as the displayed text, so the original casing of the
                        // matched text is replaced by the query's casing.
                        StringBuffer highlighted = new StringBuffer();
                        while (matcher.find()) {
                            matcher.appendReplacement(highlighted, Matcher.quoteReplacement(matcher.group(1) != null
                                    ? matcher.group(1)
                                    : "<span style=\"background-color:yellow;\">" + input.trim() + "</span>"));
                        }
                        matcher.appendTail(highlighted);
                        line = highlighted.toString();
                    }
                }
                // This adds either the rewritten body line or the heading's closing tags.
                searchableText.append(line);
            }
        });
        // Together with the hidden soft-input state set on the window, this keeps the keyboard
        // closed when the dialog opens.
        inputField.clearFocus();

        RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The search row sits under the header divider. The divider is added to the root with the
        // header as its anchor.
        layParams.addRule(RelativeLayout.BELOW, ViewIds.header_divider);
        layParams.bottomMargin = ViewUtils.scaleDimension(1, AppSettings.getInstance().getDensity());
        RelativeLayout bodyLayout = new RelativeLayout(getContext());
        // The WebView's BELOW rule refers to this id.
        bodyLayout.setId(ViewIds.search_row);
        bodyLayout.setBackgroundColor(ViewUtils.getColorSafe(getContext(), ColorRes.surface));
        bodyLayout.setLayoutParams(layParams);
        bodyLayout.addView(clearTextViewOuter);
        bodyLayout.addView(inputField);
        RelativeLayout.LayoutParams layParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The help button is pinned to the bottom, and the WebView is placed between the search
        // row and this button.
        layParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        TextView helpButton = new TextView(getContext());
        helpButton.setBackgroundColor(ViewUtils.getColorSafe(getContext(), ColorRes.surface));
        helpButton.setContentDescription(AppUtils.getString2(getContext(), StringIds.help_content_description));
        // Gravity 1 centers the text horizontally.
        helpButton.setGravity(1);
        helpButton.setId(ViewIds.help_button);
        helpButton.setLayoutParams(layParams2);
        // The link markup is rendered as styled text, while the tap itself is handled by the click
        // listener set below.
        helpButton.setText(Html.fromHtml(AppUtils.getString2(getContext(), StringIds.help_link_html)));
        helpButton.setTextColor(ViewUtils.getAccentColor(getContext()));
        helpButton.setTextSize(2, 16.0f);
        helpButton.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (host != null) {
                    // State 5 is the only value this dialog reports to the host.
                    host.onStateChanged(5);
                }
            }
        });
        ViewUtils.setPaddingScaled(helpButton, 10, AppSettings.getInstance().getDensity());
        // The help button is shown only when the help link setting is non-blank. INVISIBLE keeps
        // its space in the layout, so the WebView's ABOVE anchor keeps its place in both cases.
        if (AppSettings.getInstance().getHelpLink() != null && !"".equals(AppSettings.getInstance().getHelpLink().trim())) {
            helpButton.setVisibility(View.VISIBLE);
        } else {
            helpButton.setVisibility(View.INVISIBLE);
        }
        RelativeLayout.LayoutParams layParams3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layParams3.addRule(RelativeLayout.BELOW, ViewIds.search_row);
        layParams3.addRule(RelativeLayout.ABOVE, ViewIds.help_button);
        WebView webView = new WebView(getContext());
        webView.setId(ViewIds.instructions_web_view);
        webView.setLayoutParams(layParams3);
        // The wide viewport honors the page's viewport meta tag, and text is zoomed to 85 percent.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setTextZoom(85);
        StringBuilder builder2 = new StringBuilder();
        builder2.append("<!DOCTYPE HTML><html><head><meta name=\"viewport\" content=\"width=device-width, minimum-scale=1.0, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"></head><body>");
        // This is the same assembly as the watcher's blank-query branch, using styled headings,
        // with the fixed-scale viewport.
        String[] allLines3 = getAllLines(true);
        if (allLines3.length > 0) {
            for (String line3 : allLines3) {
                if (line3 != null && !"".equals(line3.trim())) {
                    builder2.append(line3);
                }
            }
        }
        builder2.append("</body></html>");
        webView.loadDataWithBaseURL(null, builder2.toString(), "text/html", "UTF-8", null);
        // The root uses the dim background color, and its click listener does nothing.
        RelativeLayout host2 = ViewFactory2.createClickableLayout(getContext(),
                ViewUtils.getColorSafe(getContext(), ColorRes.dim_background), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        host2.addView(headerLayout);
        // The divider is created with the header's id as its anchor. RelativeLayout resolves
        // anchors by id, so the order in which children are added does not affect their placement.
        host2.addView(ViewFactory2.createSeparatorLine(getContext(), ViewIds.header_divider, ViewIds.header_layout));
        host2.addView(bodyLayout);
        host2.addView(helpButton);
        host2.addView(webView);
        host2.startAnimation(ViewUtils.createSlideUpAnimation(getContext(), screenDimensions, new int[]{500, 0, 0}));
        setCancelable(true);
        setContentView(host2);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(ViewUtils.getColorSafe(getContext(), ColorRes.surface)));
            // Mode 2 is the hidden soft-input state, so the keyboard stays closed until the user
            // taps the search field.
            getWindow().setSoftInputMode(2);
        }
    }

    private String[] getAllLines(boolean hdtext) {
        String supportLink = "<a href=\"" + AppUtils.getString2(getContext(), StringIds.support_url) + "\">"
                + AppUtils.getString2(getContext(), StringIds.support_link_text) + "</a>";
        // In the contact body, "{0}" becomes the support link. "{1}" becomes the extra contact
        // text followed by ", " when that setting is on, and disappears otherwise.
        return new String[]{
                getTitle(),
                getPart(1, StringIds.instructions_contact_title, hdtext),
                AppUtils.getString2(getContext(), StringIds.instructions_contact_body).replace("{0}", supportLink).replace("{1}",
                        AppSettings.getInstance().isContactExtraEnabled() ? AppUtils.getString2(getContext(), StringIds.contact_extra) + ", " : "")
                        .replace("\n", "<br>"),
                getPart(1, StringIds.instructions_about_title, hdtext),
                AppUtils.getString2(getContext(), StringIds.instructions_about_body).replace("{0}", appName).replace("\n", "<br>"),
                getPart(1, StringIds.instructions_support_title, hdtext),
                getPart(0, resumeEnabled ? StringIds.instructions_support_body_resume : StringIds.instructions_support_body, false).replace("{0}", supportLink).replace("\n", "<br>"),
                getPart(1, StringIds.instructions_usage_title, hdtext),
                getPart(0, StringIds.instructions_usage_body, false).replace("\n", "<br>"),
                getPart(1, StringIds.instructions_navigation_title, hdtext),
                getPart(0, StringIds.instructions_navigation_body, false).replace("\n", "<br>"),
                getPart(1, StringIds.instructions_customer_title, hdtext),
                getPart(0, defaultMode ? StringIds.instructions_customer_body : StringIds.instructions_non_customer_body, false).replace("\n", "<br>"),
                getPart(1, StringIds.instructions_general_title, hdtext),
                getInstructionText(1, false).replace("\n", "<br>"),
                getInstructionText(3, hdtext).replace("\n", "<br>"),
                getInstructionText(4, false).replace("\n", "<br>"),
                getInstructionText(13, hdtext).replace("\n", "<br>"),
                getInstructionText(14, false).replace("\n", "<br>"),
                getInstructionText(15, false).replace("\n", "<br>"),
                getInstructionText(9, hdtext).replace("\n", "<br>"),
                getInstructionText(10, false).replace("\n", "<br>"),
                getInstructionText(11, true),
                getInstructionText(12, false).replace("\n", "<br>"),
                getInstructionText(5, hdtext).replace("\n", "<br>"),
                getInstructionText(6, false).replace("\n", "<br>"),
                getInstructionText(7, hdtext).replace("\n", "<br>"),
                getInstructionText(8, false).replace("\n", "<br>"),
                getPart(1, StringIds.instructions_copyright_title, true).replace("\n", "<br>"),
                getInstructionText(2, false).replace("\n", "<br>")
        };
    }

    // Returns the text of one instruction section, or an empty string when the section does not apply.
    private String getInstructionText(int choice, boolean hdtext) {
        // This support link is built the same way as in getAllLines.
        String supportLink = "<a href=\"" + AppUtils.getString2(getContext(), StringIds.support_url) + "\">"
                + AppUtils.getString2(getContext(), StringIds.support_link_text) + "</a>";
        switch (choice) {
            case 0:
                // Case 0 needs both the resume flag and the boolean resource. getAllLines never
                // requests case 0.
                if (!resumeEnabled || !AppUtils.SessionPrefs.parseBooleanRes(getContext(), StringIds.intro_flag)) {
                    return "";
                }
                return AppUtils.getString2(getContext(), StringIds.instructions_intro_body);
            case 1:
                return AppUtils.getString2(getContext(),
                        resumeEnabled ? StringIds.instructions_general_body_resume : StringIds.instructions_general_body)
                        .replace("{0}", supportLink);
            case 2:
                int year = DateUtils.currentCalendar().get(1);
                // "{1}" becomes the literal text "career center" and "{2}" becomes the support
                // link. "{3}" is read from the app name resource here, not from the appName field.
                return AppUtils.getString2(getContext(), StringIds.instructions_copyright_body).replace("{1}", "career center")
                        .replace("{2}", supportLink).replace("{3}", AppUtils.getString2(getContext(), StringIds.app_name))
                        .replace("{4}", String.valueOf(year));
            case 3:
                // Cases 3, 4 and 15 require both the resume flag and the extra-instructions
                // setting.
                if (!resumeEnabled || !AppSettings.getInstance().isExtraInstructionsEnabled()) {
                    return "";
                }
                return getPart(1, StringIds.instructions_extra_title, hdtext);
            case 4:
                if (!resumeEnabled || !AppSettings.getInstance().isExtraInstructionsEnabled()) {
                    return "";
                }
                return AppUtils.getString2(getContext(), StringIds.instructions_extra_body);
            // Cases 5, 6 and 9 depend only on the resume flag.
            case 5:
                if (!resumeEnabled) {
                    return "";
                }
                return getPart(1, StringIds.instructions_member_title, hdtext);
            case 6:
                if (!resumeEnabled) {
                    return "";
                }
                return AppUtils.getString2(getContext(), StringIds.instructions_member_body);
            case 7:
                if (!resumeEnabled || !AppSettings.getInstance().isOptionalInstructionsEnabled()) {
                    return "";
                }
                return getPart(1, StringIds.instructions_optional_title, hdtext);
            case 8:
                if (!resumeEnabled || !AppSettings.getInstance().isOptionalInstructionsEnabled()) {
                    return "";
                }
                return AppUtils.getString2(getContext(), StringIds.instructions_optional_body);
            case 9:
                if (!resumeEnabled) {
                    return "";
                }
                AppLogger.getInstance().i("HD", "9 instructions_resume_title");
                return getPart(1, StringIds.instructions_resume_title, hdtext);
            // Case 10 gives three outcomes. With resume and upload on, it returns the with-upload
            // body unchanged. With resume on and upload off, it returns the without-upload body
            // with "{0}" set to the app name and "{1}" set to the support link. Without resume, it
            // returns "".
            case 10:
                if (!resumeEnabled || !AppSettings.getInstance().isResumeUploadEnabled()) {
                    if (!resumeEnabled || AppSettings.getInstance().isResumeUploadEnabled()) {
                        return "";
                    }
                    AppLogger.getInstance().i("HD", "10 instructions_resume_body_wo_resume_upload");
                    return AppUtils.getString2(getContext(), StringIds.instructions_resume_body_wo_resume_upload).replace("{0}", appName).replace("{1}", supportLink);
                }
                AppLogger.getInstance().i("HD", "10 instructions_resume_body_w_resume_upload");
                return AppUtils.getString2(getContext(), StringIds.instructions_resume_body_w_resume_upload);
            case 11:
                AppLogger.getInstance().i("HD", "11 instructions_message_title, message center flag:" + AppSettings.getInstance().isMessageCenterEnabled());
                if (!resumeEnabled || !AppSettings.getInstance().isMessageCenterEnabled()) {
                    return "";
                }
                return getPart(1, StringIds.instructions_message_title, hdtext);
            // Case 12 mirrors case 10. With the message center off it returns "". Otherwise
            // attachments on give the plain with-attachments body, and attachments off give the
            // without-attachments body with the app name and the link filled in.
            case 12:
                AppLogger.getInstance().i("HD", "12 instructions_message_body, message center flag:" + AppSettings.getInstance().isMessageCenterEnabled());
                if (!resumeEnabled || !AppSettings.getInstance().isMessageCenterEnabled()) {
                    return "";
                }
                if (resumeEnabled && AppSettings.getInstance().isMessageAttachmentsEnabled()) {
                    AppLogger.getInstance().i("HD", "12 instructions_message_body_w_attachments");
                    return AppUtils.getString2(getContext(), StringIds.instructions_message_body_w_attachments);
                } else if (!resumeEnabled || AppSettings.getInstance().isMessageAttachmentsEnabled()) {
                    return "";
                } else {
                    AppLogger.getInstance().i("HD", "12 instructions_message_body_wo_attachments");
                    return AppUtils.getString2(getContext(), StringIds.instructions_message_body_wo_attachments).replace("{0}", appName).replace("{1}", supportLink);
                }
            case 13:
                // The domain sections also need JobDomainHelper to report the special portal site, on top of
                // the same gates as the extra sections.
                if (!resumeEnabled || !AppSettings.getInstance().isExtraInstructionsEnabled() || !AppUtils.JobDomainHelper.isSpecialPortalSite(getContext())) {
                    return "";
                }
                return getPart(1, StringIds.instructions_extra_domain_title, hdtext);
            case 14:
                if (!resumeEnabled || !AppSettings.getInstance().isExtraInstructionsEnabled() || !AppUtils.JobDomainHelper.isSpecialPortalSite(getContext())) {
                    return "";
                }
                return AppUtils.getString2(getContext(), StringIds.instructions_extra_domain_body);
            // Unlike cases 13 and 14, the extra note does not check the portal site.
            case 15:
                if (!resumeEnabled || !AppSettings.getInstance().isExtraInstructionsEnabled()) {
                    return "";
                }
                return AppUtils.getString2(getContext(), StringIds.instructions_extra_note);
            default:
                return "";
        }
    }

    /**
     * Returns a heading, a bold paragraph or the raw string depending on i. With i of 1 and
     * hdTextFeature false, the raw string is returned unchanged, so callers searching text still
     * see any "(h2)" marker. getAllLines passes 0 for bodies, which falls to the default case.
     */
    private String getPart(int i, int resId, boolean hdTextFeature) {
        String string;
        switch (i) {
            case 1:
                if (!hdTextFeature) {
                    return AppUtils.getString2(getContext(), resId);
                }
                AppLogger.getInstance().i("CHDg", "getManualPart --- "
                        + (AppSettings.getInstance().getHeaderColor() != null ? AppSettings.getInstance().getHeaderColor() : ""));
                // A null or blank header color falls back to blue.
                if (AppSettings.getInstance().getHeaderColor() == null || "".equals(AppSettings.getInstance().getHeaderColor().trim())) {
                    return "<br>" + "<p>"
                            + "<b>"
                            + "<h2>"
                            + "<span style=\"color:blue;\">"
                            + AppUtils.getString2(getContext(), resId).replace("(h2)", "")
                            + "</span>"
                            + "</h2>"
                            + "</b>"
                            + "</p>"
                            + "<br>";
                }
                // The setting is used as hex digits without its "#". For example, a setting of
                // "336699" produces "color:#336699;". The "(h2)" marker is removed from styled
                // headings.
                return "<br>" + "<p>"
                        + "<b>"
                        + "<h2>"
                        + "<span style=\"color:#"
                        + AppSettings.getInstance().getHeaderColor() + ";\">"
                        + AppUtils.getString2(getContext(), resId).replace("(h2)", "")
                        + "</span>"
                        + "</h2>"
                        + "</b>"
                        + "</p>"
                        + "<br>";
            case 2:
                // Case 2 wraps the string in a bold paragraph without the heading markup or the
                // surrounding line breaks.
                string = "<p><b>" + AppUtils.getString2(getContext(), resId) + "</b></p>";
                break;
            default:
                string = AppUtils.getString2(getContext(), resId);
                break;
        }
        return string;
    }

    // Fills the version line template; the mode decides which version parts follow the app name.
    private String getTitle() {
        // "{3}" in the version line template is replaced by the platform name. The adjacent pair
        // "{1}{2}" is then replaced as a single unit by the version text built below.
        String string = AppUtils.getString2(getContext(), StringIds.instructions_version_line);
        // Modes 2, 3 and 4 read the second element, so they need at least two version parts. Mode
        // 1 and the default read only the first.
        String[] appVersionAndBuild = DeviceInfo.getVersionParts(getContext());
        String manufacturer = AppUtils.getString2(getContext(), StringIds.platform_name);
        String modelName = string.replace("{3}", manufacturer);
        StringBuilder appVersion = new StringBuilder();
        switch (mode) {
            case 1:
                appVersion.append(appName).append(" v").append(appVersionAndBuild[0]);
                break;
            case 2:
                // With version parts "3.1" and "42", mode 2 gives "<app name> 3.1 b42" and mode 3
                // gives "<app name> 3.1 v42".
                appVersion.append(appName).append(" ").append(appVersionAndBuild[0]).append(" b").append(appVersionAndBuild[1]);
                break;
            case 3:
                appVersion.append(appName).append(" ").append(appVersionAndBuild[0]).append(" v").append(appVersionAndBuild[1]);
                break;
            case 4:
                // Mode 4 appends the second part directly after the first, with no separator,
                // because the empty append adds nothing.
                appVersion.append(appName).append(" ").append(appVersionAndBuild[0]).append("")
                        .append(appVersionAndBuild[1]);
                break;
            default:
                appVersion.append(appName).append(" ").append(appVersionAndBuild[0]);
                break;
        }
        return modelName.replace("{1}{2}", appVersion.toString());
    }

    @Override
    public void show() {
        super.show();
        if (findViewById(ViewIds.primary_button) != null) {
            findViewById(ViewIds.primary_button).setEnabled(true);
        }
    }

    /**
     * Runs after ClearClickListener has recolored the clicked view.
     */
    private interface ClearCallback {
        void onClear();
    }

    /**
     * Handles a click by recoloring the view and then running the stored callback. A null callback
     * only skips the second step.
     */
    private class ClearClickListener implements View.OnClickListener {
        private ClearCallback callback;

        ClearClickListener(ClearCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(View view) {
            // A null view ends the click before both the recoloring and the callback.
            if (view == null) {
                return;
            }
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                // The text and background are both set to the surface color. The watcher keeps the
                // background at that color once the cleared field is empty.
                tv.setTextColor(ViewUtils.getColorSafe(getContext(), ColorRes.surface));
                tv.setBackgroundColor(ViewUtils.getColorSafe(getContext(), ColorRes.surface));
            }
            if (callback != null) {
                callback.onClear();
            }
        }
    }
}
