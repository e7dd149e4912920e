/*
 * Shows a small login panel over an overlay and passes the entered credentials, skip taps and
 * registration or support link taps to the host activity through the listener set in onAttach.
 * onCreateView reads the mode and link flags from the arguments and the registration and support
 * switches from AppSettings, then setupViews wires the inflated layout, so those fields must be
 * set before it runs. Text watchers and focus listeners keep each field's clear icon in step with
 * its text, and the eye icon toggles the password input type. A submit disables both buttons, and
 * handleStatus enables them again when the host reports a status it handles, rewriting the hint.
 */
package com.dranetro.common.login.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.StringIds;
import com.dranetro.common.callbacks.JobBrowserCallbacks;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.ui.graphics.ViewUtils;

public class MiniLoginFragment extends BaseFragment {

    /**
     * Host callbacks, assigned in onAttach by casting the attached context, so a host that does
     * not implement JobBrowserCallbacks fails there with a ClassCastException.
     */
    protected JobBrowserCallbacks listener = null;
    /**
     * Hint and skip-label mode from the "mode" argument: 1 gives the login-required hint, 2 the
     * session-expired hint and skip label, and any other value the default hint.
     */
    private int mode = 0;
    /**
     * Read from the "bAddLinks" argument; when true, the plain-text hints (every mode but 2) have
     * web URLs turned into links.
     */
    private boolean showLinks = false;
    /**
     * Read from AppSettings on each onCreateView; when false, setupRegistrationLink leaves the
     * registration row as the layout defines it.
     */
    private boolean hasRegistration = false;
    /**
     * Read from AppSettings on each onCreateView; when false, setupVosSupport leaves the support
     * row as the layout defines it.
     */
    private boolean hasVosSupport = false;

    // Switches the password field between hidden and visible; returns true when the password is shown.
    private boolean applyPasswordInputType(int label) {

        // Label 3 always shows the password and label 4 always hides it; any other label toggles.
        // The hidden type counts as hidden either alone or combined with TYPE_CLASS_TEXT, and
        // every other type, including the visible one, is switched to hidden. With no view or no
        // password field the method returns false, which updateEyeIcon treats as hidden.
        if(getView() != null && getView().findViewById(com.dranetro.common.ViewIds.etPassword) != null) {
            EditText et = (EditText)getView().findViewById(com.dranetro.common.ViewIds.etPassword);
            if(et == null) return false;
            // Example: the eye icon tap passes 2, which matches no case and falls through to the
            // toggle, while the clear-password tap passes 4 and forces hidden.
            switch (label) {
                case 3: {
                    et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    return true;
                }
                case 4: {
                    et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    return false;
                }
            }
            AppLogger.getLogger().i("AppLoginScreenDialog", "changeInputType --- inputType:" + et.getInputType());
            if (et != null && et.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD || et.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD || et.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                AppLogger.getLogger().i("AppLoginScreenDialog", "changeInputType --- TYPE_TEXT_VARIATION_PASSWORD OR TYPE_TEXT_VARIATION_PASSWORD");

                et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                return true;
            } else {
                AppLogger.getLogger().i("AppLoginScreenDialog", "changeInputType ---- TYPE_TEXT_VARIATION_PASSWORD");
                et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                return false;
            }
        }
        return false;
    }

    /**
     * Type 0 clears the user id field and any other value clears the password field, returning
     * silently when the view or field is absent. The cleared field's text watcher then reports a
     * count of 0, which hides its clear icon.
     */
    private void clearField(int type) {
        EditText et=null;
        if(type == 0) {
            if(getView() == null)
                return;
            if(getView().findViewById(com.dranetro.common.ViewIds.etUserId) == null)
                return;
            et = (EditText) getView().findViewById(com.dranetro.common.ViewIds.etUserId);
        } else {
            if(getView() == null)
                return;
            if(getView().findViewById(com.dranetro.common.ViewIds.etPassword) == null)
                return;
            et = (EditText) getView().findViewById(com.dranetro.common.ViewIds.etPassword);
        }
        if(et == null)
            return;
        et.setText("");
    }

    /**
     * A missing field, or an empty id or password, reports 401 through onResultRemoved and leaves
     * the buttons enabled. Only valid input disables both buttons, so another tap cannot submit
     * until handleStatus enables them again. It then hides the keyboard and passes the id and
     * password as strings, with code 0, to onResultSelected.
     */
    private void submitLogin() {
        if(getView() == null)
            return;
        if(getView().findViewById(com.dranetro.common.ViewIds.etUserId) == null) {
            if(listener != null)
                listener.onResultRemoved(401);
            return;
        }
        if(getView().findViewById(com.dranetro.common.ViewIds.etPassword) == null) {
            if(listener != null)
                listener.onResultRemoved(401);
            return;
        }

        EditText etId = (EditText) getView().findViewById(com.dranetro.common.ViewIds.etUserId);
        EditText etPass = (EditText) getView().findViewById(com.dranetro.common.ViewIds.etPassword);

        if(etId.getText() == null || etId.getText().length() <= 0 ||
                etPass.getText() == null || etPass.getText().length() <= 0) {
            if(listener != null)
                listener.onResultRemoved(401);
            return;
        }
        setButtonsEnabled(false);

        DeviceUtils.hideKeyboardFromView(getView(), getActivity());
        if(listener != null) {
            listener.onResultSelected(0, etId.getText().toString(), etPass.getText().toString());
        }
    }

    /**
     * Runs only when registration is enabled and both the access row and its text view exist. It
     * makes both visible, and a tap on the text calls onContentUpdated with 4 and "100".
     */
    private void setupRegistrationLink(View view) {
        AppLogger.getLogger().i("MiniLoginFG", "handleRegistration --- START");
        if (hasRegistration &&
                view != null &&
                view.findViewById(com.dranetro.common.ViewIds.llRegistrationAccess) != null &&
                view.findViewById(com.dranetro.common.ViewIds.tvRegistration) != null) {
            LinearLayout layout = (LinearLayout) view.findViewById(com.dranetro.common.ViewIds.llRegistrationAccess);
            AppLogger.getLogger().i("MiniLoginFG", "handleRegistration --- has views");
            if (layout != null) {
                AppLogger.getLogger().i("MiniLoginFG", "handleRegistration --- llRegistrationAccess");
                layout.setVisibility(View.VISIBLE);

                TextView tvH = (TextView) view.findViewById(com.dranetro.common.ViewIds.tvRegistration);

                if (tvH != null) {
                    tvH.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onContentUpdated(4,
                                    "100");
                        }
                    });
                }
                view.findViewById(com.dranetro.common.ViewIds.tvRegistration).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Works like setupRegistrationLink for the support row, except that the click listener sits on
     * the whole row rather than on the text. It checks the listener before calling
     * onContentUpdated with 5 and "102".
     */
    private void setupVosSupport(View view) {
        AppLogger.getLogger().i("MiniLoginFG", "handleVosSupport --- START");
        if (hasVosSupport) {
            if (view != null &&
                    view.findViewById(com.dranetro.common.ViewIds.llVosSupport) != null &&
                    view.findViewById(com.dranetro.common.ViewIds.tvVosSupport) != null) {
                AppLogger.getLogger().i("MiniLoginFG", "handleVosSupport --- has views");
                LinearLayout layout = (LinearLayout) view.findViewById(com.dranetro.common.ViewIds.llVosSupport);
                if (layout != null) {
                    AppLogger.getLogger().i("MiniLoginFG", "handleVosSupport --- has view in hierarchy");
                    layout.setVisibility(View.VISIBLE);
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppLogger.getLogger().i("AppLoginScreenDialog", "setupRegistrationPath --- onClick event");
                            AppLogger.getLogger().i("AppLoginScreenDialog", "setupRegistrationPath --- onClick event --- mListener is not null");
                            if (listener != null) {
                                listener.onContentUpdated(5, "102");
                            }
                        }
                    });
                    view.findViewById(com.dranetro.common.ViewIds.tvVosSupport).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Runs inside onCreateView before the view is attached, while getView() is still null, so each
     * step looks up children on the passed view. setHintText reads mode, which onCreateView has
     * already set.
     */
    private void setupViews(View view) {
        setHintText(view, this.mode);
        setupTextWatchers(view);
        setupButtons(view);
        setupRegistrationLink(view);
        setupVosSupport(view);
    }

    /**
     * Builds the hint text from string resources for the given mode and sets the hint background
     * to the accent colour. Modes other than 2 give plain text joined by newlines, linkified when
     * showLinks is set. Mode 2 builds HTML with a bold title and a line break and adds horizontal
     * padding. A missing resource is caught and printed, and the text keeps whatever was appended
     * before the failure, except in mode 2, where it becomes "Session expired".
     */
    private void setHintText(View view, int type) {
        TextView tvHint = null;
        StringBuilder sb = new StringBuilder();
        if(view != null) {
            tvHint = (TextView) view.findViewById(com.dranetro.common.ViewIds.tvHint);
            tvHint.setBackgroundColor(ViewUtils.getAccentColor(getActivity()));
        }
        switch (type) {
            case 1: {
                try {
                    sb.append(AppUtils.getString2(getContext(), StringIds.loginRequiredHint));
                    sb.append("\n");
                    sb.append(AppUtils.getString2(getContext(), StringIds.loginRequiredDetail));
                    sb.append("\n");
                    sb.append(AppUtils.getString2(getContext(), StringIds.loginHintFooter));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                if(tvHint == null) {
                    return;
                }
                tvHint.setText(sb.toString());
                if(!showLinks) {
                    return;
                }
                // Linkify scans the text the view already holds, so it must run after setText.
                Linkify.addLinks(tvHint, Linkify.WEB_URLS);
                return;
            }
            case 2: {
                try {
                    sb.append("<b>");
                    sb.append(AppUtils.getString2(getContext(), StringIds.sessionExpiredTitle));
                    sb.append("</b>");
                    sb.append("<br>");
                    sb.append(AppUtils.getString2(getContext(), StringIds.sessionExpiredMessage));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    sb = new StringBuilder();
                    sb.append("Session expired");
                }
                if(tvHint != null) {
                    // Only the left and right padding is set; top and bottom are zero. The 5 is
                    // scaled by the screen density from AppSettings.
                    int padding = ViewUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity());

                    tvHint.setPadding(padding,0,padding,0);
                    tvHint.setText(Html.fromHtml(sb.toString()));
                }
                return;
            }
            default: {
                try {
                    sb.append(AppUtils.getString2(getContext(), StringIds.loginHint));
                    sb.append("\n");
                    sb.append(AppUtils.getString2(getContext(), StringIds.loginHintFooter));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                if(tvHint == null) {
                    return;
                }
                tvHint.setText(sb.toString());
                if(!showLinks) {
                    return;
                }
                Linkify.addLinks(tvHint, Linkify.WEB_URLS);
            }
        }
    }

    /**
     * The skip button is optional and gets the session-expired label in mode 2. A tap on it asks
     * the listener, as a NavigationListener, whether navigation is allowed, passing this
     * fragment's tag. The login button is looked up without a null check, so the layout must
     * contain it. Its tap runs the same submitLogin path as login().
     */
    private void setupButtons(View view) {
        Button btn = (Button) view.findViewById(com.dranetro.common.ViewIds.btnSkip);
        if(btn != null) {
            if(mode == 2) {
                btn.setText(AppUtils.getString2(getContext(), StringIds.sessionExpiredSkipLabel));
            } else {
                btn.setText(AppUtils.getString2(getContext(), StringIds.skipLabel));
            }
            btn.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View view) {
                                   AppLogger.getLogger().i("MiniAppLoginAlert", "onClick - btnSkip --- button is active");
                                   // Copying the field to a local means the call uses the same
                                   // reference that passed the null check.
                                   NavigationListener nl = listener;
                                   if (nl != null)
                                       nl.isNavigationAllowed("MiniLoginFG");
                               }
                           });
        }
        btn = (Button) view.findViewById(com.dranetro.common.ViewIds.btnLogin);
        btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        submitLogin();
                    }
        });
    }

    /**
     * The watchers pass onTextChanged's count, the number of characters just inserted. Example:
     * typing one letter gives 1 and shows the icon, and a backspace gives 0 and hides it. The
     * focus listeners pass the full length when a field gains focus and 0 when it loses focus, so
     * a clear icon shows only in the focused field.
     */
    private void setupTextWatchers(View view) {
        EditText et = (EditText) view.findViewById(com.dranetro.common.ViewIds.etUserId);
        if(et != null) {
            et.addTextChangedListener( new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {  }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updateClearIcon(0, count);
                }
            } );
            et.setOnFocusChangeListener( new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean gotFocus) {
                    if(!gotFocus) {
                        updateClearIcon(0, 0);
                    } else {
                        EditText et = (EditText)view;
                        int size = 0;
                        if(et != null && et.getText() != null) {
                            size = et.getText().toString().length();
                        }
                        updateClearIcon(0, size);
                    }
                }
            } );
        }
        et = (EditText) view.findViewById(com.dranetro.common.ViewIds.etPassword);
        if(et != null) {
            et.addTextChangedListener( new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {  }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updateClearIcon(1, count);
                }
            } );
            et.setOnFocusChangeListener( new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean gotFocus) {
                    int size = 0;
                    if(gotFocus) {
                        EditText et = (EditText)view;
                        if(et != null && et.getText() != null) {
                            size = et.getText().toString().length();
                        }
                    }
                    updateClearIcon(1, size);
                }
            } );
        }
        // A tap toggles the password type and redraws the tapped icon with a tint that shows the
        // new state.
        ImageView iv = (ImageView) view.findViewById(com.dranetro.common.ViewIds.ivShowPassword);
        if(iv != null) {
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateEyeIcon(view, 2);
                }
            });
        }
        iv = (ImageView) view.findViewById(com.dranetro.common.ViewIds.ivClearUserId);
        if(iv != null) {
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearField(0);
                }
            });
        }
        // Clearing the password also forces it back to hidden. Null is passed so that
        // updateEyeIcon finds the eye icon by id.
        iv = (ImageView) view.findViewById(com.dranetro.common.ViewIds.ivClearPassword);
        if(iv != null) {
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearField(1);
                    updateEyeIcon(null, 4);
                }
            });
        }
    }

    /**
     * View 0 selects the user id clear icon and any other value the password clear icon. A size of
     * 0 sets the icon GONE. A positive size makes it VISIBLE only when it was GONE, so an icon
     * that is INVISIBLE stays invisible.
     */
    private void updateClearIcon(int view, int size) {
        if(getView() == null)
            return;
        if(view == 0) {
            if (getView().findViewById(com.dranetro.common.ViewIds.ivClearUserId) == null) {
                return;
            }
            if (size == 0) {
                getView().findViewById(com.dranetro.common.ViewIds.ivClearUserId).setVisibility(View.GONE);
            } else if(getView().findViewById(com.dranetro.common.ViewIds.ivClearUserId).getVisibility() == View.GONE) {
                getView().findViewById(com.dranetro.common.ViewIds.ivClearUserId).setVisibility(View.VISIBLE);
            }
        } else {
            if (getView().findViewById(com.dranetro.common.ViewIds.ivClearPassword) == null) {
                return;
            }
            if (size == 0) {
                getView().findViewById(com.dranetro.common.ViewIds.ivClearPassword).setVisibility(View.GONE);
            } else if(getView().findViewById(com.dranetro.common.ViewIds.ivClearPassword).getVisibility() == View.GONE) {
                getView().findViewById(com.dranetro.common.ViewIds.ivClearPassword).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads a new icon drawable, applies the type through applyPasswordInputType, and tints the
     * drawable with the accent colour when the password is now visible or with a fixed colour
     * value when it is hidden. The drawable goes on the passed view, or on the eye icon looked up
     * by id when view is null. When the drawable or both views are missing nothing is drawn, but
     * the input type has already changed.
     */
    private void updateEyeIcon(View view, int type) {
        ImageView iv = null;
        Drawable d = ViewUtils.getDrawableForDensity2(getContext(), com.dranetro.common.DrawableIds.icPasswordVisibility,
                0);
        if (applyPasswordInputType(type)) {
            if(d != null) {
                d.setColorFilter(ViewUtils.getAccentColor(getActivity()), PorterDuff.Mode.SRC_ATOP);
            }
        } else {
            if(d != null) {
                d.setColorFilter(0xC7C7C7, PorterDuff.Mode.SRC_ATOP);
            }
        }
        if(d != null) {
            if(view != null) {
                iv = (ImageView)view;
            } else if(getView() != null) {
                iv = (ImageView) getView().findViewById(com.dranetro.common.ViewIds.ivShowPassword);
                if (iv == null) return;
            } else
                return;
            iv.setImageDrawable(d);
        }
    }

    /**
     * Public entry into the same validation and submit path as the login button.
     */
    public void login() {
        submitLogin();
    }

    /**
     * Each button is changed only when the view and that button exist, so the call does nothing
     * before onCreateView has returned.
     */
    public void setButtonsEnabled(boolean enable) {
        if (getView() != null && getView().findViewById(com.dranetro.common.ViewIds.btnSkip) != null) {
            getView().findViewById(com.dranetro.common.ViewIds.btnSkip).setEnabled(enable);
        }
        if (getView() != null && getView().findViewById(com.dranetro.common.ViewIds.btnLogin) != null) {
            getView().findViewById(com.dranetro.common.ViewIds.btnLogin).setEnabled(enable);
        }
    }

    /**
     * Statuses 400 and 401 switch the hint to session-expired and 25 switches it back to the
     * default; both then enable the buttons. Any other status returns early and leaves the buttons
     * as they are, still disabled after a submit. The mode field is not changed, so the skip label
     * stays as set up.
     */
    public void handleStatus(int status) {
        switch (status) {
            case 400:
            case 401:
            {
                if (getView() != null) {
                    setHintText(getView(), 2);
                }
                break;
            }
            case 25: {
                if (getView() != null) {
                    setHintText(getView(), 0);
                }
                break;
            }
            default:
                return;
        }
        setButtonsEnabled(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (JobBrowserCallbacks) context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Without arguments, mode falls back to 0 and showLinks keeps its current value.
        if(getArguments() != null) {
            AppLogger.getLogger().i("SActivity", "onCreateView --- bundle arguments:" + getArguments().toString());
            showLinks = getArguments().getBoolean("bAddLinks", false);
            mode = getArguments().getInt("mode", 0);
        } else {
            mode = 0;
        }
        hasRegistration = AppSettings.getInstance().isRegistrationEnabled();
        hasVosSupport = AppSettings.getInstance().isVosSupportEnabled();
        // The overlay is built with an empty click handler, so its taps do nothing.
        RelativeLayout rl = ViewFactory2.createClickableLayoutWithTag(getActivity(),
                ViewUtils.getColorSafe(getActivity(), com.dranetro.common.ColorRes.overlayBackground),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }, "MiniLoginFG");

        // Inflated without attaching to the container, wired while it is still detached, and then
        // added to the overlay, which is returned as the fragment's view.
        View v = inflater.inflate(com.dranetro.common.LayoutRes.miniLogin, container, false);
        setupViews(v);
        rl.addView(v);
        return rl;
    }

}
