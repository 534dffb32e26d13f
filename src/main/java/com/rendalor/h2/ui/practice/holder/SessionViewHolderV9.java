/*
 * Binds one practice session to a swipeable practice-list row: cover, level, VIP and xm badges,
 * control badge, duration, new tag and practice count. Each bind stores the session in a field and
 * rebinds every listener, so clicks act on the last session bound. The menu's open state is saved
 * on the session and written back into the data list, so recycled rows restore it. A content tap
 * tracks the click and opens the session. Confirming discard hands the session and position to the
 * practice listener.
 */
package com.rendalor.h2.ui.practice.holder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.CommonNavigator;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.swipemenu.SwipeHorizontalMenuLayout;
import com.rendalor.cn.widget.swipemenu.SwipeMenuLayout;
import com.rendalor.cn.widget.swipemenu.listener.SwipeMenuListener;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.ui.practice.PracticeView;
import com.rendalor.h2.util.UserHelper;
import com.rendalor.h2.util.sensor.SourceIndex;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 练习tab V9版本 体式session item
 */
public class SessionViewHolderV9 extends BasicAdapter.BasicViewHolder<Object> {

    private BasicAdapter adapter;
    /**
     * Receives confirmed exits through onSessionItemClick; when null, confirming does nothing.
     */
    private PracticeView.PracticeListView practiceListener;
    /**
     * Page id sent with BlockClick on content taps; stays 10000 unless setPageId is called.
     */
    private int pageId = 10000;
    /**
     * Block id for click tracking, 10 unless setBlockId changes it; used for both BlockClick and
     * SourceIndex.
     */
    private int blockId = 10;

    /**
     * The session from the last bind; the click handlers and getSession read it.
     */
    private Session session;

    private SwipeHorizontalMenuLayout swipeMenuLayout;
    private ImageView discardIcon;
    private SimpleDraweeView coverImage;
    private ImageView vipIcon;
    private ImageView xmIcon;
    private ImageView controlIcon;
    private TextView descText;
    private TextView levelText;
    private TextView durationText;
    private ImageView tagIcon;
    private TextView completedCountText;
    private View spaceView;

    public SessionViewHolderV9(View itemView, BasicAdapter adapter,
                               PracticeView.PracticeListView listener) {
        super(itemView);
        this.adapter = adapter;
        this.practiceListener = listener;

        swipeMenuLayout = itemView.findViewById(R.id.sml_root);
        discardIcon = itemView.findViewById(R.id.iv_discard);
        coverImage = itemView.findViewById(R.id.sdv_session_cover);
        vipIcon = itemView.findViewById(R.id.iv_session_vip);
        xmIcon = itemView.findViewById(R.id.iv_session_xm);
        controlIcon = itemView.findViewById(R.id.iv_course_control);
        descText = itemView.findViewById(R.id.tv_session_desc);
        levelText = itemView.findViewById(R.id.tv_level);
        durationText = itemView.findViewById(R.id.tv_session_duration);
        tagIcon = itemView.findViewById(R.id.iv_session_tag);
        completedCountText = itemView.findViewById(R.id.tv_session_completed_count);
        spaceView = itemView.findViewById(R.id.spaceView);
    }

    @Override
    public void bind2(Object data, int position) {
        // The cast throws ClassCastException if this row is bound to something other than a
        // Session.
        session = (Session) data;

        // 侧滑菜单恢复
        if (session.swipeShow) {
            // Recycled rows reapply the open state that the menu listener stored on the session.
            swipeMenuLayout.openMenu();
        } else {
            swipeMenuLayout.closeMenu();
        }
        // 支持侧滑删除且status为1时才可以侧滑
        swipeMenuLayout.setSwipeEnable(session.isSupportSwipeDelete && session.status == 1);

        // === 数据驱动区 ===
        // 动态icon
        Drawable dynamicIconDrawable = null;
        // A result of 0 means there is no background for this session id. Any other result is used
        // as a drawable resource id.
        if (UiStyleUtils.getSessionBackground(session.sessionId) != 0) {
            dynamicIconDrawable = getResources().getDrawable(UiStyleUtils.getSessionBackground(session.sessionId));
        }
        if (dynamicIconDrawable != null) {
            // Bounds are set to the drawable's own size before it goes to the image loader.
            dynamicIconDrawable.setBounds(0, 0, dynamicIconDrawable.getIntrinsicWidth(), dynamicIconDrawable.getIntrinsicHeight());
        }

        // 封面图
        FrescoLoader.load(coverImage, session.logo_cover, dynamicIconDrawable);

        // 难度 (文案 level_title)
        String levelTitle = session.getLevelTitle();
        // A null or empty level title hides the level text, so no stale title shows on a recycled
        // row.
        if (TextUtils.isEmpty(levelTitle)) {
            levelText.setVisibility(View.GONE);
        } else {
            levelText.setText(levelTitle);
            levelText.setVisibility(View.VISIBLE);
        }

        // vip/迅猛
        boolean v = SessionHelper.isAdvancedLevel(session.member_level);
        // The VIP badge shows only for an advanced member level. Its image depends on whether the
        // user's VIP type is "0".
        vipIcon.setVisibility(v ? View.VISIBLE : View.GONE);
        boolean isTeachVip = UserHelper.getInstance().getVipType().equals("0");
        vipIcon.setImageResource(isTeachVip ? R.drawable.ic_vip_session_tag : R.drawable.img_teaching_vip_right);
        boolean showXmIcon = session.showXmIcon();
        if (showXmIcon) {
            xmIcon.setVisibility(View.VISIBLE);
        } else {
            xmIcon.setVisibility(View.GONE);
        }
        // The xm icon wins: when it shows, the VIP badge is hidden even for an advanced level.
        if (showXmIcon) {
            vipIcon.setVisibility(View.GONE);
        }

        // 严选
        controlIcon.setVisibility(session.isControl ? View.VISIBLE : View.GONE);
        // 描述
        descText.setText(session.title);
        // 时长
        durationText.setText(session.getDisplayDuration());
        // 新
        if (session.isNew()) {
            tagIcon.setVisibility(View.VISIBLE);
        } else {
            tagIcon.setVisibility(View.GONE);
        }
        // 练习圈文案
        if (session.practice_times > 0) {
            // The count is formatted into the string resource only when it is positive. A zero
            // count hides the text.
            String practiceText = String.format(itemView.getContext().getString(R.string.practice_circle), "" + session.practice_times);
            completedCountText.setText(practiceText);
            completedCountText.setVisibility(View.VISIBLE);
        } else {
            completedCountText.setVisibility(View.GONE);
        }

        // === 事件处理 ===
        swipeMenuLayout.setSwipeListener(new SwipeMenuListener() {
            @Override
            public void onMenuStart(SwipeMenuLayout mLayout) {
            }

            @Override
            public void onMenuEnd(SwipeMenuLayout mLayout) {
            }

            @Override
            public void onMenuOpened(SwipeMenuLayout mLayout) {
                // Saving the open state on the session and putting it back at this bind's position
                // lets the next bind restore the menu.
                session.swipeShow = true;
                getDataList().set(position, session);
            }

            @Override
            public void onMenuClosed(SwipeMenuLayout mLayout) {
                session.swipeShow = false;
                getDataList().set(position, session);
            }
        });

        // Discard and content clicks are rebound on each bind with the current position.
        com.rendalor.cn.widget.ClickBinder.bind(discardIcon).subscribe(v1 -> onDiscardClick(position, v1));
        ClickBinder.bind(itemView.findViewById(R.id.smContentView)).subscribe(this::onContentClick);
    }

    /**
     * The menu closes before the confirm dialog opens.
     */
    private void onDiscardClick(int position, View view) throws Exception {
        swipeMenuLayout.dismissMenu();
        showExitDialog(session, position);
    }

    private void onContentClick(View view) throws Exception {
        // The same blockId feeds both the BlockClick event and the SourceIndex source. The type
        // code 2 and the list_index string go with the session id.
        BlockClick.pageBlockDetailIdType(pageId, blockId,
                "" + session.list_index, session.sessionId, 2);
        SourceIndex.setSource(blockId);
        // The session opens by its id as a string together with its vc value.
        CommonNavigator.openSessionCourse(itemView.getContext(), "" + session.sessionId,
                session.vc, 0, false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showExitDialog(Session session, int position) {
        // A null session shows no dialog.
        if (session == null) {
            return;
        }
        String content = itemView.getContext().getString(R.string.cn_session_leave_text);
        String negativeStr = itemView.getContext().getString(R.string.cancel);
        String positiveStr = itemView.getContext().getString(R.string.confirm);
        YogaCommonDialog dialog = new YogaCommonDialog.Builder(itemView.getContext())
                .setMessage(content).setNegativeText(negativeStr).setPositiveText(positiveStr)
                .setOnConfirmListener(() -> confirmExit(session, position)).build();
        if (dialog != null) {
            dialog.show();
        }
    }

    private void confirmExit(Session session, int position) {
        // With no context the confirmation is dropped before the listener is called.
        if (itemView.getContext() == null) return;
        if (practiceListener != null) {
            practiceListener.onSessionItemClick(session, position);
        }
    }

    public Session getSession() {
        return session;
    }

    /**
     * Affects only taps handled after this call.
     */
    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setBlockId(int blockId) {
        this.blockId = blockId;
    }
}
