/*
 * Feeds a ListView from a flat list of Row objects that the caller has already ordered. Section
 * rows and Item rows get separate layouts and view types, and getView only sets each row's text.
 */
package com.lanvovik.portal.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.CardConnect.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Alphabetical list of names with a header row before each first letter. Both kinds of row show
 * their text in R.id.textView1, which is what the list's click handler reads.
 */
public class AlphabetListAdapter extends BaseAdapter {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SECTION = 1;

    public abstract static class Row {
        public final String text;

        Row(String text) {
            this.text = text;
        }
    }

    public static final class Section extends Row {
        public Section(String text) {
            super(text);
        }
    }

    public static final class Item extends Row {
        public Item(String text) {
            super(text);
        }
    }

    private List<Row> rows = new ArrayList<Row>();

    public void setRows(List<Row> rows) {
        // The list is kept as given, not copied, so later changes to it show only after
        // notifyDataSetChanged. A null list makes getCount throw.
        this.rows = rows;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Row getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes whenever rows are inserted before it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let ListView hand getView a recycled view of the same kind, which is why
        // a reused convertView is not inflated again.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any Row that is not a Section counts as an item.
        return rows.get(position) instanceof Section ? TYPE_SECTION : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    getItemViewType(position) == TYPE_SECTION ? R.layout.alphabet_row_section
                            : R.layout.alphabet_row_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.textView1)).setText(rows.get(position).text);
        return convertView;
    }
}
