/*
 * Holds the address part of account settings as ten fields, each a string value with a displayed
 * flag and a required flag, plus a list of options for the homeless choice. fromJson reads one
 * nested JSON object into a new instance through the setters, and toJson writes the same key names
 * back as a JSON string built by concatenation, so a round trip holds only while the two key lists
 * match. copy() and clone() both produce a second instance, stamp it with this instance's clone
 * counter and then increment that counter. selectMatchingOption marks the option whose id matches
 * a given code and clears the others, working on whatever list the instance holds at that moment.
 */
package app.account.settings;

import java.util.ArrayList;

import org.json.JSONObject;

import app.html.HtmlUtil;
import app.html.StringEscaper;
import com.dranetro.gsimobilewslib.services.model.CodedOption;

/**
 * Address section: a value plus 'displayed' and 'required' flags for each field,
 * and the Yes/No options of the homeless choice.
 */
public class AddressSection implements Cloneable {

    // Fields
    private boolean homelessDisplayed = false;
    /**
     * Every field group below starts hidden, optional and empty, so a section built without
     * fromJson shows and requires nothing.
     */
    private boolean homelessRequired = false;
    private String  homeless = "";

    private boolean address1Displayed = false;
    private boolean address1Required = false;
    private String  address1 = "";

    private boolean address2Displayed = false;
    private boolean address2Required = false;
    private String  address2 = "";

    private boolean directionsDisplayed = false;
    private boolean directionsRequired = false;
    private String  directions = "";

    private boolean zipDisplayed = false;
    private boolean zipRequired = false;
    private String  zip = "";

    private boolean cityDisplayed = false;
    private boolean cityRequired = false;
    private String  city = "";

    private boolean stateDisplayed = false;
    private boolean stateRequired = false;
    private String  state = "";

    private boolean countyDisplayed = false;
    private boolean countyRequired = false;
    private String  county = "";

    private boolean countryDisplayed = false;
    private boolean countryRequired = false;
    private String  country = "";

    private boolean stateOfResidencyDisplayed = false;
    private boolean stateOfResidencyRequired = false;
    private String  stateOfResidency = "";

    /**
     * Counter stamped onto each copy or clone made from this instance; the copy receives the value
     * before the increment, so with 0 here the first copy gets 0 and this instance moves to 1.
     */
    private int cloneCount = 0;

    /**
     * Options of the homeless choice; the list and its option objects are mutable, and copy()
     * hands this same list to the copy, so selection changes made through one instance show in the
     * other.
     */
    private ArrayList<CodedOption> options;

    /**
     * Each instance built here starts with its own three-entry option list, so sections made by
     * this constructor, including those from fromJson, do not share option objects until
     * setOptions replaces the list.
     */
    public AddressSection() {
        options = new ArrayList<>();
        options.add(new CodedOption(false,"1","Yes", "Yes"));
        options.add(new CodedOption(false,"0","No", "No"));
        options.add(new CodedOption(false,"","", "No selection made"));
    }

    /**
     * Builds a section from the object stored under key in json. Each field takes its value and
     * both flags from keys named after it, such as City, City_IsDisplayed and City_IsRequired;
     * these names must stay identical to the ones toJson writes, or a save and reload would lose
     * that field.
     */
    public static AddressSection fromJson(JSONObject json, String key) {
        AddressSection section = null;

        try {
            // A key made only of spaces counts as blank, so "  " returns null just as a null or
            // empty key does.
            if ((json == null) || (key == null) || ("".equals(key.trim()))) {
                return null;
            }
            // The has() check runs first because JSONObject.get throws for a missing key; a value
            // that is an array, string or number also yields null rather than a partly filled
            // section.
            if (!json.has(key) || (json.get(key) == null) || !(json.get(key) instanceof JSONObject)) {
                return null;
            }
            JSONObject obj = (JSONObject) json.get(key);
            // The section is created only after both checks pass; no option state is read here, so
            // the option list keeps the entries the constructor built.
            section = new AddressSection();
            section.setHomelessDisplayed(HtmlUtil.hasTrueBoolean(obj, "Homeless_IsDisplayed"));
            section.setHomelessRequired(HtmlUtil.hasTrueBoolean(obj, "Homeless_IsRequired"));
            section.setHomeless(HtmlUtil.optString(obj, "Homeless"));
            section.setAddress1Displayed(HtmlUtil.hasTrueBoolean(obj, "Address1_IsDisplayed"));
            section.setAddress1Required(HtmlUtil.hasTrueBoolean(obj, "Address1_IsRequired"));
            section.setAddress1(HtmlUtil.optString(obj, "Address1"));
            section.setAddress2Displayed(HtmlUtil.hasTrueBoolean(obj, "Address2_IsDisplayed"));
            section.setAddress2Required(HtmlUtil.hasTrueBoolean(obj, "Address2_IsRequired"));
            section.setAddress2(HtmlUtil.optString(obj, "Address2"));
            section.setDirectionsDisplayed(HtmlUtil.hasTrueBoolean(obj, "Directions_IsDisplayed"));
            section.setDirectionsRequired(HtmlUtil.hasTrueBoolean(obj, "Directions_IsRequired"));
            section.setDirections(HtmlUtil.optString(obj, "Directions"));
            section.setZipDisplayed(HtmlUtil.hasTrueBoolean(obj, "Zip_IsDisplayed"));
            section.setZipRequired(HtmlUtil.hasTrueBoolean(obj, "Zip_IsRequired"));
            section.setZip(HtmlUtil.optString(obj, "Zip"));
            section.setCityDisplayed(HtmlUtil.hasTrueBoolean(obj, "City_IsDisplayed"));
            section.setCityRequired(HtmlUtil.hasTrueBoolean(obj, "City_IsRequired"));
            section.setCity(HtmlUtil.optString(obj, "City"));
            section.setStateDisplayed(HtmlUtil.hasTrueBoolean(obj, "State_IsDisplayed"));
            section.setStateRequired(HtmlUtil.hasTrueBoolean(obj, "State_IsRequired"));
            section.setState(HtmlUtil.optString(obj, "State"));
            section.setCountyDisplayed(HtmlUtil.hasTrueBoolean(obj, "County_IsDisplayed"));
            section.setCountyRequired(HtmlUtil.hasTrueBoolean(obj, "County_IsRequired"));
            section.setCounty(HtmlUtil.optString(obj, "County"));
            section.setCountryDisplayed(HtmlUtil.hasTrueBoolean(obj, "Country_IsDisplayed"));
            section.setCountryRequired(HtmlUtil.hasTrueBoolean(obj, "Country_IsRequired"));
            section.setCountry(HtmlUtil.optString(obj, "Country"));
            section.setStateOfResidencyDisplayed(HtmlUtil.hasTrueBoolean(obj, "StateOfResidency_IsDisplayed"));
            section.setStateOfResidencyRequired(HtmlUtil.hasTrueBoolean(obj, "StateOfResidency_IsRequired"));
            section.setStateOfResidency(HtmlUtil.optString(obj, "StateOfResidency"));
            return section;

        } catch (Exception ex) {
            // An exception thrown while reading fields is printed and swallowed, and control falls
            // through to return null, discarding the partly filled section.
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the held list itself rather than a copy, so callers that change selections or add
     * entries change this section's state.
     */
    public ArrayList<CodedOption> getOptions() { return options; }


    public boolean isHomelessDisplayed(){ return homelessDisplayed;}

    public boolean isHomelessRequired(){ return homelessRequired; }

    public String getState(){ return state; }

    public boolean isStateDisplayed(){return stateDisplayed;}

    public boolean isStateRequired(){return stateRequired;}

    public String getStateOfResidency() { return stateOfResidency;}

    public boolean isStateOfResidencyDisplayed(){return stateOfResidencyDisplayed;}

    public boolean isStateOfResidencyRequired(){return stateOfResidencyRequired;}

    public String getZip(){return zip;}

    public boolean isZipDisplayed(){return zipDisplayed;}

    public boolean isZipRequired(){return zipRequired;}

    public void setAddress1(String address1){
        this.address1=address1;
    }

    public void setAddress1Displayed(boolean bDisplayed){this.address1Displayed=bDisplayed;}

    public void setAddress1Required(boolean bRequired){this.address1Required=bRequired;}

    public void setAddress2(String value){this.address2 = value;  }

    public void setAddress2Displayed(boolean bDisplayed){this.address2Displayed=bDisplayed;}

    public void setAddress2Required(boolean bRequired){this.address2Required=bRequired;}

    public void setCity(String city){this.city=city;}

    public void setCityDisplayed(boolean bDisplayed){this.cityDisplayed=bDisplayed;}

    public void setCityRequired(boolean bRequired){this.cityRequired=bRequired;}

    public void setCountry(String country){this.country=country;}

    public void setCountryDisplayed(boolean bDisplayed){this.countryDisplayed=bDisplayed;}

    public void setCountryRequired(boolean bRequired){this.countryRequired=bRequired;}

    public void setCounty(String county) {this.county = county;}

    /**
     * Builds a field-by-field copy through the setters and is also the fallback for clone().
     * Strings are immutable, so sharing their references is enough, but the options list is passed
     * along as the same object, so the copy and this instance select options together.
     */
    public AddressSection copy() {
        AddressSection copy = new AddressSection();

        copy.setHomeless(this.homeless);
        // Replaces the copy's freshly built option list with this instance's list, so the three
        // options the copy's constructor created are dropped.
        copy.setOptions(this.options);
        copy.setHomelessDisplayed(this.homelessDisplayed);
        copy.setHomelessRequired(this.homelessRequired);

        copy.setAddress1(this.address1);
        copy.setAddress1Displayed(this.address1Displayed);
        copy.setAddress1Required(this.address1Required);

        copy.setAddress2(this.address2);
        copy.setAddress2Displayed(this.address2Displayed);
        copy.setAddress2Required(this.address2Required);

        copy.setDirections(this.directions);
        copy.setDirectionsDisplayed(this.directionsDisplayed);
        copy.setDirectionsRequired(this.directionsRequired);

        copy.setZip(this.zip);
        copy.setZipDisplayed(this.zipDisplayed);
        copy.setZipRequired(this.zipRequired);

        copy.setCity(this.city);
        copy.setCityDisplayed(this.cityDisplayed);
        copy.setCityRequired(this.cityRequired);

        copy.setState(this.state);
        copy.setStateDisplayed(this.stateDisplayed);
        copy.setStateRequired(this.stateRequired);

        copy.setCounty(this.county);
        copy.setCountyDisplayed(this.countyDisplayed);
        copy.setCountyRequired(this.countyRequired);

        copy.setCountry(this.country);
        copy.setCountryDisplayed(this.countryDisplayed);
        copy.setCountryRequired(this.countryRequired);

        copy.setStateOfResidency(this.stateOfResidency);
        copy.setStateOfResidencyDisplayed(this.stateOfResidencyDisplayed);
        copy.setStateOfResidencyRequired(this.stateOfResidencyRequired);

        // Post-increment: the copy is stamped with the current counter and only this instance's
        // counter grows, so 2 here gives the copy 2 and leaves this instance at 3; the copy's own
        // counter then continues from its stamped value.
        copy.setCloneCount(cloneCount++);

        return copy;
    }

    public void setCountyDisplayed(boolean bDisplayed){this.countyDisplayed=bDisplayed;}

    public String getAddress1(){return address1;}

    public void setCountyRequired(boolean bRequired){this.countyRequired=bRequired;}

    public boolean isAddress1Displayed(){return address1Displayed;}

    public void setDirections(String directions){this.directions = directions;}

    /**
     * @return a clone of this instance, or a copy if cloning fails
     */
    @Override
    public Object clone() {
        // Tries Object.clone first, which gives a shallow copy of every field, including
        // cloneCount and the reference to the same options list; if that throws, the copy() path
        // is used instead, so the caller still receives an AddressSection.
        Object copy = null;
        try {
            copy = super.clone();
            // super.clone() copied cloneCount as well; this overwrites it with the stamp and bumps
            // this instance's counter, matching what copy() does.
            if (copy instanceof AddressSection) {
                ((AddressSection)copy).setCloneCount(cloneCount++);
            } else {
                copy = this.copy();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After a failed clone the stack trace is printed and copy() supplies the result,
            // which also increments this instance's counter.
            copy = this.copy();
        }

        return copy;
    }

    public boolean isAddress1Required(){ return address1Required; }

    public void setDirectionsDisplayed(boolean bDisplayed){this.directionsDisplayed=bDisplayed;}

    public void setDirectionsRequired(boolean bRequired){this.directionsRequired=bRequired;}

    public String getAddress2() { return address2;}

    public void setHomeless(String value){ this.homeless = value; }

    public boolean isAddress2Displayed(){return address2Displayed;}

    /**
     * Stores the given list by reference; passing null makes selectMatchingOption do nothing and
     * getOptions return null until a list is set again.
     */
    public void setOptions(ArrayList<CodedOption> options){ this.options = options; }

    public void setHomelessDisplayed(boolean bDisplayed){ this.homelessDisplayed = bDisplayed; }

    public boolean isAddress2Required(){ return address2Required; }

    public void setHomelessRequired(boolean bRequired) { this.homelessRequired = bRequired; }

    /**
     * Used by copy() and clone() to stamp the new instance; the value is stored as given, with no
     * range check.
     */
    public void setCloneCount(int value) {cloneCount = value;}

    public String getCity(){ return city; }

    /**
     * Marks as selected every option whose id equals str once both are trimmed and lowercased, and
     * clears the flag on all other non-null options. With an id of "1", the input " 1 " matches
     * and "one" does not; if two options share a matching id, both end up selected.
     */
    public void selectMatchingOption(String str) {
        // A null code, a null list or an empty list leaves every existing selection untouched,
        // whereas a code that matches nothing clears them all.
        if ((str != null) && (options != null) && (options.size() > 0)) {
            for (CodedOption codedOption : options) {
                if (codedOption == null) continue;
                boolean selected = false;
                // Options with a null id are never matched but are still cleared below;
                // lowercasing uses the default locale and is redone for each option.
                if ((codedOption.getId() != null) && (str.toLowerCase().trim().equals(codedOption.getId().toLowerCase().trim()))) {
                    selected = true;
                }
                codedOption.setSelected(selected);
            }
        }
    }

    public void setState(String value){ this.state = value;}

    public void setStateDisplayed(boolean bDisplayed){this.stateDisplayed=bDisplayed;}

    public boolean isCityDisplayed(){ return cityDisplayed; }

    public void setStateRequired(boolean bRequired){this.stateRequired=bRequired;}

    public boolean isCityRequired(){ return cityRequired; }

    public void setStateOfResidency(String value) {this.stateOfResidency = value;}

    public String getCountry(){return country;}

    public void setStateOfResidencyDisplayed(boolean bDisplayed){stateOfResidencyDisplayed= bDisplayed;}

    public void setStateOfResidencyRequired(boolean bRequired){stateOfResidencyRequired= bRequired;}

    public void setZip(String value){ this.zip = value;}

    public boolean isCountryDisplayed(){return countryDisplayed;}

    public void setZipDisplayed(boolean bDisplayed){zipDisplayed= bDisplayed;}

    public boolean isCountryRequired(){return countryRequired;}

    public void setZipRequired(boolean bRequired){zipRequired= bRequired;}

    public String getCounty(){return county;}

    /**
     * Writes the section as a JSON object string with the keys fromJson reads, flags as bare true
     * or false and null strings as empty strings. Only Directions passes through
     * StringEscaper.escapeQuotes; every other value is placed between quotes exactly as stored,
     * and option selections are not written.
     */
    public String toJson() {

        return  "{" +
                "\"Homeless_IsDisplayed\":" + homelessDisplayed +
                ",\"Homeless_IsRequired\":" + homelessRequired +
                ",\"Homeless\":\"" + (homeless == null ? "" : homeless) + "\"" +

                ",\"Address1_IsDisplayed\":" + address1Displayed +
                ",\"Address1_IsRequired\":" + address1Required +
                ",\"Address1\":\"" + (address1 == null ? "" : address1) + "\"" +

                ",\"Address2_IsDisplayed\":" + address2Displayed +
                ",\"Address2_IsRequired\":" + address2Required +
                ",\"Address2\":\"" + (address2 == null ? "" : address2) + "\"" +

                ",\"Directions_IsDisplayed\":" + directionsDisplayed +
                ",\"Directions_IsRequired\":" + directionsRequired +
                ",\"Directions\":\"" + StringEscaper.escapeQuotes(directions == null ? "" : directions, true) + "\"" +

                ",\"Zip_IsDisplayed\":" + zipDisplayed +
                ",\"Zip_IsRequired\":" + zipRequired +
                ",\"Zip\":\"" + (zip == null ? "" : zip) + "\"" +

                ",\"City_IsDisplayed\":" + cityDisplayed +
                ",\"City_IsRequired\":" + cityRequired +
                ",\"City\":\"" + (city == null ? "" : city) + "\"" +

                ",\"State_IsDisplayed\":" + stateDisplayed +
                ",\"State_IsRequired\":" + stateRequired +
                ",\"State\":\"" + (state == null ? "" : state) + "\"" +

                ",\"County_IsDisplayed\":" + countyDisplayed +
                ",\"County_IsRequired\":" + countyRequired +
                ",\"County\":\"" + (county == null ? "" : county) + "\"" +

                ",\"Country_IsDisplayed\":" + countryDisplayed +
                ",\"Country_IsRequired\":" + countryRequired +
                ",\"Country\":\"" + (country == null ? "" : country) + "\"" +

                ",\"StateOfResidency_IsDisplayed\":" + stateOfResidencyDisplayed +
                ",\"StateOfResidency_IsRequired\":" + stateOfResidencyRequired +
                ",\"StateOfResidency\":\"" + (stateOfResidency == null ? "" : stateOfResidency) + "\"" +
                "}";

    }

    public boolean isCountyDisplayed(){return countyDisplayed;}

    public boolean isCountyRequired(){return countyRequired;}

    public String getDirections(){ return directions;}

    public boolean isDirectionsRequired(){ return directionsRequired; }

    public String getHomeless() { return homeless; }

    //*** Object-related ***

    @Override
    public String toString() {
        // Builds a debugging string from the class name and all thirty fields, printing null
        // strings as the text null; option selections are not included.
        return AddressSection.class.getName() + "[" +
                "bHomelessIsDisplayed=" + homelessDisplayed +
                ",bHomelessIsRequired=" + homelessRequired +
                ",strHomeless=" + homeless +

                ",bAddress1IsDisplayed=" + address1Displayed +
                ",bAddress1IsRequired=" + address1Required +
                ",strAddress1=" + address1 +

                ",bAddress2IsDisplayed=" + address2Displayed +
                ",bAddress2IsRequired=" + address2Required +
                ",strAddress2=" + address2 +

                ",bDirectionsIsDisplayed=" + directionsDisplayed +
                ",bDirectionsIsRequired=" + directionsRequired +
                ",strDirections=" + directions +

                ",bZipIsDisplayed=" + zipDisplayed +
                ",bZipIsRequired=" + zipRequired +
                "strZip=" + zip +

                ",bCityIsDisplayed=" + cityDisplayed +
                ",bCityIsRequired=" + cityRequired +
                ",strCity=" + city +

                ",bStateIsDisplayed=" + stateDisplayed +
                ",bStateIsRequired=" + stateRequired +
                ",strState=" + state +

                ",bCountyIsDisplayed=" + countyDisplayed +
                ",bCountyIsRequired=" + countyRequired +
                ",strCounty=" + county +

                ",bCountryIsDisplayed=" + countryDisplayed +
                ",bCountryIsRequired=" + countryRequired +
                ",strCountry=" + country +

                ",bStateOfResidencyIsDisplayed=" + stateOfResidencyDisplayed +
                ",bStateOfResidencyIsRequired=" + stateOfResidencyRequired +
                ",strStateOfResidency=" + stateOfResidency +
                "]";
    }

}
