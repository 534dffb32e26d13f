/*
 * Drives a RecyclerView for a follow-centre page from one mixed list of objects, picking a layout
 * for each element by its runtime class. getItemViewType turns the class into a numeric code,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder dispatches on the holder's
 * class. The holders read the adapter's shared items list by position, and the top card also
 * removes entries from it. An AttentionRegistered top card shows a nested horizontal TopAdapter
 * whose rows toggle a selected flag, and its add button gathers those flags. Every user, post,
 * follow and "more" tap goes to the one TopicItemListener.
 */
package com.rendalor.cn.module.topic.main;

import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.AdvertisingForm;
import com.rendalor.cn.model.bean.AttentionRegistered;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.model.bean.RecommendRegistered;
import com.rendalor.cn.model.bean.RecommentBean;
import com.rendalor.cn.module.friend.AddFriendActivity;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.model.AttentionRecommendTitleBean;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.ui.discover.holder.AddRecommendTitleHolder;
import com.rendalor.h2.util.UserUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * describe: 关注中心页面
 */
public class AttentionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared backing list whose element classes decide the view types. Inner holders read it by
     * position, and TopHolder removes index 0 from it, so every change must be followed by a
     * notify call.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Receives all click events from this adapter, and is also passed into the advertising holders
     * and TopicHolder.
     */
    private final TopicItemListener listener;

    /**
     * Package-private, so only code in this package can create the adapter.
     */
    AttentionAdapter(TopicItemListener listener) {
        this.listener = listener;
    }

    /**
     * Turns each code from getItemViewType into a holder. Any code not listed here, including the
     * 0 returned by super, falls through to a TopicHolder on item_topic. Inflating with
     * attachToRoot false lets RecyclerView attach the view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 111:
                return new TopHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fr_attention_top, parent, false));
            case 112:
                return new AddFriendHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_attention_add_friend, parent, false));
            case 222:
                return new RecommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attention, parent, false));
            case 555:
                return new AdvertisingHolderContainer.AdvertisingRowSingleHolder(listener,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_advertising_row_single, parent, false));
            case 666:
                return new AdvertisingHolderContainer.AdvertisingRowHolder(listener,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_advertising_row, parent, false));
            case 10001:
                return new AdvertisingHolderContainer.AdvertisingMeiShuHolder(listener,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_advertising_mei_shu, parent, false));
            case 10002:
                return new AddRecommendTitleHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_attention_recommend_title, parent, false));
            default:
                return new TopicHolder(listener, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic, parent, false), 2);
        }
    }

    /**
     * Dispatches on the holder's class, not the view type. The final branch casts to TopicHolder
     * and the item to HotTopicBean, so any element that matched none of the classes in
     * getItemViewType must be a HotTopicBean or the cast throws. Advertising holders all receive
     * the item, its position and the same fixed string "72".
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TopHolder) {
            ((TopHolder) holder).bind(items.get(position));
        } else if (holder instanceof AddFriendHolder) {
            ((AddFriendHolder) holder).bind(position);
        } else if (holder instanceof RecommentHolder) {
            ((RecommentHolder) holder).bind(position);
        } else if (holder instanceof AdvertisingHolderContainer.AdvertisingRowSingleHolder) {
            ((AdvertisingHolderContainer.AdvertisingRowSingleHolder) holder).bind(items.get(position), position, "72");
        }else if (holder instanceof AdvertisingHolderContainer.AdvertisingRowHolder) {
            ((AdvertisingHolderContainer.AdvertisingRowHolder) holder).bind(items.get(position), position, "72");
        }else if (holder instanceof AdvertisingHolderContainer.AdvertisingMeiShuHolder) {
            ((AdvertisingHolderContainer.AdvertisingMeiShuHolder) holder).bind(items.get(position), position, "72");
        } else if (holder instanceof AddRecommendTitleHolder) {
            ((AddRecommendTitleHolder) holder).bindTitle(position);
        } else {
            ((TopicHolder) holder).bind((HotTopicBean) items.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Checks run in a fixed order. For an Advertising, isMeiShu wins over isSingle: isMeiShu false
     * with isSingle true gives 555, both false gives 666, and isMeiShu true gives 10001 whatever
     * isSingle is. Unmatched classes get super's value, which routes them to TopicHolder.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof AttentionRegistered) {
            return 111;
        } else if (item instanceof String) {
            return 112;
        } else if (item instanceof RecommentBean) {
            return 222;
        }else if (item instanceof AdvertisingForm.Advertising) {
            AdvertisingForm.Advertising advertising= (AdvertisingForm.Advertising) item;
            if(advertising.isMeiShu()){
                return 10001;
            } else {
                return advertising.isSingle() ? 555 : 666;
            }
        }else if(item instanceof AttentionRecommendTitleBean){
            return 10002;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * A null argument becomes an empty list. The elements are copied into the adapter's own list
     * rather than keeping the caller's reference, so later edits to the caller's list do not show
     * until setItems or addItems is called again.
     */
    public void setItems(List<Object> items) {
        items = items == null ? new ArrayList<>() : items;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appends after the current elements, then redraws the whole list with notifyDataSetChanged
     * rather than notifying an inserted range.
     */
    public void addItems(List<Object> items) {
        items = items == null ? new ArrayList<>() : items;
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy. Edits made through it only appear after a notify
     * call.
     */
    public List<Object> getItems() {
        return items;
    }

    /**
     * Holder for the AttentionRegistered card. Its close handler assumes the card sits at index 0.
     */
    public class TopHolder extends RecyclerView.ViewHolder {
        private final View spaceBottom;
        private RecyclerView recyclerView;
        private TextView addText;
        private final ImageView closeIcon;
        private TopAdapter topAdapter;

        TopHolder(View itemView) {
            super(itemView);
            spaceBottom = itemView.findViewById(R.id.space_bottom);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            addText = itemView.findViewById(R.id.tv_add);
            closeIcon = itemView.findViewById(R.id.iv_close);
            topAdapter = new TopAdapter();
            // Forces the nested list to the full screen width in pixels, whatever width the layout
            // declares.
            recyclerView.getLayoutParams().width = itemView.getResources().getDisplayMetrics().widthPixels;
            recyclerView.requestLayout();
        }

        public void bind(Object object) {
            final AttentionRegistered attentionRegistered = (AttentionRegistered) object;
            // Hides the bottom spacer when the element right after the card is a RecommentBean.
            // With fewer than two items the spacer keeps whatever visibility the recycled view
            // last had.
            if (items.size() >= 2) {
                Object item = items.get(1);
                spaceBottom.setVisibility(item instanceof RecommentBean ? View.GONE : View.VISIBLE);
            }
            // Close clears the card's registered list, then removes index 0 from the shared items
            // list and animates that single removal.
            ViewClickHelper.of(closeIcon).subscribe(new ViewClickHelper.ClickCallback<View>() {
                @Override
                public void accept(View view) throws Exception {
                    attentionRegistered.getRegisteredList().clear();
                    items.remove(0);
                    notifyItemRemoved(0);
                }
            });
            // Joins the uids of selected rows with commas and keeps the trailing comma, so
            // selected uids 5 and 9 give "5,9,". An empty selection only shows a toast. Otherwise
            // the joined uids are sent to onRecommendClicked in a new RecommentBean with is_follow
            // 0.
            ViewClickHelper.of(addText).subscribe(new ViewClickHelper.ClickCallback<View>() {
                @Override
                public void accept(View view) throws Exception {
                    StringBuilder builder = new StringBuilder();
                    for (RecommendRegistered registered : attentionRegistered.getRegisteredList()) {
                        if (registered.selected) {
                            builder.append(registered.getUserinfo().uid).append(",");
                        }
                    }
                    if (builder.length() == 0) {
                        ToastUtil.show("请选择关注的好友");
                        return;
                    }
                    RecommentBean bean = new RecommentBean();
                    bean.setUid(builder.toString());
                    bean.setIs_follow(0);
                    listener.onRecommendClicked(bean);
                }
            });
            // The layout manager and adapter are created or set again on every bind, not once in
            // the constructor.
            topAdapter.setItems(attentionRegistered.getRegisteredList());
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            recyclerView.setAdapter(topAdapter);
        }
    }

    /**
     * Adapter for the horizontal row of RecommendRegistered. Its own items field shadows the outer
     * one, so inside its ViewHolder items means this list, while listener is still the outer
     * adapter's.
     */
    public class TopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<RecommendRegistered> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the root layout params in item_attention_top are
            // not resolved against this RecyclerView.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attention_top, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((ViewHolder) holder).bind(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Copies the element references into this adapter's own list and redraws every row.
         */
        public void setItems(List<RecommendRegistered> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView avatarView;
            private final TextView typeText;
            private final TextView nicknameText;
            private final TextView contactsNameText;
            private final TextView attentionButton;

            ViewHolder(View itemView) {
                super(itemView);
                avatarView = itemView.findViewById(R.id.img_msg);
                typeText = itemView.findViewById(R.id.tv_type);
                nicknameText = itemView.findViewById(R.id.tv_nickname);
                contactsNameText = itemView.findViewById(R.id.tv_contacts_name);
                attentionButton = itemView.findViewById(R.id.tv_attention);
            }

            /**
             * A null or empty small logo shows the default avatar instead, because
             * TextUtils.isEmpty treats null as empty. An action_type of "1" shows the contacts
             * label and any other value shows the blog label, wrapped in parentheses.
             */
            void bind(int position) {
                final RecommendRegistered recommend = items.get(position);
                if (TextUtils.isEmpty(recommend.getUserinfo().getLogo().getSmall())) {
                    FrescoImageLoader2.setResImage(avatarView, R.drawable.icon_user_default);
                } else {
                    FrescoImageLoader2.setImageUri(avatarView, recommend.getUserinfo().getLogo().getSmall());
                }
                nicknameText.setText(recommend.getUserinfo().nickname);
                contactsNameText.setText(recommend.getContact_book_info().name);
                attentionButton.setCompoundDrawablesWithIntrinsicBounds(recommend.selected ? R.drawable.icon_check_mark_selected : R.drawable.icon_check_mark_normal, 0, 0, 0);
                typeText.setText("(" + itemView.getResources().getString("1".equals(recommend.action_type) ? R.string.contacts : R.string.blog) + ")");
                ViewClickHelper.of(attentionButton).subscribe(new ViewClickHelper.ClickCallback<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        // The toggle changes the RecommendRegistered object itself. TopHolder's
                        // add handler reads selected from getRegisteredList(), so it relies on
                        // these being the same objects that setItems copied in.
                        recommend.selected = !recommend.selected;
                        attentionButton.setCompoundDrawablesWithIntrinsicBounds(recommend.selected ? R.drawable.icon_check_mark_selected : R.drawable.icon_check_mark_normal, 0, 0, 0);
                    }
                });
                // Tapping the row sends the user's uid, wrapped as the userId of a new
                // HotTopicBean, to onUserClicked.
                ViewClickHelper.of(itemView).subscribe(new ViewClickHelper.ClickCallback<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        HotTopicBean bean = new HotTopicBean();
                        bean.setUserId(recommend.getUserinfo().uid);
                        listener.onUserClicked(bean);
                    }
                });
            }
        }
    }

    /**
     * Row for a String element, whose text is never read, so bind does nothing. A tap opens
     * AddFriendActivity only when requireLogin returns true.
     */
    private class AddFriendHolder extends RecyclerView.ViewHolder {
        AddFriendHolder(View itemView) {
            super(itemView);
            ViewClickHelper.of(itemView).subscribe(new ViewClickHelper.ClickCallback<View>() {
                @Override
                public void accept(View view) throws Exception {
                    if (!UserUtil.requireLogin(itemView.getContext())) {
                        return;
                    }
                    Intent intent = AddFriendActivity.createIntent(itemView.getContext());
                    itemView.getContext().startActivity(intent);
                }
            });
        }

        public void bind(int position) {
        }
    }

    /**
     * Row for a RecommentBean: avatar, level, hours, post count, up to three post thumbnails and a
     * follow button. Only the last row also shows the "look friend" footer.
     */
    public class RecommentHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView avatarView;
        private ImageView statusIcon;
        private TextView nameText;
        private final TextView levelText;
        private TextView hourText;
        private TextView studyText;
        private TextView followButton;
        private SimpleDraweeView postImageOne;
        private SimpleDraweeView postImageTwo;
        private SimpleDraweeView postImageThree;
        private View spaceView;
        private FrameLayout lookFriendLayout;
        private final int postImageSize;

        RecommentHolder(View itemView) {
            super(itemView);
            DisplayMetrics dm = itemView.getResources().getDisplayMetrics();
            avatarView = itemView.findViewById(R.id.sdv_avatar);
            statusIcon = itemView.findViewById(R.id.tv_status);
            nameText = itemView.findViewById(R.id.tv_name);
            levelText = itemView.findViewById(R.id.tv_user_level);
            hourText = itemView.findViewById(R.id.tv_hour);
            studyText = itemView.findViewById(R.id.tv_study);
            followButton = itemView.findViewById(R.id.text_attention);
            postImageOne = itemView.findViewById(R.id.sdv1);
            postImageTwo = itemView.findViewById(R.id.sdv2);
            postImageThree = itemView.findViewById(R.id.sdv3);
            spaceView = itemView.findViewById(R.id.spaceView);
            lookFriendLayout = itemView.findViewById(R.id.fl_look_friend);
            spaceView.getLayoutParams().width = dm.widthPixels;
            lookFriendLayout.getLayoutParams().width = dm.widthPixels;
            // Each thumbnail side is a third of the screen width minus dp_40, truncated to int.
            // For example, a 1080 px screen with dp_40 at 120 px gives (1080 - 120) / 3 = 320.
            postImageSize = (int) ((dm.widthPixels - itemView.getResources().getDimensionPixelOffset(R.dimen.dp_40)) / 3f);
        }

        public void bind(int position) {
            final RecommentBean recommend = (RecommentBean) items.get(position);
            // getItemCount is the outer adapter's count. Only the last position shows the footer
            // and hides the spacer, and every other position does the reverse.
            lookFriendLayout.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);
            spaceView.setVisibility(position != getItemCount() - 1 ? View.VISIBLE : View.GONE);
            FrescoImageLoader2.setImageUri(avatarView, recommend.getLogo().getSmall());
            nameText.setText(recommend.getNickname());
            levelText.setText("Lv" + recommend.getUser_level_info().user_level);
            // The cast to int drops any fraction of the quotient returned by CommonUtil.divide, so
            // a result of 2.5 is shown as 2.
            int hour = (int) CommonUtil.divide(recommend.getPlay_time(), 60, 10);
            hourText.setText(hour + "小时");
            studyText.setText(recommend.getPosts_count() + "篇");
            // Each slot is filled only if posts_list has an entry at that index. Empty slots
            // become INVISIBLE rather than GONE, so they still take space and the row keeps three
            // columns.
            if (recommend.posts_list.size() > 0) {
                postImageOne.setVisibility(View.VISIBLE);
                FrescoImageLoader2.setImageUriResized(postImageOne, recommend.posts_list.get(0).post_images, (float) postImageSize, (float) postImageSize);
            } else {
                postImageOne.setVisibility(View.INVISIBLE);
            }
            if (recommend.posts_list.size() > 1) {
                postImageTwo.setVisibility(View.VISIBLE);
                FrescoImageLoader2.setImageUriResized(postImageTwo, recommend.posts_list.get(1).post_images, (float) postImageSize, (float) postImageSize);
            } else {
                postImageTwo.setVisibility(View.INVISIBLE);
            }
            if (recommend.posts_list.size() > 2) {
                postImageThree.setVisibility(View.VISIBLE);
                FrescoImageLoader2.setImageUriResized(postImageThree, recommend.posts_list.get(2).post_images, (float) postImageSize, (float) postImageSize);
            } else {
                postImageThree.setVisibility(View.INVISIBLE);
            }
            // Heights are set to the same value as the width used for resizing, making square
            // cells. They take effect on the next layout pass.
            postImageOne.getLayoutParams().height = postImageSize;
            postImageTwo.getLayoutParams().height = postImageSize;
            postImageThree.getLayoutParams().height = postImageSize;
            // An is_follow value below 1 shows the follow style, and any value of 1 or more shows
            // the grey cancel style.
            if (recommend.getIs_follow() < 1) {
                followButton.setBackgroundResource(R.drawable.shape_bg_follow);
                followButton.setTextColor(itemView.getResources().getColor(R.color.yoga_base_color));
                followButton.setText(itemView.getResources().getString(R.string.follow));
            } else {
                followButton.setBackgroundResource(R.drawable.shape_bg_gry);
                followButton.setTextColor(itemView.getResources().getColor(R.color.cn_textview_low_remind_color));
                followButton.setText(itemView.getResources().getString(R.string.cancel));
            }
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(UiStyleUtils.getPersonVipIcon(recommend.getAuth() == 1, recommend.getArtist() == 1, recommend.getMember_level()));
            // The avatar tap and the whole-row tap both send the RecommentBean itself to
            // onUserClicked.
            ViewClickHelper.of(avatarView).subscribe(new ViewClickHelper.ClickCallback<View>() {
                @Override
                public void accept(View view) throws Exception {
                    listener.onUserClicked(recommend);
                }
            });
            // Each thumbnail sends the post_id at its own index in posts_list, wrapped in a new
            // HotTopicBean, to onTopicCommentClicked.
            ViewClickHelper.of(postImageOne).subscribe(new ViewClickHelper.ClickCallback<View>() {
                @Override
                public void accept(View view) throws Exception {
                    HotTopicBean bean = new HotTopicBean();
                    bean.setPostId(recommend.posts_list.get(0).post_id);
                    listener.onTopicCommentClicked(bean);
                }
            });
            ViewClickHelper.of(postImageTwo).subscribe(new ViewClickHelper.ClickCallback<View>() {
                @Override
                public void accept(View view) throws Exception {
                    HotTopicBean bean = new HotTopicBean();
                    bean.setPostId(recommend.posts_list.get(1).post_id);
                    listener.onTopicCommentClicked(bean);
                }
            });
            ViewClickHelper.of(postImageThree).subscribe(new ViewClickHelper.ClickCallback<View>() {
                @Override
                public void accept(View view) throws Exception {
                    HotTopicBean bean = new HotTopicBean();
                    bean.setPostId(recommend.posts_list.get(2).post_id);
                    listener.onTopicCommentClicked(bean);
                }
            });
            // The follow button passes the bean straight to onRecommendClicked, whichever style it
            // shows.
            ViewClickHelper.of(followButton).subscribe(new ViewClickHelper.ClickCallback<View>() {
                @Override
                public void accept(View view) throws Exception {
                    listener.onRecommendClicked(recommend);
                }
            });
            ViewClickHelper.of(itemView).subscribe(new ViewClickHelper.ClickCallback<View>() {
                @Override
                public void accept(View view) throws Exception {
                    listener.onUserClicked(recommend);
                }
            });
            // The footer tap is routed to onFollowClick through a method reference.
            ViewClickHelper.setClickListener(this::onFollowClick, lookFriendLayout);
        }

        /**
         * Does nothing when requireLogin returns false. If the current user's follows count is 0
         * it shows a toast, and otherwise it calls onMoreClicked.
         */
        private void onFollowClick(View view) throws Exception {
            if (!UserUtil.requireLogin(itemView.getContext())) {
                return;
            }
            if (UserUtil.getCurrentUser().follows == 0) {
                ToastUtil.showRes(R.string.follow_other_people);
            } else {
                listener.onMoreClicked();
            }
        }
    }
}
