package com.dranetro.common.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Size;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.activity.TrackedActivity;
import com.dranetro.common.camera.AvailabilityCallbackLogger;
import com.dranetro.common.camera.CameraMessageHandler;
import com.dranetro.common.camera.CameraStateNames;
import com.dranetro.common.camera.CameraUtils;
import com.dranetro.common.camera.CaptureCallbackLogger;
import com.dranetro.common.camera.CaptureRequestFactory;
import com.dranetro.common.camera.DeviceStateLogger;
import com.dranetro.common.camera.DisplayRotationUtils;
import com.dranetro.common.camera.OverlayButtons;
import com.dranetro.common.camera.PreviewAttachmentViewer;
import com.dranetro.common.camera.SessionStateLogger;
import com.dranetro.common.camera2.CameraDetectionResult;
import com.dranetro.common.camera2.CameraFeatures;
import com.dranetro.common.camera2.CameraFilter;
import com.dranetro.common.camera2.CameraInfo;
import com.dranetro.common.camera2.CameraOutputSpecs;
import com.dranetro.common.camera2.CameraPreviewView;
import com.dranetro.common.camera2.CameraStatus;
import com.dranetro.common.camera2.InitResult;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.IntentLauncher;
import com.dranetro.common.attachment.AttachmentProcessor.UriUtils;
import com.dranetro.common.ui.view.RectOverlayView;
import com.dranetro.common.dialog.MessageDialogBuilder;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.dialog2.LoadingDialog;
import com.dranetro.common.ui.views.ViewFactory2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Camera Activity Main Class.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraActivity extends TrackedActivity implements View.OnClickListener {

    /** Manage acquiring and releasing the Camera and session management */
    private java.util.concurrent.Semaphore syncSemaphore = new java.util.concurrent.Semaphore(1);

    /** Temporary image location */
    private Uri resultUri = null;

    /** All threaded processing starts in this thread of execution */
    private HandlerThread backgroundThread = null;

    /** Threaded handler to perform complex process work. */
    private CameraMessageHandler backgroundHandler = null;

    /** The system level camera device. */
    private CameraDevice cameraDevice = null;

    /** The current capture session */
    private CameraCaptureSession captureSession = null;

    /** Camera 2 availability callback for knowing when the camera is no longer available for use. */
    private CameraManager.AvailabilityCallback availabilityCallback = null;

    /** Criteria for the supported features */
    private CameraFilter criteria = null;

    /** The session is active; false is not taking pictures or very unstable. */
    private boolean bActive = false;

    /** Capture Session state: preview, wait lock, pre-capture, capture, etc */
    private int cameraPreviewState = -1;

    /** Surface was created. */
    private boolean bSurfaceCreated = false;

    /** Builds capture session trigger request and capture sessions  */
    private CaptureRequestFactory requestFactory = null;

    /** Photo capture source. The easiest way to capture still images. */
    private ImageReader imageReader = null;

    /** Image save state; false indicates the barcode capture state */
    private boolean bSaveImage = false;
    
    /** Flag to indicate LED is supported. */
    private boolean bFlashSupported = false;

    /** Height of camera preview image */
    private int imageHeight = 0;
    
    /** Width of camera preview image */
    private int imageWidth = 0;

    /** true when this is the first start-up */
    private boolean bFirstStart = true;

    /** Camera-only mode passed to the image reader setup. */
    private boolean bCameraOnly = true;

    /** Alert dialog singleton instance. */
    private AlertDialog alertDialog = null;

    /** Progress dialog. */
    private LoadingDialog progressDialog = null;

    /** Find barcodes */
    private boolean bFindBarCodes = false;

    /** Find and display text in the view. */
    private boolean bText = false;

    /** Capture session has been configured. */
    private boolean bCameraReady = false;

    /** Camera capture session callback. */
    private CaptureCallbackLogger captureCallback = null;

    /** Listener that handles the images emitted by the image reader: photo, barcode or text. */
    private final ImageReader.OnImageAvailableListener imageAvailableListener =  createImageListener();

    /** Orientation event listener used to detect when the mobile device is in portrait mode */
    private OrientationEventListener orientationListener = null;

    /** Last orientation reported by the orientation listener. */
    private int lastDetectedOrientation = 0;

    /** Flag to indicate whether the user has granted permission to use the CAMERA resource. */
    boolean bCameraPermission = false;
    /** Flag to indicate whether the user has granted permission to use the VIDEO library resource. */
    boolean bVideoPermission = false;
    /** Flag to indicate whether the user has granted permission to use the AUDIO resource. */
    boolean bAudioPermission = false;
    /** Flag to indicate whether the user has granted permission to use the IMAGES library resource. */
    boolean bImagesPermission = false;

    /**
     * Basic error dialog that summarizes the error without drill down techy exception information.
     *
     * @param dialogType designation of the message dialog specification type to be used.
     */
    private void showErrorDialog(final int dialogType) {
        // Any dialog already showing is dismissed first, so the error dialog is the only one on
        // screen and alertDialog holds just it.
        disposeResource(0x01);

        // Produce an error state the user has to acknowledge.
        AlertDialog.Builder errorDialog = new MessageDialogBuilder(this, dialogType, false);
        // The only way out is this button: it clears the result so the caller receives
        // RESULT_CANCELED, then finishes the activity.
        errorDialog.setPositiveButton(AppUtils.getString2(this, StringIds.ic), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                resultUri = null;
                setSessionResult();
                finishActivity();
            }
        });
        // The dialog cannot be cancelled, so the user must press the button and the activity
        // always ends after an error.
        errorDialog.setCancelable(false);
        alertDialog = errorDialog.show();
    }

    /**
     * Synchronizes the camera access resources.
     *
     * @param bMode true to lock the queue for this activity and related data elements; false to release.
     */
    private void syncQueue(final boolean bMode) {
        AppLogger.getInstance().log("CA", "syncQueue --- START");

        // With no semaphore there is nothing to guard, so both acquire and release quietly do
        // nothing.
        if (syncSemaphore == null) return;

        if (bMode) { // acquire mode
            // A permit is taken only when one is free, so a second acquire in the same lifetime
            // does not block the UI thread. Acquire is therefore not reentrant-counted: two
            // onResume calls still hold one permit.
            if (syncSemaphore.availablePermits() == 1) {
                try {
                    // With one permit this blocks only when another thread took it between the
                    // check and this call; an interrupt is printed and the permit is not held.
                    syncSemaphore.acquire(); 
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        } else { // release mode
            // Release is unconditional, so onPause/onStop followed by onDestroy call release more
            // than once and availablePermits can grow above 1; the check above then still finds
            // permits and acquires.
            syncSemaphore.release();
        }
    }

    /**
     * Restore the repeating preview request after a capture or a failed capture.
     */
    private void unlockFocus() {
        // The surface is read before the state change so the log shows whether the preview can be
        // restarted at all.
        final Surface surface = getTargetSurface();
        AppLogger.getInstance().log("CA", "unlockFocus --- START, has device:" + (cameraDevice != null) + ", has surface:" + (surface != null));

        // Back to the preview state.
        cameraPreviewState = 0;

        // If any of the device, surface or session is gone the state is still reset to preview,
        // but no repeating request is sent; the preview stays stopped until
        // processRepeatingCaptureSession runs.
        if (cameraDevice != null && surface != null && captureSession != null) {
            AppLogger.getInstance().log("CA", "unlockFocus --- START, capture session, re-processable:" + captureSession.isReprocessable());

            //Instantiate the delegate
            if (requestFactory == null) {
                requestFactory = new CaptureRequestFactory();
            }

            try {
                //This is how to tell the camera to trigger.
                CaptureRequest.Builder requestBuilder  = requestFactory.createAutoFocusTriggerRequest(cameraDevice, surface, false);
                // Continuous-picture focus is set back after the trigger request so the preview
                // refocuses on its own between captures.
                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

                getCaptureCallback().setLabel("UNLOCK_FOCUS");
                // Replacing the repeating request is what resumes frames after captureStillImage
                // called stopRepeating.
                captureSession.setRepeatingRequest(requestBuilder.build(), getCaptureCallback(), backgroundHandler);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Suppress callback state.
     *
     * @param bActive true to enable callbacks; false to suppress callbacks.
     */
    private void setCallbackState(final boolean bActive) {
        CameraPreviewView fragmentCamera = getPreviewView();
        if (fragmentCamera != null) {
            fragmentCamera.setCallbackState(bActive);
        }
    }

    /**
     * Displays a modal progress dialog.
     *
     * @param bVisible true if the dialog is to be displayed; false to dismiss the modal progress dialog.
     */
    private void updateProgress(final boolean bVisible) {
        AppLogger.getInstance().log("CA", "updateProgress --- START");

        // Nothing is shown or dismissed once the activity may finish, so a dialog is never
        // attached to a window that is going away.
        if (canFinishSafely()) return;

        if (bVisible) {
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(this);
            } else if (progressDialog.isShowing()) {
                return;
            }

            // Starts the progress dialog
            progressDialog.show();
        } else {
            // Type 0x00 falls to the default branch, which disposes the progress dialog.
            disposeResource(0x00);
        }
    }

    /**
     * Assist the user trying to take a picture.
     */
    private void askToRetry() {
        AppLogger.getInstance().log("CA", "askToRetry --- START");

        //Get rid of any alert dialog first.
        disposeResource(0x01);

        // A plain builder is used here rather than MessageDialogBuilder, so this dialog has a
        // title, a message and two choices.
        AlertDialog.Builder errorDialog = new AlertDialog.Builder(this);
        errorDialog.setTitle(AppUtils.getString2(this, StringIds.k1));
        errorDialog.setMessage(AppUtils.getString2(this, StringIds.i1));
        errorDialog.setPositiveButton(AppUtils.getString2(this, StringIds.j1), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // Retrying runs the whole start-up path again: feature check, permission requests,
                // camera detection and opening.
                CameraActivity.this.initializeCamera();  // attempt the reconnect
            }
        });
        errorDialog.setNegativeButton(AppUtils.getString2(this, StringIds.n1), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Declining returns RESULT_CANCELED to the caller, the same as the error dialog.
                dialog.dismiss();
                resultUri = null;
                setSessionResult();
                finishActivity();
            }
        });
        alertDialog = errorDialog.show(); // show the dialog messages
    }

    /**
     * Initiate a still image capture.
     */
    private void captureStillImage() {
        AppLogger.getInstance().log("CA", "captureStillImage --- START");

        // Capture is skipped while the activity may finish; the state is left as it was.
        if (canFinishSafely()) return;

        // Begin the capture process, which ends when the file is provided by the camera system.
        cameraPreviewState = 5;

        try {
            // Fetches the capture request builder builder to create a new capture control request.
            final CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);

            // Tell the camera what to do to complete the request.
            builder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

            // Use auto flash when the device supports a flash.
            if (bFlashSupported) {
                // Without flash support the template's default exposure mode is kept.
                builder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH);
            }
            AppLogger.getInstance().log("CA", "captureStillImage --- bFlashSupported:" + bFlashSupported);

            // Rotate the saved photo to match the device orientation; a negative result leaves
            // JPEG orientation unset.
            final int stillOrientation = DisplayRotationUtils.getDisplayOrientation(this, cameraDevice, lastDetectedOrientation);
            if (stillOrientation >= 0) {
                builder.set(CaptureRequest.JPEG_ORIENTATION, stillOrientation);
            }

            // Target the image reader surface
            CameraOutputSpecs.logResource(imageReader, "captureStillImage");
            // Without an image reader the still request has no target; capture would then fail and
            // the failure callback restores preview.
            if (imageReader != null) {
                builder.addTarget(imageReader.getSurface());
            }

            AppLogger.getInstance().log("CA", "captureStillImage --- cameraCaptureSession:" + (captureSession != null));
            if (captureSession != null) {
                AppLogger.getInstance().log("CA", "captureStillImage --- RE-PROCESSABLE:" + captureSession.isReprocessable());

                // Stop capturing frames
                captureSession.stopRepeating();

                // Stop what you're doing!!
                AppLogger.getInstance().log("CA", "captureStillImage --- stopRepeating");
                // Pending preview captures are dropped so the still request runs as soon as
                // possible; aborted requests report through onCaptureFailed.
                captureSession.abortCaptures();

                // Process image callback.
                AppLogger.getInstance().log("CA", "captureStillImage --- abortCaptures, now capture");
                final CaptureCallbackLogger captureCallback = getCaptureCallback();
                if (captureCallback != null) {
                    captureCallback.setLabel("TEMPLATE_STILL_CAPTURE");
                }
                // Only the image reader is targeted, so this frame goes to onImageAvailable and
                // not to the preview surface.
                captureSession.capture(builder.build(), captureCallback, backgroundHandler);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            // Any failure while building or sending the capture returns the state machine to
            // preview so later results do not act on a half-started capture.
            cameraPreviewState = 0;
        }
    }

    /**
     * Checks if the device has camera hardware or not.
     * 
     * @param Context application Context.
     * @return bool True if the device has camera hardware or False if not
     */
    private boolean hasCameraFeature(final Context Context) {

        // The parameter named Context shadows the class name; calls here are on the instance.
        final PackageManager packageManager = Context.getPackageManager();

        // Checks only the rear-camera system feature; a device with only a front camera reports
        // false here.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // This device has camera;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks for one permission at a time; when it is already granted nothing is requested and no
     * result callback will come for it.
     */
    private void requestPermission(final String permissionName, final int keyValue) {

        //permission is not granted; ask the user
        if (ContextCompat.checkSelfPermission(this, permissionName) != PackageManager.PERMISSION_GRANTED) {

            // Request permission.
            ActivityCompat.requestPermissions(this,
                    new String[]{permissionName},
                    keyValue);

            // The registered callback will give the result of the request.
        }
    }

    /**
     * Release camera device and capture session resources. We do this to allow some other
     * application to use the camera.
     * 
     * @param bMode True to unregister availability callback device; false if only close the camera session.
     */
    private void cleanupCameraResources(final boolean bMode) {
        // Only the device is closed here; the session and image reader are left to
        // disposeResource.
        AppLogger.getInstance().log("CA", "cleanupCameraResources --- START");

        // Close the availability callback object instance.
        if (bMode) {
            // Unregistering happens before closing, so the availability callback is not told about
            // the device this activity is itself releasing.
            manageAvailability(this, true);
        }
        
        // Close access to the camera device hardware resources.
        try {
            if (cameraDevice != null) {
                cameraDevice.close();
                // The field is cleared even if the callbacks are still running; onCaptureCompleted
                // and the session's onConfigured check it for null and stop.
                cameraDevice = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Signal no preview; throw away the frame.
        cameraPreviewState = 6;
    }

    /**
     * Stop the camera preview and release the session resources.
     */
    private void stopPreview() {

        // Free up the system level resources.
        endCameraSession();

        // Set states back to default
        cameraPreviewState = -1;
        
        // Set the active flag to reflect that camera processing is disabled.
        bActive = false;

        // Stop the preview frame.
        disposeResource(0x03);

        // Release the camera queue.
        syncQueue(false);
        // Turn off orientation listener.
        if (orientationListener != null) {
            // Disabled and dropped so onResume always makes a new listener and the old one stops
            // updating lastDetectedOrientation.
            orientationListener.disable();
            orientationListener = null;
        }
    }

    /**
     * Close the activity cleanly.
     */
    private void finishActivity() {
        // The portrait lock is cleared before finishing so the caller is not left forced to
        // portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        finish();
    }
    
    /**
     * Dispose of the specified type of resource.
     * 
     * @param iType The resource type to be disposed.
     */
    private void disposeResource(final int iType) {
        // Types: 0x01 alert dialog, 0x02 image reader, 0x03 capture session, any other value the
        // progress dialog. Each field is set to null, so calling twice is harmless.
        AppLogger.getInstance().log("CA", "dispose --- START");

        switch (iType) {
            case 0x01:
            if (alertDialog != null) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                alertDialog = null;
            }
            break;
            case 0x02:
            try {
                if (imageReader != null) {
                    // The listener is removed before closing so no image callback arrives for a
                    // closed reader.
                    imageReader.setOnImageAvailableListener(null, null);
                    imageReader.close();
                    imageReader = null;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            break;
            case 0x03:
            try {
                if (captureSession != null) {
                    // Stopping and aborting before close drops queued requests, so close does not
                    // wait for them to drain.
                    captureSession.stopRepeating();
                    captureSession.abortCaptures();
                    captureSession.close();
                    // On an exception the field stays set, so a later call tries to close the same
                    // session again.
                    captureSession = null;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            break;
            default:
            // progress dialog
            if (progressDialog != null) {

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }
        }
    }

    /**
     * Cleanup system resources when the camera session ends.
     */
    private void endCameraSession() {
        AppLogger.getInstance().log("CA", "endCameraSession --- START");

        // Cleared first so camera callbacks and the open-camera thread, which check bActive, stop
        // acting while resources go away.
        bActive = false;
        disposeResource(0x01);

        // Dispose the progress dialog.
        disposeResource(0x00);

        // Suppress preview callbacks.
        setCallbackState(false);

        // Disconnect from the surface.
        bSurfaceCreated = false;

        // Free up surface reader related resources.
        disposeResource(0x02);

        disposeResource(0x03);

        // Free up camera device based resources.
        cleanupCameraResources(true);

        // Stop the handler threads.
        processThreads(false);
    }


    /**
     * Returns the preview found under the preview view id, or null when that view is missing or of
     * another type.
     */
    private CameraPreviewView getPreviewView () {
        final int id = ViewIds.o;
        if (findViewById(id) != null && findViewById(id) instanceof CameraPreviewView) {
            return (CameraPreviewView) findViewById(id);
        } else {
            return null;
        }
    }

    /**
     * Capture session callback that drives the still capture state machine.
     * 
     * @return callback reference for camera capture session notifications.
     */
    private CaptureCallbackLogger getCaptureCallback() {
        // The callback is created once and reused for every request, so its label changes with
        // each request that is sent.
        AppLogger.getInstance().log("CA", "getCaptureCallback --- START");

        if (captureCallback == null) {
            AppLogger.getInstance().log("CA", "getCaptureCallback --- instantiate");

            captureCallback = new CaptureCallbackLogger() {

                private void logCaptureResult (final TotalCaptureResult result) {
                    String resultDescription = "TotalCaptureResult[" + "sequenceId=" + result.getSequenceId() + "," + "frameNumber=" +
                            result.getFrameNumber() + "]";
                    AppLogger.getInstance().trace("CA", "processCaptureResult --- START, cameraPreviewState:" + cameraPreviewState +  ", result:" + resultDescription);
                    // States: -1 idle, 0 preview, 1 waiting for focus lock, 2 waiting, 3 waiting
                    // for precapture, 4 ready to capture, 5 capture taken, 6 device closed. Only
                    // 1, 3, 4 and 5 change anything.
                    switch (cameraPreviewState) {
                        case 0: // preview
                            AppLogger.getInstance().trace("CA", "ISS - processCaptureResult --- CAMERA_PREVIEW, state value:" + cameraPreviewState);
                            break;
                        case 1: // waiting for the focus lock
                            AppLogger.getInstance().trace("CA", "ISS - processCaptureResult --- CAMERA_WAITING_LOCK, state value:" + cameraPreviewState);

                            final Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                            AppLogger.getInstance().trace("CA", "ISS - processCaptureResult --- CAMERA_WAITING_LOCK, afState:" + CameraStateNames.describeAfState(afState));

                            if (afState != null) {
                                // Neither focused-locked nor not-focused-locked means focus is
                                // still moving; only the inactive state starts precapture, other
                                // states wait for a later result.
                                if (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED != afState && CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED != afState) {

                                    // Focus is not locked; start the precapture sequence when AF is inactive.
                                    if (afState == CaptureResult.CONTROL_AF_STATE_INACTIVE) {
                                        AppLogger.getInstance().trace("CA", "ISS - processCaptureResult --- CONTROL_AF_STATE_INACTIVE");
                                        processPreCaptureRequest();
                                    }
                                } else {
                                    // Logic to determine AE state
                                    final Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                                    AppLogger.getInstance().trace("CA", "ISS - processCaptureResult --- aeState:" + CameraStateNames.describeAeState(aeState));
                                    // A locked focus with exposure not converged runs precapture
                                    // first; a null exposure state is treated as converged and
                                    // captures at once.
                                    if (aeState != null && aeState != CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                                        AppLogger.getInstance().trace("CA", "ISS - processCaptureResult --- CW pre-capture");
                                        processPreCaptureRequest();
                                    } else {
                                        captureStillImage();
                                    }
                                }
                            } else {
                                AppLogger.getInstance().trace("CA", "processCaptureResult --- CW no AUTO FOCUS STATE");
                                // A device that reports no focus state is not waited on; the still
                                // is taken straight away.
                                captureStillImage();
                            }
                            break;
                        case 2: // waiting
                            AppLogger.getInstance().trace("CA", "ISS - processCaptureResult --- CAMERA_WAITING, state value:" + cameraPreviewState);
                            // State 2 is moved to focus waiting on the next result; nothing in
                            // this file sets state 2.
                            cameraPreviewState = 1;
                            break;
                        case 3: // waiting for the precapture sequence
                            AppLogger.getInstance().trace("CA", "ISS - processCaptureResult --- CAMERA_WAITING_PRE_CAPTURE, state value:" + cameraPreviewState);

                            final Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);

                            // Precapture or flash-required means the exposure sequence has
                            // started, so the next step waits in state 4 for it to end. A null
                            // state moves on too, so devices without exposure state are not stuck.
                            if (aeState == null || aeState == CaptureRequest.CONTROL_AE_STATE_PRECAPTURE ||
                                    aeState == CaptureRequest.CONTROL_AE_STATE_FLASH_REQUIRED) {
                                AppLogger.getInstance().trace("CA", "ISS - processCaptureResult --- CWPC set to CAMERA_CAPTURE");
                                cameraPreviewState = 4;
                            }
                            break;
                        case 4: // capture
                            AppLogger.getInstance().trace("CA", "ISS - processCaptureResult --- CWPC CAMERA_CAPTURE, state value:" + cameraPreviewState);
                            // If the AE state is not precapture, take the still picture
                            final Integer aeState2 = result.get(CaptureResult.CONTROL_AE_STATE);
                            // The still is taken once exposure has left precapture; until then
                            // state 4 repeats with each result.
                            if (aeState2 == null || aeState2 != CaptureRequest.CONTROL_AE_STATE_PRECAPTURE) {
                                AppLogger.getInstance().trace("CA", "ISS - processCaptureResult --- CWPC AE precapture");

                                // Capture the frame as a still image!
                                captureStillImage();
                            }
                            break;
                        case 5: // capture taken
                            AppLogger.getInstance().trace("CA", "ISS - processCaptureResult --- CAMERA_CAPTURE_TAKEN");

                            // Return to the preview state; the state is then logged below.
                            unlockFocus();
                        default:
                            AppLogger.getInstance().trace("CA", "ISS - processCaptureResult --- undefined or otherwise unknown state, state value:" + cameraPreviewState + ", parse state:" + CameraDetectionResult.describeState(cameraPreviewState));
                    }
                }

                @Override
                public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
                    // Results after the device closes or the activity pauses are ignored so the
                    // state machine does not send requests to a dead session.
                    if (cameraDevice != null && bActive) {
                        super.onCaptureCompleted(session, request, result);

                        logCaptureResult(result);
                    }
                }

                @Override
                public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
                    // Any failed request, including ones aborted by captureStillImage, resets to
                    // preview and hides progress.
                    super.onCaptureFailed(session, request, failure);

                    unlockFocus(); // Return to the preview state.
                    updateProgress(false);

                    // Resending the repeating preview request after unlockFocus replaces it with
                    // the plain autofocus preview request.
                    processRepeatingCaptureSession(false);
                }
            };
        }

        return captureCallback;
    }

    /**
     * Get the surface of the preview view.  Occassionally, the surface will be returned as null when the render thread is in the process of shutting down.
     *
     * @return state of the surface: null if the thread is in the process of shutting down, or not null if the surface is still available for use (active render thread in progress)
     */
    private Surface getTargetSurface() {
        final CameraPreviewView activeView = getPreviewView();
        // A null surface means the preview is not ready or is shutting down; callers then skip the
        // camera request.
        if (activeView == null || activeView.getHolder() == null || activeView.getHolder().getSurface() == null) {
            return null;
        }
        AppLogger.getInstance().log("CA", "getTargetSurface --- has holder AND has a surface");

        // Keep the screen on while the preview is shown.
        activeView.getHolder().setKeepScreenOn(true);
        return activeView.getHolder().getSurface();
    }

    private ImageReader.OnImageAvailableListener createImageListener () {
        return new ImageReader.OnImageAvailableListener() {

            @Override
            public void onImageAvailable(final ImageReader reader) {
                AppLogger.getInstance().log("CA", "onImageAvailable --- START, imageHeight:" + imageHeight + ",imageWidth:" + imageWidth +
                        ", reader:" + (reader != null) + ", surface:" +
                                        ((reader != null) && (reader.getSurface() != null)) + ", reader height:" + ((reader != null) ?
                                                                                                                            reader.getHeight() : 0) +
                                ", width:" + ((reader != null) ?
                        reader.getWidth() : 0));

                CameraOutputSpecs.logResource(reader, "onImageAvailable");

                // Without a background handler the activity is paused, so images are not
                // processed; they stay in the reader until the next acquire.
                if (reader != null && reader.getSurface() != null && backgroundHandler != null) {
                    // Frame capture decoding states
                    if (bSaveImage) {
                        AppLogger.getInstance().log("CA", "onImageAvailable --- bSaveImage");
                        // Cleared before acquiring so only one image is saved for each press of
                        // the save button.
                        bSaveImage = false;

                        // Acquire the most recent image in the image input queue
                        final Image image = reader.acquireLatestImage();

                        // Hand the image to the background thread when it is alive
                        if ((backgroundThread != null) && backgroundThread.isAlive()) {
                            AppLogger.getInstance().log("CA", "onImageAvailable --- thread active and alive");
                            // The image is handed to the background handler, which then owns it
                            // and must close it; if the thread is dead the image is never closed
                            // here.
                            backgroundHandler.sendMessage((new CameraMessageHandler.MessagePacket(100100, image)).toMessage());
                        } else {
                            AppLogger.getInstance().log("CA", "onImageAvailable --- thread inactive");
                        }
                    } else if (bFindBarCodes) { // barcodes
                        // The barcode and text branches only log; their images are left unread in
                        // the reader.
                        AppLogger.getInstance().log("CA", "onImageAvailable --- barcodes");
                    } else if (bText) {
                        AppLogger.getInstance().log("CA", "onImageAvailable --- TEXT");
                    } else {
                        AppLogger.getInstance().log("CA", "onImageAvailable --- no set image reader state - do nothing");
                    }
                }
            }

        };
    }

    /**
     * Resume the preview when a camera device is open; otherwise initialize the camera again.
     */
    private void resumeCapture () {
        // An open device only needs its preview restarted; otherwise the whole start-up sequence
        // runs again.
        if (cameraDevice != null) {
            AppLogger.getInstance().log("CA", "onPostResume --- process capture request");
            processRepeatingCaptureSession(false);
        } else {
            // No camera device; restart the camera start up sequence.
            AppLogger.getInstance().log("CA", "onPostResume --- initialize");
            initializeCamera();
        }
    }

    /**
     * Prepare the Default Camera and contextual criteria for use.
     */
    private void initializeCamera() {
        AppLogger.getInstance().log("CA", "initializeCamera --- Build VERSION is supported");

        // A default filter is used when no criteria were set yet, which happens if this runs
        // before onPostResume.
        final CameraStatus featureSet = CameraUtils.getFeatureSet(this);

        // The device has a camera and its feature set meets the criteria.
        if (featureSet.hasCamera() && featureSet.matchesFilter(criteria != null ? criteria : new CameraFilter())) {
            AppLogger.getInstance().log("CA", "initializeCamera --- camera hardware is present");
        } else {
            AppLogger.getInstance().log("CA", "initializeCamera --- camera hardware is missing or the feature set does not match criteria; criteria:" + (criteria != null ? (criteria.toString()) : "") + ", featureSet:" + featureSet.toString());
            return;
        }

        // Camera hardware is present on the device; continue processing
        AppLogger.getInstance().log("CA", "initializeCamera --- CAMERA permission is needed");

        // Request the permissions using the Android permission system
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // All requests share code 411411, the code onRequestPermissionsResult accepts. Media
            // permissions exist only from API 33, hence the version check.
            requestPermission(Manifest.permission.READ_MEDIA_VIDEO, 411411);
            requestPermission(Manifest.permission.READ_MEDIA_AUDIO, 411411);
            requestPermission(Manifest.permission.READ_MEDIA_IMAGES, 411411);
        }
        // Requesting is asynchronous; this method carries on at once and runs again from
        // onRequestPermissionsResult when access is granted.
        requestPermission(Manifest.permission.CAMERA, 411411);

        // ensure that a camera is available
        if (CameraUtils.hasCameraAvailable(this)) {
            // we appear to have camera access; continue processing the local method
            AppLogger.getInstance().log("CA", "initializeCamera --- has permission");
        } else {
            AppLogger.getInstance().log("CA", "initializeCamera --- there are no connected or external cameras available for this application.");
            // Error 118 ends the activity through the error dialog.
            showErrorDialog(118);
            return;
        }

        // step through all cameras and detect whether there is one that needs to be opened.
        final CameraDetectionResult detectionResult = CameraUtils.queryConnectedCameras(this);
        AppLogger.getInstance().log("CA", "initializeCamera --- has query:" + detectionResult.toString());

        // Step through the set to locate one that meets the minimum criteria.
        if (detectionResult.isCameraDetected() && detectionResult.getCameraIds() != null && detectionResult.getCameraIds().length > 0 && detectionResult.getCameraException() == null) {
            AppLogger.getInstance().log("CA", "initializeCamera --- has camera id collection to step through and obtain active device reference");
            stepThroughCameraIds(detectionResult.getCameraIds());
        } else {
            AppLogger.getInstance().log("CA", "initializeCamera --- no camera is detected");
        }
    }

    /**
     * Step through each camera device if necessary; that is, only when there is a detection collection.
     *
     * @param cameraDeviceIds array of camera device IDs
     */
    private void stepThroughCameraIds (final String[] cameraDeviceIds) {
        // A null or blank id means no camera matches the criteria, and start-up stops quietly.
        final String cameraId = CameraUtils.findCameraThatMeetsCriteria(this, cameraDeviceIds);

        //
        // EXIT IF THERE'S AN ERROR
        //
        if (cameraId == null || "".equals(cameraId.trim())) {
            AppLogger.getInstance().log("CA", "stepThroughCameraIds --- no camera found that meets your criteria ---:" + (criteria != null ? criteria.toString() : ""));
            return;
        }

        AppLogger.getInstance().log("CA", "stepThroughCameraIds --- found camera device that meets the hardware criteria that is available");
        // The availability callback is registered before opening, so it can close the device if
        // another client takes the camera away.
        manageAvailability(this, false);

        // openCamera is called off the UI thread; the device arrives later through onOpened on the
        // background handler.
        new Thread (new Runnable() {

            @Override
            public void run() {
                // no context to work with.
                if (hasNoContext()) return;

                //
                // OPEN THE CAMERA DEVICE
                //
                final InitResult initResult = connectToCamera(getApplicationContext(), cameraId);

                // A pause during the open makes the result irrelevant; bActive is checked again at
                // each hop, since it can change between threads.
                if (backgroundHandler == null || bActive == false) return;

                backgroundHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (bActive == false) return;

                        // Dialogs must be built on the UI thread, so the result is passed from the
                        // background handler to the UI thread.
                        CameraActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (bActive == false) {
                                    return;
                                }

                                // Initialized only means openCamera did not throw; the device
                                // itself may still report an error later.
                                if (initResult.isInitialized()) {
                                    // do nothing; the activity is now running
                                    AppLogger.getInstance().log("CA",  "stepThroughCameraIds --- initialized");
                                } else {
                                    AppLogger.getInstance().log("CA", "stepThroughCameraIds --- runnable returned with not initialized state");

                                    // Assist the user trying to take a picture.
                                    askToRetry();
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Lock the focus as the first step for a still image capture.
     */
    private void lockCameraForTask() {
        final Surface surface = getTargetSurface();
        AppLogger.getInstance().log("CA", "lockCameraForTask --- START, what is the state of the surface:" + (surface != null));

        // Without a device, session or preview surface there is nothing to lock; the save request
        // is then dropped with bSaveImage still true.
        if (cameraDevice == null || captureSession == null || surface == null) {
            return;
        }

        AppLogger.getInstance().log("CA", "lockCameraForTask --- RE-PROCESSABLE:" + captureSession.isReprocessable());

        AppLogger.getInstance().log("CA", "lockCameraForTask --- has resources");
        try {
            if (requestFactory == null) {
                AppLogger.getInstance().log("CA", "lockCameraForTask --- Camera.Request instantiation");
                requestFactory = new CaptureRequestFactory();
            }

            CaptureRequest.Builder requestBuilder = requestFactory.createAutoFocusTriggerRequest(cameraDevice, surface, true);
            // The orientation listener gives degrees 0-359, or -1 when the device is flat; a
            // negative result leaves JPEG orientation unset.
            final int requestOrientation = DisplayRotationUtils.getDisplayOrientation(this, cameraDevice, lastDetectedOrientation);
            AppLogger.getInstance().log("CA", "lockCameraForTask --- lastDetectedOrientation:" + lastDetectedOrientation + ", requestOrientation:" + requestOrientation + ", requested orientation designation:" + DisplayRotationUtils.describeDegrees(requestOrientation));
            
            // Orientation
            if (requestOrientation >= 0) {
                requestBuilder.set(CaptureRequest.JPEG_ORIENTATION, requestOrientation);
            }

            // State 1 must be set before capture is sent, since the first result can come back on
            // the background thread at once.
            cameraPreviewState = 1;

            AppLogger.getInstance().log("CA", "lockCameraForTask --- CAMERA_WAITING_LOCK");
            getCaptureCallback().setLabel("LOCK_CAMERA_FOR_TASK");
            captureSession.capture(requestBuilder.build(), getCaptureCallback(), backgroundHandler);

            // Show progress while the capture runs.
            updateProgress(true);
        } catch (Exception exception) {
            exception.printStackTrace();
            // A failed lock returns to preview and hides the progress dialog shown for the
            // capture.
            cameraPreviewState = 0;

            updateProgress(false);
        }
    }

    /**
     * Log the status of the active camera session
     */
    private void logCameraSessionState () {
        // Only gathers and logs state; no field is changed.
        final CameraPreviewView fragmentCamera = getPreviewView();
        int callbackCount = 0;
        if (fragmentCamera != null) {
            callbackCount = fragmentCamera.getCallbackCount();
        }
        final String strSurface = "[view:" + (fragmentCamera != null) + ", holder:" + (fragmentCamera != null &&
                (fragmentCamera.getHolder() != null)) + ",data surface:" +
                                        (fragmentCamera != null && 
                        fragmentCamera.getHolder() != null && (fragmentCamera.getHolder().getSurface() != null)) +
                ", callback count:" + callbackCount + "]";

        final String strState = "CA" + "[capture session:" + (captureSession != null) +
                ", rejectAction:" + canFinishSafely() +
                ", tracker life cycle state:" + getTrackerName() +
                ", delegate:" + (requestFactory != null) +
                ", criteria:" + (criteria != null ) +
                ", bCameraReady:" + bCameraReady +
                ", cameraPreviewState:" + cameraPreviewState +
                ", bSurfaceCreated:" + bSurfaceCreated +
                ", bActive:" + bActive + ", targetFormat:" + ImageFormat.JPEG + ", bText:" +
                bText + ", bFindBarCodes:" + bFindBarCodes +
                ", lastDetectedOrientation:" + lastDetectedOrientation +
                ", bCameraOnly:" + bCameraOnly +
                ", bFirstStart:" + bFirstStart +
                ", imageWidth:" + imageWidth + ", imageHeight:" + imageHeight + ", bFlashSupported:" +
                bFlashSupported + ", bSaveImage:" + bSaveImage + ", imageReader:"
                + (imageReader != null) +
                ", mCameraDevice:" + (cameraDevice != null) + ", uriHistory:" + ((resultUri != null) ? resultUri.toString()
        : "") + ", cbAvailability:" + (availabilityCallback != null) + ", mCaptureCallback:"
                + (captureCallback != null) + ", surface:" +
                strSurface + "]";

        AppLogger.getInstance().log("CA", "logCameraSessionState --- state:" + strState);
    }

    /**
     * Availability of the device camera changes through the life of the application.
     * Use this trigger to cleanup the camera resources.
     *
     * @param context context reference used to reach the camera manager
     * @param bRemove true to remove the callback from the manager; false to add the callback to the camera manager.
     */
    private void manageAvailability(final Context context, final boolean bRemove) {
        AppLogger.getInstance().log("CA", "manageAvailability --- START, bRemove:" + bRemove);

        if (bRemove) {
            // The callback is unregistered on every call but kept unless the activity is
            // finishing.
            CameraUtils.cancelAvailabilityCallback(this, availabilityCallback);

            if (isFinishing()) {
                availabilityCallback = null;
            }
        } else { // add the camera availability state to the detection system so we know when the camera is available
            // Registration needs the camera manager; without it no callback is kept.
            final CameraManager manager = (CameraManager)context.getSystemService(Context.CAMERA_SERVICE);
            if (manager == null) {
                return;
            }

            availabilityCallback = new AvailabilityCallbackLogger() {

                @Override
                public void onCameraUnavailable(final String cameraId) {

                    // what camera became unavailable to the system in some way
                    if ("".equals(cameraId)) {
                        return;
                    }

                    // Only the device this activity opened is closed; other cameras becoming
                    // unavailable are ignored.
                    if (cameraDevice != null && cameraId.equals(cameraDevice.getId())) {
                        // false keeps the availability callback registered, since this runs inside
                        // it.
                        cleanupCameraResources(false);
                    }
                }
            };

            // register the callback to detect when the camera becomes unavailable
            manager.registerAvailabilityCallback(availabilityCallback, backgroundHandler);
        }
    }

    /**
     * The configuration of the camera device begins here; we have a device reference, a reader, threaded handler, and any other detail we needed to get to here.
     *
     * @param cameraDevice the camera device reference.
     */
    private void configureCamera (final CameraDevice cameraDevice) {
        AppLogger.getInstance().log("CA", "configureCamera --- START");

        // With no device an empty id is passed, so characteristics are missing and the check below
        // shows error 118.
        final CameraInfo cameraInfo = new CameraInfo (CameraUtils.getCameraCharacteristics(this, (cameraDevice != null ? cameraDevice.getId() : "")), (cameraDevice != null ? cameraDevice.getId() : ""));
        AppLogger.getInstance().log("CA", "configureCamera --- camera details:" + cameraInfo.toString() + ", camera direction:" +
                ((cameraInfo.getDirection() == CameraCharacteristics.LENS_FACING_FRONT) ?
                        "front" : (
                                (cameraInfo.getDirection() == CameraCharacteristics.LENS_FACING_BACK) ?
                                        "back" : (  (cameraInfo.getDirection() == CameraCharacteristics.LENS_FACING_EXTERNAL) ?
                                                            "external" : String.valueOf(cameraInfo.getDirection())))));

        final CameraFeatures featureSet = cameraInfo.getCapabilities();
        AppLogger.getInstance().log("CA", "configureCamera --- featureSet:" + (featureSet != null ? featureSet.toString() : ""));

        //
        // CAMERA IS NOT IN A STATE THAT SHOULD CONTINUE TO PROCEED
        //
        if (cameraDevice == null || cameraInfo.getCharacteristics() == null || criteria == null) {
            AppLogger.getInstance().log("CA", "configureCamera --- criteria is invalid");
            showErrorDialog(118);
            return;
        }

        //
        // UNKNOWN IF THE CAMERA IS FRONT OR BACK FACING.  FIRST LINE ERROR CHECK
        //
        if (cameraInfo.getDirection() == -1) {
            AppLogger.getInstance().log("CA", "configureCamera --- direction is unknown");
            showErrorDialog(119);
            return;
        }

        //
        // FAILED TO DETERMINE THE DIRECTION DUE TO AN EXCEPTION
        //
        if (cameraInfo.getDirection() == -2) {
            AppLogger.getInstance().log("CA", "configureCamera --- direction is unknown due to an exception.");
            showErrorDialog(119);
            return;
        }

        // the camera is BACKWARD facing.  Need to also check if only FRONT is requested.
        if (cameraInfo.getDirection() == CameraCharacteristics.LENS_FACING_BACK) {
            // The error dialog is shown but setup continues; the activity ends only when the user
            // presses its button.
            if (criteria.isFrontFacingOnly()) {
                AppLogger.getInstance().log("CA", "configureCamera --- back camera, should we support this?");
                showErrorDialog(118);
            }
        }

        AppLogger.getInstance().log("CA", "configureCamera --- START, camera has a direction, state:" + cameraPreviewState);
        // The field is set only after the checks; a refused device is not stored here and so is
        // not closed by cleanupCameraResources.
        this.cameraDevice = cameraDevice;
        bFlashSupported = cameraInfo.hasFlash();
        // The reader must exist before the session is built, so its surface is among the session
        // outputs.
        setupReader(cameraInfo);

        // true marks the first build; with no session yet, a new one is created.
        processRepeatingCaptureSession(true);

        // Report a missing camera feature.
        if (!hasCameraFeature(this)) {
            // Checked after setup so the preview still starts; error 117 then ends the activity
            // once acknowledged.
            showErrorDialog(117);
        }

        // Buttons become clickable only once a device is configured, so taps before that do
        // nothing.
        final View flashButton = findViewById(ViewIds.j);
        if (flashButton != null) {
            flashButton.setClickable(true);
        }

        final View imageButton = findViewById(ViewIds.shutterButton);
        if (imageButton != null) {
            imageButton.setClickable(true);
        }

        final View closeButton = findViewById(ViewIds.leftButton);
        if (closeButton != null) {
            closeButton.setClickable(true);
        }
    }

    /**
     * Run the precapture sequence for capturing a still image.
     * 
     * This method is called from {@link #captureCallback} after {@link #lockCameraForTask()}.
     */
    private void processPreCaptureRequest() {
        AppLogger.getInstance().log("CA", "processPreCaptureRequest --- START");

        // A missing device or session drops the precapture; state stays at 1 and waits for further
        // results.
        if (cameraDevice == null || captureSession == null) {
            return;
        }

        AppLogger.getInstance().log("CA", "processPreCaptureRequest --- RE-PROCESSABLE:" + captureSession.isReprocessable());

        try {
            final Surface surface = getTargetSurface();
            if (surface == null) {
                return;
            }

            AppLogger.getInstance().log("CA", "processPreCaptureRequest --- has target surface");

            // Trigger the auto-exposure precapture sequence
            final CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            
            // A preview template with the precapture trigger starts exposure metering once; the
            // results then drive states 3 and 4.
            builder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
            builder.addTarget(surface);

            // State 3 is set before capture is sent so its first result is handled as precapture.
            cameraPreviewState = 3;
            getCaptureCallback().setLabel("TEMPLATE_PREVIEW");
            captureSession.capture(builder.build(), getCaptureCallback(), backgroundHandler);
        } catch (Exception exception) {
            exception.printStackTrace();
            // A failure returns to preview so state 1 does not loop on later results.
            cameraPreviewState = 0;
        }
    }

    /**
     * Standard process repeating capture session.  Start the process of taking pictures.
     */
    private void processRepeatingCaptureSession (final boolean bInit) {
        AppLogger.getInstance().log("CA", "process Repeating CaptureSession --- START, bInit:" + bInit);

        if (cameraDevice == null) {
            return;
        }

        // Nothing starts while the activity may finish.
        if (canFinishSafely()) {
            return;
        }

        // Without a preview surface the session is not built; onSurfaceCreated starts the sequence
        // again once the surface exists.
        final Surface surface = getTargetSurface();
        if (surface == null) {
            return;
        } else {
            AppLogger.getInstance().log("CA", "process Repeating CaptureSession --- has target surface");
        }

        // An existing session only gets a new repeating preview request; it is not rebuilt.
        if (captureSession != null) {
            AppLogger.getInstance().log("CA", "process Repeating CaptureSession --- has capture session");

            try {
                getCaptureCallback().setLabel("TEMPLATE_PREVIEW_RESTART");

                // Capture frames from the camera hardware in repeated succession
                if (requestFactory == null) {
                    requestFactory = new CaptureRequestFactory();
                }
                final CaptureRequest.Builder requestBuilder = requestFactory.createAutoFocusRequest(cameraDevice, surface);

                // State 0 is set before the request so its first results are treated as preview.
                cameraPreviewState = 0;
                captureSession.setRepeatingRequest(requestBuilder.build(), getCaptureCallback(), backgroundHandler);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            AppLogger.getInstance().log("CA", "process Repeating CaptureSession --- no capture session available; attempt to build one");

            try {
                // Here, we create a CameraCaptureSession for camera preview.
                if (requestFactory == null) {
                    requestFactory = new CaptureRequestFactory();
                }
                final CaptureRequest.Builder requestBuilder = requestFactory.createAutoFocusRequest(cameraDevice, surface);

                // The session outputs are fixed at creation: the preview surface and the reader
                // surface when there is one. Requests may target only these, so a reader made
                // later needs a new session.
                final List<Surface> surfaces = new ArrayList<>();
                surfaces.add(surface);

                if (imageReader != null && imageReader.getSurface() != null) {
                    surfaces.add(imageReader.getSurface());
                }

                cameraDevice.createCaptureSession(surfaces, new SessionStateLogger () {

                    @Override
                    public void onConfigured(final CameraCaptureSession cameraCaptureSession) {
                        // The session is configured
                        bCameraReady = true;

                        // The camera is already closed
                        if (cameraDevice == null) {
                            return;
                        }

                        // When the session is ready, we start displaying the preview.
                        captureSession = cameraCaptureSession;

                        try {
                            getCaptureCallback().setLabel("TEMPLATE_PREVIEW");
                            cameraPreviewState = 0;
                            cameraCaptureSession.setRepeatingRequest(requestBuilder.build(), getCaptureCallback(), backgroundHandler);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }

                    @Override
                    public void onClosed(CameraCaptureSession session) {
                        // The session is closed
                        bCameraReady = false;
                    }
                }, backgroundHandler);
                AppLogger.getInstance().log("CA", "process Repeating CaptureSession --- build capture request");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Manages the start of threaded processing. 
     * 
     * @param bStart True to start threaded processing. 
     */
    private void processThreads (final boolean bStart) {
        AppLogger.getInstance().log("CA", "processThreads --- START, bMode:" + bStart);

        if (bStart) {

            // A new thread is made when none exists or the old one has ended, since a quit
            // HandlerThread cannot restart.
            if (backgroundThread == null || (backgroundThread != null && !backgroundThread.isAlive())) {
                backgroundThread = new HandlerThread("CameraActivityHD");
                backgroundThread.start();
            }

            //Process background threaded processing
            backgroundHandler = new CameraMessageHandler(this, backgroundThread.getLooper());
        } else {
            try {
                if (backgroundThread != null) {
                    // quitSafely lets messages already due finish before the looper stops; join
                    // then waits for the thread to end.
                    backgroundThread.quitSafely();
                    backgroundThread.join();
                    backgroundThread = null;
                }

                // The handler is cleared even if the thread join failed, so later code sees the
                // thread as stopped.
                backgroundHandler = null;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Share the captured frame and create a thumbnail based on the temporary image that was captured.
     */
    private void sendPreviewMessage() {
        AppLogger.getInstance().log("CA", "sendPreviewMessage --- START");

        // Without a URI or a live handler thread nothing is sent; onPostResume retries while
        // resultUri is still set.
        if (resultUri == null || bActive == false || backgroundHandler == null || backgroundThread == null) {
            return;
        }

        AppLogger.getInstance().log("CA", "sendPreviewMessage --- active, set URI and proceed:" + UriUtils.describeUri(resultUri));
        // The result is stored before the thumbnail is made, so a finish at any point returns the
        // captured URI.
        setSessionResult();

        if (isFinishing()) {
            return;
        }

        //
        // START PROCESSING THE CREATION OF THE THUMBNAIL
        //
        updateProgress(true);

        final Message previewMsg = new Message();
        // 125641 is the message code the handler uses for thumbnail creation; the URI travels as
        // the message object.
        previewMsg.what = 125641;
        AppLogger.getInstance().log("CA", "sendPreviewMessage --- what is being sent:" + (resultUri.toString()));
        previewMsg.obj = resultUri;

        // Send the message to the handler.
        backgroundHandler.sendMessage(previewMsg);
    }

    /**
     * A non-null resultUri returns RESULT_OK with the URI; otherwise RESULT_CANCELED. Later calls
     * replace the earlier result.
     */
    private void setSessionResult() {
        AppLogger.getInstance().log("CA", "setSessionResult --- START, state:" + (resultUri != null));
        if (resultUri != null) {
            final Intent data = new Intent();
            data.setData(resultUri);
            setResult(Activity.RESULT_OK, data);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
    }

    /**
     * Initialize the image reader service and store a callback reference.
     */
    private void setupReader(final CameraInfo cameraInfo) {
        // The reader is made once; a later session reuses it until disposeResource clears it.
        if (imageReader != null) {
            // ImageReader is already initialized.
            return;
        }

        //
        // INITIALIZE ON THE FIRST CALL
        //

        // Image reader and preview is this part of the picture taking.
        AppLogger.getInstance().log("CA", "setupReader --- ImageReader is null --- initialize");

        final CameraPreviewView fragmentCamera = getPreviewView();

        AppLogger.getInstance().log("CA", "setupReader --- bCameraOnly:" + bCameraOnly);

        // The view size can be 0 when it is not laid out yet; CameraInfo then picks the size. The
        // first slot is the reader, the second its Size.
        final Object[] objects = cameraInfo.createReader((fragmentCamera != null ? fragmentCamera.getWidth()  : 0),
                (fragmentCamera != null ? fragmentCamera.getHeight() : 0),
                bCameraOnly,
                imageAvailableListener,
                backgroundHandler);
        
        // Missing or wrongly typed slots are skipped, leaving imageReader null or the size
        // unchanged.
        if (objects != null && objects.length > 0) {

            //
            // INITIALIZE THE IMAGE READER
            //
            if (objects[0] != null && objects[0] instanceof ImageReader) {
                imageReader = (ImageReader)objects[0];
            }

            //
            // RETRIEVE THE HEIGHT AND THE WIDTH OF THE IMAGE BEING RETURNED
            //
            if (objects.length >= 2 && objects[1] != null && objects[1] instanceof Size) {
                final Size dimensions = (Size)objects[1];

                imageHeight = dimensions.getHeight();
                imageWidth = dimensions.getWidth();
            }
        }
    }

    /**
     * Populate the resource display data in a popup dialog.
     * 
     * @param bitmap the image to show in the popup; null to only clear the result.
     */
    public void showResourcePopup(final Bitmap bitmap) {
        AppLogger.getInstance().log("CA", "showResourcePopup --- START, state:" + (bitmap != null));
        // Progress is hidden first, so a null bitmap also ends the loading state.
        updateProgress(false);

        disposeResource(0x01);

        // Without a thumbnail the result is cleared, so a later close returns RESULT_CANCELED.
        if (bitmap == null) {
            resultUri = null;
            return;
        }

        // Create the alert builder.
        final AlertDialog.Builder alertDialog = (new MessageDialogBuilder(this, 2099, false));

        // This button finishes with the current URI as the result.
        alertDialog.setNegativeButton(AppUtils.getString2(this, StringIds.ic), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                AppLogger.getInstance().log("CA", "showResourcePopup --- OK");
                setSessionResult();
                finishActivity();
            }
        });

        alertDialog.setNeutralButton(AppUtils.getString2(this, StringIds.m1), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

                AppLogger.getInstance().log("CA", "showResourcePopup --- preview attachment");
                // Opens the viewer and the editor; the edited result returns through
                // onActivityResult.
                previewAttachment(resultUri);
            }
        });

        alertDialog.setPositiveButton(AppUtils.getString2(this, StringIds.n1), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // This button discards the photo; the activity stays open for another capture.
                resultUri = null;
                setSessionResult();

                dialog.dismiss();
            }
        });

        //
        // Dynamic View Size
        //
        final int imageSize = ViewUtils.scaleDimension(300, AppSettings.getInstance().getDensity());

        final ImageView imageView = new ImageView(alertDialog.getContext());
        imageView.setLayoutParams(new FrameLayout.LayoutParams(imageSize, imageSize));
        imageView.setImageBitmap(bitmap);
        alertDialog.setView(imageView);

        // Show the thumbnail representation
        this.alertDialog = alertDialog.show(); // show the dialog messages
    }

    /**
     * Draw the text on the camera preview.
     * 
     * @param strText is the text to be displayed
     */
    public void drawText(final String strText) {
        AppLogger.getInstance().log("CA", "drawText --- START, strText" + (strText != null ? 
                strText : ""));

        final CameraPreviewView fragmentCamera = getPreviewView();

        if (fragmentCamera != null) {
            fragmentCamera.setText(strText);
            fragmentCamera.invalidate();
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 4444 is the edit request code; a cancelled edit leaves the earlier URI and sends
        // nothing.
        if (requestCode == 4444 && resultCode == RESULT_OK) {
            AppLogger.getInstance().log("CA", "onActivityResult --- EDIT_IMAGE_REQUEST_CODE AND RESULT_OK");

            // Start the temporary URI object.
            if (data != null && data.getData() != null) {
                AppLogger.getInstance().log("CA", "onActivityResult --- has URI");
                resultUri = data.getData();
                sendPreviewMessage();
            }
        }
    }



    @Override
    public void onClick(final View view) {
        if (view == null) {
            return;
        }

        // The close button returns whatever result is current; with no photo that is
        // RESULT_CANCELED.
        if (view.getId() == ViewIds.leftButton) {
            AppLogger.getInstance().log("CA", "onClick --- close session --- START");
            setSessionResult();
            finishActivity();
        } else if (view.getId() == ViewIds.shutterButton) {
            AppLogger.getInstance().log("CA", "onClick --- saveImage --- START");
            // A tap during finishing is ignored so no capture starts on a closing session.
            if (isFinishing()) return;

            if (bActive) {
                setTrackerState(7);
            }
            logCameraSessionState ();
            resultUri = null;
            // The URI is cleared and the save flag set before the focus lock, so the next reader
            // image is treated as the photo.
            bSaveImage = true;

            bText = false;
            lockCameraForTask();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Prevent screenshots of the camera screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Log entering the onCreate method for the first time.
        AppLogger.getInstance().log("CA", "onCreate --- START");

        // Initialize application level state, all of which determine how much processing is needed in onPostResume()
        bSurfaceCreated = false;
        bFirstStart = true;

        // Overlay button factory
        final OverlayButtons overlayButtons = new OverlayButtons();
        // Requested here as well as in initializeCamera, so the dialog appears before the surface
        // exists. Duplicate asks while one is pending are handled by the platform.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermission(Manifest.permission.READ_MEDIA_VIDEO, 411411);
            requestPermission(Manifest.permission.READ_MEDIA_AUDIO, 411411);
            requestPermission(Manifest.permission.READ_MEDIA_IMAGES, 411411);
        }
        requestPermission(Manifest.permission.CAMERA, 411411);
        final CameraPreviewView preview = new CameraPreviewView(this, new CameraPreviewView.CameraPreviewListener () {
            @Override
            public void onSurfaceDestroyed() {
                AppLogger.getInstance().log("CA", "surfaceDestroyed --- START");

                // The session targets the destroyed surface, so it is closed; the reader and
                // device are kept.
                bSurfaceCreated = false;
                disposeResource(0x03);
            }

            @Override
            public void onSurfaceCreated() {
                AppLogger.getInstance().log("CA", "surfaceCreated --- START");
                // The flag keeps repeated surface-created calls from starting the camera twice.
                if (bSurfaceCreated == false) {
                    bSurfaceCreated = true;
                    initializeCamera();
                }
            }

            @Override
            public void surfaceChanged(final SurfaceHolder holder,  int format, int width, int height) {
                AppLogger.getInstance().log("CA", "surfaceChanged --- START, holder:" + (holder != null) + ", format:" + format + ", width:" + width + ", height:" + height);

                // surface is not okay; reset the creation state to fire it again
                if (holder == null || holder.getSurface() == null) {
                    // A bad surface clears the flag so the next onSurfaceCreated starts the camera
                    // again.
                    bSurfaceCreated = false;
                }
            }
        });
        preview.setId(ViewIds.o);
        preview.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Padding surrounding the preview and overlay.
        final int padding = ViewUtils.scaleDimension(2, AppSettings.getInstance().getDensity());

        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final RectOverlayView marker = new RectOverlayView(this);

        // These params replace the match-parent ones set above, so the preview wraps its content.
        preview.setLayoutParams(layoutParams);

        // The activity is locked to portrait; captures rely on lastDetectedOrientation to set the
        // JPEG rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Layout with a light grey background color.
        final RelativeLayout relativeLayout = ViewFactory2.createClickableLayout(this, -197380, this);
        relativeLayout.setPadding(padding, padding, padding, padding);
        relativeLayout.addView(preview);
        relativeLayout.addView(marker);

        // Both buttons use this activity as click listener; onClick tells them apart by id.
        View taskButton = overlayButtons.createLeftButton(this, 1, this);
        relativeLayout.addView(taskButton);

        taskButton = overlayButtons.createRightButton(this, 1, this);
        relativeLayout.addView(taskButton);


        // Set the screen content.
        setContentView(relativeLayout);
    }

    @Override
    protected void onDestroy() {
        // Reset requested orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        // Release resources and finish camera session.
        endCameraSession();

        // Reset camera preview state.
        cameraPreviewState = -1;

        // Release the queue.
        syncQueue(false);
        // Cleanup runs before super so the views still exist when the preview callbacks are turned
        // off.
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppLogger.getInstance().log("CA", "onLowMemory --- START");
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        AppLogger.getInstance().log("CA", "onNewIntent --- START");
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        AppLogger.getInstance().log("CA", "onPause --- START");
        // Stopping happens before super, so the camera is released while the activity is still
        // valid.
        stopPreview();
        super.onPause();
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        AppLogger.getInstance().log("CA", "onPostResume --- START");

        // The criteria default is made here, so it exists before any camera is configured after
        // resume.
        if (criteria == null) {
            criteria = new CameraFilter();
        }

        // Lock screen orientation vertical upright.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        logCameraSessionState ();

        // A surface from before the pause means onSurfaceCreated will not fire again, so the
        // camera is resumed here.
        if (bSurfaceCreated) {
            AppLogger.getInstance().log("CA", "onPostResume --- bSurfaceCreated");
            resumeCapture();
        } else {
            setCallbackState (true);
        }

        // A URI kept across a pause, such as after editing, gets its thumbnail once the handler is
        // running again.
        if (resultUri != null) {
            sendPreviewMessage();
        }

        bFirstStart = false;
        super.onPostResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppLogger.getInstance().log("CA", "onRequestPermissionsResult");

        // Only the shared 411411 request is handled; an empty result means the request was
        // interrupted.
        if (requestCode != 411411 || permissions.length == 0 || grantResults.length == 0) {
            return;
        }

        // Sort through the results assuming that the order is the same as the permissions list that was sent
        for (int index = 0; index < permissions.length; index ++) {

            // do not proceed
            if (permissions[index] == null || "".equals(permissions[index].trim())) continue;

            // Each branch breaks, so only the first known permission in the list is read. Requests
            // carry one permission each, so that is the one answered.
            if (Manifest.permission.CAMERA.equals(permissions[index]) && grantResults.length > index) {
                // camera permission state when the result is returned
                bCameraPermission = (grantResults[index] == PackageManager.PERMISSION_GRANTED);
                break;
            }

            // MEDIA VIDEO STORAGE
            if (Manifest.permission.READ_MEDIA_VIDEO.equals(permissions[index]) && grantResults.length > index) {
                // Video permission state when the result is returned
                bVideoPermission = (grantResults[index] == PackageManager.PERMISSION_GRANTED);
                break;
            }

            // MEDIA AUDIO STORAGE
            if (Manifest.permission.READ_MEDIA_AUDIO.equals(permissions[index]) && grantResults.length > index) {
                // Audio permission state when the result is returned
                bAudioPermission = (grantResults[index] == PackageManager.PERMISSION_GRANTED);
                break;
            }

            // MEDIA STORAGE IMAGES
            if (Manifest.permission.READ_MEDIA_IMAGES.equals(permissions[index]) && grantResults.length > index) {
                // Media storage images permission granted code.
                bImagesPermission = (grantResults[index] == PackageManager.PERMISSION_GRANTED);
                break;
            }
        }

        // no permission was granted, or the camera was denied; show the error dialog
        if ((!bCameraPermission && !bAudioPermission && !bVideoPermission && !bImagesPermission)
                || (!bCameraPermission && Arrays.asList(permissions).contains(Manifest.permission.CAMERA))) {
            AppLogger.getInstance().log("CA", "onRequestPermissionsResult --- permission denied");
            showErrorDialog(118);

        } else {
            AppLogger.getInstance().log("CA", "onRequestPermissionsResult --- permission granted");

            initializeCamera();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {

        AppLogger.getInstance().log("CA", "onResume --- START");

        // The thread must exist before bActive is set, so callbacks never see the flag on without
        // a handler.
        processThreads(true);

        // Set the active flag to reflect that camera processing is enabled.
        bActive = true;

        // Acquire the camera queue.
        syncQueue(true);

        // Turn on orientation listener.
        orientationListener = new OrientationEventListener(this) {
            @Override public void onOrientationChanged(final int orientation) {
                // Degrees 0-359, or -1 when the device is flat; read when the focus lock and the
                // still capture set JPEG orientation.
                lastDetectedOrientation = orientation;
            }
        };
        orientationListener.enable();

        super.onResume();
    }

    @Override
    protected void onStart() {
        AppLogger.getInstance().log("CA", "onStart --- START");
        super.onStart();
    }

    @Override
    protected void onStop() {
        AppLogger.getInstance().log("CA", "onStop --- START");

        // Unlock screen orientation vertical upright.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        // Stop the entire capture process.
        stopPreview();
        super.onStop();
    }


    /**
     * Create the camera based resources needed to display frames and process related results and activity.
     *
     * @param context context reference
     * @param cameraId string value of the camera ID
     *
     * @return InitResult
     */
    @SuppressLint("MissingPermission")
    public InitResult connectToCamera(final Context context, final String cameraId) {

        AppLogger.getInstance().log("CA", "connectToCamera --- START");

        // A null or blank id returns an uninitialized result and the user is asked to retry.
        if (cameraId == null || "".equals(cameraId.trim()) == true) {
            return new InitResult();
        }

        try {
            final CameraManager manager = (CameraManager)context.getSystemService(Context.CAMERA_SERVICE);
            if (manager == null) {
                return new InitResult();
            }

            // The callbacks run on the background handler; onOpened configures on that thread, not
            // the UI thread.
            manager.openCamera(cameraId, new DeviceStateLogger() {

                @Override
                public void onDisconnected(final CameraDevice cd) {
                    super.onDisconnected (cd);
                    // Disconnect and error only close the device; the session and reader stay
                    // until the activity stops.
                    cleanupCameraResources(false);
                }

                @Override
                public void onError(final CameraDevice cd, int error) {
                    super.onError (cd, error);
                    cleanupCameraResources(false);
                }

                @Override
                public void onOpened(final CameraDevice cd) {
                    super.onOpened (cd);
                    configureCamera(cd);
                }

            }, backgroundHandler);

            // no problem; resources have been set
            return new InitResult(true, null);
        } catch (Exception exception) {
            exception.printStackTrace();

            return new InitResult(false, exception.getClass().getName());
        }
    }


    /**
     * Show the captured resource in the attachment viewer.
     *
     * @param resource URI or null if the frame from the camera has not been made available yet.
     */
    public void previewAttachment(final Uri resource) {
        AppLogger.getInstance().log("CA", "previewAttachment --- START, resource:" + (resource != null ? resource.toString() : ""));

        // Nothing is shown while finishing or when there is no captured resource yet.
        if (isFinishing() || resource == null) {
            return;
        }

        //
        // Begin the viewer
        //
        PreviewAttachmentViewer.getInstance().show(resource);

        // The viewer is set up first, then the editor starts; its result comes back as request
        // 4444.
        IntentLauncher.openImageEditing (this);
    }

    /**
     * Assign the captured resource URI and process it.
     *
     * @param resource is the URI of the captured resource
     */
    public void setUriHistory (final Uri resource) {
        AppLogger.getInstance().log("CA", "setUriHistory --- START, uriHistory:" + (resultUri != null ? resultUri.toString() : ""));

        //
        // Set the results
        //
        updateProgress(false);
        resultUri = resource;

        //
        // Process the attachment
        //
        sendPreviewMessage();
    }
}
