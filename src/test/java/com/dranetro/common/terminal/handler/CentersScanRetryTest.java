/*
 * Drives TerminalHandler with the results of real ScanCardService submissions to the stub server,
 * and checks the device's scan queue through DatabaseFacade. The scan uses the stub user jseeker's
 * card, so a delivered scan shows up as one more entry in that user's Activity list. Maintenance
 * mode is switched on to make delivery fail and off again before the retry.
 */
package com.dranetro.common.terminal.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.dranetro.common.database.DatabaseFacade;
import com.dranetro.common.scancard.ScanCardService;
import com.dranetro.common.scancard.model.VosScanRequest;
import com.dranetro.common.ui.activities.TerminalActivity;
import com.dranetro.efmobile.AppHarness;
import com.dranetro.efmobile.StartSignInTest;
import com.dranetro.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A kiosk scan that can't be delivered is kept on the device for retry; a delivered one leaves the queue. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CentersScanRetryTest {

    private static boolean queued(TerminalActivity t, String card) {
        // Searches all stored scan records for the card.
        return DatabaseFacade.loadScanRecords(t).stream().anyMatch(r -> card.equals(r.getCardId()));
    }

    @Test
    public void aFailedScanIsQueuedAndADeliveredOneLeavesTheQueue() {
        String card = AppHarness.server().store().user("jseeker").get("ScanCardId").getAsString();
        // The activity is started with a HEADER_HEIGHT extra and fully set up before the handler
        // is built on the main looper around it.
        TerminalActivity t = Robolectric.buildActivity(TerminalActivity.class, new Intent().putExtra("HEADER_HEIGHT", 48)).setup().get();
        TerminalHandler handler = new TerminalHandler(Looper.getMainLooper(), t);
        VosScanRequest scan = new VosScanRequest.VosScanRequestBuilder(null).withClientId("48000000")
                .withCardId(card).withDate("1797255483035").build();
        scan.setTerminalId("T-AUS-01");

        // The scan card service is down: the scan is kept for retry.
        StubServer.setMaintenance(true);
        // The result of submitScan travels as the message's payload; without the active flag the
        // failed scan is stored.
        handler.handleMessage(new TerminalRequests.MessageBuilder(TerminalRequests.SCAN_CARD_PROCESSING, new ScanCardService().submitScan(t, scan)).getMessage());
        assertTrue(queued(t, card));

        // In swipe-card mode a failed scan is not kept.
        VosScanRequest swiped = new VosScanRequest.VosScanRequestBuilder(null).withCardId("700000002").withDate("1797255483035").build();
        // setActive(true) stands for swipe-card mode, in which the failed scan is dropped.
        handler.handleMessage(new TerminalRequests.MessageBuilder(TerminalRequests.SCAN_CARD_PROCESSING, new ScanCardService().submitScan(t, swiped)).setActive(true).getMessage());
        assertFalse(queued(t, "700000002"));
        // Maintenance must be off again before the retry, or the scan would stay queued.
        StubServer.setMaintenance(false);

        // Sent again once the service is back, it leaves the queue and the visit is on record.
        int before = AppHarness.server().store().user("jseeker").getAsJsonArray("Activity").size();
        // Submitting the same scan again removes its queued record and adds exactly one Activity
        // entry for the user.
        handler.handleMessage(new TerminalRequests.MessageBuilder(TerminalRequests.SCAN_CARD_PROCESSING, new ScanCardService().submitScan(t, scan)).getMessage());
        assertFalse(queued(t, card));
        assertEquals(before + 1, AppHarness.server().store().user("jseeker").getAsJsonArray("Activity").size());
    }
}
