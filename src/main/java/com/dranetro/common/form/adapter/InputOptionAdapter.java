/*
 * Adapts a list of SelectableItem entries into selectable list rows, choosing a row kind by the
 * item's runtime class. getItemViewType maps SurveyOption to 1, LanguageProficiency to 2 and
 * anything else (null included) to 0. getView uses that value to pick a binder. Both real binders
 * show the item's description, turn it bold when the item is selected and tint the row by the
 * adapter-wide highlighted flag; type 0 gets an invisible placeholder row.
 */
package com.dranetro.common.form.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.LayoutRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.gsimobilewslib.services.model.SelectableItem;
import app.application.api.LanguageProficiency;
import app.application.api.SurveyOption;

import java.util.ArrayList;

public class InputOptionAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SelectableItem> items;
    private LayoutInflater inflater;
    /**
     * One flag for the whole adapter, fixed at construction, so every real row gets the same
     * background.
     */
    private boolean highlighted = false;


    /**
     * Holds only the label, which is enough for both the selection layout and the placeholder
     * layout.
     */
    private static class SelectionViewHolder {
        TextView labelView;
    }


    public InputOptionAdapter(Context context, ArrayList<SelectableItem> items, boolean highlighted) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.highlighted = highlighted;
    }

    /**
     * Creates and binds a row for a numeric label row
     */
    private View bindNumberRow(int position, View convertView, ViewGroup parent) {
        SelectionViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.placeholderRow, parent, false);
            holder = new SelectionViewHolder();
            holder.labelView = (TextView)convertView.findViewById(ViewIds.positionText);
            convertView.setTag(holder);
        } else {
            holder = (SelectionViewHolder)convertView.getTag();
        }
        if (holder.labelView != null) {
            // The position is set but hidden, so the placeholder takes up space without showing
            // anything.
            holder.labelView.setText(String.valueOf(position));
            holder.labelView.setVisibility(View.INVISIBLE);
            holder.labelView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.primaryText));
        }
        if (convertView.findViewById(ViewIds.rowContent) != null) {
            convertView.findViewById(ViewIds.rowContent).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Creates and binds a selectable row for a LanguageProficiency item
     */
    private View bindSecondaryRow(int position, View convertView, ViewGroup parent) {
        SelectionViewHolder holder;
        if (convertView == null) {
            holder = new SelectionViewHolder();
            convertView = inflater.inflate(LayoutRes.selectionRow, parent, false);
            holder.labelView = (TextView)convertView.findViewById(ViewIds.labelText);
            convertView.setTag(holder);
        } else {
            holder = (SelectionViewHolder)convertView.getTag();
        }
        // The cast is safe only because getItemViewType returns 2 just for LanguageProficiency
        // instances.
        LanguageProficiency item = (LanguageProficiency)items.get(position);
        if (holder.labelView != null) {
            // The item itself is attached to the label's tag, so code holding the view can get
            // back the bound item.
            holder.labelView.setTag(items.get(position));
            holder.labelView.setText((item.getDescription() != null) ?
                    item.getDescription() : "");
            AppLogger.getInstance().logDefault("SLA", "getView --- isSelected:" +
                    items.get(position).isSelected());
            // Bold or normal is recomputed on each bind, so a recycled row never keeps the style
            // of its previous item.
            holder.labelView.setTypeface(Typeface.create(Typeface.DEFAULT, (items.get(position).isSelected()) ? Typeface.BOLD : Typeface.NORMAL));
        }
        // Setting the background on every bind keeps recycled rows consistent with the flag.
        convertView.setBackgroundColor((highlighted) ?
                ViewUtils.getColorSafe(context, ColorRes.highlightBackground) : ViewUtils.getColorSafe(context, ColorRes.defaultBackground));
        return convertView;
    }

    /**
     * Creates and binds a selectable row for a SurveyOption item
     */
    private View bindPrimaryRow(int position, View convertView, ViewGroup parent) {
        SelectionViewHolder holder;
        if (convertView == null) {
            holder = new SelectionViewHolder();
            convertView = inflater.inflate(LayoutRes.selectionRow, parent, false);
            holder.labelView = (TextView) convertView.findViewById(ViewIds.labelText);
            convertView.setTag(holder);
        } else {
            holder = (SelectionViewHolder) convertView.getTag();
        }
        // The cast holds because type 1 is returned only for SurveyOption instances.
        SurveyOption item = (SurveyOption)items.get(position);
        if (holder.labelView != null) {
            holder.labelView.setTag(items.get(position));
            holder.labelView.setText((item.getDescription() != null) ?
                    item.getDescription() : "");
            AppLogger.getInstance().logDefault("SLA", "getView --- isSelected:" +
                    items.get(position).isSelected());
            holder.labelView.setTypeface(Typeface.create(Typeface.DEFAULT, (items.get(position).isSelected()) ? Typeface.BOLD : Typeface.NORMAL));
        }
        convertView.setBackgroundColor((highlighted) ?
                ViewUtils.getColorSafe(context, ColorRes.highlightBackground) : ViewUtils.getColorSafe(context, ColorRes.defaultBackground));
        return convertView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 1 :
                return bindPrimaryRow(position, convertView, parent);
            case 2 :
                return bindSecondaryRow(position, convertView, parent);
            case 0 :
            default :
                return bindNumberRow(position, convertView, parent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order, so an item that is an instance of both classes gets 1. A null
        // item fails both checks and falls to 0.
        return ((items.get(position) != null)) && items.get(position) instanceof SurveyOption ? 1 :
                ((items.get(position) != null)) && items.get(position) instanceof LanguageProficiency ? 2 :
                        0;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three values getItemViewType can return, 0 to 2.
        return 3;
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
        // The id is the position, so it changes whenever the list is reordered.
        return position;
    }
}
