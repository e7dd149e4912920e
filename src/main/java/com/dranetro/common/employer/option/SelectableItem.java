/*
 * Filter option that adds a selectable flag and a count; the constructor's first argument becomes
 * the option's code, and the label starts empty.
 */
package com.dranetro.common.employer.option;

public class SelectableItem extends FilterOption
{
   private boolean selectable;
  
   //---------------------------------------------------------------------------
   private int count;
   
   //---------------------------------------------------------------------------
   public SelectableItem(int parentId, boolean selectable, boolean enabled)
   {
      super(parentId, "", enabled);
      this.selectable = selectable;
      // The count starts at 0 and changes only through setCount.
      count = 0;
   }

   //---------------------------------------------------------------------------
   public int getCount()
   {
      return count;
   }

   public void setCount(int count)
   {
      this.count = count;
   }

   //---------------------------------------------------------------------------
   public boolean isSelectable()
   {
      return selectable;
   }

}
