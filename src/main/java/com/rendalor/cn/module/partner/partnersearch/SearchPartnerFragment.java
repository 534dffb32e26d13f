/*
 * Runs the partner team search screen. On start it shows team tag chips, from a cached JSON copy
 * or from a network request, plus the user's stored search history. A search starts from the IME
 * action, the search icon or a history tag. search() shows loading and asks the presenter, and
 * results come back through the PartnerSearchView callbacks. Those callbacks post messages to a
 * main-looper handler, which hides the panels, hands the list to PartnerListAdapter and shows an
 * empty state when there are no results. Emptying the search field brings the history and tag
 * panels back.
 */
package com.rendalor.cn.module.partner.partnersearch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.CreatePartnerRoleBean;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.model.bean.PartnerTag;
import com.rendalor.cn.model.bean.Tag;
import com.rendalor.cn.module.partner.PartnerListAdapter;
import com.rendalor.cn.module.partner.partnercreate.PartnerCreateActivity;
import com.rendalor.cn.module.partner.partnersearch.contract.PartnerSearchPresenter;
import com.rendalor.cn.module.partner.partnersearch.contract.PartnerSearchView;
import com.rendalor.cn.module.partner.partnertask.PartnerTaskDetailsActivity;
import com.rendalor.cn.module.search.YogaSearchActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.cn.widget.TagListView;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The tag-click callback of this fragment serves only the history tags; the team tag chips use
 * their own lambda.
 */
public class SearchPartnerFragment extends BaseFragment implements View
        .OnClickListener, PartnerListAdapter.ItemClickListener,
        PartnerSearchView, TagListView.OnTagClickListener {
    private EditText searchEdit;
    private ImageView clearButton;
    private TextView backButton;
    private TagListView partnerTagView;
    private LinearLayout partnerTagLayout;
    private List<PartnerTag> partnerTagList;
    /**
     * Maps a chip's displayed name to its id as a string; if two tags share a name, the one read
     * last wins.
     */
    private HashMap<String, String> tagIdMap = new HashMap<>();
    private RecyclerView recyclerView;
    private LoadingHelper loadingView;
    private PartnerListAdapter partnerAdapter;
    /**
     * Shared with partnerAdapter by reference. It stays null until the first result arrives or the
     * search field is emptied.
     */
    private List<Partner> partners;
    /**
     * The text of the last search that was run, used for analytics when a result is clicked.
     */
    private String keyword;
    private PartnerSearchPresenter presenter;

    /**
     * 搜索历史
     */
    private LinearLayout loadingLayout;
    /**
     * History panel controls; the panel itself is loadingLayout above.
     */
    private ImageView deleteHistoryIcon;
    private TagListView searchTagView;
    private List<Tag> historyTags = new ArrayList<>();
    private ImageView searchIcon;
    /**
     * Measured width of the history tag view, compared with screenWidth when trimming history in
     * addSearchHistory.
     */
    private int searchTagWidth;
    private int screenWidth;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fr_partner_search, container, false);
        // Views are looked up before listeners are attached, because bindListeners uses them.
        initViews(rootView);
        bindListeners();
        return rootView;
    }

    /**
     * Result callbacks are turned into messages on the main looper, so view updates run on the UI
     * thread. what 0 means results arrived and what 1 means an error. A null loadingView means the
     * views do not exist yet, so the message is dropped.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null || loadingView == null) {
                return;
            }
            // This assumes the host is a YogaSearchActivity; the cast is not checked here.
            loadingView.hideLoading();
            ((YogaSearchActivity) getActivity()).hideSoftInput(searchEdit);
            loadingLayout.setVisibility(View.GONE);
            partnerTagLayout.setVisibility(View.GONE);

            // For an error message the adapter gets the previous list again, because only
            // showPartners replaces partners.
            partnerAdapter.setPartners(partners);
            partnerAdapter.notifyDataSetChanged();
            // The empty state only appears when the list is null or empty. For example, an error
            // after a search that found results leaves those old rows on screen and shows no error
            // state.
            if (partners == null || partners.size() == 0) {
                switch (msg.what) {
                    case 0:
                        // The empty-result state offers an action that opens
                        // PartnerCreateActivity.
                        loadingView.showEmptyNetworkFull(R.drawable.img_no_search, YogaApp.getYoga().getString(R.string.partner_search_null),
                                "", YogaApp.getYoga().getString(R.string.create_my_partner), new LoadingHelper.ExtraClickListener() {
                                    @Override
                                    public void onExtraClick() {
                                        Intent intent = new Intent(getActivity(), PartnerCreateActivity.class);
                                        startActivity(intent);
                                    }
                                });
                        break;
                    case 1:
                        loadingView.showEmptyNetworkDefault();
                        break;
                }
            }
        }
    };


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Data loading waits until here because it needs the views built in onCreateView and a
        // non-null activity and context.
        loadData();
    }

    private void initViews(View rootView) {
        // Overrides the helper's login check: when the base check passes it re-runs search(), and
        // in every case it returns true.
        loadingView = new LoadingHelper(rootView,R.id.recycler_view){
            @Override
            public boolean isUserLoggedIn() {
                if(super.isUserLoggedIn()){
                    if(loadingView!=null){
                        search();
                    }
                }
                return true;
            }
        };
        searchIcon =rootView.findViewById(R.id.search_img);
        clearButton = rootView.findViewById(R.id.clear);
        searchEdit = rootView.findViewById(R.id.search_edit);
        backButton = rootView.findViewById(R.id.back);
        partnerTagLayout = rootView.findViewById(R.id.ll_partner_tag);
        partnerTagView = rootView.findViewById(R.id.fl_partner_tag);
        loadingLayout = rootView.findViewById(R.id.loading_hor);
        deleteHistoryIcon = rootView.findViewById(R.id.mivDeleteHistory);
        searchTagView = rootView.findViewById(R.id.user_search_tag_view);

        //测量TagListView
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Both specs are UNSPECIFIED, so no size limit from a parent caps the measured width.
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        searchTagView.measure(width, height);
        //用户搜索历史
        searchTagWidth = searchTagView.getMeasuredWidth();
        //获取屏幕的宽度
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels, the budget for trimming history in addSearchHistory.
        screenWidth = dm.widthPixels;

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // The list stays hidden until showPartners makes it visible.
        recyclerView.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // partners is still null here; rows arrive later through setPartners in the handler.
        partnerAdapter = new PartnerListAdapter(getActivity(), partners);
        partnerAdapter.setKeyword("search");
        recyclerView.setAdapter(partnerAdapter);

        // Created last, after the views it reports back to exist.
        presenter = new PartnerSearchPresenter(this, getLifecycleTransformer(), lifecycle());
    }

    private void bindListeners() {
        searchIcon.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        deleteHistoryIcon.setOnClickListener(this);
        partnerAdapter.setOnItemClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // afterTextChanged runs after this and sets INVISIBLE instead of GONE for empty
                // text, so that value is the one that stays.
                clearButton.setVisibility(searchEdit.getText().length() > 0 ? View
                        .VISIBLE : View.GONE);
                // Emptying the field restores whichever panels have content: history when
                // historyTags is non-empty, tag chips when partnerTagList is non-empty. Both
                // checks can pass, and each resets the list to a fresh empty one.
                if(searchEdit.getText().length()==0 && !historyTags.isEmpty()){
                    loadingView.hideEmptyNetwork();
                    loadingLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    partners = new ArrayList<>();
                    // The adapter is not notified here; the RecyclerView is hidden, so its old
                    // rows are not visible.
                    partnerAdapter.setPartners(partners);
                }
                if(searchEdit.getText().length()==0 && partnerTagList != null && !partnerTagList.isEmpty()){
                    loadingView.hideEmptyNetwork();
                    partnerTagLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    partners = new ArrayList<>();
                    partnerAdapter.setPartners(partners);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }

            }
        });
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // The panels are hidden even when the field is empty, in which case no search runs.
            // Returning false leaves the IME's default handling in place.
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH) {
                loadingLayout.setVisibility(View.GONE);
                partnerTagLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                    addSearchHistory();
                    search();
                }
            }
            return false;
        });
        // Focuses the field and shows the keyboard 200 ms after binding, through the view's
        // message queue.
        searchEdit.postDelayed(() -> focusSearchEdit(), 200);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll of the result list hides the keyboard.
                hideSoftInput(searchEdit);
            }
        });
    }

    /**
     * 聚焦搜索框
     */
    private void focusSearchEdit() {
        // Focus and the keyboard are handled only when the host is a YogaSearchActivity.
        if (getActivity() != null && getActivity() instanceof YogaSearchActivity) {
            ((YogaSearchActivity) getActivity()).showSoftInput(searchEdit);
            searchEdit.findFocus();
            searchEdit.setFocusable(true);
            searchEdit.setFocusableInTouchMode(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInput(searchEdit);
    }

    private void loadData() {

        //从缓存获取小队标签
        String cacheStr = AppPrefs.getStringPref(getContext(), "partner_tag_array", "");
        // A non-empty cached tag JSON is parsed and shown without a request. Only an empty cache
        // triggers requestPartnerTags, so a cached value is not refreshed here.
        if (!TextUtils.isEmpty(cacheStr)) {
            partnerTagList = GsonUtil.parseJson(cacheStr, new TypeToken<List<PartnerTag>>() {
            }.getType());
            showPartnerTags();
        } else {
            requestPartnerTags();
        }
        //展示搜索历史
        if (!TextUtils.isEmpty(loadSearchHistory(getActivity()))) {
            // The stored JSON replaces the default empty list; when nothing is stored, historyTags
            // stays empty.
            historyTags = new Gson().fromJson(loadSearchHistory(getActivity()), new TypeToken<List<Tag>>() {
            }.getType());
            searchTagView.setTagList(historyTags,this);
        }
        // The history panel is shown only when at least one history tag exists.
        if (historyTags.size() > 0) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    private void requestPartnerTags() {
        // The loading state is cleared on both success and failure.
        loadingView.showLoading();
        YogaHttpCommonRequest.getPartnerRole(getLifecycleTransformer(), new HttpCallBack<CreatePartnerRoleBean>() {
            @Override
            public void doOnSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onSuccess(CreatePartnerRoleBean createPartnerRoleBean) {
                loadingView.hideLoading();
                // Only a non-empty tag array is cached and shown; a null or empty response leaves
                // the tag panel unchanged.
                if (createPartnerRoleBean != null && createPartnerRoleBean.partner_tag_array != null
                        && createPartnerRoleBean.partner_tag_array.size() > 0) {
                    AppPrefs.putStringPref(getContext(), "partner_tag_array",
                            GsonUtil.toJson(createPartnerRoleBean.partner_tag_array));
                    partnerTagList = createPartnerRoleBean.partner_tag_array;
                    showPartnerTags();
                }
            }

            @Override
            public void onFail(ApiException e) {
                loadingView.hideLoading();
            }
        });
    }

    private void showPartnerTags() {
        List<Tag> tagList = new ArrayList<>();
        for (PartnerTag partnerTag : partnerTagList) {
            tagList.add(new Tag(partnerTag.partner_tag_name));
            // The id is turned into a string by concatenation, so id 7 is stored as "7".
            tagIdMap.put(partnerTag.partner_tag_name, partnerTag.partner_tag_id + "");
        }
        if (tagList.size() > 0) {
            partnerTagLayout.setVisibility(View.VISIBLE);
            // Chip taps go to openPartnerTagSearch, not to onTagClick, which serves the history
            // tags.
            partnerTagView.setTagList(tagList, (tag, view) -> openPartnerTagSearch(tag, view));
        } else {
            partnerTagLayout.setVisibility(View.GONE);
        }
    }

    private void openPartnerTagSearch(Tag tag, View view) {
        // The tag's text is the only key. A name missing from the map shows a data error toast
        // instead of navigating.
        String tagId = tagIdMap.get(tag.getText());
        if (!TextUtils.isEmpty(tagId)) {
            // A tag id that is not an integer only skips the analytics call; navigation still
            // happens.
            try {
                AnalyticsUtil.trackClickGeneral("68", 104,Integer.parseInt(tagId),"",0);
            }catch (Exception e){
                e.toString();
            }
            ((YogaSearchActivity)  getActivity()).hideSoftInput(searchEdit);
            startActivity(SearchPartnerTagActivity.createIntent(getContext(), tag.getText(), tagId));
        } else {
            ToastUtil.showToast(R.string.data_error);
        }
    }

    @Override
    public void onClick(View view) {
        // One handler for back, clear, delete history and the search icon.
        switch (view.getId()) {
            case R.id.back:
                if (getActivity() != null && getActivity() instanceof YogaSearchActivity) {
                    ((YogaSearchActivity)  getActivity()).hideSoftInput(searchEdit);
                }
                // finish() runs even when the host is not a YogaSearchActivity.
                getActivity().finish();
                break;
            case R.id.clear:
                // Setting empty text fires the TextWatcher, which restores the history and tag
                // panels.
                searchEdit.setText("");
                clearButton.setVisibility(View.INVISIBLE);
                break;
            case R.id.mivDeleteHistory:
                //清除搜索历史
                YogaCommonDialog.newBuilder(getActivity()).setMessage(getString(R.string.delete_search_hor_msg)).setSubmitText(getString(R.string.confirm)).setCancelText(getString(R.string.cancel)).setSubmitListener(new YogaCommonDialog.SubmitListener() {
                    @Override
                    public void onClick() {
                        // Clears the whole preferences file, then the in-memory list. The tags
                        // already in searchTagView are not reset; the panel is just hidden.
                        getActivity().getSharedPreferences("partner_search_history", Context.MODE_PRIVATE).edit().clear().commit();
                        historyTags.clear();
                        loadingLayout.setVisibility(View.GONE);
                    }
                }).build().show();
                break;
            case R.id.search_img:
                // Unlike the IME action, the search icon does not add the keyword to history.
                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                    search();
                } else {
                    ToastUtil.showToast("请输入小队id");
                }
                break;
        }
        // Every click is reported to analytics after it is handled, including ids no case matches.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onItemClick(int position, Partner partner) {
        // keyword is the text of the last search run, which can differ from what the field shows
        // now.
        AnalyticsUtil.trackSearchClick("partner", keyword, "partner", position);
        startActivity(PartnerTaskDetailsActivity.createIntent(getContext(), partner.partner_activity_info.id));
    }

    @Override
    public void onTagClick(Tag tag, View view) {
        hideSoftInput(searchEdit);
        // The text is non-empty, so the TextWatcher leaves the panels alone; they are hidden
        // explicitly below. A history tag search is not re-added to history.
        searchEdit.setText(tag.getText());
        searchEdit.setSelection(searchEdit.getText().length());
        loadingLayout.setVisibility(View.GONE);
        partnerTagLayout.setVisibility(View.GONE);
        search();
    }

    /**
     * Left empty; loading is driven by loadingView in search() and in the handler instead.
     */
    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void onLoadingChanged(boolean loading) {

    }

    @Override
    public void showPartners(List<Partner> partnerList) {
        // The list becomes visible before the handler message is processed.
        recyclerView.setVisibility(View.VISIBLE);
        this.partners = partnerList;
        handler.sendEmptyMessage(0);
    }

    @Override
    public void showErrorToast(ApiException apiException) {
        // The exception is not used; message 1 shows the default network empty state when no rows
        // are present.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onError2(ApiException e) {
        // Shows the error message directly, without going through the handler.
        loadingView.showEmptyNetwork(e.getMessage());
    }

    private void search() {
        loadingView.showLoading();
        // Stored so that onItemClick can report which search produced the clicked result.
        keyword = searchEdit.getText().toString();
        presenter.requestPartners(searchEdit.getText().toString(), "1",1);
    }

    /**
     * 测量tag，获取宽度
     */
    private void measureTagView() {
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        searchTagView.measure(width, height);
        // Re-measures after each setTagList so the trimming loop in addSearchHistory sees the new
        // width.
        searchTagWidth = searchTagView.getMeasuredWidth();
    }

    /**
     * 添加搜索历史
     */
    private void addSearchHistory() {
        // A keyword already in history counts as a duplicate only on an exact text match, and it
        // is not moved to the front.
        Tag searchTag = new Tag(searchEdit.getText().toString());
        boolean isExists = false;
        if (historyTags.size() > 0) {
            for (Tag tag : historyTags) {
                if (tag.getText().equals(searchTag.getText())) {
                    isExists = true;
                }
            }
        }
        if (!isExists) {
            // New keywords go to the front, so the list is newest first and trimming drops the
            // oldest.
            historyTags.add(0, searchTag);
            searchTagView.setTagList(historyTags,this);
            measureTagView();
            // Drops the last tag until the measured width plus 8 px per tag fits within 1.8 screen
            // widths. For example, on a 1080 px screen the limit is 1944; 10 tags measuring 1900
            // give 1980, so one tag is dropped and the rest re-measured.
            while (searchTagWidth + historyTags.size() * 8 > screenWidth * 1.8) {
                historyTags.remove(historyTags.size() - 1);
                searchTagView.setTagList(historyTags,this);
                measureTagView();
            }
            String searchHistoryJson = GsonUtil.toJson(historyTags);
            // History is written only when a new keyword was added.
            saveSearchHistory(getActivity(), searchHistoryJson);
        }
        if (!TextUtils.isEmpty(loadSearchHistory(getActivity()))) {
            // historyTags is replaced by the copy parsed back from preferences, and the tag view
            // is reset with it.
            historyTags = new Gson().fromJson(loadSearchHistory(getActivity()), new TypeToken<List<Tag>>() {
            }.getType());
            searchTagView.setTagList(historyTags,this);
        }
    }

    private void saveSearchHistory(Context context, String searchHistoryJson) {
        SharedPreferences settings = context.getSharedPreferences("partner_search_history", Context.MODE_PRIVATE);
        // commit() writes synchronously on the calling thread, the UI thread for every caller
        // here.
        settings.edit().putString("partner_search_history", searchHistoryJson).commit();
    }

    private String loadSearchHistory(Context context) {
        SharedPreferences settings = context.getSharedPreferences("partner_search_history", Context.MODE_PRIVATE);
        // Returns "" when nothing has been saved, which loadData and addSearchHistory treat as no
        // history.
        return settings.getString("partner_search_history", "");
    }
}
