/*
 * Lets the user pick a practice-schedule template and go on to adding sessions. Templates load
 * from a cache key first and then from the network, both asynchronously. Each successful load
 * replaces the list, refreshes the adapter and runs checkPermission, which reads the stored
 * schedule permission, sets remainNum and may show a one-time dialog. The next button requires
 * login. Super VIP members, and others with remainNum above 0, open the add-session screen with
 * the selected template under request code 61, and everyone else goes to the VIP center. A
 * RESULT_OK for request 61 makes this activity finish with RESULT_OK too.
 */
package com.rendalor.cn.module.course.userschedule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.UserScheduleTemplateResultBean;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.Permission;
import com.rendalor.h2.model.UserScheduleData;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Publisher;

/**
 * 习练计划页-课程模板选择活动
 */
public class UserScheduleTemplateActivity extends TitleBarActivity implements ViewClickHelper.ClickCallback<View> {

    private ListView templateList;
    private TextView nextButton;
    private LoadingHelper loadingHelper;
    private UserScheduleTemplateAdapter adapter;
    private ArrayList<UserScheduleTemplateResultBean> templates;
    /**
     * Once this dialog is built, checkPermission skips its whole body, so remainNum is no longer
     * refreshed after the dialog exists.
     */
    private YogaScaleDialog yobiDialog; // 剩余次数大于0的弹框

    // 重置的类型
    private int resetType = 1;
    // 习练计划的ID
    private int scheduleId = 0;

    /**
     * Stays 0 until checkPermission reads a permission. A non-super-VIP who taps next before any
     * templates are shown is therefore sent to the VIP center.
     */
    private int remainNum = 0; // 设置习练计划设置的剩余次数

    @Override
    public int getContentLayout() {
        return R.layout.act_user_schedule_template;
    }

    @Override
    public void initViews() {
        templateList = findViewById(R.id.lv_schedule_template);
        nextButton = findViewById(R.id.tv_template_next);
        // On a retry through the helper, the loading state is shown and only the network is
        // queried. The method always returns true.
        loadingHelper = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && loadingHelper != null) {
                    loadingHelper.showLoading();
                    loadTemplates(false, true);
                }
                return true;
            }
        };
    }

    @Override
    public void initData() {
        showTitle();
        getPageSource();
        getSearchGroups();
        // Runs after getSearchGroups, so the list and adapter exist before either load can reach
        // showTemplates.
        loadTemplates(true, true);
    }

    @Override
    public void bindListeners() {
        ViewClickHelper.setOnClickListener(this, nextButton);
    }

    private void showTitle() {
        setMiddleTitle(R.string.cn_user_schedule_template_title_text);
    }

    private void getPageSource() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // The defaults 1 and 0 apply when the extras are missing. Both values pass unchanged to
        // the add-session screen.
        resetType = intent.getIntExtra("user_schedule_reset_type", 1);
        scheduleId = intent.getIntExtra("user_schedule_id", 0);
    }

    private void getSearchGroups() {
        templates = new ArrayList<>();
        adapter = new UserScheduleTemplateAdapter(this, templates);
        templateList.setAdapter(adapter);
    }

    @Override
    public void accept(View v) throws Exception {
        switch (v.getId()) {
            case R.id.tv_template_next:
                // When requireLogin returns false, the click ends here.
                if (!UserUtil.requireLogin(this)) {
                    return;
                }
                if (!MemberManager.getInstance().isSuperVip()) {
                    gotoPayOrUpgrade();
                } else {
                    // Requires a non-empty list and a selected index below its size. 61 is the
                    // request code that onActivityResult checks.
                    if (templates != null && templates.size() > 0 && adapter != null) {
                        int position = adapter.getSelectedPosition();
                        if (position < templates.size()) {
                            ActivityRouter.openUserScheduleAddSession(this, resetType, scheduleId, templates.get
                                    (position), 61, true);
                        }
                    }
                }
                break;
        }
    }

    private void gotoPayOrUpgrade() {
        // remainNum comes from the last checkPermission run. Above 0, the member proceeds the same
        // way as a super VIP. Otherwise the source is recorded before the VIP center opens.
        if (remainNum > 0) {
            if (templates != null && templates.size() > 0 && adapter != null) {
                int position = adapter.getSelectedPosition();
                if (position < templates.size()) {
                    ActivityRouter.openUserScheduleAddSession(this, resetType, scheduleId, templates.get(position),
                            61, true);
                }
            }
        } else {
            VipSourceUtil.getInstance().recordSource(30026, "");
            ActivityRouter.openVipCenterAfterLogin(this, 28, 0, 0, false, 1);
        }
    }

    private void loadTemplates(boolean isLoadCache, boolean isLoadNetwork) {
        // 先从缓存中加载
        if (isLoadCache) {
            loadTemplatesFromCache();
        }

        // 再从网络中加载
        if (isLoadNetwork) {
            loadTemplatesFromNetwork();
        }
    }

    private void loadTemplatesFromCache() {
        // The cache key is read on the io scheduler, and a missing value becomes an empty list, so
        // the main-thread consumer never receives null.
        Flowable.just("UserScheduleTemplateActivity_upgrade").flatMap((Function<String, Publisher<ArrayList<UserScheduleTemplateResultBean>>>) s -> {
            ArrayList<UserScheduleTemplateResultBean> templates = (ArrayList<UserScheduleTemplateResultBean>) CacheStore.getInstance().getValue(s,
                    new TypeToken<ArrayList<UserScheduleTemplateResultBean>>() {
                    }.getType());
            return Flowable.just(templates == null ? new ArrayList() : templates);
        }).subscribeOn(RxScheduler.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(templates -> {
            // Cached templates are shown at once. With none cached, the loading state stays until
            // the network result or error arrives. Errors from the cache read are ignored.
            if (templates.size() > 0) {
                updateTemplates(templates);
                showTemplates();
            } else {
                loadingHelper.showLoading();
            }
        }, throwable -> {

        }).isDisposed();
    }

    private void loadTemplatesFromNetwork() {
        YogaHttp.get("session/schedule/template").execute(getLifecycleTransformer(), new HttpCallBack<ArrayList<UserScheduleTemplateResultBean>>() {
            @Override
            public void onSuccess(ArrayList<UserScheduleTemplateResultBean> data) {
                updateTemplates(data);
                showTemplates();
            }

            @Override
            public void onFail(ApiException e) {
                showError(e);
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {

            }

            @Override
            public void onSave(ArrayList<UserScheduleTemplateResultBean> data) {
                // Stored under the same key the cache loader reads, so a later visit can show
                // these templates before the network answers.
                CacheStore.getInstance().putValue("UserScheduleTemplateActivity_upgrade", data);
            }
        });
    }

    private void updateTemplates(ArrayList<UserScheduleTemplateResultBean> templates) {
        if (this.templates == null) {
            this.templates = new ArrayList<>();
        }

        // The current list is emptied first and then replaced only by a non-empty new list. For
        // example, 3 shown templates followed by an empty network result leave an empty list,
        // which showTemplates passes to the adapter.
        this.templates.clear();
        if (templates != null && templates.size() > 0) {
            this.templates = templates;
        }
    }

    private void showTemplates() {
        loadingHelper.hideLoading();
        if (adapter != null) {
            adapter.setTemplates(templates);
        }
        checkPermission();
    }

    private void showError(ApiException e) {
        loadingHelper.hideLoading();
        // The empty-network state appears only when no templates are held, so cached templates
        // stay visible when the network request fails.
        if (templates == null || templates.size() == 0) {
            loadingHelper.showEmptyNetwork(e.getMessage());
        }
    }

    /**
     * 获取权限
     */
    private void checkPermission() {
        // Reads the stored schedule from the database each time templates are shown. Super VIP
        // members skip the count and the dialog.
        UserScheduleData scheduleData = YogaDatabase.getInstance().noticeMessageDao().getUserSchedule();
        if (!MemberManager.getInstance().isSuperVip() && scheduleData != null && yobiDialog == null) {
            Permission permission = scheduleData.permission;
            if (permission == null) {
                return;
            }

            remainNum = permission.remain_num;
            if (remainNum > 0) {
                showYobiDialog(permission);
            }
        }
    }

    /**
     * 显示剩余YOBI次数对话框
     */
    private void showYobiDialog(Permission permission) {
        if (permission == null) {
            return;
        }
        String number = permission.specification;
        String expire = permission.duration_text;
        long endTime = permission.end_time;
        // The flag key joins the user id and the permission end time, so the dialog appears once
        // per user for each end time. The flag defaults to true when it has never been stored.
        boolean isShowEndDialog = PersistenceUtils.getBoolean3("user_schedule_yobi_end_dialog" + UserUtil.getUid() + endTime, true);
        if (yobiDialog == null && endTime > 0 && isShowEndDialog) {
            String title = number + "," + expire;
            List<CharSequence> contentList = new ArrayList<>();
            contentList.add(title);
            // The content is a single line made of the specification and the duration text joined
            // by a comma.
            yobiDialog = new YogaScaleDialog.Builder(this).setContentList(contentList).setType(15).build();
            // The dialog is built even when the activity is finishing, but it is shown, and the
            // shown flag saved, only when it is not.
            if (!isFinishing()) {
                yobiDialog.show();
                PersistenceUtils.putBoolean("user_schedule_yobi_end_dialog" + UserUtil.getUid() + endTime, false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 61 matches the request code used to open the add-session screen, and a success there is
        // passed up to this activity's caller.
        if (requestCode == 61 && resultCode == Activity.RESULT_OK) {
            try {
                // 设置习练计划成功
                setResult(Activity.RESULT_OK);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Dismissing and clearing the dialog keeps its window from outliving the destroyed
            // activity.
            if (yobiDialog != null) {
                yobiDialog.dismiss();
                yobiDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
