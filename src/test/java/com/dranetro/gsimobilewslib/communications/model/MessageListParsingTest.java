/*
 * Parses server JSON in two ways and checks the result with JUnit assertions. DetailMessage.parse
 * is given a full message, a message whose fields have the wrong types, and text that is not JSON.
 * MailboxEntry.findMailboxes is given a list of raw recipient JSON strings. Each test builds its
 * input inline and shares no state with the other. The class runs under Robolectric's runner so
 * that Android framework classes resolve on a plain JVM.
 */
package com.dranetro.gsimobilewslib.communications.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dranetro.common.attachments.support.MailboxEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** How a message list entry and the mailbox list the composer offers are read from the server's JSON. */
@RunWith(RobolectricTestRunner.class)
public class MessageListParsingTest {

    @Test
    public void aMessageIsReadWithItsAttachments() {
        // The single attachment carries a size and base64 content, so the attachment assertions
        // below check both the list and its first entry.
        DetailMessage m = DetailMessage.parse("{\"MessageID\":9001,\"FromName\":\"Help Desk\",\"Subject\":\"Hello\",\"ReadFlag\":true,"
                + "\"CanReply\":true,\"MessageDate\":\"2026-12-12T10:00:00\",\"MessageBody\":\"<p>Hi</p>\",\"HasAttachment\":true,"
                + "\"Attachment\":[{\"FileGuid\":\"g1\",\"FileName\":\"a.txt\",\"FileExtension\":\".txt\",\"FileSize\":2,\"FileContent\":\"aGk=\"}]}");
        assertEquals(9001, m.getMessageId());
        assertEquals("Help Desk", m.getFromName());
        assertEquals("Hello", m.getSubject());
        assertTrue(m.getReadFlag());
        assertTrue(m.getCanReply());
        assertEquals("<p>Hi</p>", m.getMessageBody());
        // Both the flag and the attachment list are checked, because the message carries them as
        // separate JSON keys.
        assertTrue(m.hasAttachment());
        assertEquals(1, m.getAttachments().size());
        assertEquals("a.txt", m.getAttachments().get(0).getFileName());
        // The test expects this to be true for an attachment whose FileContent is filled in.
        assertTrue(m.getAttachments().get(0).hasDecodableContent());
    }

    /** Values of the wrong JSON type count as absent: a string id is 0, a string flag is false. */
    @Test
    public void valuesOfTheWrongTypeAreIgnored() {
        // Two more cases are covered: CanReply given as the number 1 still reads as false, and a
        // numeric Subject does not become the text "7".
        DetailMessage m = DetailMessage.parse("{\"MessageID\":\"9001\",\"ReadFlag\":\"true\",\"CanReply\":1,\"Subject\":7}");
        assertEquals(0, m.getMessageId());
        assertFalse(m.getReadFlag());
        assertFalse(m.getCanReply());
        // A Subject that is missing or of the wrong type comes back as an empty string, not null.
        assertEquals("", m.getSubject());

        // Input that is not JSON at all must still produce a message object with default values
        // rather than null or an exception, so callers need no null check.
        DetailMessage broken = DetailMessage.parse("{not json");
        assertNotNull(broken);
        assertEquals(0, broken.getMessageId());
    }

    /** General mailboxes come first under "System"; recipients tied to a job follow under an "ID# n - title" header. */
    @Test
    public void mailboxesAreGroupedUnderSystemAndTheirJob() {
        // The four rows are an employer recipient under job 42, a general mailbox (JobId 0), a
        // general mailbox with an empty name, and an employer recipient whose JobId is the string
        // "43".
        ArrayList<String> data = new ArrayList<>(Arrays.asList(
                "{\"RecipientID\":\"emp-E100\",\"RecipientName\":\"Riverbend\",\"JobId\":42,\"JobTitle\":\"Clerk\"}",
                "{\"RecipientID\":\"mb1\",\"RecipientName\":\"Workforce Center Staff\",\"JobId\":0,\"JobTitle\":\"\"}",
                "{\"RecipientID\":\"mb9\",\"RecipientName\":\"\",\"JobId\":0,\"JobTitle\":\"\"}",
                "{\"RecipientID\":\"emp-E200\",\"RecipientName\":\"Lakeside\",\"JobId\":\"43\",\"JobTitle\":\"Cook\"}"));

        ArrayList<MailboxEntry> boxes = MailboxEntry.findMailboxes(data);

        // The expected four entries are the "System" header, the one named general box, the header
        // for job 42, and the employer row under it.
        assertEquals(4, boxes.size());
        assertEquals("System", boxes.get(0).getTitle());
        // Header rows are expected to be disabled, so only the mailbox rows can be chosen as a
        // recipient.
        assertFalse(boxes.get(0).isEnabled());
        assertEquals("Workforce Center Staff", boxes.get(1).getBox().getRecipientName());
        assertTrue(boxes.get(1).isEnabled());
        assertEquals("ID# 42 - Clerk", boxes.get(2).getTitle());
        assertFalse(boxes.get(2).isEnabled());
        // The row under the job header keeps the raw RecipientID, which includes its "emp-"
        // prefix.
        assertEquals("emp-E100", boxes.get(3).getBox().getRecipientId());
        // the nameless box and the one whose job id is not a number are left out
    }
}
