/*
 * Builds a dialog with a header row, a thin divider and an image view that fills the rest, all on
 * a panel-colored background that slides in from the right. The constructor stores the model and
 * builds the whole view tree at once, so the content view is already set before the dialog is
 * shown. The header gets an empty string as its centered title and holds a close button, the
 * dialog's only control, which dismisses it through close.
 */
package com.dranetro.common.dialog2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ThemeRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.gsimobilewslib.services.model.FileAttachment;

public class ImageDialog extends BaseDialog {
	private final FileAttachment model;
	private Bitmap bitmap = null;
	public ImageDialog(Context context, FileAttachment model) {
		super(context, ThemeRes.dialogTheme);
		this.model = model;
		buildLayout();
	}

	/**
	 * Three children go into containerView in this order: the header row, the border-colored
	 * divider with id bodyId, and the image view. The image's BELOW rule names bodyId, and it
	 * resolves only because the divider is a sibling in the same RelativeLayout.
	 */
	private void buildLayout() {
		RelativeLayout mainLayout = ViewFactory2.createRowLayout (getContext(), ViewIds.containerId, ViewUtils.getColorSafe(getContext(), ColorRes.panelColor), 0, RelativeLayout.LayoutParams.MATCH_PARENT);
		mainLayout.addView(ViewFactory2.createCenteredTextView(getContext(), ViewIds.titleTextId, ViewUtils.getAccentColor(getContext()), "", ViewUtils.getColorSafe(getContext(), ColorRes.panelColor)));
		mainLayout.addView(ViewFactory2.createAccessibleButton(getContext(), AppUtils.getString2(getContext(), StringIds.closeLabel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		}));

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.BELOW, ViewIds.bodyId);
		ImageView imageView = new ImageView(getContext());
		imageView.setLayoutParams(layoutParams);
		// The bitmap field is read once, here during construction, so a later change to the field
		// does not reach this view.
		imageView.setImageBitmap(bitmap);
		RelativeLayout containerView = new RelativeLayout(getContext());
		containerView.setBackgroundColor(ViewUtils.getColorSafe(getContext(), ColorRes.panelColor));
		containerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		containerView.addView(mainLayout);
		// The divider is one unit high, scaled by the app's own scale setting rather than by
		// display density.
		int height = ViewUtils.scaleDimension(1, AppSettings.getInstance().getScale());
		RelativeLayout underlineView = ViewFactory2.createRowLayoutWithParams(getContext(), ViewIds.bodyId, ViewIds.containerId, ViewUtils.getColorSafe(getContext(), ColorRes.borderColor), height, RelativeLayout.LayoutParams.MATCH_PARENT, null, false);
		containerView.addView(underlineView);
		containerView.addView(imageView);
		containerView.setAnimation(ViewUtils.createSlideFromRightAnimation(getContext(), null, new int[]{500, 125, ViewUtils.getColorSafe(getContext(), ColorRes.highlightColor)}));
		setContentView(containerView);
	}

	private void close() {
		dismiss();
	}
}
