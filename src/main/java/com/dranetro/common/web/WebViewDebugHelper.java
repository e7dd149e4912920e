package com.dranetro.common.web;

import android.webkit.WebView;

public class WebViewDebugHelper {


    /**
     * Describes the URL and visibility of a WebView for logging.
     *
     * @param wv WebView to describe
     * @return description, or an empty string when the WebView is null
     */
    public String describeWebView(WebView wv){
        StringBuilder sb = new StringBuilder();
        if(wv!=null){
            sb.append(" ");
            // A URL that is null or only whitespace prints as a placeholder, so the log line never
            // shows "null" or a blank gap.
            sb.append(wv.getUrl()==null||"".equals(wv.getUrl().trim())?" <no URL AVAILABLE>":wv.getUrl());
            sb.append(" Visibility:").append(wv.getVisibility());

        }
        return sb.toString();
    }


    /**
     * Loads a preset script or URL by id; unknown ids, a null WebView and an id-4 page that
     * already has pLang=S load nothing.
     */
    public void loadScript(WebView wv, int nPresetScriptId){
        if(wv==null){
            return;
        }
             String sb=null;
             switch(nPresetScriptId){
                 case 1: // cookies
                     sb=WebViewScripts.cookieScript();
                     break;
                 case 4: // append pLang=S to the current URL
                     if(wv.getUrl()!=null&&!"".equals(wv.getUrl().trim())
                             &&!wv.getUrl().toLowerCase(java.util.Locale.US).contains("plang=s")){
                         sb=wv.getUrl()+(wv.getUrl().contains("?")?"&pLang=S":"?pLang=S");
                     } else {
                         return;
                     }
                     break;
                 case 0: // HTML dump to the console
                     sb = WebViewScripts.htmlDumpScript(true);
                     break;
                 case 2: // HTML dump to the bridge
                     sb = WebViewScripts.htmlDumpScript(false);
                     break;
                 case 5: // navigator information
                     sb = WebViewScripts.navigatorInfoScript();
                     break;
                 default:
                     return;
             }

             // Ids 0, 1, 2 and 5 load a javascript: URL into the current page, while id 4
             // navigates to a new URL.
             wv.loadUrl(sb);

    }
}
