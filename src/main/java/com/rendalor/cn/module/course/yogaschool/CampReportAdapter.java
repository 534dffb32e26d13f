/*
 * Adapter that shows report pictures, one image per row, each sized by its own aspect ratio;
 * tapping an image opens its link through YogaJumpBean. Every row uses the item_single_picture
 * layout, and Holder reads its item from the adapter's item list by position.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.YogaSchoolDetailResultBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class CampReportAdapter extends BaseAdapter {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // createHolder ignores viewType, so every position gets the same Holder.
        return createHolder(parent, viewType);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_picture, parent, false);
        return new Holder(view);
    }

    public class Holder extends BaseViewHolder {
        SimpleDraweeView imageView;

        public Holder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.sdv_pic);
        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
            // Items are cast to ReportPicture, so any other item type in the list throws here.
            YogaSchoolDetailResultBean.ReportPicture pic = (YogaSchoolDetailResultBean.ReportPicture) getItems().get(position);
            // A null item skips the image, ratio and click setup for this row.
            if (pic == null) return;
            // Width and height are passed in that order, and setAspectRatio treats the value as
            // width divided by height, so the view's height follows from its width.
            imageView.setAspectRatio(CommonUtil.divideIntsToFloat(pic.width, pic.height, 2));
            FrescoImageLoader2.setImageUri(imageView, pic.image);
            ViewClickHelper.setOnClick(unused -> jumpToLink(pic, unused), imageView);
        }

        private void jumpToLink(YogaSchoolDetailResultBean.ReportPicture pic, View unused) throws Exception {
            YogaJumpBean.jump(imageView.getContext(), pic.link);
        }
    }

}
