/*
 * Turns HotTopicBean records into RecyclerView rows, using one of two row layouts picked by
 * pageType when each holder is created. MyPostViewHolder binds only the date, text, feel icon and
 * optional background image. TaPostViewHolder also shows the author, and on pageType 4 it blanks
 * rows whose public_status is 2. Both holders send row taps to the shared openPostDetail, which
 * logs an analytics click chosen by practiceMode and pageType and then opens TopicDetailsActivity.
 * setPageType must be called before holders are created, because changing it later does not change
 * the layout of holders that already exist.
 */
package com.rendalor.cn.module.course.session;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;

public class FeedbackPostAdapter extends BasicAdapter {
    /**
     * Context used to start the detail and profile activities, rather than each row view's own
     * context.
     */
    private Context context;
    /**
     * Read at two points: when choosing the layout in buildViewHolder, and again at bind and click
     * time for the private-post check and the analytics label.
     */
    private int pageType;
    /**
     * When true, openPostDetail logs the practice-record event whatever pageType is.
     */
    private boolean practiceMode;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row of one adapter instance gets the same layout, decided
        // by pageType alone.
        return buildViewHolder(parent, viewType);
    }

    public FeedbackPostAdapter(Context context) {
        this.context = context;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setPracticeMode(boolean practiceMode) {
        this.practiceMode = practiceMode;
    }

    public BasicViewHolder<HotTopicBean> buildViewHolder(ViewGroup parent, int viewType) {
        // Only pageType 1 or 3 uses the my-post layout; every other value, including the unset
        // default 0, falls through to the other layout.
        if (pageType == 1 || pageType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_my_post, parent, false);
            return new MyPostViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_ta_post, parent, false);
            return new TaPostViewHolder(view);
        }
    }

    /**
     * Row holder that adds author avatar, nickname and member icon, and hides private posts on
     * pageType 4.
     */
    class TaPostViewHolder extends BasicViewHolder<HotTopicBean>{

        TextView tvDay;
        SimpleDraweeView sdvBg;
        TextView tvDate;
        ImageView ivIcon;
        SimpleDraweeView sdvAvatar;
        TextView tvNickname;
        ImageView ivVipIcon;
        TextView tvContent;
        ImageView ivPrivate;
        TextView tvPrivate;
        AttributeView attributeView;

        TaPostViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPrivate = itemView.findViewById(R.id.iv_private);
            tvPrivate = itemView.findViewById(R.id.tv_private);

            tvDay = itemView.findViewById(R.id.tv_day);
            sdvBg = itemView.findViewById(R.id.sdv_bg);
            tvDate = itemView.findViewById(R.id.tv_date);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            sdvAvatar = itemView.findViewById(R.id.sdv_avatar);
            tvNickname = itemView.findViewById(R.id.tv_nickname);
            ivVipIcon = itemView.findViewById(R.id.iv_vip_icon);
            tvContent = itemView.findViewById(R.id.tv_content);
            attributeView = itemView.findViewById(R.id.view);
        }

        @Override
        public void bind2(final HotTopicBean data, int position) {
            //public_status 为 2 表示私密
            if (pageType == 4 && data.public_status == 2) {//私密状态
                // Holders are recycled, so this branch must reset every view the public branch
                // fills; otherwise a private row would show the previous post's text, images and
                // colours.
                ivPrivate.setVisibility(View.VISIBLE);
                tvPrivate.setVisibility(View.VISIBLE);
                tvDay.setText("");
                tvDate.setText("");
                tvContent.setText("");
                tvNickname.setText("");
                ivIcon.setVisibility(View.GONE);
                ivVipIcon.setImageDrawable(null);
                sdvBg.setVisibility(View.GONE);
                attributeView.setVisibility(View.GONE);
                FrescoImageLoader2.setResImage(sdvAvatar, R.drawable.icon_user_default);
                // Removing the listeners means tapping a private row opens neither the post nor
                // the author's space.
                itemView.setOnClickListener(null);
                ivVipIcon.setOnClickListener(null);
                tvNickname.setOnClickListener(null);
                sdvBg.setOnClickListener(null);
            } else {
                // The public branch hides the private marker again, because the view may last have
                // shown a private post.
                ivPrivate.setVisibility(View.GONE);
                tvPrivate.setVisibility(View.GONE);

                tvDay.setText(data.getCreatePostDay());
                tvDate.setText(data.getCreatePostYearMonth());
                tvContent.setText(data.getContent());
                tvNickname.setText(data.getUsername());
                // Made visible before the feel check, because a recycled view may have been hidden
                // by an earlier row with no feel value.
                ivIcon.setVisibility(View.VISIBLE);

                // feel 1, 2 and 3 map to the bad, middle and good icons; any other value hides the
                // icon, e.g. feel 0 leaves no icon at all.
                if (data.getPracticeInfo().feel == 1) {
                    ivIcon.setImageResource(R.drawable.icon_feedback_bad_select);
                } else if (data.getPracticeInfo().feel == 2) {
                    ivIcon.setImageResource(R.drawable.icon_feedback_middle_select);
                } else if (data.getPracticeInfo().feel == 3) {
                    ivIcon.setImageResource(R.drawable.icon_feedback_good_select);
                } else {
                    ivIcon.setVisibility(View.GONE);
                }

                // The icon is looked up from the author's member level, with false passed as the
                // second argument.
                ivVipIcon.setImageResource(UiStyleUtils.getSvipIcon(data.getMember_level(), false));
                String imgUrl = data.getImgUrl();
                // With no image, the background and overlay are hidden and the day and date use
                // theme colours; with an image, both turn white so they read over the picture.
                // Both branches set colours because holders are reused.
                if (imgUrl.isEmpty()) {
                    sdvBg.setVisibility(View.GONE);
                    attributeView.setVisibility(View.GONE);
                    tvDay.setTextColor(itemView.getContext().getResources().
                            getColor(R.color.cn_textview_theme_color));
                    tvDate.setTextColor(itemView.getContext().getResources().
                            getColor(R.color.cn_textview_remind_color));
                } else {
                    sdvBg.setVisibility(View.VISIBLE);
                    attributeView.setVisibility(View.VISIBLE);
                    FrescoImageLoader2.setImageUri(sdvBg, imgUrl);
                    tvDay.setTextColor(itemView.getContext().getResources().
                            getColor(R.color.cn_white_base_color));
                    tvDate.setTextColor(itemView.getContext().getResources().
                            getColor(R.color.cn_white_base_color));
                }
                if (!TextUtils.isEmpty(data.getUserLogo())) {
                    FrescoImageLoader2.setImageUri(sdvAvatar, data.getUserLogo());
                } else {
                    FrescoImageLoader2.setResImage(sdvAvatar, R.drawable.icon_user_default);
                }
                ViewClickHelper.setOnClick(view -> onPostClick(data, view), itemView);
                // The member icon, nickname and background image open the author's space; the
                // avatar view itself gets no listener here.
                ViewClickHelper.setOnClick(view -> onAvatarClick(data, view), ivVipIcon, tvNickname, sdvBg);
            }
        }

        private void onPostClick(HotTopicBean data, View v) throws Exception {
            openPostDetail(data);
        }

        private void onAvatarClick(HotTopicBean data, View v) throws Exception {
            // The numeric user id is turned into a String by concatenation before building the
            // intent.
            context.startActivity(OtherSpaceActivity.getStartIntent(context,
                    data.getUserId() + ""));
        }
    }


    /**
     * Row holder with no author views and no private-post handling, so it shows every post
     * regardless of public_status.
     */
    class MyPostViewHolder extends BasicViewHolder<HotTopicBean> {

        TextView tvDay;
        SimpleDraweeView sdvBg;
        TextView tvDate;
        ImageView ivIcon;
        TextView tvContent;
        AttributeView attributeView;

        MyPostViewHolder(@NonNull View itemView) {
            super(itemView);

            tvDay = itemView.findViewById(R.id.tv_day);
            sdvBg = itemView.findViewById(R.id.sdv_bg);
            tvDate = itemView.findViewById(R.id.tv_date);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvContent = itemView.findViewById(R.id.tv_content);
            attributeView=itemView.findViewById(R.id.view);
        }

        @Override
        public void bind2(final HotTopicBean data, int position) {
            // Each bind overwrites text, icon visibility, background visibility and colours, so
            // recycled views carry nothing over.
            tvDay.setText(data.getCreatePostDay());
            tvDate.setText(data.getCreatePostYearMonth());
            tvContent.setText(data.getContent());
            ivIcon.setVisibility(View.VISIBLE);

            if (data.getPracticeInfo().feel == 1) {
                ivIcon.setImageResource(R.drawable.icon_feedback_bad_select);
            } else if (data.getPracticeInfo().feel == 2) {
                ivIcon.setImageResource(R.drawable.icon_feedback_middle_select);
            } else if (data.getPracticeInfo().feel == 3) {
                ivIcon.setImageResource(R.drawable.icon_feedback_good_select);
            } else {
                ivIcon.setVisibility(View.GONE);
            }
            String imgUrl = data.getImgUrl();
            if(imgUrl.isEmpty()){
                sdvBg.setVisibility(View.GONE);
                attributeView.setVisibility(View.GONE);
                tvDay.setTextColor(itemView.getContext().getResources().
                        getColor(R.color.cn_textview_theme_color));
                tvDate.setTextColor(itemView.getContext().getResources().
                        getColor(R.color.cn_textview_remind_color));
            }else{
                sdvBg.setVisibility(View.VISIBLE);
                attributeView.setVisibility(View.VISIBLE);
                FrescoImageLoader2.setImageUri(sdvBg, imgUrl);
                tvDay.setTextColor(itemView.getContext().getResources().
                        getColor(R.color.cn_white_base_color));
                tvDate.setTextColor(itemView.getContext().getResources().
                        getColor(R.color.cn_white_base_color));
            }


            // Only the whole row is clickable here; this layout has no author views to link.
            ViewClickHelper.setOnClick(view -> onPostClick(data, view), itemView);
        }

        private void onPostClick(HotTopicBean data, View v) throws Exception {
            openPostDetail(data);
        }
    }

    /**
     * Logs an analytics click, then opens the post detail. practiceMode is checked first;
     * otherwise pageType 3 and 4 each log their own label, and any other pageType logs nothing.
     * For example, practiceMode false with pageType 1 skips analytics but still opens the post.
     */
    private void openPostDetail(HotTopicBean data) {
        if (practiceMode) {//练习模式
            //点击练习记录贴
            AnalyticsUtil.trackClickSourceGeneral(346, 0, "点击本次练习记录帖", 0, "");
        } else {
            if (pageType == 3) {
                AnalyticsUtil.trackClickSourceGeneral(346, 0, "查看我的历史记录", 0, "");
            } else if (pageType == 4) {
                AnalyticsUtil.trackClickSourceGeneral(346, 0, "查看Ta们都在记", 0, "");
            }
        }

        // The post id is sent as a String extra, made by concatenation.
        String postId = data.getPostId() + "";
        Intent intent = new Intent(context, TopicDetailsActivity.class);
        // Passes the author's user level and a fixed topictype of 4 along with the post id.
        intent.putExtra("EXTRA_USER_LEVEL", data.getUser_level_info().user_level);
        intent.putExtra("postId", postId);
        intent.putExtra("topictype", 4);
        context.startActivity(intent);
    }
}
