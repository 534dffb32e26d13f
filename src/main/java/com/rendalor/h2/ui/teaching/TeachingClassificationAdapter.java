/*
 * Renders teaching goal items as rows of an icon and a name, and turns a tap on a row into an
 * analytics event plus navigation. onCreateViewHolder inflates the row layout and MyViewHolder
 * binds its views. bind2 then fills them from a TeachingHeader.Goal and installs the click
 * handler.
 */
package com.rendalor.h2.ui.teaching;

import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.jump.JumpManager;
import com.rendalor.cn.components.fresco.FrescoImageLoader;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.TeachingHeader;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Describe:教学页教学目标分类适配器
 */
public class TeachingClassificationAdapter extends BasicAdapter<TeachingHeader.Goal> {

    @NonNull
    @Override
    public BasicViewHolder<TeachingHeader.Goal> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teaching_classification,parent,false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends BasicViewHolder<TeachingHeader.Goal>{
        @BindView(R.id.sdv_icon)
        SimpleDraweeView mSdvIcon;
        @BindView(R.id.tv_desc)
        TextView mTvDesc;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind2(TeachingHeader.Goal bean, int position) {
            FrescoImageLoader.loadImage(mSdvIcon,bean.icon_url);
            mTvDesc.setText(bean.name);
            // The click listener is set again on every bind because the holder is recycled for
            // other items; the lambda captures the bean being bound now.
            ClickBinder.setOnClick(v -> onItemClick(bean),itemView);
        }

        private void onItemClick(TeachingHeader.Goal bean)throws Exception{
            // Goals without a link are ignored entirely: no analytics event is sent and no
            // navigation happens.
            if(bean.link==null){
                return;
            }
            //教学页教学目标分类
            AnalyticsUtil.trackPageResourceClick("5", 270, bean.id,bean.name,bean.link.link_type);
            //点击事件
            JumpManager.getInstance().jump(getContext2(), bean.getYogaJumpBean(), 0, false, false);
        }
    }
}
