/*
 * Lets the user outline a region of a shared image and returns that region as a saved JPEG. The
 * image is decoded on a worker thread after resume and shown in a fixed-size preview. A stroke
 * overlay of the same size sits on top of the preview; finishing a stroke stores crop bounds and
 * reference points in fields, and content changes enable or disable the persist button. Tapping
 * persist crops the bitmap by scaling overlay coordinates to bitmap pixels and shows the result in
 * a dialog. Confirming writes the crop to storage on a background thread, sets the file uri as the
 * RESULT_OK data and finishes.
 */
package com.dranetro.common.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.activity.TrackedActivity;
import com.dranetro.common.attachment.AttachmentProcessor;
import com.dranetro.common.camera.PreviewAttachmentViewer;
import com.dranetro.common.database.FileStorage;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.dialog.MessageDialogBuilder;
import com.dranetro.common.ui.graphics.BitmapUtils;
import com.dranetro.common.ui.graphics.TextViewBuilder;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.view.StrokeImageView;
import com.dranetro.common.ui.view.StrokeImageView.TouchPoint;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.ui.views.WidgetFactory;
import com.dranetro.gsimobilewslib.communications.model.FileAttachment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ImageEditingActivity extends TrackedActivity implements View.OnClickListener {

	/**
	 * Last bounding box reported by the overlay as {left, top, right, bottom} in overlay pixels;
	 * the fallback when reference points are incomplete.
	 */
	private int[] defaultCropBounds = null;
	/**
	 * Reference points from the last finished stroke; getCropBounds uses them first when none is
	 * null.
	 */
	private TouchPoint[] referencePoints = null;
	/**
	 * Result of the latest crop attempt, reset to null at the start of each attempt so a failed
	 * crop never shows the previous one.
	 */
	private Bitmap croppedBitmap = null;
	/**
	 * Created while the activity is constructed, so it posts to that thread's looper; saveToDisk
	 * uses it to return from its worker thread.
	 */
	private Handler handler = new Handler();
	/**
	 * The crop confirmation dialog, kept so that a new crop or finishing the activity can dismiss
	 * it first.
	 */
	private AlertDialog resultDialog = null;
	
	// PREVIEW
	private int previewWidth = -1;
	/**
	 * Set once in onCreate and used both to size the preview and overlay and to map overlay
	 * coordinates to bitmap pixels in cropImage.
	 */
	private int previewHeight = -1;

	/**
	 * Exits quietly without a dialog if there are no bounds, no bitmap in the preview, or a failed
	 * crop. Otherwise it scales the bounds from preview size to bitmap size and shows the crop.
	 */
	private void cropImage() {
		AppLogger.getInstance().i("IEA", "cropImage --- START");
		int [] dimensions = null;
		croppedBitmap = null;
		if (findViewById(ViewIds.W1) != null && findViewById(ViewIds.W1) instanceof ImageView) {
			dimensions = getCropBounds();
			// getCropBounds may return null if no stroke has finished yet, and fewer than four
			// entries cannot describe a rectangle.
			if (dimensions == null || dimensions.length < 4) {
				return;
			}
			AppLogger.getInstance().i("IEA", "cropImage --- crop dimensions["+dimensions[0]+","+dimensions[1]+","+dimensions[2]+","+dimensions[3]+"]");
			ImageView imageView = (ImageView)findViewById(ViewIds.W1);
			if (imageView.getDrawable() == null || !(imageView.getDrawable() instanceof BitmapDrawable)) {
				return;
			}
			BitmapDrawable mDrawable = (BitmapDrawable)imageView.getDrawable();
			if (mDrawable.getBitmap() == null) {
				return;
			}
			AppLogger.getInstance().i("IEA", "cropImage --- SRC Bitmap:"+BitmapUtils.describeBitmap(mDrawable.getBitmap()));
			int vWidth = previewWidth;
			int vHeight = previewHeight;
			// accounts for the size of the preview window
			// ORIGINAL_SIZE:PREVIEW_SIZE = CAPTURED:BOUNDED
			int mWidth = mDrawable.getBitmap().getWidth();
			int mHeight= mDrawable.getBitmap().getHeight();
			// Independent x and y ratios between bitmap and preview. Example: a 1920x1440 bitmap
			// in a 640x480 preview gives 3.0 on both axes.
			float proportionX = (1.0f * mWidth) / vWidth;
			float proportionY = (1.0f * mHeight)/ vHeight;
			int startX = dimensions[0];
			int startY = dimensions[1];
			int endX = dimensions[2];
			int endY = dimensions[3];
			// Compound assignment multiplies as float and truncates back to int. With ratio 3.0,
			// bounds [100,50,300,250] become start (300,150) and end (900,750), giving a 600x600
			// crop.
			startX *= proportionX;
			startY *= proportionY;
			endX *= proportionX;
			endY *= proportionY;
			int width = endX - startX;
			int height = endY - startY;
			// createBitmap is applied to a mutable ARGB_8888 copy of the source. It throws if the
			// region falls outside the bitmap or has zero or negative size; the catch leaves
			// croppedBitmap null, so displayCroppedBitmap shows nothing.
			try {
				this.croppedBitmap = Bitmap.createBitmap(mDrawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true), 
						startX, startY, width, height);	
			} catch (Exception e) {
				e.printStackTrace();
				this.croppedBitmap = null;
			}
			displayCroppedBitmap();
		}
	}

	/**
	 * The positive button hands the current crop to saveToDisk. The negative button only closes
	 * the dialog, so the user can draw again and crop again.
	 */
	private void displayCroppedBitmap() {
		AppLogger.getInstance().i("IEA", "displayBmp --- START");
		if (croppedBitmap == null) {
			return;
		}
		AppLogger.getInstance().i("IEA", "displayBmp --- CROPPED Bitmap:" + BitmapUtils.describeBitmap(this.croppedBitmap));
		// Dismissing any earlier dialog first keeps a single result dialog open at a time.
		if (this.resultDialog != null) {
			this.resultDialog.dismiss();
			this.resultDialog = null;
		}
		AlertDialog.Builder builder = new MessageDialogBuilder(this, -1, false);
		builder.setTitle(AppUtils.getString2(this, StringIds.Vi));
		builder.setPositiveButton(AppUtils.getString2(this,StringIds.ic), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ImageEditingActivity.this.saveToDisk(croppedBitmap);
			}
		});
		
		builder.setNegativeButton(AppUtils.getString2(this, StringIds.n1), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// The dialog image uses the same 320x240 scaled size as the preview.
		int width = ViewUtils.scaleDimension(320, AppSettings.getInstance().getDensity());
		int height= ViewUtils.scaleDimension(240, AppSettings.getInstance().getDensity());
		ImageView imageView = new ImageView(builder.getContext());
		imageView.setId(ViewIds.j2);
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		imageView.setImageBitmap(this.croppedBitmap);
		builder.setView(imageView);
		this.resultDialog = builder.show();
	}

	/**
	 * Called from the overlay's stroke callback with a non-empty stroke list. It stores the bounds
	 * and reference points that cropImage later reads. It does nothing if the overlay view is not
	 * found.
	 */
	private void displayResults(ArrayList<TouchPoint> list, int[] dimensions, TouchPoint[] defaultPoints) {
		AppLogger.getInstance().i("IEA", "displayResults --- START");
		if (findViewById(ViewIds.G) != null && findViewById(ViewIds.G) instanceof StrokeImageView) {
			AppLogger.getInstance().i("IEA", "displayResults --- set confirm view state");
			StrokeImageView confirmStroke = (StrokeImageView)findViewById(ViewIds.G);
			confirmStroke.setStrokes(list, dimensions);
			confirmStroke.invalidate();
			this.defaultCropBounds = dimensions;
			this.referencePoints = defaultPoints;
			// The first point is only logged; an empty list falls back to a new TouchPoint so the
			// log call has something to print.
			TouchPoint touchPoint = (list != null && list.size() > 0) ? list.get(0) : new TouchPoint();
			AppLogger.getInstance().i("IEA", "displayResults --- touchPoint:"+touchPoint.toString());
		}
	}

	/**
	 * Uses the reference points when all are set, else the last reported bounds.
	 */
	private int[] getCropBounds() {
		if (this.referencePoints != null && this.referencePoints.length > 0) {
			boolean hasAll = true;
			for (TouchPoint point : this.referencePoints) {
				if (point == null) {
					hasAll = false;
				}
			}
			if (hasAll) {
				// Builds {left, top, right, bottom} from four reference points: x of the first, y
				// of the second, x of the third, y of the fourth. This is the order cropImage
				// reads them in.
				return new int[]{ (int)(this.referencePoints[0].getX()), (int)(this.referencePoints[1].getY()), 
						          (int)(this.referencePoints[2].getX()), (int)(this.referencePoints[3].getY()) };	
			} 
		}
		return this.defaultCropBounds;
	}
	
	/**
	 * A null bitmap, for example when decoding failed, leaves the preview unchanged.
	 */
	private void showPreview(Bitmap bitmap) {
		AppLogger.getInstance().i("IEA", "setImagePreview --- bitmap:" + BitmapUtils.describeBitmap(bitmap));
		if (bitmap != null && findViewById(ViewIds.W1) != null && findViewById(ViewIds.W1) instanceof ImageView) {
			ImageView imageView = (ImageView)findViewById(ViewIds.W1);
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Driven by the overlay's content-change listener. Besides colour and enabled state, it stores
	 * the flag as a Boolean tag, which onClick checks before cropping.
	 */
	private void setSubmitState(boolean enabled) {
		if (findViewById(ViewIds.Fb) != null && findViewById(ViewIds.Fb) instanceof TextView) {
			TextView persistButton = (TextView)findViewById(ViewIds.Fb);
			persistButton.setTextColor(enabled ? ViewUtils.getAccentColor(this) : ViewUtils.getColorSafe(this, ColorRes.i));
			persistButton.setEnabled(enabled);
			persistButton.setTag(enabled);
		}
	}

	/**
	 * Stores the file to disk and passes its uri back as the intent data
	 */
	private void saveToDisk(final Bitmap bitmap) {
		AppLogger.getInstance().i("IEA", "writeToDisk --- START");
		(new Thread(new Runnable() {
			public void run() {
				try {
					final Bitmap bmp = bitmap;
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// Quality 100 asks for the least lossy JPEG. All compression and file work
					// stays off the UI thread.
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					FileStorage mFileStorage = new FileStorage(ImageEditingActivity.this);
					// The file name is the current time in milliseconds plus .jpg.
					final Uri uri = mFileStorage.writeBytesToDisk(System.currentTimeMillis()+".jpg", baos.toByteArray());
					AppLogger.getInstance().i("IEA", "writeToDisk --- uri:"+AttachmentProcessor.UriUtils.getFileName(uri));
					if (handler == null) {
						AppLogger.getInstance().i("IEA", "writeToDisk --- no handler");
						return;
					}
					// The result is delivered back on the UI thread. If the uri is null, no result
					// is set and the activity stays open; any exception is only printed.
					handler.post(new Runnable() {
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {
									AppLogger.getInstance().i("IEA", "writeToDisk --- runOnUiThread");
									if (uri != null) {
										AppLogger.getInstance().i("IEA", "writeToDisk --- has URI");
										Intent result = new Intent();
										result.setData(uri);
										setResult(RESULT_OK, result);
										finish();
										return;
									} 
								} 
							});
						} 
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}}) 
		).start();
	}
	
	/**
	 * Finishes explicitly after the default back handling.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	/**
	 * Handles the back button (l9) and the persist button (Fb). The overlay and root layout also
	 * use this listener, but their ids match neither branch, so taps on them do nothing.
	 */
	@Override
	public void onClick(View view) {
		if (view == null) {
			return;
		}
		if (view.getId() == ViewIds.l9) {
			finish();
		} else if (view.getId() == ViewIds.Fb) {
			// The persist button starts with no tag, so crops are ignored until the overlay
			// reports content through setSubmitState(true).
			if (view.getTag() != null            && 
				view.getTag() instanceof Boolean && 
				(Boolean)view.getTag()) {
				// CROP
				cropImage();
			}
		}
	}
	/**
	 * Builds the whole layout in code. The overlay is sized and aligned to all four edges of the
	 * preview, so stroke coordinates share the preview's coordinate space, which the scaling in
	 * cropImage relies on.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ---------------------------------------
		// DISABLES SCREEN CAPTURE
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		// ---------------------------------------
		setTrackerState(1);
		
		this.previewWidth = ViewUtils.scaleDimension(320, AppSettings.getInstance().getDensity());
		this.previewHeight= ViewUtils.scaleDimension(240, AppSettings.getInstance().getDensity());
		
		int defaultPadding = AppSettings.getInstance().getDefaultPadding();
		
		int mAccent= ViewUtils.getAccentColor(this);
		
		// BACK BUTTON
		TextView backButton = ViewFactory2.createTextButton(this, mAccent, ViewIds.l9, ViewIds.P0, this, ViewIds.P0);
		backButton.setText(AppUtils.getString2(this, StringIds.r1));
		
		// PERSIST BUTTON
		RelativeLayout.LayoutParams persistLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		persistLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		persistLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		// Created in the disabled colour; only its tag, set later by setSubmitState, gates
		// cropping.
		TextView persistButton = WidgetFactory.createTextButton(this, 
				ViewUtils.getColorSafe(this, ColorRes.i), 0, ViewIds.Fb, 
				AppUtils.getString2(this, StringIds.Yh), this, null, persistLayoutParams);
		
		RelativeLayout actionBar = ViewFactory2.createRowLayout(this, ViewIds.Q5, ViewUtils.getColorSafe(this, ColorRes.x), defaultPadding, 
				RelativeLayout.LayoutParams.MATCH_PARENT);
		actionBar.addView(WidgetFactory.createIconButton(this, mAccent, ViewIds.P0, null, ViewIds.P0, AppUtils.getString2(this, StringIds.r1)));
		actionBar.addView(backButton);
		actionBar.addView(persistButton);
		
		// PREVIEW
		RelativeLayout.LayoutParams previewParams = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
		previewParams.addRule(RelativeLayout.BELOW, ViewIds.B4);
		previewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		ImageView previewView = new ImageView(this);
		previewView.setId(ViewIds.W1);
		previewView.setLayoutParams(previewParams);
		
		// STROKES
		RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
		confirmParams.addRule(RelativeLayout.BELOW, ViewIds.B4);
		// Pinning the overlay to every edge of the preview keeps the two views the same on-screen
		// rectangle.
		confirmParams.addRule(RelativeLayout.ALIGN_TOP, ViewIds.W1);
		confirmParams.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.W1);
		confirmParams.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.W1);
		confirmParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.W1);
		// -----------------------
		// CONFIRM STROKE IVIEW
		// -----------------------
		StrokeImageView confirmImageView = new StrokeImageView(this, new StrokeImageView.ContentChangeListener() {
			
			@Override
			public void onChanged(boolean state) {
				setSubmitState(state);
			}
		}) {
			public boolean performClick() {
				return super.performClick();
			}
		};
		confirmImageView.setBackgroundColor(0x11FFFFFF);
		confirmImageView.setOnClickListener(this);
		confirmImageView.setId(ViewIds.G);
		confirmImageView.setLayoutParams(confirmParams);
		confirmImageView.setOnTouchListener(new StrokeImageView.StrokeTouchListener(new StrokeImageView.StrokeCallback() {
			public void clear() {
			}
			public void onEvent(String state) {
				AppLogger.getInstance().i("IEA", "reportBack --- state:" + state);
			}
			@Override
			public void onStrokeFinished(ArrayList<TouchPoint> list, int[] boundingBox, TouchPoint[] touchPoints) {
				AppLogger.getInstance().i("IEA", "reportResults --- points state:"+(list != null && list.size() > 0)+ ", points dimensions:" + (list != null ? list.size() : -1) );
				AppLogger.getInstance().i("IEA", "reportResults --- has valid dimensions[" + ((boundingBox != null && boundingBox.length > 0 ? boundingBox[0] : -1) + "," +
						                                                             (boundingBox != null && boundingBox.length > 1 ? boundingBox[1] : -1) + "," +
						                                                             (boundingBox != null && boundingBox.length > 2 ? boundingBox[2] : -1) + "," +
						                                                             (boundingBox != null && boundingBox.length > 3 ? boundingBox[3] : -1)) + "]");
				if (touchPoints != null && touchPoints.length > 0) {
					for (TouchPoint point : touchPoints) {
						if (point != null) {
							AppLogger.getInstance().i("IEA", "reportResults --- reference point:"+point.toString());
						}
					}
				}
				// Only a non-empty stroke updates the stored bounds; an empty one keeps the
				// previous crop state.
				if (list != null && list.size() > 0) {
					// set confirm layer
					displayResults(list, boundingBox, touchPoints);
				}
			}
		}));
		
		// MAIN HEADER
		RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		headerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		// The header is placed below the overlay, and the bottom wrapper below the header fills
		// the rest of the screen.
		headerParams.addRule(RelativeLayout.BELOW, ViewIds.G);
		TextView mainHeader = new TextViewBuilder(this)
								.setGravity(Gravity.CENTER).setId(ViewIds.y8)
								.setLayoutParams(headerParams)
								.setText(AppUtils.getString2(this, StringIds.l1))
								.setTextColor(ViewUtils.getAccentColor(this))
								.build();
		
		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottomParams.addRule(RelativeLayout.BELOW, ViewIds.y8);
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		bottomParams.topMargin = ViewUtils.scaleDimension(2, AppSettings.getInstance().getDensity());
		RelativeLayout bottomWrapper = new RelativeLayout(this);
		bottomWrapper.setBackgroundColor(ViewUtils.getColorSafe(this, ColorRes.x));
		bottomWrapper.setLayoutParams(bottomParams);
		
		// ROOT
		RelativeLayout root = ViewFactory2.createClickableLayout(this, ViewUtils.getColorSafe(this, ColorRes.b), this);
		root.addView(actionBar);
		root.addView(ViewFactory2.createSeparatorLine(this, ViewIds.B4, ViewIds.Q5));
		root.addView(previewView);
		// Added after the preview so it draws above it and receives the touches.
		root.addView(confirmImageView);
		root.addView(mainHeader);
		root.addView(bottomWrapper);
		
		setContentView(root);
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses the result dialog only when the activity is finishing, so the dialog does not
		// outlive its window.
		if (isFinishing()) {
			if (this.resultDialog != null) {
				this.resultDialog.dismiss();
				this.resultDialog = null;
			}
		}
	}
	/**
	 * When the preview has no background, it loads the image named by PreviewAttachmentViewer's
	 * uri on a worker thread, then shows it on the UI thread.
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		if (findViewById(ViewIds.W1) != null && 
			findViewById(ViewIds.W1) instanceof ImageView &&
			((ImageView)findViewById(ViewIds.W1)).getBackground() == null) {
			// LOAD THE SHARED IMAGE TO THE PREVIEW AREA
			(new Thread(new Runnable() {
				@Override
				public void run() {
					AppLogger.getInstance().i("IEA", "onPostResume --- uri:"+AttachmentProcessor.UriUtils.getFileName(PreviewAttachmentViewer.getInstance().getUri()));
					if (getApplicationContext() == null) {
						return;
					}
					FileAttachment newAttachment = AttachmentProcessor.AttachmentLoader.queryUriResource(getApplicationContext(), PreviewAttachmentViewer.getInstance().getUri());
					Bitmap decoded = null;
					if (newAttachment != null && newAttachment.getFileContent() != null) {
						// The attachment content is Base64 text, decoded with default flags.
						// decodeByteArray returns null for data it cannot decode, and showPreview
						// then leaves the preview as it is.
						byte[] bytes = Base64.decode(newAttachment.getFileContent(), 0);
						if (bytes != null && bytes.length > 0) {
							decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						}
					}
					final Bitmap bitmap = decoded;
					runOnUiThread(new Runnable() {
						public void run() {
							// Skips updating the views when canFinishSafely() returns true.
							if (canFinishSafely()) {
								return;
							}
							showPreview(bitmap);
						}
					});
				}
			})).start();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	
}
