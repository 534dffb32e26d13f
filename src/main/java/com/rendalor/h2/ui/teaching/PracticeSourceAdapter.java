package com.rendalor.h2.ui.teaching;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.PracticeSubject;
import com.rendalor.h2.model.sensor.BlockClick;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 专题里的课程和计划：封面、标题、角标和时长，点开对应的详情。
 */
public class PracticeSourceAdapter extends BasicAdapter<PracticeSubject.PracticeSource> {
    private final boolean large;
    private PracticeSubject subject;

    /**
     * @param large the large cover rows instead of the compact ones
     */
    public PracticeSourceAdapter(boolean large) {
        this.large = large;
    }

    public void setData(List<PracticeSubject.PracticeSource> sources, PracticeSubject subject) {
        this.subject = subject;
        setItems(sources);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(large
                ? R.layout.item_practice_subject_source_large : R.layout.item_practice_subject_source, parent, false);
        return new SourceHolder(view);
    }

    class SourceHolder extends BasicViewHolder<PracticeSubject.PracticeSource> {
        private final SimpleDraweeView coverImage;
        private final ImageView iconImage;
        private final TextView titleText;
        private final TextView timeText;

        SourceHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.sdv_cover);
            iconImage = itemView.findViewById(R.id.iv_icon);
            titleText = itemView.findViewById(R.id.tv_title);
            timeText = itemView.findViewById(R.id.tv_time);
        }

        @Override
        public void bind2(PracticeSubject.PracticeSource source, int position) {
            FrescoLoader.load(coverImage, source.cover);
            titleText.setText(source.title);
            timeText.setText(source.time);
            int iconRes = source.getIconRes();
            iconImage.setVisibility(iconRes == 0 ? View.GONE : View.VISIBLE);
            if (iconRes != 0) {
                iconImage.setImageResource(iconRes);
            }
            ClickBinder.bind(v -> open(source, position), itemView);
        }

        private void open(PracticeSubject.PracticeSource source, int position) {
            // Positions are reported from 1, the same as the subject's exposure.
            if (subject != null) {
                BlockClick.pageBlockDetailFrameIdType(10004, 51, subject.name, "" + (position + 1), source.id, source.getJumpType());
            }
            YogaJumpBean bean = new YogaJumpBean();
            bean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
            bean.mYogaJumpSourceType = source.getJumpType();
            bean.mYogaJumpContent.mYogaJumpContentId = String.valueOf(source.id);
            bean.mYogaJumpContent.mYogaJumpContentLink = "";
            bean.mYogaJumpContent.mYogaJumpConetntTitle = source.title;
            YogaJumpHelper.jump(getContext2(), bean, 0, false);
        }
    }
}
