/*
 * Builds the scan screen as one RelativeLayout tree in code. A header bar holds a navigation
 * button and a "Logs" text button. A footer bar holds switch-camera, add-manually and a centred
 * status label. Between the two bars sit a camera preview and an image overlay. Every button
 * reports to the one click listener the caller passes in, so the caller tells them apart by view
 * id. The preview and overlay are placed by rules that name the header and footer ids, and the
 * children are added so that the overlay is drawn last, above the preview.
 */
package com.dranetro.common.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.camera2.CameraPreviewView;
import com.dranetro.common.debug.AppLogger;

public class ScanScreenBuilder {

    /**
     * Returns a new root that is not attached to any parent. Nothing is cached, so each call
     * creates a fresh preview view and fresh buttons wired to clickListener.
     */
    public View buildScanView(final Context context, View.OnClickListener clickListener) {
        AppLogger.getInstance().info("CA", "onCreateView --- START");

        // The accent colour is read once and reused as the text colour of the three clickable text
        // buttons, so they match.
        final int primaryColor = com.dranetro.common.ui.graphics.ViewUtils.getAccentColor(context);

        // Add header view.
        android.widget.RelativeLayout headerView = com.dranetro.common.ui.views.ViewFactory2
                .createRowLayout(context, com.dranetro.common.ViewIds.headerLayout, com
                        .dranetro.common.ui.graphics.ViewUtils.getColorSafe(context, com.dranetro.common.ColorRes
                                .barBackground), com.dranetro.common.debug.AppSettings.getInstance()
                        .getBarHeight(), -1);
        // The navigation button shares the caller's click listener with every other button built
        // here.
        headerView.addView(com.dranetro.common.ui.views.ViewFactory2.createAccessibleButton(context, com.dranetro
                .common.debug.AppUtils.getString2(context, com.dranetro.common.StringIds.navigationLabel),
                clickListener));

        // Right-aligned and vertically centred, so the Logs button sits at the header's right
        // edge.
        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // Arguments follow createTextButton's order: text colour, background colour 0, id, the
        // shown text (which is also the content description), listener, tag and layout params.
        // Here the tag is the Integer 0, while the footer buttons carry English strings as tags.
        TextView photoBtn = com.dranetro.common.ui.views.WidgetFactory
                .createTextButton(context, primaryColor, 0, com.dranetro.common.ViewIds.logsButton, "Logs",
                        clickListener, 0, iconLayoutParams);
        headerView.addView(photoBtn);
        // A padding of 5 is scaled by the stored density, so it keeps the same visual size across
        // screens.
        com.dranetro.common.ui.graphics.ViewUtils.setPaddingScaled(headerView, 5, com.dranetro.common
                .debug.AppSettings.getInstance().getDensity());

        // Add scan management buttons.
        RelativeLayout.LayoutParams leftLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        leftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        leftLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The 5-unit margin is scaled with the same density as the padding, which keeps the button
        // off the footer's left edge.
        leftLayoutParams.leftMargin = com.dranetro.common.ui.graphics.ViewUtils.scaleDimension(5, com.dranetro
                .common.debug.AppSettings.getInstance().getDensity());
        // The visible text comes from the string resource, while "Switch Cameras" is stored only
        // as the view tag.
        TextView switchLabel = com.dranetro.common.ui.views.WidgetFactory
                .createTextButton(context, primaryColor, 0, com.dranetro.common.ViewIds.switchCamerasButton,
                        com.dranetro.common.debug.AppUtils.getString2(context,
                                com.dranetro.common.StringIds.switchCameras), clickListener,
                        "Switch Cameras", leftLayoutParams);

        RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rightLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rightLayoutParams.rightMargin = com.dranetro.common.ui.graphics.ViewUtils.scaleDimension(5, com.dranetro
                .common.debug.AppSettings.getInstance().getDensity());
        // Mirrors the switch button on the right edge. Its visible text comes from the
        // add-manually string, and "Add Manually" is kept only as the tag.
        TextView nextLabel = com.dranetro.common.ui.views.WidgetFactory
                .createTextButton(context, primaryColor, 0, com.dranetro.common.ViewIds.addManuallyButton,
                        com.dranetro.common.debug.AppUtils.getString2(context,
                                com.dranetro.common.StringIds.addManually), clickListener,
                        "Add Manually", rightLayoutParams);

        RelativeLayout.LayoutParams centerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        centerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        centerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Passes empty text and a null listener, so the label starts blank and gets no click
        // listener. Its text colour is the scan background colour rather than the accent, and
        // "Scanning" is only its tag.
        TextView statusLabel = com.dranetro.common.ui.views.WidgetFactory.createTextButton(context, com.dranetro
                .common.ui.graphics.ViewUtils.getColorSafe(context, com.dranetro.common.ColorRes.scanBackground), 0,
                com.dranetro.common.ViewIds.scanStatusLabel, "", null, "Scanning", centerLayoutParams);
        // Overrides the size of 20 set when the button was built, making the status 24sp and bold.
        statusLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        statusLabel.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // Add bottom components layout view.
        RelativeLayout.LayoutParams footerViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.MATCH_PARENT, com.dranetro.common.debug.AppSettings.getInstance().getBarHeight() > 0
                ? com.dranetro.common.debug.AppSettings.getInstance().getBarHeight()
                : RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The height uses the configured bar height when it is positive and otherwise wraps
        // content. Bottom alignment pins the bar to the root's bottom edge.
        footerViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        RelativeLayout footerView = new RelativeLayout(context);
        footerView.setBackgroundColor(com.dranetro.common.ui.graphics.ViewUtils.getColorSafe(context, com.dranetro
                .common.ColorRes.barBackground));
        // The preview and overlay refer to this id with ABOVE, so it must be set for them to stop
        // at the footer.
        footerView.setId(com.dranetro.common.ViewIds.footerLayout);
        footerView.setLayoutParams(footerViewLayoutParams);
        // No rule ties these three labels to each other; each is placed only against the footer's
        // left edge, right edge or centre.
        footerView.addView(switchLabel);
        footerView.addView(nextLabel);
        footerView.addView(statusLabel);
        com.dranetro.common.ui.graphics.ViewUtils.setPaddingScaled(footerView, 5, com.dranetro
                .common.debug.AppSettings.getInstance().getDensity());

        // Add camera preview view.
        RelativeLayout.LayoutParams cameraLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT height is bounded by the BELOW and ABOVE rules, so the preview fills only
        // the space between the two bars.
        cameraLayoutParams.addRule(RelativeLayout.BELOW, com.dranetro.common.ViewIds.headerLayout);
        cameraLayoutParams.addRule(RelativeLayout.ABOVE, com.dranetro.common.ViewIds.footerLayout);
        // One scaled unit of top margin leaves a thin gap under the header.
        cameraLayoutParams.topMargin = com.dranetro.common.ui.graphics.ViewUtils.scaleDimension(1, com.dranetro
                .common.debug.AppSettings.getInstance().getDensity());
        // Only the id and layout params are set on the preview here.
        SurfaceView cameraView = new CameraPreviewView(context);
        cameraView.setId(com.dranetro.common.ViewIds.cameraPreview);
        cameraView.setLayoutParams(cameraLayoutParams);

        // Add camera overlay view.
        // Overlay margin.
        int margin = com.dranetro.common.ui.graphics.ViewUtils.scaleDimension(5, com.dranetro.common.debug
                .AppSettings.getInstance().getDensity());

        // Display metrics.
        DisplayMetrics displayMetrics = com.dranetro.common.debug.DeviceUtils.getDisplayMetrics(context);
        // Both dimensions stay 0 unless the metrics report a positive height and a positive width,
        // and the overlay width below depends on that.
        int displayHeight = 0;
        int displayWidth = 0;
        if (displayMetrics.heightPixels > 0 && displayMetrics.widthPixels > 0) {
            displayHeight = displayMetrics.heightPixels;
            displayWidth = displayMetrics.widthPixels;
        }

        // Calculate display proportions where smallest dimension is used; zero when the metrics are unknown.
        int overlayWidth = (displayHeight > 0 ? (displayHeight > displayWidth ? displayWidth - 4 : displayHeight - 4)
                : 0);
        // For a 1080 by 2340 portrait display the width is 1080 - 4 = 1076 pixels. In landscape,
        // 2340 wide by 1080 high, the height branch also gives 1076. With unknown metrics the
        // width is 0. The height matches the parent but is bounded by the header and footer rules.
        RelativeLayout.LayoutParams cameraOverlayLayoutParams = new RelativeLayout.LayoutParams(overlayWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        cameraOverlayLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        cameraOverlayLayoutParams.addRule(RelativeLayout.BELOW, com.dranetro.common.ViewIds.headerLayout);
        cameraOverlayLayoutParams.addRule(RelativeLayout.ABOVE, com.dranetro.common.ViewIds.footerLayout);
        // The same scaled margin of 5 on every side insets the overlay from both bars.
        cameraOverlayLayoutParams.leftMargin = margin;
        cameraOverlayLayoutParams.topMargin = margin;
        cameraOverlayLayoutParams.rightMargin = margin;
        cameraOverlayLayoutParams.bottomMargin = margin;
        ImageView cameraOverlayView = new ImageView(context);
        cameraOverlayView.setId(com.dranetro.common.ViewIds.cameraOverlay);
        cameraOverlayView.setLayoutParams(cameraOverlayLayoutParams);
        cameraOverlayView.setScaleType(ImageView.ScaleType.CENTER);
        // setBackgroundSafe and createScaledDrawable are called on
        // com.dranetro.common.ui.graphics.ViewUtils, not on the ViewUtils class of this package.
        com.dranetro.common.ui.graphics.ViewUtils.setBackgroundSafe(cameraOverlayView, com.dranetro
                .common.ui.graphics.ViewUtils.createScaledDrawable(context, com.dranetro.common.DrawableIds
                        .scanOverlay, 0, 1, 0, true));

        // The root's scan background colour shows wherever the preview and overlay do not cover.
        RelativeLayout cameraLayout = new RelativeLayout(context);
        cameraLayout.setBackgroundColor(com.dranetro.common.ui.graphics.ViewUtils.getColorSafe(context, com
                .dranetro.common.ColorRes.scanBackground));
        cameraLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // RelativeLayout draws children in the order they are added: header, footer, preview, then
        // overlay. Adding the overlay before the preview would put it underneath and hide it.
        cameraLayout.addView(headerView);
        cameraLayout.addView(footerView);
        cameraLayout.addView(cameraView);
        cameraLayout.addView(cameraOverlayView);

        return cameraLayout;
    }
}
