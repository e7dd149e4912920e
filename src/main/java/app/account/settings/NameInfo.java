/*
 * Models the first, middle and last parts of a name, each with a displayed flag, a required flag
 * and a text value. fromJson fills an instance from an object nested under a caller-named key, and
 * toJson writes the same keys back as JSON text. copy and clone both make new instances and
 * advance copyCount, giving the new object the old value. getFullName joins only the first and
 * last names.
 */
package app.account.settings;

import app.html.HtmlUtil;

import org.json.JSONObject;

public class NameInfo implements Cloneable {
    /**
     * Counter passed on to each copy or clone; it is changed only through setCopyCount and the
     * post-increments in copy and clone.
     */
    private int copyCount = 0;
    private boolean bFirstNameIsDisplayed = false,
        bFirstNameIsReq = false;
    private String strFirstName = null;

    private boolean bMiddleIsDisplayed = false,
        bMiddleIsReq = false;
    private String strMiddle = null;

    private boolean bLastNameIsDisplayed = false,
        bLastNameIsReq = false;
    private String strLastName = null;

    /**
     * Reads the object stored under strFieldName, not json itself, so the caller passes the parent
     * object. Returns null when json is null, the field name is null or blank, the key is absent
     * or its value is not a JSONObject, or any exception is thrown while reading. For example,
     * given {"Name":{"FirstName":"Ann"}} and "Name", the result has first name Ann, and the other
     * fields take whatever HtmlUtil returns for keys that are absent.
     */
    public static NameInfo fromJson(JSONObject json, String strFieldName) {
        NameInfo obj = null;

        if (json != null && strFieldName != null && !"".equals(strFieldName.trim())) {
            try {
                if (json.has(strFieldName) && json.get(strFieldName) != null && json.get(strFieldName) instanceof JSONObject) {
                    JSONObject map = (JSONObject) json.get(strFieldName);

                    obj = new NameInfo();
                    obj.setFirstNameDisplayed(HtmlUtil.hasTrueBoolean(map, "FirstName_IsDisplayed"));
                    obj.setFirstNameRequired(HtmlUtil.hasTrueBoolean(map, "FirstName_IsRequired"));
                    obj.setFirstName(HtmlUtil.optString(map, "FirstName"));

                    obj.setMiddleDisplayed(HtmlUtil.hasTrueBoolean(map, "Middle_IsDisplayed"));
                    obj.setMiddleRequired(HtmlUtil.hasTrueBoolean(map, "Middle_IsRequired"));
                    obj.setMiddle(HtmlUtil.optString(map, "Middle"));

                    obj.setLastNameDisplayed(HtmlUtil.hasTrueBoolean(map, "LastName_IsDisplayed"));
                    obj.setLastNameRequired(HtmlUtil.hasTrueBoolean(map, "LastName_IsRequired"));
                    obj.setLastName(HtmlUtil.optString(map, "LastName"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure partway through discards the partly filled object, so callers get
                // either a complete result or null.
                obj = null;
            }
        }

        return obj;
    }

    public void setMiddle(String middle) {
        this.strMiddle = middle;
    }

    public void setMiddleDisplayed(boolean value) {
        this.bMiddleIsDisplayed = value;
    }

    public void setMiddleRequired(boolean value) {
        this.bMiddleIsReq = value;
    }

    /**
     * Builds the JSON text by hand with the same keys fromJson reads, so the two stay symmetric.
     * Names are written as quoted, escaped JSON strings, and a null name is written as an empty
     * string, so null does not survive a round trip.
     */
    public String toJson() {
        StringBuilder output = new StringBuilder();
        // Only the inner object is written, without a field name, so the text must be placed under
        // a key before fromJson can read it back.
        output.append("{");
        output.append("\"FirstName_IsDisplayed\":");
        output.append(bFirstNameIsDisplayed);
        output.append(",");
        output.append("\"FirstName_IsRequired\":");
        output.append(bFirstNameIsReq);
        output.append(",");
        output.append("\"FirstName\":");
        output.append(JSONObject.quote(strFirstName == null ? "": strFirstName));
        output.append(",");

        output.append("\"Middle_IsDisplayed\":");
        output.append(bMiddleIsDisplayed);
        output.append(",");
        output.append("\"Middle_IsRequired\":");
        output.append(bMiddleIsReq);
        output.append(",");
        output.append("\"Middle\":");
        output.append(JSONObject.quote(strMiddle == null ? "": strMiddle));
        output.append(",");

        output.append("\"LastName_IsDisplayed\":");
        output.append(bLastNameIsDisplayed);
        output.append(",");
        output.append("\"LastName_IsRequired\":");
        output.append(bLastNameIsReq);
        output.append(",");
        output.append("\"LastName\":");
        output.append(JSONObject.quote(strLastName == null ? "": strLastName));
        output.append("}");

        return output.toString();
    }

    /**
     * Copies every field through the setters. The strings are shared references, but Java strings
     * are immutable, so a later setter call on either object does not change the other.
     */
    public NameInfo copy() {
        NameInfo obj = new NameInfo();
        obj.setFirstName(this.strFirstName);
        obj.setFirstNameDisplayed(this.bFirstNameIsDisplayed);
        obj.setFirstNameRequired(this.bFirstNameIsReq);

        obj.setLastName(this.strLastName);
        obj.setLastNameDisplayed(this.bLastNameIsDisplayed);
        obj.setLastNameRequired(this.bLastNameIsReq);

        obj.setMiddle(this.strMiddle);
        obj.setMiddleDisplayed(this.bMiddleIsDisplayed);
        obj.setMiddleRequired(this.bMiddleIsReq);

        // the copy takes the current count, this instance's count advances
        obj.setCopyCount(copyCount++);

        return obj;
    }

    public String getFirstName() {
        return strFirstName;
    }

    public boolean isFirstNameDisplayed() {
        return bFirstNameIsDisplayed;
    }

    /**
     * super.clone copies every field, including copyCount, and the counter is then overwritten.
     * For example, with copyCount 1, clone() returns an object whose count is 1 and moves this
     * instance to 2, which is the same result copy() gives. If super.clone throws, or returns
     * something that is not a NameInfo, copy() is used instead, and it also advances the counter.
     */
    @Override
    public Object clone() {
        try {
            Object obj = super.clone();

            if (obj instanceof NameInfo) {
                ((NameInfo) obj).setCopyCount(copyCount++);
                return obj;
            }
        } catch(Exception e) {
            e.printStackTrace();
            return copy();
        }
        return copy();
    }

    public boolean isFirstNameRequired() {
        return bFirstNameIsReq;
    }

    public String getLastName() {
        return strLastName;
    }

    public boolean isLastNameDisplayed() {
        return bLastNameIsDisplayed;
    }

    public boolean isLastNameRequired() {
        return bLastNameIsReq;
    }

    public String getMiddle() {
        return strMiddle;
    }

    public boolean isMiddleDisplayed() {
        return bMiddleIsDisplayed;
    }

    public boolean isMiddleRequired() {
        return bMiddleIsReq;
    }

    /**
     * Joins the first and last names with one space and turns a null or blank part into an empty
     * string, so the space is always there. First Ann with last null gives "Ann ", and both null
     * gives " ". The middle name is left out.
     */
    public String getFullName() {
        StringBuilder output = new StringBuilder();
        output.append((strFirstName != null && !"".equals(strFirstName.trim()) ? strFirstName: ""));
        output.append(" ");
        output.append((strLastName != null && !"".equals(strLastName.trim()) ? strLastName: ""));

        return output.toString();

    }

    public void setFirstName(String firstName) {
        this.strFirstName = firstName;
    }

    /**
     * Lists all nine name fields for debugging; copyCount is not included.
     */
    @Override
    public String toString() {
        return "NameInfo[" + "bFirstNameIsDisplayed=" + bFirstNameIsDisplayed + ", " +"bFirstNameIsReq=" + bFirstNameIsReq + ", " +"strFirstName=" + strFirstName + ", " +
                "bMiddleIsDisplayed=" + bMiddleIsDisplayed + ", " +"bMiddleIsReq=" + bMiddleIsReq + ", " +"strMiddle=" + strMiddle + ", " +
                "bLastNameIsDisplayed=" + bLastNameIsDisplayed + ", " +"bLastNameIsReq=" + bLastNameIsReq + ", " +"strLastName=" + strLastName +
                "]";
    }

    public void setFirstNameDisplayed(boolean value) {
        this.bFirstNameIsDisplayed = value;
    }

    public void setFirstNameRequired(boolean value) {
        this.bFirstNameIsReq = value;
    }

    public void setLastName(String lastName) {
        this.strLastName = lastName;
    }

    public void setLastNameDisplayed(boolean value) {
        this.bLastNameIsDisplayed = value;
    }

    public void setLastNameRequired(boolean value) {
        this.bLastNameIsReq = value;
    }

    /**
     * Overwrites the counter directly; copy and clone use it to give the new instance the source's
     * count as it was before the increment.
     */
    public void setCopyCount(int copyUpdate) {
        copyCount = copyUpdate;
    }
}
