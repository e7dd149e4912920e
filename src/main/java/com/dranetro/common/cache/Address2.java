package com.dranetro.common.cache;

/**
 * Provides an address item within the Contacts model.
 */
public class Address2 {

    private String city = "";
    private String state = "";
    private String street = "";
    private String neighborhood = "";
    private String postBox = "";
    private String postCode = "";
    private String country = "";
    private String fullAddress = "";
    private int type = 3;

    /**
     * Creates a new instance of the address object.
     * 
     * @param items  the address fields
     */
    public Address2(String... items) {
        city = (items != null && items.length > 0) ? items[0] : "";
        state = (items != null && items.length > 1) ? items[1] : "";
        street = (items != null && items.length > 2) ? items[2] : "";
        neighborhood = (items != null && items.length > 3) ? items[3] : "";
        postBox = (items != null && items.length > 4) ? items[4] : "";
        postCode = (items != null && items.length > 5) ? items[5] : "";
        country = (items != null && items.length > 6) ? items[6] : "";
        // The full address is never taken from the arguments and the type is always reset to 3.
        fullAddress = "";
        type = 3;
    }

    /**
     * Get the city.
     * 
     * @return  the city
     */
    public String getCity() {
        return city;
    }

    /**
     * Get the country.
     * 
     * @return  the country
     */
    public String getCountry() {
        return country;
    }

    /**
     * Get the postal box.
     * 
     * @return  the postal box
     */
    public String getPostBox() {
        return postBox;
    }

    /**
     * Get the postal code.
     * 
     * @return  the postal code
     */
    public String getPostCode() {
        return postCode;
    }

    /**
     * Get the state.
     * 
     * @return  the state
     */
    public String getState() {
        return state;
    }

    /**
     * Get the street.
     * 
     * @return  the street
     */
    public String getStreet() {
        return street;
    }

    /**
     * Set the city.
     * 
     * @param city  the city
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Set the country.
     * 
     * @param country  the country
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Set the full address.
     * 
     * @param fullAddress  the full address
     */
    public void setFullAddress(String fullAddress) {
        // The full address is kept apart from the other fields and is only set here or cleared.
        this.fullAddress = fullAddress;
    }

    /**
     * Set the neighborhood location.
     * 
     * @param neighborhood  the neighborhood location
     */
    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    /**
     * Set the postal box.
     * 
     * @param postBox  the postal box
     */
    public void setPostBox(String postBox) {
        this.postBox = postBox;
    }

    /**
     * Set the postal code.
     * 
     * @param postCode  the postal code
     */
    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    /**
     * Set the state.
     * 
     * @param state  the state
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * Set the street.
     * 
     * @param street  the street
     */
    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * Set the address type.
     * 
     * @param type  the address type
     */
    public void setType(int type) {
        this.type = type;
    }
    
    /**
     * Get the string representation of the object.
     * 
     * @return  the string representation of the object
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return Address2.class.getName() + "[strCity=" + city + ",strState=" + state
                + ",strStreet=" + street + ",strNeighborhood=" + neighborhood
                + ",strPostBox=" + postBox + ",strPostCode=" + postCode
                + ",strCountry=" + country + ",strAddress=" + fullAddress
                + ",type=" + type + "]";
    }
}
