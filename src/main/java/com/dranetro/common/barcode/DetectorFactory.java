/*
 * Builds Google Mobile Vision barcode detectors in two ways: a static helper returns a detector
 * wired to a result processor, and an instance owns one detector and scans a raw frame buffer. The
 * instance path is one-shot, because scanBuffer releases and clears the detector after its first
 * attempt, so every later call returns an empty array.
 */
package com.dranetro.common.barcode;

import android.content.Context;
import android.graphics.ImageFormat;
import android.util.SparseArray;

import com.dranetro.common.debug.AppLogger;

import java.nio.ByteBuffer;

public class DetectorFactory {
	private com.google.android.gms.vision.barcode.BarcodeDetector detector;

	public static com.google.android.gms.vision.barcode.BarcodeDetector createDetector(Context context, com.google.android.gms.vision.Detector.Processor<com.google.android.gms.vision.barcode.Barcode> receiver) {
		com.google.android.gms.vision.barcode.BarcodeDetector detector = new com.google.android.gms.vision.barcode.BarcodeDetector.Builder(context).setBarcodeFormats(0).build();
		detector.setProcessor(receiver);
		return detector;
	}

	/**
	 * Clearing the field after release is what sends later scanBuffer calls to the empty result.
	 */
	private void release() {
		try {
			if (detector != null) {
				detector.release();
				detector = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DetectorFactory(Context context, int cameraFacing) {
		try {
			// On failure the detector stays null, and scanBuffer then always returns an empty
			// array.
			detector = new com.google.android.gms.vision.barcode.BarcodeDetector.Builder(context).setBarcodeFormats(cameraFacing).build();
		} catch (Exception e) {
			e.printStackTrace();
			detector = null;
		}
	}

	public SparseArray<com.google.android.gms.vision.barcode.Barcode> scanBuffer(ByteBuffer buffer, int frameId,  int width, int height, int format, int rotation) {
		AppLogger.getInstance().logDefault("BT", "parseBuffer --- START, frameId:" + frameId + ", width:" + width + ", height:" + height + ", format:" + format + ", rotation:" + rotation);
		// Only NV21, YV12 and NV16 buffers reach the detector; other formats and failed detection
		// give an empty array, never null.
		if (detector != null && buffer != null && (format == ImageFormat.NV21 || format == ImageFormat.YV12 || format == ImageFormat.NV16)) {
			try {
				return detector.detect(new BarcodeFrame(buffer, frameId, width, height, format, rotation).build());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				release();
			}
		}
		return new SparseArray<>();
	}
}
