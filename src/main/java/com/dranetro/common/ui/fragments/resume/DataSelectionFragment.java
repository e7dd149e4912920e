/*
 * Shows a selectable list of entries for a selection code, with a search field, an optional letter
 * index on the right, and a header holding a title and a back button. onCreateView reads the code
 * from the arguments and builds the views. onViewCreated works out the preselected value and calls
 * loadData, which gathers a bundle on a worker thread and, back on the UI thread, marks matching
 * entries and installs a new DetailAdapter. Typing filters the last loaded bundle, and tapping an
 * index letter scrolls to the first matching key. Adapter callbacks go through selectOrRemoveData,
 * which either reloads with code 17 or reports the choice to the listener.
 */
package com.dranetro.common.ui.fragments.resume;

import android.animation.LayoutTransition;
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
import android.widget.TextView;

import app.html.DigitUtils;

import com.dranetro.common.AppConstants;
import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.database.FilterDataLoader;
import com.dranetro.common.loader.UiHelper;
import com.dranetro.common.menu2.MenuEntry;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.UserSession;
import com.dranetro.common.services.core.detail.DetailData;
import com.dranetro.common.services.core.detail.DetailDataBundle;
import com.dranetro.common.services.geography.model.LocationData;
import com.dranetro.common.services.occ.model.OnetData;
import com.dranetro.common.services.occ.model.SocData;
import com.dranetro.common.services.storage.model.KeyValueSort;
import com.dranetro.common.menu.StringListAdapter;
import com.dranetro.common.adapter.DetailAdapter;
import com.dranetro.common.input.ResponseCallback;
import com.dranetro.common.nameentry.DetailFormFragment;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

// Selection list with a search field and an alphabetical index
public class DataSelectionFragment extends DetailFormFragment implements View.OnClickListener {

  /**
   * Value passed in the arguments; after each load, bundle entries whose data matches it are
   * marked as selected.
   */
  private DetailData selectedData = null;
  /**
   * Full bundle from the latest load. filterList always filters this bundle rather than the rows
   * currently shown, so narrowing and then widening the search brings entries back. It stays null
   * until a load with a non-null list reaches the UI thread.
   */
  private DetailDataBundle dataBundle = null;
  /**
   * Taken from the arguments in onCreateView, and -1 when there are none. selectOrRemoveData
   * switches it to 17 when a SocData entry is chosen, and each loadData builds its MenuEntry from
   * this field.
   */
  private int dataSelectionCode = -1;

  /**
   * Scrolls the data list to the first row whose key begins with the given letter, ignoring case.
   * Example: key "B" with rows "apple", "Banana", "berry" selects row 1. Rows with blank keys are
   * skipped, and a key longer than one character never equals a one-character prefix, so nothing
   * moves.
   */
  private void scrollToLetter(String key) {
    if ((key == null) || "".equals(key.toLowerCase(Locale.US).trim()) || getView() == null)
      return;

    // Stops until the list holds a non-empty DetailAdapter, since each row is cast to DetailData
    // below.
    if (getView().findViewById(ViewIds.dataList) == null ||
      ((ListView) getView().findViewById(ViewIds.dataList)) == null ||
      ((ListView) getView().findViewById(ViewIds.dataList)).getAdapter() == null ||
      ((ListView) getView().findViewById(ViewIds.dataList)).getAdapter().getCount() == 0 ||
      !(((ListView) getView().findViewById(ViewIds.dataList)).getAdapter() instanceof DetailAdapter))
      return;

    ListView sl = ((ListView) getView().findViewById(ViewIds.dataList));
    int position = -1;
    for (int i = 0; i < sl.getCount(); i++)
      if (sl.getAdapter().getItem(i) != null) {
        DetailData wd = (DetailData) sl.getAdapter().getItem(i);
        if (!("".equals(wd.getKey().trim()) ||
          wd.getKey().trim().length() == 0 || !key.toLowerCase(Locale.US).equals(
          wd.getKey().toLowerCase(Locale.US).trim().substring(0, 1)))) {
          position = i;
          break;
        }
      }
    // With no match the scroll position stays where it was.
    if (position != -1)
      sl.setSelection(position);
  }

  /**
   * Only code 17 changes anything: the search hint takes the prefixed label variant with true, and
   * the title takes the variant with false. loadData calls this after a type-17 bundle arrives,
   * because the views were built with the code that was current in onCreateView.
   */
  private void updateHints(int dataSelectionCode) {
    if (dataSelectionCode == 17) {
      if (getView() != null && getView().findViewById(ViewIds.searchInput) != null)
        ((EditText) getView().findViewById(ViewIds.searchInput)).setHint(UiHelper.getPrefixedLabel(
          getActivity(),
          dataSelectionCode,
          true
        ));

      if (getView() != null && getView().findViewById(ViewIds.titleText) != null) {
        String oc = UiHelper.getPrefixedLabel(
          getActivity(),
          dataSelectionCode,
          false
        );
        ((TextView) getView().findViewById(ViewIds.titleText)).setText(oc);
      }
    }
  }

  /**
   * Rebuilds the list rows from dataBundle, keeping entries whose key contains the trimmed filter,
   * ignoring case. Example: filter " Ban " becomes "ban" and keeps "Banana" and "Urban" but not
   * "Bay". Does nothing before a load has stored a non-empty bundle, or when the list no longer
   * holds a DetailAdapter.
   */
  private void filterList(String filter) {
    if (getView() == null || getView().findViewById(ViewIds.dataList) == null ||
      dataBundle == null || dataBundle.getKeyValueData() == null ||
      dataBundle.getKeyValueData().size() == 0)
      return;

    ListView sl = (ListView) getView().findViewById(ViewIds.dataList);
    if (sl.getAdapter() == null || !(sl.getAdapter() instanceof DetailAdapter))
      return;

    DetailAdapter sa = (DetailAdapter) sl.getAdapter();
    ArrayList<DetailData> tempList = new ArrayList<>();

    // A blank filter restores the full bundle, so clearing the search field shows the whole list
    // again.
    if (filter == null || "".equals(filter.trim())) {
      tempList.addAll(dataBundle.getKeyValueData());
    } else {
      // Entries with a null or blank key never match a non-blank filter.
      for (DetailData kvd : dataBundle.getKeyValueData()) {
        if (kvd.getKey() == null || "".equals(kvd.getKey().trim()))
          continue;

        if (kvd.getKey().toLowerCase(Locale.US).contains(
          filter.toLowerCase(Locale.US).trim()))
          tempList.add(kvd);
      }
    }
    // Results use the same KeyValueSort(true) order as loadData, so filtering does not reorder the
    // list.
    if (tempList.size() > 0)
      Collections.sort(tempList, new KeyValueSort(true));

    // The second argument tells the adapter whether it held rows before this update.
    sa.updateData(true, sa.getCount() > 0, tempList);
  }

  /**
   * Callback handed to every DetailAdapter this fragment creates. onStatusChanged syncs row marks
   * with a chosen entry, and onSuccess only reacts to SocData.
   */
  private ResponseCallback createItemListener() {
    return new ResponseCallback() {
      @Override
      public void onStatusChanged(int status, Object result) {
        // Ignored when there is no result, the view is gone or the list view cannot be found.
        if (result == null || getView() == null ||
            getView().findViewById(ViewIds.dataList) == null)
          return;

        ListView sl = (ListView) getView().findViewById(ViewIds.dataList);
        if (sl.getAdapter() == null || sl.getAdapter().getCount() == 0 ||
          !(sl.getAdapter() instanceof DetailAdapter))
          return;

        // Only these three types are accepted, which is what lets the cast to DetailData below
        // hold.
        if (!(result instanceof OnetData) && !(result instanceof SocData) &&
            !(result instanceof LocationData))
          return;

        DetailData resData = (DetailData) result;
        if (!resData.isValid())
          return;

        // Single selection: rows whose data equals the result's data, trimmed and ignoring case,
        // take the new state and are passed to selectOrRemoveData. Status 1 selects and any other
        // value clears. Every other valid row is cleared. Example: status 1 with data "ab" marks
        // the row " AB " and clears the rest.
        for (int i = 0; i < sl.getAdapter().getCount(); i++)
          if (sl.getAdapter().getItem(i) != null &&
              sl.getAdapter().getItem(i) instanceof DetailData) {
            DetailData item = (DetailData) sl.getAdapter().getItem(i);
            if (!item.isValid())
              continue;

            if (item.getData().toLowerCase(Locale.US).trim().equals(resData.getData().toLowerCase(Locale.US).trim())) {
              item.setAsSelected(status == 1);
              selectOrRemoveData(status == 1, item);
            } else
              item.setAsSelected(false);
          }
        ((DetailAdapter) sl.getAdapter()).notifyDataSetChanged();
      }

      @Override
      public void onSuccess(Object result) {
        // A SocData success behaves like selecting it, so the list reloads with code 17.
        if (result != null && result instanceof SocData)
          selectOrRemoveData(true, result);
      }

      @Override
      public void onMessage(String message) {
      }
    };
  }

  /**
   * Routes a chosen or cleared entry by its type. SocData drills down: the code becomes 17 and its
   * data is loaded as the new key. OnetData is reported to the listener under code 17.
   * LocationData is reported under the current code with "true" or "false" as text. Any other type
   * is only logged.
   */
  private void selectOrRemoveData(boolean isSelected, Object result) {
    if (result == null)
      return;

    addTrace("|selectOrRemoveData");
    AppLogger.getInstance().log(
      "RDSFG",
      "ods --- dt:" + result.toString()
    );

    if (result instanceof SocData) {
      DetailData sd = (SocData) result;
      if (!sd.isValid())
        return;

      dataSelectionCode = 17;
      loadData(17, sd.getData());
    } else if (result instanceof OnetData) {
      DetailData od = (OnetData) result;
      // A deselect sends an empty OnetData instead of the entry, so the listener receives blank
      // values.
      if (listener != null)
        listener.showItem(
          17,
          od.getData(),
          !isSelected ? new OnetData("", "") : result
        );
    } else if (result instanceof LocationData) {
      DetailData sd = (LocationData) result;
      if (!sd.isValid())
        return;

      // For a deselect the listener gets a copy that keeps the key and master key but has an empty
      // second value; null keys become empty strings.
      if (!isSelected) {
        if (listener != null)
          listener.showItem(
            dataSelectionCode,
            String.valueOf(false),
            new LocationData(
              sd.getKey() != null ? sd.getKey() : "",
              "",
              sd.getMasterKey() != null ? sd.getMasterKey() : "",
              dataSelectionCode
            )
          );
      } else {
        if (listener != null)
          listener.showItem(dataSelectionCode, String.valueOf(true), result);
      }
    }
  }

  // loads the entries for the given code in the background and shows them in the list
  public void loadData(int dc, String ssk) {
    AppLogger.getInstance().log(
      "RDSFG",
      "bc --- START c:" + dc + ", sk" +
        (ssk != null ? ssk : "")
    );

    // A code of -1 or a blank key falls back to the default key string, so onViewCreated may pass
    // a null key. The MenuEntry below takes the dataSelectionCode field, so dc only affects this
    // fallback.
    if (dc == -1 || ssk == null || "".equals(ssk.trim()))
      ssk = AppUtils.getString2(getActivity(), StringIds.defaultSelectionKey);
    // Paired with onCancelled on the UI thread once the worker has finished, so the listener is
    // told when each load starts and ends.
    if (listener != null)
      listener.onCompleted(true, true, "");

    final MenuEntry entry = new MenuEntry(
      ssk,
      UserSession.getUser(),
      dataSelectionCode
    );

    (new Thread(new Runnable() {
      @Override
      public void run() {
        // Runs on the worker thread. If the fragment is already detached an empty bundle is used,
        // and the runnable then stops at the activity check.
        final DetailDataBundle ddb =
          getActivity() != null && getActivity().getApplicationContext() != null ?
          new FilterDataLoader(
            getActivity().getApplicationContext(),
            entry
          ).gatherFilterData(true, false) :
            new DetailDataBundle();

        if (getActivity() == null)
          return;

        // View and adapter work must run on the UI thread. The view may have been destroyed in the
        // meantime, which the next check covers.
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (listener != null)
              listener.onCancelled();
            if (getView() == null || getView().findViewById(ViewIds.dataList) == null ||
              ddb == null || ddb.getKeyValueData() == null)
              return;

            // Stored before marking, so filterList later works with the same entry objects. dsl
            // also holds references to them, so marks set after sorting still show in the adapter.
            dataBundle = ddb;
            ListView sl = (ListView) getView().findViewById(ViewIds.dataList);

            // The bundle's own type, not the requested code, decides how the selection is matched.
            int c = ddb.getType();
            ArrayList<DetailData> dsl = new ArrayList<>();

            if (ddb.getKeyValueData() != null && ddb.getKeyValueData().size() > 0) {
              for (DetailData kvd : ddb.getKeyValueData()) {
                if (kvd == null)
                  continue;

                dsl.add(kvd);
              }
              Collections.sort(dsl, new KeyValueSort(true));

              // Types other than 16 and 17 compare data trimmed and ignoring case; with a blank
              // selected value the marks are left as loaded.
              if (c != 16) {
                DetailData dd = selectedData;
                if (c != 17) {
                  if (dd != null && selectedData.getData() != null &&
                    !"".equals(selectedData.getData().trim())) {
                    for (DetailData ds : ddb.getKeyValueData()) {
                      if (ds == null)
                        continue;
                      if (ds.getData() != null && !"".equals(ds.getData().trim()) &&
                        ds.getData().toLowerCase(Locale.US).trim().equals(
                          selectedData.getData().toLowerCase(Locale.US).trim()
                        ))
                        ds.setAsSelected(true);
                      else
                        ds.setAsSelected(false);
                    }
                  }
                } else if (dd != null && selectedData.isValid()) {
                  // Type 17 needs an exact, case-sensitive data match, and only valid entries take
                  // part.
                  for (DetailData ds : ddb.getKeyValueData()) {
                    if (ds == null || !ds.isValid())
                      continue;
                    if (ds.getData().equals(selectedData.getData()))
                      ds.setAsSelected(true);
                    else
                      ds.setAsSelected(false);
                  }
                }
              } else if (selectedData != null && selectedData.getData() != null &&
                !"".equals(selectedData.getData().trim())) {
                // match on the two-character prefix of the selected value
                if (selectedData.getData().trim().length() >= 2) {
                  // Only SocData entries are considered. Example: selected "151132" gives "15", so
                  // the entry with data "15" is marked and the rest cleared; a one-character value
                  // marks nothing.
                  String prefix = selectedData.getData().trim().substring(0, 2);
                  for (DetailData ds : ddb.getKeyValueData()) {
                    if (ds == null || !ds.isValid() || !(ds instanceof SocData))
                      continue;
                    if (ds.getData().trim().equals(prefix))
                      ds.setAsSelected(true);
                    else
                      ds.setAsSelected(false);
                  }
                }
              } else {
                // With type 16 and no selected value every entry is cleared.
                for (DetailData ds : ddb.getKeyValueData())
                  if (ds != null)
                    ds.setAsSelected(false);
              }
            }

            // Hints are refreshed only for type 17; see updateHints.
            if (c == 17)
              updateHints(c);

            // Each load installs a new adapter with a new item callback instead of updating the
            // old adapter.
            sl.setAdapter(new DetailAdapter(
              getActivity(),
              dsl,
              c,
              createItemListener()
            ));
          }
        });
      }
    })).start();
  }

  @Override
  public void onBackPressed() {
    // Runs the parent handling first, then asks the listener to leave this screen through goBack.
    super.onBackPressed();
    goBack();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // With arguments present, a missing selection key falls back to the default key string and a
    // missing data_value gives null. With no arguments sk is null and scd is empty, and loadData
    // then substitutes the default key.
    final String sk = getArguments() != null ?
      getArguments().getString("data_selection_key", AppUtils.getString2(getActivity(), StringIds.defaultSelectionKey)) : null;
    final String scd = getArguments() != null ?
      getArguments().getString("data_value") : "";

    AppLogger.getInstance().log(
      "RNIFG",
      "ost --- scd:" + (scd != null ? scd : "")
    );

    // dataSelectionCode was read in onCreateView, which runs before this step.
    if (dataSelectionCode == 16) {
      // Code 16 with a numeric value of at least two characters loads by its first two characters
      // and returns early; any other value is kept whole. Example: "151132" loads with key "15".
      if (scd == null || "".equals(scd.trim()) || scd.trim().length() < 2 ||
        !DigitUtils.isNumeric(scd.trim())) {
        selectedData = new DetailData(sk, scd);
      } else {
        selectedData = new DetailData(sk, scd, scd.trim().substring(0, 2), false, dataSelectionCode);
        AppLogger.getInstance().log(
          "RNIFG",
          "ost --- scd:" + scd.substring(0, 2)
        );
        loadData(dataSelectionCode, scd.substring(0, 2));
        return;
      }
    } else {
      selectedData = new DetailData(sk, scd);
    }

    selectedData = new DetailData(sk, scd);

    // Loads with the selection key from the arguments; a null key is replaced inside loadData.
    loadData(dataSelectionCode, sk);
  }

  @Override
  public void onClick(View v) {
    if (v == null)
      return;

    // Close, cancel, back and the header's accessible button all leave the screen the same way.
    if (v.getId() == ViewIds.closeButton ||
      v.getId() == ViewIds.cancelButton ||
      v.getId() == ViewIds.backButton || v.getId() == ViewIds.accessibleButton) {
      addTrace("|backFromDataSelect");
      goBack();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container, Bundle savedInstanceState) {
    // Read here because onViewCreated, which runs after this method, branches on it. When
    // arguments exist but lack the entry, getInt returns 0; -1 applies only when there are no
    // arguments.
    dataSelectionCode = getArguments() != null ? getArguments().getInt("data_selection_code") : -1;

    AppLogger.getInstance().log(
      "RDSFG",
      "ocv --- dsc:" + dataSelectionCode
    );

    RelativeLayout listHolder = ViewFactory2.createRowLayout(
      getActivity(),
      ViewIds.headerLayout,
      ViewUtils.getColorSafe(getActivity(), ColorRes.background),
      ViewFactory2.getViewHeight(getActivity(), ViewIds.headerRow),
      -1
    );

    String label;
    label = UiHelper.getPrefixedLabel(
      getActivity(),
      dataSelectionCode,
      false
    );
    // The title drops every colon from the label. Example: "Location:" shows as "Location".
    listHolder.addView(
      ViewFactory2.createCenteredTextView(
        getActivity(),
        ViewIds.titleText,
        ViewUtils.getAccentColor(getActivity()),
        (label.contains(":") ? label.replace(":", "") : label),
        ViewUtils.getColorSafe(getActivity(), ColorRes.background)
      )
    );

    listHolder.addView(
      ViewFactory2.createAccessibleButton(
        getActivity(),
        AppUtils.getString2(getActivity(), StringIds.buttonLabel),
        this
      )
    );

    // One density-scaled unit of horizontal padding; the vertical padding below is ten such units.
    int veryWeakY = ViewUtils.scaleDimension(1, AppSettings.getInstance().getDensity());
    RelativeLayout.LayoutParams rp1 = new RelativeLayout.LayoutParams(-1, -2);
    rp1.addRule(RelativeLayout.BELOW, ViewIds.headerLayout); // below the header
    RelativeLayout searchRow = ViewFactory2.createPaddedLayout(
      getActivity(),
      ViewIds.searchContainer,
      2013265919,
      rp1
    );
    searchRow.setPadding(
      veryWeakY,
      ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity()),
      veryWeakY,
      ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity())
    );

    EditText et = new EditText(getActivity());
    et.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));
    et.setId(ViewIds.searchInput);
    et.setInputType(InputType.TYPE_CLASS_TEXT);
    et.setLines(1);
    et.setMaxLines(1);
    et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    et.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    et.setHint(UiHelper.getPrefixedLabel(
      getActivity(),
      dataSelectionCode,
      true
    ));
    et.setLayoutParams(
      new RelativeLayout.LayoutParams(-1, -2)
    );
    // Every edit refilters the list from the full bundle.
    et.addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        if (s == null)
          return;
        filterList(s.toString());
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start,
                                    int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start,
                                int before, int count) {

      }

    });

    searchRow.addView(et);

    // Code 13 gets no letter index, and the data list then spans the full width.
    boolean noParallelSortingAvailable = dataSelectionCode == 13;

    RelativeLayout alphaSort = null;
    if (!noParallelSortingAvailable) {
      // Blank entries of the sort option array are skipped, so they never become index rows.
      String[] options = AppUtils.getStringArray2(getActivity(), AppConstants.sortOptionsArray);
      ArrayList<String> optionList = new ArrayList<>();
      if (options.length > 0) {
        for (String s : options)
          if (s == null || "".equals(s.trim()))
            continue;
          else
            optionList.add(s);
      }

      rp1 = new RelativeLayout.LayoutParams(-2, -1);
      rp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

      ListView sl = new ListView(getActivity());
      sl.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));

      sl.setOnItemClickListener(
        new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {
            if (parent == null ||
              parent.getAdapter() == null)
              return;

            // Only taps on String rows of the index list scroll the data list, through
            // scrollToLetter.
            if (parent.getAdapter() instanceof StringListAdapter) {
              addTrace("|selectSortOption");

              if (parent.getAdapter().getItem(position) == null ||
                !(parent.getAdapter().getItem(position) instanceof String))
                return;

              scrollToLetter((String) parent.getAdapter().getItem(position));
            } else {
              return;
            }
          }
        }
      );
      sl.setLayoutParams(rp1);

      if (getActivity() != null) {
        sl.setAdapter(
          new StringListAdapter(
            getActivity(),
            optionList
          )
        );
      }

      // Fixed 50-pixel column at the right edge, placed under the search row.
      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(50, -1);
      lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      lp.addRule(RelativeLayout.BELOW, ViewIds.searchContainer);

      alphaSort = new RelativeLayout(getActivity());
      alphaSort.setId(ViewIds.sortIndex);
      alphaSort.setLayoutParams(lp);
      alphaSort.addView(sl);
    }

    ListView sl = new ListView(getActivity());
    sl.setId(ViewIds.dataList);
    sl.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));
    rp1 = new RelativeLayout.LayoutParams(-1, -1);
    rp1.addRule(RelativeLayout.BELOW, ViewIds.searchContainer);
    // The data list sits to the left of the index column when there is one.
    if (!noParallelSortingAvailable) {
      rp1.addRule(RelativeLayout.LEFT_OF, ViewIds.sortIndex);
    }
    sl.setLayoutParams(rp1);
    // Animates layout changes as rows are added or removed.
    sl.setLayoutTransition(new LayoutTransition());

    // An empty DetailAdapter is set at once, so filterList and scrollToLetter find the expected
    // adapter type before the first load arrives.
    sl.setAdapter(
      new DetailAdapter(
        getActivity(),
        new ArrayList<>(),
        dataSelectionCode,
        createItemListener()
      )
    );

    // Root layout, tagged with the same string that goBack passes to the listener.
    RelativeLayout frameLayout = ViewFactory2.createClickableLayoutWithTag(
      getActivity(),
      -2040363,
      this,
      "ResumeDataSelectionFG"
    );

    frameLayout.addView(listHolder);
    frameLayout.addView(searchRow);

    // The RelativeLayout rules above position these views by id, so the index column is added only
    // when it was built.
    if (alphaSort != null)
      frameLayout.addView(alphaSort);
    frameLayout.addView(sl);

    int shadingColor = ViewUtils.getColorSafe(getActivity(), ColorRes.shading);
    frameLayout.setAnimation(
      ViewUtils.createSlideFromRightAnimation(
        getActivity(),
        null,
        new int[] {750, 250, shadingColor}
      )
    );
    return frameLayout;
  }

  /**
   * Leaving is handed to the listener, which receives this screen's tag; nothing happens when no
   * listener is attached.
   */
  protected void goBack() {
    if (listener != null)
      listener.isNavigationAllowed("ResumeDataSelectionFG");
  }
}
