/*
 * Shows a web page whose URL comes from the fragment arguments, under a header with a title and
 * back button, with a progress bar that tracks loading. onCreateView builds the WebView with a
 * chrome client that feeds updateProgress. onActivityCreated, which runs after the view exists,
 * loads the URL. updateProgress posts UI changes through the handler and shares paused and
 * lastProgress with onPause, onStop and onResume, so a value reported while the fragment is not
 * resumed is applied when it resumes. Back controls go through onBackPressed, which reports this
 * class name to the navigation listener.
 */
package com.dranetro.common.sosa.fragments;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.web.WebViewUtils;
import com.dranetro.common.web2.LoggingChromeClient;

public class PreviewUrlFragment extends BaseAddressFragment implements
        OnClickListener {

    /**
     * Handler() binds to the looper of the thread that constructs the fragment, and the tasks
     * posted by updateProgress run there.
     */
    private Handler handler = new Handler();
    /**
     * onPause and onStop set this and onResume clears it. It is checked both before posting and
     * inside the posted task.
     */
    private boolean paused = false;
    /**
     * -1 means no progress has been reported yet, so onResume has nothing to replay.
     */
    private int lastProgress = -1;

    private void updateProgress(final int progress) {
        // While paused or stopped, updates are dropped, both before posting and again when the
        // posted task runs, since the state may change in between. The latest value is kept and
        // applied again in onResume.
        lastProgress = progress;
        if(paused) {
            return;
        }
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(paused) {
                        return;
                    }
                    // A detached fragment has no activity, so the task stops before touching any
                    // views.
                    if(getActivity()==null) {
                        return;
                    }
                    if(getView()!=null && getView().findViewById(ViewIds.preview_url_web_view)!=null) {
                        final WebView page = (WebView) getView().findViewById(ViewIds.preview_url_web_view);
                        // At 100 or more the page is shown; below 100 it stays hidden while it
                        // loads. For 45 the page is invisible, and a later 100 makes it visible.
                        if(progress >= 100 && page.getVisibility() != View.VISIBLE) {
                            page.setVisibility(View.VISIBLE);
                        } else if(progress < 100 && page.getVisibility() == View.VISIBLE) {
                            page.setVisibility(View.INVISIBLE);
                        }
                    }

                    if(getView()!=null && getView().findViewById(ViewIds.preview_url_progress)!=null) {
                        final ProgressBar loadProgress = (ProgressBar) getView().findViewById(ViewIds.preview_url_progress);
                        // The bar's max is 100, so progress maps directly onto it. A value of 45
                        // draws 45 percent and unhides the bar; 100 fills the bar and then hides
                        // it.
                        if(progress >= 100) {
                            loadProgress.setProgress(100);
                            loadProgress.setVisibility(View.INVISIBLE);
                        } else {
                            loadProgress.setProgress(progress);
                            if(loadProgress.getVisibility() != View.VISIBLE) {
                                loadProgress.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Replays the last value so that visibility matches a load which moved on or finished
        // while the fragment was paused.
        if(lastProgress >= 0) {
            updateProgress(lastProgress);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        paused = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        handleBack();

        if(navigationListener!=null) {
            navigationListener.onNavigationItemSelected(PreviewUrlFragment.class.getName(), 4);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The URL is an empty string when there are no arguments or no URL key, and loadUrl
        // receives it unchanged.
        String url = (getArguments()!=null)? getArguments().getString("URL", "") : "";
        AppLogger.getLogger().debug("SPrwUrl_FG", "onCreate - " + (url!=null ? url : ""));
        // onCreateView has already run at this point in the lifecycle, so the WebView normally
        // exists.
        if(getView()!=null && getView().findViewById(ViewIds.preview_url_web_view)!=null) {
            final WebView page = (WebView) getView().findViewById(ViewIds.preview_url_web_view);
            page.loadUrl(url);

        }

    }

    @Override
    public void onClick(View v) {

        if (v == null) {
            return;
        }

        // Only the back ids react, because this screen's header has no next button.
        if(v.getId()==ViewIds.back_link ||
                v.getId()==ViewIds.back_button ||
                v.getId()==ViewIds.back_arrow || v.getId() == ViewIds.accessibleButton) {
            onBackPressed();
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        // minHeight stays 0 unless the arguments carry VIEW_HEIGHT.
        int minHeight = 0;

        if(getArguments()!=null) {
            minHeight = getArguments().getInt("VIEW_HEIGHT");
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        TextView title = new TextView(getActivity());
        title.setGravity(Gravity.CENTER);
        title.setId(ViewIds.title_text);
        title.setLayoutParams(params);
        title.setText(AppUtils.getString2(getActivity(),
                StringIds.preview_url_title));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        RelativeLayout menu = ViewFactory2.createRowLayout(getActivity(), ViewIds.header_bar,
                ViewUtils.getColorSafe(getActivity(), ColorRes.background),
                minHeight, -1);
        menu.addView(title);
        menu.addView(ViewFactory2.createAccessibleButton(getActivity(),
                AppUtils.getString2(getActivity(), StringIds.preview_url_back), this));

        RelativeLayout.LayoutParams pParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pParams.addRule(RelativeLayout.BELOW, ViewIds.header_divider);
        ProgressBar pbar = new ProgressBar(getActivity(), null,
                android.R.attr.progressBarStyleHorizontal);
        pbar.setId(ViewIds.preview_url_progress);
        pbar.setLayoutParams(pParams);
        // The bar starts empty and hidden; updateProgress shows it once loading reports a value
        // below 100.
        pbar.setMax(100);
        pbar.setProgress(0);
        pbar.setVisibility(View.INVISIBLE);

        // The page fills the space between the progress bar and footer_bar.
        RelativeLayout.LayoutParams pParams2 = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pParams2.addRule(RelativeLayout.BELOW, ViewIds.preview_url_progress);
        pParams2.addRule(RelativeLayout.ABOVE, ViewIds.footer_bar);

        WebView page = new WebView(getActivity());
        page.setId(ViewIds.preview_url_web_view);

        page.setWebChromeClient(new LoggingChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // updates the UI
                updateProgress(newProgress);
            }

        });

        page.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

        });

        // JavaScript and DOM storage are turned on for the page, and it is drawn on a hardware
        // layer.
        WebViewUtils.enableJavaScript(page);
        page.getSettings().setDomStorageEnabled(true);
        page.setLayoutParams(pParams2);

        ViewUtils.setLayerType(page, View.LAYER_TYPE_HARDWARE);

        // Children are added in this order: header, link view, separator, progress bar, web page.
        RelativeLayout base = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.background), this, "SosaPreviewUrlFG");
        base.addView(menu);
        base.addView(createLinkView(PreviewUrlFragment.class.getName()));
        base.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.header_divider, ViewIds.header_bar));
        base.addView(pbar);
        base.addView(page);

        return base;
    }

}
