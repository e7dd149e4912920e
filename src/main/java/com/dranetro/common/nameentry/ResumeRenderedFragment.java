/*
 * Shows a resume as an HTML page in a WebView, with title, template name and share, edit and
 * delete actions, and lets the user move between resume templates. onCreateView builds the whole
 * view tree in code. onStart then either renders right away or first loads filter data on a
 * background thread, fills occupation descriptions from it, and returns to the UI thread.
 * Rendering goes updateViews → loadResumeHtml → renderHtml → buildSection, once for each section
 * number in the chosen template's order. Resume data, templates and session mode all live in the
 * SessionManager singleton, which every method reads directly. The host activity must implement
 * ResumeView, and the single tracked dialog is kept in one field.
 */
package com.dranetro.common.nameentry;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.DrawableIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.database.FilterDataLoader;
import com.dranetro.common.menu2.MenuEntry;
import com.dranetro.common.loader.SessionManager;
import com.dranetro.common.loader.UiHelper.ResumeView;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.IntentLauncher;
import com.dranetro.common.debug.UserSession;
import com.dranetro.common.web.WebBridge;
import com.dranetro.common.web.WebViewScripts;
import com.dranetro.common.web.WebViewUtils;
import com.dranetro.common.web2.LoggingChromeClient;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.services.core.detail.DetailData;
import com.dranetro.common.services.core.detail.DetailDataBundle;
import com.dranetro.common.services.occ.model.SocData;
import com.dranetro.common.input.DirectionListener;
import com.dranetro.common.input.SwipeDetector;
import com.dranetro.common.dialog.MessageDialogBuilder;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.dialog2.ShareTextDialog;
import com.dranetro.common.ui.views.ViewFactory2;
import app.resume.format.HtmlResumeFormatter;
import app.education.history.CertificateRecord;
import app.education.history.ContactRecord;
import app.education.history.EducationHistory;
import app.education.history.EmploymentHistory;
import app.education.history.Reference;
import app.education.history.Resume;
import app.education.history.ResumeTemplate;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Controller class for rendered web view
 */
public class ResumeRenderedFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Host activity, cast in onAttach; it stays null until then, so every use below checks it
	 * first and quietly skips the host call when it is missing.
	 */
	protected ResumeView callback = null;

	/**
	 * HTML handed over by the JavaScript bridge under code 1; it is written inside the bridge
	 * callback and read later by sendPendingMessage on the UI thread.
	 */
	private String receivedMessage = null;

	/**
	 * The one dialog this fragment tracks. Each show method calls dismissDialog before building a
	 * new one, so opening a second dialog closes the first; onStop clears it, and so does onPause
	 * when the activity is finishing.
	 */
	private AlertDialog dialog = null;


	/**
	 * Factory for prev/next navigation elements
	 * @param pos - constrain value
	 * @param viewId - new id for button
	 * @param anchorId - relative position dependency
	 * @param daT - direction marker
	 */
	private ImageView createButton(int pos, int viewId, int anchorId, Object daT) {
		// Sizes are passed through scaleDimension with the screen density, so the 10 and 2 used
		// below are density-independent units, not raw pixels.
		ImageView button = new ImageView(getActivity());
		if (viewId != 0) {
			button.setId(viewId);
		}
		button.setContentDescription(AppUtils.getString2(getActivity(), StringIds.nav_button_description));

		int pd = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
		int pdH = ViewUtils.scaleDimension(2, AppSettings.getInstance().getDensity());

		button.setPadding(pd, pdH, pd, pdH);
		// An anchorId other than 0 or 1 is treated as a view id. The button matches the anchor's
		// top and bottom edges, and pos picks the side and icon: -1 places it left with the
		// previous arrow, 1 places it right with the next arrow, and 0 adds no side rule and uses
		// the indicator. Any other pos leaves the background unset.
		if ((anchorId != 0) && (anchorId != 1)) {
			RelativeLayout.LayoutParams rLp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rLp.addRule(RelativeLayout.ALIGN_TOP, anchorId);
			rLp.addRule(RelativeLayout.ALIGN_BOTTOM, anchorId);
			Drawable drawable;
			switch (pos) {
				case -1:
					rLp.addRule(RelativeLayout.LEFT_OF, anchorId);
					drawable = ViewUtils.createScaledDrawable(getActivity(),
							DrawableIds.arrow_previous, ViewUtils.getAccentColor(getActivity()), 1, 0, true);
					ViewUtils.setBackgroundSafe(button, drawable);
					break;
				case 0:
					drawable = ViewUtils.createScaledDrawable(getActivity(), DrawableIds.nav_indicator,
							ViewUtils.getAccentColor(getActivity()), 1, 0, true);
					ViewUtils.setBackgroundSafe(button, drawable);
					break;
				case 1:
					rLp.addRule(RelativeLayout.RIGHT_OF, anchorId);
					drawable = ViewUtils.createScaledDrawable(getActivity(),
							DrawableIds.arrow_next, ViewUtils.getAccentColor(getActivity()), 1, 0, true);
					ViewUtils.setBackgroundSafe(button, drawable);
					break;
				default:
					break;
			}
			button.setLayoutParams(rLp);
		} else {
			// With anchorId 0 or 1 the button is a fixed 20-unit square with 10-unit margins on
			// all sides. Only anchorId 0 centres it horizontally.
			int size = ViewUtils.scaleDimension(20, AppSettings.getInstance().getDensity());
			RelativeLayout.LayoutParams reLP = new RelativeLayout.LayoutParams(size, size);
			if (anchorId == 0) {
				reLP.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			}
			int pDH = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
			int pDV = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
			int pDB = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
			int pDE = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
			reLP.topMargin = pDH;
			reLP.bottomMargin = pDV;
			reLP.leftMargin = pDB;
			reLP.rightMargin = pDE;

			// An anchorId of 0 tints the indicator with the background colour and 1 uses the
			// accent colour.
			Drawable drawable = ViewUtils.createScaledDrawable(getActivity(), DrawableIds.nav_indicator,
					(anchorId == 0)
							? ViewUtils.getColorSafe(getActivity(), ColorRes.background)
							: ViewUtils.getAccentColor(getActivity()), 1, 0, true);

			ViewUtils.setBackgroundSafe(button, drawable);
			button.setLayoutParams(reLP);
		}
		ViewUtils.setPaddingScaled(button, 5, AppSettings.getInstance().getDensity());
		// The tag carries the direction that onClick reads: true means next and false means
		// previous. onClick returns early unless the tag is a Boolean, so the centre indicator,
		// created with a null tag, does nothing when tapped.
		button.setTag(daT);
		button.setOnClickListener(this);
		return button;
	}



	/**
	 * Ask for delete confirmation
	 */
	private void showDeleteDialog() {
		// Closing any tracked dialog first keeps the dialog field pointing at the one on screen.
		dismissDialog();
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		AlertDialog.Builder builder = new MessageDialogBuilder(getActivity(), 71, false);
		// The only button is the confirm one. It runs handleShareAction(0), which is the delete
		// path: it passes the session resume to the host and leaves this screen.
		builder.setNegativeButton(AppUtils.getString2(getActivity(), StringIds.delete_confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handleShareAction(0);
						dialog.dismiss();
					}
				});
		// The activity can start finishing between the earlier check and this point, so it is
		// checked again right before show.
		if (!getActivity().isFinishing()) {
			dialog = builder.show();
		}
	}


	/**
	 * @param arg - section identifier
	 * @param builder - formatter of the selected template
	 */
	private String buildSection(int arg, HtmlResumeFormatter builder, Resume daT) {
		// Returns the HTML for one section number, or an empty string when the section is hidden
		// or has no data. Sections 1, 2, 7, 8 and 9 take their text from the passed resume, while
		// 3, 4, 5, 6 and 10 also read list or contact data from the session details.
		AppLogger.getInstance().log("RRFG", "addSct - START val:" + arg);

		String result = "";

		// A section number below 1, a null formatter or missing session details all give "".
		// Inside the switch, each case returns only when its template display flag is set;
		// otherwise it breaks to the final empty return.
		if ((arg >= 1) && (builder != null) && (SessionManager.getInstance().getDetails() != null)) {
			// Stays null. Cases 3 and 10 pass it as the section body when their list is empty, and
			// case 6 passes it to buildPositionLine when employment history is empty.
			String label = null;
			switch (arg) {
				case 1: {
					// With no resume the objective falls back to result, so an empty string is
					// formatted rather than null.
					if ((builder.getTemplate() != null) && builder.getTemplate().getObjectiveDisplay()) {
						return builder.buildSecondaryDiv((daT != null) ? daT.getObjective() : result);
					}
					break;
				}
				case 2: {
					if ((builder.getTemplate() != null) && builder.getTemplate().getAdditionalDisplay()) {
						return builder.formatNotes((daT != null) ? daT.getNotes() : result,
								AppUtils.HelpTexts.getHelpLabels(getActivity()));
					}
					break;
				}
				case 3: {
					// The certificate list is formatted only when it has entries; an empty or
					// missing list leaves the body null, but the labelled heading is still built.
					if ((builder.getTemplate() != null) && builder.getTemplate().getCertsDisplay()) {
						String companyTitle = label;
						if ((SessionManager.getInstance().getDetails() != null)
								&& (SessionManager.getInstance().getDetails().getCertificates() != null)
								&& (SessionManager.getInstance().getDetails().getCertificates().size() > 0)) {
							companyTitle = builder.buildCertificationSection(
									SessionManager.getInstance().getDetails().getCertificates());
						}
						return builder.buildCertifications(
								AppUtils.getString2(getActivity(), StringIds.cert_heading),
								AppUtils.getString2(getActivity(), StringIds.cert_name_label),
								AppUtils.getString2(getActivity(), StringIds.cert_agency_label),
								AppUtils.getString2(getActivity(), StringIds.cert_date_label),
								companyTitle);
					}
					break;
				}
				case 4: {
					// Contact is shown only when the template flag and the contact record's own
					// display flag are both true.
					if ((SessionManager.getInstance().getDetails() != null)
							&& (SessionManager.getInstance().getDetails().getContactInfo() != null)
							&& (builder.getTemplate() != null)
							&& builder.getTemplate().getContactDisplay()
							&& SessionManager.getInstance().getDetails().getContactInfo().getDisplay()) {
						ContactRecord rec = SessionManager.getInstance().getDetails().getContactInfo();
						// The resume's flags are forwarded to formatBlock. With a null resume
						// every flag is false, so the call becomes formatBlock(false, false,
						// false, false, true), and the name and email below are both "".
						String labelsString = rec.formatBlock(
								(daT != null) && daT.isChecked(),
								(daT != null) && daT.isRequired(),
								(daT != null) && daT.isEnabled(),
								(daT != null) && daT.isReadOnly(), true);
						// The trimmed full name is used only when the resume reports isActive, and
						// the email only when it reports isVisible and an email exists; otherwise
						// each is an empty string.
						String address = (daT != null) && daT.isActive()
								? rec.getFullName().trim() : "";
						String email = (daT != null) && daT.isVisible()
								&& (rec.getEmail() != null)
								? rec.getEmail() : "";
						AppLogger.getInstance().log("RRFG",
								"addSection --- " + ((labelsString != null) ? labelsString : "")
										+ "" + address);
						return builder.buildHeaderBlock(address, labelsString, email);
					}
					break;
				}
				case 5: {
					// Education renders when the list exists and the template flag is set. An
					// empty list leaves the body as "" and only the heading is passed on.
					if ((SessionManager.getInstance().getDetails().getEducation() != null)
							&& builder.getTemplate().getEducationDisplay()) {
						String companyTitle = result;
						if ((SessionManager.getInstance().getDetails() != null)
								&& (SessionManager.getInstance().getDetails().getEducation() != null)
								&& (SessionManager.getInstance().getDetails().getEducation().size() > 0)) {
							companyTitle = builder.buildEducationSection(
									SessionManager.getInstance().getDetails().getEducation());
						}
						return builder.buildEducation(companyTitle,
								AppUtils.getString2(getActivity(), StringIds.education_heading));
					}
					break;
				}
				case 6: {
					// Employment needs a non-null history. An empty history still calls
					// buildPositionLine, but with a null body.
					if ((SessionManager.getInstance().getDetails().getEmpHistory() != null)
							&& (builder.getTemplate() != null)
							&& builder.getTemplate().getEmploymentDisplay()) {
						AppLogger.getInstance().log("RRFG", "addEmployment START, size:"
								+ builder.getTemplate().getTitleSize() + ", font-family:"
								+ builder.getTemplate().getTitleFontFace() + ", style:"
								+ builder.getTemplate().getTitleFontStyle());
						if ((SessionManager.getInstance().getDetails() != null)
								&& (SessionManager.getInstance().getDetails().getEmpHistory() != null)) {
							return builder.buildPositionLine(
									(SessionManager.getInstance().getDetails().getEmpHistory().size() > 0)
											? builder.buildEmploymentSection(
											SessionManager.getInstance().getDetails().getEmpHistory())
											: label);
						}
					}
					break;
				}
				case 7: {
					// Cases 7 to 9 each wrap one free-text field of the resume in a different
					// formatter block and use "" when there is no resume.
					if (builder.getTemplate().getAbilitiesDisplay()) {
						return builder.buildTitleBlock((daT != null) ? daT.getAbilities() : result);
					}
					break;
				}
				case 8: {
					if (builder.getTemplate().getHonorsDisplay()) {
						return builder.buildAltDiv((daT != null) ? daT.getHonors() : result);
					}
					break;
				}
				case 9: {
					if (builder.getTemplate().getFreeTextDisplay()) {
						return builder.buildHighlightedDiv((daT != null) ? daT.getResumeFreeText() : result);
					}
					break;
				}
				case 10: {
					// References are shown when the template allows them and there is no resume,
					// or the resume's reference level is non-zero. For example, a resume with
					// level 0 drops the section, while a null resume renders it with level -1.
					if (builder.getTemplate().getReferencesDisplay()
							&& ((daT == null) || (daT.getReferenceLevel() != 0))) {
						String refTitle = AppUtils.getString2(getActivity(), StringIds.references_heading);
						String companyTitle = label;
						if ((SessionManager.getInstance().getDetails() != null)
								&& (SessionManager.getInstance().getDetails().getReferences() != null)
								&& (SessionManager.getInstance().getDetails().getReferences().size()
								> 0)) {
							companyTitle = builder.buildReferenceSection(
									SessionManager.getInstance().getDetails().getReferences());
						}
						return builder.buildGenericBlock((daT != null)
										? daT.getReferenceLevel() : -1
								, refTitle, companyTitle, false);
					}
					break;
				}
				default:
					break;
			}
		}

		return "";
	}


	/**
	 * Build HTML
	 */
	private String renderHtml(int daT) {
		// findEntryById falls back to the first non-null template, so an unknown id such as -1
		// still renders something. null comes back only when there are no usable templates, and
		// then the page is empty.
		ResumeTemplate display = findEntryById(daT);
		AppLogger.getInstance().log("RRFG",
				"bRES --- tid:" + daT + ", tmp:" + ((display != null) ? display.toString() : ""));
		if (display == null) {
			return "";
		}
		// Records the template being rendered on the session mode object as a side effect of
		// building the HTML.
		if (SessionManager.getInstance().getSessionMode() != null) {
			SessionManager.getInstance().getSessionMode().setTemplate(display);
		}
		// Updates the subtitle with the template's name and tags it with the template id; this is
		// skipped when the view is not created yet.
		if (getView() != null) {
			if (getView().findViewById(ViewIds.template_name) != null) {
				TextView typeLabel = ((TextView) getView().findViewById(ViewIds.template_name));
				typeLabel.setText((display.getTemplateName() != null)
						? display.getTemplateName() : "");
				getView().findViewById(ViewIds.template_name).setTag(display.getTemplateId());
			}
		}

		HtmlResumeFormatter builder = new HtmlResumeFormatter(display);
		// The formatter supplies the section numbers in display order; each one is passed to
		// buildSection in that order.
		int[] serial = builder.getSectionIndexes();
		if (AppLogger.getInstance().isDebug()) {
			for (int x = 0; x < serial.length; x++) {
				AppLogger.getInstance().log("RRFG", "bRES --- displayOrder pos:"
						+ x + ",val:" + serial[x]);
			}
		}
		StringBuilder str = new StringBuilder();

		// A full document is produced only when there are non-empty session details and at least
		// one section; otherwise the method returns "", which loads a blank page.
		if ((SessionManager.getInstance().getDetails() != null)
				&& !SessionManager.getInstance().getDetails().isEmpty()
				&& (serial.length > 0)) {
			str.append("<!DOCTYPE HTML><html><body>");

			// The head is built differently for tablets and for phones.
			str.append(builder.buildHead(AppSettings.getInstance().isTablet()));

			// Each int is boxed for the loop. Entries of 0 mean no section and are skipped.
			for (Integer orderItem : serial) {
				if ((orderItem == null) || (orderItem == 0)) {
					continue;
				}
				str.append(buildSection(orderItem, builder,
						SessionManager.getInstance().getSessionDetail()));
			}
			str.append("</body></html>");
		}
		AppLogger.getInstance().log("RRFG", "bRES - END");
		return str.toString();
	}


	/**
	 * Continue editing: return to data entry, or clear the view of an editable session
	 */
	private void refreshEditState() {
		// Runs from the continue-editing button in confirmExit's dialog. An unmodified session
		// goes to the host through showChoice(8, "dataEntryType", 0), while a modified one asks
		// the host to clear its view. It reads getSessionMode() without a null check.
		if (!SessionManager.getInstance().getSessionMode().isModified()) {
			if (callback != null) {
				callback.showChoice(8, "dataEntryType", 0);
			}
		} else {
			if (callback != null) {
				callback.clearView();
			}
		}
	}


	/**
	 * Dismiss the open dialog
	 */
	private void dismissDialog() {
		// The dialog is closed only if it is still on screen, but the field is cleared either way,
		// so repeated calls do nothing.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}


	/**
	 * Provides control options
	 */
	private void showResumePrompt() {
		// A modified session in mode 1 skips the question: it goes back and reports navigation
		// item 1 straight away, the same steps saveChoice takes with shouldExit true.
		if (  (SessionManager.getInstance().getSessionMode() != null)
				&& (SessionManager.getInstance().getSessionMode().isModified())
				&& (SessionManager.getInstance().getSessionMode().getSessionMode() == 1)) {
			handleBack();

			if (callback != null) {
				callback.onNavigationItemSelected("ResumeRenderedFG", 1);
			}
			return;
		}
		dismissDialog();
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		// Asks public or private. Both buttons call saveChoice with 1 or 0 and shouldExit true, so
		// either choice also leaves the screen.
		AlertDialog.Builder builder = new MessageDialogBuilder(getActivity(), 48);
		builder.setPositiveButton(AppUtils.getString2(getActivity(), StringIds.access_public),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						saveChoice(1, true);
					}
				});
		builder.setNegativeButton(AppUtils.getString2(getActivity(), StringIds.access_private),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						saveChoice(0, true);
					}
				});
		if (!getActivity().isFinishing()) {
			dialog = builder.show();
		}
	}


	/**
	 * Attach the JavaScript message bridge
	 */
	private void setupMessageBridge(WebView targetView) {
		// JavaScript is turned on before the bridge is added, because the javascript: URLs built
		// in requestHtmlDump and handleShareAction call receiveMessage on the page.
		WebViewUtils.enableJavaScript(targetView);
		WebViewScripts.addJavascriptBridge(targetView, new WebBridge() {
			@Override
			public void onReceiveMessage(int daT, String val) {
				// Null or blank payloads are dropped before the code is checked.
				if ((val == null) || "".equals(val.trim())) {
					return;
				}
				switch (daT) {
					// Code 0 matches the URL in requestHtmlDump. The body HTML is shown in a text
					// dialog only while verbose logging is on.
					case 0: {
						AppLogger.getInstance().log("RRFG", "RcvMsg ---- START cb");
						if (!AppLogger.getInstance().isVerbose()) {
							return;
						}
						if (getActivity() == null || getActivity().isFinishing()) {
							return;
						}
						new ShareTextDialog(getActivity(), val).show();
						break;
					}
					// Code 1 matches the URL in handleShareAction(1). The payload is stored first
					// and then forwarded on the UI thread, because sendPendingMessage calls into
					// the host activity.
					case 1: {
						receivedMessage = val;
						if (getActivity() == null) {
							return;
						}
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								AppLogger.getInstance().log("RRFG", "RcvMsg ---- run START");
								sendPendingMessage();
							}
						});
						break;
					}
					default:
						break;
				}
			}
		});
	}


	/**
	 * Trigger editor
	 */
	private void onEditResumeTouched() {
		// Without a session mode a tap on edit does nothing.
		if (SessionManager.getInstance().getSessionMode() == null) {
			return;
		}
		addTrace("|resumePreviewEdit");
		// In mode 1 the current template id is copied into the resume, so the chosen template
		// stays with it.
		if (SessionManager.getInstance().getSessionMode().getSessionMode() == 1) {
			if (SessionManager.getInstance().getSessionDetail() == null) {
				return;
			}
			AppLogger.getInstance().log("RRFG",
					"esp --- dt:" + SessionManager.getInstance().getSessionDetail().toString());
			if (SessionManager.getInstance().getTemplate() != null) {
				SessionManager.getInstance().getSessionDetail().setResumeTemplateId(
						SessionManager.getInstance().getTemplate().getTemplateId());
			}
			// A missing or blank title sends the user to data entry through showChoice instead of
			// showing the access prompt.
			if ((SessionManager.getInstance().getSessionDetail() == null)
					|| (SessionManager.getInstance().getSessionDetail().getResumeTitle() == null)
					|| "".equals(SessionManager.getInstance().getSessionDetail().getResumeTitle().trim())) {
				if (callback == null) {
					return;
				}
				callback.showChoice(8, "dataEntryType", 0);
				return;
			}
			// The lower-cased, trimmed title is compared, so "  Preview Resume " matches here and
			// is also sent back to data entry.
			if ("preview resume".equals(SessionManager.getInstance()
					.getSessionDetail().getResumeTitle().toLowerCase(Locale.US).trim())) {
				if (callback == null) {
					return;
				}
				callback.showChoice(8, "dataEntryType", 0);
				return;
			}
		}
		// Reached in any mode other than 1, or in mode 1 once the resume has a real title.
		showResumePrompt();
	}


	/**
	 * Refresh HTML
	 */
	private void loadResumeHtml(int input) {
		AppLogger.getInstance().log("RRFG", "gRES --- daT:" + ((SessionManager.getInstance()
				.getSessionDetail() != null) ? SessionManager.getInstance().getSessionDetail().toString() : ""));
		// Needs the created view, and the id must resolve to a WebView; otherwise nothing is
		// loaded.
		if (getView() == null) {
			return;
		}
		if ((getView().findViewById(ViewIds.resume_web_view) == null)
				|| !(getView().findViewById(ViewIds.resume_web_view) instanceof WebView)) {
			return;
		}
		String str = renderHtml(input);
		AppLogger.getInstance().log("RRFG", "gRES --- render this:" + str);
		WebView wv = ((WebView) getView().findViewById(ViewIds.resume_web_view));
		// When debug logging is on, the page gets a file: base URL so relative references resolve
		// against it; otherwise the base is null.
		String baseUrl = null;
		if (AppLogger.getInstance().isDebug()) {
			baseUrl = "file:///android_assets/";
		}
		wv.loadDataWithBaseURL(baseUrl, str, "text/html", "UTF-8", null);
	}


	/**
	 * @param id - desired resume template
	 * @return match, else the first available template
	 */
	private ResumeTemplate findEntryById(int id) {
		// Uses two passes: the first looks for an exact id match, the second takes the first
		// non-null entry. For example, with [null, A(id 3), B(id 7)] and id 9 there is no match,
		// so A is returned. A null or empty list returns null.
		ResumeTemplate rec = null;
		if ((SessionManager.getInstance().getTemplates() != null)
				&& (SessionManager.getInstance().getTemplates().size() > 0)) {
			for (ResumeTemplate entry : SessionManager.getInstance().getTemplates()) {
				if (entry == null) {
					continue;
				}
				if (id == entry.getTemplateId()) {
					rec = entry;
					break;
				}
			}
			if (rec == null) {
				for (ResumeTemplate entry : SessionManager.getInstance().getTemplates()) {
					if (entry != null) {
						rec = entry;
						break;
					}
				}
			}
		}
		return rec;
	}


	/**
	 * Select previous or next resume template, cascading select wrap around
	 */
	private void navigateResume(boolean isNext) {
		// Finds the index of the current template by id, steps one place forward or back, and
		// wraps at both ends.
		if (SessionManager.getInstance().getTemplate() != null) {
			if ((SessionManager.getInstance().getTemplates() == null)
					|| (SessionManager.getInstance().getTemplates().size() <= 0)) {
				return;
			}
			int res = -1;
			for (int i = 0; i < SessionManager.getInstance().getTemplates().size(); i++) {
				if (SessionManager.getInstance().getTemplates().get(i) == null) {
					continue;
				}
				if (SessionManager.getInstance().getTemplates().get(i)
						.getTemplateId() == SessionManager.getInstance().getTemplate().getTemplateId()) {
					res = i;
					break;
				}
			}
			// With three templates and the current one at index 2, next gives 3, which is past the
			// end, so index 0 loads. Previous from index 0 gives -1, so index 2, the last one,
			// loads.
			if (res != -1) {
				if (isNext) {
					++res;
				} else {
					--res;
				}
				if ((res > SessionManager.getInstance().getTemplates().size() - 1)
						&& (SessionManager.getInstance().getTemplates().get(0) != null)) {
					loadResumeHtml(SessionManager.getInstance().getTemplates().get(0).getTemplateId());
					return;
				}
				if ((res < 0) && (SessionManager.getInstance().getTemplates().get(
						SessionManager.getInstance().getTemplates().size() - 1) != null)) {
					loadResumeHtml(SessionManager.getInstance().getTemplates().get(
							SessionManager.getInstance().getTemplates().size() - 1).getTemplateId());
					return;
				}
				if (((res >= 0) || (res < SessionManager.getInstance().getTemplates().size() - 1))
						&& (SessionManager.getInstance().getTemplates().get(res) != null)) {
					loadResumeHtml(SessionManager.getInstance().getTemplates().get(res).getTemplateId());
					return;
				}
			}
		}
		// Reached when there is no current template, its id is not in the list, or the target slot
		// is null. The id -1 then makes findEntryById return the first non-null template.
		loadResumeHtml(-1);
	}


	/**
	 * Fetch dom
	 */
	private void requestHtmlDump() {
		// Debug helper, reached by long-pressing the header title when analytics is enabled. It
		// works only with verbose logging on.
		AppLogger.getInstance().info("RRFG", "queryHtml --- START");
		if (!AppLogger.getInstance().isVerbose()) {
			return;
		}
		if (getView() == null) {
			return;
		}
		if (getView().findViewById(ViewIds.resume_web_view) == null) {
			return;
		}
		WebView webView = (WebView) getView().findViewById(ViewIds.resume_web_view);
		if (getActivity() == null) {
			return;
		}
		// Logs the page body to the console and posts its innerHTML to the bridge with code 0,
		// which shows it in a text dialog.
		webView.loadUrl("javascript:console.log(document.getElementsByTagName(\"body\")[0]); "
				+ "if(GSI_JS_BRIDGE!=null){GSI_JS_BRIDGE.receiveMessage(0"
				+ ",document.getElementsByTagName(\"body\")[0].innerHTML);}");

	}


	/**
	 * Check for unsaved changes
	 */
	private void confirmExit() {
		// Records edited parts for sections 4, 3, 5, 6 and 10 before hasChanges is asked whether
		// there is anything to confirm.
		com.dranetro.common.ui.views.ViewUtils.logEditedParts(4);
		com.dranetro.common.ui.views.ViewUtils.logEditedParts(3);
		com.dranetro.common.ui.views.ViewUtils.logEditedParts(5);
		com.dranetro.common.ui.views.ViewUtils.logEditedParts(6);
		com.dranetro.common.ui.views.ViewUtils.logEditedParts(10);
		// With no changes the session ends straight away, without a dialog.
		if (com.dranetro.common.ui.views.ViewUtils.hasChanges()) {
			dismissDialog();
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}

			AlertDialog.Builder builder = new MessageDialogBuilder(getActivity(), -1,
					AppUtils.getString2(getActivity(), StringIds.unsaved_changes_title),
					null, false);

			// The explanatory message is added only for a modified session that has resume data.
			if ((SessionManager.getInstance().getSessionDetail() != null)
					&& (SessionManager.getInstance().getSessionMode().isModified())) {
				builder.setMessage(AppUtils.getString2(getActivity(), StringIds.unsaved_changes_message));
			}

			String title;
			DialogInterface.OnClickListener listener;
			// A stored resume (id above 0), or any session mode other than 1, gets the
			// discard-changes label. A new unsaved resume in mode 1 gets the discard-new-resume
			// label. Both buttons end the session in the same way.
			if ((SessionManager.getInstance().getSessionDetail() != null)
					&& ((SessionManager.getInstance().getSessionMode().getSessionMode() != 1)
					|| (SessionManager.getInstance().getSessionDetail().getResumeId() > 0))) {
				title = AppUtils.getString2(getActivity(), StringIds.discard_changes);
				listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finishEditSession();
						dialog.dismiss();
					}
				};
			} else {
				title = AppUtils.getString2(getActivity(), StringIds.discard_new_resume);
				listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finishEditSession();
						dialog.dismiss();
					}
				};
			}
			builder.setNegativeButton(title, listener);
			// Continue editing does not leave the screen; refreshEditState decides where the user
			// goes.
			builder.setNeutralButton(AppUtils.getString2(getActivity(), StringIds.continue_editing),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							refreshEditState();
							dialog.dismiss();
						}
					});
			if (!getActivity().isFinishing()) {
				dialog = builder.show();
			}
		} else {
			finishEditSession();
		}
	}


	/**
	 * Close the session and leave this screen
	 */
	private void finishEditSession() {
		// Tells the host to reset with showChoice(-1, null, -1) before going back.
		if (callback != null) {
			callback.showChoice(-1, null, -1);
		}
		returnToList();
	}


	/**
	 * Forward the HTML received from the page
	 */
	private void sendPendingMessage() {
		// Runs on the UI thread, posted by the bridge's code 1 branch.
		AppLogger.getInstance().log("RRFG", "SWC ----"
				+ ((receivedMessage != null) ? receivedMessage.length() : ""));
		if ((receivedMessage == null) || "".equals(receivedMessage.trim())) {
			return;
		}
		if (callback == null) {
			return;
		}

		// The page HTML taken from the WebView is handed to the host through showTitle.
		callback.showTitle(receivedMessage);
	}


	/**
	 * Respond to user selection
	 *
	 * @param arg as delivered from Controller view hook
	 */
	private void handleShareAction(int arg) {
		// Code 0 is delete, from the delete dialog; 1 is share, from the share button; 2 shares a
		// freshly rendered copy.
		AppLogger.getInstance().log("RRFG", "SRO --- START, daT:" + arg);

		switch (arg) {
			case 0: {
				addTrace("|deleteResume");
				// Without a host the delete stops here and does not leave the screen.
				if (callback == null) {
					return;
				}
				callback.showDetail(SessionManager.getInstance().getSessionDetail());
				returnToList();
				break;
			}
			case 1: {
				addTrace("|shareResumeHTML");
				if (getActivity() == null) {
					return;
				}
				if (getView() == null) {
					return;
				}
				if (getView().findViewById(ViewIds.resume_web_view) == null) {
					return;
				}
				((WebView) getView().findViewById(ViewIds.resume_web_view)).loadUrl(
						"javascript:"
								+ "if(GSI_JS_BRIDGE!=null){GSI_JS_BRIDGE.receiveMessage("
								+ "1,document.getElementsByTagName"
								+ "(\"body\")[0].innerHTML);}else{console.log(\"No bridge available\")}");
				break;
			}
			case 2: {
				addTrace("|shareResumePreview");
				// -1 when there is no resume, which renders the first available template.
				int id = -1;
				if (SessionManager.getInstance().getSessionDetail() != null) {
					id = SessionManager.getInstance().getSessionDetail().getResumeTemplateId();
				}

				// Builds the HTML again from session data instead of reading it from the WebView,
				// so this case works even without a created view.
				String text = renderHtml(id);
				IntentLauncher.shareHtml(getActivity(),
						AppUtils.getString2(getActivity(), StringIds.share_subject),
						text);
				break;
			}
			default:
				break;
		}
	}


	/**
	 * Refresh/update components
	 */
	private void updateViews() {
		// Calls onCancelled on the host first, then rebuilds the labels and reloads the page.
		if (callback != null) {
			callback.onCancelled();
		}
		if (getView() == null) {
			return;
		}
		// A missing resume or title shows "". In mode 1 a blank title shows the untitled label,
		// while other modes show the title as stored. getSessionMode() is read without a null
		// check here.
		if (getView().findViewById(ViewIds.resume_title) != null) {
			Resume detail = SessionManager.getInstance().getSessionDetail();
			if (detail != null) {
				if (SessionManager.getInstance().getSessionDetail().getResumeTitle() != null) {
					if (SessionManager.getInstance().getSessionMode().getSessionMode() == 1) {
						((TextView) getView().findViewById(ViewIds.resume_title)).setText(
								(!"".equals(SessionManager.getInstance().getSessionDetail()
										.getResumeTitle().trim()))
										? SessionManager.getInstance().getSessionDetail()
										.getResumeTitle()
										: AppUtils.getString2(getActivity(), StringIds.untitled_resume));
					} else {
						((TextView) getView().findViewById(ViewIds.resume_title)).setText(
								(SessionManager.getInstance().getSessionDetail().getResumeTitle() != null)
										? SessionManager.getInstance().getSessionDetail()
										.getResumeTitle() : "");
					}
				} else {
					((TextView) getView().findViewById(ViewIds.resume_title)).setText("");
				}
			} else {
				((TextView) getView().findViewById(ViewIds.resume_title)).setText("");
			}
		}
		if (getView().findViewById(ViewIds.edit_button) != null) {
			// A resume that cannot be edited gets a disabled, greyed edit button with the
			// alternate label. Mode 0 only swaps the label, and the button stays enabled.
			if ((SessionManager.getInstance().getSessionDetail() != null) &&
					(!(SessionManager.getInstance().getSessionDetail().getCanEdit()))) {
				getView().findViewById(ViewIds.edit_button).setEnabled(false);
				((TextView) getView().findViewById(ViewIds.edit_button)).setTextColor(
						ViewUtils.getColorSafe(getActivity(), ColorRes.disabled_text));
				((TextView) getView().findViewById(ViewIds.edit_button)).setText(
						AppUtils.getString2(getActivity(), StringIds.edit_alternate_label).toUpperCase(Locale.US));
			} else if ((SessionManager.getInstance().getSessionMode() != null)
					&& (SessionManager.getInstance().getSessionMode().getSessionMode() == 0)) {
				((TextView) getView().findViewById(ViewIds.edit_button)).setText(
						AppUtils.getString2(getActivity(), StringIds.edit_alternate_label).toUpperCase(Locale.US));
			}
		}
		// Reloads with the resume's template id, or -1 for the first template when there is no
		// resume.
		int tId = -1;
		if (SessionManager.getInstance().getSessionDetail() != null) {
			AppLogger.getInstance().log("RRFG", "startEditableSession - cr");
			tId = SessionManager.getInstance().getSessionDetail().getResumeTemplateId();
		}
		loadResumeHtml(tId);
	}


	/**
	 * Dialog callback
	 * Set session value
	 */
	private void saveChoice(int arg, boolean shouldExit) {
		// For a stored resume, access is written as "0" or "1" and the resume is marked edited
		// only when the value changes. For example, "1" with arg 1 is left alone, while "0" with
		// arg 1 becomes "1" and is marked edited. A null or empty value always counts as a change.
		if (SessionManager.getInstance().getSessionDetail() != null) {
			if (SessionManager.getInstance().getSessionDetail().getResumeId() > 0) {
				if ((SessionManager.getInstance().getSessionDetail().getAccess() == null)
						|| ("".equals(SessionManager.getInstance().getSessionDetail().getAccess()))
						|| !SessionManager.getInstance().getSessionDetail().getAccess().equals(
								String.valueOf(arg))) {
					SessionManager.getInstance().getSessionDetail().setEdited(true);
					SessionManager.getInstance().getSessionDetail().setAccess(String.valueOf(arg));
				}
			} else {
				// A new resume has no id above 0; access is set here without marking it edited.
				SessionManager.getInstance().getSessionDetail().setAccess(String.valueOf(arg));
			}
		}

		// With shouldExit true, the method goes back and reports navigation item 1 to the host.
		// promptSaveChanges passes false and does its own back handling.
		if (shouldExit) {
			handleBack();

			if (callback != null) {
				callback.onNavigationItemSelected("ResumeRenderedFG", 1);
			}
		}
	}


	/**
	 * @param shift - direction of swipe
	 */
	private void onSwipe(int shift) {
		AppLogger.getInstance().info("RRFG", "ut --- ST");
		// Swiping does nothing with a null list or fewer than two templates; the count includes
		// entries with id -1.
		if (SessionManager.getInstance().getTemplates() == null) {
			return;
		}
		if (SessionManager.getInstance().getTemplates().size() <= 1) {
			return;
		}
		// The swipe detector supplies 1 for true and 0 for false, so only a true direction moves
		// forward.
		navigateResume((shift > 0));
	}


	/**
	 * Dismiss the dialog when the activity is finishing
	 */
	@Override
	public void onPause() {
		// The dialog is closed on pause only when the activity is finishing; a plain pause keeps
		// it.
		if (getActivity() != null) {
			if (getActivity().isFinishing()) {
				dismissDialog();
			}
		}
		super.onPause();
	}


	/**
	 * Process cached entry
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Only logs session details; nothing else depends on this block.
		if (AppLogger.getInstance().isAnalyticsEnabled() && (SessionManager.getInstance().getDetails() != null)) {
			if (SessionManager.getInstance().getDetails().getContactInfo() != null) {
				AppLogger.getInstance().log("RRFG",
						SessionManager.getInstance().getDetails().getContactInfo().toString());
			}
			if ((SessionManager.getInstance().getDetails().getCertificates() != null) &&
					(SessionManager.getInstance().getDetails().getCertificates().size() > 0)) {
				for (CertificateRecord certData
						: SessionManager.getInstance().getDetails().getCertificates()) {
					if (certData != null) {
						AppLogger.getInstance().log("RRFG",
								"onStart Analytics---- certData:" + certData.toString());
					}
				}
			}
			if ((SessionManager.getInstance().getDetails().getEmpHistory() != null) &&
					(SessionManager.getInstance().getDetails().getEmpHistory().size() > 0)) {
				for (EmploymentHistory empData
						: SessionManager.getInstance().getDetails().getEmpHistory()) {
					if (empData == null) {
						continue;
					}
					AppLogger.getInstance().log("RRFG",
							"onStart Analytics---- empData:" + empData.toString());
				}
			}
			if ((SessionManager.getInstance().getDetails().getEducation() != null) &&
					(SessionManager.getInstance().getDetails().getEducation().size() > 0)) {
				for (EducationHistory eduData
						: SessionManager.getInstance().getDetails().getEducation()) {
					if (eduData == null) {
						continue;
					}
					AppLogger.getInstance().log("RRFG",
							"onStart Analytics---- eduData:" + eduData.toString());
				}
			}
			if ((SessionManager.getInstance().getDetails().getReferences() != null) &&
					(SessionManager.getInstance().getDetails().getReferences().size() > 0)) {
				for (Reference referenceData
						: SessionManager.getInstance().getDetails().getReferences()) {
					if (referenceData == null) {
						continue;
					}
					AppLogger.getInstance().log("RRFG",
							"onStart Analytics---- referenceData:" + referenceData.toString());
				}
			}
		}
		// Cached SOC data means the filter data was already loaded, so the page renders straight
		// away with no background work.
		if ((SessionManager.getInstance().getSocData() != null)
				&& (SessionManager.getInstance().getSocData().size() > 0)) {
			updateViews();
			return;
		}
		// Signals the host before the background load; the UI-thread step below calls onCancelled
		// once the load finishes.
		if (callback != null) {
			callback.onCompleted(true, true, "");
		}
		// The entry is built here on the calling thread because it needs the activity to resolve
		// the loading string.
		final MenuEntry menuEntry = new MenuEntry(AppUtils.getString2(getActivity(),
				StringIds.loading_message),
				UserSession.getCurrent(), 16);
		(new Thread(new Runnable() {
			@Override
			public void run() {

				DetailDataBundle responseBundle;
				// If the fragment has lost its activity, an empty bundle is used instead of
				// loading.
				if (getActivity() != null && getActivity().getApplicationContext() != null) {
					FilterDataLoader loader = new FilterDataLoader(getActivity().getApplicationContext(), menuEntry);

					responseBundle = loader.gatherFilterData(true, false);
				} else {
					responseBundle = new DetailDataBundle();
				}

				// Results are dropped when the fragment is detached by the time the load finishes,
				// so updateViews never runs in that case.
				if (getActivity() == null) {
					return;
				}
				final DetailDataBundle bundle = responseBundle;
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.onCancelled();
						}

						// The first pass only checks whether any valid SocData exists. Without
						// one, the session SOC list and occupation descriptions are left
						// unchanged.
						if ((bundle != null) && (bundle.getKeyValueData() != null)) {
							boolean containsOcc = false;
							for (DetailData dataPoint : bundle.getKeyValueData()) {
								if (dataPoint == null) {
									continue;
								}
								if (!dataPoint.isValid()) {
									continue;
								}
								if (containsOcc = (dataPoint instanceof SocData)) {
									break;
								}
							}
							if (containsOcc) {
								// Collects every valid SocData into a new list that replaces the
								// session's list.
								ArrayList<SocData> socCodes = new ArrayList<>();

								for (DetailData dataPoint : bundle.getKeyValueData()) {
									if (dataPoint == null) {
										continue;
									}
									if (!dataPoint.isValid()) {
										continue;
									}
									if (containsOcc = (dataPoint instanceof SocData)) {
										socCodes.add((SocData) dataPoint);
									}
								}
								SessionManager.getInstance().setSocData(socCodes);

								if ((SessionManager.getInstance().getDetails() != null)
										&& (SessionManager.getInstance().getDetails().getEmpHistory() != null)
										&& (SessionManager.getInstance()
										.getDetails().getEmpHistory().size() > 0)
										&& (SessionManager.getInstance().getSocData() != null)
										&& (SessionManager.getInstance().getSocData().size() > 0)) {
									for (EmploymentHistory empRecord
											: SessionManager.getInstance().getDetails().getEmpHistory()) {
										if (empRecord == null) {
											continue;
										}
										// Employment records whose occupation code is missing or
										// shorter than two characters after trimming are skipped.
										if ((empRecord.getOccCode() == null)
												|| "".equals(empRecord.getOccCode().trim())
												|| (empRecord.getOccCode().trim().length() < 2)) {
											continue;
										}
										// The first two characters of the untrimmed code are
										// compared with each trimmed SOC data value. For example,
										// code "15-1252" gives "15", and an entry whose data is "
										// 15 " sets the description to that entry's key. A later
										// match overwrites an earlier one.
										for (SocData socCode : SessionManager.getInstance().getSocData()) {
											if ((socCode != null) && socCode.isValid()
													&& socCode.getData().trim().equals(
													empRecord.getOccCode().substring(0, 2))) {
												empRecord.setOccCodeDescription(socCode.getKey());
											}
										}
									}
								}
							}
						}
						// Runs whether or not SOC data was found, so the page always renders after
						// the load.
						updateViews();
					}
				});
			}
		})).start();
	}


	/**
	 * Dismiss any open dialog
	 */
	@Override
	public void onStop() {
		// Unlike onPause, this closes the dialog every time the fragment stops.
		dismissDialog();
		super.onStop();
	}


	/**
	 * Process back button
	 */
	@Override
	public void onBackPressed() {
		// The superclass handles back first; confirmExit then prompts or ends the session.
		super.onBackPressed();
		confirmExit();
	}


	/**
	 * Prompt user for save action
	 */
	public void promptSaveChanges() {
		// Public version of the access prompt. Each button saves access without leaving, then goes
		// back and runs confirmExit, which may show the unsaved-changes dialog next.
		dismissDialog();
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new MessageDialogBuilder(getActivity(), 48);

		builder.setPositiveButton(AppUtils.getString2(getActivity(), StringIds.access_public),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						saveChoice(1, false);
						handleBack();
						confirmExit();
					}
				});
		builder.setNegativeButton(AppUtils.getString2(getActivity(), StringIds.access_private),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						saveChoice(0, false);
						handleBack();
						confirmExit();
					}
				});
		if (!getActivity().isFinishing()) {
			dialog = builder.show();
		}
	}


	/**
	 * @param context parent
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must implement ResumeView, or this cast throws ClassCastException during
		// attach.
		callback = (ResumeView) context;
	}


	/**
	 * Click handler
	 *
	 * @param view target
	 */
	@Override
	public void onClick(View view) {
		if (view == null) {
			return;
		}
		// All four back ids, including the accessible header button, lead to confirmExit.
		if ((view.getId() == ViewIds.back_button) || (view.getId() == ViewIds.back_icon) ||
				(view.getId() == ViewIds.back_label) || (view.getId() == ViewIds.accessibleButton)) {
			addTrace("|backFromResumePreview");
			confirmExit();
		} else if (view.getId() == ViewIds.share_button) {
			addTrace("|shareResume");
			handleShareAction(1);
		} else if (view.getId() == ViewIds.delete_button) {
			addTrace("|deleteResume");
			showDeleteDialog();
		} else if (view.getId() == ViewIds.edit_button) {
			addTrace("|editResume Touched");
			onEditResumeTouched();
		} else if ((view.getId() == ViewIds.nav_center) || (view.getId() == ViewIds.nav_previous)
				|| (view.getId() == ViewIds.nav_next)) {
			if ((view.getTag() == null) || !(view.getTag() instanceof Boolean)) {
				return;
			}
			AppLogger.getInstance().log("RRFG", "ocl --- nav");
			// A Boolean tag of true moves to the next template and false to the previous one; the
			// centre indicator has a null tag and was already ignored above.
			navigateResume(((Boolean) view.getTag()));
		}
	}


	/**
	 * Leave this screen
	 */
	protected void returnToList() {
		// Reports the same "ResumeRenderedFG" tag that is set on the root view in onCreateView.
		handleBack();

		if (callback != null) {
			callback.isNavigationAllowed("ResumeRenderedFG");
		}
	}


	/**
	 * Build and bind elements
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		// When the saved state has "bRetain" set, restoreState runs before any view is built.
		boolean retainStoredContent = false;
		if (savedInstanceState != null) {
			retainStoredContent = savedInstanceState.getBoolean("bRetain", false);
		}

		int headerHeight = 0;
		if (getArguments() != null) {
			headerHeight = getArguments().getInt("header_height", 0);
		}
		// A mode of 1 shows the create title and the template navigation, while 0 enables share
		// and delete. With no session mode the value stays 0 for the title and navigation, but
		// share and delete remain disabled.
		int loadType = 0;
		if (SessionManager.getInstance().getSessionMode() != null) {
			loadType = SessionManager.getInstance().getSessionMode().getSessionMode();
		}
		if (retainStoredContent) {
			restoreState();
		}
		TextView mainTitle = ViewFactory2.createCenteredTextView(getActivity(), 0,
				ViewUtils.getAccentColor(getActivity()),
				AppUtils.getString2(getActivity(),
						(loadType == 1)
								? StringIds.create_resume_title : StringIds.preview_resume_title),
				ViewUtils.getColorSafe(getActivity(),
						ColorRes.foreground));

		//Debug shortcut: dump the rendered HTML
		if (AppLogger.getInstance().isAnalyticsEnabled()) {
			// Long-pressing the title dumps the page HTML; the listener is attached only when
			// analytics is enabled.
			mainTitle.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					requestHtmlDump();
					com.dranetro.common.ui.views.ViewUtils.hasChanges();
					return true;
				}
			});
		}

		RelativeLayout header = ViewFactory2.createRowLayout(getActivity(), ViewIds.header_bar,
				ViewUtils.getColorSafe(getActivity(), ColorRes.foreground), headerHeight, 0);

		header.addView(mainTitle);

		header.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(
				getActivity(), StringIds.back_description), this));

		// The divider below the header is the top anchor for the WebView.
		RelativeLayout encapsulatingLayout = ViewFactory2.createRowLayoutWithParams(getActivity(),
				ViewIds.header_divider, ViewIds.header_bar,
				ViewUtils.getColorSafe(getActivity(), ColorRes.background), 2,
				0, null, false);

		//Title
		RelativeLayout.LayoutParams reLParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		reLParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		int pd = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
		reLParams.topMargin = pd;
		// Filled in later by updateViews with the resume title.
		final TextView mainTitleView = new TextView(getActivity());
		mainTitleView.setId(ViewIds.resume_title);
		mainTitleView.setLayoutParams(reLParams);
		mainTitleView.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.foreground));
		mainTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		//Subtitle
		RelativeLayout.LayoutParams reLParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		reLParams1.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		reLParams1.addRule(RelativeLayout.BELOW, ViewIds.resume_title);
		TextView subTitleView = new TextView(getActivity());
		// Filled in later by renderHtml with the template name, and tagged with its id.
		final int subTitleId = ViewIds.template_name;
		subTitleView.setId(subTitleId);
		subTitleView.setLayoutParams(reLParams1);
		subTitleView.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.foreground));
		subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		//Button row
		RelativeLayout.LayoutParams reLParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Share is centred below the footer divider, with delete to its left and edit to its
		// right; all three are positioned by id rules.
		reLParams3.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		reLParams3.addRule(RelativeLayout.BELOW, ViewIds.footer_divider);
		reLParams3.leftMargin = ViewUtils.scaleDimension(20, AppSettings.getInstance().getDensity());
		reLParams3.rightMargin = ViewUtils.scaleDimension(20, AppSettings.getInstance().getDensity());
		int medPd = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
		reLParams3.topMargin = medPd;
		reLParams3.bottomMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());

		TextView shareResumeButton = new TextView(getActivity());
		// Share and delete are enabled only in mode 0; otherwise they are shown in the inactive
		// colour.
		shareResumeButton.setEnabled(SessionManager.getInstance().getSessionMode() != null &&
				SessionManager.getInstance().getSessionMode().getSessionMode() == 0);
		shareResumeButton.setId(ViewIds.share_button);
		shareResumeButton.setLayoutParams(reLParams3);
		shareResumeButton.setOnClickListener(this);
		ViewUtils.setPaddingScaled(shareResumeButton, 5, AppSettings.getInstance().getDensity());
		shareResumeButton.setText(AppUtils.getString2(getActivity(), StringIds.share_label).toUpperCase(Locale.US));
		shareResumeButton.setTextColor(SessionManager.getInstance().getSessionMode() != null &&
				SessionManager.getInstance().getSessionMode().getSessionMode()
						== 0 ? ViewUtils.getColorSafe(getActivity(), ColorRes.foreground) :
				ViewUtils.getColorSafe(getActivity(), ColorRes.inactive_text));
		shareResumeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		RelativeLayout.LayoutParams reLParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		reLParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		reLParams2.addRule(RelativeLayout.LEFT_OF, ViewIds.share_button);
		reLParams2.addRule(RelativeLayout.BELOW, ViewIds.footer_divider);
		int sPd = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
		reLParams2.topMargin = sPd;
		reLParams2.leftMargin = ViewUtils.scaleDimension(20, AppSettings.getInstance().getDensity());
		reLParams2.rightMargin = ViewUtils.scaleDimension(20, AppSettings.getInstance().getDensity());
		reLParams2.bottomMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());


		TextView deleteResumeButton = new TextView(getActivity());
		deleteResumeButton.setEnabled(SessionManager.getInstance().getSessionMode() != null &&
				SessionManager.getInstance().getSessionMode().getSessionMode() == 0);
		deleteResumeButton.setId(ViewIds.delete_button);
		deleteResumeButton.setLayoutParams(reLParams2);
		deleteResumeButton.setOnClickListener(this);
		ViewUtils.setPaddingScaled(deleteResumeButton, 5, AppSettings.getInstance().getDensity());
		deleteResumeButton.setText(AppUtils.getString2(getActivity(), StringIds.delete_label).toUpperCase(Locale.US));
		deleteResumeButton.setTextColor(SessionManager.getInstance().getSessionMode() != null &&
				SessionManager.getInstance().getSessionMode().getSessionMode() == 0 ?
				ViewUtils.getColorSafe(getActivity(), ColorRes.foreground) :
				ViewUtils.getColorSafe(getActivity(), ColorRes.inactive_text));
		deleteResumeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);


		RelativeLayout.LayoutParams reLParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		reLParams4.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		reLParams4.addRule(RelativeLayout.BELOW, ViewIds.footer_divider);
		reLParams4.addRule(RelativeLayout.RIGHT_OF, ViewIds.share_button);
		reLParams4.topMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
		reLParams4.leftMargin = ViewUtils.scaleDimension(20, AppSettings.getInstance().getDensity());
		reLParams4.rightMargin = ViewUtils.scaleDimension(20, AppSettings.getInstance().getDensity());
		reLParams4.bottomMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());

		// Always enabled when created; updateViews may disable it and change its label.
		TextView editResumeButton = new TextView(getActivity());
		editResumeButton.setId(ViewIds.edit_button);
		editResumeButton.setLayoutParams(reLParams4);
		editResumeButton.setOnClickListener(this);
		ViewUtils.setPaddingScaled(editResumeButton, 5, AppSettings.getInstance().getDensity());
		editResumeButton.setText(AppUtils.getString2(getActivity(),
				StringIds.edit_label).toUpperCase(Locale.US));
		editResumeButton.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.foreground));
		editResumeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		RelativeLayout.LayoutParams reLParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		reLParams5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The footer is pinned to the bottom. RelativeLayout resolves the id rules of its children
		// regardless of the order in which they are added.
		RelativeLayout footer = ViewFactory2.createPaddedLayout(getActivity(), 0,
				ViewUtils.getColorSafe(getActivity(), ColorRes.background), reLParams5);
		footer.setId(ViewIds.footer_bar);
		footer.setLayoutParams(reLParams5);

		footer.addView(mainTitleView);
		footer.addView(subTitleView);
		footer.addView(ViewFactory2.createRowLayoutWithParams(getActivity(), ViewIds.footer_divider,
				subTitleId, ViewUtils.getColorSafe(getActivity(), ColorRes.foreground),
				2, 0, null, false));
		footer.addView(shareResumeButton);
		footer.addView(editResumeButton);
		footer.addView(deleteResumeButton);



		final RelativeLayout.LayoutParams fLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		fLayoutParams.rightMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
		fLayoutParams.leftMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
		fLayoutParams.addRule(RelativeLayout.ABOVE, ViewIds.footer_bar);
		// The navigation bar sits directly above the footer, and the WebView fills the space
		// between the header divider and this bar.
		RelativeLayout editContainer = ViewFactory2.createPaddedLayout(getActivity(), ViewIds.nav_bar,
				ViewUtils.getColorSafe(getActivity(), ColorRes.foreground), fLayoutParams);
		//Add buttons to move between displayed resumes
		if (loadType == 1) {
			AppLogger.getInstance().log("RRFG", "oc --- cm");
			if ((SessionManager.getInstance().getTemplates() != null)
					&& (SessionManager.getInstance().getTemplates().size() > 0)) {
				AppLogger.getInstance().log("RRFG", "ocr --- tmp:" +
						SessionManager.getInstance().getTemplates().size());
				ArrayList<ResumeTemplate> displayableTemplates = new ArrayList<>();
				for (ResumeTemplate entry : SessionManager.getInstance().getTemplates()) {
					if ((entry == null) || (entry.getTemplateId() == -1)) {
						continue;
					}
					displayableTemplates.add(entry);
				}
				if (displayableTemplates.size() > 1) {
					AppLogger.getInstance().log("RRFG", "oc --- ao +");
					editContainer.addView(createButton(0, ViewIds.nav_center, 0, null));
					if (displayableTemplates.size() > 2) {
						editContainer.addView(createButton(-1, ViewIds.nav_previous, ViewIds.nav_center, false));
						editContainer.addView(createButton(1, ViewIds.nav_next, ViewIds.nav_center, true));
					}
				}
			}
		}


		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		rParams.addRule(RelativeLayout.BELOW, ViewIds.header_divider);
		rParams.addRule(RelativeLayout.ABOVE, ViewIds.nav_bar);
		rParams.rightMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
		rParams.topMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
		rParams.leftMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());

		WebView htmlView = new WebView(getActivity()) {
			@Override
			public boolean performClick() {
				return super.performClick();
			}
		};
		htmlView.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.foreground));
		htmlView.setId(ViewIds.resume_web_view);
		htmlView.setLayoutParams(rParams);
		// A swipe with direction true goes to the next template and false to the previous one,
		// through onSwipe.
		htmlView.setOnTouchListener(new SwipeDetector(new DirectionListener() {
			@Override
			public void onDirection(boolean daT) {
				onSwipe((daT ? 1 : 0));
			}
		}));

		// Pinch zoom works while the on-screen zoom buttons stay hidden; text is drawn at 70
		// percent, and a wide viewport is used only on tablets.
		htmlView.getSettings().setBuiltInZoomControls(true);
		htmlView.getSettings().setDisplayZoomControls(false);
		htmlView.getSettings().setTextZoom(70);

		htmlView.getSettings().setUseWideViewPort(AppSettings.getInstance().isTablet());


		// With a WebViewClient set, links open inside this WebView rather than in another app.
		htmlView.setWebViewClient(new WebViewClient());
		htmlView.setWebChromeClient(new LoggingChromeClient());
		// The bridge is installed before any content loads; the first load comes later, from
		// onStart.
		setupMessageBridge(htmlView);

		// The root view passes clicks to this fragment and carries the same tag that returnToList
		// reports.
		final RelativeLayout root = ViewFactory2.createClickableLayoutWithTag(getActivity(),
				ViewUtils.getColorSafe(getActivity(), ColorRes.background), this, "ResumeRenderedFG");

		root.addView(header);
		root.addView(encapsulatingLayout);
		root.addView(footer);
		root.addView(editContainer);
		root.addView(htmlView);

		return root;
	}

	/**
	 * Refresh displayed content
	 */
	public void refreshViews() {
		// Public entry point that rebuilds the labels and reloads the page through updateViews.
		updateViews();
	}


}
