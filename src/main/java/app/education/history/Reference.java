/*
 * Holds one reference record (name, title, employer, contact details, reference type and years
 * known) alongside the display flag, address and edit-state fields inherited from DisplayItem.
 * toJson flattens a record into a JSON object string, escaping free-text fields and trimming or
 * defaulting the others. equals and hashCode cover the same set of fields, so records that compare
 * equal also hash alike. copy builds a field-for-field duplicate through the setters.
 * describeKnownFor and getDisplayName build short text for HTML display. Every field can be
 * changed through a setter with no validation, so records stay mutable after construction.
 */
package app.education.history;

import java.util.Locale;

import app.html.DigitUtils;
import app.html.StringEscaper;
import org.json.JSONObject;

/**
 * Besides the fields declared here, equals, hashCode, toJson and copy read display, city, state,
 * zip, edited and created from the superclass.
 */
public class Reference extends DisplayItem {

	/**
	 * Starts at -1 when built with the no-argument constructor, and takes part in equals and
	 * hashCode.
	 */
	private int refId;
	
	private String firstName;
	private String lastName;
	private String title;
	private String employer;
	private String phone;
	private String email;
	private String address1;
	private String address2;
	private String referenceType;
	/**
	 * Feeds describeKnownFor, where a value above 1 adds the "(s)" suffix.
	 */
	private int yearsKnown;
	private String primePhoneExt;

	public Reference() {
		// Delegates so a no-argument Reference gets the same null and zero defaults as an explicit
		// id, with refId set to -1.
		this(-1);
	}

	/**
	 * @param refId the refId to set
	 */
	public Reference(int refId) {
		this.refId = refId;
		// All text fields start null, so getters may return null until a setter runs; toJson and
		// getDisplayName both guard against that.
		firstName=null;
		lastName=null;
		title=null;
		employer=null;
		phone=null;
		email=null;
		address1=null;
		address2=null;
		referenceType = null;
		yearsKnown=0;
		primePhoneExt = null;
	}

	/**
	 * Serializes the given reference to a JSON string.
	 *
	 * @param ref the reference to serialize
	 * @return the JSON text, or an empty string on failure
	 */
	public static String toJson(Reference ref) {
		 // The whole body sits in one try, so any exception, including the NullPointerException
		 // from a null ref, ends in the empty-string return rather than propagating.
		 try {
			 JSONObject obj = new JSONObject();
			
			 obj.put("Display", ref.getDisplay());
			 obj.put("RefId", ref.getRefId());
			 // Name, title, employer, address and city values go through replaceDoubleQuotes,
			 // while phone, email, state, type and extension are only trimmed, with null mapped to
			 // "".
			 obj.put("FirstName", StringEscaper.replaceDoubleQuotes(ref.getFirstName()));
			 obj.put("LastName", StringEscaper.replaceDoubleQuotes(ref.getLastName()));
			 obj.put("Title", StringEscaper.replaceDoubleQuotes(ref.getTitle()));
			 obj.put("Employer", StringEscaper.replaceDoubleQuotes(ref.getEmployer()));
			 obj.put("PhoneNumber", ref.getPhone() != null?ref.getPhone().trim():"");
			 obj.put("Email", ref.getEmail() != null?ref.getEmail().trim():"");
			 obj.put("Address1", StringEscaper.replaceDoubleQuotes(ref.getAddress1()));
			 obj.put("Address2", StringEscaper.replaceDoubleQuotes(ref.getAddress2()));
			 obj.put("City", StringEscaper.replaceDoubleQuotes(ref.getCity()));
			 obj.put("State", ref.getState() != null?ref.getState().trim():"");
			 // Only the digits of the zip are kept, so a formatted value and a plain-digit value
			 // serialize the same.
			 obj.put("Zip", DigitUtils.extractDigits(ref.getZip()));
			 obj.put("ReferenceType", ref.getReferenceType() != null?ref.getReferenceType().trim():"");
			 obj.put("YearsKnown", ref.getYearsKnown());
			 obj.put("PrimePhoneExt", ref.getPrimePhoneExt() != null?ref.getPrimePhoneExt().trim():"");

			 return obj.toString();
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 
		 // Callers detect failure by checking for "", not null.
		 return "";
	}
	
	
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the yearsKnown
	 */
	public int getYearsKnown() {
		return yearsKnown;
	}

	/**
	 * @param student_address_line1 the student_address_line1 to set
	 */
	public void setAddress1(String student_address_line1) {
		this.address1 = student_address_line1;
	}

	/**
	 * @param student_address_line2 the student_address_line2 to set
	 */
	public void setAddress2(String student_address_line2) {
		this.address2 = student_address_line2;
	}

	/**
	 * @param student_email the student_email to set
	 */
	public void setEmail(String student_email) {
		this.email = student_email;
	}

	/**
	 * @param employer the employer to set
	 */
	public void setEmployer(String employer) {
		this.employer = employer;
	}

	/**
	 * @param firstName the firstName to set
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/**
	 * @param lastName the lastName to set
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * @param phone the phone to set
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * @param primePhoneExt the primePhoneExt to set
	 */
	public void setPrimePhoneExt(String primePhoneExt) {
		this.primePhoneExt = primePhoneExt;
	}

	/**
	 * @param refId the refId to set
	 */
	public void setRefId(int refId) {
		this.refId = refId;
	}

	/**
	 * @param reference_type the reference_type to set
	 */
	public void setReferenceType(String reference_type) {
		this.referenceType = reference_type;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @param years_known the years_known to set
	 */
	public void setYearsKnown(int years_known) {
		this.yearsKnown = years_known;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		// An exact class comparison rather than instanceof, so an instance of any subclass never
		// equals a plain Reference.
		if (Reference.class != o.getClass())
			return false;
		Reference other = (Reference) o;
		// The two branches together require the display flags to match, whichever side is true.
		if (display && !other.display)
			return false;
		else if (!display && other.display)
			return false;
		if (refId != other.refId)
			return false;
		// Each text field follows the same pattern: both null, or both non-null and equal by
		// String.equals, which is case-sensitive.
		if (firstName != null) {
			if (other.firstName == null)
				return false;
			else if (!other.firstName.equals(firstName))
				return false;
		} else {
			if (other.firstName != null)
				return false;
		}
		if (lastName != null) {
			if (other.lastName == null)
				return false;
			else if (!other.lastName.equals(lastName))
				return false;
		} else {
			if (other.lastName != null)
				return false;
		}
		if (title != null) {
			if (other.title == null)
				return false;
			else if (!other.title.equals(title))
				return false;
		} else {
			if (other.title != null)
				return false;
		}
		if (employer != null) {
			if (other.employer == null)
				return false;
			else if (!other.employer.equals(employer))
				return false;
		} else {
			if (other.employer != null)
				return false;
		}
		if (phone != null) {
			if (other.phone == null)
				return false;
			else if (!other.phone.equals(phone))
				return false;
		} else {
			if (other.phone != null)
				return false;
		}
		if (email != null) {
			if (other.email == null)
				return false;
			else if (!other.email.equals(email))
				return false;
		} else {
			if (other.email != null)
				return false;
		}
		if (address1 != null) {
			if (other.address1 == null)
				return false;
			else if (!other.address1.equals(address1))
				return false;
		} else {
			if (other.address1 != null)
				return false;
		}
		if (address2 != null) {
			if (other.address2 == null)
				return false;
			else if (!other.address2.equals(address2))
				return false;
		} else {
			if (other.address2 != null)
				return false;
		}
		if (city != null) {
			if (other.city == null)
				return false;
			else if (!other.city.equals(city))
				return false;
		} else {
			if (other.city != null)
				return false;
		}
		if (state != null) {
			if (other.state == null)
				return false;
			else if (!other.state.equals(state))
				return false;
		} else {
			if (other.state != null)
				return false;
		}
		if (zip != null) {
			if (other.zip == null)
				return false;
			else if (!other.zip.equals(zip))
				return false;
		} else {
			if (other.zip != null)
				return false;
		}
		if (referenceType != null) {
			if (other.referenceType == null)
				return false;
			else if (!other.referenceType.equals(referenceType))
				return false;
		} else {
			if (other.referenceType != null)
				return false;
		}
		if (yearsKnown != other.yearsKnown)
			return false;
		if (primePhoneExt != null) {
			if (other.primePhoneExt == null)
				return false;
			else if (!other.primePhoneExt.equals(primePhoneExt))
				return false;
		} else {
			if (other.primePhoneExt != null)
				return false;
		}
		// The edited and created flags count toward equality, so two records with identical data
		// but different edit state are not equal.
		if (edited) {
			if (!other.edited)
				return false;
		} else {
			if (other.edited)
				return false;
		}
		if (created && !other.created)
			return false;
		else if (!created && other.created)
			return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 19;
		int result = 0;
		// Each step computes result * 20 + value, because result is both added to and multiplied
		// by 19. With display true and refId 5: 0 + 0 + 1 = 1, then 1 + 19 * 1 + 5 = 25.
		result += prime * result + (display ? 1 : 0);
		result += prime * result + refId;
		// A null field contributes 0, matching equals, which treats two nulls as equal.
		result += prime * result + ((firstName == null) ? 0 : firstName.hashCode());
		result += prime * result + ((lastName == null) ? 0 : lastName.hashCode());
		result += prime * result + ((title == null) ? 0 : title.hashCode());
		result += prime * result + ((employer == null) ? 0 : employer.hashCode());
		result += prime * result + ((phone == null) ? 0 : phone.hashCode());
		result += prime * result + ((email == null) ? 0 : email.hashCode());
		result += prime * result + ((address1 == null) ? 0 : address1.hashCode());
		result += prime * result + ((address2 == null) ? 0 : address2.hashCode());
		result += prime * result + ((city == null) ? 0 : city.hashCode());
		result += prime * result + ((state == null) ? 0 : state.hashCode());
		result += prime * result + ((zip == null) ? 0 : zip.hashCode());
		result += prime * result + ((referenceType == null) ? 0 : referenceType.hashCode());
		result += prime * result + yearsKnown;
		result += prime * result + ((primePhoneExt == null) ? 0 : primePhoneExt.hashCode());
		result += prime * result + (edited ? 1 : 0);
		result += prime * result + (created ? 1 : 0);
		// Int arithmetic wraps silently on overflow, which is harmless because only consistency
		// with equals matters.
		return result;
	}

	/**
	 * @return an HTML line describing the reference type and years known,
	 *         or an empty string for an unknown type
	 */
	public String describeKnownFor() {
		String retVal = "";
		
		// A null or blank type short-circuits here and leaves the result as "".
		if (referenceType != null && !"".equals(referenceType.toLowerCase(Locale.US).trim())) {
			// Only the trimmed, lowercased codes busi, pers and supe produce text. Any other code
			// falls through every case and returns "".
			switch (referenceType.toLowerCase().trim()) {
			case "busi":
				// With yearsKnown 3 this yields "<br>Business reference known for 3 year(s)"; at 1
				// or less no suffix is added. The leading <br> lets callers append the line after
				// other HTML.
				retVal = "<br>Business reference known for "+ yearsKnown +" year" + ((yearsKnown>1)?"(s)":"");
				break;
			case "pers":
				retVal = "<br>Personal reference known for "+ yearsKnown +" year" + ((yearsKnown>1)?"(s)":"");
				break;
			case "supe":
				retVal = "<br>Supervisor reference known for "+ yearsKnown +" year" + ((yearsKnown>1)?"(s)":"");
				break;
			}
		}
		
		return retVal;
	}

	/**
	 * @return a copy of this reference
	 */
	public Reference copy() {
		// Values are copied through the setters into a fresh record, and String references are
		// shared rather than duplicated.
		Reference retval = new Reference();
		
		retval.setDisplay(display);
		retval.setRefId(refId);
		retval.setFirstName(firstName);
		retval.setLastName(lastName);
		retval.setTitle(title);
		retval.setEmployer(employer);
		retval.setPhone(phone);
		retval.setEmail(email);
		retval.setAddress1(address1);
		retval.setAddress2(address2);
		retval.setCity(city);
		retval.setState(state);
		retval.setZip(zip);
		retval.setReferenceType(referenceType);
		retval.setYearsKnown(yearsKnown);
		retval.setPrimePhoneExt(primePhoneExt);
		retval.setEdited(edited);
		retval.setCreated(created);
		// Unlike equals, hashCode, toJson and toString, copy also carries over alternatePhone and
		// supervisorName.
		retval.setAlternatePhone(alternatePhone);
		retval.setSupervisorName(supervisorName);
		
		return retval;
	}

	/**
	 * @return the address1
	 */
	public String getAddress1() {
		return address1;
	}

	/**
	 * @return the address2
	 */
	public String getAddress2() {
		return address2;
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @return the employer
	 */
	public String getEmployer() {
		return employer;
	}

	/**
	 * @return the firstName
	 */
	public String getFirstName() {
		return firstName;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Labels use the str and b prefixes rather than the field names, and null fields print as
		// "null". The output is not JSON and is not meant for parsing.
		return Reference.class.getName() + "[bDisplay="+display+",refId="+refId+",strFirstName="+firstName+",strLastName="+lastName+",strTitle="+title+",strEmployer="+employer+
				",strPhoneNumber="+phone+",strEmail="+email+",strAddress1="+address1+",strAddress2="+address2+",strCity="+city+",strState="+state+",strZip="+zip+
				",strReferenceType="+referenceType+",yearsKnown="+yearsKnown+",strPrimePhoneExt="+primePhoneExt+",bEdited="+edited+",bCreated="+created+"]";
	}

	/**
	 * @return the lastName
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * @return the primePhoneExt
	 */
	public String getPrimePhoneExt() {
		return primePhoneExt;
	}

	/**
	 * @return the refId
	 */
	public int getRefId() {
		return refId;
	}

	/**
	 * @return the displayName
	 */
	public String getDisplayName() {
		// Builds "first last, title" from whichever parts exist. For example "Ann", "Lee" and
		// "Manager" give "Ann Lee, Manager".
		StringBuilder displayName = new StringBuilder();
		
		displayName.append(this.firstName == null?"":this.firstName);
		// The separating space is attached to lastName, so a null firstName with lastName "Lee"
		// yields " Lee" with a leading space.
		displayName.append(this.lastName == null?"":" " + this.lastName);
		// A title that is blank after trimming is dropped along with its comma.
		displayName.append(this.title == null || "".equals(this.title.trim())?"":", " + this.title);
		
		return displayName.toString();
	}

	/**
	 * @return the referenceType
	 */
	public String getReferenceType() {
		return referenceType;
	}

	/** alternate phone and supervisor name, kept with the record as entered */
	private String alternatePhone;
	private String supervisorName;

	/**
	 * Only copy reads this value. toJson, equals, hashCode and toString do not include it, and
	 * neither field has a getter.
	 */
	public void setAlternatePhone(String alternatePhone) {
		this.alternatePhone = alternatePhone;
	}

	public void setSupervisorName(String supervisorName) {
		this.supervisorName = supervisorName;
	}
}
