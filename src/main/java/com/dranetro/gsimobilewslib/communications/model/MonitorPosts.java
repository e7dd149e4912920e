/*
 * A serializable record of one monitored job post: its id, title and source, a numeric status with
 * a description, and nine booleans marking which post fields were modified. toJson and toString
 * render every field, and getType renders only the employer and title flags. obtain turns the
 * record into a VosJobSearchHeader for the search layer.
 */
package com.dranetro.gsimobilewslib.communications.model;

import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

import java.io.Serializable;

public class MonitorPosts implements Serializable {
  private static final long serialVersionUID = 67L;
  private String id = null;
  private String jobTitle = null;
  private String source = null;
  /**
   * -1 until a status is set, and written as -1 in toJson.
   */
  private int postStatus = -1;
  private String postStatusDescription;
  private boolean modJobTitle = false;
  private boolean modEmployer = false;
  private boolean modCity = false;
  private boolean modState = false;
  private boolean modZip = false;
  private boolean modMinSalary = false;
  private boolean modMaxSalary = false;
  private boolean modNoOfPositions = false;
  /**
   * Every modification flag starts false, so an unset flag reads as unmodified.
   */
  private boolean modStatus = false;

  public String getId() {
    return id;
  }

  public String getJobTitle() {
    return jobTitle;
  }

  public boolean getModCity() {
    return modCity;
  }

  public boolean getModEmployer() {
    return modEmployer;
  }

  public boolean getModJobTitle() {
    return modJobTitle;
  }

  public boolean getModMaxSalary() {
    return modMaxSalary;
  }

  public boolean getModMinSalary() {
    return modMinSalary;
  }

  public boolean getModNoOfPositions() {
    return modNoOfPositions;
  }

  public boolean getModState() {
    return modState;
  }

  public boolean getModStatus() {
    return modStatus;
  }

  public boolean getModZip() {
    return modZip;
  }

  public int getPostStatus() {
    return postStatus;
  }

  public String getPostStatusDescription() {
    return postStatusDescription;
  }

  public String getSource() {
    return source;
  }

  /**
   * @return the employer and job title modification flags as JSON members, e.g.
   * "bModEmployer":true,"bModJobtitle":true
   */
  public String getType() {
    // The key spelling "bModJobtitle", with a lowercase t, matches the key toJson writes.
    return "\"bModEmployer\":" + modEmployer + "," + "\"bModJobtitle\":" + modJobTitle;
  }

  /**
   * Only id, title and source are carried over; the header's status is always 0 rather than this
   * record's postStatus, none of the modification flags are copied, and the header is tagged
   * "monitor".
   */
  public VosJobSearchHeader obtain() {
    final VosJobSearchHeader job = new VosJobSearchHeader();
    job.setId(this.getId());
    job.setJobTitle(this.getJobTitle());
    job.setSource(this.getSource());
    job.setAsSystemResource(true);
    job.setPostStatus(0);
    job.setTag("monitor");
    return job;
  }

  public void setId(String strJobID) {
    this.id = strJobID;
  }

  public void setJobTitle(String strJobTitle) {
    this.jobTitle = strJobTitle;
  }

  public void setModCity(boolean bModCity) {
    this.modCity = bModCity;
  }

  public void setModEmployer(boolean bModEmployer) {
    this.modEmployer = bModEmployer;
  }

  public void setModJobTitle(boolean bModJobTitle) {
    this.modJobTitle = bModJobTitle;
  }

  public void setModMaxSalary(boolean bModMaxSalary) {
    this.modMaxSalary = bModMaxSalary;
  }

  public void setModMinSalary(boolean bModMinSalary) {
    this.modMinSalary = bModMinSalary;
  }

  public void setModNoOfPositions(boolean bModNoOfPositions) {
    this.modNoOfPositions = bModNoOfPositions;
  }

  public void setModState(boolean bModState) {
    this.modState = bModState;
  }

  public void setModStatus(boolean bModStatus) {
    this.modStatus = bModStatus;
  }

  public void setModZip(boolean bModZip) {
    this.modZip = bModZip;
  }

  public void setPostStatus(int nPostStatus) {
    this.postStatus = nPostStatus;
  }

  public void setPostStatusDescription(String strPostStatusDesc) {
    this.postStatusDescription = strPostStatusDesc;
  }

  public void setSource(String strSource) {
    this.source = strSource;
  }

  /*** Formats this object as a JSON string.  */
  public String toJson() {
    // A null string is written as an empty quoted value while numbers and booleans are unquoted;
    // e.g. a fresh object starts {"strId":"","strJobTitle":"","strSource":"","postStatus":-1,...}.
    return "{" +
            "\"strId\":\"" + ((id == null) ? "" : id) + "\"," +
            "\"strJobTitle\":\"" + ((jobTitle == null) ? "" : jobTitle) + "\"," +
            "\"strSource\":\"" + ((source == null) ? "" : source) + "\"," +
            "\"postStatus\":" + postStatus + "," +
            "\"strPostStatusDesc\":\"" + ((postStatusDescription == null) ? "" : postStatusDescription) + "\"," +
            "\"bModJobtitle\":" + modJobTitle + "," +
            "\"bModEmployer\":" + modEmployer + "," +
            "\"bModCity\":" + modCity + "," +
            "\"bModState\":" + modState + "," +
            "\"bModZip\":" + modZip + "," +
            "\"bModMinSalary\":" + modMinSalary + "," +
            "\"bModMaxSalary\":" + modMaxSalary + "," +
            "\"bModNoOfPositions\":" + modNoOfPositions + "," +
            "\"bModStatus\":" + modStatus + "}";
  }

  @Override
  public String toString() {
    // Unlike toJson, null strings show here as null.
    return getClass().getName() + "[" +
            "strId=" + id + "," +
            "strJobTitle=" + jobTitle + "," +
            "strSource=" + source + "," +
            "postStatus=" + postStatus + "," +
            "strPostStatusDesc=" + postStatusDescription + "," +
            "bModJobtitle=" + modJobTitle + "," +
            "bModEmployer=" + modEmployer + "," +
            "bModCity=" + modCity + "," +
            "bModState=" + modState + "," +
            "bModZip=" + modZip + "," +
            "bModMinSalary=" + modMinSalary + "," +
            "bModMaxSalary=" + modMaxSalary + "," +
            "bModNoOfPositions=" + modNoOfPositions + "," +
            "bModStatus=" + modStatus + "]";
  }
}
