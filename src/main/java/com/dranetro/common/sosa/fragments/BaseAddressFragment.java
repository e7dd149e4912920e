/*
 * Supplies shared behavior for the address step fragments. It keeps a resumed flag in step with
 * the lifecycle, stores the hosting context as the FormCallback listener in onAttach, and builds a
 * bottom link bar whose click opens a ConfirmActionDialog. The flag is set true in onStart and
 * onResume and false in onPause, onStop, onDestroyView, onDestroy and onDetach. The link handler
 * checks it, so no dialog opens while the fragment is inactive, and onPause and onStop also
 * dismiss an open dialog. As a KeyListener, it runs handleBack on the Enter-type keys and consumes
 * them; every other key is passed on unconsumed.
 */
package com.dranetro.common.sosa.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.KeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.forms.FormCallback;
import com.dranetro.common.forms.LoggingClickListener;
import com.dranetro.common.form.field.LinkAction;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.apply.questions.ApplyCallbackFragment;
import com.dranetro.common.dialog.ConfirmActionDialog;
import com.dranetro.common.ui.graphics.TextViewBuilder;
import com.dranetro.common.ui.graphics.ViewUtils;

/**
 * Base fragment for the address steps: tracks the lifecycle state, holds the form listener
 * and builds the bottom link bar that opens a confirmation dialog.
 */
public class BaseAddressFragment extends ApplyCallbackFragment implements KeyListener
{
    /**
     * Set only in onAttach by casting the context. A host that does not implement FormCallback
     * makes that cast throw ClassCastException.
     */
    protected FormCallback listener;
    protected boolean resumed = true;
    /**
     * Only the latest dialog is referenced here; each link click replaces it.
     */
    private ConfirmActionDialog dialog = null;

    protected void dismissDialog()
    {
        // Dismisses only a dialog that is showing, and the reference is kept.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /**
     * Returns a bar with id BOTTOM_BAR aligned to the parent's bottom that holds one bold,
     * centered text link. Subclasses lay other views out ABOVE this id, so the bar has to be added
     * to the same parent.
     */
    protected RelativeLayout createLinkView(final String className)
    {
        // 10 scaled by the app's scale factor becomes the padding on all four sides of the link.
        int padding = ViewUtils.scaleDimension(10, AppSettings.getInstance().getScale());
        RelativeLayout.LayoutParams linkParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linkParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        TextView linkView = new TextViewBuilder(getActivity())
                .setBackgroundColor(ViewUtils.getAccentColor(getActivity()))
                .setGravity(Gravity.CENTER)
                .setLayoutParams(linkParams)
                .setOnClickListener(new LoggingClickListener(new LinkAction(className, 4))
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The base click handling runs first, so LoggingClickListener's own work
                        // happens even when no dialog is shown.
                        super.onClick(v);
                        // Clicks are dropped while paused, stopped or detached.
                        if (!resumed || getActivity() == null) return;

                        // No dialog is created while the fragment is being removed or is detached.
                        if (!BaseAddressFragment.this.isRemoving() && !BaseAddressFragment.this.isDetached())
                        {
                            // Any earlier dialog is closed first, so at most one of these dialogs
                            // is on screen.
                            dismissDialog();
                            dialog = new ConfirmActionDialog(getActivity(), label, fieldId, navigationListener);
                            dialog.show();
                        }
                    }
                })
                .setPadding(new int[] { padding, padding, padding, padding })
                .setText(AppUtils.getString2(getActivity(), StringIds.LINK_LABEL))
                .setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.ACCENT_COLOR))
                .setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD))
                .setTextSize(18.0f)
                .build();

        RelativeLayout.LayoutParams seekParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        seekParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

        RelativeLayout seekLayout = new RelativeLayout(getActivity());
        seekLayout.setId(ViewIds.BOTTOM_BAR);
        seekLayout.setLayoutParams(seekParams);
        seekLayout.addView(linkView);

        return seekLayout;
    }

    @Override
    public int getInputType()
    {
        // 0 is InputType.TYPE_NULL, the value a KeyListener reports when it sets no soft input
        // type.
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        AppLogger.getInstance().info("SoSt_FG", "OAC --- START");
    }

    @Override
    public void clearMetaKeyState(View view, Editable content, int states)
    {
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The listener is available from attach onward; code that runs before onAttach sees null.
        this.listener = (FormCallback)context;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        AppLogger.getInstance().info("SoSt_FG", "onConfigurationChanged --- START, newConfig:" + (newConfig == null ? "" : newConfig));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        AppLogger.getInstance().info("SoSt_FG", "onCreate --- START");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        AppLogger.getInstance().info("SoSt_FG", "onCreateView --- START");
        View mainView = super.onCreateView(inflater, container, savedInstanceState);

        return mainView;
    }

    @Override
    public boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event)
    {
        // KEYCODE_ENTER, KEYCODE_NUMPAD_ENTER and key code 261 all count as Enter here. They run
        // handleBack, and returning true marks the key as consumed.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == 261 || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
        {
            handleBack();
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public boolean onKeyOther(View view, Editable content, KeyEvent event)
    {
        return false;
    }

    @Override
    public boolean onKeyUp(View view, Editable content, int keyCode, KeyEvent event)
    {
        return false;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Clearing the flag before dismissing means a click arriving during pause cannot open a
        // new dialog.
        resumed = false;
        dismissDialog();
        AppLogger.getInstance().info("SoSt_FG", "onPause --- START");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        resumed = true;
        AppLogger.getInstance().info("SoSt_FG", "onResume --- START");
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Set here as well as in onResume, so the link responds from onStart on.
        resumed = true;
        AppLogger.getInstance().info("SoSt_FG", "onStart --- START");
    }

    @Override
    public void onStop()
    {
        super.onStop();
        resumed = false;
        dismissDialog();
        AppLogger.getInstance().info("SoSt_FG", "onStop --- START");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        resumed = false;
        AppLogger.getInstance().info("SoSt_FG", "onDestroy --- START");
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Cleared again here and in onDestroy and onDetach, so a late click after teardown is
        // ignored.
        resumed = false;
        AppLogger.getInstance().info("SoSt_FG", "onDestroyView --- START");
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        resumed = false;
        AppLogger.getInstance().info("SoSt_FG", "onDetach --- START");
    }
}
