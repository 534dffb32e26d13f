/*
 * Binds up to three sessions into the left, middle and right cells of one session_pad_item_layout
 * row. onInitData stores a shared cell width and cover height in fields from the screen width. It
 * then calls initSession for the left, middle and right cells in that order, and a null session
 * leaves its cell invisible. Each filled cell shows a cover, title, join state, badges from its
 * tags, VIP flag and the user type, and a duration text. Tapping a cell opens the session detail
 * through Dispatch and reports the session to the parent with position 0.
 */
package com.rendalor.cn.model.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BasePinnedItem;
import com.rendalor.cn.imageloader.ImageLoaderOptions;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.modle.Dispatch;
import com.rendalor.cn.common.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.session.model.Session;
import com.rendalor.cn.utils.CommonUtil;

public class SessionPadItem extends BasePinnedItem {

    private Session mLeftSession, mRightSession, mMidSession;
    /**
     * Written by onInitData before the initSession calls. Here width only feeds the height, since
     * the cover URL is loaded without size parameters.
     */
    private int width, height;

    /**
     * Arguments come as left, middle, right, which differs from the order in the field
     * declaration.
     */
    public SessionPadItem(Session leftsession, Session midsession, Session rightsession) {
        mLeftSession = leftsession;
        mRightSession = rightsession;
        mMidSession = midsession;
    }

    @Override
    public int getresourceid() {
        return R.layout.session_pad_item_layout;
    }

    @Override
    public void onInitData(View view) {
        View leftsessionview = ViewHolder.get(view, R.id.left_session);
        View midsessionview = ViewHolder.get(view, R.id.mid_session);
        View rightsessionview = ViewHolder.get(view, R.id.right_session);

        // Three columns share the screen width minus dip2px(40). A 1536 px screen where that
        // returns 80 gives 1456 / 3 = 485 px per cell and a cover height of 485 * 3 / 4 = 363.
        width = getActivity().getResources().getDisplayMetrics().widthPixels - CommonUtil.dip2px(Yoga.getInstance(), 40);
        width = width / 3;
        height = width * 3 / 4;

        initSession(leftsessionview, mLeftSession);
        initSession(midsessionview, mMidSession);
        initSession(rightsessionview, mRightSession);

    }

    private void initSession(View child, final Session session) {
        if (session == null) {
            // INVISIBLE keeps the cell's space, so the remaining cells stay in their columns.
            child.setVisibility(View.INVISIBLE);
            return;
        }


        child.setVisibility(View.VISIBLE);
        ImageView cover = (ImageView) child.findViewById(R.id.cover);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cover
                .getLayoutParams();
        // Only the cover height is forced; the cast requires the cover's layout params to be
        // RelativeLayout params.
        lp.height = height;
        cover.setLayoutParams(lp);

        ImageView new_tag = (ImageView) child.findViewById(R.id.new_product_tag);
        ImageView new_product_xm = (ImageView) child.findViewById(R.id.new_product_xm);

        ImageView new_product_vip = (ImageView) ViewHolder.get(child, R.id.new_product_vip);
        TextView desc = (TextView) child.findViewById(R.id.desc);
        TextView mTvDuration = (TextView) ViewHolder.get(child, R.id.tv_session_duration);

        TextView state = (TextView) child.findViewById(R.id.state_text);
        String title = session.title;
        desc.setText(title);
        // session.logo is loaded exactly as given, with no width or height added to the URL.
        ImageLoader.getInstance().displayImage(session.logo,
                cover,
                ImageLoaderOptions.getDefaultNoMemOption());

        // A status of 1 shows the join text; any other status hides it.
        if (session.session_status == 1) {

            state.setText(R.string.cn_session_list_join_text);
            state.setVisibility(View.VISIBLE);

        } else {
            state.setVisibility(View.GONE);
        }

        String tags = session.getTags();

        if (!CommonUtil.isEmpty(tags)) {
            if (tags.contains("2")) {
                new_tag.setVisibility(View.VISIBLE);
            } else {
                new_tag.setVisibility(View.GONE);
            }
        } else {
            new_tag.setVisibility(View.GONE);
        }

        int userType = MemberManager.getInstance().getUserType();

        // Non-VIP sessions show neither badge. A VIP session with "3" in its tags shows the xm
        // badge unless the user type is 2, and every other VIP case shows the vip badge.
        if (session.getIsVip() == 1) {
            if (!CommonUtil.isEmpty(tags)) {
                if (tags.contains("3")) {
                    if (userType != 2) {
                        new_product_vip.setVisibility(View.GONE);
                        new_product_xm.setVisibility(View.VISIBLE);
                    } else {
                        new_product_vip.setVisibility(View.VISIBLE);
                        new_product_xm.setVisibility(View.GONE);
                    }
                } else {
                    new_product_vip.setVisibility(View.VISIBLE);
                    new_product_xm.setVisibility(View.GONE);
                }
            } else {
                new_product_vip.setVisibility(View.VISIBLE);
                new_product_xm.setVisibility(View.GONE);
            }
        } else {
            new_product_vip.setVisibility(View.GONE);
            new_product_xm.setVisibility(View.GONE);
        }

        String mIntensityPlayDesc = session.getSessionPlayDesc();
        // Commas become slashes for display, e.g. "20min,Easy" reads "20min/Easy"; an empty value
        // is set unchanged.
        if (!CommonUtil.isEmpty(mIntensityPlayDesc) && mIntensityPlayDesc.contains(",")) {
            mIntensityPlayDesc = mIntensityPlayDesc.replace(",", "/");
        }
        mTvDuration.setText(mIntensityPlayDesc);

        child.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This Dispatch call passes only the id string, package and links. callParent then
                // gets 0 as the position for any of the three cells.
                Dispatch.enterSessionDetailNew(getActivity(), "" + session.sessionId, session.session_package,session.links);
                callParent(session, 0);
            }
        });

    }

    @Override
    public boolean handleTitle(View convertView, String title) {
        TextView header = ViewHolder.get(convertView, R.id.header);
        header.setText(title);
        return true;
    }

}
