/*
 * Builds the compose screen in code and hands every outcome to the host activity through the two
 * interfaces taken in onAttach. onCreate reads the mode, the reply id and the recipient from the
 * arguments, and clears the shared attachment list for a fresh composer. onCreateView stacks the
 * rows, each anchored below the one before. onClick routes taps to send, back, recipient choice,
 * the read-receipt toggle or the attachment dialogs. Attachments live in the AttachmentManager
 * singleton, not in this fragment, and refreshAttachments redraws their summary from it.
 */
package com.dranetro.common.camera.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.attachment.AttachmentManager;
import com.dranetro.common.attachment.AttachmentProcessor;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.debug.IntentLauncher;
import com.dranetro.common.dialog.ListSelectionDialog;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.FormRowFactory;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.gsimobilewslib.communications.model.FileAttachment;

import java.util.ArrayList;

/**
 * Writes a new message (module 29) or a reply (module 28, "composer_mode" 1): recipient,
 * read-receipt request, subject, attachments and the message text. The host activity must
 * implement AttachmentProcessor.AttachmentListener and AttachmentProcessor.ResultCallback.
 */
public class MessageComposerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Both refer to the host activity, cast in onAttach, and every use still checks for null.
     */
    private AttachmentProcessor.AttachmentListener listener = null;
    private AttachmentProcessor.ResultCallback pickerListener = null;

    /**
     * The dialog that is open, if any; showAttachments and showSources each close both before
     * opening their own.
     */
    private ListSelectionDialog attachmentDialog = null;
    private AlertDialog sourceDialog = null;

    /**
     * 0 writes a new message, 1 replies to replyMessageId.
     */
    private int composerMode = 0;
    /**
     * Used only in reply mode, as the id of the message being answered; 0 when the arguments give
     * none.
     */
    private int replyMessageId = 0;
    /**
     * Never null: setRecipient and onCreate both turn null into an empty string.
     */
    private String recipient = "";

    /**
     * Only dialogs still showing are dismissed, and both references are dropped, so a second call
     * does nothing.
     */
    private void dismissDialog() {
        if (attachmentDialog != null) {
            if (attachmentDialog.isShowing()) {
                attachmentDialog.dismiss();
            }
            attachmentDialog = null;
        }
        if (sourceDialog != null) {
            if (sourceDialog.isShowing()) {
                sourceDialog.dismiss();
            }
            sourceDialog = null;
        }
    }

    /**
     * Returns "" when the view is gone, the id is missing or not a text view, or the text is null,
     * so callers never get null.
     */
    private String getFieldText(int id) {
        if (getView() != null && getView().findViewById(id) instanceof TextView) {
            CharSequence text = ((TextView) getView().findViewById(id)).getText();
            return (text != null) ? text.toString() : "";
        }
        return "";
    }

    /**
     * False when the view or the checkbox is absent, so a missing row means no receipt is asked
     * for.
     */
    private boolean isReadRequested() {
        return getView() != null && getView().findViewById(ViewIds.cbReadRequest) instanceof CheckBox
                && ((CheckBox) getView().findViewById(ViewIds.cbReadRequest)).isChecked();
    }

    /**
     * Hands the message to the host: a reply goes out by message id, a new message by recipient
     * name. Neither is sent as a draft.
     */
    private void sendMessage() {
        AppLogger.getInstance().info("MCFG", "sendMessage --- composerMode:" + composerMode);

        // The keyboard is hidden first, even when no listener will take the message.
        if (getView() != null && getActivity() != null) {
            DeviceUtils.hideKeyboardFromView(getView(), getActivity());
        }

        if (listener == null) {
            return;
        }

        // The body is read in both modes, but the subject only for a new message, since a reply's
        // subject field is locked.
        String body = getFieldText(ViewIds.etMultilineField);

        if (composerMode == 1) {
            listener.onStatusChanged(replyMessageId, body, isReadRequested(), false);
        } else {
            listener.onAttachmentReady(recipient, getFieldText(ViewIds.subject_edit), body, isReadRequested(), false);
        }
    }

    /**
     * Lists the attachments: the add button asks where the new one comes from, decline removes
     * them all, a tap previews one and a long press removes it.
     */
    private void showAttachments() {
        // Any open dialog is closed first, so at most one is on screen.
        dismissDialog();

        // Showing a dialog over a finishing activity can fail with a window token error, so the
        // list is not built then.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        attachmentDialog = new ListSelectionDialog(getActivity(), new ListSelectionDialog.ListListener() {
            @Override
            public void onConfirm() {
                showSources();
            }

            @Override
            public void onCancel() {
                // The list is replaced with a new empty one instead of being cleared, and the
                // summary is then redrawn.
                AttachmentManager.getInstance().setAttachments(new ArrayList<FileAttachment>());
                refreshAttachments();
            }

            @Override
            public void onItemChosen(boolean longPress, int index) {
                ArrayList<FileAttachment> attachments = AttachmentManager.getInstance().getAttachments();

                // Guards against a stale index, for example one left after a long press has
                // already shortened the list.
                if (attachments == null || index < 0 || index >= attachments.size()) {
                    return;
                }

                if (longPress) {
                    // The entry is removed from the list that getAttachments returned, and the
                    // summary is then redrawn from the manager.
                    attachments.remove(index);
                    refreshAttachments();
                } else if (pickerListener != null) {
                    // The chosen attachment goes to the host through ResultCallback.onResult; this
                    // fragment does not display it itself.
                    pickerListener.onResult(attachments.get(index), 0);
                }
            }
        }, true);
        attachmentDialog.show();
    }

    /**
     * Where a new attachment comes from: browsing the files (module 36), the system's file
     * picker (answered with 50505) or a photo taken with the camera (module 35, answered with
     * 50506). Both answers reach the host's onActivityResult.
     */
    private void showSources() {
        dismissDialog();

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // The order here fixes the meaning of which in the click handler: 0 for files, 1 for the
        // device picker, 2 for the camera.
        String[] sources = new String[]{
                AppUtils.getString2(getActivity(), StringIds.attachFromFiles),
                AppUtils.getString2(getActivity(), StringIds.attachFromDevice),
                AppUtils.getString2(getActivity(), StringIds.attachFromCamera)};

        sourceDialog = new AlertDialog.Builder(getActivity())
                .setTitle(AppUtils.getString2(getActivity(), StringIds.attachmentsTitle))
                .setItems(sources, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes before acting, and the sourceDialog reference stays
                        // until the next dismissDialog.
                        dialog.dismiss();

                        // The host may have gone while the dialog was open, and then the choice is
                        // dropped.
                        if (getActivity() == null || listener == null) {
                            return;
                        }

                        if (which == 0) {
                            listener.onNavigationItemSelected("", 36);
                        } else if (which == 1) {
                            IntentLauncher.pickFile(getActivity(), 0);
                        } else {
                            // Any index past 1 opens the camera, so a fourth entry added above
                            // would open it too.
                            listener.onNavigationExtras(35, null);
                        }
                    }
                })
                .setNegativeButton(AppUtils.getString2(getActivity(), StringIds.cancelLabel), null)
                .show();
    }

    /**
     * Shows the first attachment's name, followed by how many more there are.
     */
    public void refreshAttachments() {
        // Does nothing before the view exists; onResume calls this again once it does.
        if (getView() == null || !(getView().findViewById(ViewIds.tvAttachmentSelection) instanceof TextView)) {
            return;
        }

        ArrayList<FileAttachment> attachments = AttachmentManager.getInstance().getAttachments();
        int count = (attachments != null) ? attachments.size() : 0;
        // With the name "cv.pdf" and three attachments the text is "cv.pdf +2", and with one it is
        // "cv.pdf". An empty name is shown as is, without the count.
        String name = AttachmentManager.getInstance().getFirstFileName();

        AppLogger.getInstance().info("MCFG", "refreshAttachments --- count:" + count);

        ((TextView) getView().findViewById(ViewIds.tvAttachmentSelection)).setText(
                (count > 1 && !"".equals(name)) ? (name + " +" + (count - 1)) : name);
    }

    public void setRecipient(String recipient) {
        // Stored even when there is no view yet, and onCreateView then shows the stored value.
        this.recipient = (recipient != null) ? recipient : "";

        if (getView() != null && getView().findViewById(ViewIds.tvRecipientSelection) instanceof TextView) {
            ((TextView) getView().findViewById(ViewIds.tvRecipientSelection)).setText(this.recipient);
        }
    }

    public void goBack() {
        AppLogger.getInstance().info("MCFG", "goBack --- START");
        // handleBack runs before the dialogs close, and only after both is the host asked about
        // leaving.
        handleBack();
        dismissDialog();

        if (listener != null) {
            listener.isNavigationAllowed("MessageComposerFG");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Hard casts: the host activity must implement both interfaces.
        listener = (AttachmentProcessor.AttachmentListener) context;
        // A host that lacks either interface fails here with a ClassCastException, before any view
        // is built.
        pickerListener = (AttachmentProcessor.ResultCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments the composer writes a new message, with no reply id and an empty
        // recipient.
        composerMode = (getArguments() != null) ? getArguments().getInt("composer_mode", 0) : 0;
        replyMessageId = (getArguments() != null) ? getArguments().getInt("reply_message_id", 0) : 0;

        String strRecipient = null;
        if (getArguments() != null) {
            // The recipient comes from a different key in each mode: reply_recipient for a reply
            // and strFirstRecipientInList otherwise.
            strRecipient = getArguments().getString((composerMode == 1) ? "reply_recipient" : "strFirstRecipientInList", "");
        }
        recipient = (strRecipient != null) ? strRecipient : "";

        // A new composer starts without the attachments of an earlier message.
        if (savedInstanceState == null) {
            // When the fragment is restored from saved state, the shared list is kept, so
            // attachments survive recreation.
            AttachmentManager.getInstance().setAttachments(new ArrayList<FileAttachment>());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the summary on every return, for example after another screen has changed the
        // shared list.
        refreshAttachments();
    }

    @Override
    public void onStop() {
        // Dialogs are closed before the fragment stops, so none stays attached to a window that is
        // going away.
        dismissDialog();
        super.onStop();
    }

    @Override
    public void onClick(View v) {

        if (v == null) return;

        // Three views lead back: the accessible header button, the back image and the back text.
        if (v.getId() == ViewIds.accessibleButton || v.getId() == ViewIds.imgBack || v.getId() == ViewIds.tvGoBack) {
            goBack();
        }
        else if (v.getId() == ViewIds.tvAction) {
            sendMessage();
        }
        else if (v.getId() == ViewIds.rlRecipientRow || v.getId() == ViewIds.tvRecipientTitle) {
            // The recipient of a reply is the sender of the message, so only a new message opens
            // the recipient list.
            if (composerMode != 1 && listener != null) {
                listener.onNavigationItemSelected("", 30);
            }
        }
        else if (v.getId() == ViewIds.tvReadRequestTitle) {
            // Tapping the title toggles the checkbox, so the whole label acts as a hit area.
            if (getView() != null && getView().findViewById(ViewIds.cbReadRequest) instanceof CheckBox) {
                ((CheckBox) getView().findViewById(ViewIds.cbReadRequest)).toggle();
            }
        }
        else if (v.getId() == ViewIds.rlAttachmentRow || v.getId() == ViewIds.tvAttachmentTitle) {
            showAttachments();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Colors are read once each time the view is created, and the theme accent is used for the
        // title only.
        int background = ViewUtils.getColorSafe(getActivity(), ColorRes.background);
        int textColor = ViewUtils.getColorSafe(getActivity(), ColorRes.labelText);
        // Read when the view is created, so the attachment row is either there or absent for the
        // whole life of this view.
        boolean attachments = AppSettings.getInstance().isAttachmentsEnabled();

        // HEADER: back, title and the send action
        RelativeLayout headerLayout = ViewFactory2.createRowLayout(getActivity(), ViewIds.headerRow, background,
                ViewFactory2.getViewHeight(getActivity(), ViewIds.headerBar), -1);

        // A new message shows an empty title, and only a reply gets a label.
        headerLayout.addView(ViewFactory2.createCenteredTextView(getActivity(), 0, ViewUtils.getAccentColor(getActivity()),
                (composerMode == 1) ? AppUtils.getString2(getActivity(), StringIds.replyLabel) : "", background));

        headerLayout.addView(ViewFactory2.createAccessibleButton(getActivity(),
                AppUtils.getString2(getActivity(), StringIds.messagesBackLabel), this));

        headerLayout.addView(FormRowFactory.createActionText(getActivity(),
                AppUtils.getString2(getActivity(), StringIds.submitLabel), this));

        // RECIPIENT
        RelativeLayout recipientRow = FormRowFactory.createRecipientRow(getActivity(), 0, ViewIds.headerRow, textColor, this);
        ((TextView) recipientRow.findViewById(ViewIds.tvRecipientSelection)).setText(recipient);

        // READ RECEIPT, below the recipient row
        RelativeLayout readRequestRow = FormRowFactory.createReadRequestRow(getActivity(), this);

        // SUBJECT, below the read receipt row; a reply keeps the subject of the message
        RelativeLayout subjectRow = FormRowFactory.createLabeledRow(getActivity(), this);
        EditText etSubject = FormRowFactory.createEditText(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.fieldBackground),
                ViewIds.subject_edit, ViewIds.tvLabeledRowTitle, AppUtils.getString2(getActivity(), StringIds.subjectLabel), false, true);
        // In reply mode the subject is filled from reply_subject, trimmed and locked, and
        // sendMessage never reads it.
        if (composerMode == 1) {
            String subject = (getArguments() != null) ? getArguments().getString("reply_subject", "") : "";
            etSubject.setText((subject != null) ? subject.trim() : "");
            etSubject.setEnabled(false);
        }
        subjectRow.addView(etSubject);

        // The root layout is clickable and carries the same tag that goBack reports to the host.
        RelativeLayout mainContainer = ViewFactory2.createClickableLayoutWithTag(getActivity(),
                background, this, "MessageComposerFG");
        mainContainer.addView(headerLayout);
        mainContainer.addView(recipientRow);
        mainContainer.addView(readRequestRow);
        mainContainer.addView(subjectRow);

        // ATTACHMENTS, only when message attachments are turned on
        if (attachments) {
            // The text field below is anchored to this row when it exists and to the subject row
            // otherwise, and both choices use the same flag.
            mainContainer.addView(FormRowFactory.createAttachmentRow(getActivity(), 0, ViewIds.rlLabeledRow, textColor, this));
        }

        // MESSAGE TEXT fills the rest
        mainContainer.addView(FormRowFactory.createMultilineField(getActivity(),
                attachments ? ViewIds.rlAttachmentRow : ViewIds.rlLabeledRow, null));

        return mainContainer;
    }
}
