package com.dranetro.common.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.media.Image;
import android.util.SparseArray;

import com.dranetro.common.camera2.CameraOutputSpecs;
import com.dranetro.common.debug.AppLogger;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Turns Android Image planes into a buffer that a barcode detector can parse.
 * Not all image formats are supported.
 */
public class ImageBarcodeScanner {
    private Context context;
    private Image image;
    private int rotation;

    /**
     * Constructor so that an Image can be processed by a barcode detector
     *
     * @param image    Image resource to be analyzed
     * @param rotation frame rotation (a Frame.ROTATION_ value) handed on to the detector
     */
    public ImageBarcodeScanner(Context context, Image image, int rotation) {
        this.context = context;
        this.image = image;
        this.rotation = rotation;
    }


    /**
     * Scan the image presented to the constructor and return the barcodeSparseArray of barcodes.
     *
     * @return barcodeSparseArray of SparseArray&lt;Barcode&gt;
     */
    public SparseArray<com.google.android.gms.vision.barcode.Barcode> scanImage() {
        // Empty or plane-less images return an empty array rather than null, so callers never need
        // a null check.
        if (image == null || image.getHeight() == 0 || image.getWidth() == 0 || image.getPlanes() == null || image.getPlanes().length == 0) {
            return new SparseArray<>();
        }

        // For these formats only plane 0, the Y plane, is scanned; a null plane 0 falls through to
        // the unsupported branch.
        if ((image.getFormat() == ImageFormat.NV21 || image.getFormat()== ImageFormat.NV16 || image.getFormat()==ImageFormat.YV12) && image.getPlanes()[0] != null) {
            AppLogger.getInstance().i("IPR", "run --- YV12, NV16, or NV21");
            AppLogger.getInstance().i("IPR", "run --- has plane 0 Y data, now try and get buffer");

            try {
                //use the Y plane
                CameraOutputSpecs.logResource(image.getPlanes()[0], "run processImagePlane");
                // Width and height come from the image, not the plane row stride, and the format
                // passed is always YV12; the detector looks for all barcode formats (0).
                SparseArray<com.google.android.gms.vision.barcode.Barcode> barcodeSparseArray = new DetectorFactory(context, 0).scanBuffer(image.getPlanes()[0].getBuffer(), -1, image.getWidth(), image.getHeight(), ImageFormat.YV12, rotation);
                BarcodeLogger.logBarcodes(barcodeSparseArray, "scanBuffer");
                return barcodeSparseArray;

            } catch (Exception exc) {
                exc.printStackTrace();
                return new SparseArray<>();
            }
        } else if (image.getFormat() == ImageFormat.YUV_420_888 || image.getFormat() == ImageFormat.YUV_422_888 || image.getFormat() == ImageFormat.YUV_444_888 || image.getFormat() == ImageFormat.YUY2 || image.getFormat() == ImageFormat.JPEG) {
            AppLogger.getInstance().i("IPR", "run --- image format:" + image.getFormat() + ", image height:" + image.getHeight() + ", image width:" + image.getWidth() + ", plane count:" + image.getPlanes().length);
            // Closing the stream here frees nothing extra, but keeps the buffer scoped to this
            // branch.
            try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
                for (int i = 0; i < this.image.getPlanes().length; i++) {

                    if (this.image.getPlanes()[i] != null && this.image.getPlanes()[i].getBuffer() != null) {
                        ByteBuffer buffer = this.image.getPlanes()[i].getBuffer();
                        ((Buffer) buffer).rewind();
                        // Copies the whole capacity, not just the remaining bytes, so padding at
                        // the end of a plane is included.
                        byte[] arrayBytes = new byte[buffer.capacity()];
                        buffer.get(arrayBytes, 0, arrayBytes.length);
                        bos.write(arrayBytes);
                    }
                }
                AppLogger.getInstance().i("IPR", "run --- wrap bytes into buffer");
                byte[] joined = bos.toByteArray();
                if (image.getFormat() == ImageFormat.JPEG) {
                    joined = jpegToLuminance(joined, image.getWidth(), image.getHeight());
                } else if (image.getFormat() == ImageFormat.YUY2) {
                    joined = yuy2ToLuminance(joined, image.getWidth(), image.getHeight(), image.getPlanes()[0].getRowStride());
                }
                ByteBuffer wrappedBuffer = ByteBuffer.wrap(joined);
                AppLogger.getInstance().i("IPR", "run --- wrapped, time to parse this buffer");

                // The joined planes (or the extracted luminance for JPEG and YUY2) are labelled
                // YV12 with the image size.
                SparseArray<com.google.android.gms.vision.barcode.Barcode> barcodeSparseArray = new DetectorFactory(context, 0).scanBuffer(wrappedBuffer, -1, image.getWidth(), image.getHeight(), ImageFormat.YV12, rotation);
                BarcodeLogger.logBarcodes(barcodeSparseArray, "scanBuffer");
                return barcodeSparseArray;
            } catch (Exception exc) {
                exc.printStackTrace();
                return new SparseArray<>();
            }
        } else {
            AppLogger.getInstance().i("IPR", "run --- unknown or unsupported for now");
            return new SparseArray<>();
        }
    }

    private static byte[] jpegToLuminance(byte[] data, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        byte[] luminance = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            luminance[i] = (byte) ((299 * ((p >> 16) & 0xff) + 587 * ((p >> 8) & 0xff) + 114 * (p & 0xff)) / 1000);
        }
        return luminance;
    }

    private static byte[] yuy2ToLuminance(byte[] data, int width, int height, int rowStride) {
        byte[] luminance = new byte[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                luminance[row * width + col] = data[row * rowStride + 2 * col];
            }
        }
        return luminance;
    }

}
