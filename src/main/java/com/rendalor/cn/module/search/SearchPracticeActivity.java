/*
 * Runs a practice search screen with a text field, a cached search-history tag list and
 * server-provided hot words. Results appear either as a tabbed pager of per-group fragments with a
 * horizontal sort bar, or as a recommendation list when no groups come back. Every search path
 * (search icon, keyboard action, history tap, hot-word tap, loading-helper retry) funnels into
 * doSearch. doSearch resolves the keyword, moves it to the front of the history, saves the history
 * under TAG_LIST_CACHE_KEY and hands the keyword to SearchPresenter. The presenter reports back
 * through onPracticeLoaded, onPracticeError, setLoading and showSortTags, and fragments read
 * shared state through getKeyword, getSearchGroups and getBanners. bindListeners uses
 * sortTagAdapter and pagerAdapter created in initData, which uses views found in initViews, so the
 * three must run in that order.
 */
package com.rendalor.cn.module.search;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.base.DynamicPagerAdapter;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.SearchForm;
import com.rendalor.cn.model.bean.SearchHotWordsForm;
import com.rendalor.cn.model.bean.SearchPracticeBean;
import com.rendalor.cn.model.bean.SessionReccomendResultBean;
import com.rendalor.cn.model.bean.SortTagBean;
import com.rendalor.cn.model.bean.Tag;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.course.practice.AllPracticeActivity;
import com.rendalor.cn.module.course.practice.SortTagAdapter;
import com.rendalor.cn.module.course.session.RecommendForm;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.TagListView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.ViewPager.SafetyViewPager;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.ClientConfig;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Publisher;

public class SearchPracticeActivity extends TitleBarActivity implements SearchPracticeView, SearchView, TagListView.OnTagClickListener {
    private static final String CLASS_NAME = SearchPracticeActivity.class.getName();
    /**
     * Preference key under which the history list is stored as JSON; it is built from the class
     * name, so it stays stable as long as the class keeps its name.
     */
    public static final String TAG_LIST_CACHE_KEY = CLASS_NAME + "TAG_LIST";

    private LinearLayout allPracticeLayout;
    private ImageView searchIcon;
    private EditText searchInput;
    private ImageView clearIcon;
    private TextView cancelView;
    private PagerSlidingTabStrip tabStrip;
    private SafetyViewPager viewPager;
    private DynamicPagerAdapter pagerAdapter;
    private RecyclerView recyclerView;

    private SearchPresenter presenter;
    /**
     * Group list from the last response that had groups; fragments read it through
     * getSearchGroups.
     */
    private List<SearchForm.SearchGroup<SearchForm.SearchPractice>> searchGroups;
    private List<Banner> banners;

    private LoadingHelper loadingHelper;

    private LinearLayout extraLayout;
    private ConstraintLayout historyLayout;
    private TagListView historyTags;
    /**
     * Stays null until the asynchronous history load in initData finishes; while it is null,
     * doSearch searches without recording history.
     */
    private List<Tag> historyList;
    private List<SearchHotWordsForm.SearchHotWord> hotWords;
    private ImageView deleteHistoryIcon;
    private PracticeSearchRecommendAdapter recommendAdapter;
    private LinearLayout hotLayout;
    private TagListView hotTags;
    private TextView descView;

    private String source;
    private String keyword;
    private String pageFrom;
    /**
     * Assigned in setHistoryTags from the startup client config. It supplies the input hint, the
     * fallback keyword for an empty search, and the fallback jump target.
     */
    private ClientConfig.SearchBaseInfo searchBaseInfo;

    private RecyclerView sortRecyclerView;
    private SortTagAdapter sortTagAdapter;

    /**
     * The page_from extra becomes pageFrom, which picks the analytics topic for hot-word clicks
     * and is passed to the presenter on each search.
     */
    public static Intent newIntent(Context context, String from) {
        Intent intent = new Intent(context, SearchPracticeActivity.class);
        intent.putExtra("page_from", from);
        return intent;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_search_practice;
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_search_practice;
    }

    @Override
    public void initViews() {
        searchIcon = findViewById(R.id.iv_search);
        searchInput = findViewById(R.id.et_input);
        clearIcon = findViewById(R.id.iv_clear);
        cancelView = findViewById(R.id.tv_cancel);
        allPracticeLayout = findViewById(R.id.ll_all_practice);
        recyclerView = findViewById(R.id.recyclerView);
        tabStrip = findViewById(R.id.psts_tab);
        viewPager = findViewById(R.id.view_pager);
        extraLayout = findViewById(R.id.ll_search_extra);
        hotLayout = findViewById(R.id.ll_hot);
        hotTags = findViewById(R.id.tlv_hot);
        historyLayout = findViewById(R.id.cl_history);
        descView = findViewById(R.id.tv_desc);
        deleteHistoryIcon = findViewById(R.id.iv_delete_history);
        sortRecyclerView = findViewById(R.id.recycler_view_sort);

        historyTags = findViewById(R.id.tlv_history);
        presenter = new SearchPresenter(this, getLifecycleTransformer(), lifecycle());
        // The override reads the loadingHelper field when it is called, by which point the field
        // is assigned. If the base check passes, it shows loading and reruns the last search. It
        // returns true whether or not the base check passed.
        loadingHelper = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    if (loadingHelper != null) {
                        loadingHelper.showLoading();
                        doSearch();
                    }
                }
                return true;
            }
        };
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            pageFrom = getIntent().getStringExtra("page_from");
        }
        sortTagAdapter = new SortTagAdapter();
        sortRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        sortRecyclerView.setAdapter(sortTagAdapter);

        pagerAdapter = new DynamicPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setShouldExpand(false);
        tabStrip.setViewPager(viewPager);

        loadHotWords();
        // The cached history is parsed on the IO scheduler and applied on the main thread. Errors
        // go to ignoreError, so a failed load leaves historyList and searchBaseInfo null and the
        // input hint unchanged.
        Flowable.just(CLASS_NAME).flatMap(t -> loadTagsObservable(t))
                .subscribeOn(RxScheduler.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> setHistoryTags(t), t -> ignoreError(t)).isDisposed();

        recommendAdapter = new PracticeSearchRecommendAdapter(this, this.source);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(recommendAdapter);
    }

    /**
     * Reads the stored JSON and parses it as a list of Tag. A null parse result becomes an empty
     * list, so setHistoryTags receives a non-null list from this path.
     */
    private Publisher<List<Tag>> loadTagsObservable(String t) throws Exception {
        Type type = new TypeToken<List<Tag>>() {
        }.getType();
        List<Tag> list = GsonUtil.parseJson(MemberManager.getInstance().getPreference(TAG_LIST_CACHE_KEY), type);
        return Flowable.just(list == null ? new ArrayList<Tag>() : list);
    }

    private void setHistoryTags(List<Tag> t) throws Exception {
        // searchBaseInfo is loaded here rather than in initData directly, so it stays null until
        // the history load completes; an empty-input search before then only shows the
        // please-input toast.
        searchBaseInfo = StartupConfigManager.getClientConfig().teaching_search_bar;
        if (!TextUtils.isEmpty(searchBaseInfo.defaultContent)) {
            searchInput.setHint(searchBaseInfo.defaultContent);
        }
        historyList = t == null ? new ArrayList<>() : t;
        historyTags.setTagList(historyList, this);
        // An empty history hides the block; for example, a stored empty list leaves only the
        // hot-word block visible.
        historyLayout.setVisibility(historyList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void bindListeners() {
        // Each click listener forwards the clicked view to its own onViewClick; the
        // click-all-practice handler logs an analytics event before opening AllPracticeActivity.
        ViewClickHelper.of(allPracticeLayout).onClick(new ViewClickHelper.ClickConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                onViewClick((View) o);
            }

            public void onViewClick(View view) throws Exception {
                AnalyticsUtil.trackClickGeneral("1002", 216, 0, "", 0);
                Intent intent = AllPracticeActivity.createIntent(context);
                startActivity(intent);
            }
        });
        ViewClickHelper.of(cancelView).onClick(new ViewClickHelper.ClickConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                onViewClick((View) o);
            }

            public void onViewClick(View view) throws Exception {
                finish();
            }
        });
        ViewClickHelper.of(clearIcon).onClick(new ViewClickHelper.ClickConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                onViewClick((View) o);
            }

            public void onViewClick(View view) throws Exception {
                searchInput.setText("");
            }
        });
        ViewClickHelper.of(deleteHistoryIcon).onClick(new ViewClickHelper.ClickConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                onViewClick((View) o);
            }

            public void onViewClick(View view) throws Exception {
                showDeleteHistoryDialog();
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the field is cleared, the history and hot-word blocks are shown again, each
                // only if its list is non-empty, and any empty or error view from the previous
                // search is hidden.
                clearIcon.setVisibility(searchInput.getText().length() > 0 ? View.VISIBLE : View.GONE);
                if (searchInput.getText().length() == 0 && historyList != null && !historyList.isEmpty()) {
                    loadingHelper.hideEmptyNetwork();
                    extraLayout.setVisibility(View.VISIBLE);
                    historyLayout.setVisibility(View.VISIBLE);
                }
                if (searchInput.getText().length() == 0 && hotWords != null && !hotWords.isEmpty()) {
                    loadingHelper.hideEmptyNetwork();
                    extraLayout.setVisibility(View.VISIBLE);
                    hotLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ViewClickHelper.of(searchIcon).onClick(new ViewClickHelper.ClickConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                onViewClick((View) o);
            }

            public void onViewClick(View view) throws Exception {
                doSearch();
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                doSearch();
                return true;
            }
        });
        // onSearchInputTouch returns false, so the EditText still handles the touch itself (focus,
        // cursor placement) after the cursor is made visible again.
        searchInput.setOnTouchListener((v, event) -> onSearchInputTouch(v, event));
        // The keyboard opens 300 ms after listeners are bound rather than at once.
        searchInput.postDelayed(() -> showKeyboard(), 300);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (null != pagerAdapter) {
                    // The cast relies on setupTabs filling the adapter only with
                    // SearchPracticeFragment pages.
                    SearchPracticeFragment fragment = (SearchPracticeFragment) pagerAdapter.getItem(position);
                    // A page whose source type is 8 hides the sort bar. Any other page shows it
                    // and has the fragment push its own sort tags, so the bar reflects the
                    // selected page.
                    if (fragment.getSourceType() == 8) {
                        sortRecyclerView.setVisibility(View.GONE);
                    } else {
                        sortRecyclerView.setVisibility(View.VISIBLE);
                        fragment.syncSortTags();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The tapped sort index goes to the fragment on the currently selected page only.
        sortTagAdapter.setOnSortTagClickListener(new SortTagAdapter.OnSortTagClickListener() {
            @Override
            public void onSortTagClick(String sortTagTitle, int position) {
                if (viewPager != null && pagerAdapter != null) {
                    SearchPracticeFragment fragment = (SearchPracticeFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                    fragment.onSortSelected(position);
                }
            }
        });
        // Any scroll of the recommendation list dismisses the soft keyboard.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                hideSoftInput(searchInput);
            }
        });
    }

    private boolean onSearchInputTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Undoes doSearch hiding the cursor, and re-shows the clear icon when text is present.
            searchInput.setCursorVisible(true);
            clearIcon.setVisibility(searchInput.getText().length() > 0 ? View.VISIBLE : View.GONE);
        }
        return false;
    }

    private void showKeyboard() {
        showSoftInput(searchInput);
    }

    private void loadHotWords() {
        // Hot words are fetched once per screen. Failures are ignored, so the hot block keeps its
        // layout visibility and hotWords stays null.
        YogaHttp.get("yogacircle/teachingHotWords")
                .execute(getLifecycleTransformer(), new HttpCallBack<SearchHotWordsForm>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(SearchHotWordsForm entity) {
                        bindHotWords(entity);
                    }

                    @Override
                    public void onFail(ApiException exception) {

                    }

                    public void bindHotWords(SearchHotWordsForm baseForm) {
                        hotWords = baseForm.getList();
                        if (hotWords != null && !hotWords.isEmpty()) {
                            // A copy of the list is passed to the tag view, so later changes to
                            // hotWords do not alter the shown tags.
                            hotTags.setTagList(new ArrayList<>(hotWords), (tag, view) -> onHotWordClick(tag, view));
                            hotLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    private void onHotWordClick(Tag tag, View view) {
                        String topic = "";
                        // Maps pageFrom to the analytics topic; a value that matches none of the
                        // cases leaves the topic empty.
                        switch (pageFrom) {
                            case "home":
                                topic = "首页";
                                break;
                            case "train":
                                topic = "选课";
                                break;
                            case "all_exercise":
                                topic = "全部练习";
                                break;
                        }
                        AnalyticsUtil.trackClickSourceGeneral(434, 0, tag.getText(), -1, topic);
                        searchInput.setText(tag.getText());
                        // Moves the cursor to the end of the inserted text before searching.
                        searchInput.setSelection(searchInput.getText().length());
                        doSearch();
                    }
                });
    }

    private void doSearch() {
        // Each search hides the clear icon, the cursor and the keyboard before reading the input.
        clearIcon.setVisibility(View.GONE);
        searchInput.setCursorVisible(false);
        hideSoftInput(searchInput);
        keyword = searchInput.getText().toString().trim();
        // Empty input falls back to the configured search bar. With configured keywords, those
        // keywords are searched. With no keywords and a non-zero link_type, the screen jumps to
        // link_content instead, which serves as both content id and link. With neither, or with no
        // config yet, only the toast is shown.
        if (TextUtils.isEmpty(keyword)) {
            if (searchBaseInfo == null) {
                ToastUtil.show(R.string.please_input_search_words);
                return;
            }
            if (TextUtils.isEmpty(searchBaseInfo.keywords)) {
                if (searchBaseInfo.link_type != 0) {
                    YogaJumpBean yogaJumpBean = new YogaJumpBean();
                    yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                    yogaJumpBean.mYogaJumpSourceType = searchBaseInfo.link_type;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = searchBaseInfo.link_content;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = searchBaseInfo.link_content;
                    YogaJumpHelper.getInstance();
                    YogaJumpHelper.jump(context, yogaJumpBean, 0, false);
                } else {
                    ToastUtil.show(R.string.please_input_search_words);
                }
                return;
            }
            keyword = searchBaseInfo.keywords;
        }
        // The history acts as a most-recent-first list without duplicates. For example, history
        // [a, b, c] plus a search for b becomes [b, a, c]. A new word is prepended and nothing is
        // trimmed. The updated list is saved right away.
        if (historyList != null) {
            Iterator<Tag> iterator = historyList.iterator();
            while (iterator.hasNext()) {
                Tag tag = iterator.next();
                if (keyword.equals(tag.getText())) {
                    iterator.remove();
                    break;
                }
            }
            Tag tag = new Tag(keyword);
            historyList.add(0, tag);
            historyTags.setTagList(historyList);
            saveHistory(false);
        }
        VipSourceUtil.getInstance().recordSource(30039, keyword);
        // Each new keyword search requests the first page.
        presenter.search(keyword, pageFrom, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        hideSoftInput(searchInput);
    }

    private void showDeleteHistoryDialog() {
        YogaCommonDialog.newBuilder(context)
                .setMessage(getString(R.string.delete_search_hor_msg))
                .setSubmitText(getString(R.string.confirm))
                .setCancelText(getString(R.string.cancel))
                .setSubmitListener(new YogaCommonDialog.SubmitListener() {
                    @Override
                    public void onClick() {
                        // The dialog's submit (confirm) listener is the one that clears history
                        // and hides the block.
                        saveHistory(true);
                        historyLayout.setVisibility(View.GONE);
                    }
                }).build().show();
    }

    private void saveHistory(boolean isDeleteAll) {
        // With isDeleteAll the shared list is emptied in place before serializing, so the view's
        // tag list and the stored value both end up empty; otherwise the current order is written
        // as is.
        if (isDeleteAll && historyList != null) {
            historyList.clear();
        }
        String json = GsonUtil.toJson(historyList);
        MemberManager.getInstance().putPreference(TAG_LIST_CACHE_KEY, json);
    }

    @Override
    public void onTagClick(Tag tag, View view) {
        searchInput.setText(tag.getText());
        searchInput.setSelection(searchInput.getText().length());
        doSearch();
    }

    @Override
    public void onPracticeLoaded(SearchPracticeBean bean) {
        // The description text is updated before the null guard, so it reflects the keyword even
        // if the rest of the method returns early.
        descView.setText(String.format(getString(R.string.search_practice_desc), keyword));
        if (loadingHelper == null || viewPager == null || extraLayout == null) {
            return;
        }
        extraLayout.setVisibility(View.GONE);
        loadingHelper.hideLoading();
        // Three outcomes are possible. Non-empty groups produce tabs and hide the recommendation
        // list. Otherwise, non-empty recommendations fill the list. If neither exists, the
        // no-results image and text are shown.
        if (bean.list != null && bean.list.size() > 0) {
            searchGroups = bean.list;
            banners = bean.posts_banner_arr;
            recyclerView.setVisibility(View.GONE);
            setupTabs(bean.list, bean.sort_list);
        } else if (bean.recommend_list != null && bean.recommend_list.size() > 0) {
            ArrayList<Object> objects = new ArrayList<>();
            // A plain placeholder Object sits at position 0, ahead of the recommendation items
            // built from the filtered specials.
            objects.add(new Object());

            ArrayList<SessionReccomendResultBean.SessionReccomendSpecialBean> validSpecials =
                    RecommendForm.filterValidSpecials(bean.recommend_list);
            objects.addAll(RecommendForm.buildRecommendItems(context, validSpecials, source, ""));

            recommendAdapter.setSearchData(objects, keyword);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            loadingHelper.showEmptyNetworkWithImageAndText(R.drawable.img_no_search, getString(R.string.no_search_info));
        }
    }

    private void setupTabs(List<SearchForm.SearchGroup<SearchForm.SearchPractice>> bean, ArrayList<SortTagBean> sortList) {
        // Tab titles are the parsed map's keys in iteration order. The fragment list starts with a
        // group-id-0 fragment only when the all label is one of those keys, then adds one fragment
        // per server group in response order. The pager pairs titles and fragments by index.
        Map<String, List<Object>> map = SearchForm.parseSearchPractice(bean, keyword);
        List<String> tabs = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        for (String value : map.keySet()) {
            tabs.add(value);
            if (value.equals(YogaApp.getYoga().getString(R.string.yoga_school_tag_all_text))) {
                SearchForm.SearchGroup<SearchForm.SearchPractice> searchAllType =
                        new SearchForm.SearchGroup<>(0, value);
                fragments.add(SearchPracticeFragment.newInstance(searchAllType, sortList));
            }
        }
        for (SearchForm.SearchGroup<SearchForm.SearchPractice> group : bean) {
            fragments.add(SearchPracticeFragment.newInstance(group, sortList));
        }
        pagerAdapter.setPages(fragments, tabs);
        tabStrip.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
        // The offscreen limit equals the page count, so no page is destroyed while swiping between
        // tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Each new result set opens on the first tab without a scroll animation.
        viewPager.setCurrentItem(0, false);
    }

    @Override
    public void onPracticeError(YogaApiException exception) {
        // Hides the history and hot blocks and shows the exception message in the empty or error
        // view.
        if (loadingHelper != null && extraLayout != null) {
            extraLayout.setVisibility(View.GONE);
            loadingHelper.showEmptyNetwork(exception.getMessage());
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            loadingHelper.showLoading();
        } else {
            loadingHelper.hideLoading();
        }
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public String getPageSource() {
        return pageFrom;
    }

    @Override
    public List<SearchForm.SearchGroup<SearchForm.SearchPractice>> getSearchGroups() {
        return searchGroups;
    }

    @Override
    public List<Banner> getBanners() {
        return banners;
    }

    @Override
    public void showSortTags(List<SortTagBean> sortTags) {
        if (sortTagAdapter != null) {
            sortTagAdapter.setItems(sortTags);
        }
    }

    @Override
    public void reset() {
        hideSoftInput(searchInput);
    }

    /**
     * Errors from the history load are dropped here and no fallback is applied.
     */
    private static void ignoreError(Throwable t) throws Exception {

    }
}
