/*
 * An image view that shows either a red bounding rectangle or a near-black polyline of touch
 * points, plus a nested touch listener that records one stroke per gesture. StrokeTouchListener
 * collects TouchPoints from down to up, then passes the points, their integer bounding box and
 * their four extreme points to a StrokeCallback. setStrokes loads points and optional bounds into
 * the view. onDraw prefers the rectangle over the path and reports after each draw, through
 * ContentChangeListener, whether a rectangle is shown.
 */
package com.dranetro.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

public class StrokeImageView extends ImageView
{  
  private ArrayList<TouchPoint> strokes;
  private final Paint rectPaint;
  private final Paint pathPaint;
  private Path path;
  /**
   * Null until updateBounds accepts a valid rectangle; later invalid input leaves the previous
   * rectangle in place.
   */
  private Rect bounds;
  private ContentChangeListener listener;

  public StrokeImageView(Context context, ContentChangeListener listener)
  {
    super(context);
    this.listener = listener;
    this.strokes = new ArrayList<TouchPoint>();
    this.rectPaint = createPaint(255, 0, 0);
    // ARGB (255, 1, 1, 1) is an opaque, almost black stroke for the path.
    this.pathPaint = createPaint(1, 1, 1);
    this.path = new Path();
    this.bounds = null;
  }

  private Paint createPaint(int r, int g, int b)
  {
    Paint p = new Paint();
    p.setARGB(255, r, g, b);
    p.setStyle(Paint.Style.STROKE);
    p.setStrokeWidth(3);
    p.setAntiAlias(true);
    return p;
  }

  /**
   * Needs at least four values ordered left, top, right, bottom, with right > left and bottom >
   * top; e.g. {10,20,50,60} becomes Rect(10,20,50,60), while {10,20,10,60} is ignored.
   */
  private void updateBounds(int [] bounds)
  {
    if(bounds != null && bounds.length >= 4)
    {
      if(bounds[2] > bounds[0] && bounds[3] > bounds[1])
      {
        this.bounds = new Rect(bounds[0], bounds[1], bounds[2], bounds[3]);
      }
    }
  }

  /**
   * The view's own list is refilled from the argument, so later changes to the caller's list do
   * not affect drawing; a null or empty argument just clears it.
   */
  public void setStrokes(ArrayList<TouchPoint> strokes, int [] bounds)
  {
    this.strokes.clear();
    if(strokes != null && strokes.size() > 0)
    {
      this.strokes.addAll(strokes);
    }
    updateBounds(bounds);
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    // Once bounds are set, the rectangle wins and the strokes are not drawn.
    if (bounds != null)
    {
      canvas.drawRect(bounds, rectPaint);
    }
    else if (strokes != null && strokes.size() > 0)
    {
      // The path is reset on each draw so points from earlier frames are not appended again.
      path.reset();
      boolean isFirstPoint = true;
      for(TouchPoint touchPoint : strokes)
      {
        if (isFirstPoint)
        {
          isFirstPoint = false;
          path.moveTo(touchPoint.getX(), touchPoint.getY());
        }
        else
        {
          path.lineTo(touchPoint.getX(), touchPoint.getY());
        }
      }
      canvas.drawPath(path, pathPaint);
    }
    else
    {
      super.onDraw(canvas);
    }
    // The listener fires on every draw, including when nothing custom was drawn; the flag tells
    // whether a rectangle is shown.
    if(listener != null)
    {
      listener.onChanged(bounds != null);
    }
  }

  public static class StrokeTouchListener implements View.OnTouchListener
  {
    private StrokeCallback callback;
    private ArrayList<TouchPoint> points;

    public StrokeTouchListener(StrokeCallback callback)
    {
      this.callback = callback;
      points = new ArrayList<>();
    }
  
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
      if(view == null || event == null)
      {
        return true;
      }
      int actionCode = event.getAction();
      switch(actionCode)
      {
        case MotionEvent.ACTION_DOWN:
          // A fresh list per gesture means the list handed to a previous onStrokeFinished is not
          // touched by the new stroke.
          points = new ArrayList<>();
          if(callback != null)
          {
            callback.onEvent("MotionEvent.ACTION_DOWN");
            // clear runs at the start of each new stroke, before its first point is recorded.
            callback.clear();
          }
          points.add(new TouchPoint(event.getX(), event.getY(), event.getRawX(), event.getRawY(), event.getXPrecision(), event.getYPrecision()));
          break;
              
        case MotionEvent.ACTION_MOVE:
          if(callback != null)
          {
            callback.onEvent("MotionEvent.ACTION_MOVE");
          }
          points.add(new TouchPoint(event.getX(), event.getY(), event.getRawX(), event.getRawY(), event.getXPrecision(), event.getYPrecision()));
          break;

        case MotionEvent.ACTION_UP:
          if(callback != null)
          {
            callback.onEvent("MotionEvent.ACTION_UP");
          }
          points.add(new TouchPoint(event.getX(), event.getY(), event.getRawX(), event.getRawY(), event.getXPrecision(), event.getYPrecision()));
          // Slots hold the points with smallest x, smallest y, largest x and largest y, in that
          // order.
          TouchPoint [] extremes = new TouchPoint[4];
          // -1 marks "no value yet"; strict comparisons keep the first point that reaches an
          // extreme. E.g. points (5,8), (2,9), (7,1) give bounds {2,1,7,9} and extremes [(2,9),
          // (7,1), (7,1), (2,9)].
          float minX = -1, minY = -1, maxX = -1, maxY = -1;
          if(points.size() > 0)
          {
            for(TouchPoint p : points)
            {
              if(p != null)
              {
                if(minX == -1 || p.getX() < minX)
                {
                  minX = p.getX();
                  extremes[0] = p;
                }
                if(minY == -1 || p.getY() < minY)
                {
                  minY = p.getY();
                  extremes[1] = p;
                }
                if(maxX == -1 || p.getX() > maxX)
                {
                  maxX = p.getX();
                  extremes[2] = p;
                }
                if(maxY == -1 || p.getY() > maxY)
                {
                  maxY = p.getY();
                  extremes[3] = p;
                }
              }
            }
          }
          if(callback != null)
          {
            // The bounds are truncated to int, e.g. a maximum x of 7.9 is reported as 7.
            callback.onStrokeFinished(points, new int[]{(int)minX, (int)minY, (int)maxX, (int)maxY}, extremes);
          }

          break;
          
        case MotionEvent.ACTION_CANCEL:
          // A cancelled gesture discards its points without calling onStrokeFinished.
          points.clear();
          if(callback != null)
          {
            callback.onEvent("MotionEvent.ACTION_CANCEL");
          }
          break;  
          
        default:
          
          break;
        
      }

      // Every event is routed through performClick and is returned as consumed.
      view.performClick();
      return true;
    }
  }
  
  /**
   * Stores view-relative x/y, raw screen coordinates and the event's precision; drawing and bounds
   * use only x and y.
   */
  public static class TouchPoint
  {
    float x;
    float y;
    float rawX;
    float rawY;
    float precisionX;
    float precisionY;

    public TouchPoint(){this(0,0,0,0,0,0);}
    public TouchPoint(float x, float y, float rawX, float rawY, float precisionX, float precisionY)
    {
      this.x = x;
      this.y = y;
      this.rawX = rawX;
      this.rawY = rawY;
      this.precisionX = precisionX;
      this.precisionY = precisionY;
    }

    public float getX()
    {
      return x;
    }

    public float getY()
    {
      return y;
    }

    @Override
    public int hashCode()
    {
      // Only x and y feed the hash, so the second step equals 20 * hash + bits(y). E.g. x = 0, y =
      // 0 gives 20, then 400.
      int hash = 19 + Float.floatToIntBits(this.x) + 1;
      hash = hash + (19 * hash + Float.floatToIntBits(this.y));
      return hash;
    }

    @Override
    public String toString() {
      return TouchPoint.class.getName() + "[x=" + x + ", y=" + y + ", rawX=" + rawX + ", rawY=" + rawY + ", precisionX=" + precisionX + ", precisionY=" + precisionY + "]";
    }
  }

  /**
   * Called after every onDraw with whether the bounding rectangle was drawn.
   */
  public interface ContentChangeListener{
    void onChanged(boolean hasBounds);
  }
  /**
   * onEvent receives the MotionEvent action name for down, move, up and cancel; clear is called on
   * each down; onStrokeFinished is called on each up.
   */
  public interface StrokeCallback
  {
    void onStrokeFinished(ArrayList<TouchPoint> strokes, int [] bounds, TouchPoint [] extremes);
    void onEvent(String event);
    void clear();
  }
}
