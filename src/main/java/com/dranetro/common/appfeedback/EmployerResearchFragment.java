/*
 * Shows one employer's research screen: a scrolling block of contact details, company size,
 * products and three outbound link rows, a job-count title, and a list of that employer's jobs
 * anchored to the bottom. onCreateView reads an EmployerInfoResponse from the fragment arguments
 * and hands it to buildEmployerDetails and buildJobList, which build every view in code and place
 * them with RelativeLayout rules keyed on ViewIds constants. The fragment is the click listener
 * for these views, so onClick and onItemClick route by view id. Contact taps and the back control
 * go to the JobBrowserCallbacks host captured in onAttach, link rows open a SendDialog with the
 * URL stored in the row's tag, and job taps expand or collapse list items. The only state kept
 * between calls is that host reference and the one dialog currently open.
 */
package com.dranetro.common.appfeedback;

import android.Manifest;
import android.animation.LayoutTransition;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dranetro.common.ColorRes;
import com.dranetro.common.DrawableIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.search.adapter.JobSearchAdapter;
import com.dranetro.common.callbacks.JobBrowserCallbacks;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.input.SwipeListener;
import com.dranetro.common.dialog.SendDialog;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.view2.ListItemInfo;
import com.dranetro.gsimobilewslib.resumes.responses.EmployerInfoResponse;
import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

import app.html.HtmlUtil;

import java.net.URLEncoder;
import java.util.ArrayList;

// Fragment to display employer information derived from job search results (job listings, etc.)
public class EmployerResearchFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener
{
    /**
     * Host callbacks, assigned in onAttach and null before that; every use checks for null, so
     * events arriving before attach are dropped.
     */
    protected JobBrowserCallbacks listener = null;
    /**
     * The single SendDialog this fragment may have open; showSiteDialog replaces it and
     * dismissDialog closes and forgets it.
     */
    private SendDialog dialog = null;

    // Dismisses and clears any dialog currently held by this fragment
    private void dismissDialog()
    {
        // Nothing to do when no dialog was created or it was already cleared.
        if (dialog != null)
        {
            if (dialog.isShowing())
            {
                dialog.dismiss();
            }

            // The reference is dropped even when the dialog was no longer showing, so the field
            // never points at a stale dialog.
            dialog = null;
        }
    }

    // Returns length of string for displaying/constructing URLs (used w/Glassdoor)
    private int getSlugLength(String srtg)
    {
        // Null, empty and whitespace-only input all give 0 instead of throwing.
        if ((srtg == null) || ("".equals(srtg.trim())))
        {
            return 0;
        }

        // Swapping spaces for dashes keeps the character count, so the result is the length of the
        // string as passed; 'Acme Corp' gives 9, which createGlassdoorRow writes after
        // 'SRCH_KE0,'.
        return srtg.replace(" ", "-").length();
    }

    // With given layout, build row for Twitter footer (clickable row at the bottom of employer details)
    private RelativeLayout createTwitterRow(int textColor, EmployerInfoResponse employerInfo) {
        // The Twitter icon gets a wider margin (15 scaled units) than the Facebook and Glassdoor
        // icons (10).
        int imageMargin = ViewUtils.scaleDimension(15, AppSettings.getInstance().getScaleFactor());
        int textMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getScaleFactor());

        ImageView image = new ImageView(getActivity());
        image.setId(ViewIds.TWITTER_ICON);
        image.setContentDescription(AppUtils.getString2(getActivity(), StringIds.TWITTER));
        image.setScaleType(ImageView.ScaleType.CENTER);

        // Unlike the other rows, the Twitter icon has a fixed 30dp square; applyDimension
        // multiplies by screen density, so a density of 2.0 gives 60 pixels, and the int cast
        // drops any fraction.
        int heightPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                30,
                getActivity().getResources().getDisplayMetrics()
        );
        int widthPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                30,
                getActivity().getResources().getDisplayMetrics()
        );

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                widthPx,
                heightPx
        );

        // Centered vertically so the icon lines up with the label in the same row.
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.topMargin = imageMargin;
        params.bottomMargin = imageMargin;
        params.leftMargin = imageMargin;
        params.rightMargin = imageMargin;
        image.setLayoutParams(params);

        ViewUtils.setBackgroundSafe(image, ViewUtils.createScaledDrawable(getActivity(), DrawableIds.IC_TWITTER, 0, 1, 0, false));

        TextView textView = new TextView(getActivity());
        textView.setId(ViewIds.TWITTER_LABEL);
        textView.setGravity(Gravity.CENTER_VERTICAL);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // RIGHT_OF takes the id value now, so the icon's id must already be set when this rule is
        // added.
        params.addRule(RelativeLayout.RIGHT_OF, image.getId());
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.leftMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getScaleFactor());
        params.bottomMargin = ViewUtils.scaleDimension(1,  AppSettings.getInstance().getScaleFactor());
        textView.setLayoutParams(params);

        textView.setPadding(0, textMargin, 0, textMargin);
        textView.setText(AppUtils.getString2(getActivity(), StringIds.TWITTER));
        textView.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.TEXT));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        RelativeLayout footerLayout = new RelativeLayout(getActivity());
        footerLayout.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.CONTENT_VIEW));
        // onClick matches this id to treat a tap as a Twitter request, and createFacebookRow
        // anchors its row below it.
        footerLayout.setId(ViewIds.TWITTER_ROW);

        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // No BELOW rule, so this row sits at the top of the links layout; the 1-unit bottom margin
        // lets the parent's TEXT-colored background show as a thin divider.
        params.bottomMargin = ViewUtils.scaleDimension(1, AppSettings.getInstance().getScaleFactor());
        footerLayout.setLayoutParams(params);

        // The fragment handles the tap; when no tag was set below, onClick returns before opening
        // any dialog.
        footerLayout.setOnClickListener(this);

        // A URL tag is set only for a non-blank company name; otherwise the row stays visible but
        // a tap does nothing.
        if ((employerInfo != null) && (employerInfo.getEmployerInfo() != null) && (employerInfo.getEmployerInfo().getCompany() != null))
        {
            String url = employerInfo.getEmployerInfo().getCompany().trim();

            if ("".equals(url) == false)
            {
                String addressPart = "";

                if ((employerInfo.getEmployerInfo().getMailCity() != null) && ("".equals(employerInfo.getEmployerInfo().getMailCity().trim()) == false))
                {
                    // The trimmed mailing city is joined with plus signs and a source parameter,
                    // and the combined text is then encoded as one string below.
                    addressPart = ("+" + employerInfo.getEmployerInfo().getMailCity().trim() + "+&src=typd");
                }

                // Type 0 encoding leaves spaces as plus signs and strips any %22 sequence; 'Acme
                // Corp' with no city gives the query 'Acme+Corp'.
                footerLayout.setTag("https://twitter.com/search?l=en&q=" + encodeForUrl((employerInfo.getEmployerInfo().getCompany() + addressPart), 0));
            }
        }

        // Placement comes from the id-based rules, not from the order the icon and label are
        // added.
        footerLayout.addView(image);
        footerLayout.addView(textView);

        return footerLayout;
    }

    // Creates and returns a SwipeListener for use with job search adapter
    private SwipeListener createSwipeListener()
    {
        return new SwipeListener()
        {
            @Override
            public void onSwipe(ListItemInfo data)
            {
                // Swipes are only logged; the adapter receives this listener but swiping changes
                // nothing on this screen.
                AppLogger.getInstance().i("SRLFG", "onSwipeGestureDetected --- START");
            }
        };
    }

    // Given width/height parameters (and typical defaults for colors, fonts, etc.), create relative layout containing Employer details
    private RelativeLayout buildEmployerDetails(int textColor, DisplayMetrics metrics, EmployerInfoResponse employerInfo)
    {
        TextView employerNameText = new TextView(getActivity());
        // A 14-em width with at most 3 lines wraps long company names and keeps them centered.
        employerNameText.setEms(14);
        employerNameText.setGravity(Gravity.CENTER_HORIZONTAL);
        employerNameText.setId(ViewIds.EMPLOYER_NAME);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.topMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getScaleFactor());
        params.bottomMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getScaleFactor());
        employerNameText.setLayoutParams(params);

        employerNameText.setMaxLines(3);

        // With no response or no employer record the name view is still added with empty text, so
        // the views chained below it keep their anchor.
        if ((employerInfo == null) || (employerInfo.getEmployerInfo() == null))
        {
            employerNameText.setText("");
        }
        else
        {
            employerNameText.setText((employerInfo.getEmployerInfo().getCompany() != null) ? employerInfo.getEmployerInfo().getCompany() : "");
        }

        employerNameText.setTextColor(textColor);
        employerNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);

        TextView employerURL = new TextView(getActivity());
        employerURL.setGravity(Gravity.CENTER_HORIZONTAL);
        employerURL.setId(ViewIds.EMPLOYER_URL);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Chained BELOW rules stack name, URL, phone and address in that order; each view is added
        // to mainLayout even when hidden, so every referenced id exists in the same parent.
        params.addRule(RelativeLayout.BELOW, employerNameText.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        // The URL is shown only when non-blank, and the margins are applied only then, so a hidden
        // URL adds no spacing.
        if ((employerInfo != null) && (employerInfo.getEmployerInfo() != null) && (employerInfo.getEmployerInfo().getUrl() != null) && ("".equals(employerInfo.getEmployerInfo().getUrl().trim()) == false))
        {
            // Wrapped in <u> so the URL renders underlined like a link.
            employerURL.setText(Html.fromHtml("<u>" + employerInfo.getEmployerInfo().getUrl() + "</u>"));
            // A tap sends the displayed URL text to the host through onContentCleared with code 2.
            employerURL.setOnClickListener(this);

            params.topMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getScaleFactor());
            params.bottomMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getScaleFactor());
        }
        else
        {
            employerURL.setText("");
            // GONE rather than INVISIBLE, so the empty view takes no space.
            employerURL.setVisibility(View.GONE);
        }

        employerURL.setLayoutParams(params);

        employerURL.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.TEXT));
        employerURL.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        TextView employerPhone = new TextView(getActivity());
        employerPhone.setGravity(Gravity.CENTER_HORIZONTAL);
        employerPhone.setId(ViewIds.EMPLOYER_PHONE);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, employerURL.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        if ((employerInfo != null) && (employerInfo.getEmployerInfo() != null) && (employerInfo.getEmployerInfo().getPhoneNumber() != null) && ("".equals(employerInfo.getEmployerInfo().getPhoneNumber().trim()) == false))
        {
            employerPhone.setText(Html.fromHtml("<u>" + employerInfo.getEmployerInfo().getPhoneNumber() + "</u>"));

            // Phone number is only clickable on devices able to place calls with the call permission granted
            if ((getActivity() != null) && (DeviceUtils.isCellularPhone(getActivity())))
            {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                {
                    employerPhone.setOnClickListener(this);
                }
            }

            params.topMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getScaleFactor());
            params.bottomMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getScaleFactor());
        }
        else
        {
            employerPhone.setText("");
            employerPhone.setVisibility(View.GONE);
        }

        employerPhone.setLayoutParams(params);

        employerPhone.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.TEXT));
        employerPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        TextView employerAddress = new TextView(getActivity());
        employerAddress.setGravity(Gravity.CENTER_HORIZONTAL);
        employerAddress.setId(ViewIds.EMPLOYER_ADDRESS);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, employerPhone.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        // Unlike URL and phone, the address is never hidden once employer data exists; it is
        // always underlined and clickable, and if all its parts are blank the text is empty and
        // onClick ignores the tap.
        if ((employerInfo == null) || (employerInfo.getEmployerInfo() == null))
        {
            employerAddress.setText("");
        }
        else
        {
            StringBuilder sb = new StringBuilder();

            // Each non-blank mailing line is followed by <br> and the trimmed location comes last;
            // lines '1 Main St', null, null plus location 'Austin, TX' give '1 Main St<br>Austin,
            // TX', shown on two lines.
            sb.append((employerInfo.getEmployerInfo().getMailAddress1() != null) && ("".equals(employerInfo.getEmployerInfo().getMailAddress1().trim()) == false) ? (employerInfo.getEmployerInfo().getMailAddress1() + "<br>") : "");
            sb.append((employerInfo.getEmployerInfo().getMailAddress2() != null) && ("".equals(employerInfo.getEmployerInfo().getMailAddress2().trim()) == false) ? (employerInfo.getEmployerInfo().getMailAddress2() + "<br>") : "");
            sb.append((employerInfo.getEmployerInfo().getMailAddress3() != null) && ("".equals(employerInfo.getEmployerInfo().getMailAddress3().trim()) == false) ? (employerInfo.getEmployerInfo().getMailAddress3() + "<br>") : "");
            sb.append(employerInfo.getEmployerInfo().getEmployerLocation().trim());

            employerAddress.setText(Html.fromHtml("<u>" + sb.toString() + "</u>"));
            // A tap sends the address to the host with code 1; the <br> breaks arrive there as
            // line breaks in the text.
            employerAddress.setOnClickListener(this);

            // The address gets wider margins (10 scaled units) than the URL and phone (5).
            params.topMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getScaleFactor());
            params.bottomMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getScaleFactor());
        }

        employerAddress.setLayoutParams(params);

        employerAddress.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.TEXT));
        employerAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        // Half the shorter screen side, so the divider has the same length in portrait and
        // landscape; 1080x1920 gives 540 pixels.
        int sliderWidthPx = ((metrics.widthPixels > metrics.heightPixels) ? (metrics.heightPixels / 2) : (metrics.widthPixels / 2));

        // Builds the divider row with id ADDRESS_DIVIDER from the address id, the TEXT color and
        // sliderWidthPx; the size text below anchors to this id.
        RelativeLayout sliderRow = ViewFactory2.createRowLayoutWithParams(getActivity(), ViewIds.ADDRESS_DIVIDER, employerAddress.getId(), ViewUtils.getColorSafe(getActivity(), ColorRes.TEXT), 3, sliderWidthPx, new int[] {25, 0, 25, 0}, false);

        TextView sizeTextView = new TextView(getActivity());
        sizeTextView.setId(ViewIds.EMPLOYER_SIZE);

        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        // Anchored to the divider rather than the address, so the size and products block follows
        // the divider.
        params.addRule(RelativeLayout.BELOW, ViewIds.ADDRESS_DIVIDER);
        params.topMargin = ViewUtils.scaleDimension(15, AppSettings.getInstance().getScaleFactor());
        params.bottomMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getScaleFactor());
        params.leftMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getScaleFactor());
        sizeTextView.setLayoutParams(params);

        sizeTextView.setPadding(ViewUtils.scaleDimension(5, AppSettings.getInstance().getScaleFactor()), 0, 0, 0);

        // Size text is hidden when missing or blank; otherwise it shows the localized heading with
        // the description on the next line.
        if ((employerInfo == null) || (employerInfo.getEmployerInfo() == null) || (employerInfo.getEmployerInfo().getEmployerSizeDesc() == null) || ("".equals(employerInfo.getEmployerInfo().getEmployerSizeDesc().trim())))
        {
            sizeTextView.setText("");
            sizeTextView.setVisibility(View.GONE);
        }
        else
        {
            sizeTextView.setText(AppUtils.getString2(getActivity(), StringIds.COMPANY_SIZE) + "\n" + employerInfo.getEmployerInfo().getEmployerSizeDesc());
        }

        sizeTextView.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.TEXT));
        sizeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        TextView productsTextView = new TextView(getActivity());
        productsTextView.setId(ViewIds.EMPLOYER_PRODUCTS);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, sizeTextView.getId());
        params.bottomMargin = ViewUtils.scaleDimension(15, AppSettings.getInstance().getScaleFactor());
        params.leftMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getScaleFactor());
        productsTextView.setLayoutParams(params);

        productsTextView.setPadding(ViewUtils.scaleDimension(5, AppSettings.getInstance().getScaleFactor()), 0, 0, 0);

        if ((employerInfo == null) || (employerInfo.getEmployerInfo() == null) || (employerInfo.getEmployerInfo().getProducts() == null) || ("".equals(employerInfo.getEmployerInfo().getProducts().trim())))
        {
            productsTextView.setText("");
            productsTextView.setVisibility(View.GONE);
        }
        else
        {
            // Unlike the size text, products are treated as HTML: the heading and products are
            // passed through HtmlUtil.normalizeHtml and then rendered with Html.fromHtml.
            String productText = HtmlUtil.normalizeHtml((AppUtils.getString2(getActivity(), StringIds.PRODUCTS) + "\n" + employerInfo.getEmployerInfo().getProducts()), false, false);
            productsTextView.setText(Html.fromHtml(productText));
        }

        productsTextView.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.TEXT));
        productsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        TextView sizeHeaderView = new TextView(getActivity());
        sizeHeaderView.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.SECTION_HEADER));
        sizeHeaderView.setGravity(Gravity.CENTER_HORIZONTAL);
        sizeHeaderView.setId(ViewIds.RESEARCH_HEADER);

        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        // This header sits between the products text and the link rows, and its id is the BELOW
        // anchor for employerInfoLayout.
        params.addRule(RelativeLayout.BELOW, productsTextView.getId());
        sizeHeaderView.setLayoutParams(params);

        sizeHeaderView.setText(AppUtils.getString2(getActivity(), StringIds.RESEARCH_HEADER));
        sizeHeaderView.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.TEXT));
        sizeHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        RelativeLayout employerInfoLayout = new RelativeLayout(getActivity());
        // The container's TEXT-colored background shows through the 1-unit bottom margins of the
        // link rows, drawing the lines between them.
        employerInfoLayout.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.TEXT));
        employerInfoLayout.setId(ViewIds.RESEARCH_LINKS);

        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.BELOW, sizeHeaderView.getId());
        employerInfoLayout.setLayoutParams(params);

        // The rows place themselves: Twitter at the top, Facebook BELOW TWITTER_ROW and Glassdoor
        // BELOW FACEBOOK_ROW, so all three must be added to this same parent.
        employerInfoLayout.addView(createTwitterRow(textColor, employerInfo));
        employerInfoLayout.addView(createFacebookRow(textColor, employerInfo));
        employerInfoLayout.addView(createGlassdoorRow(textColor, employerInfo));

        RelativeLayout mainLayout = null;

        mainLayout = new RelativeLayout(getActivity());
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        mainLayout.addView(employerNameText);
        mainLayout.addView(employerURL);
        mainLayout.addView(employerPhone);
        mainLayout.addView(employerAddress);
        mainLayout.addView(sliderRow);
        mainLayout.addView(sizeTextView);
        mainLayout.addView(productsTextView);
        mainLayout.addView(sizeHeaderView);
        mainLayout.addView(employerInfoLayout);

        return mainLayout;
    }

    // Build ListView job list using provided layout parameters
    private ListView buildJobList(DisplayMetrics metrics, EmployerInfoResponse employerInfo)
    {
        ListView jobList = new ListView(getActivity());
        jobList.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.CONTENT_VIEW));
        jobList.setId(ViewIds.RESULTS_VIEW);
        // The fragment receives item taps and toggles the tapped job in toggleJobDetails.
        jobList.setOnItemClickListener(this);

        RelativeLayout.LayoutParams params = null;
        JobSearchAdapter adapter = null;

        // No response, no employer record, a null job list or an empty one all take the
        // placeholder path.
        if ((employerInfo == null) || (employerInfo.getEmployerInfo() == null) || (employerInfo.getEmployerInfo().getJobs() == null) || (employerInfo.getEmployerInfo().getJobs().size() <= 0))
        {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The list hugs the bottom of the screen; onCreateView places the title and the
            // details scroll view above it.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            jobList.setLayoutParams(params);

            jobList.setLayoutTransition(new LayoutTransition());

            // Single placeholder entry shown when the employer has no jobs
            ArrayList<VosJobSearchHeader> jobSearchResults = new ArrayList<VosJobSearchHeader>();
            // A single VosJobSearchHeader built with 99 fills the list so the adapter has an item
            // to show.
            jobSearchResults.add(new VosJobSearchHeader(99));

            // Without an activity no adapter can be built, so the list is returned with no adapter
            // at all.
            if (getActivity() == null)
            {
                return jobList;
            }
            // Every path passes the same adapter arguments; only the item list differs.
            adapter = new JobSearchAdapter(getActivity(), jobSearchResults, AppUtils.SessionPrefs.getUserInfo(getActivity()), true, false, createSwipeListener(), true);
        }
        else
        {
            // Layout params are set only for valid metrics; otherwise the list keeps no params of
            // its own here.
            if ((metrics != null) && (metrics.widthPixels > 0) && (metrics.heightPixels > 0))
            {
                // A third of the shorter screen side: 1080x1920 gives 360 pixels, leaving the rest
                // of the screen for the details above.
                int heightPx = ((metrics.widthPixels > metrics.heightPixels) ? (metrics.heightPixels / 3) : (metrics.widthPixels / 3));
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightPx);

                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                jobList.setLayoutParams(params);
            }

            if (employerInfo.getEmployerInfo().getJobs() != null)
            {
                if (getActivity() == null)
                {
                    return jobList;
                }
                adapter = new JobSearchAdapter(getActivity(), employerInfo.getEmployerInfo().getJobs(), AppUtils.SessionPrefs.getUserInfo(getActivity()), true, false, createSwipeListener(), true);
            }
            else
            {
                ArrayList<VosJobSearchHeader> jobSearchResults = new ArrayList<VosJobSearchHeader>();
                jobSearchResults.add(new VosJobSearchHeader(0));

                if (getActivity() == null)
                {
                    return jobList;
                }
                adapter = new JobSearchAdapter(getActivity(), jobSearchResults, AppUtils.SessionPrefs.getUserInfo(getActivity()), true, false, createSwipeListener(), true);
            }
        }

        // Every path that reaches this line has created an adapter, so a null adapter is never set
        // here.
        jobList.setAdapter(adapter);

        return jobList;
    }

    // With given layout, build row for Glassdoor footer (clickable row at the bottom of employer details)
    private RelativeLayout createGlassdoorRow(int textColor, EmployerInfoResponse employerInfo)
    {
        int imageMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getScaleFactor());
        int textMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getScaleFactor());

        ImageView image = new ImageView(getActivity());
        image.setId(ViewIds.GLASSDOOR_ICON);
        image.setContentDescription(AppUtils.getString2(getActivity(), StringIds.GLASSDOOR));
        image.setScaleType(ImageView.ScaleType.CENTER);

        // Glassdoor and Facebook icons use wrap-content size and pass textColor to their drawable,
        // unlike the fixed-size Twitter icon.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lp.topMargin = imageMargin;
        lp.bottomMargin = imageMargin;
        lp.leftMargin = imageMargin;
        lp.rightMargin = imageMargin;
        image.setLayoutParams(lp);

        ViewUtils.setBackgroundSafe(image, ViewUtils.createScaledDrawable(getActivity(), DrawableIds.IC_GLASSDOOR, textColor, 1, 0, false));

        // This label gets no id; no rule here refers to it.
        TextView textView = new TextView(getActivity());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, image.getId());
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        textView.setLayoutParams(params);

        textView.setPadding(0, textMargin, 0, textMargin);
        textView.setText(AppUtils.getString2(getActivity(), StringIds.GLASSDOOR));
        textView.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.TEXT));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        RelativeLayout footerLayout = new RelativeLayout(getActivity());
        footerLayout.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.CONTENT_VIEW));
        footerLayout.setId(ViewIds.GLASSDOOR_ROW);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Placed below the Facebook row, making Glassdoor the last of the three link rows.
        params.addRule(RelativeLayout.BELOW, ViewIds.FACEBOOK_ROW);
        params.bottomMargin = ViewUtils.scaleDimension(1, AppSettings.getInstance().getScaleFactor());
        footerLayout.setLayoutParams(params);

        footerLayout.setOnClickListener(this);

        // The tag is set only for a non-blank company; otherwise onClick ignores taps on this row.
        if ((employerInfo != null) && (employerInfo.getEmployerInfo() != null) && (employerInfo.getEmployerInfo().getCompany() != null) && ("".equals(employerInfo.getEmployerInfo().getCompany().trim()) == false))
        {
            int dashCount = getSlugLength(employerInfo.getEmployerInfo().getCompany().trim());

            // 'Acme Corp' encodes with type 2 to 'Acme-Corp' and has length 9, giving
            // .../Reviews/Acme-Corp-reviews-SRCH_KE0,9.htm.
            footerLayout.setTag("https://www.glassdoor.com/Reviews/" + encodeForUrl(employerInfo.getEmployerInfo().getCompany().trim(), 2) + "-reviews-SRCH_KE0," + dashCount + ".htm");
        }

        footerLayout.addView(image);
        footerLayout.addView(textView);

        return footerLayout;
    }

    // With given layout, build row for Facebook footer (clickable row at the bottom of employer details)
    private RelativeLayout createFacebookRow(int textColor, EmployerInfoResponse employerInfo)
    {
        int imageMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getScaleFactor());
        int textMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getScaleFactor());

        ImageView image = new ImageView(getActivity());
        image.setId(ViewIds.FACEBOOK_ICON);
        image.setContentDescription(AppUtils.getString2(getActivity(), StringIds.FACEBOOK));
        image.setScaleType(ImageView.ScaleType.CENTER);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lp.topMargin = imageMargin;
        lp.bottomMargin = imageMargin;
        lp.leftMargin = imageMargin;
        lp.rightMargin = imageMargin;
        image.setLayoutParams(lp);

        ViewUtils.setBackgroundSafe(image, ViewUtils.createScaledDrawable(getActivity(), DrawableIds.IC_FACEBOOK, textColor, 1, 0, false));

        TextView textView = new TextView(getActivity());
        textView.setId(ViewIds.FACEBOOK_LABEL);
        textView.setGravity(Gravity.CENTER_VERTICAL);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, image.getId());
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        textView.setLayoutParams(params);

        textView.setPadding(0, textMargin, 0, textMargin);
        textView.setText(AppUtils.getString2(getActivity(), StringIds.FACEBOOK));
        textView.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.TEXT));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        RelativeLayout footerLayout = new RelativeLayout(getActivity());
        footerLayout.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.CONTENT_VIEW));
        footerLayout.setId(ViewIds.FACEBOOK_ROW);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = ViewUtils.scaleDimension(1, AppSettings.getInstance().getScaleFactor());
        // Sits directly below the Twitter row.
        params.addRule(RelativeLayout.BELOW, ViewIds.TWITTER_ROW);
        footerLayout.setLayoutParams(params);

        footerLayout.setOnClickListener(this);
        // Unlike the other rows a tag is always set: an empty string when the company is null,
        // which passes onClick's String check and opens the dialog with no URL. Type 1 keeps
        // URLEncoder's output, so 'Acme Corp' gives q=Acme+Corp, and a blank name gives an empty
        // q.
        footerLayout.setTag((employerInfo == null) || (employerInfo.getEmployerInfo() == null) || (employerInfo.getEmployerInfo().getCompany() == null) ? "" : "https://m.facebook.com/search/top/?q=" + encodeForUrl(employerInfo.getEmployerInfo().getCompany(), 1) + "&soft=search");

        footerLayout.addView(image);
        footerLayout.addView(textView);

        return footerLayout;
    }

    // Given list position, cause JobLister list item to change between collapsed/expanded - expands item at given position (collapses others)
    private void toggleJobDetails(int itemPosition)
    {
        // Each guard returns quietly, so a tap after the view is gone, or before an adapter is
        // set, leaves the list unchanged.
        if (getView() == null)
        {
            return;
        }

        if (getView().findViewById(ViewIds.RESULTS_VIEW) == null)
        {
            return;
        }

        ListView jobList = (ListView) getView().findViewById(ViewIds.RESULTS_VIEW);

        if (jobList.getAdapter() == null)
        {
            return;
        }

        if (jobList.getAdapter() instanceof JobSearchAdapter == false)
        {
            return;
        }

        JobSearchAdapter adapter = (JobSearchAdapter) jobList.getAdapter();

        // Out-of-range positions, including any position on an empty adapter, are ignored.
        if ((adapter.getCount() == 0) || (itemPosition < 0) || (itemPosition >= adapter.getCount()))
        {
            return;
        }

        // First pass collapses every other item; if the tapped item is null, no item is collapsed.
        for (int i = 0; i < adapter.getCount(); i++)
        {
            if ((adapter.getItem(itemPosition) != null) && (i != itemPosition))
            {
                VosJobSearchHeader jobSearchResult = null;

                // VosJobDetailHeader is tested first because it is assignable to
                // VosJobSearchHeader, so the second test would also match it; items of any other
                // type are left alone.
                if (adapter.getItem(i) instanceof VosJobDetailHeader)
                {
                    jobSearchResult = (VosJobDetailHeader) adapter.getItem(i);
                }
                else if (adapter.getItem(i) instanceof VosJobSearchHeader)
                {
                    jobSearchResult = (VosJobSearchHeader) adapter.getItem(i);
                }
                else
                {
                    continue;
                }

                jobSearchResult.setShowDetails(false);
            }
        }

        if (adapter.getItem(itemPosition) instanceof VosJobDetailHeader)
        {
            VosJobDetailHeader jdh = (VosJobDetailHeader) adapter.getItem(itemPosition);

            // Only items with header type 2 toggle; other header types keep their state.
            if ((jdh != null) && (jdh.getHeaderType() == 2))
            {
                if (jdh.getShowDetails() == false)
                {
                    // Expanding an item that has no RTF content yet asks the host for it through
                    // onJobSaved with code 40; collapsing never sends a request.
                    jdh.setShowDetails(true);

                    if ((jdh.getRTF() == null) || ("".equals(jdh.getRTF().trim())))
                    {
                        AppLogger.getInstance().i("SRFLFG", "rjhd --- 124 vjdh");

                        if (listener != null)
                        {
                            listener.onJobSaved(40, jdh);
                        }
                    }
                }
                else
                {
                    jdh.setShowDetails(false);
                }
            }
        }
        else if (adapter.getItem(itemPosition) instanceof VosJobSearchHeader)
        {
            VosJobSearchHeader jh = (VosJobSearchHeader) adapter.getItem(itemPosition);

            if ((jh != null) && (jh.getHeaderType() == 2))
            {
                if (jh.getShowDetails() == false)
                {
                    jh.setShowDetails(true);

                    if ((jh.getRTF() == null) || ("".equals(jh.getRTF().trim())))
                    {
                        AppLogger.getInstance().i("SRFLFG", "rjhd --- 124 vjsh");

                        if (listener != null)
                        {
                            listener.onJobSaved(40, jh);
                        }
                    }
                }
                else
                {
                    jh.setShowDetails(false);
                }
            }
        }

        // Rows are redrawn with the new expanded flags, then the list moves to the tapped item.
        adapter.notifyDataSetChanged();
        jobList.setSelection(itemPosition);
    }

    // Based on provided type, output URLEncoded version of given string
    private String encodeForUrl(String orig, int type)
    {
        // Blank input returns an empty string, so callers never get null.
        if ((orig == null) || ("".equals(orig.trim())))
        {
            return "";
        }

        try
        {
            // URLEncoder writes spaces as '+' and percent-encodes other reserved characters, for
            // example '&' as %26.
            String ans = URLEncoder.encode(orig, "UTF-8");

            // Type 0 (Twitter) leaves '+' for spaces and removes any %22 sequence.
            if (type == 0)
            {
                return ans.replace("%20", "+").replace("%22", "");
            }
            else if (type == 1)
            {
                // Type 1 (Facebook) returns the encoder output unchanged.
                return ((ans == null) ? "" : ans);
            }
            else if (type == 2)
            {
                AppLogger.getInstance().i("ERFG", "gpc --- encoded:" + ((ans == null) ? "" : ans));

                // Type 2 (Glassdoor) turns every '+' into '-', so 'Acme Corp' becomes 'Acme-Corp'.
                return ((ans == null) ? "" : ans.replace("%45", "-").replace("+", "-"));
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // Reached for any type other than 0, 1 or 2, or after an encoding failure; gives the
        // trimmed input unencoded.
        return orig.trim();
    }

    // Records which site was chosen and shows a dialog prompting to open the given link
    private void showSiteDialog(String dat, int type)
    {
        AppLogger.getInstance().i("ERFG", "pu --- dat:" + ((dat == null) ? "" : dat.trim()));

        // Type 1 is Twitter, 2 Facebook and 3 Glassdoor; any other type keeps the 'nothing'
        // action. The action is recorded with addTrace before the dialog step, even when the
        // dialog is then skipped.
        String actionString = "|promptToNothing";

        if (type == 1)
        {
            actionString = "|promptToTwitter";
        }
        if (type == 2)
        {
            actionString = "|promptToFacebook";
        }
        else if (type == 3)
        {
            actionString = "|promptToGlassdoor";
        }

        addTrace(actionString);

        // The dialog is created only for a live activity that is not finishing, and the previous
        // one is dismissed first, so at most one is open.
        if ((getActivity() != null) && (getActivity().isFinishing() == false))
        {
            dismissDialog();
            // The URL and site type go to SendDialog, and the reference is kept so dismissDialog
            // can close it later.
            dialog = new SendDialog(getActivity(), dat, type);
            dialog.show();
        }
    }

    // Called when Activity w/implementation of Fragment attaches
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // The host must implement JobBrowserCallbacks; any other context makes this cast throw
        // ClassCastException during attach.
        listener = (JobBrowserCallbacks) context;
    }

    // Called upon click event, signals proper callbacks to update interested parties
    @Override
    public void onClick(View view)
    {
        if (view == null)
        {
            return;
        }

        // All back controls, including the accessible button in the header bar, ask the host to
        // navigate with this fragment's tag and -1.
        if ((view.getId() == ViewIds.BACK_BUTTON) || (view.getId() == ViewIds.BACK_LABEL) || (view.getId() == ViewIds.BACK_CONTAINER) || (view.getId() == ViewIds.accessibleButton))
        {
            if (listener != null)
            {
                listener.onNavigationItemSelected("EmployerResearchFG", -1);
            }
        }
        else if (view.getId() == ViewIds.EMPLOYER_URL)
        {
            // The URL, phone and address branches each need a TextView with non-blank text and
            // pass that displayed text to onContentCleared with a code: 0 phone, 1 address, 2 URL.
            if ((view instanceof TextView) == false)
            {
                return;
            }

            TextView textView = (TextView) view;

            if ((textView.getText() == null) || ("".equals(textView.getText().toString().trim())))
            {
                return;
            }

            if (listener != null)
            {
                listener.onContentCleared(2, textView.getText().toString());
            }
        }
        else if (view.getId() == ViewIds.EMPLOYER_PHONE)
        {
            if ((view instanceof TextView) == false)
            {
                return;
            }

            TextView textView = (TextView) view;

            if ((textView.getText() == null) || ("".equals(textView.getText().toString().trim())))
            {
                return;
            }

            if (listener != null)
            {
                listener.onContentCleared(0, textView.getText().toString());
            }
        }
        else if (view.getId() == ViewIds.EMPLOYER_ADDRESS)
        {
            if ((view instanceof TextView) == false)
            {
                return;
            }

            TextView textView = (TextView) view;

            if ((textView.getText() == null) || ("".equals(textView.getText().toString().trim())))
            {
                return;
            }

            if (listener != null)
            {
                listener.onContentCleared(1, textView.getText().toString());
            }
        }
        else if (view.getId() == ViewIds.TWITTER_ROW)
        {
            // Link rows carry their URL in the view tag; a missing or non-String tag means no URL
            // was built, and the tap is ignored.
            if ((view.getTag() == null) || (view.getTag() instanceof String == false))
            {
                return;
            }

            // The second argument picks the site for both the trace action and SendDialog: 1
            // Twitter, 2 Facebook, 3 Glassdoor.
            showSiteDialog((String) view.getTag(), 1);
        }
        else if (view.getId() == ViewIds.FACEBOOK_ROW)
        {
            if ((view.getTag() == null) || (view.getTag() instanceof String == false))
            {
                return;
            }

            showSiteDialog((String) view.getTag(), 2);
        }
        else if (view.getId() == ViewIds.GLASSDOOR_ROW)
        {
            if ((view.getTag() == null) || (view.getTag() instanceof String == false))
            {
                return;
            }

            showSiteDialog((String) view.getTag(), 3);
        }
    }

    // Called when a job within the specified list is clicked - expands/collapses job within list to show job details
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id)
    {
        AppLogger.getInstance().i("SRFLFG", "handleOnItemClick --- START -- view:" + ((view == null) ? "no" : "yes") + ", id:" + id);

        // Negative positions are dropped here; toggleJobDetails checks the upper bound itself.
        if (i < 0)
        {
            return;
        }

        toggleJobDetails(i);
    }

    // Called when the fragment's view is created
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Accent color used for the employer name and link icons
        int textColor = ViewUtils.getAccentColor(getActivity());

        // Calculate width/height of device in pixels for width/height calulations/constraints
        DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(getActivity());

        // Reads the employer from the 'research_target' argument; a missing bundle or a value of
        // another type gives null, and each builder then shows empty or placeholder content.
        EmployerInfoResponse employerInfo = ((getArguments() != null) && (getArguments().getSerializable("research_target") instanceof EmployerInfoResponse)) ? (EmployerInfoResponse) getArguments().getSerializable("research_target") : null;

        AppLogger.getInstance().i("ERFG", "onCreateView --- getSerializable result - employerInfo:" + (((employerInfo == null) || (employerInfo.getEmployerInfo() == null)) ? "" : employerInfo.getEmployerInfo().toString()));

        // Title shows the number of jobs at the employer, placed above the job list
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title sits directly above the job list, which buildJobList anchors to the bottom.
        params.addRule(RelativeLayout.ABOVE, ViewIds.RESULTS_VIEW);

        final TextView titleText = new TextView(getActivity());
        titleText.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.SECTION_HEADER));
        titleText.setGravity(Gravity.CENTER_HORIZONTAL);
        titleText.setId(ViewIds.JOB_COUNT_TITLE);
        titleText.setLayoutParams(params);
        // With a non-blank company the title is the job count, the JOBS_AT string and the company,
        // so 3 jobs at 'Acme' gives '3 ' + JOBS_AT + ' Acme'; a null job list counts as 0, and a
        // blank company shows the JOBS_AT string alone.
        titleText.setText(((employerInfo == null) || (employerInfo.getEmployerInfo() == null) || (employerInfo.getEmployerInfo().getCompany() == null) || ("".equals(employerInfo.getEmployerInfo().getCompany().trim()))) ? AppUtils.getString2(getActivity(), StringIds.JOBS_AT) : ((employerInfo.getEmployerInfo().getJobs() == null) ? 0 : employerInfo.getEmployerInfo().getJobs().size()) + " " + AppUtils.getString2(getActivity(), StringIds.JOBS_AT) + " " + employerInfo.getEmployerInfo().getCompany());
        titleText.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.TEXT));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The details fill the space between the header bar and the title and scroll when they
        // don't fit.
        params.addRule(RelativeLayout.ABOVE, titleText.getId());
        params.addRule(RelativeLayout.BELOW, ViewIds.HEADER_BAR);

        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.setBackgroundColor(0xffededed);
        scrollView.setLayoutParams(params);
        scrollView.addView(buildEmployerDetails(textColor, metrics, employerInfo));

        // This row gets the HEADER_BAR id that the scroll view is placed below, with its height
        // taken from the TOOLBAR view height.
        RelativeLayout footer = ViewFactory2.createRowLayout(getActivity(), ViewIds.HEADER_BAR, 0, ViewFactory2.getViewHeight(getActivity(), ViewIds.TOOLBAR), -1);

        // The accessible back button routes to onClick, which sends the host back through
        // onNavigationItemSelected.
        footer.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.BACK), this));

        footer.addView(ViewFactory2.createCenteredTextView(getActivity(), 0, ViewUtils.getColorSafe(getActivity(), ColorRes.CONTENT_VIEW), AppUtils.getString2(getActivity(), StringIds.EMPLOYER_RESEARCH), ViewUtils.getColorSafe(getActivity(), ColorRes.CONTENT_VIEW)));

        ViewUtils.setBackgroundSafe(footer, ViewUtils.createGradientDrawableWithStroke(Color.WHITE, Color.WHITE, new int[]{ViewUtils.getColorSafe(getActivity(), ColorRes.CONTENT_VIEW), ViewUtils.getColorSafe(getActivity(), ColorRes.CONTENT_VIEW), ViewUtils.getColorSafe(getActivity(), ColorRes.CONTENT_VIEW)}, new int[]{1, ViewUtils.getColorSafe(getActivity(), ColorRes.TEXT), footer.getWidth(), footer.getHeight()}, true));

        ListView jobList = buildJobList(metrics, employerInfo);

        // The root layout also uses this fragment as click listener and carries the same
        // 'EmployerResearchFG' tag sent with back navigation.
        RelativeLayout mainLayout = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.CONTENT_VIEW), this, "EmployerResearchFG");

        // Placement comes from the relative rules, not this order; every id those rules reference
        // is added to this same root.
        mainLayout.addView(footer);
        mainLayout.addView(jobList);
        mainLayout.addView(titleText);
        mainLayout.addView(scrollView);

        return mainLayout;
    }
}
