/*
 * Base filter option with an integer code, a label, a position and an enabled flag, which
 * subclasses extend with selection, status or count state. getAllItems builds a fixed list of
 * options in order, mixing plain options with subclass instances, and getTypeLabel turns a code
 * into a localized label through StringIds and AppUtils. Every option built in getAllItems starts
 * with an empty label.
 */
package com.dranetro.common.employer.option;

import android.content.Context;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

import java.util.ArrayList;

//-------------------------------------------------------------------------------------------------
public class FilterOption
{
   /**
    * Type code, also the key for getTypeLabel; codes 0 to 37 have labels.
    */
   private int code;
   private String label;
   /**
    * Defaults to 0 in every constructor that does not take a position.
    */
   private int position;
   private boolean enabled;
   
   //----------------------------------------------------------------------------------------------
   public FilterOption()
   {
      // Code 0, empty label, enabled, position 0.
      this(0, "", true);
   }

   public FilterOption(int code, String label)
   {
      // The two-argument form leaves the option enabled at position 0.
      this(code, label, 0, true);
   }

   public FilterOption(int code, String label, int position, boolean enabled)
   {
      this.code = code;
      this.position = position;
      this.label = label;
      this.enabled = enabled;
   }

   public FilterOption(int code, String label, boolean enabled)
   {
      this(code, label, 0, enabled);
   }

   //----------------------------------------------------------------------------------------------
   public static ArrayList<FilterOption> getAllItems()
   {
      //-------------------------------------------------------------------------------------------
      ArrayList<FilterOption> list = new ArrayList<>();
      
      // The order of additions is the order of the returned list, which holds 39 entries.
      list.add(new FilterOption(0, "", true));
      // AllItem sets its own code 2, position 0 and disabled state after construction.
      list.add(new AllItem());

      // TextItem's code and flags come from its own constructor.
      list.add(new TextItem());
      list.add(new FilterOption(1, "", false));
      // StatusFilterItem carries code 4 and starts enabled.
      list.add(new StatusFilterItem());
      // The SelectableItem entries here are selectable but start disabled with a count of 0.
      list.add(new SelectableItem(5, true, false));
      list.add(new SelectableItem(6, true, false));
      list.add(new FilterOption(7, "", false));
      list.add(new FilterOption(8, "", false));
      list.add(new FilterOption(9, "", false));
      list.add(new FilterOption(10, "", false));
      // Code 6 appears twice in this list, here as a plain disabled option and earlier as a
      // SelectableItem, so a lookup by code that stops at the first match finds the
      // SelectableItem.
      list.add(new FilterOption(6, "", false));
      list.add(new FilterOption(11, "", false));
      list.add(new FilterOption(12, "", false));
      list.add(new FilterOption(13, "", false));
      list.add(new FilterOption(14, "", false));

      // From here through code 28, codes 15, 17, 19, 21 and 24 start enabled and the rest start
      // disabled.
      list.add(new FilterOption(15, "", true));
      list.add(new FilterOption(16, "", false));

      list.add(new FilterOption(17, "", true));
      list.add(new FilterOption(18, "", false));
      list.add(new FilterOption(19, "", true));
      list.add(new FilterOption(20, "", false));

      list.add(new FilterOption(21, "", true));
      list.add(new FilterOption(22, "", false));
      list.add(new FilterOption(23, "", false));
      list.add(new FilterOption(24, "", true));
      list.add(new FilterOption(25, "", false));

      list.add(new SelectableItem(26, true, false));
      list.add(new SelectableItem(27, true, false));

      list.add(new FilterOption(28, "", false));
      // UnassignedItem supplies code 29, enabled.
      list.add(new UnassignedItem());
      // Codes 30 to 37 use the two-argument constructor, so they start enabled at position 0.
      list.add(new FilterOption(30, ""));
      list.add(new FilterOption(31, ""));
      list.add(new FilterOption(32, ""));
      list.add(new FilterOption(33, ""));
      list.add(new FilterOption(34, ""));
      list.add(new FilterOption(35, ""));
      list.add(new FilterOption(36, ""));
      list.add(new FilterOption(37, ""));

      return list;
   }

   //----------------------------------------------------------------------------------------------
   // Returns the display label for a filter type code, or "" for an unknown code.
   public static String getTypeLabel(Context appContext, int type)
   {
      String result = "";
      int id = 0;

      // Each of codes 0 to 37 maps to the StringIds constant with the same number; the default
      // branch returns "" without calling AppUtils, so -1 or 38 yields "".
      switch(type)
      {
         case 0 :
            id = StringIds.filterLabel0;
            break;
         case 1 :
            id = StringIds.filterLabel1;
            break;
         case 2 :
            id = StringIds.filterLabel2;
            break;
         case 3 :
            id = StringIds.filterLabel3;
            break;
         case 4 :
            id = StringIds.filterLabel4;
            break;
         case 5 :
            id = StringIds.filterLabel5;
            break;
         case 6 :
            id = StringIds.filterLabel6;
            break;
         case 7 :
            id = StringIds.filterLabel7;
            break;
         case 8 :
            id = StringIds.filterLabel8;
            break;
         case 9 :
            id = StringIds.filterLabel9;
            break;
         case 10 :
            id = StringIds.filterLabel10;
            break;
         case 11 :
            id = StringIds.filterLabel11;
            break;
         case 12 :
            id = StringIds.filterLabel12;
            break;
         case 13 :
            id = StringIds.filterLabel13;
            break;
         case 14 :
            id = StringIds.filterLabel14;
            break;
         case 15 :
            id = StringIds.filterLabel15;
            break;
         case 16 :
            id = StringIds.filterLabel16;
            break;
         case 17 :
            id = StringIds.filterLabel17;
            break;
         case 18 :
            id = StringIds.filterLabel18;
            break;
         case 19 :
            id = StringIds.filterLabel19;
            break;
         case 20 :
            id = StringIds.filterLabel20;
            break;
         case 21 :
            id = StringIds.filterLabel21;
            break;
         case 22 :
            id = StringIds.filterLabel22;
            break;
         case 23 :
            id = StringIds.filterLabel23;
            break;
         case 24 :
            id = StringIds.filterLabel24;
            break;
         case 25 :
            id = StringIds.filterLabel25;
            break;
         case 26 :
            id = StringIds.filterLabel26;
            break;
         case 27 :
            id = StringIds.filterLabel27;
            break;
         case 28 :
            id = StringIds.filterLabel28;
            break;
         case 29 :
            id = StringIds.filterLabel29;
            break;
         case 30 :
            id = StringIds.filterLabel30;
            break;
         case 31 :
            id = StringIds.filterLabel31;
            break;
         case 32 :
            id = StringIds.filterLabel32;
            break;
         case 33 :
            id = StringIds.filterLabel33;
            break;
         case 34 :
            id = StringIds.filterLabel34;
            break;
         case 35 :
            id = StringIds.filterLabel35;
            break;
         case 36 :
            id = StringIds.filterLabel36;
            break;
         case 37 :
            id = StringIds.filterLabel37;
            break;
         default:
            return result;
      }
      
      // Only reached with an id set by one of the cases above.
      result = AppUtils.getString2(appContext, id);

      return result;
   }

   //----------------------------------------------------------------------------------------------
   //----------------------------------------------------------------------------------------------
   
   //                                           ACCESSORS

   //----------------------------------------------------------------------------------------------
   public String getLabel()
   {
      return label;
   }

   public int getCode()
   {
      return code;
   }

   public boolean isEnabled()
   {
      return enabled;
   }

   //----------------------------------------------------------------------------------------------
   //  M U T A T O R S
   
   public void setLabel(String label)
   {
      this.label = label;
   }

   public void setCode(int code)
   {
      this.code = code;
   }

   public void setEnabled(boolean enabled)
   {
      this.enabled = enabled;
   }

   public void setPosition(int nPos)
   {
      position = nPos;
   }

}
