/*
 * A finger-drawn line canvas. onTouch turns each touch position into a Point in the shared points
 * list and requests a redraw. onDraw walks that list into the shared path and strokes it. When the
 * finger lifts, the listener receives the collected points, and then the list and path are emptied
 * for the next gesture.
 */
package com.dranetro.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DrawView extends View implements View.OnTouchListener
{
    /**
     * The listener receives this same list object, and it is cleared right after onDrawFinished
     * returns, so a listener that keeps the points must copy them.
     */
    private final List<Point> points;
    private final Paint paint;
    private final Path path;

    private DrawFinishedListener listener;

    /**
     * Registering the view as its own touch listener is what routes gestures into onTouch; both
     * constructors set up the same black, 3px, anti-aliased stroke paint.
     */
    public DrawView(Context context)
    {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        points = new ArrayList<>();
        setOnTouchListener(this);
        this.paint = new Paint();
        this.path = new Path();
        this.paint.setColor(Color.BLACK);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(3f);
        this.paint.setAntiAlias(true);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        setFocusable(true);
        setFocusableInTouchMode(true);
        points = new ArrayList<>();
        setOnTouchListener(this);

        this.paint = new Paint();
        this.path = new Path();
        this.paint.setColor(Color.BLACK);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(3f);
        this.paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        boolean isFirstPoint = true;
        // The first point starts a new sub-path with moveTo, and each later point extends it with
        // a straight segment.
        for(Point point : points)
        {
            if (isFirstPoint)
            {
                isFirstPoint = false;
                path.moveTo(point.x, point.y);
            }
            else
            {
                path.lineTo(point.x, point.y);
            }
        }

        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_UP)
        {
            if (listener != null)
            {
                listener.onDrawFinished(points);
            }
            points.clear();
            path.reset();
            // The lift returns whatever the base onTouchEvent reports, while every other action
            // returns true so the gesture keeps being delivered.
            return super.onTouchEvent(event);
        }
        // Coordinates are truncated to whole pixels, e.g. 12.8 becomes 12.
        int x = (int)event.getX();
        int y = (int)event.getY();

        Point p = new Point(x, y);
        // A point with either coordinate exactly 0 is dropped, e.g. (0, 42) is never recorded and
        // triggers no redraw.
        if(p.x != 0 && p.y != 0)
        {
            points.add(p);
            invalidate();
        }
        return true;
    }

    public void setDrawFinishedListener(DrawFinishedListener listener)
    {
        this.listener = listener;
    }

    public interface DrawFinishedListener
    {
        void onDrawFinished(List<Point> points);
    }
}
