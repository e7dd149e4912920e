/*
 * Stores a starting and a current scale value plus a view's four starting edges, all defaulting to
 * 0. Only initScale and initWebViewBottom have getters. The current scale and the other three
 * edges can be written but are read back only through toString.
 */
package com.dranetro.common.ui.view2;

public class ScaleProperties {
    private float initScale = 0.0f, currScale = 0.0f;
    private int initWebViewTop = 0, initWebViewBottom = 0, initWebViewRight = 0, initWebViewLeft = 0;

    public float getInitScale() {
        return initScale;
    }

    public int getInitWebViewBottom() {
        return initWebViewBottom;
    }

    public void setCurrScale(float currScale) {
        this.currScale = currScale;
    }

    public void setInitScale(float initScale) {
        this.initScale = initScale;
    }

    public void setInitWebViewBottom(int initWebViewBottom) {
        this.initWebViewBottom = initWebViewBottom;
    }

    public void setInitWebViewLeft(int initWebViewLeft) {
        this.initWebViewLeft = initWebViewLeft;
    }

    public void setInitWebViewRight(int initWebViewRight) {
        this.initWebViewRight = initWebViewRight;
    }

    public void setInitWebViewTop(int initWebViewTop) {
        this.initWebViewTop = initWebViewTop;
    }

    /**
     * Formats every field on a single bracketed line, in the order shown.
     */
    @Override
    public String toString() {
        return "ScaleProperties[initScale=" + initScale + ",currScale=" + currScale + ",initWebViewTop=" + initWebViewTop + ",initWebViewBottom=" +
                initWebViewBottom + ",initialRight=" + initWebViewRight + ",initWebViewLeft=" + initWebViewLeft + "]";
    }
}
