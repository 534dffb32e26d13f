/*
 * Drives the activity-center list. getItemViewType maps each item class to a type code, and
 * createViewHolderByType inflates the matching layout and holder. When a holder is attached to the
 * window, a one-time exposure event is recorded for its block or item. The listener passed to the
 * constructor goes to the top, challenge and footer holders, which forward taps to it. exposedKeys
 * keeps the keys already reported. The shown code never clears it, so an item that scrolls out and
 * back in is reported only once while this adapter lives.
 */
package com.rendalor.h2.ui.active.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.Challenge;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.ActiveTopBean;
import com.rendalor.h2.model.HotActiveBean;
import com.rendalor.h2.model.UserActiveBean;
import com.rendalor.h2.model.sensor.BlockView;
import com.rendalor.h2.ui.active.ActiveActionListener;
import com.rendalor.h2.ui.active.ActiveCenterItem;
import com.rendalor.h2.ui.practice.holder.ChallengeViewHolder;
import com.rendalor.h2.ui.practice.holder.PartnerViewHolder;

import java.util.HashMap;

public class ActiveAdapter extends BasicAdapter {

    /**
     * Values are always true. Only a missing key, which makes get return null, counts as not yet
     * reported.
     */
    public HashMap<String,Boolean> exposedKeys = new HashMap<>();
    private ActiveActionListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderByType(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Routes RecyclerView's attach callback into onViewAttached, so exposure recording runs
        // through the override below.
        onViewAttached((BasicViewHolder) holder);
    }

    public ActiveAdapter(ActiveActionListener listener) {
        this.listener = listener;
    }


    /**
     * Type codes: 1001 top entry, 1004 partner, 1005 challenge, 1006 user sign-up, 1007 hot
     * activity, and 1002 or 1003 for a section header or footer. The same codes are switched on in
     * createViewHolderByType, so the two places must change together.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = getItems().get(position);
        if (item instanceof ActiveTopBean) {
            return 1001;
        } else if (item instanceof Partner) {
            return 1004;
        } else if (item instanceof Challenge) {
            return 1005;
        } else if (item instanceof UserActiveBean) {
            return 1006;
        } else if (item instanceof HotActiveBean) {
            return 1007;
        } else if (item instanceof ActiveCenterItem) {
            return ((ActiveCenterItem) item).isHeader ? 1002 : 1003;
        }
        // An item of any other class falls back to the base adapter's type code.
        return super.getItemViewType(position);
    }

    public BasicViewHolder<Object> createViewHolderByType(ViewGroup parent, int viewType) {

        switch (viewType) {
            case 1001: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_active_top, parent, false);
                return new ActiveTopHolder(itemView,listener);
            }
            case 1004: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_practice_partner, parent, false);
                return new PartnerViewHolder(itemView);
            }
            case 1005: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_practice_challenge, parent, false);
                return new ChallengeViewHolder(itemView,listener);
            }
            case 1006: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_active_user_join, parent, false);
                return new ActiveUserHolder(itemView);
            }
            case 1007: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_active, parent, false);
                return new ActionHotHolder(itemView);
            }
            case 1002: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_active_header, parent, false);
                return new HeaderViewHolder(itemView);
            }
            case 1003: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_active_footer, parent, false);
                return new FootViewHolder(itemView, listener);
            }
            default:
                break;
        }
        // Any code not listed above, including the base adapter's fallback, gets a hot-activity
        // holder.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_active, parent, false);
        return new ActionHotHolder(itemView);
    }

    @Override
    public void onViewAttached(BasicViewHolder holder) {
        super.onViewAttached(holder);
        // The base hook runs first, then the exposure check.
        recordExposure(holder);
    }

  /**
   * For the top holder, the single key "30" covers both blocks 30 and 31, so both are reported
   * together once. Every other holder uses a per-item key from getSensorKey with its block number.
   * A holder whose bean is still null reports nothing, and it is checked again on its next attach.
   */
  private void recordExposure(BasicViewHolder<Object> holder) {
     if(holder instanceof ActiveTopHolder){
       if(exposedKeys.get("30")==null){
         exposedKeys.put("30",true);
         BlockView.pageBlock(0,30);
         BlockView.pageBlock(0,31);
       }
       // Returns early so the top holder is not checked against the other holder types.
       return;
     }
        if(holder instanceof PartnerViewHolder){
            PartnerViewHolder partnerHolder=(PartnerViewHolder)holder;
            if(partnerHolder.getPartner()!=null){
                if(exposedKeys.get(partnerHolder.getPartner().getSensorKey(28))==null){
                    exposedKeys.put(partnerHolder.getPartner().getSensorKey(28),true);
                    BlockView.pageBlock(0,28);
                }
            }
        }else if(holder instanceof ChallengeViewHolder){
            ChallengeViewHolder challengeViewHolder=(ChallengeViewHolder)holder;
            if(challengeViewHolder.getChallenge()!=null){
                if(exposedKeys.get(challengeViewHolder.getChallenge().getSensorKey(29))==null){
                    exposedKeys.put(challengeViewHolder.getChallenge().getSensorKey(29),true);
                    BlockView.pageBlock(0,29);
                }
            }
        }else if(holder instanceof ActionHotHolder){
            ActionHotHolder hotHolder=(ActionHotHolder)holder;
            if(hotHolder.getHotActiveBean()!=null){
                if(exposedKeys.get(hotHolder.getHotActiveBean().getSensorKey(32))==null){
                    exposedKeys.put(hotHolder.getHotActiveBean().getSensorKey(32),true);
                    BlockView.pageBlock(0,32);
                }
            }
        }
  }
}
