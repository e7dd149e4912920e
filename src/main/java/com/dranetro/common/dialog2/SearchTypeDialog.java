/*
 * Builds a pop-up dialog that lists the search types as tappable rows, and reports the picked type
 * to the hosting context through SearchListener. The constructor does all the work: it sets up the
 * window, builds a header, a separator and a list, starts a slide-in animation and sets the
 * content view. Tapping a row passes the option's value back to the context and then closes the
 * dialog. The list offers a fifth option only when the session access flag is set.
 */
package com.dranetro.common.dialog2;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ThemeRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.menu.ClickableListAdapter;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.services.core.search.SearchLabelOption;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

//region summary
/*
        Used as a pop up menu for the search types
*/
//endregion

@SuppressWarnings("unused")
public class SearchTypeDialog extends BaseDialog {

    //region general references and attributes
    private SearchListener listener;
    //endregion

    //region standard constructor
    public SearchTypeDialog(Context context, int headerType) {
        // Uses the fixed dialog theme, so callers only choose the header type that is passed on to
        // createHeader.
        this(context, ThemeRes.dialogTheme, headerType);
    }
    //endregion

    //region custom constructor
    private SearchTypeDialog(Context context, int theme, int headerType) {
        super(context, theme);
        // requestFeature must run before any content view is set, so it comes before
        // setContentView at the end; the transparent background leaves only the container's own
        // colors visible.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }//end window is available
        // The context must implement SearchListener, or this cast throws ClassCastException; a
        // null context gives a null listener, which the row handler checks for.
        listener = (SearchListener) context;
        // The header settings go in as a plain int array in a fixed order: accent color, title
        // string id, header type, background color.
        RelativeLayout topPanel = createHeader(new int[]{
                        ViewUtils.getAccentColor(getContext()),
                        StringIds.searchTypeTitle,
                        headerType,
                        ViewUtils.getColorSafe(getContext(), ColorRes.background)
                }
        );
        int innerMargin = 2;
        // The 2-unit margin is scaled by screen density and used on all four sides of the list.
        int totalMargin = ViewUtils.scaleDimension(innerMargin, AppSettings.getInstance().getScreenDensity());
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listParams.bottomMargin = totalMargin;
        listParams.topMargin = totalMargin;
        listParams.leftMargin = totalMargin;
        listParams.rightMargin = totalMargin;
        // RelativeLayout resolves this rule among siblings when it lays them out, so the separator
        // carrying this id can be added to the container after the rule is set.
        listParams.addRule(RelativeLayout.BELOW, ViewIds.headerSeparator);
        ListView listView = new ListView(getContext());
        listView.setBackgroundColor(ViewUtils.getColorSafe(getContext(), ColorRes.background));
        listView.setLayoutParams(listParams);
        listView.setLayoutTransition(new LayoutTransition());
        // Each option pairs a label with the int value sent on selection, so the order on screen
        // (zip, address, radius, name, VIN) is not the order of the values (0, 3, 2, 1, 4); the
        // VIN option, value 4, is only offered when the access flag is set.
        SearchLabelOption[] options = AppUtils.SessionPrefs.hasAccessFlag0(getContext()) ?
                new SearchLabelOption[]{
                        new SearchLabelOption(AppUtils.getString2(getContext(), StringIds.searchByZip), 0),
                        new SearchLabelOption(AppUtils.getString2(getContext(), StringIds.searchByAddress), 3),
                        new SearchLabelOption(AppUtils.getString2(getContext(), StringIds.searchByRadius), 2),
                        new SearchLabelOption(AppUtils.getString2(getContext(), StringIds.searchByName), 1),
                        new SearchLabelOption(AppUtils.getString2(getContext(), StringIds.searchByVin), 4)
            } :
                new SearchLabelOption[]{
                        new SearchLabelOption(AppUtils.getString2(getContext(), StringIds.searchByZip), 0),
                        new SearchLabelOption(AppUtils.getString2(getContext(), StringIds.searchByAddress), 3),
                        new SearchLabelOption(AppUtils.getString2(getContext(), StringIds.searchByRadius), 2),
                        new SearchLabelOption(AppUtils.getString2(getContext(), StringIds.searchByName), 1),
                };
        listView.setAdapter(new ClickableListAdapter(getContext(), options, new OptionListener() {
            @Override
            public void onOptionSelected(int value, String label) {
                // Sends the fixed code 47 plus the option's value, for example 3 for address, and
                // then dismisses whether or not a listener is present.
                if (listener != null) { listener.onItemSelected(47, value); }
                dismiss();
            }//end onOptionSelected
        }));
        RelativeLayout container = new RelativeLayout(getContext());
        container.setBackgroundColor(0xFFE6E6E6);
        container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        container.addView(topPanel);
        container.addView(ViewFactory2.createSeparatorLine(getContext(), ViewIds.headerSeparator, ViewIds.dialogHeader));
        container.addView(listView);
        int duration = 750;
        int rightOffset = 250;
        // setAnimation attaches the slide-from-right animation, built from a 750 duration, a 250
        // right offset and the shade color, without calling startAnimation.
        container.setAnimation(ViewUtils.createSlideFromRightAnimation(getContext(), null, new int[]{duration, rightOffset, ViewUtils.getColorSafe(getContext(), ColorRes.shade)}));
        setContentView(container);
    }//end custom constructor
    //endregion

    //region simple callback interface
    public interface OptionListener {
        void onOptionSelected(int value, String label);
    }//end OptionListener
    //endregion

}//end SearchTypeDialog
