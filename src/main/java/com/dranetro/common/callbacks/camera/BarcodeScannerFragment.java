/*
 * Shows a landscape camera screen that reads barcodes and passes each batch of detections to a
 * listener. onCreateView builds the whole view tree in code: a header bar with back and Logs
 * buttons, a bottom bar with switch-camera, manual-entry and status text, the CameraPreviewView
 * between them, and a highlight frame drawn over the preview. The scanner can only start once the
 * preview surface exists, so onResume either starts it at once when surfaceReady is set or
 * registers this fragment as the surface callback, and surfaceCreated then starts it.
 * initializeScanner checks the camera permission, builds a detector and a camera source sized to
 * the preview, and starts the preview. onStop frees them through releaseResources, and the switch
 * button releases and rebuilds them with the other facing.
 */
package com.dranetro.common.callbacks.camera;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dranetro.common.R;
import com.dranetro.common.camera.CameraPreviewHolder;
import com.dranetro.common.camera.CameraUtils;
import com.dranetro.common.camera2.CameraPreviewView;
import com.dranetro.common.camera2.CameraStatus;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.barcode.DetectorFactory;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.ui.views.WidgetFactory;
import com.dranetro.common.ui.graphics.ViewUtils;

public class BarcodeScannerFragment extends ScanBaseFragment implements SurfaceHolder.Callback, View.OnClickListener
{

    /**
     * Starts scanning on the camera with the given facing value. A missing permission shows a
     * dialog and a missing camera shows a toast, and in both cases nothing is started. It returns
     * early when the fragment has no activity, since every later step needs it.
     */
    private void initializeScanner(final int facing)
    {

        AppLogger.getInstance().info("HTFG", "initialize --- START");
        if (getActivity() == null)
            return;

        int cameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        // Without the CAMERA permission the camera source cannot open, so the alert dialog is
        // shown instead of building a detector.
        if (cameraPermission != PackageManager.PERMISSION_GRANTED)
        {

            AppLogger.getInstance().info("HTFG", "initialize --- check self permission is not a go");
            showAlertDialog();

        }
        else
        {

            CameraStatus featureSet = CameraUtils.getFeatureSet(getActivity());
            AppLogger.getInstance().info("HTFG", "initialize --- check self permission is permission_granted, here is the featureSet:" + (featureSet != null ? featureSet.toString() : ""));
            // A null feature set is handled the same as a device without a camera, so both cases
            // show the toast.
            if (featureSet == null || (!featureSet.hasCamera()))
            {

                AppLogger.getInstance().info("HTFG", "initialize --- <NO CAMERA PRESENT>");
                Toast.makeText(getActivity(), "There is no camera available to complete this action.", Toast.LENGTH_SHORT).show();

            }
            else if (getActivity().findViewById(R.id.cameraPreview) != null &&
                     (getActivity().findViewById(R.id.cameraPreview) instanceof CameraPreviewView) )
            {

                // The preview is found by id in the activity rather than held in a field, so it
                // only exists once the tree from onCreateView is attached. A view with that id but
                // of another type is skipped without starting anything.
                CameraPreviewView preview = (CameraPreviewView)getActivity().findViewById(R.id.cameraPreview);
                if (preview.getHolder() == null)
                    return;

                // The processor runs for each set of detections the detector produces, and its
                // release callback only logs. Forwarding depends on flags that onResume sets and
                // that other code can clear, so those flags can pause delivery without stopping
                // the camera.
                com.google.android.gms.vision.barcode.BarcodeDetector detector = DetectorFactory.createDetector(getActivity(), new com.google.android.gms.vision.Detector.Processor<com.google.android.gms.vision.barcode.Barcode>( )
                {

                    // receives the detected items
                    @Override
                    public void receiveDetections(com.google.android.gms.vision.Detector.Detections<com.google.android.gms.vision.barcode.Barcode> detections)
                    {

                        SparseArray<com.google.android.gms.vision.barcode.Barcode> detectedItems = detections.getDetectedItems();
                        AppLogger.getInstance().info("HTFG", "receiveDetections --- scan enable:" + inputAllowed +
                                                      ", detectedItems:" + (detectedItems != null && detectedItems.size() > 0) +
                                                      ", active:" + alertsEnabled + ", interface:" + (listener != null) );

                        // All four conditions must hold: input allowed, alerts enabled, a listener
                        // attached, and at least one item. An empty SparseArray of size 0 is
                        // dropped, so the listener never receives an empty batch.
                        if (inputAllowed && (detectedItems != null && detectedItems.size() != 0) && alertsEnabled && listener != null)
                            listener.onDevicesLoaded(detectedItems);

                    }


                    // called when the detector is released
                    @Override
                    public void release()
                    {

                        AppLogger.getInstance().info("HTFG", "release --- detector cleanup");
                    }

                });

                AppLogger.getInstance().info("HTFG", "initialize --- Detector state:" + detector.isOperational());
                // The camera source is sized from the preview's current width and height, so it
                // depends on the preview having been laid out by the time the surface exists.
                com.google.android.gms.vision.CameraSource feed = CameraPreviewHolder.createCameraFeed(getActivity(), detector, facing, preview.getWidth(), preview.getHeight() );

                // scanner is replaced by a new holder on each call. The switch-camera path
                // releases the old one first, so two holders do not compete for the camera.
                scanner = new CameraPreviewHolder(feed);
                // A null feed means the source could not be built. scanner is still assigned,
                // which is why the other code checks getCameraFeed before using it.
                if (scanner.getCameraFeed() != null)
                {

                    AppLogger.getInstance().info("HTFG", "initialize --- <HAS CAMERA SOURCE>");
                    scanner.startPreview(preview.getHolder());
                    // Terminal mode is turned on only after the preview has actually started.
                    updateTerminalMode(true);

                }
                else
                    AppLogger.getInstance().info("HTFG", "initialize --- <NO CAMERA SOURCE>");

            }


        }

    }


    @Override
    public void onResume()
    {

        super.onResume();
        // Forces landscape on each resume, and only sets it when it differs, so an activity
        // already in landscape is left alone.
        if (getActivity( ) != null && getActivity( ).getResources( ) != null)
        {
            AppLogger.getInstance().info("HTFG", "onResume --- configuration exists - set to landscape");
            if (getActivity( ).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }


        // Both flags are set before the scanner may start, so detections after a resume reach the
        // listener.
        alertsEnabled = true;
        inputAllowed = true;
        // When the surface already exists, the scanner starts right away with CAMERA_FACING_BACK
        // (value 0). Otherwise this fragment is added as the holder's callback, and surfaceCreated
        // starts it once the surface appears.
        if (surfaceReady )
        {

            AppLogger.getInstance().info("HTFG", "onResume --- bSurfaceCreated");
            initializeScanner(Camera.CameraInfo.CAMERA_FACING_BACK);

        }
        else
        {

            AppLogger.getInstance().info("HTFG", "onResume --- add callback");
            if (getActivity( ) != null && getActivity().findViewById(R.id.cameraPreview) != null &&
                    (getActivity( ).findViewById(R.id.cameraPreview) instanceof CameraPreviewView) )
            {

                CameraPreviewView preview = (CameraPreviewView)getActivity( ).findViewById(R.id.cameraPreview);
                if (preview.getHolder( ) != null)
                    preview.getHolder().addCallback( this);

            }

        }

    }



    @Override
    public void onStop()
    {

        AppLogger.getInstance().info("HTFG", "onStop --- START");
        // Camera resources are released before super.onStop whenever the fragment stops, and
        // onResume rebuilds them later.
        releaseResources();

        super.onStop();

    }


    @Override
    public void onBackPressed()
    {

        // Back navigation is handed to the host with this tag and item 1. With no host attached,
        // the press does nothing.
        if (host != null)
            host.onNavigationItemSelected("HandheldTerminalFG", 1);

    }



    @Override
    protected void updateUiWithPermissionResult(boolean userWasPermissive)
    {

        // When permission is granted, scanning starts with facing 0 (the back camera). When it is
        // denied, the alert dialog is shown again.
        super.updateUiWithPermissionResult(userWasPermissive);
        if (userWasPermissive)
            initializeScanner(0);
        else
            showAlertDialog( );

    }



    /**
     * Tints the frame background: green when a barcode was found, otherwise 0 is passed. Nothing
     * happens if the frame view or its background is missing.
     */
    public void setHighlighted(boolean userFoundBarcode)
    {

        if (getActivity( ) != null && getActivity( ).findViewById(R.id.highlightFrame) != null)
        {

            ImageView highlightFrame = (ImageView)getActivity( ).findViewById(R.id.highlightFrame);
            if (highlightFrame.getBackground() != null)
                ViewUtils.applyTint(highlightFrame.getBackground(), userFoundBarcode ? Color.GREEN : 0, 0);

        }

    }



    @Override
    public void onClick(View v)
    {

        if (v == null)
            return;

        // Back, close and cancel buttons all share the onBackPressed path.
        if (v.getId() == R.id.backButton || v.getId() == R.id.closeButton || v.getId() == R.id.cancelButton)
            onBackPressed();
        else if (v.getId() == R.id.addManuallyButton)
        {

            AppLogger.getInstance().info("HTFG", "onClick --- show manual entry popup");
            // Opens the manual entry dialog with an empty starting value.
            showIdInputDialog("");

        }
        else if (v.getId() == R.id.switchCamerasButton)
        {

            AppLogger.getInstance().info("HTFG", "onClick --- reinitialize and switch cameras");
            // Switching only happens when a feed exists, because the current facing is read from
            // it before it is released.
            if (scanner != null && scanner.getCameraFeed( ) != null )
            {

                // facing of the current camera
                int currentFacing = scanner.getCameraFeed().getCameraFacing();
                // Terminal mode is turned off and resources are released before the rebuild, so
                // the old camera source is freed first. The facing then flips: 0 (back) becomes 1
                // (front), and any other value becomes 0.
                updateTerminalMode(false);
                releaseResources();
                if (currentFacing == 0)
                    initializeScanner(1);
                else
                    initializeScanner(0);

            }

        }

    }


    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {

        // Setting surfaceReady lets later resumes start the scanner directly. The first start
        // after the surface appears always uses facing 0.
        surfaceReady = true;
        initializeScanner(0);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance)
    {

        AppLogger.getInstance().info("CA", "onCreateView --- START");

        // A fresh view has no surface yet, so surfaceReady is reset. Otherwise onResume would try
        // to start before the new surface exists.
        surfaceReady = false;
        inputAllowed = true;

        int contrastColor = ViewUtils.getAccentColor(getActivity( ));

        RelativeLayout.LayoutParams headerParams;
        // The header bar's height comes from the preview-height setting, and its id is what the
        // preview and frame position themselves below.
        RelativeLayout headerBar = ViewFactory2.createRowLayout(getActivity(), R.id.headerBar, ViewUtils.getColorSafe(getActivity( ), R.color.colorBackground),
                                                                       AppSettings.getInstance( ).getPreviewHeight(), RelativeLayout.LayoutParams.MATCH_PARENT);

        headerBar.addView(ViewFactory2.createAccessibleButton(getActivity( ), AppUtils.getString2(getActivity(), R.string.backLabel), this));
        // The accessible button is created with a generic id and then renamed to backButton, so
        // onClick routes it to onBackPressed.
        headerBar.findViewById(R.id.accessibleButton).setId(R.id.backButton);

        headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        headerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        headerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // The Logs button uses its own listener instead of onClick and asks the host to navigate
        // with item 8.
        headerBar.addView(WidgetFactory.createTextButton(getActivity(), contrastColor, 0, R.id.logsButton, "Logs",
                                                                     new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                if (host != null)
                    host.onNavigationItemSelected("HandheldTerminalFG", 8);

            }

                 },0,headerParams));

        ViewUtils.setPaddingScaled(headerBar, 5, AppSettings.getInstance().getDensity());


        RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        switchParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        switchParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        switchParams.leftMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance( ).getDensity());
        TextView switchButton = WidgetFactory.createTextButton(getActivity( ), contrastColor, 0, R.id.switchCamerasButton,
                                                          AppUtils.getString2(getActivity(), R.string.switchCamerasLabel), this, "Switch Cameras", switchParams);

        RelativeLayout.LayoutParams manualParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        manualParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        manualParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        manualParams.rightMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance( ).getDensity());
        TextView addManuallyButton = WidgetFactory.createTextButton(getActivity( ), contrastColor, 0, R.id.addManuallyButton,
                                                           AppUtils.getString2(getActivity(), R.string.addManuallyLabel), this, "Add Manually", manualParams);

        RelativeLayout.LayoutParams scanningParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        scanningParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        scanningParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Created with a null listener, so it acts as a label. It is then enlarged to 24sp bold.
        TextView scanningText = WidgetFactory.createTextButton(getActivity( ), ViewUtils.getColorSafe(getActivity( ), R.color.colorDark), 0, R.id.scanningText, "",
                                                        null, "Scanning", scanningParams);

        scanningText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        scanningText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // The bottom bar height uses the preview-height setting when it is positive, and
        // WRAP_CONTENT otherwise. For example, a setting of 0 gives a bar sized to its buttons.
        RelativeLayout.LayoutParams bottomBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                 AppSettings.getInstance( ).getPreviewHeight() > 0 ? AppSettings.getInstance( ).getPreviewHeight() : RelativeLayout.LayoutParams.WRAP_CONTENT);

        bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        RelativeLayout bottomBar = new RelativeLayout(getActivity( ));
        bottomBar.setBackgroundColor(ViewUtils.getColorSafe(getActivity( ), R.color.colorBackground));
        bottomBar.setId(R.id.bottomBar);
        bottomBar.setLayoutParams(bottomBarParams);

        bottomBar.addView(switchButton);
        bottomBar.addView(addManuallyButton);
        bottomBar.addView(scanningText);

        ViewUtils.setPaddingScaled(bottomBar, 5, AppSettings.getInstance().getDensity());


        // The BELOW and ABOVE rules stretch the preview across the space between the two bars,
        // which is why both bars are given ids first.
        RelativeLayout.LayoutParams previewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        previewParams.addRule(RelativeLayout.BELOW, R.id.headerBar);
        previewParams.addRule(RelativeLayout.ABOVE, R.id.bottomBar);
        previewParams.topMargin = ViewUtils.scaleDimension(1, AppSettings.getInstance( ).getDensity());

        @SuppressWarnings("deprecation") CameraPreviewView surface = new CameraPreviewView(getActivity( ));
        surface.setId(R.id.cameraPreview);
        surface.setLayoutParams(previewParams);

        RelativeLayout.LayoutParams frameParams;
        int frameWidth, frameSpacing = ViewUtils.scaleDimension(5, AppSettings.getInstance( ).getDensity());

        // the frame width follows the shorter side of the display
        DisplayMetrics displayMetrics = DeviceUtils.getDisplayMetrics(getActivity( ));
        // The frame width follows the shorter display side minus 4 pixels. For example, 1080x1920
        // and 1920x1080 both give 1076. Missing metrics give a width of 0.
        if (displayMetrics.heightPixels > 0 && displayMetrics.widthPixels > 0)
        {
            if (displayMetrics.heightPixels > displayMetrics.widthPixels)
                frameWidth = displayMetrics.widthPixels - 4;
            else
                frameWidth = displayMetrics.heightPixels - 4;

        }
        else
            frameWidth = 0;

        // The frame shares the preview's vertical bounds, is centered horizontally, and is inset
        // by 5 scaled pixels on every side.
        frameParams = new RelativeLayout.LayoutParams(frameWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
         frameParams.addRule(RelativeLayout.BELOW, R.id.headerBar);
         frameParams.addRule(RelativeLayout.ABOVE, R.id.bottomBar);
         frameParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        frameParams.leftMargin = frameSpacing;
        frameParams.rightMargin = frameSpacing;
        frameParams.topMargin = frameSpacing;
        frameParams.bottomMargin = frameSpacing;

        ImageView highlightFrame = new ImageView(getActivity());
        highlightFrame.setId(R.id.highlightFrame);
        highlightFrame.setLayoutParams(frameParams);
        highlightFrame.setScaleType(ImageView.ScaleType.CENTER);
        // The scan_frame drawable is set as the background rather than the image, because
        // setHighlighted tints the background.
        ViewUtils.setBackgroundSafe(highlightFrame, ViewUtils.createScaledDrawable(getActivity( ), R.drawable.scan_frame, 0, 1, Color.TRANSPARENT, true));

        RelativeLayout cameraContainer = new RelativeLayout(getActivity( ));
        cameraContainer.setBackgroundColor(ViewUtils.getColorSafe(getActivity( ), R.color.colorDark));
        cameraContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // Children are added in this order so the highlight frame, added last, draws on top of the
        // camera preview.
        cameraContainer.addView(headerBar);
        cameraContainer.addView(bottomBar);
        cameraContainer.addView(surface);
        cameraContainer.addView(highlightFrame);

        return cameraContainer;

    }


}
