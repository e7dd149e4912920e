/*
 * Builds a login screen in code and passes the entered or remembered credentials to the host
 * activity. onCreateView assembles the view tree from LoginFormFactory, and onClick plus the field
 * listeners handle input. Results go out through the JobBrowserCallbacks listener, which onAttach
 * takes from the host context. onResume starts a background-image slideshow whose Timer posts each
 * change to the UI thread, and onPause stops it. The host drives later state through refreshUI,
 * completeDataEntry, advanceProgress and setProgressVisibility, and each view lookup first checks
 * that getView() is non-null because these calls can arrive before the view exists.
 */
package com.dranetro.common.login.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.AppConstants;
import com.dranetro.common.DrawableIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.callbacks.JobBrowserCallbacks;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.LoginFormFactory;
import com.dranetro.common.ui.views.ViewFactory2;

import java.util.Timer;
import java.util.TimerTask;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Resource array of slideshow images, loaded again on each start of the slideshow; null when
	 * loading failed or there is no activity.
	 */
	private TypedArray backgroundArray = null;
	private JobBrowserCallbacks listener = null;
	/**
	 * Timer driving the slideshow; a cancelled Timer cannot be reused, so startBackgroundSlideshow
	 * creates a new one each time.
	 */
	private Timer backgroundTimer = null;
	private ImageView backgroundView = null;
	/**
	 * Index of the picture to show next; -1 means the slideshow has not started, and
	 * updateBackground resets it to 0 when it falls out of range.
	 */
	private int backgroundIndex = -1;
	/**
	 * Restored from saved state in onCreateView; onPause cancels the slideshow timer only when
	 * this is 1.
	 */
	private int screenSaverMode = 1;
	/**
	 * Density passed to getDrawableForDensity so background images match the screen; onCreateView
	 * replaces it with the device value.
	 */
	private int screenDensity = DisplayMetrics.DENSITY_DEFAULT;
	/**
	 * Set in onPause and cleared in onResume; timer ticks that see it set do nothing instead of
	 * posting an update.
	 */
	private boolean paused = false;

	/**
	 * Enables or disables the submit and skip buttons; either may be missing from the tree, in
	 * which case it is skipped.
	 */
	private void setButtonsEnabled(boolean enable) {
		AppLogger.getLogger().info("LnFG", "activateButtons --- screen is visible, enable:" + enable + " --- START");
		if (getView() == null) return;
		if (getView().findViewById(ViewIds.BTN_LOGIN_SUBMIT) != null) {
			getView().findViewById(ViewIds.BTN_LOGIN_SUBMIT).setEnabled(enable);
		}
		if (getView().findViewById(ViewIds.BTN_SKIP) != null) {
			getView().findViewById(ViewIds.BTN_SKIP).setEnabled(enable);
		}
	}

	/**
	 * Sets the password field's input type and returns whether the text is now shown: 3 always
	 * shows, 4 always hides, and any other value flips the current state. Returns false when the
	 * field or view is missing.
	 */
	private boolean togglePasswordVisibility(int controlState) {
		boolean bVisible = false;
		if (getView() == null) return false;
		if (getView().findViewById(ViewIds.ET_PASSWORD) != null) {
			EditText textboxPass = (EditText) getView().findViewById(ViewIds.ET_PASSWORD);			
			switch (controlState) {
				case 3: // Show password
					textboxPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					bVisible = true;
					break;
				case 4: // Hide password
					textboxPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					bVisible = false;
					break;
				default:
					AppLogger.getLogger().info("AppLoginFG", "changeInputType --- inputType:" + textboxPass.getInputType());
					// Any current type other than the hidden-password types counts as visible and
					// is hidden; so the visible-password variation becomes TYPE_CLASS_TEXT |
					// TYPE_TEXT_VARIATION_PASSWORD, and that hidden type falls to the else branch
					// and is shown again.
					if (textboxPass.getInputType() != InputType.TYPE_TEXT_VARIATION_PASSWORD && textboxPass.getInputType() != InputType.TYPE_TEXT_VARIATION_PASSWORD && textboxPass.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
						AppLogger.getLogger().info("AppLoginFG", "changeInputType ---- TYPE_TEXT_VARIATION_PASSWORD");
						textboxPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
						bVisible = false;
					}
					else {
						AppLogger.getLogger().info("AppLoginFG", "changeInputType --- TYPE_TEXT_VARIATION_PASSWORD OR TYPE_TEXT_VARIATION_PASSWORD");
						textboxPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						bVisible = true;
					}
					break;
			}
			
		}
		return bVisible;
	}

	/**
	 * For the three listed route values in the string resource, the fragment removes itself from
	 * the activity's fragment manager; any other value leaves the screen in place.
	 */
	private void routeSsoLogin() {
		String sso = AppUtils.getString2(getActivity(), StringIds.SSO_ROUTE);
		switch (sso) {
			case "02000000-sso":
			case "19000000-sso":
			case "35000000-sso":
				getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit(); break;
			default: break;
		}
	}

	/**
	 * Blanks the given control only when it is an EditText, so passing an ImageView id does
	 * nothing.
	 */
	private void clearEditText(int control) {
		if (getView() == null) return;
		if (getView().findViewById(control) != null && getView().findViewById(control) instanceof EditText) {
			((EditText)getView().findViewById(control)).setText("");
		}
	}

	/**
	 * Collects credentials either from the saved session preferences (bRememberMe) or from the two
	 * text fields, and submits them only when both are non-empty.
	 */
	private void evaluateLoginAttempt(boolean bRememberMe, boolean bShowResult) {
		AppLogger.getLogger().info("LnFG", "evalLoginAttempt --- bRememberMe" + bRememberMe + ", bShowResult " + bShowResult + " --- START");
		String username = null;
		String password = null;
		if (bRememberMe) {
			username = AppUtils.SessionPrefs.getPrefString(getActivity(), "rme_key0");
			password = AppUtils.SessionPrefs.getPrefString(getActivity(), "rme_key1");
		} else {
			// A field missing from the tree leaves its value null, which makes the attempt invalid
			// below.
			if (getView() != null && getView().findViewById(ViewIds.ET_USERNAME) != null) {
				EditText txtCtrlUser = (EditText)getView().findViewById(ViewIds.ET_USERNAME);
				username = (txtCtrlUser.getText() != null) ? txtCtrlUser.getText().toString() : "";
				AppLogger.getLogger().info("LnFG", "evalLoginAttempt --- etUser found");
			}
			if (getView() != null && getView().findViewById(ViewIds.ET_PASSWORD) != null) {
				EditText txtCtrlPass = (EditText)getView().findViewById(ViewIds.ET_PASSWORD);
				password = (txtCtrlPass.getText() != null) ? txtCtrlPass.getText().toString() : "";
				AppLogger.getLogger().info("LnFG", "evalLoginAttempt --- etPass found");
			}
		}
		// Both values must be non-null and non-empty; for example, a username with an empty
		// password fails and nothing is sent.
		boolean isValid = (username != null && password != null && username.length() > 0 && password.length() > 0);
		if (isValid) {
			AppLogger.getLogger().info("LnFG", "evalLoginAttempt VALID entries");
			setProgressVisibility(View.VISIBLE);
			// The buttons stay disabled after submitting until the host calls refreshUI(25).
			setButtonsEnabled(false);
			// LOGIN_ROOT is the id onCreateView gives the root layout, so the keyboard is hidden
			// from the whole screen.
			if (getView() != null && getView().findViewById(ViewIds.LOGIN_ROOT) != null) { 
				DeviceUtils.hideKeyboardFromView(
						getView().findViewById(ViewIds.LOGIN_ROOT), getActivity()
				);
			}
			if (listener != null) {
				listener.onResultSelected(1, username, password);
			}
		}
		// An invalid attempt shows nothing to the user; it is only logged, and only when
		// bShowResult is set.
		if (!isValid) { 
			if (bShowResult) {
				AppLogger.getLogger().info("LnFG", "evalLoginAttempt INVALID entries");
			}
		}
	}

	/**
	 * Saves the criteria and sid strings to session preferences under those keys, then reports a
	 * result of type 1 to the listener with fixed text values instead of field contents.
	 */
	private void storeLoginCriteria(boolean bRememberMe, boolean bShowResult, String criteria, String sid) {
		AppLogger.getLogger().info("LnFG", "evalLoginAttempt --- bRememberMe" + bRememberMe + ", bShowResult " + bShowResult + " --- START");
		AppUtils.SessionPrefs.setStringPref(getActivity(), "criteria", criteria);
		AppUtils.SessionPrefs.setStringPref(getActivity(), "sid", sid);
		if (listener != null) {
			listener.onResultSelected(1, "username", "password");
		}
	}

	/**
	 * Loads the image array and picks a mode by its length: one picture is set once, two pictures
	 * are shown in turn and then stop, and three or more cycle every 5 seconds.
	 */
	private void startBackgroundSlideshow() {
		try {
			backgroundArray = (getActivity() != null) ? getActivity().getResources().obtainTypedArray(AppConstants.BACKGROUND_ARRAY) : null;
		}
		catch (Exception e) {
			e.printStackTrace();
			backgroundArray = null;
		}
		if (backgroundArray != null && backgroundArray.length() != 0) {
			switch (backgroundArray.length()) {
				case 1: {
					if (backgroundIndex == -1 || backgroundIndex >= backgroundArray.length()) backgroundIndex = 0;
					int backgroundId = backgroundArray.getIndex(backgroundIndex);
					TypedValue typedValue = new TypedValue();
					boolean found = backgroundArray.getValue(backgroundId, typedValue);
					// If the entry has no value, the view keeps whatever image it had.
					if (found) {
						try {
							ViewUtils.setBackgroundSafe(backgroundView, null);
							backgroundView.setImageDrawable(
									backgroundArray.getResources().getDrawableForDensity(
											backgroundArray.getResourceId(backgroundIndex, DrawableIds.DEFAULT_BACKGROUND), 
											this.screenDensity
									)
							);
						} catch (Resources.NotFoundException e) {
							e.printStackTrace();
							ViewUtils.setBackgroundSafe(backgroundView, null);
							backgroundView.setImageDrawable(ViewUtils.getDrawableForDensity2(getActivity(), DrawableIds.DEFAULT_BACKGROUND, 0));
						}
					}
				} break;
				case 2: { // Show the first picture, then switch once to the second.
					AppLogger.getLogger().info("LnFG", "stInVal --- length 2");
					// The picture is set at once so the screen is not blank while the timer waits
					// for its first tick.
					ViewUtils.setBackgroundSafe(backgroundView, null);
					backgroundIndex = 0;
					backgroundView.setImageDrawable(
							backgroundArray.getResources().getDrawableForDensity(
									backgroundArray.getResourceId(backgroundIndex, DrawableIds.DEFAULT_BACKGROUND), 
									this.screenDensity
							)
					);
					backgroundTimer = new Timer();
					// TimerTask runs on the Timer's own thread, so the update is posted to the
					// view to run on the UI thread. Trace: the tick at 450 ms finds index 0 and
					// shows picture 0 again, then index becomes 1; the tick at 1450 ms shows
					// picture 1, index becomes 2, and updateBackground cancels the timer.
					backgroundTimer.scheduleAtFixedRate(new TimerTask() {
						public void run() {
							if (paused) return;
							backgroundView.post(new Runnable() {
								public void run() {
									updateBackground();
								}
							});
						}
					}, 
					450, 1000);				
				} break;
				default: { // Cycle through all pictures.
					backgroundTimer = new Timer();
					// The first tick comes after 300 ms and each next one after 5 seconds; ticks
					// are skipped while paused or when there is no background view.
					backgroundTimer.scheduleAtFixedRate(new TimerTask() {
						public void run() {
							if (paused) return;
							if (backgroundView != null) {
								backgroundView.post(new Runnable() {
									public void run() {
										updateBackground();
									}
								});
							}
						}
					}, 
					300, 5000);
				} break;
			}
		}		
	}

	// Updates slide show background ImageView image.
	private void updateBackground() {
		// Shows the picture at backgroundIndex, then advances the index; runs on the UI thread via
		// the timer posts. With three pictures the order is 0, 1, 2, then the reset below wraps it
		// back to 0.
		AppLogger.getLogger().info("LnFG", "updateBackground --- start, backgroundIndex:" + backgroundIndex);
		if (backgroundArray != null && backgroundArray.getResources() != null && backgroundArray.length() != 0) {
			AppLogger.getLogger().info("LnFG", "updateBackground --- has resources");
			// RESET.
			if (backgroundIndex <= 0 || backgroundIndex >= backgroundArray.length()) {
				AppLogger.getLogger().info("LnFG", "updateBackground --- reset index");
				backgroundIndex = 0;
			}
			TypedValue typedValue = new TypedValue();
			// The image is only replaced when the array entry has a value; the index still
			// advances either way.
			if (backgroundArray.getValue(backgroundIndex, typedValue)) {
				AppLogger.getLogger().info("LnFG", "updateBackground --- getValue, backgroundIndex:" + backgroundIndex);
				try {
					if (backgroundView != null) {
						ViewUtils.setBackgroundSafe(backgroundView, null);
						// The drawable is loaded without the density used at start, so it comes at
						// the resources' own density.
						backgroundView.setImageDrawable(backgroundArray.getResources().getDrawable(backgroundArray.getResourceId(backgroundIndex, DrawableIds.DEFAULT_BACKGROUND)));
					}
				} 
				catch (Resources.NotFoundException e) {
					e.printStackTrace();
					AppLogger.getLogger().info("LnFG", "updateBackground --- not found");
					if (backgroundView != null) {
						backgroundView.setImageDrawable(ViewUtils.getDrawableForDensity2(getActivity(), DrawableIds.DEFAULT_BACKGROUND, 0));
					}
				}
			}
			// NEXT.
			backgroundIndex++;
			// With two pictures, stop after the second one has been shown.
			if (backgroundArray.length() == 2 && backgroundIndex == 2) {
				// In the two-picture mode, reaching index 2 means both pictures have been shown,
				// so the lock screen is hidden and the timer is cancelled so that no further ticks
				// run.
				updateUI(24);
				if (backgroundTimer != null) {
					backgroundTimer.cancel();
				}
			}
			AppLogger.getLogger().info("LnFG", "updateBackground --- end");
		}
	}

	/**
	 * Shows or hides a clear icon from a text count: 0 hides it (GONE), and a positive count shows
	 * it only if it was GONE, so an icon set INVISIBLE, as updateUI(22) does, stays hidden.
	 */
	private void updateClearControlUI(int viewid, int textsize) {
		AppLogger.getLogger().info("LnFG", "updateClearControlUI --- target:" + viewid + ", count:" + textsize + ", START");
		if (getView() == null) return;
		if (getView().findViewById(viewid) != null && getView().findViewById(viewid) instanceof ImageView) {
			if (textsize == 0) {
				getView().findViewById(viewid).setVisibility(View.GONE);
			} else if (getView().findViewById(viewid).getVisibility() == View.GONE) {
				getView().findViewById(viewid).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Changes the password field's visibility through togglePasswordVisibility and then tints the
	 * sign icon to match: the accent color when the text is shown, the fixed color constant when
	 * it is hidden.
	 */
	private void updateSignVisibilityUI(View v, int controlState) {
		boolean bPasswordVisible = false;
		AppLogger.getLogger().info("LnFG", "updateSignVisUI --- controlState:" + controlState + " --- START");
		if (getView() == null) return;
		Drawable accountIconDrawable = ViewUtils.getDrawableForDensity2(getActivity(), DrawableIds.SIGN_ICON, 0);
		bPasswordVisible = togglePasswordVisibility(controlState);
		if (bPasswordVisible) {
			if (accountIconDrawable != null) accountIconDrawable.setColorFilter(ViewUtils.getAccentColor(getActivity()), PorterDuff.Mode.SRC_ATOP);
		}
		else {
			if (accountIconDrawable != null) accountIconDrawable.setColorFilter(0xC7C7C7, PorterDuff.Mode.SRC_ATOP);
		}
		// Without a drawable the field's visibility has already changed, but no icon is updated.
		if (accountIconDrawable == null) return;
		// A clicked ImageView receives the icon directly; with null, as from the clear-password
		// click, the toggle view is looked up by id.
		if (v instanceof ImageView) {
			((ImageView)v).setImageDrawable(accountIconDrawable);
		}
		else if (getView().findViewById(ViewIds.IV_PASSWORD_TOGGLE) != null && getView().findViewById(ViewIds.IV_PASSWORD_TOGGLE) instanceof ImageView) {
			((ImageView)getView().findViewById(ViewIds.IV_PASSWORD_TOGGLE)).setImageDrawable(accountIconDrawable);
		}
	}

	/**
	 * Applies one UI change chosen by code: 22 replaces the form with the welcome message, 23
	 * shows the intro panel, 24 hides the lock screen, 25 and 26 enable or disable the buttons, 27
	 * may show the scan-card button, 28 sets the welcome text, 29 shows registration, 30 enables
	 * more options. Other codes do nothing.
	 */
	private void updateUI(int which) {
		AppLogger.getLogger().info("LFG", "updateUI --- which:" + which + " --- START");
		if (getView() == null) return;
		switch (which) {
			case 22: {
				// Login controls are hidden as GONE or INVISIBLE case by case; INVISIBLE views
				// keep their space in the layout, GONE views do not.
				if (getView().findViewById(ViewIds.LOGIN_LOGO) != null) {
					getView().findViewById(ViewIds.LOGIN_LOGO).setVisibility(View.GONE);
				}
				if (getView().findViewById(ViewIds.LOGIN_TITLE) != null) {
					getView().findViewById(ViewIds.LOGIN_TITLE).setVisibility(View.GONE);
				}
				if (getView().findViewById(ViewIds.USERNAME_LABEL) != null) {
					getView().findViewById(ViewIds.USERNAME_LABEL).setVisibility(View.INVISIBLE);
				}
				if (getView().findViewById(ViewIds.ET_PASSWORD) != null) {
					getView().findViewById(ViewIds.ET_PASSWORD).setVisibility(View.INVISIBLE);
				}
				if (getView().findViewById(ViewIds.ET_USERNAME) != null) {
					getView().findViewById(ViewIds.ET_USERNAME).setVisibility(View.INVISIBLE);
				}
				if (getView().findViewById(ViewIds.BTN_SKIP) != null) {
					getView().findViewById(ViewIds.BTN_SKIP).setVisibility(View.GONE);
				}
				if (getView().findViewById(ViewIds.INTRO_PANEL) != null) {
					getView().findViewById(ViewIds.INTRO_PANEL).setVisibility(View.GONE);
				}
				if (getView().findViewById(ViewIds.BTN_LOGIN_SUBMIT) != null) {
					getView().findViewById(ViewIds.BTN_LOGIN_SUBMIT).setVisibility(View.GONE);
				}
				if (getView().findViewById(ViewIds.TV_REGISTRATION) != null) {
					getView().findViewById(ViewIds.TV_REGISTRATION).setVisibility(View.GONE);
				}
				if (getView().findViewById(ViewIds.TV_MORE_OPTIONS) != null) {
					getView().findViewById(ViewIds.TV_MORE_OPTIONS).setVisibility(View.GONE);
				}
				if (getView().findViewById(ViewIds.LOGIN_HELP) != null) {
					getView().findViewById(ViewIds.LOGIN_HELP).setVisibility(View.GONE);
				}
				if (getView().findViewById(ViewIds.TV_WELCOME_MESSAGE) != null) {
					getView().findViewById(ViewIds.TV_WELCOME_MESSAGE).setVisibility(View.VISIBLE);
				}
				if (getView().findViewById(ViewIds.USERNAME_ICON) != null) {
					getView().findViewById(ViewIds.USERNAME_ICON).setVisibility(View.INVISIBLE);
				}
				if (getView().findViewById(ViewIds.IV_PASSWORD_TOGGLE) != null) {
					getView().findViewById(ViewIds.IV_PASSWORD_TOGGLE).setVisibility(View.INVISIBLE);
				}
				if (getView().findViewById(ViewIds.IV_CLEAR_USERNAME) != null) {
					getView().findViewById(ViewIds.IV_CLEAR_USERNAME).setVisibility(View.INVISIBLE);
				}
				if (getView().findViewById(ViewIds.PASSWORD_LABEL) != null) {
					getView().findViewById(ViewIds.PASSWORD_LABEL).setVisibility(View.INVISIBLE);
				}
				if (getView().findViewById(ViewIds.PASSWORD_ICON) != null) {
					getView().findViewById(ViewIds.PASSWORD_ICON).setVisibility(View.INVISIBLE);
				}
				if (getView().findViewById(ViewIds.PROGRESS_BAR) != null) {
					getView().findViewById(ViewIds.PROGRESS_BAR).setVisibility(View.INVISIBLE);
				}
				if (getView().findViewById(ViewIds.USERNAME_DIVIDER) != null) {
					getView().findViewById(ViewIds.USERNAME_DIVIDER).setVisibility(View.INVISIBLE);
				}
				if (getView().findViewById(ViewIds.PASSWORD_DIVIDER) != null) {
					getView().findViewById(ViewIds.PASSWORD_DIVIDER).setVisibility(View.INVISIBLE);
				}
				if (getView().findViewById(ViewIds.TV_WELCOME_MESSAGE) != null) {
					getView().findViewById(ViewIds.TV_WELCOME_MESSAGE).setVisibility(View.VISIBLE);
				}
			} break;
			case 23:
				if (getView().findViewById(ViewIds.INTRO_PANEL) != null) {
					getView().findViewById(ViewIds.INTRO_PANEL).setVisibility(View.VISIBLE);
				}
				break;
			case 24: {
				if (getView().findViewById(ViewIds.LOCK_SCREEN) != null) {
					getView().findViewById(ViewIds.LOCK_SCREEN).setVisibility(View.GONE);
				}
			} break;
			case 25:
				setButtonsEnabled(true);
				break;
			case 26:
				setButtonsEnabled(false);
				break;
			case 28: {
				if (getView().findViewById(ViewIds.TV_WELCOME_MESSAGE) != null) {
					TextView tvWelcomeMessage = (TextView)getView().findViewById(ViewIds.TV_WELCOME_MESSAGE);
					tvWelcomeMessage.setText(AppUtils.getString2(getActivity(), StringIds.WELCOME_MESSAGE));
				}
			} break;
			case 29: {
				// The registration link appears only when the settings enable registration;
				// otherwise it keeps whatever state the factory gave it.
				if (AppSettings.getInstance().isRegistrationEnabled() && getView().findViewById(ViewIds.TV_REGISTRATION) != null) {
					getView().findViewById(ViewIds.TV_REGISTRATION).setClickable(true);
					getView().findViewById(ViewIds.TV_REGISTRATION).setEnabled(true);
					getView().findViewById(ViewIds.TV_REGISTRATION).setVisibility(View.VISIBLE);
				}
			} break;
			case 30: {
				if (getView().findViewById(ViewIds.TV_MORE_OPTIONS) != null) {
					getView().findViewById(ViewIds.TV_MORE_OPTIONS).setClickable(true);
					getView().findViewById(ViewIds.TV_MORE_OPTIONS).setEnabled(true);
				}
			} break;
			case 27: {
				if (AppSettings.getInstance().isScanCardEnabled() && getView().findViewById(ViewIds.BTN_SCAN_CARD) != null) {
					String scid = AppUtils.SessionPrefs.getPrefString(getActivity(), "rme_key_scid");
					// && binds tighter than ||, so the button shows when either the saved scid or
					// the configured scan card number is non-blank, after trimming.
					if (scid != null && !"".equals(scid.trim()) || AppSettings.getInstance().getScanCardNumber() != null && !"".equals(AppSettings.getInstance().getScanCardNumber().trim())) {
						AppLogger.getLogger().info("LnFG", "updateUI --- LOGIN_SCANCARD");
						getView().findViewById(ViewIds.BTN_SCAN_CARD).setVisibility(View.VISIBLE);						
					}
				}
			} break;
			default: break;
		}
	}

	@Override
	public void onPause() {
		// Set before cancelling so a tick already running sees it and posts no update.
		paused = true;
		if (screenSaverMode == 1){
			// In any other mode the timer keeps running, but its ticks return early while paused
			// is set.
			if (backgroundTimer != null) backgroundTimer.cancel();
		}
		super.onPause();
	}

	@Override 
	public void onResume() {
		paused = false;
		// Starts a new slideshow on each resume, since onPause may have cancelled the previous
		// Timer; backgroundIndex keeps its value, so the cycle continues from where it stopped.
		startBackgroundSlideshow();
		if (getView() != null && getView().findViewById(ViewIds.LOGIN_CONTAINER) != null) {
			// The height is only logged; before layout it can still be 0.
			final int h = getView().findViewById(ViewIds.LOGIN_CONTAINER).getHeight();
			AppLogger.getLogger().info("LFG", "ost ---- h:" + h);
		}
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs once the view exists, so removing the fragment here happens after its view is
		// built.
		routeSsoLogin();
	}

	/**
	 * Adds 50 to the progress bar and returns the new value, or 0 when the bar is missing;
	 * ProgressBar clamps to its max, so with a max of 100 the second call returns 100 and later
	 * calls stay there.
	 */
	public int advanceProgress() {
		if (getView() != null && getView().findViewById(ViewIds.PROGRESS_BAR) != null) {
			AppLogger.getLogger().info("LFG", "checkProgress --  found progress bar");
			ProgressBar progressBar = (ProgressBar)getView().findViewById(ViewIds.PROGRESS_BAR);
			progressBar.setProgress(progressBar.getProgress() + 50);
			return progressBar.getProgress();
		}
		return 0;
	}

	/**
	 * Entry point for the host: 2 submits the remembered credentials, 1 fills the fields with them
	 * without submitting, and any other value submits what is typed.
	 */
	public void completeDataEntry(int which, boolean showResult) {
		AppLogger.getLogger().info("LnFG", "completeDataEntry --- START, which:" + which + ", bShowResult:" + showResult);
		switch (which) {
			case 2: evaluateLoginAttempt(true, showResult); break;
			case 1: { // Prefill the remembered credentials.
				if (getView() != null && getView().findViewById(ViewIds.ET_USERNAME) != null && getView().findViewById(ViewIds.ET_PASSWORD) != null) {
					String username = AppUtils.SessionPrefs.getPrefString(getActivity(), "rme_key0");
					String password = AppUtils.SessionPrefs.getPrefString(getActivity(), "rme_key1");
					((EditText)getView().findViewById(ViewIds.ET_USERNAME)).setText( username == null ? "" : username );
					((EditText)getView().findViewById(ViewIds.ET_PASSWORD)).setText( password == null ? "" : password );
					// After prefilling, the scan-card button is checked, because a saved scid may
					// now exist.
					updateUI(27);
				}
			} break;
			default: evaluateLoginAttempt(false, showResult); break;
		}
	}

	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void setProgressVisibility(int state) {
		if (getView() != null && getView().findViewById(ViewIds.PROGRESS_BAR) != null) {
			getView().findViewById(ViewIds.PROGRESS_BAR).setVisibility(state);
		}
	}

	/**
	 * Public access to updateUI; the same codes apply.
	 */
	public void refreshUI(int which) {
		updateUI(which);
	}

	// For callbacks.
	@Override
	public void onAttach(Context context){
		super.onAttach(context);
		// The host context must implement JobBrowserCallbacks, or this cast throws
		// ClassCastException when the fragment is attached.
		listener = (JobBrowserCallbacks)context;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; each branch records a trace string before acting,
		// and ids not listed do nothing.
		if (v == null) return;
		else if (v.getId() == ViewIds.BTN_LOGIN_SUBMIT) { // LOGIN Click
			AppLogger.getLogger().info("LnFG", "onClick --- btnLoginSubmit");
			addTrace("|LoginBtn Pressed");
			// Reads the typed fields, and shows nothing to the user when one of them is empty.
			evaluateLoginAttempt(false, true);
		}
		else if (v.getId() == ViewIds.BTN_SKIP) { // SKIP
			AppLogger.getLogger().info("LnFG", "onClick --- btnSkip");
			setProgressVisibility(View.VISIBLE);
			addTrace("|SkipLoginBtn Pressed");
			// A skip is reported as a result of type 0 with no credentials, and the progress bar
			// is shown while the host handles it.
			listener.onResultSelected(0, null, null);
		}
		else if (v.getId() == ViewIds.TV_REGISTRATION) { // SIGN UP
			AppLogger.getLogger().info("LnFG", "onClick --- tvRegistration");
			addTrace("|NotRegisteredYet Pressed");
			if (listener == null) return;
			listener.onContentUpdated(411, "");
		}
		else if (v.getId() == ViewIds.TV_MORE_OPTIONS) {
			AppLogger.getLogger().info("LnFG", "onClick --- tvMoreOptions");
			addTrace("|MoreOptions Pressed");
			if (listener == null) return;
			listener.onContentUpdated(100, "");
		}
		else if (v.getId() == ViewIds.BTN_SCAN_CARD) {
			addTrace("|scanCardSelected");
			if (listener == null) return;
			listener.onContentUpdated(56, "");
		}
		else if (v.getId() == ViewIds.IV_CLEAR_USERNAME) { // X - Clear USERNAME
			addTrace("|clearLoginUsername");
			clearEditText(ViewIds.ET_USERNAME);
		}
		else if (v.getId() == ViewIds.IV_PASSWORD_TOGGLE) { // Password visibility toggle
			addTrace("|showOrHideLogin");
			// Control state 2 flips the password between shown and hidden.
			updateSignVisibilityUI(v, 2);
		}
		else if (v.getId() == ViewIds.IV_CLEAR_PASSWORD) { // X - Clear PASSWORD
			addTrace("|clearLogin");
			clearEditText(ViewIds.ET_PASSWORD);
			// Clearing the password also forces it hidden (state 4) and resets the toggle icon
			// found by id.
			updateSignVisibilityUI(null, 4);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Arguments must be set before onCreate; getArguments() is used without a null check here.
		String criteria = args.getString("criteria");
		String sid = args.getString("sid");
		AppLogger.getLogger().info("LnFG", "onClick --- btnLoginSubmit");
		addTrace("|LoginBtn Pressed");
		// onCreate runs before onCreateView, so getView() is null and evaluateLoginAttempt finds
		// no fields; username and password stay null, and the call only logs.
		if (criteria == null && sid == null) {
			evaluateLoginAttempt(false, true);
		}
		else {
			// When either value is present, both are stored and the listener is told at once.
			storeLoginCriteria(false, true, criteria, sid);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(getActivity());
		screenDensity = metrics.densityDpi;
		// A reported density of 0 would make no density match, so the default of 160 dpi is used
		// instead.
		if (screenDensity == 0) screenDensity = DisplayMetrics.DENSITY_DEFAULT; // 160;

		if (savedInstanceState != null) {
			// Defaults to 1 when the key is absent, which makes onPause cancel the timer.
			screenSaverMode = savedInstanceState.getInt("screenSaverMode", 1);
		}
		else {
			screenSaverMode = 1;
		}

		// Missing arguments make every flag false.
		boolean bHideCopyright = (getArguments() != null && getArguments().getBoolean("bHideCopyright", false)) ? true : false;
		boolean bLoginHelp = (getArguments() != null && getArguments().getBoolean("bLoginHelp", false)) ? true : false;
		boolean bMenuSignIn = (getArguments() != null && getArguments().getBoolean("bMenuSignIn", false)) ? true : false;
		boolean bShowScancard = (getArguments() != null && getArguments().getBoolean("show_scancard")) ? true : false;

		LoginFormFactory formFactory = new LoginFormFactory(
				getActivity(),
				bHideCopyright, 
				bLoginHelp, 
				bMenuSignIn,
				bShowScancard
		);
		backgroundView = formFactory.createBackgroundImage();
		RelativeLayout centerLayout = formFactory.createCenteredContainer(metrics);
		RelativeLayout fieldsLayout = formFactory.createDialogContainer(metrics);

		fieldsLayout.addView(formFactory.createLogoHeader());
		// Username row: focus shows the clear icon when the field has text and hides it when focus
		// is lost, since the length stays 0 then.
		fieldsLayout.addView(formFactory.createTextFieldWithClear(this, 
				new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						int textLength = 0;
						if (hasFocus) {
							if (v == null) return;
							EditText txtCtrlUser = (EditText)v;
							textLength = (txtCtrlUser.getText() != null) ? txtCtrlUser.getText().toString().length() : 0;
						}
						updateClearControlUI(ViewIds.IV_CLEAR_USERNAME,  textLength);
					}
				},
				new TextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {
						// Nothing to do here
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						// Nothing to do here
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// count is the number of characters inserted by this edit, not the total
						// length; typing "a" passes 1 and shows the icon, a deletion passes 0 and
						// hides it.
						updateClearControlUI(ViewIds.IV_CLEAR_USERNAME,  count);
					}
				}));
		fieldsLayout.addView(formFactory.createProgressBarLayout());
		// The password row follows the same rules for the password clear icon; a null view on
		// focus counts as empty text.
		fieldsLayout.addView(formFactory.createPasswordFieldWithToggle(this,
				new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						int textLength = 0;
						if (hasFocus) {
							EditText txtCtrlPass = (EditText)v;
							textLength = (txtCtrlPass != null && txtCtrlPass.getText() != null) ? txtCtrlPass.getText().toString().length() : 0;
						}
						updateClearControlUI(ViewIds.IV_CLEAR_PASSWORD, textLength);
					}
				},
				new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Nothing to do here
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Nothing to do here
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// As in the username row, the count of inserted characters decides whether the
				// password clear icon is shown.
				updateClearControlUI(ViewIds.IV_CLEAR_PASSWORD,  count);
			}
		}
		));

		RelativeLayout buttonsLayout = formFactory.createFullWidthSection(metrics);
		buttonsLayout.addView(formFactory.createTertiaryButton(this));
		buttonsLayout.addView(formFactory.createPrimaryButton(this));
		buttonsLayout.addView(formFactory.createSecondaryButton(this));
		buttonsLayout.addView(formFactory.createLinkButton(this));

		centerLayout.addView(fieldsLayout);
		centerLayout.addView(buttonsLayout);

		// The root is created with this fragment as its click listener and receives the id that
		// evaluateLoginAttempt uses to hide the keyboard.
		RelativeLayout rl = ViewFactory2.createClickableLayoutWithTag(getActivity(), 0, this, "LoginFG");
		rl.setId(ViewIds.LOGIN_ROOT);
		rl.addView(backgroundView);
		rl.addView(centerLayout);
		rl.addView(formFactory.createCopyrightLabel());

		// The floating scan-card button is only created when the argument asks for it;
		// updateUI(27) then decides whether it is shown.
		if (bShowScancard) {
			rl.addView(formFactory.createFloatingImageButton(this));
		}

		if (getActivity() != null && getActivity().getWindow() != null) {
			// Keeps the keyboard hidden when the screen first appears instead of opening it for
			// the focused field.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}

		return rl;
	}

}
