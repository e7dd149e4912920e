/*
 * Builds Android widgets, grouped rows and RelativeLayout parameters in code, with sizes scaled by
 * the screen density held in AppSettings. The row builders (createLabeledRow, createEditRow,
 * createCheckRow, createFieldRow) wrap one input view in a padded layout from ViewFactory2. The
 * outer layout gets margin parameters from buildMarginParams, and the inner view gets full-width
 * parameters from buildPaddingParams. Rule arrays are read by position, and a zero or missing
 * entry adds no rule. highlightView and toggleVisibility later act on views created here, found by
 * the ids given at creation.
 */
package com.dranetro.common.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dranetro.common.ColorRes;
import com.dranetro.common.DrawableIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.view.SanitizingEditText;

public class ViewFactory {
	/**
	 * The icon starts GONE and is shown later through toggleVisibility with the same id. A
	 * positive dim makes it a dim-by-dim square; zero or negative wraps its content. The
	 * ALIGN_RIGHT rule lines its right edge up with view alignRightOf, and the 5-unit right margin
	 * pulls it inward from that edge.
	 */
	public static ImageView createIconView(Context context, int id, int alignRightOf, int tag, int dim, View.OnClickListener icon) {
		final RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(dim > 0 ? dim : ViewGroup.LayoutParams.WRAP_CONTENT, dim > 0 ? dim : ViewGroup.LayoutParams.WRAP_CONTENT);
		if (alignRightOf != 0) {
			p.addRule(RelativeLayout.ALIGN_RIGHT, alignRightOf);
		}
		p.rightMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity());
		p.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		final ImageView iv = new ImageView(context);
		iv.setId(id);
		iv.setLayoutParams(p);
		iv.setOnClickListener(icon);
		iv.setScaleType(ImageView.ScaleType.CENTER);
		// The tag is stored as a boxed Integer, so a listener reading getTag() must cast to
		// Integer.
		iv.setTag(Integer.valueOf(tag));
		iv.setVisibility(View.GONE);
		ViewUtils.setBackgroundSafe(iv, ViewUtils.getDrawableForDensity2( context, DrawableIds.iconBackground, 0));
		return iv;
	}
	
	/**
	 * isNumeric only sets the width to 15 ems, and the keyboard type comes from format alone. A
	 * format of 0 keeps the widget's default input type, and an id of 0 leaves the id unset.
	 */
	public static SanitizingEditText createEditText(Context context, boolean isNumeric, int id, String hint, RelativeLayout.LayoutParams p, int format) {
		final SanitizingEditText et = new SanitizingEditText(context);
		et.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.inputBackground));
		if (isNumeric) {
			et.setEms(15);
		}
		et.setHint(hint);
		if (id != 0) et.setId(id);
		et.setLayoutParams(p);
		et.setLines(1);
		et.setText("");
		et.setTextColor(ViewUtils.getColorSafe(context, ColorRes.inputForeground));
		et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		if (format != 0) {
			et.setInputType(format);
		}
		return et;
	}
	
	/**
	 * labRules[0], when nonzero, places the label below that view id. labRules[1] equal to 1
	 * centres it horizontally. A null or short array simply adds fewer rules.
	 */
	public static TextView createLabel(Context context,int id, int labRules[], String txt) {
		final RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (labRules != null) {
			if (labRules.length >= 1) {
				if (labRules[0] != 0) {
					p.addRule(RelativeLayout.BELOW, labRules[0]);
				}
			}
			if (labRules.length >= 2) {
				if (labRules[1] == 1) {
					p.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				}
			}
		}
		p.leftMargin = ViewUtils.scaleDimension(30, AppSettings.getInstance().getScreenDensity());
		p.topMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getScreenDensity());
		p.bottomMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity());

		TextView label = new TextView(context);
		label.setGravity(Gravity.START);
		label.setEms(15);
		label.setId(id);
		label.setLayoutParams(p);
		label.setText(txt);
		label.setTextColor(ViewUtils.getColorSafe(context, ColorRes.labelText));
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		
		return label;
	}
	
	/**
	 * Same as createLabeledRow, but the field has no 30-character limit.
	 */
	public static RelativeLayout createClickableRow(Context context, int id, int fieldId, int below, View.OnClickListener listeners) {
		return createLabeledRow(context, id, fieldId, below, false, listeners);
	}

	/*
	 * Creates a row holding a single-line clickable text field that fills it
	 */
	public static RelativeLayout createLabeledRow(Context context, int id, int fieldId, int below, boolean limitLength, 
			View.OnClickListener listeners) {
    	// The rule array {below, 0,0,0,1} places the row under view below and stretches it across
    	// the parent through the fifth entry.
    	final RelativeLayout rowLayout = ViewFactory2.createPaddedLayout(context, id, ViewUtils.getColorSafe(context,ColorRes.inputForeground), buildMarginParams(false, 
    			new int[] {below, 0,0,0,1}));
    	
    	final int pad = ViewUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity());
		// Aligning to both parent edges makes the wrap-content field span the whole row.
		final RelativeLayout.LayoutParams fp = buildPaddingParams(true, true,
				ViewUtils.createScaledPadding(1));
		// The field is tagged Boolean.TRUE and padded 5 scaled units on the left, top and bottom,
		// with none on the right.
		final TextView labelText = createInputField(context,
				fieldId, Boolean.TRUE, fp, new int[]{pad,pad,0,pad}, limitLength);
		labelText.setEllipsize(TextUtils.TruncateAt.END);
		labelText.setLines(1);
		labelText.setOnClickListener(listeners);
		
		rowLayout.addView(labelText);    	
    	return rowLayout;
	}
	
	/**
	 * The label always receives ViewIds.headerLabel. When several header rows sit in one
	 * hierarchy, findViewById on a common ancestor returns only the first.
	 */
	public static RelativeLayout createHeaderRow(Context context, int below, int id, String txt) {
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		p.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		final TextView headerLabel = new TextView(context);
		headerLabel.setId(ViewIds.headerLabel);
		headerLabel.setBackgroundColor(0xFFc0c0c0);
		headerLabel.setGravity(Gravity.CENTER_HORIZONTAL);
		headerLabel.setLayoutParams(p);
		headerLabel.setText(txt == null ? "" : txt);
		headerLabel.setTextColor(ViewUtils.getColorSafe(context, ColorRes.inputForeground));
		headerLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		final RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (below != 0)
			p2.addRule(RelativeLayout.BELOW, below);
		
		final RelativeLayout row = new RelativeLayout(context);
		if (id != 0) row.setId(id);
		row.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.inputForeground));
		// The 1-unit top and bottom padding lets the row's inputForeground background show as thin
		// lines above and below the grey label.
		row.setPadding(0, ViewUtils.scaleDimension(1, AppSettings.getInstance().getScreenDensity()), 0, ViewUtils.scaleDimension(1, AppSettings.getInstance().getScreenDensity()));
		row.setLayoutParams(p2);
		row.addView(headerLabel);

		return row;
	}
	
    /**
     * Padding is applied only when the array has at least four entries (left, top, right, bottom).
     * A shorter array, such as {0}, keeps the TextView's own padding.
     */
    private static TextView createInputField(Context context, int id, Object setTag, RelativeLayout.LayoutParams lp, int[] padding, boolean limitLength){
    	final TextView field = new TextView(context);
    	field.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.inputBackground));
    	if (limitLength) {
    		// The 30-character LengthFilter limits text set on the field.
    		field.setFilters(new InputFilter[] {new InputFilter.LengthFilter(30)});
    	}
    	if (id != 0) field.setId(id);
    	field.setLayoutParams(lp);
    	if (padding != null && padding.length >= 4) {
	    	field.setPadding(padding[0], padding[1], padding[2], padding[3]);
    	}
    	field.setTag(setTag);
    	field.setText("");
    	field.setTextColor(ViewUtils.getColorSafe(context, ColorRes.inputForeground));
    	field.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    	return field;
    }
	
	/**
	 * Width defaults to MATCH_PARENT when zero or negative. Height passes through when greater
	 * than -2, so MATCH_PARENT (-1) and 0 are kept. Anything at or below -2 becomes WRAP_CONTENT.
	 * For example, height -1 fills the parent and height -5 wraps. The rule entries are read by
	 * position: below id, then 1 to align to the parent bottom, 1 to align to the parent left, and
	 * 1 to centre horizontally.
	 */
	public static RelativeLayout.LayoutParams buildRowParams(int relRules[], int height, int width) {
		if (width <= 0) 
			width = ViewGroup.LayoutParams.MATCH_PARENT;
		final RelativeLayout.LayoutParams p = 
				new RelativeLayout.LayoutParams(width, height > -2 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
		
		p.bottomMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getScreenDensity());
		
		if (relRules != null && relRules.length > 0) {
			if (relRules[0] != 0)
				p.addRule(RelativeLayout.BELOW, relRules[0]);
			if (relRules.length >= 2) {
				if (relRules[1] == 1) {
					p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				}
			}
			if (relRules.length >= 3) {
				if (relRules[2] == 1) {
					p.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				}
			}
			if (relRules.length >= 4) {
				if (relRules[3] == 1) {
					p.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				}
			}
		}
		return p;
	}
	
	/**
	 * Entries are read by position: below id, right-of id, 1 to centre horizontally, an align-left
	 * id, and nonzero to align to both parent edges. When appMargin is false, the margins are 30
	 * left, 10 right and 5 bottom in scaled units. Otherwise only the 5-unit bottom margin is set.
	 */
	public static RelativeLayout.LayoutParams buildMarginParams(boolean appMargin, int relRules[]) {
		final RelativeLayout.LayoutParams p = 
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		if (relRules != null) {
			if (relRules.length >= 1) {
				if (relRules[0] != 0)
					p.addRule(RelativeLayout.BELOW, relRules[0]);
			}
			if (relRules.length >= 2) {
				if (relRules[1] != 0)
					p.addRule(RelativeLayout.RIGHT_OF, relRules[1]);
			}
			if (relRules.length >= 3) {
				if (relRules[2] == 1) {
					p.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				}
			}
			if (relRules.length >= 4) {
				if (relRules[3] != 0)
					p.addRule(RelativeLayout.ALIGN_LEFT, relRules[3]);
			}
			if (relRules.length >= 5) {
				if (relRules[4] != 0) {
					p.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				}
			}
			// This parent-right rule is added only when relRules is non-null. A null array with
			// appMargin false gets the side margins but no alignment.
			if (!appMargin) {
				p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			}
		}
		p.bottomMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity());
		if (!appMargin) {
			p.leftMargin = ViewUtils.scaleDimension(30, AppSettings.getInstance().getScreenDensity());
			p.rightMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getScreenDensity());
		}
		
		return p;
	}
		
	/**
	 * width is measured in ems. A color of 0 keeps the default text color, so a fully transparent
	 * black cannot be requested here.
	 */
	public static TextView createLargeTextView(Context context, int id, int color, int width) {
		final TextView txtView = new TextView(context);
		txtView.setGravity(Gravity.CENTER_HORIZONTAL);
		if (id != 0) {
			txtView.setId(id);
		}
		txtView.setEms(width);
		if (color != 0) {
			txtView.setTextColor(color);
		}
		txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
		txtView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		return txtView;
	}
	
	public static RelativeLayout createEditRow(Context context, boolean asNumbers, int id, int below, String hint, int format) {
		final RelativeLayout rowLayout = ViewFactory2.createPaddedLayout(context, id, ViewUtils.getColorSafe(context,ColorRes.inputForeground), buildMarginParams(false, 
    			new int[] {below, 0,0,0,1}));
		// The edit text is created with id 0, so it gets no id of its own inside the row.
		final RelativeLayout.LayoutParams lp = ViewFactory.buildPaddingParams(true, true, ViewUtils.createScaledPadding(1));
		final SanitizingEditText edText = createEditText(context, asNumbers, 0, hint, lp, format);
    	rowLayout.addView(edText);
		return rowLayout;
	}
	
	public static RelativeLayout createContainer(Context context, RelativeLayout.LayoutParams lp) {
		final RelativeLayout outer = new RelativeLayout(context);
		// Every container gets the same ViewIds.container id, whatever its parameters.
		outer.setId(ViewIds.container);
		outer.setLayoutParams(lp);
		return outer;
	}
	
	/*
	 * Creates a row like createFieldRow that holds a single check box set to the given state
	 */
	public static RelativeLayout createCheckRow(Context context, boolean appMargin, int id, int below, boolean checked) {
		final RelativeLayout rowLayout = ViewFactory2.createPaddedLayout(context, id, ViewUtils.getColorSafe(context,ColorRes.inputForeground), buildMarginParams(appMargin,
				new int[] {below, 0,0,0,1}));
		// The check box gets View.NO_ID, so it is reached through the row rather than by id.
		final CheckBox box = ViewFactory2.createCheckBox(context, View.NO_ID, buildPaddingParams(true, true, ViewUtils.createScaledPadding(1)), null);
		box.setChecked(checked);
		rowLayout.addView(box);
		return rowLayout;
	}

	public static RelativeLayout createFieldRow(Context context, boolean appMargin, int id, int below, boolean limitLength) {
    	final RelativeLayout rowLayout = ViewFactory2.createPaddedLayout(context, id, ViewUtils.getColorSafe(context,ColorRes.inputForeground), buildMarginParams(appMargin, 
    			new int[] {below, 0,0,0,1}));
		final RelativeLayout.LayoutParams fp = buildPaddingParams(true, true, ViewUtils.createScaledPadding(1));
		// The field reuses id, so the row and its field share one id. The {0} padding array is too
		// short to apply, and the field has no tag.
		final TextView view = createInputField(context, id, null, fp, new int[]{0}, limitLength);
    	rowLayout.addView(view);    	
    	return rowLayout;
	}

	/**
	 * Only positive padding entries become margins, so 0 or negative keeps the default of 0. An
	 * array with fewer than four entries is ignored entirely.
	 */
	public static RelativeLayout.LayoutParams buildPaddingParams(boolean leftAligned, boolean rightAligned, int[] padding) {
		final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
    	if (padding != null && padding.length >= 4) {
    		if (padding[0] > 0) lp.leftMargin = padding[0];
    		if (padding[1] > 0) lp.topMargin = padding[1];
    		if (padding[2] > 0) lp.rightMargin = padding[2];
    		if (padding[3] > 0) lp.bottomMargin = padding[3];
    	}
    	if (leftAligned) {
    		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    	}
    	if (rightAligned) {
    		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    	}
		return lp;
	}
	
	public static void highlightView(View container, int vId) {
		if (container == null) return;
		// The view is looked up twice. Nothing happens if the container is null or has no view
		// with vId.
		if (container.findViewById(vId) != null)
			container.findViewById(vId).setBackgroundColor(Color.RED);
	}
	
	/**
	 * When hide is true, the view always becomes GONE. When hide is false, a GONE view becomes
	 * VISIBLE, and a VISIBLE or INVISIBLE one becomes GONE, so repeated calls toggle it. A null
	 * container, an id of 0, or an id that is not found makes the call a no-op.
	 */
	public static void toggleVisibility(View container, boolean hide, int iconViewId) {
		if (container == null) return;
		if (iconViewId == 0) return;
		if (container.findViewById(iconViewId) == null) return;
		
		if (!hide && container.findViewById(iconViewId).getVisibility() == View.GONE) {
			container.findViewById(iconViewId).setVisibility(View.VISIBLE);
		} else {
			container.findViewById(iconViewId).setVisibility(View.GONE);
		}		
	}
}
