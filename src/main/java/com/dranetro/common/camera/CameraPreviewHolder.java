package com.dranetro.common.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.SurfaceHolder;

import c.b.a.a.g.a_2;
import c.b.a.a.g.e.b_2;

/**
 * Holds a camera source and starts or releases its preview.
 */
@SuppressLint("MissingPermission")
public class CameraPreviewHolder {
  private final a_2 camera;


  public CameraPreviewHolder(a_2 cfCamera){
    camera = cfCamera;

  }

  /**
   * Provided as a convenience for creating the camera with custom preferences
   */
  public static a_2 createCameraFeed(Context context, b_2 frameDetector, int nFPS, int nResX, int nResY) {
    final a_2.a_3 builder = new a_2.a_3(context, frameDetector);
    // Negative frame rates are clamped to zero before being passed to the builder.
    if (nFPS < 0) {
      nFPS = 0;
    }
    builder
      .b(true)
      .c(nFPS)
      .d(25.0F)
      .e(nResX, nResY);
    return (builder.a());




  }

  public a_2 getCameraFeed(){
    return(camera);
  }


  /**
   * Calls d then b on the camera; exceptions are printed and swallowed so release never throws.
   */
  public void release() {
    try {
      if (this.camera != null) {
        camera.d();
        camera.b();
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
      camera.c(holder);
    } catch (Exception e){
      e.printStackTrace();
    }

  }
}
