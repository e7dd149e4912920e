/*
 * Lists the mailboxes a message can be sent to and hands the chosen mailbox to the host activity.
 * onCreateView builds a header, a divider and a ListView with an empty SelectableItemAdapter.
 * onStart then calls refreshRecipientList, which fills that adapter from the INBOX_LIST argument
 * only while the list is still empty. Tapping an enabled entry with a non-blank recipient name
 * passes its box to the host through AttachmentListener.onModelLoaded, and the back controls ask
 * the host whether navigation is allowed.
 */
package com.dranetro.common.camera.ui;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.attachment.AttachmentProcessor.AttachmentListener;
import com.dranetro.common.attachments.support.MailboxEntry;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.ui.messageadapters.SelectableItemAdapter;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.ColorRes;
import com.dranetro.common.login.ui.BaseFragment;

import java.util.ArrayList;

public class MessageRecipientListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach to the host activity; the null checks cover callbacks that arrive before
     * attachment.
     */
    private AttachmentListener listener = null;

    private void refreshRecipientList(){
        AppLogger.getInstance().info("MRLFG", "refreshRecipientList ---- START");
        if(getView() != null && getView().findViewById(ViewIds.lvRecipients) != null){
            ListView listView = (ListView) getView().findViewById(ViewIds.lvRecipients);

            // The list is refreshed only when there is no adapter or the adapter has no items, so
            // an already filled list keeps its entries across later onStart calls.
            boolean refresh = ((listView.getAdapter() == null) || listView.getAdapter().getCount() == 0);

            if(!refresh){
                // Do not refresh
                return;
            }

            // Missing arguments or keys become empty lists, so the code below never receives null.
            ArrayList<String> recipientData = (getArguments() != null && getArguments().getStringArrayList("INBOX_LIST") != null)?
                    getArguments().getStringArrayList("INBOX_LIST") : new ArrayList<String>();

            ArrayList<String> recipientInfo = (getArguments() != null && getArguments().getStringArrayList("RECIPIENT_LIST") != null)?
                    getArguments().getStringArrayList("RECIPIENT_LIST") : new ArrayList<String>();

            AppLogger.getInstance().info("MRLFG", "refreshRecipientList ---- recipientData:"+((recipientData != null)? recipientData.toString() : ""));
            AppLogger.getInstance().info("MRLFG", "refreshRecipientList ---- recipientInfo:"+((recipientInfo != null)? recipientInfo.toString() : ""));

            // An empty inbox list leaves the view unchanged; a still-empty adapter simply stays
            // empty.
            if(recipientData != null && recipientData.size() != 0){
                // Mailbox entries are built from the argument strings by
                // MailboxEntry.findMailboxes.
                ArrayList<MailboxEntry> recipients = MailboxEntry.findMailboxes(recipientData);

                AppLogger.getInstance().info("MRLFG", "refreshRecipientList ---- recipients:"+((recipients != null)? recipients : "")+", size:"+((recipients != null)? recipients.size() : "0"));

                // Normally the empty adapter created in onCreateView is reused: it is cleared,
                // given the new items and told to redraw. A new adapter is made only when there is
                // no adapter or it is of another type, and only while an activity is attached.
                if(listView.getAdapter() != null && listView.getAdapter().getCount() == 0 &&
                        listView.getAdapter() instanceof SelectableItemAdapter){
                    // Only update the adapter list
                    final SelectableItemAdapter adapter = (SelectableItemAdapter) listView.getAdapter();
                    adapter.clear();
                    adapter.setItems(recipients);
                    adapter.notifyDataSetChanged();
                }
                else if(getActivity() != null){

                    final SelectableItemAdapter listViewAdapter = new SelectableItemAdapter(getActivity(), recipients);
                    listView.setAdapter(listViewAdapter);
                }
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Running the refresh in onStart, after the view exists, lets it find the ListView by id.
        refreshRecipientList();
    }

    public void onBackClicked() {
        goBack();
    }

    /**
     * Going back from here only asks the host whether navigation is allowed, tagged with this
     * fragment's name; no result is reported.
     */
    protected void goBack(){
        if(listener != null) {
            listener.isNavigationAllowed("MessageRecipientListFG");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement AttachmentListener, otherwise this cast throws
        // ClassCastException.
        listener = (AttachmentListener) context;
    }

    @Override
    public void onClick(View v) {

        if(v == null) return;

        // The back image, the back text and the accessible header button share one handler.
        if(v.getId() == ViewIds.imgBack || v.getId() == ViewIds.tvGoBack || v.getId() == ViewIds.accessibleButton){
            // Back
            AppLogger.getInstance().info("MRLFG", "onClick --- imgBack/tvGoBack");
            if(listener != null) {
                listener.isNavigationAllowed("MessageRecipientListFG");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        RelativeLayout mainLayout = ViewFactory2.createRowLayout(getActivity(), ViewIds.recipientListHeader,
                ViewUtils.getColorSafe(getActivity(), ColorRes.background), ViewFactory2.getViewHeight(getActivity(), ViewIds.headerBar), -1);

        mainLayout.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.recipientsBackLabel), this));

        TextView tvLabel = ViewFactory2.createCenteredTextView(getActivity(), 0, ViewUtils.getAccentColor(getActivity()),
                AppUtils.getString2(getActivity(), StringIds.recipientListTitle), ViewUtils.getColorSafe(getActivity(), ColorRes.background));
        mainLayout.addView(tvLabel);

        // -1 is MATCH_PARENT for both width and height, so the list fills the space below the
        // divider.
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(-1, -1);
        listParams.addRule(RelativeLayout.BELOW, ViewIds.divider);

        ListView listView = new ListView(getActivity());
        listView.setId(ViewIds.lvRecipients);
        listView.setLayoutParams(listParams);

        if(getActivity() != null){
            final SelectableItemAdapter listViewAdapter = new SelectableItemAdapter(getActivity(), new ArrayList<MailboxEntry>());
            listView.setAdapter(listViewAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> view, View v, int position, long id) {
                    // The item must exist and be a MailboxEntry before the cast; any other item is
                    // ignored.
                    if(view != null && view.getAdapter().getItem(position) != null && view.getAdapter().getItem(position) instanceof MailboxEntry){
                        AppLogger.getInstance().info("MRLFG", "onItemClick --- selection:"+view.getAdapter().getItem(position).toString());
                        MailboxEntry selection = (MailboxEntry) view.getAdapter().getItem(position);

                        // Disabled entries, entries without a box and boxes with a null or blank
                        // recipient name are ignored, so the host only receives boxes with a
                        // usable recipient.
                        if(selection.isEnabled()){

                            if(selection.getBox() != null && selection.getBox().getRecipientName() != null
                                    && !"".equals(selection.getBox().getRecipientName().trim()) && listener != null){

                                listener.onModelLoaded(selection.getBox());

                            }
                        }
                    }
                }
            });
        }

        // Animates changes to the list's child views.
        listView.setLayoutTransition(new LayoutTransition());

        RelativeLayout mainContainer = ViewFactory2.createClickableLayoutWithTag(getActivity(),
                ViewUtils.getColorSafe(getActivity(), ColorRes.background), this, "MessageRecipientListFG");
        mainContainer.addView(mainLayout);
        // The divider carries the id the list is positioned below, and it is itself placed under
        // the header.
        mainContainer.addView(ViewFactory2.createDivider(getActivity(), ViewIds.divider, ViewIds.recipientListHeader));
        mainContainer.addView(listView);

        return mainContainer;
    }
}
