package com.dranetro.gsimobilewslib.services.model;

/**
 * CodedItem represents a generic item with a code and a description. This class and its derivatives should not be
 * mutually treated as synonymous with a "Drop List" or "Option List" model, which require a single-selection.
 */
@SuppressWarnings("WeakerAccess")
public class CodedItem
{
    /**
     * Highlighting has no setter here, so it stays false unless changed inside this class.
     */
    private boolean highlighted;  // Is this row visually highlighted?
    private String code;  // a short code
    private String description;  // a full description
    /**
     * Protected so subclasses can set rank directly; no setter is provided.
     */
    protected int rank;  // For use in ordering a collection of Items.


    /**
     * Initializes a new instance of CodedItem with a zero rank.
     */
    public CodedItem()
    {
        this(0);
    }

    /**
     * Initializes a new instance of CodedItem.
     * @param rank the ordinal rank of this object maintained by a list or receiver of the object
     */
    public CodedItem(int rank)
    {
        // Code and description stay null until set.
        this(null, null, rank);
    }

    /**
     * Initializes a new instance of CodedItem.
     * @param strCode the code
     * @param strDesc the description
     * @param rank the ordinal rank of this object
     */
    public CodedItem(String strCode, String strDesc, int rank)
    {
        super();
        this.code = strCode;
        this.description = strDesc;
        this.rank = rank;
        this.highlighted = false;
    }

    //========================================================================

    public String getCode()
    {
        return code;
    }

    public String getDescription()
    {
        return description;
    }

    public boolean isHighlighted()
    {
        return highlighted;
    }

    public int getRank()
    {
        return rank;
    }

    //========================================================================

    public void setCode(String code)
    {
        this.code = code;
    }

    public void setDescription(String description)
    {
        this.description = description;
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
        return (getClass().getName() + "[bHighlight=" + highlighted +
            ", strCode=" + code +
            ", strDescription=" + description +
            "]");
    }
}
