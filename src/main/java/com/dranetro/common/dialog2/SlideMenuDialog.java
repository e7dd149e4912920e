/*
 * Builds a full-screen slide-in menu dialog that lists occupation categories under a header. The
 * constructor stacks a background image, a header, a divider, a hidden group-title container and a
 * ListView using id-based RelativeLayout rules. buildMenuItems turns three parallel label and id
 * lists into menu items that a SlideMenuAdapter displays. The root layout absorbs touches so they
 * do not fall through to what lies behind it.
 */
package com.dranetro.common.dialog2;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.DrawableIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.ThemeRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.menu.SlideMenuAdapter;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.services.core.menu.SlideMenuItem;
import com.dranetro.common.services.core.menu.SlideMenuMapPinItem;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

import java.util.ArrayList;

public class SlideMenuDialog  extends BaseDialog {

/**
 * Uses the slide-menu theme, no preset items and no logo, so the list holds only what
 * buildMenuItems returns.
 */
public SlideMenuDialog(Context context, int menuWdth){
		
		this(context,ThemeRes.slideMenuTheme, null, false, menuWdth);
	}
	
	/**
	 * When items is non-null the built category items are appended to it, so the caller's list is
	 * modified.
	 */
	private SlideMenuDialog(Context context, int themeResId, ArrayList<SlideMenuItem> items, boolean showLogo, int menuWidth) {
		super(context, themeResId);

        if(getWindow()!=null) {
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		DisplayMetrics dm = DeviceUtils.getDisplayMetrics(getContext());
		
		//background
		ImageView imageViewBG = new ImageView(getContext());
		imageViewBG.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		imageViewBG.setScaleType(ImageView.ScaleType.FIT_XY);

		// With showLogo false a gradient drawable is built from the primary color and two fixed
		// color values; with true a density-specific drawable is loaded.
		ViewUtils.setBackgroundSafe(imageViewBG,(showLogo?ViewUtils.getDrawableForDensity2(getContext(), DrawableIds.slideMenuBackground, 0):
				ViewUtils.createGradientDrawableWithRadii(0, 0,
						new int[]{
								ViewUtils.getColor(getContext(), ColorRes.primary),
								-65794,
								-131587
						},
						new int[0], new float[]{},
						true
				))
		);

		//header 
		RelativeLayout headerLayout = createHeader(ViewUtils.getAccentColor(getContext()), 
            StringIds.slideMenuTitle,
					menuWidth,
                    ViewUtils.getColor(getContext(),  ColorRes.primary)
        		);
		
		//TextViews
		TextView textViewGroupTitle = new TextView(getContext());
		textViewGroupTitle.setTextColor(ViewUtils.getColor(getContext(), ColorRes.primaryText));
        textViewGroupTitle.setBackgroundColor(0xaac0c0c0);
		textViewGroupTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
		textViewGroupTitle.setGravity(Gravity.CENTER);
		// The group title starts hidden, so the container shows only its top and bottom padding.
		textViewGroupTitle.setVisibility(View.GONE);
		int pad = ViewUtils.scaleDimension(1,  AppSettings.getDisplayInfo().getDensity());
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		textParams.topMargin = pad;
		textParams.bottomMargin = pad;
		textViewGroupTitle.setLayoutParams(textParams);
		
		
		
		//container for items 
		RelativeLayout layoutContainer = new RelativeLayout(getContext()); 
		layoutContainer.setId(ViewIds.menuGroupContainer);
		layoutContainer.setBackgroundColor(ViewUtils.getColor(getContext(), ColorRes.primaryText));
		RelativeLayout.LayoutParams layoutP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Placed under the divider, whose id is given to createSeparatorLine below; the ListView
		// in turn goes under this container.
		layoutP.addRule( RelativeLayout.BELOW, ViewIds.menuHeaderDivider);
		layoutContainer.setLayoutParams(layoutP);
		layoutContainer.setPadding(0, pad, 0, pad);
		layoutContainer.addView(textViewGroupTitle);
		
		ListView listView = new ListView(getContext());
		listView.setId(ViewIds.menuListView);
		
		RelativeLayout.LayoutParams lvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		lvParams.addRule( RelativeLayout.BELOW, ViewIds.menuGroupContainer);
		listView.setLayoutParams(lvParams);
		
		LayoutTransition lt = new LayoutTransition();
		listView.setLayoutTransition(lt);
		ArrayList<SlideMenuItem> items_ = buildMenuItems();
		if(items!=null){
			items.addAll(items_);
		} else {
			items = items_;
		}
		listView.setClickable(false);
		listView.setFocusable(false);
		// The list itself is set neither clickable nor focusable; the adapter receives the merged
		// items and the constant 1.
		SlideMenuAdapter adapter = new SlideMenuAdapter(getContext(), items, 1);
		listView.setAdapter(adapter);
		
		//main layout
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout rsltMainLayout = new RelativeLayout(getContext()) {
			@Override
			public boolean performClick() {
				return super.performClick();
			}
		};

		rsltMainLayout.setLayoutParams(layoutParams);
		rsltMainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// clicks on the background are ignored
			}
		});
		// Every touch is routed into performClick, which runs the empty click listener and returns
		// true, so the touch is consumed here.
		rsltMainLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return view != null && view.performClick();
			}
		});
		
		rsltMainLayout.addView(imageViewBG);
		rsltMainLayout.addView(headerLayout);
		// The divider gets the menuHeaderDivider id that the container's BELOW rule refers to, and
		// is passed dialogHeader as a second id.
		RelativeLayout dividerLayout = ViewFactory2.createSeparatorLine(getContext(), ViewIds.menuHeaderDivider, ViewIds.dialogHeader);
		rsltMainLayout.addView(dividerLayout);
		rsltMainLayout.addView(layoutContainer);
		rsltMainLayout.addView(listView);
		
		// The slide-from-right animation uses the dialog's Context argument and starts before the
		// layout becomes the content view.
		Animation anim = ViewUtils.createSlideFromRightAnimation(context, dm, new int[]{500,0,0});
		
		rsltMainLayout.startAnimation(anim);
		
		
		setContentView(rsltMainLayout);
	}
	
	/**
	 * The three lists are read by the same index, so the label and id lists must be at least as
	 * long as the category labels or get(i) throws IndexOutOfBoundsException.
	 */
	private ArrayList<SlideMenuItem> buildMenuItems(){
		ArrayList<SlideMenuItem> rslt = new ArrayList<SlideMenuItem>();

		ArrayList<String> descriptions = AppUtils.OccupationLists.getCategoryLabels(getContext());
		ArrayList<String> occgroup = AppUtils.OccupationLists.getOnetSocLabels(getContext());
		ArrayList<Integer> rids = AppUtils.OccupationLists.getCategoryIds();
		// Skipping a blank label still advances i, keeping the lists paired; for labels {"A", " ",
		// "B"} two items are made, taking ids at indexes 0 and 2.
		for(int i = 0; i < descriptions.size(); i++){
            String descr = descriptions.get(i);
            // blank labels get no menu entry
            if(descr==null || "".equals(descr.trim()))
                continue;
            SlideMenuMapPinItem item = new SlideMenuMapPinItem();
            item.setIndustryGroup(descriptions.get(i));
			item.setRID(rids.get(i));
			// The description shown comes from the code-label list, while the untrimmed category
			// label becomes the industry group.
			item.setDescription(occgroup.get(i));
			rslt.add(item);
		}
		
		return rslt;
	}
	

}
