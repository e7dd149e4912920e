package com.dranetro.common.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.barcode.BarcodeDetector;

/**
 * Holds a camera source and starts or releases its preview.
 */
@SuppressLint("MissingPermission")
public class CameraPreviewHolder {
  private final CameraSource camera;


  public CameraPreviewHolder(CameraSource cfCamera){
    camera = cfCamera;

  }

  /**
   * Provided as a convenience for creating the camera with custom preferences
   */
  public static CameraSource createCameraFeed(Context context, BarcodeDetector frameDetector, int nFPS, int nResX, int nResY) {
    final CameraSource.Builder builder = new CameraSource.Builder(context, frameDetector);
    // Negative frame rates are clamped to zero before being passed to the builder.
    if (nFPS < 0) {
      nFPS = 0;
    }
    builder
      .setAutoFocusEnabled(true)
      .setFacing(nFPS)
      .setRequestedFps(25.0F)
      .setRequestedPreviewSize(nResX, nResY);
    return (builder.build());




  }

  public CameraSource getCameraFeed(){
    return(camera);
  }


  /**
   * Calls stop then release on the camera; exceptions are printed and swallowed so release never throws.
   */
  public void release() {
    try {
      if (this.camera != null) {
        camera.stop();
        camera.release();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Failures starting the preview are printed and swallowed, and a null camera fails here as well.
   */
  public void startPreview(SurfaceHolder holder) {

    try{
      camera.start(holder);
    } catch (Exception e){
      e.printStackTrace();
    }

  }
}
