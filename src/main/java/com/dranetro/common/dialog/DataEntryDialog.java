/*
 * Lets the user rename a TreeNode by editing its title in a custom vertical layout: a title bar, a
 * description, a hidden length error, a text field, and Save and Close buttons. The constructor
 * builds every view in code and tags the description, error and input with ViewIds so that submit
 * can find them later without fields. Save runs submit, which either reveals the error and keeps
 * the dialog open, or writes the text into the node, passes the node to the host and dismisses.
 * Close only dismisses. The context must also be the host ResumeView.
 */
package com.dranetro.common.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.education.history.TreeNode;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.loader.UiHelper.ResumeView;
import com.dranetro.common.ui.graphics.ViewUtils;

public class DataEntryDialog extends BaseDialog {

	private TreeNode node;
	/**
	 * Receives the edited node once a valid title is saved.
	 */
	private ResumeView host;
	
	public DataEntryDialog(Context context, TreeNode node) {
		super(context);
		
		this.node = node;
		// The cast throws ClassCastException when the context does not implement ResumeView, so
		// callers must pass a context that does.
		this.host = (ResumeView)context;
		
		// Vertical padding for the title and both buttons, computed once as five density-scaled
		// units and reused.
		int vp = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
		
		TextView title = new TextView(getContext());
		title.setBackgroundColor(ViewUtils.getColorSafe(getContext(), ColorRes.dialogBackground));
		title.setEms(18);
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		title.setLayoutParams(p1);
		title.setPadding(0,vp,0,vp);
		title.setText(AppUtils.getString2(getContext(), StringIds.dataEntryTitle));
		title.setTextColor(ViewUtils.getAccentColor(getContext()));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		
		// A 2-pixel-high accent strip used as a divider under the title; underline2 and underline4
		// repeat it below the input and below the Save button.
		LinearLayout underline = new LinearLayout(getContext());
		underline.setBackgroundColor(ViewUtils.getAccentColor(getContext()));
		underline.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,2));
		
		TextView desc = new TextView(getContext());
		desc.setGravity(Gravity.CENTER_HORIZONTAL);
		desc.setId(ViewIds.dataEntryDescription);
		LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		desc.setLayoutParams(p2);
		desc.setText(AppUtils.getString2(getContext(), StringIds.dataEntryDescription));
		desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		desc.setTextColor(ViewUtils.getColorSafe(getContext(), ColorRes.dialogText));
		
		TextView error = new TextView(getContext());
		error.setGravity(Gravity.CENTER_HORIZONTAL);
		error.setId(ViewIds.dataEntryError);
		LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		error.setLayoutParams(p3);
		error.setText(AppUtils.getString2(getContext(), StringIds.dataEntryLengthError));
		error.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		error.setTextColor(ViewUtils.getColorSafe(getContext(), ColorRes.dialogText));
		// Starts hidden and is shown only by submit when the trimmed text is longer than 50
		// characters.
		error.setVisibility(View.GONE);
		
		EditText input = new EditText(getContext());
		input.setBackgroundColor(ViewUtils.getColorSafe(getContext(), ColorRes.dialogBackground));
		input.setEms(18);
		input.setHint(AppUtils.getString2(getContext(), StringIds.dataEntryTitle));
		input.setId(ViewIds.dataEntryInput);
		// The visible-password variation together with the no-suggestions flag asks the keyboard
		// not to offer suggestions for the typed title.
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		input.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Prefills the field with the node's current title, or leaves it empty when the node or
		// its title is null.
		input.setText((node != null && node.getTitle() != null ? node.getTitle() : ""));
		input.setTextColor(ViewUtils.getColorSafe(getContext(), ColorRes.dialogText));
		input.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		
		LinearLayout underline2 = new LinearLayout(getContext());
		underline2.setBackgroundColor(ViewUtils.getAccentColor(getContext()));
		underline2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,2));
		
		// submit button
		TextView submit = new TextView(getContext());
		submit.setBackgroundColor(ViewUtils.getColorSafe(getContext(), ColorRes.dialogBackground));
		submit.setEms(18);
		submit.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams p5 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p5.topMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
		submit.setLayoutParams(p5);
		submit.setPadding(0,vp,0,vp);
		submit.setText(AppUtils.getString2(getContext(), StringIds.saveLabel));
		submit.setTextColor(ViewUtils.getAccentColor(getContext()));
		submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		submit.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DataEntryDialog.this.submit();
			}
		});
		
		LinearLayout underline4 = new LinearLayout(getContext());
		underline4.setBackgroundColor(ViewUtils.getAccentColor(getContext()));
		underline4.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,2));
		
		// close button
		TextView cancel = new TextView(getContext());
		cancel.setBackgroundColor(ViewUtils.getColorSafe(getContext(), ColorRes.dialogBackground));
		cancel.setEms(18);
		cancel.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams p6 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p6.topMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
		cancel.setLayoutParams(p6);
		cancel.setPadding(0,vp,0,vp);
		cancel.setText(AppUtils.getString2(getContext(), StringIds.closeLabel));
		cancel.setTextColor(ViewUtils.getColorSafe(getContext(), ColorRes.closeText));
		cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		cancel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DataEntryDialog.this.dismiss();
			}
		});
		
		//ADD VIEWS TO CONTAINER
		LinearLayout container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER_HORIZONTAL);
		container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		container.addView(title);
		container.addView(underline);
		container.addView(desc);
		container.addView(error);
		container.addView(input);
		container.addView(underline2);
		container.addView(submit);
		container.addView(underline4);
		container.addView(cancel);
		
		setView(container);
	}
	
	/**
	 * Validates the input and commits it. Empty text does nothing. Text longer than 50 characters
	 * after trimming shows the error view and leaves the dialog open so the user can shorten it.
	 * Otherwise the untrimmed text becomes the node title. For example, 52 characters that end in
	 * two spaces trim to 50 and are accepted, and the title keeps the spaces.
	 */
	private void submit() {
		
		if (findViewById(ViewIds.dataEntryInput) != null && findViewById(ViewIds.dataEntryInput) instanceof EditText) {
			EditText input = (EditText) findViewById(ViewIds.dataEntryInput);
			
			if (input.getText() != null && !"".equals(input.getText().toString())) {
				if (input.getText().toString().trim().length() > 50) {
					if (findViewById(ViewIds.dataEntryError) != null) {
						findViewById(ViewIds.dataEntryError).setVisibility(View.VISIBLE);
					}
					
				} else {
					// A null node skips the update, but the host is still called and the dialog
					// still closes.
					if (node != null) {
						node.setTitle(input.getText().toString());
					}
					
					if (host != null) {
						// The host is called after the title is set, so it receives the node
						// already carrying the new title.
						host.showItem(18, "DataEntryAlertDialog", node);
					}
					
					DataEntryDialog.this.dismiss();
				}
			}
		}
	}
}
