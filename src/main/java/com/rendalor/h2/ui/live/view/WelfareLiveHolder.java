/*
 * Binds one live-session list item to its row views and routes taps on the row. bind2 fills in the
 * image, title and category/duration text. It then styles the time badge, the animated rate
 * indicator and the subscribe controls by liveStatus, and picks the button or label form by the
 * item's type. A tap on the main layout logs a block click and opens the play or detail screen
 * through jumpToLive.
 */
package com.rendalor.h2.ui.live.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.LiveSessionBean;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.ui.live.LiveDetailActivity;
import com.rendalor.h2.ui.live.LivePlayActivity;
import com.rendalor.h2.widget.RateView;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeLinearLayout;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Class Note:
 * 用来展示 live 列表item
 *
 */
public class WelfareLiveHolder extends BasicAdapter.BasicViewHolder<LiveSessionBean> {
    SimpleDraweeView liveImage;
    TextView nameText;
    TextView typeText;
    TextView timeText;
    AttributeConstraintLayout mainLayout;
    AttributeLinearLayout liveTimeLayout;
    View lineView;
    private TextView subscribeButton;
    private TextView subscribeLabel;
    private TextView liveTimeText;
    private RateView rateView;

    public WelfareLiveHolder(View itemView) {
        super(itemView);
        liveImage = itemView.findViewById(R.id.sd_welfare_img);
        nameText = itemView.findViewById(R.id.tv_live_name);
        typeText = itemView.findViewById(R.id.tv_type);
        timeText = itemView.findViewById(R.id.tv_time);
        mainLayout = itemView.findViewById(R.id.cl_main);
        liveTimeLayout = itemView.findViewById(R.id.ll_live_time);
        lineView = itemView.findViewById(R.id.view_line);
        subscribeButton = itemView.findViewById(R.id.tv_subscribe2);
        subscribeLabel = itemView.findViewById(R.id.tv_subscribe);
        liveTimeText = itemView.findViewById(R.id.tv_live_time);
        rateView = (RateView) itemView.findViewById(R.id.rateView);
    }

    @Override
    public void bind2(LiveSessionBean liveSessionBean, int position) {
        // The badge background is mutated before it is recolored, so setColor changes only this
        // row's drawable and not others sharing its constant state. A missing background gives
        // null, and the instanceof checks below then skip the recoloring.
        Drawable backgroundDrawable = liveTimeLayout.getBackground() == null ? null : liveTimeLayout.getBackground().mutate();
        //赋值
        FrescoImageLoader2.setImageUri(liveImage, liveSessionBean.listImg);
        nameText.setText(liveSessionBean.title);
        // Category and duration are joined by one space; for example, categoryText "Flow" and
        // liveDur "45" give "Flow 45".
        typeText.setText(String.format("%s %s", liveSessionBean.categoryText, liveSessionBean.liveDur));
        //左侧直播/时间
        switch (liveSessionBean.liveStatus) {
            // Status 0 stops and hides the rate animation, colors the badge with the base color,
            // styles the subscribe controls by reservation state and shows a start-time
            // description.
            case 0:
                rateView.setVisibility(View.GONE);
                rateView.stopAnimation();
                if (backgroundDrawable instanceof GradientDrawable) {
                    ((GradientDrawable) backgroundDrawable).setColor(getResources2().getColor(R.color.yoga_base_color));
                }
                //预约入口
                if (liveSessionBean.isReservation()) {
                    subscribeButton.setBackgroundResource(R.drawable.shape_e5_stroke);
                    subscribeButton.setTextColor(getContext2().getResources().getColor(R.color.cn_textview_remind_color));
                    subscribeButton.setText(R.string.has_reservation);
                    subscribeLabel.setText(R.string.has_reservation);
                } else {
                    subscribeButton.setBackgroundResource(R.drawable.shape_yoga_base_stroke);
                    subscribeLabel.setTextColor(getContext2().getResources().getColor(R.color.yoga_base_color));
                    subscribeButton.setTextColor(getContext2().getResources().getColor(R.color.yoga_base_color));
                    subscribeButton.setText(R.string.first_look);
                    subscribeLabel.setText(R.string.first_look);
                }
                // startTime and todayTimeEnd are compared in seconds; startTime is multiplied by
                // 1000 only for formatting. With todayTimeEnd = T, a startTime of T - 600 reads as
                // today. T + 3600 reads as tomorrow because it is within T + 86400. T + 90000
                // falls to the month/day format.
                if (liveSessionBean.startTime <= liveSessionBean.todayTimeEnd) {// 今天
                    liveTimeText.setText(String.format(getContext2().getString(R.string.live_today_desc),
                            CommonUtil.formatDateWithPattern(liveSessionBean.startTime * 1000L, "HH:mm")));
                } else if (liveSessionBean.startTime <= liveSessionBean.todayTimeEnd + 86400L) {// 明天
                    liveTimeText.setText(String.format(getContext2().getString(R.string.live_tomorrow_desc),
                            CommonUtil.formatDateWithPattern(liveSessionBean.startTime * 1000L, "HH:mm")));
                } else {
                    liveTimeText.setText(String.format(getContext2().getString(R.string.live_date_desc),
                            CommonUtil.formatDateWithPattern(liveSessionBean.startTime * 1000L, "MM月dd日 HH:mm")));
                }
                break;
            // Status 1 shows and starts the rate animation, uses the sub color for the badge,
            // fills the subscribe button and shows a fixed live-now time text.
            case 1:
                if (backgroundDrawable instanceof GradientDrawable) {
                    ((GradientDrawable) backgroundDrawable).setColor(getResources2().getColor(R.color.yoga_sub_color));
                }
                rateView.setVisibility(View.VISIBLE);
                rateView.startAnimation();
                subscribeButton.setBackgroundResource(R.drawable.shape_yoga_base);
                subscribeButton.setTextColor(getContext2().getResources().getColor(R.color.cn_white_base_color));
                subscribeLabel.setTextColor(getContext2().getResources().getColor(R.color.yoga_base_color));
                subscribeButton.setText(R.string.look_live);
                subscribeLabel.setText(R.string.look_live);
                liveTimeText.setText(getContext2().getString(R.string.live_living));
                break;
        }
        //预约入口是更多还是按钮
        switch (liveSessionBean.getType()) {
            case 0:
                subscribeLabel.setVisibility(View.GONE);
                subscribeButton.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                subscribeLabel.setVisibility(View.VISIBLE);
                subscribeButton.setVisibility(View.GONE);
                lineView.setVisibility(View.VISIBLE);
                break;
        }

        //点击事件
        ViewClickHelper.setOnClickListener(view -> jumpToLive(position, liveSessionBean, view)
                , mainLayout);
    }

    /**
     * The block click reports position + 1 as a 1-based string, together with the session id
     * parsed by parseIntSafe. For statuses 0 and 1, a reserved session opens the play screen and
     * an unreserved one the detail screen. Any other status opens the detail screen.
     */
    private void jumpToLive(int position, LiveSessionBean liveSessionBean, View view) throws Exception {
        BlockClick.pageBlockFrameId(10004, 78, position + 1 + "", CommonUtil.parseIntSafe(liveSessionBean.sessionId));
        switch (liveSessionBean.liveStatus) {
            case 0:
            case 1:
                if (liveSessionBean.isReservation()) {
                    startActivitySafely(LivePlayActivity.newIntent(getContext2(), liveSessionBean.sessionId));
                } else {
                    startActivitySafely(LiveDetailActivity.sessionIntent(getContext2(), liveSessionBean.sessionId));
                }
                break;
            default:
                startActivitySafely(LiveDetailActivity.sessionIntent(getContext2(), liveSessionBean.sessionId));
                break;
        }
    }
}
