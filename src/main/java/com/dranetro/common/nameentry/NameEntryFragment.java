/*
 * Builds a form in code that asks the user to name either a template (dataEntryType 1) or a
 * session (0), and writes the name into the SessionManager singleton. onCreateView reads the type
 * from the fragment arguments. It stacks a title, a prompt, a text field, Save, an Edit button for
 * sessions only, and Cancel in a RelativeLayout, with a separator line after each row. The Save
 * button carries the type in its tag, so its listener can pass the type to saveName and, on
 * success, to handleSaveResult. Edit saves the session name and then opens an access-level dialog
 * whose buttons store "1" or "0" and return through returnToResume. The activity, cast in
 * onAttach, receives every navigation call, and the dialog field holds the one dialog this
 * fragment is showing.
 */
package com.dranetro.common.nameentry;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.loader.SessionManager;
import com.dranetro.common.loader.UiHelper.ResumeView;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.input.LengthLimitFilter;
import com.dranetro.common.dialog.MessageDialogBuilder;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

import java.util.Locale;

/**
 * The attaching activity must implement ResumeView, because onAttach casts the context to it and
 * any other activity throws ClassCastException there.
 */
public class NameEntryFragment extends BaseFragment {

	/**
	 * Stays null until onAttach runs, so every navigation call checks it first and does nothing
	 * when it is missing.
	 */
	protected ResumeView host = null;
	/**
	 * Holds the dialog this fragment is showing; every place that stores a new dialog calls
	 * dismissDialog first, so at most one is referenced.
	 */
	private AlertDialog dialog = null;

	/**
	 * Dismisses only a dialog that is still showing, but clears any held reference, so a second
	 * call does nothing.
	 */
	private void dismissDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}

	/**
	 * Offers the show/hide access-level choice once a session name is saved. Both buttons go
	 * through saveAccessLevel, which stores the value and then navigates back to the resume view.
	 */
	private void showAccessLevelDialog() {
		dismissDialog();
		if (getActivity() != null && !getActivity().isFinishing()) {
			AlertDialog.Builder builder;
			builder = new MessageDialogBuilder(getActivity(), 48);
			builder.setPositiveButton(AppUtils.getString2(getActivity(), StringIds.accessLevelShowLabel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							addTrace("|accessLevelShow");

							saveAccessLevel("1");
						}
					});
			builder.setNegativeButton(AppUtils.getString2(getActivity(), StringIds.accessLevelHideLabel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							addTrace("|accessLevelHide");

							saveAccessLevel("0");
						}
					});
			// Finishing is checked again right before show(), since a dialog must not be shown on
			// a finishing activity; the returned dialog is kept so that dismissDialog can close it
			// later.
			if (!getActivity().isFinishing()) {
				dialog = builder.show();
			}
		}
	}

	/**
	 * Runs handleBack first and then asks the host to select the view tagged "ResumeNameEntryFG"
	 * with 1; the same tag is set on the root layout in onCreateView.
	 */
	private void returnToResume() {

		handleBack();

		if (host != null) {
			host.onNavigationItemSelected("ResumeNameEntryFG", 1);
		}

	}

	/**
	 * Only an existing resume (id above 0) is flagged as edited; a null value is stored as "0".
	 * The method navigates back even when there is no session detail to update.
	 */
	private void saveAccessLevel(String value) {

		if (SessionManager.getInstance().getSessionDetail() != null) {
			if (SessionManager.getInstance().getSessionDetail().getResumeId() > 0) {
				SessionManager.getInstance().getSessionDetail().setEdited(true);
			}
			SessionManager.getInstance().getSessionDetail().setAccess(value==null ? "0" : value);
		}
		returnToResume();
	}

	/**
	 * Returns true only when a non-blank name was written to the template (type 1) or to the
	 * session detail (any other type); on false, no state has changed.
	 */
	private boolean saveName(int dataEntryType) {
		boolean retVal = false;

		if (getView() != null && getView().findViewById(ViewIds.nameInput) != null) {
			EditText edittext = getView().findViewById(ViewIds.nameInput);
			// Whitespace-only text trims to "", so an entry such as "   " returns false before any
			// session state is read.
			if (edittext.getText() != null && !"".equals(edittext.getText().toString().trim())) {
				// Only save if the template properties are set
				if (dataEntryType == 1) {
					// With no template loaded, a template name is silently dropped and false is
					// returned.
					if (SessionManager.getInstance().getTemplate() != null) {
						// A system template name may not be reused
						if (edittext.getText().toString().
								toLowerCase(Locale.US).trim().contains("system template")
								|| edittext.getText().toString().
								toLowerCase(Locale.US).trim().contains("plantilla de sistema")
						) {

						} else {
							SessionManager.getInstance().getTemplate().setSystemTemplate(false);
							// Newlines are removed before trimming, so "My\nName " is stored as
							// "MyName".
							SessionManager.getInstance().getTemplate().setTemplateName(edittext.getText().
									toString().replace("\n", "").trim());
							SessionManager.getInstance().getTemplate().setTemplateId(0);
							SessionManager.getInstance().getTemplate().setCreated(true);
							retVal = true;
						}
					}
				} else {
					// Just saving the sessionName though
					if (SessionManager.getInstance().getTemplate() != null) {
						// For session names these checks run only when a template is loaded. The
						// 50-character test uses the raw, untrimmed text, which the field's
						// LengthFilter(50) already caps when typing.
						if (edittext.getText().toString().
								toLowerCase(Locale.US).trim().contains("system template")
								|| edittext.getText().toString().
								toLowerCase(Locale.US).trim().contains("plantilla de sistema")
								|| edittext.getText().length() > 50
						) {
							return false;
						}
					}
					if (SessionManager.getInstance().getSessionDetail() != null) {

						// A session whose resume id is 0 or below is flagged as newly created; an
						// existing session only gets its title replaced.
						if (SessionManager.getInstance().getSessionDetail().getResumeId() <= 0) {
							SessionManager.getInstance().getSessionDetail().setCreated(true);
						}
						SessionManager.getInstance().getSessionDetail().setResumeTitle(edittext.getText().
								toString().replace("\n", "").trim());
						retVal = true;
					}
				}
			}
		}
		return retVal;
	}

	/**
	 * Template names return straight to the resume view. For session names, the host's showChoice
	 * is called before cancelEntry, and nothing happens at all when there is no host.
	 */
	private void handleSaveResult(int dataEntryType) {
		if (dataEntryType == 1) {
			returnToResume();
		} else {
			if (host != null) {
				host.showChoice(12, "", -1);
				cancelEntry();
			}
		}

	}

	/**
	 * A pause alone keeps the dialog; it is dismissed here only when the activity is finishing.
	 */
	@Override
	public void onPause() {
		if (getActivity() != null && getActivity().isFinishing()) {
			dismissDialog();
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		// Every stop closes the dialog, so no dialog stays open after the fragment leaves the
		// screen.
		dismissDialog();
		super.onStop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// 1 names a template, 0 names a session
		final Integer[] dataEntryTypeHolder = new Integer[]{0};

		// A density-scaled value of 1, used as the margin between the rows.
		final int padding = ViewUtils.scaleDimension(1, AppSettings.getInstance().getScreenDensity());
		dataEntryTypeHolder[0] = 0;
		// Missing arguments or a missing key both leave the type at 0, which gives the session
		// form.
		if (getArguments() != null) {
			dataEntryTypeHolder[0] = getArguments().getInt("dataEntryType", 0);
		}

		// The title spans the full width; every later row sizes itself to its content.
		LayoutParams layoutParams =
				new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = padding;
		layoutParams.leftMargin = padding;
		layoutParams.rightMargin = padding;

		TextView tvTitle = new TextView(getActivity());
		tvTitle.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));
		tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		tvTitle.setEms(16);
		tvTitle.setId(ViewIds.titleText);
		tvTitle.setLayoutParams(layoutParams);
		tvTitle.setText(AppUtils.getString2(getActivity(),
				(dataEntryTypeHolder[0] == 1 ? StringIds.templateNameTitle : StringIds.sessionNameTitle)));

		tvTitle.setTextColor(ViewUtils.getAccentColor(getActivity()));
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		LayoutParams layoutParams3 =
				new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
		// Each row is placed below the separator that follows the previous view and aligned to its
		// edges. These separators are added to the layout further down with matching ids, so the
		// rules refer to views that do not yet exist at this point.
		layoutParams3.addRule(RelativeLayout.BELOW, ViewIds.titleDivider);
		layoutParams3.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.titleDivider);
		layoutParams3.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.titleDivider);

		layoutParams3.bottomMargin = padding;

		TextView tvPrompt = new TextView(getActivity());
		tvPrompt.setGravity(Gravity.CENTER_HORIZONTAL);
		tvPrompt.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));
		tvPrompt.setId(ViewIds.promptText);
		tvPrompt.setLayoutParams(layoutParams3);
		tvPrompt.setPadding(0, ViewUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity()),
				0, ViewUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity()));
		tvPrompt.setText(AppUtils.getString2(getActivity(),
				(dataEntryTypeHolder[0] == 1 ? StringIds.templateNamePrompt : StringIds.sessionNamePrompt)));

		tvPrompt.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.textDark));
		tvPrompt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		LayoutParams layoutParams2 =
				new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
		layoutParams2.addRule(RelativeLayout.BELOW, ViewIds.promptDivider);
		layoutParams2.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.promptDivider);
		layoutParams2.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.promptDivider);
		layoutParams2.bottomMargin = padding;

		final EditText edittext = new EditText(getActivity());
		edittext.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));
		edittext.setGravity(Gravity.CENTER_HORIZONTAL);
		edittext.setHint(dataEntryTypeHolder[0] == 1 ?
				AppUtils.getString2(getActivity(), StringIds.templateNameHint) :
				AppUtils.getString2(getActivity(), StringIds.sessionNameTitle));
		edittext.setId(ViewIds.nameInput);
		edittext.setInputType(InputType.TYPE_CLASS_TEXT);
		edittext.setLayoutParams(layoutParams2);
		// LengthFilter(50) stops input at 50 characters; LengthLimitFilter is applied after it.
		edittext.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(50),
				new LengthLimitFilter()
		});
		edittext.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.textDark));
		edittext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		LayoutParams layoutParams1 =
				new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
		layoutParams1.addRule(RelativeLayout.BELOW, ViewIds.inputDivider);
		layoutParams1.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.inputDivider);
		layoutParams1.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.inputDivider);
		layoutParams1.bottomMargin = padding;

		TextView tvSave = new TextView(getActivity());
		tvSave.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));
		tvSave.setGravity(Gravity.CENTER);
		tvSave.setId(ViewIds.saveButton);
		tvSave.setLayoutParams(layoutParams1);
		// The type is read back from the tag set further down. A missing or non-Integer tag falls
		// back to 0, so the click is treated as a session save.
		tvSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				addTrace("|saveAndExit");

				Integer dataEntryType;
				if (v != null && v.getTag() != null && v.getTag() instanceof Integer) {
					dataEntryType = (Integer) v.getTag();
				} else {
					dataEntryType = null;
				}

				if (saveName(dataEntryType != null ? dataEntryType : 0)) {
					handleSaveResult(dataEntryType != null ? dataEntryType : 0);
				} else {
					// A failed save shows message dialog 58 only when the text contains a reserved
					// phrase; blank names and other failures give no feedback.
					if (getActivity() != null && !getActivity().isFinishing()) {

						dismissDialog();
						if (edittext.getText().toString().
								toLowerCase(Locale.US).trim().contains("system template")
								|| edittext.getText().toString().
								toLowerCase(Locale.US).trim().contains("plantilla de sistema")
						) {
							dialog = new MessageDialogBuilder(getActivity(), 58).show();
						}
					}
				}

			}
		});
		tvSave.setPadding(0,
				ViewUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity()),
				0,
				ViewUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity()));
		String saveString = AppUtils.getString2(getActivity(), StringIds.saveLabel);

		// The tag is how the Save listener learns the form type without reading the arguments
		// again.
		tvSave.setTag(dataEntryTypeHolder[0]);
		// Session forms label the button as three strings joined by spaces: save, and, exit.
		if (dataEntryTypeHolder[0] == 0) {
			saveString += " " + AppUtils.getString2(getActivity(), StringIds.andLabel) + " "
					+ AppUtils.getString2(getActivity(), StringIds.exitLabel);
		}
		tvSave.setText(saveString);
		tvSave.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.accent));
		tvSave.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tvSave.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

		TextView tvResume = null;
		// The Edit row is created only for sessions, and tvResume stays null for templates; the
		// separator and Cancel placement below depend on this.
		if (dataEntryTypeHolder[0] == 0) {
			tvResume = new TextView(getActivity());
			tvResume.setGravity(Gravity.CENTER);
			tvResume.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));
			tvResume.setId(ViewIds.editButton);

			LayoutParams layoutParams2a =
					new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
			layoutParams2a.bottomMargin = padding;
			layoutParams2a.addRule(RelativeLayout.BELOW, ViewIds.saveDivider);
			layoutParams2a.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.saveDivider);
			layoutParams2a.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.saveDivider);

			tvResume.setLayoutParams(layoutParams2a);
			tvResume.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					addTrace("|editSelected");

					// Save the session name, then ask for the access level
					if (saveName(0)) {
						// The dialog is reached only after the session name was stored; its
						// buttons then set the access level and leave the form.
						showAccessLevelDialog();
					} else {
						if (getActivity() != null && !getActivity().isFinishing()) {
							dismissDialog();
							// This uses the same reserved-phrase test as Save, so both buttons
							// give the same message for a rejected name.
							if (edittext.getText().toString().
									toLowerCase(Locale.US).trim().contains("system template")
									|| edittext.getText().toString().
									toLowerCase(Locale.US).trim().contains("plantilla de sistema")
							) {
								dialog = new MessageDialogBuilder(getActivity(), 58).show();
							}
						}
					}

				}
			});
			tvResume.setTag(0);
			tvResume.setPadding(0,
					ViewUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity()),
					0,
					ViewUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity()));
			tvResume.setText(AppUtils.getString2(getActivity(), StringIds.editLabel));
			tvResume.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.accent));
			tvResume.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tvResume.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		}

		TextView tvCancel = new TextView(getActivity());
		tvCancel.setGravity(Gravity.CENTER);
		tvCancel.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));
		tvCancel.setId(ViewIds.cancelButton);

		LayoutParams layoutParams2a =
				new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
		layoutParams2a.bottomMargin = padding;
		// Cancel sits under the save separator for templates and under the edit separator for
		// sessions, matching whether the Edit row was added.
		layoutParams2a.addRule(RelativeLayout.BELOW,
				dataEntryTypeHolder[0] == 1 ?
						ViewIds.saveDivider :
						ViewIds.editDivider);
		layoutParams2a.addRule(RelativeLayout.ALIGN_LEFT,
				dataEntryTypeHolder[0] == 1 ?
						ViewIds.saveDivider :
						ViewIds.editDivider);
		layoutParams2a.addRule(RelativeLayout.ALIGN_RIGHT,
				dataEntryTypeHolder[0] == 1 ?
						ViewIds.saveDivider :
						ViewIds.editDivider);

		tvCancel.setLayoutParams(layoutParams2a);
		tvCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				addTrace("|cancelNameEntry");

				cancelEntry();
			}
		});
		tvCancel.setPadding(0,
				ViewUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity()),
				0,
				ViewUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity()));
		tvCancel.setText(AppUtils.getString2(getActivity(), StringIds.cancelLabel));
		tvCancel.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.cancelText));
		tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tvCancel.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

		LayoutParams layoutParams1a =
				new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
		// MATCH_PARENT equals -1, the same value as RelativeLayout.TRUE, so this rule turns on
		// centring in the parent.
		layoutParams1a.addRule(RelativeLayout.CENTER_IN_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		RelativeLayout relNames = new RelativeLayout(getActivity());
		relNames.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));
		relNames.setLayoutParams(layoutParams1a);
		relNames.addView(tvTitle);
		// Each separator is created with the divider id that the next row's rules refer to,
		// together with the id of the view it follows. The order of addView here gives the
		// top-to-bottom order.
		relNames.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.titleDivider, ViewIds.titleText));
		relNames.addView(tvPrompt);
		relNames.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.promptDivider, ViewIds.promptText));
		relNames.addView(edittext);
		relNames.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.inputDivider, ViewIds.nameInput));
		relNames.addView(tvSave);
		relNames.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.saveDivider, ViewIds.saveButton));
		// The edit separator is added only with the Edit button, because for sessions Cancel is
		// positioned below editDivider.
		if (tvResume != null) {
			relNames.addView(tvResume);
			relNames.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.editDivider, ViewIds.editButton));
		}
		relNames.addView(tvCancel);

		// The outer container is tagged "ResumeNameEntryFG", the tag the host navigation calls
		// use; its click listener only writes a log line.
		ViewGroup relMain = ViewFactory2.createClickableLayoutWithTag(getActivity(),
				ViewUtils.getColorSafe(getActivity(), ColorRes.accent),
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						AppLogger.getInstance().i("RNEFG", "onClick --- relMain");
					}
				},
				"ResumeNameEntryFG");
		relMain.addView(relNames);

		return relMain;
	}

	/**
	 * Runs handleBack and then passes the fragment's tag to the host's isNavigationAllowed; Cancel
	 * uses it, and so does a successful session save.
	 */
	protected void cancelEntry() {
		handleBack();
		if (host != null) {
			host.isNavigationAllowed("ResumeNameEntryFG");
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The context is cast without an instanceof check, so an activity that does not implement
		// ResumeView fails at attach time.
		host = (ResumeView) context;
	}

}
