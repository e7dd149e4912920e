/*
 * Shows a two-entry menu in a fragment whose host must implement SizeListener and
 * NavigationListener, because onAttach casts the context to both. onCreateView builds an
 * accent-colored header with a back button and a title, a separator, and a ListView of
 * SlideMenuBaseItem rows through MenuAdapter. A row tap forwards that row's type to the host's
 * onSizeChanged, but only while the resumed flag is true; onPause and onStop clear it, and onStart
 * and onResume set it. Every back control goes through onBackPressed, which calls the host's
 * isNavigationAllowed with this class name and then hides the keyboard.
 */
package com.dranetro.common.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dranetro.common.ColorRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.adapters.MenuAdapter;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.menu2.SizeListener;
import com.dranetro.common.services.core.menu.SlideMenuBaseItem;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

import java.util.ArrayList;

public class MenuListFragment2 extends BaseFragment implements
        View.OnClickListener {
    //true while list item clicks are accepted
    private boolean resumed = true;

    //helpers
    private SizeListener sizeListener = null;
    /**
     * Both listeners are assigned only in onAttach. Until then the null checks mean back presses
     * and row taps reach no host.
     */
    private NavigationListener listener = null;

    /*-------------------------------
    **  LIFECYCLE STATE
    *--------------------------------*/
    @Override
    public void onPause() {
        // The flag is cleared before super.onPause(), so the list handler ignores taps while the
        // fragment pauses.
        resumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
    }

    @Override
    public void onStart() {
        // onStart and onResume both set the flag, so taps work again after the fragment returns.
        resumed = true;
        super.onStart();
    }

    @Override
    public void onStop() {
        resumed = false;
        super.onStop();
    }

    /*-----------------------------
     **  LIFECYCLE --------- ON BACK
    *------------------------------*/
    @Override
    public void onBackPressed() {
        // The host receives this class name first, and only then is the keyboard hidden.
        super.onBackPressed();

        if (listener != null) {
            listener.isNavigationAllowed(MenuListFragment2.class.getName());
        }

        // getActivity() can be null after detach, so hideKeyboard is skipped then.
        if (getActivity() != null) {
            DeviceUtils.hideKeyboard(getActivity());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Each cast throws ClassCastException if the host does not implement that interface.
        sizeListener = (SizeListener)context;
        listener = (NavigationListener)context;
    }

    //click listener ----------------------------
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // CLOSE_BUTTON is handled the same way as the three back ids, and all of them go through
        // onBackPressed.
        if (v.getId() == ViewIds.CLOSE_BUTTON || v.getId() == ViewIds.BACK_ICON || v.getId() == ViewIds.BACK_LABEL || v.getId() == ViewIds.accessibleButton) {
            onBackPressed();
        }
    }

    /*
    --------------------------------------------------------------------
    **
    **  ui
    **
    --------------------------------------------------------------------
    */
    //view and fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //variable
        int accentColor = ViewUtils.getAccentColor(getActivity());

        //header
        RelativeLayout header = ViewFactory2.createRowLayout(getActivity(), ViewIds.HEADER, accentColor,
                ViewFactory2.getViewHeight(getActivity(), 0), ViewGroup.LayoutParams.MATCH_PARENT);
        header.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.MENU_BACK),
                this));
        header.addView(ViewFactory2.createCenteredTextView(getActivity(), ViewIds.HEADER_TITLE,
                ViewUtils.getColorSafe(getActivity(), ColorRes.BASE),
                AppUtils.getString2(getActivity(), StringIds.MENU_TITLE), accentColor));

        //items
        RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The list is anchored below the header by id, and its MATCH_PARENT height makes it fill
        // the remaining space.
        rlp1.addRule(RelativeLayout.BELOW, ViewIds.HEADER);

        //list
        ListView listView = new ListView(getActivity());
        listView.setId(ViewIds.MENU_LIST);
        listView.setLayoutParams(rlp1);

        //adapter
        ArrayList<SlideMenuBaseItem> items = new ArrayList<>();
        // The third argument is the row type that getType returns on tap. The first row carries 8
        // and the second 9, so tapping position 1 calls onSizeChanged(9, 0).
        items.add(new SlideMenuBaseItem(AppUtils.getString2(getActivity(), StringIds.HELP_MOBILE_TITLE),
                AppUtils.getString2(getActivity(), StringIds.HELP_MOBILE_DESCRIPTION), 8));
        items.add(new SlideMenuBaseItem(AppUtils.getString2(getActivity(), StringIds.HELP_NOTICE_TITLE),
                AppUtils.getString2(getActivity(), StringIds.HELP_NOTICE_DESCRIPTION), 9));
        listView.setAdapter(new MenuAdapter(getActivity(), items));

        //on click
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored from onPause or onStop until the next onStart or onResume.
                if (!resumed) {
                    return;
                }

                // The instanceof test also rejects null, so a row that is not a SlideMenuBaseItem
                // is skipped without calling the host.
                if (parent != null && parent.getAdapter() != null  &&
                        parent.getAdapter().getItem(position) != null &&
                        parent.getAdapter().getItem(position) instanceof SlideMenuBaseItem) {
                    SlideMenuBaseItem item = (SlideMenuBaseItem) parent.getAdapter().getItem(position);

                    if (sizeListener != null) {
                        // This fragment always passes 0 as the second argument.
                        sizeListener.onSizeChanged(item.getType(), 0);
                    }
                }
            }
        });

        //content ----- return the view
        RelativeLayout content = ViewFactory2.createLayout(getActivity(),
                ViewUtils.getColorSafe(getActivity(), ColorRes.BASE), 0,
                -1, "");
        content.addView(header);
        content.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.SEPARATOR, ViewIds.HEADER));
        content.addView(listView);

        return content;
    }
}
