/*
 * Builds a shareable picture of a notebook summary from an off-screen layout. The constructor
 * inflates the layout with no parent, binds its views and fills them from the notebook bean and
 * the current user. When the user has an avatar URL, the avatar is fetched through Fresco and
 * decoded on the main thread. createShareImage measures the view to the screen width and a fixed
 * dimension height, draws it through the drawing cache, saves it to a file and keeps that file.
 * Later calls return the kept file without drawing again.
 */
package com.rendalor.h2.ui.notebook;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.widget.CircleImageView;
import com.rendalor.h2.model.NotebookBaseBean;
import com.rendalor.h2.util.UserUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * 训练笔记分享控制器
 * 负责生成笔记分享图
 */
public class NotebookSharePoster {
    private Context context;
    private NotebookBaseBean notebookBean;

    private TextView dayView;
    private TextView countView;
    private TextView badgeView;
    private ConstraintLayout badgeLayout;
    private TextView nameView;
    private CircleImageView avatarView;
    private View contentView;

    /**
     * Set by the first successful save and returned from then on; it stays null after an
     * IOException, so the next call draws again.
     */
    private File cachedFile;

    NotebookSharePoster(Context context, NotebookBaseBean notebookBean) {
        this.context = context;
        this.notebookBean = notebookBean;
        // With no parent, the root's XML layout params are not applied; the final size comes only
        // from the explicit measure in createShareImage.
        this.contentView = LayoutInflater.from(context)
                .inflate(R.layout.view_notebook_share, null);

        bindViews();
        fillData();
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        dayView = contentView.findViewById(R.id.tv_day);
        countView = contentView.findViewById(R.id.tv_count);
        badgeView = contentView.findViewById(R.id.tv_badge);
        badgeLayout = contentView.findViewById(R.id.cl_badge);
        nameView = contentView.findViewById(R.id.tv_name);
        avatarView = contentView.findViewById(R.id.iv_avatar);
    }

    private void fillData() {
        // The current user and the bean's badge_category_info are dereferenced without null
        // checks, so both must be present before construction.
        nameView.setText(UserUtil.getCurrentUser().nickName);
        dayView.setText(notebookBean.total_record_day_num);
        countView.setText(notebookBean.total_record_count);
        // With zero badges, the badge block is hidden, but its count text is still set to "0".
        badgeLayout.setVisibility(notebookBean.badge_category_info.obtain_badge_num == 0 ? View.GONE : View.VISIBLE);
        // A fixed locale keeps the digits in the same form whatever the device locale is.
        badgeView.setText(String.format(Locale.CHINA, "%d", notebookBean.badge_category_info.obtain_badge_num));

        // 用户头像
        if (TextUtils.isEmpty(UserUtil.getCurrentUser().logo.small)) {
            avatarView.setImageResource(R.drawable.icon_user_default);
        } else {
            FrescoImageLoader2.loadImageWithListener(context, UserUtil.getCurrentUser().logo.small, new FrescoImageLoader2.FileLoadCallback() {
                @Override
                public void onLoadSuccess(File file) {
                    // Whatever thread the loader calls back on, decoding and setImageBitmap run on
                    // the main thread through this scheduled task.
                    AndroidSchedulers.mainThread().scheduleDirect(() -> showBitmap(file));
                }

                // On failure, the avatar view keeps whatever image the layout gave it.
                @Override
                public void onLoadFail() {

                }

                /**
                 * 显示BitMap
                 */
                private void showBitmap(File file) {
                    Bitmap bitmap = FrescoImageLoader2.decodeFile(file.getAbsolutePath());
                    if (bitmap != null && avatarView != null) {
                        avatarView.setImageBitmap(bitmap);
                    }
                }
            });
        }

        // 请求布局
        contentView.requestLayout();

    }

    /**
     * Returns null when saving fails.
     */
    public File createShareImage() {
        if (cachedFile != null) {
            return cachedFile;
        }

        // 开启绘制缓存
        contentView.setDrawingCacheEnabled(true);
        // Width is the screen width in pixels, for example exactly 1080, and height is dp_477
        // resolved to pixels; both are EXACTLY, so the layout cannot choose another size.
        int widthMeasure = View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels,
                View.MeasureSpec.EXACTLY);
        int heightMeasure = View.MeasureSpec.makeMeasureSpec(context.getResources().getDimensionPixelOffset(R.dimen.dp_477),
                View.MeasureSpec.EXACTLY);
        contentView.measure(widthMeasure, heightMeasure);
        // 分享图大小为布局具体大小
        contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());

        // 生成图片
        contentView.buildDrawingCache();
        try {
            Bitmap cacheBitmap = contentView.getDrawingCache();
            cachedFile = ImageUtils.saveBitmap(contentView.getContext(), cacheBitmap);
            // The saved file is what is kept; the cache bitmap is recycled right after saving.
            cacheBitmap.recycle();
            return cachedFile;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
