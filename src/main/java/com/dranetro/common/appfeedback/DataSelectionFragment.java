package com.dranetro.common.appfeedback;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dranetro.common.AppConstants;
import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.SearchState;
import com.dranetro.common.menu.StringListAdapter;
import com.dranetro.common.adapter.DetailAdapter;
import com.dranetro.common.callbacks.JobBrowserCallbacks;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.services.core.detail.DetailData;
import com.dranetro.common.services.core.detail.DetailDataBundle;
import com.dranetro.common.services.core.detail.DetailDataHeader;
import com.dranetro.common.services.geography.model.LocationData;
import com.dranetro.common.services.occ.model.MocData;
import com.dranetro.common.services.occ.model.OnetData;
import com.dranetro.common.services.occ.model.SocData;
import com.dranetro.common.services.storage.model.KeyValueSort;
import com.dranetro.common.input.ResponseCallback;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Sub-menu of the search menu, used to pick location and occupation specific items.
 * 
 * Categories covered include:
 * 
 * State, City, County, Zip
 * MOC branch name
 * MOC
 * SOC
 * O*NET
 */
public class DataSelectionFragment extends BaseFragment implements View.OnClickListener {
    protected String logTag = "DataSelectionFG";

    // serializable data bundle used to store and transport data for this view
    private DetailDataBundle dataBundle = null;
    protected int selectionType = 0;
    protected JobBrowserCallbacks callback = null;

    // store if smart search data is bound to this selection
    private boolean smartSearchGeolocation = false;

    public DataSelectionFragment() {

    }

    /**
     * Applies filter data to this list.  Typically called when the user enters data into a filter field.
     * 
     * @param filterData String to match against.  Not case sensitive.  If empty, all options are listed.
     *                             Only the key string of each DetailData object is evaluated.
     */
    private void filterList(String filterData) {
        if (getView() == null) {
            return;
        }

        if (getView().findViewById(ViewIds.selectionList) == null) {
            return;
        }

        if (dataBundle == null) {
            return;
        }

        if (dataBundle.getKeyValueData() == null) {
            return;
        }

        if (dataBundle.getKeyValueData().size() == 0) {
            return;
        }

        ListView listView = (ListView)getView().findViewById(ViewIds.selectionList);

        if (listView.getAdapter() == null || !(listView.getAdapter() instanceof DetailAdapter)) {
            return;
        }

        // create a replacement array for our list
        ArrayList<DetailData> list = new ArrayList<DetailData>();

        // if invalid filter provided, put all options in the list
        if (filterData == null || "".equals(filterData.trim())) {
            populateList();
            return;
        }
        else {
            // look for matches between all key values and the supplied filter data
            for (DetailData kvData : dataBundle.getKeyValueData()) {
                // do not consider invalid keys
                if (kvData.getKey() == null || "".equals(kvData.getKey().trim())) {
                    continue;
                }

                // ONET must have numeric data, as in populateList
                if (selectionType == 17 && (!kvData.isValid() || !app.html.DigitUtils.isNumeric(kvData.getData().trim()))) {
                    continue;
                }

                // add all options matching the filter
                if (kvData.getKey().toLowerCase(Locale.US).contains(filterData.toLowerCase(Locale.US).trim())) {
                    list.add(kvData);
                }
            }
        }

        // sort the new array
        if (list.size() > 0) {
            // The filtered result is sorted ascending with the same comparator that populateList
            // uses.
            Collections.sort(list, new KeyValueSort(true));
        }

        // keep the onet reset header at the top, as populateList does
        if (selectionType == 17) {
            list.add(0, new DetailDataHeader(AppUtils.getString2(getActivity(), StringIds.resetAll), true, false));
        }

        ((DetailAdapter)listView.getAdapter()).updateData(true, ((DetailAdapter) listView.getAdapter()).getCount() > 0, list);
    }

    /**
     * Provides the correct hint text for an input field, based on the data type of the filter input
     * field.
     *
     * @param requestType Selection type of this menu.
     * @param usePrefix Determines if the "select" text should be added.
     * @param writeTrace Determines if trace data is written to message log.
     * @return String object representing the hint text.
     */
    private String buildHintText(int requestType, boolean usePrefix, boolean writeTrace) {

        switch (requestType) {
            case 10: // state
                // verify we should write to the log
                if (writeTrace) {
                    addTrace("|State Selected");
                }
    
                // Every case builds the optional prefix followed by a space and the type label.
                // Unknown types return an empty string.
                return (usePrefix ? AppUtils.getString2(getActivity(), StringIds.selectPrefix) + " ": "") + AppUtils.getString2(getActivity(), StringIds.state);
    
            case 11: // city
                // verify we should write to the log
                if (writeTrace) {
                    addTrace("|City Selected");
                }
    
                return (usePrefix ? AppUtils.getString2(getActivity(), StringIds.selectPrefix) + " ": "") + AppUtils.getString2(getActivity(), StringIds.city);
    
            case 12: // county
                // verify we should write to the log
                if (writeTrace) {
                    addTrace("|County Selected");
                }
    
                return (usePrefix ? AppUtils.getString2(getActivity(), StringIds.selectPrefix) + " ": "") + AppUtils.getString2(getActivity(), StringIds.county);
    
            case 13: // zip
                // verify we should write to the log
                if (writeTrace) {
                    addTrace("|Zip Selected");
                }
    
                return (usePrefix ? AppUtils.getString2(getActivity(), StringIds.selectPrefix) + " ": "") + AppUtils.getString2(getActivity(), StringIds.zipCode);
    
            case 14: // MOC branch name
                // verify we should write to the log
                if (writeTrace) {
                    addTrace("|MocBranchName Selected");
                }
    
                return (usePrefix ? AppUtils.getString2(getActivity(), StringIds.selectPrefix) + " ": "") + AppUtils.getString2(getActivity(), StringIds.mocBranchName);
    
            case 15: // MOC
                // verify we should write to the log
                if (writeTrace) {
                    addTrace("|Moc Selected");
                }
        
                return (usePrefix ? AppUtils.getString2(getActivity(), StringIds.selectPrefix) + " ": "") + AppUtils.getString2(getActivity(), StringIds.moc);
    
            case 16: // SOC
                // verify we should write to the log
                if (writeTrace) {
                    addTrace("|SOC Selected");
                }
        
                return (usePrefix ? AppUtils.getString2(getActivity(), StringIds.selectPrefix) + " ": "") + AppUtils.getString2(getActivity(), StringIds.soc);
    
            case 17: // O*NET
                // verify we should write to the log
                if (writeTrace) {
                    addTrace("|ONET Selected");
                }
        
                return (usePrefix ? AppUtils.getString2(getActivity(), StringIds.selectPrefix) + " ": "") + AppUtils.getString2(getActivity(), StringIds.onet);
    
            default:
                return "";
        }
    }

    /**
     * Called to gather all selected O*NET codes for the SOC group shown in the list and pass them
     * to the callback.  If nothing is selected, a default entry for the whole SOC group is passed.
     */
    private void submitOnetSelection() {
        AppLogger.getInstance().info("DSFG", "gos --- ST");

        // only run in ONET mode
        if (selectionType != 17) {
            AppLogger.getInstance().info("DSFG", "gos --- na mode");

            if (callback != null) {
                callback.onOnetDataLoaded(selectionType, new ArrayList<OnetData>());
            }
            return;
        }

        if (getView() == null) {
            return;
        }

        if (getView().findViewById(ViewIds.selectionList) == null) {
            return;
        }

        // see if an SOC is selected
        ListView listView = (ListView)getView().findViewById(ViewIds.selectionList);

        if (listView.getAdapter() == null || listView.getAdapter().getCount() == 0 || !(listView.getAdapter() instanceof DetailAdapter)) {
            return;
        }

        // determine if we have a selected soc
        String mySOC = getFirstSocGroup();

        AppLogger.getInstance().info("DSFG", "gos --- s:" + (mySOC != null ? mySOC : ""));

        // see if we reset the onet window
        boolean isReset = hasSelectedReset();

        AppLogger.getInstance().info("DSFG", "gos --- b:" + isReset);

        // collect all listed options
        ArrayList<OnetData> dataSet = new ArrayList<OnetData>();
        OnetData onetData = null;

        // see if we reset the onet window, which means we keep all data except onet codes
        if (isReset) {
            // create object
            onetData = new OnetData(mySOC, "All", "All", "true");

            // add object
            dataSet.add(onetData);
        }
        else {
            // loop through all list entries and find selected onet codes
            for (int x = 0; x < listView.getAdapter().getCount(); x++) {
                // collect records
                if (listView.getAdapter().getItem(x) != null && listView.getAdapter().getItem(x) instanceof OnetData) {
                    // cast object
                    onetData = (OnetData)listView.getAdapter().getItem(x);

                    // add all selected options to the return array
                    if (onetData.isValid() && onetData.isSelectedData()) {
                        dataSet.add(onetData);
                    }
                }
            }
        }

        // add default entry to signal we want all O*NETS for the selected SOC
        if (dataSet.size() == 0) {
            // When no O*NET row is selected and no reset was chosen, a single "All" entry with
            // selected flag "false" is sent for the SOC group. The reset path sends the same entry
            // with "true", so the flag is the only thing that tells the two apart.
            dataSet.add(new OnetData(mySOC, "All", "All", "false"));
        }

        AppLogger.getInstance().info("DSFG", "gos --- sz:" + dataSet.size());

        if (callback != null) {
            callback.onOnetDataLoaded(selectionType, dataSet);
        }

        AppLogger.getInstance().info("DSFG", "gos --- END");
    }

    /**
     * Provide a listener to capture item selection in list.
     * 
     * @return ResponseCallback listener
     */
    private ResponseCallback createMarkListener() {
        return new ResponseCallback() {

            /**
     * Called when a data object is picked, to pass it back to the parent.
     *
     * @param data object to be returned.
     */
    @Override
    public void onSuccess(Object data) {
        if (data == null) {
            return;
        }
    
        // if a location object is returned, send the data back to the menu handler
        if (data instanceof LocationData) {
            AppLogger.getInstance().info("DSFG", "ods --- ld");
    
            // zip selections pass the smart search geolocation flag
            if (selectionType == 13) {
                if (callback != null) {
                    callback.onLocationLoaded(selectionType, smartSearchGeolocation, (LocationData)data);
                }
            }
            else {
                if (callback != null) {
                    callback.onLocationLoaded(selectionType, false, (LocationData)data);
                }
            }
        }
        // if a MOC object is returned, it is the only selection the user has made
        // so we must post the data back to the main screen
        else if (data instanceof MocData) {
            AppLogger.getInstance().info("DSFG", "ods --- moc");
    
            if (callback != null) {
                callback.onMocDataLoaded(selectionType, (MocData)data);
            }
        }
        // if a SOC object is returned, it is the only selection the user has made
        // so we must post the data back to the main screen
        else if (data instanceof SocData) {
            AppLogger.getInstance().info("DSFG", "ods --- sp");
    
            if (callback != null) {
                callback.onSocDataLoaded(selectionType, (SocData)data);
            }
        }
    }

            /**
             * Marks the given data object as selected or deselected in the list and updates the
             * other entries accordingly.
             *
             * @param data Data object that was marked.
             * @param state 1 if selected, otherwise deselected
             */
            @Override
            public void onStatusChanged(int state, Object data) {
                AppLogger.getInstance().info("DSFG",
                        "onDataMarked --- START, object:" + (data != null ? data.toString(): "") + ", task state:" + (state == 1 ? "on" : "off"));

                if (getView() == null) {
                    return;
                }

                if (getView().findViewById(ViewIds.selectionList) == null) {
                    return;
                }

                // look through all selections and turn off all but the one selected
                ListView listView = (ListView)getView().findViewById(ViewIds.selectionList);

                if (listView.getAdapter() == null || listView.getAdapter().getCount() == 0) {
                    return;
                }

                if (!(listView.getAdapter() instanceof DetailAdapter)) {
                    return;
                }

                // branch off based on the data type
                switch (selectionType) {
                case 15: // MOC
                    // verify data was passed in
                    if (data == null) {
                        return;
                    }
    
                    // verify object type passed in is correct
                    if (!(data instanceof MocData)) {
                        return;
                    }
    
                    // cast to matching object type
                    MocData mocData = (MocData)data;
    
                    // verify we have a valid key to compare against
                    if (!mocData.isValid()) {
                        return;
                    }
    
                    // check each member
                    for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                        // do not process null entries
                        if (listView.getAdapter().getItem(i) == null) {
                            continue;
                        }
    
                        // do not process wrong data types
                        if (!(listView.getAdapter().getItem(i) instanceof MocData)) {
                            continue;
                        }
    
                        // cast to matching object type
                        MocData item = (MocData)listView.getAdapter().getItem(i);
    
                        // do not check missing data values
                        if (item.getKey() == null || "".equals(item.getKey().toLowerCase(Locale.US).trim())) {
                            continue;
                        }
    
                        // determine if we found the matching value
                        if (mocData.getKey().toLowerCase(Locale.US).trim().equals(item.getKey().toLowerCase(Locale.US).trim())) {
                            // For MOC, every other MOC row is explicitly deselected, which makes
                            // this a single-choice list.
                            AppLogger.getInstance().info("DSFG", "onDataMarked --- found");
    
                            ((MocData)listView.getAdapter().getItem(i)).setAsSelected(state == 1);
                        }
                        // turn off all other entries
                        else {
                            ((MocData)listView.getAdapter().getItem(i)).setAsSelected(false);
                        }
                    }
    
                    break;
                case 16: // SOC
                    // verify data was passed in
                    if (data == null) {
                        return;
                    }
    
                    // verify object type passed in is correct
                    if (!(data instanceof SocData)) {
                        return;
                    }
    
                    // cast to matching object type
                    SocData socData = (SocData)data;
    
                    // verify we have a valid key to compare against
                    if (!socData.isValid()) {
                        return;
                    }
    
                    // turn off all other selections
                    for (int x = 0; x < listView.getAdapter().getCount(); x++) {
                        // do not process null entries
                        if (listView.getAdapter().getItem(x) == null) {
                            continue;
                        }
    
                        // handle valid soc option data
                        if (listView.getAdapter().getItem(x) instanceof SocData) {
                            // cast to matching object type
                            SocData item = (SocData)listView.getAdapter().getItem(x);
    
                            // do not check missing data values
                            if (!item.isValid() || item.getData() == null || "".equals(item.getData().toLowerCase(Locale.US).trim())) {
                                continue;
                            }
    
                            // determine if we found the matching value
                            if (socData.getData().toLowerCase(Locale.US).equals(item.getData().toLowerCase(Locale.US).trim())) {
                                ((SocData)listView.getAdapter().getItem(x)).setAsSelected(state == 1);
                                break;
                            }
                        }
                        // turn off any other type of selectable option
                        else if (listView.getAdapter().getItem(x) instanceof DetailData) {
                            ((DetailData)listView.getAdapter().getItem(x)).setAsSelected(false);
                        }
                    }
    
                    break;
                case 17: // O*NET
                    // verify data was passed in
                    if (data == null) {
                        return;
                    }
    
                    // verify object type passed in is correct
                    if (!(data instanceof OnetData)) {
                        return;
                    }
    
                    // cast to matching object type
                    OnetData onetData = (OnetData)data;
    
                    // verify we have a valid key to compare against
                    if (!onetData.isValid()) {
                        return;
                    }
    
                    // turn off all other selections
                    for (int x = 0; x < listView.getAdapter().getCount(); x++) {
                        // do not process null entries
                        if (listView.getAdapter().getItem(x) == null) {
                            continue;
                        }
    
                        // handle valid data
                        if (listView.getAdapter().getItem(x) instanceof OnetData) {
                            // cast to matching object type
                            OnetData item = (OnetData)listView.getAdapter().getItem(x);
    
                            // do not check missing data values
                            if (!item.isValid()) {
                                continue;
                            }
    
                            // determine if we found the matching value
                            if (onetData.getData().toLowerCase(Locale.US).equals(item.getData().toLowerCase(Locale.US).trim())) {
                                ((OnetData)listView.getAdapter().getItem(x)).setAsSelected(state == 1);
                                break;
                            }
                        }
                        // turn off any other type of selectable option
                        else if (listView.getAdapter().getItem(x) instanceof DetailData) {
                            ((DetailData)listView.getAdapter().getItem(x)).setAsSelected(false);
                        }
                    }
    
                    break;
                case 14: // MOC branch name
                    // verify data was passed in
                    if (data == null) {
                        return;
                    }
    
                    // verify object type passed in is correct
                    if (!(data instanceof MocData)) {
                        return;
                    }
    
                    // cast to matching object type
                    MocData branchNameData = (MocData)data;
    
                    // verify we have a valid key to compare against
                    if (!branchNameData.hasBranchName()) {
                        return;
                    }
    
                    // check each member
                    for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                        // do not process null entries
                        if (listView.getAdapter().getItem(i) == null) {
                            continue;
                        }
    
                        // do not process wrong data types
                        if (!(listView.getAdapter().getItem(i) instanceof MocData)) {
                            continue;
                        }
    
                        // cast to matching object type
                        MocData item = (MocData)listView.getAdapter().getItem(i);
    
                        // do not check missing data values
                        if (!item.hasBranchName()) {
                            continue;
                        }
    
                        // determine if we found the matching value
                        if (branchNameData.getBranchName().toLowerCase(Locale.US).trim().equals(item.getBranchName().toLowerCase(Locale.US).trim())) {
                            ((MocData)listView.getAdapter().getItem(i)).setAsSelected(state == 1);
                        }
                        // turn off all other entries
                        else {
                            ((MocData)listView.getAdapter().getItem(i)).setAsSelected(false);
                        }
                    }
    
                    break;
                default:
                    // verify data was passed in
                    if (data == null) {
                        return;
                    }
    
                    // verify object type passed in is correct
                    if (!(data instanceof LocationData)) {
                        return;
                    }
    
                    // cast to matching object type
                    LocationData locData = (LocationData)data;
    
                    // verify we have a valid key to compare against
                    if (!locData.isValid()) {
                        return;
                    }
    
                    // check each member
                    for (int x = 0; x < listView.getAdapter().getCount(); x++) {
                        // do not process null entries
                        if (listView.getAdapter().getItem(x) == null) {
                            continue;
                        }
    
                        // do not process wrong data types
                        if (!(listView.getAdapter().getItem(x) instanceof LocationData)) {
                            continue;
                        }
    
                        // cast to matching object type
                        LocationData item = (LocationData)listView.getAdapter().getItem(x);
    
                        // do not check missing data values
                        if (item.getData() == null || "".equals(item.getData().toLowerCase(Locale.US).trim())) {
                            continue;
                        }
    
                        // determine if we found the matching value
                        if (locData.getData().toLowerCase(Locale.US).equals(item.getData().toLowerCase(Locale.US).trim())) {
                            ((LocationData)listView.getAdapter().getItem(x)).setAsSelected(state == 1);
                        }
                        // turn off all other entries
                        else {
                            ((LocationData)listView.getAdapter().getItem(x)).setAsSelected(false);
                        }
                    }
    
                    break;
                }
    
                ((DetailAdapter)listView.getAdapter()).notifyDataSetChanged();

                AppLogger.getInstance().info("DSFG", "onDataMarked --- END");
            }

            /**
             * Allows data objects to communicate back to the parent window through a string object.  Used when
             * the header entry is turned on or off.
             *
             * @param message String object holding the header state as a boolean value.
             */
            @Override
            public void onMessage(String message) {
                // ignore empty messages
                if (message == null || "".equals(message.trim())) {
                    return;
                }

                // determine if the header CB is ON or OFF based on the calling parameters
                boolean isSelected = Boolean.parseBoolean(message.trim());

                if (getView() != null && getView().findViewById(ViewIds.selectionList) != null) {
                    // mark all data elements as selected / un-selected except the header, which will be the first entry of our list object
                    ListView listView = (ListView)getView().findViewById(ViewIds.selectionList);

                    if (listView.getAdapter() != null && listView.getAdapter() instanceof DetailAdapter
                            && listView.getAdapter().getCount() > 0) {
                        // go through and deselect the header and all other entries
                        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                            if (listView.getAdapter().getItem(i) == null) {
                                continue;
                            }

                            // select the header if the header was the triggering element
                            if (listView.getAdapter().getItem(i) instanceof DetailDataHeader) {
                                ((DetailDataHeader)listView.getAdapter().getItem(i)).setAsSelected(((DetailDataHeader)listView.getAdapter().getItem(i)).isResetEnabled() && isSelected);
                            }
                            // turn off all other entries
                            else if (listView.getAdapter().getItem(i) instanceof DetailData) {
                                ((DetailData)listView.getAdapter().getItem(i)).setAsSelected(false);
                            }
                        }

                        // update the list
                        ((DetailAdapter)listView.getAdapter()).notifyDataSetChanged();
                    }
                }

                // select / de-select all known SOCs
                if (selectionType == 16) {
                    if (callback != null) {
                        // In SOC mode an "All" entry carries the header state to the callback
                        // instead of individual SOC rows.
                        callback.onSocDataLoaded(selectionType, new SocData("All", "All", isSelected));
                    }
                }
                // select / de-select all known O*NETs for the selected SOC
                else if (selectionType == 17) {
                    // collect the SOC group we are evaluating
                    String selectedSocGroup = getFirstSocGroup();

                    // generate a single entry that makes it obvious we are capturing all known O*NETs
                    ArrayList<OnetData> entries = new ArrayList<OnetData>();
                    // The SOC group is read from the first valid O*NET row; with no such row it is
                    // an empty string.
                    entries.add(new OnetData(selectedSocGroup, "All", "All", String.valueOf(isSelected)));

                    if (callback != null) {
                        callback.onOnetDataLoaded(selectionType, entries);
                    }
                }
            }
        };
    }
    
    /**
     * Returns the SOC group of the first valid O*NET entry found in the list.
     * 
     * This routine will always return the first value it finds, if any.  It will NOT keep looking for
     * multiple values.
     * 
     * @return String representing the first SOC group found, or an empty string.
     */
    private String getFirstSocGroup() {
        if (getView() == null) {
            return "";
        }

        if (getView().findViewById(ViewIds.selectionList) == null) {
            return "";
        }

        ListView listView = (ListView)getView().findViewById(ViewIds.selectionList);

        if (listView.getAdapter() == null || listView.getAdapter().getCount() == 0 || !(listView.getAdapter() instanceof DetailAdapter)) {
            return "";
        }

        for (int x = 0; x < listView.getAdapter().getCount(); x++) {
            if (listView.getAdapter().getItem(x) == null || !(listView.getAdapter().getItem(x) instanceof OnetData)) {
                continue;
            }

            // cast object
            OnetData onetData = (OnetData)listView.getAdapter().getItem(x);

            // Returns the group of the first valid O*NET row only; later rows are never checked.
            if (onetData.isValid() && onetData.getSocGroup() != null) {
                return onetData.getSocGroup();
            }
        }

        return "";
    }

    /**
     * Checks a list of known SOC values for a specific code
     *
     * @param socCode String object to be matched against.
     * @return boolean value indicating if a match was found.
     */
    private boolean isKnownSoc(String socCode) {
        // socCode must be populated
        if (socCode == null || "".equals(socCode.trim())) {
            return false;
        }

        // check through all known SOCS
        for (SocData socData : SearchState.getInstance().getSearchData().getSocSelection().getSelectedSocs()) {
            // skip invalid data
            if (socData == null || !socData.isValid()) {
                continue;
            }

            // process only valid data
            if (socData.getData().toLowerCase(Locale.US).trim().equals(socCode.trim())) {
                return true;
            }
        }

        return false;
    }
    
    /**
     * Determines if a reset field in the list has been selected or not.  This is used
     * to determine if onet data only is passed back based on a SOC group or if a reset
     * field was selected, which means everything BUT onet data is passed back.
     * 
     * @return boolean value determining if the reset field was found and ON.
     */
    private boolean hasSelectedReset() {
        if (getView() == null) {
            return false;
        }

        if (getView().findViewById(ViewIds.selectionList) == null) {
            return false;
        }

        // cycle through all data values
        ListView listView = (ListView)getView().findViewById(ViewIds.selectionList);

        if (listView.getAdapter() == null || !(listView.getAdapter() instanceof DetailAdapter)) {
            return false;
        }

        for (int x = 0; x < listView.getAdapter().getCount(); x++) {
            // skip null entries
            if (listView.getAdapter().getItem(x) == null || !(listView.getAdapter().getItem(x) instanceof DetailDataHeader)) {
                continue;
            }

            // cast object
            DetailDataHeader dataHeader = (DetailDataHeader)listView.getAdapter().getItem(x);

            // Only a header that allows reset and is currently selected counts as a selected
            // reset.
            if (dataHeader.isResetEnabled() && dataHeader.isSelectedData()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Method that determines what to do with selected values on the list and then handle
     * closing windows.
     *
     * @param requestType Selection type we are handling.
     */
    private void submitAndClose(int requestType) {
        // determine what to do based on the selection type
        switch (requestType) {
        case 17: // O*NET
            // process data and return the list to the parent
            submitOnetSelection();

            break;
        default:
            break;
        }

        // close this window
        closeFragment();
    }
    
    /**
     * A collection method in the event data selections need to be reset prior to returning to a search
     * menu.
     */
    private void resetSelections() {
        if (getView() == null) {
            return;
        }

        if (getView().findViewById(ViewIds.selectionList) == null) {
            return;
        }

        // cycle through all list entries
        ListView listView = (ListView)getView().findViewById(ViewIds.selectionList);

        if (listView.getAdapter() == null || listView.getAdapter().getCount() <= 0 || !(listView.getAdapter() instanceof DetailAdapter)) {
            return;
        }

        for (int x = 0; x < listView.getAdapter().getCount(); x++) {
            // skip null entries
            if (listView.getAdapter().getItem(x) == null) {
                continue;
            }

            // process reset options if applicable
            if (listView.getAdapter().getItem(x) instanceof DetailDataHeader) {
                DetailDataHeader ddh = (DetailDataHeader)listView.getAdapter().getItem(x);

                // Headers that do not allow reset are left as they are rather than being turned
                // off.
                if (ddh.isResetEnabled()) {
                    ddh.setAsSelected(true);
                }
            }
            // turn off all other entries
            else if (listView.getAdapter().getItem(x) instanceof DetailData) {
                ((DetailData)listView.getAdapter().getItem(x)).setAsSelected(false);
            }
        }

        // update the adapter
        ((DetailAdapter)listView.getAdapter()).notifyDataSetChanged();
    }
    
    /**
     * A collection method that sets the index position on the activity list based on the character of interest.
     * This can be used for references by the side index column of this window.
     * 
     * @param letter String object representing the letter we are looking for.  The first entry that
     *                           matches this value in the KeyValue object is the one selected as the index.
     */
    private void scrollToLetter(String letter) {
        if (letter == null || "".equals(letter.toLowerCase(Locale.US).trim())) {
            return;
        }

        if (getView() == null) {
            return;
        }

        if (getView().findViewById(ViewIds.selectionList) == null) {
            return;
        }

        // get the adapter panel
        ListView listView = (ListView)getView().findViewById(ViewIds.selectionList);

        if (listView == null) {
            return;
        }

        // verify the adapter is populated and is the data type expected
        if (listView.getAdapter() == null || listView.getAdapter().getCount() == 0 || !(listView.getAdapter() instanceof DetailAdapter)) {
            return;
        }

        // no matching position found yet
        int scrollTo = -1;

        // cycle through all entries
        for (int x = 0; x < listView.getCount(); x++) {
            // verify we have an entry
            if (listView.getAdapter().getItem(x) == null) {
                continue;
            }

            // cast the current adapter position
            DetailData record = (DetailData)listView.getAdapter().getItem(x);

            // validate the entry
            if (record.getKey() == null || "".equals(record.getKey().toLowerCase(Locale.US).trim())) {
                continue;
            }

            // cycle to next entry if we have no valid length
            if (record.getKey().toLowerCase(Locale.US).trim().length() == 0) {
                continue;
            }

            // record position if we have a match for the current letter
            if (letter.toLowerCase(Locale.US).equals(record.getKey().toLowerCase(Locale.US).trim().substring(0, 1))) {
                scrollTo = x;
                break;
            }
        }

        // set the entry selected
        if (scrollTo != -1) {
            listView.setSelection(scrollTo);
        }
    }

    /**
     * Populates the list with all values associated with the key/value data supplied to it.
     */
    private void populateList() {
        if (getView() == null) {
            return;
        }

        if (getView().findViewById(ViewIds.selectionList) == null) {
            return;
        }

        // get the list data to populate
        ListView listView = (ListView)getView().findViewById(ViewIds.selectionList);

        if (listView.getAdapter() == null || !(listView.getAdapter() instanceof DetailAdapter)) {
            return;
        }

        // them put all elements in the list
        if (dataBundle != null && dataBundle.getKeyValueData() != null) {
            // sort the array
            Collections.sort(dataBundle.getKeyValueData(), new KeyValueSort(true));

            // build a temporary collection for our list
            ArrayList<DetailData> list = new ArrayList<DetailData>();

            // for SOC filtering, we always insert a reset field
            if (selectionType == 16) {
                // determine if no values exist which impacts how we should turn on our reset option
                boolean resetSelected = true;

                // The reset header starts on only when no SOC in the bundle is already selected.
                // For example, 3 SOCs with none marked gives reset on, and one marked gives reset
                // off.
                if (dataBundle.getKeyValueData().size() > 0) {
                    // only mark reset ON if no SOC is selected
                    for (DetailData socData : dataBundle.getKeyValueData()) {
                        if (socData == null) {
                            continue;
                        }

                        if (socData.isSelectedData()) {
                            resetSelected = false;
                            break;
                        }
                    }
                }

                // header for our drop-down menu
                list.add(new DetailDataHeader(AppUtils.getString2(getActivity(), StringIds.resetAll), true, resetSelected));
            }

            // put onet header in, which is reset, but does nothing different
            if (selectionType == 17) {
                // header for our drop-down menu
                list.add(new DetailDataHeader(AppUtils.getString2(getActivity(), StringIds.resetAll), true, false));

                // ONET must have numeric data, so we filter on that here
                for (DetailData data : dataBundle.getKeyValueData()) {
                    // do not consider invalid data
                    if (data == null || !data.isValid()) {
                        continue;
                    }

                    // validate the data is numeric
                    if (!app.html.DigitUtils.isNumeric(data.getData().trim())) {
                        continue;
                    }

                    list.add(data);
                }
            }
            else {
                list.addAll(dataBundle.getKeyValueData());
            }

            // update the lists
            ((DetailAdapter)listView.getAdapter()).updateData(true, true, list);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // populate the list with values on start
        populateList();
    }

    public void onConfirm() {
        submitAndClose(selectionType);
    }

    protected void closeFragment() {
        // The navigation callback runs after handleBack.
        handleBack();

        // close the window
        if (callback != null) {
            callback.isNavigationAllowed(logTag);
        }
    }

    /*
     * PUBLICS
     */

    /**
     * In SOC menus, marks the SOCs known to the search as selected.  In MOC branch name menus, or when
     * no SOCs are known, the selections are reset instead.
     */
    public void refreshSocSelection() {
        // only process in MOC branch name and SOC menus
        if (selectionType != 14 && selectionType != 16) {
            return;
        }

        // reset data in MOC branch name menus, or when no SOCs are known, because nothing should be selected
        if (selectionType == 14 || SearchState.getInstance().getSearchData() == null || SearchState.getInstance().getSearchData().getSocSelection() == null ||
            SearchState.getInstance().getSearchData().getSocSelection().getSelectedSocs() == null || SearchState.getInstance().getSearchData().getSocSelection().getSelectedSocs().size() == 0) {
            resetSelections();
            return;
        }

        if (getView() == null) {
            return;
        }

        if (getView().findViewById(ViewIds.selectionList) == null) {
            return;
        }

        // cycle through all visible elements and assure the SOC value is marked as selected
        ListView listView = (ListView)getView().findViewById(ViewIds.selectionList);

        if (listView.getAdapter() == null || listView.getAdapter().getCount() == 0 || !(listView.getAdapter() instanceof DetailAdapter)) {
            return;
        }

        // cycle through all records and turn on all known SOCs for this user
        for (int x = 0; x < listView.getAdapter().getCount(); x++) {
            // skip null entries
            if (listView.getAdapter().getItem(x) == null || !(listView.getAdapter().getItem(x) instanceof DetailData)) {
                continue;
            }

            // cast object
            DetailData socData = (DetailData)listView.getAdapter().getItem(x);

            // mark a row specifically
            if (socData.isValid() && isKnownSoc(socData.getData())) {
                socData.setAsSelected(true);
            }
            // mark all other options as unselected
            else {
                socData.setAsSelected(false);
            }
        }

        // update the adapter
        ((DetailAdapter)listView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host context must implement JobBrowserCallbacks; otherwise this cast throws
        // ClassCastException on attach.
        callback = (JobBrowserCallbacks)context;
    }
    
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        // handle screen closing
        if (view.getId() == ViewIds.doneButton || view.getId() == ViewIds.backButton || view.getId() == ViewIds.closeButton || view.getId() == ViewIds.accessibleButton) {
            // submit the selections and close the window
            onConfirm();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // collect the arguments we are loading for this event
        if (getArguments() != null && getArguments().getSerializable("DetailDataBundle") != null && getArguments().getSerializable("DetailDataBundle") instanceof DetailDataBundle) {
            dataBundle = (DetailDataBundle)getArguments().getSerializable("DetailDataBundle");
        }

        // set the selection type for this menu
        selectionType = (dataBundle != null ? dataBundle.getType() : 0);

        AppLogger.getInstance().info("DSFG", "onCreate --- asset:" + (dataBundle != null ? dataBundle.toString() : "") + ", type:" + selectionType);

        // derive smart search geolocation data flag
        smartSearchGeolocation = (getArguments() != null && getArguments().getBoolean("smart_search_geolocation", false));

        // build view elements
        RelativeLayout topBar = ViewFactory2.createRowLayout(getActivity(),
                                                            ViewIds.topBar,
                                                            ViewUtils.getColorSafe(getActivity(), ColorRes.background),
                                                            ViewFactory2.getViewHeight(getActivity(), ViewIds.topBarHeight),
                                                            ViewGroup.LayoutParams.MATCH_PARENT);

        // style hint text for the filter
        int fontSize = AppSettings.getInstance().getFontSize();
        String hintText = buildHintText(selectionType, false, true);

        // strip ":" if included in this message
        if (hintText.contains(":")) {
            hintText = hintText.replace(":", "");
        }

        View tTxtTop = ViewFactory2.createCenteredTextView(getActivity(),
                                           0,
                                           ViewUtils.getAccentColor(getActivity()),
                                           hintText,
                                           ViewUtils.getColorSafe(getActivity(), ColorRes.background));

        topBar.addView(tTxtTop);

        // add done button
        View tBtnTop = ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.done), this);
        topBar.addView(tBtnTop);

        // add the filter view to the screen
        RelativeLayout filterPanel = new RelativeLayout(getActivity());
        filterPanel.setId(ViewIds.filterPanel);
        filterPanel.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));

        // pad the filter panel only when there is data to filter
        if (dataBundle != null && dataBundle.getKeyValueData() != null && dataBundle.getKeyValueData().size() > 0) {
            filterPanel.setPadding(ViewUtils.scaleDimension(8, fontSize),
                                   ViewUtils.scaleDimension(2, fontSize),
                                   ViewUtils.scaleDimension(8, fontSize),
                                   ViewUtils.scaleDimension(2, fontSize));
        }

        RelativeLayout.LayoutParams filterPanelParams = new RelativeLayout.LayoutParams(
                                                                                  ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                  ViewGroup.LayoutParams.WRAP_CONTENT);
        filterPanelParams.addRule(RelativeLayout.BELOW, ViewIds.topBarSeparator);
        filterPanel.setLayoutParams(filterPanelParams);

        // add a filter edit selection box and a list that matches what state we are in
        if (dataBundle != null && dataBundle.getKeyValueData() != null && dataBundle.getKeyValueData().size() > 0) {
            // do not show drop-down for MOC branch names data
            if (selectionType == 14) {
                // do nothing in this case
            }
            else {
                EditText filterEdit = new EditText(getActivity());
                filterEdit.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));
                filterEdit.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.text));
                filterEdit.setHintTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.hint));
                filterEdit.setId(ViewIds.filterEdit);
                filterEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                filterEdit.setLines(1);
                filterEdit.setMaxLines(1);
                filterEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                filterEdit.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                filterEdit.setHint(buildHintText(selectionType, true, false));

                RelativeLayout.LayoutParams filterTextParams = new RelativeLayout.LayoutParams(
                                                                                         ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                         ViewGroup.LayoutParams.WRAP_CONTENT);

                filterEdit.setLayoutParams(filterTextParams);

                filterEdit.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable s) {
                        // A missing editable is ignored; empty text restores every option.
                        if (s == null) {
                            return;
                        }

                        // match the filter against the current list
                        filterList(s.toString());
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });

                // bind the edit view to the filter panel
                filterPanel.addView(filterEdit);
            }
        }

        // side index panel
        RelativeLayout sideContainer = null;

        // build index only if we have no selectable items
        boolean hasSelectableItems = true;

        // SOC menus (type 16) always count as having selectable items, so they never get the side
        // letter index; other types take the flag from the bundle.
        if (dataBundle != null && dataBundle.getKeyValueData() != null && dataBundle.getType() != 16) {
            // for all filterable items, we offer either outline menu or side index scroll
            hasSelectableItems = dataBundle.getSelectionState();
        }

        // do not show this menu if selectable items exist
        if (!hasSelectableItems) {
            // load the list of options to the side scroll panel
            ArrayList<String> sideOptions = new ArrayList<String>();
            String[] options = AppUtils.getStringArray2(getActivity(), AppConstants.indexLetters);

            if (options.length > 0) {
                // remove empty entries
                for (String option : options) {
                    if (option != null && !"".equals(option.trim())) {
                        sideOptions.add(option);
                    }
                }
            }

            // place the options once they are collected
            RelativeLayout.LayoutParams sidePanelParams = new RelativeLayout.LayoutParams(
                                                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                                RelativeLayout.LayoutParams.MATCH_PARENT);
            sidePanelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

            // load options to the side menu index
            ListView sideIndex = new ListView(getActivity());
            sideIndex.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));

            // add the on-tap listener for the side menu Index
            sideIndex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                    // make sure we have entries
                    if (adapter == null || adapter.getAdapter() == null || !(adapter.getAdapter() instanceof StringListAdapter)) {
                        return;
                    }

                    if (adapter.getAdapter().getItem(position) == null || !(adapter.getAdapter().getItem(position) instanceof String)) {
                        return;
                    }

                    // scroll to the position in the list based on the first letter
                    scrollToLetter((String)adapter.getAdapter().getItem(position));
                }
            });

            // Without an activity the side index gets no adapter and its taps do nothing.
            if (getActivity() != null) {
                sideIndex.setAdapter(new StringListAdapter(getActivity(), sideOptions));
            }

            sideIndex.setLayoutParams(sidePanelParams);

            // define the container panel for our side list
            sideContainer = new RelativeLayout(getActivity());
            sideContainer.setId(ViewIds.sideIndexPanel);

            RelativeLayout.LayoutParams sideContainerParams = new RelativeLayout.LayoutParams(
                                                                                        ViewUtils.scaleDimension(35,
                                                                                                                fontSize),
                                                                                                                ViewGroup.LayoutParams.MATCH_PARENT);

            sideContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            sideContainerParams.addRule(RelativeLayout.BELOW, ViewIds.filterSeparator);

            sideContainer.setLayoutParams(sideContainerParams);
            sideContainer.addView(sideIndex);
        }

        // build the view panel
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        listParams.addRule(RelativeLayout.BELOW, ViewIds.filterSeparator);

        // The LEFT_OF rule must only be added when the side panel exists, because otherwise it
        // would point at a view id that is not in the container.
        if (!hasSelectableItems) {
            listParams.addRule(RelativeLayout.LEFT_OF, ViewIds.sideIndexPanel);
        }

        // build a list object
        ListView list = new ListView(getActivity());
        list.setId(ViewIds.selectionList);
        list.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));
        list.setLayoutParams(listParams);

        LayoutTransition lt = new LayoutTransition();

        list.setLayoutTransition(lt);

        // build the adapter for this list
        DetailAdapter adapter = new DetailAdapter(getActivity(), new ArrayList<DetailData>(), selectionType, createMarkListener());

        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppLogger.getInstance().info("DSFG", "onItemClick view:" + (view != null ? view.toString() : "") + ", position:" + position + ",id" + id);
            }
        });

        // build screen
        RelativeLayout container = ViewFactory2.createClickableLayout(getActivity(), -2040363, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // do nothing here
            }
        });

        // attach screen elements
        container.addView(topBar);
        container.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.topBarSeparator, ViewIds.topBar));
        container.addView(filterPanel);
        container.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.filterSeparator, ViewIds.filterPanel));

        if (sideContainer != null) {
            container.addView(sideContainer);
        }

        container.addView(list);

        // add core animation to the screen
        int[] lineData = { 750, 250, ViewUtils.getColorSafe(getActivity(), ColorRes.animationLine) };
        container.setAnimation(ViewUtils.createSlideFromRightAnimation(getActivity(), null, lineData));

        return container;
    }
}
