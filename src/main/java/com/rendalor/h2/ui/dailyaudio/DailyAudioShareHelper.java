/*
 * Renders a share card off screen to an image file. The constructor inflates the layout without a
 * parent and fixes its size, setContent fills in the QR bitmap and title, and saveAsImage lays the
 * view out by hand and compresses its drawing cache. setContent must run first for the image to
 * carry content.
 */
package com.rendalor.h2.ui.dailyaudio;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.ImageUtils;

import java.io.File;
import java.io.IOException;

public class DailyAudioShareHelper {
    private final View rootView;
    private final ImageView qrCodeView;
    private final TextView titleView;
    private final Context context;
    private final int shareWidth;

    public DailyAudioShareHelper(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_daily_audio_share, null);
        this.context = context;
        qrCodeView = rootView.findViewById(R.id.iv_qr_code);
        titleView = rootView.findViewById(R.id.tv_title);
        // This is the scaled screen width plus a fixed dimension, truncated. For example, a 1000
        // px screen and a 300 px dimension give (int)(854.70 + 300) = 1154, used as the exact
        // height in saveAsImage.
        shareWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85470086F + context.getResources().getDimension(R.dimen.dp_132));
    }

    public void setContent(Bitmap bitmap, String title) {
        qrCodeView.setImageBitmap(bitmap);
        titleView.setText(String.format("《%s》", title));
    }

    public File saveAsImage() {
        rootView.setDrawingCacheEnabled(true);
        rootView.measure(View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(shareWidth, View.MeasureSpec.EXACTLY));
        // The view is never attached to a window, so measure and layout must run before a drawing
        // cache can be built.
        rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
        rootView.buildDrawingCache();
        try {
            Bitmap bitmap = rootView.getDrawingCache();
            File file = ImageUtils.compressBitmapToFile(rootView.getContext(), bitmap);
            bitmap.recycle();
            rootView.destroyDrawingCache();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null when compression throws IOException, so callers must handle a missing file.
        return null;
    }
}
