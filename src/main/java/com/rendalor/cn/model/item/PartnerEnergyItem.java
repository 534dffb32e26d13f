/*
 * Binds one team's row in a partner ranking list, which shows its rank number, avatar, name,
 * energy text and progress. onCreateView inflates the row layout or reuses convertView, then
 * resets the visibility state. It picks a rank style from the zero-based position and fills in the
 * team data. Last, it sets a click listener that records a statistic and opens the team info
 * screen.
 */
package com.rendalor.cn.model.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.model.bean.PartnerRankBean;
import com.rendalor.cn.utils.CommonUtil;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

public class PartnerEnergyItem extends BaseItem {

    private static final String TAG = "PartnerEnergyItem";
    /**
     * Used only to send the click statistic; navigation goes through getActivity() instead.
     */
    private Context mContext;

    private PartnerRankBean.PartnerTeamBean mPartnerTeamBean;
    /**
     * Zero-based list position: 0, 1 and 2 get the first, second and third place styling, and
     * every other value gets the plain style.
     */
    private int mOrder = 0;

    public PartnerEnergyItem(PartnerRankBean.PartnerTeamBean mPartnerTeamBean,int position,Context mContext) {
        super();
        this.mPartnerTeamBean = mPartnerTeamBean;
        this.mOrder =position;
        this.mContext =mContext;
    }

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        // A passed-in view is reused as is, so every visibility and style set below has to be set
        // again on each bind rather than taken from the layout.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cn_item_partner_energy_layout, null);
        }

        // Without a host activity or team there is nothing to bind, so the view is returned with
        // whatever content it already holds.
        if(getActivity()==null||mPartnerTeamBean==null){
            return convertView;
        }
        TextView mTvPartnerEnergyRank = ViewHolder.get(convertView,R.id.tv_partner_energy_rank);
        SimpleDraweeView mSdvPartnerEnergy = ViewHolder.get(convertView,R.id.sdv_partner_energy);
        ImageView mIvPartnerEnergyCrown = ViewHolder.get(convertView,R.id.iv_partner_energy_crown);
        TextView mTvPartnerEnergyTitle = ViewHolder.get(convertView,R.id.tv_partner_energy_title);
        TextView mTvPartnerEnergyContent = ViewHolder.get(convertView,R.id.tv_partner_energy_content);
        ProgressBar mPbPartnerEnergyProgressFirst = ViewHolder.get(convertView,R.id.pb_partner_energy_progress_first);
        ProgressBar mPbPartnerEnergyProgressSecond = ViewHolder.get(convertView,R.id.pb_partner_energy_progress_second);
        // Addition runs before string concatenation, so mOrder 0 shows "1" and mOrder 9 shows
        // "10".
        mTvPartnerEnergyRank.setText(mOrder+1+"");
        // Set back to the top-three state, because the default branch hides the crown and swaps
        // the progress bars on a view that may later be reused for a top row.
        mIvPartnerEnergyCrown.setVisibility(View.VISIBLE);
        mPbPartnerEnergyProgressFirst.setVisibility(View.VISIBLE);
        mPbPartnerEnergyProgressSecond.setVisibility(View.GONE);
        // A new rounding object with an 18 dp corner radius is built on each bind; each branch
        // adds a 1 dp border in its own colour before applying it.
        RoundingParams mRoundingParams =RoundingParams.fromCornersRadius(CommonUtil.dip2px(getActivity(),18));
        switch (mOrder){
            case 0:
                mTvPartnerEnergyRank.setTextColor(getActivity().getResources().getColor(R.color.cn_partner_rank_first_color));
                mIvPartnerEnergyCrown.setImageResource(R.drawable.cn_partner_rank_first);
                if(mSdvPartnerEnergy.getHierarchy()!=null&&mRoundingParams!=null){
                    mSdvPartnerEnergy.getHierarchy().setRoundingParams(mRoundingParams.setBorder(getActivity().getResources().getColor(R.color.cn_partner_rank_first_color), CommonUtil.dip2px(getActivity(),1f)));
                }
                break;
            case 1:
                mTvPartnerEnergyRank.setTextColor(getActivity().getResources().getColor(R.color.cn_partner_rank_second_color));
                mIvPartnerEnergyCrown.setImageResource(R.drawable.cn_partner_rank_second);
                if(mSdvPartnerEnergy.getHierarchy()!=null&&mRoundingParams!=null){
                    mSdvPartnerEnergy.getHierarchy().setRoundingParams(mRoundingParams.setBorder(getActivity().getResources().getColor(R.color.cn_partner_rank_second_color), CommonUtil.dip2px(getActivity(),1f)));
                }
                break;
            case 2:
                mTvPartnerEnergyRank.setTextColor(getActivity().getResources().getColor(R.color.cn_partner_rank_third_color));
                mIvPartnerEnergyCrown.setImageResource(R.drawable.cn_partner_rank_third);
                if(mSdvPartnerEnergy.getHierarchy()!=null&&mRoundingParams!=null){
                    mSdvPartnerEnergy.getHierarchy().setRoundingParams(mRoundingParams.setBorder(getActivity().getResources().getColor(R.color.cn_partner_rank_third_color), CommonUtil.dip2px(getActivity(),1f)));
                }
                break;
            // Fourth place onward: normal text colour, no crown, the second progress bar instead
            // of the first, and a white-base border.
            default:
                mTvPartnerEnergyRank.setTextColor(getActivity().getResources().getColor(R.color.cn_textview_normal_color));
                mIvPartnerEnergyCrown.setVisibility(View.GONE);
                mPbPartnerEnergyProgressFirst.setVisibility(View.GONE);
                mPbPartnerEnergyProgressSecond.setVisibility(View.VISIBLE);
                if(mSdvPartnerEnergy.getHierarchy()!=null&&mRoundingParams!=null){
                    mSdvPartnerEnergy.getHierarchy().setRoundingParams(mRoundingParams.setBorder(getActivity().getResources().getColor(R.color.cn_white_base_color), CommonUtil.dip2px(getActivity(),1f)));
                }
                break;
        }
        mSdvPartnerEnergy.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvPartnerEnergy,mPartnerTeamBean.team_image));
        // A null or empty name or energy leaves the view's current text unchanged.
        if(!TextUtils.isEmpty(mPartnerTeamBean.team_name)){
            mTvPartnerEnergyTitle.setText(mPartnerTeamBean.team_name);
        }
        if(!TextUtils.isEmpty(mPartnerTeamBean.energy)){
            mTvPartnerEnergyContent.setText(mPartnerTeamBean.energy);
        }

        // progress is scaled by 100 and truncated, so 0.456 becomes 45; both bars get the value
        // even though only one is visible.
        mPbPartnerEnergyProgressFirst.setProgress((int)(mPartnerTeamBean.progress*100));
        mPbPartnerEnergyProgressSecond.setProgress((int)(mPartnerTeamBean.progress*100));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity()==null||mPartnerTeamBean==null){
                    return;
                }
                // The statistic is sent only when a context was supplied; the team screen opens
                // either way.
                if(mContext!=null){
                    Stat.stat(mContext,"togetherrankinglist_team_click");
                }
                // activity_id becomes a string by concatenation before it is passed on.
                Dispatch.enterPartnerTeamInfoActivity(getActivity(),mPartnerTeamBean.activity_id+"",0,false);
            }
        });
        return convertView;
    }
}
