/*
 * Shows a floating operation bubble on the practice page. The data is fetched from the server and
 * saved, and the container is shown or hidden from three things: that data, a per-user closed flag
 * in preferences, and whether an image URL exists. The request observer sets mFloatingWindow, and
 * updateVisibility reads it and sets mWindow, which the click handler uses in turn. Tapping the
 * image tracks the click and jumps to the linked content; tapping the cancel icon hides the bubble
 * and stores the closed flag.
 */
package com.rendalor.h2.ui.practice.holder;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.DisplayUtil;
import com.rendalor.cn.jump.JumpManager;
import com.rendalor.cn.components.fresco.FrescoImageLoader;
import com.rendalor.cn.widget.ClickHelper;
import com.rendalor.h2.components.http.BaseHttpObserver;
import com.rendalor.h2.model.FloatingWindow;
import com.rendalor.h2.ui.practice.PracticeContext;
import com.rendalor.h2.util.PrefsUtil;
import com.rendalor.h2.util.SourceTypeUtil;
import com.rendalor.h2.util.UserUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.scheduler.RxScheduler;

public class FloatingWindowViewHolder extends BaseHolder {

  @BindView(R.id.sdv_operate_img)
  SimpleDraweeView mSdvOperateImg;
  @BindView(R.id.iv_operate_cancel)
  ImageView mIvOperateCancel;
  @BindView(R.id.cl_operate)
  ConstraintLayout mClOperate;

  private FloatingWindow.Window mWindow;
  private FloatingWindow mFloatingWindow;
  private String mPageName = "首页_右侧悬浮小气泡";
  /**
   * Lets the resource-view event fire once per holder instance, while the operation-view event at
   * the end of updateVisibility fires on every visible update.
   */
  private boolean mFirstShow = true;

  public FloatingWindowViewHolder(@NonNull View itemView, @NonNull PracticeContext context) {
    super(context);
    // Views must be bound before the listener is attached, because the array below reads the bound
    // fields.
    ButterKnife.bind(this, itemView);
    ClickHelper.setOnClickListener(this::onOperateClick, new View[]{mSdvOperateImg, mIvOperateCancel});
  }

  @SensorsDataInstrumented
  private void onOperateClick(View view) throws Exception {
    switch (view.getId()) {
      // The key is the fixed prefix plus the user id plus the window id; uid 42 and id 7 give
      // home_floating_window_closed427. updateVisibility checks the same key, so that window stays
      // hidden for that user while other window ids can still show.
      case R.id.iv_operate_cancel:
        PrefsUtil.putBoolean("home_floating_window_closed" + UserUtil.getUid() + mWindow.id, true);
        mClOperate.setVisibility(View.GONE);
        break;
      // Relies on mWindow having been set by updateVisibility. The jump bean copies the window's
      // link content, source type and need_login flag.
      case R.id.sdv_operate_img:
        AnalyticsUtil.trackResourceClick(10000, 18, "",
            DisplayUtil.formatLinkContent(mWindow.getLinkContent().link_content), mWindow.sourceType, mWindow.getLinkContent().link_content);
        SourceTypeUtil.getInstance().addSource(30105, mWindow.id);
        YogaJumpBean yogaJumpBean = new YogaJumpBean();
        yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
        yogaJumpBean.mYogaJumpSourceType = mWindow.sourceType;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = mWindow.getLinkContent().id;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = mWindow.getLinkContent().link_content;
        yogaJumpBean.mYogaJumpContent.mTopicInfoList = mWindow.getLinkContent().topic_list;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = mWindow.need_login;
        yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = mWindow.sourceType;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
        // A test_version_id of "-1" leaves out the A/B extra; any other value attaches
        // ABTestBean.getInstance for that id.
        if (!"-1".equals(mWindow.test_version_id)) {
          yogaJumpBean.mYogaJumpContent.mYogaJumpExtra = ABTestBean.getInstance(mWindow.test_version_id);
        }
        JumpManager.getInstance().jump(getContext(), yogaJumpBean, 0, false, false);
        AnalyticsUtil.trackOperation("7", 0, mWindow.id, 0,
            "click_operation_recommend", mWindow.getLinkContent().link_content, mWindow.sourceType, "", mPageName, mWindow.test_version_id, "-1");
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  private void fetchFloatingWindow() {
    // cacheWindow saves each response inside the map step, before the observer sees it. A save
    // that throws ends the stream as an error instead of a result.
    YogaHttp.get("session/practice/getFloatingWindow")
        .generateObservable(FloatingWindow.class)
        .map(FloatingWindowViewHolder::cacheWindow)
        .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
        .subscribe(new BaseHttpObserver() {
          @Override
          public void onNext(Object o) {
            onWindowLoaded((FloatingWindow) o);
          }

          public void onWindowLoaded(FloatingWindow window) {
            super.onNext(window);
            mFloatingWindow = window;
            updateVisibility();
          }

          @Override
          public void onError(YogaApiException e) {
            super.onError(e);
            // On failure the holder falls back to FloatingWindow.get() and still updates
            // visibility, so a null result just hides the bubble.
            mFloatingWindow = FloatingWindow.get();
            updateVisibility();
          }
        });
  }

  private static FloatingWindow cacheWindow(FloatingWindow window) throws Exception {
    FloatingWindow.save(window);
    return window;
  }

  /**
   * updateVisibility runs at once on whatever mFloatingWindow already holds, which is null on
   * first use and hides the bubble. The observer runs it again when the request finishes.
   */
  public void refresh() {
    fetchFloatingWindow();
    updateVisibility();
  }

  public void updateVisibility() {
    // The condition also assigns mWindow. It hides the container when there is no response, no
    // window, or an empty image URL.
    if (mFloatingWindow == null || (mWindow = mFloatingWindow.window) == null || TextUtils.isEmpty(mWindow.image)) {
      mClOperate.setVisibility(View.GONE);
      return;
    }

    // Checked before any tracking, so a bubble the user closed sends no view events.
    if (PrefsUtil.getBoolean("home_floating_window_closed" + UserUtil.getUid() + mFloatingWindow.window.id)) {
      mClOperate.setVisibility(View.GONE);
      return;
    }

    if (mFirstShow) {
      mFirstShow = false;
      AnalyticsUtil.trackResourceView(10000, 18,
          DisplayUtil.formatLinkContent(mWindow.getLinkContent().link_content), mWindow.sourceType, mWindow.getLinkContent().link_content);
    }

    mClOperate.setVisibility(View.VISIBLE);
    FrescoImageLoader.loadImage(mSdvOperateImg, mWindow.image);
    AnalyticsUtil.trackOperation("7", 0, mWindow.id, 0,
        "view_operation_recommend", mWindow.getLinkContent().link_content, mWindow.sourceType, "", mPageName, mWindow.test_version_id, "-1");
  }
}
