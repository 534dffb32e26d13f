/*
 * Adapter for a row of cards that inflates item_single_row_cross_card_detail for each entry and
 * gives it to MembersDataDetailHolder with the callback, so that holder does all the binding and
 * click handling.
 */
package com.rendalor.h2.ui.members.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.rendalor.cn.R;
import com.rendalor.h2.model.MembersData;
import com.rendalor.h2.ui.vip.VipCenterCallback;

/**
 * 描述：会员 - 横向滑动横版卡片
 */
public class SingleRowCrossCardHolder extends BasicMembersDataDetailAdapter {

    public SingleRowCrossCardHolder(VipCenterCallback vipHelper) {
        super(vipHelper);
    }

    @Override
    public BasicViewHolder<MembersData.DataDetail> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_single_row_cross_card_detail, parent, false);
        return new MembersDataDetailHolder(view, vipHelper);
    }

}
