/*
 * Fills a ranking list of partner teams: each row shows a rank number, avatar, team name, one
 * metric and a progress bar, and one footer row follows the rows whenever the list is not empty.
 * Because getItemViewType returns the position itself, buildViewHolder treats the view type equal
 * to items.size() as the footer and, for the other rows, inflates one of two row layouts chosen by
 * rankType. bindItem then hands each row's PartnerTeamBean to RankViewHolder.bind, which styles
 * the top three rows apart from the rest and wires a tap on the row to the team's task details.
 */
package com.rendalor.cn.module.partner;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.PartnerRankResultBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

/**
 * partner排行榜adapter
 */
public class PartnerRankAdapter extends BaseAdapter {
    private int rankType=0;//0:集气值排行;其他:坚持天数排行
    /**
     * rankType is fixed for the adapter's life. It picks the row layout in buildViewHolder and
     * decides whether bind shows energy or days.
     */
    public PartnerRankAdapter(int rankType) {
        this.rankType = rankType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer. An empty list yields 0, so a footer never appears on its
        // own; 5 teams give a count of 6, with the footer at position 5.
        if(items.size()>0){
            return items.size()+1;
        }
        return items.size();
    }

    public BaseViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // Positions double as view types, so the footer's type equals items.size(). With 5 teams,
        // position 5 arrives here as viewType 5 and gets the footer layout.
        if(viewType == items.size()){//footerView
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partner_update_remind_footer, parent,false);
            return new FooterViewHolder(view);
        }else{
            View view;
            if(rankType==0){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partner_energy, parent, false);
            }else{
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partner_persist, parent, false);
            }
            return new RankViewHolder(view);
        }


    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // The footer holder has nothing to bind, so only RankViewHolder positions are used as
        // indexes into items.
        if(holder instanceof RankViewHolder){
            RankViewHolder rankViewHolder = (RankViewHolder) holder;
            rankViewHolder.bind((PartnerRankResultBean.PartnerTeamBean) items.get(position),position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, which lets buildViewHolder find the footer by its
        // value. It also means RecyclerView only reuses a holder for the same position.
        return position;
    }

    class FooterViewHolder extends BaseViewHolder {
        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Row holder for one team. It keeps the item view and its context so bind can resolve colours
     * and open the details screen on tap.
     */
    class RankViewHolder extends BaseViewHolder{
        private TextView rankView;
        private ImageView crownView;
        private SimpleDraweeView teamAvatar;
        private TextView titleView;
        private TextView contentView;
        private ProgressBar firstProgress;
        private ProgressBar secondProgress;

        private Context context;
        private View itemView;

        RankViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            this.itemView = itemView;
            rankView = itemView.findViewById(R.id.tv_partner_rank);
            teamAvatar = itemView.findViewById(R.id.sdv_partner);
            crownView = itemView.findViewById(R.id.iv_partner_crown);
            titleView = itemView.findViewById(R.id.tv_partner_title);
            contentView = itemView.findViewById(R.id.tv_partner_content);
            firstProgress = itemView.findViewById(R.id.pb_partner_progress_first);
            secondProgress = itemView.findViewById(R.id.pb_partner_progress_second);
        }

        public void bind(final PartnerRankResultBean.PartnerTeamBean team,int position) {
            // Ranks 1 to 3 (positions 0 to 2) each get their own colour for the number and the
            // avatar border, a crown image and the first progress bar. Every other row hides the
            // crown, shows the second bar, and uses the normal text colour with a white border.
            // Each branch sets all of these views, so no style from an earlier bind carries over.
            switch (position){
                case 0://第一名
                    rankView.setTextColor(context.getResources().getColor(R.color.cn_partner_rank_first_color));
                    crownView.setImageResource(R.drawable.img_partner_rank_first);
                    crownView.setVisibility(View.VISIBLE);
                    firstProgress.setVisibility(View.VISIBLE);
                    secondProgress.setVisibility(View.GONE);
                    FrescoImageLoader2.setRoundedBorder(teamAvatar, CommonUtil.dpToPx(context, 18),
                            context.getResources().getColor(R.color.cn_partner_rank_first_color), CommonUtil.dpToPx(context, 1));
                    break;
                case 1://第二名
                    rankView.setTextColor(context.getResources().getColor(R.color.cn_partner_rank_second_color));
                    crownView.setImageResource(R.drawable.img_partner_rank_second);
                    crownView.setVisibility(View.VISIBLE);
                    firstProgress.setVisibility(View.VISIBLE);
                    secondProgress.setVisibility(View.GONE);
                    FrescoImageLoader2.setRoundedBorder(teamAvatar, CommonUtil.dpToPx(context, 18),
                            context.getResources().getColor(R.color.cn_partner_rank_second_color), CommonUtil.dpToPx(context, 1));
                    break;
                case 2://第三名
                    rankView.setTextColor(context.getResources().getColor(R.color.cn_partner_rank_third_color));
                    crownView.setImageResource(R.drawable.img_partner_rank_third);
                    crownView.setVisibility(View.VISIBLE);
                    firstProgress.setVisibility(View.VISIBLE);
                    secondProgress.setVisibility(View.GONE);
                    FrescoImageLoader2.setRoundedBorder(teamAvatar, CommonUtil.dpToPx(context, 18),
                            context.getResources().getColor(R.color.cn_partner_rank_third_color), CommonUtil.dpToPx(context, 1));
                    break;
                default:
                    rankView.setTextColor(context.getResources().getColor(R.color.cn_textview_normal_color));
                    crownView.setVisibility(View.GONE);
                    firstProgress.setVisibility(View.GONE);
                    secondProgress.setVisibility(View.VISIBLE);
                    FrescoImageLoader2.setRoundedBorder(teamAvatar, CommonUtil.dpToPx(context, 18),
                            context.getResources().getColor(R.color.cn_white_base_color), CommonUtil.dpToPx(context, 1));
                    break;
            }
            // The rank shown is one-based: position 0 prints 1.
            rankView.setText(String.format(Locale.CHINA,"%d",position+1));
            FrescoImageLoader2.setImageUri(teamAvatar, team.team_image);
            // Title and content are written only when the bean's text is non-empty. An empty value
            // leaves whatever text the view already held.
            if(!TextUtils.isEmpty(team.team_name)){
                titleView.setText(team.team_name);
            }
            if (rankType==0) {//集气值排行
                if(!TextUtils.isEmpty(team.energy)){
                    contentView.setText(team.energy);
                }
            }else {//坚持天数排行
                if(!TextUtils.isEmpty(team.days)){
                    contentView.setText(team.days);
                }
            }
            // progress is scaled by 100 and truncated, so 0.456 becomes 45. Both bars get the
            // value, although only one is visible for this row.
            firstProgress.setProgress((int)(team.progress*100));
            secondProgress.setProgress((int)(team.progress*100));
            // A tap opens the team's task details, passing activity_id as a string. The click uses
            // the final team captured by this bind.
            ViewClickHelper.bindClick(new ViewClickHelper.ClickConsumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onTeamClick((View) o);
                }

                public void onTeamClick(View view){
                    if(context!=null) {
                        ActivityRouter.openPartnerTaskDetails(context, team.activity_id + "", 0, false);
                    }
                }
            },itemView);
        }



    }
}
