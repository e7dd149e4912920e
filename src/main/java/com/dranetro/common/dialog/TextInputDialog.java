/*
 * Collects a short text response for a DocumentAttachment and hands the trimmed text, together
 * with that attachment, to an InputListener. The constructor sets up the buttons first and creates
 * the EditText last; the submit handler reads the input field only when clicked, by which time it
 * has been assigned. Text is accepted only when, after trimming, it has at least two characters
 * and differs from the hint.
 */
package com.dranetro.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.attachments.support.DocumentAttachment;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.input.LengthLimitFilter;

/**
 * Provides a dialog for receiving requests to submit 'text' attachments
 */
public class TextInputDialog extends BaseDialog {

	/**
	 * Optional; when it is null, valid input is dropped.
	 */
	private InputListener listener = null;
	
	// the hint to display in the text field
	private String hint;
	
	// the input field for user keyed response
	private EditText input;
	
	// the associated attachment item
	private final DocumentAttachment item;
	
	/**
	 * Default constructor
	 * @param isDraftData selects which title is shown
	 */
	public TextInputDialog(Context context, boolean isDraftData, DocumentAttachment item, InputListener listener, boolean draft) {
		super(context);
		
		this.item = item;
		this.listener = listener;
		
		// Kept in a field because the submit check compares the typed text against it, so a
		// response whose trimmed text equals the hint is not sent.
		hint = AppUtils.getString2(getContext(), StringIds.textInputHint);
		
		setCancelable(false);
		// When isDraftData is true the response title is shown; otherwise the hint string doubles
		// as the title.
		setTitle(AppUtils.getString2(getContext(), isDraftData ? StringIds.attachmentResponse : StringIds.textInputHint));
		setMessage(AppUtils.getString2(getContext(), StringIds.textInputMessage));
		
		setButton(AlertDialog.BUTTON_POSITIVE, AppUtils.getString2(getContext(), StringIds.submitLabel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// For example, " a " trims to "a" and is rejected for having one
						// character, while " ok " passes and is sent as "ok".
						AppLogger.getInstance().log("SNAD", "onClick - START");
						
						// require a non-hint value before submitting the input
						if (input != null && input.getText() != null && !"".equals(input.getText().toString().trim()) && input.getText().toString().trim().length() > 1 && !(hint.equals(input.getText().toString().trim()))) {
							AppLogger.getInstance().log("SNAD", "onClick - meets criteria");
							if (TextInputDialog.this.listener != null) {
								TextInputDialog.this.listener.onInput(TextInputDialog.this.item, input.getText().toString().trim());
							}
						}
					}
				});
		
		
		setButton(AlertDialog.BUTTON_NEGATIVE, AppUtils.getString2(getContext(), StringIds.cancelLabel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AppLogger.getInstance().log("SNAD", "onClick - START");
						dialog.dismiss();
					}
				});
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		input = new EditText(getContext());
		input.setHint(hint);
		input.setId(ViewIds.textInput);
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		input.setLayoutParams(params);
		
		// restrict length of input text
		input.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(24),
				new LengthLimitFilter()
		});
		
		// request focus for the input field
		input.requestFocus();
		
		// The EditText is the whole content view; its text is capped at 24 characters by
		// LengthFilter, which runs before LengthLimitFilter.
		setView(input);
	}
	
	public interface InputListener {
		
		/**
		 * Callback executed once the user has submitted text
		 */
		public void onInput(DocumentAttachment item, String response);
		
	}
	
}
