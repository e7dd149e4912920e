/*
 * Shows a scan card: the constructor stores the content, with "000000" used when it is null or
 * blank, and a layout inflater, then populate starts a ScanCardTask with a payload built from that
 * content. When the task delivers a non-null bitmap, buildContent assembles a title bar with a
 * back button, the inflated QR image, a separator line, the data label and, if the scanner setting
 * is on, an open-scanner button, then installs them as the content view. If the task reports an
 * error or returns a null bitmap, no content view is ever set. Both buttons report to the
 * launching context, which must implement SearchListener.
 */
package com.dranetro.common.dialog2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.download.ResultCallback;
import com.dranetro.common.ColorRes;
import com.dranetro.common.LayoutRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ThemeRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.scancard.ScanCardTask;
import com.dranetro.common.scancard.model.ScanPayload;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

public class ScanCardDialog extends BaseDialog
{

	/**
	 * Trimmed content sent to the task for encoding; never null or blank after construction.
	 */
	private final String content;
	private final String data;
	private final SearchListener host;
	private LayoutInflater inflater;
	/**
	 * Set by buildContent to the shorter screen side, in pixels.
	 */
	private int dialogSize;

	/**
	 * The private constructor fixes the order: fields, then the window feature, then the inflater,
	 * and populate last, because the task callback uses the inflater.
	 */
	private ScanCardDialog(Context context, int theme, String contentTxt, String dataTxt, final int screenHeight)
	{
		super(context, theme);

		// set parameters
		this.content = (contentTxt != null && !"".equals(contentTxt.trim()) ? contentTxt.trim() : "000000");
		this.data = dataTxt;
		// The cast throws ClassCastException if the context does not implement SearchListener.
		this.host = (SearchListener) context;

		// requestWindowFeature must precede show(), which installs the window decor before the
		// task delivers the bitmap that buildContent needs.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// initialize layout
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// populate scan card with content and data
		populate(screenHeight, dataTxt);

	}

	/**
	 * Public entry point that always applies ThemeRes.dialog.
	 */
	public ScanCardDialog(Context context, String contentTxt, String dataTxt, final int screenHeight)
	{
		this(context, ThemeRes.dialog, contentTxt, dataTxt, screenHeight);
	}

	/**
	 * screenHeight is passed on to ViewFactory2.createRowLayout as the bar's size argument.
	 */
	private RelativeLayout createTitleBar(final int screenHeight)
	{
		String scanCardTxt = AppUtils.getString2(getContext(), StringIds.scanCard);
		TextView txtScanCardTitle = ViewFactory2.createCenteredTextView(getContext(), ViewIds.scanCardTitle, ViewUtils.getAccentColor(getContext()), scanCardTxt, ViewUtils.getColorSafe(getContext(), ColorRes.background));
		txtScanCardTitle.setContentDescription(AppUtils.getString2(getContext(), StringIds.scanCardDescription));
		RelativeLayout relLayScanCardTitle = ViewFactory2.createRowLayout(getContext(), ViewIds.scanCardTitleBar, ViewUtils.getColorSafe(getContext(),  ColorRes.background), screenHeight, ViewGroup.LayoutParams.MATCH_PARENT);
		relLayScanCardTitle.addView(ViewFactory2.createAccessibleButton(getContext(), AppUtils.getString2(getContext(), StringIds.back), new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The back button sends its tag to the host and then dismisses, whether or not a
				// host exists.
				if (host != null) host.onCodeSelected(9999, "|backFromScanCard");
				dismiss();
			}
		}));
		relLayScanCardTitle.addView(txtScanCardTitle);
		return relLayScanCardTitle;
	}

	private View inflateQrView(ViewGroup container, Bitmap bitmap)
	{
		// Inflated with attachToRoot false, so the layout params come from the container but the
		// caller must add the view itself.
		View view = inflater.inflate(LayoutRes.scanCardQr, container, false);
		ImageView imgQRCode = (ImageView) view.findViewById(ViewIds.qrCodeImage);
		// A layout without the qrCodeImage id leaves the view returned without a bitmap, and no
		// exception is thrown.
		if (imgQRCode != null)
		{
			imgQRCode.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imgQRCode.setImageBitmap(bitmap);
			// Clears the image view's background so only the bitmap is drawn.
			ViewUtils.setBackgroundSafe(imgQRCode, null);
		}
		return view;
	}

	private TextView createScannerButton()
	{
		int marginScanner = ViewUtils.scaleDimension(1, AppSettings.getInstance().getScale());
		int paddingScanner = ViewUtils.scaleDimension(5, AppSettings.getInstance().getScale());

		RelativeLayout.LayoutParams rlLPContainer = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// ABOVE refers to the data label's id, so this button only lands above that label when
		// both share the parent built in buildContent.
		rlLPContainer.addRule(RelativeLayout.ABOVE, ViewIds.scanCardCode);
		rlLPContainer.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		rlLPContainer.topMargin = marginScanner;
		rlLPContainer.bottomMargin = marginScanner;
		rlLPContainer.rightMargin = marginScanner;
		rlLPContainer.leftMargin = marginScanner;

		TextView txtOpenScanner = new TextView(getContext());
		txtOpenScanner.setBackgroundColor(ViewUtils.getAccentColor(getContext()));
		txtOpenScanner.setLayoutParams(rlLPContainer);
		txtOpenScanner.setPadding(paddingScanner, 0, paddingScanner, 0);
		txtOpenScanner.setText(AppUtils.getString2(getContext(), StringIds.openScanner));
		txtOpenScanner.setTextColor(ViewUtils.getColorSafe(getContext(), ColorRes.background));
		txtOpenScanner.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		txtOpenScanner.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Two callbacks in fixed order: first the tagged code, then the selection code;
				// nothing runs without a host, and the dialog stays open.
				if (host != null)
				{
					host.onCodeSelected(9999, "|openScanner");
					host.onSelected(303);
				}
			}
		});

		return txtOpenScanner;
	}

	private void buildContent(final int screenHeight, final Bitmap bitmap, final String dataTxt)
	{
		if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// define dialog size
		DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(getContext());
		// Takes metrics without a null check, unlike IndicatorLegendDialog.
		int tmpHeightDimension = metrics.heightPixels, tmpWidthDimension = metrics.widthPixels;
		// Example: on a 1080x1920 screen, 1920 > 1080, so dialogSize becomes 1080.
		this.dialogSize = tmpHeightDimension > tmpWidthDimension ? tmpWidthDimension : tmpHeightDimension;

		// define layout parameters
		RelativeLayout.LayoutParams rlLPScanCardTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlLPScanCardTitle.topMargin = ViewUtils.scaleDimension(1, AppSettings.getInstance().getScale());
		rlLPScanCardTitle.bottomMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getScale());
		// Bottom alignment pins the data label to the foot of the card, and the scanner button
		// stacks above it.
		rlLPScanCardTitle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		rlLPScanCardTitle.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		// define scan card title
		TextView txtScanCardTitle = new TextView(getContext());
		txtScanCardTitle.setBackgroundColor(ViewUtils.getColorSafe(getContext(), ColorRes.background));
		txtScanCardTitle.setId(ViewIds.scanCardCode);
		txtScanCardTitle.setLayoutParams(rlLPScanCardTitle);
		txtScanCardTitle.setTextColor(ViewUtils.getAccentColor(getContext()));
		txtScanCardTitle.setGravity(Gravity.CENTER);
		txtScanCardTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		txtScanCardTitle.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		// Shows the raw data, untrimmed, unless it is null or blank, in which case the literal
		// "000000" appears.
		txtScanCardTitle.setText(dataTxt != null && !"".equals(dataTxt.trim()) ? dataTxt : "000000");

		// define scan card content
		RelativeLayout relLayScanCardContent = new RelativeLayout(getContext());
		relLayScanCardContent.setId(ViewIds.scanCardContent);
		relLayScanCardContent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		relLayScanCardContent.setBackgroundColor(ViewUtils.getColorSafe(getContext(), ColorRes.background));
		// The title bar goes in first; the separator row is created with the title bar's id, and
		// the scanner button refers to the data label's id, so those views must all share this
		// parent.
		relLayScanCardContent.addView(createTitleBar(screenHeight));
		relLayScanCardContent.addView(inflateQrView(relLayScanCardContent, bitmap));
		int lineHeight = ViewUtils.scaleDimension(1, AppSettings.getInstance().getScale());
		relLayScanCardContent.addView(ViewFactory2.createRowLayoutWithParams(getContext(), ViewIds.scanCardLine, ViewIds.scanCardTitleBar, 0xAA000000, lineHeight, ViewGroup.LayoutParams.MATCH_PARENT, null, false));
		relLayScanCardContent.addView(txtScanCardTitle);
		// The scanner button is optional, but the data label it anchors to is always added.
		if (AppSettings.getInstance().isScannerEnabled()) relLayScanCardContent.addView(createScannerButton());

		int[] iDrawableColors = new int[]{500, 0, ViewUtils.getColorSafe(getContext(), ColorRes.overlay)};

		// startAnimation begins the slide at once rather than waiting for a scheduled start.
		relLayScanCardContent.startAnimation(ViewUtils.createSlideFromLeftAnimation(getContext(), metrics, iDrawableColors));

		setContentView(relLayScanCardContent);
	}

	private void populate(final int screenHeight, final String dataTxt)
	{
		AppLogger.getInstance().i("ScanCardDialog", "populate --- scan card data:" + (dataTxt != null ? dataTxt : ""));
		// The fixed value 133 is scaled and passed to the payload's status.
		final int status = ViewUtils.scaleDimension(133, AppSettings.getInstance().getScale());

		// define payload for scan card
		ScanPayload payload = new ScanPayload(AppUtils.getString2(getContext(), StringIds.scanCardNote), "NOTE_KEY", content);
		payload.setStatus(status);
		payload.setScale(AppSettings.getInstance().getScale());

		// define task for scan card
		ScanCardTask scanCardTask = new ScanCardTask(new ResultCallback<Bitmap>()
		{
			@Override
			public void onSuccess(Bitmap bitmap)
			{

				AppLogger.getInstance().i("ScanCardDialog", "onPostExecute --- START");

				// A null bitmap ends the callback, so the dialog keeps no content view.
				if (bitmap == null) return;

				AppLogger.getInstance().i("ScanCardDialog", "onPostExecute --- scan card bitmap is not null");

				AppLogger.getInstance().i("ScanCardDialog", "onPostExecute --- scan card image view QRCode exists");

				// The screen height and data captured by populate are handed on, since the layout
				// can only be built once the bitmap exists.
				buildContent(screenHeight, bitmap, dataTxt);
			}

			@Override
			public void onError(String error) {}
		});
		// Starts the task; the result arrives later through the callback, not as a return value.
		scanCardTask.execute(payload);
	}

	/**
	 * Adds nothing to BaseDialog.show; the content may still be missing when the dialog appears,
	 * until the task's bitmap arrives.
	 */
	@Override
	public void show()
	{
		super.show();
	}

}
