/*
 * Runs the message center screen: a mailbox list with a search filter, five mailbox buttons, and a
 * holder into which composer, recipient list, detail, scan, file view and document fragments are
 * stacked. Mailbox fetches go through MessageFetchTask into handleMessageResult, which fills the
 * static mailbox and message lists that filtering, recipient lookup and sending read back.
 * Requests built in onAttachmentReady, onStatusChanged and onError run on worker threads via
 * MessageRequestTask and come back through the handler to parseMessageResponse, which turns HTTP
 * status into dialogs. Picked files pass through ProcessReviewResultsTask to a scan details
 * dialog, and attachment previews through AttachmentPreviewTask. The dimmed mailbox button is also
 * the record of which box is current.
 */
package com.dranetro.common.ui.activities;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dranetro.common.ColorRes;
import com.dranetro.common.DrawableIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.api.VosRequestFactory;
import com.dranetro.common.attachment.AttachmentManager;
import com.dranetro.common.attachment.AttachmentProcessor;
import com.dranetro.common.database.StorageLocation;
import com.dranetro.common.database.UriCallback;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.IntentLauncher;
import com.dranetro.common.dialog.MessageDialogBuilder;
import com.dranetro.common.dialog.TextInputDialog;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.FormRowFactory;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.activity.BaseFragmentActivity;
import com.dranetro.common.ui.messageadapters.DetailMessageAdapter;
import com.dranetro.common.document.DocumentFragment;
import com.dranetro.common.login.ui.FileViewFragment;
import com.dranetro.common.camera.ui.MessageComposerFragment;
import com.dranetro.common.camera.ui.MessageDetailFragment;
import com.dranetro.common.camera.ui.MessageRecipientListFragment;
import com.dranetro.common.view.fragments.messages.ScanAttachmentFragment;
import com.dranetro.gsimobilewslib.communications.model.DetailMessage;
import com.dranetro.gsimobilewslib.communications.model.FileAttachment;
import com.dranetro.gsimobilewslib.communications.model.JobRecipient;
import com.dranetro.gsimobilewslib.communications.model.MessageDetails;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import app.response.MessagesResponse;
import app.monitor.task.MessageFetchTask;
import app.download.ResultCallback;
import app.html.MimeTypes;
import app.response2.BaseResponse;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;


/**
 * 
 * Activity container for Message Center functionality
 *
 */

public class MessageCenterActivity extends BaseFragmentActivity
		implements View.OnClickListener,
		           AttachmentProcessor.AttachmentListener, UriCallback, StorageLocation,
		           AttachmentProcessor.ModelProvider, AttachmentProcessor.ResultCallback {
	
	/**
	 * Log tag shared with the attachment and review helper tasks in this package, kept apart from
	 * the activity's own LOG_ID.
	 */
	static final String MCA = "MCA";
	
	/**
	 * Static, so these lists outlive any one activity instance and are shared by all of them.
	 * inboxMailboxes is set only from a type 0 fetch and is the only source for findRecipients and
	 * for the job id lookup in onAttachmentReady; mailboxes takes the mailbox list of every other
	 * list type.
	 */
	private static ArrayList<JobRecipient> inboxMailboxes;
	private static ArrayList<JobRecipient> mailboxes;
	/**
	 * Messages of the last fetched mailbox, shown whole by resetList and searched by filterList.
	 * After each list fetch it becomes an empty list rather than null when the response carries no
	 * messages.
	 */
	private static ArrayList<DetailMessage> deliveredMessages;
	
	
	private String searchText;
	private AlertDialog alertDialog;
	/**
	 * Package-visible so ReviewResultsUiTask can dismiss and replace it; onPause and onStop
	 * dismiss it too.
	 */
	TextInputDialog scanDialog;
	
	/**
	 * Model built by handleMessageResult for the opened message and handed out by getModel; null
	 * until a detail fetch succeeds.
	 */
	private MessageDetails messageBox;
	
	public MessageCenterActivity() {
		super();
		searchText = null;
		alertDialog = null;
		scanDialog = null;
		
		messageBox = null;
	}

	
	@Override
	public void onClick(View v) {
		
		if (v == null) {
			return;
		}


		// Any of the three back controls ends the activity with result code 123411 and a start
		// intent.
		if ((v.getId() == ViewIds.imgBack) ||
				(v.getId() == ViewIds.tvGoBack) ||
				(v.getId() == ViewIds.accessibleButton)) {
			
			AppLogger.getInstance().i(LOG_ID, "onClick --- imgBack tvGoBack");
			onResult(true, "finishMessageCenterActivity");
			setResult(123411, IntentLauncher.createStartIntent());
			finish();
		}
		else if (v.getId() == ViewIds.imgCompose) {
		
			AppLogger.getInstance().i(LOG_ID, "onClick --- stub open composer");
			onResult(true, "openMessageComposer");
			// Code 29 makes onNavigationItemSelected prefill the first recipient name and open the
			// composer through onNavigationExtras.
			onNavigationItemSelected("", 29);
		}
		else if ((v.getId() == ViewIds.imgJunk) ||
				(v.getId() == ViewIds.imgSent) ||
				(v.getId() == ViewIds.imgInbox) ||
				(v.getId() == ViewIds.imgDrafts) ||
				(v.getId() == ViewIds.imgDeleted)) {
		
			AppLogger.getInstance().i(LOG_ID, "onClick --- imgDrafts imgDeleted imgInbox imgSent imgJunk");

			// The mailbox type to fetch comes from the button's Integer tag; a button without one
			// does nothing.
			if ((v.getTag() != null) && (v.getTag() instanceof Integer)) {
				onResult(true, "getMessageBoxMessages");
				getMessages(((Integer)v.getTag()).intValue(), 0);
			}
			
		}
		else if (v.getId() == ViewIds.tvClearSearch) { 
			
			// Clearing hides the clear label, shows every delivered message again and empties the
			// search field.
			setViewVisibility(ViewIds.tvClearSearch, View.GONE);
			resetList();

			if ((findViewById(ViewIds.etSearch) != null) && (findViewById(ViewIds.etSearch) instanceof EditText)) {
				((EditText)findViewById(ViewIds.etSearch)).setText("");
			}
		}

		return;
	}
	
	
	/**
	 * Receives each mailbox or detail fetch result from MessageFetchTask. Nothing changes when the
	 * activity state is invalid or parseMessageResponse rejects the response, which by then has
	 * already shown any error dialog.
	 */
	private void handleMessageResult(MessagesResponse result) {
			
		onCancelled();
		
		if (isStateInvalid()) {
			return;
		}

		if (parseMessageResponse(result)) {
			
			AppLogger.getInstance().i(LOG_ID, "onProcessFinished --- START" + result.getMessageType());
			
			// 5 is a single message detail request
			if (result.getMessageType() == 5) {
				
				DetailMessage detail = null;
				
				// Takes the first non-null message of the list; a detail response with no usable
				// message opens nothing.
				if ((result.getMessages() != null) && (result.getMessages().size() > 0)) {
					
					Iterator<DetailMessage> iter = result.getMessages().iterator();
					DetailMessage message;
		    		
		    		while (iter.hasNext()) {
		    			message = iter.next();
		    			
		    			if (message != null) {
		    				detail = message;
		    				break;
		    			}
		    		}
				}
				if (detail != null) {
					
					AppLogger.getInstance().i(LOG_ID, "showDetailMessage --- detail:" + detail.toString());

					// The box type is read back from the dimmed button, so the detail screen is
					// labelled with whichever mailbox was on screen when the item was tapped.
					int boxType = getCurrentBoxNumber();
					AppLogger.getInstance().i(LOG_ID, "showDetailMessage --- boxType:" + boxType);

					String strTypeLabel = AppUtils.JobDomainHelper.getTypeLabel(this, boxType);
					
					this.messageBox = new MessageDetails();
					this.messageBox.setStatusCode(boxType);
					this.messageBox.setStatusText(strTypeLabel);
					this.messageBox.setDetailMessage(detail);

					// The detail fragment gets the message both as JSON and as a Serializable,
					// plus the mailbox label and number and the header height.
					Bundle dataBundle = new Bundle();
	        		dataBundle.putString("MESSAGE_DETAIL_JSON", DetailMessage.getDetailMessage(detail));
	        		dataBundle.putString("back_label_value", strTypeLabel);
	        		dataBundle.putInt("boxNumber", boxType);
	        		dataBundle.putString("detail_message_box_type", strTypeLabel);
	        		dataBundle.putInt("header_height", ViewFactory2.getViewHeight(this, ViewIds.header));
	        		dataBundle.putSerializable("DETAIL_MESSAGE", detail);
	        		// Code 31 adds MessageDetailFG only if none is present; when one already
	        		// exists this detail is not shown.
	        		onNavigationExtras(31, dataBundle);
				}
				
			}
			else {

				// A list fetch updates the title and the dimmed button first, so
				// getCurrentBoxNumber reports this box from now on, provided the title view
				// exists, since setModuleTitle moves the dimmed button only then.
				setModuleTitle(result.getMessageType());

				if (result.getMessageType() == 0) {
					inboxMailboxes = result.getMailboxes();
				}
				else {
					mailboxes = result.getMailboxes();
				}

				deliveredMessages = (result.getMessages() != null) ? result.getMessages() : new ArrayList<DetailMessage>();
				resetList();
			}
		}

		return;
	}

	
	/**
	 * Marks the current mailbox by dimming its button to alpha 0.5 and setting the other four to
	 * 1.0; getCurrentBoxNumber reads this alpha back. Example: type 2 dims imgJunk and leaves
	 * inbox, sent, drafts and deleted at 1.0.
	 */
	private void updateNavigationState(int messageType) { 

		AppLogger.getInstance().i(LOG_ID, "changeNavigationState --- START");

		int moduleNavigation = 0;

		switch (messageType) {
			case 0:
				moduleNavigation = ViewIds.imgInbox;
				break;
			case 1:
				moduleNavigation = ViewIds.imgSent;
				break;
			case 2:
				moduleNavigation = ViewIds.imgJunk;
				break;
			case 3:
				moduleNavigation = ViewIds.imgDrafts;
				break;
			case 4:
				moduleNavigation = ViewIds.imgDeleted;
				break;
			default:
				break;
		}


		if (findViewById(ViewIds.imgInbox) != null) {
			findViewById(ViewIds.imgInbox).setAlpha((moduleNavigation == ViewIds.imgInbox) ? 0.5f : 1.0f);
		}
		
		if (findViewById(ViewIds.imgSent) != null) {
			findViewById(ViewIds.imgSent).setAlpha((moduleNavigation == ViewIds.imgSent) ? 0.5f : 1.0f);
		}

		if (findViewById(ViewIds.imgJunk) != null) {
			findViewById(ViewIds.imgJunk).setAlpha((moduleNavigation == ViewIds.imgJunk) ? 0.5f : 1.0f);
		}

		if (findViewById(ViewIds.imgDrafts) != null) {
			findViewById(ViewIds.imgDrafts).setAlpha((moduleNavigation == ViewIds.imgDrafts) ? 0.5f : 1.0f);
		}

		if (findViewById(ViewIds.imgDeleted) != null) {
			findViewById(ViewIds.imgDeleted).setAlpha((moduleNavigation == ViewIds.imgDeleted) ? 0.5f : 1.0f);
		}

		return;
	}
	
	
	/**
	 * Shows the given text with an OK button, including the success texts from
	 * MessageResponseUiTask; the previous alertDialog is dismissed first so only one is tracked.
	 * OK calls onLoadingChanged(true), which refetches the mailbox currently dimmed.
	 */
	final void showErrorDialog(String errorMessage) {

		// dismiss any dialog that is already showing
		dismissDialog(this.alertDialog);

		AlertDialog.Builder builder = new MessageDialogBuilder(this,
				-1, "", errorMessage, false);
		builder.setPositiveButton(AppUtils.getString2(this, StringIds.ok),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MessageCenterActivity.this.onLoadingChanged(true);
			}
		});

		this.alertDialog = builder.show();

		return;
	}
	
	
	/**
	 * Runs from the search field's text watcher. A blank or whitespace-only filter restores the
	 * full list and hides the clear label; any other filter shows the label and lists only
	 * matching copies of the delivered messages.
	 */
	private void filterList() {
		AppLogger.getInstance().i(LOG_ID, "filterList --- START");

		if ((findViewById(ViewIds.etSearch) != null) && (findViewById(ViewIds.lvMessages) != null)) {
			EditText editText = (EditText) findViewById(ViewIds.etSearch);
			String strFilter = (editText.getText() != null) ? (editText.getText().toString()) : "";
			AppLogger.getInstance().i(LOG_ID, "filterList --- strFilter:" + strFilter);

			if ("".equals(strFilter.trim())) {
				resetList();
				setViewVisibility(ViewIds.tvClearSearch, View.GONE);	
			}
			else {
				setViewVisibility(ViewIds.tvClearSearch, View.VISIBLE);	

				if ((findViewById(ViewIds.lvMessages) == null)) {
					return;
				}

				DetailMessageAdapter adapter;
				DetailMessage msgChild;
				ArrayList<DetailMessage> filteredMessages = new ArrayList<DetailMessage>();

				if ((deliveredMessages != null) && (deliveredMessages.size() > 0)) {

					for (DetailMessage msg : MessageCenterActivity.deliveredMessages) {
						
						// Sender name is tested first and subject only if the name fails, so a
						// message matching both is added once. Both sides are lower-cased under
						// Locale.US and the filter is trimmed; example: filter " team " matches
						// sender "Dispatch Team".
						if ((msg != null) && ((msg.getFromName() != null) &&
								(msg.getFromName().toLowerCase(Locale.US).contains( strFilter.toLowerCase(Locale.US).trim())))) {

							msgChild = msg.copy();
							filteredMessages.add( msgChild);
						}
						else if ((msg != null) && ((msg.getSubject() != null) &&
								(msg.getSubject().toLowerCase(Locale.US).contains( strFilter.toLowerCase(Locale.US).trim())))) {

							msgChild = msg.copy();
							filteredMessages.add( msgChild);
						}
					}
				}

				ListView messageListView = (ListView) findViewById(ViewIds.lvMessages);

				if ((messageListView.getAdapter() != null) &&
						(messageListView.getAdapter() instanceof DetailMessageAdapter)) {

					adapter = (DetailMessageAdapter) messageListView.getAdapter();
					adapter.clear();
					adapter.setMessages(filteredMessages);
					adapter.notifyDataSetChanged();
				}
				else {
					// If the list has no DetailMessageAdapter, a new one holding the filtered
					// copies is installed.
					messageListView.setAdapter(new DetailMessageAdapter(this, filteredMessages));
				}
			}
		}

		return;
	}
	
	
	/**
	 * Builds entries only from inboxMailboxes, skipping null entries and any with a null or empty
	 * name or id. With isJSON false each entry is the name, with true its toJson form, so two
	 * calls on the same list give entries that line up by index.
	 */
	private ArrayList<String> findRecipients(boolean isJSON) {
		
		ArrayList<String> recipients = new ArrayList<String>();
		
		AppLogger.getInstance().i(LOG_ID, "findRecipients --- START, inbox mailboxes:" + ((MessageCenterActivity.inboxMailboxes != null) ? (MessageCenterActivity.inboxMailboxes.toString()) : ""));
		AppLogger.getInstance().i(LOG_ID, "findRecipients --- START, mailBoxes:" + ((MessageCenterActivity.mailboxes != null) ? (MessageCenterActivity.mailboxes.toString()) : ""));

		if ((MessageCenterActivity.inboxMailboxes != null) && (MessageCenterActivity.inboxMailboxes.size() > 0)) {

			for (JobRecipient recipient : MessageCenterActivity.inboxMailboxes) {
				
				if ((recipient != null) && (recipient.getRecipientName() != null) &&
						(!"".equals(recipient.getRecipientName())) &&
						(recipient.getRecipientId() != null) &&
						(!"".equals(recipient.getRecipientId()))) {
					recipients.add( isJSON ? recipient.toJson() : recipient.getRecipientName());
				}
			}
		}

		return recipients;
	}
	
	
	/**
	 * Derives the current mailbox from the button updateNavigationState dimmed, testing inbox,
	 * sent, junk, drafts and deleted in that order and taking the first at alpha 0.5. Returns 0
	 * when no button is dimmed or the buttons are missing.
	 */
	private int getCurrentBoxNumber() {
		int boxType = 0;
		
		if ((findViewById(ViewIds.imgInbox) != null) && (findViewById(ViewIds.imgInbox).getAlpha() == 0.5f) ) {
			AppLogger.getInstance().i(LOG_ID, "getCurrentBoxNumber 0");
			boxType = 0;
		}
		else if ((findViewById(ViewIds.imgSent) != null) && (findViewById(ViewIds.imgSent).getAlpha() == 0.5f) ) {
			AppLogger.getInstance().i(LOG_ID, "getCurrentBoxNumber 1");
			boxType = 1;
		}
		else if ((findViewById(ViewIds.imgJunk) != null) && (findViewById(ViewIds.imgJunk).getAlpha() == 0.5f) ) {
			AppLogger.getInstance().i(LOG_ID, "getCurrentBoxNumber 2");
			boxType = 2;
		}
		else if ((findViewById(ViewIds.imgDrafts) != null) && (findViewById(ViewIds.imgDrafts).getAlpha() == 0.5f) ) {
			AppLogger.getInstance().i(LOG_ID, "getCurrentBoxNumber 3");
			boxType = 3;
		}
		else if ((findViewById(ViewIds.imgDeleted) != null) && (findViewById(ViewIds.imgDeleted).getAlpha() == 0.5f) ) {
			AppLogger.getInstance().i(LOG_ID, "getCurrentBoxNumber 4");
			boxType = 4;
		}
		
		return boxType;
	}
	
	
	/**
	 * Builds the request for a mailbox type and job id and runs it on MessageFetchTask under that
	 * type's title. Success goes to handleMessageResult and an error to onCompleted with its text.
	 * Type 5 with a message id fetches one message; list fetches pass 0.
	 */
	private void getMessages(int messageType, int jobId) {
		
		VosUserConnectionRequest request = VosRequestFactory.getMessagesRequest(this, messageType, jobId);
		
		
		AppLogger.getInstance().i(LOG_ID, "getMessages --- " + ((request != null) ? (request.toString()) :  ""));
		new MessageFetchTask(
				AppUtils.JobDomainHelper.getTypeTitle(this, messageType), 
				new ResultCallback<MessagesResponse>(){
 
					@Override
					public void onError(String errorMessage) {
						MessageCenterActivity.this.onCompleted(true, true, errorMessage);
					}

					@Override
					public void onSuccess( MessagesResponse response) {
						MessageCenterActivity.this.handleMessageResult(response);	
					}
				
				}).execute(request);

		return;
	}

	
	/**
	 * Limits accessibility to one fragment in relFragmentHolder. With conditionBoolean true, each
	 * child containing no view tagged viewTag is hidden together with its descendants, and in the
	 * child that has it, the tagged view is marked important. With false every child is marked
	 * important again whatever the tag.
	 */
	public static void setAccessibilityBoundary(Activity activity,
			final boolean conditionBoolean,
			final String viewTag) {

		int childCount, index;

		// Nothing happens if the holder is missing or is not a RelativeLayout, or if it has no
		// children.
		if ((activity != null) && (activity.findViewById(ViewIds.relFragmentHolder) != null) &&
				(activity.findViewById(ViewIds.relFragmentHolder) instanceof RelativeLayout)) {
			
			AppLogger.getInstance().i( "MsgCtrA-ACC", "setAccessibilityBoundary --- relFragmentHolder!=null");
			
			RelativeLayout relMain = (RelativeLayout) activity.findViewById(ViewIds.relFragmentHolder);

			childCount = relMain.getChildCount();
			AppLogger.getInstance().i( "MsgCtrA-ACC", "setAccessibilityBoundary --- relMain --- viewCount:" + childCount);

			if (childCount > 0) {
				
				View view;
	
				for (index = 0; index < childCount; index++) {
	
					view = relMain.getChildAt(index);
					
					if (conditionBoolean) {
	
						if (view.findViewWithTag(viewTag) == null) {
							// hide view
							AppLogger.getInstance().i( "MsgCtrA-ACC", "setAccessibilityBoundary --- relMain --- hideChildren:"
									+ conditionBoolean
									+ ", setAccessibilityBoundary:show0, accessibilityName:"
									+ viewTag);
							view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
						} else {
							AppLogger.getInstance().i( "MsgCtrA-ACC", "setAccessibilityBoundary --- relMain --- hideChildren:"
									+ conditionBoolean
									+ ", setAccessibilityBoundary:show1, accessibilityName:"
									+ viewTag);
							view.findViewWithTag(viewTag).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
						}
					} else {
						AppLogger.getInstance().i( "MsgCtrA-ACC", "setAccessibilityBoundary --- relMain --- setAccessibilityBoundary:show2, accessibilityName:"
								+ viewTag);
						view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
					}
	
				} // end of for loop
			}
		}

		return;
	}

	// hide all children of relMessageFragmentHolder, except for relFragmentHolder
	public static void setMessageAccessibilityBoundary(Activity activity,
			final boolean conditionBoolean,
			final String viewTag) {

		int childCount, index;

		if ((activity != null) && (activity.findViewById( ViewIds.relMessageFragmentHolder) != null) &&
				(activity.findViewById( ViewIds.relFragmentHolder) != null) &&
				(activity.findViewById( ViewIds.relFragmentHolder) instanceof RelativeLayout)) {
			
			AppLogger.getInstance().i( "MsgCtrA-ACC", "setAccessibilityBoundary --- relMessageFragmentHolder!=null, relFragmentHolder!=null");

			RelativeLayout relMain = (RelativeLayout) activity.findViewById(ViewIds.relMessageFragmentHolder);

			childCount = relMain.getChildCount();
			AppLogger.getInstance().i( "MsgCtrA-ACC", "setAccessibilityBoundary --- relMessageFragmentHolder --- viewCount:"
					+ childCount);

			if (childCount > 0) {

				View view, relFragmentHolderView;

				for (index = 0; index < childCount; index++) {

					view = relMain.getChildAt(index);
					// The fragment holder is looked up on each pass and compared by identity, so
					// it is the one child never changed in either direction.
					relFragmentHolderView = activity.findViewById( ViewIds.relFragmentHolder);

					// True hides every other child of the outer layout, such as header and list,
					// with its descendants; false marks them important again.
					if (conditionBoolean) {

						if (view == relFragmentHolderView) {
							AppLogger.getInstance().i( "MsgCtrA-ACC", "setAccessibilityBoundary --- relMessageFragmentHolder --- hideChildren:"
											+ conditionBoolean
											+ ", setAccessibilityBoundary:show0, accessibilityName:"
											+ viewTag);
						} else {
							// hide view
							AppLogger.getInstance().i( "MsgCtrA-ACC", "setAccessibilityBoundary --- relMessageFragmentHolder --- hideChildren:"
											+ conditionBoolean
											+ ", setAccessibilityBoundary:show1, accessibilityName:"
											+ viewTag);
							view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
						}
					} else {
						if (view == relFragmentHolderView) {
							AppLogger.getInstance().i( "MsgCtrA-ACC", "setAccessibilityBoundary --- relMessageFragmentHolder --- hideChildren:"
									+ conditionBoolean
									+ ", setAccessibilityBoundary:show2, accessibilityName:"
									+ viewTag);
						} else {
							AppLogger.getInstance().i( "MsgCtrA-ACC", "setAccessibilityBoundary --- relMessageFragmentHolder --- hideChildren:"
									+ conditionBoolean
									+ ", setAccessibilityBoundary:show3, accessibilityName:"
									+ viewTag);
							view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
						}
					}

				} // end of for loop
			}
		}

		return;
	}
	

	/**
	 * Sets the title to the type's label and moves the dimmed button to match; without a title
	 * view neither happens.
	 */
	private void setModuleTitle(int messageType) {
		
		AppLogger.getInstance().i(LOG_ID, "setModuleTitle --- START");
		
		if ((findViewById(ViewIds.tvModuleTitle) != null) && (findViewById(ViewIds.tvModuleTitle) instanceof TextView)) {
			((TextView)findViewById(ViewIds.tvModuleTitle)).setText(AppUtils.JobDomainHelper.getTypeLabel(this, messageType));
			updateNavigationState(messageType); 
		}
		
		return;
	}
	

	/**
	 * Composer, recipient list and detail (29 to 31) hide the list screen around the fragment
	 * holder; any other module code instead hides the sibling fragments in the holder, except the
	 * one with this tag.
	 */
	private void handleAccessibilityAddModule(int moduleCode, String tag) {
		
		switch (moduleCode) {
			case 29:
			case 30:
			case 31:
				AppLogger.getInstance().i( "MsgCtrA-ACC", "handleAccessibilityAddModule --- START, tag:" + tag);
				setMessageAccessibilityBoundary(this, true,tag);
				break;
			default:
				AppLogger.getInstance().i( "MsgCtrA-ACC", "handleAccessibilityAddModule --- START, tag:" + tag);
				setAccessibilityBoundary(this, true, tag);
				break;
		}
	}

	/**
	 * Shows again the hidden module added under the given tag.
	 */
	private void bringModuleToFront(String tag) {
		// A tag with no fragment, or an invalid activity state, leaves the fragments unchanged.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		if (fragment != null && !isStateInvalid()) {
			getSupportFragmentManager().beginTransaction().show(fragment).commit();
		}
	}
	

	/**
	 * Called from ScanDetailsCallback after an attachment is added, so an open composer refreshes
	 * its attachments; without a composer it does nothing.
	 */
	final void refreshMessageComposer() {
		
		if (hasModule("MessageComposerFG")) {
			MessageComposerFragment messageComposer = (MessageComposerFragment) getSupportFragmentManager().findFragmentByTag("MessageComposerFG");

			if (messageComposer != null) {
				messageComposer.refreshAttachments();
			}
		}
	}
	

	/**
	 * Puts every non-null delivered message into the list's existing DetailMessageAdapter, passing
	 * the original objects rather than copies. It never installs an adapter, so onCreate must set
	 * one first. Null or empty deliveredMessages empties the list.
	 */
	private void resetList() {
		
		AppLogger.getInstance().i(LOG_ID, "resetList --- START, deliveredMessages:" + ((MessageCenterActivity.deliveredMessages == null) ? "" : MessageCenterActivity.deliveredMessages));

		if (findViewById(ViewIds.lvMessages) != null) {
			ListView messageListView = (ListView) findViewById(ViewIds.lvMessages);

			if ((messageListView.getAdapter() != null) &&
					(messageListView.getAdapter() instanceof DetailMessageAdapter)) {

				DetailMessageAdapter adapter = (DetailMessageAdapter) messageListView.getAdapter();
				ArrayList<DetailMessage> messages = new ArrayList<DetailMessage>();

				if ((MessageCenterActivity.deliveredMessages != null) && (MessageCenterActivity.deliveredMessages.size() > 0)) {

					for (DetailMessage msg : MessageCenterActivity.deliveredMessages) {
						if (msg != null) {
							messages.add(msg);
						}
					}
				}
				else {
					messages = new ArrayList<DetailMessage>();
				}

				adapter.setMessages(messages);
				adapter.notifyDataSetChanged();
			}
		}

		return;
	}
	

	/**
	 * Restores the holder's fragments first. The outer list screen is restored only when the tag
	 * is one of the three message modules and neither of the other two is still present; example:
	 * closing MessageDetailFG while MessageComposerFG exists keeps the list hidden.
	 */
	public void handleAccessibilityOnDismissFragment(String tag) {
		AppLogger.getInstance().i( "MsgCtrA-ACC", "handleAccessibilityOnDismissFragment --- START, tag:" + tag);
		setAccessibilityBoundary(MessageCenterActivity.this, false, tag);

		boolean isMessageModule = false;
		boolean otherMessageModuleOpen = false;

		for (String moduleTag : new String[] {"MessageComposerFG", "MessageRecipientListFG", "MessageDetailFG"}) {
			if (moduleTag.equals(tag)) {
				isMessageModule = true;
			}
			else if (hasModule(moduleTag)) {
				otherMessageModuleOpen = true;
			}
		}

		if (isMessageModule && !otherMessageModuleOpen) {
			setMessageAccessibilityBoundary(MessageCenterActivity.this, false, tag);
		}
	}
	

	/**
	 * Receives a module tag when that module goes away, as from MessageResponseUiTask and
	 * onModelLoaded. A null or blank tag returns false with no change. A present module is
	 * reported through onResult, accessibility is restored and the base class decides the result;
	 * for an absent one only accessibility is restored and false is returned.
	 */
	@Override
	public boolean isNavigationAllowed(String strTag) {
		
		AppLogger.getInstance().record(LOG_ID, "onDismissFragment -- strTag:" + ((strTag != null) ? (strTag) : ""));
		
		if ((strTag == null) || ("".equals(strTag.trim()))) {
			return false;
		}
		
		if (hasModule(strTag)) {
			AppLogger.getInstance().record(LOG_ID, "onDismissFragment -- has module, dismiss --- handleAccessibilityOnDismissFragment, tag:" + strTag);
			onResult( true, "|" + strTag);
			handleAccessibilityOnDismissFragment(strTag);
			return super.isNavigationAllowed(strTag);
		}
		else {
			AppLogger.getInstance().record(LOG_ID, "onDismissFragment -- DOES NOT HAVE module --- handleAccessibiltyOnDismissFragment, tag:" + strTag);
			handleAccessibilityOnDismissFragment(strTag);
		}

		return false;
	}


	/**
	 * Acts only while a composer exists: puts the chosen recipient's name, or an empty string for
	 * null, into it, then passes the recipient list tag to isNavigationAllowed.
	 */
	@Override
	public void onModelLoaded(JobRecipient recipient) {
		
		AppLogger.getInstance().i(LOG_ID, "updateRecipients --- START, strRecipient:" + ((recipient != null) ? recipient : ""));

		if (hasModule("MessageComposerFG")) {
			onResult(true, "showRecipientsList");

			MessageComposerFragment messageComposer = (MessageComposerFragment) getSupportFragmentManager().findFragmentByTag("MessageComposerFG");

			if (messageComposer != null) {
				messageComposer.setRecipient((recipient != null) ? recipient.getRecipientName() : "");
			}

			isNavigationAllowed("MessageRecipientListFG");
		}

		return;
	}


	/**
	 * Reached from parseMessageResponse on HTTP 401. Shows a non-cancelable dialog built for 401
	 * whose OK finishes the activity with result 10010 and a start intent; any earlier
	 * stopSessionDialog is dismissed first.
	 */
	@Override
	public void onNavigationReset() {
		
		AppLogger.getInstance().record("BaseFA", "stopSession --- START");

		if (isStateInvalid()) {
			return;
		}

		dismissDialog(this.stopSessionDialog);

		AlertDialog.Builder builder = new MessageDialogBuilder(this, 401);
		builder.setCancelable(false);
		builder.setPositiveButton(AppUtils.getString2(this, StringIds.ok),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				MessageCenterActivity.this.setResult(10010, IntentLauncher.createStartIntent());
				MessageCenterActivity.this.finish();
			}
		});

		this.stopSessionDialog = builder.show();

		return;
	}

	
	@Override
	public void onNavigationItemSelected(String strDismissTag, int moduleCode) {
		Bundle dataBundle;
		String firstRecipient = null;
		
		AppLogger.getInstance().i(LOG_ID,
					"navigateToModule ---- strDismissTag:" + ((strDismissTag != null) ? strDismissTag : "") +
							"moduleCode:" + moduleCode);

		hasModule(strDismissTag);
		
		
		// Only codes 29, 30 and 36 open anything; any other code returns without navigating.
		switch (moduleCode) {
			case 30:
			
				AppLogger.getInstance().i(LOG_ID, "navigateToModule ---- MESSAGE_RECIPIENT_MODULE");
				dataBundle = new Bundle();
				// Both lists come from the same filtered inbox mailboxes, so names and JSON
				// entries line up by index.
				dataBundle.putStringArrayList("RECIPIENT_LIST", findRecipients(false));
				dataBundle.putStringArrayList("INBOX_LIST", findRecipients(true));
	
				break;
	
			case 29:
				
				AppLogger.getInstance().i(LOG_ID, "navigateToModule ---- MESSAGE_COMPOSER_MODULE");
				dataBundle = new Bundle();

				// The first non-blank name prefills the composer; with none the composer gets an
				// empty string.
				for (String value : findRecipients(false)) {
					if ((value != null) && (!"".equals(value.trim()))) {
						firstRecipient = value;
						break;
					}
				}

				dataBundle.putString("strFirstRecipientInList", (firstRecipient != null) ? firstRecipient : "");
	
				break;
	
			case 36:
				
				// The file view opens with no arguments bundle.
				onNavigationExtras(moduleCode, null);
	
				return;
	
			default:
				return;
	
		}

		onNavigationExtras(moduleCode, dataBundle);

		return;
	}

	 
	/**
	 * A delivered URI is reviewed with editing allowed, as for request 50505 in onActivityResult.
	 * The shared AttachmentManager URI is cleared in every case, null included.
	 */
	@Override
	public void handleUri(Uri value) {
			
		AppLogger.getInstance().i(MessageCenterActivity.MCA, "onSelectFile --- uri:" + AttachmentProcessor.UriUtils.describeUri(value));

		if (value != null) {
			processReviewResults(value, true);
		}
		AttachmentManager.getInstance().setUri(null);
		
		return;
	}

	
	@Override
	public boolean isReady() {
		return false;
	}

	
	/**
	 * Builds a request from the message id, text and both flags and sends it as action type 2
	 * through initiateMessageAction, after onCompleted is called.
	 */
	@Override
	public void onStatusChanged(int messageID, String messageText,
			boolean recipientChanged, boolean docsAttached) {
		
		AppLogger.getInstance().i(LOG_ID, "replyToMessage --- START");
		onCompleted(true, true, "");
		
		initiateMessageAction(2, 
				VosRequestFactory.getReplyMessageRequest(this, messageID, messageText, recipientChanged, docsAttached));
		
		return;	
	}

	
	/**
	 * Builds a request from the given code and text and sends it as action type 0 through
	 * initiateMessageAction; it shows no error itself.
	 */
	@Override
	public void onError(int errorCode, String errorText) {
		
		AppLogger.getInstance().i(LOG_ID, "deleteMessage --- START");
		onCompleted(true, true, "");
		
		initiateMessageAction(0, VosRequestFactory.getMessageRequest(this, errorCode, errorText));
		
		return;	
	}


	/**
	 * Adds the fragment for a module code to relFragmentHolder, with the bundle as its arguments
	 * when non-null: 28 and 29 composer, 30 recipient list, 31 detail, 35 scan attachment, 36 file
	 * view, 37 document. A non-empty tag at the end triggers handleAccessibilityAddModule. The tag
	 * is empty for unknown codes, and for 31, 35, 36 and 37 when their fragment already exists.
	 */
	@Override
	public void onNavigationExtras(int moduleCode, Bundle dataBundle) {
		
		if (isStateInvalid()) {
			return;
		}

		AppLogger.getInstance().i(LOG_ID, "addModule --- which:" + moduleCode);

		// Starts as DocumentFG because case 37 keeps it after adding; every other case assigns its
		// own tag.
		String tag = "DocumentFG";
		Fragment fragment;

		switch (moduleCode) {
			case 28:
			case 29:
				if (!hasModule("MessageComposerFG")) {
					AppLogger.getInstance().i(LOG_ID, "addModule --- add MessageComposerFG");
					fragment = new MessageComposerFragment();

					if (dataBundle != null) {
						fragment.setArguments(dataBundle);
					}

					addFragment(ViewIds.relFragmentHolder, fragment, "MessageComposerFG", true);
				}
				else if (hasModule("MessageComposerFG")) {
					fragment = (MessageComposerFragment) getSupportFragmentManager().findFragmentByTag("MessageComposerFG");

					// The fragment is brought forward only when isHidden() is true.
					if ((fragment != null) && fragment.isHidden()) {
						bringModuleToFront("MessageComposerFG");
					}
				}
				else {
					tag = "";
					break;
				}

				tag = "MessageComposerFG";
				break;

			case 30:
				if (!hasModule("MessageRecipientListFG")) {
					AppLogger.getInstance().i(LOG_ID, "addModule --- add MessageRecipientListFG");
					fragment = new MessageRecipientListFragment();

					if (dataBundle != null) {
						fragment.setArguments(dataBundle);
					}

					addFragment(ViewIds.relFragmentHolder, fragment, "MessageRecipientListFG", true);
				}
				else if (hasModule("MessageRecipientListFG")) {
					fragment = (MessageRecipientListFragment) getSupportFragmentManager().findFragmentByTag("MessageRecipientListFG");

					if ((fragment != null) && fragment.isHidden()) {
						bringModuleToFront("MessageRecipientListFG");
					}
				}
				else {
					tag = "";
					break;
				}

				tag = "MessageRecipientListFG";
				break;

			case 31:
				if (!hasModule("MessageDetailFG")) {
					AppLogger.getInstance().i(LOG_ID, "addModule --- add MessageDetailFG");
					fragment = new MessageDetailFragment();

					if (dataBundle != null) {
						fragment.setArguments(dataBundle);
					}

					addFragment(ViewIds.relFragmentHolder, fragment, "MessageDetailFG", true);
					tag = "MessageDetailFG";
				}
				else {
					tag = "";
				}
				break;

			case 35:
				if (!hasModule("ScanAttachmentFG")) {
					AppLogger.getInstance().i(LOG_ID, "addModule --- add ScanAttachmentFG");
					fragment = new ScanAttachmentFragment();

					if (dataBundle != null) {
						fragment.setArguments(dataBundle);
					}

					addFragment(ViewIds.relFragmentHolder, fragment, "ScanAttachmentFG", true);
					tag = "ScanAttachmentFG";
				}
				else {
					tag = "";
				}
				break;

			case 36:
				if (!hasModule("FileViewFG")) {
					AppLogger.getInstance().i(LOG_ID, "addModule --- add FileViewFG");
					fragment = new FileViewFragment();

					if (dataBundle != null) {
						fragment.setArguments(dataBundle);
					}

					addFragment(ViewIds.relFragmentHolder, fragment, "FileViewFG", true);
					tag = "FileViewFG";
				}
				else {
					tag = "";
				}
				break;

			case 37:
				if (!hasModule("DocumentFG")) {
					AppLogger.getInstance().i(LOG_ID, "addModule --- add DocumentFG");
					fragment = new DocumentFragment();

					if (dataBundle != null) {
						fragment.setArguments(dataBundle);
					}

					addFragment(ViewIds.relFragmentHolder, fragment, "DocumentFG", true);
				}
				else {
					tag = "";
				}
				break;

			default:
				tag = "";
				break;
		}

		if (!"".equals(tag)) {
			AppLogger.getInstance().i(LOG_ID, "addModule --- END, tag:" + tag);
			handleAccessibilityAddModule(moduleCode, tag);
		}

		return;
	}

	
	/**
	 * Detail model from the last successful detail fetch, or null before one.
	 */
	@Override
	public MessageDetails getModel() {
		return this.messageBox;
	}
	

	/**
	 * Looks up the job id of the first inbox mailbox whose name equals strRecipient, ignoring case
	 * under Locale.US and surrounding spaces; example: " Field Ops " matches mailbox "field ops".
	 * With no match, a blank recipient or no inbox list, an empty id is sent. The request goes out
	 * as action type 1.
	 */
	@Override
	public void onAttachmentReady(String strRecipient, String strSubject,
			String strMessage, boolean flagAttachments,
			boolean flagRespondentsUpdate) {
		
		AppLogger.getInstance().i(LOG_ID, "sendMessage --- START");
		onCompleted(true, true, "");

		String strJobId = null;

		if ((strRecipient != null) && (!"".equals(strRecipient.trim())) &&
				(MessageCenterActivity.inboxMailboxes != null) &&
				(MessageCenterActivity.inboxMailboxes.size() > 0)) {

			for (JobRecipient recipient : MessageCenterActivity.inboxMailboxes) {
				
				if ((recipient != null) && (recipient.getRecipientName() != null) &&
						(!"".equals(recipient.getRecipientName().trim())) && recipient.getRecipientName().toLowerCase(Locale.US).trim()
						.equals(strRecipient.toLowerCase(Locale.US).trim())) {

					strJobId = recipient.getRecipientId();
					break;
				}
			}
		}

		initiateMessageAction(1, VosRequestFactory.getNewMessageRequest(
				this, 
				flagAttachments, 
				flagRespondentsUpdate, 
				(strJobId != null) ? strJobId : "",
				strRecipient, 
				strSubject, 
				strMessage, ""));
		
		return;	
	}

	
	/**
	 * Reads the file details on a new thread; they come back through ReviewResultsPoster to the
	 * scan details dialog on the UI thread.
	 */
	private void processReviewResults(Uri fileUri, boolean flagReview) { 
		onCompleted(true, true, "");
		 
		new Thread( new ProcessReviewResultsTask(this, fileUri, flagReview)).start();
		
		return;
	}
	
	
	/**
	 * Restores accessibility to the list screen. With true it refetches the mailbox currently
	 * dimmed; with false it resets title and buttons to the inbox and fetches that. Called by
	 * showErrorDialog's OK and by the first onPostResume.
	 */
	@Override
	public void onLoadingChanged( boolean initialLoadFlag) {
		
		AppLogger.getInstance().i(LOG_ID, "resetMessageHub --- START");
		
		setMessageAccessibilityBoundary(this, false, "resetMessageHub");

		if (initialLoadFlag) {
			getMessages(getCurrentBoxNumber(), 0);
		}
		else {
			setModuleTitle(0);
			getMessages(0, 0);
		}

		AttachmentManager.getInstance().addAttachment(null);
		
		return;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only requests 50505 and 50506 are handled; both review a returned URI that
		// AttachmentProcessor accepts, 50505 with editing allowed and 50506 without. A cancel is
		// only logged.
		switch (requestCode) {
			case 50505:
			case 50506:
				
				if (resultCode == RESULT_OK) {
					if ((data != null) && (data.getData() != null)) {

						AppLogger.getInstance().i(MCA, "onActivityResult --- has data:" + data.getData().toString());

						if (AttachmentProcessor.isProcessableUri(this, data.getData())) {
							AppLogger.getInstance().i(MCA, "onActivityResult --- processPreviewResults");
							processReviewResults(data.getData(),
									(requestCode == 50505) ? true : false);
						}
					}
				} else if (resultCode == RESULT_CANCELED) {
					AppLogger.getInstance().i(MCA, "onActivityResult --- ACTION has been cancelled or otherwise could not be completed");
				}
				
				break;

			default:
				break;
		}

		return;
	}
	
	

	@Override
	public void onBackPressed() {
		
		// Back goes to the first module found in this order: document, file view, recipient list,
		// detail, composer. The activity's own back handling runs only when none is present.
		if (hasModule("DocumentFG")) {
			DocumentFragment documentFragment = (DocumentFragment) getSupportFragmentManager().findFragmentByTag("DocumentFG");

			if (documentFragment != null) {
				documentFragment.dismissDocument();
			}
		}
		else if (hasModule("FileViewFG")) {
			FileViewFragment fileViewFragment = (FileViewFragment) getSupportFragmentManager().findFragmentByTag("FileViewFG");

			if (fileViewFragment != null) {
				fileViewFragment.onBackPressed();
			}
		}
		else if (hasModule("MessageRecipientListFG")) {
			MessageRecipientListFragment recipientFragment = (MessageRecipientListFragment) getSupportFragmentManager().findFragmentByTag("MessageRecipientListFG");

			if (recipientFragment != null) {
				recipientFragment.onBackClicked();
			}
		}
		else if (hasModule("MessageDetailFG")) {
			MessageDetailFragment detailFragment = (MessageDetailFragment) getSupportFragmentManager().findFragmentByTag("MessageDetailFG");

			if (detailFragment != null) {
				detailFragment.onBackClicked();
			}
		}
		else if (hasModule("MessageComposerFG")) {
			MessageComposerFragment messageComposer = (MessageComposerFragment) getSupportFragmentManager().findFragmentByTag("MessageComposerFG");

			if (messageComposer != null) {
				messageComposer.goBack();
			}
		}
		else {
			super.onBackPressed();
		}

		return;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SECURE blocks screenshots and display of this window on non-secure screens.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE);

		updateLifecycleState(1);
		
		RelativeLayout relHeader, relMain, relSearchEntry;
		RelativeLayout.LayoutParams params;
		ListView messageList;

		/* header */
		relHeader = ViewFactory2.createRowLayout( 
				this,
				ViewIds.header, 
				ViewUtils.getColorSafe(this, ColorRes.background),
				ViewFactory2.getViewHeight(this, ViewIds.header), 
				-1);
		relHeader.addView(createCenteredImage(4));
		relHeader.addView(FormRowFactory.createEmptyTextView(this));
		relHeader.addView(ViewFactory2.createAccessibleButton(
				this, 
				AppUtils.getString2(this, StringIds.back), 
				this));
		relHeader.addView(FormRowFactory.createTrailingIcon(
				this,
				ViewIds.imgCompose,
				DrawableIds.icCompose,
				ViewUtils.getAccentColor(this),
				this));
		/* clear search button */
		int padding = ViewUtils.scaleDimension(6,
				AppSettings.getInstance().getScale());
		
		// The clear label sits at the right of the search row and stays hidden until filterList
		// finds text in the field.
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params.leftMargin = ViewUtils.scaleDimension(1,
				AppSettings.getInstance().getScale());
		
		TextView cancelView = new TextView( this);
		cancelView.setBackgroundColor(ViewUtils.getColorSafe(this, ColorRes.background));
		cancelView.setContentDescription(AppUtils.getString2(this, StringIds.clear));
		cancelView.setGravity(Gravity.CENTER);
		cancelView.setId(ViewIds.tvClearSearch);
		cancelView.setLayoutParams( params); 
		cancelView.setOnClickListener( this);
		cancelView.setPadding(padding, padding, padding, padding);
		cancelView.setText(AppUtils.getString2(this, StringIds.clear));
		cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		cancelView.setTypeface(Typeface.create( Typeface.DEFAULT, Typeface.BOLD));
		cancelView.setVisibility(View.GONE);
		
		/* filter text field section */
		params = new RelativeLayout.LayoutParams(-1, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, ViewIds.relMailboxBar);
		params.topMargin = ViewUtils.scaleDimension(1,
				AppSettings.getInstance().getScale());
		params.bottomMargin = params.topMargin;
		
		padding = ViewUtils.scaleDimension(5,
				AppSettings.getInstance().getScale());
		
		relSearchEntry = new RelativeLayout(this);
		relSearchEntry.setBackgroundColor(ViewUtils.getColorSafe(this, ColorRes.searchBackground));
		relSearchEntry.setId(ViewIds.relSearchEntry);
		relSearchEntry.setLayoutParams(params);
		relSearchEntry.setPadding(padding, padding, padding, padding);
		relSearchEntry.addView(cancelView);
		relSearchEntry.addView(FormRowFactory.createTextField(this, ViewIds.etSearch, ViewIds.tvClearSearch, -1,
			new TextWatcher()
			{
				@Override
				public void afterTextChanged(Editable s) {
					// Text changes are ignored while enabled is set; onPostResume clears it before
					// the first load, so filtering starts only after that.
					if (MessageCenterActivity.this.enabled) {
						return;
					}

					MessageCenterActivity.this.filterList();

					return;
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}	

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}	      	
		}));

		/* message list */
		messageList = new ListView(this);
		messageList.setBackgroundColor(ViewUtils.getColorSafe(this, ColorRes.background));
		messageList.setId( ViewIds.lvMessages);
		params = new RelativeLayout.LayoutParams(-1, -1);
		params.addRule(RelativeLayout.BELOW, ViewIds.relSearchEntry);
		messageList.setLayoutParams(params);
		messageList.setLayoutTransition(new LayoutTransition()); 
		// Starts with an empty adapter, so resetList, which only updates an existing
		// DetailMessageAdapter, has one to fill.
		messageList.setAdapter(new DetailMessageAdapter( this, new ArrayList<DetailMessage>()));
		messageList.setOnItemClickListener( new AdapterView.OnItemClickListener()
				{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if ((parent != null) && (parent.getAdapter() != null) && (parent.getAdapter().getItem(position) != null) &&
						(parent.getAdapter().getItem(position) instanceof DetailMessage)) {

					DetailMessage message = (DetailMessage) parent.getAdapter().getItem(position);
					AppLogger.getInstance().i(MessageCenterActivity.LOG_ID, "onItemClick ---- message:" + message.toString());
					// Tapping a message fetches it as type 5, and handleMessageResult then opens
					// the detail module.
					MessageCenterActivity.this.getMessages(5, message.getMessageId());
				}
			}
		});

		/* main */
		relMain = ViewFactory2.createClickableLayout(this,
				ViewUtils.getColorSafe(this, ColorRes.background),
				this);
		relMain.setId( ViewIds.relMessageFragmentHolder);
		relMain.addView(relHeader);
		relMain.addView( ViewFactory2.createSeparatorLine(this, ViewIds.headerDivider, ViewIds.header));
		relMain.addView(FormRowFactory.createIconButtonBar(this,
				this));
		relMain.addView(relSearchEntry);
		relMain.addView(messageList);
		/* fragment holder - message composer, detail or recipient fragments are added here */
		relMain.addView(ViewFactory2.createLayout(
				this, 
				0, 
				ViewIds.relFragmentHolder, 
				-1,
				"relFragmentHolder"));

		// The fragment holder is the last child of relMain, so RelativeLayout draws its fragments
		// over the list.
		setContentView(relMain);

		return;
	}
	

	@Override
	protected void onPause() {
		AppLogger.getInstance().i(LOG_ID, "onPause");
		
		// Only when finishing: closes both dialogs and clears the AttachmentManager singleton's
		// URI and attachment list, which otherwise outlive this activity.
		if (isFinishing()) {
			
			dismissDialog(this.alertDialog);
			dismissDialog(this.scanDialog);
			
			AttachmentManager.getInstance().setUri(null);
			AttachmentManager.getInstance().setAttachments( new ArrayList<>());
		}
		
		super.onPause();
		
		return;
	}


	@Override
	protected void onPostResume() {
		super.onPostResume();
		
		// The first resume with enabled set clears the flag and loads the inbox; later resumes do
		// not reload.
		if (this.enabled) {
			this.enabled = false;
			onLoadingChanged(false);
		}
		
		return;
	}
	

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		
		// Only logs each grant result and permission; empty arrays, which Android delivers when
		// the request is interrupted, return at once.
		if ((grantResults.length == 0) ||
			(permissions.length == 0)) {
			return;
		}

		AppLogger.getInstance().i(MCA, "onRequestPermissionsResult --- START");

		for (Integer result : grantResults) {
			if (result != null) {
				AppLogger.getInstance().i(MCA, "onRequestPermissionsResult result " + result + ":" + ((result.intValue() == PackageManager.PERMISSION_GRANTED) ? "GRANTED" : "DENIED"));
			}
		}

		for (String s : permissions) {
			if (s != null) {
				AppLogger.getInstance().i(MCA, "onRequestPermissionsResult permission s:" + s);
			}
		}

		return;
	}
	

	@Override
	protected void onStop() {
		AppLogger.getInstance().i(LOG_ID, "onStop");
		
		// Dialogs are dismissed on every stop, not just when finishing as in onPause.
		dismissDialog(this.alertDialog);
		dismissDialog(this.scanDialog);
		
		super.onStop();

		return;
	}


	@Override
	public void onResult(FileAttachment attachment, int requestCode) {

		AppLogger.getInstance().i(MCA, "previewAttachment --- attachment:" + ((attachment != null) ? attachment.toString() : ""));

		if (attachment == null) {
			return;
		}

		// Dots are removed from the extension before the MIME lookup; example: ".pdf" becomes
		// "pdf", and a null extension looks up an empty string.
		String mimeType = MimeTypes.extensionToMimeType((attachment.getFileExtension() != null) ? attachment.getFileExtension().replace(".", "") : "");
		AppLogger.getInstance().i( MCA, "previewAttachment --- strMimeType:" + mimeType);

		String authority = AppUtils.getString2(this, StringIds.fileProviderAuthority);

		// The file is written on a new thread, and AttachmentPreviewTask brings the URI back to
		// the UI thread to open it with this request code.
		new Thread( new AttachmentPreviewTask(
				this,
				authority,
				attachment,
				mimeType,
				requestCode)).start();

		return;
	}


	private void initiateMessageAction(
			int actionType, VosUserConnectionRequest request) {

		AppLogger.getInstance().i(LOG_ID, "initiateMessageAction --- START, request:" + ((request != null) ? request.toString() : ""));

		// A null request or a missing handler sends nothing.
		if (request == null) { 
        	return;
        }

		// MessageRequestTask posts its response through handler, so without one the request is not
		// started at all.
		if ((handler == null) || (isStateInvalid())) {
			return;
		}

		// run the request
		Thread thread = new Thread( new MessageRequestTask( this, actionType, request));
		thread.start();
	}


	/**
	 * Returns true only for an HTTP 200 response that passes every earlier check; every false
	 * result has already led to a dialog, a notice or a session reset. The order matters:
	 * maintenance, expiry, 401 and 403 are tested before the general status ranges.
	 */
	final boolean parseMessageResponse( BaseResponse response) {

		AppLogger.getInstance().i( LOG_ID, "parseMessageResponse --- " + ((response != null) ? response.toString() : ""));
		handleResponse(response);
		
		if ((response != null) && (response.getHttpResponse() != null)) {

			if (response.isAppMaintenance()) {

				onNavigationRequested(
				(response.getMessage() != null && !"".equals(response.getMessage().trim())) 
				? response.getMessage() : AppUtils.getString2(this, StringIds.appMaintenance),
				AppUtils.getString2(this, StringIds.noticeTitleStart) + " " + AppUtils.getString2(this, StringIds.noticeTitleEnd),
				false, 
				true);
				return false;
			}

			if (response.getHttpResponse().isAppExpired()) {
			
				onNavigationRequested(
				AppUtils.getString2(this, StringIds.upgradeRequired), 
				AppUtils.getString2(this, StringIds.noticeTitleStart) + " " + AppUtils.getString2(this, StringIds.noticeTitleEnd),
				true, 
				true);
				return false;
			}

			// 401 goes to onNavigationReset, whose dialog ends the activity.
			if (response.getHttpResponse().getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
				onNavigationReset();
				return false;
			}

			if (response.getHttpResponse().getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN) {
				showMessageDialog(2);
				return false;
			}

			// 503 shows dialog 4 and returns false through the final status check.
			if (response.getHttpResponse().getResponseCode() == HttpURLConnection.HTTP_UNAVAILABLE) {
				showMessageDialog(4);
			}
			else if (response.getHttpResponse().getResponseCode() < HttpURLConnection.HTTP_INTERNAL_ERROR) { 
				if (response.getHttpResponse().getException() != null) {

					if ((response.getHttpResponse().getException().toLowerCase(Locale.US).contains("socket")) ||
							(response.getHttpResponse().getException().toLowerCase(Locale.US).contains("iointerrupted"))) { 
						showMessageDialog(4);
					}
					else { 
						showMessageDialog(2);
					}

					return false;
				}

				if (response.getHttpResponse().getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST) {
					showMessageDialog(2);
				}
			}
			else {
				showMessageDialog(2);
			}
			
			// Example: 204 with no exception shows no dialog yet still returns false, since only
			// 200 counts as success.
			return (response.getHttpResponse().getResponseCode() == HttpURLConnection.HTTP_OK);
		}

		// A null response, or one with no HTTP response, shows dialog 2.
		showMessageDialog(2);

		return false;
	}
	

	private static final String LOG_ID = "MsgCtrA"; 


	@Override
	public String getPath() {
		// Returns an empty string while searchText is null.
		return (this.searchText == null) ? "" : this.searchText;
	}

	@Override
	public File getFile() {
		return null;
	}
}
