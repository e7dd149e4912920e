/*
 * Builds a screen with a language list and, unless fluencyHidden is set, a fluency list beside it,
 * then turns the user's choices into a LanguageProficiency passed to an ActivityHandler.
 * onCreateView reads the arguments, builds the header row and calls buildPickerView.
 * buildPickerView fills both lists from the application form and, when a saved entry with a
 * proficiency id is being edited, pre-selects its language and fluency and sets the shared editing
 * flag. Taps on either list go through updateSelection, so after any tap at most one option in
 * that list is selected. The next action runs processNavigation, which reads the selections back
 * with findInput, sends an add/edit or remove message and then calls onBackPressed. The message
 * handler exists only between onResume and onPause.
 */
package com.dranetro.common.sosa.fragments;

import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ViewIds;
import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.form.adapter.InputOptionAdapter;
import com.dranetro.common.forms.ActivityHandler;
import com.dranetro.common.forms.ProfileManager;
import com.dranetro.common.forms.SectionNames;
import com.dranetro.common.ui.activities.MobileAppActivity;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.gsimobilewslib.services.model.SelectableItem;
import app.application.api.LanguageProficiency;
import app.application.api.SurveyOption;
import app.application.form.ApplicationForm;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageSelectFragment extends LanguageSelectBase implements View.OnClickListener {
    /**
     * Stays -1 only until onCreateView assigns it, because that method stores 0 when there are no
     * arguments and Bundle.getInt returns 0 for a missing key; the -1 checks that fall back to 21
     * therefore apply only before the view is created.
     */
    protected int moduleTag = -1;
    /**
     * Created in onResume and cleared in onPause; processNavigation skips sending when it is null,
     * so a choice made while paused is not delivered but the screen still navigates back.
     */
    private ActivityHandler messageHandler = null;

    // ----------------------------------------------------------------------------------------------
    private ListView createListView(int id, int nextViewId) {
        // nextViewId only acts as a switch: MATCH_PARENT (-1) gives the left-hand list,
        // wrap-content wide with no alignment rule or padding, and any other value gives a list
        // 100 wide (scaled by the AppSettings density), pinned to the right with 1 of padding.
        // Both lists are 200 tall after the same scaling.
        int height = ViewUtils.scaleDimension(200, AppSettings.getInstance().getDensity());
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (nextViewId != ViewGroup.LayoutParams.MATCH_PARENT) {
            width = ViewUtils.scaleDimension(100, AppSettings.getInstance().getDensity());
        }
        RelativeLayout.LayoutParams lv = new RelativeLayout.LayoutParams(width, height);

        if (nextViewId != ViewGroup.LayoutParams.MATCH_PARENT) {
            // -1 is RelativeLayout.TRUE, the value addRule takes for parent-alignment verbs.
            lv.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        }
        ListView l = new ListView(getActivity());
        l.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.panelBackground));
        if (nextViewId != ViewGroup.LayoutParams.MATCH_PARENT) {
            ViewUtils.setPaddingScaled(l, 1, AppSettings.getInstance().getDensity());
        }
        // updateSelection and findInput later find this list through getView() by this id.
        l.setId(id);
        l.setLayoutParams(lv);

        return l;
    }

    // ----------------------------------------------------------------------------------------------
    private RelativeLayout buildPickerView() {
        //item being edited, if any
        LanguageProficiency proficiency = ProfileManager.getInstance().getSelectedLanguage();
        // buildLanguageFluencyItem writes the chosen fluency's description into otherDescription,
        // and the fluency list below is matched against this text; it stays empty when there is no
        // entry or no description.
        String lastFluency = "";

        if (proficiency != null && proficiency.getOtherDescription() != null) {
            lastFluency = proficiency.getOtherDescription();
        }
        AppLogger.getInstance().i("SLS_FG", "getPickerUI --- itemToEdit:" + ((proficiency != null) ? proficiency.toString() : ""));
        // Only an entry with a non-blank proficiency id counts as editing; a null, empty or
        // whitespace id means adding. processNavigation reads this flag later for the message's
        // arg2, so it reflects the entry selected when the view was built.
        editing = proficiency != null && proficiency.getProficiencyId() != null && !"".equals(proficiency.getProficiencyId().trim());

        ApplicationForm applicationForm = ProfileManager.getInstance().getDetail2();

        //get languages, mark the one being edited as selected
        ArrayList<SurveyOption> inputList = applicationForm.getOptionsForInput(17);
        AppLogger.getInstance().i("SLS_FG", "getPickerUI --- languageList size:" + inputList.size());
        ArrayList<SelectableItem> languageList = new ArrayList<>();
        // In edit mode, options with a null or blank id are dropped and the option whose id equals
        // the trimmed language id is marked; in add mode every non-null option is kept, blank ids
        // included, and none is marked.
        if (inputList.size() > 0) {
            if (editing) {
                for (SurveyOption op : inputList) {
                    if (op != null && op.getId() != null && !"".equals(op.getId().trim())) {
                        SelectableItem si;
                        if (proficiency != null && proficiency.getLanguageId() != null && !"".equals(proficiency.getLanguageId().trim())) {
                            if (op.getId().equals(proficiency.getLanguageId().trim())) {
                                si = op.copy();
                                si.setSelected(true);
                            } else {
                                si = op.copy();
                            }
                        } else {
                            si = op.copy();
                        }
                        languageList.add(si);
                    }
                }
            } else {
                for (SurveyOption op : inputList) {
                    if (op != null) {
                        languageList.add(op.copy());
                    }
                }
            }
        }

        //get fluency levels, mark the one being edited as selected
        inputList = applicationForm.getOptionsForInput(51);
        AppLogger.getInstance().i("SLS_FG", "getPickerUI --- fluencyList size:" + inputList.size());
        ArrayList<SelectableItem> fluencyList = new ArrayList<>();
        if (inputList.size() > 0) {
            // Fluency is pre-selected only when editing an entry that also has a language id. The
            // comparison is on description and ignores case: lastFluency " Fluent " trims and
            // lowers to "fluent" and matches an option described "FLUENT", but not one described "
            // Fluent", because the option's side is not trimmed.
            if (editing && proficiency != null && proficiency.getLanguageId() != null && !"".equals(proficiency.getLanguageId().trim())) {
                //if editing, select the value in the list that matches the edited item's fluency
                for (SurveyOption op : inputList) {
                    if (op != null) {
                        SelectableItem si = op.copy();
                        if (op.getDescription() != null && op.getDescription().toLowerCase(Locale.US).equals(lastFluency.toLowerCase(Locale.US).trim())) {
                            si.setSelected(true);
                        }
                        fluencyList.add(si);
                    }
                }
                AppLogger.getInstance().i("SLS_FG", "getPickerUI --- if fluency found; id:" + "");
            } else {
                //if adding, display values without default selections
                for (SurveyOption op : inputList) {
                    if (op != null) {
                        fluencyList.add(op.copy());
                    }
                }
            }
        }

        //place the listviews side-by side
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The picker spans the width and sits at the bottom of the root layout; its id
        // pickerLayoutId is passed to createDivider in onCreateView.
        rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        RelativeLayout picker = new RelativeLayout(getActivity());
        picker.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.panelBackground));
        picker.setId(ViewIds.pickerLayoutId);
        picker.setLayoutParams(rl);

        //place the language list on the left side
        int lvLanguageId = ViewIds.lvLanguageId;
        // Passing MATCH_PARENT makes this the left-hand, wrap-content list.
        ListView lvLanguage = createListView(lvLanguageId, ViewGroup.LayoutParams.MATCH_PARENT);
        lvLanguage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppLogger.getInstance().i("SLS_FG", "onItemClick --- lvLanguage START");
                // Taps are ignored unless the list is backed by an InputOptionAdapter and the
                // tapped item is a SurveyOption.
                if (parent == null || parent.getAdapter() == null || !(parent.getAdapter() instanceof InputOptionAdapter)) {
                    return;
                }

                //if tapped on a language item...
                if (parent.getItemAtPosition(position) != null) {
                    AppLogger.getInstance().i("SLS_FG", "onItemClick --- lvLanguage item at position:" + parent.getItemAtPosition(position) + ", position:" + position);


                    if (parent.getItemAtPosition(position) instanceof SurveyOption) {
                        SurveyOption item = (SurveyOption) parent.getItemAtPosition(position);
                        AppLogger.getInstance().i("SLS_FG", "onItemClick --- lvLanguage InputOption item:" + item.toString());

                        //toggles status for that item within the list
                        if (item.isSelected()) {
                            // Tapping the selected item clears every selection in the list;
                            // tapping any other item selects it and clears the rest. With A
                            // selected, a tap on B leaves only B selected, and a second tap on B
                            // leaves none.
                            updateSelection(ViewIds.lvLanguageId, position, false);
                        } else {
                            updateSelection(ViewIds.lvLanguageId, position, true);
                        }
                    }
                }
            }
        });
        lvLanguage.setAdapter(new InputOptionAdapter(getActivity(), languageList, true));

        //place the fluency list on the right side
        int lvFluencyId = ViewIds.lvFluencyId;
        // The second argument is not MATCH_PARENT, so this list gets the fixed width and right
        // alignment; createListView only compares it with MATCH_PARENT.
        ListView lvFluency = createListView(lvFluencyId, lvLanguageId);
        lvFluency.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppLogger.getInstance().i("SLS_FG", "onItemClick --- lvFluency START");
                if (parent == null || parent.getAdapter() == null || !(parent.getAdapter() instanceof InputOptionAdapter)) {
                    return;
                }

                //if tapped on a fluency item...
                if (parent.getItemAtPosition(position) != null) {
                    AppLogger.getInstance().i("SLS_FG", "onItemClick --- lvFluency item at position:" + parent.getItemAtPosition(position) + ", position:" + position);


                    if (parent.getItemAtPosition(position) instanceof SurveyOption) {
                        SurveyOption item = (SurveyOption) parent.getItemAtPosition(position);
                        AppLogger.getInstance().i("SLS_FG", "onItemClick --- lvFluency InputOption item:" + item.toString());

                        //toggles status for that item within the list
                        if (item.isSelected()) {
                            // Same toggle as the language list, applied to the fluency list's own
                            // id.
                            updateSelection(ViewIds.lvFluencyId, position, false);
                        } else {
                            updateSelection(ViewIds.lvFluencyId, position, true);
                        }
                    }
                }
            }
        });
        lvFluency.setAdapter(new InputOptionAdapter(getActivity(), fluencyList, true));

        picker.addView(lvLanguage);
        // The fluency list is built either way but attached only when fluencyHidden is false; once
        // left out, findViewById cannot find it, so updateSelection does nothing for it and
        // findInput returns null for it.
        if (!this.fluencyHidden) {
            picker.addView(lvFluency);
        }

        return picker;
    }

    // ----------------------------------------------------------------------------------------------
    private void updateSelection(int listFrom, int pos, boolean bState) {
        AppLogger.getInstance().i("SLS_FG", "updateSelection ---  START");
        // Lists are looked up by id in getView(), so nothing happens before the view exists or for a
        // list that was never added.
        if (getView() == null || getView().findViewById(listFrom) == null) {
            return;
        }

        ListView lv = (ListView) getView().findViewById(listFrom);
        // An empty list or an adapter that is not an InputOptionAdapter leaves every selection
        // unchanged.
        if (lv.getAdapter() == null || lv.getAdapter().getCount() <= 0 || !(lv.getAdapter() instanceof InputOptionAdapter)) {
            return;
        }

        InputOptionAdapter adapter = (InputOptionAdapter) lv.getAdapter();

        // bState true selects only pos and clears every other SurveyOption, while false clears all
        // of them, so afterwards no more than one SurveyOption in the list is selected. Null items
        // and items of other types are left as they are.
        if (bState) {
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                if (lv.getAdapter().getItem(i) != null && lv.getAdapter().getItem(i) instanceof SurveyOption) {
                    SurveyOption op = (SurveyOption) lv.getAdapter().getItem(i);
                    if (i == pos) {
                        AppLogger.getInstance().i("SLS_FG", "updateSelection --- bState:true, set position value" + i + " to true");
                        op.setSelected(true);
                    } else {
                        AppLogger.getInstance().i("SLS_FG", "updateSelection --- set position value " + i + "to false");
                        op.setSelected(false);
                    }

                }
            }
        } else {
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                if (lv.getAdapter().getItem(i) != null && lv.getAdapter().getItem(i) instanceof SurveyOption) {
                    AppLogger.getInstance().i("SLS_FG", "updateSelection --- bState:false, set position value " + i + "to false");
                    ((SurveyOption) lv.getAdapter().getItem(i)).setSelected(false);
                }
            }
        }
        // Makes the list redraw its rows so the changed selected flags show on screen.
        adapter.notifyDataSetChanged();
    }

    // ----------------------------------------------------------------------------------------------
    @Override
    public void onPause() {
        super.onPause();
        // Dropping the handler here means processNavigation sends nothing while the fragment is
        // paused.
        if (messageHandler != null) {
            messageHandler = null;
        }
    }

    // ----------------------------------------------------------------------------------------------
    @Override
    public void onResume() {
        super.onResume();
        // A fresh handler is created on every resume that follows a pause, since onPause cleared
        // the previous one.
        if (messageHandler == null) {
            // getActivity() must be a MobileAppActivity, otherwise this cast throws.
            messageHandler = new ActivityHandler((MobileAppActivity) getActivity());
        }
    }

    /**
     * Runs the base class's back handling and handleBack, then reports this class's name and the
     * module tag to the navigation listener, using 21 only while moduleTag is still -1.
     * processNavigation ends with a call to onBackPressed, so each add, edit or remove is followed
     * by this navigation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppLogger.getInstance().i("SLS_FG", "onHardwareActionDetected --- next, tag:" + SectionNames.getSectionName(moduleTag));
        handleBack();
        if (navigationListener != null) {
            navigationListener.onNavigationItemSelected(LanguageSelectFragment.class.getName(), ((moduleTag == -1) ? 21 : moduleTag));
        }
    }

    // ----------------------------------------------------------------------------------------------
    protected SurveyOption findInput(int listFrom) {
        // Returns the first selected SurveyOption in the list with that id, or null when the view
        // is not built, the id is not a ListView, the list is empty or no option qualifies.
        AppLogger.getInstance().i("SLS_FG", "findInput ---  START:id" + listFrom);
        if (getView() == null || getView().findViewById(listFrom) == null) {
            return null;
        }
        if (!(getView().findViewById(listFrom) instanceof ListView)) {
            return null;
        }
        ListView lv = (ListView) getView().findViewById(listFrom);
        if (lv.getAdapter() == null || lv.getAdapter().getCount() == 0) {
            return null;
        }

        SurveyOption ops = null;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (lv.getItemAtPosition(i) != null) {

                if (lv.getItemAtPosition(i) instanceof SurveyOption) {
                    ops = (SurveyOption) lv.getItemAtPosition(i);
                    // A selected option whose id or description is blank is passed over and the
                    // search goes on to the next position.
                    if (ops != null && !"".equals(ops.getId().trim()) && !"".equals(ops.getDescription().trim())) {
                        if (ops.isSelected()) {
                            AppLogger.getInstance().i("SLS_FG", "findInput ---  ops:" + ops.toString());
                            return ops;
                        }
                    }
                }
            }
        }
        return null;
    }

    // ----------------------------------------------------------------------------------------------
    protected LanguageProficiency buildLanguageFluencyItem(SurveyOption inputLang, SurveyOption inputFluency) {
        AppLogger.getInstance().i("SLS_FG", "getLanguageFluencyItem --- START, inputLang:" + ((inputLang != null) ? inputLang.toString() : "") + ", inputFluency:" + ((inputFluency != null) ? inputFluency.toString() : ""));

        LanguageProficiency cli = new LanguageProficiency();
        // The current time in milliseconds is narrowed to int, so only its low 32 bits remain and
        // the id can be negative; for example 4294967297 ms becomes 1. Each call makes a new id,
        // so an edit also carries a new id, and only the message's arg2 marks it as an edit.
        int id = (int) System.currentTimeMillis();

        cli.setProficiencyId(String.valueOf(id));
        // A missing option or id becomes an empty string rather than null; with the fluency list
        // hidden, fluencyInput is null and both fluency fields end up empty.
        cli.setLanguageId(((inputLang != null && inputLang.getId() != null) ? inputLang.getId() : ""));
        cli.setFluencyId(((inputFluency != null && inputFluency.getId() != null) ? inputFluency.getId() : ""));
        cli.setDescription(((inputLang != null && inputLang.getDescription() != null) ? inputLang.getDescription() : ""));
        cli.setOtherDescription(((inputFluency != null && inputFluency.getDescription() != null) ? inputFluency.getDescription() : ""));
        cli.setSelected(true);
        AppLogger.getInstance().i("SLS_FG", "getLanguageFluencyItem --- lang item:" + cli.toString());
        return cli;
    }

    // ----------------------------------------------------------------------------------------------
    protected void processNavigation(String tag) {
        AppLogger.getInstance().i(tag, "processNavigation --- tvNav");
        //check what was selected in the lists, then add, edit or remove the item
        SurveyOption langInput = findInput(ViewIds.lvLanguageId);
        SurveyOption fluencyInput = findInput(ViewIds.lvFluencyId);

        AppLogger.getInstance().i(tag, "processNavigation --- inputLang:" + ((langInput != null) ? langInput.toString() : "") + ", inputFluency:" + ((fluencyInput != null) ? fluencyInput.toString() : ""));
        // When the fluency list is shown both selections are required; when it is hidden only the
        // language decides.
        if (!this.fluencyHidden) {
            if (langInput == null || fluencyInput == null) {
                AppLogger.getInstance().i(tag, "processNavigation --- remove --- incomplete input");
                if (editing) {
                    AppLogger.getInstance().i(tag, "processNavigation --- remove editing selection");
                } else {
                    AppLogger.getInstance().i(tag, "processNavigation --- not editing and not data to use");
                }
                // Incomplete input sends what=200 with ProfileManager's selected language as obj
                // and arg2 set to 1 when editing; arg1 is 0 here and 1 in the fluency-hidden
                // branch, so the receiver can tell the two screens apart.
                Message removeMsg = new Message();
                removeMsg.arg1 = 0;
                removeMsg.arg2 = ((editing) ? 1 : 0);
                removeMsg.obj = ProfileManager.getInstance().getSelectedLanguage();
                removeMsg.what = 200;
                AppLogger.getInstance().i(tag, "processNavigation --- remove --- msg:" + removeMsg.toString());
                if (messageHandler != null) {
                    // handleMessage is called directly rather than posted, so it runs before the
                    // onBackPressed call at the end.
                    messageHandler.handleMessage(removeMsg);
                }
            } else {
                AppLogger.getInstance().i(tag, "processNavigation --- selections made");
                LanguageProficiency lpi = buildLanguageFluencyItem(langInput, fluencyInput);
                if (editing) {
                    AppLogger.getInstance().i(tag, "processNavigation --- editing lang item:" + lpi.toString());
                } else {
                    AppLogger.getInstance().i(tag, "processNavigation --- adding lang item:" + lpi.toString());
                }
                // A complete choice goes out as what=100 with the new LanguageProficiency as obj
                // and the same arg1 and arg2 scheme.
                Message addEditMessage = new Message();
                addEditMessage.arg1 = 0;
                addEditMessage.arg2 = (editing) ? 1 : 0;
                addEditMessage.obj = lpi;
                addEditMessage.what = 100;
                AppLogger.getInstance().i(tag, "processNavigation --- add or edit --- msg:" + addEditMessage.toString());
                if (messageHandler != null) {
                    messageHandler.handleMessage(addEditMessage);
                }
            }
        } else {
            if (langInput == null) {
                AppLogger.getInstance().i(tag, "processNavigation --- remove --- incomplete input");
                if (editing) {
                    AppLogger.getInstance().i(tag, "processNavigation --- remove editing selection");
                } else {
                    AppLogger.getInstance().i(tag, "processNavigation --- not editing and not data to use");
                }
                Message removeMsg = new Message();
                removeMsg.arg1 = 1;
                removeMsg.arg2 = ((editing) ? 1 : 0);
                removeMsg.obj = ProfileManager.getInstance().getSelectedLanguage();
                removeMsg.what = 200;
                AppLogger.getInstance().i(tag, "processNavigation --- remove --- msg:" + removeMsg.toString());
                if (messageHandler != null) {
                    messageHandler.handleMessage(removeMsg);
                }
            } else {
                AppLogger.getInstance().i(tag, "processNavigation --- selections made");
                // fluencyInput is null here because the fluency list was never attached, so the
                // new item gets empty fluency id and description.
                LanguageProficiency lpi = buildLanguageFluencyItem(langInput, fluencyInput);
                if (editing) {
                    AppLogger.getInstance().i(tag, "processNavigation --- editing lang item:" + lpi.toString());
                } else {
                    AppLogger.getInstance().i(tag, "processNavigation --- adding lang item:" + lpi.toString());
                }
                Message addEditMessage = new Message();
                addEditMessage.arg1 = 1;
                addEditMessage.arg2 = (editing) ? 1 : 0;
                addEditMessage.obj = lpi;
                addEditMessage.what = 100;
                AppLogger.getInstance().i(tag, "processNavigation --- add or edit --- msg:" + addEditMessage.toString());
                if (messageHandler != null) {
                    messageHandler.handleMessage(addEditMessage);
                }
            }
        }
        // Navigation back happens even when no handler was present to receive the message.
        onBackPressed();
    }

    // ----------------------------------------------------------------------------------------------
    public void sendUpdateSignal(String tag, String msg) {
        // Closes the screen through handleBack, asks the listener to refresh the module (21 when
        // moduleTag is -1) and passes msg to the navigation listener's isNavigationAllowed. Unlike
        // onBackPressed, it calls neither the base class's onBackPressed nor reports this class's
        // name.
        AppLogger.getInstance().i(tag, "sendUpdateSignal --- START, tag:" + SectionNames.getSectionName(moduleTag));

        handleBack();

        if (listener != null) {
            listener.refreshModule(((moduleTag == -1) ? 21 : moduleTag));
        }
        if (navigationListener != null) {
            navigationListener.isNavigationAllowed(msg);
        }
    }

    // ----------------------------------------------------------------------------------------------
    @Override
    public void onClick(View view) {
        AppLogger.getInstance().i("SLS_FG", "onClick --- START");
        if (view == null) {
            return;
        }
        // The back-type ids, the accessible header button and imgSubtractId included, all lead to
        // onBackPressed; tvNavId and selectButton commit the choices, and any other id is ignored.
        if (view.getId() == ViewIds.imgBackId || view.getId() == ViewIds.tvGoBackId || view.getId() == ViewIds.imgSubtractId || view.getId() == ViewIds.accessibleButton) {
            AppLogger.getInstance().i("SLS_FG", "onClick --- imgBack, tvGoBack");
            onBackPressed();
        } else if (view.getId() == ViewIds.tvNavId || view.getId() == ViewIds.selectButton) {
            AppLogger.getInstance().i("SLS_FG", "onClick --- tvNav");
            processNavigation("SLS_FG");
        }
    }

    // ----------------------------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bundle.getInt returns 0 for a missing key, so without VIEW_HEIGHT the header row gets
        // height 0, and moduleTag becomes 0 rather than -1 whether the arguments or only the key
        // are missing.
        int cornerHeight = (getArguments() != null) ? getArguments().getInt("VIEW_HEIGHT") : 0;
        moduleTag = ((getArguments() != null) ? getArguments().getInt("module_2_update") : 0);

        AppLogger.getInstance().i("SLS_FG", "onCreateView --- tag:" + SectionNames.getSectionName(moduleTag));
        AppLogger.getInstance().i("SLS_FG", "onCreateView --- tag:SosaLangSelectFG");

        //start creating interface
        int tcId = ViewIds.tvTitleId;
        RelativeLayout.LayoutParams tc = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tc.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        tc.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        TextView title = new TextView(getActivity());
        title.setGravity(Gravity.CENTER);
        title.setId(tcId);
        title.setLayoutParams(tc);
        title.setText(AppUtils.getString2(getActivity(), StringIds.languageFluencyTitle));
        title.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.titleText));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        // The same id is given to the header row's layout and to the divider, linking their
        // positions.
        int divHeaderId = ViewIds.divHorizontalId;
        RelativeLayout cornerLayout = ViewFactory2.createPositionedRowLayout(getActivity(), ViewIds.cornerLayoutId, ViewUtils.getColorSafe(getActivity(), ColorRes.panelBackground), cornerHeight, divHeaderId, true);
        // Both header buttons take this fragment as their click listener, so their taps arrive in
        // onClick.
        cornerLayout.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.back), this));
        cornerLayout.addView(title);
        cornerLayout.addView(ViewFactory2.createRightAlignedButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.next), this));

        // The root layout also takes this fragment as its click listener.
        RelativeLayout pickerParent = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.screenBackground), this, "SosaLangSelectFG");//root layout
        // The picker is built here, before the view is returned, so the editing flag is already
        // set when any tap can reach processNavigation.
        pickerParent.addView(buildPickerView());//picker layout
        pickerParent.addView(ViewFactory2.createDivider(getActivity(), divHeaderId, ViewIds.pickerLayoutId));
        // Children are added picker first and header last; in a RelativeLayout, later children are
        // drawn on top where they overlap.
        pickerParent.addView(cornerLayout);

        return pickerParent;
    }
}
