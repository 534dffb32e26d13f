/*
 * Lets the user fill each day of a plan template with a session before moving on to the
 * plan-detail step. The Intent supplies the template, a reset type and a schedule id. The
 * template's max_days sets the size of a list that alternates a day-index Integer with a Session
 * for each day. The adapter, the swipe menu and the session selector (request code 62) all edit
 * that list in place. "Next step" counts the filled days against min_days and opens plan detail
 * under request code 63; when that screen returns RESULT_OK, this one also closes with RESULT_OK.
 */
package com.rendalor.cn.module.course.userschedule;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.UserScheduleTemplateResultBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.components.widget.swipemenulistview.SwipeMenu;
import com.rendalor.cn.components.widget.swipemenulistview.SwipeMenuCreator;
import com.rendalor.cn.components.widget.swipemenulistview.SwipeMenuItem;
import com.rendalor.cn.components.widget.swipemenulistview.SwipeMenuListView;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.UserUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 添加练习Activity
 */
public class UserScheduleAddSessionActivity extends TitleBarActivity implements View.OnClickListener, SwipeMenuListView.OnMenuItemClickListener {

    private TextView rightTitleView;//下一步
    private TextView headerView;//头部

    /**
     * Passed on unchanged to plan detail; it is 1 when the Intent lacks the extra.
     */
    private int resetType = 1;
    /**
     * It is 0 when absent, and it is forwarded to plan detail alongside resetType.
     */
    private int scheduleId = 0;//规划id

    //规划课程
    private ArrayList<Object> sessions;
    private UserScheduleAdapter adapter;
    private SwipeMenuListView sessionListView;

    /**
     * Read from the Intent; when it is null the list is never built, so sessions and adapter stay
     * null.
     */
    private UserScheduleTemplateResultBean templateResult;//模板详情数据

    @Override
    public int getContentLayout() {
        return R.layout.act_user_schedule_add_session;
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_question_more_right_title;
    }

    @Override
    public void initViews() {
        rightTitleView = (TextView) findViewById(R.id.tv_right_title);
        headerView = (TextView) findViewById(R.id.tv_header_add_session);
        sessionListView = (SwipeMenuListView) findViewById(R.id.smlv_add_session);

        rightTitleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        // getPageSource must run before getSearchGroups, which needs templateResult to build the
        // rows.
        initTitle();
        getPageSource();
        getSearchGroups();
        initMenuCreator();
    }

    @Override
    public void bindListeners() {
        rightTitleView.setOnClickListener(this);
        sessionListView.setOnMenuItemClickListener(this);
    }

    //初始化标题
    private void initTitle() {
        setMiddleTitle(R.string.cn_user_schedule_add_session_title_text);
        rightTitleView.setText(R.string.next_step);
    }

    private void getPageSource() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        resetType = intent.getIntExtra("user_schedule_reset_type", 1);
        scheduleId = intent.getIntExtra("user_schedule_id", 0);
        templateResult = (UserScheduleTemplateResultBean) intent.getSerializableExtra("user_schedule_template_result");
    }

    //根据模板的天数初始化课程列表
    private void getSearchGroups() {
        if (templateResult == null || headerView == null || sessionListView == null) {
            return;
        }

        String limitText = getString(R.string.cn_user_schedule_mindays_limit_text);
        // Header text is the limit string with min_days inserted.
        String text = String.format(limitText, templateResult.min_days + "");
        if (!TextUtils.isEmpty(text)) {
            headerView.setText(text);
        }

        // The footer is added before setAdapter below, so it is part of the list from the start.
        View footerview = LayoutInflater.from(this).inflate(R.layout.item_user_schedule_add_session_footer, null);
        if (footerview != null) {
            sessionListView.addFooterView(footerview);
        }

        // Each day takes two entries: an Integer day index followed by an empty Session. For
        // example, max_days 3 gives [0, S, 1, S, 2, S], six entries, with the Session slots at odd
        // positions.
        sessions = new ArrayList<>();
        for (int j = 0; j < templateResult.max_days; j++) {
            sessions.add(j);
            sessions.add(new Session());
        }

        // The adapter receives this same list object, so set() calls on sessions change what it
        // shows once setItems is called.
        adapter = new UserScheduleAdapter(this, sessions);
        sessionListView.setAdapter(adapter);
    }

    //初始化侧滑删除菜单
    private void initMenuCreator() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                if (menu == null) {
                    return;
                }

                // Only rows whose adapter view type is 1 get the red delete item; other rows get
                // no swipe menu.
                if (menu.getViewType() == 1) {
                    // create "delete" item
                    SwipeMenuItem deleteItem = new SwipeMenuItem(UserScheduleAddSessionActivity.this);
                    // set item background
                    deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.color_F93F25)));
                    // set item width
                    deleteItem.setWidth(CommonUtil.dpToPx(UserScheduleAddSessionActivity.this, 60.0F));
                    // set title
                    deleteItem.setTitle(getResources().getString(R.string.post_option_delete));
                    deleteItem.setTitleSize(14);//sp
                    deleteItem.setTitleColor(getResources().getColor(R.color.cn_white_base_color));
                    // add to menu
                    menu.addMenuItem(deleteItem);
                }
            }
        };
        sessionListView.setMenuCreator(creator);
    }

    //跳转到课程选择页面，编辑该位置的课程
    public void openSessionEditor(int index) {
        // Request code 62 is matched in onActivityResult, where the returned session replaces the
        // slot at the returned position.
        ActivityRouter.openUserScheduleSelectSession(this, index, 62, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_title:
                // Saving only runs when UserUtil.requireLogin returns true.
                if (UserUtil.requireLogin(this)) {
                    saveSessions(2);
                }
                break;
        }

        // Analytics click tracking runs for every click, whichever id matched.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 保存课程，并跳转到规划详情页（下一步）
     *
     * @param type 1返回，2下一步
     */
    private void saveSessions(int type) {
        // Walks the list and skips the Integer day markers. Every Session, filled or empty, goes
        // into planSessions in day order. Only sessions with a non-empty title and a non-empty
        // intensity list count as filled. For example, three days with two filled gives
        // planSessions of size 3 and item 2.
        try {
            if (sessions != null && sessions.size() > 0) {
                ArrayList<Session> planSessions = new ArrayList<>();
                planSessions.clear();
                int item = 0;//课程的有效数量

                for (int index = 0; index < sessions.size(); index++) {
                    Object object = sessions.get(index);
                    if (object == null || !(object instanceof Session)) {
                        continue;
                    }

                    Session session = (Session) object;
                    if (session != null) {
                        planSessions.add(session);
                        if (!TextUtils.isEmpty(session.title) && !session.getIntensity().isEmpty()) {
                            item++;
                        }
                    }
                }

                // On the back path, any filled day triggers a question before leaving; otherwise
                // the screen closes at once.
                if (type == 1) {//返回
                    if (item > 0) {//有课程数据，询问是否退出
                        showExitDialog();
                    } else {
                        finish();
                    }
                } else if (type == 2) {//下一步，如果条件满足，则跳转到规划详情页，如果条件不满足，提示最少天数
                    if (templateResult != null) {
                        // For example, min_days 2 with item 2 opens plan detail with all days,
                        // empty ones included. With item 1, the min-days toast shows and the
                        // screen stays open.
                        if (item >= templateResult.min_days) {
                            ActivityRouter.openUserSchedulePlanDetail(this, templateResult.user_schedule_template_id, planSessions, resetType, scheduleId, 63, true);
                        } else {
                            ToastUtil.showToast(String.format(getString(R.string.cn_user_schedule_toast_mindays_limit_text), templateResult.min_days + ""));
                        }
                    }
                }
            } else {
                // With no list (no template), back closes the screen and "next step" does nothing.
                // The catch below does the same if anything throws.
                finishIfFirstStep(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishIfFirstStep(type);
        }
    }

    //显示退出对话框
    private void showExitDialog() {
        // Only the cancel button gets a listener, and it finishes the activity; no confirm
        // listener is set here.
        YogaCommonDialog dialog = new YogaCommonDialog.CommonDialogBuilder(this)
                .setMessage(getString(R.string.cn_user_schedule_remind_store_text))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.confirm))
                .setCancelListener(new YogaCommonDialog.CancelListener() {
                    @Override
                    public void onClick() {
                        try {
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .build();

        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Only type 1 (back) closes the screen; type 2 leaves it open.
     */
    private void finishIfFirstStep(int type) {
        if (type == 1) {//返回按钮退出，直接退出
            finish();
        }
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // position is used directly as an index into sessions, so it must map one-to-one onto the
        // Integer/Session entries. Out-of-range positions are ignored.
        if (sessions != null && sessions.size() > 0 && position < sessions.size() && adapter != null) {
            // Clearing a day means putting a fresh empty Session in its slot, which saveSessions
            // then does not count as filled.
            sessions.set(position, new Session());
            adapter.setItems(sessions);
        }

        return false;
    }

    //滚动列表的某个位置
    public void scrollToPosition(int position) {
        // Does nothing until initViews has found the list view.
        if (sessionListView != null) {
            sessionListView.scrollToItem(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Result code 70 from the selector carries the target index under "position" (0 if
            // missing) and the chosen session under "user_schedule_session".
            if (requestCode == 62 && resultCode == 70 && data != null) {
                int position = data.getIntExtra("position", 0);
                Session session = (Session) data.getSerializableExtra("user_schedule_session");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null session or an index beyond the list leaves the list unchanged.
                        if (sessions != null && position < sessions.size() && adapter != null && session != null) {
                            sessions.set(position, session);
                            adapter.setItems(sessions);
                        }
                    }
                });
            } else if (requestCode == 63 && resultCode == RESULT_OK) {//点击了创建按钮，完成创建
                // Plan detail finished creating the plan, so this screen passes RESULT_OK up and
                // closes.
                setResult(RESULT_OK);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through saveSessions(1) instead of the default behaviour, so a screen with
        // filled days asks before closing.
        saveSessions(1);
    }
}
