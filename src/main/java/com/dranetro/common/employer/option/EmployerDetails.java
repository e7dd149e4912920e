/*
 * Text item for one employer that adds an online flag and an address formatter. formatAddress
 * joins street, city, state and zip into at most two lines, with the street alone on the first
 * line, and picks separators by which of the other three are present.
 */
package com.dranetro.common.employer.option;

public class EmployerDetails extends TextItem
{
   //---------------------------------------------------------------------------
   // Online/offline status...
   private boolean isOnline;

    //---------------------------------------------------------------------------
   private String statusText;
   
   //---------------------------------------------------------------------------
   public EmployerDetails()
   {
      super();
   }

   //---------------------------------------------------------------------------
   @Override
   public boolean isOnline()
   {
      return isOnline;
   }

   //---------------------------------------------------------------------------
   @Override
   public void setOnline(boolean b)
   {
      isOnline = b;
   }

   //---------------------------------------------------------------------------
   public String formatAddress()
   {
      String result = "";
      String address0 = getStreet();
      String address1 = getCity();
      String address2 = getState();
      String address3 = getZip();
      // A part counts as present only when it is non-null and not blank after trimming, so "  "
      // counts as missing.
      boolean bAddress0 = (address0 != null && !"".equals(address0.trim()));
      boolean bAddress1 = (address1 != null && !"".equals(address1.trim()));
      boolean bAddress2 = (address2 != null && !"".equals(address2.trim()));
      boolean bAddress3 = (address3 != null && !"".equals(address3.trim()));
      
      // Example: street "1 Main St", city "Austin", state "TX", zip "78701" give "1 Main
      // St\nAustin, TX 78701"; without the zip the result is "1 Main St\nAustin, TX".
      if(bAddress1 && bAddress2 && bAddress3)
      {
         if(bAddress0)
            result += address0 + "\n";
         
         result += address1 + ", " + address2 + " " + address3;
      }
      else if(bAddress1 && bAddress2)
      {
         if(bAddress0)
            result += address0 + "\n";

         result += address1 + ", " + address2;
      }
      else if(bAddress2 && bAddress3)
      {
         if(bAddress0)
            result += address0 + "\n";

         result += address2 + " " + address3;
      }
      else if(bAddress1 && bAddress3)
      {
         if(bAddress0)
            result += address0 + "\n";

         result += address1 + ", " + address3;
      }
      else
      {
         // Reached when at most one of city, state and zip is present; the parts are then
         // concatenated with no separator, and a blank but non-null part is kept as is.
         if(bAddress0)
            result += address0 + "\n";

        // Append(ed) the following even if they are empty...
         result += ((address1 == null)? "" : address1);
         result += ((address2 == null)? "" : address2);
         result += ((address3 == null)? "" : address3);
      }
      
      return result;
   }

   //---------------------------------------------------------------------------
   public String getStatusText() 
   {
      return statusText;
   }

   //---------------------------------------------------------------------------
   public void resetSelection()
   {
      setSelected(false);
   }
}
