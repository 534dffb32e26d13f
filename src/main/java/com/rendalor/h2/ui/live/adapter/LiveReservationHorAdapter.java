/*
 * Shows reserved live sessions as horizontal cards whose rounded background is recolored for each
 * state. The card at index 5 becomes a "more" tile: its content is hidden and the more view is
 * shown. Other cards use a running style, with the animated rate view and the live tag, when
 * liveStatus is 1, and a waiting style otherwise; both styles also show the teacher's avatar and
 * name. Every click, including one on the more tile, goes to the SessionClickView given to the
 * constructor, along with the bound bean and index.
 */
package com.rendalor.h2.ui.live.adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.LiveSessionBean;
import com.rendalor.h2.ui.live.view2.SessionClickView;
import com.rendalor.h2.widget.RateView;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class LiveReservationHorAdapter extends BasicAdapter{
    /**
     * Receives all card clicks. It may be null, in which case clicks do nothing.
     */
    private SessionClickView callback;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public LiveReservationHorAdapter(SessionClickView listener) {
        this.callback = listener;
    }

    public BasicViewHolder<LiveSessionBean> createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_reservation_hor, parent, false);
        return new LiveReservationHorViewHolder(view);
    }

    class LiveReservationHorViewHolder extends BasicViewHolder<LiveSessionBean> {
        AttributeConstraintLayout reservationLayout;
        TextView moreView;
        ConstraintLayout contentLayout;
        TextView titleView;
        RateView rateView;
        TextView descView;
        SimpleDraweeView avatarView;
        TextView nameView;
        AttributeTextView liveTag;

        LiveReservationHorViewHolder(View itemView) {
            super(itemView);
            reservationLayout = itemView.findViewById(R.id.cl_reservation);
            moreView = itemView.findViewById(R.id.tv_more);
            contentLayout = itemView.findViewById(R.id.cl_content);
            titleView = itemView.findViewById(R.id.tv_title);
            rateView = itemView.findViewById(R.id.rateView);
            descView = itemView.findViewById(R.id.tv_desc);
            avatarView= itemView.findViewById(R.id.sdv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            liveTag = itemView.findViewById(R.id.tv_live);
        }

        @Override
        public void bind2(LiveSessionBean session, int position) {
            // The listener is set before the position check, so the more tile at index 5 also
            // reports its own bean and index.
            ViewClickHelper.setOnClickListener(v -> onReservationClick(session, position, v), itemView);
            titleView.setText(session.title);
            // mutate() gives this card its own drawable state, so setColor and setStroke do not
            // recolor other views that share the same background resource. A null background skips
            // all recoloring.
            Drawable background = reservationLayout.getBackground() == null ? null : reservationLayout.getBackground().mutate();
            // Only the sixth item, at index 5, becomes the more tile. Lists shorter than six never
            // show it, and items after it render as normal cards.
            if (position == 5) {
                if (background instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable)background;
                    gradientDrawable.setColor(getResources2().getColor(R.color.cn_white_base_color));
                    gradientDrawable.setStroke((int)getResources2().getDimension(R.dimen.dp_1),
                            getResources2().getColor(R.color.color_e5));
                }
                // INVISIBLE rather than GONE keeps the content's space, so the more tile stays the
                // same size as the other cards.
                contentLayout.setVisibility(View.INVISIBLE);
                moreView.setVisibility(View.VISIBLE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.GONE);
                // Every branch sets both fill and stroke, because the drawable belongs to a
                // recycled view and keeps the last state applied to it.
                if (session.liveStatus == 1) {
                    if (background instanceof GradientDrawable) {
                        GradientDrawable gradientDrawable = (GradientDrawable)background;
                        gradientDrawable.setColor(getResources2().getColor(R.color.yoga_sub_10_color));
                        gradientDrawable.setStroke((int)getResources2().getDimension(R.dimen.dp_1),
                                getResources2().getColor(R.color.yoga_sub_color));
                    }
                    rateView.setVisibility(View.VISIBLE);
                    // Starting and stopping the animation together with the visibility change
                    // keeps a hidden rate view from animating in a recycled card.
                    rateView.startAnimation();
                    descView.setText(String.format("已开播 %s", session.durDesc));
                    descView.setTextColor(getResources2().getColor(R.color.yoga_sub_color));
                    liveTag.setVisibility(View.VISIBLE);
                } else {
                    if (background instanceof GradientDrawable) {
                        GradientDrawable gradientDrawable = (GradientDrawable)background;
                        gradientDrawable.setColor(getResources2().getColor(R.color.cn_white_base_color));
                        gradientDrawable.setStroke((int)getResources2().getDimension(R.dimen.dp_1),
                                getResources2().getColor(R.color.color_e5));
                    }
                    rateView.setVisibility(View.GONE);
                    rateView.stopAnimation();
                    // durDesc is placed into a fixed prefix in both styles; only the prefix and
                    // the text color differ between them.
                    descView.setText(String.format("距离开播还有 %s", session.durDesc));
                    descView.setTextColor(getResources2().getColor(R.color.yoga_base_color));
                    liveTag.setVisibility(View.GONE);
                }
                if (session.teacher != null) {
                    // An empty or null avatar URL falls back to the bundled default image.
                    if (TextUtils.isEmpty(session.teacher.avatar)) {
                        FrescoImageLoader2.setResImage(avatarView, R.drawable.icon_user_default_small);
                    } else {
                        FrescoImageLoader2.setImageUri(avatarView, session.teacher.avatar);
                    }
                    nameView.setText(String.format("直播老师：%s", session.teacher.name));
                } else {
                    // With no teacher, the avatar is reset and the name is cleared, so a recycled
                    // card shows nothing from its previous session.
                    FrescoImageLoader2.setResImage(avatarView, R.drawable.icon_user_default_small);
                    nameView.setText("");
                }
            }
        }

        private void onReservationClick(LiveSessionBean bean, int position, View view) throws Exception {
            if (callback != null) {
                callback.onSessionClick(bean, position);
            }
        }
    }
}
