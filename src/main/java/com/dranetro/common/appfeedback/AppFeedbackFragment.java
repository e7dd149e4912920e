/*
 * Builds a feedback form in code (email field, topic spinner, message box, include-logs checkbox,
 * submit button) below a header row with a back button and a help toggle, and hands a completed
 * form to the attached host activity. On submit, submitFeedback checks the three fields and either
 * shows an AlertDialog naming the problem or passes email, topic, message and checkbox state to
 * host.onSearchSaved. Choosing the topic whose text matches the support topic string opens a
 * MessageDialog offering a support contact. The help toggle hides the form scroller to reveal a
 * help scroller filled from AppUtils.HelpTexts. The lifecycle callbacks and the dialog code share
 * the resumed flag and feedbackDialog, so no dialog is built or acted on between a pause or stop
 * and the next start or resume.
 */
package com.dranetro.common.appfeedback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.api.VosRequestFactory;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.IntentLauncher;
import com.dranetro.common.menu.StringArrayAdapter;
import com.dranetro.common.callbacks.JobBrowserCallbacks;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.dialog.MessageDialog;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

import app.html.EmailValidator;

import java.util.Locale;

/**
 * Edit and submit application feedback.
 */

public class AppFeedbackFragment extends BaseFragment implements 
        AdapterView.OnItemSelectedListener, View.OnClickListener
{
	/**
	 * Set in onAttach by casting the context, and null before that. Every notification path checks
	 * it, so with no host a valid submit sends nothing and closing only runs handleBack.
	 */
	private JobBrowserCallbacks host = null;
    
    /**
     * The support-contact dialog currently shown, if any. showFeedbackDialog replaces it, and
     * onPause and onStop dismiss and clear it so it does not outlive the visible fragment.
     */
    private MessageDialog feedbackDialog = null;
    
    /**
     * True from onStart or onResume until the next onPause or onStop. showFeedbackDialog and its
     * positive button return early while it is false.
     */
    private boolean resumed = false;
    
    /**
     * Reads the form back from the view tree by id, then either submits through the host or shows
     * one OK-only AlertDialog for the problem found. The views are looked up on each call rather
     * than kept in fields.
     */
    private void submitFeedback()
    {
        // No view means the form was never built or has been destroyed, so there is nothing to
        // read.
        if(getView() == null)
        {
            return;
        }
             
        Spinner menuItems = (Spinner) getView().findViewById(ViewIds.feedbackTopicSpinner);
        EditText emailText = (EditText) getView().findViewById(ViewIds.feedbackEmailEdit);
        EditText msgContent = (EditText) getView().findViewById(ViewIds.feedbackMessageEdit);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        // The message is valid when its trimmed text has at least three characters. For example, "
        // hi " trims to "hi", which has length 2 and fails.
        boolean validMsg = (msgContent != null && msgContent.getText() != null && !"".equals(msgContent.getText().toString().trim()) 
        		&& msgContent.getText().toString().trim().length() >= 3);
        
        // The email must be non-blank, must differ from the field's hint text, and must pass
        // EmailValidator. The first two checks use trimmed text, but the validator gets the text
        // untrimmed.
        boolean validEmail = (emailText != null && emailText.getText() != null && !"".equals(emailText.getText().toString().trim()) 
        		&& !"email@server.com".equals(emailText.getText().toString().trim())
        		&& (new EmailValidator()).isValid(emailText.getText().toString()));
        
        // Spinner position 0 counts as no topic chosen, so only positions 1 and above are valid.
        boolean validTopic = (menuItems != null && menuItems.getAdapter() != null && menuItems.getSelectedItemPosition() > 0 
        		&& menuItems.getItemAtPosition(menuItems.getSelectedItemPosition()) != null);
        
        int stringId = 0;
        DialogInterface.OnClickListener listener = null;

        // Branch order matters: the specific invalid-email and missing-topic messages appear only
        // when the other two fields are valid. Any other mix falls to the generic dialog. For
        // example, a blank email with the spinner at position 0 and a valid message matches none
        // of the first three branches, so the incomplete-form dialog is shown.
        if(!validEmail && (validTopic && validMsg))
        {
            builder.setTitle(StringIds.invalidEmailTitle);
            builder.setMessage(StringIds.invalidEmailMessage);
            stringId = StringIds.okButton;
            listener = (dialog, id) -> dialog.dismiss();
        }
        else if(validEmail && !validTopic && validMsg)
        {
            builder.setTitle(StringIds.feedbackTopic);
            builder.setMessage(StringIds.missingTopicMessage);
            stringId = StringIds.okButton;
            listener = (dialog, id) -> dialog.dismiss();
        }
        else if(validEmail && validMsg)
        {
        	String topic = menuItems.getItemAtPosition(menuItems.getSelectedItemPosition()).toString();
        	
        	// Without a host the form passes validation but nothing is sent and no dialog appears,
        	// because the method returns below either way.
        	if(host != null)
        	{
        		CheckBox cb = null;
        		
        		// The checkbox is optional. When it cannot be found, the log flag is sent as
        		// false.
        		if(getView() != null && getView().findViewById(ViewIds.feedbackLogCheckBox) != null)
            	{
            		cb = (CheckBox) getView().findViewById(ViewIds.feedbackLogCheckBox);
            	}
        		
        		addTrace("|sendAppFeedBack");
        		
        		// Email and message are passed exactly as typed, without trimming. The last
        		// argument is whether the include-logs box is ticked.
        		host.onSearchSaved(emailText.getText().toString(), topic, msgContent.getText().toString(), (cb != null && cb.isChecked()));
        	}
        	
        	// Returning here skips the dialog at the end, which only the failure branches
        	// configure.
        	return;
        }
        else
        {
            builder.setTitle(StringIds.incompleteFormTitle);
            builder.setMessage(StringIds.incompleteFormMessage);
            stringId = StringIds.okButton;
            listener = (dialog, id) -> dialog.dismiss();
        }

        // Every branch that reaches this point set stringId to the OK label and a listener that
        // only dismisses.
        builder.setPositiveButton(stringId, listener);
        builder.show();
    }
    
    /**
     * Shows a MessageDialog with a support contact address and a button that opens it through
     * IntentLauncher. It does nothing when the fragment is not resumed, has no activity, or no
     * address is found.
     */
    private void showFeedbackDialog()
    {
        if(!resumed || getActivity() == null)
        {
            return;
        }
        
        // Default support applies when the app name, lower-cased, contains a fixed marker string
        // or when the site code from VosRequestFactory equals a fixed code.
        boolean hasDefaultSupport = (AppUtils.getString2(getActivity(), StringIds.appName).toLowerCase(Locale.US).contains("caljobs") 
            		|| "06000000".equals(VosRequestFactory.getSiteCode(getActivity()))); 
        
        // Saved support contact first, otherwise the built-in one for matching sites
        String email = "";
        
        if(AppSettings.getInstance().getSavedEmail() != null && !"".equals(AppSettings.getInstance().getSavedEmail().trim()))
        {
        	email = AppSettings.getInstance().getSavedEmail(); 
        }
        else if(hasDefaultSupport)
        {
        	email = AppUtils.getString2(getActivity(), StringIds.defaultSupportAddress);
        }                   

        // With no saved address and no default support, email stays empty and no dialog is shown.
        if(email != null && !"".equals(email))
        {
	        // Dismissing the old dialog first keeps at most one support dialog on screen when the
	        // support topic is chosen again.
	        if(feedbackDialog != null && feedbackDialog.isShowing())
	        {
	        	feedbackDialog.dismiss();
	        }
	        
	        String title = AppUtils.getString2(getActivity(), StringIds.supportTopic);
	        String message = AppUtils.getString2(getActivity(), StringIds.supportDialogMessage) + "\n" + email; 
	        String btnText = AppUtils.getString2(getActivity(), StringIds.supportDialogButton); 
	        
	        // The address also goes in as the dialog's value, which the positive button reads back
	        // through getValue.
	        feedbackDialog = new MessageDialog(getActivity(), title, message, 
	        		btnText, email);
	        
	        feedbackDialog.setButton(DialogInterface.BUTTON_POSITIVE, btnText, 
	        		new DialogInterface.OnClickListener(){
	            public void onClick(DialogInterface dialog, int which){
	            	// A click arriving while the fragment is not resumed or detached is ignored
	            	// entirely, including the dismiss and host notification below.
	            	if(!resumed || getActivity() == null)
	                {
	                    return;
	                }
	            	
	            	if(dialog instanceof MessageDialog)
	            	{
	            		// Opens the support link for the address stored in the dialog. The value
	            		// 100 is passed through unchanged.
	            		IntentLauncher.openSupportLink(getActivity(), ((MessageDialog)dialog).getValue(), 100);
	            	}
	            	
	                dialog.dismiss();
	                
	                // Both buttons report to the host with the same tag that closeFeedback and the
	                // root layout use.
	                if(host != null)
        			{
        				host.isNavigationAllowed("AppFeedbackFG");
        			}
	            }
	        });
	        
	        feedbackDialog.setButton(DialogInterface.BUTTON_NEGATIVE, AppUtils.getString2(getContext(), StringIds.cancel), 
	        		new DialogInterface.OnClickListener(){
	            public void onClick(DialogInterface dialog, int which){
	                dialog.dismiss();
	                
	                if(host != null)
        			{
        				host.isNavigationAllowed("AppFeedbackFG");
        			}
	            }
	        });
	        
	        feedbackDialog.show();
	               
	        // The spinner goes back to position 0 after the dialog opens, so a later submit asks
	        // for a topic. Choosing the support topic again is then a new selection, which fires
	        // onItemSelected and reopens the dialog.
	        if(getView() != null && getView().findViewById(ViewIds.feedbackTopicSpinner) != null)
	        {
	        	((Spinner)getView().findViewById(ViewIds.feedbackTopicSpinner)).setSelection(0);
	        }
        }
    }

    /**
     * Routes clicks by view id. The header back button, close button, dismiss area and accessible
     * button all close the fragment. The help toggle switches between form and help, and the
     * submit button runs validation. A null view or any other id is ignored.
     */
    @Override
	public void onClick(View view) 
	{
        if(view == null)
        {
            return;
        }

        if(view.getId() == ViewIds.headerBackButton || view.getId() == ViewIds.closeButton 
                || view.getId() == ViewIds.dismissArea || view.getId() == ViewIds.accessibleButton)
        {
            closeFeedback();
        }
        else if(view.getId() == ViewIds.feedbackHelpToggle)
        {
            toggleFaq();
        }
        else if(view.getId() == ViewIds.feedbackSubmitButton)
        {
            submitFeedback();
        }
	}
    
    /**
     * Fills the help text view with AppUtils.HelpTexts.getHelpText when show is true and clears it
     * otherwise. If the view tree or the text view is missing, it does nothing.
     */
    private void setDeviceInfoText(boolean show)
    {
        if(getView() != null && getView().findViewById(ViewIds.feedbackHelpText ) != null
                && getView().findViewById(ViewIds.feedbackHelpText ) instanceof TextView)
        {
            TextView textView = (TextView) getView().findViewById(ViewIds.feedbackHelpText );
            
            if(textView != null)
            {
            	textView.setText((show ? AppUtils.HelpTexts.getHelpText(getActivity()) : ""));
            }
        }
    }
    
    /**
     * Switches between the form and the help text. Both scrollers sit below the divider, and the
     * form scroller is added last, so while visible it covers the help scroller. Hiding the form
     * reveals the help scroller, which is itself never hidden.
     */
    private void toggleFaq()
    {
        if(getView() != null && getView().findViewById(ViewIds.feedbackFormScroller ) != null)
        {
        	addTrace("|toggleFeedbackFAQ");
        	
            // With the form showing, this hides it, relabels the toggle to lead back to the form,
            // and loads the help text.
            if(getView().findViewById(ViewIds.feedbackFormScroller ).getVisibility() == View.VISIBLE)
            {
                getView().findViewById(ViewIds.feedbackFormScroller ).setVisibility(View.GONE);
                
                if(getView().findViewById(ViewIds.feedbackHelpToggle ) != null)
                {
                    ((TextView)getView().findViewById(ViewIds.feedbackHelpToggle )).setText(AppUtils.getString2(getActivity(), StringIds.feedbackBackToForm));
                }
                
                setDeviceInfoText(true);
            }
            else
            {
                if(getView().findViewById(ViewIds.feedbackHelpToggle ) != null)
                {
                    ((TextView)getView().findViewById(ViewIds.feedbackHelpToggle )).setText(AppUtils.getString2(getActivity(), StringIds.feedbackHelp));
                }
                
                // The help text is cleared before the form reappears, so the covered scroller
                // holds no text while the form is up.
                setDeviceInfoText(false);
                
                getView().findViewById(ViewIds.feedbackFormScroller ).setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Dismisses and drops any support dialog and marks the fragment not resumed. Later
     * support-topic selections or dialog clicks then do nothing until onStart or onResume runs.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        
        if(feedbackDialog != null)
        {
            if(feedbackDialog.isShowing())
            {
                feedbackDialog.dismiss();
            }
            
            feedbackDialog = null;
        }
        
        resumed = false;
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        resumed = true;
    }

    /**
     * resumed is already set at onStart, so the support dialog can open in the
     * started-but-not-yet-resumed window as well.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        resumed = true;
    }
    
    /**
     * Repeats the onPause cleanup. Running it after onPause is harmless because feedbackDialog is
     * already null.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        
        if(feedbackDialog != null)
        {
            if(feedbackDialog.isShowing())
            {
                feedbackDialog.dismiss();
            }
            
            feedbackDialog = null;
        }
        
        resumed = false;
    }
    
    /**
     * Close Feedback Fragment.
     */
    public void close()
    {
        // Public entry point with the same effect as pressing the header back button.
        closeFeedback();
    }

    /**
     * Close Feedback Fragment and notify the host.
     */
    protected void closeFeedback()
    {
    	// Records a trace entry, runs the base class back handling, and then notifies the host
    	// with this fragment's tag.
    	addTrace("|closeAppFeedback");
        handleBack();
        
        if(host != null)
		{
			host.isNavigationAllowed("AppFeedbackFG");
		}
	}
    
    /**
     * The context must implement JobBrowserCallbacks. Otherwise the cast throws ClassCastException
     * and attaching fails.
     */
    @Override
    public void onAttach(Context context) 
    {
        super.onAttach(context);
        host = (JobBrowserCallbacks) context;
    }

    /**
     * Only a String item from a StringArrayAdapter whose text equals the support topic string,
     * ignoring case, opens the support dialog. Any other selection just stays selected for
     * submitFeedback to read.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
    {
        if(parent != null && parent.getAdapter() != null && parent.getAdapter() instanceof StringArrayAdapter)
        {
            StringArrayAdapter adapter = (StringArrayAdapter) parent.getAdapter();
            
            if(adapter.getItem(position) != null && adapter.getItem(position) instanceof String)
            {
                String selection = (String)adapter.getItem(position);
                
                if(selection != null && !"".equals(selection.trim()) && selection.equalsIgnoreCase(
                		AppUtils.getString2(getActivity(), StringIds.supportTopic)))
                {
                	showFeedbackDialog();
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) 
    {
        // not used
    }    
    
	/**
	 * Builds the whole view tree in code and returns its root. Each view gets an id because
	 * RelativeLayout rules, submitFeedback, toggleFaq and setDeviceInfoText all find views by
	 * these ids. Sizes go through ViewUtils.scaleDimension with the density stored in AppSettings.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// The help toggle works only when the arguments carry use_faq set to true. Missing
		// arguments count as false.
		boolean showHelp = (getArguments() != null && getArguments().getBoolean("use_faq"));
		
        int scaledSpacer = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        
        // Keeps the soft keyboard hidden when the form first appears, even though the email field
        // can take focus.
        if(getActivity() != null && getActivity().getWindow() != null)
        {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        
    	TextView titleText = ViewFactory2.createCenteredTextView(getActivity(),
                0, ViewUtils.getAccentColor(getActivity()), 
                AppUtils.getString2(getActivity(), StringIds.feedbackTitle), ViewUtils.getColorSafe(getActivity(), ColorRes.background));

        titleText.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));
        
        titleText.setContentDescription(AppUtils.getString2(
        		getActivity(), StringIds.feedbackTopic));
        
        // -1 is RelativeLayout.TRUE, so the help toggle is pinned to the right edge and centred
        // vertically in the header.
        RelativeLayout.LayoutParams lpHelp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lpHelp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        lpHelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		
        TextView helpButton = new TextView(getActivity());
        helpButton.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));
        helpButton.setContentDescription(AppUtils.getString2(getActivity(), StringIds.feedbackHelpDescription));
        helpButton.setId(ViewIds.feedbackHelpToggle);  
        helpButton.setLayoutParams(lpHelp);
        
        // Without showHelp the toggle gets no click listener and is set INVISIBLE below, which
        // hides it but keeps its space in the header.
        if(showHelp)
        {
            helpButton.setOnClickListener(this);
        }
        
        helpButton.setPadding(0, 0, ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), 0);
        helpButton.setText(AppUtils.getString2(getActivity(), StringIds.feedbackHelp));
        helpButton.setTextColor(ViewUtils.getAccentColor(getActivity()));
        helpButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        
        if(!showHelp)
        {
            helpButton.setVisibility(View.INVISIBLE);
        }

        // The header row carries feedbackHeaderRow, the id the divider row is given later.
        RelativeLayout rowLayout = ViewFactory2.createRowLayout(getActivity(), 
        		ViewIds.feedbackHeaderRow, ViewUtils.getColorSafe(getActivity(), ColorRes.background), ViewFactory2.getViewHeight(getActivity(), 
        				ViewIds.feedbackHeaderHeight), -1);
      
        rowLayout.addView(titleText);
        // The back button's clicks come to this fragment's onClick.
        rowLayout.addView(ViewFactory2.createAccessibleButton(getActivity(), 
        		AppUtils.getString2(getActivity(), StringIds.back), this));
        rowLayout.addView(helpButton);
        
    	int sidePadding = ViewUtils.scaleDimension(15, AppSettings.getInstance().getDensity());
        int spacerPadding = ViewUtils.scaleDimension(20, AppSettings.getInstance().getDensity());
        
        // The only text view in the help scroller. setDeviceInfoText finds it by id and is the
        // only code that changes its text.
        TextView deviceInfoText = new TextView(getActivity());
        deviceInfoText.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));
        deviceInfoText.setContentDescription("");
        deviceInfoText.setId(ViewIds.feedbackHelpText);        
        deviceInfoText.setLayoutParams(new RelativeLayout.LayoutParams(
        		LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        deviceInfoText.setPadding(spacerPadding, sidePadding, spacerPadding, sidePadding);
        deviceInfoText.setText("");
        deviceInfoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        
        int padding = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        
        // The help scroller sits below the divider, offset one scaled unit from it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.topMargin = ViewUtils.scaleDimension(1, AppSettings.getInstance().getDensity());
        params.addRule(RelativeLayout.BELOW, ViewIds.feedbackDivider);
        
        ScrollView helpScroller = new ScrollView(getActivity());
        helpScroller.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));
        helpScroller.setLayoutParams(params);
        helpScroller.setPadding(padding, padding, padding, padding);
        helpScroller.addView(deviceInfoText);

        RelativeLayout.LayoutParams formLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        formLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.feedbackDivider);

        // toggleFaq finds this scroller by id and flips its visibility. It starts visible, so the
        // form shows first.
        ScrollView formScroller = new ScrollView(getActivity());
        formScroller.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));
        formScroller.setId(ViewIds.feedbackFormScroller);        
        formScroller.setLayoutParams(formLayoutParams);
        
    	int vertPadding = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
    	int innerPadding = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
    	
    	String label1 = AppUtils.getString2(getActivity(), StringIds.feedbackEmailLabel) + ":"; 
        
        int spinnerPadding = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        int spinnerMargin = ViewUtils.scaleDimension(1, AppSettings.getInstance().getDensity());

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);        
        // Only the email label has a large top margin. Every later form view is placed BELOW the
        // one before it by id: label, edit, topic label, spinner container, message label, message
        // container, then the checkbox row. That chain fixes the vertical order.
        lp.topMargin = ViewUtils.scaleDimension(50, AppSettings.getInstance().getDensity());
        lp.bottomMargin = scaledSpacer;

        TextView textView1 = new TextView(getActivity());
        textView1.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));
        textView1.setContentDescription(AppUtils.getString2(getActivity(), StringIds.feedbackEmailDescription));
        textView1.setId(ViewIds.feedbackEmailLabel);        
        textView1.setLayoutParams(lp);
        textView1.setPadding(spinnerMargin, spinnerPadding, spinnerMargin, spinnerPadding);
        textView1.setText(label1);
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        RelativeLayout.LayoutParams editLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        editLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.feedbackEmailLabel);
        editLayoutParams.bottomMargin = scaledSpacer;

        EditText editText = new EditText(getActivity());        
        // The hint is the same text submitFeedback rejects as an email, so typing it in literally
        // fails validation.
        editText.setHint("email@server.com");
        editText.setId(ViewIds.feedbackEmailEdit);        
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        editText.setLayoutParams(editLayoutParams);
        editText.setLines(1);
        editText.setMaxLines(1);
        editText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    	
    	String label = AppUtils.getString2(getActivity(), StringIds.feedbackTopicLabel) + ":"; 
        
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.BELOW, ViewIds.feedbackEmailEdit);
        lp2.bottomMargin = scaledSpacer;

        TextView textView = new TextView(getActivity());
        textView.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));
        textView.setContentDescription(AppUtils.getString2(getActivity(), StringIds.feedbackTopic));
        textView.setId(ViewIds.feedbackTopicLabel);        
        textView.setLayoutParams(lp2);
        textView.setPadding(0, ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), 0, 
                ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity()));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setText(label);
        
        boolean hasDefaultSupport = (AppUtils.getString2(getActivity(), StringIds.appLabel).toLowerCase(Locale.US).contains("caljobs") 
        		|| "06000000".equals(VosRequestFactory.getSiteCode(getActivity())));
        
        String email = "";
                
        if(AppSettings.getInstance().getSavedEmail() != null && !"".equals(AppSettings.getInstance().getSavedEmail().trim()))
        {
        	email = AppSettings.getInstance().getSavedEmail(); 
        }
        else if(hasDefaultSupport)
        {
        	email = AppUtils.getString2(getActivity(), StringIds.defaultSupportAddress);
        }                   
        
        // The spinner gets the accent colour both as background and as a tint on its background
        // drawable.
        Spinner menuItems = new Spinner(getActivity());

        menuItems.setBackgroundColor(ViewUtils.getAccentColor(getActivity()));
        
        if(menuItems.getBackground() != null)
        {
            ViewUtils.applyTint(menuItems.getBackground(), 
                    ViewUtils.getAccentColor(getActivity()), 0);
        }
        
        menuItems.setId(ViewIds.feedbackTopicSpinner);
        menuItems.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        // Items come from AppUtils.HelpTexts.getMenuItems. submitFeedback treats item 0 as no
        // topic, and the item matching the support topic string opens the support dialog.
        menuItems.setAdapter(new StringArrayAdapter(getActivity(), AppUtils.HelpTexts.getMenuItems(getActivity())));
        menuItems.setOnItemSelectedListener(this);
     
        // spinnerPadding and spinnerMargin are reused with smaller values for the spinner
        // container. The earlier values were already applied to the email label.
        spinnerPadding = ViewUtils.scaleDimension(1, AppSettings.getInstance().getDensity());
        spinnerMargin = ViewUtils.scaleDimension(2, AppSettings.getInstance().getDensity());

        RelativeLayout menuLayout = new RelativeLayout(getActivity());
        menuLayout.setPadding(spinnerMargin, spinnerPadding, spinnerMargin, spinnerPadding);
        menuLayout.setId(ViewIds.feedbackTopicContainer);        
        menuLayout.setBackgroundColor(ViewUtils.getAccentColor(getActivity()));

        lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        
        lp.addRule(RelativeLayout.BELOW, ViewIds.feedbackTopicLabel);
        lp.bottomMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        menuLayout.setLayoutParams(lp);

        menuLayout.addView(menuItems);
        
    	String label2 = AppUtils.getString2(getActivity(), StringIds.feedbackMessageLabel) + ":";
    	
        // spinnerPadding is reset to five scaled units for the message label's padding.
        spinnerPadding = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        
        TextView messageTitle = new TextView(getActivity());
        messageTitle.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));
        messageTitle.setContentDescription(AppUtils.getString2(getActivity(), StringIds.feedbackMessageHint));
        messageTitle.setHint(AppUtils.getString2(getActivity(), StringIds.feedbackMessageHint));
        messageTitle.setId(ViewIds.feedbackMessageLabel);
        messageTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageTitle.setText(label2);
        messageTitle.setPadding(0, spinnerPadding, 0, spinnerPadding);
        
        lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);        
        lp.addRule(RelativeLayout.BELOW, ViewIds.feedbackTopicContainer);
        lp.bottomMargin = scaledSpacer;
        
        messageTitle.setLayoutParams(lp);
        
        EditText msgContent = new EditText(getActivity());
        msgContent.setContentDescription(AppUtils.getString2(getActivity(), StringIds.feedbackMessageHint));
        // The field is multi-line, five lines tall, and uses top gravity so typing starts at the
        // top rather than the vertical centre.
        msgContent.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        msgContent.setId(ViewIds.feedbackMessageEdit);
        msgContent.setSingleLine(false);
        msgContent.setLines(5);
        msgContent.setMaxEms(25);
        msgContent.setGravity(Gravity.TOP);
        msgContent.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));
        msgContent.setLayoutParams(new RelativeLayout.LayoutParams(
        		LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        
        padding = ViewUtils.scaleDimension(2, AppSettings.getInstance().getDensity());

        // The accent-coloured container with two scaled units of padding around the
        // background-coloured message field shows as an accent frame around it.
        LinearLayout messageLayout = new LinearLayout(getActivity()); 
        messageLayout.setId(ViewIds.feedbackMessageContainer);
        messageLayout.setOrientation(LinearLayout.VERTICAL);
        messageLayout.setBackgroundColor(ViewUtils.getAccentColor(getActivity()));
        messageLayout.setPadding(padding, padding, 
                padding, padding);
        
        lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);        
        lp.bottomMargin = scaledSpacer;
        lp.addRule(RelativeLayout.BELOW, ViewIds.feedbackMessageLabel);
        messageLayout.setLayoutParams(lp);
        
        messageLayout.addView(msgContent);
        
        CheckBox logCb = new CheckBox(getActivity());

        // submitFeedback reads this checkbox by id to decide the include-logs flag.
        logCb.setId(ViewIds.feedbackLogCheckBox);
        
        lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, ViewIds.feedbackMessageContainer);
        lp.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.feedbackMessageContainer);
        
        logCb.setLayoutParams(lp);
        logCb.setGravity(Gravity.CENTER_VERTICAL);
		logCb.setContentDescription(AppUtils.getString2(getActivity(), StringIds.feedbackIncludeLogs));
		
        padding = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        
        // The log label sits right of the checkbox and is aligned to its top and bottom, so the
        // label's centred text lines up with the box.
        lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, ViewIds.feedbackMessageContainer);
        lp.addRule(RelativeLayout.RIGHT_OF, ViewIds.feedbackLogCheckBox);
        lp.addRule(RelativeLayout.ALIGN_TOP, ViewIds.feedbackLogCheckBox);
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.feedbackLogCheckBox);
        
        TextView logForProblemText = new TextView(getActivity());
        logForProblemText.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));
        logForProblemText.setContentDescription(AppUtils.getString2(getActivity(), StringIds.feedbackIncludeLogs));
        logForProblemText.setPadding(0, padding, 0, padding);
        logForProblemText.setId(ViewIds.feedbackLogLabel);
        logForProblemText.setText(AppUtils.getString2(getActivity(), StringIds.feedbackIncludeLogs));
        logForProblemText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        logForProblemText.setGravity(Gravity.CENTER_VERTICAL);
        logForProblemText.setLayoutParams(lp);
        
    	int padding3 = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
    	int padding4 = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());

        Button submitButton = new Button(getActivity());
        submitButton.setContentDescription(AppUtils.getString2(getActivity(), StringIds.feedbackSubmitDescription));
		submitButton.setId(ViewIds.feedbackSubmitButton);
        submitButton.setPadding(padding4, padding3, padding4, padding3);
        submitButton.setText(AppUtils.getString2(getActivity(), StringIds.feedbackSubmit));
        submitButton.setBackgroundColor(ViewUtils.getAccentColor(getActivity()));
        submitButton.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // The submit button shares the checkbox row below the message container but is aligned to
        // that container's right and end edges.
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp4.addRule(RelativeLayout.BELOW, ViewIds.feedbackMessageContainer);
        lp4.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.feedbackMessageContainer);
        lp4.addRule(RelativeLayout.ALIGN_END, ViewIds.feedbackMessageContainer);
        submitButton.setLayoutParams(lp4);
        // Clicks reach onClick, which calls submitFeedback for this button's id.
        submitButton.setOnClickListener(this);

        RelativeLayout formLayout = ViewFactory2.createPaddedLayout(getActivity(), 
        		ViewIds.feedbackFormLayout, ViewUtils.getColorSafe(getActivity(), ColorRes.background), 
        		new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));

        // The inner padding of ten scaled units horizontally and five vertically overrides
        // whatever padding the factory set.
        formLayout.setPadding(innerPadding, vertPadding, innerPadding, vertPadding);
        
        formLayout.addView(textView1);
        formLayout.addView(editText);
        formLayout.addView(textView);
        formLayout.addView(menuLayout);
        formLayout.addView(messageTitle);
        formLayout.addView(messageLayout);
        formLayout.addView(logCb);
        formLayout.addView(logForProblemText);
        formLayout.addView(submitButton);

        formScroller.addView(formLayout);

        // The root is clickable with this fragment as listener and carries the tag AppFeedbackFG,
        // the same tag sent to host.isNavigationAllowed.
        RelativeLayout fragmentLayout = ViewFactory2.createClickableLayoutWithTag(getActivity(),
        		ViewUtils.getColorSafe(getActivity(), ColorRes.background), this, "AppFeedbackFG");

        int spacer = ViewUtils.scaleDimension(2, AppSettings.getInstance().getDensity());
        
        fragmentLayout.addView(rowLayout);
        // Divider row with id feedbackDivider, which both scrollers are placed below. It is
        // created with the header row's id and a height of two scaled units.
        fragmentLayout.addView(ViewFactory2.createRowLayoutWithParams(getActivity(), 
                ViewIds.feedbackDivider, ViewIds.feedbackHeaderRow, 
        		ViewUtils.getColorSafe(getActivity(), ColorRes.divider),
                spacer, -1, null, false));
        // The help scroller is added before the form scroller, so the form draws on top while
        // visible, which toggleFaq relies on.
        fragmentLayout.addView(helpScroller);
        fragmentLayout.addView(formScroller);
        
        return fragmentLayout;
	}
}
