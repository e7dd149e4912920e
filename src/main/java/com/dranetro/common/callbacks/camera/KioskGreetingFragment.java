/*
 * Shows the kiosk greeting screen with a camera preview and a button for typing an ID, and takes
 * its camera setup from CameraScanFragment. onCreateView builds the header, the greeting text, a
 * scan frame holding a CameraPreviewView with the CAMERA_PREVIEW id that the base class looks up,
 * and a column beside it with back and enter-ID buttons. onResume sets inputAllowed to false after
 * the base turns it on, so the detection processor passes no barcodes on while this screen is
 * shown. The ID dialog opens from the enter-ID button with no text or from a non-blank
 * BarcodeCandidate argument. greetingBody comes from the arguments and is sent back with code 5
 * when the user goes back.
 */
package com.dranetro.common.callbacks.camera;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.camera2.CameraPreviewView;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.ui.views.WidgetFactory;

/**
 * Kiosk greeting screen with a camera preview for scanning an ID.
 */
public class KioskGreetingFragment extends CameraScanFragment implements View.OnClickListener {
    /**
     * Stays null unless the arguments carry GREETING_BODY, and is returned to the host on back
     * only when it is not blank.
     */
    private String greetingBody = null;

    @Override
    public void onResume(){
        super.onResume();

        // Runs after super.onResume has set inputAllowed to true, so the final value is false and
        // every detection batch is dropped.
        this.inputAllowed = false;
    }

    @Override
    public void onBackPressed(){
        AppLogger.getInstance().i("KASFG", "onHardwareActionDetected --- START");
        addTrace("onBackPressed");
        if (host != null) {
            Bundle bundle = new Bundle();
            // A null or whitespace-only body leaves the bundle empty, but navigation still goes
            // ahead.
            if (this.greetingBody != null && !"".equals(this.greetingBody.trim())) bundle.putCharArray("GREETING_BODY", this.greetingBody.toCharArray());

            // handleBack runs before the host is asked and told to navigate.
            handleBack();

            // The host is asked with the tag "KioskAdvancedScreenFG", not this class's name, and
            // then receives code 5 with the bundle.
            host.isNavigationAllowed("KioskAdvancedScreenFG");
            host.onNavigationExtras( 5, bundle );
        }
    }

    @Override
    protected void releaseResources(){
        super.releaseResources();

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only a non-blank BarcodeCandidate opens the ID dialog filled in with it; a
        // whitespace-only value is ignored.
        if (getArguments() != null && getArguments().getString("BarcodeCandidate") != null){
            String barcodeIdentifier = getArguments().getString("BarcodeCandidate", "");
            if (barcodeIdentifier != null && !"".equals(barcodeIdentifier.trim())){
                this.showIdInputDialog(barcodeIdentifier);
            }
        }

        if (getArguments() != null && getArguments().getString("GREETING_BODY") != null){
            // The null check above means the stored value is the argument as given, which can
            // still be whitespace-only.
            this.greetingBody = getArguments().getString("GREETING_BODY", "");
        }
    }

    @Override
    public void onClick(View view){
        if (view == null) return;

        // Five ids act as back, including the greeting's own back button in the side column.
        if (view.getId() == ViewIds.BACK_BUTTON
                || view.getId() == ViewIds.HEADER_BACK_BUTTON
                || view.getId() == ViewIds.GREETING_BACK_BUTTON
                || view.getId() == ViewIds.CLOSE_BUTTON || view.getId() == ViewIds.accessibleButton
                ) {
            this.onBackPressed();
        } else if (view.getId() == ViewIds.ENTER_ID_BUTTON){
            // Opens the same dialog as a scanned candidate does, but with nothing filled in.
            this.showIdInputDialog("");
        }
    }

    /**
     * Provide the layout of the Kiosk Greeting Screen as a programmatically
     * generated view.
     *
     * @param savedInstanceState - data from a previously saved instance
     *
     * @return ViewGroup
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState){
        // Base reference color to create scaled image color for Header Title Banner and Screen
        // Navigation Menu Options
        int accentColor = ViewUtils.getAccentColor(this.getActivity());

        // Padding for the buttons (25) and for the frames (5) is scaled by the stored density; the
        // header padding is used as stored.
        int defaultPadding = ViewUtils.scaleDimension(25, AppSettings.getInstance().getDensity());
        int footerPadding = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        int headerPadding = AppSettings.getInstance().getHeaderPadding();

        // Create the header section
        RelativeLayout headerLayoutFL = ViewFactory2.createRowLayout(this.getActivity(),
                ViewIds.HEADER_LAYOUT, accentColor, headerPadding, -1);

        headerLayoutFL.addView(ViewFactory2.createAccessibleButton(this.getActivity(), AppUtils.getString2(this.getActivity(), StringIds.BACK),
                this));

        // Create a linear layout params that adjusts to the width and length of its contents
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The greeting text sits under the header by id, and the content area is then placed under
        // this text.
        layoutParams.addRule(RelativeLayout.BELOW, ViewIds.HEADER_LAYOUT);


        TextView greetingBodyZW = new TextView(this.getActivity());
        greetingBodyZW.setGravity(Gravity.CENTER);
        greetingBodyZW.setId(ViewIds.GREETING_TEXT);
        greetingBodyZW.setLayoutParams(layoutParams);
        greetingBodyZW.setText(AppUtils.getString2(this.getActivity(), StringIds.KIOSK_GREETING));
        greetingBodyZW.setTextColor(ViewUtils.getColorSafe(this.getActivity(), ColorRes.PRIMARY));
        // 24sp follows the user's font scale, unlike the density-scaled paddings.
        greetingBodyZW.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
        greetingBodyZW.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // Create the upper button tier of the layout which will hold various options
        RelativeLayout.LayoutParams buttonParamsFL = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        TextView buttonPosTop = WidgetFactory.createTextButton(this.getActivity(), accentColor, 0,
                ViewIds.GREETING_BACK_BUTTON, AppUtils.getString2(this.getActivity(), StringIds.BACK),
                this, 0, buttonParamsFL);

        buttonPosTop.setBackgroundColor(ViewUtils.getColorSafe(this.getActivity(), ColorRes.PRIMARY));
        buttonPosTop.setEms(7);
        buttonPosTop.setGravity(Gravity.CENTER);
        buttonPosTop.setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding);
        buttonPosTop.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        RelativeLayout.LayoutParams topFramePararms = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        topFramePararms.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);


        // Frame around the upper button
        RelativeLayout topFrame = new RelativeLayout(this.getActivity());
        // The top frame, the bottom frame and the scan frame all get the same tint derived from
        // the accent color.
        topFrame.setBackgroundColor(ViewUtils.setColorChannel(accentColor, 4, 125));
        topFrame.setLayoutParams(topFramePararms);
        topFrame.setPadding(footerPadding, footerPadding, footerPadding, footerPadding);
        topFrame.addView(buttonPosTop);

        // Create the lower button tier of the layout which will hold various options
        RelativeLayout.LayoutParams buttonParamsFR = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        TextView buttonPosBottom = WidgetFactory.createTextButton(this.getActivity(), accentColor, 0,
                ViewIds.ENTER_ID_BUTTON, AppUtils.getString2(this.getActivity(), StringIds.ENTER_ID),
                this, 0, buttonParamsFR);

        buttonPosBottom.setBackgroundColor(ViewUtils.getColorSafe(this.getActivity(), ColorRes.PRIMARY));
        buttonPosBottom.setEms(7);
        buttonPosBottom.setGravity(Gravity.CENTER);
        buttonPosBottom.setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding);
        buttonPosBottom.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        RelativeLayout.LayoutParams bottomFramePararms = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomFramePararms.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The bottom frame is pushed to the bottom of the side column, while the top frame has no
        // vertical rule and stays at the top, so the two buttons sit at opposite ends.
        bottomFramePararms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        // Frame around the lower button, flushed against the bottom of its parent
        RelativeLayout bottomFrame = new RelativeLayout(this.getActivity());
        bottomFrame.setBackgroundColor(ViewUtils.setColorChannel(accentColor, 4, 125));
        bottomFrame.setLayoutParams(bottomFramePararms);
        bottomFrame.setPadding(footerPadding, footerPadding, footerPadding, footerPadding);
        bottomFrame.addView(buttonPosBottom);

        // Column to the right of the scan frame, spanning its full height
        RelativeLayout.LayoutParams rightFramePararms = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The column sits right of the scan frame and is aligned to its top and bottom, so it is
        // as tall as the scan frame; this works because both views are siblings in contentLayout.
        rightFramePararms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rightFramePararms.addRule(RelativeLayout.ALIGN_TOP, ViewIds.SCAN_FRAME);
        rightFramePararms.addRule(RelativeLayout.RIGHT_OF, ViewIds.SCAN_FRAME);
        rightFramePararms.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.SCAN_FRAME);

        RelativeLayout rightFramePanel = new RelativeLayout(this.getActivity());
        rightFramePanel.setLayoutParams(rightFramePararms);
        rightFramePanel.addView(topFrame);
        rightFramePanel.addView(bottomFrame);

        DisplayMetrics outMetrics = DeviceUtils.getDisplayMetrics(this.getActivity());

        // The preview takes the shorter screen side as its width and 3/5 of it as its height
        int width = 0;
        int height = 0;
        // Uses the shorter screen side. A 1080x1920 portrait screen and a 1920x1080 landscape one
        // both give width 1080 and height 1080*3/5 = 648.
        if (outMetrics.widthPixels > 0 && outMetrics.heightPixels > 0) {
            if (outMetrics.widthPixels < outMetrics.heightPixels) {
                width = outMetrics.widthPixels;
                height = (outMetrics.widthPixels * 3) / 5;
            } else {
                width = outMetrics.heightPixels;
                height = (outMetrics.heightPixels * 3) / 5;
            }
        }

        // Without valid metrics, width falls back to 200 and height stays 0.
        width = width <= 0 ? 200 : width;
        height = height <= 0 ? 0 : height;

        RelativeLayout.LayoutParams frameLayoutParam = new RelativeLayout.LayoutParams(width, height);
        frameLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        // The CAMERA_PREVIEW id and the CameraPreviewView type are what the base class's onResume
        // and initialize look for; with either changed, the camera never starts.
        SurfaceView viewFinder = new CameraPreviewView(this.getActivity());
        viewFinder.setId(ViewIds.CAMERA_PREVIEW);
        viewFinder.setLayoutParams(frameLayoutParam);

        // Margin around any scan frame view
        int marginDimension = ViewUtils.scaleDimension(20, AppSettings.getInstance().getDensity());

        // Create the scan frame layout to hold the preview of a camera source that may have
        // access to scannable surface technology.
        RelativeLayout.LayoutParams scanLayoutParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        scanLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        // Left and right margins of 20, scaled by density, keep the scan frame off the screen edge
        // and away from the button column.
        scanLayoutParams2.rightMargin = marginDimension;
        scanLayoutParams2.leftMargin = marginDimension;

        RelativeLayout scanFrame = new RelativeLayout(this.getActivity());
        scanFrame.setBackgroundColor(ViewUtils.setColorChannel(accentColor, 4, 125));
        scanFrame.setId(ViewIds.SCAN_FRAME);
        scanFrame.setLayoutParams(scanLayoutParams2);
        scanFrame.setPadding(footerPadding, footerPadding, footerPadding, footerPadding);
        scanFrame.addView(viewFinder);

        // Content area below the greeting text
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Uses the text's id, which was set above, so the content fills the space below the
        // greeting.
        contentLayoutParams.addRule(RelativeLayout.BELOW, greetingBodyZW.getId());

        RelativeLayout contentLayout = new RelativeLayout(this.getActivity());
        contentLayout.setLayoutParams(contentLayoutParams);
        contentLayout.addView(scanFrame);
        contentLayout.addView(rightFramePanel);

        // Create the underlying layout HOLDING_LAYOUT and assign the elements
        RelativeLayout rl = ViewFactory2.createLayout(this.getActivity(),
                accentColor, 0,
                RelativeLayout.LayoutParams.MATCH_PARENT, "");

        // Header, text and content are added to one parent so that their BELOW rules resolve
        // against each other.
        rl.addView(headerLayoutFL);
        rl.addView(greetingBodyZW);
        rl.addView(contentLayout);

        return rl;
    }


}
