/*
 * Lists tasks as single text rows, each showing task_name inserted into the partner_end_task_name
 * string resource. The task list is stored as passed, and a null list gives an empty view.
 */
package com.rendalor.cn.module.partner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.PartnerTask;

import java.util.List;

public class PartnerEndRewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Stored without copying; changes the caller makes later appear after the adapter is notified.
     */
    private List<PartnerTask> tasks;

    public PartnerEndRewardAdapter(Context context, List<PartnerTask> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createRewardViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // createRewardViewHolder is the only factory, so this cast holds.
        bindRewardViewHolder((RewardViewHolder)holder, position);
    }

    public RewardViewHolder createRewardViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's context.
        View view = LayoutInflater.from(context).inflate(R.layout.item_partner_end_reward, parent, false);
        return new RewardViewHolder(view);
    }

    public void bindRewardViewHolder(RewardViewHolder holder, int position) {
        PartnerTask task = tasks.get(position);
        // The resource must hold one format specifier that accepts task_name as a string argument.
        holder.taskNameView.setText(String.format(context.getString(R.string.partner_end_task_name), task.task_name));
    }

    @Override
    public int getItemCount() {
        // A null task list counts as empty.
        return tasks == null ? 0 : tasks.size();
    }

    class RewardViewHolder extends RecyclerView.ViewHolder {
        TextView taskNameView;

        RewardViewHolder(@NonNull View itemView) {
            super(itemView);
            taskNameView = itemView.findViewById(R.id.tv_task_name);
        }
    }
}
