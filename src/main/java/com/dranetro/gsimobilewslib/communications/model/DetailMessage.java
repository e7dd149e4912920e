/*
 * A serializable message-detail model that adds sender, subject, flags and date to fields
 * inherited from Message2 (body, attachment flag, attachment list). parse builds one from JSON
 * through HtmlUtil helpers. getDetailMessage and toJson turn it back into JSON text in two ways.
 * copy duplicates the message and marks the copy selected.
 */
package com.dranetro.gsimobilewslib.communications.model;

import app.html.HtmlUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class DetailMessage extends Message2 implements Serializable
{
  private static final long serialVersionUID = 149219110L;

  private int messageId = 0;
  private String fromName = null;
  private String subject = null;
  private boolean readFlag = false;
  private String messageDate = null;
  private boolean canReply = false;
  /**
   * selected is UI state only; it appears in none of the JSON or string outputs.
   */
  private boolean selected = false;
  
  public DetailMessage()
  {
    this.messageBody = null;
  }
  
  public static String getDetailMessage(DetailMessage message)
  {
    // A null message, or any exception while building, gives "". With org.json, putting a null
    // value removes the key, so null strings are left out of the output.
    if(message == null) {return "";}
    try
    {
      JSONObject detailMessageJsonObject = new JSONObject();
      // Unlike toJson, this output has no HasAttachment or Attachment keys.
      detailMessageJsonObject.put("MessageID", message.getMessageId());
      detailMessageJsonObject.put("FromName", message.getFromName());
      detailMessageJsonObject.put("Subject", message.getSubject());
      detailMessageJsonObject.put("ReadFlag", message.getReadFlag());
      detailMessageJsonObject.put("MessageDate", message.getMessageDate());
      detailMessageJsonObject.put("MessageBody", message.getMessageBody());
      detailMessageJsonObject.put("CanReply", message.getCanReply());
      return detailMessageJsonObject.toString();
    }catch(Exception e){e.printStackTrace();}
    return "";
  }
  
  public static DetailMessage parse(String strMessageDetail) {
    DetailMessage dm = new DetailMessage();
    // Null or empty input returns a default message: id 0, null strings and false flags.
    if (strMessageDetail != null && !"".equals(strMessageDetail)) {
      // Fields are set in order, so an exception partway keeps the ones already filled; e.g. a
      // failure while parsing attachments still leaves every scalar field set.
      try {
        final JSONObject detailMessageJsonObject = new JSONObject(strMessageDetail);
        dm.setFromName(HtmlUtil.optString(detailMessageJsonObject, "FromName"));
        dm.setSubject(HtmlUtil.optString(detailMessageJsonObject, "Subject"));
        dm.setReadFlag(HtmlUtil.hasTrueBoolean(detailMessageJsonObject, "ReadFlag"));
        dm.setCanReply(HtmlUtil.hasTrueBoolean(detailMessageJsonObject, "CanReply"));
        dm.setMessageDate(HtmlUtil.optString(detailMessageJsonObject, "MessageDate"));
        dm.setMessageBody(HtmlUtil.optString(detailMessageJsonObject, "MessageBody"));
        // The id is read only when HtmlUtil confirms an Integer under MessageID; otherwise it
        // stays 0.
        dm.setMessageId(HtmlUtil.hasValueOfType(detailMessageJsonObject, "MessageID", Integer.class) ? detailMessageJsonObject.getInt("MessageID") : 0);
        dm.setHasAttachment(HtmlUtil.hasTrueBoolean(detailMessageJsonObject, "HasAttachment"));
        ArrayList<FileAttachment> faList = FileAttachment.parseList(detailMessageJsonObject, "Attachment");
        dm.setAttachments(faList);

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return dm;
  }

  /**
   * Copies every field except selected, which the copy always gets as true; the attachments object
   * is passed to the setter as is.
   */
  public DetailMessage copy()
  {
    DetailMessage message = new DetailMessage();
    message.setMessageId(this.messageId);
    message.setFromName(this.fromName);
    message.setReadFlag(this.readFlag);
    message.setMessageBody(this.messageBody);
    message.setMessageDate(this.messageDate);
    message.setSubject(this.subject);
    message.setCanReply(this.canReply);

    message.setHasAttachment(this.hasAttachment);
    message.setAttachments(this.attachments);

    message.setSelected(true);
    return message;
  }

  public boolean getCanReply() {
    return canReply;
  }

  public String getFromName() {
    return fromName;
  }

  public String getMessageDate() {
    return messageDate;
  }

  public int getMessageId() {
    return messageId;
  }

  public boolean getReadFlag() {
    return readFlag;
  }

  public String getSubject() {
    return subject;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setCanReply(boolean bCanReply) {
    this.canReply = bCanReply;
  }
  
  public void setFromName(String strFromName) {
    this.fromName = strFromName;
  }

  public void setMessageDate(String strMessageDate) {
    this.messageDate = strMessageDate;
  }
  
  public void setMessageId(int nMessageId) {
    this.messageId = nMessageId;
  }
  
  public void setReadFlag(boolean bReadFlag) {
    this.readFlag = bReadFlag;
  }

  public void setSelected(boolean bSelected) {
    selected = bSelected;
  }
  
  public void setSubject(String strSubject) {
    this.subject = strSubject;
  }

  /*** Formats this object as a JSON string.  */
  public String toJson() {
    // String values go between quotes exactly as stored, and the attachment array comes from
    // FileAttachment.toJsonArray.
    return "{" +
            "\"MessageID\":" + messageId + "," +
            "\"FromName\":\"" + fromName + "\"," +
            "\"Subject\":\"" + subject + "\"," +
            "\"ReadFlag\":" + readFlag + "," +
            "\"MessageDate\":\"" + messageDate + "\"," +
            "\"MessageBody\":\"" + messageBody + "\"," +
            "\"CanReply\":" + canReply + "," +
            "\"HasAttachment\":" + hasAttachment + "," +
            "\"Attachment\":" + FileAttachment.toJsonArray(attachments) +
            "}";
  }

  @Override
  public String toString() {
    // Shows the attachment count, or an empty value when the list is null, rather than the
    // attachments themselves.
    return getClass().getName() + "[" +
            "messageID=" + messageId + "," +
            "bHasAttachment=" + hasAttachment + "," +
            "fileAttachments=" + (attachments != null ? attachments.size() : "") + "," +
            "strFromName=" + fromName + "," +
            "strSubject=" + subject + "," +
            "bReadFlag=" + readFlag + "," +
            "strMessageDate=" + messageDate + "," +
            "strMessageBody=" + messageBody + "," +
            "bCanReply=" + canReply +
            "]";
  }

}
