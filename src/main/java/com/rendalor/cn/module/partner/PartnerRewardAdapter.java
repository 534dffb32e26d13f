/*
 * Shows a list of reward task images and turns a tap into a jump to the task's target. Each bind
 * marks the last item with an end space and attaches a click consumer. At tap time the consumer
 * records the VIP source and an ad click, then builds a YogaJumpBean from the task's source type
 * and value and hands it to YogaJumpHelper.
 */
package com.rendalor.cn.module.partner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.PartnerTask;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PartnerRewardAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PartnerTask> tasks;

    public PartnerRewardAdapter(Context context,List<PartnerTask> tasks) {
        this.context=context;
        this.tasks = tasks;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }



    public RewardViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_partner_reward, parent, false);
        return new RewardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRewardItem((RewardViewHolder)holder,position);
    }

    public void bindRewardItem(RewardViewHolder holder, final int position) {
        // The end space shows on the last item only. Both branches run because a recycled holder
        // may still carry the other state.
        if(position == tasks.size()-1){
            holder.endSpace.setVisibility(View.VISIBLE);
        }else{
            holder.endSpace.setVisibility(View.GONE);
        }
        FrescoImageLoader2.setImageUri(holder.imageView,tasks.get(position).task_image);
        // The handler captures position and reads tasks when the tap happens, so it uses whatever
        // list the adapter holds at that moment.
        ViewClickHelper.with(holder.itemView).onClick(new ViewClickHelper.ClickConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                openRewardTask((View) o);
            }

            public void openRewardTask(View view) throws Exception {
                PartnerTask partnerTask = tasks.get(position);
                // A null task, or one whose source_type is not positive, has no jump target, so
                // the tap is ignored before any tracking runs.
                if(partnerTask == null || partnerTask.source_type <=0 ){
                    return;
                }
                VipSourceUtil.getInstance().recordSource(30017,partnerTask.id);
                AnalyticsUtil.trackAdClickWithPosition("59",0, "" + partnerTask.source_value,
                        0, "click_operation_recommend", "",
                        partnerTask.source_type, "", partnerTask.test_version_id, "-1");

                // The content object has to exist before its fields are set. source_value serves
                // as both the content id and the link.
                YogaJumpBean mYogaJumpBean = new YogaJumpBean();
                mYogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                mYogaJumpBean.mYogaJumpSourceType = partnerTask.source_type;
                mYogaJumpBean.mYogaJumpContent.mYogaJumpContentId = partnerTask.source_value;
                mYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = partnerTask.source_value;
                mYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 9;
                // A test_version_id of "-1" attaches no A/B extra. Any other value attaches the
                // matching ABTestBean instance.
                if (!"-1".equals(partnerTask.test_version_id)){
                    mYogaJumpBean.mYogaJumpContent.mYogaJumpExtra = ABTestBean.getInstance(partnerTask.test_version_id);
                }
                YogaJumpHelper.getInstance()
                        .jumpToYogaTarget(context, mYogaJumpBean, 0, false);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so bindRewardItem never runs against a null tasks list.
        return tasks != null?tasks.size():0;
    }

    class RewardViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView imageView;
        private View itemView;
        private Space endSpace;

        RewardViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            imageView = itemView.findViewById(R.id.sdv_reward);
            endSpace = itemView.findViewById(R.id.space_end);
        }
    }
}
