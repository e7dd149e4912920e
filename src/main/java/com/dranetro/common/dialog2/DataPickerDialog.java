/*
 * Full-screen picker that lists coded items and reports a choice to a CodePickerListener. The
 * constructor builds the whole view tree at once: a back label that dismisses the dialog sits over
 * a bordered container that holds the list. The list adapter is attached only after show(), so the
 * item list is read at that point; updateItems later swaps the list in place. Tapping a
 * two-character code reports a category and keeps the picker open, while a longer code reports the
 * code and its description and then closes the dialog.
 */
package com.dranetro.common.dialog2;

import android.animation.LayoutTransition;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.ui.CodePickerListener;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.adapter.ServiceItemAdapter;
import com.dranetro.gsimobilewslib.services.model.CodedItem;

import java.util.ArrayList;

//-------------------------------------------------------------------------------------------------
public class DataPickerDialog extends Dialog {
    /**
     * Selects the back label text and the click handling. Only 1000 and 1001 are handled; any
     * other value leaves the back label empty and ignores every tap.
     */
    private int pickerType = -1;
    /**
     * This list is handed to a new adapter by setupListView. updateItems replaces the adapter's
     * list but not this field.
     */
    private ArrayList<CodedItem> items;
    private CodePickerListener listener;

    //---------------------------------------------------------------------------------------------
    public DataPickerDialog(Context context, int theme, int pickerType, ArrayList<CodedItem> items, CodePickerListener listener) {
        super(context, theme);

        this.pickerType = pickerType;
        this.items = items;
        this.listener = listener;

        // The layout is built here in the constructor because requestWindowFeature must be called
        // before setContentView.
        init();
    }

    //---------------------------------------------------------------------------------------------
    private void init() {
        AppLogger.getInstance().log("DataPickerDialog", "init --- START");

        RelativeLayout view = new RelativeLayout(getContext());
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(ViewUtils.getColor(getContext(), ColorRes.contentColor));
        view.setContentDescription(AppUtils.getString2(getContext(), StringIds.pickerDescription));

        // Back label padding is 2 density-scaled units vertically and 1 horizontally.
        int pv = ViewUtils.scaleDimension(2, AppSettings.getInstance().getDensity());
        int ph = ViewUtils.scaleDimension(1, AppSettings.getInstance().getDensity());

        TextView back = new TextView(getContext());
        back.setId(ViewIds.pickerBack);
        RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pm.topMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        pm.leftMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        back.setLayoutParams(pm);
        back.setTextColor(ViewUtils.getColor(getContext(), ColorRes.accentColor));
        back.setBackgroundColor(ViewUtils.getColor(getContext(), ColorRes.buttonColor));
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        back.setPadding(ph, pv, ph, pv);

        // The label text and its spoken description come from the same string, chosen by picker
        // type.
        switch (pickerType) {
            case 1000: // ONET
                back.setText(AppUtils.getString2(getContext(), StringIds.onetBackLabel));
                back.setContentDescription(AppUtils.getString2(getContext(), StringIds.onetBackLabel));
                break;
            case 1001: // NAICS
                back.setText(AppUtils.getString2(getContext(), StringIds.naicsBackLabel));
                back.setContentDescription(AppUtils.getString2(getContext(), StringIds.naicsBackLabel));
                break;
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The container gets a 5-unit margin and a 1-unit padding in the accent color, so the
        // accent shows as a thin border around the content area inside it.
        int ex = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        int exIn = ViewUtils.scaleDimension(1, AppSettings.getInstance().getDensity());

        RelativeLayout extendedTxt = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.topMargin = ex;
        lp.bottomMargin = ex;
        lp.leftMargin = ex;
        lp.rightMargin = ex;
        extendedTxt.setLayoutParams(lp);
        extendedTxt.setBackgroundColor(ViewUtils.getColor(getContext(), ColorRes.accentColor));
        extendedTxt.setPadding(exIn, exIn, exIn, exIn);
        extendedTxt.setContentDescription(AppUtils.getString2(getContext(), StringIds.pickerBorderDescription));

        RelativeLayout scrollContent = new RelativeLayout(getContext());
        scrollContent.setId(ViewIds.pickerContainer);
        scrollContent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        scrollContent.setBackgroundColor(ViewUtils.getColor(getContext(), ColorRes.contentColor));
        scrollContent.setContentDescription(AppUtils.getString2(getContext(), StringIds.pickerContainerDescription));
        RelativeLayout.LayoutParams eq = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The list starts 20 scaled units below the top of the container.
        eq.topMargin = ViewUtils.scaleDimension(20, AppSettings.getInstance().getDensity());

        ListView listView = new ListView(getContext());
        listView.setContentDescription(AppUtils.getString2(getContext(), StringIds.pickerListDescription));
        listView.setId(ViewIds.pickerList);
        listView.setLayoutParams(eq);
        listView.setLayoutTransition(new LayoutTransition());
        ViewUtils.setPaddingScaled(listView, 5, AppSettings.getInstance().getDensity());

        scrollContent.addView(listView);

        extendedTxt.addView(scrollContent);
        view.addView(extendedTxt);
        // The back label is added last so it draws on top of the bordered container at the
        // top-left.
        view.addView(back);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setContentView(view);
    }

    //---------------------------------------------------------------------------------------------
    private void setupListView(boolean isReload) {
        ListView list = (ListView) findViewById(ViewIds.pickerList);
        // Returns quietly if the list view cannot be found in the content.
        if (list == null) return;

        AppLogger.getInstance().log("DataPickerDialog", "setupListView --- data:" + ((items != null) ? items : ""));

        // A new adapter is built from the items field on every call and replaces any earlier
        // adapter along with its list.
        ServiceItemAdapter adapter = new ServiceItemAdapter(getContext(), items);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored unless the list holds a non-empty ServiceItemAdapter.
                if (parent.getAdapter() == null || parent.getAdapter().getCount() <= 0 || !(parent.getAdapter() instanceof ServiceItemAdapter))
                    return;
                ServiceItemAdapter adapter = (ServiceItemAdapter) parent.getAdapter();
                if (adapter.getItem(position) == null) return;
                if (adapter.getItem(position) instanceof CodedItem) {
                    CodedItem code = (CodedItem) adapter.getItem(position);
                    // An item with a missing or blank code or description is ignored, and the
                    // dialog stays open.
                    if (code.getCode() == null || "".equals(code.getCode().trim()) || code.getDescription() == null || "".equals(code.getDescription().trim()))
                        return;
                    switch (pickerType) {
                        case 1001: // NAICS
                            // Code length decides the case. For example, "54" calls
                            // onCategorySelected(1001, "54") and leaves the picker open. "541511"
                            // sends {"541511", description} to onNaicsSelected and closes the
                            // picker. A one-character code does nothing.
                            if (code.getCode().length() == 2) {
                                AppLogger.getInstance().log("DataPickerDialog", "onItemClick - getCode - naics:" + code.toString());
                                if (listener == null) return;
                                listener.onCategorySelected(1001, code.getCode());
                                // a category stays open to show its sub codes
                                return;
                            } else if (code.getCode().length() > 2) {
                                AppLogger.getInstance().log("DataPickerDialog", "onItemClick - getDescription - naics:" + code.toString());
                                if (listener == null) return;
                                listener.onNaicsSelected(new String[]{code.getCode(), code.getDescription()});
                            } else return;
                            break;
                        case 1000: // ONET
                            // Same length rule as above, reporting through
                            // onCategorySelected(1000, code) or onOnetSelected.
                            if (code.getCode().length() == 2) {
                                AppLogger.getInstance().log("DataPickerDialog", "onItemClick - getCode - onet:" + code.toString());
                                if (listener == null) return;
                                listener.onCategorySelected(1000, code.getCode());
                                return;
                            } else if (code.getCode().length() > 2) {
                                AppLogger.getInstance().log("DataPickerDialog", "onItemClick - getDescription - onet:" + code.toString());
                                if (listener == null) return;
                                listener.onOnetSelected(new String[]{code.getCode(), code.getDescription()});
                            } else return;
                            break;
                        default:
                            return;
                    }

                    // This is reached only after a code longer than two characters has been passed
                    // to a non-null listener.
                    dismiss();
                }
            }
        });

        // On reload the newly set adapter is told its data changed, which refreshes the rows at
        // once.
        if (isReload) {
            adapter.notifyDataSetChanged();
        }
    }

    //---------------------------------------------------------------------------------------------
    public void updateItems(ArrayList<CodedItem> codes) {
        // A null or empty list does not clear the picker; the adapter is rebuilt from the items
        // field instead.
        if (codes == null || codes.size() == 0) {
            setupListView(true);
            return;
        }

        ListView list = (ListView) findViewById(ViewIds.pickerList);
        // Without an attached ServiceItemAdapter the list is rebuilt from the items field, and
        // codes is not used.
        if (list == null || list.getAdapter() == null || !(list.getAdapter() instanceof
                ServiceItemAdapter)) {
            setupListView(true);
            return;
        }

        ServiceItemAdapter adapter = (ServiceItemAdapter) list.getAdapter();
        // The existing adapter takes the new codes and redraws, keeping the click listener that is
        // already set.
        adapter.setItems(codes);
        adapter.notifyDataSetChanged();
    }

    //---------------------------------------------------------------------------------------------
    @Override
    public void show() {
        super.show();
        // The adapter is attached after the dialog is shown, so each show() rebuilds it from the
        // items field.
        setupListView(false);
    }

    //---------------------------------------------------------------------------------------------
}
//-------------------------------------------------------------------------------------------------
