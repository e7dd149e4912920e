/*
 * Extends the Mobile Vision Frame.Builder so a barcode frame can be started from either a Bitmap
 * or a raw image ByteBuffer. Each setter override only delegates to the parent and returns its
 * builder, so calls still chain, and the Frame itself comes from the parent's build().
 */
package com.dranetro.common.barcode;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class BarcodeFrame extends com.google.android.gms.vision.Frame.Builder {


    public BarcodeFrame(Bitmap bitmap) {
        super();
        setBitmap(bitmap);
    }

    /**
     * Passing -1 for rotation or format skips that setter and keeps the builder's default; the
     * other arguments are always applied.
     */
    public BarcodeFrame(ByteBuffer byteBuffer, int rotation, int width, int height, int stride, int format) {
        super();

        if(rotation != -1 ) {
            setId(rotation);
        }

        if(format != -1 ) {
            setRotation(format);
        }

        // Stamps the frame with the wall-clock time of construction, not of capture.
        setTimestampMillis(System.currentTimeMillis());

        setImageData(byteBuffer, width, height, stride);
    }


    @Override
    public com.google.android.gms.vision.Frame.Builder setBitmap(Bitmap bitmap) {
        return super.setBitmap(bitmap);
    }


    @Override
    public com.google.android.gms.vision.Frame.Builder setId(int rotation) {
        return super.setId(rotation);
    }


    @Override
    public com.google.android.gms.vision.Frame.Builder setImageData(ByteBuffer byteBuffer, int width, int height, int stride) {
        return super.setImageData(byteBuffer, width, height, stride);
    }


    @Override
    public com.google.android.gms.vision.Frame.Builder setRotation(int format) {
        return super.setRotation(format);
    }


    @Override
    public com.google.android.gms.vision.Frame.Builder setTimestampMillis(long timestamp) {
        return super.setTimestampMillis(timestamp);
    }
}
