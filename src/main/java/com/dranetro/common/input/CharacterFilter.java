/*
 * An InputFilter that rebuilds the inserted text by dropping characters, with one mode chosen in
 * fixed priority. A non-empty disallowed array comes first, then the alphanumeric flag, then the
 * uppercase flag, and with none of them set the source is returned unchanged. Each mode copies the
 * kept characters into a scratch array as long as the source and returns a String of the first n
 * entries.
 */
package com.dranetro.common.input;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * This class is a generic character filter that takes an exclude char list in input
 */
public class CharacterFilter implements InputFilter
{
    //VARIABLES
    private boolean alphanumeric = false;
    private boolean uppercase;
    /**
     * A null or empty array leaves the two flags to pick the mode, as filter checks this array
     * before either of them.
     */
    private final char[] disallowedChars;


    /** Creates a new Character Filter instance */
    public CharacterFilter(boolean uppercase)
    {
        // Uppercase mode only, since the disallowed list is null and alphanumeric is false.
        this(false, uppercase, null);
    }

    public CharacterFilter(boolean alphanumeric, boolean uppercase, char[] disallowedChars)
    {
        // Save parameters
        this.alphanumeric = alphanumeric;
        this.uppercase = uppercase;
        this.disallowedChars = disallowedChars;
    }

    /** Creates a new Character Filter instance */
    public CharacterFilter(char[] disallowedChars)
    {
        this(false, false, disallowedChars);
    }


    //OVERRIDE

    /**
     * {@inheritDoc}
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        char[] v;
        int n = 0;
        // Every character of source is scanned, from index 0 to its length, in each mode below.
        if(disallowedChars != null && disallowedChars.length > 0)
        {
            v = new char[source.length()];
            for (int i  = 0; i < source.length(); i++)
            {
                boolean disallowed = false;
                for (char chr : disallowedChars)
                {
                    if (source.charAt(i) == chr)
                    {
                        disallowed = true;
                        break;
                    }
                }
                // Kept characters are packed to the front, so with disallowed {'-'} the text "a-b"
                // gives "ab" with n = 2.
                if (!disallowed) v[n++] = source.charAt(i);
            }
            return new String(v, 0, n);
        }
        else if (alphanumeric)
        {
            v = new char[source.length()];
            for (int i  = 0; i < source.length(); i++)
            {
                // Digits, letters and spaces are kept. Everything else maps to char 0, which the
                // next line uses as a skip marker, so n advances only for kept characters; "a-1"
                // gives "a1".
                v[n] =  Character.isDigit(source.charAt(i)) || Character.isLetter(source.charAt(i)) || source.charAt(i) == ' ' || source.charAt(i) == ' ' ? source.charAt(i) : (char)0;
                if (v[n] != (char)0) n++;
            }
            return new String(v, 0, n);
        }
        else if (uppercase)
        {
            v = new char[source.length()];
            for (int i  = 0; i < source.length(); i++)
            {
                // Digits and spaces stay as they are, letters are uppercased and everything else
                // becomes 0 and is skipped; "ab-3" gives "AB3".
                v[n] =  Character.isDigit(source.charAt(i)) || source.charAt(i) == ' ' || source.charAt(i) == ' ' ?
                            source.charAt(i) : Character.isLetter(source.charAt(i)) ? Character.isUpperCase(source.charAt(i)) ? source.charAt(i) : Character.toUpperCase(source.charAt(i)) : (char)0;
                if (v[n] != (char)0) n++;
            }
            return new String(v, 0, n);
        }

        // Return
        return source;
    }
}
