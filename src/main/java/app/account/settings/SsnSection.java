/*
 * Holds the SSN part of account settings: the entered number and a confirmation value, with
 * displayed and required flags for the main field and for the re-entry field. fromJson fills the
 * flags and the number from one nested JSON object, and toJson writes those same five keys back,
 * so the confirmation value is carried only by copy() and clone. copy() and clone() stamp the new
 * instance with this instance's counter and then increment it.
 */
package app.account.settings;

import org.json.JSONObject;

import app.html.HtmlUtil;

/**
 * SSN section: the SSN value with its 'displayed' and 'required' flags,
 * plus the flags of the re-entry field.
 */
public class SsnSection implements Cloneable {

    private boolean ssnTxtDisplayed = false;
    private boolean ssnTxtRequired = false;
    private String  ssnTxt = "";

    private boolean ssnReenterDisplayed = false;
    private boolean ssnReenterRequired = false;
    /**
     * Set only through setSsnTxtConfirm; fromJson leaves it empty and toJson omits it, so it lives
     * only in memory and survives copy and clone.
     */
    private String  ssnTxtConfirm = "";

    /**
     * Stamp counter: each copy or clone gets the current value and this instance's value then
     * grows by one, so 0 here gives the copy 0 and leaves this instance at 1.
     */
    private int cloneCount = 0;

    /**
     * Returns null for a null json, a blank key, a missing or non-object value, or any exception,
     * which is printed first; otherwise reads SSNTxt plus the two pairs of flags into a new
     * section.
     */
    public static SsnSection fromJson(JSONObject json, String key) {
        SsnSection section = null;

        try {
            if ((json == null) || (key == null) || ("".equals(key.trim()))) {
                return null;
            }
            if (!json.has(key) || (json.get(key) == null) || !(json.get(key) instanceof JSONObject)) {
                return null;
            }
            JSONObject obj = (JSONObject) json.get(key);
            section = new SsnSection();
            section.setSsnTxtDisplayed(HtmlUtil.hasTrueBoolean(obj, "SSNTxt_IsDisplayed"));
            section.setSsnTxtRequired(HtmlUtil.hasTrueBoolean(obj, "SSNTxt_IsRequired"));
            section.setSsnTxt(HtmlUtil.optString(obj, "SSNTxt"));
            section.setSsnReenterDisplayed(HtmlUtil.hasTrueBoolean(obj, "SSNReenter_IsDisplayed"));
            section.setSsnReenterRequired(HtmlUtil.hasTrueBoolean(obj, "SSNReenter_IsRequired"));
            return section;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Copies all six fields through the setters; unlike fromJson it carries the confirmation value
     * too.
     */
    public SsnSection copy() {
        SsnSection copy = new SsnSection();

        copy.setSsnReenterDisplayed(this.ssnReenterDisplayed);
        copy.setSsnReenterRequired(this.ssnReenterRequired);
        copy.setSsnTxt(this.ssnTxt);
        copy.setSsnTxtConfirm(this.ssnTxtConfirm);
        copy.setSsnTxtDisplayed(this.ssnTxtDisplayed);
        copy.setSsnTxtRequired(this.ssnTxtRequired);

        copy.setCloneCount(cloneCount++);

        return copy;
    }

    public boolean isSsnReenterDisplayed(){ return ssnReenterDisplayed; }

    public boolean isSsnReenterRequired(){ return ssnReenterRequired; }

    public boolean isSsnTxtDisplayed(){ return ssnTxtDisplayed; }

    public boolean isSsnTxtRequired(){ return ssnTxtRequired; }

    public String getSsnTxt(){ return ssnTxt; }

    public String getSsnTxtConfirm(){ return ssnTxtConfirm; }

    public void setCloneCount(int value) {cloneCount = value;}

    public void setSsnReenterDisplayed(boolean bDisplayed) { this.ssnReenterDisplayed = bDisplayed; }

    public void setSsnReenterRequired(boolean bRequired) { this.ssnReenterRequired = bRequired; }

    public void setSsnTxtDisplayed(boolean bDisplayed) { this.ssnTxtDisplayed = bDisplayed; }

    public void setSsnTxtRequired(boolean bRequired) { this.ssnTxtRequired = bRequired; }

    public void setSsnTxt(String value) { this.ssnTxt = value; }

    public void setSsnTxtConfirm(String value) { this.ssnTxtConfirm = value; }

    /**
     * @return a clone of this instance, or a copy if cloning fails
     */
    @Override
    public Object clone() {
        // Object.clone makes a shallow copy of every field, after which the counter is overwritten
        // with the stamp; if cloning throws, copy() produces the result instead.
        Object copy = null;
        try {
            copy = super.clone();
            if (copy instanceof SsnSection) {
                ((SsnSection)copy).setCloneCount(cloneCount++);
            } else {
                copy = this.copy();
            }
        } catch (Exception e) {
            e.printStackTrace();
            copy = this.copy();
        }

        return copy;
    }

    @Override
    public String toString() {
        // Includes the number and the confirmation value as stored, with a null printed as the
        // text null.
        return SsnSection.class.getName() + "[" +
                "bSSNTxtIsDisplayed=" + ssnTxtDisplayed + "bSSNTxtIsReq," + "=" + ssnTxtRequired + "strSsnTxt," +
                "=" + ssnTxt + "strSsnTextConfirm," + "=" + ssnTxtConfirm + "bSSNReenterIsDisplayed," + "=" +
                ssnReenterDisplayed + "bSSNReenterIsRequired," + "=" + ssnReenterRequired +
                "]";
    }

    /**
     * Builds the JSON text by concatenation with the same five keys fromJson reads; the SSN value
     * is written without escaping, and a null becomes an empty string.
     */
    public String toJson(){
        return "{" +
                "\"SSNTxt_IsDisplayed\":" + ssnTxtDisplayed +
                ",\"SSNTxt_IsRequired\":" + ssnTxtRequired +
                ",\"SSNTxt\":\"" + (ssnTxt == null ? "" : ssnTxt) + "\"" +
                ",\"SSNReenter_IsDisplayed\":" + ssnReenterDisplayed +
                ",\"SSNReenter_IsRequired\":" + ssnReenterRequired +
                "}";
    }

}
