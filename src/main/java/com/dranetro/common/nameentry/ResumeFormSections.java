/*
 * Builds the input sections of a detail form (certificate, contact, education, employment, federal
 * data and reference sections) by adding labels, text fields, clickable selector rows and
 * checkboxes to a RelativeLayout supplied by the caller. Each method adds its views in one fixed
 * chain. Every label is anchored by id below the field or row added just before it, or below
 * formTop for the first label, and each field or row sits below its label. The add order and the
 * anchor ids must therefore change together. Selector rows pass their clicks to the inherited
 * listener through showNote, sending an integer code and two strings read from the clicked
 * TextView's tag and text.
 */
package com.dranetro.common.nameentry;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory;
import com.dranetro.common.ui.views.ViewFactory2;

/**
 * Declares no fields of its own. Every method relies on the inherited createField helper and the
 * inherited listener, and on getActivity() to build views and resolve strings. Several ids, such
 * as stateRow, cityRow, countryRow and zipField, appear in more than one method, so anchoring by
 * id only stays unambiguous when each method fills its own container.
 */
public class ResumeFormSections extends DetailFormFragment {
	///////////////////////////////////////////////////////////////////////////
	protected void addCertLicenseForm(boolean isContactFormEnable, RelativeLayout container) {
		AppLogger.getInstance().i("RFIFG", "addCertLicenseForm --- START");
		// Derived from 15 and the screen density held by AppSettings. It is computed once per
		// method and passed to every createField call in that method, so all fields in a section
		// use the same value.
		int space15 = ViewUtils.scaleDimension(15, AppSettings.getInstance().getScreenDensity());

		int lblId = ViewIds.certNumberLabel;

		// The asterisk is prepended to the localized text by plain concatenation. Unstarred
		// labels, such as county below, are built the same way without it.
		String labelText = "*" + AppUtils.getString2(getActivity(), StringIds.certNumber);
		// The rules array puts the anchor id first; formTop makes this the top of the chain. The
		// second element is 1 when isContactFormEnable is true and 0 otherwise, and every label in
		// this file passes it the same way.
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.formTop, isContactFormEnable ? 1 : 0}, labelText));

		// The arguments are the field's own id, the inner input id, the label to sit below, the
		// same string id as the label, a kind constant and space15. The last three values vary per
		// field across the file and are passed through as they stand.
		View inputCertLicNumber = createField(ViewIds.certNumberField, ViewIds.certNumberInput, lblId,
				StringIds.certNumber, ViewIds.fieldKindPrimary, 0, space15, true, 0);
		container.addView(inputCertLicNumber);

		lblId = ViewIds.certFacilityLabel;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.certFacility);
		// Anchored below certNumberField, so the number field must already be in the chain.
		// Reordering the two pairs without swapping their anchor ids would stack the views out of
		// sequence.
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.certNumberField, isContactFormEnable ? 1 : 0}, labelText));

		View inputCertLicNumberFac = createField(ViewIds.certFacilityField, ViewIds.certFacilityInput, lblId,
				StringIds.certFacility, ViewIds.fieldKindSecondary, 0, space15, true, 0);
		container.addView(inputCertLicNumberFac);

		lblId = ViewIds.certCountyLabel;

		labelText = AppUtils.getString2(getActivity(), StringIds.certCounty);
		// Unlike the two labels above, this one has no asterisk. The layout and anchoring are
		// identical.
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.certFacilityField, isContactFormEnable ? 1 : 0}, labelText ));

		View inputCertLicCnty = createField(ViewIds.certCountyField, ViewIds.certCountyInput, lblId,
				StringIds.certCounty, ViewIds.fieldKindGeneral, 0, space15, true, 0);
		container.addView(inputCertLicCnty);

		lblId = ViewIds.certExpiryLabel;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.certExpiry);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.certCountyField, isContactFormEnable ? 1 : 0}, labelText));

		// The arguments are the row id, the selector id, the label to sit below and the click
		// handler. The next label anchors on certExpiryRow, not on the selector id.
		View inputCertLicExpDateRow = ViewFactory.createClickableRow(getActivity(), ViewIds.certExpiryRow, ViewIds.certExpirySelector, lblId, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppLogger.getInstance().i("RFIFG", "ocl exp");
				// The handler tolerates a null view and any non-TextView by doing nothing, so
				// showNote only ever sees strings taken from a TextView.
				if (v == null) return;
				if (v instanceof TextView) {
					TextView tv = (TextView)v;
					String title = "";
					// The instanceof test already fails for a null tag. A tag of any other type,
					// for example an Integer, leaves title as the empty string.
					if (v.getTag() != null && v.getTag() instanceof String) {
						title = (String) v.getTag();
					}
					String topics = "";
					if (tv.getText() != null) topics = tv.getText().toString();
					// Code 24 with the text first and the tag second. For example, text "05/2025"
					// and tag "exp" give showNote(24, "05/2025", "exp"). No call is made when
					// listener is null.
					if (listener != null) listener.showNote(24, topics, title);
				}
			}
		});
		container.addView(inputCertLicExpDateRow);

		lblId = ViewIds.certLastEarnedLabel;

		labelText = AppUtils.getString2(getActivity(), StringIds.certLastEarned);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.certExpiryRow, isContactFormEnable ? 1 : 0}, labelText ));

		// Mirrors the expiry row but sends code 25. It logs the same "ocl exp" message as the
		// expiry handler, so log lines alone do not tell the two rows apart.
		View inputCertLicLastCeDateRow = ViewFactory.createClickableRow(getActivity(), ViewIds.certLastEarnedRow, ViewIds.certLastEarnedSelector, lblId, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppLogger.getInstance().i("RFIFG", "ocl exp");
				if (v == null) return;
				if (v instanceof TextView) {
					TextView tv = (TextView)v;
					String title = "";
					if (v.getTag() != null && v.getTag() instanceof String) {
						title = (String) v.getTag();
					}
					String topics = "";
					if (tv.getText() != null) topics = tv.getText().toString();
					if (listener != null) listener.showNote(25, topics, title);
				}
			}
		});
		container.addView(inputCertLicLastCeDateRow);

		lblId = ViewIds.countryLabel;
		// The label is built inline with its starred text; it anchors below certLastEarnedRow.
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.certLastEarnedRow, isContactFormEnable ? 1 : 0}, "*" + AppUtils.getString2(getActivity(), StringIds.country)));
		container.addView(ViewFactory.createClickableRow(getActivity(), ViewIds.countryRow, ViewIds.countrySelector, lblId, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No separate null check is needed, because instanceof is false for null. The
				// tag-or-empty string goes first and the text-or-empty string second, matching the
				// order of the other code 20 handlers that read the tag.
				if (v instanceof TextView && listener != null) listener.showNote(20, v.getTag() instanceof String ? (String) v.getTag() : "",
						((TextView) v).getText() != null ? ((TextView) v).getText().toString() : "");
			}
		}));

		lblId = ViewIds.stateLabel;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.state);
		// Anchored below countryRow, which the row just above creates, so the country row must be
		// added before this label.
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.countryRow, isContactFormEnable ? 1 : 0}, labelText ));

		View inputResumeAddrState = ViewFactory.createClickableRow(getActivity(), ViewIds.stateRow, ViewIds.stateSelector, lblId, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == null) return;
				if (v instanceof TextView) {
					TextView tv = (TextView)v;
					String topics = "";
					if (tv.getText() != null) topics = tv.getText().toString();
					// The second argument is the fixed string "cert/state" rather than the tag,
					// which this handler never reads. The third argument is the current text, or
					// "" when getText returns null.
					if (listener != null) listener.showNote(10, "cert/state", topics);
				}
			}
		});
		container.addView(inputResumeAddrState);

		lblId = ViewIds.regionLabel;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.region);
		// Anchored below stateRow. The region row added after it is the last view in the section,
		// so nothing in this method anchors on regionRow.
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.stateRow, isContactFormEnable ? 1 : 0}, labelText ));

		View inputCertLicCertSq = ViewFactory.createClickableRow(getActivity(), ViewIds.regionRow, ViewIds.regionSelector, lblId, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == null) return;
				if (v instanceof TextView) {
					TextView tv = (TextView)v;
					String topics = "";
					// An empty text and a null text both leave topics as "". A text of "North"
					// sets it to "North".
					if (tv.getText() != null && !"".equals(tv.getText().toString())) { topics = tv.getText().toString(); }
					// The same string is sent as both arguments. With text "North" the call is
					// showNote(20, "North", "North"), and with no text both arguments are "".
					if (listener != null) listener.showNote(20, topics, topics);
				}
			}
		});
		container.addView(inputCertLicCertSq);
	}

	/**
	 * Adds, in order: first, middle and last name, phone and its extension, state row, city row
	 * and field, country row, region row, zip, two address lines and email. Toggle checkboxes sit
	 * beside the first name, phone, zip, both address lines and email.
	 */
	protected void addContactForm(boolean isContactFormEnable, RelativeLayout container) {
		AppLogger.getInstance().i("RFIFG", "addContactForm --- START");
		int space15 = ViewUtils.scaleDimension(15, AppSettings.getInstance().getScreenDensity());

		int lblId = ViewIds.firstNameLabel;

		String labelText = "*" + AppUtils.getString2(getActivity(), StringIds.firstName);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.formTop, isContactFormEnable ? 1 : 0}, labelText));

		// First and last name pass 1 and 20 as the trailing numbers. Middle name passes 1 and 1
		// with false as the flag, and the remaining contact fields mostly pass 0 and 0.
		View inputContactFName = createField(ViewIds.firstNameField, ViewIds.firstNameInput, lblId,
				StringIds.firstName, ViewIds.fieldKindPrimary, 1, space15, true, 20);
		container.addView(inputContactFName);

		// One variable holds each toggle id in turn, so it must be reassigned before each
		// createCheckBoxWithRules call that uses it.
		int obscuredSw = ViewIds.firstNameToggle;
		// Anchored by firstNameLabel as the first rules element. This array has three elements,
		// while the other toggles pass two.
		View showFName = ViewFactory2.createCheckBoxWithRules(getActivity(), obscuredSw, new int[]{ViewIds.firstNameLabel, 0,
				1}, Boolean.TRUE);
		container.addView(showFName);

		lblId = ViewIds.middleNameLabel;

		labelText = AppUtils.getString2(getActivity(), StringIds.middleName);
		// Anchored below firstNameField rather than the checkbox, so the toggle sits beside the
		// chain without pushing the following rows down.
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.firstNameField, isContactFormEnable ? 1 : 0}, labelText ));

		View inputContactMName = createField(ViewIds.middleNameField, ViewIds.middleNameInput, lblId,
				StringIds.middleName, ViewIds.fieldKindSecondary, 1, space15, false, 1);
		container.addView(inputContactMName);

		lblId = ViewIds.lastNameLabel;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.lastName);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.middleNameField, isContactFormEnable ? 1 : 0}, labelText));

		View inputContactSname = createField(ViewIds.lastNameField, ViewIds.lastNameInput, lblId,
				StringIds.lastName, ViewIds.fieldKindSurname, 1, space15, true, 20);
		container.addView(inputContactSname);

		lblId = ViewIds.phoneLabel;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.phone);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.lastNameField, isContactFormEnable ? 1 : 0}, labelText));

		View inputContactPhone = createField(ViewIds.phoneField, ViewIds.phoneInput,
				lblId, StringIds.phone, ViewIds.fieldKindPhone, 0, space15, true, 0);
		container.addView(inputContactPhone);

		obscuredSw = ViewIds.phoneToggle;
		// The phone toggle passes 1 as its second rules element, where the zip, address and email
		// toggles pass 0.
		View showPhone = ViewFactory2.createCheckBoxWithRules(getActivity(), obscuredSw, new int[]{ViewIds.phoneLabel, 1}, Boolean.TRUE);
		container.addView(showPhone);

		lblId = ViewIds.phoneExtLabel;

		labelText = AppUtils.getString2(getActivity(), StringIds.phone);
		// Anchored below phoneField. The extension field added next becomes the anchor for the
		// state label.
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.phoneField, isContactFormEnable ? 1 : 0}, labelText));

		View inputContactPhoneExt = createField(ViewIds.phoneExtField, ViewIds.phoneExtInput, lblId,
				StringIds.phone, ViewIds.fieldKindPhoneExt, 0, space15, true, 0);
		container.addView(inputContactPhoneExt);

		lblId = ViewIds.stateLabel;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.state);
		// Anchored below phoneExtField, which ties the state row's position to the extension field
		// added just before.
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.phoneExtField, isContactFormEnable ? 1 : 0}, labelText ));

		View inputResumeAddrState = ViewFactory.createClickableRow(getActivity(), ViewIds.stateRow, ViewIds.stateSelector, lblId, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == null) return;
				if (v instanceof TextView) {
					TextView tv = (TextView)v;
					String topics = "";
					if (tv.getText() != null) topics = tv.getText().toString();
					// Passes the fixed string "contact/state" as the second argument and the row
					// text as the third. Apart from that string, the call matches the certificate
					// and education state rows, which also send code 10.
					if (listener != null) listener.showNote(10, "contact/state", topics);
				}
			}
		});
		container.addView(inputResumeAddrState);

		lblId = ViewIds.cityLabel;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.city);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.stateRow, isContactFormEnable ? 1 : 0}, labelText));

		// City has both a clickable row and a free-text field: the row is anchored below cityLabel
		// and the field below cityRow. The next label is anchored by cityField, so the field must
		// stay after the row in this chain.
		View inputResumeAddrCityClk = ViewFactory.createClickableRow(getActivity(), ViewIds.cityRow, ViewIds.citySelector, lblId, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == null) return;
				if (v instanceof TextView) {
					TextView tv = (TextView)v;
					String title = "";
					if (v.getTag() != null && v.getTag() instanceof String) {
						title = (String) v.getTag();
					}
					String topics = "";
					if (tv.getText() != null) topics = tv.getText().toString();
					// City (11), country and region (20, the country list) pass the tag as the first
					// argument and the text as the second. This is the reverse of the date, degree and
					// schedule handlers, which send the text first.
					if (listener != null) listener.showNote(11, title, topics);
				}
			}
		});
		container.addView(inputResumeAddrCityClk);

		// The third argument is cityRow rather than a label id, so this field sits under the
		// clickable city row instead of under cityLabel.
		View inputResumeAddrCity = createField(ViewIds.cityField, ViewIds.cityInput, ViewIds.cityRow,
				StringIds.city, ViewIds.fieldKindGeneral, 0, space15, true, 0);
		container.addView(inputResumeAddrCity);

		lblId = ViewIds.countryLabel;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.country);
		// Anchored below cityField, the free-text field, not below cityRow.
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.cityField, isContactFormEnable ? 1 : 0}, labelText));

		View inputResumeAddrCountryClk = ViewFactory.createClickableRow(getActivity(), ViewIds.countryRow, ViewIds.countrySelector, lblId, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == null) return;
				if (v instanceof TextView) {
					TextView tv = (TextView)v;
					String title = "";
					if (v.getTag() != null && v.getTag() instanceof String) {
						title = (String) v.getTag();
					}
					String topics = "";
					if (tv.getText() != null) topics = tv.getText().toString();
					// Code 20 with the tag first, for example tag "US" and text "United States"
					// give showNote(20, "US", "United States").
					if (listener != null) listener.showNote(20, title, topics);
				}
			}
		});
		container.addView(inputResumeAddrCountryClk);

		lblId = ViewIds.regionLabel;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.region);
		// Anchored below countryRow, so the country row must stay ahead of this label.
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.countryRow, isContactFormEnable ? 1 : 0}, labelText ));

		View inputResumeAddrRegion = ViewFactory.createClickableRow(getActivity(), ViewIds.regionRow, ViewIds.regionSelector, lblId, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == null) return;
				if (v instanceof TextView) {
					TextView tv = (TextView)v;
					String title = "";
					if (v.getTag() != null && v.getTag() instanceof String) {
						title = (String) v.getTag();
					}
					String topics = "";
					if (tv.getText() != null) topics = tv.getText().toString();
					// Sends the same code 20 as the country row, so listener.showNote can tell
					// region and country clicks apart only by the strings it receives.
					if (listener != null) listener.showNote(20, title, topics);
				}
			}
		});
		container.addView(inputResumeAddrRegion);

		// The zip toggle id is set before the label and field are built and is used only after the
		// field has been added.
		obscuredSw = ViewIds.zipToggle;
		lblId = ViewIds.zipLabel;

		labelText = AppUtils.getString2(getActivity(), StringIds.zip);
		// Anchored below regionRow, the last clickable row in this section.
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.regionRow, isContactFormEnable ? 1 : 0}, labelText ));

		View inputContactResumeAddrZip = createField(ViewIds.zipField, ViewIds.zipInput, lblId,
				StringIds.zip, ViewIds.fieldKindZip, 0, space15, true, 0);
		container.addView(inputContactResumeAddrZip);
		// Added after the field but anchored by zipLabel. Its place in the add order does not
		// affect where the next label lands, because that label anchors on zipField.
		View showResumeAddrZip = ViewFactory2.createCheckBoxWithRules(getActivity(), obscuredSw, new int[]{ViewIds.zipLabel, 0}, Boolean.TRUE);
		container.addView(showResumeAddrZip);

		obscuredSw = ViewIds.addressLine1Toggle;
		lblId = ViewIds.addressLine1Label;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.addressLine1);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.zipField, isContactFormEnable ? 1 : 0}, labelText));

		View inputContactResumeAddrLine1 = createField(ViewIds.addressLine1Field, ViewIds.addressLine1Input, lblId,
				StringIds.addressLine1, ViewIds.fieldKindGeneral, 2, space15, true, 10);
		container.addView(inputContactResumeAddrLine1);
		View showResumeAddrLine1 = ViewFactory2.createCheckBoxWithRules(getActivity(), obscuredSw, new int[]{ViewIds.addressLine1Label, 0}, Boolean.TRUE);
		container.addView(showResumeAddrLine1);

		obscuredSw = ViewIds.addressLine2Toggle;
		lblId = ViewIds.addressLine2Label;

		labelText = AppUtils.getString2(getActivity(), StringIds.addressLine2);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.addressLine1Field, isContactFormEnable ? 1 : 0}, labelText ));

		View inputContactResumeAddrLine2 = createField(ViewIds.addressLine2Field, ViewIds.addressLine2Input, lblId,
				StringIds.addressLine2, ViewIds.fieldKindAddressLine2, 2, space15, true, 10);
		container.addView(inputContactResumeAddrLine2);
		View showResumeAddrLine2 = ViewFactory2.createCheckBoxWithRules(getActivity(), obscuredSw, new int[]{ViewIds.addressLine2Label, 0}, Boolean.TRUE);
		container.addView(showResumeAddrLine2);

		// Holds the email toggle id in its own variable instead of reusing obscuredSw. The value
		// reaches the same createCheckBoxWithRules call shape either way.
		int email1CheckBoxTag = ViewIds.emailToggle;

		lblId = ViewIds.emailLabel;

		labelText = AppUtils.getString2(getActivity(), StringIds.email);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.addressLine2Field, isContactFormEnable ? 1 : 0}, labelText ));

		// Email is built with createEditRow instead of createField. The hint text is resolved to a
		// string here rather than passed as a string id, and 3 is passed as the final argument.
		View inputContactResumeAddrEMail = ViewFactory.createEditRow(getActivity(), true, ViewIds.emailField, lblId,
				AppUtils.getString2(getActivity(), StringIds.email),
				3);
		container.addView(inputContactResumeAddrEMail);
		// The email toggle is the last view in the section. It anchors on emailLabel, and nothing
		// anchors on it.
		View showEMail = ViewFactory2.createCheckBoxWithRules(getActivity(), email1CheckBoxTag, new int[]{ViewIds.emailLabel, 0}, Boolean.TRUE);
		container.addView(showEMail);
	}


	///////////////////////////////////////////////////////////////////////////
	protected void addEducationForm(boolean isContactFormEnable, RelativeLayout container) {
		AppLogger.getInstance().i("RFIFG", "addEducationForm --- START");
		int space15 = ViewUtils.scaleDimension(15, AppSettings.getInstance().getScreenDensity());

		int lblId = ViewIds.eduGoalLabel;

		String labelText = "*" + AppUtils.getString2(getActivity(), StringIds.eduGoal);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.formTop, isContactFormEnable ? 1 : 0}, labelText ));

		View inputEducationGoalClk = ViewFactory.createClickableRow(getActivity(), ViewIds.eduGoalRow, ViewIds.eduGoalSelector, lblId, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == null) return;
				if (v instanceof TextView) {
					TextView tv = (TextView)v;
					String title = "";
					if (v.getTag() != null && v.getTag() instanceof String) {
						title = (String) v.getTag();
					}
					String topics = "";
					if (tv.getText() != null) topics = tv.getText().toString();
					// Code 6 with the text first and the tag second, the same argument order as
					// the date and schedule handlers.
					if (listener != null) listener.showNote(6, topics, title);
				}
			}
		});
		container.addView(inputEducationGoalClk);

		lblId = ViewIds.institutionLabel;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.institution);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.eduGoalRow, isContactFormEnable ? 1 : 0}, labelText));

		// Anchored below institutionLabel. The degree-type label that follows anchors on
		// institutionField.
		View inputEducationInstitutionName = createField(ViewIds.institutionField,
				ViewIds.institutionInput, lblId, StringIds.institution,
				ViewIds.fieldKindGeneral, 0, space15, true, 0);
		container.addView(inputEducationInstitutionName);

		lblId = ViewIds.degreeTypeLabel;

		labelText = AppUtils.getString2(getActivity(), StringIds.degreeType);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.institutionField, isContactFormEnable ? 1 : 0}, labelText ));

		View inputEducationDegreeTypeClk = ViewFactory.createClickableRow(getActivity(), ViewIds.degreeTypeRow, ViewIds.degreeTypeSelector, lblId, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == null) return;
				if (v instanceof TextView) {
					TextView tv = (TextView)v;
					String title = "";
					if (v.getTag() != null && v.getTag() instanceof String) {
						title = (String) v.getTag();
					}
					String topics = "";
					// An empty text leaves topics as "". A non-empty text is copied as it is, so
					// "BSc" gives topics "BSc".
					if (tv.getText() != null && !"".equals(tv.getText().toString())) { topics = tv.getText().toString(); }
					// Code 21 with the tag first and the text second, the reverse of the goal row
					// just above.
					if (listener != null) listener.showNote(21, title, topics);
				}
			}
		});
		container.addView(inputEducationDegreeTypeClk);

		lblId = ViewIds.majorLabel;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.major);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.degreeTypeRow, isContactFormEnable ? 1 : 0}, labelText));

		View inputEducationMajor = createField(ViewIds.majorField,
				ViewIds.majorInput, lblId, StringIds.major,
				ViewIds.fieldKindPrimary, 0, space15, true, 0);
		container.addView(inputEducationMajor);

		lblId = ViewIds.stateLabel;

		labelText = AppUtils.getString2(getActivity(), StringIds.state);
		// Unlike the certificate, contact and employment state labels, this one has no asterisk.
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.majorField, isContactFormEnable ? 1 : 0}, labelText ));

		View inputEducationInstStateClk = ViewFactory.createClickableRow(getActivity(), ViewIds.stateRow, ViewIds.stateSelector, lblId, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == null) return;
				if (v instanceof TextView) {
					TextView tv = (TextView)v;
					String topics = "";
					if (tv.getText() != null) topics = tv.getText().toString();
					// Passes the fixed string "edu/state" as the second argument. The tag is not
					// read by this handler.
					if (listener != null) listener.showNote(10, "edu/state", topics);
				}
			}
		});
		container.addView(inputEducationInstStateClk);

		lblId = ViewIds.cityLabel;
		labelText = AppUtils.getString2(getActivity(), StringIds.city);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.stateRow, isContactFormEnable ? 1 : 0}, labelText ));

		View inputEducationInstCitySpn = ViewFactory.createClickableRow(getActivity(), ViewIds.cityRow, ViewIds.citySelector, lblId, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == null) return;
				if (v instanceof TextView) {
					TextView tv = (TextView)v;
					String title = "";
					if (v.getTag() != null && v.getTag() instanceof String) {
						title = (String) v.getTag();
					}
					String topics = "";
					if (tv.getText() != null) topics = tv.getText().toString();
					// Code 11, tag first, matching the city handlers in the other sections.
					if (listener != null) listener.showNote(11, title, topics);
				}
			}
		});
		container.addView(inputEducationInstCitySpn);

		// The city field is added without keeping a reference. It still has to come after the city
		// row, below which it is anchored; the region label below is anchored by cityField.
		container.addView(createField(ViewIds.cityField, ViewIds.cityInput, ViewIds.cityRow,
				StringIds.city, ViewIds.fieldKindGeneral, 0, space15, true, 0));

		lblId = ViewIds.regionLabel;

		labelText = AppUtils.getString2(getActivity(), StringIds.region);
		// Anchored below cityField. The row built next uses regionLabel as its label anchor.
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.cityField, isContactFormEnable ? 1 : 0}, labelText ));

		// This row takes the countryRow and countrySelector ids, and the program-duration label
		// below anchors on countryRow. Changing these ids means changing that anchor too.
		View inputEducationInstRegion = ViewFactory.createClickableRow(getActivity(), ViewIds.countryRow, ViewIds.countrySelector, lblId, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == null) return;
				if (v instanceof TextView) {
					TextView tv = (TextView)v;
					String title = "";
					if (v.getTag() != null && v.getTag() instanceof String) {
						title = (String) v.getTag();
					}
					String topics = "";
					if (tv.getText() != null) topics = tv.getText().toString();
					// Code 20 with the tag first, as in the other country and region handlers.
					if (listener != null) listener.showNote(20, title, topics);
				}
			}
		});
		container.addView(inputEducationInstRegion);

		lblId = ViewIds.programDurationLabel;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.programDuration);
		// Anchored below countryRow, which in this method is the row created under regionLabel.
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.countryRow, isContactFormEnable ? 1 : 0}, labelText ));

		View inputEducationProgramDurationRow = ViewFactory.createClickableRow(getActivity(), ViewIds.programDurationRow, ViewIds.programDurationSelector, lblId, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == null) return;
				if (v instanceof TextView) {
					TextView tv = (TextView)v;
					String title = "";
					if (v.getTag() != null && v.getTag() instanceof String) {
						title = (String) v.getTag();
					}
					String topics = "";
					if (tv.getText() != null) topics = tv.getText().toString();
					// Code 0 with the text first. A null text sends "" rather than skipping the
					// call.
					if (listener != null) listener.showNote(0, topics, title);
				}
			}
		});
		container.addView(inputEducationProgramDurationRow);

		// Passes eduDateLabel directly instead of through lblId. From here on lblId still holds
		// programDurationLabel, and the rest of the method never reads it again.
		container.addView(ViewFactory.createLabel(getActivity(), ViewIds.eduDateLabel,
				new int[]{ViewIds.programDurationRow, isContactFormEnable ? 1 : 0}, AppUtils.getString2(getActivity(), StringIds.eduDate)));

		// The label anchor is given as eduDateLabel directly, matching the label added just above.
		View inputEducationProgramIssueDateRow = ViewFactory.createClickableRow(getActivity(), ViewIds.eduDateRow, ViewIds.eduDateSelector, ViewIds.eduDateLabel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppLogger.getInstance().i("RFIFG", "addEducationForm onClick selectResumeEduDate");
				if (v == null) return;
				if (v instanceof TextView) {
					TextView tv = (TextView)v;
					String title = "";
					if (v.getTag() != null && v.getTag() instanceof String) {
						title = (String) v.getTag();
					}
					String topics = "";
					if (tv.getText() != null) topics = tv.getText().toString();
					// Code 26 with the text first, for example text "2019" and an empty tag give
					// showNote(26, "2019", "").
					if (listener != null) listener.showNote(26, topics, title);
				}
			}
		});
		container.addView(inputEducationProgramIssueDateRow);

		// The study-duration pair closes the section. A new view placed after it should anchor on
		// studyDurationField.
		labelText = AppUtils.getString2(getActivity(), StringIds.studyDuration);
		container.addView(ViewFactory.createLabel(getActivity(), ViewIds.studyDurationLabel, new int[]{ViewIds.eduDateRow, isContactFormEnable ? 1 : 0}, labelText ));
		container.addView(createField(ViewIds.studyDurationField,
				ViewIds.studyDurationInput, ViewIds.studyDurationLabel, StringIds.studyDuration,
				ViewIds.fieldKindTrailing, 0, space15, true, 0));
	}

	///////////////////////////////////////////////////////////////////////////
	protected void addEmploymentForm(boolean isContactFormEnable, boolean useTextBox, RelativeLayout container) {
		AppLogger.getInstance().i("RFIFG", "addEmploymentForm --- START");
		int space15 = ViewUtils.scaleDimension(15, AppSettings.getInstance().getScreenDensity());

		int lblId = ViewIds.employerLabel;

		String labelText = "*" + AppUtils.getString2(getActivity(), StringIds.employer);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.formTop, isContactFormEnable ? 1 : 0}, labelText));

		View inputResumeEmplEmployer = createField(ViewIds.employerField, ViewIds.employerInput, lblId,
				StringIds.employer, ViewIds.fieldKindPrimary, 0, space15, true, 0);
		container.addView(inputResumeEmplEmployer);

		lblId = ViewIds.phoneLabel;

		labelText = AppUtils.getString2(getActivity(), StringIds.phone);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.employerField, isContactFormEnable ? 1 : 0}, labelText ));

		// The employer phone uses the phone ids shared with the contact and reference sections.
		// The next label anchors on phoneField.
		View inputResumeEmplEmployerPhone = createField(ViewIds.phoneField, ViewIds.phoneInput, lblId,
				StringIds.phone, ViewIds.fieldKindPhone, 0, space15, true, 0);
		container.addView(inputResumeEmplEmployerPhone);

		lblId = ViewIds.phoneExtLabel;
		labelText = AppUtils.getString2(getActivity(), StringIds.phone);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.phoneField, isContactFormEnable ? 1 : 0}, labelText ));

		// The extension field here passes fieldKindGeneral, while the contact section's extension
		// passes fieldKindPhoneExt.
		View inputResumeEmplEmployerPhoneCc = createField(ViewIds.phoneExtField, ViewIds.phoneExtInput, lblId,
				StringIds.phone, ViewIds.fieldKindGeneral, 0, space15, true, 0);
		container.addView(inputResumeEmplEmployerPhoneCc);

		lblId = ViewIds.stateLabel;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.state);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.phoneExtField, isContactFormEnable ? 1 : 0}, labelText ));

		View inputResumeEmplEmployerStateClk = ViewFactory.createClickableRow(getActivity(), ViewIds.stateRow, ViewIds.stateSelector, lblId, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == null) return;
				if (v instanceof TextView) {
					TextView tv = (TextView)v;
					String topics = "";
					if (tv.getText() != null) topics = tv.getText().toString();
					// No fixed string is passed here. The text is sent as both arguments, so text
					// "Ohio" gives showNote(10, "Ohio", "Ohio").
					if (listener != null) listener.showNote(10, topics, topics);
				}
			}
		});
		container.addView(inputResumeEmplEmployerStateClk);

		lblId = ViewIds.cityLabel;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.city);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.stateRow, isContactFormEnable ? 1 : 0}, labelText));

		View inputResumeEmplEmployerCityClk = ViewFactory.createClickableRow(getActivity(), ViewIds.cityRow, ViewIds.citySelector, lblId, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == null) return;
				if (v instanceof TextView) {
					TextView tv = (TextView)v;
					String title = "";
					if (v.getTag() != null && v.getTag() instanceof String) {
						title = (String) v.getTag();
					}
					String topics = "";
					if (tv.getText() != null) topics = tv.getText().toString();
					// Code 11 with the tag first, the same as the contact and education city rows.
					if (listener != null) listener.showNote(11, title, topics);
				}
			}
		});
		container.addView(inputResumeEmplEmployerCityClk);

		// Anchored below cityRow. The country label that follows anchors on this field.
		View inputResumeEmplCity = createField(ViewIds.cityField, ViewIds.cityInput, ViewIds.cityRow,
				StringIds.city, ViewIds.fieldKindGeneral, 0, space15, true, 0);
		container.addView(inputResumeEmplCity);

		lblId = ViewIds.countryLabel;

		labelText = AppUtils.getString2(getActivity(), StringIds.country);
		// This country label has no asterisk, while the contact country label has one.
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.cityField, isContactFormEnable ? 1 : 0}, labelText));

		View inputResumeEmplEmployerCountryClk = ViewFactory.createClickableRow(getActivity(), ViewIds.countryRow, ViewIds.countrySelector, lblId, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == null) return;
				if (v instanceof TextView) {
					TextView tv = (TextView)v;
					String title = "";
					if (v.getTag() != null && v.getTag() instanceof String) {
						title = (String) v.getTag();
					}
					String topics = "";
					if (tv.getText() != null) topics = tv.getText().toString();
					// Code 20 with the tag first. The region row below sends the same code and
					// argument order.
					if (listener != null) listener.showNote(20, title, topics);
				}
			}
		});
		container.addView(inputResumeEmplEmployerCountryClk);

		lblId = ViewIds.regionLabel;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.region);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.countryRow, isContactFormEnable ? 1 : 0}, labelText));

		View inputResumeEmplEmployerRegionClk = ViewFactory.createClickableRow(getActivity(), ViewIds.regionRow, ViewIds.regionSelector, lblId, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == null) return;
				if (v instanceof TextView) {
					TextView tv = (TextView)v;
					String title = "";
					if (v.getTag() != null && v.getTag() instanceof String) {
						title = (String) v.getTag();
					}
					String topics = "";
					if (tv.getText() != null) topics = tv.getText().toString();
					if (listener != null) listener.showNote(20, title, topics);
				}
			}
		});
		container.addView(inputResumeEmplEmployerRegionClk);

		lblId = ViewIds.zipLabel;
		// The zip label and field are built inline. The label anchors below regionRow, and the
		// field below zipLabel.
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.regionRow, isContactFormEnable ? 1 : 0}, "*" + AppUtils.getString2(getActivity(), StringIds.zip)));
		container.addView(createField(ViewIds.zipField, ViewIds.zipInput, lblId, StringIds.zip, ViewIds.fieldKindZip, 0, space15, true, 0));

		lblId = ViewIds.jobTitleLabel;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.jobTitle);
		// Anchored below zipField, so the zip field must be added before the job title label.
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.zipField, isContactFormEnable ? 1 : 0}, labelText));

		View inputResumeEmplJobTitle = createField(ViewIds.jobTitleField, ViewIds.jobTitleInput, lblId,
				StringIds.jobTitle, ViewIds.fieldKindSecondary, 0, space15, true, 0);
		container.addView(inputResumeEmplJobTitle);

		lblId = ViewIds.employmentTypeLabel;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.employmentType);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.jobTitleField, isContactFormEnable ? 1 : 0}, labelText));

		// This is the only row built with createLabeledRow, passing false as the flag.
		View inputResumeEmplType = ViewFactory.createLabeledRow(getActivity(), ViewIds.employmentTypeRow, ViewIds.employmentTypeSelector, lblId, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == null) return;
				if (v instanceof TextView) {
					TextView tv = (TextView)v;
					String topics = "";
					String title;
					// the tag holds either a numeric selection or a string value
					if (v.getTag() != null && v.getTag() instanceof Integer) {
						// Example: a tag of Integer 3 with text "Full time" gives showNote(19,
						// "Full time", "3"). The number is turned into its decimal string.
						int selectedValue = (Integer) v.getTag();
						if (listener == null) return;
						if (tv.getText() != null) topics = tv.getText().toString();
						title = String.valueOf(selectedValue);
					} else {
						// A null tag, or a tag that is neither Integer nor String, ends the click
						// without calling showNote. In that case the row sends nothing, unlike the
						// other rows, which send "".
						if (v.getTag() == null || !(v.getTag() instanceof String)) return;
						if (listener == null) return;
						if (tv.getText() != null) topics = tv.getText().toString();
						title = (String) v.getTag();
					}
					// Reached only after one of the branches has confirmed listener is not null
					// and set title, so the call needs no further guard.
					listener.showNote(19, topics, title);
				}
			}
		});
		container.addView(inputResumeEmplType);

		lblId = ViewIds.occupationLabel;

		labelText = AppUtils.getString2(getActivity(), StringIds.occupation);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.employmentTypeRow, isContactFormEnable ? 1 : 0}, labelText));

		View inputResumeEmplOccupation = ViewFactory.createClickableRow(getActivity(), ViewIds.occupationRow, ViewIds.occupationSelector, lblId, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == null) return;
				if (v instanceof TextView) {
					TextView tv = (TextView)v;
					String title = "";
					// Reads the tag through tv, which is the same object as v after the cast. The
					// result matches the other handlers.
					if (tv.getTag() != null && tv.getTag() instanceof String) {
						title = (String) tv.getTag();
					}
					String topics = "";
					if (tv.getText() != null) topics = tv.getText().toString();
					// Code 16 with the text first and the tag second.
					if (listener != null) listener.showNote(16, topics, title);
				}
			}
		});
		container.addView(inputResumeEmplOccupation);

		lblId = ViewIds.startDateLabel;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.startDate);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.occupationRow, isContactFormEnable ? 1 : 0}, labelText));

		View inputResumeEmplStartDate = ViewFactory.createClickableRow(getActivity(), ViewIds.startDateRow, ViewIds.startDateSelector, lblId, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both date handlers log "addEmploymentForm sDa". Only the code they send tells
				// start from end.
				AppLogger.getInstance().i("RFIFG", "addEmploymentForm sDa");
				if (v == null) return;
				if (v instanceof TextView) {
					TextView tv = (TextView)v;
					String title = "";
					if (v.getTag() != null && v.getTag() instanceof String) {
						title = (String) v.getTag();
					}
					String topics = "";
					if (tv.getText() != null) topics = tv.getText().toString();
					// Code 27 for the start date; the end-date row below sends 28 with the same
					// argument order.
					if (listener != null) listener.showNote(27, topics, title);
				}
			}
		});
		container.addView(inputResumeEmplStartDate);

		lblId = ViewIds.endDateLabel;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.endDate);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.startDateRow, isContactFormEnable ? 1 : 0}, labelText));

		View inputResumeEmplEndDate = ViewFactory.createClickableRow(getActivity(), ViewIds.endDateRow, ViewIds.endDateSelector, lblId, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppLogger.getInstance().i("RFIFG", "addEmploymentForm sDa");
				if (v == null) return;
				if (v instanceof TextView) {
					TextView tv = (TextView)v;
					String title = "";
					if (v.getTag() != null && v.getTag() instanceof String) {
						title = (String) v.getTag();
					}
					String topics = "";
					if (tv.getText() != null) topics = tv.getText().toString();
					if (listener != null) listener.showNote(28, topics, title);
				}
			}
		});
		container.addView(inputResumeEmplEndDate);

		labelText = AppUtils.getString2(getActivity(), StringIds.currentJob);
		// Built inline with currentJobLabel. It anchors below endDateRow, so the end-date row must
		// come first.
		container.addView(ViewFactory.createLabel(getActivity(), ViewIds.currentJobLabel, new int[]{ViewIds.endDateRow, isContactFormEnable ? 1 : 0}, labelText ));

		// The arguments are false, the check row id, the label anchor and true. The degree label
		// below anchors on currentJobField.
		View inputResumeEmplCurrent = ViewFactory.createCheckRow(getActivity(), false, ViewIds.currentJobField, ViewIds.currentJobLabel,
				true);
		container.addView(inputResumeEmplCurrent);

		lblId = ViewIds.degreeLabel;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.degree);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.currentJobField, isContactFormEnable ? 1 : 0}, labelText ));

		View inputResumeEmplDegree = ViewFactory.createClickableRow(getActivity(), ViewIds.degreeRow, ViewIds.degreeSelector, lblId, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == null) return;
				if (v instanceof TextView) {
					TextView tv = (TextView)v;
					String title = "";
					if (v.getTag() != null && v.getTag() instanceof String) {
						title = (String) v.getTag();
					}
					String topics = "";
					if (tv.getText() != null) topics = tv.getText().toString();
					// Code 1 with the text first, for example text "BA" and tag "deg" give
					// showNote(1, "BA", "deg").
					if (listener != null) listener.showNote(1, topics, title);
				}
			}
		});
		container.addView(inputResumeEmplDegree);

		lblId = ViewIds.jobMajorLabel;
		labelText = AppUtils.getString2(getActivity(), StringIds.jobMajor);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.degreeRow, isContactFormEnable ? 1 : 0}, labelText ));

		View inputResumeEmplMajor = ViewFactory.createClickableRow(getActivity(), ViewIds.jobMajorRow, ViewIds.jobMajorSelector, lblId, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == null) return;
				if (v instanceof TextView) {
					TextView tv = (TextView)v;
					String title = "";
					if (v.getTag() != null && v.getTag() instanceof String) {
						title = (String) v.getTag();
					}
					String topics = "";
					if (tv.getText() != null) topics = tv.getText().toString();
					// Code 2 with the text first and the tag second.
					if (listener != null) listener.showNote(2, topics, title);
				}
			}
		});
		container.addView(inputResumeEmplMajor);

		lblId = ViewIds.reasonForLeavingLabel;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.reasonForLeaving);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.jobMajorRow, isContactFormEnable ? 1 : 0}, labelText ));

		View inputResumeEmplReasonForLeaving = ViewFactory.createClickableRow(getActivity(), ViewIds.reasonForLeavingRow, ViewIds.reasonForLeavingSelector, lblId, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == null) return;
				if (v instanceof TextView) {
					TextView tv = (TextView)v;
					String title = "";
					if (v.getTag() != null && v.getTag() instanceof String) {
						title = (String) v.getTag();
					}
					String topics = "";
					if (tv.getText() != null) topics = tv.getText().toString();
					// Code 5 with the same argument order as the degree and major rows.
					if (listener != null) listener.showNote(5, topics, title);
				}
			}
		});
		container.addView(inputResumeEmplReasonForLeaving);

		lblId = ViewIds.salaryLabel;

		labelText = AppUtils.getString2(getActivity(), StringIds.salary);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.reasonForLeavingRow, isContactFormEnable ? 1 : 0}, labelText ));

		// Salary uses fieldKindTrailing, the same kind as the education study-duration field.
		View inputResumeEmplSalary = createField(ViewIds.salaryField, ViewIds.salaryInput, lblId,
				StringIds.salary, ViewIds.fieldKindTrailing, 0,	space15, true, 0);
		container.addView(inputResumeEmplSalary);

		lblId = ViewIds.scheduleLabel;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.schedule);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.salaryField, isContactFormEnable ? 1 : 0}, labelText ));

		View inputResumeEmplSchedule = ViewFactory.createClickableRow(getActivity(), ViewIds.scheduleRow, ViewIds.scheduleSelector, lblId, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == null) return;
				if (v instanceof TextView) {
					TextView tv = (TextView)v;
					String title = "";
					if (v.getTag() != null && v.getTag() instanceof String) {
						title = (String) v.getTag();
					}
					String topics = "";
					if (tv.getText() != null) topics = tv.getText().toString();
					// Code 3 with the text first. Schedule is the row the description label
					// anchors on.
					if (listener != null) listener.showNote(3, topics, title);
				}
			}
		});
		container.addView(inputResumeEmplSchedule);

		lblId = ViewIds.descriptionLabel;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.description);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.scheduleRow, isContactFormEnable ? 1 : 0}, labelText ));

		// the description is either picked from a list or typed into a multi-line field
		View inputResumeEmplDescription;
		// When true, the description becomes a clickable row that sends code 29. When false, it is
		// a text field built with fieldKindMultiline and 8194 as its fifth argument.
		if (useTextBox) {
			// The row is given descriptionField as its id, the same id the text-field branch uses,
			// so the view carries one id whichever branch runs.
			inputResumeEmplDescription = ViewFactory.createClickableRow(getActivity(), ViewIds.descriptionField, ViewIds.descriptionSelector, lblId, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v == null) return;
					if (v instanceof TextView) {
						TextView tv = (TextView)v;
						String title = "";
						if (v.getTag() != null && v.getTag() instanceof String) {
							title = (String) v.getTag();
						}
						String topics = "";
						if (tv.getText() != null) topics = tv.getText().toString();
						if (listener != null) listener.showNote(29, topics, title);
					}
				}
			});
		} else {
			inputResumeEmplDescription = createField(ViewIds.descriptionField, ViewIds.descriptionInput, lblId,
					StringIds.description, ViewIds.fieldKindMultiline, 8194, space15, true, 0);
		}
		// The description closes the section. A view added after it should anchor on
		// descriptionField, which exists in either branch.
		container.addView(inputResumeEmplDescription);
	}

	/**
	 * Adds five starred text fields in one chain: date of birth, email, title, department and
	 * agency. Each passes fieldKindPrimary with 0, space15, true and 0. There are no selector rows
	 * or listener calls.
	 */
	protected void addFederalDataForm(boolean isContactFormEnable, RelativeLayout container) {
		AppLogger.getInstance().i("RFIFG", "addFederalDataForm --- START");
		int space15 = ViewUtils.scaleDimension(15, AppSettings.getInstance().getScreenDensity());

		int lblId = ViewIds.federalDobLabel;

		String labelText = "*" + AppUtils.getString2(getActivity(), StringIds.federalDob);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.formTop, isContactFormEnable ? 1 : 0}, labelText));

		View inputFederalDataDtob = createField(ViewIds.federalDobField, ViewIds.federalDobInput, lblId, StringIds.federalDob,
				ViewIds.fieldKindPrimary, 0, space15, true, 0);
		container.addView(inputFederalDataDtob);

		lblId = ViewIds.federalEmailLabel;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.federalEmail);
		// Each label from here anchors on the field before it: email below federalDobField, title
		// below federalEmailField, and so on.
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.federalDobField, isContactFormEnable ? 1 : 0}, labelText));

		View inputFederalDataEmail = createField(ViewIds.federalEmailField, ViewIds.federalEmailInput, lblId, StringIds.federalEmail,
				ViewIds.fieldKindPrimary, 0, space15, true, 0);
		container.addView(inputFederalDataEmail);

		lblId = ViewIds.federalTitleLabel;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.federalTitle);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.federalEmailField, isContactFormEnable ? 1 : 0}, labelText));

		View inputFederalDataThisTitle = createField(ViewIds.federalTitleField, ViewIds.federalTitleInput, lblId, StringIds.federalTitle,
				ViewIds.fieldKindPrimary, 0, space15, true, 0);
		container.addView(inputFederalDataThisTitle);

		lblId = ViewIds.federalDepartmentLabel;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.federalDepartment);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.federalTitleField, isContactFormEnable ? 1 : 0}, labelText));

		View inputFederalDataThisDepartmentName = createField(ViewIds.federalDepartmentField, ViewIds.federalDepartmentInput, lblId, StringIds.federalDepartment,
				ViewIds.fieldKindPrimary, 0, space15, true, 0);
		container.addView(inputFederalDataThisDepartmentName);

		lblId = ViewIds.federalAgencyLabel;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.federalAgency);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.federalDepartmentField, isContactFormEnable ? 1 : 0}, labelText));

		// The agency field is added without a local reference and is the last view in the section.
		container.addView(createField(ViewIds.federalAgencyField, ViewIds.federalAgencyInput, lblId, StringIds.federalAgency,
				ViewIds.fieldKindPrimary, 0, space15, true, 0));
	}

	/**
	 * Adds, in order: first and last name, phone and extension, state, city and country rows, two
	 * address fields, zip, employer, job title, relationship row and a detail edit row.
	 */
	protected void addReferenceForm(boolean isContactFormEnable, RelativeLayout container) {
		AppLogger.getInstance().i("RFIFG", "addReferenceForm --- START");
		int space15 = ViewUtils.scaleDimension(15, AppSettings.getInstance().getScreenDensity());

		int lblId = ViewIds.firstNameLabel;

		String labelText = "*" + AppUtils.getString2(getActivity(), StringIds.firstName);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.formTop, isContactFormEnable ? 1 : 0}, labelText));

		View inputResumeReferenceFName = createField(ViewIds.firstNameField, ViewIds.firstNameInput, lblId, StringIds.firstName,
				ViewIds.fieldKindPrimary, 0, space15, true, 20);
		container.addView(inputResumeReferenceFName);

		lblId = ViewIds.lastNameLabel;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.lastName);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.firstNameField, isContactFormEnable ? 1 : 0}, labelText));

		View inputResumeReferenceSName = createField(ViewIds.lastNameField, ViewIds.lastNameInput, lblId, StringIds.lastName,
				ViewIds.fieldKindSurname, 0, space15, true, 20);
		container.addView(inputResumeReferenceSName);

		lblId = ViewIds.phoneLabel;

		labelText = AppUtils.getString2(getActivity(), StringIds.phone);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.lastNameField, isContactFormEnable ? 1 : 0}, labelText));

		View inputResumeReferencePhone = createField(ViewIds.phoneField, ViewIds.phoneInput, lblId,
				StringIds.phone, ViewIds.fieldKindPhone, 0, space15, true, 0);

		container.addView(inputResumeReferencePhone);

		lblId = ViewIds.phoneExtLabel;

		labelText = AppUtils.getString2(getActivity(), StringIds.phone);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.phoneField, isContactFormEnable ? 1 : 0}, labelText ));

		// Reuses the phone variable for the extension field. The phone view was already added, so
		// it stays in the container after the reassignment.
		inputResumeReferencePhone = createField(ViewIds.phoneExtField, ViewIds.phoneExtInput, lblId,
				StringIds.phone, ViewIds.fieldKindGeneral, 0, space15, true, 0);
		container.addView(inputResumeReferencePhone);

		lblId = ViewIds.stateLabel;

		labelText = AppUtils.getString2(getActivity(), StringIds.state);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.phoneExtField, isContactFormEnable ? 1 : 0}, labelText ));

		View inputResumeReferenceStateClk = ViewFactory.createClickableRow(getActivity(), ViewIds.stateRow, ViewIds.stateSelector, lblId, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == null) return;
				if (v instanceof TextView) {
					TextView tv = (TextView)v;
					String topics = "";
					if (tv.getText() != null) topics = tv.getText().toString();
					// As in the employment section, the text is sent as both arguments and the tag
					// is not read.
					if (listener != null) listener.showNote(10, topics, topics);
				}
			}
		});
		container.addView(inputResumeReferenceStateClk);

		lblId = ViewIds.cityLabel;

		labelText = AppUtils.getString2(getActivity(), StringIds.city);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.stateRow, isContactFormEnable ? 1 : 0}, labelText));

		View inputResumeReferenceCityClk = ViewFactory.createClickableRow(getActivity(), ViewIds.cityRow, ViewIds.citySelector, lblId, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == null) return;
				if (v instanceof TextView) {
					TextView tv = (TextView)v;
					String title = "";
					if (tv.getTag() != null && tv.getTag() instanceof String) {
						title = (String) tv.getTag();
					}
					String topics = "";
					if (tv.getText() != null) topics = tv.getText().toString();
					// Code 11 with the tag first. Here the city row has no free-text field under
					// it.
					if (listener != null) listener.showNote(11, title, topics);
				}
			}
		});
		container.addView(inputResumeReferenceCityClk);

		lblId = ViewIds.countryLabel;

		labelText = AppUtils.getString2(getActivity(), StringIds.country);
		// Anchored below cityRow, because this section adds no cityField after the city row.
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.cityRow, isContactFormEnable ? 1 : 0}, labelText));

		View inputResumeReferenceCountryClk = ViewFactory.createClickableRow(getActivity(), ViewIds.countryRow, ViewIds.countrySelector, lblId, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == null) return;
				if (v instanceof TextView) {
					TextView tv = (TextView)v;
					String title = "";
					if (tv.getTag() != null && tv.getTag() instanceof String) {
						title = (String) tv.getTag();
					}
					String topics = "";
					if (tv.getText() != null) topics = tv.getText().toString();
					// Code 20 with the tag first, the same order as the other country handlers.
					if (listener != null) listener.showNote(20, title, topics);
				}
			}
		});
		container.addView(inputResumeReferenceCountryClk);

		lblId = ViewIds.addressLine1Label;

		labelText = AppUtils.getString2(getActivity(), StringIds.addressLine1);
		// The address label anchors below countryRow, so the country row must come first.
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.countryRow, isContactFormEnable ? 1 : 0}, labelText ));

		View inputResumeReferenceAddrLine1 = createField(ViewIds.addressLine1Field, ViewIds.addressLine1Input, lblId, StringIds.addressLine1, ViewIds.fieldKindGeneral, 3, space15, true, 10);
		container.addView(inputResumeReferenceAddrLine1);

		lblId = ViewIds.secondaryAddressLabel;

		labelText = AppUtils.getString2(getActivity(), StringIds.secondaryAddress);
		// Uses the secondaryAddress ids rather than the addressLine2 ids used in the contact
		// section. The zip label below anchors on secondaryAddressField.
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.addressLine1Field, isContactFormEnable ? 1 : 0}, labelText ));

		View inputResumeReferenceAddrLine2 = createField(ViewIds.secondaryAddressField, ViewIds.secondaryAddressInput, lblId, StringIds.secondaryAddress,
				ViewIds.fieldKindAddressLine2, 2, space15, true, 6);
		container.addView(inputResumeReferenceAddrLine2);

		lblId = ViewIds.zipLabel;

		labelText = AppUtils.getString2(getActivity(), StringIds.zip);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.secondaryAddressField, isContactFormEnable ? 1 : 0}, labelText ));

		View refDataZip = createField(ViewIds.zipField, ViewIds.zipInput, lblId,
				StringIds.zip, ViewIds.fieldKindZip, 0, space15, true, 0);
		container.addView(refDataZip);

		lblId = ViewIds.employerLabel;

		labelText = AppUtils.getString2(getActivity(), StringIds.employer);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.zipField, isContactFormEnable ? 1 : 0}, labelText ));

		// The employer field here uses fieldKindTrailing, while the employment section's employer
		// field uses fieldKindPrimary.
		View inputResumeReferenceEmployer = createField(ViewIds.employerField, ViewIds.employerInput, lblId,
				StringIds.employer, ViewIds.fieldKindTrailing, 0, space15, true, 0);
		container.addView(inputResumeReferenceEmployer);

		lblId = ViewIds.jobTitleLabel;

		labelText = AppUtils.getString2(getActivity(), StringIds.jobTitle);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.employerField, isContactFormEnable ? 1 : 0}, labelText ));

		View inputResumeReferenceJobTitle = createField(ViewIds.jobTitleField, ViewIds.jobTitleInput, lblId, StringIds.jobTitle,
				ViewIds.fieldKindSecondary, 0,
				space15, true, 0);
		container.addView(inputResumeReferenceJobTitle);

		lblId = ViewIds.relationshipLabel;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.relationship);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.jobTitleField, isContactFormEnable ? 1 : 0}, labelText ));

		View inputResumeReferenceRelationClickRow = ViewFactory.createClickableRow(getActivity(), ViewIds.relationshipRow, ViewIds.relationshipSelector, lblId, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == null) return;
				if (v instanceof TextView) {
					TextView tv = (TextView)v;
					String title = "";
					if (v.getTag() != null && v.getTag() instanceof String) {
						title = (String) v.getTag();
					}
					String topics = "";
					if (tv.getText() != null) topics = tv.getText().toString();
					// Code 4 with the text first and the tag second.
					if (listener != null) listener.showNote(4, topics, title);
				}
			}
		});
		container.addView(inputResumeReferenceRelationClickRow);

		lblId = ViewIds.referenceDetailLabel;

		labelText = "*" + AppUtils.getString2(getActivity(), StringIds.referenceDetail);
		container.addView(ViewFactory.createLabel(getActivity(), lblId, new int[]{ViewIds.relationshipRow, isContactFormEnable ? 1 : 0}, labelText ));

		// Built with createEditRow, with the hint resolved to a string and 2 as the final
		// argument. It closes the section and anchors below referenceDetailLabel.
		container.addView(ViewFactory.createEditRow(getActivity(), true, ViewIds.referenceDetailField, lblId,
				AppUtils.getString2(getActivity(), StringIds.referenceDetail), 2));
	}


}
