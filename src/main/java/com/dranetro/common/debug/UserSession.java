/*
 * Holds the current SessionInfo in a static field guarded by the class lock and answers login and
 * user-type questions from it. The language checks read only the default Locale, and the four
 * boolean getters at the end all return that same Spanish check.
 */
package com.dranetro.common.debug;

import com.dranetro.common.login.SessionInfo;

import java.util.Locale;

/**
 * The signed-in user as the screens see it without a Context: the session last read from or
 * written to the preferences (AppResources.Prefs keeps it current) and the user's language.
 */
public class UserSession {

    private static SessionInfo session;

    public static synchronized void setSession(SessionInfo info) {
        session = info;
    }

    public static synchronized boolean isLoggedIn() {
        // The session counts as logged in only when its sid is non-null and not blank after
        // trimming; a null session is logged out.
        return session != null && session.getSid() != null && !"".equals(session.getSid().trim());
    }

    public static boolean isAuthenticated() {
        return isLoggedIn();
    }

    /** An unemployment-insurance claimant: a logged-in customer session. */
    public static synchronized boolean isEsui() {
        // hasUserType runs under the same lock, so the session cannot be swapped between the login
        // check and this call.
        return isLoggedIn() && session.hasUserType(1);
    }

    /** Whether the user reads the app in Spanish. */
    public static boolean isSpanish() {
        // Compares only the language code, so a region such as es-MX also counts.
        return "es".equals(Locale.getDefault().getLanguage());
    }

    /**
     * Returns the Spanish flag, not a language code; the same holds for the three getters below.
     */
    public static boolean getLanguage() {
        return isSpanish();
    }

    public static boolean getCurrent() {
        return isSpanish();
    }

    public static boolean getCurrentUser() {
        return isSpanish();
    }

    public static boolean getUser() {
        return isSpanish();
    }
}
