/*
 * Feeds a grid of chosen images plus a trailing add tile, capped at nine cells. getCount adds one
 * extra cell while fewer than nine images are held; the inner ViewHolder treats the position equal
 * to the image count as that add tile and every lower position as an image with a delete button.
 * Deleting is reported through OnDeleteSelectImgListener with the position and image, leaving the
 * list change to the listener.
 */
package com.rendalor.cn.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.model.bean.Folder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class SelectedImageAdapter extends BaseAdapter {
    private Context mContext;
    private List<Folder.Image> mImages;
    private OnDeleteSelectImgListener deleteSelectImgListener;

    public SelectedImageAdapter(Context context, List<Folder.Image> images) {
        this.mContext = context;
        // A null list becomes an empty one, so getCount and bindPosition need no null check.
        this.mImages = images == null ? new ArrayList<Folder.Image>() : images;
    }

    public void setDeleteSelectImgListener(OnDeleteSelectImgListener deleteSelectImgListener) {
        this.deleteSelectImgListener = deleteSelectImgListener;
    }

    @Override
    public int getCount() {
        // 3 images give 4 cells with the add tile at position 3; 9 images give 9 cells and no add
        // tile.
        return mImages.size() < 9 ? mImages.size() + 1 : mImages.size();
    }

    @Override
    public Object getItem(int position) {
        // The holder reads mImages directly instead of going through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.gridview_selected_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bindPosition(position);
        return convertView;
    }

    private class ViewHolder {
        private RelativeLayout mRlImage;
        private ImageView mIvDelete;
        private SimpleDraweeView mImgItem;

        private ViewHolder(View view) {
            mRlImage = (RelativeLayout) view.findViewById(R.id.rl_Image);
            mImgItem = (SimpleDraweeView) view.findViewById(R.id.img_item);
            mIvDelete = (ImageView) view.findViewById(R.id.ivDelete);
            // Cells are made square, sized once per inflated row from the screen width.
            ViewGroup.LayoutParams layoutParams = mRlImage.getLayoutParams();
            layoutParams.width = getImageWidth();
            layoutParams.height = getImageWidth();
            mRlImage.setLayoutParams(layoutParams);
        }

        public void bindPosition(final int position) {
            mIvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteSelectImgListener != null) {
                        // The position is captured per bind, so a recycled row reports the
                        // position it currently shows.
                        deleteSelectImgListener.OnDeleteImg(position, mImages.get(position));
                    }
                }
            });
            if (position == mImages.size()) {
                // A different add icon is used when no image has been chosen yet; the tag is
                // cleared so the next image bound to this view always loads.
                mImgItem.setController(FrescoUtil.getInstance().getDeafultDraweeController(mImgItem, mImages.size() == 0 ? R.drawable.but_addzp_default : R.drawable.but_add_default));
                mImgItem.setTag(null);
                mIvDelete.setVisibility(View.INVISIBLE);
            } else {
                Folder.Image image = mImages.get(position);
                String path = image.margePath;
                // The path kept in the tag skips reloading when a recycled view already shows the
                // same file.
                if (!path.equals(mImgItem.getTag())) {
                    mImgItem.setController(FrescoUtil.getInstance().getDeafultLocalFileDraweeController(mImgItem, path));
                    mImgItem.setTag(path);
                }
                mIvDelete.setVisibility(View.VISIBLE);
            }
        }
    }

    private int getImageWidth() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int margin = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10);
        // Screen width minus three margins, split into four columns; with a 1080 px width and a 30
        // px margin each cell is (1080 - 90) / 4 = 247 px.
        return (dm.widthPixels - margin * 3) / 4;
    }

    public interface OnDeleteSelectImgListener {
        void OnDeleteImg(int position, Object object);
    }
}
