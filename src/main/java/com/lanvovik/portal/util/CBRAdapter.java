/*
 * Two parallel lists hold the rows: mData has the texts and mTypes the view type at the same
 * index, and addItem and addSectionHeaderItem each append to both, so the lists always stay the
 * same length. getView inflates a layout only when no recycled view is given, keeps that layout's
 * text views in a ViewHolder tag, and fills the second text only for header layouts.
 */
package com.lanvovik.portal.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.CardConnect.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the earned cash-back offers: section headers with two amounts, each followed by the
 * merchant rows added after it. Rows keep the order in which they were added.
 */
public class CBRAdapter extends BaseAdapter {

    /**
     * ListView uses view types as indexes, so they must stay in 0 to getViewTypeCount() - 1.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;

    private final LayoutInflater mInflater;
    // Each row is {merchant name} for an item or {first amount, second amount} for a header.
    private final List<String[]> mData = new ArrayList<String[]>();
    private final List<Integer> mTypes = new ArrayList<Integer>();

    public CBRAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void addItem(String merchantName) {
        mData.add(new String[]{merchantName});
        mTypes.add(TYPE_ITEM);
        // Each add refreshes the attached list at once, so new rows show with no further call.
        notifyDataSetChanged();
    }

    public void addSectionHeaderItem(String amount, String total) {
        mData.add(new String[]{amount, total});
        mTypes.add(TYPE_SEPARATOR);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mTypes.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // The count must match the two type constants, so a recycled header view is only ever
        // reused for another header.
        return 2;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String[] getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows are only appended, so a row's position, and so its id, stays the same once it is
        // added.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            if (getItemViewType(position) == TYPE_SEPARATOR) {
                convertView = mInflater.inflate(R.layout.cbr_section_header, parent, false);
                holder.first = (TextView) convertView.findViewById(R.id.cbr_header_amount);
                holder.second = (TextView) convertView.findViewById(R.id.cbr_header_total);
            } else {
                convertView = mInflater.inflate(R.layout.cbr_item, parent, false);
                holder.first = (TextView) convertView.findViewById(R.id.cbr_merchant_name);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String[] row = mData.get(position);
        holder.first.setText(row[0]);
        // Only header layouts set second; an item row such as addItem("Cafe") holds just {"Cafe"},
        // so reading row[1] there would be out of bounds.
        if (holder.second != null) {
            holder.second.setText(row[1]);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView first;
        TextView second;
    }
}
