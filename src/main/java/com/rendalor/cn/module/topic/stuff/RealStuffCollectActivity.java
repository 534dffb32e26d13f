/*
 * Lists highlight categories in a horizontal strip above a paged grid of all highlights. initData
 * builds both adapters and the presenter, then loads the categories and page 1 of the grid;
 * refresh and the error retry reload both. Paging follows the same rule as the single-category
 * screen: page only advances when a later page arrives in showRealStuffs. Tapping a category
 * either opens the single-category screen or opens a video URL in a web browser, depending on its
 * type.
 */
package com.rendalor.cn.module.topic.stuff;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.RealStuffForm.RealStuff;
import com.rendalor.cn.model.bean.RealStuffForm.RealStuffCategory;
import com.rendalor.cn.module.topic.stuff.RealStuffContract.RealStuffPresenter;
import com.rendalor.cn.module.topic.stuff.RealStuffContract.RealStuffView;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.ViewClickHelper.ClickConsumer;
import com.rendalor.cn.widget.loading.PlaceholderView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class RealStuffCollectActivity extends TitleBarActivity implements RealStuffView {
    private SmartRefreshLayout refreshLayout;
    private AppBarLayout appBarLayout;
    private RecyclerView topRecyclerView, recyclerView;
    private PlaceholderView placeholderView;
    private TopAdapter topAdapter;
    private RealStuffAdapter adapter;
    private RealStuffPresenter presenter;

    /**
     * Last page shown; reset on refresh and bumped only when a later page arrives.
     */
    private int page = 1;


    public static Intent createIntent(Context context){
        return new Intent(context,RealStuffCollectActivity.class);
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_real_stuff_collect;
    }

    @Override
    public void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        appBarLayout = findViewById(R.id.appBarLayout);
        topRecyclerView = findViewById(R.id.top_recyclerView);
        recyclerView = findViewById(R.id.recyclerView);
        placeholderView = findViewById(R.id.placeholderView);
        placeholderView.bindAppBarLayout(appBarLayout);
    }

    @Override
    public void initData() {
        setMiddleTitle(R.string.real_stuff_collect);
        topAdapter = new TopAdapter();
        // A horizontal strip, not reversed.
        topRecyclerView.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
        topRecyclerView.setAdapter(topAdapter);
        // Two grid columns when isSw600 is true, else one, matching the adapter's cover sizing.
        int spanCount = YogaApp.getYoga().getResources().getBoolean(R.bool.isSw600)?2:1;
        adapter = new RealStuffAdapter(spanCount);
        recyclerView.setLayoutManager(new GridLayoutManager(context,spanCount));
        recyclerView.setAdapter(adapter);

        presenter = new RealStuffPresenterImpl(this, getLifecycleTransformer(), lifecycle());
        // Independent requests; a failure in either one reports through onError2.
        presenter.loadCategories();
        presenter.loadHighlights(page);

        placeholderView.showLoading();
    }

    @Override
    public void bindListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page=1;
                // Refresh reloads the category strip as well as page 1.
                presenter.loadCategories();
                presenter.loadHighlights(page);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // page itself moves only when this page's result comes back.
                presenter.loadHighlights(page+1);
            }
        });
        placeholderView.setOnErrorClickListener(new ClickConsumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                placeholderView.showLoading();
                presenter.loadCategories();
                presenter.loadHighlights(page);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracked on every resume; this screen has no category, so the id is empty.
        AnalyticsUtil.trackPageViewLegacy("74", "");
    }

    @Override
    public void onLoadingChanged(boolean isLodding) {

    }

    @Override
    public void showRealStuffs(List<RealStuff> list, int p) {
        placeholderView.hide();
        // Unlike the single-category screen, an empty first page leaves the grid empty, with no
        // placeholder.
        if(p==1){
            adapter.setData(list);
        }else {
            page++;
            adapter.addData(list);
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // An empty page turns load-more off.
        refreshLayout.setLoadmoreFinished(list.isEmpty());
    }

    @Override
    public void showCategory(RealStuffCategory category) {

    }

    @Override
    public void showCategories(List<RealStuffCategory> list) {
        // Replaces the strip with the latest list of categories.
        topAdapter.setData(list);
    }

    @Override
    public void setLoading(boolean isShow) {
    }

    @Override
    public void onError2(ApiException e) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // Either request's failure lands here, so a category failure also shows the error
        // placeholder when the grid is still empty.
        if(adapter.getItemCount()==0){
            placeholderView.showError(e.getMessage());
        }
    }

    /**
     * An inner class so that bind can use the activity's context and startActivity.
     */
    public class TopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The adapter's own copy, filled by setData.
         */
        private List<RealStuffCategory> categories=new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_anthology_real_stuff, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((ViewHolder)holder).bind(position);
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        public void setData(List<RealStuffCategory> list){
            // Passing its own list would otherwise clear the list and then add nothing from it,
            // leaving the strip empty.
            if(categories==list)return;
            categories.clear();
            categories.addAll(list);
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            private SimpleDraweeView cover;
            private TextView titleText;
            ViewHolder(View itemView) {
                super(itemView);
                cover= itemView.findViewById(R.id.sdv);
                titleText=itemView.findViewById(R.id.tv_title);
            }

            void bind(int position){
                final RealStuffCategory category=  categories.get(position);
                // A null entry is skipped, with no image, title or click set.
                if(category==null)return;
                FrescoImageLoader2.setImageUri(cover,category.category_image);
                titleText.setText(category.name);
                ViewClickHelper.with(itemView).setClickListener(new ClickConsumer<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        // type 1 opens the category's list, type 2 opens its video url
                        switch (category.category_type){
                            case 1:
                                // The category travels as a Parcelable extra that
                                // RealStuffActivity reads back.
                                Intent intent=RealStuffActivity.createIntent(category,context);
                                startActivity(intent);
                                break;
                            case 2:
                                // The URL is video_url with getVideo_type() appended; types other
                                // than 1 and 2 do nothing on tap.
                                String url= category.video_url+category.getVideo_type();
                                ActivityRouter.openWebBrowser(context,url,false,
                                        "",0,0,false);
                                break;
                        }
                    }
                });
            }
        }
    }
}
