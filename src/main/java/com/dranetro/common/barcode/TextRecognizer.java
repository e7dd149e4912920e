/*
 * Runs Google Mobile Vision text recognition on either a bitmap or a raw frame buffer and logs
 * what it finds. Each call builds its own recognizer, runs a single detect, logs every non-null
 * block and releases the recognizer in finally, even after a return. A null bitmap gives an empty
 * array, but any exception during building or detection makes the method return null.
 */
package com.dranetro.common.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.dranetro.common.debug.AppLogger;

import java.nio.ByteBuffer;
import java.util.List;

public class TextRecognizer {

	public static SparseArray<com.google.android.gms.vision.text.TextBlock> recognizeBitmap(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return new SparseArray<>();
		}
		com.google.android.gms.vision.text.TextRecognizer textRecognizer = null;
		try {
			textRecognizer = new com.google.android.gms.vision.text.TextRecognizer.Builder(context).build();
			//Detect text blocks
			SparseArray<com.google.android.gms.vision.text.TextBlock> textBlocks = textRecognizer.detect(new BarcodeFrame(bitmap).build());
			// Logging is the only use of the blocks here; the array is returned as the recognizer
			// gave it.
			if (textBlocks != null && textBlocks.size() > 0) {
				for (int i = 0; i < textBlocks.size(); i++) {
					if (textBlocks.valueAt(i) != null) {
						AppLogger.getInstance().logDefault("TRM", " detectBitmap --- text block:" + describeBlock(textBlocks.valueAt(i)));
					}
				}
			}
			return textBlocks;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (textRecognizer != null) {
				try {
					// A failure in release is only printed, so it cannot replace the detect result
					// already returned.
					textRecognizer.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public static SparseArray<com.google.android.gms.vision.text.TextBlock> recognizeFrame(Context context, ByteBuffer buffer, int width, int height, int format) {
		com.google.android.gms.vision.text.TextRecognizer textRecognizer = null;
		try {
			textRecognizer = new com.google.android.gms.vision.text.TextRecognizer.Builder(context).build();
			//Detect text blocks
			SparseArray<com.google.android.gms.vision.text.TextBlock> textBlocks = textRecognizer.detect(new BarcodeFrame(buffer, -1, width, height, format, -1).build());
			if (textBlocks != null && textBlocks.size() > 0) {
				for (int i = 0; i < textBlocks.size(); i++) {
					if (textBlocks.valueAt(i) != null) {
						AppLogger.getInstance().logDefault("TRM", " detectFrame --- text block:" + describeBlock(textBlocks.valueAt(i)));
					}
				}
			}
			return textBlocks;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (textRecognizer != null) {
				try {
					textRecognizer.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * The result holds only language and value, since logComponents always returns an empty
	 * string; each Line is logged as its own entry, before the block entry that calls this.
	 */
	private static String describeBlock(com.google.android.gms.vision.text.TextBlock block) {
		StringBuilder text = new StringBuilder();
		text.append("com.google.android.gms.vision.text.TextBlock[language=");
		text.append(block != null && block.getLanguage() != null ? block.getLanguage() : "");
		text.append(", value=");
		text.append(block != null && block.getValue() != null ? block.getValue() : "");
		text.append("");
		text.append(block != null && block.getComponents() != null ? logComponents(block.getComponents()) : "");
		text.append("]");

		return text.toString();
	}

	/**
	 * Components that are not Line instances, such as nulls, are skipped.
	 */
	private static String logComponents(List<?> components) {
		if (components != null && components.size() > 0) {
			for (int i = 0; i < components.size(); i++) {
				if (components.get(i) != null && components.get(i) instanceof com.google.android.gms.vision.text.Line) {
					com.google.android.gms.vision.text.Line line = (com.google.android.gms.vision.text.Line) components.get(i);
					AppLogger.getInstance().logDefault("TRM", "findComponents --- line, language=" +  (line.getLanguage() != null ? line.getLanguage() : "") + ", value=" + (line.getValue() != null ? line.getValue() : ""));
				}
			}
		}
		return "";
	}
}
