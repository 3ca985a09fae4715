/*
 * List adapter that shows morphemes as affix and display text and narrows them by a search
 * constraint. The full list is kept in items and the shown list in visibleItems; both start as the
 * same list object, and each filter run replaces visibleItems with either items itself or a new
 * list of matches. getCount, getItem and getView all index visibleItems.
 */
package com.landalia.englishdict;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.landalia.englishall.R;
import com.landalia.englishdict.loader.Morpheme;

import java.util.ArrayList;
import java.util.List;

public final class MorphemeAdapter extends BaseAdapter implements Filterable {

    /**
     * The caller's list is stored as given, so changes the caller makes to it show here when the
     * adapter is unfiltered.
     */
    List<Morpheme> items;
    List<Morpheme> visibleItems;
    MorphemeFilter filter;
    Context context;
    private LayoutInflater inflater;

    MorphemeAdapter(Context context, List<Morpheme> items) {
        this.context = context;
        this.items = items;
        visibleItems = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return visibleItems.size();
    }

    @Override
    public final Filter getFilter() {
        // Created on first request and then reused, so every filter call goes through one
        // MorphemeFilter.
        if (filter == null)
            filter = new MorphemeFilter(this);
        return filter;
    }

    @Override
    public final Object getItem(int position) {
        return visibleItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position in the current visible list, so it changes when filtering changes
        // that list.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row gets its text views looked up once and stored as its tag; a recycled row
        // reuses them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dict_listview_cell_morphem, parent, false);
            holder = new ViewHolder();
            holder.affixView =
                    (TextView) convertView.findViewById(R.id.affixTextView);
            holder.contentView =
                    (TextView) convertView.findViewById(R.id.contentTextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Morpheme item = visibleItems.get(position);
        holder.affixView.setText(item.getAffix());
        holder.contentView.setText(item.getDisplayText());
        return convertView;
    }

    private static final class ViewHolder {
        TextView affixView;
        TextView contentView;
    }

    final class MorphemeFilter extends Filter {
        MorphemeAdapter adapter;

        public MorphemeFilter(MorphemeAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        protected final FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            // No constraint publishes the full items list itself; otherwise each item that
            // Morpheme.matches accepts is copied into a new list, keeping the original order.
            if (constraint == null || constraint.length() == 0) {
                result.count = items.size();
                result.values = items;
            } else {
                List<Morpheme> mGroupList = new ArrayList<Morpheme>();
                for (Morpheme item : items) {
                    if (item.matches(constraint))
                        mGroupList.add(item);
                }
                result.count = mGroupList.size();
                result.values = mGroupList;
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected final void publishResults(CharSequence constraint,
                                            FilterResults results) {
            visibleItems = (List<Morpheme>) results.values;
            // A non-empty result redraws the rows, while an empty result marks the data set
            // invalid.
            if (results.count > 0) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetInvalidated();
            }
        }
    }
}
