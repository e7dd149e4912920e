/*
 * Normalizes dollar amounts typed as text. formatCurrency keeps input that isCurrency accepts. It
 * adds a leading "$" to text that has a dot and no "$", and adds "$" and ".00" to digit-only text
 * checked by DigitUtils.isNumeric. Anything else, including null or blank input, gives "".
 */
package app.html;

public class CurrencyFormatter
{
    public CurrencyFormatter()
    {
    }

    public String formatCurrency(String strCurrency)
    {
        String formatted = "";

        if(strCurrency != null && !"".equals(strCurrency.trim()))
        {
            if(isCurrency(strCurrency))
                formatted = strCurrency;
            else if(!strCurrency.contains("$") && strCurrency.contains("."))
                formatted = "$" + strCurrency;
            else if(!strCurrency.contains("$") && !strCurrency.contains(".") && DigitUtils.isNumeric(strCurrency))
                formatted = "$" + strCurrency + ".00";
        }

        return formatted;
    }

    public boolean isCurrency(String strCurrency)
    {
        boolean isCurrency = false;

        if(strCurrency != null && !"".equals(strCurrency.trim()))
        {
            // Only the "$" is required. A lone "$" passes, a bare "5" does not.
            if(strCurrency.trim().length() >= 1 && strCurrency.matches("(\\$)([0-9]{0,})(\\.)?([0-9]{2,7})?"))
            {
                isCurrency = true;
            }
        }

        return isCurrency;
    }
}
