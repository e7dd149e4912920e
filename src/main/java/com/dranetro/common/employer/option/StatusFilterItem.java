/*
 * Filter option with code 4 that holds four visibility flags for online, offline, pending and
 * closed items; online and offline start shown, pending and closed start hidden. Each flag has its
 * own getter and setter, and none depends on another.
 */
package com.dranetro.common.employer.option;

public class StatusFilterItem extends FilterOption
{
   private boolean showOnline = true;
   private boolean showOffline = true;
   private boolean showPending = false;
   private boolean showClosed = false;
   
   //-------------------------------------------------------------------------------------
   public StatusFilterItem()
   {
      super(4, "", true);
   }
   
   //-------------------------------------------------------------------------------------
   public boolean isShowOffline()
   {
      return showOffline;
   }

   public boolean isShowOnline()
   {
      return showOnline;
   }

   public boolean isShowClosed()
   {
      return showClosed;
   }

   public boolean isShowPending()
   {
      return showPending;
   }

   public void setShowOffline(boolean showOffline)
   {
      this.showOffline = showOffline;
   }

   public void setShowOnline(boolean showOnline)
   {
      this.showOnline = showOnline;
   }

   public void setShowClosed(boolean flag)
   {
      showClosed = flag;
   }

   public void setShowPending(boolean flag)
   {
      showPending = flag;
   }

}
