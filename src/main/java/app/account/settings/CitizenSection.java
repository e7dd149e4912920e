package app.account.settings;

import java.util.ArrayList;

import org.json.JSONObject;

import app.html.HtmlUtil;

/**
 * Holds the display and required flags for the citizen section and its list of citizenship
 * answers.
 */
public class CitizenSection implements Cloneable
//this class handles the citizen section data
{
    //citizen bool fields...
    //citiziens_IsDisplayed
    private boolean citizenIsDisplayed;
    //citizens_IsRequired
    private boolean citizenIsRequired;
    //citizens
    private ArrayList<CitizenAnswer> citizens;

    private int copyCount;

    public CitizenSection()
    {
         citizenIsDisplayed = false;
         citizenIsRequired = false;
         // The list starts null, and citizensToJson writes that as "[]".
         citizens = null;
         copyCount = 0;
    }

    /**
     * Converts the list object to JSON string
     * @return the new JSON in a string
     */
    private String citizensToJson()
    {
        // A null list and an empty list both serialize as "[]".
        if (this.citizens == null || this.citizens.size() == 0)
        {//when empty or null, output empty json array list
            return "[]";
        }

        StringBuilder sb = new StringBuilder();
        int itemCount = 0;

        sb.append("[");

        for (int nLen = 0; nLen < this.citizens.size(); nLen++)
        {
            if (this.citizens.get(nLen) != null)
            {
                // Null entries are skipped, and a comma goes only between written items.
                if (itemCount > 0)
                {
                    sb.append(",");
                }

                sb.append(this.citizens.get(nLen).toJson());
                itemCount++;
            }
        }

        sb.append("]");
        return sb.toString();
    }

    /**
     * Parses a CitizenSection from the given json
     *
     * @param data - the json containing the citizen section
     * @param strTopLevelKeyName - the name of the top level key id for the Citizen Section of data
     * @return a populated new CitizenSection, or null if it could not be parsed
     */
    public static CitizenSection fromJson(JSONObject data, String strTopLevelKeyName)
    {
        if (data == null || strTopLevelKeyName == null || strTopLevelKeyName.trim().equals(""))
        {
            return null;
        }

        try
        {
            if (data.has(strTopLevelKeyName) && data.get(strTopLevelKeyName) != null && data.get(strTopLevelKeyName) instanceof JSONObject)
            {
                JSONObject mydatobj = (JSONObject) data.get(strTopLevelKeyName);

                CitizenSection mydata = new CitizenSection();
                //citizen
                mydata.setCitizenIsDisplayed(HtmlUtil.hasTrueBoolean(mydatobj,"Citizen_IsDisplayed"));
                mydata.setCitizenIsRequired(HtmlUtil.hasTrueBoolean(mydatobj,"Citizen_IsRequired"));
                // The citizens list is never null after parsing, because
                // CitizenAnswer.fromJsonList always returns a list.
                mydata.setCitizens(CitizenAnswer.fromJsonList(mydatobj,"Citizen"));
                return mydata;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Provides a copy of the object; the citizen list is shared with this object
     * @return Returns a Copy of the object
     */
    public CitizenSection copy()
    {
        CitizenSection newobj = new CitizenSection();
        //citizen
        newobj.setCitizenIsDisplayed(this.citizenIsDisplayed);
        newobj.setCitizenIsRequired(this.citizenIsRequired);
        // The list is shared, not duplicated, so changes made through the copy also affect this
        // object.
        newobj.setCitizens(this.citizens);

       //bump copy count
        newobj.setCopyCount(this.copyCount++);
        return newobj;
    }

    /**
     * @return the citizens
     */
    public ArrayList<CitizenAnswer> getCitizens()
    {
        return citizens;
    }

    /**
     * Returns a shallow copy of the object, falling back to copy() on failure
     * @return Returns a copy of the current object
     */
    @Override
    public Object clone()
    {
        try
        {
            // A shallow clone that works because the class implements Cloneable; the citizens list
            // is shared as well.
            Object obj = super.clone();
            if (obj instanceof CitizenSection)
            {
                CitizenSection newobj = (CitizenSection) obj;
                newobj.setCopyCount(this.copyCount++);
                return newobj;
            }
            // This point is reached only if super.clone returned another type.
            return this.copy();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return this.copy();
        }
    }

    /**
     * @return the citizenIsDisplayed
     */
    public boolean isCitizenIsDisplayed()
    {
        return citizenIsDisplayed;
    }

    /**
     * @return the citizenIsRequired
     */
    public boolean isCitizenIsRequired()
    {
        return citizenIsRequired;
    }

    /**
     * Returns the first selected answer, skipping null entries, or null when the list is null,
     * empty, or has no selected answer.
     */
    public CitizenAnswer getSelectedCitizen()
    {
        if (this.getCitizens() == null || this.getCitizens().size() <= 0)
        {
            return null;
        }

        for (int nPos = 0; nPos < this.getCitizens().size(); nPos++)
        {
            if (this.getCitizens().get(nPos) != null && this.getCitizens().get(nPos).isCitizenSelected())
            {
                 return this.getCitizens().get(nPos);
            }
        }

        return null;
    }

    /**
     * @param citizens the citizens to set
     */
    public void setCitizens(ArrayList<CitizenAnswer> citizens)
    {
        this.citizens = citizens;
    }

    /**
     * @param citizenIsDisplayed the citizenIsDisplayed to set
     */
    public void setCitizenIsDisplayed(boolean citizenIsDisplayed)
    {
        this.citizenIsDisplayed = citizenIsDisplayed;
    }

    /**
     * @param citizenIsRequired the citizenIsRequired to set
     */
    public void setCitizenIsRequired(boolean citizenIsRequired)
    {
        this.citizenIsRequired = citizenIsRequired;
    }

    /**
     * @param copyCount the copyCount to set
     */
    public void setCopyCount(int copyCount)
    {
        this.copyCount = copyCount;
    }

    /**
     * Returns class as JSON within a string
     *
     * @return the JSON
     */
    public String toJson()
    {
        String strJson = "";
        //bulk json - join with commas
        strJson = "{\"Citizen_IsDisplayed\":"+String.valueOf(this.citizenIsDisplayed)
                  +",\"Citizen_IsRequired\":"+String.valueOf(this.citizenIsRequired)
                  +",\"Citizen\":" + this.citizensToJson()
                  +"}";
        return strJson;
    }

    @Override
    public String toString()
    {
        // Prints only the number of answers; it is empty when the list is null.
        return CitizenSection.class.getName()
                +"["
                +"bCitizenIsDisplayed="+citizenIsDisplayed
                +",bCitizenIsRequired="+citizenIsRequired
                +",additionalCitizenAnswers="+(citizens != null ? citizens.size() : "")
                +"]";
    }

}
