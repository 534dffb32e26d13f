/*
 * Drives a search screen: a text input, a panel of saved history tags and server hot words, and a
 * results list. onActivityCreated fetches hot words, reads history from member preferences on an
 * io thread and applies it on the main thread, and wires every listener. search() resolves the
 * keyword from the input or from the startup config, moves it to the front of the history and
 * saves it, then posts it to the server and feeds the parsed result to groupAdapter. historyTags
 * is the one list that loading, searching, tag display, clearing and saving all share.
 */
package com.rendalor.cn.module.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.SearchForm;
import com.rendalor.cn.model.bean.SearchHotWordsForm;
import com.rendalor.cn.model.bean.Tag;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.widget.TagListView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.ClientConfig;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.reactivestreams.Publisher;

public class SearchAllFragment extends BaseFragment implements TagListView.OnTagClickListener {

    /**
     * The preference key is built from the class name, so renaming or moving the class changes the
     * key and leaves earlier history unread.
     */
    public static final String HISTORY_KEY = SearchAllFragment.class.getName() + "TAG_LIST";

    private ImageView searchIcon;
    private EditText searchInput;
    private ImageView clearIcon;
    private TextView cancelView;

    private LinearLayout historyLayout;
    private ImageView deleteHistoryIcon;
    private TagListView historyTagList;

    private LinearLayout hotLayout;
    private TagListView hotTagList;

    private ScrollView scrollView;

    private RecyclerView recyclerView;
    private PracticeGroupAdapter groupAdapter;
    private LoadingHelper loadingHelper;
    private ClientConfig.SearchBaseInfo searchBaseInfo;
    /**
     * Starts empty so the text watcher and search() work before the asynchronous history load
     * finishes. setHistoryTags later replaces it with the loaded list.
     */
    private List<Tag> historyTags = new ArrayList<>();
    /**
     * Stays null until loadHotWords succeeds, which is why the text watcher checks it for null.
     */
    private List<SearchHotWordsForm.SearchHotWord> hotWords;

    /**
     * The keyword of the last search. trackSearchEvent and the response parser read it, so both
     * see the keyword of the most recently started search.
     */
    private String keyword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_search_all, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        searchIcon = view.findViewById(R.id.iv_search);
        searchInput = view.findViewById(R.id.et_input);
        clearIcon = view.findViewById(R.id.iv_clear);
        cancelView = view.findViewById(R.id.tv_cancel);
        recyclerView = view.findViewById(R.id.recyclerView);
        scrollView = view.findViewById(R.id.scroll_view);
        historyLayout = view.findViewById(R.id.ll_history);
        deleteHistoryIcon = view.findViewById(R.id.iv_delete_history);
        historyTagList = view.findViewById(R.id.tlv_history);
        hotLayout = view.findViewById(R.id.ll_hot);
        hotTagList = view.findViewById(R.id.tlv_hot);
        // Each time LoadingHelper calls isUserLoggedIn, the override runs search(true) with the
        // current input and reports true.
        loadingHelper = new LoadingHelper(view.findViewById(R.id.rootView), R.id.recyclerView) {
            @Override
            public boolean isUserLoggedIn() {
                search(true);
                return true;
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadHotWords();
        // History parsing runs on the io scheduler and the result is applied on the main thread.
        // If parsing throws, ignoreError drops the error and setHistoryTags never runs. The search
        // hint and searchBaseInfo then stay unset, and historyTags stays the empty initial list.
        Flowable.just("SearchAllFragment")
                .flatMap(s -> loadHistoryTags(s))
                .subscribeOn(RxScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tags -> setHistoryTags(tags), throwable -> ignoreError(throwable))
                .isDisposed();

        // The callback passes each clicked result's title and position to trackSearchEvent.
        groupAdapter = new PracticeGroupAdapter(72, (s, i) -> trackSearchEvent(s, i));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(groupAdapter);

        ViewClickHelper.with(cancelView).setClickListener(new ViewClickHelper.ClickConsumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        ViewClickHelper.with(clearIcon).setClickListener(new ViewClickHelper.ClickConsumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                // Emptying the input triggers onTextChanged, which brings back the history and hot
                // panels.
                searchInput.setText("");
            }
        });

        ViewClickHelper.with(deleteHistoryIcon).setClickListener(new ViewClickHelper.ClickConsumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                showClearHistoryDialog();
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The two blocks below run independently, so each panel reappears only if it has
                // content. With no history and no hot words, emptying the input leaves the
                // previous results and the hidden scroll view as they were.
                clearIcon.setVisibility(searchInput.getText().length() > 0 ? View.VISIBLE : View.GONE);

                if (searchInput.getText().length() == 0 && !historyTags.isEmpty()) {
                    loadingHelper.hideEmptyNetwork();
                    scrollView.setVisibility(View.VISIBLE);
                    historyLayout.setVisibility(View.VISIBLE);
                    // Clearing the adapter lets the panels show instead of old results.
                    groupAdapter.setItems(new ArrayList<>());
                }

                if (searchInput.getText().length() == 0 && hotWords != null && !hotWords.isEmpty()) {
                    loadingHelper.hideEmptyNetwork();
                    scrollView.setVisibility(View.VISIBLE);
                    hotLayout.setVisibility(View.VISIBLE);
                    groupAdapter.setItems(new ArrayList<>());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ViewClickHelper.with(searchIcon).setClickListener(new ViewClickHelper.ClickConsumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                search(true);
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(true);
                return true;
            }
        });

        // The 300 ms delay postpones the keyboard request until after this setup has finished.
        searchInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(searchInput);
            }
        }, 300);

        // Any scroll of the results hides the keyboard.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                hideKeyboard(searchInput);
            }
        });
    }

    /**
     * Parses the JSON list saved under HISTORY_KEY and turns a null parse result into an empty
     * list, so the subscriber always gets a list.
     */
    private Publisher<List> loadHistoryTags(String s) throws Exception {
        String historyStr = MemberManager.getInstance().getPreference(HISTORY_KEY);
        List historyTags = (List) GsonUtil.parseJson(historyStr, new TypeToken<List<Tag>>() {
        }.getType());
        return Flowable.just(historyTags == null ? new ArrayList() : historyTags);
    }

    /**
     * Also reads the search bar config. search() depends on that config for empty input, so until
     * this has run, an empty search only shows a toast.
     */
    private void setHistoryTags(List list) throws Exception {
        searchBaseInfo = StartupConfigManager.getClientConfig().yoga_circle_search_bar;
        if (!TextUtils.isEmpty(searchBaseInfo.defaultContent)) {
            searchInput.setHint(searchBaseInfo.defaultContent);
        }
        // The fragment is registered as the tag listener here, so tapping a history tag goes to
        // onTagClick.
        this.historyTags = list == null ? new ArrayList<>() : list;
        historyTagList.setTagList(this.historyTags, this);
        historyLayout.setVisibility(this.historyTags.isEmpty() ? View.GONE : View.VISIBLE);
    }


    private void trackSearchEvent(String title, int location) {
        AnalyticsUtil.trackSearchClick("community", keyword, title, location);
    }


    /**
     * Searches for the trimmed input. With empty input, the config decides the outcome: its
     * keywords replace the input, or a non-zero link_type jumps to link_content without searching,
     * or otherwise a toast asks for input. needSave controls whether the keyword enters the
     * history.
     */
    private void search(boolean needSave) {
        hideKeyboard(searchInput);

        keyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            if (searchBaseInfo == null) {
                ToastUtil.show(R.string.please_input_search_words);
                return;
            }
            // 直接点搜索框搜索：跳转类型的直接跳转，否则直接使用关键词
            if (TextUtils.isEmpty(searchBaseInfo.keywords)) {
                if (searchBaseInfo.link_type != 0) {
                    // 跳转
                    YogaJumpBean yogaJumpBean = new YogaJumpBean();
                    yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                    yogaJumpBean.mYogaJumpSourceType = searchBaseInfo.link_type;
                    // link_content fills both the content id and the link of the jump.
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = searchBaseInfo.link_content;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = searchBaseInfo.link_content;
                    YogaJumpHelper.getInstance();
                    YogaJumpHelper.jump(getContext(), yogaJumpBean, 0, false);
                    return;
                } else {
                    ToastUtil.show(R.string.please_input_search_words);
                    return;
                }

            } else {
                keyword = searchBaseInfo.keywords;
            }
        }

        if (needSave) {
            // Removes the first tag with the same text and then inserts the keyword at the front,
            // so repeated searches move a tag to the front instead of duplicating it. For example,
            // history [a, b, c] and a search for b gives [b, a, c].
            for (Iterator<Tag> iterator = historyTags.iterator(); iterator.hasNext(); ) {
                Tag tag = iterator.next();
                if (keyword.equals(tag.getText())) {
                    iterator.remove();
                    break;
                }
            }
            historyTags.add(0, new Tag(keyword));
            historyTagList.setTagList(historyTags);
            // Writes the updated list to preferences right away, before the request is sent.
            saveHistory(false);
        }

        // Hiding the history and hot panel lets the results list show.
        scrollView.setVisibility(View.GONE);

        VipSourceUtil.getInstance().recordSource(30039, keyword);

        HttpParams httpParams = new HttpParams();
        httpParams.put("keyword", keyword);

        YogaHttp.post("yogacircle/search")
                .params(httpParams)
                .execute(getLifecycleTransformer(), new HttpCallBack<SearchForm>() {
                    @Override
                    public void onSuccess(SearchForm data) {
                        loadingHelper.hideLoading();

                        // The parser reads the keyword field when the response arrives, so a
                        // search started in the meantime supplies its keyword here.
                        List<Object> result = SearchForm.parseSearchAll(data, SearchAllFragment.this.keyword, true);
                        groupAdapter.setItems(result);
                        // An empty result shows the no-search image and text over the list.
                        if (result.isEmpty()) {
                            loadingHelper.showEmptyNetworkWithImageAndText(R.drawable.img_no_search,
                                    getString(R.string.no_search_info));
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        loadingHelper.hideLoading();
                        // The error view appears only when the list is empty. If earlier results
                        // are still loaded, a failed request leaves them on screen.
                        if (groupAdapter.getItemCount() == 0) {
                            loadingHelper.showEmptyNetwork(e.getMessage());
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {
                        loadingHelper.showLoading();
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(searchInput);
    }

    /**
     * Fetches the hot words once. A failure or an empty list leaves hotLayout in its inflated
     * state.
     */
    private void loadHotWords() {
        YogaHttp.get("yogacircle/hotwords")
                .execute(getLifecycleTransformer(), new HttpCallBack<SearchHotWordsForm>() {
                    @Override
                    public void onSuccess(SearchHotWordsForm data) {
                        hotWords = data.getList();
                        if (hotWords != null && !hotWords.isEmpty()) {
                            hotTagList.setTagList(new ArrayList<>(hotWords), new TagListView.OnTagClickListener() {
                                @Override
                                public void onTagClick(Tag tag, View view) {
                                    // 点击搜索排行埋点
                                    AnalyticsUtil.trackClickSourceGeneral(434, 0, tag.getText(), -1,"社区");
                                    searchInput.setText(tag.getText());
                                    searchInput.setSelection(searchInput.getText().length());
                                    // Hot words are searched with needSave false, so tapping one
                                    // never adds it to the history.
                                    search(false);
                                }
                            });
                            hotLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {
                    }

                    @Override
                    public void onFail(ApiException e) {
                    }
                });
    }


    /**
     * On confirm, the shared history list is cleared, the empty list is saved to preferences, and
     * the history panel is hidden.
     */
    private void showClearHistoryDialog() {
        YogaCommonDialog.newBuilder(getActivity())
                .setMessage(getString(R.string.delete_search_hor_msg))
                .setSubmitText(getString(R.string.confirm))
                .setCancelText(getString(R.string.cancel))
                .setSubmitListener(new YogaCommonDialog.SubmitListener() {
                    @Override
                    public void onClick() {
                        saveHistory(true);
                        historyLayout.setVisibility(View.GONE);
                    }
                })
                .build()
                .show();
    }

    @Override
    public void onTagClick(Tag tag, View view) {
        searchInput.setText(tag.getText());
        searchInput.setSelection(searchInput.getText().length());
        search(true);
    }


    /**
     * needClear empties the shared list itself before saving, so later searches start from an
     * empty history.
     */
    private void saveHistory(boolean needClear) {
        if (needClear) {
            historyTags.clear();
        }
        // The whole list is stored as one JSON string under HISTORY_KEY, which loadHistoryTags
        // parses back.
        String historyTagStr = GsonUtil.toJson(historyTags);
        MemberManager.getInstance().putPreference(HISTORY_KEY, historyTagStr);
    }

    /**
     * Returns quietly when the fragment has no context, as happens once it is detached.
     */
    public void hideKeyboard(EditText view) {
        Context context = getContext();
        if (view == null || context == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) PrivacyApiTransform.getSystemService("com.rendalor.cn.module.search.SearchAllFragment.hideSoft(android.widget.EditText)", context, Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showKeyboard(EditText view) {
        Context context = getContext();
        if (view == null || context == null) {
            return;
        }
        // The input is focused before the keyboard is requested, so the keyboard opens for this
        // field.
        view.requestFocus();

        InputMethodManager inputManager = (InputMethodManager) PrivacyApiTransform.getSystemService("com.rendalor.cn.module.search.SearchAllFragment.showSoft(android.widget.EditText)", context, Context.INPUT_METHOD_SERVICE);
        if (inputManager == null) {
            return;
        }
        inputManager.showSoftInput(view, 2);
        inputManager.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Drops errors from the history load so the screen still starts without saved history.
     */
    private static void ignoreError(Throwable throwable) throws Exception {
    }
}
