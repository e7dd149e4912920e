/*
 * Tests the message center end to end against the stub. Each test calls signIn, which resets the
 * job seeker's stored messages from the seed file and signs in on the main screen. Then
 * openMessages taps the Messages menu row and builds MessageCenterActivity from the intent the
 * main screen started. The fields main, center and opened carry that state between helpers, so
 * signIn must run before openMessages, and leaveMessages needs opened to hand the center's result
 * back to main. Checks read the stub's store directly through stored and storedBySubject, and
 * dialogs are driven through Robolectric's latest dialog.
 */
package com.dranetro.efmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranetro.common.ViewIds;
import com.dranetro.common.ui.activities.MessageCenterActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The message center, from the main screen as a signed-in job seeker: the unread badge, the
 * Messages row of the menu, the folders, a message's detail and attachments, delete, compose, reply and attaching files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesTest {

    @After
    public void finishApp() {
        AppHarness.finishApp();
    }

    /**
     * The main screen's activity, set by signIn.
     */
    private Activity main;
    /**
     * The message center built by openMessages; the helpers look up every module fragment through
     * it.
     */
    private MessageCenterActivity center;
    /**
     * The start request the main screen made for the center; its intent is reused to deliver the
     * center's result back.
     */
    private ShadowActivity.IntentForResult opened;

    // ---------------------------------------------------------------------------------------------
    // the jobs

    /** The badge shows the unread message; opening it marks it read and the badge goes once back on the main screen. */
    @Test
    public void openingAMessageMarksItReadAndClearsTheBadge() throws Exception {   // signIn() sees the badge first
        signIn();
        openMessages();
        assertEquals("Inbox", title());
        assertTrue(listed("Welcome to the job center"));

        openMessage("Welcome to the job center");
        assertTrue(((TextView) detail().findViewById(ViewIds.tvFrom)).getText().toString().contains("Workforce Center Staff"));
        // The read flag is checked in the stub's store, which shows that opening the message
        // reported it to the server.
        assertTrue(stored("jseeker", 9001).get("ReadFlag").getAsBoolean());

        Screenshots.save(center, "messages-detail");
        closeDetail();
        leaveMessages();
        // Polled for up to 8 s, since the badge changes only after the result reaches main.
        assertTrue(AppHarness.waitFor(() -> main.findViewById(ViewIds.messageBadge).getVisibility() == View.GONE, 8000));
    }

    /** Each folder button lists its own folder under the folder's name. */
    @Test
    public void folderButtonsListTheirFolders() {
        signIn();
        // Message 9002 goes to the sent folder before the center loads, so Inbox and Sent each
        // hold one of the two seeded messages.
        moveStored(9002, "sent");
        openMessages();
        assertTrue(listed("Welcome to the job center"));
        assertFalse(AppHarness.shows(center, "Your password was changed"));

        folder(3).performClick();
        // The title changes to the folder's name once the Sent folder is shown.
        assertTrue(AppHarness.waitFor(() -> "Sent".equals(title()), 8000));
        assertTrue(AppHarness.shows(center, "Your password was changed"));
        assertFalse(AppHarness.shows(center, "Welcome to the job center"));
    }

    /** Delete moves a message to Deleted; deleting it there removes it for good. */
    @Test
    public void deleteMovesToDeletedThenRemoves() {
        signIn();
        openMessages();
        openMessage("Welcome to the job center");
        detail().findViewById(ViewIds.btnDelete).performClick();
        // The delete prompt's negative button is the one that deletes here, as the stored folder
        // then shows.
        confirm(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(AppHarness.waitFor(() -> dialogShows("The message was deleted."), 8000));
        assertEquals("deleted", stored("jseeker", 9001).get("Folder").getAsString());
        // The positive button closes the notice, and the message must leave the inbox list.
        confirm(AlertDialog.BUTTON_POSITIVE);
        assertTrue(AppHarness.waitFor(() -> !AppHarness.shows(center, "Welcome to the job center"), 8000));

        folder(1).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.shows(center, "Welcome to the job center"), 8000));
        openMessage("Welcome to the job center");
        detail().findViewById(ViewIds.btnDelete).performClick();
        confirm(AlertDialog.BUTTON_NEGATIVE);
        // Deleting it from the deleted folder leaves no stored message with that id, which stored
        // reports as null.
        assertTrue(AppHarness.waitFor(() -> stored("jseeker", 9001) == null, 8000));
    }

    /** A new message to a chosen mailbox is sent and filed under Sent. */
    @Test
    public void composeToAChosenMailboxAndSend() throws Exception {
        signIn();
        openMessages();
        assertTrue(listed("Welcome to the job center"));             // the Inbox reply also brings the mailboxes the recipient list offers
        center.findViewById(ViewIds.imgCompose).performClick();
        View composer = module("MessageComposerFG");
        // The recipient row opens MessageRecipientListFG over the composer.
        composer.findViewById(ViewIds.rlRecipientRow).performClick();
        View recipients = module("MessageRecipientListFG");
        Screenshots.save(center, "messages-recipients");
        clickRow(AppHarness.findByText(recipients, "Help Desk"));
        // After the choice the recipient list closes, and the composer has to show the chosen
        // mailbox's name.
        AppHarness.waitFor(() -> center.getSupportFragmentManager().findFragmentByTag("MessageRecipientListFG") == null, 5000);
        assertEquals("Help Desk", ((TextView) composer.findViewById(ViewIds.tvRecipientSelection)).getText().toString());

        ((EditText) composer.findViewById(ViewIds.subject_edit)).setText("Interview times");
        ((EditText) composer.findViewById(ViewIds.etMultilineField)).setText("Can I come in on Monday?");
        AppHarness.tap(composer.findViewById(ViewIds.tvReadRequestTitle));   // the label ticks the read-request box
        assertTrue(((android.widget.CheckBox) composer.findViewById(ViewIds.cbReadRequest)).isChecked());
        Screenshots.save(center, "messages-composer");
        // tvAction sends the message.
        composer.findViewById(ViewIds.tvAction).performClick();
        assertTrue(AppHarness.waitFor(() -> dialogShows("Your message was sent."), 8000));

        JsonObject sent = storedBySubject("jseeker", "Interview times");
        assertEquals("sent", sent.get("Folder").getAsString());
        // The recipient is checked by the mailbox id that the stub stored for the choice.
        assertEquals("mb2", sent.get("RecipientID").getAsString());
    }

    /** A reply goes to the sender of the message, under its subject. */
    @Test
    public void replyGoesToTheSender() {
        signIn();
        openMessages();
        openMessage("Welcome to the job center");
        detail().findViewById(ViewIds.btnReply).performClick();
        View composer = module("MessageComposerFG");
        // The reply composer starts with the original subject; the copy delivered to the sender's
        // account is then found under that subject prefixed with "RE: ".
        assertEquals("Welcome to the job center", ((EditText) composer.findViewById(ViewIds.subject_edit)).getText().toString());
        ((EditText) composer.findViewById(ViewIds.etMultilineField)).setText("Thanks, I will.");
        composer.findViewById(ViewIds.tvAction).performClick();
        assertTrue(AppHarness.waitFor(() -> dialogShows("Your reply was sent."), 8000));

        JsonObject got = storedBySubject("staff1", "RE: Welcome to the job center");
        assertEquals("Thanks, I will.", got.get("MessageBody").getAsString());
    }

    /** A message's attachment opens in a viewer from the app's own files. */
    @Test
    public void attachmentOfAMessageOpens() throws Exception {
        signIn();
        openMessages();
        openMessage("Welcome to the job center");
        View icon = detail().findViewById(ViewIds.imgAttachments);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        AppHarness.idle(300);
        // The attachment list opens as a dialog, and its row for the file is clicked.
        Dialog list = ShadowDialog.getLatestDialog();
        clickRow(AppHarness.findByText(list.getWindow().getDecorView(), "Resume checklist.txt"));
        // A one-element array lets the lambda keep the chooser; each poll takes the next started
        // intent and drops any that is not a chooser.
        Intent[] chooser = new Intent[1];
        assertTrue(AppHarness.waitFor(() -> {
            Intent next = org.robolectric.Shadows.shadowOf(center).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) {
                chooser[0] = next;
            }
            return chooser[0] != null;
        }, 8000));
        android.net.Uri shown = chooser[0].getClipData().getItemAt(0).getUri();     // what the chosen viewer may read
        assertEquals("content", shown.getScheme());
        assertTrue(shown.toString(), shown.getPath().endsWith("resume checklist.txt"));
        // The file is also saved in the app's files under docs, with its name in lower case,
        // holding the seeded text.
        java.io.File saved = new java.io.File(center.getFilesDir(), "docs/resume checklist.txt");
        assertTrue(new String(java.nio.file.Files.readAllBytes(saved.toPath())).startsWith("Resume checklist"));
    }

    /** A link in a message's text opens outside the app, in the viewer the user chooses. */
    @Test
    public void aLinkInAMessageOpensOutside() {
        signIn();
        openMessages();
        openMessage("Welcome to the job center");
        android.webkit.WebView body = detail().findViewById(ViewIds.wvBody);
        // shouldOverrideUrlLoading returning true means the WebView does not load the link itself;
        // the app starts a chooser instead, which is read next.
        assertTrue(org.robolectric.Shadows.shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "https://jobs.example/help"));
        Intent chooser = org.robolectric.Shadows.shadowOf(center).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://jobs.example/help", view.getDataString());
    }

    /** A file chosen with the system picker is named, attached and sent with the message. */
    @Test
    public void attachADeviceFileAndSend() throws Exception {
        signIn();
        openMessages();
        center.findViewById(ViewIds.imgCompose).performClick();
        View composer = module("MessageComposerFG");
        composer.findViewById(ViewIds.rlAttachmentRow).performClick();
        confirm(AlertDialog.BUTTON_NEUTRAL);                     // Add
        chooseItem("Choose a file");
        // The picker is started for a result; its intent is kept to deliver the chosen file back.
        ShadowActivity.IntentForResult pick = org.robolectric.Shadows.shadowOf(center).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // A real file is written to the public Downloads directory so the app can read the file
        // URI it gets back.
        java.io.File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        java.io.File file = new java.io.File(dir, "cover_note.txt");
        java.nio.file.Files.write(file.toPath(), "I am available from June.".getBytes());
        org.robolectric.Shadows.shadowOf(center).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        // Once the file comes back, a name prompt with a text field shows; the name typed there is
        // what the composer lists.
        assertTrue(AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(ViewIds.textInput) != null, 8000));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(ViewIds.textInput)).setText("Availability");
        confirm(AlertDialog.BUTTON_POSITIVE);
        AppHarness.idle(300);
        assertEquals("Availability", ((TextView) composer.findViewById(ViewIds.tvAttachmentSelection)).getText().toString());

        ((EditText) composer.findViewById(ViewIds.subject_edit)).setText("My availability");
        ((EditText) composer.findViewById(ViewIds.etMultilineField)).setText("Please see the attached note.");
        composer.findViewById(ViewIds.tvAction).performClick();
        assertTrue(AppHarness.waitFor(() -> dialogShows("Your message was sent."), 8000));
        JsonObject sent = storedBySubject("jseeker", "My availability");
        // Exactly one attachment must be stored with the sent message.
        assertEquals(1, sent.getAsJsonArray("Attachment").size());
    }

    /** "Take a photo" opens the camera; the frame it saves is previewed, cropped in the editor, named, attached and sent. */
    @Test
    public void takeAPhotoToAttach() throws Exception {
        signIn();
        openMessages();
        center.findViewById(ViewIds.imgCompose).performClick();
        View composer = module("MessageComposerFG");
        composer.findViewById(ViewIds.rlAttachmentRow).performClick();
        confirm(AlertDialog.BUTTON_NEUTRAL);                     // Add
        chooseItem("Take a photo");
        // The camera is started for a result, which Robolectric only records.
        assertTrue(AppHarness.waitFor(() -> org.robolectric.Shadows.shadowOf(center).peekNextStartedActivityForResult() != null, 5000));
        ShadowActivity.IntentForResult opening = org.robolectric.Shadows.shadowOf(center).getNextStartedActivityForResult();
        assertEquals(50506, opening.requestCode);
        // The camera activity is therefore built from the recorded intent and set up by hand.
        Activity camera = Robolectric.buildActivity(com.dranetro.common.ui.activities.CameraActivity.class, opening.intent).setup().get();

        // The shutter's frame: the JPEG image reader's image goes to the camera's background handler as message 100100.
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(640, 480, android.graphics.Bitmap.Config.ARGB_8888);
        // A 640x480 blue bitmap compressed to JPEG at quality 90 supplies the frame's bytes; its
        // size matches what jpegFrame reports.
        shot.eraseColor(android.graphics.Color.BLUE);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        shot.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The camera's background handler is read from its private field.
        android.os.Handler frames = org.robolectric.util.ReflectionHelpers.getField(camera, "backgroundHandler");
        frames.sendMessage(new com.dranetro.common.camera.CameraMessageHandler.MessagePacket(100100, jpegFrame(jpeg.toByteArray())).toMessage());
        thumbnail(camera).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();              // preview
        AppHarness.idle(300);
        ShadowActivity.IntentForResult editing = org.robolectric.Shadows.shadowOf(camera).getNextStartedActivityForResult();
        while (editing.requestCode != 4444) editing = org.robolectric.Shadows.shadowOf(camera).getNextStartedActivityForResult();    // past its permission requests
        // The editor, too, is built by hand from the intent the camera started.
        Activity editor = Robolectric.buildActivity(com.dranetro.common.ui.activities.ImageEditingActivity.class, editing.intent).setup().get();
        // Waits until the photo shows in the editor's image view before drawing on it.
        assertTrue(AppHarness.waitFor(() -> ((android.widget.ImageView) editor.findViewById(ViewIds.W1)).getDrawable() != null, 8000));
        View strokes = editor.findViewById(ViewIds.G);                                        // a stroke round the part to keep
        // Down, move and up events draw one stroke through three points inside the image.
        strokes.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 40, 40, 0));
        strokes.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_MOVE, 200, 60, 0));
        strokes.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 100, android.view.MotionEvent.ACTION_UP, 120, 160, 0));
        strokes.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.ARGB_8888)));   // the next frame
        editor.findViewById(ViewIds.Fb).performClick();                                       // crop
        confirm(AlertDialog.BUTTON_POSITIVE);                                                 // keep the cropped part
        assertTrue(AppHarness.waitFor(editor::isFinishing, 8000));
        // The editor's result goes back to the camera on the editing request, as Android does when
        // the editor finishes.
        org.robolectric.Shadows.shadowOf(camera).receiveResult(editing.intent, Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(editor).getResultIntent());
        thumbnail(camera).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();             // use it
        assertTrue(AppHarness.waitFor(camera::isFinishing, 3000));
        ShadowActivity photo = org.robolectric.Shadows.shadowOf(camera);
        // The camera's own result code and intent go back to the center on the original request.
        org.robolectric.Shadows.shadowOf(center).receiveResult(opening.intent, photo.getResultCode(), photo.getResultIntent());

        assertTrue(AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(ViewIds.textInput) != null, 8000));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(ViewIds.textInput)).setText("Certificate");
        confirm(AlertDialog.BUTTON_POSITIVE);
        // The attachment name is polled, since the composer updates after the prompt closes.
        assertTrue(AppHarness.waitFor(() -> "Certificate".contentEquals(((TextView) composer.findViewById(ViewIds.tvAttachmentSelection)).getText()), 5000));
        ((EditText) composer.findViewById(ViewIds.subject_edit)).setText("My certificate");
        ((EditText) composer.findViewById(ViewIds.etMultilineField)).setText("Photo attached.");
        composer.findViewById(ViewIds.tvAction).performClick();
        assertTrue(AppHarness.waitFor(() -> dialogShows("Your message was sent."), 8000));
        // The stored attachment holds the file as base64 text, decoded below to check its bytes.
        String content = storedBySubject("jseeker", "My certificate").getAsJsonArray("Attachment").get(0).getAsJsonObject().get("FileContent").getAsString();
        byte[] held = android.util.Base64.decode(content, android.util.Base64.DEFAULT);
        assertEquals((byte) 0xD8, held[1]);                                                   // a JPEG, of the cropped part
        android.graphics.Bitmap got = android.graphics.BitmapFactory.decodeByteArray(held, 0, held.length);
        // Both sides being smaller than the 640x480 frame show that the crop was applied.
        assertTrue(got.getWidth() + "x" + got.getHeight(), got.getWidth() < 640 && got.getHeight() < 480);
    }

    /** A JPEG frame as the camera's image reader hands it over. */
    private static android.media.Image jpegFrame(byte[] jpeg) {
        // A JPEG image has one plane holding the compressed bytes, so the plane's buffer wraps the
        // array and nothing else is filled in.
        android.media.Image.Plane plane = new android.media.Image.Plane() {
            @Override public int getRowStride() { return 0; }
            @Override public int getPixelStride() { return 0; }
            @Override public java.nio.ByteBuffer getBuffer() { return java.nio.ByteBuffer.wrap(jpeg); }
        };
        // The reported 640x480 size matches the bitmap; close does nothing, as the image holds no
        // resources.
        return new android.media.Image() {
            @Override public int getFormat() { return android.graphics.ImageFormat.JPEG; }
            @Override public int getWidth() { return 640; }
            @Override public int getHeight() { return 480; }
            @Override public long getTimestamp() { return 0; }
            @Override public int getTransform() { return 0; }
            @Override public int getScalingMode() { return 0; }
            @Override public Plane[] getPlanes() { return new Plane[]{plane}; }
            @Override public void close() { }
        };
    }

    /** The camera's thumbnail of the saved photo, once it shows. */
    private static AlertDialog thumbnail(Activity camera) {
        assertTrue("thumbnail", AppHarness.waitFor(() -> {
            // The dialog is read from the camera's private alertDialog field on every poll, since
            // it may not exist when polling starts.
            AlertDialog d = org.robolectric.util.ReflectionHelpers.getField(camera, "alertDialog");
            return d != null && d.isShowing();
        }, 8000));
        // Read again because the lambda cannot hand its value out.
        return org.robolectric.util.ReflectionHelpers.getField(camera, "alertDialog");
    }

    /** Closing the camera without taking a photo returns nothing and attaches nothing. */
    @Test
    public void closingTheCameraAttachesNothing() {
        signIn();
        openMessages();
        center.findViewById(ViewIds.imgCompose).performClick();
        View composer = module("MessageComposerFG");
        composer.findViewById(ViewIds.rlAttachmentRow).performClick();
        confirm(AlertDialog.BUTTON_NEUTRAL);
        chooseItem("Take a photo");
        assertTrue(AppHarness.waitFor(() -> org.robolectric.Shadows.shadowOf(center).peekNextStartedActivityForResult() != null, 5000));
        ShadowActivity.IntentForResult opening = org.robolectric.Shadows.shadowOf(center).getNextStartedActivityForResult();

        Activity camera = Robolectric.buildActivity(com.dranetro.common.ui.activities.CameraActivity.class, opening.intent).setup().get();
        // The left button closes the camera without a photo.
        camera.findViewById(ViewIds.leftButton).performClick();                 // close
        assertTrue(camera.isFinishing());
        ShadowActivity shadow = org.robolectric.Shadows.shadowOf(camera);
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        // The cancelled result is delivered to the center just as a real one would be.
        org.robolectric.Shadows.shadowOf(center).receiveResult(opening.intent, shadow.getResultCode(), shadow.getResultIntent());
        AppHarness.idle(500);
        // An empty attachment label shows that nothing was attached.
        assertEquals("", ((TextView) composer.findViewById(ViewIds.tvAttachmentSelection)).getText().toString());
    }

    /** What the server refuses (a message without a subject, a reply to a message that cannot be answered) shows an error, keeps the composer and files nothing. */
    @Test
    public void refusedMessagesAreNotFiled() {
        signIn();
        openMessages();
        center.findViewById(ViewIds.imgCompose).performClick();
        View composer = module("MessageComposerFG");
        ((EditText) composer.findViewById(ViewIds.etMultilineField)).setText("Hello?");
        // The count taken before sending must be unchanged after each refusal.
        int before = AppHarness.server().store().user("jseeker").getAsJsonArray("Messages").size();
        composer.findViewById(ViewIds.tvAction).performClick();
        assertTrue(AppHarness.waitFor(() -> dialogShows("could not be completed"), 8000));
        // The composer fragment has to remain after the refusal.
        assertNotNull(center.getSupportFragmentManager().findFragmentByTag("MessageComposerFG"));
        assertEquals(before, AppHarness.server().store().user("jseeker").getAsJsonArray("Messages").size());

        // a reply to a message that cannot be answered is refused the same way
        ShadowDialog.getLatestDialog().dismiss();
        // The composer's back button closes it.
        composer.findViewById(ViewIds.accessibleButton).performClick();
        AppHarness.waitFor(() -> center.getSupportFragmentManager().findFragmentByTag("MessageComposerFG") == null, 5000);
        // Closed, the composer gives the mailbox screen back to screen readers.
        android.view.ViewGroup screen = center.findViewById(ViewIds.relMessageFragmentHolder);
        for (int i = 0; i < screen.getChildCount(); i++) {
            // No child may still hide its descendants from accessibility once the composer is
            // gone.
            assertTrue(screen.getChildAt(i).getImportantForAccessibility() != View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
        openMessage("Your password was changed");
        detail().findViewById(ViewIds.btnReply).performClick();
        View reply = module("MessageComposerFG");
        ((EditText) reply.findViewById(ViewIds.etMultilineField)).setText("It was me.");
        reply.findViewById(ViewIds.tvAction).performClick();
        assertTrue(AppHarness.waitFor(() -> dialogShows("could not be completed"), 8000));
        assertEquals(before, AppHarness.server().store().user("jseeker").getAsJsonArray("Messages").size());
    }

    // ---------------------------------------------------------------------------------------------
    // helpers

    /** Puts jseeker's messages back as seeded (the stub runs once for all tests): one unread welcome message with an attachment. */
    private static void resetMessages() {
        JsonArray seeded = null;
        // The seed file is found under the stub.dir system property, or under "stubs" when it is
        // unset.
        try (java.io.Reader in = new java.io.FileReader(System.getProperty("stub.dir", "stubs") + "/seed/users.json")) {
            for (JsonElement u : com.google.gson.JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("items")) {
                // When several users match, the last one's messages are taken.
                if ("jseeker".equals(u.getAsJsonObject().get("UserName").getAsString())) {
                    seeded = u.getAsJsonObject().getAsJsonArray("Messages");
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement m : seeded) {
            // DaysAgo is removed and turned into a MessageDate counted back from now in whole
            // seconds, so 2 gives the present time minus two days; the file is parsed anew on each
            // call, so the removal never affects a later reset.
            int days = m.getAsJsonObject().remove("DaysAgo").getAsInt();
            m.getAsJsonObject().addProperty("MessageDate", java.time.LocalDateTime.now().withNano(0).minusDays(days).toString());
        }
        synchronized (AppHarness.server().store()) {
            // JsonObject.add replaces the user's Messages member, done under the store's lock,
            // which moveStored also takes.
            AppHarness.server().store().user("jseeker").add("Messages", seeded);
        }
    }

    /** Starts the app online (StartSignInTest's device stand-ins) and signs jseeker in through the login screen. */
    private void signIn() {
        resetMessages();
        // The start-up is shared with StartSignInTest: freshSettings, start, then signing in and
        // answering its prompt with "Not now".
        StartSignInTest.freshSettings();
        main = StartSignInTest.start();
        StartSignInTest.signInAndChoose((androidx.fragment.app.FragmentActivity) main, "Not now");
        assertTrue("signed in", StartSignInTest.signedIn((androidx.fragment.app.FragmentActivity) main));
        // The badge must show before any test goes on; the first test relies on it to see it
        // cleared later.
        assertTrue("unread count", AppHarness.waitFor(() -> main.findViewById(ViewIds.messageBadge).getVisibility() == View.VISIBLE, 8000));
    }

    /** The menu button, then the menu's Messages row; the message center starts as the app starts it. */
    private void openMessages() {
        main.findViewById(ViewIds.imgMenu).performClick();
        assertTrue("menu", AppHarness.waitFor(() -> main.findViewById(ViewIds.menuList) != null, 8000));
        tapMenuRow("Messages");
        // The main screen starts the center for a result, which Robolectric only records.
        opened = org.robolectric.Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertNotNull(opened);
        // The center is built from that recorded intent.
        center = Robolectric.buildActivity(MessageCenterActivity.class, opened.intent).setup().get();
        // An empty title means the center's module is not shown yet.
        AppHarness.waitFor(() -> !title().isEmpty(), 8000);
    }

    /** The detail's Back button. */
    private void closeDetail() {
        detail().findViewById(ViewIds.accessibleButton).performClick();
        // The detail fragment must be gone before the next step.
        assertTrue(AppHarness.waitFor(() -> center.getSupportFragmentManager().findFragmentByTag("MessageDetailFG") == null, 8000));
    }

    private View detail() {
        return center.getSupportFragmentManager().findFragmentByTag("MessageDetailFG").getView();
    }

    /** The message center's Back button: the result goes back to the main screen as Android hands it over. */
    private void leaveMessages() {
        // This is the header's back button, not the detail's.
        center.findViewById(ViewIds.header).findViewById(ViewIds.accessibleButton).performClick();
        assertTrue(center.isFinishing());
        ShadowActivity shadow = org.robolectric.Shadows.shadowOf(center);
        // The center's result code and data go to main for the original request, as Android does
        // when the center finishes.
        org.robolectric.Shadows.shadowOf(main).receiveResult(opened.intent, shadow.getResultCode(), shadow.getResultIntent());
    }

    private void openMessage(String subject) {
        // The subject has to appear before the click, since folder rows arrive in the background.
        assertTrue("listed: " + subject, AppHarness.waitFor(() -> AppHarness.findByText(AppHarness.decor(center), subject) != null, 8000));
        clickRow(AppHarness.findByText(AppHarness.decor(center), subject));
        assertTrue(AppHarness.waitFor(() -> center.getSupportFragmentManager().findFragmentByTag("MessageDetailFG") != null, 8000));
        // Gives the detail 300 ms to fill in its views after the fragment is added.
        AppHarness.idle(300);
    }

    /** Waits until the open folder lists the subject: its rows come from the stub in the background, after the title. */
    private boolean listed(String subject) {
        return AppHarness.waitFor(() -> AppHarness.shows(center, subject), 8000);
    }

    /**
     * Gives an empty string while the title view is missing, so callers can poll on it.
     */
    private String title() {
        TextView t = center.findViewById(ViewIds.tvModuleTitle);
        return t == null ? "" : String.valueOf(t.getText());
    }

    /** Scrolls the menu to the row with the label and taps it. */
    private void tapMenuRow(String label) {
        ListView menu = main.findViewById(ViewIds.menuList);
        // pos ends on the last row with that label, or stays -1 when there is none.
        int pos = -1;
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            Object item = menu.getAdapter().getItem(i);
            if (item instanceof com.dranetro.common.services.core.menu.SlideMenuBaseItem
                    && label.equals(((com.dranetro.common.services.core.menu.SlideMenuBaseItem) item).getLabel())) {
                pos = i;
            }
        }
        assertTrue("menu row " + label, pos >= 0);
        // setSelection scrolls the row into the laid-out children, which are counted from the
        // first visible row.
        menu.setSelection(pos);
        AppHarness.idle(200);
        clickRow(menu.getChildAt(pos - menu.getFirstVisiblePosition()));
    }

    /** Clicks the list row holding the view, as a tap on it does. */
    static void clickRow(View v) {
        assertNotNull(v);
        View row = v;
        // Climbs from the view to the direct child of the nearest AdapterView, which is the row.
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        // The list gives the row's adapter position, whatever its index among the children.
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
    }

    /** The folder buttons carry their folder number: 0 inbox, 1 deleted, 2 drafts, 3 sent, 4 junk. */
    private View folder(int number) {
        // The tags are Integer objects compared with equals, so the boxed number finds the button.
        return center.findViewById(ViewIds.relMailboxBar).findViewWithTag(Integer.valueOf(number));
    }

    private View module(String tag) {
        // Waits for both the fragment and its view, then idles 200 ms so the view is laid out
        // before callers look inside it.
        assertTrue(tag, AppHarness.waitFor(() -> center.getSupportFragmentManager().findFragmentByTag(tag) != null
                && center.getSupportFragmentManager().findFragmentByTag(tag).getView() != null, 8000));
        AppHarness.idle(200);
        return center.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** True when the dialog on top shows the text. */
    private static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing dialog counts, and a text matches when it contains the string.
        return d != null && d.isShowing() && Screenshots.texts(d.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text));
    }

    /** Presses a button of the dialog on top. */
    private static void confirm(int button) {
        // Waits until the latest dialog is a showing AlertDialog, since only that type has
        // getButton, then idles 200 ms after the click.
        assertTrue(AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 8000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        AppHarness.idle(200);
    }

    private static void chooseItem(String text) {
        // Waits until the showing dialog contains the text, then clicks the list row that holds
        // it.
        assertTrue(AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppHarness.findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null, 8000));
        clickRow(AppHarness.findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
        AppHarness.idle(200);
    }

    private static void moveStored(int messageId, String folder) {
        // Takes the same store lock as resetMessages while changing the folder.
        synchronized (AppHarness.server().store()) {
            stored("jseeker", messageId).addProperty("Folder", folder);
        }
    }

    private static JsonObject storedBySubject(String user, String subject) {
        // Returns the first stored message with exactly that subject; when there is none the test
        // fails with the user and subject named.
        for (JsonElement e : AppHarness.server().store().user(user).getAsJsonArray("Messages")) {
            if (subject.equals(e.getAsJsonObject().get("Subject").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no stored message " + subject + " for " + user);
    }

    private static JsonObject stored(String user, int messageId) {
        // Returns null when no message has the id, which the delete test uses to check that it is
        // gone.
        for (JsonElement e : AppHarness.server().store().user(user).getAsJsonArray("Messages")) {
            if (e.getAsJsonObject().get("MessageID").getAsInt() == messageId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
