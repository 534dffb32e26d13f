/*
 * Builds a shareable picture of a body-score report on top of an image the user picks. The intent
 * extras carry the score and three measurement strings; these fill two overlays, a plan layout and
 * a ring progress bar. Choosing an image in the image tab attaches a BeautifyFragment and creates
 * the filter and sticker fragments, and only then can the other two tabs be opened.
 * dispatchTouchEvent lets the user drag either overlay within limits set by the image offset,
 * keeping positions in planX/planY and progressX/progressY and hit boxes in planRect/progressRect.
 * Share draws both overlays to bitmaps and has the BeautifyFragment compose them onto the image.
 * The result is saved to a file and shown in a share dialog, and a topic published from there
 * returns through onActivityResult with request code 1000.
 */
package com.rendalor.cn.module.health;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.sharesdk.framework.Platform;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.onekeyshare.ShareHelper;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.FilterNode;
import com.rendalor.cn.model.bean.Folder;
import com.rendalor.cn.model.bean.PracticeShareImageForm;
import com.rendalor.cn.model.bean.StickerForm;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.module.practice.ImageFragment;
import com.rendalor.cn.module.topic.BeautifyFragment;
import com.rendalor.cn.module.topic.CreateTopicActivity;
import com.rendalor.cn.module.topic.FilterFragment;
import com.rendalor.cn.module.topic.StickerFragment;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.EditorProgressBar;
import com.rendalor.cn.widget.PlanLinearLayout;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.ClickSource;
import com.rendalor.h2.util.NotebookManager;
import com.rendalor.h2.util.TopicOpenHelper;

import java.io.File;
import java.util.List;

/**
 * Serves as the callback target for the image, beautify, filter and sticker fragments, so those
 * fragments drive the overlay state held here.
 */
public class HealthCenterShareActivity extends TitleBarActivity implements ImageFragment.ImageSelectListener, BeautifyFragment.EditCallback, FilterFragment.FilterCallback, StickerFragment.StickerSelectListener {
    private TextView rightTitleView;
    private PlanLinearLayout planLayout;
    /**
     * Read from the intent once; shown in the progress bar and repeated in the share text.
     */
    private double score;
    private FrameLayout container;
    /**
     * Left and top margins of the plan layout inside the container, in pixels; set by
     * onOffsetChanged and then moved by drags.
     */
    private float planX, planY;
    /**
     * Raw touch position of the previous event, so each move shifts the overlay by the distance
     * since the last event rather than since the press.
     */
    private float planTouchX, planTouchY;
    /**
     * Image offset last given to onOffsetChanged; it is the lower drag bound and is subtracted
     * from both positions when composing.
     */
    private float offsetX, offsetY;
    private float progressX, progressY;
    private float progressTouchX, progressTouchY;
    /**
     * Hit box of the plan layout in the same coordinates as planX/planY; rebuilt only by
     * updatePlanPosition.
     */
    private RectF planRect = new RectF();
    private RectF progressRect = new RectF();
    private DisplayMetrics displayMetrics;
    private EditorProgressBar progressBar;
    // 1 when the plan layout was dragged last, 0 when the progress bar was
    private int dragTarget = 0;
    private ImageFragment imageFragment;
    private FilterFragment filterFragment;
    private StickerFragment stickerFragment;
    /**
     * Fragment now shown in fragment_container; switchFragment hides it before showing the next
     * one.
     */
    private Fragment currentFragment;
    private FrameLayout imageTab;
    private View imageTabLine;
    private TextView imageTabLabel;
    private FrameLayout filterTab;
    private View filterTabLine;
    private TextView filterTabLabel;
    private FrameLayout stickerTab;
    private View stickerTabLine;
    private TextView stickerTabLabel;

    /**
     * The extra keys must match the ones initData reads; a missing score later reads as 0.
     */
    public static Intent createIntent(Context context, double score, String weight, String bodyFat, String bmi) {
        Intent intent = new Intent(context, HealthCenterShareActivity.class);
        intent.putExtra("score", score);
        intent.putExtra("weight", weight);
        intent.putExtra("bodyFat", bodyFat);
        intent.putExtra("bmi", bmi);
        return intent;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_health_center_share;
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_question_more_right_title;
    }

    @Override
    public void initViews() {
        rightTitleView = findViewById(R.id.tv_right_title);
        container = findViewById(R.id.fl_container);
        planLayout = findViewById(R.id.planLinearLayout);
        imageTab = findViewById(R.id.fl_image);
        imageTabLine = findViewById(R.id.line_image);
        imageTabLabel = findViewById(R.id.tv_image);
        filterTab = findViewById(R.id.fl_filter);
        filterTabLine = findViewById(R.id.line_filter);
        filterTabLabel = findViewById(R.id.tv_filter);
        stickerTab = findViewById(R.id.fl_sticker);
        stickerTabLine = findViewById(R.id.line_sticker);
        stickerTabLabel = findViewById(R.id.tv_sticker);
        progressBar = findViewById(R.id.progress_bar);
    }

    @Override
    public void initData() {
        displayMetrics = getResources().getDisplayMetrics();
        setMiddleTitle(R.string.share_data);
        rightTitleView.setText(R.string.share);
        rightTitleView.setVisibility(View.VISIBLE);
        // Fixes the container at the height it first gets from its layout weight: weight becomes 0
        // and the height is stored in the layout params. Later code reads
        // container.getLayoutParams().height as a pixel value for the decode size, the overlay
        // reset and the drag limits. The listener stays registered, but once height is nonzero
        // every later pass returns at once, so the freeze happens once.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            int height;

            @Override
            public void onGlobalLayout() {
                if (height != 0) return;
                if (container == null) {
                    return;
                }
                height = container.getHeight();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
                params.weight = 0;
                params.height = height;
                container.requestLayout();
            }
        });
        planLayout.setDividerDrawable(getResources().getDrawable(R.drawable.bg_line));
        planLayout.setOrientation(LinearLayout.VERTICAL);
        // Defaults to 0 when the caller did not supply the extra; it only feeds the watermark.
        int o2SessionId = getIntent().getIntExtra("analytics_o2_session_id", 0);
        score = getIntent().getDoubleExtra("score", 0D);
        String weight = getIntent().getStringExtra("weight");
        String bodyFat = getIntent().getStringExtra("bodyFat");
        String bmi = getIntent().getStringExtra("bmi");
        planLayout.setupWaterMark(o2SessionId);
        planLayout.setText(context, weight, bodyFat, bmi, -1);
        planLayout.setFocusable(false);
        progressBar.setProgress(score);
        // Shows the double as Java prints it, so a score of 85 appears as "85.0".
        progressBar.setUpText(String.valueOf(score), 30);
        progressBar.setDownText(getString(R.string.synthetical_score_txt), 9);
        // Only the image fragment exists at first; filterFragment and stickerFragment stay null
        // until an image is selected.
        currentFragment = imageFragment = ImageFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, imageFragment, "ImageFragment")
                .show(imageFragment)
                .commit();
    }

    @Override
    public void bindListeners() {
        // One handler serves the share button and the three tabs; the helper passes the tapped
        // view as an Object.
        ViewClickHelper.setOnClickListener(new ViewClickHelper.ClickConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                onClick((View) o);
            }

            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.fl_image:
                    case R.id.fl_filter:
                    case R.id.fl_sticker:
                        updateTabSelection(v);
                        break;
                    case R.id.tv_right_title:
                        // BeautifyFragment is attached only once an image is chosen. Until then
                        // tapping share does nothing.
                        BeautifyFragment beautifyFragment = (BeautifyFragment) getSupportFragmentManager().findFragmentById(R.id.image_container);
                        if (beautifyFragment == null) {
                            break;
                        }
                        beautifyFragment.clearFocus();
                        planLayout.setFocusable(false);
                        // Dropping the old cache before building it makes the snapshot show the
                        // overlay's current text and color.
                        planLayout.destroyDrawingCache();
                        planLayout.buildDrawingCache();
                        Bitmap bmp1 = planLayout.getDrawingCache();
                        progressBar.setFocusable(false);
                        progressBar.destroyDrawingCache();
                        progressBar.buildDrawingCache();
                        Bitmap bmp2 = progressBar.getDrawingCache();
                        // positions are passed relative to the image's offset
                        Bitmap bmp = beautifyFragment.composeBitmapWithOverlay(bmp1, planX - offsetX, planY - offsetY, bmp2, progressX - offsetX, progressY - offsetY);
                        shareBitmap(bmp);
                        break;
                    default:
                        break;
                }
            }
        }, rightTitleView, imageTab, filterTab, stickerTab);
    }

    /**
     * Taps on the filter or sticker tab are ignored while their fragment is still null, which is
     * the case until the first image is chosen. Otherwise all three tabs are reset to their normal
     * style, then the tapped one is highlighted and its fragment shown.
     */
    private void updateTabSelection(View v) {
        if ((v.getId() == R.id.fl_filter && filterFragment == null)
                || (v.getId() == R.id.fl_sticker && stickerFragment == null)) {
            return;
        }
        // Resetting every tab first leaves only the tapped tab highlighted, whatever was selected
        // before.
        imageTabLine.setVisibility(View.INVISIBLE);
        imageTabLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_water_mark_pic_normal, 0, 0, 0);
        imageTabLabel.setTextColor(getResources().getColor(R.color.cn_white_base_color));
        filterTabLine.setVisibility(View.INVISIBLE);
        filterTabLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_water_mark_filter_normal, 0, 0, 0);
        filterTabLabel.setTextColor(getResources().getColor(R.color.cn_white_base_color));
        stickerTabLine.setVisibility(View.INVISIBLE);
        stickerTabLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_water_mark_sticker_normal, 0, 0, 0);
        stickerTabLabel.setTextColor(getResources().getColor(R.color.cn_white_base_color));
        switch (v.getId()) {
            case R.id.fl_image:
                switchFragment(currentFragment, imageFragment, "ImageFragment");
                imageTabLine.setVisibility(View.VISIBLE);
                imageTabLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_water_mark_pic_press, 0, 0, 0);
                imageTabLabel.setTextColor(getResources().getColor(R.color.yoga_base_color));
                break;
            case R.id.fl_filter:
                switchFragment(currentFragment, filterFragment, "FilterFragment");
                filterTabLine.setVisibility(View.VISIBLE);
                filterTabLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_water_mark_filter_press, 0, 0, 0);
                filterTabLabel.setTextColor(getResources().getColor(R.color.yoga_base_color));
                break;
            case R.id.fl_sticker:
                switchFragment(currentFragment, stickerFragment, "StickerFragment");
                stickerTabLine.setVisibility(View.VISIBLE);
                stickerTabLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_water_mark_sticker_press, 0, 0, 0);
                stickerTabLabel.setTextColor(getResources().getColor(R.color.yoga_base_color));
                break;
        }
    }

    /**
     * Does nothing when the target is already current. The first visit adds the fragment under the
     * given tag, later visits only show it, and `from` is hidden either way. currentFragment
     * changes before the commit, so it already names the new fragment when the method returns.
     */
    private void switchFragment(Fragment from, Fragment to, String name) {
        if (currentFragment != to) {
            currentFragment = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.fragment_container, to, name).commit();
            } else {
                transaction.hide(from).show(to).commit();
            }
        }
    }

    /**
     * Saves the composed bitmap to a file and opens the share dialog. A null file or any exception
     * shows the same failure toast. The bitmap is recycled only after the file is written, so it
     * must not be used after that point.
     */
    private void shareBitmap(Bitmap bmp) {
        try {
            File file = ImageUtils.compressBitmapToFile(context, bmp);
            if (file == null) {
                ToastUtil.show("分享失败");
                return;
            }
            bmp.recycle();
            // The share text is the current date formatted by CommonUtil, then a fixed sentence
            // with the score as a double, e.g. 85.0.
            String sb = CommonUtil.formatMonthDayMillis(System.currentTimeMillis()) +
                    "，" + "我的身体综合得分是" + score + "分。" + "小记一下";
            HealthShareDialog shareDialog = new HealthShareDialog(this, file,
                    ApiUrls.getTrackUrl(2),
                    sb,
                    this.getLifecycleTransformer(), new HealthShareDialog.ShareCallback() {
                @Override
                public void onShareStart(Platform platform) {
                    //统计分享入口
                    AnalyticsUtil.trackShare("85", "", ShareHelper.getPlatformCode(platform));
                }

                @Override
                public void onShareComplete(Platform platform) {
                    closeActivity();
                }

                @Override
                public void onImageReady(String file) {
                    // The topic editor gets the image path; its result returns under request code
                    // 1000.
                    Intent intent = CreateTopicActivity.createIntent(HealthCenterShareActivity.this.context, file);
                    ClickSource clickSource = new ClickSource(59);
                    intent.putExtra(ClickSource.class.getName(), clickSource);
                    startActivityForResult(intent,1000);
                }
            });
            shareDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("分享失败");
        }
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Request code 1000 is the topic publish started from the share dialog. On RESULT_OK, if no
     * notebook is open, the returned Topic (when there is one) opens the notebook guide and the
     * screen stays; if a notebook is open, a success toast shows and the screen closes. Any other
     * result, including 1000 with RESULT_CANCELED, is passed to the image fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //发布话题后数据处理
        if (requestCode == 1000 && resultCode == RESULT_OK){
            if (!NotebookManager.getInstance().isNotebookOpen()){
                if (data != null){
                    Topic topic = data.getParcelableExtra(Topic.class.getName());
                    if (topic != null){
                        TopicOpenHelper.openNotebookGuide(this.context,topic);
                    }
                }
            }else {
                ToastUtil.show(getString(R.string.share_suc));
                finish();
            }
        }else if (requestCode == 1000 && resultCode == RESULT_FIRST_USER){
            //发布失败提示
            ToastUtil.show(getString(R.string.share_faild));
        }else {
            if (imageFragment != null){
                imageFragment.onActivityResult(requestCode,resultCode,data);
            }
        }
    }

    /**
     * Receives the image offset inside the container, stores it as the drag bounds, and resets
     * both overlays. The progress bar goes to the top-left offset corner and the plan layout to
     * the bottom-left. Example: container height 1000, plan layout height 200, offsetY 50 gives
     * planY 1000 - 200 - 50 = 750, so the layout sits 50 px above the bottom, matching the top
     * gap.
     */
    @Override
    public void onOffsetChanged(float x, float y) {
        if (container == null) {
            return;
        }
        offsetX = x;
        offsetY = y;
        planX = x;
        planY = container.getLayoutParams().height - planLayout.getHeight() - offsetY;
        progressX = offsetX;
        progressY = offsetY;
        updatePlanPosition();
        updateProgressPosition();
    }

    /**
     * Turns the chosen image into a file. A remote image string is decoded at the container's
     * layout size and compressed; otherwise an existing file path is used as is; otherwise the
     * resource id is decoded and compressed. The first selection creates the sticker and filter
     * fragments and puts a new BeautifyFragment into image_container. Later selections update the
     * existing BeautifyFragment and the filter fragment instead.
     */
    @Override
    public void onImageSelected(PracticeShareImageForm.ShareImage image) {
        try {
            File file;
            if (image.images != null) {
                Bitmap bitmap = FrescoImageLoader2.decodeUri(Uri.parse(image.images), container.getLayoutParams().width, container.getLayoutParams().height);
                file = ImageUtils.compressBitmapToFile(context, bitmap, 1024);
            } else if (image.filePath != null) {
                file = new File(image.filePath);
            } else {
                Bitmap bitmap = ImageUtils.decodeResource(getResources(), image.resId);
                file = ImageUtils.compressBitmapToFile(context, bitmap, 1024);
            }
            // A decode or compress step that yields no file ends here with a toast, before any
            // fragment or color changes.
            if (file == null) {
                ToastUtil.show("图片下载失败");
                return;
            }
            Folder.Image img = new Folder.Image(file.getAbsolutePath());
            img.compressPath = file.getAbsolutePath();
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.image_container);
            // Whether a BeautifyFragment is already attached separates the first selection from
            // later ones.
            if (fragment instanceof BeautifyFragment) {
                ((BeautifyFragment) fragment).updateImage(img, image.getColor());
                filterFragment.setImage(img);
            } else {
                stickerFragment = StickerFragment.newInstance(img);
                filterFragment = FilterFragment.newInstance(img);
                BeautifyFragment beautifyFragment = BeautifyFragment.newInstance(img,
                        getResources().getDimensionPixelOffset(R.dimen.action_bar_height), image.getColor());
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.image_container, beautifyFragment)
                        .commitAllowingStateLoss();
            }
            // Both overlays take the selected image's color on every selection.
            planLayout.setColor(image.getColor());
            progressBar.setRingProgressColor(image.getColor());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("图片下载失败");
        }
    }

    /**
     * filterFragment is null until the first image is selected, so this may only be called after
     * that.
     */
    @Override
    public List<FilterNode> getFilterNodes() {
        return filterFragment.getFilterNodes();
    }

    @Override
    public void onTextChanged2(String text) {
    }

    /**
     * Clears the flag both overlays use to mark a drag, so move events stop moving them.
     */
    @Override
    public void getPageSource() {
        planLayout.setFocusable(false);
        progressBar.setFocusable(false);
    }

    /**
     * Switches to the sticker tab, which updateTabSelection ignores while no sticker fragment
     * exists, and stops any overlay drag.
     */
    @Override
    public void getSearchGroups() {
        updateTabSelection(stickerTab);
        planLayout.setFocusable(false);
        progressBar.setFocusable(false);
    }

    /**
     * Stickers chosen before a BeautifyFragment is attached are dropped.
     */
    @Override
    public void onStickerSelected(StickerForm.Sticker sticker) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.image_container);
        if (fragment instanceof BeautifyFragment) {
            ((BeautifyFragment) fragment).setSticker(sticker, true);
        }
    }

    /**
     * Filters chosen before a BeautifyFragment is attached are dropped.
     */
    @Override
    public void onFilterSelected(FilterNode node) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.image_container);
        if (fragment instanceof BeautifyFragment) {
            ((BeautifyFragment) fragment).applyFilter(node);
        }
    }

    /**
     * Sees every touch before the child views do, but acts only while a BeautifyFragment is
     * attached. Each event goes to the fragment first. ACTION_DOWN decides which overlay, if any,
     * to drag by setting it focusable, and ACTION_MOVE moves that overlay. super is called every
     * time, so normal dispatch goes on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.image_container);
        if (fragment instanceof BeautifyFragment) {
            BeautifyFragment beautifyFragment = (BeautifyFragment) fragment;
            beautifyFragment.handleTouch(ev);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Both anchors restart at the press point, so the first move delta is measured
                    // from where the finger went down.
                    planTouchX = ev.getX();
                    planTouchY = ev.getY();
                    progressTouchX = ev.getX();
                    progressTouchY = ev.getY();
                    // touch y relative to the area below the status bar and action bar
                    float y = ev.getY() - UiStyleUtils.getStatusBarHeight(getResources()) -
                            getResources().getDimensionPixelOffset(R.dimen.action_bar_height);
                    // x is used as is, so the hit test takes the container to start at the left
                    // edge of the window.
                    float x = ev.getX();
                    // the view dragged last gets priority when both overlap
                    if (dragTarget == 1) {
                        if (!beautifyFragment.hasFocusedItem() && planRect.contains(x, y)) {
                            planLayout.setFocusable(true);
                            progressBar.setFocusable(false);
                        } else if (!beautifyFragment.hasFocusedItem() && progressRect.contains(x, y)) {
                            progressBar.setFocusable(true);
                            planLayout.setFocusable(false);
                        } else {
                            planLayout.setFocusable(false);
                            progressBar.setFocusable(false);
                        }
                    } else {
                        if (!beautifyFragment.hasFocusedItem() && progressRect.contains(x, y)) {
                            progressBar.setFocusable(true);
                            planLayout.setFocusable(false);
                        } else if (!beautifyFragment.hasFocusedItem() && planRect.contains(x, y)) {
                            planLayout.setFocusable(true);
                            progressBar.setFocusable(false);
                        } else {
                            planLayout.setFocusable(false);
                            progressBar.setFocusable(false);
                        }
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    // After ACTION_DOWN at most one overlay is focusable, so one move event drags
                    // at most one of them.
                    if (planLayout.isFocusable()) {
                        dragTarget = 1;
                        // The delta is cut to an int each event while the anchor takes the exact
                        // position, so fractions of a pixel are lost on every move.
                        int xMove = (int) (ev.getX() - planTouchX);
                        int yMove = (int) (ev.getY() - planTouchY);
                        planTouchX = ev.getX();
                        planTouchY = ev.getY();
                        planX += xMove;
                        planY += yMove;
                        // Horizontal limits leave an offsetX gap on both sides. Example: screen
                        // width 1080, overlay width 400, offsetX 40 limits planX to the range 40
                        // to 640.
                        if (planX < offsetX) {
                            planX = offsetX;
                        }
                        if (planX > displayMetrics.widthPixels - planLayout.getWidth() - offsetX) {
                            planX = displayMetrics.widthPixels - planLayout.getWidth() - offsetX;
                        }
                        if (planY < offsetY) {
                            planY = offsetY;
                        }
                        // The bottom limit is the container height plus the status and action bar
                        // heights, minus the overlay height, offsetY and the dp_75 dimension.
                        // Example: container 1000, bars 60 and 120, overlay 200, offsetY 50 gives
                        // 930 minus dp_75.
                        if (planY > container.getLayoutParams().height + UiStyleUtils.getStatusBarHeight(getResources()) +
                                getResources().getDimensionPixelOffset(R.dimen.action_bar_height) - planLayout.getHeight() - offsetY -
                                getResources().getDimensionPixelOffset(R.dimen.dp_75)) {
                            planY = container.getLayoutParams().height + UiStyleUtils.getStatusBarHeight(getResources()) +
                                    getResources().getDimensionPixelOffset(R.dimen.action_bar_height) - planLayout.getHeight() - offsetY -
                                    getResources().getDimensionPixelOffset(R.dimen.dp_75);
                        }
                        updatePlanPosition();
                        // Bringing the dragged overlay to the front makes it draw above the other
                        // one, as the priority given by dragTarget expects on the next press.
                        planLayout.getParent().bringChildToFront(planLayout);
                    }
                    if (progressBar.isFocusable()) {
                        dragTarget = 0;
                        int xMove = (int) (ev.getX() - progressTouchX);
                        int yMove = (int) (ev.getY() - progressTouchY);
                        progressTouchX = ev.getX();
                        progressTouchY = ev.getY();
                        progressX += xMove;
                        progressY += yMove;
                        if (progressX < offsetX) {
                            progressX = offsetX;
                        }
                        if (progressX > displayMetrics.widthPixels - progressBar.getWidth() - offsetX) {
                            progressX = displayMetrics.widthPixels - progressBar.getWidth() - offsetX;
                        }
                        if (progressY < offsetY) {
                            progressY = offsetY;
                        }
                        if (progressY > container.getLayoutParams().height + UiStyleUtils.getStatusBarHeight(getResources()) +
                                getResources().getDimensionPixelOffset(R.dimen.action_bar_height) - progressBar.getHeight() - offsetY -
                                getResources().getDimensionPixelOffset(R.dimen.dp_75)) {
                            progressY = container.getLayoutParams().height + UiStyleUtils.getStatusBarHeight(getResources()) +
                                    getResources().getDimensionPixelOffset(R.dimen.action_bar_height) - progressBar.getHeight() - offsetY -
                                    getResources().getDimensionPixelOffset(R.dimen.dp_75);
                        }
                        updateProgressPosition();
                        progressBar.getParent().bringChildToFront(progressBar);
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Places the layout through its top and left margins, cut to whole pixels, and rebuilds its
     * hit box from the exact float position and current size. Before the view is laid out its
     * width and height are 0, so the box is empty and cannot be hit.
     */
    private void updatePlanPosition() {
        if (planLayout == null) {
            return;
        }
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) planLayout.getLayoutParams();
        params.setMargins((int) planX, (int) planY, 0, 0);
        planLayout.setLayoutParams(params);
        planRect.left = planX;
        planRect.top = planY;
        planRect.right = planRect.left + planLayout.getWidth();
        planRect.bottom = planRect.top + planLayout.getHeight();
    }

    /**
     * Same placement and hit-box rule as updatePlanPosition, applied to the progress bar.
     */
    private void updateProgressPosition() {
        if (progressBar == null) {
            return;
        }
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) progressBar.getLayoutParams();
        params.setMargins((int) progressX, (int) progressY, 0, 0);
        progressBar.setLayoutParams(params);
        progressRect.left = progressX;
        progressRect.top = progressY;
        progressRect.right = progressRect.left + progressBar.getWidth();
        progressRect.bottom = progressRect.top + progressBar.getHeight();
    }

}
