/*
 * Builds a screen with two edit fields for a kiosk greeting title and body, plus a save button in
 * the header. On save, the text is read back from the fields by id and reported to the host's
 * TerminalListener as a ScanCardData. It is also passed as char arrays under GREETING_TITLE and
 * GREETING_BODY to navigation target 5, and the body key and type match what
 * KioskScanFragment.onCreateView reads for its greeting. Both host interfaces are picked up in
 * onAttach and are optional.
 */
package com.dranetro.common.callbacks.camera;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.scancard.model.ScanCardData;
import com.dranetro.common.terminal.handler.TerminalRequests;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.ui.views.WidgetFactory;

public class KioskTextConfigFragment extends BaseFragment implements View.OnClickListener {
  /**
   * Both fields are set only in onAttach, when the host context implements the interface, and stay
   * null otherwise. Every use checks for null first.
   */
  private NavigationListener navigator = null;
  private TerminalRequests.TerminalListener listener = null;

	/**
	 * Returns an empty string when the fragment has no activity, no view has the id, the view is
	 * not an EditText or its text is null. Callers can therefore always call toCharArray on the
	 * result.
	 */
	private String readEditText(int id) {
		String stringValue = "";
		if (getActivity() != null && getActivity().findViewById(id) != null &&
				(getActivity().findViewById(id) instanceof EditText)) {
			EditText editText = (EditText) getActivity().findViewById(id);
			if (editText.getText() != null) stringValue = editText.getText().toString();
		}
		return stringValue;
	}

  @Override
  public void onAttach(Context context) {
	  super.onAttach(context);

	  if (context instanceof NavigationListener) navigator = (NavigationListener) context;
	  if (context instanceof TerminalRequests.TerminalListener)
		  listener = (TerminalRequests.TerminalListener) context;
  }

  /**
   * Only asks the navigator to select item 3 for this screen. It does not call the superclass, and
   * with no navigator it does nothing.
   */
  @Override
  public void onBackPressed() {
    if (this.navigator != null) this.navigator.
		    onNavigationItemSelected("KioskTextConfigFG", 3);
  }

  @Override
  public void onClick (View view) {
	  if (view == null) return;

	  if (view.getId() == ViewIds.MENU_MAP_LEFT_BUTTON_ID || view.getId() == ViewIds.WIDGET_BUTTON_STEP ||
			  view.getId() == ViewIds.MENU_TICKET_LEFT_BUTTON_ID || view.getId() == ViewIds.accessibleButton) {
		  // The back-style ids all behave like the back key. The difference from the scan
		  // screen is that no lock task mode check is made here.
		  onBackPressed();
	  } else if (view.getId() == ViewIds.KIOSK_CONFIG_GREE_SAVE_BUTTON_ID) {
          // Either value may be an empty string and the save still goes ahead: the listener and
          // target 5 both receive the empty text.
          String title = readEditText(ViewIds.KIOSK_CONFIG_GREE_TITLE_ID);
          String body = readEditText(ViewIds.KIOSK_CONFIG_GREE_BODY_ID);
          // The listener receives ScanCardData built from the title, the body and true, before any
          // navigation call.
          if (listener != null)
              listener.onRequestResult(new ScanCardData(title, body, true));
          // isNavigationAllowed is called for both the configuration screen and this one before
          // navigating, and the return values are not used.
          if (navigator != null) navigator.isNavigationAllowed("KioskConfigurationFG");
          if (navigator != null) navigator.isNavigationAllowed("KioskTextConfigFG");
          Bundle args = new Bundle();
          // Stored as char arrays, matching the getCharArray read of GREETING_BODY in
          // KioskScanFragment.onCreateView.
          args.putCharArray("GREETING_TITLE", title.toCharArray());
          args.putCharArray("GREETING_BODY", body.toCharArray());
          if (navigator != null) navigator.onNavigationExtras(5, args);
      }
  }

  @Override public View onCreateView (LayoutInflater inflater,  ViewGroup container,
                                                   Bundle savedInstanceState) {
	  int bgColor = ViewUtils.getAccentColor(getActivity());

	//  Header
	RelativeLayout headerLayout = ViewFactory2.createRowLayout(getActivity(),
			ViewIds.WIDGET_TOOLBAR_TITLE_ROW_ID,
			ViewUtils.getColorSafe(getActivity(), ColorRes.COLOR_BACKDROP),
			AppSettings.getInstance().getLayoutSize(), -1);
	View view = ViewFactory2.createCenteredTextView(getActivity(), -1,
			ViewUtils.getColorSafe(getActivity(), ColorRes.COLOR_INVISIBLE_LABEL),
			AppUtils.getString2(getActivity(), StringIds.GREETING_TITLE), ViewUtils.getColorSafe(getActivity(), ColorRes.COLOR_BACKDROP));
	((TextView) view).setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
	headerLayout.addView(view);
	view = ViewFactory2.createAccessibleButton(getActivity(),
			AppUtils.getString2(getActivity(), StringIds.BACK_UP), KioskTextConfigFragment.this);
	headerLayout.addView(view);

    //  Save Button
    RelativeLayout.LayoutParams layoutParamsS =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
	layoutParamsS.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
	layoutParamsS.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
	  // The save button's id is the onClick branch that stores and forwards the greeting.
	  view = WidgetFactory.createTextButton(getActivity(), bgColor,
			  0, ViewIds.KIOSK_CONFIG_GREE_SAVE_BUTTON_ID,
			  AppUtils.getString2(getActivity(), StringIds.KIOSK_GREETING_SAVE), this,
			  0, layoutParamsS);
      headerLayout.addView(view);

	  /* Greeting */
	  int padding = ViewUtils.scaleDimension(20, AppSettings.getInstance().getScale());
	  RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
			  RelativeLayout.LayoutParams.MATCH_PARENT,
			  RelativeLayout.LayoutParams.WRAP_CONTENT);
	  // The fields stack by id rules: title label under the divider, title field under the label,
	  // body label under the title field and body field under the body label.
	  layoutParams.addRule(RelativeLayout.BELOW, ViewIds.WIDGET_TOOLBAR_TITLE_DIVIDER_ID);
	  layoutParams.leftMargin = padding;
	  TextView titleLabelView = new TextView(getActivity());
	  titleLabelView.setBackgroundColor(ViewUtils.
			  getColorSafe(getActivity(), ColorRes.COLOR_INVISIBLE));
	  titleLabelView.setGravity(Gravity.CENTER_VERTICAL);
	  titleLabelView.setId(ViewIds.KIOSK_CONFIG_GREE_TITLE_LABEL_ID);
	  titleLabelView.setLayoutParams(layoutParams);
	  titleLabelView.setText(AppUtils.getString2(getActivity(), StringIds.KIOSK_GREETING_MESSAGE));
	  titleLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);

	  layoutParams = new RelativeLayout.LayoutParams(
			  RelativeLayout.LayoutParams.MATCH_PARENT,
			  RelativeLayout.LayoutParams.WRAP_CONTENT);
	  layoutParams.leftMargin = padding;
	  layoutParams.rightMargin = padding;
	  layoutParams.addRule(RelativeLayout.BELOW, ViewIds.KIOSK_CONFIG_GREE_TITLE_LABEL_ID);
	  EditText titleEditText = new EditText(getActivity());
	  titleEditText.setGravity(Gravity.CENTER_VERTICAL);
	  titleEditText.setHint(AppUtils.getString2(getActivity(), StringIds.GREETING_TITLE));
	  // readEditText finds this field through the activity by this id, which ties the save path to
	  // the view.
	  titleEditText.setId(ViewIds.KIOSK_CONFIG_GREE_TITLE_ID);
	  titleEditText.setLayoutParams(layoutParams);
	  titleEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);

	  layoutParams = new RelativeLayout.LayoutParams(
			  RelativeLayout.LayoutParams.MATCH_PARENT,
			  RelativeLayout.LayoutParams.WRAP_CONTENT);
	  layoutParams.leftMargin = padding;
	  layoutParams.addRule(RelativeLayout.BELOW, ViewIds.KIOSK_CONFIG_GREE_TITLE_ID);
	  TextView bodyLabelView = new TextView(getActivity());
	  bodyLabelView.setBackgroundColor(ViewUtils.
			  getColorSafe(getActivity(), ColorRes.COLOR_INVISIBLE));
	  bodyLabelView.setGravity(Gravity.CENTER_VERTICAL);
	  bodyLabelView.setId(ViewIds.KIOSK_GREETING_BODY_ID);
	  bodyLabelView.setLayoutParams(layoutParams);
	  bodyLabelView.setText(AppUtils.getString2(getActivity(), StringIds.KIOSK_SETUP_GREETING));
	  bodyLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);

	  layoutParams = new RelativeLayout.LayoutParams(
			  RelativeLayout.LayoutParams.MATCH_PARENT,
			  RelativeLayout.LayoutParams.WRAP_CONTENT);
	  // Stretches from the body label to the parent bottom, with TOP gravity so text starts at the
	  // top of the tall field.
	  layoutParams.addRule(RelativeLayout.BELOW, ViewIds.KIOSK_GREETING_BODY_ID);
	  layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
	  layoutParams.leftMargin = padding;
	  layoutParams.rightMargin = padding;
	  EditText bodyEditText = new EditText(getActivity());
	  bodyEditText.setGravity(Gravity.TOP);
	  bodyEditText.setId(ViewIds.KIOSK_CONFIG_GREE_BODY_ID);
	  bodyEditText.setLayoutParams(layoutParams);
	  bodyEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);

	RelativeLayout rootLayout = ViewFactory2.createLayout(getActivity(),
			ViewUtils.getColorSafe(getActivity(), ColorRes.COLOR_BACKDROP),
			0, -1, "");
	rootLayout.addView(headerLayout);
	rootLayout.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.WIDGET_TOOLBAR_TITLE_DIVIDER_ID, ViewIds.WIDGET_TOOLBAR_TITLE_ROW_ID));
	rootLayout.addView(titleLabelView);
	rootLayout.addView(titleEditText);
	rootLayout.addView(bodyLabelView);
	rootLayout.addView(bodyEditText);

    return rootLayout;
  }

  /**
   * onPause, onResume, onStop and onActivityCreated only pass through to BaseFragment. Nothing in
   * this class saves or restores the two edit fields.
   */
  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }
}
