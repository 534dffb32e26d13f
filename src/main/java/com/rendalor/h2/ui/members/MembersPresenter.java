/*
 * Drives the members screen: it shows a tab built from cached values at once, then requests the
 * banner, the product list and the first recommendation page, and replaces the cached tab with the
 * result. Later recommendation pages are fetched on demand. Network results for the banner, the
 * product list and the first recommendation page are written to CacheStore under the same keys
 * that loadCachedTab reads back. The first page's module list is cut into pages of moduleCount
 * modules: currentPage, totalPages and pageSize track how far this has gone, and nextModuleIds
 * holds the ids to request next. Other methods each make one request, hand the result to the host
 * view and switch its loading state.
 */
package com.rendalor.h2.ui.members;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.rendalor.cn.model.bean.GetUserVipTagBean;
import com.rendalor.cn.model.bean.RecommendPackageDetailBean;
import com.rendalor.cn.model.bean.SVipProductBean;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.UserTypeInfo;
import com.rendalor.cn.model.bean.VipPauseBean;
import com.rendalor.cn.model.bean.VipRecommendBean;
import com.rendalor.cn.module.paysvip.model.PauseDataSourceImpl;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.MembersData;
import com.rendalor.h2.model.MembersTab;
import com.rendalor.h2.util.AbTestManager;
import com.rendalor.h2.util.UserUtil;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MembersPresenter extends ViewReleaser<MembersView> {
  /**
   * Pages received since the last first-page response. applyRecommend resets it to 0 and then
   * increments it, so it is 1 right after the first page arrives.
   */
  private int currentPage;
  /**
   * Number of pages the first page's list divides into, rounded up: a list of 10 modules with
   * pageSize 4 gives 3.
   */
  private int totalPages;
  /**
   * moduleCount from the first page. It must be non-zero before updatePageCount runs, because
   * updatePageCount divides by it and takes it with %.
   */
  private int pageSize;
  /**
   * The first page's response; every later module-id page is cut from its list.
   */
  private VipRecommendBean recommendBean;
  /**
   * JSON array text of the module ids for the next page. It is null before any first page arrives
   * and once every page has been cut.
   */
  private String nextModuleIds;
  /**
   * The uid and user types recorded at the last successful tab load; needRefresh compares against
   * them.
   */
  private String userKey;
  private List<UserTypeInfo> userTypes;
  /** The server's tab (or its failure) has come: the cached copy, read on another thread, no longer stands in for it. */
  private boolean tabAnswered;

  private PauseDataSourceImpl vipPauseRepository = new PauseDataSourceImpl();

  public MembersPresenter(MembersView host) {
    super(host);
  }

  // <editor-fold desc="会员中心">
  public void loadMembersTab() {
    // Returns at once if the view has been released.
    if (host == null) return;
    // Emits a tab built only from cached values, so something is on screen before the network
    // answers.
    Observable<MembersTab> tabObservable = Observable.create(MembersPresenter::loadCachedTab);
    tabObservable.compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
        .subscribe(new ApiObserver<MembersTab>() {
          // Skipped once loadMembers has answered, so a cache read that finishes late cannot
          // overwrite fresh data or an error already shown.
          @Override
          public void onNext(@NonNull MembersTab membersTab) {
            // 缺少 nexModuleIds
            if (!tabAnswered) host.showMembersTab(membersTab, null);
          }
        });
  }

  /**
   * Reads three cached entries, emits them as one tab, then completes. The recommendation key is
   * class name + "6" + uid. parseModule writes the same key for scene type 6 with empty module
   * ids, so each user sees only their own cached first page.
   */
  private static void loadCachedTab(ObservableEmitter<MembersTab> emitter) throws Exception {
    MembersTab.BannerForm bannerForm = CacheStore.getInstance()
        .getValue(MembersTab.BannerForm.class.getName(), MembersTab.BannerForm.class);
    SVipProductBean vipProduct = CacheStore.getInstance()
        .getValue("vip_sku_info", SVipProductBean.class);
    VipRecommendBean recommendBean = CacheStore.getInstance()
        .getValue(VipRecommendBean.class.getName() + "6" + UserUtil.getUid(),
            VipRecommendBean.class);
    MembersTab membersTab = new MembersTab();
    membersTab.bannerForm = bannerForm;
    membersTab.sVipProductBean = vipProduct;
    membersTab.vipRecommendBean = recommendBean;
    emitter.onNext(membersTab);
    emitter.onComplete();
  }

  /**
   * Combines the first result of each of the three requests through buildTab. The empty module ids
   * make the third request a first page. If any one request fails, zip reports that error instead
   * of a tab.
   */
  public void loadMembers() {
    Observable<MembersTab> page1Data = Observable.zip(
        requestBanner(),
        requestSVipProducts(),
        requestModule(6, ""),
        MembersPresenter::buildTab);
    page1Data
        .subscribe(new ApiObserver<MembersTab>() {
          @Override
          public void onNext(@NonNull MembersTab membersTab) {
            onTabLoaded(membersTab);
          }

          // tabAnswered is set first so that a pending cached emission is dropped. By now
          // applyRecommend has already set currentPage to 1, so the recomputed nextModuleIds names
          // the second page.
          private void onTabLoaded(@NonNull MembersTab membersTab) {
            tabAnswered = true;
            recommendBean = membersTab.getVipRecommendBean();
            nextModuleIds = buildNextModuleIds();
            host.showMembersTab(membersTab, nextModuleIds);
            // Snapshot taken only after a successful load, so needRefresh can tell whether the
            // user or their types changed since then.
            userKey = UserUtil.getUid();
            userTypes = UserUtil.getUserTypeInfoList();
          }

          @Override
          public void onError(YogaApiException e) {
            super.onError(e);
            // The tab is also marked answered on failure, so the cached tab cannot appear after
            // the error.
            tabAnswered = true;
            host.showError(e.getMessage());
          }
        });
  }

  private static MembersTab buildTab(MembersTab.BannerForm bannerForm, SVipProductBean productBean,
      VipRecommendBean recommendBean) throws Exception {
    MembersTab membersTab = new MembersTab();
    membersTab.bannerForm = bannerForm;
    membersTab.sVipProductBean = productBean;
    membersTab.vipRecommendBean = recommendBean;
    return membersTab;
  }

  /**
   * True when the current uid differs from the recorded one, or when recorded user types exist and
   * differ from the current list. Before any successful load userKey is null, so the result is
   * true whenever a uid is set. While userTypes is null, only the uid is compared.
   */
  public boolean needRefresh() {
    return !(TextUtils.equals(userKey, UserUtil.getUid()) && (userTypes == null || userTypes.equals(UserUtil.getUserTypeInfoList())));
  }

  /**
   * applyRecommend runs inside the request before onNext, so the view receives the ids of the page
   * after this one. Those ids come from the field, not from this parameter.
   */
  public void loadRecommendPage(String nextModuleIds) {
    Observable<VipRecommendBean> page2Request = requestModule(6, nextModuleIds);
    page2Request.subscribe(new ApiObserver<VipRecommendBean>(){
      @Override
      public void onNext(@NonNull VipRecommendBean vipRecommendBean) {
        onRecommendLoaded(vipRecommendBean);
      }

      private void onRecommendLoaded(@NonNull VipRecommendBean vipRecommendBean) {
        host.showVipRecommend(vipRecommendBean, MembersPresenter.this.nextModuleIds);
      }

      @Override
      public void onError(YogaApiException e) {
        super.onError(e);
        host.showError(e.getMessage());
      }
    });
  }

  /**
   * The banner is fetched as raw text so the same JSON can be both parsed and cached.
   */
  private Observable<MembersTab.BannerForm> requestBanner() {
    String url = "user/center/memberTabBanner";
    return YogaHttp.get(url)
        .generateObservable(String.class)
        .map(MembersPresenter::parseBanner)
        .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));
  }

  private static MembersTab.BannerForm parseBanner(String json) throws Exception {
    MembersTab.BannerForm bannerForm = GsonUtil.parseJson(json, MembersTab.BannerForm.class);
    // Stores the raw JSON under the class name, which is the key loadCachedTab reads.
    CacheStore.getInstance().putString(MembersTab.BannerForm.class.getName(), json);
    return bannerForm;
  }

  /**
   * Empty moduleIds requests a first page, which also restarts paging; a JSON id array requests a
   * later page. Parsing and the paging update both run inside map, before any subscriber sees the
   * result.
   */
  public Observable<VipRecommendBean> requestModule(int moduleType, String moduleIds) {
    String url = "user/center/membermodule";
    HttpParams params = new HttpParams();
    params.put("scene_type", moduleType);
    params.put("module_ids", moduleIds);
    return YogaHttp.get(url)
        .params(params)
        .generateObservable(String.class)
        .map(json -> parseModule(moduleIds, moduleType, json))
        .map(recommend -> applyRecommend(moduleIds, recommend))
        .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));
  }

  private static VipRecommendBean parseModule(String moduleIds, int moduleType, String json) throws Exception {
    VipRecommendBean recommendBean = GsonUtil.parseJson(json, VipRecommendBean.class);
    // Only first pages are cached, keyed by class name + moduleType + uid.
    if (TextUtils.isEmpty(moduleIds)) {
      CacheStore.getInstance().putString(VipRecommendBean.class.getName() + moduleType + UserUtil.getUid(), json);
    }
    return recommendBean;
  }

  private VipRecommendBean applyRecommend(String moduleIds, VipRecommendBean recommend) throws Exception {
    // A first page restarts paging. recommendBean and pageSize must be set before updatePageCount
    // reads them.
    if(TextUtils.isEmpty(moduleIds)) {
      recommendBean = recommend;
      pageSize = recommend.moduleCount;
      updatePageCount();
      currentPage = 0;
    }
    // Counts every response, first or later. Example: a list of 10 with moduleCount 4 gives 3
    // pages. After the first response currentPage is 1 and the next ids are items 4 to 7. After
    // the second it is 2, giving items 8 and 9. After the third it is 3, equal to totalPages, so
    // nextModuleIds becomes null.
    currentPage ++;
    nextModuleIds = buildNextModuleIds();
    return recommend;
  }

  /**
   * Requests the product list with payment_order_type 1. The list is cached under "vip_sku_info",
   * which is the key loadCachedTab reads.
   */
  private Observable<SVipProductBean> requestSVipProducts() {
    String url = "pay/pay/svipProductList";
    return YogaHttp.get(url).params("payment_order_type", 1)
        .generateObservable(SVipProductBean.class)
        .map(MembersPresenter::cacheSVipProducts)
        .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));
  }

  private static SVipProductBean cacheSVipProducts(SVipProductBean products) throws Exception {
    // Called before the value is stored, so the cached copy is the reset one.
    products.resetProductListData();
    CacheStore.getInstance().putValue("vip_sku_info", products);
    return products;
  }
  // </editor-fold>

  public void loadSVipProducts() {
    // Goes through the caching request, so every call also rewrites the cached product list.
    Observable<SVipProductBean> productsCall = requestSVipProducts();
    productsCall.subscribe(new ApiObserver<SVipProductBean>() {
      @Override
      public void onNext(SVipProductBean result) {
        onProductsLoaded(result);
      }

      private void onProductsLoaded(SVipProductBean result) {
        if (host == null) return;
        host.showSVipProducts(result);
      }
    });
  }

  public void loadUserVipTag() {
    // Failures here are only shown as a toast, not passed to showError.
    Observable<GetUserVipTagBean> tagCall = YogaHttp.get("user/user/getUserVipTag")
        .generateObservable(GetUserVipTagBean.class)
        .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));
    tagCall.subscribe(new ApiObserver<GetUserVipTagBean>() {
      @Override
      public void onNext(GetUserVipTagBean result) {
        super.onNext(result);
        onUserVipTagLoaded(result);
      }

      private void onUserVipTagLoaded(GetUserVipTagBean result) {
        if (host == null) return;
        host.showUserVipTag(result);
      }

      @Override
      public void onError(YogaApiException e) {
        super.onError(e);
        ToastUtil.show(e.getMessage());
      }
    });
  }

  /**
   * Asks whether a product allows quick pay and copies the answer into o. o must be an
   * SVipSettingData or a RecommendPackageDetailBean; any other non-null type makes the cast below
   * throw ClassCastException.
   */
  public void checkQuickPay(String skuId, Object o) {
    // Loading is cleared below only when AbTestManager's payment process is "0".
    host.setLoading(true);
    String url = "pay/order/checkSkuQuickPay";
    HttpParams params = new HttpParams();
    params.put("product_id", skuId);
    params.put("product_type", String.valueOf(2));
    params.put("payment_order_type", 1);
    Observable<SVipSettingData> quickPayCall = YogaHttp.get(url)
        .params(params)
        .generateObservable(SVipSettingData.class)
        .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));
    quickPayCall.subscribe(new ApiObserver<SVipSettingData>() {
      @Override
      public void onNext(SVipSettingData result) {
        super.onNext(result);
        onQuickPayLoaded(result);
      }

      private void onQuickPayLoaded(SVipSettingData result) {
        if (host == null) return;
        if (AbTestManager.getInstance().getPaymentProcess().equals("0")) {
          host.setLoading(false);
        }
        // An SVipSettingData receives both quickPay and allow; a RecommendPackageDetailBean
        // receives only allow.
        if (o instanceof SVipSettingData) {
          ((SVipSettingData) o).quickPay = result.quickPay;
          ((SVipSettingData) o).allow = result.allow;
        } else {
          ((RecommendPackageDetailBean) o).allow = result.allow;
        }
        host.showQuickPayResult(o);
      }

      @Override
      public void onError(YogaApiException e) {
        super.onError(e);
        if (host == null) return;
        if (AbTestManager.getInstance().getPaymentProcess().equals("0")) {
          host.setLoading(false);
        }
        // On failure o is handed back unchanged, so the view still gets a result, carrying its
        // earlier flags.
        host.showQuickPayResult(o);
      }
    });
  }

  /**
   * Loading starts in onSubscribe; within this observer only the error path clears it.
   */
  public void pauseVip(String source) {
    vipPauseRepository
        .requestPauseStatus(host.getLifecycleTransformer(), source, new com.rendalor.cn.base.ApiObserver<VipPauseBean>() {
          @Override
          public void onNext(VipPauseBean vipPauseBean) {
            if (host == null) return;
            host.showVipPause(vipPauseBean);
          }

          @Override
          public void onError(ApiException e) {
            if (host == null) return;
            host.setLoading(false);
            ToastUtil.show(e.getMessage());
          }

          @Override
          public void onSubscribe(@NonNull Disposable d) {
            if (host == null) return;
            host.setLoading(true);
          }
        });
  }

  /**
   * Sets loading, refetches the current user through UserUtil, then clears loading and calls
   * onRefreshed, or clears loading and shows the error as a toast.
   */
  public void refreshUser() {
    if (host == null) return;
    host.setLoading(true);
    UserUtil.getMeInfo("2", new ApiObserver<User>() {
      @Override
      public void onNext(@NonNull User user) {
        onUserRefreshed(user);
      }

      private void onUserRefreshed(@NonNull User user) {
        if (host == null) return;
        host.setLoading(false);
        host.onRefreshed();
      }

      @Override
      public void onError(YogaApiException e) {
        super.onError(e);
        if (host == null) return;
        host.setLoading(false);
        ToastUtil.show(e.getMessage());
      }
    }, host.getLifecycleTransformer(), host.lifecycle());
  }

  /**
   * totalPages is the list size divided by pageSize, rounded up: 8 with pageSize 4 gives 2, and 9
   * gives 3. It does nothing without a recommendBean.
   */
  private void updatePageCount() {
    if (null == recommendBean) return;
    int dataSize = recommendBean.getList().size();
    if(dataSize % pageSize == 0) {
      totalPages = dataSize / pageSize;
    } else {
      totalPages = dataSize / pageSize + 1;
    }
  }

  /**
   * Cuts the slice from currentPage*pageSize to (currentPage+1)*pageSize, both clamped to the list
   * size, and returns its module ids as JSON array text. It returns null with no recommendBean,
   * when currentPage equals totalPages, or when the slice is empty. For example, a currentPage
   * past totalPages clamps both bounds to the list size, which gives an empty slice.
   */
  private String buildNextModuleIds() {
    if (null == recommendBean) {
      return null;
    }
    if (totalPages == currentPage) {
      return null;
    }
    int dataSize = recommendBean.getList().size();
    int fromIndex = Math.min(currentPage * pageSize, dataSize);
    int toIndex = Math.min((currentPage + 1) * pageSize, dataSize);
    // Copies the subList view into a list of its own before reading the ids.
    List<MembersData> dataList = new ArrayList<>(recommendBean.getList().subList(fromIndex, toIndex));
    JSONArray moduleIds = new JSONArray();
    for (int i = 0; i < dataList.size(); i++) {
      moduleIds.put(dataList.get(i).moduleId);
    }
    return moduleIds.length() > 0 ? moduleIds.toString() : null;
  }

  public String getNextModuleIds() {
    return nextModuleIds;
  }
}
