package com.dranetro.gsimobilewslib.services.model;

/**
 * TrackedModel provides a base class for model data that needs to keep track of changes made to its data, for example
 * to synchronize service data when a user has added or edited data.
 */
public class TrackedModel
{
    /** For internal tracking that can help with synchronizing data with a service backend. */
    protected transient boolean edited = false;
    /**
     * Transient, so both flags reset to false after deserialization and are not carried with the
     * serialized data.
     */
    protected transient boolean created = false;

    public String hashSignature(Object other)
    {
        // Builds a pair of hash codes separated by a space. A null other contributes 0, for
        // example "12345 0".
        return "" + hashCode() + " " + ((other == null) ? 0 : other.hashCode());
    }

    //========================================================================

    /**
     * Indicates whether the user has added this item. Data elements which have been created by the user should not be
     * replaced when synchronized with the provider.
     *
     * @return TRUE if user has created the items
     */
    public boolean isCreated()
    {
        return created;
    }

    /**
     * Indicates whether the user has edited this item. Data elements which have been edited by the user should not be
     * replaced when synchronized with the provider.
     *
     * @return TRUE if user has edited the item
     */
    public boolean isEdited()
    {
        return edited;
    }

    //========================================================================

    /**
     * Indicates whether the user has added this item. Data elements which have been created by the user should not be
     * replaced when synchronized with the provider.
     *
     * @param created boolean to set the created var
     */
    public void setCreated(boolean created)
    {
        this.created = created;
    }

    /**
     * Indicates whether the user has edited this item. Data elements which have been edited by the user should not be
     * replaced when synchronized with the provider.
     *
     * @param edited boolean to set the edited var
     */
    public void setEdited(boolean edited)
    {
        this.edited = edited;
    }

    //========================================================================

    /**
     * Formats this object's data into a printable String.
     *
     * @return a printable String representation of this object
     */
    @Override
    public String toString()
    {
        return (getClass().getName() + "[bEdited=" + edited +
            ",bCreated=" + created +
            "]");
    }
}
