/*
 * Topic search screen: a text field, a history panel of past keywords shown as tags, and a list of
 * topic results from the server. A search starts from the keyboard action, the search icon, a
 * history tag or the loading helper's reload hook. Each of these calls search, which hides the
 * keyboard, puts a new keyword at the front of the history and trims old tags until the measured
 * tag row fits. It then saves the history as JSON in CacheStore under logTag and requests results,
 * which are parsed into topics and handed to SearchTopicAdapter. The text watcher, history panel
 * and result handling all share the tags and topics lists.
 */
package com.rendalor.cn.module.search;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.SearchForm;
import com.rendalor.cn.model.bean.SearchForm.SearchSubject;
import com.rendalor.cn.model.bean.Tag;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.widget.TagListView;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class SearchTopicFragment extends BaseFragment implements View.OnClickListener, TagListView.OnTagClickListener {
    private RecyclerView recyclerView;
    private SearchTopicAdapter adapter;
    private View searchPanel;
    private LoadingHelper loadingHelper;
    private EditText searchInput;
    private ImageView clearButton;
    private TextView cancelView;

    private TagListView tagListView;
    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;
    private ImageView deleteButton;

    /**
     * Natural width of the tag row, measured without constraints and refreshed by
     * measureTagListWidth after each change to the tags.
     */
    private int tagListWidth;
    /**
     * Display width read once in setupViews; search compares the tag row against 1.8 times this
     * value.
     */
    private int screenWidth;
    private ImageView searchIcon;
    /**
     * Also used as the CacheStore key under which the history JSON is saved and read.
     */
    private final String logTag = "SearchTopicFragment";
    /**
     * Topics from the latest response; each response replaces the list rather than adding to it.
     */
    private List<SearchSubject> topics = new ArrayList<>();
    /**
     * Search history, newest first, restored from CacheStore and saved again after each new
     * keyword.
     */
    private List<Tag> tags = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fr_search_subject, container, false);
        initViews(root);
        setupViews(root);
        bindListeners();
        return root;
    }

    private void initViews(View root) {
        recyclerView = root.findViewById(R.id.recycler_view);
        searchPanel = root.findViewById(R.id.loadingview_search);

        loadingLayout = searchPanel.findViewById(R.id.loading_hor);
        deleteButton = searchPanel.findViewById(R.id.mivDeleteHorstroy);
        tagListView = searchPanel.findViewById(R.id.tagview);
        emptyLayout = searchPanel.findViewById(R.id.empytlayout);
        // The history panel starts hidden; restoreTags shows it again when there is saved or
        // in-memory history.
        searchPanel.setVisibility(View.GONE);
        // restoreTags needs the tag view and layouts found above, so it must come after these
        // lookups.
        restoreTags();
    }

    private void setupViews(View root) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchTopicAdapter();
        recyclerView.setAdapter(adapter);

        // Both specs are the same UNSPECIFIED value, so the order they are passed in makes no
        // difference; the result is the tag row's unconstrained width.
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        tagListView.measure(h, w);
        tagListWidth = tagListView.getMeasuredWidth();

        if (getActivity() != null) {
            // The window service is fetched through PrivacyApiTransform with a caller label.
            WindowManager wm = (WindowManager) PrivacyApiTransform.getSystemService("com.rendalor.cn.module.search.SearchTopicFragment.initView(android.view.View)",
                    getActivity(), Context.WINDOW_SERVICE);
            if (wm != null) {
                screenWidth = wm.getDefaultDisplay().getWidth();
            }
        }
        clearButton = root.findViewById(R.id.clear);
        cancelView = root.findViewById(R.id.mtvCancel);
        searchIcon = root.findViewById(R.id.iv_search);
        searchInput = root.findViewById(R.id.mEtKeywordSearch);
        searchInput.setHint(R.string.yoga_topic_search);
        // One second after setup, the field takes focus and the keyboard is forced open.
        searchInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftKeyboard(searchInput);
                searchInput.findFocus();
                searchInput.setFocusable(true);
                searchInput.setFocusableInTouchMode(true);
            }
        }, 1000);
        // Uses the base isUserLoggedIn check as a reload hook: when it passes, the current trimmed
        // text is searched again, or a toast asks for input if the text is empty. Always returns
        // true.
        loadingHelper = new LoadingHelper(root, R.id.ll_list_search) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && loadingHelper != null && searchInput != null) {
                    try {
                        String keyword = searchInput.getText().toString().trim();
                        if (!TextUtils.isEmpty(keyword)) {
                            searchPanel.setVisibility(View.GONE);
                            loadingHelper.showLoading();
                            search(keyword);
                        } else {
                            ToastUtil.showToast(R.string.please_input_search_words);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        };
    }

    private void restoreTags() {
        // The saved value is a JSON array of Tag, as written by saveTagsJson; an empty value
        // leaves the in-memory list as it is.
        if (!TextUtils.isEmpty(loadHistoryJson())) {
            Type type = new TypeToken<List<Tag>>() {
            }.getType();
            tags = (List<Tag>) GsonUtil.parseJson(loadHistoryJson(), type);
            tagListView.setTagList(tags, this);
        }

        // The panel is shown whenever the list is non-empty, whether it was just restored or
        // already held in memory.
        if (tags.size() > 0) {
            showLoadingView(loadingLayout);
        }

    }

    private void showLoadingView(View view) {
        // Reveals the history panel, hides its empty layout and shows the given section.
        searchPanel.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    private void confirmDeleteHistory() {
        // Asks for confirmation; only the submit button clears the history.
        YogaCommonDialog.newBuilder(getActivity())
                .setMessage(getString(R.string.delete_search_hor_msg))
                .setSubmitText(getString(R.string.confirm))
                .setCancelText(getString(R.string.cancel))
                .setSubmitListener(new YogaCommonDialog.SubmitListener() {
                    @Override
                    public void onClick() {
                        clearSearchHistory(getActivity());
                    }
                })
                .build()
                .show();
    }

    public void clearSearchHistory(Context context) {
        // This empties the CacheStore entry under logTag, which is where the history is read from
        // and written to.
        saveHistoryJson("");
        // The in-memory list is emptied too, so the next search starts a new history, and the
        // history section is hidden.
        tags.clear();
        loadingLayout.setVisibility(View.GONE);
    }


    private void bindListeners() {
        clearButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the clear button (INVISIBLE keeps its space), drops the current
                // results and brings back the history panel.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                    topics.clear();
                    searchPanel.setVisibility(View.VISIBLE);
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    // Send and search actions run the same keyword check and search as the search
                    // icon; returning false leaves the editor's default handling in place.
                    if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (searchInput != null) {
                            String keyword = searchInput.getText().toString().trim();
                            if (!TextUtils.isEmpty(keyword)) {
                                searchPanel.setVisibility(View.GONE);
                                loadingHelper.showLoading();
                                search(keyword);
                            } else {
                                ToastUtil.showToast(R.string.please_input_search_words);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (searchInput != null) {
                        String keyword = searchInput.getText().toString().trim();
                        if (!TextUtils.isEmpty(keyword)) {
                            searchPanel.setVisibility(View.GONE);
                            loadingHelper.showLoading();
                            search(keyword);
                        } else {
                            ToastUtil.showToast(R.string.please_input_search_words);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reports the click to Sensors Data auto-tracking after the search attempt.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion goes through a confirmation dialog rather than clearing right away.
                confirmDeleteHistory();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    public void saveHistoryJson(String historyJson) {
        // Stores the history JSON under logTag; clearSearchHistory passes an empty string.
        CacheStore.getInstance().putString(logTag, historyJson);
    }

    public String loadHistoryJson() {
        return CacheStore.getInstance().getString(logTag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear: {
                // Clearing the text fires afterTextChanged's empty branch, and restoreTags then
                // reloads the history from storage.
                searchInput.getText().clear();
                restoreTags();
            }
            break;
            case R.id.mtvCancel: {
                // keyboardShown is kept up to date by showSoftKeyboard and hideSoftKeyboard.
                if (keyboardShown) {
                    hideSoftKeyboard(searchInput);
                }
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
            break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onTagClick(Tag tag, View tagView) {
        // The tag's text fills the field with the cursor at the end, then it is searched like
        // typed input.
        searchInput.setText(tag.getText());
        searchInput.setSelection(searchInput.getText().length());
        searchPanel.setVisibility(View.GONE);
        loadingHelper.showLoading();
        search(tag.getText());
    }


    private void search(String keyword) {
        hideSoftKeyboard(searchInput);
        Tag aTag = new Tag(keyword);
        boolean hasSame = false;
        // Matching is exact string equality; a repeated keyword is neither moved to the front nor
        // saved again. For example, with history [yoga, stretch], searching "stretch" leaves it
        // unchanged.
        if (tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                if (tags.get(i).getText().equals(aTag.getText())) {
                    hasSame = true;
                }
            }
        }

        if (!hasSame) {
            tags.add(0, aTag);
            tagListView.setTagList(tags, this);

            measureTagListWidth();

            // drop the oldest tags until the history fits within about 1.8 screen widths
            while ((tagListWidth + tags.size() * 8) > screenWidth * 1.8) {
                tags.remove(tags.size() - 1);
                tagListView.setTagList(tags, this);
                measureTagListWidth();
            }

            // The history is written only when a new keyword changed the list.
            persistTags(tags);
        }

        // The request carries the keyword and the type "4"; the response string is handled in the
        // callback below.
        YogaHttpCommonRequest.searchMore(getLifecycleTransformer(), keyword, "4", new HttpCallBack<String>() {
            @Override
            public void onSuccess(String responseStr) {
                handleSearchResult(responseStr);
            }

            @Override
            public void doOnSubscribe(@NonNull Disposable disposable) {

            }

            @Override
            public void onFail(ApiException e) {
                // A failure with no current topics shows the full network error view; otherwise
                // the existing results stay and only the loading view goes away.
                if (topics == null || topics.size() == 0) {
                    loadingHelper.showEmptyNetwork(e.getMessage());
                } else {
                    loadingHelper.hideLoading();
                }
            }

            public void handleSearchResult(String responseStr) {
                // Loading is hidden before parsing, and any parse or display exception is only
                // logged.
                loadingHelper.hideLoading();
                try {
                    showSearchResult(responseStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showSearchResult(String responseStr) {
        // The history section is shown again whenever results arrive.
        loadingLayout.setVisibility(View.VISIBLE);
        SearchForm.SearchGroup<SearchSubject> data = (SearchForm.SearchGroup<SearchSubject>) GsonUtil.parseJson(responseStr, new TypeToken<SearchForm.SearchGroup<SearchSubject>>() {
        }.getType());
        // If parsing returns null, the previous topics are kept and shown again.
        if (data != null) {
            topics = data.getList();
        }
        // An empty result shows the no-results image and text in place of the list.
        if (topics.size() > 0) {
            loadingHelper.hideLoading();
        } else {
            loadingHelper.showEmptyNetworkWithImageAndText(R.drawable.img_no_search, getString(R.string.no_search_info));
        }
        adapter.setItems(topics);
    }


    public void measureTagListWidth() {
        // Same unconstrained measurement as in setupViews, repeated after each change to the tags.
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        tagListView.measure(h, w);
        tagListWidth = tagListView.getMeasuredWidth();
    }


    private void persistTags(List<Tag> tags) {
        // Serialises the list to a JSON array and stores it under logTag, the format restoreTags
        // reads back.
        saveTagsJson(tags);
    }

    private void saveTagsJson(List<Tag> tags) {
        String result = GsonUtil.toJson(tags);
        saveHistoryJson(result);
    }

    /**
     * True after showSoftKeyboard and false after hideSoftKeyboard; the cancel button checks it
     * before hiding the keyboard.
     */
    private boolean keyboardShown = false;

    /**
     * 显示游标，显示软键盘
     */
    public void showSoftKeyboard(EditText searchEditText) {
        try {
            if (searchEditText == null || getActivity() == null) {
                return;
            }
            // The flag is set before the input manager lookup, so it reads true even when no
            // manager is returned.
            keyboardShown = true;
            searchEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) PrivacyApiTransform.getSystemService("com.rendalor.cn.module.search.SearchTopicFragment.showSoft(android.widget.EditText)",
                    getActivity(), Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The field first requests the keyboard with SHOW_FORCED, then toggleSoftInput is
                // also called with SHOW_FORCED.
                imm.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 隐藏游标，隐藏软键盘
     */
    public void hideSoftKeyboard(EditText searchEditText) {
        try {
            if (searchEditText == null || getActivity() == null) {
                return;
            }
            // The flag is cleared before the lookup, whether or not the keyboard is actually
            // hidden.
            keyboardShown = false;
            InputMethodManager imm = (InputMethodManager) PrivacyApiTransform.getSystemService("com.rendalor.cn.module.search.SearchTopicFragment.hideSoft(android.widget.EditText)",
                    getActivity(), Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Hides the keyboard for the field's window, passing no flags.
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
