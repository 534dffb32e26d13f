/*
 * Lists ended live sessions as vertical cards with a cover, title, category with duration,
 * teacher, expiry day count and a status label. The first card can also carry a summary line built
 * from that session's end counts, and the divider under the last card is hidden. Tapping a card
 * first tracks a click analytics event for the session and then opens the session's detail screen.
 */
package com.rendalor.h2.ui.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.analytics.ClickAnalytics;
import com.rendalor.h2.model.LiveSessionBean;
import com.rendalor.h2.ui.live.LiveDetailActivity;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

public class LiveEndVerAdapter extends BasicAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BasicViewHolder<LiveSessionBean> createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_live_end, parent, false);
        return new LiveEndViewHolder(itemView);
    }

    class LiveEndViewHolder extends BasicViewHolder<LiveSessionBean> {
        SimpleDraweeView coverImage;
        TextView titleView;
        TextView remindView;
        TextView categoryView;
        TextView teacherView;
        AttributeTextView statusView;
        LinearLayout expirationLayout;
        TextView expirationView;
        View dividerView;


        public LiveEndViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.sdv_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            remindView = itemView.findViewById(R.id.tv_remind);
            categoryView = itemView.findViewById(R.id.tv_category);
            teacherView = itemView.findViewById(R.id.tv_teacher);
            statusView = itemView.findViewById(R.id.tv_status);
            expirationView = itemView.findViewById(R.id.tv_expiration_info);
            expirationLayout = itemView.findViewById(R.id.ll_expiration_info);
            dividerView = itemView.findViewById(R.id.view_line);
        }

        @Override
        public void bind2(LiveSessionBean session, int position) {
            // The summary row appears only on the first card, and only when that session has
            // endInfo. Every other card hides it with GONE so it takes no space.
            if (position == 0 && session.endInfo != null) {
                expirationLayout.setVisibility(View.VISIBLE);
                // The two %d slots are filled with endCount and then expireCount, in that order.
                // Locale.CHINA fixes how the numbers are written.
                String content = String.format(Locale.CHINA, "%d节课程可观看回放，%d节课程已过期",
                        session.endInfo.endCount,
                        session.endInfo.expireCount);
                expirationView.setText(content);
            } else {
                expirationLayout.setVisibility(View.GONE);
            }
            FrescoImageLoader2.setImageUri(coverImage, session.listImg);
            titleView.setText(session.title);
            categoryView.setText(String.format("%s %s", session.categoryText, session.liveDur));
            if (session.teacher != null) {
                teacherView.setVisibility(View.VISIBLE);
                // The teacher name is put into the live_teacher_name format string. Without a
                // teacher the row is removed with GONE rather than left blank.
                teacherView.setText(String.format(getContext2().getString(R.string.live_teacher_name), session.teacher.name));
            } else {
                teacherView.setVisibility(View.GONE);
            }
            remindView.setText(String.format(Locale.CHINA, getContext2().getString(R.string.expire_day_count), session.expireDay));
            // A liveStatus of 2 shows the live_end text, and any other value shows check_live.
            if (session.liveStatus == 2) {
                statusView.setText(getContext2().getString(R.string.live_end));
            } else {
                statusView.setText(getContext2().getString(R.string.check_live));
            }
            // getItems().size() - 1 is the last index, so with 4 items only position 3 hides its
            // divider.
            dividerView.setVisibility(position == getItems().size() -1 ? View.GONE : View.VISIBLE);
            ViewClickHelper.setOnClickListener(v -> onItemClick(session, v), itemView);
        }

        /**
         * The event is tracked first and the detail screen is opened second, both for the same
         * session. The page info passes sessionId through parseIntSafe and back to text.
         */
        private void onItemClick(LiveSessionBean session, View view) throws Exception {
            ClickAnalytics.create(507)
                    .setPageInfo(String.valueOf(CommonUtil.parseIntSafe(session.sessionId)))
                    .setClickSourceUrl(getContext2().getString(R.string.my_reservation))
                    .track();
            getContext2().startActivity(LiveDetailActivity.sessionIntent(getContext2(), session.sessionId));
        }
    }
}
