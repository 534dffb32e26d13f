/*
 * Binds one cover image per item in a community operation strip, using a single layout for every
 * item. Each holder checks the runtime type of its data: activity entries, topic lists and
 * real-stuff categories each choose an image URL, fall back to the default shape when it is null
 * or empty, and set a click handler. Every click first sends a tracking event with the item's
 * one-based position, then opens a link, a subject detail page, a real-stuff page or an external
 * browser. Data of any other type leaves the holder unbound.
 */
package com.rendalor.h2.ui.discover;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.ForumActivityBean;
import com.rendalor.cn.model.bean.RealStuffForm;
import com.rendalor.cn.model.bean.TopicListBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.subject.SubjectDetailActivity;
import com.rendalor.cn.module.topic.stuff.RealStuffActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.util.sensor.SourceCache;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Class
 *
 * @描述 社区首页运营位
 */
public class ForumActiveAdapter extends BasicAdapter {
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * viewType is ignored; every item uses item_forum_active_img.
     */
    public BasicViewHolder<Object> createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_forum_active_img, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BasicViewHolder<Object> {
        TextView titleView;
        SimpleDraweeView coverView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            coverView = itemView.findViewById(R.id.sdv_cover);
        }

        @Override
        public void bind2(Object data, int position) {
            if (data instanceof ForumActivityBean) {
                ForumActivityBean bean = (ForumActivityBean) data;
                // The isSw600 boolean resource selects the pad image or the phone image; each
                // falls back to the default shape on its own.
                if (getResources2().getBoolean(R.bool.isSw600)) {
                    if (bean.imagePad != null && !bean.imagePad.isEmpty())
                        FrescoImageLoader2.setImageUri(coverView, bean.imagePad, false);
                    else FrescoImageLoader2.setResImage(coverView, R.drawable.shape_default, false);
                } else {
                    if (bean.imageAndroidPhone != null && !bean.imageAndroidPhone.isEmpty())
                        FrescoImageLoader2.setImageUri(coverView, bean.imageAndroidPhone, false);
                    else FrescoImageLoader2.setResImage(coverView, R.drawable.shape_default, false);
                }

                // The lambda captures bean and position from this bind, so a rebound holder tracks
                // and opens its new item.
                ViewClickHelper.with(itemView).onClick(v -> onActivityClick(bean, position, v));
            } else if (data instanceof TopicListBean) {
                TopicListBean bean = (TopicListBean) data;
                // Topics have one image field for every screen size.
                if (bean.getTopic_image() != null && !bean.getTopic_image().isEmpty())
                    FrescoImageLoader2.setImageUri(coverView, bean.getTopic_image(), false);
                else FrescoImageLoader2.setResImage(coverView, R.drawable.shape_default, false);
                ViewClickHelper.with(itemView).onClick(v -> onTopicClick(position, bean, v));
            } else if (data instanceof RealStuffForm.RealStuffCategory) {
                RealStuffForm.RealStuffCategory category = (RealStuffForm.RealStuffCategory) data;
                if (category.category_image != null && !category.category_image.isEmpty())
                    FrescoImageLoader2.setImageUri(coverView, category.category_image, false);
                else FrescoImageLoader2.setResImage(coverView, R.drawable.shape_default, false);

                ViewClickHelper.with(itemView).onClick(v -> onStuffClick(position, category, v));
            }
        }

        private void onActivityClick(ForumActivityBean bean, int position, View v) throws Exception {
            // The source code 25 is set before the jump only for link_type 4, so it is already in
            // place when YogaJumpBean.jump runs.
            if (bean.link.link_type == 4) {
                SourceCache.getInstance().setSourceCode(25);
            }
            // position is zero-based, so the first item reports "1".
            AnalyticsUtil.trackClickGeneral("71", 267, 0, String.valueOf((position + 1)), 0);
            YogaJumpBean.jump(itemView.getContext(), bean.link);
        }

        private void onTopicClick(int position, TopicListBean bean, View v) throws Exception {
            AnalyticsUtil.trackClickGeneral("71", 382, 0, String.valueOf((position + 1)), 0);
            // Concatenating with an empty string turns the topic id into the String argument of
            // newIntent.
            startActivitySafely(SubjectDetailActivity.newIntent(getContext2(), "" + bean.getTopic_id()));
        }

        private void onStuffClick(int position, RealStuffForm.RealStuffCategory bean, View v) throws Exception {
            AnalyticsUtil.trackClickGeneral("71", 381, 0, String.valueOf((position + 1)), 0);
            // Category types other than 1 and 2 only send the tracking event.
            switch (bean.category_type) {
                case 1://1 跳转干货页面
                    startActivitySafely(RealStuffActivity.createIntent(bean, getContext2()));
                    break;
                case 2://2 跳外部链接
                    // video_type is appended straight after video_url with no separator to form
                    // the address opened in the browser.
                    String url = bean.video_url + bean.getVideo_type();
                    ActivityRouter.openWebBrowser(getContext2(),
                            url, false, "", 0, 0, false);
                    break;
            }
        }

    }
}
