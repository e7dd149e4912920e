/*
 * Static builders that create Android views in code, mostly RelativeLayouts and their children,
 * each with its own RelativeLayout.LayoutParams. Sizes are given in dp and converted to pixels by
 * ViewUtils.scaleDimension, using the density held by the AppSettings singleton. Most colors come
 * from ViewUtils helpers. Higher builders are made from lower ones. Text views go through
 * createTextLabel into createTextView, and icons go through createImageView. createMainScreen
 * assembles the top bar, the separator, the fragment container and the veil into one screen.
 * AppSettings is also the shared cache for the height that getViewHeight measures.
 */
package com.dranetro.common.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dranetro.common.ColorRes;
import com.dranetro.common.DrawableIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.SearchState;
import com.dranetro.common.ui.graphics.ImageViewBuilder;
import com.dranetro.common.ui.graphics.TextViewBuilder;
import com.dranetro.common.ui.graphics.ViewUtils;

/**
 * Holds no state of its own; the rules set on each LayoutParams only take effect when the view is
 * added to a RelativeLayout parent.
 */
public class ViewFactory2 {
  /**
   * Fills the parent in both directions. An alignBelowViewId of -1 adds no BELOW rule.
   * backgroundColorId is passed straight to setBackgroundColor, so it is a color value, and 0
   * leaves the background unset. createMainScreen uses the tag to label its containers with
   * strings.
   */
  public static RelativeLayout createLayout(final Context context,
      final int backgroundColorId,
      final int id,
      final int alignBelowViewId,
      final Object tag) {
    final RelativeLayout.LayoutParams layoutParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        );
    if (alignBelowViewId != -1) {
      layoutParams.addRule(RelativeLayout.BELOW, alignBelowViewId);
    }

    final RelativeLayout layout = new RelativeLayout(context);
    if (backgroundColorId != 0) {
      layout.setBackgroundColor(backgroundColorId);
    }
    layout.setId(id);
    layout.setLayoutParams(layoutParams);
    layout.setTag(tag);
    return layout;
  }

  /**
   * Builds a text action pinned to the parent's right edge and centered vertically. It has 5dp
   * side padding and 12dp top and bottom padding, accent-colored 18sp text, and an Integer tag of
   * 0.
   */
  public static TextView createActionText(Context context) {
    final int paddingTB = ViewUtils.scaleDimension(12, AppSettings.getInstance().getDensity());
    final int paddingLR = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
    final RelativeLayout.LayoutParams layoutParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        );
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    final TextView btnSave = new TextView(context);
    btnSave.setId(ViewIds.actionButton);
    btnSave.setLayoutParams(layoutParams);
    btnSave.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
    btnSave.setTag(0);
    btnSave.setText(AppUtils.getString2(context, StringIds.actionLabel));
    btnSave.setTextColor(ViewUtils.getAccentColor(context));
    btnSave.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    return btnSave;
  }

  /**
   * Builds a 36dp square icon at the parent's right edge with a 5dp right margin; the listener is
   * attached only when it is not null.
   */
  public static ImageView createCloseButton(final Context context,
                                            final OnClickListener onCloseListener) {
    final RelativeLayout.LayoutParams layoutParams =
        new RelativeLayout.LayoutParams(
            ViewUtils.scaleDimension(36, AppSettings.getInstance().getDensity()),
            ViewUtils.scaleDimension(36, AppSettings.getInstance().getDensity())
        );
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    layoutParams.rightMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());

    final ImageView ivBtnClose =
        ViewFactory2.createImageView(
            context,
            ViewIds.closeButton,
            DrawableIds.closeIcon,
            ViewUtils.getAccentColor(context),
            AppUtils.getString2(context, StringIds.closeDescription),
            layoutParams,
            null
        );
    final int paddingTB = ViewUtils.scaleDimension(12, AppSettings.getInstance().getDensity());
    ivBtnClose.setPadding(paddingTB, paddingTB, paddingTB, paddingTB);
    if (onCloseListener != null) {
      ivBtnClose.setOnClickListener(onCloseListener);
    }

    // Replaces the background that createImageView set. The icon then draws in the toolbar color
    // while both pressed and focused, and with the contrast tint in every other state.
    ViewUtils.setBackgroundSafe(
        ivBtnClose,
        createPressedStateDrawable(
            context,
            DrawableIds.closeIcon,
            ColorRes.contrast
        )
    );

    return ivBtnClose;
  }

  /**
   * Shared builder for single-line labels. A null contentText becomes "" for both the text and the
   * description. onClickListener is attached when it is not null.
   */
  private static TextView createTextView(final Context context,
      final int textColorId,
                                         final int id,
                                         final int backgroundColorId,
                                         final String contentText,
                                         final RelativeLayout.LayoutParams layoutParams,
                                         final OnClickListener onClickListener,
                                         final Object tag) {
    final TextView textView = new TextView(context);
    // 0 gives a fully transparent background, which is what createTextLabel passes.
    textView.setBackgroundColor(backgroundColorId);

    textView.setContentDescription(contentText != null ? contentText : "");

    int paddingEndStart = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
    textView.setPadding(paddingEndStart, 0, paddingEndStart, 0);

    textView.setEllipsize(TextUtils.TruncateAt.END);
    textView.setGravity(Gravity.CENTER);
    // With id 0 the view keeps its default id and cannot be found by findViewById or used as a
    // rule anchor.
    if (id != 0) {
      textView.setId(id);
    }

    textView.setLayoutParams(layoutParams);

    if (onClickListener != null) {
      textView.setOnClickListener(onClickListener);
    }
    textView.setTag(tag);
    textView.setText(contentText != null ? contentText : "");
    textView.setTextColor(textColorId);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    return textView;
  }

  /**
   * Centers the label on both axes of its parent, with no listener and no tag.
   */
  public static TextView createCenteredTextView(final Context context,
      final int id,
                                                final int textColorId,
                                                final String contentText,
                                                final int backgroundColorId) {
    final RelativeLayout.LayoutParams layoutParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        );
    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

    return createTextView(
        context,
        textColorId,
        id,
        backgroundColorId,
        contentText,
        layoutParams,
        null,
        null
    );
  }

  /**
   * Passes alignAboveView as false, so alignBelowViewId always yields a BELOW rule unless it is -1
   * or 0.
   */
  public static RelativeLayout createRowLayout(final Context context,
                                               final int id,
                                               final int backgroundColorId,
                                               final int height,
                                               final int alignBelowViewId) {
    return ViewFactory2.createPositionedRowLayout(
        context,
        id,
        backgroundColorId,
        height,
        alignBelowViewId,
        false
    );
  }

  /**
   * A height above 0 is used as pixels, and 0 or less means WRAP_CONTENT. An id of -1 or 0 adds no
   * positioning rule. A background of 0 falls back to the accent color. The row always gets 10dp
   * padding on the left and right.
   */
  public static RelativeLayout createPositionedRowLayout(final Context context,
                                                         final int id,
                                                         final int backgroundColorId,
                                                         final int height,
                                                         final int positioningViewId,
                                                         final boolean alignAboveView) {
    final RelativeLayout.LayoutParams layoutParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            height > 0 ? height : RelativeLayout.LayoutParams.WRAP_CONTENT
        );
    if (positioningViewId != -1 && positioningViewId != 0) {
      layoutParams.addRule(alignAboveView ? RelativeLayout.ABOVE : RelativeLayout.BELOW, positioningViewId);
    }

    final RelativeLayout rowLayout = new RelativeLayout(context);
    rowLayout.setBackgroundColor(
        backgroundColorId != 0 ? backgroundColorId :
            ViewUtils.getAccentColor(context)
    );
    rowLayout.setId(id);
    final int paddingSE = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
    rowLayout.setPadding(paddingSE, 0, paddingSE, 0);
    rowLayout.setLayoutParams(layoutParams);
    return rowLayout;
  }

  /**
   * Returns the height cached in AppSettings if it is positive. Otherwise it measures the view and
   * caches the first positive height. It returns -1 while the activity is null, the view is
   * absent, or the view is not yet laid out (height 0).
   */
  public static int getViewHeight(final Activity activity, final int viewId) {
    if (AppSettings.getInstance().getViewHeight() > 0) {
      AppLogger.getInstance().i("SFU", "getViewHeight --- config height:" + AppSettings.getInstance().getViewHeight());
      return AppSettings.getInstance().getViewHeight();
    }
    // The cache holds one value for all ids, so once any view is measured, every later call
    // returns that height whatever viewId is passed.
    if (activity != null && activity.findViewById(viewId) != null &&
        activity.findViewById(viewId).getHeight() > 0
    ) {
      AppLogger.getInstance().i("SFU", "getViewHeight --- view height:" + activity.findViewById(viewId).getHeight());
      AppSettings.getInstance().setViewHeight(activity.findViewById(viewId).getHeight());
      return activity.findViewById(viewId).getHeight();
    } else {
      return -1;
    }
  }

  /**
   * Pads all sides by 1dp, so a child that fills the holder leaves a 1dp frame of the background
   * color around it.
   */
  public static RelativeLayout createPaddedLayout(final Context context,
                                                  final int id,
                                                  final int backgroundColorId,
                                                  final RelativeLayout.LayoutParams layoutParams) {
    final int layoutPadding = ViewUtils.scaleDimension(1, AppSettings.getInstance().getDensity());
    final RelativeLayout relHolder = new RelativeLayout(context);
    relHolder.setBackgroundColor(backgroundColorId);
    if (id != 0) {
      relHolder.setId(id);
    }
    relHolder.setPadding(layoutPadding, layoutPadding, layoutPadding, layoutPadding);
    relHolder.setLayoutParams(layoutParams);
    return relHolder;
  }

  /**
   * Starts unchecked with 14sp text. The id is set even when it is 0.
   */
  public static CheckBox createCheckBox(final Context context, final int id,
                                        final RelativeLayout.LayoutParams layoutParams,
                                        final Object tag) {
    final CheckBox checkBox = new CheckBox(context);
    checkBox.setChecked(false);
    checkBox.setId(id);
    checkBox.setLayoutParams(layoutParams);
    checkBox.setTag(tag);
    checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    return checkBox;
  }

  /**
   * The label only becomes the content description; the box shows no visible text.
   */
  public static CheckBox createLabeledCheckBox(final Context context, final int id,
                                               final RelativeLayout.LayoutParams layoutParams,
                                               final String label,
                                               final Object tag) {
    final CheckBox checkBox = new CheckBox(context);
    checkBox.setChecked(false);
    checkBox.setId(id);
    checkBox.setLayoutParams(layoutParams);
    checkBox.setTag(tag);
    checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    checkBox.setContentDescription(label);
    return checkBox;
  }

  /**
   * rulesArr[0] is the view to sit BELOW and rulesArr[1] the view to sit LEFT_OF. A 0, a missing
   * entry or a null array skips that rule, and extra entries are ignored. For example, {idA, 0}
   * gives only BELOW idA.
   */
  public static CheckBox createCheckBoxWithRules(final Context context,
      final int id,
                                                 final int[] rulesArr,
                                                 final Object tag) {
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT
    );
    if (rulesArr != null) {
      if (rulesArr.length >= 1 && rulesArr[0] != 0) {
        layoutParams.addRule(RelativeLayout.BELOW, rulesArr[0]);
      }
      if (rulesArr.length >= 2 && rulesArr[1] != 0) {
        layoutParams.addRule(RelativeLayout.LEFT_OF, rulesArr[1]);
      }
    }
    return createCheckBox(context, id, layoutParams, tag);
  }

  /**
   * Adds three views to rellayRow. A bold "|" is centered in the row, the banner image sits
   * LEFT_OF it and the label sits RIGHT_OF it, all centered vertically. The separator id is fixed,
   * and both side views anchor to it.
   */
  public static void addSeparatedLabel(final Context context,
                                       final RelativeLayout rellayRow, final String labelText) {
    RelativeLayout.LayoutParams plp = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT
    );
    plp.addRule(RelativeLayout.LEFT_OF, ViewIds.separatorText);
    plp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

    RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT
    );
    tlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    tlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    final TextView tvSeparator =
        new TextViewBuilder(context)
            .setId(ViewIds.separatorText)
            .setLayoutParams(tlp)
            .setText("|")
            .setTextSize(16)
            .setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD))
            .build();

    RelativeLayout.LayoutParams logoParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        );
    logoParams.addRule(RelativeLayout.RIGHT_OF, ViewIds.separatorText);
    logoParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    final TextView tvLabel =
        new TextViewBuilder(context)
            .setId(ViewIds.separatedLabel)
            .setLayoutParams(logoParams)
            .setText(labelText)
            .setTextSize(14)
            .build();

    // RelativeLayout resolves the rules by id among siblings rather than by add order, so the
    // banner can be added after the separator it depends on.
    rellayRow.addView(tvSeparator);
    rellayRow.addView(createBannerImage(context, View.VISIBLE, plp));
    rellayRow.addView(tvLabel);
  }

  public static RelativeLayout createDivider(final Context context, final int dividerID,
                                             final int layoutAboveId) {
    RelativeLayout relayDivider =
        new RelativeLayout(context);
    RelativeLayout.LayoutParams dlp = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        ViewUtils.scaleDimension(1, AppSettings.getInstance().getDensity())
    );
    dlp.addRule(RelativeLayout.BELOW, layoutAboveId);
    relayDivider.setId(dividerID);
    relayDivider.setBackgroundColor(
        ViewUtils.getColorSafe(context, ColorRes.divider)
    );
    relayDivider.setLayoutParams(dlp);
    return relayDivider;
  }

  /**
   * Builds the banner image with the fixed banner id and description and the given visibility. The
   * caller's params decide where it sits.
   */
  public static ImageView createBannerImage(final Context context,
                                            final int visibility,
                                            final RelativeLayout.LayoutParams plp) {
    ImageView imgLogoRow = ViewFactory2.createImageView(
        context,
        ViewIds.bannerImage,
        DrawableIds.banner,
        0,
        AppUtils.getString2(context, StringIds.bannerDescription),
        plp,
        null
    );
    imgLogoRow.setVisibility(visibility);

    // Checked once, at creation. The long-press hook is attached only if debug logging is on at
    // that moment, and enabling it later does not add the hook.
    if (AppLogger.getInstance().isDebugEnabled()) {
      imgLogoRow.setOnLongClickListener(
          new View.OnLongClickListener() {
            public boolean onLongClick(final View v) {
              String keyData =
                  SearchState.getInstance().describeState(-1);
              AppLogger.getInstance().i(
                  "BaseFA",
                  "onClick --- imgBanner src --- key data:" + keyData
              );
              String configData = AppSettings.getInstance().toString();
              AppLogger.getInstance().i(
                  "BaseFA",
                  "onClick --- imgBanner src --- config data:" + configData
              );
              // Returning true consumes the long press, so no click or other handler also runs for
              // it.
              return true;
            }
          }
      );
    }

    return imgLogoRow;
  }

  /**
   * Builds a two-state background. It shows the drawable scaled in the toolbar color while pressed
   * and focused, and the drawable tinted with iconColorId otherwise.
   */
  private static StateListDrawable createPressedStateDrawable(final Context context,
      final int drawableId,
      final int iconColorId) {
    StateListDrawable sld = new StateListDrawable();
    sld.addState(
        new int[] { android.R.attr.state_pressed, android.R.attr.state_focused },
        ViewUtils.createScaledDrawable(
            context,
            drawableId,
            ViewUtils.getColorSafe(context, ColorRes.toolbar),
            1,
            0,
            true
        )
    );
    // The empty state set matches every state, and StateListDrawable uses the first entry that
    // matches. This default must stay last, or the pressed entry would never be chosen.
    sld.addState(
        new int[] {},
        ViewUtils.createTintedDrawable(context, drawableId, iconColorId, true)
    );
    return sld;
  }

  /**
   * Builds a vertically centered button icon with the localized button label as its description.
   * backgroundColor is passed to createImageView as the drawable color, and the listener is
   * attached only when it is not null.
   */
  public static ImageView createIconButton(final Context context,
      final int backgroundColor,
                                           final int id,
                                           final OnClickListener onClickListener,
                                           final Object tag) {
    final RelativeLayout.LayoutParams layoutParams = createCenteredParams();
    final ImageView imgClearSurvey =
        ViewFactory2.createImageView(
            context,
            id,
            DrawableIds.buttonIcon,
            backgroundColor,
            AppUtils.getString2(context, StringIds.buttonLabel),
            layoutParams,
            tag
        );
    if (onClickListener != null) {
      imgClearSurvey.setOnClickListener(onClickListener);
    }
    return imgClearSurvey;
  }

  /**
   * Builds a vertically centered text button with an empty label, placed RIGHT_OF
   * positioningViewId.
   */
  public static TextView createTextButton(final Context context,
      final int textColor,
                                          final int id,
                                          final int positioningViewId,
                                          final OnClickListener onClickListener,
                                          final Object tag) {
    return createTextButtonWithMargins(context, textColor, id,
        positioningViewId, "", true, onClickListener, tag);
  }
  /**
   * alignRight is always false here, so the text goes RIGHT_OF positioningViewId (none if -1). The
   * listener is attached by createTextView when it is not null.
   */
  public static TextView createTextButtonWithMargins(final Context context,
                                                     final int textColor,
                                                     final int id,
                                                     final int positioningViewId,
                                                     final String label,
                                                     final boolean isCentered,
                                                     final OnClickListener onClickListener,
                                                     final Object tag) {

    // Passing null dimensions leaves all four margins at 0. For example, a positioningViewId of -1
    // with isCentered true gives only CENTER_VERTICAL, so the text sits at the parent's left edge.
    return
        createTextLabel(
            context,
            textColor,
            id,
            label,
            onClickListener,
            tag,
            buildMarginParams(positioningViewId, false, isCentered, null)
        );
  }

  /**
   * Returns a new instance on each call, so views never share one LayoutParams object, and a rule
   * added to one view's params cannot move another.
   */
  private static RelativeLayout.LayoutParams createCenteredParams() {
    RelativeLayout.LayoutParams layoutParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        );
    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    return layoutParams;
  }

  /**
   * Same as createTextButton, but the label is the localized button string rather than "".
   */
  public static TextView createLocalizedTextButton(final Context context,
      final int textColor,
                                                   final int id,
                                                   final int positioningViewId,
                                                   final OnClickListener onClickListener,
                                                   final Object tag) {
    return
        createTextButtonWithMargins(
            context,
            textColor,
            id,
            positioningViewId,
            AppUtils.getString2(context, StringIds.buttonLabel),
            true,
            onClickListener,
            tag
        );
  }

  /**
   * Returns a container 400dp wide and wrap-content high, holding one image centered on both axes.
   * The image has no content of its own, so its size comes from the scaled background drawable.
   */
  public static View createCenteredImageContainer(final Context context) {
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT
    );
    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

    final ImageView imvImage =
        (new ImageViewBuilder(context))
            .setScaleType(ImageView.ScaleType.CENTER)
            .setLayoutParams(layoutParams)
            .getImageView();

    ViewUtils.setBackgroundSafe(
        imvImage,
        ViewUtils.createScaledDrawable(
            context,
            DrawableIds.centeredImage,
            0,
            1,
            0,
            false
        )
    );

    RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
        ViewUtils.scaleDimension(400, AppSettings.getInstance().getDensity()),
        RelativeLayout.LayoutParams.WRAP_CONTENT
    );

    final RelativeLayout containerLayout =
        new RelativeLayout(context);
    containerLayout.setLayoutParams(containerParams);
    containerLayout.addView(imvImage);
    return containerLayout;
  }

  /**
   * Builds a vertically centered container holding the accent-colored button icon and, RIGHT_OF
   * it, the label text.
   */
  public static RelativeLayout createAccessibleButton(final Context context,
                                                      final String label,
                                                      final OnClickListener onClickListener) {
    final RelativeLayout button = new RelativeLayout(context);
    button.setId(ViewIds.accessibleButton);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT
    );
    params.addRule(RelativeLayout.CENTER_VERTICAL);
    button.setLayoutParams(params);
    final int paddingVertical = ViewUtils.scaleDimension(12, AppSettings.getInstance().getDensity());
    final int paddingEnd = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
    button.setPadding(0, paddingVertical, paddingEnd, paddingVertical);

    // Both children get null listeners. An ImageView and a TextView are not clickable by default,
    // so taps on them fall through to the container's listener.
    final ImageView imageView =
        ViewFactory2.createIconButton(
            context,
            ViewUtils.getAccentColor(context),
            ViewIds.accessibleButtonIcon,
            null,
            null
        );
    button.addView(imageView);

    final TextView textView =
        ViewFactory2.createTextButtonWithMargins(
            context,
            ViewUtils.getAccentColor(context),
            ViewIds.accessibleButtonText,
            ViewIds.accessibleButtonIcon,
            label,
            true,
            null,
            null
        );
    button.addView(textView);

    if (onClickListener != null) {
      button.setOnClickListener(onClickListener);
    }

    button.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    // The description is the label plus " button"; a null label yields "null button".
    button.setContentDescription(label + " button");

    // Ensure the button can receive accessibility focus
    button.postDelayed(
        new Runnable() {
          @Override
          public void run() {
            button.setFocusable(true);
            button.setFocusableInTouchMode(true);
            button.requestFocus();
            button.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
          }
        },
        500
    );

    return button;
  }

  /**
   * Uses background 0, which is transparent. The layout params are the caller's, used as given.
   */
  public static TextView createTextLabel(final Context context,
      final int textColor,
      final int id,
      final String label,
      final OnClickListener onClickListener,
      final Object tag,
      final RelativeLayout.LayoutParams layoutParams) {

    return
        createTextView(
            context,
            textColor,
            id,
            0,
            label,
            layoutParams,
            onClickListener,
            tag
        );
  }

  /**
   * alignRight takes precedence: when it is true, positioningViewId is ignored. Otherwise, -1
   * means no horizontal rule. Margins are applied only when dimensions has at least four entries,
   * read as left, top, right and bottom in raw pixels with no dp scaling. For example, {8, 0, 8,
   * 0} gives 8px on each side.
   */
  public static RelativeLayout.LayoutParams buildMarginParams(final int positioningViewId,
                                                              final boolean alignRight,
                                                              final boolean isCentered,
                                                              final int[] dimensions) {
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT
    );
    if (alignRight) {
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    } else
    if (positioningViewId != -1) {
      layoutParams.addRule(RelativeLayout.RIGHT_OF, positioningViewId);
    }
    if (isCentered) {
      layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    }
    if (dimensions != null) {
      if (dimensions.length >= 4) {
        layoutParams.leftMargin = dimensions[0];
        layoutParams.topMargin = dimensions[1];
        layoutParams.rightMargin = dimensions[2];
        layoutParams.bottomMargin = dimensions[3];
      }
    }
    return layoutParams;
  }

  public static RelativeLayout createMainScreen(final Context context,
                                                final OnClickListener onClickListener) {
    // main screen
    final RelativeLayout.LayoutParams centeredParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        );
    centeredParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    centeredParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

    // The top bar spans the full width, is padded by 10dp, and holds the centered banner, three
    // chained toolbar icons and the close button on the right.
    final RelativeLayout relTopBar = new RelativeLayout(context);
    relTopBar.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.toolbar));
    relTopBar.setId(ViewIds.topBar);
    final RelativeLayout.LayoutParams topBarParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        );
    relTopBar.setLayoutParams(topBarParams);
    ViewUtils.setPaddingScaled(relTopBar, 10, AppSettings.getInstance().getDensity());
    relTopBar.addView(ViewFactory2.createBannerImage(context, View.VISIBLE, centeredParams));
    // The leading icon passes -1, so it has no RIGHT_OF rule and starts at the bar's left. It
    // shares onClickListener with the close button, so the listener can tell them apart only by
    // view id.
    relTopBar.addView(
        ViewFactory2.createToolbarIcon(
            context,
            ViewIds.leadingToolbarIcon,
            -1,
            DrawableIds.leadingToolbarIcon,
            ColorRes.contrast,
            View.VISIBLE,
            onClickListener
        )
    );
    // The middle and trailing icons start GONE with no listener. Each is placed RIGHT_OF the icon
    // before it, forming a chain from the leading icon.
    relTopBar.addView(
        ViewFactory2.createToolbarIcon(
            context,
            ViewIds.middleToolbarIcon,
            ViewIds.leadingToolbarIcon,
            DrawableIds.middleToolbarIcon,
            0,
            View.GONE,
            null
        )
    );
    relTopBar.addView(
        ViewFactory2.createToolbarIcon(
            context,
            ViewIds.trailingToolbarIcon,
            ViewIds.middleToolbarIcon,
            DrawableIds.trailingToolbarIcon,
            0,
            View.GONE,
            null
        )
    );
    relTopBar.addView(ViewFactory2.createCloseButton(context, onClickListener));

    // The main container sits BELOW topBarSeparator. That separator is added to relMainScreen, the
    // same parent, so the rule resolves among siblings there.
    RelativeLayout relFragmentHolder = ViewFactory2.createLayout(
        context,
        0,
        ViewIds.mainAppContainer,
        ViewIds.topBarSeparator,
        "relMainAppContainer"
    );
    relFragmentHolder.addView(
        ViewFactory2.createLayout(
            context,
            0,
            ViewIds.fragmentHolder,
            -1,
            "relFragmentHolder"
        )
    );

    RelativeLayout relMainScreen =
        ViewFactory2.createLayout(
            context,
            0,
            ViewIds.mainScreen,
            -1,
            "relMainScreen"
        );
    // The children are added in this order, and a ViewGroup draws its children in add order, so
    // each later child draws over the earlier ones.
    relMainScreen.addView(relTopBar);
    relMainScreen.addView(
        createSeparatorLine(
            context,
            ViewIds.topBarSeparator,
            ViewIds.topBar
        )
    );
    relMainScreen.addView(relFragmentHolder);
    // The veil fills the screen in the contrast color and is added last, so it draws over
    // everything. It is left at the default visibility, so it covers the other children as built.
    relMainScreen.addView(
        ViewFactory2.createLayout(
            context,
            ViewUtils.getColorSafe(context, ColorRes.contrast),
            ViewIds.veil,
            -1,
            "llVeil"
        )
    );

    return relMainScreen;
  }

  public static RelativeLayout createSeparatorLine(final Context context,
                                                   final int id,
                                                   final int anchorId) {
    // create layout for separator
    final RelativeLayout layout = createRowLayoutWithParams(context, id, anchorId,
        ViewUtils.getColorSafe(context, ColorRes.divider),
        ViewUtils.scaleDimension(1, AppSettings.getInstance().getDensity()), -1, null, false);
    return layout;
  }

  public static RelativeLayout createRowLayoutWithParams(final Context context,
      final int id, final int alignBelowViewId,
      final int backgroundColorId, final int heightPx,
      final int widthPx, final int[] margins, final boolean hasPaddingTopBottom) {
    RelativeLayout layout = new RelativeLayout(context);
    if (id != 0) {
      layout.setId(id);
    }
    layout.setBackgroundColor(
        backgroundColorId != 0 ? backgroundColorId :
            ViewUtils.getColorSafe(context, ColorRes.divider)
    );
    // Adds 1dp of padding at the top and bottom only; the left and right stay at 0.
    if (hasPaddingTopBottom) {
      layout.setPadding(
          0, ViewUtils.scaleDimension(1, AppSettings.getInstance().getDensity()), 0,
          ViewUtils.scaleDimension(1, AppSettings.getInstance().getDensity())
      );
    }

    RelativeLayout.LayoutParams dlp =
        new RelativeLayout.LayoutParams(
            widthPx > 0 ? widthPx : ViewGroup.LayoutParams.MATCH_PARENT,
            heightPx < 0 ? ViewUtils.scaleDimension(1, AppSettings.getInstance().getDensity()) : heightPx
        );
    if (widthPx > 0) {
      dlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    }
    if (alignBelowViewId != 0) {
      dlp.addRule(RelativeLayout.BELOW, alignBelowViewId);
    }
    if (margins != null) {
      if (margins.length >= 4) {
        dlp.leftMargin = margins[0];
        dlp.topMargin = margins[1];
        dlp.rightMargin = margins[2];
        dlp.bottomMargin = margins[3];
      }
    }
    layout.setLayoutParams(dlp);
    return layout;
  }

  /**
   * The same line as createRowLayoutWithParams, drawn by an ImageView: the same width, height,
   * background, BELOW and margin rules apply.
   */
  public static ImageView createSeparatorLine(final Context context,
      final int id, final int alignBelowViewId,
      final int backgroundColorId, final int heightPx,
      final int widthPx, final int[] margins, final boolean hasPaddingTopBottom) {
    final ImageView separator = new ImageView(context);
    if (id != 0) {
      separator.setId(id);
    }
    separator.setBackgroundColor(
        backgroundColorId != 0 ? backgroundColorId :
            ViewUtils.getColorSafe(context, ColorRes.divider)
    );
    if (hasPaddingTopBottom) {
      separator.setPadding(
          0, ViewUtils.scaleDimension(1, AppSettings.getInstance().getDensity()), 0,
          ViewUtils.scaleDimension(1, AppSettings.getInstance().getDensity())
      );
    }

    RelativeLayout.LayoutParams dlp =
        new RelativeLayout.LayoutParams(
            widthPx > 0 ? widthPx : ViewGroup.LayoutParams.MATCH_PARENT,
            heightPx < 0 ? ViewUtils.scaleDimension(1, AppSettings.getInstance().getDensity()) : heightPx
        );
    if (widthPx > 0) {
      dlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    }
    if (alignBelowViewId != 0) {
      dlp.addRule(RelativeLayout.BELOW, alignBelowViewId);
    }
    if (margins != null) {
      if (margins.length >= 4) {
        dlp.leftMargin = margins[0];
        dlp.topMargin = margins[1];
        dlp.rightMargin = margins[2];
        dlp.bottomMargin = margins[3];
      }
    }
    separator.setLayoutParams(dlp);
    return separator;
  }

  /**
   * The id is set even when it is 0. The icon is drawn as the background from
   * createScaledDrawable, tinted with colorId, rather than set as the image content. Some callers
   * then replace that background with a pressed-state drawable.
   */
  public static ImageView createImageView(final Context context, final int id,
                                         final int drawableId, final int colorId,
                                          final String contentText,
                                          final RelativeLayout.LayoutParams layoutParams,
                                         final Object tag) {
    ImageView imgView = new ImageView(context);
    imgView.setContentDescription(contentText);

    imgView.setId(id);
    imgView.setLayoutParams(layoutParams);
    imgView.setScaleType(ImageView.ScaleType.CENTER);
    imgView.setTag(tag);
    ViewUtils.setBackgroundSafe(
        imgView,
        ViewUtils.createScaledDrawable(
            context,
            drawableId,
            colorId,
            1,
            0,
            true
        )
    );
    return imgView;
  }

  /**
   * Builds wrap-content params centered vertically, with 20dp margins on the left and right and
   * none on the top or bottom.
   */
  public static RelativeLayout.LayoutParams createHorizontalMarginParams() {
    final RelativeLayout.LayoutParams layoutParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        );
    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    layoutParams.leftMargin =
        ViewUtils.scaleDimension(20, AppSettings.getInstance().getDensity());
    layoutParams.rightMargin =
        ViewUtils.scaleDimension(20, AppSettings.getInstance().getDensity());
    return layoutParams;
  }

  /**
   * The listener is attached when it is not null, and layoutId is used as the background color.
   */
  public static RelativeLayout createClickableLayout(final Context context,
      final int layoutId, final OnClickListener onClickListener) {
    return createClickableLayoutWithTag(context, layoutId, onClickListener, null);
  }
  /**
   * Fills the parent in both directions. layoutId goes to setBackgroundColor, and the banner
   * description is always used as the content description. createClickableLayout reaches this
   * method with a null tag.
   */
  public static RelativeLayout createClickableLayoutWithTag(final Context context,
      final int layoutId, final OnClickListener onClickListener, final Object tag) {
    final RelativeLayout relayLayout = new RelativeLayout(context);
    relayLayout.setBackgroundColor(layoutId);
    relayLayout.setLayoutParams(new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT
    ));

    relayLayout.setContentDescription(
        AppUtils.getString2(context, StringIds.bannerDescription)
    );
    relayLayout.setTag(tag);
    if (onClickListener != null) {
      relayLayout.setOnClickListener(onClickListener);
    }

    return relayLayout;
  }

  /**
   * Builds a 36dp square icon, centered vertically, with a 5dp left margin. It is placed RIGHT_OF
   * rightOfViewId unless that is -1. It has 12dp padding on each side and the given visibility,
   * and the listener is attached only when it is not null.
   */
  public static ImageView createToolbarIcon(final Context context,
                                            final int id,
                                            final int rightOfViewId,
                                            final int drawableRes,
                                            final int colorRes,
                                            final int visibility,
                                            final OnClickListener onClickListener) {
    final int dOffset5 = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
    RelativeLayout.LayoutParams dlp = new RelativeLayout.LayoutParams(
        ViewUtils.scaleDimension(36, AppSettings.getInstance().getDensity()),
        ViewUtils.scaleDimension(36, AppSettings.getInstance().getDensity())
    );
    dlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    dlp.leftMargin = dOffset5;
    if (rightOfViewId != -1) {
      dlp.addRule(RelativeLayout.RIGHT_OF, rightOfViewId);
    }
    // The leading icon's description is the fallback, so any id other than the three toolbar ids
    // also gets it.
    String contentDescription =
        AppUtils.getString2(context, StringIds.leadingToolbarIconDescription);
    if (id == ViewIds.leadingToolbarIcon) {
      contentDescription =
          AppUtils.getString2(context, StringIds.leadingToolbarIconDescription);
    } else if (id == ViewIds.middleToolbarIcon) {
      contentDescription =
          AppUtils.getString2(context, StringIds.middleToolbarIconDescription);
    } else if (id == ViewIds.trailingToolbarIcon) {
      contentDescription =
          AppUtils.getString2(context, StringIds.trailingToolbarIconDescription);
    }
    final ImageView ivToolbarIcon =
        ViewFactory2.createImageView(
            context,
            id,
            drawableRes,
            colorRes,
            contentDescription,
            dlp,
            null
        );

    final int paddingTB = ViewUtils.scaleDimension(12, AppSettings.getInstance().getDensity());
    ivToolbarIcon.setPadding(paddingTB, paddingTB, paddingTB, paddingTB);
    if (onClickListener != null) {
      ivToolbarIcon.setOnClickListener(onClickListener);
    }
    ivToolbarIcon.setVisibility(visibility);
    // Replaces the tinted background from createImageView with the pressed-state drawable, with
    // colorRes as the idle tint. createMainScreen passes 0 for the middle and trailing icons.
    ViewUtils.setBackgroundSafe(
        ivToolbarIcon,
        createPressedStateDrawable(
            context,
            drawableRes,
            colorRes
        )
    );

    return ivToolbarIcon;
  }

  /**
   * Builds a select button pinned to the parent's right edge and centered vertically, with a
   * transparent background and accent-colored 18sp text. It has 12dp top and bottom padding, 5dp
   * padding at the right, and an Integer tag of 0.
   */
  public static TextView createRightAlignedButton(final Context context,
                                                  final String label,
                                                  final OnClickListener onClickListener) {
    final int paddingSE = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
    final TextView tvBtnSelect = new TextView(context);
    tvBtnSelect.setId(ViewIds.selectButton);

    RelativeLayout.LayoutParams layoutParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        );
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    tvBtnSelect.setLayoutParams(layoutParams);
    int padding = ViewUtils.scaleDimension(12, AppSettings.getInstance().getDensity());
    tvBtnSelect.setPadding(0, padding, paddingSE, padding);
    tvBtnSelect.setBackgroundColor(Color.TRANSPARENT);
    tvBtnSelect.setEllipsize(TextUtils.TruncateAt.END);
    if (onClickListener != null) {
      tvBtnSelect.setOnClickListener(onClickListener);
    }
    tvBtnSelect.setTag(0);
    // A null label shows as empty text, but the description below still becomes "null button".
    tvBtnSelect.setText(label != null ? label : "");
    tvBtnSelect.setTextColor(ViewUtils.getAccentColor(context));
    tvBtnSelect.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    tvBtnSelect.setContentDescription(label + " button");
    return tvBtnSelect;
  }
}
