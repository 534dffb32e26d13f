/*
 * Lets the user pick a background image for a custom plan and returns its URL and id to the
 * caller. On start it shows a cached list and requests a fresh one at the same time. The network
 * response is both shown and saved under the same cache key that the cache read uses. Cache and
 * network replies both pass through setBackgrounds and refreshList, which share the backgrounds
 * field and the adapter. returnImageResult sets RESULT_OK with the chosen image and closes the
 * screen.
 */
package com.rendalor.cn.module.course.userschedule;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ListView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.UserScheduleBackgroundResultBean;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;

import org.reactivestreams.Publisher;

/**
 * 自定义规划之修改背景图片
 */
public class UserScheduleBackgroundActivity extends TitleBarActivity {

    private LoadingHelper loadingView;
    private ListView listView;
    private ArrayList<UserScheduleBackgroundResultBean> backgrounds;
    private UserScheduleBackgroundAdapter adapter;

    @Override
    public int getContentLayout() {
        return R.layout.act_user_schedule_background;
    }

    @Override
    public void initViews() {
        listView = findViewById(R.id.lv_user_schedule_background);
        // The helper wraps the root layout, and its login hook reloads from the network.
        loadingView = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                // Calls the base check. When the user is logged in, it shows the loading state and
                // starts a network-only reload. It returns true whether or not the user is logged
                // in.
                boolean isLogin = super.isUserLoggedIn();
                if (isLogin && loadingView != null) {
                    loadingView.showLoading();
                    loadData(false, true);
                }

                return true;
            }
        };
    }

    @Override
    public void initData() {
        initTitle();
        getPageSource();
        // Both sources start together: the cache can fill the list first, and the network reply
        // then replaces it.
        loadData(true, true);
    }

    //初始化标题
    private void initTitle() {
        setMiddleTitle(R.string.cn_user_schedule_switch_background_text);
    }

    private void getPageSource() {
        // The adapter starts with an empty list, so the ListView has one before either source
        // answers.
        backgrounds = new ArrayList<>();
        adapter = new UserScheduleBackgroundAdapter(this, backgrounds);
        listView.setAdapter(adapter);
    }

    //读取数据，不论联网失败与否，都需要读取数据
    private void loadData(boolean isLoadCache, boolean isNetData) {
        if (isLoadCache) {
            getSearchGroups();
        }

        if (isNetData) {
            loadFromNetwork();
        }
    }

    //获取缓存数据
    private void getSearchGroups() {
        // This cache key must match the one in cacheBackgrounds, or saved data is never found.
        Flowable.just("UserScheduleBackgroundActivity_upgrade")
                .flatMap(new Function<String, Publisher<ArrayList<UserScheduleBackgroundResultBean>>>() {
                    @Override
                    public Publisher<ArrayList<UserScheduleBackgroundResultBean>> apply(String cacheKey) throws Exception {
                        // The CacheStore read runs on the io scheduler; a missing entry becomes an
                        // empty list, so the main thread never receives null.
                        ArrayList<UserScheduleBackgroundResultBean> backgrounds = (ArrayList<UserScheduleBackgroundResultBean>) CacheStore.getInstance().getValue(cacheKey, new TypeToken<ArrayList<UserScheduleBackgroundResultBean>>() {
                        }.getType());
                        if (backgrounds == null) {
                            backgrounds = new ArrayList<>();
                        }

                        return Flowable.just(backgrounds);
                    }
                })
                .subscribeOn(RxScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<UserScheduleBackgroundResultBean>>() {
                    @Override
                    public void accept(ArrayList<UserScheduleBackgroundResultBean> backgrounds) throws Exception {
                        // A non-empty cache is shown at once; an empty one shows the loading state
                        // until the network answers.
                        if (backgrounds.size() > 0) {
                            setBackgrounds(backgrounds);
                            refreshList();
                        } else {
                            loadingView.showLoading();
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Cache read errors are ignored; the network request runs independently.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }).isDisposed();
    }

    /**
     * 从网络获取数据
     */
    private void loadFromNetwork() {
        YogaHttp.get("session/schedule/scheduleImage")
                .execute(getLifecycleTransformer(), new HttpCallBack<ArrayList<UserScheduleBackgroundResultBean>>() {
                    @Override
                    public void onSuccess(ArrayList<UserScheduleBackgroundResultBean> backgrounds) {
                        handleBackgrounds(backgrounds);
                    }

                    @Override
                    public void onFail(ApiException ex) {
                        showError(ex);
                    }

                    // onSave hands the response to cacheBackgrounds so the next start can show it
                    // from the cache.
                    @Override
                    public void onSave(ArrayList<UserScheduleBackgroundResultBean> backgrounds) {
                        cacheBackgrounds(backgrounds);
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }

                    /**
                     * 处理网络数据
                     */
                    public void handleBackgrounds(ArrayList<UserScheduleBackgroundResultBean> backgrounds) {
                        setBackgrounds(backgrounds);
                        refreshList();
                    }

                    /**
                     * 缓存数据
                     */
                    public void cacheBackgrounds(ArrayList<UserScheduleBackgroundResultBean> backgrounds) {
                        // Same key as the read in getSearchGroups.
                        CacheStore.getInstance().putValue("UserScheduleBackgroundActivity_upgrade", backgrounds);
                    }
                });
    }

    //设置背景数据
    private void setBackgrounds(ArrayList<UserScheduleBackgroundResultBean> backgrounds) {
        if (this.backgrounds == null) {
            this.backgrounds = new ArrayList<>();
        }

        // Old entries are cleared first, then the field takes the new list object only if it has
        // items. For example, a reply of 0 items leaves an empty list, while a reply of 4 items
        // becomes the field itself.
        this.backgrounds.clear();
        if (backgrounds != null && backgrounds.size() > 0) {
            this.backgrounds = backgrounds;
        }
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // The adapter is only updated when loadingView exists, and it receives the current
        // backgrounds reference.
        if (loadingView != null) {
            loadingView.hideLoading();
            if (adapter != null) {
                adapter.setBackgrounds(backgrounds);
            }
        }
    }

    private void showError(ApiException ex) {
        if (loadingView != null) {
            loadingView.hideLoading();//隐藏loadingview
            // The empty-network message only shows when there is nothing to display, so a failed
            // refresh keeps the cached images visible.
            if (backgrounds == null || backgrounds.size() == 0) {
                loadingView.showEmptyNetwork(ex.getMessage());
            }
        }
    }

    /**
     * 返回选中的图片信息
     *
     * @param imageUrl 图片的信息
     * @param imageId  图片的id
     */
    public void returnImageResult(String imageUrl, int imageId) {
        // An empty URL is ignored and the screen stays open.
        if (!TextUtils.isEmpty(imageUrl)) {
            Intent intent = new Intent();
            intent.putExtra("image_url", imageUrl);
            intent.putExtra("user_schedule_image_id", imageId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
