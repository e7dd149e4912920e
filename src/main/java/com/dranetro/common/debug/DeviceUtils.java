/*
 * Static helpers that read device state through Android system services: display metrics, network
 * connectivity, phone type, accessibility, lock-task mode and the soft keyboard. Each method
 * resolves a system service from the supplied context and treats a null service as "not
 * available". Most methods catch exceptions, print the stack trace and return a neutral value, but
 * isAccessibilityEnabled does not catch anything. setAccessibilityBoundary walks the direct
 * children of the main screen layout and sets each child's accessibility importance. It either
 * isolates the subtree holding a tagged view, or hides non-empty containers from accessibility
 * services.
 */
package com.dranetro.common.debug;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.dranetro.common.ViewIds;

import java.util.Locale;

public class DeviceUtils {

    public static DisplayMetrics getDisplayMetrics(Context c) {
        // Calling setToDefaults first means a null context, or a missing WindowManager or display,
        // still yields usable default metrics rather than zeroed fields.
        DisplayMetrics dm = new DisplayMetrics();
        dm.setToDefaults();
        if (c == null) return dm;
        WindowManager wm = (WindowManager)c.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null && wm.getDefaultDisplay() != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm;
    }

    /**
     * Returns "PERMISSION_DENIED" without ACCESS_NETWORK_STATE, the active network's toString when
     * it is connected, fixed messages when there is no manager or no connection, and "" if any
     * exception is thrown.
     */
    public static String getNetworkInfoText(Context c) {
        try {
            int permissionCheck = ContextCompat.checkSelfPermission(c, "android.permission.ACCESS_NETWORK_STATE");
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                return "PERMISSION_DENIED";
            }
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // A network that is present but not connected falls through to the "no active
                // network" message rather than being described.
                if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
                    return cm.getActiveNetworkInfo().toString();
                }
            } else {
                return "ConnectivityManager Unavailable";
            }
            return "There is no active network network connection.";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Only the GSM, CDMA and SIP phone types count; PHONE_TYPE_NONE, typical of Wi-Fi-only
     * tablets, returns false.
     */
    public static boolean isCellularPhone(Context c) {
        if (c == null) return false;
        try {
            final TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                int phoneType = tm.getPhoneType();
                if (phoneType == TelephonyManager.PHONE_TYPE_GSM || phoneType == TelephonyManager.PHONE_TYPE_CDMA || phoneType == TelephonyManager.PHONE_TYPE_SIP) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void hideKeyboard(Activity activity){
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The decor view's application window token targets the activity's whole window,
                // so no focused view is needed. HIDE_NOT_ALWAYS leaves a keyboard open if the user
                // opened it explicitly. A null activity throws here and is caught below.
                imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideKeyboardFromView(View v, Context c) {
        // A null view returns silently; a null context would throw inside the try and only be
        // logged.
        if (v == null) return;
        try {
            InputMethodManager imm = (InputMethodManager) c.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not guard against a null context, so callers must pass a non-null one.
     */
    public static boolean isAccessibilityEnabled(Context c) {
        boolean retVal = false;
        AccessibilityManager am = (AccessibilityManager) c.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (am != null && am.isEnabled()) {
            retVal = true;
        }
        return retVal;
    }

    public static boolean isNetworkConnected(Context c){
        try {
            ConnectivityManager conMgr = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMgr != null && conMgr.getActiveNetworkInfo() != null) {

                // The array holds only the active network, so the loop runs once. Inactive Wi-Fi
                // or mobile networks are never inspected.
                NetworkInfo[] netInfo = {conMgr.getActiveNetworkInfo()};

                // connection state of WiFi
                boolean isWiFiConn = false;

                // connection state of mobile data
                boolean isMobileConn = false;

                for (NetworkInfo net : netInfo) {
                    if (net != null) {
                        // Type names are lower-cased with Locale.US before matching, so "WIFI"
                        // matches "wifi". Any other type, such as "ETHERNET", leaves both flags
                        // false and returns false even when connected.
                        if (net.getTypeName() != null && net.getTypeName().toLowerCase(Locale.US).contains("wifi")) {
                            if (net.isConnected() && net.isAvailable()) {
                                isWiFiConn = true;
                            }
                        }
                        else if (net.getTypeName() != null && net.getTypeName().toLowerCase(Locale.US).contains("mobile")) {
                            if (net.isConnected() && net.isAvailable()) {
                                isMobileConn = true;
                            }
                        }
                    }
                }

                // true if connected to WIFI or Mobile
                if (isWiFiConn || isMobileConn) {
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isLockTaskModeActive(Context c) {
        if (c == null) return false;
        ActivityManager am = (ActivityManager)(c.getSystemService(Context.ACTIVITY_SERVICE));
        if (am != null) {
            // Only LOCK_TASK_MODE_PINNED counts; LOCK_TASK_MODE_LOCKED and LOCK_TASK_MODE_NONE
            // both return false.
            return am.getLockTaskModeState() == ActivityManager.LOCK_TASK_MODE_PINNED;
        }
        return false;
    }

    // Hides from accessibility services the children of the main screen that do not contain the view tagged accessibilityName
    public static void setAccessibilityBoundary(Activity activity, boolean hideChildren, int accessibility, String accessibilityName) {
        if (activity != null) {
            if (activity.findViewById(ViewIds.relMainScreen) != null) {
                if (activity.findViewById(ViewIds.relMainContainer) instanceof RelativeLayout) {
                    RelativeLayout relMainMenu = (RelativeLayout) activity.findViewById(ViewIds.relMainScreen);
                    // Only direct children of the main screen are visited; deeper levels are
                    // reached only through findViewWithTag.
                    int vc = relMainMenu.getChildCount();
                    AppLogger.getInstance().i("DVC-ACC", "setAccessibilityBoundary --- relMainScreen --- viewCount:" + vc);
                    for (int i = 0; i < vc; i++) {
                        View childView = relMainMenu.getChildAt(i);

                        // Every visited view ends up YES unless one of the branches below lowers
                        // it.
                        int accessibility_ = View.IMPORTANT_FOR_ACCESSIBILITY_YES;
                        if (hideChildren) {
                            if (childView.findViewWithTag(accessibilityName) == null) {
                                // NO_HIDE_DESCENDANTS removes this child and its whole subtree
                                // from accessibility services, leaving only the subtree that holds
                                // the tagged view reachable.
                                accessibility_ = View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS;
                                AppLogger.getInstance().i("DVC-ACC", "setAccessibilityBoundary --- hideChildren:" + hideChildren + ", setAccessibilityBoundary:show0, accessibilityName:" + accessibilityName);
                            } else {
                                AppLogger.getInstance().i("DVC-ACC", "setAccessibilityBoundary --- hideChildren:" + hideChildren + ", setAccessibilityBoundary:show1, accessibilityName:" + accessibilityName + ",view:" + ((childView.getId() == View.NO_ID) ? "no view id" : childView.getResources().getResourceName(childView.getId())));
                                // Swapping childView for the tagged descendant makes the call at
                                // the end of the loop mark that view YES. The enclosing child
                                // keeps its current setting.
                                childView = childView.findViewWithTag(accessibilityName);
                            }
                        } else {
                            ViewGroup viewGroup = (ViewGroup) childView;
                            if (viewGroup != null && viewGroup.getChildCount() != 0) {
                                AppLogger.getInstance().i("DVC-ACC", "setAccessibilityBoundary --- setAccessibilityBoundary:show3, accessibilityName:" + accessibilityName + ",view:" + ((childView.getId() == View.NO_ID) ? "no view id" : childView.getResources().getResourceName(childView.getId())));
                                // NO hides only the container node itself, so its descendants stay
                                // reachable. Childless children keep YES.
                                accessibility_ = View.IMPORTANT_FOR_ACCESSIBILITY_NO;
                            } else {
                                AppLogger.getInstance().i("DVC-ACC", "setAccessibilityBoundary --- setAccessibilityBoundary:show2, accessibilityName:" + accessibilityName + ",view:" + ((childView.getId() == View.NO_ID) ? "no view id" : childView.getResources().getResourceName(childView.getId())));
                            }
                        }
                        childView.setImportantForAccessibility(accessibility_);
                    }
                }
            }
        }
    }
}
