/*
 * Accepts or rejects an address with one compiled pattern shared by every instance, and keeps no
 * other state.
 */
package app.html;

import java.util.regex.Pattern;

/**
 * Checks an e-mail address: a local part of letters, digits and ._%+- signs, an "@", and a domain
 * of dot-separated labels ending in a top-level name of at least two letters. Null or blank
 * values are not valid; surrounding spaces make a value invalid.
 */
public class EmailValidator
{
    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@(?:[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?\\.)+[A-Za-z]{2,}$");

    public boolean isValid(String email)
    {
        if(email == null || "".equals(email.trim()))
            return false;

        return EMAIL_PATTERN.matcher(email).matches();
    }
}
