/*
 * Binds a plain challenge banner: cover image, a close button shown according to fund status, and
 * tap handlers. A card tap logs a click under fixed ids and, once the user is logged in, opens the
 * challenge content in the web browser. trackExposure reports a view event under the same ids for
 * the last bound challenge.
 */
package com.rendalor.h2.ui.practice.holder;

import android.view.View;
import android.widget.ImageView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.Challenge;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.model.sensor.BlockView;
import com.rendalor.h2.ui.practice.PracticeView;
import com.rendalor.h2.util.UserUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChallengeViewHolderV9 extends BasicAdapter.BasicViewHolder<Object> {

    private SimpleDraweeView coverView;
    private ImageView closeView;

    private PracticeView.PracticeListView clickListener;

    private Challenge challenge;

    public ChallengeViewHolderV9(View itemView, PracticeView.PracticeListView listener) {
        super(itemView);

        // Close events reach the page only through this listener and are dropped when it is null.
        this.clickListener = listener;
        coverView = itemView.findViewById(R.id.sdv_challenge);
        closeView = itemView.findViewById(R.id.iv_challenge_close);
    }

    @Override
    public void bind2(Object data, int position) {
        challenge = (Challenge) data;

        FrescoImageLoader2.setImageUri(coverView, challenge.banner);

        closeView.setVisibility(View.GONE);
        // Status below 3 hides the close button; 3 or more shows it.
        closeView.setVisibility(
                challenge.self_control_fund_status < 3 ? View.GONE : View.VISIBLE);
        ViewClickHelper.of(closeView).onClick(v -> onCloseClick(position, v));
        ViewClickHelper.of(itemView).onClick(this::onCardClick);
    }

    /**
     * The challenge is closed before the listener learns of it along with its position.
     */
    private void onCloseClick(int position, View v) throws Exception {
        challenge.close();
        if (clickListener != null) {
            clickListener.onItemClick(challenge, position);
        }
    }

    private void onCardClick(View v) throws Exception {
        // Logged before the login check, so a tap made while logged out still counts as a click.
        BlockClick.pageBlockDetailId(20001, 122, challenge.index, challenge.id);
        if (!UserUtil.requireLogin(itemView.getContext())) {
            return;
        }
        ActivityRouter.openWebBrowser(itemView.getContext(), challenge.content, true, "", 0, 0, false);
    }

    /**
     * Reads the challenge from the latest bind2, so call it only after the holder has been bound.
     */
    public void trackExposure() {
        BlockView.pageBlockDetailId(20001, 122, challenge.index, challenge.id);
    }
}
