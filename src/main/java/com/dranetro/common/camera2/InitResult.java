/*
 * Pairs a success flag with an optional reason text for an initialization attempt. Both values are
 * fixed at construction, and the reason can be read only through toString.
 */
package com.dranetro.common.camera2;

/**
 * The result of an initialization
 */

public class InitResult {


    private String strReason;
    private boolean bInitialized;


    ///////////////////////////////////////////////// CONSTRUCTORS

    public InitResult() {
        // A default-constructed result is not initialized and has a null reason.
        this(false, null);
    }

    public InitResult(boolean bInitialized, String strReason) {
        this.bInitialized = bInitialized;
        this.strReason = strReason;
    } // END constructor


    ///////////////////////////////////////////////// PUBLIC

    public boolean isInitialized() {
        return (this.bInitialized);
    } // isInitialized


    @Override public String toString() {
        Class<?> localClass = InitResult.class;
        StringBuilder sb = new StringBuilder();
        sb.append(localClass.getName());
        sb.append("[strReason=");
        sb.append(this.strReason);
        sb.append(",bInitialized,=");
        sb.append(this.bInitialized);
        sb.append("]");
        return (sb.toString());
    } // END toString


}
