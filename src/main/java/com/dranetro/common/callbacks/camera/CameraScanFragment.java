/*
 * Sets up barcode scanning on a camera preview for this fragment and its subclasses. onResume
 * turns on the terminal mode, alertsEnabled and inputAllowed, then either starts the camera at
 * once when surfaceReady is set or registers as the preview's SurfaceHolder callback so that
 * surfaceCreated starts it later. initialize checks the camera permission and camera features and
 * finds the preview view. It then builds a detector whose processor hands barcodes to listener,
 * creates a camera source sized to the preview, wraps it in scanner and starts the preview. The
 * processor reads inputAllowed, alertsEnabled and listener each time detections arrive, so
 * changing them later changes what is forwarded without rebuilding anything.
 */
package com.dranetro.common.callbacks.camera;

import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.dranetro.common.ViewIds;
import com.dranetro.common.barcode.DetectorFactory;
import com.dranetro.common.camera.CameraPreviewHolder;
import com.dranetro.common.camera.CameraUtils;
import com.dranetro.common.camera2.CameraPreviewView;
import com.dranetro.common.camera2.CameraStatus;
import com.dranetro.common.debug.AppLogger;

public class CameraScanFragment extends ScanBaseFragment {
    protected String className = CameraScanFragment.class.getName();

    /**
     * Set up the barcode detector and the camera source on the preview surface, provided the
     * camera permission is granted and a camera is present.
     */
    private void initialize(int cameraMode) {
        AppLogger.getInstance().i("KMFG", "initialize --- START");
        // A detached fragment has no activity to take a context or views from, so nothing is set
        // up.
        if (this.getActivity() == null) return;

        // A result of 0 is PackageManager.PERMISSION_GRANTED; any other result shows the alert
        // dialog and starts no camera.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this.getActivity(), "android.permission.CAMERA") != 0) {
            AppLogger.getInstance().i("KMFG", "initialize --- check self permission is not a go");
            this.showAlertDialog();
        } else {
            CameraStatus cameraStatus = CameraUtils.getFeatureSet(this.getActivity());
            AppLogger.getInstance().i("KMFG",
                    "initialize --- check self permission is permission_granted, here is the featureSet:"
                            + (cameraStatus != null ? cameraStatus.toString() : ""));

            if (cameraStatus != null && cameraStatus.hasCamera()) {
                // Returns quietly, with no toast and the terminal mode unchanged, when the preview
                // is missing or is not a CameraPreviewView, because the cast and the holder below
                // need that type.
                if (this.getActivity().findViewById(ViewIds.CAMERA_PREVIEW) == null
                        || !(this.getActivity().findViewById(ViewIds.CAMERA_PREVIEW) instanceof CameraPreviewView)) {
                    return;
                }

                SurfaceView preview = (CameraPreviewView) this.getActivity().findViewById(ViewIds.CAMERA_PREVIEW);
                if (preview.getHolder() == null) return;

                // The processor built here is called for each batch of detections, so the three
                // state checks below run per batch rather than once at setup.
                com.google.android.gms.vision.barcode.BarcodeDetector detector = DetectorFactory.createDetector(this.getActivity(), new com.google.android.gms.vision.Detector.Processor<com.google.android.gms.vision.barcode.Barcode>() {
                    @Override
                    public void release() {
                        AppLogger.getInstance().i("KMFG", "release --- detector cleanup");
                    }

                    @Override
                    public void receiveDetections(com.google.android.gms.vision.Detector.Detections<com.google.android.gms.vision.barcode.Barcode> detections) {
                        SparseArray<com.google.android.gms.vision.barcode.Barcode> detectedItems = detections.getDetectedItems();
                        AppLogger.getInstance().i("KMFG",
                                "receiveDetections --- scan enable:" + inputAllowed
                                        + ", detectedItems:" + (detectedItems != null && detectedItems.size() > 0)
                                        + ", active:" + alertsEnabled
                                        + ", interface:" + (listener != null));

                        // Forward detections only while scanning is enabled and active
                        if (inputAllowed && detectedItems != null && detectedItems.size() != 0) {
                            if (alertsEnabled) {
                                // The whole SparseArray is passed on, so several barcodes seen in
                                // one frame reach the listener together.
                                if (listener != null) listener.onDevicesLoaded(detectedItems);
                            }
                        }
                    }
                });

                AppLogger.getInstance().i("KMFG", "initialize --- Detector state:" + detector.isOperational());

                // Width and height are read from the preview as it is measured at this moment and
                // are passed with cameraMode to size the source.
                com.google.android.gms.vision.CameraSource cameraSource = CameraPreviewHolder.createCameraFeed(this.getActivity(), detector, cameraMode,
                        preview.getWidth(), preview.getHeight());
                // scanner is reassigned on every call to initialize, and the null check below
                // reads the feed through this wrapper.
                scanner = new CameraPreviewHolder(cameraSource);
                if (scanner.getCameraFeed() != null) {
                    AppLogger.getInstance().i("KMFG", "initialize --- <HAS CAMERA SOURCE>");
                    scanner.startPreview(preview.getHolder());
                    // Terminal mode is switched on only when a source was created and started.
                    this.updateTerminalMode(true);
                } else {
                    AppLogger.getInstance().i("KMFG", "initialize --- <NO CAMERA SOURCE>");
                }
            } else {
                AppLogger.getInstance().i("KMFG", "initialize --- <NO CAMERA PRESENT>");
                Toast.makeText(this.getActivity(), "There is no camera available to complete this action.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // These run on every resume, before the camera starts, so detection forwarding is already
        // on when the processor first delivers.
        this.updateTerminalMode(true);
        alertsEnabled = true;
        inputAllowed = true;

        // surfaceReady is set only in surfaceCreated, so a surface created earlier is used at once
        // with camera mode 1.
        if (surfaceReady) {
            AppLogger.getInstance().i("KMFG", "onActivityCreated --- bSurfaceCreated");
            this.initialize(1);
        } else {
            // Wait for the preview surface before starting the camera
            AppLogger.getInstance().i("KMFG", "onActivityCreated --- add callback");
            if (this.getActivity() != null
                    && this.getActivity().findViewById(ViewIds.CAMERA_PREVIEW) != null
                    && this.getActivity().findViewById(ViewIds.CAMERA_PREVIEW) instanceof CameraPreviewView) {
                SurfaceView preview = (CameraPreviewView) this.getActivity().findViewById(ViewIds.CAMERA_PREVIEW);
                if (preview.getHolder() != null) {
                    // Registering this fragment makes surfaceCreated run initialize(1) once the
                    // surface exists.
                    preview.getHolder().addCallback(this);
                }
            }
        }
    }

    @Override
    protected void updateUiWithPermissionResult(boolean granted) {
        if (granted) {
            AppLogger.getInstance().i("KMFG", "updateUiWithPermissionResult --- granted");
            // A granted permission starts the camera with mode 0, while the resume and surface
            // paths pass 1.
            this.initialize(0);
        } else {
            AppLogger.getInstance().i("KMFG", "updateUiWithPermissionResult --- denied");
            this.showAlertDialog();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Setting the flag before initialize means later resumes start the camera directly instead
        // of adding another callback.
        surfaceReady = true;
        this.initialize(1);
    }
}
