/*
 * Checks the message center requests that VosRequestFactory builds, by the end of their URL and,
 * for sends, by the JSON text held in the request's tag. Folder numbers 0 to 4 also map to labels
 * through AppUtils.JobDomainHelper. AttachmentManager is a shared singleton, so tests that build
 * reply or new-message bodies reset its list first. The last test empties it again afterwards.
 */
package com.dranetro.common.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dranetro.common.attachment.AttachmentManager;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.gsimobilewslib.communications.model.FileAttachment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The message center's folder numbers and the requests built for a folder, a message, a reply and a new message. */
@RunWith(RobolectricTestRunner.class)
public class MessageFolderRulesTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private String url(int source, int id) {
        // Only the URL is returned; source and id decide its last path segment.
        return VosRequestFactory.getMessagesRequest(ctx, source, id).getBaseHttpRequest().getUrl();
    }

    /** 0 inbox, 1 deleted, 2 drafts, 3 sent, 4 junk, 5 one message; anything else asks for the unread count. */
    @Test
    public void eachFolderNumberHasItsPathAndName() {
        String[] paths = {"inbox", "deleted", "draft", "sent", "junk"};
        String[] names = {"Inbox", "Deleted", "Drafts", "Sent", "Junk"};
        for (int n = 0; n < 5; n++) {
            // Index n ties the folder number, its path and its label together, so the two arrays
            // must keep that order.
            assertTrue(url(n, 0), url(n, 0).endsWith("/communications/messages/" + paths[n]));
            // The request also records the folder number it was built for.
            assertEquals(n, VosRequestFactory.getMessagesRequest(ctx, n, 0).getRequestSource());
            assertEquals(names[n], AppUtils.JobDomainHelper.getTypeLabel(ctx, n));
        }
        // Source 5 uses the id as the path segment, here message 9001.
        assertTrue(url(5, 9001).endsWith("/communications/messages/9001"));
        // An unknown source such as -1 ends in new.
        assertTrue(url(-1, -1).endsWith("/communications/messages/new"));
    }

    /** A delete names the message and its folder; a reply goes to the message it answers. */
    @Test
    public void deleteAndReplyAddressTheMessage() throws Exception {
        // The folder is passed by its label, Inbox, and appears in lower case in the path.
        assertTrue(VosRequestFactory.getMessageRequest(ctx, 9001, "Inbox").getBaseHttpRequest().getUrl().endsWith("/communications/messages/9001/inbox"));

        // The pending list is emptied first so that HasAttachment comes out false in the reply
        // below.
        AttachmentManager.getInstance().setAttachments(new ArrayList<>());
        // The body is read back as JSON from the tag, and the true argument here is expected to
        // show as ReadReceiptRequested.
        JSONObject reply = new JSONObject((String) VosRequestFactory.getReplyMessageRequest(ctx, 9001, "Say \"yes\"", true, false).getTag());
        assertTrue(VosRequestFactory.getReplyMessageRequest(ctx, 9001, "x", false, false).getBaseHttpRequest().getUrl().endsWith("/communications/messages/9001/reply"));
        assertEquals("Say 'yes'", reply.getString("MessageBody"));          // double quotes are sent as single ones
        assertTrue(reply.getBoolean("ReadReceiptRequested"));
        assertEquals(false, reply.getBoolean("HasAttachment"));
    }

    /** A new message carries the mailbox, subject, text and every pending attachment. */
    @Test
    public void newMessageCarriesThePendingAttachments() throws Exception {
        FileAttachment note = new FileAttachment();
        note.setFileName("note.txt");
        note.setFileExtension(".txt");
        note.setFileContent("aGk=");
        AttachmentManager.getInstance().setAttachments(new ArrayList<>());
        // The attachment is queued in the shared manager rather than passed to the factory, and
        // the body built next is expected to include it.
        AttachmentManager.getInstance().addAttachment(note);

        // With both flags false the body is expected to say IsDraft false; recipient id, name,
        // subject and text follow in that order.
        JSONObject body = new JSONObject((String) VosRequestFactory.getNewMessageRequest(ctx, false, false,
                "mb2", "Help Desk", "Subject", "Text").getTag());

        assertEquals("mb2", body.getString("RecipientID"));
        assertEquals("Help Desk", body.getString("RecipientName"));
        assertEquals("Subject", body.getString("Subject"));
        assertEquals("Text", body.getString("MessageBody"));
        assertEquals(false, body.getBoolean("IsDraft"));
        assertTrue(body.getBoolean("HasAttachment"));
        // Attachments go as a JSON array of objects, each carrying its file name.
        assertEquals("note.txt", body.getJSONArray("Attachment").getJSONObject(0).getString("FileName"));
        // Empties the shared list again so that later tests do not pick up this attachment.
        AttachmentManager.getInstance().setAttachments(new ArrayList<>());
    }
}
