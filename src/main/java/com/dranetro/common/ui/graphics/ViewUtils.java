/*
 * Static helpers that pick, load, tint and size drawables, build slide animations and gradient
 * shapes, scale padding, and parse or edit packed colors. The icon setters choose an id from
 * DrawableIds by matching header text or a type code. They then call createScaledDrawable, which
 * loads through loadDrawable, divides the bounds by an integer factor and tints through
 * applyTint/applyColorFilter, before setBackgroundSafe applies the result. Sizes that depend on
 * scale go through scaleDimension, usually with the factor from AppSettings. The edge slide
 * builders take the start offset from createEdgeSlideAnimation and fill duration, start time and
 * background from an optional int array.
 */
package com.dranetro.common.ui.graphics;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.DrawableIds;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;

import java.util.Locale;

public class ViewUtils {

    /**
     * Inside each shift kind, the description keyword is tested before the numeric code. The kinds
     * are tried in the order day, night, split, evening, rotating, flexible. So the description
     * "Night" with code "1" still gives the day icon, because the day code check runs before the
     * night description check. Matching is case-insensitive substring matching, so "Holiday
     * evening" contains "day" and shows day. A null header or icon returns without touching the
     * view.
     */
    public static void setShiftIcon(Context context, ImageView theIcon, VosJobDetailHeader header, int color, int scalingFactor, int blendMode, boolean useAlt){
        if(header == null || theIcon == null){
            return;
        }

        // The day icon is kept when neither the description nor the code matches any branch below,
        // including a null description and a null code.
        int resId = (useAlt)? DrawableIds.shiftDayAlt : DrawableIds.shiftDay; //day unless another shift matches

        //day
        if(header.getShiftDescription() != null && header.getShiftDescription().toLowerCase(Locale.US).contains("day")){
            if(useAlt) {
                resId = DrawableIds.shiftDayAlt;
            } else {
                resId = DrawableIds.shiftDay;
            }
        } else if(header.getJobShift() != null && "1".equals(header.getJobShift().trim())){ //day
            if(useAlt) {
                resId = DrawableIds.shiftDayAlt;
            } else {
                resId = DrawableIds.shiftDay;
            }
        } //night
        else if((header.getShiftDescription() != null && (header.getShiftDescription().toLowerCase(Locale.US).contains("night") || header.getShiftDescription().toLowerCase(Locale.US).contains("graveyard")))){
            if(useAlt) {
                resId = DrawableIds.shiftNightAlt;
            } else {
                resId = DrawableIds.shiftNight;
            }
        } else if(header.getJobShift() != null && "3".equals(header.getJobShift().trim())){ //night
            if(useAlt) {
                resId = DrawableIds.shiftNightAlt;
            } else {
                resId = DrawableIds.shiftNight;
            }
        } //split
        else if(header.getShiftDescription() != null && header.getShiftDescription().toLowerCase(Locale.US).contains("split")){
            if(useAlt) {
                resId = DrawableIds.shiftSplitAlt;
            } else {
                resId = DrawableIds.shiftSplit;
            }
        } else if(header.getJobShift() != null && "5".equals(header.getJobShift().trim())){ //split
            if(useAlt) {
                resId = DrawableIds.shiftSplitAlt;
            } else {
                resId = DrawableIds.shiftSplit;
            }
        } //evening
        else if(header.getShiftDescription() != null && (header.getShiftDescription().toLowerCase(Locale.US).contains("evening") || header.getShiftDescription().toLowerCase(Locale.US).contains("swing"))){
            if(useAlt) {
                resId = DrawableIds.shiftEveningAlt;
            } else {
                resId = DrawableIds.shiftEvening;
            }
        } else if(header.getJobShift() != null && "2".equals(header.getJobShift().trim())){ //evening
            if(useAlt) {
                resId = DrawableIds.shiftEveningAlt;
            } else {
                resId = DrawableIds.shiftEvening;
            }
        } //rotating
        else if(header.getShiftDescription() != null && header.getShiftDescription().toLowerCase(Locale.US).contains("rotating")){
            if(useAlt) {
                resId = DrawableIds.shiftRotatingAlt;
            } else {
                resId = DrawableIds.shiftRotating;
            }
        } else if(header.getJobShift() != null && "4".equals(header.getJobShift().trim())){ //rotating
            if(useAlt) {
                resId = DrawableIds.shiftRotatingAlt;
            } else {
                resId = DrawableIds.shiftRotating;
            }
        } //flexible
        else if(header.getShiftDescription() != null && header.getShiftDescription().toLowerCase(Locale.US).contains("flexible")){
            if(useAlt) {
                resId = DrawableIds.shiftFlexibleAlt;
            } else {
                resId = DrawableIds.shiftFlexible;
            }
        } else if(header.getJobShift() != null && "8".equals(header.getJobShift().trim())){ //flexible
            if(useAlt) {
                resId = DrawableIds.shiftFlexibleAlt;
            } else {
                resId = DrawableIds.shiftFlexible;
            }
        }

        // scalingFactor is a divisor of the icon's intrinsic size, not a multiplier; see
        // createScaledDrawable.
        ViewUtils.setBackgroundSafe(theIcon, ViewUtils.createScaledDrawable(context, resId, color, scalingFactor, blendMode, true));
    }

    /**
     * All four sides get the same value, truncated by scaleDimension: base 15 with factor 1.5
     * gives 22.
     */
    public static void setPaddingScaled(View v, int basePadding, float scalingFactor){
        if(v == null){
            return;
        }

        int pdd = ViewUtils.scaleDimension(basePadding, scalingFactor);

        v.setPadding(pdd, pdd, pdd, pdd);
    }

    /**
     * Multiplies in place and returns the same array, so the caller's array is changed. With
     * density 2.0, a radius of 8f becomes 16f. The density comes from the system resources, not
     * from a particular context.
     */
    private static float[] scaleByDensity(float[] metrics){
        for(int i = 0; i < metrics.length; i++){
            metrics[i] *= Resources.getSystem().getDisplayMetrics().density ;
        }
        return metrics;
    }

    /**
     * Passes isMutable false, so the drawable is not mutated here. Callers that need an isolated
     * instance mutate it first, as createScaledDrawable does.
     */
    public static void applyTint(Drawable icon, int color, int blendMode){
        applyColorFilter(icon, color, blendMode, false);
    }

    /**
     * Codes 1–4 and 6–12 map to the modes below. Code 0, code 5 and any other value not listed
     * keep SRC_ATOP; for example, 5 tints with SRC_ATOP. When isMutable is true, the mutate
     * happens before the filter is set, so the filter lands on this instance's own state.
     */
    public static void applyColorFilter(Drawable icon, int color, int blendMode, boolean isMutable){
        if(icon == null || blendMode == -1){ //blenMode == -1 is a flag for no color filter or tint
            return;
        }

        if(isMutable){
            icon.mutate();
        }

        PorterDuff.Mode blendFormula = PorterDuff.Mode.SRC_ATOP;

        switch(blendMode){
            case 1:
                blendFormula = PorterDuff.Mode.SRC_IN;
                break;
            case 2:
                blendFormula = PorterDuff.Mode.SRC_OVER;
                break;
            case 3:
                blendFormula = PorterDuff.Mode.DST_ATOP;
                break;
            case 4:
                blendFormula = PorterDuff.Mode.DST_OVER;
                break;
            case 6:
                blendFormula = PorterDuff.Mode.XOR;
                break;
            case 7:
                blendFormula = PorterDuff.Mode.MULTIPLY;
                break;
            case 8:
                blendFormula = PorterDuff.Mode.ADD;
                break;
            case 9:
                blendFormula = PorterDuff.Mode.DARKEN;
                break;
            case 10:
                blendFormula = PorterDuff.Mode.OVERLAY;
                break;
            case 11:
                blendFormula = PorterDuff.Mode.SCREEN;
                break;
            case 12:
                blendFormula = PorterDuff.Mode.LIGHTEN;
                break;
        }

        icon.setColorFilter(color, blendFormula);
    }

    /**
     * The negated test also treats NaN as invalid, so 0, -2 and NaN all become 1. The product is
     * truncated: basis 10 with factor 1.25 gives 12.
     */
    public static int scaleDimension(int basis, float factor){
        if(!(factor > 0.0f)){
            factor = 1.0f; //reset to default (no change) if negative or 0 value is passed in
        }

        return (int)(basis * factor);
    }

    /**
     * Starts one full screen height below its place and slides up to rest. timingControls holds
     * [0] duration in ms (default 500), [1] start time (default 125) and [2] background color
     * (default ColorRes.slideBackground). A shorter array fills only the leading entries: {300}
     * gives 300 ms with defaults for the rest. Null metrics are fetched from DeviceUtils.
     */
    public static TranslateAnimation createBottomSlideAnimation(Context context, DisplayMetrics metrics, int timingControls[]){
        TranslateAnimation anim = createEdgeSlideAnimation(3, ( (metrics == null)? DeviceUtils.getDisplayMetrics(context): metrics));
        anim.setDuration( (timingControls == null || timingControls.length < 1)? 500: timingControls[0] );
        anim.setStartTime( (timingControls == null || timingControls.length < 2)? 125: timingControls [1] );
        anim.setBackgroundColor( (timingControls == null || timingControls.length < 3)? ViewUtils.getColorSafe(context, ColorRes.slideBackground): timingControls [2] );
        anim.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.linear_interpolator));

        return anim;
    }

    /**
     * Starts one full screen width to the left. Timing and metrics defaults are the same as in
     * createBottomSlideAnimation.
     */
    public static TranslateAnimation createSlideFromLeftAnimation(Context context, DisplayMetrics metrics, int timingControls[]){
        TranslateAnimation anim = createEdgeSlideAnimation(0, ( (metrics == null)? DeviceUtils.getDisplayMetrics(context): metrics));
        anim.setDuration( (timingControls == null || timingControls.length < 1)? 500: timingControls[0] );
        anim.setStartTime( (timingControls == null || timingControls.length < 2)? 125: timingControls [1] );
        anim.setBackgroundColor( (timingControls == null || timingControls.length < 3)? ViewUtils.getColorSafe(context, ColorRes.slideBackground): timingControls [2] );
        anim.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.linear_interpolator));

        return anim;
    }

    /**
     * Starts one full screen width to the right. Timing and metrics defaults are the same as in
     * createBottomSlideAnimation.
     */
    public static TranslateAnimation createSlideFromRightAnimation(Context context, DisplayMetrics metrics, int timingControls[]){
        TranslateAnimation anim = createEdgeSlideAnimation(2, ( (metrics == null)? DeviceUtils.getDisplayMetrics(context): metrics));
        anim.setDuration( (timingControls == null || timingControls.length < 1)? 500: timingControls[0] );
        anim.setStartTime( (timingControls == null || timingControls.length < 2)? 125: timingControls [1] );
        anim.setBackgroundColor( (timingControls == null || timingControls.length < 3)? ViewUtils.getColorSafe(context, ColorRes.slideBackground): timingControls [2] );
        anim.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.linear_interpolator));

        return anim;
    }

    /**
     * Uses edge 3, the bottom, and builds the same animation as createBottomSlideAnimation.
     */
    public static TranslateAnimation createSlideUpAnimation(Context context, DisplayMetrics metrics, int timingControls[]){
        TranslateAnimation anim = createEdgeSlideAnimation(3, ( (metrics == null)? DeviceUtils.getDisplayMetrics(context): metrics));
        anim.setDuration( (timingControls == null || timingControls.length < 1)? 500: timingControls [0] );
        anim.setStartTime( (timingControls == null || timingControls.length < 2)? 125: timingControls [1] );
        anim.setBackgroundColor( (timingControls == null || timingControls.length < 3)? ViewUtils.getColorSafe(context, ColorRes.slideBackground): timingControls [2] );
        anim.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.linear_interpolator));

        return anim;
    }

    /**
     * Offsets are whole-screen pixel sizes from metrics and always end at 0, so the view finishes
     * in its laid-out position. Any edge code other than 0–3 behaves like left. metrics must be
     * non-null here; the public builders supply it.
     */
    private static TranslateAnimation createEdgeSlideAnimation(int originEdge /* 0 = left, 1 = top, 2 = right, 3 = bottom */, DisplayMetrics metrics){
        TranslateAnimation anim = null;

        switch(originEdge){
            case 0: //from the left edge
                anim = new TranslateAnimation(   (-1 * metrics.widthPixels), 0, 0, 0);
                break;
            case 1: //from the top edge
                anim = new TranslateAnimation(0, 0, (-1 * metrics.heightPixels), 0);
                break;
            case 2: //from the right edge
                anim = new TranslateAnimation(metrics.widthPixels, 0, 0, 0);
                break;
            case 3: //from the bottom edge
                anim = new TranslateAnimation(0, 0, metrics.heightPixels, 0);
                break;
            default:
                anim = new TranslateAnimation((-1 * metrics.widthPixels), 0, 0, 0);
        }

        return anim;
    }

    /**
     * factor picks a size bucket icon through getSizeResourceId. The divisor 1 keeps the icon's
     * intrinsic size.
     */
    public static Drawable createDrawableForScale(Context context, float factor, int tint, int mode){
        int resId = getSizeResourceId(factor);

        return createScaledDrawable(context, resId, tint, 1, mode, true);
    }

    /**
     * Rounds to the nearest int, then buckets in steps of five: 0–1 gives sizeIcon0, 2–5 gives
     * sizeIcon5, 6–10 gives sizeIcon10, up to 96–100 giving sizeIcon100. For example, 12.4 rounds
     * to 12 and gives sizeIcon15. Negative values and values above 100 fall to sizeIcon0.
     */
    private static int getSizeResourceId(float factor){
        int resId = DrawableIds.sizeIcon0, heightInt = Math.round(factor);

        try {
            switch (heightInt) {
                case 0:
                case 1:
                    resId = DrawableIds.sizeIcon0;
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                    resId = DrawableIds.sizeIcon5;
                    break;
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    resId = DrawableIds.sizeIcon10;
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                    resId = DrawableIds.sizeIcon15;
                    break;
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                    resId = DrawableIds.sizeIcon20;
                    break;
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                    resId = DrawableIds.sizeIcon25;
                    break;
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                    resId = DrawableIds.sizeIcon30;
                    break;
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                    resId = DrawableIds.sizeIcon35;
                    break;
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                    resId = DrawableIds.sizeIcon40;
                    break;
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                    resId = DrawableIds.sizeIcon45;
                    break;
                case 46:
                case 47:
                case 48:
                case 49:
                case 50:
                    resId = DrawableIds.sizeIcon50;
                    break;
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                    resId = DrawableIds.sizeIcon55;
                    break;
                case 56:
                case 57:
                case 58:
                case 59:
                case 60:
                    resId = DrawableIds.sizeIcon60;
                    break;
                case 61:
                case 62:
                case 63:
                case 64:
                case 65:
                    resId = DrawableIds.sizeIcon65;
                    break;
                case 66:
                case 67:
                case 68:
                case 69:
                case 70:
                    resId = DrawableIds.sizeIcon70;
                    break;
                case 71:
                case 72:
                case 73:
                case 74:
                case 75:
                    resId = DrawableIds.sizeIcon75;
                    break;
                case 76:
                case 77:
                case 78:
                case 79:
                case 80:
                    resId = DrawableIds.sizeIcon80;
                    break;
                case 81:
                case 82:
                case 83:
                case 84:
                case 85:
                    resId = DrawableIds.sizeIcon85;
                    break;
                case 86:
                case 87:
                case 88:
                case 89:
                case 90:
                    resId = DrawableIds.sizeIcon90;
                    break;
                case 91:
                case 92:
                case 93:
                case 94:
                case 95:
                    resId = DrawableIds.sizeIcon95;
                    break;
                case 96:
                case 97:
                case 98:
                case 99:
                case 100:
                    resId = DrawableIds.sizeIcon100;
                    break;
                default:
                    resId = DrawableIds.sizeIcon0;
                    break;
            }
        } catch (Resources.NotFoundException ex){
            ex.printStackTrace();
            resId = 0;
        }

        return resId;
    }

    /**
     * sourceColor is a color resource id, not a color value, and 0 means no tint. The resolved
     * color is applied with mode 1 (SRC_IN) at divisor 1. If the resource resolves to 0, including
     * when getColorSafe fails, no tint is applied.
     */
    public static Drawable createTintedDrawable(Context context, int resId, int sourceColor, boolean isMutable){
        int color = 0;

        if(sourceColor != 0) { //0 = no color set
            color = ViewUtils.getColorSafe(context, sourceColor);
        }

        return createScaledDrawable(context, resId,  color, 1, 1, isMutable); //default to 1:1 scale
    }

    /**
     * factor divides the bounds only when above 1: a 48x48 icon with factor 2 gets 24x24, and
     * factor 5 gives 9x9 by integer division. A factor of 0, 1 or a negative value keeps 48x48.
     * color 0 means no tint, so transparent black cannot be applied. Returns null if loading fails
     * or if any step throws.
     */
    public static Drawable createScaledDrawable(Context context, int resId, int color, int factor, int mode, boolean isMutable){
        try {
            Drawable icon = loadDrawable(context, resId);

            if(icon == null){
                return null;
            }

            icon.setBounds(0, 0, ( (factor > 1)? icon.getIntrinsicWidth()/factor: icon.getIntrinsicWidth()), ( (factor > 1)? icon.getIntrinsicHeight()/factor: icon.getIntrinsicHeight() ));

            if(color != 0){ //only apply tint if there's a color to use
                // Mutating before tinting keeps the color filter on this instance instead of on
                // state it shares with other drawables loaded from the same resource.
                applyTint( ( (isMutable)? icon.mutate() : icon),  color, mode);
            } else if(isMutable) {
                icon.mutate();
            }

            return icon;
        } catch (Exception ex){
            ex.printStackTrace();

            return null;
        }
    }

    /**
     * Any type of 0 or below is forced to LAYER_TYPE_SOFTWARE. Because LAYER_TYPE_NONE is 0, this
     * method cannot switch a view back to no layer.
     */
    @SuppressLint("InlinedApi")
    @TargetApi(11)
    public static void setLayerType(View v, int type){
        if(v == null){
            return;
        } else if(type <= 0){
            type = View.LAYER_TYPE_SOFTWARE;
        }

        v.setLayerType(type, null);
    }

    /**
     * A null view is ignored. A null drawable is passed on, which removes the view's background.
     */
    public static void setBackgroundSafe(View v, Drawable drawable){
        if(v == null){
            return;
        }

        v.setBackground(drawable);
    }

    /**
     * Unlike setBackgroundSafe, this lets a missing resource's exception reach the caller.
     */
    public static void setBackgroundFromRes(Context context, View v, int resId){
        if(v == null){
            return;
        }

        v.setBackground(context.getResources().getDrawable(resId, null));
    }

    /**
     * A leading '#' is parsed by Color.parseColor, which accepts #RRGGBB or #AARRGGBB. Text
     * containing "0x" is parsed as hex from the third character on. Null, blank and strings
     * shorter than 6 characters, any other form, and a parsed value of 0 all return 0. Example:
     * "0x336699" with hasAlpha false has 6 digits, gets alpha ff and gives 0xff336699.
     * "0x80336699" keeps its alpha of 0x80.
     */
    public static int parseColor(String colorStr, boolean hasAlpha){
        int color = 0;

        if(colorStr == null || "".equals(colorStr.trim()) || colorStr.length() < 6){
            return 0;
        }

        try {
            if (colorStr.charAt(0) == '#') {
                color = Color.parseColor(colorStr.trim());
            } else if(colorStr.toLowerCase(Locale.US).contains("0x") && (colorStr.trim().length() >= 8)){
                long parsed = 0;

                try {
                    // Parsing into a long lets 8-digit values above 0x7fffffff fit. The int cast
                    // later keeps the low 32 bits, so 0xff336699 becomes a negative int.
                    parsed = Long.parseLong(colorStr.substring(2), 16);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Zero here covers both a failed parse and a literal zero color, and both give 0.
                if(parsed != 0){
                    if(!hasAlpha && (colorStr.substring(2).length() == 6)){
                        parsed |= 0xff000000;
                    }

                    color = (int)parsed;
                }
            }


        } catch(Exception ex) {
            ex.printStackTrace();

            color = 0;
        }

        return color;
    }

    /**
     * Densities below 120 (DisplayMetrics.DENSITY_LOW) load the normal resource instead of asking
     * for a density-specific one.
     */
    public static Drawable getDrawableForDensity2(Context context, int id, int density){
        if(density < 120){ //must be >= LOW DENSITY
            return loadDrawable(context, id);
        }

        return context.getResources().getDrawableForDensity(id, density, null);
    }

    /**
     * Passes shape -1 (becomes rectangle) and gradType -1 (type left unset). The fill comes from
     * three equal colors, so it is solid. The sizing array asks for a 1-pixel black stroke scaled
     * by the AppSettings factor, and a fixed width and height. Because scaleDimension truncates, a
     * factor of 2.5 makes the stroke 2 pixels.
     */
    public static Drawable createBorderDrawable(int width, int height, int color){
        int colors[] = {color, color, color};
        int args[] = {1, Color.BLACK, width, height};
        return createGradientDrawableWithStroke(-1, -1, colors, args, true);
    }

    /**
     * The three public builders differ only in what they pass on. This one has no sizing or radii,
     * and its result is mutated.
     */
    public static GradientDrawable createGradientDrawable(int shape, int gradType, int colors[], boolean dither){
        return buildGradientDrawable(shape, gradType, colors, null, null, dither, true);
    }

    public static GradientDrawable createGradientDrawableWithStroke(int shape, int gradType, int colors[], int sizing[], boolean dither) {
        return buildGradientDrawable(shape, gradType, colors, sizing, null, dither, true);
    }

    /**
     * The only builder that supplies corner radii, and the only one whose result is not mutated.
     */
    public static GradientDrawable createGradientDrawableWithRadii(int shape, int gradType, int colors[], int sizing[], float radii[], boolean dither) {
        return buildGradientDrawable(shape, gradType, colors, sizing, radii, dither, false);
    }

    /**
     * sizing is {strokeWidth, strokeColor, width, height} and needs all four entries. The stroke
     * is set only when the width is above 0 and the color is not 0. The size is set only when both
     * dimensions are above 0. radii need 8 values (x and y for each of four corners) and are
     * scaled by density in place. Returns null if any step throws.
     */
    private static GradientDrawable buildGradientDrawable(int shape, int gradType, int colors[], int sizing[], float radii[], boolean dither, boolean isMutable) {
        try {
            GradientDrawable gradDrawable = new GradientDrawable();

            //values: RECTANGLE = 0, OVAL = 1, LINE = 2, RING = 3
            gradDrawable.setShape((shape >= 0)? shape : 0);

            // A negative gradType leaves the drawable's default gradient type untouched.
            if (gradType >= 0) {
                if (gradType <= 0) {
                    gradType = 0; //LINEAR_GRADIENT
                }

                //values: LINEAR_GRADIENT = 0, RADIAL_GRADIENT = 1, SWEEP_GRADIENT = 2
                gradDrawable.setGradientType(gradType); //default = LINEAR_GRADIENT
            }

            if (sizing != null && sizing.length >= 4) {
                int strokeSize = sizing[0], strokeColor = sizing[1], colorWidth = sizing[2], colorHeight = sizing[3];

                if (strokeSize > 0 && strokeColor != 0) {
                    gradDrawable.setStroke(ViewUtils.scaleDimension(strokeSize, AppSettings.getInstance().getScaleFactor()), strokeColor);
                }

                if(colorWidth > 0 && colorHeight > 0){
                    gradDrawable.setSize(colorWidth, colorHeight);
                }
            }

            if (colors != null && colors.length > 0) {
                gradDrawable.setColors(colors);
            }

            // Tests the original shape argument, so shape -1 is drawn as a rectangle but still
            // skips the radii.
            if (shape == 0 && radii != null && radii.length >= 8) {
                gradDrawable.setCornerRadii(scaleByDensity(radii));
            }

            gradDrawable.setDither(dither);
            if (isMutable) {
                gradDrawable.mutate();
            }

            return gradDrawable;
        } catch (Exception ex){
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The central loader. Any failure, such as an unknown id, is printed and turned into null,
     * which callers check.
     */
    private static Drawable loadDrawable(Context context, int resourceId){
        try {
            return context.getResources().getDrawable(resourceId, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Multiplies only when the factor is above 1, truncating the result: (2.5, 40) gives 100, and
     * (0.8, 40) gives 40.
     */
    public static int scaleIfFractional(float factor, int cfg){
        if(factor > 1.0f){
            return (int)(factor * cfg);
        } else {
            return cfg;
        }
    }

    /**
     * Channels 0–3 are alpha, red, green and blue. value must be within 0–255, because it is
     * shifted without masking and higher bits would spill into the next channel up. Example: base
     * 0xff336699 with channel 1 and value 0xaa gives 0xffaa6699. Any other channel returns base
     * unchanged.
     */
    public static int setColorChannel(int base, int channel, int value){
        switch(channel){
            case 0: //alpha
                int mask = 0x00ffffff;

                base &= mask;

                base |= (value << 24); //set the alpha value

                break;
            case 1: //red
                mask = 0xff00ffff;

                base &= mask;

                base |= (value << 16); //set the red value

                break;
            case 2: //green
                mask = 0xffff00ff;

                base &= mask;

                base |= (value << 8); //set the green value

                break;
            case 3: //blue
                mask = 0xffffff00;

                base &= mask;

                base |= value; //set the blue value
                break;
        }

        return base;
    }

    /**
     * xFrom and xTo are pixel offsets from the view's position. Duration is fixed at 750 ms and
     * the start time at 250.
     */
    public static TranslateAnimation createHorizontalSlideAnimation(Context context, int xFrom, int xTo){
        TranslateAnimation anim = new TranslateAnimation(xFrom, xTo, 0, 0);
        anim.setDuration(750);
        anim.setStartTime(250);
        anim.setBackgroundColor( ViewUtils.getColorSafe(context, ColorRes.horizontalSlideBackground));
        anim.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.linear_interpolator));

        return anim;
    }

    /**
     * useDefaultIcon skips the header and always shows the 1-3 icon. Otherwise "-150" is tested
     * before "150", because any text containing "-150" also contains "150": "90-150" gives
     * durationTo150. A blank or unmatched duration returns without touching the view.
     */
    public static void setDurationIcon(Context context, ImageView theIcon, VosJobDetailHeader header, int color, int scalingFactor, int blendMode, boolean flip, boolean useDefaultIcon){
        int resId;

        if(useDefaultIcon){
            if(flip){
                resId = DrawableIds.durationOneToThreeAlt;
            } else {
                resId = DrawableIds.durationOneToThree;
            }
        } else if(header == null || header.getDuration() == null || "".equals(header.getDuration().trim())){
            return;
        } else if(header.getDuration().contains("-150")){
            if(flip){
                resId = DrawableIds.durationTo150Alt;
            } else {
                resId = DrawableIds.durationTo150;
            }
        } else if(header.getDuration().contains("150")){
            if(flip){
                resId = DrawableIds.duration150Alt;
            } else {
                resId = DrawableIds.duration150;
            }
        } else if(header.getDuration().contains("1-3")){
            if(flip){
                resId = DrawableIds.durationOneToThreeAlt;
            } else {
                resId = DrawableIds.durationOneToThree;
            }
        } else {
            return;
        }

        ViewUtils.setBackgroundSafe(theIcon, ViewUtils.createScaledDrawable(context, resId, color, scalingFactor, blendMode, true));
    }

    /**
     * Codes 1–8 each pick a details icon. Only codes 1 and 8 ignore useAlt. Any other code returns
     * without touching the view.
     */
    public static void setTypeIcon(Context context, ImageView theIcon, int detailType, int color, int scalingFactor, int blendMode, boolean useAlt){
        int resId;

        switch(detailType){
            case 1:
                resId = DrawableIds.detailsOpenings;
                break;
            case 2:
                if(useAlt) {
                    resId = DrawableIds.detailsStatusAlt;
                } else {
                    resId = DrawableIds.detailsStatus;
                }
                break;
            case 3:
                if(useAlt) {
                    resId = DrawableIds.detailsDateAlt;
                } else {
                    resId = DrawableIds.detailsDate;
                }
                break;
            case 4:
                if(useAlt) {
                    resId = DrawableIds.detailsCompanyAlt;
                } else {
                    resId = DrawableIds.detailsCompany;
                }
                break;
            case 5:
                if(useAlt) {
                    resId = DrawableIds.detailsLocationAlt;
                } else {
                    resId = DrawableIds.detailsLocation;
                }
                break;
            case 6:
                if(useAlt) {
                    resId = DrawableIds.detailsPayRateAlt;
                } else {
                    resId = DrawableIds.detailsPayRate;
                }
                break;
            case 7:
                if(useAlt) {
                    resId = DrawableIds.detailsShiftAlt;
                } else {
                    resId = DrawableIds.detailsShift;
                }
                break;
            case 8:
                resId = DrawableIds.detailsSubscription;
                break;
            default:
                return;
        }

        ViewUtils.setBackgroundSafe(theIcon, ViewUtils.createScaledDrawable(context, resId, color, scalingFactor, blendMode, true));
    }

    /**
     * Returns 0 (transparent) on failure, which the tinting helpers treat as no color. The theme
     * passed is null.
     */
    public static int getColorSafe(Context context, int resId){
        try {
            return context.getResources().getColor(resId, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Resolves a color resource against the context's theme.
     */
    public static int getColor(Context context, int resId){
        // Unlike getColorSafe, a missing resource throws here rather than returning 0.
        return androidx.core.content.ContextCompat.getColor(context, resId);
    }

    /**
     * A nonzero accent color in AppSettings wins. 0 there means unset and falls back to the
     * resource.
     */
    public static int getAccentColor(Context context){
        if(AppSettings.getInstance().getAccentColor() != 0) {
            return AppSettings.getInstance().getAccentColor();
        } else {
            return ViewUtils.getColorSafe(context, ColorRes.accent);
        }
    }

    /**
     * All four entries hold the same value, scaled by the AppSettings factor and truncated.
     */
    public static int[] createScaledPadding(int constantPadding){
        int padding = ViewUtils.scaleDimension(constantPadding, AppSettings.getInstance().getScaleFactor());

        return new int[]{padding, padding, padding, padding};
    }
}
