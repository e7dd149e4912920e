/*
 * Adds a display flag, false by default, with its getter and setter, to Address2.
 */
package app.education.history;

import com.dranetro.gsimobilewslib.services.model.Address2;

public class DisplayItem extends Address2
{ protected boolean display=false;

  public boolean getDisplay()
  { return display; }

  public void setDisplay(boolean display)
  { this.display=display; }
}
