/*
 * Builds a round, outlined copy of a bitmap, and formats a bitmap's properties as one line of
 * text. The circle path scales the source and a blank ARGB_8888 target to the same size. It fills
 * a circle, composites the source into it with SRC_IN, then strokes an outline on top. If the
 * target cannot be created, the caller's bitmap comes back unchanged.
 */
package com.dranetro.common.ui.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class BitmapUtils {

    /**
     * Width and height are multiplied by borderSize only when it is above 1 (see
     * ViewUtils.scaleIfFractional). So borderSize 2 on a 50x40 request gives 100x80, while 0.5
     * keeps 50x40. A borderColor of -1 asks for a translucent default chosen by lightTheme.
     */
    public static Bitmap createCircleBitmap(Bitmap src, float borderSize, int borderColor, int height, int width, boolean lightTheme){
        //necessary initializations
        Bitmap target = null, rounded_src = Bitmap.createScaledBitmap(src, ViewUtils.scaleIfFractional(borderSize, width), ViewUtils.scaleIfFractional(borderSize, height), false);

        //trap creation errors)
        try {
            // Exceptions here are printed and leave target null, which sends control to the
            // fallback branch below instead of throwing.
            target = Bitmap.createBitmap(ViewUtils.scaleIfFractional(borderSize, width), //width
                    ViewUtils.scaleIfFractional(borderSize, height), //height
                    Bitmap.Config.ARGB_8888); //config
        } catch (Exception ex){ex.printStackTrace();}


        if(target != null && rounded_src != null) {
            //object holder to draw contents
            Canvas canvas = new Canvas(target);
            // Clears the new canvas to fully transparent, so every pixel outside the circle stays
            // see-through after the SRC_IN step.
            canvas.drawARGB(0, 0, 0, 0);

            //final parameters
            final Rect src_rect = new Rect(0, 0, rounded_src.getWidth(), rounded_src.getHeight());
            final Paint paint = new Paint();

            //draws the circle
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);

            // The radius is half the width, so a non-square bitmap gets a circle sized to its
            // width. For 100x80 the center is (50,40) with radius 50, and the circle is cut off at
            // top and bottom.
            canvas.drawCircle(rounded_src.getWidth()/2f,
                    rounded_src.getHeight()/2f,
                    rounded_src.getWidth()/2f,
                    paint);

            //only keep source pixels where the circle was drawn
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            //draw the source bitmap on top of the circle
            canvas.drawBitmap(rounded_src, null, src_rect, paint);

            //draw border
            paint.setStyle(Paint.Style.STROKE);

            // Opaque white (0xffffffff) equals -1 as an int, so it is also replaced by the theme
            // default.
            if(borderColor == -1) {
                if(lightTheme){ //white with alpha
                    borderColor =  0xaaffffff;
                } else { //black with alpha
                    borderColor =  0xaa000000;
                }
            }

            //set border color
            paint.setColor(borderColor);
            // The stroke is 10 pixels wide and centered on the circle's edge, so roughly half of
            // it lies outside the bitmap and is clipped.
            paint.setStrokeWidth(10.0f);

            //draw the border outline
            canvas.drawCircle(rounded_src.getWidth()/2f,
                    rounded_src.getHeight()/2f,
                    rounded_src.getWidth()/2f,
                    paint);
        } else {
            // The fallback hands back the caller's own bitmap reference, so the result may be the
            // same object as src.
            target = src;
        }

        return target;
    }

    /**
     * Returns an empty string for null, so the result can go straight into string concatenation
     * without a check.
     */
    public static String describeBitmap(Bitmap b){
        if(b == null){
            return "";
        }

        return "Bitmap[hasAlpha:" + b.hasAlpha() + ",density:" + b.getDensity() + ",generationId:" + b.getGenerationId() + ",height:" + b.getHeight() + ",isMutable:" + b.isMutable()  +
                ",isPreMultiplied:" + b.isPremultiplied() + ",width:" + b.getWidth() + "]";
    }

}
