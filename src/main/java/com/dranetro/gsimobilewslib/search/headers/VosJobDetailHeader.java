/*
 * Builds the full job-posting header and derives display text and checkbox flags from its fields.
 * parseDetailHeader fills a new instance from a service JSON object, and populate fills an
 * existing one from a detail request. syncWithHeader overwrites a fixed set of fields with a
 * summary header's values, replacing whatever either of those had set. The format and get methods
 * only read fields, turning them into labels, short codes, ids and boolean arrays.
 * getJobProperties and getJobRequirements define the meaning of each flag by its array index.
 */
package com.dranetro.gsimobilewslib.search.headers;

import app.html.DigitUtils;
import app.html.HtmlUtil;

import com.dranetro.gsimobilewslib.search.requests.VosJobDetailRequest;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * This class handles the job detail header
 */
public class VosJobDetailHeader extends VosJobSearchHeader {
    private static final long serialVersionUID = -1424609450109L;

    /**
     * Check for status code
     */
    private boolean hasVosStatusCode() {
        // Result when jobShift is blank: true unless shiftDescription is also blank.
        boolean b = true;
        // A non-blank jobShift decides alone; shiftDescription is only consulted when jobShift is
        // null or blank.
        if (this.jobShift != null && !"".equals(this.jobShift.trim())) {
            if (DigitUtils.isNumeric(this.jobShift.trim())) {
                int jc = Integer.valueOf(this.jobShift.trim());
                // Only these shift values count. For example, "3" gives true, while "6" or "7"
                // give false.
                return (jc == 1 || jc == 2 || jc == 3 || jc == 4 || jc == 5 || jc == 8);
            } else {
                // A non-numeric shift such as "Day" gives false even when shiftDescription has
                // text.
                return false;
            }
        } else {
            if (this.shiftDescription == null || "".equals(this.shiftDescription.trim()))
                b = false;
        }
        return b;
    }

    /**
     * Parse and return a detail header
     */
    public static VosJobDetailHeader parseDetailHeader(JSONObject json) {
        // Any exception while reading the fields is printed and makes the method return null, not
        // a partly filled header.
        try {
            VosJobDetailHeader detailHeader = new VosJobDetailHeader();
            detailHeader.setPostDate(HtmlUtil.optString(json, "PostDate"));
            detailHeader.setSource(HtmlUtil.optString(json, "Source"));
            detailHeader.setId(HtmlUtil.optString(json, "Id"));
            detailHeader.setDisplayId(HtmlUtil.optString(json, "DisplayId"));
            detailHeader.setJobTitle(HtmlUtil.optString(json, "JobTitle"));
            detailHeader.setEmployer(HtmlUtil.optString(json, "Employer"));
            detailHeader.setJobDescriptionTeaser(HtmlUtil.optString(json, "JobDescriptionTeaser"));
            // Coordinates, salaries and job score come through HtmlUtil.optFloat. Integer and
            // boolean fields below are read only when HtmlUtil.hasValueOfType accepts the key for
            // that type; otherwise they get 0 or false and getInt or getBoolean is not called.
            detailHeader.setLatitude(HtmlUtil.optFloat(json, "Latitude"));
            detailHeader.setLongitude(HtmlUtil.optFloat(json, "Longitude"));

            detailHeader.setMinSalary(HtmlUtil.optFloat(json, "MinimumSalary"));
            detailHeader.setMaxSalary(HtmlUtil.optFloat(json, "MaximumSalary"));
            detailHeader.setSalaryUnitDescription(HtmlUtil.optString(json, "SalaryUnitDescription"));

            detailHeader.setPositions(HtmlUtil.hasValueOfType(json, "Positions", Integer.class) ? json.getInt("Positions") : 0);
            detailHeader.setOnetCode(HtmlUtil.optString(json, "OnetCode"));
            detailHeader.setStatus(HtmlUtil.optString(json, "Status"));
            detailHeader.setKwr(HtmlUtil.hasValueOfType(json, "KeywordRank", Integer.class) ? json.getInt("KeywordRank") : 0);
            detailHeader.setJobScore(HtmlUtil.optFloat(json, "JobScore"));
            detailHeader.setAppliedDate(HtmlUtil.optString(json, "AppliedDate"));
            detailHeader.setSiteDescription(HtmlUtil.optString(json, "SiteDescription"));
            detailHeader.setHours(HtmlUtil.optString(json, "Hours"));
            detailHeader.setSourceDescription(HtmlUtil.optString(json, "SourceDescription"));
            detailHeader.setApplyURL(HtmlUtil.optString(json, "ApplyUrl").replace("http://", "https://"));
            detailHeader.setCloseDate(HtmlUtil.optString(json, "CloseDate"));
            detailHeader.setJobDescription(HtmlUtil.optString(json, "JobDescription"));
            detailHeader.setAdditionalInfo(HtmlUtil.optString(json, "AdditionalInfo"));
            detailHeader.setContactName(HtmlUtil.optString(json, "ContactName"));
            detailHeader.setContactEmail(HtmlUtil.optString(json, "ContactEmail"));
            detailHeader.setPhoneNumber(HtmlUtil.optString(json, "PhoneNumber"));
            detailHeader.setSicCode(HtmlUtil.optString(json, "SicCode"));
            detailHeader.setJobCategory(HtmlUtil.optString(json, "JobCategory"));
            detailHeader.setAffirmPlan(HtmlUtil.hasValueOfType(json, "AffirmPlan", Boolean.class) ? json.getBoolean("AffirmPlan") : false);
            detailHeader.setArra(HtmlUtil.hasValueOfType(json, "Arra", Boolean.class) ? json.getBoolean("Arra") : false);
            detailHeader.setSkills(HtmlUtil.hasValueOfType(json, "Skills", Boolean.class) ? json.getBoolean("Skills") : false);
            detailHeader.setSkillsDescription(HtmlUtil.optString(json, "SkillsDescription"));
            detailHeader.setHoursType(HtmlUtil.optString(json, "HoursType"));
            detailHeader.setHiring(HtmlUtil.optString(json, "Hiring"));
            detailHeader.setHiringOther(HtmlUtil.optString(json, "HiringOther"));
            detailHeader.setSkillTest(HtmlUtil.optString(json, "SkillTest"));
            detailHeader.setTesting(HtmlUtil.optString(json, "Testing"));
            detailHeader.setTestDescription(HtmlUtil.optString(json, "TestingDescription"));
            detailHeader.setPayComments(HtmlUtil.optString(json, "PayComments"));
            detailHeader.setSupplementSalary(HtmlUtil.hasValueOfType(json, "SupplementSalary", Boolean.class) ? json.getBoolean("SupplementSalary") : false);
            detailHeader.setSupplementSalaryDescription(HtmlUtil.optString(json, "SupplementSalaryDescription"));
            detailHeader.setBenefits(HtmlUtil.optString(json, "Benefits"));
            detailHeader.setBenefitsDescription(HtmlUtil.optString(json, "BenefitsDescription"));
            detailHeader.setVeteranPreference(HtmlUtil.hasValueOfType(json, "VeteranPreference", Boolean.class) ? json.getBoolean("VeteranPreference") : false);

            detailHeader.setEducationCode(HtmlUtil.optString(json, "EducationCode"));
            detailHeader.setEducationDescription(HtmlUtil.optString(json, "EducationDescription"));
            detailHeader.setMonthsOfExperience(HtmlUtil.optString(json, "MonthsOfExperience"));
            detailHeader.setMinimumAge(HtmlUtil.hasValueOfType(json, "MinimumAge", Integer.class) ? json.getInt("MinimumAge") : 0);
            detailHeader.setMinimumAgeReason(HtmlUtil.optString(json, "MinimumAgeReason"));
            detailHeader.setDriversLicenseRequired(HtmlUtil.optString(json, "DriversLicenseRequired"));
            detailHeader.setDriversLicenseType(HtmlUtil.optString(json, "DriversLicenseType"));
            detailHeader.setDriversLicenseCert(HtmlUtil.optString(json, "DriversLicenseCertification"));
            detailHeader.setSecurityClearanceLevel(HtmlUtil.hasValueOfType(json, "SecurityClearanceLevel", Integer.class) ? json.getInt("SecurityClearanceLevel") : 0);
            detailHeader.setSecClearanceLvlDescription(HtmlUtil.optString(json, "SecurityClearanceLevelDescription"));

            detailHeader.setTypingSpeed(HtmlUtil.hasValueOfType(json, "TypingSpeed", Integer.class) ? json.getInt("TypingSpeed") : 0);
            detailHeader.setTypingSpeedDescription(HtmlUtil.optString(json, "TypingSpeedDescription"));
            detailHeader.setLanguageRequirements(HtmlUtil.hasValueOfType(json, "LanguageRequirements", Integer.class) ? json.getInt("LanguageRequirements") : 0);
            detailHeader.setLangRequirementsDescription(HtmlUtil.optString(json, "LanguageRequirementsDescription"));

            detailHeader.setFullOrPartTime(HtmlUtil.hasValueOfType(json, "FullOrPartTime", Integer.class) ? json.getInt("FullOrPartTime") : 0);
            detailHeader.setFullOrPartTimeDescription(HtmlUtil.optString(json, "FullOrPartTimeDescription"));
            detailHeader.setHoursPerWeek(HtmlUtil.hasValueOfType(json, "HoursPerWeek", Integer.class) ? json.getInt("HoursPerWeek") : 0);
            detailHeader.setSpecialCategory(HtmlUtil.optString(json, "SpecialCategory"));
            detailHeader.setPublicTransit(HtmlUtil.hasValueOfType(json, "PublicTransit", Boolean.class) ? json.getBoolean("PublicTransit") : false);
            detailHeader.setGreenJob(HtmlUtil.hasValueOfType(json, "GreenJob", Boolean.class) ? json.getBoolean("GreenJob") : false);
            detailHeader.setJobType(HtmlUtil.optString(json, "JobType"));
            detailHeader.setJobTypeCode(HtmlUtil.optString(json, "JobTypeCode"));
            detailHeader.setJobShift(HtmlUtil.optString(json, "JobShift"));
            detailHeader.setShiftDescription(HtmlUtil.optString(json, "ShiftDescription"));
            detailHeader.setTelework(HtmlUtil.hasValueOfType(json, "Telework", Boolean.class) ? json.getBoolean("Telework") : false);
            detailHeader.setDuration(HtmlUtil.optString(json, "Duration"));
            detailHeader.setDurationDescription(HtmlUtil.optString(json, "DurationDescription"));

            detailHeader.setSiteSource(HtmlUtil.optString(json, "SourceSite"));
            // The JSON key here is "Refindkey" with a lower-case k, unlike the camel-cased keys
            // around it.
            detailHeader.setRefindKey(HtmlUtil.optString(json, "Refindkey"));

            // Location fields come last, from the same flat JSON object, through the inherited
            // JobAddressHeader setters.
            detailHeader.setCity(HtmlUtil.optString(json, "City"));
            detailHeader.setState(HtmlUtil.optString(json, "State"));
            detailHeader.setZip(HtmlUtil.optString(json, "Zip"));
            detailHeader.setAddressLine1(HtmlUtil.optString(json, "Address1"));

            return detailHeader;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Format the display id
     */
    public String formatDisplayId() {
        // Returns "" when displayId is null. Otherwise it stacks a non-blank title, then the
        // employer unless suppressed or blank, each followed by a newline, and then the display
        // id. For example, title "Cook", employer "Diner" and id "123" give "Cook\nDiner\n123".
        return getDisplayId() != null ? ((getJobTitle() != null && !"".equals(getJobTitle().trim())) ? (getJobTitle() + "\n") : "") + ((!isSuppressed() && getEmployer() != null && !"".equals(getEmployer().trim())) ? (getEmployer() + "\n") : "") + ((getDisplayId() != null) ? getDisplayId() : "") : "";
    }

    /**
     * Format the location label
     */
    public String formatLocationLabel() {
        // All three of ZIP, city and state must be non-blank, or the label is empty. For example,
        // "Reno", "NV" and "89501" give "Reno, NV 89501", and a missing ZIP gives "".
        if (getZip() != null && !"".equals(getZip().trim()) && getCity() != null && !"".equals(getCity().trim()) && getState() != null && !"".equals(getState().trim())) {
            return getCity() + ", " + getState() + " " + getZip();
        }
        return "";
    }

    /**
     * Get the current date as a string
     */
    public String getCurrentDate() {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date(System.currentTimeMillis()));
            // Calendar.MONTH counts from zero, hence the +1. Month and day are not zero padded, so
            // the result looks like "3/5/" followed by the year.
            return (cal.get(cal.MONTH) + 1) + "/" + cal.get(cal.DAY_OF_MONTH) + "/" + cal.get(cal.YEAR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Gather the driver description
     */
    public String getDriverDescription() {
        // Returns the license type as is, or "" when it is null.
        return this.driversLicenseType != null ? this.driversLicenseType : "";
    }

    /**
     * Gather the education code and return a limited code
     */
    public String getEducation() {
        if (this.educationCode != null && !"".equals(this.educationCode.trim())) {
            // These are substring tests, so the order decides the result: "1587" yields "HS"
            // before the "15" test is reached.
            if (this.educationCode.contains("87") || this.educationCode.contains("88") || this.educationCode.contains("89") || this.educationCode.contains("90")) {
                return "HS";
            } else {
                // A code containing "13", "14" or "15" gives "1Y", "2Y" or "3Y", checked in that
                // order. "1314" gives "1Y".
                if (this.educationCode.contains("13"))
                    return "1Y";
                if (this.educationCode.contains("14"))
                    return "2Y";
                if (this.educationCode.contains("15"))
                    return "3Y";
                // "nh" passes the length test, so it is rejected by name. The comparison trims and
                // lowercases, so " NH " also gives null.
                if (this.educationCode.length() < 2 || "nh".equals(this.educationCode.toLowerCase(Locale.US).trim()))
                    return null;
                // Otherwise the first two characters of the untrimmed code are returned. For
                // example, "XYZ" gives "XY".
                return this.educationCode.substring(0, 2);
            }
        }
        return null;
    }

    /**
     * Check the license cert
     */
    public boolean getNeedsCDL() {
        // Case-insensitive: a certification equal to "cdl" after trimming, or containing
        // "commercial", is enough.
        if (this.driversLicenseCert != null && !"".equals(this.driversLicenseCert.trim())) {
            if ("cdl".equals(this.driversLicenseCert.toLowerCase(Locale.US).trim()) || this.driversLicenseCert.toLowerCase(Locale.US).contains("commercial"))
                return true;
        }
        // Used only when the certification check did not already return true. Any mention of
        // "commercial" in the required field also counts.
        if (this.driversLicenseRequired != null && !"".equals(this.driversLicenseRequired.trim())) {
            if (this.driversLicenseRequired.toLowerCase(Locale.US).contains("commercial"))
                return true;
        }
        return false;
    }

    /**
     * Get the job type id
     */
    public int getJobTypeID() {
        // Digits are tested from 1 up to 8 as substrings, so "12" gives 1 and "38" gives 3. A code
        // with only 0 or 9 matches nothing and falls through to the text checks.
        if (this.jobTypeCode != null && !"".equals(this.jobTypeCode.trim())) {
            if (this.jobTypeCode.toLowerCase(Locale.US).contains("1")) {
                return 1;
            } else if (this.jobTypeCode.toLowerCase(Locale.US).contains("2")) {
                return 2;
            } else if (this.jobTypeCode.toLowerCase(Locale.US).contains("3")) {
                return 3;
            } else if (this.jobTypeCode.toLowerCase(Locale.US).contains("4")) {
                return 4;
            } else if (this.jobTypeCode.toLowerCase(Locale.US).contains("5")) {
                return 5;
            } else if (this.jobTypeCode.toLowerCase(Locale.US).contains("6")) {
                return 6;
            } else if (this.jobTypeCode.toLowerCase(Locale.US).contains("7")) {
                return 7;
            } else if (this.jobTypeCode.toLowerCase(Locale.US).contains("8")) {
                return 8;
            }
        }
        // Fall back to the job type text when the code gives no match
        if (this.jobType != null && !"".equals(this.jobType.trim())) {
            // English and Spanish words are matched case-insensitively in this order. Text can
            // give 1 to 7, never 8, and 0 means neither the code nor the text matched.
            if (this.jobType.toLowerCase(Locale.US).contains("regular")) {
                return 1;
            } else if (this.jobType.toLowerCase(Locale.US).contains("temporary") || this.jobType.toLowerCase(Locale.US).contains("temporal")) {
                return 2;
            } else if (this.jobType.toLowerCase(Locale.US).contains("seasonal") || this.jobType.toLowerCase(Locale.US).contains("estacional")) {
                return 3;
            } else if (this.jobType.toLowerCase(Locale.US).contains("contract") || this.jobType.toLowerCase(Locale.US).contains("contrato")) {
                return 4;
            } else if (this.jobType.toLowerCase(Locale.US).contains("volunteer") || this.jobType.toLowerCase(Locale.US).contains("voluntario")) {
                return 5;
            } else if (this.jobType.toLowerCase(Locale.US).contains("internship") || this.jobType.toLowerCase(Locale.US).contains("per\u00edodo")) {
                return 6;
            } else if (this.jobType.toLowerCase(Locale.US).contains("apprenticeship") || this.jobType.toLowerCase(Locale.US).contains("aprendizaje")) {
                return 7;
            }
        }
        return 0;
    }

    /**
     * Create the property checkbox values
     */
    public boolean[] getJobProperties() {
        // Each flag's index is its meaning: 0 full/part time, 1 job type, 2 duration, 3 hours per
        // week, 4 shift status, 5 public transit, 6 telework, 7 green job. Reordering these
        // assignments changes what every reader of the array sees.
        boolean[] checkboxValues = new boolean[8];
        // Numeric fields count only when positive, so the 0 that parseDetailHeader stores for a
        // missing value reads as false.
        checkboxValues[0] = this.fullOrPartTime > 0;
        checkboxValues[1] = this.jobType != null && !"".equals(this.jobType.trim());
        checkboxValues[2] = duration != null && !"".equals(duration.trim());
        checkboxValues[3] = this.hoursPerWeek > 0;
        checkboxValues[4] = this.hasVosStatusCode();
        checkboxValues[5] = this.publicTransit;
        checkboxValues[6] = this.telework;
        checkboxValues[7] = this.greenJob;
        return checkboxValues;
    }

    /**
     * Create the requirement checkbox values
     */
    public boolean[] getJobRequirements() {
        // Index order is fixed: 0 education, 1 experience, 2 minimum age, 3 driver's license, 4
        // security clearance, 5 typing speed, 6 language.
        boolean[] checkboxValues = new boolean[7];
        // Education counts only when getEducation produces a code, so "nh", blank and
        // one-character codes all give false.
        String edu = getEducation();
        checkboxValues[0] = edu != null && !"".equals(edu.trim());
        // Experience needs a trimmed value that is not "0" or "00" and is at most two characters.
        // "6" gives true, while "120" gives false.
        checkboxValues[1] = this.monthsOfExperience != null && !"".equals(this.monthsOfExperience.trim()) && !"0".equals(this.monthsOfExperience.trim()) && !"00".equals(this.monthsOfExperience.trim()) && this.monthsOfExperience.trim().length() < 3;
        checkboxValues[2] = this.minimumAge > 0;
        // Any "no" in the text, in any case, gives false. For example, "No" and "None" both do.
        checkboxValues[3] = this.driversLicenseRequired != null && !"".equals(this.driversLicenseRequired.trim()) && !this.driversLicenseRequired.toLowerCase(Locale.US).contains("no");
        checkboxValues[4] = this.securityClearanceLevel > 0;
        checkboxValues[5] = this.typingSpeed > 0;
        // Needs both a non-null description and a positive requirement level.
        checkboxValues[6] = this.langRequirementsDescription != null && this.languageRequirements > 0;
        return checkboxValues;
    }

    /**
     * Get the duration
     */
    public String getValidatedDuration() {
        // Prefers the trimmed duration description. If that is blank, it falls back to the raw
        // duration, then to "".
        return this.durationDescription != null && !"".equals(this.durationDescription.trim()) ? this.durationDescription.trim() : (this.duration != null ? this.duration : "");
    }

    /**
     * Populate this header
     */
    public void populate(VosJobDetailRequest request) {
        this.source = request.getSource();
        this.jobId = request.getId();
        // The request's highlight value is stored as the post status.
        this.postStatus = request.getHighlight();
        this.postDate = request.getPostDate();
        this.displayId = request.getDisplayId();
        this.jobTitle = request.getJobTitle();
        this.employer = request.getEmployer();
        this.city = request.getCity();
        this.state = request.getState();
        this.zip = request.getZip();
        // Coordinates change only when both strings are non-blank and both parse. Both parses
        // happen before either assignment, so a bad longitude leaves the latitude unchanged too.
        if (request.getLat() != null && !"".equals(request.getLat().trim()) && request.getLng() != null && !"".equals(request.getLng().trim()))
            try {
                float lat = Float.valueOf(request.getLat());
                float lng = Float.valueOf(request.getLng());
                this.latitude = lat;
                this.longitude = lng;
            } catch (Exception e) {
                e.printStackTrace();
            }
        // Numeric values are copied directly. Some string fields further down are turned from null
        // into "", but source, id, title, employer and location are copied as they are, null
        // included.
        this.minSalary = request.getMinSalary();
        this.maxSalary = request.getMaxSalary();
        this.salaryUnitDescription = request.getUnitDescription();
        this.positions = request.getPositions();
        this.jobScore = request.getJobScore();
        this.appliedDate = request.getAppliedDate() != null ? request.getAppliedDate() : "";
        this.onetCode = request.getOnetCode() != null ? request.getOnetCode() : "";
        this.status = request.getStatus() != null ? request.getStatus() : "";
        this.keywordRank = request.getKwr();
        this.keywords = request.getKeywords() != null ? request.getKeywords() : "";
        this.andOrExact = request.getAndOrExact() != null ? request.getAndOrExact() : "";
        this.hours = request.getHours() != null ? request.getHours() : "";
    }

    /**
     * Copy data from the given header
     * This method can be used to move data from a summary header to a detail header
     */
    public void syncWithHeader(VosJobSearchHeader jobAd) {
        // A null distance is stored as "". The other values, null or not, replace this header's
        // current values outright, so calling this after parseDetailHeader or populate overwrites
        // what they set for these fields.
        this.setDistance(jobAd.getDistance() != null ? jobAd.getDistance() : "");
        this.setAsFavorite(jobAd.isFavorite());
        this.setAsSystemResource(jobAd.isSystemResource());
        this.setPostDate(jobAd.getPostDate());
        this.setJobDescriptionTeaser(jobAd.getJobDescriptionTeaser());
        this.setSkillTest(jobAd.getSkillTest());
        this.setAddressLine1(jobAd.getAddressLine1());
        this.setContactName(jobAd.getContactName());
        this.setContactEmail(jobAd.getContactEmail());
        this.setPhoneNumber(jobAd.getPhoneNumber());
        this.setSicCode(jobAd.getSicCode());
        this.setSkills(jobAd.getSkills());
        this.setVeteranPreference(jobAd.getVeteranPreference());
        this.setArra(jobAd.getArra());
        this.setSkillsDescription(jobAd.getSkillsDescription());
    }
}
