package app.html;

import java.util.Locale;

import com.dranetro.common.debug.AppLogger;
import org.json.JSONException;
import org.json.JSONObject;

public class HtmlUtil {
    private static final String[] upperTags = {
            "<P>",
            "</P>",
            "<DIV>",
            "</DIV>",
            "<BR>",
            "</BR>",
            "<SPAN>",
            "</SPAN>",
            "<FONT>",
            "</FONT>",
            "<CENTER>",
            "<TBODY>",
            "</TBODY>",
            "<TH>",
            "</TH>",
            "<TD>",
            "</TD>",
            "<TR>",
            "</TR>",
            "<LABEL>",
            "</LABEL>",
            "<IMG>",
            "</IMG>",
            "<LI>",
            "</LI>",
            "<OL>",
            "</OL>",
            "<UL>",
            "</UL>",
    };
    private static final String[] lowerTags = {
            "<center>",
            "</center>",
            "<tbody>",
            "</tbody>",
            "<tfoot>",
            "</tfoot>",
            "<thead>",
            "</thead>",
            "<td>",
            "</td>",
            "<tr>",
            "</tr>",
            "<th>",
            "</th>",
            "<span>",
            "</span>",
            "<label>",
            "</label>",
            "<img>",
            "</img>",
            "<br/>",
            "<ol>",
            "</ol>",
            "<ul>",
            "</ul>",
            "<li>",
            "</li>",
    };
    private static final String[] malformedTags = {
            "<ul >","< ul >","< ul>","<u l >","< u l>","</ul >","</ ul >","</ ul>","</u l >","</ u l>","</ ul >","< / ul >","< / ul>","< /u l >","< / u l>",
            "<ol >","< ol >","< ol>","<o l >","< o l>","</ol >","</ ol >","</ ol>","</o l >","</ o l>","</ ol >","< / ol >","< / ol>","< /o l >","< / o l>",
            "<li >","< li >","< li>","<l i >","< l i>","</li >","</ li >","</ li>","</l i >","</ l i>","</ li >","< / li >","< / li>","< /l i >","< / l i>",
            "<p >","< p >","< p>","</p >","</ p>","< /p>","</ p >","< / p >",
            "< img","< im g","< img>","< im g>","<img >","< i m g>","< i m g >","</ im g>","</img >","</ i m g>","</ i m g >","< / im g>","</ img >","</ img >","< / i m g>","< / i m g >",
            "<div >","< div>","< div >","<di v >","< di v>","< di v >","<d iv >","< d iv>","< d iv >",
                    "</div >","< /div>","</ div>","< / div>","< / div >","</di v >","< /di v>","</ di v>","< / di v>","< / di v >",
                    "</d iv >","< /d iv>","</ div>","< / d iv>","< / d iv >",
            "<br >","< br>","< br >","< b r >","< b r>","<b r >","</br >","</ br>","</ br >","</ b r >","</ b r>","</b r >","< /br >","< / br>","< / br >","< / b r >","< / b r>","< /b r >",
            "<span >","< span >","< span>","<spa n >","< spa n >","< spa n>","<sp an >","< sp an >","< sp an>","<s pan >","< s pan >","< s pan>",
                    "</span >","< /span >","< /span>","< / span>","< / span >","</spa n >","< /spa n >","< /spa n>","< / spa n>","< / spa n >","</sp an >","< /sp an >","< /sp an>","< / sp an>","< / sp an >",
                    "</s pan >","< /s pan >","< /s pan>","< / s pan>","< / s pan >",
            "<font >","< font >","< font>","<fon t >","< fon t >","< fon t>","<fo nt >","< fo nt >","< fo nt>","<f ont >","< f ont >","< f ont>",
                    "</font >","</ font>","< /font>","< / font >","< / font>","</fon t >","</ fon t>","< /fon t>","< / fon t >","< / fon t>","</fo nt >","</ fo nt>","< /fo nt>","< / fo nt >","< / fo nt>",
                    "</f ont >","</ f ont>","< /f ont>","< / f ont >","< / f ont>",
            "<center >","< center >","<cente r >","< cente r >","<cent er >","< cent er >","<cen ter >","< cen ter >","<ce nter >","< ce nter >","<c enter >","< c enter >",
                    "</center >","</ center >","</cente r >","</ cente r >","</cent er >","</ cent er >","</cen ter >","</ cen ter >","</ce nter >","</ ce nter >","</c enter >","</ c enter >",
            "<label >","< label >","< label>","</label >","</ label>","< /label>","< / label >","< / label>",
            "<tbody >","< tbody >","< tbody>","<tbod y >","< tbod y >","< tbod y>","<tbo dy >","< tbo dy >","< tbo dy>","<tb ody >","< tb ody >","< tb ody>","<t body >","< t body >","< t body>",
                    "</tbody >","</ tbody >","</ tbody>","</tbod y >","</ tbod y >","</ tbod y>","</tbo dy >","</ tbo dy >","</ tbo dy>","</tb ody >","</ tb ody >","</ tb ody>","</t body >","</ t body >","</ t body>",
            "<thead >","< thead >","< thead>","<thea d >","< thea d >","< thea d>","<the ad >","< the ad >","< the ad>","<th ead >","< th ead >","< th ead>","<t head >","< t head >","< t head>",
                    "</thead >","</ thead >","</ thead>","</thea d >","</ thea d >","</ thea d>","</the ad >","</ the ad >","</ the ad>","</th ead >","</ th ead >","</ th ead>","</t head >","</ t head >","</ t head>",
            "<tfoot >","< tfoot >","< tfoot>","<tfoo t >","< tfoo t >","< tfoo t>","<tfo ot >","< tfo ot >","< tfo ot>","<tf oot >","< tf oot >","< tf oot>","<t foot >","< t foot >","< t foot>",
                    "</tfoot >","</ tfoot >","</ tfoot>","</tfoo t >","</ tfoo t >","</ tfoo t>","</tfo ot >","</ tfo ot >","</ tfo ot>","</tf oot >","</ tf oot >","</ tf oot>","</t foot >","</ t foot >","</ t foot>",
            "<table >","< table >","< table>","<tabl e >","< tabl e >","< tabl e>","<tab le >","< tab le >","< tab le>","<ta ble >","< ta ble >","< ta ble>","<t able >","< t able >","< t able>",
                    "</table >","< /table >","< /table>","</ table >","< / table >","< / table>","</tabl e >","< /tabl e >","< /tabl e>","</tab le >","< /tab le >","< /tab le>","</ta ble >","< /ta ble >","< /ta ble>","</t able >","< /t able >","< /t able>",
            "<tr >","< tr >","< tr>","<t r >","< t r >","< t r>",
                    "</tr >","</ tr>","< /tr>","< / tr >","< / tr>","</t r >","</ t r>","< /t r>","< / t r >","< / t r>",
            "<td >","< td >","< td>","<t d >","< t d >","< t d>",
                    "</td >","</ td>","< /td>","< / td >","< / td>","</t d >","</ t d>","< /t d>","< / t d >","< / t d>",
            "<th >","< th >","< th>","<t h >","< t h >","< t h>",
                    "</th >","</ th>","< /th>","< / th >","< / th>","</t h >","</ t h>","< /t h>","< / t h >","< / t h>"
    };

    /**
     * Drops raw CR and LF characters, then their percent-encoded forms. The replace calls match
     * lowercase only: "a%0ab\r\n" becomes "ab", but "%0D" and "%0A" are kept. Null or
     * whitespace-only input yields "".
     */
    private static String stripLineBreaks(String data) {
        StringBuilder sb = new StringBuilder();

        if (data == null || "".equals(data.trim())) {
            return "";
        } else { // remove raw and url-encoded line breaks
            char[] chars = data.toCharArray();
            for (char c : chars) {
                if (c != '\n' && c != '\r') {
                    sb.append(c);
                }
            }
            return sb.toString().replace("%0d", "").replace("%0a", "");
        }
    }

    /**
     * Keeps letters, digits and ; = space / _ %, and drops everything else. For example, "a<b>=1;"
     * becomes "ab=1;". Null or whitespace-only input yields "", never null.
     */
    private static String keepSafeChars(String data) {
        StringBuilder sb = new StringBuilder();

        if (data == null || "".equals(data.trim())) {
            return "";
        } else {
            char[] chars = data.toCharArray();
            for (char c : chars) {
                if (Character.isDigit(c) ||
                        Character.isAlphabetic(c) ||
                        // allow the following characters
                        c == ';' ||
                        c == '=' ||
                        c == ' ' ||
                        c == '/' ||
                        c == '_' ||
                        c == '%') {
                    sb.append(c);
                }
            }
            return sb.toString();
        }
    }

    /**
     * Types 6, 7 and 8 pass the data to the date, phone and currency formatters, whatever the
     * formatter does with null. Any other type returns the data unchanged, with null mapped to "".
     */
    public static String convertByType(String data, int type) {
        String out = data;
        switch(type) {
            case 6: {
                DateFormatter dateFormatter = new DateFormatter();
                out = dateFormatter.formatDate(data);
                break;
            }
            case 7: {
                PhoneFormatter phoneFormatter = new PhoneFormatter();
                out = phoneFormatter.formatPhone(data);
                break;
            }
            case 8: {
                CurrencyFormatter formatter = new CurrencyFormatter();
                out = formatter.formatCurrency(data);
                break;
            }
            default: {
                if (out == null) {
                    out = "";
                }
                break;
            }
        }

        return out;
    }

    /**
     * Removes or converts html tags/characters that are harmful
     * @param cont - string containing html tags/characters
     * @param stripDate - whether to also clean the string by the date type
     * @param stripPhone - whether to also clean the string by the phone type
     * @return the normalized string, or an empty string for null or blank input
     */
    public static String normalizeHtml(String cont, boolean stripDate, boolean stripPhone) {
        // Null or whitespace-only content short-circuits to "", so the logging and tag passes
        // below never see empty input.
        if (cont == null || "".equals(cont.trim())) {
            return "";
        } else {
            String detailStart = "<detail-start>", detailEnd = "<detail-end>";

            // The markers are wrapped around the content before any replacement and removed only
            // at the very end. Any copy of either marker already in the input is removed too.
            String ret = detailStart + cont + detailEnd; // delimiters used for later replacement

            AppLogger.getInstance().log("SVM", "gfji --- target:" + ret);

            // Entities are decoded before tag matching, so escaped markup such as "&lt;P&gt;"
            // becomes "<P>" and is caught by the tag passes that follow.
            if (ret.contains("&lt;")) {
                ret = ret.replace("&lt;", "<");
            }
            if (ret.contains("&gt;")) {
                ret = ret.replace("&gt;", ">");
            }
            if (ret.contains("&quot")) {
                ret = ret.replace("&quot;", "\"").replace("&quot", "\"");
            }

            // The passes run in a fixed order: uppercase tags, then malformed spellings, then
            // leftover "< img", then lowercase tags. Each pass works on the output of the one
            // before, so reordering them changes which table matches a given piece of text first.
            HtmlText ht = new HtmlText();

            //first, handle the upper cases
            for (String tag : upperTags) {
                // Each tag is converted only when its trimmed form occurs in the current text, so
                // tags that are absent cost no conversion call.
                if (!"".equals(tag.trim()) && ret.contains(tag.trim())) {
                    ret = ht.convertText(tag, ret, 0);
                }
            }

            //second, handle malformed tags
            for (String tag : malformedTags) {
                // Malformed variants are matched literally, spaces included, so only the exact
                // spellings in the table are handled.
                if (!"".equals(tag.trim()) && ret.contains(tag.trim())) {
                    ret = ht.convertText(tag, ret, 2);
                }
            }

            //third, heal any remaining "< img" occurrences
            if (ret.contains("< img")) {
                AppLogger.getInstance().log("SIM", "gfji --- FND --- heal");
                ret = ht.convertText("< img", ret, 3);
            }

            //fourth, lower cases
            for (String tag : lowerTags) {
                if (!"".equals(tag.trim()) && ret.contains(tag.trim())) {
                    ret = ht.convertText(tag, ret, 1);
                }
            }

            AppLogger.getInstance().log("SIM", "DBG --- has content:" + ret.contains("<img"));

            // Type 5 is always applied, and type 8 always follows it. Types 6 and 7 run only when
            // their flags are set, between those two steps.
            ret = ht.cleanByType(5, ret);
            if (stripDate) {
                ret = ht.cleanByType(6, ret);
            }
            if (stripPhone) {
                ret = ht.cleanByType(7, ret);
            }

            ret = ht.cleanByType(8, ret);

            // remove the delimiters
            if (ret.contains(detailStart)) {
                ret = ret.replace(detailStart, "");
            }
            if (ret.contains(detailEnd)) {
                ret = ret.replace(detailEnd, "");
            }

            AppLogger.getInstance().log("SVM", "gfji --- RN final:" + ret);

            return ret;
        }
    }

    /**
     * Checks whether the supplied JSONObject contains the specified key,
     * and whether the value is of the specified type.
     * @param obj - the JSONObject to parse
     * @param key - the key to search (cannot be {@code null} or empty String)
     * @param cls - the expected type of the value
     * @return {@code true} if object contains the specified key and the value is
     * of the specified type. {@code false}, otherwise.
     * @throws JSONException if parsing of the JSONObject yields any potential errors
     */
    public static boolean hasValueOfType(JSONObject obj, String key, Class<?> cls) throws JSONException {
        // The value's runtime class must equal cls exactly. A subclass, or a different numeric
        // wrapper such as Long where Integer is asked for, gives false.
        return hasNonEmptyKey(obj, key) && obj.get(key).getClass() == cls;
    }

    /**
     * Checks whether the supplied key is not null, not empty, whether the
     * containing object is valid, and whether the key is present and valid.
     * @param obj - the ({@code JSONObject}) object to search in for the specified key
     * @param key - the key to search
     * @return {@code true} if the key passes all validations, {@code false} otherwise
     * @throws JSONException if the JSONObject yields any notable errors
     */
    public static boolean hasNonEmptyKey (JSONObject obj, String key) throws JSONException {
        // The key must be non-null and must not be blank after trimming. The presence check uses
        // the trimmed key, while the value is read with the key as given.
        return obj != null &&
                key != null &&
                !"".equals(key.toLowerCase(Locale.US).trim()) &&
                obj.has(key.trim()) &&
                obj.get(key) != null;
    }

    /**
     * This is true only when the value is an actual Boolean true. The string "true" or the number
     * 1 gives false.
     */
    public static boolean hasTrueBoolean(JSONObject obj, String key) throws JSONException {
        return  obj != null &&
                key != null &&
                !"".equals(key.trim()) &&
                obj.has(key) &&
                obj.get(key) != null &&
                obj.get(key) instanceof Boolean &&
                obj.getBoolean(key);
    }

    /**
     * Checks whether the supplied key is present and valid in the given object,
     * and lastly, tries to read the value associated with the key into a float.
     * @param obj - the ({@code JSONObject}) object to read the value from
     * @param key - the key to the value
     * @return the converted value (a float), or {@code 0f} if any of the
     * conversions are not successful.
     * @throws JSONException if parsing of the JSONObject yields errors
     */
    public static float optFloat(JSONObject obj, String key) throws JSONException {
        // The result stays 0f when the object or key is missing, or when the value cannot be read
        // as a number.
        float ret = 0f;

        if (obj != null &&
                key != null &&
                !"".equals(key.toLowerCase(Locale.US).trim()) &&
                obj.has(key) &&
                obj.get(key) != null) {
            // The value is read as a string and parsed from that text.
            String val = obj.getString(key);

            try {
                // If the text is not a valid float, the fallback takes the integer part before the
                // first dot. For example, "12.5x" gives 12f. Text without a dot stays 0f.
                ret = Float.parseFloat(val);
            } catch (Exception e) {
                e.printStackTrace();

                try {
                    if (val.contains(".")) {
                        // This parse is wrapped in its own try, so a non-numeric prefix such as
                        // "ab.5" leaves the result at 0f instead of throwing.
                        ret = Integer.valueOf(val.substring(0, val.indexOf("."))).intValue();
                    }
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * Checks whether the supplied key is valid and present in the specified JSONObject
     * and returns the found value, if valid, or an empty string, otherwise
     * @param obj - the ({@code JSONObject}) object to inspect
     * @param key - the key to identify the value to search for
     * @return the value associated with the specified key, or an empty string, if the
     * value was not found or is not a string
     * @throws JSONException if the reading of the JSONObject yields errors
     */
    public static String optString(JSONObject obj, String key) throws JSONException {
        String ret = "";

        // Only a value stored as a String is returned. Numbers, booleans and nested objects all
        // give "".
        if (
                obj != null &&
                key != null &&
                !"".equals(key.trim()) &&
                obj.has(key) &&
                obj.get(key) != null &&
                obj.get(key) instanceof String) {
            ret = obj.getString(key);
        }

        return ret;
    }

    /**
     * Keeps only letter characters, so "a1-b" becomes "ab". Null input returns null, and
     * whitespace-only input is returned unchanged rather than as "".
     */
    public static String keepLetters(String data) {
        if (data != null && !"".equals(data.trim())) {
            StringBuilder sb = new StringBuilder();
            char[] chars = data.toCharArray();
            for (char c : chars) {
                if (Character.isLetter(c)) {
                    sb.append(c);
                }
            }
            data = sb.toString();
        }
        return data;
    }

    /**
     * With safeChars set, the text is filtered down to the allowed characters. Otherwise only line
     * breaks are removed. Both paths return "" for null or blank input.
     */
    public static String cleanText(String txt, boolean safeChars) {
        String res;
        if (safeChars) {
            res = keepSafeChars(txt);
        } else {
            res = stripLineBreaks(txt);
        }

        return res;
    }
}
