/*
 * Runs the screen where a user places workout stats and an info card over a chosen photo,
 * decorates it, and shares the composed image. Tab clicks swap the image, filter, text and sticker
 * fragments. The chosen photo goes into a BeautifyFragment held in the image container, and that
 * fragment must exist before sharing, filtering or text editing can act. Touches are read here to
 * drag the two overlay layouts, which are kept within margins reported by onOffsetChanged. Sharing
 * flattens the overlays into one bitmap and opens a share dialog; a finished share returns reward
 * points in the result Intent and uploads a share record and the image.
 */
package com.rendalor.cn.module.practice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.sharesdk.framework.Platform;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.onekeyshare.ShareHelper;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.FilterNode;
import com.rendalor.cn.model.bean.Folder;
import com.rendalor.cn.model.bean.PracticeShareImageForm;
import com.rendalor.cn.model.bean.StickerForm;
import com.rendalor.cn.model.bean.TaskConfigForm;
import com.rendalor.cn.model.bean.TextNode;
import com.rendalor.cn.module.topic.BeautifyFragment;
import com.rendalor.cn.module.topic.FilterFragment;
import com.rendalor.cn.module.topic.StickerFragment;
import com.rendalor.cn.module.topic.TextFragment;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.CrashReportUtils;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.UserPracticeDataLinearLayout;
import com.rendalor.cn.widget.UserPracticeInfoConstraintLayout;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.h2.components.analytics.ClickAnalytics;
import com.rendalor.h2.components.analytics.PageviewAnalytics;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.UploadData;
import com.rendalor.h2.util.PldroidUtil;
import com.rendalor.h2.util.UserUtil;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.model.YogaResult;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Receives callbacks from its child fragments: image choice from ImageFragment, text editing and
 * offsets from BeautifyFragment, and filter, sticker and text picks. Each pick is forwarded to the
 * BeautifyFragment found in R.id.image_container.
 */
public class PracticeCompleteShareActivity extends TitleBarActivity implements ImageFragment.ImageSelectListener, BeautifyFragment.EditCallback, FilterFragment.FilterCallback, StickerFragment.StickerSelectListener, TextFragment.TextSelectListener {

    private TextView rightTitleView;
    private FrameLayout containerLayout;
    private UserPracticeDataLinearLayout practiceDataLayout;
    private UserPracticeInfoConstraintLayout practiceInfoLayout;

    private FrameLayout imageContainerLayout;
    private View imageLine;
    private TextView imageTabText;

    private FrameLayout filterContainerLayout;
    private View filterLine;
    private TextView filterTabText;

    private FrameLayout textContainerLayout;
    private View textLine;
    private TextView textTabText;

    private FrameLayout stickerContainerLayout;
    private View stickerLine;
    private TextView stickerTabText;

    private LinearLayout editLayout;
    private EditText inputEditText;
    private TextView sendTextView;

    private ImageFragment imageFragment;
    private FilterFragment filterFragment;
    private TextFragment textFragment;
    private StickerFragment stickerFragment;
    private Fragment currentFragment;

    private DisplayMetrics displayMetrics;
    /**
     * Hit rectangle of the stats layout in container coordinates, refreshed by
     * updateDataLayoutPosition; dispatchTouchEvent tests touch-down points against it.
     */
    private RectF dataLayoutRect = new RectF();
    private RectF infoLayoutRect = new RectF();
    /**
     * Raw position of the previous touch event; each move shifts the dragged layout by the
     * difference and then stores the new position.
     */
    private float touchLastX;
    private float touchLastY;

    /**
     * Top-left of each overlay inside the container, in pixels, applied as layout margins; it
     * includes marginX and marginY.
     */
    private float dataLayoutX;
    private float dataLayoutY;
    private float infoLayoutX;
    private float infoLayoutY;
    /**
     * Offset of the photo inside the container as reported by onOffsetChanged; it is the lower
     * clamp for dragging and is subtracted before composing the bitmap.
     */
    private float marginX;
    private float marginY;

    private int analyticsSessionId;
    /**
     * Result URL from the caller; shareImage appends a fresh share_id to it on every share.
     */
    private String shareResultUrl;
    /**
     * Generated per share from System.nanoTime, so the shared URL and the later setShareInfo
     * upload carry the same id.
     */
    private String shareId;
    private int shareFrom;
    private String shareRecordId;
    private String shareTitle;
    /**
     * Page info string for analytics, set from sourceType in initData; it stays empty for source
     * types other than 3, 4 and 5.
     */
    private String shareType = "";
    private String calories;
    private String playTime;
    private String playTimeSecond;
    private int isMinute;
    private String actCount;
    private int sourceType;
    private String qrUrl;
    private int isTrial;
    private boolean isMediation;
    private int sessionTypeShare = 0;
    private String sessionIdOrPlanId;

    /**
     * Shared by every call to uploadShareRecord and never reset, so the share record is sent at
     * most four times while this activity lives.
     */
    private int retryCount = 0;
    /**
     * Built on the first back press and reused on later presses.
     */
    private YogaCommonDialog exitDialog;

    /**
     * Builds the launch Intent; each extra key must match the key initData reads back with the
     * same type, or the default value is used.
     */
    public static Intent newIntent(int sourceType, Context context, String shareTitle, String shareContent,
                                   String shareFinalResultUrl, int shareFrom,
                                   String shareId, String shareLogoCover,
                                   String actCount, String playTime, int isMinute, String calories,
                                   int o2SessionId, String qrurl, int isTrial, boolean isMediation, String playTimeSecond, int sessionTypeShare, String sessionIdOrPlanId) {
        Intent intent = new Intent(context, PracticeCompleteShareActivity.class);
        intent.putExtra("source_type", sourceType);
        intent.putExtra("share_title", shareTitle);
        intent.putExtra("share_content", shareContent);
        intent.putExtra("share_final_result_url", shareFinalResultUrl);
        intent.putExtra("share_from", shareFrom);
        intent.putExtra("share_id", shareId);
        intent.putExtra("share_logo_cover", shareLogoCover);
        intent.putExtra("share_act_count", actCount);
        intent.putExtra("share_play_time", playTime);
        intent.putExtra("share_play_time_second", playTimeSecond);
        intent.putExtra("share_is_min", isMinute);
        intent.putExtra("share_calories", calories);
        intent.putExtra("analytics_o2_session_id", o2SessionId);
        intent.putExtra("analytics_qrurl", qrurl);
        intent.putExtra("analytics_is_trial", isTrial);
        intent.putExtra("analytics_is_mediation", isMediation);
        intent.putExtra("session_type_share", sessionTypeShare);
        intent.putExtra("session_id_or_plan_id", sessionIdOrPlanId);
        return intent;
    }

    /**
     * Finds every view used later; it has to run before initData and bindListeners, which
     * dereference these fields.
     */
    @Override
    public void initViews() {
        rightTitleView = findViewById(R.id.tv_right_title);
        containerLayout = findViewById(R.id.fl_container);
        practiceDataLayout = findViewById(R.id.ll_user_practice_data);
        practiceInfoLayout = findViewById(R.id.cl_user_practice_info);

        imageContainerLayout = findViewById(R.id.fl_image);
        imageLine = findViewById(R.id.line_image);
        imageTabText = findViewById(R.id.tv_image);

        filterContainerLayout = findViewById(R.id.fl_filter);
        filterLine = findViewById(R.id.line_filter);
        filterTabText = findViewById(R.id.tv_filter);

        textContainerLayout = findViewById(R.id.fl_text);
        textLine = findViewById(R.id.line_text);
        textTabText = findViewById(R.id.tv_text);

        stickerContainerLayout = findViewById(R.id.fl_sticker);
        stickerLine = findViewById(R.id.line_sticker);
        stickerTabText = findViewById(R.id.tv_sticker);

        editLayout = findViewById(R.id.ll_edit);
        inputEditText = findViewById(R.id.et_input);
        sendTextView = findViewById(R.id.tv_send);
    }

    @Override
    public void initData() {
        // Screen metrics feed the horizontal drag limit in dispatchTouchEvent.
        displayMetrics = getResources().getDisplayMetrics();
        setMiddleTitle(R.string.share_water_mark_title);

        rightTitleView.setText(R.string.share);
        rightTitleView.setVisibility(View.VISIBLE);

        // Waits for the first layout that gives the container a nonzero height, then replaces its
        // weight with that fixed height. Afterwards the height is a real pixel value in the
        // LayoutParams, which the drag clamps and onOffsetChanged read.
        containerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            int lastHeight;

            @Override
            public void onGlobalLayout() {
                // lastHeight stays set once a nonzero height has been seen, so the pinning and the
                // keyboard listener happen only once.
                if (lastHeight != 0) return;

                if (containerLayout == null) return;

                lastHeight = containerLayout.getHeight();
                if (lastHeight == 0) return;
                // Setting the weight to 0 keeps LinearLayout from resizing the container when
                // space changes, for example when the window shrinks for the soft keyboard.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) containerLayout.getLayoutParams();
                layoutParams.weight = 0;
                layoutParams.height = lastHeight;
                containerLayout.requestLayout();

                // The keyboard listener is attached only after the height is pinned, so the resize
                // it reacts to no longer changes the container.
                addKeyboardListener();
            }
        });

        // A failure to load the divider drawable is reported and skipped, so the rest of the setup
        // still runs.
        try {
            practiceDataLayout.setDividerDrawable(getResources().getDrawable(R.drawable.bg_line));
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportUtils.reportException(e);
        }
        practiceDataLayout.setOrientation(LinearLayout.VERTICAL);
        practiceInfoLayout.bindViews();
        practiceInfoLayout.bindData(System.currentTimeMillis());

        // Missing extras fall back to these defaults; sourceType defaults to 2, which takes none
        // of the branches below and leaves shareType empty.
        sourceType = getIntent().getIntExtra("source_type", 2);
        shareResultUrl = getIntent().getStringExtra("share_final_result_url");
        analyticsSessionId = getIntent().getIntExtra("analytics_o2_session_id", 0);
        shareFrom = getIntent().getIntExtra("share_from", 0);
        shareRecordId = getIntent().getStringExtra("share_id");
        shareTitle = getIntent().getStringExtra("share_title");
        qrUrl = getIntent().getStringExtra("analytics_qrurl");
        isTrial = getIntent().getIntExtra("analytics_is_trial", 0);
        isMediation = getIntent().getBooleanExtra("analytics_is_mediation", false);
        sessionTypeShare = getIntent().getIntExtra("session_type_share", 0);
        sessionIdOrPlanId = getIntent().getStringExtra("session_id_or_plan_id");

        calories = getIntent().getStringExtra("share_calories");
        String nickname = MemberManager.getInstance().getNickName();
        playTime = getIntent().getStringExtra("share_play_time");
        playTimeSecond = getIntent().getStringExtra("share_play_time_second");
        isMinute = getIntent().getIntExtra("share_is_min", 0);
        actCount = getIntent().getStringExtra("share_act_count");
        // The mediation layout shows name, title and time only; the other layout also shows the
        // action count and calories.
        if (isMediation) {
            practiceDataLayout.bindWaterMarkLayout();
            practiceDataLayout.setText(nickname, shareTitle, playTime, isMinute);
        } else {
            practiceDataLayout.bindDataLayout();
            // The count arrives as a String; parseIntSafe turns it into the int the layout needs.
            int actCoutTotal = CommonUtil.parseIntSafe(actCount);
            practiceDataLayout.setText(nickname, shareTitle, playTime, actCoutTotal, calories, isMinute);
        }
        practiceDataLayout.setFocusable(false);
        practiceInfoLayout.setFocusable(false);

        // Maps the source type to the analytics page info: 3 gives "1", 4 gives "2" and also hides
        // the stats overlay, 5 gives "3".
        if (sourceType == 3) {
            shareType = "1";
        } else if (sourceType == 4) {
            shareType = "2";
            practiceDataLayout.setVisibility(View.GONE);
        } else if (sourceType == 5) {
            shareType = "3";
        }
        practiceDataLayout.setType(sourceType);

        // After the activity is recreated, the FragmentManager already holds the earlier
        // fragments; reusing them avoids adding a second copy to the container.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof ImageFragment) {
                imageFragment = (ImageFragment) fragment;
            } else if (fragment instanceof TextFragment) {
                textFragment = (TextFragment) fragment;
            }
        }
        if (imageFragment == null) {
            imageFragment = ImageFragment.newInstance();
        }
        if (textFragment == null) {
            textFragment = TextFragment.newInstance(getResources());
        }

        // With null as the previous fragment nothing is hidden, so the image tab's fragment is
        // simply added and becomes currentFragment.
        switchFragment(null, imageFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracked on every resume, not only on creation, with the page info derived in initData.
        PageviewAnalytics.create("334").setPageInfo(shareType).track();
    }

    @Override
    public void bindListeners() {
        // One handler serves the share button, the four tabs and the send button and dispatches on
        // the view id.
        ViewClickHelper.setOnClickListener(this::onViewClick,
                rightTitleView,
                imageContainerLayout,
                filterContainerLayout,
                textContainerLayout,
                stickerContainerLayout,
                sendTextView);

        // Only afterTextChanged matters: it refreshes the counter next to the send button with the
        // current length against 30.
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                sendTextView.setText(s.length() + "/30 使用");
            }
        });
    }

    /**
     * Tab clicks switch panels; the share button builds and shares the composed image; send copies
     * the typed text into the BeautifyFragment.
     */
    private void onViewClick(View view) throws Exception {
        BeautifyFragment beautifyFragment;

        switch (view.getId()) {
            case R.id.fl_image:
            case R.id.fl_filter:
            case R.id.fl_text:
            case R.id.fl_sticker:
                // 首次运动分享时点击文本直接显示文字编辑框
                if (sourceType == 4 && view.getId() == R.id.fl_text) {
                    // For source type 4, a text-tab click also asks the BeautifyFragment to show
                    // its text sticker; if no image has been placed yet, only the tab switches.
                    beautifyFragment = (BeautifyFragment) getSupportFragmentManager().findFragmentById(R.id.image_container);
                    if (beautifyFragment != null) {
                        beautifyFragment.showTextSticker();
                    }
                }
                // The tab switch runs for every tab click, including the text click above.
                switchTab(view);
                break;
            case R.id.tv_right_title:
                ClickAnalytics.create("334", 465).track();

                // Sharing needs the BeautifyFragment, which exists only after onImageSelected has
                // placed one.
                beautifyFragment = (BeautifyFragment) getSupportFragmentManager().findFragmentById(R.id.image_container);
                if (beautifyFragment == null) break;

                // Clearing focus and making both overlays unfocusable before capturing presumably
                // keeps selection state out of the captured pixels.
                beautifyFragment.clearFocus();
                practiceDataLayout.setFocusable(false);
                // Destroying the cache first forces a fresh capture of the overlay as it looks now
                // rather than a stale bitmap.
                practiceDataLayout.destroyDrawingCache();
                practiceDataLayout.buildDrawingCache();
                Bitmap dataBg = practiceDataLayout.getDrawingCache();

                practiceInfoLayout.setFocusable(false);
                practiceInfoLayout.destroyDrawingCache();
                practiceInfoLayout.buildDrawingCache();
                Bitmap infoBg = practiceInfoLayout.getDrawingCache();

                // The stored positions include the photo offset; subtracting it gives positions
                // relative to the photo. For example infoLayoutX 40 with marginX 40 places the
                // card at x 0 of the image.
                float infoLayoutX = this.infoLayoutX - marginX;
                float infoLayoutY = this.infoLayoutY - marginY;
                float dataLayoutX = this.dataLayoutX - marginX;
                float dataLayoutY = this.dataLayoutY - marginY;

                // Local variables shadow the fields, so the fields keep their container
                // coordinates for later drags.
                Bitmap resultBitmap = beautifyFragment.composeBitmap(infoBg, dataBg, infoLayoutX, infoLayoutY, dataLayoutX, dataLayoutY);

                // The text currently on the image goes with the bitmap to the share dialog.
                shareImage(resultBitmap, beautifyFragment.getTextContent());
                break;
            case R.id.tv_send:
                // Hiding the keyboard triggers a layout change, and the keyboard listener then
                // keeps the edit bar hidden.
                hideSoftInput(inputEditText);
                editLayout.setVisibility(View.GONE);

                // The BeautifyFragment is looked up at click time because onImageSelected can
                // replace it.
                beautifyFragment = (BeautifyFragment) getSupportFragmentManager().findFragmentById(R.id.image_container);
                beautifyFragment.setTextContent(inputEditText.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Shows or hides the text edit bar as the soft keyboard opens or closes, judged from the
     * visible frame after each layout of the decor view.
     */
    private void addKeyboardListener() {
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // When either bottom is 0 the test fails and the edit bar is shown. Otherwise, for
                // a gap of 120 px and a navigation bar of 126 px it is hidden; a gap of 900 px
                // shows it.
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

                // 可见区域底部与窗口底部的差值不超过导航栏高度时视为键盘已收起
                if (bottom != 0 && oldBottom != 0 && bottom - rect.bottom <=
                        CommonUtil.getNavigationBarHeight(PracticeCompleteShareActivity.this.context)) {
                    editLayout.setVisibility(View.GONE);
                } else {
                    editLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Resets all four tabs to the unselected icon, white text and hidden underline, then styles
     * only the clicked tab and swaps its fragment in.
     */
    private void switchTab(View view) {
        imageLine.setVisibility(View.INVISIBLE);
        imageTabText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_water_mark_pic_normal, 0, 0, 0);
        imageTabText.setTextColor(getResources().getColor(R.color.cn_white_base_color));

        filterLine.setVisibility(View.INVISIBLE);
        filterTabText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_water_mark_filter_normal, 0, 0, 0);
        filterTabText.setTextColor(getResources().getColor(R.color.cn_white_base_color));

        textLine.setVisibility(View.INVISIBLE);
        textTabText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_water_mark_txt_normal, 0, 0, 0);
        textTabText.setTextColor(getResources().getColor(R.color.cn_white_base_color));

        stickerLine.setVisibility(View.INVISIBLE);
        stickerTabText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_water_mark_sticker_normal, 0, 0, 0);
        stickerTabText.setTextColor(getResources().getColor(R.color.cn_white_base_color));

        // filterFragment and stickerFragment are created in onImageSelected; until then
        // switchFragment gets null for them and keeps the current panel.
        switch (view.getId()) {
            case R.id.fl_filter:
                switchFragment(currentFragment, filterFragment);
                filterLine.setVisibility(View.VISIBLE);
                filterTabText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_water_mark_filter_press, 0, 0, 0);
                filterTabText.setTextColor(getResources().getColor(R.color.yoga_base_color));
                break;
            case R.id.fl_image:
                switchFragment(currentFragment, imageFragment);
                imageLine.setVisibility(View.VISIBLE);
                imageTabText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_water_mark_pic_press, 0, 0, 0);
                imageTabText.setTextColor(getResources().getColor(R.color.yoga_base_color));
                break;
            case R.id.fl_text:
                switchFragment(currentFragment, textFragment);
                textLine.setVisibility(View.VISIBLE);
                textTabText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_water_mark_txt_press, 0, 0, 0);
                textTabText.setTextColor(getResources().getColor(R.color.yoga_base_color));
                break;
            case R.id.fl_sticker:
                switchFragment(currentFragment, stickerFragment);
                stickerLine.setVisibility(View.VISIBLE);
                stickerTabText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_water_mark_sticker_press, 0, 0, 0);
                stickerTabText.setTextColor(getResources().getColor(R.color.yoga_base_color));
                break;
            default:
                break;
        }
    }

    /**
     * Shows nextFragment in R.id.fragment_container and hides the given previous one; callers pass
     * currentFragment as the previous one.
     */
    private void switchFragment(Fragment fragment, Fragment nextFragment) {
        // A null target leaves both the panel and currentFragment as they were.
        if (nextFragment == null) return;

        // Selecting the panel already shown does nothing, so no transaction is made.
        if (currentFragment != nextFragment) {
            currentFragment = nextFragment;
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // The first call passes null, since nothing is shown yet.
            if (fragment != null) {
                transaction.hide(fragment);
            }

            // A fragment is added only once; later switches just show it again, keeping its state.
            if (!nextFragment.isAdded()) {
                // commitAllowingStateLoss lets the switch go through even after the activity state
                // has been saved, at the cost of the change being lost if the activity is
                // recreated.
                transaction.add(R.id.fragment_container, nextFragment, nextFragment.getTag()).commitAllowingStateLoss();
            } else {
                transaction.show(nextFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Applies dataLayoutX and dataLayoutY as left and top margins and moves the touch hit
     * rectangle to match.
     */
    private void updateDataLayoutPosition() {
        if (practiceDataLayout == null) return;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) practiceDataLayout.getLayoutParams();
        // Margins are cast to int, so fractional positions are truncated.
        layoutParams.setMargins((int) dataLayoutX, (int) dataLayoutY, 0, 0);
        practiceDataLayout.setLayoutParams(layoutParams);

        // The rectangle uses the view's current size, so it matches what the user sees when they
        // next touch down.
        dataLayoutRect.left = dataLayoutX;
        dataLayoutRect.top = dataLayoutY;
        dataLayoutRect.right = dataLayoutRect.left + practiceDataLayout.getWidth();
        dataLayoutRect.bottom = dataLayoutRect.top + practiceDataLayout.getHeight();
    }

    /**
     * Like updateDataLayoutPosition, but also sets the card width to the container width minus
     * both margins, so it spans the photo width.
     */
    private void updateInfoLayoutPosition() {
        if (practiceInfoLayout == null) return;
        // For example a 1080 px container with marginX 40 gives a 1000 px wide card.
        int w = (int) (containerLayout.getWidth() - marginX * 2);
        practiceInfoLayout.getLayoutParams().width = w;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) practiceInfoLayout.getLayoutParams();
        layoutParams.setMargins((int) infoLayoutX, (int) infoLayoutY, 0, 0);
        practiceInfoLayout.setLayoutParams(layoutParams);

        infoLayoutRect.left = infoLayoutX;
        infoLayoutRect.top = infoLayoutY;
        infoLayoutRect.right = infoLayoutRect.left + practiceInfoLayout.getWidth();
        infoLayoutRect.bottom = infoLayoutRect.top + practiceInfoLayout.getHeight();
    }

    /**
     * Writes the composed bitmap to a file and opens the share dialog with it, the result URL and
     * the text; the dialog callbacks handle analytics, the upload and finishing.
     */
    private void shareImage(Bitmap bitmap, String textContent) {
        String shareUrl = shareResultUrl;
        // A new id per share, so sharing twice from this screen gives two different URLs.
        shareId = System.nanoTime() + "";
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = "";
        } else {
            // A URL that already has a query gets "&share_id=" appended, others get "?share_id=";
            // an empty or null URL is passed on as an empty string.
            if (shareUrl.contains("?")) {
                shareUrl += "&share_id=" + shareId;
            } else {
                shareUrl += "?share_id=" + shareId;
            }
        }

        final String finalShareUrl = shareUrl;
        try {
            // A null file means compression failed; the user sees a failure toast and no dialog
            // opens.
            final File image = ImageUtils.compressBitmapToFile(context, bitmap);
            if (image == null) {
                ToastUtil.showToast("分享失败");
                return;
            }

            // The bitmap is recycled once written, so from here on only the file may be used.
            bitmap.recycle();

            // Besides the image and URL the dialog receives the workout values and ids read in
            // initData.
            PracticeCompleteShareDialog dialog = new PracticeCompleteShareDialog(this, sourceType, image, finalShareUrl, textContent, getLifecycleTransformer(), new PracticeCompleteShareDialog.ShareCallback() {
                @Override
                public void onSharePlatform(Platform platform) {
                    // A shareFrom of -1 selects the other analytics codes and, below, toasts the
                    // outcome instead of finishing.
                    if (shareFrom == -1) {
                        AnalyticsUtil.trackShare("252", "", ShareHelper.getPlatformCode(platform));
                    } else {
                        AnalyticsUtil.trackShare("334", shareType, ShareHelper.getPlatformCode(platform));
                    }
                    // The image is uploaded as soon as a platform is picked, before the share
                    // outcome is known.
                    uploadShareImage(image.getAbsolutePath());
                }

                @Override
                public void onShareAction(Platform platform, int action) {
                    // Action codes here: 1 success, 2 cancel, 0 failure; other values show no
                    // toast.
                    if (shareFrom == -1) {
                        AnalyticsUtil.trackShareResult("252", "", ShareHelper.getPlatformCode(platform), action);
                        if (action == 1) {
                            ToastUtil.showToast(getString(R.string.share_suc));
                        } else if (action == 2) {
                            ToastUtil.showToast(getString(R.string.share_cancel));
                        } else if (action == 0) {
                            ToastUtil.showToast(getString(R.string.share_faild));
                        }
                    } else {
                        AnalyticsUtil.trackShareResult("334", shareType, ShareHelper.getPlatformCode(platform), action);
                        // For any other shareFrom the activity finishes with a result after any
                        // outcome, including a cancel.
                        finishWithResult();
                    }
                }
            }, shareTitle, playTime, actCount, calories, qrUrl, playTimeSecond, sessionTypeShare, sessionIdOrPlanId);
            dialog.showAtBottom(this);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast("分享失败");
        }
    }

    /**
     * Results of pickers started by the image fragment arrive at the activity, so they are
     * forwarded to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (imageFragment != null) {
            imageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sees every touch before any view does, so the overlays can be dragged across whatever lies
     * above them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Dragging is active only once a BeautifyFragment holds an image; before that, events pass
        // straight to the views.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.image_container);
        if (fragment instanceof BeautifyFragment) {
            BeautifyFragment beautifyFragment = (BeautifyFragment) fragment;
            // The BeautifyFragment sees each event first, so its own stickers and text can be
            // moved too.
            beautifyFragment.handleTouch(event);

            // getAction is compared directly, so secondary pointer actions fall to the default
            // branch and are ignored.
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchLastX = event.getX();
                    touchLastY = event.getY();

                    // Event coordinates are window-based; subtracting the status bar and action
                    // bar heights gives the container coordinates the hit rectangles use. For
                    // example a touch at y 500 with 75 px status bar and 168 px action bar tests y
                    // 257.
                    float y = event.getY() - UiStyleUtils.getStatusBarHeight(getResources()) -
                            getResources().getDimensionPixelOffset(R.dimen.action_bar_height);
                    float x = event.getX();

                    // An overlay is grabbed only when the BeautifyFragment has no focused item and
                    // the touch falls inside it; every other touch-down releases it.
                    if (!beautifyFragment.hasFocusedItem() && dataLayoutRect.contains(x, y)) {
                        practiceDataLayout.setFocusable(true);
                    } else {
                        practiceDataLayout.setFocusable(false);
                    }

                    if (!beautifyFragment.hasFocusedItem() && infoLayoutRect.contains(x, y)) {
                        practiceInfoLayout.setFocusable(true);
                    } else {
                        practiceInfoLayout.setFocusable(false);
                    }
                    break;
                // Only one overlay moves per event; if both were grabbed, the stats layout wins.
                case MotionEvent.ACTION_MOVE:
                    if (practiceDataLayout.isFocusable()) {
                        // The offset is the change since the previous event, truncated to whole
                        // pixels.
                        int offsetX = (int) (event.getX() - touchLastX);
                        int offsetY = (int) (event.getY() - touchLastY);

                        touchLastX = event.getX();
                        touchLastY = event.getY();

                        dataLayoutX += offsetX;
                        dataLayoutY += offsetY;

                        // Keeps the overlay between the margins on each side. With a 1080 px
                        // screen, a 400 px wide layout and marginX 40, x is clamped to 40 through
                        // 640.
                        if (dataLayoutX < marginX) {
                            dataLayoutX = marginX;
                        }

                        if (dataLayoutX > displayMetrics.widthPixels - practiceDataLayout.getWidth() - marginX) {
                            dataLayoutX = displayMetrics.widthPixels - practiceDataLayout.getWidth() - marginX;
                        }

                        if (dataLayoutY < marginY) {
                            dataLayoutY = marginY;
                        }

                        // The bottom limit uses the pinned container height from initData. With
                        // height 1200, layout height 200 and marginY 50, y is clamped to at most
                        // 950.
                        if (dataLayoutY > containerLayout.getLayoutParams().height - practiceDataLayout.getHeight() - marginY) {
                            dataLayoutY = containerLayout.getLayoutParams().height - practiceDataLayout.getHeight() - marginY;
                        }

                        updateDataLayoutPosition();
                        // Raising the dragged overlay keeps it above the other one while it moves.
                        practiceDataLayout.getParent().bringChildToFront(practiceDataLayout);
                    } else if (practiceInfoLayout.isFocusable()) {
                        int offsetX = (int) (event.getX() - touchLastX);
                        int offsetY = (int) (event.getY() - touchLastY);

                        touchLastX = event.getX();
                        touchLastY = event.getY();

                        infoLayoutX += offsetX;
                        infoLayoutY += offsetY;

                        if (infoLayoutX < marginX) {
                            infoLayoutX = marginX;
                        }
                        practiceInfoLayout.getLayoutParams();
                        if (infoLayoutX > displayMetrics.widthPixels - practiceInfoLayout.getWidth() - marginX) {
                            infoLayoutX = displayMetrics.widthPixels - practiceInfoLayout.getWidth() - marginX;
                        }

                        if (infoLayoutY < marginY) {
                            infoLayoutY = marginY;
                        }

                        if (infoLayoutY > containerLayout.getLayoutParams().height - practiceInfoLayout.getHeight() - marginY) {
                            infoLayoutY = containerLayout.getLayoutParams().height - practiceInfoLayout.getHeight() - marginY;
                        }

                        updateInfoLayoutPosition();
                        practiceInfoLayout.getParent().bringChildToFront(practiceInfoLayout);
                    }
                    break;
                default:
                    break;
            }
        }

        // The event is always passed on, so views and fragments still receive it after the drag
        // handling.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Turns the chosen image into a local file, makes sure the filter and sticker fragments exist,
     * and either updates the current BeautifyFragment or places a new one.
     */
    @Override
    public void onImageSelected(PracticeShareImageForm.ShareImage shareImage) {
        try {
            File file;
            // A remote image string is decoded at the container's size and recompressed; a file
            // path is used as it is; otherwise the resource id is decoded.
            if (shareImage.images != null) {
                Bitmap bitmap = FrescoImageLoader2.decodeUri(Uri.parse(shareImage.images), containerLayout.getLayoutParams().width, containerLayout.getLayoutParams().height);
                file = ImageUtils.compressBitmapToFile(context, bitmap, 1024);
            } else if (shareImage.filePath != null) {
                file = new File(shareImage.filePath);
            } else {
                Bitmap bitmap = ImageUtils.decodeResource(getResources(), shareImage.resId);
                file = ImageUtils.compressBitmapToFile(context, bitmap, 1024);
            }

            // A null file shows the download failure toast and leaves the current image in place.
            if (file == null) {
                ToastUtil.showToast("图片下载失败");
                return;
            }

            // Both the path and the compressed path point to the same file.
            Folder.Image image = new Folder.Image(file.getAbsolutePath());
            image.compressPath = file.getAbsolutePath();

            // Restored fragments are reused; new ones are created only when none exist, and they
            // are built around this first image.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof StickerFragment) {
                    stickerFragment = (StickerFragment) fragment;
                } else if (fragment instanceof FilterFragment) {
                    filterFragment = (FilterFragment) fragment;
                }
            }

            // A reused or earlier StickerFragment keeps the image it had; only the filter fragment
            // is given the new image below.
            if (stickerFragment == null) {
                stickerFragment = StickerFragment.newInstance(image);
            }
            if (filterFragment == null) {
                filterFragment = FilterFragment.newInstance(image);
            }

            // Filter previews follow the newest image even when the fragment already existed.
            filterFragment.setImage(image);

            // An existing BeautifyFragment keeps its edits and only swaps the image; the first
            // image creates it.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.image_container);
            if (fragment instanceof BeautifyFragment) {
                BeautifyFragment beautifyFragment = (BeautifyFragment) fragment;
                beautifyFragment.updateImage(image, -1);
            } else {
                // The new editor starts with the text node the text fragment picks.
                image.textNode = textFragment.pickTextNode();

                // The action bar height and the flags for source types 4 and 3 are passed to the
                // editor.
                BeautifyFragment beautifyFragment = BeautifyFragment.newInstance(image, getResources().getDimensionPixelOffset(R.dimen.action_bar_height), -1, false,
                        sourceType == 4, sourceType == 3);
                // replace keeps a single editor in the image container, which every later lookup
                // by container id relies on.
                getSupportFragmentManager().beginTransaction().replace(R.id.image_container, beautifyFragment).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast("图片下载失败");
        }
    }

    /**
     * Delegates to filterFragment, which exists only after onImageSelected, so this must not be
     * called earlier.
     */
    @Override
    public List<FilterNode> getFilterNodes() {
        return filterFragment.getFilterNodes();
    }

    /**
     * Opens the edit bar filled with the given text, cursor at the end, and shows the keyboard;
     * null becomes an empty string.
     */
    @Override
    public void onTextChanged2(String textNodeStr) {
        if (textNodeStr == null) {
            textNodeStr = "";
        }
        // The counter is set directly because the watcher shows the same format.
        showSoftInput(inputEditText);
        inputEditText.setText(textNodeStr);
        inputEditText.setSelection(textNodeStr.length());
        sendTextView.setText(textNodeStr.length() + "/30 使用");

        editLayout.setVisibility(View.VISIBLE);
        // Focus is requested after 200 ms, once the edit bar is visible and laid out.
        editLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputEditText.setFocusable(true);
                inputEditText.requestFocus();
            }
        }, 200);
    }

    /**
     * Moves to the text tab and releases both overlays so the next drag doesn't move them.
     */
    @Override
    public void getPageSource() {
        switchTab(textContainerLayout);
        practiceDataLayout.setFocusable(false);
        practiceInfoLayout.setFocusable(false);
    }

    /**
     * Moves to the sticker tab and releases both overlays, like the text tab callback above.
     */
    @Override
    public void getSearchGroups() {
        switchTab(stickerContainerLayout);
        practiceDataLayout.setFocusable(false);
        practiceInfoLayout.setFocusable(false);
    }

    /**
     * Takes the photo offset as the new margins and puts both overlays back at their default
     * spots: the left margin, with the info card on the bottom margin and the stats layout 68 dp
     * above it.
     */
    @Override
    public void onOffsetChanged(float x, float y) {
        if (containerLayout == null) return;
        marginX = x;
        marginY = y;

        // Example: container height 1200, stats height 200, marginY 50 and 68 dp at density 3 (204
        // px) give dataLayoutY 746; an info card of height 150 gives infoLayoutY 1000.
        dataLayoutX = marginX;
        infoLayoutX = x;
        dataLayoutY = containerLayout.getLayoutParams().height - practiceDataLayout.getHeight() - marginY -
                CommonUtil.dpToPx(this, 68);
        // Reads the pinned container height, so this gives correct positions only after the global
        // layout listener has run.
        infoLayoutY = containerLayout.getLayoutParams().height - practiceInfoLayout.getHeight() - marginY;
        updateDataLayoutPosition();
        updateInfoLayoutPosition();
    }

    /**
     * Forwards a picked text style to the editor; before any image is chosen the pick is dropped.
     */
    @Override
    public void onTextSelected(TextNode textNode) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.image_container);
        if (fragment instanceof BeautifyFragment) {
            ((BeautifyFragment) fragment).setTextNode(textNode, true);
        }
    }

    /**
     * Forwards a picked sticker to the editor; it is dropped when no editor exists yet.
     */
    @Override
    public void onStickerSelected(StickerForm.Sticker sticker) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.image_container);
        if (fragment instanceof BeautifyFragment) {
            ((BeautifyFragment) fragment).setSticker(sticker, true);
        }
    }

    /**
     * Applies the picked filter to the current image; it is dropped when no editor exists yet.
     */
    @Override
    public void onFilterSelected(FilterNode filterNode) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.image_container);
        if (fragment instanceof BeautifyFragment) {
            ((BeautifyFragment) fragment).applyFilter(filterNode);
        }
    }

    /**
     * Computes the reward for this share, records the share, and ends the activity with RESULT_OK
     * and the points, growth value, share source and result title.
     */
    private void finishWithResult() {
        int share = 0;
        int shareGrowthValue = 0;
        TaskConfigForm.TaskConfig task;
        int type = 6;
        // shareFrom 6 records type 6 and 5 records type 5, both using the "share_completion" task;
        // other values record type 5 with no task reward.
        if (shareFrom == 6) {
            task = TaskConfigForm.getTask("share_completion");
        } else {
            if (shareFrom == 5) {
                task = TaskConfigForm.getTask("share_completion");
            } else {
                task = null;
            }
            type = 5;
        }

        // The default title stays when no reward applies, including for trial sessions.
        String resultTitle = getString(R.string.practice_complete_share_text);
        // A trial session (isTrial 1) uploads nothing and returns zero points.
        if (isTrial != 1) {
            LinkedHashMap<String, String> httpParams = new LinkedHashMap<>();
            httpParams.put("type", String.valueOf(type));
            httpParams.put("objId", shareRecordId);
            uploadShareRecord(httpParams);
            // The first-share reward takes priority; the repeatable task counts only if the first
            // share was already rewarded.
            TaskConfigForm.TaskConfig firstShareTask = TaskConfigForm.getTask("share_results_first_time");
            if (MemberManager.getInstance().getSharedResultFlag() == 0 && firstShareTask != null) {
                share += firstShareTask.addPoints;
                shareGrowthValue += firstShareTask.growth_value;
                resultTitle = getString(R.string.practice_first_complete_share_text);
            } else if (task != null && task.finished < task.total_count) {
                task.finished++;
                TaskConfigForm.updateTask(task);
                share = task.addPoints;
                shareGrowthValue = task.growth_value;
                resultTitle = getString(R.string.practice_complete_share_text);
            }
        }


        // The caller reads these extras to show the reward.
        Intent intent = new Intent();
        intent.putExtra("sharePoint", share);
        intent.putExtra("shareGrowthValue", shareGrowthValue);
        intent.putExtra("share", shareGrowthValue);
        intent.putExtra("shareGrowthValue", shareGrowthValue);
        intent.putExtra("shareType", shareFrom);
        intent.putExtra("shareTitle", resultTitle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 上传记录运动分享 最多三次
     */
    private void uploadShareRecord(final LinkedHashMap<String, String> map) {
        // Posts the share record. A response whose status isn't "success", a parse failure or a
        // request error all retry through retryUploadShareRecord.
        YogaHttpCommonRequest.uploadUserAction(null, map, new ApiObserver<YogaResult>() {
            @Override
            public void onNext(YogaResult yogaResult) {
                handleResult(yogaResult);
            }

            /**
             * 处理上传完成/运动分享结果
             *
             * @param yogaResult 返回结果
             */
            public void handleResult(YogaResult yogaResult) {
                try {
                    // Any parse error or missing field is caught below and treated as a failure,
                    // so it retries.
                    UploadData uploadData = GsonUtil.parseJson(yogaResult.getResult(), UploadData.class);
                    if (uploadData != null && "success".equals(uploadData.getStatus())) {
                        // Only a confirmed success sets the practice flag to 1.
                        MemberManager.getInstance().setPracticeFlag(1);
                    } else {
                        retryUploadShareRecord(map);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    CrashReportUtils.reportException(e);
                    retryUploadShareRecord(map);
                }
            }

            @Override
            public void onError(YogaApiException e) {
                super.onError(e);
                retryUploadShareRecord(map);
            }
        });
    }

    /**
     * Retries while the shared counter is below 3; after three retries failures are dropped
     * silently.
     */
    private void retryUploadShareRecord(LinkedHashMap<String, String> map) {
        if (retryCount < 3) {
            retryCount++;
            uploadShareRecord(map);
        }
    }

    /**
     * Uploads the shared image file and then posts its URL with the share id, so the shared link
     * can be matched to its image.
     */
    private void uploadShareImage(String shareImgPath) {
        File file = new File(shareImgPath);
        PldroidUtil.uploadFiles(new PldroidUtil.UploadCallback() {
            @Override
            public void onSuccess(List<PldroidUtil.UploadImage> list) {
                // Only the first uploaded URL is used, since a single file is sent.
                uploadShareInfo(list.get(0).url);
            }

            // A failed file upload ends the chain; setShareInfo is not called.
            @Override
            public void onError(String errorCode, List<PldroidUtil.UploadImage> list) {
            }

            // shareFrom 6 sends share type 2 alone; any other value sends type 1 with the session
            // id and title.
            private void uploadShareInfo(String imageUrl) {
                HttpParams params = new HttpParams();
                if (shareFrom == 6) {
                    params.put("share_type", "2");
                } else {
                    params.put("share_type", "1");
                    params.put("session_id", shareRecordId);
                    params.put("session_name", shareTitle);
                }
                // The share_id matches the one appended to the shared URL in shareImage.
                params.put("share_id", shareId);
                params.put("sid", UserUtil.getSid());
                params.put("image_url", imageUrl);
                // The server reply is not used; the observer only completes the request.
                YogaHttp.post("common/setShareInfo")
                        .params(params)
                        .generateObservable()
                        .compose(RxScheduler.applySchedulers())
                        .subscribe(new ApiObserver<String>() {
                            @Override
                            public void onNext(String s) {
                                ignoreResult(s);
                            }

                            public void ignoreResult(String json) {

                            }
                        });
            }
        }, file);
    }

    /**
     * Asks before leaving because the composed image is saved only through sharing; discarding
     * finishes the activity, continuing closes the dialog.
     */
    @Override
    public void onBackPressed() {
        if (exitDialog == null) {
            exitDialog = YogaCommonDialog.newBuilder(this)
                    .setTitle(getString(R.string.exit_will_not_save))
                    .setMessage(getString(R.string.click_right_button_share_can_save_to_local))
                    .setCancelText(getString(R.string.discard))
                    .setSubmitText(getString(R.string.continue_edit))
                    .setCancelListener(this::finish)
                    .build();
        }
        exitDialog.show();
    }

    /**
     * Layout inflated by TitleBarActivity; it must contain every id looked up in initViews.
     */
    @Override
    public int getContentLayout() {
        return R.layout.act_practice_complete_share;
    }

    /**
     * Custom right title layout; it provides tv_right_title, used here as the share button.
     */
    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_question_more_right_title;
    }
}
