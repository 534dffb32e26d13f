/*
 * Fills a horizontal gallery with one tile per recommended user, followed by a final "more" tile,
 * clearing and rebuilding it on each bind. Each user tile shows an avatar, a nickname and an
 * optional badge picked from auth, artist and member level. Tapping an avatar logs a stat event
 * and opens that user's personal page with the uid as the "tauid" extra. Tapping "more" logs a
 * different event and opens the recommended-user list with topictype 4.
 */
package com.rendalor.cn.model.item;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.RecommentUserListActivity;
import com.rendalor.cn.activity.TaPersonalActvity;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.model.bean.RecommendUserListBean;
import com.rendalor.cn.utils.CommonUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class RecommendPersonItem extends BaseItem {
    /**
     * Rebuilt from the activity on each bind and used to inflate the child tiles, rather than the
     * inflater passed in.
     */
    private LayoutInflater mInflater;
    View view;
    LinearLayout mGallery;
    SimpleDraweeView img;
    /**
     * This counter counts gallery builds: it is incremented twice per build, both on the log
     * call and at the end. The gallery is rebuilt on every bind.
     */
    int num = 0;
    /**
     * The list is kept as passed in. The click listeners read it when tapped, so later changes to
     * the list change what a tap opens.
     */
    private List<RecommendUserListBean> list_result;
    public RecommendPersonItem(List<RecommendUserListBean> list_msg) {
        list_result = list_msg;
    }
    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        // A recycled convertView is reused, so the gallery found in it may still hold the previous
        // build's tiles.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.rem_person_item, null);
        }
        mInflater = LayoutInflater.from(getActivity());
        if (getActivity() != null) {
            mGallery = ViewHolder.get(convertView, R.id.id_gallery);
            // Clearing first keeps a reused row from stacking a second set of tiles and a second
            // "more" tile.
            mGallery.removeAllViews();
            TextView tv_name;
            CommonUtil.log(1, "log_", num++ + "");
            for (int i = 0; i < list_result.size(); i++) {
                // The final copy of the index lets each listener look up its own user when
                // clicked, instead of the loop's last value.
                final int position = i;
                // Inflated with the gallery as parent but not attached, so the tile gets the
                // gallery's layout params before addView.
                view = mInflater.inflate(R.layout.rem_person_item_item, mGallery, false);
                img = (SimpleDraweeView) view.findViewById(R.id.img_msg);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                ImageView auth_uicon = view.findViewById(R.id.auth_uicon);
                img.setController(FrescoUtil.getInstance().getDeafultDraweeController(img, list_result.get(i).getLogo().getSmall()));
                tv_name.setText(list_result.get(i).getNickname());
                mGallery.addView(view);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Stat.stat(getActivity(), "232");
                        Intent intent = new Intent();
                        intent.putExtra("tauid", list_result.get(position).getUid() + "");
                        intent.setClass(getActivity(), TaPersonalActvity.class);
                        getActivity().startActivity(intent);
                    }
                });
                RecommendUserListBean bean = list_result.get(i);
                // The badge is hidden only when the user is neither auth nor artist and has a
                // level of 1 or below. Otherwise the priority is auth, then artist, then level.
                // For example, auth 0, artist 0 and level 4 gives the SVIP icon. Level 6 passes
                // this check but hits the default case and is hidden again.
                if (bean.getAuth() != 1
                        && bean.getArtist() != 1
                        && bean.getMember_level() <= 1) {
                    auth_uicon.setVisibility(View.GONE);
                } else {
                    auth_uicon.setVisibility(View.VISIBLE);
                    if (bean.getAuth() == 1) {
                        auth_uicon.setImageResource(R.drawable.cn_person_auth);
                    } else if (bean.getArtist() == 1) {
                        auth_uicon.setImageResource(R.drawable.cn_person_famous);
                    } else if (bean.getMember_level() > 1) {
                        switch (bean.getMember_level()) {
                            case 2:
                                auth_uicon.setImageResource(R.drawable.cn_person_vip);
                                break;
                            case 3:
                                auth_uicon.setImageResource(R.drawable.cn_person_vip_year);
                                break;
                            case 4:
                                auth_uicon.setImageResource(R.drawable.cn_person_svip);
                                break;
                            case 5:
                                auth_uicon.setImageResource(R.drawable.cn_person_svip_year);
                                break;
                            default:
                                auth_uicon.setVisibility(View.GONE);
                                break;
                        }
                    }
                }
            }
            // The "more" tile is always added last, even when the list is empty, in which case it
            // is the only tile.
            view = mInflater.inflate(R.layout.rem_person_item_item_more, mGallery, false);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            img = (SimpleDraweeView) view.findViewById(R.id.img_msg);
            tv_name.setText("更多");
            mGallery.addView(view);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Stat.statSign(getActivity(), "233");
                    Intent intent = new Intent(getActivity(), RecommentUserListActivity.class);
                    intent.putExtra("topictype", 4);
                    getActivity().startActivity(intent);
                }
            });
            num++;
        }
        return convertView;
    }
}
