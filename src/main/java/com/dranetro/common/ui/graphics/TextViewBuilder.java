/*
 * Collects TextView settings in fields and creates a new TextView from them only in build(), so
 * one builder can produce several views with the same settings. The constructor fills defaults:
 * clickable, enabled, end ellipsizing, 12 sp text, a text color read from the context, and -1, 0
 * or null for values meant to stay unset. build() applies the always-set values directly and skips
 * each optional one that still holds its unset marker. Setters return the builder for chaining,
 * and several of them ignore zero, negative or too-short input.
 */
package com.dranetro.common.ui.graphics;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranetro.common.ColorRes;

public class TextViewBuilder {

    private Context context;

    private int backgroundColor;

    private String contentDescription;

    private boolean clickable;

    private boolean enabled;

    private InputFilter[] filters;

    /**
     * Paint flags are ORed into the view's own flags, so the default 0 leaves them unchanged.
     */
    private int flags;

    private int gravity;

    private String hint;

    private int id;

    private int inputType;

    private ViewGroup.LayoutParams layoutParams;

    private int lines;

    private int maxEms;

    private int minEms;

    private TextUtils.TruncateAt ellipsize;

    private int minLines;

    private View.OnClickListener onClickListener;

    /**
     * Left, top, right, bottom in pixels, the argument order of View.setPadding; entries past the
     * fourth are never read.
     */
    private int[] padding;

    private Object tag;

    private String text;

    private int textColor;

    private float textSize;

    private Typeface typeface;

    private int visibility;


    public TextViewBuilder(Context context) {

        this.context = context;

        this.backgroundColor = 0;

        this.contentDescription = "";

        this.clickable = true;

        this.ellipsize = TextUtils.TruncateAt.END;

        this.maxEms = 0;

        this.enabled = true;

        this.filters = null;

        // -1, like the other -1 defaults, marks a value as unset. build() also skips a gravity
        // of 0.
        this.gravity = -1;

        this.hint = null;

        this.id = -1;

        this.inputType = -1;

        this.layoutParams = null;

        this.lines = -1;

        this.onClickListener = null;

        this.padding = null;

        this.tag = null;

        this.text = null;

        // The default color is read through ViewUtils.getColorSafe at construction, so the context
        // must already be usable here, not only in build().
        this.textColor = ViewUtils.getColorSafe(context, ColorRes.textColor);

        this.textSize = 12f;

        this.typeface = null;

        this.visibility = -1;

        this.minLines = 0;
    }

    public TextView build() {

        TextView textView = new TextView(this.context);

        textView.setBackgroundColor(this.backgroundColor);

        textView.setClickable(this.clickable);

        textView.setContentDescription(this.contentDescription);

        textView.setEnabled(this.enabled);

        textView.setEllipsize(ellipsize);

        // setEms fixes both the minimum and maximum width to maxEms ems; minEms is applied next
        // and so overrides the minimum, e.g. maxEms 10 and minEms 4 give a 4 to 10 em range.
        if (maxEms > 0)
            textView.setEms(maxEms);

        if (minEms > 0)
            textView.setMinEms(minEms);

        textView.setEnabled(this.enabled);

        if (this.filters != null && this.filters.length > 0) {

            textView.setFilters(this.filters);
        }

        if (this.gravity != 0 && this.gravity != -1) {

            textView.setGravity(this.gravity);
        }

        if (this.hint != null) {

            textView.setHint(this.hint);
        }

        if (this.id != -1) {

            textView.setId(this.id);
        }

        if (this.inputType != -1) {

            textView.setInputType(this.inputType);
        }

        if (this.layoutParams != null) {

            textView.setLayoutParams(this.layoutParams);
        }

        if (this.lines != -1) {

            textView.setLines(this.lines);
        }

        // The default 0 and any negative value from setMinLines are not applied.
        if (minLines > 0)
            textView.setMinLines(minLines);

        textView.setOnClickListener(this.onClickListener);

        if (this.padding != null && this.padding.length >= 4) {

            textView.setPadding(this.padding[0], this.padding[1], this.padding[2], this.padding[3]);
        }

        textView.setTag(this.tag);

        // A null text becomes an empty string here, matching setText, so the view never receives
        // null.
        textView.setText(this.text == null ? "" : this.text);

        textView.setTextColor(this.textColor);

        textView.setPaintFlags(textView.getPaintFlags() | this.flags);

        // textSize is always taken as scaled pixels, so the default 12f gives 12 sp, which follows
        // the user's font size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);

        if (this.typeface != null) {

            textView.setTypeface(this.typeface);
        }

        if (this.visibility != -1) {

            textView.setVisibility(this.visibility);
        }

        return textView;
    }

    public TextViewBuilder setBackgroundColor(int backgroundColor) {

        this.backgroundColor = backgroundColor;

        return this;
    }

    /**
     * null becomes an empty description, the same value as the constructor default.
     */
    public TextViewBuilder setContentDescription(String contentDescription) {

        this.contentDescription = contentDescription == null ? "" : contentDescription;

        return this;
    }

    public TextViewBuilder setEllipsize(TextUtils.TruncateAt ellipsize) {

        this.ellipsize = ellipsize;

        return this;
    }

    /**
     * Values of 0 or less are ignored, so once a positive value is set it can't be cleared back to
     * the unset 0.
     */
    public TextViewBuilder setMaxEms(int maxEms) {

        if(maxEms > 0)
            this.maxEms = maxEms;

        return this;
    }

    public TextViewBuilder setMinEms(int minEms) {

        if (minEms > 0)
            this.minEms = minEms;

        return this;
    }

    /**
     * The login form passes its hide-copyright flag here: true builds the view GONE, false keeps
     * the default visibility.
     */
    public TextViewBuilder setEmphasized(boolean hidden) {

        if (hidden)
            this.visibility = View.GONE;

        return this;
    }

    /**
     * Takes paint flags (e.g. Paint.UNDERLINE_TEXT_FLAG), added to the view's default paint flags.
     */
    public TextViewBuilder setFlags(int flags) {

        this.flags = flags;

        return this;
    }

    public TextViewBuilder setGravity(int gravity) {

        this.gravity = gravity;

        return this;
    }

    /**
     * 0 is ignored and keeps -1, which build() treats as no id.
     */
    public TextViewBuilder setId(int id) {

        if (id != 0)
            this.id = id;

        return this;
    }

    public TextViewBuilder setLayoutParams(ViewGroup.LayoutParams layoutParams) {

        this.layoutParams = layoutParams;

        return this;
    }

    /**
     * Stores any value; build() applies it only when positive.
     */
    public TextViewBuilder setMinLines(int lines) {

        this.minLines = lines;

        return this;
    }

    public TextViewBuilder setOnClickListener(View.OnClickListener onClickListener) {

        this.onClickListener = onClickListener;

        return this;
    }

    /**
     * The array is kept as given, not copied, so changing it before build() changes the padding
     * used.
     */
    public TextViewBuilder setPadding(int[] padding) {

        if (padding != null && padding.length >= 4)
            this.padding = padding;

        return this;
    }

    public TextViewBuilder setTag(Object tag) {

        this.tag = tag;

        return this;
    }

    public TextViewBuilder setText(String text) {

        this.text = text == null ? "" : text;

        return this;
    }

    public TextViewBuilder setTextColor(int textColor) {

        this.textColor = textColor;

        return this;
    }

    public TextViewBuilder setTextSize(float textSize) {

        this.textSize = textSize;

        return this;
    }

    public TextViewBuilder setTypeface(Typeface typeface) {

        this.typeface = typeface;

        return this;
    }
}
