/*
 * Holds one Uri for the whole process: show writes it, and the next screen reads it back through
 * getUri.
 */
package com.dranetro.common.camera;

import android.net.Uri;

/**
 * Holds the captured resource being previewed, so the image editor opened after the camera can
 * load it.
 */
public class PreviewAttachmentViewer {

  private static PreviewAttachmentViewer instance = null;

  /** The resource shown last; null until a capture is shown. */
  private Uri uri = null;

  /**
   * Created lazily on first use; synchronized so two threads cannot create two instances.
   */
  public static synchronized PreviewAttachmentViewer getInstance() {
    if (instance == null) {
      instance = new PreviewAttachmentViewer();
    }
    return instance;
  }

  public Uri getUri() {
    return uri;
  }

  /**
   * @param resource the URI of the captured resource to preview
   */
  public void show(Uri resource) {
    // Replaces any earlier Uri, and a null argument clears it.
    this.uri = resource;
  }
}
