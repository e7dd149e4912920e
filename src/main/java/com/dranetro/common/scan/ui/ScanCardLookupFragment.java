/*
 * Shows a list of scan requests below a header row with a back button, and reports a tapped
 * request to the host activity. The host must implement both NavigationListener and
 * TerminalRequests.TerminalListener, and onAttach stores it under both types. onCreateView builds
 * the list with an empty adapter, and showResults later fills that same list, found by its id.
 * Back taps go out through one stored host reference and item taps through the other.
 */
package com.dranetro.common.scan.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.scancard.model.VosScanRequest;
import com.dranetro.common.terminal.handler.TerminalRequests;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.ui.titled.DetailListAdapter;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

import java.util.ArrayList;

/**
 * Lists scan requests; picking a sendable one hands it to the terminal listener.
 */
public class ScanCardLookupFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Host activity as navigation target; set in onAttach and null before that, so onBackPressed
     * does nothing until the fragment is attached.
     */
    private NavigationListener host = null;

    /**
     * Same host object seen as a terminal listener; it receives the chosen request and the
     * onFinish call.
     */
    private TerminalRequests.TerminalListener listener = null;

    /**
     * Replaces the list contents with the given requests. Returns silently when the fragment has
     * no activity or the activity has no view with ViewIds.contentList yet, for example before
     * onCreateView has run. A null list is shown as an empty one.
     */
    public void showResults(ArrayList<VosScanRequest> results) {
        if (getActivity() == null || getActivity().findViewById( ViewIds.contentList ) == null)
            return;
        ListView listView = (ListView) getActivity().findViewById(ViewIds.contentList);
        // onCreateView installs a DetailListAdapter, so this cast holds unless another adapter
        // type is set later; the reused adapter is cleared before the new items are set.
        if (listView.getAdapter()!=null) {
            DetailListAdapter adapter = (DetailListAdapter) listView.getAdapter();
            adapter.clearItems();
            adapter.setItems(results==null?new ArrayList<VosScanRequest>():results);
        } else {
            listView.setAdapter( new DetailListAdapter(getActivity(), results==null?new ArrayList<VosScanRequest>():results));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Called once the activity exists, which is after onCreateView has built the list.
        if (listener != null)
            listener.onFinish();

    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);

        // Both casts throw ClassCastException if the host activity does not implement the
        // interface, so attaching to any other activity fails here.
        host = (NavigationListener) ctx;
        listener = (TerminalRequests.TerminalListener) ctx;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {

        if (v == null)
            return;

        // Every back control id, including the accessible button added in onCreateView, leads to
        // the same navigation call.
        if (v.getId() == ViewIds.backButton || v.getId() == ViewIds.accessibleButton) {
            onBackPressed();
        } else
        if (v.getId() == ViewIds.backArrow) {
            onBackPressed();
        } else
        if (v.getId() == ViewIds.backText) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (host != null) {
            // Index 2 is the navigation target for going back from this screen, tagged with this
            // fragment's name.
            host.onNavigationItemSelected( "ScanCardLookupFG", 2 );
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewUtils.getAccentColor( getActivity() );

        RelativeLayout rowLayout = ViewFactory2.createRowLayout( getActivity(),
                ViewIds.headerRow,
                ViewUtils.getColorSafe( getActivity(), ColorRes.background),
                AppSettings.getInstance().getHeaderHeight(),
                ViewGroup.LayoutParams.FILL_PARENT );
        rowLayout.addView( ViewFactory2.createAccessibleButton( getActivity(), AppUtils.getString2( getActivity(), StringIds.backLabel ), this ) );
        ViewUtils.setPaddingScaled( rowLayout, 5, AppSettings.getInstance().getDensity() );

        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        // The list goes under the separator line, which createSeparatorLine receives as
        // ViewIds.headerDivider; the separator in turn refers to the header row id.
        listParams.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);

        ListView listView = new ListView(getActivity());
        listView.setId(ViewIds.contentList);
        listView.setLayoutParams(listParams);
        // Starts empty so that showResults can reuse this adapter instead of creating a new one.
        listView.setAdapter(new DetailListAdapter(getActivity(), new ArrayList<VosScanRequest>()));

        listView.setOnItemClickListener(

                new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Ignores taps when the adapter is not a DetailListAdapter, since the cast
                        // below needs that type.
                        if (parent==null
                                || parent.getAdapter()==null
                                || (parent.getAdapter() instanceof DetailListAdapter) == false) {
                            return;
                        }

                        DetailListAdapter adapter = (DetailListAdapter) parent.getAdapter();

                        VosScanRequest item = (VosScanRequest) adapter.getItem(position);

                        // Only sendable requests with a non-blank card id are passed on; a card id
                        // of three spaces trims to an empty string, so the tap does nothing.
                        if (item.isSendable()==true && item.getCardId()!=null && ("".equals(item.getCardId().trim())==false)) {


                            // Reports the picked request with a true result flag; without an
                            // attached listener the tap is dropped.
                            if (listener != null)
                                listener.onConnectionResult(true, item);

                        }
                    }
                }

        );

        RelativeLayout layout = ViewFactory2.createLayout(getActivity(),
                ViewUtils.getColorSafe( getActivity(), ColorRes.background),
                0, ViewGroup.LayoutParams.FILL_PARENT,
                "");

        layout.addView(rowLayout);

        layout.addView( ViewFactory2.createSeparatorLine(getActivity(), ViewIds.headerDivider, ViewIds.headerRow) );

        layout.addView(listView);

        return layout;
    }


}
