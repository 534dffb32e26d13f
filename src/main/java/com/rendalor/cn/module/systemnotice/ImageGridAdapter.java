/*
 * Feeds a grid of image paths to an Android adapter view. The constructor records how many real
 * images it got, and in mode 6 pads the caller's list with empty strings and a trailing "delete"
 * entry. getView inflates one of two item layouts depending on mode and reuses rows through a
 * ViewHolder kept in the view tag. Each row either shows a delete icon or loads its path through
 * Fresco, with local paths turned into file URIs.
 */
package com.rendalor.cn.module.systemnotice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {
    /**
     * Captured before any padding, so it counts only the entries the caller supplied, not
     * placeholders or the "delete" marker.
     */
    private int imageCount;
    private ArrayList<String> imagePaths;
    private Context context;
    private int mode;

    @Override
    public Object getItem(int position) {
        return getPath(position);
    }

    public ImageGridAdapter(Context context, ArrayList<String> imageMessages, int mode) {
        imageCount = imageMessages.size();
        if (mode == 6) {
            // Pads the caller's own list in place up to 17 entries and then appends "delete". For
            // example, 5 images get 12 empty strings plus the marker, for 18 entries in all. With
            // 17 or more images no padding is added and only the marker is appended.
            addPlaceholders(17 - imageMessages.size(), imageMessages);
        }
        this.context = context;
        imagePaths = imageMessages;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return imagePaths != null ? imagePaths.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getPath(int posiion) {
        return imagePaths.get(posiion);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if (convertView == null) {
            holder = new ViewHolder();
            // The mode 4 layout has no delete view, so deleteIcon stays null there, which is why
            // the icon is null-checked before use below.
            if (mode != 4) {
                view = LayoutInflater.from(context).inflate(R.layout.item_yomi, parent, false);
                holder.deleteIcon = (ImageView) view.findViewById(R.id.delete);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_yomi_gif, parent, false);
            }
            holder.image = (SimpleDraweeView) view.findViewById(R.id.img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // "delete" 项显示删除图标，其余项按本地或网络地址加载图片
        if (imagePaths.get(position).equals("delete")) {
            if (holder.deleteIcon != null) holder.deleteIcon.setImageResource(R.drawable.icon_keyboard_delete);
        } else {
            String path;
            path = !imagePaths.get(position).contains("http") ? "file://" + imagePaths.get(position) : imagePaths.get(position);
            FrescoImageLoader2.setImageUri(holder.image, path);
        }
        return view;
    }

    class ViewHolder {
        private SimpleDraweeView image;
        private ImageView deleteIcon;
    }

    /**
     * A zero or negative count skips the loop and adds only the "delete" marker.
     */
    private void addPlaceholders(int count, ArrayList<String> result) {
        for (int i = 0; i < count; i++) {
            result.add("");
        }
        result.add("delete");
    }

    public int getImageCount() {
        return imageCount;
    }
}
