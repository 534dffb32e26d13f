/*
 * Lists the user's cards from one mixed item list: Integer markers become section titles, VipInfo
 * items membership cards and EquityInfo items equity cards. getItemViewType derives a type from
 * each item and createCardHolder picks the holder from it. The two status flags and the click
 * listener go to membership holders when they are created.
 */
package com.rendalor.h2.ui.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.EquityInfo;
import com.rendalor.h2.model.VipInfo;

public class UserEquityCardAdapter extends BasicAdapter {
    private boolean vipStatus, equityStatus;
    public VipStatusListener listener;
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardHolder(parent, viewType);
    }

    public UserEquityCardAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(VipStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before holders are created; holders already built keep the flags they were
     * built with.
     */
    public void setStatus(boolean user, boolean equity) {
        vipStatus = user;
        equityStatus = equity;
    }

    @Override
    public int getItemViewType(int position) {
        Object value = getItems().get(position);
        // An Integer item is its own view type, such as 101 or 103 for a title row; objects of any
        // other class fall back to 102, the membership card.
        if (value instanceof Integer) {
            return ((Integer) value);
        } else if (value instanceof VipInfo) {
            return 102;
        } else if (value instanceof EquityInfo) {
            return 104;
        }
        return 102;
    }

    public BasicViewHolder<Object> createCardHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 101:
            case 103:
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_user_equity_title, parent, false);
                return new UserEquityCardTitleHolder(itemView, viewType);

            case 104:
                View equityView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_equity_card_show, parent, false);
                return new UserOtherEquityCardHolder(equityView, context);

            // Any type not listed, including 102 and other Integer values, gets a membership card
            // holder.
            default:
                View vipView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_vip_card_show, parent, false);
                return new UserVipEquityCardHolder(vipView, vipStatus, equityStatus,
                        listener, context);
        }
    }

    public interface VipStatusListener {
        void onPauseOrStartVip(boolean isStart);
    }
}
