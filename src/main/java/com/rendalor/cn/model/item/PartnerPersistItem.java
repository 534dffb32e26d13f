/*
 * Binds one team's row in a partner ranking list, which shows its rank number, avatar, name,
 * persisted days text and progress. The row layout is inflated only when no view is passed in for
 * reuse. Visibility is reset and then styled by zero-based position, with the top three getting
 * coloured ranks, crowns and avatar borders. A click records a statistic and opens the team info
 * screen for the team's activity_id.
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

public class PartnerPersistItem extends BaseItem {

    private static final String TAG = "PartnerPersistItem";
    /**
     * Only read when the click statistic is sent.
     */
    private Context mContext;

    private PartnerRankBean.PartnerTeamBean mPartnerTeamBean;
    /**
     * Zero-based list position that decides both the rank label and which styling branch runs.
     */
    private int mOrder = 0;

    public PartnerPersistItem(PartnerRankBean.PartnerTeamBean mPartnerTeamBean,int position,Context mContext) {
        super();
        this.mPartnerTeamBean = mPartnerTeamBean;
        this.mOrder =position;
        this.mContext =mContext;
    }

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        // Reused views keep the state left by their previous bind, which is why the visibility and
        // colour are set on every call below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cn_item_partner_persist_layout, null);
        }

        // Without a host activity or a team, the view is returned without any binding.
        if(getActivity()==null||mPartnerTeamBean==null){
            return convertView;
        }
        TextView mTvPartnerPersistRank = ViewHolder.get(convertView,R.id.tv_partner_persist_rank);
        SimpleDraweeView mSdvPartnerPersist = ViewHolder.get(convertView,R.id.sdv_partner_persist);
        ImageView mIvPartnerPersistCrown = ViewHolder.get(convertView,R.id.iv_partner_persist_crown);
        TextView mTvPartnerPersistTitle = ViewHolder.get(convertView,R.id.tv_partner_persist_title);
        TextView mTvPartnerPersistContent = ViewHolder.get(convertView,R.id.tv_partner_persist_content);
        ProgressBar mPbPartnerPersistProgressFirst = ViewHolder.get(convertView,R.id.pb_partner_persist_progress_first);
        ProgressBar mPbPartnerPersistProgressSecond = ViewHolder.get(convertView,R.id.pb_partner_persist_progress_second);
        // The rank is mOrder plus one, added before concatenation: position 2 shows "3".
        mTvPartnerPersistRank.setText(mOrder+1+"");
        // Starts from the top-three layout, with crown and first bar shown and second bar hidden;
        // the default branch reverses this for lower ranks.
        mIvPartnerPersistCrown.setVisibility(View.VISIBLE);
        mPbPartnerPersistProgressFirst.setVisibility(View.VISIBLE);
        mPbPartnerPersistProgressSecond.setVisibility(View.GONE);
        // A new rounding object with an 18 dp radius is made per bind, and setBorder adds the
        // rank-coloured 1 dp border before it goes to the avatar hierarchy.
        RoundingParams mRoundingParams =RoundingParams.fromCornersRadius(CommonUtil.dip2px(getActivity(),18));
        switch (mOrder){
            case 0:
                mTvPartnerPersistRank.setTextColor(getActivity().getResources().getColor(R.color.cn_partner_rank_first_color));
                mIvPartnerPersistCrown.setImageResource(R.drawable.cn_partner_rank_first);
                if(mSdvPartnerPersist.getHierarchy()!=null&&mRoundingParams!=null){
                    mSdvPartnerPersist.getHierarchy().setRoundingParams(mRoundingParams.setBorder(getActivity().getResources().getColor(R.color.cn_partner_rank_first_color), CommonUtil.dip2px(getActivity(),1f)));
                }
                break;
            case 1:
                mTvPartnerPersistRank.setTextColor(getActivity().getResources().getColor(R.color.cn_partner_rank_second_color));
                mIvPartnerPersistCrown.setImageResource(R.drawable.cn_partner_rank_second);
                if(mSdvPartnerPersist.getHierarchy()!=null&&mRoundingParams!=null){
                    mSdvPartnerPersist.getHierarchy().setRoundingParams(mRoundingParams.setBorder(getActivity().getResources().getColor(R.color.cn_partner_rank_second_color), CommonUtil.dip2px(getActivity(),1f)));
                }
                break;
            case 2:
                mTvPartnerPersistRank.setTextColor(getActivity().getResources().getColor(R.color.cn_partner_rank_third_color));
                mIvPartnerPersistCrown.setImageResource(R.drawable.cn_partner_rank_third);
                if(mSdvPartnerPersist.getHierarchy()!=null&&mRoundingParams!=null){
                    mSdvPartnerPersist.getHierarchy().setRoundingParams(mRoundingParams.setBorder(getActivity().getResources().getColor(R.color.cn_partner_rank_third_color), CommonUtil.dip2px(getActivity(),1f)));
                }
                break;
            // Positions 3 and above use the normal text colour, hide the crown, show the second
            // progress bar and use a white-base avatar border.
            default:
                mTvPartnerPersistRank.setTextColor(getActivity().getResources().getColor(R.color.cn_textview_normal_color));
                mIvPartnerPersistCrown.setVisibility(View.GONE);
                mPbPartnerPersistProgressFirst.setVisibility(View.GONE);
                mPbPartnerPersistProgressSecond.setVisibility(View.VISIBLE);
                if(mSdvPartnerPersist.getHierarchy()!=null&&mRoundingParams!=null){
                    mSdvPartnerPersist.getHierarchy().setRoundingParams(mRoundingParams.setBorder(getActivity().getResources().getColor(R.color.cn_white_base_color), CommonUtil.dip2px(getActivity(),1f)));
                }
                break;
        }
        mSdvPartnerPersist.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvPartnerPersist,mPartnerTeamBean.team_image));
        if(!TextUtils.isEmpty(mPartnerTeamBean.team_name)){
            mTvPartnerPersistTitle.setText(mPartnerTeamBean.team_name);
        }
        // The days text is set only when it is non-empty, otherwise the view's earlier text stays.
        if(!TextUtils.isEmpty(mPartnerTeamBean.days)){
            mTvPartnerPersistContent.setText(mPartnerTeamBean.days);
        }
        // The fraction is multiplied by 100 and truncated to an int, so 0.999 gives 99; both bars
        // are set so whichever one is visible is current.
        mPbPartnerPersistProgressFirst.setProgress((int)(mPartnerTeamBean.progress*100));
        mPbPartnerPersistProgressSecond.setProgress((int)(mPartnerTeamBean.progress*100));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A detached row has no activity to start the team screen from, so the click does
                // nothing.
                if(getActivity()==null){
                    return;
                }
                if(mContext!=null){
                    Stat.stat(mContext,"togetherrankinglist_team_click");
                }
                // The team's activity_id, turned into a string, identifies which team info screen
                // opens.
                Dispatch.enterPartnerTeamInfoActivity(getActivity(),mPartnerTeamBean.activity_id+"",0,false);
            }
        });
        return convertView;
    }
}
