package com.rendalor.h2.ui.now_meditation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.UserProperty;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.module.music.BackMusicManager;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.basic.BasicAdapter.BasicViewHolder;
import com.rendalor.h2.components.download.DownloadManager;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.NowMeditationCategory;
import com.rendalor.h2.model.NowMeditationIndex;
import com.rendalor.h2.model.NowMeditationPackageWarp;
import com.rendalor.h2.ui.dailyaudio.DailyAudioManager;
import com.rendalor.h2.ui.now_meditation.audio.Audio;
import com.rendalor.h2.ui.now_meditation.audio.AudioListener;
import com.rendalor.h2.ui.now_meditation.audio.BackgroundPlayer;
import com.rendalor.h2.ui.now_meditation.music.NowMeditationMusicHolder;
import com.rendalor.h2.util.AppBarUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.AlphaOnOffsetChangedListener;
import com.rendalor.h2.widget.RateView;
import com.rendalor.h2.widget.Toolbar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the NowMeditationView target for its presenter, as an AudioListener on BackgroundPlayer,
 * and as the login callback handed through InnerAdapter to the header card.
 */
public class NowMeditationHomeActivity extends BasicActivity implements AudioListener, NowMeditationView, UserUtil.LoginCallback {
    private InnerAdapter adapter;
    private NowMeditationPresenter presenter;
    private LoadingHelper loadingHelper;
    private CollapsingToolbarLayout collapsingToolbar;
    private SimpleDraweeView bannerImage;
    private TextView titleText;
    private ImageView xmImage;
    private TextView describeText;
    private Toolbar toolbar;
    private RateView rateView;
    /**
     * Last app bar state reported by AlphaOnOffsetChangedListener; it starts at 0, and
     * onPlayStateChanged shows the indicator only while it equals 2.
     */
    private int scrollState;
    private RecyclerView recyclerView;
    private AppBarLayout appBarLayout;

    /**
     * The "title" extra is read back in onCreate, where a null or empty value falls back to the
     * now_meditation string.
     */
    public static Intent createIntent(Context context,String title) {
        Intent intent = new Intent(context, NowMeditationHomeActivity.class);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_now_meditation_home);
        initViews();
        translucentStatusOffsetView(toolbar);
        String title = getIntent().getStringExtra("title");
        toolbar.setSubtitle( TextUtils.isEmpty(title)? getString(R.string.now_meditation):title);
        rateView.setColorRes(R.color.cn_textview_theme_color);

        // The listener tints the toolbar as the app bar collapses; every tint change hides the
        // indicator through onStop(null), and only a real state change re-evaluates it.
        AlphaOnOffsetChangedListener listener = new AlphaOnOffsetChangedListener(toolbar, collapsingToolbar);
        appBarLayout.addOnOffsetChangedListener(listener);
        listener.setCallback(new AlphaOnOffsetChangedListener.ScrollCallback() {
            @Override
            public void onTintChanged(int color) {
                onStop(null);
            }

            @Override
            public void onStateChanged(int state, AppBarLayout layout, int verticalOffset) {
                // Repeated reports of the same state are ignored, so the player is queried only
                // when the state actually changes.
                if (scrollState == state) {
                    return;
                }
                scrollState = state;
                onPlayStateChanged(null, BackgroundPlayer.getInstance().isPlaying());
            }
        });

        // The override reloads the index whenever the base check passes and then always reports
        // true. The field is still null while the LoadingHelper constructor runs, so a call made
        // during construction skips the reload.
        loadingHelper = new LoadingHelper(this, R.id.recyclerView) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    if (loadingHelper != null) {
                        loadingHelper.showLoading();
                        presenter.loadIndex(false);
                    }
                }
                return true;
            }
        };
        // Kept collapsed until data arrives; showIndex expands it once a complete bundle is shown.
        AppBarUtil.setAppBarExpanded(appBarLayout, false);
        adapter = new InnerAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        presenter = new NowMeditationPresenter(this);
        loadingHelper.showLoading();
        // The first load passes true, while the reloads from LoadingHelper and onLogin pass false.
        presenter.loadIndex(true);

        // A static method reference is enough because togglePlayback only uses the singleton
        // player, not the clicked view.
        ViewClickHelper.bindClick(NowMeditationHomeActivity::togglePlayback, rateView);
        BackgroundPlayer.getInstance().addListener(this);
        // Other audio managers are released when this screen opens, so only BackgroundPlayer
        // drives playback here.
        BackMusicManager.getInstance().release();
        DailyAudioManager.getInstance().release();
    }

    /**
     * Pauses when the player reports playing and resumes otherwise; the throws clause matches the
     * click signature ViewClickHelper.bindClick accepts.
     */
    private static void togglePlayback(View it) throws Exception {
        if (BackgroundPlayer.getInstance().isPlaying()) {
            BackgroundPlayer.getInstance().pause();
        } else {
            BackgroundPlayer.getInstance().resume();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.trackPageViewLegacy("271", "");
        // An empty adapter means no index has been shown yet, so there is no header to refresh.
        if( adapter.getItemCount() == 0 )
            return;

        // 刷新会员及看点优惠卡
        adapter.notifyItemChanged(0);
    }

    /**
     * Background audio is stopped before the activity finishes through the back key.
     */
    @Override
    public void onBackPressed() {
        BackgroundPlayer.getInstance().stop();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Pending downloads from DownloadManager are cancelled every time the screen leaves the
        // foreground.
        DownloadManager.getInstance().cancelAll();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the shared player; the listener added in onCreate targets the same singleton.
        BackgroundPlayer.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        BackgroundPlayer.getInstance().stop();
        super.startActivity(intent, options);
    }

    /**
     * A null banner leaves the header views untouched. The height keeps the asset's aspect ratio:
     * a 1080px phone gets 1080 * 281 / 375 = 809px, and a 1536px sw600 screen gets 1536 * 260 /
     * 768 = 520px, with multiplication done before the integer division to keep precision.
     */
    private void showBanner(NowMeditationIndex.Banner banner) {
        if (banner == null) {
            return;
        }
        boolean isSw600 = getResources().getBoolean(R.bool.isSw600);
        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = bannerImage.getLayoutParams();
        if (isSw600) {
            // sw600资源站确定的图片宽高大小为：768px * 260px
            params.height = displayWidth * 260 / 768;
        } else {
            // 资源站确定的图片宽高大小为：375px * 281px
            params.height = displayWidth * 281 / 375;
        }
        bannerImage.setLayoutParams(params);

        FrescoImageLoader2.setImageUri(bannerImage, banner.bg_url);
        titleText.setText(banner.title);
        describeText.setText(banner.desc);
        // The badge appears only for a free_limit banner while the user has no now-meditation
        // duration.
        xmImage.setVisibility(banner.free_limit && !UserUtil.hasNowMedDuration() ? View.VISIBLE : View.GONE);

        // The click is rebound on each call so it always uses the latest banner.
        ViewClickHelper.bindClick(it -> onBannerClick(banner, it), bannerImage);
    }

    /**
     * Records vip source 30085 with the banner id, tracks the click with the link content parsed
     * as an int, then turns the banner link into a YogaJumpBean. link_content serves as both the
     * content id and the link, and login is not required. YogaJumpHelper.init() runs before jump.
     */
    private void onBannerClick(NowMeditationIndex.Banner banner, View mView) throws Exception {
        VipSourceUtil.getInstance().recordSource(30085, banner.id);
        AnalyticsUtil.trackClickSourceGeneral(376, CommonUtil.parseIntSafe(banner.getLink().link_content), "", banner.getLink().link_type, "");

        YogaJumpBean mYogaJumpBean = new YogaJumpBean();
        mYogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
        mYogaJumpBean.mYogaJumpSourceType = banner.getLink().link_type;
        mYogaJumpBean.mYogaJumpContent.mYogaJumpContentId = banner.getLink().link_content;
        mYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = banner.getLink().link_content;
        mYogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = banner.getLink().link_title;
        mYogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;

        YogaJumpHelper.init();
        YogaJumpHelper.jump(getContext(), mYogaJumpBean, 0, false);
    }

    @Override
    public void showIndex(NowMeditationView.IndexBundle indexBundle) {
        // Loading is hidden first, so even an incomplete bundle clears the spinner; if either half
        // is null the list and the collapsed app bar stay as they were.
        loadingHelper.hideLoading();
        if( indexBundle.index == null || indexBundle.musicIndex == null )
            return;

        AppBarUtil.setAppBarExpanded(appBarLayout, true);
        showBanner(indexBundle.index.getBanner());

        // Order matters: the index header is always position 0, which onResume relies on, then
        // each recommend group, then the music block only when it has entries, and the placeholder
        // last. With two recommends and a non-empty music list the list is header, rec, rec,
        // music, placeholder: five items.
        List<Object> items = new ArrayList<>();
        items.add(indexBundle.index);
        if( !indexBundle.index.getRecommendList().isEmpty() )
            items.addAll(indexBundle.index.getRecommendList());
        if( !indexBundle.musicIndex.getList().isEmpty() )
            items.add(indexBundle.musicIndex);

        items.add(new NowMeditationView.PlaceholderState());
        adapter.setItems(items);
    }

    @Override
    public void showError(String error) {
        // Once content is shown, a later failure is dropped silently and the existing list stays.
        if( adapter.getItemCount() != 0 )
            return;
        loadingHelper.showEmptyNetwork(error);
    }

    @Override
    public void onStop(Audio audio) {
        if (rateView == null) {
            return;
        }
        rateView.setVisibility(View.GONE);
    }

    @Override
    public void onPlayStateChanged(Audio audio, boolean play) {
        if (rateView == null) {
            return;
        }
        // The indicator needs both the state-2 app bar and loaded audio; its animation then
        // follows the play flag, so a paused track shows a still indicator.
        if (scrollState == 2 && BackgroundPlayer.getInstance().getAudio() != null) {
            rateView.setVisibility(View.VISIBLE);

            if (play) {
                rateView.startAnimation();
            } else {
                rateView.stopAnimation();
            }
        } else {
            rateView.setVisibility(View.GONE);
        }
    }

    /**
     * Must run right after setContentView, because the rest of onCreate uses these fields
     * directly.
     */
    private void initViews() {
        collapsingToolbar = findViewById(R.id.collapsingToolbarLayout);
        bannerImage = findViewById(R.id.sdv_banner);
        titleText = findViewById(R.id.tv_banner_title);
        xmImage = findViewById(R.id.iv_banner_xm);
        describeText = findViewById(R.id.tv_banner_describe);
        toolbar = findViewById(R.id.toolbar);
        rateView = findViewById(R.id.tl_rateView);
        appBarLayout = findViewById(R.id.appBarLayout);
        recyclerView = findViewById(R.id.recyclerView);
    }

    /**
     * After signing in from a card, the index is loaded again for the signed-in user.
     */
    @Override
    public void onLogin() {
        // Uses the same reload flag as the LoadingHelper retry path; the presenter exists only
        // after onCreate.
        if (presenter != null) {
            presenter.loadIndex(false);
        }
    }

    /**
     * Carries the activity's login callback down to HeaderHolder, the only holder that can start a
     * sign-in.
     */
    public static class InnerAdapter extends BasicAdapter {
        private UserUtil.LoginCallback loginCallback;

        public InnerAdapter(UserUtil.LoginCallback loginCallback) {
            this.loginCallback = loginCallback;
        }

        @Override
        public BasicViewHolder<Object> onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 100:
                    View headerItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_now_meditation_home_header, parent, false);
                    return new HeaderHolder(headerItemView, loginCallback);
                case 102:
                    View musicItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_now_meditation_home_content, parent, false);
                    return new NowMeditationMusicHolder(musicItemView);
                case 103:
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_now_meditation_copy_right, parent, false);
                    return new NowMeditationCopyRightHolder(view, 0);
                default:
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_now_meditation_home_content, parent, false);
                    return new ContentHolder(itemView);
            }
        }

        /**
         * Types must match the cases in onCreateViewHolder; anything not matched falls back to the base
         * type and becomes a ContentHolder, which casts its item to Recommend.
         */
        @Override
        public int getItemViewType(int position) {
            Object object = getItems().get(position);
            if (object instanceof NowMeditationIndex) {
                return 100;
            }
            if (object instanceof NowMeditationIndex.MusicIndex) {
                return 102;
            }
            if(object instanceof NowMeditationView.PlaceholderState)
                return 103;

            return super.getItemViewType(position);
        }

    }

    /**
     * Shows the equity card state and a horizontal category strip for the NowMeditationIndex at
     * position 0.
     */
    public static class HeaderHolder extends BasicViewHolder<Object> {
        TextView nameText;
        TextView stateText;
        TextView timeText;
        TextView openText;
        ConstraintLayout vipBanner;
        RecyclerView categoryRecycler;
        private CategoryAdapter categoryAdapter;
        ImageView backgroundImage;
        private UserUtil.LoginCallback loginCallback;

        HeaderHolder(View itemView, UserUtil.LoginCallback loginCallback) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_card_name);
            stateText = itemView.findViewById(R.id.tv_card_state);
            timeText = itemView.findViewById(R.id.tv_time);
            openText = itemView.findViewById(R.id.tv_open);
            vipBanner = itemView.findViewById(R.id.cl_vip_banner);
            categoryRecycler = itemView.findViewById(R.id.rv_category);
            backgroundImage = itemView.findViewById(R.id.iv_background);
            this.loginCallback = loginCallback;

            this.categoryAdapter = new CategoryAdapter();
            categoryRecycler.setLayoutManager(new LinearLayoutManager(getContext2(), RecyclerView.HORIZONTAL, false));
            categoryRecycler.setNestedScrollingEnabled(false);
            categoryRecycler.setAdapter(categoryAdapter);

            this.backgroundImage.setBackgroundResource(R.drawable.bg_become_vip_banner);

            // On sw600 screens the name's left margin is derived from the screen width and 6
            // through divideIntsToFloat, then rounded to whole pixels.
            if (getResources2().getBoolean(R.bool.isSw600)) {
                ConstraintLayout.LayoutParams nameLayoutParams = (ConstraintLayout.LayoutParams) this.nameText.getLayoutParams();
                nameLayoutParams.setMargins(Math.round(CommonUtil.divideIntsToFloat(CommonUtil.getScreenWidth(), 6, 2)), nameLayoutParams.topMargin, nameLayoutParams.rightMargin, nameLayoutParams.bottomMargin);
                this.nameText.setLayoutParams(nameLayoutParams);
            }

            // Bound once here rather than in bind2, because the handler reads the current duration
            // at click time.
            ViewClickHelper.bindClick(this::onVipBannerClick, vipBanner);
        }

        @Override
        public void bind2(Object item, int position) {
            NowMeditationIndex index = (NowMeditationIndex) item;
            // Three cases follow: an available duration shows "in force" and its end time. A
            // duration that is not in the status 2 with end_time 0 form shows "expired" with
            // adjusted margins. No duration, or status 2 with end_time 0, shows the open prompt,
            // so status 2 with end_time 0 reads as never purchased.
            UserProperty.PreferentialDuration duration = UserProperty.getPreferentialDuration("now_med_duration");
            nameText.setText(duration == null ? getResources2().getString(R.string.now_meditation_equity_card) : duration.name);
            if (duration != null && duration.available()) {
                stateText.setText(R.string.in_force);
                stateText.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
                openText.setVisibility(View.GONE);
                timeText.setText(String.format(getResources2().getString(R.string.result_time), CommonUtil.formatDateSeconds(duration.end_time)));
            } else if (duration != null && (duration.status != 2 || duration.end_time != 0)) {
                ConstraintLayout.LayoutParams stateLayoutParams = (ConstraintLayout.LayoutParams) stateText.getLayoutParams();
                stateLayoutParams.setMargins(0, CommonUtil.dpToPx(stateText.getContext(), 30), CommonUtil.dpToPx(stateText.getContext(), 12), 0);
                stateText.setLayoutParams(stateLayoutParams);
                stateText.setText(R.string.expired);
                stateText.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.GONE);
                openText.setVisibility(View.GONE);
            } else {
                stateText.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                openText.setVisibility(View.VISIBLE);
            }

            // An empty category list hides the strip instead of leaving a blank row.
            categoryAdapter.setItems(index.getCategoryList());
            categoryRecycler.setVisibility(categoryAdapter.getItemCount() != 0 ? View.VISIBLE : View.GONE);
        }

        /**
         * Users who already hold the duration only get a toast. Others are recorded under vip
         * source 30086 and sent to the card flow with the login callback, so signing in there
         * reloads the index through onLogin.
         */
        private void onVipBannerClick(View it) throws Exception {
            if (UserUtil.hasNowMedDuration()) {
                ToastUtil.show(getResources2().getString(R.string.now_meditation_equity_card_toast));
            } else {
                VipSourceUtil.getInstance().recordSource(30086, "");
                NowMeditationPackageWarp.doJumpNowMeditationCard(getContext2(), loginCallback);
            }
            // The analytics label repeats bind2's three-way split (in force, not opened, expired),
            // re-read after the jump was started.
            UserProperty.PreferentialDuration duration = UserProperty.getPreferentialDuration("now_med_duration");
            String type = duration != null && duration.available() ? "生效中"
                    : duration == null || (duration.status == 2 && duration.end_time == 0) ? "未开通" : "已过期";
            AnalyticsUtil.trackClickSourceGeneral(373, 0, "", 0, type);
        }
    }

    /**
     * Has a single view type; every category uses the same layout.
     */
    public static class CategoryAdapter extends BasicAdapter {

        @Override
        public BasicViewHolder<NowMeditationCategory> onCreateViewHolder(ViewGroup parent, int viewType) {
            View headerItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_now_meditation_home_category, parent, false);
            return new CategoryHolder(headerItemView);
        }
    }

    public static class CategoryHolder extends BasicViewHolder<NowMeditationCategory> {
        SimpleDraweeView iconImage;
        TextView nameText;

        CategoryHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.sdv);
            nameText = itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void bind2(NowMeditationCategory item, int position) {
            FrescoImageLoader2.setImageUri(iconImage, item.category_icon);
            nameText.setText(item.category_title);

            // Rebinding per bind keeps recycled views tied to the item they currently show.
            ViewClickHelper.bindClick(it -> onCategoryClick(item, it), itemView);
        }

        private void onCategoryClick(NowMeditationCategory item, View it) throws Exception {
            // Tracks the click under 374 with the category id parsed as an int and the title, then
            // opens the category screen by id.
            AnalyticsUtil.trackClickSourceGeneral(374, CommonUtil.parseIntSafe(item.category_id), item.category_title, 0,"");
            startActivitySafely(NowMeditationCategoryActivity.createIntent(getContext2(), item.category_id));
        }
    }

    public static class ContentHolder extends BasicViewHolder<Object> {
        TextView titleText;
        RecyclerView recyclerView;
        private ContentAdapter contentAdapter;
        /**
         * Field initializers run right after super(itemView) returns, so itemView-based resources
         * are available here.
         */
        private final boolean isSw600 = getResources2().getBoolean(R.bool.isSw600);
        private final float cardHeight;

        ContentHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            recyclerView = itemView.findViewById(R.id.rv_item);

            this.contentAdapter = new ContentAdapter();
            // Uses four columns on sw600 screens and two elsewhere; bind2 repeats the same choice
            // for its row count.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext2(), isSw600?4:2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(contentAdapter);

            // Fixed height of one grid row; bind2 multiplies it by the number of rows.
            cardHeight = getResources2().getDimension(R.dimen.dp_203);
        }

        @Override
        public void bind2(Object item, int position) {
            NowMeditationIndex.Recommend content = (NowMeditationIndex.Recommend) item;
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            int column = isSw600?4:2;
            // The grid gets an explicit height of ceil(count / column) rows, so it lays out fully
            // inside the outer list without its own scrolling. For 5 items in 2 columns: 5 % 2 is
            // 1, so 5 / 2 + 1 = 3 rows, or 3 * cardHeight; an empty list gives height 0.
            params.height = (int) ((content.getList().size()%column == 0?content.getList().size()/column:(content.getList().size()/column +1))* cardHeight);
            recyclerView.setLayoutParams(params);

            titleText.setText(content.title);
            // The group is passed along so inner item clicks can report the group title.
            contentAdapter.setItemsWithRecommend(content.getList(),content);
        }
    }

    /**
     * Holds the current recommend group alongside its items, so bindItem can hand the group to
     * each cell.
     */
    public static class ContentAdapter extends BasicAdapter {
        private NowMeditationIndex.Recommend recommend;

        public BasicViewHolder<Object> onCreateViewHolder(ViewGroup parent, int viewType) {
            View headerItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_now_meditation_home_content_item, parent, false);
            return new ContentInnerHolder(headerItemView);
        }

        /**
         * The group is stored after the items; bindItem reads it when cells are bound.
         */
        public void setItemsWithRecommend(List<Object> items,NowMeditationIndex.Recommend recommend){
            super.setItems(items);
            this.recommend = recommend;
        }

        @Override
        public void bindItem(BasicViewHolder holder, int position) {
            if (!(holder instanceof ContentInnerHolder)) {
                return;
            }
            Object item = items.get(position);
            ((ContentInnerHolder) holder).bindWithRecommend(item,position, recommend);
        }
    }

    public static class ContentInnerHolder extends BasicViewHolder<Object> {
        SimpleDraweeView coverImage;
        ImageView xmImage;
        TextView timeText;
        TextView titleText;
        TextView describeText;

        ContentInnerHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.sdv);
            xmImage = itemView.findViewById(R.id.iv_xm);
            timeText = itemView.findViewById(R.id.tv_time);
            titleText = itemView.findViewById(R.id.tv_title);
            describeText = itemView.findViewById(R.id.tv_describe);
        }


        @Override
        public void bind2(Object item, int position) {
        }

        /**
         * Items are either YogaPlanData or are cast to Session. A plan counts as free when
         * limit_free_type is 2, and its label is the session count with the lessons suffix; a
         * session uses its free_limit flag and display duration.
         */
        public void bindWithRecommend(Object item, int position, NowMeditationIndex.Recommend recommend) {
            String logoCover;
            boolean isFree;
            String timeCount;
            String title;
            String desc;
            if (item instanceof YogaPlanData) {
                YogaPlanData plan = (YogaPlanData) item;
                logoCover = plan.logo_cover;
                isFree = plan.limit_free_type == 2;
                timeCount = plan.session_count + "节";
                title = plan.title;
                desc = plan.desc;
            } else {
                Session session = (Session) item;
                logoCover = session.logo_cover;
                isFree = session.free_limit;
                timeCount = session.getDisplayDuration();
                title = session.title;
                desc = session.desc;
            }

            FrescoImageLoader2.setImageUri(coverImage, logoCover);
            // The badge shows only for free items while the user lacks the now-meditation
            // duration.
            xmImage.setVisibility(isFree && !UserUtil.hasNowMedDuration() ? View.VISIBLE : View.GONE);
            timeText.setText(timeCount);
            titleText.setText(title);
            describeText.setText(desc);
            ViewClickHelper.bindClick(it -> onItemClick(item, recommend, it), itemView);
        }

        /**
         * Plans open the plan screen with type 116 and sessions open the session screen with type
         * 115. The click is tracked under 375 with the id and the group title, or an empty title
         * when no group is set.
         */
        private void onItemClick(Object item, NowMeditationIndex.Recommend recommend, View it) throws Exception {
            int id;
            int terType;
            Intent intent;
            if (item instanceof YogaPlanData) {
                YogaPlanData plan = (YogaPlanData) item;
                id = plan.programId;
                terType = 116;
                intent = NowMeditationPlanActivity.createIntent(getContext2(), id);
            } else {
                Session session = (Session) item;
                id = session.sessionId;
                terType = 115;
                intent = NowMeditationSessionActivity.createIntent(getContext2(), id);
            }
            AnalyticsUtil.trackClickSourceGeneral(375, id, recommend == null?"":recommend.title, terType,"");
            startActivitySafely(intent);
        }


    }
}
