/*
 * Static helpers grouped in nested classes that read Android string resources, keep session and
 * preference values in a single SharedPreferences file, and build fixed lookup tables for states,
 * occupation categories, job types and form sections. Almost every resource read goes through
 * getString2, which turns any failure into an empty string, so callers see empty values instead of
 * exceptions. The SessionPrefs methods reopen the preferences file on each call by resolving
 * StringIds.prefsName, so they share no cached state: a value one method writes is visible to
 * another only if both use the same key, whether that key is a literal or is resolved from the
 * same resource id. Writes use apply(), which updates the in-memory map at once and writes to disk
 * in the background. The lookup helpers return positional arrays and lists, so callers depend on
 * their exact order and length.
 */
package com.dranetro.common.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.dranetro.common.DrawableIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.login.LoginCredentials;
import com.dranetro.common.login.SessionInfo;
import com.dranetro.common.services.geography.model.KeyLabel;
import com.dranetro.gsimobilewslib.search.headers.OfficeSearchHeader;
import app.response2.LoginResponse;
import app.util.dates.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Holds no instance state; every member is static, and the nested classes only group related
 * helpers.
 */
public class AppUtils
{

    /**
     * Builds help and menu text from string resources; a resource that cannot be resolved becomes
     * an empty entry rather than an error.
     */
    public static class HelpTexts
    {
        public static String getHelpText(Context ctx)
        {
            // Parts are joined with a blank line between them and none after the last, e.g. parts
            // A, B, C, D give "A\n\nB\n\nC\n\nD"; an unresolved part still keeps its separators,
            // so the result can contain several blank lines in a row.
            String msg = getString2(ctx, StringIds.helpTextPart1) + "\n\n";
            msg += getString2(ctx, StringIds.helpTextPart2) + "\n\n";
            msg += getString2(ctx, StringIds.helpTextPart3) + "\n\n";
            msg += getString2(ctx, StringIds.helpTextPart4);

            return msg;
        }

        public static String[] getHelpLabels(Context ctx)
        {
            // The array length of 5 and the order helpLabel1..helpLabel5 form the contract with
            // callers, which read labels by index.
            String[] arr = new String[5];

            arr[0] = getString2(ctx, StringIds.helpLabel1);
            arr[1] = getString2(ctx, StringIds.helpLabel2);
            arr[2] = getString2(ctx, StringIds.helpLabel3);
            arr[3] = getString2(ctx, StringIds.helpLabel4);
            arr[4] = getString2(ctx, StringIds.helpLabel5);

            return arr;
        }

        public static String[] getMenuItems(Context ctx)
        {
            // Entry i holds menuItem(i+1), so the 16 slots line up with the menu positions the
            // caller builds; the array length is fixed whatever the resources contain.
            String[] items = new String[16];
            items[0] = getString2(ctx, StringIds.menuItem1);
            items[1] = getString2(ctx, StringIds.menuItem2);
            items[2] = getString2(ctx, StringIds.menuItem3);
            items[3] = getString2(ctx, StringIds.menuItem4);
            items[4] = getString2(ctx, StringIds.menuItem5);
            items[5] = getString2(ctx, StringIds.menuItem6);
            items[6] = getString2(ctx, StringIds.menuItem7);
            items[7] = getString2(ctx, StringIds.menuItem8);
            items[8] = getString2(ctx, StringIds.menuItem9);
            items[9] = getString2(ctx, StringIds.menuItem10);
            items[10] = getString2(ctx, StringIds.menuItem11);
            items[11] = getString2(ctx, StringIds.menuItem12);
            items[12] = getString2(ctx, StringIds.menuItem13);
            items[13] = getString2(ctx, StringIds.menuItem14);
            items[14] = getString2(ctx, StringIds.menuItem15);
            items[15] = getString2(ctx, StringIds.menuItem16);


            return items;
        }
    }

    /**
     * Returns the resolved string, or "" when resolution throws for any reason (for example
     * Resources.NotFoundException for an unknown id). Many callers trim or lowercase the result
     * without a null check, which relies on this empty-string fallback.
     */
    public static String getString2(Context ctx, int resId)
    {
        String ret = "";
        try {
            ret = ctx.getString(resId);
        } catch (Exception e) {
            // The failure is only printed, so a caller cannot tell a missing resource from a
            // resource whose text is empty.
            e.printStackTrace();
        }
        return ret;
    }

    public static String[] getStringArray2(Context ctx, int resId)
    {
        // Starts from an empty array so that a failed lookup yields length 0, never null, and
        // callers can loop over the result directly.
        String[] ret = new String[0];
        try {
            ret = ctx.getResources().getStringArray(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads and writes session, remember-me, selected-center and quick-registration values, all in
     * the preferences file named by StringIds.prefsName and opened with mode 0 (private).
     */
    public static class SessionPrefs
    {
        /**
         * Boolean.valueOf(String) is true only for "true" in any letter case; "yes", "1" or the
         * empty string from an unresolved id all give false.
         */
        public static boolean parseBooleanRes(Context ctx, int valId)
        {
            boolean bVal = false;

            try
            {
                String val = AppUtils.getString2(ctx, valId);
                bVal = Boolean.valueOf(val);
            }
            catch (Exception e) {e.printStackTrace();}

            return bVal;
        }

        public static void clearUserDetails(Context ctx)
        {
            // Overwrites the session keys with empty or zero values instead of removing them; the
            // remember-me keys read by getRmeKeys, including "rme_key_scid", are left untouched.
            final String fileName = getString2(ctx, StringIds.prefsName);
            try
            {
                // Because "userType" is stored as "" here, a later getUserInfo returns "" for the
                // user type code, not the "c" default it uses only when the key is absent.
                ctx.getSharedPreferences(fileName, 0).edit()
                        .putString(getString2(ctx, StringIds.prefKeySid), "")
                        .putString("guid", "")
                        .putString(getString2(ctx, StringIds.prefKeyScanCardId), "")
                        .putLong(getString2(ctx, StringIds.prefKeyTimestamp), 0)
                        .putInt(getString2(ctx, StringIds.prefKeyUserType), 0)
                        .putString("userType", "")
                        .apply();
            }
            catch (Resources.NotFoundException e) {e.printStackTrace();}
        }
        /**
         * Builds a SessionInfo from the stored values, using the defaults shown when a key is
         * absent; it always returns a non-null object, either the filled one or a fresh empty
         * SessionInfo after a resource failure. hasLoggedInUser and the hasAccessFlag methods read
         * through this method.
         */
        public static SessionInfo getUserInfo(Context ctx)
        {
            final String fileName = getString2(ctx, StringIds.prefsName);

            try
            {
                SharedPreferences prefs = ctx.getSharedPreferences(fileName, 0);

                SessionInfo info = new SessionInfo();
                info.setSid(prefs.getString(getString2(ctx, StringIds.prefKeySid), ""));
                info.setTimestamp(prefs.getLong(getString2(ctx, StringIds.prefKeyTimestamp), 0));
                info.setUserType(prefs.getInt(getString2(ctx, StringIds.prefKeyUserType), 0));
                // The string user type code lives under the literal key "userType", separate from
                // the int user type stored under the resource-named key; the two are written
                // independently by saveUserDetails.
                info.setUserTypeCode(prefs.getString("userType", "c"));
                info.setScanCardId(prefs.getString(getString2(ctx, StringIds.prefKeyScanCardId), ""));
                info.setGuid(prefs.getString("guid", ""));

                return info;

            }
            catch (Resources.NotFoundException e) {e.printStackTrace();}

            return new SessionInfo();
        }

        /**
         * Stores the int under the literal key "view_state"; nothing in this class reads it back.
         */
        public static void saveViewState(Context ctx, int nState)
        {
            final String fileName = getString2(ctx, StringIds.prefsName);
            try
            {
                ctx.getSharedPreferences(fileName, 0).edit()
                        .putInt("view_state", nState)
                        .apply();
            }
            catch (Exception e) {e.printStackTrace();}
        }
        /**
         * Copies identifiers from the login response into preferences, substituting "" for a null
         * response or a null field, so a null response stores an empty sid and hasLoggedInUser
         * then returns false. The timestamp and int user type come from the caller, not from the
         * response. getSharedPreferences runs outside the try, so only failures after it are
         * caught.
         */
        public static void saveUserDetails(Context ctx, LoginResponse response, long stamp, int userType)
        {
            final String fileName = getString2(ctx, StringIds.prefsName);

            SharedPreferences prefs = ctx.getSharedPreferences(fileName, 0);
            try {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(getString2(ctx, StringIds.prefKeySid), (response!= null && response.getSid()!=null)? response.getSid() : "");
                editor.putString("guid", (response!= null && response.getGuid()!=null)? response.getGuid() : "");
                editor.putString(getString2(ctx, StringIds.prefKeyScanCardId), (response!= null && response.getScanCardId()!=null)? response.getScanCardId() : "");
                // The scan card id is also kept under "rme_key_scid", which getRmeKeys reads as
                // the remembered scan card and clearUserDetails does not reset.
                editor.putString("rme_key_scid", (response!= null && response.getScanCardId()!=null)? response.getScanCardId() : "");
                {
                    // Prints a trace line to standard output on every save.
                    System.out.println("rp_lgn: AppResourceManager::setUserDetails --- SharedPref");
                }
                editor.putLong(getString2(ctx, StringIds.prefKeyTimestamp), stamp);
                editor.putInt(getString2(ctx, StringIds.prefKeyUserType), userType);
                editor.putString("userType", (response!= null && response.getUserType()!=null)? response.getUserType() : "");


                // All keys go in one editor and one apply(), so a reader in the same process sees
                // the whole set change together rather than a partly updated session.
                editor.apply();
            } catch (Resources.NotFoundException e) {e.printStackTrace();}

        }
        /**
         * Assembles remembered login data from literal string keys and resource-named boolean
         * keys; the defaults are false for remember-me, true for the remember-me feature and false
         * for saved. If a boolean key's resource cannot be resolved, getBooleanByResId returns
         * false even where the default here is true.
         */
        public static LoginCredentials getRmeKeys(Context ctx)
        {
            LoginCredentials credentials = new LoginCredentials();
            credentials.setUserName(getPrefString(ctx, "rme_key0"));
            credentials.setPassword(getPrefString(ctx, "rme_key1"));
            credentials.setScanCard(getPrefString(ctx, "rme_key_scid"));

            credentials.setRememberMe(getBooleanByResId(ctx, StringIds.prefKeyRememberMe, false));
            credentials.setRememberMeFeature(getBooleanByResId(ctx, StringIds.prefKeyRememberMeFeature, true));
            credentials.setSaved(getBooleanByResId(ctx, StringIds.prefKeySaved, false));

            return credentials;
        }
        /**
         * Returns "" for a null or blank key without opening preferences, and "" when the key is
         * absent or when reading fails, for instance with the ClassCastException thrown if a
         * non-string value is stored under that key.
         */
        public static String getPrefString(Context ctx, String sKey)
        {
            String value = "";
            if (sKey == null || "".equals(sKey.trim()))
                return value;

            try
            {
                final String fileName = getString2(ctx, StringIds.prefsName);
                SharedPreferences prefs = ctx.getSharedPreferences(fileName, 0);

                value = prefs.getString(sKey, "");
            }
            catch (Exception e) {e.printStackTrace();}

            return value;
        }
        /**
         * A stored value or bDefault is returned normally; if an exception is thrown, the result
         * is false even when bDefault is true, because the local starts as false.
         */
        public static boolean getBooleanPref(Context ctx, String sKey, boolean bDefault)
        {
            boolean value = false;
            try
            {
                final String fileName = getString2(ctx, StringIds.prefsName);

                SharedPreferences prefs = ctx.getSharedPreferences(fileName, 0);

                value = prefs.getBoolean(sKey, bDefault);
            }
            catch (Exception e) { e.printStackTrace(); }

            return value;
        }
        /**
         * A key that resolves to blank returns false directly, ignoring bDefault; otherwise the
         * lookup follows getBooleanPref's rules.
         */
        public static boolean getBooleanByResId(Context ctx, int resId, boolean bDefault)
        {
            String key = AppUtils.getString2(ctx, resId);
            if ("".equals(key.trim()))
                return false;

            return getBooleanPref(ctx, key, bDefault);
        }
        /**
         * Writes the key as given; unlike setStringPref, there is no blank-key check here.
         */
        public static void setBooleanPref(Context ctx, String sKey, boolean bVal)
        {
            try
            {
                final String fileName = getString2(ctx, StringIds.prefsName);

                SharedPreferences prefs = ctx.getSharedPreferences(fileName, 0);


                prefs.edit().putBoolean(sKey, bVal).apply();
            }
            catch (Exception e) { e.printStackTrace();}
        }
        /**
         * Skips the write when the id resolves to blank, so an unresolved id never writes a
         * boolean under the empty key.
         */
        public static void setBooleanByResId(Context ctx, int resId, boolean bVal)
        {
            String key = AppUtils.getString2(ctx, resId);
            if ("".equals(key.trim()))
                return;

            setBooleanPref(ctx, key, bVal);
        }

        /**
         * Ignores null or blank keys. Per the SharedPreferences.Editor contract, a null sValue
         * removes the key. The file is opened outside the try, so only the edit is guarded.
         */
        public static void setStringPref(Context ctx, String sKey, String sValue)
        {
            if (sKey == null || "".equals(sKey.trim()))
                return;

            final String fileName = getString2(ctx, StringIds.prefsName);
            SharedPreferences prefs = ctx.getSharedPreferences(fileName, 0);

            try
            {
                prefs.edit().putString(sKey, sValue).apply();
            }
            catch (Exception e) { e.printStackTrace(); }
        }
        /**
         * The key is resolved from the resource id inside the try and is written without the
         * blank-key check that setStringPref applies.
         */
        public static void setStringByResId(Context ctx, int sKeyResId, String sValue)
        {
            final String fileName = getString2(ctx, StringIds.prefsName);
            SharedPreferences prefs = ctx.getSharedPreferences(fileName, 0);

            try
            {
                prefs.edit().putString(AppUtils.getString2(ctx, sKeyResId), sValue).apply();
            }
            catch (Exception e) { e.printStackTrace(); }

        }
        /**
         * hasAccessFlag0, 1 and 2 differ only in the argument passed to SessionInfo.hasUserType;
         * each call reloads the session from preferences, so results follow the latest
         * saveUserDetails or clearUserDetails.
         */
        public static boolean hasAccessFlag0(Context ctx)
        {
            boolean hasAccess = false;

            SessionInfo user = getUserInfo(ctx);
            if (user != null)
                hasAccess = user.hasUserType(0);

            return hasAccess;
        }
        public static boolean hasAccessFlag1(Context ctx)
        {
            boolean hasAccess = false;

            SessionInfo user = getUserInfo(ctx);
            if (user != null)
                hasAccess = user.hasUserType(1);

            return hasAccess;
        }
        public static boolean hasAccessFlag2(Context ctx)
        {
            boolean hasAccess = false;

            SessionInfo user = getUserInfo(ctx);
            if (user != null)
                hasAccess = user.hasUserType(2);

            return hasAccess;
        }
        /**
         * Reads the literal key "ucon"; the result is false when the key was never written or when
         * reading fails.
         */
        public static boolean isUconEnabled(Context ctx)
        {
            boolean enabled = false;

            final String fileName = getString2(ctx, StringIds.prefsName);

            try {
                SharedPreferences prefs = ctx.getSharedPreferences(fileName, 0);
                enabled = prefs.getBoolean("ucon", false);
            } catch (Exception e) {e.printStackTrace(); }

            return enabled;
        }
        /**
         * Returns the formatted stamp written by saveSessionStamp, or "" if none was saved; unlike
         * most readers here, it has no try block.
         */
        public static String getSessionStamp(Context ctx)
        {
            String ret = "";

            final String fileName = getString2(ctx, StringIds.prefsName);
            SharedPreferences settings = ctx.getSharedPreferences(fileName, 0);

            ret = settings.getString("session_stamp", "");

            return ret;
        }
        /**
         * Takes one clock reading and stores it twice: as raw milliseconds, which isSessionExpired
         * compares, and as text, which getSessionStamp returns, so the two values always describe
         * the same instant.
         */
        public static void saveSessionStamp(Context ctx)
        {
            final String fileName = getString2(ctx, StringIds.prefsName);

            long nNow = System.currentTimeMillis();
            Date dNow = new Date(nNow);
            String cDate = null;
            // The pattern "yyyy-MM-dd HH:mm:ss" with Locale.US keeps ASCII digits on any device
            // locale; the time zone is the device default because none is set.
            SimpleDateFormat dateFormatPref = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", Locale.US);
            cDate = dateFormatPref.format(dNow);

            try
            {
                ctx.getSharedPreferences(fileName, 0).edit()
                        .putLong("session_stamp_raw", nNow)
                        .putString("session_stamp", cDate)
                        .apply();
            } catch (Exception e) {e.printStackTrace(); }

        }
        /**
         * Saves the center as one pipe-delimited record whose field order getSelectedCenter
         * depends on; nothing is written when the header is null or its office name is blank.
         * Every field, including the last, is followed by "|", so 14 fields produce 14 pipes. A
         * field that itself contains "|" shifts every later field by one position when read back.
         */
        public static void saveSelectedCenter(Context ctx, OfficeSearchHeader header)
        {
            if (header == null || header.getOfficeName() == null || "".equals(header.getOfficeName().trim()))
                return;

            final String fileName = getString2(ctx, StringIds.prefsName);
            SharedPreferences prefs = ctx.getSharedPreferences(fileName, 0);
            String key = "key_sel_svc";

            String sValue = "";

            sValue += (header.getOfficeName() != null ? header.getOfficeName() : " ") + "|";
            sValue += (header.getAddressLine1() != null ? header.getAddressLine1() : "") + "|";
            sValue += (header.getCity() != null ? header.getCity() : "") + "|";
            sValue += (header.getState() != null ? header.getState() : "") + "|";
            sValue += (header.getZip() != null ? header.getZip() : "") + "|";
            sValue += (header.getPhone() != null ? header.getPhone() : "") + "|";
            sValue += (header.getEmail() != null ? header.getEmail() : "") + "|";
            sValue += (header.getHoursOfOperation() != null ? header.getHoursOfOperation() : "") + "|";
            sValue += (header.getAddress2() != null ? header.getAddress2() : "") + "|";
            sValue += (header.getFax() != null ? header.getFax() : "") + "|";
            sValue += (header.getLatitude() != null ? header.getLatitude() : "") + "|";
            sValue += (header.getLongitude() != null ? header.getLongitude() : "") + "|";
            sValue += (header.getOffice() != null ? header.getOffice() : "") + "|";
            sValue += (header.getOnestopId() != null ? header.getOnestopId() : "") + "|";

            // The one-stop id is also written in plain form under "OneStopId"; if it is null,
            // putString removes that key per the Editor contract.
            prefs.edit().putString(key, sValue).putString("OneStopId", header.getOnestopId()).apply();
        }
        /**
         * Parses the record written by saveSelectedCenter back into a new header; it returns null
         * when no record exists or when the record splits into fewer than eight parts.
         */
        public static OfficeSearchHeader getSelectedCenter(Context ctx)
        {
            AppLogger.getInstance().info("GPM", "getSelectedCenter --- START");

            String key = "key_sel_svc";

            String value = getPrefString(ctx, key);

            // getPrefString returns "" for a missing key, so the pipe test also rejects a center
            // that was never saved.
            if (value == null || !value.contains("|"))
                return null;
            AppLogger.getInstance().info("GPM", "getSelectedCenter --- matches 1st condition");

            // String.split drops trailing empty strings, so the part count depends on the last
            // non-empty field, not on the number of pipes; for example, a record whose last
            // non-empty field is the fax splits into 10 parts.
            String[] arr = value.split("\\|");
            AppLogger.getInstance().info("GPM", "getSelectedCenter --- length:"+arr.length);

            // The first eight positions, office name through hours of operation, are required;
            // with 7 parts or fewer the record is treated as absent.
            if (arr.length < 8)
                return null;

            AppLogger.getInstance().info("GPM", "getSelectedCenter --- matches 2nd condition");

            OfficeSearchHeader header = new OfficeSearchHeader();
            header.setOfficeName(arr[0] != null ? arr[0] : "");
            header.setAddressLine1(arr[1] != null ? arr[1] : "");
            header.setCity(arr[2] != null ? arr[2] : "");
            header.setState(arr[3] != null ? arr[3] : "");
            header.setZip(arr[4] != null ? arr[4] : "");
            header.setPhone(arr[5] != null ? arr[5] : "");
            header.setEmail(arr[6] != null ? arr[6] : "");
            header.setHoursOfOperation(arr[7] != null ? arr[7] : "");

            // Positions 8 to 13 are optional: a shorter array gives "" for each missing field, so
            // shorter records still load.
            header.setAddress2(arr.length >= 9 && arr[8] != null ? arr[8] : "");
            header.setFax(arr.length >= 10 && arr[9] != null ? arr[9] : "");
            header.setLatitude(arr.length >= 11 && arr[10] != null ? arr[10] : "");
            header.setLongitude(arr.length >= 12 && arr[11] != null ? arr[11] : "");
            header.setOffice(arr.length >= 13 && arr[12] != null ? arr[12] : "");
            header.setOnestopId(arr.length >= 14 && arr[13] != null ? arr[13] : "");

            AppLogger.getInstance().info("GPM", "getSelectedCenter --- header:"+header.toString());

            return header;
        }
        /**
         * Picks the center to use in this order: the one saved in preferences, then a center
         * already flagged as selected in SearchState's one-stop response, then the first non-null
         * center, which is flagged as selected before it is returned. Flagging that entry means
         * the next call finds it in the second loop; the choice stays in memory and is not written
         * to preferences. Returns null when there is no saved center and no non-null center in the
         * response.
         */
        public static OfficeSearchHeader getActiveCenter(Context ctx)
        {
            OfficeSearchHeader selected = getSelectedCenter(ctx);
            if (selected != null)
                return selected;
            else if (SearchState.getInstance().getOneStopCenterResponse() != null &&  SearchState.getInstance().getOneStopCenterResponse().getCenters() != null && SearchState.getInstance().getOneStopCenterResponse().getCenters().size() > 0)
            {
                // check if something is marked as selected
                for (OfficeSearchHeader hdr : SearchState.getInstance().getOneStopCenterResponse().getCenters())
                {
                    if (hdr == null || !hdr.isSelected())
                        continue;
                    return hdr;
                }

                // mark first item as selected
                for (OfficeSearchHeader hdr : SearchState.getInstance().getOneStopCenterResponse().getCenters())
                {
                    if (hdr == null)
                        continue;
                    hdr.setSelected(true);
                    return hdr;
                }
            }

            return null;
        }
        /**
         * Reads the raw stamp written by saveSessionStamp and reports expiry only after more than
         * eight hours, i.e. 8*60*60*1000 = 28,800,000 ms, which fits in an int.
         */
        public static boolean isSessionExpired(Context ctx)
        {
            boolean expired = false;

            final String fileName = getString2(ctx, StringIds.prefsName);
            SharedPreferences settings = ctx.getSharedPreferences(fileName, 0);
            long nStamp = settings.getLong("session_stamp_raw", 0);

            try
            {
                long nNow = System.currentTimeMillis();
                // A missing stamp (0) never counts as expired. An elapsed time of exactly
                // 28,800,000 ms is not expired, while 28,800,001 is; if the clock moved backwards,
                // the difference is negative and the session stays valid.
                if (nStamp > 0 && nNow - nStamp > (8 * 60 * 60 * 1000))
                { expired = true; }
            } catch (Exception e) {e.printStackTrace(); }

            return expired;
        }
        /**
         * True only when the stored sid is non-blank; a saveUserDetails call with a null response
         * or a clearUserDetails call makes it false.
         */
        public static boolean hasLoggedInUser(Context ctx)
        {
            SessionInfo info = getUserInfo(ctx);
            return (info != null && info.getSid()!=null && !"".equals(info.getSid().trim()));
        }
        /**
         * Writes under the key as given, with no blank-key check; the raw stamp read by
         * isSessionExpired uses the same long type.
         */
        public static void setLongPref(Context ctx, String sKey, long lValue)
        {
            try
            {
                final String fileName = getString2(ctx, StringIds.prefsName);

                SharedPreferences prefs = ctx.getSharedPreferences(fileName, 0);

                prefs.edit().putLong(sKey, lValue).apply();
            }
            catch (Exception e) { e.printStackTrace(); }
        }
        /**
         * Both branches write the same two resource-named keys, so the flag and date always change
         * together: true stores today's date formatted by DateUtils.formatDate with format 1, and
         * false stores the empty date.
         */
        public static void setQuickRegistration(Context ctx, boolean bVal)
        {
            try
            {
                SharedPreferences.Editor edit = null;
                if (bVal)
                {
                    DateUtils formatter = new DateUtils();
                    Date dToday = new Date(System.currentTimeMillis());
                    String cDate = formatter.formatDate(1, dToday);

                    edit = ctx.getSharedPreferences(AppUtils.getString2(ctx, StringIds.prefsName), 0).edit()
                            .putBoolean(getString2(ctx, StringIds.prefKeyQuickReg), true)
                            .putString(AppUtils.getString2(ctx, StringIds.prefKeyQuickRegDate), cDate);
                }
                else
                {
                    edit = ctx.getSharedPreferences(AppUtils.getString2(ctx, StringIds.prefsName), 0).edit()
                            .putBoolean(getString2(ctx, StringIds.prefKeyQuickReg), false)
                            .putString(AppUtils.getString2(ctx, StringIds.prefKeyQuickRegDate), "");
                }

                edit.apply();
            }
            catch (Exception e) {e.printStackTrace();}
        }
        /**
         * Uses the literal keys "q_reg_time_stamp" and "q_reg_stub", not the flag written by
         * setQuickRegistration. The result is true only when the stub is non-blank and the stamp
         * is positive and less than 30 days old.
         */
        public static boolean hasValidQuickRegStub(Context ctx)
        {

            try
            {
                final String fileName = AppUtils.getString2(ctx, StringIds.prefsName);
                SharedPreferences settings = ctx.getSharedPreferences(fileName, 0);
                long nStamp = settings.getLong("q_reg_time_stamp", 0);
                String sStub = settings.getString("q_reg_stub", "");

                boolean bValidDate = false;
                if (nStamp > 0)
                {
                    long nNow = System.currentTimeMillis();
                    // The 30L forces long arithmetic: 30*24*60*60*1000 is 2,592,000,000, which is
                    // more than Integer.MAX_VALUE (2,147,483,647) and would overflow as an int. A
                    // difference of exactly 2,592,000,000 ms already counts as too old.
                    if (nNow - nStamp < (30L * 24 * 60 * 60 * 1000))
                    {
                        bValidDate = true;
                    }
                }

                boolean bFieldsNotEmpty = (sStub != null && !"".equals(sStub.trim()));

                AppLogger.getInstance().info("ARM", "hasValidQuickRegStub --- has valid data:" + bFieldsNotEmpty + ", bValidDate:" + bValidDate);
                return bFieldsNotEmpty && bValidDate;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
        /**
         * Returns the stored date only when the quick-registration flag is true and the date is
         * non-blank; in every other case, including a read failure, it returns "".
         */
        public static String getQuickRegDate(Context ctx)
        {
            try
            {
                String fileName = AppUtils.getString2(ctx, StringIds.prefsName);
                SharedPreferences prefs = ctx.getSharedPreferences(fileName, 0);

                boolean bQuickReg = prefs.getBoolean(AppUtils.getString2(ctx, StringIds.prefKeyQuickReg), false);
                String sDate = prefs.getString(AppUtils.getString2(ctx, StringIds.prefKeyQuickRegDate), "");

                if (bQuickReg && sDate != null && !"".equals(sDate.trim()))
                {
                    return sDate;
                }
            } catch (Exception e) {e.printStackTrace(); }

            return "";
        }


    }

    /**
     * Converts between two-letter codes and localized names using a 56-entry table that is rebuilt
     * from resources on every call.
     */
    public static class StateLookup
    {
        /**
         * Matches the trimmed input, ignoring case, against either the code or the label and
         * returns the trimmed code, so "ca", " CA " and the resource name for CA all give "CA".
         * Blank input or no match returns null, whereas findStateName returns "" when it finds
         * nothing.
         */
        public static String findStateCode(Context ctx, String sState)
        {
            if (sState == null || "".equals(sState.trim()))
                return null;

            KeyLabel[] states = getStates(ctx);

            if (states.length > 0)
            {
                for (KeyLabel label : states)
                {
                    if (label == null)
                        continue;
                    if ((label.getKey() != null && sState.trim().equalsIgnoreCase(label.getKey().trim()))
                            || (label.getLabel() != null && sState.trim().equalsIgnoreCase(label.getLabel().trim()) ))
                        return label.getKey().trim();
                }
            }
            return null;
        }
        /**
         * Input longer than two characters after trimming is returned unchanged, on the assumption
         * that it is already a name, so "Texas" gives "Texas". Blank input is returned as given
         * without trimming, null gives "", and a two-letter code is looked up ignoring case, so
         * "tx" gives the TX label while "ZZ" gives "".
         */
        public static String findStateName(Context ctx, String sCode)
        {
            if (sCode == null)
                return "";
            if ("".equals(sCode.trim()) || sCode.trim().length() > 2)
                return sCode;

            KeyLabel[] states = getStates(ctx);
            if (states.length > 0)
            {
                for (KeyLabel label : states)
                {
                    if (label == null || label.getKey() == null)
                        continue;
                    if (label.getKey().toLowerCase().trim().equals(sCode.toLowerCase().trim()))
                        return label.getLabel();
                }
            }
            return "";
        }
        /**
         * Codes are literals and never null; labels come from resources, so an unresolved label is
         * "" and a lookup for that code returns an empty name. The order is mostly alphabetical by
         * name, with territories such as AS, GU, MP, PR and VI placed among the states.
         */
        private static KeyLabel[] getStates(Context ctx)
        {
            KeyLabel[] states = new KeyLabel[56];

            states[0] = new KeyLabel("AL", AppUtils.getString2(ctx, StringIds.stateAL));
            states[1] = new KeyLabel("AK", AppUtils.getString2(ctx, StringIds.stateAK));
            states[2] = new KeyLabel("AS", AppUtils.getString2(ctx, StringIds.stateAS));
            states[3] = new KeyLabel("AZ", AppUtils.getString2(ctx, StringIds.stateAZ));
            states[4] = new KeyLabel("AR", AppUtils.getString2(ctx, StringIds.stateAR));
            states[5] = new KeyLabel("CA", AppUtils.getString2(ctx, StringIds.stateCA));
            states[6] = new KeyLabel("CO", AppUtils.getString2(ctx, StringIds.stateCO));
            states[7] = new KeyLabel("CT", AppUtils.getString2(ctx, StringIds.stateCT));
            states[8] = new KeyLabel("DE", AppUtils.getString2(ctx, StringIds.stateDE));
            states[9] = new KeyLabel("DC", AppUtils.getString2(ctx, StringIds.stateDC));
            states[10] = new KeyLabel("FL", AppUtils.getString2(ctx, StringIds.stateFL));
            states[11] = new KeyLabel("GA", AppUtils.getString2(ctx, StringIds.stateGA));
            states[12] = new KeyLabel("GU", AppUtils.getString2(ctx, StringIds.stateGU));
            states[13] = new KeyLabel("HI", AppUtils.getString2(ctx, StringIds.stateHI));
            states[14] = new KeyLabel("ID", AppUtils.getString2(ctx, StringIds.stateID));
            states[15] = new KeyLabel("IL", AppUtils.getString2(ctx, StringIds.stateIL));
            states[16] = new KeyLabel("IN", AppUtils.getString2(ctx, StringIds.stateIN));
            states[17] = new KeyLabel("IA", AppUtils.getString2(ctx, StringIds.stateIA));
            states[18] = new KeyLabel("KS", AppUtils.getString2(ctx, StringIds.stateKS));
            states[19] = new KeyLabel("KY", AppUtils.getString2(ctx, StringIds.stateKY));
            states[20] = new KeyLabel("LA", AppUtils.getString2(ctx, StringIds.stateLA));
            states[21] = new KeyLabel("ME", AppUtils.getString2(ctx, StringIds.stateME));
            states[22] = new KeyLabel("MD", AppUtils.getString2(ctx, StringIds.stateMD));
            states[23] = new KeyLabel("MA", AppUtils.getString2(ctx, StringIds.stateMA));
            states[24] = new KeyLabel("MI", AppUtils.getString2(ctx, StringIds.stateMI));
            states[25] = new KeyLabel("MN", AppUtils.getString2(ctx, StringIds.stateMN));
            states[26] = new KeyLabel("MS", AppUtils.getString2(ctx, StringIds.stateMS));
            states[27] = new KeyLabel("MO", AppUtils.getString2(ctx, StringIds.stateMO));
            states[28] = new KeyLabel("MT", AppUtils.getString2(ctx, StringIds.stateMT));
            states[29] = new KeyLabel("NE", AppUtils.getString2(ctx, StringIds.stateNE));
            states[30] = new KeyLabel("NV", AppUtils.getString2(ctx, StringIds.stateNV));
            states[31] = new KeyLabel("NH", AppUtils.getString2(ctx, StringIds.stateNH));
            states[32] = new KeyLabel("NJ", AppUtils.getString2(ctx, StringIds.stateNJ));
            states[33] = new KeyLabel("NM", AppUtils.getString2(ctx, StringIds.stateNM));
            states[34] = new KeyLabel("NY", AppUtils.getString2(ctx, StringIds.stateNY));
            states[35] = new KeyLabel("NC", AppUtils.getString2(ctx, StringIds.stateNC));
            states[36] = new KeyLabel("ND", AppUtils.getString2(ctx, StringIds.stateND));
            states[37] = new KeyLabel("MP", AppUtils.getString2(ctx, StringIds.stateMP));
            states[38] = new KeyLabel("OH", AppUtils.getString2(ctx, StringIds.stateOH));
            states[39] = new KeyLabel("OK", AppUtils.getString2(ctx, StringIds.stateOK));
            states[40] = new KeyLabel("OR", AppUtils.getString2(ctx, StringIds.stateOR));
            states[41] = new KeyLabel("PA", AppUtils.getString2(ctx, StringIds.statePA));
            states[42] = new KeyLabel("PR", AppUtils.getString2(ctx, StringIds.statePR));
            states[43] = new KeyLabel("RI", AppUtils.getString2(ctx, StringIds.stateRI));
            states[44] = new KeyLabel("SC", AppUtils.getString2(ctx, StringIds.stateSC));
            states[45] = new KeyLabel("SD", AppUtils.getString2(ctx, StringIds.stateSD));
            states[46] = new KeyLabel("TN", AppUtils.getString2(ctx, StringIds.stateTN));
            states[47] = new KeyLabel("TX", AppUtils.getString2(ctx, StringIds.stateTX));
            states[48] = new KeyLabel("UT", AppUtils.getString2(ctx, StringIds.stateUT));
            states[49] = new KeyLabel("VT", AppUtils.getString2(ctx, StringIds.stateVT));
            states[50] = new KeyLabel("VA", AppUtils.getString2(ctx, StringIds.stateVA));
            states[51] = new KeyLabel("VI", AppUtils.getString2(ctx, StringIds.stateVI));
            states[52] = new KeyLabel("WA", AppUtils.getString2(ctx, StringIds.stateWA));
            states[53] = new KeyLabel("WV", AppUtils.getString2(ctx, StringIds.stateWV));
            states[54] = new KeyLabel("WI", AppUtils.getString2(ctx, StringIds.stateWI));
            states[55] = new KeyLabel("WY", AppUtils.getString2(ctx, StringIds.stateWY));

            return states;
        }

    }

    /**
     * The three lists run in parallel: each has 26 entries, and index i refers to the same
     * category in all of them, for example index 1 is "O*NET-SOC 11", categoryLabelSoc11 and
     * categoryIconSoc11. Adding or reordering an entry in one list requires the same change in the
     * other two.
     */
    public static class OccupationLists
    {
        public static ArrayList<String> getOnetSocLabels(Context ctx)
        {
            ArrayList<String> lst = new ArrayList<String>();
            lst.add(AppUtils.getString2(ctx, StringIds.onetSocLabelFirst));
            // The int is appended to the text, so this gives "O*NET-SOC 11"; the odd numbers 11 to
            // 55 give 23 entries, and "O*NET-SOC 0" is the 24th, between the resource-based first
            // and last labels.
            lst.add("O*NET-SOC " + 11);
            lst.add("O*NET-SOC " + 13);
            lst.add("O*NET-SOC " + 15);
            lst.add("O*NET-SOC " + 17);
            lst.add("O*NET-SOC " + 19);
            lst.add("O*NET-SOC " + 21);
            lst.add("O*NET-SOC " + 23);
            lst.add("O*NET-SOC " + 25);
            lst.add("O*NET-SOC " + 27);
            lst.add("O*NET-SOC " + 29);
            lst.add("O*NET-SOC " + 31);
            lst.add("O*NET-SOC " + 33);
            lst.add("O*NET-SOC " + 35);
            lst.add("O*NET-SOC " + 37);
            lst.add("O*NET-SOC " + 39);
            lst.add("O*NET-SOC " + 41);
            lst.add("O*NET-SOC " + 43);
            lst.add("O*NET-SOC " + 45);
            lst.add("O*NET-SOC " + 47);
            lst.add("O*NET-SOC " + 49);
            lst.add("O*NET-SOC " + 51);
            lst.add("O*NET-SOC " + 53);
            lst.add("O*NET-SOC " + 55);
            lst.add("O*NET-SOC " + 0);
            lst.add(AppUtils.getString2(ctx, StringIds.onetSocLabelLast));

            return lst;
        }
        public static ArrayList<String> getCategoryLabels(Context ctx)
        {
            ArrayList<String> lst = new ArrayList<String>();
            lst.add(AppUtils.getString2(ctx, StringIds.categoryLabelFirst));
            lst.add(AppUtils.getString2(ctx, StringIds.categoryLabelSoc11));
            lst.add(AppUtils.getString2(ctx, StringIds.categoryLabelSoc13));
            lst.add(AppUtils.getString2(ctx, StringIds.categoryLabelSoc15));
            lst.add(AppUtils.getString2(ctx, StringIds.categoryLabelSoc17));
            lst.add(AppUtils.getString2(ctx, StringIds.categoryLabelSoc19));
            lst.add(AppUtils.getString2(ctx, StringIds.categoryLabelSoc21));
            lst.add(AppUtils.getString2(ctx, StringIds.categoryLabelSoc23));
            lst.add(AppUtils.getString2(ctx, StringIds.categoryLabelSoc25));
            lst.add(AppUtils.getString2(ctx, StringIds.categoryLabelSoc27));
            lst.add(AppUtils.getString2(ctx, StringIds.categoryLabelSoc29));
            lst.add(AppUtils.getString2(ctx, StringIds.categoryLabelSoc31));
            lst.add(AppUtils.getString2(ctx, StringIds.categoryLabelSoc33));
            lst.add(AppUtils.getString2(ctx, StringIds.categoryLabelSoc35));
            lst.add(AppUtils.getString2(ctx, StringIds.categoryLabelSoc37));
            lst.add(AppUtils.getString2(ctx, StringIds.categoryLabelSoc39));
            lst.add(AppUtils.getString2(ctx, StringIds.categoryLabelSoc41));
            lst.add(AppUtils.getString2(ctx, StringIds.categoryLabelSoc43));
            lst.add(AppUtils.getString2(ctx, StringIds.categoryLabelSoc45));
            lst.add(AppUtils.getString2(ctx, StringIds.categoryLabelSoc47));
            lst.add(AppUtils.getString2(ctx, StringIds.categoryLabelSoc49));
            lst.add(AppUtils.getString2(ctx, StringIds.categoryLabelSoc51));
            lst.add(AppUtils.getString2(ctx, StringIds.categoryLabelSoc53));
            lst.add(AppUtils.getString2(ctx, StringIds.categoryLabelSoc55));
            lst.add(AppUtils.getString2(ctx, StringIds.categoryLabelSoc0));
            lst.add(AppUtils.getString2(ctx, StringIds.categoryLabelLast));

            return lst;
        }
        /**
         * Needs no Context because it returns drawable ids without resolving them; its 26 entries
         * match getCategoryLabels by index.
         */
        public static ArrayList<Integer> getCategoryIds()
        {
            ArrayList<Integer> ids = new ArrayList<Integer>();
            ids.add(DrawableIds.categoryIconFirst);
            ids.add(DrawableIds.categoryIconSoc11);
            ids.add(DrawableIds.categoryIconSoc13);
            ids.add(DrawableIds.categoryIconSoc15);
            ids.add(DrawableIds.categoryIconSoc17);
            ids.add(DrawableIds.categoryIconSoc19);
            ids.add(DrawableIds.categoryIconSoc21);
            ids.add(DrawableIds.categoryIconSoc23);
            ids.add(DrawableIds.categoryIconSoc25);
            ids.add(DrawableIds.categoryIconSoc27);
            ids.add(DrawableIds.categoryIconSoc29);
            ids.add(DrawableIds.categoryIconSoc31);
            ids.add(DrawableIds.categoryIconSoc33);
            ids.add(DrawableIds.categoryIconSoc35);
            ids.add(DrawableIds.categoryIconSoc37);
            ids.add(DrawableIds.categoryIconSoc39);
            ids.add(DrawableIds.categoryIconSoc41);
            ids.add(DrawableIds.categoryIconSoc43);
            ids.add(DrawableIds.categoryIconSoc45);
            ids.add(DrawableIds.categoryIconSoc47);
            ids.add(DrawableIds.categoryIconSoc49);
            ids.add(DrawableIds.categoryIconSoc51);
            ids.add(DrawableIds.categoryIconSoc53);
            ids.add(DrawableIds.categoryIconSoc55);
            ids.add(DrawableIds.categoryIconSoc0);
            ids.add(DrawableIds.categoryIconLast);

            return ids;
        }

    }

    /**
     * Maps type codes to label resources and checks resource-configured names and domains.
     */
    public static class JobDomainHelper
    {
        /**
         * Types 0 to 4 resolve their title; any other type returns "" directly, so no lookup is
         * made with the -1 placeholder.
         */
        public static String getTypeTitle(Context ctx, int type)
        {
            int resId = -1;
            switch (type)
            {
                case 0: resId = StringIds.typeTitle0; break;
                case 1: resId = StringIds.typeTitle1; break;
                case 2: resId = StringIds.typeTitle2; break;
                case 3: resId = StringIds.typeTitle3; break;
                case 4: resId = StringIds.typeTitle4; break;

                default: return "";
            }

            return AppUtils.getString2(ctx, resId);

        }
        /**
         * Unlike getTypeTitle, an unknown search type does not return "" but resolves
         * typeLabelDefault.
         */
        public static String getTypeLabel(Context ctx, int searchType)
        {
            int labelId = StringIds.typeLabelDefault;
            switch (searchType)
            {
                case 0: labelId = StringIds.typeLabel0; break;
                case 1: labelId = StringIds.typeLabel1; break;
                case 2: labelId = StringIds.typeLabel2; break;
                case 3: labelId = StringIds.typeLabel3; break;
                case 4: labelId = StringIds.typeLabel4; break;

                default: break;
            }

            return AppUtils.getString2(ctx, labelId);
        }
        /**
         * Lowercases and trims the resolved preferences file name with Locale.US and compares it
         * to a fixed literal; if the resource cannot be resolved, the empty name gives false.
         */
        public static boolean isSpecialPortalSite(Context ctx)
        {
            String customerName = getString2(ctx, StringIds.prefsName).toLowerCase(Locale.US).trim();
            return ("sampleportal".equals(customerName));
        }
        public static boolean hasLocalCenterResource(Context ctx)
        {
            // The bundled service center list is the asset that AssetSearchLoader opens:
            // the app name in lower case with a .json suffix.
            String appName = AppUtils.getString2(ctx, StringIds.appNameRes);
            if (appName == null || "".equals(appName.trim())) return false;
            try
            {
                // Opening and immediately closing the stream only checks that the asset exists;
                // any exception, including a missing file, gives false.
                ctx.getAssets().open(appName.toLowerCase(Locale.US) + ".json").close();
                return true;
            }
            catch (Exception e) { return false; }
        }
        /** SOSA (state online applications) is offered to the signed-in job seeker. */
        public static boolean isSosaApp(Context ctx)
        {
            // Delegates the decision to AppResources.Features; nothing here caches the result.
            return app.logging.AppResources.Features.isSosaAvailable(ctx);
        }
        public static boolean isTexas(Context ctx)
        {
            // Uses a substring test after lowercasing in the default locale, so any configured
            // state name containing "texas" passes; an unresolved resource gives "" and false.
            String state = AppUtils.getString2(ctx, StringIds.stateName).toLowerCase();
            return state.contains("texas");
        }
        /**
         * True when the domain contains the configured home domain; the test is case-sensitive
         * because neither side is lowercased, and a blank home domain or blank input gives false.
         */
        public static boolean isHomeDomain(Context ctx, String sDomain)
        {
            AppLogger.getInstance().info("WSM", "isHomeDomain --- START");

            boolean bHome = false;

            if (sDomain != null && !"".equals(sDomain.trim()))
            {
                String strHome = AppUtils.getString2(ctx, StringIds.homeDomain);
                AppLogger.getInstance().info("WSM", "isHomeDomain --- strHome:"+strHome);

                if (!"".equals(strHome.trim()) && sDomain.contains(strHome))
                    bHome = true;
            }

            return bHome;
        }
        public static boolean isTargetDomain(Context ctx, int nSearchType, String sDomain)
        {
            AppLogger.getInstance().info("WSM", "isTargetDomain --- START");

            boolean bTarget = false;

            if (sDomain != null && !"".equals(sDomain.trim()))
            {
                String strDomain = "";
                // Search type 0 uses targetDomain; every other value, including negatives, uses
                // altTargetDomain.
                if (nSearchType == 0)
                    strDomain = getString2(ctx, StringIds.targetDomain);
                else
                    strDomain = getString2(ctx, StringIds.altTargetDomain);


                AppLogger.getInstance().info("WSM", "isTargetDomain --- strDomain:"+strDomain);

                if (!"".equals(strDomain.trim()) && sDomain.toLowerCase(Locale.US).contains(strDomain))
                {
                    bTarget = true;
                }
            }

            return bTarget;
        }
        /**
         * Blank or null codes, and any code not listed, resolve to jobTime0; the input is trimmed
         * before matching.
         */
        public static String getJobTimeLabel(Context ctx, String sCode)
        {
            AppLogger.getInstance().info("SOFG", "parseJobTime --- START");

            if (sCode == null || "".equals(sCode.trim()))
                return AppUtils.getString2(ctx, StringIds.jobTime0);

            String sTime = sCode.trim();

            int stringId = StringIds.jobTime0;
            switch (sTime)
            {
                // default shares the "0" branch, so unknown codes get the same label as "0". A
                // String switch compares with equals, so " 1 " matches "1" after trimming, but
                // "01" falls to the default.
                case "0":
                default: stringId = StringIds.jobTime0; break;
                case "1": stringId = StringIds.jobTime1; break;
                case "3": stringId = StringIds.jobTime3; break;
                case "9": stringId = StringIds.jobTime9; break;
                case "2": stringId = StringIds.jobTime2; break;
                case "6": stringId = StringIds.jobTime6; break;
            }

            return AppUtils.getString2(ctx, stringId);
        }
    }

    public static class IdSets
    {
        /**
         * Returns the ordered view ids for a form type; type 0 and any unlisted type give an empty
         * array, never null. Sizes are 7 for type 3, 13 for 4, 9 for 5, 20 for 6 and 14 for 10;
         * several sections, such as formSection6, formSection7 and formSection13, appear in more
         * than one type.
         */
        public static int[] getIdsForType(int nType)
        {
            int[] nIds = new int[0];

            switch (nType)
            {
                default:
                case 0: nIds = new int[0]; break;

                case 3: nIds = new int[] { ViewIds.formSection1, ViewIds.formSection2, ViewIds.formSection3, ViewIds.formSection4, ViewIds.formSection5, ViewIds.formSection6, ViewIds.formSection7 }; break;

                case 4: nIds = new int[] { ViewIds.formSection8, ViewIds.formSection9, ViewIds.formSection10, ViewIds.formSection11, ViewIds.formSection12, ViewIds.formSection6, ViewIds.formSection13, ViewIds.formSection14, ViewIds.formSection7, ViewIds.formSection15, ViewIds.formSection16, ViewIds.formSection17, ViewIds.formSection18 }; break;

                case 5: nIds = new int[] { ViewIds.formSection19, ViewIds.formSection20, ViewIds.formSection21, ViewIds.formSection22, ViewIds.formSection6, ViewIds.formSection13, ViewIds.formSection7, ViewIds.formSection23, ViewIds.formSection24 }; break;

                case 10: nIds = new int[] { ViewIds.formSection8, ViewIds.formSection10, ViewIds.formSection11, ViewIds.formSection12, ViewIds.formSection6, ViewIds.formSection13, ViewIds.formSection14, ViewIds.formSection16, ViewIds.formSection25, ViewIds.formSection15, ViewIds.formSection26, ViewIds.formSection27, ViewIds.formSection28, ViewIds.formSection29 }; break;

                case 6: nIds = new int[] { ViewIds.formSection26, ViewIds.formSection11, ViewIds.formSection12, ViewIds.formSection6, ViewIds.formSection13, ViewIds.formSection14, ViewIds.formSection7, ViewIds.formSection27,
                        ViewIds.formSection30, ViewIds.formSection31, ViewIds.formSection32, ViewIds.formSection33, ViewIds.formSection34, ViewIds.formSection35, ViewIds.formSection36,
                        ViewIds.formSection37, ViewIds.formSection38,
                        ViewIds.formSection39, ViewIds.formSection40, ViewIds.formSection41
                }; break;

            }

            return nIds;
        }
        /**
         * Steps 1 to 20 map to five times the step, for example 7 gives 35 and 20 gives 100; step
         * 0, negative steps and steps above 20 all give 0, so the result always stays between 0
         * and 100.
         */
        public static int getStepValue(int nStep)
        {
            int stepValue = 0;
            switch (nStep)
            {
                default: stepValue = 0; break;
                case 1: stepValue = 5; break;
                case 2: stepValue = 10; break;
                case 3: stepValue = 15; break;
                case 4: stepValue = 20; break;
                case 5: stepValue = 25; break;
                case 6: stepValue = 30; break;
                case 7: stepValue = 35; break;
                case 8: stepValue = 40; break;
                case 9: stepValue = 45; break;
                case 10: stepValue = 50; break;
                case 11: stepValue = 55; break;
                case 12: stepValue = 60; break;
                case 13: stepValue = 65; break;
                case 14: stepValue = 70; break;
                case 15: stepValue = 75; break;
                case 16: stepValue = 80; break;
                case 17: stepValue = 85; break;
                case 18: stepValue = 90; break;
                case 19: stepValue = 95; break;
                case 20: stepValue = 100; break;
            }

            return stepValue;
        }
        /**
         * Removes every colon, not just a trailing one, so "Name:" becomes "Name" and "a:b:"
         * becomes "ab"; an unresolved id returns "".
         */
        public static String getCleanString(Context ctx, int resId)
        {
            String val = AppUtils.getString2(ctx, resId);
            if (val.contains(":"))
                return val.replace(":", "");
            else
                return val;
        }

    }

}
