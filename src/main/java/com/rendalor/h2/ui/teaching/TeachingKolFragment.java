/*
 * Shows a paged list of yoga plans grouped by category tags, plus either a closable preferential
 * card or a VIP banner above it. On start, loadData reads the first page from local storage: plan
 * ids from the box-info DAO under "main_kol_list", plan rows from the schedule DAO, and tags from
 * ObjectCache. It shows these, then requestKolList fetches the server page. Refresh, load more,
 * scroll preloading and tag selection all call requestKolList. They share the currentPage,
 * categoryId and canLoadMore fields. Each response passes through cacheResult, which stores page 1
 * for the next launch, before appendPlans adds it to planList.
 */
package com.rendalor.h2.ui.teaching;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.common.CommonNavigator;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.components.yogahttp.UrlConfig;
import com.rendalor.cn.dao.DaoConfig;
import com.rendalor.cn.jump.YogaJumpHelper;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.CoachInfo;
import com.rendalor.cn.model.bean.KolTeachBean;
import com.rendalor.cn.model.bean.TagList;
import com.rendalor.cn.model.bean.UserProperty;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.module.course.kol.CoachProfileActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.ObjectCache;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.database.dao.ModelListDao;
import com.rendalor.h2.database.dao.YogaPlanDao;
import com.rendalor.h2.model.ClientConfig;
import com.rendalor.h2.model.ModelList;
import com.rendalor.h2.ui.dailyaudio.DailyAudioManager;
import com.rendalor.h2.ui.tag.OnTagSelectedListener;
import com.rendalor.h2.ui.tag.TagListAdapter;
import com.rendalor.h2.util.AppUtil;
import com.rendalor.h2.util.PreferenceHelper;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.ui.widget.AttributeFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.request.GetRequest;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class TeachingKolFragment extends BasicFragment
    implements OnTagSelectedListener, OnLoadmoreListener, OnRefreshListener {

  private RecyclerView tagRecyclerView;
  private RecyclerView kolRecyclerView;
  private SmartRefreshLayout refreshLayout;
  private LoadingHelper loadingHelper;
  private ImageView closeButton;
  private AppBarLayout appBarLayout;

  private ConstraintLayout vipBannerLayout;

  private AttributeFrameLayout cardView;
  private TextView cardNameView;
  private TextView cardStateView;
  private TextView cardTimeView;
  private TextView cardOpenView;

  private InnerAdapter kolAdapter;
  private TagListAdapter tagAdapter;
  /**
   * Next page to request; reset to 1 by refresh and tag selection, and incremented only after a
   * page is received.
   */
  private int currentPage = 1;
  /**
   * Cleared before a load-more or preload request and set again on response or error, so the
   * scroll preload and pull-up cannot both start a request.
   */
  private boolean canLoadMore = true;
  /**
   * Category sent as category_id; stays 0 until a tag is picked.
   */
  private int categoryId;
  /**
   * Read from the "source_id" argument; 0 when there are no arguments, which also picks the
   * tracking branch in trackEnter.
   */
  private int sourceId;

  private ModelListDao listCacheDao;
  private YogaPlanDao planDao;
  /**
   * All plans received since the last page-1 response; the adapter is given this same list after
   * each page.
   */
  private List<YogaPlanData> planList = new ArrayList<>();

  /**
   * Last preferential config applied, kept so onVisible and onBannerClick can reuse it.
   */
  private ClientConfig.PreferentialCard preferentialCard;

  /**
   * Sets no arguments, so sourceId stays 0.
   */
  public static TeachingKolFragment newInstance() {
    return new TeachingKolFragment();
  }

  /**
   * Binds each YogaPlanData in dataList to an item_teaching_kol row.
   */
  public class InnerAdapter extends BaseAdapter {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teaching_kol,
          parent, false);
      return new ViewHolder(itemView);
    }

    public class ViewHolder extends BaseViewHolder {

      SimpleDraweeView avatarView;
      TextView nameView;
      TextView titleView;
      SimpleDraweeView coverView;
      ImageView xmIcon;
      ImageView meditationIcon;
      TextView practiceCircleView;

      ViewHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.sdv_avatar);
        nameView = itemView.findViewById(R.id.tv_name);
        titleView = itemView.findViewById(R.id.tv_title);

        coverView = itemView.findViewById(R.id.sdv_plan_cover);
        xmIcon = itemView.findViewById(R.id.iv_plan_xm);
        meditationIcon = itemView.findViewById(R.id.iv_plan_meditation);
        practiceCircleView = itemView.findViewById(R.id.tv_practice_circle);
      }

      @Override
      public void bindData(final int position) {
        super.bindData(position);

        // The coach block is filled only when coach_info is present; otherwise the recycled row
        // keeps its earlier avatar and text.
        final YogaPlanData data = (YogaPlanData) dataList.get(position);
        // 设置头像信息
        final CoachInfo coachInfo = data.coach_info;
        if (coachInfo != null) {
          FrescoLoader.loadImage(avatarView, coachInfo.coach_logo);
          nameView.setText(coachInfo.coach_name);
          titleView.setText(coachInfo.coach_authen);
        }

        // 设置课程封面
        FrescoLoader.loadImage(coverView, CommonUtil.resizeImageUrl(data.logo_cover,
            coverView.getWidth(), coverView.getHeight()));
        // 显示冥想标识
        if (data.isMeditation()) {
          meditationIcon.setVisibility(View.VISIBLE);
        } else {
          meditationIcon.setVisibility(View.GONE);
        }
        // Both badges are set on every bind so a recycled row does not keep a badge from an
        // earlier item.
        xmIcon.setVisibility(data.isShowXmIcon() ? View.VISIBLE : View.GONE);

        // 注册点击事件
        ClickBinder.setOnClick(view -> onAvatarClick(data, coachInfo, view),
            avatarView, titleView, nameView);

        // Clicking anywhere else on the row opens the plan; avatar, name and title open the coach
        // profile.
        ClickBinder.setOnClick(view -> onItemClick(data, view), itemView);

        // The practice count fills the practice_circle format string, for example 12 becomes "12"
        // in its placeholder; zero or less hides the label.
        if (data.practice_times > 0) {
          String practiceFormat =
              String.format(itemView.getContext().getString(R.string.practice_circle),
                  "" + data.practice_times);
          practiceCircleView.setText(practiceFormat);
          practiceCircleView.setVisibility(View.VISIBLE);
        } else {
          practiceCircleView.setVisibility(View.GONE);
        }
      }

      private void onAvatarClick(YogaPlanData data, CoachInfo coachInfo, View view)
          throws Exception {
        // Records the click with the plan's program id before opening the coach profile.
        AnalyticsUtil.trackClick("5", 188,
            data.getProgramId(), "", 30);
        Intent intent = CoachProfileActivity.newIntent(TeachingKolFragment.this.getContext(), coachInfo);
        startActivity(intent);
      }

      private void onItemClick(YogaPlanData data, View view) throws Exception {
        // Opens the plan by its program id as a string, with its series type and the AB-test bean
        // for its test_version_id.
        CommonNavigator.openPlan(itemView.getContext(), "" + data.getProgramId(),
            data.series_type, "", 0,
            false, ABTestBean.getInstance(data.test_version_id));
      }
    }
  }

  @Override
  public void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    // Without arguments sourceId keeps its default of 0.
    if (getArguments() == null) {
      return;
    }
    sourceId = getArguments().getInt("source_id");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View dataView = inflater.inflate(R.layout.fr_teaching_kol, container, false);
    bindViews(dataView);
    // The retry view belongs to the swl_kol_practice layout.
    loadingHelper = new LoadingHelper(dataView, R.id.swl_kol_practice) {
      @Override
      public boolean onRetry() {
        // Reloads only when the base retry allows it, yet always reports the retry as handled.
        boolean superRetry = super.onRetry();
        if (superRetry && loadingHelper != null) {
          loadingHelper.showLoading();
          requestKolList();
        }
        return true;
      }
    };
    return dataView;
  }

  @Override
  public void initialize() {
    super.initialize();
    trackEnter();
    refreshLayout.setEnableRefresh(true);
    refreshLayout.setEnableLoadmore(true);
    refreshLayout.setEnableOverScrollBounce(false);
    refreshLayout.setOnRefreshListener(this);
    refreshLayout.setOnLoadmoreListener(this);
    tagRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
        LinearLayoutManager.HORIZONTAL, false));
    tagAdapter = new TagListAdapter();
    tagAdapter.setOnTagSelectedListener(this);
    tagRecyclerView.setAdapter(tagAdapter);

    kolRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    // The shared scroll listener is added to both the list and the app bar so each reports scroll
    // changes.
    kolRecyclerView.addOnScrollListener(provideScrollListener());
    kolRecyclerView.addOnScrollListener(new DailyAudioManager.OnMultipleScrollListener() {
      @Override
      public void onScroll(View recyclerView, int dx, int dy, int totalItemCount,
          int firstVisibleItem) {
        super.onScroll(recyclerView, dx, dy, totalItemCount, firstVisibleItem);
        LinearLayoutManager layoutManager =
            (LinearLayoutManager) kolRecyclerView.getLayoutManager();
        if (layoutManager != null) {
          int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
          // 距离底部还剩 10 项时预加载下一页
          if (kolAdapter.getItemCount() - lastVisiblePosition == 10 && canLoadMore) {
            // Triggers when exactly 10 positions remain below the last visible one, for example 40
            // items with position 30 visible; the flag stops this from repeating until the
            // response arrives.
            canLoadMore = false;
            requestKolList();
          }
        }
      }
    });

    appBarLayout.addOnOffsetChangedListener(provideScrollListener());
    // The adapter is created after the listeners, which read kolAdapter only when a scroll
    // happens.
    kolAdapter = new InnerAdapter();
    kolRecyclerView.setAdapter(kolAdapter);

    // 初始化数据
    listCacheDao = YogaDatabase.getInstance().boxInfoDao();
    // Both DAOs must be set before loadData, because fetchKolData reads them.
    planDao = YogaDatabase.getInstance().userScheduleDao();

    // 请求数据
    loadData();

    // 注册点击事件
    ClickBinder.setOnClick(this::hideCard, closeButton);
    ClickBinder.setOnClick(this::openVipPage, cardView);
    // The banner uses the subscribe form of ClickBinder; the card and close button use setOnClick.
    ClickBinder.with(vipBannerLayout).subscribe(view -> onBannerClick((View) view));
  }

  private void hideCard(View view) throws Exception {
    AnalyticsUtil.trackClick("5", 187, 0, "", 0);
    // Storing false keeps the card hidden later, because showPlans and appendPlans read this
    // preference before showing it.
    PreferenceHelper.putBoolean("show_teaching_kol_profile", false);
    cardView.setVisibility(View.GONE);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  private void openVipPage(View view) throws Exception {
    AnalyticsUtil.trackClick("5", 186, 0, "", 0);
    CommonNavigator.openUrl(getContext(), UrlConfig.getKolCardUrl(), false,
        "", 0, 0, false);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  private void onBannerClick(View view) throws Exception {
    // When purchase is disabled only a toast is shown, but the analytics event below is still
    // sent.
    if (AppUtil.isPurchaseDisabled()) {
      ToastUtil.show(getString(R.string.kol_list_toast));
    } else {
      // Builds the jump target from the banner config's link type and content, marked as needing
      // login.
      VipSourceUtil.getInstance().setSource(30096, "");

      YogaJumpBean yogaJumpBean = new YogaJumpBean();
      yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
      yogaJumpBean.mYogaJumpSourceType = preferentialCard.link_type;
      yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = preferentialCard.link_title;
      yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = preferentialCard.link_content;

      yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = preferentialCard.link_content;

      yogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 1;
      yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";

      yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 8;
      yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
      YogaJumpHelper.getInstance().jump(getContext(), yogaJumpBean, 0, false);
    }

    // The status label follows the same three cases as showPreferentialCard: available is active;
    // present with status other than 2 or a nonzero end_time is expired; anything else, including
    // status 2 with end_time 0, is not opened.
    UserProperty.PreferentialDuration duration = UserProperty
        .getPreferentialDuration("kol_duration");
    AnalyticsUtil.trackEvent(343, 0,
        "", 0, duration != null && duration.available() ? "生效中"
            : duration != null &&
            (duration.status != 2 || duration.end_time != 0) ? "已过期" : "未开通");
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  @Override
  public void onVisible() {
    super.onVisible();
    trackEnter();
    // Re-applies the card each time the page becomes visible, so its state matches the current
    // user data; skipped until a config has been loaded.
    if (preferentialCard == null) {
      return;
    }
    showPreferentialCard(preferentialCard);
  }

  private void trackEnter() {
    // A sourceId of 0 tracks the page as "5" with VIP source 30036; any other value uses "6" and
    // 30061.
    if (sourceId == 0) {
      AnalyticsUtil.trackPage("5",
          getString(R.string.teaching_kol));
      VipSourceUtil.getInstance().setSource(30036, getString(R.string.teaching_kol));
    } else {
      AnalyticsUtil.trackPage("6", "");
      VipSourceUtil.getInstance().setSource(30061, "");
    }
  }

  private void showPreferentialCard(ClientConfig.PreferentialCard config) {
    // With the switch off the closable card shows above the tags with a 12dp gap; with it on the
    // banner replaces the card and the gap is removed.
    if (!config.is_switch) {
      cardView.setVisibility(View.VISIBLE);
      vipBannerLayout.setVisibility(View.GONE);
      setListTopMargin(CommonUtil.dp2px(cardView.getContext(), 12.0F));
      return;
    }

    cardView.setVisibility(View.GONE);
    vipBannerLayout.setVisibility(View.VISIBLE);
    setListTopMargin(0);
    UserProperty.PreferentialDuration duration = UserProperty
        .getPreferentialDuration("kol_duration");
    cardNameView.setText(duration == null ? getResources().getString(R.string.kol_equity_card) : duration.name);
    // On sw600 screens the name is indented by the screen width divided by 6, rounded, so 1200
    // pixels gives 200.
    if (getResources().getBoolean(R.bool.isSw600)) {
      ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cardNameView
          .getLayoutParams();
      layoutParams.setMargins(
          Math.round(CommonUtil.divide(CommonUtil.getScreenWidth(), 6, 2)),
          layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
      cardNameView.setLayoutParams(layoutParams);
    }

    // Active: state and end date are shown and the open label is hidden, with the state placed
    // 20dp from the top.
    if (duration != null && duration.available()) {
      cardStateView.setText(R.string.in_force);
      cardTimeView.setVisibility(View.VISIBLE);
      cardStateView.setVisibility(View.VISIBLE);
      cardTimeView.setText(String.format(getString(R.string.result_time),
          CommonUtil.formatDate(duration.end_time)));
      cardOpenView.setVisibility(View.GONE);

      ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cardStateView
          .getLayoutParams();
      layoutParams.setMargins(0,
          CommonUtil.dp2px(cardStateView.getContext(), 20.0F), layoutParams.rightMargin, 0);
      cardStateView.setLayoutParams(layoutParams);
    } else if (duration != null && (duration.status != 2 || duration.end_time != 0)) {
      // Expired: only the state is shown, with the end-date line hidden and the state placed 28dp
      // from the top.
      cardStateView.setText(R.string.expired);
      ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cardStateView
          .getLayoutParams();
      layoutParams.setMargins(0,
          CommonUtil.dp2px(cardStateView.getContext(), 28.0F), layoutParams.rightMargin, 0);
      cardStateView.setLayoutParams(layoutParams);
      cardTimeView.setVisibility(View.GONE);
      cardOpenView.setVisibility(View.GONE);
      cardStateView.setVisibility(View.VISIBLE);
    }else {
      // Never opened: only the open label is shown.
      cardTimeView.setVisibility(View.GONE);
      cardStateView.setVisibility(View.GONE);
      cardOpenView.setVisibility(View.VISIBLE);
    }
  }

  private void loadData() {
    // Runs fetchKolData on the scheduler thread and delivers the cached bean to onDataLoaded; on
    // error it goes straight to the network request.
    Observable.create(
        TeachingKolFragment.this::fetchKolData)
        .compose(RxScheduler.applySchedulers())
        .subscribe(kolTeachBean -> onDataLoaded(kolTeachBean), throwable -> onLoadError(throwable))
        .isDisposed();
  }

  private void fetchKolData(ObservableEmitter<KolTeachBean> emitter) throws Exception {
    KolTeachBean teachingKolBean = new KolTeachBean();
    // Plans are restored only when a non-empty id list is stored, and they come back in the stored
    // id order; otherwise list stays unset.
    ModelList idList = listCacheDao.findByKey("main_kol_list");
    if (idList != null && idList.getIdList().length > 0) {
      List<YogaPlanData> list = planDao.getSortedPlans(idList.getIdIntList());
      teachingKolBean.list = list;
    }
    // Tags are stored under this class's simple name, the same key cacheResult writes.
    List<TagList> categoryList = (List<TagList>) ObjectCache.getInstance()
        .get(TeachingKolFragment.class.getSimpleName(), new TypeToken<List<TagList>>() {
        }.getType());
    teachingKolBean.category_list = categoryList;
    emitter.onNext(teachingKolBean);
    emitter.onComplete();
  }

  private void onDataLoaded(KolTeachBean kolTeachBean) throws Exception {
    if (tagAdapter != null) {
      tagAdapter.setItems(kolTeachBean.getCategoryList());
    }
    // If there are no cached plans the spinner stays up until the network page arrives.
    if (!kolTeachBean.getList().isEmpty()) {
      showPlans(kolTeachBean.getList());
    } else {
      loadingHelper.showLoading();
    }
    preferentialCard = kolTeachBean.getPreferentialPackageConfig();
    showPreferentialCard(preferentialCard);
    // Cached data is only a placeholder; the server page is always requested afterwards.
    requestKolList();
  }

  private void onLoadError(Throwable throwable) throws Exception {
    // A cache read failure is not shown and falls through to the network request.
    requestKolList();
  }

  private void requestKolList() {
    HttpParams params = new HttpParams();
    // Size comes from DaoConfig.PAGE_SIZE; currentPage and categoryId are read when the request is
    // built.
    params.put("page", currentPage);
    params.put("size", DaoConfig.PAGE_SIZE);
    params.put("category_id", categoryId);
    ((GetRequest) YogaHttp.get("session/kol/list").params(params))
        .generateObservable(KolTeachBean.class)
        .map(kolTeachBean -> cacheResult(kolTeachBean))
        .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
        .subscribe(new ApiObserver<KolTeachBean>() {

          @Override
          public void onNext(KolTeachBean kolTeachBean) {
            // Clearing the guard first lets the next scroll preload or pull-up start a request.
            canLoadMore = true;
            // Only page 1 updates the tags and preferential card; later pages just add plans.
            if (currentPage == 1 && tagAdapter != null) {
              tagAdapter.setItems(kolTeachBean.getCategoryList());
              preferentialCard = kolTeachBean.getPreferentialPackageConfig();
              showPreferentialCard(preferentialCard);
            }
            appendPlans(kolTeachBean.getList());
            // Incremented after cacheResult and appendPlans, which both check for page 1 on the
            // value before it.
            currentPage++;
          }

          @Override
          public void onError(YogaApiException e) {
            // A failure clears the guard so a later load-more can try the same page again.
            canLoadMore = true;
            showError(e);
          }
        });
  }

  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
    // Resetting the finished flag lets load-more work again after a short page had stopped it.
    currentPage = 1;
    this.refreshLayout.setLoadmoreFinished(false);
    requestKolList();
  }

  @Override
  public void onLoadmore(RefreshLayout refreshLayout) {
    // Ignored while a request is in flight, so the spinner waits for that response.
    if (canLoadMore) {
      canLoadMore = false;
      requestKolList();
    }
  }

  @Override
  public void onTagSelected(int tagId, int position) {
    tagRecyclerView.smoothScrollToPosition(position);
    // Selecting a tag restarts paging at page 1 for that category and shows the spinner until the
    // first page arrives.
    currentPage = 1;
    categoryId = tagId;
    refreshLayout.setLoadmoreFinished(false);
    loadingHelper.showLoading();
    requestKolList();
  }

  private KolTeachBean cacheResult(KolTeachBean bean) throws Exception {
    // Page 1 replaces the stored id list and tags that loadData reads on the next launch; plans
    // from every page are saved.
    if (currentPage == 1) {
      ModelList list = new ModelList("main_kol_list");
      list.idList = ModelList.transformPlanIdList(bean.getList());
      listCacheDao.insert(list);
      ObjectCache.getInstance().put(TeachingKolFragment.class.getSimpleName(),
          bean.getCategoryList());
    }
    // Runs inside the request chain before onNext, while currentPage still holds the page being
    // delivered.
    planDao.savePlans(bean.getList());
    return bean;
  }

  private void showPlans(List<YogaPlanData> plans) {
    if (refreshLayout == null || loadingHelper == null) {
      return;
    }
    refreshLayout.finishRefresh();
    if (plans != null && plans.size() > 0) {
      // When the banner is visible the cached list stays behind the spinner; otherwise the content
      // is shown and the card follows the stored close choice.
      if (vipBannerLayout.getVisibility() == View.GONE) {
        loadingHelper.showContent();
        cardView.setVisibility(PreferenceHelper.getBoolean("show_teaching_kol_profile", true) ? View.VISIBLE : View.GONE);
      } else {
        loadingHelper.showLoading();
      }
    } else {
      loadingHelper.showLoading();
    }
    if (kolAdapter != null) {
      kolAdapter.setData(plans);
    }

  }

  private void setListTopMargin(int margin) {
    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tagRecyclerView
        .getLayoutParams();
    layoutParams.setMargins(0,
        margin, 0, 0);
    tagRecyclerView.setLayoutParams(layoutParams);
  }

  private void showError(YogaApiException e) {
    if (refreshLayout == null
        || loadingHelper == null) {
      return;
    }
    refreshLayout.finishRefresh();
    refreshLayout.finishLoadmore();
    loadingHelper.hideLoading();
    // An error page is shown only when nothing is listed yet; otherwise the current rows stay and
    // only the refresh indicators stop.
    if (kolAdapter == null || kolAdapter.getItemCount() == 0) {
      loadingHelper.showError(e.getMessage());
    }
  }

  private void appendPlans(List<YogaPlanData> plans) {
    if (refreshLayout == null || loadingHelper == null) {
      return;
    }
    refreshLayout.finishRefresh();
    refreshLayout.finishLoadmore();
    // The empty state needs both an empty page and an empty list, so an empty later page keeps
    // existing rows visible.
    loadingHelper.hideLoading();

    if ((plans == null || plans.size() == 0)
        && (kolAdapter == null || kolAdapter.getItemCount() == 0)) {
      loadingHelper.showEmpty(R.drawable.img_no_search, "");
    } else {
      loadingHelper.showContent();
      if (vipBannerLayout.getVisibility() == View.VISIBLE) {
        cardView.setVisibility(View.GONE);
        setListTopMargin(0);
      } else {
        cardView.setVisibility(PreferenceHelper.getBoolean("show_teaching_kol_profile", true) ? View.VISIBLE : View.GONE);
      }
    }

    // Page 1, from a refresh or a new tag, replaces everything gathered before.
    if (currentPage == 1) {
      planList.clear();
    }
    // An empty page leaves the adapter unchanged.
    if (kolAdapter != null && plans != null && plans.size() > 0) {
      planList.addAll(plans);
      kolAdapter.setData(planList);
    }

    if (plans == null || plans.size() == 0) {
      // An empty page marks load-more as finished until refresh or tag selection clears it.
      refreshLayout.setLoadmoreFinished(true);
    }
  }

  private void bindViews(View view) {
    closeButton = view.findViewById(R.id.iv_cancel);
    tagRecyclerView = view.findViewById(R.id.recycler_view_tag);
    kolRecyclerView = view.findViewById(R.id.rv_kol_practice);
    refreshLayout = view.findViewById(R.id.refresh_layout);
    appBarLayout = view.findViewById(R.id.appBarLayout);

    vipBannerLayout = view.findViewById(R.id.cl_vip_banner);

    cardView = view.findViewById(R.id.card_view);
    cardNameView = view.findViewById(R.id.tv_card_name);
    cardStateView = view.findViewById(R.id.tv_card_state);
    cardTimeView = view.findViewById(R.id.tv_time);
    cardOpenView = view.findViewById(R.id.tv_open);
  }
  public void scrollToTop() {
    // Does nothing before the views are bound; otherwise it expands the app bar and scrolls the
    // list to its start.
    if (appBarLayout == null) {
      return;
    }
    appBarLayout.setExpanded(true);
    CommonUtil.scrollListToTop(kolRecyclerView, refreshLayout);
  }
}
