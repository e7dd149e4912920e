/*
 * Turns a camera Image into input for TextRecognizer, choosing a path by image format. NV21, YV12
 * and NV16 images pass their first plane's buffer as a frame. YUV 4:2:0, 4:2:2 and 4:4:4 images
 * first copy the first plane row by row into a tight array. YUY2 and JPEG images join all plane
 * bytes and decode them as a bitmap. Each frame path labels the data YV12. Its own failures give
 * an empty array, but a null returned by TextRecognizer is passed through.
 */
package com.dranetro.common.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.media.Image;
import android.util.SparseArray;

import com.dranetro.common.camera2.CameraOutputSpecs;
import com.dranetro.common.debug.AppLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class TextDetector {
	private Context context;
	/**
	 * detectText reads the image's planes but never closes it, so closing stays with the caller.
	 */
	private Image image;
	private int rotation;

	public TextDetector(Context context, Image image, int rotation) {
		this.context = context;
		this.image = image;
		this.rotation = rotation;
	}

	public SparseArray<com.google.android.gms.vision.text.TextBlock> detectText() {
		// A missing image, zero width or height, or no planes gives an empty array before any
		// format check.
		if (image == null || image.getHeight() == 0 || image.getWidth() == 0 || image.getPlanes() == null || image.getPlanes().length == 0) {
			return new SparseArray<>();
		}
		// The buffer is passed at its current position, with no copy or rewind.
		if (image.getFormat() == ImageFormat.NV21 && image.getPlanes()[0] != null) {
			AppLogger.getInstance().logDefault("TBT", "run --- NV21");
			AppLogger.getInstance().logDefault("TBT", "run --- has plane 0 Y data, now try and get buffer");
			try {
				CameraOutputSpecs.logResource(image.getPlanes()[0], "run processImagePlane");
				ByteBuffer buffer = image.getPlanes()[0].getBuffer();
				return TextRecognizer.recognizeFrame(context, buffer, image.getWidth(), image.getHeight(), ImageFormat.YV12);
			} catch (Exception e) {
				e.printStackTrace();
				return new SparseArray<>();
			}
		} else if ((image.getFormat() == ImageFormat.YV12 || image.getFormat() == ImageFormat.NV16 || image.getFormat() == ImageFormat.NV21) && image.getPlanes()[0] != null) {
			AppLogger.getInstance().logDefault("TBT", "run --- YV12, NV16, or NV21");
			AppLogger.getInstance().logDefault("TBT", "run --- has plane 0 Y data, now try and get buffer");
			try {
				CameraOutputSpecs.logResource(image.getPlanes()[0], "run processImagePlane");
				// A plane without a buffer gives an empty result.
				if (image.getPlanes()[0].getBuffer() != null) {
					ByteBuffer buffer = image.getPlanes()[0].getBuffer();
					buffer.rewind();
					byte[] data = new byte[buffer.remaining()];
					buffer.get(data);

					BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
					bitmapOptions.inSampleSize = 4;
					bitmapOptions.inJustDecodeBounds = false;
					bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

					// The raw luminance plane goes to the recognizer as a frame.
					buffer.rewind();
					return TextRecognizer.recognizeFrame(context, buffer, image.getWidth(), image.getHeight(), ImageFormat.YV12);
				} else {
					return new SparseArray<>();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return new SparseArray<>();
			}
		} else if (image.getFormat() == ImageFormat.YUV_420_888 || image.getFormat() == ImageFormat.YUV_422_888 || image.getFormat() == ImageFormat.YUV_444_888 || image.getFormat() == ImageFormat.YUY2 || image.getFormat() == ImageFormat.JPEG) {
			AppLogger.getInstance().logDefault("TBT", "run --- image format:" + image.getFormat() + ", image height:" + image.getHeight() + ", image width:" + image.getWidth() + ", plane count:" + image.getPlanes().length);
			// The stream is closed on every exit, including the early return of the luminance
			// path.
			try (ByteArrayOutputStream output = new ByteArrayOutputStream()) {
				if ((image.getFormat() == ImageFormat.YUV_420_888 || image.getFormat() == ImageFormat.YUV_422_888 || image.getFormat() == ImageFormat.YUV_444_888) && image.getPlanes()[0] != null) {
					// Raw planes are not an encoded image, so pass the luminance plane as a frame.
					Image.Plane luma = image.getPlanes()[0];
					ByteBuffer lumaBuffer = luma.getBuffer();
					// Rows are packed without their padding: each row starts at row times
					// rowStride in the plane and lands at row times width in the array, so with
					// width 640 and rowStride 704, row 2 is read from offset 1408 into offset
					// 1280. A plane too short for that read throws, which gives an empty array.
					byte[] y = new byte[image.getWidth() * image.getHeight()];
					for (int row = 0; row < image.getHeight(); row++) {
						lumaBuffer.position(row * luma.getRowStride());
						lumaBuffer.get(y, row * image.getWidth(), image.getWidth());
					}
					return TextRecognizer.recognizeFrame(context, ByteBuffer.wrap(y), image.getWidth(), image.getHeight(), ImageFormat.YV12);
				}
				// concatenate the raw bytes of every plane
				for (int i = 0;i < image.getPlanes().length;i++) {
					if (image.getPlanes()[i] != null && image.getPlanes()[i].getBuffer() != null) {
						ByteBuffer buffer = image.getPlanes()[i].getBuffer();
						buffer.rewind();
						// Capacity rather than remaining is read after the rewind, so each plane's
						// full buffer is copied; null planes or buffers are skipped.
						byte[] facet = new byte[buffer.capacity()];
						buffer.get(facet, 0, facet.length);
						output.write(facet);
					}
				}
				AppLogger.getInstance().logDefault("TBT", "run --- wrap bytes into buffer");
				ByteBuffer source = ByteBuffer.wrap(output.toByteArray());
				AppLogger.getInstance().logDefault("TBT", "run --- wrapped, time to parse this buffer");

				source.rewind();
				byte[] data = new byte[source.remaining()];
				source.get(data);

				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				bitmapOptions.inSampleSize = 4;
				bitmapOptions.inJustDecodeBounds = false;
				bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

				// Only an encoded image such as JPEG decodes here; if decodeStream returns null,
				// recognizeBitmap turns that into an empty array.
				Bitmap preview = BitmapFactory.decodeStream(new ByteArrayInputStream(data));
				return TextRecognizer.recognizeBitmap(context, preview);
			} catch (Exception e) {
				e.printStackTrace();
				return new SparseArray<>();
			}
		} else {
			AppLogger.getInstance().logDefault("TBT", "run --- unknown or unsupported for now");
			return new SparseArray<>();
		}
	}
}
