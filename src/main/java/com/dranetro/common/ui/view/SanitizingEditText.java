/*
 * An EditText whose key-down handling can drop certain keys, controlled by two flags that callers
 * set after construction.
 */
package com.dranetro.common.ui.view;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

import com.dranetro.common.debug.AppLogger;

// When sanitizing, swallows enter, tab, slash and backslash,
// and digit keys (top row and numpad) unless numbers are allowed.
public class SanitizingEditText extends EditText
{  
  /**
   * Both flags start false, so the field acts as a plain EditText until setSanitize(true) is
   * called; allowNumbers matters only while sanitizing.
   */
  private boolean allowNumbers = false;
  private boolean sanitize = false;
  
  public SanitizingEditText(Context context)
  {
    super(context);
  }
  
  @Override  
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {  
    // Every key press is logged, whether or not sanitizing is on, and a null event logs an empty
    // string.
    AppLogger.getInstance().log("FET", "OKD --- kc:" + keyCode + ", event:"+ ((event != null) ? event.toString() : ""));
    if(sanitize)
    {
      if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_TAB || keyCode == KeyEvent.KEYCODE_SLASH || keyCode == KeyEvent.KEYCODE_BACKSLASH)
      {
        // Returning false without calling super means the field never processes the key, so
        // nothing is inserted and focus does not move.
        return false;
      }
      // KEYCODE_0 .. KEYCODE_9
      if(!allowNumbers && (keyCode > 6 && keyCode < 17))
      {
        return false;
      }
      // KEYCODE_NUMPAD_0 .. KEYCODE_NUMPAD_9
      if(!allowNumbers && (keyCode > 143 && keyCode < 154))
      {
        return false;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  public void setAllowNumbers(boolean allowNumbers)
  {
    this.allowNumbers = allowNumbers;
  }

  public void setSanitize(boolean sanitize)
  {
    this.sanitize = sanitize;
  }
}
