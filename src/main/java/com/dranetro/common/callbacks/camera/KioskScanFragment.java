/*
 * Builds the kiosk scan screen: a header with a back button, a right-side panel where a square
 * camera preview sits between four corner frame images, a patterned strip, a large greeting text,
 * a launch-menu button and a logo row. A detected barcode arrives through processDetectionResult,
 * which works like the launch-menu button: it packs the greeting text currently shown, the
 * first-start flag and an optional barcode into a Bundle and hands it to the host as navigation
 * target 6. Back-style clicks and the back key select navigation item 3. onActivityCreated reads
 * the first-start flag from the arguments and may show a dialog.
 */
package com.dranetro.common.callbacks.camera;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.DrawableIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.camera2.CameraPreviewView;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.dialog.MessageDialogBuilder;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

/** Main Kiosk camera screen */
public class KioskScanFragment extends CameraScanFragment
		implements View.OnClickListener, SurfaceHolder.Callback {
	/**
	 * Starts true. onActivityCreated replaces it with the bFirstStart argument and then clears it
	 * when that was true, so after that call it is false either way, and every result bundle built
	 * later carries false.
	 */
	private boolean firstStart = true;

	/**
	 * Runs the superclass handling first, then asks the host to select navigation item 3 for this
	 * screen. Unlike the back-style buttons in onClick, no lock task mode check is made here.
	 */
	@Override public void onBackPressed() {
		super.onBackPressed();
		if (host != null) {
			host.onNavigationItemSelected("KioskScanScreenFG", 3);
		}
	}

	/** Constructs result arguments and navigates the listener appropriately. */
	public void processDetectionResult (String candidate) {
		AppLogger.getInstance().info("KIOSK_SFG", "processDetectionResult --- START");
		Bundle args = buildResultBundle(candidate);
		// Without a host the bundle is built and then discarded. The return value of
		// isNavigationAllowed is not used; the call is only made before navigating to target 6
		// with the bundle.
		if (this.host != null) {
			AppLogger.getInstance().info("KIOSK_SFG", "processDetectionResult --- navigate");
			this.host.isNavigationAllowed("KioskScanScreenFG");
			this.host.onNavigationExtras(6, args);
		}
	}

	/** Creates return values for found barcode. */
	private Bundle buildResultBundle (String barcodeValue) {
		// Defaults to empty so GREETING_BODY is always present in the bundle, even before
		// onCreateView has added the greeting view or while the fragment has no activity.
		String greetingText = "";
		// The greeting text is read back by id from the activity's view tree, so it reflects
		// whatever onCreateView put into the greeting TextView.
		if (getActivity() != null && getActivity().findViewById(ViewIds.KIOSK_GREETING_BODY_ID) != null) {
			TextView greetingBody = (TextView) getActivity().
					findViewById(ViewIds.KIOSK_GREETING_BODY_ID);
			if (greetingBody.getText() != null) {
				greetingText = greetingBody.getText().toString();
			}
		}
		Bundle args = new Bundle();
		args.putString("GREETING_BODY", greetingText);
		args.putBoolean("bFirstStart", this.firstStart);
		// Blank candidates leave the key out entirely: null, an empty string or spaces only add
		// nothing, while " A1 " is stored as " A1 ", untrimmed.
		if (barcodeValue != null && !"".equals(barcodeValue.trim())) {
			args.putString("BarcodeCandidate", barcodeValue);
		}
		return args;
	}

	/** Builds a view for the camera preview surface. */
	private SurfaceView createSurfaceView (int cameraViewDimension) {
		// Square of cameraViewDimension on each side, placed directly below corner frame 1 so the
		// preview sits in the middle of the stack built in onCreateView.
		RelativeLayout.LayoutParams layoutSurfaceView =
				new RelativeLayout.LayoutParams(cameraViewDimension, cameraViewDimension);
		layoutSurfaceView.addRule(RelativeLayout.BELOW, ViewIds.CAMERA_CORNER_ID_1);
		layoutSurfaceView.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		SurfaceView surfaceView = new CameraPreviewView(getActivity());
		surfaceView.setId(ViewIds.CAMERA_SURFACE_VIEW_ID);
		surfaceView.setLayoutParams(layoutSurfaceView);

		return surfaceView;
	}

	/** Creates one of the corner frames stacked above and below the camera preview. */
	private ImageView createCornerImage (int index, int dimension) {
		ImageView imageView = null;
		int drawableId;
		int viewId;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dimension, dimension);
		// The same scaled 10-unit gap is used for every margin set in the switch below.
		int margin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getScale());

		// The index picks the place in the vertical stack: 0 on top, 1 under 0, then the preview
		// under 1, 2 under the preview and 3 under 2. Frames 1 and 3 take their left and right
		// edges from 0 and 2. Any index other than 1, 2 or 3 falls to default and builds frame 0.
		switch (index) {
			case 1: {
				viewId = ViewIds.CAMERA_CORNER_ID_1;
				drawableId = DrawableIds.CAMERA_CORNER_1_DRAWABLE;
				layoutParams.bottomMargin = margin;
				layoutParams.addRule(RelativeLayout.BELOW, ViewIds.CAMERA_CORNER_ID_0);
				layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.CAMERA_CORNER_ID_0);
				layoutParams.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.CAMERA_CORNER_ID_0);
				break;
			}
			case 2: {
				viewId = ViewIds.CAMERA_CORNER_ID_2;
				drawableId = DrawableIds.CAMERA_CORNER_2_DRAWABLE;
				layoutParams.addRule(RelativeLayout.BELOW, ViewIds.CAMERA_SURFACE_VIEW_ID);
				layoutParams.topMargin = margin;
				layoutParams.rightMargin = margin;
				layoutParams.leftMargin = margin;
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				break;
			}
			case 3: {
				viewId = ViewIds.CAMERA_CORNER_ID_3;
				drawableId = DrawableIds.CAMERA_CORNER_3_DRAWABLE;
				layoutParams.addRule(RelativeLayout.BELOW, ViewIds.CAMERA_CORNER_ID_2);
				layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.CAMERA_CORNER_ID_2);
				layoutParams.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.CAMERA_CORNER_ID_2);
				layoutParams.topMargin = margin;
				break;
			}
			default: {
				viewId = ViewIds.CAMERA_CORNER_ID_0;
				drawableId = DrawableIds.CAMERA_CORNER_0_DRAWABLE;
				layoutParams.rightMargin = margin;
				layoutParams.leftMargin = margin;
				layoutParams.bottomMargin = margin;
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			}
		}
		// The ids set here are the anchors the sibling rules refer to, so each frame must keep its
		// id for the stack to lay out.
		imageView = new ImageView(getActivity());
		imageView.setId(viewId);
		imageView.setLayoutParams(layoutParams);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ViewUtils.setBackgroundSafe(imageView,
				ViewUtils.createScaledDrawable(getActivity(), drawableId,
						0, 1, 0, false));

		return imageView;
	}

	@Override public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		Bundle args = getArguments();
		// A missing arguments Bundle counts as not first start.
		this.firstStart = (args != null && args.getBoolean("bFirstStart"));
		// The flag is re-read from the arguments each time this runs, so a recreated fragment
		// whose arguments still carry true shows the dialog again.
		if (firstStart) {
			firstStart = false;
			// Dialog 98 is skipped in lock task mode. Otherwise the shown dialog is kept in
			// alertDialog.
			if (!DeviceUtils.isLockTaskModeActive(getActivity()))
				alertDialog = new MessageDialogBuilder(getActivity(), 98, false).show();
		}
	}

	@Override public void onClick (View v) {
		if (v == null) return;

		Bundle args = null;
		// All back-style ids leave this screen, but only outside lock task mode. Inside it
		// they do nothing, which keeps the user here.
		if (v.getId() == ViewIds.WIDGET_BUTTON_STEP || v.getId() == ViewIds.MENU_MAP_LEFT_BUTTON_ID ||
				v.getId() == ViewIds.MENU_TICKET_LEFT_BUTTON_ID || v.getId() == ViewIds.accessibleButton) {
			if (!DeviceUtils.isLockTaskModeActive(getActivity())) {
				if (host != null)
					host.onNavigationItemSelected("KioskScanScreenFG", 3);
			}
		} else if (v.getId() == ViewIds.KIOSK_LAUNCH_MENU_BUTTON_ID) {
			// An empty candidate makes buildResultBundle omit BarcodeCandidate, so this opens
			// target 6 with only the greeting text and the first-start flag.
			args = buildResultBundle("");
			if (host != null) host.isNavigationAllowed("KioskScanScreenFG");
			if (host != null) host.onNavigationExtras(6, args);
		}
	}

	@Override public View onCreateView (LayoutInflater inflater, ViewGroup container,
																			Bundle savedInstanceState) {

		// The accent colour is used for the root background and the left strip, and a variant of
		// it is passed when building the strip's wave pattern.
		int bgGreetColor = ViewUtils.getAccentColor(getActivity());
		int appViewSize = AppSettings.getInstance().getLayoutSize();
		int cameraViewDimension;

		//  Header
		RelativeLayout headerLayout = ViewFactory2.createRowLayout(getActivity(), ViewIds.WIDGET_TOOLBAR_TITLE_ROW_ID,
				ViewUtils.getColorSafe(getActivity(), ColorRes.COLOR_BACKDROP),
				appViewSize, -1);
		View view = ViewFactory2.createAccessibleButton(getActivity(),
				AppUtils.getString2(getActivity(), StringIds.BACK_UP), this);
		headerLayout.addView(view);

		// Size the camera preview from the display metrics
		DisplayMetrics displayMetrics = DeviceUtils.getDisplayMetrics(getActivity());
		int margin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getScale());
		// Missing or non-positive metrics fall back to a fixed 50 pixel preview.
		if (displayMetrics != null && displayMetrics.heightPixels > 0 &&
				displayMetrics.widthPixels > 0) {
			float dimension = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
			// The shorter screen side, minus the header size and eight scaled margins, is split
			// into five: one part per square in the vertical stack of four frames and the preview.
			// The int cast applies to the difference, then integer division truncates. With a
			// shorter side of 800, appViewSize 56 and margin 20, 800 - (56 + 160) = 584, and 584 /
			// 5 = 116.
			cameraViewDimension = (int) (dimension - (appViewSize + margin * 8)) / 5;
		} else cameraViewDimension = 50;
		AppLogger.getInstance().info("KIOSK_SFG", "onCreateView --- dimension:" + cameraViewDimension +
				", metrics:" + ((displayMetrics != null) ? displayMetrics.toString() : ""));

		//  Content layout
		int contentWidth = ViewUtils.scaleDimension(140, AppSettings.getInstance().getScale());
		RelativeLayout.LayoutParams layoutContentLayout =
				new RelativeLayout.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutContentLayout.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		RelativeLayout contentLayout = new RelativeLayout(getActivity());
		contentLayout.setLayoutParams(layoutContentLayout);

		//  Center - note allocate the cameraViewDimension space
		contentLayout.addView(createCornerImage(0, cameraViewDimension));
		contentLayout.addView(createCornerImage(1, cameraViewDimension));
		contentLayout.addView(createSurfaceView(cameraViewDimension));
		contentLayout.addView(createCornerImage(2, cameraViewDimension));
		contentLayout.addView(createCornerImage(3, cameraViewDimension));

		//  Right body backdrop
		RelativeLayout.LayoutParams layoutBodyLayout = new RelativeLayout.LayoutParams(
				contentWidth,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The backdrop hangs below the separator added to the root, reaches the bottom and hugs
		// the right edge. Its id is the anchor for the strip to its left.
		layoutBodyLayout.addRule(RelativeLayout.BELOW, ViewIds.WIDGET_TOOLBAR_TITLE_DIVIDER_ID);
		layoutBodyLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layoutBodyLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		RelativeLayout bodyLayout = new RelativeLayout(getActivity());
		bodyLayout.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.COLOR_BACKDROP));
		bodyLayout.setId(ViewIds.KIOSK_GREETING_BACKDROP_LAYOUT_ID);
		bodyLayout.setLayoutParams(layoutBodyLayout);
		bodyLayout.addView(contentLayout);

		//  Left body backdrop
		RelativeLayout.LayoutParams layoutBodyLayoutStripLeft =
				new RelativeLayout.LayoutParams(ViewUtils.scaleDimension(20, AppSettings.getInstance().getScale()), ViewGroup.LayoutParams.MATCH_PARENT);
		// A scaled 20-wide strip sits immediately left of the backdrop and ends at its bottom,
		// between the greeting area and the preview column.
		layoutBodyLayoutStripLeft.addRule(RelativeLayout.BELOW, ViewIds.WIDGET_TOOLBAR_TITLE_DIVIDER_ID);
		layoutBodyLayoutStripLeft.addRule(RelativeLayout.LEFT_OF, ViewIds.KIOSK_GREETING_BACKDROP_LAYOUT_ID);
		layoutBodyLayoutStripLeft.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.KIOSK_GREETING_BACKDROP_LAYOUT_ID);
		ImageView bodyLayoutStripLeft = new ImageView(getActivity());
		bodyLayoutStripLeft.setBackgroundColor(bgGreetColor);
		bodyLayoutStripLeft.setId(ViewIds.KIOSK_GREETING_STRIP_LEFT_ID);
		bodyLayoutStripLeft.setLayoutParams(layoutBodyLayoutStripLeft);
		bodyLayoutStripLeft.setScaleType(ImageView.ScaleType.FIT_XY);
		ViewUtils.setBackgroundSafe(bodyLayoutStripLeft,
				ViewUtils.createScaledDrawable(getActivity(), DrawableIds.WAVE_PATTERN_2_DRAWABLE,
						ViewUtils.setColorChannel(bgGreetColor, 0, 0x99000000), 1, 2, false));

		//  Greeting message
		String greetingTextContent;
		char[] greetingChars;
		// Uses a non-empty GREETING_BODY char array from the arguments, the form
		// KioskTextConfigFragment stores. A missing or zero-length array falls back to the
		// built-in GREETING_BODY string.
		if (getArguments() != null && getArguments().getCharArray("GREETING_BODY") != null &&
				(greetingChars = getArguments().getCharArray("GREETING_BODY")) != null &&
				greetingChars.length > 0) {
			greetingTextContent = new String(greetingChars);
		} else greetingTextContent = AppUtils.getString2(getActivity(), StringIds.GREETING_BODY);
		int padding = ViewUtils.scaleDimension(10, AppSettings.getInstance().getScale());
		RelativeLayout.LayoutParams layoutGreetingTextView =
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutGreetingTextView.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		layoutGreetingTextView.addRule(RelativeLayout.CENTER_VERTICAL);
		// Bounded by the parent's left edge and the strip, so the greeting fills the space left of
		// the preview column.
		layoutGreetingTextView.addRule(RelativeLayout.LEFT_OF, ViewIds.KIOSK_GREETING_STRIP_LEFT_ID);
		layoutGreetingTextView.leftMargin = padding;
		layoutGreetingTextView.rightMargin = padding;
		TextView greetingTextView = new TextView(getActivity());
		greetingTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		// This is the id buildResultBundle looks up to copy the shown greeting into result
		// bundles.
		greetingTextView.setId(ViewIds.KIOSK_GREETING_BODY_ID);
		greetingTextView.setLayoutParams(layoutGreetingTextView);
		greetingTextView.setText(greetingTextContent);
		greetingTextView.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.COLOR_BACKDROP));
		greetingTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32.0f);
		greetingTextView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

		// Launch menu button
		padding = ViewUtils.scaleDimension(15, AppSettings.getInstance().getScale());
		int padding2 = ViewUtils.scaleDimension(5, AppSettings.getInstance().getScale());
		RelativeLayout.LayoutParams layEasyStartLayoutTextView =
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		layEasyStartLayoutTextView.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		TextView easyStartLayoutTextView = new TextView(getActivity());
		easyStartLayoutTextView.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.COLOR_BACKDROP));
		// Clicks on this id reach onClick, which opens navigation target 6 without a barcode.
		easyStartLayoutTextView.setId(ViewIds.KIOSK_LAUNCH_MENU_BUTTON_ID);
		easyStartLayoutTextView.setLayoutParams(layEasyStartLayoutTextView);
		easyStartLayoutTextView.setOnClickListener(this);
		easyStartLayoutTextView.setPadding(padding, padding2, padding, padding2);
		easyStartLayoutTextView.setText(AppUtils.getString2(getActivity(), StringIds.LAUNCH_MENU));
		easyStartLayoutTextView.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.COLOR_INVISIBLE_LABEL));
		easyStartLayoutTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
		easyStartLayoutTextView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		ViewUtils.setPaddingScaled(easyStartLayoutTextView, 15,
				AppSettings.getInstance().getScale());
		RelativeLayout.LayoutParams layoutEasyStart =
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
		// The wrapper sits under the greeting and takes its left and right edges, and the button
		// centres itself within that width.
		layoutEasyStart.addRule(RelativeLayout.BELOW, ViewIds.KIOSK_GREETING_BODY_ID);
		layoutEasyStart.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.KIOSK_GREETING_BODY_ID);
		layoutEasyStart.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.KIOSK_GREETING_BODY_ID);
		RelativeLayout easyStartLayout = new RelativeLayout(getActivity());
		easyStartLayout.setLayoutParams(layoutEasyStart);
		easyStartLayout.addView(easyStartLayoutTextView);

		// Logo holder
		int logoHolderDimension = ViewUtils.scaleDimension(40, AppSettings.getInstance().getScale());
		int logoHolderDimensionPadding = ViewUtils.scaleDimension(5, AppSettings.getInstance().getScale());
		RelativeLayout.LayoutParams layoutsLogoHolder =
				new RelativeLayout.LayoutParams(logoHolderDimension,
						logoHolderDimension);
		layoutsLogoHolder.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		layoutsLogoHolder.leftMargin = logoHolderDimensionPadding;
		layoutsLogoHolder.bottomMargin = logoHolderDimensionPadding;
		ImageView logoHolder = new ImageView(getActivity());
		logoHolder.setId(ViewIds.KIOSK_LOGO_HOLDER_ID);
		logoHolder.setLayoutParams(layoutsLogoHolder);
		logoHolder.setScaleType(ImageView.ScaleType.FIT_XY);
		ViewUtils.setBackgroundSafe(logoHolder,
				ViewUtils.createScaledDrawable(getActivity(), DrawableIds.KIOSK_PROCESSOR_DRAWABLE,
						ViewUtils.getColorSafe(getActivity(), ColorRes.COLOR_BACKDROP),
						1, 0, true));

		// Logo text
		RelativeLayout.LayoutParams layoutsLogoTextView =
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutsLogoTextView.addRule(RelativeLayout.ALIGN_TOP, ViewIds.KIOSK_LOGO_HOLDER_ID);
		layoutsLogoTextView.addRule(RelativeLayout.RIGHT_OF, ViewIds.KIOSK_LOGO_HOLDER_ID);
		layoutsLogoTextView.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.KIOSK_LOGO_HOLDER_ID);
		TextView logoTextView = new TextView(getActivity());
		logoTextView.setGravity(Gravity.CENTER_VERTICAL);
		logoTextView.setLayoutParams(layoutsLogoTextView);
		// A null title shows as empty text.
		logoTextView.setText(((AppSettings.getInstance().getTitle() != null) ? AppSettings.getInstance().getTitle() : ""));
		logoTextView.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.COLOR_BACKDROP));
		logoTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
		logoTextView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

		// Root layout
		RelativeLayout rootLayout2 = ViewFactory2.createLayout(getActivity(), bgGreetColor, 0, -1, "");
		rootLayout2.addView(headerLayout);
		rootLayout2.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.WIDGET_TOOLBAR_TITLE_DIVIDER_ID, ViewIds.WIDGET_TOOLBAR_TITLE_ROW_ID));
		rootLayout2.addView(bodyLayout);
		rootLayout2.addView(bodyLayoutStripLeft);
		rootLayout2.addView(greetingTextView);
		rootLayout2.addView(easyStartLayout);
		rootLayout2.addView(logoHolder);
		rootLayout2.addView(logoTextView);
		return rootLayout2;
	}
}
