/*
 * Backs a grid of folder images where the user ticks pictures to pick them. The adapter holds the
 * displayed list and a selected list. Call refresh before the grid binds any rows, because
 * containsImage reads the selected list and only refresh sets it. Each bound row loads its image
 * at mWidth by mWidth through Fresco, toggles the image in the selected list on tap, and then
 * passes that same list to the listener. Selection is capped at mLimitCount.
 */
package com.rendalor.cn.module.topic;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.widget.RxView;
import com.rendalor.cn.model.bean.Folder;
import com.rendalor.cn.utils.CommonUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SelectImageAdapter extends BaseAdapter {

    private List<Folder.Image> mImages;
    private List<Folder.Image> mSelectImages;
    private final int mWidth;
    private OnItemClickListener mListener;
    /**
     * Cap on the number of selected images; the four-argument constructor replaces the default.
     */
    private int mLimitCount = 9;

    public SelectImageAdapter(List<Folder.Image> images, int width, OnItemClickListener listener) {
        // A null list becomes an empty one, so getCount and refresh can use mImages without null
        // checks.
        mImages = images == null ? new ArrayList<Folder.Image>() : images;
        mWidth = width;
        mListener = listener;
    }

    public SelectImageAdapter(List<Folder.Image> images, int width, OnItemClickListener listener, int limitCount) {
        this(images, width, listener);
        mLimitCount = limitCount;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public Object getItem(int position) {
        return mImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_image, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bindPosition(position);
        return convertView;
    }

    /**
     * Copies images into the list held since construction, replacing its contents in place. It
     * keeps selectImages itself rather than a copy, so ticks made here change the caller's list.
     */
    public void refresh(List<Folder.Image> images, List<Folder.Image> selectImages) {
        mSelectImages = selectImages == null ? new ArrayList<Folder.Image>() : selectImages;
        mImages.clear();
        mImages.addAll(images);
        notifyDataSetChanged();
    }

    public void clearSelectImages() {
        this.mSelectImages.clear();
        notifyDataSetChanged();
    }

    public List<Folder.Image> getImages() {
        return mImages;
    }

    /**
     * Matches by originPath, so a different object with the same path still counts as selected.
     */
    private boolean containsImage(Folder.Image image) {
        boolean isContains = false;
        for (Folder.Image selectImage : mSelectImages) {
            if (image.originPath.equals(selectImage.originPath)) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }

    public class ViewHolder {

        private final View mView;
        private SimpleDraweeView mSdv;
        private CheckBox mCheckBox;

        private ViewHolder(View view) {
            this.mView = view;
            mSdv = (SimpleDraweeView) view.findViewById(R.id.sdv);
            mCheckBox = (CheckBox) view.findViewById(R.id.checkBox);
        }

        /**
         * The tick is rebuilt from the selected list on every bind, because a recycled view may
         * still carry another image's state.
         */
        void bindPosition(int position) {
            final Folder.Image image = mImages.get(position);
            mSdv.setImageURI(Uri.parse(image.originPath));
            mCheckBox.setChecked(containsImage(image));
            mSdv.setController(FrescoUtil.getInstance().getDefaultDraweeController(mSdv, Uri.fromFile(new File(image.originPath)), mWidth, mWidth));
            // throttleFirst lets the first tap through and drops further taps for 200 ms, so a
            // quick double tap toggles only once.
            RxView.clicks(mView).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new RxView.Consumer<View>() {
                @Override
                public void accept(View view) throws Exception {
                    if (mCheckBox.isChecked()) {
                        mSelectImages.remove(image);
                        mCheckBox.setChecked(false);
                    } else {
                        // at most mLimitCount (nine unless given) images can be selected
                        if (mSelectImages.size() >= mLimitCount) {
                            // Once the cap is reached, for example nine of nine chosen, a tap on
                            // an unticked image only shows a toast and returns without calling the
                            // listener.
                            CommonUtil.showToast(mCheckBox.getContext(), R.string.most_choice_nine_image);
                            return;
                        }
                        mSelectImages.add(image);
                        mCheckBox.setChecked(true);
                    }
                    // Reached only after a tick or untick; passes the live selected list rather
                    // than a copy.
                    mListener.onItemClick(mSelectImages);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(List<Folder.Image> selectImages);
    }

}
