/*
 * Shows a full-screen picker of resume field values and runs a three-level drill-down (levels 21,
 * 22 and 23) whose lists are kept in the shared SessionManager resume info. onCreateView builds
 * the header, search, divider and list rows and fills the adapter from preset items (type 5),
 * top-level items (21) or HtmlResumeFormatter options. Picking an item at level 21 or 22 asks the
 * listener to load the child list; onDetailsLoaded stores that list, advances fieldType and swaps
 * the list into the adapter. Close, back and the back key all go through refreshState, which
 * either steps one level up or closes, while a final pick goes to listener.showItem.
 */
package com.dranetro.common.nameentry;

import android.animation.LayoutTransition;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.loader.SessionManager;
import com.dranetro.common.loader.UiHelper;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.UserSession;
import com.dranetro.common.services.core.detail.DetailData;
import com.dranetro.common.services.core.detail.DetailRequestData;
import com.dranetro.common.services.resume.model.ResumeDetailLists;
import com.dranetro.common.adapter.DetailDataAdapter;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.ui.graphics.ViewUtils;
import app.resume.format.HtmlResumeFormatter;
import app.html.DigitUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Fragment that displays selectable lists of resume fields.
 *
 */

public class ResumeFormFieldsFragment extends DetailFormFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    //----------------------------
    // Data
    //----------------------------
    private int fieldType = -3;

    /**
     * Steps the list one level up; refreshState calls it only when fieldType is 22 or 23.
     */
    private void refreshList() {
        if (getView() == null || getView().findViewById(ViewIds.fieldList) == null) return;

        // get current list
        ArrayList<DetailData> newData = new ArrayList<>();
        // Shows the parent list of the current level: at 23 the second-level items, at 22 the
        // top-level items. Null entries are dropped, and missing or empty session lists leave
        // newData empty.
        switch (fieldType) {
            case 23:
                if (SessionManager.getInstance().getResumeInfo() !=null
                        && SessionManager.getInstance().getResumeInfo().getSecondLevelItems()!=null
                        && SessionManager.getInstance().getResumeInfo().getSecondLevelItems().size() > 0) {
                    for (DetailData d : SessionManager.getInstance().getResumeInfo().getSecondLevelItems()) {
                        if (d != null) {
                            newData.add(d);
                        }
                    } //for loop
                }
                break;
            case 22:
                if (SessionManager.getInstance().getResumeInfo() !=null
                        && SessionManager.getInstance().getResumeInfo().getTopLevelItems()!=null
                        && SessionManager.getInstance().getResumeInfo().getTopLevelItems().size() > 0) {
                    for (DetailData d : SessionManager.getInstance().getResumeInfo().getTopLevelItems()) {
                        if (d != null) {
                            newData.add(d);
                        }
                    } //for loop
                }
                break;
            default:
                break;
        }

        ListView lv = getView().findViewById(ViewIds.fieldList);
        if (lv.getAdapter() != null && lv.getAdapter() instanceof DetailDataAdapter) {
            DetailDataAdapter listAdapter = ((DetailDataAdapter) lv.getAdapter());
            // The adapter is emptied before refilling, so an empty newData leaves an empty list on
            // screen.
            listAdapter.clear();
            listAdapter.replaceAll(newData);
        }

        // update field type: step back one list level
        if (fieldType == 22) {
            // Mirrors the advance in onDetailsLoaded. For example, at 23 the second-level list is
            // shown and fieldType becomes 22; the next back shows the top-level list and sets 21;
            // the back after that reaches refreshState with 21 and closes.
            fieldType = 21;
        } else if (fieldType == 23) {
            fieldType = 22;
        }
    }

    /**
     * Keeps a single selection by trimmed key within the list of retFieldType: 22 works on the
     * second-level items, 21 on the top-level items, and any other value changes nothing. Null or
     * invalid entries are skipped and keep their flag.
     */
    private void markSelected(DetailData selectedItm, int retFieldType) {
        if ( selectedItm == null ||!selectedItm.isValid()) return ;

        switch (retFieldType)
        {
            case 22:
                if(SessionManager.getInstance().getResumeInfo() !=null && SessionManager.getInstance().getResumeInfo().getSecondLevelItems()!=null){

                // Every valid entry is rewritten, so an earlier pick at this level loses its mark
                // when another key is chosen.
                for (DetailData d: SessionManager.getInstance().getResumeInfo().getSecondLevelItems()){ // if found marked selected else remove selection
                        if (d != null && d.isValid()){
                            if (d.getKey().trim().equals(selectedItm.getKey().trim())) {
                                d.setAsSelected(true);
                            } else { // reset selection
                                d.setAsSelected(false);
                            }}
                        } //for loop

                }
                break;
            case 21:
                if(SessionManager.getInstance().getResumeInfo() !=null
                        && SessionManager.getInstance().getResumeInfo().getTopLevelItems()!=null){

                        for (DetailData d: SessionManager.getInstance().getResumeInfo().getTopLevelItems()){ // if found marked selected else remove selection
                            if (d != null && d.isValid()){
                            if (d.getKey().trim().equals(selectedItm.getKey().trim())) {
                                d.setAsSelected(true);
                            } else { // reset selection
                                d.setAsSelected(false);
                            }}
                        } //for loop

                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
         // The base handling runs first; refreshState then either shows the parent list or closes.
         super.onBackPressed();
         refreshState();
    }

    private void onSearchTextChanged(String s){
        // The same range, 21 to 23, is the only one for which onCreateView adds the search field,
        // so other types never get here from the UI.
        switch (fieldType) {// available only for the nested lists
            case 21:
            case 22:
            case 23:
                filterList(s);
                break;
            default:break;
        }
    }

    /**
     * Rebuilds the adapter from the full session list of the current level rather than from what
     * is shown. It returns without touching the adapter when the level's list is missing or empty,
     * or when the adapter is not a DetailDataAdapter.
     */
    private void filterList(String filter){
        if (getView()==null || getView().findViewById(ViewIds.fieldList) == null)return ;

        ListView lv = getView().findViewById(ViewIds.fieldList);

        // get current list
        ArrayList<DetailData> searchResults = new ArrayList<>();
        switch (fieldType)
        {
            case 22:
                if(SessionManager.getInstance().getResumeInfo() ==null
                        || SessionManager.getInstance().getResumeInfo().getSecondLevelItems()==null
                        || SessionManager.getInstance().getResumeInfo().getSecondLevelItems().size() <= 0
                        || lv.getAdapter() == null || !(lv.getAdapter() instanceof DetailDataAdapter))return ;

                // Parse Filter, if available
                if (filter != null && !"".equals(filter.trim())) {
                    for (DetailData d : SessionManager.getInstance().getResumeInfo().getSecondLevelItems()) {
                        if (d  != null && d.isValid()) {
                            // Matching is case-insensitive containment on key or data. For
                            // example, the filter " Eng " becomes "eng" and keeps an item whose
                            // data is "Software Engineering".
                            if (d.getKey().toLowerCase(Locale.US).trim().contains(filter.toLowerCase(Locale.US).trim())
                                    || d.getData().toLowerCase(Locale.US).trim().contains(filter.toLowerCase(Locale.US).trim())) {
                                searchResults.add(d);
                            }
                        }
                    } //for loop
                } else {
                    // A blank or null filter restores the whole list of the level.
                    searchResults.addAll(SessionManager.getInstance().getResumeInfo().getSecondLevelItems());
                }

                break;
            case 23:
                if(SessionManager.getInstance().getResumeInfo() ==null
                        || SessionManager.getInstance().getResumeInfo().getThirdLevelItems()==null
                        || SessionManager.getInstance().getResumeInfo().getThirdLevelItems().size() <= 0
                        || lv.getAdapter() == null || !(lv.getAdapter() instanceof DetailDataAdapter))return ;

                // Parse Filter, if available
                if (filter != null && !"".equals(filter.trim())) {

                    for (DetailData d : SessionManager.getInstance().getResumeInfo().getThirdLevelItems()) {
                         if (d  != null && d.isValid()) {
                        if (d.getKey().toLowerCase(Locale.US).trim().contains(filter.toLowerCase(Locale.US).trim())
                                || d.getData().toLowerCase(Locale.US).trim().contains(filter.toLowerCase(Locale.US).trim())) {
                            searchResults.add(d);
                        }
                    } }//for loop
                } else {
                    searchResults.addAll(SessionManager.getInstance().getResumeInfo().getThirdLevelItems());
                }

                break;
            case 21:
                if(SessionManager.getInstance().getResumeInfo()==null
                        || SessionManager.getInstance().getResumeInfo().getTopLevelItems()==null
                        || SessionManager.getInstance().getResumeInfo().getTopLevelItems().size() <= 0
                        || lv.getAdapter() == null || !(lv.getAdapter() instanceof DetailDataAdapter))return ;


                // Parse Filter, if available
                if (filter != null && !"".equals(filter.trim())) {

                    for (DetailData d : SessionManager.getInstance().getResumeInfo().getTopLevelItems()) {
                        if (d!=null && d.isValid()) {
                            if (d.getKey().toLowerCase(Locale.US).contains(filter.toLowerCase(Locale.US).trim())
                                    || d.getData().toLowerCase(Locale.US).trim().contains(filter.toLowerCase(Locale.US).trim())) {
                                searchResults.add(d);
                            }
                        }
                    } //for loop
                } else {
                    searchResults.addAll(SessionManager.getInstance().getResumeInfo().getTopLevelItems());
                }

                break;
            // Any other level returns before the adapter is touched.
            default:return ;
        }

        ((DetailDataAdapter) lv.getAdapter()).replaceAll(searchResults);
    }

    @Override
    public void onClick(View view) {
        // A null view is ignored.
        if (view == null )return;

         // The close, back, dismiss-area and accessible close controls all act like the back key.
         if (view.getId() == ViewIds.closeButton || view.getId() == ViewIds.backButton || view.getId() == ViewIds.dismissArea || view.getId() == ViewIds.accessibleButton) {// X
             addTrace("|backFromResumeFieldSelection");
             refreshState();
        }
    }

    /**
     * Decides by the current level whether a tap drills down, reports a value, clears the field or
     * closes.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getView() ==null // get listview
                || getView().findViewById(ViewIds.fieldList) == null)return;

        addTrace("|onItemClick");

        // get list
        ListView lv = getView().findViewById(ViewIds.fieldList);

        // Guards against an empty or foreign adapter and an out-of-range or non-DetailData item
        // before the cast below.
        if (lv.getAdapter() == null || lv.getAdapter().getCount() <= 0
                || !(lv.getAdapter() instanceof DetailDataAdapter)
                || position < 0 || lv.getAdapter().getItem(position)==null ||
                 !(lv.getAdapter().getItem(position) instanceof DetailData)) return;

        DetailData selectedItm = (DetailData) lv.getAdapter().getItem(position);
        if (selectedItm==null )return;

        // is close
        if ( (selectedItm.getKey()!=null && selectedItm.getKey().toLowerCase(Locale.US).contains("cancel"))
                || (selectedItm.getData()!=null && selectedItm.getData().toLowerCase(Locale.US).contains("cancel")))
        {
            closeFragment();
            return ;
        }

        // is none, i.e., clear data
        if (selectedItm.getKey()!=null && selectedItm.getKey().toLowerCase(Locale.US).contains("no selection"))
        {
            if(listener!=null)listener.showItem( fieldType, "ResumeFormFieldsFG", new DetailData("", ""));
            return;
        }

        // normal item select event
        switch (fieldType)
        {
            case 21: // load the child list of the selected item
                markSelected(selectedItm, fieldType);
                // The item is marked in the top-level list; a key of "0" is only marked and loads
                // no child list.
                if (selectedItm.getKey() != null && !"0".equals(selectedItm.getKey().trim())
                        && listener != null) listener.onNavigationItemSelected(selectedItm.getKey(), 22);
                break;
            case 22: // load the child list of the selected item
                // Same as level 21, but it marks within the second-level list and requests level
                // 23.
                markSelected(selectedItm, fieldType);
                if (selectedItm.getKey() != null && !"0".equals(selectedItm.getKey().trim())
                        && listener != null) listener.onNavigationItemSelected(selectedItm.getKey(), 23);
                break;
            case 23: // deepest level, return the item for the top level field
                // The deepest pick is reported under type 21, so the top-level field receives it,
                // and then the picker closes.
                if(listener!=null)listener.showItem(21, "ResumeFormFieldsFG", selectedItm);
                closeFragment();
                break;
            default:// update all others
                // Flat lists such as presets and formatter options report under their own type and
                // close on the first pick.
                if(listener!=null)listener.showItem(fieldType, "ResumeFormFieldsFG", selectedItm);
                closeFragment();
                break;
        }
    }

    /**
     * Receives a loaded child list. The listener's onCancelled is called before anything else,
     * even when the response is empty.
     */
    public void onDetailsLoaded(DetailRequestData response) {
        if (listener != null)listener.onCancelled();
        // Makes sure later getResumeInfo calls see an object before any list is stored in it.
        if (SessionManager.getInstance().getResumeInfo() == null){ // if no details are stored, create them
            SessionManager.getInstance().setResumeInfo(new ResumeDetailLists());
        }

            // Check For Data Availability
            if (response == null || response.getKeyValueData() == null) return;

         // The request's debug data, when numeric, gives the level the response fills, and a
         // String tag is taken as the master key of the parent item.
         if (response.getRequest() != null && DigitUtils.isNumeric(response.getRequest().getDebugData())) // tag as FieldType
        {
            int ft = Integer.valueOf ( response.getRequest().getDebugData() ) ;

            if (response.getRequest() != null && response.getRequest().getTag() != null // masterKey as Tag
                    && response.getRequest().getTag() instanceof String) {
                String ResponseMasterKey = (String) response.getRequest().getTag();

                // Embed master key to list
                if (response.getKeyValueData().size() > 0){
                    for (DetailData itm: response.getKeyValueData()){
                        if (itm != null){
                            // Each child is stamped with the trimmed master key so it stays linked
                            // to the parent item that loaded it.
                            itm.setMasterKey(ResponseMasterKey.trim());
                        }
                    }
                }
            }// end tag as master key

             // Only 22 and 23 are stored; any other ft still goes on screen below but is not saved
             // in the session.
             if (ft == 22 )
             {
                 SessionManager.getInstance().getResumeInfo().setSecondLevelItems(response.getKeyValueData());

             } else if (ft == 23 )
             {
                 SessionManager.getInstance().getResumeInfo().setThirdLevelItems(response.getKeyValueData());
             }

        }// end request data check

        // advance to the next list level
        if (fieldType == 21){
            // The level advances whether or not ft matched or was numeric, so filterList and
            // refreshList then read the next level's session list. For example, at 21 a response
            // fills the second level and fieldType becomes 22.
            fieldType = 22;
        } else if (fieldType == 22)
        {
            fieldType = 23;
        }

        // Append data to loaded list
        if (getView() ==null || getView().findViewById(ViewIds.fieldList) == null)return;

        // The adapter gets the response list as it stands, without the cancel entry that
        // onCreateView appends.
        ListView lv = getView().findViewById(ViewIds.fieldList);
        if (lv.getAdapter() != null && lv.getAdapter() instanceof DetailDataAdapter) {
            ((DetailDataAdapter)lv.getAdapter()).replaceAll(response.getKeyValueData());
        }

    }

    protected void closeFragment(){
        // Runs handleBack, then calls isNavigationAllowed on the listener with this fragment's
        // tag.
        handleBack();
        if (listener!= null)listener.isNavigationAllowed("ResumeFormFieldsFG");
    }
    protected void refreshState(){// depending on current state, this will either close this layout or refresh a list
        AppLogger.getInstance().log("REFPFG", "onff --- ST");
        // Only the nested levels 22 and 23 have a parent list to return to; every other type
        // closes.
        if (fieldType == 22 || fieldType == 23) {// refresh list
             refreshList();
        } else {// close this layout
             closeFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // temp. vars
         int headerHeight = 0;
        int primaryColor = 0;
        int dp1;
        String cd= "",ck= "", t;
        RelativeLayout mainView, sr; // search row
        TextView heading;
        EditText etSearch;
        RelativeLayout.LayoutParams params;

        // init vars
        headerHeight = getArguments()!=null? getArguments().getInt("header_height",0):0;
        primaryColor = ViewUtils.getAccentColor(getActivity());
        dp1 = ViewUtils.scaleDimension(1,AppSettings.getInstance().getDisplayScale() );
        // Without arguments fieldType stays -3; with arguments but no "field_type" it becomes 0.
        fieldType = getArguments()!=null? getArguments().getInt("field_type",0):-3;

        // Init vars
        cd = getArguments()!=null? getArguments().getString("field_data",""):"";
        ck = getArguments()!=null? getArguments().getString("field_key",""):"";

        AppLogger.getInstance().log("RFFFG","hh:"+headerHeight+", pc"+ primaryColor+",cfg:"+fieldType+", cd:"+(cd!=null?cd:"")+", ck:"+(ck!=null?ck:""));

        // Create Main Layout
        mainView = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.background), this, "ResumeFormFieldsFG");

        // Add Header
        t = UiHelper.getLabel(getActivity(),fieldType);
        heading = ViewFactory2.createCenteredTextView(getActivity(),0,primaryColor , t , ViewUtils.getColorSafe(getActivity(), ColorRes.background));
        heading.setEms(10);

        // add row
        RelativeLayout rLayout = ViewFactory2.createRowLayout(getActivity(),ViewIds.headerRow,ViewUtils.getColorSafe(getActivity(),ColorRes.background),headerHeight,0);
        // The header row holds the centered title and an accessible close button, which is routed
        // to onClick.
        rLayout.addView(heading);
        rLayout.addView( ViewFactory2.createAccessibleButton(getActivity(),AppUtils.getString2(getActivity(),StringIds.close),this) );

        // Add search bar
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The search row sits below the divider row, which in turn sits below the header. The list
        // sits below the search row, so the rows stack header, divider, search, list.
        params.addRule(RelativeLayout.BELOW,ViewIds.dividerRow);
        sr = new RelativeLayout(getActivity());
        sr.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.contrast));
        sr.setId(ViewIds.searchRow);
        sr.setLayoutParams(params);

        // Setup search bar
        if (fieldType > 20 && fieldType < 24) { // is applicable for searchable lists
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The one-unit margins let the contrast background of the search row show as a thin
            // border around the field.
            params.topMargin = dp1;
            params.bottomMargin = dp1;
            params.rightMargin = dp1;
            params.leftMargin = dp1;
            etSearch = new EditText(getActivity());
            etSearch.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));
            etSearch.setHint(AppUtils.getString2(getActivity(), StringIds.searchHint));
            etSearch.setLayoutParams(params);
            etSearch.setTextColor(ViewUtils.getColorSafe(getActivity(),ColorRes.contrast));
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 14sp.
            etSearch.setTextSize(2,14f);

            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Filters on every edit, using the text after the change.
                    onSearchTextChanged(s != null ? s.toString() : "");
                }
            });


            sr.addView(etSearch);
        }

        // divider row
        RelativeLayout cl = ViewFactory2.createRowLayoutWithParams(getActivity(),ViewIds.dividerRow,ViewIds.headerRow, ViewUtils.getColorSafe(getActivity(), ColorRes.contrast),2, ViewGroup.LayoutParams.MATCH_PARENT,null,false);

        // Add ListView
        ListView lv;
        // The list fills the space left below the search row.
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW,ViewIds.searchRow);
        lv = new ListView(getActivity());
        lv.setId(ViewIds.fieldList);
        lv.setLayoutParams(params);
        // Animates rows being added and removed when the adapter contents change.
        lv.setLayoutTransition(new LayoutTransition());

        // get complete list
        ArrayList<DetailData> complete = new ArrayList<>();
        // Add Valid Entries
        switch (fieldType) {
            // Type 5 lists the preset items and type 21 the top-level items; both are copied so
            // the cancel entry added below does not change the session lists.
            case 5:
                if(SessionManager.getInstance().getResumeInfo() !=null && SessionManager.getInstance().getResumeInfo().getPresetItems()!=null)
                complete.addAll(SessionManager.getInstance().getResumeInfo().getPresetItems());
                break;
            case 21:
                if(SessionManager.getInstance().getResumeInfo() !=null && SessionManager.getInstance().getResumeInfo().getTopLevelItems()!=null)
                complete.addAll(SessionManager.getInstance().getResumeInfo().getTopLevelItems());
                break;
            default:
                // Other types pair option labels with option values by index. For example, three
                // names and two keys give two entries. A null name or a name past the end of the
                // keys is skipped, a null key becomes "", and each entry is tagged with the field
                // type.
                HtmlResumeFormatter resumeFormatter = new HtmlResumeFormatter(null);
                // add others
                String [] fieldNames = resumeFormatter.getOptions(fieldType, UserSession.getLanguage());
                String [] fieldKeys  = resumeFormatter.getOptionValues(fieldType);
                if (fieldNames !=null && fieldNames.length > 0) {
                    for (int i =0; i< fieldNames.length;i++){
                        if (fieldNames[i] != null && i < fieldKeys.length) {
                            complete.add(new DetailData((fieldKeys[i]!=null? fieldKeys[i]:""),fieldNames[i], String.valueOf(fieldType)));// update tag
                        }
                    } }
                break;
        }
        // update selections
        if (complete.size()>0){
            // mark selected values of the top level list
            if (fieldType == 21){
                // At level 21 the current value is matched by area rather than by exact key. A
                // numeric ck that passes isValidCipCode marks every top-level item whose key
                // starts with the same first two characters.
                AppLogger.getInstance().log("RFFFG","onCr ---- "+ fieldType+", cd:"+(cd!=null?cd:"")+", ck:"+(ck!=null?ck: ""));
                if (DigitUtils.isNumeric(ck) && SessionManager.getInstance().getResumeInfo().isValidCipCode(ck)){
                    AppLogger.getInstance().log("RFFFG","onCr ---- is CIP");
                    // For example, ck "520201" gives "52", so an item with key "52" is marked and
                    // every other valid item is cleared.
                    String selectedCrArea = ck.trim().substring(0,2);
                    for (DetailData ch: complete){
                        if (ch != null && ch.isValid()){
                            if (ch.getKey().trim().length()  >= 2 && ch.getKey().substring(0,2).equals(selectedCrArea)){
                                ch.setAsSelected(true);
                            } else {
                                ch.setAsSelected(false);
                            }
                        }
                    }//for loop
                }
            } else if (cd != null && !"".equals(cd.trim())) { // update selection, if applicable
                // Other types mark the entry whose trimmed data equals the current field data and
                // clear the rest. A blank "field_data" leaves all flags as they were.
                for (DetailData ch: complete){
                    if (ch != null && ch.isValid()){
                        if (ch.getData().trim().equals(cd.trim())){// mark selection
                            ch.setAsSelected(true);
                        } else {
                            ch.setAsSelected(false);
                        }
                    }
                }
            }
        }

        // The cancel entry goes last, after the selections are set; onItemClick recognises it by
        // the word "cancel".
        complete.add(new DetailData(AppUtils.getString2(getActivity(),StringIds.cancel),AppUtils.getString2(getActivity(),StringIds.cancel)));
        lv.setAdapter(new DetailDataAdapter(getActivity(),complete));
        // Taps on rows go to onItemClick.
        lv.setOnItemClickListener(this);

        // add rows
        mainView.addView(rLayout);
        mainView.addView(sr);
        mainView.addView(cl);
        mainView.addView(lv);

        // The returned layout holds, in order, the header, search, divider and list rows.
        return  mainView;
    }
}
