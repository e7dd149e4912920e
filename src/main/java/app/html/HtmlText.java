/*
 * Cleans and converts HTML held in strings. cleanByType picks one pass by an int code: removing
 * style, class, id, for or title attributes through stripAttribute, removing img tags, or
 * rewriting carriage returns, tabs and newlines. htmlToText decodes markup to plain text through
 * Android's Html.fromHtml, optionally dropping tags first. convertText does one literal
 * search-and-replace whose replacement is chosen by a type code. Most methods return "" for null
 * or blank input; htmlToText instead returns null for null.
 */
package app.html;

import android.text.Html;

import java.util.Locale;

public class HtmlText extends TextBase
{
    /**
     * Codes for cleanByType, each choosing one pass; they are private, so outside callers pass the
     * raw numbers 0 to 8, and any other number returns the input as given.
     */
    private static final int ALL_STYLES = 0;             // style
    private static final int ALL_CLASS = 1;              // class
    private static final int ALL_ID = 2;                 // id
    private static final int ALL_FOR = 3;                // for
    private static final int ALL_TITLE = 4;              // title
    private static final int ALL_IMAGES = 5;             // Image tags
    private static final int REMOVE_SLASH_R = 6;
    private static final int REMOVE_SLASH_T = 7;
    private static final int REPLACE_N_WITH_BR = 8;

    /**
     * The attribute helpers differ only in the name they hand to stripAttribute; each regex needs
     * a double-quoted, non-empty value, so class='a' and class="" stay in place.
     */
    private String stripClassAttributes(String strToClean)
    {
        String cleaned;

        if(strToClean != null && !"".equals(strToClean.trim()))
        {
            // Only the attribute text goes, so <p class="a"> becomes <p >. The match has no word
            // boundary, so in data-class="x" the class="x" part is removed as well.
            cleaned = stripAttribute("class=\"", "class=\"[^\"<>]+\"", strToClean);
        }
        else
        {
            cleaned = "";
        }

        return cleaned;
    }

    private String stripForAttributes(String strToClean) {
        String cleaned;

        if(strToClean != null && !"".equals(strToClean.trim()))
        {
            cleaned = stripAttribute("for=\"","for=\"[^\"<>]+\"", strToClean);
        }
        else
        {
            cleaned = "";
        }

        return cleaned;
    }

    private String stripIdAttributes(String strToClean) {
        String cleaned;

        if(strToClean != null && !"".equals(strToClean.trim()))
        {
            cleaned = stripAttribute("id=\"","id=\"[^\"<>]+\"", strToClean);
        }
        else
        {
            cleaned = "";
        }

        return cleaned;
    }

    /**
     * Removes each tag from "<img" to its next ">", attributes included; "< img" with a space is
     * not matched, which is the form convertText type 3 rewrites.
     */
    private String stripImgTags(String strToClean) {
        String cleaned;

        if(strToClean != null && !"".equals(strToClean.trim()))
        {
            if(strToClean.contains("<img"))
            {
                cleaned = strToClean.replaceAll("<img[^<>]+>", "");
            }
            else
            {
                cleaned = strToClean;
            }
        }
        else
        {
            cleaned = "";
        }

        return cleaned;
    }

    /**
     * Shared by the attribute helpers: attribute is the literal text for a quick presence check
     * and attributePattern the regex that removes it; if either is blank the input is returned
     * unchanged.
     */
    private String stripAttribute(String attribute, String attributePattern, String strToClean) {
        String cleaned;

        if(strToClean != null && !"".equals(strToClean.trim()))
        {
            if(attributePattern != null && !"".equals(attributePattern.trim()) && attribute != null && !"".equals(attribute.trim()))
            {
                // The contains check is only a quick skip. The regex does the removal, and the
                // value stops at its closing quote, so on a line such as class="a" x="b" only
                // class="a" is removed.
                if(strToClean.contains(attribute))
                    cleaned = strToClean.replaceAll(attributePattern, "");
                else
                    cleaned = strToClean;
            }
            else
                cleaned = strToClean;
        }
        else
        {
            cleaned = "";
        }

        return cleaned;
    }

    private String stripStyleAttributes(String strToClean)
    {
        String cleaned;

        if(strToClean != null && !"".equals(strToClean.trim()))
        {
            cleaned = stripAttribute("style=\"", "style=\"[^\"<>]+\"", strToClean);
        }
        else
        {
            cleaned = "";
        }

        return cleaned;
    }

    private String stripTitleAttributes(String strToClean)
    {
        String cleaned;

        if(strToClean != null && !"".equals(strToClean.trim()))
        {
            cleaned = stripAttribute("title=\"", "title=\"[^\"<>]+\"", strToClean);
        }
        else
        {
            cleaned = "";
        }

        return cleaned;
    }

    // type: 0 lower-cases the match, 1 turns it into a newline, 2 strips its whitespace,
    // 3 turns "< img" into "<img", 4 turns it into line breaks
    public String convertText(String strSearch, String strData, int type)
    {
        String strReplace = "";
        String converted = strData;

        // Whitespace-only strData also counts as blank and gives "", not the original whitespace.
        if(strData != null && !"".equals(strData.trim()))
        {
            // Every case needs strSearch to be non-blank and present in strData, even case 3,
            // which then swaps in its own search text.
            if(strSearch != null && !"".equals(strSearch.trim()) && strData.contains(strSearch))
            {
                switch(type)
                {
                    case 0:
                        if(!strData.contains(strSearch))
                            converted = strData;
                        else
                            strReplace = strSearch.toLowerCase(Locale.US);
                        break;

                    case 1:
                        strReplace = "\n";
                        break;

                    case 2:
                        // Example for type 2: searching "< b >" turns each occurrence into "<b>".
                        StringBuilder sb = new StringBuilder();
                        for(char c : strSearch.toCharArray())
                        {
                            if(!Character.isWhitespace(c))
                                sb.append(c);
                        }
                        strReplace = sb.toString();
                        break;

                    case 3:
                        strSearch = "< img";
                        if(!strData.contains("< img"))
                            converted = strData;
                        else
                            strReplace = "<img";
                        break;

                    case 4:
                        // Example for type 4: "</p>" becomes "<br><br>" and "<p>" becomes "<br>".
                        if(strSearch.contains("/"))
                            strReplace = "<br><br>";
                        else
                            strReplace = "<br>";
                        break;

                    default:
                        // Unknown types return strData without any replacement.
                        return strData;
                }

                // String.replace is literal, not a regex, and replaces every occurrence.
                converted = strData.replace(strSearch, strReplace);
            }
        }
        else
            converted = "";

        return converted;
    }

    public String htmlToPlainText(String strHtml)
    {
        return htmlToText(strHtml, false);
    }

    public String htmlToText(String strHtml, boolean removeTags)
    {
        String plainText;

        if(strHtml == null)
            return null;

        try
        {
            // With removeTags set, every <...> run is dropped before decoding, so tags that
            // fromHtml would render, such as <br>, are lost too.
            if(removeTags)
            {
                // Note: this will no longer deliver in line image elements so perhaps it should not be used.
                strHtml = strHtml.replaceAll("<[^<>]+>", "");
            }

            // This turns "&amp;lt;" into "&lt;" before fromHtml, so double-escaped entities are
            // decoded twice.
            plainText = strHtml.replace("&amp;", "&");	// unescape "&amp;" before parsing

            // Html.fromHtml parses the markup and decodes entities; toString keeps the text and
            // drops the styling spans.
            plainText = Html.fromHtml(plainText).toString();

            return plainText;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // The fallback is strHtml, which already lacks its tags when removeTags is true but
            // still holds "&amp;".
            plainText = strHtml;
        }

        return plainText;
    }

    /**
     * Every pass except REPLACE_N_WITH_BR and unknown codes trims the input first. Example:
     * REMOVE_SLASH_T on " a\tb " gives "a\nb".
     */
    public String cleanByType(int type, String strToClean)
    {
        String cleaned;

        if(strToClean != null && !"".equals(strToClean.trim()))
        {
            switch(type)
            {
                case ALL_STYLES:
                    cleaned = stripStyleAttributes(strToClean.trim());
                    break;

                case ALL_CLASS:
                    cleaned = stripClassAttributes(strToClean.trim());
                    break;

                case ALL_ID:
                    cleaned = stripIdAttributes(strToClean.trim());
                    break;

                case ALL_FOR:
                    cleaned = stripForAttributes(strToClean.trim());
                    break;

                case ALL_TITLE:
                    cleaned = stripTitleAttributes(strToClean.trim());
                    break;

                case ALL_IMAGES:
                    cleaned = stripImgTags(strToClean.trim());
                    break;

                case REMOVE_SLASH_R:
                    cleaned = replaceChar(strToClean.trim(), '\r', '\n');
                    break;

                case REMOVE_SLASH_T:
                    cleaned = replaceChar(strToClean.trim(), '\t', '\n');
                    break;

                case REPLACE_N_WITH_BR:
                    // Works on the untrimmed text. A "\r\n" pair would come out as "\r<br>";
                    // running REMOVE_SLASH_R first turns "a\r\nb" into "a\n\nb" and then into
                    // "a<br><br>b".
                    cleaned = strToClean.replace("\n", "<br>");
                    break;

                default:
                    cleaned = strToClean;
                    break;
            }
        }
        else
        {
            cleaned = "";
        }

        return cleaned;
    }

    /**
     * Example: replaceChar("a\tb", '\t', '\n') gives "a\nb". If either char is a space the input
     * comes back unchanged, so tabs cannot be turned into spaces here; blank input gives "".
     */
    public String replaceChar(String strData, char find, char replace)
    {
        String strReplaced = "";

        if(strData != null && !"".equals(strData.trim()))
        {
            if((find != ' ') && (replace != ' '))
            {
                StringBuilder sb = new StringBuilder();
                for(char c : strData.toCharArray())
                {
                    if(c == find)
                        sb.append(replace);
                    else
                        sb.append(c);
                }

                strReplaced = sb.toString();
            }
            else
                strReplaced = strData;
        }

        return strReplaced;
    }
}
