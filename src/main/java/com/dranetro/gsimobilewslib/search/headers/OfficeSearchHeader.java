/*
 * Holds one office record read from JSON through the Gson field names, plus inherited address
 * fields, and turns it into display text. parseCoordinate reads the latitude or longitude string
 * as a number. getCityStateZip builds the locality part, and getFullAddress and formatAddress wrap
 * it with the street lines and an optional name, phone and email. equals compares the stored
 * fields, judging geoMatchScore against the selected flag, and hashCode mixes only fields that
 * equals requires to match.
 */
package com.dranetro.gsimobilewslib.search.headers;

import com.dranetro.gsimobilewslib.geo.model.GeoCoordinates;
import com.google.gson.annotations.SerializedName;

/**
 * Office entry whose city, state, zip and first address line come from JobAddressHeader; each
 * SerializedName below is the JSON key Gson reads and writes.
 */
public class OfficeSearchHeader extends JobAddressHeader {

	/**
	 * Has no SerializedName, so Gson keys it by the field name. Only setCoordinates fills it, and
	 * nothing here derives it from latitude and longitude.
	 */
	private GeoCoordinates coordinates = null;

	public OfficeSearchHeader() {
		
	}

	@SerializedName("Address2")
	private String address2 = null;

	@SerializedName("Email")
	private String email = null;

	@SerializedName("Fax")
	private String fax = null;

	/**
	 * Starts at 1 when the JSON omits the key; equals weighs it only when the two selected flags
	 * differ.
	 */
	@SerializedName("GeoMatchScore")
	private float geoMatchScore = 1f;

	/**
	 * Kept as text, so equals compares the raw strings and "41.50" differs from "41.5";
	 * parseCoordinate gives the numeric value.
	 */
	@SerializedName("Latitude")
	private String latitude = null;

	@SerializedName("Longitude")
	private String longitude = null;

	@SerializedName("Office")
	private String office = null;

	@SerializedName("OfficeName")
	private String officeName = null;

	@SerializedName("Phone")
	private String phone = null;

	/**
	 * Transient, so Gson neither writes nor reads it; it changes only through setSelected.
	 */
	private transient boolean selected = false;

	/**
	 * Stays true when the key is absent from the JSON.
	 */
	@SerializedName("col_displayoncontactus")
	private boolean displayOnContactUs = true;

	@SerializedName("HoursOfOperation")
	private String hoursOfOperation = null;

	@SerializedName("OnestopId")
	private String onestopId = null;
	
	@SerializedName("inactive")
	private boolean inactive = false;
	
	public void setOffice(String strOffice) {
		this.office = strOffice;
	}

	public void setOnestopId(String onestopId) {
		this.onestopId = onestopId;
	}
	
	public void setPhone(String strPhone) {
		this.phone = strPhone;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	/**
	 * Returns the trimmed latitude (isLat true) or longitude as a double, or 0.0 when the text is
	 * null, blank or not a number. For example " 41.5 " gives 41.5, while "abc" prints a stack
	 * trace and gives 0.0, so a 0.0 result does not tell bad data from a real zero.
	 */
	public double parseCoordinate(boolean isLat) {
		double dCoordinate = 0.0d;
		
		String strCoordinate = null;
		
		if (isLat) {
			strCoordinate = this.latitude;
		} else {
			strCoordinate = this.longitude;
		}
		
		if(strCoordinate == null || "".equals(strCoordinate.trim())) {
			return dCoordinate;
		}
		
		try {
			dCoordinate = Double.valueOf(strCoordinate.trim()).doubleValue();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return dCoordinate;
	}

	public String getAddress2() {
		return address2;
	}

	public String getEmail() {
		return email;
	}

	public String getFax() {
		return fax;
	}


	public GeoCoordinates getCoordinates() {
		return coordinates;
	}

	public String getHoursOfOperation() {
		return hoursOfOperation;
	}
	
	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	@Override
	public String getCity() {
		return city;
	}

	@Override
	public String getState() {
		return state;
	}
	
	public String getOfficeName() {
		return officeName;
	}

	public String getOffice() {
		return office;
	}

	/**
	 * Matches only another object of exactly this class. It compares office, name, both address
	 * lines, city, state, zip, phone, fax, email, the two flags and the coordinate strings, and
	 * leaves coordinates, hours and onestopId out.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if(obj == null) {
			return false;
		}

		Class<?> objClass = obj.getClass();

		if(OfficeSearchHeader.class != objClass) {
			return false;
		}

		OfficeSearchHeader other = (OfficeSearchHeader)obj;

		if(office == null) {
			if(other.getOffice() != null) {
				return false;
			}
		} else if(!office.equals(other.getOffice())) {
			return false;
		}

		if(officeName == null) {
			if(other.getOfficeName() != null) {
				return false;
			}
		} else if(!officeName.equals(other.getOfficeName())) {
			return false;
		}

		if(addressLine1 == null) {
			if(other.getAddressLine1() != null) {
				return false;
			}
		} else if(!addressLine1.equals(other.getAddressLine1())) {
			return false;
		}

		if(address2 == null) {
			if(other.getAddress2() != null) {
				return false;
			}
		} else if(!address2.equals(other.getAddress2())) {
			return false;
		}

		if(city == null) {
			if(other.getCity() != null) {
				return false;
			}
		} else if(!city.equals(other.getCity())) {
			return false;
		}

		if(state == null) {
			if(other.getState() != null) {
				return false;
			}
		} else if(!state.equals(other.getState())) {
			return false;
		}

		if(zip == null) {
			if(other.getZip() != null) {
				return false;
			}
		} else if(!zip.equals(other.getZip())) {
			return false;
		}

		if(phone == null) {
			if(other.getPhone() != null) {
				return false;
			}
		} else if(!phone.equals(other.getPhone())) {
			return false;
		}

		if(fax == null) {
			if(other.getFax() != null) {
				return false;
			}
		} else if(!fax.equals(other.getFax())) {
			return false;
		}

		if(email == null) {
			if(other.getEmail() != null) {
				return false;
			}
		} else if(!email.equals(other.getEmail())) {
			return false;
		}
		
		// The paired checks together require inactive to be the same on both sides, and the next
		// pair does the same for displayOnContactUs.
		if(inactive && !other.inactive) {
			return false;
		}
		if(!inactive && other.inactive) {
			return false;
		}

		if(displayOnContactUs && !other.displayOnContactUs) {
			return false;
		}
		if(!displayOnContactUs && other.displayOnContactUs) {
			return false;
		}

		if(latitude == null) {
			if(other.getLatitude() != null) {
				return false;
			}
		} else if(!latitude.equals(other.getLatitude())) {
			return false;
		}

		if(longitude == null) {
			if(other.getLongitude() != null) {
				return false;
			}
		} else if(!longitude.equals(other.getLongitude())) {
			return false;
		}

		// A score difference fails only when one side is selected and the other is not. For
		// example, scores 0.8 and 1.0 with both sides unselected still count as equal, and equal
		// scores ignore selection entirely.
		if (geoMatchScore != other.geoMatchScore) {
			if(!((selected && other.selected) || (!selected && !other.selected))) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Builds the locality from untrimmed values. All three parts give "Austin,TX 78701" with no
	 * space after the comma, city and state give "Austin, TX", and state and zip give "TX 78701".
	 * Any other mix, such as city and zip without state, gives "", so the result is never null.
	 */
	public String getCityStateZip() {
		String strCityStateZip = "";

		if(city != null && !"".equals(city.trim()) && state != null && !"".equals(state.trim()) && zip != null && !"".equals(zip.trim())) {
			strCityStateZip = city + "," + state + " " + zip;
		}

		else if(city != null && !"".equals(city.trim()) && state != null && !"".equals(state.trim())) {
			strCityStateZip = city + ", " + state;
		}

		else if(state != null && !"".equals(state.trim()) && zip != null && !"".equals(zip.trim())) {
			strCityStateZip = state + " " + zip;
		}

		return strCityStateZip;
	}

	public String getOnestopId() {
		return onestopId;
	}
	
	public String getPhone() {
		return phone;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	/**
	 * Joins the street lines and the getCityStateZip text, putting " \n" after the first line.
	 * When addressLine1 is null or blank the else branch runs and address2 is dropped; for example
	 * a null first line with "TX 78701" gives just "TX 78701".
	 */
	public String getFullAddress() {
		StringBuilder sbFullAddress = new StringBuilder();

		String strCityStateZip = getCityStateZip();

		if(addressLine1 != null && !"".equals(addressLine1.trim()) && address2 != null && !"".equals(address2.trim()) && strCityStateZip != null && !"".equals(strCityStateZip.trim())) {
			sbFullAddress.append(addressLine1).append(" \n");
			sbFullAddress.append(address2).append("\n");
			sbFullAddress.append(strCityStateZip);
		}

		else if(addressLine1 != null && !"".equals(addressLine1.trim()) && address2 != null && !"".equals(address2.trim())) {
			sbFullAddress.append(addressLine1).append(" \n");
			sbFullAddress.append(address2);
		}

		else if(addressLine1 != null && !"".equals(addressLine1.trim()) && strCityStateZip != null && !"".equals(strCityStateZip.trim())) {
			sbFullAddress.append(addressLine1).append(" \n");
			sbFullAddress.append(strCityStateZip);
		}

		else {
			// A blank but non-null first line still adds its whitespace and a space before the
			// locality.
			if(addressLine1 != null) {
				sbFullAddress.append(addressLine1).append(" ");
			}

			sbFullAddress.append(strCityStateZip);
		}

		return sbFullAddress.toString();
	}

	/**
	 * Builds a multi-line block from trimmed parts in the order name, street lines, locality,
	 * phone, email, skipping blank parts. For example, name "Main", line "1 A St", Austin/TX/78701
	 * and phone "555" give "Main\n1 A St\nAustin, TX, 78701 \n555".
	 */
	public String formatAddress(boolean includeOfficeName, boolean includePhone, boolean includeEmail) {
		StringBuilder sbFullAddress = new StringBuilder();

		if(includeOfficeName) {
			sbFullAddress.append((officeName != null && !"".equals(officeName.trim()) ? officeName.trim() + "\n" : ""));
		}

		sbFullAddress.append((addressLine1 != null && !"".equals(addressLine1.trim()) ? addressLine1.trim() + "\n" : ""));

		sbFullAddress.append((address2 != null && !"".equals(address2.trim()) ? address2.trim() + "\n" : ""));

		//strCity, strState, strZip
		if(city != null && state != null && zip != null && !"".equals(city.trim()) && !"".equals(state.trim()) && !"".equals(zip.trim())) {
			sbFullAddress.append(city.trim()).append(", ").append(state.trim()).append(", ").append(zip.trim()).append(" \n");
			//strCity, strState
		} else if(city != null && state != null && !"".equals(city.trim()) && !"".equals(state.trim())) {
			sbFullAddress.append(city.trim()).append(", ").append(state.trim()).append(" \n");
			//strState, strZip
		} else if(state != null && zip != null && !"".equals(state.trim()) && !"".equals(zip.trim())) {
			sbFullAddress.append(state.trim()).append(", ").append(zip.trim()).append(" \n");
			//strCity strZip
		} else if(city != null && zip != null && !"".equals(city.trim()) && !"".equals(zip.trim())) {
			sbFullAddress.append(city.trim()).append(zip.trim()).append(" \n");
			//strCity
		} else if(city != null && !"".equals(city.trim())) {
			sbFullAddress.append(city.trim()).append(" \n");
			//strState
		} else if(state != null && !"".equals(state.trim())) {
			sbFullAddress.append(state.trim()).append(" \n");
			//strZip
		} else if(zip != null && !"".equals(zip.trim())) {
			sbFullAddress.append(zip.trim()).append(" \n");
		}

		if (includePhone) {
			sbFullAddress.append((phone != null && !"".equals(phone.trim()) ? phone.trim() + " \n" : ""));
		}
		
		if (includeEmail) {
			sbFullAddress.append((email != null && !"".equals(email.trim()) ? email.trim() + " \n" : ""));
		}

		// The final trim strips only the trailing " \n" of the last part; the inner " \n"
		// separators stay.
		return sbFullAddress.toString().trim();
	}

	
	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public void setDisplayOnContactUs(boolean col_displayoncontactus) {
		this.displayOnContactUs = col_displayoncontactus;
	}


	public void setEmail(String email) {
		this.email = email;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	@Override
	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public void setState(String state) {
		this.state = state;
	}

	public void setCoordinates(GeoCoordinates coordinates) {
		this.coordinates = coordinates;
	}

	/**
	 * Leaves out selected, inactive, displayOnContactUs and coordinates.
	 */
	@Override
	public String toString() {
		StringBuilder sbReturnVal = new StringBuilder();
		sbReturnVal.append(OfficeSearchHeader.class.getName()).append("[");
		sbReturnVal.append("address_one=").append(addressLine1);
		sbReturnVal.append(", address_two=").append(address2);
		sbReturnVal.append(", city=").append(city);
		sbReturnVal.append(", email=").append(email);
		sbReturnVal.append(", fax=").append(fax);
		sbReturnVal.append(", geoMatchScore=").append(geoMatchScore);
		sbReturnVal.append(", lat=").append(latitude);
		sbReturnVal.append(", lng=").append(longitude);
		sbReturnVal.append(", office=").append(office);
		sbReturnVal.append(", officeName=").append(officeName);
		sbReturnVal.append(", phone=").append(phone);
		sbReturnVal.append(", state=").append(state);
		sbReturnVal.append(", zip=").append(zip);
		sbReturnVal.append(", strHoursOfOperation=").append(hoursOfOperation);
		sbReturnVal.append(", strOnestopId=").append(onestopId);
		sbReturnVal.append("]");

		return sbReturnVal.toString();
	}

	public void setGeoMatchScore(float geoMatchScore) {
		this.geoMatchScore = geoMatchScore;
	}

	public void setHoursOfOperation(String hoursOfOperation) {
		this.hoursOfOperation = hoursOfOperation;
	}

	public void setInactive(boolean inactive) {
		this.inactive = inactive;
	}
	
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	
	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}

	/**
	 * Mixes the address, contact, coordinate text, office and inactive fields in a fixed order, with
	 * 31 as the multiplier. Null fields count as 0.
	 */
	@Override
	public int hashCode() {
		// Every field mixed here is one that equals requires to match, and geoMatchScore, which
		// equals may let differ, is left out, so equal objects always share a hash.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((addressLine1 == null) ? 0 : addressLine1.hashCode());
		result = prime * result + ((address2 == null) ? 0 : address2.hashCode());
		result = prime * result + ((city == null) ? 0 : city.hashCode());
		result = prime * result + ((email == null) ? 0 : email.hashCode());
		result = prime * result + ((fax == null) ? 0 : fax.hashCode());
		result = prime * result + Boolean.valueOf(inactive).hashCode();
		result = prime * result + ((latitude == null) ? 0 : latitude.hashCode());
		result = prime * result + ((longitude == null) ? 0 : longitude.hashCode());
		result = prime * result + ((office == null) ? 0 : office.hashCode());
		result = prime * result + ((officeName == null) ? 0 : officeName.hashCode());
		result = prime * result + ((phone == null) ? 0 : phone.hashCode());
		result = prime * result + ((state == null) ? 0 : state.hashCode());
		result = prime * result + ((zip == null) ? 0 : zip.hashCode());
		return result;
	}
}
