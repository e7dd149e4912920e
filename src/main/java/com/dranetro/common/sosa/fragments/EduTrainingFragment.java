/*
 * Lists the profile's education records as a fixed header item followed by one TextQuestion per
 * record, labelled with the record's name and carrying its record id. Tapping an item asks the
 * listener to show it, and the action or select button moves on to step 13. A long press opens a
 * DetailDialog whose delete button removes the record from ProfileManager and rebuilds the list
 * through loadTrainingList. The paused flag is set in onPause and onStop and cleared in onResume,
 * and it stops the dialog from opening or deleting while the screen is not active. A fixed
 * progress bar and a link view from createLinkView sit between the header and the list.
 */
package com.dranetro.common.sosa.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.forms.ProfileManager;
import com.dranetro.common.form.field.TextQuestion;
import com.dranetro.common.form.adapter.FormItemAdapter;
import com.dranetro.common.dialog.DetailDialog;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import app.application.form.ApplicationForm;

import java.util.ArrayList;

/**
 * Display the list of training entries in the Employee Profile. The following actions
 * are provided:
 *      a) Add a new entry (when the add button is clicked)
 *      b) Get more info when a list item is clicked
 *      c) delete entry on long-click
 */
public class EduTrainingFragment extends BaseAddressFragment implements View.OnClickListener {

    /**
     * The deletion dialog from a long press. There is at most one at a time, since dismissDialog
     * closes and clears it before a new one is built.
     */
    private DetailDialog detailDialog = null;

    /**
     * True between onPause or onStop and the next onResume. The long-press and delete handlers
     * check it before acting.
     */
    private boolean paused = false;

    /**
     * load data from ProfileManager to list
     */
    private void loadTrainingList() {
        ApplicationForm form = ProfileManager.getInstance().getDetail2();
        ArrayList<TextQuestion> list = new ArrayList<>();
        // The first item is always a TextQuestion with view id 1, which the long-press handler
        // refuses to delete.
        list.add(new TextQuestion(1));
        if ((form != null)
                && (form.getEducationEntries() != null)
                && (form.getEducationEntries().size() > 0)) {
            for (int i = 0; i < form.getEducationEntries().size(); i++) {
                // Records are skipped when they are null, have a null name, or have a blank record
                // id or the id "0"; a record with id "0" never appears in the list.
                if ((form.getEducationEntries().get(i) == null)
                        || (form.getEducationEntries().get(i).getName() == null)
                        || (form.getEducationEntries().get(i).getRecordId() == null)
                        || ("".equals(form.getEducationEntries().get(i).getRecordId().trim()))
                        || ("0".equals(form.getEducationEntries().get(i).getRecordId().trim()))) {
                    continue;
                }
                // A name made only of whitespace is shown as empty text.
                String license = "";
                if (!"".equals(form.getEducationEntries().get(i).getName().trim())) {
                    license = form.getEducationEntries().get(i).getName();
                }
                // The record id is stored in the item, so a tap can show the record and a deletion
                // can find it.
                TextQuestion eduItem = new TextQuestion(2,
                        -1, license, "", form.getEducationEntries().get(i).getRecordId(), false);
                list.add(eduItem);
            }
        }
        // Without a view, the items are built but never shown.
        if ((getView() != null) && (getView().findViewById(ViewIds.trainingList) != null)) {
            ListView entryList = getView().findViewById(ViewIds.trainingList);
            if ((entryList.getAdapter() != null)
                    && (entryList.getAdapter() instanceof FormItemAdapter)) {
                FormItemAdapter adapter = (FormItemAdapter)entryList.getAdapter();
                // After the items are replaced, notifyDataSetChanged makes the list redraw.
                adapter.replaceItems(true, list);
                adapter.notifyDataSetChanged();
            }
            else {
                FormItemAdapter adapter = new FormItemAdapter(getActivity(), list, new SparseArray<>());
                entryList.setAdapter(adapter);
            }
        }
    }

    /**
     * The base class pauses first; then any dialog is closed and the flag is set.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismissDialog();
        this.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.paused = true;
    }

    /**
     * Leaves this screen with code 12 after the base back handling and handleBack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        handleBack();
        if (this.navigationListener != null) {
            this.navigationListener.onNavigationItemSelected(EduTrainingFragment.class.getName(), 12);
        }
    }

    /**
     * dismisses the detail dialog if it is showing.
     */
    @Override
    protected void dismissDialog() {
        super.dismissDialog();
        // The reference is cleared even when the dialog was not showing, so the next long press
        // builds a fresh dialog.
        if ((this.detailDialog != null)
                && (this.detailDialog.isShowing())) {
            this.detailDialog.dismiss();
        }
        this.detailDialog = null;
    }

    /**
     * reloads the training list.
     */
    public void refresh() {
        loadTrainingList();
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        if ((view.getId() == ViewIds.backButton)        // back button
                || (view.getId() == ViewIds.backLabel)     // label
                || (view.getId() == ViewIds.backSpacer) || (view.getId() == ViewIds.accessibleButton)) {  // spacer
            onBackPressed();
        }
        else if (view.getId() == ViewIds.actionButton || view.getId() == ViewIds.selectButton) { // addButton
            if (this.listener != null) {
                // The add action hands step 13 to the listener.
                this.listener.onNextStep(13);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // VIEW_HEIGHT sets the height of the header row, and it stays 0 when there are no
        // arguments.
        int viewHeight = 0;
        if (getArguments() != null) {
            viewHeight = getArguments().getInt("VIEW_HEIGHT");
        }
        // row data (back button | label | add button)
        RelativeLayout.LayoutParams labelLP = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelLP.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        labelLP.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        TextView label = new TextView(getActivity());
        label.setGravity(Gravity.CENTER);
        label.setId(ViewIds.titleLabel);
        label.setLayoutParams(labelLP);
        label.setText(AppUtils.getString2(getActivity(), StringIds.educationTitle));
        label.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.titleText));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F);
        RelativeLayout row = ViewFactory2.createRowLayout(getActivity(), ViewIds.headerRow,
                ViewUtils.getColorSafe(getActivity(), ColorRes.background), viewHeight, RelativeLayout.TRUE);
        row.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.backButton), this));
        row.addView(label);
        row.addView(ViewFactory2.createRightAlignedButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.addButton), this));
        // progress bar
        RelativeLayout.LayoutParams hosrParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hosrParams.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);
        ProgressBar percentProgress = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        percentProgress.setId(ViewIds.progressBar);
        percentProgress.setLayoutParams(hosrParams);
        // A max of 150 with progress 90 fills 60% of the bar; both values are fixed.
        percentProgress.setMax(150);
        percentProgress.setProgress(90);
        percentProgress.setScaleY(3F); // 3 times as thick
        if (percentProgress.getProgressDrawable() != null) {
            // mutate gives this bar its own drawable state, so the tint does not change other
            // views that share the same drawable.
            percentProgress.getProgressDrawable().mutate();
            ViewUtils.applyTint(percentProgress.getProgressDrawable(),
                    ViewUtils.getColorSafe(getActivity(), ColorRes.progressTint), 0);
        }
        // data
        ApplicationForm form = ProfileManager.getInstance().getDetail2();
        ArrayList<TextQuestion> list = new ArrayList<>();
        list.add(new TextQuestion(1));
        if ((form != null)
                && (form.getEducationEntries() != null)
                && (form.getEducationEntries().size() > 0)) {
            for (int i = 0; i < form.getEducationEntries().size(); i++) {
                if ((form.getEducationEntries().get(i) == null)
                        || (form.getEducationEntries().get(i).getName() == null)
                        || (form.getEducationEntries().get(i).getRecordId() == null)
                        || ("".equals(form.getEducationEntries().get(i).getRecordId().trim()))
                        || ("0".equals(form.getEducationEntries().get(i).getRecordId().trim()))) {
                    continue;
                }
                String license = "";
                if (!"".equals(form.getEducationEntries().get(i).getName().trim())) {
                    license = form.getEducationEntries().get(i).getName();
                }
                TextQuestion eduItem = new TextQuestion(2,
                        -1, license, "", form.getEducationEntries().get(i).getRecordId(), false);
                list.add(eduItem);
            }
        }
        // list of entries
        RelativeLayout.LayoutParams listLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The list fills the space between the progress bar and the view with the id footerView.
        listLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.progressBar);
        listLayoutParams.addRule(RelativeLayout.ABOVE, ViewIds.footerView);
        ListView formList = new ListView(getActivity());
        formList.setId(ViewIds.trainingList);
        formList.setLayoutParams(listLayoutParams);
        FormItemAdapter adapter = new FormItemAdapter(getActivity(), list, new SparseArray<>());
        formList.setAdapter(adapter);
        // open the clicked entry
        formList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Taps on empty space or on items that are not TextQuestion are ignored.
                if ((adapterView == null)
                        || (adapterView.getCount() == 0)
                        || (adapterView.getItemAtPosition(position) == null)
                        || (!(adapterView.getItemAtPosition(position) instanceof TextQuestion))) {
                    return;
                }
                TextQuestion field = (TextQuestion)adapterView.getItemAtPosition(position);
                AppLogger.getInstance().i("SEduT_FG", "processSosaRequest --- START, field:"
                        + field.toString());
                if (listener != null) {
                    // Passes the item's view id and record id, so the header item and record items
                    // can be told apart.
                    listener.displayInfo(field.getViewId(), field.getId(),
                            26);
                }
            }
        });
        // offer deletion of the long-clicked entry
        formList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                if ((adapterView == null)
                        || (adapterView.getCount() == 0)
                        || (adapterView.getItemAtPosition(position) == null)
                        || (!(adapterView.getItemAtPosition(position) instanceof TextQuestion))) {
                    return false;
                }
                TextQuestion field = (TextQuestion)adapterView.getItemAtPosition(position);
                // Returning false leaves the long press unhandled for the header item and for
                // items without a record id.
                if (field.getViewId() == 1) {
                    return false;
                }
                if ((field.getId() == null)
                        || ("".equals(field.getId().trim()))) {
                    return false;
                }
                // Any earlier dialog is closed first. While paused, the long press is still
                // consumed, but no dialog opens.
                dismissDialog(); // close any dialogs this has
                if (paused) {
                    return true;
                }
                detailDialog = new DetailDialog(getActivity(), field);
                detailDialog.setButton(AlertDialog.BUTTON_POSITIVE, AppUtils.getString2(getContext(), StringIds.deleteButton),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Paused is checked again at tap time, and the record id is read
                                // from the dialog's own item rather than from the captured field.
                                if (paused) {
                                    return;
                                }
                                if ((dialogInterface instanceof DetailDialog)
                                        && (((DetailDialog) dialogInterface).getItem() != null)
                                        && (((DetailDialog) dialogInterface).getItem() instanceof TextQuestion)) {
                                    TextQuestion field = (TextQuestion)((DetailDialog) dialogInterface).getItem();
                                    if ((field.getId() != null)
                                            && (!"".equals(field.getId().trim()))) {
                                        // The record is removed by its trimmed id, and the list is
                                        // rebuilt from ProfileManager so the deleted item
                                        // disappears.
                                        ProfileManager.getInstance().removeEducation(field.getId().trim());
                                        loadTrainingList();
                                    }
                                }
                            }
                        });
                detailDialog.show();
                // Returning true consumes the long press, so no tap is reported for it.
                return true;
            }
        });
        // main layout:
        RelativeLayout holder = ViewFactory2.createClickableLayoutWithTag(getActivity(),
                ViewUtils.getColorSafe(getActivity(), ColorRes.background), this, "SosaEduTrainingFG");
        holder.addView(row);
        // The link view is added between the header row and the separator, after the header and
        // before the progress bar and list.
        holder.addView(createLinkView(EduTrainingFragment.class.getName()));
        holder.addView(ViewFactory2.createSeparatorLine(getActivity(),ViewIds.headerDivider, ViewIds.headerRow));
        holder.addView(percentProgress);
        holder.addView(formList);
        return holder;
    }
}
