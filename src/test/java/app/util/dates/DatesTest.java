/*
 * Tests DateUtils against the system clock and default time zone. The iso helper formats a moment
 * a given number of milliseconds ago. Each expected value comes from SimpleDateFormat applied to
 * the same moment. Relative formatting is static; the numbered formats, picker parsing, month
 * counts and leap years go through an instance.
 */
package app.util.dates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** DateUtils: the message list's relative dates, the numbered date formats, the pickers' parsing and month counts. */
public class DatesTest {

    private static String iso(long millisAgo) {
        // The pattern has no zone, so the string is local time, and the hour checks only match if
        // it is read back in the same zone.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() - millisAgo));
    }

    /**
     * One hour in milliseconds; the 72 hours and 30 days used below are multiples of it.
     */
    private static final long HOUR = 3600_000L;

    @Test
    public void relativeDatesAreTimeThenWeekdayThenFullDate() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis() - 2 * HOUR);
        String time = DateUtils.formatRelativeDate(iso(2 * HOUR));
        // Calendar.HOUR runs 0 to 11, so 0 is rewritten as 12 to match twelve-hour text such as
        // 12:05 PM.
        int h = c.get(Calendar.HOUR);
        assertTrue(time, time.matches((h == 0 ? 12 : h) + ":\\d\\d (AM|PM)"));
        assertEquals(c.get(Calendar.AM_PM) == Calendar.PM, time.endsWith("PM"));

        // Three days back falls outside today, so the full weekday name is expected instead of a
        // time.
        String weekday = new SimpleDateFormat("EEEE", Locale.US).format(new Date(System.currentTimeMillis() - 72 * HOUR));
        assertEquals(weekday, DateUtils.formatRelativeDate(iso(72 * HOUR)));

        // Thirty days back is old enough for the month/day/year form.
        String full = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date(System.currentTimeMillis() - 30 * 24 * HOUR));
        assertEquals(full, DateUtils.formatRelativeDate(iso(30 * 24 * HOUR)));

        // Input not in the ISO form, or blank, gives an empty string rather than an exception.
        assertEquals("", DateUtils.formatRelativeDate("03/15/2021"));
        assertEquals("", DateUtils.formatRelativeDate(" "));
    }

    @Test
    public void numberedFormats() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time's fields, so only the date and time set next are used.
        c.clear();
        c.set(2021, Calendar.MARCH, 5, 14, 7, 9);
        DateUtils u = new DateUtils();
        // Format 1 is day-month-year and format 4 is month-day-year with the same dashes, so a day
        // of 5 in March tells them apart.
        assertEquals("05-03-2021", u.formatDate(1, c.getTime()));
        assertEquals("03/05/2021", u.formatDate(2, c.getTime()));
        assertEquals("2021-03-05", u.formatDate(3, c.getTime()));
        assertEquals("03-05-2021", u.formatDate(4, c.getTime()));
        // Format 0 is the zoneless ISO form, the same shape the iso helper writes.
        assertEquals("2021-03-05T14:07:09", u.formatDate(0, c.getTime()));
        assertEquals("", u.formatDate(2, null));
    }

    @Test
    public void pickersParseTheirOwnForms() {
        DateUtils u = new DateUtils();
        Calendar ymd = u.parseCalendarDate("2021-03-05");
        assertEquals(2021, ymd.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, ymd.get(Calendar.MONTH));
        assertEquals(5, ymd.get(Calendar.DAY_OF_MONTH));
        // parseCalendar takes the month-day-year dash form, while parseCalendarDate takes
        // year-month-day.
        Calendar mdy = u.parseCalendar("03-05-2021");
        assertEquals(5, mdy.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.MARCH, mdy.get(Calendar.MONTH));
        assertEquals(u.currentYear(), u.parseCalendarDate(" ").get(Calendar.YEAR));   // blank: today
    }

    @Test
    public void monthsBetweenCountsCalendarMonths() {
        DateUtils u = new DateUtils();
        // Only calendar months are counted. From the last day of one month to the first day three
        // months on gives 3, though about two months pass.
        assertEquals("3", u.monthsBetween("2023-11-30", "2024-02-01"));
        // A later start gives 0, not a negative count, and a blank start gives an empty string.
        assertEquals("0", u.monthsBetween("2024-02-01", "2023-11-30"));
        assertEquals("", u.monthsBetween(" ", "2024-02-01"));
        assertTrue(u.isLeapYear(2024));
        // Century years are leap years only when divisible by 400.
        assertTrue(!u.isLeapYear(1900) && u.isLeapYear(2000));
    }
}
