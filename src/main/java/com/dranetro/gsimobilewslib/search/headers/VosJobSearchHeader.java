/*
 * Represents one job posting from a search result as a mutable bean. Gson can fill it through the
 * @SerializedName keys, or parseJobHeader can fill it by reading an org.json JSONObject key by
 * key, using 0 or false for numbers and flags it does not accept. Besides posting data, it keeps
 * local view state (favorite, viewed, selected, swipe sort, details shown) and search context
 * (keywords, andOrExact, rtf), none of which parseJobHeader reads. Display helpers turn raw fields
 * into text: getSalaryInformation passes the salary through parseMinSalary, parseMaxSalary,
 * unitPhrase and formatSalary, and getFormattedDistance, truncatePostDate and
 * getCorrectedJobInformation reshape distance, date and description strings. Output comes in three
 * forms: hand-built JSON from toJson, a JSONObject string from toJsonObject and a pipe-joined line
 * from toPreferenceString. copy, equals, hashCode and the three writers each name their own set of
 * fields, so a new field has to be added to each of them by hand.
 */
package com.dranetro.gsimobilewslib.search.headers;

import app.html.HtmlUtil;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Job search header data object.
 * Gson can create an instance of this object from the JSON string through the serialized names.
 */
public class VosJobSearchHeader extends JobAddressHeader implements Serializable {
    /**
     * Version stamp for Java serialization; if it changes, instances serialized under the old
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -1424609450121L;

    @SerializedName("PostDate")     protected String postDate = null;
    @SerializedName("Source")       protected String source = null;
    /**
     * The job identifier lives in jobId but is reached through getId and setId; isPreferable,
     * isDataBaseReady, equals and hashCode all depend on it.
     */
    @SerializedName("Id")           protected String jobId = null;  
    @SerializedName("DisplayId")    protected String displayId = null;
    @SerializedName("JobTitle")     protected String jobTitle = null;
    @SerializedName("Employer")     protected String employer = null;
    @SerializedName("JobDescriptionTeaser")  protected String jobDescriptionTeaser = null;

    /**
     * Numeric fields start at zero, which is also what they hold after parseJobHeader when a key
     * is missing. getSalaryInformation treats a salary at or below 1.0 as absent, so the 0f
     * defaults produce no salary text.
     */
    @SerializedName("Latitude")     protected float latitude = 0f;
    @SerializedName("Longitude")    protected float longitude = 0f;
    @SerializedName("MinimumSalary") protected float minSalary = 0f;
    @SerializedName("MaximumSalary") protected float maxSalary = 0f;
    /**
     * Free-text unit such as "Hour" or "Year". unitPhrase and formatSalary lowercase it and append
     * it to the salary, and getSalaryInformation can require it to be non-blank before producing
     * any text.
     */
    @SerializedName("SalaryUnitDescription") protected String salaryUnitDescription = null;
    /**
     * parseJobHeader writes 0 here unless HtmlUtil.hasValueOfType accepts the "Positions" value as
     * an Integer.
     */
    @SerializedName("Positions")     protected int positions = 0;
    @SerializedName("OnetCode")      protected String onetCode = null;
    @SerializedName("Status")       protected String status = null;
    /**
     * Read and written through getKwr and setKwr rather than accessors named after the field.
     */
    @SerializedName("KeywordRank")   protected int keywordRank = 0;
    @SerializedName("JobScore")     protected float jobScore = 0f;
    /**
     * Kept as the raw server string; it takes part in equals, hashCode and both JSON writers.
     */
    @SerializedName("AppliedDate")  protected String appliedDate = null;
    @SerializedName("SiteDescription")    protected String siteDescription = null;
    @SerializedName("Hours")        protected String hours = null;
    @SerializedName("SourceDescription")  protected String sourceDescription = null;
    @SerializedName("ApplyUrl")     protected String applyUrl = null;
    @SerializedName("CloseDate")    protected String closeDate = null;
    @SerializedName("JobDescription") protected String jobDescription = null;
    @SerializedName("AdditionalInfo") protected String additionalInfo = null;
    @SerializedName("ContactName")  protected String contactName = null;
    @SerializedName("ContactEmail") protected String contactEmail = null;
    @SerializedName("PhoneNumber")  protected String phoneNumber = null;
    @SerializedName("SicCode")      protected String sicCode = null;
    @SerializedName("JobCategory")  protected String jobCategory = null;
    /**
     * Flags default to false, and parseJobHeader also falls back to false when
     * HtmlUtil.hasValueOfType does not accept the key as a Boolean.
     */
    @SerializedName("AffirmPlan")   protected boolean affirmPlan = false;
    @SerializedName("Arra")         protected boolean arra = false;
    /**
     * This flag and skillsDescription are separate; hasSkills looks only at skillsDescription, not
     * at this boolean.
     */
    @SerializedName("Skills")       protected boolean skills = false;
    @SerializedName("SkillsDescription") protected String skillsDescription = null;
    @SerializedName("HoursType")    protected String hoursType = null;
    @SerializedName("Hiring")       protected String hiring = null;
    @SerializedName("HiringOther")  protected String hiringOther = null;
    @SerializedName("SkillTest")    protected String skillTest = null;
    @SerializedName("Testing")      protected String testing = null;
    /**
     * The field is read from the "TestingDescription" key, but toJson and toJsonObject write it
     * under "TestDescription".
     */
    @SerializedName("TestingDescription")
    protected String testDescription = null;

    @SerializedName("PayComments")  protected String payComments = null;
    @SerializedName("SupplementSalary")  protected boolean supplementSalary = false;
    @SerializedName("SupplementSalaryDescription") protected String supplementSalaryDescription = null;
    @SerializedName("Benefits")     protected String benefits = null;
    @SerializedName("BenefitsDescription") protected String benefitsDescription = null;
    @SerializedName("VeteranPreference") protected boolean veteranPreference = false;
    @SerializedName("EducationCode") protected String educationCode = null;
    @SerializedName("EducationDescription") protected String educationDescription = null;
    @SerializedName("MonthsOfExperience") protected String monthsOfExperience = null;
    @SerializedName("MinimumAge")   protected int minimumAge = 0;
    @SerializedName("MinimumAgeReason") protected String minimumAgeReason = null;
    /**
     * Unlike most string fields, these two start as empty strings instead of null. parseJobHeader
     * and copy overwrite them with whatever value they are handed.
     */
    @SerializedName("DriversLicenseRequired") protected String driversLicenseRequired = "";
    @SerializedName("DriversLicenseType") protected String driversLicenseType = "";

    @SerializedName("DriversLicenseCertification") protected String driversLicenseCert = null;
    /**
     * Integer requirement fields default to 0. parseJobHeader reads each one only after the
     * Integer type check passes.
     */
    @SerializedName("SecurityClearanceLevel") protected int securityClearanceLevel = 0;
    @SerializedName("SecurityClearanceLevelDescription") protected String secClearanceLvlDescription = null;
    @SerializedName("TypingSpeed")  protected int typingSpeed = 0;
    @SerializedName("TypingSpeedDescription") protected String typingSpeedDescription = null; 
    @SerializedName("LanguageRequirements") protected int languageRequirements = 0;
    @SerializedName("LanguageRequirementsDescription") protected String langRequirementsDescription = null;
    @SerializedName("FullOrPartTime") protected int fullOrPartTime = 0; 
    @SerializedName("FullOrPartTimeDescription") protected String fullOrPartTimeDescription = null;
    @SerializedName("HoursPerWeek") protected int hoursPerWeek = 0;
    @SerializedName("SpecialCategory") protected String specialCategory = null;
    @SerializedName("PublicTransit") protected boolean publicTransit = false;
    @SerializedName("GreenJob")     protected boolean greenJob = false;
    @SerializedName("JobType")      protected String jobType = null;
    @SerializedName("JobTypeCode")  protected String jobTypeCode = null;
    @SerializedName("JobShift")     protected String jobShift = null;
    @SerializedName("ShiftDescription") protected String shiftDescription = null;
    @SerializedName("Telework")     protected boolean telework = false;
    @SerializedName("Duration")     protected String duration = null;
    @SerializedName("DurationDescription") protected String durationDescription = null;
    
    /**
     * Starts as an empty string and is read from the "SourceSite" key; both JSON writers use that
     * key name too.
     */
    @SerializedName("SourceSite")   protected String siteSource = "";
    /**
     * Read from the key "Refindkey" with a lowercase k; both writers emit "RefindKey".
     */
    @SerializedName("Refindkey")    protected String refindKey = null; 

    // book keeping variables
    private boolean asFavorite = false;
    /**
     * Local view state, but it takes part in equals, hashCode and toPreferenceString, so setting
     * it changes this header's identity in hashed collections.
     */
    private boolean previouslyViewed = false;
    /**
     * Written out as "IsRight" by both JSON writers.
     */
    private boolean right = false;
    /**
     * Combined with asFavorite in isSystemFavorite; both flags must be true.
     */
    private boolean asSystemResource = false;
    private boolean selected = false;
    /**
     * Part of equals and hashCode, so toggling details for an instance held in a HashSet or
     * HashMap key leaves it under the old hash.
     */
    private boolean showDetails = false;
    /**
     * Compared in equals but not mixed into hashCode, so two headers that differ only in this flag
     * share a hash bucket but are not equal.
     */
    private boolean swipeSorted = false;
    /**
     * Starts at -1 and is changed only through setHeaderResourceType; copy does not carry it over.
     */
    private int headerResourceType = -1;
    /**
     * Starts at -1 and is written out as "PostStatus"; copy carries it over through setPostStatus.
     */
    protected int postStatus = -1;
    
    /**
     * Final and null, so both JSON writers always emit an empty "AsyncStatus" string.
     */
    private final String asyncStatus = null;
    /**
     * Search context rather than posting data: these two start as empty strings and take part in
     * equals, hashCode and toPreferenceString.
     */
    protected String andOrExact = "";
    protected String keywords = "";

    /**
     * Alternate description text that getCorrectedJobInformation(false) cleans; it takes part in
     * equals and hashCode.
     */
    private String rtf = null;
    
    /**
     * parseJobHeader and copy both build through this constructor, passing type 2 and a null tag
     * to the parent; copy replaces the type afterwards with setHeaderType.
     */
    public VosJobSearchHeader() {
        this(2, null);
    }
    
    /**
     * Keeps the tag null and passes the given type to the parent constructor.
     */
    public VosJobSearchHeader(int type) {
        this(type, null);
    }
    
    /**
     * All constructors end here; the type and tag are stored by JobAddressHeader, not by this
     * class.
     */
    public VosJobSearchHeader(int type, Object tag) {
        super(type, tag);
    }

    

    /**
     * Return value for unit phrase naming convention.
     * Example:
     *  " an hour" -> (meaning hourly rate)
     *  " a day" -> (meaning daily rate)
     *  " a year" -> (meaning annual rate)
     *  " a month" -> (meaning monthly rate)
     * @return empty or String value
     */
    private String unitPhrase() {
        // Returns an empty string for a null or blank unit. Any unit containing "hour" gets " an "
        // and every other unit gets " a ". For example, "Hour" becomes " an hour", "Hourly"
        // becomes " an hourly" and "Year" becomes " a year".
        String unitPhrase = "";

        if(salaryUnitDescription != null && !"".equals(salaryUnitDescription.trim())) {
            // Lowercasing with Locale.US keeps the "hour" test stable when the device default
            // locale has different case rules for the letter I.
            unitPhrase = salaryUnitDescription.toLowerCase(Locale.US).contains("hour") ? " an " + salaryUnitDescription.toLowerCase(Locale.US)
                    : " a " + salaryUnitDescription.toLowerCase(Locale.US);
        }

        return unitPhrase;
    }

    /**
     * This method formats a float to be a currency value with or without the dollar sign.
     * Takes the currency sign, number and currency unit to create a string for display.
     * @param value boolean to indicate if US dollar sign is needed; true = include
     * @param number the float value of the salary
     * @return a String value representation of the currency value
     */
    private String formatSalary(boolean value, float number){
        // Builds a single salary figure plus a unit suffix. Only the figure below 1000 respects
        // the dollar-sign flag; the currency formatter used at 1000 and above always prints "$".
        String $ = "$";
        // some jobs don't have salary unit description
        String unit = this.salaryUnitDescription != null ? " a " + this.salaryUnitDescription.toLowerCase(Locale.US) : "";
        // At 1000 or more the en-US currency format adds grouping: 52000 with "Year" becomes
        // "$52,000.00 a year". Below 1000 the figure is printed plainly with two decimals, as in
        // "850.00".
        if(number >= 1000) {
            try {
                // use $ and currency formatting based on Locale
                return NumberFormat.getCurrencyInstance(new Locale("en", "US")).format(c2d(number)) + unit;

            } catch(Exception e) {
                // use # and decimal format
                e.printStackTrace();
                // Fallback used if the currency formatter throws. It prints the same two-decimal
                // figure as the below-1000 branch, without grouping separators.
                return (value ? $ : "") + String.format(Locale.US, "%1$.2f", c2d(number)) + unit;
            }
        } else {
            // use # and decimal format
            return (value ? $ : "") + String.format(Locale.US, "%1$.2f", c2d(number)) + unit;
        }
    }

    /**
     * Parses a VosJobSearchHeader from JSON object.
     *
     * @param jsonObject from its properties.
     *
     * @return a new VosJobSearchHeader object or null if there was an error.
     */
    public static VosJobSearchHeader parseJobHeader(JSONObject jsonObject) {
        // Starts at null so that a failure in the try block leaves null as the result instead of a
        // partly filled header.
        VosJobSearchHeader job = null;

        try {
            // Built with the default constructor, so the header type is the one that constructor
            // passes; fields whose keys are not read below keep their initial values.
            job = new VosJobSearchHeader();

            // Every string field is stored as HtmlUtil.optString returns it, with no further
            // trimming or checking here.
            job.setPostDate(HtmlUtil.optString(jsonObject, "PostDate"));
            job.setSource(HtmlUtil.optString(jsonObject, "Source"));
            job.setId(HtmlUtil.optString(jsonObject, "Id"));
            job.setDisplayId(HtmlUtil.optString(jsonObject, "DisplayId"));
            job.setJobTitle(HtmlUtil.optString(jsonObject, "JobTitle"));
            job.setEmployer(HtmlUtil.optString(jsonObject, "Employer"));
            job.setJobDescriptionTeaser(HtmlUtil.optString(jsonObject, "JobDescriptionTeaser"));
            // Coordinates and salaries come through HtmlUtil.optFloat. Any sanitizing happens
            // later, in the parse methods and display helpers.
            job.setLatitude(HtmlUtil.optFloat(jsonObject, "Latitude"));
            job.setLongitude(HtmlUtil.optFloat(jsonObject, "Longitude"));
            job.setMinSalary(HtmlUtil.optFloat(jsonObject, "MinimumSalary"));
            job.setMaxSalary(HtmlUtil.optFloat(jsonObject, "MaximumSalary"));
            job.setSalaryUnitDescription(HtmlUtil.optString(jsonObject, "SalaryUnitDescription"));

            //Integer
            int positions = HtmlUtil.hasValueOfType(jsonObject, "Positions", Integer.class) ? jsonObject.getInt("Positions") : 0;
            job.setPositions(positions);
            job.setOnetCode(HtmlUtil.optString(jsonObject, "OnetCode"));
            job.setStatus(HtmlUtil.optString(jsonObject, "Status"));
            int keywordRank = HtmlUtil.hasValueOfType(jsonObject, "KeywordRank", Integer.class) ? jsonObject.getInt("KeywordRank") : 0;
            // The keyword rank goes through setKwr, the setter tied to the keywordRank field.
            job.setKwr(keywordRank);
            job.setJobScore(HtmlUtil.optFloat(jsonObject, "JobScore"));
            job.setAppliedDate(HtmlUtil.optString(jsonObject, "AppliedDate"));
            job.setSiteDescription(HtmlUtil.optString(jsonObject, "SiteDescription"));
            job.setHours(HtmlUtil.optString(jsonObject, "Hours"));
            job.setSourceDescription(HtmlUtil.optString(jsonObject, "SourceDescription"));
            job.setApplyURL(HtmlUtil.optString(jsonObject, "ApplyUrl"));
            job.setCloseDate(HtmlUtil.optString(jsonObject, "CloseDate"));
            job.setJobDescription(HtmlUtil.optString(jsonObject, "JobDescription"));
            job.setAdditionalInfo(HtmlUtil.optString(jsonObject, "AdditionalInfo"));
            job.setContactName(HtmlUtil.optString(jsonObject, "ContactName"));
            job.setContactEmail(HtmlUtil.optString(jsonObject, "ContactEmail"));
            job.setPhoneNumber(HtmlUtil.optString(jsonObject, "PhoneNumber"));
            job.setSicCode(HtmlUtil.optString(jsonObject, "SicCode"));
            job.setJobCategory(HtmlUtil.optString(jsonObject, "JobCategory"));

            //Boolean(s)
            boolean bool = HtmlUtil.hasValueOfType(jsonObject, "AffirmPlan", Boolean.class) ?
                    jsonObject.getBoolean("AffirmPlan") : false;
            job.setAffirmPlan(bool);
            bool = HtmlUtil.hasValueOfType(jsonObject, "Arra", Boolean.class) ?
                    jsonObject.getBoolean("Arra") : false;
            job.setArra(bool);
            bool = HtmlUtil.hasValueOfType(jsonObject, "Skills", Boolean.class) ?
                    jsonObject.getBoolean("Skills") : false;
            job.setSkills(bool);
            job.setSkillsDescription(HtmlUtil.optString(jsonObject, "SkillsDescription"));

            job.setHoursType(HtmlUtil.optString(jsonObject, "HoursType"));
            job.setHiring(HtmlUtil.optString(jsonObject, "Hiring"));
            job.setHiringOther(HtmlUtil.optString(jsonObject, "HiringOther"));
            job.setSkillTest(HtmlUtil.optString(jsonObject, "SkillTest"));
            job.setTesting(HtmlUtil.optString(jsonObject, "Testing"));
            job.setTestDescription(HtmlUtil.optString(jsonObject, "TestingDescription"));
            job.setPayComments(HtmlUtil.optString(jsonObject, "PayComments"));

            bool = HtmlUtil.hasValueOfType(jsonObject, "SupplementSalary", Boolean.class) ?
                    jsonObject.getBoolean("SupplementSalary") : false;
            job.setSupplementSalary(bool);
            job.setSupplementSalaryDescription(HtmlUtil.optString(jsonObject, "SupplementSalaryDescription"));

            job.setBenefits(HtmlUtil.optString(jsonObject, "Benefits"));
            job.setBenefitsDescription(HtmlUtil.optString(jsonObject, "BenefitsDescription"));

            //Boolean
            bool = HtmlUtil.hasValueOfType(jsonObject, "VeteranPreference", Boolean.class) ?
                    jsonObject.getBoolean("VeteranPreference") : false;
            job.setVeteranPreference(bool);

            job.setEducationCode(HtmlUtil.optString(jsonObject, "EducationCode"));
            job.setEducationDescription(HtmlUtil.optString(jsonObject, "EducationDescription"));
            job.setMonthsOfExperience(HtmlUtil.optString(jsonObject, "MonthsOfExperience"));

            //Integer
            int integer = HtmlUtil.hasValueOfType(jsonObject, "MinimumAge", Integer.class) ? jsonObject.getInt("MinimumAge") : 0;
            job.setMinimumAge(integer);

            job.setMinimumAgeReason(HtmlUtil.optString(jsonObject, "MinimumAgeReason"));
            job.setDriversLicenseRequired(HtmlUtil.optString(jsonObject, "DriversLicenseRequired"));
            job.setDriversLicenseType(HtmlUtil.optString(jsonObject, "DriversLicenseType"));
            job.setDriversLicenseCert(HtmlUtil.optString(jsonObject, "DriversLicenseCertification"));

            // Integer(s)
            int intgr = HtmlUtil.hasValueOfType(jsonObject, "SecurityClearanceLevel", Integer.class) ?
                    jsonObject.getInt("SecurityClearanceLevel") : 0;
            job.setSecurityClearanceLevel(intgr);

            job.setSecClearanceLvlDescription(HtmlUtil.optString(jsonObject, "SecurityClearanceLevelDescription"));

            intgr = HtmlUtil.hasValueOfType(jsonObject, "TypingSpeed", Integer.class) ?
                    jsonObject.getInt("TypingSpeed") : 0;
            job.setTypingSpeed(intgr);

            job.setTypingSpeedDescription(HtmlUtil.optString(jsonObject, "TypingSpeedDescription"));

            intgr = HtmlUtil.hasValueOfType(jsonObject, "LanguageRequirements", Integer.class) ?
                    jsonObject.getInt("LanguageRequirements") : 0;
            job.setLanguageRequirements(intgr);

            job.setLangRequirementsDescription(HtmlUtil.optString(jsonObject, "LanguageRequirementsDescription"));

            intgr = HtmlUtil.hasValueOfType(jsonObject, "FullOrPartTime", Integer.class) ?
                    jsonObject.getInt("FullOrPartTime") : 0;
            job.setFullOrPartTime(intgr);

            job.setFullOrPartTimeDescription(HtmlUtil.optString(jsonObject, "FullOrPartTimeDescription"));

            intgr = HtmlUtil.hasValueOfType(jsonObject, "HoursPerWeek", Integer.class) ?
                    jsonObject.getInt("HoursPerWeek") : 0;
            job.setHoursPerWeek(intgr);

            job.setSpecialCategory(HtmlUtil.optString(jsonObject, "SpecialCategory"));

            // Boolean
            bool = HtmlUtil.hasValueOfType(jsonObject, "PublicTransit", Boolean.class) ?
                    jsonObject.getBoolean("PublicTransit") : false;
            job.setPublicTransit(bool);

            bool = HtmlUtil.hasValueOfType(jsonObject, "GreenJob", Boolean.class) ?
                    jsonObject.getBoolean("GreenJob") : false;
            job.setGreenJob(bool);

            job.setJobType(HtmlUtil.optString(jsonObject, "JobType"));
            job.setJobTypeCode(HtmlUtil.optString(jsonObject, "JobTypeCode"));
            job.setJobShift(HtmlUtil.optString(jsonObject, "JobShift"));
            job.setShiftDescription(HtmlUtil.optString(jsonObject, "ShiftDescription"));

            bool = HtmlUtil.hasValueOfType(jsonObject, "Telework", Boolean.class) ?
                    jsonObject.getBoolean("Telework") : false;
            job.setTelework(bool);

            // Duration is stored as given; a null duration later becomes an absent key in
            // toJsonObject and the text "null" in toJson.
            job.setDuration(HtmlUtil.optString(jsonObject, "Duration"));

            job.setDurationDescription(HtmlUtil.optString(jsonObject, "DurationDescription"));
            job.setSiteSource(HtmlUtil.optString(jsonObject, "SourceSite"));
            job.setRefindKey(HtmlUtil.optString(jsonObject, "Refindkey"));

            // The address fields go to inherited setters. Distance is not read from the JSON, so
            // it keeps whatever value the parent constructor leaves.
            job.setCity(HtmlUtil.optString(jsonObject, "City"));
            job.setState(HtmlUtil.optString(jsonObject, "State"));
            job.setZip(HtmlUtil.optString(jsonObject, "Zip"));
            job.setAddressLine1(HtmlUtil.optString(jsonObject, "Address1"));
        } catch(Exception e) {
            // Any exception thrown while reading a key ends the fill at that point; the header is
            // then discarded and the caller receives null.
            e.printStackTrace();

            // the object data could be incomplete, so return null and let the caller decide
            job = null;
        }

        // Returns either a header with every listed key applied or null, never a half-filled
        // instance.
        return job;
    }


    /**
     * Converts a float value to type double through its String representation.
     * @param value a float to be converted
     * @return a double type number
     */
    public double c2d(float value) {
        // Converting through String.valueOf keeps the short decimal form of the float. For
        // example, 19.99f becomes 19.99 here, whereas widening it directly would give
        // 19.989999771118164.
        return Double.valueOf(String.valueOf(value));
    }
    
    /**
     * Builds a new header and copies fields one setter at a time. String and tag references are
     * shared with the original. Fields without a setter call here, such as educationDescription,
     * siteDescription, driversLicenseCert, refindKey and headerResourceType, keep their
     * constructor defaults in the copy, so a new field needs its own line here to survive copy().
     */
    public VosJobSearchHeader copy() {
        VosJobSearchHeader copy = new VosJobSearchHeader();
        copy.setPostDate(postDate);
        copy.setSource(source);
        copy.setId(jobId);
        copy.setDisplayId(displayId);
        copy.setJobTitle(jobTitle);
        copy.setEmployer(employer);
        copy.setJobDescriptionTeaser(jobDescriptionTeaser);
        // Address header
        copy.setCity(city);
        copy.setState(state);
        copy.setZip(zip);
        copy.setAddressLine1(addressLine1);
        copy.setLatitude(latitude);
        copy.setLongitude(longitude);
        copy.setMaxSalary(maxSalary);
        copy.setMinSalary(minSalary);
        copy.setPositions(positions);
        copy.setSalaryUnitDescription(salaryUnitDescription);
        copy.setOnetCode(onetCode);
        copy.setStatus(status);
        // keywordRank is copied through setKwr to match how parseJobHeader stores it.
        copy.setKwr(keywordRank);
        copy.setJobScore(jobScore);
        copy.setAppliedDate(appliedDate);
        copy.setHours(hours);
        copy.setSourceDescription(sourceDescription);
        copy.setApplyURL(applyUrl);
        copy.setCloseDate(closeDate);
        copy.setJobDescription(jobDescription);
        copy.setAdditionalInfo(additionalInfo);
        copy.setContactName(contactName);
        copy.setContactEmail(contactEmail);
        copy.setPhoneNumber(phoneNumber);
        copy.setSicCode(sicCode);
        copy.setJobCategory(jobCategory);
        copy.setAffirmPlan(affirmPlan);
        copy.setArra(arra);
        copy.setSkills(skills);
        copy.setSkillsDescription(skillsDescription);
        copy.setHoursType(hoursType);
        copy.setHiring(hiring);
        copy.setHiringOther(hiringOther);
        copy.setSkillTest(skillTest);
        copy.setTesting(testing);
        copy.setTestDescription(testDescription);
        copy.setPayComments(payComments);
        copy.setSupplementSalary(supplementSalary);
        copy.setSupplementSalaryDescription(supplementSalaryDescription);
        copy.setBenefits(benefits);
        copy.setBenefitsDescription(benefitsDescription);
        copy.setVeteranPreference(veteranPreference);
        copy.setEducationCode(educationCode);
        copy.setMonthsOfExperience(monthsOfExperience);
        copy.setMinimumAge(minimumAge);
        copy.setMinimumAgeReason(minimumAgeReason);
        copy.setDriversLicenseRequired(driversLicenseRequired);
        copy.setDriversLicenseType(driversLicenseType);
        copy.setSecurityClearanceLevel(securityClearanceLevel);
        copy.setSecClearanceLvlDescription(secClearanceLvlDescription);
        copy.setTypingSpeed(typingSpeed);
        copy.setTypingSpeedDescription(typingSpeedDescription);
        copy.setLanguageRequirements(languageRequirements);
        copy.setLangRequirementsDescription(langRequirementsDescription);
        copy.setFullOrPartTime(fullOrPartTime);
        copy.setFullOrPartTimeDescription(fullOrPartTimeDescription);
        copy.setHoursPerWeek(hoursPerWeek);
        copy.setSpecialCategory(specialCategory);
        copy.setPublicTransit(publicTransit);
        copy.setGreenJob(greenJob);
        copy.setJobType(jobType);
        copy.setJobTypeCode(jobTypeCode);
        copy.setJobShift(jobShift);
        copy.setShiftDescription(shiftDescription);
        copy.setTelework(telework);
        copy.setDuration(duration);
        copy.setDurationDescription(durationDescription);
        copy.setSiteSource(siteSource);
        
        // From here on the local view state and search context are copied, so a copy compares
        // equal under equals only if these match too.
        copy.setAsFavorite(asFavorite);
        copy.setPreviouslyViewed(previouslyViewed);
        copy.setRight(right);
        copy.setAsSystemResource(asSystemResource);
        copy.setSelected(selected);
        copy.setShowDetails(showDetails);
        copy.setSwipeSorted(swipeSorted);
        // Replaces the type chosen by the default constructor with this header's own type.
        copy.setHeaderType(headerType);
        copy.setPostStatus(postStatus);
        copy.setAndOrExact(andOrExact);
        copy.setDistance(distance);
        copy.setKeywords(keywords);
        copy.setRTF(rtf);
        // The tag is shared by reference, so the copy and the original point to the same tag
        // object.
        copy.setTag(tag);
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        // Same reference is a quick yes; null and a different runtime class are quick no's. The
        // exact class test means an instance of a subclass is never equal to a plain
        // VosJobSearchHeader.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        // The cast cannot fail, because the class check above has already matched.
        VosJobSearchHeader header = (VosJobSearchHeader)obj;

        // Compares the chosen fields one by one and returns at the first difference. View state
        // (swipeSorted, previouslyViewed, showDetails) and search context (keywords, andOrExact,
        // rtf) count alongside posting data.
        if (swipeSorted != header.swipeSorted) {
            return false;
        }
        // Null-safe string comparison used for every string field: two nulls match, a null against
        // a non-null fails, and otherwise String.equals decides.
        if (postDate == null) {
            if (header.postDate != null) {
                return false;
            }
        } else if (!postDate.equals(header.postDate)) {
            return false;
        }
        if (source == null) {
            if (header.source != null) {
                return false;
            }
        } else if (!source.equals(header.source)) {
            return false;
        }
        if (jobId == null) {
            if (header.jobId != null) {
                return false;
            }
        } else if (!jobId.equals(header.jobId)) {
            return false;
        }
        if (jobTitle == null) {
            if (header.jobTitle != null) {
                return false;
            }
        } else if (!jobTitle.equals(header.jobTitle)) {
            return false;
        }
        if (employer == null) {
            if (header.employer != null) {
                return false;
            }
        } else if (!employer.equals(header.employer)) {
            return false;
        }
        // city, state and zip come from the parent class but are part of this equality.
        if (city == null) {
            if (header.city != null) {
                return false;
            }
        } else if (!city.equals(header.city)) {
            return false;
        }
        if (state == null) {
            if (header.state != null) {
                return false;
            }
        } else if (!state.equals(header.state)) {
            return false;
        }
        if (zip == null) {
            if (header.zip != null) {
                return false;
            }
        } else if (!zip.equals(header.zip)) {
            return false;
        }
        // Float fields use primitive comparison, so the values must match exactly; 40000.0f and
        // 40000.01f are different.
        if (latitude != header.latitude) {
            return false;
        }
        if (longitude != header.longitude) {
            return false;
        }
        if (minSalary != header.minSalary) {
            return false;
        }
        if (maxSalary != header.maxSalary) {
            return false;
        }
        if (salaryUnitDescription == null) {
            if (header.salaryUnitDescription != null) {
                return false;
            }
        } else if (!salaryUnitDescription.equals(header.salaryUnitDescription)) {
            return false;
        }
        if (positions != header.positions) {
            return false;
        }
        if (jobScore != header.jobScore) {
            return false;
        }
        if (onetCode == null) {
            if (header.onetCode != null) {
                return false;
            }
        } else if (!onetCode.equals(header.onetCode)) {
            return false;
        }
        if (status == null) {
            if (header.status != null) {
                return false;
            }
        } else if (!status.equals(header.status)) {
            return false;
        }
        if (keywordRank != header.keywordRank) {
            return false;
        }
        if (previouslyViewed != header.previouslyViewed) {
            return false;
        }
        // distance is the parent's string field, compared as text, so "5.0" and "5" differ.
        if (distance == null) {
            if (header.distance != null) {
                return false;
            }
        } else if (!distance.equals(header.distance)) {
            return false;
        }
        if (keywords == null) {
            if (header.keywords != null) {
                return false;
            }
        } else if (!keywords.equals(header.keywords)) {
            return false;
        }
        if (andOrExact == null) {
            if (header.andOrExact != null) {
                return false;
            }
        } else if (!andOrExact.equals(header.andOrExact)) {
            return false;
        }
        if (appliedDate == null) {
            if (header.appliedDate != null) {
                return false;
            }
        } else if (!appliedDate.equals(header.appliedDate)) {
            return false;
        }
        if (rtf == null) {
            if (header.rtf != null) {
                return false;
            }
        } else if (!rtf.equals(header.rtf)) {
            return false;
        }
        // showDetails is the last check, so its result becomes the final answer once every other
        // field has matched.
        return showDetails == header.showDetails;
    }

    /**
     * Accessors return fields exactly as stored, including null; none of them applies defaults or
     * formatting.
     */
    public String getAdditionalInfo() { return additionalInfo; }
    public boolean getAffirmPlan() { return affirmPlan; }
    public String getAndOrExact() { return andOrExact; }
    public String getAppliedDate() { return appliedDate; }
    public String getApplyURL() { return applyUrl; }
    public boolean getArra() { return arra; }
    public String getBenefits() { return benefits; }
    public String getBenefitsDescription() { return benefitsDescription; }
    public String getCloseDate() { return closeDate; }
    public String getContactEmail() { return contactEmail; }
    public String getContactName() { return contactName; }

    /**
     * Cleanup job description or rtf fields of formatting characters.
     *
     * @param isJobDescription true will tell method to operate on jobDescription and false on the rtf String.
     * @return String of the cleaned job information.
     */
    public String getCorrectedJobInformation(boolean isJobDescription) {
        // Picks jobDescription when the flag is true, or rtf when it is false, and returns an
        // empty string if the chosen source is null. It then rewrites a fixed list of tags as
        // newlines, using exact case-sensitive matches, so "<p>" or "<td>" stay in the text.
        String cleanJobInfo = "";

        if (isJobDescription) {
            if (this.jobDescription == null) {
                return cleanJobInfo;
            }
            cleanJobInfo = this.jobDescription;
        } else {
            if (this.rtf == null) {
                return cleanJobInfo;
            }
            cleanJobInfo = this.rtf;
        }


        // An opening "<P>" becomes one newline and a closing "</P>" becomes two. For example,
        // "A<P>B</P>C" turns into "A", newline, "B", blank line, "C".
        if (cleanJobInfo.contains("<P>")) {
            cleanJobInfo = cleanJobInfo.replace("<P>", "\n");
        }

        if (cleanJobInfo.contains("</P>")) {
            cleanJobInfo = cleanJobInfo.replace("</P>", "\n\n");
        }

        if (cleanJobInfo.contains("<DIV>")) {
            cleanJobInfo = cleanJobInfo.replace("<DIV>", "\n");
        }

        // The closing DIV tag is replaced with a single newline at this step.
        if (cleanJobInfo.contains("</DIV>")) {
            cleanJobInfo = cleanJobInfo.replace("</DIV>", "\n");
        }

        // Only the exact uppercase "<BR>" is matched; "<br>" or "<br/>" remain.
        if (cleanJobInfo.contains("<BR>")) {
            cleanJobInfo = cleanJobInfo.replace("<BR>", "\n");
        }
        if (cleanJobInfo.contains("</DIV>")) {
            cleanJobInfo = cleanJobInfo.replace("</DIV>", "\n\n");
        }
        if (cleanJobInfo.contains("</P>")) {
            cleanJobInfo = cleanJobInfo.replace("</P>", "\n\n");
        }
        // The table and layout tags from here on are lowercase, while the paragraph and DIV tags
        // above are uppercase, matching each form exactly as written.
        if(cleanJobInfo.contains("<center>")) {
            cleanJobInfo = cleanJobInfo.replace("<center>" , "\n");
        }
        if(cleanJobInfo.contains("<tbody>")) {
            cleanJobInfo = cleanJobInfo.replace("<tbody>" , "\n");
        }

        if(cleanJobInfo.contains("</tbody>")) {
            cleanJobInfo = cleanJobInfo.replace("</tbody>", "\n\n");
        }

        // Each cell end becomes a blank line, so cells in a table row come out as separate
        // paragraphs.
        if(cleanJobInfo.contains("</td>")) {
            cleanJobInfo = cleanJobInfo.replace("</td>", "\n\n");
        }

        if(cleanJobInfo.contains("</tr>")) {
            cleanJobInfo = cleanJobInfo.replace("</tr>", "\n");
        }

        if(cleanJobInfo.contains("</span>")) {
            cleanJobInfo = cleanJobInfo.replace("</span>", "\n");
        }

        // Opening and closing span tags both become newlines, so inline spans break the text onto
        // new lines.
        if(cleanJobInfo.contains("<span>")) {
            cleanJobInfo = cleanJobInfo.replace("<span>", "\n");
        }



        // Returns the text after all replacements, with any tags not in this list still in place.
        return cleanJobInfo;
    }

    public String getDisplayId() { return displayId; }
    public String getDriversLicenseCert() { return driversLicenseCert; }
    public String getDriversLicenseRequired() { return driversLicenseRequired; }
    public String getDriversLicenseType() { return driversLicenseType; }
    public String getDuration() { return duration; }
    public String getDurationDescription() { return durationDescription; }

    public String getEducationCode() { return educationCode; }
    public String getEducationDescription() { return educationDescription; }
    public String getEmployer() { return employer; }

    /**
     * Returns a formatted (miles/kilometers) String version of the class's 'distance' String variable.
     * @param distanceOption 1 for kilometers, otherwise miles
     * @return the formatted distance or an empty String
     */
    public String getFormattedDistance(int distanceOption) {
        // Returns an empty string when distance is null or blank. Any option other than 1,
        // including 0, produces miles.
        String formattedDistance = "";

        if(this.distance != null && !"".equals(this.distance.trim())) {

            // find if distance has a decimal and truncate it to 2 decimal places
            int index = this.distance.indexOf(".");

            if(index != -1) {
                formattedDistance = distanceOption == 1 ?
                        (this.distance.length() - 1) - index >= 3 ? this.distance.substring(0, index + 3) + " kilometers" :
                                this.distance.substring(0, index) + " kilometers"
                        : (this.distance.length() - 1) - index >= 3 ? this.distance.substring(0, index + 3) + " miles" :
                        this.distance.substring(0, index) + " miles";
            } else {
                // With no decimal point, the distance text is used unchanged, so "5" becomes "5
                // miles".
                formattedDistance = distanceOption == 1 ?
                        this.distance + " kilometers" : this.distance + " miles";
            }
        }

        return formattedDistance;
    }

    public int getFullOrPartTime() { return fullOrPartTime; }
    public String getFullOrPartTimeDescription() { return fullOrPartTimeDescription; }
    public boolean getGreenJob() { return greenJob; }
    public int getHeaderResourceType() { return headerResourceType; }
    public String getHiring() { return hiring; }
    public String getHiringOther() { return hiringOther; }
    public String getHours() { return hours; }
    public int getHoursPerWeek() { return hoursPerWeek; }
    public String getHoursType() { return hoursType; }
    public String getId() { return jobId; }
    public String getJobCategory() { return jobCategory; }
    public String getJobDescription() { return jobDescription; }
    public String getJobDescriptionTeaser() { return jobDescriptionTeaser; }
    public float getJobScore() { return jobScore; }
    public String getJobShift() { return jobShift; }
    public String getJobTitle() { return jobTitle; }
    public String getJobType() { return jobType; }
    public String getJobTypeCode() { return jobTypeCode; }
    public String getKeywords() { return keywords; }
    public int getKwr() { return keywordRank; }
    public String getLangRequirementsDescription() { return langRequirementsDescription; }
    public int getLanguageRequirements() { return languageRequirements; }
    public float getLatitude() { return latitude; }
    public float getLongitude() { return longitude; }
    public float getMaxSalary() { return maxSalary; }
    public float getMinSalary() { return minSalary; }
    public int getMinimumAge() { return minimumAge; }
    public String getMinimumAgeReason() { return minimumAgeReason; }
    public String getMonthsOfExperience() { return monthsOfExperience; }
    public String getOnetCode() { return onetCode; }
    public String getPayComments() { return payComments; }
    public String getPhoneNumber() { return phoneNumber; }
    public int getPositions() { return positions; }
    public String getPostDate() { return postDate; }
    public int getPostStatus() { return postStatus; }
    public boolean getPublicTransit() { return publicTransit; }
    public String getRTF() { return rtf; }
    public String getRefindKey() { return refindKey; }

    /**
     * Returns the salary range or salary information for the job for display on screen.
     */
    public String getSalaryInformation(boolean addDollarSign, boolean useslrUnitDescriptionAsPrecondition) {
        // Returns an empty string right away when the second flag demands a unit and the unit is
        // null or blank. Otherwise it works from the sanitized salaries, so a negative stored
        // salary is shown as positive.
        String salaryInfoDisplay = "";

        if(useslrUnitDescriptionAsPrecondition && (this.salaryUnitDescription == null || "".equals(this.salaryUnitDescription.trim()))) {
            return "";
        }

        // Local copies from the parse methods shadow the raw fields for the rest of this method.
        float minSalary = parseMinSalary();

        float maxSalary = parseMaxSalary();

        String unitDescription = "";

        // some jobs don't have salary unit description
        if(this.salaryUnitDescription != null && !"".equals(this.salaryUnitDescription.trim())) {
            // The range branch uses unitPhrase, giving " an hour", while the single-figure
            // branches go through formatSalary, giving " a hour".
            unitDescription = unitPhrase();
        }

        // Display salary range
        if(minSalary > 1.0 && maxSalary > 1.0) {
            // Equal bounds show a single figure: min and max both 15 with "Hour" and the dollar
            // flag give "$15.00 a hour".
            if(maxSalary == minSalary) {
                // format salary per unitDescription
                salaryInfoDisplay = formatSalary(addDollarSign, maxSalary);
            } else {
                try {
                    // use currency sign and format
                    salaryInfoDisplay = NumberFormat.getCurrencyInstance(new Locale("en", "US")).format(c2d(minSalary)) + " - " +
                            NumberFormat.getCurrencyInstance(new Locale("en", "US")).format(c2d(maxSalary)) + unitDescription;
                } catch(Exception e) {
                    e.printStackTrace();

                    // Fallback used if the currency formatter throws. Each bound gets two decimals
                    // and gets "$" only when the flag asks for it.
                    salaryInfoDisplay = (addDollarSign ? "$" : "") + String.format(Locale.US, "%1$.2f", c2d(minSalary)) +
                            " - " + (addDollarSign ? "$" : "") + String.format(Locale.US, "%1$.2f", c2d(maxSalary)) + unitDescription;
                }

            }
        } else if(maxSalary > 1.0 ) {
            salaryInfoDisplay = formatSalary(addDollarSign, maxSalary);
        } else if(minSalary > 1.0) {
            salaryInfoDisplay = formatSalary(addDollarSign, minSalary);
        } 

        return salaryInfoDisplay;
    }

    public String getSalaryUnitDescription() { return salaryUnitDescription; }
    public String getSecClearanceLvlDescription() { return secClearanceLvlDescription; }
    public int getSecurityClearanceLevel() { return securityClearanceLevel; }
    public String getShiftDescription() { return shiftDescription; }
    public boolean getShowDetails() { return showDetails; }
    public String getSicCode() { return sicCode; }  
    public String getSiteDescription() { return siteDescription; }
    public String getSiteSource() { return siteSource; }
    public String getSkillTest() { return skillTest; }
    public boolean getSkills() { return skills; }
    public String getSkillsDescription() { return skillsDescription; }
    public String getSource() { return source; }
    public String getSourceDescription() { return sourceDescription; }
    public String getSpecialCategory() { return specialCategory; }
    public String getStatus() { return status; }
    public boolean getSupplementSalary() { return supplementSalary; }
    public String getSupplementSalaryDescription() { return supplementSalaryDescription; }
    public boolean getTelework() { return telework; }
    public String getTestDescription() { return testDescription; }
    public String getTesting() { return testing; }
    public int getTypingSpeed() { return typingSpeed; }
    public String getTypingSpeedDescription() { return typingSpeedDescription; }
    public boolean getVeteranPreference() { return veteranPreference; }

    public boolean hasBenefits() {
        // True only for a non-null value that is not blank after trimming, so "   " counts as no
        // benefits.
        return (this.getBenefits() != null && !"".equals(this.getBenefits().trim()));
    }

    public boolean hasBenefitsDescription() {
        return (this.getBenefitsDescription() != null && !"".equals(this.getBenefitsDescription().trim()));
    }

    public boolean hasSkills() {
        // Looks at skillsDescription only; the skills boolean does not affect the result.
        return (this.getSkillsDescription() != null && !"".equals(this.getSkillsDescription().trim()));
    }
    
    @Override
    public int hashCode() {
        // Standard multiply-by-31 accumulation. Null strings add 0, floats add
        // Float.floatToIntBits and booleans add 1 or 0. Mutable view state and search context are
        // mixed in, so changing them while the header sits in a hashed collection moves it to a
        // different bucket.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((postDate == null) ? 0 : postDate.hashCode());
        result = prime * result + ((source == null) ? 0 : source.hashCode());
        result = prime * result + ((jobId == null) ? 0 : jobId.hashCode());
        result = prime * result + ((jobTitle == null) ? 0 : jobTitle.hashCode());
        result = prime * result + ((employer == null) ? 0 : employer.hashCode());
        result = prime * result + ((city == null) ? 0 : city.hashCode());
        result = prime * result + ((state == null) ? 0 : state.hashCode());
        result = prime * result + ((zip == null) ? 0 : zip.hashCode());
        result = prime * result + Float.floatToIntBits(latitude);
        result = prime * result + Float.floatToIntBits(longitude);
        // hours and displayId feed the hash here although equals does not compare them.
        result = prime * result + ((hours == null) ? 0 : hours.hashCode());
        result = prime * result + Float.floatToIntBits(minSalary);
        result = prime * result + Float.floatToIntBits(maxSalary);
        result = prime * result + ((salaryUnitDescription == null) ? 0 : salaryUnitDescription.hashCode());
        result = prime * result + positions;
        result = prime * result + Float.floatToIntBits(jobScore);
        result = prime * result + ((onetCode == null) ? 0 : onetCode.hashCode());
        result = prime * result + ((status == null) ? 0 : status.hashCode());
        result = prime * result + keywordRank;
        result = prime * result + ((andOrExact == null) ? 0 : andOrExact.hashCode());
        result = prime * result + ((keywords == null) ? 0 : keywords.hashCode());
        result = prime * result + (previouslyViewed ? 1 : 0);
        result = prime * result + ((displayId == null) ? 0 : displayId.hashCode());
        result = prime * result + ((appliedDate == null) ? 0 : appliedDate.hashCode());
        result = prime * result + (showDetails ? 1 : 0);
        result = prime * result + ((rtf == null) ? 0 : rtf.hashCode());
        return result;
    }

    /**
     * Return  boolean value to indicate if job is viewable from a database perspective.
     *
     * @return false if not.
     */
    public boolean isDataBaseReady() {
        // True only when title, source, id and employer are all non-null and non-blank after
        // trimming. An employer of "  " alone makes the job not ready.
        boolean dbReady = false;

        if(this.jobTitle != null && !"".equals(this.jobTitle.trim()) && this.source != null && !"".equals(this.source.trim())
                && this.jobId != null && !"".equals(this.jobId.trim()) &&
                this.employer != null && !"".equals(this.employer.trim())) {
            dbReady = true;
        }

        return dbReady;
    }

    public boolean isFavorite() { return asFavorite; }

    public boolean isPreferable() {
        // Needs only a non-blank source and a non-blank id, a weaker test than isDataBaseReady,
        // which also requires title and employer.
        boolean bool = false;
        
        if(source != null && !"".equals(source.trim()) && jobId != null && !"".equals(jobId.trim()) ) {
            bool = true;
        }
        
        return bool;
    }
    
    
    /**
     * Tells if the job's source (or, without a source, its source description) is "vos" or "pe".
     * @return boolean designating if job qualifies as a preferred job.   True qualifies.
     */
    public boolean isPreferred() {
        // Checks source first. sourceDescription is consulted only when source is null or blank,
        // so source "other" with description "vos" is not preferred. Comparison is trimmed and
        // lowercased, so "  VOS " or "PE" match.
        boolean isPrefer = false;
        if (this.source != null && !"".equals(this.source.trim())) {
            if("vos".equals(source.toLowerCase(Locale.US).trim()) || "pe".equals(source.toLowerCase(Locale.US).trim())) {
                isPrefer = true;
            }
        } else if(sourceDescription != null && !"".equals(sourceDescription.trim())) {
            if("vos".equals(sourceDescription.toLowerCase(Locale.US).trim()) || "pe".equals(sourceDescription.toLowerCase(Locale.US).trim())) {
                isPrefer = true;
            }
            
        }
        
        return isPrefer;
    }
    
    public boolean isPreviouslyViewed() { return previouslyViewed; }
    public boolean isRight() { return right; }
    public boolean isSelected() { return selected; }
    /**
     * equalsIgnoreCase returns false for a null employer, so a missing employer does not count as
     * suppressed.
     */
    public boolean isSuppressed() { return "Suppressed".equalsIgnoreCase(getEmployer()); }
    public boolean isSwipeSorted() { return swipeSorted; }
    /**
     * True only when the header is both a favorite and a system resource.
     */
    public boolean isSystemFavorite() { return asFavorite && asSystemResource; }
    public boolean isSystemResource() { return asSystemResource; }

    /***
     * Lets users know if job is Vos product or not.
     *
     * @return boolean: true informs you its a vos job product. Otherwise false.
     */
    public boolean isVosJob() {
        // Unlike isPreferred, this falls through to sourceDescription even when source is
        // non-blank but not "vos". Source "other" with description "vos" is a VOS job here,
        // although isPreferred returns false for it.
        if((this.source != null && !"".equals(this.source.trim())) && "vos".equals(this.source.toLowerCase(Locale.US).trim())) {
            return true;
        } else if((this.sourceDescription != null && !"".equals(this.sourceDescription.trim())) && "vos".equals(this.sourceDescription.toLowerCase(Locale.US).trim())) {
            return true;
        } else {
            return false;
        }
    }

    
    /**
     * Parses the distance string as an absolute value.
     * @return the distance, or 0 when empty or not a number
     */
    public double parseDistance() {
        // A null or blank distance gives 0.0. Text that Double.valueOf cannot parse, such as
        // "abc", is caught and also gives 0.0.
        double value = 0.0;
        
        if(distance != null && !"".equals(distance.trim())) {
            try {
                value = Double.valueOf(distance);
                
                if(value == Double.NaN) {
                    value = 0.0;
                } else {
                    // A negative distance is made positive, so "-3.5" parses to 3.5.
                    value = Math.abs(value);
                }
                
            } catch(NumberFormatException e) {
                value = 0.0;
                e.printStackTrace();
            }
        }
        
        return value;
    }
    
    /**
     * Returns the job score when it lies between 0 and 100.
     * @return float value, otherwise 0
     */
    public float parseJobScore() {
        float value = 0f;
        
        // Scores above 100 or below 0 come back as 0; for example, 105 gives 0 and 87.5 gives
        // 87.5.
        if(jobScore == Float.NaN || jobScore > 100f || jobScore < 0f) {
            value = 0f;
        } else {
            value = jobScore;
            value = Math.abs(value);
        }
        return value;
    }
    
    public float parseMaxSalary() {
        float value = 0f;
        
        // Only these exact sentinel values are replaced with 0: the two infinities,
        // Float.MAX_VALUE, Float.MIN_VALUE (the smallest positive value) and Float.MIN_NORMAL. A
        // large but ordinary value such as 1e30 passes through.
        if(maxSalary == Float.NaN || maxSalary == Float.NEGATIVE_INFINITY || maxSalary == Float.POSITIVE_INFINITY
                || maxSalary == Float.MIN_VALUE || maxSalary == Float.MAX_VALUE
                || maxSalary == Float.MIN_NORMAL) {
            value = 0f;
        } else {
            value = maxSalary;
            // Negative salaries are flipped, so -45000 becomes 45000 before getSalaryInformation
            // compares it with 1.0.
            value = Math.abs(value);
        }
        
        return value;
    }
    
    
    public float parseMinSalary() {
        float value = 0f;
        
        // Same sentinel screening as parseMaxSalary, applied to the minimum; any other value comes
        // back as its absolute value.
        if(minSalary == Float.NaN || minSalary == Float.NEGATIVE_INFINITY || minSalary == Float.POSITIVE_INFINITY
                || minSalary == Float.MIN_VALUE || minSalary == Float.MAX_VALUE
                || minSalary == Float.MIN_NORMAL) {
            value = 0f;
        } else {
            value = minSalary;
            value = Math.abs(value);
        }
        
        return value;
    }

    /**
     * Setters store the argument unchanged with no checks; cleanup and defaults happen only in the
     * parse and display methods.
     */
    public void setAdditionalInfo(String additionalInfo) { this.additionalInfo = additionalInfo; }
    public void setAffirmPlan(boolean affirmPlan) { this.affirmPlan = affirmPlan; }
    public void setAndOrExact(String andOrExact) { this.andOrExact = andOrExact; }
    public void setAppliedDate(String appliedDate) { this.appliedDate = appliedDate; }

    /**
     * Sets the value of the "ApplyUrl" JSON property.
     * @param applyURL the apply URL
     */
    public void setApplyURL(String applyURL) { this.applyUrl = applyURL; }

    public void setArra(boolean arra) { this.arra = arra; }

    public void setAsFavorite(boolean asFavorite) { this.asFavorite = asFavorite; }
    public void setAsSystemResource(boolean asSystemResource) { this.asSystemResource = asSystemResource; }

    public void setBenefits(String benefits) { this.benefits = benefits; }
    public void setBenefitsDescription(String benefitsDescription) { this.benefitsDescription = benefitsDescription; }
    public void setCloseDate(String closeDate) { this.closeDate = closeDate; }
    public void setContactEmail(String contactEmail) { this.contactEmail = contactEmail; }
    public void setContactName(String contactName) { this.contactName = contactName; }
    public void setDisplayId(String displayId) { this.displayId = displayId; }
    public void setDriversLicenseCert(String driversLicenseCert) { this.driversLicenseCert = driversLicenseCert; }
    public void setDriversLicenseRequired(String driversLicenseRequired) { this.driversLicenseRequired = driversLicenseRequired; }
    public void setDriversLicenseType(String driversLicenseType) { this.driversLicenseType = driversLicenseType; }

    public void setDuration(String duration) { this.duration = duration; }
    public void setDurationDescription(String durationDescription) { this.durationDescription = durationDescription; }

    public void setEducationCode(String educationCode) { this.educationCode = educationCode; }
    public void setEducationDescription(String educationDescription) { this.educationDescription = educationDescription; }

    public void setEmployer(String employer) { this.employer = employer; }

    public void setFullOrPartTime(int fullOrPartTime) { this.fullOrPartTime = fullOrPartTime; }
    public void setFullOrPartTimeDescription(String fullOrPartTimeDescription) { this.fullOrPartTimeDescription = fullOrPartTimeDescription; }

    public void setGreenJob(boolean greenJob) { this.greenJob = greenJob; }

    public void setHeaderResourceType(int headerResourceType) { this.headerResourceType = headerResourceType; }

    public void setHiring(String hiring) { this.hiring = hiring; }
    public void setHiringOther(String hiringOther) { this.hiringOther = hiringOther; }
    public void setHours(String hours) { this.hours = hours; }
    public void setHoursPerWeek(int hoursPerWeek) { this.hoursPerWeek = hoursPerWeek; }
    public void setHoursType(String hoursType) { this.hoursType = hoursType; }
    /**
     * Stores into jobId, the field that both isPreferable and isDataBaseReady require to be
     * non-blank.
     */
    public void setId(String id) { this.jobId = id; }

    public void setJobCategory(String jobCategory) { this.jobCategory = jobCategory; }
    public void setJobDescription(String jobDescription) { this.jobDescription = jobDescription; }
    public void setJobDescriptionTeaser(String jobDescriptionTeaser) { this.jobDescriptionTeaser = jobDescriptionTeaser; }
    public void setJobScore(float jobScore) { this.jobScore = jobScore; }
    public void setJobShift(String jobShift) { this.jobShift = jobShift; }
    public void setJobTitle(String jobTitle) { this.jobTitle = jobTitle; }
    public void setJobType(String jobType) { this.jobType = jobType; }
    public void setJobTypeCode(String jobTypeCode) { this.jobTypeCode = jobTypeCode; }

    public void setKeywords(String keywords) { this.keywords = keywords; }
    /**
     * Stores into keywordRank; parseJobHeader and copy both use this name for the rank.
     */
    public void setKwr(int kwr) { this.keywordRank = kwr; }

    public void setLangRequirementsDescription(String langRequirementsDescription) { this.langRequirementsDescription = langRequirementsDescription; }
    public void setLanguageRequirements(int languageRequirements) { this.languageRequirements = languageRequirements; }
    public void setLatitude(float latitude) { this.latitude = latitude; }
    public void setLongitude(float longitude) { this.longitude = longitude; }
    public void setMaxSalary(float maxSalary) { this.maxSalary = maxSalary; }
    public void setMinSalary(float minSalary) { this.minSalary = minSalary; }
    public void setMinimumAge(int minimumAge) { this.minimumAge = minimumAge; }
    public void setMinimumAgeReason(String minimumAgeReason) { this.minimumAgeReason = minimumAgeReason; }

    public void setMonthsOfExperience(String monthsOfExperience) { this.monthsOfExperience = monthsOfExperience; }
    public void setOnetCode(String onetCode) { this.onetCode = onetCode; }
    public void setPayComments(String payComments) { this.payComments = payComments; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public void setPositions(int positions) { this.positions = positions; }

    public void setPostDate(String postDate) { this.postDate = postDate; }
    public void setPostStatus(int postStatus) { this.postStatus = postStatus; }
    public void setPreviouslyViewed(boolean previouslyViewed) { this.previouslyViewed = previouslyViewed; }
    public void setPublicTransit(boolean publicTransit) { this.publicTransit = publicTransit; }
    public void setRTF(String rtf) { this.rtf = rtf; }
    public void setRefindKey(String refindKey) { this.refindKey = refindKey; }
    public void setRight(boolean right) { this.right = right; }
    public void setSalaryUnitDescription(String salaryUnitDescription) { this.salaryUnitDescription = salaryUnitDescription; }
    public void setSecClearanceLvlDescription(String secClearanceLvlDescription) { this.secClearanceLvlDescription = secClearanceLvlDescription; }
    public void setSecurityClearanceLevel(int securityClearanceLevel) { this.securityClearanceLevel = securityClearanceLevel; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public void setShiftDescription(String shiftDescription) { this.shiftDescription = shiftDescription; }
    public void setShowDetails(boolean showDetails) { this.showDetails = showDetails; }
    public void setSicCode(String sicCode) { this.sicCode = sicCode; }
    public void setSiteDescription(String siteDescription) { this.siteDescription = siteDescription; }
    public void setSiteSource(String siteSource) { this.siteSource = siteSource; }
    public void setSkillTest(String skillTest) { this.skillTest = skillTest; }
    public void setSkills(boolean skills) { this.skills = skills; }
    public void setSkillsDescription(String skillsDescription) { this.skillsDescription = skillsDescription; }
    public void setSource(String source) { this.source = source; }
    public void setSourceDescription(String sourceDescription) { this.sourceDescription = sourceDescription; }
    public void setSpecialCategory(String specialCategory) { this.specialCategory = specialCategory; }
    public void setStatus(String status) {
        this.status = status;
    }
    public void setSupplementSalary(boolean supplementSalary) { this.supplementSalary = supplementSalary; }
    public void setSupplementSalaryDescription(String supplementSalaryDescription) { this.supplementSalaryDescription = supplementSalaryDescription; }
    public void setSwipeSorted(boolean swipeSorted) { this.swipeSorted = swipeSorted; }
    public void setTelework(boolean telework) { this.telework = telework; }
    public void setTestDescription(String testDescription) { this.testDescription = testDescription; }
    public void setTesting(String testing) { this.testing = testing; }
    public void setTypingSpeed(int typingSpeed) { this.typingSpeed = typingSpeed; }
    public void setTypingSpeedDescription(String typingSpeedDescription) { this.typingSpeedDescription = typingSpeedDescription; }
    public void setVeteranPreference(boolean veteranPreference) { this.veteranPreference = veteranPreference; }

    /**
     * Send JobSearchHeader as JSON representation, as a factory method.
     * Constructs String using the predefined frame:
     * <code>{"Property1":propertyValue, "Property2":"valueinString",...}</code>
     *   
     * @return String that is representative of the object as JSON data
     */
    @Override
    public String toJson() {
        // Builds the JSON text by hand in a fixed key order. String values are appended exactly as
        // stored, and null strings are written as empty strings. Some key names differ from the
        // @SerializedName keys, for example "ApplyURL", "DriversLicenseReq", "TestDescription" and
        // "RTF", so consumers of this output use these names.
        String json = "";
        
        StringBuilder str = new StringBuilder();
        
        str.append("{");
        str.append("\"PostDate\":\"").append(postDate != null ? postDate : "").append("\"");
        str.append(",\"Source\":\"").append(source != null ? source : "").append("\"");
        str.append(",\"Id\":\"").append(jobId != null ? jobId : "").append("\"");
        str.append(",\"DisplayId\":\"").append(displayId != null ? displayId : "").append("\"");
        str.append(",\"JobTitle\":\"").append(jobTitle != null ? jobTitle : "").append("\"");
        str.append(",\"Employer\":\"").append(employer != null ? employer : "").append("\"");
        str.append(",\"JobDescriptionTeaser\":\"").append(jobDescriptionTeaser != null ? jobDescriptionTeaser : "").append("\"");
        str.append(",\"City\":\"").append(city != null ? city : "").append("\"");
        str.append(",\"State\":\"").append(state != null ? state : "").append("\"");
        str.append(",\"Zip\":\"").append(zip != null ? zip : "").append("\"");
        // Floats and ints are appended without quotes in Java's own text form, so a salary of
        // 40000f appears as 40000.0.
        str.append(",\"Latitude\":").append(latitude);
        str.append(",\"Longitude\":").append(longitude);
        str.append(",\"MinimumSalary\":").append(minSalary);
        str.append(",\"MaximumSalary\":").append(maxSalary);
        str.append(",\"SalaryUnitDescription\":\"").append(salaryUnitDescription != null ? salaryUnitDescription : "").append("\"");
        str.append(",\"Positions\":").append(positions);
        str.append(",\"JobScore\":").append(jobScore);
        str.append(",\"AppliedDate\":\"").append(appliedDate != null ? appliedDate : "").append("\"");
        str.append(",\"Keywords\":\"").append(keywords != null ? keywords : "").append("\"");
        str.append(",\"Distance\":\"").append(distance != null ? distance : "").append("\"");
        str.append(",\"Status\":\"").append(status != null ? status : "").append("\"");
        str.append(",\"KeywordRank\":").append(keywordRank);
        str.append(",\"AndOrExact\":").append(andOrExact != null ? andOrExact : "").append("\"");
        str.append(",\"SkillTest\":").append(skillTest != null ? skillTest : "").append("\"");
        str.append(",\"Hours\":").append(hours != null ? hours : "").append("\"");
        str.append(",\"Address1\":\"").append(addressLine1 != null ? addressLine1 : "").append("\"");
        str.append(",\"ContactName\":\"").append(contactName != null ? contactName : "").append("\"");
        str.append(",\"ContactEmail\":\"").append(contactEmail != null ? contactEmail : "").append("\"");
        str.append(",\"PhoneNumber\":\"").append(phoneNumber != null ? phoneNumber : "").append("\"");
        str.append(",\"SicCode\":\"").append(sicCode != null ? sicCode : "").append("\"");
        // Booleans are appended as the bare words true or false.
        str.append(",\"Arra\":").append(arra);
        str.append(",\"Skills\":").append(skills);
        str.append(",\"SkillsDescription\":\"").append(skillsDescription != null ? skillsDescription : "").append("\"");
        str.append(",\"VeteranPreference\":").append(veteranPreference);
        str.append(",\"ShowDetails\":").append(showDetails);
        str.append(",\"RTF\":\"").append(rtf != null ? rtf : "").append("\"");
        str.append(",\"PreviouslyViewed\":").append(previouslyViewed);
        str.append(",\"Swiped\":\"").append(swipeSorted);
        str.append(",\"IsSystemResource\":").append(asSystemResource);
        str.append(",\"Favorite\":").append(asFavorite);
        str.append(",\"AsyncStatus\":\"").append(asyncStatus != null ? asyncStatus : "").append("\"");
        str.append(",\"IsRight\":").append(right);
        str.append(",\"PostStatus\":").append(postStatus);
        str.append(",\"RefindKey\":\"").append(refindKey != null ? refindKey : "").append("\"");
        str.append(",\"SourceDescription\":\"").append(sourceDescription != null ? sourceDescription : "").append("\"");
        str.append(",\"SourceSite\":\"").append(siteSource != null ? siteSource : "").append("\"");
        str.append(",\"SiteDescription\":\"").append(siteDescription != null ? siteDescription : "").append("\"");
        str.append(",\"ApplyURL\":\"").append(applyUrl != null ? applyUrl : "").append("\"");
        str.append(",\"CloseDate\":\"").append(closeDate != null ? closeDate : "").append("\"");
        str.append(",\"JobCategory\":\"").append(jobCategory != null ? jobCategory : "").append("\"");
        str.append(",\"AffirmPlan\":\"").append(affirmPlan);
        str.append(",\"HoursType\":\"").append(hoursType != null ? hoursType : "").append("\"");
        str.append(",\"Hiring\":\"").append(hiring != null ? hiring : "").append("\"");
        str.append(",\"HiringOther\":\"").append(hiringOther != null ? hiringOther : "").append("\"");
        str.append(",\"Testing\":\"").append(testing != null ? testing : "").append("\"");
        str.append(",\"TestDescription\":\"").append(testDescription != null ? testDescription : "").append("\"");
        str.append(",\"PayComments\":\"").append(payComments != null ? payComments : "").append("\"");
        str.append(",\"SupplementSalary\":").append(supplementSalary);
        str.append(",\"SupplementSalaryDescription\":\"").append(supplementSalaryDescription != null ? supplementSalaryDescription : "").append("\"");
        str.append(",\"Benefits\":\"").append(benefits != null ? benefits : "").append("\"");
        str.append(",\"BenefitsDescription\":\"").append(benefitsDescription != null ? benefitsDescription : "").append("\"");
        str.append(",\"EducationCode\":\"").append(educationCode != null ? educationCode : "").append("\"");
        str.append(",\"EducationDescription\":\"").append(educationDescription != null ? educationDescription : "").append("\"");
        str.append(",\"MonthsOfExperience\":\"").append(monthsOfExperience != null ? monthsOfExperience : "").append("\"");
        str.append(",\"MinimumAge\":").append(minimumAge);
        str.append(",\"MinimumAgeReason\":\"").append(minimumAgeReason != null ? minimumAgeReason : "").append("\"");
        str.append(",\"DriversLicenseReq\":\"").append(driversLicenseRequired != null ? driversLicenseRequired : "").append("\"");
        str.append(",\"DriversLicenseType\":\"").append(driversLicenseType != null ? driversLicenseType : "").append("\"");
        str.append(",\"DriversLicenseCert\":\"").append(driversLicenseCert != null ? driversLicenseCert : "").append("\"");
        str.append(",\"SecurityClearanceLevel\":").append(securityClearanceLevel);
        str.append(",\"SecurityClearanceLevelDescription\":").append(secClearanceLvlDescription != null ? secClearanceLvlDescription : "").append("\"");
        str.append(",\"TypingSpeed\":").append(typingSpeed);
        str.append(",\"TypingSpeedDescription\":\"").append(typingSpeedDescription != null ? typingSpeedDescription : "").append("\"");
        str.append(",\"LanguageRequirements\":").append(languageRequirements);
        str.append(",\"LanguageRequirementsDescription\":\"").append(langRequirementsDescription != null ? langRequirementsDescription : "").append("\"");
        str.append(",\"FullOrPartTime\":").append(fullOrPartTime);
        str.append(",\"FullOrPartTimeDescription\":\"").append(fullOrPartTimeDescription != null ? fullOrPartTimeDescription : "").append("\"");
        str.append(",\"HoursPerWeek\":").append(hoursPerWeek);
        str.append(",\"SpecialCategory\":\"").append(specialCategory != null ? specialCategory : "").append("\"");
        str.append(",\"PublicTransit\":").append(publicTransit);
        str.append(",\"GreenJob\":").append(greenJob);
        str.append(",\"JobTypeCode\":\"").append(jobTypeCode != null ? jobTypeCode : "").append("\"");
        str.append(",\"JobType\":\"").append(jobType != null ? jobType : "").append("\"");
        str.append(",\"JobShift\":\"").append(jobShift != null ? jobShift : "").append("\"");
        str.append(",\"ShiftDescription\":\"").append(shiftDescription != null ? shiftDescription : "").append("\"");
        str.append(",\"Telework\":\"").append(telework);
        str.append(",\"Duration\":\"").append(duration);
        str.append(",\"DurationDescription\":\"").append(durationDescription != null ? durationDescription : "").append("\"");
        str.append(",\"JobDescription\":\"").append(jobDescription != null ? jobDescription : "").append("\"");
        str.append(",\"AdditionalInfo\":\"").append(additionalInfo != null ? additionalInfo : "").append("\"");
        str.append("}");
        
        // The builder result is returned as is; nothing here parses it back to check it.
        json = str.toString();
        
        return json;
    }

    /***
     * Service method provides a JSON string conversion of VosJobSearchHeader.
     *
     * @return String, empty on error
     */
    public String toJsonObject() {
        // Unlike toJson, this lets JSONObject handle the quoting and escaping of each value. If
        // any put throws, the exception is caught and an empty string is returned instead of
        // partial output.
        String response = "";

        try {
            JSONObject jsonObject = new JSONObject();
            // Null strings become empty strings before being put, so these keys are always
            // present.
            jsonObject.put("PostDate", postDate != null ? postDate : "");
            jsonObject.put("Source", source != null ? source : "");
            jsonObject.put("Id", this.jobId != null ? this.jobId : "");
            jsonObject.put("DisplayId", this.displayId != null ? this.displayId : "");
            jsonObject.put("JobTitle", this.jobTitle != null ? this.jobTitle : "");
            jsonObject.put("Employer", this.employer != null ? this.employer : "");
            jsonObject.put("JobDescriptionTeaser", this.jobDescriptionTeaser != null ? this.jobDescriptionTeaser : "");
            jsonObject.put("City", this.city != null ? this.city : "");
            jsonObject.put("State", this.state != null ? this.state : "");
            jsonObject.put("Zip", this.zip != null ? this.zip : "");
            // Float values are passed to put as numbers; org.json rejects non-finite numbers with
            // a JSONException, which sends the whole call to the empty-string result.
            jsonObject.put("Latitude", latitude);
            jsonObject.put("Longitude", longitude);
            jsonObject.put("MinimumSalary", minSalary);
            jsonObject.put("MaximumSalary", maxSalary);
            jsonObject.put("SalaryUnitDescription", salaryUnitDescription != null ? salaryUnitDescription : "");
            jsonObject.put("Positions", positions);
            jsonObject.put("JobScore", jobScore);
            jsonObject.put("AppliedDate", appliedDate != null ? appliedDate : "");
            jsonObject.put("Keywords", keywords != null ? keywords : "");
            jsonObject.put("Distance", distance != null ? distance : "");
            jsonObject.put("Status", status != null ? status : "");
            jsonObject.put("KeywordRank", keywordRank);
            jsonObject.put("AndOrExact", andOrExact != null ? andOrExact : "");
            jsonObject.put("SkillTest", skillTest != null ? skillTest : "");
            jsonObject.put("Hours", hours != null ? hours : "");
            jsonObject.put("Address1", addressLine1 != null ? addressLine1 : "");
            jsonObject.put("ContactName", contactName != null ? contactName : "");
            jsonObject.put("ContactEmail", contactEmail != null ? contactEmail : "");
            jsonObject.put("PhoneNumber", phoneNumber != null ? phoneNumber : "");
            jsonObject.put("SicCode", sicCode != null ? sicCode : "");
            jsonObject.put("Arra", arra);
            jsonObject.put("Skills", skills);
            jsonObject.put("SkillsDescription", skillsDescription != null ? skillsDescription : "");
            jsonObject.put("VeteranPreference", veteranPreference);
            jsonObject.put("ShowDetails", showDetails);
            jsonObject.put("RTF", rtf != null ? rtf : "");
            jsonObject.put("PreviouslyViewed", previouslyViewed);
            jsonObject.put("Swiped", swipeSorted);
            jsonObject.put("IsSystemResource", asSystemResource);
            jsonObject.put("Favorite", asFavorite);
            jsonObject.put("AsyncStatus", asyncStatus != null ? asyncStatus : "");
            jsonObject.put("IsRight", right);
            jsonObject.put("PostStatus", postStatus);
            jsonObject.put("RefindKey", refindKey != null ? refindKey : "");
            jsonObject.put("SourceDescription", sourceDescription != null ? sourceDescription : "");
            jsonObject.put("SourceSite", siteSource != null ? siteSource : "");
            jsonObject.put("SiteDescription", siteDescription != null ? siteDescription : "");
            jsonObject.put("ApplyURL", applyUrl != null ? applyUrl : "");
            jsonObject.put("CloseDate", closeDate != null ? closeDate : "");
            jsonObject.put("JobCategory", jobCategory != null ? jobCategory : "");
            jsonObject.put("AffirmPlan", affirmPlan);
            jsonObject.put("HoursType", hoursType != null ? hoursType : "");
            jsonObject.put("Hiring", hiring != null ? hiring : "");
            jsonObject.put("HiringOther", hiringOther != null ? hiringOther : "");
            jsonObject.put("Testing", testing != null ? testing : "");
            jsonObject.put("TestDescription", testDescription != null ? testDescription : "");
            jsonObject.put("PayComments", payComments != null ? payComments : "");
            jsonObject.put("SupplementSalary", supplementSalary);
            jsonObject.put("SupplementSalaryDescription", supplementSalaryDescription != null ? supplementSalaryDescription : "");
            jsonObject.put("Benefits", benefits != null ? benefits : "");
            jsonObject.put("BenefitsDescription", benefitsDescription != null ? benefitsDescription : "");
            jsonObject.put("EducationCode", educationCode != null ? educationCode : "");
            jsonObject.put("EducationDescription", educationDescription != null ? educationDescription : "");
            jsonObject.put("MonthsOfExperience", monthsOfExperience != null ? monthsOfExperience : "");
            jsonObject.put("MinimumAge", minimumAge);
            jsonObject.put("MinimumAgeReason", minimumAgeReason != null ? minimumAgeReason : "");
            jsonObject.put("DriversLicenseRequired", driversLicenseRequired != null ? driversLicenseRequired : "");
            jsonObject.put("DriversLicenseType", driversLicenseType != null ? driversLicenseType : "");
            jsonObject.put("DriversLicenseCertification", driversLicenseCert != null ? driversLicenseCert : "");
            jsonObject.put("SecurityClearanceLevel", securityClearanceLevel);
            jsonObject.put("SecurityClearanceLevelDescription", secClearanceLvlDescription != null ? secClearanceLvlDescription : "");
            jsonObject.put("TypingSpeed", typingSpeed);
            jsonObject.put("TypingSpeedDescription", typingSpeedDescription != null ? typingSpeedDescription : "");
            jsonObject.put("LanguageRequirements", languageRequirements);
            jsonObject.put("LanguageRequirementsDescription", langRequirementsDescription != null ? langRequirementsDescription : "");
            jsonObject.put("FullOrPartTime", fullOrPartTime);
            jsonObject.put("FullOrPartTime", fullOrPartTimeDescription != null ? fullOrPartTimeDescription : "");
            jsonObject.put("HoursPerWeek", hoursPerWeek);
            jsonObject.put("SpecialCategory", specialCategory != null ? specialCategory : "");
            jsonObject.put("PublicTransit", publicTransit);
            jsonObject.put("GreenJob", greenJob);
            jsonObject.put("JobTypeCode", jobTypeCode != null ? jobTypeCode : "");
            jsonObject.put("JobType", jobType != null ? jobType : "");
            jsonObject.put("JobShift", jobShift != null ? jobShift : "");
            jsonObject.put("ShiftDescription", shiftDescription != null ? shiftDescription : "");
            jsonObject.put("Telework", telework);
            // Duration is put without a null guard; putting a null value in org.json removes the
            // key, so a null duration leaves "Duration" out of the output.
            jsonObject.put("Duration", duration);
            jsonObject.put("DurationDescription", durationDescription != null ? durationDescription : "");
            jsonObject.put("JobDescription", jobDescription != null ? jobDescription : "");
            jsonObject.put("AdditionalInfo", additionalInfo != null ? additionalInfo : "");

            // JSONObject.toString gives the compact form with no added whitespace; the key order
            // is up to the JSONObject implementation.
            response = jsonObject.toString();
        } catch(Exception e) {
            e.printStackTrace();
        }

        return response;
    }
    
    /**
     * Compose the preferences string to harness job information.
     * @return string using | as delimeter
     */
    public String toPreferenceString() {
        
        // Joins 22 values with "|": postDate through previouslyViewed in the order shown. String
        // concatenation turns null into the text "null" and floats into forms like "40000.0". A
        // reader splitting on the pipe gets 22 parts only while no value itself contains a pipe.
        String result = postDate + "|" + source + "|" + jobId +
                "|" + jobTitle + "|" + employer + "|" + city + "|" + state + "|" + zip
                + "|" + this.latitude + "|" + this.longitude + "|" + this.hours + "|" +
                this.minSalary + "|" + this.maxSalary + "|" + salaryUnitDescription + "|" +
                this.positions + "|" + this.jobScore + "|" + this.onetCode + "|" +
                this.status + "|" + this.keywordRank + "|" + this.andOrExact + "|" + this.keywords +
                "|" + this.previouslyViewed;
        
        return result;
    }
    
    
    @Override
    public String toString() {
        // Debug text listing the class name and most fields, with null shown as "null"; it
        // includes contact details and the full job description.
        return getClass().getName() + "[postDate="+postDate+", source="+source+", id="+jobId+
                ", strDisplayId="+displayId+", jobTitle="+jobTitle+
                ", employer="+employer+", strJobDescriptionTeaser="+jobDescriptionTeaser+
                ", city="+city+", state="+state+", zip="+zip+
                ", lat="+latitude+", lng="+longitude+", min="+minSalary+", max="+maxSalary+", unitDescription="+salaryUnitDescription+
                ", positions="+positions+", jobScore="+jobScore+
                ", strAppliedDate="+appliedDate+", keywords="+keywords+", distance="+distance+
                ", status="+status+", kwr="+keywordRank+", andOrExact="+andOrExact+
                ", strSkillTest="+skillTest+", strHours="+hours+", address_one="+addressLine1+
                ", strContactName="+contactName+", strContactEmail="+contactEmail+", strPhoneNumber="+phoneNumber+", strSicCode="+sicCode+
                ", bArra="+arra+", skills="+skills+", strSkillsDescription="+skillsDescription+
                ", bVeteranPreference="+veteranPreference+", bShowDetails="+showDetails+", strRTF"+rtf+
                ", bPreviouslyViewed="+previouslyViewed+", bSwiped="+swipeSorted+", bIsSystemResource="+asSystemResource+
                ", bFavorite="+asFavorite+", strAsyncStatus="+asyncStatus+", bIsRight="+right+", postStatus="+postStatus+", strRefindKey="+refindKey+
                ", strSourceDescription="+sourceDescription+", strSourceSite="+siteSource+", strSiteDescription="+siteDescription+
                ", strApplyURL="+applyUrl+", strCloseDate="+closeDate+", strJobCategory="+jobCategory+
                ", bAffirmPlan="+affirmPlan+", strHoursType="+hoursType+", strHiring="+hiring+
                ", strHiringOther="+hiringOther+", strTesting="+testing+", strTestDescription="+testDescription+
                ", strPayComments="+payComments+", bSupplementSalary="+supplementSalary+", strSupplementSalaryDescription="+supplementSalaryDescription+
                ", strBenefits="+benefits+", strBenefitsDescription="+benefitsDescription+
                ", strEducationCode="+educationCode+", strEducationDescription="+educationDescription+
                ", strMonthsOfExperience="+monthsOfExperience+", minimumAge="+minimumAge+", strMinimumAgeReason="+minimumAgeReason+
                ", strDriversLicenseReq="+driversLicenseRequired+", strDriversLicenseType="+driversLicenseType+", strDriversLicenseCert="+driversLicenseCert+
                ", secClearanceLvl="+securityClearanceLevel+", strSecClearanceLvl="+secClearanceLvlDescription+
                ", typingSpeed="+typingSpeed+", strTypingSpeedDescription="+typingSpeedDescription+
                ", languageRequirements="+languageRequirements+", strLanguageRequirements="+langRequirementsDescription+
                ", fullOrPartTime="+fullOrPartTime+", strFullOrPartTime="+fullOrPartTimeDescription+
                ", hoursPerWeek="+hoursPerWeek+", strSpecialCategory="+specialCategory+
                ", bPublicTransit="+publicTransit+", bGreenJob="+greenJob+", strJobTypeCode="+jobTypeCode+", strJobType="+jobType+
                ", strJobShift="+jobShift+", strShiftDescription="+shiftDescription+
                ", bTelework="+telework+", strDuration="+duration+", strDurationDescription="+durationDescription+
                ", strJobDescription="+jobDescription+", strAdditionalInfo="+additionalInfo+"]";
    }

    /**
     * Reformat a post date of the form yyyy-mm-ddThh:mm... as mm/dd/yyyy, mm/dd or mm/yyyy,
     * depending on which parts are present. Otherwise the post date is given unchanged.
     * 
     * @return the reformatted post date, the post date itself, or an empty String.
     */
    public String truncatePostDate() {
        
        // Results default to null but every path below assigns one, so the method returns the post
        // date, its reformatted form or an empty string.
        String result = null;
        String day = null;
        String month = null;
        String year = null;
        
        if(this.postDate != null && !"".equals(this.postDate.trim())) {
            // Reformatting is tried only when the text has a colon, a dash and a "T"; anything
            // else falls to the final branch and is returned unchanged.
            if(this.postDate.contains(":") && this.postDate.contains("-") && this.postDate.contains("T")) {
                // The year is everything before the first dash, which is an empty string if the
                // text starts with a dash.
                year = this.postDate.substring(0, this.postDate.indexOf("-"));
                
                // The month is read only when there are at least two dashes, taking the text
                // between the first and the last.
                if(this.postDate.lastIndexOf("-") > this.postDate.indexOf("-")) {
                    month = this.postDate.substring(this.postDate.indexOf("-") + 1, this.postDate.lastIndexOf("-"));
                }
                
                // The day is read only when "T" comes after the last dash, taking the text between
                // them; it can be an empty string.
                if(this.postDate.indexOf("T") > this.postDate.lastIndexOf("-")) {
                    day = this.postDate.substring(this.postDate.lastIndexOf("-") + 1, this.postDate.indexOf("T"));
                }
            }
            
            // year.trim() is reached only when day or month is non-null, and both are assigned
            // only inside the block that also sets year, so year is non-null here. "Y-M-DThh:mm"
            // becomes "M/D/Y".
            if(day != null && month != null && !"".equals(day.trim()) && !"".equals(month.trim()) && !"".equals(year.trim())) {
                result = month+"/"+day+"/"+year;
            } else if(day != null && month != null && !"".equals(day.trim()) && !"".equals(month.trim())) {
                result = month+"/"+day;
            } else if(month != null && !"".equals(month.trim()) && !"".equals(year.trim())) {
                result = month+"/"+year;
            } else {
                // Any post date that matches none of the patterns above is returned exactly as
                // stored.
                result = this.postDate;
            }
            
        } else {
            // A null or blank post date gives an empty string rather than null.
            result = "";
        }
        
        return result;
    }
    
}
