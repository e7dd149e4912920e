/*
 * Lists intake events and opens the one the user taps. onCreateView builds a header and a ListView
 * with an empty ResultListAdapter, and setEvents later swaps in an adapter holding a heading row
 * followed by the given events. Tapping an event row stores that event in RegistrationSession, the
 * same slot EventEditFragment reads in onActivityCreated, and then asks the host to navigate with
 * index 1. The attached context must implement both NavigationListener and EventController.
 */
package com.dranetro.common.fieldintake.ui;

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
import com.dranetro.common.cache.ContactDetails;
import com.dranetro.common.cache.EventTypeItem;
import com.dranetro.common.cache.Record;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.menu.ResultListAdapter;
import com.dranetro.common.registration.EventController;
import com.dranetro.common.registration.RegistrationSession;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

import java.util.ArrayList;

/**
 * This fragment contains a view with a list of intake events.
 * The user clicks an entry and the event details will be displayed.
 */
public class EventListFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * host and callbacks are both cast from the attaching context in onAttach, and they stay null
     * until then.
     */
    private NavigationListener host;
    private EventController callbacks;

    @Override
    public void onClick(View view)
    {
        AppLogger.getLogger().info("FIELFG","onClick - START");

        if(view == null)
            return;

        // Unlike the edit screen, the header icon also counts as back here.
        if(view.getId() == ViewIds.BACK_BUTTON ||
           view.getId() == ViewIds.HEADER_ICON ||
           view.getId() == ViewIds.BACK_ICON || view.getId() == ViewIds.accessibleButton)
            onBackPressed();
    }

    @Override
    public void onBackPressed()
    {
        AppLogger.getLogger().info("FIELFG","onHardwareActionDetected - START");

        // After the base and inherited back handling, the activity is asked to set its title for
        // this screen.
        super.onBackPressed();

        handleBack();

        if(callbacks != null)
            callbacks.setTitle2("FieldIntakeEventListFG");
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Hides any progress indicator each time the list comes back into view, for example after
        // returning from an event.
        if(callbacks != null)
            callbacks.hideProgress();
    }

    public void setEvents(ArrayList<ContactDetails> localizedEventList)
    {
        AppLogger.getLogger().info("FIELFG","setEvents - START, events:"+(localizedEventList != null ? localizedEventList.size() : ""));

        ListView list;

        // Events delivered before the view exists, or after it is gone, are dropped, not queued.
        if(getActivity() == null || getView() == null)
            return;

        if(getView().findViewById(ViewIds.LIST_VIEW)==null)
            return;

        list = getView().findViewById(ViewIds.LIST_VIEW);

        ArrayList<Record> localResults = new ArrayList<>();
        int divider = 0;

        // The heading row, with divider 0, is always first, so a null or empty event list still
        // shows one row.
        localResults.add(new EventTypeItem(divider, AppUtils.getString2(getActivity(), StringIds.EVENTS)));

        if (localizedEventList != null && localizedEventList.size() > 0)
        {
            // Events are added after the heading in the given order, so an event's list position
            // is its index plus one.
            localResults.addAll(localizedEventList);
        }

        // Replaces the whole adapter on each call, so the latest list fully replaces the previous
        // one.
        ResultListAdapter adapter = new ResultListAdapter(getActivity(), localResults, callbacks);
        list.setAdapter(adapter);
    }

    /**
     * Build the header and the list of intake events.
     * @param app the os inflater
     * @param facility the app container
     * @param presetFields the saved state
     * @return the layout to display
     */
    @Override
    public View onCreateView(LayoutInflater app,
                             ViewGroup facility,
                             Bundle presetFields)
    {
        final ListView list;
        int visualSpacing = AppSettings.getInstance().getSpacing();
        RelativeLayout.LayoutParams localLayoutParams =new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout's TRUE value; these two rules center the banner image in the
        // header.
        localLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        localLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        RelativeLayout header = ViewFactory2.createRowLayout(getActivity(),ViewIds.HEADER, ViewUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND),visualSpacing,-1);
        header.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.BACK), this));
        header.addView(ViewFactory2.createBannerImage(getActivity(),0,localLayoutParams));

        // The list fills the space below the separator line.
        RelativeLayout.LayoutParams moveRegister = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        moveRegister.addRule(RelativeLayout.BELOW, ViewIds.HEADER_SEPARATOR);

        list = new ListView(getActivity());
        list.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND));
        // Placeholder until setEvents supplies data; callbacks is already set because onAttach
        // runs before onCreateView.
        list.setAdapter(new ResultListAdapter(getActivity(), new ArrayList<>(), callbacks));
        list.setId(ViewIds.LIST_VIEW);
        list.setLayoutParams(moveRegister);

        list.setOnItemClickListener(new ListView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id)
            {
                if(parent != null &&
                   parent.getAdapter() != null &&
                   parent.getAdapter() instanceof ResultListAdapter)
                {
                    // Heading rows only log the tap; only ContactDetails rows open an event.
                    if(parent.getItemAtPosition(position) != null &&
                       parent.getItemAtPosition(position) instanceof EventTypeItem)
                    {
                        AppLogger.getLogger().info("FdInEvFG","onItemClick --- use onclick event");
                    }
                    else if(parent.getItemAtPosition(position) != null &&
                            parent.getItemAtPosition(position) instanceof ContactDetails)
                    {
                        AppLogger.getLogger().info("FdInEvFG","onItemClick --- view intake event criteria and details");

                        // retrieve the criteria and list of details
                        ContactDetails selectedEvent=(ContactDetails) parent.getItemAtPosition(position);
                        // The event must be stored before navigating, because the next screen
                        // reads it from the session when it builds its rows.
                        RegistrationSession.getInstance().setListener(selectedEvent);

                        if(host != null)
                            host.onNavigationItemSelected("FieldIntakeEventListFG",1);
                    }
                }
            }
        });

        // The container uses the container background color, while the list keeps the plain
        // background color.
        RelativeLayout containerLayout = ViewFactory2.createClickableLayoutWithTag(getActivity(),ViewUtils.getColorSafe(getActivity(),ColorRes.CONTAINER_BACKGROUND),null,null);
        containerLayout.addView(header);
        containerLayout.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.HEADER_SEPARATOR,ViewIds.HEADER));
        containerLayout.addView(list);

        return containerLayout;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // The casts throw ClassCastException if the activity does not implement both interfaces.
        host = (NavigationListener) context;
        callbacks = (EventController) context;
    }
}
