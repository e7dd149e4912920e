/*
 * Turns a ResumeTemplate's numeric style settings and the resume's records into HTML fragments for
 * on-screen preview or print. Each builder reads style indices from the one shared template and
 * maps them through parallel lookup arrays of sizes, alignments, families and emphasis tags; every
 * lookup is range-checked, so an index outside an array simply drops that style. Public section
 * builders loop over employment, education, certificate and reference lists, skip null or hidden
 * entries, and join the markup made by private cell, row and line helpers. Section order comes
 * from the template's display-order numbers, mapped into 11-slot arrays. updateSectionSelection
 * writes display flags back into the same template and marks it edited.
 */
package app.resume.format;

import com.dranetro.common.debug.AppLogger;
import app.education.history.CertificateRecord;
import app.education.history.EducationHistory;
import app.education.history.EmploymentHistory;
import app.education.history.Reference;
import app.education.history.Resume;
import app.education.history.ResumeTemplate;
import app.util.dates.DateUtils;
import app.html.DigitUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Extends DateUtils to get parseDate, which formatDate relies on. All other state is the template
 * handed to the constructor, so one formatter renders with exactly one template.
 */
public class HtmlResumeFormatter extends DateUtils {
    /**
     * The only state shared by every builder. When it is null, nearly every builder returns an
     * empty string; formatNotes instead returns the raw notes. updateSectionSelection changes this
     * same instance in place, so callers holding it see the new flags.
     */
    private final ResumeTemplate template;
    /**
     * Index 0 is empty so that a setting of 0 means no size. Every lookup checks the value is
     * above 0 and below the length: size 4 gives "medium", while 8 or -1 is silently dropped.
     */
    private final String[] FONT_SIZES = new String[]{"", "xx-small", "x-small", "small", "medium", "large", "x-large", "xx-large"};
    /**
     * Indices 1 to 3 give the alignment words. Index 4 is an empty string, so a value of 4 passes
     * the range check but adds no alignment word after "text-align:".
     */
    private final String[] TEXT_ALIGNS = new String[]{"", "Left", "Center", "Right", ""};
    /**
     * Font-family lookup in the same 1-based scheme. Index 0 means the template sets no family, so
     * no font-family declaration is written.
     */
    private final String[] FONT_FAMILIES = new String[]{"", "Arial", "Times", "Helvetica", "Verdana", "Geneva", "Courier"};
    /**
     * Emphasis openers for a font-style index: 1 gives strong, 2 gives em and 3 gives both. They
     * are always used together with CLOSE_TAGS at the same index, so the tags nest correctly.
     */
    private final String[] OPEN_TAGS = new String[]{"", "<strong>", "<em>", "<strong><em>"};
    /**
     * Closers in reverse nesting order: index 3 closes em before strong, matching the
     * "<strong><em>" opened by OPEN_TAGS[3]. Keep the two arrays the same length and order.
     */
    private final String[] CLOSE_TAGS = new String[]{"", "</strong>", "</em>", "</em></strong>"};

    // Creates a formatter that renders with the given template.
    public HtmlResumeFormatter(ResumeTemplate template) {
        // A null template is accepted. Every builder then short-circuits to an empty result
        // instead of failing later.
        this.template = template;
    }

    // Builds a split-column table for lines with up to four values.
    private String buildColumnTable(String[] columns, String columnHeader) {
        if (template == null)
            return "";
        // Opens a full-width table and its first row. The row starts with the optional status cell
        // from buildStatusCell and then has four subheader-styled cells for columns[0] to
        // columns[3]. A missing, short or null-holding array gives empty cells, so the row always
        // has four cells. The row is closed but the table is not: buildEducation appends the data
        // rows and the closing table tag. For example, getEducationLabels makes the four header
        // titles.
        String buffer = "<table style=\"width:100%;\" cellpadding=\"3\"cellspacing=\"1\"><tr>" + buildStatusCell(columnHeader) +
                "<td style=\"vertical-align:top;" +
                (template.getSubHeadersAlign() > 0 && template.getSubHeadersAlign() < TEXT_ALIGNS.length ?
                        "text-align:" + TEXT_ALIGNS[template.getSubHeadersAlign()] : "") +
                (template.getSubHeadersFontFace() > 0 && template.getSubHeadersFontFace() < FONT_FAMILIES.length ?
                        "font-family:" + FONT_FAMILIES[template.getSubHeadersFontFace()] : "") +
                (template.getSubHeadersSize() > 0 && template.getSubHeadersSize() < FONT_SIZES.length ?
                        "font-size:" + FONT_SIZES[template.getSubHeadersSize()] : "") + "\">" +
                (template.getSubHeadersFontStyle() > 0 && template.getSubHeadersFontStyle() < OPEN_TAGS.length ?
                        OPEN_TAGS[template.getSubHeadersFontStyle()] : "") +
                (columns != null && columns.length > 0 && columns[0] != null ? columns[0] : "") +
                (template.getSubHeadersFontStyle() > 0 && template.getSubHeadersFontStyle() < CLOSE_TAGS.length ?
                        CLOSE_TAGS[template.getSubHeadersFontStyle()] : "") + "</td><td style=\"vertical-align:top;" +
                (template.getSubHeadersAlign() > 0 && template.getSubHeadersAlign() < TEXT_ALIGNS.length ?
                        "text-align:" + TEXT_ALIGNS[template.getSubHeadersAlign()] : "") +
                (template.getSubHeadersFontFace() > 0 && template.getSubHeadersFontFace() < FONT_FAMILIES.length ?
                        "font-family:" + FONT_FAMILIES[template.getSubHeadersFontFace()] : "") +
                (template.getSubHeadersSize() > 0 && template.getSubHeadersSize() < FONT_SIZES.length ?
                        "font-size:" + FONT_SIZES[template.getSubHeadersSize()] : "") + "\">" +
                (template.getSubHeadersFontStyle() > 0 && template.getSubHeadersFontStyle() < OPEN_TAGS.length ?
                        OPEN_TAGS[template.getSubHeadersFontStyle()] : "") +
                (columns != null && columns.length > 1 && columns[1] != null ? columns[1] : "") +
                (template.getSubHeadersFontStyle() > 0 && template.getSubHeadersFontStyle() < CLOSE_TAGS.length ?
                        CLOSE_TAGS[template.getSubHeadersFontStyle()] : "") + "</td><td style=\"vertical-align:top;" +
                (template.getSubHeadersAlign() > 0 && template.getSubHeadersAlign() < TEXT_ALIGNS.length ?
                        "text-align:" + TEXT_ALIGNS[template.getSubHeadersAlign()] : "") +
                (template.getSubHeadersFontFace() > 0 && template.getSubHeadersFontFace() < FONT_FAMILIES.length ?
                        "font-family:" + FONT_FAMILIES[template.getSubHeadersFontFace()] : "") +
                (template.getSubHeadersSize() > 0 && template.getSubHeadersSize() < FONT_SIZES.length ?
                        "font-size:" + FONT_SIZES[template.getSubHeadersSize()] : "") + "\">" +
                (template.getSubHeadersFontStyle() > 0 && template.getSubHeadersFontStyle() < OPEN_TAGS.length ?
                        OPEN_TAGS[template.getSubHeadersFontStyle()] : "") +
                (columns != null && columns.length > 2 && columns[2] != null ? columns[2] : "") +
                (template.getSubHeadersFontStyle() > 0 && template.getSubHeadersFontStyle() < CLOSE_TAGS.length ?
                        CLOSE_TAGS[template.getSubHeadersFontStyle()] : "") + "</td><td style=\"vertical-align:top;" +
                (template.getSubHeadersAlign() > 0 && template.getSubHeadersAlign() < TEXT_ALIGNS.length ?
                        "text-align:" + TEXT_ALIGNS[template.getSubHeadersAlign()] : "") +
                (template.getSubHeadersFontFace() > 0 && template.getSubHeadersFontFace() < FONT_FAMILIES.length ?
                        "font-family:" + FONT_FAMILIES[template.getSubHeadersFontFace()] : "") +
                (template.getSubHeadersSize() > 0 && template.getSubHeadersSize() < FONT_SIZES.length ?
                        "font-size:" + FONT_SIZES[template.getSubHeadersSize()] : "") + "\">" +
                (template.getSubHeadersFontStyle() > 0 && template.getSubHeadersFontStyle() < OPEN_TAGS.length ?
                        OPEN_TAGS[template.getSubHeadersFontStyle()] : "") +
                (columns != null && columns.length > 3 && columns[3] != null ? columns[3] : "") +
                (template.getSubHeadersFontStyle() > 0 && template.getSubHeadersFontStyle() < CLOSE_TAGS.length ?
                        CLOSE_TAGS[template.getSubHeadersFontStyle()] : "") + "</td></tr>";
        return buffer;
    }

    // Wraps long-form employer duties in the employer history text style.
    private String buildEmployerContent(String strContent) {
        // Logs before the template check, so the content is recorded even when nothing will be
        // rendered.
        AppLogger.getInstance().log("RVFG", "addEmployerContent --- START, strContent:" + (strContent != null ? strContent : ""));
        if (template == null)
            return "";
        // Mixes two style groups: the alignment comes from the employer-history date alignment,
        // while size, family and emphasis come from the body settings. The content goes in
        // unescaped, so markup such as the paragraph tags restored by buildEmployerDuties renders
        // as HTML.
        String buffer = "<span style=\"width:100%;" +
                (template.getEmpHistoryDateAlign() > 0 && template.getEmpHistoryDateAlign() < TEXT_ALIGNS.length ? "text-align:" + TEXT_ALIGNS[template.getEmpHistoryDateAlign()] + ";" : "") +
                (template.getBodySize() > 0 && template.getBodySize() < FONT_SIZES.length ? "font-size:" + FONT_SIZES[template.getBodySize()] + ";" : "") +
                (template.getBodyFontFace() > 0 && template.getBodyFontFace() < FONT_FAMILIES.length ? "font-family:" + FONT_FAMILIES[template.getBodyFontFace()] + ";" : "") +
                "\">" +
                (template.getBodyFontStyle() > 0 && template.getBodyFontStyle() < OPEN_TAGS.length ? OPEN_TAGS[template.getBodyFontStyle()] : "") +
                (strContent != null ? strContent : "") +
                (template.getBodyFontStyle() > 0 && template.getBodyFontStyle() < CLOSE_TAGS.length ? CLOSE_TAGS[template.getBodyFontStyle()] : "") +
                "</span>";
        return buffer;
    }

    // Builds the start/end date cell for the current employer row.
    private String buildDateCell(final String strStartDate, final String strEndDate) {
        if (template == null)
            return "";
        // When the template hides employment dates, no cell is emitted at all, so the employer row
        // has one cell fewer instead of an empty date column.
        if (!template.getEmpHistoryDateShow())
            return "";
        // getDateFormat maps 2 to "MM/yyyy", 3 to "yyyy" and anything else to "MM/dd/yyyy". So
        // with format 2, a start date that parses to March 2019 prints as 03/2019.
        String strFormat = getDateFormat(template.getEmpHistoryDateFormat());
        String formattedStart = formatDate(strStartDate, strFormat);
        // formatDate returns an empty string for an end date it cannot parse, including a blank
        // one. The cell below turns that empty end into the word "present".
        String formattedEnd = formatDate(strEndDate, strFormat);
        // A 25%-wide top-aligned cell. The start and end dates are each wrapped in the body
        // emphasis tags separately and joined by "-". A blank or unparsable end date shows
        // "present", so an open-ended job reads like "03/2019-present".
        String buffer = "<td style=\"width:25%;vertical-align:top;" +
                (template.getEmpHistoryDateAlign() > 0 && template.getEmpHistoryDateAlign() < TEXT_ALIGNS.length ? "text-align:" + TEXT_ALIGNS[template.getEmpHistoryDateAlign()] + ";" : "") +
                (template.getBodySize() > 0 && template.getBodySize() < FONT_SIZES.length ? "font-size:" + FONT_SIZES[template.getBodySize()] + ";" : "") +
                (template.getBodyFontFace() > 0 && template.getBodyFontFace() < FONT_FAMILIES.length ? "font-family:" + FONT_FAMILIES[template.getBodyFontFace()] + ";" : "") +
                "\">" +
                (template.getBodyFontStyle() > 0 && template.getBodyFontStyle() < OPEN_TAGS.length ? OPEN_TAGS[template.getBodyFontStyle()] : "") +
                (formattedStart != null ? formattedStart : "") +
                (template.getBodyFontStyle() > 0 && template.getBodyFontStyle() < CLOSE_TAGS.length ? CLOSE_TAGS[template.getBodyFontStyle()] : "") +
                "-" +
                (template.getBodyFontStyle() > 0 && template.getBodyFontStyle() < OPEN_TAGS.length ? OPEN_TAGS[template.getBodyFontStyle()] : "") +
                (formattedEnd != null && !"".equals(formattedEnd.trim()) ? formattedEnd : "present") +
                (template.getBodyFontStyle() > 0 && template.getBodyFontStyle() < CLOSE_TAGS.length ? CLOSE_TAGS[template.getBodyFontStyle()] : "") +
                "</td>";
        return buffer;
    }

    // Formats multiline duties text if the employer history section allows it.
    private String buildEmployerDuties(final String strDuties) {
        // Logs on entry, before the template check, so duties are recorded even when they end up
        // hidden.
        AppLogger.getInstance().log("RVFG", "addEmployerDuties --- START, strDuties:" + (strDuties != null ? strDuties : ""));
        if (template == null)
            return "";
        // Returns nothing when the template hides descriptions or the duties are null or only
        // whitespace, so no empty span is emitted.
        if (!template.getEmpHistoryDescShow() || strDuties == null || "".equals(strDuties.trim()))
            return "";
        // Turns escaped paragraph tags back into real paragraph tags so stored paragraphs render
        // as paragraphs. Every other escaped entity stays escaped.
        return buildEmployerContent(strDuties.replace("&lt;p&gt;", "<p>").replace("&lt;/p&gt;", "</p>"));
    }

    // Wraps a content row in subheader styling.
    private String buildRow(String strContent) {
        if (template == null)
            return "";
        // Any positive subheader alignment, face or size opens a style attribute. A positive value
        // outside its array still opens the attribute but adds no declaration to it.
        boolean b100PercentCell = false;
        if (template.getSubHeadersAlign() > 0 || template.getSubHeadersFontFace() > 0 || template.getSubHeadersSize() > 0)
            b100PercentCell = true;
        // Emits a complete one-cell table row: subheader alignment, family and size on the cell,
        // and the subheader emphasis tags around the content. buildEmploymentSection uses it for
        // the optional occupation-code line, and null content gives an empty cell.
        String buffer = "<tr><td" + (b100PercentCell ? "style=\"" : "") +
                (template.getSubHeadersAlign() > 0 && template.getSubHeadersAlign() < TEXT_ALIGNS.length ? "text-align:" + TEXT_ALIGNS[template.getSubHeadersAlign()] + ";" : "") +
                (template.getSubHeadersFontFace() > 0 && template.getSubHeadersFontFace() < FONT_FAMILIES.length ? "font-family:" + FONT_FAMILIES[template.getSubHeadersFontFace()] + ";" : "") +
                (template.getSubHeadersSize() > 0 && template.getSubHeadersSize() < FONT_SIZES.length ? "font-size:" + FONT_SIZES[template.getSubHeadersSize()] + ";" : "") +
                (b100PercentCell ? "\">" : ">") +
                (template.getSubHeadersFontStyle() > 0 && template.getSubHeadersFontStyle() < OPEN_TAGS.length ? OPEN_TAGS[template.getSubHeadersFontStyle()] : "") +
                (strContent != null ? strContent : "") +
                (template.getSubHeadersFontStyle() > 0 && template.getSubHeadersFontStyle() < CLOSE_TAGS.length ? CLOSE_TAGS[template.getSubHeadersFontStyle()] : "") +
                "</td></tr>";
        return buffer;
    }

    // Builds a simple table cell with optional width and bold styling.
    private String buildCell(String strContent, boolean bBold, int widthPercent) {
        if (template == null)
            return "";
        // widthPercent of 0 or less omits the width, so 35 gives "width:35%;" and 0 gives nothing.
        // The subheader emphasis tags are added only when bBold is true, so with bBold false the
        // subheader font style is ignored.
        String buffer = "<td style=\"vertical-align:top;" +
                (widthPercent > 0 ? "width:" + widthPercent + "%;" : "") +
                (template.getSubHeadersAlign() > 0 && template.getSubHeadersAlign() < TEXT_ALIGNS.length ? "text-align:" + TEXT_ALIGNS[template.getSubHeadersAlign()] : "") +
                (template.getSubHeadersFontFace() > 0 && template.getSubHeadersFontFace() < FONT_FAMILIES.length ? "font-family:" + FONT_FAMILIES[template.getSubHeadersFontFace()] : "") +
                (template.getSubHeadersSize() > 0 && template.getSubHeadersSize() < FONT_SIZES.length ? "font-size:" + FONT_SIZES[template.getSubHeadersSize()] : "") +
                "\">" +
                (bBold && template.getSubHeadersFontStyle() > 0 && template.getSubHeadersFontStyle() < OPEN_TAGS.length ? OPEN_TAGS[template.getSubHeadersFontStyle()] : "") +
                (strContent != null ? strContent : "") +
                (bBold && template.getSubHeadersFontStyle() > 0 && template.getSubHeadersFontStyle() < CLOSE_TAGS.length ? CLOSE_TAGS[template.getSubHeadersFontStyle()] : "") +
                "</td>";
        return buffer;
    }

    // Formats notes text under the additional section title.
    private String buildNotes(String strNotes) {
        if (template == null)
            return "";
        // A null additional-section title becomes an empty label instead of the text "null".
        String strLabel = "";
        if (template.getAdditionalTitle() != null)
            strLabel = template.getAdditionalTitle();
        AppLogger.getInstance().log("RBU", "addNotes --- template:" + template);
        // The outer div gets a style only for an in-range title alignment. The span flag is set by
        // any positive size or face, even one out of range, which then opens an empty style
        // attribute.
        boolean bAddDivStyle = template.getTitleAlign() > 0 && template.getTitleAlign() < TEXT_ALIGNS.length;
        boolean bAddSpanStyle = template.getTitleSize() > 0 || template.getTitleFontFace() > 0;
        // Any positive body alignment, size or face opens a style attribute on the inner body div,
        // using the same check as the span flag above.
        boolean bAddBodyStyle = template.getBodyAlign() > 0 || template.getBodySize() > 0 || template.getBodyFontFace() > 0;
        AppLogger.getInstance().log("RBU", "addNotes --- bAddDivStyle:" + bAddDivStyle + ", bAddSpanStyle:" + bAddSpanStyle + ", bAddBodyStyle:" + bAddBodyStyle);
        // Layout: a div with the title alignment, a span with the title family and size around the
        // label wrapped in the title emphasis, then a body div holding a "highlight_keyword" span
        // (styled by buildHead) with the notes, followed by two breaks. The notes use the title
        // emphasis, not the body emphasis. buildHighlightedDiv, buildAltDiv, buildSecondaryDiv and
        // buildTitleBlock emit the same structure with other titles.
        String buffer = "<div" + (bAddDivStyle ? " style=\"" : "") +
                (template.getTitleAlign() > 0 && template.getTitleAlign() < TEXT_ALIGNS.length ? "text-align:" + TEXT_ALIGNS[template.getTitleAlign()] + ";" : "") +
                (bAddDivStyle ? "\"" : "") +
                "><span" + (bAddSpanStyle ? " style=\"" : "") +
                (template.getTitleFontFace() > 0 && template.getTitleFontFace() < FONT_FAMILIES.length ? "font-family:" + FONT_FAMILIES[template.getTitleFontFace()] + ";" : "") +
                (template.getTitleSize() > 0 && template.getTitleSize() < FONT_SIZES.length ? "font-size:" + FONT_SIZES[template.getTitleSize()] + ";" : "") +
                (bAddSpanStyle ? "\"" : "") + ">" +
                (template.getTitleUnderline() ? "<span style=\"text-decoration:underline;\"></span>" : "") +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < OPEN_TAGS.length ? OPEN_TAGS[template.getTitleFontStyle()] : "") +
                (strLabel != null ? strLabel : "") +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < CLOSE_TAGS.length ? CLOSE_TAGS[template.getTitleFontStyle()] : "") +
                (template.getTitleUnderline() ? "<span style=\"text-decoration:underline;\"></span>" : "") +
                "</span><div" + (bAddBodyStyle ? " style=\"" : "") +
                (template.getBodyAlign() > 0 && template.getBodyAlign() < TEXT_ALIGNS.length ? "text-align:" + TEXT_ALIGNS[template.getBodyAlign()] + ";" : "") +
                (template.getBodySize() > 0 && template.getBodySize() < FONT_SIZES.length ? "font-size:" + FONT_SIZES[template.getBodySize()] + ";" : "") +
                (template.getBodyFontFace() > 0 && template.getBodyFontFace() < FONT_FAMILIES.length ? "font-family:" + FONT_FAMILIES[template.getBodyFontFace()] + ";" : "") +
                (bAddBodyStyle ? "\"" : "") + "><span class=\"highlight_keyword\">" +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < OPEN_TAGS.length ? OPEN_TAGS[template.getTitleFontStyle()] : "") +
                (strNotes != null ? strNotes : "") +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < CLOSE_TAGS.length ? CLOSE_TAGS[template.getTitleFontStyle()] : "") +
                "</span></div><br><br>";
        return buffer;
    }

    // Formats a single reference detail line with an optional prefix and a trailing break or space.
    private String buildLine(String strContent, boolean bBreak, String strPrefix) {
        if (template == null)
            return "";
        // The prefix is trimmed and joined with one space only when it is not blank. For example,
        // content "204" with prefix " Ext. " gives "Ext. 204". Null content leaves only the
        // emphasis tags and the separator. The trailing "<br>" or single space decides whether the
        // next line stacks below or runs on.
        String buffer = (template.getBodyFontStyle() > 0 && template.getBodyFontStyle() < OPEN_TAGS.length ? OPEN_TAGS[template.getBodyFontStyle()] : "") +
                (strContent != null ? (strPrefix != null && !"".equals(strPrefix.trim()) ? strPrefix.trim() + " " + strContent : strContent) : "") +
                (template.getBodyFontStyle() > 0 && template.getBodyFontStyle() < CLOSE_TAGS.length ? CLOSE_TAGS[template.getBodyFontStyle()] : "") +
                (bBreak ? "<br>" : " ");
        return buffer;
    }

    // Normalizes phone numbers into the standard "(xxx) xxx-xxxx" display format when possible.
    private String formatPhone(String strNumber) {
        // Null or blank numbers give an empty string, which buildReferenceBlock never asks for
        // because it skips blank phones first.
        if (strNumber == null || "".equals(strNumber.trim()))
            return "";
        // Any parenthesis is taken as already formatted, and the number is returned trimmed with
        // no other change.
        if (strNumber.contains("(") || strNumber.contains(")"))
            return strNumber.trim(); // assume all is well
        // The length is checked on the untrimmed string but the digits on the trimmed one.
        // "5551234567" becomes "(555) 123-4567", while " 5551234567" has 11 characters, skips this
        // branch, and comes back trimmed but unformatted.
        if (strNumber.length() == 10 && DigitUtils.isNumeric(strNumber.trim()))
            return "(" + strNumber.substring(0, 3) + ") " + strNumber.substring(3, 6) + "-" + strNumber.substring(6);
        // Other lengths and non-numeric values pass through trimmed, with no reformatting.
        return strNumber.trim();
    }

    // Builds the contact header block.
    private String buildDivBlock(String strContent, String strLabel) {
        if (template == null)
            return "";
        // The label is turned into a styled span first, so a blank label adds nothing after the
        // break.
        strLabel = buildBoldSpan(strLabel);
        boolean b100PercentCell = false;
        // The style attribute opens when the contact size or face is set, or when the body font
        // style is positive. In that last case the attribute can stay empty, because the font
        // style becomes tags, not CSS.
        if (template.getContactSize() > 0 || template.getContactFontFace() > 0 || template.getBodyFontStyle() > 0)
            b100PercentCell = true;
        // Emits a self-closed div: the contact size and family, the content inside the body
        // emphasis, a break, then the bold label. buildHeaderBlock puts this right after
        // buildHeaderLine.
        String buffer = "<div" + (b100PercentCell ? " style=\"" : "") +
                (template.getContactSize() > 0 && template.getContactSize() < FONT_SIZES.length ? "font-size:" + FONT_SIZES[template.getContactSize()] + ";" : "") +
                (template.getContactFontFace() > 0 && template.getContactFontFace() < FONT_FAMILIES.length ? "font-family:" + FONT_FAMILIES[template.getContactFontFace()] + ";" : "") +
                (b100PercentCell ? "\"" : "") + ">" +
                (template.getBodyFontStyle() > 0 && template.getBodyFontStyle() < OPEN_TAGS.length ? OPEN_TAGS[template.getBodyFontStyle()] : "") +
                (strContent != null ? strContent : "") +
                (template.getBodyFontStyle() > 0 && template.getBodyFontStyle() < CLOSE_TAGS.length ? CLOSE_TAGS[template.getBodyFontStyle()] : "") +
                "<br>" + strLabel +
                "</div>";
        return buffer;
    }

    // Builds the top contact header line.
    private String buildHeaderLine(String strContent) {
        if (template == null)
            return "";
        // Includes the title-underline flag, so turning on underline opens a style attribute even
        // when no contact size or face is set.
        boolean b100PercentCell = template.getContactSize() > 0 || template.getContactFontFace() > 0 || template.getTitleUnderline();
        // The outer div gets the contact alignment when it is in range. The styled span is closed
        // at once, so the content that follows is not inside it. The content uses the title
        // emphasis and ends with a break. The outer div is left open; buildHeaderBlock closes it
        // after appending buildDivBlock.
        String buffer = "<div" + (template.getContactAlign() > 0 && template.getContactAlign() < TEXT_ALIGNS.length ? " style=\"text-align:" + TEXT_ALIGNS[template.getContactAlign()] + "\"" : "") +
                "><span" + (b100PercentCell ? " style=\"" : "") +
                (template.getContactSize() > 0 && template.getContactSize() < FONT_SIZES.length ? "font-size:" + FONT_SIZES[template.getContactSize()] + ";" : "") +
                (template.getContactFontFace() > 0 && template.getContactFontFace() < FONT_FAMILIES.length ? "font-family:" + FONT_FAMILIES[template.getContactFontFace()] + ";" : "") +
                (!b100PercentCell ? "" : "\"") + "></span>" +
                (template.getTitleUnderline() ? "<span style=\"text-decoration:underline;\"></span>" : "") +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < OPEN_TAGS.length ? OPEN_TAGS[template.getTitleFontStyle()] : "") +
                (strContent != null ? strContent : "") +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < CLOSE_TAGS.length ? CLOSE_TAGS[template.getTitleFontStyle()] : "") +
                (template.getTitleUnderline() ? "<span style=\"text-decoration:underline;\"></span>" : "") + "<br>";
        return buffer;
    }

    // Wraps a label in bold contact styling.
    private String buildBoldSpan(String strContent) {
        if (template == null)
            return "";
        // A blank label gives no span at all, so buildDivBlock shows nothing after its break.
        if (strContent == null || "".equals(strContent.trim()))
            return "";
        // The span carries the contact size and family, and the label inside it uses the title
        // emphasis tags, so its weight follows the template's title font style.
        String buffer = "<span style=\"font-style:bold;" +
                (template.getContactSize() > 0 && template.getContactSize() < FONT_SIZES.length ? "font-size:" + FONT_SIZES[template.getContactSize()] + ";" : "") +
                (template.getContactFontFace() > 0 && template.getContactFontFace() < FONT_FAMILIES.length ? "font-family:" + FONT_FAMILIES[template.getContactFontFace()] + ";" : "") +
                "\">" +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < OPEN_TAGS.length ? OPEN_TAGS[template.getTitleFontStyle()] : "") +
                strContent +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < CLOSE_TAGS.length ? CLOSE_TAGS[template.getTitleFontStyle()] : "") +
                "</span>";
        return buffer;
    }

    // Returns supported date formats in lookup order.
    private String[] getDateFormats() {
        // Indexed by formatDateByType. Indices 0 and 1 both give "MM/dd/yyyy", 2 gives month and
        // year, 3 gives year only, and 4 and 5 give full timestamps with a space or a literal T
        // between date and time.
        return new String[]{"MM/dd/yyyy", "MM/dd/yyyy", "MM/yyyy", "yyyy", "yyyy-MM-dd' 'HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss"};
    }

    // Emits the open or close underline marker used by section labels.
    private String underlineTag(boolean openTag) {
        // Callers always emit the opener and the closer around the same content, so the underline
        // span wraps exactly the title text.
        return openTag ? "<span style=\"text-decoration:underline;\">" : "</span>";
    }

    // Returns the fixed column headers used by education rows.
    private String[] getEducationLabels() {
        // The four header captions buildEducation passes to buildColumnTable, one for each data
        // column after the date.
        return new String[]{"Issuing Institution", "Location", "Qualification", "Course of Study"};
    }

    // Expands delimited note values into a labelled table.
    private String buildReferenceTable(String strNotes, String[] refValues) {
        // splitSeparated yields five nulls unless the notes carry the delimiter markers. In that
        // case every value cell below falls back to "N/A".
        String[] myNotes = splitSeparated(strNotes);
        // Fewer than five captions means the table can't be built, so the notes come back
        // unchanged, or as an empty string when they are null.
        if (refValues.length < 5 || myNotes == null)
            return strNotes == null ? "" : strNotes;
        // Five two-column rows, each with a 55% left cell holding "caption:" and the matching
        // split value. Missing or null parts show "N/A", and parts past the fifth are dropped. For
        // example, notes that split into "Jane", "Smith" and "Acme" show N/A in rows four and
        // five.
        String buffer = "<table style=\"width:100%;\" cellpadding=\"3\" cellspacing=\"1\"><tr><td style=\"text-align:left;width:55%;\">" +
                (refValues.length >= 1 && refValues[0] != null ? refValues[0] + ":" : "") +
                "</td><td>" +
                (myNotes.length >= 1 && myNotes[0] != null ? myNotes[0] : "N/A") +
                "</td></tr><tr><td style=\"text-align:left;width:55%;\">" +
                (refValues.length >= 2 && refValues[1] != null ? refValues[1] + ":" : "") +
                "</td><td>" +
                (myNotes.length >= 2 && myNotes[1] != null ? myNotes[1] : "N/A") +
                "</td></tr><tr><td style=\"text-align:left;width:55%;\">" +
                (refValues.length >= 3 && refValues[2] != null ? refValues[2] + ":" : "") +
                "</td><td>" +
                (myNotes.length >= 3 && myNotes[2] != null ? myNotes[2] : "N/A") +
                "</td></tr><tr><td style=\"text-align:left;width:55%;\">" +
                (refValues.length >= 4 && refValues[3] != null ? refValues[3] + ":" : "") +
                "</td><td>" +
                (myNotes.length >= 4 && myNotes[3] != null ? myNotes[3] : "N/A") +
                "</td></tr><tr><td style=\"text-align:left;width:55%;\">" +
                (refValues.length >= 5 && refValues[4] != null ? refValues[4] + ":" : "") +
                "</td><td>" +
                (myNotes.length >= 5 && myNotes[4] != null ? myNotes[4] : "N/A") +
                "</td></tr></table>";
        return buffer;
    }

    // Returns English option labels.
    private String[] getEnglishOptions(int option) {
        // Labels for option list types 0 to 6. The position of each label matches the code at the
        // same index in getOptionValues, so index i of both arrays describes one choice. Any other
        // type gives an empty array.
        switch (option) {
            case 0:
                return new String[]{"No", "Yes"};
            case 1:
                return new String[]{"Regular", "Temporary", "Seasonal", "Contract", "Volunteer", "Internship",
                        "Apprenticeship", "On The Job Training"};
            case 2:
                // Three entries that pair with the codes "1", "2" and "9", so the last label
                // stands for code 9.
                return new String[]{"Full Time (30 hours or More)", "Part Time (Less than 30 hours)",
                        "Information not provided"};
            case 3:
                return new String[]{"Hour", "Day", "Week", "Month", "Year", "Quarter", "Other", "Biweekly",
                        "SemiMonth"};
            case 4:
                // These pair with the shortened codes "Supe", "Busi" and "Pers".
                return new String[]{"Supervisor", "Business", "Personal"};
            case 5:
                return new String[]{"Layoff", "Terminated/Fired", "Better Job Opportunity", "Still Employed",
                        "Resigned/Quit", "Job Ended", "Retired", "Other", "Labor Dispute/Strike",
                        "Leave of Absence", "Part Time or Reduced Hours", "Suspended from Work",
                        "Still working full time", "Disaster / Lack of work"};
            case 6:
                // Eleven entries in the same order as the education codes in getOptionValues, for
                // example the first label pairs with "88".
                return new String[]{"High School Equivalency Diploma", "High School Diploma",
                        "1 Year at College or a Technical or Vocational School",
                        "2 Years at College or a Technical or Vocational School",
                        "3 Years at College or a Technical or Vocational School", "Vocational School Certificate",
                        "Associate's Degree", "Bachelor's Degree", "Master's Degree", "Doctorate Degree",
                        "Specialized Degree (eg. MD, DDS)"};
            // Unknown types give an empty array rather than null, so callers can loop over it
            // safely.
            default:
                return new String[]{};
        }
    }

    // Returns Spanish option labels.
    private String[] getSpanishOptions(int option) {
        // Must keep the same length and order as getEnglishOptions for each type so that index
        // lookups agree. Type 5 reuses the English text, and one type-6 entry is also in English.
        switch (option) {
            case 0:
                return new String[]{"No", "Si"};
            case 1:
                return new String[]{"Regular", "Temporal", "De Temporada", "Contrato", "Voluntario",
                        "Internado", "Aprendiz", "Entrenamiento en el Trabajo"};
            case 2:
                return new String[]{"Tiempo completo (30 horas o m\u00e1s)", "Tiempo parcial (Menos de 30 horas)",
                        "Informaci\u00f3n proporcionada no"};
            case 3:
                return new String[]{"Hora", "D\u00eda", "Semana", "Mes", "Anual", "Trimestral", "Otro",
                        "Bisemanal", "Bimensual"};
            case 4:
                return new String[]{"Supervisi\u00f3n", "Negocio", "Personal"};
            case 5:
                return new String[]{"Layoff", "Terminated/Fired", "Better Job Opportunity", "Still Employed",
                        "Resigned/Quit", "Job Ended", "Retired", "Other", "Labor Dispute/Strike",
                        "Leave of Absence", "Part Time or Reduced Hours", "Suspended from Work",
                        "Still working full time", "Disaster / Lack of work"};
            case 6:
                return new String[]{"Diploma de Equivalencia de la Escuela Secundaria", "Diploma de Escuela Secundaria",
                        "1 3 A\u00f1o de Colegio Universitario o Escuela T\u00e9cnica o Vocacional",
                        "2 A\u00f1os de Colegio Universitario o Escuela T\u00e9cnica o Vocacional",
                        "3 A\u00f1os de Colegio Universitario o Escuela T\u00e9cnica o Vocacional",
                        "Vocational School Certificate", "T\u00edtulo de Asociado", "T\u00edtulo de Bachillerato",
                        "T\u00edtulo de Maestr\u00eda", "T\u00edtulo de Doctorado", "T\u00edtulo Especializado (p. ej. MD, DDS)"};
            default:
                return new String[]{};
        }
    }

    // Formats one reference block for preview or print output.
    private String buildReferenceBlock(Reference ref) {
        // A missing template or reference gives an empty string, so buildReferenceSection just
        // skips it.
        if (template == null || ref == null)
            return "";
        String strName = ref.getDisplayName();
        // A style attribute opens on the wrapper div only when some body alignment, face or size
        // is positive.
        boolean b100PercentCell = (template.getBodyAlign() > 0 || template.getBodyFontFace() > 0 || template.getBodySize() > 0);
        // True when any of city, state or zip is present. One break is then added after them,
        // because each of those three ends in a space rather than a break, and the phone must
        // start on a new line.
        boolean bAddTwoBreaks = ((ref.getCity() != null && !"".equals(ref.getCity().trim())) || (ref.getState() != null && !"".equals(ref.getState().trim())) || (ref.getZip() != null && !"".equals(ref.getZip().trim())));
        // Order: the name, employer and two address lines, each on its own line; then city, state
        // and zip on one space-separated line; then the phone formatted by formatPhone, and the
        // extension prefixed with "Ext." on the same line. Blank fields are skipped. The
        // describeKnownFor text goes in as is before the div closes, followed by a break that
        // separates this reference from the next.
        String buffer = (b100PercentCell ? "<div style=\"" : "<div>") +
                (template.getBodyAlign() > 0 && template.getBodyAlign() < TEXT_ALIGNS.length ? "text-align:" + TEXT_ALIGNS[template.getBodyAlign()] + ";" : "") +
                (template.getBodyFontFace() > 0 && template.getBodyFontFace() < FONT_FAMILIES.length ? "font-family:" + FONT_FAMILIES[template.getBodyFontFace()] + ";" : "") +
                (template.getBodySize() > 0 && template.getBodySize() < FONT_SIZES.length ? "font-size:" + FONT_SIZES[template.getBodySize()] + ";" : "") +
                (b100PercentCell ? "\">" : ">") +
                (strName != null && !"".equals(strName.trim()) ? buildLine(strName, true, null) : "") +
                (ref.getEmployer() != null && !"".equals(ref.getEmployer().trim()) ? buildLine(ref.getEmployer(), true,null) : "") +
                (ref.getAddress1() != null && !"".equals(ref.getAddress1().trim()) ? buildLine(ref.getAddress1(), true, null) : "") +
                (ref.getAddress2() != null && !"".equals(ref.getAddress2().trim()) ? buildLine(ref.getAddress2(), true, null) : "") +
                (ref.getCity() != null && !"".equals(ref.getCity().trim()) ? buildLine(ref.getCity(), false, null) : "") +
                (ref.getState() != null && !"".equals(ref.getState().trim()) ? buildLine(ref.getState(), false, null) : "") +
                (ref.getZip() != null && !"".equals(ref.getZip().trim()) ? buildLine(ref.getZip(), false, null) : "") +
                (bAddTwoBreaks ? "<br>" : "") +
                (ref.getPhone() != null && !"".equals(ref.getPhone().trim()) ? buildLine(formatPhone(ref.getPhone()), false, null) : "") +
                (ref.getPrimePhoneExt() != null && !"".equals(ref.getPrimePhoneExt().trim()) ? buildLine(ref.getPrimePhoneExt(), false,"Ext.") : "") +
                ref.describeKnownFor() +
                "</div>" +
                "<br>";
        return buffer;
    }

    // Builds a styled heading span used by many resume sections.
    private String buildSpanBlock(String strContent) {
        if (template == null)
            return "";
        // The alignment is range-checked, but the span flag is set by any positive size or face,
        // as in the other heading builders.
        boolean bAddDivStyle = (template.getTitleAlign() > 0 && template.getTitleAlign() < TEXT_ALIGNS.length);
        boolean bAddSpanStyle = (template.getTitleSize() > 0 || template.getTitleFontFace() > 0);
        // A section heading: an aligned div with a span carrying the title size and family, an
        // optional underline span around the text, and the title emphasis inside it.
        // buildCertifications uses it with the certificates title.
        String buffer = (bAddDivStyle ? "<div style=\"text-align:" + TEXT_ALIGNS[template.getTitleAlign()] + ";\"" : "<div>") +
                (bAddSpanStyle ? "<span style=\"" : "<span") +
                (template.getTitleSize() > 0 && template.getTitleSize() < FONT_SIZES.length ? "font-size:" + FONT_SIZES[template.getTitleSize()] + ";" : "") +
                (template.getTitleFontFace() > 0 && template.getTitleFontFace() < FONT_FAMILIES.length ? "font-family:" + FONT_FAMILIES[template.getTitleFontFace()] + ";" : "") +
                (bAddSpanStyle ? "\">" : ">") +
                (template.getTitleUnderline() ? underlineTag(true) : "") +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < OPEN_TAGS.length ? OPEN_TAGS[template.getTitleFontStyle()] : "") +
                (strContent != null ? strContent : "") +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < CLOSE_TAGS.length ? CLOSE_TAGS[template.getTitleFontStyle()] : "") +
                (template.getTitleUnderline() ? underlineTag(false) : "") +
                "</span></div>";
        return buffer;
    }

    // Returns one of the resume title fields from the active template.
    private String getFieldValue(int type) {
        // Section ids used throughout the class: 1 abilities, 2 additional, 3 certificates, 4
        // contact, 5 education, 6 employment, 7 free text, 8 honors, 9 objective, 10 references.
        // Unlike getStringField, this returns whatever the template getter returns, including
        // null, and any other id gives an empty string.
        if (template == null)
            return "";
        switch (type) {
            case 1:
                return template.getAbilitiesTitle();
            case 2:
                return template.getAdditionalTitle();
            case 3:
                return template.getCertsTitle();
            case 4:
                return template.getContactTitle();
            case 5:
                return template.getEducationTitle();
            case 6:
                return template.getEmploymentTitle();
            case 7:
                return template.getFreeTextTitle();
            case 8:
                return template.getHonorsTitle();
            case 9:
                return template.getObjectiveTitle();
            case 10:
                return template.getReferencesTitle();
        }
        return "";
    }

    // True if the education entry has comments.
    private boolean hasValue(EducationHistory educationHistory) {
        if (educationHistory == null)
            return false;
        // Blank or whitespace-only comments count as no comment, so buildEducationRow adds no
        // second row for them.
        if (educationHistory.getComments() == null || "".equals(educationHistory.getComments().trim()))
            return false;
        return true;
    }

    // Builds a standalone table cell using the shared subheader style.
    private String buildTableCell(String strContent, boolean bBold, int widthPercent) {
        if (template == null)
            return "";
        // Produces the same markup as buildCell: an optional percent width, subheader styling, and
        // subheader emphasis only when bBold is set. The certificate builders use this one.
        String buffer = "<td style=\"vertical-align:top;" +
                (widthPercent > 0 ? "width:" + widthPercent + "%;" : "") +
                (template.getSubHeadersAlign() > 0 && template.getSubHeadersAlign() < TEXT_ALIGNS.length ? "text-align:" + TEXT_ALIGNS[template.getSubHeadersAlign()] : "") +
                (template.getSubHeadersFontFace() > 0 && template.getSubHeadersFontFace() < FONT_FAMILIES.length ? "font-family:" + FONT_FAMILIES[template.getSubHeadersFontFace()] : "") +
                (template.getSubHeadersSize() > 0 && template.getSubHeadersSize() < FONT_SIZES.length ? "font-size:" + FONT_SIZES[template.getSubHeadersSize()] : "") +
                "\">" +
                (bBold && template.getSubHeadersFontStyle() > 0 && template.getSubHeadersFontStyle() < OPEN_TAGS.length ? OPEN_TAGS[template.getSubHeadersFontStyle()] : "") +
                (strContent != null ? strContent : "") +
                (bBold && template.getSubHeadersFontStyle() > 0 && template.getSubHeadersFontStyle() < CLOSE_TAGS.length ? CLOSE_TAGS[template.getSubHeadersFontStyle()] : "") +
                "</td>";
        return buffer;
    }

    // True when the active template is marked as unofficial formatting content.
    private boolean isNotOfficial() {
        // A case-insensitive substring match on the template name, lowercased with Locale.US, for
        // either the English or the Spanish phrase. A null name gives false. When true,
        // needsFormatting accepts every note under this template.
        return template != null && (template.getTemplateName() != null &&
                (template.getTemplateName().toLowerCase(Locale.US).contains("not official") ||
                        template.getTemplateName().toLowerCase(Locale.US).contains("no oficial")));
    }

    // Detects marker delimiters used by template-generated formatted notes.
    private boolean hasDelimiters(String notes) {
        // All five markers must be present: a pipe plus "@)", "@@", "@#" and "@$". So "a|b" fails,
        // while "@@a|@#b|@)c|@$d" passes. "@!" is not required, though stripMarkers also removes
        // it.
        if (notes == null || "".equals(notes.trim()))
            return false;
        if (!notes.contains("|"))
            return false;
        if (!notes.contains("@)"))
            return false;
        if (!notes.contains("@@"))
            return false;
        if (!notes.contains("@#"))
            return false;
        if (!notes.contains("@$"))
            return false;
        return true;
    }

    // Formats a stored date into the requested output pattern.
    private String formatDate(String strDate, String dateFormat) {
        // Uses the inherited parseDate. Whatever it can't turn into a Date gives an empty string,
        // which buildDateCell shows as "present".
        Date date = parseDate(strDate, false);
        if (date == null)
            return "";
        // A null or blank pattern falls back to "MM/dd/yyyy". A new SimpleDateFormat with
        // Locale.US is built on each call, so no formatter instance is shared between calls.
        return new SimpleDateFormat(dateFormat == null || "".equals(dateFormat.trim()) ? "MM/dd/yyyy" : dateFormat, Locale.US).format(date);
    }

    // Builds the row header cell containing the date/status column.
    private String buildStatusCell(String strStatus) {
        if (template == null)
            return "";
        // When education dates are hidden, the leading header cell is left out. buildColumnTable
        // then has only its four column cells, while buildEducationRow still emits five.
        if (!template.getEduHistoryDateShow())
            return "";
        // A 20% cell that takes its alignment from the education date settings and its family and
        // size from the body settings, but wraps the text in the title emphasis tags.
        String buffer = "<td style=\"width:20%; vertical-align:top;" +
                (template.getEduHistoryDateAlign() > 0 && template.getEduHistoryDateAlign() < TEXT_ALIGNS.length ? "text-align:" + TEXT_ALIGNS[template.getEduHistoryDateAlign()] + ";" : "") +
                (template.getBodyFontFace() > 0 && template.getBodyFontFace() < FONT_FAMILIES.length ? "font-family:" + FONT_FAMILIES[template.getBodyFontFace()] + ";" : "") +
                (template.getBodySize() > 0 && template.getBodySize() < FONT_SIZES.length ? "font-size:" + FONT_SIZES[template.getBodySize()] + ";" : "") +
                "\">" +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < OPEN_TAGS.length ? OPEN_TAGS[template.getTitleFontStyle()] : "") +
                (strStatus != null ? strStatus : "") +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < CLOSE_TAGS.length ? CLOSE_TAGS[template.getTitleFontStyle()] : "") +
                "</td>";
        return buffer;
    }

    // Returns the date pattern for the given template date format index.
    private String getDateFormat(final int dateFormat) {
        // 2 maps to month and year and 3 to year only. 0, 1 and any other value fall back to the
        // full date pattern.
        switch (dateFormat) {
            case 2:
                return "MM/yyyy";
            case 3:
                return "yyyy";
        }
        return "MM/dd/yyyy";
    }

    // Formats a single education row across the standard table columns.
    private String buildEducationRow(EducationHistory educationHistory) {
        if (educationHistory == null)
            return "";
        // Decides whether to add the second row, which spans the comment columns.
        boolean bHasComment = hasValue(educationHistory);
        int dateFormat = 1;
        // The template's education date format takes priority. Only without a template is the
        // record's own numeric string parsed, after trimming, as the format index.
        if (template != null) {
            dateFormat = template.getEduHistoryDateFormat();
        } else if (DigitUtils.isNumeric(educationHistory.getDateFormat())) {
            dateFormat = Integer.valueOf(educationHistory.getDateFormat().trim());
        }
        // The completion date goes through getDateFormat. For example, index 3 prints only the
        // year and 1 prints the full date, and an unparsable date leaves the cell empty.
        String strDate = formatDate(educationHistory.getCompletionDate(), getDateFormat(dateFormat));
        // Five cells per record: the 20% date cell, then getName2, formatField(null, 2), the
        // degree description and the education progress, all body-styled. When the record has
        // comments, a second row follows in which one cell spans four columns.
        String buffer = "<tr>" + buildCellTd(strDate, false, 20) +
                buildCellTd(educationHistory.getName2(), false, 0) +
                buildCellTd(educationHistory.formatField(null, 2), false, 0) +
                buildCellTd(educationHistory.getDegreeDescription(), false, 0) +
                buildCellTd(educationHistory.getEducationProgress(), false, 0) +
                "</tr>" +
                (!bHasComment ? "" : "<tr>") +
                (bHasComment ? buildCellTd(educationHistory.getComments(), true, 0) : "") +
                (bHasComment ? "</tr>" : "");
        return buffer;
    }

    // Removes marker tokens from a note string before plain-text rendering.
    private String stripMarkers(String notes) {
        if (notes == null)
            return "";
        // Removes the five two-character markers but keeps the pipes, so splitSeparated can still
        // split on them. For example, "@@Jane|@#Smith" becomes "Jane|Smith".
        String strMarkers = notes.replace("@@", "");
        strMarkers = strMarkers.replace("@#", "");
        strMarkers = strMarkers.replace("@)", "");
        strMarkers = strMarkers.replace("@$", "");
        strMarkers = strMarkers.replace("@!", "");
        return strMarkers;
    }

    // Formats an HTML table cell for education rows.
    private String buildCellTd(String strContent, boolean bMerge, int widthPercent) {
        if (template == null)
            return "";
        // bMerge adds colspan 4 for the comment row of buildEducationRow. The cell takes the body
        // alignment, family, size and emphasis, unlike buildCell, which uses the subheader
        // settings.
        String buffer = "<td" + (bMerge ? " colspan=\"4\"" : "") +
                " style=\"vertical-align:top;" +
                (widthPercent > 0 ? "width:" + widthPercent + ";" : "") +
                (template.getBodyAlign() > 0 && template.getBodyAlign() < TEXT_ALIGNS.length ? "text-align:" + TEXT_ALIGNS[template.getBodyAlign()] : "") +
                (template.getBodyFontFace() > 0 && template.getBodyFontFace() < FONT_FAMILIES.length ? "font-family:" + FONT_FAMILIES[template.getBodyFontFace()] : "") +
                (template.getBodySize() > 0 && template.getBodySize() < FONT_SIZES.length ? "font-size:" + FONT_SIZES[template.getBodySize()] : "") + "\">" +
                (template.getBodyFontStyle() > 0 && template.getBodyFontStyle() < OPEN_TAGS.length ? OPEN_TAGS[template.getBodyFontStyle()] : "") +
                (strContent != null ? strContent : "") +
                (template.getBodyFontStyle() > 0 && template.getBodyFontStyle() < CLOSE_TAGS.length ? CLOSE_TAGS[template.getBodyFontStyle()] : "") +
                "</td>";
        return buffer;
    }

    // Formats the employment section heading with the configured title field.
    public String buildPositionLine(String strContent) {
        if (template == null)
            return "";
        // The alignment is range-checked, while any positive title size or face turns on the span
        // style.
        boolean bAddDivStyle = (template.getTitleAlign() > 0 && template.getTitleAlign() < TEXT_ALIGNS.length);
        boolean bAddSpanStyle = (template.getTitleSize() > 0 || template.getTitleFontFace() > 0);
        // Writes the employment title heading and then appends the caller's content, unescaped,
        // after the closed div.
        String buffer = (bAddDivStyle ? "<div style=\"text-align:" + TEXT_ALIGNS[template.getTitleAlign()] + ";\"" : "<div>") +
                (bAddSpanStyle ? "<span style=\"" : "<span") +
                (template.getTitleSize() > 0 && template.getTitleSize() < FONT_SIZES.length ? "font-size:" + FONT_SIZES[template.getTitleSize()] + ";" : "") +
                (template.getTitleFontFace() > 0 && template.getTitleFontFace() < FONT_FAMILIES.length ? "font-family:" + FONT_FAMILIES[template.getTitleFontFace()] + ";" : "") +
                (bAddSpanStyle ? "\">" : ">") +
                (template.getTitleUnderline() ? underlineTag(true) : "") +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < OPEN_TAGS.length ? OPEN_TAGS[template.getTitleFontStyle()] : "") +
                (template.getEmploymentTitle() != null ? template.getEmploymentTitle() : "") +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < CLOSE_TAGS.length ? CLOSE_TAGS[template.getTitleFontStyle()] : "") +
                (template.getTitleUnderline() ? underlineTag(false) : "") +
                "</span></div>" +
                (strContent != null ? strContent : "");
        return buffer;
    }

    // Builds the employment section
    public String buildEmploymentSection(ArrayList<EmploymentHistory> empData) {
        AppLogger.getInstance().log("RVFG", "addEmploymentData START");
        // A null or empty list gives no markup at all, not even the table wrapper.
        if (empData == null || empData.size() == 0)
            return "";
        StringBuilder sb = new StringBuilder();
        for (EmploymentHistory e : empData) {
            // Null and hidden records are skipped without leaving a gap in the output.
            if (e == null || !e.getDisplay())
                continue;
            // Each visible employer gets its own full-width table, followed by its duties outside
            // that table.
            sb.append("<table style=\"width:100%\" cellpadding=\"3\" cellspacing=\"1\">");
            // The occupation-code description row appears only when the template asks for it, and
            // it is styled as a subheader row.
            if (template != null && template.getEmpHistoryShowOnetCode())
                sb.append(buildRow(e.getOccCodeDescription()));
            sb.append("<tr>");
            sb.append("<tr>");
            // The job title takes 35% of the width. The date cell after it takes 25%, or nothing
            // when dates are hidden. The employer name takes 35% and the formatted address 40%.
            sb.append(buildCell(e.getJobTitle(), false, 35));
            sb.append("</tr>");
            sb.append(buildDateCell(e.getStartDate(), e.getEndDate()));
            sb.append(buildCell(e.getEmployerName(), false, 35));
            sb.append(buildCell(e.getFormattedAddress(), false, 40));
            sb.append("</tr>");
            sb.append("</table>");
            // The duties come after the table is closed, so they sit below the employer row at
            // full width.
            sb.append(buildEmployerDuties(e.getDuties()));
        }
        return sb.toString();
    }

    // Returns the highlighted notes block for free text content.
    public String buildHighlightedDiv(String strContent) {
        if (template == null)
            return "";
        // The three flags follow the same rules as in buildNotes, so this block's markup matches
        // the notes block.
        boolean bAddDivStyle = (template.getTitleAlign() > 0 && template.getTitleAlign() < TEXT_ALIGNS.length);
        boolean bAddSpanStyle = (template.getTitleSize() > 0 || template.getTitleFontFace() > 0);
        boolean bAddBodyStyle = (template.getBodyAlign() > 0 || template.getBodySize() > 0 || template.getBodyFontFace() > 0);
        // Same structure as buildNotes, with the free-text title as the heading and the caller's
        // content placed unescaped in the highlight_keyword span.
        String buffer = "<div" + (bAddDivStyle ? " style=\"" : "") +
                (template.getTitleAlign() > 0 ? "text-align:" + TEXT_ALIGNS[template.getTitleAlign()] + ";" : "") +
                (bAddDivStyle ? "\"" : "") + "><span" +
                (bAddSpanStyle ? " style=\"" : "") +
                (template.getTitleFontFace() > 0 && template.getTitleFontFace() < FONT_FAMILIES.length ? "font-family:" + FONT_FAMILIES[template.getTitleFontFace()] + ";" : "") +
                (template.getTitleSize() > 0 && template.getTitleSize() < FONT_SIZES.length ? "font-size:" + FONT_SIZES[template.getTitleSize()] + ";" : "") +
                (bAddSpanStyle ? "\"" : "") + ">" +
                (template.getTitleUnderline() ? "<span style=\"text-decoration:underline;\"></span>" : "") +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < OPEN_TAGS.length ? OPEN_TAGS[template.getTitleFontStyle()] : "") +
                (template.getFreeTextTitle() != null ? template.getFreeTextTitle() : "") +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < CLOSE_TAGS.length ? CLOSE_TAGS[template.getTitleFontStyle()] : "") +
                (template.getTitleUnderline() ? "<span style=\"text-decoration:underline;\"></span>" : "") +
                "</span><div" + (bAddBodyStyle ? " style=\"" : "") +
                (template.getBodyAlign() > 0 && template.getBodyAlign() < TEXT_ALIGNS.length ? "text-align:" + TEXT_ALIGNS[template.getBodyAlign()] + ";" : "") +
                (template.getBodySize() > 0 && template.getBodySize() < FONT_SIZES.length ? "font-size:" + FONT_SIZES[template.getBodySize()] + ";" : "") +
                (template.getBodyFontFace() > 0 && template.getBodyFontFace() < FONT_FAMILIES.length ? "font-family:" + FONT_FAMILIES[template.getBodyFontFace()] + ";" : "") +
                (bAddBodyStyle ? "\"" : "") + "><span class=\"highlight_keyword\">" +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < OPEN_TAGS.length ? OPEN_TAGS[template.getTitleFontStyle()] : "") +
                (strContent != null ? strContent : "") +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < CLOSE_TAGS.length ? CLOSE_TAGS[template.getTitleFontStyle()] : "") +
                "</span></div><br><br>";
        return buffer;
    }

    // Returns the highlighted notes block for the honors section.
    public String buildAltDiv(String strContent) {
        if (template == null)
            return "";
        boolean bAddDivStyle = (template.getTitleAlign() > 0 && template.getTitleAlign() < TEXT_ALIGNS.length);
        boolean bAddSpanStyle = (template.getTitleSize() > 0 || template.getTitleFontFace() > 0);
        boolean bAddBodyStyle = (template.getBodyAlign() > 0 || template.getBodySize() > 0 || template.getBodyFontFace() > 0);
        // Same structure as buildNotes, with the honors title as the heading.
        String buffer = "<div" + (bAddDivStyle ? " style=\"" : "") +
                (template.getTitleAlign() > 0 ? "text-align:" + TEXT_ALIGNS[template.getTitleAlign()] + ";" : "") +
                (bAddDivStyle ? "\"" : "") + "><span" +
                (bAddSpanStyle ? " style=\"" : "") +
                (template.getTitleFontFace() > 0 && template.getTitleFontFace() < FONT_FAMILIES.length ? "font-family:" + FONT_FAMILIES[template.getTitleFontFace()] + ";" : "") +
                (template.getTitleSize() > 0 && template.getTitleSize() < FONT_SIZES.length ? "font-size:" + FONT_SIZES[template.getTitleSize()] + ";" : "") +
                (bAddSpanStyle ? "\"" : "") + ">" +
                (template.getTitleUnderline() ? "<span style=\"text-decoration:underline;\"></span>" : "") +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < OPEN_TAGS.length ? OPEN_TAGS[template.getTitleFontStyle()] : "") +
                (template.getHonorsTitle() != null ? template.getHonorsTitle() : "") +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < CLOSE_TAGS.length ? CLOSE_TAGS[template.getTitleFontStyle()] : "") +
                (template.getTitleUnderline() ? "<span style=\"text-decoration:underline;\"></span>" : "") +
                "</span><div" + (bAddBodyStyle ? " style=\"" : "") +
                (template.getBodyAlign() > 0 && template.getBodyAlign() < TEXT_ALIGNS.length ? "text-align:" + TEXT_ALIGNS[template.getBodyAlign()] + ";" : "") +
                (template.getBodySize() > 0 && template.getBodySize() < FONT_SIZES.length ? "font-size:" + FONT_SIZES[template.getBodySize()] + ";" : "") +
                (template.getBodyFontFace() > 0 && template.getBodyFontFace() < FONT_FAMILIES.length ? "font-family:" + FONT_FAMILIES[template.getBodyFontFace()] + ";" : "") +
                (bAddBodyStyle ? "\"" : "") + "><span class=\"highlight_keyword\">" +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < OPEN_TAGS.length ? OPEN_TAGS[template.getTitleFontStyle()] : "") +
                (strContent != null ? strContent : "") +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < CLOSE_TAGS.length ? CLOSE_TAGS[template.getTitleFontStyle()] : "") +
                "</span></div><br><br>";
        return buffer;
    }

    // Returns the highlighted notes block for the objective section.
    public String buildSecondaryDiv(String strContent) {
        if (template == null)
            return "";
        boolean bAddDivStyle = (template.getTitleAlign() > 0 && template.getTitleAlign() < TEXT_ALIGNS.length);
        boolean bAddSpanStyle = (template.getTitleSize() > 0 || template.getTitleFontFace() > 0);
        boolean bAddBodyStyle = (template.getBodyAlign() > 0 || template.getBodySize() > 0 || template.getBodyFontFace() > 0);
        // Same structure as buildNotes, with the objective title as the heading.
        String buffer = "<div" + (bAddDivStyle ? " style=\"" : "") +
                (template.getTitleAlign() > 0 ? "text-align:" + TEXT_ALIGNS[template.getTitleAlign()] + ";" : "") +
                (bAddDivStyle ? "\"" : "") + "><span" +
                (bAddSpanStyle ? " style=\"" : "") +
                (template.getTitleFontFace() > 0 && template.getTitleFontFace() < FONT_FAMILIES.length ? "font-family:" + FONT_FAMILIES[template.getTitleFontFace()] + ";" : "") +
                (template.getTitleSize() > 0 && template.getTitleSize() < FONT_SIZES.length ? "font-size:" + FONT_SIZES[template.getTitleSize()] + ";" : "") +
                (bAddSpanStyle ? "\"" : "") + ">" +
                (template.getTitleUnderline() ? "<span style=\"text-decoration:underline;\"></span>" : "") +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < OPEN_TAGS.length ? OPEN_TAGS[template.getTitleFontStyle()] : "") +
                (template.getObjectiveTitle() != null ? template.getObjectiveTitle() : "") +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < CLOSE_TAGS.length ? CLOSE_TAGS[template.getTitleFontStyle()] : "") +
                (template.getTitleUnderline() ? "<span style=\"text-decoration:underline;\"></span>" : "") +
                "</span><div" + (bAddBodyStyle ? " style=\"" : "") +
                (template.getBodyAlign() > 0 && template.getBodyAlign() < TEXT_ALIGNS.length ? "text-align:" + TEXT_ALIGNS[template.getBodyAlign()] + ";" : "") +
                (template.getBodySize() > 0 && template.getBodySize() < FONT_SIZES.length ? "font-size:" + FONT_SIZES[template.getBodySize()] + ";" : "") +
                (template.getBodyFontFace() > 0 && template.getBodyFontFace() < FONT_FAMILIES.length ? "font-family:" + FONT_FAMILIES[template.getBodyFontFace()] + ";" : "") +
                (bAddBodyStyle ? "\"" : "") + "><span class=\"highlight_keyword\">" +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < OPEN_TAGS.length ? OPEN_TAGS[template.getTitleFontStyle()] : "") +
                (strContent != null ? strContent : "") +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < CLOSE_TAGS.length ? CLOSE_TAGS[template.getTitleFontStyle()] : "") +
                "</span></div><br><br>";
        return buffer;
    }

    // Builds the references section.
    public String buildReferenceSection(ArrayList<Reference> references) {
        AppLogger.getInstance().log("RVFG", "addReferenceData START");
        StringBuilder sb = new StringBuilder();
        // Blocks are joined in list order. Null or hidden references are skipped, and each block
        // ends with its own break.
        for (Reference r : references) {
            if (r == null || !r.getDisplay())
                continue;
            sb.append(buildReferenceBlock(r));
        }
        return sb.toString();
    }

    // Builds the references heading; type 2 uses the given content as or after the heading.
    public String buildGenericBlock(int type, String strContent, String strAlt, boolean moreInfo) {
        if (template == null)
            return "";
        // Logs the title size, family and style values that decide the heading markup below.
        AppLogger.getInstance().log("RVFG", "ar --- START, size:" + template.getTitleSize() + ", font-family:" + template.getTitleFontFace() + ", style:" + template.getTitleFontStyle());
        boolean bAddDivStyle = (template.getTitleAlign() > 0 && template.getTitleAlign() < TEXT_ALIGNS.length);
        boolean bAddSpanStyle = (template.getTitleSize() > 0 || template.getTitleFontFace() > 0);
        String buffer = "";
        // Type 2 has two forms. With moreInfo set, strContent is the heading text and nothing
        // follows it. Otherwise the references title is the heading and strContent follows in a
        // paragraph. For example, type 2 with moreInfo false and "Available on request" gives the
        // title, then "<p>Available on request</p>".
        if (type == 2) {
            buffer =  (bAddDivStyle ? "<div style=\"text-align:" + TEXT_ALIGNS[template.getTitleAlign()] + ";\"" : "<div>") +
                    (bAddSpanStyle ? "<span style=\"" : "<span") +
                    (bAddSpanStyle && template.getTitleSize() > 0 && template.getTitleSize() < FONT_SIZES.length ? "font-size:" + FONT_SIZES[template.getTitleSize()] + ";" : "") +
                    (bAddSpanStyle && template.getTitleFontFace() > 0 && template.getTitleFontFace() < FONT_FAMILIES.length ? "font-family:" + FONT_FAMILIES[template.getTitleFontFace()] + ";" : "") +
                    (bAddSpanStyle ? "\">" : ">") +
                    (template.getTitleUnderline() ? underlineTag(true) : "") +
                    (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < OPEN_TAGS.length ? OPEN_TAGS[template.getTitleFontStyle()] : "") +
                    (moreInfo ? (strContent != null ? strContent : "") : (template.getReferencesTitle() != null ? template.getReferencesTitle() : "")) +
                    (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < CLOSE_TAGS.length ? CLOSE_TAGS[template.getTitleFontStyle()] : "") +
                    (template.getTitleUnderline() ? underlineTag(false) : "") +
                    "</span></div>" + (moreInfo ? "" : "<p>" + (strContent != null ? strContent : "") + "</p>");
        } else {
            // Every other type shows the references title as the heading and appends strAlt
            // unchanged. A null strAlt adds nothing.
            buffer = (bAddDivStyle ? "<div style=\"text-align:" + TEXT_ALIGNS[template.getTitleAlign()] + ";\"" : "<div>") +
                    (bAddSpanStyle ? "<span style=\"" : "<span") +
                    (bAddSpanStyle && template.getTitleSize() > 0 ? "font-size:" + FONT_SIZES[template.getTitleSize()] + ";" : "") +
                    (bAddSpanStyle && template.getTitleFontFace() > 0 ? "font-family:" + FONT_FAMILIES[template.getTitleFontFace()] + ";" : "") +
                    (bAddSpanStyle ? "\">" : ">") +
                    (template.getTitleUnderline() ? underlineTag(true) : "") +
                    (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < OPEN_TAGS.length ? OPEN_TAGS[template.getTitleFontStyle()] : "") +
                    (template.getReferencesTitle() != null ? template.getReferencesTitle() : "") +
                    (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < CLOSE_TAGS.length ? CLOSE_TAGS[template.getTitleFontStyle()] : "") +
                    (template.getTitleUnderline() ? underlineTag(false) : "") +
                    "</span></div>" + (strAlt != null ? strAlt : "");
        }
        return buffer;
    }

    // Wraps a line in centered body text.
    public String buildCenteredText(String strText) {
        // Uses a fixed inline style and never reads the template, so it works even when no
        // template was given.
        return "<span style=\"color:rgb(0,0,0);font-family:arial,helvetica,sans-serif;font-size:small;text-align:center;\">" + (strText != null ? strText : "") + "</span>";
    }

    // Wraps the resume's text for the given section in centered body text.
    public String buildSectionByType(Resume resume, int type) {
        // Uses the same section ids as getFieldValue: 9 objective, 8 honors, 7 free text, 2 notes,
        // 1 abilities. A null resume or field gives an empty centered span, and any other id gives
        // an empty string.
        switch (type) {
            case 9:
                return buildCenteredText(resume != null && resume.getObjective() != null ? resume.getObjective() : "");
            case 8:
                return buildCenteredText(resume != null && resume.getHonors() != null ? resume.getHonors() : "");
            case 7:
                return buildCenteredText(resume != null && resume.getResumeFreeText() != null ? resume.getResumeFreeText() : "");
            case 2:
                return buildCenteredText(resume != null && resume.getNotes() != null ? resume.getNotes() : "");
            case 1:
                return buildCenteredText(resume != null && resume.getAbilities() != null ? resume.getAbilities() : "");
        }
        return "";
    }

    // Routes notes text through table formatting when the template needs it.
    public String formatNotes(String strNotes, String[] refValues) {
        // Without a template, the notes come back unchanged and unwrapped; only null becomes an
        // empty string.
        if (template == null)
            return strNotes == null ? "" : strNotes;
        AppLogger.getInstance().log("RBU", "formatNotes:" + template + ", isFederalTemplate:" + template.getEnabled() + ", strNotes:" + (strNotes != null ? strNotes : ""));
        // The plain path runs only when the template is not enabled and the notes need no
        // formatting. Blank notes then give nothing, and other notes are wrapped as they are.
        if (!template.getEnabled() && !needsFormatting(strNotes)) {
            if (strNotes== null || "".equals(strNotes.trim()))
                return "";
            return buildNotes(strNotes);
        }
        // Enabled templates, delimited notes and unofficial templates all go through the table.
        // Blank notes on an enabled template can therefore still give a table of five "N/A" values
        // when five captions are supplied.
        String strFixed = buildReferenceTable(strNotes, refValues);
        return buildNotes(strFixed);
    }

    // Builds the contact header block with label and content lines.
    public String buildHeaderBlock(String label, String content, String strHeader) {
        if (template == null)
            return "";
        // buildHeaderLine leaves its outer div open and buildDivBlock closes its own, so the
        // literal "</div>" here closes the header line's div before the two breaks.
        String buffer = buildHeaderLine(label) + buildDivBlock(content, strHeader) + "</div><br><br>";
        return buffer;
    }

    // Normalizes a stored date string for the requested section date format.
    public String formatDateByType(String strDate, int sectionType) {
        // A blank or null date gives an empty string without looking up any pattern.
        if (strDate == null || "".equals(strDate.trim()))
            return "";
        int dateFmt = 0;
        // Section 4 uses index 1 (full date) and 6 uses index 2 (month and year). Section 5 uses
        // the template's education format, or 1 without a template, and every other section uses
        // 0. For example, section 5 with format 3 prints only the year.
        switch (sectionType) {
            case 4:
                dateFmt = 1;
                break;
            case 6:
                dateFmt = 2;
                break;
            case 5:
                dateFmt = template != null ? template.getEduHistoryDateFormat() : 1;
                break;
        }
        String[] myFormats = getDateFormats();
        // An index outside the pattern list, such as 7, falls back to formatDate with a blank
        // pattern, which gives "MM/dd/yyyy".
        if (myFormats.length <= 0 || dateFmt < 0 || dateFmt >= myFormats.length)
            return formatDate(strDate, "");
        String strFormat = myFormats[dateFmt];
        if (strFormat == null || "".equals(strFormat.trim()))
            return formatDate(strDate, "");
        return formatDate(strDate, strFormat);
    }

    // Returns the current template section enabled states.
    public boolean[] getSectionFlags() {
        // Eleven slots, so display-order values 0 to 10 can be used directly as indices. Slot 0
        // stays false, and it is the whole result when there is no template.
        boolean[] availableSections = new boolean[11];
        if (template == null)
            return availableSections;
        availableSections[0] = false;
        // Each section's display flag is written at its display-order position. When two sections
        // share a position, the later line wins, so references overrides any section before it.
        availableSections[template.getAbilitiesDisplayOrder()] = template.getAbilitiesDisplay();
        availableSections[template.getAdditionalDisplayOrder()] = template.getAdditionalDisplay();
        availableSections[template.getCertsDisplayOrder()] = template.getCertsDisplay();
        availableSections[template.getContactDisplayOrder()] = template.getContactDisplay();
        availableSections[template.getEducationDisplayOrder()] = template.getEducationDisplay();
        availableSections[template.getEmploymentDisplayOrder()] = template.getEmploymentDisplay();
        availableSections[template.getFreeTextDisplayOrder()] = template.getFreeTextDisplay();
        availableSections[template.getHonorsDisplayOrder()] = template.getHonorsDisplay();
        availableSections[template.getObjectiveDisplayOrder()] = template.getObjectiveDisplay();
        availableSections[template.getReferencesDisplayOrder()] = template.getReferencesDisplay();
        return availableSections;
    }

    // Splits delimiter-based template notes back into their component values.
    public String[] splitSeparated(String strNotes) {
        // needsFormatting is hasDelimiters or isNotOfficial, so the result depends on
        // hasDelimiters alone. Notes without every marker give five nulls, which
        // buildReferenceTable turns into "N/A" values.
        if (!needsFormatting(strNotes) || !hasDelimiters(strNotes)) {
            return new String[] { null, null, null, null, null };
        }
        String fixed = stripMarkers(strNotes);
        // The pipe is escaped because split takes a regular expression. Trailing empty parts are
        // dropped, so "@@Jane|@#Smith|@)Acme|@$555|" gives four values and the fifth table row
        // shows "N/A".
        return fixed.trim().split("\\|");
    }

    // Returns option labels in Spanish or English.
    public String[] getOptions(int type, boolean isSpanish) {
        // Picks the Spanish list when asked, otherwise the English one. Both are indexed in step
        // with getOptionValues.
        return isSpanish ? getSpanishOptions(type) : getEnglishOptions(type);
    }

    // Returns the shared document header used by standalone HTML output.
    public String buildHead(boolean bPrint) {
        // Starts with a comment marker and a head element. The viewport meta is added only when
        // not printing, along with the box-sizing rule for the highlight_keyword spans used by the
        // note blocks. The "resume" div and an inner div are then opened and left open for the
        // caller's sections and closing tags.
        String buffer = "<!-- GSI:Start:Content Value --><head>" +
                (bPrint ? "" :
                        "<meta name=\"viewport\" content=\"width=device-width, minimum-scale=1.0, maximum-scale=2.0, " +
                                "initial-scale=1.0\">") +
                "<style>.highlight_keyword{-webkit-box-sizing:" +
                " border-box;box-sizing: border-box;}</style></head>" +
                "<div id=\"resume\">\n" +
                "<div style=\"width:100%\n\"" +
                "style=\"padding:4px;\">\n";
        return buffer;
    }

    // Convenience wrapper for string-typed template fields by section id.
    public String getStringField(int fieldType) {
        // A null-safe version of getFieldValue: every null title becomes an empty string. Ids 13
        // and 14 are extra aliases for the additional and abilities titles.
        if (template == null)
            return "";
        switch (fieldType) {
            case 1:
                return template.getAbilitiesTitle() != null ? template.getAbilitiesTitle() : "";
            case 2:
                return template.getAdditionalTitle() != null ? template.getAdditionalTitle() : "";
            case 3:
                return template.getCertsTitle() != null ? template.getCertsTitle() : "";
            case 4:
                return template.getContactTitle() != null ? template.getContactTitle() : "";
            case 5:
                return template.getEducationTitle() != null ? template.getEducationTitle() : "";
            case 6:
                return template.getEmploymentTitle() != null ? template.getEmploymentTitle() : "";
            case 7:
                return template.getFreeTextTitle() != null ? template.getFreeTextTitle() : "";
            case 8:
                return template.getHonorsTitle() != null ? template.getHonorsTitle() : "";
            case 9:
                return template.getObjectiveTitle() != null ? template.getObjectiveTitle() : "";
            case 10:
                return template.getReferencesTitle() != null ? template.getReferencesTitle() : "";
            case 13:
                return template.getAdditionalTitle() != null ? template.getAdditionalTitle() : "";
            case 14:
                return template.getAbilitiesTitle() != null ? template.getAbilitiesTitle() : "";
        }
        return "";
    }

    // Convenience wrapper for boolean template flags by section id.
    public boolean getBooleanField(int fieldType) {
        // Reads the display flag for the same section ids. A missing template or an unknown id
        // gives false.
        if (template == null)
            return false;
        switch (fieldType) {
            case 1:
                return template.getAbilitiesDisplay();
            case 2:
                return template.getAdditionalDisplay();
            case 3:
                return template.getCertsDisplay();
            case 4:
                return template.getContactDisplay();
            case 5:
                return template.getEducationDisplay();
            case 6:
                return template.getEmploymentDisplay();
            case 7:
                return template.getFreeTextDisplay();
            case 8:
                return template.getHonorsDisplay();
            case 9:
                return template.getObjectiveDisplay();
            case 10:
                return template.getReferencesDisplay();
        }
        return false;
    }

    /**
     * Returns the same instance that updateSectionSelection changes, so callers see the new flags
     * without reloading it.
     */
    public ResumeTemplate getTemplate() {
        return template;
    }

    // Maps each display order slot to its section id.
    public int[] getSectionIndexes() {
        // Maps each display slot to a section id, where 0 means an empty slot. Only orders from 0
        // to 10 are stored. For example, abilities at order 3 and education at order 1 give
        // [0,5,0,1,0,...]. When two sections share a slot, the later check wins.
        int[] displayOrder = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        displayOrder[0] = 0;
        if (template == null)
            return displayOrder;
        if (template.getAbilitiesDisplayOrder() >= 0 && template.getAbilitiesDisplayOrder() < displayOrder.length)
            displayOrder[template.getAbilitiesDisplayOrder()] = 1;
        if (template.getAdditionalDisplayOrder() >= 0 && template.getAdditionalDisplayOrder() < displayOrder.length)
            displayOrder[template.getAdditionalDisplayOrder()] = 2;
        if (template.getCertsDisplayOrder() >= 0 && template.getCertsDisplayOrder() < displayOrder.length)
            displayOrder[template.getCertsDisplayOrder()] = 3;
        if (template.getContactDisplayOrder() >= 0 && template.getContactDisplayOrder() < displayOrder.length)
            displayOrder[template.getContactDisplayOrder()] = 4;
        if (template.getEducationDisplayOrder() >= 0 && template.getEducationDisplayOrder() < displayOrder.length)
            displayOrder[template.getEducationDisplayOrder()] = 5;
        if (template.getEmploymentDisplayOrder() >= 0 && template.getEmploymentDisplayOrder() < displayOrder.length)
            displayOrder[template.getEmploymentDisplayOrder()] = 6;
        if (template.getFreeTextDisplayOrder() >= 0 && template.getFreeTextDisplayOrder() < displayOrder.length)
            displayOrder[template.getFreeTextDisplayOrder()] = 7;
        if (template.getHonorsDisplayOrder() >= 0 && template.getHonorsDisplayOrder() < displayOrder.length)
            displayOrder[template.getHonorsDisplayOrder()] = 8;
        if (template.getObjectiveDisplayOrder() >= 0 && template.getObjectiveDisplayOrder() < displayOrder.length)
            displayOrder[template.getObjectiveDisplayOrder()] = 9;
        if (template.getReferencesDisplayOrder() >= 0 && template.getReferencesDisplayOrder() < displayOrder.length)
            displayOrder[template.getReferencesDisplayOrder()] = 10;
        return displayOrder;
    }

    // Returns the section names in template order for panel reordering and summary UI.
    public String[] getSectionNames() {
        // Without a template, every entry is null. Otherwise slot 0 is empty, slots no section
        // claims stay null, and the rest hold fixed section keywords.
        String[] displayNames = new String[11];
        if (template == null)
            return displayNames;
        displayNames[0] = "";
        if (template.getAbilitiesDisplayOrder() >= 0 && template.getAbilitiesDisplayOrder() < displayNames.length)
            displayNames[template.getAbilitiesDisplayOrder()] = "ABILITIES";
        if (template.getAdditionalDisplayOrder() >= 0 && template.getAdditionalDisplayOrder() < displayNames.length)
            displayNames[template.getAdditionalDisplayOrder()] = "ADDITIONAL";
        if (template.getCertsDisplayOrder() >= 0 && template.getCertsDisplayOrder() < displayNames.length)
            displayNames[template.getCertsDisplayOrder()] = "CERTIFICATION";
        if (template.getContactDisplayOrder() >= 0 && template.getContactDisplayOrder() < displayNames.length)
            displayNames[template.getContactDisplayOrder()] = "CONTACT";
        if (template.getEducationDisplayOrder() >= 0 && template.getEducationDisplayOrder() < displayNames.length)
            displayNames[template.getEducationDisplayOrder()] = "EDUCATION";
        if (template.getEmploymentDisplayOrder() >= 0 && template.getEmploymentDisplayOrder() < displayNames.length)
            displayNames[template.getEmploymentDisplayOrder()] = "EMPLOYMENT";
        if (template.getFreeTextDisplayOrder() >= 0 && template.getFreeTextDisplayOrder() < displayNames.length)
            displayNames[template.getFreeTextDisplayOrder()] = "FREE";
        if (template.getHonorsDisplayOrder() >= 0 && template.getHonorsDisplayOrder() < displayNames.length)
            displayNames[template.getHonorsDisplayOrder()] = "HONOR";
        // References are placed before objective here, so on a shared slot OBJECTIVE wins, while
        // getSectionIndexes keeps references (10) for that slot.
        if (template.getReferencesDisplayOrder() >= 0 && template.getReferencesDisplayOrder() < displayNames.length)
            displayNames[template.getReferencesDisplayOrder()] = "REFERENCES";
        if (template.getObjectiveDisplayOrder() >= 0 && template.getObjectiveDisplayOrder() < displayNames.length)
            displayNames[template.getObjectiveDisplayOrder()] = "OBJECTIVE";
        return displayNames;
    }

    // Returns the saved option code values used by the template UI lists.
    public String[] getOptionValues(int type) {
        // The saved codes matching getOptions by index. For example, for type 2, code "9" sits at
        // the index of "Information not provided". Type 5 stores the English labels themselves as
        // codes, and unknown types give an empty array.
        switch (type) {
            case 0:
                return new String[]{"0", "1"};
            case 1:
                return new String[]{"1", "2", "3", "4", "5", "6", "7", "8"};
            case 2:
                return new String[]{"1", "2", "9"};
            case 3:
                return new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9"};
            case 4:
                return new String[]{"Supe", "Busi", "Pers"};
            case 5:
                return new String[]{"Layoff", "Terminated/Fired", "Better Job Opportunity", "Still Employed", "Resigned/Quit",
                        "Job Ended", "Retired", "Other", "Labor Dispute/Strike", "Leave of Absence", "Part Time or Reduced Hours",
                        "Suspended from Work", "Still working full time", "Disaster / Lack of work" };
            case 6:
                return new String[]{"88", "87", "13", "14", "15", "VC", "AD", "BD", "MD", "PD", "SD"};
        }
        return new String[0];
    }

    // Builds the abilities section block with its title and highlighted content.
    public String buildTitleBlock(String strContent) {
        if (template == null)
            return "";
        // Unlike the other heading builders, any positive title alignment opens the div style
        // attribute here, even one outside the alignment array.
        boolean bAddDivStyle = (template.getTitleAlign() > 0);
        boolean bAddSpanStyle = (template.getTitleSize() > 0 || template.getTitleFontFace() > 0);
        boolean bAddBodyStyle = (template.getBodyAlign() > 0 || template.getBodySize() > 0 || template.getBodyFontFace() > 0);
        // Same structure as buildNotes, with the abilities title as the heading and the content in
        // the highlight_keyword span.
        String buffer = "<div" + (bAddDivStyle ? " style=\"" : "") +
                (template.getTitleAlign() > 0 && template.getTitleAlign() < TEXT_ALIGNS.length ? "text-align:" + TEXT_ALIGNS[template.getTitleAlign()] + ";" : "") +
                (bAddDivStyle ? "\"" : "") + "><span" +
                (bAddSpanStyle ? " style=\"" : "") +
                (template.getTitleFontFace() > 0 && template.getTitleFontFace() < FONT_FAMILIES.length ? "font-family:" + FONT_FAMILIES[template.getTitleFontFace()] + ";" : "") +
                (template.getTitleSize() > 0 && template.getTitleSize() < FONT_SIZES.length ? "font-size:" + FONT_SIZES[template.getTitleSize()] + ";" : "") +
                (bAddSpanStyle ? "\"" : "") + ">" +
                (template.getTitleUnderline() ? "<span style=\"text-decoration:underline;\"></span>" : "") +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < OPEN_TAGS.length ? OPEN_TAGS[template.getTitleFontStyle()] : "") +
                (template.getAbilitiesTitle() != null ? template.getAbilitiesTitle() : "") +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < CLOSE_TAGS.length ? CLOSE_TAGS[template.getTitleFontStyle()] : "") +
                (template.getTitleUnderline() ? "<span style=\"text-decoration:underline;\"></span>" : "") +
                "</span><div" + (bAddBodyStyle ? " style=\"" : "") +
                (template.getBodyAlign() > 0 && template.getBodyAlign() < TEXT_ALIGNS.length ? "text-align:" + TEXT_ALIGNS[template.getBodyAlign()] + ";" : "") +
                (template.getBodySize() > 0 && template.getBodySize() < FONT_SIZES.length ? "font-size:" + FONT_SIZES[template.getBodySize()] + ";" : "") +
                (template.getBodyFontFace() > 0 && template.getBodyFontFace() < FONT_FAMILIES.length ? "font-family:" + FONT_FAMILIES[template.getBodyFontFace()] + ";" : "") +
                (bAddBodyStyle ? "\"" : "") + "><span class=\"highlight_keyword\">" +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < OPEN_TAGS.length ? OPEN_TAGS[template.getTitleFontStyle()] : "") +
                (strContent != null ? strContent : "") +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < CLOSE_TAGS.length ? CLOSE_TAGS[template.getTitleFontStyle()] : "") +
                "</span></div><br><br>";
        return buffer;
    }

    // Builds the certification table section.
    public String buildCertificationSection(ArrayList<CertificateRecord> certHistory) {
        AppLogger.getInstance().log("RVFG", "addCertificationData START");
        // A null or empty list gives no rows, so buildCertifications then shows only its header
        // row.
        if (certHistory == null || certHistory.size() == 0)
            return "";
        StringBuilder sb = new StringBuilder();
        for (CertificateRecord cert : certHistory) {
            if (cert == null || !cert.getDisplay())
                continue;
            // Emits rows only; buildCertifications supplies the surrounding table and header row.
            // The certificate and organization cells take their natural width.
            sb.append("<tr>");
            sb.append(buildTableCell(cert.getCertificate(), false, 0));
            sb.append(buildTableCell(cert.getOrgName(), false, 0));
            // The issue and expiry dates are printed as month and year in 25% cells, and only when
            // the template shows certificate dates. Unparsable dates leave the cells empty.
            if (template != null && template.getCertHistoryDateShow()) {
                sb.append(buildTableCell(formatDate(cert.getIssueDate(), "MM/yyyy"), false, 25));
                sb.append(buildTableCell(formatDate(cert.getExpires(), "MM/yyyy"), false, 25));
            }
            sb.append("</tr>");
        }
        return sb.toString();
    }

    // Builds the certifications header and body table.
    public String buildCertifications(String strTitle, String strCert, String strOrg, String strIssued, String strData) {
        AppLogger.getInstance().log("RVFG", "addCertifications START");
        // With no template, or with subheaders hidden, only the section heading is returned: no
        // table, and strData is ignored.
        if (template == null || !template.getSubHeadersShow())
            return buildSpanBlock(getFieldValue(3));
        // The heading, then a table whose header row has four bold subheader cells, then the
        // caller's rows and the closing tags. When certificate dates are hidden, the third and
        // fourth captions are blanked but their 25% cells stay.
        return buildSpanBlock(getFieldValue(3)) +
                "<table style=\"width:100%;\" cellpadding=\"3\"cellspacing=\"1\"><tr>" +
                buildTableCell(strTitle == null ? "" : strTitle, true, 0) +
                buildTableCell(strCert == null ? "" : strCert, true, 0) +
                buildTableCell(!template.getCertHistoryDateShow() || strOrg == null ? "" : strOrg, true, 25) +
                buildTableCell(!template.getCertHistoryDateShow() || strIssued == null ? "" : strIssued, true, 25) +
                "</tr>" +
                (strData == null ? "" : strData) +
                "</table><br><br>";
    }

    // Detects whether notes contain the delimiters or the template is marked unofficial.
    public boolean needsFormatting(String strNotes) {
        // Called by formatNotes and splitSeparated. An unofficial template makes every note count
        // as needing the table layout.
        return hasDelimiters(strNotes) || isNotOfficial();
    }

    // Builds the education section with header rows.
    public String buildEducation(String strData, String title) {
        if (template == null)
            return "";
        AppLogger.getInstance().log("RVFG", "addEdu START, size:" + template.getTitleSize() + ", font-family:" + template.getTitleFontFace() + ", style:" + template.getTitleFontStyle());
        boolean bAddDivStyle = (template.getTitleAlign() > 0 && template.getTitleAlign() < TEXT_ALIGNS.length);
        boolean bAddSpanStyle = (template.getTitleSize() > 0 || template.getTitleFontFace() > 0);
        // Writes the education title heading. buildColumnTable then opens the table with the
        // status caption and the four column captions, strData adds the rows, and the literal
        // closes the table that buildColumnTable left open.
        String buffer = (bAddDivStyle ? "<div style=\"text-align:" + TEXT_ALIGNS[template.getTitleAlign()] + ";\"" : "<div>") +
                (bAddSpanStyle ? "<span style=\"" : "<span") +
                (template.getTitleSize() > 0 && template.getTitleSize() < FONT_SIZES.length ? "font-size:" + FONT_SIZES[template.getTitleSize()] + ";" : "") +
                (template.getTitleFontFace() > 0 && template.getTitleFontFace() < FONT_FAMILIES.length ? "font-family:" + FONT_FAMILIES[template.getTitleFontFace()] + ";" : "") +
                (bAddSpanStyle ? "\">" : ">") +
                (template.getTitleUnderline() ? underlineTag(true) : "") +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < OPEN_TAGS.length ? OPEN_TAGS[template.getTitleFontStyle()] : "") +
                (template.getEducationTitle() != null ? template.getEducationTitle() : "") +
                (template.getTitleFontStyle() > 0 && template.getTitleFontStyle() < CLOSE_TAGS.length ? CLOSE_TAGS[template.getTitleFontStyle()] : "") +
                (template.getTitleUnderline() ? underlineTag(false) : "") +
                "</span></div>" +
                buildColumnTable(getEducationLabels(), title) +
                (strData == null ? "" : strData) +
                "</table><br><br>";
        return buffer;
    }

    // Detects the "still employed" placeholder date value across supported languages.
    public boolean isStillEmployed(String strDate) {
        // A case-insensitive substring check, lowercased with Locale.US, for the English phrase or
        // either Spanish phrase. A null date gives false.
        if (strDate != null && (strDate.toLowerCase(Locale.US).contains("still employed") ||
                strDate.toLowerCase(Locale.US).contains("todav\u00eda empleado") ||
                strDate.toLowerCase(Locale.US).contains("empleado a\u00fan"))) {
            return true;
        }
        return false;
    }

    // Builds the education rows.
    public String buildEducationSection(ArrayList<EducationHistory> educationHistory) {
        AppLogger.getInstance().log("RVFG", "addEduD --- START");
        StringBuilder sb = new StringBuilder();
        // Rows are appended in list order, skipping null and hidden records, and go into the table
        // that buildEducation wraps around them.
        for (EducationHistory record : educationHistory) {
            if (record == null || !record.getDisplay())
                continue;
            sb.append(buildEducationRow(record));
        }
        return sb.toString();
    }

    // Updates template-backed section selection flags.
    public void updateSectionSelection(int fieldType, boolean stillEmployed) {
        // Despite its name, stillEmployed is the new display flag for the section whose id matches
        // getFieldValue.
        AppLogger.getInstance().log("RBU", "updateSectionSelection --- change employment status which:" + fieldType + ", bChecked:" + stillEmployed);
        if (template == null)
            return;
        switch (fieldType) {
            case 1:
                // Because && binds tighter than ||, hiding a visible section marks the template
                // edited only when it has a positive id, while showing a hidden section always
                // does. Setting the value it already has marks nothing. The flag itself is written
                // either way.
                if (template.getTemplateId() > 0 && template.getAbilitiesDisplay() && !stillEmployed || !template.getAbilitiesDisplay() && stillEmployed)
                    template.setEdited(true);
                template.setAbilitiesDisplay(stillEmployed);
                break;
            case 2:
                if (template.getTemplateId() > 0 && template.getAdditionalDisplay() && !stillEmployed || !template.getAdditionalDisplay() && stillEmployed)
                    template.setEdited(true);
                template.setAdditionalDisplay(stillEmployed);
                break;
            case 3:
                if (template.getTemplateId() > 0 && template.getCertsDisplay() && !stillEmployed || !template.getCertsDisplay() && stillEmployed)
                    template.setEdited(true);
                template.setCertsDisplay(stillEmployed);
                break;
            case 4:
                if (template.getTemplateId() > 0 && template.getContactDisplay() && !stillEmployed || !template.getContactDisplay() && stillEmployed)
                    template.setEdited(true);
                template.setContactDisplay(stillEmployed);
                break;
            case 5:
                if (template.getTemplateId() > 0 && template.getEducationDisplay() && !stillEmployed || !template.getEducationDisplay() && stillEmployed)
                    template.setEdited(true);
                template.setEducationDisplay(stillEmployed);
                break;
            case 6:
                if (template.getTemplateId() > 0 && template.getEmploymentDisplay() && !stillEmployed || !template.getEmploymentDisplay() && stillEmployed)
                    template.setEdited(true);
                template.setEmploymentDisplay(stillEmployed);
                break;
            case 7:
                if (template.getTemplateId() > 0 && template.getFreeTextDisplay() && !stillEmployed || !template.getFreeTextDisplay() && stillEmployed)
                    template.setEdited(true);
                template.setFreeTextDisplay(stillEmployed);
                break;
            case 8:
                if (template.getTemplateId() > 0 && template.getHonorsDisplay() && !stillEmployed || !template.getHonorsDisplay() && stillEmployed)
                    template.setEdited(true);
                template.setHonorsDisplay(stillEmployed);
                break;
            case 9:
                if (template.getTemplateId() > 0 && template.getObjectiveDisplay() && !stillEmployed || !template.getObjectiveDisplay() && stillEmployed)
                    template.setEdited(true);
                template.setObjectiveDisplay(stillEmployed);
                break;
            case 10:
                if (template.getTemplateId() > 0 && template.getReferencesDisplay() && !stillEmployed || !template.getReferencesDisplay() && stillEmployed)
                    template.setEdited(true);
                // The same rule as above applies to the references flag. Ids outside 1 to 10
                // change nothing and leave the edited mark as it was.
                template.setReferencesDisplay(stillEmployed);
                break;
        }
        return;
    }
}
