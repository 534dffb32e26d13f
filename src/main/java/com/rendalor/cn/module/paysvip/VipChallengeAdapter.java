/*
 * Lists challenge items that expire. Each row shows the product text and a label for the days
 * left. A tap notifies the host through onRefresh2 and then opens the item's link through
 * YogaJumpHelper. Rows come from the base adapter's getItems(), cast to
 * ChallengeForNewUserBean.ChallengeInfo.
 */
package com.rendalor.cn.module.paysvip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.model.bean.ChallengeForNewUserBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.ui.vip.VipCenterCallback;
import com.rendalor.ui.widget.AttributeConstraintLayout;

import java.util.Locale;

public class VipChallengeAdapter extends BaseAdapter {

    /**
     * Optional; when it is null, a tap goes straight to navigation.
     */
    private VipCenterCallback listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createChallengeViewHolder(viewGroup, i);
    }

    public void setListener(VipCenterCallback listener) {
        this.listener = listener;
    }

    public BaseViewHolder createChallengeViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_center_challenge, parent, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends BaseViewHolder{

        TextView nameView;
        TextView timeView;
        AttributeConstraintLayout container;
        private Context context;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_time);
            container = itemView.findViewById(R.id.cl_main);
            context = itemView.getContext();
        }

        @Override
        public void bind(int position) {

            // The item list must hold ChallengeInfo objects; any other type fails here with a
            // ClassCastException.
            ChallengeForNewUserBean.ChallengeInfo item = (ChallengeForNewUserBean.ChallengeInfo) getItems().get(position);

            nameView.setText(item.vip_product_text);

            // Zero days gets the fixed "today" label; any other value is formatted as a count, so
            // 3 gives the three-day label.
            if (item.left_days == 0){
                timeView.setText("今天即将失效");
            }else {
                timeView.setText(String.format(Locale.CHINA, "%d天后失效", item.left_days));
            }

            // The click handler is set again on every bind, so a recycled row opens its current
            // item.
            ViewClickHelper.setClickListener(view -> jumpToChallenge(item, view), container);
        }

        private void jumpToChallenge(ChallengeForNewUserBean.ChallengeInfo item, View view) throws Exception{

            if (listener != null){
                // The host is notified before navigation starts.
                listener.onRefresh2();
            }

            YogaJumpBean yogaJumpBean = new YogaJumpBean();
            yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
            yogaJumpBean.mYogaJumpSourceType = item.link_type;
            // link_content fills both the content id and the content link.
            yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = item.link_content;
            yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = item.link_content;
            yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = item.link_title;

            YogaJumpHelper.prepare();
            YogaJumpHelper.jump(context,yogaJumpBean,0,false);
        }
    }

}
