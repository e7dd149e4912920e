/*
 * Plain JUnit checks, run without Robolectric, of PatternFilter and of VosScanRequest's query
 * string. PatternFilter matches a scanned card id against a terminal's regex patterns and
 * remembers the last card. The request test sets the default time zone to UTC around its
 * assertions and restores it in finally, because the query's scan date is formatted in the default
 * zone.
 */
package com.dranetro.common.scancard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dranetro.common.scancard.model.VosScanRequest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

/** The rules a kiosk scan rests on: the terminal's card-id patterns and the scan request sent to the provider. */
public class CentersScanCardRulesTest {

    @Test
    public void aCardIdIsCheckedAgainstTheTerminalsPatterns() {
        PatternFilter filter = new PatternFilter(new ArrayList<>(Arrays.asList("7\\d{8}", "TX-\\d{6}")));
        assertTrue(filter.matchesAny("700000001"));
        assertTrue(filter.matchesAny("TX-123456"));
        // The whole id must fit a pattern, not just part of it.
        assertFalse(filter.matchesAny("7000000012"));
        // A leading extra character fails too, so a match must cover the id from start to end.
        assertFalse(filter.matchesAny("x700000001"));
        // Nested groups are kept as written.
        PatternFilter nested = new PatternFilter(new ArrayList<>(Arrays.asList("((7|8)\\d{8})")));
        assertTrue(nested.matchesAny("800000001"));
        assertFalse(nested.matchesAny("900000001"));
        // A terminal without patterns takes every card.
        assertTrue(new PatternFilter(new ArrayList<>()).matchesAny("anything"));
        // New patterns replace the old ones.
        filter.setPatterns(new ArrayList<>(Arrays.asList("A\\d+")));
        // After setPatterns only the new list applies.
        assertTrue(filter.matchesAny("A12"));
        assertFalse(filter.matchesAny("700000001"));
    }

    @Test
    public void theLastCardIsRecognisedAgainTrimmedAndInAnyCase() {
        // A null pattern list is accepted by the constructor.
        PatternFilter filter = new PatternFilter(null);
        assertFalse("nothing scanned yet", filter.equalsExpectedValue("TX-1"));
        filter.setExpectedValue("tx-1");
        // The comparison trims the scanned value and ignores case.
        assertTrue(filter.equalsExpectedValue(" TX-1 "));
        assertFalse(filter.equalsExpectedValue("TX-2"));
        // A blank scan does not match the remembered card.
        assertFalse(filter.equalsExpectedValue(" "));
    }

    @Test
    public void theScanIsSentAsAFormWithTheSiteTheCardTheTerminalAndTheScanTime() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // The date is passed as epoch milliseconds in text form and rendered as year-month-day
            // and hours:minutes:seconds.
            VosScanRequest request = new VosScanRequest.VosScanRequestBuilder(null).withClientId("48000000")
                    .withCardId("700000001").withDate("1797255483035").build();
            request.setTerminalId("T-AUS-01");
            // The client id is sent with a VOS prefix, and the terminal id set after build still
            // reaches the query.
            assertEquals("strClientID=VOS48000000&strCardID=700000001&strPhysicalTerminalID=T-AUS-01&dteScanDate=2026-12-14 13:38:03",
                    request.buildQuery());
            // Without a terminal the terminal fields are empty, not "null".
            VosScanRequest bare = new VosScanRequest.VosScanRequestBuilder(null).withCardId("1").withDate("0").build();
            // Without a client id only the prefix is sent, and an epoch of 0 renders as the start
            // of the epoch in UTC.
            assertEquals("strClientID=VOS&strCardID=1&strPhysicalTerminalID=&dteScanDate=1970-01-01 00:00:00", bare.buildQuery());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
