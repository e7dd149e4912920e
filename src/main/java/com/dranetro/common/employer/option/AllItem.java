/*
 * Filter option with code 2 at position 0, an empty label, and disabled as soon as it is built.
 */
package com.dranetro.common.employer.option;

public class AllItem extends FilterOption
{
   private String placeholder = null;

   private int index = -1;

   //-------------------------------------------------------------------------------------
   public AllItem()
   {
      super();

      setLabel("");
      setCode(2);
      setPosition(0);
      setEnabled(false);
   }
}
