package com.dranetro.common.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ui.graphics.ImageViewBuilder;
import com.dranetro.common.ui.graphics.TextViewBuilder;
import com.dranetro.common.ui.graphics.ViewUtils;

/**
 * Factory methods for the icon and text buttons used in the bar layouts.
 */
public class WidgetFactory {

    /**
     * @param context            the context.
     * @param color              icon color.
     * @param id                 view id.
     * @param clickListener      optional click listener.
     * @param tag                view tag.
     * @param contentDescription text appended to the navigation label for accessibility.
     * @return ImageView with default layout parameters.
     */
    public static ImageView createIconButton(Context context, final int color, final int id, final View
            .OnClickListener clickListener, Object tag, String contentDescription) {
        int margin2 = ViewUtils.scaleDimension(5, com.dranetro.common.debug.AppSettings.getInstance()
                .getDensity());
        RelativeLayout.LayoutParams leftLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        leftLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        leftLayoutParams.leftMargin = margin2;
        String first = com.dranetro.common.debug.AppUtils.getString2(context,
                com.dranetro.common.StringIds.navigationLabel);
        ImageView btn = createImageButton(context, id, com.dranetro.common.DrawableIds.navigationIcon, color, first,
                leftLayoutParams, tag);
        // A null description is written as "", so the content description becomes the label
        // followed by a space.
        btn.setContentDescription(first + " " + (contentDescription == null ? "" : contentDescription));
        if (clickListener != null)
            btn.setOnClickListener(clickListener);
        com.dranetro.common.ui.graphics.ViewUtils.setPaddingScaled(btn, 5, com.dranetro.common.debug
                .AppSettings.getInstance().getDensity());
        return btn;
    }

    /**
     * @param context            the context.
     * @param color              text color.
     * @param colorBg            background color.
     * @param id                 view id.
     * @param contentDescription shown text and content description.
     * @param clickListener      click listener.
     * @param tag                view tag.
     * @param layoutParams       layout parameters.
     * @return TextView button.
     */
    public static TextView createTextButton(final Context context, final int color, final int colorBg, final int id,
                                            String contentDescription, final View.OnClickListener clickListener,
                                            final Object tag, RelativeLayout.LayoutParams layoutParams) {
        // colorBg 0 gives a transparent background. The shown text doubles as the content
        // description, so a screen reader reads what is displayed.
        return buildTextView(context, id, color, colorBg, contentDescription, clickListener, tag, layoutParams);
    }

    /**
     * @param context            the context.
     * @param id                 view id.
     * @param icon               drawable resource of the icon.
     * @param color              icon color.
     * @param contentDescription content description.
     * @param layoutParams       layout parameters.
     * @param viewTag            view tag.
     * @return ImageView with the scaled icon as background.
     */
    public static ImageView createImageButton(final Context context, final int id, final int icon, final int color,
                                String contentDescription, RelativeLayout.LayoutParams layoutParams, Object viewTag) {
        ImageView imageButton = new ImageViewBuilder(context)
                .setContentDescription(contentDescription)
                .setId(id)
                .setLayoutParams(layoutParams)
                .setScaleType(ImageView.ScaleType.CENTER)
                .setTag(viewTag).getImageView();
        ViewUtils.setBackgroundSafe(imageButton, ViewUtils.createScaledDrawable(context, icon, color,
                1, 0, true));
        return imageButton;
    }

    private static TextView buildTextView(Context context, final int id, final int textColor, final int
            backgroundColor, String contentDescription, final View.OnClickListener clickListener, final Object tag,
                                          RelativeLayout.LayoutParams
            layoutParams) {
        // The text is ellipsized at the end and shown at size 20, so long labels are cut off
        // rather than wrapped.
        TextView textView = new TextViewBuilder(context).setBackgroundColor(backgroundColor)
                .setContentDescription(contentDescription).setEllipsize(TextUtils.TruncateAt.END).
                        setGravity(Gravity.CENTER).setId(id).setLayoutParams(layoutParams).
                        setOnClickListener(clickListener).setTag(tag)
                .setText(contentDescription).
                        setTextColor(textColor).setTextSize(20.0F).build();
        return textView;
    }
}
