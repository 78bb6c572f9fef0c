/*
 * Binds each entry of a list of insights to an inflated card showing its title and description,
 * and makes every card open VelocityLimitsActivity when tapped.
 */
package com.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvovik.portal.model.InsightsList;
import com.mobile.CardConnect.R;
import com.mobile.activity.VelocityLimitsActivity;

import java.util.List;

/**
 * Shows the dynamic insights, one card per entry, in the same item layout as the local insight
 * cards of InsightsUpdateManager: title above description.
 */
public class InsightsListAdapter extends RecyclerView.Adapter<InsightsListAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Held by reference rather than copied; a caller that changes it must notify the adapter.
     */
    private final List<InsightsList> insightsList;

    public InsightsListAdapter(Context context, List<InsightsList> insightsList) {
        this.inflater = LayoutInflater.from(context);
        this.insightsList = insightsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching; RecyclerView adds the row itself.
        return new ViewHolder(inflater.inflate(R.layout.insights_layout_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1, which is the list size.
        InsightsList insight = insightsList.get(position);
        holder.title.setText(insight.getTitle());
        holder.description.setText(insight.getDescription());
        // an insight opens the card's transaction limits (velocity rules)
        holder.itemView.setOnClickListener(v -> v.getContext().startActivity(new Intent(v.getContext(), VelocityLimitsActivity.class)));
    }

    @Override
    public int getItemCount() {
        return insightsList.size();
    }

    /**
     * Looks up the two text views once per row so rebinding does not search the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView description;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
        }
    }
}
