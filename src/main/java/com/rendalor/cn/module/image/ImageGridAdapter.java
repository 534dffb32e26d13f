/*
 * Feeds a three-column image picker grid from a shared list of maps. Each map holds a "path"
 * string and an "isSelected" Boolean, which the adapter reads and writes in place, so the caller
 * sees selections through its own list. getView sizes each new cell to a third of the screen
 * width, loads the image, draws the check state and wires a click on the check icon that toggles
 * the entry. selectedCount starts at the count passed in, changes only through that toggle and is
 * never recomputed from the list.
 */
package com.rendalor.cn.module.image;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ViewHolderUtil;
import com.rendalor.cn.components.fresco.ImageLoader;
import com.rendalor.h2.components.toast.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;
import java.util.Map;

public class ImageGridAdapter extends BaseAdapter {
    private Context context;

    /**
     * Each map needs a non-null Boolean under "isSelected"; a missing value fails on unboxing when
     * the cell is drawn or its check icon is clicked.
     */
    private List<Map<String, Object>> items;

    private int selectedCount = 0;
    private int maxSelectCount;
    /**
     * Kept apart from selectedCount so the limit message can report how many picks this screen
     * adds, e.g. max 9 and initial 3 shows 6.
     */
    private int initialSelectedCount = 0;

    public ImageGridAdapter(Context context, List<Map<String, Object>> items,
                            int initialSelectedCount, int maxSelectCount) {
        this.context = context;
        this.items = items;
        this.selectedCount = initialSelectedCount;
        this.initialSelectedCount = initialSelectedCount;
        this.maxSelectCount = maxSelectCount;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs are one-based: position 0 gets ID 1.
        return position + 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Sizing runs only when a view is inflated; recycled views keep the square size set here,
        // and one LayoutParams object is applied to both the container and the image.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_gridview_image, null);
            View layout = ViewHolderUtil.get(convertView, R.id.lin_camera);
            SimpleDraweeView imageView = (SimpleDraweeView) ViewHolderUtil.get(convertView, R.id.sdv_img_item);
            ViewGroup.LayoutParams par = layout.getLayoutParams();
            par.width = calcItemSize();
            par.height = calcItemSize();
            layout.setLayoutParams(par);
            imageView.setLayoutParams(par);
        }

        // The holder is rebuilt on every call rather than cached on the view, so the child views
        // are looked up through ViewHolderUtil each time.
        final ViewHolder holder = new ViewHolder();
        holder.layout = ViewHolderUtil.get(convertView, R.id.lin_camera);
        holder.imageSelected = (ImageView) ViewHolderUtil.get(convertView, R.id.img_selector);
        holder.imageView = (SimpleDraweeView) ViewHolderUtil.get(convertView, R.id.sdv_img_item);

        // 设置透明度动画效果
        final Animation animHide = new AlphaAnimation(1, 0.5f);
        animHide.setDuration(500);
        // Fill-after keeps the end alpha once the 500 ms fade is over, so a picture just selected
        // stays at half opacity and a deselected one returns to full.
        animHide.setFillAfter(true);
        final Animation animShow = new AlphaAnimation(0.5f, 1);
        animShow.setDuration(500);
        animShow.setFillAfter(true);

        // 显示+选择框
        holder.layout.setVisibility(View.GONE);

        // The check icon and image are shown for every item, while the container hidden just above
        // stays gone.
        holder.imageSelected.setVisibility(View.VISIBLE);
        holder.imageView.setVisibility(View.VISIBLE);

        // 获取每项数据
        String path = (String) items.get(position).get("path");
        ImageLoader.loadImage(holder.imageView, path);
        // The icon follows the stored flag, so a recycled cell redraws the right state after
        // scrolling.
        if ((Boolean) items.get(position).get("isSelected")) {
            holder.imageSelected.setImageResource(R.drawable.icon_fill_checked);
        } else {
            holder.imageSelected.setImageResource(R.drawable.icon_checkbox_default);
        }

        // The flag is read again at click time instead of being captured at binding, since the map
        // may have changed in between.
        holder.imageSelected.setOnClickListener(v -> {
            if ((Boolean) items.get(position).get("isSelected")) {
                // Keeps the counter from going below zero when a deselect arrives with nothing
                // counted; the click is still tracked.
                if (selectedCount <= 0) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                holder.imageSelected
                        .setImageResource(R.drawable.icon_checkbox_default);
                holder.imageView.startAnimation(animShow);
                items.get(position).put("isSelected", false);
                selectedCount--;
            } else {
                // At the limit the pick is refused and a toast joins two string resources around
                // the remaining quota, maxSelectCount minus initialSelectedCount.
                if (selectedCount >= maxSelectCount) {
                    ToastUtil.show(context.getString(R.string.the_more_select)
                            + (maxSelectCount - initialSelectedCount)
                            + context.getString(R.string.select_page_text));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                holder.imageView.startAnimation(animHide);
                holder.imageSelected.setImageResource(R.drawable.icon_fill_checked);
                items.get(position).put("isSelected", true);
                selectedCount++;
            }
            // Tracking is called on every exit path, including both early returns above.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        return convertView;
    }

    private int calcItemSize() {
        DisplayMetrics dm = context.getResources()
                .getDisplayMetrics();

        int space = (int) (8 * context.getResources()
                .getDisplayMetrics().density + 0.5f);
        // E.g. density 3.0 on a 1080 px wide screen: space = (int) 24.5 = 24, so each cell is
        // (1080 - 24) / 3 = 352 px.
        return (dm.widthPixels - space) / 3;
    }

    private class ViewHolder {
        ImageView imageSelected;
        SimpleDraweeView imageView;
        View layout;
    }
}
