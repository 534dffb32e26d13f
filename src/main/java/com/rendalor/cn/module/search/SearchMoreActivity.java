/*
 * Shows the full list for one group of search results. The group arrives serialized in the
 * launching intent, and its keyword and source type decide the request parameters. The response is
 * parsed into a group whose item type depends on the source type. SearchForm.processSearchGroup
 * then turns it into a flat list for the adapter. initData and loadData rely on the views and the
 * loading helper created in initViews.
 */
package com.rendalor.cn.module.search;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.SearchForm;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.utils.GsonUtil;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;

/**
 * 点击搜索结果的 更多
 */
public class SearchMoreActivity extends TitleBarActivity {

    private RecyclerView recyclerView;

    private SearchForm.SearchGroup searchGroup;
    private PracticeGroupAdapter adapter;
    private LoadingHelper loadingHelper;

    /**
     * The group is stored under the simple class name of SearchGroup, which initData reads back.
     * sourceType is passed on to the adapter.
     */
    public static Intent createIntent(Context context, SearchForm.SearchGroup searchGroup,int sourceType) {
        final Intent intent = new Intent(context, SearchMoreActivity.class);
        intent.putExtra(SearchForm.SearchGroup.class.getSimpleName(), searchGroup);
        intent.putExtra("sourceType", sourceType);
        return intent;
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        // Each time the helper calls its login check, the data is loaded again and true is
        // reported.
        loadingHelper = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                loadData();
                return true;
            }
        };
    }

    @Override
    public void initData() {
        searchGroup = (SearchForm.SearchGroup) getIntent().getSerializableExtra(SearchForm.SearchGroup.class.getSimpleName());
        int sourceType = getIntent().getIntExtra("sourceType",0);
        // Without a group, no adapter, title or request is set up, so the screen stays empty.
        if (searchGroup == null)
        {
            return;
        }
        adapter = new PracticeGroupAdapter(sourceType);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        setMiddleTitle(searchGroup.source_name);
        loadData();
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_search_more;
    }

    private void loadData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("keyword", searchGroup.keyword);
        // source_type 大于 10000 时减去 10000 作为 type
        if (searchGroup.source_type > 10000)
        {
            // For example, source_type 10004 sends type 4.
            httpParams.put("type", searchGroup.source_type - 10000);
        }
        else
        {
            // For example, source_type 3 sends type 7 together with source_type 3.
            httpParams.put("type", 7);
            httpParams.put("source_type", searchGroup.source_type);
        }
        // Every load, including reloads started by the loading helper, records the keyword with
        // VipSourceUtil.
        VipSourceUtil.getInstance().recordSource(30039,searchGroup.keyword);
        YogaHttp.get("yogacircle/searchmore").params(httpParams)
                .execute(getLifecycleTransformer(), new HttpCallBack<String>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {
                        // The loading state appears when the request is subscribed and is removed
                        // in both onSuccess and onFail.
                        loadingHelper.showLoading();
                    }

                    @Override
                    public void onSuccess(String result) {
                        loadingHelper.hideLoading();
                        // The switch reads the field's source type. The local variable declared
                        // below hides the field, so the keyword is read through
                        // SearchMoreActivity.this.
                        int sourceType = searchGroup.source_type;
                        TypeToken typeToken;
                        switch (sourceType)
                        {
                            // 主题
                            case 10004:
                                typeToken = new TypeToken<SearchForm.SearchGroup<SearchForm.SearchSubject>>() {};
                                break;
                            // 关注
                            case 10002:
                                typeToken = new TypeToken<SearchForm.SearchGroup<SearchForm.SearchUser>>() {};
                                break;
                            // 圈子
                            case 10001:
                                typeToken = new TypeToken<SearchForm.SearchGroup<SearchForm.SearchTopic>>() {};
                                break;
                            default:
                                // Any other source type, including 10003 and all values of 10000
                                // or below, parses items as SearchPractice.
                                typeToken = new TypeToken<SearchForm.SearchGroup<SearchForm.SearchPractice>>() {};
                        }
                        SearchForm.SearchGroup searchGroup = GsonUtil.parseJson(result, typeToken.getType());
                        ArrayList<Object> list = new ArrayList<>();
                        // Builds the list from the parsed group and the original keyword, and
                        // replaces all adapter items with it.
                        SearchForm.processSearchGroup(list, searchGroup, SearchMoreActivity.this.searchGroup.keyword, false);

                        adapter.setItems(list);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // On failure only the loading state is removed. No message is shown and
                        // the adapter keeps its previous items.
                        loadingHelper.hideLoading();
                    }
                });
    }
}
