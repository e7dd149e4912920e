/*
 * Builds the additional questions screen in code: a top bar with a title, back and next buttons, a
 * link view, a separator line and a list backed by FormAdapter2. The list is filled from the
 * profile data that ProfileManager.getDetail2 returns. Taps on list rows, and edit or delete
 * actions raised through the adapter's ApplicationActionsLogger, either open another screen
 * through listener or change the ProfileManager data directly. Leaving by back or next first
 * copies the two free-text values from the adapter into the profile with evaluateDirection; only
 * next then asks listener to advance with step 21. updateUI rebuilds the rows from the current
 * profile data on demand.
 */
package com.dranetro.common.sosa.fragments;

import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.application.form.ApplicationForm;

import com.dranetro.common.ViewIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.ColorRes;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.forms.ApplicationActionsLogger;
import com.dranetro.common.forms.ProfileManager;
import com.dranetro.common.form.adapter.FormAdapter2;
import com.dranetro.common.form.field.FormField;
import com.dranetro.common.form.field.InputField;
import com.dranetro.common.form.field.LanguageQuestion;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;

//additional questions screen: lists the language questions and lets the user edit or delete entries
public class AddQuestionsFragment extends BaseAddressFragment
                                  implements View.OnClickListener {

    /**
     * Log tag passed to AppLogger by evaluateDirection and updateUI.
     */
    private static final String TAG = "SAQ_FG";

    //------------------------------------------------------------------------------

    /**
     * listener that handles editing or deleting of spoken and written language entries
     */
    private ApplicationActionsLogger createEditListener() {
        // A new listener is made for each adapter, both in onCreateView and when updateUI has to
        // create the adapter. It looks the list up again by id on every call, so it works on
        // whatever view is attached at that moment.
        return new ApplicationActionsLogger("SAQ_FG Listener") {
            @Override
            public void editEntry(int position, boolean bDelete) {
                // The base call runs first, so whatever ApplicationActionsLogger does for the
                // event still happens when the list or row cannot be found below.
                super.editEntry(position, bDelete);
                AppLogger.getInstance().i(tag, "editEntry --- language to update or delete, pos:" + position + ", bDelete:" + bDelete);
                // Each guard gives up silently: with no view, no list, an adapter that is not a
                // FormAdapter2, or a row that is not a LanguageQuestion, nothing is edited or
                // removed.
                if(null != getView()) {
                    if(null != getView().findViewById(ViewIds.languageList)) {
                        AppLogger.getInstance().i(tag, "editEntry --- language --- FOUND LIST");
                        ListView lv = (ListView)getView().findViewById(ViewIds.languageList);
                        if((null != lv.getAdapter()) && (lv.getAdapter() instanceof FormAdapter2) &&
                           (null != lv.getAdapter().getItem(position)) && (lv.getAdapter().getItem(position) instanceof LanguageQuestion)){
                            AppLogger.getInstance().i(tag, "editEntry --- language --- found field");
                            // Only rows with view id 5 or 8 are acted on; any other view id falls
                            // through and nothing happens.
                            FormField field = (LanguageQuestion)lv.getAdapter().getItem(position);
                            //5: spoken language fluency
                            if(field.getViewId() == 5) {
                        		if(!bDelete){
                                    AppLogger.getInstance().i(tag, "editEntry --- language --- LEVEL_OF_FLUENCY_RESPONSES_SPOKEN spoken edit, field:" + field.toString());
                        		    //edit
                        		    if(null != listener) {
                        		        // The row's language is stored as the selected one before
                        		        // the configuration screen opens, so that screen works on
                        		        // this entry. With no listener, nothing is stored and
                        		        // nothing is shown.
                        		        ProfileManager.getInstance().setSelectedLanguage(((LanguageQuestion) field).getLanguageItem());
                        		        listener.displayLanguageConfiguration(AddQuestionsFragment.class.getName(), 21, 90, field.getCodeId());
                        		    }
                        		    
                        		} else {
                        		    AppLogger.getInstance().i(tag, "editEntry --- language LEVEL_OF_FLUENCY_RESPONSES_SPOKEN --- spoken delete");
                        		    //delete
                        		    ProfileManager.getInstance().removeLanguage(18, ((LanguageQuestion)field).getLanguageItem());
                        		    //also remove from list
                        		    FormAdapter2 adapter = (FormAdapter2)lv.getAdapter();
                        		    // The profile entry is removed first, then the row at the same
                        		    // position is dropped from the adapter's list, so the screen
                        		    // matches without a full reload. The position is valid here
                        		    // because getItem(position) returned a row above.
                        		    adapter.getItems().remove(position);
                        		    // notifyDataSetChanged makes the ListView redraw after its
                        		    // backing list has shrunk.
                        		    adapter.notifyDataSetChanged();
                        		}
                            //8: written language fluency
                            } else if(field.getViewId() == 8) {
                                // Mirrors the spoken branch, with 70 in place of 90 as the third
                                // argument for editing and 19 in place of 18 for removeLanguage.
                                if(!bDelete){
                                    AppLogger.getInstance().i(tag, "editEntry --- language --- LEVEL_OF_FLUENCY_RESPONSES_WRITTEN written edit, field:" + field.toString());
                                    //edit
                                    if(null != listener) {
                                        ProfileManager.getInstance().setSelectedLanguage(((LanguageQuestion) field).getLanguageItem());
                                        listener.displayLanguageConfiguration(AddQuestionsFragment.class.getName(), 21, 70, field.getCodeId());
                                    }
                                } else {
                                    AppLogger.getInstance().i(tag, "editEntry --- language --- LEVEL_OF_FLUENCY_RESPONSES_WRITTEN written delete, field:" + field.toString());
                                    //delete
                                    ProfileManager.getInstance().removeLanguage(19, ((LanguageQuestion) field).getLanguageItem());
                                    //also remove from list
                                    FormAdapter2 adapter = (FormAdapter2) lv.getAdapter();
                                    adapter.getItems().remove(position);
                                    adapter.notifyDataSetChanged();
                                }   
                            }
                        }
                    }
                }
            }
        };
    }

    //------------------------------------------------------------------------------

    @Override
    public void onBackPressed() {
        // Order matters here. Base handling and handleBack run, the list values are then saved
        // without validation, and only after that does the navigation listener switch to item 20,
        // so the typed text is stored before the screen is left.
        super.onBackPressed();
        handleBack();
        evaluateDirection(false);
        if(null != navigationListener) {
            navigationListener.onNavigationItemSelected(AddQuestionsFragment.class.getName(), 20);
        }
    }

    //------------------------------------------------------------------------------

    /**
     * stores the special skills and other qualification values from the list,
     * validates the screen if bNext is set
     */
    protected void evaluateDirection(boolean bNext) {
        // Reads keys 9 and 11 from the adapter's value array; a missing key yields an empty string
        // rather than null.
        AppLogger.getInstance().i(TAG, "evaluateDirection ---  START:");
        if(null != getView()) {
            if(null != getView().findViewById(ViewIds.languageList)) {
                ListView lv = (ListView)getView().findViewById(ViewIds.languageList);
                if((null != lv.getAdapter()) && (lv.getAdapter() instanceof FormAdapter2)){
                    FormAdapter2 adapter = (FormAdapter2)lv.getAdapter();
                    SparseArray<String> values = adapter.getValues();
                    if(null != values) {
                        //get other and special skills
                        String strSpecialSkills = values.get(9, "");
                        String other = values.get(11, "");
                        AppLogger.getInstance().i(TAG, "evaluateDirection --- other:" + (null != other ? other : "") + ", strSpecialSkills:" + (null != strSpecialSkills ? strSpecialSkills : ""));
                        //update
                        ProfileManager.getInstance().updateAdditionalQuestions(new InputField(strSpecialSkills, 9, 118));
                        ProfileManager.getInstance().updateAdditionalQuestions(new InputField(other, 11, 127));
                    }
                }
            }
        }
        // Validation is left to listener.onNextStep with step 21. When bNext is false, as it is
        // from onBackPressed, the values are saved but not checked.
        if(bNext) {
            AppLogger.getInstance().i(TAG, "evaluateDirection ---  validate");
            //validate the screen
            if(null != listener) {
                listener.onNextStep(21);
            }
        }
    }
    
    //------------------------------------------------------------------------------
    
    /**
     * reloads the list from the profile data
     */
    public void updateUI() {
        AppLogger.getInstance().i(TAG, "updateUI ---  START:");
        if(null != getView()) {
            if(null != getView().findViewById(ViewIds.languageList)) {
                // Fresh rows and values are built from the profile on every call.
                ApplicationForm holder = ProfileManager.getInstance().getDetail2();
                ListView lv = (ListView)getView().findViewById(ViewIds.languageList);
                ArrayList<LanguageQuestion> items = LanguageQuestion.buildQuestions(holder);
                SparseArray<String> values = LanguageQuestion.buildValues(holder);
                // An existing adapter is reused: clear and then updateItems swap in the new rows,
                // while the adapter keeps its own value array. Otherwise a new FormAdapter2 is set
                // up with the rows, a fresh edit listener and the built values.
                if((null != lv.getAdapter()) && (lv.getAdapter() instanceof FormAdapter2)){
                    AppLogger.getInstance().i(TAG, "updateUI --- notifyDataSetChanged");
                    FormAdapter2 adapter = (FormAdapter2)lv.getAdapter();
                    adapter.clear();
                    adapter.updateItems(false, items);
                } else {
                    AppLogger.getInstance().i(TAG, "updateUI --- set adapter");
                    lv.setAdapter(new FormAdapter2(getActivity(), items, createEditListener(), values));
                }
            }
        }
    }

    //------------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        // Null views are ignored. Any of the four back ids takes the same route as the system back
        // key, and either next id saves the values and then requests validation.
        if(v == null){
            return;
        }
        if(v.getId() == ViewIds.backButton || v.getId() == ViewIds.backArrow || v.getId() == ViewIds.backIcon || v.getId() == ViewIds.accessibleButton) {
            onBackPressed();
        } else if(v.getId() == ViewIds.nextButton || v.getId() == ViewIds.selectButton) {
            evaluateDirection(true);
        }
    }

    //------------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The row height for the top bar comes from the VIEW_HEIGHT argument. It stays 0 when
        // there are no arguments, and Bundle.getInt also returns 0 when the key is absent.
        int rowHeight = 0;
        if(null != getArguments()) {
            rowHeight = getArguments().getInt("VIEW_HEIGHT");
        }
        
        //create top layout
        RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centred both ways inside the top bar.
        paramsTitle.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        paramsTitle.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        //create title
        final TextView tvTitle = new TextView(getActivity());
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setId(ViewIds.titleText);
        tvTitle.setLayoutParams(paramsTitle);
        tvTitle.setText(AppUtils.getString2(getActivity(), StringIds.additionalQuestionsTitle));
        tvTitle.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.titleText));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);

        
        //---------------------------------------------------------------------------------------

        //create layout
        RelativeLayout layout = ViewFactory2.createRowLayout(getActivity(),
                                                                                       ViewIds.topBar,
                                                                                       ViewUtils.getColorSafe(getActivity(), ColorRes.background),
                                                                                       rowHeight,
                                                                                       -1);
        // The title goes in first, then the back and next buttons; both buttons report to this
        // fragment's onClick.
        layout.addView(tvTitle);
        
        //create buttons
        layout.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.backLabel), this));
        layout.addView(ViewFactory2.createRightAlignedButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.nextLabel), this));

        //---------------------------------------------------------------------------------------

        //content we can take from the holder
        ApplicationForm holder = ProfileManager.getInstance().getDetail2();
        // Rows and values are built from the profile once here for the first adapter; later
        // refreshes go through updateUI.
        ArrayList<LanguageQuestion> items = LanguageQuestion.buildQuestions(holder);
        SparseArray<String> values = LanguageQuestion.buildValues(holder);
        
        //create list
        RelativeLayout.LayoutParams paramsList = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The list is placed below the separator line that is added to the container further down,
        // and above the view with id bottomBar.
        paramsList.addRule(RelativeLayout.BELOW, ViewIds.separatorLine);
        paramsList.addRule(RelativeLayout.ABOVE, ViewIds.bottomBar);
        
        ListView lvLanguages = new ListView(getActivity());
        lvLanguages.setId(ViewIds.languageList);
        lvLanguages.setLayoutParams(paramsList);    
        lvLanguages.setAdapter(new FormAdapter2(getActivity(), items, createEditListener(), values));
        //click listener for languages
        lvLanguages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long rowid) {
                // Taps are ignored on an empty list and on rows that are not a LanguageQuestion.
                if( (null != parent) && (parent.getCount() != 0) && (null != parent.getItemAtPosition(position)) && (parent.getItemAtPosition(position) instanceof LanguageQuestion)) {
                    //query item
                    FormField field = (LanguageQuestion)parent.getItemAtPosition(position);
                    // A row with view id 10 opens the input options here and then reaches the
                    // switch's default, so it triggers only this one call.
                    if(field.getViewId() == 10) {
                        if(null != listener) {
                            listener.displayInputOptions(AddQuestionsFragment.class.getName(), 21, field.getCodeId());
                        }
                    }
                    //open the matching screen depending on the view id
                    switch(field.getViewId()) {
                        // View ids 1, 2, 3 and 6 open the input options screen with step 21 and
                        // the row's code id.
                        case 1:
                        case 2:
                        case 3:
                        case 6: {
                            if(null != listener) {
                                listener.displayInputOptions(AddQuestionsFragment.class.getName(), 21, field.getCodeId());
                            }
                            break;
                        }
                        case 4: {
                            // Clearing the selected language makes the edit screen start a new
                            // spoken entry; case 5 selects the tapped one.
                            ProfileManager.getInstance().setSelectedLanguage(null);
                            if(null != listener) {
                                listener.displayLanguageConfiguration(AddQuestionsFragment.class.getName(), 21, 80, field.getCodeId());
                            }
                            break;
                        }
                        // Cases 4 and 5 both pass 80. editEntry opens the same spoken entries with
                        // 90 instead.
                        case 5: {
                            ProfileManager.getInstance().setSelectedLanguage(((LanguageQuestion) field).getLanguageItem());
                            if(null != listener) {
                                listener.displayLanguageConfiguration(AddQuestionsFragment.class.getName(), 21, 80, field.getCodeId());
                            }
                            break;
                        }
                        // Cases 7 and 8 mirror 4 and 5 with 60 as the third argument: 7 clears the
                        // selection and 8 selects the tapped row's language. Unlike in editEntry,
                        // the selection changes here even when listener is null.
                        case 7: {
                            ProfileManager.getInstance().setSelectedLanguage(null);
                            if(null != listener) {
                                listener.displayLanguageConfiguration(AddQuestionsFragment.class.getName(), 21, 60, field.getCodeId());
                            }
                            break;
                        }
                        case 8: {
                            ProfileManager.getInstance().setSelectedLanguage(((LanguageQuestion) field).getLanguageItem());
                            if(null != listener) {
                                listener.displayLanguageConfiguration(AddQuestionsFragment.class.getName(), 21, 60, field.getCodeId());
                            }
                            break;
                        }
                        default: {
                            //stay here
                        }
                    }
                }
            }
        });
        
        //wrap everything in the clickable container
        RelativeLayout containerLayout = ViewFactory2.createClickableLayoutWithTag(getActivity(),
                                                                                     ViewUtils.getColorSafe(getActivity(), ColorRes.background),
                                                                                     this,
                                                                                     "SosaAddQuestionsFG");        
        // Adding order sets the drawing order. The separator is created anchored to topBar and the
        // list to the separator, so these ids tie the stacked pieces together.
        containerLayout.addView(layout);                   //top with button
        containerLayout.addView(createLinkView(AddQuestionsFragment.class.getName()));  //link
        containerLayout.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.separatorLine, ViewIds.topBar));  //line
        containerLayout.addView(lvLanguages);              //add list
        
        // The container becomes the fragment's root view; the other methods find the list again
        // through getView() by its id.
        return containerLayout;
    }

}
