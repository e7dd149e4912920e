/*
 * Shows a search dialog over a list of office headers: a header bar with Close and a title, a
 * one-line search field with a Clear button, and a result list. Each change to the search text
 * either filters the stored headers or restores all of them in the list's SearchResultAdapter.
 * Views find one another by their ViewIds rather than through fields. Tapping a result sends that
 * header to the context's SearchListener and closes the dialog. The headers list, the position and
 * the listener are set in the constructor before buildLayout runs, and the text watcher and both
 * adapter callbacks read them afterwards.
 */
package com.dranetro.common.dialog2;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.menu.SearchResultAdapter;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.input.ValueCallback2;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.gsimobilewslib.search.headers.OfficeSearchHeader;

import java.util.ArrayList;
import java.util.Locale;

@SuppressWarnings("unused")
public class ServiceCenterDialog extends BaseDialog {

    //references
    private ArrayList<OfficeSearchHeader> headers;
    /**
     * Coordinates passed to every SearchResultAdapter; if this is null or has fewer than two
     * entries, {0, 0} is used in its place.
     */
    private double[] position;
    private SearchListener listener;


    /**
     * Stores the caller's list by reference, not as a copy, so each keystroke filters whatever
     * that list holds at that moment; the context must implement SearchListener, or the cast
     * throws ClassCastException.
     */
    public ServiceCenterDialog(Context context, int theme, ArrayList<OfficeSearchHeader> hdrz, double[] loc, int centerType) {
        super(context, theme);
        listener = (SearchListener) context;
        headers = hdrz;
        position = loc;
        buildLayout(centerType);
    }//end constructor

    private void buildLayout(final int centerType) {
        // Window features must be requested before setContentView, which runs at the end of this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) { getWindow().setBackgroundDrawable(new ColorDrawable(0)); }
        DisplayMetrics displayMetrics = DeviceUtils.getDisplayMetrics(getContext());
        int margin1 = 1;
        // One unit scaled by screen density, used as the thickness argument for both separator
        // rows.
        int unitSize = ViewUtils.scaleDimension(margin1, AppSettings.getInstance().getScreenDensity());
        String titleString = AppUtils.getString2(getContext(), StringIds.serviceCentersTitle);

        // centerType only reaches the header row factory; the header bar's id is what the header
        // separator is placed against.
        RelativeLayout headerBar = ViewFactory2.createRowLayout(getContext(), ViewIds.headerLayout, ViewUtils.getColorSafe(getContext(), ColorRes.background), centerType, -1);
        headerBar.addView(ViewFactory2.createAccessibleButton(getContext(), AppUtils.getString2(getContext(), StringIds.closeLabel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        headerBar.addView(ViewFactory2.createCenteredTextView(getContext(), ViewIds.titleText, ViewUtils.getAccentColor(getContext()), titleString, ViewUtils.getColorSafe(getContext(), ColorRes.background)));

        // The Clear button starts INVISIBLE rather than GONE, so it keeps its space and the search
        // field beside it does not change width when the button appears.
        TextView clearBtn = new TextView(getContext());
        clearBtn.setId(ViewIds.clearButton);
        clearBtn.setText(AppUtils.getString2(getContext(), StringIds.clearLabel));
        clearBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        clearBtn.setTextColor(ViewUtils.getColorSafe(getContext(), ColorRes.textPrimary));
        clearBtn.setVisibility(View.INVISIBLE);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.getInstance().info("SCSD", "onClick");
                v.setVisibility(View.INVISIBLE);
                if (findViewById(ViewIds.searchInput) != null) {
                    AppLogger.getInstance().info("SCSD", "onClick -- found target");
                    EditText edtSearch = findViewById(ViewIds.searchInput);
                    edtSearch.setText("");
                }
            }
        });
        clearBtn.setPadding(0, 0, ViewUtils.scaleDimension(10, AppSettings.getInstance().getScreenDensity()), 0);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params1.rightMargin = ViewUtils.scaleDimension(8, AppSettings.getInstance().getScreenDensity());
        clearBtn.setLayoutParams(params1);

        // ALIGN_PARENT_LEFT together with LEFT_OF the Clear button stretches the field from the
        // left edge up to the button.
        RelativeLayout.LayoutParams editparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        editparams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        editparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        editparams.addRule(RelativeLayout.LEFT_OF, ViewIds.clearButton);
        editparams.leftMargin = ViewUtils.scaleDimension(8, AppSettings.getInstance().getScreenDensity());
        EditText searchEditText = new EditText(getContext());
        searchEditText.setBackgroundColor(ViewUtils.getColorSafe(getContext(), ColorRes.background));
        searchEditText.setTextColor(ViewUtils.getColorSafe(getContext(), ColorRes.textPrimary));
        searchEditText.setHintTextColor(ViewUtils.getColorSafe(getContext(), ColorRes.hint));
        searchEditText.setId(ViewIds.searchInput);
        searchEditText.setHint(AppUtils.getString2(getContext(), StringIds.searchHint));
        // Plain text input, limited to one visible line by the next two calls.
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.setLayoutParams(editparams);
        searchEditText.setLines(1);
        searchEditText.setMaxLines(1);
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        searchEditText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // Only afterTextChanged does work, running once for each edit after the text has changed.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }//end beforeTextChanged

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }//end onTextChanged

            @Override
            public void afterTextChanged(Editable editable) {
                // Blank means null or whitespace only after trimming, so typing "  " goes to the
                // restore branch, not to filtering.
                if (editable != null && editable.toString().trim().length() > 0) {
                    AppLogger.getInstance().info("SCSD", "afterTextChanged -- editable is NOT null or blank");
                    if (findViewById(ViewIds.clearButton) != null) {
                        findViewById(ViewIds.clearButton).setVisibility(View.VISIBLE);
                    }
                    // Filtering happens only when the result list exists and still holds a
                    // SearchResultAdapter; otherwise only the Clear button's visibility changes.
                    if (findViewById(ViewIds.resultList) != null) {
                        ListView lvSearchResultList = findViewById(ViewIds.resultList);
                        if (lvSearchResultList.getAdapter() != null && lvSearchResultList.getAdapter() instanceof SearchResultAdapter) {
                            SearchResultAdapter adapter = (SearchResultAdapter) lvSearchResultList.getAdapter();
                            ArrayList temp = new ArrayList<>();
                            // A null or empty headers list leaves temp empty, so the list below
                            // ends up cleared.
                            if (headers != null && headers.size() > 0) {
                                for (OfficeSearchHeader h : headers) {
                                    if (h != null) {
                                        // A header matches if any of its eight text fields
                                        // contains the trimmed query, compared in lower case under
                                        // Locale.US. For example, " Main " becomes "main" and
                                        // matches an address line "12 MAIN ST"; null fields are
                                        // skipped.
                                        if ((h.getAddressLine1() != null && h.getAddressLine1().toLowerCase(Locale.US).contains(editable.toString().toLowerCase(Locale.US).trim())) ||
                                                (h.getAddress2() != null && h.getAddress2().toLowerCase(Locale.US).contains(editable.toString().toLowerCase(Locale.US).trim())) ||
                                                (h.getOfficeName() != null && h.getOfficeName().toLowerCase(Locale.US).contains(editable.toString().toLowerCase(Locale.US).trim())) ||
                                                (h.getPhone() != null && h.getPhone().toLowerCase(Locale.US).contains(editable.toString().toLowerCase(Locale.US).trim())) ||
                                                (h.getHoursOfOperation() != null && h.getHoursOfOperation().toLowerCase(Locale.US).contains(editable.toString().toLowerCase(Locale.US).trim())) ||
                                                (h.getCity() != null && h.getCity().toLowerCase(Locale.US).contains(editable.toString().toLowerCase(Locale.US).trim())) ||
                                                (h.getState() != null && h.getState().toLowerCase(Locale.US).contains(editable.toString().toLowerCase(Locale.US).trim())) ||
                                                (h.getZip() != null && h.getZip().toLowerCase(Locale.US).contains(editable.toString().toLowerCase(Locale.US).trim()))) {
                                            temp.add(h);
                                        }//end match check
                                    } else {
                                        // a null entry stops the filtering without updating the list
                                        return;
                                    }
                                }
                            }//end loop through original
                            // Replaces the adapter's rows with the matches and passes it the
                            // trimmed query; the original headers list is only read here, never
                            // changed.
                            adapter.clearItems(true);
                            adapter.setKeyword(editable.toString().trim());
                            AppLogger.getInstance().info("SCSD", "afterTextChanged --- temp headers:" + temp.size());
                            adapter.addItems(temp);
                        }
                    }
                }//end check to see if valid editable is supplied
                else {
                    AppLogger.getInstance().info("SCSD", "afterTextChanged -- editable is null or blank");
                    if (findViewById(ViewIds.resultList) != null) {
                        AppLogger.getInstance().info("SCSD", "afterTextChanged -- lvSearchResultList is NOT null");
                        // Restore path: the list is refilled with every header and the adapter
                        // keyword is reset to an empty string.
                        ListView listView = findViewById(ViewIds.resultList);
                        ArrayList temp = new ArrayList<>();

                        if (listView.getAdapter() != null && listView.getAdapter() instanceof SearchResultAdapter) {
                            AppLogger.getInstance().info("SCSD", "afterTextChanged -- adapter is NOT null and the correct instance");
                            AppLogger.getInstance().info("SCSD", "afterTextChanged --- headers:" + (headers != null ? headers.size() : ""));
                            SearchResultAdapter adapter = (SearchResultAdapter) listView.getAdapter();
                            AppLogger.getInstance().info("SCSD", "afterTextChanged --- adapter count:" + adapter.getCount());
                            if (headers != null) { temp.addAll(headers); }
                            AppLogger.getInstance().info("SCSD", "afterTextChanged --- headers:" + temp.size());
                            // Here the keyword is reset before the rows are cleared, while the
                            // filter branch clears the rows first and then sets the keyword.
                            adapter.setKeyword("");
                            adapter.clearItems(true);
                            AppLogger.getInstance().info("SCSD", "afterTextChanged --- headers:" + temp.size());
                            adapter.addItems(temp);
                        }//end group to populate list
                        else {
                            // If the list has no SearchResultAdapter, a new one is built from all
                            // headers, with the same selection behavior as the initial adapter.
                            AppLogger.getInstance().info("SCSD", "afterTextChanged -- adapter has issue --- reset the whole thing");
                            if (headers != null) { temp.addAll(headers); }
                            // Same fallback as the initial adapter: a position with fewer than two
                            // values becomes {0, 0}.
                            listView.setAdapter(new SearchResultAdapter(getContext(), temp, (position != null && position.length >= 2 ? position : new double[]{0, 0}), new ValueCallback2() {
                                @Override
                                public void onValue(Object object) {
                                    if (object != null) {
                                        if (object instanceof OfficeSearchHeader) {
                                            if (listener != null) {
                                                listener.onHeaderSelected(50, (OfficeSearchHeader) object, true);
                                            }
                                            dismiss();
                                        }//end check to see if valid object supplied
                                    }//end check to see if non-null supplied
                                }//end onValue
                            }));
                        }//end group to reset the adapter
                    }
                    // Hides Clear once the text is blank; after a Clear tap the button is already
                    // invisible, so this check does nothing.
                    if (findViewById(ViewIds.clearButton) != null && findViewById(ViewIds.clearButton).getVisibility() == View.VISIBLE) {
                        findViewById(ViewIds.clearButton).setVisibility(View.INVISIBLE);
                    }
                }//end check to see if null or blank editable is supplied
            }//end afterTextChanged
        });

        // Groups the search field, the Clear button and the search separator so the result list
        // can be placed below the whole box with one rule.
        RelativeLayout searchBox = new RelativeLayout(getContext());
        searchBox.setId(ViewIds.searchBox);
        RelativeLayout.LayoutParams boxparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        boxparams.addRule(RelativeLayout.BELOW, ViewIds.headerSeparator);
        searchBox.setLayoutParams(boxparams);

        searchBox.addView(clearBtn);
        searchBox.addView(searchEditText);
        searchBox.addView(ViewFactory2.createRowLayoutWithParams(getContext(), ViewIds.searchSeparator, ViewIds.searchInput, 0xFF000000, unitSize, -1, null, false));

        ListView searchResultList = new ListView(getContext());
        searchResultList.setId(ViewIds.resultList);
        RelativeLayout.LayoutParams lvparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lvparams.addRule(RelativeLayout.BELOW, ViewIds.searchBox);
        searchResultList.setLayoutParams(lvparams);
        searchResultList.setLayoutTransition(new LayoutTransition());

        // The adapter gets its own copy of the headers, so clearing or refilling its rows never
        // shrinks the headers list that later keystrokes filter.
        ArrayList hdrz = new ArrayList<>();
        if (headers != null) { hdrz.addAll(headers); }
        searchResultList.setAdapter(new SearchResultAdapter(getContext(), hdrz, (position == null || position.length < 2 ? new double[]{0, 0} : position), new ValueCallback2() {
            @Override
            public void onValue(Object object) {
                AppLogger.getInstance().info("SCSD", "getServiceCenterData --- header:" + (object != null ? object.toString() : ""));
                if (object != null) {
                    if (object instanceof OfficeSearchHeader) {
                        if (listener != null) {
                            // Sends the fixed code 50 with the chosen header and true, then
                            // dismisses; rows that are null or not an OfficeSearchHeader are
                            // ignored and leave the dialog open.
                            listener.onHeaderSelected(50, (OfficeSearchHeader) object, true);
                        }
                        dismiss();
                    }//end check to see if valid object supplied
                }//end check to see if non-null supplied
            }//end onValue
        }));
        // Keeps focus on the list rows rather than on views inside them, so a tap is handled as a
        // row selection.
        searchResultList.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);
        searchResultList.setItemsCanFocus(false);

        RelativeLayout container = new RelativeLayout(getContext());
        container.setBackgroundColor(ViewUtils.getColorSafe(getContext(), ColorRes.background));
        container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        container.addView(headerBar);
        container.addView(ViewFactory2.createRowLayoutWithParams(getContext(), ViewIds.headerSeparator, ViewIds.headerLayout, 0xFF000000, unitSize, -1, null, false));
        container.addView(searchBox);
        container.addView(searchResultList);

        int slideDuration = 500;
        int paddingBottom = 0;

        // Settings for the slide-up animation in the order it reads them: a 500 duration, 0 bottom
        // padding and a third value of 0.
        int[] settings = new int[]{
                slideDuration,
                paddingBottom,
                0
        };
        // startAnimation plays the animation straight away, unlike SearchTypeDialog, which only
        // attaches its animation with setAnimation.
        container.startAnimation(ViewUtils.createSlideUpAnimation(getContext(), displayMetrics, settings));

        setContentView(container);

        if (getWindow() != null) {
            // Keeps the soft keyboard hidden when the dialog opens, even though the search field
            // is in the layout.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }//end window exists
    }//end buildLayout

    @Override
    public void show() {
        // After the base show, re-enables a view with the actionButton id, but only if one exists
        // in this dialog's content.
        super.show();
        if (findViewById(ViewIds.actionButton) != null) {
            findViewById(ViewIds.actionButton).setEnabled(true);
        }//end button exists
    }//end show
}//end ServiceCenterDialog
