/*
 * Builds Android views in code for a form screen: rows held in RelativeLayout containers, text
 * fields, labels, icons and a five-button bar. Each public static method creates fresh views, sets
 * ids, layout rules, colors and listeners, and returns the result for the caller to add to a
 * parent. Sizes go through ViewUtils.scaleDimension with the display scale from AppSettings. Rows
 * stack through BELOW rules on ViewIds ids, so the read-request row sits under the recipient row
 * and the labeled row under the read-request row; these rules only take effect among children of
 * the same RelativeLayout. createContainer is the shared base for the row builders, and no state
 * is kept between calls.
 */
package com.dranetro.common.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dranetro.common.ColorRes;
import com.dranetro.common.DrawableIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.ui.graphics.ViewUtils;

/**
 * Static factory with no fields; every method returns a new, unattached view or params object.
 */
public class FormRowFactory {

    // create row for attachments selection
    public static RelativeLayout createAttachmentRow(Context context, int selectionType, int id, int textColor, View.OnClickListener listener) {
        String text;
        RelativeLayout.LayoutParams params;
        TextView editText;
        RelativeLayout attachmentLayout;

        // This string is used only as the selection view's content description, not as its visible
        // text.
        text = AppUtils.getString2(context, StringIds.selectionLabel);

        // text view label layout parameters
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title label added to the same container carries tvAttachmentTitle, so this rule puts
        // the selection text directly under the title.
        params.addRule(RelativeLayout.BELOW, ViewIds.tvAttachmentTitle);
        params.topMargin = ViewUtils.scaleDimension(15, AppSettings.getInstance().getDisplayScale());

        // text view showing the attachment selection
        editText = new TextView(context);
        editText.setContentDescription(text);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setId(ViewIds.tvAttachmentSelection);
        // The tag type depends on selectionType: 1 stores Integer 1, and any other value (for
        // example 0) stores the string "tvAttachmentSelection", so code reading the tag must
        // handle both types.
        if (selectionType != 1) {
            editText.setTag("tvAttachmentSelection");
        } else {
            editText.setTag(Integer.valueOf(selectionType));
        }
        editText.setHint(AppUtils.getString2(context, StringIds.attachmentHint));
        editText.setTextColor(textColor);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        editText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        editText.setLayoutParams(params);

        // attachment container layout
        attachmentLayout = createContainer(context, ViewIds.rlAttachmentRow, id, 0xFFEDEDED, false, false);
        // The whole row is clickable, and the same listener is also given to the title label
        // below.
        attachmentLayout.setOnClickListener(listener);

        // title label
        attachmentLayout.addView(ViewFactory2.createTextLabel(context, ViewUtils.getColorSafe(context, ColorRes.labelText), ViewIds.tvAttachmentTitle, AppUtils.getString2(context, StringIds.attachmentLabel) + ":", listener, null, ViewFactory2.buildMarginParams(-1, false, false, null)));
        attachmentLayout.addView(editText);

        return attachmentLayout;
    }

    // create simple EditText for data entry
    public static EditText createEditText(Context context, int backgroundColor, int id, int anchorId, String hint, boolean expandVert, boolean bold) {
        EditText editText;
        RelativeLayout.LayoutParams params;

        // edit text layout parameters
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, expandVert ? RelativeLayout.LayoutParams.MATCH_PARENT : RelativeLayout.LayoutParams.WRAP_CONTENT);
        // An anchorId of -1 means no vertical rule, so the field sits at the parent's top.
        if(anchorId != -1) {
            params.addRule(RelativeLayout.BELOW, anchorId);
        }

        // edit text for data entry
        editText = new EditText(context);
        editText.setBackgroundColor(backgroundColor);
        // The hint doubles as the content description, so a null hint leaves both empty.
        editText.setContentDescription(hint);
        editText.setHint(hint);
        editText.setId(id);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        if(bold) {
            editText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        }
        editText.setLayoutParams(params);

        return editText;
    }

    // create view button for email form; buttonType selects description and icon
    public static ImageView createIconButton(Context context, int buttonType, int id, RelativeLayout.LayoutParams params, boolean enabled, View.OnClickListener listener) {

        ImageView imageView;
        int accentColor;

        imageView = new ImageView(context);
        imageView.setId(id);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        // The tag records buttonType, so one shared listener can tell the five buttons apart by
        // reading it back.
        imageView.setTag(Integer.valueOf(buttonType));

        // The accent color is read once and passed into whichever icon drawable the switch builds.
        accentColor = ViewUtils.getAccentColor(context);
        switch (buttonType) {
            case 0:
                imageView.setContentDescription(AppUtils.getString2(context, StringIds.farLeftButtonDescription));
                ViewUtils.setBackgroundSafe(imageView, ViewUtils.createScaledDrawable(context, DrawableIds.farLeftButtonIcon, accentColor, 1, 0, true));
                break;

            case 1:
                imageView.setContentDescription(AppUtils.getString2(context, StringIds.leftButtonDescription));
                ViewUtils.setBackgroundSafe(imageView, ViewUtils.createScaledDrawable(context, DrawableIds.leftButtonIcon, accentColor, 1, 0, true));
                break;

            case 2:
                imageView.setContentDescription(AppUtils.getString2(context, StringIds.centerButtonDescription));
                // When disabled, the center button gets no icon, only 1-pixel side padding; it
                // still has its description, id, params and listener.
                if (enabled) {
                    ViewUtils.setBackgroundSafe(imageView, ViewUtils.createScaledDrawable(context, DrawableIds.centerButtonIcon, accentColor, 1, 0, true));
                } else {
                    imageView.setPadding(1, 0, 1, 0);
                }
                break;

            case 3:
                imageView.setContentDescription(AppUtils.getString2(context, StringIds.rightButtonDescription));
                ViewUtils.setBackgroundSafe(imageView, ViewUtils.createScaledDrawable(context, DrawableIds.rightButtonIcon, accentColor, 1, 0, true));
                break;

            case 4:
                imageView.setContentDescription(AppUtils.getString2(context, StringIds.farRightButtonDescription));
                ViewUtils.setBackgroundSafe(imageView, ViewUtils.createScaledDrawable(context, DrawableIds.farRightButtonIcon, accentColor, 1, 0, true));
                break;

            // Any type outside 0 to 4 gets no description or icon, only the id, params and
            // listener set below.
            default:
                break;
        }

        imageView.setLayoutParams(params);
        imageView.setOnClickListener(listener);

        return imageView;
    }

    // create button bar to post for email form
    public static View createIconButtonBar(Context context, View.OnClickListener listener) {
        RelativeLayout tvButtonBar;
        boolean buttonEnabled;

        // The center button is enabled when either the session access flag or the settings access
        // flag is set.
        buttonEnabled = false;
        if(AppUtils.SessionPrefs.hasAccessFlag2(context) || AppSettings.getInstance().isAccessEnabled()) {
            buttonEnabled = true;
        }

        tvButtonBar = ViewFactory2.createRowLayout(context, ViewIds.relMailboxBar, ViewUtils.getColorSafe(context, ColorRes.fieldBackground), 0, ViewIds.headerDivider);

        // The center button uses target -1, so it is centered horizontally; its side margins
        // follow buttonEnabled, so a disabled center button has none.
        tvButtonBar.addView(createIconButton(context, 2, ViewIds.imgJunk, createRuleParams(-1, false, buttonEnabled), buttonEnabled, listener));
        // The other four are chained off the center: Sent left of Junk, Inbox left of Sent, Drafts
        // right of Junk, Deleted right of Drafts, giving Inbox, Sent, Junk, Drafts, Deleted from
        // left to right, matching types 0 to 4.
        tvButtonBar.addView(createIconButton(context, 1, ViewIds.imgSent, createRuleParams(ViewIds.imgJunk, true, true), true, listener));
        tvButtonBar.addView(createIconButton(context, 0, ViewIds.imgInbox, createRuleParams(ViewIds.imgSent, true, true), true, listener));
        tvButtonBar.addView(createIconButton(context, 3, ViewIds.imgDrafts, createRuleParams(ViewIds.imgJunk, false, true), true, listener));
        tvButtonBar.addView(createIconButton(context, 4, ViewIds.imgDeleted, createRuleParams(ViewIds.imgDrafts, false, true), true, listener));

        return tvButtonBar;
    }

    // create trailing image view to right of row
    public static ImageView createTrailingIcon(Context context, int priority, int id, int iconId, View.OnClickListener listener) {
        ImageView imageView;
        RelativeLayout.LayoutParams lParams;
        int padding;

        // icon layout parameters
        lParams = new RelativeLayout.LayoutParams(ViewUtils.scaleDimension(36, AppSettings.getInstance().getDisplayScale()), ViewUtils.scaleDimension(36, AppSettings.getInstance().getDisplayScale()));
        lParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lParams.rightMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDisplayScale());

        // trailing icon view
        imageView = ViewFactory2.createImageView(context, priority, id, iconId, AppUtils.getString2(context, StringIds.trailingIconDescription), lParams, null);
        // Padding of 12 on every side of a 36-unit box leaves about 12 units (36 − 2 × 12) for the
        // icon itself.
        padding = ViewUtils.scaleDimension(12, AppSettings.getInstance().getDisplayScale());
        imageView.setPadding(padding, padding, padding, padding);

        imageView.setOnClickListener(listener);

        return imageView;
    }

    // create read requested checkbox
    public static RelativeLayout createReadRequestRow(Context context, View.OnClickListener listener) {
        String checkName;
        CheckBox checkBox;
        RelativeLayout.LayoutParams params;
        RelativeLayout readRequestLayout;
        TextView textView;

        // checkbox layout parameters
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.rightMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDisplayScale());
        params.bottomMargin = ViewUtils.scaleDimension(15, AppSettings.getInstance().getDisplayScale());

        // read request container layout
        readRequestLayout = createContainer(context, ViewIds.rlReadRequestRow, ViewIds.rlRecipientRow, 0xFFEDEDED, false, false);

        // clickable text view
        textView = ViewFactory2.createTextButtonWithMargins(context, ViewUtils.getColorSafe(context, ColorRes.labelText), ViewIds.tvReadRequestTitle, -1, AppUtils.getString2(context, StringIds.readRequestLabel) + ":", false, listener, "ReadRequestTitle");
        readRequestLayout.addView(textView);

        // check box for read request
        checkName = AppUtils.getString2(context, StringIds.readRequestLabel);
        // The checkbox is pinned to the right edge with a 15-unit bottom margin,
        // while the clickable title occupies the left side.
        checkBox = ViewFactory2.createLabeledCheckBox(context, ViewIds.cbReadRequest, params, checkName, true);
        readRequestLayout.addView(checkBox);

        return readRequestLayout;
    }

    // create recipient row
    public static RelativeLayout createRecipientRow(Context context, int id, int anchor, int textColor, View.OnClickListener listener) {
        RelativeLayout.LayoutParams params;
        TextView recipientTextView;
        ImageView checkButton;
        RelativeLayout recipientLayout;

        // checkbox layout parameters
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDisplayScale());
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        // "checkmark" button
        checkButton = new ImageView(context);
        checkButton.setLayoutParams(params);
        // The recipient icon is set as the button's background; the button gets no id or click
        // listener here.
        ViewUtils.setBackgroundSafe(checkButton, ViewUtils.createScaledDrawable(context, DrawableIds.recipientRowIcon, 0, 1, 1, true));

        // text view label layout parameters
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, ViewIds.tvRecipientTitle);
        params.topMargin = ViewUtils.scaleDimension(15, AppSettings.getInstance().getDisplayScale());

        // text view label for contacts
        recipientTextView = new TextView(context);
        recipientTextView.setContentDescription(AppUtils.getString2(context, StringIds.selectionLabel));
        recipientTextView.setGravity(Gravity.CENTER_VERTICAL);
        recipientTextView.setId(ViewIds.tvRecipientSelection);
        // As in the attachment row, id 1 stores Integer 1 as the tag, and any other value stores
        // the string "tvRecipientSelection".
        if (id != 1) {
            recipientTextView.setTag("tvRecipientSelection");
        } else {
            recipientTextView.setTag(Integer.valueOf(id));
        }
        recipientTextView.setTextColor(textColor);
        recipientTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        recipientTextView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        recipientTextView.setLayoutParams(params);

        // recipient name container layout
        recipientLayout = createContainer(context, ViewIds.rlRecipientRow, anchor, 0xFFEDEDED, false, false);
        recipientLayout.setOnClickListener(listener);

        // title label
        recipientLayout.addView(ViewFactory2.createTextLabel(context, ViewUtils.getColorSafe(context, ColorRes.labelText), ViewIds.tvRecipientTitle, AppUtils.getString2(context, StringIds.selectionLabel) + ":", listener, null, ViewFactory2.buildMarginParams(-1, false, false, null)));
        recipientLayout.addView(recipientTextView);
        recipientLayout.addView(checkButton);

        return recipientLayout;
    }

    // create generic rule params for buttons
    public static RelativeLayout.LayoutParams createRuleParams(int target, boolean right, boolean hasMargin) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (target == -1) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        } else {
            params.addRule((right ? RelativeLayout.LEFT_OF : RelativeLayout.RIGHT_OF), target);
        }
        if (hasMargin) {
            params.leftMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDisplayScale());
            params.rightMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDisplayScale());
        }

        return params;
    }

    // create simple EditText for field expansion
    public static EditText createTextField(Context context, int id, int anchor, int width, TextWatcher textWatcher) {
        EditText editText;
        RelativeLayout.LayoutParams params;

        // edit text layout parameters
        params = new RelativeLayout.LayoutParams((width != -1) ? RelativeLayout.LayoutParams.WRAP_CONTENT : RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With an anchor, the field is laid out to the anchor's left; with -1 it has no
        // positioning rules.
        if(anchor != -1) {
            params.addRule(RelativeLayout.LEFT_OF, anchor);
            params.addRule(RelativeLayout.ALIGN_TOP, id);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, id);
        }

        // single-line edit text
        editText = new EditText(context);
        // The default background drawable is removed before the flat field color is applied.
        ViewUtils.setBackgroundSafe(editText, null);
        editText.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.fieldBackground));
        editText.setHintTextColor(ViewUtils.getColorSafe(context, ColorRes.hintText));
        editText.setGravity(Gravity.CENTER);
        editText.setHint(AppUtils.getString2(context, StringIds.textFieldHint));
        editText.setId(id);
        editText.setLayoutParams(params);
        // Lines and maxLines of 1 keep the field to a single visible line.
        editText.setLines(1);
        editText.setMaxLines(1);
        // Only left padding (8 scaled units) is set; top, right and bottom are zero.
        editText.setPadding(ViewUtils.scaleDimension(8, AppSettings.getInstance().getDisplayScale()), 0, 0, 0);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        editText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        editText.addTextChangedListener(textWatcher);

        return editText;
    }

    // container layout
    public static RelativeLayout createContainer(Context context, int id, int anchor, int backgroundColor, boolean getBottom, boolean shouldExpand) {
        int lrPadding;
        RelativeLayout.LayoutParams params;
        RelativeLayout layout;

        lrPadding = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDisplayScale());

        // container layout parameters
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, shouldExpand ? RelativeLayout.LayoutParams.MATCH_PARENT: RelativeLayout.LayoutParams.WRAP_CONTENT);
        if(anchor != -1) {
            params.addRule(RelativeLayout.BELOW, anchor);
        }
        // A 1-unit top margin leaves a thin gap between stacked rows.
        params.topMargin = ViewUtils.scaleDimension(1, AppSettings.getInstance().getDisplayScale());
        if (anchor == -1 && getBottom) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }

        // add relative layout with background color
        layout = new RelativeLayout(context);
        layout.setBackgroundColor(backgroundColor);
        if (id != -1) layout.setId(id);
        layout.setLayoutParams(params);
        // Despite the variable name, the 10-unit padding is applied to all four sides.
        layout.setPadding(lrPadding, lrPadding, lrPadding, lrPadding);

        return layout;
    }

    // create clickable for action
    public static TextView createActionText(Context context, String text, View.OnClickListener listener) {
        int padding;
        RelativeLayout.LayoutParams params;
        TextView textView;

        textView = new TextView(context);
        // The id is fixed, so two action texts in one parent would share tvAction.
        textView.setId(ViewIds.tvAction);

        // set icon layout parameters
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        textView.setLayoutParams(params);

        padding = ViewUtils.scaleDimension(12, AppSettings.getInstance().getDisplayScale());
        // Padding is 12 top and bottom, 5 on the right and 0 on the left, which enlarges the tap
        // area vertically.
        textView.setPadding(0, padding, ViewUtils.scaleDimension(5, AppSettings.getInstance().getDisplayScale()), padding);
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        if (listener != null) {
            textView.setOnClickListener(listener);
        }
        // The tag is always Integer 0 for action texts.
        textView.setTag(0);
        // Null text becomes empty, and the description appends " button": "Send" gives "Send
        // button", null gives " button".
        textView.setText(text != null ? text : "");
        textView.setTextColor(ViewUtils.getAccentColor(context));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setContentDescription((text != null ? text : "") + " button");

        return textView;

    }

    // create standard icon with text
    public static ImageView createIcon(Context context, int iconId, int priority, int topId, int leftId, int id, String text, View.OnClickListener listener) {

        RelativeLayout.LayoutParams params;
        int padding;
        ImageView imageView;

        // set icon layout parameters - margins for touch boundary area
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The icon is always centered vertically; RIGHT_OF and BELOW are added only for ids other
        // than -1.
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        if (leftId != -1) {
            params.addRule(RelativeLayout.RIGHT_OF, leftId);
        }
        if (topId != -1) {
            params.addRule(RelativeLayout.BELOW, topId);
        }
        // Margins of 10 scaled units separate the icon from its neighbors; the padding set below
        // widens the tappable area inside the view.
        params.leftMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDisplayScale());
        params.rightMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDisplayScale());

        padding = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDisplayScale());
        imageView = ViewFactory2.createImageView(context, priority, id, iconId, text, params, null);

        if (listener != null) {
            imageView.setOnClickListener(listener);
        }
        // Horizontal padding is twice the 5-unit value, 10 scaled units on each side, with no
        // vertical padding.
        imageView.setPadding(2 * padding, 0, 2 * padding, 0);

        return imageView;
    }

    // create row holding a title label
    public static RelativeLayout createLabeledRow(Context context, View.OnClickListener listener) {
        RelativeLayout rowLayout;

        // add container
        rowLayout = createContainer(context, ViewIds.rlLabeledRow, ViewIds.rlReadRequestRow, 0xFFEDEDED, false, false);

        rowLayout.addView(ViewFactory2.createTextLabel(context, ViewUtils.getColorSafe(context, ColorRes.labelText), ViewIds.tvLabeledRowTitle, AppUtils.getString2(context, StringIds.labeledRowTitle) + ":", listener, null, ViewFactory2.buildMarginParams(-1, false, false, null)));

        return rowLayout;
    }

    // create multi-line text edit field
    public static RelativeLayout createMultilineField(Context context, int id, TextWatcher textWatcher) {

        RelativeLayout textLayout;
        EditText editText;

        // The container has no id of its own, sits below the view with the given id, and expands
        // to fill the parent's height.
        textLayout = createContainer(context, -1, id, ViewUtils.getColorSafe(context, ColorRes.fieldBackground), false, true);

        String hint = AppUtils.getString2(context, StringIds.multilineFieldHint) + ":";
        // expandVert = true lets the edit text fill the expanded container, and anchor -1 gives it
        // no positioning rule.
        editText = createEditText(context, ViewUtils.getColorSafe(context, ColorRes.fieldBackground), ViewIds.etMultilineField, -1, hint, true, false);
        // Top gravity starts the text at the top of the tall field instead of its vertical center.
        editText.setGravity(Gravity.TOP);
        // The watcher is attached only when one is given.
        if(textWatcher != null) {
            editText.addTextChangedListener(textWatcher);
        }
        textLayout.addView(editText);

        return textLayout;
    }

    // create label text view
    public static TextView createLabel(Context context, int id, String text, boolean bold, RelativeLayout.LayoutParams params) {
        TextView textView;

        // The text doubles as the content description; the label color and 16sp size are fixed,
        // and only bold varies.
        textView = new TextView(context);
        textView.setContentDescription(text);
        textView.setText(text);
        textView.setId(id);
        textView.setLayoutParams(params);
        textView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.labelText));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        if(bold) {
            textView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        }

        return textView;
    }

    // create layout params with left margin and optional bottom margin
    public static RelativeLayout.LayoutParams createMarginParams(int rule, boolean bottomMargin) {
        // Full-width params: rule -1 means no BELOW rule. A 5-unit left margin is always set, and
        // a 5-unit bottom margin only when bottomMargin is true.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (rule != -1) {
            params.addRule(RelativeLayout.BELOW, rule);
        }
        params.leftMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDisplayScale());
        if (bottomMargin) {
            params.bottomMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDisplayScale());
        }

        return params;
    }

    // create centered empty-state text view
    public static TextView createEmptyTextView(Context context) {
        TextView textView;
        RelativeLayout.LayoutParams params;
        int padding, padding2;

        // Centered both ways in the parent, for showing a message in the middle of an otherwise
        // empty area.
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        textView = new TextView(context);
        padding = ViewUtils.scaleDimension(12, AppSettings.getInstance().getDisplayScale());
        padding2 = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDisplayScale());
        // Padding is 5 scaled units left and right and 12 top and bottom.
        textView.setPadding(padding2, padding, padding2, padding);
        textView.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.fieldBackground));
        textView.setGravity(Gravity.CENTER);
        textView.setId(ViewIds.tvModuleTitle);
        textView.setLayoutParams(params);
        // The view starts with no text; the caller sets the message later, and only the content
        // description is filled here.
        textView.setText("");
        textView.setContentDescription(AppUtils.getString2(context, StringIds.emptyDescription));
        textView.setTextColor(ViewUtils.getAccentColor(context));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        return textView;
    }
}
