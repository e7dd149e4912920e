/*
 * Shows one message's sender, subject, relative date and HTML body, along with an attachment icon
 * and delete and reply actions, and hands every resulting action to the host activity.
 * onCreateView builds the whole view tree in code. onActivityCreated then calls populateMessage,
 * which takes the message from the host's model provider, from the arguments or from a JSON
 * argument, and fills the views it finds by id. One onClick routes the back, delete, reply and
 * attachment taps. The delete and attachment dialogs are kept in two fields so that lifecycle
 * callbacks can dismiss them, and isActive keeps the attachment dialog from opening while the
 * fragment is paused or stopped.
 */
package com.dranetro.common.camera.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.DrawableIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.attachment.AttachmentProcessor.AttachmentListener;
import com.dranetro.common.attachment.AttachmentProcessor.ModelProvider;
import com.dranetro.common.attachment.AttachmentProcessor.ResultCallback;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.IntentLauncher;
import com.dranetro.common.dialog.AttachmentListDialog;
import com.dranetro.common.dialog.MessageDialogBuilder;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.FormRowFactory;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.gsimobilewslib.communications.model.DetailMessage;
import com.dranetro.gsimobilewslib.communications.model.FileAttachment;
import com.dranetro.gsimobilewslib.communications.model.MessageDetails;

import app.util.dates.DateUtils;

public class MessageDetailFragment extends BaseFragment implements View.OnClickListener{

    /**
     * All three callback fields hold the host activity, cast in onAttach; they stay null until
     * then, which is why each use checks for null.
     */
    private AttachmentListener listener = null;
    private ModelProvider detailProvider = null;
    private ResultCallback pickerListener = null;

    /**
     * messageId, recipientName and boxType are copied from the loaded message in populateMessage
     * and read later by the delete and reply handlers, so those handlers see the defaults until
     * the message has been populated.
     */
    private int messageId = 0;
    private String recipientName = null;
    private String boxType = null;
    /**
     * Kept so that dismissDialog can close the delete confirmation from onPause or onStop, or
     * before a new one is built; only one dialog of each kind is held at a time.
     */
    private AlertDialog optionsDialog = null;
    private AttachmentListDialog dataPickerDialog = null;

    /**
     * Cleared in onPause and onStop and set again in onResume and onActivityCreated;
     * showDataPicker reads it to skip opening a dialog while the fragment is not in the
     * foreground.
     */
    private boolean isActive = true;
    private DetailMessage messageDetail = null;

    /**
     * if type is anything other than 0, then it's assumed to be 1
     */
    private void dismissDialog(int type){
        // Each branch dismisses the dialog only if it is showing but always drops the reference,
        // so a second call for the same type does nothing.
        if(type == 0){
            if(optionsDialog != null){
                if(optionsDialog.isShowing()){
                    optionsDialog.dismiss();
                }
                optionsDialog = null;
            }
        }
        else{
            if(dataPickerDialog != null){
                if(dataPickerDialog.isShowing()){
                    dataPickerDialog.dismiss();
                }
                dataPickerDialog = null;
            }
        }
    }

    private void showDataPicker(){
        // Any earlier picker is closed first, so repeated taps on the attachment icon never stack
        // dialogs.
        dismissDialog(1);
        AppLogger.getInstance().info("MCFG", "displayDataPickerAlert --- START");

        if(isActive){
            // The dialog receives the currently loaded message and the host's ResultCallback, so
            // it depends on populateMessage having already run.
            dataPickerDialog = new AttachmentListDialog(getActivity(),
                    messageDetail, pickerListener);
            dataPickerDialog.show();
        }
    }

    private void populateMessage(){
        // boxNumber is only logged here; it defaults to 0 when there are no arguments.
        int boxNumber = (getArguments() != null)? getArguments().getInt("boxNumber", 0) : 0;

        MessageDetails details = null;

        // The message comes first from the host's model. If that model is null, a serialized
        // DetailMessage and box type are read from the arguments, and failing that the
        // MESSAGE_DETAIL_JSON argument is parsed below. Without a provider an empty MessageDetails
        // is used, so the argument branch runs only when the provider returns null.
        if(detailProvider != null){
            details = detailProvider.getModel();
        }
        else{
            details = new MessageDetails();
        }

        String strBoxType = "";
        if(details != null){
            messageDetail = details.getDetailMessage();
            strBoxType = details.getStatusText();
        }
        else{
            // The instanceof check guards the cast; any other Serializable under this key leaves
            // messageDetail null, and the code falls through to JSON parsing.
            messageDetail = (getArguments() != null && getArguments().getSerializable("DETAIL_MESSAGE") != null && getArguments().getSerializable("DETAIL_MESSAGE") instanceof DetailMessage)?
                    (DetailMessage) getArguments().getSerializable("DETAIL_MESSAGE") : null;

            strBoxType = (getArguments() != null)? getArguments().getString("detail_message_box_type", "") : "";
        }

        boxType = strBoxType;

        AppLogger.getInstance().info("MCFG", "onCreateView --- strBoxType:" + boxType + "boxNumber, "+boxNumber);


        // Reached when neither the model nor the arguments supplied a message; a missing JSON
        // argument is parsed as an empty string.
        if(messageDetail == null){
            String data = "";
            if(getArguments() != null) data = getArguments().getString("MESSAGE_DETAIL_JSON", "");

            AppLogger.getInstance().info("MDFG", "parseDetailMessage --- data:"+((data != null)? data : ""));
            messageDetail = DetailMessage.parse(data);
        }

        // These values are cached for onClick so that delete and reply do not need to read the
        // model again.
        messageId = messageDetail.getMessageId();
        recipientName = messageDetail.getFromName();

        // getView is non-null here because this runs from onActivityCreated, after onCreateView
        // has returned the layout.
        if(getView() != null) {

            if(getView().findViewById(ViewIds.tvFrom) != null) { // From
                TextView tv = (TextView) getView().findViewById(ViewIds.tvFrom);
                StringBuilder builder = new StringBuilder();

                // A null or blank sender name gives an empty label; otherwise a newline is
                // appended, so "Sender" is shown as "Sender\n".
                builder.append((messageDetail.getFromName() != null && !"".equals(messageDetail.getFromName().trim()))? messageDetail.getFromName()+"\n" : "");

                tv.setText(builder.toString());
            }

            if(getView().findViewById(ViewIds.tvSubject) != null) { // Subject
                TextView tv = (TextView) getView().findViewById(ViewIds.tvSubject);
                StringBuilder builder = new StringBuilder();

                // Same rule as the sender. The trailing newline also carries into the reply
                // subject, because onClick reads the text back from this view.
                builder.append((messageDetail.getSubject() != null && !"".equals(messageDetail.getSubject().trim()))? messageDetail.getSubject()+"\n" : "");

                tv.setText(builder.toString());
            }

            if(getView().findViewById(ViewIds.tvDate) != null && getView().findViewById(ViewIds.tvDate) instanceof TextView) { // Time
                AppLogger.getInstance().info("MDFG", "parseDetailMessage --- message date:"+((messageDetail.getMessageDate() != null)? messageDetail.getMessageDate() : ""));
                // A null result from the relative formatting is shown as an empty label.
                String strDate = DateUtils.formatRelativeDate(messageDetail.getMessageDate());

                AppLogger.getInstance().info("MDFG", "parseDetailMessage --- display date:"+((strDate != null)? strDate : ""));

                strDate = (strDate != null)? strDate : "";

                TextView tv = (TextView) getView().findViewById(ViewIds.tvDate);
                tv.setText(strDate);
            }
            if(getView().findViewById(ViewIds.wvBody) != null && getView().findViewById(ViewIds.wvBody) instanceof WebView) { // Body
                WebView webView = (WebView) getView().findViewById(ViewIds.wvBody);
                // A missing body is replaced by a short placeholder paragraph; the content is
                // loaded as UTF-8 HTML with no base URL.
                String strData = (messageDetail.getMessageBody() != null)? messageDetail.getMessageBody() : "<p>No data</p>";
                webView.loadDataWithBaseURL(null, strData, "text/html", "UTF-8", null);
            }
            // The icon, hidden in onCreateView, is considered only when attachments are enabled
            // app-wide, the message is flagged as having them and the list is non-empty.
            if(AppSettings.getInstance().isAttachmentsEnabled() && messageDetail.hasAttachment() && messageDetail.getAttachments() != null && messageDetail.getAttachments().size() > 0){
                if(AppLogger.getInstance().isDebugEnabled()){
                    for(FileAttachment attachment : messageDetail.getAttachments()){
                        AppLogger.getInstance().info("MDFG", "parseDetailMessage - attachment" +attachment.toString());
                    }
                }

                // At least one entry must carry file content. For [null, entry without content,
                // entry with content] the loop sets show on the third item and stops; if no entry
                // has content, the icon stays invisible.
                boolean show = false;
                for(FileAttachment attachment : messageDetail.getAttachments()){
                    if(attachment != null && attachment.getFileContent() != null){
                        show = true;
                        break;
                    }
                }

                if(show && getView().findViewById(ViewIds.imgAttachments) != null){
                    getView().findViewById(ViewIds.imgAttachments).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onPause() {

        isActive = false;

        // When the fragment is only pausing, the dialogs stay open and are still there on resume;
        // they are closed here only when the activity is finishing.
        if(getActivity() != null && getActivity().isFinishing()){
            // Finishing
            dismissDialog(0);
            dismissDialog(1);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        isActive = true;
        super.onResume();
    }

    @Override
    public void onStop() {
        isActive = false;
        // Both dialogs are always closed on stop, whether or not the activity is finishing.
        dismissDialog(0);
        dismissDialog(1);

        super.onStop();
    }

    public void onBackClicked() {
        goBack();
    }

    /**
     * Three host callbacks run in order: a dismiss result, a loading change to true, then a
     * navigation check tagged with this fragment's name. Each is skipped when no listener is
     * attached.
     */
    protected void goBack(){
        AppLogger.getInstance().info("MDFG","onClick ---- tvGoBack imgBack");
        if(listener != null) {
            listener.onResult(true, "dismiss MessageDetailFG");
        }

        if(listener != null){
            listener.onLoadingChanged(true);
        }

        if(listener != null) {
            listener.isNavigationAllowed("MessageDetailFG");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        isActive = true;
        populateMessage();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement AttachmentListener, ModelProvider and ResultCallback;
        // any other host makes these casts throw ClassCastException.
        listener = (AttachmentListener) context;
        detailProvider = (ModelProvider) context;
        pickerListener = (ResultCallback) context;
    }

    @Override
    public void onClick(View v) {

        if(v == null) return;

        // The accessible header button, the back image and the back text all go back the same way.
        if (v.getId() == ViewIds.tvGoBack || v.getId() == ViewIds.imgBack || v.getId() == ViewIds.accessibleButton) {
            goBack();
        }
        else if(v.getId() == ViewIds.btnDelete){ // Delete button clicked
            int boxNumber = (getArguments() != null)? getArguments().getInt("boxNumber", 0) : 0;

            // The dialog needs a live activity, so the tap is ignored once the activity is gone or
            // finishing.
            if(getActivity() == null || getActivity().isFinishing()) return;

            // Any previous confirmation is closed first, so only one is tracked in optionsDialog.
            dismissDialog(0);

            // The builder's second argument depends on boxNumber: 82 when it is 1, otherwise 76.
            MessageDialogBuilder builder = new MessageDialogBuilder(getActivity(),
                    (boxNumber == 1)? 82 : 76);

            builder.setNegativeButton(AppUtils.getString2(getActivity(), StringIds.deleteConfirm),
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Confirming passes the cached message id and box type to the host's onError
                    // callback, and the dialog then closes itself.
                    if(listener != null){
                        listener.onError(messageId, boxType);
                    }

                    dialog.dismiss();
                }
            });

            optionsDialog = builder.show();

        }
        else if(v.getId() == ViewIds.btnReply){ // Reply button clicked
            // The subject is read from the displayed label, so it is whatever populateMessage put
            // there, or empty if the view is missing.
            String subject = "";
            if(getView() != null && getView().findViewById(ViewIds.tvSubject) != null){
                TextView title = (TextView) getView().findViewById(ViewIds.tvSubject);
                subject = (title.getText() != null)? title.getText().toString() : "";
            }

            int headerHeight = (getArguments() != null)? getArguments().getInt("header_height", 0) : 0;

            // The bundle carries composer mode 1, the id, subject, sender and box type of the
            // message being answered, and the header height forwarded from this fragment's own
            // arguments.
            Bundle extras = new Bundle();
            extras.putInt("composer_mode", 1);
            extras.putInt("reply_message_id", messageId);
            extras.putString("reply_subject", subject);
            extras.putString("reply_recipient", recipientName);
            extras.putString("detail_message_box_type", boxType);
            extras.putInt("header_height", headerHeight);

            if(listener != null){
                listener.onNavigationExtras(28, extras);
            }
        }
        else if(v.getId() == ViewIds.imgAttachments){ // Data picker
            showDataPicker();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        String strLabel = (getArguments() != null)? getArguments().getString("back_label_value", "") : "";

        AppLogger.getInstance().info("MDFG", "onCreateView --- label message:"+((strLabel != null)? strLabel : ""));

        // The header row takes its height from the shared header bar dimension and holds an empty
        // centered title and the accessible back button.
        RelativeLayout mainLayout = ViewFactory2.createRowLayout(getActivity(), ViewIds.messageDetailHeader,
                ViewUtils.getColorSafe(getActivity(), ColorRes.background),
                ViewFactory2.getViewHeight(getActivity(), ViewIds.headerBar), -1);

        TextView tvLabel = ViewFactory2.createCenteredTextView(getActivity(), 0, ViewUtils.getAccentColor(getActivity()),
                "", ViewUtils.getColorSafe(getActivity(), ColorRes.background));
        mainLayout.addView(tvLabel);

        mainLayout.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.messagesBackLabel), this));

        // -1 as a rule value is RelativeLayout.TRUE, so the icon is vertically centered at the
        // right edge of the content block, with a 5-unit margin scaled by screen density.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        imageParams.rightMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity());

        ImageView imgDetail = ViewFactory2.createImageView(getActivity(), ViewIds.imgAttachments, DrawableIds.icAttachment,
                ViewUtils.getAccentColor(getActivity()), AppUtils.getString2(getActivity(), StringIds.attachmentsDescription), imageParams, 0);

        int padding = ViewUtils.scaleDimension(10, AppSettings.getInstance().getScreenDensity());

        imgDetail.setOnClickListener(this);
        // Starts invisible; populateMessage makes it visible only when an attachment with content
        // exists.
        imgDetail.setVisibility(View.INVISIBLE);

        // CONTENT
        RelativeLayout contentLayout = FormRowFactory.createContainer(getActivity(), ViewIds.messageContent, ViewIds.headerDivider,
                ViewUtils.getColorSafe(getActivity(), ColorRes.background), false, false);

        // The three labels are chained by id, with the subject below the sender and the date below
        // the subject, so each id must match the one the next label refers to.
        contentLayout.addView(FormRowFactory.createLabel(getActivity(), ViewIds.tvFrom,
                AppUtils.getString2(getActivity(), StringIds.fromLabel), true, FormRowFactory.createMarginParams(-1, false)));

        contentLayout.addView(FormRowFactory.createLabel(getActivity(), ViewIds.tvSubject, AppUtils.getString2(getActivity(), StringIds.subjectLabel), false,
                FormRowFactory.createMarginParams(ViewIds.tvFrom, false)));

        contentLayout.addView(FormRowFactory.createLabel(getActivity(), ViewIds.tvDate, AppUtils.getString2(getActivity(), StringIds.dateLabel), false,
                FormRowFactory.createMarginParams(ViewIds.tvSubject, true)));

        // The separator has no id of its own (-1) and sits below the date label, with 10
        // density-scaled units of padding above and below.
        int separatorId = -1;
        int height = ViewUtils.scaleDimension(1, AppSettings.getInstance().getScreenDensity());

        ImageView imgSeparator = ViewFactory2.createSeparatorLine(getActivity(), separatorId, ViewIds.tvDate, ViewUtils.getColorSafe(getActivity(), ColorRes.divider), height,
                -1, new int[]{0, padding, 0, padding}, false);
        contentLayout.addView(imgSeparator);

        contentLayout.addView(imgDetail);

        // Footer Layout
        RelativeLayout.LayoutParams footerButtonParams  = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerButtonParams.addRule(RelativeLayout.BELOW, ViewIds.divider);
        footerButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        footerButtonParams.topMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity());
        footerButtonParams.bottomMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity());

        RelativeLayout footerLayout = new RelativeLayout(getActivity());

        footerLayout.addView(FormRowFactory.createIcon(getActivity(), ViewUtils.getAccentColor(getActivity()), ViewIds.btnDelete, -1, -1, DrawableIds.icDelete,
                AppUtils.getString2(getActivity(), StringIds.deleteLabel), this));

        footerLayout.addView(FormRowFactory.createIcon(getActivity(), ViewUtils.getAccentColor(getActivity()), ViewIds.btnReply, ViewIds.divider, ViewIds.btnDelete, DrawableIds.icReply,
                AppUtils.getString2(getActivity(), StringIds.replyLabel), this));

        footerLayout.setLayoutParams(footerButtonParams);

        RelativeLayout footer = FormRowFactory.createContainer(getActivity(), ViewIds.messageFooter, -1, ViewUtils.getColorSafe(getActivity(), ColorRes.background), true, false);

        footer.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.divider, -1, ViewUtils.getAccentColor(getActivity()), ViewUtils.scaleDimension(1,
                AppSettings.getInstance().getScreenDensity()), -1, null, false));

        footer.addView(footerLayout);


        // The body fills the space between the content block and the footer, which it references
        // by id, so it must be a sibling of both inside mainContainer.
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webViewParams.addRule(RelativeLayout.ABOVE, ViewIds.messageFooter);
        webViewParams.addRule(RelativeLayout.BELOW, ViewIds.messageContent);
        WebView webView = new WebView(getActivity());
        webView.setId(ViewIds.wvBody);
        webView.setLayoutParams(webViewParams);

        // Returning true keeps the WebView from navigating by itself; every link tapped in the
        // body is handed to IntentLauncher instead.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView v, String url) {
                IntentLauncher.openSupportLink(getActivity(), url, 2);
                return true;
            }
        });

        // The root is clickable, with this fragment as its listener, and is tagged with the same
        // name the back callbacks use.
        RelativeLayout mainContainer = ViewFactory2.createClickableLayoutWithTag(getActivity(),
                ViewUtils.getColorSafe(getActivity(), ColorRes.background), this, "MessageDetailFG");
        mainContainer.addView(mainLayout);
        mainContainer.addView(ViewFactory2.createDivider(getActivity(), ViewIds.headerDivider, ViewIds.messageDetailHeader));
        mainContainer.addView(contentLayout);
        mainContainer.addView(footer);
        mainContainer.addView(webView);

        return mainContainer;
    }
}
