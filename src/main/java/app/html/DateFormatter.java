/*
 * Checks and builds dates in the form 12/03/2024. formatDate returns text that isDate accepts
 * unchanged, and otherwise inserts slashes into digit-only text according to its length, so
 * partial input is shaped too. Text with a slash that fails isDate, or with any non-digit, gives
 * "".
 */
package app.html;

public class DateFormatter
{
    public static boolean isDate(String strDate)
    {
        boolean isDate = false;

        if(strDate != null && !"".equals(strDate.trim()))
        {
            // The regex by itself fixes the length at exactly ten: two digits, slash, two digits,
            // slash, four digits, so "1/02/2024" fails.
            if(strDate.trim().length() > 7 && strDate.trim().length() <= 10 && strDate.matches("[0-9]{2}[/]{1}[0-9]{2}[/]{1}\\d{4}"))
            {
                isDate = true;
            }
        }

        return isDate;
    }

    public String formatDate(String strDate)
    {
        String formatted = "";
        StringBuilder buildStr = new StringBuilder();

        if(strDate != null && !"".equals(strDate.trim()))
        {
            if(isDate(strDate))
            {
                formatted = strDate;
            }
            else
            {
                if(!strDate.contains("/"))
                {
                    if(DigitUtils.isNumeric(strDate))
                    {
                        // Examples by length: "12" gives "12/", "1203" gives "12/03", "120324"
                        // gives "12/03/24" and "12032024" gives "12/03/2024".
                        if(strDate.length() == 2)
                        {
                            buildStr.append(strDate.substring(0, 2));
                            buildStr.append("/");
                        }
                        else if(strDate.length() == 4)
                        {
                            buildStr.append(strDate.substring(0, 2));
                            buildStr.append("/");
                            buildStr.append(strDate.substring(2, 4));
                        }
                        else if(strDate.length() == 6 || strDate.length() >= 8)
                        {
                            buildStr.append(strDate.substring(0, 2));
                            buildStr.append("/");
                            buildStr.append(strDate.substring(2, 4));
                            buildStr.append("/");
                            // Digits beyond the eighth are dropped, so "1203202499" still gives
                            // "12/03/2024".
                            buildStr.append((strDate.length() == 6? strDate.substring(4, 6) : strDate.substring(4, 8)));
                        }
                        else
                        {
                            // other lengths are kept as they are
                            buildStr.append(strDate);
                        }

                        formatted = buildStr.toString();
                    }
                }
            }
        }

        return formatted;
    }
}
