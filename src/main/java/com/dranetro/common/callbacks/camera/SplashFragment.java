/*
 * Splash screen that shows the scaled logo drawable centred on an accent-coloured layout, and
 * calls the host's TerminalListener onStart2 when the fragment is created.
 */
package com.dranetro.common.callbacks.camera;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranetro.common.DrawableIds;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.terminal.handler.TerminalRequests.TerminalListener;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

public class SplashFragment extends BaseFragment {
	private TerminalListener listener = null;

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// In the fragment lifecycle onAttach runs before onCreate, so the host has already been
		// cast and stored here.
		if (listener != null) {
			listener.onStart2();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host context must implement TerminalListener, or this cast throws
		// ClassCastException.
		listener = (TerminalListener)(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		int colorBackground = ViewUtils.getAccentColor(getActivity());

		ImageView logoView = new ImageView(getActivity());
		RelativeLayout.LayoutParams params;
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// -1 equals RelativeLayout.TRUE, which turns on CENTER_IN_PARENT and centres the logo both
		// horizontally and vertically.
		params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

		logoView.setLayoutParams(params);

		logoView.setScaleType(ImageView.ScaleType.CENTER);

		Drawable logoImg = ViewUtils.createScaledDrawable(getActivity(),
			DrawableIds.logo, 0, 1, 0, false);

		// The scaled logo is applied as the view's background rather than as its image source.
		ViewUtils.setBackgroundSafe(logoView, logoImg);

		RelativeLayout root;

		root = ViewFactory2.createLayout(getActivity(), colorBackground, 0, -1, "");

		root.addView(logoView);

		return root;
	}
}
