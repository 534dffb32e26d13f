/*
 * Shows an intro page made of a video block that fills the first screen, followed by up to four
 * HTML snippets in web views, then scrolls to a requested snippet once every web view has reported
 * back. initViews reads the intent extras, sizes the layouts and attaches a client to each web
 * view that reports finish or error to onWebViewLoaded. initData starts the video and feeds each
 * snippet its HTML. When all four loaded flags are set, getSearchGroups works out a scroll offset
 * from page and index, scrolls, sets the bottom button's visibility and hides the loading overlay.
 * The scroll listener shows or hides the bottom button, switches the title style and pauses the
 * video while the button is shown.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.titlebar.StatusBarUtil;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.WebViewJavascriptBridge;
import com.rendalor.cn.model.bean.TeacherWithYouBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.CornerConstraintLayout;
import com.rendalor.cn.widget.HTML5WebView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.cn.widget.scrollview.KnowScrollView;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.widget.CoachVideoView;
import com.rendalor.plugin.droidassist.WebViewTransform;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class KnowOnlineTrainingActivity extends TitleBarActivity {
    /**
     * Zero means the page opens at the top with the video autoplaying and a blank title. Nonzero
     * means it opens one screen down with the title shown, and getSearchGroups adds one screen
     * height to its offset.
     */
    private int page;
    //查找group的位置
    private int index;
    //intro item的个数
    private int count;
    //第三条介绍的位置
    private int bottomOffset;
    //是否全屏状态
    private boolean isFullScreen;
    //4条介绍，各显示是否完成
    private boolean webView1Loaded, webView2Loaded, webView3Loaded, webView4Loaded;
    //底部按钮是否显示
    private boolean isBottomVisible;
    //数据
    private TeacherWithYouBean.IntroInfo introInfo;
    //视频地址
    private String videoUrl;
    /**
     * Shown in initViews only when index is above 1, and hidden at the end of getSearchGroups.
     */
    private LoadingHelper loadingView;
    private KnowScrollView scrollView;
    private CoachVideoView videoView;
    private CornerConstraintLayout videoLayout;
    private LinearLayout firstLayout, secondLayout;
    private FrameLayout videoContainer;
    /**
     * Numbered 1 to 4 to match the codes passed to setupWebView and intro_list positions 0 to 3.
     */
    private HTML5WebView webView1, webView2, webView3, webView4;
    /**
     * Its visibility is set both by the scroll listener and by getSearchGroups after the initial
     * scroll.
     */
    private TextView bottomTextView;
    private SimpleDraweeView topImage;

    @Override
    public int getContentLayout() {
        return R.layout.act_know_online_training;
    }

    @Override
    public boolean isStatusBarFullScreenEnabled() {
        return true;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 拿到页面所有组件
     */
    private void getPageSource() {
        scrollView = (KnowScrollView) findViewById(R.id.scroll_view);
        videoView = (CoachVideoView) findViewById(R.id.pltv);
        videoLayout = (CornerConstraintLayout) findViewById(R.id.cl_video);
        firstLayout = (LinearLayout) findViewById(R.id.ll_first);
        secondLayout = (LinearLayout) findViewById(R.id.ll_second);
        videoContainer = (FrameLayout) findViewById(R.id.video_container);
        webView1 = (HTML5WebView) findViewById(R.id.web_view_1);
        webView2 = (HTML5WebView) findViewById(R.id.web_view_2);
        webView3 = (HTML5WebView) findViewById(R.id.web_view_3);
        webView4 = (HTML5WebView) findViewById(R.id.web_view_4);
        bottomTextView = (TextView) findViewById(R.id.tv_bottom);
        topImage = findViewById(R.id.iv_top);
    }


    /**
     * Packs the extras that initViews reads back, so the keys here and there must match; introInfo
     * travels as a Serializable.
     */
    public static Intent createIntent(Context context, int page, int index, int count, TeacherWithYouBean.IntroInfo introInfo) {
        Intent intent = new Intent(context, KnowOnlineTrainingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        bundle.putInt("index", index);
        bundle.putInt("count", count);
        bundle.putSerializable("intro_info", introInfo);
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    public int getContentPosition() {
        return 2;
    }

    @Override
    public void initViews() {
        // Must run first, because every later step dereferences the view fields it fills.
        getPageSource();
        // Records that this page was visited, using the same key the offline page writes.
        PersistenceUtils.putBoolean("has_go_to_know_training", true);
        if (getIntent() != null && getIntent().getExtras() != null) {
            page = getIntent().getIntExtra("page", 0);
            index = getIntent().getIntExtra("index", 0);
            // When count is 3 (the default), the fourth web view is treated as already loaded and
            // the title uses the offline string.
            count = getIntent().getIntExtra("count", 3);
            introInfo = (TeacherWithYouBean.IntroInfo) getIntent().getSerializableExtra("intro_info");
        }
        loadingView = new LoadingHelper(this, R.id.rl_root_layout);
        // Any nonzero page starts with the solid title, matching a start one screen down.
        updateTitleStyle(page != 0);
        FrescoImageLoader2.setResImage(topImage, R.drawable.img_what_is_training);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) firstLayout.getLayoutParams();
        // The first block is exactly one screen tall; getSearchGroups relies on this when it adds
        // the screen height for a nonzero page.
        layoutParams.height = CommonUtil.getScreenHeight();
        firstLayout.setLayoutParams(layoutParams);
        videoLayout.setRound(3);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) secondLayout.getLayoutParams();
        // Because the status bar runs full screen, the second block is pushed down by the status
        // and title bar height so its content starts below them.
        params.topMargin = StatusBarUtil.getTotalBarHeight(context);
        secondLayout.setLayoutParams(params);
        // No overlay for index 0 or 1, although getSearchGroups still calls hideLoading.
        if (index > 1) {
            loadingView.showLoading();
        }
        // The clients must be attached before any content is loaded; otherwise a finish event is
        // missed and the all-loaded check never passes.
        setupWebView(webView1, 1);
        setupWebView(webView2, 2);
        setupWebView(webView3, 3);
        setupWebView(webView4, 4);
    }

    @Override
    protected void initData() {
        // With no introInfo, videoUrl stays null and is still handed to setVideoPath.
        if (introInfo != null) {
            videoUrl = introInfo.intro_video;
        }
        videoView.setCoverUrl(R.drawable.img_what_is_online_train);
        videoView.setVideoPath(videoUrl);
        // On page 0 the bottom button starts hidden, so pauseVideo does nothing and autoplay
        // continues. For any other page the flag is true, so every play callback pauses at once.
        if (page == 0) {
            videoView.startPlay(true);
            isBottomVisible = false;
        } else {
            isBottomVisible = true;
        }
        // With three snippets there is nothing for the fourth view to load, so its flag is preset
        // to let the all-loaded check pass.
        if (count == 3) {
            webView4Loaded = true;
        }
        if (introInfo != null && introInfo.intro_list != null) {
            // List position i goes to web view i+1, and entries past the fourth are ignored.
            for (int i = 0; i < introInfo.intro_list.size(); i++) {
                String html = introInfo.intro_list.get(i).intro_content;
                switch (i) {
                    case 0:
                        // Both calls load the same HTML with an empty base URL into the same view.
                        // onWebViewLoaded only sets a flag, so a second finish for one view
                        // changes no flag.
                        WebViewTransform.loadDataWithBaseURL("com.rendalor.cn.module.course.yogaschool.KnowOnlineTrainingActivity.initContentData()",
                                webView1, "", html, "text/html", "utf-8", null);
                        SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView1, "", html, "text/html", "utf-8", null);
                        break;
                    case 1:
                        WebViewTransform.loadDataWithBaseURL("com.rendalor.cn.module.course.yogaschool.KnowOnlineTrainingActivity.initContentData()",
                                webView2, "", html, "text/html", "utf-8", null);
                        SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView2, "", html, "text/html", "utf-8", null);
                        break;
                    case 2:
                        WebViewTransform.loadDataWithBaseURL("com.rendalor.cn.module.course.yogaschool.KnowOnlineTrainingActivity.initContentData()",
                                webView3, "", html, "text/html", "utf-8", null);
                        SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView3, "", html, "text/html", "utf-8", null);
                        break;
                    case 3:
                        WebViewTransform.loadDataWithBaseURL("com.rendalor.cn.module.course.yogaschool.KnowOnlineTrainingActivity.initContentData()",
                                webView4, "", html, "text/html", "utf-8", null);
                        SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView4, "", html, "text/html", "utf-8", null);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void bindListeners() {
        videoView.setOnInteractiveListener(new CoachVideoView.OnInteractiveListener() {
            @Override
            public void onFullScreenClick() {
                // Entering full screen moves the player from the rounded card into the full-screen
                // container and turns to landscape. Leaving puts it back as child 0 of the card,
                // so it is drawn beneath the card's other children, and returns to portrait.
                if (isFullScreen) {
                    videoContainer.removeView(videoView);
                    videoLayout.addView(videoView, 0);
                    KnowOnlineTrainingActivity.this.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    videoLayout.removeView(videoView);
                    videoContainer.addView(videoView);
                    KnowOnlineTrainingActivity.this.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                // The flag flips only after the move, and the player is then told the new state.
                isFullScreen = !isFullScreen;
                videoView.setFullScreen(isFullScreen);
            }

            @Override
            public void onPlayPrepared() {
                // Each of these callbacks goes through pauseVideo, so playback that starts or
                // resumes while the bottom button is showing is stopped straight away.
                pauseVideo();
            }

            @Override
            public void onPlayStart(int id) {
                pauseVideo();
            }

            @Override
            public void onPlayResume(int id) {
                pauseVideo();
            }
        });
        // The scroll view reports a boolean that drives the button, the title style and pausing
        // together.
        scrollView.setListener(this::updateBottomVisible);
        ViewClickHelper.setOnClickListener(this::onBottomClick, bottomTextView);
    }

    /**
     * Sets isBottomVisible before calling pauseVideo, so the pause decision uses the new state;
     * scrolling back up does not resume playback.
     */
    private void updateBottomVisible(boolean visible) {
        if (visible) {
            bottomTextView.setVisibility(View.VISIBLE);
        } else {
            bottomTextView.setVisibility(View.GONE);
        }
        updateTitleStyle(visible);
        isBottomVisible = visible;
        pauseVideo();
    }

    private void onBottomClick(final View v) throws Exception {
        AnalyticsUtil.trackClickGeneral("201", 252, 0, "", 0);
        // Opens the training screen through the shared router.
        ActivityRouter.openOnlineTraining(context, 0, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.trackPageViewLegacy("201", "");
    }

    /**
     * 如果可见则暂停
     */
    private void pauseVideo() {
        // videoView is null after onDestroy, and the pause happens only while the bottom button is
        // visible.
        if (videoView != null && isBottomVisible) {
            videoView.pause();
        }
    }

    /**
     * True gives a titled white bar, with a title that depends on count. False clears the title
     * and sets the colour used for the top of the page.
     */
    private void updateTitleStyle(boolean scroll) {
        if (scroll) {
            if (count == 3) {
                this.setMiddleTitle(R.string.know_offline_train);
            } else {
                this.setMiddleTitle(R.string.what_is_train_que);
            }
            this.setMiddleTitleColor(R.color.cn_black_base_color);
            this.setTitleBarBackgroundColor(R.color.cn_white_base_color);
        } else {
            this.setMiddleTitle("");
            this.setTitleBarBackgroundColor(R.color.cn_white_0_color);
        }
    }

    /**
     * code says which loaded flag this web view sets. JavaScript is on, caching is off, file
     * access and password saving are off.
     */
    private void setupWebView(HTML5WebView webView, int code) {
        webView.getSettings().setBuiltInZoomControls(false);   //设置是否出现缩放工具
        webView.getSettings().setAppCacheEnabled(false);        //不开启缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);    //不缓存
        webView.getSettings().setJavaScriptEnabled(true);    //支持js
        WebViewTransform.setAllowFileAccess("com.rendalor.cn.module.course.yogaschool.KnowOnlineTrainingActivity.initWebView(com.rendalor.cn.widget.HTML5WebView,int)",
                webView.getSettings(), false);
        WebViewTransform.setSavePassword("com.rendalor.cn.module.course.yogaschool.KnowOnlineTrainingActivity.initWebView(com.rendalor.cn.widget.HTML5WebView,int)",
                webView.getSettings(), false);
        // Exposes the bridge to page scripts under the name Android.
        webView.addJavascriptInterface(new WebViewJavascriptBridge(KnowOnlineTrainingActivity.this), "Android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A failed load hides the view but still counts as loaded, so one broken snippet
                // does not hold back the scroll and the loading overlay.
                webView.setVisibility(View.GONE);
                onWebViewLoaded(code);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                webView.setVisibility(View.VISIBLE);
                onWebViewLoaded(code);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // SSL errors cancel the load; the default handling runs only if cancel throws.
                try {
                    if (handler != null) {
                        handler.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    super.onReceivedSslError(view, handler, error);
                }
            }
        });
    }

    private void onWebViewLoaded(int code) {
        switch (code) {
            case 1:
                webView1Loaded = true;
                break;
            case 2:
                webView2Loaded = true;
                break;
            case 3:
                webView3Loaded = true;
                break;
            case 4:
                webView4Loaded = true;
                break;
            default:
                break;
        }
        // Waits until all four flags are set; with count 3 the fourth is already set by initData.
        if (webView1Loaded && webView2Loaded && webView3Loaded && webView4Loaded) {
            if (scrollView != null) {
                // Posting lets getSearchGroups run after the current message, when the views have
                // positions. The delay is 0 ms on Lollipop and later and 1000 ms before that.
                scrollView.postDelayed(this::getSearchGroups, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 0 : 1000);
            }
        }
    }

    /**
     * Example: page 1, screen height 1920, index 2 and webView2 top 800 give scrollY 2720, and the
     * view scrolls to 2720. For index 4, pageScrollY gets 1920 plus webView4's top, but the scroll
     * goes to webView3's top plus 1920.
     */
    private void getSearchGroups() {
        int scrollY = 0;
        if (page != 0) {
            scrollY = CommonUtil.getScreenHeight();
        }
        switch (index) {
            case 1:
                scrollY += webView1.getTop();
                break;
            case 2:
                scrollY += webView2.getTop();
                break;
            case 3:
                scrollY += webView3.getTop();
                break;
            case 4:
                scrollY += webView4.getTop();
                bottomOffset = webView3.getTop();
                break;
            default:
                break;
        }
        // With page 0 and index outside 1 to 4, scrollY stays 0, so nothing scrolls and the button
        // keeps its state, but loading is still hidden.
        if (scrollY != 0) {
            if (scrollView != null) {
                scrollView.pageScrollY = scrollY;
            }
            if (index == 4) {
                scrollView.smoothScrollTo(0, bottomOffset + CommonUtil.getScreenHeight());
            } else {
                scrollView.smoothScrollTo(0, scrollY);
            }
            // The button shows whenever the target is at or below the first web view's top.
            if (scrollY >= webView1.getTop()) {
                bottomTextView.setVisibility(View.VISIBLE);
            } else {
                bottomTextView.setVisibility(View.GONE);
            }
        }
        loadingView.hideLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback when the activity leaves the foreground; after onDestroy there is no
        // player to pause.
        if (videoView == null) return;
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            // Releasing and nulling the player makes the null checks in pauseVideo and onPause
            // skip it.
            videoView.release();
            videoView = null;
        }
    }

    @Override
    public void onBackPressed() {
        // In full screen, back leaves full screen instead of closing the page.
        if (isFullScreen && videoView != null) {
            videoView.exitFullScreen();
        } else {
            this.finish();
        }
    }
}
