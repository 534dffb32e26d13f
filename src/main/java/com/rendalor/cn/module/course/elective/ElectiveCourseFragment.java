/*
 * Shows a list of elective courses in a pull-to-refresh list, with an optional banner strip above
 * it, and can load further pages. On the first lazy load it wires the list and its listeners,
 * renders any JSON cached from the last good response, then fetches the index endpoint. renderData
 * parses that JSON into banners and course items and turns the app bar and the list's scrolling
 * behavior on or off. Load-more pulls numbered pages from a separate list endpoint and appends
 * them, using the shared page counter that a successful full load resets. InnerAdapter and its
 * holder bind each course to a card whose price area depends on the purchase permission and free
 * flags.
 */
package com.rendalor.cn.module.course.elective;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.banner.BannerHelper;
import com.rendalor.cn.components.banner.BannerListener;
import com.rendalor.cn.components.banner.BannerView;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.PlaceholderView;
import com.rendalor.h2.components.toast.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElectiveCourseFragment extends BaseFragment {
    /**
     * Key under which the last successful index response is stored in CacheStore and read back by
     * loadCachedData.
     */
    private static final String CLASS_NAME = "com.rendalor.cn.module.course.elective.ElectiveCourseFragment";

    private SmartRefreshLayout refreshLayout;
    private AppBarLayout appBarLayout;
    private BannerView bannerView;
    private RecyclerView recyclerView;
    private PlaceholderView placeholderView;

    /**
     * The last page loaded; load-more asks for page + 1 and advances it when that page has items.
     * A successful full load sets it back to 1.
     */
    private int page = 1;

    /**
     * Created on the first lazyLoad, before any load starts; the failure path of loadData reads
     * its item count to choose between the error placeholder and a toast.
     */
    private InnerAdapter adapter;

    public static ElectiveCourseFragment newInstance() {
        return new ElectiveCourseFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_eletive_course, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        appBarLayout = view.findViewById(R.id.appBarLayout);
        bannerView = view.findViewById(R.id.bannerView);
        recyclerView = view.findViewById(R.id.recyclerView);
        placeholderView = view.findViewById(R.id.placeholderView);

        // BannerHelper computes the banner height from resources, and it is written into the
        // existing layout params before the first layout pass, so it overrides the XML height.
        bannerView.getLayoutParams().height = BannerHelper.getBannerHeight(getResources());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView has run, while the views are still null, so the
        // banner is not touched then.
        if (bannerView == null) {
            return;
        }
        // Becoming visible calls pause and becoming hidden calls resume; onPause and onResume
        // below use the same pairing.
        if (isVisibleToUser) {
            bannerView.pause();
        } else {
            bannerView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerView.resume();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a fragment marked visible gets pause here, matching the branch in
        // setUserVisibleHint.
        if (getUserVisibleHint()) {
            bannerView.pause();
        }
    }

    @Override
    public void lazyLoad(boolean isLoad) {
        super.lazyLoad(isLoad);
        // isLoad is true on the first lazy load, when the adapter, layout manager and listeners
        // are set up once; every later call only refetches.
        if (isLoad) {
            adapter = new InnerAdapter();
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            // The cache read is started before the network request, so cached courses can fill the
            // screen first; the network result is then rendered over them through the same
            // renderData.
            loadCachedData();
            loadData();

            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // Pull-to-refresh repeats the full load, which resets page to 1 when it
                    // succeeds.
                    loadData();

                }
            });

            refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                    loadMore();
                }
            });

            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                }
            });

            bannerView.setOnBannerListener(new BannerListener() {
                @Override
                public void onBannerClicked(int position, List<Banner> banners) {
                    // Opens the tapped banner, passing the fixed value 68, the same value the plan
                    // adapter's jump uses as its VIP source type.
                    BannerHelper.openBanner(getContext(), banners.get(position), 68);
                }

                @Override
                public void onBannerExposed(int position, List<Banner> banners) {

                }
            });

            // Retry from the error placeholder shows the loading state again and repeats the full
            // load.
            placeholderView.setOnErrorClickListener(new ViewClickHelper.ClickConsumer<View>() {
                @Override
                public void accept(View view) throws Exception {
                    placeholderView.showLoading();
                    loadData();
                }
            });
        } else {
            // 如果已经初始化过重新拉取数据
            loadData();
        }
    }

    private void loadCachedData() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // A missing entry becomes an empty string because RxJava 2 rejects null values
                // passed to onNext.
                String jsonStr = CacheStore.getInstance().getString(CLASS_NAME);
                jsonStr = jsonStr == null ? "" : jsonStr;
                emitter.onNext(jsonStr);
            }
        }).compose(RxScheduler.applySchedulers())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String jsonStr) throws Exception {
                        // With no cache, the loading placeholder stays up until loadData succeeds
                        // or fails; otherwise the cached JSON is rendered as if it had just been
                        // fetched.
                        if (TextUtils.isEmpty(jsonStr)) {
                            placeholderView.showLoading();
                        } else {
                            renderData(jsonStr);
                        }
                    }
                }).isDisposed();
    }

    private void loadData() {
        HttpParams params = new HttpParams();
        // session_type is always the fixed string 21, and no paging parameters are sent, because
        // the index response is treated as page 1.
        params.put("session_type", "21");
        YogaHttp.get("session/Electivecourse/index")
                .params(params)
                .execute(getLifecycleTransformer(), new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        renderData(s);
                        // Resetting to 1 means the next load-more asks for page 2, even if earlier
                        // load-more calls had advanced the counter further.
                        page = 1;

                        // Only a successful response is cached, after it has been rendered, so
                        // loadCachedData later replays the latest good data.
                        CacheStore.getInstance().putString(CLASS_NAME, s);

                        // Both indicators are finished because a full load can start while either
                        // gesture is active.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }

                    @Override
                    public void onFail(ApiException exception) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();

                        // An empty list gets the full-screen error with its retry action; if
                        // courses are already shown, from the cache or an earlier load, they stay
                        // and only a toast reports the error.
                        if (adapter.getItemCount() == 0) {
                            placeholderView.showError(exception.getMessage());
                        } else {
                            ToastUtil.show(exception.getMessage());
                        }
                    }

                    @Override
                    public void doOnSubscribe(io.reactivex.disposables.Disposable disposable) {

                    }
                });
    }

    private void renderData(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Either array may be absent; optJSONArray then returns null instead of throwing, and
            // each part falls back on its own.
            JSONArray bannerJson = jsonObject.optJSONArray("banner_list");
            JSONArray planJson = jsonObject.optJSONArray("session_list");
            List<YogaPlanData> datas = new ArrayList<>();
            if (planJson != null) {
                // The parsed list replaces the empty default; setData below also accepts null.
                datas = GsonUtil.parseJson(planJson.toString(), new TypeToken<List<YogaPlanData>>() {
                }.getType());
            }

            // Stays null when the banner_list key is absent, which affects the empty-state check
            // below.
            List<Banner> bannerList = null;
            if (bannerJson != null) {
                bannerList = Banner.parseBannerDatas(bannerJson, 1);
            }

            // The cast requires the list's layout params to be CoordinatorLayout params, because
            // its scrolling behavior is switched below.
            CoordinatorLayout.LayoutParams params = ((CoordinatorLayout.LayoutParams) recyclerView.getLayoutParams());
            // Without banners, the app bar is hidden and the list's behavior is removed, so the
            // list is laid out from the top instead of below a collapsed bar.
            if (bannerList == null || bannerList.isEmpty()) {
                appBarLayout.setVisibility(View.GONE);
                // 隐藏AppBarLayout把recyclerView的Behavior置null移除appBarLayout的滚动监听
                params.setBehavior(null);
            } else {
                // ScrollingViewBehavior places the list below the app bar and scrolls the two
                // together; it is set again here because an earlier render may have cleared it.
                params.setBehavior(new AppBarLayout.ScrollingViewBehavior());
                appBarLayout.setVisibility(View.VISIBLE);
                bannerView.setBannerList(bannerList, true);
            }
            // Behavior变更后重新布局
            recyclerView.requestLayout();
            // Items are replaced, not appended, so cached items shown by loadCachedData are
            // dropped when fresh data renders.
            adapter.setData(datas);
            // The empty placeholder needs banner_list present and empty as well as no sessions;
            // for example, an empty session_list with no banner_list key leaves bannerList null,
            // so the placeholder is hidden and an empty list shows.
            if (datas != null && datas.isEmpty() && bannerList != null && bannerList.isEmpty()) {
                placeholderView.showEmpty(R.drawable.img_no_net, getString(R.string.cn_yoga_school_no_session_text));
            } else {
                placeholderView.hide();
            }

        } catch (JSONException e) {
            // Malformed JSON, whether cached or fetched, leaves the list and the placeholder as
            // they were.
            e.printStackTrace();
        }

    }

    private void loadMore() {
        HttpParams params = new HttpParams();
        // Asks for the page after the last one loaded, 20 items per page; with page at 1, this
        // sends page=2.
        params.put("page", String.valueOf(page + 1));
        params.put("size", "20");
        YogaHttp.get("session/Electivecourse/list")
                .params(params)
                .execute(getLifecycleTransformer(), new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {

                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONArray planJson = jsonObject.optJSONArray("session_list");
                            // If session_list is missing, planJson is null and the page counts as
                            // empty.
                            List<YogaPlanData> datas = planJson == null ? null : GsonUtil.parseJson(planJson.toString(), new TypeToken<List<YogaPlanData>>() {
                            }.getType());

                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadmore();
                            // An empty or missing page marks loading as finished, so the footer
                            // stops asking; a non-empty page advances the counter, for example
                            // from 1 to 2 after page 2 arrives, so the next call asks for 3.
                            refreshLayout.setLoadmoreFinished(datas == null || datas.isEmpty());
                            if (datas != null && !datas.isEmpty()) {
                                page++;
                            }
                            // appendData treats null as empty, so a missing session_list adds
                            // nothing.
                            adapter.appendData(datas);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(ApiException exception) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();

                        // A failure keeps the loaded list and the page counter unchanged, so the
                        // next load-more asks for the same page again.
                        ToastUtil.show(exception.getMessage());
                    }

                    @Override
                    public void doOnSubscribe(io.reactivex.disposables.Disposable disposable) {

                    }
                });
    }

    /**
     * Keeps its own list of courses and copies the elements it is given into it, so a caller's
     * list is not held.
     */
    public class InnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<YogaPlanData> items = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_practice_group_elective_course, parent, false);
            return new ElectiveCourseHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Holders created here are always ElectiveCourseHolder, which is a BaseViewHolder.
            if (holder instanceof BaseViewHolder) {
                ((BaseViewHolder) holder).bind(position);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setData(List<YogaPlanData> subSessionList) {
            // null is treated as an empty list, which clears every card.
            List<YogaPlanData> planDatas = subSessionList == null ? new ArrayList<>() : subSessionList;
            this.items.clear();
            this.items.addAll(planDatas);
            notifyDataSetChanged();
        }

        public void appendData(List<YogaPlanData> subSessionList) {
            List<YogaPlanData> planDatas = subSessionList == null ? new ArrayList<>() : subSessionList;
            this.items.addAll(planDatas);
            notifyDataSetChanged();
        }

        public class ElectiveCourseHolder extends BaseViewHolder {

            private SimpleDraweeView cover;
            private TextView title;
            private TextView describe;
            private TextView tag;
            private TextView price;
            private TextView originalPrice;
            private ImageView freeIcon;
            private final View viewNowButton;


            public ElectiveCourseHolder(View itemView) {
                super(itemView);

                cover = itemView.findViewById(R.id.sdv_cover);
                title = itemView.findViewById(R.id.tv_title);
                describe = itemView.findViewById(R.id.tv_describe);
                tag = itemView.findViewById(R.id.tv_tag);
                price = itemView.findViewById(R.id.tv_price);
                originalPrice = itemView.findViewById(R.id.tv_origin_price);
                freeIcon = itemView.findViewById(R.id.iv_free);
                viewNowButton = itemView.findViewById(R.id.tv_view_now);
            }

            @Override
            public void bind(int position) {
                YogaPlanData data = items.get(position);

                // Both dimensions are read as floats so the ratio keeps its fraction; as ints, 16
                // / 9 would give 1.
                float width = itemView.getResources().getInteger(R.integer.my_practice_o2_partner_cover_width);
                float height = itemView.getResources().getInteger(R.integer.my_practice_o2_partner_cover_height);
                cover.setAspectRatio(width / height);
                FrescoImageLoader2.setImageUri(cover, data.getLogo_cover());

                title.setText(data.getTitle());

                describe.setText(data.getName());

                tag.setText(data.getActivity_product_name());
                // INVISIBLE rather than GONE keeps the tag's space, so cards have the same layout
                // with or without a tag.
                tag.setVisibility(TextUtils.isEmpty(data.getActivity_product_name()) ? View.INVISIBLE : View.VISIBLE);

                // A purchase_permission of 1 shows only the view-now button and hides every price
                // view; any other value shows the price, and has_free then chooses between the
                // free icon and the view-now button.
                if (data.getPurchase_permission() == 1) {
                    viewNowButton.setVisibility(View.VISIBLE);
                    freeIcon.setVisibility(View.GONE);
                    price.setVisibility(View.GONE);
                    originalPrice.setVisibility(View.GONE);
                } else {
                    price.setText(String.valueOf(data.getPrice()));
                    originalPrice.setText(String.valueOf(data.getOriginal_price()));
                    // setFlags replaces the whole paint flag set with strike-through plus
                    // anti-aliasing.
                    originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    // The original price shows only when it is higher than the current price; for
                    // example, price 99 with original 199 shows both, while equal prices show only
                    // one.
                    originalPrice.setVisibility(data.getPrice() < data.getOriginal_price() ? View.VISIBLE : View.GONE);

                    if (data.getHas_free() == 1) {
                        freeIcon.setVisibility(View.VISIBLE);
                        viewNowButton.setVisibility(View.GONE);
                    } else {
                        freeIcon.setVisibility(View.GONE);
                        viewNowButton.setVisibility(View.VISIBLE);
                    }
                }

                // The listener is set again on each bind, so a recycled card opens the course it
                // now shows.
                ViewClickHelper.of(itemView).setClickConsumer(view -> openCourse(data, view));
            }

            private void openCourse(YogaPlanData data, View view) throws Exception {
                // The program id is turned into a string by concatenation, the A/B bean comes from
                // the item's test_version_id, and the remaining arguments are constants.
                ActivityRouter.openPlanDetail(
                        itemView.getContext(),
                        data.getProgramId() + "",
                        data.getmSeriesType(),
                        "",
                        0,
                        false,
                        ABTestBean.getInstance(data.test_version_id));
            }
        }
    }
}
