/*
 * Shapes phone-number text into the (123)456-7890 pattern. formatPhone returns text that
 * isFormattedPhone accepts as it is. Otherwise it strips "(", ")" and "-" and rebuilds the groups
 * in formatDigits, which also handles partial digit runs.
 */
package app.html;

public class PhoneFormatter
{
    public PhoneFormatter()
    {
    }

    public String formatPhone(String strPhone)
    {
        String formatted;
        boolean hasFormatting = false;

        // isFormattedPhone returns false for null, so it can run before the null check.
        if(isFormattedPhone(strPhone))
            return strPhone;

        if(strPhone == null || "".equals(strPhone.trim()))
            return "";

        if(strPhone.contains("(") || strPhone.contains(")") || strPhone.contains("-"))
            hasFormatting = true;

        // Text holding all three marks that failed the check gives "", for example "(123)
        // 456-7890", whose 14 characters exceed the limit of 13.
        if(strPhone.contains("(") && strPhone.contains(")") && strPhone.contains("-"))
            return "";

        formatted = formatDigits(strPhone, hasFormatting);

        return formatted;
    }

    public boolean isFormattedPhone(String strPhone)
    {
        boolean isFormatted = false;

        if(strPhone != null && !"".equals(strPhone.trim()))
        {
            if(strPhone.trim().length() >= 10 && strPhone.trim().length() <= 13 && strPhone.contains("(") && strPhone.contains(")") && (strPhone.contains("-") || strPhone.contains(" ")))
            {
                // "(123)456-7890" and "(123)456 7890" pass; "123456-7890" is stopped earlier for
                // lacking parentheses.
                if(strPhone.matches("[\\(]?\\d\\d\\d[\\)]?\\d\\d\\d([-\\s])?\\d\\d\\d\\d"))
                {
                    isFormatted = true;
                }
            }
        }

        return isFormatted;
    }

    /**
     * Only "(", ")" and "-" are removed, so a space makes isNumeric fail and the result "". By
     * length: "123" gives "", "1234" gives "(123)", "12345" gives "(123)45", "1234567" gives
     * "(123)456" and "1234567890" gives "(123)456-7890"; digits past the tenth are dropped.
     */
    public String formatDigits(String strPhone, boolean removeChars)
    {
        StringBuilder sb = new StringBuilder();

        if(removeChars)
        {
            if(strPhone.contains("("))
                strPhone = strPhone.replace("(", "");
            if(strPhone.contains(")"))
                strPhone = strPhone.replace(")", "");
            if(strPhone.contains("-"))
                strPhone = strPhone.replace("-", "");
        }

        if(DigitUtils.isNumeric(strPhone))
        {
            if(strPhone.length() > 3)
            {
                sb.append("(");
                sb.append(strPhone.substring(0, 3));
                sb.append(")");
            }

            if(strPhone.length() > 4 && strPhone.length() < 6)
            {
                sb.append(strPhone.substring(3));
            }

            if(strPhone.length() >= 6)
                sb.append(strPhone.substring(3, 6));

            if(strPhone.length() >= 10)
            {
                sb.append("-");
                sb.append(strPhone.substring(6, 10));
            }

            return sb.toString();
        }

        return "";
    }
}
