/*
 * Reads one row of a ListView by adapter position, using only rows currently on screen. Each
 * method maps the position to a child index, finds a view by id inside that child, and returns
 * either the id of a SurveyOption stored as the view's tag or the text of a TextView. Any miss
 * returns "": the position is out of range, the row is scrolled off, the view is absent, or the
 * value is null.
 */
package com.dranetro.common.ui.views;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import app.application.api.SurveyOption;
import com.dranetro.common.debug.AppLogger;

/**
 * Reads data from the rows currently visible in a ListView. getChildAt works by visible child
 * index, so the adapter position is offset by the first visible position.
 */
public class ListItemTextReader {
  /**
   * Returns the SurveyOption id from the tag of view iTextViewId in the row at iPosition; a tag of
   * any other type gives "".
   */
  public static String getItemValue(final ListView lvOption,
                                    final int iPosition, final int iTextViewId) {
    String ret = "";
    if (iPosition < lvOption.getCount()) {
      // With first visible position 10, position 12 maps to child 2. Position 5 maps to child -5,
      // for which getChildAt returns null, so off-screen rows give "".
      if (iPosition >= 0 &&
          lvOption.getChildAt(iPosition - lvOption.getFirstVisiblePosition()) != null &&
          lvOption.getChildAt(iPosition - lvOption.getFirstVisiblePosition()).findViewById(iTextViewId) != null) {
        Object oTag =
            lvOption.getChildAt(iPosition - lvOption.getFirstVisiblePosition()).findViewById(iTextViewId).getTag();
        if (oTag != null && oTag instanceof SurveyOption) {
          SurveyOption so = (SurveyOption)oTag;
          AppLogger.getInstance().i(
              "CLEAR AS DAY",
              "onClick - poll adapter - data:" + so.toString()
          );
          if (so.getId() != null) {
            ret = so.getId();
          }
        }
      }
    }
    return ret;
  }

  /**
   * Same lookup as getItemValue, but returns the view's displayed text; a view that is not a
   * TextView gives "".
   */
  public static String getItemText(final ListView lvOption,
                                   final int iPosition, final int iTextViewId) {
    String ret = "";
    if (iPosition < lvOption.getCount()) {
      if (iPosition >= 0 &&
          lvOption.getChildAt(iPosition - lvOption.getFirstVisiblePosition()) != null &&
          lvOption.getChildAt(iPosition - lvOption.getFirstVisiblePosition()).findViewById(iTextViewId) != null) {
        View v =
            lvOption.getChildAt(iPosition - lvOption.getFirstVisiblePosition()).findViewById(iTextViewId);
        if (v instanceof TextView) {
          TextView iv = (TextView)v;
          String tmp = iv.getText().toString();
          AppLogger.getInstance().i(
              "CLEAR AS DAY",
              "onClick - poll adapter - data:" +
                  (tmp != null ? tmp : "")
          );
          if (tmp != null) {
            ret = tmp;
          }
        }
      }
    }
    return ret;
  }
}
