package com.dranetro.common.camera2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A custom surface view that manages preview display.
 */
public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {
    private int callbackCount = 0;
    private CameraPreviewListener listener;
    private Paint paint = new Paint();
    private String text = "";

    /**
     * Interface that describes actions that handle the lifecycle of a surface
     * view hierarchy in which the Android Camera 2 API uses for presenting camera
     * preview.
     */
    public interface CameraPreviewListener {

        /**
         * Performs the actions that will occur once the surface holder has
         * changed. This can be used for setting up requests for camera
         * sessions that use this surface view for camera previews.
         *
         * @param holder The current surface holder (cannot be null).
         * @param format The new pixel format.
         * @param width The new width of the surface.
         * @param height The new height of the surface.
         */
        void surfaceChanged(SurfaceHolder holder, int format, int width, int height);

        /**
         * Performs the actions executed when the a surface view for presenting
         * camera previews has been created. This can be used for creating camera
         * sessions.
         */
        void onSurfaceCreated();

        /**
         * Performs some action when a surface view has been destroyed.
         */
        void onSurfaceDestroyed();
    }

    /**
     * Constructs a custom camera preview display without any listeners.
     *
     * @param context The current application context (cannot be null).
     */
    @SuppressWarnings("unused")
    public CameraPreviewView (final Context context) {
        this(context, null);
    }

    /**
     * Constructs a custom camera preview display.
     *
     * @param context The current application context (cannot be null).
     * @param listener The listener that implements methods that manage the
     *                 lifecycle of a surface view and camera presentations.
     */
    public CameraPreviewView (final Context context, final CameraPreviewListener listener) {
        super(context);

        this.listener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void draw(Canvas canvas) {
        // The banner is drawn only for text that is not blank after trimming. It is painted before
        // super.draw, so the view's own drawing lands on top of it.
        if (this.text != null && !"".equals(this.text.trim())) {
            // border
            paint.setColor(0xFFFFFFB3);
            paint.setStrokeWidth(3);
            paint.setStyle(Paint.Style.STROKE);
            // The border is a 50 px tall strip across the full width. The text baseline at y=10
            // leaves most glyphs above the strip's top edge.
            canvas.drawRect(0, 0, (float) getWidth(), 50, paint);
            // text
            if (this.text != null) {
                paint.setColor(Color.RED);
                paint.setStrokeWidth(2f);
                canvas.drawText(this.text, 10, 10, paint);
            }
        }

        super.draw(canvas);
    }

    /**
     * Retrieves the current number of callbacks for changes on a surface.
     *
     * @return The number of callbacks that are active for events that change
     * the configuration of the surface for a camera preview.
     */
    public int getCallbackCount() {
        return callbackCount;
    }

    /**
     * Sets whether or not the changes to the view holder generate callbacks
     * that manage the camera preview.
     *
     * @param enabled True if the callbacks are enabled, false if they are to
     *                be disabled.
     */
    public void setCallbackState(boolean enabled) {
        if (getHolder() != null) {
            if (enabled) {
                if (callbackCount <= 0) {
                    callbackCount = 1;
                }
                else {
                    callbackCount++;
                }
                getHolder().addCallback(this);
            }
            else {
                if (callbackCount <= 0) {
                    callbackCount = 0;
                }
                else {
                    callbackCount--;
                }
                getHolder().removeCallback(this);
            }
        }
    }

    /**
     * Adds a text message to be displayed at the top of the surface view.
     *
     * @param message The text message.
     */
    @SuppressWarnings("unused")
    public void setText(String message) {
        this.text = message;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Without a listener the surface events are ignored, as when the view is built with the
        // single-argument constructor.
        if (null != listener) {
            listener.surfaceChanged(holder, format, width, height);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (null != listener) {
            listener.onSurfaceCreated();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (null != listener) {
            listener.onSurfaceDestroyed();
        }
    }
}
