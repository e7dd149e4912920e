/*
 * Binds a list of ApplicantStatusField entries to ListView rows, choosing one of eight row
 * builders from each entry's view id. getView asks getItemViewType for that id, which is also the
 * recycling type. It then calls a builder that inflates an index, field or button layout and
 * caches the child views in a ViewHolder stored as the row's tag. Field rows show the entry's
 * label and data, with its status label as the hint. Button rows are enabled or greyed out by the
 * entry's required flag and call back into ApplicationActions when tapped. The list given to the
 * constructor is held by reference and changed in place by updateItems.
 */
package com.dranetro.common.form.adapter;

import android.content.Context;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.LayoutRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.form.field.ApplicantStatusField;
import com.dranetro.common.forms.ApplicationActions;
import com.dranetro.common.forms.ValidationMessageBuilder;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;

/**
 * List adapter for ApplicantStatusField details
 */

public class ItemListAdapter extends BaseAdapter {

    /**
     * Used by every builder to resolve colors and to build display and status labels.
     */
    private Context context;
    /**
     * Obtained once in the constructor, so the context passed in must not be null.
     */
    private LayoutInflater inflater;
    /**
     * The caller's list itself, not a copy; updateItems clears and appends to it, so the caller
     * sees those changes too.
     */
    private ArrayList<ApplicantStatusField> items;
    /**
     * May be null; both button click handlers check it before calling submitApplication or
     * viewApplication.
     */
    private ApplicationActions listener;
    /**
     * Rows do not read these labels; they are only handed out through getLabels.
     */
    private SparseArray<String> labels;

    public ItemListAdapter(Context context, ArrayList<ApplicantStatusField> items, ApplicationActions listener, SparseArray<String> labels) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.listener = listener;
        this.labels = labels;
    }

    /**
     * Throws if the list passed to the constructor was null.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry as stored, which may be null for rows drawn by createIndexRow.
        return items.get(position);
    }

    /**
     * Uses the position as the id, so an entry's id changes when updateItems clears the list and
     * refills it.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The entry's view id doubles as the ListView recycling type, so a recycled convertView always
     * comes from the same builder and holds the ViewHolder that builder tagged it with.
     */
    @Override
    public int getItemViewType(int position) {
        // A null entry yields type 0, which getView routes to createIndexRow, the only builder
        // that never reads the entry.
        if (items.get(position) != null) {
            return items.get(position).getViewId();
        }

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For example, an entry with view id 3 goes to createFormRow, while ids 0 and any id
        // outside 1 to 7 fall to createIndexRow. Types 1 to 5 share the field layout and types 6
        // and 7 share the button layout, but they stay separate recycling types.
        switch (getItemViewType(position)) {
            case 1:
                return createSimpleRow(position, convertView, parent);
            case 2:
                return createDateRow(position, convertView, parent);
            case 3:
                return createFormRow(position, convertView, parent);
            case 4:
                return createDetailRow(position, convertView, parent);
            case 5:
                return createTitledRow(position, convertView, parent);
            case 6:
                return createActionRow(position, convertView, parent);
            case 7:
                return createCheckableRow(position, convertView, parent);
            default:
                return createIndexRow(position, convertView, parent);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must be greater than every value getItemViewType can return, so entry view ids have to
        // stay within 0 to 7.
        return 8;
    }

    /**
     * Get the labels for fields
     * @return array of labels
     */
    public SparseArray<String> getLabels() {
        return labels;
    }

    // Row type creation methods

    /**
     * General purpose list item that only shows an index value
     * @param position list item position
     * @param view recycled view from list
     * @param parent parent ViewGroup in the layout
     * @return View filled with index information
     */
    private View createIndexRow(int position, View view, ViewGroup parent) {
        // Builds the fallback row used for type 0 and for any unmatched id.
        ViewHolder holder;
        if (view == null) {
            // attachToRoot is false because the ListView adds the returned row to the parent
            // itself.
            view = inflater.inflate(LayoutRes.list_item_index, parent, false);
            holder = new ViewHolder();
            holder.titleView = view.findViewById(ViewIds.index_text);
            // Caches the lookups on the row so a recycled row is filled without another
            // findViewById for the title.
            view.setTag(holder);
        } else {
            // Rows recycled for this type were created by the branch above, so the tag is a
            // ViewHolder.
            holder = (ViewHolder) view.getTag();
        }

        if (holder.titleView != null) {
            holder.titleView.setText(String.valueOf(position));
            // The position is still written, but it is hidden with INVISIBLE so the row keeps the
            // text's height while showing nothing.
            holder.titleView.setVisibility(View.INVISIBLE);
            int textColor = ViewUtils.getColorSafe(context, ColorRes.primary_text);
            holder.titleView.setTextColor(textColor);
        }
        // Clears and hides any value or input view on the holder so no earlier content shows on
        // this row.
        if (holder.valueView != null) {
            holder.valueView.setText("");
            holder.valueView.setVisibility(View.GONE);
        }
        if (holder.inputView != null) {
            holder.inputView.setText("");
            holder.inputView.setVisibility(View.GONE);
        }

        // The divider is looked up on every bind rather than cached; it is shown on field and
        // index rows and hidden on button rows.
        if (view.findViewById(ViewIds.divider) != null) {
            view.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * General purpose list item that shows a title and a value
     * @param position list item position
     * @param view recycled view from list
     * @param parent parent ViewGroup in the layout
     * @return View filled with title and data
     */
    private View createTitledRow(int position, View view, ViewGroup parent) {
        // Builds rows of type 5 on the shared field layout.
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(LayoutRes.list_item_field, parent, false);
            holder = new ViewHolder();
            holder.titleView = view.findViewById(ViewIds.title_text);
            holder.valueView = view.findViewById(ViewIds.value_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (holder.titleView != null) {
            int textColor = ViewUtils.getColorSafe(context, ColorRes.primary_text);
            holder.titleView.setTextColor(textColor);
            // The label is parsed as HTML only when the entry is required; otherwise any markup in
            // it is shown as literal text.
            holder.titleView.setText(items.get(position).isRequired() ? Html.fromHtml(items.get(position).getDisplayLabel(context)) : items.get(position).getDisplayLabel(context));
            holder.titleView.setVisibility(View.VISIBLE);
        }

        if (holder.valueView != null) {
            // Since getView dispatches on the same id, this hiding branch is taken only for type 1
            // rows from createSimpleRow; every other field row shows its value.
            if (items.get(position).getViewId() == 1) {
                holder.valueView.setVisibility(View.GONE);
            } else {
                // The status label serves as the hint, so it shows whenever the data is null or
                // empty.
                holder.valueView.setHint(items.get(position).getStatusLabel(context));
                // Text is always set, even to an empty string, because a recycled row would
                // otherwise keep the previous entry's value.
                holder.valueView.setText(items.get(position).getData() != null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
                holder.valueView.setVisibility(View.VISIBLE);
            }
        }

        if (view.findViewById(ViewIds.divider) != null) {
            view.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * List item to show date field
     * @param position list item position
     * @param view recycled view from list
     * @param parent parent ViewGroup in the layout
     * @return View filled with date information
     */
    private View createDateRow(int position, View view, ViewGroup parent) {
        // Builds rows of type 2; it works like the other field rows but rewrites some stored date
        // strings before showing them.
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(LayoutRes.list_item_field, parent, false);
            holder = new ViewHolder();
            holder.titleView = view.findViewById(ViewIds.title_text);
            holder.valueView = view.findViewById(ViewIds.value_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (holder.titleView != null) {
            int textColor = ViewUtils.getColorSafe(context, ColorRes.primary_text);
            holder.titleView.setTextColor(textColor);
            holder.titleView.setText(items.get(position).isRequired() ? Html.fromHtml(items.get(position).getDisplayLabel(context)) : items.get(position).getDisplayLabel(context));
            holder.titleView.setVisibility(View.VISIBLE);
        }

        if (holder.valueView != null) {
            if (items.get(position).getViewId() == 1) {
                holder.valueView.setVisibility(View.GONE);
            } else {
                holder.valueView.setHint(items.get(position).getStatusLabel(context));
                // Keeps the raw data on the value view's tag, before any rewriting below, so the
                // stored string stays with the row.
                holder.valueView.setTag(items.get(position).getData());
                String value = items.get(position).getData() != null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "";
                if (!"".equals(value)) {
                    // Only values containing a midnight time part "T00:00:00" are passed to
                    // normalizeDateString; values with any other time part, or no time part, are
                    // shown unchanged.
                    if (value.contains("T00:00:00")) value = ValidationMessageBuilder.normalizeDateString(value);
                }
                // Covers a null result from normalizeDateString by showing an empty string
                // instead.
                holder.valueView.setText(value != null ? value : "");
                holder.valueView.setVisibility(View.VISIBLE);
            }
        }

        if (view.findViewById(ViewIds.divider) != null) {
            view.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * List item to show form information
     * @param position list item position
     * @param view recycled view from list
     * @param parent parent ViewGroup in the layout
     * @return View filled with attribute information
     */
    private View createFormRow(int position, View view, ViewGroup parent) {
        // Builds rows of type 3; the binding steps match createTitledRow.
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(LayoutRes.list_item_field, parent, false);
            holder = new ViewHolder();
            holder.titleView = view.findViewById(ViewIds.title_text);
            holder.valueView = view.findViewById(ViewIds.value_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (holder.titleView != null) {
            int textColor = ViewUtils.getColorSafe(context, ColorRes.primary_text);
            holder.titleView.setTextColor(textColor);
            holder.titleView.setText(items.get(position).isRequired() ? Html.fromHtml(items.get(position).getDisplayLabel(context)) : items.get(position).getDisplayLabel(context));
            holder.titleView.setVisibility(View.VISIBLE);
        }

        if (holder.valueView != null) {
            if (items.get(position).getViewId() == 1) {
                holder.valueView.setVisibility(View.GONE);
            } else {
                holder.valueView.setHint(items.get(position).getStatusLabel(context));
                // Null and empty data both end up as an empty string, leaving the status hint
                // visible.
                holder.valueView.setText(items.get(position).getData() != null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
                holder.valueView.setVisibility(View.VISIBLE);
            }
        }

        if (view.findViewById(ViewIds.divider) != null) {
            view.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * List item that shows a title and a value
     * @param position list item position
     * @param view recycled view from list
     * @param parent parent ViewGroup in the layout
     * @return View filled with attribute information
     */
    private View createDetailRow(int position, View view, ViewGroup parent) {
        // Builds rows of type 4; the binding steps match createTitledRow.
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(LayoutRes.list_item_field, parent, false);
            holder = new ViewHolder();
            holder.titleView = view.findViewById(ViewIds.title_text);
            holder.valueView = view.findViewById(ViewIds.value_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (holder.titleView != null) {
            int textColor = ViewUtils.getColorSafe(context, ColorRes.primary_text);
            holder.titleView.setTextColor(textColor);
            holder.titleView.setText(items.get(position).isRequired() ? Html.fromHtml(items.get(position).getDisplayLabel(context)) : items.get(position).getDisplayLabel(context));
            holder.titleView.setVisibility(View.VISIBLE);
        }

        if (holder.valueView != null) {
            if (items.get(position).getViewId() == 1) {
                holder.valueView.setVisibility(View.GONE);
            } else {
                holder.valueView.setHint(items.get(position).getStatusLabel(context));
                holder.valueView.setText(items.get(position).getData() != null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
                holder.valueView.setVisibility(View.VISIBLE);
            }
        }

        if (view.findViewById(ViewIds.divider) != null) {
            view.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * List item that shows a title; the value is hidden for this row type
     * @param position list item position
     * @param view recycled view from list
     * @param parent parent ViewGroup in the layout
     * @return View filled with attribute information
     */
    private View createSimpleRow(int position, View view, ViewGroup parent) {
        // Builds rows of type 1, the one field type whose value view is hidden.
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(LayoutRes.list_item_field, parent, false);
            holder = new ViewHolder();
            holder.titleView = view.findViewById(ViewIds.title_text);
            holder.valueView = view.findViewById(ViewIds.value_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (holder.titleView != null) {
            int textColor = ViewUtils.getColorSafe(context, ColorRes.primary_text);
            holder.titleView.setTextColor(textColor);
            holder.titleView.setText(items.get(position).isRequired() ? Html.fromHtml(items.get(position).getDisplayLabel(context)) : items.get(position).getDisplayLabel(context));
            holder.titleView.setVisibility(View.VISIBLE);
        }

        if (holder.valueView != null) {
            // Taken on every call here, since getView routes only view id 1 to this method, so the
            // value is hidden and only the title shows.
            if (items.get(position).getViewId() == 1) {
                holder.valueView.setVisibility(View.GONE);
            } else {
                holder.valueView.setHint(items.get(position).getStatusLabel(context));
                holder.valueView.setText(items.get(position).getData() != null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
                holder.valueView.setVisibility(View.VISIBLE);
            }
        }

        if (view.findViewById(ViewIds.divider) != null) {
            view.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * List item acting as a button that submits the application
     * @param position list item position
     * @param view recycled view from list
     * @param parent parent ViewGroup in the layout
     * @return View filled with attribute information and acts as the submit button when enabled
     */
    private View createCheckableRow(int position, View view, ViewGroup parent) {
        // Builds rows of type 7 on the button layout; the title view itself is the tap target.
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(LayoutRes.list_item_button, parent, false);
            holder = new ViewHolder();
            holder.titleView = view.findViewById(ViewIds.title_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (holder.titleView != null) {
            // The required flag is stored as the tag, and the click handler checks that tag before
            // it acts.
            holder.titleView.setTag(items.get(position).getRequired());
            if (items.get(position).getRequired()) {
                // A required entry turns the button on: accent background plus a handler that asks
                // the listener to submit the application.
                holder.titleView.setBackgroundColor(ViewUtils.getAccentColor(context));
                holder.titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view != null && view.getTag() != null) {
                            // Runs only when a listener was given; otherwise the tap does nothing.
                            if (listener != null) listener.submitApplication();
                        }
                    }
                });
            } else {
                // The handler is removed explicitly because a recycled button row may still carry
                // one from an enabled entry.
                holder.titleView.setOnClickListener(null);
                holder.titleView.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.disabled_background));
            }
            holder.titleView.setText(items.get(position).isRequired() ? Html.fromHtml(items.get(position).getDisplayLabel(context)) : items.get(position).getDisplayLabel(context));
            holder.titleView.setVisibility(View.VISIBLE);
        }

        if (view.findViewById(ViewIds.divider) != null) {
            // Button rows hide the divider with INVISIBLE, so the space it takes stays in the
            // layout.
            view.findViewById(ViewIds.divider).setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * List item to activate a link for using some function within the application
     * @param position list item position
     * @param view recycled view from list
     * @param parent parent ViewGroup in the layout
     * @return View filled with link information
     */
    private View createActionRow(int position, View view, ViewGroup parent) {
        // Builds rows of type 6; it matches createCheckableRow but its enabled tap calls
        // viewApplication instead of submitApplication.
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(LayoutRes.list_item_button, parent, false);
            holder = new ViewHolder();
            holder.titleView = view.findViewById(ViewIds.title_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (holder.titleView != null) {
            // Same rule as the submit row: the required flag sets both the tag and whether the
            // button is live.
            holder.titleView.setTag(items.get(position).getRequired());
            if (items.get(position).getRequired()) {
                holder.titleView.setBackgroundColor(ViewUtils.getAccentColor(context));
                holder.titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view != null && view.getTag() != null) {
                            // Both the tag and the listener must be non-null before
                            // viewApplication is called.
                            if (listener != null) listener.viewApplication();
                        }
                    }
                });
            } else {
                // Clears any handler left by a previous enabled row before showing the disabled
                // background.
                holder.titleView.setOnClickListener(null);
                holder.titleView.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.disabled_background));
            }
            holder.titleView.setText(items.get(position).isRequired() ? Html.fromHtml(items.get(position).getDisplayLabel(context)) : items.get(position).getDisplayLabel(context));
            holder.titleView.setVisibility(View.VISIBLE);
        }

        if (view.findViewById(ViewIds.divider) != null) {
            view.findViewById(ViewIds.divider).setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Replaces the list contents when isFilter is true, and appends to them when it is false.
     */
    public void updateItems(boolean isFilter, ArrayList<ApplicantStatusField> items) {
        // Clearing empties the caller's list too, since the adapter holds that same list.
        if (isFilter) this.items.clear();
        // A null argument makes addAll throw; an empty one leaves the list as it is, or empty
        // after a filter.
        this.items.addAll(items);
        // Makes the ListView query getCount and getView again so the rows match the changed list.
        notifyDataSetChanged();
    }

    /**
     * View holder class for groups of views used to build a list item view
     */
    private static class ViewHolder {
        /**
         * Filled by every builder; on index rows it holds the hidden position text and on button
         * rows it is the clickable button.
         */
        TextView titleView;
        /**
         * Filled only by the field-row builders; it stays null on index and button rows, which is
         * why those rows check it before use.
         */
        TextView valueView;
        /**
         * No builder here assigns it, so it stays null unless set elsewhere.
         */
        EditText inputView;
    }

}
