/*
 * Holds one selectable application entry (an id, a title, a preview URL and a selection flag) with
 * getters and setters for all but the flag, which only a constructor can set.
 */
package app.application.form;

public class ApplicationItem {

  private int applicationId;
  private String title;
  private String previewUrl;
  private transient boolean selected; // not saved to persistent storage

  /**
   * Starts with id -1, no title and not selected; previewUrl stays null until setPreviewUrl is
   * called.
   */
  public ApplicationItem() {
    this(-1, null, false);
  }

  /**
   * nFormTypeId becomes applicationId; the preview URL is not taken here.
   */
  public ApplicationItem(int nFormTypeId, String strTitle, boolean bSelected) {
    applicationId = nFormTypeId;
    title = strTitle;
    selected = bSelected;
  }

  public int getApplicationId() {
    return applicationId;
  }

  public String getTitle() {
    return title;
  }

  public String getPreviewUrl() {
    return previewUrl;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setApplicationId(int applicationId) {
    this.applicationId = applicationId;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setPreviewUrl(String previewUrl) {
    this.previewUrl = previewUrl;
  }

  @Override
  public String toString() {
    // Joins all four fields, including the transient selected flag, into one debug string.
    return ApplicationItem.class.getName() + "stateApplicationId=" + applicationId + ",strApplicationTitle=" + title + ",strPreviewUrl=" + previewUrl + ",bSelected=" + selected + "]";
  }
}
