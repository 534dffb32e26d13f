/*
 * Shows one body-fat evaluation report. Given an UploadHealthDataBean extra, the activity first
 * uploads it as a one-element JSON list, then requests the evaluation for its measure_time. Given
 * only a "measure_time" string extra, it requests that evaluation directly, and with neither extra
 * it goes back to the user list. A good result becomes adapter rows through
 * HealthEvaluateStandardBean.disposalData. A failure or an empty result shows the empty layout
 * instead. Scrolling fades the full-screen title bar according to the accumulated scroll offset.
 */
package com.rendalor.cn.module.health.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.StatusBarUtil;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.HealthDataEvaluateBean;
import com.rendalor.cn.model.bean.HealthEvaluateStandardBean;
import com.rendalor.cn.model.bean.UploadHealthDataBean;
import com.rendalor.cn.module.health.HealthEvaluateAdapter;
import com.rendalor.cn.module.health.HealthUserListActivity;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * 单一评估
 */
public class SingleEvaluateActivity extends TitleBarActivity implements ViewClickHelper.ClickConsumer<View> {
    private TextView titleText;
    private ImageView backIcon3;
    private TextView tryAgainText;
    private TextView error1Text;
    private TextView error2Text;
    private RecyclerView recyclerView;
    private ConstraintLayout emptyLayout;

    //最新上传的数据
    private UploadHealthDataBean uploadData;
    //接口数据
    private HealthDataEvaluateBean evaluateData;
    private LoadingHelper loadingHelper;
    /**
     * Read from the "measure_time" extra, which createIntent does not set; it is used only when
     * there is no upload bean.
     */
    private String measureTime;

    /**
     * Holds the running sum of negated scroll deltas; only its magnitude is used. headerHeight is
     * set to 250dp in initData.
     */
    private int scrollOffset = 0;
    private int headerHeight = 0;


    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_single_evaluate;
    }

    @Override
    public int getContentPosition() {
        return 2;
    }

    public static Intent createIntent(Context context, UploadHealthDataBean uploadData) {
        Intent intent = new Intent(context, SingleEvaluateActivity.class);
        // initData reads this back with getSerializableExtra, so the bean has to be stored as a
        // Serializable extra.
        intent.putExtra("upload", uploadData);
        return intent;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_single_evaluate;
    }

    @Override
    public void initViews() {
        titleText = findViewById(R.id.tv_menu_title);
        backIcon3 = findViewById(R.id.iv_menu_back);
        tryAgainText = findViewById(R.id.tv_try_again);
        error1Text = findViewById(R.id.tv_error_1);
        error2Text = findViewById(R.id.tv_error_2);
        recyclerView = findViewById(R.id.recycler_view);
        emptyLayout = findViewById(R.id.cl_report_empty);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The loading overlay is attached inside rl_root_layout.
        loadingHelper = new LoadingHelper(this, R.id.rl_root_layout);
    }

    @Override
    public boolean isStatusBarFullScreenEnabled() {
        return true;
    }

    @Override
    protected void initData() {
        // Converted to pixels; it is the basis of the title fade distance in updateTitleAlpha.
        headerHeight = CommonUtil.dpToPx(context, 250);
        if (getIntent() != null) {
            uploadData = (UploadHealthDataBean) getIntent().getSerializableExtra("upload");
            measureTime = getIntent().getStringExtra("measure_time");
        }

        // The upload path wins when both extras are present.
        if (uploadData != null) {
            //上传记录并获取结果
            submitRecords();
        } else if (!TextUtils.isEmpty(measureTime)) {
            //获取测量时间的报告结果
            requestEvaluateByTime(CommonUtil.parseLongSafe(measureTime));
        } else {
            // With no upload bean and no measure time there is nothing to show.
            backToUserList();
        }
    }

    @Override
    protected void bindListeners() {
        ViewClickHelper.setClickListener(this, backIcon3, tryAgainText);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down 100 px and then back up 40 px leaves the offset at -60, so the
                // fade uses 60.
                scrollOffset = scrollOffset - dy;
                // While the empty layout is shown, the title bar is held at its top-of-list state.
                if (emptyLayout.getVisibility() == View.VISIBLE) {
                    updateTitleAlpha(0);
                } else {
                    updateTitleAlpha(Math.abs(scrollOffset));
                }
            }
        });
    }

    //上传记录
    private void submitRecords() {
        // The single record is wrapped in a list so the "records" parameter always carries a JSON
        // array.
        List<UploadHealthDataBean> uploadHealthDataBeans = new ArrayList<>();
        uploadHealthDataBeans.add(uploadData);
        String param = GsonUtil.toJson(uploadHealthDataBeans);
        HttpParams httpParams = new HttpParams();
        httpParams.put("records", param);
        YogaHttpCommonRequest.uploadBodyFatRecord(getLifecycleTransformer(), httpParams, new HttpCallBack<String>() {
            // On upload success, the evaluation is requested for the uploaded record's
            // measure_time; body_info_id is also sent because uploadData is set.
            @Override
            public void onSuccess(String result) {
                //根据测量时间请求当前测量时间的评估结果
                requestEvaluateByTime(uploadData.measure_time);
            }

            @Override
            public void onFail(ApiException e) {
                getPageSource();
            }

            @Override
            public void doOnSubscribe(Disposable d) {
                // Loading is shown only on this upload path. Either the evaluation onSuccess or
                // getPageSource hides it.
                loadingHelper.showLoading();
            }
        });
    }

    //根据时间请求当前测量时间的评估结果
    public void requestEvaluateByTime(long measure_time) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("measure_time", measure_time);
        // Only the upload path sends body_info_id; the measure-time path sends the time alone.
        if (uploadData != null) {
            httpParams.put("body_info_id", uploadData.body_info_id);
        }
        YogaHttpCommonRequest.getBodyFatDateEvaluate(getLifecycleTransformer(), httpParams, new HttpCallBack<HealthDataEvaluateBean>() {
            @Override
            public void onSuccess(HealthDataEvaluateBean result) {
                loadingHelper.hideLoading();
                // A null result, null datas or a measure_time of 0 all count as no report.
                if (result == null || result.datas == null || result.measure_time == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    evaluateData = result;
                    // evaluateData must be set before getSearchGroups reads it.
                    getSearchGroups();
                }
            }

            @Override
            public void onFail(ApiException e) {
                getPageSource();
            }

            @Override
            public void doOnSubscribe(Disposable d) {

            }
        });
    }

    /**
     * Shared failure state: hides the loading overlay, the retry text and the second error line,
     * and sets the no-data message.
     */
    private void getPageSource() {
        loadingHelper.hideLoading();
        tryAgainText.setVisibility(View.GONE);
        error2Text.setVisibility(View.GONE);
        error1Text.setText(getString(R.string.health_evaluate_no_data));
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void getSearchGroups() {
        // A new adapter is built from the converted rows each time; false and true are passed as
        // they stand.
        List<Object> newList = HealthEvaluateStandardBean.disposalData(evaluateData, false);
        HealthEvaluateAdapter adapter = new HealthEvaluateAdapter(newList, context, true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void accept(View v) throws Exception {
        switch (v.getId()) {
            case R.id.iv_menu_back:
                backToUserList();
                break;
            case R.id.tv_try_again:
                // Retry re-runs the upload, not only the evaluation request.
                submitRecords();
                break;
        }
    }
    //更新标题背景透明度
    private void updateTitleAlpha(int dy) {
        int distance = Math.abs(dy);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The fade runs over the header height minus the status and title bar height. If that
            // is 600 px, a distance of 150 gives 255 - 150/300*255 = 127 in the first half. A
            // distance of 450 gives (450-300)/300*255 = 127 on the dark-icon side. Anything past
            // 600 is fully opaque. alphaDistance is a float, so the int distance is divided in
            // floating point.
            float alphaDistance = headerHeight - StatusBarUtil.getTotalBarHeight(context);
            if (distance <= alphaDistance) {
                if (distance < alphaDistance / 2) {
                    //距离头部小于被划过距离的一半时
                    setTitleBarBackgroundColor(R.color.cn_black_0_color);
                    // mutate() stops the alpha change from reaching other users of the same
                    // background drawable state.
                    Drawable drawable = getTitleBarLayout().getBackground().mutate();
                    int alpha = (int) (255 - distance / (alphaDistance / 2) * 255);
                    drawable.setAlpha(alpha);
                    //设置字体颜色
                    int titleColor = Color.argb(alpha, 255, 255, 255);
                    titleText.setTextColor(titleColor);
                    backIcon3.setImageResource(R.drawable.icon_menu_close_white);
                    backIcon3.setImageAlpha(alpha);
                } else {
                    //距离头部大于于被划过距离的一半时
                    setTitleBarBackgroundColor(R.color.cn_white_base_color);
                    Drawable drawable = getTitleBarLayout().getBackground().mutate();
                    int alpha = (int) ((distance - (alphaDistance / 2)) / (alphaDistance / 2) * 255);
                    drawable.setAlpha(alpha);
                    //设置字体颜色
                    int titleColor = Color.argb(alpha, 33, 33, 33);
                    titleText.setTextColor(titleColor);
                    backIcon3.setImageResource(R.drawable.icon_menu_close_black);
                    backIcon3.setImageAlpha(alpha);
                }
            } else {
                setTitleBarBackgroundColor(R.color.cn_white_base_color);
                getTitleBarLayout().getBackground().mutate().setAlpha(255);
                int titleColor = Color.argb(255, 33, 33, 33);
                titleText.setTextColor(titleColor);
                backIcon3.setImageResource(R.drawable.icon_menu_close_black);
                backIcon3.setImageAlpha(255);
            }
        }
    }

    private void backToUserList() {
        // Returns to the user list screen in the activity stack, then closes this activity as
        // well.
        ActivityStackUtil.backTo(HealthUserListActivity.class.getName());
        finish();
    }
}
