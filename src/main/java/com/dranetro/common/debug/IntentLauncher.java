/*
 * Gathers the app's outbound navigation into static helpers that each build an Intent and start
 * it. Some open the app's own screens, some send data to other apps through a system chooser, and
 * some start the system's pickers and calendar. Screens that report back are started with
 * startActivityForResult, so their results reach the calling activity's onActivityResult under the
 * request code passed here. Job data for sharing and the calendar is read from the SearchState
 * singleton, and openApplyResume writes the application detail into it before launching. Most
 * launches sit in a try/catch that only prints the stack trace, so a failed start returns normally
 * to the caller.
 */
package com.dranetro.common.debug;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.CalendarContract;
import android.text.Html;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.dranetro.common.StringIds;
import com.dranetro.common.login.SessionInfo;
import com.dranetro.common.ui.activities.CameraActivity;
import com.dranetro.common.ui.activities.FieldIntakeActivity;
import com.dranetro.common.ui.activities.ImageEditingActivity;
import com.dranetro.common.ui.activities.MessageCenterActivity;
import com.dranetro.common.ui.activities.MobileAppActivity;
import com.dranetro.common.ui.activities.NativeRegistrationActivity;
import com.dranetro.common.ui.activities.RegistrationActivity;
import com.dranetro.common.ui.activities.ResumeActivity;
import com.dranetro.common.ui.activities.ResumeSelectionActivity;
import com.dranetro.common.ui.activities.ScanActivity;
import com.dranetro.common.ui.activities.TerminalActivity;
import com.dranetro.common.ui.activities.VosCertUiActivity;
import com.dranetro.common.ui.activities.VosJobContactsActivity;
import com.dranetro.common.ui.activities.VosReemploymentActivity;
import com.dranetro.common.ui.activities.VosUserSupportActivity;
import com.dranetro.gsimobilewslib.mobile_apply.responses.VosJobApplicationDetailResponse;
import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;
import com.dranetro.gsimobilewslib.services.model.FileAttachment;
import app.html.HtmlUtil;
import app.html.MimeTypes;

import java.io.File;
import java.util.Locale;

/**
 * Has no fields and every member is static, so nothing carries over between calls except what
 * SearchState and AppSettings hold.
 */
public class IntentLauncher {

    public static void openCamera(Activity activity) {
        try {
            // The result comes back to the calling activity with request code 50506; if the start
            // throws, the catch only prints it and the caller gets no signal.
            Intent launchIntent = new Intent(activity, CameraActivity.class);
            activity.startActivityForResult(launchIntent, 50506);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendFeedbackEmail(Context context) {
        try {
            // The body is built as label and value lines (app name, version, platform, model,
            // device details), each ended with a newline, before the optional email-data lines.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("App Name:");
            stringBuilder.append(AppUtils.getString2(context, StringIds.app_name));
            stringBuilder.append("\n");
            stringBuilder.append("Current Version:");
            stringBuilder.append(DeviceInfo.getAppVersion(context));
            stringBuilder.append("\n");
            stringBuilder.append("Platform: ");
            stringBuilder.append(DeviceInfo.getPlatform());
            stringBuilder.append("\n");
            stringBuilder.append("Model:");
            stringBuilder.append(DeviceInfo.getModel());
            stringBuilder.append("\n");
            stringBuilder.append(DeviceInfo.getDeviceDetails(context));
            stringBuilder.append("\n");
            SessionInfo sessionInfo = AppUtils.SessionPrefs.getUserInfo(context);
            // When there is no session or no ID this still writes a line, an empty one, so the
            // body layout does not depend on being signed in.
            stringBuilder.append(sessionInfo != null && sessionInfo.getSid() != null ? sessionInfo.getSid() : "");
            stringBuilder.append("\n");
            // The email data is read as two fields joined by a '|' separator; anything else adds
            // no lines to the body.
            String string = AppSettings.getInstance().getEmailData();
            AppLogger.getInstance().info("GiM", "sendEmailIntent ---emailData:" + (string != null ? string : ""));
            // A value without '|' is skipped here rather than split, because split would return
            // the whole string as a single element.
            if (string != null && (!"".equals(string.trim())) && string.contains("|")) {
                // String.split drops trailing empty parts, so "abc|" gives one element and adds
                // nothing, while "|def" gives {"", "def"} and only the second field is written.
                String[] arrayOfString = string.split("\\|");
                // Fields after the second are ignored: "a|b|c" splits into three parts and only
                // "a" and "b" reach the body.
                if (arrayOfString.length >= 2) {
                    if (arrayOfString[0] != null && (!"".equals(arrayOfString[0].trim()))) {
                        stringBuilder.append(AppUtils.getString2(context, StringIds.email_data_first_label)).append(": ");
                        stringBuilder.append(arrayOfString[0]);
                        stringBuilder.append("\n");
                    }
                    if (arrayOfString[1] != null && (!"".equals(arrayOfString[1].trim()))) {
                        stringBuilder.append(AppUtils.getString2(context, StringIds.email_data_second_label)).append(": ");
                        stringBuilder.append(arrayOfString[1]);
                        stringBuilder.append("\n");
                    }
                }
            }
            // The recipient extra is an array holding the single support address from the string
            // resources, as EXTRA_EMAIL expects.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{AppUtils.getString2(context, StringIds.support_email_address)});
            intent.putExtra(Intent.EXTRA_SUBJECT, AppUtils.getString2(context, StringIds.feedback_email_subject));
            intent.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString());
            // Wrapping in a chooser makes the system show the app picker on each call instead of
            // reusing a default handler.
            context.startActivity(Intent.createChooser(intent, "Please choose how to complete this action."));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareHtml(Context context, String subject, String html) {
        // The HTML goes through shareText, which puts the same string in both EXTRA_TEXT and
        // EXTRA_HTML_TEXT under the type text/html.
        shareText(context, subject, html, "text/html");
    }

    public static void shareJob(Context context, VosJobDetailHeader jobHeader) {
        // The log line runs before the null check, so a null header is logged as an empty detail.
        AppLogger.getInstance().info("GIM", "shareJob --- detail:" + (jobHeader != null ? jobHeader.toString() : ""));
        // Without an apply URL nothing is shared; buildJobShareText repeats this guard, so on this
        // path it always receives a header with a URL.
        if (jobHeader != null && jobHeader.getApplyURL() != null) {
            String title = AppUtils.getString2(context, StringIds.share_title);
            String text = buildJobShareText(context, jobHeader);
            shareText(context, title, text, "text/plain");
        }
    }

    public static void openMainScreen(Context context) {
        try {
            // Started with plain startActivity, so ScanActivity returns no result to the caller.
            Intent intent = new Intent(context, ScanActivity.class);
            context.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The view height the callers pass is stored under an empty-string extra key. The receiving
     * activity has to read it with that same key.
     */
    public static void openNativeRegistration(Activity activity, int viewHeight) {
        try {
            // The result for this screen comes back under request code 50507.
            Intent intent = new Intent(activity, NativeRegistrationActivity.class);
            intent.putExtra("", viewHeight);
            activity.startActivityForResult(intent, 50507);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void openMessageCenter(Activity activity) {
        try {
            Intent intent = new Intent(activity, MessageCenterActivity.class);
            // The result for this screen comes back under request code 9123.
            activity.startActivityForResult(intent, 9123);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void viewPdf(Context context, String url) {
        // Goes through viewFile to openDocument with mode 0, so the PDF is offered for viewing in
        // a chooser typed application/pdf.
        viewFile(context, url, "application/pdf");
    }

    public static void viewFile(Context context, String url, String mimeType) {
        // Mode 0 selects the view path of openDocument.
        openDocument(context, url, mimeType, 0);
    }

    /**
     * @param openMode 1 shares the document, any other value views it
     */
    public static void openDocument(Context context, String url, String mimeType, int openMode) {
        try {
            // Only openMode 1 selects ACTION_SEND; 0, 2 or any other value builds a view intent.
            Intent intent = new Intent(
                    openMode == 1 ? Intent.ACTION_SEND : Intent.ACTION_VIEW);
            // A null or blank MIME type leaves the intent untyped, so handlers are matched on the
            // URI alone.
            if (mimeType == null || "".equals(mimeType.trim())) {
                AppLogger.getInstance().info("AU", "viewDocument --- setData");
                // The data URI is built from the URL with only its scheme normalized, while the
                // EXTRA_STREAM below uses the URL trimmed.
                intent.setData(Uri.parse(url).normalizeScheme());
            } else {
                AppLogger.getInstance().info("AU", "viewDocument --- setDataAndType");
                intent.setDataAndType(Uri.parse(url).normalizeScheme(), mimeType);
            }
            AppLogger.getInstance().info("AU", "viewDocument --- assignFlag");
            // The read grant is added in both modes, so a content URI handed to the chosen app can
            // be read by it.
            addReadFlag(intent);
            Intent chooser;
            // Share extras are only added in mode 1; the empty EXTRA_EMAIL array leaves the
            // recipients for the user to enter.
            if (openMode == 1) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url.trim()));
                intent.putExtra(Intent.EXTRA_SUBJECT, AppUtils.getString2(context, StringIds.share_document_subject));
                intent.putExtra(Intent.EXTRA_TEXT, AppUtils.getString2(context, StringIds.share_title));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
                AppLogger.getInstance().info("AU", "viewDocument --- startActivity(intent_chooser)");
                chooser = Intent.createChooser(intent, AppUtils.getString2(context, StringIds.document_chooser_title));
            } else {
                AppLogger.getInstance().info("AU", "viewDocument --- startActivity(intent_chooser)");
                chooser = Intent.createChooser(intent, AppUtils.getString2(context, StringIds.document_chooser_title));
            }
            // A null url fails in Uri.parse above and ends in the catch, so nothing is launched.
            context.startActivity(chooser);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void openUrl(Context context, String url) {
        // Null or blank URLs are ignored; the chooser is started without a read grant because web
        // links need none.
        if (url != null && (!"".equals(url.trim()))) {
            startIntentChooser(context, Intent.ACTION_VIEW, Uri.parse(url), false);
        }
    }

    private static void addReadFlag(Intent intent) {
        // Grants the receiving app temporary read access to content URIs carried by the intent; no
        // write grant is added.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /**
     * @param modeSupportLink 0 and 1 replace the url with a configured link, other values keep it
     */
    public static void openSupportLink(Context context, String url, int modeSupportLink) {
        // A null context returns before the string lookups, which need it.
        if (context == null) {
            return;
        }
        // Mode 0 or 1 discards the passed url for a configured link, while 5 keeps it; either way
        // openUrl then skips the result if it is blank.
        switch (modeSupportLink) {
            case 0:
                url = AppUtils.getString2(context, StringIds.first_support_link_url);
                break;
            case 1:
                url = AppUtils.getString2(context, StringIds.second_support_link_url);
                break;
            default:
                // keep url as is
                break;
        }
        openUrl(context, url);
    }


    public static void startIntentChooser(Context context, String action, Uri dataUri, boolean flagReadUri) {
        // The intent is built from the action and URI exactly as given, and the read grant is only
        // added when the caller asks for it.
        Intent intent = new Intent(action, dataUri);
        if (flagReadUri) {
            addReadFlag(intent);
        }
        try {
            // Any failure to start, such as no app handling the action, is caught and printed here
            // rather than thrown.
            context.startActivity(Intent.createChooser(intent, "Please select how to complete this action."));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Intent createPickIntent(String pickType) {
        // When no storage URI is available the returned intent has neither data nor type, so the
        // requested pickType is dropped.
        Intent intent = new Intent(Intent.ACTION_PICK);
        Uri startDirUri = getDataDirectoryUri();
        if (startDirUri != null) {
            intent.setDataAndType(startDirUri.normalizeScheme(), pickType);
        }
        return intent;
    }

    public static Intent createStartIntent() {
        Intent intent = new Intent();
        // The target is named by package and class strings rather than a class literal, and the
        // intent is returned unstarted so the caller decides how to launch it.
        intent.setComponent(new ComponentName("com.dranetro.common", "com.dranetro.common.activities.StartActivity"));
        intent.addCategory("TO_INTENT");
        return intent;
    }

    public static void shareFile(Context context, Uri u, String subject, String mimeType) {
        // A null URI returns at once without showing a chooser.
        if (u == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, u);
        // Lowercasing and trimming only feed the emptiness check; the subject is passed on
        // unchanged, and a blank one adds no subject extra.
        if (subject != null && (!"".equals(subject.toLowerCase(Locale.US).trim()))) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        addReadFlag(intent);
        // Without a usable MIME type no type is set, and the intent carries only the stream and
        // the optional subject.
        if (mimeType != null && (!"".equals(mimeType.toLowerCase(Locale.US).trim()))) {
            intent.setType(mimeType);
        }
        try {
            context.startActivity(Intent.createChooser(intent, "Please choose how to complete this action"));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private static void shareText(Context context, String title, String text, String mimeType) {
        // A null text becomes an empty string; the HTML extra ends up with the same value as
        // content in both cases.
        String content = text != null ? text : "";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.putExtra(Intent.EXTRA_HTML_TEXT, (text == null ? "" : content));
        // Callers pass text/plain for jobs and text/html for shareHtml, and the title is only used
        // as the chooser heading.
        intent.setType(mimeType);
        try {
            context.startActivity(Intent.createChooser(intent, title));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private static String buildJobShareText(Context context, VosJobDetailHeader jobHeader) {
        String returnValue = "";
        // Returns an empty string when the guard fails, though shareJob only calls this after the
        // same check has passed.
        if (jobHeader != null && (jobHeader.getApplyURL() != null)) {
            StringBuilder stringBuilder;
            String html;
            // The description is used first, then the RTF field, and only when both are blank does
            // the text shrink to the app name and URL.
            if (jobHeader.getJobDescription() != null && (!"".equals(jobHeader.getJobDescription().trim()))) {
                // The markup is normalized, then converted by Html.fromHtml into styled text,
                // which the builder appends as its plain string.
                html = HtmlUtil.normalizeHtml(jobHeader.getJobDescription(), false, false);
                stringBuilder = new StringBuilder();
                // Each variant starts with the app name, a space and the apply URL, followed by a
                // newline and the converted body when there is one.
                stringBuilder.append(AppUtils.getString2(context, StringIds.app_name)).append(" ").append(jobHeader.getApplyURL());
                stringBuilder.append("\n");
                stringBuilder.append(Html.fromHtml(html, 0));
            } else {
                if (jobHeader.getRTF() != null && (!"".equals(jobHeader.getRTF().trim()))) {
                    html = HtmlUtil.normalizeHtml(jobHeader.getRTF(), false, false);
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(AppUtils.getString2(context, StringIds.app_name)).append(" ").append(jobHeader.getApplyURL());
                    stringBuilder.append("\n");
                    stringBuilder.append(Html.fromHtml(html, 0));
                } else {
                    // With no body the result is just the app name, a space and the URL, with no
                    // trailing newline.
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(AppUtils.getString2(context, StringIds.app_name)).append(" ").append(jobHeader.getApplyURL());
                }
            }
            returnValue = stringBuilder.toString();
            return returnValue;
        }
        return returnValue;
    }

    private static String firstMimeType(String[] mimeTypes) {
        String s = null;
        // Returns the first non-blank entry: {null, " ", "image/png"} gives "image/png".
        if (mimeTypes != null && mimeTypes.length > 0) {
            for (String s2 : mimeTypes) {
                if (s2 != null && (!"".equals(s2.trim()))) {
                    s = s2;
                    break;
                }
            }
        }
        return (s == null) || ("".equals(s.trim()))
                ? "*/*"
                : s;
    }

    /**
     * Returns null unless external storage is mounted. The URI points at the external storage
     * directory, which mkdirs is asked to create only if it is not already a directory.
     */
    private static Uri getDataDirectoryUri() {
        String externalStorageState = Environment.getExternalStorageState();
        if (externalStorageState != null && externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
            File dataDirectory = Environment.getExternalStorageDirectory();
            if (dataDirectory != null && (dataDirectory.isDirectory() || dataDirectory.mkdirs())) {
                return Uri.fromFile(dataDirectory);
            }
        }
        return null;
    }

    public static void addJobToCalendar(Context context) {
        // This guard also protects buildCalendarDescription, which reads the header without
        // checking it for null.
        if (SearchState.getInstance().getJobDetailHeader() == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            // ACTION_INSERT on the events URI opens the calendar app's new-event screen with these
            // values filled in, and the user still has to save the event.
            intent.setAction(Intent.ACTION_INSERT);
            intent.setData(CalendarContract.Events.CONTENT_URI);
            // the event starts 10080000 ms from now and lasts one minute
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME,
                    System.currentTimeMillis() + 10080000L);
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME,
                    System.currentTimeMillis() + 10080000L + 60000L);
            String prefix = AppUtils.getString2(context, StringIds.calendar_title_prefix);
            // The title is the prefix, a space and the employer; with no employer the employer
            // label is lowercased and used instead, so prefix "P" and label "Employer" give "P
            // employer".
            String calendarEventTitle = prefix + " ";

            if (SearchState.getInstance().getJobDetailHeader().getEmployer() == null
                    || "".equals(SearchState.getInstance().getJobDetailHeader().getEmployer().trim())) {
                String jobAtText = AppUtils.getString2(context, StringIds.employer_label).toLowerCase(Locale.US);
                calendarEventTitle = prefix + " " + jobAtText;
            } else {
                calendarEventTitle += SearchState.getInstance().getJobDetailHeader().getEmployer();
            }
            intent.putExtra(CalendarContract.Events.TITLE, calendarEventTitle);
            String text = buildCalendarDescription(context);
            intent.putExtra(CalendarContract.Events.DESCRIPTION, text);
            // AVAILABILITY_BUSY marks the event's time as busy in the calendar.
            intent.putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
            context.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void openCertUi(Activity activity, String category,
                                  int requestCode, int titleBarHeight,
                                  boolean bJobContacts, boolean bReemployment) {
        Intent intent;
        // bJobContacts takes precedence: with both flags true the job contacts screen opens and
        // bReemployment is ignored.
        if (bJobContacts) {
            intent = new Intent(activity, VosJobContactsActivity.class);
        } else if(bReemployment) {
            intent = new Intent(activity, VosReemploymentActivity.class);
        } else {
            intent = new Intent(activity, VosCertUiActivity.class);
        }

        // A null or blank category is left off, so the intent then carries only the extras.
        if (category != null && (!"".equals(category.trim()))) {
            intent.addCategory(category);
        }
        // Only the bJobContacts flag is passed on; the reemployment choice is expressed by the
        // target class alone.
        intent.putExtra("TITLE_VIEW_HEIGHT", titleBarHeight);
        intent.putExtra("bJobContacts", bJobContacts);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void openFieldIntake(Activity activity, int titleBarHeight) {
        try {
            Intent intent = new Intent(activity, FieldIntakeActivity.class);
            // The height here goes under the key HEADER_HEIGHT, not TITLE_VIEW_HEIGHT.
            intent.putExtra("HEADER_HEIGHT", titleBarHeight);
            activity.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void openApplyResume(Activity activity,
                                       VosJobApplicationDetailResponse detailForm,
                                       int viewHeight, boolean bSetResultId) {
        // The detail is stored in the shared state before the try, so it stays set even if the
        // launch then fails.
        SearchState.getInstance().setApplicationDetail(detailForm);
        try {
            Intent intent = new Intent(activity, MobileAppActivity.class);
            intent.putExtra("DEBUG_DATA", "ApplyResume");
            intent.putExtra("VIEW_HEIGHT", viewHeight);
            // The flag is only added when true; when bSetResultId is false the extra is absent
            // rather than false.
            if (bSetResultId) {
                intent.putExtra("set_result_code", true);
            }
            activity.startActivityForResult(intent, 5110);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void openResumeMenu(Activity activity, int titleBarHeight) {
        Intent intent = new Intent(activity, ResumeActivity.class);
        // Same extras and flags as openResumePreview, except that here the height goes under
        // VIEW_HEIGHT.
        intent.putExtra("bShowResumesOnly", true);
        intent.putExtra("DEBUG_DATA", "MenuResume");
        intent.putExtra("VIEW_HEIGHT", titleBarHeight);
        // setFlags replaces any flags on the intent; SINGLE_TOP reuses a ResumeActivity already on
        // top of the task, which then gets onNewIntent instead of a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            activity.startActivityForResult(intent, 9646);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void openResumePreview(Activity activity, int titleBarHeight) {
        Intent intent = new Intent(activity, ResumeActivity.class);
        intent.putExtra("bShowResumesOnly", true);
        intent.putExtra("DEBUG_DATA", "MenuResume");
        intent.putExtra("TITLE_VIEW_HEIGHT", titleBarHeight);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            // Request code 9646 is shared with openResumeMenu, openResumeBuilder and openResumes
            // from the menu, so the caller cannot tell these launches apart by code.
            activity.startActivityForResult(intent, 9646);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void openRegistration(Activity activity, int titleBarHeight) {
        Intent intent = new Intent(activity, RegistrationActivity.class);
        intent.putExtra("TITLE_VIEW_HEIGHT", titleBarHeight);
        try {
            // The result comes back under request code 6964.
            activity.startActivityForResult(intent, 6964);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void openResumeSelection(Activity activity, int titleBarHeight) {
        try {
            Intent intent = new Intent(activity, ResumeSelectionActivity.class);
            intent.putExtra("DEBUG_DATA", "MarkToApplyViewResumes");
            intent.putExtra("TITLE_VIEW_HEIGHT", titleBarHeight);
            // The result comes back under request code 202.
            activity.startActivityForResult(intent, 202);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void openResumes(Activity activity, int titleBarHeight, boolean fromMenu) {
        Intent intent = new Intent(activity, ResumeActivity.class);
        intent.putExtra("DEBUG_DATA", "MenuResume");
        intent.putExtra("TITLE_VIEW_HEIGHT", titleBarHeight);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // fromMenu true gives 9646, the same code as the other menu launches; false gives 9411.
        int requestId = fromMenu ? 9646 : 9411;
        try {
            activity.startActivityForResult(intent, requestId);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The resumes screen from the menu with the builder on: resumes can be created and edited.
     */
    public static void openResumeBuilder(Activity activity, int titleBarHeight) {
        Intent intent = new Intent(activity, ResumeActivity.class);
        intent.putExtra("DEBUG_DATA", "MenuResumeBuilder");
        // Unlike the other resume launches this one sets RESUME_BUILDER and does not set
        // bShowResumesOnly.
        intent.putExtra("RESUME_BUILDER", true);
        intent.putExtra("TITLE_VIEW_HEIGHT", titleBarHeight);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            activity.startActivityForResult(intent, 9646);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The resumes as documents (view, send, upload) without the builder, opened outside the menu.
     */
    public static void openLegacyResumes(Activity activity, int titleBarHeight) {
        // Passing false gives request code 9411 and no builder extra.
        openResumes(activity, titleBarHeight, false);
    }

    /**
     * The state online applications (SOSA) from the menu: the application screen opened in view
     * mode, where saved applications can be previewed.
     */
    public static void openSosa(Activity activity, int titleBarHeight) {
        // Started with plain startActivity, so no result returns to the caller.
        Intent intent = new Intent(activity, MobileAppActivity.class);
        intent.putExtra("DEBUG_DATA", "MenuSosa");
        intent.putExtra("VIEW_HEIGHT", titleBarHeight);
        intent.putExtra("bViewModeOnly", true);
        intent.putExtra("ApplyOptionID", 14);
        try {
            activity.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void openTerminal(Context context, int headerHeight) {
        try {
            // Takes a Context rather than an Activity because it uses plain startActivity and
            // needs no result.
            Intent intent = new Intent(context, TerminalActivity.class);
            intent.putExtra("HEADER_HEIGHT", headerHeight);
            context.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void openUserSupport(Activity activity, int titleBarHeight) {
        Intent intent = new Intent(activity, VosUserSupportActivity.class);
        intent.putExtra("TITLE_VIEW_HEIGHT", titleBarHeight);
        try {
            // The result comes back under request code 3532.
            activity.startActivityForResult(intent, 3532);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private static String buildCalendarDescription(Context context) {
        StringBuilder sb = new StringBuilder();
        // Expects SearchState to hold a job header; addJobToCalendar checks this before calling.
        String descriptionTemplate = AppUtils.getString2(context, StringIds.calendar_description_template);
        String placeholder = "{0}";
        String employer = null;

        // Handle employer name in the description
        if (SearchState.getInstance().getJobDetailHeader().getEmployer() != null
                && (!"".equals(SearchState.getInstance().getJobDetailHeader().getEmployer().trim()))) {
            employer = SearchState.getInstance().getJobDetailHeader().getEmployer();
            // replace swaps every occurrence of "{0}", so a template that uses it twice gets the
            // employer in both places.
            if (descriptionTemplate.contains(placeholder)) {
                descriptionTemplate = descriptionTemplate.replace(placeholder, employer);
            }
        } else if (descriptionTemplate.contains(placeholder)) {
            employer = AppUtils.getString2(context, StringIds.employer_label).toLowerCase(Locale.US);
            descriptionTemplate = descriptionTemplate.replace(placeholder, employer);
        }

        // Append description template
        sb.append(descriptionTemplate).append("\n");

        // Job title
        if (SearchState.getInstance().getJobDetailHeader().getJobTitle() != null
                && (!"".equals(SearchState.getInstance().getJobDetailHeader().getJobTitle().trim()))) {
            sb.append(AppUtils.getString2(context, StringIds.job_title_label)).append(":");
            sb.append(SearchState.getInstance().getJobDetailHeader().getJobTitle()).append("\n");
        }

        // Employer
        if (SearchState.getInstance().getJobDetailHeader().getEmployer() != null
                && (!"".equals(SearchState.getInstance().getJobDetailHeader().getEmployer().trim()))) {
            sb.append(AppUtils.getString2(context, StringIds.employer_label)).append(":");
            sb.append(SearchState.getInstance().getJobDetailHeader().getEmployer()).append("\n");
        }

        // Contact email
        if (SearchState.getInstance().getJobDetailHeader().getContactEmail() != null
                && (!"".equals(SearchState.getInstance().getJobDetailHeader().getContactEmail().trim()))) {
            sb.append(AppUtils.getString2(context, StringIds.contact_email_label)).append(":");
            sb.append(SearchState.getInstance().getJobDetailHeader().getContactEmail()).append("\n");
        }

        // Phone number
        if (SearchState.getInstance().getJobDetailHeader().getPhoneNumber() != null
                && (!"".equals(SearchState.getInstance().getJobDetailHeader().getPhoneNumber().trim()))) {
            sb.append(AppUtils.getString2(context, StringIds.phone_number_label)).append(":");
            sb.append(SearchState.getInstance().getJobDetailHeader().getPhoneNumber()).append("\n");
        }

        // Post date
        if (SearchState.getInstance().getJobDetailHeader().getPostDate() != null
                && (!"".equals(SearchState.getInstance().getJobDetailHeader().getPostDate().trim()))) {
            // The check reads getPostDate, while the value written comes from truncatePostDate.
            sb.append(AppUtils.getString2(context, StringIds.post_date_label)).append(":");
            sb.append(SearchState.getInstance().getJobDetailHeader().truncatePostDate()).append("\n");
        }

        // Applied date
        if (SearchState.getInstance().getJobDetailHeader().getAppliedDate() != null
                && (!"".equals(SearchState.getInstance().getJobDetailHeader().getAppliedDate().trim()))) {
            sb.append(AppUtils.getString2(context, StringIds.applied_date_label)).append(":");
            sb.append(SearchState.getInstance().getJobDetailHeader().getCurrentDate()).append("\n");
        }

        // Salary information
        String salaryInfo = SearchState.getInstance().getJobDetailHeader()
                .getSalaryInformation(true, false);
        // The salary string is fetched once and reused, and it is skipped when null or blank.
        if (salaryInfo != null && (!"".equals(salaryInfo.trim()))) {
            sb.append(AppUtils.getString2(context, StringIds.salary_label)).append(":");
            sb.append(salaryInfo).append("\n");
        }

        // Application URL
        String applicationUrl = (SearchState.getInstance().getJobDetailHeader().getApplyURL() != null
                ? SearchState.getInstance().getJobDetailHeader().getApplyURL()
                : "");
        // The URL line is always written, as an empty line when the header has no apply URL.
        sb.append(applicationUrl).append("\n");

        // Address line 1
        String addressLine1 = SearchState.getInstance().getJobDetailHeader().getAddressLine1();
        if (addressLine1 != null && (!"".equals(addressLine1.trim()))) {
            sb.append(addressLine1).append("\n");
        }

        // City
        String city = SearchState.getInstance().getJobDetailHeader().getCity();
        // City, state and zip share the final line with no trailing newline: "Austin", "TX",
        // "78701" give "Austin, TX 78701", and without a city the line starts with ", ".
        if (city != null && (!"".equals(city.trim()))) {
            sb.append(city);
        }

        // State
        String state = SearchState.getInstance().getJobDetailHeader().getState();
        if (state != null && (!"".equals(state.trim()))) {
            sb.append(", ").append(state);
        }

        // Zip code
        String zip = SearchState.getInstance().getJobDetailHeader().getZip();
        if (zip != null && (!"".equals(zip.trim()))) {
            sb.append(" ").append(zip);
        }

        return sb.toString();
    }

    /**
     * @param openType 2 uses a pick intent, 1 opens a document, any other value gets content
     */
    public static void pickFile(Activity activity, int openType, String... mimeTypes) {
        Intent pickIntent;
        final String[] supportedTypes = new String[]{
                "application/msword", "application/pdf",
                "application/plain", "application/rtf",
                "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/wordperfect",
                "application/wordperfect6.0", "application/x-rtf",
                "application/xml", "image/bmp",
                "image/gif", "image/heic",
                "image/jpeg", "image/pict",
                "image/png", "image/tiff",
                "image/vnd.dwg", "image/x-dwg",
                "image/x-tiff", "image/x-windows-bmp",
                "text/html", "text/plain",
                "text/richtext", "text/vnd.m-realtext",
                "text/xml"
        };

        try {
            // Mode 2 uses ACTION_PICK rooted at external storage; modes 1 and 0 use the document
            // and content pickers below.
            if (openType == 2) {
                pickIntent = null;

                // Use the first provided MIME type that some activity can handle
                if (mimeTypes != null && mimeTypes.length > 0) {
                    // Each non-blank type gets its own pick intent and the loop stops at the first
                    // one that an activity resolves; if none resolves, the intent for the last
                    // non-blank type is kept.
                    for (String mimeType : mimeTypes) {
                        if (mimeType != null && (!"".equals(mimeType.trim()))) {
                            pickIntent = createPickIntent(mimeType);
                            if (activity.getPackageManager().resolveActivity(pickIntent, 0) != null) {
                                break;
                            }
                        }
                    }
                } else {
                    pickIntent = createPickIntent(firstMimeType(mimeTypes));
                }

                // Start the activity
                activity.startActivityForResult(pickIntent, 50505);
            } else {
                // Only openType 1 selects ACTION_OPEN_DOCUMENT; 0 or any other value besides 2
                // uses ACTION_GET_CONTENT.
                String action = openType == 1
                        ? Intent.ACTION_OPEN_DOCUMENT
                        : Intent.ACTION_GET_CONTENT;

                Intent fallbackIntent = new Intent(action);
                if (mimeTypes != null && mimeTypes.length > 0) {
                    String mimeType = firstMimeType(mimeTypes);
                    fallbackIntent.setType(mimeType);

                    if ("*/*".equals(mimeType)) {
                        fallbackIntent.putExtra(Intent.EXTRA_MIME_TYPES, supportedTypes);
                    }
                } else {
                    fallbackIntent.setType("*/*");
                    fallbackIntent.putExtra(Intent.EXTRA_MIME_TYPES, supportedTypes);
                }

                // Only local storage
                fallbackIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

                // Start the activity
                activity.startActivityForResult(fallbackIntent, 50505);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void openImageEditing(Activity activity) {
        try {
            Intent intent = new Intent(activity, ImageEditingActivity.class);
            activity.startActivityForResult(intent, 4444);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void previewDocument(Context context, FileAttachment file, String url) {
        AppLogger.getInstance().info("GiM", "previewPdf - START");
        // Returns when both inputs are null; a file without a URI and a blank url also end up at
        // the return further down.
        if (file == null && url == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        // File has a URI - use its MIME type when present
        if (file != null && file.getUri() != null) {
            if (file.getMimeType() == null
                    || "".equals(file.getMimeType().toLowerCase(Locale.US).trim())) {
                intent.setData(file.getUri().normalizeScheme());
            } else {
                intent.setDataAndType(file.getUri().normalizeScheme(), file.getMimeType());
            }
        }
        // File does not have a URI - Try MIME type based on extension
        else if (url != null && (!"".equals(url.trim()))) {
            if (url.contains(".")) {
                // The extension is whatever follows the last dot: ".../report.PDF" gives "PDF",
                // looked up as "pdf", and a url with a dot only in its host yields the host
                // remainder and path.
                String extension = url.substring(url.lastIndexOf(".") + 1);
                String mimeType = MimeTypes.extensionToMimeType(extension.toLowerCase(Locale.US));
                // A blank result or "file" is treated as an unknown type, and the intent is then
                // left untyped.
                if ("".equals(mimeType.toLowerCase(Locale.US).trim())
                        || "file".equals(mimeType.toLowerCase().trim())) {
                    // Only the scheme is lowercased, so the rest of the URI keeps the case of the
                    // url argument.
                    intent.setData(Uri.parse(url).normalizeScheme());
                } else {
                    intent.setDataAndType(Uri.parse(url).normalizeScheme(), mimeType);
                }
            } else {
                // A url without any dot has no extension to look up, so the intent is left
                // untyped.
                intent.setData(Uri.parse(url).normalizeScheme());
            }
        } else {
            // Quit
            return;
        }

        // Launch the viewer
        addReadFlag(intent);
        try {
            // The read grant added just above lets the chosen viewer open a content URI from the
            // attachment.
            context.startActivity(Intent.createChooser(intent, "Please choose how to view this document."));
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // The END log runs after the launch attempt even when it fails, but not after the early
        // returns.
        AppLogger.getInstance().info("GiM", "previewPdf - END");
    }

    /**
     * @param actionId 0 calls the number, 1 opens directions in maps, 2 sends an email
     */
    public static void performContactAction(Context context, String contact, int actionId) {
        // A null or blank contact does nothing for every action.
        if (contact == null || "".equals(contact.trim())) {
            return;
        }
        switch (actionId) {
            case 0:
                // The call only happens on devices that report as cellular phones and already hold
                // CALL_PHONE; otherwise nothing happens and no permission is requested.
                if (DeviceUtils.isCellularPhone(context)) {
                    if (ContextCompat.checkSelfPermission(context,
                            android.Manifest.permission.CALL_PHONE)
                            != PermissionChecker.PERMISSION_GRANTED) {
                        break;
                    }
                    try {
                        // ACTION_CALL dials at once without a confirmation screen, and the contact
                        // is appended to "tel:" exactly as given.
                        context.startActivity(
                                new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + contact)));
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                break;
            case 1:
                // The contact is appended as is to the maps URL as the destination, then opened
                // through openUrl's chooser.
                openUrl(context, "https://maps.google.com/maps?daddr=" + contact);
                break;
            case 2:
                try {
                    String type = "text/html";
                    // The email intent is typed text/html and carries only the recipient, with no
                    // subject, no body and no chooser.
                    Intent mailIntent = new Intent(Intent.ACTION_SEND);
                    mailIntent.setType(type);
                    mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{contact});
                    context.startActivity(mailIntent);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            // Any other action ID is ignored.
            default:
        }
    }
}
