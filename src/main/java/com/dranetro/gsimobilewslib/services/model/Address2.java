package com.dranetro.gsimobilewslib.services.model;

/**
 * This class represents the secondary portion of an address.
 */
public class Address2
    extends TrackedModel
{
    /**
     * All three fields start as null, unlike CodedOption, whose fields default to "".
     */
    protected String city = null;
    protected String state = null;
    protected String zip = null;  // The ZIP may include the ZIP+4.


    /**
     * Create a new instance of Address2.
     */
    public Address2()
    {
        super();
    }

    //========================================================================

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

    //========================================================================

    public void setCity(String city)
    {
        this.city = city;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public void setZip(String zip)
    {
        this.zip = zip;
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
        // Includes the tracking flags inherited from TrackedModel along with the address fields.
        return (getClass().getName() + "[bEdited=" + edited +
            ",bCreated=" + created +
            ",city=" + city +
            ",state=" + state +
            ",zip=" + zip +
            "]");
    }
}
