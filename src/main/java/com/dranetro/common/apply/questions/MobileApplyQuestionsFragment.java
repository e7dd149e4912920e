/*
 * Builds a scrollable screen of job-application questions from the detail response that the host
 * activity supplies. When the user taps Next, it reads each question's on-screen control back into
 * a list of AnswerItem and either hands the list to the host or sends the host to item 44.
 * onAttach casts the context to both NavigationListener and JobApplicationView. onCreateView
 * fetches the response from that host and builds the question views. onActivityCreated then skips
 * the page through the navigation callback when no question has text. Views are found again later
 * only by string tags made from the question id, so the tag formats used by the factory, the click
 * listeners and the collectors must agree. The answers list is shared state: validateInput resets
 * it and the collect methods append to it.
 */
package com.dranetro.common.apply.questions;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.html.CurrencyFormatter;
import app.html.DateFormatter;
import app.html.HtmlUtil;
import app.html.DigitUtils;
import app.html.PhoneFormatter;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.apply.JobApplicationView;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.ui.graphics.TextViewBuilder;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.QuestionViewFactory;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.gsimobilewslib.mobile_apply.model.AnswerItem;
import com.dranetro.gsimobilewslib.mobile_apply.model.QuestionSet;
import com.dranetro.gsimobilewslib.mobile_apply.responses.VosJobApplicationDetailResponse;

import java.util.ArrayList;

/**
 * Implements View.OnClickListener only for the back controls. onCreateView registers this fragment
 * as the listener on the back button and on the main layout, and onClick filters by view id.
 */
public class MobileApplyQuestionsFragment extends BaseFragment implements View.OnClickListener
{

    /**
     * Set true in onStart and onResume, and false in onPause and onStop, so it is true only
     * between those calls.
     */
    private boolean resumed = true;
    /**
     * Assigned in onCreateView before populateQuestions runs, then read again by onActivityCreated
     * and validateInput. When no host is attached it is an empty response object rather than null.
     */
    private VosJobApplicationDetailResponse jobApplicationResponse =
        null;
    /**
     * Stays null until validateInput runs, and each collect method appends to it without a null
     * check. The collectors must therefore only be called from validateInput, after it has created
     * or cleared the list.
     */
    private ArrayList<AnswerItem> answers =
            null;
    /**
     * Both this field and host are the same attached context, cast in onAttach to two different
     * interfaces.
     */
    private NavigationListener callback = null;
    private JobApplicationView host = null;

    /**
     * Returns 0 for null, blank or unparsable text, so 0 doubles as the failure value. "12" gives
     * 12, but " 12" gives 0, because trim is used only for the blank check and Integer.valueOf
     * rejects the spaces. Callers such as clearPressedOption treat 0 as "no id".
     */
    private int parseIntOrZero(String aAny) {
        int ret = 0;
        // A blank or null string skips parsing and keeps the default of 0.
        if(aAny == null || "".equals(aAny.trim()))
        {
            // Use default value
        } else {
            try {

                ret = Integer.valueOf(aAny);

            }
            catch (NumberFormatException e)
            {
                // The parse failure is only printed; ret keeps 0.
                e.printStackTrace();
            }

        }
        return ret;
    }

    /**
     * Appends the answer for a free-text question whose EditText is tagged with the question id
     * itself. Text is checked or converted according to the response type: 3 is accepted as typed,
     * and 1, 7, 6 and 8 must pass the numeric, phone, date or currency check. A passing answer is
     * stored with its text. A failing, blank or missing field is stored with empty text through
     * the four-argument constructor, so invalid input never reaches the answer list.
     */
    private void collectEditTextAnswer(QuestionSet questionSet)
    {
        AppLogger.getInstance().debug("MQS_FG", "getEditTextAnswers --- START");
        // The same tag lookup is repeated several times below. A missing view still produces an
        // unanswered item in the outer else branch.
        if(getView() != null && getView().findViewWithTag(questionSet.getId()) != null)
        {
            AppLogger.getInstance().debug("MQS_FG", "getEditTextAnswers --- found view using the tag");
            boolean bValidated = true;
            EditText et = null;
            if(getView().findViewWithTag(questionSet.getId()) instanceof EditText)
            {
                et =(EditText) getView().findViewWithTag(questionSet.getId());
            }
            // A tagged view that is not an EditText returns here without appending anything, so
            // that question has no entry in answers.
            if(et == null)
            {
                return;
            }
            // Whitespace-only text counts as blank and falls to the unanswered item at the end.
            if(et.getText() != null && !"".equals(et.getText().toString().trim()))
            {
                AppLogger.getInstance().debug("MQS_FG", "getEditTextAnswers --- et.getText() is not null or blank");
                String strAnswer = "";
                if(et != null && et.getText() != null)
                {
                    strAnswer = et.getText().toString();
                }
                // The case numbers must match the response types that validateInput routes to this
                // method: 1, 3, 6, 7 and 8. Any other type is marked invalid by the default
                // branch.
                switch (questionSet.getResponseType())
                {
                    case 3:
                        AppLogger.getInstance().debug("MQS_FG", "getEditTextAnswers --- MOAPQ_TEXT is not blank");
                        break;
                    case 1:
                        AppLogger.getInstance().debug("MQS_FG", "getEditTextAnswers --- MOAPQ_NUMERIC");
                        // The check runs on the trimmed text, but the stored strAnswer keeps any
                        // surrounding spaces.
                        if (!DigitUtils.isNumeric(strAnswer.trim()))
                        {
                            bValidated = false;
                        } else { AppLogger.getInstance().debug("MQS_FG", "getEditTextAnswers --- MOAPQ_NUMERIC isNumeric"); }
                        break;
                    case 7:
                        AppLogger.getInstance().debug("MQS_FG", "getEditTextAnswers -- MOAPQ_PHONE");
                        // Unformatted phone input is converted with HtmlUtil.convertByType for
                        // type 7 and written back into the field, so the user sees the reformatted
                        // value.
                        if(!new PhoneFormatter().isFormattedPhone(strAnswer))
                        {
                            AppLogger.getInstance().debug("MQS_FG", "getEditTextAnswers --- strAnswer:" + strAnswer);
                            strAnswer = HtmlUtil.convertByType(strAnswer, 7);
                            et.setText(strAnswer);
                        }
                        // The second check, on the converted text, is the one that decides
                        // validity; the first only decides whether to convert.
                        if(!new PhoneFormatter().isFormattedPhone(strAnswer))
                        {
                            bValidated = false;
                        } else { AppLogger.getInstance().debug("MQS_FG", "getEditTextAnswers --- MOAPQ_PHONE isPhoneNumber"); }
                        break;

                    case 6:
                        AppLogger.getInstance().debug("MQS_FG", "getEditTextAnswers -- MOAPQ_DATE");
                        // Unlike the phone and currency branches, validity is set only inside this
                        // block from the converted value. A date that already passes isDate keeps
                        // bValidated true.
                        if(!DateFormatter.isDate(strAnswer))
                        {
                            AppLogger.getInstance().debug("MQS_FG", "getEditTextAnswers - strAnswer:"+strAnswer);
                            strAnswer = HtmlUtil.convertByType(strAnswer, 6);
                            AppLogger.getInstance().debug("MQS_FG", "getEditTextAnswers --- after input has been corrected:"+(strAnswer==null?"":strAnswer));
                            bValidated = DateFormatter.isDate(strAnswer);
                            // The converted text is written back even when it still fails isDate.
                            et.setText(strAnswer);
                        } else { AppLogger.getInstance().debug("MQS_FG", "getEditTextAnswers --- MOAPQ_DATE isDate"); }
                        break;

                    case 8:
                        AppLogger.getInstance().debug("MQS_FG", "getEditTextAnswers --- MOAPQ_CURRENCY");
                        // Follows the same convert-then-recheck pattern as the phone branch, with
                        // conversion type 8.
                        if(!new CurrencyFormatter().isCurrency(strAnswer))
                        {
                            AppLogger.getInstance().debug("MQS_FG", "getEditTextAnswers --- strAnswer:" + strAnswer);
                            strAnswer = HtmlUtil.convertByType(strAnswer, 8);
                            et.setText(strAnswer);
                        }
                        if(!new CurrencyFormatter().isCurrency(strAnswer))
                        {
                            bValidated = false;
                        } else { AppLogger.getInstance().debug("MQS_FG", "getEditTextAnswers --- MOAPQ_CURRENCY isCurrency"); }
                        break;

                    default:
                        bValidated = false;
                        break;
                }
                AppLogger.getInstance().debug("MQS_FG", "getEditTextAnswers --- bValidated:" + bValidated);
                // Only the valid path stores the typed or converted text, using the six-argument
                // constructor with value 1 and both flags true.
                if(bValidated)
                {
                    answers.add(new AnswerItem(strAnswer, questionSet.getId(),
                            1, true, true, questionSet.getQuestionRequired()));
                } else {
                    answers.add(new AnswerItem("", questionSet.getId(),
                            0, questionSet.getQuestionRequired()));
                }
            } else {
                answers.add(new AnswerItem("", questionSet.getId(),
                        0, questionSet.getQuestionRequired()));
            }
        } else {
            answers.add(new AnswerItem("", questionSet.getId(),
                    0, questionSet.getQuestionRequired()));
        }
    }

    /**
     * Returns a click listener for choice types 2 and 4, and null for any other type. The listener
     * casts the clicked view to TextView and highlights it with the accent background and light
     * text. It then passes the view's String tag to clearPressedOption to reset the sibling
     * options. Finally it marks the view pressed and selected, which is what collectYesOrNoAnswer
     * reads later.
     */
    private View.OnClickListener createChoiceClickListener(int aResponseType)
    {
        if(aResponseType == 2)
        {
            return new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    TextView tvView = (TextView) v;
                    tvView.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.light));
                    tvView.setBackgroundColor(ViewUtils.getAccentColor(getActivity()));
                    // Only a String tag can be parsed by clearPressedOption. Without one, the
                    // tapped view is still highlighted, but the siblings keep their state.
                    if(v.getTag() != null
                            && v.getTag() instanceof String)
                    {
                        String tag = (String) v.getTag();
                        if(tag != null)
                        {
                            clearPressedOption(tag, 2);
                        }
                    }

                    // Set after the siblings are cleared, so the tapped option ends up as the
                    // selected one.
                    v.setPressed(true);
                    v.setSelected(true);
                }
            };
        } else if(aResponseType == 4) {
            return new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    TextView tvView = (TextView) v;
                    tvView.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.light));
                    tvView.setBackgroundColor(ViewUtils.getAccentColor(getActivity()));
                    // Same flow as the type 2 listener, but the type passed on makes
                    // clearPressedOption look for the "4" tag prefixes.
                    if(v.getTag() != null
                            && v.getTag() instanceof String)
                    {
                        String tag = (String) v.getTag();
                        if(tag != null)
                        {
                            clearPressedOption(tag, 4);
                        }
                    }

                    v.setPressed(true);
                    v.setSelected(true);
                }
            };
        } else {
            return null;
        }
    }

    /**
     * Asks the factory for the base layout of one question. For yes/no types 2 and 4 it adds a row
     * of three choice texts for the values 1, 0 and 2, each with its own listener. Every question
     * gets a trailing spacer. The collectors later expect to find the EditText, the RadioGroup or
     * the tagged choice texts inside this tree.
     */
    private LinearLayout buildQuestionView(QuestionViewFactory aFactory, QuestionSet aQuestion) {
        AppLogger.getInstance().debug("BMAA", "getQuestionUI --- START");

        LinearLayout llInnerArea = aFactory.buildQuestionView(getActivity(), aQuestion);
        if (aQuestion.getResponseType() == 2
                || aQuestion.getResponseType() == 4) {
            // Built only for types 2 and 4; all other types get nothing between the base view and
            // the spacer.
            LinearLayout llIDontKnow = aFactory.buildYesNoLayout(getActivity(), aQuestion);
            // option values: 1 = yes, 0 = no, 2 = maybe
            llIDontKnow.addView(
                    aFactory.buildYesNoText(getActivity(), aQuestion, 1,
                            createChoiceClickListener(aQuestion.getResponseType())
                    )
            );

            llIDontKnow.addView(
                    aFactory.buildYesNoText(
                            getActivity(), aQuestion, 0, createChoiceClickListener(aQuestion.getResponseType())
                    )
            );

            llIDontKnow.addView(
                    aFactory.buildYesNoText(
                            getActivity(), aQuestion, 2, createChoiceClickListener(aQuestion.getResponseType())
                    )
            );
            llInnerArea.addView(llIDontKnow);
        }
        // Added for every question, including those without choice texts.
        llInnerArea.addView(aFactory.buildSpacer(getActivity()));

        return llInnerArea;
    }

    /**
     * Finds the checked RadioButton in the group tagged "rgMultipleChoice" plus the question id.
     * The button's String tag holds the option id. The loop stops at the first checked button. If
     * the group exists but nothing is checked, an unanswered item is added.
     */
    private void collectRadioGroupAnswer(QuestionSet questionSet)
    {
        // Example: tag "17" on the checked button records its text with id 17 and stops the loop.
        // Tag "abc" throws, leaves the id at -1 and records the text with the flag set false,
        // where a parsed id passes true.
        AppLogger.getInstance().debug("MQS_FG", "getRadioGroupAnswers --- START");
        boolean bValidated = false;
        View mView = getView();
        if(mView != null && getView().findViewWithTag("rgMultipleChoice"+questionSet.getId()) != null)
        {
            AppLogger.getInstance().debug("MQS_FG", "getRadioGroupAnswers --- mView is not null and view with tag is not null");
            // Assumes the tagged view is a RadioGroup; the cast throws if the factory tagged
            // another view type.
            RadioGroup rgMultipleChoice = (RadioGroup)getView().findViewWithTag("rgMultipleChoice"+questionSet.getId());
            int count = rgMultipleChoice.getChildCount();
            // Remembered so the check after the loop can tell whether any branch in the loop
            // appended an item.
            int sizeBefore = answers.size();
            AppLogger.getInstance().debug("MQS_FG", "getRadioGroupAnswers --- count: " + count);
            for(int index = 0; index < count; index++)
            {
                if(rgMultipleChoice.getChildAt(index) != null &&
                        rgMultipleChoice.getChildAt(index) instanceof RadioButton)
                {
                    RadioButton rb = (RadioButton) rgMultipleChoice.getChildAt(index);
                    if(rb != null && rb.isChecked())
                    {
                        if(rb.getText() != null && rb.getTag() != null && rb.getTag() instanceof String)
                        {
                            // -1 marks a blank or unparsable tag. Blank tags skip Integer.valueOf
                            // and keep -1.
                            int id = -1;
                            try
                            {
                                String strId = (String)rb.getTag();
                                if(!"".equals(strId.trim()))
                                {
                                    id = Integer.valueOf(strId);
                                }

                            }catch(NumberFormatException e)
                            {
                                e.printStackTrace();
                            }
                            // An unparsed id still records the button text, but with false in
                            // place of the true that a parsed id passes, and bValidated stays
                            // false.
                            if(id == -1)
                            {
                                answers.add(new AnswerItem(rb.getText().toString(),
                                        questionSet.getId(), id,
                                        false, true,
                                        questionSet.getQuestionRequired()));
                            } else {
                                answers.add(new AnswerItem(rb.getText().toString(),
                                        questionSet.getId(), id,
                                        true, true, questionSet.getQuestionRequired()));

                                // Only a parsed id sets bValidated, which is used here only for
                                // the final log line.
                                bValidated = true;
                                break;
                            }
                        } else {
                            // A checked button lacking text or a String tag is recorded with empty
                            // text, id 0 and both flags false.
                            answers.add(new AnswerItem("",
                                    questionSet.getId(), 0,
                                    false, false, questionSet.getQuestionRequired()));
                        }
                        // Found it, no need to check all radiobuttons
                        break;
                    }
                }
            }
            // Covers a group with no checked button or no RadioButton children.
            if(answers.size() == sizeBefore)
            {
                answers.add(new AnswerItem("", questionSet.getId(), 0,
                        questionSet.getQuestionRequired()));
            }
        } else {
            answers.add(new AnswerItem("", questionSet.getId(), 0,
                    questionSet.getQuestionRequired()));

        }
        AppLogger.getInstance().debug("MQS_FG", "getRadioGroupAnswers --- bValidated:" + bValidated);
    }
    /**
     * Reads the selected option of a yes/no question from its tagged choice texts. The tags are
     * prefix + response type + "_" + question id, for example "tvYes4_12". The first option found
     * pressed or selected wins, in the order yes, no, maybe, and is stored as "Yes"/1, "No"/0 or
     * "Maybe"/2. These values match the ones given to buildYesNoText.
     */
    private void collectYesOrNoAnswer(QuestionSet questionSet)
    {
        AppLogger.getInstance().debug("MQS_FG", "getYesOrNoAnswers --- START");
        boolean bValidated = false;
        View mView = getView();
        if(mView != null)
        {
            AppLogger.getInstance().debug("MQS_FG", "getYesOrNoAnswers --- mView is not null");
            switch (questionSet.getResponseType())
            {
                case 2:
                    AppLogger.getInstance().debug("MQS_FG", "getYesOrNoAnswers --- MOAPQ_YES_NO_ONLY");
                    // Type 2 looks only at the yes and no texts. If either tag is missing, nothing
                    // is appended for this question.
                    if(getView().findViewWithTag("tvNoo2_" + questionSet.getId()) != null &&
                            getView().findViewWithTag("tvYes2_" + questionSet.getId()) != null)
                    {
                        AppLogger.getInstance().debug("MQS_FG", "getYesOrNoAnswers --- found views with TAG");
                        TextView tvYes = (TextView)getView().findViewWithTag("tvYes2_" + questionSet.getId());
                        TextView tvNo = (TextView)getView().findViewWithTag("tvNoo2_" + questionSet.getId());
                        if(tvYes != null && tvNo != null)
                        {
                            // isSelected is the state the click listener keeps; isPressed is also
                            // accepted.
                            if(tvYes.isPressed() || tvYes.isSelected())
                            {
                                AppLogger.getInstance().debug("MQS_FG", "getYesOrNoAnswers --- START");
                                answers.add(new AnswerItem("Yes",questionSet.getId(), 1,
                                        true,true, questionSet.getQuestionRequired()));
                                bValidated = true;
                            }
                            else if(tvNo.isPressed() || tvNo.isSelected())
                            {
                                AppLogger.getInstance().debug("MQS_FG", "getYesOrNoAnswers --- START");
                                answers.add(new AnswerItem("No",questionSet.getId(), 0,
                                        true,true, questionSet.getQuestionRequired()));
                                bValidated = true;
                            }
                            else
                            {
                                AppLogger.getInstance().debug("MQS_FG", "getYesOrNoAnswers --- START");
                                answers.add(new AnswerItem("",questionSet.getId(), 0,
                                        questionSet.getQuestionRequired()));
                            }
                        }
                        else
                        {
                            answers.add(new AnswerItem("",questionSet.getId(), 0,
                                    questionSet.getQuestionRequired()));
                        }
                    }
                    break;
                case 4:
                    AppLogger.getInstance().debug("MQS_FG", "getYesOrNoAnswers --- MOAPQ_YES_NO_MAYBE");
                    // Type 4 needs all three tags; if any is missing, the question gets no entry
                    // in answers.
                    if(getView().findViewWithTag("tvNoo4_" + questionSet.getId()) != null &&
                            getView().findViewWithTag("tvYes4_" + questionSet.getId()) != null &&
                            getView().findViewWithTag("tvMab4_" + questionSet.getId()) != null)
                    {
                        AppLogger.getInstance().debug("MQS_FG", "getYesOrNoAnswers --- found views with TAG");
                        TextView tvYes = (TextView)getView().findViewWithTag("tvYes4_" + questionSet.getId());
                        TextView tvNo = (TextView)getView().findViewWithTag("tvNoo4_" + questionSet.getId());
                        TextView tvMaybe = (TextView)getView().findViewWithTag("tvMab4_" + questionSet.getId());
                        if(tvYes != null && tvNo != null && tvMaybe != null)
                        {
                            if(tvYes.isPressed() || tvYes.isSelected())
                            {
                                AppLogger.getInstance().debug("MQS_FG", "getYesOrNoAnswers --- YES PRESSED");
                                answers.add(new AnswerItem("Yes",questionSet.getId(), 1,
                                        true,true, questionSet.getQuestionRequired()));
                                bValidated = true;
                            }
                            else if(tvNo.isPressed() || tvNo.isSelected())
                            {
                                AppLogger.getInstance().debug("MQS_FG", "getYesOrNoAnswers --- NO PRESSED");
                                answers.add(new AnswerItem("No",questionSet.getId(), 0,
                                        true,true, questionSet.getQuestionRequired()));
                                bValidated = true;
                            }
                            else if(tvMaybe.isPressed() || tvMaybe.isSelected())
                            {
                                AppLogger.getInstance().debug("MQS_FG", "getYesOrNoAnswers --- MAYBE PRESSED");
                                answers.add(new AnswerItem("Maybe",questionSet.getId(), 2,
                                        true,true, questionSet.getQuestionRequired()));
                                bValidated = true;
                            }
                            else
                            {
                                answers.add(new AnswerItem("",questionSet.getId(), 0,
                                        questionSet.getQuestionRequired()));
                            }
                        }
                        else
                        {
                            // This fallback passes explicit false flags, unlike the four-argument
                            // unanswered items above.
                            answers.add(new AnswerItem("",questionSet.getId(), 0,
                                    false,false, questionSet.getQuestionRequired()));
                        }
                    }
                    break;
                default:
                    // Types other than 2 and 4, and a missing root view, record an empty answer
                    // with id -1.
                    answers.add(new AnswerItem("",questionSet.getId(), -1, questionSet.getQuestionRequired()));
                    break;
            }
        } else {
            answers.add(new AnswerItem("",questionSet.getId(), -1, questionSet.getQuestionRequired()));
        }
        AppLogger.getInstance().debug("MQS_FG", "getYesOrNoAnswers --- bValidated:" + bValidated);
    }

    /**
     * Builds the vertical list of question views for the scroll view. It skips null questions and
     * questions with blank text, then appends a Next button that runs validateInput. It iterates
     * jobApplicationResponse.getQuestionSet() directly, so onCreateView must assign the response
     * before calling it.
     */
    private LinearLayout populateQuestions() {
        AppLogger.getInstance().debug("MQS_FG", "populateAppQuestionsView --- START");
        RelativeLayout.LayoutParams appQuestionsLayout =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(appQuestionsLayout);

        //create the application questions page
        //loop through each question and add it to the view
        QuestionViewFactory questionViewFactory = new QuestionViewFactory();
        // Gives the factory the whole response before the per-question views are built.
        questionViewFactory.logApplicationResponse(jobApplicationResponse);

        for (QuestionSet currQuestionSet : jobApplicationResponse.getQuestionSet()) {
            if (currQuestionSet != null &&
                    currQuestionSet.getQuestion() != null && !"".equals(currQuestionSet.getQuestion().trim())) {
                LinearLayout currQuestion = buildQuestionView(questionViewFactory, currQuestionSet);
                if (currQuestion != null) {
                    ll.addView(currQuestion);
                }
            }
        }

        addTrace("|hasApplyQuestions");
        AppLogger.getInstance().debug("MQS_FG", "populateAppQuestionsView --- bHaveQuestions is true");
        // The Next button is added after the questions, so it sits at the bottom of the scrolled
        // list.
        ll.addView(
                questionViewFactory.buildNextButton(
                        getActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View aView) {
                                addTrace("|applyNext");
                                validateInput();
                            }
                        }
                )
        );
        return ll;
    }

    /**
     * Resets the two options beside a tapped yes/no/maybe choice to light background, dark text,
     * not pressed and not selected. The description is the tapped view's tag. Each prefix,
     * "tvYes", "tvNoo" and "tvMab", is five characters, so prefix + one-digit type + "_" is seven.
     * Example: "tvYes4_123" gives indexOf 0, substring from 7 is "123", and id 123.
     */
    private void clearPressedOption(String aDescription, int aResponseType)
    {
        if(aDescription != null && !"".equals(aDescription.trim()))
        {
            AppLogger.getInstance().debug("BMAA", "removePressure --- description:" + aDescription);
            int pressedOption = -1;
            String strId = "";
            // The contains check uses the type-specific prefix, so a type 2 tag is never matched
            // when the type passed is 4.
            if(aDescription.contains("tvYes" + aResponseType + "_") && aDescription.length() > 7)
            {
                pressedOption = 1;
                strId = aDescription.substring(aDescription.indexOf("tvYes") + 7);
                AppLogger.getInstance().debug("BMAA", "removePressure --- strId:" + strId);
            }
            else if(aDescription.contains("tvNoo" + aResponseType + "_") && aDescription.length() > 7)
            {
                pressedOption = 0;
                strId = aDescription.substring(aDescription.indexOf("tvNoo") + 7);
                AppLogger.getInstance().debug("BMAA", "removePressure --- strId:" + strId);
            }
            else if(aDescription.contains("tvMab"+ aResponseType+"_") && aDescription.length() > 7)
            {
                pressedOption = 2;
                strId = aDescription.substring(aDescription.indexOf("tvMab") + 7);
                AppLogger.getInstance().debug("BMAA", "removePressure --- strId:" + strId);
            }

            // A description with none of the three prefixes leaves the other options untouched.
            if(pressedOption == -1)
            {
                return;
            }
            // An id that parses to 0, or fails to parse, skips all resetting.
            int id = parseIntOrZero(strId);
            if(id != 0)
            {
                if (getView() == null)
                {
                    return;
                }
                // In every case both variables end up holding the two siblings of the tapped
                // option, never the tapped view. tvNotPressed is reset inside the switch and
                // tvPressed after it.
                TextView tvNotPressed, tvPressed;
                switch (pressedOption)
                {
                    case 0:
                        // "No" was tapped, so "Yes" and "Maybe" are reset. If either sibling is
                        // missing, neither is reset.
                        if (getView().findViewWithTag("tvYes" + aResponseType + "_" + id) == null ||
                                getView().findViewWithTag("tvMab" + aResponseType + "_" + id) == null)
                        {
                            return;
                        }
                        tvNotPressed = (TextView) getView().findViewWithTag("tvMab" + aResponseType + "_" + id);
                        tvPressed = (TextView) getView().findViewWithTag("tvYes" + aResponseType + "_" + id);
                        tvNotPressed.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.light));
                        tvNotPressed.setPressed(false);
                        tvNotPressed.setSelected(false);
                        tvNotPressed.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.dark));
                        break;
                    case 1:
                        // "Yes" was tapped, so "No" and "Maybe" are reset.
                        if (getView().findViewWithTag("tvNoo" + aResponseType + "_" + id) == null ||
                                getView().findViewWithTag("tvMab" + aResponseType + "_" + id) == null)
                        {
                            return;
                        }
                        tvNotPressed = (TextView) getView().findViewWithTag("tvNoo" + aResponseType + "_" + id);
                        tvPressed = (TextView) getView().findViewWithTag("tvMab" + aResponseType + "_" + id);
                        tvNotPressed.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.light));
                        tvNotPressed.setPressed(false);
                        tvNotPressed.setSelected(false);
                        tvNotPressed.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.dark));
                        break;

                    case 2:
                        // "Maybe" was tapped, so "No" and "Yes" are reset.
                        if (getView().findViewWithTag("tvYes" + aResponseType + "_" + id) == null ||
                                getView().findViewWithTag("tvNoo" + aResponseType + "_" + id) == null)
                        {
                            return;
                        }
                        tvNotPressed = (TextView) getView().findViewWithTag("tvNoo" + aResponseType + "_" + id);
                        tvPressed = (TextView) getView().findViewWithTag("tvYes" + aResponseType + "_" + id);
                        tvNotPressed.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.light));
                        tvNotPressed.setPressed(false);
                        tvNotPressed.setSelected(false);
                        tvNotPressed.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.dark));
                        break;

                    default:
                        return;
                }
                // Reached only after one of the three cases found both siblings.
                tvPressed.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.light));
                tvPressed.setPressed(false);
                tvPressed.setSelected(false);
                tvPressed.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.dark));
            }
        }
    }

    /**
     * Rebuilds answers from the current screen and decides whether it can be submitted. It
     * dispatches each question by response type to one collector: types 1, 3, 6, 7 and 8 to the
     * text collector, 2 and 4 to the yes/no collector, 5 to the radio collector, and other types
     * to none. A required item must be validated. An optional item fails only if it is answered
     * but not validated. Example: the first item valid, the second optional, answered and invalid:
     * the loop stops at the second, and host.selectItem(44) runs instead of setItems.
     */
    private void validateInput()
    {
        AppLogger.getInstance().debug("MQS_FG", "validateMobileApplyInput --- START");
        // An empty list is replaced rather than cleared. Either way, each pass starts with no
        // items.
        if(answers == null  || answers.size() <= 0)
        {
            answers = new ArrayList<>();
        }
        else
        {
            answers.clear();
        }
        boolean bReady = true;
        if(jobApplicationResponse != null && jobApplicationResponse.getQuestionSet() != null
                && jobApplicationResponse.getQuestionSet().size() > 0) {
            AppLogger.getInstance().debug("MQS_FG", "validateMobileApplyInput -- jobApplicationResponse and question set were not null");
            //check each question, make sure they have answered require questions
            for(QuestionSet currQuestionSet: jobApplicationResponse.getQuestionSet())
            {
                // Unlike populateQuestions, this loop does not skip blank question text. Such a
                // question has no views, so its collector records it as unanswered, or appends
                // nothing for yes/no types.
                if(currQuestionSet != null && currQuestionSet.getQuestion() != null)
                {
                    switch (currQuestionSet.getResponseType()) {

                        case 7:
                        case 1:
                        case 6:
                        case 8:
                        case 3:
                            AppLogger.getInstance().debug("MQS_FG", "validateMobileApplyInput - responseType"+currQuestionSet.getResponseType());
                            collectEditTextAnswer(currQuestionSet);
                            break;
                        case 2:
                        case 4:
                            AppLogger.getInstance().debug("MQS_FG", "validateMobileApplyInput - responseType"+currQuestionSet.getResponseType());
                            collectYesOrNoAnswer(currQuestionSet);
                            break;

                        case 5:
                            AppLogger.getInstance().debug("MQS_FG", "validateMobileApplyInput - responseType"+currQuestionSet.getResponseType());
                            collectRadioGroupAnswer(currQuestionSet);
                            break;

                        default:
                            break;
                    }

                }


            }
            //if there are no responses, then don't submit
            if (answers != null && answers.size() > 0)
            {
                AppLogger.getInstance().debug("MQS_FG",
                        "validateMobileApplyInput --- listAnswers is not null and its size is:"+answers.size());
                //check each of the responses to be sure they are validated.
                for (AnswerItem currValue : answers)
                {
                    // Null entries are skipped rather than treated as failures.
                    if (currValue == null)
                    {
                        continue;
                    }
                    AppLogger.getInstance().debug("MQS_FG",
                            "validateMobileApplyInput --- response is not null");
                    //if questionSet cannot be skipped,
                    //then the response needs to be validated
                    if (currValue.getRequired())
                    {
                        if (!currValue.getValidated())
                        {
                            //if the response is not validated, then its invalid
                            AppLogger.getInstance().debug("MQS_FG",
                                    "validateMobileApplyInput --- response is validated");
                            bReady = false;
                            break;
                        }
                    }
                    else
                    {
                        if (currValue.getAnswered() && !currValue.getValidated()) {
                            //if the user was not required to respond and did respond, then the response needs to be
                            //validated
                            //otherwise, the user responded with invalid data and that is not allowed
                            AppLogger.getInstance().debug("MQS_FG",
                                    "validateMobileApplyInput --- response is validated");
                            bReady = false;
                            break;
                        }
                    }

                }
            } else {
                AppLogger.getInstance().debug("MQS_FG", "validateMobileApplyInput --- listAnswers is NULL or is a size of 0");
                // When questions exist but every collector appended nothing, the page counts as
                // not ready.
                bReady = false;
            }
            if (bReady == false)
            {
                if (host != null) {
                    // Also runs when the list is empty, and only the first failing item matters,
                    // because the loop breaks at it.
                    host.selectItem(44);

                }
            } else {
                //all answers valid, hand them to the host
                AppLogger.getInstance().debug("MQS_FG", "validateMobileApplyInput --- ready, hide scrollview");
                if (answers != null) {
                    AppLogger.getInstance().debug("MQS_FG", "validateMobileApplyInput --- listAnswers"+answers.toString());
                }

                if (host != null) {
                    // The host receives this fragment's own list, which the next validation pass
                    // clears and refills.
                    host.setItems(answers);
                }

            }
        } else {
            //There are no questions, so just submit
            AppLogger.getInstance().debug("MQS_FG", "validateMobileApplyInput --- NO QUESTIONS, hide scrollview");


            if (host != null) {
                // A response with no questions, or a null or empty question set, submits an empty
                // list without looking at any view.
                host.setItems(new ArrayList<AnswerItem>());
            }


        }
    }
    /**
     * The four lifecycle overrides only maintain the resumed flag around the superclass calls.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        resumed = true;
    }

    @Override
    public void onStop()
    {
        resumed = false;
        super.onStop();
    }

    /**
     * Runs the base back handling and handleBack, then sends the same navigation call that
     * onActivityCreated uses to skip the page. onClick routes the back controls here.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        handleBack();
        if(callback != null)
        {
            callback.onNavigationItemSelected(MobileApplyQuestionsFragment.class.getName(), 0);
        }
    }
    /**
     * Public entry to the same validation pass that the Next button triggers.
     */
    public void validateAndSubmit() {
        validateInput();
    }
    /**
     * Runs after onCreateView, so jobApplicationResponse is already set from the host. A null
     * response, an empty set or only blank questions leaves bHaveQuestions false and hands
     * navigation back through the callback with 0.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        //determine if there are any questions in the questionSet to process
        boolean bHaveQuestions = false;
        if (jobApplicationResponse != null
                && jobApplicationResponse.getQuestionSet() != null
                && jobApplicationResponse.getQuestionSet().size() != 0)
        {
            //start - determine if we have any questions to process
            for (QuestionSet currQuestion : jobApplicationResponse.getQuestionSet())
            {
                // Uses the same null-or-blank rule as populateQuestions, so the page is skipped
                // exactly when that method would build no question views.
                if (currQuestion != null
                        && currQuestion.getQuestion() != null
                        && !"".equals(currQuestion.getQuestion().trim()))
                {
                    bHaveQuestions = true;
                    break;
                }
            }
            //end - determine if we have any questions to process
            if (!bHaveQuestions)
            {
                AppLogger
                        .getInstance().debug("MQS_FG",
                        "onActivityCreated --- bHaveQuestions is false --- no questions have been added to the UI");
            }
        }
        //if there are no questions we can skip this page
        if (!bHaveQuestions)
        {
            if(callback != null)
            {
                callback.onNavigationItemSelected(MobileApplyQuestionsFragment.class.getName(), 0);
            }
        }

    }

    /**
     * Both casts throw ClassCastException if the hosting context does not implement
     * NavigationListener and JobApplicationView.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        //set the callback
        callback = (NavigationListener) context;
        host = (JobApplicationView)context;

    }
    @Override
    public void onClick(View aView)
    {
        if (aView == null) return;

        // Clicks on any other view, including the main layout registered with this listener, are
        // ignored.
        if ((aView.getId() == ViewIds.appbar_whole_left_btn)
                || (aView.getId() == ViewIds.home) || (aView.getId() == ViewIds.accessibleButton))
        {
            onBackPressed();
        }

    }

    /**
     * Builds a RelativeLayout with the app bar, a separator, a label band and the question scroll
     * view. The app bar height comes from the "VIEW_HEIGHT" argument, defaulting to 0. The
     * response must be fetched from the host before populateQuestions runs, because that method
     * iterates it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        int desiredHeightAppBar = getArguments() != null ? getArguments().getInt("VIEW_HEIGHT", 0) : 0;
        RelativeLayout topArea;

        //top bar start
        RelativeLayout.LayoutParams rightButtonParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        rightButtonParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        // The row gets the id appbar_whole_area, which is also passed to the separator line.
        topArea = ViewFactory2.createRowLayout(getActivity(),
                ViewIds.appbar_whole_area, ViewUtils.getColorSafe(getActivity(), ColorRes.light), desiredHeightAppBar, -1);

        //add back button to the whole area
        RelativeLayout btnBack = ViewFactory2.createAccessibleButton(getActivity(),
                AppUtils.getString2(getActivity(), StringIds.back), this);

        topArea.addView(btnBack);
        TextView pageTitleTv = ViewFactory2.createCenteredTextView(getActivity(), ViewIds.appbar_whole_center_lbl,
                ViewUtils.getAccentColor(getActivity()), AppUtils.getString2(getActivity(), StringIds.apply_questions_title),
                ViewUtils.getColorSafe(getActivity(), ColorRes.light)
        );
        topArea.addView(pageTitleTv);
        // With no host attached, an empty response is used instead, so populateQuestions still has
        // an object to read.
        jobApplicationResponse = host != null ? host.getDetailResponse() :
                new VosJobApplicationDetailResponse();



        RelativeLayout.LayoutParams appQuestionsScrollerParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                );
        // Places the scroll view below the label band, which receives the id
        // layout_mobile_apply_label further down. Without that setId the rule has nothing to
        // resolve against.
        appQuestionsScrollerParams.addRule(RelativeLayout.BELOW, ViewIds.layout_mobile_apply_label);
        ScrollView svQuestions = new ScrollView(getActivity());
        svQuestions.setBackgroundColor(
                ViewUtils.getColorSafe(getActivity(), ColorRes.light));
        svQuestions.setContentDescription(AppUtils.getString2(getActivity(), StringIds.apply_questions_scroll));
        svQuestions.setLayoutParams(appQuestionsScrollerParams);

        LinearLayout ll = populateQuestions();

        svQuestions.addView(ll);
        // Dimensions are scaled by the stored screen density, giving 1 for the label margins and
        // 30 and 10 for the label padding.
        int lblMargin =
                ViewUtils.scaleDimension(1, AppSettings.getInstance().getDensity());
        int lblPadding1 =
                ViewUtils.scaleDimension(30, AppSettings.getInstance().getDensity());
        int lblPadding2 =
                ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        RelativeLayout.LayoutParams lblProvideParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        lblProvideParams.topMargin=lblMargin;
        lblProvideParams.bottomMargin=lblMargin;

        TextView lblProvideInfo =
                new TextViewBuilder(getActivity())
                .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                .setText(AppUtils.getString2(getActivity(), StringIds.provide_info_label))
                .setEllipsize(TextUtils.TruncateAt.END)
                .setTextColor(0xFFDEDEEE)
                .setContentDescription(AppUtils.getString2(getActivity(), StringIds.provide_info_description))
                .setId(ViewIds.lbl_provide_info)
                .setPadding(new int[] {lblPadding1, lblPadding2, lblPadding1, lblPadding2})
                .setTextSize(14.0F)
                .setLayoutParams(lblProvideParams)
                .build();

        RelativeLayout.LayoutParams questionsLayout =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The label band sits below the separator, whose id apply_title_separator is given when
        // the separator is created in the addView calls below.
        questionsLayout.addRule(RelativeLayout.BELOW, ViewIds.apply_title_separator);
        RelativeLayout layoutBelowQuestions = new RelativeLayout(getActivity());
        layoutBelowQuestions.setBackgroundColor(-4144960);
        layoutBelowQuestions.setId(ViewIds.layout_mobile_apply_label);
        layoutBelowQuestions.setLayoutParams(questionsLayout);
        layoutBelowQuestions.addView(lblProvideInfo);
        // The fragment is the click listener and "MobileQuestionSetFG" the tag for this root
        // layout. Its clicks reach onClick and are ignored unless its id matches one of the back
        // ids.
        RelativeLayout sectionMobileMain = ViewFactory2.createClickableLayoutWithTag(getActivity(),
                ViewUtils.getColorSafe(getActivity(), ColorRes.light), this, "MobileQuestionSetFG");

        // Vertical placement comes from the BELOW rules and ids, not from this order, but later
        // children draw above earlier ones.
        sectionMobileMain.addView(topArea);
        sectionMobileMain.addView(
                ViewFactory2.createSeparatorLine(getActivity(), ViewIds.apply_title_separator, ViewIds.appbar_whole_area));
        sectionMobileMain.addView(layoutBelowQuestions);
        sectionMobileMain.addView(svQuestions);
        return sectionMobileMain;
    }
}
