/*
 * Static helpers that escape or filter text meant for quoted strings or script. escapeQuotes and
 * escapeJavascript both double backslashes and put a backslash before "/" and '"'.
 * stripUnsafeChars drops a fixed set of punctuation, and replaceDoubleQuotes swaps double quotes
 * for single ones.
 */
package app.html;

import java.util.Locale;

public class StringEscaper extends HtmlText
{
    public static String escapeQuotes(String strData, boolean convertQuotesToSingle)
    {
        String cleaned;

        if(strData != null && !"".equals(strData.trim()))
        {
            // Backslashes are doubled first; done after the other steps, the backslashes those
            // steps add would be doubled too, turning a/b into a\\/b instead of a\/b.
            cleaned = strData.replace("\\", "\\\\");
            cleaned = cleaned.replace("/", "\\/");

            // With convertQuotesToSingle, '"' becomes "'" instead of being escaped. Unlike
            // escapeJavascript, the result is not trimmed.
            if(convertQuotesToSingle)
                cleaned = cleaned.replace("\"", "'");
            else
                cleaned = cleaned.replace("\"", "\\\"");
        }
        else
        {
            cleaned = "";
        }

        return cleaned;
    }

    public static String escapeJavascript(String strJavascript)
    {
        String escaped;
        StringBuilder sb;

        if(strJavascript != null && !"".equals(strJavascript.trim()))
        {
            sb = new StringBuilder();
            for(char c : strJavascript.toCharArray())
            {
                switch(c)
                {
                    case '\\':
                        sb.append("\\\\");
                        // continue skips the plain append below, so an escaped character is not
                        // also written as itself.
                        continue;

                    case '/':
                        sb.append("\\/");
                        continue;

                    case '"':
                        sb.append("\\\"");
                        continue;

                    default:
                        break;
                }

                sb.append(c);
            }

            escaped = sb.toString();
            // Example: say "hi" with surrounding spaces gives say \"hi\" with the spaces trimmed;
            // single quotes and newlines pass through unescaped.
            escaped = escaped.trim();
        }
        else
        {
            escaped = "";
        }

        return escaped;
    }

    public static String stripUnsafeChars(String strData, boolean allowSingleQuote)
    {
        String cleaned;
        StringBuilder sb;

        if(strData != null && !"".equals(strData.trim()))
        {
            sb = new StringBuilder();
            for(char c : strData.toCharArray())
            {
                // Example: "a<b>=c'd" gives "abcd", or "abc'd" when allowSingleQuote is true; the
                // result is trimmed.
                if(c == '\'')
                {
                    if(allowSingleQuote)
                        sb.append("'");
                }
                else if(c != '/' && c != ':' && c != ';' && c != '+' && c != ']' && c != '[' &&
                        c != '{' && c != '}' && c != '<' && c != '>' && c != '`' && c != '=' &&
                        c != '"' && c != '\\')
                {
                    sb.append(c);
                }
            }
            cleaned = sb.toString();
            cleaned = cleaned.trim();
        }
        else
        {
            cleaned = "";
        }

        return cleaned;
    }

    public static String replaceDoubleQuotes(String strData)
    {
        String cleaned = "";

        // Only the empty string is rejected, so whitespace-only text passes and comes back
        // unchanged; null gives "".
        if(strData != null && !"".equals(strData.toLowerCase(Locale.US)))
        {
            cleaned = strData.replace("\"", "'");
        }

        return cleaned;
    }
}
