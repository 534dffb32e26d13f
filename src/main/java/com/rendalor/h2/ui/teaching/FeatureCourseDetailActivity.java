/*
 * Shows a feature course: a collapsing header with title, subtitle and cover, and a paged list of
 * its items. onCreate reads type and id from the intent that createIntent builds, and finishes at
 * once if either is empty. It then asks the presenter for the first page. The presenter answers
 * through showFeatureCourse, which fills the header and replaces the list. Further pages arrive
 * through showFeatureCourseSummary after a load-more. App bar scrolling stays disabled until a
 * response or an error arrives.
 */
package com.rendalor.h2.ui.teaching;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.databinding.ActFeatureCourseDetailBinding;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.analytics.PageviewAnalytics;
import com.rendalor.h2.model.FeatureCourseDetailBean;
import com.rendalor.h2.util.AppBarUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.AlphaOnOffsetChangedListener;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.evvavo.http.exception.YogaApiException;

import java.util.ArrayList;

public class FeatureCourseDetailActivity extends BasicActivity implements FeatureCourseView {

    private FeatureCourseDetailAdapter adapter;
    private FeatureCoursePresenter presenter;
    private String courseType;
    private String courseId;
    /**
     * Title from the last header bind; the toolbar shows it as a subtitle once the bar collapses.
     */
    private String courseTitle;

    private ActFeatureCourseDetailBinding binding;

    public static Intent createIntent(Context context, String type, String id) {
        Intent intent = new Intent(context, FeatureCourseDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActFeatureCourseDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initAppBar();

        this.courseType = getIntent().getStringExtra("type");
        this.courseId = getIntent().getStringExtra("id");
        // Every request needs both extras, so without either one there is nothing to load.
        if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(courseType)) {
            finish();
            return;
        }

        this.presenter = new FeatureCoursePresenter(this);
        this.binding.smartRefreshLayout.setOnLoadmoreListener(this::onLoadMore);
        this.adapter = new FeatureCourseDetailAdapter();
        this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.binding.recyclerView.setAdapter(adapter);

        // The header can't scroll until showFeatureCourse, showFeatureCourseSummary or showError
        // enables it again.
        AppBarUtil.setScrollEnabled(binding.appBarLayout, false);
        presenter.loadCourseDetail(courseType, courseId);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadNextPage(courseType, courseId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen tracks the page view and records the
        // source again with the course id.
        PageviewAnalytics.create("276").setPageInfo(courseId).track();
        VipSourceUtil.getInstance().recordSource(30065, courseId);
    }

    @Override
    public void showFeatureCourse(FeatureCourseDetailBean detailBean) {
        if (detailBean != null) {
            AppBarUtil.setScrollEnabled(binding.appBarLayout, true);
            bindHeader(detailBean);

            if (detailBean.content != null) {
                // The content is copied into a new list before the adapter gets it, so the adapter
                // doesn't hold the bean's own list.
                adapter.setItems(new ArrayList<>(detailBean.content));
            }
        }
    }

    @Override
    public void showFeatureCourseSummary(FeatureCourseDetailBean detailBean) {
        if (detailBean != null) {
            AppBarUtil.setScrollEnabled(binding.appBarLayout, true);
            if (detailBean.content != null) {
                adapter.appendItems(new ArrayList<>(detailBean.content));
            }
        }

        // Each load-more ends here. A null bean, null content or an empty page marks loading as
        // finished, so no further page is requested.
        binding.smartRefreshLayout.finishLoadmore();
        binding.smartRefreshLayout.setLoadmoreFinished(detailBean == null || detailBean.content == null || detailBean.content.isEmpty());
    }

    private void bindHeader(FeatureCourseDetailBean detailBean) {
        this.courseTitle = detailBean.title;
        this.binding.titleText.setText(detailBean.title);
        this.binding.subtitleText.setText(detailBean.subTitle);

        if (TextUtils.isEmpty(detailBean.logoCover)) {
            FrescoImageLoader2.setResImage(binding.coverImage, R.drawable.shape_default);
        } else {
            FrescoImageLoader2.setImageUri(binding.coverImage, detailBean.logoCover);
        }
    }

    @Override
    public void showError(YogaApiException e) {
        AppBarUtil.setScrollEnabled(binding.appBarLayout, true);
        // finishLoadmore(false) reports the load as failed but doesn't mark the data as finished,
        // so another load-more can still be tried.
        this.binding.smartRefreshLayout.finishLoadmore(false);
    }

    /**
     * 设置沉浸式标题栏布局
     */
    private void initAppBar() {
        translucentStatusOffsetView(binding.toolbar);
        AlphaOnOffsetChangedListener listener = new AlphaOnOffsetChangedListener(binding.toolbar, binding.collapsingToolbarLayout).setTintEnabled(false);
        binding.appBarLayout.addOnOffsetChangedListener(listener);

        listener.setCallback(new AlphaOnOffsetChangedListener.ScrollCallback() {
            @Override
            public void onStateChanged(int state, AppBarLayout appBarLayout, int verticalOffset) {
                // The subtitle is set only while it is still null and the listener reports state
                // 2. If courseTitle is still null at that moment, the subtitle stays null and the
                // next state 2 tries again.
                if (binding.toolbar.getSubtitle() == null && state == 2) {
                    binding.toolbar.setSubtitle(courseTitle);
                }
            }
        });
    }
}
