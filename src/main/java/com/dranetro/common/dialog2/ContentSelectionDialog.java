/*
 * Shows a slide-in list dialog of titled links read from app string arrays, and reports the tapped
 * link to the hosting context. The constructor builds the items and stacks a header, a separator
 * and a ListView in one RelativeLayout. It wires a MenuAdapter whose click callback sends two
 * codes to the host and then closes the dialog.
 */
package com.dranetro.common.dialog2;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dranetro.common.AppConstants;
import com.dranetro.common.ColorRes;
import com.dranetro.common.ThemeRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.menu.MenuAdapter;
import com.dranetro.common.services.core.menu.SlideMenuFeaturedItem;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;

import java.util.ArrayList;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class ContentSelectionDialog extends BaseDialog {
    private SearchListener host;

    public ContentSelectionDialog(Context context, int headerHeight) {
        super(context, ThemeRes.dialogTheme);

        // The cast throws ClassCastException if the context does not implement SearchListener, so
        // construction fails instead of leaving host unset.
        host = (SearchListener) context;

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            // A transparent window background lets only the content layout's own background colour
            // show.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        ArrayList<SlideMenuFeaturedItem> items = buildItems(getContext());
        RelativeLayout rl1 = createHeader(new int[]{ViewUtils.getAccentColor(getContext()), 0, headerHeight, ViewUtils.getColorSafe(getContext(), ColorRes.dialogBackground)});

        ListView listView = new ListView(getContext());
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // Anchoring below ViewIds.anchorId places the list under the separator line, which is
        // created with that id further down.
        lp3.addRule(RelativeLayout.BELOW, ViewIds.anchorId);
        listView.setLayoutParams(lp3);
        listView.setLayoutTransition(new LayoutTransition());
        MenuAdapter adapter = new MenuAdapter(getContext(), new ContentSelectionListener() {
            @Override
            public void onItemClick(int position, String url) {
                AppLogger.getInstance().info("CustomContentSelection", "onClick --- cd:" + (url != null ? url : ""));
                if (host != null) {
                    host.onCodeSelected(2, url);
                    host.onCodeSelected(9999, "|selectCustomContent");
                }
                dismiss();
            }
        }, items);
        listView.setAdapter(adapter);

        RelativeLayout rl2 = new RelativeLayout(getContext());
        rl2.setBackgroundColor(ViewUtils.getColorSafe(getContext(), ColorRes.dialogBackground));
        RelativeLayout.LayoutParams lpOuter = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        rl2.setLayoutParams(lpOuter);

        rl2.addView(rl1);
        rl2.addView(ViewFactory2.createSeparatorLine(getContext(), ViewIds.anchorId, ViewIds.dialogHeader));
        rl2.addView(listView);

        DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(getContext());
        // The slide-in animation is started on the layout before it is set as the content view.
        rl2.startAnimation(ViewUtils.createSlideFromRightAnimation(getContext(),
                metrics,
                new int[]{500, 0, 0}));

        setContentView(rl2);
    }

    /**
     * Pairs titles with URLs by index and keeps only non-blank titles that have a URL at the same
     * index. Example: titles A, blank and C with URLs u1 and u2 give one item, A with u1. The
     * blank title is skipped, and C at index 2 has no URL. If either array is empty, the result is
     * an empty list.
     */
    private ArrayList<SlideMenuFeaturedItem> buildItems(Context context) {
        String[] tags = AppUtils.getStringArray2(context, AppConstants.ITEM_TITLES);
        String[] urls = AppUtils.getStringArray2(context, AppConstants.ITEM_LINK_URLS);

        ArrayList<SlideMenuFeaturedItem> result = new ArrayList<>();
        if (tags.length > 0 && urls.length > 0) {
            for (int i = 0; i < tags.length; i++) {
                if (tags[i] != null && !"".equals(tags[i].trim())) {
                    if (i < urls.length) {
                        result.add(new SlideMenuFeaturedItem(tags[i], urls[i], false));
                    }
                }
            }
        }

        return result;
    }

    /**
     * Called by the adapter when a row is tapped, with the row position and that row's URL.
     */
    public interface ContentSelectionListener {
        void onItemClick(int position, String url);
    }
}
