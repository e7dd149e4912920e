package app.account.settings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.html.HtmlUtil;

/**
 * Holds one citizenship option: its id, its description, whether it is selected, and the display,
 * required and value fields for a document number and expiry date.
 */
public class CitizenAnswer  extends IndexHolder
//this class handles ALL citizen answer section data
{
    private String citizenId;
    private String citizenDesc;
    private boolean citizenSelected;
    private boolean documentNumberIsDisplayed;
    private boolean documentNumberIsRequired;
    private String documentNumber;
    private boolean documentExpDateIsDisplayed;
    private boolean documentExpDateIsRequired;
    private String documentExpDate;

    public CitizenAnswer()
    {
        // Passes 3 to the IndexHolder constructor. Strings start null, and toJson writes them as
        // "".
        super(3);
        citizenId = null;
        citizenDesc = null;
        citizenSelected = false;
        documentNumberIsDisplayed = false;
        documentNumberIsRequired = false;
        documentNumber = null;
        documentExpDateIsDisplayed = false;
        documentExpDateIsRequired = false;
        documentExpDate = null;
    }

    /**
     * Parses a JSON Array into a collection of CitizenAnswer objects
     *
     * @param data - json containing the citizen answer list
     * @param strTopLevelKeyName - name of top level key in json data
     * @return new ArrayList populated with 0 or more CitizenAnswer objects.
     */
    public static ArrayList<CitizenAnswer> fromJsonList(JSONObject data, String strTopLevelKeyName)
    {
        if (data == null || strTopLevelKeyName == null || "".equals(strTopLevelKeyName.trim()))
        {
            return new ArrayList<CitizenAnswer>();//return empty object List
        }

        try
        {
            // The value must be a JSON array; any other type under the key gives an empty list.
            if (data.has(strTopLevelKeyName) && data.get(strTopLevelKeyName) != null
                    && data.get(strTopLevelKeyName) instanceof JSONArray)
            {
                JSONArray jarrItems = (JSONArray) data.get(strTopLevelKeyName);
                //NOTE! jsonarray may exist with no members
                if (jarrItems.length() > 0)
                {
                    ArrayList<CitizenAnswer> jlist = new ArrayList<CitizenAnswer>();
                    for (int nPos = 0; nPos < jarrItems.length(); nPos++)
                    {
                        // Array entries that are not JSON objects are skipped, so the result can
                        // be shorter than the array. For example, [{...}, 5, {...}] gives two
                        // answers.
                        if (jarrItems.get(nPos) != null && jarrItems.get(nPos) instanceof JSONObject)
                        {
                            //first create/add this member
                            JSONObject jposobj = (JSONObject) jarrItems.get(nPos);
                            CitizenAnswer newCitiz = new CitizenAnswer();

                            //citizen
                            newCitiz.setCitizenId(HtmlUtil.optString(jposobj, "CitizenId"));
                            newCitiz.setCitizenDesc(HtmlUtil.optString(jposobj, "CitizenDesc"));
                            newCitiz.setCitizenSelected(HtmlUtil.hasTrueBoolean(jposobj, "CitizenSelected"));
                            newCitiz.setDocumentNumberIsDisplayed(HtmlUtil.hasTrueBoolean(jposobj, "DocumentNumber_IsDisplayed"));
                            newCitiz.setDocumentNumberIsRequired(HtmlUtil.hasTrueBoolean(jposobj, "DocumentNumber_IsRequired"));
                            newCitiz.setDocumentNumber(HtmlUtil.optString(jposobj, "DocumentNumber"));
                            newCitiz.setDocumentExpDateIsDisplayed(HtmlUtil.hasTrueBoolean(jposobj, "DocumentExpDate_IsDisplayed"));
                            newCitiz.setDocumentExpDateIsRequired(HtmlUtil.hasTrueBoolean(jposobj, "DocumentExpDate_IsRequired"));
                            newCitiz.setDocumentExpDate(HtmlUtil.optString(jposobj, "DocumentExpDate"));

                            // Items keep the order they have in the array.
                            jlist.add(newCitiz);
                        }
                    }

                    //all done with all citizens
                    return jlist;
                }

            }

        }
        catch (Exception e)
        {
            // An exception part-way through discards any answers already parsed, and the method
            // returns an empty list.
            e.printStackTrace();
        }

        return new ArrayList<CitizenAnswer>();//return empty object List
    }

    /**
     * @param bDocumentNumberIsRequired the bDocumentNumberIsRequired to set
     */
    public void setDocumentNumberIsRequired(boolean bDocumentNumberIsRequired)
    {
        this.documentNumberIsRequired = bDocumentNumberIsRequired;
    }

 /**
     * Returns this item as json
     *
     * @return json string
     */
    public String toJson()
    {
        String strJson = "{";

        //add citizen data
        strJson += "\"CitizenId\":" + JSONObject.quote((this.citizenId == null) ? "" : this.citizenId)
                + ",\"CitizenDesc\":" + JSONObject.quote((this.citizenDesc == null) ? "" : this.citizenDesc)
                + ",\"CitizenSelected\":" + String.valueOf(this.citizenSelected)
                + ",\"DocumentNumber_IsDisplayed\":" + String.valueOf(this.documentNumberIsDisplayed)
                + ",\"DocumentNumber_IsRequired\":" + String.valueOf(this.documentNumberIsRequired)
                + ",\"DocumentNumber\":" + JSONObject.quote((this.documentNumber == null) ? "" : this.documentNumber)
                + ",\"DocumentExpDate_IsDisplayed\":" + String.valueOf(this.documentExpDateIsDisplayed)
                + ",\"DocumentExpDate_IsRequired\":" + String.valueOf(this.documentExpDateIsRequired)
                + ",\"DocumentExpDate\":" + JSONObject.quote((this.documentExpDate == null) ? "" : this.documentExpDate);

        //add closure
        strJson += "}";
        return strJson;
    }

 /**
     * @return the citizenDesc
     */
    public String getCitizenDesc()
    {
        return citizenDesc;
    }

 /**
     * @return the citizenId
     */
    public String getCitizenId()
    {
        return citizenId;
    }

    /**
     * @return the citizenSelected
     */
    public boolean isCitizenSelected()
    {
        return citizenSelected;
    }

    /**
     * @return the documentExpDate
     */
    public String getDocumentExpDate()
    {
        return documentExpDate;
    }

    /**
     * @return the documentExpDateIsDisplayed
     */
    public boolean isDocumentExpDateIsDisplayed()
    {
        return documentExpDateIsDisplayed;
    }

    /**
     * @return the documentExpDateIsRequired
     */
    public boolean isDocumentExpDateIsRequired()
    {
        return documentExpDateIsRequired;
    }

    /**
     * @return the documentNumber
     */
    public String getDocumentNumber()
    {
        return documentNumber;
    }

    /**
     * @return the documentNumberIsDisplayed
     */
    public boolean isDocumentNumberIsDisplayed()
    {
        return documentNumberIsDisplayed;
    }

    /**
     * @return the documentNumberIsRequired
     */
    public boolean isDocumentNumberIsRequired()
    {
        return documentNumberIsRequired;
    }

    /**
     * @param citizenDesc the citizenDesc to set
     */
    public void setCitizenDesc(String citizenDesc)
    {
        this.citizenDesc = citizenDesc;
    }

 /**
     * @param citizenId the citizenId to set
     */
    public void setCitizenId(String citizenId)
    {
        this.citizenId = citizenId;
    }

    /**
     * @param citizenSelected the citizenSelected to set
     */
    public void setCitizenSelected(boolean citizenSelected)
    {
        this.citizenSelected = citizenSelected;
    }

    /**
     * @param documentExpDate the documentExpDate to set
     */
    public void setDocumentExpDate(String documentExpDate)
    {
        this.documentExpDate = documentExpDate;
    }

    /**
     * @param documentExpDateIsDisplayed the documentExpDateIsDisplayed to set
     */
    public void setDocumentExpDateIsDisplayed(boolean documentExpDateIsDisplayed)
    {
        this.documentExpDateIsDisplayed = documentExpDateIsDisplayed;
    }

    /**
     * @param documentExpDateIsRequired the documentExpDateIsRequired to set
     */
    public void setDocumentExpDateIsRequired(boolean documentExpDateIsRequired)
    {
        this.documentExpDateIsRequired = documentExpDateIsRequired;
    }

    /**
     * @param documentNumber the documentNumber to set
     */
    public void setDocumentNumber(String documentNumber)
    {
        this.documentNumber = documentNumber;
    }

    /**
     * @param documentNumberIsDisplayed the documentNumberIsDisplayed to set
     */
    public void setDocumentNumberIsDisplayed(boolean documentNumberIsDisplayed)
    {
        this.documentNumberIsDisplayed = documentNumberIsDisplayed;
    }
}
