/*
 * Shows one practice-record card listing the actions done in a course. bind2 takes an ActionsData
 * model, fills the nested list through InnerAdapter and wires three click targets. Tapping the
 * title shows a hint that hides itself after two seconds. Tapping "more" swaps the list to the
 * full actions list, and the session link jumps to the original course unless it is offline. The
 * click handlers read actionsData, which is set on each bind, and each inner row turns a
 * millisecond play time into a colon-separated clock string.
 */
package com.rendalor.h2.ui.record;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.MaxHeightRecyclerView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.PracticeRecordForm;
import com.rendalor.ui.widget.AttributeTextView;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class RecordActionHolder extends BasicAdapter.BasicViewHolder<Object> {

    private TextView title;
    private MaxHeightRecyclerView actionsList;
    private AttributeTextView toSessionView;
    private ImageView popIcon;
    private TextView popText;
    private InnerAdapter innerAdapter;
    private TextView moreView;
    /**
     * Model from the latest bind; click handlers read it at click time, so it is reset on every
     * bind.
     */
    private PracticeRecordForm.ActionsData actionsData;

    /**
     * Views are looked up once and the inner adapter is created once per holder; later binds only
     * swap its items.
     */
    RecordActionHolder(View view) {
        super(view);
        initViews(view);
        actionsList.setLayoutManager(new LinearLayoutManager(getContext2()));
        innerAdapter = new InnerAdapter();
        actionsList.setAdapter(innerAdapter);
    }

    @Override
    public void bind2(Object model, int position) {
        // Cleared first, so a model of another type leaves null instead of data from an earlier
        // bind.
        actionsData = null;
        if (model instanceof PracticeRecordForm.ActionsData) {
            actionsData = (PracticeRecordForm.ActionsData) model;
        }
        // Without data the method returns before touching any view or binding any click.
        if (actionsData == null || !actionsData.hasData()) return;
        // "More" shows only when the full actions list has more than 8 entries: 9 actions show it,
        // 8 hide it.
        moreView.setVisibility(actionsData.actions.size() > 8 ? View.VISIBLE : View.GONE);
        actionsList.setHasFixedSize(true);
        actionsList.setNestedScrollingEnabled(false);
        // Height cap is one 40dp row per shown item, so 5 items allow 200dp in pixels. Nested
        // scrolling is off so the list sits inside the outer list.
        actionsList.setMaxHeight(actionsData.getData().size() * CommonUtil.dpToPx(getContext2(), 40));
        innerAdapter.setItems(actionsData.getData());
        // Handlers are bound again on every bind and read actionsData when clicked.
        ViewClickHelper.bindClick(this::showPopHint, title);
        ViewClickHelper.bindClick(this::showAllActions, moreView);
        ViewClickHelper.bindClick(this::openCourse, toSessionView);
    }

    /**
     * 点击跳转到原课程，课程已下线时给出提示
     */
    private void openCourse(View view) throws Exception {
        AnalyticsUtil.trackClickSourceGeneral(346, 0, "点击动作模块查看按钮", 0, "");
        // Nothing happens when no course info is attached; an offline course only gets a toast.
        if (actionsData == null || actionsData.data == null) return;
        if (!actionsData.data.is_online) {
            ToastUtil.show("该课程已下线");
            return;
        }

        YogaJumpBean yogaJumpBean = new YogaJumpBean();
        yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
        yogaJumpBean.mYogaJumpSourceType = actionsData.data.getJumpType();
        // A session uses its session_id as content id, and any other type uses the program id. The
        // jump type comes from getJumpType.
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = actionsData.data.isSession() ? actionsData.data.session_id : actionsData.data.getProgramId();
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = "";
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
        yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";
        YogaJumpHelper.init();
        YogaJumpHelper.jump(itemView.getContext(), yogaJumpBean, 0, false);
    }

    /**
     * 显示所有数据
     */
    private void showAllActions(View view) throws Exception {
        // Hides "more" and sets the height cap to 40dp per action so the full list fits; 12
        // actions allow 480dp.
        moreView.setVisibility(View.GONE);
        actionsList.setHasFixedSize(true);
        actionsList.setNestedScrollingEnabled(false);
        actionsList.setMaxHeight(actionsData.actions.size() * CommonUtil.dpToPx(getContext2(), 40));
        innerAdapter.setItems(actionsData.actions);
    }

    /**
     * 点击标题显示提示，两秒后在主线程隐藏
     */
    private void showPopHint(View view) throws Exception {
        popIcon.setVisibility(View.VISIBLE);
        popText.setVisibility(View.VISIBLE);

        // The hide runs on a main-thread worker after 2 seconds, and each tap schedules its own
        // hide.
        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
            @Override
            public void run() {
                // Skips hiding if the views or the context are gone by then.
                if (popIcon == null || popText == null || itemView.getContext() == null)
                    return;
                popIcon.setVisibility(View.GONE);
                popText.setVisibility(View.GONE);
            }
        }, 2, TimeUnit.SECONDS);
    }

    private void initViews(View view) {
        title = view.findViewById(R.id.tv_title);
        actionsList = view.findViewById(R.id.rv_actions);
        toSessionView = view.findViewById(R.id.tv_to_session);
        popIcon = view.findViewById(R.id.iv_pop);
        popText = view.findViewById(R.id.tv_pop);
        moreView = view.findViewById(R.id.tv_more);
    }

    public class InnerAdapter extends BasicAdapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @MainThread
        @NonNull
        public BasicViewHolder<PracticeRecordForm.CompleteAction> createItemHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are inflated without attaching, since RecyclerView attaches them itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_action_content, parent, false);
            return new MyViewHolder(view);
        }

        public class MyViewHolder extends BasicViewHolder<PracticeRecordForm.CompleteAction> {
            TextView nameView, timeView;

            MyViewHolder(View view) {
                super(view);
                nameView = view.findViewById(R.id.tv_name);
                timeView = view.findViewById(R.id.tv_time);
            }

            @Override
            public void bind2(PracticeRecordForm.CompleteAction model, int position) {
                nameView.setText(model.title);
                // PlayTime is taken as milliseconds. time becomes the seconds part, sec the total
                // minutes and min the hours.
                int sec = model.PlayTime / 1000;
                int time = sec % 60;
                sec = sec / 60;
                int min = sec / 60;
                StringBuilder timeStr = new StringBuilder();
                // Hours are written only when non-zero, padded to two digits and followed by a
                // colon.
                if (min != 0) {
                    @SuppressLint("DefaultLocale") String m = min + "";
                    if (m.length() <= 1) m = "0" + m;
                    timeStr.append(m);
                }
                if (min != 0) timeStr.append(":");
                // Reduces total minutes to the minutes part; zero prints as "00".
                if (sec >= 60) sec %= 60;
                if (sec > 0) {
                    @SuppressLint("DefaultLocale") String t = sec + "";
                    if (t.length() <= 1) t = "0" + t;
                    timeStr.append(t);
                } else {
                    timeStr.append("00");
                }
                // Seconds always end the string as two digits. For 3725000 ms, 3725 s gives time
                // 5, sec 62 and min 1, printed "01:02:05"; 65000 ms prints "01:05".
                if (time > 0) {
                    @SuppressLint("DefaultLocale") String t = time + "";
                    timeStr.append(":");
                    if (t.length() <= 1) t = "0" + t;
                    timeStr.append(t);
                } else {
                    timeStr.append(":").append("00");
                }
                timeView.setText(timeStr);
            }
        }
    }
}
