/*
 * Renders a mixed topic feed from one list of heterogeneous objects, picking a view type from each
 * item's runtime class and, for advertisements, from its MeiShu, row and single flags.
 * onCreateViewHolder inflates a layout for that type code, and onBindViewHolder then dispatches on
 * the holder's class. The header row hosts a banner, an activity line or marquee, a challenge line
 * and a nested horizontal RealStuffAdapter. Topic cells size themselves from spanCount and the
 * screen width. All taps, whether from the outer holders or the nested adapter's holders, are
 * forwarded to the single AdapterCallback given to the constructor.
 */
package com.rendalor.cn.module.topic.main;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.banner.BannerListener;
import com.rendalor.cn.components.banner.BannerTracker;
import com.rendalor.cn.components.banner.BannerView;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.AdvertisingForm;
import com.rendalor.cn.model.bean.AnthologyEquipment;
import com.rendalor.cn.model.bean.AnthologyHeader;
import com.rendalor.cn.model.bean.AnthologyHot;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.ForumActivityBean;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.model.bean.RealStuffForm;
import com.rendalor.cn.components.banner.DefaultBannerFactory;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.utils.UserBadgeUtil;
import com.rendalor.cn.widget.UPMarqueeView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.util.ButtonUtils;
import com.rendalor.h2.util.LikeStateHelper;
import com.rendalor.h2.util.SourceTypeUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChosenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives every user action. Inner holders reach it through the enclosing adapter, while the
     * hot-topic, equipment and advertising holders get it through their constructors.
     */
    private AdapterCallback listener;
    /**
     * Column count of the grid. It divides the screen width in the ViewHolder constructor, so it
     * must be at least 1, or that division throws ArithmeticException.
     */
    private final int spanCount;
    /**
     * Owned by the adapter. setItems copies element references into it, and getItems hands out
     * this same live list.
     */
    private List<Object> items = new ArrayList<>();

    ChosenAdapter(int spanCount, @NonNull AdapterCallback listener) {
        this.spanCount = spanCount;
        this.listener = listener;
    }

    /**
     * Clears the list and then copies the caller's elements in, so later edits to the caller's
     * list don't show here. The whole list is redrawn afterwards.
     */
    public void setItems(List<Object> items) {
        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    /**
     * Inner, non-static class so its holders can call the enclosing adapter's listener.
     */
    public class RealStuffAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Holds at most six categories, as enforced by setCategories.
         */
        private List<RealStuffForm.RealStuffCategory> categories = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Code 111 belongs only to this nested adapter's own type space and is unrelated to
            // the outer header code 111. Every other position uses the default type 0.
            if (viewType == 111) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_hot_topic_more, parent, false);
                return new MoreHolder(view);
            }

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_anthology_real_stuff, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // MoreHolder needs no binding because its click handler is set once in its
            // constructor.
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).bindCategory(position);
            }
        }

        // The last position holds the "more" entry
        @Override public int getItemViewType(int position) {
            // Example: with 4 categories, positions 0 to 3 return type 0 and position 4 returns
            // 111.
            return position == categories.size() ? 111 : super.getItemViewType(position);
        }

        @Override public int getItemCount() {
            // One extra slot for the "more" cell, so even an empty category list yields one cell.
            return categories.size() + 1;
        }

        /**
         * Copies only the first six entries. Example: 9 categories give 6 category cells plus the
         * "more" cell, 7 in total.
         */
        public void setCategories(List<RealStuffForm.RealStuffCategory> list) {
            categories.clear();
            for (RealStuffForm.RealStuffCategory category : list) {
                categories.add(category);
                // The check runs after each add, so the loop stops with exactly six entries, never
                // seven.
                if (categories.size() == 6) {
                    break;
                }
            }
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView cover;
            private TextView title;

            ViewHolder(View itemView) {
                super(itemView);

                cover = itemView.findViewById(R.id.sdv);
                title = itemView.findViewById(R.id.tv_title);
            }

            /**
             * Loads the category image and name, then subscribes a click handler throttled over a
             * one-second window.
             */
            void bindCategory(final int position) {
                final RealStuffForm.RealStuffCategory category = categories.get(position);
                FrescoLoader.displayUrlWithOption(cover, category.category_image, false);
                title.setText(category.name);

                ViewClickHelper.clicks(itemView).throttle(1, TimeUnit.SECONDS).subscribe(new ViewClickHelper.ClickAction() {
                    @Override public void onClick(View view) throws Exception {
                        // The final local captures the category bound at this moment, so the
                        // callback receives that object.
                        listener.onRealStuffClick(category);
                    }
                });
            }
        }

        public class MoreHolder extends RecyclerView.ViewHolder {
            MoreHolder(View itemView) {
                super(itemView);
                ViewClickHelper.clicks(itemView).throttle(1, TimeUnit.SECONDS).subscribe(new ViewClickHelper.ClickAction() {
                    @Override public void onClick(View view) throws Exception {
                        // Passes null instead of a category, the same signal the header's
                        // real-stuff title sends. The cast fixes the static type of the null
                        // argument.
                        listener.onRealStuffClick((RealStuffForm.RealStuffCategory) null);
                    }
                });
            }
        }
    }

    /**
     * Maps item classes to codes: header 111, hot 222, equipment 444. Advertising checks MeiShu
     * first, regardless of its other flags. A non-row ad gives 777 if single, else 888. A row ad
     * gives 555 if single, else 666. Example: row=true, single=false gives 666. Anything else gets
     * the default 0, which becomes a topic cell that casts its item to HotTopicBean.
     */
    @Override
    public int getItemViewType(int position) {
        Object o = items.get(position);
        if (o instanceof AnthologyHeader) {
            return 111;
        } else if (o instanceof AnthologyHot) {
            return 222;
        } else if (o instanceof AnthologyEquipment) {
            return 444;
        } else if (o instanceof AdvertisingForm.Advertising) {
            AdvertisingForm.Advertising advertising = (AdvertisingForm.Advertising) o;
            if (advertising.isMeiShu()) {
                return 10001;
            } else if (!advertising.isRow()) {
                return advertising.isSingle() ? 777 : 888;
            } else {
                return advertising.isSingle() ? 555 : 666;
            }
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Each branch must use the same codes as getItemViewType. Only the two non-row advertising
     * holders receive spanCount, since they lay out against the grid width.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_header_topic_chosen, parent, false);
            return new HeaderHolder(view);
        } else if (viewType == 222) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_hot_topic, parent, false);
            return new HotTopicHolder(listener, view);
        } else if (viewType == 444) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_topic_chosen_equipment, parent, false);
            return new EquipmentHolder(listener, view);
        } else if (viewType == 10001) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_topic_advertising_mei_shu, parent, false);
            return new AdvertisingHolderContainer.AdvertisingMeiShuHolder(listener, view);
        } else if (viewType == 555) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_topic_advertising_row_single, parent, false);
            return new AdvertisingHolderContainer.AdvertisingRowSingleHolder(listener, view);
        } else if (viewType == 666) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_topic_advertising_row, parent, false);
            return new AdvertisingHolderContainer.AdvertisingRowHolder(listener, view);
        } else if (viewType == 777) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_topic_advertising_single, parent, false);
            return new AdvertisingHolderContainer.AdvertisingSingleHolder(listener, view, spanCount);
        } else if (viewType == 888) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_topic_advertising, parent, false);
            return new AdvertisingHolderContainer.AdvertisingHolder(listener, view, spanCount);
        }

        // Fallback for type 0 and any unmatched code: the topic grid cell.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_chosen, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class, and the first matching instanceof wins. Every advertising
        // holder gets its adapter position and the same "71" tag that the header passes to
        // BannerTracker. The final branch casts to ViewHolder.
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).bind(items.get(position));
        } else if (holder instanceof HotTopicHolder) {
            ((HotTopicHolder) holder).bind(items.get(position));
        } else if (holder instanceof EquipmentHolder) {
            ((EquipmentHolder) holder).bind(items.get(position));
        } else if (holder instanceof AdvertisingHolderContainer.AdvertisingRowSingleHolder) {
            ((AdvertisingHolderContainer.AdvertisingRowSingleHolder) holder).bind(items.get(position), position, "71");
        } else if (holder instanceof AdvertisingHolderContainer.AdvertisingRowHolder) {
            ((AdvertisingHolderContainer.AdvertisingRowHolder) holder).bind(items.get(position), position, "71");
        } else if (holder instanceof AdvertisingHolderContainer.AdvertisingSingleHolder) {
            ((AdvertisingHolderContainer.AdvertisingSingleHolder) holder).bind(items.get(position), position, "71");
        } else if (holder instanceof AdvertisingHolderContainer.AdvertisingHolder) {
            ((AdvertisingHolderContainer.AdvertisingHolder) holder).bind(items.get(position), position, "71");
        } else if (holder instanceof AdvertisingHolderContainer.AdvertisingMeiShuHolder) {
            ((AdvertisingHolderContainer.AdvertisingMeiShuHolder) holder).bind(items.get(position), position, "71");
        } else {
            ((ViewHolder) holder).bind(items.get(position));
        }
    }

    /**
     * Returns the live backing list. ViewHolder.bind scans it to rank topics, and any change made
     * through it skips the notify calls.
     */
    List<Object> getItems() {
        return items;
    }

    @Override public int getItemCount() {
        return items.size();
    }

    /**
     * Header row: a banner plus the activity, challenge and real-stuff sections, all filled from
     * one AnthologyHeader.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {
        private BannerView bannerView;
        private TextView activityText;
        private TextView raceText;
        private FrameLayout activityLayout;
        private FrameLayout raceLayout;
        private UPMarqueeView activityMarquee;
        private ConstraintLayout realStuffLayout;
        private TextView realStuffText;
        private RecyclerView realStuffList;
        private RealStuffAdapter realStuffAdapter;

        HeaderHolder(View itemView) {
            super(itemView);
            bannerView = itemView.findViewById(R.id.bannerView);
            activityText = itemView.findViewById(R.id.tv_activity);
            activityMarquee = itemView.findViewById(R.id.upm_activity);
            activityLayout = itemView.findViewById(R.id.rl_activity);
            raceText = itemView.findViewById(R.id.tv_race);
            raceLayout = itemView.findViewById(R.id.rl_race);
            realStuffLayout = itemView.findViewById(R.id.cl_real_stuff);
            realStuffText = itemView.findViewById(R.id.tv_real_stuff);
            realStuffList = itemView.findViewById(R.id.recyclerView);

            // The nested adapter and its horizontal layout manager are created once per holder and
            // reused on every bind.
            realStuffAdapter = new RealStuffAdapter();
            realStuffList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            realStuffList.setAdapter(realStuffAdapter);

            // Banner height is taken from BannerTracker and written into the layout params before
            // the first layout.
            bannerView.getLayoutParams().height = BannerTracker.getBannerHeight(itemView.getResources());
            bannerView.setOnBannerListener(new BannerListener() {
                @Override
                public void onBannerShow(int position, @NonNull List<Banner> bannerList) {
                    // Each shown banner is reported as a view event under tag "71".
                    BannerTracker.track(position, bannerList.get(position), "71", "view_operation_banner");
                }

                @Override
                public void onBannerClick(int position, @NonNull List<Banner> bannerList) {
                    Banner banner = bannerList.get(position);
                    // Skips a null entry in the banner list.
                    if (banner != null) {
                        // Records the source type with the banner id, then tracks the click, then
                        // opens the banner with code 53.
                        SourceTypeUtil.getInstance().setSourceType(30013, banner.getmBannerId());
                        BannerTracker.track(position, banner, "71", "click_operation_banner");
                        BannerTracker.openBanner(itemView.getContext(), banner, 53);
                    }
                }
            });
            bannerView.setImageLoader(new DefaultBannerFactory());
        }

        /**
         * Rebinds every section. The activity area uses a placeholder text when empty, a plain
         * text for one entry, and the marquee with one inflated row per title for two or more.
         */
        void bind(Object item) {
            final AnthologyHeader header = (AnthologyHeader) item;
            bannerView.setBannerList(header.getBannerList(), true);
            List<View> views = new ArrayList<>();
            List<ForumActivityBean> activity = header.getForumActivity();
            if (activity.isEmpty()) {
                activityText.setText("精彩活动正在准备中");
                activityText.setVisibility(View.VISIBLE);
                activityMarquee.setVisibility(View.GONE);
            } else if (activity.size() == 1) {
                activityMarquee.setVisibility(View.GONE);
                activityText.setVisibility(View.VISIBLE);
                activityText.setText(activity.get(0).getTitle());
            } else {
                activityText.setVisibility(View.GONE);
                activityMarquee.setVisibility(View.VISIBLE);
                for (int i = 0; i < activity.size(); i++) {
                    // Inflated with a null parent, so the root's layout attributes are not applied
                    // from a parent. A fresh view list is built on every bind.
                    LinearLayout marqueeView = (LinearLayout) LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_marquee, null);
                    TextView text = marqueeView.findViewById(R.id.textView);
                    text.setText(activity.get(i).getTitle());
                    views.add(marqueeView);
                }
                activityMarquee.setViews(views);
            }
            // Shows the first challenge's title, or an empty string when the list is null or
            // empty.
            raceText.setText(header.challenge == null || header.challenge.isEmpty() ? "" : header.challenge.get(0).title);
            ViewClickHelper.clicks(activityLayout).throttle(1, TimeUnit.SECONDS).subscribe(new ViewClickHelper.ClickAction() {
                @Override public void onClick(View view) throws Exception {
                    // header.modules and its forumActivity are read only when tapped, so they must
                    // be non-null by then.
                    listener.onActivityClick(header.modules.forumActivity.url);
                }
            });

            ViewClickHelper.clicks(raceLayout).throttle(1, TimeUnit.SECONDS).subscribe(new ViewClickHelper.ClickAction() {
                @Override public void onClick(View view) throws Exception {
                    // Same as the activity handler: header.modules.challenge is read at tap time.
                    listener.onChallengeClick(header.modules.challenge.url);
                }
            });

            ViewClickHelper.clicks(realStuffText).throttle(1, TimeUnit.SECONDS).subscribe(new ViewClickHelper.ClickAction() {
                @Override public void onClick(View view) throws Exception {
                    listener.onRealStuffClick((RealStuffForm.RealStuffCategory) null);
                }
            });

            // The real-stuff section is hidden when empty. Otherwise the nested adapter is
            // refreshed, capped at six plus "more".
            if (header.getRealStuffs().isEmpty()) {
                realStuffLayout.setVisibility(View.GONE);
            } else {
                realStuffLayout.setVisibility(View.VISIBLE);
                realStuffAdapter.setCategories(header.getRealStuffs());
            }
        }

    }

    /**
     * Grid cell for a HotTopicBean: a square cover, author, like and comment counts, and edge
     * spacing chosen by column.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final int spacing;
        private final int padding;
        private final int itemWidth;

        /**
         * Tracks and animates this cell's thumb icon between binds.
         */
        private LikeStateHelper likeHelper = new LikeStateHelper();

        private ConstraintLayout contentLayout;
        private SimpleDraweeView coverImage;
        private TextView descText;

        private SimpleDraweeView avatarImage;
        private TextView userNameText;
        private ImageView userStatusIcon;

        private ImageView thumbIcon;
        private TextView likeText;

        private ImageView commentIcon;
        private TextView commentText;

        private View leftSpace;
        private View rightSpace;

        ViewHolder(View itemView) {
            super(itemView);
            leftSpace = itemView.findViewById(R.id.leftSpace);
            contentLayout = itemView.findViewById(R.id.cl_layout);
            coverImage = itemView.findViewById(R.id.sdv_cover);
            avatarImage = itemView.findViewById(R.id.sdv_avatar);
            userStatusIcon = itemView.findViewById(R.id.iv_left_user_status);
            userNameText = itemView.findViewById(R.id.tv_user_name);
            descText = itemView.findViewById(R.id.tv_topic_desc);
            thumbIcon = itemView.findViewById(R.id.thumbView);
            likeText = itemView.findViewById(R.id.tv_like);
            commentIcon = itemView.findViewById(R.id.iv_comment);
            commentText = itemView.findViewById(R.id.tv_comment);
            rightSpace = itemView.findViewById(R.id.rightSpace);

            DisplayMetrics metrics = itemView.getResources().getDisplayMetrics();
            padding = itemView.getResources().getDimensionPixelOffset(R.dimen.table_padding);
            spacing = itemView.getResources().getDimensionPixelOffset(R.dimen.dp_8);
            // Width of one column after outer padding and inner gaps. Example: width 1080, padding
            // 32, spacing 16, spanCount 2 gives (1080 - 64 - 16) / 2 = 500. Integer division drops
            // any remainder.
            itemWidth = (metrics.widthPixels - 2 * padding - (spanCount - 1) * spacing) / spanCount;
        }

        // range 11 is the left column, 33 the right column
        private void bindSpacing(HotTopicBean bean) {
            // Edge columns get the full outer padding on their outer side and half the spacing on
            // the inner side. Other range values get half on both sides, so adjacent cells add up
            // to one full spacing. Example: spacing 16 puts 8 on each side.
            if (bean.range == 11) {
                leftSpace.getLayoutParams().width = padding;
                rightSpace.getLayoutParams().width = spacing / 2;
            } else if (bean.range == 33) {
                leftSpace.getLayoutParams().width = spacing / 2;
                rightSpace.getLayoutParams().width = padding;
            } else {
                leftSpace.getLayoutParams().width = spacing / 2;
                rightSpace.getLayoutParams().width = spacing / 2;
            }
            // The layout params were changed in place, so a layout pass must be requested for the
            // new widths to apply.
            leftSpace.requestLayout();
            rightSpace.requestLayout();
        }

        void bind(Object obj) {
            final HotTopicBean bean = (HotTopicBean) obj;
            // The 1-based rank is recomputed on each bind by scanning the whole item list.
            int position = getTopicPosition(bean, ChosenAdapter.this.getItems());

            // Exposure is reported on every bind, including rebinds of a recycled holder.
            AnalyticsUtil.trackTopicExposure(bean.getPostId(), position);

            bindSpacing(bean);
            // The cover is forced square at itemWidth, and the image URL is resized to the same
            // size.
            coverImage.getLayoutParams().width = itemWidth;
            coverImage.getLayoutParams().height = itemWidth;
            coverImage.requestLayout();
            // Only the first figure is shown, and nothing is loaded when the list is empty.
            if (bean.getFigure().getList().length > 0) {
                FrescoLoader.displayUrl(coverImage, CommonUtils.getResizedImageUrl(bean.getFigure().getList()[0], itemWidth, itemWidth));
            }

            if (!TextUtils.isEmpty(bean.getUserLogo())) {
                FrescoLoader.displayUrl(avatarImage, bean.getUserLogo());
            } else {
                FrescoLoader.displayResource(avatarImage, R.drawable.icon_user_default);
            }
            // This avatar handler has no throttle, unlike the header and real-stuff handlers.
            ViewClickHelper.clicks(avatarImage).subscribe(new ViewClickHelper.ClickAction() {
                @Override public void onClick(View view) {
                    listener.onAvatarClick(bean);
                }
            });
            userStatusIcon.setVisibility(View.VISIBLE);

            // The badge depends on the auth flag, the artist flag and the member level.
            userStatusIcon.setImageResource(UserBadgeUtil.getBadgeResource(bean.getAuth() == 1, bean.getArtist() == 1,
                    bean.getMember_level()));
            if (!TextUtils.isEmpty(bean.getUsername())) {
                userNameText.setText(bean.getUsername());
            } else {
                userNameText.setText("");
            }

            // Empty or null counts show "0".
            if (!TextUtils.isEmpty(bean.getLiked())) {
                likeText.setText(bean.getLiked() + "");
            } else {
                likeText.setText("0");
            }

            if (!TextUtils.isEmpty(bean.getReply())) {
                commentText.setText(bean.getReply() + "");
            } else {
                commentText.setText("0");
            }

            // Strips carriage returns and newlines, so "a\r\nb" becomes "ab". When content is
            // empty, the text view is left unchanged.
            if (!TextUtils.isEmpty(bean.getContent())) {
                descText.setText(bean.getContent().replaceAll("\r|\n", ""));
            }

            // The icon shows liked only when isLike equals 1.
            likeHelper.setLikeState(thumbIcon, bean.getIsLike() == 1);
            // The thumb icon and the like count share one handler. The comment icon and comment
            // text share another.
            ViewClickHelper.setOnClick(v -> onThumbClick(bean, v), thumbIcon, likeText);
            ViewClickHelper.setOnClick(v -> onCoverClick(bean, v), commentIcon, commentText);
            // The rank captured at bind time is the one sent with the click.
            ViewClickHelper.clicks(itemView).subscribe(v -> onItemClick(bean, position, v));
        }

        private void onThumbClick(final HotTopicBean bean, View v) throws Exception {
            // Does nothing when ButtonUtils disallows the action.
            if (!ButtonUtils.isActionAllowed(itemView.getContext())) {
                return;
            }
            int currentCount = 0;
            if (bean.getFigure() != null && bean.getFigure().getList() != null) {
                currentCount = bean.getFigure().getList().length;
            }
            // The animation flag and the request both use isLike from before processThumb runs.
            // The icon and count are then refreshed from the updated bean.
            likeHelper.playLikeAnimation(thumbIcon, contentLayout, bean.getIsLike() == 0);
            YogaHttpCommonRequest.changeLikeState(3, bean.getPostId(), bean.getIsLike());
            bean.processThumb();
            likeHelper.setLikeState(thumbIcon, bean.getIsLike() == 1);
            likeText.setText(bean.getLiked());
        }

        private void onCoverClick(final HotTopicBean bean, View v) throws Exception {
            // Forwards to the comment callback.
            listener.onCommentClick(bean);
        }

        private void onItemClick(HotTopicBean bean, int position, View v) throws Exception {
            // Tracks the click with the bind-time rank, then opens the topic.
            AnalyticsUtil.trackTopicClick(bean.getPostId(), position);
            listener.onTopicClick(bean);
        }
    }

    // 1-based index of the topic among the HotTopicBean items, 0 when unavailable
    private static int getTopicPosition(HotTopicBean topicBean, List<Object> items) {
        int position = 0;
        // Returns 0 when either argument is null. Otherwise counting starts at 1.
        if (topicBean != null && items != null) {
            position = 1;
            // Only HotTopicBean entries count. Example: [header, topicA, ad, topicB] gives topicB
            // rank 2. With no match, the result is the topic count plus 1.
            for (Object o : items) {
                if (!(o instanceof HotTopicBean)) {
                    continue;
                }
                // TextUtils.equals treats two null ids as equal.
                if (TextUtils.equals(topicBean.getPostId(), ((HotTopicBean) o).getPostId())) {
                    break;
                }
                ++position;
            }
        }
        return position;
    }

}
