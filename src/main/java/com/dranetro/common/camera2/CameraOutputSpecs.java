/*
 * Reads a camera's stream configuration map and turns it into one preferred image format, the
 * output sizes for that format, and the raw and readable lists of every format the camera can
 * output. fromCharacteristics is the only way to build an instance; it fills the fields through
 * private setters, so callers get a finished object. The format choice and the size lookup follow
 * the same preference, YUV_420_888 over YV12 over JPEG, so when the map lists one of these formats
 * the sizes belong to the chosen format. logResource is a separate debug helper that writes reader
 * or plane metrics to the app log.
 */
package com.dranetro.common.camera2;

import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.util.Size;

import com.dranetro.common.debug.AppLogger;

import java.util.Arrays;

/**
 * A simple data class for image format and sizes.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraOutputSpecs {
    /**
     * Readable names of supportedFormats, each followed by a space, built by describeFormats and
     * read only by toString.
     */
    private String formatsDecoded;
    /**
     * Preferred format picked by fromCharacteristics; it falls back to JPEG when none of
     * YUV_420_888, YV12 or JPEG is listed, even if JPEG itself is absent.
     */
    private int imageFormat;
    /**
     * Sizes for imageFormat as reported by the map; an empty array when there is no map or none of
     * the three preferred formats is listed.
     */
    private Size[] outputSizes;
    /**
     * Every output format code from the map, in the map's order, including codes this class has no
     * name for.
     */
    private int[] supportedFormats;

    /**
     * Private so instances come only from fromCharacteristics; it starts with no sizes and JPEG,
     * which the factory then overwrites.
     */
    private CameraOutputSpecs() {
        this(new Size[0], ImageFormat.JPEG);
    }

    private CameraOutputSpecs(Size[] outputSizes, int imageFormat) {
        this.outputSizes = outputSizes;
        this.imageFormat = imageFormat;
        this.supportedFormats = new int[0];
        this.formatsDecoded = "";
    }

    /**
     * Maps each code to its constant name plus a trailing space, in input order. For example, a
     * JPEG then YV12 input gives "ImageFormat.JPEG ImageFormat.YV12 ", and an empty array gives an
     * empty string.
     */
    private static String describeFormats(int[] formats) {
        StringBuilder sb = new StringBuilder();
        if (formats.length > 0) {
            for (int f : formats) {
                String item;
                switch (f) {
                    case ImageFormat.FLEX_RGB_888:
                        item = "ImageFormat.FLEX_RGB_888 ";
                        break;
                    case ImageFormat.FLEX_RGBA_8888:
                        item = "ImageFormat.FLEX_RGBA_8888 ";
                        break;
                    case ImageFormat.JPEG:
                        item = "ImageFormat.JPEG ";
                        break;
                    case ImageFormat.NV16:
                        item = "ImageFormat.NV16 ";
                        break;
                    case ImageFormat.NV21:
                        item = "ImageFormat.NV21 ";
                        break;
                    case ImageFormat.PRIVATE:
                        item = "ImageFormat.PRIVATE ";
                        break;
                    case ImageFormat.RAW10:
                        item = "ImageFormat.RAW10 ";
                        break;
                    case ImageFormat.RAW12:
                        item = "ImageFormat.RAW12 ";
                        break;
                    case 4098: // RAW_DEPTH, not exposed by the SDK
                        item = "ImageFormat.RAW_DEPTH ";
                        break;
                    case ImageFormat.RAW_PRIVATE:
                        item = "ImageFormat.RAW_PRIVATE ";
                        break;
                    case ImageFormat.RAW_SENSOR:
                        item = "ImageFormat.RAW_SENSOR ";
                        break;
                    case ImageFormat.RGB_565:
                        item = "ImageFormat.RGB_565 ";
                        break;
                    case ImageFormat.YUV_420_888:
                        item = "ImageFormat.YUV_420_888 ";
                        break;
                    case ImageFormat.YUV_422_888:
                        item = "ImageFormat.YUV_422_888 ";
                        break;
                    case ImageFormat.YUV_444_888:
                        item = "ImageFormat.YUV_444_888 ";
                        break;
                    case ImageFormat.YUY2:
                        item = "ImageFormat.YUY2 ";
                        break;
                    case ImageFormat.YV12:
                        item = "ImageFormat.YV12 ";
                        break;
                    case ImageFormat.DEPTH_POINT_CLOUD:
                        item = "ImageFormat.DEPTH_POINT_CLOUD ";
                        break;
                    case ImageFormat.DEPTH16:
                        item = "ImageFormat.DEPTH16 ";
                        break;
                    case 540422489: // Y16, not exposed by the SDK
                        item = "ImageFormat.Y16 ";
                        break;
                    case ImageFormat.Y8:
                        item = "ImageFormat.Y8 ";
                        break;
                    // Unmatched codes still add an entry, so the string keeps one word per
                    // supported format.
                    default:
                        item = "ImageFormat.UNKNOWN ";
                        break;
                }
                sb.append(item);
            }
        }
        return sb.toString();
    }

    /**
     * Returns an instance of camera specifications based on the given camera
     * characteristics.
     *
     * @param characteristics The camera characteristics.
     * @return A new instance for the given characteristics, or null if the
     * characteristics are null or could not be read.
     */
    public static CameraOutputSpecs fromCharacteristics(CameraCharacteristics characteristics) {
        if (null == characteristics) {
            return null;
        }

        try {
            // The map can be absent; every later use of it checks for null instead of failing.
            final StreamConfigurationMap scaler = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

            // With no map the format list is empty, which leads to JPEG with no sizes below.
            int[] supportedFormats = scaler != null ? scaler.getOutputFormats() : new int[0];
            if (supportedFormats.length > 0) {
                for (int f : supportedFormats) {
                    final String msg = "getOutputSpecs --- image format:" + f;
                    AppLogger.getInstance().debug("CDD", msg);
                }
            }
            String formatsDecoded = describeFormats(supportedFormats);

            // Built with defaults first and filled afterwards, because the constructors are
            // private and take no format list.
            CameraOutputSpecs specs = new CameraOutputSpecs();
            specs.setSupportedFormats(supportedFormats);
            specs.setFormatsDecoded(formatsDecoded);

            // These flags only record presence, so the order of formats in the list does not
            // affect the choice.
            boolean isImageFormatJPEGSupported = false;
            boolean isImageFormatYUV_420_888Supported = false;
            boolean isImageFormatYV12Supported = false;

            if (supportedFormats.length > 0) {
                for (final int nFormatId : supportedFormats) {
                    // Other formats are ignored here but stay in supportedFormats.
                    switch (nFormatId) {
                        case ImageFormat.JPEG: {
                            isImageFormatJPEGSupported = true;
                            break;
                        }
                        case ImageFormat.YV12: {
                            isImageFormatYV12Supported = true;
                            break;
                        }
                        case ImageFormat.YUV_420_888: {
                            isImageFormatYUV_420_888Supported = true;
                            break;
                        }
                    }
                }
            }

            Size[] outputSizes;

            // Sizes come from YUV_420_888 first, then YV12, then JPEG, the same order as the
            // format choice below.
            if (scaler != null && isImageFormatYUV_420_888Supported) {
                outputSizes = scaler.getOutputSizes(ImageFormat.YUV_420_888);
            }
            else if (scaler != null && isImageFormatYV12Supported) {
                outputSizes = scaler.getOutputSizes(ImageFormat.YV12);
            }
            else {
                // JPEG sizes are used only when neither YUV format is listed; with none of the
                // three, sizes stay empty even though imageFormat still becomes JPEG.
                if (scaler != null && isImageFormatJPEGSupported) {
                    outputSizes = scaler.getOutputSizes(ImageFormat.JPEG);
                }
                else {
                    outputSizes = new Size[0];
                }
            }
            specs.setOutputSizes(outputSizes);

            // For a list of JPEG, YV12 and YUV_420_888 the result is YUV_420_888, for JPEG and
            // YV12 it is YV12, and for RAW_SENSOR alone it is JPEG with an empty size array.
            int imageFormat;
            // No null check on the map is needed here: the flags can be true only when the map
            // supplied a non-empty list.
            if (isImageFormatYUV_420_888Supported) {
                imageFormat = ImageFormat.YUV_420_888;
            } else if (isImageFormatYV12Supported) {
                imageFormat = ImageFormat.YV12;
            }
            else {
                imageFormat = ImageFormat.JPEG;
            }
            specs.setImageFormat(imageFormat);

            return specs;

        }
        catch (Exception e) {
            // Any failure while reading the map, runtime exceptions included, is printed, and
            // control falls through to return null. Callers must handle null both for null input
            // and for a read error.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes details of an image reader or an image plane to the app log.
     *
     * @param imageReader The resource to describe, an ImageReader or an Image.Plane.
     * @param SOURCE An identifier that labels the debug output in the log.
     */
    public static void logResource(Object imageReader, String SOURCE) {
        // A null label falls back to a default prefix; the prefix appears in the reader and null
        // messages but not in plane messages.
        final String PREFIX = (SOURCE == null) ? "logGraphicResource" : "" + SOURCE;
        // An object that is neither an ImageReader nor an Image.Plane logs nothing at all.
        if (imageReader != null) {
            if (imageReader instanceof ImageReader) {
                final ImageReader reader = (ImageReader) imageReader;
                final String scaleHeader = ("ImageReader[height=" + reader.getHeight()) +
                                     ", width=" + reader.getWidth() +
                                     ", image format:" + reader.getImageFormat() +
                                     ", max images=" + reader.getMaxImages() + "]";
                final String msg = PREFIX + " --- image reader instance:" + scaleHeader;
                AppLogger.getInstance().debug("COS", msg);
            }
            else if (imageReader instanceof Image.Plane) {
                // Planes are logged with only their pixel and row strides.
                final Image.Plane plane = (Image.Plane) imageReader;
                final String msg = "Image.Plane[pixelStride=" + plane.getPixelStride() + ", rowStride=" + plane.getRowStride() + "]";
                AppLogger.getInstance().debug("COS", "log plane:" + msg);
            }
        }
        else {
            // Null input is logged before any type check is made.
            final String msg = PREFIX + " --- " + "resource instance:NULL";
            AppLogger.getInstance().debug("COS", msg);
        }
    }

    /**
     * The setters are private, so only fromCharacteristics can fill an instance after
     * construction.
     */
    private void setFormatsDecoded(String formats) {
        formatsDecoded = formats;
    }

    private void setImageFormat(int format) {
        this.imageFormat = format;
    }

    private void setOutputSizes(Size[] sizes) {
        this.outputSizes = sizes;
    }

    private void setSupportedFormats(int[] formats) {
        this.supportedFormats = formats;
    }

    /**
     * Returns the default format for the images.
     *
     * @return This is one of the output formats declared as constants in the
     * {@link ImageFormat} class.
     */
    public int getImageFormat() {
        return imageFormat;
    }

    /**
     * Returns the supported resolutions for the images.
     *
     * @return An array consisting of the supported resolutions.
     */
    public Size[] getOutputSizes() {
        // Returns the stored array itself, so changes a caller makes to it show up in this
        // instance.
        return outputSizes;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append("outputSizes=");
        // Null arrays print as nothing rather than the text null.
        builder.append(outputSizes != null ? Arrays.toString(outputSizes) : "");
        builder.append(",");
        builder.append("supportedFormats=");
        builder.append(supportedFormats != null ? Arrays.toString(supportedFormats) : "");
        builder.append(", ");
        builder.append("imageFormat=");
        builder.append(imageFormat);
        builder.append(",");
        builder.append("formatsDecoded=");
        builder.append(formatsDecoded);

        return CameraOutputSpecs.class.getName() + builder.toString() + "]";
    }

}
