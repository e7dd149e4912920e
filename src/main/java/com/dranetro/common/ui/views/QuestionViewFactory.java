/*
 * Creates the Android views for one job-application question from a QuestionSet. It builds a row
 * holding a required marker and a hidden question id, then the question header. It then adds an
 * answer widget chosen by response type: text inputs for 1, 3, 6, 7 and 8, or a radio group for 5.
 * Yes/no/maybe answers come separately from buildYesNoLayout and buildYesNoText, which the caller
 * combines. buildNextButton and buildSpacer supply a standalone button and divider. Most views
 * carry tags built from the question id, and sometimes the response type, which tie each view to
 * its question. logApplicationResponse only writes a parsed response to the log.
 */
package com.dranetro.common.ui.views;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.gsimobilewslib.mobile_apply.model.AllowedApplyOptions;
import com.dranetro.gsimobilewslib.mobile_apply.model.MultipleChoiceAnswerDetails;
import com.dranetro.gsimobilewslib.mobile_apply.model.QuestionSet;
import com.dranetro.gsimobilewslib.mobile_apply.responses.VosJobApplicationDetailResponse;

public class QuestionViewFactory {

	// builds the views used to show and answer the questions of a job application,
	// chosen by the response type of each question
	
	
	private RadioGroup buildRadioGroup(Context context, QuestionSet qa) {
		// Adds one radio button per answer whose text is non-blank. Null answers, answers with
		// null text and whitespace-only answers are skipped. A null or empty answer array yields
		// an empty group.
		AppLogger.getInstance().log("MAU", "getRadioGroupUI --- START");
		RadioGroup radioGroup = new RadioGroup(context);
		// The group tag joins a fixed prefix with the question id; for example, id 42 gives
		// "rgMultipleChoice42".
		radioGroup.setTag("rgMultipleChoice" + qa.getId());
		radioGroup.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		if (qa.getMultipleChoiceAnswers() != null
				&& qa.getMultipleChoiceAnswers().length > 0) {
			for (MultipleChoiceAnswerDetails mcad : qa.getMultipleChoiceAnswers()) {
				if (mcad != null && mcad.getItem() != null
						&& !"".equals(mcad.getItem().trim())) {

					// build the radio buttons for the possible radio button options
					RadioButton radioButton = new RadioButton(context);
					radioButton.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					radioButton.setText(mcad.getItem());
					radioButton.setContentDescription(mcad.getItem());
					// The visible text and the content description are the answer text, while the
					// tag holds the answer id as a string. Reading the tag of the checked button
					// therefore gives the id, not the label.
					radioButton.setTag(String.valueOf(mcad.getId()));
					radioGroup.addView(radioButton);
				}
			}
		}

		return radioGroup;
	}

	// build the text input matching the question's response type
	private EditText buildTextArea(Context context, QuestionSet qa) {
		// Called from buildQuestionView for response types 1, 3, 6, 7 and 8.
		AppLogger.getInstance().log("MAU", "getTextArea --- START");
		EditText editText = new EditText(context);
        // Each handled type sets a hint, an input type, a width in ems and the question id as tag.
        // Any other type falls through to default, leaving an EditText with no hint and no tag.
        switch (qa.getResponseType()) {
            case 1:
                    editText.setHint(AppUtils.getString2(context, StringIds.hintNumberInput));
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    editText.setEms(10);
                    editText.setTag(qa.getId());
                    break;
            case 3:
                    // full width, taller text area (see layout params below)
                    editText.setHint(AppUtils.getString2(context, StringIds.hintTextInput));
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    editText.setEms(0);
                    editText.setTag(qa.getId());
                    break;
            case 6:
                    editText.setHint(AppUtils.getString2(context, StringIds.hintUriInput));
                    editText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
                    editText.setEms(10);
                    editText.setTag(qa.getId());
                    break;
            case 7:
                    editText.setHint(AppUtils.getString2(context, StringIds.hintPhoneInput));
                    editText.setInputType(InputType.TYPE_CLASS_PHONE);
                    editText.setEms(10);
                    editText.setTag(qa.getId());
                    break;
            case 8:
                    editText.setHint(AppUtils.getString2(context, StringIds.hintDecimalInput));
                    editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    editText.setEms(10);
                    editText.setTag(qa.getId());
                    break;
            default:
                    break;
        }

		LinearLayout.LayoutParams params;
		// Type 3 becomes a full-width box with a density-scaled height of 175 units. Every other
		// type wraps its content.
		if (qa.getResponseType() == 3)
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					ViewUtils.scaleDimension(175, AppSettings.getInstance().getDensity()));
		else
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        editText.setLayoutParams(params);
        // Top gravity keeps the text and hint at the top of the tall type-3 box rather than in its
        // middle.
        editText.setGravity(Gravity.TOP);

		return editText;
	}

	/**
	 * which selects the header kind: 0 is the required marker, 1 is the hidden question id and 2
	 * is the question text. Any other value returns a bare TextView with only the text size set.
	 */
	private TextView buildTextHeader(Context context, QuestionSet qa, int which) {
		AppLogger.getInstance().log("MAU", "getTextHeader --- START");
		TextView textView = new TextView(context);

		switch (which) {
		case 0: // is required?
			textView.setContentDescription(AppUtils.getString2(context,
					StringIds.requiredLabelDescription));

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(params);
			textView.setText(AppUtils.getString2(context, StringIds.requiredLabel));
			textView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.requiredText));
			textView.setTag("tvRequired");
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(12);

			// INVISIBLE rather than GONE keeps the marker's space, so the row has the same height
			// whether or not the question is required.
			if (!qa.getQuestionRequired()) {
				textView.setVisibility(View.INVISIBLE);
			}
			break;
		case 1: // question id, kept invisible
			// This reuses the params variable declared in case 0. That works because all cases of
			// a switch share one scope.
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
			textView.setGravity(Gravity.CENTER);
			// A value of -1 equals RelativeLayout.TRUE, so the id view is pinned to the parent's
			// right edge, 10 scaled units in.
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			textView.setLayoutParams(params);
			textView.setTag("questionId");
			textView.setText(String.valueOf(qa.getId()));
			textView.setTextSize(12);
			textView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.textPrimary));
			textView.setVisibility(View.INVISIBLE);
			break;
		case 2: // question header
			LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
            headerParams.topMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
            textView.setLayoutParams(headerParams);
			textView.setTag("tvApplicationQuestion");
			textView.setTextSize(24);
			textView.setTextColor(ViewUtils.getColorSafe(context,
					ColorRes.textPrimary));
			// A null question shows empty text, but the content description falls back to a fixed
			// string, so screen readers still announce something.
			textView.setText(qa.getQuestion() != null ? qa.getQuestion() : "");
			textView
					.setContentDescription(qa.getQuestion() != null ? qa
							.getQuestion() : AppUtils.getString2(context,
							StringIds.emptyQuestionDescription));
			break;
		}
		// This runs after every case, so the text size the view keeps is 16, whichever size the
		// case set earlier.
		textView.setTextSize(16);

		return textView;
	}
	
	/**
	 * Builds a horizontal container holding one accent-colored Next button, with margins of 10
	 * scaled units above and below and 5 on the left.
	 */
	public LinearLayout buildNextButton(Context context, View.OnClickListener listener) {
		AppLogger.getInstance().log("GsiMAA", "getNextButton --- START");
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setId(ViewIds.nextButtonContainer);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        params.bottomMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
		params.leftMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
		params.gravity = Gravity.CENTER_HORIZONTAL;
		linearLayout.setLayoutParams(params);

		Button button = new Button(context);
		button.setText(AppUtils.getString2(context, StringIds.nextButtonLabel));
		button.setTextColor(ViewUtils.getColorSafe(context, ColorRes.onAccent));
		button.setContentDescription(AppUtils.getString2(context, StringIds.nextButtonLabel));
		// Both gradient colors passed are the accent color, so the fill shows a single color.
		ViewUtils.setBackgroundSafe(button, ViewUtils.createGradientDrawableWithRadii(
                0,
                0,
                new int[]{ViewUtils.getAccentColor(context), ViewUtils.getAccentColor(context)},
                new int[]{1, ViewUtils.getAccentColor(context), 0, 0},
                new float[]{8, 8, 8, 8, 8, 8, 8, 8},
                true));
		button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// With a null listener, the button is still shown but has no click handler attached.
		if (listener != null)
			button.setOnClickListener(listener);

		linearLayout.addView(button);

		return linearLayout;
	}

	/**
	 * Assembles one question block: the required/id row, the header, then the answer widget for
	 * the response type.
	 */
	public LinearLayout buildQuestionView(Context context, QuestionSet qa) {
        int paddingLR = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        int paddingTB = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		linearLayout.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		// The row's RelativeLayout lets the required marker sit at the top-left with no rules,
		// while the hidden id aligns to the right.
		RelativeLayout isRequiredRL = new RelativeLayout(context);
		isRequiredRL.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		isRequiredRL.addView(buildTextHeader(context, qa, 0));
		isRequiredRL.addView(buildTextHeader(context, qa, 1));
		linearLayout.addView(isRequiredRL);

		// set the view for the question header
		linearLayout.addView(buildTextHeader(context, qa, 2));

		// determine which type of question view to return based on the
		// questions response type
		View answerArea = null;

        // Any type not listed, including 4, which buildYesNoText treats as yes/no/maybe, adds no
        // answer widget here, so the block ends with the header.
        switch (qa.getResponseType()) {
            case 1:
            case 3:
            case 6:
            case 7:
            case 8:
                    answerArea = buildTextArea(context, qa);
                    linearLayout.addView(answerArea);
                    break;
            case 5:
                    RadioGroup radioGroup = buildRadioGroup(context, qa);
                    linearLayout.addView(radioGroup);
                    break;
            default:
                    break;
        }

		return linearLayout;
	}

	/**
	 * Builds a full-width divider strip placed 10 scaled units below the previous view.
	 */
	public LinearLayout buildSpacer(Context context) {
		AppLogger.getInstance().log("MAU", "getSpacer --- START");
        int paddingTB = ViewUtils.scaleDimension(1, AppSettings.getInstance().getDensity());

        LinearLayout lin = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
		lin.setLayoutParams(params);
		lin.setOrientation(LinearLayout.HORIZONTAL);
		lin.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.divider));
		// The layout has no children, so its height comes only from this padding: 1 scaled unit on
		// top plus 1 below gives a 2-unit line in the divider color.
		lin.setPadding(0, paddingTB, 0, paddingTB);

		return lin;
	}

	/**
	 * Builds the container for the yes/no options and tags it with the question id. The options
	 * come from buildYesNoText and are added by the caller.
	 */
	public LinearLayout buildYesNoLayout(Context context, QuestionSet qa) {
		AppLogger.getInstance().log("MAU", "getYNMbUI --- START");
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
		LinearLayout lin = new LinearLayout(context);
		lin.setBackgroundColor(ViewUtils.getAccentColor(context));
		lin.setLayoutParams(params);
		lin.setOrientation(LinearLayout.HORIZONTAL);
		lin.setTag(qa.getId());
		// The accent background shows through this 1-unit padding and through each option's 1-unit
		// margins, drawing accent lines around and between the options.
		ViewUtils.setPaddingScaled(lin, 1, AppSettings.getInstance().getDensity());

		return lin;
	}

	/**
	 * Builds one answer option: which 0 is No, 1 is Yes and 2 is Maybe. Another value gives a
	 * styled TextView with no text or tag.
	 */
	public TextView buildYesNoText(Context context, QuestionSet qa, int which, View.OnClickListener listener) {
        int margin = ViewUtils.scaleDimension(1, AppSettings.getInstance().getDensity());
        int paddingTB = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        int paddingLR = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());

		AppLogger.getInstance().log("MAU", "getYNMbTv --- START");
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// With a margin of 1 on every side, two adjacent options are 2 scaled units apart, and the
		// outer edge gets 1 padding plus 1 margin, also 2 units.
		params.leftMargin = margin;
		params.rightMargin = margin;
		params.bottomMargin = margin;
		params.topMargin = margin;

		TextView tv = new TextView(context);
		tv.setLayoutParams(params);
		tv.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
		tv.setTextSize(20);
		tv.setTextColor(ViewUtils.getColorSafe(context, ColorRes.textPrimary));
		tv.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.onAccent));

		switch (which) {
		case 0: // No
			tv.setText(AppUtils.getString2(context, StringIds.answerNo));
			tv.setContentDescription(AppUtils.getString2(context, StringIds.answerNo));
			// The tag joins a prefix, the response type and the question id; for example, type 4
			// and id 12 give "tvNoo4_12", and the other cases use "tvYes" and "tvMab".
			tv.setTag("tvNoo" + qa.getResponseType() + "_" + qa.getId());
			break;
		case 1: // Yes
			tv.setText(AppUtils.getString2(context, StringIds.answerYes));
			tv.setContentDescription(AppUtils.getString2(context, StringIds.answerYes));
			tv.setTag("tvYes" + qa.getResponseType() + "_" + qa.getId());
			break;
		case 2: // Maybe, only shown for response type 4
			tv.setText(AppUtils.getString2(context, StringIds.answerMaybe));
			tv.setContentDescription(AppUtils.getString2(context, StringIds.answerMaybe));
			tv.setTag("tvMab" + qa.getResponseType() + "_" + qa.getId());
			// GONE removes the Maybe option from the layout entirely for any type other than 4, so
			// it leaves no gap.
			if (qa.getResponseType() != 4) {
				tv.setVisibility(View.GONE);
			}
			break;
		}
		
		// A null listener leaves the option without a click handler.
		if (listener != null)
			tv.setOnClickListener(listener);

		return tv;
	}

	/**
	 * Writes the response, its apply options and every question's multiple-choice answers to the
	 * log.
	 */
	public void logApplicationResponse(VosJobApplicationDetailResponse appResponse) {

		// Nothing is logged when logging is disabled or the response is null.
		if (AppLogger.getInstance().isLoggingEnabled() && appResponse != null) {
			AppLogger.getInstance().log("MAU",
					"logoutAppResponse --- jobApplicationResponse: "
							+ appResponse.toString());

			// log the AllowedApplyOptions
			if (appResponse.getApplyOptions() != null && appResponse.getApplyOptions().size() > 0) {
				for (AllowedApplyOptions aao : appResponse.getApplyOptions()) {
					AppLogger.getInstance().log(
							"MAU",
							"logoutAppResponse --- AllowedApplyOptions option: "
									+ (aao != null ? aao.toString() : ""));
				}
			}

			if (appResponse.getQuestionSet() != null && appResponse.getQuestionSet().size() > 0) {
				for (QuestionSet qa : appResponse.getQuestionSet()) {
					// Null questions and questions with a null or empty answer array are skipped.
					// Null answers inside the array are skipped as well.
					if (qa != null && qa.getMultipleChoiceAnswers() != null
							&& qa.getMultipleChoiceAnswers().length > 0) {
						// log the multiple choice answers of each question
						for (MultipleChoiceAnswerDetails mcad : qa
								.getMultipleChoiceAnswers()) {
							if (mcad != null)
								AppLogger.getInstance().log(
										"MAU",
										"logoutAppResponse --- MultipleChoiceAnswerDetails details: "
												+ mcad.toString());
						
						}
					}
				}
			}
		}
	}
}
