/*
 * Holds the location part of a search request (city, county, state, zip, radius and a numeric
 * searchArea code) and works out which of four area kinds the filled-in fields support.
 * checkSearchArea and confirmSearchArea pick the code from the fields in the order zip, then city
 * with state, then county with state, then state alone, and store it in searchArea.
 * getSearchLocationDetails and isSearchAreaValid then read that stored code. confirmInput
 * separately clamps radius and rewrites city text in place. allowStateSearches decides whether a
 * state-only search is acceptable.
 */
package com.dranetro.gsimobilewslib.search.requests;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class VosSearchAreaRequest extends VosUserConnectionRequest {

    /**
     * Fixed version number used by Java serialization for this class.
     */
    private static final long serialVersionUID = 14534804L;

    /**
     * DEFAULT_RADIUS is the fallback for a non-positive radius in confirmInput and the lower bound
     * in getRadiusRange; MAX_RADIUS is the upper bound in both.
     */
    public static final int  DEFAULT_RADIUS   = 5;
    public static final int  MAX_RADIUS       = 50;

    @SerializedName("City")
    protected String city     = null;

    @SerializedName("County")
    protected String county   = null;

    @SerializedName("Radius")
    protected int    radius   = DEFAULT_RADIUS;

    // 1 = state, 2 = city, 3 = zip, 4 = county
    @SerializedName("SearchArea")
    protected int searchArea = 1;

    @SerializedName("State")
    protected String state    = null;

    @SerializedName("Zip")
    protected String zip      = null;

    /**
     * Decides whether code 1 (state only) counts as usable in checkSearchArea, confirmSearchArea
     * and both selection checks.
     */
    protected boolean allowStateSearches = false;

    /**
     * Sets searchArea from whichever fields are non-blank after trimming, and reports whether a
     * usable area was found. A zip wins even without a state, while city and county each need a
     * state. When nothing matches, the code falls back to 1 and the result is just
     * allowStateSearches.
     */
    public boolean checkSearchArea() {
        boolean ret = allowStateSearches;
        if (zip != null && !("").equals(zip.trim())) {
            searchArea = 3;
            ret = true;
        } else if (city != null && !("").equals(city.trim()) && state != null && !("").equals(state.trim())) {
            // Lower-casing with Locale.US keeps the match independent of the default locale. A
            // city naming a county or parish becomes a county search only when a county is also
            // given: city "Orange County" with county "Orange" gives 4, and with a blank county
            // gives 2.
            if (city.toLowerCase(Locale.US).contains("county") || city.toLowerCase(Locale.US).contains("parish")) {
                if (county == null || ("").equals(county.trim())) {
                    searchArea = 2;
                } else {
                    searchArea = 4;
                }
            } else {
                searchArea = 2;
            }
            ret = true;
        } else if (county != null && !("").equals(county.trim()) && state != null && !("").equals(state.trim())) {
            searchArea = 4;
            ret = true;
        } else {
            searchArea = 1;
            ret = allowStateSearches;
        }
        return ret;
    }

    /**
     * Clamps radius: 0 or negative becomes 5, above 50 becomes 50, and 1 to 50 is kept, so 3 stays
     * 3. Then rewrites a non-blank city: four exact spellings, compared ignoring case, are swapped
     * for fixed names, and any other city has five specific character codes replaced by plain
     * ASCII letters.
     */
    public void confirmInput() {
        if(radius <= 0) {
            radius = DEFAULT_RADIUS;
        } else if (radius > MAX_RADIUS) {
            radius = MAX_RADIUS;
        }
        if(city != null && !("").equals(city.trim())) {
            if(city.equalsIgnoreCase("San Petersburgo")) {
                city = "St Petersburg";
            } else if(city.equalsIgnoreCase("Nueva Orleans")) {
                city = "New Orleans";
            } else if(city.equalsIgnoreCase("Los \u00C1ngeles")) {
                city = "Los Angeles";
            } else if(city.equalsIgnoreCase("Monterrey")) {
                city = "Monterey";
            } else {
                // toCharArray returns a fresh array, so chars and ret are the same copy edited in
                // place; the loop ends only through the j >= i test, which builds the new city
                // string from that array.
                if(city != null && city.length() > 0 && !("").equals(city.trim())) {
                    char[] chars = city.toCharArray();
                    char[] ret = chars;
                    int j = 0;
                    int i = chars.length;
                    do {
                        if(j >= i) {
                            city = new String(ret);
                            break;
                        }
                        char c = ret[j];
                        // Each listed code is replaced by the letter shown; every other char is
                        // written back unchanged.
                        switch(c) {
                            case 193: // '\301'
                                ret[j] = 'A';
                                break;

                            case 225: // '\341'
                                ret[j] = 'a';
                                break;

                            case 233: // '\351'
                                ret[j] = 'e';
                                break;

                            case 237: // '\355'
                                ret[j] = 'i';
                                break;

                            case 243: // '\363'
                                ret[j] = 'o';
                                break;

                            default:
                                ret[j] = c;
                                break;
                        }
                        j++;
                    } while(true);
                }
            }
        }
    }

    /**
     * Keeps the current searchArea and returns true when the fields still back it; otherwise it
     * re-derives the code below. A state search is kept only with allowStateSearches and a state.
     * A city search may turn into 4 by the same county/parish rule as checkSearchArea.
     */
    public boolean confirmSearchArea() {
        boolean ret;
        ret = true;
        if(allowStateSearches && searchArea == 1 && state != null && !("").equals(state.trim())) {
            return ret;
        }
        if(searchArea == 3) {
            if(state != null && !("").equals(state.trim()) && zip != null && !("").equals(zip.trim())) {
                return ret;
            }
        } else if(searchArea == 2) {
            if(state != null && !("").equals(state.trim()) && city != null && !("").equals(city.trim())) {
                if(city.toLowerCase(Locale.US).contains("county") || city.toLowerCase(Locale.US).contains("parish")) {
                    if(county != null && !("").equals(county.trim())) {
                        searchArea = 4;
                    } else {
                        searchArea = 2;
                    }
                } else {
                    searchArea = 2;
                }
                return ret;
            }
        } else if(searchArea == 4
                && state != null && !("").equals(state.trim()) && county != null && !("").equals(county.trim())) {
            return ret;
        }
        // Fallback order matches checkSearchArea, except that a zip counts only together with a
        // state. A state alone sets 1 and returns allowStateSearches; with no state the result is
        // false and searchArea is left unchanged. Example: code 3 with a blank zip, city "Austin"
        // and a state falls through to here and becomes 2, returning true.
        if(zip != null && !("").equals(zip.trim()) && state != null && !("").equals(state.trim())) {
            searchArea = 3;
        } else if(city != null && !("").equals(city.trim()) && state != null && !("").equals(state.trim())) {
            if(city.toLowerCase(Locale.US).contains("county") || city.toLowerCase(Locale.US).contains("parish")) {
                if(county != null && !("").equals(county.trim())) {
                    searchArea = 4;
                } else {
                    searchArea = 2;
                }
            } else {
                searchArea = 2;
            }
        } else if(county != null && !("").equals(county.trim()) && state != null && !("").equals(state.trim())) {
            searchArea = 4;
        } else if(state != null && !("").equals(state.trim())) {
            searchArea = 1;
            ret = allowStateSearches;
        } else {
            ret = false;
        }
        return ret;
    }
    public boolean getAllowStateSearches() {
        return allowStateSearches;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public int getRadius() {
        return radius;
    }

    /**
     * Returns radius limited to 5..50 without changing the field. So radius 3 reads as 5 here
     * while confirmInput would leave it at 3, and 80 reads as 50.
     */
    public int getRadiusRange() {
        int theRadius = radius;
        if(radius > MAX_RADIUS) {
            theRadius = MAX_RADIUS;
        } else if(radius < DEFAULT_RADIUS) {
            theRadius = DEFAULT_RADIUS;
        }
        return theRadius;
    }

    public int getSearchArea() {
        return searchArea;
    }

    /**
     * Builds a display string from the trimmed fields for the stored searchArea, dropping blank
     * parts. City and county put the state last ("City,ST"), while zip puts it first ("ST,Zip").
     * An unknown code or all-blank fields give "".
     */
    public String getSearchLocationDetails() {
        String ret = "";
        switch(searchArea) {
        case 1: // state
            if(state != null && !("").equals(state.trim())) {
                ret = state.trim();
            }
            break;
        case 2: // city
            if(city != null && !("").equals(city.trim()) && state != null && !("").equals(state.trim())) {
                ret = city.trim() + "," + state.trim();
            } else if(city != null && !("").equals(city.trim())) {
                ret = city.trim();
            } else if(state != null && !("").equals(state.trim())) {
                ret = state.trim();
            }
            break;
        case 3: // zip
            if (zip != null && !("").equals(zip.trim()) && state != null && !("").equals(state.trim())) {
                ret = state.trim() + "," + zip.trim();
            } else if(zip != null && !("").equals(zip.trim())) {
                ret = zip.trim();
            } else if(state != null && !("").equals(state.trim())) {
                ret = state.trim();
            }
            break;
        case 4: // county
            if (county != null && !("").equals(county.trim()) && state != null && !("").equals(state.trim())) {
                ret = county.trim() + "," + state.trim();
            } else if(county != null && !("").equals(county.trim())) {
                ret = county.trim();
            } else if(state != null && !("").equals(state.trim())) {
                ret = state.trim();
            }
            break;
        }
        return ret;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    /**
     * Returns the opposite of isSearchAreaSelectionValid for every code, since each case tests the
     * negated condition.
     */
    public boolean isSearchAreaSelectionInvalid(int searchArea) {
        boolean ret = false;
        switch(searchArea) {
            case 4: // county
                if(county == null || ("").equals(county.trim()) || state == null || ("").equals(state.trim())) {
                    ret = true;
                }
                break;
            case 1: // state
                if(!allowStateSearches || state == null || ("").equals(state.trim())) {
                    ret = true;
                }
                break;
            case 2: // city
                if(city == null || ("").equals(city.trim()) || state == null || ("").equals(state.trim())) {
                    ret = true;
                }
                break;
            case 3: // zip
                if(state == null || ("").equals(state.trim()) || zip == null || ("").equals(zip.trim())) {
                    ret = true;
                }
                break;
            // Any code other than 1 to 4 is invalid unless all four of city, county, state and zip
            // are non-blank.
            default:
                if(city == null || ("").equals(city.trim()) || county == null || ("").equals(county.trim())
                        || state == null || ("").equals(state.trim()) || zip == null || ("").equals(zip.trim())) {
                    ret = true;
                }
                break;
        }
        return ret;
    }

    /**
     * Checks the code passed in, not the stored searchArea. A state code passes only when
     * allowStateSearches is set; codes 2 to 4 need their own field plus a state.
     */
    public boolean isSearchAreaSelectionValid(int searchArea) {
        boolean ret = false;
        switch(searchArea) {
            case 4: // county
                if(state != null && !("").equals(state.trim()) && county != null && !("").equals(county.trim())) {
                    ret = true;
                }
                break;
            case 1: // state
                if(allowStateSearches && state != null && !("").equals(state.trim())) {
                    ret = true;
                }
                break;
            case 2: // city
                if(state != null && !("").equals(state.trim()) && city != null && !("").equals(city.trim())) {
                    ret = true;
                }
                break;
            case 3: // zip
                if(state != null && !("").equals(state.trim()) && zip != null && !("").equals(zip.trim())) {
                    ret = true;
                }
                break;
            default:
                if(city != null && !("").equals(city.trim()) && county != null && !("").equals(county.trim())
                        && state != null && !("").equals(state.trim()) && zip != null && !("").equals(zip.trim())) {
                    ret = true;
                }
                break;
        }
        return ret;
    }

    /**
     * Validates the stored code as it stands, so after the fields change it reflects them only
     * once checkSearchArea or confirmSearchArea has run.
     */
    public boolean isSearchAreaValid() {
        return isSearchAreaSelectionValid(this.searchArea);
    }

    public void setAllowStateSearches(boolean allow) {
        allowStateSearches = allow;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * Stores the code without a range check; a code outside 1 to 4 reaches the default branches of
     * the selection checks and gives "" from getSearchLocationDetails.
     */
    public void setSearchArea(int searchArea) {
        this.searchArea = searchArea;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    @Override
    public String toString() {
        // Uses the runtime class name, so a subclass shows its own name; searchArea and
        // allowStateSearches are not included.
        String classname = getClass().getName();
        return classname + "[BaseHttpRequest=" + baseHttpRequest + ", strAppName=" + appName + ", strDebugData="
                + debugData + ", strSid=" + sid + ", strSiteCode=" + siteCode + ", userCoordinates=" + userLatLng
                + ", requestSource=" + requestSource + ", bRegisteredUser=" + registeredUser + ", city=" + city + ", county=" + county
                + ", state=" + state + ", zip=" + zip + ", radius=" + radius + "]";
    }
}
