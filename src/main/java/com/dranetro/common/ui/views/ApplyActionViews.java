/*
 * Builds the row of apply choices as a transparent RelativeLayout: a text-action box, optionally
 * followed by a details label and an image-action box. The row layout rests on sibling ids from
 * ViewIds. The label aligns to the text box, and the image box aligns to the label, so all three
 * have to sit in the same RelativeLayout parent, which buildActionLayout provides. Each action box
 * stacks an icon, an accent overlay drawn over the icon's exact bounds, and an HTML label below
 * it. Both boxes receive the caller's click listener.
 */
package com.dranetro.common.ui.views;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.DrawableIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.ui.graphics.ViewUtils;

/**
 * This class builds the views associated with the apply action options
 */
public class ApplyActionViews {

	/**
	 * Builds the label that sits between the two action boxes in guest mode; it has no listener of
	 * its own.
	 */
	private TextView buildDetailsLabel(Context context) {
        // The same scaled 5-unit value is used for all four padding sides below.
        int paddingSize = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());

		// build the layout params
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Aligning both top and bottom to the text action box stretches this label to that box's
		// height, and Gravity.CENTER then centers the text vertically in it. These id rules
		// resolve only against siblings inside the same RelativeLayout.
		params.addRule(RelativeLayout.ALIGN_TOP, ViewIds.textActionLayout);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.textActionLayout);
		params.addRule(RelativeLayout.RIGHT_OF, ViewIds.textActionLayout);

        return new com.dranetro.common.ui.graphics.TextViewBuilder(context)
                .setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.secondary))
                .setGravity(Gravity.CENTER)
                .setId(ViewIds.detailsLabel)
                .setLayoutParams(params)
                .setPadding(new int[]{paddingSize, paddingSize, paddingSize, paddingSize})
                .setText(AppUtils.getString2(context, StringIds.detailsLabel))
                .setTextColor(ViewUtils.getColorSafe(context, ColorRes.textPrimary))
                .setTextSize(16)
                .build();
	}

	/**
	 * Builds the image action box with the same icon, overlay and label structure as the text
	 * action box. It is placed to the right of the details label.
	 */
	private RelativeLayout buildImageActionLayout(Context context,View.OnClickListener listener) {

        int bitmapSize = ViewUtils.scaleDimension(100, AppSettings.getInstance().getDensity());

		RelativeLayout layout = new RelativeLayout(context);
		layout.setId(ViewIds.imageActionLayout);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The details label is itself aligned to textActionLayout, so this box, the label and the
		// text box all end up with the same top and bottom edges.
		params.addRule(RelativeLayout.ALIGN_TOP, ViewIds.detailsLabel);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.detailsLabel);
		params.addRule(RelativeLayout.RIGHT_OF, ViewIds.detailsLabel);
		layout.setLayoutParams(params);
		layout.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.onAccent));
		// The listener is the same object given to the text action box; a listener can tell the
		// two apart by their ids, imageActionLayout and textActionLayout.
		layout.setOnClickListener(listener);
        ViewUtils.setPaddingScaled(layout, 5, AppSettings.getInstance().getDensity());

		ImageView mainImage = new ImageView(context);
		mainImage.setId(ViewIds.imageActionIcon);
		// The icon is a fixed square of the density-scaled 100-unit size, centered horizontally in
		// the box.
		params = new RelativeLayout.LayoutParams(bitmapSize, bitmapSize);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		mainImage.setLayoutParams(params);
		ViewUtils.setBackgroundSafe(mainImage, ViewUtils.createScaledDrawable(context, DrawableIds.imageActionIcon,
				0, 1, 0, false));

		ImageView secondImage = new ImageView(context);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Matching all four edges to the icon makes the overlay cover exactly the icon's area.
		// Because it is added after the icon, it is drawn on top of it.
		params.addRule(RelativeLayout.ALIGN_TOP, ViewIds.imageActionIcon);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.imageActionIcon);
		params.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.imageActionIcon);
		params.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.imageActionIcon);
		secondImage.setLayoutParams(params);
		// The overlay drawable gets the accent color as its color argument, where the main icon
		// passes 0.
		ViewUtils.setBackgroundSafe(secondImage, ViewUtils.createScaledDrawable(context, DrawableIds.imageActionIconOverlay,
				ViewUtils.getAccentColor(context), 1, 0, false));

		// add label below the icon
		RelativeLayout.LayoutParams applyLabelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		applyLabelParams.addRule(RelativeLayout.BELOW, ViewIds.imageActionIcon);
        // Setting both min and max ems to 9 fixes the label width at nine ems, so longer text
        // wraps onto more lines instead of widening the box.
        TextView applyLabel = new com.dranetro.common.ui.graphics.TextViewBuilder(context)
                .setMinEms(9)
                .setGravity(Gravity.CENTER_HORIZONTAL)
                .setLayoutParams(applyLabelParams)
                .setMaxEms(9)
                .setTextColor(ViewUtils.getColorSafe(context, ColorRes.secondary))
                .build();
		// Html.fromHtml parses the string resource, so any markup in it renders as styled text.
		applyLabel.setText(Html.fromHtml(AppUtils.getString2(context, StringIds.imageActionLabel)));

		layout.addView(mainImage);
		layout.addView(secondImage);
		layout.addView(applyLabel);

		return layout;
	}

	/**
	 * Builds the text action box, which is the first child in both modes. buildActionLayout passes
	 * false for addObscureArea in guest mode and true otherwise.
	 */
	private RelativeLayout buildTextActionLayout(final Context context,View.OnClickListener listener, boolean addObscureArea) {

        int bitmapSize = ViewUtils.scaleDimension(100, AppSettings.getInstance().getDensity());

        RelativeLayout layout = new RelativeLayout(context);
		// This id is the anchor that the details label's alignment rules point at.
		layout.setId(ViewIds.textActionLayout);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		layout.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.onAccent));
		layout.setOnClickListener(listener);
        ViewUtils.setPaddingScaled(layout, 5, AppSettings.getInstance().getDensity());

		ImageView mainImage = new ImageView(context);
		mainImage.setId(ViewIds.textActionIcon);
		params = new RelativeLayout.LayoutParams(bitmapSize, bitmapSize);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		mainImage.setLayoutParams(params);
		ViewUtils.setBackgroundSafe(mainImage, ViewUtils.createScaledDrawable(context, DrawableIds.textActionIcon,
				0, 1, 0, false));

		ImageView secondImage = new ImageView(context);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_TOP, ViewIds.textActionIcon);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.textActionIcon);
		params.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.textActionIcon);
		params.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.textActionIcon);
		secondImage.setLayoutParams(params);
		ViewUtils.setBackgroundSafe(secondImage, ViewUtils.createScaledDrawable(context, DrawableIds.textActionIconOverlay,
				ViewUtils.getAccentColor(context), 1, 0, false));

		// add label below the icon
		RelativeLayout.LayoutParams applyLabelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Unlike the image box label, this label is also centered horizontally under the icon.
		applyLabelParams.addRule(RelativeLayout.BELOW, ViewIds.textActionIcon);
		applyLabelParams
				.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The label gets its own id, textActionLabel, while the image box label gets none.
        TextView applyLabel = new com.dranetro.common.ui.graphics.TextViewBuilder(context)
                .setMinEms(9)
                .setGravity(Gravity.CENTER_HORIZONTAL)
                .setId(ViewIds.textActionLabel)
                .setLayoutParams(applyLabelParams)
                .setMaxEms(9)
                .setTextColor(ViewUtils.getColorSafe(context, ColorRes.secondary))
                .build();
		applyLabel.setText(Html.fromHtml(AppUtils.getString2(context, StringIds.textActionLabel)));

		layout.addView(mainImage);
		layout.addView(secondImage);
		layout.addView(applyLabel);

		return layout;
	}

	/**
	 * Public entry point. It returns a transparent container holding one or three action views,
	 * depending on isApplyAsGuest.
	 */
	public RelativeLayout buildActionLayout(final Context context,View.OnClickListener listener, boolean isApplyAsGuest) {
		RelativeLayout.LayoutParams rightColumnLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// These rules only take effect when the returned view is added to a RelativeLayout,
		// because the params are RelativeLayout.LayoutParams.
		rightColumnLayoutParams
				.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rightColumnLayoutParams
				.addRule(RelativeLayout.CENTER_VERTICAL);

		RelativeLayout rightColumnLayout = new RelativeLayout(context);
		// An alpha of 0x00 makes the background fully transparent, whatever the RGB part.
		rightColumnLayout.setBackgroundColor(0x00FFFFFF);
		rightColumnLayout.setLayoutParams(rightColumnLayoutParams);

		// add the action options
		if (isApplyAsGuest) {
			// In guest mode, the order is text box, then details label, then image box. Their
			// RIGHT_OF rules lay them out left to right.
			rightColumnLayout.addView(buildTextActionLayout(context, listener,false));
			rightColumnLayout.addView(buildDetailsLabel(context));
			rightColumnLayout.addView(buildImageActionLayout(context, listener));
		} else {
			// Outside guest mode, only the text box is added. No sibling refers to its id in that
			// case.
			rightColumnLayout.addView(buildTextActionLayout(context, listener,true));
		}

		return rightColumnLayout;
	}
}
