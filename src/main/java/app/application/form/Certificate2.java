/*
 * Holds one occupational license or certificate entry and moves it between JSON input, survey
 * option updates and a hand-built JSON string. parseList reads an array of JSON objects into
 * instances. updateFromOption changes single fields when an option is chosen for a numbered input,
 * and toJson writes the entry back out for ApplicationJson. copy and equals cover all eleven
 * fields, except that equals ignores the modified flag. parseList leaves the state proper and
 * abbreviation fields unset, and toJson prefers the abbreviation only when it is present.
 */
package app.application.form;

import app.application.api.SurveyOption;
import app.html.HtmlUtil;
import app.html.StringEscaper;
import com.dranetro.common.debug.AppLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Certificate2 implements Cloneable
{
    private String strId;
    /**
     * Boolean flag read from the Modified key and written unquoted by toJson; equals does not
     * compare it.
     */
    private boolean strModified;
    private String strCertificateName;
    private String strIssueOrgName;
    private String strIssueOrgCity;
    private String strIssueOrgState;
    private String strDateIssued;
    private String strDateExpires;
    private String strLicenseNum;
    /**
     * Set to the state description by updateFromOption; copied and compared, but never written by
     * toJson.
     */
    private String strIssueOrgStateProper;
    /**
     * When non-null and non-empty, toJson writes this value instead of strIssueOrgState.
     */
    private String strIssueOrgStateAbbrev;

    /** Ids of ten or more characters are sent as an empty string. */
    private String idValue()
    {
        // An id of "ABC123" (six characters) is returned unchanged, a null id becomes an empty
        // string, and an id of exactly ten characters is already replaced by an empty string.
        return (strId == null || strId.length() < 10 ? (strId == null ? "" : strId) : "");
    }
    
    /**
     * Returns a new list of certificates read from the array stored under keyName; if the key is
     * missing or its value is not an array, the list is empty. Elements that are not JSON objects
     * are skipped without error, so the result may be shorter than the array.
     */
    public static ArrayList<Certificate2> parseList(final JSONObject jo, final String keyName)
    {
        try
        {
            final ArrayList<Certificate2> certs = new ArrayList<Certificate2>();

            if (jo.has(keyName) && jo.get(keyName) instanceof JSONArray)
            {
                final JSONArray ja = (JSONArray)jo.get(keyName);
                Certificate2 cert = null;

                if (ja.length() > 0)
                {
                    for (int i = 0; i < ja.length(); i++)
                    {
                        if (ja.get(i) != null && ja.get(i) instanceof JSONObject)
                        {
                            final JSONObject joCert = (JSONObject)ja.get(i);
                            
                            cert = new Certificate2();

                            // Each text field is read through HtmlUtil.optString, and Modified is
                            // true only when HtmlUtil.hasTrueBoolean reports it. The state proper
                            // and abbreviation fields are left unset, so toJson falls back to
                            // IssueOrgState for parsed entries.
                            cert.setId(HtmlUtil.optString(joCert, "Id"));
                            cert.setModified(HtmlUtil.hasTrueBoolean(joCert, "Modified"));
                            cert.setCertificateName(HtmlUtil.optString(joCert, "CertificateName"));
                            cert.setIssueOrgName(HtmlUtil.optString(joCert, "IssueOrgName"));
                            cert.setIssueOrgCity(HtmlUtil.optString(joCert, "IssueOrgCity"));
                            cert.setIssueOrgState(HtmlUtil.optString(joCert, "IssueOrgState"));
                            cert.setDateIssued(HtmlUtil.optString(joCert, "DateIssued"));
                            cert.setDateExpires(HtmlUtil.optString(joCert, "DateExpires"));
                            cert.setLicenseNum(HtmlUtil.optString(joCert, "LicenseNum"));
                            
                            certs.add(cert);
                        }
                    }
                }
            }

            return certs;
        }
        catch (Exception e)
        {
            // Any exception while reading, including the one thrown for a null jo, is printed and
            // a fresh empty list is returned, so certificates parsed before the failure are
            // discarded.
            e.printStackTrace();
        }

        return new ArrayList<Certificate2>();
    }

    // Updates this certificate's fields from the option chosen for the given input type.
    public void updateFromOption(final int inputType, final SurveyOption option)
    {
        // The option is logged before the null check, so a null option still produces a log line
        // with empty option text.
        AppLogger.getInstance().log("SCL", "updateCertInput - option:" + (option == null ? "" : option.toString()));

        if (option == null)
            return;

        // Input types other than 80 to 83 reach the default branch and change nothing.
        switch(inputType)
        {
            case 80: // issuing state; clears the city
                // A null description or other description is stored as an empty string, never as
                // null.
                this.setIssueOrgState((option.getDescription() == null ? "" : option.getDescription()));
                this.setIssueOrgStateProper((option.getDescription() == null ? "" : option.getDescription()));
                this.setIssueOrgStateAbbrev((option.getOtherDescription() == null ? "" : option.getOtherDescription()));
                // After a state change the city reads as empty until input 81 sets it again.
                setIssueOrgCity("");
                break;
            case 81: // issuing city
                this.setIssueOrgCity((option.getDescription() == null ? "" : option.getDescription()));
                break;
            case 82: // date issued
                this.setDateIssued((option.getDescription() == null ? "" : option.getDescription()));
                break;
            case 83: // date expires
                this.setDateExpires((option.getDescription() == null ? "" : option.getDescription()));
                break;
            default:
                break;
        }
    }

    public String getId()
    {
        return strId;
    }

    public void setId(final String id)
    {
        strId = id;
    }

    public void setModified(boolean modified)
    {
        strModified = modified;
    }

    public String getCertificateName()
    {
        return strCertificateName;
    }

    public void setCertificateName(final String certificateName)
    {
        strCertificateName = certificateName;
    }

    public String getIssueOrgName()
    {
        return strIssueOrgName;
    }

    public void setIssueOrgName(final String issuingOrgName)
    {
        strIssueOrgName = issuingOrgName;
    }

    public String getIssueOrgCity()
    {
        return strIssueOrgCity;
    }

    public void setIssueOrgCity(final String issuingOrgCity)
    {
        strIssueOrgCity = issuingOrgCity;
    }

    public String getIssueOrgState()
    {
        return strIssueOrgState;
    }

    public void setIssueOrgState(final String issuingOrgState)
    {
        strIssueOrgState = issuingOrgState;
    }

    public String getDateIssued()
    {
        return strDateIssued;
    }

    public void setDateIssued(final String dateIssued)
    {
        strDateIssued = dateIssued;
    }

    public String getDateExpires()
    {
        return strDateExpires;
    }

    public void setDateExpires(String dateExpires)
    {
        strDateExpires = dateExpires;
    }

    public String getLicenseNum()
    {
        return strLicenseNum;
    }

    public void setLicenseNum(final String licenseNum)
    {
        strLicenseNum = licenseNum;
    }
    
    public void setIssueOrgStateProper(String s) { strIssueOrgStateProper = s; }
    
    public void setIssueOrgStateAbbrev(String s) { strIssueOrgStateAbbrev = s; }

    /**
     * Writes the certificate as a JSON object for ApplicationJson, turning null text fields into
     * empty strings. The name, organization and license number go through escapeQuotes; the city
     * and dates are written as stored.
     */
    public String toJson()
    {
        final StringBuilder jo = new StringBuilder();
        
        jo.append("{".concat("\"Id\":\""));
        jo.append(idValue());
        jo.append("\",\"Modified\":").append(strModified);
        jo.append(",\"CertificateName\":\"").append(StringEscaper.escapeQuotes((strCertificateName == null ? "" : strCertificateName), true)).append("\"");
        jo.append(",\"IssueOrgName\":\"").append(StringEscaper.escapeQuotes((strIssueOrgName == null ? "" : strIssueOrgName), true)).append("\"");
        jo.append(",\"IssueOrgCity\":\"").append((strIssueOrgCity == null ? "" : strIssueOrgCity)).append("\"");
        // With state "Ohio" and abbreviation "OH" the output is OH. With a null or empty
        // abbreviation it is Ohio, and with both null it is an empty string.
        jo.append(",\"IssueOrgState\":\"").append((strIssueOrgStateAbbrev == null || "".equals(strIssueOrgStateAbbrev) ?
            (strIssueOrgState == null ? "" : strIssueOrgState) : strIssueOrgStateAbbrev)).append("\"");
        jo.append(",\"DateIssued\":\"").append((strDateIssued == null ? "" : strDateIssued)).append("\"");
        jo.append(",\"DateExpires\":\"").append((strDateExpires == null ? "" : strDateExpires)).append("\"");
        jo.append(",\"LicenseNum\":\"").append(StringEscaper.escapeQuotes((strLicenseNum == null ? "" : strLicenseNum), true)).append("\"");

        jo.append("}");
        return jo.toString();
    }

    @Override
    public String toString()
    {
        StringBuilder  sb = new StringBuilder();

        // Lists every field, including nulls and both state variants, in a bracketed form meant
        // for log lines, not JSON.
        sb.append(Certificate2.class.getName() + "[");
        sb.append("strId=" + this.strId );
        sb.append(", strModified=" + this.strModified );
        sb.append(", strIssueOrgState=" + this.strIssueOrgState);
        sb.append(", strIssueOrgName=" + this.strIssueOrgName);
        sb.append(", strIssueOrgCity=" + this.strIssueOrgCity);
        sb.append(", strDateIssued=" + this.strDateIssued);
        sb.append(", strCertificateName=" + this.strCertificateName);
        sb.append(", strDateExpires=" + this.strDateExpires);
        sb.append(", strLicenseNum=" + this.strLicenseNum);
        sb.append(", strIssueOrgStateProper=" + this.strIssueOrgStateProper);
        sb.append(", strIssueOrgStateAbbrev=" + this.strIssueOrgStateAbbrev);
        sb.append("]");
        return  sb.toString();
    }
    
    /**
     * Builds a new certificate with all eleven fields set through the setters and sharing the same
     * String references, so the result equals the original under equals.
     */
    public Certificate2 copy()
    {
        Certificate2 copy = new Certificate2();
                
        copy.setId(strId);
        copy.setModified(strModified);
        copy.setCertificateName(strCertificateName);
        copy.setIssueOrgName(strIssueOrgName);
        copy.setIssueOrgCity(strIssueOrgCity);
        copy.setIssueOrgState(strIssueOrgState);
        copy.setDateIssued(strDateIssued);
        copy.setDateExpires(strDateExpires);
        copy.setLicenseNum(strLicenseNum);
        copy.setIssueOrgStateProper(strIssueOrgStateProper);
        copy.setIssueOrgStateAbbrev(strIssueOrgStateAbbrev);
        
        return  copy;
    }

    @Override
    public boolean equals(final Object obj)
    {
        // Identity returns true at once. A null, or an object of a different runtime class, is
        // never equal, so a subclass instance does not equal a plain Certificate2.
        if (this == obj)
            return  true;
        if (obj == null || this.getClass() != obj.getClass())
            return  false;
        if (!(obj instanceof Certificate2))
            return  false;

        final Certificate2 otherCert = (Certificate2) obj;

        // Each text field is compared null-safely: two nulls match and one null does not.
        // strModified is not compared, so two certificates that differ only in that flag are
        // equal.
        if (this.strId == null)
        {
            if (otherCert.getId() != null)
                return  false;
        }
        else if (!this.strId.equals(otherCert.getId()))
            return  false;

        if (this.strCertificateName == null)
        {
            if (otherCert.strCertificateName != null)
                return  false;
        }
        else if (!this.strCertificateName.equals(otherCert.strCertificateName))
            return  false;

        if (this.strIssueOrgName == null)
        {
            if (otherCert.strIssueOrgName != null)
                return  false;
        }
        else if (!this.strIssueOrgName.equals(otherCert.strIssueOrgName))
            return  false;

        if (this.strIssueOrgCity == null)
        {
            if (otherCert.strIssueOrgCity != null)
                return  false;
        }
        else if (!this.strIssueOrgCity.equals(otherCert.strIssueOrgCity))
            return  false;

        if (this.strIssueOrgState == null)
        {
            if (otherCert.strIssueOrgState != null)
                return  false;
        }
        else if (!this.strIssueOrgState.equals(otherCert.strIssueOrgState))
            return  false;

        if (this.strDateIssued == null)
        {
            if (otherCert.strDateIssued != null)
                return  false;
        }
        else if (!this.strDateIssued.equals(otherCert.strDateIssued))
            return  false;

        if (this.strDateExpires == null)
        {
            if (otherCert.strDateExpires != null)
                return  false;
        }
        else if (!this.strDateExpires.equals(otherCert.strDateExpires))
            return  false;

        if (this.strLicenseNum == null)
        {
            if (otherCert.strLicenseNum != null)
                return  false;
        }
        else if (!this.strLicenseNum.equals(otherCert.strLicenseNum))
            return  false;
        
        if (this.strIssueOrgStateProper == null)
        {
            if (otherCert.strIssueOrgStateProper != null)
                return  false;
        }
        else if (!this.strIssueOrgStateProper.equals(otherCert.strIssueOrgStateProper))
            return  false;
        
        if (this.strIssueOrgStateAbbrev == null)
        {
            if (otherCert.strIssueOrgStateAbbrev != null)
                return  false;
        }
        else if (!this.strIssueOrgStateAbbrev.equals(otherCert.strIssueOrgStateAbbrev))
            return  false;

        return  true;
    }
}
