/*
 * Binds partner teams into ranking cards, where the fragmentName given at construction selects
 * what each card shows. For "PartnerEnergyListFragment" a card shows team energy and its energy
 * rank; for "PartnerPersistListFragment" it shows team days and the persistence rank; for any
 * other name the rank is hidden. Every card gets the same background drawable plus the team image
 * and name, and a trailing spacer appears only on the last card. The list is stored as passed
 * rather than copied, so callers who change it must notify the adapter.
 */
package com.rendalor.cn.module.partner;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.Partner;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 接力组队 我的排行adapter
 */
public class MyPartnerRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Partner> partners;
    /**
     * Compared as a plain string against two fragment class names; any other value hides the rank
     * view.
     */
    private String fragmentName;

    public MyPartnerRankAdapter(Context context, List<Partner> list,String fragmentName) {
        this.context = context;
        this.partners = list;
        this.fragmentName = fragmentName;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // createRankViewHolder is the only factory, so every holder passed to onBindViewHolder is
        // a RankViewHolder.
        return createRankViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Safe to cast because onCreateViewHolder only ever creates RankViewHolder instances.
        bindRankViewHolder((RankViewHolder)holder, position);
    }

    public RankViewHolder createRankViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_partner_ranking, parent, false);
        return new RankViewHolder(view);
    }

    public void bindRankViewHolder(RankViewHolder holder, int position) {
        Partner partner = partners.get(position);

        // Only the final card shows the right spacer; with 3 partners, positions 0 and 1 hide it
        // and position 2 shows it.
        if (position == (partners.size() - 1)) {
            holder.spaceRight.setVisibility(View.VISIBLE);
        } else {
            holder.spaceRight.setVisibility(View.GONE);
        }
        // Set on each bind, including for cards without team info.
        FrescoImageLoader2.setResImage(holder.backgroundView, R.drawable.bg_partner_member);

        // Cards with no team info only get the spacer and background set above.
        if (partner.partner_team_info != null) {
            FrescoImageLoader2.setImageUri(holder.teamIcon, partner.partner_team_info.team_image);
            holder.teamName.setText(partner.partner_team_info.team_name);
            if ("PartnerEnergyListFragment".equals(fragmentName)){//团队列表 团队能量
                holder.valueName.setText(R.string.cn_partner_energy_remind_text);
                holder.practiceDays.setText(partner.partner_team_info.team_energy);
                holder.rankView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(partner.partner_team_info.team_engine_ranking)) {
                    // A rank of "0" shows as "--"; for example "0" gives "--" while "12" stays
                    // "12".
                    holder.rankView.setText(partner.partner_team_info.team_engine_ranking.equals("0") ?
                            "--" : partner.partner_team_info.team_engine_ranking);
                } else {
                    // An empty or null rank also shows "--".
                    holder.rankView.setText("--");
                }
            }else if ("PartnerPersistListFragment".equals(fragmentName)){       //团队列表 团队天数
                holder.valueName.setText(R.string.partner_team_days);
                holder.practiceDays.setText(partner.partner_team_info.team_days);
                holder.rankView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(partner.partner_team_info.team_persist_ranking)) {
                    // The persistence rank follows the same rule, with "0" shown as "--".
                    holder.rankView.setText(partner.partner_team_info.team_persist_ranking.equals("0") ?
                            "--" : partner.partner_team_info.team_persist_ranking);
                } else {
                    holder.rankView.setText("--");
                }
            }else {

                // Only the rank is hidden here; the label and value text are not set.
                holder.rankView.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public int getItemCount() {
        // The count is taken from the shared list itself, so it follows any change the caller
        // makes to that list.
        return partners.size();
    }

    /**
     * Looks up the views of item_my_partner_ranking once per inflated item, so binding does no
     * lookups.
     */
    class RankViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView backgroundView;
        private Space spaceRight;
        private SimpleDraweeView teamIcon;
        private TextView teamName;
        private TextView rankView;
        private TextView valueName;
        /**
         * Shows either team energy or team days, depending on fragmentName.
         */
        private TextView practiceDays;

        RankViewHolder(@NonNull View itemView) {
            super(itemView);
            backgroundView = itemView.findViewById(R.id.sdv_bg);
            spaceRight = itemView.findViewById(R.id.space_right);
            teamIcon = itemView.findViewById(R.id.sdv_team_icon);
            teamName = itemView.findViewById(R.id.tv_team_name);
            valueName = itemView.findViewById(R.id.tv_value_name);
            practiceDays = itemView.findViewById(R.id.tv_practice_days);
            rankView = itemView.findViewById(R.id.tv_rank);

        }
    }
}
