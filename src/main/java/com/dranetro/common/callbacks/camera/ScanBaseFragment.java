/*
 * Shared lifecycle handling for camera-preview screens: the activity is locked to landscape while
 * the fragment is active, surface callbacks track whether the preview surface exists, and the
 * alertsEnabled flag gates dialogs (onResume sets it, onPause clears it). The camera permission
 * flow runs from showAlertDialog's positive button through requestCameraPermission to
 * onRequestPermissionsResult, which reduces the grant arrays to one boolean for the
 * updateUiWithPermissionResult hook. The ID input dialog hands non-blank text to onIdSubmitted,
 * which forwards it to the host's TerminalListener. onPause dismisses both dialogs and calls
 * releaseResources, which also releases and nulls scanner, so scanner is null after every pause.
 */
package com.dranetro.common.callbacks.camera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.widget.TextView;

import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.camera.CameraPreviewHolder;
import com.dranetro.common.terminal.handler.TerminalRequests.TerminalListener;
import com.dranetro.common.debug.ActivityNavigator;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.dialog.MessageDialogBuilder;
import com.dranetro.common.dialog.TextInputDialog2;

/**
 * Base fragment for screens that show a camera preview surface.
 */
public class ScanBaseFragment extends BaseFragment
	implements SurfaceHolder.Callback {
	/**
	 * Released and set to null by releaseResources, so any code using it has to check for null
	 * first.
	 */
	protected CameraPreviewHolder scanner = null;
	/**
	 * Private, so only showIdInputDialog creates it and only onPause dismisses it; a non-null
	 * instance that is still showing blocks a second dialog.
	 */
	private TextInputDialog2 inputDialog = null;
	protected AlertDialog alertDialog = null;
	protected NavigationListener host = null;
	protected TerminalListener listener = null;

	/**
	 * Whether alerts and input dialogs may still be shown.
	 */
	protected boolean alertsEnabled = true;
	/**
	 * Either input dialog button sets this back to true; nothing in this class sets it to false.
	 */
	protected boolean inputAllowed = true;

	/**
	 * True while the camera preview surface exists.
	 */
	protected boolean surfaceReady = false;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Both casts require the host context to implement NavigationListener and
		// TerminalListener; otherwise attaching fails with ClassCastException.
		host = (NavigationListener)(context);
		listener = (TerminalListener)(context);
	}

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onAttach has already run, so getActivity is available; the lock is applied again in
		// onResume because onPause releases it.
		setOrientationLocked(true);
	}

	@Override
	public void onResume () {
		super.onResume();
		setOrientationLocked(true);
		// Dialogs are enabled again here, so showAlertDialog, showIdInputDialog and
		// requestCameraPermission do nothing between onPause and the next onResume.
		alertsEnabled = true;
	}

	@Override
	public void onPause () {
		AppLogger.getInstance().i("SMFG", "onPause --- START");
		setOrientationLocked(false);
		// Cleared before the teardown, so any later call to the show methods or to
		// requestCameraPermission returns without showing anything.
		alertsEnabled = false;

		if (inputDialog != null) {
			if (inputDialog.isShowing()) {
				inputDialog.dismiss();
			}
			// Set to null so that showIdInputDialog builds a fresh dialog after the next resume.
			inputDialog = null;
		}
		releaseResources();
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       String[] permissions, int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// 6868 is the camera permission request code
		if (requestCode == 6868) {
			AppLogger.getInstance().i("SMFG", "onRequestPermissionsResult --- START " + 56789);

			boolean found = false;

			// Grants are matched only when both arrays line up index by index; if the lengths
			// differ, found stays false and a denial is reported.
			if (permissions.length == grantResults.length) {
				for (int i = 0; i < permissions.length; ++i) {
					// A null entry returns without calling updateUiWithPermissionResult at all,
					// whereas a denial reports false.
					if (permissions[i] == null) {
						return;
					} else if ("android.permission.CAMERA".equals(permissions[i])
						&& grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						found = true;
					}
				}
			}

			// For example, permissions {CAMERA} with grantResults {PERMISSION_GRANTED} reports
			// true, while {CAMERA} with {PERMISSION_DENIED}, or two empty arrays, reports false.
			updateUiWithPermissionResult(found);
		}
	}

	/**
	 * Locks the activity to landscape orientation, or releases the lock.
	 * @param isOn true to lock
	 */
	protected void setOrientationLocked (boolean isOn) {
		if (getActivity() != null) {
			if (isOn) {
				// The orientation is requested only when it differs from landscape, so a repeated
				// lock makes no new request.
				if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			} else {
				// Unlocking sets UNSPECIFIED, not whatever orientation the activity had requested
				// before the lock.
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
		}
	}

	/**
	 * Shows an alert whose positive button requests camera permission.
	 */
	protected void showAlertDialog() {
		AppLogger.getInstance().i("SMFG", "alertUser --- START");

		// An alert already on screen is dismissed first, even when alerts are disabled, so this
		// method never leaves two of its own alerts showing.
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}

		if (alertsEnabled) {
			MessageDialogBuilder builder = new MessageDialogBuilder(getActivity(), 45);

			builder
				.setPositiveButton(AppUtils.getString2(getActivity(), StringIds.requestPermission),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							requestCameraPermission();
						}
					});
			builder
				.setNegativeButton(AppUtils.getString2(getActivity(), StringIds.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Cancelling the permission request leaves the screen through the
							// fragment's back handling.
							onBackPressed();
						}
					});

			// The dialog is kept so that releaseResources and the next call here can dismiss it.
			alertDialog = builder.show();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		surfaceReady = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		surfaceReady = false;
	}

	/**
	 * Dismisses the alert and releases the camera preview holder.
	 */
	protected void releaseResources() {
		if (alertDialog != null) {
			if (alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
			alertDialog = null;
		}

		// The holder is released once and then set to null, so a second call does nothing to it.
		if (scanner != null) {
			scanner.release();
			scanner = null;
		}
		// The flag is cleared here as well as in surfaceDestroyed, so it reads false after a
		// release whichever of the two happens first.
		surfaceReady = false;
	}

	/**
	 * Passes an entered ID on to the terminal listener.
	 */
	protected void onIdSubmitted(String idText) {
		AppLogger.getInstance().i("SMFG", "onClick - id:" + idText);

		// When the fragment is detached from its activity, the ID is logged but not forwarded.
		if (getActivity() == null) return;

		if (listener != null) {
			listener.onMessage(idText);
		}
	}

	protected void showIdInputDialog(String strHint) {

		// No dialog is shown while the fragment is detached or paused.
		if (getActivity() == null || !alertsEnabled) return;

		// If a dialog is already showing it is kept, so repeated calls don't stack dialogs.
		if (inputDialog != null && inputDialog.isShowing()) return;

		inputDialog = new TextInputDialog2(getActivity(), strHint);

		inputDialog.setButton(AlertDialog.BUTTON_POSITIVE, AppUtils.getString2(getActivity(), StringIds.submit),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (dialog instanceof TextInputDialog2) {

						String strText = ((TextInputDialog2)(dialog))
							.getInputText();

						// Whitespace-only input is ignored: the dialog still closes and
						// inputAllowed is reset, but nothing is submitted and the screen stays
						// where it is.
						if (strText != null && !"".equals(strText.trim())) {
							// The untrimmed text is submitted; trimming is used only for the blank
							// check.
							onIdSubmitted(strText);
							if (getActivity() != null) {
								handleBack();
							}
						}

					}

					inputAllowed = true;

					dialog.dismiss();
				}
			}
		);

		inputDialog.setButton(AlertDialog.BUTTON_NEGATIVE, AppUtils.getString2(getActivity(), StringIds.cancel),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancel always closes the dialog, and it also navigates back while the
					// fragment is attached.
					dialog.dismiss();
					if (getActivity() != null) {
						handleBack();
					}
					inputAllowed = true;
				}
			}
		);

		inputDialog.show();
	}

	protected void requestCameraPermission() {
		if (alertsEnabled) {
			if (getActivity() != null) {
				// The same request code is checked in onRequestPermissionsResult, so the result
				// comes back through that method.
				ActivityNavigator.requestCameraPermission(getActivity(), 6868);
			}
		}
	}


	protected void updateTerminalMode(boolean isOn) {
		AppLogger.getInstance().i("SMFG", "updateTerminalMode ---- START" + ", bOn:" + isOn);

		if (getActivity() == null) return;

		// The label is looked up in the activity, not in this fragment's view; if it is missing or
		// is not a TextView, nothing changes.
		if (getActivity().findViewById(ViewIds.terminalModeText) != null) {
			if (getActivity().findViewById(ViewIds.terminalModeText) instanceof TextView) {

				TextView txtMode = (TextView) getActivity().findViewById(ViewIds.terminalModeText);

				// When on, the label shows the terminal-mode string followed by a period; when
				// off, it is cleared to empty text.
				txtMode.setText(isOn ? AppUtils.getString2(getActivity(), StringIds.terminalMode) + ".":"");
			}
		}
	}

	/**
	 * By default this only logs the result; subclasses can override it to react to the result
	 * produced by onRequestPermissionsResult.
	 */
	protected void updateUiWithPermissionResult(boolean isGranted) {
		AppLogger.getInstance().i("SMFG", "updateUiWithPermissionResult --- granted:" + isGranted);
	}
}
