/*
 * Builds the two ImageView buttons that lie over the camera view, each with RelativeLayout
 * parameters. Both methods use a 15-unit gap scaled by the screen density. A deviceType of 1
 * places the buttons along the bottom edge, and any other value places them at the side edges,
 * centered vertically. Each call creates a new view with a fixed id from ViewIds, the given click
 * listener and a background drawable tinted with the accent color.
 */
package com.dranetro.common.camera;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranetro.common.DrawableIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.ui.graphics.ViewUtils;

/**
 * Encapsulates the creation and initialization of the overlay buttons
 */
public class OverlayButtons {


    ///////////////////////////////////////////////// PUBLIC

    /**
     * Creates the left overlay button
     * @param context the host context
     * @param deviceType the device type
     * @param onClickListener the button's click listener
     */
    public ImageView createLeftButton(Context context, int deviceType, View.OnClickListener onClickListener) {

        // The 15 is scaled by the screen density from AppSettings, so the gap keeps a similar
        // physical size across screens.
        int pixelGap = ViewUtils.scaleDimension(15, AppSettings.getInstance().getScreenDensity());

        RelativeLayout.LayoutParams lpBtnBottomLeft = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A deviceType of 1 puts the button in the bottom-left corner with a gap to the left and
        // below; any other value pins it to the start edge, centered vertically, with only a left
        // gap.
        if (deviceType == 1) {
            lpBtnBottomLeft.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            lpBtnBottomLeft.leftMargin = pixelGap;
            lpBtnBottomLeft.bottomMargin = pixelGap;
        } else {
            lpBtnBottomLeft.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
            lpBtnBottomLeft.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            lpBtnBottomLeft.leftMargin = pixelGap;
        }

        ImageView leftButton = new ImageView(context);
        // The setOnClickListener call below sets the view clickable again, so the button still
        // reacts to taps.
        leftButton.setClickable(false);
        leftButton.setContentDescription(AppUtils.getString2(context, StringIds.leftButtonDescription));
        leftButton.setId(ViewIds.leftButton);
        leftButton.setLayoutParams(lpBtnBottomLeft);
        leftButton.setOnClickListener(onClickListener);
        leftButton.setScaleType(ImageView.ScaleType.CENTER);
        // The background is the DrawableIds image tinted with the context's accent color, and
        // scale type CENTER keeps any image content unscaled in the middle.
        ViewUtils.setBackgroundSafe(leftButton, ViewUtils.createScaledDrawable(context, DrawableIds.leftButton, ViewUtils.getAccentColor(context), 1, 0, true));

        return leftButton;
    }

    /**
     * Creates the right overlay button
     * @param context the host context
     * @param deviceType the device type
     * @param onClickListener the button's click listener
     */
    public ImageView createRightButton(Context context, int deviceType, View.OnClickListener onClickListener) {

        int pixelGap = ViewUtils.scaleDimension(15, AppSettings.getInstance().getScreenDensity());

        RelativeLayout.LayoutParams lpBtnBottomRight = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A deviceType of 1 centers this button horizontally on the bottom edge with a gap below;
        // any other value pins it to the right edge, centered vertically.
        if (deviceType == 1) {
            lpBtnBottomRight.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            lpBtnBottomRight.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            lpBtnBottomRight.bottomMargin = pixelGap;
        } else {
            lpBtnBottomRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            lpBtnBottomRight.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        }
        // The right gap applies to both layouts, while the bottom gap is set only for the
        // bottom-edge layout.
        lpBtnBottomRight.rightMargin = pixelGap;

        ImageView shutterButton = new ImageView(context);
        shutterButton.setClickable(false);
        shutterButton.setContentDescription(AppUtils.getString2(context, StringIds.shutterButtonDescription));
        // The id is the shutter id, not a right-button id, so find this view by
        // ViewIds.shutterButton.
        shutterButton.setId(ViewIds.shutterButton);
        shutterButton.setLayoutParams(lpBtnBottomRight);
        shutterButton.setOnClickListener(onClickListener);
        shutterButton.setScaleType(ImageView.ScaleType.CENTER);
        ViewUtils.setBackgroundSafe(shutterButton, ViewUtils.createScaledDrawable(context, DrawableIds.shutterButton, ViewUtils.getAccentColor(context), 1, 0, true));

        return shutterButton;
    }


}
