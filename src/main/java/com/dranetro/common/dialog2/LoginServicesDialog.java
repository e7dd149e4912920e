/*
 * Builds a bottom-anchored panel of tappable text rows that report login-menu choices to the host.
 * The panel stacks a title, a message, an account row shown only when a user name and email are
 * stored, up to four optional rows chosen by the bools array, and a cancel row. Each row is placed
 * BELOW the nearest row above it that was actually added, so absent rows leave no gap. Every click
 * sends onCodeSelected(9999, label) to the context cast as SearchListener, five rows add one
 * further callback, and all except the account row then dismiss.
 */
package com.dranetro.common.dialog2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ViewIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.ui.graphics.ViewUtils;

public class LoginServicesDialog extends BaseDialog {
	private SearchListener listener;
	/**
	 * The context must implement SearchListener, or the cast throws ClassCastException; that one
	 * listener receives the clicks from every row.
	 */
	private LoginServicesDialog(Context context, int theme, boolean[] bools) {
		super(context, theme);
		listener = (SearchListener)context;

		// This has to run before setContentView at the end of the constructor, because Android
		// rejects a window feature request once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		if (getWindow() != null) {
			// The 0x77 alpha makes the window background a partly transparent black behind the
			// panel.
			getWindow().setBackgroundDrawable(new ColorDrawable(0x77000000));
		}
		DisplayMetrics displayMetrics = DeviceUtils.getDisplayMetrics(getContext());

		// margin is one unit scaled by display density, while padding2 uses the app's own scale
		// setting, so the two can scale differently.
		int margin = ViewUtils.scaleDimension(1, displayMetrics.density);
		int padding2 = ViewUtils.scaleDimension(10, AppSettings.getInstance().getScale());

		RelativeLayout mainLayout = new RelativeLayout(getContext());
		// The accent color shows only through the gaps left by each row's margins, because every
		// row is painted nearly opaque white on top of it.
		mainLayout.setBackgroundColor(ViewUtils.getAccentColor(getContext()));
		RelativeLayout.LayoutParams parentLayoutParams;
		// The panel is four fifths of the shorter screen side wide: 1080x1920 portrait gives
		// 4*1080/5 = 864 px, and 1920x1080 landscape gives the same 864. If either dimension is
		// zero or negative, the panel fills the width instead.
		if (displayMetrics.heightPixels > 0 && displayMetrics.widthPixels > 0) {
			if (displayMetrics.widthPixels< displayMetrics.heightPixels) {
				parentLayoutParams = new RelativeLayout.LayoutParams((4 * displayMetrics.widthPixels) / 5, RelativeLayout.LayoutParams.WRAP_CONTENT);
			} else {
				parentLayoutParams = new RelativeLayout.LayoutParams((4 * displayMetrics.heightPixels) / 5, RelativeLayout.LayoutParams.WRAP_CONTENT);
			}
		} else {
			parentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		parentLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		// Aligned to the bottom and centered, the panel sits just above the screen edge, raised by
		// a two-unit density-scaled margin.
		parentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		parentLayoutParams.bottomMargin = ViewUtils.scaleDimension(2, displayMetrics.density);
		mainLayout.setLayoutParams(parentLayoutParams);

		RelativeLayout.LayoutParams layoutParams;
		RelativeLayout.LayoutParams layoutParams2;
		RelativeLayout.LayoutParams layoutParams3;

		int prev = 0;
		TextView textView;
		textView = new TextView(getContext());
		prev = ViewIds.titleId;
		textView.setId(prev);
		textView.setBackgroundColor(0xFEFFFFFF);
		textView.setText(AppUtils.getString2(getContext(), StringIds.loginTitle));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView.setTextColor(0xFF666666);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);

		// The title heads the BELOW chain, and each later row anchors to an id set here or further
		// down, so these ids must stay distinct within mainLayout.
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = ViewUtils.scaleDimension(2, AppSettings.getInstance().getScale());
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		textView.setLayoutParams(layoutParams);
		mainLayout.addView(textView);

		textView = new TextView(getContext());
		textView.setBackgroundColor(0xFEFFFFFF);
		prev = ViewIds.messageId;
		textView.setId(prev);
		textView.setText(AppUtils.getString2(getContext(), StringIds.loginMessage));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView.setTextColor(0xFF666666);
		textView.setPadding(0, 0, 0, padding2);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);

		layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		layoutParams2.addRule(RelativeLayout.BELOW, ViewIds.titleId);
		layoutParams2.bottomMargin = margin;

		textView.setLayoutParams(layoutParams2);
		mainLayout.addView(textView);

		String userName = AppSettings.getInstance().getUserName();
		String userEmail = AppSettings.getInstance().getUserEmail();
		// The account row appears only when both the stored user name and the email are non-null
		// and not blank after trimming, so values made only of whitespace count as logged out.
		boolean userIsLoggedIn = (userName != null && !"".equals(userName.trim()) && userEmail != null && !"".equals(userEmail.trim()));
		if (userIsLoggedIn) {
			textView = new TextView(getContext());
			prev = ViewIds.accountId;
			textView.setId(prev);
			textView.setBackgroundColor(0xFEFFFFFF);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textView.setTextColor(ViewUtils.getAccentColor(getContext()));
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			textView.setPadding(0, padding2, 0, padding2);
			textView.setText(AppSettings.getInstance().getUserName());
			// Unlike every other row, this click does not dismiss the dialog.
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						System.out.println("Authlog: 03 here in INTENT_SUPPORT");
						// 9999 and the label are passed through to onCodeSelected unchanged; the same
						// code is used for every row in this dialog.
						listener.onCodeSelected(9999, "|loginServicesCustom");
						listener.onItemSelected(51, 51);
					}
				}
			});
			layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams3.addRule(RelativeLayout.BELOW,  ViewIds.messageId);
			textView.setLayoutParams(layoutParams3);
			mainLayout.addView(textView);
		}
		// Optional rows are added in a fixed order, register (bools[3]), support (bools[2]),
		// privacy (bools[1]) and manual (bools[0]), so their order on screen runs opposite to the
		// array index. Entries past index 3 are ignored.
		if (bools != null && bools.length >= 4) {
			if (bools[3]) {
				textView = new TextView(getContext());
				textView.setId(ViewIds.registerId);
				textView.setText(AppUtils.getString2(getContext(), StringIds.registerLabel));
				textView.setTextColor(ViewUtils.getAccentColor(getContext()));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				textView.setBackgroundColor(0xFEFFFFFF);
				textView.setPadding(0, padding2, 0, padding2);
				textView.setGravity(Gravity.CENTER_HORIZONTAL);
				// Register reports its label, then calls onStateChanged(4), and dismisses even
				// when there is no listener.
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							System.out.println("Authlog: 02 here in INTENT_SUPPORT");
							listener.onCodeSelected(9999, "|loginServicesRegistration");
							listener.onStateChanged(4);
						}
						LoginServicesDialog.this.dismiss();
					}
				});
				layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams3.topMargin = margin;
				layoutParams3.bottomMargin = margin;
				layoutParams3.leftMargin = margin;
				layoutParams3.rightMargin = margin;
				// Register anchors to the account row when it exists, else to the message row.
				if (userIsLoggedIn) {
					layoutParams3.addRule(RelativeLayout.BELOW,  ViewIds.accountId);
				} else {
					layoutParams3.addRule(RelativeLayout.BELOW,  ViewIds.messageId);
				}
				textView.setLayoutParams(layoutParams3);
				mainLayout.addView(textView);
			}

			if (bools[2]) {
				layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams3.topMargin = margin;
				layoutParams3.bottomMargin = margin;
				layoutParams3.leftMargin = margin;
				layoutParams3.rightMargin = margin;
				// Support falls back through register, then account, then message, in that order.
				if (bools[3]) {
					layoutParams3.addRule(RelativeLayout.BELOW, ViewIds.registerId);
				} else {
					if (userIsLoggedIn) {
						layoutParams3.addRule(RelativeLayout.BELOW, ViewIds.accountId);
					} else {
						layoutParams3.addRule(RelativeLayout.BELOW, ViewIds.messageId);
					}
				}
				textView = new TextView(getContext());
				textView.setId(ViewIds.supportId);
				textView.setText(AppUtils.getString2(getContext(), StringIds.supportLabel));
				textView.setTextColor(ViewUtils.getAccentColor(getContext()));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				textView.setPadding(0, padding2, 0, padding2);
				textView.setBackgroundColor(0xFEFFFFFF);
				textView.setGravity(Gravity.CENTER_HORIZONTAL);
				// Support reports its label, then calls onStateChanged(5), then dismisses.
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							System.out.println("Authlog: 01 here in INTENT_SUPPORT");
							listener.onCodeSelected(9999, "|loginServicesSupport");
							listener.onStateChanged(5);
						}
						LoginServicesDialog.this.dismiss();
					}
				});
				textView.setLayoutParams(layoutParams3);
				mainLayout.addView(textView);
			}
			if (bools[1]) {
				textView = new TextView(getContext());
				textView.setId(ViewIds.privacyId);
				textView.setText(AppUtils.getString2(getContext(), StringIds.privacyLabel));
				textView.setTextColor(ViewUtils.getAccentColor(getContext()));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				textView.setPadding(0, padding2, 0, padding2);
				textView.setBackgroundColor(0xFEFFFFFF);
				textView.setGravity(Gravity.CENTER_HORIZONTAL);
				// Privacy reports its label and then calls onCancel on the listener before the
				// dialog closes.
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							System.out.println("Authlog: 09 here in INTENT_SUPPORT");
							listener.onCodeSelected(9999, "|loginServicesPrivacy");
							listener.onCancel();
						}
						System.out.println("LoginServicesDialog." +
								"this.dismiss()");
						LoginServicesDialog.this.dismiss();
					}
				});
				layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams3.topMargin = margin;
				layoutParams3.bottomMargin = margin;
				layoutParams3.leftMargin = margin;
				layoutParams3.rightMargin = margin;
				// Example: bools = {false, true, false, true} has no support row, so privacy
				// anchors to register.
				if (bools[2]) {
					layoutParams3.addRule(RelativeLayout.BELOW,  ViewIds.supportId);
					System.out.println("bools[2].01");
				} else {
					if (bools[3]) {
						layoutParams3.addRule(RelativeLayout.BELOW,  ViewIds.registerId);
						System.out.println("bools[2].02");
					} else {
						if (userIsLoggedIn) {
							System.out.println("bools[2].03");
							layoutParams3.addRule(RelativeLayout.BELOW,  ViewIds.accountId);
						} else {
							System.out.println("bools[2].04");
							layoutParams3.addRule(RelativeLayout.BELOW,  ViewIds.messageId);
						}
					}
				}
				textView.setLayoutParams(layoutParams3);
				mainLayout.addView(textView);
			}
			if (bools[0]) {
				textView = new TextView(getContext());
				textView.setId(ViewIds.manualId);
				textView.setText(AppUtils.getString2(getContext(), StringIds.manualLabel));
				textView.setTextColor(ViewUtils.getAccentColor(getContext()));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				textView.setPadding(0, padding2, 0, padding2);
				textView.setBackgroundColor(0xFEFFFFFF);
				textView.setGravity(Gravity.CENTER_HORIZONTAL);
				// Manual calls onSelected(55) before onCodeSelected, the reverse of the order used
				// by the other rows.
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							System.out.println("Authlog: 05 here in INTENT_SUPPORT");
							listener.onSelected(55);
							listener.onCodeSelected(9999, "|loginServicesManual");
						}
						LoginServicesDialog.this.dismiss();
					}
				});
				layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams3.topMargin = margin;
				layoutParams3.bottomMargin = margin;
				layoutParams3.leftMargin = margin;
				layoutParams3.rightMargin = margin;
				// Manual sits below privacy if that row is shown, else support, else register,
				// else account or message.
				if (bools[1]) {
					layoutParams3.addRule(RelativeLayout.BELOW,  ViewIds.privacyId);
				} else if (bools[2]) {
					layoutParams3.addRule(RelativeLayout.BELOW,  ViewIds.supportId);
				} else if (bools[3]) {
					layoutParams3.addRule(RelativeLayout.BELOW,  ViewIds.registerId);
				} else {
					if (userIsLoggedIn) {
						layoutParams3.addRule(RelativeLayout.BELOW,  ViewIds.accountId);
					} else {
						layoutParams3.addRule(RelativeLayout.BELOW,  ViewIds.messageId);
					}
				}
				textView.setLayoutParams(layoutParams3);
				mainLayout.addView(textView);
			}
		}

		textView = new TextView(getContext());
		textView.setBackgroundColor(0xFEFFFFFF);
		textView.setId(ViewIds.cancelId);
		textView.setText(AppUtils.getString2(getContext(), StringIds.cancelLabel));
		textView.setTextColor(ViewUtils.getAccentColor(getContext()));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setPadding(0, padding2, 0, padding2);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		// Cancel only reports its label, then dismisses whether or not a listener exists.
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("Authlog: 06 here in INTENT_SUPPORT");
				if (listener != null) {
					listener.onCodeSelected(9999, "|loginServicesCancel");
				}
				LoginServicesDialog.this.dismiss();
			}
		});

		layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams3.topMargin = margin;
		layoutParams3.bottomMargin = margin;
		layoutParams3.leftMargin = margin;
		layoutParams3.rightMargin = margin;
		// A null array, or one shorter than 4, goes straight to the account or message anchor,
		// matching the guard above that skips all optional rows in that case.
		if (bools == null || bools.length < 4) {
			if (userIsLoggedIn) {
				layoutParams3.addRule(RelativeLayout.BELOW,  ViewIds.accountId);
			} else {
				layoutParams3.addRule(RelativeLayout.BELOW,  ViewIds.messageId);
			}
		} else {
			// Cancel always comes last and anchors to the lowest optional row shown. Example:
			// bools = {false, false, true, false} with a logged-out user puts support below
			// message and cancel below support.
			if (bools[0]) {
				layoutParams3.addRule(RelativeLayout.BELOW,  ViewIds.manualId);
			} else if (bools[1]) {
				layoutParams3.addRule(RelativeLayout.BELOW,  ViewIds.privacyId);
			} else if (bools[2]) {
				layoutParams3.addRule(RelativeLayout.BELOW,  ViewIds.supportId);
			} else if (bools[3]) {
				layoutParams3.addRule(RelativeLayout.BELOW,  ViewIds.registerId);
			} else {
				if (userIsLoggedIn) {
					layoutParams3.addRule(RelativeLayout.BELOW,  ViewIds.accountId);
				} else {
					layoutParams3.addRule(RelativeLayout.BELOW,  ViewIds.messageId);
				}
			}
		}

		textView.setLayoutParams(layoutParams3);
		mainLayout.addView(textView);

		// The full-screen container gives the panel's bottom and center rules a parent to act in,
		// and the slide-up animation is started on it before setContentView.
		RelativeLayout container = new RelativeLayout(getContext());
		container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		container.addView(mainLayout);
		container.startAnimation(ViewUtils.createSlideUpAnimation(getContext(), displayMetrics, new int[] { 500, 0, 0 }));
		setContentView(container);
	}

	/**
	 * The public entry point uses the light device-default theme, and bools picks which optional
	 * rows appear, indexed as in the private constructor.
	 */
	public LoginServicesDialog(Context context, boolean[] bools) {
		this(context, android.R.style.Theme_DeviceDefault_Light, bools);
	}
}
