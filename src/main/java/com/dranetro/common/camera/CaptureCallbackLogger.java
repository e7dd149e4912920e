/*
 * Writes a debug line for every capture callback a camera session delivers, and tags each line
 * with a caller label so that output from several sessions can be told apart. Each override first
 * runs the base implementation and then logs, so it adds logging without changing callback
 * behaviour. The label is read at log time, so a call to setLabel affects every later callback.
 */
package com.dranetro.common.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.dranetro.common.debug.AppLogger;

/**
 * Logs each capture callback together with a label identifying the caller.
 */
public class CaptureCallbackLogger extends CameraCaptureSession.CaptureCallback {

  /**
   * Not final: setLabel may replace it while callbacks are arriving, and each log line uses
   * whatever value is current.
   */
  private String label;

  public CaptureCallbackLogger(){
    // Callers that pass no label get the literal Anonymous in every log line.
    this("Anonymous");
  }
  public CaptureCallbackLogger(String label){
    this.label = label;
  }

  public void setLabel(String label){
    this.label = label;
  }

  @Override
  public void onCaptureBufferLost(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull Surface target, long frameNumber) {
    super.onCaptureBufferLost(session, request, target, frameNumber);
    AppLogger.getInstance().debug("ICC", "onCaptureBufferLost --- START " + label);
  }

  @Override
  public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
    super.onCaptureCompleted(session, request, result);
    AppLogger.getInstance().debug("ICC", "onCaptureCompleted --- START " + label);
  }

  @Override
  public void onCaptureFailed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureFailure failure) {
    super.onCaptureFailed(session, request, failure);
    // Only a reason of 0 is shown as REASON_ERROR, and any other value is shown as REASON_FLUSHED.
    // So a failure with reason 1 logs REASON:REASON_FLUSHED together with its frame number, its
    // sequence id and whether an image was still captured.
    String result = "FRAME_NUMBER:" +  failure.getFrameNumber() + ", REASON:" + (failure.getReason() == 0 ? "REASON_ERROR" : "REASON_FLUSHED") + ", SEQUENCE_ID:" + failure.getSequenceId() + ", IMAGE CAPTURE:" + failure.wasImageCaptured();
    AppLogger.getInstance().debug("ICC", "onCaptureFailed --- FAILED START " + label + ", RESULT:" + result);
  }

  @Override
  public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult result) {
    super.onCaptureProgressed(session, request, result);
    AppLogger.getInstance().debug("ICC", "onCaptureProgressed --- START " + label);
  }

  @Override
  public void onCaptureSequenceAborted(@NonNull CameraCaptureSession session, int sequenceId) {
    super.onCaptureSequenceAborted(session, sequenceId);
    AppLogger.getInstance().debug("ICC", "onCaptureSequenceAborted --- START " + label);
  }

  @Override
  public void onCaptureSequenceCompleted(@NonNull CameraCaptureSession session, int sequenceId, long frameNumber) {
    super.onCaptureSequenceCompleted(session, sequenceId, frameNumber);
    AppLogger.getInstance().debug("ICC", "onCaptureSequenceCompleted --- START " + label);
  }

  @Override
  public void onCaptureStarted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, long timestamp, long frameNumber) {
    super.onCaptureStarted(session, request, timestamp, frameNumber);
    // The timestamp and frame number are not logged; only the label identifies the request.
    AppLogger.getInstance().debug("ICC", "onCaptureStarted --- START " + label);
  }
}
