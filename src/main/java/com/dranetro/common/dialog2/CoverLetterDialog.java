/*
 * Builds a cover-letter editor dialog entirely in code: a header row with an icon, a Done button
 * and a centred title, a separator line, a subject label over a single-line input, and a message
 * label over a multi-line input. Pressing Done runs save(), which reads both inputs and reports
 * them to the JobApplicationView listener as one "subject|body" string with message code 3. In
 * create mode the id passed is -1. In edit mode the id of the stored MessageTemplate is passed,
 * and only when the text differs from that letter. setLetter, setEditMode, clearLetter and
 * refreshFields share the letter and editMode fields and decide whether the inputs show the stored
 * letter or are emptied.
 */
package com.dranetro.common.dialog2;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ThemeRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.apply.JobApplicationView;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.gsimobilewslib.mobile_apply.model.MessageTemplate;

/**
 * Dialog for entering a new cover letter or editing an existing one. The
 * name and body are passed to the listener as "name|body".
 */
public class CoverLetterDialog extends BaseDialog
{
	private EditText subjectEdit;
	private EditText bodyEdit;
	private JobApplicationView listener;
	/**
	 * The template being edited. It stays null in create mode and is read by populateFields and by
	 * save's edit-mode comparison.
	 */
	private MessageTemplate letter = null;
	/**
	 * Chooses the branch in save(): false reports a new letter with id -1, and true compares
	 * against letter and reports its id.
	 */
	private boolean editMode = false;

	public CoverLetterDialog(Context context, JobApplicationView _listener, int iconResId){
		// Public entry point that fixes the theme to ThemeRes.dialog_theme, so callers choose only
		// the listener and the header icon.
		this(context, _listener, ThemeRes.dialog_theme, iconResId);
	}

	private CoverLetterDialog(Context context, JobApplicationView _listener, int themeResId, int iconResId){

		super(context, themeResId);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

        requestWindowFeature(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Kept so that save() and clearFields() can report to the application view. A null
        // listener makes both skip the report.
        this.listener = _listener;

        //ViewIds.dialog_title is used for every dialog header.
        String titleLabel = AppUtils.getString2(this.getContext(), StringIds.cover_letter_title);
        
        //Accent color used for the header text.
        int color = ViewUtils.getAccentColor(getContext());
        Context dialogContext = getContext();
        
        //Configure the top bar of the dialog
        RelativeLayout headerRowLayout = ViewFactory2.createRowLayout
        (
        		getContext(), 
        		ViewIds.header_row, 
        		ViewUtils.getColorSafe(dialogContext, ColorRes.dialog_background),
        		iconResId, 
        		-1
        );
        
        //Add the "Done" button
        View doneButton = ViewFactory2.createAccessibleButton(
        		getContext(), 
        		AppUtils.getString2(this.getContext(), StringIds.done_label), 
        		new View.OnClickListener(){

					@Override
					public void onClick(View view) {
						save();
					}
        });
        // The Done button sits inside the header row, so it is laid out by the row created just
        // above.
        headerRowLayout.addView(doneButton);
        
        //Add a label
        View headerTextView =
        ViewFactory2.createCenteredTextView
        (
        		getContext(), 
        		ViewIds.dialog_title, 
        		color, 
        		titleLabel, 
        		0
        );
        headerRowLayout.addView(headerTextView);

        //Id of the separator line below the header.
        int separatorId = ViewIds.header_separator;

        /****************************************************
         ** SUBJECT VIEWS
         ***************************************************/
        RelativeLayout.LayoutParams dialogBodyParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT, 
        		RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Left margins in this dialog use ViewUtils.scaleDimension with the density held by
        // AppSettings, not raw pixels.
        dialogBodyParams.leftMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        
        TextView subjectTextView = new TextView(getContext());
        subjectTextView.setGravity(Gravity.START);
        subjectTextView.setBackgroundColor(ViewUtils.getColorSafe(getContext(), ColorRes.dialog_background));
        subjectTextView.setContentDescription(AppUtils.getString2(getContext(), StringIds.subject_description));
        // The id must be set before it is read for nameParams below; otherwise the BELOW rule
        // would point at no view.
        subjectTextView.setId(ViewIds.subject_label);
        subjectTextView.setPadding(ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), 0, 0, 0);
        subjectTextView.setText(AppUtils.getString2(getContext(), StringIds.subject_label));
        subjectTextView.setTextColor(ViewUtils.getColorSafe(getContext(), ColorRes.dialog_text));
        subjectTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        subjectTextView.setLayoutParams(dialogBodyParams);
        
        //Create the name input.
        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT, 
        		RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the subject input under its label inside subjectLayout.
        nameParams.addRule(RelativeLayout.BELOW, subjectTextView.getId());
        nameParams.leftMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        nameParams.topMargin = ViewUtils.scaleDimension(1, AppSettings.getInstance().getDensity());
        nameParams.bottomMargin = ViewUtils.scaleDimension(1, AppSettings.getInstance().getDensity());
        subjectEdit = new EditText(getContext());
        subjectEdit.setBackgroundColor(ViewUtils.getColorSafe(getContext(), ColorRes.dialog_background));
        subjectEdit.setContentDescription(AppUtils.getString2(getContext(), StringIds.subject_hint));
        subjectEdit.setHint(AppUtils.getString2(getContext(), StringIds.subject_hint));
        subjectEdit.setId(ViewIds.subject_edit);
        // Plain text class without the multi-line flag, together with setMaxLines(1), keeps the
        // subject on one line.
        subjectEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        subjectEdit.setMaxLines(1);
        subjectEdit.setTextColor(ViewUtils.getColorSafe(getContext(), ColorRes.dialog_text));
        subjectEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        subjectEdit.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        subjectEdit.setLayoutParams(nameParams);

        RelativeLayout.LayoutParams subjectParams = 
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, 
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchors the subject section under the separator that is added to the root layout with
        // the same id.
        subjectParams.addRule(RelativeLayout.BELOW, separatorId);
        RelativeLayout subjectLayout = new RelativeLayout(this.getContext());
        subjectLayout.setId(ViewIds.subject_layout);
        subjectLayout.setBackgroundColor(ViewUtils.getColorSafe(getContext(), ColorRes.dialog_background));
        subjectLayout.setLayoutParams(subjectParams);

        subjectLayout.addView(subjectTextView);
        subjectLayout.addView(subjectEdit);

        /****************************************************
         ** MESSAGE VIEWS
         ***************************************************/        
        RelativeLayout.LayoutParams layoutParams = 
        		new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, 
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        
        TextView messageTextView = new TextView(getContext());
        messageTextView.setBackgroundColor(ViewUtils.getColorSafe(getContext(), ColorRes.dialog_background));
        messageTextView.setId(ViewIds.message_label);
        messageTextView.setText(AppUtils.getString2(getContext(), StringIds.message_label));
        messageTextView.setTextColor(ViewUtils.getColorSafe(getContext(), ColorRes.dialog_text));
        messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageTextView.setLayoutParams(layoutParams);
        
        RelativeLayout.LayoutParams messageParams = 
        		new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, 
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        // The MATCH_PARENT height below the label makes the body input fill the rest of
        // messageLayout.
        messageParams.addRule(RelativeLayout.BELOW, messageTextView.getId());
        messageParams.topMargin = ViewUtils.scaleDimension(1, AppSettings.getInstance().getDensity());
        bodyEdit = new EditText(getContext());
        bodyEdit.setBackgroundColor(ViewUtils.getColorSafe(getContext(), ColorRes.dialog_background));
        // TOP gravity starts the text at the top of the tall input instead of centring it
        // vertically.
        bodyEdit.setGravity(Gravity.TOP);
        bodyEdit.setId(ViewIds.message_edit);
        // The multi-line flag lets the body keep line breaks, unlike the single-line subject.
        bodyEdit.setInputType(
        		InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        bodyEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bodyEdit.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        bodyEdit.setLayoutParams(messageParams);
        
        RelativeLayout.LayoutParams messageLayoutParams =
        		new RelativeLayout.LayoutParams(
        				RelativeLayout.LayoutParams.MATCH_PARENT, 
        				RelativeLayout.LayoutParams.MATCH_PARENT);
        // Stacks the message section under the subject section; with MATCH_PARENT it takes the
        // remaining height of the dialog.
        messageLayoutParams.addRule(RelativeLayout.BELOW, subjectLayout.getId());
        RelativeLayout messageLayout = new RelativeLayout(this.getContext());
        messageLayout.setBackgroundColor(0xFF00FF);
        messageLayout.setLayoutParams(messageLayoutParams);
        messageLayout.setPadding(ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), 0, 
        		ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), 0);

        messageLayout.addView(messageTextView);
        messageLayout.addView(bodyEdit);
                
        /****************************************************
         ** DIALOG CONTENT VIEWS
         ***************************************************/
        RelativeLayout layout = 
        		new RelativeLayout(this.getContext());
        layout.setBackgroundColor(ViewUtils.getColorSafe(getContext(), ColorRes.dialog_background));
        layout.setLayoutParams(
        		new RelativeLayout.LayoutParams(
        				ViewGroup.LayoutParams.MATCH_PARENT, 
        				ViewGroup.LayoutParams.MATCH_PARENT));

        // The order of addView does not set the position here; the BELOW rules on the separator,
        // subjectLayout and messageLayout stack them vertically.
        layout.addView(headerRowLayout);
        // The separator gets separatorId, which subjectParams already refers to, and is tied to
        // the header row id.
        layout.addView(ViewFactory2.createSeparatorLine(this.getContext(), 
        		separatorId, ViewIds.header_row));
        layout.addView(subjectLayout);
        layout.addView(messageLayout);

        this.setContentView(layout);
	}

	/**
	 * Copies the stored letter into the inputs. A null letter, name or body gives an empty field
	 * instead of a failure.
	 */
	private void populateFields()
	{
		if(null != this.subjectEdit) 
		{
			this.subjectEdit.setText((null == letter || null == letter.getName()) ? 
				"" : letter.getName());
		}

		if(null != this.bodyEdit)
		{
			// The stored body is parsed as HTML in legacy mode, so markup is shown as styled text
			// rather than as raw tags.
			this.bodyEdit.setText((null == this.letter || null == this.letter.getBody()) ? 
					"" : Html.fromHtml(this.letter.getBody(), Html.FROM_HTML_MODE_LEGACY));			
		}
	}

	private void save()
	{
		// Runs when Done is pressed. Both inputs must hold non-blank text before anything is
		// reported to the listener.
		AppLogger.getInstance().i("CoverLetterDialog", "checkCoverLetter --- START");
		
		if(null == this.subjectEdit || null == this.bodyEdit)
			this.dismiss();

		// Whitespace-only text counts as empty. For example, a subject of "   " dismisses the
		// dialog without notifying the listener.
		if(null == this.subjectEdit.getText() || "".equals(this.subjectEdit.getText().toString().trim()) ||
				null == this.bodyEdit.getText() || "".equals(this.bodyEdit.getText().toString().trim()))
		{
			AppLogger.getInstance().i("CoverLetterDialog", "checkCoverLetter --- VIEWS OR editable text is null");
			this.dismiss();
			return;
		}

		// Create mode reports the raw text of both inputs joined by a single "|". The dialog is
		// not dismissed on this path.
		if(!editMode)
		{
			AppLogger.getInstance().i("CoverLetterDialog", "checkCoverLetter --- IN CREATE_MODE, editable text differs from letter contents");

			//Signal applicationView that the editable text is to be persisted
			if(null != listener)
				listener.showMessage(3, 
						subjectEdit.getText().toString() + "|" + bodyEdit.getText().toString(), -1);
			else
				return;
		}
		else
		{
			AppLogger.getInstance().i("CoverLetterDialog", "checkCoverLetter - in edit mode");

			// In edit mode a missing letter, or one with a blank name or body, only dismisses the
			// dialog.
			if(null == this.letter || null == this.letter.getName() || null == this.letter.getBody() ||
					"".equals(this.letter.getName().trim()) || "".equals(this.letter.getBody().trim()))
			{
				AppLogger.getInstance().i("CoverLetterDialog", "checkCoverLetter --- letter is null or its parts are null or blank");
				this.dismiss();
				return;
			}

			// The comparison ignores case and compares the body as plain text after HTML parsing.
			// For example, editing the name "Intro" to "intro" counts as unchanged and only
			// dismisses the dialog.
			if("".equals(this.letter.getName().trim()) || !this.letter.getName().equalsIgnoreCase(subjectEdit.getText().toString()) ||
					"".equals(this.letter.getBody().trim()) || !Html.fromHtml(this.letter.getBody(), Html.FROM_HTML_MODE_LEGACY).toString().equalsIgnoreCase(bodyEdit.getText().toString()))
			{
				AppLogger.getInstance().i("CoverLetterDialog", "checkCoverLetter --- IN EDIT_MODE, editable text differs from letter contents");

				//Signal applicationView that the editable text is to be persisted
				//together with the id of the letter.
				if(null != listener)
					listener.showMessage(3, 
							subjectEdit.getText().toString() + "|" + bodyEdit.getText().toString(), 
							letter.getId());
				else
					return;
			}
			else
			{
				// Nothing was changed, so the dialog closes without notifying the listener.
				AppLogger.getInstance().i("CoverLetterDialog", "checkCoverLetter --- in edit mode and the editable text has the same values as the letter name and body");				
				this.dismiss();
			}		
		}
	}
	
	/**
	 * Notifies the listener and empties the contents of the dialog.
	 */
	public void clearFields()
	{
		// Sends code 99 with a literal message whose part before "|" is empty, before the inputs
		// are emptied.
		if(null != this.listener)
			this.listener.showMessage(99, 
					"|clearCoverLetterEntry", 99);
		
		if(null != this.subjectEdit) 
			this.subjectEdit.setText("");

		if(null != this.bodyEdit)
			this.bodyEdit.setText("");
	}
	
	/**
	 * Drops the stored letter but leaves editMode unchanged. A later refreshFields() therefore
	 * takes the clearing branch, because letter is null.
	 */
	public void clearLetter()
	{
		if(null != letter)
		{
			letter = null;
		}
	}

	/**
	 * Shows the selected cover letter in edit mode, otherwise clears the
	 * fields.
	 */
	public void refreshFields(){
		// Both a stored letter and edit mode are needed to refill the inputs. Any other state goes
		// through clearFields(), which also notifies the listener with code 99.
		if(null != letter && editMode)
		{
			//Repopulate the fields when editing an existing
			//cover letter
			populateFields();
		}
		else
		{
			clearFields();
		}
	}
	
	/**
	 * Switches to edit mode and shows the given letter's name and body.
	 */
	public void setLetter(MessageTemplate _letter)
	{
		// Edit mode is set before the fields are filled. A null letter still switches to edit mode
		// and leaves both inputs empty.
		editMode = true;
		this.letter = _letter;	
		populateFields();
	}
	
	/**
	 * Defaults to false.
	 * 
	 * @param mode true - this dialog is opened for editing its contents, which
	 * 					  are the name and text of an existing cover letter.
	 *            false - this dialog is opened for creating new cover letter text
	 */
	public void setEditMode(boolean mode)
	{
		// Only changes the mode for later save() and refreshFields() calls; the inputs are not
		// touched here.
		editMode = mode;
	}
}
