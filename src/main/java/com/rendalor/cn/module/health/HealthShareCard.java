/*
 * Builds an off-screen share card from a layout and turns it into an image file. The constructor
 * inflates the layout at screen width and fills in a photo decoded from the given file, the
 * member's nickname, a date line and a QR code. It also starts an asynchronous avatar load that
 * posts its result back to the main thread. toFile then measures, lays out and snapshots the root
 * view into a bitmap that ImageUtils writes to a file. The image shows whatever the views hold at
 * that moment, so an avatar that has not arrived yet is missing from it.
 */
package com.rendalor.cn.module.health;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.widget.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class HealthShareCard {
    private ImageView shareImage;
    private CircleImageView avatarView;
    private TextView nicknameText;
    private TextView dateText;
    private ImageView qrCodeView;

    /**
     * Inflated without a parent, so it is never attached to a window and only gets a size when
     * toFile measures it.
     */
    private final View rootView;
    private Context context;

    public HealthShareCard(Context context, File file) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null parent the layout's own root parameters are dropped, which is why
        // width-matched parameters are set by hand below.
        rootView = inflater.inflate(R.layout.view_health_center_share, null);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(params);
        initViews(rootView);

        // Keeps the photo at a 1080 by 1290 ratio of the screen width; for example, a 720 px
        // screen gives 720 × 1290 / 1080 = 860 px.
        int imageHeight = (int) (dm.widthPixels * 1290f / 1080f);
        ViewGroup.LayoutParams imageParams = shareImage.getLayoutParams();
        imageParams.height = imageHeight;
        shareImage.requestLayout();

        nicknameText.setText(MemberManager.getInstance().getNickName());
        // Date.toString gives day name, month, day, time, zone and year. The substrings keep the
        // month and day (characters 4 to 9) and the last four characters, the year, and a fixed
        // suffix is appended.
        String time = new Date(System.currentTimeMillis()).toString();
        time = time.substring(4, 10) + "," + time.substring(time.length() - 4, time.length()) + "@晨光健身";
        dateText.setText(time);
        Bitmap bmp = CommonUtil.createQrCodeBitmap(ApiUrls.getTrackUrl(1), context.getResources().getDimensionPixelOffset(R.dimen.dp_68), context.getResources().getDimensionPixelOffset(R.dimen.dp_68));
        // If QR generation returns null, the view keeps whatever the layout shows.
        if (bmp != null) {
            qrCodeView.setImageBitmap(bmp);
        }
        Bitmap image = ImageUtils.decodeBitmap(file.getAbsolutePath());
        shareImage.setImageBitmap(image);

        // Skipped for a member with no avatar, leaving the layout's default image.
        if (!TextUtils.isEmpty(MemberManager.getInstance().getAvatar2())) {
            FrescoImageLoader2.loadImageWithListener(context, MemberManager.getInstance().getAvatar2(), new FrescoImageLoader2.FileLoadCallback() {
                @Override
                public void onLoadSuccess(File file) {
                    // The callback may arrive off the main thread, so the view update is posted
                    // there.
                    AndroidSchedulers.mainThread().scheduleDirect(() -> applyAvatar(file));
                }

                private void applyAvatar(File file) {
                    Bitmap bitmap = FrescoImageLoader2.decodeFile(file.getAbsolutePath());
                    if (bitmap != null) {
                        if (avatarView != null) {
                            avatarView.setImageBitmap(bitmap);
                        }
                    }
                }

                // A failed load is ignored and the default avatar stays.
                @Override
                public void onLoadFail() {
                }
            });
        }
    }

    private void initViews(View rootView) {
        shareImage = rootView.findViewById(R.id.imageView);
        avatarView = rootView.findViewById(R.id.sdv_avatar);
        nicknameText = rootView.findViewById(R.id.tv_nickname);
        dateText = rootView.findViewById(R.id.tv_date);
        qrCodeView = rootView.findViewById(R.id.iv_qrcode);
    }

    public File toFile(Platform platform) {
        // Dropping any old cache first makes the snapshot reflect the current view contents rather
        // than an earlier capture.
        rootView.destroyDrawingCache();
        rootView.setDrawingCacheEnabled(true);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width is forced to the screen width and height is left unspecified, so the card grows to
        // its full content height before layout.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
        rootView.buildDrawingCache();
        Bitmap cacheBitmap;
        File file = null;
        try {
            cacheBitmap = rootView.getDrawingCache();
            file = ImageUtils.compressBitmapToFile(rootView.getContext(), cacheBitmap);
        } catch (IOException e) {
            e.printStackTrace();
            // A write failure is logged and reported to the caller as null.
            return null;
        }
        return file;
    }
}
