/*
 * Builds the JSON body for submitting an application: the chosen apply option, the answers grouped
 * by question, the resume and cover letter ids, the user's email and, when present, debug data.
 * getApplicationPostBody walks the QuestionAnswers array and calls buildAnswersJson for each
 * question's AnswerItem array, so answers nest as questions holding lists of items. Each sent
 * field carries a Gson name that matches the key written by hand. A transient id is kept only on
 * the object.
 */
package com.dranetro.gsimobilewslib.mobile_apply.requests;

import com.dranetro.gsimobilewslib.mobile_apply.model.AnswerItem;
import com.dranetro.gsimobilewslib.mobile_apply.model.QuestionAnswers;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;
import com.google.gson.annotations.SerializedName;

public class VosUserApplicationSourceRequest extends VosUserConnectionRequest {

    @SerializedName("ApplyOptionID")
    private int applyOptionsId = -1;
    
    @SerializedName("Answers")
    private QuestionAnswers[] answers = null;
    
    @SerializedName("ResumeID")
    private int resumeId = -1;
    
    @SerializedName("CoverLetterID")
    private int coverLetterId = -1;

    @SerializedName("UserEmailAddress")
    private String userEmailAddress = "";


    /**
     * Because it is transient, Gson skips this field, and getApplicationPostBody never writes it
     * either; it only shows up in toString.
     */
    private transient int id = -1;

    public VosUserApplicationSourceRequest() {}
    
    
    /**
     * Turns one question's items into a JSON array, dropping null items and writing a null item
     * text as an empty string. For example, items with ids 3 and 7 and texts a and b give
     * [{"ID":3,"Item":"a"},{"ID":7,"Item":"b"}], and a null or empty array gives [].
     */
    private static String buildAnswersJson(AnswerItem[] answers) {
        StringBuilder json = new StringBuilder();
        if (answers != null && answers.length > 0) {
            
            for (AnswerItem item : answers) {
                if (item != null) {
                    json.append("{");
                    
                    json.append("\"ID\":");
                    json.append(item.getId());
                    json.append(",");
                    
                    json.append("\"Item\":\"");
                    json.append((item.getItem() != null ? item.getItem() : ""));
                    json.append("\"");
                    
                    json.append("},");
                }
            }
        }
        
        String tmp = json.toString();
        // Each object is written with a trailing comma, so the last one is cut off here. The
        // contains check matters for an empty builder: there lastIndexOf returns -1, which equals
        // length minus one, and substring(0, -1) would throw.
        if (tmp.contains(",") && tmp.lastIndexOf(",") == tmp.length() - 1) {
            tmp = tmp.substring(0, tmp.length() - 1);
        }
        
        return "[" + tmp + "]";
    }
    
    
    /**
     * Builds the json post body for submitting an application, with the
     * answers, resume, cover letter and email address.
     *
     * @return the json post body
     */
    public String getApplicationPostBody() {
        StringBuilder json = new StringBuilder();
        
        json.append("{");
        
        
        json.append("\"ApplyOptionID\":");
        json.append(getApplyOptionsId());
        json.append(",");
        
        
        json.append("\"Answers\":[");
        if (getVosApplicationAnswers() != null && getVosApplicationAnswers().length > 0) {
            
            StringBuilder key = new StringBuilder();
            for (QuestionAnswers answer : getVosApplicationAnswers()) {
                
                // Questions whose items are null or empty are left out entirely rather than sent
                // with an empty Items list.
                if (answer != null && answer.getItems() != null && answer.getItems().length > 0) {
                    key.append("{");
                    key.append("\"QuestionID\":");
                    key.append(answer.getQuestionId());
                    key.append(",");
                    
                    key.append("\"Items\":");
                    key.append(buildAnswersJson(answer.getItems()));
                    
                    key.append("},");
                }
            }
            String tmp = key.toString();
            // This is the same trailing-comma trim as in buildAnswersJson. If every question was
            // skipped, nothing is appended and Answers stays [].
            if (tmp.contains(",") && tmp.lastIndexOf(",") == tmp.length() - 1) {
                tmp = tmp.substring(0, tmp.length() - 1);
            }
            json.append(tmp);
        }
        json.append("],");
        
        
        // Ids that were never set are sent with their default of -1 rather than left out.
        json.append("\"ResumeID\":");
        json.append(getResumeId());
        json.append(",");
        
        
        json.append("\"CoverLetterID\":");
        json.append(getCoverLetterId());
        json.append(",");
        
        
        json.append("\"UserEmailAddress\":\"");
        // A null email is written as an empty string.
        json.append((getUserEmailAddress() != null ? getUserEmailAddress() : "" ));
        json.append("\"");
        
        // only include if necessary
        if (getDebugData() != null && !"".equals(getDebugData().trim())) {
            // The comma is written only here, so the email stays the last key when debug data is
            // null or whitespace, and no dangling comma is left.
            json.append(",");
            json.append("\"DebugData\":\"");
            json.append(getDebugData());
            json.append("\"");
        }
        
        json.append("}");
        
        return json.toString();
    }

    /**
     * @return the applyOptionsId
     */
    public int getApplyOptionsId() {
        return applyOptionsId;
    }

    /**
     * @return the coverLetterId
     */
    public int getCoverLetterId() {
        return coverLetterId;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @return the resumeId
     */
    public int getResumeId() {
        return resumeId;
    }

    
    /**
     * @return the userEmailAddress
     */
    public String getUserEmailAddress() {
        return userEmailAddress;
    }

    /**
     * @return the vosApplicationAnswers
     */
    public QuestionAnswers[] getVosApplicationAnswers() {
        return answers;
    }

    /**
     * @param questionGroupId the applyOptionsId to set
     */
    public void setApplyOptionsId(int questionGroupId) {
        this.applyOptionsId = questionGroupId;
    }

    /**
     * @param coverLetterId the coverLetterId to set
     */
    public void setCoverLetterId(int coverLetterId) {
        this.coverLetterId = coverLetterId;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @param resumeId the resumeId to set
     */
    public void setResumeId(int resumeId) {
        this.resumeId = resumeId;
    }


    /**
     * @param userEmailAddress the userEmailAddress to set
     */
    public void setUserEmailAddress(String userEmailAddress) {
        this.userEmailAddress = userEmailAddress;
    }

    /**
     * @param vosApplicationAnswers the vosApplicationAnswers to set
     */
    public void setVosApplicationAnswers(QuestionAnswers[] vosApplicationAnswers) {
        this.answers = vosApplicationAnswers;
    }


    /**
     * The answers array is printed through its default toString, which shows the array type and
     * identity rather than its contents.
     */
    @Override
    public String toString() {
        return this.getClass().getName() + "[BaseHttpRequest=" + this.baseHttpRequest + ", strAppName=" + appName + ", strDebugData=" + debugData +
        ", strSid=" + sid + ", strSiteCode=" + siteCode + ", userCoordinates=" + userLatLng
        + ", applyOptionID=" + applyOptionsId 
        + ", answers=" + answers
        + ", resumeID=" + resumeId
        + ", coverLetterID=" + coverLetterId
        + ", userEmailAddress=" + userEmailAddress
        + ", id=" + id 
        + "]";
    }
}
