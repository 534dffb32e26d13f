/*
 * Builds the image shared after a practice ends and later turns that image into a file. The
 * constructor stores its arguments, finds the child views, then fills them: a bitmap decoded from
 * the video file, a QR code, and two text lines taken from startup config. A non-empty qr string
 * selects the training layout. Otherwise the course layout is shown, and its QR code comes from
 * the configured link, the practice type, the new-QR flag or a fixed drawable, in that order. The
 * listener fires once avatar loading ends; createShareImage then measures, lays out and draws the
 * view into a compressed image file.
 */
package com.rendalor.cn.module.practice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.UserProperty;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.h2.model.ClientConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 练习完成的分享图。
 */
public class PracticeCompleteShareView extends LinearLayout {

    /**
     * Shows the bitmap decoded from the video file passed to the constructor; if the file is null
     * or missing, the layout's default is kept.
     */
    private ImageView shareContentImage;
    private ConstraintLayout courseLayout;
    /**
     * The training layout and its QR image are shown only when the constructor's qr string is
     * non-empty; the course views below are shown otherwise.
     */
    private LinearLayout trainingLayout;
    private ImageView trainingQrImage;

    private ImageView courseQrImage;
    private TextView courseFirstLine;
    private TextView courseSecondLine;

    /**
     * When no configured share link exists, a value of 1 selects the practice-record QR drawable.
     */
    private int practiceType;
    /**
     * Picks the id parameter and the page path: 1 and 10 give id=, 2 and 11 give id=, 3 gives
     * program_id=, and any other value adds no id parameter.
     */
    private int courseType;
    private String contentId;
    private String actName;
    private String calendarName;
    private String poseName;
    /**
     * When set, and there is neither a configured link nor practiceType 1, the course QR code is
     * generated from the base URL of ApiUrls.getO2oUrl.
     */
    private boolean useNewQr;
    /**
     * inflate with a non-null parent attaches the layout to this view and returns that parent, so
     * this field refers to this view itself.
     */
    private View shareView;

    public interface LoadCompleteListener {
        void onLoadImageCompleted();
    }

    /**
     * All name and id arguments are stored before setupContent runs, because buildShareQuery reads
     * them to build the QR URLs.
     */
    public PracticeCompleteShareView(Context context, File videoFile, String qr, int practiceType, String contentId, String actName, String calendarName, String poseName, int courseType, boolean useNewQr, LoadCompleteListener listener) {
        super(context);
        shareView = LayoutInflater.from(context)
                .inflate(R.layout.view_practice_complete_share, this);
        this.practiceType = practiceType;
        this.contentId = contentId;
        this.actName = actName;
        this.calendarName = calendarName;
        this.poseName = poseName;
        this.courseType = courseType;
        this.useNewQr = useNewQr;

        // initViews must run first, because setupContent writes into the views it finds.
        initViews();
        setupContent(context, videoFile, qr, listener);
    }

    private void initViews() {
        shareContentImage = shareView.findViewById(R.id.iv_share_content);

        trainingLayout = shareView.findViewById(R.id.ll_traning);
        trainingQrImage = shareView.findViewById(R.id.iv_training_qr);

        courseLayout = shareView.findViewById(R.id.cl_course);
        courseQrImage = shareView.findViewById(R.id.iv_course_qr);
        courseFirstLine = shareView.findViewById(R.id.tv_course_first_line);
        courseSecondLine = shareView.findViewById(R.id.tv_course_second_line);
    }

    /**
     * A null context returns before anything is filled, and the listener is then never called.
     */
    private void setupContent(Context context, File videoFile, String qr, LoadCompleteListener listener) {
        if (context == null) {
            return;
        }
        if (videoFile != null && videoFile.exists()) {
            shareContentImage.setImageBitmap(ImageUtils.decodeBitmap(videoFile.getAbsolutePath()));
        }
        // The success callback posts the listener to the main thread, while the failure callback
        // calls it directly on whatever thread the loader uses.
        if (!TextUtils.isEmpty(MemberManager.getInstance().getAvatar2())) {
            FrescoImageLoader2.loadImageWithListener(context, MemberManager.getInstance().getAvatar2(), new FrescoImageLoader2.FileLoadCallback() {
                @Override
                public void onLoadSuccess(File file) {
                    AndroidSchedulers.mainThread().scheduleDirect(() -> {
                        if (listener != null) {
                            listener.onLoadImageCompleted();
                        }
                    });
                }

                @Override
                public void onLoadFail() {
                    if (listener != null) {
                        listener.onLoadImageCompleted();
                    }
                }
            });
        } else {
            // With no avatar there is nothing to wait for, but the call is still posted with a 1
            // ms delay so that the listener fires after the constructor has returned, never during
            // it.
            AndroidSchedulers.mainThread().scheduleDirect(() -> notifyLoadCompleted(listener), 1, TimeUnit.MILLISECONDS);
        }

        if (!TextUtils.isEmpty(qr)) {
            // 训练。
            trainingLayout.setVisibility(View.VISIBLE);
            courseLayout.setVisibility(View.GONE);

            // The screen type is appended as parameter t, joined by & if the URL already has a
            // query. For example, "p?id=5" becomes "p?id=5&t=" plus the screen type, and "p"
            // becomes "p?t=" plus it.
            String qrCodeUrls = qr.contains("?") ? qr + "&t=" + CommonUtil.getScreenType(context) :
                    qr + "?t=" + CommonUtil.getScreenType(context);
            // The QR code is 56dp square here; a null result leaves the training QR image
            // unchanged.
            Bitmap bitmap = CommonUtil.createQrCodeBitmap(qrCodeUrls, context.getResources().getDimensionPixelOffset(R.dimen.dp_56), context.getResources().getDimensionPixelOffset(R.dimen.dp_56));
            if (bitmap != null) {
                trainingQrImage.setImageBitmap(bitmap);
            }
        } else {
            // 课程。
            trainingLayout.setVisibility(View.GONE);
            courseLayout.setVisibility(View.VISIBLE);

            // A non-empty configured link_content takes priority over every other QR source in the
            // course branch.
            if (StartupConfigManager.getClientConfig() != null && StartupConfigManager.getClientConfig().config_list != null && StartupConfigManager.getClientConfig().config_list.finish_practice_share != null && !TextUtils.isEmpty(StartupConfigManager.getClientConfig().config_list.finish_practice_share.link_content)) {
                String contentUrl = StartupConfigManager.getClientConfig().config_list.finish_practice_share.link_content;
                String params = "";
                // Example: courseType 3 with contentId "42" gives params "program_id=42", so the
                // query starts "program_id=42&act=...". For an unmatched type the query starts
                // with "&act=".
                switch (this.courseType) {
                    case 1:
                    case 10:
                        params = "id=" + this.contentId;
                        break;
                    case 2:
                    case 11:
                        params = "id=" + this.contentId;
                        break;
                    case 3:
                        params = "program_id=" + this.contentId;
                        break;
                }
                // The query is joined with & when the configured link already contains ?, and with
                // ? otherwise.
                String qrCodeUrls = contentUrl.contains("?") ? contentUrl + "&" + buildShareQuery(context, params, actName, calendarName, poseName, courseType) : contentUrl + "?" + buildShareQuery(context, params, actName, calendarName, poseName, courseType);
                Bitmap bitmap = CommonUtil.createQrCodeBitmap(qrCodeUrls, context.getResources().getDimensionPixelOffset(R.dimen.dp_80), context.getResources().getDimensionPixelOffset(R.dimen.dp_80));
                courseQrImage.setImageBitmap(bitmap);
            } else if (practiceType == 1) {
                // 练习记录。
                courseQrImage.setImageResource(R.drawable.img_qr_practice_record);
            } else if (useNewQr) {
                // Each path ends in ?, so the query is appended directly; an unmatched courseType
                // leaves the path empty, and the URL is then the base URL followed by the query.
                String poseParams = "";
                String aimUrl = "";
                switch (this.courseType) {
                    case 1:
                    case 10:
                        poseParams = "id=" + this.contentId;
                        aimUrl = "app_share/session.html?";
                        break;
                    case 2:
                    case 11:
                        poseParams = "id=" + this.contentId;
                        aimUrl = "app_share/program.html?";
                        break;
                    case 3:
                        poseParams = "program_id=" + this.contentId;
                        aimUrl = "front_end_all/h2/kol_share/#/?";
                        break;
                }
                String url = ApiUrls.getO2oUrl() + aimUrl + buildShareQuery(context, poseParams, actName, calendarName, poseName, courseType);
                Bitmap bitmap = CommonUtil.createQrCodeBitmap(url, context.getResources().getDimensionPixelOffset(R.dimen.dp_80), context.getResources().getDimensionPixelOffset(R.dimen.dp_80));
                courseQrImage.setImageBitmap(bitmap);
            } else {
                // 首次练习和普通练习的二维码样式不一样。
                courseQrImage.setImageResource(MemberManager.getInstance().isPlayedSession()
                        ? R.drawable.img_qr_practice_complete_normal
                        : R.drawable.img_qr_practice_complete_first);
            }

            // The configured first and second lines apply only in the course branch, and only when
            // share_config is present.
            ClientConfig.ShareConfig shareConfig = StartupConfigManager.getClientConfig() == null
                    || StartupConfigManager.getClientConfig().config_list == null ?
                    null : StartupConfigManager.getClientConfig().config_list.share_config;
            if (shareConfig != null) {
                // buildShareLine returns null for a missing or empty line, which clears that text
                // view.
                courseFirstLine.setText(buildShareLine(shareConfig.share_page_first_line));
                courseSecondLine.setText(buildShareLine(shareConfig.share_page_second_line));
            }
        }

        // This runs after both branches. It overrides any share_config lines with a fixed prompt
        // and the configured title, and it writes into the course text views even when the
        // training layout is the one shown.
        if (StartupConfigManager.getClientConfig() != null && StartupConfigManager.getClientConfig().config_list != null && StartupConfigManager.getClientConfig().config_list.finish_practice_share != null && !TextUtils.isEmpty(StartupConfigManager.getClientConfig().config_list.finish_practice_share.title)) {
            courseFirstLine.setText(context.getString(R.string.scan_right_qr));
            courseSecondLine.setText(StartupConfigManager.getClientConfig().config_list.finish_practice_share.title);
        }
    }

    /**
     * Used by the no-avatar path, so that path and the avatar callbacks invoke the listener in the
     * same way.
     */
    private static void notifyLoadCompleted(@Nullable LoadCompleteListener listener) {
        if (listener != null) {
            listener.onLoadImageCompleted();
        }
    }

    /**
     * 生成分享图片
     */
    public File createShareImage() {
        // Any Throwable, including a failed bitmap allocation, is caught and printed, and the
        // method then returns null; a null result therefore means that no file was produced.
        try {
            if (shareView == null) {
                return null;
            }

            // Measures with the view's current width and height and lays it out at the origin, so
            // that drawing uses up-to-date child positions.
            shareView.measure(shareView.getWidth(), shareView.getHeight());
            shareView.layout(0, 0, shareView.getMeasuredWidth(), shareView.getMeasuredHeight());

            Bitmap viewBitmap = captureView(shareView);
            return ImageUtils.compressBitmapToFile(shareView.getContext(), viewBitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @NonNull
    private Bitmap captureView(View v) {
        // Creates an ARGB_8888 bitmap of the view's size. A zero width or height makes
        // createBitmap throw, which createShareImage turns into a null result.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.translate(-v.getScaleX(), -v.getScaleY());
        v.draw(c);
        return b;
    }

    /**
     * Returns null for a null config or empty text. Each color is the string resource
     * yoga_pound_key followed by the configured value, passed to Color.parseColor. A color that
     * fails to parse is caught, and the text built so far is returned. Only the first occurrence
     * of highlight_text is recolored, and nothing is recolored if it does not occur.
     */
    private SpannableStringBuilder buildShareLine(ClientConfig.ShareLineConfig shareLineConfig) {
        SpannableStringBuilder text = null;
        try {
            if (shareLineConfig == null) {
                return null;
            }
            if (TextUtils.isEmpty(shareLineConfig.text)) {
                return null;
            }
            text = new SpannableStringBuilder(shareLineConfig.text);
            if (!TextUtils.isEmpty(shareLineConfig.text_color)) {
                text.setSpan(new ForegroundColorSpan(Color.parseColor(
                        YogaApp.getYoga().getString(R.string.yoga_pound_key) + shareLineConfig.text_color)),
                        0, shareLineConfig.text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(shareLineConfig.highlight_text)) {
                int start = shareLineConfig.text.indexOf(shareLineConfig.highlight_text);
                if (!TextUtils.isEmpty(shareLineConfig.highlight_color) && start != -1) {
                    text.setSpan(new ForegroundColorSpan(Color.parseColor(
                            YogaApp.getYoga().getString(R.string.yoga_pound_key) + shareLineConfig.highlight_color)),
                            start, start + shareLineConfig.highlight_text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Example: params "id=7" gives "id=7&act=A&cal=C&pose=P&open_unique_id=" followed by the user
     * id, then source_way=1 if a session has been played (0 otherwise), the screen type,
     * newParam=1 and the app version name.
     */
    private String buildShareQuery(Context context, String params, String actName, String calendarName, String poseName, int courseType) {
        return params +
                "&act=" + actName +
                "&cal=" + calendarName +
                "&pose=" + poseName +
                "&open_unique_id=" + UserProperty.getOpenUniqueId() +
                "&source_way=" + (MemberManager.getInstance().isPlayedSession() ? "1" : "0") +
                "&type=" + CommonUtil.getScreenType(context) +
                "&newParam=" + 1 +
                "&version=" + CommonUtil.getAppVersionName();
    }
}
