/*
 * Feeds a ListView from a list of JobPostList entries: a null entry becomes a header row and a
 * non-null entry becomes a detail row. getItemViewType picks the kind by checking for null, and
 * getView sends the row to the matching binder. Each binder either reuses the ViewHolder cached in
 * the recycled view's tag or inflates the row layout and caches its TextViews there. The adapter
 * keeps the caller's list object, so updateEmployers refills that same list and then asks the list
 * view to redraw.
 */
package com.dranetro.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranetro.common.LayoutRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.gsimobilewslib.employer.model.JobPostList;

import java.util.ArrayList;

public class EmployerListAdapter extends BaseAdapter {
    private Context context;

    private static class ViewHolder {
        TextView nameView;
        TextView positionView;
        TextView countView;
        TextView amountView;
        TextView addressView;
        TextView cityStateView;
    }

    private LayoutInflater inflater;
    private ArrayList<JobPostList> employers;

    public EmployerListAdapter(Context context, ArrayList<JobPostList> employers) {
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.employers = employers;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep header and detail views in separate recycling pools. A header view's
        // holder has only the title and subtitle views, so it is never handed to bindEmployerRow,
        // which expects all six.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries are type 0 (header) and all others type 1 (detail), so the list may hold
        // nulls wherever a header row is wanted.
        if(employers.get(position) != null) {
            return 1;
        }
        else {
            return 0;
        }
    }

    @Override
    public int getCount() {
        return employers.size();
    }

    @Override
    public Object getItem(int position) {
        return employers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same id can refer to a different entry after the
        // list is refilled.
        return position;
    }

    private View bindEmployerRow(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if(convertView == null) {
            vh = new ViewHolder();

            convertView = (View) inflater.inflate(LayoutRes.listRow, parent, false);
            vh.nameView = (TextView) convertView.findViewById(ViewIds.title);
            vh.positionView = (TextView) convertView.findViewById(ViewIds.subtitle);
            vh.countView = (TextView) convertView.findViewById(ViewIds.count);
            vh.amountView = (TextView) convertView.findViewById(ViewIds.amount);
            vh.addressView = (TextView) convertView.findViewById(ViewIds.address);
            vh.cityStateView = (TextView) convertView.findViewById(ViewIds.cityState);
            convertView.setTag(vh);
        }
        else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Each view is checked because the layout may lack it; a missing view just leaves that
        // field off the row.
        if(vh.nameView != null) {
            vh.nameView.setText((employers.get(position).getTitle() != null) ? employers.get(position).getTitle() : "");
        }

        if(vh.positionView != null) {
            // A null location shows as empty, and the text is trimmed, so " Remote " shows as
            // "Remote".
            String s = (employers.get(position).getLocation() != null) ? employers.get(position).getLocation() : "";
            vh.positionView.setText(s.trim());
            vh.positionView.setVisibility(View.VISIBLE);
        }

        if(vh.countView != null) {
            // The post id goes to the count view and the entry's count to the amount view, each
            // turned to text with String.valueOf, so 42 becomes "42".
            vh.countView.setText(String.valueOf(employers.get(position).getPostId()));
        }

        if(vh.amountView != null) {
            vh.amountView.setText(String.valueOf(employers.get(position).getCount()));
        }

        if(vh.addressView != null) {
            // The address view shows the salary text, or empty text when it is null.
            vh.addressView.setText((employers.get(position).getSalary() != null) ? employers.get(position).getSalary() : "");
        }

        if(vh.cityStateView != null) {
            // Page count and total are joined with a single space, so values 3 and 120 give "3
            // 120".
            String s = employers.get(position).getPageCount() + " " + employers.get(position).getTotal();
            vh.cityStateView.setText(s);
        }

        return convertView;
    }

    private View bindHeaderRow(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if(convertView == null) {
            vh = new ViewHolder();

            convertView = (View) inflater.inflate(LayoutRes.listRow, parent, false);
            vh.nameView = (TextView) convertView.findViewById(ViewIds.title);
            vh.positionView = (TextView) convertView.findViewById(ViewIds.subtitle);
            convertView.setTag(vh);
        }
        else {
            vh = (ViewHolder) convertView.getTag();
        }

        if(vh.nameView != null) {
            // Every header shows the same title, taken from the string resource looked up through
            // AppUtils.
            vh.nameView.setText(AppUtils.getString2(this.context, StringIds.headerTitle));
        }

        if(vh.positionView != null) {
            // The subtitle is given the position number but made invisible, so it takes up space
            // without showing.
            vh.positionView.setVisibility(View.INVISIBLE);
            vh.positionView.setText(String.valueOf(position));
        }

        return convertView;
    }

    public void updateEmployers(ArrayList<JobPostList> employers) {
        // Clearing and refilling keeps the list object the adapter was built with. The argument
        // must be a different list: passing that same list would empty it before addAll runs and
        // leave the adapter with no rows.
        this.employers.clear();
        this.employers.addAll(employers);
        // Makes the attached list view read getCount again and rebind its visible rows.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(getItemViewType(position) == 1) {
            return bindEmployerRow(position, convertView, parent);
        }
        else {
            return bindHeaderRow(position, convertView, parent);
        }
    }
}
