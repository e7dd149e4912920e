/*
 * Binds a list of slide-menu items to rows of seven kinds. getItemViewType picks each row's kind,
 * and getView builds it through one create method per kind. Option items become a label that moves
 * to its next choice on each bind, and header items with a search header become a detail card
 * whose links and buttons report to the JobBrowserCallbacks context. Type 20 items become a
 * collapsible banner, and the rest become icon rows. Icon rows use drawables from the images list
 * when it holds a complete pair for their position, ask the PositionListener to load them when it
 * does not, and fall back to built-in drawables chosen by item type when the list is too short.
 * Every create method reuses a recycled row through the holder in its tag, so anything set for one
 * item stays on the row unless the next bind overwrites it.
 */
package com.dranetro.common.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.DrawableIds;
import com.dranetro.common.LayoutRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.callbacks.JobBrowserCallbacks;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.SearchState;
import com.dranetro.common.debug.UserSession;
import com.dranetro.common.menu2.PositionListener;
import com.dranetro.common.services.core.menu.SlideMenuBaseItem;
import com.dranetro.common.services.core.menu.SlideMenuHeaderItem;
import com.dranetro.common.services.core.menu.SlideMenuOptionItem;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.view2.DrawablePair;
import com.dranetro.common.ui.view2.LabelHolder;

import java.util.ArrayList;

public class MenuAdapter2 extends BaseAdapter {
    private static final String TAG = "MOA";

    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept by reference, not copied. setItems clears and appends to this same list, and every
     * position passed to the create methods indexes it.
     */
    private ArrayList<SlideMenuBaseItem> items;
    /**
     * Drawable pairs indexed by item position. The list starts empty and is filled only through
     * the list returned by getImages. While it is shorter than a position, applyImages uses the
     * type-based icons from applyIcons.
     */
    private ArrayList<DrawablePair> images;
    private JobBrowserCallbacks listener;
    /**
     * applyImages asks this listener to load a position's drawables when the images list has a
     * slot that lacks either drawable. If it is null, nothing is requested and the row keeps what
     * it showed before.
     */
    private PositionListener loader;
    /**
     * Maximum width and height in pixels that applyImages sets on every icon and badge.
     */
    private int imageSize;
    /**
     * Selects which mode string the type 0 row shows as title and subtitle. setExpanded changes
     * it.
     */
    private boolean expandedMode;
    private boolean linkEnabled;
    /**
     * Theme accent from ViewUtils.getAccentColor. A value of 0 is treated as unset, so several
     * text colours are applied only when it is non-zero.
     */
    private int textColor;
    /**
     * Colour resource accent, used for the fill and the border of the option row background.
     */
    private int accentColor;

    public MenuAdapter2(Context context, ArrayList<SlideMenuBaseItem> items, PositionListener loader,
                        int imageSizePixels, boolean isExpanded, boolean isLinkEnabled) {
    	this.context = context;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        images = new ArrayList<DrawablePair>();
        // The context must implement JobBrowserCallbacks, or this cast throws ClassCastException.
        // All link, footer and action clicks report through it.
        this.listener = (JobBrowserCallbacks) context;
        this.loader = loader;
        // A size of zero or less means the default, 39 scaled by the app's scale factor. For
        // example, passing 0 gives scaleDimension(39, factor), while passing 48 keeps 48.
        int iScaled = (imageSizePixels <= 0) ?
        		ViewUtils.scaleDimension(39, AppSettings.getInstance().getScaleFactor()) : imageSizePixels;
        this.imageSize = iScaled;
        this.expandedMode = isExpanded;
        this.linkEnabled = isLinkEnabled;
        textColor = ViewUtils.getAccentColor(context);
        accentColor = ViewUtils.getColorSafe(context, ColorRes.accent);
    }

    /**
     * Placeholder row for items with no label (view type 0). The label holds the position number
     * but is made invisible, so the row takes space without showing text.
     */
    private View createIndexView(int position, View convertView, ViewGroup container) {
        LabelHolder row;

        // A new row is inflated and its holder stored in the tag only once. Later binds reuse the
        // holder, which is why each bind sets the label's text again.
        if (convertView == null) {
            row = new LabelHolder();
            convertView = inflater.inflate(LayoutRes.menuTextRow, container, false);
            row.label = (TextView) convertView.findViewById(ViewIds.rowTitle);
            convertView.setTag(row);
        } else {
            row = (LabelHolder) convertView.getTag();
        }

        if (row.label != null) {
            row.label.setText(String.valueOf(position));
            row.label.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Row for SlideMenuOptionItem (view type 3). Each bind shows the choice at the item's current
     * count and then advances the count by one. Every redraw of the list therefore moves the row
     * to the next choice, and that state lives in the item, not in the view.
     */
    private View createCycleView(int position, View convertView, ViewGroup container) {
        LabelHolder row;
        if (convertView == null) {
            row = new LabelHolder();
            convertView = inflater.inflate(LayoutRes.menuTextRow, container, false);
            row.label = (TextView) convertView.findViewById(ViewIds.rowTitle);
            convertView.setTag(row);
        } else {
            row = (LabelHolder) convertView.getTag();
        }
        int border = ViewUtils.getColorSafe(context, ColorRes.border);
        // Fourteen colours for the drawable: entries 0 and 12 are gray, entry 1 is the border
        // colour and all others are the accent colour. The border is one unit of the accent
        // colour, and every radius is zero.
        int[] colors = new int[14];
        for(int i=0; i<14; i++){
        	if(i == 0){
        		colors[i] = -6710887;//Gray==> 0xFF999999
        	}else if(i == 1){
        		colors[i] = border;
        	}else if(i == 12){
        		colors[i] = -6710887;//Gray==> 0xFF999999
        	}else{
        		colors[i] = accentColor;
        	}
        }
        ViewUtils.setBackgroundSafe(convertView, ViewUtils.createGradientDrawableWithRadii(Color.TRANSPARENT, Color.TRANSPARENT, 
        		colors, 
        		new int[]{1, accentColor},
        		new float[]{0,0,0,0}, true));
        if (row.label != null) {
            // getView routes only SlideMenuOptionItem instances here, so this cast holds.
            SlideMenuOptionItem item = (SlideMenuOptionItem) items.get(position);
            if (item != null && item.getChoices() != null &&
                    item.getChoices().length > 0) {
                // Colour for the text after the first space: # plus the configured link colour, or
                // blue when none is set.
                String color = "";
                if (AppSettings.getInstance().getLinkColor() != null && !"".equals(AppSettings.getInstance().getLinkColor().trim())) {
                    color = "#" + AppSettings.getInstance().getLinkColor();
                }

                // Wraps the counter back to the first choice. With three choices, a count of 3
                // left by the previous addCount becomes 0.
                if (item.getCount() >= item.getChoices().length) {
                    item.setCount(0);
                }

                // A non-empty choice without a space is shown as is. Otherwise the part before the
                // first space stays plain, and the rest, starting with the space, is wrapped in a
                // font tag. For "Sort by date" that gives "Sort" plus a coloured " by date".
                if (item.getChoices()[item.getCount()] != null && !"".equals(item.getChoices()[item.getCount()])) {
                    if (!item.getChoices()[item.getCount()].contains(" ")) {
                        row.label.setText(item.getChoices()[item.getCount()]);
                    } else {
                        int index = item.getChoices()[item.getCount()].indexOf(" ");
                        if (index == -1) {
                            row.label.setText(item.getChoices()[item.getCount()]);
                        } else {
                            String strSpannable = item.getChoices()[item.getCount()].substring(0, index) +
                                    "<font color=\"" + ("".equals(color.trim()) ? "blue" : color) + "\">" +
                                    item.getChoices()[item.getCount()].substring(index, item.getChoices()[item.getCount()].length()) +
                                    "</font>";

                            row.label.setText(Html.fromHtml(strSpannable));
                        }
                    }
                } else {
                    // The current choice is null or empty, so the count moves to the last
                    // non-empty choice. For choices {"A", "", "B"} with count 1, the loop ends at
                    // 2 and "B" is shown.
                    for (int i = 0; i < item.getChoices().length; i++) {
                        if (item.getChoices()[i] != null && !"".equals(item.getChoices()[i])) {
                            item.setCount(i);
                        }
                    }

                    if (!item.getChoices()[item.getCount()].contains(" ")) {
                        row.label.setText(item.getChoices()[item.getCount()]);
                    } else {
                        int index = item.getChoices()[item.getCount()].indexOf(" ");
                        if (index == -1) {
                            row.label.setText(item.getChoices()[item.getCount()]);
                        } else {
                            String strSpannable = item.getChoices()[item.getCount()].substring(0, index) +
                                    "<font color=\"" + ("".equals(color.trim()) ? "blue" : color) + "\">" +
                                    item.getChoices()[item.getCount()].substring(index, item.getChoices()[item.getCount()].length()) +
                                    "</font>";

                            row.label.setText(Html.fromHtml(strSpannable));
                        }
                    }
                }

                // Advances past the choice just shown. The next bind reads the following choice
                // and wraps through the check above.
                item.addCount(1);
            } else {
                // Without choices the label is cleared, so a recycled row shows no stale text.
                row.label.setText("");
            }
        }
        return convertView;
    }

    /**
     * View types 1, 5 and 6 come here. Type 15 items get the header layout, and the rest get the
     * icon row layout.
     */
    private View createRowView(int position, View convertView, ViewGroup container) {
        if (items.get(position).getType() == 15) {
            return createHeaderView(position, convertView, container);
        } else {
            return createItemView(position, convertView, container);
        }
    }

    /**
     * Banner row for type 20 items. Its expanded state lives in the toggle icon's tag rather than
     * in the item, so it belongs to the recycled view. A click flips the tag and calls
     * notifyDataSetChanged, so the list rebinds and this method reads the new state.
     */
    private View createBannerView(int position, View convertView, ViewGroup container) {
        AppLogger.getInstance().i("MOA", "generateRedBannerView --- START");

        ImageRowHolder row;

        if (convertView == null) {
            AppLogger.getInstance().i("MOA", "generateRedBannerView --- convertView==null");
            row = new ImageRowHolder();
            convertView = inflater.inflate(LayoutRes.menuBannerRow, container, false);
            row.title = (TextView) convertView.findViewById(ViewIds.rowTitle);
            row.icon = (ImageView) convertView.findViewById(ViewIds.bannerToggle);
            convertView.setTag(row);
        } else {
            AppLogger.getInstance().i("MOA", "generateRedBannerView --- convertView!=null");
            row = (ImageRowHolder) convertView.getTag();
        }

        // the toggle icon's tag holds whether the banner is expanded
        boolean bExpanded = false;

        if (row.icon != null) {
            if (row.icon.getTag() != null && row.icon.getTag() instanceof Boolean) {
                bExpanded = (boolean) row.icon.getTag();
            }
        }
        AppLogger.getInstance().i("MOA", "generateRedBannerView --- bExpanded:" + bExpanded);

        if (row.icon != null) {
            // A fresh icon starts collapsed with its tag set to FALSE. The click handler ignores
            // any tag that is not a Boolean, so without this the first click would do nothing.
            if (row.icon.getTag() == null) {
                row.icon.setTag(Boolean.FALSE);
            }

            row.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v == null) {
                        return;
                    }

                    if (v.getTag() != null && v.getTag() instanceof Boolean) {
                        boolean b = (boolean) v.getTag();

                        if (b) {
                            AppLogger.getInstance().i("MOA", "generateRedBannerView --- onClick b:" + b);
                            v.setTag(Boolean.FALSE);
                        } else {
                            AppLogger.getInstance().i("MOA", "generateRedBannerView --- onClick b:" + b);
                            v.setTag(Boolean.TRUE);
                        }

                        notifyDataSetChanged();
                    }
                }
            });

            // The background shows the collapse drawable when expanded and the expand drawable
            // when collapsed, both tinted with the border colour.
            ViewUtils.setBackgroundSafe(row.icon, ViewUtils.createScaledDrawable(
                    context, bExpanded ? DrawableIds.bannerCollapse : DrawableIds.bannerExpand,
                    ViewUtils.getColorSafe(context, ColorRes.border), 1, Color.TRANSPARENT, true));
        }

        if (row.title != null) {
            // The title's tag records the position of the item it last showed.
            row.title.setTag(Integer.valueOf(position));
            String strRedBannerMessage = "";

            // Logged-in users see the logged-in message and others see the general banner message.
            // A null message leaves an empty string.
            if (UserSession.isLoggedIn()) {
                if (AppSettings.getInstance().getLoggedInBannerMessage() != null) {
                    strRedBannerMessage = AppSettings.getInstance().getLoggedInBannerMessage();
                }
            } else {
                if (AppSettings.getInstance().getBannerMessage() != null) {
                	strRedBannerMessage = AppSettings.getInstance().getBannerMessage();
                }
            }

            AppLogger.getInstance().i("MOA", "generateRedBannerView --- strRedBannerMessage:" + strRedBannerMessage);

            // Expanded shows the full HTML with clickable links. Collapsed shows one ellipsized
            // line only when the raw string, tags included, is over 40 characters. A message of 40
            // or fewer characters is shown in full, as if expanded.
            if (bExpanded) {
                row.title.setMovementMethod(LinkMovementMethod.getInstance());
                row.title.setEllipsize(null);
                row.title.setMaxLines(Integer.MAX_VALUE);
                row.title.setText(Html.fromHtml(strRedBannerMessage));
                AppLogger.getInstance().i("MOA", "generateRedBannerView --- setText:" + Html.fromHtml(strRedBannerMessage));
            } else {
                if (strRedBannerMessage.length() > 40) {
                    row.title.setEllipsize(TextUtils.TruncateAt.END);
                    row.title.setMaxLines(1);
                    row.title.setText(Html.fromHtml(strRedBannerMessage));
                } else {
                    row.title.setMovementMethod(LinkMovementMethod.getInstance());
                    row.title.setEllipsize(null);
                    row.title.setMaxLines(Integer.MAX_VALUE);
                    row.title.setText(Html.fromHtml(strRedBannerMessage));
                    AppLogger.getInstance().i("MOA", "generateRedBannerView --- setText:" + Html.fromHtml(strRedBannerMessage));
                }
            }
        }

        return convertView;
    }

    /**
     * Detail card for SlideMenuHeaderItem rows (view type 2). With a search header it fills the
     * title, office name, address, phone, email and hours footer, and wires their clicks to the
     * listener. Without one it blanks the text fields and hides the footer. The action label is
     * set in both cases.
     */
    private View createRedServiceView(int position, View convertView, ViewGroup container) {
        DetailHolder row;

        if (convertView == null) {
            row = new DetailHolder();
            convertView = inflater.inflate(LayoutRes.menuServiceRow, container, false);
            row.thumbnail = (ImageView) convertView.findViewById(ViewIds.serviceThumbnail);
            row.titleLabel = (TextView) convertView.findViewById(ViewIds.serviceTitle);
            row.detailLabel = (TextView) convertView.findViewById(ViewIds.serviceDetail);
            row.firstLink = (TextView) convertView.findViewById(ViewIds.serviceFirstLink);
            row.thirdLink = (TextView) convertView.findViewById(ViewIds.serviceThirdLink);
            row.secondLink = (TextView) convertView.findViewById(ViewIds.serviceSecondLink);
            row.actionLabel = (TextView) convertView.findViewById(ViewIds.serviceAction);
            row.footer = (TextView) convertView.findViewById(ViewIds.serviceFooter);
            convertView.setTag(row);
            convertView.setOnClickListener(null);
        } else {
            row = (DetailHolder) convertView.getTag();
        }

        // getView sends only SlideMenuHeaderItem instances here, so this cast holds.
        SlideMenuHeaderItem item = (SlideMenuHeaderItem) items.get(position);

        if (item != null && item.getSearchHeader() != null) {
            if (row.thumbnail != null) {
                // The thumbnail background is replaced only when the scaled drawable could be
                // created. A null result keeps the previous background.
                Drawable thumb =ViewUtils.createScaledDrawable(context, DrawableIds.serviceThumbnail, 0,
                		1, Color.TRANSPARENT, false);
                if(thumb != null){
                	ViewUtils.setBackgroundSafe(row.thumbnail, thumb);
                }
            }
            if (row.titleLabel != null) {
            	if(textColor != 0){
            		row.titleLabel.setTextColor(textColor);
            	}

                row.titleLabel.setText(item.getLabel() != null ? item.getLabel() : "");
            }
            if (row.footer != null) {
            	
            	AppLogger.getInstance().i("MOA", "setView --- daT:" + item.getSearchHeader().toString());
            	
            	// The footer gets a transparent gradient filled with textColor, a two-unit border
            	// in the border colour, and eight radii of 8.
            	int[] iColors = new int[2];
            	iColors[0] = textColor;
            	iColors[1] = textColor;
            	// border: width, color and two zero entries
            	int[] iBorderWidth = new int[4];
            	iBorderWidth[0] = 2;
            	iBorderWidth[1] = 
            			ViewUtils.getColorSafe(context, ColorRes.border);
            	iBorderWidth[2] = 0;
            	iBorderWidth[3] = 0;
            	float[] fRadii = new float[8];
            	for(int i=0; i < 8; i++){
            		fRadii[i] = 8;
            	}
            	ViewUtils.setBackgroundSafe(row.footer, ViewUtils.createGradientDrawableWithRadii(
            			Color.TRANSPARENT, Color.TRANSPARENT, iColors, iBorderWidth, fRadii, true));
                row.footer.setTextColor(
                		ViewUtils.getColorSafe(context, ColorRes.border));
                row.footer.setVisibility(View.VISIBLE);
                // The tag carries the hours of operation for the click handler. Null hours become
                // an empty string, which still passes the String check and is sent with event 72.
                row.footer.setTag(item.getSearchHeader().getHoursOfOperation() != null ?
                		item.getSearchHeader().getHoursOfOperation(): "");
                row.footer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v == null) {
                            return;
                        }
                        
                        if (v.getTag() != null && v.getTag() instanceof String){
                        	if(listener != null){
                        		listener.onContentUpdated(72, (String)v.getTag());
                        	}
                        }
                    }
                });
            }
            if (row.detailLabel != null) {
                row.detailLabel.setText(item.getSearchHeader().getOfficeName() != null ?
                		item.getSearchHeader().getOfficeName() : "");
            }
            if (row.firstLink != null) {
                if (item.getSearchHeader().getFullAddress() != null && 
                		!"".equals(item.getSearchHeader().getFullAddress().trim())) {
                	// With links enabled the address is underlined, and a click sends it as link 1
                	// through onContentCleared. With links off it is plain text.
                	if(linkEnabled){
                    	row.firstLink.setText(Html.fromHtml("<u>" + 
                    			item.getSearchHeader().getFullAddress() + "</u>"));
                        row.firstLink.setTag(item.getSearchHeader().getFullAddress());
                        row.firstLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v == null) {
                                    return;
                                }
                                // The tag, not the item, supplies the address, so a click uses the
                                // value from the latest bind.
                                if (v.getTag() != null && v.getTag() instanceof String) {
                                    String strAssetDescription = (String) v.getTag();

                                    if (!"".equals(strAssetDescription.trim())) {
                                    	// Newlines are removed from the full address before
                                    	// it is passed as link 1. Phone (link 0) and email
                                    	// (link 2) are trimmed instead.
                                    	if(strAssetDescription.contains("\n")){
                                    		if(listener != null){
                                            	listener.onContentCleared(1, 
                                            			strAssetDescription.replace("\n", ""));
                                    		}
                                    	}else{
                                    		if(listener != null){
                                            	listener.onContentCleared(1, (String) v.getTag());
                                    		}
                                    	}
                                    }
                                }
                            }
                        });
                	}else{
                    	row.firstLink.setText(item.getSearchHeader().getFullAddress());
                	}
                } else {
                	// Clearing the tag matters because a click listener kept from an earlier
                	// binding of this row checks the tag and does nothing when it is null.
                	row.firstLink.setText("");
                	row.firstLink.setTag(null);
                }
            }
            
            // Phone is link 0 and is sent trimmed. The same enabled and empty rules as for the
            // address apply.
            if (row.secondLink != null) {
                if (item.getSearchHeader().getPhone() != null && 
                		!"".equals(item.getSearchHeader().getPhone().trim())) {
                	if(linkEnabled){
                    	row.secondLink.setText(Html.fromHtml("<u>" + 
                            	item.getSearchHeader().getPhone() + "</u>"));
                        row.secondLink.setTag(item.getSearchHeader().getPhone());
                        row.secondLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v == null) {
                                    return;
                                }

                                if (v.getTag() != null && v.getTag() instanceof String) {
                                    String strSiteId = (String) v.getTag();

                                    if (!"".equals(strSiteId.trim())) {
                                    	if(listener != null){
                                    		listener.onContentCleared(0, strSiteId.trim());
                                    	}
                                    }
                                }
                            }
                        });
                	}else{
                    	row.secondLink.setText(item.getSearchHeader().getPhone());
                	}
                } else {
                	row.secondLink.setText("");
                	row.secondLink.setTag(null);
                }
            }
            
            // Email is link 2 and is sent trimmed, under the same rules as the address.
            if (row.thirdLink != null) {
               if (item.getSearchHeader().getEmail() != null && 
            		   !"".equals(item.getSearchHeader().getEmail().trim())) {
            	   if(linkEnabled){
            	   row.thirdLink.setText(Html.fromHtml("<u>" + 
                       	item.getSearchHeader().getEmail() + "</u>"));
            	   row.thirdLink.setTag(item.getSearchHeader().getEmail());
                   row.thirdLink.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           if (v == null) {
                               return;
                           }

                           if (v.getTag() != null && v.getTag() instanceof String) {
                               String strSiteName = (String) v.getTag();

                               if (!"".equals(strSiteName.trim())) {
                            	   if(listener != null){
                            		   listener.onContentCleared(2, strSiteName.trim());
                            	   }
                               }
                           }
                       }
                   });
            	   }else{
                	   row.thirdLink.setText(item.getSearchHeader().getEmail());
            	   }
               } else {
               	row.thirdLink.setText("");
               	row.thirdLink.setTag(null);
               }
           }
        } else {
            // No search header, so the detail and link texts are emptied for the recycled row.
            if (row.detailLabel != null) {
                row.detailLabel.setText("");
            }

            if (row.firstLink != null) {
            	row.firstLink.setText("");
            }
            
            if (row.secondLink != null) {
            	row.secondLink.setText("");
           }
            
            if (row.thirdLink != null) {
            	row.thirdLink.setText("");
           }
            if (row.footer != null) {
            	
            	// Hiding the footer and clearing its tag makes its click listener from an earlier
            	// bind ignore clicks.
            	row.footer.setVisibility(View.INVISIBLE);
            	row.footer.setTag(null);
            }
        }
        // The action label's text comes from a string resource read as HTML. It takes textColor
        // only when the theme type is non-zero.
        if (row.actionLabel != null) {
            row.actionLabel.setText(Html.fromHtml(AppUtils.getString2(context, StringIds.serviceActionText)));
            if(AppSettings.getInstance().getThemeType() != 0){
                row.actionLabel.setTextColor(textColor);
            }
        	// Rows with a search header send event 54 and rows without one send 53, both with the
        	// same fixed payload string. The listener is replaced on every bind, so a recycled row
        	// never keeps the other event.
        	if(item != null && item.getSearchHeader() != null){
                row.actionLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                        	listener.onContentUpdated(54, "<Service Center Data>");
                        }
                    }
                });
        	}else{
                row.actionLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                        	listener.onContentUpdated(53, "<Service Center Data>");
                        }
                    }
                });
        		
        	}
        }

        return convertView;
    }

    /**
     * Header layout for type 15 items that are neither option nor header instances. It colours the
     * title from the headerText resource only when textColor is non-zero, and hides both page
     * count views.
     */
    private View createHeaderView(int position, View convertView, ViewGroup container) {
        ImageRowHolder row;

        if (convertView == null) {
            row = new ImageRowHolder();
            convertView = inflater.inflate(LayoutRes.menuHeaderRow, container, false);
            row.icon = (ImageView) convertView.findViewById(ViewIds.rowIcon);
            row.badge = (ImageView) convertView.findViewById(ViewIds.rowBadge);
            row.title = (TextView) convertView.findViewById(ViewIds.rowTitle);
            convertView.setTag(row);
        } else {
            row = (ImageRowHolder) convertView.getTag();
        }

        if (row.title != null) {
            if(textColor != 0){
            	row.title.setTextColor(ViewUtils.getColorSafe(context, ColorRes.headerText));
            }
            row.title.setText(items.get(position).getLabel() != null ?
                    items.get(position).getLabel() : "");
        }

        // Images are applied only when the layout has both image views.
        if (row.icon != null && row.badge != null) {
        	applyImages(row, position);
        }

        // The page count text is removed from the layout, while its indicator only becomes
        // invisible and keeps its space.
        if (convertView.findViewById(ViewIds.pageCountText) != null) {
            convertView.findViewById(ViewIds.pageCountText).setVisibility(View.GONE);
        }

        if (convertView.findViewById(ViewIds.pageCountIndicator) != null) {
            convertView.findViewById(ViewIds.pageCountIndicator).setVisibility(View.INVISIBLE);
        }

        if (row.subtitle != null) {
            row.subtitle.setText("");
        }

        return convertView;
    }

    /**
     * Icon row for view types 1 and 6. Type 0 items show the expanded or collapsed mode string as
     * both title and subtitle. Other types show their label and description.
     */
    private View createItemView(int position, View convertView, ViewGroup container) {
        ImageRowHolder row;

        if (convertView == null) {
            row = new ImageRowHolder();
            convertView = inflater.inflate(LayoutRes.menuItemRow, container, false);
            row.icon = (ImageView) convertView.findViewById(ViewIds.rowIcon);
            row.badge = (ImageView) convertView.findViewById(ViewIds.rowBadge);
            row.title = (TextView) convertView.findViewById(ViewIds.rowTitle);
            row.subtitle = (TextView) convertView.findViewById(ViewIds.rowSubtitle);
            convertView.setTag(row);
        } else {
            row = (ImageRowHolder) convertView.getTag();
        }

        if (row.title != null) {
            if(textColor != 0){
            	row.title.setTextColor(textColor);
            }
            if (items.get(position).getType() == 0) {
                row.title.setText((expandedMode ?
                		AppUtils.getString2(context, StringIds.expandedModeText) :
                			AppUtils.getString2(context, StringIds.collapsedModeText)));
            } else if (items.get(position).getType() == 15) {
                row.title.setText("");
            } else {
                row.title.setText(items.get(position).getLabel() != null ?
                        items.get(position).getLabel() : "");
            }
        }

        if(row.subtitle != null){
	        if (items.get(position).getType() == 0) {
	        	row.subtitle.setText((expandedMode ?
	        			AppUtils.getString2(context, StringIds.expandedModeText) :
	        				AppUtils.getString2(context, StringIds.collapsedModeText)));
	            row.subtitle.setTextColor(
	            		ViewUtils.getColorSafe(context, ColorRes.subtitleText));
	        } else {
	        	// The subtitle colour is textColor for type 15 items and the subtitleText resource
	        	// otherwise.
	        	row.subtitle.setTextColor(items.get(position).getType() == 15 ?
	        			textColor : ViewUtils.getColorSafe(context, ColorRes.subtitleText));
	            row.subtitle.setText(items.get(position).getDescription() != null ?
	            		items.get(position).getDescription() : "");
	        }
        }
        if (row.icon != null && row.badge != null) {
            applyImages(row, position);
            // Page count from SearchState, shown only on type 16 rows when it is above zero.
            // Values 1 to 9 show as the digit and anything above 9 as "!", so 3 shows "3", 12
            // shows "!" and 0 hides both views.
            int iMobilePageIndex = SearchState.getInstance().getPageIndex();
            if (convertView.findViewById(ViewIds.pageCountIndicator) != null) {
                convertView.findViewById(ViewIds.pageCountIndicator).setVisibility(
                		items.get(position).getType() == 16 &&
                			iMobilePageIndex > 0 ?
                            View.VISIBLE : View.GONE);
            }

            // The text is set only when it will be shown, but visibility is set on every bind, so
            // a recycled row of another type hides it.
            if (convertView.findViewById(ViewIds.pageCountText) != null) {
                if (items.get(position).getType() == 16 &&
                		iMobilePageIndex > 0) {
                    if (iMobilePageIndex > 9) {
                        ((TextView)convertView.findViewById(ViewIds.pageCountText)).setText("!");
                    } else {
                        ((TextView)convertView.findViewById(ViewIds.pageCountText)).setText(
                        		String.valueOf(iMobilePageIndex));
                    }
                }

                convertView.findViewById(ViewIds.pageCountText).setVisibility(
                		items.get(position).getType() == 16 &&
                			iMobilePageIndex > 0 ?
                        View.VISIBLE : View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Built-in drawables chosen by item type, used when the images list has no slot for the
     * position. For most types the icon is untinted and the badge takes textColor. Type 20 only
     * logs, and types without a case, such as 14, set nothing, so their views keep their current
     * backgrounds.
     */
    private void applyIcons(ImageRowHolder row, int position) {
        switch (items.get(position).getType()) {
        case 0:
            ViewUtils.setBackgroundSafe(row.icon, ViewUtils.createScaledDrawable(context, DrawableIds.menuIconType0, 
            		Color.TRANSPARENT, 1, Color.TRANSPARENT, false));
            ViewUtils.setBackgroundSafe(row.badge, ViewUtils.createScaledDrawable(context, DrawableIds.menuBadgeType0, 
            		textColor, 1, Color.TRANSPARENT, false));
            break;
        case 1:
            ViewUtils.setBackgroundSafe(row.icon, ViewUtils.createScaledDrawable(context, DrawableIds.menuIconType1, 
            		Color.TRANSPARENT, 1, Color.TRANSPARENT, false));
            ViewUtils.setBackgroundSafe(row.badge, ViewUtils.createScaledDrawable(context, DrawableIds.menuBadgeType1, 
            		textColor, 1, Color.TRANSPARENT, false));
            break;
        case 2:
            ViewUtils.setBackgroundSafe(row.icon, ViewUtils.createScaledDrawable(context, DrawableIds.menuIconType2, 
            		Color.TRANSPARENT, 1, Color.TRANSPARENT, false));
            ViewUtils.setBackgroundSafe(row.badge, ViewUtils.createScaledDrawable(context, DrawableIds.menuBadgeType2, 
            		textColor, 1, Color.TRANSPARENT, false));
            break;
        case 3:
            ViewUtils.setBackgroundSafe(row.icon, ViewUtils.createScaledDrawable(context, DrawableIds.menuIconType3, 
            		Color.TRANSPARENT, 1, Color.TRANSPARENT, false));
            ViewUtils.setBackgroundSafe(row.badge, ViewUtils.createScaledDrawable(context, DrawableIds.menuBadgeType3, 
            		textColor, 1, Color.TRANSPARENT, false));
            break;
        // Type 4 reverses the colouring: the icon takes textColor and the badge stays untinted.
        case 4:
            ViewUtils.setBackgroundSafe(row.icon, ViewUtils.createScaledDrawable(context, DrawableIds.menuIconType4,
            		textColor, 1, Color.TRANSPARENT, false));
            ViewUtils.setBackgroundSafe(row.badge, ViewUtils.createScaledDrawable(context, DrawableIds.menuBadgeType4,
            		Color.TRANSPARENT, 1, Color.TRANSPARENT, false));
            break;
        case 5:
            ViewUtils.setBackgroundSafe(row.icon, ViewUtils.createScaledDrawable(context, DrawableIds.menuIconType5, 
            		Color.TRANSPARENT, 1, Color.TRANSPARENT, false));
            ViewUtils.setBackgroundSafe(row.badge, ViewUtils.createScaledDrawable(context, DrawableIds.menuBadgeType5, 
            		textColor, 1, Color.TRANSPARENT, false));
            break;
        case 6:
            ViewUtils.setBackgroundSafe(row.icon, ViewUtils.createScaledDrawable(context, DrawableIds.menuIconType6, 
            		Color.TRANSPARENT, 1, Color.TRANSPARENT, false));
            ViewUtils.setBackgroundSafe(row.badge, ViewUtils.createScaledDrawable(context, DrawableIds.menuBadgeType6, 
            		textColor, 1, Color.TRANSPARENT, false));
            break;
        case 7:
            ViewUtils.setBackgroundSafe(row.icon, ViewUtils.createScaledDrawable(context, DrawableIds.menuIconType7, 
            		Color.TRANSPARENT, 1, Color.TRANSPARENT, false));
            ViewUtils.setBackgroundSafe(row.badge, ViewUtils.createScaledDrawable(context, DrawableIds.menuBadgeType7, 
            		textColor, 1, Color.TRANSPARENT, false));
            break;
        case 8:
            ViewUtils.setBackgroundSafe(row.icon, ViewUtils.createScaledDrawable(context, DrawableIds.menuIconType8, 
            		Color.TRANSPARENT, 1, Color.TRANSPARENT, false));
            ViewUtils.setBackgroundSafe(row.badge, ViewUtils.createScaledDrawable(context, DrawableIds.menuBadgeType8, 
            		textColor, 1, Color.TRANSPARENT, false));
            break;
        case 9:
        	 ViewUtils.setBackgroundSafe(row.icon, ViewUtils.createScaledDrawable(context, DrawableIds.menuIconType9, 
             		Color.TRANSPARENT, 1, Color.TRANSPARENT, false));
             ViewUtils.setBackgroundSafe(row.badge, ViewUtils.createScaledDrawable(context, DrawableIds.menuBadgeType9, 
             		textColor, 1, Color.TRANSPARENT, false));
             break;
        case 10:
            ViewUtils.setBackgroundSafe(row.icon, ViewUtils.createScaledDrawable(context, DrawableIds.menuIconType10, 
            		Color.TRANSPARENT, 1, Color.TRANSPARENT, false));
            ViewUtils.setBackgroundSafe(row.badge, ViewUtils.createScaledDrawable(context, DrawableIds.menuBadgeType10, 
            		textColor, 1, Color.TRANSPARENT, false));
            break;
        case 11:
            ViewUtils.setBackgroundSafe(row.icon, ViewUtils.createScaledDrawable(context, DrawableIds.menuIconType11, 
            		Color.TRANSPARENT, 1, Color.TRANSPARENT, false));
            ViewUtils.setBackgroundSafe(row.badge, ViewUtils.createScaledDrawable(context, DrawableIds.menuBadgeType11, 
            		textColor, 1, Color.TRANSPARENT, false));
            break;
        case 12:
            ViewUtils.setBackgroundSafe(row.icon, ViewUtils.createScaledDrawable(context, DrawableIds.menuIconType12, 
            		Color.TRANSPARENT, 1, Color.TRANSPARENT, false));
            ViewUtils.setBackgroundSafe(row.badge, ViewUtils.createScaledDrawable(context, DrawableIds.menuBadgeType12, 
            		textColor, 1, Color.TRANSPARENT, false));
            break;
        case 13:
            ViewUtils.setBackgroundSafe(row.icon, ViewUtils.createScaledDrawable(context, DrawableIds.menuIconType13, 
            		Color.TRANSPARENT, 1, Color.TRANSPARENT, false));
            ViewUtils.setBackgroundSafe(row.badge, ViewUtils.createScaledDrawable(context, DrawableIds.menuBadgeType13, 
            		textColor, 1, Color.TRANSPARENT, false));
            break;
        case 15:
            ViewUtils.setBackgroundSafe(row.icon, ViewUtils.createScaledDrawable(context, DrawableIds.menuIconType15, 
            		Color.TRANSPARENT, 1, Color.TRANSPARENT, false));
            ViewUtils.setBackgroundSafe(row.badge, ViewUtils.createScaledDrawable(context, DrawableIds.menuBadgeType15, 
            		textColor, 1, Color.TRANSPARENT, false));
            break;
        case 16:
        	 ViewUtils.setBackgroundSafe(row.icon, ViewUtils.createScaledDrawable(context, DrawableIds.menuIconType16, 
             		Color.TRANSPARENT, 1, Color.TRANSPARENT, false));
             ViewUtils.setBackgroundSafe(row.badge, ViewUtils.createScaledDrawable(context, DrawableIds.menuBadgeType16, 
             		textColor, 1, Color.TRANSPARENT, false));
             break;
        case 20:
             AppLogger.getInstance().i("MOA", "generateOptionView --- RED_BANNER");
            break;
        case 24:
        	 ViewUtils.setBackgroundSafe(row.icon, ViewUtils.createScaledDrawable(context, DrawableIds.menuIconType24, 
             		Color.TRANSPARENT, 1, Color.TRANSPARENT, false));
             ViewUtils.setBackgroundSafe(row.badge, ViewUtils.createScaledDrawable(context, DrawableIds.menuBadgeType24, 
             		textColor, 1, Color.TRANSPARENT, false));
             break;
        case 25:
            ViewUtils.setBackgroundSafe(row.icon, ViewUtils.createScaledDrawable(context, DrawableIds.menuIconType25, 
            		Color.TRANSPARENT, 1, Color.TRANSPARENT, false));
            ViewUtils.setBackgroundSafe(row.badge, ViewUtils.createScaledDrawable(context, DrawableIds.menuBadgeType25, 
            		textColor, 1, Color.TRANSPARENT, false));
            break;
        case 26:
            ViewUtils.setBackgroundSafe(row.icon, ViewUtils.createScaledDrawable(context, DrawableIds.menuIconType26, 
            		Color.TRANSPARENT, 1, Color.TRANSPARENT, false));
            ViewUtils.setBackgroundSafe(row.badge, ViewUtils.createScaledDrawable(context, DrawableIds.menuBadgeType26, 
            		textColor, 1, Color.TRANSPARENT, false));
            break;
        default:
            break;
        }
    }

    /**
     * Sizes both image views, then picks their drawables in one of three ways. If the images list
     * has a slot for the position holding both drawables, they are set and shown. If the slot
     * exists but is incomplete, both views are hidden and the loader is asked for the item's type
     * and position. If the list is shorter than position + 1, applyIcons supplies built-in
     * drawables. For example, with three pairs loaded, position 2 uses the list and position 5
     * uses the built-in icons.
     */
    private void applyImages(ImageRowHolder row, int position) {
        if (row != null && row.badge != null && row.icon != null) {
            row.icon.setMaxHeight(imageSize);
            row.icon.setMaxWidth(imageSize);
            row.badge.setMaxHeight(imageSize);
            row.badge.setMaxWidth(imageSize);
            row.icon.setScaleType(ImageView.ScaleType.FIT_XY);
            row.badge.setScaleType(ImageView.ScaleType.FIT_XY);

            if (images != null && images.size() > position) {
                AppLogger.getInstance().i(TAG, "setImageResources --- imageCc instantiated and position is valid relative to size");
                if(images.get(position) != null && images.get(position).getFirstDrawable() != null && images.get(position).getSecondDrawable() != null){
                    AppLogger.getInstance().i(TAG, "setImageResources --- has resources so apply them");
                    ViewUtils.setBackgroundSafe(row.badge, images.get(position).getSecondDrawable());
                    ViewUtils.setBackgroundSafe(row.icon, images.get(position).getFirstDrawable());
                    row.icon.setVisibility(View.VISIBLE);
                    row.badge.setVisibility(View.VISIBLE);
                } else {
                    // the images are not loaded yet, so ask the loader for them
                    if(loader != null){
                        AppLogger.getInstance().i(TAG, "setImageResources --- go get them RAY");
                        row.icon.setVisibility(View.INVISIBLE);
                        row.badge.setVisibility(View.INVISIBLE);
                        loader.onPositionChanged(items.get(position).getType(), position);
                    }
                }
            } else {
            	AppLogger.getInstance().i(TAG, "setImageResources --- legacy is calling");
                applyIcons(row, position);
                row.icon.setVisibility(View.VISIBLE);
                row.badge.setVisibility(View.VISIBLE);
                // Type 4 rows using built-in icons get a fixed layout. Badge and icon are 40 by 40
                // dp with a 10 dp end margin, vertically centred and drawn unscaled. Title and
                // subtitle are placed after the badge, with the subtitle 5 dp below the title.
                if(items.get(position).getType() == 4){
                    int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
                    		40, context.getResources().getDisplayMetrics());
                    int pixels2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
                    		40, context.getResources().getDisplayMetrics());
                    int pixels3 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
                    		10, context.getResources().getDisplayMetrics());

                    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(pixels, pixels2);
                    rl.rightMargin = pixels3;
                    // Both the right margin and the end margin are set, so the gap holds in
                    // left-to-right and right-to-left layouts.
                    rl.setMarginEnd(pixels3);
                    rl.addRule(RelativeLayout.CENTER_VERTICAL);
                    row.badge.setLayoutParams(rl);
                    row.badge.setScaleType(ImageView.ScaleType.CENTER);

                    RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(pixels, pixels2);
                    iconParams.rightMargin = pixels3;
                    iconParams.setMarginEnd(pixels3);
                    iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    // the icon is given the badge's params
                    row.icon.setLayoutParams(rl);
                    row.icon.setScaleType(ImageView.ScaleType.CENTER);

                    rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, ViewIds.rowBadge);
                    rl.addRule(RelativeLayout.ALIGN_PARENT_END, ViewIds.rowBadge);
                    rl.addRule(RelativeLayout.RIGHT_OF, ViewIds.rowBadge);
                    rl.addRule(RelativeLayout.END_OF, ViewIds.rowBadge);
                    row.title.setLayoutParams(rl);

                    rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    		RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, ViewIds.rowBadge);
                    rl.addRule(RelativeLayout.ALIGN_PARENT_END, ViewIds.rowBadge);
                    rl.addRule(RelativeLayout.RIGHT_OF, ViewIds.rowBadge);
                    rl.addRule(RelativeLayout.END_OF, ViewIds.rowBadge);
                    rl.addRule(RelativeLayout.BELOW, ViewIds.rowTitle);
                    pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
                    		5, context.getResources().getDisplayMetrics());
                    rl.topMargin = pixels;
                    row.subtitle.setLayoutParams(rl);
                }
            }
        }
    }
    
    /**
     * With clearAll the adapter's list is emptied first, and then the new items are appended. With
     * notify false the caller can batch changes and refresh later. The images list is not touched,
     * so its entries keep their position indexes.
     */
    public void setItems(ArrayList<SlideMenuBaseItem> items, boolean clearAll, boolean notify) {
        if (clearAll) {
            this.items.clear();
        }

        this.items.addAll(items);

        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Order matters. A null item or blank label gives type 0 before any class check, so an
        // option or header item without a label becomes an invisible placeholder. Next, option
        // items give 3 and header items give 2, and then by item type 20 gives 4, 15 gives 5 and 4
        // gives 6. Everything else is 1.
        if (getItem(position) == null || items.get(position).getLabel() == null ||
                "".equals(items.get(position).getLabel().trim())) {
            return 0;
        } else if (getItem(position) instanceof SlideMenuOptionItem) {
            return 3;
        } else if (getItem(position) instanceof SlideMenuHeaderItem) {
            return 2;
        } else if (items.get(position).getType() == 20) {
            return 4;
        } else if (items.get(position).getType() == 15) {
            return 5;
        } else if (items.get(position).getType() == 4) {
            return 6;
        }

        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each view type maps to one create method. Because the list recycles views per type, the
        // convertView passed in came from the same layout and its tag casts to the matching
        // holder.
        int type = getItemViewType(position);

        switch(type) {
            case 1:
            case 5:
            case 6:
                return createRowView(position, convertView, parent);
            case 2:
                return createRedServiceView(position, convertView, parent);	
            case 3:
                return createCycleView(position, convertView, parent);
            case 4:
            	AppLogger.getInstance().i(TAG, "getView 4");
            	return createBannerView(position, convertView, parent);
            case 0:
            default:
                return createIndexView(position, convertView, parent);
        }
    }

    /**
     * This must stay one above the highest value getItemViewType returns (0 to 6). Otherwise
     * recycled views of a type outside the range break the list.
     */
    @Override
    public int getViewTypeCount() {
        return 7;
    }

    /**
     * All items follow the base adapter's rule, so type 21 items (the employer's Job posts row) can
     * be selected with a tap too.
     */
    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    /**
     * Returns the adapter's own list, not a copy. Callers fill it by position, and applyImages
     * reads it on the next bind.
     */
    public ArrayList<DrawablePair> getImages() {
        return images;
    }

    /**
     * Changes the mode string shown on type 0 rows. With notify false the change appears at the
     * next rebind.
     */
    public void setExpanded(boolean expanded, boolean notify) {
    	this.expandedMode = expanded;

        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Holder for icon, header and banner rows. Fields that a layout does not look up stay null.
     */
    private class ImageRowHolder {
        TextView title;
        TextView subtitle;
        ImageView icon;
        ImageView badge;
    }

    /**
     * Holder for the views of the detail card built by createRedServiceView.
     */
    private class DetailHolder {
        ImageView thumbnail;
        TextView footer;
        TextView titleLabel;
        TextView detailLabel;
        TextView firstLink;
        TextView secondLink;
        TextView thirdLink;
        TextView actionLabel;
    }
}
