/*
 * Shows a post-practice share dialog: a randomly chosen background image with a random proverb
 * sticker and a stats panel, plus a list of share channels. onActivityCreated runs setup in order:
 * it subscribes to share results, reads the UnifyUploadBean argument and derives all text and
 * stats, then binds listeners and loads the image list. imageWidth and imageHeight are computed
 * when an image is shown. They are shared by image switching and by createShareBitmap, which
 * flattens image, sticker and panel into one file for non-WeChat channels. Share outcomes and
 * dismissal go to the host activity when it implements FeedbackHost.
 */
package com.rendalor.cn.module.course.session;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.rendalor.cn.R;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.components.onekeyshare.ShareAdapter;
import com.rendalor.cn.components.onekeyshare.ShareChannelHelper;
import com.rendalor.cn.components.onekeyshare.ShareListBean;
import com.rendalor.cn.components.yogahttp.YogaHttpUrls;
import com.rendalor.cn.model.bean.SharePlatform;
import com.rendalor.cn.module.practice.PracticeCompleteShareActivity;
import com.rendalor.cn.module.practice.PracticeCompleteShareView;
import com.rendalor.cn.module.practice.PracticeStickerView;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.utils.ConfigCache;
import com.rendalor.cn.utils.CrashReporter;
import com.rendalor.cn.utils.ImageFileUtil;
import com.rendalor.cn.utils.ShareConstants;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.PlanLinearLayout;
import com.rendalor.cn.widget.TextSticker;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.observer.HttpObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.PracticeShareImageBean;
import com.rendalor.h2.model.UnifyUploadBean;
import com.rendalor.h2.permission.PermissionRequester;
import com.rendalor.h2.permission.PermissionResult;
import com.rendalor.h2.permission.PermissionsUtil;
import com.rendalor.h2.util.PreferenceUtil;
import com.rendalor.h2.util.ShareImageUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class PracticeCompleteShareFragment extends BasicFragment {

    private ConstraintLayout containerLayout, bottomLayout;
    private ImageView imageView;
    private TextView changeText, toDetailText, cancelText;
    private CheckBox saveImageCheckBox;
    private RecyclerView recyclerView;
    private PracticeCompleteShareView shareView;

    /**
     * Share results flow through this subject: the share helpers receive it and onActivityCreated
     * subscribes to it. Being a BehaviorSubject, it also hands its latest value to a subscriber
     * that joins later.
     */
    private BehaviorSubject<SharePlatform> platformSubject = BehaviorSubject.create();

    /**
     * Set only in onAttach when the host context implements FeedbackHost; null otherwise, so every
     * use checks it first.
     */
    private FeedbackHost callback;
    /**
     * Read from the arguments in setupShareList; while it is null the listeners are never bound
     * and the dialog dismisses itself.
     */
    private UnifyUploadBean uploadBean;
    private ShareAdapter shareAdapter;
    /**
     * Analytics source id chosen by jump type in initShareContent; stays null for jump types that
     * switch has no case for.
     */
    private String sourceCode;

    private String titleText = "";
    private String actionCountText = "";
    private String minutesText = "";
    private String calorieText = "";
    private String shareUrl = "";
    /**
     * Either 5 or 6, set in initShareContent; forwarded with each share result and to the
     * customize screen.
     */
    private int shareType = 0;
    private String logoCover = "";
    private String sessionId = "";
    private String shareContent = "";
    private String playTimeSeconds;
    /**
     * Passed to planLayout.setText and to the customize screen; never changed in this class.
     */
    private int styleType = 1;

    private PlanLinearLayout planLayout;
    private PracticeStickerView stickerView;
    private TextSticker textSticker;

    /**
     * Filled by loadImageList; imageIndex points at the image on screen, and imageWidth and
     * imageHeight hold its fitted size, which createShareBitmap also uses as the output bitmap
     * size.
     */
    private List<PracticeShareImageBean.PracticeShareImage> shareImages;
    private int imageWidth, imageHeight, imageIndex;
    private String proverb;

    /**
     * Stores the bean under "upload_bean", the key setupShareList reads back; a fragment created
     * without these arguments dismisses itself during setup.
     */
    public static PracticeCompleteShareFragment newInstance(UnifyUploadBean uploadBean) {
        PracticeCompleteShareFragment fragment = new PracticeCompleteShareFragment();
        Bundle args = new Bundle();
        args.putSerializable("upload_bean", uploadBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that don't implement FeedbackHost still work; they just get no share or dismiss
        // callbacks.
        if (context instanceof FeedbackHost) {
            callback = (FeedbackHost) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the dialog theme here, before the dialog itself is created, so the style applies to
        // it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransDialogIsNotFloatingStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_practice_complete_share, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back press closes the dialog, but touches outside it do not.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(false);
        // Subscribes before any share can start, so no result is missed; the lifecycle transformer
        // ends the subscription with the fragment, and results are handled on the main thread.
        platformSubject.compose(getLifecycleTransformer()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::reportShareResult).isDisposed();
        // Also reads the arguments and derives all text; if the bean is missing it dismisses the
        // dialog and the check below stops the rest of setup.
        setupShareList();
        if (uploadBean == null) {
            return;
        }
        bindListeners();
        showShareImage();
    }

    /**
     * Forwards platform and action from the share channel together with the shareType and
     * sessionId derived in initShareContent.
     */
    private void reportShareResult(SharePlatform sharePlatform) throws Exception {
        if (callback != null) {
            callback.onShareResult(sharePlatform.platform, sharePlatform.action, shareType, sessionId);
        }
    }

    private void initViews(View view) {
        containerLayout = view.findViewById(R.id.cl_container);
        bottomLayout = view.findViewById(R.id.cl_bottom);
        imageView = view.findViewById(R.id.iv_img);
        changeText = view.findViewById(R.id.tv_change);
        toDetailText = view.findViewById(R.id.tv_to_detail);
        saveImageCheckBox = view.findViewById(R.id.cb_save_image);
        cancelText = view.findViewById(R.id.tv_cancel);
        recyclerView = view.findViewById(R.id.recycler_view);
        planLayout = view.findViewById(R.id.planLinearLayout);
        textSticker = view.findViewById(R.id.textSticker);

        // One proverb is picked per dialog and kept across image switches; only its color changes.
        String[] proverbs = getResources().getStringArray(R.array.yoga_book_of_proverbs);
        proverb = proverbs[new Random().nextInt(proverbs.length)];

        // A failure to set the divider is reported but does not stop view setup.
        try {
            planLayout.setDividerDrawable(getResources().getDrawable(R.drawable.bg_line));
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);
        }
        planLayout.setOrientation(LinearLayout.VERTICAL);

        // Provisional sticker text width of three fifths of the screen, e.g. 1080 px gives 648;
        // bindImage later replaces it with three fifths of the fitted image width.
        textSticker.setTextWidth(getResources().getDisplayMetrics().widthPixels * 3 / 5);
    }

    private void showShareImage() {
        // The list is loaded in the emitter and bindImage runs from onNext, with threading set by
        // RxScheduler.applySchedulers; bindImage touches views, so onNext has to arrive on the
        // main thread.
        Observable.create(this::loadImageList)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new HttpObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The emitted value is always 0 and bindImage ignores its argument; it
                        // shows shareImages at imageIndex.
                        bindImage((Integer) o);
                    }

                    public void bindImage(Integer id) {
                        PracticeShareImageBean.PracticeShareImage shareImage = shareImages.get(imageIndex);
                        BitmapFactory.Options options = ImageFileUtil.getImageBounds(shareImage.path);
                        float width = options.outWidth;
                        float height = options.outHeight;
                        // Fits the image inside the container keeping its aspect ratio: a
                        // 1200x2000 image in a 1080x1600 container gives min(0.9, 0.8) = 0.8, so
                        // 960x1600. The container must already be laid out, since a zero size
                        // gives a zero scale.
                        float scale = Math.min(containerLayout.getWidth() / width, containerLayout.getHeight() / height);
                        imageWidth = (int) (width * scale);
                        imageHeight = (int) (height * scale);

                        // The sticker covers the image exactly, so createShareBitmap can draw its
                        // drawing cache at the origin.
                        textSticker.getLayoutParams().width = imageWidth;
                        textSticker.getLayoutParams().height = imageHeight;
                        textSticker.setTextWidth(imageWidth * 3 / 5);
                        textSticker.requestLayout();
                        textSticker.setText(proverb, shareImage.resColor);

                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                        layoutParams.width = imageWidth;
                        layoutParams.height = imageHeight;
                        imageView.setLayoutParams(layoutParams);

                        // Decoded to the same fitted size the layout params just received.
                        imageView.setImageBitmap(ImageFileUtil.decodeSampled(shareImage.path, imageWidth, imageHeight));

                        String userName = MemberManager.getInstance().getNickName();
                        // Without calorie stats (empty or "0", which a calorie factor of 0
                        // produces) or for mediation sessions, the session line is hidden and only
                        // name, title and minutes show; otherwise action count and calories are
                        // added.
                        if (TextUtils.isEmpty(calorieText) || calorieText.equals("0") || uploadBean.mIsMediation) {
                            planLayout.hideSession();
                            planLayout.setText(userName, titleText, minutesText, shareImage.resColor, styleType);
                        } else {
                            planLayout.setSessionId(uploadBean.o2_session_id);
                            planLayout.setText(userName, titleText, minutesText, CommonUtils.toDisplayText(actionCountText), calorieText, shareImage.resColor, styleType);
                        }

                        planLayout.setFocusable(false);

                        // Slides the bottom panel up from 196 dp below its place over 300 ms, only
                        // once the image is ready.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(bottomLayout, View.TRANSLATION_Y, CommonUtils.dpToPx(getContext(), 196f), 0f);
                        animator.setDuration(300);
                        animator.start();

                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Runs inside Observable.create and picks a random starting image; an empty list makes nextInt
     * throw, which reaches the observer as an error instead of an emission.
     */
    private void loadImageList(ObservableEmitter<Integer> emitter) throws Exception {
        shareImages = ShareImageUtil.loadShareImages(getContext(), getResources());
        imageIndex = new Random().nextInt(shareImages.size());
        emitter.onNext(0);
    }

    private void switchImage() {
        // Cycles forward and wraps: with 4 images, index 3 goes to 0 and index 1 goes to 2; with a
        // single image it stays at 0.
        if (imageIndex >= shareImages.size() - 1) {
            imageIndex = 0;
        } else {
            imageIndex++;
        }
        PracticeShareImageBean.PracticeShareImage shareImage = shareImages.get(imageIndex);
        BitmapFactory.Options options = ImageFileUtil.getImageBounds(shareImage.path);
        float width = options.outWidth;
        float height = options.outHeight;
        // Same aspect fit as bindImage, recomputed because images can differ in shape; the updated
        // size is what createShareBitmap draws at.
        float scale = Math.min(containerLayout.getWidth() / width, containerLayout.getHeight() / height);
        imageWidth = (int) (width * scale);
        imageHeight = (int) (height * scale);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        imageView.setLayoutParams(layoutParams);

        imageView.setImageBitmap(ImageFileUtil.decodeSampled(shareImage.path, imageWidth, imageHeight));

        // Only colors change here; the proverb and stats text set by bindImage stay.
        planLayout.setColor(shareImage.resColor);
        textSticker.setTextColor(shareImage.resColor);
    }

    private void setupShareList() {
        // Arguments come from newInstance; without them uploadBean stays null.
        if (getArguments() != null) {
            uploadBean = (UnifyUploadBean) getArguments().getSerializable("upload_bean");
        }
        if (uploadBean == null) {
            // With no bean there is nothing to share, so the dialog closes.
            dismissAllowingStateLoss();
            return;
        }
        initShareContent();
        // Restores the save-to-gallery choice persisted by onSaveImageChecked.
        saveImageCheckBox.setChecked(PreferenceUtil.getBoolean("practice_complete_share_save_image", false));
        List<ShareListBean> shareList = ShareListBean.getShareList(3);
        // More than five channels scroll horizontally; otherwise a one-row grid with one column
        // per channel, e.g. 4 channels give 4 columns.
        if (shareList.size() > 5) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), shareList.size()));
        }
        shareAdapter = new ShareAdapter();
        recyclerView.setAdapter(shareAdapter);
        shareAdapter.setData(shareList);
    }

    private void initShareContent() {
        // analytics source id depends on the jump type
        switch (uploadBean.mJumpType) {
            case 1:
                sourceCode = "163";
                break;
            case 2:
                sourceCode = "164";
                break;
            case 3:
                sourceCode = "165";
                break;
            case 4:
                sourceCode = "269";
                break;
            case 5:
            case 9:
                sourceCode = "163";
                break;
        }

        // Types 1 and 9 use the subtitle and session_id; 2 to 5 depend on whether this is the
        // plan's last session; 6 and 7 match a non-last plan session. Types with no case keep the
        // empty defaults.
        switch (uploadBean.mJumpType) {
            case 1:
            case 9:
                titleText = uploadBean.mSubTitle;
                shareUrl = uploadBean.mShareUrl;
                shareType = 5;
                sessionId = uploadBean.session_id + "";
                shareContent = "我在####完成了【" + uploadBean.mSubTitle + "】，和我一起来见证蜕变吧！@@@@";
                logoCover = uploadBean.mLogoCover;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                // For the plan's last session the share covers the whole plan: type 6 and the
                // plan's objId instead of a session id.
                if (uploadBean.mIsPlanLastSession == 1) {
                    titleText = uploadBean.mTitle;
                    shareContent = "我在####完成了【" + uploadBean.mTitle + "】，和我一起来见证蜕变吧！@@@@";
                    shareUrl = uploadBean.mShareUrl;
                    logoCover = uploadBean.mLogoCover;
                    shareType = 6;
                    sessionId = uploadBean.objId + "";
                } else {
                    titleText = uploadBean.mSubTitle;
                    shareContent = "我在####完成了【" + uploadBean.mTitle + "】的【" + uploadBean.mSubTitle + "】，和我一起来见证蜕变吧！@@@@";
                    shareUrl = uploadBean.mShareUrl;
                    shareType = 5;
                    sessionId = uploadBean.session_id + "";
                    logoCover = uploadBean.mLogoCover;
                }
                break;
            case 6:
            case 7:
                titleText = uploadBean.mSubTitle;
                shareContent = "我在####完成了【" + uploadBean.mTitle + "】的【" + uploadBean.mSubTitle + "】，和我一起来见证蜕变吧！@@@@";
                shareUrl = uploadBean.mShareUrl;
                shareType = 5;
                sessionId = uploadBean.session_id + "";
                logoCover = uploadBean.mLogoCover;
                break;
        }

        // Whole minutes rounded down: 150000 ms gives 2.5 and "2", and anything under 60000 ms
        // gives "0".
        double minutesFloat = uploadBean.action_log_play_time / 60000f;
        if (minutesFloat < 1) {
            minutesText = String.format(Locale.CHINA, "%d", (int) 0f);
        } else {
            minutesText = String.format(Locale.CHINA, "%d", (int) Math.floor(minutesFloat));
        }
        // Play time in seconds, passed on to the share view and the customize screen.
        playTimeSeconds = String.format(Locale.CHINA, "%d", uploadBean.action_log_play_time / 1000);

        // The factor is looked up per session id and a factor of 0 gives 0 calories; e.g. factor 5
        // over 600000 ms gives 600000 * 5 / 1000 / 60 = 50.
        float calorieFactor = (float) ConfigCache.getCalorieFactor(uploadBean.session_id + "");
        int calorieFloat = calorieFactor == 0 ? 0 : (int) (uploadBean.action_log_play_time * calorieFactor / 1000 / 60);
        calorieText = String.format(Locale.CHINA, "%d", calorieFloat);
        actionCountText = String.format(Locale.CHINA, "%d", uploadBean.action_count);

        // Built from the derived text; its saved image file is what the WeChat share sends.
        stickerView = new PracticeStickerView(getContext(), titleText, minutesText, actionCountText, calorieText);
    }

    /**
     * Called only after setupShareList has created shareAdapter and uploadBean is set.
     */
    private void bindListeners() {
        shareAdapter.setOnShareClickListener(this::shareToPlatform);
        ClickBinder.bindClick(this::onViewClick, changeText, toDetailText, cancelText);
        saveImageCheckBox.setOnCheckedChangeListener(PracticeCompleteShareFragment::onSaveImageChecked);
    }

    private void shareToPlatform(ShareListBean bean) {
        // With saving on, storage permissions come first; the request is made and this tap is
        // dropped, so the user taps the channel again after granting.
        if (saveImageCheckBox.isChecked() && !PermissionRequester.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requestStoragePermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            return;
        }
        AnalyticsUtil.trackShareClick(sourceCode, "", bean.platformName);
        // WeChat shares the stickerView image with a title built from the member's streak and
        // monthly days; every other channel shares the composed dialog image via prepareShareView.
        if (ShareConstants.WECHAT.equals(bean.platformName)) {
            File file = stickerView.saveImageFile();
            if (file == null) {
                ToastUtil.showText("分享失败");
                return;
            }
            if (saveImageCheckBox.isChecked()) {
                ImageFileUtil.saveToGallery(getContext(), file);
            }
            Platform wechatFriends = ShareSDK.getPlatform(Wechat.NAME);
            String title = "@" + MemberManager.getInstance().getNickName() + "\t" +
                    "坚持打卡" + MemberManager.getInstance().getPracticeDays(true) + "天," +
                    "本月累计打卡" + MemberManager.getInstance().getMonthPracticeDays(true) + "天";
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setTitle(title);
            shareParams.setUrl(YogaHttpUrls.SHARE_URL);
            shareParams.setImagePath(file.getAbsolutePath());
            shareParams.setShareType(11);
            shareParams.setWxMiniProgramType(0);
            // This is the same subject observed in onActivityCreated, so the result reaches
            // reportShareResult.
            ShareChannelHelper.shareWithParams(wechatFriends, shareParams, platformSubject);
        } else {
            prepareShareView(ShareSDK.getPlatform(bean.platformName));
        }
    }

    private void onViewClick(View v) throws Exception {
        // This local shadows the field; it maps jump types the same way but defaults to an empty
        // string instead of null.
        String sourceCode = "";
        switch (uploadBean.mJumpType) {
            case 1:
                sourceCode = "163";
                break;
            case 2:
                sourceCode = "164";
                break;
            case 3:
                sourceCode = "165";
                break;
            case 4:
                sourceCode = "269";
                break;
            case 5:
            case 9:
                sourceCode = "163";
                break;
        }

        switch (v.getId()) {
            case R.id.tv_cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.tv_change:
                // Moves to the next image in the list.
                AnalyticsUtil.trackClick(sourceCode, 430, 0, "换一换", 0, "", "");
                switchImage();
                break;
            case R.id.tv_to_detail:
                // The activity is needed to start the customize screen; without it the click is
                // only tracked.
                if (getActivity() == null) {
                    break;
                }
                AnalyticsUtil.trackClick(sourceCode, 430, 0, "自定义", 0, "", "");
                Intent intent = PracticeCompleteShareActivity.buildIntent(2
                        , getContext(), titleText, shareContent, shareUrl, shareType, sessionId
                        , logoCover, actionCountText, minutesText, 1
                        , calorieText, uploadBean.o2_session_id, uploadBean.mQRUrl, uploadBean.mIsTrial, uploadBean.mIsMediation, playTimeSeconds, uploadBean.mJumpType, String.valueOf(uploadBean.objId));
                // Started from the activity with request code 20, so the result is delivered to
                // the activity's onActivityResult, not to this fragment.
                getActivity().startActivityForResult(intent, 20);
                break;
        }
        // Runs for every clicked view, cancel included.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Static because it only writes the preference that setupShareList reads back.
     */
    private static void onSaveImageChecked(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtil.putBoolean("practice_complete_share_save_image", isChecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    /**
     * Flattens the dialog image into a file, frees the bitmap, then builds a share view whose
     * callback runs doShare for this platform; any exception is printed and the share is dropped.
     */
    private void prepareShareView(Platform platform) {
        try {
            Bitmap bitmap = createShareBitmap();
            File file = ImageFileUtil.saveBitmapToFile(getContext(), bitmap);
            if (file == null) {
                ToastUtil.showText("分享失败");
                return;
            }
            // Recycled once written, since only the file is used afterwards.
            bitmap.recycle();
            // The QR code is shown only for jump types 1, 2 and 3.
            boolean showQRCode = uploadBean.mJumpType == 1 || uploadBean.mJumpType == 2 ||
                    uploadBean.mJumpType == 3;
            shareView = new PracticeCompleteShareView(getContext(), file, uploadBean.mQRUrl, 2
                    , String.valueOf(uploadBean.objId), playTimeSeconds, calorieText, actionCountText, uploadBean.mJumpType, showQRCode
                    , () -> doShare(platform));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs as the share view's callback, so shareView is already set.
     */
    private void doShare(Platform platform) {
        File file = shareView.getShareImage();
        if (file == null) {
            ToastUtil.showText("分享失败");
            return;
        }
        if (saveImageCheckBox.isChecked()) {
            ImageFileUtil.saveToGallery(getContext(), file);
        }
        String wbText = null;
        String wbUrl = null;
        // Only Weibo gets text and a link: the proverb, the streak days and a URL built from
        // shareUrl; every other platform gets nulls and shares the image alone.
        if (platform instanceof SinaWeibo) {
            wbText = (textSticker.getText() == null ? "" : textSticker.getText()) + "我在悦享健身坚持打卡第" + MemberManager.getInstance().getPracticeDays(true) + "天" +
                    YogaHttpUrls.buildShareUrl(shareUrl, 7);
            wbUrl = YogaHttpUrls.buildShareUrl(shareUrl, 7);
        }
        ShareChannelHelper.shareWithContent(platform, null, wbText, null, wbUrl, file.getAbsolutePath(), platformSubject);
    }

    /**
     * Composes the share image at the fitted size: scaled background, sticker at the origin, and
     * the stats panel anchored to the bottom, e.g. imageHeight 1600 with a 400 px panel draws it
     * at y 1200. RGB_565 has no alpha, and imageView must hold a BitmapDrawable as set by
     * bindImage or switchImage.
     */
    public Bitmap createShareBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);

        Bitmap image = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        Bitmap background = Bitmap.createScaledBitmap(image, imageWidth, imageHeight, true);
        canvas.drawBitmap(background, 0f, 0f, null);

        // Caches are rebuilt so text and colors changed by switchImage are captured.
        textSticker.destroyDrawingCache();
        textSticker.buildDrawingCache();
        canvas.drawBitmap(textSticker.getDrawingCache(), 0f, 0f, null);

        planLayout.setFocusable(false);
        planLayout.destroyDrawingCache();
        planLayout.buildDrawingCache();
        canvas.drawBitmap(planLayout.getDrawingCache(), 0f, imageHeight - planLayout.getHeight(), null);
        return bitmap;
    }

    /**
     * Reports each dismissal, whether from cancel or back press.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            callback.onFeedbackDismiss();
        }
    }

    /**
     * The requester's callback starts the actual request through subscribePermissions.
     */
    private void requestStoragePermissions(String... permissions) {
        PermissionRequester requester = new PermissionRequester(this);
        requester.request(getActivity(), requestedPermissions -> subscribePermissions(requester, requestedPermissions)
                , permissions);
    }

    private void subscribePermissions(PermissionRequester requester, String[] permissions) {
        // Errors are swallowed by ignoreError; a denial opens the settings dialog in
        // onPermissionResult.
        requester.requestPermissions(permissions)
                .subscribe(this::onPermissionResult, PracticeCompleteShareFragment::ignoreError)
                .isDisposed();
    }

    private static void ignoreError(Throwable throwable) throws Exception {
        /*Throwable do nothing*/
    }

    /**
     * A grant needs no action here; the user repeats the share tap.
     */
    private void onPermissionResult(PermissionResult result) throws Exception {
        if (!result.granted) {
            PermissionsUtil.showSettingsDialog(this, result.getPermissions());
        }
    }

}
