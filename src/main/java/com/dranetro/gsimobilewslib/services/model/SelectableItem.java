package com.dranetro.gsimobilewslib.services.model;

/**
 * SelectableItem provides a base object for collections that can have rows selected by the user.
 */
public class SelectableItem
{
    /**
     * Starts unselected. Subclasses read and write this field directly.
     */
    protected boolean selected = false;  // Is this row currently selected?

    /**
     * Initializes a new instance of SelectableItem.
     */
    public SelectableItem()
    {
        super();
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }
}
