/*
 * Edits the text of one resume section, chosen by the "resumeSectionMode" argument, in a
 * multi-line editor, with a WebView preview beneath it. onCreateView reads the arguments and
 * builds the header, editor and preview. onActivityCreated then loads the first preview page and
 * calls populateForm, which copies the section's current text from the session into sectionData as
 * a snapshot and fills the editor. That snapshot is the shared reference for change detection, for
 * undo and for deciding what to write back. Leaving by back or close either saves at once or, when
 * the text differs from the snapshot, asks whether to discard, save or save as custom, and
 * closeForm then finishes the form.
 */
package com.dranetro.common.nameentry;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.loader.SessionManager;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.dialog.MessageDialogBuilder;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory;
import com.dranetro.common.ui.views.ViewFactory2;
import app.resume.format.HtmlResumeFormatter;

/**
 * <br>Title: ResumeSectionFragment</br>
 * <br>Description: Resume Section Fragment Class</br>
 * 
 */
public class ResumeSectionFragment extends DetailFormFragment implements View.OnClickListener{
	
	/**
	 * Text from the "job_duties" argument, used only in mode 19, where it seeds both the editor
	 * and the snapshot at sectionData[12].
	 */
	private String jobDuties = null;
	
	/**
	 * Section code read from the "resumeSectionMode" argument in onCreateView. Codes 1, 2, 7, 8
	 * and 9 are saved into the session detail, 19 is handed to the listener, and any other code
	 * gets no undo button and no save step.
	 */
	private int sectionMode = 1;
	
	/**
	 * The dialog this fragment is showing, if any. dismissDialog closes it before a new one is
	 * shown and on stop, so at most one is tracked at a time.
	 */
	private AlertDialog alertDialog = null;
	
	/**
	 * populateTextArea
	 * 
	 * @param cd - section code
	 * @param sP - text to show, section text is used when empty
	 * @param bWrap - true to wrap the text as html
	 */
	private void populateTextArea(int cd, String sP, boolean bWrap) {
		// A null or whitespace-only sP falls back to the session. With bWrap the formatter builds
		// the section's html for code cd; otherwise the section's stored text is read, and with no
		// session detail the editor gets "". Example: sP "  " with bWrap false loads
		// getSectionText(cd). A non-blank sP is used as given, centered as html only when bWrap is
		// true. populateForm, the caller here, always passes false.
		AppLogger.getInstance().log("RFHFG", "populateTextArea --- CD:" + cd + ", sP:" + (sP != null ? sP : "") + ",bWrap:" + bWrap);
		if (sP == null || "".equals(sP.trim())) {
			String s = "";
			if (bWrap) {
				s = new HtmlResumeFormatter(null).buildSectionByType(SessionManager.getInstance().getSessionDetail(), cd);
			} else if (SessionManager.getInstance().getSessionDetail() != null) {
				s = SessionManager.getInstance().getSessionDetail().getSectionText(cd);
			}
			AppLogger.getInstance().log("RFHFG", "populateTextArea --- s:" + (s != null ? s : ""));
			setFieldValue(ViewIds.YOUR_RESUME_ENTRY_FI, s);
		} else {
			if (bWrap) {
				sP = new HtmlResumeFormatter(null).buildCenteredText(sP);
			}
			AppLogger.getInstance().log("RFHFG", "populateTextArea --- s:" + (sP != null ? sP : ""));
			setFieldValue(ViewIds.YOUR_RESUME_ENTRY_FI, sP);
		}
		// Focus goes to the view that carries the editor id, once its text is set.
		if (getView() != null && getView().findViewById(ViewIds.YOUR_RESUME_ENTRY_FI) != null) {
			getView().findViewById(ViewIds.YOUR_RESUME_ENTRY_FI).requestFocus();
		}
	}
	
	/**
	 * handleBack3
	 */
	private void handleBack3() {
		// Modes 19 and 7 never prompt: they save with flag 0 and close. Other modes close at once
		// when nothing has changed.
		if (sectionMode != 19 && sectionMode != 7) {
			if (!hasChanges()) {
				closeForm();
			} else {
				// The prompt offers discard, save and save as custom. The custom button passes
				// flag 1, which for modes 1, 2, 8 and 9 also sets that section's update-all flag
				// in the session.
				dismissDialog();
				AlertDialog.Builder b = new MessageDialogBuilder(getActivity(), 60);
				b.setPositiveButton(AppUtils.getString2(getActivity(), StringIds.DISCARD_CHANGES), new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                	closeForm();
	                    dialog.dismiss();
	                }
	            });
				b.setNegativeButton(AppUtils.getString2(getActivity(), StringIds.SAVE_CHANGES), new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                	// validateEntry returns true on every path in this class, so after saving
	                	// the dialog is always dismissed and the form closed.
	                	if (validateEntry(0)) {
	                		dialog.dismiss();
	                		notifyFormUpdate();
	                	}
	                }
	            });
				b.setNeutralButton(AppUtils.getString2(getActivity(), StringIds.SAVE_CUSTOM), new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                	if (validateEntry(1)) {
	                		dialog.dismiss();
	                		notifyFormUpdate();
	                	}
	                }
	            });
				// The dialog is shown and tracked only while the activity exists and is not
				// finishing. Otherwise no prompt appears and the form stays open.
				if(getActivity() != null && !getActivity().isFinishing()){
					alertDialog = b.show();
				}
			}
		} else {
			if (validateEntry(0)) {
				notifyFormUpdate();
			}
		}
	}

	/**
	 * showUndoDialog
	 */
	private void showUndoDialog() {
		 // Cancel only dismisses, so the editor keeps its current text.
		 dismissDialog();
		AlertDialog.Builder b = new MessageDialogBuilder(getActivity(), -1, AppUtils.getString2(getActivity(), StringIds.UNDO_CHANGES),
				AppUtils.getString2(getActivity(), StringIds.UNDO_CONFIRM), false);
		
		b.setPositiveButton(AppUtils.getString2(getActivity(), StringIds.UNDO_CHANGES), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// Undo refills the editor from the snapshot kept in sectionData, not from the
            	// session. The text is restored as stored, without html wrapping.
            	fillTextArea(false);
                dialog.dismiss();
            }
        });
		b.setNegativeButton(AppUtils.getString2(getActivity(), StringIds.CANCEL), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
		// alertDialog ends up null when the activity is finishing and nothing is shown.
		AlertDialog alert = null; 
		if(getActivity() != null && !getActivity().isFinishing()){
			alert = b.show();
		}
		alertDialog = alert;
	}
	
	/**
	 * updateBrowser
	 * 
	 * @param s - html to show in the preview
	 */
	private void updateBrowser(String s) {
		// Null html loads an empty page. The base URL is the app's asset folder only when the
		// logger's flag asks for it, so relative paths in the html resolve against bundled assets;
		// otherwise it is null.
		AppLogger.getInstance().log("RFHFG", "updateBrowser --- START s:" + (s != null ? s : ""));
		if (getView() != null && getView().findViewById(ViewIds.WEB_VIEW_FI) != null) {
			AppLogger.getInstance().log("RFHFG", "updateBrowser --- tg fnd");
			((WebView)getView().findViewById(ViewIds.WEB_VIEW_FI)).loadDataWithBaseURL(AppLogger.getInstance().useAssetBaseUrl() ? 
					"file:///android_asset/" : null, s != null ? s.trim() : "", "text/html",
					"UTF-8", null);
		}
	}
	
	/**
	 * saveTextArea
	 */
	private void saveTextArea() {
		// Used only for mode 19. The editor text, or "" when there is none, goes to the listener
		// as both of showItem's text arguments. Nothing is written to the session here.
		String s = getTextById(ViewIds.YOUR_RESUME_ENTRY_FI);
		if (listener != null) {
			listener.showItem(sectionMode, s != null ? s : "", s != null ? s : "");
		}
	}
	
	/**
	 * validateEntry
	 * 
	 * @param flag - 1 to also mark the section as custom
	 * @return true if validated
	 */
	private boolean validateEntry(int flag) {
		// Modes 1, 2, 7, 8 and 9 go to validateTextArea. Mode 19 hands the text to the listener.
		// Any other mode saves nothing. flag matters only for the text-area modes.
		AppLogger.getInstance().log("RFHFG", "ve --- cd:" + sectionMode);
		if (sectionMode == 1 || sectionMode == 2 || sectionMode == 7 || sectionMode == 8 || sectionMode == 9) {
			return validateTextArea(sectionMode, flag);
		} else if (sectionMode == 19) {
			saveTextArea();
		}
		return true;
	}

	/**
	 * validateTextArea
	 * 
	 * @param cd - section code data
	 * @param flag - 1 to also mark the section as custom
	 * @return true if validated
	 */
	private boolean validateTextArea(int cd, int flag) {
		// Writes the editor text into the session only if it differs from the snapshot at
		// sectionData[cd]. With no session detail, or with a snapshot array too short for cd,
		// nothing is written. Returns true in every case.
		String sP = getTextById(ViewIds.YOUR_RESUME_ENTRY_FI);
		AppLogger.getInstance().log("RFHFG", "validateTextArea --- START --- md:" + cd + ", dt:" + (sP != null ? sP : ""));
		if (SessionManager.getInstance().getSessionDetail() == null) {
			return true;
		}
		String s = sP != null ? sP : "";
		boolean bIsChanged = false;
		if (sectionData != null && sectionData.length > cd) {
			AppLogger.getInstance().log("RFHFG", "validateTextArea --- data:" + (sectionData[cd] != null ? sectionData[cd].toString() : ""));
			// The text counts as changed when exactly one side is null, or when both are strings
			// that differ by more than letter case. Because the compare ignores case, an edit that
			// only changes letter case is not written. A non-string snapshot never counts as
			// changed while text exists.
			if ((sectionData[cd] == null && sP != null) || (sectionData[cd] != null && sP == null) ||
					(sectionData[cd] != null && sP != null && sectionData[cd] instanceof String
					&& !((String)sectionData[cd]).equalsIgnoreCase(sP))) {
				bIsChanged = true;
			}
		}
		if (bIsChanged) {
			AppLogger.getInstance().log("RFHFG", "validateTextArea --- isChanged");
			// A resume with an id above 0 is marked edited and not created; an id of 0 or below
			// marks it created. Example: resumeId 0 gives setCreated(true) and setEdited(false).
			if (SessionManager.getInstance().getSessionDetail().getResumeId() > 0) {
				SessionManager.getInstance().getSessionDetail().setEdited(true);
				SessionManager.getInstance().getSessionDetail().setCreated(false);
			} else {
				SessionManager.getInstance().getSessionDetail().setEdited(false);
				SessionManager.getInstance().getSessionDetail().setCreated(true);
			}
			// A null editor text is stored as "". Mode 7 has no update-all setter, so flag 1 adds
			// nothing there.
			switch (cd) {
				case 1:
					SessionManager.getInstance().getSessionDetail().setAbilities(s);
					if (flag == 1) {
						SessionManager.getInstance().getSessionDetail().setAbilitiesUpdateAll(true);
					}
					break;
				case 2:
					SessionManager.getInstance().getSessionDetail().setNotes(s);
					if (flag == 1) {
						SessionManager.getInstance().getSessionDetail().setNotesUpdateAll(true);
					}
					break;
				case 7:
					SessionManager.getInstance().getSessionDetail().setResumeFreeText(s);
					break;
				case 8:
					SessionManager.getInstance().getSessionDetail().setHonors(s);
					if (flag == 1) {
						SessionManager.getInstance().getSessionDetail().setHonorsUpdateAll(true);
					}
					break;
				case 9:
					SessionManager.getInstance().getSessionDetail().setObjective(s);
					if (flag == 1) {
						SessionManager.getInstance().getSessionDetail().setObjectiveUpdateAll(true);
					}
					break;
			}
		}
		return true;
	}
	
	/**
	 * createTextAreaSection
	 * 
	 * @param cd - section code
	 * @param params - row layout parameters
	 * @return section layout
	 */
	private RelativeLayout createTextAreaSection(int cd, int[] params) {
		// The preview caption is placed below the RESUME_LABEL_FI row and centered, with 2 scaled
		// units of top and bottom margin.
		RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lps.addRule(RelativeLayout.BELOW, ViewIds.RESUME_LABEL_FI);
		lps.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lps.topMargin = ViewUtils.scaleDimension(2, AppSettings.getInstance().getScale());
		lps.bottomMargin = ViewUtils.scaleDimension(2, AppSettings.getInstance().getScale());

		TextView t = new TextView(getActivity());
		t.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND));
		t.setGravity(Gravity.CENTER_HORIZONTAL);
		t.setId(ViewIds.TEXT_VIEW_FI);
		t.setLayoutParams(lps);
		t.setText(AppUtils.getString2(getActivity(), StringIds.PREVIEW_LABEL));
		t.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.FOREGROUND));
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
		t.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

		RelativeLayout r = ViewFactory.createContainer(getActivity(),
				ViewFactory.buildRowParams(params, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		r.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.FOREGROUND));
		// The editor box is added first and the label row names YOUR_RESUME_ENTRY_FI as its
		// anchor. The caption is added last, below that row. The hint comes from the profile value
		// for section cd, the same source as the header title.
		r.addView(createEditorLayout(ViewIds.YOUR_RESUME_ENTRY_FI, new int[] { 0, 1 }, com.dranetro.common.ui.views.ViewUtils.getProfileValue(getActivity(), cd)));
		r.addView(ViewFactory2.createRowLayoutWithParams(getActivity(), ViewIds.RESUME_LABEL_FI, ViewIds.YOUR_RESUME_ENTRY_FI, ViewUtils.getColorSafe(getActivity(), ColorRes.FOREGROUND), 2,
				RelativeLayout.LayoutParams.MATCH_PARENT, new int[] { 0, 1, 0, 1 }, false));
		r.addView(t);
		return r;
	}
	
	/**
	 * createEditorLayout
	 * 
	 * @param id - layout id
	 * @param params - [0] id to place below, [1] 1 to center horizontally
	 * @param hint - editor hint
	 * @return editor layout
	 */
	private RelativeLayout createEditorLayout(int id, int[] params, String hint) {
		// Wraps a 5-line EditText in a light gray RelativeLayout. The id goes on the wrapper, not
		// on the EditText, and an id of 0 leaves the wrapper without one. A params[0] of 0 adds no
		// BELOW rule, so the call with {0, 1} only centers it.
		RelativeLayout r = new RelativeLayout(getActivity());
		r.setBackgroundColor(0xFFE9E9E9);
		if (id != 0) {
			r.setId(id);
		}

		RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (params != null && params.length > 0) {
			if (params[0] != 0) {
				lps.addRule(RelativeLayout.BELOW, params[0]);
			}
			if (params.length >= 2 && params[1] == 1) {
				lps.addRule(RelativeLayout.CENTER_HORIZONTAL);
			}
		}
		r.setLayoutParams(lps);
		// The padding of 20 and the margins of 10 are scaled by the app's display scale.
		ViewUtils.setPaddingScaled(r, 20, AppSettings.getInstance().getScale());
		lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lps.topMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getScale());
		lps.bottomMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getScale());
		lps.rightMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getScale());
		lps.leftMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getScale());
		EditText t = new EditText(getActivity());
		t.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND));
		t.setHint(hint != null ? hint : "");
		t.setLayoutParams(lps);
		t.setLines(5);
		t.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.FOREGROUND));
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
		// Any change to this EditText's text, typed or set from code, reloads the whole preview
		// with the raw editor text as html.
		t.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable e) {
				// keep the preview in step with the typed text
				updateBrowser(e != null ? e.toString() : "");
			}
			
		});
		r.addView(t);
		return r;
	}
	
	/**
	 * dismissDialog
	 */
	private void dismissDialog() {
		// Dismisses only while the dialog is showing, and always clears the reference, so a second
		// call does nothing.
		if (alertDialog != null) {
			if (alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
			alertDialog = null;
		}
	}
	
	/**
	 * fillTextArea
	 * 
	 * @param bWrap - true to wrap the text as html
	 */
	private void fillTextArea(boolean bWrap) {
		// Restores the editor from the snapshot, for undo. Modes 1, 2, 7, 8 and 9 read
		// sectionData[sectionMode]; mode 19 reads sectionData[12]. A null or non-string snapshot
		// clears the editor to "". A too-short array, or any other mode, leaves the editor
		// untouched. bWrap centers the text as html, and only in the text-area modes.
		if (sectionMode == 1 || sectionMode == 2 || sectionMode == 7 || sectionMode == 8 || sectionMode == 9) {
			if (sectionData == null || sectionData.length <= 0 || sectionMode >= sectionData.length) {
				return;
			}
			if (sectionData[sectionMode] != null && sectionData[sectionMode] instanceof String) {
				setFieldValue(ViewIds.YOUR_RESUME_ENTRY_FI, bWrap ? new HtmlResumeFormatter(null).buildCenteredText(
						(String)sectionData[sectionMode]) : (String)sectionData[sectionMode]);
				return;
			}
		} else if (sectionMode == 19) {
				if (sectionData == null || sectionData.length < 13) {
					return;
				}
				if (sectionData[12] != null && sectionData[12] instanceof String) {
					setFieldValue(ViewIds.YOUR_RESUME_ENTRY_FI, (String)sectionData[12]);
					return;
				}
		} else {
			return;
		}
		setFieldValue(ViewIds.YOUR_RESUME_ENTRY_FI, "");
	}
	
	/**
	 * hasChanges
	 * 
	 * @return true if the entered text differs from the stored section
	 */
	private boolean hasChanges() {
		// Called only from handleBack3, and there only for modes other than 7 and 19.
		String sDt = getTextById(ViewIds.YOUR_RESUME_ENTRY_FI);
		// The array must have at least 13 entries even for modes 1–9. A null snapshot counts as an
		// empty text, and null text means no change. The comparison is exact, so a case-only edit
		// counts as a change here.
		if (sectionData != null && sectionData.length >= 13 && sDt != null
				&& !sDt.equals(sectionData[sectionMode] != null ? sectionData[sectionMode] : "")) {
			return true;
		}
		return false;
	}
	
	/**
	 * notifyFormUpdate
	 */
	private void notifyFormUpdate() {
		// Modes 19 and 7 skip the listener signal. For the other modes the listener gets the
		// section code with the fixed markers "<form_update>" and "<form data>". Every mode then
		// closes the form.
		if (sectionMode != 19 && sectionMode != 7) {
			AppLogger.getInstance().log("RFHFG", "htmlFormCallback --- not job duties");
			if (listener != null) {
				listener.showItem(sectionMode, "<form_update>", "<form data>");
			}
		}
		closeForm();
	}
	
	/**
	 * populateForm
	 */
	private void populateForm() {
		// The snapshot is taken first and the editor filled after it. The value stored in
		// sectionData here is what hasChanges, validateTextArea and undo compare against later.
		// With no session detail nothing is stored or filled.
		AppLogger.getInstance().log("RFHFG", "populateForm --- BEG --- rsm:" + sectionMode);
		if (SessionManager.getInstance().getSessionDetail() == null) {
			return;
		}
		String sP = null;
		
		// For modes 1, 2, 7, 8 and 9 the session getter's result, possibly null, becomes the
		// snapshot. An array too short for the mode returns before the editor is filled.
		if (sectionMode == 1) {
			if (sectionData != null && sectionData.length > sectionMode) {
				if (SessionManager.getInstance().getSessionDetail() != null) {
					sP = SessionManager.getInstance().getSessionDetail().getAbilities();
				}
				sectionData[sectionMode] = sP;
			} else {
				return;
			}
		} else if (sectionMode == 2) {
			if (sectionData != null && sectionData.length > sectionMode) {
				if (SessionManager.getInstance().getSessionDetail() != null) {
					sP = SessionManager.getInstance().getSessionDetail().getNotes();
				}
				sectionData[sectionMode] = sP;
			} else {
				return;
			}
		} else if (sectionMode == 7) {
			if (sectionData != null && sectionData.length > sectionMode) {
				if (SessionManager.getInstance().getSessionDetail() != null) {
					sP = SessionManager.getInstance().getSessionDetail().getResumeFreeText();
				}
				sectionData[sectionMode] = sP;
			} else {
				return;
			}
		} else if (sectionMode == 8) {
			if (sectionData != null && sectionData.length > sectionMode) {
				if (SessionManager.getInstance().getSessionDetail() != null) {
					sP = SessionManager.getInstance().getSessionDetail().getHonors();
				}
				sectionData[sectionMode] = sP;
			} else {
				return;
			}
		} else if (sectionMode == 9) {
			if (sectionData != null && sectionData.length > sectionMode) {
				if (SessionManager.getInstance().getSessionDetail() != null) {
					sP = SessionManager.getInstance().getSessionDetail().getObjective();
				}
				sectionData[sectionMode] = sP;
			} else {
				return;
			}
		} else if (sectionMode == 19) {
			// Mode 19 takes the argument text, or "" when it is null. It stores that text at index
			// 12 only when the array has 13 or more entries, but fills the editor even when it
			// cannot store it.
			sP = "" + (jobDuties != null ? jobDuties : "");
			if (sectionData != null && sectionData.length >= 13) {
				sectionData[12] = sP;
			}
			populateTextArea(sectionMode, sP, false);
			return;
		} else {
			// Any other mode passes "", so populateTextArea loads the session's text for that
			// code.
			populateTextArea(sectionMode, "", false);
			return;
		}
		populateTextArea(sectionMode, sP, false);
	}

	@Override
	public void onPause(){
		// A dialog is kept across a plain pause and closed here only when the activity is
		// finishing. onStop closes it on every stop.
		if(getActivity() != null && getActivity().isFinishing()){
			dismissDialog();
		}
		super.onPause();
	}
	
	@Override
	public void onStop() {
		dismissDialog();
		super.onStop();
	}

	@Override
	public void onBackPressed(){
		// The base class's back handling runs before the save-or-prompt flow.
		super.onBackPressed();
		handleBack3();
	}
	
	@Override
	public void onActivityCreated(Bundle s) {
		super.onActivityCreated(s);
		AppLogger.getInstance().log("RFHFG", "onStart --- BEG");
		// The preview starts with the "preview_html" argument, or with a placeholder page when
		// that argument is absent, null or blank. This page loads before populateForm fills the
		// editor.
		if (getView() != null && getView().findViewById(ViewIds.WEB_VIEW_FI) != null) {
			AppLogger.getInstance().log("RFHFG", "onStart -- has mark");
			String sDefault = "<!DOCTYPE HTML><html><body style=\"color:green;\"><p style=\"color:white;\">"
					+ AppUtils.getString2(getActivity(), StringIds.PREVIEW_PLACEHOLDER) + "</p></body></html>";
			String sHtml = sDefault;
			if (getArguments() != null) {
				sHtml = getArguments().getString("preview_html", sDefault);
			}
			((WebView)getView().findViewById(ViewIds.WEB_VIEW_FI)).loadDataWithBaseURL(AppLogger.getInstance().useAssetBaseUrl() ? 
					"file:///android_asset/" : null, sHtml != null && !"".equals(sHtml.trim()) ? sHtml.trim() : 
					sDefault, "text/html", "UTF-8", null);
		}
		AppLogger.getInstance().log("RFHFG", "onStart --- pf");
		populateForm();
	}
	
	@Override
	public void onClick(View v) {
		// Four ids lead to the back flow and two lead to the undo prompt, and each records a trace
		// entry first. Clicks on any other view are ignored.
		if (v == null) {
			return;
		}else if (v.getId() == ViewIds.BACK_BUTTON_FI || v.getId() == ViewIds.BACK_FORM_FI
				|| v.getId() == ViewIds.CLOSE_FI || v.getId() == ViewIds.accessibleButton) {
			addTrace("|backFromResumeTextEntry");
			handleBack3();
		} else if (v.getId() == ViewIds.UNDO_BUTTON_FI || v.getId() == ViewIds.actionButton) {
			addTrace("|undoResumeTextEntry");
			showUndoDialog();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater l, ViewGroup c, Bundle s) {
		// Arguments are read before initSections(sectionMode) and before any view is built.
		// Without arguments the header height is 0, the mode is 1 and the job duties are "".
		int nHeaderHeight = getArguments() != null ? getArguments().getInt("header_height", 0) : 0;
		sectionMode = getArguments() != null ? getArguments().getInt("resumeSectionMode", 1) : 1;
		jobDuties = getArguments() != null ? getArguments().getString("job_duties", "") : "";
		initSections(sectionMode);
		String sTitle = com.dranetro.common.ui.views.ViewUtils.getProfileValue(getActivity(), sectionMode);
		TextView vHeader = ViewFactory2.createCenteredTextView(getActivity(), 0, ViewUtils.getAccentColor(getActivity()), sTitle,
				ViewUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND));
		vHeader.setMaxLines(1);
		TextView viewUndoButton = ViewFactory2.createActionText(getActivity());
		// The undo button is shown and wired only for modes that have a snapshot to restore. Other
		// modes keep it INVISIBLE, which still reserves its space.
		if (sectionMode == 1 || sectionMode == 2 || sectionMode == 7 || sectionMode == 8 || sectionMode == 9
				|| sectionMode == 19) {
			viewUndoButton.setOnClickListener(this);
			viewUndoButton.setVisibility(View.VISIBLE);
		} else {
			viewUndoButton.setVisibility(View.INVISIBLE);
		}
		RelativeLayout vHeaderBox = ViewFactory2.createRowLayout(getActivity(), ViewIds.FIRST_ROW_FI, ViewUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND),
				nHeaderHeight, RelativeLayout.LayoutParams.MATCH_PARENT);
		vHeaderBox.addView(vHeader);
		vHeaderBox.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.BACK), this));
		vHeaderBox.addView(viewUndoButton);
		
		RelativeLayout vSection= createTextAreaSection(sectionMode, new int[]{ ViewIds.BODY_LAYOUT_FI, 0, 0, 1 });
		
		// Preview with pinch zoom enabled and the on-screen zoom buttons hidden. Its client only
		// logs page events and otherwise keeps the default behavior.
		WebView aboutDlg = new WebView(getActivity());
		aboutDlg.setId(ViewIds.WEB_VIEW_FI);
		RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lps.addRule(RelativeLayout.BELOW, ViewIds.LAYOUT_LABEL_FI);
		aboutDlg.setLayoutParams(lps);
		aboutDlg.getSettings().setBuiltInZoomControls(true);
		aboutDlg.getSettings().setDisplayZoomControls(false);
		aboutDlg.setWebViewClient(new WebViewClient() {

			@Override
			public void onLoadResource(WebView view, String url) {
				AppLogger.getInstance().log("RFHFG", "onLoadResource --- BEG");
				super.onLoadResource(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				AppLogger.getInstance().log("RFHFG", "onPageFinished --- BEG");
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				AppLogger.getInstance().log("RFHFG", "onPageStarted --- BEG");
				super.onPageStarted(view, url, favicon);
			}
			
		});

		// Children are added in the order header, separator, section, preview. The separator takes
		// BODY_LAYOUT_FI, which is also passed in the section's row params, and FIRST_ROW_FI, the
		// header row's id.
		RelativeLayout vScrollView = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND), this, "ResumeFormHtmlFG");
		vScrollView.addView(vHeaderBox);
		vScrollView.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.BODY_LAYOUT_FI, ViewIds.FIRST_ROW_FI));
		vScrollView.addView(vSection);
		vScrollView.addView(aboutDlg);
		return vScrollView;
	}

	protected void closeForm() {
		// Runs the base back handling, then reports two form tags to the listener; the first
		// matches this layout's tag.
		super.handleBack();
		if (listener != null) {
			listener.isNavigationAllowed("ResumeFormHtmlFG");
			listener.isNavigationAllowed("ResumeNodesEditFG"); 
		}
	}
}
