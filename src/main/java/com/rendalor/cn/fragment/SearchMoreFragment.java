/*
 * Loads the full result list for one search category and shows it in the list that
 * BaseListViewItemFragment manages. onCreateView reads the category code and keyword from the host
 * activity's intent, builds a LoadingHelper whose retry reloads, and starts loadSearchResults.
 * That method sends the code as a string and parses the JSON reply into the bean for that code. It
 * then wraps each entry in a list item and appends it to items, which getItems hands to the base
 * class. refreshList redraws the list, and the helper switches between loading, content, empty and
 * error states.
 */
package com.rendalor.cn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseListViewItemFragment;
import com.rendalor.cn.base.ListItem;
import com.rendalor.cn.components.http.HttpCallback;
import com.rendalor.cn.components.http.RequestHelper;
import com.rendalor.cn.components.widget.loading.LoadingHelper;
import com.rendalor.cn.model.item.SearchPracticeItem;
import com.rendalor.cn.model.item.SearchPostItem;
import com.rendalor.cn.model.item.SearchTopicItem2;
import com.rendalor.cn.model.item.SearchUserItem;
import com.rendalor.cn.model.bean.SearchPostsBean;
import com.rendalor.cn.model.bean.SearchPracticeBean;
import com.rendalor.cn.model.bean.SearchTopicBean;
import com.rendalor.cn.model.bean.SearchUserBean;
import com.rendalor.cn.utils.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.evvavo.http.exception.ApiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索点看全部结果显示
 */
@NBSInstrumented
public class SearchMoreFragment extends BaseListViewItemFragment implements
        View.OnClickListener {

    /**
     * Filled by loadSearchResults and handed to the base class through getItems; this class only
     * appends to it and never removes entries.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    /**
     * Also the fallback when there is no activity, no intent or no "type" extra, so such a screen
     * loads posts.
     */
    private int type = 1;// 1:post 2:user 3:practice 4:topic
    /**
     * Stays null when the fragment has no activity or the intent is missing, and is then sent to
     * the request as null.
     */
    private String keyword;
    private TextView headerView;
    LoadingHelper loadingHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class inflates the layout returned by getLayoutId, which must contain
        // header_msg and ll_more_search.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                type = intent.getIntExtra("type", 1);// 判断搜索类型
                keyword = intent.getStringExtra("searchMessage");// 搜索词
            }
        }

        headerView = (TextView) view.findViewById(R.id.header_msg);
        // The header stays hidden, but loadSearchResults still sets its text for the chosen
        // category.
        headerView.setVisibility(View.GONE);
        // The helper overlays its loading, empty and error states on ll_more_search.
        loadingHelper = new LoadingHelper(view, R.id.ll_more_search) {
            @Override
            public boolean onRetry() {
                // Reloads only when the superclass accepts the retry; the method reports true in
                // every case.
                if (super.onRetry()) {
                    if (loadingHelper != null) {
                        loadingHelper.showLoading();
                        loadSearchResults();
                    }
                }
                return true;
            }
        };
        // The first request is sent as soon as the view is built, so results may arrive before the
        // view is attached.
        loadingHelper.showLoading();
        loadSearchResults();
        return view;
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the handling so the click is traced as
        // one event.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.mtvCancel:
                getActivity().finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public final ArrayList<ListItem> getItems() {
        // The live list is returned, so later appends are visible to the base class after
        // refreshList.
        return items;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.searchmore_listlayout;
    }

    void loadSearchResults() {
        // Binding to the DESTROY event ends the request stream when the fragment is destroyed, so
        // the callback does not touch a dead view; the code goes as text, for example type 3
        // becomes "3".
        RequestHelper.searchMore(bindUntilEvent(FragmentEvent.DESTROY), keyword,
                "" + type,
                new HttpCallback<String>(){
                    @Override
                    public void onSuccess(String result) {
                        // Content is shown first; the check after the branches switches to the
                        // empty state if nothing was added.
                        loadingHelper.showContent();
                        try {
                            // Each branch parses its own bean and builds items from the entry, the
                            // keyword and the entry's position, so the third post becomes an item
                            // with index 2.
                            if (type == 1) { // 帖子

                                headerView.setText("帖子");
                                SearchPostsBean postsBean = JsonUtils
                                        .fromJson(result, SearchPostsBean.class);
                                // The inner try keeps a parse failure in one category from
                                // skipping the empty-or-content decision and refreshList below.
                                try {
                                    if (postsBean.getList() != null) {
                                        for (int i = 0; i < postsBean.getList()
                                                .size(); i++) {

                                            SearchPostItem item = new SearchPostItem(
                                                    postsBean.getList().get(i),
                                                    keyword, i);

                                            items.add(item);
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (type == 2) {

                                headerView.setText("用户");
                                SearchUserBean userBean = JsonUtils
                                        .fromJson(result, SearchUserBean.class);
                                try {
                                    if (userBean.getList() != null) {
                                        for (int i = 0; i < userBean.getList()
                                                .size(); i++) {
                                            SearchUserItem item = new SearchUserItem(
                                                    userBean.getList().get(i),
                                                    keyword, i);
                                            items.add(item);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (type == 3) {

                                headerView.setText("练习");
                                SearchPracticeBean searchPracticeBean = JsonUtils.fromJson(result,
                                        SearchPracticeBean.class);
                                try {
                                    if (searchPracticeBean.getList() != null) {
                                        for (int i = 0; i < searchPracticeBean
                                                .getList().size(); i++) {
                                            SearchPracticeItem item = new SearchPracticeItem(
                                                    searchPracticeBean.getList()
                                                            .get(i), keyword, i);
                                            items.add(item);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (type == 4) {
                                // The topic header comes from a string resource, while the other
                                // categories set their text directly.
                                headerView.setText(R.string.topic);
                                try {
                                    SearchTopicBean searchTopicBean = JsonUtils.fromJson(result,
                                            SearchTopicBean.class);
                                    List<SearchTopicBean.ListBean> list = searchTopicBean.getList();
                                    if (list != null && list.size() > 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            SearchTopicItem2 item = new SearchTopicItem2(list.get(i),
                                                    keyword, i);
                                            items.add(item);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            // With no items, for example an empty list or a reply that failed to
                            // parse, the empty image and message are shown.
                            if (items.size() > 0) {
                                loadingHelper.showContent();
                            } else {
                                loadingHelper.showEmpty(R.drawable.no_search_result_img, "暂无搜索内容");
                            }
                            // Redraws the list from getItems so the newly appended items appear.
                            refreshList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFail(ApiException e) {
                        // The error state replaces the list only when nothing has been loaded yet;
                        // otherwise the earlier results stay visible.
                        if (items == null || items.size() == 0) {
                            loadingHelper.showError(e.getMessage(), 0);
                        } else {
                            loadingHelper.showContent();
                        }
                    }

                    @Override
                    public void doOnSubscribe(@NonNull Disposable disposable) {
                    }
                });
    }
}
