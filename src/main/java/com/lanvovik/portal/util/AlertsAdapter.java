/*
 * Feeds a list view with account info rows and alert rows built from one AlertClient list. Rows 0
 * and 5 are fixed section headers. Rows 1 to 4 show the first four list entries as label and
 * value, and rows from 6 on show the remaining entries with an offerings line. getCount and
 * getView share this fixed layout, so the list must hold at least four entries.
 */
package com.lanvovik.portal.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvovik.portal.model.AlertClient;
import com.mobile.CardConnect.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AlertsAdapter extends BaseAdapter {

    Context context;
    List<AlertClient> list;
    private LayoutInflater mInflater;

    /**
     * Only the TextViews of the row type being built are set; the others stay null.
     */
    class ViewHolder {
        TextView header;
        TextView lable;
        TextView offerings;
        TextView display_info;

    }

    public AlertsAdapter( @NotNull Context context, List<AlertClient> list ) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.list = list;

    }

    // Two extra rows for the section headers
    public int getCount() {
        // With seven entries the count is 9: two headers, four info rows and three alert rows.
        return list.size()+2;
    }

    public Object getItem( int position ) {
        // Returns the position itself as an Integer, not the AlertClient at that position.
        return position;
    }

    public long getItemId( int position ) {
        System.out.println("getItem clicked" + position);
        return position;
    }

    public View getView( int position, View convertView, ViewGroup parent ) {
        ViewHolder viewHolder = null;

        // Every call inflates a new layout and ignores convertView, so each row always gets the
        // layout of its own type.
        if (position == 0) {
            convertView = mInflater.inflate(R.layout.alert_seperator, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.header = (TextView) convertView.findViewById(R.id.header);
        } else if (position == 5) {
            convertView = mInflater.inflate(R.layout.alert_seperator_1, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.header = (TextView) convertView.findViewById(R.id.header);
        } else if (position > 5) {
            convertView = mInflater.inflate(R.layout.alert_item_info_bottom, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.offerings = (TextView) convertView.findViewById(R.id.offerings);
            viewHolder.lable = (TextView) convertView.findViewById(R.id.lable);
        } else {
            convertView = mInflater.inflate(R.layout.alert_item_info_top, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.lable = (TextView) convertView.findViewById(R.id.lable);
            viewHolder.display_info = (TextView) convertView.findViewById(R.id.display);
        }

        convertView.setTag(viewHolder);

        if (position == 0) {
            viewHolder.header.setText(context.getText(R.string.YOUR_INFO));
        } else if (position == 5) {
            viewHolder.header.setText(context.getText(R.string.YOUR_ALERT));
        } else if (position > 5) {
            // Rows after the second header skip both headers: position 6 reads entry 4, and
            // position 8 reads entry 6.
            viewHolder.lable.setText(list.get(position - 2).getLable());
            String offerings = Utils.getOfferingText(list.get(position -2).getEnrolledForText(),list.get(position -2).getEnrolledForEmail(),list.get(position -2).getValue(),list.get(position -2).getBalance());
			// An empty offering text hides the line entirely instead of leaving a blank gap in the
			// row.
			if(offerings.length()==0){
				viewHolder.offerings.setVisibility(View.GONE);
			} else {
				viewHolder.offerings.setVisibility(View.VISIBLE);
				viewHolder.offerings.setText(offerings);
			}
        } else {
            // Info rows skip only the first header: position 1 reads entry 0, and position 4 reads
            // entry 3.
            viewHolder.lable.setText(list.get(position - 1).getLable());
            viewHolder.display_info.setText(list.get(position - 1).getValue());
        }

        return convertView;

    }

}
