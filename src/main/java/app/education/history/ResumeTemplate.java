/*
 * A mutable settings record for a résumé layout. It holds font, size and alignment codes for the
 * title, body, contact and sub-header text, plus a title, a visibility flag and an order number
 * for each section, and date options for employment, education and certification history. toJson
 * writes every field except enabled into a flat JSON string. fromJson builds a fresh instance from
 * a JSONObject and replaces a constructor default only for keys whose value has the expected Java
 * type. equals compares every field except enabled, hashCode folds a subset of those same fields,
 * and toString prints all fields but enabled. No method synchronizes, so an instance shared across
 * threads needs outside locking.
 */
package app.education.history;

import app.html.StringEscaper;
import com.dranetro.gsimobilewslib.services.model.TrackedModel;
import org.json.JSONObject;

/**
 * Extends TrackedModel, but none of toJson, fromJson, equals, hashCode or toString calls into the
 * superclass or reads its state, so only the fields declared here take part in serialization,
 * equality, hashing and printing.
 */
public class ResumeTemplate extends TrackedModel {

	/**
	 * The no-arg constructor sets this to -1. toJson writes any value of zero or below as 0, so a
	 * template that was never given a positive id is sent as 0, while the object itself keeps -1.
	 */
	private int templateId;
	/**
	 * Starts at -1 in both constructors. Unlike templateId, it is written to JSON exactly as
	 * stored, so a default -1 reaches the output as -1.
	 */
	private int userId;
	private boolean systemTemplate;
	/**
	 * May be null. equals treats two nulls as equal and a null and a non-null as different.
	 * hashCode adds 0 for null.
	 */
	private String templateName;
	/**
	 * This int and the other align, size, font face and font style codes in the title, body,
	 * contact and sub-header groups are stored as plain ints. No method in this class checks their
	 * range, so any int, negative included, is kept, compared, hashed and serialized exactly as
	 * given.
	 */
	private int titleAlign;
	private int titleSize;
	private int titleFontFace;
	private int titleFontStyle;
	private boolean titleUnderline;
	private int bodyAlign;
	private int bodySize;
	private int bodyFontFace;
	/**
	 * equals compares this field and toString prints it, but hashCode does not read it, so two
	 * templates that differ only here are unequal yet produce the same hash code.
	 */
	private int bodyFontStyle;
	private int contactAlign;
	private int contactSize;
	private int contactFontFace;
	private int contactFontStyle;
	/**
	 * Has a getter but no setter. Apart from the constructor default of false, fromJson is the
	 * only shown code that changes it, and it does so by writing the field directly.
	 */
	private boolean empHistoryDateShow;
	private int empHistoryDateFormat;
	private int empHistoryDateAlign;
	private boolean empHistoryDescIndent;
	private boolean empHistoryShowOnetCode;
	private boolean empHistoryDescShow;
	/**
	 * Serialized under EmpHistoryDateShowOrder, with a capital O. The section order fields further
	 * down use keys ending in a lowercase "order" instead, and fromJson uses the same spelling for
	 * each key, so both spellings must be kept as they are.
	 */
	private int empHistoryDateShowOrder;
	private boolean empTypeDisplay;
	private boolean eduHistoryDateShow;
	private int eduHistoryDateFormat;
	private int eduHistoryDateAlign;
	private boolean eduHistoryDescShow;
	private int eduHistoryDateShowOrder;
	private boolean subHeadersShow;
	private int subHeadersAlign;
	private int subHeadersSize;
	private int subHeadersFontFace;
	private int subHeadersFontStyle;
	/**
	 * Each section from objective through free text uses the same triple: a title string that may
	 * be null, a display flag, and an int order. Nothing here checks that order values are
	 * distinct, positive or contiguous, so duplicates and gaps are stored and serialized as given.
	 */
	private String objectiveTitle;
	private boolean objectiveDisplay;
	private int objectiveDisplayOrder;
	private String contactTitle;
	private boolean contactDisplay;
	private int contactDisplayOrder;
	private String abilitiesTitle;
	private boolean abilitiesDisplay;
	private int abilitiesDisplayOrder;
	private String employmentTitle;
	private boolean employmentDisplay;
	private int employmentDisplayOrder;
	private String educationTitle;
	private boolean educationDisplay;
	private int educationDisplayOrder;
	private String certsTitle;
	private boolean certsDisplay;
	private int certsDisplayOrder;
	private String honorsTitle;
	private boolean honorsDisplay;
	private int honorsDisplayOrder;
	private String additionalTitle;
	private boolean additionalDisplay;
	private int additionalDisplayOrder;
	private String referencesTitle;
	private boolean referencesDisplay;
	private int referencesDisplayOrder;
	private String freeTextTitle;
	private boolean freeTextDisplay;
	private int freeTextDisplayOrder;
	/**
	 * Certification history has only a show flag and an order. There are no format, alignment or
	 * description fields here, unlike the employment and education blocks above.
	 */
	private boolean certHistoryDateShow;
	private int certHistoryDateShowOrder;
	
	/**
	 * Used only by its getter and setter. toJson omits it, fromJson never sets it, and equals and
	 * toString skip it, so its value cannot survive a JSON round trip and never affects equality.
	 */
	private boolean enabled;
	
	public ResumeTemplate() {
		// Delegates with -1 as the id, which is the value toJson turns into 0 and the value
		// fromJson starts from before reading ResTemplateID.
		this(-1);
	}

	/**
	 * @param resTemplateID
	 */
	public ResumeTemplate(final int resTemplateID) {
		// The id is taken without any check, so zero and negative ids are accepted here and are
		// only clamped to 0 when toJson writes them.
		this.templateId = resTemplateID;
		// userId is the only field, besides the id, set to something other than Java's zero, false
		// or null default. Every assignment after this one repeats the default the field would
		// have anyway.
		userId = -1;
		systemTemplate = false;
		templateName = null;
		titleAlign = 0;
		titleSize = 0;
		titleFontFace = 0;
		titleFontStyle = 0;
		titleUnderline = false;
		bodyAlign = 0;
		bodySize = 0;
		bodyFontFace = 0;
		bodyFontStyle = 0;
		contactAlign = 0;
		contactSize = 0;
		contactFontFace = 0;
		contactFontStyle = 0;
		empHistoryDateShow = false;
		empHistoryDateFormat = 0;
		empHistoryDateAlign = 0;
		empHistoryDescIndent = false;
		empHistoryShowOnetCode = false;
		empHistoryDescShow = false;
		empHistoryDateShowOrder = 0;
		empTypeDisplay = false;
		eduHistoryDateShow = false;
		eduHistoryDateFormat = 0;
		eduHistoryDateAlign = 0;
		eduHistoryDescShow = false;
		eduHistoryDateShowOrder = 0;
		subHeadersShow = false;
		subHeadersAlign = 0;
		subHeadersSize = 0;
		subHeadersFontFace = 0;
		subHeadersFontStyle = 0;
		objectiveTitle = null;
		objectiveDisplay = false;
		objectiveDisplayOrder = 0;
		contactTitle = null;
		contactDisplay = false;
		contactDisplayOrder = 0;
		abilitiesTitle = null;
		abilitiesDisplay = false;
		abilitiesDisplayOrder = 0;
		employmentTitle = null;
		employmentDisplay = false;
		employmentDisplayOrder = 0;
		educationTitle = null;
		educationDisplay = false;
		educationDisplayOrder = 0;
		certsTitle = null;
		certsDisplay = false;
		certsDisplayOrder = 0;
		honorsTitle = null;
		honorsDisplay = false;
		honorsDisplayOrder = 0;
		additionalTitle = null;
		additionalDisplay = false;
		additionalDisplayOrder = 0;
		referencesTitle = null;
		referencesDisplay = false;
		referencesDisplayOrder = 0;
		freeTextTitle = null;
		freeTextDisplay = false;
		freeTextDisplayOrder = 0;
		certHistoryDateShow = false;
		certHistoryDateShowOrder = 0;
		enabled = false;
	}

    /**
     * Serializes into one JSON object string. The keys written here must be read back by fromJson
     * with identical spelling, so renaming a key on only one side silently drops that field on the
     * next read. A null argument throws a NullPointerException on the first getter call. That
     * exception, and any thrown by put or StringEscaper, is caught below and turned into an empty
     * string instead of being thrown, so callers must treat an empty result as failure.
     */
    public static String toJson(final ResumeTemplate resumeTemplate) {
        try {
            JSONObject jObject = new JSONObject();
            // Ids of zero or below go out as 0. For example, a template built with the no-arg
            // constructor has -1 and is written as 0, and fromJson then stores 0. Because equals
            // compares templateId, such a template does not equal its round-tripped copy.
            jObject.put("ResTemplateID", (resumeTemplate.getTemplateId() > 0 ? resumeTemplate.getTemplateId() : 0));
            // Not clamped the way the id is: a default -1 is written as -1 and read back as -1.
            jObject.put("UserID", resumeTemplate.getUserId());
            jObject.put("SystemTemplate", resumeTemplate.getSystemTemplate());
            // Each title string passes through StringEscaper.replaceDoubleQuotes before it is put.
            // If that call returns null for a null title, org.json's put removes the key rather
            // than storing a value, and fromJson then leaves the field at its default of null.
            jObject.put("ResTemplateName", StringEscaper.replaceDoubleQuotes(resumeTemplate.getTemplateName()));
            jObject.put("TitleAlign", resumeTemplate.getTitleAlign());
            jObject.put("TitleSize", resumeTemplate.getTitleSize());
            jObject.put("TitleFontFace", resumeTemplate.getTitleFontFace());
            jObject.put("TitleFontStyle", resumeTemplate.getTitleFontStyle());
            // Booleans are put as JSON true or false. fromJson requires exactly that form, because
            // it checks for a Boolean before reading the value.
            jObject.put("TitleUnderline", resumeTemplate.getTitleUnderline());
            jObject.put("BodyAlign", resumeTemplate.getBodyAlign());
            jObject.put("BodySize", resumeTemplate.getBodySize());
            jObject.put("BodyFontFace", resumeTemplate.getBodyFontFace());
            jObject.put("BodyFontStyle", resumeTemplate.getBodyFontStyle());
            jObject.put("ContactAlign", resumeTemplate.getContactAlign());
            jObject.put("ContactSize", resumeTemplate.getContactSize());
            jObject.put("ContactFontFace", resumeTemplate.getContactFontFace());
            jObject.put("ContactFontStyle", resumeTemplate.getContactFontStyle());
            jObject.put("EmpHistoryDateShow", resumeTemplate.getEmpHistoryDateShow());
            jObject.put("EmpHistoryDateFormat", resumeTemplate.getEmpHistoryDateFormat());
            jObject.put("EmpHistoryDateAlign", resumeTemplate.getEmpHistoryDateAlign());
            jObject.put("EmpHistoryDescIndent", resumeTemplate.getEmpHistoryDescIndent());
            jObject.put("EmpHistoryShowOnetCode", resumeTemplate.getEmpHistoryShowOnetCode());
            jObject.put("EmpHistoryDescShow", resumeTemplate.getEmpHistoryDescShow());
            jObject.put("EmpHistoryDateShowOrder", resumeTemplate.getEmpHistoryDateShowOrder());
            jObject.put("EmpTypeDisplay", resumeTemplate.getEmpTypeDisplay());
            jObject.put("EduHistoryDateShow", resumeTemplate.getEduHistoryDateShow());
            jObject.put("EduHistoryDateFormat", resumeTemplate.getEduHistoryDateFormat());
            jObject.put("EduHistoryDateAlign", resumeTemplate.getEduHistoryDateAlign());
            jObject.put("EduHistoryDescShow", resumeTemplate.getEduHistoryDescShow());
            jObject.put("EduHistoryDateShowOrder", resumeTemplate.getEduHistoryDateShowOrder());
            jObject.put("SubHeadersShow", resumeTemplate.getSubHeadersShow());
            jObject.put("SubHeadersAlign", resumeTemplate.getSubHeadersAlign());
            jObject.put("SubHeadersSize", resumeTemplate.getSubHeadersSize());
            jObject.put("SubHeadersFontFace", resumeTemplate.getSubHeadersFontFace());
            jObject.put("SubHeadersFontStyle", resumeTemplate.getSubHeadersFontStyle());
            jObject.put("ObjectiveTitle", StringEscaper.replaceDoubleQuotes(resumeTemplate.getObjectiveTitle()));
            jObject.put("ObjectiveDisplay", resumeTemplate.getObjectiveDisplay());
            // The section order keys end in a lowercase "order", as in ObjectiveDisplayorder,
            // while the date order keys end in ShowOrder. fromJson reads each key with the same
            // spelling, so the two methods must change together.
            jObject.put("ObjectiveDisplayorder", resumeTemplate.getObjectiveDisplayOrder());
            // The only title that is trimmed. A null contactTitle is passed on untrimmed, like the
            // other titles. Because of the trim, leading or
            // trailing spaces are lost, and the template read back may not equal the original.
            jObject.put("ContactTitle", StringEscaper.replaceDoubleQuotes(resumeTemplate.getContactTitle() != null ? resumeTemplate.getContactTitle().trim() : null));
            jObject.put("ContactDisplay", resumeTemplate.getContactDisplay());
            jObject.put("ContactDisplayorder", resumeTemplate.getContactDisplayOrder());
            jObject.put("AbilitiesTitle", StringEscaper.replaceDoubleQuotes(resumeTemplate.getAbilitiesTitle()));
            jObject.put("AbilitiesDisplay", resumeTemplate.getAbilitiesDisplay());
            jObject.put("AbilitiesDisplayorder", resumeTemplate.getAbilitiesDisplayOrder());
            jObject.put("EmploymentTitle", StringEscaper.replaceDoubleQuotes(resumeTemplate.getEmploymentTitle()));
            jObject.put("EmploymentDisplay", resumeTemplate.getEmploymentDisplay());
            jObject.put("EmploymentDisplayorder", resumeTemplate.getEmploymentDisplayOrder());
            jObject.put("EducationTitle", StringEscaper.replaceDoubleQuotes(resumeTemplate.getEducationTitle()));
            jObject.put("EducationDisplay", resumeTemplate.getEducationDisplay());
            jObject.put("EducationDisplayorder", resumeTemplate.getEducationDisplayOrder());
            jObject.put("CertsTitle", StringEscaper.replaceDoubleQuotes(resumeTemplate.getCertsTitle()));
            jObject.put("CertsDisplay", resumeTemplate.getCertsDisplay());
            jObject.put("CertsDisplayorder", resumeTemplate.getCertsDisplayOrder());
            jObject.put("HonorsTitle", StringEscaper.replaceDoubleQuotes(resumeTemplate.getHonorsTitle()));
            jObject.put("HonorsDisplay", resumeTemplate.getHonorsDisplay());
            jObject.put("HonorsDisplayorder", resumeTemplate.getHonorsDisplayOrder());
            jObject.put("AdditionalTitle", StringEscaper.replaceDoubleQuotes(resumeTemplate.getAdditionalTitle()));
            jObject.put("AdditionalDisplay", resumeTemplate.getAdditionalDisplay());
            jObject.put("AdditionalDisplayorder", resumeTemplate.getAdditionalDisplayOrder());
            jObject.put("ReferencesTitle", StringEscaper.replaceDoubleQuotes(resumeTemplate.getReferencesTitle()));
            jObject.put("ReferencesDisplay", resumeTemplate.getReferencesDisplay());
            jObject.put("ReferencesDisplayorder", resumeTemplate.getReferencesDisplayOrder());
            jObject.put("FreeTextTitle", StringEscaper.replaceDoubleQuotes(resumeTemplate.getFreeTextTitle()));
            jObject.put("FreeTextDisplay", resumeTemplate.getFreeTextDisplay());
            jObject.put("FreeTextDisplayorder", resumeTemplate.getFreeTextDisplayOrder());
            // Certification history adds only these two keys. No key is ever written for enabled,
            // so a template read back by fromJson always has enabled false.
            jObject.put("CertHistoryDateShow", resumeTemplate.getCertHistoryDateShow());
            jObject.put("CertHistoryDateShowOrder", resumeTemplate.getCertHistoryDateShowOrder());

            // Reached only if every put above succeeded. The result is the JSON text of the object
            // without added indentation.
            return jObject.toString();
        } catch (Exception e) {
            // The failure goes only to standard error. The caller receives the empty string
            // returned below and sees no exception.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds a new template from a parsed JSONObject. It starts from the no-arg constructor's
     * defaults and copies each known key only when it is present and its value is exactly the Java
     * type checked. Absent keys, JSON nulls, strings where numbers are expected, and numbers
     * parsed as Long or Double all leave the default in place, and unknown keys are ignored. A
     * null argument throws on the first has() call and yields null, so callers must check the
     * result for null.
     */
    public static ResumeTemplate fromJson(final JSONObject jObject) {
        try {
            // templateId starts at -1 and userId at -1. Input without a usable ResTemplateID
            // therefore yields -1, not the 0 that toJson would have written for the same template.
            ResumeTemplate resumeTemplate = new ResumeTemplate();
            // has() guards the get() calls that follow, which would throw for a missing key. A
            // JSON null arrives as JSONObject.NULL, which fails the instanceof test, so the field
            // keeps its default.
            if (jObject.has("ResTemplateID")) {
                // Only Integer passes. An id written as 7 is parsed by org.json as an Integer and
                // copied. The values 7.0 (a Double), "7" (a String) and any number beyond int
                // range (a Long) are skipped without error, leaving -1.
                if ((jObject.get("ResTemplateID") != null) && (jObject.get("ResTemplateID") instanceof Integer)) {
                	resumeTemplate.setTemplateId(jObject.getInt("ResTemplateID"));
                }
            }
            if (jObject.has("UserID")) {
                if ((jObject.get("UserID") != null) && (jObject.get("UserID") instanceof Integer)) {
                	resumeTemplate.setUserId(jObject.getInt("UserID"));
                }
            }
            if (jObject.has("SystemTemplate")) {
                // The value must be JSON true or false. The string "true" or the number 1 fails
                // the instanceof test and leaves false, even though getBoolean on its own would
                // accept the string form.
                if ((jObject.get("SystemTemplate") != null) && (jObject.get("SystemTemplate") instanceof Boolean)) {
                	resumeTemplate.setSystemTemplate(jObject.getBoolean("SystemTemplate"));
                }
            }
            if (jObject.has("ResTemplateName")) {
                // Copied verbatim. fromJson calls no StringEscaper method, so whatever
                // replaceDoubleQuotes produced in toJson is what gets stored here.
                if ((jObject.get("ResTemplateName") != null) && (jObject.get("ResTemplateName") instanceof String)) {
                	resumeTemplate.setTemplateName(jObject.getString("ResTemplateName"));
                }
            }
            if (jObject.has("TitleAlign")) {
                if ((jObject.get("TitleAlign") != null) && (jObject.get("TitleAlign") instanceof Integer)) {
                	resumeTemplate.setTitleAlign(jObject.getInt("TitleAlign"));
                }
            }
            if (jObject.has("TitleSize")) {
                if ((jObject.get("TitleSize") != null) && (jObject.get("TitleSize") instanceof Integer)) {
                	resumeTemplate.setTitleSize(jObject.getInt("TitleSize"));
                }
            }
            if (jObject.has("TitleFontFace")) {
                if ((jObject.get("TitleFontFace") != null) && (jObject.get("TitleFontFace") instanceof Integer)) {
                	resumeTemplate.setTitleFontFace(jObject.getInt("TitleFontFace"));
                }
            }
            if (jObject.has("TitleFontStyle")) {
                if ((jObject.get("TitleFontStyle") != null) && (jObject.get("TitleFontStyle") instanceof Integer)) {
                	resumeTemplate.setTitleFontStyle(jObject.getInt("TitleFontStyle"));
                }
            }
            if (jObject.has("TitleUnderline")) {
                if ((jObject.get("TitleUnderline") != null) && (jObject.get("TitleUnderline") instanceof Boolean)) {
                	resumeTemplate.setTitleUnderline(jObject.getBoolean("TitleUnderline"));
                }
            }
            if (jObject.has("BodyAlign")) {
                if ((jObject.get("BodyAlign") != null) && (jObject.get("BodyAlign") instanceof Integer)) {
                	resumeTemplate.setBodyAlign(jObject.getInt("BodyAlign"));
                }
            }
            if (jObject.has("BodySize")) {
                if ((jObject.get("BodySize") != null) && (jObject.get("BodySize") instanceof Integer)) {
                	resumeTemplate.setBodySize(jObject.getInt("BodySize"));
                }
            }
            if (jObject.has("BodyFontFace")) {
                if ((jObject.get("BodyFontFace") != null) && (jObject.get("BodyFontFace") instanceof Integer)) {
                	resumeTemplate.setBodyFontFace(jObject.getInt("BodyFontFace"));
                }
            }
            if (jObject.has("BodyFontStyle")) {
                if ((jObject.get("BodyFontStyle") != null) && (jObject.get("BodyFontStyle") instanceof Integer)) {
                	resumeTemplate.setBodyFontStyle(jObject.getInt("BodyFontStyle"));
                }
            }
            if (jObject.has("ContactAlign")) {
                if ((jObject.get("ContactAlign") != null) && (jObject.get("ContactAlign") instanceof Integer)) {
                	resumeTemplate.setContactAlign(jObject.getInt("ContactAlign"));
                }
            }
            if (jObject.has("ContactSize")) {
                if ((jObject.get("ContactSize") != null) && (jObject.get("ContactSize") instanceof Integer)) {
                	resumeTemplate.setContactSize(jObject.getInt("ContactSize"));
                }
            }
            if (jObject.has("ContactFontFace")) {
                if ((jObject.get("ContactFontFace") != null) && (jObject.get("ContactFontFace") instanceof Integer)) {
                	resumeTemplate.setContactFontFace(jObject.getInt("ContactFontFace"));
                }
            }
            if (jObject.has("ContactFontStyle")) {
                if ((jObject.get("ContactFontStyle") != null) && (jObject.get("ContactFontStyle") instanceof Integer)) {
                	resumeTemplate.setContactFontStyle(jObject.getInt("ContactFontStyle"));
                }
            }
            if (jObject.has("EmpHistoryDateShow")) {
                if ((jObject.get("EmpHistoryDateShow") != null) && (jObject.get("EmpHistoryDateShow") instanceof Boolean)) {
                	// This class declares no setEmpHistoryDateShow, so the field is written
                	// directly. The effect is the same as a plain setter, since every other setter
                	// here only assigns its field.
                	resumeTemplate.empHistoryDateShow = jObject.getBoolean("EmpHistoryDateShow");
                }
            }
            if (jObject.has("EmpHistoryDateFormat")) {
                if ((jObject.get("EmpHistoryDateFormat") != null) && (jObject.get("EmpHistoryDateFormat") instanceof Integer)) {
                	resumeTemplate.setEmpHistoryDateFormat(jObject.getInt("EmpHistoryDateFormat"));
                }
            }
            if (jObject.has("EmpHistoryDateAlign")) {
                if ((jObject.get("EmpHistoryDateAlign") != null) && (jObject.get("EmpHistoryDateAlign") instanceof Integer)) {
                	resumeTemplate.setEmpHistoryDateAlign(jObject.getInt("EmpHistoryDateAlign"));
                }
            }
            if (jObject.has("EmpHistoryDescIndent")) {
                if ((jObject.get("EmpHistoryDescIndent") != null) && (jObject.get("EmpHistoryDescIndent") instanceof Boolean)) {
                	resumeTemplate.setEmpHistoryDescIndent(jObject.getBoolean("EmpHistoryDescIndent"));
                }
            }
            if (jObject.has("EmpHistoryShowOnetCode")) {
                if ((jObject.get("EmpHistoryShowOnetCode") != null) && (jObject.get("EmpHistoryShowOnetCode") instanceof Boolean)) {
                	resumeTemplate.setEmpHistoryShowOnetCode(jObject.getBoolean("EmpHistoryShowOnetCode"));
                }
            }
            if (jObject.has("EmpHistoryDescShow")) {
                if ((jObject.get("EmpHistoryDescShow") != null) && (jObject.get("EmpHistoryDescShow") instanceof Boolean)) {
                	resumeTemplate.setEmpHistoryDescShow(jObject.getBoolean("EmpHistoryDescShow"));
                }
            }
            if (jObject.has("EmpHistoryDateShowOrder")) {
                if ((jObject.get("EmpHistoryDateShowOrder") != null) && (jObject.get("EmpHistoryDateShowOrder") instanceof Integer)) {
                	resumeTemplate.setEmpHistoryDateShowOrder(jObject.getInt("EmpHistoryDateShowOrder"));
                }
            }
            if (jObject.has("EmpTypeDisplay")) {
                if ((jObject.get("EmpTypeDisplay") != null) && (jObject.get("EmpTypeDisplay") instanceof Boolean)) {
                	resumeTemplate.setEmpTypeDisplay(jObject.getBoolean("EmpTypeDisplay"));
                }
            }
            if (jObject.has("EduHistoryDateShow")) {
                if ((jObject.get("EduHistoryDateShow") != null) && (jObject.get("EduHistoryDateShow") instanceof Boolean)) {
                	resumeTemplate.setEduHistoryDateShow(jObject.getBoolean("EduHistoryDateShow"));
                }
            }
            if (jObject.has("EduHistoryDateFormat")) {
                if ((jObject.get("EduHistoryDateFormat") != null) && (jObject.get("EduHistoryDateFormat") instanceof Integer)) {
                	resumeTemplate.setEduHistoryDateFormat(jObject.getInt("EduHistoryDateFormat"));
                }
            }
            if (jObject.has("EduHistoryDateAlign")) {
                if ((jObject.get("EduHistoryDateAlign") != null) && (jObject.get("EduHistoryDateAlign") instanceof Integer)) {
                	resumeTemplate.setEduHistoryDateAlign(jObject.getInt("EduHistoryDateAlign"));
                }
            }
            if (jObject.has("EduHistoryDescShow")) {
                if ((jObject.get("EduHistoryDescShow") != null) && (jObject.get("EduHistoryDescShow") instanceof Boolean)) {
                	resumeTemplate.setEduHistoryDescShow(jObject.getBoolean("EduHistoryDescShow"));
                }
            }
            if (jObject.has("EduHistoryDateShowOrder")) {
                if ((jObject.get("EduHistoryDateShowOrder") != null) && (jObject.get("EduHistoryDateShowOrder") instanceof Integer)) {
                	resumeTemplate.setEduHistoryDateShowOrder(jObject.getInt("EduHistoryDateShowOrder"));
                }
            }
            if (jObject.has("SubHeadersShow")) {
                if ((jObject.get("SubHeadersShow") != null) && (jObject.get("SubHeadersShow") instanceof Boolean)) {
                	resumeTemplate.setSubHeadersShow(jObject.getBoolean("SubHeadersShow"));
                }
            }
            if (jObject.has("SubHeadersAlign")) {
                if ((jObject.get("SubHeadersAlign") != null) && (jObject.get("SubHeadersAlign") instanceof Integer)) {
                	resumeTemplate.setSubHeadersAlign(jObject.getInt("SubHeadersAlign"));
                }
            }
            if (jObject.has("SubHeadersSize")) {
                if ((jObject.get("SubHeadersSize") != null) && (jObject.get("SubHeadersSize") instanceof Integer)) {
                	resumeTemplate.setSubHeadersSize(jObject.getInt("SubHeadersSize"));
                }
            }
            if (jObject.has("SubHeadersFontFace")) {
                if ((jObject.get("SubHeadersFontFace") != null) && (jObject.get("SubHeadersFontFace") instanceof Integer)) {
                	resumeTemplate.setSubHeadersFontFace(jObject.getInt("SubHeadersFontFace"));
                }
            }
            if (jObject.has("SubHeadersFontStyle")) {
                if ((jObject.get("SubHeadersFontStyle") != null) && (jObject.get("SubHeadersFontStyle") instanceof Integer)) {
                	resumeTemplate.setSubHeadersFontStyle(jObject.getInt("SubHeadersFontStyle"));
                }
            }
            if (jObject.has("ObjectiveTitle")) {
                if ((jObject.get("ObjectiveTitle") != null) && (jObject.get("ObjectiveTitle") instanceof String)) {
                	resumeTemplate.setObjectiveTitle(jObject.getString("ObjectiveTitle"));
                }
            }
            if (jObject.has("ObjectiveDisplay")) {
                if ((jObject.get("ObjectiveDisplay") != null) && (jObject.get("ObjectiveDisplay") instanceof Boolean)) {
                	resumeTemplate.setObjectiveDisplay(jObject.getBoolean("ObjectiveDisplay"));
                }
            }
            // Spelled with a lowercase "order" to match the key toJson writes.
            // "ObjectiveDisplayOrder" would fail has() and leave the order at 0.
            if (jObject.has("ObjectiveDisplayorder")) {
                if ((jObject.get("ObjectiveDisplayorder") != null) && (jObject.get("ObjectiveDisplayorder") instanceof Integer)) {
                	resumeTemplate.setObjectiveDisplayOrder(jObject.getInt("ObjectiveDisplayorder"));
                }
            }
            if (jObject.has("ContactTitle")) {
                if ((jObject.get("ContactTitle") != null) && (jObject.get("ContactTitle") instanceof String)) {
                	// Stored exactly as read. Because toJson trimmed the title on output, a value
                	// that came through a round trip has no surrounding spaces, even if the source
                	// object had them.
                	resumeTemplate.setContactTitle(jObject.getString("ContactTitle"));
                }
            }
            if (jObject.has("ContactDisplay")) {
                if ((jObject.get("ContactDisplay") != null) && (jObject.get("ContactDisplay") instanceof Boolean)) {
                	resumeTemplate.setContactDisplay(jObject.getBoolean("ContactDisplay"));
                }
            }
            if (jObject.has("ContactDisplayorder")) {
                if ((jObject.get("ContactDisplayorder") != null) && (jObject.get("ContactDisplayorder") instanceof Integer)) {
                	resumeTemplate.setContactDisplayOrder(jObject.getInt("ContactDisplayorder"));
                }
            }
            if (jObject.has("AbilitiesTitle")) {
                if ((jObject.get("AbilitiesTitle") != null) && (jObject.get("AbilitiesTitle") instanceof String)) {
                	resumeTemplate.setAbilitiesTitle(jObject.getString("AbilitiesTitle"));
                }
            }
            if (jObject.has("AbilitiesDisplay")) {
                if ((jObject.get("AbilitiesDisplay") != null) && (jObject.get("AbilitiesDisplay") instanceof Boolean)) {
                	resumeTemplate.setAbilitiesDisplay(jObject.getBoolean("AbilitiesDisplay"));
                }
            }
            if (jObject.has("AbilitiesDisplayorder")) {
                if ((jObject.get("AbilitiesDisplayorder") != null) && (jObject.get("AbilitiesDisplayorder") instanceof Integer)) {
                	resumeTemplate.setAbilitiesDisplayOrder(jObject.getInt("AbilitiesDisplayorder"));
                }
            }
            if (jObject.has("EmploymentTitle")) {
                if ((jObject.get("EmploymentTitle") != null) && (jObject.get("EmploymentTitle") instanceof String)) {
                	resumeTemplate.setEmploymentTitle(jObject.getString("EmploymentTitle"));
                }
            }
            if (jObject.has("EmploymentDisplay")) {
                if ((jObject.get("EmploymentDisplay") != null) && (jObject.get("EmploymentDisplay") instanceof Boolean)) {
                	resumeTemplate.setEmploymentDisplay(jObject.getBoolean("EmploymentDisplay"));
                }
            }
            if (jObject.has("EmploymentDisplayorder")) {
                if ((jObject.get("EmploymentDisplayorder") != null) && (jObject.get("EmploymentDisplayorder") instanceof Integer)) {
                	resumeTemplate.setEmploymentDisplayOrder(jObject.getInt("EmploymentDisplayorder"));
                }
            }
            if (jObject.has("EducationTitle")) {
                if ((jObject.get("EducationTitle") != null) && (jObject.get("EducationTitle") instanceof String)) {
                	resumeTemplate.setEducationTitle(jObject.getString("EducationTitle"));
                }
            }
            if (jObject.has("EducationDisplay")) {
                if ((jObject.get("EducationDisplay") != null) && (jObject.get("EducationDisplay") instanceof Boolean)) {
                	resumeTemplate.setEducationDisplay(jObject.getBoolean("EducationDisplay"));
                }
            }
            if (jObject.has("EducationDisplayorder")) {
                if ((jObject.get("EducationDisplayorder") != null) && (jObject.get("EducationDisplayorder") instanceof Integer)) {
                	resumeTemplate.setEducationDisplayOrder(jObject.getInt("EducationDisplayorder"));
                }
            }
            if (jObject.has("CertsTitle")) {
                if ((jObject.get("CertsTitle") != null) && (jObject.get("CertsTitle") instanceof String)) {
                	resumeTemplate.setCertsTitle(jObject.getString("CertsTitle"));
                }
            }
            if (jObject.has("CertsDisplay")) {
                if ((jObject.get("CertsDisplay") != null) && (jObject.get("CertsDisplay") instanceof Boolean)) {
                	resumeTemplate.setCertsDisplay(jObject.getBoolean("CertsDisplay"));
                }
            }
            if (jObject.has("CertsDisplayorder")) {
                if ((jObject.get("CertsDisplayorder") != null) && (jObject.get("CertsDisplayorder") instanceof Integer)) {
                	resumeTemplate.setCertsDisplayOrder(jObject.getInt("CertsDisplayorder"));
                }
            }
            if (jObject.has("HonorsTitle")) {
                if ((jObject.get("HonorsTitle") != null) && (jObject.get("HonorsTitle") instanceof String)) {
                	resumeTemplate.setHonorsTitle(jObject.getString("HonorsTitle"));
                }
            }
            if (jObject.has("HonorsDisplay")) {
                if ((jObject.get("HonorsDisplay") != null) && (jObject.get("HonorsDisplay") instanceof Boolean)) {
                	resumeTemplate.setHonorsDisplay(jObject.getBoolean("HonorsDisplay"));
                }
            }
            if (jObject.has("HonorsDisplayorder")) {
                if ((jObject.get("HonorsDisplayorder") != null) && (jObject.get("HonorsDisplayorder") instanceof Integer)) {
                	resumeTemplate.setHonorsDisplayOrder(jObject.getInt("HonorsDisplayorder"));
                }
            }
            if (jObject.has("AdditionalTitle")) {
                if ((jObject.get("AdditionalTitle") != null) && (jObject.get("AdditionalTitle") instanceof String)) {
                	resumeTemplate.setAdditionalTitle(jObject.getString("AdditionalTitle"));
                }
            }
            if (jObject.has("AdditionalDisplay")) {
                if ((jObject.get("AdditionalDisplay") != null) && (jObject.get("AdditionalDisplay") instanceof Boolean)) {
                	resumeTemplate.setAdditionalDisplay(jObject.getBoolean("AdditionalDisplay"));
                }
            }
            if (jObject.has("AdditionalDisplayorder")) {
                if ((jObject.get("AdditionalDisplayorder") != null) && (jObject.get("AdditionalDisplayorder") instanceof Integer)) {
                	resumeTemplate.setAdditionalDisplayOrder(jObject.getInt("AdditionalDisplayorder"));
                }
            }
            if (jObject.has("ReferencesTitle")) {
                if ((jObject.get("ReferencesTitle") != null) && (jObject.get("ReferencesTitle") instanceof String)) {
                	resumeTemplate.setReferencesTitle(jObject.getString("ReferencesTitle"));
                }
            }
            if (jObject.has("ReferencesDisplay")) {
                if ((jObject.get("ReferencesDisplay") != null) && (jObject.get("ReferencesDisplay") instanceof Boolean)) {
                	resumeTemplate.setReferencesDisplay(jObject.getBoolean("ReferencesDisplay"));
                }
            }
            if (jObject.has("ReferencesDisplayorder")) {
                if ((jObject.get("ReferencesDisplayorder") != null) && (jObject.get("ReferencesDisplayorder") instanceof Integer)) {
                	resumeTemplate.setReferencesDisplayOrder(jObject.getInt("ReferencesDisplayorder"));
                }
            }
            if (jObject.has("FreeTextTitle")) {
                if ((jObject.get("FreeTextTitle") != null) && (jObject.get("FreeTextTitle") instanceof String)) {
                	resumeTemplate.setFreeTextTitle(jObject.getString("FreeTextTitle"));
                }
            }
            if (jObject.has("FreeTextDisplay")) {
                if ((jObject.get("FreeTextDisplay") != null) && (jObject.get("FreeTextDisplay") instanceof Boolean)) {
                	resumeTemplate.setFreeTextDisplay(jObject.getBoolean("FreeTextDisplay"));
                }
            }
            if (jObject.has("FreeTextDisplayorder")) {
                if ((jObject.get("FreeTextDisplayorder") != null) && (jObject.get("FreeTextDisplayorder") instanceof Integer)) {
                	resumeTemplate.setFreeTextDisplayOrder(jObject.getInt("FreeTextDisplayorder"));
                }
            }
            if (jObject.has("CertHistoryDateShow")) {
                if ((jObject.get("CertHistoryDateShow") != null) && (jObject.get("CertHistoryDateShow") instanceof Boolean)) {
                	resumeTemplate.setCertHistoryDateShow(jObject.getBoolean("CertHistoryDateShow"));
                }
            }
            if (jObject.has("CertHistoryDateShowOrder")) {
                if ((jObject.get("CertHistoryDateShowOrder") != null) && (jObject.get("CertHistoryDateShowOrder") instanceof Integer)) {
                	// Last key read. Only enabled has no key here, so it keeps the constructor
                	// default of false.
                	resumeTemplate.setCertHistoryDateShowOrder(jObject.getInt("CertHistoryDateShowOrder"));
                }
            }

            // Returned even when no key matched. An empty JSONObject therefore gives a template
            // that equals new ResumeTemplate().
            return resumeTemplate;

        } catch (Exception e) {
            // A null jObject throws on the first has() call and lands here. The stack trace goes
            // to standard error and null is returned below instead of a partly filled template.
            e.printStackTrace();
        }
        return null;
        
    }

	/**
	 * @return objectiveDisplay
	 */
	public boolean getObjectiveDisplay() {
		return objectiveDisplay;
	}

	/**
	 * @param additionalTitle
	 */
	public void setAdditionalTitle(final String additionalTitle) {
		// Stores the reference as given, with null allowed. toJson later passes it through
		// StringEscaper before writing it under AdditionalTitle.
		this.additionalTitle = additionalTitle;
	}

	/**
	 * @param isSubHeadersShow
	 */
	public void setSubHeadersShow(final boolean isSubHeadersShow) {
        // Only sets the flag. The sub-header align, size, font face and font style codes stay
        // stored, compared and serialized whether this is true or false.
        this.subHeadersShow = isSubHeadersShow;
	}

	/**
	 * @return referencesDisplay
	 */
	public boolean getReferencesDisplay() {
		return this.referencesDisplay;
	}

	/**
	 * @param bodyAlign
	 */
	public void setBodyAlign(final int bodyAlign) {
		// No range check: any int is kept and written to JSON as BodyAlign.
		this.bodyAlign = bodyAlign;
	}

	/**
	 * @param i
	 */
	public void setSubHeadersAlign(final int i) {
        this.subHeadersAlign = i;
	}

	/**
	 * @return eduHistoryDateAlign
	 */
	public int getEduHistoryDateAlign() {
		return eduHistoryDateAlign;
	}

	/**
	 * @param bodyFontFace
	 */
	public void setBodyFontFace(final int bodyFontFace) {
		this.bodyFontFace = bodyFontFace;
	}

	/**
	 * @param i
	 */
	public void setSubHeadersFontFace(final int i) {
        subHeadersFontFace = i;
	}

	/**
	 * @return eduHistoryDateFormat
	 */
	public int getEduHistoryDateFormat() {
		return eduHistoryDateFormat;
	}

	/**
	 * @param bodyFontStyle
	 */
	public void setBodyFontStyle(final int bodyFontStyle) {
		this.bodyFontStyle = bodyFontStyle;
	}

	/**
	 * @param i
	 */
	public void setSubHeadersFontStyle(final int i) {
        this.subHeadersFontStyle = i;
	}

	/**
	 * @return eduHistoryDateShow
	 */
	public boolean getEduHistoryDateShow() {
		return eduHistoryDateShow;
	}

	/**
	 * @param bodySize
	 */
	public void setBodySize(final int bodySize) {
		this.bodySize = bodySize;
	}

	/**
	 * @param i
	 */
	public void setSubHeadersSize(final int i) {
        this.subHeadersSize = i;
	}

	/**
	 * @return educationDisplayOrder
	 */
	public int getEducationDisplayOrder() {
		return educationDisplayOrder;
	}

	/**
	 * @param certHistoryDateShowOrder
	 */
	public void setCertHistoryDateShowOrder(final int certHistoryDateShowOrder) {
		// Written under CertHistoryDateShowOrder, with the capital O used by the date order keys
		// rather than the lowercase "order" of the section keys.
		this.certHistoryDateShowOrder = certHistoryDateShowOrder;
	}

	/**
	 * @param systemTemplate
	 */
	public void setSystemTemplate(final boolean systemTemplate) {
		// Only a flag in this class. Nothing here refuses later changes to a template once it is
		// true, and toJson writes it under SystemTemplate.
		this.systemTemplate = systemTemplate;
	}

	/**
	 * @return educationTitle
	 */
	public String getEducationTitle() {
		return educationTitle;
	}

	/**
	 * @param certsTitle
	 */
	public void setCertsTitle(final String certsTitle) {
		this.certsTitle = certsTitle;
	}

	/**
	 * @param titleAlign
	 */
	public void setTitleAlign(final int titleAlign) {
		this.titleAlign = titleAlign;
	}

	/**
	 * @return empHistoryDateAlign
	 */
	public int getEmpHistoryDateAlign() {
		return empHistoryDateAlign;
	}

	/**
	 * @param certsDisplayOrder
	 */
	public void setCertsDisplayOrder(final int certsDisplayOrder) {
		this.certsDisplayOrder = certsDisplayOrder;
	}

	/**
	 * @param i
	 */
	public void setTitleFontFace(final int i) {
        titleFontFace = i;
	}

	/**
	 * @return empHistoryDateFormat
	 */
	public int getEmpHistoryDateFormat() {
		return empHistoryDateFormat;
	}

	/**
	 * @param contactAlign
	 */
	public void setContactAlign(final int contactAlign) {
		this.contactAlign = contactAlign;
	}

	/**
	 * @param titleFontStyle
	 */
	public void setTitleFontStyle(final int titleFontStyle) {
		this.titleFontStyle = titleFontStyle;
	}

	/**
	 * @return empHistoryDateShowOrder
	 */
	public int getEmpHistoryDateShowOrder() {
		return empHistoryDateShowOrder;
	}

	/**
	 * @param i
	 */
	public void setContactDisplayOrder(final int i) {
        // Not checked against the other section orders, so two sections may share a number. Any
        // ordering by these values is left to the code that reads them.
        contactDisplayOrder = i;
	}

	/**
	 * @param titleSize
	 */
	public void setTitleSize(final int titleSize) {
		this.titleSize = titleSize;
	}

	/**
	 * @return empHistoryDescIndent
	 */
	public boolean getEmpHistoryDescIndent() {
		return empHistoryDescIndent;
	}

	/**
	 * @param contactFontFace
	 */
	public void setContactFontFace(final int contactFontFace) {
		this.contactFontFace = contactFontFace;
	}

	/**
	 * @param titleUnderline
	 */
	public void setTitleUnderline(final boolean titleUnderline) {
		this.titleUnderline = titleUnderline;
	}

	/**
	 * @return empTypeDisplay
	 */
	public boolean getEmpTypeDisplay() {
		return empTypeDisplay;
	}

	/**
	 * @param contactFontStyle
	 */
	public void setContactFontStyle(final int contactFontStyle) {
		this.contactFontStyle = contactFontStyle;
	}

	/**
	 * @param userId
	 */
	public void setUserId(final int userId) {
		// Unlike templateId, any value, negative included, is serialized unchanged as UserID.
		this.userId = userId;
	}

	/**
	 * @return employmentDisplayOrder
	 */
	public int getEmploymentDisplayOrder() {
		return employmentDisplayOrder;
	}

	/**
	 * @param contactSize
	 */
	public void setContactSize(final int contactSize) {
		this.contactSize = contactSize;
	}

	/**
	 * @return employmentTitle
	 */
	public String getEmploymentTitle() {
		return employmentTitle;
	}

	/**
	 * @param contactTitle the contactTitle to set
	 */
	public void setContactTitle(final String contactTitle) {
		// Keeps surrounding spaces, and equals and hashCode both see them. Only the JSON output of
		// toJson loses them.
		this.contactTitle = contactTitle;
	}

	/**
	 * @return freeTextDisplayOrder
	 */
	public int getFreeTextDisplayOrder() {
		return freeTextDisplayOrder;
	}

	/**
	 * @param abilitiesDisplay
	 */
	public void setAbilitiesDisplay(final boolean abilitiesDisplay) {
        
		this.abilitiesDisplay = abilitiesDisplay;
	}

	/**
	 * @return freeTextTitle
	 */
	public String getFreeTextTitle() {
		return freeTextTitle;
	}

	/**
	 * @param additionalDisplay
	 */
	public void setAdditionalDisplay(final boolean additionalDisplay) {
		this.additionalDisplay = additionalDisplay;
	}

	/**
	 * @return honorsDisplayOrder
	 */
	public int getHonorsDisplayOrder() {
		return honorsDisplayOrder;
	}

	/**
	 * @param certsDisplay
	 */
	public void setCertsDisplay(final boolean certsDisplay) {
		this.certsDisplay = certsDisplay;
	}

	/**
	 * @return honorsTitle
	 */
	public String getHonorsTitle() {
		return honorsTitle;
	}

	/**
	 * @param contactDisplay
	 */
	public void setContactDisplay(final boolean contactDisplay) {
        this.contactDisplay = contactDisplay;
	}

	/**
	 * @return bodyAlign
	 */
	public int getBodyAlign() {
		return bodyAlign;
	}

	/**
	 * @param educationDisplay
	 */
	public void setEducationDisplay(final boolean educationDisplay) {
		this.educationDisplay = educationDisplay;
	}

	/**
	 * @return bodyFontFace
	 */
	public int getBodyFontFace() {
		return bodyFontFace;
	}

	/**
	 * @param employmentDisplay
	 */
	public void setEmploymentDisplay(final boolean employmentDisplay) {
		this.employmentDisplay = employmentDisplay;
	}

	/**
	 * @return bodyFontStyle
	 */
	public int getBodyFontStyle() {
		return bodyFontStyle;
	}

	/**
	 * @param freeTextDisplay
	 */
	public void setFreeTextDisplay(final boolean freeTextDisplay) {
		this.freeTextDisplay = freeTextDisplay;
	}

	/**
	 * @return bodySize
	 */
	public int getBodySize() {
		return bodySize;
	}

	/**
	 * @param honorsDisplay
	 */
	public void setHonorsDisplay(final boolean honorsDisplay) {
		this.honorsDisplay = honorsDisplay;
	}

	/**
	 * @return objectiveDisplayOrder
	 */
	public int getObjectiveDisplayOrder() {
		return objectiveDisplayOrder;
	}

	/**
	 * @param objectiveDisplay
	 */
	public void setObjectiveDisplay(final boolean objectiveDisplay) {
		this.objectiveDisplay = objectiveDisplay;
	}

	/**
	 * @return objectiveTitle
	 */
	public String getObjectiveTitle() {
		return objectiveTitle;
	}

	/**
	 * @param referencesDisplay
	 */
	public void setReferencesDisplay(final boolean referencesDisplay) {
		this.referencesDisplay = referencesDisplay;
	}

	/**
	 * @return referencesDisplayOrder
	 */
	public int getReferencesDisplayOrder() {
		return referencesDisplayOrder;
	}

	/**
	 * @param eduHistoryDateAlign
	 */
	public void setEduHistoryDateAlign(final int eduHistoryDateAlign) {
		this.eduHistoryDateAlign = eduHistoryDateAlign;
	}

	/**
	 * @return referencesTitle
	 */
	public String getReferencesTitle() {
		return referencesTitle;
	}

	/**
	 * @param eduHistoryDateFormat
	 */
	public void setEduHistoryDateFormat(final int eduHistoryDateFormat) {
		this.eduHistoryDateFormat = eduHistoryDateFormat;
	}

	/**
	 * @return templateId
	 */
	public int getTemplateId() {
		// Returns the stored id, which can be -1 or 0 even though toJson reports 0 for both.
		return templateId;
	}

	/**
	 * @param eduHistoryDateShow
	 */
	public void setEduHistoryDateShow(final boolean eduHistoryDateShow) {
		this.eduHistoryDateShow = eduHistoryDateShow;
	}

	/**
	 * @return templateName
	 */
	public String getTemplateName() {
		return templateName;
	}

	/**
	 * @param educationDisplayOrder
	 */
	public void setEducationDisplayOrder(final int educationDisplayOrder) {
		this.educationDisplayOrder = educationDisplayOrder;
	}

	/**
	 * @param educationTitle
	 */
	public void setEducationTitle(final String educationTitle) {
		this.educationTitle = educationTitle;
	}

	/**
	 * @return certHistoryDateShow
	 */
	public boolean getCertHistoryDateShow() {
		return certHistoryDateShow;
	}

	/**
	 * @param empHistoryDateAlign
	 */
	public void setEmpHistoryDateAlign(final int empHistoryDateAlign) {
		this.empHistoryDateAlign = empHistoryDateAlign;
	}

	/**
	 * @return eduHistoryDateShowOrder
	 */
	public int getEduHistoryDateShowOrder() {
		return eduHistoryDateShowOrder;
	}

	/**
	 * @param empHistoryDateFormat
	 */
	public void setEmpHistoryDateFormat(final int empHistoryDateFormat) {
		// Any int is accepted. The code is written as EmpHistoryDateFormat and compared by equals,
		// with no check that it names a known format.
		this.empHistoryDateFormat = empHistoryDateFormat;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object obj) {
		// Compares every field declared in this class except enabled. super.equals is never
		// called, so any state held by TrackedModel plays no part.
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// An exact class match is required, so a subclass instance never equals a plain
		// ResumeTemplate. This keeps a.equals(b) and b.equals(a) in agreement across the
		// hierarchy.
		if (ResumeTemplate.class != obj.getClass()) {
			return false;
		}
		if (!(obj instanceof ResumeTemplate)) {
			return false;
		}
		final ResumeTemplate other = (ResumeTemplate) obj;
		// Fields are checked in declaration order, and the first mismatch returns false. The order
		// changes only how soon a difference is found, not the result.
		if (this.templateId != other.templateId) {
			return false;
		}
		if (this.userId != other.userId) {
			return false;
		}
		// Each boolean is compared with a pair of one-sided tests, which together reject exactly
		// the case where the two flags differ. This is the same as comparing with !=.
		if (this.systemTemplate && !other.systemTemplate) {
			return false;
		}
		if (!this.systemTemplate && other.systemTemplate) {
			return false;
		}
		// Null-aware string comparison: two nulls match, a null and a non-null differ, and
		// otherwise String.equals decides, case-sensitively, so "Skills" and "skills" count as
		// different titles.
		if (this.templateName != null) {
			if (other.templateName == null) {
				return false;
			} else if (!other.templateName.equals(this.templateName)) {
				return false;
			}
		} else if (other.templateName != null) {
			return false;
		}
		if (this.titleAlign != other.titleAlign) {
			return false;
		}
		if (this.titleSize != other.titleSize) {
			return false;
		}
		if (this.titleFontFace != other.titleFontFace) {
			return false;
		}
		if (this.titleFontStyle != other.titleFontStyle) {
			return false;
		}
		if (this.titleUnderline && !other.titleUnderline) {
			return false;
		}
		if (!this.titleUnderline && other.titleUnderline) {
			return false;
		}
		if (this.bodyAlign != other.bodyAlign) {
			return false;
		}
		if (this.bodySize != other.bodySize) {
			return false;
		}
		if (this.bodyFontFace != other.bodyFontFace) {
			return false;
		}
		// bodyFontStyle is compared here even though hashCode skips it. Equal templates still get
		// equal hash codes, because hashCode reads only fields that this method compares.
		if (this.bodyFontStyle != other.bodyFontStyle) {
			return false;
		}
		if (this.contactAlign != other.contactAlign) {
			return false;
		}
		if (this.contactSize != other.contactSize) {
			return false;
		}
		if (this.contactFontFace != other.contactFontFace) {
			return false;
		}
		if (this.contactFontStyle != other.contactFontStyle) {
			return false;
		}
		if (this.empHistoryDateShow && !other.empHistoryDateShow) {
			return false;
		}
		if (!this.empHistoryDateShow && other.empHistoryDateShow) {
			return false;
		}
		if (this.empHistoryDateFormat != other.empHistoryDateFormat) {
			return false;
		}
		if (this.empHistoryDateAlign != other.empHistoryDateAlign) {
			return false;
		}
		if (this.empHistoryDescIndent && !other.empHistoryDescIndent) {
			return false;
		}
		if (!this.empHistoryDescIndent && other.empHistoryDescIndent) {
			return false;
		}
		if (this.empHistoryShowOnetCode && !other.empHistoryShowOnetCode) {
			return false;
		}
		if (!this.empHistoryShowOnetCode && other.empHistoryShowOnetCode) {
			return false;
		}
		if (this.empHistoryDescShow && !other.empHistoryDescShow) {
			return false;
		}
		if (!this.empHistoryDescShow && other.empHistoryDescShow) {
			return false;
		}
		if (this.empHistoryDateShowOrder != other.empHistoryDateShowOrder) {
			return false;
		}
		if (this.empTypeDisplay && !other.empTypeDisplay) {
			return false;
		}
		if (!this.empTypeDisplay && other.empTypeDisplay) {
			return false;
		}
		if (this.eduHistoryDateShow && !other.eduHistoryDateShow) {
			return false;
		}
		if (!this.eduHistoryDateShow && other.eduHistoryDateShow) {
			return false;
		}
		if (this.eduHistoryDateFormat != other.eduHistoryDateFormat) {
			return false;
		}
		if (this.eduHistoryDateAlign != other.eduHistoryDateAlign) {
			return false;
		}
		if (this.eduHistoryDescShow && !other.eduHistoryDescShow) {
			return false;
		}
		if (!this.eduHistoryDescShow && other.eduHistoryDescShow) {
			return false;
		}
		if (this.eduHistoryDateShowOrder != other.eduHistoryDateShowOrder) {
			return false;
		}
		if (this.subHeadersShow && !other.subHeadersShow) {
			return false;
		}
		if (!this.subHeadersShow && other.subHeadersShow) {
			return false;
		}
		if (this.subHeadersAlign != other.subHeadersAlign) {
			return false;
		}
		if (this.subHeadersSize != other.subHeadersSize) {
			return false;
		}
		if (this.subHeadersFontFace != other.subHeadersFontFace) {
			return false;
		}
		if (this.subHeadersFontStyle != other.subHeadersFontStyle) {
			return false;
		}
		if (this.objectiveTitle != null) {
			if (other.objectiveTitle == null) {
				return false;
			} else if (!other.objectiveTitle.equals(this.objectiveTitle)) {
				return false;
			}
		} else if (other.objectiveTitle != null) {
			return false;
		}
		if (this.objectiveDisplay && !other.objectiveDisplay) {
			return false;
		}
		if (!this.objectiveDisplay && other.objectiveDisplay) {
			return false;
		}
		if (this.objectiveDisplayOrder != other.objectiveDisplayOrder) {
			return false;
		}
		// Compared untrimmed, so "Contact" and "Contact " are unequal here even though toJson
		// emits the same text for both.
		if (this.contactTitle != null) {
			if (other.contactTitle == null) {
				return false;
			} else if (!other.contactTitle.equals(this.contactTitle)) {
				return false;
			}
		} else if (other.contactTitle != null) {
			return false;
		}
		if (this.contactDisplay && !other.contactDisplay) {
			return false;
		}
		if (!this.contactDisplay && other.contactDisplay) {
			return false;
		}
		if (this.contactDisplayOrder != other.contactDisplayOrder) {
			return false;
		}
		if (this.abilitiesTitle != null) {
			if (other.abilitiesTitle == null) {
				return false;
			} else if (!other.abilitiesTitle.equals(this.abilitiesTitle)) {
				return false;
			}
		} else if (other.abilitiesTitle != null) {
			return false;
		}
		if (this.abilitiesDisplay && !other.abilitiesDisplay) {
			return false;
		}
		if (!this.abilitiesDisplay && other.abilitiesDisplay) {
			return false;
		}
		if (this.abilitiesDisplayOrder != other.abilitiesDisplayOrder) {
			return false;
		}
		if (this.employmentTitle != null) {
			if (other.employmentTitle == null) {
				return false;
			} else if (!other.employmentTitle.equals(this.employmentTitle)) {
				return false;
			}
		} else if (other.employmentTitle != null) {
			return false;
		}
		if (this.employmentDisplay && !other.employmentDisplay) {
			return false;
		}
		if (!this.employmentDisplay && other.employmentDisplay) {
			return false;
		}
		if (this.employmentDisplayOrder != other.employmentDisplayOrder) {
			return false;
		}
		if (this.educationTitle != null) {
			if (other.educationTitle == null) {
				return false;
			} else if (!other.educationTitle.equals(this.educationTitle)) {
				return false;
			}
		} else if (other.educationTitle != null) {
			return false;
		}
		if (this.educationDisplay && !other.educationDisplay) {
			return false;
		}
		if (!this.educationDisplay && other.educationDisplay) {
			return false;
		}
		if (this.educationDisplayOrder != other.educationDisplayOrder) {
			return false;
		}
		if (this.certsTitle != null) {
			if (other.certsTitle == null) {
				return false;
			} else if (!other.certsTitle.equals(this.certsTitle)) {
				return false;
			}
		} else if (other.certsTitle != null) {
			return false;
		}
		if (this.certsDisplay && !other.certsDisplay) {
			return false;
		}
		if (!this.certsDisplay && other.certsDisplay) {
			return false;
		}
		if (this.certsDisplayOrder != other.certsDisplayOrder) {
			return false;
		}
		if (this.honorsTitle != null) {
			if (other.honorsTitle == null) {
				return false;
			} else if (!other.honorsTitle.equals(this.honorsTitle)) {
				return false;
			}
		} else if (other.honorsTitle != null) {
			return false;
		}
		if (this.honorsDisplay && !other.honorsDisplay) {
			return false;
		}
		if (!this.honorsDisplay && other.honorsDisplay) {
			return false;
		}
		if (this.honorsDisplayOrder != other.honorsDisplayOrder) {
			return false;
		}
		if (this.additionalTitle != null) {
			if (other.additionalTitle == null) {
				return false;
			} else if (!other.additionalTitle.equals(this.additionalTitle)) {
				return false;
			}
		} else if (other.additionalTitle != null) {
			return false;
		}
		if (this.additionalDisplay && !other.additionalDisplay) {
			return false;
		}
		if (!this.additionalDisplay && other.additionalDisplay) {
			return false;
		}
		if (this.additionalDisplayOrder != other.additionalDisplayOrder) {
			return false;
		}
		if (this.referencesTitle != null) {
			if (other.referencesTitle == null) {
				return false;
			} else if (!other.referencesTitle.equals(this.referencesTitle)) {
				return false;
			}
		} else if (other.referencesTitle != null) {
			return false;
		}
		if (this.referencesDisplay && !other.referencesDisplay) {
			return false;
		}
		if (!this.referencesDisplay && other.referencesDisplay) {
			return false;
		}
		if (this.referencesDisplayOrder != other.referencesDisplayOrder) {
			return false;
		}
		if (this.freeTextTitle != null) {
			if (other.freeTextTitle == null) {
				return false;
			} else if (!other.freeTextTitle.equals(this.freeTextTitle)) {
				return false;
			}
		} else if (other.freeTextTitle != null) {
			return false;
		}
		if (this.freeTextDisplay && !other.freeTextDisplay) {
			return false;
		}
		if (!this.freeTextDisplay && other.freeTextDisplay) {
			return false;
		}
		if (this.freeTextDisplayOrder != other.freeTextDisplayOrder) {
			return false;
		}
		if (this.certHistoryDateShow && !other.certHistoryDateShow) {
			return false;
		}
		if (!this.certHistoryDateShow && other.certHistoryDateShow) {
			return false;
		}
		if (this.certHistoryDateShowOrder != other.certHistoryDateShowOrder) {
			return false;
		}
		// Reached only when every compared field matches. Templates that differ only in enabled
		// therefore count as equal.
		return true;
	}

	/**
	 * @return abilitiesDisplayOrder
	 */
	public int getAbilitiesDisplayOrder() {
		return abilitiesDisplayOrder;
	}

	/**
	 * @return eduHistoryDescShow
	 */
	public boolean getEduHistoryDescShow() {
		return eduHistoryDescShow;
	}

	/**
	 * @param empHistoryDateShowOrder
	 */
	public void setEmpHistoryDateShowOrder(final int empHistoryDateShowOrder) {
		this.empHistoryDateShowOrder = empHistoryDateShowOrder;
	}

	/**
	 * @return abilitiesTitle
	 */
	public String getAbilitiesTitle() {
		return abilitiesTitle;
	}

	/**
	 * @return empHistoryDateShow
	 */
	public boolean getEmpHistoryDateShow() {
		// There is no matching setter. The value comes from the constructor default of false or
		// from fromJson.
		return empHistoryDateShow;
	}

	/**
	 * @param empHistoryDescIndent
	 */
	public void setEmpHistoryDescIndent(final boolean empHistoryDescIndent) {
		this.empHistoryDescIndent = empHistoryDescIndent;
	}

	/**
	 * @return additionalDisplayOrder
	 */
	public int getAdditionalDisplayOrder() {
		return additionalDisplayOrder;
	}

	/**
	 * @return empHistoryDescShow
	 */
	public boolean getEmpHistoryDescShow() {
		return empHistoryDescShow;
	}

	/**
	 * @param empTypeDisplay
	 */
	public void setEmpTypeDisplay(final boolean empTypeDisplay) {
		this.empTypeDisplay = empTypeDisplay;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// bodyFontStyle and enabled are not part of the hash
		int result = 0;
		// Each step computes result * 20 + field, written as result + (result * 19 + field).
		// Worked example: with templateId 3 and userId 5, result is 3 after this step and 3*20+5 =
		// 65 after the next. Booleans add 1 or 0 and null strings add 0. Int overflow wraps around
		// without error, as Java arithmetic does.
		result = result + (result * 19 + this.templateId);
		result = result + (result * 19 + this.userId);
		result = result + (result * 19 + (this.systemTemplate ? 1 : 0));
		// Uses String.hashCode, so two distinct String objects with the same text contribute the
		// same amount.
		result = result + (result * 19 + (this.templateName != null ? this.templateName.hashCode() : 0));
		result = result + (result * 19 + this.titleAlign);
		result = result + (result * 19 + this.titleSize);
		result = result + (result * 19 + this.titleFontFace);
		result = result + (result * 19 + this.titleFontStyle);
		result = result + (result * 19 + (this.titleUnderline ? 1 : 0));
		result = result + (result * 19 + this.bodyAlign);
		result = result + (result * 19 + this.bodySize);
		result = result + (result * 19 + this.bodyFontFace);
		result = result + (result * 19 + this.contactAlign);
		result = result + (result * 19 + this.contactSize);
		result = result + (result * 19 + this.contactFontFace);
		result = result + (result * 19 + contactFontStyle);
		result = result + (result * 19 + (empHistoryDateShow ? 1 : 0));
		result = result + (result * 19 + empHistoryDateFormat);
		result = result + (result * 19 + empHistoryDateAlign);
		result = result + (result * 19 + (empHistoryDescIndent ? 1 : 0));
		result = result + (result * 19 + (empHistoryShowOnetCode ? 1 : 0));
		result = result + (result * 19 + (empHistoryDescShow ? 1 : 0));
		result = result + (result * 19 + empHistoryDateShowOrder);
		result = result + (result * 19 + (empTypeDisplay ? 1 : 0));
		result = result + (result * 19 + (eduHistoryDateShow ? 1 : 0));
		result = result + (result * 19 + eduHistoryDateFormat);
		result = result + (result * 19 + eduHistoryDateAlign);
		result = result + (result * 19 + (eduHistoryDescShow ? 1 : 0));
		result = result + (result * 19 + eduHistoryDateShowOrder);
		result = result + (result * 19 + (subHeadersShow ? 1 : 0));
		result = result + (result * 19 + subHeadersAlign);
		result = result + (result * 19 + subHeadersSize);
		result = result + (result * 19 + subHeadersFontFace);
		result = result + (result * 19 + subHeadersFontStyle);
		result = result + (result * 19 + (objectiveTitle != null ? objectiveTitle.hashCode() : 0));
		result = result + (result * 19 + (objectiveDisplay ? 1 : 0));
		result = result + (result * 19 + objectiveDisplayOrder);
		result = result + (result * 19 + (contactTitle != null ? contactTitle.hashCode() : 0));
		result = result + (result * 19 + (contactDisplay ? 1 : 0));
		result = result + (result * 19 + contactDisplayOrder);
		result = result + (result * 19 + (abilitiesTitle != null ? abilitiesTitle.hashCode() : 0));
		result = result + (result * 19 + (abilitiesDisplay ? 1 : 0));
		result = result + (result * 19 + abilitiesDisplayOrder);
		result = result + (result * 19 + (employmentTitle != null ? employmentTitle.hashCode() : 0));
		result = result + (result * 19 + (employmentDisplay ? 1 : 0));
		result = result + (result * 19 + employmentDisplayOrder);
		result = result + (result * 19 + (educationTitle != null ? educationTitle.hashCode() : 0));
		result = result + (result * 19 + (educationDisplay ? 1 : 0));
		result = result + (result * 19 + educationDisplayOrder);
		result = result + (result * 19 + (certsTitle != null ? certsTitle.hashCode() : 0));
		result = result + (result * 19 + (certsDisplay ? 1 : 0));
		result = result + (result * 19 + certsDisplayOrder);
		result = result + (result * 19 + (honorsTitle != null ? honorsTitle.hashCode() : 0));
		result = result + (result * 19 + (honorsDisplay ? 1 : 0));
		result = result + (result * 19 + honorsDisplayOrder);
		result = result + (result * 19 + (additionalTitle != null ? additionalTitle.hashCode() : 0));
		result = result + (result * 19 + (additionalDisplay ? 1 : 0));
		result = result + (result * 19 + additionalDisplayOrder);
		result = result + (result * 19 + (referencesTitle != null ? referencesTitle.hashCode() : 0));
		result = result + (result * 19 + (referencesDisplay ? 1 : 0));
		result = result + (result * 19 + referencesDisplayOrder);
		result = result + (result * 19 + (freeTextTitle != null ? freeTextTitle.hashCode() : 0));
		result = result + (result * 19 + (freeTextDisplay ? 1 : 0));
		result = result + (result * 19 + freeTextDisplayOrder);
		result = result + (result * 19 + (certHistoryDateShow ? 1 : 0));
		result = result + (result * 19 + certHistoryDateShowOrder);
		// Every field read here is also compared by equals, so two equal templates always produce
		// the same value. The converse does not hold: templates differing only in fields left out
		// here can collide.
		return result;
	}

	/**
	 * @return additionalTitle
	 */
	public String getAdditionalTitle() {
		return additionalTitle;
	}

	/**
	 * @return empHistoryShowOnetCode
	 */
	public boolean getEmpHistoryShowOnetCode() {
		return empHistoryShowOnetCode;
	}

	/**
	 * @param employmentDisplayOrder
	 */
	public void setEmploymentDisplayOrder(final int employmentDisplayOrder) {
		this.employmentDisplayOrder = employmentDisplayOrder;
	}

	/**
	 * @return certHistoryDateShowOrder
	 */
	public int getCertHistoryDateShowOrder() {
		return certHistoryDateShowOrder;
	}

	/**
	 * @return subHeadersShow
	 */
	public boolean getSubHeadersShow() {
		return subHeadersShow;
	}

	/**
	 * @param employmentTitle
	 */
	public void setEmploymentTitle(final String employmentTitle) {
		this.employmentTitle = employmentTitle;
	}

	/**
	 * @return certsTitle
	 */
	public String getCertsTitle() {
		return certsTitle;
	}

	/**
	 * @return subHeadersAlign
	 */
	public int getSubHeadersAlign() {
		return subHeadersAlign;
	}

	/**
	 * @param enabled
	 */
	public void setEnabled(final boolean enabled) {
		// The value lives only on this instance. It is not serialized, compared or printed, and
		// fromJson never restores it.
		this.enabled = enabled;
	}

	/**
	 * @return certsDisplayOrder
	 */
	public int getCertsDisplayOrder() {
		return certsDisplayOrder;
	}

	/**
	 * @return subHeadersFontFace
	 */
	public int getSubHeadersFontFace() {
		return subHeadersFontFace;
	}

	/**
	 * @param freeTextDisplayOrder
	 */
	public void setFreeTextDisplayOrder(final int freeTextDisplayOrder) {
		this.freeTextDisplayOrder = freeTextDisplayOrder;
	}

	/**
	 * @return contactAlign
	 */
	public int getContactAlign() {
		return contactAlign;
	}

	/**
	 * @return subHeadersFontStyle
	 */
	public int getSubHeadersFontStyle() {
		return subHeadersFontStyle;
	}

	/**
	 * @param freeTextTitle
	 */
	public void setFreeTextTitle(final String freeTextTitle) {
		this.freeTextTitle = freeTextTitle;
	}

	/**
	 * @return contactDisplayOrder
	 */
	public int getContactDisplayOrder() {
		return contactDisplayOrder;
	}

	/**
	 * @return subHeadersSize
	 */
	public int getSubHeadersSize() {
		return subHeadersSize;
	}

	/**
	 * @param honorsDisplayOrder
	 */
	public void setHonorsDisplayOrder(final int honorsDisplayOrder) {
		this.honorsDisplayOrder = honorsDisplayOrder;
	}

	/**
	 * @return contactFontFace
	 */
	public int getContactFontFace() {
		return contactFontFace;
	}

	/**
	 * @return systemTemplate
	 */
	public boolean getSystemTemplate() {
		return systemTemplate;
	}

	/**
	 * @param honorsTitle
	 */
	public void setHonorsTitle(final String honorsTitle) {
		this.honorsTitle = honorsTitle;
	}

	/**
	 * @return contactFontStyle
	 */
	public int getContactFontStyle() {
		return contactFontStyle;
	}

	/**
	 * @return titleAlign
	 */
	public int getTitleAlign() {
		return titleAlign;
	}

	/**
	 * @param objectiveDisplayOrder
	 */
	public void setObjectiveDisplayOrder(final int objectiveDisplayOrder) {
		this.objectiveDisplayOrder = objectiveDisplayOrder;
	}

	/**
	 * @return contactSize
	 */
	public int getContactSize() {
		return contactSize;
	}

	/**
	 * @return titleFontFace
	 */
	public int getTitleFontFace() {
		return titleFontFace;
	}

	/**
	 * @param objectiveTitle
	 */
	public void setObjectiveTitle(final String objectiveTitle) {
		this.objectiveTitle = objectiveTitle;
	}

	/**
	 * @return contactTitle
	 */
	public String getContactTitle() {
		return contactTitle;
	}

	/**
	 * @return titleFontStyle
	 */
	public int getTitleFontStyle() {
		return titleFontStyle;
	}

	/**
	 * @param referencesDisplayOrder
	 */
	public void setReferencesDisplayOrder(final int referencesDisplayOrder) {
		this.referencesDisplayOrder = referencesDisplayOrder;
	}

	/**
	 * @return abilitiesDisplay
	 */
	public boolean getAbilitiesDisplay() {
		return abilitiesDisplay;
	}

	/**
	 * @return titleSize
	 */
	public int getTitleSize() {
		return titleSize;
	}

	/**
	 * @param referencesTitle
	 */
	public void setReferencesTitle(final String referencesTitle) {
		this.referencesTitle = referencesTitle;
	}

	/**
	 * @return additionalDisplay
	 */
	public boolean getAdditionalDisplay() {
		return additionalDisplay;
	}

	/**
	 * @return titleUnderline
	 */
	public boolean getTitleUnderline() {
		return titleUnderline;
	}

	/**
	 * @param templateId
	 */
	public void setTemplateId(final int templateId) {
        // Accepts any int. Values of zero or below are written to JSON as 0 by toJson, so they
        // cannot be told apart after a round trip.
        this.templateId = templateId;
	}

	/**
	 * @return certsDisplay
	 */
	public boolean getCertsDisplay() {
		return certsDisplay;
	}

	/**
	 * @return userId
	 */
	public int getUserId() {
		return userId;
	}

	/**
	 * @param templateName
	 */
	public void setTemplateName(final String templateName) {
		// Null is allowed and stays null through equals and hashCode. toJson passes the name
		// through StringEscaper and writes it under ResTemplateName.
		this.templateName = templateName;
	}

	/**
	 * @return contactDisplay
	 */
	public boolean getContactDisplay() {
		return contactDisplay;
	}

	/**
	 * @return enabled
	 */
	public boolean getEnabled() {
		// Returns false for any template built by either constructor or by fromJson until
		// setEnabled is called.
		return enabled;
	}

	/**
	 * @param certHistoryDateShow
	 */
	public void setCertHistoryDateShow(final boolean certHistoryDateShow) {
		this.certHistoryDateShow = certHistoryDateShow;
	}

	/**
	 * @return educationDisplay
	 */
	public boolean getEducationDisplay() {
		return educationDisplay;
	}

	/**
	 * @param eduHistoryDateShowOrder
	 */
	public void setEduHistoryDateShowOrder(final int eduHistoryDateShowOrder) {
		// Written as EduHistoryDateShowOrder. Nothing checks this order against
		// empHistoryDateShowOrder or certHistoryDateShowOrder, so equal values are stored as
		// given.
		this.eduHistoryDateShowOrder = eduHistoryDateShowOrder;
	}

	/**
	 * @return employmentDisplay
	 */
	public boolean getEmploymentDisplay() {
		return employmentDisplay;
	}

	/**
	 * @param abilitiesDisplayOrder
	 */
	public void setAbilitiesDisplayOrder(final int abilitiesDisplayOrder) {
        this.abilitiesDisplayOrder = abilitiesDisplayOrder;
	}

	/**
	 * @param eduHistoryDescShow
	 */
	public void setEduHistoryDescShow(final boolean eduHistoryDescShow) {
		this.eduHistoryDescShow = eduHistoryDescShow;
	}

	/**
	 * @return freeTextDisplay
	 */
	public boolean getFreeTextDisplay() {
		return freeTextDisplay;
	}

	/**
	 * @param abilitiesTitle
	 */
	public void setAbilitiesTitle(final String abilitiesTitle) {
		this.abilitiesTitle = abilitiesTitle;
	}

	/**
	 * @param empHistoryDescShow
	 */
	public void setEmpHistoryDescShow(final boolean empHistoryDescShow) {
		this.empHistoryDescShow = empHistoryDescShow;
	}

	/**
	 * @return honorsDisplay
	 */
	public boolean getHonorsDisplay() {
		return honorsDisplay;
	}

	/**
	 * @param additionalDisplayOrder
	 */
	public void setAdditionalDisplayOrder(final int additionalDisplayOrder) {
		this.additionalDisplayOrder = additionalDisplayOrder;
	}

	/**
	 * @param empHistoryShowOnetCode
	 */
	public void setEmpHistoryShowOnetCode(final boolean empHistoryShowOnetCode) {
		this.empHistoryShowOnetCode = empHistoryShowOnetCode;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Builds one line: the fully qualified class name, then comma-separated name=value pairs
		// inside brackets. The labels, such as bSystemTemplate and strResTemplateName, match
		// neither the field names nor the JSON keys, so this text cannot be fed to fromJson.
		StringBuilder buffer = new StringBuilder();
		// Uses ResumeTemplate.class rather than getClass(), so a subclass instance still prints
		// this class's name.
		buffer.append(ResumeTemplate.class.getName()).append("[");
		buffer.append("resTemplateID=").append(templateId);
		buffer.append(",userID=").append(userId);
		buffer.append(",bSystemTemplate=").append(systemTemplate);
		// StringBuilder.append prints a null title as the text null, so an unset name and the
		// literal word cannot be told apart here.
		buffer.append(",strResTemplateName=").append(templateName);
		buffer.append(",titleAlign=").append(titleAlign);
		buffer.append(",titleSize=").append(titleSize);
		buffer.append(",titleFontFace=").append(titleFontFace);
		buffer.append(",titleFontStyle=").append(titleFontStyle);
		buffer.append(",bTitleUnderline=").append(titleUnderline);
		buffer.append(",bodyAlign=").append(bodyAlign);
		buffer.append(",bodySize=").append(bodySize);
		buffer.append(",bodyFontFace=").append(bodyFontFace);
		// Printed here even though hashCode does not read it.
		buffer.append(",bodyFontStyle=").append(bodyFontStyle);
		buffer.append(",contactAlign=").append(contactAlign);
		buffer.append(",contactSize=").append(contactSize);
		buffer.append(",contactFontFace=").append(contactFontFace);
		buffer.append(",contactFontStyle=").append(contactFontStyle);
		buffer.append(",bEmpHistoryDateShow=").append(empHistoryDateShow);
		buffer.append(",empHistoryDateFormat=").append(empHistoryDateFormat);
		buffer.append(",empHistoryDateAlign=").append(empHistoryDateAlign);
		buffer.append(",bEmpHistoryDescIndent=").append(empHistoryDescIndent);
		buffer.append(",bEmpHistoryShowOnetCode=").append(empHistoryShowOnetCode);
		buffer.append(",bEmpHistoryDescShow=").append(empHistoryDescShow);
		buffer.append(",empHistoryDateShowOrder=").append(empHistoryDateShowOrder);
		buffer.append(",empTypeDisplay=").append(empTypeDisplay);
		buffer.append(",eduHistoryDateShow=").append(eduHistoryDateShow);
		buffer.append(",eduHistoryDateFormat=").append(eduHistoryDateFormat);
		buffer.append(",eduHistoryDateAlign=").append(eduHistoryDateAlign);
		buffer.append(",eduHistoryDescShow=").append(eduHistoryDescShow);
		buffer.append(",eduHistoryDateShowOrder=").append(eduHistoryDateShowOrder);
		buffer.append(",subHeadersShow=").append(subHeadersShow);
		buffer.append(",subHeadersAlign=").append(subHeadersAlign);
		buffer.append(",subHeadersSize=").append(subHeadersSize);
		buffer.append(",subHeadersFontFace=").append(subHeadersFontFace);
		buffer.append(",subHeadersFontStyle=").append(subHeadersFontStyle);
		buffer.append(",strObjectiveTitle=").append(objectiveTitle);
		buffer.append(",bObjectiveDisplay=").append(objectiveDisplay);
		buffer.append(",objectiveDisplayorder=").append(objectiveDisplayOrder);
		buffer.append(",strContactTitle=").append(contactTitle);
		buffer.append(",bContactDisplay=").append(contactDisplay);
		buffer.append(",contactDisplayorder=").append(contactDisplayOrder);
		buffer.append(",strAbilitiesTitle=").append(abilitiesTitle);
		buffer.append(",bAbilitiesDisplay=").append(abilitiesDisplay);
		buffer.append(",abilitiesDisplayorder=").append(abilitiesDisplayOrder);
		buffer.append(",strEmploymentTitle=").append(employmentTitle);
		buffer.append(",bEmploymentDisplay=").append(employmentDisplay);
		buffer.append(",employmentDisplayorder=").append(employmentDisplayOrder);
		buffer.append(",strEducationTitle=").append(educationTitle);
		buffer.append(",bEducationDisplay=").append(educationDisplay);
		buffer.append(",educationDisplayorder=").append(educationDisplayOrder);
		buffer.append(",strCertsTitle=").append(certsTitle);
		buffer.append(",bCertsDisplay=").append(certsDisplay);
		buffer.append(",certsDisplayorder=").append(certsDisplayOrder);
		buffer.append(",strHonorsTitle=").append(honorsTitle);
		buffer.append(",bHonorsDisplay=").append(honorsDisplay);
		buffer.append(",honorsDisplayorder=").append(honorsDisplayOrder);
		buffer.append(",strAdditionalTitle=").append(additionalTitle);
		buffer.append(",bAdditionalDisplay=").append(additionalDisplay);
		buffer.append(",additionalDisplayorder=").append(additionalDisplayOrder);
		buffer.append(",strReferencesTitle=").append(referencesTitle);
		buffer.append(",bReferencesDisplay=").append(referencesDisplay);
		buffer.append(",referencesDisplayorder=").append(referencesDisplayOrder);
		buffer.append(",strFreeTextTitle=").append(freeTextTitle);
		buffer.append(",bFreeTextDisplay=").append(freeTextDisplay);
		buffer.append(",FreeTextDisplayorder=").append(freeTextDisplayOrder);
		buffer.append(",bCertHistoryDateShow=").append(certHistoryDateShow);
		// Last pair printed. enabled is not included, so two outputs can match for templates whose
		// enabled flags differ.
		buffer.append(",CertHistoryDateShowOrder=").append(certHistoryDateShowOrder);
		
		buffer.append("]");
		return buffer.toString();
	}

}
