/*
 * Holds one education-history entry as a set of mutable strings (degree, school name, location,
 * completion date, GPA and flags) and renders it as JSON, as debug text or as single display
 * fragments. formatField relies on the private hasContent and getCityState to turn one of five
 * numbered items into a prefixed string, or into an empty string when that item has no nonblank
 * value. equals, hashCode, copy and findDifference all walk the same field list, in the same
 * order. That list includes the inherited display, city, state, zip, edited and created values as
 * well as schoolCode and degreeDate. A field added to the record has to be added to all four
 * methods, or equal records can hash differently and findDifference can disagree with equals.
 */
package app.education.history;

import app.html.StringEscaper;
import org.json.JSONObject;

/**
 * Mutable record for one education entry; every text field starts as null, and the id starts as -1
 * unless a constructor supplies one.
 */
public class EducationHistory extends DisplayItem {
    /**
     * Record id; the no-argument constructor leaves it at -1, and equals, hashCode and
     * findDifference compare it as a plain int.
     */
    private int 	eduHistId												= -1;
    /**
     * The trailing names such as strDegree are the labels toString prints for these fields; the
     * Java names and JSON keys differ from them.
     */
    private String	degree													= null;		// strDegree
    private String	degreeDescription										= null;		// strDegreeDesc
    private String	educationProgress										= null;		// strEduprog
    /**
     * GPA is kept as text, so equals compares it by exact string content: "3.5" and "3.50" count
     * as different.
     */
    private String	gpa														= null;
    private String	major 													= null;
    /**
     * Backs getName2 and setName2, is written under the JSON key "Name" and is formatField item 1.
     */
    private String	name 													= null;
    private String	country													= null;		// strCountry
    /**
     * Completion date as free text; toJson trims it, and formatField item 0 prints it untrimmed.
     */
    private String	completionDate 											= null;		// strCompdate
    private String	comments 												= null;
    /**
     * Kept as a string rather than a boolean; toJson writes it under the lowercase key
     * "currentlyinschool".
     */
    private String	currentlyInSchool										= null;
    private String	dateFormat												= null;
    private String	otherDegreeTitle    									= null;

    /**
     * Builds a JSON object string from the record. Display and EduHistId are written as they are,
     * and the other text fields pass through StringEscaper.replaceDoubleQuotes. Zip, school code,
     * degree date and the edited and created flags are not written.
     */
    public static String toJson(EducationHistory eh) {
        try {
            JSONObject oJson = new JSONObject();
            oJson.put("Display", eh.getDisplay());
            oJson.put("EduHistId", eh.getEduHistId());
            oJson.put("Degree", StringEscaper.replaceDoubleQuotes(eh.getDegree()));
            oJson.put("DegreeDesc", StringEscaper.replaceDoubleQuotes(eh.getDegreeDescription()));
            oJson.put("Eduprog", StringEscaper.replaceDoubleQuotes(eh.getEducationProgress()));
            oJson.put("Gpa", StringEscaper.replaceDoubleQuotes(eh.getGpa()));
            oJson.put("Major", StringEscaper.replaceDoubleQuotes(eh.getMajor()));
            oJson.put("Name", StringEscaper.replaceDoubleQuotes(eh.getName2()));
            oJson.put("City", StringEscaper.replaceDoubleQuotes(eh.getCity()));
            // State and completion date skip the escaper: they are trimmed, and a null becomes "",
            // so these two keys always carry a string value.
            oJson.put("State", eh.getState() != null ? eh.getState().trim(): "");
            oJson.put("Country", StringEscaper.replaceDoubleQuotes(eh.getCountry()));
            oJson.put("Compdate", eh.getCompletionDate() != null ? eh.getCompletionDate().trim(): "");
            oJson.put("Comments", StringEscaper.replaceDoubleQuotes(eh.getComments()));
            oJson.put("currentlyinschool", StringEscaper.replaceDoubleQuotes(eh.getCurrentlyInSchool()));
            oJson.put("DateFormat", StringEscaper.replaceDoubleQuotes(eh.getDateFormat()));
            oJson.put("OtherDegreeTitle", StringEscaper.replaceDoubleQuotes(eh.getOtherDegreeTitle()));
            // JSONObject.toString gives a compact one-line JSON text; the key order follows
            // JSONObject's internal map, not the order of the put calls.
            return oJson.toString();
        } catch (Exception e) {
            // Any exception thrown while building the object, such as one from the escaper or from
            // put, is only printed; the caller then gets "" rather than an exception.
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Tells whether item nItemId (0 completion date, 1 name, 2 city/state, 3 degree description, 4
     * major) has a nonblank value; any other id gives false. A value of only whitespace counts as
     * empty.
     */
    private boolean hasContent(int nItemId) {
        switch(nItemId) {
            case 0:
                return (getCompletionDate() == null || "".equals(getCompletionDate().trim())) ? false: true;
            case 1:
                return (getName2() == null || "".equals(getName2().trim())) ? false: true;
            case 2:
                // Item 2 is empty only when both city and state are blank, so a record with city
                // "Austin" and a null state counts as having content.
                return (getCity() == null || "".equals(getCity().trim())) && (getState() == null || "".equals(getState().trim()))? false: true;
            case 3:
                return (getDegreeDescription() == null || "".equals(getDegreeDescription().trim())) ? false: true;
            case 4:
                return (getMajor() == null || "".equals(getMajor().trim())) ? false: true;
        }
        return false;
    };
    /**
     * Joins city and state with a bare comma and no space, using the untrimmed values: "Austin"
     * and "TX" give "Austin,TX". When only one of them is nonblank, that one is returned alone,
     * and "" is returned when both are blank.
     */
    private String getCityState() {
    	if ( (getCity() != null && !"".equals(getCity().trim())) && (getState() != null && !"".equals(getState().trim())))
    		return getCity() + "," + getState();
    	else if ((getState() != null && !"".equals(getState().trim()))) 
    		return getState();
    	else if ((getCity() != null && !"".equals(getCity().trim()))) 
    		return getCity();
    	else
    		return "";
    }
    
    public String getGpa() {
        return gpa;
    }

    public String getMajor() {
        return major;
    }

    /**
     * Returns the school name field; callers use getName2/setName2 for it.
     */
    public String getName2() {
        return name;
    }

    public String getOtherDegreeTitle() {
        return otherDegreeTitle;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setCompletionDate(String completionDate) {
        this.completionDate = completionDate;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrentlyInSchool(String currentlyInSchool) {
        this.currentlyInSchool = currentlyInSchool;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setDegreeDescription(String degreeDescription) {
        this.degreeDescription = degreeDescription;
    }

    public void setEduHistId(int eduHistId) {
        this.eduHistId = eduHistId;
    }

    public void setEducationProgress(String educationProgress) {
        this.educationProgress = educationProgress;
    }

    public void setGpa(String gpa) {
        this.gpa = gpa;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setName2(String name) {
        this.name = name;
    }

    public void setOtherDegreeTitle(String otherDegreeTitle) {
        this.otherDegreeTitle = otherDegreeTitle;
    }

    /**
     * Two records are equal only when they are exactly this class (subclasses never match) and
     * every compared field matches. Strings compare null-safely, so null equals only null, and the
     * display, edited and created flags must agree in both directions.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (EducationHistory.class != obj.getClass()) {
            return false;
        }

        final EducationHistory other = (EducationHistory) obj;
        // Written as two one-sided tests; the pair is true exactly when the two display flags
        // differ.
        if ((this.display && !other.display) ||
            (!this.display && other.display)) {
            return false;
        }
        if (this.eduHistId != other.eduHistId) {
            return false;
        }
        if (this.degree != null) {
            if (other.degree == null) {
                return false;
            }
            if (!other.degree.equals(this.degree)) {
                return false;
            }
        } else {
            if (other.degree != null) {
                return false;
            }
        }
        if (this.degreeDescription != null) {
            if (other.degreeDescription == null) {
                return false;
            }
            if (!other.degreeDescription.equals(this.degreeDescription)) {
                return false;
            }
        } else {
            if (other.degreeDescription != null) {
                return false;
            }
        }
        if (this.educationProgress != null) {
            if (other.educationProgress == null) {
                return false;
            }
            if (!other.educationProgress.equals(this.educationProgress)) {
                return false;
            }
        } else {
            if (other.educationProgress != null) {
                return false;
            }
        }
        if (this.gpa != null) {
            if (other.gpa == null) {
                return false;
            }
            if (!other.gpa.equals(this.gpa)) {
                return false;
            }
        } else {
            if (other.gpa != null) {
                return false;
            }
        }
        if (this.major != null) {
            if (other.major == null) {
                return false;
            }
            if (!other.major.equals(this.major)) {
                return false;
            }
        } else {
            if (other.major != null) {
                return false;
            }
        }
        if (this.name != null) {
            if (other.name == null) {
                return false;
            }
            if (!other.name.equals(this.name)) {
                return false;
            }
        } else {
            if (other.name != null) {
                return false;
            }
        }
        // city, state and zip are not declared in this class, yet they take part in equality just
        // like the local fields.
        if (this.city != null) {
            if (other.city == null) {
                return false;
            }
            if (!other.city.equals(this.city)) {
                return false;
            }
        } else {
            if (other.city != null) {
                return false;
            }
        }
        if (this.state != null) {
            if (other.state == null) {
                return false;
            }
            if (!other.state.equals(this.state)) {
                return false;
            }
        } else {
            if (other.state != null) {
                return false;
            }
        }
        if (this.zip != null) {
            if (other.zip == null) {
                return false;
            }
            if (!other.zip.equals(this.zip)) {
                return false;
            }
        } else {
            if (other.zip != null) {
                return false;
            }
        }
        if (this.country != null) {
            if (other.country == null) {
                return false;
            }
            if (!other.country.equals(this.country)) {
                return false;
            }
        } else {
            if (other.country != null) {
                return false;
            }
        }
        if (this.completionDate != null) {
            if (other.completionDate == null) {
                return false;
            }
            if (!other.completionDate.equals(this.completionDate)) {
                return false;
            }
        } else {
            if (other.completionDate != null) {
                return false;
            }
        }
        if (this.comments != null) {
            if (other.comments == null) {
                return false;
            }
            if (!other.comments.equals(this.comments)) {
                return false;
            }
        } else {
            if (other.comments != null) {
                return false;
            }
        }
        if (this.currentlyInSchool != null) {
            if (other.currentlyInSchool == null) {
                return false;
            }
            if (!other.currentlyInSchool.equals(this.currentlyInSchool)) {
                return false;
            }
        } else {
            if (other.currentlyInSchool != null) {
                return false;
            }
        }
        if (this.dateFormat != null) {
            if (other.dateFormat == null) {
                return false;
            }
            if (!other.dateFormat.equals(this.dateFormat)) {
                return false;
            }
        } else {
            if (other.dateFormat != null) {
                return false;
            }
        }
        if (this.otherDegreeTitle != null) {
            if (other.otherDegreeTitle == null) {
                return false;
            }
            if (!other.otherDegreeTitle.equals(this.otherDegreeTitle)) {
                return false;
            }
        } else {
            if (other.otherDegreeTitle != null) {
                return false;
            }
        }
        // Same null-safe rule as the blocks above, written as one conditional: a null schoolCode
        // matches only a null one.
        if (this.schoolCode != null ? !this.schoolCode.equals(other.schoolCode) : other.schoolCode != null) {
            return false;
        }
        if (this.degreeDate != null ? !this.degreeDate.equals(other.degreeDate) : other.degreeDate != null) {
            return false;
        }
        // The edited and created flags are compared last, so two records that differ only in those
        // flags are still unequal.
        if ((this.edited && !other.edited) ||
            (!this.edited && other.edited)) {
            return false;
        }
        if ((this.created && !other.created) ||
            (!this.created && other.created)) {
            return false;
        }
        return true;
    }

    /**
     * Folds the same fields that equals compares, so equal records hash the same. Each step
     * computes hash = hash + hash*19 + v, which is 20*hash + v. For example, display true gives 1,
     * and then eduHistId -1 gives 20*1 - 1 = 19. Large values wrap silently in int arithmetic.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += hash * 19 + (this.display ? 1 : 0);
        hash += hash * 19 + this.eduHistId;
        // A null field adds 0 but still multiplies the running hash by 20, so the position of each
        // field affects the result.
        hash += hash * 19 + (this.degree != null ? this.degree.hashCode() : 0);
        hash += hash * 19 + (this.degreeDescription != null ? this.degreeDescription.hashCode() : 0);
        hash += hash * 19 + (this.educationProgress != null ? this.educationProgress.hashCode() : 0);
        hash += hash * 19 + (this.gpa != null ? this.gpa.hashCode() : 0);
        hash += hash * 19 + (this.major != null ? this.major.hashCode() : 0);
        hash += hash * 19 + (this.name != null ? this.name.hashCode() : 0);
        hash += hash * 19 + (this.city != null ? this.city.hashCode() : 0);
        hash += hash * 19 + (this.state != null ? this.state.hashCode() : 0);
        hash += hash * 19 + (this.zip != null ? this.zip.hashCode() : 0);
        hash += hash * 19 + (this.country != null ? this.country.hashCode() : 0);
        hash += hash * 19 + (this.completionDate != null ? this.completionDate.hashCode() : 0);
        hash += hash * 19 + (this.comments != null ? this.comments.hashCode() : 0);
        hash += hash * 19 + (this.currentlyInSchool != null ? this.currentlyInSchool.hashCode() : 0);
        hash += hash * 19 + (this.dateFormat != null ? this.dateFormat.hashCode() : 0);
        hash += hash * 19 + (this.otherDegreeTitle != null ? this.otherDegreeTitle.hashCode() : 0);
        hash += hash * 19 + (this.schoolCode != null ? this.schoolCode.hashCode() : 0);
        hash += hash * 19 + (this.degreeDate != null ? this.degreeDate.hashCode() : 0);
        hash += hash * 19 + (this.edited ? 1 : 0);
        hash += hash * 19 + (this.created ? 1 : 0);
        return hash;
    }

    /**
     * Gives the id -1, which is the same value the field initializer uses.
     */
    public EducationHistory() {
        this(-1);
    }

    /**
     * Resets the local text fields to null, repeating their initializers; inherited values such as
     * city and display are not touched here.
     */
    public EducationHistory(int eduHistId) {
        this.eduHistId = eduHistId;
        this.degree = null;
        this.degreeDescription = null;
        this.educationProgress = null;
        this.gpa = null;
        this.major = null;
        this.name = null;
        this.country = null;
        this.completionDate = null;
        this.comments = null;
        this.currentlyInSchool = null;
        this.dateFormat = null;
        this.otherDegreeTitle = null;
    }

    /**
     * Builds a new record through the no-argument constructor and then copies every field that
     * equals and hashCode read, through the setters. String references are shared, which is
     * harmless because strings are immutable.
     */
    public EducationHistory copy() {
        EducationHistory r = new EducationHistory();
        r.setDisplay(this.display);
        r.setEduHistId(this.eduHistId);
        r.setDegree(this.degree);
        r.setDegreeDescription(this.degreeDescription);
        r.setEducationProgress(this.educationProgress);
        r.setGpa(this.gpa);
        r.setMajor(this.major);
        r.setName2(this.name);
        r.setCity(this.city);
        r.setState(this.state);
        r.setZip(this.zip);
        r.setCountry(this.country);
        r.setCompletionDate(this.completionDate);
        r.setComments(this.comments);
        r.setCurrentlyInSchool(this.currentlyInSchool);
        r.setDateFormat(this.dateFormat);
        r.setOtherDegreeTitle(this.otherDegreeTitle);
        r.setSchoolCode(this.schoolCode);
        r.setDegreeDate(this.degreeDate);
        r.setEdited(this.edited);
        r.setCreated(this.created);
        return r;
    }
    /**
     * Walks the fields in the same order as equals and returns a short label for the first one
     * that differs, for diagnostics. "same" is returned only for the identical reference; two
     * distinct equal records reach the final message. Example: records differing only in major and
     * comments return "MAJOR", because major is checked first.
     */
    public String findDifference(Object obj) {
        if (this == obj) {
            return "same";
        }
        if (obj == null) {
            return "parameter is null";
        }
        if (EducationHistory.class != obj.getClass()) {
            return "different class";
        }

        EducationHistory other = (EducationHistory) obj;
        // Labels are not uniform: some are lowercase words, some are uppercase, and the flag
        // labels use names like "bEdited". Callers matching on them must use these exact strings.
        if ((this.display && !other.display) ||
            (!this.display && other.display)) {
            return "display";
        }
        if (this.eduHistId != other.eduHistId) {
            return "id";
        }
        if (this.degree != null) {
            if (other.degree == null) {
                return "degree";
            }
            if (!other.degree.equals(this.degree)) {
                return "degree";
            }
        } else {
            if (other.degree != null) {
                return "degree";
            }
        }
        if (this.degreeDescription != null) {
            if (other.degreeDescription == null) {
                return "degreeDescription";
            }
            if (!other.degreeDescription.equals(this.degreeDescription)) {
                return "degreeDescription";
            }
        } else {
            if (other.degreeDescription != null) {
                return "degreeDescription";
            }
        }
        if (this.educationProgress != null) {
            if (other.educationProgress == null) {
                return "educationProgress";
            }
            if (!other.educationProgress.equals(this.educationProgress)) {
                return "educationProgress";
            }
        } else {
            if (other.educationProgress != null) {
                return "educationProgress";
            }
        }
        if (this.gpa != null) {
            if (other.gpa == null) {
                return "GPA";
            }
            if (!other.gpa.equals(this.gpa)) {
                return "GPA";
            }
        } else {
            if (other.gpa != null) {
                return "GPA";
            }
        }
        if (this.major != null) {
            if (other.major == null) {
                return "MAJOR";
            }
            if (!other.major.equals(this.major)) {
                return "MAJOR";
            }
        } else {
            if (other.major != null) {
                return "MAJOR";
            }
        }
        if (this.name != null) {
            if (other.name == null) {
                return "NAME";
            }
            if (!other.name.equals(this.name)) {
                return "NAME";
            }
        } else {
            if (other.name != null) {
                return "NAME";
            }
        }
        if (this.city != null) {
            if (other.city == null) {
                return "city";
            }
            if (!other.city.equals(this.city)) {
                return "city";
            }
        } else {
            if (other.city != null) {
                return "city";
            }
        }
        if (this.state != null) {
            if (other.state == null) {
                return "state";
            }
            if (!other.state.equals(this.state)) {
                return "state";
            }
        } else {
            if (other.state != null) {
                return "state";
            }
        }
        if (this.zip != null) {
            if (other.zip == null) {
                return "zip";
            }
            if (!other.zip.equals(this.zip)) {
                return "zip";
            }
        } else {
            if (other.zip != null) {
                return "zip";
            }
        }
        if (this.country != null) {
            if (other.country == null) {
                return "country";
            }
            if (!other.country.equals(this.country)) {
                return "country";
            }
        } else {
            if (other.country != null) {
                return "country";
            }
        }
        if (this.completionDate != null) {
            if (other.completionDate == null) {
                return "completion date";
            }
            if (!other.completionDate.equals(this.completionDate)) {
                return "completion date";
            }
        } else {
            if (other.completionDate != null) {
                return "completion date";
            }
        }
        if (this.comments != null) {
            if (other.comments == null) {
                return "comments";
            }
            if (!other.comments.equals(this.comments)) {
                return "comments";
            }
        } else {
            if (other.comments != null) {
                return "comments";
            }
        }
        // Unlike the other fields, currentlyInSchool reports which side is null: "right" means the
        // argument's value and "left" means this record's value.
        if (this.currentlyInSchool != null) {
            if (other.currentlyInSchool == null) {
                return "currently in school, right is null";
            }
            if (!other.currentlyInSchool.equals(this.currentlyInSchool)) {
                return "currently in school different";
            }
        } else {
            if (other.currentlyInSchool != null) {
                return "currently in school, left is null";
            }
        }
        if (this.dateFormat != null) {
            if (other.dateFormat == null) {
                return "date format";
            }
            if (!other.dateFormat.equals(this.dateFormat)) {
                return "date format";
            }
        } else {
            if (other.dateFormat != null) {
                return "date format";
            }
        }
        if (this.otherDegreeTitle != null) {
            if (other.otherDegreeTitle == null) {
                return "other title";
            }
            if (!other.otherDegreeTitle.equals(this.otherDegreeTitle)) {
                return "other title";
            }
        } else {
            if (other.otherDegreeTitle != null) {
                return "other title";
            }
        }
        if (this.schoolCode != null ? !this.schoolCode.equals(other.schoolCode) : other.schoolCode != null) {
            return "school code";
        }
        if (this.degreeDate != null ? !this.degreeDate.equals(other.degreeDate) : other.degreeDate != null) {
            return "degree date";
        }
        if ((this.edited && !other.edited) ||
            (!this.edited && other.edited)) {
            return "bEdited";
        }
        if ((this.created && !other.created) ||
            (!this.created && other.created)) {
            return "bCreated";
        }
        // Reached when every field matches, that is, when equals would return true for a different
        // object.
        return "nothing detected, dig deeper if this does not correspond to findings";
    }

    public String getComments() {
        return comments;
    }

    public String getCompletionDate() {
        return completionDate;
    }

    public String getCountry() {
        return country;
    }

    public String getCurrentlyInSchool() {
        return currentlyInSchool;
    }

    /**
     * Debug text listing the fields under their older str/b labels. schoolCode and degreeDate are
     * not included, so two records that differ only in those fields print the same text.
     */
    @Override
    public String toString() {
        return EducationHistory.class.getName() + "["
                + "bDisplay=" + this.display
                + ",eduHistId="+this.eduHistId
                + ",strDegree="+this.degree
                + ",strDegreeDesc="+this.degreeDescription
                + ",strEduprog="+this.educationProgress
                + ",strGpa="+this.gpa
                + ",strMajor="+this.major
                + ",strName="+this.name
                + ",strCity="+this.city
                + ",strState="+this.state
                + ",strZip="+this.zip
                + ",strCountry="+this.country
                + ",strCompdate="+this.completionDate
                + ",strComments="+this.comments
                + ",strCurrentlyInSchool="+this.currentlyInSchool
                + ",strDateFormat="+this.dateFormat
                + ",strOtherDegreeTitle="+this.otherDegreeTitle
                + ",bEdited="+this.edited
                + ",bCreated="+this.created
                 + "]";
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public String getDegree() {
        return degree;
    }

    public String getDegreeDescription() {
        return degreeDescription;
    }

    public int getEduHistId() {
        return eduHistId;
    }

    /**
     * Builds the display text for one numbered item: the prefix trimmed and followed by a single
     * space, then the item's value. A null or blank prefix adds nothing. The result is "" when
     * hasContent reports the item empty or the id is outside 0 to 4. Example: prefix " Major: ",
     * item 4 and major "Biology" give "Major: Biology".
     */
    public String formatField(String strPrefix, int nItemId) {
		// This guard runs first, so an empty item yields "" rather than a dangling prefix such as
		// "Major: ".
		if (!hasContent(nItemId))
			return "";
		String strResult = "";
		if (strPrefix == null || "".equals(strPrefix.trim()))
			strPrefix = "";
		else
			strPrefix = strPrefix.trim() + " ";
		switch (nItemId) {
			case 0:
				// The value is appended untrimmed; only the prefix is normalized, so inner or
				// surrounding spaces in the stored text appear in the output.
				strResult = strPrefix + (getCompletionDate() != null ? getCompletionDate() : "");
				break;
			case 1:
				strResult = strPrefix + (getName2() != null ? getName2() : "");
				break;
			case 2:
				// Item 2 uses the joined city/state text, for example "Austin,TX", or a single
				// part when only one is filled.
				strResult = strPrefix + getCityState();
				break;
			case 3:
				strResult = strPrefix + (getDegreeDescription() != null ? getDegreeDescription() : "");
				break;
			case 4:
				strResult = strPrefix + (getMajor() != null ? getMajor() : "");
				break;

		}
		return strResult;
	}
    public String getEducationProgress() {
        return educationProgress;
    }

    /** school code of the chosen school and the degree date, kept with the record as entered */
    private String schoolCode = null;
    /**
     * Like schoolCode, this field is read by equals, hashCode, copy and findDifference, but
     * neither toJson nor toString writes it.
     */
    private String degreeDate = null;

    /**
     * Plain assignment; copy relies on this setter to carry the school code into the new record.
     */
    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    /**
     * Stores the degree date as given; the text is not parsed or checked against dateFormat.
     */
    public void setDegreeDate(String degreeDate) {
        this.degreeDate = degreeDate;
    }
}
