/*
 * Builds a bottom-anchored dialog that asks whether to remember the logon, and optionally whether
 * to use biometrics, then records the answer in session preferences and reports it to the hosting
 * context. The constructor creates every row in code and chains them with RelativeLayout rules
 * keyed by view ids. Each row's click handler sends a tag string through the listener's
 * onCodeSelected, then either stores the keys via registerLogonOptions or clears or leaves the
 * stored values. The listener, the key array and the exit flag are fixed at construction and read
 * later by those handlers.
 */
package com.dranetro.common.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.ui.graphics.ViewUtils;

public class LogonOptionsDialog extends BaseDialog {
	/**
	 * Taken from the context and used by every click handler to report the choice.
	 */
	private SearchListener listener;
	/**
	 * Values to persist on acceptance; index 0, 1 and 2 map to the rme_key0, rme_key1 and
	 * rme_key_scid preferences, and extra entries are ignored.
	 */
	private String[] keys;
	/**
	 * Chooses which code onSelected receives after a non-biometric acceptance: 98 when true, 49
	 * otherwise.
	 */
	private final boolean altExit;

	/**
	 * Creates all rows, wires their click handlers and sets the content view; when
	 * isBiometricsAvailable is true an extra row is inserted between the message and the accept
	 * row.
	 */
	private LogonOptionsDialog(Context context, int themeResId, boolean isBiometricsAvailable, boolean altExit, String[] keys) {
		super(context, themeResId);
		// The context must implement SearchListener or this cast throws ClassCastException; a null
		// context gives a null listener, which the handlers check before each call.
		listener = (SearchListener)context;
		this.keys = keys;
		this.altExit = altExit;
		
		// The title feature and transparent background are set on the window before any content
		// view is attached.
		if(getWindow()!=null) {
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		DisplayMetrics dm = DeviceUtils.getDisplayMetrics(getContext());
		// One density-scaled pixel, used as the bottom margin of each row so the container's
		// border color shows through as a thin separator.
		int padding = ViewUtils.scaleDimension(1, dm.density);
		LayoutParams ll;
		TextView matchingOWTextView = new TextView(getContext());
		matchingOWTextView.setBackgroundColor(ViewUtils.getColor(getContext(), ColorRes.primary));
		matchingOWTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        matchingOWTextView.setId(ViewIds.loginOptionsTitleTextView);
		
		// The horizontal padding of 30 and bottom padding of 2 are scaled by the display density
		// from AppSettings, not by the dm density above.
		matchingOWTextView.setPadding(ViewUtils.scaleDimension(30,
						AppSettings.getDisplayInfo().getDensity()),
				0,
				ViewUtils.scaleDimension(30,
						AppSettings.getDisplayInfo().getDensity()),
				ViewUtils.scaleDimension(2,
						AppSettings.getDisplayInfo().getDensity()));
		matchingOWTextView.setTextColor(ViewUtils.getColor(getContext(), ColorRes.primaryText));
		matchingOWTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
		matchingOWTextView.setText(AppUtils.getString2(getContext(), StringIds.loginOptionsTitle));
	    matchingOWTextView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
	    // title width is half the screen height when the metrics are known
	    if(dm.widthPixels>0 && dm.heightPixels>0)
	    	ll = new LayoutParams(dm.heightPixels/2, LayoutParams.WRAP_CONTENT);
	    else
	    	ll = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    ll.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
	    matchingOWTextView.setLayoutParams(ll);
	    
	    // The message row sits under the title and takes the title's left and right edges, so it
	    // spans the title's width.
	    LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    textParams.addRule(RelativeLayout.BELOW, ViewIds.loginOptionsTitleTextView);
	    textParams.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.loginOptionsTitleTextView);
	    textParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.loginOptionsTitleTextView);
	    textParams.bottomMargin = padding;
	    TextView textView = new TextView(getContext());
	    textView.setBackgroundColor(ViewUtils.getColor(getContext(), ColorRes.primary));
	    textView.setId(ViewIds.loginOptionsMessageTextView);
	    textView.setLayoutParams(textParams);
	    textView.setPadding(ViewUtils.scaleDimension(5,
	    				AppSettings.getDisplayInfo().getDensity()),
	    		0,
	    		ViewUtils.scaleDimension(5,
	    				AppSettings.getDisplayInfo().getDensity()),
	    		ViewUtils.scaleDimension(2,
	    				AppSettings.getDisplayInfo().getDensity()));
	    textView.setText(AppUtils.getString2(getContext(), StringIds.loginOptionsMessage));
	    textView.setTextColor(ViewUtils.getColor(getContext(), ColorRes.primaryText));
	    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
	    textView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		
		textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The accept row anchors to the biometrics row when that row exists and to the message row
		// otherwise, so the chain stays unbroken either way.
		textParams.addRule(RelativeLayout.BELOW, isBiometricsAvailable?ViewIds.loginOptionsBiometricsTextView:ViewIds.loginOptionsMessageTextView);
		textParams.addRule(RelativeLayout.ALIGN_LEFT, isBiometricsAvailable?ViewIds.loginOptionsBiometricsTextView:ViewIds.loginOptionsMessageTextView);
		textParams.addRule(RelativeLayout.ALIGN_RIGHT, isBiometricsAvailable?ViewIds.loginOptionsBiometricsTextView:ViewIds.loginOptionsMessageTextView);
		textParams.bottomMargin = padding;

        TextView okTxtView = new TextView(getContext());
        okTxtView.setBackgroundColor(ViewUtils.getColor(getContext(), ColorRes.primary));
        okTxtView.setGravity(Gravity.CENTER_HORIZONTAL);
        okTxtView.setId(ViewIds.loginOptionsYesTextView);
        okTxtView.setLayoutParams(textParams);
        okTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag string goes out before registerLogonOptions(false), which stores the
                // keys, records that biometrics are off and dismisses.
                if (listener != null) {
                    listener.onCodeSelected(9999, "|loginOptionsAscent");
                }
                registerLogonOptions(false);
            }
        });
        okTxtView.setPadding(0,
				ViewUtils.scaleDimension(5,
						AppSettings.getDisplayInfo().getDensity()),
				0,
				ViewUtils.scaleDimension(5,
						AppSettings.getDisplayInfo().getDensity()));

		okTxtView.setText(AppUtils.getString2(getContext(), StringIds.loginOptionsAccept));
        okTxtView.setTextColor(ViewUtils.getAccentColor(getContext()));
        okTxtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);

        textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.BELOW, ViewIds.loginOptionsYesTextView);
		textParams.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.loginOptionsYesTextView);
		textParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.loginOptionsYesTextView);
		textParams.bottomMargin = padding;

        TextView noTxtView = new TextView(getContext());
        noTxtView.setBackgroundColor(ViewUtils.getColor(getContext(), ColorRes.primary));
        noTxtView.setGravity(Gravity.CENTER_HORIZONTAL);
        noTxtView.setId(ViewIds.loginOptionsNoTextView);
        noTxtView.setLayoutParams(textParams);
        noTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Declining reports its tag, then resets both remember flags and empties all
                    // three stored key strings before reporting code 49 and closing.
                    listener.onCodeSelected(9999, "|loginOptionsDecline");
                }
                // declining clears the stored logon options
                AppUtils.SessionPrefs.setBooleanByResId(getContext(),StringIds.rememberMePref, false);
                AppUtils.SessionPrefs.setBooleanByResId(getContext(),StringIds.rememberMeSavedPref, false);
               
				AppUtils.SessionPrefs.setStringPref(getContext(), "rme_key0", "");
				AppUtils.SessionPrefs.setStringPref(getContext(), "rme_key1", "");
    			AppUtils.SessionPrefs.setStringPref(getContext(), "rme_key_scid", "");
    			
    			if (listener != null) {
                    listener.onSelected(49);
                }
                
                dismiss();
            }
        });
        noTxtView.setPadding(0,
                ViewUtils.scaleDimension(5,
                        AppSettings.getDisplayInfo().getDensity()),
                0,
                ViewUtils.scaleDimension(5,
                        AppSettings.getDisplayInfo().getDensity()));

        noTxtView.setText(AppUtils.getString2(getContext(), StringIds.loginOptionsDecline));
        noTxtView.setTextColor(ViewUtils.getAccentColor(getContext()));
        noTxtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);


        textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.BELOW, ViewIds.loginOptionsNoTextView);
		textParams.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.loginOptionsNoTextView);
		textParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.loginOptionsNoTextView);
		textParams.bottomMargin = padding;

        TextView cancelTxtView = new TextView(getContext());
        cancelTxtView.setBackgroundColor(ViewUtils.getColor(getContext(), ColorRes.primary));
		cancelTxtView.setGravity(Gravity.CENTER_HORIZONTAL);
        cancelTxtView.setId(ViewIds.loginOptionsCancelTextView);
        cancelTxtView.setLayoutParams(textParams);
        cancelTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sends its tag and code 49 like decline, but leaves every stored
                // preference untouched.
                if (listener != null) {
                    listener.onCodeSelected(9999, "|loginOptionsCancel");
                }
                
                if (listener != null) {
                    listener.onSelected(49);
                }

                dismiss();
            }
        });
        cancelTxtView.setPadding(0,
                ViewUtils.scaleDimension(5,
                        AppSettings.getDisplayInfo().getDensity()),
                0,
                ViewUtils.scaleDimension(5,
                        AppSettings.getDisplayInfo().getDensity()));
        cancelTxtView.setText(AppUtils.getString2(getContext(), StringIds.loginOptionsCancel));
        cancelTxtView.setTextColor(ViewUtils.getAccentColor(getContext()));
        cancelTxtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
		
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        int padding2p = ViewUtils.scaleDimension(1, AppSettings.getDisplayInfo().getDensity());
        
        RelativeLayout container = new RelativeLayout(getContext());
        // The container's padding of one scaled pixel on each side, filled with the border color,
        // forms a frame around the rows.
        container.setBackgroundColor(ViewUtils.getColor(getContext(), ColorRes.border));
        container.setPadding(padding2p, padding2p, padding2p, padding2p);

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        // Anchoring the container to the parent's bottom and centering it horizontally places the
        // rows at the foot of the screen.
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        container.setLayoutParams(containerParams);
        container.addView(matchingOWTextView);
        container.addView(textView);

        TextView biometricsNumberTxtView = null;
        RelativeLayout.LayoutParams biometricsParams = null;
        // The biometrics row exists only in this branch, and the accept row's rules refer to its
        // id only when this flag is true.
        if(isBiometricsAvailable) {
            biometricsParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            biometricsParams.addRule(RelativeLayout.BELOW, ViewIds.loginOptionsMessageTextView);
            biometricsParams.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.loginOptionsMessageTextView);
            biometricsParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.loginOptionsMessageTextView);
            biometricsParams.bottomMargin = padding;

            biometricsNumberTxtView = new TextView(getContext());
            biometricsNumberTxtView.setBackgroundColor(ViewUtils.getColor(getContext(), ColorRes.primary));
            biometricsNumberTxtView.setGravity(Gravity.CENTER_HORIZONTAL);
            biometricsNumberTxtView.setId(ViewIds.loginOptionsBiometricsTextView);
            biometricsNumberTxtView.setLayoutParams(biometricsParams);
            biometricsNumberTxtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCodeSelected(9999, "|loginOptionsBiometrics");
                    }
                    registerLogonOptions(true);
                }
            });
            // Unlike the other buttons, this row uses vertical padding of 2 instead of 5.
            biometricsNumberTxtView.setPadding(0,
                    ViewUtils.scaleDimension(2,
                            AppSettings.getDisplayInfo().getDensity()),
                    0,
                    ViewUtils.scaleDimension(2,
                            AppSettings.getDisplayInfo().getDensity()));
            biometricsNumberTxtView.setText(AppUtils.getString2(getContext(), StringIds.loginOptionsBiometrics));
            biometricsNumberTxtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
            // The text color comes from backgroundColor, a field that this class does not declare.
            biometricsNumberTxtView.setTextColor(backgroundColor);
        }
        if (biometricsNumberTxtView != null) {
            container.addView(biometricsNumberTxtView);
        }
        // Children are added after the biometrics row so the order in the container is title,
        // message, optional biometrics, accept, decline, cancel; placement itself comes from the
        // rules.
        container.addView(okTxtView);
        container.addView(noTxtView);
        container.addView(cancelTxtView);
       
        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mainParams.topMargin = ViewUtils.scaleDimension(1,
                AppSettings.getDisplayInfo().getDensity());
        RelativeLayout mainLayout2 = new RelativeLayout(getContext());
        mainLayout2.setBackgroundColor(Color.TRANSPARENT);
        mainLayout2.setLayoutParams(mainParams);
        mainLayout2.addView(container);
        // The slide-up animation starts on the root layout before it is set as the content view;
        // the int array is passed to ViewUtils unchanged.
        mainLayout2.startAnimation(
        ViewUtils.createSlideUpAnimation(
        getContext(),
        		dm,
        		new int[]{500,0,0}));
        
        setContentView(mainLayout2);
        

    }

    /**
     * Public entry point that fixes the theme to Theme_DeviceDefault_Light; keys may be passed as
     * separate arguments or as one array.
     */
    public LogonOptionsDialog(Context context, boolean isBiometricsAvailable, boolean altExit, String... keys) {
        this(context, android.R.style.Theme_DeviceDefault_Light, isBiometricsAvailable, altExit, keys);
    }

    /**
     * Shared by the accept and biometrics rows: bTouch is true for the biometrics choice and false
     * for plain acceptance.
     */
    private void registerLogonOptions(boolean bTouch) {
		AppLogger.getInstance().logInfo("LOD","registerLogonOptions --- START, bTouch:"+bTouch);
    	// With null or empty keys the remember flags and key strings are left as they were, but
    	// the biometrics preference and listener call below still run.
    	if(keys!=null && keys.length>0) {
    		AppLogger.getInstance().logInfo("LOD","registerLogonOptions --- has cc");
	    	AppUtils.SessionPrefs.setBooleanByResId(getContext(), StringIds.rememberMePref, true);
			AppUtils.SessionPrefs.setBooleanByResId(getContext(), StringIds.rememberMeSavedPref, true);
			
			// In debug mode only each key's length is logged, with 0 for a null entry, never its
			// content.
			if(AppLogger.getInstance().isDebugEnabled()){
	    		for(String s:keys){
	    			AppLogger.getInstance().logInfo("LOD","registerLogonOptions --- s.length:"+(s!=null?s.length():0));

				}
	    	}

			// A null or empty entry skips its write, so an earlier stored value stays; for example
			// keys {"a", "", "c"} writes rme_key0 and rme_key_scid and leaves rme_key1 unchanged.
			if(keys[0]!=null && !"".equals(keys[0]))
				AppUtils.SessionPrefs.setStringPref(getContext(), "rme_key0", keys[0]);
			

			if(keys.length >= 2 && keys[1]!=null && !"".equals(keys[1]))
				AppUtils.SessionPrefs.setStringPref(getContext(), "rme_key1", keys[1]);

			// Only the third key is trimmed before storing, so " c " is saved as "c".
			if(keys.length >= 3 && keys[2]!=null && !"".equals(keys[2]))
				AppUtils.SessionPrefs.setStringPref(getContext(), "rme_key_scid", keys[2].trim());

    	}

    		// The biometrics path reports through onCodeSelected with code 6 and an empty string,
    		// while the other path reports through onSelected.
    		if(bTouch) {
    			AppUtils.SessionPrefs.setBooleanByResId(getContext(), StringIds.useBiometricsPref, true);
    			if (listener != null) {
                	listener.onCodeSelected(6, "");
                }
    		} else {
				AppUtils.SessionPrefs.setBooleanByResId(getContext(), StringIds.useBiometricsPref, false);
				if (listener != null) {
                	listener.onSelected(altExit?98:49);
                }
			}

		// Runs on both paths, so each choice closes the dialog.
		dismiss();
	}
        
}
