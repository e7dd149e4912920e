/*
 * Digit helpers: isNumeric, which the currency, date and phone formatters rely on, reports whether
 * every character is a digit, and extractDigits keeps only the digits.
 */
package app.html;

public class DigitUtils
{
    public static boolean isNumeric(String strNum)
    {
        boolean allDigits = false;

        if(strNum != null && !"".equals(strNum.trim()))
        {
            allDigits = true;
            // Character.isDigit also accepts non-ASCII Unicode digits, and any space fails the
            // check, so " 12" is false.
            for(char c : strNum.toCharArray())
            {
                if(!Character.isDigit(c))
                {
                    allDigits = false;
                    break;
                }
            }
        }

        return allDigits;
    }

    public static String extractDigits(String strData)
    {
        StringBuilder sb;

        if(strData != null && !"".equals(strData.trim()))
        {
            sb = new StringBuilder();
            for(char c : strData.toCharArray())
            {
                if(Character.isDigit(c))
                    sb.append(c);
            }
            // Example: "(555) 123-4567" gives "5551234567"; null or blank input gives "".
            strData = sb.toString();
        }
        else
            strData = "";

        return strData;
    }
}
