/*
 * Holds one résumé record and converts it to and from a JSON string with capitalized keys, plus
 * value equality and a hash over the same set of fields. Besides its own fields, it reuses seven
 * boolean flags inherited from FlaggedRecord as display options: DisplayAddress maps to checked,
 * DisplayMail to hidden, DisplayPhone to required, DisplayAlt to enabled, DisplayFax to readOnly,
 * DisplayEmail to visible and DisplayName to active. toJson fills defaults for unset values.
 * fromJson starts from a new Resume and overwrites only the keys whose values have the expected
 * JSON type. A field added to the JSON methods, equals or hashCode but not to all of them breaks
 * round trips or the rule that equal objects hash equally.
 */
package app.education.history;

import app.html.StringEscaper;
import org.json.JSONObject;

/**
 * The inherited flags checked, hidden, required, enabled, readOnly, visible and active are read
 * directly by equals, hashCode and toString, so they count toward identity just like the fields
 * declared here.
 */
public class Resume extends FlaggedRecord {
    /**
     * Holds -1 after the no-arg constructor; toJson writes any negative id as 0, so -1 never
     * reaches the JSON output.
     */
    private int resumeId;
    private boolean canEdit;
    private String resumeTitle;
    private String addressType;
    private String objective;
    private String abilities;
    private String notes;
    private String honors;
    private String resumeFreeText;
    /**
     * Starts at 0 and passes unchanged through toJson and fromJson; equals and hashCode both
     * include it.
     */
    private int hits;
    private String lastModified;
    private boolean display;
    private String createDate;
    private String inactiveDate;
    private String access;
    /**
     * Stays -1 until set; toJson writes it as is, so a new Resume serializes with ResumeType -1.
     */
    private int resumeType;
    /**
     * Stays -1 until set; toJson replaces any value of 0 or below with 2, so both -1 and 0 come
     * out as 2.
     */
    private int resumeTemplateId;
    private boolean salaryHistoryAccess;
    /**
     * The constructor sets -1, but fromJson always assigns it, using 0 when the key is missing or
     * not an integer.
     */
    private int referenceLevel;
    /**
     * Each of these four flags pairs with one text section, and each is carried through JSON,
     * equals and hashCode under its own key.
     */
    private boolean objectiveUpdateAll;
    private boolean abilitiesUpdateAll;
    private boolean notesUpdateAll;
    private boolean honorsUpdateAll;

    /**
     * Delegating to the id constructor keeps all defaults in one place; fromJson builds its result
     * through this constructor before applying keys.
     */
    public Resume() {
        this(-1);
    } //Constructor

    public Resume(int resumeId) {
        this.resumeId = resumeId;

        // Most assignments restate Java's own defaults, but the int fields other than hits get -1.
        // The inherited flags are not set here, so their initial values depend on FlaggedRecord.
        canEdit = false;
        resumeTitle = null;
        addressType = null;
        objective = null;
        abilities = null;
        notes = null;
        honors = null;
        resumeFreeText = null;
        hits = 0;
        lastModified = null;
        display = false;
        createDate = null;
        inactiveDate = null;
        access = null;
        resumeType = -1;
        resumeTemplateId = -1;
        salaryHistoryAccess = false;
        referenceLevel = -1;
        objectiveUpdateAll = false;
        abilitiesUpdateAll = false;
        notesUpdateAll = false;
        honorsUpdateAll = false;
    }  //Resume

    /**
     * Serializes the resume and returns the text. A null argument makes the first getter call
     * throw NullPointerException, which the catch turns into an empty string. Example: new
     * Resume() gives ResumeId 0, ResumeTemplateId 2, ReferenceLevel 0, ResumeType -1, Hits 0 and
     * "" for the title, address type, access and date strings.
     */
    public static String toJson(Resume resume) {
        try {
            JSONObject jsObj = new JSONObject();
            // Clamps negative ids to 0; for example, the constructor default -1 is written as 0.
            jsObj.put("ResumeId", resume.getResumeId() >= 0 ? resume.getResumeId() : 0);
            jsObj.put("CanEdit", resume.getCanEdit());
            // Null strings are written as "" rather than left out, so every key is present in the
            // output.
            jsObj.put("ResumeTitle", resume.getResumeTitle() != null ? resume.getResumeTitle() : "");
            jsObj.put("AddressType", resume.getAddressType() != null ? resume.getAddressType() : "");
            // The DisplayAddress key takes its value from the inherited checked flag, not from a
            // field of this class.
            jsObj.put("DisplayAddress", resume.isChecked());
            // The five free-text sections go through StringEscaper.replaceDoubleQuotes instead of
            // the null-to-empty check that the other strings use.
            jsObj.put("Objective", StringEscaper.replaceDoubleQuotes(resume.getObjective()));
            jsObj.put("Abilities", StringEscaper.replaceDoubleQuotes(resume.getAbilities()));
            jsObj.put("Notes", StringEscaper.replaceDoubleQuotes(resume.getNotes()));
            jsObj.put("Honors", StringEscaper.replaceDoubleQuotes(resume.getHonors()));
            jsObj.put("ResumeFreeText", StringEscaper.replaceDoubleQuotes(resume.getResumeFreeText()));
            jsObj.put("Access", resume.getAccess() != null ? resume.getAccess() : "");
            jsObj.put("ResumeType", resume.getResumeType());
            jsObj.put("Hits", resume.getHits());
            jsObj.put("LastModified", resume.getLastModified() != null ? resume.getLastModified() : "");
            jsObj.put("Display", resume.getDisplay());
            jsObj.put("DisplayMail", resume.getDisplayMail());
            // DisplayPhone through DisplayName each read one inherited flag; fromJson writes them
            // back through the matching setters, keeping the key-to-flag pairing symmetric.
            jsObj.put("DisplayPhone", resume.isRequired());
            jsObj.put("DisplayAlt", resume.isEnabled());
            jsObj.put("DisplayFax", resume.isReadOnly());
            jsObj.put("DisplayEmail", resume.isVisible());
            jsObj.put("DisplayName", resume.isActive());
            jsObj.put("CreateDate", resume.getCreateDate() != null ? resume.getCreateDate() : "");
            jsObj.put("InactiveDate", resume.getInactiveDate() != null ? resume.getInactiveDate() : "");
            // Template ids of 0 or below fall back to 2, so a resume with id 0 and one with id -1
            // serialize identically.
            jsObj.put("ResumeTemplateId", resume.getResumeTemplateId() > 0 ? resume.getResumeTemplateId() : 2);
            jsObj.put("SalaryHistoryAccess", resume.getSalaryHistoryAccess());
            // A negative reference level is written as 0, which matches the value fromJson uses
            // when the key is missing.
            jsObj.put("ReferenceLevel", resume.getReferenceLevel() >= 0 ? resume.getReferenceLevel() : 0);
            jsObj.put("ObjectiveUpdateAll", resume.getObjectiveUpdateAll());
            jsObj.put("AbilitiesUpdateAll", resume.getAbilitiesUpdateAll());
            jsObj.put("NotesUpdateAll", resume.getNotesUpdateAll());
            jsObj.put("HonorsUpdateAll", resume.getHonorsUpdateAll());

            // A successful call always returns at least an opening and a closing brace, so an
            // empty string from this method means the catch branch ran.
            return jsObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }  //toJson

    /**
     * Rebuilds a Resume from parsed JSON, or returns null on null, empty or failing input. Keys
     * that are missing or mistyped leave the constructor defaults, except ReferenceLevel. Round
     * trip: toJson of a new Resume then fromJson gives resumeId 0 and resumeTemplateId 2 instead
     * of -1, so the result does not equal the starting object.
     */
    public static Resume fromJson(JSONObject jsObj) {
        // org.json returns null from names() when the object has no keys, so an empty object {}
        // takes the null return here.
        if (jsObj == null || jsObj.names() == null || jsObj.names().length() == 0) {
            return null;
        }

        try {
            // Starting from the no-arg constructor means every field not overwritten below keeps
            // its constructor default.
            Resume resume = new Resume();

            // The instanceof checks stop getInt and getBoolean from coercing values: a quoted "7"
            // for ResumeId is a String, so the id stays -1.
            if (jsObj.has("ResumeId") && jsObj.get("ResumeId") instanceof Integer) {
                resume.setResumeId(jsObj.getInt("ResumeId"));
            }
            if (jsObj.has("CanEdit") && jsObj.get("CanEdit") instanceof Boolean) {
                resume.setCanEdit(jsObj.getBoolean("CanEdit"));
            }
            if (jsObj.has("ResumeTitle") && jsObj.get("ResumeTitle") instanceof String) {
                resume.setResumeTitle(jsObj.getString("ResumeTitle"));
            }
            if (jsObj.has("AddressType") && jsObj.get("AddressType") instanceof String) {
                resume.setAddressType(jsObj.getString("AddressType"));
            }
            if (jsObj.has("DisplayAddress") && jsObj.get("DisplayAddress") instanceof Boolean) {
                // DisplayAddress is restored into the inherited checked flag, matching where
                // toJson read it.
                resume.setChecked(jsObj.getBoolean("DisplayAddress"));
            }
            if (jsObj.has("Objective") && jsObj.get("Objective") instanceof String) {
                resume.setObjective(jsObj.getString("Objective"));
            }
            if (jsObj.has("Abilities") && jsObj.get("Abilities") instanceof String) {
                resume.setAbilities(jsObj.getString("Abilities"));
            }
            if (jsObj.has("Notes") && jsObj.get("Notes") instanceof String) {
                resume.setNotes(jsObj.getString("Notes"));
            }
            if (jsObj.has("Honors") && jsObj.get("Honors") instanceof String) {
                resume.setHonors(jsObj.getString("Honors"));
            }
            if (jsObj.has("ResumeFreeText") && jsObj.get("ResumeFreeText") instanceof String) {
                resume.setResumeFreeText(jsObj.getString("ResumeFreeText"));
            }
            if (jsObj.has("Access") && jsObj.get("Access") instanceof String) {
                resume.setAccess(jsObj.getString("Access"));
            }
            if (jsObj.has("ResumeType") && jsObj.get("ResumeType") instanceof Integer) {
                resume.setResumeType(jsObj.getInt("ResumeType"));
            }
            if (jsObj.has("Hits") && jsObj.get("Hits") instanceof Integer) {
                resume.setHits(jsObj.getInt("Hits"));
            }
            if (jsObj.has("LastModified") && jsObj.get("LastModified") instanceof String) {
                resume.setLastModified(jsObj.getString("LastModified"));
            }
            if (jsObj.has("Display") && jsObj.get("Display") instanceof Boolean) {
                resume.setDisplay(jsObj.getBoolean("Display"));
            }
            if (jsObj.has("DisplayMail") && jsObj.get("DisplayMail") instanceof Boolean) {
                // DisplayMail goes through setDisplayMail, which stores it in the inherited hidden
                // flag.
                resume.setDisplayMail(jsObj.getBoolean("DisplayMail"));
            }
            if (jsObj.has("DisplayPhone") && jsObj.get("DisplayPhone") instanceof Boolean) {
                resume.setRequired(jsObj.getBoolean("DisplayPhone"));
            }
            if (jsObj.has("DisplayAlt") && jsObj.get("DisplayAlt") instanceof Boolean) {
                resume.setEnabled(jsObj.getBoolean("DisplayAlt"));
            }
            if (jsObj.has("DisplayFax") && jsObj.get("DisplayFax") instanceof Boolean) {
                resume.setReadOnly(jsObj.getBoolean("DisplayFax"));
            }
            if (jsObj.has("DisplayEmail") && jsObj.get("DisplayEmail") instanceof Boolean) {
                resume.setVisible(jsObj.getBoolean("DisplayEmail"));
            }
            if (jsObj.has("DisplayName") && jsObj.get("DisplayName") instanceof Boolean) {
                resume.setActive(jsObj.getBoolean("DisplayName"));
            }
            if (jsObj.has("CreateDate") && jsObj.get("CreateDate") instanceof String) {
                resume.setCreateDate(jsObj.getString("CreateDate"));
            }
            if (jsObj.has("InactiveDate") && jsObj.get("InactiveDate") instanceof String) {
                resume.setInactiveDate(jsObj.getString("InactiveDate"));
            }
            if (jsObj.has("ResumeTemplateId") && jsObj.get("ResumeTemplateId") instanceof Integer) {
                resume.setResumeTemplateId(jsObj.getInt("ResumeTemplateId"));
            }
            if (jsObj.has("SalaryHistoryAccess") && jsObj.get("SalaryHistoryAccess") instanceof Boolean) {
                resume.setSalaryHistoryAccess(jsObj.getBoolean("SalaryHistoryAccess"));
            }
            // Only ReferenceLevel has an else branch, so after fromJson it is never the
            // constructor's -1 unless the JSON says -1.
            if (jsObj.has("ReferenceLevel") && jsObj.get("ReferenceLevel") instanceof Integer) {
                resume.setReferenceLevel(jsObj.getInt("ReferenceLevel"));
            } else {
                resume.setReferenceLevel(0);
            }
            if (jsObj.has("ObjectiveUpdateAll") && jsObj.get("ObjectiveUpdateAll") instanceof Boolean) {
                resume.setObjectiveUpdateAll(jsObj.getBoolean("ObjectiveUpdateAll"));
            }
            if (jsObj.has("AbilitiesUpdateAll") && jsObj.get("AbilitiesUpdateAll") instanceof Boolean) {
                resume.setAbilitiesUpdateAll(jsObj.getBoolean("AbilitiesUpdateAll"));
            }
            if (jsObj.has("NotesUpdateAll") && jsObj.get("NotesUpdateAll") instanceof Boolean) {
                resume.setNotesUpdateAll(jsObj.getBoolean("NotesUpdateAll"));
            }
            if (jsObj.has("HonorsUpdateAll") && jsObj.get("HonorsUpdateAll") instanceof Boolean) {
                resume.setHonorsUpdateAll(jsObj.getBoolean("HonorsUpdateAll"));
            }

            return resume;
        }
        catch (Exception e)   {
            // Any exception during the copy is printed and reported as null, so callers cannot
            // tell a parse failure from empty input.
            e.printStackTrace();
            return null;
        }
    }  //fromJson

    public String getHonors() {
        return honors;
    }

    public boolean getHonorsUpdateAll() {
        return honorsUpdateAll;
    }

    public String getInactiveDate() {
        return inactiveDate;
    }

    public String getLastModified() {
        return lastModified;
    }

    public String getNotes()  {
        return notes;
    }

    public boolean getNotesUpdateAll() {
        return notesUpdateAll;
    }

    public String getObjective() {
        return objective;
    }

    public boolean getObjectiveUpdateAll() {
        return objectiveUpdateAll;
    }

    public int getReferenceLevel() {
        return referenceLevel;
    }

    public String getResumeFreeText() {
        return resumeFreeText;
    }

    public int getResumeId() {
        return resumeId;
    }

    public int getResumeTemplateId() {
        return resumeTemplateId;
    }

    public String getResumeTitle() {
        return resumeTitle;
    }

    public int getResumeType() {
        return resumeType;
    }

    public boolean getSalaryHistoryAccess() {
        return salaryHistoryAccess;
    }

    // Returns the text of the section with the given section type code, or "" for unknown codes.
    public String getSectionText(int resumeSectionType) {
        // Known codes return the field itself, which may be null. On a new Resume,
        // getSectionText(1) returns null, while getSectionText(3) returns "".
        switch (resumeSectionType) {
            case 1:
                return abilities;
            case 2:
                return notes;
            case 7:
                return resumeFreeText;
            case 8:
                return honors;
            case 9:
                return objective;
            default:
                return "";
        }
    }

    public void setAbilities(String abilities) {
        this.abilities = abilities;
    }

    public void setAbilitiesUpdateAll(boolean abilitiesUpdateAll) {
        this.abilitiesUpdateAll = abilitiesUpdateAll;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public void setAddressType(String addressType)  {
        this.addressType = addressType;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public void setDisplayMail(boolean displayMail) {
        // The mail display option has no field of its own; it is stored in the inherited hidden
        // flag, which getDisplayMail reads back.
        hidden = displayMail;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public void setHonors(String honors) {
        this.honors = honors;
    }

    public void setHonorsUpdateAll(boolean honorsUpdateAll) {
        this.honorsUpdateAll = honorsUpdateAll;
    }

    public void setInactiveDate(String inactiveDate) {
        this.inactiveDate = inactiveDate;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Compares exactly the fields that hashCode mixes, including the seven inherited flags, so
     * equal resumes always hash equally. Strings are compared by content, and a null string equals
     * only another null.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null) {
            return false;
        }

        // An exact class match, not instanceof, means an instance of any subclass never equals a
        // plain Resume, and the reverse holds too.
        if (Resume.class != object.getClass()) {
            return false;
        }

        final Resume objThis = this;
        final Resume other = (Resume) object;

        if (objThis.resumeId != other.resumeId) {
            return false;
        }
        // Each pair of one-sided boolean checks together amounts to a plain inequality test on
        // that flag.
        if (objThis.canEdit && !other.canEdit) {
            return false;
        }
        if (!objThis.canEdit && other.canEdit) {
            return false;
        }
        // This null-safe pattern repeats for every String field: both null counts as a match, one
        // null fails, and otherwise equals decides.
        if (objThis.resumeTitle != null) {
            if (other.resumeTitle == null) {
                return false;
            } else if (!other.resumeTitle.equals(objThis.resumeTitle)) {
                return false;
            }
        } else if (other.resumeTitle != null) {
            return false;
        }
        if (objThis.addressType != null) {
            if (other.addressType == null) {
                return false;
            } else if (!other.addressType.equals(objThis.addressType)) {
                return false;
            }
        } else if (other.addressType != null) {
            return false;
        }
        // checked is an inherited field and stands for the DisplayAddress option.
        if (objThis.checked && !other.checked) {
            return false;
        }
        if (!objThis.checked && other.checked) {
            return false;
        }
        if (objThis.objective != null) {
            if (other.objective == null) {
                return false;
            } else if (!other.objective.equals(objThis.objective)) {
                return false;
            }
        } else if (other.objective != null) {
            return false;
        }
        if (objThis.abilities != null) {
            if (other.abilities == null) {
                return false;
            } else if (!other.abilities.equals(objThis.abilities)) {
                return false;
            }
        } else if (other.abilities != null) {
            return false;
        }
        if (objThis.notes != null) {
            if (other.notes == null) {
                return false;
            } else if (!other.notes.equals(objThis.notes)) {
                return false;
            }
        } else if (other.notes != null) {
            return false;
        }
        if (objThis.honors != null) {
            if (other.honors == null) {
                return false;
            } else if (!other.honors.equals(objThis.honors)) {
                return false;
            }
        } else if (other.honors != null) {
            return false;
        }
        if (objThis.resumeFreeText != null) {
            if (other.resumeFreeText == null) {
                return false;
            } else if (!other.resumeFreeText.equals(objThis.resumeFreeText)) {
                return false;
            }
        } else if (other.resumeFreeText != null) {
            return false;
        }
        if (objThis.access != null) {
            if (other.access == null) {
                return false;
            } else if (!other.access.equals(objThis.access)) {
                return false;
            }
        } else if (other.access != null) {
            return false;
        }
        if (objThis.resumeType != other.resumeType) {
            return false;
        }
        if (objThis.hits != other.hits) {
            return false;
        }
        if (objThis.lastModified != null) {
            if (other.lastModified == null) {
                return false;
            } else if (!other.lastModified.equals(objThis.lastModified)) {
                return false;
            }
        } else if (other.lastModified != null) {
            return false;
        }
        if (objThis.display && !other.display) {
            return false;
        }
        if (!objThis.display && other.display) {
            return false;
        }
        // From here to the active check, the inherited flags are compared in the same order in
        // which toJson emits them, from DisplayMail to DisplayName.
        if (objThis.hidden && !other.hidden) {
            return false;
        }
        if (!objThis.hidden && other.hidden) {
            return false;
        }
        if (objThis.required && !other.required) {
            return false;
        }
        if (!objThis.required && other.required) {
            return false;
        }
        if (objThis.enabled && !other.enabled) {
            return false;
        }
        if (!objThis.enabled && other.enabled) {
            return false;
        }
        if (objThis.readOnly && !other.readOnly) {
            return false;
        }
        if (!objThis.readOnly && other.readOnly) {
            return false;
        }
        if (objThis.visible && !other.visible) {
            return false;
        }
        if (!objThis.visible && other.visible) {
            return false;
        }
        if (objThis.active && !other.active) {
            return false;
        }
        if (!objThis.active && other.active) {
            return false;
        }
        if (objThis.createDate != null) {
            if (other.createDate == null) {
                return false;
            } else if (!other.createDate.equals(objThis.createDate)) {
                return false;
            }
        } else if (other.createDate != null) {
            return false;
        }
        if (objThis.inactiveDate != null) {
            if (other.inactiveDate == null) {
                return false;
            } else if (!other.inactiveDate.equals(objThis.inactiveDate)) {
                return false;
            }
        } else if (other.inactiveDate != null) {
            return false;
        }
        if (objThis.resumeTemplateId != other.resumeTemplateId) {
            return false;
        }
        if (objThis.salaryHistoryAccess && !other.salaryHistoryAccess) {
            return false;
        }
        if (!objThis.salaryHistoryAccess && other.salaryHistoryAccess) {
            return false;
        }
        if (objThis.referenceLevel != other.referenceLevel) {
            return false;
        }
        if (objThis.objectiveUpdateAll && !other.objectiveUpdateAll) {
            return false;
        }
        if (!objThis.objectiveUpdateAll && other.objectiveUpdateAll) {
            return false;
        }
        if (objThis.abilitiesUpdateAll && !other.abilitiesUpdateAll) {
            return false;
        }
        if (!objThis.abilitiesUpdateAll && other.abilitiesUpdateAll) {
            return false;
        }
        if (objThis.notesUpdateAll && !other.notesUpdateAll) {
            return false;
        }
        if (!objThis.notesUpdateAll && other.notesUpdateAll) {
            return false;
        }
        if (objThis.honorsUpdateAll && !other.honorsUpdateAll) {
            return false;
        }
        if (!objThis.honorsUpdateAll && other.honorsUpdateAll) {
            return false;
        }

        // Reached only when every field listed above matches.
        return true;
    } //equals

    /**
     * Returns the inherited flag that toJson emits under DisplayAddress.
     */
    @Override
    public boolean isChecked() {
        return checked;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public void setNotesUpdateAll(boolean notesUpdateAll) {
        this.notesUpdateAll = notesUpdateAll;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    public void setObjective(String objective) {
        this.objective = objective;
    }


    /**
     * Each step computes i = i * 20 + value, written as i += i * 19 + value. Example: resumeId 5
     * and canEdit true give i = 5, then 5 + 95 + 1 = 101; a null title then gives 101 + 1919 + 0 =
     * 2020. The int overflows silently on longer records, which only changes the hash value, not
     * its consistency with equals.
     */
    @Override
    public int hashCode() {
        int i = 0;

        // Starting from 0 makes the first step equal to resumeId itself.
        i += resumeId;
        i += i * 19 + (canEdit ? 1 : 0);
        i += i * 19 + (resumeTitle != null ? resumeTitle.hashCode() : 0);
        i += i * 19 + (addressType != null ? addressType.hashCode() : 0);
        i += i * 19 + (checked ? 1 : 0);
        i += i * 19 + (objective != null ? objective.hashCode() : 0);
        i += i * 19 + (abilities != null ? abilities.hashCode() : 0);
        i += i * 19 + (notes != null ? notes.hashCode() : 0);
        i += i * 19 + (honors != null ? honors.hashCode() : 0);
        i += i * 19 + (resumeFreeText != null ? resumeFreeText.hashCode() : 0);
        i += i * 19 + (access != null ? access.hashCode() : 0);
        i += i * 19 + resumeType;
        i += i * 19 + hits;
        i += i * 19 + (lastModified != null ? lastModified.hashCode() : 0);
        i += i * 19 + (display ? 1 : 0);
        // The seven inherited flags contribute 1 or 0 each. Reordering any step changes the hash
        // values but not their agreement with equals.
        i += i * 19 + (hidden ? 1 : 0);
        i += i * 19 + (required ? 1 : 0);
        i += i * 19 + (enabled ? 1 : 0);
        i += i * 19 + (readOnly ? 1 : 0);
        i += i * 19 + (visible ? 1 : 0);
        i += i * 19 + (active ? 1 : 0);
        i += i * 19 + (createDate != null ? createDate.hashCode() : 0);
        i += i * 19 + (inactiveDate != null ? inactiveDate.hashCode() : 0);

        // Int fields are added directly, so the -1 defaults feed negative values into the sum.
        i += i * 19 + resumeTemplateId;
        i += i * 19 + (salaryHistoryAccess ? 1 : 0);
        i += i * 19 + referenceLevel;

        i += i * 19 + (objectiveUpdateAll ? 1 : 0);
        i += i * 19 + (abilitiesUpdateAll ? 1 : 0);
        i += i * 19 + (notesUpdateAll ? 1 : 0);
        i += i * 19 + (honorsUpdateAll ? 1 : 0);

        return i;
    } //hashCode

    @Override
    public boolean isReadOnly() {
        return readOnly;
    }

    public void setObjectiveUpdateAll(boolean objectiveUpdateAll) {
        this.objectiveUpdateAll = objectiveUpdateAll;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    public void setReferenceLevel(int referenceLevel) {
        this.referenceLevel = referenceLevel;
    }

    @Override
    public boolean isRequired() {
        return required;
    }

    public void setResumeFreeText(String resumeFreeText) {
        this.resumeFreeText = resumeFreeText;
    }

    /**
     * fromJson routes DisplayAddress here.
     */
    @Override
    public void setChecked(boolean check) {
        checked = check;
    }

    public void setResumeId(int resumeId) {
        this.resumeId = resumeId;
    }

    /**
     * fromJson routes DisplayAlt here, and toJson reads it back through isEnabled.
     */
    @Override
    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    public void setResumeTemplateId(int resumeTemplateId) {
        this.resumeTemplateId = resumeTemplateId;
    }

    public void setResumeTitle(String resumeTitle) {
        this.resumeTitle = resumeTitle;
    }

    /**
     * fromJson routes DisplayEmail here.
     */
    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setResumeType(int resumeType) {
        this.resumeType = resumeType;
    }

    /**
     * fromJson routes DisplayFax here.
     */
    @Override
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setSalaryHistoryAccess(boolean salaryHistoryAccess) {
        this.salaryHistoryAccess = salaryHistoryAccess;
    }

    /**
     * fromJson routes DisplayName here.
     */
    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * fromJson routes DisplayPhone here, and toJson reads it through isRequired.
     */
    @Override
    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getAbilities()      { return abilities; }
    public boolean getAbilitiesUpdateAll() { return abilitiesUpdateAll; }
    public String getAccess() { return access; }
    public String getAddressType() { return addressType; }
    public boolean getCanEdit() { return canEdit; }
    public String getCreateDate() { return createDate; }
    public boolean getDisplay() { return display; }
    /**
     * Reads the same inherited hidden flag that setDisplayMail writes.
     */
    public boolean getDisplayMail() { return hidden; }
    public int getHits() { return hits; }

    /**
     * Builds a debug string that starts with the fully qualified class name. Labels use prefixed
     * names, and the inherited flags appear under their display-option labels. Null strings print
     * as "null" because string concatenation is used.
     */
    @Override
    public String toString() {
        return Resume.class.getName() + "[resumeId=" + resumeId +
                ",bCanEdit=" + canEdit +
                ",strResumeTitle=" + resumeTitle +
                ",strAddressType=" + addressType +
                ",bDisplayAddress=" + checked +
                ",strObjective=" + objective +
                ",strAbilities=" + abilities +
                ",strNotes=" + notes +
                ",strResumeFreeText=" + resumeFreeText +
                ",strAccess=" + access +
                ",resumeType=" + resumeType +
                ",strLastModified=" + lastModified +
                ",bDisplay=" + display +
                ",bDisplayMail=" + hidden +
                ",bDisplayPhone=" + required +
                ",bDisplayAlt=" + enabled +
                ",bDisplayFax=" + readOnly +
                ",bDisplayEmail=" + visible +
                ",bDisplayName=" + active +
                ",strCreateDate=" + createDate +
                ",strInactiveDate=" + inactiveDate +
                ",resumeTemplateId=" + resumeTemplateId +
                ",bSalaryHistoryAccess=" + salaryHistoryAccess +
                ",referenceLevel=" + referenceLevel +
                ",bObjectiveUpdateAll=" + objectiveUpdateAll +
                ",bAbilitiesUpdateAll=" + abilitiesUpdateAll +
                ",bNotesUpdateAll=" + notesUpdateAll +
                ",bHonorsUpdateAll=" + honorsUpdateAll +
                "]";
    }
 } //Resume
