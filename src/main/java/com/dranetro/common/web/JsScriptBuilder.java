/*
 * Builds javascript: URL strings for a WebView to load; calls share no state, so each method
 * returns a fresh script. The viewport script adds a viewport meta tag, injects a stylesheet
 * string fetched through the page object GSI_JS_BRIDGE, and sends document.cookie back with code
 * 2. The NAICS and ONET scripts write the first two array entries into fixed page fields, escaped
 * so they stay inside single-quoted literals.
 */
package com.dranetro.common.web;

import com.dranetro.common.debug.AppLogger;

/**
 * JavaScript builder for dynamic script injection into WebView.
 */
public class JsScriptBuilder {

    /**
     * The debug-only parts, the window-metrics log and the click diagnostics, are added when
     * AppLogger reports debug mode.
     */
    public String buildViewportScript(boolean isDebugMode) {
        StringBuilder sbScript = new StringBuilder();
        String jsDebugWindowReporter = AppLogger.getInstance().isDebugMode() ?
                "console.log(\"Debug Chrome Window Metrics:\"+window.innerHeight+\",\"+window.innerWidth+\",\"+window.outerWidth+\",\"+window.outerHeight);"
                : "";
        // The meta tag insert is wrapped in try/catch, so a page without a head element logs err1
        // and the later bridge section still runs.
        sbScript.append("javascript:")
               .append(jsDebugWindowReporter)
               .append("try{var metaData=document.createElement(\"meta\");metaData.setAttribute(\"name\",\"viewport\");")
               .append("metaData.setAttribute(\"content\", \"width=device-width\" , \"initial-scale=0.6\" , \"maximum-scale=0.6\" , \"user-scalable=0\" , \"shrink-to-fit=no\");")
               .append("document.getElementsByTagName(\"head\")[0].appendChild(metaData);}catch(err1){console.log(\"err1 - Failure on appendChild, err1:\"+err1);}");

        // Everything up to the matching closing brace runs only when the page sees the bridge
        // object registered by WebViewScripts.addJavascriptBridge.
        sbScript.append("if(GSI_JS_BRIDGE!=null){");
        sbScript.append("console.log(\"GSI_JS_BRIDGE exists\");");
        // A non-null style string becomes a text node inside a new text/css style element appended
        // to the document head, so its rules apply to the page; failures are logged as err2.
        sbScript.append("var strMainStyles=GSI_JS_BRIDGE.getStyle();");
        sbScript.append("if(strMainStyles!=null && strMainStyles!=undefined){");
        sbScript.append("console.log(\"GSI_JS_BRIDGE success C\");");
        sbScript.append("console.log(strMainStyles);");
        sbScript.append("try{");
        sbScript.append("var textNode=document.createTextNode(strMainStyles);var styleElement=document.createElement(\"style\");");
        sbScript.append("styleElement.setAttribute(\"type\",\"text/css\");");
        sbScript.append("console.log(\"Attempt to append style text to style element\");");
        sbScript.append("styleElement.appendChild(textNode);");
        sbScript.append("console.log(\"Attempt to append style element to head of document\");");
        sbScript.append("document.head.appendChild(styleElement);");
        sbScript.append("}catch(err2){console.log(\"err2 - Failure to append child, err2:\"+err2);}");
        sbScript.append("}");//end if strmainStyles<>null
        // Message code 2 marks the cookie report, and the empty-string prefix forces the cookie to
        // a string before it crosses the bridge.
        sbScript.append("if(document.cookie!=null){");
        sbScript.append("GSI_JS_BRIDGE.receiveMessage(2,\"\"+document.cookie);}");//Provide document cookie to Android side.

        sbScript.append("}");//end if(GSI_JS_BRIDGE!=null){

        // Registers a document-wide click listener that logs the event and its target's id,
        // onclick handler, class list and href, skipping any that are null.
        if(AppLogger.getInstance().isDebugMode()) {
            //Log target elements of click events to assist with web integration debugging
            sbScript.append("document.addEventListener(\"click\",targetDiagnostic);function targetDiagnostic(e){");
            sbScript.append("if(e==null)return;console.log(e);if(e.target!=null){console.log(e.target);");
            sbScript.append("if(e.target.id!=null){console.log(\"ID :\"+e.target.id);}");
            sbScript.append("if(e.target.onclick!=null){console.log(\"onclick:\"+e.target.onclick);}");
            sbScript.append("if(e.target.classList!=null){console.log(\"ClassList:\"+e.target.classList);}");
            sbScript.append("if(e.target.href!=null){console.log(\"href:\"+e.target.href);}");
            sbScript.append("}}");
        }

        return sbScript.toString();
    }

    /**
     * Builds script to populate NAICS code data in web application.
     */
    public String buildNaicsScript(String[] data) {
        StringBuilder sbScript = new StringBuilder();
        // Both elements are looked up by fixed id; if either is missing, the assignment below
        // throws in the page and neither input event fires.
        sbScript.append("javascript: var naicsCode=document.getElementById('ctl00_Main_content_ucIndEmpHistory_ucSelectNAICS_txtNAICScode'); " +
                "var naicsDesc=document.getElementById('ctl00_Main_content_ucIndEmpHistory_ucSelectNAICS_txtNAICSdesc'); " );
        // values are escaped for use inside single-quoted JavaScript strings
        sbScript.append("naicsCode.value = '").append(data[0]!=null?data[0].replace("\\", "\\\\").replace("'", "\\'"):"").append("'; ");
        sbScript.append("naicsDesc.value = '").append(data[1]!=null?data[1].replace("\\", "\\\\").replace("'", "\\'"):"").append("'; ");
        // Firing input events lets the page's own listeners react as if the user had typed the
        // values.
        sbScript.append("naicsCode.dispatchEvent(new Event('input')); naicsDesc.dispatchEvent(new Event('input')); ");

        return sbScript.toString();
    }

    /**
     * Builds script to populate ONET code data in web application.
     */
    public String buildOnetScript(String[] data) {
        // Writes textContent rather than value, logs each failed lookup or write to the console,
        // and passes both values through jsString.
        StringBuilder sbScript = new StringBuilder();

        //try the primary element ids first and fall back to the alternative ids
        sbScript.append("javascript: console.log(\"setOnetData --- START\");")
                .append("var onetCode = document.getElementById(\"selectedOcc2\");")
                .append("var onetDescription = document.getElementById(\"selectedOcc\");")
                .append("if(onetCode==null||onetCode==undefined){")
                .append("console.log(\"setOnetData --- onetCode was null or undefined\");")
                .append("onetCode=document.getElementById(\"txtOccCode\");")
                .append("}")
                .append("if(onetDescription==null||onetDescription==undefined){")
                .append("console.log(\"setOnetData --- onetDescription was null or undefined\");")
                .append("onetDescription=document.getElementById(\"ctl00_Main_content_ucJobTitleToOcc_txtOccTitle\");")
                .append("}")

                .append("if(onetCode!=null&&onetCode!=undefined){")
                .append("console.log(\"setOnetData --- set ONET CODE \"); ")
                .append("try{onetCode.textContent='").append(jsString(data[0])).append("';")
                .append("}catch(erro1){console.log(\"setOnetData --- Failed to assign data 0 to textContent, erro1:\"+erro1);}")
                .append("}")
                .append("else{console.log(\"setOnetData --- Failed to find element to update code\");}")

                .append("if(onetDescription!=null&&onetDescription!=undefined){")
                .append("console.log(\"setOnetData --- set ONET DESCRIPTION \"); ")
                .append("try{onetDescription.textContent='").append(jsString(data[1])).append("';")
                .append("}catch(erro2){console.log(\"setOnetData --- Failed to assign data 1 to textContent, erro2:\"+erro2);}")
                .append("}")
                .append("else{console.log(\"setOnetData --- Failed to find element to update description\");}");

        return sbScript.toString();
    }

    // escapes a value for use inside a single-quoted JavaScript string in a javascript: URL
    private static String jsString(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '%' || c == '&' || c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format(java.util.Locale.US, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
