/*
 * Shows a list of teaching categories inside TeachingActivity, filling it first from a cached copy
 * of the last practice-index response and then from the network. onCreateView adds a footer entry
 * and calls loadData(true). That call parses the cached JSON on an IO thread, fills categoryItems
 * on the main thread, and then always calls loadIndexData. loadIndexData requests the practice
 * index, writes the raw body back under the same cache key through parseResponse, rebuilds the
 * list and hands the parsed map to the activity, while a second request updates the new-notice
 * flag. Pull-to-refresh skips the cache and goes straight to the network.
 */
package com.rendalor.cn.module.course.teaching;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseScrollXListViewFragment;
import com.rendalor.cn.base.ListItem;
import com.rendalor.cn.components.http.HttpCallback;
import com.rendalor.cn.components.http.RequestHelper;
import com.rendalor.cn.manager.NoticeManager;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.SessionNewNoticeResultBean;
import com.rendalor.cn.model.bean.YogaTeachingResultBean;
import com.rendalor.cn.navigation.ActivityNavigator;
import com.rendalor.cn.utils.CacheManager;
import com.rendalor.cn.utils.JsonUtils;
import com.rendalor.cn.widget.BaseRefreshPagerAdapter;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tendcloud.tenddata.TCAgent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhouyou.http.EasyHttp;
import com.evvavo.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;

@NBSInstrumented
public class TeachingCategoryFragment  extends BaseScrollXListViewFragment implements View.OnClickListener,BaseRefreshPagerAdapter.OnPagerItemListener {
    /**
     * Host activity, captured once in onCreateView; every callback checks that it is a
     * TeachingActivity before casting it to pass data and loading state up.
     */
    Activity activity;
    /**
     * Backing list returned by getItems; both loaders clear and refill this same instance,
     * creating a new one only if it has become null.
     */
    ArrayList<ListItem> categoryItems = new ArrayList<>();//分类列表的条目集合
    /**
     * onCreateView sets the click listener on this view right after loadData, so it must be found
     * by then.
     */
    private TextView scanPracticeView;//全部练习入口

    @Override
    protected final int getLayoutId() {
        return R.layout.fr_my_teaching_listview_layout;
    }

    @Override
    public final ArrayList<ListItem> getItems() {
        return categoryItems;
    }

    /**
     * Builds the view through the base class, then attaches the footer and starts loading; nothing
     * is added or loaded when the base class returns no view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            if (activity == null) {
                activity = getActivity();
            }
            if (listView != null) {
                if (view != null) {
                    // Inflates the footer with the activity's inflater and adds it below the list,
                    // so the all-practice entry scrolls with the categories.
                    this.inflater = LayoutInflater.from(activity);
                    View footerView = this.inflater.inflate(R.layout.cn_teaching_all_practice_layout, null);
                    listView.addFooterView(footerView);
                    scanPracticeView = (TextView) view.findViewById(R.id.tv_teaching_scan_practice);
                }
            }
            // Cache first, network afterwards.
            loadData(true);
            scanPracticeView.setOnClickListener(this);
        }
        return view;
    }

    /**
     * With loadCache true, cached data is shown first and the network is queried afterwards,
     * whether the cache read succeeded, was empty or failed; with false only the network request
     * runs.
     */
    private void loadData(boolean loadCache) {
        if (loadCache) {
            //先读取本地缓存，之后再请求网络数据
            Flowable.just("TeachingCategoryFragment").flatMap(new Function() {
                @Override
                public final Object apply(Object path) throws Exception {
                    // Stays empty when nothing is cached under this key. parseResponse is told not
                    // to save, since this JSON came from the cache already.
                    HashMap<String,Object> maps =  new HashMap<String, Object>();
                        String json = CacheManager.getInstance().get((String) path);
                        if (!TextUtils.isEmpty(json)) {
                            maps = parseResponse(json,false);
                        }
                    // Always emits a map, which is empty when the cache was missing or unusable,
                    // so the subscriber chooses between showing cached rows and showing the
                    // loading view by its size alone.
                    return maps !=null ? Flowable.just(maps) : Flowable.just(new  HashMap<String, Object>());
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                // Always true, so the network request follows the cached display in every case.
                private final boolean reload = true;

                @Override
                public final void accept(Object o) throws Exception {
                    HashMap<String, Object> data = (HashMap<String, Object>) o;
                    if (activity != null && activity instanceof TeachingActivity) {
                        // Any non-empty map counts as cached data. For example, a cached body that
                        // yields only a banner list gives a map of size 1, so the rows are
                        // cleared, the adapter is refreshed empty, and the activity still receives
                        // the banners.
                        if (data.size() > 0) {
                            if (activity != null) {
                                if (categoryItems == null){
                                    categoryItems = new ArrayList<>();
                                }
                                categoryItems.clear();//先清空再填充
                            if (data != null && data.size() > 0 && data.containsKey("teaching_category_list")) {
                                YogaTeachingResultBean resultBean = (YogaTeachingResultBean) data.get("teaching_category_list");
                                if (resultBean != null) {
                                    ArrayList<YogaTeachingResultBean.YogaTeachingCategoryBean> bean = resultBean.selected_category_list;//选择的分类数组
                                    if ( bean != null) {
                                        // Example: a selected_category_list of three entries with
                                        // a null in the middle becomes two TeachingCategoryItem
                                        // rows, kept in the server's order.
                                        for (int i = 0; i < bean.size(); i++) {
                                            YogaTeachingResultBean.YogaTeachingCategoryBean category = bean.get(i);
                                            if (category != null) {//列表条目
                                                TeachingCategoryItem teachingCategoryItem = new TeachingCategoryItem(category);
                                                categoryItems.add(teachingCategoryItem);
                                            }
                                        }
                                    }
                                }
                            }
                            }
                            if (activity != null && categoryItems != null){
                                refreshAdapter();
                            }
                            ((TeachingActivity) activity).onDataLoaded(data);
                            ((TeachingActivity) activity).onLoadFinished();
                        } else {
                            // Nothing usable cached: show the activity's loading view while the
                            // network request below runs.
                            TeachingActivity teachingActivity = (TeachingActivity) activity;
                            if (teachingActivity.loadingHelper != null) {
                                teachingActivity.loadingHelper.showLoading();
                            }
                        }
                        if (reload) {
                            loadIndexData();
                        }
                    }
                }
            }, new Consumer() {
                // Reading or parsing the cache failed; the code still falls through to the network
                // when the host is a TeachingActivity.
                private final boolean reload = true;

                @Override
                public final void accept(@NonNull Object throwable) throws Exception {
                    if (activity != null && activity instanceof TeachingActivity && reload) {
                        loadIndexData();
                    }
                }
            });
        } else {
            loadIndexData();
        }

    }

    /**
     * Both requests are bound to the fragment's DESTROY event, so they are disposed when the
     * fragment is destroyed.
     */
    final void loadIndexData() {
        // manualParse(true) routes the raw body through onManual, and onSuccess below casts what
        // it receives to that map.
        GetRequest getRequest = EasyHttp.get("session/session/practiceIndex").manualParse(true);
        getRequest.execute(bindUntilEvent(FragmentEvent.DESTROY), new HttpCallback() {

            @Override
            public final Object onManual(String responseString) {
                // Saves the raw response under the key loadData reads, so the next launch can show
                // it before the network answers.
                return parseResponse(responseString, true);
            }

            @Override
            public final void onSuccess(Object data) {
                // Same rebuild as the cached path but without the empty-map check: a response with
                // no category list clears the rows and still reports the map to the activity.
                if (activity != null && activity instanceof TeachingActivity) {
                    if (activity != null) {
                        if (categoryItems == null){
                            categoryItems = new ArrayList<>();
                        }
                        categoryItems.clear();//先清空再填充
                        if (data != null && ((HashMap<String,Object>)data).size() > 0 && ((HashMap<String,Object>)data).containsKey("teaching_category_list")) {
                            YogaTeachingResultBean resultBean = (YogaTeachingResultBean) ((HashMap<String,Object>)data).get("teaching_category_list");
                            if (resultBean != null) {
                                ArrayList<YogaTeachingResultBean.YogaTeachingCategoryBean> bean = resultBean.selected_category_list;//选择的分类数组
                                if ( bean != null) {
                                    for (int i = 0; i < bean.size(); i++) {
                                        YogaTeachingResultBean.YogaTeachingCategoryBean category = bean.get(i);
                                        if (category != null) {//列表条目
                                            TeachingCategoryItem teachingCategoryItem = new TeachingCategoryItem(category);
                                            categoryItems.add(teachingCategoryItem);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (activity != null && categoryItems != null){
                        refreshAdapter();
                    }
                    ((TeachingActivity) activity).onDataLoaded(((HashMap<String,Object>)data));
                    ((TeachingActivity) activity).onLoadFinished();
                }
            }

            @Override
            public final void onFail(ApiException e) {
                // Ends the pull-to-refresh and hides the loading view. The error view appears only
                // when the activity's dataList is empty, so content the activity already holds
                // stays on screen.
                if(activity != null && activity instanceof TeachingActivity) {
                    //请求失败
                    TeachingActivity teachingActivity = (TeachingActivity) activity;
                    if (teachingActivity.refreshLayout != null && teachingActivity.loadingHelper != null) {
                        teachingActivity.refreshLayout.finishRefresh();
                        teachingActivity.loadingHelper.hideLoading();
                        if (teachingActivity.dataList == null|| teachingActivity.dataList.size()==0) {
                            teachingActivity.loadingHelper.showError("", 0);
                        }
                    }
                }
            }

            @Override
            public final void doOnSubscribe(@NonNull Disposable disposable) {
            }
        });
        // Independent of the index request; its failure is ignored, leaving the notice state
        // unchanged.
        RequestHelper.requestSessionNewNotice(bindUntilEvent(FragmentEvent.DESTROY), new HttpCallback<SessionNewNoticeResultBean>() {

            @Override
            public final SessionNewNoticeResultBean onMerage(SessionNewNoticeResultBean data){
                SessionNewNoticeResultBean resultBean = (SessionNewNoticeResultBean)data;
                if (resultBean != null){

                    // Previously stored notice result. The cache and flag change only when the new
                    // result differs from it: for example, a total_count of 2 sets the new-notice
                    // flag and 0 clears it.
                    SessionNewNoticeResultBean sessionNewNoticeModel = (SessionNewNoticeResultBean) CacheManager.getInstance().get("session_new_list_notice_store_tag",SessionNewNoticeResultBean.class);
                    if (!resultBean.equals(sessionNewNoticeModel)){
                        CacheManager.getInstance().put("session_new_list_notice_store_tag",resultBean);
                        if (resultBean.total_count > 0){
                            NoticeManager.getInstance().setHasNewNotice(true);
                        }else {
                            NoticeManager.getInstance().setHasNewNotice(false);
                        }
                    }
                }
                // Hands the same result on to the default merge handling after the cache update.
                return (SessionNewNoticeResultBean)super.onMerage(resultBean);
            }
            @Override
            public final void onSuccess(SessionNewNoticeResultBean data) {
                // Lets the activity redraw its notice indicator from the flag set in onMerage.
                if (activity != null && activity instanceof TeachingActivity) {
                    ((TeachingActivity) activity).refreshNoticeState();
                }
            }

            @Override
            public void doOnSubscribe(@NonNull Disposable disposable) {
            }

            @Override
            public void onFail(ApiException e) {

            }
        });
    }




    /**
     * Returns a map with up to two keys, "teaching_banner_list" and "teaching_category_list"; an
     * empty or null string gives an empty map. Any exception is swallowed, so a failure after the
     * banner step leaves a map holding only banners, which callers still treat as data.
     */
    final HashMap<String, Object> parseResponse(String responseString,boolean saveCache) {
        HashMap<String, Object> categroyMap = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(responseString)) {
                if (saveCache) {
                    // Stored before parsing, so even a body that then fails to parse replaces the
                    // cached copy.
                    CacheManager.getInstance().put("TeachingCategoryFragment", responseString);
                }
                // Banners are read from the raw JSON object, separately from the model below. A
                // body that is not a JSON object throws here and leaves the map empty.
                Object temp = NBSJSONObjectInstrumentation.init(responseString).opt("banner_list");
                if (temp != null) {
                    ArrayList<Banner> bannerlist = Banner.parseBannerDatas(temp, 1);
                    if (bannerlist != null) {
                        categroyMap.put("teaching_banner_list", bannerlist);
                    }
                }
                // Parses the whole body into YogaTeachingResultBean using a Gson TypeToken; its
                // selected_category_list supplies the list rows.
                YogaTeachingResultBean bean = (YogaTeachingResultBean) JsonUtils.fromJson(responseString,new TypeToken<YogaTeachingResultBean>(){}.getType());
                if (bean != null) {
                    categroyMap.put("teaching_category_list", bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return categroyMap;
    }

    /**
     * Pull-to-refresh bypasses the cache and requests only the network.
     */
    @Override
    public final void onRefresh() {
        loadData(false);
    }

    /**
     * Handles only the footer's all-practice entry. It logs an analytics event and opens the
     * practice list, and does nothing if no activity was captured.
     */
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_teaching_scan_practice:
                if (activity != null){
                    TCAgent.onEvent(activity, "videotab_allclassbottom_click");
                    ActivityNavigator.startPracticeList(activity, 0, "",0,0, false,false);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Exposes the base class's list, which carries the added footer.
     */
    @Override
    public final View getListView() {
        return listView;
    }
}
