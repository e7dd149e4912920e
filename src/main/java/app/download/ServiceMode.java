/*
 * Chooses which backend the app talks to. changeServiceMode maps a special username plus key to a
 * mode string stored in the "APP_MODE_FILE" preferences; getCurrentMode reads it back, defaulting
 * to PROD, and getServiceUrl and isProdMode turn that mode into a base URL or a production flag. A
 * separate boolean "ucon" in the app's main preferences file is set true only through
 * setQikUconMode and cleared whenever any other mode is stored.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;

import app.logging.AppResources;
import com.dranetro.common.debug.AppLogger;

import java.util.Locale;

public class ServiceMode {

    /**
     * Username "qikkey" (any case, trimmed) stores a mode derived from the key; "qikkey ucon" with
     * the key exactly "testing" switches to UCON; any other username, or a blank username or key,
     * changes nothing and returns null. The result is the stored mode or null.
     */
    public static String changeServiceMode(Context context, String username, String modeKey) {
        AppLogger.getInstance().log("SEM", "changeServiceMode --- START --- modeKey:" + (modeKey == null ? "" : modeKey) + ", username:" + (username == null ? "" : username));
        String action = null;
        if ((username != null && !"".equals(username.trim()))) {
            if (modeKey != null && !"".equals(modeKey.trim())) {
                if ("qikkey".equalsIgnoreCase(username.trim())) {
                    action = setModeUsingQikKey(context, modeKey);
                } else {
                    if ("testing".equals(modeKey.trim()) && "qikkey ucon".equalsIgnoreCase(username.trim())) {
                        action = setQikUconMode(context);
                        return action;
                    }
                    return null;
                }
            }
        }
        return action;
    }

    public static String getCurrentMode(Context appContext) {
        AppLogger.getInstance().log("SEM", "getCurrentMode --- START");
        // PROD is both the default when nothing has been stored and the result when reading fails.
        String appMode = "PROD";
        try {
            SharedPreferences sharedPreferences = appContext.getSharedPreferences("APP_MODE_FILE", 0);
            String appMode2 = sharedPreferences.getString("SERVICE_MODE_KEY", appMode).trim();
            AppLogger.getInstance().log("SEM", "getCurrentMode --- mode:" + appMode2);
            return appMode2;
        } catch (Exception e) {
            e.printStackTrace();
            return appMode;
        }
    }

    /**
     * CUSTOM_SERVER_URL is a template whose "{0}" is filled with the mode; a null modeKey makes
     * replace throw NullPointerException, which falls back to the production URL.
     */
    public static String getCustomServerUrl(Context appContext, String modeKey) {
        AppLogger.getInstance().log("SEM", "getCustomServerUrl --- START");
        try {
            String serverUrl = appContext.getString(AppResources.CUSTOM_SERVER_URL);
            return serverUrl.replace("{0}", modeKey);
        } catch (Exception e0) {
            e0.printStackTrace();
            return appContext.getString(AppResources.PROD_SERVER_URL);
        }
    }

    /**
     * Modes match case-insensitively; known names go to fixed resources or built URLs, any other
     * stored mode such as "qa" goes through the custom template, and a blank mode falls back to
     * production.
     */
    public static String getServiceUrl(Context appContext, String apiEndpoint) {
        AppLogger.getInstance().log("SEM", "getServiceUrl --- START");
        String mode = getCurrentMode(appContext);
        if (mode != null && !"".equals(mode.trim())) {
            // Only the rest-mobile and UAT branches use apiEndpoint, the first inside the host
            // name and the second at the end of the path; every other mode ignores it.
            if (mode.equalsIgnoreCase("rest-mobile")) {
                return "https://uat-app-vos" + apiEndpoint + ".service.example/rest/rsMobile_CS";
            }
            if ("local".equalsIgnoreCase(mode)) {
                return appContext.getString(AppResources.LOCAL_SERVER_URL);
            }
            if ("UAT".equalsIgnoreCase(mode)) {
                return "https://uat-mobile.service.example/vosapi/" + apiEndpoint;
            }
            if ("STAGING".equalsIgnoreCase(mode)) {
                return appContext.getString(AppResources.STAGING_SERVER_URL);
            }
            if ("PROD".equalsIgnoreCase(mode)) {
                return appContext.getString(AppResources.PROD_SERVER_URL);
            }
            if ("UCON".equalsIgnoreCase(mode)) {
                return appContext.getString(AppResources.UCON_SERVER_URL);
            }
            return getCustomServerUrl(appContext, mode);
        }
        return appContext.getString(AppResources.PROD_SERVER_URL);
    }

    /**
     * True only for "prod" ignoring case and surrounding spaces; any custom mode counts as
     * non-production, which makes DocumentUtils.createSslContext load the debug certificate.
     */
    public static boolean isProdMode(Context appContext) {
        String mode = getCurrentMode(appContext);
        return mode != null && !"".equals(mode.trim()) && "prod".equals(mode.toLowerCase(Locale.US).trim());
    }

    private static void putUconPreference(Context appContext, boolean useUCon) {
        AppLogger.getInstance().log("SEM", "putUconPreference --- START");
        SharedPreferences preferences = appContext.getSharedPreferences(appContext.getString(AppResources.PREFERENCES_FILE), 0);
        preferences.edit().putBoolean("ucon", useUCon).apply();
    }

    private static String setModeUsingQikKey(Context appContext, String qikKey) {
        AppLogger.getInstance().log("SEM", "setModeUsingQikKey --- START");
        // Unrecognised keys are stored as they are and later used as a custom server mode
        String mode = qikKey;
        // Each numeric code or name is matched ignoring case and stored in a fixed spelling;
        // "local" and "qa" are stored lower-case, which getServiceUrl still matches because its
        // comparisons ignore case.
        if ("48752".equalsIgnoreCase(qikKey) || "prod".equalsIgnoreCase(qikKey)) {
            mode = "PROD";
        } else if ("82722".equalsIgnoreCase(qikKey) || "staging".equalsIgnoreCase(qikKey)) {
            mode = "STAGING";
        } else if ("99992".equalsIgnoreCase(qikKey) || "uat".equalsIgnoreCase(qikKey)) {
            mode = "UAT";
        } else if ("1201".equalsIgnoreCase(qikKey) || "local".equalsIgnoreCase(qikKey)) {
            mode = "local";
        } else if ("qa".equalsIgnoreCase(qikKey) || "qa".equalsIgnoreCase(qikKey)) {
            mode = "qa";
        } else if ("UCON".equalsIgnoreCase(qikKey)) {
            mode = "UCON";
        }
        // Storing any mode other than UCON clears the ucon flag, so leaving UCON mode also turns
        // the flag off.
        if (mode != null && !"UCON".equals(mode.trim())) {
            putUconPreference(appContext, false);
        }
        if (mode != null) {
            try {
                SharedPreferences sharedPreferences = appContext.getSharedPreferences("APP_MODE_FILE", 0);
                // apply() writes to disk in the background, but a later getCurrentMode in the same
                // process already sees the new value from memory.
                sharedPreferences.edit().putString("SERVICE_MODE_KEY", mode).apply();
                return mode;
            } catch (Exception e0) {
                e0.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * The flag is set true first; setModeUsingQikKey then skips clearing it because the resulting
     * mode is UCON.
     */
    private static String setQikUconMode(Context appContext) {
        AppLogger.getInstance().log("SEM", "setQikUconMode --- START");
        putUconPreference(appContext, true);
        return setModeUsingQikKey(appContext, "UCON");
    }
}
