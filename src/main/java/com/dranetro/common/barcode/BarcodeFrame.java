package com.dranetro.common.barcode;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Frame wrapper that only forwards to the superclass setters; each override returns the superclass
 * result unchanged.
 */
public class BarcodeFrame extends c.b.a.a.g.c_2.a_2 {


    public BarcodeFrame(Bitmap bitmap) {
        super();
        b(bitmap);
    }

    /**
     * A rotation or format of -1 leaves that setting unset, so the superclass keeps its own value.
     */
    public BarcodeFrame(ByteBuffer byteBuffer, int rotation, int width, int height, int stride, int format) {
        super();

        if(rotation != -1 ) {
            c(rotation);
        }

        if(format != -1 ) {
            e(format);
        }

        // The timestamp is taken at construction, not at image capture.
        f(System.currentTimeMillis());

        // The buffer is set last, after rotation, format and timestamp.
        d(byteBuffer, width, height, stride);
    }


    @Override
    public c.b.a.a.g.c_2.a_2 b(Bitmap bitmap) {
        return super.b(bitmap);
    }


    @Override
    public c.b.a.a.g.c_2.a_2 c(int rotation) {
        return super.c(rotation);
    }


    @Override
    public c.b.a.a.g.c_2.a_2 d(ByteBuffer byteBuffer, int width, int height, int stride) {
        return super.d(byteBuffer, width, height, stride);
    }


    @Override
    public c.b.a.a.g.c_2.a_2 e(int format) {
        return super.e(format);
    }


    @Override
    public c.b.a.a.g.c_2.a_2 f(long timestamp) {
        return super.f(timestamp);
    }
}
