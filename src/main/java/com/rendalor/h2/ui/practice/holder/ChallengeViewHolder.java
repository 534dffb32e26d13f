/*
 * Binds a challenge card whose bottom corners and cover margin depend on whether the card shows
 * its bottom edge. bind2 stores the Challenge in a field, so the close and card handlers and
 * getChallenge all act on the last bound item. A card tap logs a click and, once the user is
 * logged in, opens the challenge content in the web browser. The close button closes the challenge
 * and notifies whichever listeners are set.
 */
package com.rendalor.h2.ui.practice.holder;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.Challenge;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.ui.active.ActiveActionListener;
import com.rendalor.h2.ui.practice.PracticeView;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.ui.widget.AttributeFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChallengeViewHolder extends BasicAdapter.BasicViewHolder<Object> {

    private AttributeFrameLayout cardView;
    private SimpleDraweeView coverView;
    private ImageView closeView;

    /**
     * Eight values in GradientDrawable order, an x and y radius per corner starting top-left and
     * going clockwise. Only indices 4 to 7, the bottom-right and bottom-left pairs, are written
     * here, so the top corners stay 0.
     */
    private float[] cornerRadii = new float[8];
    private float cornerRadius;

    private PracticeView.PracticeListView clickListener;
    private ActiveActionListener activeListener;

    private Challenge challenge;

    private int pageId = 0;
    private int blockId = 29;

    public ChallengeViewHolder(View itemView, ActiveActionListener listener) {
        super(itemView);
        this.activeListener = listener;
        cardView = itemView.findViewById(R.id.card_view);
        coverView = itemView.findViewById(R.id.sdv_challenge);
        closeView = itemView.findViewById(R.id.iv_challenge_close);

        // Read once as a pixel value and used for each rounded bottom corner.
        cornerRadius = getResources2().getDimension(R.dimen.dp_8);
    }

    @Override
    public void bind2(Object data, int position) {
        // The cast assumes this holder is only ever bound to Challenge data.
        challenge = (Challenge) data;

        FrameLayout.LayoutParams lp =
                (FrameLayout.LayoutParams) coverView.getLayoutParams();
        Drawable background = cardView.getBackground();
        // With cardShowBottom the bottom corners get cornerRadius and the cover has no margin.
        // Otherwise the bottom corners are square and the cover gets a dp_5 bottom margin.
        if (challenge.cardShowBottom) {
            cornerRadii[4] = cornerRadius;
            cornerRadii[5] = cornerRadius;
            cornerRadii[6] = cornerRadius;
            cornerRadii[7] = cornerRadius;

            lp.setMargins(0, 0, 0, 0);
        } else {
            cornerRadii[4] = 0;
            cornerRadii[5] = 0;
            cornerRadii[6] = 0;
            cornerRadii[7] = 0;

            lp.setMargins(0, 0, 0, getResources2().getDimensionPixelSize(R.dimen.dp_5));
        }
        // Corner radii are applied only when the card background is a GradientDrawable; any other
        // background keeps its shape.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setCornerRadii(cornerRadii);
        }

        coverView.setLayoutParams(lp);

        // Passes 0 for the first two radii and the card's bottom-corner values for the last two,
        // so the image rounding follows cardShowBottom.
        FrescoImageLoader2.setImageUriRounded(coverView, challenge.banner,
                true, 0f, 0f, cornerRadii[4], cornerRadii[5]);

        closeView.setVisibility(View.GONE);
        // Close is shown only when self_control_fund_status is 3 or more: 2 hides it and 3 shows
        // it.
        closeView.setVisibility(
                challenge.self_control_fund_status < 3 ? View.GONE : View.VISIBLE);
        ViewClickHelper.of(closeView).onClick(v -> onCloseClick(position, v));
        ViewClickHelper.of(itemView).onClick(this::onCardClick);
    }

    /**
     * Closes the bound challenge first, then passes it and its position to each listener that is
     * set.
     */
    private void onCloseClick(int position, View v) throws Exception {
        challenge.close();
        if (activeListener != null) {
            activeListener.onChallengeClick(challenge, position);
        }
        if (clickListener != null) {
            clickListener.onItemClick(challenge, position);
        }
    }

    /**
     * The click is logged before the login check, so it is recorded even when requireLogin returns
     * false and the page is not opened.
     */
    private void onCardClick(View v) throws Exception {
        BlockClick.pageBlockDetailId(pageId, blockId, challenge.index, challenge.id);
        if (!UserUtil.requireLogin(itemView.getContext())) {
            return;
        }
        ActivityRouter.openWebBrowser(itemView.getContext(), challenge.content, true, "", 0, 0, false);
    }

    public Challenge getChallenge() {
        return challenge;
    }
}
