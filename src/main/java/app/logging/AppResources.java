/*
 * Wraps the shared session and preference helpers behind short static calls, grouped by concern:
 * Prefs for the stored login and settings, StateNames for state codes, and Features for
 * session-based switches. Every login change goes through Prefs, so the stored preferences and the
 * in-memory UserSession change together. saveLogin and clearSession write both, and isLoggedIn
 * reloads the stored session into UserSession each time it is asked. Callers pass only a Context,
 * and nothing here keeps state of its own.
 */
package app.logging;

import android.content.Context;

import com.dranetro.common.R;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.UserSession;
import com.dranetro.common.login.LoginCredentials;
import com.dranetro.common.login.SessionInfo;
import com.dranetro.gsimobilewslib.search.headers.OfficeSearchHeader;
import app.response2.LoginResponse;

/**
 * The app's resource texts and stored preferences: the server addresses per service mode, the
 * preferences file, and the login session kept in the preferences (through AppUtils.SessionPrefs).
 */
public class AppResources {

    /**
     * These hold resource ids, not the address texts; pass one to getString to read the text.
     */
    public static final int PROD_SERVER_URL = R.string.PROD_SERVER_URL;
    public static final int STAGING_SERVER_URL = R.string.STAGING_SERVER_URL;
    public static final int UCON_SERVER_URL = R.string.UCON_SERVER_URL;
    public static final int CUSTOM_SERVER_URL = R.string.CUSTOM_SERVER_URL;
    public static final int LOCAL_SERVER_URL = R.string.LOCAL_SERVER_URL;
    public static final int PREFERENCES_FILE = R.string.PREFERENCES_FILE;

    public static String getString(Context context, int resId) {
        // Every resource text read through this class goes the same way, through
        // AppUtils.getString2.
        return AppUtils.getString2(context, resId);
    }

    public static class Prefs {

        public static void saveLogin(Context context, LoginResponse response, long stamp, int userType) {
            AppUtils.SessionPrefs.saveUserDetails(context, response, stamp, userType);
            // The session is saved first and then read back from the preferences, so UserSession
            // holds what was stored, not the raw response.
            UserSession.setSession(AppUtils.SessionPrefs.getUserInfo(context));
        }

        public static void clearSession(Context context) {
            // Both the stored details and the in-memory session are dropped; clearing only one
            // would leave the other still reporting the old login.
            AppUtils.SessionPrefs.clearUserDetails(context);
            UserSession.setSession(null);
        }

        public static boolean isLoggedIn(Context context) {
            SessionInfo info = AppUtils.SessionPrefs.getUserInfo(context);
            // This check has a side effect: UserSession is replaced with the stored session on
            // every call, even when the answer is false.
            UserSession.setSession(info);
            // A guest (skip) session holds a session id too; signed in is a registered user's session.
            return AppUtils.SessionPrefs.hasLoggedInUser(context) && info.getUserType() == 2;
        }

        public static boolean isExpired(Context context) {
            return AppUtils.SessionPrefs.isSessionExpired(context);
        }

        public static boolean isSessionValid(Context context) {
            // isLoggedIn runs first and refreshes UserSession; when it returns false, the expiry
            // is never read.
            return isLoggedIn(context) && !isExpired(context);
        }

        /** Saved remember-me credentials a login can be repeated with. */
        public static boolean hasStoredSession(Context context) {
            // Only the presence of the remember-me keys is checked, not whether a session built
            // from them would still be valid.
            return AppUtils.SessionPrefs.getRmeKeys(context).hasLoginCredentials();
        }

        public static boolean hasValidQuickRegStub(Context context) {
            return AppUtils.SessionPrefs.hasValidQuickRegStub(context);
        }

        public static SessionInfo getUserRole(Context context) {
            return AppUtils.SessionPrefs.getUserInfo(context);
        }

        public static LoginCredentials getRememberMe(Context context) {
            return AppUtils.SessionPrefs.getRmeKeys(context);
        }

        /** A feature flag kept as a "true"/"false" string resource. */
        public static boolean isFlagSet(Context context, int resId) {
            return AppUtils.SessionPrefs.parseBooleanRes(context, resId);
        }

        public static boolean getFlag(Context context, String key, boolean defaultValue) {
            return AppUtils.SessionPrefs.getBooleanPref(context, key, defaultValue);
        }

        public static String getPreference(Context context, String key) {
            return AppUtils.SessionPrefs.getPrefString(context, key);
        }

        public static void putPreference(Context context, int keyResId, String value) {
            // The key is given as a string resource id, unlike getPreference, which takes the key
            // text itself.
            AppUtils.SessionPrefs.setStringByResId(context, keyResId, value);
        }

        public static String getTimestamp(Context context) {
            return AppUtils.SessionPrefs.getSessionStamp(context);
        }

        public static OfficeSearchHeader getSelectedOffice(Context context) {
            return AppUtils.SessionPrefs.getSelectedCenter(context);
        }

        public static void setSelectedOffice(Context context, OfficeSearchHeader office) {
            AppUtils.SessionPrefs.saveSelectedCenter(context, office);
        }
    }

    public static class StateNames {

        /** The state code for a state given by code or by name, or the value as given. */
        public static String normalize(Context context, String state) {
            String code = AppUtils.StateLookup.findStateCode(context, state);
            // When the lookup finds no code, the input comes back unchanged, so an unknown name
            // stays as typed.
            return code != null ? code : state;
        }
    }

    public static class Features {

        /** SOSA serves job seekers: a customer session is needed. */
        public static boolean isSosaAvailable(Context context) {
            // Reads the stored session on each call rather than UserSession, so the answer follows
            // the preferences even before isLoggedIn has run.
            return AppUtils.SessionPrefs.getUserInfo(context).hasUserType(1);
        }
    }
}
