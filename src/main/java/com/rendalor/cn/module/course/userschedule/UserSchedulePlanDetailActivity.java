/*
 * Shows one training plan as a header plus a list of daily sessions, and lets the user create,
 * practise, download, restart or leave it. The screen runs in two modes chosen by the intent's
 * type. Type 1 or 3 previews sessions passed in the intent and uploads them as a new plan. Type 0
 * shows a saved plan, first from the local database copy and then from a network fetch, whose
 * result is written back to the database. After a successful create or restart, onScheduleLoaded
 * switches type to 0 and rebuilds the list and header in that mode, so most methods branch on the
 * current type and on whether adapter exists yet.
 */
package com.rendalor.cn.module.course.userschedule;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.listener.OnAdapterItemSelectedListener;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.UserScheduleCreateOrResetResult;
import com.rendalor.cn.module.course.play.MeditationSessionPlayActivity;
import com.rendalor.h2.model.CoursePlayLevel;
import com.rendalor.h2.ui.course.play.SessionPlayActivity;
import com.rendalor.cn.module.course.session.SessionItemListener;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.DialogHelper;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.cn.widget.scrollablelayout.OnScrollListener;
import com.rendalor.cn.widget.scrollablelayout.ScrollableLayout;
import com.rendalor.h2.components.download.DownloadManager;
import com.rendalor.h2.components.download.DownloadUtil;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.Permission;
import com.rendalor.h2.model.UserScheduleData;
import com.rendalor.h2.ui.practice.intelligenceschedule.IntelligenceAndSelfScheduleActivity;
import com.rendalor.h2.util.NetworkUtil;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人计划详情页
 */
public class UserSchedulePlanDetailActivity extends TitleBarActivity implements View.OnTouchListener,
        SessionItemListener, ViewClickHelper.ClickConsumer<View>, OnScrollListener.ScrollableChild {
    /**
     * Template id sent with each create upload; the intent may override the default of 3.
     */
    private int templateId = 3;
    /**
     * Sessions from the intent, one per day; entries with no title or no intensity are rest days.
     */
    private List<Session> sessions;

    private ScrollableLayout mScrollableLayout;
    private SimpleDraweeView coverImage;
    private View coverMask;
    private ImageView changeCoverImage;
    /**
     * Cached plan read from the local database and overwritten by every successful fetch; most
     * saved-plan views read from it.
     */
    private UserScheduleData userSchedule;
    /**
     * Adapter for a saved plan; it stays null in preview mode, and many methods treat null as
     * "nothing to act on".
     */
    private UserSchedulePlanDetailAdapter adapter;
    private ImageView more;

    /**
     * Screen mode: 0 shows a saved plan, 1 and 3 preview a new plan, and 2 appears only as an
     * upload or fetch argument when a finished plan restarts.
     */
    private int type = 0;
    /**
     * Id of the saved plan; 0 means none yet, and several actions and the RESULT_OK decision need
     * it above 0.
     */
    private int userScheduleId = 0;
    private LoadingHelper loading;
    /**
     * Session handed to the player; reloadUserSchedule clears it when the player returns.
     */
    private UserScheduleData.UserScheduleSession clickSession;

    /**
     * Cover image id sent with a create upload; the picker result with request code 64 replaces
     * it.
     */
    private int imageId = 1;
    private RecyclerView recyclerView;
    /**
     * Id returned by a type-3 create; finishWithResult checks it, not userScheduleId, when type is
     * 3.
     */
    private int pendItemId = 0;

    /**
     * Its visibility doubles as the entitlement flag: handleAction and the join button treat a
     * visible layout as allowed practice for non-super-VIP users.
     */
    private LinearLayout remainNumLayout;
    private TextView remainNumText;

    private TextView planNameText;
    private TextView planProgressText;
    private TextView progressCurrentText;
    private TextView progressCountText;
    private TextView dayCountText;
    private TextView totalCountText;
    private TextView addPlanText;
    private LinearLayout planEditLayout;
    private EditText planNameEditText;
    private TextView continuePlanText;

    /**
     * Built once and reused, so the completion prompt never stacks; onDestroy dismisses it.
     */
    private YogaCommonDialog completePlanDialog;
    /**
     * While either of these two dialog fields is non-null, no further end or VIP dialog is shown
     * in this screen instance.
     */
    private YogaScaleDialog endDialog;
    private YogaScaleDialog vipDialog;
    private YogaCommonDialog mDialog;
    /**
     * Menu labels; showOptionsMenu needs exactly four, mapped by position to download all, delete,
     * reset and exit.
     */
    private String[] intelligentScheduleArray;
    private ImageView share;

    /**
     * Looks up every view once and builds a loading helper bound to the root layout.
     */
    @Override
    public void initViews() {
        share = findViewById(R.id.iv_share);
        more = findViewById(R.id.iv_more);
        mScrollableLayout = findViewById(R.id.sl_user_schedule_plan_detail);
        coverImage = findViewById(R.id.sdv_user_schedule_plan_detail_cover);
        coverMask = findViewById(R.id.view_overlay_image);
        changeCoverImage = findViewById(R.id.iv_switch_bg);
        remainNumLayout = findViewById(R.id.ll_remain_num);
        remainNumText = findViewById(R.id.tv_remain_num);
        planEditLayout = findViewById(R.id.ll_input_name);
        planNameEditText = findViewById(R.id.et_plan_title);
        planNameText = findViewById(R.id.tv_plan_name);
        dayCountText = findViewById(R.id.tv_schedule_day);
        totalCountText = findViewById(R.id.tv_schedule_part);
        planProgressText = findViewById(R.id.tv_plan_progress);
        progressCurrentText = findViewById(R.id.tv_progress_current);
        progressCountText = findViewById(R.id.tv_progress_count);
        recyclerView = findViewById(R.id.rv_user_schedule_plan_session);
        continuePlanText = findViewById(R.id.tv_continue_plan);
        addPlanText = findViewById(R.id.tv_join_plan);
        // After a login check succeeds, the helper refetches the plan if an id is known; it
        // returns true whatever super reports.
        loading = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    if (loading != null && userScheduleId > 0) {
                        loading.showLoading();
                        fetchScheduleDetail(type, "" + userScheduleId);
                    }
                }
                return true;
            }
        };
        // The share icon from the shared title-bar menu layout is never used on this screen.
        share.setVisibility(View.GONE);
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_share_more;
    }

    /**
     * Order matters: the header and list setup read the intent fields, so readIntentExtras must
     * run before them.
     */
    @Override
    public void initData() {
        getPageSource();
        getSearchGroups();
        bindScrollHelper();
        readIntentExtras();
        setupSessionList();
        setupHeader();
    }

    @Override
    public void bindListeners() {
        // One click consumer, accept, handles all three views by id.
        ViewClickHelper.bind(this, more, changeCoverImage, addPlanText);
        planNameEditText.setOnTouchListener(this);
        // Drops an inserted text only when it is exactly one space or one newline; returning ""
        // rejects it, and null keeps the input as typed. Longer inserted text passes unchanged.
        InputFilter inputFilter = (source, start, end, dest, dstart, dend) -> {
            if (source.equals(" ") || source.toString().contentEquals("\n"))
                return "";
            return null;
        };
        planNameEditText.setFilters(new InputFilter[]{inputFilter});
    }

    /**
     * Redraws a saved plan each time the screen returns, using the cached copy; refreshPlanView
     * does nothing while adapter is null.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshPlanView();
    }

    private void getPageSource() {
        intelligentScheduleArray = getResources().getStringArray(R.array.cn_user_schedule_leave_or_download_plan_array);
    }

    /**
     * Sizes the cover to the screen width at the resource aspect ratio, e.g. 1080 px wide at a
     * 16:9 ratio gives 1080*9/16 = 607 px high. The mask gets the same params so it covers the
     * image exactly.
     */
    private void getSearchGroups() {
        int widths = getResources().getDisplayMetrics().widthPixels;
        float mWidth = getResources().getInteger(R.integer.plan_list_cover_width);
        float mHeight = getResources().getInteger(R.integer.plan_list_cover_height);
        int coverHeight = (int) (widths * mHeight / mWidth);
        FrameLayout.LayoutParams coverParam = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
        if (coverParam != null) {
            coverParam.height = coverHeight;
            coverImage.setLayoutParams(coverParam);
            coverMask.setLayoutParams(coverParam);
        }
        // Registers the cover as the view the scrollable layout stretches.
        mScrollableLayout.setStrechLayout(coverImage);
    }

    /**
     * Turns off the layout's own scrolling and hands it this activity as the scrollable child;
     * getView then supplies the list.
     */
    private void bindScrollHelper() {
        if (mScrollableLayout != null && mScrollableLayout.getHelper() != null) {
            mScrollableLayout.setScrollEnabled(false);
            mScrollableLayout.getHelper().setScrollableChild(this);
        }
    }

    /**
     * A missing intent leaves every default in place: type 0, id 0 and template 3.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) return;
        sessions = (List<Session>) intent.getSerializableExtra("user_schedule_session_list");
        templateId = intent.getIntExtra("user_schedule_template_id", 3);
        type = intent.getIntExtra("user_schedule_reset_type", 0);
        userScheduleId = intent.getIntExtra("user_schedule_id", 0);
        // The locally stored plan is read even in preview mode; the type-1/3 paths use it only for
        // its permission data.
        userSchedule = YogaDatabase.getInstance().noticeMessageDao().query();
    }

    /**
     * Preview mode needs a non-empty session list; type 0 with no cached plan builds no adapter
     * here, and onScheduleLoaded builds it after the fetch.
     */
    private void setupSessionList() {
        if ((type == 1 || type == 3) && sessions != null && sessions.size() > 0) {
            setupDefaultAdapter();
            return;
        }
        if (type == 0) setupSessionAdapter();
    }

    /**
     * Preview list: the default adapter shows the intent sessions and is not kept in a field.
     */
    private void setupDefaultAdapter() {
        if ((type != 1 && type != 3) || sessions == null || sessions.size() <= 0) return;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        UserScheduleDefaultPlanDetailAdapter defaultAdapter = new UserScheduleDefaultPlanDetailAdapter(this);
        recyclerView.setAdapter(defaultAdapter);
        defaultAdapter.setSessions(sessions);
    }

    /**
     * The saved-plan adapter gets this activity as both context and item listener, so row taps
     * reach onItemClick.
     */
    private void setupSessionAdapter() {
        if (type != 0 || userSchedule == null) return;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UserSchedulePlanDetailAdapter(this, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Picks the header the same way setupSessionList picks the adapter, so the two always agree on
     * the mode.
     */
    private void setupHeader() {
        if ((type == 1 || type == 3) && sessions != null && sessions.size() > 0) {
            showDefaultHeader();
            return;
        }
        if (type == 0) refreshUserPlan();
    }

    /**
     * Preview header with an editable name, the cover switcher and a create button in place of
     * progress.
     */
    private void showDefaultHeader() {
        if ((type != 1 && type != 3) || sessions == null || sessions.size() <= 0) return;
        setLeftTitle(R.string.cn_user_schedule_plan_my_session_text);
        this.more.setVisibility(View.GONE);
        this.changeCoverImage.setVisibility(View.VISIBLE);
        float mWidth = getResources().getInteger(R.integer.plan_list_cover_width);
        float mHeight = getResources().getInteger(R.integer.plan_list_cover_height);
        coverImage.setAspectRatio(mWidth / mHeight);
        FrescoImageLoader2.setResImage(coverImage, R.drawable.bg_schedule_forth);
        planEditLayout.setVisibility(View.VISIBLE);
        planNameText.setVisibility(View.GONE);
        // Days count every intent entry, but the session count below skips rest days: 7 entries
        // with 2 blank show 7 days and 5 sessions.
        dayCountText.setText(sessions.size() + getString(R.string.signin_day));
        int realSessionNum = 0;
        for (int i = 0; i < sessions.size(); i++) {
            Session session = sessions.get(i);
            if (session != null && !TextUtils.isEmpty(session.title) && !session.getIntensity().isEmpty())
                realSessionNum = realSessionNum + 1;
        }
        totalCountText.setText(realSessionNum + "" + getString(R.string.cn_plan_session_count_text));
        planProgressText.setText(R.string.cn_plan_schdule_text);
        planProgressText.setTextColor(getResources().getColor(R.color.cn_textview_normal_color));
        progressCurrentText.setVisibility(View.GONE);
        progressCountText.setVisibility(View.GONE);
        addPlanText.setVisibility(View.VISIBLE);
        addPlanText.setText(R.string.cn_user_schedule_plan_complete_create_text);
        continuePlanText.setVisibility(View.GONE);
        updateRemainNum();
    }

    /**
     * Draws the cached plan first so the screen is filled at once, then fetches fresh data, which
     * redraws through onScheduleLoaded.
     */
    private void refreshUserPlan() {
        if (type != 0) return;
        refreshPlanView();
        checkCompletedOnLoad();
        fetchScheduleDetail(type, "" + userScheduleId);
    }

    /**
     * Needs a cached plan with a positive id and an adapter; a plan that has no sessions yet shows
     * the loading view and waits for the fetch.
     */
    private void refreshPlanView() {
        if (userSchedule == null || adapter == null || userSchedule.userSchedule == null || userSchedule.userSchedule.id <= 0)
            return;
        List<UserScheduleData.UserScheduleSession> sessionList = userSchedule.userSchedule.getSessionList();
        if (sessionList == null || sessionList.size() <= 0) {
            loading.showLoading();
            return;
        }
        showPlanInfo(userSchedule.userSchedule);
        adapter.setUserSchedule(userSchedule.userSchedule);
        updateContinueButton(userSchedule.userSchedule);
    }

    /**
     * Saved-plan header: fixed name, progress widgets and continue button instead of the edit
     * field and create button.
     */
    private void showPlanInfo(UserScheduleData.UserSchedule userSchedule) {
        if (userSchedule == null) return;
        setLeftTitle(R.string.cn_user_schedule_plan_my_session_text);
        more.setVisibility(View.VISIBLE);
        changeCoverImage.setVisibility(View.GONE);
        loadCoverImage(userSchedule.banner_image);
        planEditLayout.setVisibility(View.GONE);
        planNameText.setVisibility(View.VISIBLE);
        planNameText.setText(userSchedule.name);
        dayCountText.setText(userSchedule.user_schedule_template_day + getString(R.string.signin_day));
        totalCountText.setText(userSchedule.session_count + getString(R.string.cn_plan_session_count_text));
        planProgressText.setText(getString(R.string.cn_plan_progress_text));
        planProgressText.setTextColor(getResources().getColor(R.color.cn_textview_remind_color));
        progressCurrentText.setVisibility(View.VISIBLE);
        progressCountText.setVisibility(View.VISIBLE);
        addPlanText.setVisibility(View.GONE);
        continuePlanText.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the remaining-days badge first, so super VIPs and plans without permission data end
     * with it hidden. A positive count shows the badge and may show the end dialog; zero or less
     * hides it and may show the VIP dialog.
     */
    private void updateRemainNum() {
        if (userSchedule == null) return;
        remainNumLayout.setVisibility(View.GONE);
        remainNumText.setText("");
        if (MemberManager.getInstance().isSuperVip()) return;
        Permission permission = userSchedule.permission;
        if (permission == null) return;
        int remainNum = permission.remain_num;
        // The adapter also gets the count, and only when it exists (saved-plan mode).
        if (adapter != null) adapter.setRemainNum(remainNum);
        if (remainNum > 0) {
            remainNumLayout.setVisibility(View.VISIBLE);
            remainNumText.setText(remainNum + getString(R.string.signin_day));
            showEndDialog(permission);
        } else {
            remainNumLayout.setVisibility(View.GONE);
            remainNumText.setText("");
            showVipDialog(permission);
        }
    }

    /**
     * Shown once per user and permission end time: the preference key joins a fixed prefix, the
     * uid and end_time, and is set false after the first display.
     */
    private void showEndDialog(Permission permission) {
        if (permission == null) return;
        String spec = permission.specification;
        String interval = permission.duration_text;
        long endTime = permission.end_time;
        boolean isFirst = PersistenceUtils.getBoolean("user_schedule_yobi_end_dialog" + UserUtil.getUid() + endTime, true);

        // Any dialog already built, a non-positive end time or an already-seen key stops it here.
        if (endDialog != null || vipDialog != null || endTime <= 0 || !isFirst) return;
        String content = spec + "," + interval;
        ArrayList<CharSequence> contents = new ArrayList<CharSequence>();
        contents.add(content);
        endDialog = new YogaScaleDialog.Builder(this).setContentList(contents).setType(15).build();
        // The dialog field is set before the finishing check, so a skipped display still blocks
        // later dialogs in this instance, and the seen flag stays unset.
        if (isFinishing()) return;
        endDialog.show();
        PersistenceUtils.putBoolean("user_schedule_yobi_end_dialog" + UserUtil.getUid() + endTime, false);
    }

    /**
     * Unlike the end dialog, there is no stored seen flag; only the field check stops a repeat, so
     * a new screen instance shows it again.
     */
    private void showVipDialog(Permission permission) {
        if (permission == null) return;
        long endTime = permission.end_time;

        if (vipDialog != null || endDialog != null || endTime <= 0) return;
        vipDialog = new YogaScaleDialog.Builder(this).setCancelable(true)
                .setType(14)
                .setConfirmListener(new YogaScaleDialog.ConfirmListener() {
                    @Override
                    public void onClick() {
                        // Records source code 30026 before opening the VIP centre with request
                        // code 28 and this plan id.
                        VipSourceUtil.getInstance().recordSource(30026, "");
                        ActivityRouter.openVipCenterAfterLogin(UserSchedulePlanDetailActivity.this, 28, userScheduleId, 0, false, 1);
                    }
                }).build();
        if (isFinishing()) return;
        vipDialog.show();
    }

    /**
     * Sets the progress text and the continue button for the current day from underway.day_index.
     * The index must lie in [0, template day count) and inside the adapter's list, or nothing
     * changes.
     */
    private void updateContinueButton(UserScheduleData.UserSchedule userSchedule) {
        if (userSchedule == null || adapter == null || adapter.getItemCount() <= 0) return;
        int totalDay = userSchedule.user_schedule_template_day;
        int dayIndex = 0;
        if (userSchedule.underway != null)
            dayIndex = userSchedule.underway.day_index;
        if (dayIndex < 0 || totalDay < 0 || dayIndex >= totalDay)
            return;
        progressCurrentText.setText(dayIndex + "");
        progressCountText.setText("/" + totalDay);
        List<UserScheduleData.UserScheduleSession> sessionList = adapter.getSessionList();
        if (sessionList == null || sessionList.size() <= 0 || dayIndex >= sessionList.size()) return;
        // A titled day gets an active button that opens today's session through handleAction; an
        // untitled day is a rest day and gets a grey label.
        if (!TextUtils.isEmpty(sessionList.get(dayIndex).title)) {
            continuePlanText.setBackgroundColor(getResources().getColor(R.color.yoga_base_color));
            continuePlanText.setText(getString(R.string.start) + " 第" + (dayIndex + 1) + "天 " + sessionList.get(dayIndex).title);
            continuePlanText.setTextColor(getResources().getColor(R.color.cn_white_base_color));
            ViewClickHelper.with(continuePlanText).setClickConsumer(new ViewClickHelper.ClickConsumer() {
                @Override
                public void accept(Object o) throws Exception {
                    handleClick((View) o);
                }

                public void handleClick(View view) throws Exception {
                    onContinueClicked();
                }
            });
            // Same unlock rule as checkSessionPlayable, with the adapter's day index: days before
            // it and day 0 stay open. The next day opens only when the date compare gives -1 or 1,
            // e.g. day 3 with adapter index 3 depends on the last report time, while day 4 with
            // index 2 is blocked.
            int sessionIndex = adapter.getCurrentDayIndex();
            long lastReportTime = adapter.getReportedTime();
            if (dayIndex < sessionIndex || dayIndex == 0) {
            } else if (dayIndex - 1 < sessionIndex) {
                String date = CommonUtil.formatDateTimeFromSeconds(lastReportTime + "");
                int lastSameDay = CommonUtil.compareWithToday(date);
                if (lastSameDay == -1 || lastSameDay == 1) {
                } else {
                    // Locked: the label changes and the click consumer becomes a no-op, replacing
                    // the active one set above.
                    continuePlanText.setText(R.string.plan_can_not_continue_text);
                    continuePlanText.setBackgroundColor(getResources().getColor(R.color.cn_textview_remind_color));
                    continuePlanText.setTextColor(getResources().getColor(R.color.cn_white_base_color));
                    ViewClickHelper.with(continuePlanText).setClickConsumer((v) -> {
                    });
                }
            } else {
                continuePlanText.setText(R.string.plan_can_not_continue_text);
                continuePlanText.setBackgroundColor(getResources().getColor(R.color.cn_textview_remind_color));
                continuePlanText.setTextColor(getResources().getColor(R.color.cn_white_base_color));
                ViewClickHelper.with(continuePlanText).setClickConsumer((v) -> {
                });
            }
        } else {
            continuePlanText.setBackgroundColor(getResources().getColor(R.color.cn_textview_remind_color));
            continuePlanText.setText(String.format(Locale.CHINA, " %s%d%s %s", "第", (dayIndex + 1), "天", getString(R.string.cn_user_schedule_rest_default_text)));
        }
    }

    /**
     * Routes clicks on the more icon, the cover switcher and the create button by view id.
     */
    @Override
    public void accept(View view) throws Exception {
        int viewId = view.getId();
        if (viewId == R.id.iv_more) {
            showOptionsMenu();
        } else if (viewId == R.id.iv_switch_bg) {
            // Opens the background picker with request code 64; its result updates imageId and the
            // cover.
            ActivityRouter.openUserScheduleBackground(this, 64, true);
        } else if (viewId == R.id.tv_join_plan) {
            // Creating a plan is only possible from a preview and needs login plus entitlement,
            // meaning super VIP or a visible remaining-days badge.
            if (type != 1 && type != 3) return;
            if (!UserUtil.requireLogin(context)) return;
            if (MemberManager.getInstance().isSuperVip() || remainNumLayout.getVisibility() == View.VISIBLE) {
                String planName = planNameEditText.getText().toString().trim();
                if (TextUtils.isEmpty(planName)) {
                    ToastUtil.show(R.string.cn_please_input_plan_name_text);
                    return;
                }
                // Names are trimmed and must be 1 to 10 characters long.
                if (planName.length() > 10) {
                    ToastUtil.show(R.string.cn_please_input_plan_name_limit_text);
                    return;
                }
                // Type 1 passes userScheduleId and type 3 passes pendItemId; each is 0 before the
                // first create, which makes refreshStatusBar upload, and positive afterwards,
                // which only refetches.
                if (type == 1) {
                    refreshStatusBar(type, userScheduleId);
                } else if (type == 3) {
                    refreshStatusBar(type, pendItemId);
                }
            } else {
                showVipOrRecoverDialog();
            }
        }
    }

    /**
     * The title-bar back button and the hardware back key both finish through finishWithResult so
     * the caller learns whether a plan exists.
     */
    @Override
    protected void onBackClick(View v) {
        finishWithResult();
    }

    /**
     * Builds the upload body when no id exists yet, otherwise refetches the plan with that id.
     */
    private void refreshStatusBar(int type, int userScheduleId) {
        if (type != 1 && type != 3) return;
        try {
            if (userScheduleId == 0 && sessions != null && sessions.size() > 0) {
                String title = planNameEditText.getText().toString().trim();

                // One inner array per day, empty for rest days, so day positions survive: sessions
                // [A, rest] give [[{"session_id":"A-id","intensity":"i"}],[]].
                JSONArray sessionArrays = new JSONArray();
                for (int i = 0; i < sessions.size(); i++) {
                    JSONArray arrays = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    Session session = sessions.get(i);
                    if (session != null && !TextUtils.isEmpty(session.title) && !session.getIntensity().isEmpty()) {
                        jsonObject.put("session_id", session.sessionId + "");
                        // Intensity sends the selected index, not the intensity value itself.
                        jsonObject.put("intensity", session.mSessionSelectedIndex + "");
                        arrays.put(jsonObject);
                    }
                    sessionArrays.put(arrays);
                }

                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(sessionArrays.toString()))
                    return;
                requestUploadSchedule(title, sessionArrays.toString(), type, false);
            } else if (userScheduleId > 0) {
                fetchScheduleDetail(type, "" + userScheduleId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates or resets a plan. Type 1 sends no plan id, type 3 sends the current one, and type 2
     * sends only the id and type, restarting the same plan. The returned id is kept per type and
     * the plan is refetched, except a type-2 call with isKeep, which goes to the template screen
     * instead.
     */
    private void requestUploadSchedule(String title, String sessionArrays, int type, boolean isKeep) {
        HttpParams params = new HttpParams();
        if (type != 1)
            params.put("user_schedule_id", this.userScheduleId + "");
        params.put("type", type + "");
        if (type != 2) {
            params.put("user_schedule_template_id", templateId + "");
            params.put("name", title);
            params.put("user_schedule_image_id", imageId + "");
            params.put("user_schedule_session_data", sessionArrays);
        }
        // The loading overlay opens in doOnSubscribe and closes on both success and failure.
        YogaHttp.post("session/schedule/uploadSchedule")
                .params(params)
                .execute(getLifecycleTransformer(), new HttpCallBack<UserScheduleCreateOrResetResult>() {
                    @Override
                    public void onSuccess(UserScheduleCreateOrResetResult result) {
                        setLoadingVisible(false);
                        String itemId = result.user_schedule_id;
                        // An empty returned id ends here with no refetch and no message.
                        if (TextUtils.isEmpty(itemId)) return;
                        if (type == 1) {
                            userScheduleId = Integer.parseInt(itemId);
                            fetchScheduleDetail(type, itemId);
                        } else if (type == 3) {
                            pendItemId = Integer.parseInt(itemId);
                            fetchScheduleDetail(type, itemId);
                        } else if (type == 2) {
                            if (isKeep) {
                                userScheduleId = Integer.parseInt(itemId);
                                openScheduleSetting();
                            } else {
                                userScheduleId = Integer.parseInt(itemId);
                                fetchScheduleDetail(type, itemId);
                            }
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        setLoadingVisible(false);
                        ToastUtil.showMessage(e.getMessage());
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {
                        setLoadingVisible(true);
                    }
                });
    }

    /**
     * 获取用户的一些数据
     */
    private void fetchScheduleDetail(int type, String userScheduleDetailId) {
        // Type 1 and 3 use the full-screen overlay; types 0 and 2 rely on the loading helper
        // instead.
        if (TextUtils.isEmpty(userScheduleDetailId)) return;
        if (type == 1 || type == 3) setLoadingVisible(true);
        YogaHttp.get("session/schedule/getUserScheduleDetail")
                .params("user_schedule_id", userScheduleDetailId)
                .generateObservable(UserScheduleData.UserSchedule.class)
                .map(new Function<UserScheduleData.UserSchedule, UserScheduleData.UserSchedule>() {
                    @Override
                    public UserScheduleData.UserSchedule apply(UserScheduleData.UserSchedule schedule) throws Exception {
                        return saveUserSchedule(schedule);
                    }
                })
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object t) {
                        handleSchedule((UserScheduleData.UserSchedule) t);
                    }

                    public void handleSchedule(UserScheduleData.UserSchedule schedule) {
                        super.onNext(schedule);
                        // Checks the field type, not the argument: still outside mode 0 means a
                        // new plan was just created, so the intelligent-schedule screen below is
                        // closed.
                        if (UserSchedulePlanDetailActivity.this.type != 0) {
                            ActivityStackUtil.finishActivity(IntelligenceAndSelfScheduleActivity.class.getName());
                        }
                        // A plan with no sessions counts as a failure, reported with the message
                        // "数据错误".
                        if (schedule != null && schedule.getSessionList().size() > 0)
                            onScheduleLoaded(type);
                        else
                            onScheduleLoadFailed("数据错误", type);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        onScheduleLoadFailed(e.getMessage(), type);
                    }
                });
    }

    /**
     * Marks the plan ready, puts it into the cached wrapper (created if none) and stores the
     * wrapper, so the field and the database hold the same copy.
     */
    private UserScheduleData.UserSchedule saveUserSchedule(UserScheduleData.UserSchedule schedule) throws Exception {
        if (userSchedule == null) userSchedule = new UserScheduleData();
        schedule.ready(true);
        userSchedule.userSchedule = schedule;
        YogaDatabase.getInstance().noticeMessageDao().insert(userSchedule);
        return schedule;
    }

    /**
     * After a create, type is switched to 0 before rebuilding so setupSessionList makes the
     * saved-plan adapter from the freshly stored plan; refreshPlanView then replaces the preview
     * header.
     */
    private void onScheduleLoaded(int type) {
        setLoadingVisible(false);
        if (type == 1 || type == 3) {
            this.type = 0;
            setupSessionList();
            refreshPlanView();
        } else if (type == 0 || type == 2) {
            loading.hideLoading();
            // The adapter is built only when missing, since type 0 may start with no cached plan.
            if (adapter == null) setupSessionList();
            refreshPlanView();
            checkCompletedOnLoad();
        }
        // Runs for every mode, so the entitlement badge and dialogs follow the latest permission
        // data.
        updateRemainNum();
    }

    /**
     * Preview failures only toast a network error. Saved-plan failures show the empty-network view
     * only when the list has nothing to display.
     */
    private void onScheduleLoadFailed(String errorText, int type) {
        if (type == 1 || type == 3) {
            setLoadingVisible(false);
            ToastUtil.showMessage(getString(R.string.err_net_toast));
        } else if (type == 0 || type == 2) {
            loading.hideLoading();
            setLoadingVisible(false);
            if (adapter == null || adapter.getItemCount() <= 0)
                loading.showEmptyNetwork(errorText);
        }
    }

    // ===== session action handling =====

    private void onContinueClicked() {
        handleAction(1, 0);
    }

    /**
     * Action codes: 1 today's session, 2 download all, 3 a tapped row, 4 reset. Every action needs
     * login and entitlement first, and non-entitled users get the VIP or recover dialog.
     */
    private void handleAction(int actionType, int position) {
        if (!UserUtil.requireLogin(context)) return;
        if (!MemberManager.getInstance().isSuperVip() && remainNumLayout.getVisibility() != View.VISIBLE) {
            showVipOrRecoverDialog();
            return;
        }
        if (actionType == 1) {
            startTodaySession();
        } else if (actionType == 2) {
            downloadAllSessions();
        } else if (actionType == 3) {
            startSession(position);
        } else if (actionType == 4) {
            showResetConfirmDialog();
        }
    }

    /**
     * Plays the adapter's current day index rather than underway.day_index, which
     * updateContinueButton shows.
     */
    private void startTodaySession() {
        if (adapter == null || adapter.getItemCount() <= 0) return;
        int currentIndex = adapter.getCurrentDayIndex();
        UserScheduleData.UserScheduleSession session = adapter.getSession(currentIndex);
        checkSessionPlayable(currentIndex, session);
    }

    private void startSession(int position) {
        if (adapter == null || adapter.getItemCount() <= 0) return;
        UserScheduleData.UserScheduleSession session = adapter.getSession(position);
        checkSessionPlayable(position, session);
    }

    /**
     * Rest days, with no title or no intensity, do nothing. Otherwise days before the adapter's
     * index and day 0 play, the next day plays only when the last report date compares as -1 or 1,
     * and later days show the cannot-practise dialog.
     */
    private void checkSessionPlayable(int index, UserScheduleData.UserScheduleSession session) {
        if (session == null || adapter == null || adapter.getItemCount() <= 0) return;
        int dayIndex = adapter.getCurrentDayIndex();
        long lastReportTime = adapter.getReportedTime();

        if (TextUtils.isEmpty(session.title) || session.getIntensity().isEmpty()) return;
        if (index < dayIndex) {
            onStudySession(session);
        } else if (index == 0) {
            onStudySession(session);
        } else if (index - 1 < dayIndex) {
            String date = CommonUtil.formatDateTimeFromSeconds(lastReportTime + "");
            int lastSameDay = CommonUtil.compareWithToday(date);
            if (lastSameDay == -1)
                onStudySession(session);
            else if (lastSameDay == 1)
                onStudySession(session);
            else
                showCannotPractiseDialog();
        } else {
            showCannotPractiseDialog();
        }
    }

    /**
     * Needs a saved plan id besides the adapter and cached plan. A session that is not downloaded
     * and cannot stream starts a download instead of playing.
     */
    private void onStudySession(UserScheduleData.UserScheduleSession session) {
        if (session == null || adapter == null || adapter.getItemCount() <= 0 || userSchedule == null || userScheduleId == 0)
            return;
        int index = session.position;
        // The last-item flag is passed to both players as 1 or 0.
        boolean isLastOne = index == adapter.getItemCount() - 1;

        if (!session.downloadCompleted() && !session.isSupportStreaming()) {
            downloadWithNetworkCheck(false, index);
            adapter.notifyDataSetChanged();
        } else {
            if (!UserUtil.requireLogin(context)) return;
            // Streaming needs a connection; a downloaded session plays offline.
            if (!session.downloadCompleted() && !NetworkUtil.isConnected()) {
                ToastUtil.show(R.string.err_net_toast);
                return;
            }
            clickSession = session;
            Intent intent;
            if (session.isMeditation()) {
                intent = MeditationSessionPlayActivity.createIntentFromSchedule(context, userSchedule, session, isLastOne ? 1 : 0, userScheduleId);
            } else {
                intent = SessionPlayActivity.newIntent(context, CoursePlayLevel.userScheduleToCoursePlay("session_" + session.getPlayFile(getResources()),
                        userSchedule, session, isLastOne ? 1 : 0, userScheduleId), false);
            }
            // Request code 10 makes onActivityResult reload the stored plan when the player
            // returns with RESULT_OK.
            startActivityForResult(intent, 10);
        }
    }

    /**
     * Deleting is offered only when at least one session is downloaded; otherwise a toast explains
     * that nothing is downloaded.
     */
    private void onDeleteClicked() {
        if (adapter == null || adapter.getItemCount() <= 0) return;
        List<UserScheduleData.UserScheduleSession> list = adapter.getSessionList();
        if (list == null || list.size() <= 0) return;
        boolean isDownloaded = DownloadUtil.anyCompleted(list);
        if (!isDownloaded) {
            ToastUtil.show(R.string.cn_plan_deleted_all_text);
            return;
        }
        showDeleteDialog();
    }

    private void showDeleteDialog() {
        YogaCommonDialog dialog = new YogaCommonDialog.CommonDialogBuilder(this).setMessage(getString(R.string.plan_delete_dialog_tips))
                .setSubmitListener(() -> {
                    // The adapter list is copied into an array because the delete call takes an
                    // array.
                    UserScheduleData.UserScheduleSession[] downloadWraps =
                            new UserScheduleData.UserScheduleSession[adapter.getSessionList().size()];
                    adapter.getSessionList().toArray(downloadWraps);
                    //删除已下载的课程
                    DownloadUtil.deleteModelSessions(downloadWraps);
                    adapter.notifyDataSetChanged();
                }).build();
        if (dialog != null) {
            dialog.show();
        }
    }

    private void startDownloadAll() {
        handleAction(2, 0);
    }

    /**
     * A toast replaces the download when every session is already complete.
     */
    private void downloadAllSessions() {
        if (adapter == null || adapter.getItemCount() <= 0) return;
        List<UserScheduleData.UserScheduleSession> list = adapter.getSessionList();
        if (list == null || list.size() <= 0) return;
        boolean isDownloaded = DownloadUtil.allCompleted(list);
        if (isDownloaded) {
            ToastUtil.show(R.string.cn_plan_download_all_text);
            return;
        }
        downloadWithNetworkCheck(true, 0);
    }

    /**
     * Wi-Fi downloads at once; any other connection asks first, and no connection only toasts.
     */
    private void downloadWithNetworkCheck(boolean downloadAll, int index) {
        if (!NetworkUtil.isConnected()) {
            ToastUtil.show(R.string.err_net_toast);
            return;
        }
        if (NetworkUtil.isWifiConnected()) {
            downloadSessions(downloadAll, index);
        } else {
            new YogaCommonDialog.CommonDialogBuilder(this)
                    .setMessage(YogaApp.getYoga().getString(R.string.cn_plan_download_mobile_text))
                    .setSubmitListener(() -> downloadSessionsDirect(downloadAll, index)).build().show();
        }
    }

    private void downloadSessionsDirect(boolean downloadAll, int position) {
        downloadSessions(downloadAll, position);
    }

    /**
     * Download-all queues every row in the adapter, completed ones included; otherwise only the
     * row at index.
     */
    private void downloadSessions(boolean downloadAll, int index) {
        if (adapter == null || adapter.getItemCount() <= 0) return;
        List<UserScheduleData.UserScheduleSession> list = adapter.getSessionList();
        if (list == null || list.size() <= 0) return;
        if (downloadAll) {
            ToastUtil.show(R.string.cn_plan_download_text);
            for (int i = 0; i < list.size(); i++) {
                UserScheduleData.UserScheduleSession session = adapter.getSession(i);
                DownloadManager.getInstance().startDownload(session.getDownloadWrapper());
            }
        } else {
            UserScheduleData.UserScheduleSession session = adapter.getSession(index);
            DownloadManager.getInstance().startDownload(session.getDownloadWrapper());
            ToastUtil.show(R.string.cn_plan_download_session_text);
        }
    }

    private void showCannotPractiseDialog() {
        YogaCommonDialog dialog = new YogaCommonDialog.CommonDialogBuilder(this)
                .setMessage(getString(R.string.cn_plan_can_not_practise_text))
                .setButtonMode(1)
                .setSingleText(getString(R.string.guide_bt_text))
                .build();
        if (dialog != null) {
            dialog.show();
        }
    }

    // ===== SessionItemListener callback =====

    @Override
    public void onItemClick(Object object, int position) {
        handleAction(3, position);
    }

    /**
     * A paused membership gets a recover prompt and a last routing argument of 0; other users get
     * the VIP dialog with 1. Both record source 30026 and use request code 28.
     */
    public void showVipOrRecoverDialog() {
        if (MemberManager.getInstance().isPaused()) {
            YogaCommonDialog.newBuilder(this)
                    .setMessage(getString(R.string.recover_vip_dialog_msg_2))
                    .setCancelText(getString(R.string.cancel))
                    .setSubmitText(getString(R.string.recover))
                    .setSubmitListener(new YogaCommonDialog.SubmitListener() {
                        @Override
                        public void onClick() {
                            VipSourceUtil.getInstance().recordSource(30026, "");
                            ActivityRouter.openVipCenterAfterLogin(UserSchedulePlanDetailActivity.this, 28, userScheduleId, 0, false, 0);
                        }
                    })
                    .build().show();
        } else {
            YogaScaleDialog.newBuilder(context)
                    .setType(2)
                    .setConfirmListener(new YogaScaleDialog.ConfirmListener() {
                        @Override
                        public void onClick() {
                            VipSourceUtil.getInstance().recordSource(30026, "");
                            ActivityRouter.openVipCenterAfterLogin(UserSchedulePlanDetailActivity.this, 28, userScheduleId, 0, false, 1);
                        }
                    }).build().show();
        }
    }

    /**
     * Returns RESULT_OK only when a plan id exists for the current mode: userScheduleId for types
     * 0 and 1, pendItemId for type 3. Other types always finish without a result.
     */
    private void finishWithResult() {
        if (type == 0 || type == 1) {
            if (userScheduleId > 0) {
                setResult(RESULT_OK);
                finish();
            } else {
                finish();
            }
        } else if (type == 3) {
            if (pendItemId > 0) {
                setResult(RESULT_OK);
                finish();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * On a back-key press the screen finishes and the event is still passed to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                finishWithResult();
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public View getView() {
        return recyclerView;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_user_schedule_plan_detail;
    }

    /**
     * Menu positions must match the string array order; any other length shows no menu.
     */
    private void showOptionsMenu() {
        if (intelligentScheduleArray == null || intelligentScheduleArray.length != 4)
            return;
        new DialogHelper(this)
                .showCategoryDialog(intelligentScheduleArray, new OnAdapterItemSelectedListener() {
                    @Override
                    public void onItem(AdapterView<?> parent, View view, int position, long resId) {
                        switch (position) {
                            case 0: // 全部下载
                                startDownloadAll();
                                break;
                            case 1: // 删除课程
                                onDeleteClicked();
                                break;
                            case 2: // 修改时间/从新开始
                                handleAction(4, 0);
                                break;
                            case 3: // 退出计划
                                showExitConfirmDialog();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * The buttons are swapped: the submit button reads cancel and does nothing, and the cancel
     * button reads confirm and opens the template screen.
     */
    private void showResetConfirmDialog() {
        YogaCommonDialog.newBuilder(this)
                .setMessage(getString(R.string.cn_user_schedule_reset_dialog_text))
                .setSubmitText(getString(R.string.cancel))
                .setCancelText(getString(R.string.confirm))
                .setCancelListener(new YogaCommonDialog.CancelListener() {
                    @Override
                    public void onClick() {
                        openScheduleSetting();
                    }
                })
                .build()
                .show();
    }

    /**
     * Same swapped layout as the reset dialog: the cancel button, labelled confirm, leaves the
     * plan.
     */
    private void showExitConfirmDialog() {
        YogaCommonDialog.newBuilder(this)
                .setMessage(getString(R.string.cn_user_schedule_plan_exit_text))
                .setSubmitText(getString(R.string.cancel))
                .setCancelText(getString(R.string.confirm))
                .setCancelListener(new YogaCommonDialog.CancelListener() {
                    @Override
                    public void onClick() {
                        cancelSchedule();
                    }
                })
                .build()
                .show();
    }


    /**
     * Request code 60; a RESULT_OK from it finishes this screen too.
     */
    private void openScheduleSetting() {
        ActivityRouter.openUserScheduleTemplate(this, 3, userScheduleId, 60, true);
    }

    /**
     * onSave clears the stored plans before onSuccess closes the intelligent-schedule screen and
     * finishes this one.
     */
    private void cancelSchedule() {
        if (userScheduleId <= 0) return;
        YogaHttp.post("session/schedule/cancelUserSchedule")
                .params("user_schedule_id", userScheduleId + "")
                .execute(getLifecycleTransformer(), new HttpCallBack() {
                    @Override
                    public void onSave(Object result) {
                        String str = (String) result;
                        YogaDatabase.getInstance().noticeMessageDao().deleteAll();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        String result = (String) o;
                        setLoadingVisible(false);
                        ActivityStackUtil.finishActivity(IntelligenceAndSelfScheduleActivity.class.getName());
                        finishWithResult();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        setLoadingVisible(false);
                        ToastUtil.showMessage(e.getMessage());
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {
                        setLoadingVisible(true);
                    }
                });
    }

    /**
     * Rereads the stored plan after a practice session, so progress and the completion check use
     * the data saved since.
     */
    private void reloadUserSchedule() {
        UserScheduleData schedule = YogaDatabase.getInstance().noticeMessageDao().query();
        if (schedule == null) return;
        userSchedule = schedule;
        refreshPlanView();
        checkCompletedOnLoad();
        if (clickSession != null) clickSession = null;
    }

    /**
     * A plan is finished when underway.day_index equals the item count, e.g. 21 days with
     * day_index 21.
     */
    private void checkCompletedOnLoad() {
        if (userSchedule == null || adapter == null || adapter.getItemCount() <= 0) return;
        if (userSchedule.userSchedule == null || userSchedule.userSchedule.id <= 0) return;
        UserScheduleData.UnderWay underWay = userSchedule.userSchedule.underway;
        if (underWay == null) return;
        int currentIndex = underWay.day_index;
        if (adapter.getItemCount() == currentIndex) {
            if (completePlanDialog == null) {
                // Start again calls a type-2 upload and refetches; re-plan calls a type-2 upload
                // and then opens the template screen.
                completePlanDialog = new YogaCommonDialog.CommonDialogBuilder(this)
                        .setMessage(getString(R.string.cn_user_schedule_plan_completed_text))
                        .setSubmitText(getString(R.string.cn_user_schedule_again_start_text))
                        .setCancelText(getString(R.string.cn_user_schedule_again_schedule_text))
                        .setSubmitListener(new YogaCommonDialog.SubmitListener() {
                            @Override
                            public void onClick() {
                                requestUploadSchedule("", "", 2, false);
                            }
                        })
                        .setCancelListener(new YogaCommonDialog.CancelListener() {
                            @Override
                            public void onClick() {
                                requestUploadSchedule("", "", 2, true);
                            }
                        })
                        .build();
            }
            if (isFinishing()) return;
            // The cached dialog is shown only when it is not already up, so repeated checks from
            // onResume and reloads do not stack it.
            if (completePlanDialog != null && !completePlanDialog.isShowing()) {
                completePlanDialog.show();
            }
        }
    }

    /**
     * Makes the name field focusable on its first touch; returning false lets the field handle the
     * touch itself.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        planNameEditText.setFocusable(true);
        planNameEditText.setFocusableInTouchMode(true);
        return false;
    }

    /**
     * An empty URL keeps the current cover. The resource ratio integers double as the pixel size
     * requested from the resize helper.
     */
    private void loadCoverImage(String cover) {
        if (TextUtils.isEmpty(cover)) return;
        float mWidth = getResources().getInteger(R.integer.plan_list_cover_width);
        float mHeight = getResources().getInteger(R.integer.plan_list_cover_height);
        coverImage.setAspectRatio(mWidth / mHeight);
        FrescoImageLoader2.setImageUri(coverImage, CommonUtil.resizeImageUrl(cover, (int) mWidth, (int) mHeight));
    }

    /**
     * Only RESULT_OK is handled: 60 finishes, 64 applies the picked cover and image id, and 10
     * reloads the stored plan.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 60) {
                finishWithResult();
            } else if (requestCode == 64) {
                imageId = data.getIntExtra("user_schedule_image_id", 1);
                String url = data.getStringExtra("image_url");
                loadCoverImage(url);
            } else if (requestCode == 10) {
                reloadUserSchedule();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (endDialog != null) {
                endDialog.dismiss();
                endDialog = null;
            }
            if (vipDialog != null) {
                vipDialog.dismiss();
                vipDialog = null;
            }
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            if (completePlanDialog != null) {
                completePlanDialog.dismiss();
                completePlanDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
