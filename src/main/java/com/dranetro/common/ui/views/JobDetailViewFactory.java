/*
 * Builds the text and Android views for a job detail screen from a VosJobDetailHeader. Two static
 * methods turn header fields into plain strings: a short summary (post date, source, positions,
 * salary) and a long description that is passed through HtmlUtil.normalizeHtml. The instance
 * methods create icon and button views, plus two RelativeLayout rows of icons, one for job
 * requirements and one for job properties. In each row, a boolean array chooses which icons
 * appear, and a matching private helper places each icon to the right of the nearest earlier icon
 * that is shown, or below the first row once four are shown. The iconColor given to the
 * constructor is passed to every drawable these rows build.
 */
package com.dranetro.common.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.html.HtmlUtil;
import com.dranetro.common.ColorRes;
import com.dranetro.common.DrawableIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;

/**
 * One instance holds a single icon color. Because the static text helpers do not need it, they can
 * be called without creating a factory.
 */
public class JobDetailViewFactory {

	//----------------------------------------------------------------------------------------------------
	public JobDetailViewFactory(int iconColor) {
		super();
		// Passed to ViewUtils.createScaledDrawable, setTypeIcon, setDurationIcon and setShiftIcon
		// for every icon the two row builders create.
		this.iconColor = iconColor;
	}
	//----------------------------------------------------------------------------------------------------

	private int iconColor;


	//----------------------------------------------------------------------------------------------------
	public static String getHeaderSummary(Context context, VosJobDetailHeader vosJoblistHeader) {
		// A null header gives an empty string, not null, so callers can show the result directly.
		// The result is built from up to four newline-separated parts: a post-date line, the
		// source, positions and salary.
		if (vosJoblistHeader == null) return "";

		// The salary may come back null or blank. Every branch below treats both the same way and
		// then leaves out the salary and the newline before it.
		String sSalary = vosJoblistHeader.getSalaryInformation(true, false);
		String sPositions ="";
		// When there are zero or fewer positions, sPositions stays empty, but the newline that
		// comes before it is still added. That leaves a blank line between the source or date line
		// and the salary.
		if(vosJoblistHeader.getPositions() > 0) {
			sPositions = AppUtils.getString2(context, StringIds.positionsLabel)+":"+vosJoblistHeader.getPositions();
		}

		String sBottom = "";

		// A non-blank post date always gives a first line of the form "<postDateLabel> <truncated
		// date> - <viewedLabel>". The viewed label is added whatever the header's state.
		if(vosJoblistHeader.getPostDate() != null && !"".equals(vosJoblistHeader.getPostDate().trim())) {
			if(vosJoblistHeader.isPreferred()) {
				String viewedString = AppUtils.getString2(context, StringIds.viewedLabel);
				// Preferred jobs leave out the source line. For example, with 3 positions and
				// salary "$20/h", the result is "<date line>\n<positionsLabel>:3\n$20/h".
				sBottom = AppUtils.getString2(context, StringIds.postDateLabel)+" "+vosJoblistHeader.truncatePostDate()+" - "+viewedString+"\n"+sPositions+(sSalary == null || "".equals(sSalary.trim())?"":"\n"+sSalary);
			}else {
				String viewedString = AppUtils.getString2(context, StringIds.viewedLabel);
				// Non-preferred jobs add the source on its own line. A null source becomes an
				// empty line, so the line count stays the same.
				sBottom = AppUtils.getString2(context, StringIds.postDateLabel)+" "+vosJoblistHeader.truncatePostDate()+" - "+viewedString+"\n"+(vosJoblistHeader.getSource()!=null?vosJoblistHeader.getSource():"")+"\n"+sPositions+(sSalary == null || "".equals(sSalary.trim())?"":"\n"+sSalary);
			}
		}else {
			// Without a post date, a missing or blank source makes the whole summary empty, even
			// when positions or salary are set.
			if(vosJoblistHeader.getSource() == null || "".equals(vosJoblistHeader.getSource().trim())) {
				return "";
			}
			if(vosJoblistHeader.isPreferred()) {
				// Preferred with no post date: only positions and salary. For example, positions 2
				// and no salary give "<positionsLabel>:2".
				sBottom = sPositions+(sSalary == null || "".equals(sSalary.trim())?"":"\n"+sSalary);
			}else {
				sBottom = vosJoblistHeader.getSource()+"\n"+sPositions+(sSalary == null || "".equals(sSalary.trim())?"":"\n"+sSalary);
			}
		}

		return sBottom;
	}
	//----------------------------------------------------------------------------------------------------
	public static String getDescriptionText(Context context, VosJobDetailHeader vosJoblistHeader) {
		// A null header gives an empty string. Otherwise the body text is followed by titled
		// sections, and the result is normalized as HTML.
		if (vosJoblistHeader == null) return "";

		String sDescription = "";
		// Computed before the body is chosen, but only used once the body text is known to be
		// non-blank.
		boolean bAdditionalInfo = vosJoblistHeader.getAdditionalInfo() != null && !"".equals(vosJoblistHeader.getAdditionalInfo().trim()) ;

		// The plain job description wins over the RTF text. If both are null or blank, the method
		// returns "" at once, so additional info, benefits and skills are then never shown.
		if (vosJoblistHeader.getJobDescription() != null && !"".equals(vosJoblistHeader.getJobDescription().trim())) {
			sDescription = vosJoblistHeader.getJobDescription();
		} else {
			if (vosJoblistHeader.getRTF() == null || "".equals(vosJoblistHeader.getRTF().trim())) {
				return "";
			}
			sDescription = vosJoblistHeader.getRTF();
		}

		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(sDescription);

		// Each extra section has the same shape: a blank line, then "<title>:", then a blank line,
		// then the value. For example, body "Drive trucks" with additional info "Nights" gives
		// "Drive trucks\n\n<additionalInfoTitle>:\n\nNights" before normalizing.
		if(bAdditionalInfo){
			sBuilder.append("\n\n");
			sBuilder.append(AppUtils.getString2(context, StringIds.additionalInfoTitle));
			sBuilder.append(":");
			sBuilder.append("\n\n");
			sBuilder.append(vosJoblistHeader.getAdditionalInfo());
		}

		if(vosJoblistHeader.hasBenefits()) {
			sBuilder.append("\n\n");
			sBuilder.append(AppUtils.getString2(context, StringIds.benefitsTitle));
			sBuilder.append(":");
			sBuilder.append("\n\n");
			sBuilder.append(vosJoblistHeader.getBenefits());
		}

		if(vosJoblistHeader.hasBenefitsDescription()) {
			sBuilder.append("\n\n");
			sBuilder.append(AppUtils.getString2(context, StringIds.benefitsDescriptionTitle));
			sBuilder.append(":");
			sBuilder.append("\n\n");
			sBuilder.append(vosJoblistHeader.getBenefitsDescription());
		}

		// The skills section starts with two blank-line separators, so it sits one blank line
		// further below the section above it than the other sections do.
		if(vosJoblistHeader.hasSkills()) {
			sBuilder.append("\n\n");
			sBuilder.append("\n\n");
			sBuilder.append(AppUtils.getString2(context, StringIds.skillsTitle));
			sBuilder.append(":");
			sBuilder.append("\n\n");
			sBuilder.append(vosJoblistHeader.getSkillsDescription());
		}

		// The whole assembled text, titles and newlines included, goes through
		// HtmlUtil.normalizeHtml with both flags false. The normalized text is what is returned.
		String sHtml = HtmlUtil.normalizeHtml(sBuilder.toString(), false, false);
		return sHtml;
	}
	//----------------------------------------------------------------------------------------------------
	private String getTypingSpeedText(VosJobDetailHeader vosJoblistHeader) {
		String name = "";
		// A null header leaves the level at 0. Zero falls through the switch, so the result is the
		// empty string.
		int typingLevel = 0;
		if (vosJoblistHeader != null) {
			typingLevel = vosJoblistHeader.getTypingSpeed();
		}
		// Only levels 2 to 5 map to a label, in steps of 20 wpm starting at "20 + wpm". Level 1
		// and any other value give "". createRequirementsView supplies its own text for level 1.
		switch (typingLevel) {
		case 2:
			name = "20 + wpm";
			break;
		case 3:
			name = "40 + wpm";
			break;
		case 4:
			name = "60 + wpm";
			break;
		case 5:
			name = "80 + wpm";
			break;
		}

		return name;
	}
	//----------------------------------------------------------------------------------------------------
	public ImageView createTrailingIcon(Context context, int idImageView, int rightOfViewId, Object tag) {
		// The icon sits to the left of rightOfViewId inside a RelativeLayout, so that id must
		// belong to a sibling in the same parent.
		ImageView imageView = new ImageView(context);
		imageView.setId(idImageView);
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		imageView.setTag(tag);

		RelativeLayout.LayoutParams params;
		// The 36-unit square, the 20-unit right margin and the 12-unit padding are all scaled with
		// the display density. Padding of 12 on each side of 36 leaves a 12-unit area for the
		// image, which CENTER scaling draws unscaled.
		int imageWH = ViewUtils.scaleDimension(36, AppSettings.getInstance().getDisplayDensity());
		params = new RelativeLayout.LayoutParams(imageWH, imageWH);
		params.addRule(RelativeLayout.LEFT_OF, rightOfViewId);
		// In RelativeLayout, -1 is the TRUE value for verb rules such as CENTER_VERTICAL.
		params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		params.rightMargin = ViewUtils.scaleDimension(20, AppSettings.getInstance().getDisplayDensity());
		imageView.setLayoutParams(params);

		int padding = ViewUtils.scaleDimension(12, AppSettings.getInstance().getDisplayDensity());
		imageView.setPadding(padding, padding, padding, padding);

		imageView.setContentDescription(AppUtils.getString2(context, StringIds.trailingIconDescription));

		return imageView;
	}
	//----------------------------------------------------------------------------------------------------
	public ImageView createLeadingIcon(Context context, int idImageView, int toRightOfViewId, Object tag) {
		// Same 36-unit size and 12-unit padding as the trailing icon, but it sits to the right of
		// toRightOfViewId with no margin.
		int imageWH = ViewUtils.scaleDimension(36, AppSettings.getInstance().getDisplayDensity());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWH, imageWH);
		params.addRule(RelativeLayout.RIGHT_OF, toRightOfViewId);
		params.addRule(RelativeLayout.CENTER_VERTICAL, -1);

		ImageView imageViewTool = new ImageView(context);
		int padding = ViewUtils.scaleDimension(12, AppSettings.getInstance().getDisplayDensity());
		imageViewTool.setPadding(padding, padding, padding, padding);
		imageViewTool.setScaleType(ImageView.ScaleType.CENTER);
		imageViewTool.setId(idImageView);
		imageViewTool.setTag(tag);

		imageViewTool.setLayoutParams(params);

		imageViewTool.setContentDescription(AppUtils.getString2(context, StringIds.leadingIconDescription));

		return imageViewTool;
	}
	//----------------------------------------------------------------------------------------------------
	public ImageView createActionIcon(Context context, int idImageView, int rightOfViewId, String contentDescription, Object tag) {
		// Sized like the other icons but with a 15-unit right margin. No scale type is set here,
		// so ImageView keeps its default FIT_CENTER.
		int imageWH = ViewUtils.scaleDimension(36, AppSettings.getInstance().getDisplayDensity());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWH, imageWH);
		params.addRule(RelativeLayout.LEFT_OF, rightOfViewId);
		params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		params.rightMargin = ViewUtils.scaleDimension(15, AppSettings.getInstance().getDisplayDensity());

		ImageView imageViewTool = new ImageView(context);
		int padding = ViewUtils.scaleDimension(12, AppSettings.getInstance().getDisplayDensity());
		imageViewTool.setPadding(padding, padding, padding, padding);
		imageViewTool.setContentDescription(contentDescription);
		imageViewTool.setId(idImageView);
		imageViewTool.setLayoutParams(params);
		imageViewTool.setTag(tag);

		// This second call decides the final description: the given text, or the stock action-icon
		// string when null is passed.
		imageViewTool.setContentDescription(contentDescription != null ? contentDescription : AppUtils.getString2(context, StringIds.actionIconDescription));

		return imageViewTool;
	}
	//----------------------------------------------------------------------------------------------------
	public TextView createActionButton(Context context, int idButton, int color, String sText, Object tag) {
		// Read once so it can also be passed to the background shape through the pad array below.
		int textColor = ViewUtils.getColorSafe(context, ColorRes.labelText);
		int accentColor = ViewUtils.getAccentColor(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		params.topMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDisplayDensity());
		params.rightMargin = ViewUtils.scaleDimension(20, AppSettings.getInstance().getDisplayDensity());
		params.bottomMargin = ViewUtils.scaleDimension(15, AppSettings.getInstance().getDisplayDensity());
		int vp = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDisplayDensity());
		int hp = ViewUtils.scaleDimension(20, AppSettings.getInstance().getDisplayDensity());

		TextView button = new TextView(context);
		button.setId(idButton);
		button.setText(sText != null? sText: "");
		// The solid color is applied first. The shape drawable set further down, through
		// setBackgroundSafe, replaces this background.
		button.setBackgroundColor(color);
		button.setPadding(hp, vp, hp, vp);
		button.setTag(tag);

		button.setTextColor(ViewUtils.getColorSafe(context, ColorRes.labelText));
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		button.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		button.setGravity(Gravity.CENTER_HORIZONTAL);
		button.setLayoutParams(params);
		// Eight equal entries, so whichever corner each pair of values maps to in the helper,
		// every corner gets radius 8.
		float[] radius = {8, 8, 8, 8, 8, 8, 8, 8};
		// The label text color goes into the shape as the second entry of this array. The other
		// entries are 2, 0 and 0.
		int[] pad = {2, textColor, 0, 0};
		// Both gradient colors are the accent color, so the shape is filled with one flat color.
		GradientDrawable shape = ViewUtils.createGradientDrawableWithRadii(0, 0, new int[] { accentColor, accentColor}, pad, radius, true);

		ViewUtils.setBackgroundSafe(button, shape);
		// The word " button" is appended after the localized string, so screen readers hear both.
		button.setContentDescription(AppUtils.getString2(context, StringIds.actionButtonDescription)+" button");

		return button;
	}

	//----------------------------------------------------------------------------------------------------
	public void prepareSections(boolean bNew, boolean[] properties, boolean[] requirements) {
		// Both arrays are changed in place, and neither may be null, since their lengths are read.
		// When bNew is true, every entry becomes true, so the row builders will show every icon.
		if (bNew) {
			// mark every item as shown
			for (int i = 0; i < requirements.length; i++) {
				requirements[i] = true;
			}
			for (int i = 0; i < properties.length; i++) {
				properties[i] = true;
			}
		}

		// Logs every entry of both arrays, index by index, only when the app logger is enabled.
		// With logging off this method does nothing beyond the optional reset.
		if (AppLogger.getInstance().isEnabled()) {
			for (int i = 0; i < properties.length; i++) {
				AppLogger.getInstance().log("RLA", "getResultsView --- properties item number:" + i + ",status=" + properties[i]);
			}
			for (int i = 0; i < requirements.length; i++) {
				AppLogger.getInstance().log("RLA", "getResultsView --- requirements item number:" + i + ",status=" + requirements[i]);
			}
		}
	}
	//----------------------------------------------------------------------------------------------------


	private RelativeLayout.LayoutParams getRequirementLayoutParams(boolean[] requirements, int view) {

		// A new LayoutParams object is created on every call, because each icon needs its own
		// object: the rules added below change it.
		RelativeLayout.LayoutParams params = createIconLayoutParams();

		// An empty array, an index past its end, index 0 and the default case all return the base
		// square params with no position rule. Such an icon lands at the top-left of the row.
		if (requirements == null || requirements.length <= 0) {
			return params;
		}
		if (view >= requirements.length) {
			return params;
		}
		// place the icon right of the nearest shown icon before it; with four shown, wrap below the first row
		int idViewLeftSide = 0;
		// Requirement indices map to icons in order: 0 education, 1 experience, 2 minimum age, 3
		// driver, 4 security clearance, 5 typing speed. For example, with flags
		// [true,false,true,...] index 2 is placed right of the education icon, because index 1 is
		// hidden.
		switch (view) {
		case 1: {
			if (requirements[0]) {
				idViewLeftSide = ViewIds.educationIcon;
			} else {
				return params;
			}
			break;
		}
		case 2: {
			if (requirements[1]) {
				idViewLeftSide = ViewIds.experienceIcon;
			} else if (requirements[0]) {
				idViewLeftSide = ViewIds.educationIcon;
			} else {
				return params;
			}
			break;
		}
		case 3: {
			if (requirements[2]) {
				idViewLeftSide = ViewIds.minimumAgeIcon;
			} else if (requirements[1]) {
				idViewLeftSide = ViewIds.experienceIcon;
			}else if (requirements[0]) {
				idViewLeftSide = ViewIds.educationIcon;
			} else {
				return params;
			}
			break;
		}
		case 4: {
			// When all of indices 0 to 3 are shown, index 4 gets no RIGHT_OF rule. It starts a
			// second row left-aligned below the education icon, giving rows of four.
			if (requirements[0] == true && requirements[1] == true && requirements[2] == true && requirements[3] == true) {
				params.addRule(RelativeLayout.BELOW, ViewIds.educationIcon);
				return params;
			}
			if (requirements[3]) {
				idViewLeftSide = ViewIds.driverIcon;
			} else if (requirements[2]) {
				idViewLeftSide = ViewIds.minimumAgeIcon;
			} else if (requirements[1]) {
				idViewLeftSide = ViewIds.experienceIcon;
			} else if (requirements[0]) {
				idViewLeftSide = ViewIds.educationIcon;
			} else {
				return params;
			}
			break;
		}
		case 5: {
			int numReqs = 0;
			// Counts the shown entries among indices 0 to 4, not including index 5 itself. At four
			// or more, the icon goes below the first shown of education or experience.
			for (int i = 0; i < 5; i++) if (requirements[i]) numReqs++;
			if(numReqs >= 4) {
				if (requirements[0]) {
					params.addRule(RelativeLayout.BELOW, ViewIds.educationIcon);
				} else if (requirements[1]) {
					params.addRule(RelativeLayout.BELOW, ViewIds.experienceIcon);
				}
			}
			// Exactly four earlier icons fill the first row, so this icon starts the second row
			// with only the BELOW rule. With five, it also goes right of the nearest earlier icon
			// in that row.
			if (numReqs >= 4 && numReqs <= 4){
				return params;
			}
			if (requirements[4]) {
				idViewLeftSide = ViewIds.securityClearanceIcon;
			} else if (requirements[3]) {
				idViewLeftSide = ViewIds.driverIcon;
			} else if (requirements[2]) {
				idViewLeftSide = ViewIds.minimumAgeIcon;
			} else if (requirements[1]) {
				idViewLeftSide = ViewIds.experienceIcon;
			} else if (requirements[0]) {
				idViewLeftSide = ViewIds.educationIcon;
			} else {
				return params;
			}
			break;
		}
		case 6: {
			int numReqs = 0;
			// Counts indices 0 to 5, again not including index 6 itself. The BELOW anchor is the
			// first shown of education, experience or minimum age.
			for (int i = 0; i < 6; i++) {
				if (requirements[i]) numReqs++;
			}
			if(numReqs >= 4) {
				if (requirements[0]) {
					params.addRule(RelativeLayout.BELOW, ViewIds.educationIcon);
				} else if (requirements[1]) {
					params.addRule(RelativeLayout.BELOW, ViewIds.experienceIcon);
				} else if (requirements[2]) {
					params.addRule(RelativeLayout.BELOW, ViewIds.minimumAgeIcon);
				}
			}
			if (numReqs >= 4 && numReqs <= 4){
				return params;
			}
			if (requirements[5]) {
				idViewLeftSide = ViewIds.typingSpeedIcon;
			} else if (requirements[4]) {
				idViewLeftSide = ViewIds.securityClearanceIcon;
			} else if (requirements[3]) {
				idViewLeftSide = ViewIds.driverIcon;
			} else if (requirements[2]) {
				idViewLeftSide = ViewIds.minimumAgeIcon;
			} else if (requirements[1]) {
				idViewLeftSide = ViewIds.experienceIcon;
			} else if (requirements[0]) {
				idViewLeftSide = ViewIds.educationIcon;
			} else {
				return params;
			}
			break;
		}
		default: {
			return params;
		}
		}

		// Each branch that reaches this line has set idViewLeftSide to a real icon id, because
		// every case without a shown earlier icon returns before this point. The rule therefore
		// never gets 0.
		params.addRule(RelativeLayout.RIGHT_OF, idViewLeftSide);

		return params;
	}
	//----------------------------------------------------------------------------------------------------

	private RelativeLayout.LayoutParams getPropertyLayoutParams(boolean[] properties, int view) {

		// Same scheme as the requirement placement, with property indices 0 full/part time, 1 job
		// type, 2 duration, 3 hours per week, 4 shift, 5 relocation, 6 compressed workweek.
		RelativeLayout.LayoutParams params = createIconLayoutParams();

		if (properties == null || properties.length <= 0) {
			return params;
		}
		if (view >= properties.length) {
			return params;
		}
		// place the icon right of the nearest shown icon before it; with four shown, wrap below the first row
		int idViewLeftSide = 0;
		// Indices 1 to 3 chain right of the nearest earlier shown icon. Index 0, the default case
		// and out-of-range indices get the base params only.
		switch (view) {
		case 1: {
			if (properties[0]) {
				idViewLeftSide = ViewIds.fullOrPartTimeIcon;
			} else {
				return params;
			}
			break;
		}
		case 2: {
			if (properties[1]) {
				idViewLeftSide = ViewIds.jobTypeIcon;
			} else if (properties[0]) {
				idViewLeftSide = ViewIds.fullOrPartTimeIcon;
			} else {
				return params;
			}
			break;
		}
		case 3: {
			if (properties[2]) {
				idViewLeftSide = ViewIds.durationIcon;
			} else if (properties[1]) {
				idViewLeftSide = ViewIds.jobTypeIcon;
			}else if (properties[0]) {
				idViewLeftSide = ViewIds.fullOrPartTimeIcon;
			} else {
				return params;
			}
			break;
		}
		case 4: {
			{
				int numReqs = 0;
				// Counts indices 0 to 3. Only when all four are shown does shift start the second
				// row, below the full/part-time icon, and return with no RIGHT_OF rule.
				for (int i = 0; i < 4; i++) if (properties[i]) numReqs++;
				if (numReqs == 4) {
					params.addRule(RelativeLayout.BELOW, ViewIds.fullOrPartTimeIcon);
				}
				if (numReqs >= 4 && numReqs <= 4){
					return params;
				}
			}
			if (properties[3]) {
				idViewLeftSide = ViewIds.hoursPerWeekIcon;
			} else if (properties[2]) {
				idViewLeftSide = ViewIds.durationIcon;
			} else if (properties[1]) {
				idViewLeftSide = ViewIds.jobTypeIcon;
			} else if (properties[0]) {
				idViewLeftSide = ViewIds.fullOrPartTimeIcon;
			} else {
				return params;
			}
			break;
		}
		case 5: {
			int numPros = 0;
			// Counts indices 0 to 4, not including index 5. At four or more the icon goes below
			// full/part time, or below job type when full/part time is hidden. Exactly four
			// returns at once.
			for (int i = 0; i < 5; i++) if (properties[i]) numPros++;
			{
				if(numPros >= 4) {
					if (properties[0]) {
						params.addRule(RelativeLayout.BELOW, ViewIds.fullOrPartTimeIcon);
					} else if (properties[1]) {
						params.addRule(RelativeLayout.BELOW, ViewIds.jobTypeIcon);
					}
				}
				if (numPros >= 4 && numPros <= 4){
					return params;
				}
			}
			if (properties[4]) {
				idViewLeftSide = ViewIds.shiftIcon;
			} else if (properties[3]) {
				idViewLeftSide = ViewIds.hoursPerWeekIcon;
			} else if (properties[2]) {
				idViewLeftSide = ViewIds.durationIcon;
			} else if (properties[1]) {
				idViewLeftSide = ViewIds.jobTypeIcon;
			} else if (properties[0]) {
				idViewLeftSide = ViewIds.fullOrPartTimeIcon;
			} else {
				return params;
			}
			break;
		}
		case 6: {
			{
				int numReqs = 0;
				// This count covers indices 0 to 4 only, not index 5. For example, with indices 0
				// to 4 all shown the count is 5, so the icon gets both BELOW and RIGHT_OF rules.
				for (int i = 0; i < 5; i++) if (properties[i]) numReqs++;
				if(numReqs >= 4) {
					if (properties[0]) {
						params.addRule(RelativeLayout.BELOW, ViewIds.fullOrPartTimeIcon);
					} else if (properties[1]) {
						params.addRule(RelativeLayout.BELOW, ViewIds.jobTypeIcon);
					} else if (properties[2]) {
						params.addRule(RelativeLayout.BELOW, ViewIds.durationIcon);
					}
				}
				if (numReqs >= 4 && numReqs <= 4){
					return params;
				}
			}
			if (properties[5]) {
				idViewLeftSide = ViewIds.relocationIcon;
			} else if (properties[4]) {
				idViewLeftSide = ViewIds.shiftIcon;
			} else if (properties[3]) {
				idViewLeftSide = ViewIds.hoursPerWeekIcon;
			} else if (properties[2]) {
				idViewLeftSide = ViewIds.durationIcon;
			} else if (properties[1]) {
				idViewLeftSide = ViewIds.jobTypeIcon;
			} else if (properties[0]) {
				idViewLeftSide = ViewIds.fullOrPartTimeIcon;
			} else {
				return params;
			}
			break;
		}
		case 7: {
			{
				int numReqs = 0;
				// Also counts only indices 0 to 4. The BELOW anchor is the first shown of indices
				// 0 to 3.
				for (int i = 0; i < 5; i++) if (properties[i]) numReqs++;
				if(numReqs >= 4) {
					if (properties[0]) {
						params.addRule(RelativeLayout.BELOW, ViewIds.fullOrPartTimeIcon);
					} else if (properties[1]) {
						params.addRule(RelativeLayout.BELOW, ViewIds.jobTypeIcon);
					} else if (properties[2]) {
						params.addRule(RelativeLayout.BELOW, ViewIds.durationIcon);
					} else if (properties[3]) {
						params.addRule(RelativeLayout.BELOW, ViewIds.hoursPerWeekIcon);
					}
				}
				if (numReqs >= 4 && numReqs <= 4){
					return params;
				}
			}
			if (properties[6]) {
				idViewLeftSide = ViewIds.compressedWorkweekIcon;
			} else if (properties[5]) {
				idViewLeftSide = ViewIds.relocationIcon;
			} else if (properties[4]) {
				idViewLeftSide = ViewIds.shiftIcon;
			} else if (properties[3]) {
				idViewLeftSide = ViewIds.hoursPerWeekIcon;
			} else if (properties[2]) {
				idViewLeftSide = ViewIds.durationIcon;
			} else if (properties[1]) {
				idViewLeftSide = ViewIds.jobTypeIcon;
			} else if (properties[0]) {
				idViewLeftSide = ViewIds.fullOrPartTimeIcon;
			} else {
				return params;
			}
			break;
		}
		default: {
			return params;
		}
		}

		// As in the requirement case, the id used here always comes from a shown icon, because
		// each branch returns when none is found.
		params.addRule(RelativeLayout.RIGHT_OF, idViewLeftSide);

		return params;
	}

	//----------------------------------------------------------------------------------------------------
	public RelativeLayout createRequirementsView(Context context, boolean[] requirementStatus,  VosJobDetailHeader mJob, boolean bDisabled, boolean bImplCheckCaptcha, View.OnClickListener listener) {
		// An aboveViewId of 0 means no BELOW rule, so this row stays at the top of its parent. The
		// value 5, scaled with the display density, becomes the row's top and bottom padding.
		RelativeLayout rlayoutRow = createRowLayout(context, 0, ViewUtils.scaleDimension(5, AppSettings.getInstance().getDisplayDensity()));
		rlayoutRow.setId(ViewIds.requirementsRow);

		LinearLayout llayoutTxt;

		// Read once and passed to each icon. It switches icons between FIT_XY and CENTER scaling.
		final boolean bShowIcon = AppSettings.getInstance().isIconFitEnabled();
		// Needs at least seven flags. A shorter or null array gives an empty row rather than an
		// index error. When any flag is set, mJob must be non-null.
		if (requirementStatus == null || requirementStatus.length < 7) {
			return rlayoutRow;
		}

		// Each shown requirement follows the same steps: create the icon with an accessible
		// description, set its drawable with iconColor, place it with getRequirementLayoutParams,
		// then add it to the row.
		if (requirementStatus[0]) {
			int id = ViewIds.educationIcon;
			String sTitleString = AppUtils.getString2(context, StringIds.educationTitle);
			String sDescription = mJob.getEducationDescription();
			ImageView imgHeart = createIconView(context, id, sTitleString, sDescription, listener, bShowIcon);
			int url = DrawableIds.education;
			int img = iconColor;
			// The education icon has no disabled variant, so bDisabled does not change its
			// drawable.
			ViewUtils.setBackgroundSafe(imgHeart, ViewUtils.createScaledDrawable(context, url, img, 1, 0, true));
			// Placement depends on the whole status array, not only on this index, so the same
			// array must be passed in for every icon.
			imgHeart.setLayoutParams(getRequirementLayoutParams(requirementStatus, 0));
			rlayoutRow.addView(imgHeart);

			// The text layout copies all four edges of the icon, so the value text is drawn
			// centered on top of the icon.
			llayoutTxt = createAnchoredLayout(context, id);
			// The top margin of 16 is used as raw pixels, because createValueText does not scale
			// margins.
			TextView txtView = createValueText(context, mJob.getEducation(), new int[]{0, 16, 0, 0});
			llayoutTxt.addView(txtView);
			// Hides the overlay text from accessibility services, so the icon's content
			// description is the only thing read aloud.
			llayoutTxt.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
			rlayoutRow.addView(llayoutTxt);
		}
		if (requirementStatus[1]) {
			int id = ViewIds.experienceIcon;
			// A null months-of-experience becomes "" for the description and tag. The overlay text
			// gets null, which createValueText also turns into "".
			String sDescription = (mJob.getMonthsOfExperience()!=null? mJob.getMonthsOfExperience() : "");
			String sTitleString = AppUtils.getString2(context, StringIds.experienceTitle);
			ImageView imgHeart = createIconView(context, id, sTitleString, sDescription, listener, bShowIcon);
			int url;
			// Only experience, minimum age, security clearance and the property icons switch to a
			// disabled drawable.
			if(bDisabled){
				url = DrawableIds.experienceDisabled;
			}else{
				url = DrawableIds.experience;
			}
			int img = iconColor;
			ViewUtils.setBackgroundSafe(imgHeart, ViewUtils.createScaledDrawable(context, url, img, 1, 0, true));
			imgHeart.setLayoutParams(getRequirementLayoutParams(requirementStatus, 1));
			rlayoutRow.addView(imgHeart);

			llayoutTxt = createAnchoredLayout(context, id);
			TextView txtView = createValueText(context, mJob.getMonthsOfExperience(), null);
			llayoutTxt.addView(txtView);
			llayoutTxt.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
			rlayoutRow.addView(llayoutTxt);
		}
		if (requirementStatus[2]) {
			{
				int id = ViewIds.minimumAgeIcon;
				String sDescriptionString = (mJob.getMinimumAgeReason()!=null? mJob.getMinimumAgeReason() : "");
				// The age is added to the title only when it is positive, for example
				// "<minimumAgeTitle> - 18". createIconView reads only the title for this id, so
				// the age reason is kept only as the view's tag.
				String sTitleString = AppUtils.getString2(context, StringIds.minimumAgeTitle)
						+(mJob.getMinimumAge()>0? (" - "+mJob.getMinimumAge()) : "");
				ImageView imgHeart = createIconView(context, id, sTitleString, sDescriptionString, listener, bShowIcon);
				int url;
				if(bDisabled){
					url = DrawableIds.minimumAgeDisabled;
				}else{
					url = DrawableIds.minimumAge;
				}
				int img = iconColor;
				ViewUtils.setBackgroundSafe(imgHeart, ViewUtils.createScaledDrawable(context, url, img, 1, 0, true));
				imgHeart.setLayoutParams(getRequirementLayoutParams(requirementStatus, 2));
				rlayoutRow.addView(imgHeart);

				llayoutTxt = createAnchoredLayout(context, id);
				// The overlay shows the raw number, so an age of 0 displays as "0".
				TextView txtView = createValueText(context, String.valueOf(mJob.getMinimumAge()), null);
				llayoutTxt.addView(txtView);
				llayoutTxt.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
				rlayoutRow.addView(llayoutTxt);
			}
		}
		if (requirementStatus[3]) {
			int id = ViewIds.driverIcon;
			String sTitleString = AppUtils.getString2(context, StringIds.driverTitle);
			int url;
			String sDescription = mJob.getDriverDescription();
			ImageView imgHeart = createIconView(context, id, sTitleString, sDescription, listener, bShowIcon);
			// The CDL flag picks the drawable only. The driver icon gets no overlay text and no
			// disabled variant.
			if(mJob.getNeedsCDL()) {
				url = DrawableIds.driverCdl;
			}else{
				url = DrawableIds.driver;
			}
			int img = iconColor;
			ViewUtils.setBackgroundSafe(imgHeart, ViewUtils.createScaledDrawable(context, url, img, 1, 0, true));
			imgHeart.setLayoutParams(getRequirementLayoutParams(requirementStatus, 3));

			rlayoutRow.addView(imgHeart);
		}
		if (requirementStatus[4]) {
			{
				int id = ViewIds.securityClearanceIcon;
				String sTitleString = AppUtils.getString2(context, StringIds.securityClearanceTitle);
				// The level is turned into a string even when it is 0, so the description and tag
				// read "0" in that case.
				ImageView imgHeart = createIconView(context, id, sTitleString, String.valueOf(mJob.getSecurityClearanceLevel()), listener, bShowIcon);
				// Starts from the disabled drawable and switches to the normal one only when
				// bDisabled is false.
				int url = DrawableIds.securityClearanceDisabled;
				if(!bDisabled){
					url = DrawableIds.securityClearance;
				}
				int img = iconColor;
				ViewUtils.setBackgroundSafe(imgHeart, ViewUtils.createScaledDrawable(context, url, img, 1, 0, true));
				imgHeart.setLayoutParams(getRequirementLayoutParams(requirementStatus, 4));
				rlayoutRow.addView(imgHeart);

				llayoutTxt = createAnchoredLayout(context, id);
				// A positive level is shown as its number. Otherwise the overlay shows "0" when
				// bImplCheckCaptcha is true and stays empty when it is false.
				TextView txtView = createValueText(context, String.valueOf(mJob.getSecurityClearanceLevel()>0?mJob.getSecurityClearanceLevel():(bImplCheckCaptcha? "0" : "")), null);
				llayoutTxt.addView(txtView);
				llayoutTxt.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
				rlayoutRow.addView(llayoutTxt);
			}
		}
		if (requirementStatus[5]) {
			{
				int id = ViewIds.typingSpeedIcon;
				String sTitleString = AppUtils.getString2(context, StringIds.typingSpeedTitle);
				// Levels 2 to 5 get a "+ wpm" label from getTypingSpeedText. Level 1 is handled
				// just below, and any other level leaves the description empty.
				String sDescription = getTypingSpeedText(mJob);
				int expMonthsReqId = mJob.getTypingSpeed();
				// Level 1 gets "<typingLevelLabel> 20 wpm" in place of the empty text
				// getTypingSpeedText returns for it.
				if(expMonthsReqId ==1){
					sDescription = AppUtils.getString2(context, StringIds.typingLevelLabel)+" 20 wpm";
				}
				ImageView imgHeart = createIconView(context, id, sTitleString, sDescription, listener, bShowIcon);
				int url = DrawableIds.typingSpeed;
				int img = iconColor;
				ViewUtils.setBackgroundSafe(imgHeart, ViewUtils.createScaledDrawable(context, url, img, 1, 0, true));
				imgHeart.setLayoutParams(getRequirementLayoutParams(requirementStatus, 5));

				rlayoutRow.addView(imgHeart);
			}
		}
		if (requirementStatus[6]) {
			int id = ViewIds.languageIcon;
			// Uses the language description when it is non-blank. Otherwise it uses the language
			// requirements value as a string.
			String sDescription = ((mJob.getLangRequirementsDescription()!= null && !"".equals(mJob.getLangRequirementsDescription().trim())) ? mJob.getLangRequirementsDescription() : String.valueOf(mJob.getLanguageRequirements()));
			String sTitleString = AppUtils.getString2(context, StringIds.languageRequirementsTitle);
			ImageView imgHeart = createIconView(context, id, sTitleString, sDescription, listener, bShowIcon);
			int url =  DrawableIds.language;
			int img = iconColor;
			ViewUtils.setBackgroundSafe(imgHeart, ViewUtils.createScaledDrawable(context, url, img, 1, 0, true));
			imgHeart.setLayoutParams(getRequirementLayoutParams(requirementStatus, 6));

			rlayoutRow.addView(imgHeart);

		}

		return rlayoutRow;
	}
	//----------------------------------------------------------------------------------------------------
	public RelativeLayout createPropertiesView(Context context, boolean[] propertyStatus, VosJobDetailHeader mJob,  boolean bDisabled, boolean bIsGovernment, View.OnClickListener listener) {
		// Passing requirementsRow as aboveViewId places this row below the requirements row when
		// both share one RelativeLayout parent. This row itself gets no id.
		RelativeLayout rlayoutRow = createRowLayout(context, ViewIds.requirementsRow, ViewUtils.scaleDimension(5, AppSettings.getInstance().getDisplayDensity()));

		final boolean bShowIcon = AppSettings.getInstance().isIconFitEnabled();
		// Needs at least eight flags, one per property icon. A shorter or null array gives an
		// empty row.
		if (propertyStatus == null || propertyStatus.length < 8) {
			return rlayoutRow;
		}
		if (propertyStatus[0]) {
			int resID = ViewIds.fullOrPartTimeIcon;
			int url;
			String sDescription, sTitleString;
			sDescription = mJob.getFullOrPartTimeDescription();
			sTitleString = AppUtils.getString2(context, StringIds.fullOrPartTimeTitle);
			ImageView imgHeart = createIconView(context, resID, sTitleString, sDescription, listener, bShowIcon);

			// A value of 2 selects the part-time drawable. Any other value, including 0, selects
			// full time.
			if (mJob.getFullOrPartTime() == 2) {
				url = (bDisabled ? DrawableIds.partTimeDisabled : DrawableIds.partTime);
			} else {
				url = (bDisabled ? DrawableIds.fullTimeDisabled : DrawableIds.fullTime);
			}
			int img = iconColor;
			ViewUtils.setBackgroundSafe(imgHeart, ViewUtils.createScaledDrawable(context, url, img, 1, 0, true));

			imgHeart.setLayoutParams(getPropertyLayoutParams(propertyStatus, 0));

			rlayoutRow.addView(imgHeart);
		}
		if (propertyStatus[1]) {
			int id = ViewIds.jobTypeIcon;
			String sTitleString = AppUtils.getString2(context, StringIds.jobTypeTitle);
			String sDescription = mJob.getJobType();
			ImageView imgHeart = createIconView(context, id, sTitleString, sDescription, listener, bShowIcon);
			int img = iconColor;
			// Government jobs always pass type 1 instead of the job's own type id. The helper sets
			// the icon itself, so no background drawable is built here.
			ViewUtils.setTypeIcon(context, imgHeart, bIsGovernment ? 1 : mJob.getJobTypeID(), img, 1, 0, bDisabled);
			imgHeart.setLayoutParams(getPropertyLayoutParams(propertyStatus, 1));

			rlayoutRow.addView(imgHeart);
		}
		if (propertyStatus[2]) {
			{
				int id = ViewIds.durationIcon;
				String sTitleString = AppUtils.getString2(context, StringIds.durationTitle);
				String sDescription = mJob.getValidatedDuration();
				ImageView imgHeart = createIconView(context, id, sTitleString, sDescription, listener, bShowIcon);

				int img = iconColor;
				// Duration drawable selection is left to ViewUtils, which receives the whole job,
				// the disabled flag and the government flag.
				ViewUtils.setDurationIcon(context, imgHeart, mJob, img, 1, 0, bDisabled, bIsGovernment);

				imgHeart.setLayoutParams(getPropertyLayoutParams(propertyStatus, 2));
				rlayoutRow.addView(imgHeart);
			}
		}
		if (propertyStatus[3]) {
			{
				int id = ViewIds.hoursPerWeekIcon;
				String sTitleString = AppUtils.getString2(context, StringIds.hoursPerWeekTitle);
				// The numeric hours are used both in the spoken description and in the overlay
				// text, so 40 hours reads "<hoursPerWeekTitle> 40".
				String sDescription = String.valueOf(mJob.getHoursPerWeek());
				ImageView imgHeart = createIconView(context, id, sTitleString, sDescription, listener, bShowIcon);

				int img = iconColor;
				int url = (bDisabled? DrawableIds.hoursPerWeekDisabled : DrawableIds.hoursPerWeek);
				ViewUtils.setBackgroundSafe(imgHeart, ViewUtils.createScaledDrawable(context, url, img, 1, 0, true));

				imgHeart.setLayoutParams(getPropertyLayoutParams(propertyStatus, 3));
				rlayoutRow.addView(imgHeart);

				LinearLayout linearLayout = createAnchoredLayout(context, id);
				TextView txtView = createValueText(context, String.valueOf(mJob.getHoursPerWeek()), null);
				linearLayout.addView(txtView);

				linearLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
				rlayoutRow.addView(linearLayout);
			}
		}
		if (propertyStatus[4]) {
			{
				int id = ViewIds.shiftIcon;
				String sTitleString = AppUtils.getString2(context, StringIds.shiftTitle);
				String sDescription = mJob.getShiftDescription();
				ImageView imgHeart = createIconView(context, id, sTitleString, sDescription, listener, bShowIcon);

				int img = iconColor;
				ViewUtils.setShiftIcon(context, imgHeart, mJob, img, 1, 0, bDisabled);

				imgHeart.setLayoutParams(getPropertyLayoutParams(propertyStatus, 4));
				rlayoutRow.addView(imgHeart);
			}
		}
		if (propertyStatus[5]) {
			int id = ViewIds.relocationIcon;
			// Relocation, compressed workweek and work authorization have an empty description.
			// Their content description is then the title followed by a single space.
			String sDescription = "";
			String sTitleString = AppUtils.getString2(context, StringIds.relocationTitle);
			ImageView imgHeart = createIconView(context, id, sTitleString, sDescription, listener, bShowIcon);
			int url = DrawableIds.relocation;
			int img = iconColor;
			ViewUtils.setBackgroundSafe(imgHeart, ViewUtils.createScaledDrawable(context, url, img, 1, 0, true));
			imgHeart.setLayoutParams(getPropertyLayoutParams(propertyStatus, 5));

			rlayoutRow.addView(imgHeart);
		}
		if (propertyStatus[6]) {
			{
				int id = ViewIds.compressedWorkweekIcon;
				String sTitleString = AppUtils.getString2(context, StringIds.compressedWorkweekTitle);
				String sDescription = "";
				ImageView imgHeart = createIconView(context, id, sTitleString, sDescription, listener, bShowIcon);

				int img = iconColor;
				int url = DrawableIds.compressedWorkweek;
				ViewUtils.setBackgroundSafe(imgHeart, ViewUtils.createScaledDrawable(context, url, img, 1, 0, true));

				imgHeart.setLayoutParams(getPropertyLayoutParams(propertyStatus, 6));

				rlayoutRow.addView(imgHeart);
			}
		}
		if (propertyStatus[7]) {
			{
				int id = ViewIds.workAuthorizationIcon;
				String sTitleString = AppUtils.getString2(context, StringIds.workAuthorizationTitle);
				String sDescription = "";
				ImageView imgHeart = createIconView(context, id, sTitleString, sDescription, listener, bShowIcon);

				int img = iconColor;
				int url = DrawableIds.workAuthorization;
				ViewUtils.setBackgroundSafe(imgHeart, ViewUtils.createScaledDrawable(context, url, img, 1, 0, true));

				imgHeart.setLayoutParams(getPropertyLayoutParams(propertyStatus, 7));

				rlayoutRow.addView(imgHeart);
			}
		}

		return rlayoutRow;
	}

	//----------------------------------------------------------------------------------------------------
	private RelativeLayout createRowLayout(Context context, int aboveViewId, int i) {
		// The padding i is applied to the top and bottom only, and the row wraps its content.
		RelativeLayout row = new RelativeLayout(context);
		row.setPadding(0, i, 0, i);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Zero is the marker for "no view above" here. Any other value is used as a BELOW anchor
		// id.
		if (aboveViewId != 0) {
			params.addRule(RelativeLayout.BELOW, aboveViewId);
		}
		// The row is centered horizontally in its RelativeLayout parent.
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);

		row.setLayoutParams(params);

		return row;
	}

	//----------------------------------------------------------------------------------------------------
	private RelativeLayout.LayoutParams createIconLayoutParams() {
		// The 48 values given to the constructor are overwritten at once by density-scaled sizes.
		// Each icon slot is 48 units square with 5 units of margin on every side, 58 units in all
		// before scaling.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(48,48);
		params.width = ViewUtils.scaleDimension(48, AppSettings.getInstance().getDisplayDensity());
		params.height = ViewUtils.scaleDimension(48, AppSettings.getInstance().getDisplayDensity());

		params.leftMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDisplayDensity());
		params.rightMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDisplayDensity());
		params.topMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDisplayDensity());
		params.bottomMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDisplayDensity());

		return params;
	}

	//----------------------------------------------------------------------------------------------------
	private LinearLayout createAnchoredLayout(Context context, int idIconView) {
		LinearLayout llayout = new LinearLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Aligning all four edges to the icon makes the layout exactly the icon's size, so the
		// centered text sits in the middle of the icon.
		params.addRule(RelativeLayout.ALIGN_TOP, idIconView);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, idIconView);
		params.addRule(RelativeLayout.ALIGN_LEFT, idIconView);
		params.addRule(RelativeLayout.ALIGN_RIGHT, idIconView);
		llayout.setGravity(Gravity.CENTER);
		llayout.setLayoutParams(params);
		return llayout;
	}
	//----------------------------------------------------------------------------------------------------
	private ImageView createIconView(Context context, int id, String sTitleString, String sDescription, View.OnClickListener listener, boolean bShowIcon) {
		ImageView imgView = new ImageView(context);
		// The minimum age icon reads only its title, which already includes the age. Every other
		// icon reads its title, a space and then the description.
		if(id == ViewIds.minimumAgeIcon) {
			imgView.setContentDescription(sTitleString);
		}else{
			imgView.setContentDescription(sTitleString+" "+sDescription);
		}
		imgView.setId(id);
		// FIT_XY stretches an image to fill the 48-unit slot when icon fitting is on. Otherwise
		// CENTER keeps the image at its own size.
		imgView.setScaleType(bShowIcon?ImageView.ScaleType.FIT_XY:ImageView.ScaleType.CENTER);
		// The description is stored as the tag, so a click listener receiving this view can read
		// it with getTag(). It may be null when a getter returns null.
		imgView.setTag(sDescription);
		// Without a listener, the icon gets no click listener from this method.
		if (listener != null) {
			imgView.setOnClickListener(listener);
		}
		return imgView;
	}
	private TextView createValueText(Context context, String sText, int[] margins) {
		TextView txtView = new TextView(context);
		txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
		txtView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.labelText));
		// Null text is shown as an empty string.
		txtView.setText(sText != null ? sText: "");
		txtView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Margins are read as left, top, right, bottom. A null array or one with fewer than four
		// entries leaves all margins at zero.
		if (margins != null && margins.length >= 4) {
			int left=margins[0], top=margins[1], right=margins[2], bottom=margins[3];
			// Only positive values are applied, and they are applied as raw pixels. For example,
			// {0,16,0,0} sets just a top margin of 16.
			if (left > 0) {
				params.leftMargin = left;
			}
			if (top > 0) {
				params.topMargin = top;
			}
			if (right > 0) {
				params.rightMargin = right;
			}
			if (bottom > 0) {
				params.bottomMargin = bottom;
			}
		}
		txtView.setLayoutParams(params);
		return txtView;
	}

}
