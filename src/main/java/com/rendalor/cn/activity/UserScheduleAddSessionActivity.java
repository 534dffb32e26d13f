/*
 * Lets the user fill day slots with sessions for a schedule template, then either continue to a
 * plan detail screen or leave. The template result, reset type and schedule id arrive as intent
 * extras. initListView builds one flat list in which each day index is followed by its session,
 * and the adapter renders it. A chosen session comes back through onActivityResult under request
 * code 62 and replaces its slot; the swipe delete item resets a slot to an empty Session. Back and
 * next both go through initBackOrNextStep, which counts filled sessions to pick between a confirm
 * dialog, finishing, a min-days toast, or plan detail under request code 63.
 */
package com.rendalor.cn.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.adapter.UserScheduleAddSessionAdapter;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.widget.swipemenulistview.SwipeMenu;
import com.rendalor.cn.components.widget.swipemenulistview.SwipeMenuCreator;
import com.rendalor.cn.components.widget.swipemenulistview.SwipeMenuItem;
import com.rendalor.cn.components.widget.swipemenulistview.SwipeMenuListView;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.UserScheduleTemplateBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.YogaCommonDialog;

import java.util.ArrayList;

public class UserScheduleAddSessionActivity extends BasicActivity implements View.OnClickListener, SwipeMenuListView.OnMenuItemClickListener{

    private static final String TAG = "UserScheduleAddSessionActivity";

    /**
     * Defaults to 1 when the extra is absent and is passed unchanged to plan detail.
     */
    private int mUserScheduleResetType = 1;
    /**
     * Defaults to 0 when the extra is absent and is forwarded to plan detail together with the
     * reset type.
     */
    private int mUserScheduleId = 0;

    private LayoutInflater mLayoutInflater;
    private MemberManager mMemberManager;

    private ImageView mIvBack, mIvRight;
    private TextView mTvTitleName, mTvNext, mTvHeaderAddSession;
    private SwipeMenuListView mSmlvAddSession;
    /**
     * Holds Integer day indexes and Session objects in alternation, so positions 0, 2, 4… are days
     * and 1, 3, 5… are sessions.
     */
    private ArrayList<Object> mDayAndSessionList;
    private UserScheduleAddSessionAdapter mUserScheduleAddSessionAdapter;
    private UserScheduleTemplateBean.UserScheduleTemplateResult mUserScheduleTemplateResult;
    private View mFooterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_act_user_schedule_add_session_layout);

        // initData reads the views found here and initListener registers on them, so these three
        // calls must run in this order.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.back);
        mTvTitleName = (TextView)findViewById(R.id.titleName);
        mIvRight = (ImageView) findViewById(R.id.order_title);
        mTvNext = (TextView) findViewById(R.id.right_title);
        mTvHeaderAddSession = (TextView)findViewById(R.id.tv_header_add_session);
        mSmlvAddSession = (SwipeMenuListView)findViewById(R.id.smlv_add_session);

        mIvBack.setVisibility(View.VISIBLE);
        mTvTitleName.setVisibility(View.VISIBLE);
        mIvRight.setVisibility(View.GONE);
        mTvNext.setVisibility(View.VISIBLE);

    }

    private void initData() {
        mLayoutInflater = LayoutInflater.from(this);
        mMemberManager = MemberManager.getInstance();

        initTitle();
        initIntent();
        initListView();
        initSwipeMenuCreator();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mSmlvAddSession.setOnMenuItemClickListener(this);
    }

    private void initTitle() {
        if(mTvTitleName != null && mTvNext != null) {
            mTvTitleName.setText(R.string.cn_user_schedule_add_session_title_text);
            mTvNext.setText(R.string.next_step);
        }
    }

    private void initIntent() {
        Intent mGetIntent = getIntent();
        if(mGetIntent != null) {
            mUserScheduleResetType = mGetIntent.getIntExtra("user_schedule_reset_type", 1);
            mUserScheduleId = mGetIntent.getIntExtra("user_schedule_id", 0);
            mUserScheduleTemplateResult = (UserScheduleTemplateBean.UserScheduleTemplateResult)mGetIntent.getSerializableExtra("user_schedule_template_result");
        }
    }

    private void initListView() {
        // Without a template result no list is built and mDayAndSessionList stays null. Back then
        // finishes through dealError, and next does nothing.
        if(mUserScheduleTemplateResult != null &&  mTvHeaderAddSession != null && mSmlvAddSession != null && mLayoutInflater != null) {
            // min_days is turned into a string by concatenation so it can fill the string
            // placeholder in the format resource.
            String mFinalMinDaysSession = String.format(getString(R.string.cn_user_schedule_mindays_limit_text), mUserScheduleTemplateResult.min_days + "");
            if(!TextUtils.isEmpty(mFinalMinDaysSession)) {
                mTvHeaderAddSession.setText(mFinalMinDaysSession);
            }

            // The footer is added before setAdapter because older ListView versions reject footers
            // added after an adapter is set.
            mFooterView = mLayoutInflater.inflate(R.layout.cn_user_schedule_add_session_footer_layout, null);
            if(mFooterView != null) {
                mSmlvAddSession.addFooterView(mFooterView);
            }

            mDayAndSessionList = new ArrayList<>();
            // For max_days 3 the list becomes [0, S, 1, S, 2, S] with six entries. Each day starts
            // with an empty Session.
            for(int i = 0; i < mUserScheduleTemplateResult.max_days; i++) {
                mDayAndSessionList.add(i);
                mDayAndSessionList.add(new Session());
            }

            mUserScheduleAddSessionAdapter = new UserScheduleAddSessionAdapter(this, mDayAndSessionList);
            mSmlvAddSession.setAdapter(mUserScheduleAddSessionAdapter);
        }
    }

    private void initSwipeMenuCreator() {
        if(mSmlvAddSession != null) {
            SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu mSwipeMenu) {
                    if(mSwipeMenu != null) {
                        // Only rows that the adapter reports as view type 1 get the red delete
                        // item; rows of any other type get no menu items.
                        switch (mSwipeMenu.getViewType()) {
                            case 1 : {
                                SwipeMenuItem mDeleteSwipeMenuItem = new SwipeMenuItem(UserScheduleAddSessionActivity.this);
                                mDeleteSwipeMenuItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                                // The 60 dp width is converted to pixels for the current screen
                                // density.
                                mDeleteSwipeMenuItem.setWidth(CommonUtil.dip2px(UserScheduleAddSessionActivity.this, 60));
                                mDeleteSwipeMenuItem.setTitle(UserScheduleAddSessionActivity.this.getResources().getString(R.string.post_option_delete));
                                mDeleteSwipeMenuItem.setTitleSize(14);
                                mDeleteSwipeMenuItem.setTitleColor(UserScheduleAddSessionActivity.this.getResources().getColor(R.color.cn_white_base_color));
                                mSwipeMenu.addMenuItem(mDeleteSwipeMenuItem);
                            }
                            break;
                        }
                    }
                }
            };

            if(mSwipeMenuCreator != null) {
                mSmlvAddSession.setMenuCreator(mSwipeMenuCreator);
            }
        }
    }

    public void enter2SelectSessionActivity(int mPosition) {
        // Request code 62 matches the branch in onActivityResult. The position decides which slot
        // the returned session fills.
        Dispatch.enterUserScheduleSelectSession(this, mPosition, 62, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back : {
                initBackOrNextStep(1);
            }
            break;

            case R.id.right_title : {
                if(mMemberManager != null) {
                    // Without a sid the user goes to login under request code 0, which
                    // onActivityResult ignores, so next must be pressed again afterwards.
                    if(CommonUtil.isEmpty(mMemberManager.getSid())) {
                        startActivityForResult(new Intent(this, NewLogInActivity.class), 0);
                    } else {
                        initBackOrNextStep(2);
                    }
                }
            }
            break;
        }
    }

    /**
     *
     * @param mBackOrNextStepType 1: 返回  2：下一步
     */
    private void initBackOrNextStep(int mBackOrNextStepType) {
        // Mode 1 is back and mode 2 is next. Any exception falls back to dealError, which finishes
        // only in back mode.
        try {
            if(mDayAndSessionList != null && mDayAndSessionList.size() > 0) {
                ArrayList<Session> mSessionList = new ArrayList<>();
                mSessionList.clear();
                int mTotalSessionSize = 0;
                for(int i = 0; i < mDayAndSessionList.size(); i++) {
                    Object mObject = mDayAndSessionList.get(i);
                    if(mObject != null && mObject instanceof Session) {
                        Session mSession = (Session)mObject;
                        if(mSession != null) {
                            // Every Session is collected, empty ones too, so plan detail gets
                            // max_days entries in day order. Only sessions that have both a title
                            // and a sessionPlayDesc count as filled.
                            mSessionList.add(mSession);
                            if(!TextUtils.isEmpty(mSession.title) && !TextUtils.isEmpty(mSession.sessionPlayDesc)) {
                                mTotalSessionSize++;
                            }
                        }
                    }
                }

                switch (mBackOrNextStepType) {
                    case 1 : {
                        // A back press with at least one filled session asks for confirmation
                        // before the work is discarded; with none the screen simply closes.
                        if(mTotalSessionSize > 0) {
                            remindStoreData();
                        } else {
                            finish();
                        }
                    }
                    break;

                    case 2 : {
                        if(mUserScheduleTemplateResult != null) {
                            // With min_days 3 and two filled sessions, this shows a toast and
                            // stays on the screen. Three or more filled sessions move on to plan
                            // detail.
                            if(mTotalSessionSize >= mUserScheduleTemplateResult.min_days) {
                                Dispatch.enterUserSchedulePlanDetail(this, mUserScheduleTemplateResult.user_schedule_template_id, mSessionList, mUserScheduleResetType, mUserScheduleId, 63, true);
                            } else {
                                String mToastMinDaysSession = String.format(getString(R.string.cn_user_schedule_toast_mindays_limit_text), mUserScheduleTemplateResult.min_days + "");
                                CommonUtil.showToast(this, mToastMinDaysSession);
                            }
                        }
                    }
                    break;
                }
            } else {
                // An empty or missing list means back closes the screen and next does nothing.
                dealError(mBackOrNextStepType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dealError(mBackOrNextStepType);
        }
    }

    private void remindStoreData() {
        // Only the left (OK) button gets a listener, and it finishes the screen.
        YogaCommonDialog mDeleteCommonDialog = new YogaCommonDialog.Builder(this)
                .setMessage(getString(R.string.cn_user_schedule_remind_store_text))
                .setRightText(getString(R.string.hint_cancel))
                .setLeftText(getString(R.string.ok))
                .setLeftListener(new YogaCommonDialog.OnLeftClickListener() {
                    @Override
                    public void onClick() {
                        try {
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .builder();

        if (mDeleteCommonDialog != null) {
            // Neither the back key nor an outside touch dismisses the dialog, so the user has to
            // pick a button.
            mDeleteCommonDialog.setCancelable(false);
            mDeleteCommonDialog.setCanceledOnTouchOutside(false);
            mDeleteCommonDialog.show();
        }
    }

    private void dealError(int mBackOrNextStepType) {
        if(mBackOrNextStepType == 1) {
            finish();
        }
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // The slot is overwritten with an empty Session rather than removed. This keeps the
        // day/session alternation, and the position-to-day mapping, intact.
        if(mDayAndSessionList != null && mDayAndSessionList.size() > 0) {
            // The footer row's position equals the list size, so this check rejects it.
            if(position < mDayAndSessionList.size() && mUserScheduleAddSessionAdapter != null) {
                mDayAndSessionList.set(position, new Session());
                mUserScheduleAddSessionAdapter.updateAdapter(mDayAndSessionList);
            }
        }

        return false;
    }

    /**
     * Opens the swipe menu of the given row from code instead of waiting for a user swipe.
     */
    public void dealOnMenuItemClick(int position) {
        if(mSmlvAddSession != null) {
            mSmlvAddSession.smoothOpenMenu(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Only result code 70 from the select screen carries a session. A missing position
            // extra defaults to slot 0.
            if(requestCode == 62 && resultCode == 70 && data != null) {
                final int mPosition = data.getIntExtra("position", 0);
                final Session mSession = (Session)data.getSerializableExtra("user_schedule_session");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null session or an out-of-range position is ignored. The selection is
                        // recorded with the session id before it replaces the slot.
                        if(mDayAndSessionList != null && mPosition < mDayAndSessionList.size() && mUserScheduleAddSessionAdapter != null && mSession != null) {
                            Stat.stat(UserScheduleAddSessionActivity.this, "createprogram_addsession", mSession.sessionId + "");
                            mDayAndSessionList.set(mPosition, mSession);
                            mUserScheduleAddSessionAdapter.updateAdapter(mDayAndSessionList);
                        }
                    }
                });

            } else if(requestCode == 63 &&  resultCode == Activity.RESULT_OK) {
                // Plan detail finished with success, so the OK result is passed up to this
                // screen's caller and this screen closes too.
                setResult(Activity.RESULT_OK);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The hardware back key goes through the same filled-session check as the back button.
            // The default back behaviour runs only if that check throws.
            initBackOrNextStep(1);
        } catch (Exception e) {
            e.printStackTrace();
            super.onBackPressed();
        }
    }
}
