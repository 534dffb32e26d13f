/*
 * Runs a topic-search screen that sends a query as a post search and turns the returned entries
 * into the list items this list fragment shows. A search starts from the search icon, the
 * keyboard's send or search action, a history tag, or a retry. Each path except the tag path trims
 * the text and shows a toast when it is empty. On success, the query goes to the front of a
 * history tag list unless a tag with the same title exists; the list is then cut to a measured
 * width and saved as JSON in CacheManager, which onCreateView reads back on the next open. The
 * history panel (loadingSearchView) is hidden while a search runs and shown again when the box is
 * emptied.
 */
package com.rendalor.cn.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseListViewItemFragment;
import com.rendalor.cn.base.BaseItemView;
import com.rendalor.cn.listener.TagClickListener;
import com.rendalor.cn.components.http.HttpCallback;
import com.rendalor.cn.components.http.RequestHelper;
import com.rendalor.cn.components.widget.loading.LoadingHelper;
import com.rendalor.cn.model.item.SearchTopicsMoreItem;
import com.rendalor.cn.model.bean.SearchTopicBean;
import com.rendalor.cn.model.bean.Tag;
import com.rendalor.cn.utils.CacheManager;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.utils.JsonUtils;
import com.rendalor.cn.widget.TagListView;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.evvavo.http.exception.ApiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SearchTopicFragment extends BaseListViewItemFragment implements View.OnClickListener, TagClickListener {
    private final String tag = "SearchTopicFragment";
    ImageView clearButton;
    private ImageView searchButton;
    EditText searchEditText;
    private TextView cancelButton;
    private TagListView tagListView;
    /**
     * Set true when the delayed focus shows the keyboard and false in hideKeyboard; the cancel
     * button hides the keyboard only while this is true.
     */
    boolean inputActive;
    /**
     * Both widths are in pixels and feed the width cap in search; tagViewWidth is remeasured by
     * measureTagList after every setTags.
     */
    int screenWidth;
    int tagViewWidth;
    View loadingSearchView;
    LoadingHelper loadingState;
    /**
     * Backing list returned by getItems; it is cleared on each successful response and when the
     * search box is emptied.
     */
    ArrayList<BaseItemView> results = new ArrayList<>();
    private ImageView deleteHistoryButton;
    private static final String searchListFileName = "SearchTopicFragment";
    /**
     * Newest query first, at index 0; at startup it is replaced by the list parsed from the stored
     * JSON.
     */
    List<Tag> historyTags = new ArrayList<>();
    LinearLayout loadingHorLayout;
    public Gson gson = new Gson();
    LinearLayout emptyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        TCAgent.onEvent(getActivity(), "topiclist_search");
        loadingSearchView = view.findViewById(R.id.loadingview_search);
        loadingHorLayout = loadingSearchView.findViewById(R.id.loading_hor);
        deleteHistoryButton = loadingSearchView.findViewById(R.id.mivDeleteHorstroy);
        tagListView = loadingSearchView.findViewById(R.id.tagview);
        emptyLayout = loadingSearchView.findViewById(R.id.empytlayout);
        // The history panel starts hidden and is shown below only when stored history has at least
        // one tag.
        loadingSearchView.setVisibility(View.GONE);
        String json = "";
        // After the delete action the stored value is an empty string, so the check skips parsing
        // and historyTags keeps its initial empty list.
        if (!TextUtils.isEmpty(loadSearchHistory(getActivity()))) {
            json = loadSearchHistory(getActivity());
            Type type = new TypeToken<List<Tag>>() {
            }.getType();
            historyTags = gson.fromJson(json, type);
            tagListView.setTags(historyTags, this);
        }
        if (historyTags.size() > 0) {
            loadingHorLayout.setVisibility(View.VISIBLE);
            loadingSearchView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

        deleteHistoryButton.setOnClickListener(v -> {
            YogaCommonDialog.Builder builder = YogaCommonDialog.builder(getActivity());
            builder.message = getString(R.string.delete_search_hor_msg);
            // The confirming action sits in the cancel slot and the dismissing one in the submit
            // slot, so cancelAction is what runs on confirmation.
            builder.cancelText = getString(R.string.ok);
            builder.submitText = getString(R.string.cancal);
            builder.cancelAction = () -> {
                // This empties the CacheManager entry under searchListFileName, which is where the
                // history is read from and written to.
                CacheManager.getInstance().put(searchListFileName, "");
                historyTags.clear();
                loadingHorLayout.setVisibility(View.GONE);
            };
            builder.build().show();

        });
        // Measuring with UNSPECIFIED in both directions gives the width the tags want with no
        // limit; this is the starting value for the width cap.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tagListView.measure(spec, spec);
        tagViewWidth = tagListView.getMeasuredWidth();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();

        clearButton = view.findViewById(R.id.clear);
        cancelButton = view.findViewById(R.id.mtvCancel);
        searchButton = view.findViewById(R.id.iv_search);
        searchEditText = view.findViewById(R.id.mEtKeywordSearch);
        searchEditText.setHint(R.string.yoga_topic_search);
        searchButton.setOnClickListener(v -> {
            try {
                if (searchEditText != null) {
                    String key = searchEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(key)) {
                        loadingSearchView.setVisibility(View.GONE);
                        loadingState.showLoading();
                        hideKeyboard(searchEditText);
                        search(key);
                    } else {
                        CommonUtils.showToast(getActivity(), "请输入搜索词");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // After 1000 ms this focuses the box and forces the keyboard open; getActivity is checked
        // because it returns null once the fragment is detached.
        searchEditText.postDelayed(() -> {
            {
                if (searchEditText != null) {
                    try {
                        if (getActivity() != null) {
                            inputActive = true;
                            searchEditText.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            searchEditText.findFocus();
            searchEditText.setFocusable(true);
            searchEditText.setFocusableInTouchMode(true);
        }, 1000);

        // Wraps the list container's loading, content, empty and error states; a retry repeats the
        // search with the current text only when super.onRetry returns true, and true is returned
        // either way.
        loadingState = new LoadingHelper(view, R.id.ll_list_search) {
            @Override
            public boolean onRetry() {
                if (super.onRetry()) {
                    if (loadingState != null && searchEditText != null) {
                        try {
                            String key = searchEditText.getText().toString().trim();
                            if (!TextUtils.isEmpty(key)) {
                                loadingSearchView.setVisibility(View.GONE);
                                loadingState.showLoading();
                                hideKeyboard(searchEditText);
                                search(key);
                            } else {
                                CommonUtils.showToast(getActivity(), "请输入搜索词");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return true;
            }
        };
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    // Emptying the box throws away the results and brings back the history panel;
                    // INVISIBLE keeps the clear button's space in the layout.
                    clearButton.setVisibility(View.INVISIBLE);
                    results.clear();
                    loadingSearchView.setVisibility(View.VISIBLE);
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 键盘完成输入操作（确认检索）
                try {
                    // Only the send and search actions start a search; returning false leaves the
                    // event to the default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (searchEditText != null) {
                            String key = searchEditText.getText().toString().trim();
                            if (!TextUtils.isEmpty(key)) {
                                loadingSearchView.setVisibility(View.GONE);
                                loadingState.showLoading();
                                hideKeyboard(searchEditText);
                                search(key);
                            } else {
                                CommonUtils.showToast(getActivity(), "请输入搜索词");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Returns the JSON history string stored under searchListFileName, which is an empty string
     * after the delete action.
     */
    private static String loadSearchHistory(Context context) {
        return CacheManager.getInstance().get(searchListFileName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                searchEditText.getText().clear();
                break;
            case R.id.mtvCancel:
                // Cancel closes the hosting activity, hiding the keyboard first if the delayed
                // focus opened it.
                if (inputActive) {
                    hideKeyboard(searchEditText);
                }
                getActivity().finish();
                break;
        }
    }

    @Override
    public final ArrayList<BaseItemView> getItems() {
        return results;
    }

    @Override
    public void onTagClick(Tag tag) {
        // A history tag fills the box and moves the cursor to the end, then searches its title as
        // is, with no trim or empty check.
        searchEditText.setText(tag.getTitle());
        searchEditText.setSelection(searchEditText.getText().length());
        loadingSearchView.setVisibility(View.GONE);
        loadingState.showLoading();
        search(tag.getTitle());
    }

    @Override
    protected final int getLayoutRes() {
        return R.layout.search_listlayout;
    }

    private void search(String key) {
        // The request is bound to DESTROY, so callbacks after the fragment is destroyed are
        // dropped; "4" is the search type of posts.
        RequestHelper.search(bindUntilEvent(FragmentEvent.DESTROY), key, "4", new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                // The callback result is cast to the raw JSON string and parsed with Gson into
                // SearchTopicBean.
                String json = (String) result;
                loadingState.showContent();
                try {
                    hideKeyboard(searchEditText);
                    results.clear();
                    SearchTopicBean gsonBean = gson.fromJson(json, SearchTopicBean.class);
                    // If the response has no list, getList().size() throws; this catch swallows
                    // it, so results stays empty, the history update still runs and the empty
                    // state is shown.
                    try {
                        if (gsonBean.getList().size() > 0) {
                            for (int i = 0; i < gsonBean.getList().size(); i++) {
                                SearchTopicsMoreItem item = new SearchTopicsMoreItem(gsonBean.getList().get(i));
                                results.add(item);
                            }
                        }
                    } catch (Exception e) {
                    }
                    Tag t = new Tag();
                    t.setTitle(searchEditText.getText().toString());
                    // Exact, case-sensitive title match; when a match exists the history is
                    // neither reordered nor saved again.
                    boolean isSame = false;
                    if (historyTags.size() > 0) {
                        for (int i = 0; i < historyTags.size(); i++) {
                            if (historyTags.get(i).getTitle().equals(t.getTitle())) {
                                isSame = true;
                            }
                        }
                    }
                    if (!isSame) {
                        historyTags.add(0, t);
                        tagListView.setTags(historyTags, SearchTopicFragment.this);
                        measureTagList();
                        // Drop the oldest tags until the history fits the available width
                        while (tagViewWidth + (historyTags.size() * 8) > screenWidth * 1.8) {
                            historyTags.remove(historyTags.size() - 1);
                            tagListView.setTags(historyTags, SearchTopicFragment.this);
                            measureTagList();
                        }
                        // History is written back only when a new tag was added, replacing the
                        // whole stored JSON array.
                        String json1 = JsonUtils.toJson(historyTags);
                        CacheManager.getInstance().put(searchListFileName, json1);
                    }
                    loadingHorLayout.setVisibility(View.VISIBLE);
                    // showContent was already called on entry; this picks the final state from
                    // whether any items were built.
                    if (results.size() > 0) {
                        loadingState.showContent();
                    } else {
                        loadingState.showEmpty(R.drawable.no_search_result_img, "暂无搜索内容");
                    }
                    refreshItems();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(ApiException e) {
                // Earlier results stay visible after a failed search; the error view appears only
                // when there is nothing to show.
                if (results == null || results.size() == 0) {
                    loadingState.showError(e.getMessage(), 0);
                } else {
                    loadingState.showContent();
                }
            }

            @Override
            public void doOnSubscribe(@NonNull Disposable d) {

            }
        });
    }

    /**
     * Updates tagViewWidth after the tags change, using the same unconstrained measure as
     * onCreateView.
     */
    private void measureTagList() {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tagListView.measure(spec, spec);
        tagViewWidth = tagListView.getMeasuredWidth();
    }

    /**
     * Clears inputActive before asking the input method to hide, so a later cancel skips hiding;
     * any exception is only printed.
     */
    public final void hideKeyboard(EditText editText) {
        try {
            if (editText != null && getActivity() != null) {
                inputActive = false;
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
