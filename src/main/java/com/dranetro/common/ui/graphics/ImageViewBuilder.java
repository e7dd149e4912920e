/*
 * Wraps one ImageView created in the constructor; each setter applies its value to that view at
 * once and returns the builder for chaining, and getImageView hands back that same instance, so
 * setters called after it still change the returned view.
 */
package com.dranetro.common.ui.graphics;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageViewBuilder {

    ImageView imageView;

    public ImageViewBuilder(Context context) {

        this.imageView = new ImageView(context);
    }

    public ImageView getImageView() {

        return this.imageView;
    }

    public ImageViewBuilder setContentDescription (String contentDescription) {

        this.imageView.setContentDescription(contentDescription);

        return this;
    }

    /**
     * An id of 0 is ignored and leaves the view's current id in place.
     */
    public ImageViewBuilder setId(int id) {

        if (id != 0)
            this.imageView.setId(id);

        return this;
    }

    public ImageViewBuilder setLayoutParams(ViewGroup.LayoutParams layoutParams) {

        this.imageView.setLayoutParams(layoutParams);

        return this;
    }

    public ImageViewBuilder setScaleType(ImageView.ScaleType scaleType) {

        this.imageView.setScaleType(scaleType);

        return this;
    }

    public ImageViewBuilder setTag(Object tag) {

        this.imageView.setTag(tag);

        return this;
    }

}
