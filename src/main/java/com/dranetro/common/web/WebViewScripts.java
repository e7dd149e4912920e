/*
 * Registers the page-side bridge and builds the javascript: URLs and CSS the package injects.
 * addJavascriptBridge exposes a JsInterface wrapping a WebBridge as GSI_JS_BRIDGE, the name every
 * script here and in JsScriptBuilder tests before use. The report scripts send data back through
 * receiveMessage with a numeric code: 1 for cookies, 3 for the page HTML and 4 for navigator
 * details. The debug HTML dump and the cookie script also write to the console.
 * WebViewDebugHelper.loadScript picks these scripts by preset id and loads them.
 */
package com.dranetro.common.web;

import android.webkit.WebView;

import com.dranetro.common.web2.JsInterface;

/**
 * JavaScript constants and helper scripts for WebView operations.
 */
public class WebViewScripts {
    /**
     * Adds the JavaScript bridge to a WebView.
     *
     * @param iface JavaScript bridge interface
     */
    public static void addJavascriptBridge(WebView webView, WebBridge iface) {

        // A null WebView returns silently without registering anything.
        if (webView == null )
            return;

        // The name must match the scripts' GSI_JS_BRIDGE references; under the Android WebView
        // API, the object becomes visible to JavaScript only after the page next loads.
        webView.addJavascriptInterface(new JsInterface(iface), "GSI_JS_BRIDGE");

    }

    /**
     * Returns script to retrieve navigator information.
     */
    public static String navigatorInfoScript() {
        StringBuilder sbScript = new StringBuilder();
        // Joins the navigator fields into one comma-separated report, writing NA for any null
        // field, or sends "NAVIGATOR unavailable" when window.navigator itself is null; nothing is
        // sent unless the bridge exists.
        sbScript.append("javascript:if(GSI_JS_BRIDGE!=null){ ")
                .append("var strReport=null; if(window.navigator!=null){")
                .append("strReport=(window.navigator.appName!=null?\"AppName:\"+window.navigator.appName:\"AppName: NA\")")
                .append("+\",\"+")
                .append("(window.navigator.appCodeName!=null?\"AppCodeName:\"+window.navigator.appCodeName:\"AppCodeName:NA\")")
                .append("+\",\"+")
                .append("(window.navigator.product!=null?\"Product:\"+window.navigator.product:\"Product:NA\")")
                .append("+\",\"+")
                .append("(window.navigator.platform!=null?\"Platform:\"+window.navigator.platform:\"Platform:NA\")")
                .append("+\",\"+")
                .append("(window.navigator.product!=null?\"Product:\"+window.navigator.product:\"Product:NA\")")
                .append("+\",\"+")
                .append("(window.navigator.language!=null?\"Language:\"+window.navigator.language:\"Language:NA\")")
                .append("+\",\"+")
                .append("(window.navigator.languages!=null?\"Languages:\"+window.navigator.languages:\"Languages:NA\")")
                .append("+\",\"+")
                .append("(window.navigator.vendor!=null?\"Vendor:\"+window.navigator.vendor:\"Vendor:NA\")")
                .append("+\",\"+")
                .append("(window.navigator.userAgent!=null?\"USER-AGENT:\"+window.navigator.userAgent:\"USER-AGENT:NA\")")
                .append(";}")
                .append("else{strReport=\"NAVIGATOR unavailable\";} GSI_JS_BRIDGE.receiveMessage(")
                .append(4)
                .append(",strReport);}");
        return sbScript.toString();
    }

    /**
     * Returns script to retrieve cookie data.
     */
    public static String cookieScript() {
        StringBuilder sbScript = new StringBuilder();
        // The cookie is logged to the console first and then sent with a "Cookie --- " prefix only
        // when the bridge exists.
        sbScript.append("javascript: console.log(\"cookie:\"+document.cookie); if(GSI_JS_BRIDGE!=null){")
                .append("GSI_JS_BRIDGE.receiveMessage(")
                .append(1)
                .append(",\"Cookie --- \"+document.cookie);}");
        return sbScript.toString();
    }

    /**
     * Gets CSS to hide unwanted GSWeb elements.
     */
    public static String hideElementsCss() {
        // Builds one stylesheet string of display:none rules plus an auto height for the comments
        // field; some rules use !important to override the page's own styles. The method only
        // returns text, and injecting it is up to the caller.
        StringBuilder sbActiveCss = new StringBuilder();
        //main container
        sbActiveCss.append("#VOS_page-content-wrapper { left: 0px !important;} #ctl00_Main_content_btnSearchForAJob {display: none;}");
        //sidebar, menus, toolbar and header
        sbActiveCss.append(" #VOS_sidebar-wrapper, #gui_nav_footer_2, #VOS_topmenubar, ")
                .append("#gui_toolbar, #gui_nav_header, #ctl00_Main_content_ucOfflineApplication_divSpellCheck {display:none !important;}");
        //side menu, header and debug panels
        sbActiveCss.append(" #mstBody > div > #ctl00_sidemenu_pnlMenu, #gui_header, ")
                .append(" #mstDebug, #sidemenu, #mstThirdCol, #alert_fixed_position {display:none !important;}");
        //folder tabs on screen
        sbActiveCss.append(" #divFolderTabs {display: none;}");
        //help button
        sbActiveCss.append(" .helpbutton2 {display: none;}");
        //footer graphics and menus
        sbActiveCss.append(" #contentfooter, #ctl00_mstFooter, #page-footer-feedback, .footer-menu {display: none;}");
        //calendar icons
        sbActiveCss.append(" .js-calendar-icon {display: none;}");
        //spellcheck widgets
        sbActiveCss.append(" .GSIWizardTextEditor_helper_links{display:none;} ")
                .append(".wsc-mirror{display:none !important;} ")
                .append(".wsc-badge__wrapper wsc--border-box{display:none ")
                .append("!important;} ")
                .append(".wsc-badge.wsc-badge--pulsing wsc-badgewrapper__badge.wsc-badge--checking wsc-badge--animationMove wsc-badge--focused").append("{display:none !important; visibility:hidden !important;} ")
                .append(".wsc-list.wsc-badge__list{display:none !important; ")
                .append("visibility:hidden !important;} ")
                .append(".wsc-button.wsc--focusable.wsc-badge__label-button.wsc-badge__button").append("{display:none !important; visibility:hidden !important;} ")
                // hide the active links disclaimer under the notes
                .append("div[id='ctl00_Main_content_ucOfflineApplication_txtNotes_divlblActiveLinksDisclaimer']")
                .append("{display:none !important; visibility:hidden !important;} ");

        // let the comments field grow with its text
        sbActiveCss.append("#ctl00$Main_content$ucOfflineApplication$txtNotes$txtComments")
                .append("{height:auto !important;}");

        //hide fee schedule link on the payment section
        sbActiveCss.append(" #ctl00_Main_content_ucUIPayment_lnkViewFeeSchedule {display: none;}");
        // hide URL button
        sbActiveCss.append(" #ctl00_Main_content_btnURL {display: none;}");
        // hide live chat window
        sbActiveCss.append(" #comm-chat-main {display: none;}");
        // hide chat flyout button
        sbActiveCss.append(" #comm-chat-flyoutbutton {display: none;}");
        return sbActiveCss.toString();
    }

    public static String htmlDumpScript(boolean isDebugMode){
        //in debug mode, log the HTML to the console in chunks of about 1000 characters
        if(isDebugMode) {
            // count is length/1000 rounded, and each chunk spans length/count characters, with
            // fractional indices truncated by substring: 2600 characters give count 3 and chunks
            // 0-866, 866-1733 and 1733-2600. Under 500 characters count rounds to 0 and nothing is
            // logged.
            return "javascript:var htmlCollec = document.getElementsByTagName(\"html\");" +
                    "if(htmlCollec!=null && htmlCollec.length>0&&htmlCollec[0]!=null){" +
                    "var sb=htmlCollec[0].innerHTML;" +
                    "var sec=sb.length/1000;var count = Math.round(sec);" +
                    "for(var j=0;j<count;j++){" +
                    "console.log(\"substring:\"+sb.substring((sb.length/count)*(j),(sb.length/count)*(j+1)));}}";
        }else{
            // Otherwise the whole innerHTML is sent in one message with code 3, coerced to a
            // string by the empty-string prefix.
            return "javascript:var htmlCollec = document.getElementsByTagName(\"html\");" +
                    "if(htmlCollec!=null && htmlCollec.length>0&&htmlCollec[0]!=null){" +
                    "var sb=htmlCollec[0].innerHTML;" +
                    "if(GSI_JS_BRIDGE!=null){GSI_JS_BRIDGE.receiveMessage(" + 3 + ",\"\"+sb);}}";
        }

    }

}
