/*
 * Feeds a ListView of job search results, binding each VosJobSearchHeader in a shared list as
 * either a job row or a one-line label row. getView asks getItemViewType which kind a position is
 * and hands off to bindJobView or bindHeaderView. Both recycle rows through a holder kept in the
 * row's tag, so every bind must reset each view it touches. A job row whose header asks for
 * details is expanded through updateHelpBar, bindJobDetails and bindDescription, and taps are
 * reported as numbered codes to the hosting Context, which must implement JobBrowserCallbacks. The
 * public setters change the list, session or sort mode and then trigger notifyDataSetChanged, in
 * some cases only when their refresh flag asks for it.
 */
package com.dranetro.common.search.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.html.HtmlUtil;

import com.dranetro.common.ColorRes;
import com.dranetro.common.DrawableIds;
import com.dranetro.common.LayoutRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.callbacks.JobBrowserCallbacks;
import com.dranetro.common.api.VosRequestFactory;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.SearchState;
import com.dranetro.common.debug.UserSession;
import com.dranetro.common.login.SessionInfo;
import com.dranetro.common.input.SwipeListener;
import com.dranetro.common.input.SwipeTouchListener;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.view2.LabelHolder;
import com.dranetro.common.ui.views.JobDetailViewFactory;
import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows are bound straight from the live headers list, so a change made to that list elsewhere only
 * appears once notifyDataSetChanged runs.
 */
public class JobSearchAdapter extends BaseAdapter {
    /**
     * Used for inflation, resource strings, colors and drawables, and also cast once into the
     * callback.
     */
    private Context context;
    /**
     * Held by reference, not copied: setResults and removeItem change this same list, and
     * getResults hands it out again.
     */
    private ArrayList<VosJobSearchHeader> headers;
    private LayoutInflater layoutInflater;
    /**
     * The same object as context, cast in the constructor; every click listener below reports
     * through it and checks it for null first.
     */
    private JobBrowserCallbacks callback;
    /**
     * Starts at -1 until setSortMode is called; it picks the employer text color and what the
     * date-or-distance text shows, and -1 matches no case in that switch.
     */
    private int sortMode = -1;
    /**
     * Accent color read once in the constructor and reused for titles, score, icons and detail
     * views, so a later change to the accent color only shows in a new adapter.
     */
    private int textColor;
    private SessionInfo sessionState;
    /**
     * When set, rows are colored by post status and by isSystemResource, and the system indicator
     * is shown or hidden; when clear, those views are left as the layout defines them.
     */
    private boolean systemResourceMode;
    /**
     * One of three conditions, together with isVosJob and not isSuppressed, that enable the
     * employer research icon in the help bar.
     */
    private boolean showResearch;
    /**
     * Shared by every job row; each bind wraps it in a fresh SwipeTouchListener on the row layout.
     */
    private SwipeListener touchHandler;
    /**
     * Only consulted when the help bar is first filled; when true, a header with a blank
     * description gets no help-bar buttons.
     */
    private boolean hideBlankDescription = false;

    /**
     * custom ViewHolder class
     */
    private class ViewHolder {
        /**
         * Each field is looked up once when list_item_job is inflated and stays null if the layout
         * has no view with that id, which is why every use in bindJobView checks for null first.
         */
        TextView titleText;
        ImageView scoreIcon;
        TextView scoreText;
        ImageView secondIcon;
        TextView employerText;
        TextView dateOrDistanceText;
        TextView sourceText;
        TextView locationText;
        TextView summaryText;
        RelativeLayout detailsContainer;
        RelativeLayout spacerLayout;
        TextView descriptionText;
        RelativeLayout helpBar;
        RelativeLayout detailsSection;
        ImageView systemIndicator;
        ImageView detailsIndicator;
        RelativeLayout statusBackground;
        ImageView holdIcon;
        ImageView appliedIcon;
        RelativeLayout swipeSortedView;
        LinearLayout detailsIndicatorContainer;
        LinearLayout actionLayoutLeft;
        LinearLayout actionLayoutRight;
        RelativeLayout rowLayout;
    }

    /**
     * Delegates with hideBlankDescription set to false, so the help bar is built even for headers
     * with no description.
     */
    public JobSearchAdapter(Context context, ArrayList<VosJobSearchHeader> headers, SessionInfo sessionState, boolean systemMode, boolean showResearch, SwipeListener touchHandler) {
        this(context, headers, sessionState, systemMode, showResearch, touchHandler, false);
    }

    /**
     * The context must implement JobBrowserCallbacks, or the cast below throws ClassCastException,
     * and headers must be non-null because getCount and every bind read it directly.
     */
    public JobSearchAdapter(Context context, ArrayList<VosJobSearchHeader> headers, SessionInfo sessionState, boolean systemMode, boolean showResearch, SwipeListener touchHandler, boolean hideBlankDescription) {
        //assign to the global list and context
        super();
        this.context = context;
        this.headers = headers;
        this.sessionState = sessionState;
        this.systemResourceMode = systemMode;
        this.showResearch = showResearch;
        // Inflater for both row layouts, fetched once so each getView does not look it up again.
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The hosting Context doubles as the callback target; the listeners still null-check it.
        this.callback = (JobBrowserCallbacks) context;
        this.touchHandler = touchHandler;

        // Read once here; rows never re-query the accent color.
        this.textColor = ViewUtils.getAccentColor(context);

        this.hideBlankDescription = hideBlankDescription;
    }

    @Override
    public int getCount() {
        // Counts label rows too, so the count is not the number of jobs; the footer in
        // bindHeaderView counts jobs separately.
        return headers.size();
    }

    @Override
    public Object getItem(int location) {
        return headers.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever removeItem or setResults changes
        // the list.
        return position;
    }

    /**
     * two types of view:
     * first: a job row (header type 2)
     * second: a label row for every other header type
     */
    @Override
    public int getItemViewType(int position) {
        // 2 is header type
        if (this.headers.get(position) != null && this.headers.get(position).getHeaderType() == 2) {
            // Header type 2 is the only kind bound as a job row, through bindJobView.
            return 1;
        }
        // A null entry or any other header type goes to bindHeaderView, which handles the null
        // case by treating it as type 100. ListView needs every value to lie between 0 and
        // getViewTypeCount() minus 1.
        return 0;
    }

    /**
     * returns the number of distinct views that are possible
     */
    @Override
    public int getViewTypeCount() {
        // Must stay in step with getItemViewType, which returns only 0 or 1; ListView keeps one
        // recycle pool per type, so a recycled row always matches the layout its bind method
        // expects.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type decides which layout and holder class the row uses, so the two bind methods
        // never see each other's recycled views.
        int type = getItemViewType(position);
        if (type == 1) {
            // Job rows: list_item_job with a ViewHolder tag.
            return bindJobView(position, convertView, parent);
        }
        // Label rows: list_item_label with a LabelHolder tag.
        return bindHeaderView(position, convertView, parent);
    }

    /**
     * this method will bind a job
     */
    private View bindJobView(final int position, View convertView, ViewGroup parent) {
        // header type 2
        /*
         * reuse the existing views
         */
        // define holder
        ViewHolder holder;
        // A null convertView means a new row, so the layout is inflated and each child is found
        // once. Otherwise the holder is taken from the tag, which is safe to cast because ListView
        // only recycles within the same view type.
        if (convertView == null) {
            // inflate the job list item layout
            convertView = layoutInflater.inflate(LayoutRes.list_item_job, parent, false);
            //assign holder
            holder = new ViewHolder();
            // Every lookup may return null when the layout lacks the id; the binding code below
            // tolerates that for each field.
            holder.titleText = (TextView) convertView.findViewById(ViewIds.title_text);
            holder.scoreText = (TextView) convertView.findViewById(ViewIds.score_text);
            holder.scoreIcon = (ImageView) convertView.findViewById(ViewIds.score_icon);
            holder.secondIcon = (ImageView) convertView.findViewById(ViewIds.second_icon);
            holder.employerText = (TextView) convertView.findViewById(ViewIds.employer_text);
            holder.sourceText = (TextView) convertView.findViewById(ViewIds.source_text);
            holder.locationText = (TextView) convertView.findViewById(ViewIds.location_text);
            holder.summaryText = (TextView) convertView.findViewById(ViewIds.summary_text);
            holder.detailsContainer = (RelativeLayout) convertView.findViewById(ViewIds.details_container);
            holder.descriptionText = (TextView) convertView.findViewById(ViewIds.description_text);
            holder.helpBar = (RelativeLayout) convertView.findViewById(ViewIds.help_bar);
            holder.detailsSection = (RelativeLayout) convertView.findViewById(ViewIds.details_section);
            holder.holdIcon = (ImageView) convertView.findViewById(ViewIds.hold_icon);
            holder.appliedIcon = (ImageView) convertView.findViewById(ViewIds.applied_icon);
            holder.actionLayoutRight = (LinearLayout) convertView.findViewById(ViewIds.action_layout_right);
            holder.actionLayoutLeft = (LinearLayout) convertView.findViewById(ViewIds.action_layout_left);
            holder.dateOrDistanceText = (TextView) convertView.findViewById(ViewIds.date_distance_text);
            holder.statusBackground = (RelativeLayout) convertView.findViewById(ViewIds.status_background);
            holder.swipeSortedView = (RelativeLayout) convertView.findViewById(ViewIds.swipe_sorted_view);
            holder.rowLayout = (RelativeLayout) convertView.findViewById(ViewIds.row_layout);
            holder.detailsIndicatorContainer = (LinearLayout) convertView.findViewById(ViewIds.details_indicator_container);
            holder.systemIndicator = (ImageView) convertView.findViewById(ViewIds.system_indicator);
            holder.detailsIndicator = (ImageView) convertView.findViewById(ViewIds.details_indicator);
            // the tag can be any Object, this case we have a custom holder class
            convertView.setTag(holder);
        } else
            //recycle existing view
            holder = (ViewHolder) convertView.getTag();

        // Only in system resource mode: the status background color follows the header's post
        // status.
        if (this.systemResourceMode && holder.statusBackground != null) {
            AppLogger.getInstance().info("RLA", "getResultView --- fnd More ---- daT:" + this.headers.get(position).getPostStatus());
            // Post statuses other than 1 and 2 fall back to one fixed color, so a recycled row
            // never keeps a previous row's status color.
            if (this.headers.get(position).getPostStatus() != 1 && this.headers.get(position).getPostStatus() != 2) {
                holder.statusBackground.setBackgroundColor(0xFFE0E0E0);
            } else {
                AppLogger.getInstance().info("RLA", "getResultView --- fnd More ---- valid state");
                // Status 1 and status 2 each get their own fixed ARGB color.
                holder.statusBackground.setBackgroundColor(this.headers.get(position).getPostStatus() == 1 ? 0xFFF99A9A : 0xFFF9F99A);
            }
        }

        // The position is stored again on every bind, so click handling that reads it sees this
        // row's current position after recycling.
        if (holder.rowLayout != null) {
            // set the position tag for the layout for click events
            holder.rowLayout.setTag(position);
        }

        // Both branches set the visibility, because a recycled row may still show the marker from
        // the header it showed before.
        if (this.headers.get(position).isSwipeSorted()) {
            AppLogger.getInstance().debug("RLA", "getResultView --- swipe sorted");
            if(holder.swipeSortedView != null) {
                holder.swipeSortedView.setVisibility(View.VISIBLE);
            }
        } else {
            AppLogger.getInstance().debug("RLA", "getResultView --- swipe sorted --- remove view if not null");
            if(holder.swipeSortedView != null) {
                holder.swipeSortedView.setVisibility(View.GONE);
            }
        }

        // Right swipe action panel: its tag and visibility are reset on every bind.
        if (holder.actionLayoutRight != null) {
            // assign tag for right swipe layout
            holder.actionLayoutRight.setTag(this.headers.get(position).getId());

            // set the click listener
            holder.actionLayoutRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view == null || view.getTag() == null) {
                        return;
                    }
                    if ((view.getTag() instanceof String)) {
                        if (JobSearchAdapter.this.callback != null) {
                            JobSearchAdapter.this.callback.onContentUpdated(9, (String) view.getTag());
                        }
                    }
                }
            });

            // check if selected and right swipe
            if (this.headers.get(position).isSelected() && this.headers.get(position).isRight()) {
                // Shown only when the header is both selected and marked as swiped right; the
                // panel slides in from the row's right edge by the panel's own right offset.
                holder.actionLayoutRight.setVisibility(View.VISIBLE);
                holder.actionLayoutRight.startAnimation(ViewUtils.createHorizontalSlideAnimation(this.context, convertView.getRight(), convertView.getRight() - holder.actionLayoutRight.getRight()));
            } else {
                // Hidden otherwise, so a recycled row never keeps an open panel from another
                // header.
                holder.actionLayoutRight.setVisibility(View.GONE);
            }
        }

        // Mirror of the right panel: same id tag, code 10 on click.
        if (holder.actionLayoutLeft != null) {
            // assign tag for left swipe layout
            holder.actionLayoutLeft.setTag(this.headers.get(position).getId());

            // set the click listener
            holder.actionLayoutLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view == null || view.getTag() == null) {
                        return;
                    }
                    if ((view.getTag() instanceof String)) {
                        if (JobSearchAdapter.this.callback != null) {
                            JobSearchAdapter.this.callback.onContentUpdated(10, (String) view.getTag());
                        }
                    }
                }
            });

            // check if selected and left swipe
            if (this.headers.get(position).isSelected() && !this.headers.get(position).isRight()) {
                // Shown when selected and not swiped right; it slides from minus its right edge to
                // 0, that is, in from the left.
                holder.actionLayoutLeft.setVisibility(View.VISIBLE);
                holder.actionLayoutLeft.startAnimation(ViewUtils.createHorizontalSlideAnimation(this.context, -holder.actionLayoutLeft.getRight(), 0));
            } else {
                // Hidden for unselected rows and for right swipes, so at most one of the two
                // panels is visible per row.
                holder.actionLayoutLeft.setVisibility(View.GONE);
            }
        }

        // Applied marker: colored when the header has an applied date, drawn in the inactive color
        // otherwise.
        if (holder.appliedIcon != null) {
            if (holder.appliedIcon.getLayoutParams() != null) {
                // Sized to 12 units scaled by the device density each bind; the size is set
                // through the existing layout params, so the params must be non-null, which the
                // check above ensures.
                holder.appliedIcon.getLayoutParams().height = ViewUtils.scaleDimension(12, AppSettings.getInstance().getDensity());
                holder.appliedIcon.getLayoutParams().width = ViewUtils.scaleDimension(12, AppSettings.getInstance().getDensity());
            }
            // A null or empty applied date counts as not applied; a date made of spaces still
            // counts as applied, because this check does not trim.
            if (this.headers.get(position).getAppliedDate() != null && !"".equals(this.headers.get(position).getAppliedDate())) {
                ViewUtils.setBackgroundSafe(holder.appliedIcon,ViewUtils.createScaledDrawable(this.context, DrawableIds.ic_status, 0xFF446CB3, 1, 0, true));
                holder.appliedIcon.setContentDescription(AppUtils.getString2(this.context, StringIds.applied_description));
            } else {
                ViewUtils.setBackgroundSafe(holder.appliedIcon, ViewUtils.createScaledDrawable(this.context, DrawableIds.ic_status, 0xFFDADFE1, 1, 0, true));
                // The inactive state appends the inactive suffix to the same description, so
                // accessibility services announce both states with one base phrase.
                holder.appliedIcon.setContentDescription(AppUtils.getString2(this.context, StringIds.applied_description)  + AppUtils.getString2(this.context, StringIds.inactive_suffix));
            }
            // A tap on the applied icon, like a tap on the hold icon, reports
            // onNotificationCountChanged with 0; the score icon uses 1.
            holder.appliedIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (JobSearchAdapter.this.callback != null) {
                        callback.onNotificationCountChanged(0);
                    }
                }
            });
        }

        // Hold marker, sized like the applied icon.
        if (holder.holdIcon != null) {
            if (holder.holdIcon.getLayoutParams() != null) {
                holder.holdIcon.getLayoutParams().height = ViewUtils.scaleDimension(12, AppSettings.getInstance().getDensity());
                holder.holdIcon.getLayoutParams().width = ViewUtils.scaleDimension(12, AppSettings.getInstance().getDensity());
            }
            // Active only for sessions with user type 1 and a status that trims to exactly "V"; a
            // null session, another user type, a null status or any other status shows the
            // inactive drawable.
            if (sessionState != null && sessionState.hasUserType(1) && headers.get(position).getStatus() != null && "V".equals(headers.get(position).getStatus().trim())) {
                AppLogger.getInstance().debug("RLA", "getResultView --- vet hold and bSessionState:true");
                ViewUtils.setBackgroundSafe(holder.holdIcon,ViewUtils.createScaledDrawable(this.context, DrawableIds.ic_status, 0xFFF89406, 1, 0, true));
                holder.holdIcon.setContentDescription(AppUtils.getString2(this.context, StringIds.veteran_hold_description));
            } else {
                ViewUtils.setBackgroundSafe(holder.holdIcon,ViewUtils.createScaledDrawable(this.context, DrawableIds.ic_status, 0xFFDADFE1, 1, 0, true));
                // Inactive description is the hold description plus the inactive suffix.
                holder.holdIcon.setContentDescription(AppUtils.getString2(this.context, StringIds.veteran_hold_description)  + AppUtils.getString2(this.context, StringIds.inactive_suffix));
            }
            holder.holdIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (JobSearchAdapter.this.callback != null) {
                        callback.onNotificationCountChanged(0);
                    }
                }
            });
        }

        // Score text: the whole-number score shown beside the score icon.
        if (holder.scoreText != null) {
            holder.scoreText.setTextColor(this.textColor);
            // Only sessions with user type 1 see a real score; everyone else, including a null
            // session, sees "0".
            if (sessionState != null && sessionState.hasUserType(1)) {
                // Large raw scores are scaled down: 25000 is above 10000 and shows 25000 / 1000 =
                // "25", while 5000 is above 1000 and shows 5000 / 100 = "50". Exactly 10000 fails
                // this test and shows 10000 / 100 = "100".
                if(headers.get(position).getJobScore() > 10000.0f) {
                    holder.scoreText.setText(String.format(Locale.US, "%1$.0f", Float.valueOf(headers.get(position).getJobScore()/1000.0f)));
                }
                else if(headers.get(position).getJobScore() > 1000){
                    holder.scoreText.setText(String.format(Locale.US, "%1$.0f", Float.valueOf(headers.get(position).getJobScore()/100.0f)));
                }
                else if (headers.get(position).getJobScore() >= 100.0f) {
                    // Scores from 100 up to and including 1000 are clamped to "100"; for example
                    // 500 and exactly 1000 both show "100".
                    holder.scoreText.setText(String.format(Locale.US, "%1$.0f", Float.valueOf(100.0f)));
                }
                else if (headers.get(position).getJobScore() < 100.0f && headers.get(position).getJobScore() >= 5.0f) {
                    // Scores from 5 up to just under 100 are shown rounded; with %.0f, 42.6 shows
                    // "43".
                    holder.scoreText.setText(String.format(Locale.US, "%1$.0f", Float.valueOf(headers.get(position).getJobScore())));
                }
                else if (headers.get(position).getJobScore() < 5.0f) {
                    // Anything below 5, including negatives, shows "0".
                    holder.scoreText.setText(String.format(Locale.US, "%1$.0f", Float.valueOf(0.0f)));
                } else {
                    // Only NaN reaches this branch, because every comparison with NaN is false; it
                    // also shows "0".
                    holder.scoreText.setText(String.format(Locale.US, "%1$.0f", Float.valueOf(0.0f)));
                }
            } else {
                // No session or a non-type-1 user: the score is hidden behind "0".
                holder.scoreText.setText(String.format(Locale.US, "%1$.0f", Float.valueOf(0.0f)));
            }
        }

        // Score icon built from the same scaling as the text, but without the 100 clamp or the 5
        // floor.
        if (holder.scoreIcon != null) {
            Drawable draw = null;
            if (sessionState != null && sessionState.hasUserType(1)) {
                if(headers.get(position).getJobScore() > 10000.0f) {
                    draw = ViewUtils.createDrawableForScale(this.context, (headers.get(position).getJobScore()/1000.0f), this.textColor, 0);
                }
                else if(headers.get(position).getJobScore() > 1000){
                    draw = ViewUtils.createDrawableForScale(this.context, (headers.get(position).getJobScore()/100.0f), this.textColor, 0);
                }
                else {
                    // Scores up to 1000 go to the drawable unchanged, so 500 draws at 500 here
                    // while the text shows "100".
                    draw = ViewUtils.createDrawableForScale(this.context, headers.get(position).getJobScore(), this.textColor, 0);
                }
            }
            else {
                // Without a qualifying session, a zero score is drawn with one channel of the
                // accent color changed and a different last argument to the drawable helper.
                draw = ViewUtils.createDrawableForScale(this.context, 0.0f, ViewUtils.setColorChannel(this.textColor, 0, 125), 7);
            }
            ViewUtils.setBackgroundSafe(holder.scoreIcon,draw);
            // Reads the score text set above, so the score text block must run before this one for
            // the description to hold the current score.
            holder.scoreIcon.setContentDescription(AppUtils.getString2(this.context, StringIds.job_score_description) + holder.scoreText.getText());
            // A tap on the score icon reports onNotificationCountChanged with 1.
            holder.scoreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (JobSearchAdapter.this.callback != null) {
                        callback.onNotificationCountChanged(1);
                    }
                }
            });

        }

        // Title: a null job title becomes an empty string for both the text and the content
        // description.
        if (holder.titleText != null) {
            holder.titleText.setContentDescription(this.headers.get(position).getJobTitle() != null ? this.headers.get(position).getJobTitle() : "");
            // The position tag is rewritten on each bind so that it follows recycling.
            holder.titleText.setTag(position);


            // The title uses the accent color, like the score.
            holder.titleText.setText(this.headers.get(position).getJobTitle() != null ? this.headers.get(position).getJobTitle() : "");
            holder.titleText.setTextColor(this.textColor);
        }

        // Employer text: sort mode 3 highlights it, every other mode uses the default text color.
        if (holder.employerText != null) {
            holder.employerText.setTextColor(this.sortMode == 3
                    ? ViewUtils.getColorSafe(this.context, ColorRes.highlight_text)
                    : ViewUtils.getColorSafe(this.context, ColorRes.default_text));

            // A null or blank employer falls to the final else and shows the localized "not
            // available" text.
            if (this.headers.get(position).getEmployer() != null && !"".equals(this.headers.get(position).getEmployer().trim())) {
                // Preferred headers get a prefix, unless they are suppressed, in which case a
                // fixed string replaces the employer entirely.
                if(this.headers.get(position).isPreferred()) {
                    if (this.headers.get(position).isSuppressed()) {
                        holder.employerText.setText(AppUtils.getString2(this.context, StringIds.preferred_suppressed_employer));
                    }
                    else {
                        // Builds "<prefix> <employer>"; an employer equal to "not available" in
                        // any case and with any surrounding spaces is swapped for the localized
                        // string, so " Not Available " shows "<prefix> <localized not available>".
                        holder.employerText.setText(AppUtils.getString2(this.context, StringIds.preferred_employer_prefix)
                                + " "
                                + ("not available".equals(headers.get(position).getEmployer().toLowerCase(Locale.US).trim()) ? AppUtils.getString2(this.context, StringIds.employer_not_available) : headers.get(position).getEmployer()));
                    }
                }
                else {
                    // Non-preferred suppressed headers also hide the employer behind a fixed
                    // string.
                    if (this.headers.get(position).isSuppressed()) {
                        holder.employerText.setText(AppUtils.getString2(this.context, StringIds.suppressed_employer));
                    }
                    else {
                        // Same "not available" swap, without the prefix.
                        holder.employerText.setText("not available".equals(headers.get(position).getEmployer().toLowerCase(Locale.US).trim()) ? AppUtils.getString2(this.context, StringIds.employer_not_available) : headers.get(position).getEmployer());
                    }
                }
            }
            else {
                // Blank or null employer.
                holder.employerText.setText(AppUtils.getString2(this.context, StringIds.employer_not_available));
            }
        }

        // One text view shows either the post date or the distance, depending on the sort mode.
        if (holder.dateOrDistanceText != null) {
            // A sort mode outside 0 to 6, such as the initial -1, matches no case, and this view
            // is left as it is.
            switch (this.sortMode) {
                // These modes show no date or distance.
                case 0:
                case 3:
                case 4:
                case 5:
                case 6:
                    holder.dateOrDistanceText.setTextColor(ViewUtils.getColorSafe(this.context, ColorRes.default_text));
                    holder.dateOrDistanceText.setText("");
                    // INVISIBLE rather than GONE, so the view still takes its space and the row
                    // layout does not shift between sort modes.
                    holder.dateOrDistanceText.setVisibility(View.INVISIBLE);
                    break;
                // Date sort: shows "<posted label> <truncated post date>" in the highlight color.
                case 1:
                    // The post date goes through truncatePostDate with no null check here, unlike
                    // the detail view, which checks getPostDate first.
                    String postDateStr = AppUtils.getString2(this.context, StringIds.posted_label) + " " + this.headers.get(position).truncatePostDate();
                    holder.dateOrDistanceText.setTextColor(ViewUtils.getColorSafe(this.context, ColorRes.highlight_text));
                    holder.dateOrDistanceText.setText(postDateStr);
                    holder.dateOrDistanceText.setVisibility(View.VISIBLE);
                    break;
                // Distance sort: the highlight color, with the formatted distance or an empty
                // string when there is no distance.
                case 2:
                    holder.dateOrDistanceText.setTextColor(ViewUtils.getColorSafe(this.context, ColorRes.highlight_text));
                    // getFormattedDistance is only called when getDistance is non-null.
                    holder.dateOrDistanceText.setText(this.headers.get(position).getDistance() != null ? this.headers.get(position).getFormattedDistance(0) : "");
                    holder.dateOrDistanceText.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Expanded rows show the details area; collapsed rows clear every detail view, because a
        // recycled row may still be showing another header's details.
        if (this.headers.get(position).getShowDetails()) {
            // Only detail headers get the indicators, the details section and the help bar.
            if (this.headers.get(position) instanceof VosJobDetailHeader) {
                if (holder.detailsIndicator != null) {
                    holder.detailsIndicator.setVisibility(View.VISIBLE);
                }

                if (holder.detailsIndicatorContainer != null) {
                    holder.detailsIndicatorContainer.setVisibility(View.VISIBLE);
                }
                if (holder.detailsSection != null) {
                    holder.detailsSection.setVisibility(View.VISIBLE);
                }
                // Builds or re-tags the action buttons for this header; see updateHelpBar.
                this.updateHelpBar(holder, position);
            }
            // Runs for any expanded header: for a detail header it fills the views, and for any
            // other header it hides the details container and clears the text views.
            this.bindJobDetails(holder, position);

        } else {
            // Collapsed row: the indicators are hidden and each detail text view is emptied and
            // set to GONE.
            AppLogger.getInstance().debug("RLA", "getResultView --- end");
            if (holder.detailsIndicator != null) {
                holder.detailsIndicator.setVisibility(View.GONE);
            }
            if (holder.detailsIndicatorContainer != null) {
                holder.detailsIndicatorContainer.setVisibility(View.GONE);
            }
            if (holder.sourceText != null) {
                holder.sourceText.setText("");
                holder.sourceText.setVisibility(View.GONE);
            }
            if (holder.locationText != null) {
                holder.locationText.setText("");
                holder.locationText.setVisibility(View.GONE);
            }
            if (holder.summaryText != null) {
                holder.summaryText.setText("");
                holder.summaryText.setVisibility(View.GONE);
            }
            if (holder.spacerLayout != null) {
                holder.spacerLayout.setVisibility(View.INVISIBLE);

            }
            if (holder.descriptionText != null) {
                holder.descriptionText.setText("");
                holder.descriptionText.setVisibility(View.GONE);
            }
            // The container keeps its space (INVISIBLE), and its child views are dropped so that
            // the next expand starts empty.
            if (holder.detailsContainer != null) {
                holder.detailsContainer.setTag(position);
                holder.detailsContainer.setVisibility(View.INVISIBLE);
                holder.detailsContainer.removeAllViews();
            }
            if (holder.helpBar != null) {
                holder.helpBar.setVisibility(View.GONE);
                // Clearing the children makes updateHelpBar build fresh buttons the next time this
                // row is expanded, rather than re-tagging old ones.
                holder.helpBar.removeAllViews();
            }
            if (holder.detailsSection != null) {
                holder.detailsSection.setVisibility(View.GONE);
            }
        }

        /*
         * Set the touch listener for clicking items.
         */
        if (holder.rowLayout != null) {
            // A new SwipeTouchListener is made on every bind, all of them sharing the one
            // touchHandler.
            holder.rowLayout.setOnTouchListener(new SwipeTouchListener(this.touchHandler));
        }

        AppLogger.getInstance().debug("RLA", "getResultView --- end");

        // The system indicator and row background are only touched in system resource mode.
        if (this.systemResourceMode) {
            if (holder.systemIndicator != null) {
                // INVISIBLE keeps the indicator's space, so rows stay aligned whether or not the
                // header is a system resource.
                holder.systemIndicator.setVisibility(this.headers.get(position).isSystemResource() ? View.VISIBLE : View.INVISIBLE);
            }

            // System resources use the configured background color, and other rows one fixed ARGB
            // color.
            if (holder.rowLayout != null) {
                // assign background color based on resource
                holder.rowLayout.setBackgroundColor(this.headers.get(position).isSystemResource() ? ViewUtils.getColorSafe(this.context, ColorRes.system_resource_background) : 0xFFE0E0E0);
            }
        }
        // The row view is returned whether it was recycled or newly inflated.
        return convertView;
    }

    /**
     * Handles favorite click events.
     *
     * @param view The view that was clicked
     */
    private void handleFavoriteClick(View view) {
        // The clicked view's tag must hold the header, as the help bar code sets it; any other tag
        // makes the click do nothing.
        VosJobSearchHeader resource = null;

        if ((view.getTag() instanceof VosJobSearchHeader)) {
            resource = (VosJobSearchHeader) view.getTag();
        } else if ((view.getTag() instanceof VosJobDetailHeader)) {
            resource = (VosJobDetailHeader) view.getTag();
        } else {
            return;
        }

        // Toggles the favorite state of the header taken from the tag and redraws the clicked
        // icon.
        updateFavorite(view, resource);
    }

    /**
     * Sets the favorite icon on an ImageView based on favorite status.
     *
     * @param imageView  The ImageView to update
     * @param isFavorite Whether the item is a favorite
     */
    private void setFavoriteIcon(ImageView imageView, boolean isFavorite) {
        // A null view is ignored, so callers need not check.
        if (imageView == null) return;

        // The icon is redrawn in the accent color with the on or off favorite drawable; the
        // drawable is built again on each call.
        Drawable icon = ViewUtils.createScaledDrawable(
                this.context,
                isFavorite ? DrawableIds.ic_favorite_on : DrawableIds.ic_favorite_off,
                this.textColor,
                1,
                0,
                true
        );
        ViewUtils.setBackgroundSafe(imageView, icon);
    }

    /**
     * update the favorite resource
     */
    private void updateFavorite(View control, VosJobSearchHeader resource) {
        // Toggles favorite state: it reports the change through the callback, then updates the
        // header's own flags, then redraws the icon from those flags.
        AppLogger.getInstance().debug("GRLA", "updateAndCallback");

        // The login check here is read from stored session preferences on each call, not from
        // sessionState.
        final boolean bLoggedIn = AppUtils.SessionPrefs.hasAccessFlag1(this.context);

        // A header counts as a favorite if either flag is set.
        final boolean isFavorite = resource.isSystemFavorite() || resource.isFavorite();

        // Adding: code 36 is sent first, then the header is marked as a favorite and marked as a
        // system resource only when logged in.
        if (!isFavorite) {
            AppLogger.getInstance().debug("GRLA", "updateAndCallback --- make a favorite, resource:" + resource.toString());
            if (this.callback != null) {
                // The copy is taken before the flags change, so the callback receives the state
                // from before the toggle.
                this.callback.onJobStatusChanged(36, resource.copy(), false);
            }
            // Mutates the header in the adapter's list in place; the next bind of this row reads
            // the new flags.
            resource.setAsFavorite(true);
            resource.setAsSystemResource(bLoggedIn);
        } else {
            AppLogger.getInstance().debug("GRLA", "updateAndCallback --- is a favorite and is a system resource:" + resource.isSystemFavorite());
            // Removing a system favorite while logged in sends a detail request with code 41,
            // built from a copy of the header.
            if (resource.isSystemFavorite() && bLoggedIn) {
                AppLogger.getInstance().debug("GRLA", "updateAndCallback --- is logged in and this is a system resource, resource:" + resource.toString());
                if (this.callback != null) {
                    this.callback.onJobDetailRequested(VosRequestFactory.getJobDetailRequest(
                            this.context,
                            41,
                            resource.copy()));
                }
            } else {
                // Any other removal, such as a local favorite or a logged-out session, sends code
                // 43.
                AppLogger.getInstance().debug("GRLA", "updateAndCallback --- bLoggedIn:" + bLoggedIn + ", and resource is not a system favorite, resource:" + resource.toString());
                if (this.callback != null) {
                    // Again a pre-change copy, taken before both flags are cleared below.
                    this.callback.onJobStatusChanged(43, resource.copy(), false);
                }
            }
            // Both branches clear both flags, so after any removal the header shows as neither
            // kind of favorite.
            resource.setAsFavorite(false);
            resource.setAsSystemResource(false);
        }

        // update icon
        if (control instanceof ImageView) {
            // The icon is redrawn from the flags just set, so it shows the new state.
            setFavoriteIcon((ImageView) control,
                    resource.isSystemFavorite() || resource.isFavorite());
        }
    }

    /**
     * this method will bind a job detail list item
     */
    private void bindJobDetails(ViewHolder holder, int position) {
        // The login state is read from UserSession here, a different source from the one
        // updateFavorite uses.
        boolean bIsLoggedIn = UserSession.isLoggedIn();

        // The logging flag is passed to the view factory, which uses it when preparing and
        // creating the sections.
        final boolean isLoggingEnabled = AppLogger.getInstance().isEnabled();
        AppLogger.getInstance().debug("RLA", "getResultView --- generateJobDetailsView --- getShowDetails");
        // Every detail view is rebuilt from scratch on each bind, so a recycled row never keeps
        // another header's sections.
        if (holder.detailsContainer != null) {
            // always remove all of the job details
            // assign the position tag
            holder.detailsContainer.setTag(position);
            // remove all views from container
            if (holder.detailsContainer.getChildCount() > 0) {
                // Removes the previous sections before the new ones are added below; without this,
                // the requirement and property views would pile up on each rebind.
                holder.detailsContainer.removeAllViews();
            }
            // Only a VosJobDetailHeader carries detail data. Any other header hides the container
            // and clears the summary, location, source, description and help bar.
            if (this.headers.get(position) instanceof VosJobDetailHeader) {
                // A detail header shows the container and continues to fill it.
                holder.detailsContainer.setVisibility(View.VISIBLE);
            } else {
                // Non-detail headers leave the container hidden and every detail text view
                // cleared, then return before any cast.
                holder.detailsContainer.setVisibility(View.GONE);
                if (holder.sourceText != null) {
                    holder.sourceText.setText("");
                    holder.sourceText.setVisibility(View.GONE);
                }
                if (holder.locationText != null) {
                    holder.locationText.setText("");
                    holder.locationText.setVisibility(View.GONE);
                }
                if (holder.summaryText != null) {
                    holder.summaryText.setText("");
                    holder.summaryText.setVisibility(View.GONE);
                }
                if (holder.descriptionText != null) {
                    holder.descriptionText.setText("");
                    holder.descriptionText.setVisibility(View.GONE);
                }
                if (holder.helpBar != null) {
                    holder.helpBar.setVisibility(View.GONE);
                    holder.helpBar.removeAllViews();
                }
                // The early return keeps the cast below from running on a plain search header.
                return;
            }

            // Safe here because the instanceof check above passed.
            VosJobDetailHeader header = (VosJobDetailHeader) this.headers.get(position);

            // The summary joins title, employer and display id on separate lines.
            if (holder.summaryText != null) {
                holder.summaryText.setVisibility(View.VISIBLE);
                // Built piece by piece so that blank parts leave no empty lines, except for a
                // trailing newline when the display id is null.
                StringBuilder summaryStr = new StringBuilder();

                // add job title
                if (header.getJobTitle() != null && !"".equals(header.getJobTitle().trim())) {
                    // With title T, employer E and display id D, the result is "T\nE\nD".
                    summaryStr.append(header.getJobTitle()).append("\n");
                }

                // add employer
                if (!header.isSuppressed() && header.getEmployer() != null && !"".equals(header.getEmployer().trim())) {
                    // A suppressed employer is left out even when one is present.
                    summaryStr.append(header.getEmployer()).append("\n");
                }

                // add id
                if (header.getDisplayId() != null) {
                    // The display id is added whenever it is non-null, with no blank check.
                    summaryStr.append(header.getDisplayId());
                }

                // Set every bind, so a recycled row never keeps an older summary.
                holder.summaryText.setText(summaryStr.toString());
            }

            // Location is shown only when city, state and zip are all non-blank.
            if (holder.locationText != null) {
                holder.locationText.setVisibility(View.VISIBLE);
                if (header.getZip() != null && !"".equals(header.getZip().trim()) &&
                        header.getCity() != null && !"".equals(header.getCity().trim()) &&
                        header.getState() != null && !"".equals(header.getState().trim())) {
                    // With city C, state S and zip Z, the text reads "C, S Z".
                    holder.locationText.setText(header.getCity() + ", " + header.getState() + " " + header.getZip());
                } else {
                    // If any one of the three is missing, the location line is empty but still
                    // VISIBLE.
                    holder.locationText.setText("");
                }

            }

            // Salary text is fetched once and reused in both source-text layouts below.
            String strSalaryInformation = header.getSalaryInformation(true, false);

            AppLogger.getInstance().debug("RLA", "getResultView --- strSalaryInformation:" + (strSalaryInformation != null ? strSalaryInformation : ""));

            String strPositions;
            String strSalaryHeader;

            // Zero or negative positions leave the positions part empty.
            if (header.getPositions() > 0) {
                // Three positions give "<positions label>: 3".
                strPositions = AppUtils.getString2(this.context, StringIds.positions_label) + ": " + header.getPositions();
            } else {
                strPositions = "";
            }
            // A blank salary adds nothing; otherwise it goes on a new line after positions.
            if (strSalaryInformation != null && !"".equals(strSalaryInformation.trim())) {
                strSalaryHeader = "\n" + strSalaryInformation;
            } else {
                strSalaryHeader = "";
            }

            // Source text stacks the post date, the source, positions and salary; which lines
            // appear depends on the post date and the preferred flag.
            if (holder.sourceText != null) {
                holder.sourceText.setVisibility(View.VISIBLE);
                StringBuilder info1Str = new StringBuilder();
                // With a post date: "<posted> <date> - <suffix>", then the source on its own line
                // for non-preferred headers, then positions and salary.
                if (header.getPostDate() != null && !"".equals(header.getPostDate().trim())) {
                    if (header.isPreferred()) {
                        info1Str.append(AppUtils.getString2(this.context, StringIds.posted_label)).append(" ").append(header.truncatePostDate()).append(" - ").append(AppUtils.getString2(this.context, StringIds.post_date_suffix));
                    } else {
                        info1Str.append(AppUtils.getString2(this.context, StringIds.posted_label)).append(" ").append(header.truncatePostDate()).append(" - ").append(AppUtils.getString2(this.context, StringIds.post_date_suffix)).append("\n").append(header.getSource() != null ? header.getSource() : "");
                    }
                    // Even when positions is empty, the newline is still added, so the line after
                    // the date may be blank before the salary.
                    info1Str.append("\n").append(strPositions).append(strSalaryHeader);
                    holder.sourceText.setText(info1Str.toString());
                } else {
                    // Without a post date, the source must be non-blank, or the whole text is
                    // cleared.
                    if (header.getSource() != null && !"".equals(header.getSource().trim())) {
                        if (header.isPreferred()) {
                            // Preferred headers without a post date show only positions and
                            // salary, never the source.
                            info1Str.append("").append(strPositions).append(strSalaryHeader);
                        } else {
                            // Non-preferred headers without a post date show the source, a
                            // newline, then positions and salary.
                            info1Str.append(header.getSource() != null ? header.getSource() : "").append("\n")
                                    .append(strPositions).append(strSalaryHeader);
                        }
                        holder.sourceText.setText(info1Str.toString());
                    } else {
                        // No post date and no source: empty text, but the view stays VISIBLE.
                        holder.sourceText.setText("");
                    }
                }
            }

            // The long description is filled separately, in bindDescription.
            this.bindDescription(holder, header);

            // requirement and property tables
            boolean[] requirement = header.getJobRequirements();
            // These two flag arrays drive both prepareSections and the two section views, so each
            // is read once and passed to all three calls.
            boolean[] property = header.getJobProperties();

            // A new factory per bind, using the accent color; prepareSections must run before the
            // requirements and properties views are created and added to the container in that
            // order.
            JobDetailViewFactory viewFactory = new JobDetailViewFactory(this.textColor);
            viewFactory.prepareSections(isLoggingEnabled, property, requirement);

            // One shared listener for every item in both sections; it reports onNotificationShown
            // with the item's content description and its String tag.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view == null || view.getTag() == null) {
                        return;
                    }

                    // Items whose tag is not a String, or whose content description is null or
                    // blank, do nothing when tapped.
                    if ((view.getTag() instanceof String)) {
                        if (view.getContentDescription() != null && view.getContentDescription().toString().trim().length() != 0) {
                            if (JobSearchAdapter.this.callback != null) {
                                JobSearchAdapter.this.callback.onNotificationShown(view.getContentDescription().toString(), (String) view.getTag());
                            }
                        }
                    }
                }
            };

            // requirements view
            holder.detailsContainer.addView(viewFactory.createRequirementsView(this.context, requirement, header, bIsLoggedIn, isLoggingEnabled, listener));


            // properties view
            holder.detailsContainer.addView(viewFactory.createPropertiesView(this.context, property, header, bIsLoggedIn, isLoggingEnabled, listener));
        }
    }

    /**
     * method used to update the help bar
     */
    private void updateHelpBar(final ViewHolder item, final int position) {
        // Fills the help bar with its four buttons the first time this row view shows a detail
        // header, and on later binds re-points the existing buttons at the current header.
        AppLogger.getInstance().debug("RLA", "updateHelpBar --- start");
        // The bar gets its background color and is made VISIBLE each time, even when no buttons
        // are added.
        if (item.helpBar != null) {
            AppLogger.getInstance().debug("RLA", "updateHelpBar --- help");
            item.helpBar.setBackgroundColor(ViewUtils.getColorSafe(this.context, ColorRes.system_resource_background));
            item.helpBar.setVisibility(View.VISIBLE);
            // With hideBlankDescription off, buttons are always allowed; with it on, a header with
            // a null or blank description gets none.
            boolean okToShow = !this.hideBlankDescription || (headers.get(position).getJobDescription() != null &&
                    !"".equals(headers.get(position).getJobDescription().trim()));

            // Buttons are built only into an empty bar; a bar that already has children goes to
            // the re-tag loop below, whatever okToShow says, and an empty bar with okToShow false
            // stays visible with no buttons.
            if (item.helpBar.getChildCount() == 0 && okToShow) {
                // A new factory, used to create the four help-bar views.
                JobDetailViewFactory viewFactory = new JobDetailViewFactory(this.textColor);

                // view to apply for the shown job
                TextView howToApply = viewFactory.createActionButton(this.context, ViewIds.how_to_apply, this.textColor, AppUtils.getString2(this.context, StringIds.how_to_apply), this.headers.get(position));
                // The apply button reports onCompleted first, then, for a detail header, one or
                // two onJobDetailLoaded calls.
                howToApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppLogger.getInstance().info("RLA", "onClick --- tvHowToApply" + (view.getTag() != null ? view.getTag().toString() : ""));
                        // The listener relies on the view's tag holding the header; a null tag
                        // ends the click.
                        if (view.getTag() == null) {
                            return;
                        }
                        if ((view.getTag() instanceof VosJobSearchHeader) || (view.getTag() instanceof VosJobDetailHeader)) {
                            if (JobSearchAdapter.this.callback != null) {
                                JobSearchAdapter.this.callback.onCompleted(true, false, "");
                                // check if there is a last marked resource
                                if (view.getTag() instanceof VosJobDetailHeader) {
                                    AppLogger.getInstance().info("RLA", "onClick --- isJobDetail");
                                    // From here on the header comes from the view's tag, not from
                                    // the position captured when the listener was made.
                                    VosJobDetailHeader header = (VosJobDetailHeader) view.getTag();
                                    // check if we should update that the last detail was viewed
                                    if (header != null && header.getApplyURL() != null && !"".equals(header.getApplyURL().trim()) && header.getId() != null && !"".equals(header.getId()) && !header.isPreferred()) {
                                        AppLogger.getInstance().info("RLA", "onClick --- isJobDetail valid");
                                        // Code 38 is sent only for a non-preferred header with a
                                        // non-blank apply URL and id, and only when the detail
                                        // stored in SearchState is missing or has a different id.
                                        // This keeps the same detail from being reported twice in
                                        // a row.
                                        if (SearchState.getInstance().getJobDetailHeader() == null || !SearchState.getInstance().getJobDetailHeader().getId().equals(header.getId())) {
                                            AppLogger.getInstance().info("RLA", "onClick --- isJobDetail not last marked");
                                            // Sent before code 37, so the receiver sees 38 first
                                            // whenever both are sent.
                                            JobSearchAdapter.this.callback.onJobDetailLoaded(38, header);
                                        }
                                    }

                                    // Code 37 is sent for every detail header tapped here,
                                    // preferred or not.
                                    JobSearchAdapter.this.callback.onJobDetailLoaded(37, header);
                                }
                            }
                        }
                    }
                });

                // add to favorites or remove from favorites
                ImageView save = viewFactory.createLeadingIcon(this.context, ViewIds.favorite_icon, ViewIds.how_to_apply, this.headers.get(position));
                // The favorite icon starts in the state given by either favorite flag.
                if (this.headers.get(position).isSystemFavorite() || this.headers.get(position).isFavorite()) {
                    AppLogger.getInstance().debug("RLA", "updateHelpBar - favorite");
                    setFavoriteIcon(save, true);
                } else {
                    AppLogger.getInstance().debug("RLA", "updateHelpBar - non differentiated");
                    setFavoriteIcon(save, false);
                }
                // A tap with a null tag is ignored; otherwise it toggles through
                // handleFavoriteClick and updateFavorite.
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view == null || view.getTag() == null) {
                            return;
                        }

                        // handleFavoriteClick takes the header from this view's tag, which the
                        // re-tag loop keeps current when the row is recycled.
                        handleFavoriteClick(view);
                    }
                });

                // hidden when the session is not a customer type
                save.setVisibility(this.sessionState != null && !this.sessionState.isCustomerType() ? View.GONE : View.VISIBLE);

                // share icon
                ImageView share = viewFactory.createTrailingIcon(this.context, ViewIds.share_icon, ViewIds.how_to_apply, this.headers.get(position));
                // Share is drawn in the accent color.
                ViewUtils.setBackgroundSafe(share,ViewUtils.createScaledDrawable(this.context,DrawableIds.ic_share, this.textColor, 1, 0, true));
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppLogger.getInstance().debug("RLA", "onClick --- imgShare" + (view.getTag() != null ? view.getTag().toString() : ""));
                        if (view.getTag() == null) {
                            return;
                        }
                        // Sends code 35 with the tagged header.
                        if ((view.getTag() instanceof VosJobSearchHeader) || (view.getTag() instanceof VosJobDetailHeader)) {
                            if (JobSearchAdapter.this.callback != null) {
                                // The cast to VosJobSearchHeader also covers detail headers, which
                                // are passed in the same list type.
                                JobSearchAdapter.this.callback.onJobSelected(35, (VosJobSearchHeader) view.getTag());
                            }
                        }
                    }
                });

                // The employer, or an empty string when it is null, is passed to the factory
                // together with the header.
                String hint = this.headers.get(position).getEmployer() != null ? this.headers.get(position).getEmployer() : "";
                // employer research button
                ImageView employerResearch = viewFactory.createActionIcon(this.context,
                        ViewIds.employer_research_icon, ViewIds.share_icon, hint, this.headers.get(position));

                // check if cell is enabled for the row data
                if (this.showResearch && this.headers.get(position).isVosJob() && !this.headers.get(position).isSuppressed()) {
                    // Research is enabled only when showResearch is on, the header is a VosJob,
                    // and it is not suppressed.
                    AppLogger.getInstance().debug("RLA", "updateHelpBar --- not suppressed, preferred and show research is true");
                    // Sends code 20 only when the tag is a detail header; any other tag just logs.
                    employerResearch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppLogger.getInstance().debug("RLA", "onClick --- start");
                            if (view == null) {
                                return;
                            }
                            if ((view.getTag() instanceof VosJobDetailHeader)) {
                                AppLogger.getInstance().debug("RLA", "onClick --- correct instance");
                                if (JobSearchAdapter.this.callback != null) {
                                    JobSearchAdapter.this.callback.onJobDetailLoaded(20, (VosJobDetailHeader) view.getTag());
                                }
                            } else {
                                AppLogger.getInstance().debug("RLA", "onClick --- not target");
                            }
                        }
                    });
                    // Enabled and drawn in the accent color with the last flag false; the disabled
                    // branch uses the disabled color with the last flag true.
                    employerResearch.setEnabled(true);
                    ViewUtils.setBackgroundSafe(employerResearch,ViewUtils.createScaledDrawable(this.context,DrawableIds.ic_employer_research, this.textColor, 1, 0, false));
                } else {
                    AppLogger.getInstance().debug("RLA", "updateHelpBar ---" + this.showResearch + ", header:" + this.headers.get(position).toString());
                    // do nothing for the employer research option
                    employerResearch.setOnClickListener(null);
                    // A null listener and disabled state make the icon inert, and the disabled
                    // color shows this.
                    employerResearch.setEnabled(false);
                    // Drawn in the disabled icon color.
                    ViewUtils.setBackgroundSafe(employerResearch,ViewUtils.createScaledDrawable(this.context,DrawableIds.ic_employer_research, ViewUtils.getColorSafe(this.context,ColorRes.disabled_icon), 1, 0, true));
                }

                // added in this order
                item.helpBar.addView(save);
                // Added after save, with howToApply and employer research following in this order;
                // the factory calls above were each given a neighbouring id, which suggests the
                // layout positions depend on this order.
                item.helpBar.addView(share);
                item.helpBar.addView(howToApply);
                item.helpBar.addView(employerResearch);

                // Reached only after all four buttons were added.
                AppLogger.getInstance().debug("RLA", "updateHelpBar --- end add help");
            } else if (item.helpBar != null) {
                // mark as a favorite or not
                // re-assign for all children
                for (int i = 0; i < item.helpBar.getChildCount(); i++) {
                    // Every child gets the current header as its tag, so the share and apply
                    // listeners, which read the tag at click time, act on this row's header.
                    if (item.helpBar.getChildAt(i) != null) {
                        item.helpBar.getChildAt(i).setTag(this.headers.get(position));
                        // check for favorite icon
                        if (item.helpBar.getChildAt(i).getId() == ViewIds.favorite_icon) {
                            // The favorite icon is redrawn from the current header's flags and
                            // given a fresh listener.
                            item.helpBar.getChildAt(i).setTag(this.headers.get(position));

                            // apply favorite if needed
                            if (this.headers.get(position).isSystemFavorite() || this.headers.get(position).isFavorite()) {
                                // The favorite state is taken from either flag, as in the build
                                // path above.
                                AppLogger.getInstance().debug("RLA", "updateHelpBar - favorite");
                                setFavoriteIcon((ImageView) item.helpBar.getChildAt(i), true);
                            } else {
                                AppLogger.getInstance().debug("RLA", "updateHelpBar - non differentiated");
                                setFavoriteIcon((ImageView) item.helpBar.getChildAt(i), false);
                            }

                            // The same null-tag guard and handleFavoriteClick path as the newly
                            // built icon.
                            item.helpBar.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (view == null || view.getTag() == null) {
                                        return;
                                    }
                                    handleFavoriteClick(view);
                                }
                            });

                        }
                        // check for employer research icon
                        else if (item.helpBar.getChildAt(i).getId() == ViewIds.employer_research_icon) {
                            // The research icon recomputes the same three-part condition as the
                            // build path, because the new header may differ.
                            AppLogger.getInstance().debug("RLA", "updateHelpBar - imgEmployerResearch is enabled?" + item.helpBar.getChildAt(i).isEnabled());
                            item.helpBar.getChildAt(i).setTag(this.headers.get(position));
                            // Must match the condition in the build branch, or a recycled row and
                            // a newly built row would disagree.
                            boolean research = this.showResearch && this.headers.get(position).isVosJob() && !this.headers.get(position).isSuppressed();
                            // A listener is set only when research is allowed; otherwise it is
                            // cleared to null.
                            item.helpBar.getChildAt(i).setOnClickListener(research ? new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (view == null) {
                                        return;
                                    }
                                    if ((view.getTag() instanceof VosJobDetailHeader)) {
                                        if (JobSearchAdapter.this.callback != null) {
                                            JobSearchAdapter.this.callback.onJobDetailLoaded(20, (VosJobDetailHeader) view.getTag());
                                        }
                                    }
                                }
                            } : null);
                            // The enabled state, color and last drawable flag all follow the same
                            // boolean, matching the build branch: accent with false, disabled
                            // color with true.
                            item.helpBar.getChildAt(i).setEnabled(research);
                            ViewUtils.setBackgroundSafe((ImageView) item.helpBar.getChildAt(i), ViewUtils.createScaledDrawable(this.context, DrawableIds.ic_employer_research, research ? this.textColor : ViewUtils.getColorSafe(this.context, ColorRes.disabled_icon), 1, 0, !research));
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the HTML description from the description or RTF body, followed by the optional
     * sections, each with a title.
     */
    private void bindDescription(ViewHolder rowItem, VosJobDetailHeader header) {
        if (rowItem.descriptionText != null) {
            // A null header clears the text and returns without changing visibility.
            if (header == null) {
                rowItem.descriptionText.setText("");
                return;
            }

            // Set to false when there is no body text, and then none of the optional sections are
            // added.
            boolean okToShowText = true;
            // Additional info counts only when it is non-blank after trimming.
            boolean showAdditionalInfo = header.getAdditionalInfo() != null && !"".equals(header.getAdditionalInfo().trim());

            StringBuilder detailStr = new StringBuilder();

            // A non-blank description comes first; RTF is used only when the description is null
            // or blank.
            if (header.getJobDescription() != null && !"".equals(header.getJobDescription().trim())) {
                detailStr.append(header.getJobDescription());
            } else if (header.getRTF() != null && !"".equals(header.getRTF().trim())) {
                // The RTF string is appended as it is and treated as HTML below, like the
                // description.
                detailStr.append(header.getRTF());
            } else {
                // With no body, the text is cleared, and the view is still made VISIBLE below.
                rowItem.descriptionText.setText("");
                okToShowText = false;
            }

            // Each optional section is added as "\n\n<title>:\n\n<text>" after the body.
            if (okToShowText) {
                if (showAdditionalInfo) {
                    // Additional info uses the same pattern as benefits and benefits description.
                    detailStr.append("\n\n").append(AppUtils.getString2(this.context, StringIds.additional_info_title)).append(":").append("\n\n").append(header.getAdditionalInfo());
                }
                if (header.hasBenefits()) {
                    detailStr.append("\n\n").append(AppUtils.getString2(this.context, StringIds.benefits_title)).append(":").append("\n\n").append(header.getBenefits());
                }
                if (header.hasBenefitsDescription()) {
                    detailStr.append("\n\n").append(AppUtils.getString2(this.context, StringIds.benefits_description_title)).append(":").append("\n\n").append(header.getBenefitsDescription());
                }
                if (header.hasSkills()) {
                    // Skills get two leading pairs of newlines instead of one, so more space comes
                    // before this section than before the others.
                    detailStr.append("\n\n").append("\n\n").append(AppUtils.getString2(this.context, StringIds.skills_title)).append(":").append("\n\n").append(header.getSkillsDescription());
                }

                // normalize the markup before rendering it
                String content = HtmlUtil.normalizeHtml(detailStr.toString(), false, false);
                // The joined text is normalized first, then parsed by Html.fromHtml into styled
                // text.
                rowItem.descriptionText.setText(Html.fromHtml(content));
            }
            // Made VISIBLE whether or not text was set, undoing the GONE set by the collapse code.
            rowItem.descriptionText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * this method will bind the header list item
     */
    private View bindHeaderView(int position, View convertView, ViewGroup parent) {
        //define holder
        LabelHolder holder;
        // New label rows inflate list_item_label and keep a LabelHolder in the tag; recycled ones
        // reuse it, which is safe because only type-0 rows come here.
        if (convertView == null) {
            holder = new LabelHolder();
            // Inflated without attaching, as ListView adds the row itself.
            convertView = layoutInflater.inflate(LayoutRes.list_item_label, parent,
                    false);
            holder.label = (TextView) convertView
                    .findViewById(ViewIds.title_text);
            // Only the title_text view is looked up, as the label.
            convertView.setTag(holder);
        } else
            //recycle the ViewHolder and avoid findViewById()
            holder = (LabelHolder) convertView.getTag();

        // A layout with no title_text view leaves the row unbound.
        if (holder.label != null) {
            // get the header type when ready for list to render
            int headerType;

            // A null entry in the list is treated as type 100, which has no case and falls to the
            // hidden placeholder.
            if (this.headers.get(position) != null) {
                headerType = this.headers.get(position).getHeaderType();
            } else {
                // The fallback type for null entries.
                headerType = 100;
            }

            // Each case sets both the text and the visibility, because recycled label rows may
            // have been hidden by the default case.
            switch (headerType) {
                // Type 1 uses the search error message and type 4 the no-results message; both are
                // made tappable.
                case 1:
                case 4:
                    // The content description gets the plain message, without the highlight
                    // markup.
                    holder.label.setContentDescription(AppUtils.getString2(this.context, headerType == 1 ? StringIds.search_error_message : StringIds.no_results_message));
                    // The same message is read again for the visible text.
                    String valueLabel = AppUtils.getString2(this.context, headerType == 1 ? StringIds.search_error_message : StringIds.no_results_message);
                    // The first matching spelling is checked in this order: "search", "Search",
                    // "Búsqueda", "búsqueda". Each occurrence of that spelling is wrapped in blue
                    // bold, so "Try a new search" becomes "Try a new <font
                    // color=\"blue\"><b>search</b></font>".
                    if (valueLabel.contains("search")) {
                        String part = "search";
                        String replacement = "<font color=\"blue\"><b>search</b></font>";
                        // String.replace changes every occurrence of the word, not just the first.
                        holder.label.setText(Html.fromHtml(valueLabel.replace(part, replacement)));
                    } else if (valueLabel.contains("Search")) {
                        String part = "Search";
                        String replacement = "<font color=\"blue\"><b>Search</b></font>";
                        holder.label.setText(Html.fromHtml(valueLabel.replace(part, replacement)));
                    } else if (valueLabel.contains("Búsqueda")) {
                        String part = "Búsqueda";
                        String replacement = "<font color=\"blue\"><b>Búsqueda</b></font>";
                        holder.label.setText(Html.fromHtml(valueLabel.replace(part, replacement)));
                    } else if (valueLabel.contains("búsqueda")) {
                        String part = "búsqueda";
                        String replacement = "<font color=\"blue\"><b>búsqueda</b></font>";
                        holder.label.setText(Html.fromHtml(valueLabel.replace(part, replacement)));
                    } else {
                        // Messages with none of the four words are shown as plain text.
                        holder.label.setText(valueLabel);
                    }
                    holder.label.setVisibility(View.VISIBLE);
                    // Tapping the label reports onNavigationItemSelected with an empty string and
                    // 2; the footer does the same.
                    holder.label.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (JobSearchAdapter.this.callback != null) {
                                JobSearchAdapter.this.callback.onNavigationItemSelected("", 2);
                            }
                        }
                    });
                    break;
                // Type 3 is the results footer; it counts job rows and their total positions
                // across the whole list on each bind.
                case 3:
                    // countTemp counts job rows (type 2), and count adds up their positions; null
                    // entries and label rows are skipped.
                    int countTemp = 0;
                    int count = 0;
                    // Three job rows with 2, 1 and 4 positions give countTemp 3 and count 7.
                    if (headers != null) {
                        for (VosJobSearchHeader item : headers) {
                            if (item != null && item.getHeaderType() == 2) {
                                countTemp++;
                                count = count + item.getPositions();
                            }
                        }
                    }
                    // MessageFormat fills placeholder {0} with the job count and {1} with the
                    // positions total, such as 3 and 7.
                    String value = MessageFormat.format(AppUtils.getString2(this.context, StringIds.results_footer_format), countTemp, count);
                    // assign template text to footer label
                    holder.label.setText(value);
                    holder.label.setContentDescription(value);
                    holder.label.setVisibility(View.VISIBLE);
                    // The footer taps to the same navigation call as the error and no-results
                    // labels.
                    holder.label.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (JobSearchAdapter.this.callback != null) {
                                JobSearchAdapter.this.callback.onNavigationItemSelected("", 2);
                            }
                        }
                    });
                    break;
                // Type 99 shows the banner title with no click action.
                case 99:
                    holder.label.setText(AppUtils.getString2(this.context,StringIds.banner_title));
                    holder.label.setVisibility(View.VISIBLE);
                    break;
                // Type 5 shows the header's own tag when it is a non-blank String.
                case 5:
                    // Each part is checked in order: non-null header, non-null tag, String tag and
                    // non-blank text.
                    if (this.headers.get(position) != null && this.headers.get(position).getTag() != null && (this.headers.get(position).getTag() instanceof String) && !"".equals(((String) this.headers.get(position).getTag()).trim())) {
                        holder.label.setText((String) this.headers.get(position).getTag());
                        holder.label.setVisibility(View.VISIBLE);
                        break;
                    }
                    // a blank tag falls through to the hidden placeholder
                default:
                    // The placeholder text is set but hidden with INVISIBLE, so the row keeps its
                    // height.
                    holder.label.setText(AppUtils.getString2(this.context, StringIds.placeholder_label));
                    // INVISIBLE rather than GONE, so the list row never collapses to zero height.
                    holder.label.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        return convertView;
    }

    /**
     * Appends items to the shared list, after first emptying it when clear is true; the list is
     * only redrawn when refresh is true.
     */
    public void setResults(boolean clear, boolean refresh, ArrayList<VosJobSearchHeader> items) {
        // Clearing empties the list object passed to the constructor, so any other holder of that
        // reference sees it emptied too.
        if (clear) {
            this.headers.clear();
        }
        // Items are appended at the end, after any existing rows or labels.
        this.headers.addAll(items);

        // Without refresh, the caller must call notifyDataSetChanged itself before the ListView
        // redraws.
        if (refresh) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, not a copy; a caller that changes it must then call
     * notifyDataSetChanged.
     */
    public ArrayList<VosJobSearchHeader> getResults() {
        return this.headers;
    }

    /**
     * Removes the row at this position and always requests a redraw; an out-of-range position
     * throws from ArrayList.remove.
     */
    public void removeItem(int position) {
        if (this.headers != null) {
            // The null check guards only the removal; notifyDataSetChanged still runs.
            this.headers.remove(position);
        }
        // Positions after the removed one shift down by one, and so do their ids from getItemId.
        this.notifyDataSetChanged();
    }

    /**
     * The session decides scores, hold markers and the favorite button's visibility, so every row
     * is redrawn right away.
     */
    public void setSessionState(SessionInfo info) {
        this.sessionState = info;
        this.notifyDataSetChanged();
    }

    /**
     * Stores the mode used by the employer color and the date-or-distance switch, and redraws only
     * when refresh is true.
     */
    public void setSortMode(boolean refresh, int mode) {
        this.sortMode = mode;
        if (refresh) {
            this.notifyDataSetChanged();
        }
    }
}
