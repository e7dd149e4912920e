/*
 * Builds a notice panel with two icons and a bold line stating how many jobs were found at how
 * many positions. Both counts and an optional panel height come from the fragment arguments. About
 * two seconds after each resume, a Timer task moves to the UI thread and calls the host's
 * isNavigationAllowed with "JobsNoticeFG". The call is skipped when the fragment has been paused
 * in the meantime. The paused flag is set by the lifecycle methods and read both by the timer
 * thread and by the UI runnable. The host is taken from the attaching context.
 */
package com.dranetro.common.login.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.DrawableIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.callbacks.JobBrowserCallbacks;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.ColorRes;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

import java.util.Timer;
import java.util.TimerTask;

public class JobsNoticeFragment extends BaseFragment {
	
	/**
	 * Set in onPause and cleared in onResume. The scheduled task and its UI runnable both check
	 * it, so a pause within the two-second delay suppresses the host call.
	 */
	private boolean paused = false;
	/**
	 * Created on the first resume and then reused, so each resume schedules one more one-shot task
	 * on the same timer.
	 */
	private Timer timer = null;
	
	protected JobBrowserCallbacks host = null;
	
	@Override
	public void onPause() {
		paused = true;
		
		// The timer is cancelled only while the activity is finishing; an ordinary pause leaves
		// pending tasks to be stopped by the paused flag.
		if (getActivity() != null && getActivity().isFinishing()) {
			if (timer != null) {
				timer.cancel();
				timer.purge();
			}
		}
		
		super.onPause();
	}
	
	@Override
	public void onResume() {
		paused = false;
		
		if (timer == null) timer = new Timer();
		
		// Schedules a single run, not a repeating one, 2000 ms after this resume.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (paused) return;
				// Runs on the timer's background thread, so the fragment may already be detached,
				// and any UI work has to go through runOnUiThread.
				if (getActivity() == null) return;
				
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Checked again because a pause can happen between posting this runnable
						// and running it.
						if (paused) return;
						
						// The boolean result is ignored; the call is made only for its effect on
						// the host.
						if (host != null) host.isNavigationAllowed("JobsNoticeFG");
					}
				});
			}
		}, 2000);
		
		super.onResume();
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		
		// Throws ClassCastException when the attaching context does not implement
		// JobBrowserCallbacks.
		host = (JobBrowserCallbacks)context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Missing arguments or missing keys give 0 for all three values.
		int jobCount = getArguments() != null ?	getArguments().getInt("jobsCount", 0) : 0;
		int pinCount = getArguments() != null ? getArguments().getInt("positions", 0) : 0;
		int height = getArguments() != null ? getArguments().getInt("disclaimerHeight", 0) : 0;
		
		ImageView ivLeft = ViewFactory2.createImageView(getActivity(), ViewIds.notice_icon, DrawableIds.notice_left, 0,
				"",	ViewFactory2.createHorizontalMarginParams(), null);
		
		
		ImageView ivRight = ViewFactory2.createImageView(getActivity(), 0, DrawableIds.notice_right, ViewUtils.getAccentColor(getActivity()),
				"",	ViewFactory2.createHorizontalMarginParams(), null);
		

		RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// The label is top-aligned with the left icon (id notice_icon), sits to its right and
		// stretches to the parent's right edge. A 20-unit margin, scaled by the stored density,
		// keeps it off that edge.
		layParams.addRule(RelativeLayout.ALIGN_TOP, ViewIds.notice_icon);
		layParams.addRule(RelativeLayout.RIGHT_OF, ViewIds.notice_icon);
		layParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layParams.rightMargin = ViewUtils.scaleDimension(20, AppSettings.getInstance().getDensity());
		
		TextView label = new TextView(getActivity());
		label.setLayoutParams(layParams);
		label.setTextColor(ViewUtils.getAccentColor(getActivity()));
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
		Typeface tf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		label.setTypeface(tf);
		// For example, jobCount 12 and pinCount 4 give the prefix text, " 12 ", the middle text, "
		// 4 " and the suffix text.
		label.setText(AppUtils.getString2(getActivity(), StringIds.notice_prefix) + " " + jobCount + " " + AppUtils.getString2(getActivity(), StringIds.notice_middle) + " "
				+ pinCount + " " + AppUtils.getString2(getActivity(), StringIds.notice_suffix));
		
		RelativeLayout.LayoutParams laySeparatorParams = null;
		
		// A passed height above 50 px is used as is, for example 300 gives 300. Otherwise the
		// panel takes a quarter of the screen height, so 1920 px gives 480. When display metrics
		// are unavailable, it wraps its content.
		if (height > 50) {
			laySeparatorParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					height);
		} else {
			DisplayMetrics displayMetrics = DeviceUtils.getDisplayMetrics(getActivity());
			
			if (displayMetrics != null && displayMetrics.heightPixels > 0 && displayMetrics.widthPixels > 0) {
				laySeparatorParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						displayMetrics.heightPixels / 4);
			} else {
				laySeparatorParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
		
		RelativeLayout relMain = new RelativeLayout(getActivity()) {
			@Override
			public boolean performClick() {
				return super.performClick();
			}
		};
		relMain.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.main_background));
		relMain.setLayoutParams(laySeparatorParams);
		
		
		
		relMain.addView(ivLeft);
		relMain.addView(ivRight);
		relMain.addView(label);
		relMain.setTag("JobsNoticeFG");
		
		relMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppLogger.getInstance().log("JNFG", "onClick --- relMain");
			}
		});
		
		// Every touch event, including down, move and up, calls performClick and returns its
		// result. A single tap can therefore fire the click listener more than once, and the event
		// counts as consumed whenever a click listener ran.
		relMain.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return v.performClick();
			}
		});
		
		return relMain;
	}

}
