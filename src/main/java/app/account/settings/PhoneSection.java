/*
 * Holds the phone part of an account settings form. For each of the primary phone, alternate
 * phone, text message phone and fax it keeps a displayed flag, a required flag and a value. The
 * primary and alternate phones also each carry a selectable type list and a selectable mode list.
 * fromJson builds an instance from one nested JSON object, reading each key through HtmlUtil
 * helpers and the list parsers of PhoneType and SelectItem2. toJson writes the same key names
 * back, using listToJson for the four lists. copy and clone make new instances that share those
 * lists by reference and bump a counter on the source. getSelectedPhoneModeDesc reads the chosen
 * mode from either mode list.
 */
package app.account.settings;

import java.util.ArrayList;

import org.json.JSONObject;

import com.dranetro.common.debug.AppLogger;
import app.html.HtmlUtil;

/**
 * Implementing Cloneable lets clone call super.clone without a CloneNotSupportedException, so
 * clone copies every field value at once instead of going through the setters.
 */
public class PhoneSection implements Cloneable
//this class handles ALL phone type section data
{
    //primaryPhone_IsDisplayed
    private boolean bPrimaryPhoneIsDisplayed;
    //primaryPhone_IsRequired
    private boolean bPrimaryPhoneIsRequired;
    //primePhone
    private String strPrimePhone;
    //primePhoneExt_IsDisplayed
    private boolean bPrimePhoneExtIsDisplayed;
    //primePhoneExt_IsRequired
    private boolean bPrimePhoneExtIsRequired;
    //primePhoneExt
    private String strPrimePhoneExt;
    //primaryphoneType_IsDisplayed
    private boolean bPrimaryPhoneTypeIsDisplayed;
    //primaryphoneType_IRequired
    private boolean bPrimaryPhoneTypeIsRequired;
    //primaryphoneTypes
    private ArrayList<PhoneType> primaryPhoneTypes;
    //primaryphoneMode_IsDisplayed
    private boolean bPrimaryPhoneModeIsDisplayed;
    //primaryphoneMode_IRequired
    private boolean bPrimaryPhoneModeIsRequired;
    //primaryPhoneMode
    private ArrayList<SelectItem2> primaryPhoneMode;

    //altPhone_IsDisplayed
    private boolean bAltPhoneIsDisplayed;
    //altPhone_IsRequired
    private boolean bAltPhoneIsRequired;
    //altPhone 
    private String strAltPhone;
    //altPhoneExt_IsDisplayed
    private boolean bAltPhoneExtIsDisplayed;
    //altPhoneExt_IsRequired
    private boolean bAltPhoneExtIsRequired;
    //altPhoneExt
    private String strAltPhoneExt;
    //alt phone type fields...
    //altPhoneType_IsDisplayed
    private boolean bAltPhoneTypeIsDisplayed;
    //altPhoneType_IsRequired
    private boolean bAltPhoneTypeIsRequired;
    //altPhoneTypes
    private ArrayList<PhoneType> altPhoneTypes;
    //altPhoneMode_IsDisplayed
    private boolean bAltPhoneModeIsDisplayed;
    //altPhoneMode_IRequired
    private boolean bAltPhoneModeIsRequired;
    //altPhoneMode
    private ArrayList<SelectItem2> altPhoneMode;

    //textMsgPhone_IsDisplayed
    private boolean bTextMsgPhoneIsDisplayed;
    //textmsgPhone_IRequired
    private boolean bTextMsgPhoneIsRequired;
    //textMsgPhone 
    private String strTextMsgPhone;
    //fax_IsDisplayed
    private boolean bFaxIsDisplayed;
    //fax_IsRequired
    private boolean bFaxIsRequired;
    //fax 
    private String strFax;

    /**
     * copy and clone each hand the current value to the new object and then add one here. A source
     * that starts at 0 and is copied twice ends at 2, while its two copies hold 0 and 1.
     */
    private int copyCount;

    /**
     * Starts every flag as false, every text value as the empty string and every list as null.
     * toJson copes with both null text and null lists, so neither default has to be kept by later
     * setters.
     */
    public PhoneSection()
    {
        bPrimaryPhoneIsDisplayed = false;
        bPrimaryPhoneIsRequired = false;
        strPrimePhone = "";

        bPrimePhoneExtIsDisplayed = false;
        bPrimePhoneExtIsRequired = false;
        strPrimePhoneExt = "";

        bPrimaryPhoneTypeIsDisplayed = false;
        bPrimaryPhoneTypeIsRequired = false;
        // A null type list is written by listToJson(0) as an empty JSON array, not as JSON null,
        // so a fresh section serializes to the same shape as a parsed one.
        primaryPhoneTypes = null;

        bPrimaryPhoneModeIsDisplayed = false;
        bPrimaryPhoneModeIsRequired = false;
        primaryPhoneMode = null;

        bAltPhoneIsDisplayed = false;
        bAltPhoneIsRequired = false;
        strAltPhone = "";

        bAltPhoneExtIsDisplayed = false;
        bAltPhoneExtIsRequired = false;
        strAltPhoneExt = "";

        bAltPhoneTypeIsDisplayed = false;
        bAltPhoneTypeIsRequired = false;
        altPhoneTypes = null;

        bAltPhoneModeIsDisplayed = false;
        bAltPhoneModeIsRequired = false;
        altPhoneMode = null;

        bTextMsgPhoneIsDisplayed = false;
        bTextMsgPhoneIsRequired = false;
        strTextMsgPhone = "";

        bFaxIsDisplayed = false;
        bFaxIsRequired = false;
        strFax = "";

        copyCount = 0;
    }

    /**
     * Parses a PhoneSection from the given json
     *
     * @param data - the json containing the phone section
     * @param strTopLevelKeyName - the name of the top level key id for the Phone Section of data
     * @return a populated new PhoneSection, or null if it could not be parsed
     */
    public static PhoneSection fromJson(JSONObject data, String strTopLevelKeyName)
    {
        // A null source, a null key or a key that is blank after trimming, such as a key of two
        // spaces, gives null rather than an empty section. Callers must therefore handle a null
        // result before reading any field.
        if (data == null || strTopLevelKeyName == null || "".equals(strTopLevelKeyName.trim()))
        {
            return null;
        }

        // Any exception thrown while reading keys or parsing the nested lists is caught below,
        // printed and turned into a null result. A partly filled section is never handed back.
        try
        {
            // The has check comes first because org.json's get throws JSONException for an absent
            // key. The instanceof test rejects a string, number or array stored under this key,
            // which also ends in a null result.
            if (data.has(strTopLevelKeyName) && data.get(strTopLevelKeyName) != null && data.get(strTopLevelKeyName) instanceof JSONObject)
            {
                // Every read below works on this nested object, not on data, so each key is looked
                // up one level beneath strTopLevelKeyName.
                JSONObject phonesecjobj = (JSONObject) data.get(strTopLevelKeyName);

                // Every field is overwritten after construction, so text values end up as whatever
                // HtmlUtil.optString returns, not the constructor's empty strings. The key
                // spellings read here match the ones toJson writes, so renaming a key on one side
                // breaks the round trip. That includes PrimaryPhoneType_IRequired,
                // PrimaryPhoneMode_IRequired, AltPhoneMode_IRequired and TextMsgPhone_IRequired,
                // set beside AltPhoneType_IsRequired and the other _IsRequired keys.
                PhoneSection phonesec = new PhoneSection();
                //primaryPhone_IsDisplayed
                phonesec.setPrimaryPhoneIsDisplayed(HtmlUtil.hasTrueBoolean(phonesecjobj, "PrimaryPhone_IsDisplayed"));
                //primaryPhone_IsRequired
                phonesec.setPrimaryPhoneIsRequired(HtmlUtil.hasTrueBoolean(phonesecjobj, "PrimaryPhone_IsRequired"));
                //primePhone
                phonesec.setPrimePhone(HtmlUtil.optString(phonesecjobj, "PrimePhone"));

                //primePhoneExt_IsDisplayed
                phonesec.setPrimePhoneExtIsDisplayed(HtmlUtil.hasTrueBoolean(phonesecjobj, "PrimePhoneExt_IsDisplayed"));
                //primePhoneExt_IsRequired
                phonesec.setPrimePhoneExtIsRequired(HtmlUtil.hasTrueBoolean(phonesecjobj, "PrimePhoneExt_IsRequired"));
                //primePhoneExt
                phonesec.setPrimePhoneExt(HtmlUtil.optString(phonesecjobj, "PrimePhoneExt"));

                //primaryPhoneType_IsDisplayed
                phonesec.setPrimaryPhoneTypeIsDisplayed(HtmlUtil.hasTrueBoolean(phonesecjobj, "PrimaryPhoneType_IsDisplayed"));
                //primaryPhoneType_IRequired
                phonesec.setPrimaryPhoneTypeIsRequired(HtmlUtil.hasTrueBoolean(phonesecjobj, "PrimaryPhoneType_IRequired"));
                //primaryPhoneTypes
                phonesec.setPrimaryPhoneTypes(PhoneType.fromJsonList(phonesecjobj, "PrimaryPhoneType"));

                //primaryPhoneMode_IsDisplayed
                phonesec.setPrimaryPhoneModeIsDisplayed(HtmlUtil.hasTrueBoolean(phonesecjobj, "PrimaryPhoneMode_IsDisplayed"));
                //primaryPhoneMode_IRequired
                phonesec.setPrimaryPhoneModeIsRequired(HtmlUtil.hasTrueBoolean(phonesecjobj, "PrimaryPhoneMode_IRequired"));
                //primaryPhoneMode
                phonesec.setPrimaryPhoneMode(SelectItem2.parseList(phonesecjobj, "PrimaryPhoneMode"));

                //altPhone_IsDisplayed
                phonesec.setAltPhoneIsDisplayed(HtmlUtil.hasTrueBoolean(phonesecjobj, "AltPhone_IsDisplayed"));
                //altPhone_IsRequired
                phonesec.setAltPhoneIsRequired(HtmlUtil.hasTrueBoolean(phonesecjobj, "AltPhone_IsRequired"));
                //altPhone
                phonesec.setAltPhone(HtmlUtil.optString(phonesecjobj, "AltPhone"));

                //altPhoneExt_IsDisplayed
                phonesec.setAltPhoneExtIsDisplayed(HtmlUtil.hasTrueBoolean(phonesecjobj, "AltPhoneExt_IsDisplayed"));
                //altPhoneExt_IsRequired
                phonesec.setAltPhoneExtIsRequired(HtmlUtil.hasTrueBoolean(phonesecjobj, "AltPhoneExt_IsRequired"));
                //altPhoneExt
                phonesec.setAltPhoneExt(HtmlUtil.optString(phonesecjobj, "AltPhoneExt"));

                //altPhoneType_IsDisplayed
                phonesec.setAltPhoneTypeIsDisplayed(HtmlUtil.hasTrueBoolean(phonesecjobj, "AltPhoneType_IsDisplayed"));
                //altPhoneType_IsRequired
                phonesec.setAltPhoneTypeIsRequired(HtmlUtil.hasTrueBoolean(phonesecjobj, "AltPhoneType_IsRequired"));
                //altPhoneType
                phonesec.setAltPhoneTypes(PhoneType.fromJsonList(phonesecjobj, "AltPhoneType"));

                //altPhoneMode_IsDisplayed
                phonesec.setAltPhoneModeIsDisplayed(HtmlUtil.hasTrueBoolean(phonesecjobj, "AltPhoneMode_IsDisplayed"));
                //altPhoneMode_IRequired
                phonesec.setAltPhoneModeIsRequired(HtmlUtil.hasTrueBoolean(phonesecjobj, "AltPhoneMode_IRequired"));
                //altPhoneMode
                phonesec.setAltPhoneMode(SelectItem2.parseList(phonesecjobj, "AltPhoneMode"));

                //textmsgPhone_IsDisplayed
                phonesec.setTextMsgPhoneIsDisplayed(HtmlUtil.hasTrueBoolean(phonesecjobj, "TextMsgPhone_IsDisplayed"));
                //textMsgPhone_IRequired
                phonesec.setTextMsgPhoneIsRequired(HtmlUtil.hasTrueBoolean(phonesecjobj, "TextMsgPhone_IRequired"));
                //textMsgPhone
                phonesec.setTextMsgPhone(HtmlUtil.optString(phonesecjobj, "TextMsgPhone"));

                //fax_IsDisplayed
                phonesec.setFaxIsDisplayed(HtmlUtil.hasTrueBoolean(phonesecjobj, "Fax_IsDisplayed"));
                //fax_IsRequired
                phonesec.setFaxIsRequired(HtmlUtil.hasTrueBoolean(phonesecjobj, "Fax_IsRequired"));
                //fax
                phonesec.setFax(HtmlUtil.optString(phonesecjobj, "Fax"));
                // PhoneType.fromJsonList returns null when its key is missing, holds a non-array
                // value or holds an empty array. So primaryPhoneTypes and altPhoneTypes may be
                // null in the returned section, and readers of their getters must check for that.
                return phonesec;
            }
        }
        catch (Exception e)
        {
            // The stack trace goes to standard error, and control falls through to the null return
            // below.
            e.printStackTrace();
        }

        // Reached when the key is absent, its value is not a JSONObject, or an exception was
        // caught above.
        return null;
    }

    /**
     * Converts the list object to JSON string
     * @param listType - 0=primary phone type, 1=primary phone mode, 2=alt phone type, 3=alt phone mode
     * @return the new JSON in a string
     */
    private String listToJson(int listType)
    {
        // itemCount counts elements already written, not list positions. The comma therefore goes
        // before every written element but the first, even after skipped nulls: a list of A, null,
        // B gives "[" + A.toJson() + "," + B.toJson() + "]".
        int itemCount = 0;
        StringBuilder sb = null;
        // listType picks one of the four lists in the order toJson asks for them: 0 primary types,
        // 1 primary modes, 2 alternate types, 3 alternate modes. Each case has the same shape, so
        // any change to the array format must be made in all four.
        switch (listType)
        {
            case 0://primary phone type
                // A null list and an empty list both return an empty JSON array at once, before sb
                // is created. toJson therefore gets a valid array for this key in every case.
                if (this.primaryPhoneTypes == null || this.primaryPhoneTypes.size() == 0)
                {//when empty or null, output empty json array list
                    return "[]";
                }
                sb = new StringBuilder();
                itemCount = 0;
                sb.append("[");

                for (int nLen = 0; nLen < this.primaryPhoneTypes.size(); nLen++)
                {
                    // Null entries are dropped rather than written as JSON null, so the array can
                    // be shorter than the list.
                    if (this.primaryPhoneTypes.get(nLen) != null)
                    {
                        if (itemCount > 0)
                        {
                            sb.append(",");
                        }

                        // PhoneType declares no toJson of its own, so this uses the one it
                        // inherits through CodedOption. Its text is appended exactly as returned.
                        sb.append(this.primaryPhoneTypes.get(nLen).toJson());
                        itemCount++;
                    }
                }

                sb.append("]");
                // Leaves the switch with sb holding the closed array, which the shared return
                // below turns into a string.
                break;

            // Same steps as case 0, applied to the primary mode list of SelectItem2 items.
            case 1://primary phone mode
                if (this.primaryPhoneMode == null || this.primaryPhoneMode.size() == 0)
                {//when empty or null, output empty json array list
                    return "[]";
                }
                sb = new StringBuilder();
                itemCount = 0;
                sb.append("[");

                for (int nLen = 0; nLen < this.primaryPhoneMode.size(); nLen++)
                {
                    if (this.primaryPhoneMode.get(nLen) != null)
                    {
                        if (itemCount > 0)
                        {
                            sb.append(",");
                        }

                        // Each SelectItem2 supplies its own JSON text through its toJson.
                        sb.append(this.primaryPhoneMode.get(nLen).toJson());
                        itemCount++;
                    }
                }

                sb.append("]");
                break;

            // Same steps as case 0, applied to the alternate type list, whose PhoneType items come
            // from PhoneType.fromJsonList.
            case 2://alt phone type
                if (this.altPhoneTypes == null || this.altPhoneTypes.size() == 0)
                {//when empty or null, output empty json array list
                    return "[]";
                }
                sb = new StringBuilder();
                itemCount = 0;
                sb.append("[");

                for (int nLen = 0; nLen < this.altPhoneTypes.size(); nLen++)
                {
                    if (this.altPhoneTypes.get(nLen) != null)
                    {
                        if (itemCount > 0)
                        {
                            sb.append(",");
                        }

                        sb.append(this.altPhoneTypes.get(nLen).toJson());
                        itemCount++;
                    }
                }

                sb.append("]");
                break;

            // Same steps again for the alternate mode list; toJson calls this with 3 for the
            // AltPhoneMode key.
            case 3://alt phone mode
                if (this.altPhoneMode == null || this.altPhoneMode.size() == 0)
                {//when empty or null, output empty json array list
                    return "[]";
                }
                sb = new StringBuilder();
                itemCount = 0;
                sb.append("[");

                for (int nLen = 0; nLen < this.altPhoneMode.size(); nLen++)
                {
                    if (this.altPhoneMode.get(nLen) != null)
                    {
                        if (itemCount > 0)
                        {
                            sb.append(",");
                        }

                        sb.append(this.altPhoneMode.get(nLen).toJson());
                        itemCount++;
                    }
                }

                sb.append("]");
                break;

            // Any other listType, such as 4 or -1, yields an empty array without touching a list.
            // This return also keeps sb.toString below from running while sb is still null.
            default:
                return "[]";
        }

        // Only reached after one of the four cases has built and closed sb.
        return sb.toString();
    }

    /**
     * @return the bPrimaryPhoneModeIsRequired
     */
    public boolean isPrimaryPhoneModeIsRequired()
    {
        return bPrimaryPhoneModeIsRequired;
    }

    /**
     * @return the bPrimaryPhoneTypeIsDisplayed
     */
    public boolean isPrimaryPhoneTypeIsDisplayed()
    {
        return bPrimaryPhoneTypeIsDisplayed;
    }

    /**
     * @return the bPrimaryPhoneTypeIsRequired
     */
    public boolean isPrimaryPhoneTypeIsRequired()
    {
        return bPrimaryPhoneTypeIsRequired;
    }

    /**
     * @return the primaryPhoneTypes
     */
    public ArrayList<PhoneType> getPrimaryPhoneTypes()
    {
        // Returns the live list, possibly null after fromJson. Changes made through it affect this
        // section and every copy or clone that shares the list.
        return primaryPhoneTypes;
    }

    /**
     * @return the primePhone
     */
    public String getPrimePhone()
    {
        // Empty on a new instance, but fromJson and setPrimePhone can store null here. toJson
        // writes a null value as an empty string.
        return strPrimePhone;
    }

    /**
     * @return the primePhoneExt
     */
    public String getPrimePhoneExt()
    {
        return strPrimePhoneExt;
    }

    /**
     * @return the bPrimePhoneExtIsDisplayed
     */
    public boolean isPrimePhoneExtIsDisplayed()
    {
        return bPrimePhoneExtIsDisplayed;
    }

    /**
     * @return the bPrimePhoneExtIsRequired
     */
    public boolean isPrimePhoneExtIsRequired()
    {
        return bPrimePhoneExtIsRequired;
    }

    /**
     * Returns the phone mode description by phone type for PRIMARY and ALT only; (if phone mode was selected)
     * @param phoneType - the phone type for primary or alt (0=primary, any other value=alt)
     * @return description string or empty string if not assigned
     */
    public String getSelectedPhoneModeDesc(int phoneType)
    {
        // Only 0 selects the primary mode list; any other value, such as 1 or 2, reads the
        // alternate mode list.
        if (phoneType == 0)
        {//primary phone mode
            // A null or empty list skips the loop, and the method falls through to the empty
            // string.
            if (this.getPrimaryPhoneMode() != null && this.getPrimaryPhoneMode().size() > 0)
            {
                for (SelectItem2 primepmode : this.getPrimaryPhoneMode())
                {
                    // The first item that is non-null, has a description and is selected wins, and
                    // later selected items are ignored. A selected item whose description is null
                    // is passed over in favour of a later one.
                    if (primepmode != null && primepmode.getDescription() != null && primepmode.isSelected())
                    {
                        return primepmode.getDescription();
                    }
                }
            }
        }
        else
        {//alt phone mode
            if (this.getAltPhoneMode() != null && this.getAltPhoneMode().size() > 0)
            {
                for (SelectItem2 altpmode : this.getAltPhoneMode())
                {
                    if (altpmode != null && altpmode.getDescription() != null && altpmode.isSelected())
                    {
                        return altpmode.getDescription();
                    }
                }
            }
        }

        // An empty string, never null, means no mode with a description was selected, so callers
        // can show the result directly.
        return "";
    }

    /**
     * @return the strTextMsgPhone
     */
    public String getTextMsgPhone()
    {
        return strTextMsgPhone;
    }

    /**
     * @return the bTextMsgPhoneIsDisplayed
     */
    public boolean isTextMsgPhoneIsDisplayed()
    {
        return bTextMsgPhoneIsDisplayed;
    }

    /**
     * @return the bTextMsgPhoneIsRequired
     */
    public boolean isTextMsgPhoneIsRequired()
    {
        return bTextMsgPhoneIsRequired;
    }

    /**
     * @param altPhone the altPhone to set
     */
    public void setAltPhone(String altPhone)
    {
        this.strAltPhone = altPhone;
    }

    /**
     * @param altPhoneExt the altPhoneExt to set
     */
    public void setAltPhoneExt(String altPhoneExt)
    {
        this.strAltPhoneExt = altPhoneExt;
    }

    /**
     * @param altPhoneExtIsDisplayed the altPhoneExtIsDisplayed to set
     */
    public void setAltPhoneExtIsDisplayed(boolean altPhoneExtIsDisplayed)
    {
        this.bAltPhoneExtIsDisplayed = altPhoneExtIsDisplayed;
    }

    /**
     * @param altPhoneExtIsRequired the altPhoneExtIsRequired to set
     */
    public void setAltPhoneExtIsRequired(boolean altPhoneExtIsRequired)
    {
        this.bAltPhoneExtIsRequired = altPhoneExtIsRequired;
    }

    /**
     * @param altPhoneIsDisplayed the altPhoneIsDisplayed to set
     */
    public void setAltPhoneIsDisplayed(boolean altPhoneIsDisplayed)
    {
        this.bAltPhoneIsDisplayed = altPhoneIsDisplayed;
    }

    /**
     * @param altPhoneIsRequired the altPhoneIsRequired to set
     */
    public void setAltPhoneIsRequired(boolean altPhoneIsRequired)
    {
        this.bAltPhoneIsRequired = altPhoneIsRequired;
    }

    /**
     * @param altPhoneMode the altPhoneMode to set
     */
    public void setAltPhoneMode(ArrayList<SelectItem2> altPhoneMode)
    {
        // Stores the caller's list itself, so later changes the caller makes to that list show up
        // here and in toJson output.
        this.altPhoneMode = altPhoneMode;
    }

    /**
     * @param altPhoneModeIsDisplayed the altPhoneModeIsDisplayed to set
     */
    public void setAltPhoneModeIsDisplayed(boolean altPhoneModeIsDisplayed)
    {
        this.bAltPhoneModeIsDisplayed = altPhoneModeIsDisplayed;
    }

    /**
     * @param altPhoneModeIsRequired the altPhoneModeIsRequired to set
     */
    public void setAltPhoneModeIsRequired(boolean altPhoneModeIsRequired)
    {
        this.bAltPhoneModeIsRequired = altPhoneModeIsRequired;
    }

    /**
     * @param altPhoneTypeIsDisplayed the altPhoneTypeIsDisplayed to set
     */
    public void setAltPhoneTypeIsDisplayed(boolean altPhoneTypeIsDisplayed)
    {
        this.bAltPhoneTypeIsDisplayed = altPhoneTypeIsDisplayed;
    }

    /**
     * @param altPhoneTypeIsRequired the altPhoneTypeIsRequired to set
     */
    public void setAltPhoneTypeIsRequired(boolean altPhoneTypeIsRequired)
    {
        this.bAltPhoneTypeIsRequired = altPhoneTypeIsRequired;
    }

    /**
     * @param altPhoneTypes the altPhoneTypes to set
     */
    public void setAltPhoneTypes(ArrayList<PhoneType> altPhoneTypes)
    {
        // Same reference rule as the other list setters: the list is not copied, and null is
        // accepted and later written as an empty array.
        this.altPhoneTypes = altPhoneTypes;
    }

    /**
     * @param fax the fax to set
     */
    public void setFax(String fax)
    {
        this.strFax = fax;
    }

    /**
     * @param faxIsDisplayed the faxIsDisplayed to set
     */
    public void setFaxIsDisplayed(boolean faxIsDisplayed)
    {
        this.bFaxIsDisplayed = faxIsDisplayed;
    }

    /**
     * Provides a copy of the object; the lists are shared with this object
     * @return Returns a Copy of the object
     */
    public PhoneSection copy()
    {
        // The copy is built field by field through the public setters. A field added to the class
        // must also be added here, as well as in the constructor, fromJson, toJson and toString,
        // or the copy keeps that field's default.
        PhoneSection newobj = new PhoneSection();
        //primary phone
        newobj.setPrimaryPhoneIsDisplayed(this.bPrimaryPhoneIsDisplayed);
        newobj.setPrimaryPhoneIsRequired(this.bPrimaryPhoneIsRequired);
        newobj.setPrimePhone(this.strPrimePhone);
        newobj.setPrimePhoneExtIsDisplayed(this.bPrimePhoneExtIsDisplayed);
        newobj.setPrimePhoneExtIsRequired(this.bPrimePhoneExtIsRequired);
        newobj.setPrimePhoneExt(this.strPrimePhoneExt);
        newobj.setPrimaryPhoneTypeIsDisplayed(this.bPrimaryPhoneTypeIsDisplayed);
        newobj.setPrimaryPhoneTypeIsRequired(this.bPrimaryPhoneTypeIsRequired);
        // Handed over by reference: adding an item to the copy's primaryPhoneTypes, or changing an
        // item's selected state, changes the source's list too.
        newobj.setPrimaryPhoneTypes(this.primaryPhoneTypes);
        newobj.setPrimaryPhoneModeIsDisplayed(this.bPrimaryPhoneModeIsDisplayed);
        newobj.setPrimaryPhoneModeIsRequired(this.bPrimaryPhoneModeIsRequired);
        newobj.setPrimaryPhoneMode(this.primaryPhoneMode);

        //alt phone
        newobj.setAltPhoneIsDisplayed(this.bAltPhoneIsDisplayed);
        newobj.setAltPhoneIsRequired(this.bAltPhoneIsRequired);
        newobj.setAltPhone(this.strAltPhone);
        newobj.setAltPhoneExtIsDisplayed(this.bAltPhoneExtIsDisplayed);
        newobj.setAltPhoneExtIsRequired(this.bAltPhoneExtIsRequired);
        newobj.setAltPhoneExt(this.strAltPhoneExt);
        newobj.setAltPhoneTypeIsDisplayed(this.bAltPhoneTypeIsDisplayed);
        newobj.setAltPhoneTypeIsRequired(this.bAltPhoneTypeIsRequired);
        // The alternate type list is shared the same way, so both objects see any later change to
        // it.
        newobj.setAltPhoneTypes(this.altPhoneTypes);
        newobj.setAltPhoneModeIsDisplayed(this.bAltPhoneModeIsDisplayed);
        newobj.setAltPhoneModeIsRequired(this.bAltPhoneModeIsRequired);
        newobj.setAltPhoneMode(this.altPhoneMode);

        //other phones
        newobj.setTextMsgPhoneIsDisplayed(this.bTextMsgPhoneIsDisplayed);
        newobj.setTextMsgPhoneIsRequired(this.bTextMsgPhoneIsRequired);
        // Strings are immutable, so sharing the text values between source and copy cannot leak a
        // change from one to the other.
        newobj.setTextMsgPhone(this.strTextMsgPhone);
        newobj.setFaxIsDisplayed(this.bFaxIsDisplayed);
        newobj.setFaxIsRequired(this.bFaxIsRequired);
        newobj.setFax(this.strFax);

        //bump copy count
        newobj.setCopyCount(this.copyCount++);
        // The post-increment above handed the copy the source's count as it was, then raised the
        // source's count by one. A source at 3 yields a copy at 3 and is itself left at 4.
        return newobj;
    }

    /**
     * @param bFaxIsRequired the bFaxIsRequired to set
     */
    public void setFaxIsRequired(boolean bFaxIsRequired)
    {
        this.bFaxIsRequired = bFaxIsRequired;
    }

    /**
     * @return the altPhone
     */
    public String getAltPhone()
    {
        return strAltPhone;
    }

    /**
     * @param copyCount the copyCount to set
     */
    public void setCopyCount(int copyCount)
    {
        this.copyCount = copyCount;
    }

    /**
     * super.clone duplicates every field without going through setters, so fields later added to
     * the class are carried into a clone with no change here, unlike copy.
     */
    @Override
    public Object clone()
    {
        try
        {
            Object obj = super.clone(); //shallow copy, members are shared by reference
            if (obj instanceof PhoneSection)
            {
                PhoneSection newobj = (PhoneSection) obj;
                // Same counter rule as copy: the clone receives the count before the source's own
                // count is raised by one.
                newobj.setCopyCount(this.copyCount++);
                return newobj;
            }
            return this.copy();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return this.copy();
        }
    }

    /**
     * @return the altPhoneExt
     */
    public String getAltPhoneExt()
    {
        return strAltPhoneExt;
    }

    /**
     * @param bPrimaryPhoneIsDisplayed the bPrimaryPhoneIsDisplayed to set
     */
    public void setPrimaryPhoneIsDisplayed(boolean bPrimaryPhoneIsDisplayed)
    {
        this.bPrimaryPhoneIsDisplayed = bPrimaryPhoneIsDisplayed;
    }

    /**
     * @param bPrimaryPhoneIsRequired the bPrimaryPhoneIsRequired to set
     */
    public void setPrimaryPhoneIsRequired(boolean bPrimaryPhoneIsRequired)
    {
        this.bPrimaryPhoneIsRequired = bPrimaryPhoneIsRequired;
    }

    /**
     * @return the bAltPhoneExtIsDisplayed
     */
    public boolean isAltPhoneExtIsDisplayed()
    {
        return bAltPhoneExtIsDisplayed;
    }

    /**
     * @param primaryPhoneMode the primaryPhoneMode to set
     */
    public void setPrimaryPhoneMode(ArrayList<SelectItem2> primaryPhoneMode)
    {
        // Stores the given list as is. getSelectedPhoneModeDesc(0) will later scan this list for
        // its selected item.
        this.primaryPhoneMode = primaryPhoneMode;
    }

    /**
     * @return the bAltPhoneExtIsRequired
     */
    public boolean isAltPhoneExtIsRequired()
    {
        return bAltPhoneExtIsRequired;
    }

    /**
     * @param bPrimaryPhoneModeIsDisplayed the bPrimaryPhoneModeIsDisplayed to set
     */
    public void setPrimaryPhoneModeIsDisplayed(boolean bPrimaryPhoneModeIsDisplayed)
    {
        this.bPrimaryPhoneModeIsDisplayed = bPrimaryPhoneModeIsDisplayed;
    }

    /**
     * @param bPrimaryPhoneModeIsRequired the bPrimaryPhoneModeIsRequired to set
     */
    public void setPrimaryPhoneModeIsRequired(boolean bPrimaryPhoneModeIsRequired)
    {
        this.bPrimaryPhoneModeIsRequired = bPrimaryPhoneModeIsRequired;
    }

    /**
     * @return the bAltPhoneIsDisplayed
     */
    public boolean isAltPhoneIsDisplayed()
    {
        return bAltPhoneIsDisplayed;
    }

    /**
     * @param bPrimaryPhoneTypeIsDisplayed the bPrimaryPhoneTypeIsDisplayed to set
     */
    public void setPrimaryPhoneTypeIsDisplayed(boolean bPrimaryPhoneTypeIsDisplayed)
    {
        this.bPrimaryPhoneTypeIsDisplayed = bPrimaryPhoneTypeIsDisplayed;
    }

    /**
     * @param bPrimaryPhoneTypeIsRequired the bPrimaryPhoneTypeIsRequired to set
     */
    public void setPrimaryPhoneTypeIsRequired(boolean bPrimaryPhoneTypeIsRequired)
    {
        this.bPrimaryPhoneTypeIsRequired = bPrimaryPhoneTypeIsRequired;
    }

    /**
     * @return the bAltPhoneIsRequired
     */
    public boolean isAltPhoneIsRequired()
    {
        return bAltPhoneIsRequired;
    }

    /**
     * @param primaryPhoneTypes the primaryPhoneTypes to set
     */
    public void setPrimaryPhoneTypes(ArrayList<PhoneType> primaryPhoneTypes)
    {
        // Stores the given reference. A null here is written by toJson as an empty
        // PrimaryPhoneType array.
        this.primaryPhoneTypes = primaryPhoneTypes;
    }

    /**
     * @param primePhone the primePhone to set
     */
    public void setPrimePhone(String primePhone)
    {
        this.strPrimePhone = primePhone;
    }

    /**
     * @param primePhoneExt the primePhoneExt to set
     */
    public void setPrimePhoneExt(String primePhoneExt)
    {
        this.strPrimePhoneExt = primePhoneExt;
    }

    /**
     * @return the altPhoneMode
     */
    public ArrayList<SelectItem2> getAltPhoneMode()
    {
        return altPhoneMode;
    }

    /**
     * @param bPrimePhoneExtIsDisplayed the bPrimePhoneExtIsDisplayed to set
     */
    public void setPrimePhoneExtIsDisplayed(boolean bPrimePhoneExtIsDisplayed)
    {
        this.bPrimePhoneExtIsDisplayed = bPrimePhoneExtIsDisplayed;
    }

    /**
     * @return the bAltPhoneModeIsRequired
     */
    public boolean isAltPhoneModeIsRequired()
    {
        return bAltPhoneModeIsRequired;
    }

    /**
     * @param bPrimePhoneExtIsRequired the bPrimePhoneExtIsRequired to set
     */
    public void setPrimePhoneExtIsRequired(boolean bPrimePhoneExtIsRequired)
    {
        this.bPrimePhoneExtIsRequired = bPrimePhoneExtIsRequired;
    }

    /**
     * @return the bAltPhoneTypeIsDisplayed
     */
    public boolean isAltPhoneTypeIsDisplayed()
    {
        return bAltPhoneTypeIsDisplayed;
    }

    /**
     * @param strTextMsgPhone the strTextMsgPhone to set
     */
    public void setTextMsgPhone(String strTextMsgPhone)
    {
        this.strTextMsgPhone = strTextMsgPhone;
    }

    /**
     * @param bTextMsgPhoneIsDisplayed the bTextMsgPhoneIsDisplayed to set
     */
    public void setTextMsgPhoneIsDisplayed(boolean bTextMsgPhoneIsDisplayed)
    {
        this.bTextMsgPhoneIsDisplayed = bTextMsgPhoneIsDisplayed;
    }

    /**
     * @param bTextMsgPhoneIsRequired the bTextMsgPhoneIsRequired to set
     */
    public void setTextMsgPhoneIsRequired(boolean bTextMsgPhoneIsRequired)
    {
        this.bTextMsgPhoneIsRequired = bTextMsgPhoneIsRequired;
    }

    /**
     * @return the bAltPhoneTypeIsRequired
     */
    public boolean isAltPhoneTypeIsRequired()
    {
        return bAltPhoneTypeIsRequired;
    }

    /**
     * Returns class as JSON within a string
     * @return the JSON
     */
    public String toJson()
    {
        // Booleans are joined in directly, so Java string conversion writes the bare literals true
        // and false, which are valid JSON. Text values become "" when null and then go through
        // JSONObject.quote, so each is a quoted, escaped JSON string; a null fax, for example, is
        // written as "Fax":"". Keys appear in a fixed order, matching the key names fromJson
        // reads.
        String strJson = "";

        //primaryPhone_IsDisplayed
        strJson = "{\"PrimaryPhone_IsDisplayed\":" + this.bPrimaryPhoneIsDisplayed
                //primaryPhone_IsRequired
                + ",\"PrimaryPhone_IsRequired\":" + this.bPrimaryPhoneIsRequired
                //primePhone
                + ",\"PrimePhone\":" + JSONObject.quote((this.strPrimePhone == null) ? "" : this.strPrimePhone)
                //primePhoneExt_IsDisplayed
                + ",\"PrimePhoneExt_IsDisplayed\":" + this.bPrimePhoneExtIsDisplayed
                //primePhoneExt_IsRequired
                + ",\"PrimePhoneExt_IsRequired\":" + this.bPrimePhoneExtIsRequired
                //primePhoneExt
                + ",\"PrimePhoneExt\":" + JSONObject.quote((this.strPrimePhoneExt == null) ? "" : this.strPrimePhoneExt)
                //primaryPhoneType_IsDisplayed
                + ",\"PrimaryPhoneType_IsDisplayed\":" + this.bPrimaryPhoneTypeIsDisplayed
                //primaryPhoneType_IRequired
                + ",\"PrimaryPhoneType_IRequired\":" + this.bPrimaryPhoneTypeIsRequired
                //primaryPhoneTypes
                + ",\"PrimaryPhoneType\":" + this.listToJson(0)
                //primaryPhoneMode_IsDisplayed
                + ",\"PrimaryPhoneMode_IsDisplayed\":" + this.bPrimaryPhoneModeIsDisplayed
                //primaryPhoneMode_IRequired
                + ",\"PrimaryPhoneMode_IRequired\":" + this.bPrimaryPhoneModeIsRequired
                //primaryPhoneMode
                + ",\"PrimaryPhoneMode\":" + this.listToJson(1)

                //altPhone_IsDisplayed
                + ",\"AltPhone_IsDisplayed\":" + this.bAltPhoneIsDisplayed
                //altPhone_IsRequired
                + ",\"AltPhone_IsRequired\":" + this.bAltPhoneIsRequired
                //altPhone 
                + ",\"AltPhone\":" + JSONObject.quote((this.strAltPhone == null) ? "" : this.strAltPhone)
                //altPhoneExt_IsDisplayed
                + ",\"AltPhoneExt_IsDisplayed\":" + this.bAltPhoneExtIsDisplayed
                //altPhoneExt_IsRequired
                + ",\"AltPhoneExt_IsRequired\":" + this.bAltPhoneExtIsRequired
                //altPhoneExt
                + ",\"AltPhoneExt\":" + JSONObject.quote((this.strAltPhoneExt == null) ? "" : this.strAltPhoneExt)
                //altPhoneType_IsDisplayed
                + ",\"AltPhoneType_IsDisplayed\":" + this.bAltPhoneTypeIsDisplayed
                //altPhoneType_IsRequired
                + ",\"AltPhoneType_IsRequired\":" + this.bAltPhoneTypeIsRequired
                //altPhoneTypes
                + ",\"AltPhoneType\":" + this.listToJson(2)
                 //altPhoneMode_IsDisplayed
                + ",\"AltPhoneMode_IsDisplayed\":" + this.bAltPhoneModeIsDisplayed
                //altPhoneMode_IRequired
                + ",\"AltPhoneMode_IRequired\":" + this.bAltPhoneModeIsRequired
                //altPhoneMode
                + ",\"AltPhoneMode\":" + this.listToJson(3)

                //textMsgPhone_IsDisplayed
                + ",\"TextMsgPhone_IsDisplayed\":" + this.bTextMsgPhoneIsDisplayed
                //textMsgPhone_IRequired
                + ",\"TextMsgPhone_IRequired\":" + this.bTextMsgPhoneIsRequired
                //textMsgPhone 
                + ",\"TextMsgPhone\":" + JSONObject.quote((this.strTextMsgPhone == null) ? "" : this.strTextMsgPhone)
                //fax_IsDisplayed
                + ",\"Fax_IsDisplayed\":" + this.bFaxIsDisplayed
                //fax_IsRequired
                + ",\"Fax_IsRequired\":" + this.bFaxIsRequired
                //fax 
                + ",\"Fax\":" + JSONObject.quote((this.strFax == null) ? "" : this.strFax) + "}";

        //log it and return
        AppLogger.getInstance().log("PNI", "toJson:" + strJson);
        // The whole JSON string, phone numbers included, was just passed to AppLogger, so every
        // call to toJson adds a log entry.
        return strJson;
    }

    /**
     * @return the altPhoneTypes
     */
    public ArrayList<PhoneType> getAltPhoneTypes()
    {
        // May be null after fromJson, when the AltPhoneType key was missing, not an array or an
        // empty array.
        return altPhoneTypes;
    }

    /**
     * Most lists print through ArrayList's toString, which shows each element's own toString.
     * altPhoneTypes shows only its size, or nothing when null, and copyCount is not printed.
     */
    @Override
    public String toString()
    {
        return PhoneSection.class.getName() + "["
                + "bPrimaryPhoneIsDisplayed=" + bPrimaryPhoneIsDisplayed + ","
                + "bPrimaryPhoneIsRequired=" + bPrimaryPhoneIsRequired + ","
                + "strPrimePhone=" + strPrimePhone + ","
                + "bPrimePhoneExtIsDisplayed=" + bPrimePhoneExtIsDisplayed + ","
                + "bPrimePhoneExtIsRequired=" + bPrimePhoneExtIsRequired + ","
                + "strPrimePhoneExt=" + strPrimePhoneExt + ","
                + "bPrimaryPhoneTypeIsDisplayed=" + bPrimaryPhoneTypeIsDisplayed + ","
                + "primaryPhoneTypes=" + primaryPhoneTypes + ","
                + "bPrimaryPhoneModeIsDisplayed=" + bPrimaryPhoneModeIsDisplayed + ","
                + "bPrimaryPhoneModeIsRequired=" + bPrimaryPhoneModeIsRequired + ","
                + "primaryPhoneMode=" + primaryPhoneMode + ","
                + "bAltPhoneIsDisplayed=" + bAltPhoneIsDisplayed + ","
                + "bAltPhoneIsRequired=" + bAltPhoneIsRequired + ","
                + "strAltPhone=" + strAltPhone + ","
                + "bAltPhoneExtIsDisplayed=" + bAltPhoneExtIsDisplayed + ","
                + "bAltPhoneExtIsRequired=" + bAltPhoneExtIsRequired + ","
                + "strAltPhoneExt=" + strAltPhoneExt + ","
                + "bAltPhoneTypeIsDisplayed=" + bAltPhoneTypeIsDisplayed + ","
                + "bAltPhoneTypeIsRequired=" + bAltPhoneTypeIsRequired + ","
                + "altPhoneTypes=" + (altPhoneTypes != null ? altPhoneTypes.size() : "") + ","
                + "bAltPhoneModeIsDisplayed=" + bAltPhoneModeIsDisplayed + ","
                + "bAltPhoneModeIsRequired=" + bAltPhoneModeIsRequired + ","
                + "altPhoneMode=" + altPhoneMode + ","
                + "bTextMsgPhoneIsDisplayed=" + bTextMsgPhoneIsDisplayed + ","
                + "bTextMsgPhoneIsRequired=" + bTextMsgPhoneIsRequired + ","
                + "strTextMsgPhone=" + strTextMsgPhone + ","
                + "bFaxIsDisplayed=" + bFaxIsDisplayed + ","
                + "bFaxIsRequired=" + bFaxIsRequired + ","
                + "strFax=" + strFax + "]";
    }

    /**
     * @return the strFax
     */
    public String getFax()
    {
        // Empty on a new instance; any value, including null, can be stored by fromJson or setFax.
        return strFax;
    }

    /**
     * @return the faxIsDisplayed
     */
    public boolean isFaxIsDisplayed()
    {
        return bFaxIsDisplayed;
    }

    /**
     * @return the bFaxIsRequired
     */
    public boolean isFaxIsRequired()
    {
        return bFaxIsRequired;
    }

    /**
     * @return the bPrimaryPhoneIsDisplayed
     */
    public boolean isPrimaryPhoneIsDisplayed()
    {
        return bPrimaryPhoneIsDisplayed;
    }

    /**
     * @return the bPrimaryPhoneIsRequired
     */
    public boolean isPrimaryPhoneIsRequired()
    {
        return bPrimaryPhoneIsRequired;
    }

    /**
     * @return the primaryPhoneMode
     */
    public ArrayList<SelectItem2> getPrimaryPhoneMode()
    {
        // The live list of SelectItem2 items. Its selected state is what
        // getSelectedPhoneModeDesc(0) reads, and changes to it are shared with copies and clones.
        return primaryPhoneMode;
    }
}
