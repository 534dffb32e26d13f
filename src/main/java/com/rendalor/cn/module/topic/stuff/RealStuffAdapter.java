/*
 * Turns a list of RealStuff items into grid cards with a cover, avatar, user badge, like and
 * comment counts, and a title. The adapter keeps its own list: setData replaces it for page 1, and
 * addData appends later pages, redrawing every row both times. Each holder works out the cover's
 * pixel size once from the screen width and the span count, then uses it both to request a resized
 * image and to size the view. Tapping the avatar or name opens that user's space; tapping the card
 * opens the topic details.
 */
package com.rendalor.cn.module.topic.stuff;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.RealStuffForm.RealStuff;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.ViewClickHelper.ClickConsumer;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.h2.util.sensor.SourceCache;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class RealStuffAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Elements are copied in by addAll, so the caller's list is never held.
     */
    private List<RealStuff> items = new ArrayList<>();
    /**
     * Only used to size covers; the grid itself gets its span count from the caller.
     */
    private int spanCount;
    public RealStuffAdapter(int spanCount) {
        this.spanCount = spanCount;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_real_stuff, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setData(List<RealStuff> itmes){
        // Clearing first makes a page-1 load replace everything rather than stack on old rows.
        this.items.clear();
        this.items.addAll(itmes);
        notifyDataSetChanged();
    }

    public void addData(List<RealStuff> itmes){
        // Appends a later page; the whole list is redrawn, not just the new range.
        this.items.addAll(itmes);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView cover, avatar;
        private TextView contentText, userNameText, likeText, commentText;
        private ImageView userStatusIcon, likeIcon, commentIcon;
        /**
         * Cover size in pixels, fixed per holder because one adapter has one span count.
         */
        private final int imageWidth, imageHeight;

        ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.sdv);
            contentText = itemView.findViewById(R.id.tv_content);
            avatar = itemView.findViewById(R.id.sdv_avatar);
            userStatusIcon = itemView.findViewById(R.id.iv_left_user_status);
            userNameText = itemView.findViewById(R.id.tv_user_name);
            likeIcon = itemView.findViewById(R.id.iv_like);
            likeText = itemView.findViewById(R.id.tv_like);
            commentIcon = itemView.findViewById(R.id.iv_comment);
            commentText = itemView.findViewById(R.id.tv_comment);
            DisplayMetrics displayMetrics = itemView.getResources().getDisplayMetrics();
            cover.setAspectRatio(0.529411765f);
            // one column spans the screen, two columns share it
            if (spanCount == 1) {
                // One column takes the screen width minus dp_20; two columns split the width minus
                // dp_30, e.g. 1080 px wide with dp_30 as 90 px gives (1080 - 90) / 2 = 495.
                imageWidth = displayMetrics.widthPixels - itemView.getResources().getDimensionPixelOffset(R.dimen.dp_20);
            } else {
                imageWidth = (displayMetrics.widthPixels - itemView.getResources().getDimensionPixelOffset(R.dimen.dp_30)) / 2;
            }
            // The cast truncates, e.g. 495 * 0.529411765 = 262.06 becomes 262.
            imageHeight=(int)(imageWidth*0.529411765f);
        }

        void bind(int position) {
            final RealStuff item = items.get(position);
            // The same pixel size goes into the image URL and into the loader, so the downloaded
            // image matches the view.
            FrescoImageLoader2.setImageUriResized(cover,
                    CommonUtil.resizeImageUrl(item.highlights_pic,imageWidth,imageHeight),imageWidth, imageHeight);
            // Set explicitly on every bind, and requestLayout is needed for a recycled view to
            // take the new size.
            cover.getLayoutParams().width = imageWidth;
            cover.getLayoutParams().height = imageHeight;
            cover.requestLayout();
            FrescoImageLoader2.setImageUri(avatar, item.userLogo);
            // Set on each bind because holders are recycled.
            userStatusIcon.setVisibility(View.VISIBLE);
            boolean isAuth=item.auth==1;
            boolean isArtist=item.artist==1;
            int memberLevel=item.member_leve;
            // The badge comes from the auth and artist flags, where 1 means true, and the member
            // level.
            userStatusIcon.setImageResource(UiStyleUtils.getPersonVipIcon(isAuth,isArtist,memberLevel));
            userNameText.setText(item.username);
            // String.valueOf is required, since setText with an int would be read as a resource
            // id.
            likeText.setText(String.valueOf(item.liked));
            commentText.setText(String.valueOf(item.reply));
            contentText.setText(item.title);
            // item is final and captured, so each bind's listener opens the user of the row it was
            // bound to.
            ViewClickHelper.bindClick(new ClickConsumer<View>() {
                @Override
                public void accept(View view) throws Exception {
                    itemView.getContext().startActivity(
                            OtherSpaceActivity.getStartIntent(itemView.getContext(),item.userId));
                }
            },avatar,userNameText);
            ViewClickHelper.with(itemView).setClickListener(new ClickConsumer<View>() {
                @Override
                public void accept(View view) {
                    // Records source code 24 in the shared SourceCache before the details screen
                    // starts.
                    SourceCache.getInstance().setSourceCode(24);
                    Intent intent=new Intent(itemView.getContext(), TopicDetailsActivity.class);
                    // These extra keys must match what TopicDetailsActivity reads; topictype is
                    // always 4 here.
                    intent.putExtra("EXTRA_USER_LEVEL",item.getUser_level_info().user_level);
                    intent.putExtra("postId",item.postId);
                    intent.putExtra("topictype",4);
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }
}
