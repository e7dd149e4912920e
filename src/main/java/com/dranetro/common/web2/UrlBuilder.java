/*
 * Builds the URLs a WebView loads and the JavaScript injected into those pages. The two instance
 * methods choose a path by an integer module code and read hosts and paths from string resources
 * through the Activity. Each logs its result with any strSID value masked but returns the URL
 * unmasked. The custom variant starts from a template and gets its host from appendBaseUrl, where
 * the production flag and the site code choose the environment. The two static builders return a
 * "javascript:" string that fixes the viewport, can log clicks, and reports to a page object named
 * GSI_JS_BRIDGE.
 */
package com.dranetro.common.web2;

import android.app.Activity;

import com.dranetro.common.StringIds;
import com.dranetro.common.api.VosRequestFactory;
import com.dranetro.common.login.SessionInfo;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.UserSession;

import java.util.Locale;

public class UrlBuilder {

    /**
     * Every string-resource lookup, the site code, the stored session info and the launching
     * intent's categories all come through this Activity, so URL output depends on its current
     * state.
     */
    private Activity activity;
    /**
     * Read only by appendBaseUrl's default branch; buildProductionUrl ignores it and picks its own
     * base strings.
     */
    private boolean production;

    public UrlBuilder(Activity activity, boolean production)
    {
        this.activity = activity;
        this.production = production;
    }

    // Appends the environment base URL followed by the site code; type 2 appends nothing.
    private void appendBaseUrl(StringBuilder sb, int urlType)
    {
        // For any urlType other than 1 or 2, e.g. 0 with production true, sb receives
        // webBaseHostProd, then the site code, then "/"; type 1 swaps in webBaseIp as the host.
        switch (urlType)
        {
            case 1:
                sb.append(AppUtils.getString2(activity, StringIds.webBaseIp));
                break;
            case 2:
                return;
            default:
                if(production)
                {
                    sb.append(AppUtils.getString2(activity, StringIds.webBaseHostProd));
                }
                else
                {
                    // Lowercasing with Locale.US serves only the "_ucon" test, so "ABC_UCON" also
                    // matches; the site code appended below keeps its original case.
                    String siteCode = VosRequestFactory.getSiteCode(activity).toLowerCase(Locale.US);
                    if(siteCode.contains("_ucon"))
                    {
                        // As with type 2, sb is left unchanged, so the caller's path lands
                        // directly after the template text with no host or site code.
                        return;
                    }
                    sb.append(AppUtils.getString2(activity, StringIds.webBaseJobDev));
                }
                break;
        }
        // Reached only by type 1 and by the default paths that did not return early.
        sb.append(VosRequestFactory.getSiteCode(activity));
        sb.append("/");
    }

    /**
     * Builds one "javascript:" string out of separate statements in a fixed order: add the
     * viewport meta tag, optionally install a click logger, then talk to GSI_JS_BRIDGE. isFiDs
     * selects either the full bridge script (title, header, stylesheet) or only the isAdded()
     * notification.
     */
    public static String buildInjectedScript(boolean isFiDs, String namePrefix)
    {
        StringBuilder sb = new StringBuilder();

        sb.append("javascript: ");
        sb.append("var mdata = document.createElement(\"meta\"); ");
        sb.append("mdata.setAttribute(\"name\",\"viewport\"); ");
        sb.append("mdata.setAttribute(\"content\",\"width = device-width, initial-scale = 1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable = no\"); ");
        sb.append("document.head.appendChild(mdata); ");

        // This is logged before the diagnostic and bridge parts are appended, so the detail log
        // shows only the viewport prefix.
        AppLogger.getInstance().logDetail("CPSD", "GSTLD --- script:" + sb.toString());

        // The click listener is included only when diagnostics are enabled at build time; in the
        // page it logs each clicked element with its id and class list to the console.
        if(AppLogger.getInstance().isDiagnosticsEnabled())
        {
            AppLogger.getInstance().logMessage("CPSD", "GSTLD --- add click event listener");

            sb.append("document.addEventListener(\"click\",targetDiagnostic); ");
            sb.append("function targetDiagnostic(e){if(e!=null){console.log(e);if(e.target!=null){console.log(\"TARGET: \"+e.target);if(e.target.id!=null){console.log(\"ID: \"+e.target.id);} if(e.target.classList!=null){console.log(\"class list: \" + e.target.classList);}}}}");

        }

        if(isFiDs)
        {

            // The brace opened here is closed by this branch's final "}", so every statement below
            // runs only when the bridge object is non-null; bCalledBack records whether setTitle
            // was reached.
            sb.append("if(GSI_JS_BRIDGE!=null){ console.log(\"GSI_JS_BRIDGE is not null\");var lblTitle = document.getElementById(\"lblTitle\");var bCalledBack=false; ");

            // The title lookup is wrapped in try/catch.
            sb.append("try{if(lblTitle!=null){console.log(\"Label title is not null, lblTitle:\"+lblTitle.innerText); bCalledBack=true;GSI_JS_BRIDGE.setTitle(lblTitle.innerText);}else{console.log(\"The label title is null.\");var ctlm=document.getElementById(\"ctl00_mstInstructions\");if(ctlm!=null){console.log(\"ctl00_mstInstructions is not null\"); bCalledBack=true;GSI_JS_BRIDGE.setTitle(ctlm.innerText);}else{console.log(\"Instructions statement span is null.\");}}}catch(e){if(e!=null){console.log(\"Error details: \"+e);}else{console.log(\"Hit an error!\")}}");

            // If no call-back, then flag that.
            sb.append("if(!bCalledBack){console.log(\"No callback. Did not find span element.\");}");

            // Hide the top header.
            sb.append("var mth = document.getElementById(\"mstTopHeader\");");
            sb.append("if(mth!=null){mth.style.display=\"none\";}");
            // getStyle may yield null or undefined; only a real value is wrapped in a text/css
            // style element and appended to the head.
            sb.append("var css=GSI_JS_BRIDGE.getStyle();");
            // This string opens a block that the next append closes; the two must stay paired, or
            // the whole injected script fails to parse.
            sb.append("if(css!=null&&css!=undefined){console.log(\"css is not null\");var tnode = document.createTextNode(css);var style=document.createElement(\"style\");style.setAttribute(\"type\",\"text/css\"); style.appendChild(tnode);console.log(\"append stylish child\");document.head.appendChild(style);");

            sb.append("}");
            // isAdded() comes after the title, header and style work, so the bridge hears it only
            // once those page changes have run.
            sb.append("GSI_JS_BRIDGE.isAdded();");
            sb.append("}");
        }
        else
        {
            // Without isFiDs the page gets only the viewport tag and the optional click logger,
            // and the bridge is only told isAdded().
            sb.append("if(GSI_JS_BRIDGE!=null){");
            sb.append("GSI_JS_BRIDGE.isAdded();");
            sb.append("}");
        }
        return sb.toString();
    }

    /**
     * Produces the same script as buildInjectedScript except for the key order inside the viewport
     * content string and the log tags "RHD" and "getScriptsToLoad"; keeping the two in step means
     * editing both.
     */
    public static String buildScripts(boolean isFiDs)
    {
        StringBuilder sb = new StringBuilder();

        sb.append("javascript: ");
        sb.append("var mdata = document.createElement(\"meta\"); ");
        sb.append("mdata.setAttribute(\"name\",\"viewport\"); ");
        sb.append("mdata.setAttribute(\"content\",\"width = device-width, initial-scale = 1.0, user-scalable = no, minimum-scale=1.0, maximum-scale=1.0\"); ");
        sb.append("document.head.appendChild(mdata); ");

        // As in buildInjectedScript, only the viewport prefix is logged.
        AppLogger.getInstance().logDetail("RHD", "getScriptsToLoad --- script:" + sb.toString());

        if(AppLogger.getInstance().isDiagnosticsEnabled())
        {
            AppLogger.getInstance().logMessage("RHD", "getScriptsToLoad --- add click event listener");

            sb.append("document.addEventListener(\"click\",targetDiagnostic); ");
            sb.append("function targetDiagnostic(e){if(e!=null){console.log(e);if(e.target!=null){console.log(\"TARGET: \"+e.target);if(e.target.id!=null){console.log(\"ID: \"+e.target.id);} if(e.target.classList!=null){console.log(\"class list: \" + e.target.classList);}}}}");

        }

        if(isFiDs)
        {

            sb.append("if(GSI_JS_BRIDGE!=null){ console.log(\"GSI_JS_BRIDGE is not null\");var lblTitle = document.getElementById(\"lblTitle\");var bCalledBack=false; ");

            // The title lookup is wrapped in try/catch.
            sb.append("try{if(lblTitle!=null){console.log(\"Label title is not null, lblTitle:\"+lblTitle.innerText); bCalledBack=true;GSI_JS_BRIDGE.setTitle(lblTitle.innerText);}else{console.log(\"The label title is null.\");var ctlm=document.getElementById(\"ctl00_mstInstructions\");if(ctlm!=null){console.log(\"ctl00_mstInstructions is not null\"); bCalledBack=true;GSI_JS_BRIDGE.setTitle(ctlm.innerText);}else{console.log(\"Instructions statement span is null.\");}}}catch(e){if(e!=null){console.log(\"Error details: \"+e);}else{console.log(\"Hit an error!\")}}");

            // If no call-back, then flag that.
            sb.append("if(!bCalledBack){console.log(\"No callback. Did not find span element.\");}");

            // Hide the top header.
            sb.append("var mth = document.getElementById(\"mstTopHeader\");");
            sb.append("if(mth!=null){mth.style.display=\"none\";}");
            sb.append("var css=GSI_JS_BRIDGE.getStyle();");
            sb.append("if(css!=null&&css!=undefined){console.log(\"css is not null\");var tnode = document.createTextNode(css);var style=document.createElement(\"style\");style.setAttribute(\"type\",\"text/css\"); style.appendChild(tnode);console.log(\"append stylish child\");document.head.appendChild(style);");

            sb.append("}");
            sb.append("GSI_JS_BRIDGE.isAdded();");
            sb.append("}");

        }
        else
        {
            sb.append("if(GSI_JS_BRIDGE!=null){");
            sb.append("GSI_JS_BRIDGE.isAdded();");
            sb.append("}");

        }
        return sb.toString();
    }

    //region BUILD URL
    public String buildCustomUrl(int module, String subPageHint, int urlType)
    {
        // The template's "{0}" is replaced by subPageHint lowercased with Locale.US, so
        // subPageHint must be non-null. If the module code is not listed below, only the filled
        // template is returned.
        StringBuilder sb = new StringBuilder();
        sb.append(AppUtils.getString2(activity, StringIds.customUrlTemplate).replace("{0}", subPageHint.toLowerCase(Locale.US)));

        String pLang = "?pLang=";
        // Codes ending in 003, 002 and 004 share the log-out, business registration and general
        // support paths across the 1xxx, 2xxx and 3xxx groups. Example: module 1001, Spanish off,
        // urlType 0, production true gives template + webBaseHostProd + site code +
        // "/vosnet/Registration/Default.aspx?t=ind&action=&plang=E".
        switch(module)
        {
            case 1000:
                appendBaseUrl(sb, urlType);
                sb.append("vosnet/Default.aspx");
                // The language parameter is added only for Spanish; otherwise this URL carries no
                // query string.
                if(UserSession.isSpanish())
                {
                    sb.append(pLang);
                    sb.append("S");
                }
                break;
            case 1001:
                appendBaseUrl(sb, urlType);
                sb.append("vosnet/Registration/Default.aspx?t=ind&action=&plang=");
                if(UserSession.isSpanish())
                {
                    sb.append("S");
                }
                else
                {
                    sb.append("E");
                }
                break;
            case 1003:
            case 2003:
            case 3003:
                appendBaseUrl(sb, urlType);
                sb.append(AppUtils.getString2(activity, StringIds.logOutPath));
                break;
            case 1002:
            case 2002:
            case 3002:
                appendBaseUrl(sb, urlType);
                sb.append(AppUtils.getString2(activity, StringIds.registerBizPath));
                break;
            case 1004:
            case 2004:
            case 3004:
                appendBaseUrl(sb, urlType);
                sb.append(AppUtils.getString2(activity, StringIds.supportGeneralPath));
                break;
            case 2001:
                appendBaseUrl(sb, urlType);
                sb.append(AppUtils.getString2(activity, StringIds.supportFpucPath));
                sb.append("?pu=1");
                break;
            case 2000:
                appendBaseUrl(sb, urlType);
                sb.append(AppUtils.getString2(activity, StringIds.loginPath));
                if(UserSession.isSpanish())
                {
                    sb.append(pLang);
                    sb.append("S");
                }
                break;
            case 3001:
                appendBaseUrl(sb, urlType);
                sb.append(AppUtils.getString2(activity, StringIds.loginFpucPath));
                sb.append("?pu=1");
                break;

            case 3000:
                appendBaseUrl(sb, urlType);
                SessionInfo userInfo = AppUtils.SessionPrefs.getUserInfo(activity);
                // A missing session, or a sid that is null or blank after trimming, falls back to
                // the login path.
                if(userInfo == null || userInfo.getSid() == null || "".equals(userInfo.getSid().trim()))
                {
                    sb.append(AppUtils.getString2(activity, StringIds.loginPath));
                }
                else
                {
                    // Categories are tested in this order and the first match wins; if the intent
                    // has none of the three, nothing is appended after the base part.
                    if(activity.getIntent() != null
                            && activity.getIntent().hasCategory("VOS_WC_JOB_CONTACTS"))
                    {
                        // The raw sid goes into the returned URL; only the logged copies below are
                        // masked.
                        sb.append("vosnet/MobilePassthrough.aspx?pu=1&strSID=");
                        sb.append(userInfo.getSid());
                        sb.append("&action=application");
                    }
                    else if(activity.getIntent() != null
                            && activity.getIntent().hasCategory("REEMPLOYMENT_ACTIVITIES"))
                    {
                        sb.append("vosnet/MobilePassthrough.aspx?pu=1&strSID=");
                        sb.append(userInfo.getSid());
                        sb.append("&action=reemployment");
                    }
                    else if(activity.getIntent() != null
                            && activity.getIntent().hasCategory("FILE_CLAIM"))
                    {
                        sb.append("vosnet/MobilePassthrough.aspx?pu=1&strSID=");
                        sb.append(userInfo.getSid());
                        sb.append("&action=weeklycert");
                    }
                }
                break;

            case 3005:
                appendBaseUrl(sb, urlType);
                sb.append("vosnet/ui/");
                sb.append("WeeklyCertifications/WeeklyCertificationsList.aspx");
                sb.append("?pu=1");
                break;
        }
        // Both the logger and standard output receive the masked form, while the returned string
        // keeps the real sid.
        AppLogger.getInstance().logDetail("WIA", "buildProductionUrls URL:" + maskSessionId(sb.toString()));

        System.out.println("Authlog: Build Custom Url = " + maskSessionId(sb.toString()));

        return sb.toString();
    }
    public String buildProductionUrl(int module)
    {
        AppLogger.getInstance().logDetail("WIA", "buildProductionUrls ");

        // No template and no appendBaseUrl are used here: the host is productionBaseUrl for the
        // 1xxx and 2xxx codes and secondaryBaseUrl for the 3xxx codes, whatever the production
        // field holds. A module code not listed below returns an empty string.
        StringBuilder sb = new StringBuilder();

        // This is the non-Spanish query for modules 1000 and 2000. Their Spanish forms differ in
        // parameter order: 1000 gives "vosnet/Default.aspx?mobileapp=true&pLang=S" and 2000 gives
        // "vosnet/Default.aspx?pLang=S&mobileapp=true".
        String randomQueryParam = "vosnet/Default.aspx?mobileapp=true";
        switch(module)
        {
            case 1000:
                sb.append(AppUtils.getString2(activity, StringIds.productionBaseUrl));

                if(UserSession.isSpanish())
                {
                    randomQueryParam = "vosnet/Default.aspx?mobileapp=true&pLang=S";
                }

                sb.append(randomQueryParam);
                break;
            case 2000:
                sb.append(AppUtils.getString2(activity, StringIds.productionBaseUrl));

                if(UserSession.isSpanish())
                {
                    randomQueryParam = "vosnet/Default.aspx?pLang=S&mobileapp=true";
                }

                sb.append(randomQueryParam);
                break;
            case 1001:
                sb.append(AppUtils.getString2(activity, StringIds.productionBaseUrl));
                // Unlike in buildCustomUrl, this registration URL carries mobileapp=true ahead of
                // the other parameters.
                sb.append("vosnet/Registration/Default.aspx?mobileapp=true&t=ind&action=&plang=");
                if(UserSession.isSpanish())
                {
                    sb.append("S");
                }
                else
                {
                    sb.append("E");
                }
                break;
            case 1003:
                sb.append(AppUtils.getString2(activity, StringIds.productionBaseUrl));
                // As in buildCustomUrl, module 1003 points at the log-out path.
                sb.append(AppUtils.getString2(activity, StringIds.logOutPath));
                break;
            case 2003:
                sb.append(AppUtils.getString2(activity, StringIds.productionBaseUrl));
                sb.append(AppUtils.getString2(activity, StringIds.logOutPath));
                break;
            case 3003:
                sb.append(AppUtils.getString2(activity, StringIds.secondaryBaseUrl));
                sb.append(AppUtils.getString2(activity, StringIds.logOutPath));

                break;
            case 1002:
            case 2002:
                sb.append(AppUtils.getString2(activity, StringIds.productionBaseUrl));
                sb.append(AppUtils.getString2(activity, StringIds.registerBizPath));
                break;
            case 3002:
                sb.append(AppUtils.getString2(activity, StringIds.secondaryBaseUrl));
                sb.append(AppUtils.getString2(activity, StringIds.registerBizPath));
                break;
            case 1004:
            case 2004:
                sb.append(AppUtils.getString2(activity, StringIds.productionBaseUrl));
                sb.append(AppUtils.getString2(activity, StringIds.supportGeneralPath));
                break;
            case 3004:
                sb.append(AppUtils.getString2(activity, StringIds.secondaryBaseUrl));
                sb.append(AppUtils.getString2(activity, StringIds.supportGeneralPath));
                break;
            case 2001:
                sb.append(AppUtils.getString2(activity, StringIds.productionBaseUrl));
                sb.append(AppUtils.getString2(activity, StringIds.supportFpucPath));
                sb.append("?pu=1");
                break;
            case 3000:
                sb.append(AppUtils.getString2(activity, StringIds.secondaryBaseUrl));

                SessionInfo userInfo = AppUtils.SessionPrefs.getUserInfo(activity);
                // The session and category rules match buildCustomUrl's. A missing or blank sid
                // leads to the login path. With a sid but none of the three categories, only the
                // secondary base URL is returned.
                if(userInfo == null || userInfo.getSid() == null || "".equals(userInfo.getSid().trim()))
                {
                    sb.append(AppUtils.getString2(activity, StringIds.loginPath));
                }
                else
                {
                    if(activity.getIntent() != null && activity.getIntent().hasCategory("VOS_WC_JOB_CONTACTS"))
                    {
                        sb.append("vosnet/MobilePassthrough.aspx?pu=1&strSID=");
                        sb.append(userInfo.getSid());
                        sb.append("&action=application");
                    }
                    else if(activity.getIntent() != null && activity.getIntent().hasCategory("REEMPLOYMENT_ACTIVITIES"))
                    {
                        sb.append("vosnet/MobilePassthrough.aspx?pu=1&strSID=");
                        sb.append(userInfo.getSid());
                        sb.append("&action=reemployment");
                    }
                    else if(activity.getIntent() != null && activity.getIntent().hasCategory("FILE_CLAIM"))
                    {
                        sb.append("vosnet/MobilePassthrough.aspx?pu=1&strSID=");
                        sb.append(userInfo.getSid());
                        sb.append("&action=weeklycert");
                    }
                }

                break;

            case 3001:
                sb.append(AppUtils.getString2(activity, StringIds.secondaryBaseUrl));
                sb.append(AppUtils.getString2(activity, StringIds.loginFpucPath));
                sb.append("?pu=1");
                break;
            case 3005:
                sb.append(AppUtils.getString2(activity, StringIds.secondaryBaseUrl));
                sb.append("vosnet/ui/");
                sb.append("WeeklyCertifications/WeeklyCertificationsList.aspx");
                sb.append("?pu=1");
                break;

        }

        AppLogger.getInstance().logDetail("WIA", "buildProductionUrls URL:" + maskSessionId(sb.toString()));

        System.out.println("Authlog: Build Production Url = " + maskSessionId(sb.toString()));

        return sb.toString();
    }
    //endregion

    // Masks the session id so it does not end up in the logs.
    private static String maskSessionId(String url)
    {
        // Replaces everything from "strSID=" up to the next "&" or the end of the string. For
        // example, "...?pu=1&strSID=abc&action=reemployment" becomes
        // "...?pu=1&strSID=***&action=reemployment". A URL without strSID comes back unchanged.
        return url.replaceAll("strSID=[^&]*", "strSID=***");
    }
}
