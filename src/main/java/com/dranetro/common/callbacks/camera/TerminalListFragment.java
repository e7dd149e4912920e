/*
 * Lists the host's terminals under a banner with a close button and hands a chosen valid terminal
 * to the host. onCreateView builds the list with an empty EntryListAdapter; showTerminals later
 * fills it with a header entry followed by the terminals, or calls the listener's onPartyOver when
 * the response is empty and the screen is resumed. Tapping a valid Terminal reports it through
 * onTerminalFound and then asks the NavigationListener to show TerminalSetupFG. The resumed flag,
 * kept by onResume and onPause, also decides whether showTerminals calls the CompletionListener's
 * onCancelled.
 */
package com.dranetro.common.callbacks.camera;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.view.adapter.menu.EntryListAdapter;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.menu2.CompletionListener;
import com.dranetro.common.terminal.handler.TerminalRequests.TerminalListener;
import com.dranetro.common.navigation.TitleOnlyNavigationItem;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import c.a.a.terminal.Terminal;
import c.a.a.terminal.TerminalListResponse;

import java.util.ArrayList;

public class TerminalListFragment extends BaseFragment
	implements View.OnClickListener {

	/**
	 * showTerminals checks this flag, so cancelling the source and calling onPartyOver only happen
	 * while the screen is resumed.
	 */
	private boolean resumed = false;
	private NavigationListener host = null;
	private TerminalListener listener = null;
	private CompletionListener terminalSource = null;

	@Override
	public void onPause() {
		AppLogger.getInstance().i("TSFG", "onPause - START");
		super.onPause();
		resumed = false;
	}

	@Override
	public void onResume() {
		AppLogger.getInstance().i("TSFG", "onResume - START");
		super.onResume();
		resumed = true;
	}

	@Override
	public void onBackPressed () {
		AppLogger.getInstance().i("TSFG", "onHardwareActionDetected - START");
		if (getActivity() != null) {
			// Back finishes the whole activity instead of popping this fragment.
			getActivity().finish();
		}
	}

	/**
	 * Fills the list view with terminal entries {@link Terminal}.
	 * If there are no terminals and the screen is resumed, the listener is notified instead.
	 * @param terminals terminal collection, may be null
	 */
	public void showTerminals(TerminalListResponse terminals) {
		AppLogger.getInstance().i("TSFG", "showTerminals - START");

		// Every call made while resumed reports onCancelled before the list is updated, whether or
		// not any terminals arrived.
		if (resumed && terminalSource != null) {
			terminalSource.onCancelled();
		}

		// A null response, a null collection and an empty collection are all treated as having no
		// terminals.
		if (terminals != null && terminals.getTerminals() != null && terminals.getTerminals().size() > 0) {
			AppLogger.getInstance().i("TSFG", "showTerminals - has terminals collection to use during this session");
			// The list is found through the activity; if it is missing or is not a ListView, the
			// terminals are dropped without any notification.
			if (getActivity() != null && getActivity().findViewById(ViewIds.terminalList) != null && getActivity().findViewById(ViewIds.terminalList) instanceof ListView) {
				ListView terminalList  = (ListView)getActivity().findViewById(ViewIds.terminalList);
				// The existing adapter is reused: its entries are cleared, the header is set at
				// position -1, and then the terminals are appended; an adapter of any other type
				// is replaced by a new one built from the terminals, with no setEntry call.
				if (terminalList.getAdapter() != null && terminalList.getAdapter() instanceof EntryListAdapter) {
					EntryListAdapter terminalEntries = (EntryListAdapter)terminalList.getAdapter();
					terminalEntries.clearEntries();
					terminalEntries.setEntry(-1, new TitleOnlyNavigationItem(AppUtils.getString2(getActivity(), StringIds.terminalListHeader)));
					terminalEntries.addEntries(terminals.getTerminals());
				} else {
					EntryListAdapter entries = new EntryListAdapter(getActivity(), terminals.getTerminals());
					terminalList.setAdapter(entries);
				}
			}

		} else if (resumed) {
			if (listener != null) {
				listener.onPartyOver();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLogger.getInstance().i("TSFG", "onResume - START");
		super.onCreate(savedInstanceState);

		if (listener != null) {
			// onAttach has already stored listener, so the scan state is reset every time the
			// fragment is created.
			listener.onScanReset();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		host = (NavigationListener)(context);
		listener = (TerminalListener)(context);
		// All three casts require the host context to implement these interfaces; if any one is
		// missing, attaching throws ClassCastException.
		terminalSource = (CompletionListener)(context);
	}
	
	@Override
    public void onClick(View view) {
		AppLogger.getInstance().i("TSFG", "onClick - START");

		if (view == null) return;

		// Any of these four button ids closes the screen the same way as back; clicks on other
		// views are ignored.
		if (view.getId() == ViewIds.backButton
			|| view.getId() == ViewIds.closeButton
			|| view.getId() == ViewIds.cancelButton || view.getId() == ViewIds.accessibleButton) {
			onBackPressed();			
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		AdapterView.OnItemClickListener itemListener;
		RelativeLayout.LayoutParams params;
		String noTerminalsFoundText = AppUtils.getString2(getActivity(), StringIds.noTerminalsFound);

		ViewUtils.getAccentColor(getActivity());
		int colorBackground = ViewUtils.getColorSafe(getActivity(), ColorRes.background);
		int colorText = colorBackground;

		RelativeLayout root;

		RelativeLayout banner  = ViewFactory2.createRowLayout(getActivity(), ViewIds.banner,
			ViewUtils.getColorSafe(getActivity(), ColorRes.background),
			AppSettings.getInstance().getHeaderHeight(), -1);

		String cancelText = AppUtils.getString2(getActivity(), StringIds.close);

		banner.addView(ViewFactory2.createAccessibleButton(
			getActivity(), cancelText, this));

		TextView label = ViewFactory2.createCenteredTextView(
			getActivity(), -1, ViewUtils.getColorSafe(getActivity(), ColorRes.background),
			noTerminalsFoundText,
			ViewUtils.getColorSafe(getActivity(), ColorRes.background));

		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);

		// The no-terminals label is created hidden, and nothing in this class makes it visible.
		label.setVisibility(View.INVISIBLE);

		banner.addView(label);

		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		// The list is anchored below the separator line, which is itself placed below the banner.
		params.addRule(RelativeLayout.BELOW, ViewIds.separatorLine);

		ListView list = new ListView(getActivity());

		list.setId(ViewIds.terminalList);

		list.setLayoutParams(params);

		// The list starts with an empty EntryListAdapter, so showTerminals finds one and refills
		// it in place.
		list.setAdapter(new EntryListAdapter(getActivity(), new ArrayList<>()));

		itemListener = new AdapterView.OnItemClickListener() {

			@Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Only Terminal items react to a tap; the header entry and null positions do
				// nothing.
				if (parent != null && parent.getAdapter() != null && parent.getAdapter() instanceof EntryListAdapter
					&& parent.getItemAtPosition(position) != null && parent.getItemAtPosition(position) instanceof Terminal) {

					Terminal terminal = (Terminal)parent.getItemAtPosition(position);

					// An invalid terminal is ignored, so neither the listener call nor the
					// navigation runs.
					if (terminal.isValid()) {
						if (listener != null) {
							listener.onTerminalFound(terminal);
						}
						if (host != null) {
							// The terminal has already been reported to the listener before this
							// navigation to TerminalSetupFG.
							host.onNavigationItemSelected("TerminalSetupFG", 1);
						}
					}
				}
			}
		};

		list.setOnItemClickListener(itemListener);

		root = ViewFactory2.createLayout(getActivity(), colorText, 0, -1, "");

		root.addView(banner);

		// The separator is placed below the banner id and acts as the anchor for the list's BELOW
		// rule.
		root.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.separatorLine, ViewIds.banner));

		root.addView(list);

		return root;
	}
}
