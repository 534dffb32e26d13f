/*
 * Shows a coach's profile page: a collapsing header with cover, avatar and text, a list of the
 * coach's practices, and a horizontal strip of synopsis media with an optional video first. The
 * coach comes either as a full CoachInfo in the intent or only as an id. onCreate binds any passed
 * CoachInfo at once and then calls loadCoach(true). loadCoach chains a cache read before the
 * network request, so a stored record is bound first and the fresh response, which is also saved
 * to the cache, replaces it. bindCoachInfo rebuilds the strip on every bind and keeps the video
 * holder, which onPause, onDestroy, onBackPressed and the fullscreen toggle use;
 * onConfigurationChanged switches the window fullscreen flags to match orientation.
 */
package com.rendalor.cn.module.course.kol;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.CoachInfo;
import com.rendalor.cn.module.course.practice.AllPracticeAdapter;
import com.rendalor.cn.widget.CornerConstraintLayout;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.util.AppBarUtil;
import com.rendalor.h2.widget.AlphaOnOffsetChangedListener;
import com.rendalor.h2.widget.CoachVideoView;
import com.rendalor.h2.widget.Toolbar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class CoachProfileActivity extends BasicActivity {
    private SimpleDraweeView coverImage;
    private SimpleDraweeView avatarImage;
    private TextView nameText;
    private TextView titleText;
    private TextView profileText;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout contentLayout;
    private RecyclerView sessionList;
    private Toolbar toolbar;
    private LoadingHelper loadingHelper;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private FrameLayout videoContainer;

    private CoachInfo coachInfo;
    private String coachId;
    private AllPracticeAdapter practiceAdapter;
    private InnerAdapter innerAdapter;
    private InnerAdapter.VideoHolder videoHolder;
    /**
     * True while the video view sits in videoContainer with landscape requested; only
     * onFullScreenToggle flips it, and onBackPressed reads it.
     */
    private boolean fullScreen;

    /**
     * Passes the whole CoachInfo under its class name, so the header and lists can be bound before
     * any network reply.
     */
    public static Intent newIntent(Context context, CoachInfo coachInfo) {
        Intent intent = new Intent(context, CoachProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(CoachInfo.class.getName(), coachInfo);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Passes only the id, so the page stays unbound until loadCoach returns a coach with a
     * non-empty coach_id.
     */
    public static Intent newIntentById(Context context, String coachId) {
        Intent intent = new Intent(context, CoachProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("coach_id", coachId);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_coach_profile);
        bindViews();

        translucentStatusOffsetView(toolbar);

        appBarLayout.addOnOffsetChangedListener(new AlphaOnOffsetChangedListener(toolbar, collapsingToolbar));

        // When the base check reports a logged-in user, this shows the loading view and reloads
        // from the network only (isInitLoad false, so no cache step); it returns true in both
        // cases. The loadingHelper null check covers a call made while this constructor is still
        // running, before the field is assigned.
        loadingHelper = new LoadingHelper(this, R.id.rv_session) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    if (loadingHelper != null) {
                        loadingHelper.showLoading();
                        loadCoach(false);
                    }
                }
                return true;
            }
        };

        // Either extra may be missing; loadCoach uses coachInfo.coach_id when a CoachInfo is
        // present and falls back to coachId otherwise.
        coachInfo = getIntent().getParcelableExtra(CoachInfo.class.getName());
        coachId = getIntent().getStringExtra("coach_id");

        practiceAdapter = new AllPracticeAdapter(this);
        sessionList.setLayoutManager(new LinearLayoutManager(context));
        sessionList.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.item_padding_internal_vertical), 8));
        sessionList.setAdapter(practiceAdapter);

        innerAdapter = new InnerAdapter();

        // The header starts collapsed; onCoachLoaded expands it only once a coach with a non-empty
        // id arrives.
        AppBarUtil.setExpanded(appBarLayout, false);
        // Returns at once when the intent carried only an id.
        bindCoachInfo();
        loadCoach(true);
    }

    private void bindCoachInfo() {
        if (coachInfo == null) {
            return;
        }
        toolbar.setSubtitle(coachInfo.coach_name);

        FrescoImageLoader2.setImageUri(avatarImage, coachInfo.coach_logo);
        FrescoImageLoader2.setImageUri(coverImage, coachInfo.coach_app_banner_image);

        nameText.setText(coachInfo.coach_name);
        titleText.setText(coachInfo.coach_authen);
        profileText.setText(coachInfo.coach_description);

        // 课程列表
        practiceAdapter.setItems(new ArrayList<>(coachInfo.getKolList()));

        // Builds the strip as an optional video entry followed by at most four images. Example
        // with a video and six images: video (cover image0), image0 at 1.78, image1 at 1, image2
        // at 1, image3 at 1.78, giving five entries. Image 0 then appears twice.
        List<CoachInfo.CoachSynopsis> synopsisList = new ArrayList<>();
        // 视频
        if (!TextUtils.isEmpty(coachInfo.coach_video) && !coachInfo.getCoachSynopsisImage().isEmpty()) {
            // A video entry needs both a video URL and at least one image, because the first image
            // becomes its cover.
            synopsisList.add(new CoachInfo.CoachSynopsis(coachInfo.getCoachSynopsisImage().get(0), coachInfo.coach_video));
        }

        for (int i = 0; i < coachInfo.getCoachSynopsisImage().size(); i++) {
            String url = coachInfo.getCoachSynopsisImage().get(i);
            // Images at positions 0 and 3 get the wide 1.78 ratio; positions 1 and 2 are square.
            if (i == 0 || i == 3) {
                synopsisList.add(new CoachInfo.CoachSynopsis(url, 1.78f));
            } else {
                synopsisList.add(new CoachInfo.CoachSynopsis(url, 1));
            }
            // Stopping after index 3 caps the images at four, whatever the list size.
            if (i == 3) {
                break;
            }
        }
        innerAdapter.setItems(synopsisList);
        // Clearing first matters because bindCoachInfo can run up to three times (intent, cache,
        // network), and each run would otherwise append a second strip.
        contentLayout.removeAllViews();

        horizontalScrollView.setVisibility(innerAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        // Holders are created and bound by hand and added to the LinearLayout inside the scroll
        // view rather than through a RecyclerView. videoHolder ends up pointing at the video
        // holder built by the latest bind.
        for (int i = 0; i < innerAdapter.getItemCount(); i++) {
            BaseViewHolder viewHolder = innerAdapter.createHolder(contentLayout, innerAdapter.getItemViewType(i));
            if (viewHolder instanceof InnerAdapter.VideoHolder) {
                videoHolder = (InnerAdapter.VideoHolder) viewHolder;
            }
            viewHolder.bind(i);
            contentLayout.addView(viewHolder.itemView);
        }
    }

    /**
     * Does nothing when there is neither a CoachInfo nor an id; the cache step is added only when
     * isInitLoad is true.
     */
    public void loadCoach(boolean isInitLoad) {
        if (coachInfo == null && TextUtils.isEmpty(coachId)) {
            return;
        }
        String id = coachInfo != null ? coachInfo.coach_id : coachId;
        Observable<CoachInfo> cacheObservable = null;
        if (isInitLoad) {
            // Emits the stored coach if there is one and then completes; that completion is what
            // lets concat move on to the request.
            cacheObservable = Observable.<CoachInfo>create(emitter -> fetchCachedCoach(id, emitter))
                    .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()));
        }
        HttpParams params = new HttpParams();
        params.put("id", id);
        // saveCoach writes each response to the cache before it reaches onNext.
        Observable<CoachInfo> requestObservable = YogaHttp.get("coach/detail")
                .baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .generateObservable(CoachInfo.class)
                .map(CoachProfileActivity::saveCoach)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()));
        Observable<CoachInfo> observable;
        if (cacheObservable == null) {
            observable = requestObservable;
        } else {
            // concat subscribes to the request only after the cache observable completes. The
            // cached coach is therefore bound first and then overwritten by the fresh one.
            observable = Observable.concat(cacheObservable, requestObservable);
        }
        observable.subscribe(new ApiObserver() {
            @Override
            public void onNext(Object t) {
                onCoachLoaded((CoachInfo) t);
            }

            // A coach with an empty coach_id counts as not yet loaded and keeps the loading view.
            // Otherwise the loading view is hidden, the header expanded, and the activity field,
            // not this parameter, is replaced before rebinding.
            public void onCoachLoaded(CoachInfo coachInfo) {
                if (coachInfo == null || loadingHelper == null) {
                    return;
                }
                if (TextUtils.isEmpty(coachInfo.coach_id)) {
                    loadingHelper.showLoading();
                } else {
                    loadingHelper.hideLoading();

                    AppBarUtil.setExpanded(appBarLayout, true);

                    CoachProfileActivity.this.coachInfo = coachInfo;
                    bindCoachInfo();
                }
            }

            // The error screen is shown only when the synopsis strip has no entries; otherwise
            // whatever was already bound stays visible.
            @Override
            public void onError(YogaApiException e) {
                super.onError(e);
                if (loadingHelper != null) {
                    if (innerAdapter != null && innerAdapter.getItemCount() <= 0) {
                        loadingHelper.showEmptyNetwork(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * An empty cache just completes without emitting, so only the network result reaches the
     * observer.
     */
    private static void fetchCachedCoach(String id, ObservableEmitter emitter) throws Exception {
        CoachInfo coach = CoachInfo.get(id);
        if (coach != null) {
            emitter.onNext(coach);
        }
        emitter.onComplete();
    }

    /**
     * Returns the same instance, so the map stage passes the response through unchanged after
     * storing it.
     */
    private static CoachInfo saveCoach(CoachInfo coachInfo) throws Exception {
        CoachInfo.save(coachInfo);
        return coachInfo;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the playback held by the video holder from the latest bind whenever the page
        // leaves the foreground.
        if (videoHolder != null) {
            videoHolder.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoHolder != null) {
            videoHolder.release();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Portrait clears FLAG_FULLSCREEN and forces the status bar back. Landscape does the
        // reverse, so the status bar is hidden while the video fills the screen.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, Back first asks the video view to exit fullscreen instead of closing the
        // page.
        if (fullScreen && videoHolder != null) {
            videoHolder.videoView.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    private void bindViews() {
        coverImage = findViewById(R.id.sdv_cover);
        avatarImage = findViewById(R.id.sdv_avatar);
        nameText = findViewById(R.id.tv_name);
        titleText = findViewById(R.id.tv_title);
        profileText = findViewById(R.id.tv_profile);
        horizontalScrollView = findViewById(R.id.horizontalScrollView);
        contentLayout = findViewById(R.id.ll_content);
        sessionList = findViewById(R.id.rv_session);
        toolbar = findViewById(R.id.toolbar);
        appBarLayout = findViewById(R.id.appBarLayout);
        collapsingToolbar = findViewById(R.id.collapsingToolbarLayout);
        videoContainer = findViewById(R.id.video_container);
    }

    /**
     * Items are CoachSynopsis entries. View type 112 marks an entry with a video URL, and that
     * type gets the video layout.
     */
    public class InnerAdapter extends BaseAdapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * Kept apart from onCreateViewHolder so that bindCoachInfo can build holders for its plain
         * LinearLayout without a RecyclerView.
         */
        public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 112) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coach_profile_video, parent, false);
                return new VideoHolder(itemView);
            }
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coach_profile, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public int getItemViewType(int position) {
            CoachInfo.CoachSynopsis synopsis = (CoachInfo.CoachSynopsis) items.get(position);
            if (!TextUtils.isEmpty(synopsis.videoUrl)) {
                return 112;
            }
            return super.getItemViewType(position);
        }

        public class ViewHolder extends BaseViewHolder {
            SimpleDraweeView coverImage;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                coverImage = itemView.findViewById(R.id.sdv_cover);
            }

            @Override
            public void bind(int position) {
                super.bind(position);
                CoachInfo.CoachSynopsis synopsis = (CoachInfo.CoachSynopsis) items.get(position);
                // Applies the 1.78 or 1 ratio chosen in bindCoachInfo, so the image height follows
                // from the width.
                coverImage.setAspectRatio(synopsis.aspectRatio);
                FrescoImageLoader2.setImageUri(coverImage, synopsis.url);
            }
        }

        public class VideoHolder extends BaseViewHolder {
            CoachVideoView videoView;
            CornerConstraintLayout mainLayout;

            public VideoHolder(@NonNull View itemView) {
                super(itemView);
                videoView = itemView.findViewById(R.id.coachVideoView);
                mainLayout = itemView.findViewById(R.id.cl_main);
                // Toggling moves the same video view between the card (reinserted at index 0) and
                // videoContainer, and requests portrait or landscape to match. fullScreen is
                // flipped only after the move, then passed to the view so its controls follow.
                videoView.setOnInteractiveListener(new CoachVideoView.OnInteractiveListener() {
                    @Override
                    public void onFullScreenToggle() {
                        if (fullScreen) {
                            videoContainer.removeView(videoView);
                            mainLayout.addView(videoView, 0);
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else {
                            mainLayout.removeView(videoView);
                            videoContainer.addView(videoView);
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                        fullScreen = !fullScreen;
                        videoView.setFullScreen(fullScreen);
                    }
                });
            }

            @Override
            public void bind(int position) {
                super.bind(position);
                CoachInfo.CoachSynopsis synopsis = (CoachInfo.CoachSynopsis) items.get(position);
                videoView.setCoverUrl(synopsis.url);
                videoView.setVideoPath(synopsis.videoUrl);
            }

            /**
             * release and pause both tolerate a layout without the video view.
             */
            private void release() {
                if (videoView == null) {
                    return;
                }
                videoView.release();
            }

            private void pause() {
                if (videoView == null) {
                    return;
                }
                videoView.pause();
            }
        }
    }
}
