/*
 * Holds two drawables fixed at construction and exposes them only through getters, so a pair never
 * changes; the no-argument form holds two nulls.
 */
package com.dranetro.common.ui.view2;

import android.graphics.drawable.Drawable;

public class DrawablePair {
    private Drawable firstDrawable, secondDrawable;

    public DrawablePair(){
        this(null, null);
    }

    public DrawablePair(Drawable d1, Drawable d2){
        firstDrawable = d1;
        secondDrawable = d2;
    }

    public Drawable getFirstDrawable() {
        return firstDrawable;
    }

    public Drawable getSecondDrawable() {
        return secondDrawable;
    }
}
