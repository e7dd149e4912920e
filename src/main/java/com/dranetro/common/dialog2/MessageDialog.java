package com.dranetro.common.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.ThemeRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.ui.graphics.ViewUtils;

/** Shows a message to the user with a title and a single button that closes the dialog.
 */
public class MessageDialog extends BaseDialog {

	private SearchListener host;

	/** Instantiates and configures the instance based on the given parameters so it can be correctly displayed to
	 * the user.
	 *
	 * @param context the themed context - must also be a SearchListener
	 * @param title the title of the dialog
	 * @param message the message to be displayed, explaining the situation and providing instructions
	 * @param buttonText the text of the button that closes the dialog
     */
	public MessageDialog(final Context context, final String title, final String message, final String buttonText) {
		this(context, title, message, buttonText, false);
	}

	/** Instantiates and configures the instance based on the given parameters so it can be correctly displayed to
	 * the user.
	 *
	 * @param context the themed context - must also be a SearchListener
	 * @param title the title of the dialog
	 * @param message the message to be displayed, explaining the situation and providing instructions
	 * @param buttonText the text of the button that closes the dialog
	 * @param tall whether make the window tall
	 */
	private MessageDialog(final Context context, final String title, final String message, final String buttonText, final boolean tall) {
		this(context, ThemeRes.dialog, title, message, buttonText, tall);
	}

	/** Instantiates and configures the instance. The context given must be themed and is used to display
	 * the dialog. It is cast to a SearchListener, which is notified when the button is clicked.
	 *
	 * @param context the themed context - must also be a SearchListener
	 * @param themeResId the resource ID for a theme that specifies the style for the dialog
	 * @param title the title of the dialog
	 * @param message the message to be displayed, explaining the situation and providing instructions
	 * @param buttonText the text of the button that closes the dialog
	 * @param tall whether make the window tall
     */
	private MessageDialog(final Context context, final int themeResId, final String title, final String message, final String buttonText, final boolean tall) {
		super(context, themeResId);

		// The cast throws ClassCastException if the context is not a SearchListener, so callers
		// must pass one.
		host = (SearchListener) context;

		buildContent(title, message, buttonText, tall);
	}

	private void buildContent(final String title, final String message, final String buttonText, final boolean tall) {
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Cancelable is off, so the button is the only way to close the dialog.
			setCancelable(false);
			// The feature is requested before setContentView() at the end of this method, as the
			// window requires.
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}

		//	Display size used to size the dialog
		DisplayMetrics display = DeviceUtils.getDisplayMetrics(getContext());

		//	TextView used to display the title of the dialog
		RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		headerParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		headerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

		TextView clarification = new TextView(getContext());
		clarification.setPadding(0, ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), 0, ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity()));
		clarification.setId(ViewIds.messageTitle);
		clarification.setText((title != null) ? title : "");
		clarification.setTextColor(ViewUtils.getAccentColor(getContext()));
		clarification.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		clarification.setLayoutParams(headerParams);

		//	RelativeLayout used to display bar below the title
		RelativeLayout headline = new RelativeLayout(getContext());

		headline.setId(ViewIds.titleUnderline);
		headline.setBackgroundColor(ViewUtils.getAccentColor(getContext()));

		// The bar is a fixed 4 pixels tall, not density-scaled.
		RelativeLayout.LayoutParams headlineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4);

		headlineParams.addRule(RelativeLayout.BELOW, ViewIds.messageTitle);

		headline.setLayoutParams(headlineParams);

		//	RelativeLayout holding the title and the bar below it
		RelativeLayout topWrapper = new RelativeLayout(getContext());

		topWrapper.setId(ViewIds.headerWrapper);
		topWrapper.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		topWrapper.addView(clarification);
		topWrapper.addView(headline);

		//	TextView used to display the message
		TextView warning = new TextView(getContext());
		warning.setId(ViewIds.messageText);
		warning.setText((message != null) ? message: "");
		warning.setTextColor(ViewUtils.getColorSafe(getContext(), ColorRes.text));
		warning.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		// Only web URLs in the message become clickable links.
		Linkify.addLinks(warning, Linkify.WEB_URLS);

		RelativeLayout.LayoutParams pad = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		pad.addRule(RelativeLayout.BELOW, ViewIds.headerWrapper);
		// The rule chain title, message, line, then button depends on each id being set before the
		// rules are resolved at layout.
		pad.addRule(RelativeLayout.CENTER_VERTICAL, -1);

		warning.setLayoutParams(pad);

		//	Line separating the message from the button
		RelativeLayout line = new RelativeLayout(getContext());
		line.setId(ViewIds.separatorLine);
		line.setBackgroundColor(0x55000000);

		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);

		lineParams.addRule(RelativeLayout.BELOW, ViewIds.messageText);

		line.setLayoutParams(lineParams);

		TextView yes = new TextView(getContext());
		yes.setId(ViewIds.confirmButton);
		yes.setText(buttonText != null ? buttonText : "");
		yes.setTextColor(ViewUtils.getColorSafe(getContext(), ColorRes.text));
		yes.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		yes.setGravity(Gravity.CENTER_HORIZONTAL);

		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonParams.addRule(RelativeLayout.BELOW, ViewIds.separatorLine);
		yes.setLayoutParams(buttonParams);

		yes.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(final View v)
			{
				if (host != null) {
					// 9999 and "|YesToClose" are the values the host receives for this button.
					host.onCodeSelected(9999, "|YesToClose");
				}

				// The dialog dismisses even when host is null.
				dismiss();
			}
		});

		RelativeLayout smallWrapper = new RelativeLayout(getContext());

		smallWrapper.setBackgroundColor(ViewUtils.getColorSafe(getContext(), ColorRes.background));

		// The shorter screen side sets the size: on 1080x1920 the width is 810 and, when tall, the
		// height is 720.
		if (display != null && display.heightPixels > 0 && display.widthPixels > 0) {
			if (display.heightPixels < display.widthPixels) {
				smallWrapper.setLayoutParams(new RelativeLayout.LayoutParams(display.heightPixels * 3 / 4, tall ? display.heightPixels * 2 / 3 : ViewGroup.LayoutParams.WRAP_CONTENT));
			} else {
				smallWrapper.setLayoutParams(new RelativeLayout.LayoutParams(display.widthPixels * 3 / 4, tall ? display.widthPixels * 2 / 3 : ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
		else {
			// The 400 px fallback applies when display metrics are missing or zero.
			smallWrapper.setLayoutParams(new RelativeLayout.LayoutParams(400, tall ? 400 : ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		smallWrapper.addView(yes);
		smallWrapper.addView(line);
		smallWrapper.addView(topWrapper);
		smallWrapper.addView(warning);

		RelativeLayout accentWrapper = new RelativeLayout(getContext());
		accentWrapper.setBackgroundColor(ViewUtils.getAccentColor(getContext()));
		// The 2-unit padding shows the accent background as a border around the content.
		ViewUtils.setPaddingScaled(accentWrapper, 2, AppSettings.getInstance().getDensity());

		RelativeLayout.LayoutParams accentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		accentParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

		accentWrapper.setLayoutParams(accentParams);

		accentWrapper.addView(smallWrapper);

		//	RelativeLayout used to wrap the dialog
		RelativeLayout dialog = new RelativeLayout(getContext());
		dialog.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		dialog.addView(accentWrapper);

		int colorCustom = 0x55000000;

		// Holds a duration of 700, an offset of 250 and a translucent black backdrop color, in the
		// order createSlideUpAnimation reads.
		int[] animConfig = {700, 250, colorCustom};

		dialog.setAnimation(ViewUtils.createSlideUpAnimation(getContext(), display, animConfig));

		setContentView(dialog);
	}

}
