/*
 * Holds one certificate entry (title, issue and expiry dates, issuing organisation, country,
 * number) on top of the display flag and the inherited address and tracking fields. It offers
 * value-style equality, hashing, copying and JSON output. toJson reads the record through its
 * getters and builds a JSONObject. equals and hashCode walk the same set of fields, so equal
 * records give equal hashes. copy rebuilds a record field by field through the setters, and
 * toString dumps every field.
 */
package app.education.history;

import org.json.JSONObject;

import app.html.StringEscaper;

/**
 * Besides its own fields, the class uses display from DisplayItem and city, state, zip, edited and
 * created, which come from further up the inheritance chain.
 */
public class CertificateRecord extends DisplayItem
{ private int certId;
  private String certificate;
  private String issueDate;
  private String expires;
  private String orgName;
  private String country;
  private String certificateNumber;

  /**
   * Delegates to the int constructor with certId -1, so every text field starts null.
   */
  public CertificateRecord()
  { this(-1); }

  public CertificateRecord(int certId)
  { super();
    this.certId=certId;
    this.certificate=null;
    this.issueDate=null;
    this.expires=null;
    this.orgName=null;
    this.country=null;
    this.certificateNumber=null;
  }

  /**
   * Builds the JSON text for rec. Any exception raised while filling the object is printed, and
   * the method then returns an empty string instead of throwing. City and zip are not written,
   * while State is.
   */
  public static String toJson(CertificateRecord rec)
  { String json="";
    try
    { JSONObject data=new JSONObject();
      data.put("Display",rec.getDisplay());
      data.put("CertId",rec.getCertId());
      // Certificate and OrgName go through StringEscaper.replaceDoubleQuotes; the other text
      // fields are written as they are.
      data.put("Certificate",StringEscaper.replaceDoubleQuotes(rec.getCertificate()));
      // Null dates and codes become empty strings, so these keys are always present in the output.
      data.put("IssueDate",rec.getIssueDate()!=null ? rec.getIssueDate() : "");
      data.put("Expires",rec.getExpires()!=null ? rec.getExpires() : "");
      data.put("OrgName",StringEscaper.replaceDoubleQuotes(rec.getOrgName()));
      data.put("State",rec.getState()!=null ? rec.getState() : "");
      data.put("Country",rec.getCountry()!=null ? rec.getCountry() : "");
      data.put("CertificateNumber",rec.getCertificateNumber()!=null ? rec.getCertificateNumber() : "");
      json=data.toString();
    }
    catch(Exception e)
    { e.printStackTrace(); }
    return json;
  }

  public void setExpires(String expires)
  { this.expires=expires; }

  public void setIssueDate(String issueDate)
  { this.issueDate=issueDate; }

  public void setOrgName(String orgName)
  { this.orgName=orgName; }	

  /**
   * Two records are equal only when they have exactly this class, so subclasses never match. They
   * must also agree on display, certId, every text field and the edited and created flags. Two
   * nulls count as equal; null against non-null does not.
   */
  @Override
  public boolean equals(Object obj)
  { if(this==obj)
      return true;
    if(obj==null)
      return false;
    if(CertificateRecord.class!=obj.getClass())
      return false;
    CertificateRecord rec=(CertificateRecord)obj;
    // True exactly when the two display flags differ.
    if((display && !rec.display) || (!display && rec.display))
      return false;
    if(certId!=rec.certId)
      return false;
    if(certificate!=null)
    { if(rec.certificate==null)
        return false;
      else if(!rec.certificate.equals(certificate))
        return false;
    }
    else if(rec.certificate!=null)
      return false;
    if(issueDate!=null)
    { if(rec.issueDate==null)
        return false;
      else if(!rec.issueDate.equals(issueDate))
        return false;
    }
    else if(rec.issueDate!=null)
      return false;
    if(expires!=null)
    { if(rec.expires==null)
        return false;
      else if(!rec.expires.equals(expires))
        return false;
    }
    else if(rec.expires!=null)
      return false;
    if(orgName!=null)
    { if(rec.orgName==null)
        return false;
      else if(!rec.orgName.equals(orgName))
        return false;
    }
    else if(rec.orgName!=null)
      return false;
    if(city!=null)
    { if(rec.city==null)
        return false;
      else if(!rec.city.equals(city))
        return false;
    }
    else if(rec.city!=null)
      return false;
    if(state!=null)
    { if(rec.state==null)
        return false;
      else if(!rec.state.equals(state))
        return false;
    }
    else if(rec.state!=null)
      return false;
    if(zip!=null)
    { if(rec.zip==null)
        return false;
      else if(!rec.zip.equals(zip))
        return false;
    }
    else if(rec.zip!=null)
      return false;	
    if(country!=null)
    { if(rec.country==null)
        return false;
      else if(!rec.country.equals(country))
        return false;
    }
    else if(rec.country!=null)
      return false;
    if(certificateNumber!=null)
    { if(rec.certificateNumber==null)
        return false;
      else if(!rec.certificateNumber.equals(certificateNumber))
        return false;
    }
    else if(rec.certificateNumber!=null)
      return false;	
    if(edited)
    { if(!rec.edited)
        return false;
    }
    else if(rec.edited)
      return false;
    if((created && !rec.created) || (!created && rec.created))
      return false;
    return true;
  }

  /**
   * Mixes the same fields equals compares, so equal records hash alike. Each step is result +=
   * result*19 + value, which equals result*20 + value, and int overflow simply wraps. Example:
   * display true gives 1, then certId 5 gives 1 + 1*19 + 5 = 25.
   */
  @Override
  public int hashCode()
  { int result=0;
    final int intPrime=19;
    result+=(display ? 1 : 0);
    result+=result*intPrime+certId;
    result+=result*intPrime+(certificate!=null ? certificate.hashCode() : 0);
    result+=result*intPrime+(issueDate!=null ? issueDate.hashCode() : 0);
    result+=result*intPrime+(expires!=null ? expires.hashCode() : 0);
    result+=result*intPrime+(orgName!=null ? orgName.hashCode() : 0);
    result+=result*intPrime+(city!=null ? city.hashCode() : 0);
    result+=result*intPrime+(state!=null ? state.hashCode() : 0);
    result+=result*intPrime+(zip!=null ? zip.hashCode() : 0);
    result+=result*intPrime+(country!=null ? country.hashCode() : 0);
    result+=result*intPrime+(certificateNumber!=null ? certificateNumber.hashCode() : 0);
    result+=result*intPrime+(edited ? 1 : 0);	
    result+=result*intPrime+(created ? 1 : 0);
    return result;

  }

  /**
   * Produces a new record with the same values, including edited and created, so the copy equals
   * its source. The String fields share the same instances, which cannot change because Strings
   * are immutable.
   */
  public CertificateRecord copy()
  { CertificateRecord rec=new CertificateRecord();
    rec.setDisplay(display);
    rec.setCertId(certId);
    rec.setCertificate(certificate);
    rec.setIssueDate(issueDate);
    rec.setExpires(expires);
    rec.setOrgName(orgName);
    rec.setCity(city);
    rec.setState(state);
    rec.setZip(zip);
    rec.setCountry(country);
    rec.setCertificateNumber(certificateNumber);
    rec.setEdited(edited);
    rec.setCreated(created);
    return rec;
  }

  public String getCertificate()
  { return certificate; }

  public int getCertId()
  { return certId; }

  public String getCertificateNumber()
  { return certificateNumber; }

  public String getCountry()
  { return country; }

  public String getExpires()
  { return expires; }

  /**
   * The labels in the output, such as strCertificate and bDisplay, differ from the field names
   * they show.
   */
  @Override
  public String toString()
  { StringBuilder sbuff=new StringBuilder();
    sbuff.append(CertificateRecord.class.getName());
    sbuff.append("[bDisplay=");
    sbuff.append(display);
    sbuff.append(",certId=");
    sbuff.append(certId);
    sbuff.append(",strCertificate=");
    sbuff.append(certificate);
    sbuff.append(",strIssueDate=");
    sbuff.append(issueDate);
    sbuff.append(",strExpires=");
    sbuff.append(expires);
    sbuff.append(",strOrgName=");
    sbuff.append(orgName);
    sbuff.append(",strCity=");
    sbuff.append(city);
    sbuff.append(",strState=");
    sbuff.append(state);
    sbuff.append(",strZip=");
    sbuff.append(zip);
    sbuff.append(",strCountry=");
    sbuff.append(country);
    sbuff.append(",strCertificateNumber=");
    sbuff.append(certificateNumber);
    sbuff.append(",bEdited=");
    sbuff.append(edited);
    sbuff.append(",bCreated=");
    sbuff.append(created);
    sbuff.append(']');
    return sbuff.toString();
  }

  public String getIssueDate()
  { return issueDate; }

  public String getOrgName()
  { return orgName; }

  public void setCertificate(String certificate)
  { this.certificate=certificate; }

  public void setCertId(int certId)
  { this.certId=certId; }

  public void setCertificateNumber(String certificateNumber)
  { this.certificateNumber=certificateNumber; }

  public void setCountry(String country)
  { this.country=country; }	
}
