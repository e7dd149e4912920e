/*
 * Enabled filter option with code 29 and an empty label.
 */
package com.dranetro.common.employer.option;

public class UnassignedItem extends FilterOption
{
   public UnassignedItem()
   {
      super(29, "", true);
   }
   
}
