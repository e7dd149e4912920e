/*
 * Builds a legend dialog entirely in code, with no layout resource, during construction: a title,
 * an "if" row, an optional "scan" row chosen by existsScanOption, a "then" row, a divider and an
 * okay label are stacked in a panel, which is wrapped in an accent-coloured border and a
 * full-screen background. Rows are chained with RelativeLayout BELOW rules that refer to view ids,
 * so each id must be set before a later rule reads it. The launching context doubles as the
 * SearchListener host, which the okay label notifies before dismissing. The panel width is two
 * thirds of the screen's shorter side.
 */
package com.dranetro.common.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.DrawableIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.ui.graphics.ViewUtils;

public class IndicatorLegendDialog extends BaseDialog
{
	/**
	 * Listener the okay label reports to; taken from the constructor's context, so that context
	 * must implement SearchListener or the cast throws ClassCastException.
	 */
	private SearchListener host;

	/**
	 * existsScanOption decides whether the middle "scan" row is created and whether the "then" row
	 * hangs below it or below the "if" row.
	 */
	public IndicatorLegendDialog(Context context, boolean existsScanOption)
	{
		super(context);

		host = (SearchListener) context;

		DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(getContext());
		// Window features have to be requested before setContentView at the end of this
		// constructor, or Android throws; the null check skips both window calls when no window is
		// attached.
		if (getWindow() != null)
		{
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			// Transparent window background, so only the views built below are visible around the
			// bordered panel.
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		// Both values are in unscaled units and go through the app-wide scale factor: the first
		// becomes the border padding, the second the gap below the title.
		int marginLeftPercent = 2, marginTopIndicatorLegend = 5;
		int backgroundColor = ViewUtils.getColorSafe(getContext(), ColorRes.background);
		int primaryColor = ViewUtils.getColorSafe(getContext(), ColorRes.primary);

		TextView txtPanelTitle = new TextView(getContext());
		// Ids are needed because the rows' BELOW and LEFT_OF rules refer to views by id.
		txtPanelTitle.setId(ViewIds.legendTitle);
		txtPanelTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		txtPanelTitle.setText(AppUtils.getString2(getContext(), StringIds.indicatorLegendTitle));
		txtPanelTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		txtPanelTitle.setTextColor(ViewUtils.getColorSafe(getContext(), ColorRes.primary));

		RelativeLayout.LayoutParams rlLPTxtPanelTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlLPTxtPanelTitle.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		rlLPTxtPanelTitle.bottomMargin = ViewUtils.scaleDimension(marginTopIndicatorLegend, AppSettings.getInstance().getScale());
		txtPanelTitle.setLayoutParams(rlLPTxtPanelTitle);


		TextView txtPanelIfLabel = new TextView(getContext());
		txtPanelIfLabel.setId(ViewIds.legendIfLabel);
		txtPanelIfLabel.setGravity(Gravity.CENTER_VERTICAL);
		txtPanelIfLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		txtPanelIfLabel.setText(AppUtils.getString2(getContext(), StringIds.indicatorLegendIf));
		txtPanelIfLabel.setTextColor(ViewUtils.getAccentColor(getContext()));

		RelativeLayout.LayoutParams rlLPIfLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlLPIfLabel.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		txtPanelIfLabel.setLayoutParams(rlLPIfLabel);

		ImageView imgIfBullet = new ImageView(getContext());
		imgIfBullet.setId(ViewIds.legendIfBullet);
		// FIT_XY stretches the bullet drawable to the 18x18 box, while CENTER draws it at its own
		// size; the app setting picks which, and the other two bullets use the same rule.
		imgIfBullet.setScaleType(AppSettings.getInstance().isFitXyScale() ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER);

		// Each row's bullet gets its own fixed ARGB tint, the only thing that tells the three
		// bullets apart.
		int accentColor = 0xFF446CB3;
		ViewUtils.setBackgroundSafe(imgIfBullet, ViewUtils.createScaledDrawable(getContext(), DrawableIds.bullet, accentColor, 1, 0, true));
		// 18x18 is in raw pixels and, unlike the margins and paddings, is not passed through
		// scaleDimension.
		RelativeLayout.LayoutParams rlLPIfBullet = new RelativeLayout.LayoutParams(18, 18);
		// The label is centred horizontally in its row, so LEFT_OF places the bullet directly
		// beside the centred text rather than at the row edge.
		rlLPIfBullet.addRule(RelativeLayout.LEFT_OF, txtPanelIfLabel.getId());
		rlLPIfBullet.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		imgIfBullet.setLayoutParams(rlLPIfBullet);

		RelativeLayout relLayIfLabel = new RelativeLayout(getContext());
		relLayIfLabel.setId(ViewIds.legendIfRow);
		RelativeLayout.LayoutParams rlLPIfContainer = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The row spans the panel width, so its children centre against the whole panel.
		rlLPIfContainer.addRule(RelativeLayout.BELOW, txtPanelTitle.getId());
		relLayIfLabel.setLayoutParams(rlLPIfContainer);
		relLayIfLabel.addView(txtPanelIfLabel);
		relLayIfLabel.addView(imgIfBullet);


		// These three stay null when existsScanOption is false; the null checks when positioning
		// the "then" row and when adding rows to the panel rely on that.
		TextView txtPanelScanLabel = null;
		ImageView imgScanBullet = null;
		RelativeLayout relLayScanLabel = null;
		if (existsScanOption)
		{
			txtPanelScanLabel = new TextView(getContext());
			txtPanelScanLabel.setId(ViewIds.legendScanLabel);
			txtPanelScanLabel.setGravity(Gravity.CENTER_VERTICAL);
			txtPanelScanLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			txtPanelScanLabel.setText(AppUtils.getString2(getContext(), StringIds.indicatorLegendScan));
			txtPanelScanLabel.setTextColor(ViewUtils.getAccentColor(getContext()));

			RelativeLayout.LayoutParams rlLPScanLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlLPScanLabel.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			txtPanelScanLabel.setLayoutParams(rlLPScanLabel);

			imgScanBullet = new ImageView(getContext());
			imgScanBullet.setId(ViewIds.legendScanBullet);
			imgScanBullet.setScaleType(AppSettings.getInstance().isFitXyScale() ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER);

			int accentColor2 = 0xFFF89406;
			ViewUtils.setBackgroundSafe(imgScanBullet, ViewUtils.createScaledDrawable(getContext(), DrawableIds.bullet, accentColor2, 1, 0, true));
			RelativeLayout.LayoutParams rlLPIfBullet2 = new RelativeLayout.LayoutParams(18, 18);
			rlLPIfBullet2.addRule(RelativeLayout.LEFT_OF, txtPanelScanLabel.getId());
			rlLPIfBullet2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			imgScanBullet.setLayoutParams(rlLPIfBullet2);


			relLayScanLabel = new RelativeLayout(getContext());
			relLayScanLabel.setId(ViewIds.legendScanRow);
			RelativeLayout.LayoutParams rlLPScanContainer = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The scan row is placed below the "if" row by reading relLayIfLabel's id, set a few
			// lines above.
			rlLPScanContainer.addRule(RelativeLayout.BELOW, relLayIfLabel.getId());
			relLayScanLabel.setLayoutParams(rlLPScanContainer);

			relLayScanLabel.addView(txtPanelScanLabel);
			relLayScanLabel.addView(imgScanBullet);
		}


		TextView txtPanelThenLabel = new TextView(getContext());
		txtPanelThenLabel.setId(ViewIds.legendThenLabel);
		txtPanelThenLabel.setGravity(Gravity.CENTER_VERTICAL);
		txtPanelThenLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		txtPanelThenLabel.setText(AppUtils.getString2(getContext(), StringIds.indicatorLegendThen));
		txtPanelThenLabel.setTextColor(ViewUtils.getAccentColor(getContext()));

		RelativeLayout.LayoutParams rlLPThenLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Unlike the other two labels, this one is also centred vertically, which has an effect
		// only if its row becomes taller than the text.
		rlLPThenLabel.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rlLPThenLabel.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		txtPanelThenLabel.setLayoutParams(rlLPThenLabel);

		ImageView imgThenBullet = new ImageView(getContext());
		imgThenBullet.setId(ViewIds.legendThenBullet);
		imgThenBullet.setScaleType(AppSettings.getInstance().isFitXyScale() ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER);

		int accentColor3 = 0xFFDADFE1;
		ViewUtils.setBackgroundSafe(imgThenBullet, ViewUtils.createScaledDrawable(getContext(), DrawableIds.bullet, accentColor3, 1, 0, true));
		RelativeLayout.LayoutParams rlLPThenBullet = new RelativeLayout.LayoutParams(18, 18);
		rlLPThenBullet.addRule(RelativeLayout.LEFT_OF, txtPanelThenLabel.getId());
		rlLPThenBullet.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		imgThenBullet.setLayoutParams(rlLPThenBullet);


		RelativeLayout relLayThenLabel = new RelativeLayout(getContext());
		relLayThenLabel.setId(ViewIds.legendThenRow);
		RelativeLayout.LayoutParams rlLPThenContainer = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Example: with existsScanOption false, txtPanelScanLabel is null, so the "then" row sits
		// below the "if" row; with it true, it sits below the scan row.
		rlLPThenContainer.addRule(RelativeLayout.BELOW, (txtPanelScanLabel == null || imgScanBullet == null) ? relLayIfLabel.getId() : relLayScanLabel.getId());
		relLayThenLabel.setLayoutParams(rlLPThenContainer);
		relLayThenLabel.addView(txtPanelThenLabel);
		relLayThenLabel.addView(imgThenBullet);

		RelativeLayout relLayClose = new RelativeLayout(getContext());
		relLayClose.setId(ViewIds.legendDivider);
		relLayClose.setBackgroundColor(primaryColor);
		// A full-width bar 3 raw pixels high, coloured with the primary colour, that separates the
		// rows from the okay label.
		RelativeLayout.LayoutParams rlLPClose = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 3);
		rlLPClose.addRule(RelativeLayout.BELOW, relLayThenLabel.getId());
		relLayClose.setLayoutParams(rlLPClose);

		TextView txtPanelCloseLabel = new TextView(getContext());
		// Vertical padding of 10 scaled units on top and bottom enlarges the tap area of the okay
		// label.
		txtPanelCloseLabel.setPadding(0, ViewUtils.scaleDimension(10, AppSettings.getInstance().getScale()), 0, ViewUtils.scaleDimension(10, AppSettings.getInstance().getScale()));
		txtPanelCloseLabel.setText(AppUtils.getString2(getContext(), StringIds.okay));
		txtPanelCloseLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		txtPanelCloseLabel.setGravity(Gravity.CENTER_HORIZONTAL);

		RelativeLayout.LayoutParams rlLPClosePanelLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlLPClosePanelLabel.addRule(RelativeLayout.BELOW, relLayClose.getId());
		txtPanelCloseLabel.setLayoutParams(rlLPClosePanelLabel);
		txtPanelCloseLabel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The host is told which control closed the dialog through a fixed code and tag;
				// dismiss runs whether or not a host exists.
				if (host != null)
				{
					host.onCodeSelected(9999, "okayCloseIndicatorLegend");
				}
				dismiss();
			}
		});


		RelativeLayout relLayPanel = new RelativeLayout(getContext());

		relLayPanel.setBackgroundColor(backgroundColor);
		RelativeLayout.LayoutParams rlLPPanel = null;
		// Panel width follows the shorter screen side; if metrics are missing or report a zero
		// size, the panel falls back to wrapping its content.
		if (metrics != null && metrics.heightPixels > 0 && metrics.widthPixels > 0)
		{
			if (metrics.widthPixels > metrics.heightPixels)
			{
				// Example: on a 1920x1080 landscape screen the width is 1080 * 2 / 3 = 720 pixels;
				// on a 1080x1920 portrait screen the other branch also gives 720.
				rlLPPanel = new RelativeLayout.LayoutParams(metrics.heightPixels * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
			}
			else
			{
				rlLPPanel = new RelativeLayout.LayoutParams(metrics.widthPixels * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
			}
		}
		else
		{
			rlLPPanel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		relLayPanel.setLayoutParams(rlLPPanel);
		// RelativeLayout positions children by their rules, not by insertion order, but every view
		// a rule refers to must be added to the same parent for that rule to resolve.
		relLayPanel.addView(txtPanelTitle);
		relLayPanel.addView(relLayIfLabel);
		// The scan row is added only when both of its views were built, matching the rule used for
		// the "then" row's BELOW anchor.
		if (txtPanelScanLabel != null && imgScanBullet != null)
		{
			relLayPanel.addView(relLayScanLabel);
		}
		relLayPanel.addView(relLayThenLabel);
		relLayPanel.addView(relLayClose);
		relLayPanel.addView(txtPanelCloseLabel);


		RelativeLayout relLayBorder = new RelativeLayout(getContext());
		relLayBorder.setBackgroundColor(ViewUtils.getAccentColor(getContext()));
		// The accent background shows only through this padding, producing a thin coloured frame
		// around the panel.
		ViewUtils.setPaddingScaled(relLayBorder, marginLeftPercent, AppSettings.getInstance().getScale());
		RelativeLayout.LayoutParams rlLPBorder = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Centres the framed panel inside the full-screen background layer.
		rlLPBorder.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		relLayBorder.setLayoutParams(rlLPBorder);
		relLayBorder.addView(relLayPanel);


		RelativeLayout relLayBackground = new RelativeLayout(getContext());
		relLayBackground.setBackgroundColor(0x11000000);
		relLayBackground.addView(relLayBorder);
		RelativeLayout.LayoutParams rlLPBackgroundBorder = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		relLayBackground.setLayoutParams(rlLPBackgroundBorder);

		int[] iDrawableColors = new int[]{400, 500, 0x11000000};

		// The animation is attached to the outermost layer, so the border, panel and background
		// move together.
		relLayBackground.setAnimation(ViewUtils.createSlideFromRightAnimation(getContext(), metrics, iDrawableColors));

		// Installs the view tree only after every view exists; the window feature request above
		// had to come first.
		setContentView(relLayBackground);

	}

}
