/*
 * An ImageView that strokes a list of rectangles in opaque red, 3px wide, when the list holds any,
 * and otherwise draws its image as usual.
 */
package com.dranetro.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

import java.util.ArrayList;

public class RectOverlayView extends ImageView
{
  private ArrayList<Rect> rects;
  private final Paint paint;
  
  public RectOverlayView(Context context)
  {
    super(context);
    this.rects = new ArrayList<Rect>();
    this.paint = createPaint();
  }

  private Paint createPaint()
  {
    Paint p = new Paint();
    p.setARGB(255, 255, 0, 0);
    p.setStyle(Paint.Style.STROKE);
    p.setStrokeWidth(3);
    p.setAntiAlias(true);
    return p;
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    // With at least one entry, super.onDraw is skipped, so the image itself is not drawn; null
    // entries are passed over.
    if(rects != null && rects.size() > 0)
    {
      for(Rect r : rects)
      {
        if(r != null)
        {
          canvas.drawRect(r, paint);
        }
      }
    }
    else
    {
      super.onDraw(canvas);
    }
 
  }
  
}
