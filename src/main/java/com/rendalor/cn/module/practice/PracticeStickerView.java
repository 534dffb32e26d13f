/*
 * Builds a sticker card as a FrameLayout that shows four caption values over one of five
 * backgrounds, picked at random for each instance. Text and divider lines turn white on the third
 * background and use the theme text color on the others. createShareImage re-renders the current
 * layout on each call, scales it to 500 by 400 pixels and writes a new compressed file. A null
 * result is what PracticeCompleteShareDialog turns into its failure toast.
 */
package com.rendalor.cn.module.practice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public class PracticeStickerView extends FrameLayout  {
    private final View rootView;
    private final ImageView backgroundImage;
    private View line5;
    private View line4;
    private View line3;
    private View line2;
    private View line1;
    private TextView nameText;
    private TextView minsText;
    private TextView posesText;
    private TextView kcalText;

    /**
     * The background is picked by a random index over this array's length.
     */
    private int[] bgImageIds = {R.drawable.bg_practice_complete_share_imge1, R.drawable.bg_practice_complete_share_imge2, R.drawable.bg_practice_complete_share_imge3, R.drawable.bg_practice_complete_share_imge4, R.drawable.bg_practice_complete_share_imge5};

    public PracticeStickerView(@NonNull Context context, String name, String mins, String poses, String kcal) {
        super(context);
        rootView = View.inflate(context, R.layout.view_practice_sticker, this);
        backgroundImage = findViewById(R.id.imageView);
        line1 = findViewById(R.id.line_1);
        line2 = findViewById(R.id.line_2);
        line3 = findViewById(R.id.line_3);
        line4 = findViewById(R.id.line_4);
        line5 = findViewById(R.id.line_5);
        nameText = findViewById(R.id.tv_name);
        minsText = findViewById(R.id.tv_mins);
        posesText = findViewById(R.id.tv_poses);
        kcalText = findViewById(R.id.tv_kcal);
        nameText.setText(name);
        // The values get unit suffixes for minutes, poses and kilocalories; for example, "20"
        // becomes "20分钟".
        minsText.setText(String.format("%s分钟", mins));
        posesText.setText(String.format( "%s动作", poses));
        kcalText.setText(String.format("%s千卡", kcal));
        int imageId = bgImageIds[new Random().nextInt(bgImageIds.length)];
        // White only for the third background; every other background uses the theme color.
        setText(imageId == R.drawable.bg_practice_complete_share_imge3 ? Color.WHITE : getResources().getColor(R.color.cn_textview_theme_color));
        backgroundImage.setImageResource(imageId);
    }

    /**
     * Applies one color to the backgrounds of the five line views and the text of the four labels.
     */
    public void setText(int color){
            line1.setBackgroundColor(color);
            line2.setBackgroundColor(color);
            line3.setBackgroundColor(color);
            line4.setBackgroundColor(color);
            line5.setBackgroundColor(color);
        nameText.setTextColor(color);
        minsText.setTextColor(color);
        posesText.setTextColor(color);
        kcalText.setTextColor(color);
    }

    public File createShareImage() {
        // Drops any old cache so the drawing reflects the current state.
        rootView.destroyDrawingCache();
        rootView.setDrawingCacheEnabled(true);
        rootView.measure(rootView.getWidth(), rootView.getHeight());
        rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
        rootView.buildDrawingCache();

        try {
            // Scales to a fixed 500 by 400 pixels whatever the source aspect ratio. An IOException
            // returns null.
            Bitmap bitmap = Bitmap.createScaledBitmap(rootView.getDrawingCache(), 500, 400, true);
            return ImageUtils.compressBitmapToFile(rootView.getContext(), bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
