/*
 * Backs an Android list with rows built from a list of DetailData, choosing one of four row shapes
 * per item and passing taps back through a ResponseCallback. getItemViewType maps each item to a
 * shape from its class and the dataType code. getView then dispatches on that shape to one of four
 * row builders, each of which inflates a row or reuses one through a ViewHolder tag. All builders
 * read the shared items list and the theme color captured once in the constructor, while
 * updateData replaces or extends that list. Taps on a title or branch icon call onStatusChanged,
 * onSuccess or onMessage on the listener with the tapped item or a toggle flag.
 */
package com.dranetro.common.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.DrawableIds;
import com.dranetro.common.LayoutRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.input.ResponseCallback;
import com.dranetro.common.services.core.detail.DetailData;
import com.dranetro.common.services.core.detail.DetailDataHeader;
import com.dranetro.common.services.geography.model.LocationData;
import com.dranetro.common.services.occ.model.MocData;
import com.dranetro.common.services.occ.model.OnetData;
import com.dranetro.common.services.occ.model.SocData;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;
import java.util.Locale;

public class DetailAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the caller's list by reference, not a copy, so the clear and addAll in updateData
     * change the very list the caller passed in.
     */
    private ArrayList<DetailData> items;
    /**
     * Numeric code that decides which row shape MocData items get (14), whether the select
     * indicator is drawn, and which click handler a standard row receives.
     */
    private int dataType;
    private ResponseCallback listener;
    /**
     * Accent color read once at construction. It colors title text and tints the indicator and
     * branch icons. Branch rows fall back to the default text color when it is 0.
     */
    private int themeColor;

    /**
     * Cached child views of one inflated row, stored as the row's tag so a reused row skips
     * findViewById. Which fields are set depends on the builder: blank rows fill only titleView,
     * command and standard rows add selectIcon, and branch rows also fill branchIcon. Fields left
     * unset stay null and are checked before use.
     */
    private class ViewHolder {

        ImageView branchIcon;
        TextView titleView;
        ImageView selectIcon;

        ViewHolder() { }
    }

    public DetailAdapter(Context context, ArrayList<DetailData> items, int dataType, ResponseCallback listener) {

        super();

        this.context = context;
        this.dataType = dataType;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.listener = listener;

        themeColor = ViewUtils.getAccentColor(context);
    }

    /**
     * Clears the list first when clearData is true, then appends insertItems in order. Calling
     * with clearData false and the same items again adds duplicates. A redraw is requested only
     * when notifyChange is true. insertItems must not be null, since ArrayList.addAll throws on
     * null.
     */
    public void updateData(boolean notifyChange, boolean clearData, ArrayList<DetailData> insertItems) {
        if (clearData) {
            this.items.clear();
        }

        this.items.addAll(insertItems);

        if (notifyChange) {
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
        // Uses the position as the id, so an id names a slot rather than an item, and it changes
        // meaning after updateData clears or refills the list.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the four values getItemViewType returns (0 to 3), so the list only hands back
        // a recycled row of the same shape; each builder casts the reused tag to ViewHolder and
        // expects its own layout.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {

        Object object = this.getItem(position);

        if (object == null) {
            return 0;
        }

        //Command Row, or blank header when reset is disabled
        if (object instanceof DetailDataHeader) {
            // A header without reset is drawn as a blank row (type 0), which still shows its key,
            // rather than as a command row. Headers are tested before the MocData check, so a
            // header never reaches the branch row.
            return ((DetailDataHeader)object).isResetEnabled() ? 1 : 0;
        }

        //MOC shown as branch rows (data type 14)
        if (object instanceof MocData && this.dataType == 14) {
            // Only with dataType 14 does a MocData item get the branch row; with any other code it
            // falls through to the standard row below.
            return 3;
        }

        //Standard Row
        if (object instanceof DetailData) {
            return 2;
        }

        // Default
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Dispatches on the same type the list used to choose convertView, so each builder
        // receives either null or a row it built itself.
        int viewType = this.getItemViewType(position);

        View rowView;

        switch (viewType) {
            case 1:
                rowView = getCommandRow(position, convertView, parent);
                break;

            case 2:
                rowView = getStandardRow(position, convertView, parent);
                break;

            case 3:
                rowView = getBranchDataRow(position, convertView, parent);
                break;

            default:
                rowView = getBlankView(position, convertView, parent);
                break;
        }

        return rowView;
    }

    /**
     * Builds type 0 rows from the blank layout, which is used for null entries, headers without
     * reset and any item that is not a DetailData.
     */
    private View getBlankView(int position, View convertView, ViewGroup parent) {

        AppLogger.getInstance().i("DSA", "getBlankView --- START");

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(LayoutRes.blankRow, parent, false);
            holder.titleView = convertView.findViewById(ViewIds.blankRowTitle);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        convertView.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.rowBackground));

        if (holder.titleView != null) {

            // A header shows its key, or an empty title when the key is null. Any other entry,
            // including a null one, gets a hidden title holding "0"; INVISIBLE keeps the row's
            // space but shows nothing.
            if (items.get(position) != null && items.get(position) instanceof DetailDataHeader) {

                holder.titleView.setText((items.get(position).getKey() != null)
                        ? items.get(position).getKey() : "");

                holder.titleView.setVisibility(View.VISIBLE);

            } else {
                holder.titleView.setText("0");
                holder.titleView.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Builds type 3 rows, which getView routes here only for MocData items when dataType is 14, so
     * the cast below holds. The row shows the branch name as its title, an icon picked from that
     * name, and a select indicator. Both the icon and the title report taps.
     */
    private View getBranchDataRow(final int position, View convertView, ViewGroup parent) {

        AppLogger.getInstance().i("DSA", "getBranchDataRow --- START");

        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inflater.inflate(LayoutRes.dataRow, parent, false);
            holder.titleView = convertView.findViewById(ViewIds.dataTitle);
            holder.branchIcon = convertView.findViewById(ViewIds.branchIcon);
            holder.selectIcon = convertView.findViewById(ViewIds.selectedIndicator);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MocData instance = (MocData) items.get(position);

        if (holder.selectIcon != null) {

            // The tinted indicator is built only when the image view reports no drawable, while
            // its visibility is refreshed on every bind from the item's selected flag.
            if (holder.selectIcon.getDrawable() == null) {

                ViewUtils.setBackgroundSafe(holder.selectIcon,
                        ViewUtils.createScaledDrawable(context, DrawableIds.selectedIndicator, themeColor,
                                1, 0, true));
            }

            holder.selectIcon.setVisibility((instance.isSelectedData()) ? View.VISIBLE: View.INVISIBLE);
        }

        if (holder.branchIcon != null) {

            if (instance.getBranchName() != null) {

                // The icon is chosen by a case-insensitive substring match in a fixed order, and
                // the first hit wins: "US Army Reserve" lowercases to "us army reserve" and
                // matches "army". A name containing none of the five words, or a null name, clears
                // the icon background instead.
                if (instance.getBranchName().toLowerCase(Locale.US).contains("airforce"))
                {
                    ViewUtils.setBackgroundSafe(holder.branchIcon,
                            ViewUtils.createScaledDrawable(context, DrawableIds.branchAirForce, themeColor,
                                    2, 0, true));

                    holder.branchIcon.setContentDescription(instance.getBranchName());

                } else if (instance.getBranchName().toLowerCase(Locale.US).contains("army")) {

                    ViewUtils.setBackgroundSafe(holder.branchIcon,
                            ViewUtils.createScaledDrawable(context, DrawableIds.branchArmy, themeColor,
                                    2, 0, true));

                    holder.branchIcon.setContentDescription(instance.getBranchName());

                } else if (instance.getBranchName().toLowerCase(Locale.US).contains("coast")) {

                    ViewUtils.setBackgroundSafe(holder.branchIcon,
                            ViewUtils.createScaledDrawable(context, DrawableIds.branchCoast, themeColor,
                                    2, 0, true));

                    holder.branchIcon.setContentDescription(instance.getBranchName());

                } else if (instance.getBranchName().toLowerCase(Locale.US).contains("marine")) {

                    ViewUtils.setBackgroundSafe(holder.branchIcon,
                            ViewUtils.createScaledDrawable(context, DrawableIds.branchMarine, themeColor,
                                    2, 0, true));

                    holder.branchIcon.setContentDescription(instance.getBranchName());

                } else if (instance.getBranchName().toLowerCase(Locale.US).contains("navy")) {

                    ViewUtils.setBackgroundSafe(holder.branchIcon,
                            ViewUtils.createScaledDrawable(context, DrawableIds.branchNavy, themeColor,
                                    2, 0, true));

                    holder.branchIcon.setContentDescription(instance.getBranchName());

                } else {

                    ViewUtils.setBackgroundSafe(holder.branchIcon, null);
                }

            } else {

                ViewUtils.setBackgroundSafe(holder.branchIcon, null);
            }

            // The item travels in the view's tag, and the handler reads it back from the tapped
            // view, so the tap always acts on the item bound most recently.
            holder.branchIcon.setTag(instance);
            holder.branchIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (view != null && listener != null && view.getTag() != null
                            && view.getTag() instanceof MocData) {

                        MocData result = (MocData) view.getTag();

                        // A tap here never deselects. An unselected item first gets
                        // onStatusChanged(1, item), and onSuccess(item) follows in both cases.
                        if (!result.isSelectedData()) {
                            listener.onStatusChanged(1, result);
                        }

                        listener.onSuccess(result);
                    }
                }
            });
        }

        convertView.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.rowBackground));

        if (holder.titleView != null) {

            // A theme color of 0 falls back to the default text color here. Command and standard
            // rows instead apply themeColor as it is.
            holder.titleView.setTextColor((themeColor == 0)
                    ? ViewUtils.getColorSafe(context, ColorRes.defaultText) : themeColor);
            holder.titleView.setText((instance.getBranchName() != null)
                    ? instance.getBranchName() : "");
            holder.titleView.setTag(instance);
            holder.titleView.setTypeface(
                    (instance.isSelectedData()) ? Typeface.create(Typeface.DEFAULT, Typeface.BOLD) : Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

            // Screen readers hear the title followed by the localized selected suffix when the
            // item is selected, and the plain title otherwise.
            String cDescription = (items.get(position).isSelectedData())
                    ? holder.titleView.getText().toString() + " " + AppUtils.getString2(context, StringIds.selectedSuffix)
                    : holder.titleView.getText().toString();

            holder.titleView.setContentDescription(cDescription);
            holder.titleView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    AppLogger.getInstance().i("DSA", "getBranchDataRow --- onClick --- tvDataTitle");

                    if (view != null && listener != null && view.getTag() != null
                            && view.getTag() instanceof MocData) {

                        MocData result = (MocData) view.getTag();

                        // Same handling as the branch icon tap, so the two tap targets on a branch
                        // row behave alike.
                        if (!result.isSelectedData()) {
                            listener.onStatusChanged(1, result);
                        }

                        listener.onSuccess(result);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Builds type 1 rows for headers with reset enabled. The title's tag holds a Boolean copied
     * from the header's selected flag. A tap flips that Boolean and reports it through onMessage
     * as the text "true" or "false"; the header object itself is never changed here.
     */
    private View getCommandRow(int position, View convertView, ViewGroup parent) {

        AppLogger.getInstance().i("DSA", "getCommandRow --- START");

        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(LayoutRes.dataRow, parent, false);
            holder.titleView = convertView.findViewById(ViewIds.dataTitle);
            holder.selectIcon = convertView.findViewById(ViewIds.selectedIndicator);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        convertView.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.rowBackground));

        if (holder.titleView != null) {

            holder.titleView.setTextColor(themeColor);

            if (items.get(position) != null && items.get(position) instanceof DetailDataHeader) {

                // 15: MOC, 16: SOC, 17: ONET
                if (dataType == 15 || dataType == 16 ||
                        dataType == 17) {

                    if (holder.selectIcon != null) {

                        if (holder.selectIcon.getDrawable() == null) {

                            ViewUtils.setBackgroundSafe(holder.selectIcon,
                                    ViewUtils.createScaledDrawable(context, DrawableIds.selectedIndicator, themeColor,
                                            1, 0, true));
                        }

                        holder.selectIcon.setVisibility((items.get(position).isSelectedData()) ? View.VISIBLE: View.INVISIBLE);
                    }
                }

                DetailDataHeader header = (DetailDataHeader) items.get(position);

                if (header.isSelectedData()) {
                    holder.titleView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                    // This Boolean tag is the toggle state the click handler reads and flips. It
                    // is reset from the header's flag on every bind, so a reused row starts from
                    // the bound header's state.
                    holder.titleView.setTag(true);

                } else {
                    holder.titleView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                    holder.titleView.setTag(false);
                }

                String cDescription = (items.get(position).isSelectedData())
                        ? holder.titleView.getText().toString() + " " + AppUtils.getString2(context, StringIds.selectedSuffix)
                        : holder.titleView.getText().toString();

                holder.titleView.setContentDescription(cDescription);

                if (header.isResetEnabled()) {
                    holder.titleView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            AppLogger.getInstance().i("DSA", "getCommandRow --- onClick");

                            if (view != null && view.getTag() != null && view.getTag() instanceof Boolean) {

                                // Switching off to on sets the tag, sends onMessage("true") and
                                // appends the selected suffix to the spoken description.
                                if (!(Boolean) view.getTag()) {

                                    view.setTag(true);

                                    if (listener != null) {
                                        listener.onMessage(String.valueOf(true));
                                    }

                                    holder.titleView.setContentDescription(
                                            holder.titleView.getText().toString() + " " + AppUtils.getString2(context, StringIds.selectedSuffix));

                                } else {

                                    // With dataType 16 a header that is on cannot be switched off.
                                    // The tap returns before the tag or the description changes,
                                    // and no message is sent.
                                    if (dataType == 16) {
                                        return;
                                    }

                                    view.setTag(false);

                                    if (listener != null) {
                                        listener.onMessage(String.valueOf(false));
                                    }

                                    holder.titleView.setContentDescription(holder.titleView.getText().toString());
                                }
                            }
                        }
                    });
                }

                holder.titleView.setText((items.get(position).getKey() != null) ? items.get(position).getKey() : "");
                holder.titleView.setVisibility(View.VISIBLE);

            } else {
                // Items that are not headers hide the title and leave "0" in it, as the blank row
                // does.
                holder.titleView.setText("0");
                holder.titleView.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Builds type 2 rows for DetailData items that are neither headers nor branch rows. The item
     * is stored in the title's tag, and the click handler is picked by dataType. Each handler
     * checks the tag's class first, so an item of a class other than the one its dataType expects
     * ignores taps.
     */
    private View getStandardRow(int position, View convertView, ViewGroup parent) {

        AppLogger.getInstance().i("DSA", "getStandardRow --- START");

        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(LayoutRes.dataRow, parent, false);
            holder.titleView = convertView.findViewById(ViewIds.dataTitle);
            holder.selectIcon = convertView.findViewById(ViewIds.selectedIndicator);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        convertView.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.rowBackground));

        // 15: MOC, 16: SOC, 17: ONET; 10 to 13 are further selectable data types
        if (dataType == 17 || dataType == 16 || dataType == 15
                || dataType == 10 || dataType == 11 || dataType == 12
                || dataType == 13) {

            if (holder.selectIcon != null) {

                if (holder.selectIcon.getDrawable() == null) {

                    ViewUtils.setBackgroundSafe(holder.selectIcon,
                            ViewUtils.createScaledDrawable(context, DrawableIds.selectedIndicator, themeColor,
                                    1, 0, true));
                }

                holder.selectIcon.setVisibility((items.get(position).isSelectedData()) ? View.VISIBLE: View.INVISIBLE);
            }
        }

        if (holder.titleView != null) {

            holder.titleView.setTag(items.get(position));
            holder.titleView.setText((items.get(position).getKey() != null) ? items.get(position).getKey() : "");
            holder.titleView.setTextColor(themeColor);
            // Selected items are drawn in bold and all others in normal weight, matching the
            // spoken selected suffix set just below.
            holder.titleView.setTypeface(Typeface.create(Typeface.DEFAULT, (items.get(position).isSelectedData()) ? Typeface.BOLD : Typeface.NORMAL));

            String cDescription = (items.get(position).isSelectedData())
                    ? holder.titleView.getText().toString() + " " + AppUtils.getString2(context, StringIds.selectedSuffix)
                    : holder.titleView.getText().toString();

            holder.titleView.setContentDescription(cDescription);

            switch (dataType) {
                case 17:
                    holder.titleView.setTextColor(themeColor);
                    holder.titleView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {

                                AppLogger.getInstance().i("DSA", "getStandardRow --- onClick --- ONET_DATA");

                                if (view != null && view.getTag() != null && view.getTag() instanceof OnetData) {

                                    OnetData result = (OnetData) view.getTag();

                                    // An invalid ONET item ignores taps. A valid one is toggled:
                                    // onStatusChanged gets 1 when the item was unselected and 0
                                    // when it was selected, and no onSuccess is sent.
                                    if (result == null || result.isNotValid()) {
                                        return;
                                    }

                                    if (listener != null) {
                                        listener.onStatusChanged(
                                                (!result.isSelectedData())
                                                        ? 1
                                                        : 0, result);

                                        // The description reads the selected flag after the
                                        // callback returns, so it reflects any change the callback
                                        // made to the item.
                                        holder.titleView.setContentDescription(
                                                (result.isSelectedData())
                                                    ? holder.titleView.getText().toString() + " " + AppUtils.getString2(context, StringIds.selectedSuffix)
                                                    : holder.titleView.getText().toString());
                                    }
                                }
                            }

                    });

                    break;

                case 16:
                    holder.titleView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {

                                AppLogger.getInstance().i("DSA", "getStandardRow --- onClick --- SOC_DATA");

                                if (view != null && view.getTag() != null && view.getTag() instanceof SocData) {

                                    SocData result = (SocData) view.getTag();

                                    if (listener != null) {
                                        // SOC taps only ever select. An unselected item gets
                                        // onStatusChanged(1) first, and onSuccess follows in every
                                        // case; nothing happens when the listener is null.
                                        if (!result.isSelectedData()) {
                                            listener.onStatusChanged(1, result);
                                        }

                                        listener.onSuccess(result);

                                        holder.titleView.setContentDescription(
                                            (result.isSelectedData())
                                                ? holder.titleView.getText().toString() + " " + AppUtils.getString2(context, StringIds.selectedSuffix)
                                                : holder.titleView.getText().toString());
                                    }
                                }
                            }
                    });

                    break;

                case 15:
                    holder.titleView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {

                                AppLogger.getInstance().i("DSA", "getStandardRow --- onClick --- MOC_DATA");

                                if (view != null && view.getTag() != null && view.getTag() instanceof MocData) {

                                    MocData result = (MocData) view.getTag();
                                    // MOC taps need a valid item and a listener. They toggle like
                                    // ONET taps (1 if unselected, 0 if selected) and then also
                                    // send onSuccess with the item.
                                    if (result != null && result.isValid() && listener != null) {
                                        listener.onStatusChanged((!result.isSelectedData())
                                                ? 1 : 0, result);

                                        listener.onSuccess(result);

                                        holder.titleView.setContentDescription(
                                            (result.isSelectedData())
                                                ? holder.titleView.getText().toString() + " " + AppUtils.getString2(context, StringIds.selectedSuffix)
                                                : holder.titleView.getText().toString());
                                    }
                                }
                            }
                    });

                    break;

                default:
                    holder.titleView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Default handler, used for every dataType other than 15, 16 and 17
                            // (including 14 and 10 to 13); it acts only when the tag holds a
                            // LocationData.
                            if (view != null && view.getTag() != null && view.getTag() instanceof LocationData) {

                                LocationData result = (LocationData) view.getTag();
                                if (listener != null) {
                                    // Tapping a selected location sends a newly built empty
                                    // LocationData to onSuccess in place of the item, while an
                                    // unselected one is sent as it is. For example, a selected
                                    // item yields onSuccess(empty) and then onStatusChanged(0,
                                    // item).
                                    if (result.isSelectedData()) {
                                        listener.onSuccess(new LocationData("", "",  "", 0));
                                    } else {
                                        listener.onSuccess(result);
                                    }

                                    // Runs after onSuccess, so the 1 or 0 comes from the selected
                                    // flag as it stands once onSuccess returns.
                                    listener.onStatusChanged((!result.isSelectedData()) ? 1 : 0, result);

                                    holder.titleView.setContentDescription(
                                        (result.isSelectedData())
                                            ? holder.titleView.getText().toString() + " " + AppUtils.getString2(context, StringIds.selectedSuffix)
                                            : holder.titleView.getText().toString());
                                }
                            }
                        }
                    });

                    break;
            }
        }

        return convertView;
    }
}
