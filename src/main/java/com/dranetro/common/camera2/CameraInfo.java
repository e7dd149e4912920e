package com.dranetro.common.camera2;

import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.util.Size;

import com.dranetro.common.debug.AppLogger;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * A representation of an Android device camera.
 */
@TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
public final class CameraInfo {


    /**
     * Comparator based on the sign of the heights of the given {@link Size} objects.
     */
    private class SizeComparator implements Comparator<Size> {

        /**
         * Null sizes sort below all others, so Collections.max never picks a null while a non-null
         * size exists.
         */
        @Override
        public int compare(Size lhs, Size rhs) {
            if ((lhs == null) && (rhs == null)) {
                return 0;
            } else if (lhs == null) {
                return 1;
            } else if (rhs == null) {
                return -1;
            }
            // Only the sign of each height is compared, so all sizes with a positive height rank
            // equal, and max returns the first of them in list order.
            return Integer.compare(Long.signum(lhs.getHeight()),
                    Long.signum(rhs.getHeight()));
        }

    }


    private CameraCharacteristics characteristics;
    private int direction;
    private String strCameraId;


    ///////////////////////////////////////////////// CONSTRUCTORS

    public CameraInfo(CameraCharacteristics characteristics, String strCameraId) {
        this.characteristics = characteristics;
        this.strCameraId = strCameraId;
        this.detectDirection();
    } // END constructor


    ///////////////////////////////////////////////// PRIVATE

    private void detectDirection() {
        AppLogger.getInstance().log("CDD", "setDirection --- START");
        if (this.characteristics == null) {
            // Negative directions mark failure: -4 means no characteristics, -1 means the lens
            // facing was not reported, -2 means the query threw.
            this.direction = -4;
            return;
        }
        try {
            Integer intDirection = this.characteristics.get(CameraCharacteristics.LENS_FACING);
            this.direction = (intDirection != null) ? intDirection : -1;
        } catch (Exception ex) {
            ex.printStackTrace();
            AppLogger.getInstance().log("CDD", "setDirection --- exception");
            this.direction = -2;
        }
    } // END setDirection


    ///////////////////////////////////////////////// PUBLIC


    /**
     * @return the wrapped {@link CameraCharacteristics}
     */
    @SuppressWarnings("unused")
    public CameraCharacteristics getCharacteristics() {
        return (this.characteristics);
    } // END getCharacteristics


    /**
     * Retrieves the capabilities of this camera.
     *
     * @return the {@link CameraFeatures instance}
     */
    @SuppressWarnings("unused")
    public CameraFeatures getCapabilities() {
        CameraFeatures features = new CameraFeatures();
        // Any exception while reading capabilities is logged, and the features gathered up to that
        // point are returned, with unset flags left false.
        try {
            if (this.characteristics != null) {
                int[] capabilities = this.characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
                if ((capabilities != null) && (capabilities.length > 0)) {
                    int len = capabilities.length;
                    for (int i = 0; i < len; i++) {
                        switch (capabilities[i]) {
                            case CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE:
                                features.setBackwardCompatible(true);
                                break;
                            case CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BURST_CAPTURE:
                                features.setBurstCapture(true);
                                break;
                            case CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_CONSTRAINED_HIGH_SPEED_VIDEO:
                                features.setConstrainedHighSpeedVideo(true);
                                break;
                            case CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_DEPTH_OUTPUT:
                                features.setDepthOutput(true);
                                break;
                            case CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_POST_PROCESSING:
                                features.setManualPostProcessing(true);
                                break;
                            case CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR:
                                features.setManualSensor(true);
                                break;
                            case CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MONOCHROME:
                                features.setMonochrome(true);
                                break;
                            case CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MOTION_TRACKING:
                                features.setMotionTracking(true);
                                break;
                            case CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_LOGICAL_MULTI_CAMERA:
                                features.setMultiCamera(true);
                                break;
                            case CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_PRIVATE_REPROCESSING:
                                features.setPrivateReprocessing(true);
                                break;
                            case CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_RAW:
                                features.setRaw(true);
                                break;
                            case CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_READ_SENSOR_SETTINGS:
                                features.setReadSensorSettings(true);
                                break;
                            case CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_YUV_REPROCESSING:
                                features.setYuvReprocessing(true);
                                break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (features);
    } // END getCapabilities


    /**
     * @return a definition of the direction the camera faces (and hence the direction of the focal plane)
     * or a negative value if it could not be determined.
     * @see CameraCharacteristics#LENS_FACING_BACK
     * @see CameraCharacteristics#LENS_FACING_EXTERNAL
     * @see CameraCharacteristics#LENS_FACING_FRONT
     */
    public int getDirection() {
        return (this.direction);
    } // END getDirection


    /**
     * Init the image reader if one can be created.
     *
     * @param incomingWidth is the incoming width of the incoming screen
     * @param incomingHeight is the incoming height of the incoming screen
     * @param useJpeg <code>true</code>: use jpeg format, <code>false</code>: use the format of the output specs
     * @param onImageAvailableListener is the listener attached to the reader to get images when they are available
     * @param handler is the handler on which the listener is called
     * @return An {@link Object} the contains the {@link ImageReader} and the {@link Size} that the reader must use.
     */
    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public Object[] createReader(int incomingWidth, int incomingHeight, boolean useJpeg, ImageReader.OnImageAvailableListener onImageAvailableListener, Handler handler) {
        AppLogger.getInstance().log("CDD", "initReader --- START");
        Size largest = null;
        // A reader is created only when characteristics exist and the lens direction was read;
        // otherwise null is returned.
        if ((this.characteristics != null) && (this.direction >= 0)) {
            AppLogger.getInstance().log("CDD", "initReader --- has characteristics and a valid direction");
            CameraOutputSpecs specs = CameraOutputSpecs.fromCharacteristics(this.characteristics);
            AppLogger.getInstance().log("CDD", "initReader --- specs:" + ((specs != null) ? specs.toString() : ""));
            if ((specs == null) || (specs.getOutputSizes() == null) || (specs.getOutputSizes().length == 0)) {
                return (null);
            } else {
                AppLogger.getInstance().log("CDD", "initReader --- has a collection of sizes to sort");
                // A zero width or height skips the size search and falls back to the comparator
                // below.
                if ((incomingWidth != 0) && (incomingHeight != 0)) {
                    // The first listed size that fits within the incoming dimensions is taken as
                    // the starting candidate; a later size replaces it only if it is strictly
                    // taller and wider than the current candidate and still fits within the
                    // incoming dimensions.
                    for (Size size : specs.getOutputSizes()) {
                        if (largest == null) {
                            if ((size.getHeight() <= incomingHeight) && (size.getWidth() <= incomingWidth)) {
                                largest = size;
                            }
                        } else if ((largest.getHeight() < size.getHeight()) && (size.getHeight() <= incomingHeight) && (largest.getWidth() < size.getWidth()) && (size.getWidth() <= incomingWidth)) {
                            largest = size;
                        }
                    }
                }
                if (largest == null) {
                    largest = Collections.max(Arrays.asList(specs.getOutputSizes()), new SizeComparator());
                }
                AppLogger.getInstance().log("CDD", "initReader --- specs to use:" + specs + ", image format:" + ((ImageFormat.YV12 == specs.getImageFormat()) ? "ImageFormat.YV12" : String.valueOf(specs.getImageFormat())));
                // The reader holds at most two images at once, so each acquired image must be
                // closed before a third can be acquired.
                ImageReader reader = ImageReader.newInstance(largest.getWidth(), largest.getHeight(), (useJpeg) ? ImageFormat.JPEG : specs.getImageFormat(), 2);
                CameraOutputSpecs.logResource(reader, "initReader");
                reader.setOnImageAvailableListener(onImageAvailableListener, handler);
                // Element 0 is the ImageReader and element 1 is the chosen Size; callers must cast
                // each element.
                return (new Object[] {reader, largest});
            }
        } else {
            return (null);
        }
    } // END initReader


    /**
     * Furnishes an indication that the camera is equipped with a flash
     *
     * @return <code>true</code> if the camera is equipped with a flash
     */
    @SuppressWarnings("unused")
    public boolean hasFlash() {
        if (this.characteristics == null) {
            return (false);
        }
        try {
            Boolean hasFlash = this.characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            // A missing flash key counts as no flash.
            return Boolean.TRUE.equals(hasFlash);
        } catch (Exception ex) {
            ex.printStackTrace();
            return (false);
        }
    } // END hasFlash


    /**
     * Indicates that this camera has yields a usable {@link StreamConfigurationMap}
     *
     * @return <code>true</code> if a stream configuration map and a camera id are present
     */
    public boolean hasStreamConfigurationMap() {
        if (this.characteristics == null) {
            return (false);
        }
        StreamConfigurationMap map = this.characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        // An id that is null, empty or only whitespace makes this false, even when a stream map
        // exists.
        return ((map != null) && (this.strCameraId != null)) && !("".equals(this.strCameraId.trim()));
    } // END hasStreamConfigurationMap


    @Override
    public String toString() {
        Class<?> localClass = CameraInfo.class;
        StringBuilder sb = new StringBuilder();
        sb.append(localClass.getName());
        sb.append("[camera characteristics=");
        sb.append(this.characteristics);
        sb.append(", direction=");
        sb.append(this.direction);
        sb.append(", strCameraId=");
        sb.append(this.strCameraId);
        sb.append("]");
        return (sb.toString());
    } // END toString


}
