/*
 * Feeds a RecyclerView with a mixed city-wide page. setData flattens ordered sections into one
 * list of beans, getItemViewType maps each bean's class to a numeric type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder hands the position to that holder's bind.
 * Each inner holder reads its bean back from the shared items list by position and reports taps to
 * the CityWideActionListener rather than navigating itself. The header's location state is pulled
 * from the listener at bind time, and hot-topic tiles are sized from the spanCount given at
 * construction. Nothing shows until setData runs, because items starts out null and getItemCount
 * reports zero until then.
 */
package com.rendalor.cn.module.topic.citywide;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.CityWideDividerBean;
import com.rendalor.cn.model.bean.CityWideHeaderBean;
import com.rendalor.cn.model.bean.CityWideStudioBean;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.utils.AppUtils;
import com.rendalor.cn.utils.MemberTagUtils;
import com.rendalor.cn.widget.ViewClickBinder;
import com.rendalor.h2.util.ConnectionUtils;
import com.rendalor.h2.util.LikeStateHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全城发动
 */
public class CityWideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor sets activity and listener; while either is null every row stays unbound.
     */
    private Activity activity;
    /**
     * Flattened rows of all sections, null until setData runs. Null entries map to type 0, get the
     * topic layout and stay blank.
     */
    private List<Object> items;
    /**
     * Number of columns the hot-topic tiles share; HotTopicViewHolder divides the screen width by
     * it, and a value of zero leaves tiles unsized.
     */
    private int spanCount;
    /**
     * Receives every navigation request and the location-state query from the holders; it is also
     * handed on to SubCityWideStudioAdapter.
     */
    private CityWideActionListener listener;

    public CityWideAdapter(Activity activity, int spanCount, CityWideActionListener listener) {
        this.activity = activity;
        this.spanCount = spanCount;
        this.listener = listener;
    }

    /**
     * Replaces the rows with those of the sections, in the sections' order.
     */
    public void setData(List<List<Object>> sections) {
        // Builds a fresh list on each call, so earlier rows are dropped rather than appended to.
        // sections must not be null, nor may any section in it be null, or the loop or addAll
        // throws a NullPointerException.
        items = new ArrayList<>();
        for (List<Object> section : sections) {
            items.addAll(section);
        }
        // Full refresh with no diffing, so every visible row is rebound.
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it reach the adapter
     * directly but are drawn only after a notify call.
     */
    public List<Object> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * 返回类型
     * 1：LocationViewHolder
     * 2：PracticeViewHolder
     * 3：DividerViewHolder
     * 4：StudioViewHolder
     * 5：SessionViewHolder
     * 7：HotTopicViewHolder
     *
     * @param position 位置
     * @return 类型
     */
    @Override
    public int getItemViewType(int position) {
        // Any failing guard falls back to the base type 0. onCreateViewHolder sends that to its
        // default branch, so the row gets the topic layout, and its bind then finds no
        // HotTopicBean and leaves the row blank.
        if (activity == null || items == null || items.isEmpty() || position >= items.size()) {
            return super.getItemViewType(position);
        }

        Object item = items.get(position);
        if (item == null) {
            return super.getItemViewType(position);
        }

        // Checks go by the bean's runtime class, in this order; a class that matches none falls
        // through to type 0.
        if (item instanceof CityWideHeaderBean.CityInfoAndStudioBean) {
            return 1;

        } else if (item instanceof CityWideHeaderBean.CityInfoAndPracticeBean) {
            return 2;

        } else if (item instanceof CityWideDividerBean) {
            return 3;

        } else if (item instanceof CityWideHeaderBean.OfflineStudioBean) {
            return 4;

        } else if (item instanceof CityWideHeaderBean.OfflineSessionBean.ListBeanX) {
            return 5;

        } else if (item instanceof HotTopicBean) {
            return 7;

        }

        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each type inflates its own layout without attaching it to parent, as RecyclerView
        // requires. Type 7 and every unknown type, including 0, share the topic layout.
        switch (viewType) {
            case 1:
                return new LocationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_wide_location_studio,
                        parent, false));
            case 2:
                return new PracticeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_wide_practice,
                        parent, false));
            case 3:
                return new DividerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_wide_divider,
                        parent, false));
            case 4:
                return new StudioViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_wide_studio,
                        parent, false));
            case 5:
                return new SessionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_wide_session,
                        parent, false));
            case 7:
                return new HotTopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_chosen,
                        parent, false));
            default:
                return new HotTopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_chosen,
                        parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The bind methods use activity for strings and listener for click targets, so this guard
        // keeps them from dereferencing null.
        if (activity == null || listener == null) {
            return;
        }

        // Each bind calls items.get(position), so an out-of-range position stops here.
        if (items == null || items.isEmpty() || position >= items.size()) {
            return;
        }

        // Dispatch goes by the holder class that onCreateViewHolder chose from the view type; each
        // bind re-checks the bean class itself.
        if (holder instanceof LocationViewHolder) {
            ((LocationViewHolder) holder).bind(position);

        } else if (holder instanceof PracticeViewHolder) {
            ((PracticeViewHolder) holder).bind(position);

        } else if (holder instanceof DividerViewHolder) {
            ((DividerViewHolder) holder).bind(position);

        } else if (holder instanceof StudioViewHolder) {
            ((StudioViewHolder) holder).bind(position);

        } else if (holder instanceof SessionViewHolder) {
            ((SessionViewHolder) holder).bind(position);

        } else if (holder instanceof CityWideActViewHolder) {
            ((CityWideActViewHolder) holder).bind(items, position);

        } else if (holder instanceof HotTopicViewHolder) {
            ((HotTopicViewHolder) holder).bind(position);

        }
    }

    /**
     * Header row showing the city name, a location hint and the offline studio count, where both
     * the name and the count react to taps.
     */
    private class LocationViewHolder extends RecyclerView.ViewHolder {
        private TextView locationText, hintText, studioText;

        public LocationViewHolder(@NonNull View itemView) {
            super(itemView);
            locationText = itemView.findViewById(R.id.tv_location);
            hintText = itemView.findViewById(R.id.tv_location_hint);
            studioText = itemView.findViewById(R.id.tv_studio);

        }

        private void bind(int position) {
            Object item = items.get(position);
            if (item == null || !(item instanceof CityWideHeaderBean.CityInfoAndStudioBean)) {
                return;
            }

            CityWideHeaderBean.CityInfoAndStudioBean cisBean = (CityWideHeaderBean.CityInfoAndStudioBean) item;
            CityWideHeaderBean.CityInfoBean cityInfoBean = cisBean.getCityInfoBean();
            CityWideHeaderBean.OfflineStudioBean offlineStudioBean = cisBean.getOfflineStudioBean();
            // Both the city info and the studio summary are required; if either is missing, the
            // row is left unbound.
            if (cityInfoBean == null || offlineStudioBean == null) {
                return;
            }

            locationText.setText(cityInfoBean.getName());
            // Only a zero total hides the count, and the formatted text is set either way. For
            // example, a total of 3 formats cw_offline_studio_count with 3.
            if (offlineStudioBean.getTotal() == 0) {
                studioText.setVisibility(View.GONE);

            } else {
                studioText.setVisibility(View.VISIBLE);

            }
            studioText.setText(String.format(activity.getString(R.string.cw_offline_studio_count), offlineStudioBean.getTotal()));

            // Read once per bind and captured by the click handler below, so a change in the
            // listener's state takes effect only after this row is rebound. States 0 and 2 hide
            // the hint, 1 shows the location prompt, 3 shows the in-progress text, and any other
            // value leaves the hint as it was.
            int locationState = listener.getLocationState();
            switch (locationState) {
                case 0:
                    hintText.setVisibility(View.GONE);
                    break;

                case 1:// 显示提示文案
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setText(R.string.cp_city_wide_location_text);
                    break;

                case 2:
                    hintText.setVisibility(View.GONE);
                    break;

                case 3:// 定位进行中
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setText(R.string.cp_location_doing_content);
                    break;

            }

            // 地址点击
            ViewClickBinder.bind(locationText).subscribe(new ViewClickBinder.ClickConsumer() {
                @Override
                public void accept(Object value) throws Exception {
                    onClick((View) value);
                }

                public void onClick(View view) {

                    // Uses the state captured at bind: 0 or 2 opens city detail, 1 lets the user
                    // change city, and 3 or any other value ignores the tap.
                    switch (locationState) {
                        case 0:
                        case 2:
                            listener.openCityDetail();
                            break;

                        case 1:
                            listener.changeCity();
                            break;

                    }

                }
            });

            // 线下门店数量点击
            ViewClickBinder.bind(studioText).subscribe(new ViewClickBinder.ClickConsumer() {
                @Override
                public void accept(Object value) throws Exception {
                    onClick((View) value);
                }

                public void onClick(View view) {

                    // 1：只有一个门店直接进入该门店详情 >1：跳转门店列表
                    switch (offlineStudioBean.getTotal()) {
                        // A zero total does nothing. total is read from the bean rather than from
                        // the list size, so case 1 still checks the list before it uses the first
                        // entry.
                        case 0:
                            break;

                        case 1:
                            // 点击进入门店详情
                            List<CityWideStudioBean> list = offlineStudioBean.getList();
                            // A total of 1 with a null or empty list is ignored rather than
                            // indexed into.
                            if (list == null || list.isEmpty()) {
                                return;
                            }

                            listener.openStudio(list.get(0));
                            break;

                        default:
                            listener.openStudioList();
                            break;

                    }

                }
            });

        }

    }

    /**
     * Row counting the people practising in the city, with a horizontal strip of their avatars, or
     * an empty-state text when the total is zero.
     */
    private class PracticeViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout practiceContainer;
        private RecyclerView avatarList;
        private TextView countText, locationText, emptyText;
        private SubCityWidePracticeAdapter practiceAdapter;

        public PracticeViewHolder(@NonNull View itemView) {
            super(itemView);
            practiceContainer = itemView.findViewById(R.id.rl_practice_fill);
            avatarList = itemView.findViewById(R.id.rv_practice_fill);
            countText = itemView.findViewById(R.id.tv_practice_count);
            locationText = itemView.findViewById(R.id.tv_practice_location);
            emptyText = itemView.findViewById(R.id.tv_practice_empty);

            // bind never runs without an activity either, because onBindViewHolder returns first,
            // so practiceAdapter is only used when it was created here.
            if (activity == null) {
                return;
            }

            // avatarList设置
            avatarList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, true));
            // Reverse layout on a horizontal list puts the first avatar at the right end in a
            // left-to-right layout. The decoration gets -5dp converted to pixels using the
            // application context.
            avatarList.addItemDecoration(new SubCityWidePracticeAdapter.HDHeadItemDecoration(AppUtils.dp2px(YogaApp.getContext(), -5.0f)));

            practiceAdapter = new SubCityWidePracticeAdapter(activity);
            avatarList.setAdapter(practiceAdapter);

        }

        private void bind(int position) {
            Object item = items.get(position);
            if (item == null || !(item instanceof CityWideHeaderBean.CityInfoAndPracticeBean)) {
                return;
            }

            CityWideHeaderBean.CityInfoAndPracticeBean cipBean = (CityWideHeaderBean.CityInfoAndPracticeBean) item;
            CityWideHeaderBean.CityInfoBean cityInfoBean = cipBean.getCityInfoBean();
            CityWideHeaderBean.PracticeUsersBean practiceUsersBean = cipBean.getPractice_users();
            if (cityInfoBean == null || practiceUsersBean == null) {
                return;
            }

            // A zero total shows only the empty text. Any other total shows the container with the
            // count and the city name; for example, a total of 12 formats cw_practice_count with
            // 12.
            int total = practiceUsersBean.getTotal();
            if (total == 0) {
                practiceContainer.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);

            } else {
                practiceContainer.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);

                countText.setText(String.format(activity.getString(R.string.cw_practice_count), total));
                locationText.setText(String.format(activity.getString(R.string.cw_practice_location), cityInfoBean.getName()));

                List<CityWideHeaderBean.PracticeUsersBean.ListBeanXXX> practiceList = practiceUsersBean.getList();
                if (practiceList == null || practiceList.isEmpty()) {
                    return;
                }

                // Null entries are skipped, so the avatar list can be shorter than practiceList;
                // null avatar strings are still added.
                List<String> avatars = new ArrayList<>();
                for (int i = 0; i < practiceList.size(); i++) {
                    CityWideHeaderBean.PracticeUsersBean.ListBeanXXX listBean = practiceList.get(i);
                    if (listBean == null) {
                        continue;
                    }

                    avatars.add(listBean.getAvatar());
                }
                practiceAdapter.setAvatars(avatars);

            }

        }

    }

    /**
     * Section title row. dividerType picks the title and, when isMore is 1, which list a tap on
     * the title opens.
     */
    private class DividerViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout titleLayout;
        private TextView titleText, arrowText;

        public DividerViewHolder(@NonNull View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(R.id.rl_cw_title);
            titleText = itemView.findViewById(R.id.tv_cw_title);
            arrowText = itemView.findViewById(R.id.tv_cw_arrow);

        }

        private void bind(int position) {
            Object item = items.get(position);
            if (item == null || !(item instanceof CityWideDividerBean)) {
                return;
            }

            CityWideDividerBean cwdBean = (CityWideDividerBean) item;

            // isMore 1：显示箭头 0：隐藏箭头
            // 门店分割(0) 微活动(2) 话题(3) 课程(1)
            int dividerType = cwdBean.getDividerType();
            int isMore = cwdBean.getIsMore();
            int fromType = cwdBean.getFromType();
            // Only an isMore of 1 binds a tap handler, which captures this bind's dividerType. A
            // type-3 divider shows the arrow, but its tap matches no case and opens nothing.
            switch (isMore) {
                case 0:
                    // 隐藏箭头
                    arrowText.setVisibility(View.GONE);
                    break;

                case 1:
                    // 显示箭头
                    arrowText.setVisibility(View.VISIBLE);
                    // 监听
                    ViewClickBinder.bind(titleLayout).subscribe(new ViewClickBinder.ClickConsumer() {
                        @Override
                        public void accept(Object value) throws Exception {
                            onClick((View) value);
                        }

                        public void onClick(View view) {

                            switch (dividerType) {
                                case 0:
                                    listener.openStudioList();
                                    break;

                                case 1:
                                    listener.openSessionList();
                                    break;

                                case 2:
                                    listener.openActList();
                                    break;

                            }

                        }
                    });
                    break;

            }

            // For dividerType 3, a fromType of 1 picks the default topic title and any other
            // fromType picks the no-data title; other divider types leave the title as it was.
            switch (dividerType) {
                case 0:
                    titleText.setText(R.string.cw_studio_default_title);
                    break;

                case 1:
                    titleText.setText(R.string.cw_session_default_title);
                    break;

                case 2:
                    titleText.setText(R.string.cw_act_default_title);
                    break;

                case 3:
                    if (fromType == 1) {
                        titleText.setText(R.string.cw_topic_default_title);

                    } else {
                        titleText.setText(R.string.cw_topic_no_data_title);

                    }

                    break;

            }

        }

    }

    /**
     * Studio section row: exactly one studio is shown as a single cover card, and otherwise the
     * studios go into a horizontal sub-list.
     */
    private class StudioViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView studioList;
        private FrameLayout singleStudioContainer;
        private SimpleDraweeView studioCover;
        private TextView titleText, locationText;

        private SubCityWideStudioAdapter studioAdapter;

        public StudioViewHolder(@NonNull View itemView) {
            super(itemView);
            studioList = itemView.findViewById(R.id.rv_cw_studio);
            singleStudioContainer = itemView.findViewById(R.id.fl_studio);
            studioCover = itemView.findViewById(R.id.sdv_studio);
            titleText = itemView.findViewById(R.id.tv_studio_title);
            locationText = itemView.findViewById(R.id.tv_studio_location);

            if (activity == null) {
                return;
            }

            // 设置list
            studioList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            // The decoration and the sub-adapter both get the activity, and the sub-adapter also
            // shares this adapter's listener.
            studioList.addItemDecoration(new StudioDividerFirstItemDecoration(activity));

            studioAdapter = new SubCityWideStudioAdapter(activity, listener);
            studioList.setAdapter(studioAdapter);

        }

        private void bind(int position) {
            Object item = items.get(position);
            // No separate null check is needed, because instanceof is false for null.
            if (!(item instanceof CityWideHeaderBean.OfflineStudioBean)) {
                return;
            }

            CityWideHeaderBean.OfflineStudioBean stBean = (CityWideHeaderBean.OfflineStudioBean) item;
            // Exactly one studio switches to the card. A null list, or any other size including
            // zero, uses the sub-list, and setStudios receives the list as it is.
            if (stBean.getList() == null || stBean.getList().size() != 1) {
                studioList.setVisibility(View.VISIBLE);
                singleStudioContainer.setVisibility(View.GONE);

                studioAdapter.setStudios(stBean.getList());

            } else {
                studioList.setVisibility(View.GONE);
                singleStudioContainer.setVisibility(View.VISIBLE);

                CityWideStudioBean studioBean = stBean.getList().get(0);
                // The cover URL is loaded without resizing, unlike the session and topic images.
                FrescoLoader.load(studioCover, studioBean.getImage());

                titleText.setText(studioBean.getName());
                CityWideStudioBean.LocationBean locationBean = studioBean.getLocation();
                if (locationBean != null) {
                    locationText.setText(locationBean.getAddress());
                }

                // 点击进入门店详情
                ViewClickBinder.bind(itemView).subscribe(view -> onStudioClick(studioBean, view));

            }

        }

        /**
         * Target of the whole-card click bound in bind; it opens the studio captured at that bind.
         */
        private void onStudioClick(CityWideStudioBean studioBean, View view) throws Exception {
            listener.openStudio(studioBean);
        }

    }

    /**
     * Course row showing a single cover, where a tap opens that session through the listener.
     */
    private class SessionViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView coverImage;

        public SessionViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.sdv_session);

        }

        private void bind(int position) {
            Object item = items.get(position);
            if (item == null ||
                    !(item instanceof CityWideHeaderBean.OfflineSessionBean.ListBeanX)) {
                return;
            }

            CityWideHeaderBean.OfflineSessionBean.ListBeanX cwsBean =
                    (CityWideHeaderBean.OfflineSessionBean.ListBeanX) item;

            // 课程 cover
            float width = activity.getResources().getInteger(R.integer.cw_session_cover_width);
            // Both numbers come from integer resources and are used twice: their ratio fixes the
            // view's aspect, and the same values size the requested image. They are kept as floats
            // so the division is not truncated; with 750 and 420 the ratio is about 1.79.
            float height = activity.getResources().getInteger(R.integer.cw_session_cover_height);
            coverImage.setAspectRatio(width / height);

            FrescoLoader.load(coverImage, AppUtils.resizeImageUrl(cwsBean.getImage(), (int)width, (int)height));

            ViewClickBinder.bind(itemView).subscribe(new ViewClickBinder.ClickConsumer() {
                @Override
                public void accept(Object value) throws Exception {
                    onClick((View) value);
                }

                public void onClick(View view) {
                    listener.openSession(cwsBean);
                }
            });

        }

    }

    /**
     * Grid tile for a hot topic with a square cover, the author's avatar with a member badge,
     * name, text, and like and comment counts. Its spacers and cover size are computed so that
     * spanCount tiles fill the screen width.
     */
    private class HotTopicViewHolder extends RecyclerView.ViewHolder {

        /**
         * One helper per holder, reused across binds, sets the like icon state and plays the like
         * animation.
         */
        private LikeStateHelper likeHelper = new LikeStateHelper();
        /**
         * Pixel sizes computed once in the constructor; they stay zero if the constructor returns
         * early.
         */
        private int leftPadding, gap, itemWidth;
        private View leftSpace;
        private ConstraintLayout contentLayout;
        private SimpleDraweeView coverImage, avatarImage;
        private ImageView userStatusIcon;
        private TextView userNameText, descText;
        private ImageView likeIcon;
        private TextView likeCountText;
        private ImageView commentIcon;
        private TextView commentCountText;
        private View rightSpace;

        public HotTopicViewHolder(View view) {
            super(view);
            // Guards the division by spanCount below.
            if (view.getResources().getDisplayMetrics() == null || spanCount == 0) {
                return;
            }

            leftPadding = view.getResources().getDimensionPixelOffset(R.dimen.table_padding);
            gap = view.getResources().getDimensionPixelOffset(R.dimen.dp_8);
            // Width left for each tile after the two outer paddings and the gaps between columns,
            // split evenly. For example, 1080px wide with leftPadding 32, gap 16 and spanCount 2
            // gives (1080 - 64 - 16) / 2 = 500; integer division drops any remainder.
            itemWidth = (view.getResources().getDisplayMetrics().widthPixels - leftPadding * 2 - (spanCount - 1) * gap) / spanCount;

            leftSpace = view.findViewById(R.id.leftSpace);
            contentLayout = view.findViewById(R.id.cl_layout);
            coverImage = view.findViewById(R.id.sdv_cover);
            avatarImage = view.findViewById(R.id.sdv_avatar);
            userStatusIcon = view.findViewById(R.id.iv_left_user_status);
            userNameText = view.findViewById(R.id.tv_user_name);
            descText = view.findViewById(R.id.tv_topic_desc);
            likeIcon = view.findViewById(R.id.thumbView);
            likeCountText = view.findViewById(R.id.tv_like);
            commentIcon = view.findViewById(R.id.iv_comment);
            commentCountText = view.findViewById(R.id.tv_comment);
            rightSpace = view.findViewById(R.id.rightSpace);

        }

        private void bind(int position) {
            Object item = items.get(position);
            if (item == null || !(item instanceof HotTopicBean)) {
                return;
            }

            HotTopicBean topicData = (HotTopicBean) item;
            // Spacing is set on every bind because the same holder can be reused for a tile in a
            // different column.
            applySpacing(topicData);
            applyCoverSize();
            // Only the first figure is shown, requested as an itemWidth square to match
            // applyCoverSize; an empty array skips the load.
            if (topicData.getFigure().getList().length > 0) {
                FrescoLoader.load(coverImage, AppUtils.
                        resizeImageUrl(topicData.getFigure().getList()[0], itemWidth, itemWidth));
            }

            // 头像、等级
            if (!TextUtils.isEmpty(topicData.getUserLogo())) {
                FrescoLoader.load(avatarImage, topicData.getUserLogo());

            } else {
                FrescoLoader.loadResource(avatarImage, R.drawable.icon_user_default);

            }

            // 用户等级
            userStatusIcon.setVisibility(View.VISIBLE);
            // The badge depends on the auth and artist flags being exactly 1, plus the member
            // level; the icon is made visible on every bind.
            userStatusIcon.setImageResource(MemberTagUtils.getMemberIcon(topicData.getAuth() == 1, topicData.getArtist() == 1,
                    topicData.getMember_level()));

            // 用户名称
            userNameText.setText(topicData.getUsername());

            // 话题内容
            if (!TextUtils.isEmpty(topicData.getContent())) {
                // The regex removes each CR and each LF on its own, so a CRLF pair disappears
                // entirely and the text stays on one line.
                descText.setText(topicData.getContent().replaceAll("\r|\n", ""));

            } else {
                descText.setText("");

            }

            // 点赞数
            likeCountText.setText(topicData.getLiked());
            commentCountText.setText(topicData.getReply());

            // 点赞状态
            likeHelper.setLiked(likeIcon, topicData.getIsLike() == 1);

            // 点击进入用户详情
            ViewClickBinder.bind(avatarImage).subscribe(new ViewClickBinder.ClickConsumer() {
                @Override
                public void accept(Object value) throws Exception {
                    onClick((View) value);
                }

                public void onClick(View view) {
                    listener.openUser(topicData);
                }
            });

            // 监听点赞与评论
            ViewClickBinder.bindAll(view -> onLikeClick(topicData, view), likeIcon, likeCountText);
            // The icon and the count text share one handler, so tapping either does the same
            // thing; each handler captures this bind's bean.
            ViewClickBinder.bindAll(view -> onCommentClick(topicData, view), commentIcon, commentCountText);

            // 话题点击
            ViewClickBinder.bind(itemView).subscribe(new ViewClickBinder.ClickConsumer() {
                @Override
                public void accept(Object value) throws Exception {
                    onClick((View) value);
                }

                public void onClick(View view) {
                    listener.openTopicDetail(topicData);
                }
            });

        }

        /**
         * Taps while offline are ignored before any state changes. The order matters: the
         * animation is told the new state (an isLike of 0 means this tap likes), the request is
         * sent with the pre-tap isLike, and only then does processThumb update the bean, from
         * which the icon and count are redrawn.
         */
        private void onLikeClick(HotTopicBean topic, View view) throws Exception {
            if (!ConnectionUtils.isNetworkAvailable(itemView.getContext())) {
                return;
            }

            likeHelper.playLikeAnimation(likeIcon, contentLayout, topic.getIsLike() == 0);
            YogaHttpCommonRequest.postThumb(3, topic.getPostId(), topic.getIsLike());

            topic.processThumb();

            likeHelper.setLiked(likeIcon, topic.getIsLike() == 1);
            likeCountText.setText(topic.getLiked());

        }

        private void onCommentClick(HotTopicBean data, View view) throws Exception {
            listener.openComments(data);

        }

        /**
         * Inner edges get half a gap each, so two neighbours add up to one full gap; with gap 16
         * that is 8 + 8. A range of 11 puts leftPadding on the left, 33 puts it on the right, and
         * any other value uses half gaps on both sides.
         */
        private void applySpacing(HotTopicBean topicData) {
            if (topicData.range == 11) {
                // 左边
                leftSpace.getLayoutParams().width = leftPadding;
                rightSpace.getLayoutParams().width = gap / 2;

            } else if (topicData.range == 33) {
                leftSpace.getLayoutParams().width = gap / 2;
                rightSpace.getLayoutParams().width = leftPadding;

            } else {
                // 中间
                leftSpace.getLayoutParams().width = gap / 2;
                rightSpace.getLayoutParams().width = gap / 2;

            }

            // Changing width on existing LayoutParams does not trigger a layout pass by itself, so
            // each spacer requests one.
            leftSpace.requestLayout();
            rightSpace.requestLayout();

        }

        /**
         * Makes the cover an itemWidth square; with an itemWidth of 500 the view is 500 by 500.
         */
        private void applyCoverSize() {
            coverImage.getLayoutParams().width = itemWidth;
            coverImage.getLayoutParams().height = itemWidth;
            coverImage.requestLayout();
        }

    }

}
