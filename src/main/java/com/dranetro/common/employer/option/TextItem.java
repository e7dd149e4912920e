/*
 * A filter option row with a selected flag, an online flag and optional address parts. Its
 * displayed text is the label held by FilterOption.
 */
package com.dranetro.common.employer.option;

/**
 * Code 3, enabled; a selectable text row. Its text is the option label, and a selected row is
 * shown highlighted. The address parts stay null until a subclass fills them.
 */
public class TextItem extends FilterOption
{
   /**
    * Starts false; isHighlighted reports the same flag, so selecting a row is what highlights it.
    */
   private boolean selected = false;

   /**
    * Set only through setOnline; nothing here reads it.
    */
   private boolean online = false;

   /**
    * These are protected and have no setters, so only subclasses can assign them.
    */
   protected String street = null;
   protected String city = null;
   protected String state = null;
   protected String zip = null;

   //---------------------------------------------------------------------------
   public TextItem()
   {
      // Starts with an empty label, so getText returns "" until the label is set through
      // FilterOption.
      super(3, "", true);
   }

   //---------------------------------------------------------------------------
   public String getText()
   {
      return getLabel();
   }

   public boolean isSelected()
   {
      return selected;
   }

   public void setSelected(boolean selected)
   {
      this.selected = selected;
   }

   public boolean isHighlighted()
   {
      return selected;
   }

   //---------------------------------------------------------------------------
   public boolean isOnline()
   {
      return online;
   }

   public void setOnline(boolean online)
   {
      this.online = online;
   }

   //---------------------------------------------------------------------------
   public String getStreet()
   {
      return street;
   }

   public String getCity()
   {
      return city;
   }

   public String getState()
   {
      return state;
   }

   public String getZip()
   {
      return zip;
   }
}
