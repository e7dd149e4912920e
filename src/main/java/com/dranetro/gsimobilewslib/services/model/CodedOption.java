package com.dranetro.gsimobilewslib.services.model;

import app.html.StringEscaper;

/**
 * CodedOption associates a selectable option with a descriptive code.
 */
public class CodedOption
    extends SelectableItem
{
    protected String id;  // a short code
    protected String description;  // a full description
    protected String otherDescription;  // an additional description if distinction is needed.

    /**
     * Initializes a new instance of CodedOption.
     */
    public CodedOption()
    {
        // The default fills all three text fields with "" rather than null.
        this(false, "", "", "");
    }

    /**
     * Initialize this object.
     *
     * @param selected TRUE if selected
     * @param idDesc   zero or more String values, where the first is id, second is description, third is additional
     *                 description
     */
    public CodedOption(boolean selected, String... idDesc)
    {
        // Values beyond the third are ignored. Missing values, or a null array, leave the matching
        // fields as "".
        super();
        setSelected(selected);
        this.id = (idDesc != null && idDesc.length > 0) ? idDesc[0] : "";
        this.description = (idDesc != null && idDesc.length > 1) ? idDesc[1] : "";
        this.otherDescription = (idDesc != null && idDesc.length > 2) ? idDesc[2] : "";
    }

    public String getDescription()
    {
        return description;
    }

    public String getId()
    {
        return id;
    }

    public String getOtherDescription()
    {
        return otherDescription;
    }

    /**
     * Indicates whether this option has an id and a description, and its description differs from the one to avoid.
     *
     * @param avoid the description to use in the case of a distinction
     * @return TRUE if this option can be used in a selectable list instead of the one specified to avoid, FALSE if this
     * option is the one to avoid or lacks an id or description
     */
    public boolean hasDistinctDescription(String avoid)
    {
        // The check for avoid assumes it is non-null; a null avoid throws once id and description
        // are non-blank. Description is trimmed before comparison, avoid is not.
        if (id == null || "".equals(id.trim()) ||
            description == null || "".equals(description.trim()) ||
            avoid.equals(description.trim()))
        {
            return false;
        }

        return true;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setOtherDescription(String otherDescription)
    {
        this.otherDescription = otherDescription;
    }

    //========================================================================

    /**
     * Formats this object's data as a JSON string.
     *
     * @return JSON string
     */
    public String toJson()
    {
        return buildJson(true, false);
    }

    public String buildJson(boolean includeSelected, boolean includeEscapedOtherDesc)
    {
        // Id is inserted unescaped, while the descriptions are quote-escaped. OtherDesc is
        // included only on request. Nulls become "".
        return ("{\"Id\":\"" + (id == null ? "" : id) +
            "\",\"Desc\":\"" + (StringEscaper.escapeQuotes(description == null ? "" : description, false)) + "\"" +
            (includeEscapedOtherDesc ?
                (",\"OtherDesc\":\"" + StringEscaper.escapeQuotes(otherDescription == null ? "" : otherDescription, false) + "\"") : "") +
            (includeSelected ? (",\"Selected\":" + isSelected()) : "") +
            "}");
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
        return (getClass().getName() + "[strId=" + id +
            ", strDescription=" + description +
            ", strOtherDescription=" + otherDescription +
            "]");
    }
}
