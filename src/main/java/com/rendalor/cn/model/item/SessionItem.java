/*
 * Binds a pair of sessions side by side into one row of sessionitem_layout. onInitData computes a
 * shared cell width and cover height from the screen width and stores them in fields; initSession
 * then fills each half from its session. Each half gets a cover image, title, join state, badges
 * from its tags, VIP flag and the user type, and a duration text. A null session leaves its half
 * invisible. Tapping a filled half opens the session detail through Dispatch and then reports the
 * session to the parent.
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
import com.fensario.net.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.session.model.Session;
import com.rendalor.cn.utils.CommonUtil;

public class SessionItem extends BasePinnedItem {

    private static final String Tag = "SessionItem";
    private Session mLeftSession, mRightSession;
    /**
     * Set in onInitData before either initSession call. initSession reads both, so it must not run
     * before them.
     */
    private int width, height;


    public SessionItem(Session leftsession, Session rightsession) {
        mLeftSession = leftsession;
        mRightSession = rightsession;
    }

    @Override
    public int getresourceid() {
        return R.layout.sessionitem_layout;
    }


    @Override
    public void onInitData(View view) {

        View leftsessionview = ViewHolder.get(view, R.id.left_session);
        View rightsessionview = ViewHolder.get(view, R.id.right_session);

        // Two columns share the screen width minus dip2px(30). On a 1080 px screen where that
        // returns 90, each cell is (1080 - 90) / 2 = 495 px wide with a cover height of 495 * 3 /
        // 4 = 371.
        width = getActivity().getResources().getDisplayMetrics().widthPixels - CommonUtil.dip2px(Yoga.getInstance(), 30);
        width = width / 2;
        height = width * 3 / 4;
        initSession(leftsessionview, mLeftSession);
        initSession(rightsessionview, mRightSession);

    }

    private void initSession(View child, final Session session) {
        if (session == null) {
            // INVISIBLE rather than GONE keeps the empty half's space, so the other cell keeps its
            // column width.
            child.setVisibility(View.INVISIBLE);
            return;
        }
        child.setVisibility(View.VISIBLE);
        ImageView cover = ViewHolder.get(child, R.id.cover);
        // Only the height is forced; the cast requires the cover's layout params to be
        // RelativeLayout params.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cover.getLayoutParams();
        lp.height = height;
        cover.setLayoutParams(lp);

        ImageView new_tag = ViewHolder.get(child, R.id.new_product_tag);
        ImageView new_product_xm = ViewHolder.get(child, R.id.new_product_xm);
        ImageView new_product_vip = ViewHolder.get(child, R.id.new_product_vip);
        TextView mTvDuration = ViewHolder.get(child, R.id.tv_session_duration);
        TextView desc = ViewHolder.get(child, R.id.desc);
        TextView state = ViewHolder.get(child, R.id.state_text);
        desc.setText(session.title);

        // The cell width and the forced height go into the image URL so the request matches the
        // cell size.
        String imageurl = CommonUtil.getSpeicalImageBywh(session.logo, width, lp.height);
        Logger.d(Tag, "image url " + imageurl);

        ImageLoader.getInstance().displayImage(imageurl,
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
            // Substring test on the tags string, as in the VIP check below; null or empty tags
            // hide the tag.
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
                // The session id is passed as a string, and callParent gets 0 as the position
                // whichever half was tapped.
                Dispatch.enterSessionDetailNew(getActivity(), "" + session.sessionId, session.session_package, session.links,session.targetversion,0);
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
