package com.dranetro.common.scancard;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.download.ResultCallback;

import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.scancard.model.ScanPayload;
import com.dranetro.common.ui.graphics.QrCodeGenerator;

/**
 * <h1>ScanCardTask</h1>
 * Generates the scan card QR bitmap off
 * the UI thread and hands it to the given
 * ResultCallback event handler.
 */
public class ScanCardTask extends AsyncTask<ScanPayload, Void, Bitmap>
{
	private ResultCallback<Bitmap> callback = null;

	/**
	 * Constructor
	 * @param callback
	 */
	public ScanCardTask(ResultCallback<Bitmap> callback)
	{
		super();
		this.callback = callback;
	}


	/**
	 * Generates the QR bitmap during task execution.
	 * @param payload
	 */
	@Override
	protected Bitmap doInBackground(ScanPayload... payload)
	{
		// Runs on a worker thread; the callback is only invoked later, from onPostExecute.
		AppLogger.getInstance().log("QCPT", "doInBackground --- START");
		//
		// Validate Parameter
		//
		if (payload == null || payload.length == 0 || payload[0] == null)
		{
			// A missing payload yields a null bitmap, and onSuccess still receives that null.
			return null;
		}
		else
		{
			try
			{
				ScanPayload data = payload[0];
				AppLogger.getInstance().log("QCPT", "doInBackground --- scan card data:" + data.toString());
				boolean autoRotate = false;

				//
				// Create a QR Code Generator
				//
				QrCodeGenerator generator = new QrCodeGenerator(data.getStatus(), autoRotate);
				generator.parseInput(data.asArray());
				// Any exception from generation is swallowed, and onSuccess then receives null.
				return generator.getBitmap();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			return null;
		}
	}
	
	
	/**
	 * Invokes the passed in callback,
	 * if provided. 
	 * @param result
	 */
	@Override
	protected void onPostExecute(Bitmap result)
	{
		super.onPostExecute(result);
		if (callback != null)
		{
			callback.onSuccess(result);
		}
	}


	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
	



}
