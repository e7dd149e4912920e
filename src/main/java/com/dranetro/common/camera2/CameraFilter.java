package com.dranetro.common.camera2;

/**
 * Represents a filter to determine if this library can get and use the camera for my app.
 */

public final class CameraFilter {

    /**
     * All three fields are set only in the constructor, so a filter cannot change after it is
     * created.
     */
    private boolean bAutoFocusRequired;
    private boolean bFrontFacingOnly;
    private boolean bInternalOnly;


    ///////////////////////////////////////////////// CONSTRUCTORS

    public CameraFilter() {
        // The default filter accepts front and back cameras, requires auto focus and rejects
        // external cameras.
        this(false, true, true);
    }

    /**
     * @param bFrontFacingOnly  <code>true</code>: look only for a front facing camera,
     *                          <code>false</code>: look at front & back facing cameras
     * @param bAutoFocusRequired <code>true</code>: the camera must support auto focus,
     *                           <code>false</code>: auto focus is optional
     * @param bInternalOnly <code>true</code>: cameras with a lens facing "external" are rejected and must be either front or back (which may be internal <b>or</b> external),
     *                              <code>false</code>: external cameras are acceptable
     */
    public CameraFilter(boolean bFrontFacingOnly, boolean bAutoFocusRequired, boolean bInternalOnly) {
        // The parameter order here is front-facing, auto focus, internal, which differs from the
        // order of the fields.
        this.bFrontFacingOnly = bFrontFacingOnly;
        this.bAutoFocusRequired = bAutoFocusRequired;
        this.bInternalOnly = bInternalOnly;
    } // END constructor


    ///////////////////////////////////////////////// PUBLIC

    /**
     * @return <code>true</code> if the camera must support auto focus, <code>false</code> if auto focus is optional.
     */
    @SuppressWarnings("unused")
    public boolean isAutoFocusRequired() {
        return (bAutoFocusRequired);
    } // END isAutoFocusRequired


    /**
     * Does my app need only a front facing camera (<code>true</code>)?
     * or can it use framework's chosen camera (<code>false</code>)?
     *
     * @return <code>true</code> is a front-facing camera is required, <code>false</code> if the framework can choose the camera
     */
    @SuppressWarnings("unused")
    public boolean isFrontFacingOnly() {
        return this.bFrontFacingOnly;
    } // END isFrontFacingOnly


    /**
     * @return <code>true</code> if only cameras inside the device (not cameras accessed through a tether or other connection)
     */
    @SuppressWarnings("unused")
    public boolean isInternalOnly() {
        return (this.bInternalOnly);
    } // END isInternalOnly


    @Override
    public String toString() {
        // The output lists the fully qualified class name, then the three flags in constructor
        // parameter order.
        Class<?> localClass = CameraFilter.class;
        StringBuilder sb = new StringBuilder();
        sb.append(localClass.getName());
        sb.append("[bFrontFacingOnly=");
        sb.append(this.bFrontFacingOnly);
        sb.append(", bAutoFocusRequired=");
        sb.append(this.bAutoFocusRequired);
        sb.append(", bInternalOnly=");
        sb.append(this.bInternalOnly);
        sb.append("]");
        return (sb.toString());
    } // END toString


}
