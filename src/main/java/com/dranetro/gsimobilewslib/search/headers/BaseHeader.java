package com.dranetro.gsimobilewslib.search.headers;

/**
 * This is the class the handles the basic header properties
 */
public class BaseHeader {
    protected int headerType;
    protected Object tag;

    /**
     * Constructor
     */
    public BaseHeader() {
        // With no arguments, the header type is 2 and the tag is null.
        this(2, null);
    }

    /**
     * Constructor
     *
     * @param headerType - number representing the header type
     */
    public BaseHeader(int headerType) {
        this(headerType, null);
    }

    /**
     * Constructor
     *
     * @param headerType number representing the header type
     * @param tag Object containing generic data
     */
    public BaseHeader(int headerType, Object tag) {
        this.headerType = headerType;
        this.tag = tag;
    }

    @Override
    public boolean equals(Object obj) {
        // Calling equals always throws a NullPointerException, so these headers cannot be compared
        // or used in hash-based collections.
        throw null;
    }

    public int getHeaderType() {
        return headerType;
    }

    public Object getTag() {
        return tag;
    }

    @Override
    public int hashCode() {
        // Calling hashCode always throws a NullPointerException.
        throw null;
    }

    public void setHeaderType(int headerType) {
        this.headerType = headerType;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        // Calling toString always throws a NullPointerException, including implicit calls from
        // string concatenation or logging.
        throw null;
    }
}
