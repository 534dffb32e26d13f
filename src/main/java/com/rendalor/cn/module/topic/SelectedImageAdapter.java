/*
 * Feeds a grid of the images the user has picked, usually followed by one "add" cell. The mode
 * given at construction decides both the cell count in getCount and the branch taken in the
 * holder's bind, so the two must stay in step. Each cell view keeps its holder in its tag. The
 * holder sizes its cell square from the screen width and column count when it is created, so
 * setColumnCount only affects cells inflated after the call. Delete taps go through onDeleteClick
 * to the registered listener, which receives the position and the image.
 */
package com.rendalor.cn.module.topic;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.Folder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe 已选图片展示的适配器
 */

public class SelectedImageAdapter extends BaseAdapter {
    private Context context;
    private int columnCount = 4;
    private List<Folder.Image> images;

    private int mode;//0表示可多图 >0表示最多用的选取图片数

    private OnDeleteImgListener listener;

    public SelectedImageAdapter(Context context, List<Folder.Image> images, int mode) {
        this.mode = mode;
        this.context = context;
        // A null list becomes an empty one, so getCount and bind never see null. A non-null list
        // is kept by reference, so later changes to it show once the grid is redrawn.
        this.images = images == null ? new ArrayList<>() : images;
    }

    public void setColumnCount(int columnCount){
        this.columnCount = columnCount;
    }

    public void setOnDeleteImgListener(OnDeleteImgListener listener){
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Traced counts: mode 1 gives one cell. Mode 3 gives 3 cells with 2 images (two images
        // plus add), and 3 cells with no add cell once there are 3 or more images. Mode 0 gives 6
        // cells with 5 images, and the list size once there are 9 or more, so the add cell
        // disappears at 9.
        if (mode > 0) {
            if (mode == 1) {
                return 1;
            } else {
                return images.size() < mode ? (images.size() + 1) : mode;
            }
        } else {
            return images.size() < 9 ? images.size() + 1 : images.size();
        }

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectedImageHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_selected_image, null);
            holder = new SelectedImageHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SelectedImageHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    private class SelectedImageHolder {
        private RelativeLayout container;
        private SimpleDraweeView image;
        private ImageView deleteButton;


        private SelectedImageHolder(View rootView) {
            container = (RelativeLayout) rootView.findViewById(R.id.rl_Image);
            image = (SimpleDraweeView) rootView.findViewById(R.id.img_item);
            deleteButton = (ImageView) rootView.findViewById(R.id.ivDelete);


            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.width = getImageSize();
            layoutParams.height = getImageSize();
            container.setLayoutParams(layoutParams);

        }

        public void bind(int position) {
            //删除图片
            deleteButton.setOnClickListener(view -> onDeleteClick(position, view));
            if (mode > 0) {
                if (mode == 1) {
                    // Single-image mode reads images.get(position) with no size check, so it needs
                    // at least one image. INVISIBLE hides the delete button but keeps its layout
                    // space.
                    FrescoImageLoader2.setFileImage(image, new File(images.get(position).margePath));
                    deleteButton.setVisibility(View.INVISIBLE);
                } else {
                    // Positions past the last image are the add cell. GONE takes the delete button
                    // out of the layout entirely.
                    if (position >= images.size()) {
                        deleteButton.setVisibility(View.GONE);
                        FrescoImageLoader2.setResImage(image, R.drawable.icon_addzp_default);
                    } else {
                        deleteButton.setVisibility(View.VISIBLE);
                        FrescoImageLoader2.setFileImage(image, new File(images.get(position).margePath));
                    }
                }

            } else {
                // Only position == size is the add cell, because getCount adds it only below 9
                // images. An empty list shows a different placeholder than the add-more icon.
                if (position == images.size()) {
                    FrescoImageLoader2.setResImage(image, images.size() == 0 ? R.drawable.icon_addzp_default : R.drawable.icon_add_default);
                    // Clearing the tag makes the next image bound into this reused view always
                    // load, even if its path matches the previous one.
                    image.setTag(null);
                    deleteButton.setVisibility(View.INVISIBLE);
                } else {

                    String imagePath = images.get(position).margePath;
                    // The tag remembers the path already loaded into this view, so rebinding the
                    // same path, such as when the list is redrawn, skips a reload.
                    if (!imagePath.equals(image.getTag())) {
                        FrescoImageLoader2.setLocalImage(image, imagePath);
                        image.setTag(imagePath);
                    }
                    deleteButton.setVisibility(View.VISIBLE);
                }
            }
        }

        private void onDeleteClick(int position, View view) {
            // The size check stops taps on the add cell (position equal to size) from reaching the
            // listener. The click is still passed to the tracker.
            if (listener != null && images != null && images.size() > position){
                listener.OnDeleteImg(position,images.get(position));
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

    }

    //按列数计算图片大小
    private int getImageSize() {
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int imagePadding = context.getResources().getDimensionPixelOffset(R.dimen.dp_10);
        // Screen width minus the gaps between columns, split evenly: with a width of 1080 px,
        // dp_10 at 30 px and 4 columns, (1080 - 3*30) / 4 = 247 px. Integer division drops any
        // remainder.
        int imageWidth = (displayMetrics.widthPixels - (imagePadding * (columnCount-1))) / columnCount;
        return imageWidth;
    }


    public interface OnDeleteImgListener{
        void OnDeleteImg(int position, Object object);
    }
}
