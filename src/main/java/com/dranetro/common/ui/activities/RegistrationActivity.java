package com.dranetro.common.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.activity.WebActivity;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.web.JsScriptBuilder;
import com.dranetro.common.web.LoggingWebViewClient;
import com.dranetro.common.web.WebBridge;
import com.dranetro.common.web.WebViewScripts;
import com.dranetro.common.web.WebViewUtils;
import com.dranetro.common.web2.SecureWebViewClient;
import com.dranetro.common.web2.WebViewSettings;
import com.dranetro.common.ui.view.InAppWebBrowserView;
import app.download.ServiceMode;

import java.util.Locale;

public class RegistrationActivity extends WebActivity {
      
    //////////////////////////////////////////
    //  configureSession
    //////////////////////////////////////////
    protected void configureSession() {
     	
    	AppLogger.getInstance().debug("RA", "configureSession --- START");
    	
    	if(webUiConfig == null) {
    		webUiConfig = new WebViewSettings();
    	}
    	
        webUiConfig.setDownloadEnabled(false);
    	webUiConfig.setShowProgress(true);
        
    	webUiConfig.setMinFontSize(1003);
        webUiConfig.setFontSize(1002);
        webUiConfig.setLayoutAlgorithm(1000);
        webUiConfig.setCacheMode(1004);
        
        webUiConfig.setSafeBrowsing(false);
        webUiConfig.setOverviewMode(AppSettings.getInstance().isOverviewEnabled());
        webUiConfig.setTextZoom(1);
        webUiConfig.setLoadImages(true);
        webUiConfig.setFileChooserEnabled(false);
    
        hardwareAccelerated = true;
        
    }//END configureSession
    
    
    //////////////////////////////////////////
    //  runSuperHelpAction
    //////////////////////////////////////////
    private void runSuperHelpAction() {
    	super.onLeftIconClick();
    }//END runSuperHelpAction
    
    
    //////////////////////////////////////////
    //  initializeWebView
    //////////////////////////////////////////
    private void initializeWebView() {
    	
    	// The local copy is only used for the null check; later calls read the field again.
    	InAppWebBrowserView webView = this.webView;
    	if(webView == null) {
    		return;
    	}
    	
    	WebViewUtils.refreshWebView(this, webView, false);
        WebViewUtils.disableOverScroll(this.webView);
        
        //
        // apply settings
        //
        applyWebSettings(this.webView, new boolean[] { true, false, false, true});

        AppLogger.getInstance().debug("RA", "initializeWebView --- addChromeClient");
        setupChromeClient();
		this.webView.setWebViewClient(new SecureWebViewClient(this, connectionSession));
		attachJsBridge();
		
    }//END initializeWebView
    
    private void attachJsBridge() {
        WebViewScripts.addJavascriptBridge(webView, new WebBridge() {
            @Override
            public String getScript() {
                logCall("getScript");
                // Empty strings stand in for null so the JavaScript side always receives a string.
                return webUiConfig.getRedirectUrl()!=null?webUiConfig.getRedirectUrl():"";
            }

            @Override
            public String getStyle() {
                logCall("getStyle");
                return webUiConfig.getHomeUrl()!=null?webUiConfig.getHomeUrl():"";
            }

            @Override
            public void onAdded() {
                super.onAdded();
                // Once the bridge is added the DOM storage flag is set, which the page-finished
                // toggle later reads.
                webUiConfig.setDomStorageEnabled(true);
            }

            @Override
            public void onReceiveMessage(int action, String message) {
                super.onReceiveMessage(action, message);
                switch (action) {
                    case 0:
                        // keep only the part between the first and last quote
                        if(message!=null && message.contains("'")){
                            int i = message.indexOf("'");
                            int j = message.lastIndexOf("'");
                            // The quote check leaves message non-null, so the null guard below
                            // only matters when no quote was present.
                            if (j > i) message = message.substring((i+1),j);
                        }
                        webUiConfig.setUserAgent(message!=null?message:"");
                        break;
                    case 1:
                        // Toasts are skipped once the activity is finishing, since the bridge can
                        // call in after the user has left.
                        if (!isFinishing()) {
                            Toast.makeText(RegistrationActivity.this, (message!=null?("Web Context Message:" + message):"No message"), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 2:
                        webUiConfig.setBaseUrl(message!=null?message:"");
                        break;
                    case 3:
                        // Blank or whitespace-only messages are ignored, so no loading dialog
                        // opens with empty text.
                        if (message != null && !"".equals(message.toLowerCase(Locale.US).trim())) {
                            showLoadingDialog(message);
                        }
                        break;
                    case 4:
                        if (!isFinishing()) {
                            Toast.makeText(RegistrationActivity.this, (message!=null?message:"window.navigator data unavailable"), Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void addToWebPage(String rawUrl) {
        super.addToWebPage(rawUrl);

        if(webView == null) return;

        // Work is queued through the handler and then moved to the UI thread; evaluateJavascript
        // must run on the UI thread.
        if(handler != null && !isFinishing()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The activity can start finishing between posting and running, so the check
                    // is repeated here.
                    if(isFinishing()) return;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String what = new JsScriptBuilder().buildViewportScript(webUiConfig.isSupportMultipleWindows());
                            AppLogger.getInstance().debug("RAY", "addToWebPage - what:" + what);
                            // The view is checked again inside the UI runnable because it may have
                            // been cleared after the outer check.
                            if (webView == null) return;

                            //
                            // add js
                            //
                            webView.evaluateJavascript(what, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                    // Null arguments send handlePageFinished down the non-redirect
                                    // branch, finishing the inject-then-reveal sequence.
                                    handlePageFinished(null, null);
                                    AppLogger.getInstance().debug("RAY", "onReceiveValue - addToWebPage --- END");
                                }
                            });
                        }
                    });
                }
            });
        }
    }//END addToWebPage
    
    
    //////////////////////////////////////////
    //  handlePageFinished
    //////////////////////////////////////////
    protected void handlePageFinished(WebView view, String url) {
    	
    	// debug
    	AppLogger.getInstance().debug("RAY", "HPFD --- START" + ", URL:" + ((url != null)?url:"") + ", bFirstStart:" + webUiConfig.isCacheEnabled() + ", bComplete:" + webUiConfig.isZoomControls() + ", bCssLoaded:" + webUiConfig.isDomStorageEnabled());
    	
    	// The page title is set from the URL, which may be null when this is entered from a script
    	// callback.
    	webUiConfig.setPageTitle(url);
    	webUiConfig.setPageLoading(true);
    	
        // Only a URL containing "vosnet/default" takes this branch; a null URL, as passed by the
        // JavaScript callbacks, always falls through to the else branch below.
        if((url != null) && (url.toLowerCase(Locale.US).contains("vosnet/default"))) {

        	//
        	// debug
        	//
        	AppLogger.getInstance().debug("RAY", "HPFD --- default --- redirect to next page");
        	
            if(webUiConfig.isCacheEnabled()) {
            	webUiConfig.setCacheEnabled(false);
			}
            // Clearing the flag here means the next page finish starts the inject-then-reveal
            // sequence from the beginning.
            webUiConfig.setDomStorageEnabled(false);

            String nextUrl = buildUrl(1001);
            // Here view is dereferenced without a null check, so this branch depends on url being
            // non-null, which only the page client callback supplies together with a real view.
            view.loadUrl(nextUrl, WebViewUtils.buildRefererHeader(nextUrl));

        	//
        	// no further action
        	//
			return;
        }
        
        else {
        	// The DOM storage flag acts as a two-step toggle: the first finish with it false sets
        	// it true and injects scripts, and the callback from that injection re-enters here
        	// with it true, reveals the page and clears it again.
        	if(webUiConfig.isDomStorageEnabled() == false) {
        		
            	//
            	// inject scripts 
        		//
            	AppLogger.getInstance().debug("RAY", "HPFD --- bCssLoaded:false, addToWebPage");
                webUiConfig.setDomStorageEnabled(true);
        		// The flag is set before the call so that the re-entrant handlePageFinished(null,
        		// null) from the script callback takes the reveal branch instead of injecting a
        		// second time.
        		addToWebPage(url);
            }
        	
            else {
            	
            	//
            	// debug
            	//
            	AppLogger.getInstance().debug("RAY", "HPFD --- bDoNotShow:" + webUiConfig.isLoadImages());
            	
            	//
            	// hide progress
            	//
                if((webUiConfig == null) || (!webUiConfig.isLoadImages())) {
                    // The veil is hidden only when load images is off; setWebViewVisibility still
                    // runs in either case.
                    hideUiVeil(1500);
                }
                setWebViewVisibility(1, 1250);
                webUiConfig.setDomStorageEnabled(false);
            }
        }
    	
    }//END handlePageFinished
    
    
    
	//////////////////////////////////////////
	//	showHelpDialog
	//////////////////////////////////////////
	@Override
	protected void onLeftIconClick() {
		AppLogger.getInstance().debug("RAY", "handleHelpLinkAction --- START");
		
		//
		// clean up
		//
		cleanupDialog(1);
		
    	// if user is on way out, do not engage this sequence
    	if(isFinishing() == true) {
    		return;
    	}
		
		//
		// log action 
		//
		onResult(true, "|helpLinkRegistration");
		
	    //
	    // show formatted dialog box
	    //
	    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
	 
	    //
	    //	action clicks
	    //
	    alertDialogBuilder.setPositiveButton(StringIds.helpDialogPositive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
	    	
	    		// When there is a WebView the positive button reloads it; the base help action
	    		// runs only without one.
	    		if(webView != null) {
            		AppLogger.getInstance().debug("RAY", "HHLA --- RELOAD");
            		// reload
					webView.reload();
	    			webView.postInvalidate();
            	}
	    		else {
            		AppLogger.getInstance().debug("RAY", "HHLA --- CONTINUE");
            		// standard call
            		runSuperHelpAction();
            	}
            	
	            //
	            // dismiss dialog
	            //
	            dialog.dismiss();
            }
        });
	    alertDialogBuilder.setNegativeButton(AppUtils.getString2(this, StringIds.helpDialogNegative), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	
	            //
	            // dismiss dialog
	            //
	            dialog.dismiss();
	        	
            	//
	    		// simulate back button
	    		//
				if(findViewById(ViewIds.backButton) != null) {
					findViewById(ViewIds.backButton).callOnClick();
				}
            }
        });
	    alertDialogBuilder.setNeutralButton(StringIds.helpDialogNeutral, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	
	    		if(webView != null) {
	    			
	    			//
	            	// go to previous page
	            	//
	            	if(webView.canGoBack()) {
	            		AppLogger.getInstance().debug("RAY", "HHLA --- going back");
	            		webView.goBack();
	            	}
	            	
	            	//
	            	// no previous page in history to go to
	            	//
	            	else {
	            		AppLogger.getInstance().debug("RAY", "HHLA --- window close attempt now");
	            		webView.loadUrl("javascript:window.close();");
	            	}
	            }
            	
	            //
	            // dismiss dialog
	            //
	            dialog.dismiss();
            }
        });
	 
	    //
	    // create alert dialog
	    //
	    diagnosticDialog = alertDialogBuilder.show();
				
	}//END showHelpDialog
    
    
    //////////////////////////////////////////
    //  onCreate
    //////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        // Settings are configured before super.onCreate so the base activity sees them while
        // building its views.
        configureSession();
        ServiceMode.getCurrentMode(this);

        super.onCreate(savedInstanceState);
        
       // FLAG_SECURE blocks screenshots and screen recording of the registration pages.
       getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
       
       //
       // configure view
       //
       DeviceUtils.hideKeyboard(this);
       setContentView(createLayout(true, AppUtils.getString2(this, StringIds.registrationTitle), AppUtils.getString2(this, StringIds.registrationSubtitle), AppUtils.getString2(this, StringIds.registrationDescription)));
       
       //Session Configuration
       connectionSession = new LoggingWebViewClient(false, true){
			@Override
			public void onPageFinished(WebView view, String url){
				super.onPageFinished(view, url);
				handlePageFinished(view, url);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon){
				super.onPageStarted(view, url, favicon);
				handlePageStarted(view, url);
			}
			
			@Override
			public void onScaleChanged(WebView view, float oldScale, float newScale){
				super.onScaleChanged(view, oldScale, newScale);
				RegistrationActivity.this.onScaleChanged(view, oldScale, newScale);
			}
			
			@Override
			public void onRenderProcessGone(){
				postRetryDialog();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Blank or null URLs are never overridden and load in the WebView as normal.
				return (url != null && !"".equals(url.trim())) 
						&& handleOverrideUrl(url);
			}

			@Override
			public void onLoadingChanged(boolean restricted) {
				showCannotContinueDialog();
			}
	    	
	    };
       
		initializeWebView();
		
        initScaleTracking();
        
    }//END onCreate
    
    
	//////////////////////////////////////////
	//	onPause
	//////////////////////////////////////////
	@Override
	protected void onPause() {
		
		//
		//	get status
		//
		if(webView != null) {
			AppLogger.getInstance().info("RA", "onPause --- layer type:" + webView.getLayerType() + ", window HWA state:" + webView.isHardwareAccelerated()); 
		}
		
		//
		//	super action
		//
		super.onPause();
		
	}//END onPause
	
	
	//////////////////////////////////////////
	//  onResume
	//////////////////////////////////////////
	@Override
	protected void onResume() {
	
		super.onResume();
		
		//
		//	configure
		//
		configureSession();

		if (webView != null) {
			AppLogger.getInstance().info("RA", "onResume --- webviewReloadFlag:" + webViewReloadFlag);
			if (webViewReloadFlag) {
				AppLogger.getInstance().info("RA", "onResume --- mWebView.loadjs");

				// After a return with the reload flag set, the page script runs and its callback
				// finishes the reveal sequence.
				webView.evaluateJavascript("idMeOnVerify(true);", new ValueCallback<String>() {
					@Override
					public void onReceiveValue(String s) {
						handlePageFinished(null, null);
						AppLogger.getInstance().debug("RA", "onReceiveValue - add js --- END");
					}
				});
			}
		}
		
	}//END onResume
	
    
    //////////////////////////////////////////
    //  onStop
    //////////////////////////////////////////
    @Override
    protected void onStop() {
    	super.onStop();
    }//END onStop
    
    
    //////////////////////////////////////////
    //  handleBackPressed
    //////////////////////////////////////////
    @Override
    protected void onRightButtonClick() {
    	
    	showBackPressedDialog(new boolean[] { true, true, true, true, true });
   
    }//END handleBackPressed
    
    
}//END RegistrationActivity
