/*
 * Binds a mixed list in which Topic items become post cards and any other item becomes a "see
 * more" footer cast to PracticeRecommendForm.Weekly. The four source strings are fixed in the
 * constructor and fed into every analytics call and the SourceCache entry. A post card shows the
 * title or content, author, like count, cover and like state. Tapping a card opens the post detail
 * for a result, and tapping the thumb toggles the like locally and sends it to the server. Every
 * bind also logs a view event.
 */
package com.rendalor.cn.module.course.session;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.PracticeRecommendForm;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.module.topic.main.RecommendTopicActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.h2.util.ThumbAnimationHelper;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.SourceCache;
import com.facebook.drawee.view.SimpleDraweeView;

public class RecommendTopicAdapter extends BasicAdapter {

    /**
     * The source fields are final and passed unchanged into every analytics event and, for
     * sensorSource, into SourceCache.
     */
    private final String sourceId;
    private final String sourcePage;
    private final String sourceModule;
    private final String sensorSource;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public RecommendTopicAdapter(String sourcePage,String sourceModule,String sourceId,String sensorSource) {
        this.sourcePage = sourcePage;
        this.sourceModule = sourceModule;
        this.sourceId = sourceId;
        this.sensorSource = sensorSource;
    }

    public BasicViewHolder<Object> buildViewHolder(ViewGroup parent, int viewType) {
        // Only view type 100 gets the footer layout; any other value, in practice 101, gets a post
        // card.
        if(viewType==100){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_recommond_post, parent, false);
            return new MoreViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_topic, parent, false);
        return new TopicViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // instanceof is false for null, so a null item is typed 100 and bound as the footer.
        if(items.get(position) instanceof Topic){
            return 101;
        }
        return 100;
    }

    private  class TopicViewHolder extends BasicViewHolder<Object> {
        private final SimpleDraweeView sdvCover;
        private final TextView tvContent;
        private final SimpleDraweeView sdvAvatar;
        private final TextView tvNickname;
        private final TextView tvLike;
        private final ImageView ivThumb;
        private final ConstraintLayout clMain;
        private final ImageView ivStatus;
        /**
         * Each holder owns its own thumb helper, so like animations stay with the recycled card.
         */
        private final ThumbAnimationHelper thumbHelper = new ThumbAnimationHelper();

        public TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            sdvCover = itemView.findViewById(R.id.sdv_cover);
            tvContent = itemView.findViewById(R.id.tv_content);
            sdvAvatar = itemView.findViewById(R.id.sdv_avatar);
            tvNickname = itemView.findViewById(R.id.tv_nickname);
            tvLike = itemView.findViewById(R.id.tv_like);
            ivThumb = itemView.findViewById(R.id.thumbView);
            clMain = itemView.findViewById(R.id.cl_main);
            ivStatus = itemView.findViewById(R.id.iv_status);
        }

        @Override
        public void bind2(Object object, int position) {
            Topic topic = (Topic) object;
            if(topic==null)return;
            String content;
            // The title is preferred; the content is used only when the title is empty.
            if (TextUtils.isEmpty(topic.getTitle())) {
                content =topic.getContent();
            } else {
               content =topic.getTitle();
            }
            if (!TextUtils.isEmpty(content)) {
                tvContent.setVisibility(View.VISIBLE);
                // The regex removes every carriage return and line feed, so "a\r\nb" is shown as
                // "ab".
                tvContent.setText(content.replaceAll("\r|\n",""));
            } else {
                tvContent.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(topic.userLogo)) {
                FrescoImageLoader2.setImageUri(sdvAvatar, topic.userLogo);
            } else {
                FrescoImageLoader2.setResImage(sdvAvatar, R.drawable.icon_user_default);
            }
            if (!TextUtils.isEmpty(topic.username)) {
                tvNickname.setText(topic.username);
            } else {
                tvNickname.setText("");
            }
            tvLike.setText(String.format("%s", topic.liked));
            // The cover is shown only when a cover object exists with a non-empty thumb; otherwise
            // it is made INVISIBLE, which keeps its layout space unlike GONE.
            if(topic.getCoverImage()!=null&&topic.getCoverImage().thumb!=null&&!topic.getCoverImage().thumb.isEmpty()){
                sdvCover.setVisibility(View.VISIBLE);
                FrescoImageLoader2.setImageUri(sdvCover,topic.getCoverImage().thumb);
            }else{
                sdvCover.setVisibility(View.INVISIBLE);
            }

            thumbHelper.setCarefullyChosenImage(ivThumb, topic.isLike);

            ViewClickHelper.with(sdvAvatar).setOnClick(view->{
                // 跳转用户页
                itemView.getContext().startActivity(OtherSpaceActivity.getStartIntent(view.getContext(), topic.userId));
            });
            ivStatus.setImageResource(UiStyleUtils.getPersonVipIcon(topic.auth,topic.artist,-1));
            // The thumb icon and the like count share one handler.
            ViewClickHelper.setOnClick(view -> onLikeClick(topic, view), ivThumb, tvLike);
            ViewClickHelper.with(itemView).setOnClick(view->{

                String postId = topic.postId;
                // Records sensorSource under key 12 in SourceCache before the detail screen opens.
                SourceCache.getInstance().setSource(12,sensorSource);
                // The row's context must be a SessionCompletedActivity, because the intent is
                // started for result with request code 101 through that cast.
                Intent intent = new Intent(view.getContext(), TopicDetailsActivity.class);
                intent.putExtra("EXTRA_USER_LEVEL", topic.getUserLevelInfo().user_level);
                intent.putExtra("postId", postId);
                intent.putExtra("topictype", 4);
                ((SessionCompletedActivity)view.getContext()).startActivityForResult(intent, 101);

                // The position is logged one-based, so the first card, at position 0, is reported
                // as 1.
                AnalyticsUtil.trackAdClickWithDefaults(sourceModule,0,postId,position+1,"click_operation_recommend","",0,sourceId,sourcePage,"-1","-1");
            });
            // Runs on every bind, not once per item, so a card scrolled off and back is logged
            // again.
            AnalyticsUtil.trackAdClickWithGroup(sourceModule,0,topic.postId+"",position+1,"view_operation_recommend","",0,"",sourcePage,"-1","-1",0);
        }

        private void onLikeClick(Topic topic, View v) throws Exception {
            // If requireLogin returns false, the tap does nothing further.
            if (!UserUtil.requireLogin(itemView.getContext())){
                return;
            }
            // The animation is driven to the opposite of the current state. setLikeFlag then
            // receives isLike as it was before processThumb runs, and the icon and count are
            // redrawn from the topic's fields afterwards.
            thumbHelper.animateCarefullyChosen(ivThumb, clMain, !topic.isLike);
            YogaHttpCommonRequest.setLikeFlag(3, topic.postId, topic.isLike);
            topic.processThumb();
            thumbHelper.setCarefullyChosenImage(ivThumb, topic.isLike);
            tvLike.setText(String.valueOf(topic.liked));
        }
    }

    private class MoreViewHolder extends BasicViewHolder<Object>{

        private final TextView tvSeeMore;
        private final TextView tvViewMore;

        public MoreViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSeeMore = itemView.findViewById(R.id.tv_see_more);
            tvViewMore = itemView.findViewById(R.id.tv_view_more);
        }

        @Override
        public void bind2(Object object, int position) {
            // The cast throws ClassCastException for any non-Topic item that is not a Weekly.
            PracticeRecommendForm.Weekly weekly = (PracticeRecommendForm.Weekly) object;
            ViewClickHelper.setOnClick(view -> onMoreClick(weekly, view),tvSeeMore,tvViewMore);
        }

        private void onMoreClick(PracticeRecommendForm.Weekly weekly, View view) throws Exception {
            // Logs with a fixed id of "-1", a fixed position of -99999 and the weekly title in the
            // page argument, then opens RecommendTopicActivity.
            AnalyticsUtil.trackAdClickWithDefaults(sourceModule,0,"-1",-99999,"click_operation_recommend","",0,sourceId, weekly.title,"-1","-1");
            view.getContext().startActivity(new Intent(view.getContext(), RecommendTopicActivity.class));
        }
    }
}
