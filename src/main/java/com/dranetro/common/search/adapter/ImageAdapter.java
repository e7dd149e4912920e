/*
 * Supplies one row per entry of an int array to an Android adapter view. The count and item values
 * come from the array, but every row shows the same image_item_background drawable. getView
 * inflates image_item once per recycled row and keeps its ImageView in an ImageHolder stored in
 * the row's tag. On each bind, fixedSize either forces a square box whose side is 20 scaled by the
 * screen density, or leaves the view's size to the inflated layout.
 */
package com.dranetro.common.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * ImageAdapter.java
 *
 * Description: Image Adapter
 */
public class ImageAdapter extends BaseAdapter {
    private Context context;
    private int[] imageIds;
    private LayoutInflater inflater;
    private boolean fixedSize;

    /**
     * Constructor, image adapter
     *
     * @param ctx Context
     * @param imgIds int[]
     * @param fixedSiz boolean
     */
    public ImageAdapter(final Context ctx, final int[] imgIds, final boolean fixedSiz) {
        this.context = ctx;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fixedSize = fixedSiz;
        this.imageIds = imgIds;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // A null array makes this throw, and an empty array gives no rows.
        return this.imageIds.length;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(final int position) {
        // Returns the array entry autoboxed to Integer, so position must lie within 0 to length
        // minus one.
        return this.imageIds[position];
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(final int position) {
        return position;
    }

    /**
     * Get custom view.
     *
     * @param position Position
     * @param convertView View
     * @param parent View group layout
     *
     * @return View view
     */
    @Override
    public View getView(final int position, final View convertView, final android.view.ViewGroup parent) {
        android.view.View layout = convertView;

        ImageHolder holder = null;

        // Avoid Expensive Initialization of Views
        if (convertView == null) {

            holder = new ImageHolder();
            layout = this.inflater.inflate(com.dranetro.common.LayoutRes.image_item, parent, false);

            holder.image = (android.widget.ImageView) layout.findViewById(com.dranetro.common.ViewIds.image_item_view);

            // The holder saved in the tag is read back when the row is recycled, so findViewById
            // runs only once per row view.
            layout.setTag(holder);
        } else {
            holder = (ImageHolder) layout.getTag();
        }

        // If the inflated layout has no view with image_item_view, the row is returned without a
        // size or background being set.
        if (holder.image != null) {
            if (this.fixedSize) {
                android.graphics.drawable.Drawable drawable = null;

                // One scaled value serves as both the width and the height, so the image box is
                // square.
                final int width = com.dranetro.common.ui.graphics.ViewUtils.scaleDimension(20,
                        com.dranetro.common.debug.AppSettings.getInstance().getScreenDensity());

                holder.image.setMaxHeight(width);
                holder.image.setMaxWidth(width);
                // The new params replace whatever params the inflated layout gave the view, and
                // they are typed as LinearLayout params.
                holder.image.setLayoutParams(new android.widget.LinearLayout.LayoutParams(width, width));

                // Only the final flag passed to createScaledDrawable differs from the call in the
                // else branch below.
                drawable = com.dranetro.common.ui.graphics.ViewUtils.createScaledDrawable(this.context,
                        com.dranetro.common.DrawableIds.image_item_background, 0, 1, 0, true);

                com.dranetro.common.ui.graphics.ViewUtils.setBackgroundSafe(holder.image, drawable);

            } else {
                final android.graphics.drawable.Drawable drawable = com.dranetro.common.ui.graphics.ViewUtils
                        .createScaledDrawable(this.context,
                                com.dranetro.common.DrawableIds.image_item_background, 0, 1, 0, false);

                com.dranetro.common.ui.graphics.ViewUtils.setBackgroundSafe(holder.image, drawable);
            }
        }

        return layout;
    }

    /**
     * View Holder, image holder
     *
     */
    private class ImageHolder {

        android.widget.ImageView image;

        /**
         * Default Constructor
         */
        ImageHolder() {
            super();
        }
    }
}
