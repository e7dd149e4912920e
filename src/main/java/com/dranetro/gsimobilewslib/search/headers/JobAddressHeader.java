/*
 * Holds a job's street address, city, state, ZIP and distance on top of the basic header type and
 * tag. Gson fills city, state, zip and addressLine1 from the JSON keys "City", "State", "Zip" and
 * "Address1", while toJson writes its own JSON text with different key names. The getters and
 * setters read and write the fields directly, with no checks.
 */
package com.dranetro.gsimobilewslib.search.headers;

import com.google.gson.annotations.SerializedName;

/**
 * The header contains generic job location info
 */
public class JobAddressHeader extends BaseHeader {
    /**
     * City and state start as empty strings while zip and addressLine1 start as null, so callers
     * can see either empty or null for an unset value.
     */
    @SerializedName("City")
    protected String city = "";
    @SerializedName("State")
    protected String state = "";
    @SerializedName("Zip")
    protected String zip = null;
    @SerializedName("Address1")
    protected String addressLine1 = null;

    /**
     * No SerializedName here, so under Gson's default naming this field maps to the key
     * "distance".
     */
    protected String distance = "";

    /**
     * Constructor
     */
    public JobAddressHeader() {
        // Header type 2 with no tag, the same default that BaseHeader's no-argument constructor
        // uses.
        this(2, null);
    }

    /**
     * Constructor
     *
     * @param headerType - number representing the header type
     * @param tag        - the tag of the header
     */
    public JobAddressHeader(int headerType, Object tag) {
        super(headerType, tag);
    }

    public String getAddressLine1() {
        return this.addressLine1;
    }

    public String getCity() {
        return city;
    }

    public String getDistance() {
        return distance;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    /**
     * Convert the values of this class to a string to represent as json
     */
    public String toJson() {
        // Uses the keys "address_one", "city", "state", "zip" and "distance", not the Gson names,
        // and writes null as "". For example, city "Reno" with the rest null gives
        // {"address_one":"","city":"Reno","state":"","zip":"","distance":""}.
        return "{\"address_one\":\"" + (this.addressLine1 != null ? addressLine1 : "") + "\",\"city\":\"" + (city != null ? city : "") + "\",\"state\":\"" + (state != null ? state : "") + "\",\"zip\":\"" + (zip != null ? zip : "") + "\"," + "\"distance\":\"" + (this.distance != null ? distance : "") + "\"}";
    }

    @Override
    public String toString() {
        throw null;
    }
}
