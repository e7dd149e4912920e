/*
 * Base activity for fragment screens that ties the activity lifecycle to a LifecycleState tracker
 * and to opening and closing DatabaseFacade. It also implements the listener callbacks for
 * progress, message, session-end and maintenance dialogs. Dialog and fragment operations first
 * check isStateInvalid, so they do nothing once the activity is finishing or the tracker reports a
 * terminal state. onStart opens the database and records a state. onPause and onStop close it, and
 * onStop (or onPause while finishing) calls endSession, which dismisses every held dialog. Trace
 * entries from onResult, onStateChanged and onLowMemory are saved by DownloadRunner on a new
 * background thread per call.
 */
package com.dranetro.common.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.response2.BaseResponse;

import com.dranetro.common.StringIds;
import com.dranetro.common.TransitionAnimations;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.callbacks.PagingListener;
import com.dranetro.common.database.DatabaseFacade;
import com.dranetro.common.menu2.CompletionListener;
import com.dranetro.common.menu2.ResultCallback;
import com.dranetro.common.loader.SessionManager;
import com.dranetro.common.history.DownloadRunner;
import com.dranetro.common.history.DownloadTask;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.debug.LifecycleState;
import com.dranetro.common.debug.SearchStateListener;
import com.dranetro.common.dialog.MessageDialogBuilder;
import com.dranetro.common.dialog2.FlipProgressDialog;
import com.dranetro.common.dialog2.MaintenanceDialog;
import com.dranetro.common.ui.views.ViewFactory2;

/**
 * FragmentActivity subclass which handles Callback methods with minimal implementation
 * Subclasses may override onCreate(Bundle)
 */
public class BaseFragmentActivity extends FragmentActivity implements CompletionListener, ResultCallback, NavigationListener,
		SearchStateListener, PagingListener {

	/** Records a trace entry on a background thread */
	private void genTrace(final boolean persistRequest, final boolean saveFragmentTrace, final String redirectUrl) {
		AppLogger.getInstance().info("BFA", "genTrace - " + ((saveFragmentTrace) ? "saveFragmentTrace" : "addLogTrace") + " --- START --- " + redirectUrl);
		// The task is built on the calling thread from redirectUrl and persistRequest;
		// saveFragmentTrace only picks the label in the log line.
		final DownloadTask task = new DownloadTask(redirectUrl, persistRequest);
		// No reference to the thread is kept, so the caller returns at once and the save runs off
		// the UI thread.
		final Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// Checked inside run because the activity may be gone by the time the thread
				// starts.
				if (isContextMissing()) {
					return;
				}
				DownloadRunner runner = new DownloadRunner(getApplicationContext(), task);
				runner.save();
			}
		});
		t.start();
	}

	/** Set to false once endSession runs */
	protected boolean active = true;
	protected AlertDialog stopSessionDialog = null;
	protected AlertDialog warningDialog = null;
	public AlertDialog infoDialog = null;
	protected FlipProgressDialog progressDialog = null;
	protected boolean enabled = true;

	protected LifecycleState lifecycleState = null;

	public boolean[] taskStates = {false, false, false, false, false, false};

	public Handler handler = new Handler();

	@Override
	public boolean isNavigationAllowed(String fragmentTag) {
		// Despite its name this removes the tagged fragment and returns true; a null or blank tag
		// or no matching fragment returns false. The commit is scheduled, not run immediately.
		if ((fragmentTag != null && !"".equals(fragmentTag.trim())) && getSupportFragmentManager().findFragmentByTag(fragmentTag) != null) {
			Fragment frag = getSupportFragmentManager().findFragmentByTag(fragmentTag);
			if (frag != null) {
				getSupportFragmentManager().beginTransaction().remove(frag).commit();
			}
			return true;
		} else {
			return false;
		}
	}

	/** Shows the 401 message dialog and finishes with result 10010 once confirmed */
	@Override
	public void onNavigationReset() {
		AppLogger.getInstance().trace("BaseFA", "stopSession --- START");
		if (isStateInvalid()) {
			return;
		}
		// Closes any earlier session dialog so only one is ever shown.
		dismissDialog(stopSessionDialog);

		AlertDialog.Builder builder = new MessageDialogBuilder(this, 401);
		// Not cancelable, so the button is the only way out: it clears SessionManager, sets result
		// 10010 and finishes the activity.
		builder.setCancelable(false);
		builder.setPositiveButton(AppUtils.getString2(this, StringIds.sessionDialogButton),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					SessionManager.getInstance().clear();
					BaseFragmentActivity.this.setResult(10010, new Intent());
					BaseFragmentActivity.this.finish();
				}
		});
		stopSessionDialog = builder.show();
	}

	public boolean hasModule(String tag) {
		AppLogger.getInstance().info("BaseFA", "hasModule --- START, strTag:" + ((tag != null) ? tag : ""));
		Fragment frag = getSupportFragmentManager().findFragmentByTag(tag);
		// True only when the tag is non-blank and a fragment with that tag is attached to the
		// manager.
		return ((tag != null && !"".equals(tag.trim()) && frag != null));
	}

	@Override
	public void onStateChanged(String state) {
		// State changes are traced with persistRequest set to true.
		genTrace(true, true, state);
	}

	@Override
	public void onNavigationRequested(String tag, String message, boolean... extras) {
		// Runs before the state guard, so the endSession trace is recorded even when no dialog can
		// be shown.
		onResult(true, "|endSession");
		if (isStateInvalid()) {
			return;
		}
		boolean canDismiss = false;
		boolean hasWarning = false;
		// Only true entries are copied; a missing or false entry leaves the default false. For
		// example, extras {true} gives canDismiss true and hasWarning false.
		if (extras != null && extras.length > 0 && extras[0]) {
			canDismiss = extras[0];
		}
		if (extras != null && extras.length > 1 && extras[1]) {
			hasWarning = extras[1];
		}
		Dialog d = null;
		// A null message is passed on as an empty string.
		d = new MaintenanceDialog(this, tag, ((message != null) ? message : ""), canDismiss, hasWarning);
		d.show();
	}

	/**
	 * Shows or updates the progress dialog, or dismisses it when startProgress is false
	 **/
	@Override
	public void onCompleted(boolean startProgress, boolean cancelable, String message) {
		AppLogger.getInstance().trace("BaseFA", "onNotifySessionState --- RUN");
		if (isStateInvalid()) {
			return;
		}
		if (startProgress) {
			// Three cases. With no dialog, one is created with the message if it is non-blank,
			// otherwise without one, and then shown. A hidden dialog gets the new message and is
			// shown again. A visible dialog only has its text replaced. The cancelable flag takes
			// effect only when the dialog is created.
			if (progressDialog == null) {
				if (message != null && !"".equals(message.trim())) {
					progressDialog = new FlipProgressDialog(this, cancelable, true, message);
				} else {
					progressDialog = new FlipProgressDialog(this, cancelable, true);
				}
			} else if (progressDialog != null && !progressDialog.isShowing()) {
				if (message != null) {
					progressDialog.setMessage(message);
				}
			} else {
				// Any non-null message, even "", replaces the text of the visible dialog;
				// returning here avoids calling show twice.
				if (message != null) {
					progressDialog.setMessage(message);
				}
				return;
			}
			progressDialog.show();
		} else {
			dismissDialog(progressDialog);
		}
	}

	@Override
	public void onCancelled() {
		AppLogger.getInstance().info("BaseFA", "clearProgressUI --- START");
		// Cancelling means dismissing the progress dialog through the stop branch of onCompleted.
		onCompleted(false, false, "");
	}

	@Override
	public void onNavigationItemSelected(String string, int caseId) { }

	@Override
	public void onNavigationExtras(int navType, Bundle extras) { }

	@Override
	public void onPageReset(int pageNumber) { }

	public void addFragment(int idContainer, Fragment f, String strTag, boolean... options) {
		boolean anim = false;
		boolean forward = false;

		// options[0] enables animations and options[1] picks the forward pair over the back pair;
		// missing entries default to false.
		if (options != null && options.length > 0 && options[0]) {
			anim = options[0];
		}
		if (options != null && options.length > 1 && options[1]) {
			forward = options[1];
		}

		AppLogger.getInstance().info("BaseFA", "addFragment --- START");
		// A null fragment, a blank tag or an invalid state returns without any transaction.
		if (f == null || strTag == null || "".equals(strTag.trim())) {
			return;
		}

		if (isStateInvalid()) {
			return;
		}

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (anim) {
			int enter = (forward) ? TransitionAnimations.ENTER_FORWARD : TransitionAnimations.ENTER_BACK;
			int exit = (forward) ? TransitionAnimations.EXIT_FORWARD : TransitionAnimations.EXIT_BACK;
			// The same enter and exit pair is also used for pop transitions.
			ft.setCustomAnimations(enter, exit, enter, exit);
		}
		AppLogger.getInstance().info("BaseFA", "addFragment --- adding:" + strTag);
		// add keeps any fragments already in the container, including one with the same tag.
		ft.add(idContainer, f, strTag);
		ft.commit();
	}

	@Override
	public void onPageChanged(int state) {
		AppLogger.getInstance().debug("SA", "onSupportUpdateProgressUI --- START");
		Runnable r = null;
		// State 1 shows the progress dialog and 0 hides it; any other value posts nothing. Posting
		// through runOnUiThread lets background threads call this.
		if (state == 1) {
			r = new Runnable() {
				@Override
				public void run() {
					onCompleted(true, false, "");
				}
			};
		} else if (state == 0) {
			r = new Runnable() {
				@Override
				public void run() {
					onCancelled();
				}
			};
		}
		if (r != null) {
			runOnUiThread(r);
		}
	}

	/**
	 * Shows a message dialog for the given message id, replacing the previous one
	 */
	protected void showMessageDialog(int idMsg) {
		if (isStateInvalid()) {
			return;
		}

		dismissDialog(infoDialog);

		// The builder's returned dialog is kept so the next call can dismiss it.
		infoDialog = new MessageDialogBuilder(this, idMsg).show();
	}

	/**
	 * @param state state
	 */
	public void endSession(int state) {
		// Called by onStop with 9 and by onPause with 10 when finishing; after it runs, active
		// stays false.
		DatabaseFacade.close();
		updateLifecycleState(state);
		dismissDialog(warningDialog);
		dismissDialog(stopSessionDialog);
		dismissDialog(progressDialog);
		dismissDialog(infoDialog);
		active = false;
	}

	public void dismissDialog(Dialog d) {
		dismissOrCancel(false, d);
	}

	public void dismissOrCancel(boolean cancel, Dialog d) {
		// Null or hidden dialogs are skipped; cancel also fires the dialog's cancel listener,
		// while dismiss does not.
		if (d != null && d.isShowing()) {
			if (cancel) {
				d.cancel();
			} else {
				d.dismiss();
			}
		}
	}

	/**
	 * Use if ImageView dimensions match content or if parent view is RelativeLayout
	 * @return image view centered in its RelativeLayout parent
	 */
	protected ImageView createCenteredImage(int imgId) {
		// Wrap-content size plus both centering rules put the image in the middle of a
		// RelativeLayout parent.
		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mainParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		mainParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		return ViewFactory2.createBannerImage(this, imgId, mainParams);
	}

	public boolean isContextMissing() {
		return (getApplicationContext() == null);
	}

	@Override
	public void onResult(boolean display, String result) {
		// display is forwarded as persistRequest; these traces use the addLogTrace path.
		genTrace(display, false, result);
	}

	/**
	 * Removes the fragments with the given tags
	 * @param fragmentTags fragment tags
	 */
	protected void removeFragments(String[] fragmentTags) {
		if (isStateInvalid()) {
			return;
		}
		AppLogger.getInstance().info("BaseFA", "onDismiss --- START");
		// Each non-blank tag is removed in its own transaction through isNavigationAllowed; the
		// returned flags are ignored.
		if (fragmentTags != null && fragmentTags.length > 0) {
			for (String strTag : fragmentTags) {
				if (strTag != null && !"".equals(strTag.trim())) {
					isNavigationAllowed(strTag);
				}
			}
		}
	}

	/**
	 * Stores the display density (at least 1) in AppSettings
	 */
	protected void queryDisplayConfiguration() {
		DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(this);
		AppLogger.getInstance().info("BaseFA", "queryDisplayConfiguration --- START metrics:" + metrics.toString());

		float density = metrics.density;
		// Densities at or below 1 are stored as 1, so 0.75 becomes 1 while 2.0 stays 2.0.
		AppSettings.getInstance().setDensity(((density > 1.0f) ? density : 1));
	}

	public boolean isStateInvalid() {
		// Before the first updateLifecycleState call the tracker is null, so only isFinishing
		// counts.
		return (isFinishing() || (lifecycleState != null && lifecycleState.isTerminalState()));
	}

	/**
	 * @param strTag fragment tag
	 */
	protected void detachFragment(String strTag) {
		if (strTag != null && !"".equals(strTag.trim())) {
			if (isStateInvalid()) {
				return;
			}
			Fragment frag = getSupportFragmentManager().findFragmentByTag(strTag);
			if (frag != null) {
				// Detaching keeps the fragment in the manager for a later attach, unlike
				// isNavigationAllowed, which removes it.
				getSupportFragmentManager().beginTransaction().detach(frag).commit();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Hides the platform action bar when the theme provides one.
		if (getActionBar() != null) {
			getActionBar().hide();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onStop() {
		AppLogger.getInstance().info("BaseFA", "onStop");
		// The database is closed here and again inside endSession.
		DatabaseFacade.close();
		endSession(9);
		super.onStop();
	}

	@Override
	protected void onStart() {
		AppLogger.getInstance().info("BaseFA", "onStart");
		// The database is opened and the state recorded before super.onStart dispatches start to
		// the fragments.
		DatabaseFacade.openDatabase(this);
		updateLifecycleState(3);
		super.onStart();
	}

	/**
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 * @param outState outState
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		AppLogger.getInstance().info("BaseFA", "onSaveInstanceState");
		updateLifecycleState(11);
		// The same value goes to the tracker and into the saved bundle under LCE_TRACKER_STATE.
		outState.putInt("LCE_TRACKER_STATE", 11);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		AppLogger.getInstance().info("BaseFA", "onResume --- START");
		updateLifecycleState(5);
		super.onResume();
	}

	@Override
	protected void onPostResume() {
		AppLogger.getInstance().info("BaseFA", "onResume --- START");
		updateLifecycleState(6);
		super.onPostResume();
	}

	@Override
	protected void onPause() {
		AppLogger.getInstance().info("BaseFA", "onPause");
		DatabaseFacade.close();
		// Only a finishing activity ends the session here; otherwise just the tracked state
		// changes.
		if (isFinishing()) {
			endSession(10);
		} else {
			updateLifecycleState(8);
		}
		super.onPause();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		AppLogger.getInstance().info("BaseFA", "onLowMemory");
		// The low-memory event is traced with persistRequest true before a garbage collection is
		// requested.
		onResult(true, "|onLowMemory");
		System.gc();
	}

	/** Records the new lifecycle state, creating the tracker on first use */
	public void updateLifecycleState(int newState) {
		// The tracker is created lazily by the first lifecycle callback that reports a state.
		if (lifecycleState == null) {
			lifecycleState = new LifecycleState(newState);
		} else {
			lifecycleState.setState(newState);
		}
	}

	protected void updateTaskState(int idTask, boolean executing) {
		AppLogger.getInstance().info("SA", "updateTaskState --- START");
		// Writes only when the array has at least six entries and the id is in range, so idTask 6
		// or -1 is ignored.
		if (taskStates != null && taskStates.length >= 6) {
			if (idTask >= 0 && idTask < taskStates.length) {
				taskStates[idTask] = executing;
			}
		}
	}

	protected void setViewVisibility(int vId, int visibility) {
		// Ids with no view in the current layout are ignored.
		if (findViewById(vId) != null) {
			findViewById(vId).setVisibility(visibility);
		}
	}

	protected void handleResponse(BaseResponse response) {
		if (response != null && response.getHttpResponse() != null) {
			// Only a response whose HTTP code is 200 refreshes the stored session stamp; a null
			// response or any other code changes nothing.
			if (response.getHttpResponse().getResponseCode() == 200) {
				AppUtils.SessionPrefs.saveSessionStamp(this);
			}
		}
	}
}
