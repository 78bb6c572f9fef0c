/*
 * The adapter keeps a reference to the caller's feature list itself, so each tick or untick of a
 * check box changes the same MobileFeaturesDesc objects the customize screen later reads. getView
 * reuses recycled rows through a ViewHolder and rebinds the name, the check state and a new
 * listener for the feature at that position.
 */
package com.lanvovik.portal.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanvovik.portal.model.MobileFeaturesDesc;
import com.mobile.CardConnect.R;

import java.util.List;

/**
 * One row per feature with its name and a check box bound to the feature's selected flag, which
 * the customize screen reads when the choice is saved.
 */
public class CustomizeAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * getCount reads the size on every call, so the list must not be null.
     */
    private final List<MobileFeaturesDesc> features;

    public CustomizeAdapter(Context context, List<MobileFeaturesDesc> features) {
        mInflater = LayoutInflater.from(context);
        this.features = features;
    }

    @Override
    public int getCount() {
        return features.size();
    }

    @Override
    public MobileFeaturesDesc getItem(int position) {
        return features.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.customize_row, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.customize_feature_name);
            holder.check = (CheckBox) convertView.findViewById(R.id.customize_feature_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so that the listener below captures this row's feature, not whichever feature the
        // recycled row showed before.
        final MobileFeaturesDesc feature = features.get(position);
        holder.name.setText(feature.getFeatureName());
        // The listener of a recycled row must not see the check state set for the new feature.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(feature.isSelected());
        // The listener is added after setChecked, so only later changes, such as a user tap, write
        // back to the feature.
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the feature object changes; the adapter is not notified and no other rows
                // are redrawn.
                feature.setSelected(isChecked);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        CheckBox check;
    }
}
