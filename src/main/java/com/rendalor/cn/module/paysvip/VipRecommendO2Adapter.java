package com.rendalor.cn.module.paysvip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.common.PageRouter;
import com.rendalor.cn.module.health.HealthRecommendO2Adapter;
import com.rendalor.cn.widget.ViewClickHelper;

import java.util.List;

/**
 * The VIP center's row of online trainings (the health center's O2 cards), closed by a "more"
 * cell where the list holds the "has_more" mark; the cell opens the online training list.
 */
public class VipRecommendO2Adapter extends HealthRecommendO2Adapter {

    private static final String HAS_MORE = "has_more";
    private String moreTitle;

    public void setMoreInfo(String title) {
        moreTitle = title;
    }

    public void setData(List<Object> list) {
        setItems(list);
    }

    @Override
    public int getItemViewType(int position) {
        return HAS_MORE.equals(items.get(position)) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new MoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_o2_more, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    class MoreHolder extends BaseViewHolder {
        private final TextView title;

        MoreHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void bindData(int position) {
            title.setText(moreTitle);
            ViewClickHelper.setClickListener(v -> PageRouter.startOnlineTrainList(itemView.getContext(), 0, false), itemView);
        }
    }
}
