/*
 * Holds a person's contact details (name parts, two address lines, country code, phones, fax and
 * email) on top of the display flag and the inherited city, state, zip, edited and created fields.
 * It provides value equality and hashing, a field-by-field copy and JSON output. It also builds
 * formatted text: getCityStateZip joins whichever of city, state and zip are present, and
 * formatPhone shapes ten-digit numbers. formatBlock combines both into a multi-line address and
 * phone block, and getFullName joins the non-blank name parts.
 */
package app.education.history;

import org.json.JSONObject;

import app.html.DigitUtils;
import app.html.StringEscaper;

public class ContactRecord extends DisplayItem
{ private String firstName;
  private String lastName;
  private String middleName;
  private String address1;
  private String address2;
  private String countryCode;
  private String primePhone;
  private String altPhone;
  private String fax;
  private String email;
  private String cellPhone;

  public ContactRecord()
  { super();
    firstName=null;
    lastName=null;
    middleName=null;
    address1=null;
    address2=null;
    countryCode=null;
    primePhone=null;
    altPhone=null;
    fax=null;
    email=null;
    cellPhone=null;
  }

  /**
   * Serialises the record. On any exception the trace is printed and an empty string is returned.
   */
  public static String toJson(ContactRecord rec)
  { String json="";
    try
    { JSONObject data=new JSONObject();
      data.put("Display",rec.getDisplay());
      // The name and address text (first, middle and last names, both address lines and city)
      // passes through StringEscaper.replaceDoubleQuotes.
      data.put("FirstName",StringEscaper.replaceDoubleQuotes(rec.getFirstName()));
      data.put("LastName",StringEscaper.replaceDoubleQuotes(rec.getLastName()));
      data.put("Middle",StringEscaper.replaceDoubleQuotes(rec.getMiddleName()));
      data.put("Address1",StringEscaper.replaceDoubleQuotes(rec.getAddress1()));
      data.put("Address2",StringEscaper.replaceDoubleQuotes(rec.getAddress2()));
      data.put("City",StringEscaper.replaceDoubleQuotes(rec.getCity()));
      data.put("State",rec.getState()!=null ? rec.getState() : "");
      data.put("Zip",rec.getZip()!=null ? rec.getZip() : "");
      // The Country key carries countryCode. The phone, fax and email values that follow turn null
      // into an empty string, and a reader of this JSON must match these exact key spellings.
      data.put("Country",rec.getCountryCode()!=null ? rec.getCountryCode() : "");
      data.put("Primephone",rec.getPrimePhone()!=null ? rec.getPrimePhone() : "");
      data.put("Altphone",rec.getAltPhone()!=null ? rec.getAltPhone() : "");
      data.put("Fax",rec.getFax()!=null ? rec.getFax() : "");
      data.put("Email",rec.getEmail()!=null ? rec.getEmail() : "");
      data.put("Cellphone",rec.getCellPhone()!=null ? rec.getCellPhone() : "");
      json=data.toString();
    }
    catch(Exception e)
    { e.printStackTrace(); }
    return json;
  }

  /**
   * Returns "" for null or blank input. It returns the trimmed text unchanged when it already
   * contains a parenthesis, is not exactly 10 characters long, or is not accepted by
   * DigitUtils.isNumeric. Otherwise it splits the number 3-3-4, so "5551234567" becomes "(555)
   * 123-4567".
   */
  private String formatPhone(String phone)
  { String formatted;
    if(phone==null || "".equals(phone.trim()))
      formatted="";
    else if(phone.contains("(") || phone.contains(")"))
      formatted=phone.trim();
    else if((phone.length()!=10) || !DigitUtils.isNumeric(phone.trim()))
      formatted=phone.trim();
    else
      formatted="("+phone.substring(0,3)+") "+phone.substring(3,6)+"-"+phone.substring(6);
    return formatted;
  }

  public String getLastName()
  { return lastName; }

  public String getMiddleName()
  { return middleName; }

  public String getPrimePhone()
  { return primePhone; }

  public void setAddress1(String address)
  { this.address1=address; }

  public void setAddress2(String address)
  { this.address2=address; }

  public void setAltPhone(String altPhone)
  { this.altPhone=altPhone; }

  public void setCellPhone(String cellPhone)
  { this.cellPhone=cellPhone; }

  public void setCountryCode(String countryCode)
  { this.countryCode=countryCode; }

  public void setEmail(String email)
  { this.email=email; }

  public void setFax(String fax)
  { this.fax=fax; }

  public void setFirstName(String firstName)
  { this.firstName=firstName; }

  public void setLastName(String lastName)
  { this.lastName=lastName; }

  public void setMiddleName(String middleName)
  { this.middleName=middleName; }

  public void setPrimePhone(String primePhone)
  { this.primePhone=primePhone; }

  /**
   * Equality requires exactly this class, the same display flag, and equal values for city, state,
   * zip and every contact field, with null matching only null. Unlike CertificateRecord, it
   * ignores the edited and created flags, so records that differ only in those flags compare
   * equal.
   */
  @Override
  public boolean equals(Object obj)
  { if(this==obj)
      return true;
    if(obj==null)
      return false;
    if(ContactRecord.class!=obj.getClass())
      return false;
    ContactRecord rec=(ContactRecord)obj;
    if((display && !rec.display) || (!display && rec.display))
      return false;
    if(city!=null)
    { if(rec.city==null)
        return false;
      else
      { if(!rec.city.equals(city))
          return false;
      }
    }
    else
    { if(rec.city!=null)
        return false;
    }
    if(state!=null)
    { if(rec.state==null)
        return false;
      else
      { if(!rec.state.equals(state))
          return false;
      }
    }
    else
    { if(rec.state!=null)
        return false;
    }
    if(zip!=null)
    { if(rec.zip==null)
        return false;
      else
      { if(!rec.zip.equals(zip))
          return false;
      }
    }
    else
    { if(rec.zip!=null)
        return false;
    }
    if(firstName!=null)
    { if(rec.firstName==null)
        return false;
      else
      { if(!rec.firstName.equals(firstName))
          return false;
      }
    }
    else
    { if(rec.firstName!=null)
        return false;
    }
    if(lastName!=null)
    { if(rec.lastName==null)
        return false;
      else
      { if(!rec.lastName.equals(lastName))
          return false;
      }
    }
    else
    { if(rec.lastName!=null)
        return false;
    }
    if(middleName!=null)
    { if(rec.middleName==null)
        return false;
      else
      { if(!rec.middleName.equals(middleName))
          return false;
      }
    }
    else
    { if(rec.middleName!=null)
        return false;
    }
    if(address1!=null)
    { if(rec.address1==null)
        return false;
      else
      { if(!rec.address1.equals(address1))
          return false;
      }
    }
    else
    { if(rec.address1!=null)
        return false;
    }
    if(address2!=null)
    { if(rec.address2==null)
        return false;
      else
      { if(!rec.address2.equals(address2))
          return false;
      }
    }
    else
    { if(rec.address2!=null)
        return false;
    }
    if(countryCode!=null)
    { if(rec.countryCode==null)
        return false;
      else
      { if(!rec.countryCode.equals(countryCode))
          return false;
      }
    }
    else
    { if(rec.countryCode!=null)
        return false;
    }
    if(primePhone!=null)
    { if(rec.primePhone==null)
        return false;
      else
      { if(!rec.primePhone.equals(primePhone))
          return false;
      }
    }
    else
    { if(rec.primePhone!=null)
        return false;
    }
    if(altPhone!=null)
    { if(rec.altPhone==null)
        return false;
      else
      { if(!rec.altPhone.equals(altPhone))
          return false;
      }
    }
    else
    { if(rec.altPhone!=null)
        return false;
    }
    if(fax!=null)
    { if(rec.fax==null)
        return false;
      else
      { if(!rec.fax.equals(fax))
          return false;
      }
    }
    else
    { if(rec.fax!=null)
        return false;
    }
    if(email!=null)
    { if(rec.email==null)
        return false;
      else
      { if(!rec.email.equals(email))
          return false;
      }
    }
    else
    { if(rec.email!=null)
        return false;
    }
    if(cellPhone!=null)
    { if(rec.cellPhone==null)
        return false;
      else
      { if(!rec.cellPhone.equals(cellPhone))
          return false;
      }
    }
    else
    { if(rec.cellPhone!=null)
        return false;
    }
    return true;
  }

  /**
   * Uses exactly the fields equals uses, so equal records hash alike. Each step computes result*20
   * + value with int wrap-around: display false gives 0, and a null city then keeps 0.
   */
  @Override
  public int hashCode()
  { int result=0;
    final int intPrime=19;
    result+=(display ? 1 : 0);
    result+=result*intPrime+(city!=null ? city.hashCode() : 0);
    result+=result*intPrime+(state!=null ? state.hashCode() : 0);
    result+=result*intPrime+(zip!=null ? zip.hashCode() : 0);
    result+=result*intPrime+(firstName!=null ? firstName.hashCode() : 0);
    result+=result*intPrime+(lastName!=null ? lastName.hashCode() : 0);
    result+=result*intPrime+(middleName!=null ? middleName.hashCode() : 0);
    result+=result*intPrime+(address1!=null ? address1.hashCode() : 0);
    result+=result*intPrime+(address2!=null ? address2.hashCode() : 0);
    result+=result*intPrime+(countryCode!=null ? countryCode.hashCode() : 0);
    result+=result*intPrime+(primePhone!=null ? primePhone.hashCode() : 0);
    result+=result*intPrime+(altPhone!=null ? altPhone.hashCode() : 0);
    result+=result*intPrime+(fax!=null ? fax.hashCode() : 0);
    result+=result*intPrime+(email!=null ? email.hashCode() : 0);
    result+=result*intPrime+(cellPhone!=null ? cellPhone.hashCode() : 0);
    return result;
  }

  /**
   * Returns the first matching case. City, state and zip together give "City, ST Zip", so
   * "Springfield", "IL", "62701" becomes "Springfield, IL 62701". Next come state with zip ("IL
   * 62701"), city with state, and city with zip ("Springfield, 62701"), then city, zip or state
   * alone. A part counts only when it is non-null and not blank after trimming, but the output
   * uses the untrimmed values. With no part present the result is "", never null.
   */
  public String getCityStateZip()
  { String csZip="";
    if(getCity()!=null && !"".equals(getCity().trim()) && getState()!=null && !"".equals(getState().trim()) && getZip()!=null && !"".equals(getZip().trim()))
      csZip=getCity()+", "+getState()+" "+getZip();
    else if(getState()!=null && !"".equals(getState().trim()) && getZip()!=null && !"".equals(getZip().trim()))
      csZip=getState()+" "+getZip();
    else if(getCity()!=null && !"".equals(getCity().trim()) && getState()!=null && !"".equals(getState().trim()))
      csZip=getCity()+", "+getState();
    else if(getCity()!=null && !"".equals(getCity().trim()) && getZip()!=null && !"".equals(getZip().trim()))
      csZip=getCity()+", "+getZip();
    else if(getCity()!=null && !"".equals(getCity().trim()))
      csZip=getCity();
    else if(getZip()!=null && !"".equals(getZip().trim()))
      csZip=getZip();
    else if(getState()!=null && !"".equals(getState().trim()))
      csZip=getState();
    return csZip;
  }

  /**
   * Copies display, every contact field and the edited and created flags into a new record.
   * Because equals ignores those flags, the copy equals its source. The shared String instances
   * cannot change because Strings are immutable.
   */
  public ContactRecord copy()
  { ContactRecord rec=new ContactRecord();
    rec.setDisplay(display);
    rec.setFirstName(firstName);
    rec.setLastName(lastName);
    rec.setMiddleName(middleName);
    rec.setAddress1(address1);
    rec.setAddress2(address2);
    rec.setCity(city);
    rec.setState(state);
    rec.setZip(zip);
    rec.setCountryCode(countryCode);
    rec.setPrimePhone(primePhone);
    rec.setAltPhone(altPhone);
    rec.setFax(fax);
    rec.setEmail(email);
    rec.setCellPhone(cellPhone);
    rec.setEdited(edited);
    rec.setCreated(created);		
    return rec;
  }

  public String getAddress1()
  { return address1; }

  public String getAddress2()
  { return address2; }

  /**
   * Builds a text block in which the address lines, the city/state/zip line and each phone or fax
   * line appear only when its include flag is set and its value is non-blank. The local display
   * variable hides the inherited field of the same name.
   */
  public String formatBlock(boolean incAdd,boolean incPrim,boolean incAlt,boolean incFax,boolean htmlBre)
  { String display="";
    String csZip=getCityStateZip();
    String brk="\n";
    boolean addr1=address1!=null && !"".equals(address1.trim());
    boolean addr2=address2!=null && !"".equals(address2.trim());
    // htmlBre switches the line separator from a newline to <br>.
    if(htmlBre)
      brk="<br>";
    if(incAdd && addr1)
      display+=address1+brk;
    if(incAdd && addr2)
      display+=address2+brk;
    // The city/state/zip line gets a leading space when either address line was written. For
    // example, address1 "1 Main St" with "Springfield, IL" gives "1 Main St\n Springfield, IL\n".
    if(incAdd && (csZip!=null && !"".equals(csZip.trim())))
    { display+=(addr1 || addr2 ? " " : "")+csZip+brk;
    }
    if(incPrim && primePhone!=null && !"".equals(primePhone.trim()))
      display+="Phone:"+formatPhone(primePhone)+brk;
    if(incAlt && altPhone!=null && !"".equals(altPhone.trim()))
      display+="2nd Phone:"+formatPhone(altPhone)+brk;
    // Unlike the other lines, the fax line gets no trailing separator.
    if(incFax && fax!=null && !"".equals(fax.trim()))
      display+="Fax:"+formatPhone(fax);
    return display;
  }

  public String getAltPhone()
  { return altPhone; }

  @Override
  public String toString()
  { StringBuilder sbuff=new StringBuilder();
    sbuff.append(ContactRecord.class.getName());
    sbuff.append("[bDisplay=");
    sbuff.append(display);
    sbuff.append(",strFirstName=");
    sbuff.append(firstName);
    sbuff.append(",strLastName=");
    sbuff.append(lastName);
    sbuff.append(",strMiddle=");
    sbuff.append(middleName);
    sbuff.append(",strAddress1=");
    sbuff.append(address1);
    sbuff.append(",strAddress2=");
    sbuff.append(address2);
    sbuff.append(",strCity=");
    sbuff.append(city);
    sbuff.append(",strState=");
    sbuff.append(state);
    sbuff.append(",strZip=");
    sbuff.append(zip);
    sbuff.append(",strCountryCode=");
    sbuff.append(countryCode);
    sbuff.append(",strPrimephone=");
    sbuff.append(primePhone);
    sbuff.append(",strAltphone=");
    sbuff.append(altPhone);
    sbuff.append(",strFax=");
    sbuff.append(fax);
    sbuff.append(",strEmail=");
    sbuff.append(email);
    sbuff.append(",strCellphone=");
    sbuff.append(cellPhone);
    sbuff.append(",bEdited=");
    sbuff.append(edited);
    sbuff.append(",bCreated=");
    sbuff.append(created);
    sbuff.append(']');
    return sbuff.toString();
  }

  public String getCellPhone()
  { return cellPhone; }

  /**
   * Each non-blank part is followed by one space, so the result keeps a trailing space: "Ann",
   * null, "Lee" gives "Ann Lee ". If every part is blank, the result is "".
   */
  public String getFullName()
  { return (firstName!=null && !"".equals(firstName.trim()) ? firstName+" " : "")
      + (middleName!=null && !"".equals(middleName.trim()) ? middleName+" " : "")
      + (lastName!=null && !"".equals(lastName.trim()) ? lastName+" " : "");
  }

  public String getCountryCode()
  { return countryCode; }

  public String getEmail()
  { return email; }

  public String getFax()
  { return fax; }

  public String getFirstName()
  { return firstName; }
}
