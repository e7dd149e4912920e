/*
 * Shows one intake event as rows of a ListView and lets a new event be filled in and passed on, or
 * an existing one be viewed with its registrants. populateEventList builds the rows from the event
 * held in RegistrationSession once the activity is created. Each row has a fixed integer id, 1 to
 * 12, that also keys the adapter's SparseArray of values. updateEventDataEntry writes into both
 * the row and that array, and collectEventData reads the array back into a new ContactDetails. The
 * adapter's ResultCallback sends save, registrant and cancel actions back to the attached
 * activity's EventController.
 */
package com.dranetro.common.fieldintake.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.settings.RegistrationQuery;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.cache.ContactDetails;
import com.dranetro.common.cache.DatedEventItem;
import com.dranetro.common.cache.EventItem;
import com.dranetro.common.cache.MultiCache;
import com.dranetro.common.cache.Record;
import com.dranetro.common.cache.ApplicantProfile;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.menu.FormListAdapter;
import com.dranetro.common.registration.EventController;
import com.dranetro.common.registration.RegistrationSession;
import com.dranetro.common.registration.ResultCallback;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;

/**
 * Shows the fields of a field intake event.
 * A new event can be edited and saved, an existing event lists its registrants.
 */
public class EventEditFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Starts true and is set by populateEventList to false for an existing event; the item click
     * listener ignores taps while it is false, and the adapter receives it too.
     */
    private boolean editable=true;
    /**
     * Holds the event id, or else the positive date id as text, or else ""; it is read when
     * showMessage fires, so it reflects the most recent populateEventList.
     */
    private String eventKey=null;
    /**
     * This and callbacks are both cast from the same context in onAttach, so the activity must
     * implement both interfaces or attaching throws ClassCastException.
     */
    private NavigationListener host;
    private EventController callbacks;


    @Override
    public void onClick(View view)
    {
        if(view == null)
            return;

        // The back button, the back icon and the accessible button all lead to the same back
        // handling.
        if(view.getId() == ViewIds.BACK_BUTTON ||
           view.getId() == ViewIds.BACK_ICON || view.getId() == ViewIds.accessibleButton)
            onBackPressed();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        // Runs after the base class handling and asks the host to navigate with this fragment's
        // tag and index 0.
        if(host != null)
            host.onNavigationItemSelected("FieldIntakeEventDetailFG",0);
    }

    /**
     * Update the list entry that matches the data type with the chosen value.
     * A null value clears the entry.
     * @param dataType the data item type
     * @param inputOption the value to set
     */
    public void updateEventDataEntry(int dataType,
                                     String inputOption)
    {
        AppLogger.getLogger().info("FIED_FG","updateEventDataEntry --- START, inputOption:"
                +(inputOption != null ? inputOption : "")
                +", dataType:"+dataType);

        // The list is looked up through the fragment's view, so nothing happens before
        // onCreateView or after the fragment is detached.
        if(getActivity() == null || getView() == null)
            return;

        if(getView().findViewById(ViewIds.LIST_VIEW) == null)
            return;

        ListView listDisplay = getView().findViewById(ViewIds.LIST_VIEW);

        // -1 marks an unsupported data type, and the method returns before touching the list.
        int selectedDisplay=-1;

        // map the data type to the id of its list entry
        switch(dataType)
        {
            // Maps incoming data types to row ids from populateEventList: 12 goes to the county
            // row (9), 10 to state (10), 11 to city (8) and 3 to date (3); for example
            // updateEventDataEntry(11, "X") sets the city row and values key 8 to "X".
            case 12: selectedDisplay=9; break;
            case 10: selectedDisplay=10; break;
            case 11: selectedDisplay=8; break;
            case 3: selectedDisplay=3; break;
            default: break;
        }

        if(selectedDisplay == -1)
            return;

        AppLogger.getLogger().info("FIED_FG","updateEventDataEntry --- update");

        if(listDisplay.getAdapter() != null &&
           listDisplay.getAdapter().getCount() > 0 &&
           listDisplay.getAdapter() instanceof FormListAdapter)
        {
            FormListAdapter adapter = (FormListAdapter) listDisplay.getAdapter();

            for (int i = 0; i < adapter.getCount(); i++)
            {
                if(adapter.getItem(i) != null &&
                   adapter.getItem(i) instanceof EventItem)
                {
                    EventItem item = (EventItem)adapter.getItem(i);

                    // Only the first EventItem with the matching id is changed; the loop stops
                    // there.
                    if(item.getEventDataType() == selectedDisplay)
                    {
                        item.setData(inputOption != null ? inputOption : "");
                        break;
                    }
                }
            }

            // The values array is updated even when no row matched, because collectEventData reads
            // this array and not the rows; a null value is stored as "" in both places.
            if(adapter.getValues() != null)
            {
                adapter.getValues().put(selectedDisplay,(inputOption != null ? inputOption : ""));
            }

            // Redraws the list so the changed row shows its new text.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Show or bind the record of the registrant at the given list position.
     * @param login true to show the record, false to bind it
     * @param position the position of the selected item
     */
    private void handleRegistrantAction(boolean login,
                                        int position)
    {
        if(getActivity() == null || getView() == null)
            return;

        if(getView().findViewById(ViewIds.LIST_VIEW) == null)
            return;

        ListView listDisplay = getView().findViewById(ViewIds.LIST_VIEW);

        // Silently ignores a missing or foreign adapter, a position outside the list, and rows
        // that are not registrants, such as headings or field rows.
        if(listDisplay.getAdapter() == null ||
           !(listDisplay.getAdapter() instanceof FormListAdapter) ||
           position < 0 ||
           position >= listDisplay.getCount() ||
           listDisplay.getAdapter().getItem(position) == null ||
           !(listDisplay.getAdapter().getItem(position) instanceof ApplicantProfile))
        {
            return;
        }

        ApplicantProfile registrant = (ApplicantProfile) listDisplay.getAdapter().getItem(position);

        if(registrant.getRecord() == null)
            return;

        // true shows the registrant's record and false binds it, both through the activity's
        // EventController; a registrant without a record does nothing.
        if(login)
        {
            if(callbacks != null)
                callbacks.showRecord(registrant.getRecord());
        }
        else
        {
            if(callbacks != null)
                callbacks.bindRecord(registrant.getRecord());
        }
    }

    /**
     * Find the list entry with the given id and wrap its value.
     * @param itemClickRequest id of the list entry, such as the state entry
     * @return the entry's id and value, or null if not found
     */
    private MultiCache findLocationOption(int itemClickRequest)
    {
        MultiCache id=null;
        String location="";

        if(getActivity() == null || getView() == null)
            return null;

        // -1 never matches a row id, so it is rejected early along with a missing list.
        if(getView().findViewById(ViewIds.LIST_VIEW) == null || itemClickRequest==-1)
            return null;

        ListView listDisplay = getView().findViewById(ViewIds.LIST_VIEW);

        if(listDisplay.getAdapter() != null &&
           listDisplay.getAdapter().getCount() > 0 &&
           listDisplay.getAdapter() instanceof FormListAdapter)
        {
            FormListAdapter adapter = (FormListAdapter) listDisplay.getAdapter();

            for (int i = 0; i < adapter.getCount(); i++)
            {
                if(adapter.getItem(i) == null ||
                   !(adapter.getItem(i) instanceof EventItem))
                {
                    continue;
                }

                EventItem item = (EventItem)adapter.getItem(i);

                // Returns the first field row with the requested id, wrapping its text; a row with
                // no text yields "", while a missing row or adapter yields null.
                if(item.getEventDataType() == itemClickRequest)
                {
                    location = item.getData() != null ? item.getData() : "";

                    id= new MultiCache(itemClickRequest,"",location);
                    AppLogger.getLogger().info("FEDFG","getIdentifier --- resource Identifier:"+id.toString());
                    return id;
                }
            }
        }
        return null;
    }

    /**
     * Fill the list with the fields of the given intake event.
     * A new, empty event is used when none is given.
     * @param event the current intake event
     */
    private void populateEventList(ContactDetails event)
    {
        AppLogger.getLogger().info("FIED_FG","setEventListData --- START");

        if(getActivity() == null || getView() == null)
            return;

        if(getView().findViewById(ViewIds.LIST_VIEW) == null)
            return;

        // A null event becomes an empty one, which has a blank title and is therefore shown as a
        // new, editable event.
        if(event == null)
        {
            AppLogger.getLogger().info("FIED_FG","setEventListData --- need a new instance");

            event = new ContactDetails();
        }

        // Network state is checked once here and passed to the adapter; it is not refreshed until
        // the list is rebuilt.
        boolean linked = DeviceUtils.isNetworkConnected(getActivity());
        // Whether the event is existing depends only on a non-blank title after trimming, not on
        // its id.
        boolean editEvent = event.getTitle() != null && !"".equals(event.getTitle().trim());

        // set the event title
        // for an existing event, the label will be the current title
        if(editEvent &&
           !(getView().findViewById(ViewIds.separatedLabel) == null) &&
           (getView().findViewById(ViewIds.separatedLabel) instanceof TextView))
        {
            AppLogger.getLogger().info("FIED_FG","setEventListData --- set event title label with existing event data:"+event.toString());

            TextView header = getView().findViewById(ViewIds.separatedLabel);
            header.setText(event.getTitle());
        }

        // Example: an event id of " " with date id 42 gives eventKey "42"; a blank id with date id
        // 0 gives "".
        this.eventKey = event.getEventId() != null && !"".equals(event.getEventId().trim()) ? event.getEventId() : ((event.getDateId() > 0) ? String.valueOf(event.getDateId()) : "");

        // only a new event can be edited
        this.editable = !editEvent;

        // The row ids used here (2, 3, 4 and 6 to 10 for fields) are the same keys
        // collectEventData reads, and updateEventDataEntry maps onto 3, 8, 9 and 10, so they must
        // stay in step.
        ArrayList<Record> list1 = new ArrayList<>();

        // heading - event data
        list1.add(new DatedEventItem(1,AppUtils.getString2(getActivity(), StringIds.EVENT_DATA)));

        // Event Name
        list1.add(new EventItem(2,EventItem.getFieldHint(getActivity(),2),event.getTitle() != null ? event.getTitle() : ""));

        // Event Date
        list1.add(new EventItem(3,EventItem.getFieldHint(getActivity(),3),event.getDate() != null ? event.getDate() : ""));

        // Event Notes
        list1.add(new EventItem(4,EventItem.getFieldHint(getActivity(),4),event.getNotes() != null ? event.getNotes() : ""));

        // heading - event location
        list1.add(new DatedEventItem(5,AppUtils.getString2(getActivity(), StringIds.EVENT_LOCATION)));

        // Address 1
        list1.add(new EventItem(6,EventItem.getFieldHint(getActivity(),6),event.getAddress1() != null ? event.getAddress1() : ""));

        // Address 2
        list1.add(new EventItem(7,EventItem.getFieldHint(getActivity(),7),event.getAddress2() != null ? event.getAddress2() : ""));

        // City
        list1.add(new EventItem(8,EventItem.getFieldHint(getActivity(),8),event.getCity() != null ? event.getCity() : ""));

        // County
        list1.add(new EventItem(9,EventItem.getFieldHint(getActivity(),9),event.getCounty() != null ? event.getCounty() : ""));

        // State
        list1.add(new EventItem(10,EventItem.getFieldHint(getActivity(),10),event.getState() != null ? event.getState() : ""));

        if(editEvent) // existing event
        {
            AppLogger.getLogger().info("FIED_FG","setEventListData --- existing event");

            // The details row carries the event id or "", and the date id, with any non-positive
            // date id shown as 0.
            DatedEventItem item = new DatedEventItem(11
                    ,AppUtils.getString2(getActivity(), StringIds.EVENT_DETAILS)
                    ,(event.getEventId() != null && !"".equals(event.getEventId().trim()) ? event.getEventId() : ""),(event.getDateId() > 0 ? event.getDateId() : 0));
            list1.add(item);

            if(event.getAnswers() != null && event.getAnswers().size() > 0)
            {
                AppLogger.getLogger().info("FIED_FG","setEventListData --- has registrants");

                // one entry per registrant
                for(RegistrationQuery q:event.getAnswers())
                {
                    if(q == null)
                        continue;

                    ApplicantProfile registrant = new ApplicantProfile(q);
                    AppLogger.getLogger().info("FIED_FG","setEventListData --- add individual record:"+registrant.toString());

                    list1.add(registrant);
                }
            }
        }
        else // new event
        {
            AppLogger.getLogger().info("FIED_FG","setEventListData --- EVENT_DATA_SAVE");

            // save entry
            list1.add(new DatedEventItem(12,AppUtils.getString2(getActivity(),StringIds.SAVE)));
        }

        // The starting values come from the event, so fields already filled in appear both in the
        // rows and in the values that collectEventData reads.
        SparseArray<String> results=EventItem.buildFormArray(getActivity(),event);

        // Save sends the text with the current eventKey to the activity, a registrant action is
        // handled here, and cancel gathers the form into a new event.
        ResultCallback localCallback =new ResultCallback()
        {
            @Override
            public void showMessage(String contact)
            {
                if(callbacks != null)
                    callbacks.saveEntry(contact,eventKey);
            }

            @Override
            public void onResult(boolean flag,
                                 int position)
            {
                handleRegistrantAction(flag, position);
            }

            @Override
            public void onCancel()
            {
                collectEventData();
            }
        };

        // Replaces the empty adapter installed in onCreateView.
        FormListAdapter adapter = new FormListAdapter(getActivity(),list1,results,localCallback,editable,linked);
        ListView listDisplay = getView().findViewById(ViewIds.LIST_VIEW);
        listDisplay.setAdapter(adapter);
    }

    /**
     * Build an event from the current list values and pass it on when it is complete.
     * @see #updateEventDataEntry(int, String)
     */
    private void collectEventData()
    {
        if(getActivity() == null || getView() == null)
            return;

        if(getView().findViewById(ViewIds.LIST_VIEW) == null)
            return;

        ListView listDisplay = getView().findViewById(ViewIds.LIST_VIEW);

        if(listDisplay.getAdapter() == null ||
           listDisplay.getAdapter().getCount() == 0 ||
           !(listDisplay.getAdapter() instanceof FormListAdapter))
        {
            return;
        }

        FormListAdapter adapter = (FormListAdapter) listDisplay.getAdapter();

        // With no values nothing is built; keys that are missing are read as "".
        SparseArray<String> results=adapter.getValues();

        if(results == null || results.size()==0)
            return;

        // The same millisecond value becomes both the date id and the event id, so each call makes
        // a fresh event; for example 1000 gives date id 1000 and event id "1000".
        long createTime=System.currentTimeMillis();

        ContactDetails contact=new ContactDetails();

        // Event Date
        contact.setDate(results.get(3,""));

        // insert or update time
        contact.setDateId(createTime);

        // event id
        contact.setEventId(String.valueOf(createTime));

        // Event Name
        contact.setTitle(results.get(2,""));

        // Event Notes
        contact.setNotes(results.get(4,""));

        // Address 1
        contact.setAddress1(results.get(6,""));

        // Address 2
        contact.setAddress2(results.get(7,""));

        // City
        contact.setCity(results.get(8,""));

        // County
        contact.setCounty(results.get(9,""));

        // State
        contact.setState(results.get(10,""));

        // Only a complete event is handed to the activity; an incomplete one is just logged and
        // the user stays on the form.
        if(contact.isComplete())
        {
            // Stores the key that the event computes from its own fields.
            contact.setUniqueKey(contact.getUniqueKey());

            if(callbacks != null)
                callbacks.setCompletionListener(contact);
        }
        else
        {
            AppLogger.getLogger().info("FIED_FG","collectEventData --- event:"+contact.toString());
        }
    }

    @Override
    public void onActivityCreated(Bundle presets)
    {
        // The view already exists at this point, so the getView checks in populateEventList pass;
        // the event is the one stored in RegistrationSession, which EventListFragment sets before
        // navigating here.
        super.onActivityCreated(presets);

        // initialize the display fields
        populateEventList(RegistrationSession.getInstance().getListener());
    }

    /**
     * Build the header and the list of event fields.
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
        int visualSpacing = AppSettings.getInstance().getSpacing();
        // The header row gets a back button, with this fragment as its click listener, and the
        // "New Event" label that populateEventList may later replace.
        RelativeLayout header = ViewFactory2.createRowLayout(getActivity(),ViewIds.HEADER, ViewUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND),visualSpacing,-1);

        header.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.BACK), this));
        ViewFactory2.addSeparatedLabel(getActivity(),header,"New Event");

        // Places the list below the separator line, whose id is set when the container is filled.
        RelativeLayout.LayoutParams moveRegister = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        moveRegister.addRule(RelativeLayout.BELOW, ViewIds.HEADER_SEPARATOR);

        ListView list = new ListView(getActivity());
        list.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND));
        list.setId(ViewIds.LIST_VIEW);

        // A placeholder adapter with no rows or values, marked editable, so the list is valid
        // until populateEventList replaces it.
        list.setAdapter(new FormListAdapter(getActivity(),new ArrayList<>(),new SparseArray<>(),
                                           new ResultCallback()
                                           {
                                               @Override
                                               public void showMessage(String contact)
                                               {
                                                   if(callbacks != null)
                                                       callbacks.saveEntry(contact,eventKey);
                                               }

                                               @Override
                                               public void onResult(boolean flag,
                                                                    int position)
                                               {
                                                   handleRegistrantAction(flag, position);
                                               }

                                               @Override
                                               public void onCancel()
                                               {
                                                   collectEventData();
                                               }
                                           },true      ));

        list.setOnItemClickListener(new ListView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id)
            {
                if(parent != null &&
                   parent.getAdapter() instanceof FormListAdapter &&
                   parent.getItemAtPosition(position) != null &&
                   parent.getItemAtPosition(position) instanceof EventItem)
                {
                    // Taps on field rows are ignored for an existing event; heading, save and
                    // registrant rows never pass the EventItem check.
                    if(!editable)
                        return;

                    // cast as item
                    EventItem selection = (EventItem)parent.getItemAtPosition(position);
                    MultiCache stateEntry;
                    String location;

                    switch(selection.getEventDataType())
                    {
                        case 8: // city
                        case 9: // county
                            AppLogger.getLogger().info("FIED_FG","onItemClick --- choose location data --- "+(selection.getEventDataType() == 8 ? "city" : "county"));

                            // retrieve existing state entry
                            stateEntry = findLocationOption(10);

                            location = AppUtils.getString2(getActivity(), StringIds.DEFAULT_STATE);

                            if (stateEntry!=null && stateEntry.getSecondaryCache()!= null && !"".equals(stateEntry.getSecondaryCache()))
                                location = stateEntry.getSecondaryCache();

                            if (callbacks != null)
                                callbacks.setItemText(selection.getEventDataType(),location);

                            break;

                        case 10: // state
                            AppLogger.getLogger().info("FIED_FG","onItemClick --- choose location data --- state");

                            // Choosing a state passes no prior value.
                            if (callbacks != null)
                                callbacks.setItemText(selection.getEventDataType(),"");

                            break;

                        default:
                            // Other field rows are only logged; their editing is not handled here.
                            AppLogger.getLogger().info("FIED_FG","onItemClick --- default");
                            break;

                    }
                }
            }
        });

        list.setLayoutParams(moveRegister);

        RelativeLayout containerLayout = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND), null,null);
        // The header, separator and list are added in this order; the list's BELOW rule and the
        // separator both rely on these ids.
        containerLayout.addView(header);
        containerLayout.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.HEADER_SEPARATOR,ViewIds.HEADER));
        containerLayout.addView(list);

        return containerLayout;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Both fields reference the activity, which must implement NavigationListener and
        // EventController.
        host = (NavigationListener) context;
        callbacks = (EventController) context;
    }
}
