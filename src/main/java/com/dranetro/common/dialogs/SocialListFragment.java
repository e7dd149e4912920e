/*
 * Shows a navigation row with a back button and title, a separator, and a list that starts with an
 * empty SimpleTextAdapter. The host activity must implement both NavigationListener and
 * SizeListener, and onAttach stores it as each. Back-related clicks run onBackPressed, which
 * reports this class name to the host's NavigationListener. A tap on any list row while isResumed
 * is true calls the host's onSizeChanged with the fixed values 15 and 0.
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

import java.util.ArrayList;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.adapters.SimpleTextAdapter;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.menu2.SizeListener;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

public class SocialListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in every lifecycle override before the superclass call; row taps are ignored while it is
     * false.
     */
    private boolean isResumed = true;

    private NavigationListener listener = null;

    private SizeListener selectionListener = null;

    @Override
    public void onPause() {
        isResumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        isResumed = true;
        super.onResume();
    }

    @Override
    public void onStart() {
        isResumed = true;
        super.onStart();
    }

    @Override
    public void onStop() {
        isResumed = false;
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(listener != null) {
            listener.isNavigationAllowed(SocialListFragment.class.getName());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each cast throws ClassCastException when the host lacks that interface, so a host
        // missing either one fails at attach.
        listener = (NavigationListener) context;
        selectionListener = (SizeListener) context;
    }

    @Override
    public void onClick(View view) {

        // Logs under the "JOSocFG" tag before the null check.
        AppLogger.getInstance().info("JOSocFG", "onClick --- Start");

        if(view == null) {
            return;
        }

        // Only the back button, its icon, its label and the accessible button trigger back; other
        // ids are ignored.
        if(view.getId() == ViewIds.backButton || view.getId() == ViewIds.backIcon
                || view.getId() == ViewIds.backLabel || view.getId() == ViewIds.accessibleButton) {

            AppLogger.getInstance().info("JOSocFG", "onClick --- BACK");
            onBackPressed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        AppLogger.getInstance().info("JOSocFG", "onCreateView --- START");

        int accentColor = ViewUtils.getAccentColor(getActivity());

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

        RelativeLayout navPanel =
                ViewFactory2.createRowLayout(getActivity(), ViewIds.navPanel,
                        accentColor, ViewFactory2.getViewHeight(getActivity(), 0), -1);

        View backButton =
                ViewFactory2.createAccessibleButton(getActivity(),
                        AppUtils.getString2(getActivity(), StringIds.backText), this);

        navPanel.addView(backButton);

        View title =
                ViewFactory2.createCenteredTextView(getActivity(), ViewIds.navTitle,
                        ViewUtils.getColorSafe(getActivity(), ColorRes.background),
                        AppUtils.getString2(getActivity(), StringIds.socialTitle), accentColor);

        navPanel.addView(title);

        params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

        // Places the list below the separator added later under ViewIds.navSeparator, filling the
        // rest of the holder.
        params.addRule(RelativeLayout.BELOW, ViewIds.navSeparator);

        ListView list = new ListView(getActivity());
        list.setId(ViewIds.itemList);

        list.setLayoutParams(params);
        list.setAdapter(new SimpleTextAdapter(getActivity(), new ArrayList<>()));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Taps arriving after onPause or onStop and before the next onStart or onResume do
                // nothing.
                if(!isResumed) {
                    return;
                }

                // The same call is made for every row; the tapped position and id are not passed
                // on.
                if(selectionListener != null) {
                    selectionListener.onSizeChanged(15, 0);
                }
            }
        });

        RelativeLayout holder = new RelativeLayout(getActivity());
        // The holder's background uses the same colour as the title text in the navigation row.
        holder.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));

        params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

        holder.setLayoutParams(params);

        // Children are added as row, separator, list; the list's BELOW rule needs the separator
        // with ViewIds.navSeparator in this same holder.
        holder.addView(navPanel);
        holder.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.navSeparator, ViewIds.navPanel));
        holder.addView(list);

        return holder;
    }
}
