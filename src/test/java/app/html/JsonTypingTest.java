/*
 * Builds one JSONObject holding strings, ints, a long, booleans, numeric-looking strings and an
 * object. It then checks that HtmlUtil's readers accept a value only when its stored JSON type
 * matches. Text reads fall back to an empty string, and float reads fall back to a whole part or
 * 0.
 */
package app.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HtmlUtil's strict JSON reads, which every response parser rests on: a value of the wrong type is refused. */
@RunWith(RobolectricTestRunner.class)
public class JsonTypingTest {

    private final JSONObject o;

    public JsonTypingTest() throws Exception {
        // big is above Integer.MAX_VALUE, so org.json stores it as a Long. ts, f, fx and ax are
        // strings that only look like other types.
        o = new JSONObject("{\"s\":\"text\",\"n\":5,\"big\":5000000000,\"t\":true,\"ts\":\"true\",\"one\":1,"
                + "\"f\":\"12.5\",\"fx\":\"12.5x\",\"ax\":\"ab.5\",\"obj\":{}}");
    }

    @Test
    public void typeMustMatchExactly() throws Exception {
        assertTrue(HtmlUtil.hasValueOfType(o, "n", Integer.class));
        // 5 is stored as an Integer, so asking for a Long fails even though the value would fit.
        assertFalse(HtmlUtil.hasValueOfType(o, "n", Long.class));
        assertFalse(HtmlUtil.hasValueOfType(o, "big", Integer.class));
        assertFalse(HtmlUtil.hasValueOfType(o, "s", Integer.class));
        assertFalse(HtmlUtil.hasValueOfType(o, "missing", String.class));
        assertFalse(HtmlUtil.hasNonEmptyKey(o, "  "));
        assertFalse(HtmlUtil.hasNonEmptyKey(null, "s"));
    }

    @Test
    public void onlyARealTrueBooleanIsTrue() throws Exception {
        assertTrue(HtmlUtil.hasTrueBoolean(o, "t"));
        assertFalse(HtmlUtil.hasTrueBoolean(o, "ts"));
        // The number 1 is not taken as true.
        assertFalse(HtmlUtil.hasTrueBoolean(o, "one"));
        assertFalse(HtmlUtil.hasTrueBoolean(o, "missing"));
    }

    @Test
    public void onlyAStoredStringIsReadAsText() throws Exception {
        assertEquals("text", HtmlUtil.optString(o, "s"));
        // Numbers, booleans and objects are not turned into text. Only a stored string is
        // returned.
        assertEquals("", HtmlUtil.optString(o, "n"));
        assertEquals("", HtmlUtil.optString(o, "t"));
        assertEquals("", HtmlUtil.optString(o, "obj"));
        assertEquals("", HtmlUtil.optString(o, "missing"));
    }

    @Test
    public void floatsFallBackToTheWholePartOrZero() throws Exception {
        // A numeric string parses in full. 12.5x keeps its whole part 12, while ab.5 has no
        // leading digits and gives 0.
        assertEquals(12.5f, HtmlUtil.optFloat(o, "f"), 0f);
        assertEquals(5f, HtmlUtil.optFloat(o, "n"), 0f);
        assertEquals(12f, HtmlUtil.optFloat(o, "fx"), 0f);
        assertEquals(0f, HtmlUtil.optFloat(o, "ax"), 0f);
        assertEquals(0f, HtmlUtil.optFloat(o, "missing"), 0f);
    }
}
