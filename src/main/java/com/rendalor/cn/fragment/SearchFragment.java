/*
 * Runs a search screen that restores saved search history, fetches hot words, and runs keyword
 * searches into a result list shown by the base list fragment. The search icon, the keyboard send
 * or search action, the retry button, hot word taps and history tag taps all end in searchKeyword.
 * That method parses the response into at most one row per result category in items, which
 * getItems hands to the base class. It then puts the keyword at the front of the history, drops
 * the oldest tags until the measured tag row fits, and saves the list as JSON in shared
 * preferences. loadingView is an overlay holding the history and hot word sections, and
 * showSection reveals one section inside it.
 */
package com.rendalor.cn.fragment;

import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.adapter.SearchKeyWordAdapter;
import com.rendalor.cn.base.BaseListViewItemFragment;
import com.rendalor.cn.base.BaseItemView;
import com.rendalor.cn.components.http.HttpCallback;
import com.rendalor.cn.components.widget.loading.LoadingHelper;
import com.rendalor.cn.listener.OnTagClickListener;
import com.rendalor.cn.model.bean.SearchBean;
import com.rendalor.cn.model.bean.SearchHotwordListBean;
import com.rendalor.cn.model.bean.SearchHotwordsBean;
import com.rendalor.cn.model.bean.Tag;
import com.rendalor.cn.model.item.SearchHotTopicItem;
import com.rendalor.cn.model.item.SearchPracticeItem;
import com.rendalor.cn.model.item.SearchTopicItem;
import com.rendalor.cn.model.item.SearchUserItem;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.utils.JsonUtils;
import com.rendalor.cn.widget.MyGridView;
import com.rendalor.cn.widget.TagListView;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhouyou.http.EasyHttp;
import com.evvavo.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SearchFragment extends BaseListViewItemFragment implements View.OnClickListener, OnTagClickListener {
     LinearLayout hotwordsContainer;
     LinearLayout emptyLayout;
     LinearLayout historyLayout;
    View loadingView;
     MyGridView hotwordGrid;
    /**
     * Result rows shown by the list. Each successful search clears it first, then adds at most
     * four rows, one per non-empty category. Clearing the text field empties it too.
     */
    ArrayList<BaseItemView> items = new ArrayList<>();
     /**
      * Last hot words response. Grid taps index its list by position, which works because the grid
      * adapter is built from the same list in the same order.
      */
     SearchHotwordsBean hotwordsBean;
    /**
     * Unconstrained measured width of the history tag row, refreshed by updateTagListWidth. The
     * history trimming loop compares it against screenWidth.
     */
    int tagViewWidth;
    int screenWidth;
     LoadingHelper loadingHelper;
     EditText searchEditText;
    private TextView cancelButton;
     ImageView clearButton;
    private TagListView tagListView;
    /**
     * Newest-first search history. It is replaced by the deserialized list whenever saved JSON
     * exists.
     */
    List<Tag> historyTags = new ArrayList<>();
    public Gson gson = new Gson();
    private ImageView deleteHistoryButton;
    private ImageView searchIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout named by getLayoutRes, and every lookup below
        // searches that view or the overlay inside it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        loadingView = view.findViewById(R.id.loadingview_search);
        historyLayout = (LinearLayout) loadingView.findViewById(R.id.loading_hor);
        deleteHistoryButton = (ImageView) loadingView.findViewById(R.id.mivDeleteHorstroy);
        tagListView = (TagListView) loadingView.findViewById(R.id.tagview);
        hotwordsContainer = (LinearLayout) loadingView.findViewById(R.id.loading_gv_hotword);
        emptyLayout = (LinearLayout) loadingView.findViewById(R.id.empytlayout);
        hotwordGrid = (MyGridView) loadingView.findViewById(R.id.mGVHotword);
        // The overlay stays hidden until history or hot words exist. showSection is what makes it
        // visible again.
        loadingView.setVisibility(View.GONE);
        // getSavedHistory returns an empty string when nothing is stored, so parsing is skipped
        // and historyTags keeps its empty initial list.
        if (!TextUtils.isEmpty(getSavedHistory(getActivity()))) {//历史记录
            historyTags = (List<Tag>) NBSGsonInstrumentation.fromJson(gson, getSavedHistory(getActivity()), new TypeToken<List<Tag>>() {
            }.getType());
            tagListView.setTags(historyTags, this);

        }
        if (historyTags.size() > 0) {
            showSection(historyLayout);
        }
        // The delete icon only opens a confirmation dialog. The history is removed in the dialog's
        // cancel action, which is bound to the button labelled with the ok string.
        deleteHistoryButton.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       NBSEventTraceEngine.onClickEventEnter(v, this);
                                                       YogaCommonDialog.Builder builder = YogaCommonDialog.builder(getActivity());
                                                       builder.message = getString(R.string.delete_search_hor_msg);
                                                       builder.cancelText = getString(R.string.ok);
                                                       builder.submitText = getString(R.string.cancal);
                                                       builder.cancelAction = new YogaCommonDialog.CancelAction() {
                                                           @Override
                                                           public void perform() {
                                                               // Clears every entry in the "msg" preferences file,
                                                               // which holds the history JSON under "save_msg".
                                                               // commit writes it synchronously.
                                                               getActivity().getSharedPreferences("msg", Context.MODE_PRIVATE).edit().clear().commit();
                                                               // The in-memory list is emptied as well, so the next
                                                               // search starts a fresh history instead of writing
                                                               // the old tags back.
                                                               historyTags.clear();
                                                               historyLayout.setVisibility(View.GONE);
                                                           }
                                                       };
                                                       builder.build().show();
                                                       NBSEventTraceEngine.onClickEventExit();
                                                   }
                                               }
        );
        // UNSPECIFIED specs measure the tag row at the width its tags want, with no parent limit.
        // The trimming loop in searchKeyword needs that full width.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        tagListView.measure(w, h);
        tagViewWidth = tagListView.getMeasuredWidth();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels, used as the base of the history width limit.
        screenWidth = wm.getDefaultDisplay().getWidth();
        clearButton = (ImageView) view.findViewById(R.id.clear);
        cancelButton = (TextView) view.findViewById(R.id.mtvCancel);
        searchIcon = (ImageView) view.findViewById(R.id.iv_search);
        searchEditText = (EditText) view.findViewById(R.id.mEtKeywordSearch);
        // Same flow as the keyboard action and retry. A blank trimmed text shows a toast;
        // otherwise the overlay hides, loading shows, the keyboard closes and the search runs.
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                try {
                    if (searchEditText != null) {
                        String key = searchEditText.getText().toString().trim();
                        if (!TextUtils.isEmpty(key)) {
                            loadingView.setVisibility(View.GONE);
                            // loadingHelper is assigned later in this method, but a click can only
                            // arrive after onCreateView has returned, so it is set by then.
                            loadingHelper.showLoading();
                            hideKeyboard(searchEditText);
                            searchKeyword(key);
                        } else {
                            CommonUtils.showToast(getActivity(), "请输入搜索词");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        /**
         * 延迟一秒执行
         */
        searchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                EditText edt = searchEditText;
                if (edt != null) {
                    try {
                        if (getActivity() != null) {
                            edt.requestFocus();

                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(edt, InputMethodManager.SHOW_FORCED);
                            imm.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                searchEditText.findFocus();
                searchEditText.setFocusable(true);
                searchEditText.setFocusableInTouchMode(true);
            }
        }, 1000);
        // Overrides retry so that, when the base handling returns true, the current text is
        // searched again with the same checks as the search icon. It returns true in every branch.
        loadingHelper = new LoadingHelper(view, R.id.ll_list_search) {
            @Override
            public boolean onRetryClick() {
                if (super.onRetryClick() == true) {
                    if (loadingHelper == null ||searchEditText==null) {
                        return true;
                    }
                    try {
                        String key = searchEditText.getText().toString().trim();
                        if (!TextUtils.isEmpty(key)) {
                            loadingView.setVisibility(View.GONE);
                            loadingHelper.showLoading();
                            hideKeyboard(searchEditText);
                            searchKeyword(key);
                        } else {
                            CommonUtils.showToast(getActivity(), "请输入搜索词");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return true;
            }
        };
        clearButton.setOnClickListener(this);
        // Loading shows while hot words are fetched. The hot words callback then switches to
        // content or the empty state.
        loadingHelper.showLoading();
        cancelButton.setOnClickListener(this);
        // Grid taps read the word straight from hotwordsBean by position, then put it in the field
        // and search it, like a typed search.
        hotwordGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                TCAgent.onEvent(getActivity(), "248");
                // The position is reported one-based, so the first cell is sent as "1".
                TCAgent.onEvent(getActivity(), "hotsearch_positionclick", position + 1 + "");
                loadingView.setVisibility(View.GONE);
                // setText fires afterTextChanged. With non-empty text that only shows the clear
                // button and leaves items alone.
                searchEditText.setText(hotwordsBean.getList().get(position).getWord());
                searchEditText.setSelection(searchEditText.getText().length());//设置光标位置
                loadingHelper.showLoading();
                searchKeyword(hotwordsBean.getList().get(position).getWord());
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty field shows the clear button. Emptying the field, by typing or by
                // the clear button, drops the result rows and brings back the history and hot word
                // overlay.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                    items.clear();
                    loadingView.setVisibility(View.VISIBLE);
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    // Only the send and search IME actions start a search. Returning false lets
                    // the editor carry on with its default handling of the action.
                    if ((actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH) && searchEditText != null) {
                        String key = searchEditText.getText().toString().trim();
                        if (!TextUtils.isEmpty(key)) {
                            loadingView.setVisibility(View.GONE);
                            loadingHelper.showLoading();
                            hideKeyboard(searchEditText);
                            searchKeyword(key);
                        } else {
                            CommonUtils.showToast(getActivity(), "请输入搜索词");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        // bindUntilEvent(DESTROY) disposes the request when the fragment is destroyed, so these
        // callbacks don't run against views that are gone.
        EasyHttp.get("Yogacircle/hotwords").execute(bindUntilEvent(FragmentEvent.DESTROY), new HttpCallback<SearchHotwordsBean>() {

            @Override
            public void onSuccess(SearchHotwordsBean data) {
                SearchHotwordsBean bean = data;
                hotwordsBean = bean;
                try {
                    // With a null list the grid stays hidden. With a list, the words are copied in
                    // order so adapter positions match hotwordsBean positions.
                    if (bean.getList() != null) {
                        List<String> words = new ArrayList<>();
                        for (SearchHotwordListBean hotword : bean.getList()) {
                            words.add(hotword.getWord());
                        }
                        SearchKeyWordAdapter adapter = new SearchKeyWordAdapter(getActivity(), words);
                        hotwordGrid.setAdapter(adapter);
                        // showSection hides the empty layout and the hot words container and then
                        // shows this container. It does not hide historyLayout, so history and hot
                        // words can show together.
                        showSection(hotwordsContainer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unless a search has already finished, items is empty here, so the empty state is
                // shown under the overlay.
                if (items.size() > 0) {
                    loadingHelper.showContent();
                } else {
                    loadingHelper.showEmpty(R.drawable.no_search_result_img, "暂无搜索内容");
                }
                SearchFragment.this.refreshItems();

            }

            @Override
            public void doOnSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

            }


            @Override
            public void onFail(ApiException e) {
                // items is set when the field is declared, so in practice only the size check
                // matters here. The error view shows only when there are no rows to keep showing.
                if (items == null||items.size()==0) {
                    loadingHelper.showError(e.getMessage(), 0);
                } else {
                    loadingHelper.showContent();
                }
            }
        });
        return view;
    }


    /**
     * Closes the soft keyboard for the given field's window. It does nothing when the field is
     * null or the fragment is detached, and any exception is printed and dropped.
     */
    public final void hideKeyboard(EditText view) {
        try {
            if (view != null && getActivity() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the overlay visible, hides the hot words and empty sections, then shows the requested
     * section. The order lets sectionView be one of the sections just hidden.
     */
    final void showSection(View sectionView) {
        loadingView.setVisibility(View.VISIBLE);
        hotwordsContainer.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        sectionView.setVisibility(View.VISIBLE);
    }


    /**
     * Saved history JSON, or an empty string when the key was never written or the file was
     * cleared.
     */
    private static String getSavedHistory(Context context) {
        return context.getSharedPreferences("msg", Context.MODE_PRIVATE).getString("save_msg", "");
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The cancel and clear buttons share this listener. Clear sets the text to empty, and the
        // text watcher reacts by dropping results and showing the overlay.
        switch (v.getId()) {
            case R.id.mtvCancel:
                getActivity().finish();
                break;
            case R.id.clear:
                searchEditText.setText("");
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    @Override
    public final ArrayList<BaseItemView> getItems() {
        return items;
    }

    @Override
    protected final int getLayoutRes() {
        return R.layout.search_listlayout;
    }

    private void searchKeyword(String keyword) {
        // The untyped callback hands back the raw response. The cast to String below assumes that,
        // and Gson parses it here.
        EasyHttp.get("Yogacircle/search").params("keyword", keyword).execute(bindUntilEvent(FragmentEvent.DESTROY), new HttpCallback() {
            @Override
            public void doOnSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

            }

            @Override
            public void onSuccess(Object data) {
                final String responeString = (String) data;
                // Content is shown before parsing. The final choice between content and empty is
                // made after the rows are built.
                loadingHelper.showContent();
                try {
                    hideKeyboard(searchEditText);
                    TCAgent.onEvent(getActivity(), "249");
                    // Rows are cleared before parsing, so if parsing throws, the list is left
                    // empty.
                    items.clear();

                    SearchBean bean = NBSGsonInstrumentation.fromJson(gson, responeString, SearchBean.class);
                    // Each category has its own try, so a missing category only skips that row.
                    // Posts, users, topics and practice are added in that order, which sets the
                    // row order.
                    try {
                        if (bean.getPosts().getList().size() > 0) {
                            // Rows are given the field's current text, not the keyword argument.
                            // Every caller either sets the field or reads the search text from it.
                            SearchTopicItem postResult = new SearchTopicItem(bean.getPosts(), searchEditText.getText().toString());
                            items.add(postResult);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (bean.getUser().getList().size() > 0) {
                            SearchUserItem userResult = new SearchUserItem(bean.getUser(), searchEditText.getText().toString());
                            items.add(userResult);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (bean.getTopic().getList().size() > 0) {
                            SearchHotTopicItem topicResult = new SearchHotTopicItem(bean.getTopic(), searchEditText.getText().toString());
                            items.add(topicResult);
                        }
                    } catch (Exception e) {

                    }
                    try {
                        if (bean.getPractice().getList().size() > 0) {
                            SearchPracticeItem practiceResult = new SearchPracticeItem(bean.getPractice(), searchEditText.getText().toString());
                            items.add(practiceResult);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The history entry uses the field text, untrimmed, so it can differ from the
                    // trimmed keyword that was searched.
                    Tag tag = new Tag();
                    tag.setTitle(searchEditText.getText().toString());
                    boolean isSame = false;
                    // The title check is an exact, case-sensitive match. A keyword that is already
                    // in the history leaves the list and its order unchanged.
                    if (historyTags.size() > 0) {
                        for (int i = 0; i < historyTags.size(); i++) {
                            if (historyTags.get(i).getTitle().equals(tag.getTitle())) {
                                isSame = true;
                            }
                        }
                    }
                    if (!isSame) {
                        // Inserting at index 0 keeps the newest search first, so the trimming loop
                        // below removes the oldest tags.
                        historyTags.add(0,tag);
                        tagListView.setTags(historyTags, SearchFragment.this);
                        updateTagListWidth();
                        // The limit is 1.8 screen widths plus 8 pixels per tag. For example, with
                        // screenWidth 1080 the limit is 1944; ten tags measuring 1900 give 1980,
                        // so the last tag is dropped and the row remeasured; nine tags measuring
                        // 1700 give 1772, which fits.
                        while (tagViewWidth + 8 * historyTags.size() > screenWidth * 1.8) {
                            historyTags.remove(historyTags.size() - 1);
                            tagListView.setTags(historyTags, SearchFragment.this);
                            updateTagListWidth();
                        }
                        // Saved only when a new tag was added, so repeated keywords cause no
                        // write.
                        String msg = JsonUtils.toJson(historyTags);
                        getActivity().getSharedPreferences("msg", Context.MODE_PRIVATE).edit().putString("save_msg", msg).commit();
                    }
                    // The history section is marked visible even while the caller has hidden the
                    // overlay. It appears once the overlay is shown again.
                    historyLayout.setVisibility(View.VISIBLE);

                    if (items.size() > 0) {
                        loadingHelper.showContent();
                    } else {
                        loadingHelper.showEmpty(R.drawable.no_search_result_img, "暂无搜索内容");
                    }
                    // The rows and their types are rebuilt from scratch, so the new result set is
                    // not mixed with the previous one.
                    SearchFragment.this.refreshItems();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(ApiException e) {
                // Same rule as the hot words failure: an error shows only when there are no rows
                // to keep showing.
                if (items == null||items.size()==0) {

                    loadingHelper.showError(e.getMessage(), 0);
                } else {
                    loadingHelper.showContent();
                }
            }
        });
    }

    /**
     * Remeasures the tag row with no limits after its tags change, so the trimming loop compares
     * the current width.
     */
    private void updateTagListWidth() {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        tagListView.measure(w, h);
        tagViewWidth = tagListView.getMeasuredWidth();
    }

    @Override
    public final void onTagClick(Tag tag) {
        searchEditText.setText(tag.getTitle());
        searchEditText.setSelection(searchEditText.getText().length());//设置光标位置
        loadingView.setVisibility(View.GONE);
        loadingHelper.showLoading();
        searchKeyword(tag.getTitle());
    }
}
