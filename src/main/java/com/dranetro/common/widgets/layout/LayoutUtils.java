/*
 * Creates the main screen's view tree in code and reads view heights back from it.
 * createContentView stacks, inside one RelativeLayout, the header bar with its tool bar, the
 * results and module containers below the header, a footer strip and a full-screen loading
 * overlay; later children draw over earlier ones, so the add order sets the stacking. getDimension
 * looks views up by the ids assigned here, so it can only measure once this tree is the activity's
 * content view.
 */
package com.dranetro.common.widgets.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.ui.graphics.ViewUtils;

/**
 * Builds the main screen: a header bar whose tool bar holds the menu button, the title bar, the search
 * bar and the message badge; under it the results container (list and map), over that the module container
 * for the overlays, and on top the loading overlay.
 */
public class LayoutUtils {

    /** Header bar height in dp, used until the bar has been laid out. */
    private static final int HEADER_HEIGHT_DP = 56;

    private LayoutUtils() { }

    /**
     * Converts dp to pixels with the display density and truncates; at density 2.0, 56 dp gives
     * 112 px and 12 dp gives 24 px.
     */
    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Height in pixels of the view with the given id. The header height id gives the header bar's
     * height; before layout (or when the view is missing) the bar's fixed height is returned.
     */
    public static int getDimension(Activity activity, int viewId) {
        // The header height id names no view of its own, so it is mapped to the header bar whose
        // height it asks for.
        int id = (viewId == ViewIds.headerHeight) ? ViewIds.headerBar : viewId;
        View view = activity.findViewById(id);
        // Any id, not only the header's, falls back to the 56 dp header height when its view is
        // missing or still 0 high.
        if (view != null && view.getHeight() > 0) {
            return view.getHeight();
        }
        return dp(activity, HEADER_HEIGHT_DP);
    }

    /** Builds the main screen; the menu and search buttons report their clicks to the listener. */
    public static View createContentView(Activity activity, View.OnClickListener listener) {
        // Each child gets an id because the RelativeLayout rules below place siblings by id.
        RelativeLayout root = new RelativeLayout(activity);
        root.setId(ViewIds.contentRoot);
        root.setBackgroundColor(ViewUtils.getColorSafe(activity, ColorRes.screenBackground));

        RelativeLayout header = new RelativeLayout(activity);
        header.setId(ViewIds.headerBar);
        header.setBackgroundColor(ViewUtils.getColorSafe(activity, ColorRes.headerBackground));
        // Fixed at 56 dp rather than wrap content, which is why getDimension can return the same
        // value before layout.
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp(activity, HEADER_HEIGHT_DP));
        headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        root.addView(header, headerParams);
        // The modules' tool bars take the header bar's height (ViewFactory2.getViewHeight's config height).
        AppSettings.getInstance().setViewHeight(headerParams.height);

        // The tool bar holds the menu button, the title bar and the search bar.
        RelativeLayout toolbar = new RelativeLayout(activity);
        // Fills the header bar; the rules below place the menu left, the search bar right and the
        // title between them.
        toolbar.setId(ViewIds.toolbar);
        header.addView(toolbar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // 12 dp padding inside the 56 dp square buttons leaves a 32 dp icon area.
        int pad = dp(activity, 12);
        ImageView menu = new ImageView(activity);
        menu.setId(ViewIds.imgMenu);
        menu.setImageResource(android.R.drawable.ic_menu_sort_by_size);
        menu.setPadding(pad, pad, pad, pad);
        menu.setContentDescription(AppUtils.getString2(activity, StringIds.menuTitle));
        menu.setOnClickListener(listener);
        // Square: 56 dp wide and as tall as the 56 dp bar.
        RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(dp(activity, HEADER_HEIGHT_DP), RelativeLayout.LayoutParams.MATCH_PARENT);
        menuParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        toolbar.addView(menu, menuParams);

        TextView badge = new TextView(activity);
        badge.setId(ViewIds.messageBadge);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setBackgroundColor(Color.RED);
        badge.setVisibility(View.GONE);
        // A 10 dp dot pinned to the menu button's top-right corner, pulled 8 dp in from each edge
        // so it sits on the icon; it starts GONE, so nothing shows until its visibility is
        // changed.
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(dp(activity, 10), dp(activity, 10));
        badgeParams.addRule(RelativeLayout.ALIGN_TOP, ViewIds.imgMenu);
        badgeParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.imgMenu);
        badgeParams.topMargin = dp(activity, 8);
        badgeParams.rightMargin = dp(activity, 8);
        toolbar.addView(badge, badgeParams);

        ImageView search = new ImageView(activity);
        search.setId(ViewIds.btnOpenSearch);
        search.setImageResource(android.R.drawable.ic_menu_search);
        search.setPadding(pad, pad, pad, pad);
        search.setContentDescription(AppUtils.getString2(activity, StringIds.search));
        search.setOnClickListener(listener);
        // The search button sits in its own FrameLayout so the title can lay out against the
        // searchBar id; the bar wraps the 56 dp button.
        FrameLayout searchBar = new FrameLayout(activity);
        searchBar.setId(ViewIds.searchBar);
        searchBar.addView(search, new FrameLayout.LayoutParams(dp(activity, HEADER_HEIGHT_DP), FrameLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        searchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        toolbar.addView(searchBar, searchParams);

        // Added last, but its RIGHT_OF and LEFT_OF rules still bind to the menu and search bar, so
        // it fills the gap between them; single line keeps a long name within the bar's height.
        TextView title = new TextView(activity);
        title.setId(ViewIds.titleBar);
        title.setText(AppUtils.getString2(activity, StringIds.appName));
        // White, like the badge: updateAppDecor tints the header with the (dark) theme colour.
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.RIGHT_OF, ViewIds.imgMenu);
        titleParams.addRule(RelativeLayout.LEFT_OF, ViewIds.searchBar);
        toolbar.addView(title, titleParams);

        // The results (list and map) stay underneath; the modules are laid over them.
        RelativeLayout results = new RelativeLayout(activity);
        results.setId(ViewIds.resultsContainer);
        // Fills everything below the header; the footer added later covers its bottom 4 dp.
        RelativeLayout.LayoutParams resultsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        resultsParams.addRule(RelativeLayout.BELOW, ViewIds.headerBar);
        root.addView(results, resultsParams);

        // Same bounds as the results but added after them, so anything placed in it draws over the
        // results.
        FrameLayout modules = new FrameLayout(activity);
        modules.setId(ViewIds.moduleContainer);
        RelativeLayout.LayoutParams modulesParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        modulesParams.addRule(RelativeLayout.BELOW, ViewIds.headerBar);
        root.addView(modules, modulesParams);

        // A thin footer bar in the theme colour along the bottom edge.
        FrameLayout footer = new FrameLayout(activity);
        footer.setId(ViewIds.footerBar);
        footer.setBackgroundColor(ViewUtils.getColorSafe(activity, ColorRes.headerBackground));
        // 4 dp tall and added after the module container, so it overlays the bottom edge of both
        // containers.
        RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp(activity, 4));
        footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(footer, footerParams);

        // The loading overlay covers the whole screen and takes the touches while it is shown.
        FrameLayout loading = new FrameLayout(activity);
        // Added last with no rules, so it spans the whole root including the header and draws over
        // everything.
        loading.setId(ViewIds.loadingView);
        loading.setBackgroundColor(ViewUtils.getColorSafe(activity, ColorRes.overlayBackground));
        loading.setClickable(true);
        // Starts GONE, so the screen is usable until something makes the overlay visible.
        loading.setVisibility(View.GONE);
        ProgressBar progress = new ProgressBar(activity);
        progress.setIndeterminate(true);
        loading.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(loading, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The tree is returned unattached; getDimension finds none of its views until it is in the
        // activity's window.
        return root;
    }
}
