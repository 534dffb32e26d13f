/*
 * Builds an off-screen share poster and saves it as an image file. The constructor inflates a
 * detached layout and sizes the poster image to the screen width at a 750:1120 ratio, with a fixed
 * strip below it. It then fills in the member's nickname, starts loading the avatar and poster
 * images in the background, and draws a QR code for the share URL. renderToFile() measures, lays
 * out and snapshots the view, then stores the result in a file that is reused on every later call.
 * Images that finish loading after the first render are therefore never part of the saved poster.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.widget.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;

public class SharePosterBuilder {
    /**
     * The screen width and poster height are fixed at construction and reused by renderToFile() as
     * exact measure specs.
     */
    private final Context context;
    private final int screenWidth;
    private final int posterHeight;
    private String posterUrl;

    private FrameLayout rootView;
    private CircleImageView avatarView;
    private ImageView posterView;
    private ImageView qrCodeView;
    private TextView nicknameView;

    /**
     * Stays null until a render succeeds, so a failed render is retried on the next call.
     */
    private File cachedFile;

    public SharePosterBuilder(Context context, String posterUrl, String shareUrl) {
        // The layout is inflated with no parent, so explicit layout params are set on the root
        // further down.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_yogaschool_share, null);
        this.posterUrl = posterUrl;
        this.context = context;
        rootView = contentView.findViewById(R.id.rootView);
        posterView = contentView.findViewById(R.id.sdv);
        avatarView = contentView.findViewById(R.id.sdv_avatar);
        qrCodeView = contentView.findViewById(R.id.iv_qrcode);
        nicknameView = contentView.findViewById(R.id.tv_nickname);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams layoutParams = posterView.getLayoutParams();
        screenWidth = dm.widthPixels;
        // Integer arithmetic truncates the height, e.g. a width of 1080 gives 1080 * 1120 / 750 =
        // 1612.8, stored as 1612.
        layoutParams.height = screenWidth * 1120 / 750; // 图片宽高比 750:1120
        posterView.setLayoutParams(layoutParams);

        // The total poster height is the image height plus 76dp for the area below it, e.g. 1612
        // px plus whatever dp_76 resolves to on the device.
        posterHeight = layoutParams.height + context.getResources().getDimensionPixelOffset(R.dimen.dp_76);  // 图片下方再加76dp
        // The view has no parent to supply layout params, so it needs its own.
        contentView.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels, posterHeight));

        nicknameView.setText(MemberManager.getInstance().getNickName());
        loadImages();

        // The QR code is a dp_56 square. If the bitmap is null, the QR view is left empty rather
        // than failing the poster.
        Bitmap bitmap = CommonUtil.createQrCodeBitmap(shareUrl,
                context.getResources().getDimensionPixelOffset(R.dimen.dp_56), context.getResources().getDimensionPixelOffset(R.dimen.dp_56));
        if (bitmap != null) {
            qrCodeView.setImageBitmap(bitmap);
        }
    }

    /**
     * Both loads are asynchronous and independent, and each one only updates its own view when it
     * succeeds. A failed load leaves that view empty.
     */
    private void loadImages() {
        FrescoImageLoader2.loadImageWithListener(context, MemberManager.getInstance().getAvatar2(), new FrescoImageLoader2.FileLoadCallback() {
            @Override
            public void onLoadSuccess(File file) {
                // Decoding and setting the bitmap is posted to the Android main thread because
                // views may only be changed there.
                AndroidSchedulers.mainThread().scheduleDirect(() -> setAvatarBitmap(file));
            }

            @Override
            public void onLoadFail() {

            }

            private void setAvatarBitmap(File file) {
                Bitmap bitmap = FrescoImageLoader2.decodeFile(file.getAbsolutePath());
                // A file that cannot be decoded leaves the avatar view as it was.
                if (bitmap != null && avatarView != null) {
                    avatarView.setImageBitmap(bitmap);
                }
            }
        });

        FrescoImageLoader2.loadImageWithListener(context, posterUrl, new FrescoImageLoader2.FileLoadCallback() {
            @Override
            public void onLoadSuccess(File file) {
                AndroidSchedulers.mainThread().scheduleDirect(() -> setPosterBitmap(file));
            }

            @Override
            public void onLoadFail() {

            }

            private void setPosterBitmap(File file) {
                // Same flow as the avatar. The decoded bitmap goes into the image view that was
                // sized to the 750:1120 ratio.
                Bitmap bitmap = FrescoImageLoader2.decodeFile(file.getAbsolutePath());
                if (bitmap != null && posterView != null) {
                    posterView.setImageBitmap(bitmap);
                }
            }
        });
    }

    public File renderToFile() {
        // Once a file exists it is returned as is, even if images loaded after it was made.
        if (cachedFile != null) {
            return cachedFile;
        }
        rootView.setDrawingCacheEnabled(true);
        // EXACTLY specs force the detached view to the screen width and poster height, because it
        // is never attached to a window that would measure it.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(posterHeight, View.MeasureSpec.EXACTLY));
        rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
        rootView.buildDrawingCache();
        try {
            Bitmap bitmap = rootView.getDrawingCache();
            // The drawing cache is compressed to a file. An IOException leaves cachedFile null and
            // the method returns null, which callers must handle.
            cachedFile = ImageUtils.compressBitmapToFile(rootView.getContext(), bitmap);
            bitmap.recycle();
            return cachedFile;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
