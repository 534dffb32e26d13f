package com.rendalor.cn.module.course.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.Tag;
import com.rendalor.cn.model.bean.YogasanasBean;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.widget.TagListView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * 搜索体位法: searches the action library's poses by keyword, keeps the past keywords as tags,
 * and opens a found pose's detail.
 */
public class SearchActionActivity extends BasicActivity implements TagListView.OnTagClickListener {

    private static final String HISTORY_KEY = SearchActionActivity.class.getName() + "TAG_LIST";

    ImageView mIvSearch;
    EditText mEtInput;
    ImageView mIvClear;
    TextView mTvCancel;
    ImageView mIvDeleteHistory;
    TagListView mTlvHistory;
    ConstraintLayout mClHistory;
    RecyclerView mRecyclerView;

    private final YogasanasListAdapter adapter = new YogasanasListAdapter();
    private List<Tag> historyList;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, SearchActionActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_action);
        ButterKnife.bind(this);
        if (StartupConfigManager.getClientConfig().action_search_bar != null) {
            mEtInput.setHint(StartupConfigManager.getClientConfig().action_search_bar.defaultContent);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setItemClickListener((data, position) ->
                startActivity(ActionDetailsActivity.newIntent(this, data.id, 1)));
        mRecyclerView.setAdapter(adapter);
        List<Tag> saved = GsonUtil.parseJson(MemberManager.getInstance().getPreference(HISTORY_KEY),
                new TypeToken<List<Tag>>() {
                }.getType());
        historyList = saved == null ? new ArrayList<>() : saved;
        mTlvHistory.setTagList(historyList, this);
        mClHistory.setVisibility(historyList.isEmpty() ? View.GONE : View.VISIBLE);

        ViewClickHelper.setOnClickListener(view -> search(), mIvSearch);
        ViewClickHelper.setOnClickListener(view -> mEtInput.setText(""), mIvClear);
        ViewClickHelper.setOnClickListener(view -> finish(), mTvCancel);
        ViewClickHelper.setOnClickListener(view -> saveHistory(true), mIvDeleteHistory);
        mEtInput.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
    }

    @Override
    public void onTagClick(Tag tag, View view) {
        mEtInput.setText(tag.getText());
        search();
    }

    private void search() {
        String keyword = mEtInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.show(R.string.please_input_search_words);
            return;
        }
        // The keyword moves to the front of the history, once.
        for (int i = 0; i < historyList.size(); i++) {
            if (keyword.equals(historyList.get(i).getText())) {
                historyList.remove(i);
                break;
            }
        }
        historyList.add(0, new Tag(keyword));
        saveHistory(false);
        HttpParams params = new HttpParams();
        params.put("keyword", keyword);
        params.put("page_num", 0);
        params.put("page_size", 20);
        YogaHttp.get("action_library/action/search")
                .baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .generateObservable(YogasanasBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<YogasanasBean>() {
                    @Override
                    public void onNext(YogasanasBean bean) {
                        mClHistory.setVisibility(View.GONE);
                        adapter.setItems(bean.list == null ? new ArrayList<>() : bean.list);
                        if (bean.list == null || bean.list.isEmpty()) {
                            ToastUtil.show(R.string.no_search_info);
                        }
                    }
                });
    }

    private void saveHistory(boolean deleteAll) {
        if (deleteAll) {
            historyList.clear();
        }
        mTlvHistory.setTagList(historyList, this);
        mClHistory.setVisibility(historyList.isEmpty() ? View.GONE : View.VISIBLE);
        MemberManager.getInstance().putPreference(HISTORY_KEY, GsonUtil.toJson(historyList));
    }
}
