/*
 * Settings screen with one toggle for whether the practice history is private, plus a link that
 * opens topic creation with a supplied topic list. Callers build the launch intent with
 * createIntent, which stores the flag and the topics (as JSON) as extras; onCreate reads them
 * back. The check box shows as checked when the history is not private. Tapping it posts the
 * opposite state to the server, and only on success is the local flag flipped, the icon redrawn
 * and RESULT_OK set with the new flag.
 */
package com.rendalor.h2.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.HotTopicListResultBean;
import com.rendalor.cn.model.bean.LinkModel;
import com.rendalor.cn.module.topic.CreateTopicActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.ClickSource;
import com.rendalor.h2.model.TopicInfo;
import com.rendalor.h2.widget.Toolbar;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import java.util.List;

public class SpacePermissionActivity extends BasicActivity {
    private Toolbar toolbar;
    private ImageView checkIcon;
    private TextView feedbackView;

    /**
     * Holds the last state the server confirmed, or the launch value; false means public and is
     * drawn as a checked box.
     */
    private boolean isPrivate;
    /**
     * Passed on to CreateTopicActivity when the feedback link is tapped.
     */
    private List<TopicInfo> topics;

    public static Intent createIntent(Context context, boolean isPrivate, List<TopicInfo> topics) {
        Intent intent = new Intent(context, SpacePermissionActivity.class);
        intent.putExtra("private", isPrivate);
        // The list travels as a JSON string extra and is parsed back with a TypeToken in onCreate.
        intent.putExtra("topic", GsonUtil.toJson(topics));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_space_permission);
        initViews();
        toolbar.setSubtitle(getString(R.string.practice_history_setting));
        // Without an intent the screen returns before binding its listeners, leaving the controls
        // inert.
        if (getIntent() == null) {
            return;
        }
        // A missing extra defaults to public.
        isPrivate = getIntent().getBooleanExtra("private", false);
        topics = GsonUtil.parseJson(getIntent().getStringExtra("topic"), new TypeToken<List<TopicInfo>>() {
        }.getType());
        if (isPrivate) {
            checkIcon.setImageResource(R.drawable.icon_check_box_default);
        } else {
            checkIcon.setImageResource(R.drawable.icon_check_box_check);
        }
        bindClickListeners();
    }

    private void bindClickListeners() {
        ViewClickHelper.setOnClickListener(this::onCheckClick, checkIcon);
        ViewClickHelper.setOnClickListener(this::onFeedbackClick, feedbackView);
    }

    /**
     * Each tap sends one request; the state only changes in the success callback.
     */
    private void onCheckClick(View view) throws Exception {
        updatePrivacy();
    }

    private void onFeedbackClick(View view) throws Exception {
        // Opens topic creation with an empty link model and the topics converted by
        // HotTopicListResultBean; the ClickSource is attached under its class name as the extra
        // key.
        LinkModel linkModel = new LinkModel(0, "", "");
        Intent intent = CreateTopicActivity.createIntent(getContext(), 2,
                null, linkModel, HotTopicListResultBean.transformTopicList(topics), true);
        ClickSource clickSource = new ClickSource(100, "", "");
        intent.putExtra(ClickSource.class.getName(), clickSource);
        startActivity(intent);
    }

    /**
     * The loading indicator stays up until onNext or onError clears it.
     */
    private void updatePrivacy() {
        setLoading(true);
        // request the opposite of the current privacy state
        YogaHttp.post("user/zone/updateUserZonePrivacy")
                .params("is_privacy", isPrivate ? 0 : 1)
                .generateObservable(String.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        handleResult(s);
                    }

                    public void handleResult(String result) {
                        setLoading(false);
                        // The flag is flipped locally instead of read from the response body,
                        // which is ignored. The icon rule matches onCreate.
                        isPrivate = !isPrivate;
                        if (isPrivate) {
                            checkIcon.setImageResource(R.drawable.icon_check_box_default);
                        } else {
                            checkIcon.setImageResource(R.drawable.icon_check_box_check);
                        }
                        // The analytics label is one of two fixed strings chosen by the new state.
                        AnalyticsUtil.trackClickGeneral("235", 323, 0, isPrivate ? "关" : "开", 0);
                        Intent intent = new Intent();
                        intent.putExtra("private", isPrivate);
                        // Every success overwrites the result, so the caller receives the state
                        // from the last confirmed toggle; the screen stays open.
                        setResult(RESULT_OK, intent);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        // On failure the flag and icon stay unchanged and the server's message is
                        // shown.
                        setLoading(false);
                        ToastUtil.showToast(e.getMessage());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        checkIcon = findViewById(R.id.iv_btn);
        feedbackView = findViewById(R.id.tv_feedback);
    }
}
