/*
 * Lists challenge entries as text rows and reports a tap on a row's text to an ItemClickListener,
 * passing that row's entry. RecyclerView's onCreateViewHolder and onBindViewHolder hand off to
 * createChallengeHolder and bindItem. bindItem calls the holder's bind, which reads the entry at
 * that position from getItems() and shows its challenge_product_text.
 */
package com.rendalor.cn.widget.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.model.bean.ChallengeForNewUserBean;
import com.rendalor.cn.widget.ViewClickHelper;

import java.util.ArrayList;

public class YogaScaleChallengeAdapter extends BaseAdapter {
    /**
     * Read at click time, so a listener set after the rows are bound still receives later taps;
     * when it is null, taps do nothing.
     */
    private ItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        return createChallengeHolder(parent, itemType);
    }

    public YogaScaleChallengeAdapter(ArrayList<ChallengeForNewUserBean.ChallengeInfo> localData) {
        super(localData);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * itemType is ignored, so every row inflates item_scale_dialog.
     */
    public BaseViewHolder createChallengeHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scale_dialog, parent, false);
        return new ChallengeViewHolder2(view);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    class ChallengeViewHolder2 extends BaseViewHolder {
        TextView titleText;

        ChallengeViewHolder2(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_challenge);
        }

        @Override
        public void bind(int position) {
            // The cast requires every item to be a ChallengeInfo, which matches the constructor's
            // list type.
            ChallengeForNewUserBean.ChallengeInfo challengeInfo = (ChallengeForNewUserBean.ChallengeInfo) getItems().get(position);
            titleText.setText(challengeInfo.challenge_product_text);
            // Each bind attaches a new click binding to titleText that captures this position's
            // entry, so a tap reports the entry shown in that row.
            ViewClickHelper.bind(new ViewClickHelper.ClickConsumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onViewClick((View) o);
                }

                public void onViewClick(View v) throws Exception {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(challengeInfo);
                    }
                }
            }, titleText);
        }
    }

    public interface ItemClickListener {
        void onItemClick(ChallengeForNewUserBean.ChallengeInfo challengeInfo);
    }
}
