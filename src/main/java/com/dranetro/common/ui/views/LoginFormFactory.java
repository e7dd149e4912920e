package com.dranetro.common.ui.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.dates.DateUtils;
import com.dranetro.common.ColorRes;
import com.dranetro.common.DrawableIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.ui.graphics.TextViewBuilder;
import com.dranetro.common.ui.graphics.ViewUtils;

/**
 * Input form view factory for creating views needed to render form components.
 */
public class LoginFormFactory {
    /**
     * Used by every factory method to construct views and to resolve strings, colors and
     * drawables.
     */
    private Context context;
    /**
     * Each flag is false unless the matching constructor argument is a non-null true. Once set,
     * they do not change.
     */
    private boolean emphasized, outlined, enabled;


    /**
     * The flags are positional: index 0 is emphasized, 1 is outlined and 2 is enabled. A null
     * array, a short array or a null element leaves the flag false. For example, new
     * LoginFormFactory(ctx, true) sets emphasized only, so every text button built later is
     * disabled.
     */
    public LoginFormFactory(final Context context, Boolean... arguments) {
        this.context = context;
        emphasized = arguments != null && arguments.length > 0 && arguments[0] != null && arguments[0];
        outlined = arguments != null && arguments.length > 1 && arguments[1] != null && arguments[1];
        enabled = arguments != null && arguments.length >= 3 && arguments[2] != null && arguments[2];
    }

    /**
     * Shared by all text buttons. The two colors swap roles by baseHomeStyle. With true, the
     * background color fills both slots of the first array and the accent color goes into the
     * second array. With false, the accent color fills and the background color goes into the
     * second array. All eight radius values are 8.
     */
    private GradientDrawable createBackground(boolean baseHomeStyle) {
        int bgColor = baseHomeStyle ? ViewUtils.getColorSafe(context, ColorRes.background) : ViewUtils.getAccentColor(context), cs =
                baseHomeStyle ? ViewUtils.getAccentColor(context) : ViewUtils.getColorSafe(context, ColorRes.background);
        GradientDrawable drawable = ViewUtils.createGradientDrawableWithRadii(0, 0,
                new int[]{bgColor, bgColor}, new int[]{1, cs, 0, 0}, new
                        float[]{8, 8, 8, 8, 8, 8, 8, 8}, true);
        // Alpha 200 of 255 is applied only on KitKat and later and only when a drawable came back.
        // Older devices keep full opacity, and a null drawable is passed on to setBackgroundSafe
        // unchanged.
        if (drawable != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            drawable.setAlpha(200);
        }
        return drawable;
    }

    /**
     * The values varargs are positional, and each one is applied only when the array is long
     * enough. Example: the secondary button passes four values, so its visibility stays at the
     * default. The primary button passes five, the last being View.GONE. Text color is the accent
     * color when baseHomeStyle is true, otherwise the button_text color.
     */
    private TextView createTextButton(RelativeLayout.LayoutParams layoutParams, View.OnClickListener listener, boolean
            baseHomeStyle, int... values) {
        TextView txtButton = new TextView(context);
        if (values != null && values.length >= 1) { // values[0] content description
            txtButton.setContentDescription(AppUtils.getString2(context, values[0]));
        }
        // Uses the constructor's third flag, so buttons are disabled unless that flag was true.
        txtButton.setEnabled(enabled);
        txtButton.setGravity(Gravity.CENTER_HORIZONTAL);
        // This id is the anchor that sibling buttons name in their BELOW and ALIGN rules, so
        // changing the value passed breaks that chain.
        if (values != null && values.length >= 2) { // values[1] id of view
            txtButton.setId(values[1]);
        }
        txtButton.setLayoutParams(layoutParams);
        if (values != null && values.length >= 3) { // values[2] padding value (applied to top & bottom)
            txtButton.setPadding(0, values[2], 0, values[2]);
        }
        if (values != null && values.length >= 4) { // values[3] resource id of text label
            txtButton.setText(AppUtils.getString2(context, values[3]));
        }
        txtButton.setTextColor((baseHomeStyle ? ViewUtils.getAccentColor(context) : ViewUtils
                .getColorSafe(context, ColorRes.button_text)));
        txtButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtButton.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // Setting a listener makes the view clickable. While the view is disabled, taps still do
        // not reach the listener.
        txtButton.setOnClickListener(listener);
        if (values != null && values.length >= 5) { //values[4] Visibility flag
            txtButton.setVisibility(values[4]);
        }
        ViewUtils.setBackgroundSafe(txtButton, createBackground(baseHomeStyle));
        return txtButton;
    }


    /**
     * The logo is centered horizontally with a top margin of 5, scaled by the density from
     * AppSettings. The header's id is the anchor that the username container is placed below.
     */
    public RelativeLayout createLogoHeader() {
        // Set view layout parameters
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.topMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        ImageView logoView = new ImageView(context);
        logoView.setContentDescription(AppUtils.getString2(context, StringIds.logo_description));
        logoView.setId(ViewIds.LOGIN_LOGO);
        logoView.setLayoutParams(layoutParams);
        // The logo is set as the view's background, not its image content, so the ImageView sizes
        // itself from that drawable under WRAP_CONTENT.
        ViewUtils.setBackgroundSafe(logoView, ViewUtils.createTintedDrawable(context, DrawableIds.logo, 0, false));
        RelativeLayout header = new RelativeLayout(context);
        header.setId(ViewIds.header);
        header.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.background));
        header.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        header.addView(logoView);
        return header;
    }

    /**
     * The label is pinned to the bottom center of its parent and uses the background color, so it
     * reads against whatever sits behind it.
     */
    public TextView createCopyrightLabel() {
        int currentYear = DateUtils.currentCalendar().get(java.util.Calendar.YEAR);
        // Clamps the year to a floor value. A device clock set before that year still shows the
        // floor year.
        if (currentYear < 2016) {
            currentYear = 2016;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The year placeholder is replaced before Html.fromHtml parses the markup, and toString
        // then keeps only the plain text, dropping any styling. The emphasized flag from the
        // constructor is passed to the builder.
        return new TextViewBuilder(context).setId(ViewIds.copyright).setLayoutParams(layoutParams)
                .setText(Html.fromHtml(AppUtils.getString2(context,
                StringIds.copyright).replace("[current_year]", String.valueOf(currentYear))).toString())
                .setTextColor(ViewUtils.getColorSafe(context, ColorRes.background)).setTextSize(12.0F)
                .setEmphasized(emphasized).build();
    }


    /**
     * Width is two thirds of the shorter screen side, using integer division, and the container is
     * centered in its parent. For 1080x1920 the width is 1080*2/3 = 720. For 1920x1080 it is also
     * 720, so the width stays the same on rotation.
     */
    public RelativeLayout createCenteredContainer(DisplayMetrics dm) {
        RelativeLayout container = new RelativeLayout(context) {
            @Override
            public boolean performClick() {
                return super.performClick();
            }
        };
        container.setId(ViewIds.LOGIN_CONTAINER);
        RelativeLayout.LayoutParams layoutParams;
        if (dm != null && dm.heightPixels > 0 && dm.widthPixels > 0) {
            if (dm.widthPixels < dm.heightPixels) {
                layoutParams = new RelativeLayout.LayoutParams((dm.widthPixels * 2 / 3),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new RelativeLayout.LayoutParams(dm.heightPixels * 2 / 3,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            container.setLayoutParams(layoutParams);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            container.setLayoutParams(layoutParams);
        }
        return container;
    }


    /**
     * The dm argument is not read. Width comes from the ALIGN_LEFT and ALIGN_RIGHT rules, which
     * pin both edges to the dialog container and override MATCH_PARENT. The section then sits
     * directly below that container.
     */
    public RelativeLayout createFullWidthSection(DisplayMetrics dm) {
        RelativeLayout fillWidthSection = new RelativeLayout(context) {
            @Override
            public boolean performClick() {
                return super.performClick();
            }
        };
        fillWidthSection.setId(ViewIds.full_width_section);
        // Padding is 2 on the left and right and 5 on the top and bottom, each scaled by the
        // AppSettings density.
        fillWidthSection.setPadding(ViewUtils.scaleDimension(2, AppSettings.getInstance().getDensity()), ViewUtils.scaleDimension(5,
                AppSettings.getInstance().getDensity()), ViewUtils.scaleDimension(2, AppSettings.getInstance().getDensity()),
                ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity()));
        // performClick runs on every touch event (down, move and up alike), not only on a
        // completed tap. Its return value decides whether the event is consumed.
        fillWidthSection.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return view.performClick();
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.dialog_container);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.dialog_container);
        layoutParams.addRule(RelativeLayout.BELOW, ViewIds.dialog_container);
        fillWidthSection.setLayoutParams(layoutParams);
        return fillWidthSection;
    }

    /**
     * Uses the same two-thirds-of-shorter-side width and 300-pixel fallback as
     * createCenteredContainer. It adds no position rule, so the caller's parent decides where it
     * sits. Its id is the anchor named by createFullWidthSection.
     */
    public RelativeLayout createDialogContainer(DisplayMetrics dm) {
        RelativeLayout dialogContainer = new RelativeLayout(context) {
            @Override
            public boolean performClick() {
                return super.performClick();
            }
        };
        dialogContainer.setId(ViewIds.dialog_container);
        dialogContainer.setPadding(ViewUtils.scaleDimension(2, AppSettings.getInstance().getDensity()), ViewUtils.scaleDimension(5,
                AppSettings.getInstance().getDensity()), ViewUtils.scaleDimension(2, AppSettings.getInstance().getDensity()),
                ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity()));
        dialogContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return view.performClick();
            }
        });
        RelativeLayout.LayoutParams layoutParams;
        if (dm != null && dm.heightPixels > 0 && dm.widthPixels > 0) {
            if (dm.widthPixels < dm.heightPixels) {
                layoutParams = new RelativeLayout.LayoutParams((dm.widthPixels * 2 / 3),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                dialogContainer.setLayoutParams(layoutParams);
            } else {
                layoutParams = new RelativeLayout.LayoutParams(dm.heightPixels * 2 / 3,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                dialogContainer.setLayoutParams(layoutParams);
            }
        } else {
            layoutParams = new RelativeLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogContainer.setLayoutParams(layoutParams);
        }
        // This matches createBackground(true): background color fill, accent color in the second
        // array and radius 8. No alpha is applied here, so the container stays fully opaque.
        int bgColor = ViewUtils.getColorSafe(context, ColorRes.background);
        int cs = ViewUtils.getAccentColor(context);
        ViewUtils.setBackgroundSafe(dialogContainer, ViewUtils.createGradientDrawableWithRadii(0, 0,
                new int[]{bgColor, bgColor}, new int[]{1, cs, 0, 0}, new
                        float[]{8, 8, 8, 8, 8, 8, 8, 8}, true));
        return dialogContainer;
    }

    /**
     * Placed below the tertiary button (BTN_LOGIN_SUBMIT) and matched to its edges. Vertical
     * padding is 10 and the top margin 14. The button starts GONE. RelativeLayout resolves a rule
     * anchored on a GONE view through that view's own rule of the same kind. So while this button
     * is hidden, the secondary button sits directly below the tertiary one.
     */
    public TextView createPrimaryButton(View.OnClickListener listener) {
        int baseMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, ViewIds.BTN_LOGIN_SUBMIT);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.BTN_LOGIN_SUBMIT);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.BTN_LOGIN_SUBMIT);
        layoutParams.topMargin = ViewUtils.scaleDimension(14, AppSettings.getInstance().getDensity());
        // Unlike the other buttons, this one has a separate description string and a fifth value
        // for the initial visibility.
        return createTextButton(layoutParams, listener, false, StringIds.primary_button_description, ViewIds.TV_REGISTRATION, baseMargin,
                StringIds.primary_button_label, View.GONE);
    }

    /**
     * Placed below the primary button's id and matched to its edges. Only four values are passed,
     * so it starts visible. Its content description reuses the label string.
     */
    public TextView createSecondaryButton(View.OnClickListener listener) {
        int baseMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, ViewIds.TV_REGISTRATION);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.TV_REGISTRATION);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.TV_REGISTRATION);
        layoutParams.topMargin = ViewUtils.scaleDimension(14, AppSettings.getInstance().getDensity());
        return createTextButton(layoutParams, listener, false, StringIds.secondary_button_label, ViewIds.BTN_SKIP, baseMargin,
                StringIds.secondary_button_label);
    }

    /**
     * Placed below the password container and matched to its edges. Its id, BTN_LOGIN_SUBMIT, is
     * the anchor for the primary button, so this button heads the button chain.
     */
    public TextView createTertiaryButton(View.OnClickListener listener) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ViewUtils.scaleDimension(14, AppSettings.getInstance().getDensity());
        layoutParams.addRule(RelativeLayout.BELOW, ViewIds.password_container);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.password_container);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.password_container);
        int baseMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        return createTextButton(layoutParams, listener, false, StringIds.tertiary_button_label, ViewIds.BTN_LOGIN_SUBMIT, baseMargin,
                StringIds.tertiary_button_label);
    }


    /**
     * Builds the username container, which holds an EditText and a clear icon and is placed below
     * the header. The caller's click listener goes on the icon, while the focus listener and text
     * watcher go on the field.
     */
    public RelativeLayout createTextFieldWithClear(View.OnClickListener listener, View.OnFocusChangeListener focusListener, TextWatcher watcher) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.text_field_container);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.text_field_container);
        EditText etText = new EditText(context);
        etText.setId(ViewIds.ET_USERNAME);
        etText.setLayoutParams(layoutParams);
        etText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The visible-password variation with the no-suggestions flag keeps typed text readable
        // while asking the keyboard not to offer suggestions.
        etText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        etText.setHint(AppUtils.getString2(context, StringIds.text_field_hint));
        ViewUtils.setBackgroundFromRes(context, etText, DrawableIds.edit_text_background);
        etText.addTextChangedListener(watcher);
        etText.setOnFocusChangeListener(focusListener);
        // onCreateActionMode returns false, which cancels the selection action mode, so no copy,
        // cut or paste bar appears. Together with the two settings below, the field offers no text
        // selection menu.
        etText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {

            }
        });
        etText.setLongClickable(false);
        etText.setTextIsSelectable(false);
        // The icon's right edge is aligned to the field's right edge, and the 10 right margin
        // moves it inward. It is centered vertically in the container. It is added after the
        // EditText, so it draws over the field's right end.
        RelativeLayout.LayoutParams drawableParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        drawableParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.ET_USERNAME);
        drawableParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        drawableParams.rightMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        ImageView imgDrawable = new ImageView(context);
        imgDrawable.setContentDescription(AppUtils.getString2(context, StringIds.clear_description));
        imgDrawable.setId(ViewIds.IV_CLEAR_USERNAME);
        ViewUtils.setBackgroundFromRes(context, imgDrawable, DrawableIds.icon_clear);
        imgDrawable.setLayoutParams(drawableParams);
        imgDrawable.setOnClickListener(listener);
        // The container's id is named by the progress container's BELOW rule, so the progress
        // strip follows this field.
        RelativeLayout txtFieldContainer = new RelativeLayout(context);
        txtFieldContainer.setId(ViewIds.text_field_container);
        txtFieldContainer.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.background));
        RelativeLayout.LayoutParams aLayoutParamsContainer = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        aLayoutParamsContainer.addRule(RelativeLayout.BELOW, ViewIds.header);
        txtFieldContainer.setLayoutParams(aLayoutParamsContainer);
        txtFieldContainer.addView(etText);
        txtFieldContainer.addView(imgDrawable);
        return txtFieldContainer;
    }

    public TextView createLinkButton(View.OnClickListener listener) {
        int margin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        RelativeLayout.LayoutParams aLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        aLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.BTN_SKIP);
        aLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.BTN_SKIP);
        aLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.BTN_SKIP);
        aLayoutParams.topMargin = ViewUtils.scaleDimension(14, AppSettings.getInstance().getDensity());
        return createTextButton(aLayoutParams, listener, true, StringIds.link_button_label, ViewIds.TV_MORE_OPTIONS, margin,
                StringIds.link_button_label);
    }

    /**
     * Builds the progress strip. The container sits below the username container and holds a
     * 2-pixel horizontal bar and a translucent panel below it. The password container is placed
     * below this container's id.
     */
    public RelativeLayout createProgressBarLayout() {
        Drawable aHorizontalDrawable = ViewUtils.getDrawableForDensity2(context, DrawableIds.progress_horizontal, 0);
        if (aHorizontalDrawable != null) {
            // DARKEN keeps, for each pixel, the darker of the drawable and the progress_tint
            // color. This runs only when a drawable was found.
            aHorizontalDrawable.setColorFilter(ViewUtils.getColorSafe(context, ColorRes.progress_tint), PorterDuff.Mode.DARKEN);
        }

        RelativeLayout.LayoutParams aLayoutParamsProgress = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                2);
        aLayoutParamsProgress.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        aLayoutParamsProgress.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.progress_container);
        aLayoutParamsProgress.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.progress_container);

        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setContentDescription(AppUtils.getString2(context, StringIds.progress_description));
        progressBar.setId(ViewIds.PROGRESS_BAR);
        // The bar is determinate with a range of 0 to 100 and starts at 0. It is hidden with GONE
        // until the caller shows it and sets progress.
        progressBar.setIndeterminate(false);
        progressBar.setLayoutParams(aLayoutParamsProgress);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setProgressDrawable(aHorizontalDrawable);
        progressBar.setVisibility(View.GONE);


        RelativeLayout.LayoutParams aLayoutParamsPanel = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // While the bar is GONE and has no vertical rule of its own, this BELOW rule resolves to
        // the top of the container.
        aLayoutParamsPanel.addRule(RelativeLayout.BELOW, ViewIds.PROGRESS_BAR);
        aLayoutParamsPanel.leftMargin = ViewUtils.scaleDimension(2, AppSettings.getInstance().getDensity());
        aLayoutParamsPanel.rightMargin = ViewUtils.scaleDimension(2, AppSettings.getInstance().getDensity());

        LinearLayout panel = new LinearLayout(context);
        // ARGB value: alpha 0x44 (68 of 255) over black, giving a light dark veil.
        panel.setBackgroundColor(0x44000000);
        panel.setLayoutParams(aLayoutParamsPanel);
        panel.setId(ViewIds.progress_panel);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setPadding(0, ViewUtils.scaleDimension(1, AppSettings.getInstance().getDensity()), 0, 0);


        RelativeLayout.LayoutParams aLayoutParamsContainer = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        aLayoutParamsContainer.addRule(RelativeLayout.BELOW, ViewIds.text_field_container);

        RelativeLayout container = new RelativeLayout(context);
        container.setId(ViewIds.progress_container);
        container.setLayoutParams(aLayoutParamsContainer);
        container.addView(progressBar);
        container.addView(panel);
        return container;
    }

    /**
     * Builds a square button of 30 scaled units, pinned to the parent's bottom with left and
     * bottom margins of 15. It starts INVISIBLE, so it keeps its space in the layout but is not
     * drawn until shown.
     */
    public ImageView createFloatingImageButton(View.OnClickListener listener) {
        int baseSize = ViewUtils.scaleDimension(30, AppSettings.getInstance().getDensity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(baseSize, baseSize);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.leftMargin = ViewUtils.scaleDimension(15, AppSettings.getInstance().getDensity());
        layoutParams.bottomMargin = ViewUtils.scaleDimension(15, AppSettings.getInstance().getDensity());
        ImageView aImageView = new ImageView(context);
        aImageView.setId(ViewIds.BTN_SCAN_CARD);
        aImageView.setLayoutParams(layoutParams);
        aImageView.setOnClickListener(listener);
        aImageView.setPadding(ViewUtils.scaleDimension(3, AppSettings.getInstance().getDensity()), 0, 0, ViewUtils.scaleDimension(3,
                AppSettings.getInstance().getDensity()));
        aImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        aImageView.setVisibility(View.INVISIBLE);
        ViewUtils.setBackgroundSafe(aImageView, ViewUtils.getDrawableForDensity2(context, DrawableIds.floating_button, 0));
        return aImageView;
    }

    /**
     * Builds the password container, placed below the progress container. It holds the EditText, a
     * clear icon and a show-password icon. The one click listener is set on both icons, so it must
     * tell them apart by id (IV_PASSWORD_TOGGLE or IV_CLEAR_PASSWORD).
     */
    public RelativeLayout createPasswordFieldWithToggle(final View.OnClickListener listener, final View
            .OnFocusChangeListener focusListener, final TextWatcher watcher) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.password_container);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.password_container);
        EditText etText = new EditText(context);
        etText.setId(ViewIds.ET_PASSWORD);
        etText.setLayoutParams(layoutParams);
        etText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Masks the typed characters. The toggle listener can swap this transformation to reveal
        // the text.
        etText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etText.setHint(AppUtils.getString2(context, StringIds.password_hint));
        // The content description is a single no-break space, so it is non-empty but has no
        // visible words.
        etText.setContentDescription("\u00A0");
        ViewUtils.setBackgroundFromRes(context, etText, DrawableIds.edit_text_background);
        etText.addTextChangedListener(watcher);
        etText.setOnFocusChangeListener(focusListener);
        // Same selection lockout as the username field: cancelling the action mode and disabling
        // long click and selection leave no copy or paste menu on the password.
        etText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {

            }
        });
        etText.setLongClickable(false);
        etText.setTextIsSelectable(false);
        // The show-password icon is pinned inside the field's right edge with a 10 margin and
        // centered vertically.
        RelativeLayout.LayoutParams showDrawableParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        showDrawableParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.ET_PASSWORD);
        showDrawableParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        showDrawableParams.rightMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        final ImageView btnEye = new ImageView(context);
        btnEye.setContentDescription(AppUtils.getString2(context, StringIds.show_password_description));
        btnEye.setId(ViewIds.IV_PASSWORD_TOGGLE);
        btnEye.setContentDescription(AppUtils.getString2(context, StringIds.show_password_description));
        btnEye.setLayoutParams(showDrawableParams);
        ViewUtils.setBackgroundSafe(btnEye, ViewUtils.getDrawableForDensity2(context, DrawableIds.icon_show_password, 0));
        btnEye.setOnClickListener(listener);


        // The clear icon is placed LEFT_OF the show-password icon with a 5 gap, so it depends on
        // that icon's id. It starts GONE.
        RelativeLayout.LayoutParams showXDrawableParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        showXDrawableParams.addRule(RelativeLayout.LEFT_OF, ViewIds.IV_PASSWORD_TOGGLE);
        showXDrawableParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        showXDrawableParams.rightMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        final ImageView imgCrossEye = new ImageView(context);
        imgCrossEye.setContentDescription(AppUtils.getString2(context, StringIds.cross_eye_description));
        imgCrossEye.setId(ViewIds.IV_CLEAR_PASSWORD);
        imgCrossEye.setContentDescription(AppUtils.getString2(context, StringIds.cross_eye_description));
        imgCrossEye.setLayoutParams(showXDrawableParams);
        ViewUtils.setBackgroundFromRes(context, imgCrossEye, DrawableIds.icon_clear);
        imgCrossEye.setOnClickListener(listener);
        imgCrossEye.setVisibility(View.GONE);


        RelativeLayout txtFieldContainer = new RelativeLayout(context);
        txtFieldContainer.setId(ViewIds.password_container);
        txtFieldContainer.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.background));
        RelativeLayout.LayoutParams aLayoutParamsContainer = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        aLayoutParamsContainer.addRule(RelativeLayout.BELOW, ViewIds.progress_container);
        txtFieldContainer.setLayoutParams(aLayoutParamsContainer);
        // Children are added in the order field, clear icon, toggle. The icons are added after the
        // field, so they draw on top of it.
        txtFieldContainer.addView(etText);
        txtFieldContainer.addView(imgCrossEye);
        txtFieldContainer.addView(btnEye);
        return txtFieldContainer;
    }

    /**
     * Full-size image that fills its parent. The drawable is set as the view's background.
     */
    public ImageView createBackgroundImage() {
        ImageView bc = new ImageView(context);
        bc.setId(ViewIds.background_image);
        // With clickable and long-clickable off, the listener's performClick call finds no click
        // listener here and returns false. The touch is then not consumed and falls through to
        // other handling.
        bc.setClickable(false);
        bc.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        bc.setLongClickable(false);
        bc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return view.performClick();
            }
        });
        bc.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewUtils.setBackgroundFromRes(context, bc, DrawableIds.background_image);
        return bc;
    }
}
