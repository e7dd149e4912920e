/*
 * Shows a camera preview that feeds a barcode detector and hands the detected codes to the
 * inherited listener. Detection starts from onResume when the preview surface already exists, or
 * else from surfaceCreated after onResume has registered this fragment as the surface callback.
 * startDetection checks permission, camera features and the preview view, then builds a detector,
 * a camera source sized to the surface, and a CameraPreviewHolder kept in the inherited scanner
 * field. The inherited alertsEnabled and inputAllowed flags gate delivery; onStop releases
 * resources, and the switch button tears down and restarts with the other facing.
 */
package com.dranetro.common.camera.ui;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dranetro.common.ViewIds;
import com.dranetro.common.barcode.DetectorFactory;
import com.dranetro.common.camera.CameraPreviewHolder;
import com.dranetro.common.camera.CameraUtils;
import com.dranetro.common.camera2.CameraPreviewView;
import com.dranetro.common.camera2.CameraStatus;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.callbacks.camera.BarcodeScannerFragment;
import com.dranetro.common.callbacks.camera.ScanBaseFragment;
import com.dranetro.common.ui.views.ScanScreenBuilder;

public class CameraPreviewFragment extends ScanBaseFragment implements View.OnClickListener {

    /**
     * The facing value goes straight to createCameraFeed; onClick treats 0 and 1 as the two
     * facings to swap between. Every early return leaves scanner untouched and starts no preview.
     */
    private void startDetection(int facing) {

        AppLogger.getInstance().info("HTFG", "initialize --- START");

        if (getActivity() == null){
            return;
        }

        // Without the permission it only shows the alert; a later permission result comes back
        // through updateUiWithPermissionResult, which calls this method again.
        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            AppLogger.getInstance().info("HTFG", "initialize --- check self permission is not a go");
            showAlertDialog();
        }
        else {

            CameraStatus cameraStatus = CameraUtils.getFeatureSet(getActivity());
            AppLogger.getInstance().info("HTFG", "initialize --- check self permission is permission_granted, here is the featureSet:" + (cameraStatus != null ? cameraStatus.toString() : ""));

            // A null feature set is handled the same as a device with no camera.
            if (cameraStatus == null || !cameraStatus.hasCamera()){
                AppLogger.getInstance().info("HTFG", "initialize --- <NO CAMERA PRESENT>");
                Toast.makeText(getActivity(), "There is no camera available to complete this action.", Toast.LENGTH_SHORT).show();
            }
            else {

                // The preview must be a CameraPreviewView; otherwise the method returns silently,
                // with no toast.
                if (getActivity().findViewById(ViewIds.cameraSurface) == null || !(getActivity().findViewById(ViewIds.cameraSurface) instanceof CameraPreviewView)){
                    return;
                }

                SurfaceView surfaceView = (CameraPreviewView)getActivity().findViewById(ViewIds.cameraSurface);
                if (surfaceView.getHolder() == null){
                    return;
                }

                // The processor is invoked for each batch of detections, and its release callback
                // only logs.
                com.google.android.gms.vision.barcode.BarcodeDetector barcodeDetector = DetectorFactory.createDetector(getActivity(), new com.google.android.gms.vision.Detector.Processor<com.google.android.gms.vision.barcode.Barcode>() {

                    @Override
                    public void release() {
                        AppLogger.getInstance().info("HTFG", "release --- detector cleanup");
                    }

                    @Override
                    public void receiveDetections(com.google.android.gms.vision.Detector.Detections<com.google.android.gms.vision.barcode.Barcode> detections) {
                        final SparseArray<com.google.android.gms.vision.barcode.Barcode> barcodes = detections.getDetectedItems();
                        AppLogger.getInstance().info("HTFG", new StringBuilder().append("receiveDetections --- scan enable:").append(inputAllowed).append(", detectedItems:").append(barcodes != null && barcodes.size() > 0).append(", active:").append(alertsEnabled).append(", interface:").append(listener != null).toString());
                        // All four conditions must hold, so an empty result, a missing listener or
                        // cleared flags drop the batch; onResume sets both flags to true.
                        if (inputAllowed && barcodes != null && barcodes.size() != 0 && alertsEnabled && listener != null) {
                            listener.onDevicesLoaded(barcodes);
                        }
                    }
                });

                AppLogger.getInstance().info("HTFG", new StringBuilder().append("initialize --- Detector state:").append(barcodeDetector.isOperational()).toString());
                // Width and height are read from the surface at this moment, so the feed is sized
                // to the preview as currently laid out.
                com.google.android.gms.vision.CameraSource cameraSource = CameraPreviewHolder.createCameraFeed(getActivity(), barcodeDetector, facing, surfaceView.getWidth(), surfaceView.getHeight());

                // scanner is replaced even when the feed is null; the check below and onClick both
                // test getCameraFeed before using it.
                scanner = new CameraPreviewHolder(cameraSource);

                if (scanner.getCameraFeed() != null) {
                    AppLogger.getInstance().info("HTFG", "initialize --- <HAS CAMERA SOURCE>");

                    // updateTerminalMode(true) runs only once a preview has actually started on
                    // this holder.
                    scanner.startPreview(surfaceView.getHolder());
                    updateTerminalMode(true);
                }
                else {
                    AppLogger.getInstance().info("HTFG", "initialize --- <NO CAMERA SOURCE>");
                }
            }
        }
    }

    /**
     * Forces landscape and starts detection, or waits for the surface to be created.
     */
    @Override public void onResume() {
        super.onResume();

        if (getActivity() != null && getActivity().getResources() != null) {
            AppLogger.getInstance().info("HTFG", "onResume --- configuration exists - set to landscape");

            // The orientation request is made only when it differs from landscape.
            if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        // Both flags are re-enabled on every resume, so detections can reach the listener again.
        alertsEnabled = true;
        inputAllowed = true;

        // surfaceReady is set by surfaceCreated and cleared in onCreateView, so a freshly built
        // view waits for its callback.
        if (surfaceReady) {
            AppLogger.getInstance().info("HTFG", "onResume --- bSurfaceCreated");
            startDetection(0);
        }
        else {
            AppLogger.getInstance().info("HTFG", "onResume --- add callback");

            if (getActivity() != null && getActivity().findViewById(ViewIds.cameraSurface) != null && getActivity().findViewById(ViewIds.cameraSurface) instanceof CameraPreviewView) {
                CameraPreviewView surfaceView = (CameraPreviewView)getActivity().findViewById(ViewIds.cameraSurface);
                if (surfaceView.getHolder() != null) {
                    // Once the surface exists, surfaceCreated starts detection with facing 0.
                    surfaceView.getHolder().addCallback(this);
                }
            }
        }
    }

    /**
     * Releases the camera resources before stopping.
     */
    @Override public void onStop() {
        AppLogger.getInstance().info("HTFG", "onStop --- START");

        // Resources are released before the superclass stops.
        releaseResources();

        super.onStop();
    }

    /**
     * Returns to the barcode scanner screen.
     */
    @Override
    public void onBackPressed() {

        if (host != null) {
            // Navigation happens only when a host is attached; otherwise back does nothing here.
            host.onNavigationItemSelected(BarcodeScannerFragment.class.getName(), 1);
        }
    }

    /**
     * Starts detection when allowed, otherwise shows the alert.
     * @param isGoing true to start detection
     */
    @Override
    protected void updateUiWithPermissionResult(boolean isGoing){
        // A granted result starts detection with facing 0, and a refused one shows the alert
        // again.
        super.updateUiWithPermissionResult(isGoing);

        if (isGoing){
            startDetection(0);
        }
        else {
            showAlertDialog();
        }
    }

    /**
     * Closes the screen or switches between the cameras.
     * @param v the clicked view
     */
    @Override
    public void onClick(View v) {

        if (v == null) {
            return;
        }

        // All three buttons lead to the same back navigation.
        if (v.getId() == ViewIds.backButton || v.getId() == ViewIds.closeButton || v.getId() == ViewIds.accessibleButton) {
            onBackPressed();
        }
        else if (v.getId() == ViewIds.switchCameraButton) {
            AppLogger.getInstance().info("HTFG", "onClick --- reinitialize and switch cameras");
            // Switching works only while a feed exists. For example, a current facing of 0
            // releases everything and restarts with 1, and any other value restarts with 0.
            if (scanner != null && scanner.getCameraFeed() != null) {
                int id = scanner.getCameraFeed().getCameraFacing();
                updateTerminalMode(false);
                releaseResources();
                // restart with the other facing
                if (id == 0) {
                    startDetection(1);
                }
                else {
                    startDetection(0);
                }
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag is set before detection starts, so a later onResume starts directly instead of
        // adding another callback.
        surfaceReady = true;
        startDetection(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState){
        AppLogger.getInstance().info("CA", "onCreateView --- START");

        // Each new view starts with no surface, so onResume registers the callback instead of
        // starting detection on a surface that does not exist yet.
        surfaceReady = false;
        inputAllowed = true;

        // The screen is built by ScanScreenBuilder, and this fragment is passed in as its second
        // argument.
        return new ScanScreenBuilder().buildScanView(getActivity(), this);
    }
}
