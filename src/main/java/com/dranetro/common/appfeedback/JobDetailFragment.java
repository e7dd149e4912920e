/*
 * Builds a job-detail screen from a VosJobDetailHeader passed in the fragment arguments and
 * forwards taps on it to the hosting activity. onCreateView assembles three parts: a title bar, a
 * scrolling body (job code, location, salary summary, requirement and property sections, HTML
 * description) and a bottom action bar from buildHeaderRow. populateResults fills the body's
 * sections through a JobDetailViewFactory. onClick dispatches by view id and reads the job from
 * the clicked view's tag. The activity stored in host is cast to several callback interfaces, so
 * it must implement all of them.
 */
package com.dranetro.common.appfeedback;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.dranetro.common.ColorRes;
import com.dranetro.common.DrawableIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.api.VosRequestFactory;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.SearchState;
import com.dranetro.common.debug.UserSession;
import com.dranetro.common.callbacks.JobBrowserCallbacks;
import com.dranetro.common.callbacks.JobDetailListener;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.callbacks.NotificationListener;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.JobDetailViewFactory;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;

/**
 * Shows the details of a job.
 */
public class JobDetailFragment extends BaseFragment implements View.OnClickListener {



    /**
     * Set in onAttach and null before that. The click handlers cast this same object to
     * JobDetailListener, NavigationListener or NotificationListener, so the activity has to
     * implement those interfaces as well as JobBrowserCallbacks.
     */
    protected JobBrowserCallbacks host = null;
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the activity does not implement
        // JobBrowserCallbacks, so a wrong host fails at attach time rather than on the first
        // click.
        host = (JobBrowserCallbacks)activity;
    }

    /**
     * Builds the bottom action bar with share, how-to-apply, favorites and employer-research
     * controls, all tinted with iAccentColor. The employer icon is clickable only when both
     * isEmployerResearch and isVosResource are true. The bar gets id rl_action_bar and is pinned
     * to the parent bottom; the scroll view in onCreateView uses that id in its ABOVE rule.
     */
    private RelativeLayout buildHeaderRow(JobDetailViewFactory jdf, VosJobDetailHeader detail, int iAccentColor, boolean isEmployerResearch, boolean isVosResource) {

        // Index order matters below: 0 share, 1 how-to-apply, 2 favorites, 3 employer research.
        List<View> vList = new ArrayList<>();

        // The how-to-apply id is passed alongside the icon's own id. The favorites icon receives
        // the same second id, and the employer icon receives the share icon's id instead.
        ImageView imgShare = jdf.createTrailingIcon(getActivity(), ViewIds.img_share,
                ViewIds.tv_how_to_apply, detail);
        ViewUtils.setBackgroundSafe(imgShare,
                ViewUtils.createScaledDrawable(this.getActivity(), DrawableIds.ic_share, iAccentColor, 1, 0, true));
        imgShare.setOnClickListener(this);
        vList.add(imgShare);

        String strHowToApply = AppUtils.getString2(getActivity(), StringIds.how_to_apply);
        TextView tvHowToApply = jdf.createActionButton(getActivity(), ViewIds.tv_how_to_apply,
                iAccentColor, strHowToApply, detail);

        tvHowToApply.setOnClickListener(this);
        vList.add(tvHowToApply);

        ImageView imgFavorites = jdf.createLeadingIcon(getActivity(), ViewIds.img_favorites,
                ViewIds.tv_how_to_apply, detail);
        // Draws the filled or empty star from the detail's flags. With a null detail,
        // updateFavoriteIcon returns early and the icon keeps no background.
        updateFavoriteIcon(imgFavorites, detail);
        imgFavorites.setOnClickListener(this);
        vList.add(imgFavorites);

        // The employer name is passed to the factory. It falls back to an empty string when the
        // detail or its employer is null, so the call never receives null text.
        ImageView imgEmployerIcon = jdf.createActionIcon(getActivity(), ViewIds.img_employer_research,
                ViewIds.img_share, detail != null && detail.getEmployer() != null ? detail.getEmployer() : "", detail);

        Drawable empDrawable;
        // Example: a suppressed job gives isVosResource false, so even with show_research set the
        // icon is disabled and drawn in the disabled color.
        if (isEmployerResearch && isVosResource) {
            imgEmployerIcon.setOnClickListener(this);
            empDrawable = ViewUtils.createScaledDrawable(getActivity(),
                    DrawableIds.ic_employer,
                    iAccentColor,1, 0, true);
        } else {
            // This branch attaches no click listener, so taps on a disabled icon never reach the
            // img_employer_research branch of onClick.
            imgEmployerIcon.setEnabled(false);
            empDrawable = ViewUtils.createScaledDrawable(getActivity(),
                    DrawableIds.ic_employer,
                    ViewUtils.getColorSafe(getActivity(), ColorRes.disabled),1, 0, true);
        }

        ViewUtils.setBackgroundSafe(imgEmployerIcon, empDrawable);

        vList.add(imgEmployerIcon);

        RelativeLayout actionBar = new RelativeLayout(getActivity());
        actionBar.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.bar_background));
        actionBar.setId(ViewIds.rl_action_bar);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                , RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        actionBar.setLayoutParams(lp);

        // The how-to-apply button is added first, then share, favorites and employer.
        // RelativeLayout resolves id-based rules whatever the add order, so this order only sets
        // child index and drawing order.
        actionBar.addView(vList.get(1));
        actionBar.addView(vList.get(0));
        actionBar.addView(vList.get(2));
        actionBar.addView(vList.get(3));

        return actionBar;
    }

    /**
     * Reads the global show-details flag and the UserSession login state, then passes both with
     * the job's requirement and property flag arrays to the factory. prepareSections runs on the
     * same arrays before the two section views are created and appended. Nothing is added when
     * either the layout or the detail is null.
     */
    private void populateResults(JobDetailViewFactory jdf, RelativeLayout detailsLayout, VosJobDetailHeader detail) {

        boolean bShowDetails = AppLogger.getInstance().getShowDetails();
        boolean isLoggedIn = UserSession.isLoggedIn();

        AppLogger.getInstance().info("JDFG",
                "getResultView --- getShowDetails");

        if (detailsLayout == null || detail == null) {
            return;
        }


        String key = detail.getId();

        // The job id is kept as the layout's tag so the properties container identifies which job
        // it shows.
        detailsLayout.setTag(key);

        boolean[] reqs = detail.getJobRequirements();
        boolean[] props = detail.getJobProperties();

        jdf.prepareSections(bShowDetails, props, reqs);


        RelativeLayout requirementsLayout = jdf.createRequirementsView(getActivity(), reqs, detail,
                isLoggedIn, bShowDetails, this);
        RelativeLayout propertiesLayout = jdf.createPropertiesView(getActivity(), props, detail,
                isLoggedIn, bShowDetails, this);

        detailsLayout.addView(requirementsLayout);
        detailsLayout.addView(propertiesLayout);
    }

    /**
     * Handle Favorite icon click
     * @param v the View being tapped
     */
    private void handleFavoriteClick(View v) {
        // Toggles the favorite state of the job stored as the tapped view's tag and notifies the
        // host. A job marked as either favorite or system favorite is removed. A logged-in user's
        // system favorite goes through onJobDetailRequested with a request built from code 41;
        // every other removal sends status code 43. A job that is neither is added with code 36.
        // The tag's flags are updated immediately and the star redrawn, without waiting for any
        // result from the host.
        VosJobDetailHeader tmp = null;
        if (v.getTag() instanceof VosJobDetailHeader) {
            tmp = (VosJobDetailHeader)v.getTag();
        } else {
            return;
        }

        final VosJobDetailHeader job = tmp;
        // Login here comes from SessionPrefs.hasAccessFlag1, not from UserSession.isLoggedIn as in
        // populateResults.
        boolean bLoggedIn = AppUtils.SessionPrefs.hasAccessFlag1(getActivity());
        AppLogger.getInstance().info("JDFG", "handleFavorites --- bLoggedIn:" + bLoggedIn + ", " +
                                        "isSystemFavorite:" + job.isSystemFavorite() +", " +
                                        "isFavorite:" + job.isFavorite());
        if (job.isSystemFavorite() || job.isFavorite()) {
            addTrace("|JobDetailFG updateFavorites_Delete");
            // Example: isFavorite true, isSystemFavorite false, logged in gives !false, which is
            // true, so code 43 is sent. isSystemFavorite true and logged in makes both sides
            // false, so the request path is taken.
            if (!job.isSystemFavorite() || !bLoggedIn) {
                //Call delete from favorites API
                AppLogger.getInstance().notice("JDFG",
                        "handleFavorites --- bLoggedIn:" + bLoggedIn
                                + ", and resource is not a system favorite, resource:" + job.toString());
                // The cast of a null host yields null, so the null check that follows covers a
                // detached fragment. The listener receives job.copy() rather than the tagged
                // object that is changed below.
                JobDetailListener listener = (JobDetailListener) this.host;
                if (listener != null) {
                    listener.onJobStatusChanged(43,
                            job.copy(), false);
                }


            } else {
                AppLogger.getInstance().notice("JDFG",
                        "handleFavorites --- is logged in and this is a system resource, resource:" + job.toString());
                // System favorites of a logged in user are removed through a request
                JobDetailListener listener = (JobDetailListener) this.host;
                if (listener != null) {
                    listener.onJobDetailRequested(
                            VosRequestFactory.getJobDetailRequest(getActivity(), 41,
                                    job.copy() ));
                }
            }
            // Both flags are cleared whichever removal path ran and whether or not a listener was
            // present, so the next tap on the same view takes the add branch.
            job.setAsFavorite(false);
            job.setAsSystemResource(false);
        } else {
            AppLogger.getInstance().notice("JDFG",
                    "handleFavorites --- make a favorite, resource:" + job.toString());
            //Call add to favorites API
            JobDetailListener listener = (JobDetailListener) this.host;
            if (listener != null) {
                listener.onJobStatusChanged(36,
                        job.copy(), false);
            }
            addTrace("|JobDetailFG updateFavorites_Add");
            job.setAsFavorite(true);
            // The system flag mirrors the current login state. A job added while logged in
            // therefore takes the request-based removal path on the next tap.
            job.setAsSystemResource(bLoggedIn);

        }

        // The redraw applies only when the tapped view is an ImageView. Any other view gets its
        // tag updated with no visual change.
        if (v instanceof ImageView) {
            updateFavoriteIcon((ImageView) v, job);
        }

    }

    /**
     * Both branches use the accent color; only the on or off star drawable differs. A null view or
     * job leaves the icon untouched.
     */
    private void updateFavoriteIcon(ImageView v,  VosJobDetailHeader job) {
        if (job == null || v == null) {
            return;
        }
        AppLogger.getInstance().info("JDFG",
                "getView - isSystemFavorite:" + job.isSystemFavorite() +", " +
                        "isFavorites:" + job.isFavorite());
        if (job.isSystemFavorite() || job.isFavorite()) {
            int iColor = ViewUtils.getAccentColor(getActivity());
            ViewUtils.setBackgroundSafe(v,
                    ViewUtils.createScaledDrawable(this.getActivity(), DrawableIds.ic_favorite_on, iColor, 1, 0, true)
            );
        } else {
            int iColor = ViewUtils.getAccentColor(getActivity());
            ViewUtils.setBackgroundSafe(v,
                    ViewUtils.createScaledDrawable(this.getActivity(), DrawableIds.ic_favorite_off, iColor, 1, 0, true)
            );
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // A missing arguments bundle gives false for both flags and a null detail. The screen is
        // then still built with empty labels and a disabled employer icon.
        boolean isEmployerResearch = getArguments() != null && getArguments().getBoolean("show_research", false);
        boolean isVosJobTab = getArguments() != null && getArguments().getBoolean("tab_job_details");
        // The instanceof test yields null for a missing entry or one of another type, so the rest
        // of the method only has to handle null.
        VosJobDetailHeader detail = (getArguments() != null && getArguments().getSerializable("immediate_details") != null
                && getArguments().getSerializable("immediate_details") instanceof VosJobDetailHeader)
                ? (VosJobDetailHeader) getArguments().getSerializable("immediate_details") : null;
        AppLogger.getInstance().info("JDFG",
                "onCreateView --- detail.isfavorite:" + (detail == null ? "" : detail.isFavorite()));

        TextView titleView = ViewFactory2.createCenteredTextView(getActivity(), 0, ViewUtils.getAccentColor(getActivity()),
                AppUtils.getString2(getActivity(), StringIds.job_details_title), ViewUtils.getColorSafe(getActivity(), ColorRes.bar_background));
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        RelativeLayout titleBar = ViewFactory2.createRowLayout(getActivity(), ViewIds.rl_title_bar,
                ViewUtils.getColorSafe(getActivity(), ColorRes.bar_background),
                ViewFactory2.getViewHeight(getActivity(), ViewIds.title_bar_height),
                RelativeLayout.LayoutParams.MATCH_PARENT);


        titleBar.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.back), this));
        titleBar.addView(titleView);
        // All three gradient stops are the bar background color, so the gradient is flat and only
        // the stroke in text_primary color stands out.
        int[] iColors = new int[]{
                ViewUtils.getColorSafe(getActivity(), ColorRes.bar_background),
                ViewUtils.getColorSafe(getActivity(), ColorRes.bar_background),
                ViewUtils.getColorSafe(getActivity(), ColorRes.bar_background)};

        ViewUtils.setBackgroundSafe(titleBar,
                ViewUtils.createGradientDrawableWithStroke(-1, -1, iColors,
                        new int[]{1, ViewUtils.getColorSafe(getActivity(), ColorRes.text_primary),
                                titleBar.getWidth(), titleBar.getHeight()},
                        true));

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_TOP, ViewIds.rl_title_bar);

        ImageView imgFavorites = new ImageView(getActivity());
        imgFavorites.setContentDescription(AppUtils.getString2(getActivity(), StringIds.favorites));
        imgFavorites.setId(ViewIds.img_favorite_badge);
        imgFavorites.setLayoutParams(lp);
        imgFavorites.setScaleType(ImageView.ScaleType.CENTER);

        // The favorites star is only shown on the job details tab
        if (!isVosJobTab) {
            // INVISIBLE rather than GONE keeps the badge's space in the layout off the job details
            // tab.
            imgFavorites.setVisibility(View.INVISIBLE);
        }
        ViewUtils.setBackgroundSafe(imgFavorites,
                ViewUtils.getDrawableForDensity2(getActivity(), DrawableIds.ic_favorite_badge, 0));


        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        lp1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp1.addRule(RelativeLayout.BELOW, ViewIds.rl_title_bar);
        // Margins and paddings below are 5 or 10 units passed through scaleDimension with the
        // stored screen density, so spacing follows the device density.
        lp1.topMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());

        TextView tvJobCode = new TextView(getActivity());
        tvJobCode.setGravity(Gravity.CENTER_HORIZONTAL);
        tvJobCode.setId(ViewIds.tv_job_code);
        tvJobCode.setLayoutParams(lp1);
        tvJobCode.setPadding(ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), 0, ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), 0);
        tvJobCode.setText(detail != null ? detail.formatDisplayId() : "");
        tvJobCode.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.text_primary));
        tvJobCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The body forms a vertical chain by id: job code, location below it, salary below
        // location, the properties container below salary, and the description below that.
        lp2.addRule(RelativeLayout.BELOW, ViewIds.tv_job_code);
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        TextView tvLocation = new TextView(getActivity());
        tvLocation.setGravity(Gravity.CENTER_HORIZONTAL);
        tvLocation.setId(ViewIds.tv_location);
        tvLocation.setLayoutParams(lp2);
        tvLocation.setText(detail != null ? detail.formatLocationLabel() : "");
        tvLocation.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.text_primary));
        tvLocation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        tvLocation.setPadding(ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), 0, ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), 0);


        // The salary line is whatever summary the factory builds for the detail, which may be
        // null. It is logged and shown unchanged.
        String strSalaryInformation = JobDetailViewFactory.getHeaderSummary(getActivity(), detail);

        AppLogger.getInstance().info("JDFG",
                "getResultView --- strSalaryInformation:" + strSalaryInformation);

        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp3.addRule(RelativeLayout.BELOW, ViewIds.tv_location);
        lp3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp3.topMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());

        TextView tvSalary = new TextView(getActivity());
        tvSalary.setGravity(Gravity.CENTER_HORIZONTAL);
        tvSalary.setId(ViewIds.tv_salary);
        tvSalary.setLayoutParams(lp3);
        tvSalary.setPadding(ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), 0, ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), 0);
        tvSalary.setText(strSalaryInformation);
        tvSalary.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.text_primary));
        tvSalary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);


        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        lp4.addRule(RelativeLayout.BELOW, ViewIds.tv_salary);


        RelativeLayout rlDetailProperties = new RelativeLayout(getActivity());
        rlDetailProperties.setId(ViewIds.rl_detail_properties);
        rlDetailProperties.setLayoutParams(lp4);

        // populate
        JobDetailViewFactory jdf = new JobDetailViewFactory(ViewUtils.getAccentColor(getActivity()));


        // Only a non-null detail gets requirement and property sections. Otherwise the container
        // stays empty and the description sits directly under the salary line.
        if (detail != null) {
            populateResults(jdf, rlDetailProperties, detail);
        }

        //Render description
        //Setup Spanned String for rendering HTML
        String strDetailDescription = JobDetailViewFactory.getDescriptionText(getActivity(), detail);

        RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        lp5.addRule(RelativeLayout.BELOW, ViewIds.rl_detail_properties);

        lp5.leftMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        lp5.rightMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        lp5.topMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());

        TextView tvDescription = new TextView(getActivity());
        tvDescription.setId(ViewIds.tv_description);
        tvDescription.setLayoutParams(lp5);

        // A blank or whitespace-only description becomes an empty span, avoiding HTML parsing.
        // Anything else is rendered through the single-argument Html.fromHtml.
        Spanned spanAbout =
                !"".equals(strDetailDescription.trim()) ?
                        Html.fromHtml(strDetailDescription) : new SpannableString("");

        tvDescription.setText(spanAbout);
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);

        int paddingBottom = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());

        // The body container sends its own clicks to onClick. It has no special id, so those
        // clicks end in the final fallback branch.
        RelativeLayout rlDetails = ViewFactory2.createClickableLayout(this.getActivity(), 0xffededed, this);

        rlDetails.setPadding(0, paddingBottom, 0, 0);
        rlDetails.addView(imgFavorites);
        rlDetails.addView(tvJobCode);
        rlDetails.addView(tvLocation);
        rlDetails.addView(tvSalary);
        rlDetails.addView(rlDetailProperties);
        rlDetails.addView(tvDescription);
        // IMPORTANT_FOR_ACCESSIBILITY_NO applies only to this container, so its text children are
        // still announced individually.
        rlDetails.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Placed between the title bar and the action bar, which are siblings in the root layout,
        // so the body scrolls without covering either bar.
        layoutParams.addRule(RelativeLayout.BELOW, ViewIds.rl_title_bar);
        layoutParams.addRule(RelativeLayout.ABOVE, ViewIds.rl_action_bar);

        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.setLayoutParams(layoutParams);
        scrollView.addView(rlDetails);

        // The root's tag matches the name sent with back navigation in onClick.
        RelativeLayout rl = ViewFactory2.createClickableLayoutWithTag(this.getActivity(), 0xffededed, this, "EmployerResearchJobDetailFG");

        rl.addView(titleBar);
        rl.addView(
                buildHeaderRow(jdf, detail, ViewUtils.getAccentColor(getActivity()),
                                isEmployerResearch, detail != null && detail.isVosJob() && !detail.isSuppressed())
        );
        rl.addView(scrollView);

        // Records the shown detail, possibly null, in the shared SearchState singleton each time
        // the view is created.
        SearchState.getInstance().setLastJobDetail(detail);

        return rl;
    }

    /**
     * Handle Buttons
     * @param v the View that was clicked
     */
    @Override
    public void onClick(View v) {
        // Routes clicks by view id: four back ids, share, how-to-apply, favorites, employer
        // research. Any other view reaches the fallback notification branch only when it
        // qualifies.
        if (v == null) {
            return;
        }

        if (v.getId() == ViewIds.btn_back || v.getId() == ViewIds.tv_back
                || v.getId() == ViewIds.img_back || v.getId() == ViewIds.accessibleButton) {
            addTrace("|backFromEmployerResearchJobDetailFG");
            NavigationListener listener = (NavigationListener)this.host;
            if (listener != null) {
                // Navigation reports this screen's name with -1 as the second argument.
                listener.onNavigationItemSelected("EmployerResearchJobDetailFG", -1);
            }
        } else if (v.getId() == ViewIds.img_share) {
            AppLogger.getInstance().info("JDFG", "onClick --- imgShare" +
                    (v.getTag() != null ? v.getTag().toString() : ""));
            // Share requires the tag to be a VosJobDetailHeader. The job is then sent to the host
            // with code 35.
            if (v.getTag() == null) {
                return;
            } else if (!(v.getTag() instanceof VosJobDetailHeader)) {
                return;
            }

            addTrace("|shareJobDetail");
            JobDetailListener listener = (JobDetailListener) this.host;
            if (listener == null) {
                return;
            }
            listener.onJobDetailLoaded(35,
                    (VosJobDetailHeader) v.getTag());
        } else if (v.getId() == ViewIds.tv_how_to_apply) {
            AppLogger.getInstance().info("JDFG", "onClick --- tvHowToApply:"
                    + (v.getTag() != null ? v.getTag().toString(): ""));


            if (v.getTag() == null) {
                return;
            } else if (!(v.getTag() instanceof VosJobDetailHeader)) {
                return;
            }
            addTrace("|howToApplyJobDetail");

            // This check guards the direct host call below as well as the later cast.
            if (this.host == null) {
                return;
            }

            VosJobDetailHeader detail = (VosJobDetailHeader) v.getTag();

            // A job qualifies for the extra mark step only with a non-blank apply URL, a non-empty
            // id and isPreferred false.
            if (detail != null && detail.getApplyURL() != null && !"".equals(detail.getApplyURL().trim())
                    && detail.getId() != null && !"".equals(detail.getId()) && !detail.isPreferred()) {
                AppLogger.getInstance().info("JDFG", "onClick --- isJobDetail valid");
                //Handle JobDetail view Apply method
                //  Mark the Apply tab entry
                //  if valid detail has been selected, not empty, and the
                //  detail passed in is not the last marked detail
                if (SearchState.getInstance().getJobDetailHeader() == null ||
                        !SearchState.getInstance().getJobDetailHeader().getId().equals(detail.getId())) {
                    AppLogger.getInstance().info("JDFG", "onClick --- isJobDetail " +
                            "not last marked --- MARK_TO_APPLY");
                    this.host.onJobDetailLoaded(38, detail);
                }
            }
            // Code 37 is sent on every how-to-apply tap that passes the tag and host checks,
            // including jobs that failed the validation above.
            AppLogger.getInstance().info("JDFG", "onClick --- JOB_DETAIL_APPLY");
            JobDetailListener listener1 = (JobDetailListener) this.host;
            listener1.onJobDetailLoaded(37, detail);
        }
        else if (v.getId() == ViewIds.img_favorites) {
            // Only a null tag is filtered here. handleFavoriteClick itself returns when the tag is
            // not a VosJobDetailHeader.
            if (v.getTag() == null) {
                return;
            } else {
                handleFavoriteClick(v);
                return;
            }
        }
        else if (v.getId() == ViewIds.img_employer_research) {
            if (v.getTag() == null) {
                return;
            } else if (!(v.getTag() instanceof VosJobDetailHeader)) {
                return;
            }

            addTrace("|researchJobDetail");
            JobDetailListener listener = (JobDetailListener) this.host;
            if (listener == null) {
                return;
            }

            // Sends the tagged job with code 20. In buildHeaderRow this listener is attached only
            // when the employer icon is enabled.
            listener.onJobDetailLoaded(20
                    , (VosJobDetailHeader) v.getTag());
        }
        else if (v != getView() && v.getTag() != null && (v.getTag() instanceof String)
                && v.getContentDescription() != null
                && v.getContentDescription().toString().trim().length() != 0) {
            // Fallback for any view wired to this listener, other than the fragment's root, that
            // carries a String tag and a non-blank content description. Both values are passed to
            // the host's onNotificationShown.
            addTrace("|EmployerResearchJobDetailFG show DetailIconInfo");
            NotificationListener listener = (NotificationListener) this.host;
            if (listener != null) {
                listener.onNotificationShown(v.getContentDescription().toString(), (String) v.getTag());
            }
            return;
        }
    }
}
