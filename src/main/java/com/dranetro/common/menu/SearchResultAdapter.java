/*
 * Binds office search results to list rows, showing the formatted address, a logo for a selected
 * office, the e-mail and the distance from the user. When a keyword is set, matches in that text
 * are shown in red using HTML font tags. The adapter holds the caller's list by reference:
 * addItems and clearItems change it in place and notify the list. setKeyword does not notify, so a
 * new keyword appears only when rows are next bound. getView reuses rows through a ViewHolder
 * stored in the row tag, builds an accessibility description from the text it has just set, and
 * passes the office at that position to the callback on click.
 */
package com.dranetro.common.menu;

import android.content.Context;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import com.dranetro.common.DrawableIds;
import com.dranetro.common.LayoutRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.input.ValueCallback2;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.gsimobilewslib.search.headers.OfficeSearchHeader;
import app.util.dates.DistanceUtils;

/**
 * Class to show search results
 */
public class SearchResultAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list, not a copy; addItems and clearItems change it directly, so the caller
     * sees those changes.
     */
    private ArrayList<OfficeSearchHeader> items;
    private LayoutInflater inflater;
    private ValueCallback2 listener;
    /**
     * Index 0 is the latitude and index 1 the longitude. getView treats a 0 in either as an
     * unknown location and writes no distance.
     */
    private double[] userLocation;
    /**
     * Starts empty. An empty, blank or null keyword turns off all highlighting in getView.
     */
    private String keyword;
    /**
     * Only the private constructor sets this, and the public constructor passes false.
     */
    private boolean linkify;

    /**
     * Search Result Adapter
     * @param context Context
     * @param values Office search results
     * @param userLocation User latitude and longitude
     * @param listener Called with the clicked office
     */
    public SearchResultAdapter(Context context, ArrayList<OfficeSearchHeader> values, double[] userLocation, ValueCallback2 listener) {
        // Delegates with linkify false, so e-mail text is shown without clickable links.
        this(context, values, userLocation, listener, false);
    }

    /**
     * Search Result Adapter
     * @param context Context
     * @param items Office search results
     * @param userLocation User latitude and longitude
     * @param listener Called with the clicked office
     * @param linkify Whether e-mail addresses are made clickable
     */
    private SearchResultAdapter(Context context, ArrayList<OfficeSearchHeader> items, double[] userLocation, ValueCallback2 listener, boolean linkify) {
        super();
        this.context = context;
        this.userLocation = userLocation;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.listener = listener;
        keyword = "";
        this.linkify = linkify;
    }

    /**
     * Add items to adapter
     */
    public void addItems(ArrayList<OfficeSearchHeader> newItems) {
        // When items is null the new results are dropped, but the list is still notified. A null
        // newItems makes ArrayList.addAll throw a NullPointerException.
        if(this.items != null) {
            this.items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Clear items in adapter
     */
    public void clearItems(boolean notify) {
        if(items != null) {
            this.items.clear();
        }
        // Passing false lets a caller clear the list and refill it with addItems, which then sends
        // the single notification.
        if(notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Set the keyword
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Get count
     * @return Count in a list array
     */
    public int getCount() {
        return items.size();
    }

    /**
     * Get item
     * @param position Position in an array
     * @return Object
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Get item id
     * @param position Position in an array
     * @return Long value
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Get view
     * @param position Position in an array
     * @param convertView View to be loaded
     * @param parent View group
     * @return View
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a row is first inflated. Recycled rows take the cached
        // holder from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(LayoutRes.officeSearchItem, parent, false);
            holder.title = (TextView)convertView.findViewById(ViewIds.officeTitle);
            holder.distance = (TextView)convertView.findViewById(ViewIds.officeDistance);
            holder.email = (TextView)convertView.findViewById(ViewIds.officeEmail);
            holder.logo = (ImageView)convertView.findViewById(ViewIds.officeBrand);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        if(holder.title != null) {
            String strTitle = items.get(position).formatAddress(true, true, false);
            CharSequence strContent = strTitle;
            AppLogger.getInstance().info("SCLA", "getView --- strContent:" + strTitle + ", strKey:" + keyword);
            // The whole address is lowercased, and each lowercase match is replaced with the
            // keyword as typed, wrapped in a red font tag. Newlines become <br> because
            // Html.fromHtml does not keep plain line breaks. For example, "Main St\nParis" with
            // keyword "Par" gives "main st<br><font color="#C20000">Par</font>is".
            if(keyword != null && !"".equals(keyword.trim())) {
                AppLogger.getInstance().info("SCLA", "getView --- strContent:" + strTitle + ", strKey:" + keyword + " step1");
                // Highlight the keyword in red
                holder.title.setText(Html.fromHtml(strTitle.toLowerCase().replace(keyword.toLowerCase(),  "<font color=\"#C20000\">" + keyword + "</font>").replace("\n", "<br>")));
            } else {
                AppLogger.getInstance().info("SCLA", "getView --- strContent:" + strTitle + ", strKey:" + keyword + " step2");
                holder.title.setText(strContent);
            }
        }

        AppLogger.getInstance().info("SCLA", "Center Brand");
        if(holder.logo != null) {
            // A selected office gets the brand drawable tinted with the accent colour. INVISIBLE
            // rather than GONE keeps the logo's space in the layout.
            if(items.get(position) != null && items.get(position).isSelected()) {
                int color = ViewUtils.getAccentColor(context);
                ViewUtils.setBackgroundSafe(holder.logo, ViewUtils.createScaledDrawable(context, DrawableIds.selectedBrand, color, 1, 0, true));
                holder.logo.setVisibility(View.VISIBLE);
            } else {
                holder.logo.setVisibility(View.INVISIBLE);
            }
        }

        AppLogger.getInstance().info("SCLA", "Email");
        // An empty e-mail clears the text view, so a recycled row does not show the e-mail of the
        // office it showed before.
        if(holder.email != null && items.get(position) != null && items.get(position).getEmail() != null && !"".equals(items.get(position).getEmail().trim())) {
                // The e-mail is highlighted the same way as the title, with the whole e-mail
                // lowercased, but newlines are not replaced here.
                if(keyword != null && !"".equals(keyword.trim())) {
                    holder.email.setText(Html.fromHtml(items.get(position).getEmail().toLowerCase().replace(keyword.toLowerCase(), "<font color=\"#C20000\">" + keyword + "</font>")));
                } else {
                    holder.email.setText(items.get(position).getEmail());
            }
            // Linkify runs after setText because it adds links to the text already in the view.
            if(linkify) {
                Linkify.addLinks(holder.email, Linkify.EMAIL_ADDRESSES);
            }
        } else if(holder.email != null) {
            holder.email.setText("");
        }

        AppLogger.getInstance().info("SCLA", "Distance");
        // This block runs only when the user location has two non-zero values. Otherwise it leaves
        // the distance view as it was.
        if(holder.distance != null && userLocation != null && userLocation.length >= 2) {
            if(userLocation[0] != 0 && userLocation[1] != 0) {
                double officeLat = items.get(position).parseCoordinate(true);
                double officeLng = items.get(position).parseCoordinate(false);
                // An office coordinate of exactly 0 counts as unknown, so no distance is written
                // and the distance text is cleared.
                if(officeLat != 0 && officeLng != 0) {
                    if (keyword != null && !"".equals(keyword.trim())) {
                        String strDistance;
                        // When a link colour setting exists, the formatted distance is matched
                        // case-sensitively and highlighted in that colour. The suffix is
                        // highlighted in red in both branches. For example, with distance "2.5"
                        // and keyword "2", the branch without a link colour gives "<font
                        // color="#C20000">2</font>.5" followed by a space and the suffix.
                        if (AppSettings.getInstance().getLinkColor() != null && !"".equals(AppSettings.getInstance().getLinkColor().trim())) {
                            strDistance =
                                    (DistanceUtils.formatDistance(officeLat, officeLng, userLocation[0], userLocation[1])).replace(keyword, "<font color=\"#" + AppSettings.getInstance().getLinkColor() + "\">" + keyword + "</font>")
                                            + " "
                                            + AppUtils.getString2(context, StringIds.distanceSuffix).replace(keyword, "<font color=\"#C20000\">" + keyword + "</font>");
                        } else {
                            // Without a link colour setting, the distance is lowercased and
                            // matched against the lowercased keyword.
                            strDistance = (DistanceUtils.formatDistance(officeLat, officeLng, userLocation[0], userLocation[1])).toLowerCase().replace(keyword.toLowerCase(), "<font color=\"#C20000\">" + keyword + "</font>")
                                    + " "
                                    + AppUtils.getString2(context, StringIds.distanceSuffix).replace(keyword, "<font color=\"#C20000\">" + keyword + "</font>");
                        }
                        holder.distance.setText(Html.fromHtml(strDistance));
                    } else {
                        // The plain form is the formatted distance, a space, then the suffix
                        // string resource.
                        String strDistance = DistanceUtils.formatDistance(officeLat, officeLng, userLocation[0], userLocation[1])+ " "
                                + AppUtils.getString2(context, StringIds.distanceSuffix);
                        holder.distance.setText(strDistance);
                    }
                } else {
                    holder.distance.setText("");
                }
            }
        }

        AppLogger.getInstance().info("SCLA", "contentDescTxt");
        // The title, e-mail and distance texts are joined with no separators. The e-mail check
        // repeats the one used when rendering, so an empty e-mail adds nothing.
        String contentDescTxt = holder.title!=null?holder.title.getText().toString():"";
        if(holder.email != null && items.get(position) != null && items.get(position).getEmail() != null && !"".equals(items.get(position).getEmail().trim())) {
            contentDescTxt += holder.email.getText().toString();
        }
        // The distance text is added whenever the user location is usable, even if it was cleared
        // to "" for an office with no coordinates.
        if(holder.distance != null && userLocation != null && userLocation.length >= 2) {
            if(userLocation[0] != 0 && userLocation[1] != 0) {
                contentDescTxt += holder.distance.getText().toString();
            }
        }
        if(holder.logo != null && items.get(position) != null && items.get(position).isSelected()) {
            // This appends the same fixed English text whatever the device language.
            contentDescTxt += "Office Selected";
        }
        convertView.setContentDescription(contentDescTxt);
        // A new listener is set on every bind. It looks up items.get(position) when clicked, so it
        // returns whatever office is at that index at click time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v != null) {
                    if(items.get(position) != null) {
                        if(listener != null) {
                            listener.onValue(items.get(position));
                        }
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Search Result Holder
     */
    private class ViewHolder {
        TextView title;
        TextView distance;
        TextView email;
        ImageView logo;
    }
}
