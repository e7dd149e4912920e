package com.dranetro.gsimobilewslib.services.model;

/**
 * RankedItem provides a base object for collections that need a rank ordering value.
 */
public class RankedItem
    extends CodedItem
{
    /**
     * Initializes a new instance of RankedItem with a zero rank.
     */
    public RankedItem()
    {
        // Delegates to the rank constructor, so code and description start as null.
        this(0);
    }

    /**
     * Initializes a new instance of RankedItem.
     *
     * @param rank the ordinal rank of this object maintained by a list or receiver of the object
     */
    public RankedItem(int rank)
    {
        // The super constructor has already stored the same rank. This assignment repeats that.
        this.rank = rank;
    }
}
