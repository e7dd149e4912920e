package app.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The typed formatters HtmlUtil.convertByType joins: date (6), phone (7), currency (8), and the digit helpers under them. */
public class FormattersTest {

    @Test
    public void datesAreBuiltAsMonthDayYearWithSlashes() {
        assertEquals("03/15/2021", HtmlUtil.convertByType("03/15/2021", 6));   // already a date: kept
        assertEquals("03/15/2021", HtmlUtil.convertByType("03152021", 6));
        assertEquals("03/15/21", HtmlUtil.convertByType("031521", 6));
        assertEquals("03/15", HtmlUtil.convertByType("0315", 6));
        assertEquals("", HtmlUtil.convertByType("3/15/2021", 6));            // slashes but not a date
        assertEquals("", HtmlUtil.convertByType("03-15-2021", 6));           // not all digits
        assertFalse(DateFormatter.isDate("2021/03/15"));
    }

    @Test
    public void phonesBecomeAreaCodeNumberDashLine() {
        assertEquals("(555)123-4567", HtmlUtil.convertByType("5551234567", 7));
        assertEquals("(555)123-4567", HtmlUtil.convertByType("555-123-4567", 7));
        assertEquals("(555)123-4567", HtmlUtil.convertByType("(555)123-4567", 7));   // already formatted: kept
        assertEquals("(555)123 4567", HtmlUtil.convertByType("(555)123 4567", 7));   // a blank separator is kept too
        assertEquals("(555)123-4567", HtmlUtil.convertByType("555123456789", 7));    // digits past the tenth are dropped
        assertEquals("", HtmlUtil.convertByType("555.123.4567", 7));
        assertEquals("", HtmlUtil.convertByType("(555)1234-567x", 7));
    }

    @Test
    public void currencyGetsTheDollarSign() {
        assertEquals("$12.5", HtmlUtil.convertByType("12.5", 8));
        assertEquals("$12.00", HtmlUtil.convertByType("12", 8));           // a whole number gets the cents
        assertEquals("$12.50", HtmlUtil.convertByType("$12.50", 8));
        assertEquals("", HtmlUtil.convertByType("$x", 8));
        assertEquals("", HtmlUtil.convertByType(null, 8));
        assertEquals("", HtmlUtil.convertByType(null, 0));                 // other types: null becomes ""
        assertEquals("a b", HtmlUtil.convertByType("a b", 0));
    }

    @Test
    public void digitsAreAllDigitsOrTheirExtract() {
        assertTrue(DigitUtils.isNumeric("0123"));
        assertFalse(DigitUtils.isNumeric(" 123"));
        assertFalse(DigitUtils.isNumeric(""));
        assertEquals("787011234", DigitUtils.extractDigits("78701-1234"));
        assertEquals("", DigitUtils.extractDigits("n/a"));
        assertEquals("", DigitUtils.extractDigits(null));
    }
}
