/*
 * Runs camera jobs on the Looper given to the constructor and hands their results back to the
 * CameraActivity's UI thread. A Message's what code picks the job, and its obj carries an Image or
 * a Uri; MessagePacket is one way to build such a message. Each image case does its heavy work
 * inside handleMessage and wraps the UI update in a Runnable. That Runnable is posted to this same
 * handler and then calls runOnUiThread, so the activity's views are touched only from the UI
 * thread. Messages with an unknown code or the wrong obj type do nothing.
 */
package com.dranetro.common.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Image;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import com.dranetro.common.StringIds;
import com.dranetro.common.attachment.AttachmentProcessor;
import com.dranetro.common.attachments.support.DocumentAttachment;
import com.dranetro.common.barcode.ImageBarcodeScanner;
import com.dranetro.common.barcode.TextDetector;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.ui.activities.CameraActivity;
import com.dranetro.gsimobilewslib.communications.model.FileAttachment;

/**
 * Handles messages in queue for the CameraActivity
 */
public class CameraMessageHandler extends Handler {

    /**
     * Pairs a what code with a payload; toMessage builds a new Message from them on each call, so
     * one packet can produce many messages.
     */
    public static final class MessagePacket {
        private Object obj;
        private int what;

        public MessagePacket(int what, Object obj) {
            this.obj = obj;
            this.what = what;
        }

        public Message toMessage() {
            Message msg = new Message();
            msg.what = this.what;
            msg.obj = this.obj;
            return (msg);
        }
    }

    private final CameraActivity activity;


    ///////////////////////////////////////////////// CONSTRUCTORS

    public CameraMessageHandler(CameraActivity activity, Looper looper) {
        // The Looper decides which thread handleMessage runs on, and so which thread the scanning,
        // decoding and disk work below runs on.
        super(looper);
        this.activity = activity;
    }


    ///////////////////////////////////////////////// UTILITY

    private Bitmap decodeBitmap(Message msg) {

        // Loads the resource behind the Uri in msg.obj as base64 text and decodes it into a
        // downsampled Bitmap; it returns null when there is no content or when any step throws.
        DisplayMetrics displaymetrics = DeviceUtils.getDisplayMetrics(activity);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With both densities set to the display's dpi, the decoder applies no density scaling, so
        // only inSampleSize shrinks the image.
        options.inDensity = options.inTargetDensity = displaymetrics.densityDpi;
        // A sample size of 4 keeps one pixel in four along each axis, e.g. a 4000x3000 image
        // decodes to about 1000x750, one sixteenth of the pixels.
        options.inSampleSize = 4;
        Bitmap bmp = null;
        try {
            FileAttachment fileAttachment = null;
            //get the attachment and content
            Activity localActivity = this.activity;
            // Without an application context the Uri cannot be queried, so a new
            // DocumentAttachment goes through the same content check below.
            if (localActivity != null && localActivity.getApplicationContext() != null) {
                fileAttachment = AttachmentProcessor.AttachmentLoader.queryUriResource(this.activity.getApplicationContext(), (Uri) msg.obj);
            } else {
                fileAttachment = new DocumentAttachment();
            }

            if (fileAttachment != null && fileAttachment.getFileContent() != null && !"".equals(fileAttachment.getFileContent())) {
                //convert base64 to bitmap
                byte[] imageAsBytes = Base64.decode(fileAttachment.getFileContent().getBytes(), Base64.DEFAULT);
                bmp = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length, options);
            }

            AppLogger.getInstance().log("CPH", "handleMessage --- bmp:" + ((bmp != null) ? bmp.toString() : ""));
        } catch (Exception ex) {
            ex.printStackTrace();
            AppLogger.getInstance().log("CPH", "handleMessage --- bmp exception");
        }
        return (bmp);
    }


    ///////////////////////////////////////////////// MESSAGE HANDLING

    @Override
    public void handleMessage(Message msg) {

        // Stays null for text detection and for unknown codes, and in that case nothing is posted.
        Runnable task = null;
        if (msg == null) {
            return;
        } else {
            switch (msg.what) {

                // Scans the Image on this thread, then shows the raw value of the first barcode,
                // or an empty string when none was found.
                case 511511:
                    AppLogger.getInstance().log("CPH", "handleMessage --- DETECT_BARCODE");
                    if (msg.obj instanceof Image) {
                        Image img = (Image) msg.obj;
                        ImageBarcodeScanner barcodeScanner = new ImageBarcodeScanner(activity, img, 0);
                        SparseArray barcodes = barcodeScanner.scanImage();
                        task = new Runnable() {
                            @Override
                            public void run() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // valueAt(0) is the entry with the smallest key; it is
                                        // cast to the Play Services vision Barcode type to read
                                        // rawValue.
                                        activity.drawText(((barcodes != null) && (barcodes.size() > 0) && (barcodes.valueAt(0) != null)) ? ((com.google.android.gms.vision.barcode.Barcode) barcodes.valueAt(0)).rawValue : "");
                                    }
                                });
                            }
                        };
                    } else {
                        return;
                    }
                    break;
                // Text detection runs here, and this handler posts nothing after it.
                case 333701:
                    AppLogger.getInstance().log("CPH", "handleMessage --- DETECT_TEXT");
                    if (msg.obj instanceof Image) {
                        Image img = (Image) msg.obj;
                        TextDetector textDetector = new TextDetector(activity, img, 0);
                        textDetector.detectText();
                    } else {
                        return;
                    }
                    break;
                case 100100:
                    // The name is the current time in milliseconds plus .jpg; it is built before
                    // the type check, so it is logged even when the message is ignored.
                    final String strFileName = System.currentTimeMillis() + ".jpg";
                    AppLogger.getInstance().log("CPH", "handleMessage --- IMAGE_TO_DISK, strFileName:" + strFileName);
                    if ((msg.obj instanceof Image) && (this.activity != null)) {
                        ImageSaver imgWriter = new ImageSaver(this.activity, (Image) msg.obj, strFileName);
                        // Writes into the folder named by the imageFolderName string; the returned
                        // Uri goes to setUriHistory on the UI thread.
                        final Uri savedUri = imgWriter.writeImageToDisk(AppUtils.getString2(activity, StringIds.imageFolderName));
                        task = new Runnable() {
                            @Override
                            public void run() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.setUriHistory(savedUri);
                                    }
                                });
                            }
                        };
                    } else {
                        return;
                    }
                    break;
                // Decodes the Uri's content on this thread and passes the Bitmap, which may be
                // null, to showResourcePopup on the UI thread.
                case 125641:
                    AppLogger.getInstance().log("CPH", "handleMessage --- PROCESS_BMP");
                    if (msg.obj instanceof Uri) {
                        AppLogger.getInstance().log("CPH", "handleMessage --- URI");
                        final Bitmap bmp = decodeBitmap(msg);
                        if (this.activity != null) {
                            AppLogger.getInstance().log("CPH", "handleMessage --- PROCEED to showResourcePopup");
                            task = new Runnable() {
                                @Override
                                public void run() {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            activity.showResourcePopup(bmp);
                                        }
                                    });
                                }
                            };
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                    break;
            }
        }
        // The task runs on this handler's looper after the current message returns, and from there
        // it switches to the UI thread.
        if (task != null) {
            post(task);
        }
    }


}
