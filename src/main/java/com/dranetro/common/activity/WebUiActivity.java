/*
 * Builds a full-screen web page screen entirely in code and manages the dialogs and overlays
 * around it. createLayout returns a root view with a title bar (back icon, action text button,
 * centered title, optional task button), a thin border, a hidden progress bar, an initially
 * invisible web view, a faint diagnostic label and, when the config enables it, a full-screen
 * veil. It also stores the web view, dimensions view and veil in fields that the other methods
 * read. onTaskStart and onTaskEnd show and release a shared progress dialog, while showUiVeil and
 * hideUiVeil toggle the veil through posted runnables. Dialog fields are released through integer
 * codes in cleanupDialog, which onPause and onStop call. Long-pressing the diagnostic label cycles
 * through ten checks, and onResult hands a download task to a background thread.
 */
package com.dranetro.common.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranetro.common.ColorRes;
import com.dranetro.common.DrawableIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.menu2.ResultCallback;
import com.dranetro.common.history.DownloadRunner;
import com.dranetro.common.history.DownloadTask;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceInfo;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.debug.MemoryInfo;
import com.dranetro.common.web.WebViewDebugHelper;
import com.dranetro.common.web.WebViewUtils;
import com.dranetro.common.web2.WebViewSettings;
import com.dranetro.common.dialog.MessageDialogBuilder;
import com.dranetro.common.dialog2.DataPickerDialog;
import com.dranetro.common.dialog2.FlipProgressDialog;
import com.dranetro.common.dialog2.RegistrationHelpDialog2;
import com.dranetro.common.dialog2.ShareTextDialog;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.ui.view2.LayoutBoundsHolder;
import com.dranetro.common.ui.view2.ScaleProperties;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.view.InAppWebBrowserView;

/**
 * WebUiActivity.java - Common activity for simple HTML5 Web View Integration with app shell
 * UI header controls, progress dialog etc.
 */

public class WebUiActivity extends TrackedActivity implements ResultCallback {

    /**
     * Log tag used by most AppLogger calls here; handleLabelClick logs under the full class name
     * instead.
     */
    protected static final String TAG = "WUA";

    /**
     * Read only at the end of createLayout. When true, the window gets FLAG_HARDWARE_ACCELERATED
     * there, so it must be set before that call to have any effect.
     */
    protected boolean hardwareAccelerated = false;
    /**
     * Counter for the diagnostic dialog. showDiagnosticDialog advances it before choosing a check,
     * so successive long presses run checks 1, 2 … 9, 0, 1, and the very first press shows check
     * 1.
     */
    protected int diagnosticCode = 0;
    protected LayoutBoundsHolder pageStateHelper = null;
    protected ScaleProperties fileTaskHelper = null;

    // Dialogs - Keep track for dismissal on stop or pause
    protected FlipProgressDialog progressDialog = null;
    /**
     * Each dialog field here has an integer code in cleanupDialog: progress 0, diagnostic 1, veil
     * 2, sid 3, share text 4, network 5, help 6.
     */
    protected AlertDialog diagnosticDialog = null;
    protected AlertDialog helpDialog = null;
    protected AlertDialog networkDialog = null;
    protected DataPickerDialog veilDialog = null;
    protected RegistrationHelpDialog2 sidDialog = null;
    protected ShareTextDialog shareTextDialog;

    // UI Element Containers
    protected InAppWebBrowserView webView = null;
    /**
     * Created only when webUiConfig has the veil enabled; otherwise it stays null, and showUiVeil
     * and hideUiVeil do nothing.
     */
    protected LinearLayout uiVeil = null;
    /**
     * Transparent, full-size child of the root layout, created in createLayout with no positioning
     * rules.
     */
    protected RelativeLayout dimensionsView = null;

    /**
     * If still null when createLayout runs, it is created there with defaults, so a subclass can
     * assign its own first. It decides whether the veil is built, whether the veil's inner box is
     * coloured and whether the action bar is hidden.
     */
    protected WebViewSettings webUiConfig = null;

    /**
     * Codes 0 to 6 each select one dialog field; any other code does nothing. A dialog is
     * dismissed only if it is showing, but its field is nulled either way, so the next show
     * creates a fresh instance. Example: cleanupDialog(0) after onTaskStart dismisses the progress
     * dialog, and the following onTaskStart builds a new one.
     */
    protected void cleanupDialog(int dialog) {
        AppLogger.getInstance().debug(TAG, "cleanupDialog --- START");

        switch (dialog) {

            case 0:

                if (this.progressDialog != null) {

                    if (this.progressDialog.isShowing()) {

                        this.progressDialog.dismiss();
                    }

                    // Nulling the field is how onTaskStart tells a dialog that was never created
                    // or already released apart from one that is merely hidden.
                    this.progressDialog = null;
                }
                break;

            case 1:
                // Cleanup diagnostic dialog if visible
                if (this.diagnosticDialog != null) {

                    if (this.diagnosticDialog.isShowing()) {

                        this.diagnosticDialog.dismiss();
                    }

                    this.diagnosticDialog = null;
                }
                break;
            case 2:
                // Cleanup veil dialog if visible
                if (this.veilDialog != null) {

                    if (this.veilDialog.isShowing()) {

                        this.veilDialog.dismiss();
                    }

                    this.veilDialog = null;
                }
                break;
            case 3:
                // Cleanup sid dialog if visible
                if (this.sidDialog != null) {

                    if (this.sidDialog.isShowing()) {

                        this.sidDialog.dismiss();
                    }

                    this.sidDialog = null;
                }
                break;
            case 4:
                // Cleanup share text dialog if visible
                if (this.shareTextDialog != null) {

                    if (this.shareTextDialog.isShowing()) {

                        this.shareTextDialog.dismiss();
                    }

                    this.shareTextDialog = null;
                }
                break;

            case 5:
                // Cleanup network dialog if visible
                if (this.networkDialog != null) {

                    if (this.networkDialog.isShowing()) {

                        this.networkDialog.dismiss();
                    }

                    this.networkDialog = null;
                }
                break;
            case 6:
                // Cleanup help dialog if visible
                if (this.helpDialog != null) {

                    if (this.helpDialog.isShowing()) {

                        this.helpDialog.dismiss();
                    }

                    this.helpDialog = null;
                }
                break;
        }
    }

    /**
     * Each index of settings turns one option on when present and true; a missing index counts as
     * false. Example: {true, false, true} gives a wide viewport, the cache mode left as it was, a
     * hardware layer and DOM storage off. A null array returns before anything is touched, so even
     * form-data saving keeps its previous value.
     */
    protected void applyWebSettings(InAppWebBrowserView wv, boolean[] settings) {

        if (settings == null) {

            return;
        }

        // BOOLEAN ARRAY
        //
        // Boolean 0 - true bUseWideViewport, false Default
        // Boolean 1 - true bUseWCacheMode, false Default
        // Boolean 2 - true bUseWHwAcceleration, false Default
        // Boolean 3 - true bUseWDomStorage, false Default
        wv.getSettings().setUseWideViewPort(settings != null && settings.length >= 1 && settings[0]);

        // Disable caching when requested
        if (settings != null && settings.length >= 2 && settings[1]) {

            // Only switches caching off; a false or missing flag leaves the current cache mode
            // unchanged rather than resetting it.
            wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        // Software layer type unless hardware acceleration is requested
        ViewUtils.setLayerType(webView, ((settings == null) || (settings.length < 3) || (!settings[2]))
                            ? View.LAYER_TYPE_SOFTWARE : View.LAYER_TYPE_HARDWARE);

        // DOM storage is on only when a fourth entry exists and is true, so arrays of length 3 or
        // less switch it off.
        wv.getSettings().setDomStorageEnabled((settings == null) || (settings.length < 4) || (!settings[3])
                                                ? false : true);

        // Disable saving of form data
        wv.getSettings().setSaveFormData(false);
    }

    /**
     * Builds and returns the view tree without attaching it; installing the result is left to the
     * caller. Side effects: assigns the webView, dimensionsView and (when enabled) uiVeil fields,
     * sets the window background, starts a slide-in animation and may set the hardware flag. Null
     * titleText or rightButtonText become empty text, and a null or blank taskText falls back to
     * the defaultTaskText string.
     */
    protected View createLayout(boolean hasFileTask, String titleText, String rightButtonText, String taskText) {

        if (webUiConfig == null) {

            webUiConfig = new WebViewSettings();
        }

        // Fixed title-bar height in pixels from the launching intent. A missing intent or extra
        // gives -1, and any value of 0 or below makes the bar wrap its content.
        int titleHeight = (getIntent() != null) ? getIntent().getIntExtra("TITLE_VIEW_HEIGHT", -1) : -1;
        int themeColor = ViewUtils.getAccentColor(this);
        // Zoom support is turned on only when the intent carries bZoom=true; the on-screen zoom
        // controls stay hidden even then.
        boolean bZoom = (getIntent() != null) && getIntent().getBooleanExtra("bZoom", false);

        // --- Section - Create UI Layout Elements Programmatically -- START ----------------------------------------

        // --- Top Layout Element ---
        //
        RelativeLayout topLayout = new RelativeLayout(this);
        topLayout.setId(ViewIds.rootLayout);

        RelativeLayout.LayoutParams topRLLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        topLayout.setLayoutParams(topRLLP);

        topLayout.setBackgroundColor(ViewUtils.getColorSafe(this, ColorRes.background));

        // --- Section - File Task --- //

        String fileTaskText = ((taskText == null) || ("".equals(taskText.trim()))) ?
                AppUtils.getString2(this, StringIds.defaultTaskText) : taskText;

        RelativeLayout.LayoutParams fileTaskButtonRLLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        fileTaskButtonRLLP.rightMargin = ViewUtils.scaleDimension(2, AppSettings.getInstance().getDensity());

        fileTaskButtonRLLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        fileTaskButtonRLLP.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        TextView fileTaskButton = new TextView(this);
        fileTaskButton.setId(ViewIds.fileTaskButton);
        fileTaskButton.setLayoutParams(fileTaskButtonRLLP);

        // onLeftIconClick is wired only when hasFileTask is true; otherwise tapping the button
        // does nothing.
        if (hasFileTask) {
            fileTaskButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    onLeftIconClick();
                }
            });
        }

        int btnPadV = ViewUtils.scaleDimension(12, AppSettings.getInstance().getDensity());
        int btnPad = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        fileTaskButton.setPadding(btnPad, btnPadV, btnPad, btnPadV);
        fileTaskButton.setText(fileTaskText);
        fileTaskButton.setTextColor(themeColor);
        fileTaskButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        // INVISIBLE rather than GONE keeps the button's space in the layout, so the title's
        // LEFT_OF rule still has an anchor at the right edge.
        if (!hasFileTask) {

            fileTaskButton.setVisibility(View.INVISIBLE);
        }

        // --- Section - End File Task --- //

        // --- Section - Back Button --- //

        RelativeLayout.LayoutParams backIconRLLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        backIconRLLP.leftMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());

        backIconRLLP.addRule(RelativeLayout.CENTER_VERTICAL);
        backIconRLLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // The back icon is tinted with the accent colour and given a content description; no click
        // listener is attached to it here.
        ImageView backIcon = ViewFactory2.createImageView(this, ViewIds.backIcon,
                DrawableIds.backArrow,
                ViewUtils.getAccentColor(this),
                AppUtils.getString2(this, StringIds.backDescription), backIconRLLP, 0);

        ViewUtils.setPaddingScaled(backIcon, 5, AppSettings.getInstance().getDensity());

        RelativeLayout.LayoutParams actionButtonRLLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        actionButtonRLLP.addRule(RelativeLayout.CENTER_VERTICAL);
        // Resolves by ID, so the back icon must keep ViewIds.backIcon and share the parent llTitle
        // for this rule to place the button.
        actionButtonRLLP.addRule(RelativeLayout.RIGHT_OF, ViewIds.backIcon);

        TextView actionButton = new TextView(this);

        // Recomputed with the same values used for the task button, so both buttons get identical
        // padding.
        btnPadV = ViewUtils.scaleDimension(12, AppSettings.getInstance().getDensity());
        btnPad = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        actionButton.setPadding(btnPad, btnPadV, btnPad, btnPadV);

        actionButton.setContentDescription(AppUtils.getString2(this, StringIds.actionDescription));
        actionButton.setGravity(Gravity.START);
        actionButton.setId(ViewIds.actionButton);
        actionButton.setLayoutParams(actionButtonRLLP);

        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                onRightButtonClick();
            }
        });

        // A null label gives an empty button that is still clickable and still calls
        // onRightButtonClick.
        actionButton.setText((rightButtonText != null) ? rightButtonText : "");
        actionButton.setTextColor(themeColor);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        // --- Section - End Back Button --- //

        RelativeLayout.LayoutParams topTextRLLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Stretches the title between the action button and the task button; with one line and END
        // ellipsizing, long titles are cut with an ellipsis instead of wrapping.
        topTextRLLP.addRule(RelativeLayout.RIGHT_OF, ViewIds.actionButton);
        topTextRLLP.addRule(RelativeLayout.LEFT_OF, ViewIds.fileTaskButton);
        topTextRLLP.addRule(RelativeLayout.CENTER_VERTICAL);

        // --- Section - Title Text -- START ---//

        TextView pageTitle = new TextView(this);
        // The content description falls back to "Page Title", while the visible text falls back to
        // empty.
        pageTitle.setContentDescription((titleText != null) ? titleText : "Page Title");
        pageTitle.setEllipsize(TextUtils.TruncateAt.END);
        pageTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        pageTitle.setLines(1);
        pageTitle.setLayoutParams(topTextRLLP);
        pageTitle.setText((titleText != null) ? titleText : "");
        pageTitle.setTextColor(themeColor);
        pageTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        int topHeight = ViewUtils.scaleDimension(1, AppSettings.getInstance().getDensity());

        // Example: an extra of 120 gives a 120 px bar; -1 gives WRAP_CONTENT, sized by the 18sp
        // texts and their scaled vertical padding of 12.
        RelativeLayout.LayoutParams titleRLLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                                                        (titleHeight > 0) ? titleHeight : RelativeLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout llTitle = new RelativeLayout(this);
        llTitle.setLayoutParams(titleRLLP);
        llTitle.setId(ViewIds.titleBar);
        llTitle.setBackgroundColor(ViewUtils.getColorSafe(this, ColorRes.background));
        // Positions come from the ID rules, so adding order here only affects drawing order.
        llTitle.addView(fileTaskButton);
        llTitle.addView(backIcon);
        llTitle.addView(actionButton);
        llTitle.addView(pageTitle);
        topLayout.addView(llTitle);

        // --- Section - Title Bar -- END ---//

        RelativeLayout.LayoutParams topBorderParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2);
        // The border height is a fixed 2 pixels, not scaled by density like the other dimensions.
        topBorderParams.addRule(RelativeLayout.BELOW, ViewIds.titleBar);

        RelativeLayout topBorder = new RelativeLayout(this);
        topBorder.setId(ViewIds.topBorder);
        topBorder.setBackgroundColor(ViewUtils.getColorSafe(this, ColorRes.border));
        topBorder.setLayoutParams(topBorderParams);
        topLayout.addView(topBorder);

        // --- Section - Progress Bar -- START ---//

        RelativeLayout.LayoutParams progressRLLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The bar starts GONE with a maximum of 100, so a progress value reads as a percentage
        // once the bar is shown.
        progressRLLP.addRule(RelativeLayout.BELOW, ViewIds.topBorder);

        ProgressBar progressView = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressView.setId(ViewIds.progressBar);
        progressView.setLayoutParams(progressRLLP);
        progressView.setMax(100);
        progressView.setProgress(0);
        progressView.setVisibility(View.GONE);
        topLayout.addView(progressView);

        // --- Section - Progress Bar -- END ---//

        dimensionsView = new RelativeLayout(this);

        RelativeLayout.LayoutParams dweb = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        dimensionsView.setLayoutParams(dweb);
        dimensionsView.setBackgroundColor(Color.TRANSPARENT);
        dimensionsView.setContentDescription("llViewDimens");
        topLayout.addView(dimensionsView);

        // --- Section - Web View -- START ---//

        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // While the progress bar is GONE, RelativeLayout follows the bar's own BELOW rule, so the
        // web view sits directly under the border and moves down when the bar becomes visible.
        webParams.addRule(RelativeLayout.BELOW, ViewIds.progressBar);

        // Stored in the field used by applyWebSettings, the diagnostics and onPause; calling
        // createLayout again replaces this reference.
        webView = new InAppWebBrowserView(this);
        webView.setInitialScale(0);
        webView.setLayoutParams(webParams);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        WebViewUtils.enableJavaScript(webView);

        if (bZoom) {

            webView.getSettings().setSupportZoom(true);

            webView.getSettings().setDisplayZoomControls(false);
        }

        // NOTE: Hide the WebView initially
        webView.setVisibility(View.INVISIBLE);

        // Added after dimensionsView, so it is drawn on top of that view.
        topLayout.addView(webView);

        RelativeLayout.LayoutParams diagLabelRLLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        diagLabelRLLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        diagLabelRLLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        TextView diagLabelTV = new TextView(this);
        diagLabelTV.setId(ViewIds.diagnosticLabel);
        diagLabelTV.setLayoutParams(diagLabelRLLP);
        // The label has no text set here and is drawn in a mostly transparent black, so it stays
        // faint.
        diagLabelTV.setTextColor(0x33000000);

        diagLabelTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                handleLabelClick();
            }
        });

        // Returning false leaves the long press unconsumed, so Android can also deliver the normal
        // click, and handleLabelClick's toast, when the finger lifts.
        diagLabelTV.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {

                showDiagnosticDialog();

                return false;
            }
        });

        diagLabelTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        diagLabelTV.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        topLayout.addView(diagLabelTV);

        // The veil is added last, so it covers every other child of the root layout.
        if (webUiConfig.isVeilEnabled()) {

            RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            coverParams.addRule(RelativeLayout.CENTER_VERTICAL);

            uiVeil = new LinearLayout(this);
            uiVeil.setId(ViewIds.uiVeil);
            uiVeil.setOrientation(LinearLayout.VERTICAL);
            uiVeil.setGravity(Gravity.CENTER);
            uiVeil.setLayoutParams(coverParams);
            // Setting a listener makes the veil clickable, so it takes the taps that would
            // otherwise reach the web view beneath; the handler only logs.
            uiVeil.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    AppLogger.getInstance().info(TAG, "onClick --- cover");
                }
            });

            LinearLayout coverInner = new LinearLayout(this);
            LinearLayout.LayoutParams coverInnerParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            coverInner.setLayoutParams(coverInnerParams);
            coverInner.setOrientation(LinearLayout.VERTICAL);
            ViewUtils.setPaddingScaled(coverInner, 1, AppSettings.getInstance().getDensity());

            // The inner box gets the veil background colour only when the database option is on;
            // otherwise it is transparent.
            if (webUiConfig.isDatabaseEnabled()) {

                coverInner.setBackgroundColor(ViewUtils.getColorSafe(this, ColorRes.veilBackground));
            }

            uiVeil.addView(coverInner);

            // Starts GONE; showUiVeil makes it visible.
            uiVeil.setVisibility(View.GONE);
            topLayout.addView(uiVeil);
        }

        // Set background color of window
        if (getWindow() != null) {

            // Gives the window the same background colour as the root layout and title bar.
            getWindow().setBackgroundDrawable(new ColorDrawable(ViewUtils.getColorSafe(this,
                                                    ColorRes.background)));
        }

        // Handle animate view change
        topLayout.startAnimation(ViewUtils.createSlideFromRightAnimation(this,
                DeviceUtils.getDisplayMetrics(this),
                new int[] { 225, -1, 0 }));

        // Hardware Acceleration
        if ((getWindow() != null) && (this.hardwareAccelerated)) {

            AppLogger.getInstance().info(TAG, "onCreate -- HW acceleration");

            // The flag and the mask are the same value, so only that one bit of the window flags
            // changes.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        // --- Section - Setup Layout Animation and Return Layout Element -- END ----------------------------------------

        return topLayout;
    }

    /**
     * Called by the file task button, which has a listener only when createLayout received
     * hasFileTask=true.
     */
    protected void onLeftIconClick() {
        throw null;
    }

    /**
     * Called by the action button beside the back icon, which always gets a listener in
     * createLayout.
     */
    protected void onRightButtonClick() {
        throw null;
    }

    /**
     * Builds a debug string from the OS version followed by the web view description, logs it and
     * shows it in a long toast. Both version parts need an array of at least two entries;
     * otherwise "5.0+" and " 0" are used. Example: {"Android", "13"} gives "Android 13", while a
     * one-entry array gives "5.0+ 0".
     */
    protected void handleLabelClick() {

        StringBuilder sbDebug = new StringBuilder();

        String[] sNavigator = DeviceInfo.getVersionInfo(this);
        String sOSVersion = ((sNavigator.length >= 2) && (sNavigator[0] != null)) ? sNavigator[0] : "5.0+";
        sOSVersion += ((sNavigator.length>=2) && (sNavigator[1] != null)) ? " " + sNavigator[1] : " 0";

        sbDebug.append(sOSVersion);

        // Other debug items
        sbDebug.append(new WebViewDebugHelper().describeWebView(this.webView));

        AppLogger.getInstance().debug("WebUiActivity", "handleLabelClick --- debug string" + sbDebug.toString());

        // NOTE: Show a toast
        if (!this.isFinishing()) {

            // The toast is skipped while the activity is finishing.
            Toast.makeText(WebUiActivity.this, sbDebug.toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The action bar is hidden only when a config exists and its safe-browsing flag is false;
        // a null config leaves the bar showing.
        if (webUiConfig != null && !webUiConfig.isSafeBrowsing()) {

            if (getActionBar() != null) {

                getActionBar().hide();
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPause() {

        // Dialogs and web data are released only when the activity is finishing; an ordinary pause
        // keeps them.
        super.onPause();

        if (this.isFinishing()) {

            // Releases the veil, diagnostic and progress dialogs; the sid, share text, network and
            // help dialogs are not released on this path.
            cleanupDialog(2);
            cleanupDialog(1);
            cleanupDialog(0);

            // Clear the Web View History and Cache
            if (webView != null) {

                // History and cache are cleared only on the finishing path, so a screen that
                // returns from the background keeps its back navigation.
                WebViewUtils.clearHistoryAndCache(webView);
            }
        }
    }

    @Override
    protected void onStop() {

        // Runs on every stop, finishing or not, and before super.onStop, so these three dialogs
        // are dismissed whenever the activity stops.
        cleanupDialog(2);
        cleanupDialog(1);
        cleanupDialog(0);

        super.onStop();
    }

    /**
     * Releases any previous diagnostic dialog first, so only one exists at a time. It then
     * advances the counter and builds a dialog whose OK button runs the selected check and
     * dismisses the dialog. The finishing check comes before the counter moves, so an aborted call
     * does not use up a code.
     */
    protected void showDiagnosticDialog() {

        // Cleanup any existing diagnostic dialog
        cleanupDialog(1);

        // Abort if activity is finishing
        if (this.isFinishing()) {

            return;
        }

        // Update the diagnostic code
        diagnosticCode = (diagnosticCode >= 9) ? 0 : diagnosticCode + 1;

        AlertDialog.Builder mdBuilder = new MessageDialogBuilder(this, -1, "Diagnostics", false);

        String sOK = AppUtils.getString2(this, StringIds.ok);

        DialogInterface.OnClickListener dListener = null;

        // One dialog button for OK, object will perform some action and dismiss
        switch (diagnosticCode) {

            case 9:

                // Visibility is reported as the raw View constants (0 VISIBLE, 4 INVISIBLE, 8
                // GONE). The progress part prints true only when the dialog is showing; otherwise
                // it prints the fallback text.
                mdBuilder.setMessage("Diagnostic Code:" + diagnosticCode + ", check visibility of components.");

                dListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // NOTE: Show a toast
                        if (!WebUiActivity.this.isFinishing()) {

                            Toast.makeText(WebUiActivity.this, "mWebView:" +
                                            (WebUiActivity.this.webView != null ? WebUiActivity.this.webView.getVisibility() : "null") +
                                            ", uiVeil:" +
                                            ((WebUiActivity.this.uiVeil != null) ? WebUiActivity.this.uiVeil.getVisibility() :
                                                    "null") +
                                            ", progressDialog:" +
                                            (((WebUiActivity.this.progressDialog != null) && (WebUiActivity.this.progressDialog.isShowing()) ?
                                                    WebUiActivity.this.progressDialog.isShowing() :
                                                    "null or not showing")), Toast.LENGTH_SHORT).show();
                        }

                        dialog.dismiss();
                    }
                };

                break;
            case 8:

                mdBuilder.setMessage("Diagnostic Code:" + diagnosticCode + ", checking window navigator.");

                dListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The listener reads the webView field when OK is tapped, not when the
                        // dialog was built.
                        new WebViewDebugHelper().loadScript(webView, 5);

                        dialog.dismiss();
                    }
                };

                break;
            case 7:

                mdBuilder.setMessage("Diagnostic Code:" + diagnosticCode + ", attempting to append pLang param if needed.");

                dListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        new WebViewDebugHelper().loadScript(webView, 4);

                        dialog.dismiss();
                    }
                };

                break;
            case 6:

                mdBuilder.setMessage("Diagnostic Code:" + diagnosticCode + ", displaying HTML document data in help view.");

                dListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        new WebViewDebugHelper().loadScript(webView, 2);

                        dialog.dismiss();
                    }
                };

                break;
            case 5:

                mdBuilder.setMessage("Diagnostic Code:" + diagnosticCode + ", getting active network information.");

                dListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // NOTE: Show a toast
                        if (!WebUiActivity.this.isFinishing()) {

                            // The connection text is fetched only when the button is tapped, so it
                            // reflects the network at that moment.
                            String sConnectionStatus = DeviceUtils.getNetworkInfoText(WebUiActivity.this);

                            Toast.makeText(WebUiActivity.this, "Active network information: " + sConnectionStatus, Toast.LENGTH_LONG).show();
                        }

                        dialog.dismiss();
                    }
                };

                break;
            case 4:

                mdBuilder.setMessage("Diagnostic Code:" + diagnosticCode + ", getting network availability.");

                dListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // NOTE: Show a toast
                        if (!WebUiActivity.this.isFinishing()) {

                            boolean bNetwork = DeviceUtils.isNetworkConnected(WebUiActivity.this);

                            Toast.makeText(WebUiActivity.this, "Is the network available: " + bNetwork, Toast.LENGTH_LONG).show();
                        }

                        dialog.dismiss();
                    }
                };

                break;

            case 3:

                mdBuilder.setMessage("Diagnostic Code:" + diagnosticCode + ", displaying VOSAPI data in system toast.");

                dListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // NOTE: Display the VOSAPI SID if present
                        String sVOSAPISID = AppUtils.SessionPrefs.getUserInfo(WebUiActivity.this).getSid();

                        sVOSAPISID = (sVOSAPISID != null) ? "VOSAPI SID:" + sVOSAPISID : "NO_SID";

                        // NOTE: Show a toast
                        if (!WebUiActivity.this.isFinishing()) {

                            Toast.makeText(WebUiActivity.this, sVOSAPISID, Toast.LENGTH_LONG).show();
                        }

                        dialog.dismiss();
                    }
                };

                break;
            case 2:

                mdBuilder.setMessage("Diagnostic Code:" + diagnosticCode + ", displaying memory data in system toast.");

                dListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // NOTE: Show a toast
                        if (!WebUiActivity.this.isFinishing()) {

                            Toast.makeText(WebUiActivity.this, MemoryInfo.getMemoryText(), Toast.LENGTH_LONG).show();
                        }

                        dialog.dismiss();
                    }
                };

                break;
            case 1:

                mdBuilder.setMessage("Diagnostic Code:" + diagnosticCode + ", displaying document data in system toast.");

                dListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        new WebViewDebugHelper().loadScript(webView, 1);

                        dialog.dismiss();
                    }
                };

                break;

            case 0:
            // Reached for code 0 and for any value outside 1 to 9.
            default:

                mdBuilder.setMessage("Diagnostic Code:" + diagnosticCode + ", logging to console.");

                dListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        new WebViewDebugHelper().loadScript(webView, 0);

                        dialog.dismiss();
                    }
                };

                break;
        }

        // Every branch assigns a listener, so the OK button always runs a check before dismissing.
        mdBuilder.setPositiveButton(sOK, dListener);

        // show() both creates and displays the dialog; the returned instance is kept so
        // cleanupDialog(1) can dismiss it later.
        this.diagnosticDialog = mdBuilder.show();
    }

    /**
     * Hides the veil after nGap milliseconds, or on the next pass of the view's message queue when
     * nGap is 0 or negative. Nothing happens unless the veil exists and is already VISIBLE at call
     * time. Example: hideUiVeil(300) leaves it up for about 300 ms.
     */
    protected void hideUiVeil(int nGap) {

        AppLogger.getInstance().debug(TAG, "hideUiVeil --- START");

        if ((this.uiVeil != null)) {

            if (this.uiVeil.getVisibility() == View.VISIBLE) {

                if (nGap > 0) {

                    AppLogger.getInstance().debug(TAG, "hideUiVeil --- delay greater than 0");

                    this.uiVeil.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            // Re-checked because the field can change before the delayed runnable
                            // runs.
                            if (WebUiActivity.this.uiVeil != null) {

                                WebUiActivity.this.uiVeil.setVisibility(View.GONE);
                            }
                        }
                    }, nGap);
                }
                else {

                    AppLogger.getInstance().debug(TAG, "hideUiVeil --- no delay");

                    // Posted even without a delay, so the visibility change is made on the view's
                    // UI thread whichever thread calls this.
                    this.uiVeil.post(new Runnable() {

                        @Override
                        public void run() {

                            if (WebUiActivity.this.uiVeil != null) {

                                WebUiActivity.this.uiVeil.setVisibility(View.GONE);
                            }
                        }
                    });
                }

                AppLogger.getInstance().debug(TAG, "hideUiVeil --- END");
            }
        }
    }

    /**
     * Releases the progress dialog through cleanupDialog(0); without a prior start, this only
     * logs.
     */
    protected void onTaskEnd() {

        AppLogger.getInstance().debug(TAG, "onTaskEnd --- START");

        cleanupDialog(0);
    }

    /**
     * Shows the shared progress dialog unless the activity is finishing. A hidden existing dialog
     * is shown again rather than recreated, and a showing one makes the call return, so repeated
     * starts do not stack dialogs. Starts are not counted, so one onTaskEnd removes the dialog
     * even after several starts.
     */
    protected void onTaskStart() {

        AppLogger.getInstance().debug(TAG, "onTaskStart --- START");

        // Abort if activity finishing
        if (this.isFinishing()) {

            return;
        }

        if (this.progressDialog == null) {

            this.progressDialog = new FlipProgressDialog(this, true, true);

            this.progressDialog.show();
        }
        else {

            if (this.progressDialog.isShowing()) {

                // NOTE: Do not create multiple progress dialogs
                return;
            }

            // Show the existing dialog
            this.progressDialog.show();
        }
    }

    // --- END TASK / PROGRESS SUPPORT

    protected void showUiVeil() {

        // Acts only when the config enables the veil and createLayout has built the veil view.
        if ((webUiConfig != null) && (webUiConfig.isVeilEnabled())) {

            if (this.uiVeil != null) {

                // The change is posted to the veil's queue, so it takes effect after the current
                // UI work finishes.
                this.uiVeil.post(new Runnable() {

                    @Override
                    public void run() {

                        WebUiActivity.this.uiVeil.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Builds the DownloadTask on the calling thread, then calls DownloadRunner.save on a new
     * thread with the application context. No thread is kept or joined, so each call starts
     * another one.
     */
    @Override
    public void onResult(boolean firstRun, String appSid) {

            DownloadTask task = new DownloadTask(appSid, firstRun);

            // NOTE: Threading to ensure not using UI thread
            new Thread(new Runnable() {

                @Override
                public void run() {

                    new DownloadRunner(WebUiActivity.this.getApplicationContext(), task).save();
                }

            }).start();
    }
}
