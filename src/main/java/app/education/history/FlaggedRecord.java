/*
 * Adds seven boolean state flags to TrackedModel: hidden, required, enabled, read-only, visible,
 * active and checked, each false until set. Every flag has a getter and a setter except hidden,
 * which has no accessor here and is reached only as a protected field.
 */
package app.education.history;

import com.dranetro.gsimobilewslib.services.model.TrackedModel;

public class FlaggedRecord extends TrackedModel
{ protected boolean hidden=false;
  protected boolean required=false;
  protected boolean enabled=false;
  protected boolean readOnly=false;
  protected boolean visible=false;
  protected boolean active=false;
  protected boolean checked=false;

  public boolean isChecked()
  { return checked; }

  public boolean isEnabled()
  { return enabled; }

  public boolean isVisible()
  { return visible; }

  public boolean isReadOnly()
  { return readOnly; }

  public boolean isActive()
  { return active; }

  public boolean isRequired()
  { return required; }

  public void setChecked(boolean checked)
  { this.checked=checked; }

  public void setEnabled(boolean enabled)
  { this.enabled=enabled; }

  public void setVisible(boolean visible)
  { this.visible=visible; }

  public void setReadOnly(boolean readOnly)
  { this.readOnly=readOnly; }

  public void setActive(boolean active)
  { this.active=active; }

  public void setRequired(boolean required)
  { this.required=required; }
}
