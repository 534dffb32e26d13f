/*
 * Feeds a RecyclerView a mixed list of home-page beans, giving each its own layout and holder.
 * getItemViewType turns a bean's class, plus its containerType or contentType field, into an
 * integer code. RecyclerView passes that code to onCreateViewHolder, which hands it to
 * createHolderForType to inflate a layout and build the matching holder. When a holder is attached
 * to the window, onViewAttached runs triggerAttachAction, which calls the exposure method of the
 * holder kinds that have one. The two code tables must stay in step, because any code
 * createHolderForType does not list gets a blank view.
 */
package com.rendalor.h2.ui.teaching;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.basic.DefaultViewHolder;
import com.rendalor.h2.model.ContainerListBean;
import com.rendalor.h2.model.ContainerTitleBean;
import com.rendalor.h2.model.HotActiveBean;
import com.rendalor.h2.ui.teaching.holder.ActiveHolder;
import com.rendalor.h2.ui.teaching.holder.AdHolder;
import com.rendalor.h2.ui.teaching.holder.ContainerLiveHolder;
import com.rendalor.h2.ui.teaching.holder.ContainerPicCustomHolder;
import com.rendalor.h2.ui.teaching.holder.ContainerPostHolder;
import com.rendalor.h2.ui.teaching.holder.ContainerSessionHorHolder;
import com.rendalor.h2.ui.teaching.holder.ContainerSessionVerHolder;
import com.rendalor.h2.ui.teaching.holder.ContainerTitleHolder;
import com.rendalor.h2.ui.teaching.holder.FeatureCollectionHolder;
import com.rendalor.h2.ui.teaching.holder.FragmentedAudioHolder;
import com.rendalor.h2.ui.teaching.holder.KolTrainRytCommonHolder;
import com.rendalor.h2.ui.teaching.holder.MeditationHolder;
import com.rendalor.h2.ui.teaching.holder.PicListHolder;
import com.rendalor.h2.ui.teaching.holder.PlanHorHolder;
import com.rendalor.h2.ui.teaching.holder.PlanVerHolder;
import com.rendalor.h2.ui.teaching.holder.YogaEquipmentHolder;

public class HomeContainerAdapter extends BasicAdapter {
    /**
     * Passed into each AdHolder when that holder is built, so it should be set before ad rows are
     * created. A later setAdCloseListener call does not reach holders that already exist, and it
     * stays null until set.
     */
    private AdCloseListener adCloseListener;
    public interface AdCloseListener{
        void closeAd(String id,int height);
    }

    /**
     * Starts at -1, below any valid adapter position. In this class it is only stored by
     * setSelectedPosition and returned by getSelectedPosition.
     */
    private int selectedPosition = -1;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // createHolderForType is public, so code holding this adapter can also build a holder
        // directly from a view type code.
        return createHolderForType(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Every holder this adapter builds is declared as a BasicViewHolder, so the cast holds for
        // them.
        onViewAttached((BasicViewHolder) holder);
    }

    public void setAdCloseListener(AdCloseListener adCloseListener) {
        this.adCloseListener = adCloseListener;
    }

    // Maps each item bean to the view type code handled by createHolderForType; 99 means unknown
    @Override
    public int getItemViewType(int position) {
        // position must lie within getItems(), or get throws.
        Object object = getItems().get(position);
        if (object instanceof ContainerTitleBean) {
            return 100;
        }else if (object instanceof ContainerListBean.ContainerBean){
            // Example: containerType 2 maps to 104 and containerType 5 to 107, and both become
            // PlanHorHolder. A type with no case here, such as 3, leaves the switch and ends at
            // 99.
            switch (((ContainerListBean.ContainerBean) object).containerType){
                case 1:
                    return 102;
                case 2:
                    return 104;
                case 4:
                    return 106;
                case 5:
                    return 107;
                case 11:
                    return 113;
                case 13:
                    return 115;
                case 15:
                    return 117;
                case 16:
                    return 118;
                case 17:
                    return 119;
            }
        }else if (object instanceof ContainerListBean.ContainerCourseBean){
            // contentType 3 maps to 110, 4 to 109 and 5 to 111, and all three share
            // KolTrainRytCommonHolder. So the distinction lies only in the code, not in the holder
            // class.
            switch (((ContainerListBean.ContainerCourseBean) object).contentType){
                case 1:
                    return 101;
                case 2:
                    return 103;
                case 3:
                    return 110;
                case 4:
                    return 109;
                case 5:
                    return 111;

            }
        }
        else if (object instanceof ContainerListBean.ContainerPicBean){
            // ContainerPicBean uses containerType values 3 and 6, which ContainerBean's switch
            // does not list.
            switch (((ContainerListBean.ContainerPicBean) object).containerType){
                case 3:
                    return 105;
                case 6:
                    return 108;
            }
        }else if (object instanceof HotActiveBean){
            return 112;
        }else if (object instanceof ContainerListBean.ContainerAudioBean){
            return 116;
        }else if (object instanceof ContainerListBean.ContainerDividerBean){
            // 0 is the divider code, which createHolderForType inflates as a plain
            // DefaultViewHolder row.
            return 0;
        }
        // Reached by unknown classes, and also by known bean classes whose type field matches no
        // case, because each switch falls out instead of returning.
        return 99;
    }


    public BasicViewHolder<Object> createHolderForType(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 100:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_container_title, parent, false);
                return new ContainerTitleHolder(view);
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_container_divider, parent, false);
                return new DefaultViewHolder<>(view);
            case 102:
                // Several codes (102, 104/107, 106, 115, 117, 118) inflate this same horizontal
                // list layout. Only the holder class built around it differs.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_common_horizontal_recyclerview, parent, false);
                return new ContainerSessionHorHolder(view);
            case 104:
            case 107:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_common_horizontal_recyclerview, parent, false);
                return new PlanHorHolder(view);
            case 103:
                // The isSw600 resource boolean picks the pad or phone layout for the current
                // configuration. Both layouts feed the same PlanVerHolder.
                int layoutid = parent.getContext().getResources().getBoolean(R.bool.isSw600) ? R.layout.item_home_plan_pad : R.layout.item_home_plan_phone;
                view = LayoutInflater.from(parent.getContext()).inflate(layoutid, parent, false);
                return new PlanVerHolder(view,false);
            case 101:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_container_session_ver, parent, false);
                return new ContainerSessionVerHolder(view,false);
            case 105:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_container_pic_custom, parent, false);
                return new ContainerPicCustomHolder(view);
            case 112:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_active_inner, parent, false);
                return new ActiveHolder(view);
            case 108:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_container_post, parent, false);
                return new ContainerPostHolder(view);
            case 106:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_common_horizontal_recyclerview, parent, false);
                return new ContainerLiveHolder(view);
            case 109:
            case 110:
            case 111:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_kol_train_ryt_common, parent, false);
                return new KolTrainRytCommonHolder(view,false);
            case 113:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_ad, parent, false);
                // Takes whatever listener is set at this moment. A null here stays null inside
                // this holder.
                return new AdHolder(view,adCloseListener);
            case 115:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_common_horizontal_recyclerview, parent, false);
                return new MeditationHolder(view);
            case 117:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_common_horizontal_recyclerview, parent, false);
                return new YogaEquipmentHolder(view);
            case 118:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_common_horizontal_recyclerview, parent, false);
                return new FeatureCollectionHolder(view);
            case 116:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_fragmented_audio, parent, false);
                return new FragmentedAudioHolder(view);
            case 119:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_new_user_possess, parent, false);
                // This holder receives the adapter itself, so it can reach adapter state such as
                // the selected position accessors.
                return new PicListHolder(view,this);

            default:
                // Covers 99 and any other unlisted code. The row gets an empty View with no
                // content, but RecyclerView still receives a holder and does not fail.
                return new DefaultViewHolder<>(new View(parent.getContext()));
        }
    }

    @Override
    public void onViewAttached(BasicViewHolder holder) {
        // The base attach handling runs first, then the exposure call for this holder.
        super.onViewAttached(holder);
        triggerAttachAction(holder);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    private void triggerAttachAction(BasicViewHolder holder) {
        // Only the first matching branch runs. ContainerSessionHorHolder, PlanHorHolder,
        // ContainerLiveHolder, MeditationHolder, YogaEquipmentHolder, FeatureCollectionHolder,
        // PicListHolder and the divider are not in this chain, so attaching them reports nothing
        // here. The check runs on every attach, so a row scrolled out and back in reports again.
        if (holder instanceof ContainerTitleHolder) {
            ((ContainerTitleHolder) holder).reportExposure();
        } else if (holder instanceof ContainerSessionVerHolder) {
            ((ContainerSessionVerHolder) holder).reportExposure();
        } else if (holder instanceof PlanVerHolder) {
            ((PlanVerHolder) holder).trackExposure();
        } else if (holder instanceof ContainerPicCustomHolder) {
            ((ContainerPicCustomHolder) holder).trackExposure();
        } else if (holder instanceof ContainerPostHolder) {
            ((ContainerPostHolder) holder).trackExposure();
        } else if (holder instanceof KolTrainRytCommonHolder) {
            ((KolTrainRytCommonHolder) holder).trackExposure();
        }else if (holder instanceof ActiveHolder) {
            ((ActiveHolder) holder).trackExposure();
        }else if (holder instanceof AdHolder){
            ((AdHolder) holder).trackExposure();
        }else if (holder instanceof FragmentedAudioHolder){
            ((FragmentedAudioHolder) holder).trackExposure();
        }
    }
}
