/*
 * An InputFilter that turns every newline in the inserted text into a space and, when maxLength is
 * positive, cuts the result to its first maxLength characters. A null or empty insertion yields an
 * empty string.
 */
package com.dranetro.common.input;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * An input filter that replaces newline characters with spaces and limits the text to a maximum length.
 */
public class LengthLimitFilter implements InputFilter
{
    // Members
    protected int maxLength = -1;

    // Ctor
    public LengthLimitFilter()
    {

    }

    /** Filter */
    @Override public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        if(source != null && source.length() > 0)
        {
            // Source character array
            char[] sourceArr = new char[source.length()];
            // The whole source is copied, not just the start to end range.
            for (int i = 0; i < source.length(); i++)
            {
                // Copy character
                sourceArr[i] = source.charAt(i);
            }

            // Substitute newline characters
            for (int i = 0; i < sourceArr.length; i++)
                sourceArr[i] = sourceArr[i] == '\n' ? ' ' : sourceArr[i];

            // Return
            return maxLength > 0 ? (maxLength <= (new String(sourceArr)).length() ? (new String(sourceArr)).substring(0,  maxLength) : new String(sourceArr)) : new String(sourceArr);
        }
        // maxLength is -1 unless a subclass changes it, so by default no truncation happens, and
        // the limit applies to the inserted text alone, not to dest.
        return "";
    }
}
