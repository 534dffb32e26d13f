/*
 * Shows a scrolling list whose first row is a header (a banner carousel, plus either a horizontal
 * tag strip or a join prompt) and whose remaining rows each show one yoga-school item. All content
 * comes from one string-keyed map shared by the adapter and both holders, under
 * "yoga_school_banner_list", "yoga_school_tag_list" and "yoga_school_list". setData replaces the
 * map's entries, and appendData extends only the item list for paging. Position 0 becomes view
 * type 111 (header) and every other position becomes 222, whose holder reads list index position -
 * 1. Banner and cover clicks record stat events, then open the banner or launch the course from
 * the host activity.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.app.Activity;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.CourseLauncher;
import com.rendalor.cn.components.banner.BannerHelper;
import com.rendalor.cn.components.banner.BannerListener;
import com.rendalor.cn.components.banner.BannerView;
import com.rendalor.cn.components.image.ImageLoader;
import com.rendalor.cn.components.stat.StatTracker;
import com.rendalor.cn.model.bean.YogaSchoolListResultBean;
import com.rendalor.cn.module.course.practice.AllCategoryPracticeActivity;
import com.rendalor.cn.module.home.DiscoverActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.AppUtil;
import com.rendalor.cn.widget.ClickBinder;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OnlineTrainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read by getItemCount and by both holders at bind time. Values are cast to lists without
     * checks, so each key must hold the list type its reader expects.
     */
    private HashMap<String, Object> dataMap = new HashMap<>();
    private Activity activity;
    /**
     * Handed to the banner view together with the banner listener when each header holder is
     * built.
     */
    private Observable<Integer> positionSubject;
    /**
     * Passed to every header's tag adapter, so tag clicks reach the host.
     */
    private YogaSchoolAdapter.OnTagClickListener tagClickListener;

    public OnlineTrainAdapter(Activity activity, Observable<Integer> positionSubject, @NonNull YogaSchoolAdapter.OnTagClickListener tagClickListener) {
        this.activity = activity;
        this.positionSubject = positionSubject;
        this.tagClickListener = tagClickListener;
    }

    /**
     * Copies the entries into the adapter's own map instead of keeping the caller's map. The list
     * values are still the caller's objects. A null argument clears everything, leaving only the
     * header row.
     */
    public void setData(HashMap<String, Object> dataMap) {
        if (dataMap == null) {
            dataMap = new HashMap<>();
        }
        this.dataMap.clear();
        this.dataMap.putAll(dataMap);
        notifyDataSetChanged();
    }


    /**
     * Only "yoga_school_list" is read here, so banners or tags in the argument are ignored. New
     * items are added to the list already in the map, which may be the same list object given to
     * setData. For example, 10 existing items plus 5 new ones give 15 items and 16 rows. A null
     * argument or a missing key changes nothing and triggers no refresh.
     */
    public void appendData(HashMap<String, Object> dataMap) {

        if (dataMap == null) {
            dataMap = new HashMap<>();
        }

        if (dataMap.containsKey("yoga_school_list")) {
            List<YogaSchoolListResultBean.YogaSchoolBean> newList = (List<YogaSchoolListResultBean.YogaSchoolBean>) dataMap.get("yoga_school_list");
            List<YogaSchoolListResultBean.YogaSchoolBean> totalList = new ArrayList<>();
            if (this.dataMap.containsKey("yoga_school_list")) {
                totalList = (List<YogaSchoolListResultBean.YogaSchoolBean>) this.dataMap.get("yoga_school_list");
            }
            totalList.addAll(newList);
            this.dataMap.put("yoga_school_list",totalList);
            notifyDataSetChanged();

        }
    }

    @Override
    public int getItemCount() {
        // The header (banner and tags) always takes a single row
        int count = 1;
        // An empty map or a missing or null list still yields one row, so the header is always
        // shown. With 3 schools the count is 4.
        if (dataMap == null || dataMap.size() == 0) {
            return count;
        }

        if (dataMap.containsKey("yoga_school_list")) {
            List<YogaSchoolListResultBean.YogaSchoolBean> list = (List<YogaSchoolListResultBean.YogaSchoolBean>) dataMap.get("yoga_school_list");
            if (list != null) {
                count += list.size();
            }
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any unknown view type falls back to the header layout, so a holder is always returned.
        switch (viewType) {

            case 111:
                View headerBannerView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_yoga_school_header_banner, parent, false);
                return new HeaderViewHolder(headerBannerView);

            case 222:
                View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yoga_school, parent, false);
                return new ContentViewHolder(contentView);


            default:
                View defaultHeaderBannerView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_yoga_school_header_banner, parent, false);
                return new HeaderViewHolder(defaultHeaderBannerView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Content rows are shifted by one because the header fills position 0. Adapter position 3
        // therefore reads list index 2.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind();
        } else if (holder instanceof ContentViewHolder) {
            ((ContentViewHolder) holder).bind(position - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {


        if (position == 0) {
            return 111;
        } else {
            return 222;
        }
    }

    /**
     * Wiring that needs the activity (banner height, banner listener, tag strip) is done once per
     * holder. bind only refreshes visibility and data from the shared map.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        private BannerView bannerView;
        private TextView joinView;
        private RecyclerView tagRecyclerView;
        private YogaSchoolHeaderTagAdapter tagAdapter;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // With no activity, the early return leaves every view field of this holder unset.
            if (activity == null) {
                return;
            }
            bannerView = itemView.findViewById(R.id.banner_view_yoga_school);
            joinView = itemView.findViewById(R.id.tv_join_yoga_school);
            tagRecyclerView = itemView.findViewById(R.id.rv_header_yoga_school);

            // The banner's height is fixed from resources before its first layout, instead of
            // being taken from the layout file.
            bannerView.getLayoutParams().height = BannerHelper.getBannerHeight(activity.getResources());
            bannerView.setOnBannerListener(positionSubject, new BannerListener() {
                @Override
                public void onBannerShow(int position, @NonNull List<com.rendalor.cn.model.bean.Banner> bannerList) {
                    if (activity == null) {
                        return;
                    }
                    // The position argument indexes the banner list passed to this callback, and
                    // that banner is the one reported as shown.
                    BannerHelper.trackBanner(activity,position, bannerList.get(position),  "view_operation_banner");
                }

                @Override
                public void onBannerClick(int position, @NonNull List<com.rendalor.cn.model.bean.Banner> bannerList) {
                    if (activity == null) {
                        return;
                    }
                    BannerHelper.trackBannerClick(activity,position, bannerList.get(position));
                    BannerHelper.trackBanner(activity,position, bannerList.get(position),  "click_operation_banner");
                    // The extra click event depends on the host activity's type. Any other host
                    // gets only the generic banner tracking above.
                    if (activity instanceof AllCategoryPracticeActivity) {
                        StatTracker.track(activity, "click_banner_o2camp", "ad_id", String.valueOf(bannerList.get(position).getmBannerId()));
                    } else if (activity instanceof DiscoverActivity) {
                        StatTracker.track(activity, "click_banner_find", "ad_id", String.valueOf(bannerList.get(position).getmBannerId()));
                    }
                    // The same value 51 is passed to CourseLauncher.launch when a content row is
                    // clicked.
                    BannerHelper.openBanner(activity, bannerList.get(position), 51);
                }
            });



            // Tags scroll horizontally in a single line inside the header.
            tagRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            tagAdapter = new YogaSchoolHeaderTagAdapter(tagClickListener);
            tagRecyclerView.setAdapter(tagAdapter);
        }

        public void bind() {
            // The banner is hidden when its key is missing or its list is null or empty.
            if (dataMap.containsKey("yoga_school_banner_list")) {
                List<com.rendalor.cn.model.bean.Banner> bannerList = (List<com.rendalor.cn.model.bean.Banner>)
                        dataMap.get("yoga_school_banner_list");
                if (bannerList != null && bannerList.size() > 0) {
                    bannerView.setVisibility(View.VISIBLE);
                    bannerView.setBannerList(bannerList, true);
                } else {
                    bannerView.setVisibility(View.GONE);
                }
            } else {
                bannerView.setVisibility(View.GONE);
            }

            if (dataMap.containsKey("yoga_school_tag_list")) {
                List<YogaSchoolListResultBean.YogaSchoolTagBean> tagList = (List<YogaSchoolListResultBean.YogaSchoolTagBean>) dataMap.get("yoga_school_tag_list");
                if (tagList != null && tagList.size() > 0) {
                    joinView.setVisibility(View.GONE);
                    tagRecyclerView.setVisibility(View.VISIBLE);
                    // A synthetic "all" tag with id 0 is placed before the server tags. It goes
                    // into a new list, so the map's tag list is never changed. For example, 3 tags
                    // become 4 chips, with "all" first. The join prompt and the tag strip are
                    // never visible together.
                    List<YogaSchoolListResultBean.YogaSchoolTagBean> totalTagList = new ArrayList<>();
                    YogaSchoolListResultBean.YogaSchoolTagBean allBean = new YogaSchoolListResultBean.YogaSchoolTagBean();
                    allBean.id = 0;
                    allBean.tag_name = activity.getString(R.string.yoga_school_tag_all_text);
                    totalTagList.add(allBean);
                    totalTagList.addAll(tagList);
                    tagAdapter.setData(totalTagList);
                } else {
                    joinView.setVisibility(View.VISIBLE);
                    tagRecyclerView.setVisibility(View.GONE);
                }
            } else {
                joinView.setVisibility(View.VISIBLE);
                tagRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView icon;
        private TextView noticeFirstView;
        private TextView noticeSecondView;
        private TextView descView;
        private TextView personCountView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.sdv_yoga_school_icon);
            noticeFirstView = itemView.findViewById(R.id.tv_notice_first);
            noticeSecondView = itemView.findViewById(R.id.tv_notice_second);
            descView = itemView.findViewById(R.id.tv_yoga_school_desc);
            personCountView = itemView.findViewById(R.id.tv_yoga_school_person_count);
        }

        /**
         * The argument is a list index, not an adapter position. Each guard returns without
         * touching the views, so a recycled row keeps the content it showed before.
         */
        public void bind(int position) {
            if (!dataMap.containsKey("yoga_school_list")) {
                return;
            }
            List<YogaSchoolListResultBean.YogaSchoolBean> list = (List<YogaSchoolListResultBean.YogaSchoolBean>)
                    dataMap.get("yoga_school_list");

            if (list == null || list.size() <= 0) {
                return;
            }

            if (position < 0 || position >= list.size()) {
                return;
            }
            YogaSchoolListResultBean.YogaSchoolBean bean = list.get(position);

            if (bean == null || activity == null) {
                return;
            }

            // Both the aspect ratio and the requested image size come from the same two integer
            // resources, so the downloaded image matches the cover's shape. For example, 4 and 3
            // give a ratio of about 1.33 and request a 4x3 resize.
            float w = activity.getResources().getInteger(R.integer.plan_list_cover_width);
            float h = activity.getResources().getInteger(R.integer.plan_list_cover_height);
            icon.setAspectRatio(w / h);
            ImageLoader.load(icon, AppUtil.resizeImageUrl(bean.image, (int) w, (int) h));
            // The click handler is registered again on every bind, and the consumer captures the
            // bean for this bind. A recycled row therefore launches the item it currently shows.
            ClickBinder.clicks(icon).a(1L, TimeUnit.SECONDS).a(new ClickBinder.ClickConsumer() {
                @Override
                public void onClick(View view) throws Exception {
                    if (bean == null || activity == null) {
                        return;
                    }
                    // Events are recorded in a fixed order: a host-specific event first, then the
                    // generic studio events, then navigation to the course with its id and session
                    // name.
                    if (activity instanceof AllCategoryPracticeActivity) {
                        StatTracker.track(activity, "click_action_o2camp", "o2_action_id", "" + bean.id);
                    } else if (activity instanceof DiscoverActivity) {
                        StatTracker.track(activity, "click_action_find", "o2_action_id", "" + bean.id);
                    }
                    StatTracker.track(activity, "yogastudio_detailpage_from", "teach_yogastudiolist");
                    StatTracker.track(activity, "practice_yogastudio_whichclass", bean.session_name);
                    StatTracker.track(activity, "yogastudio_pay_from", "other");
                    StatTracker.track(activity, "yogastudio_click", "" + bean.id);
                    AnalyticsUtil.trackEvent("2",4,bean.id,"",0);
                    CourseLauncher.launch(activity, bean.id, bean.session_name, 51, 0, false, false);
                }
            });


            // At most the first two notices are shown, and any further entries are ignored. Each
            // slot hides on its own when its string is empty, so ["A", ""] shows only the first
            // view.
            List<String> noticeList = bean.notice_list;
            if (noticeList == null || noticeList.size() == 0) {
                noticeFirstView.setVisibility(View.GONE);
                noticeSecondView.setVisibility(View.GONE);
            } else if (noticeList.size() == 1) {
                noticeSecondView.setVisibility(View.GONE);
                String notice = noticeList.get(0);
                if (TextUtils.isEmpty(notice)) {
                    noticeFirstView.setVisibility(View.GONE);
                } else {
                    noticeFirstView.setVisibility(View.VISIBLE);
                    noticeFirstView.setText(notice);
                }
            } else if (noticeList.size() >= 2) {
                String notice = noticeList.get(0);
                if (TextUtils.isEmpty(notice)) {
                    noticeFirstView.setVisibility(View.GONE);
                } else {
                    noticeFirstView.setVisibility(View.VISIBLE);
                    noticeFirstView.setText(notice);
                }

                // The second slot is decided independently of the first, so an empty first notice
                // can still leave the second one visible.
                String notice2 = noticeList.get(1);
                if (TextUtils.isEmpty(notice2)) {
                    noticeSecondView.setVisibility(View.GONE);
                } else {
                    noticeSecondView.setVisibility(View.VISIBLE);
                    noticeSecondView.setText(notice2);
                }
            }



            // The text is set on both branches so that a recycled row never keeps a previous
            // item's description.
            if (TextUtils.isEmpty(bean.session_name)) {
                descView.setText("");
            } else {
                descView.setText(bean.session_name);
            }

            YogaSchoolListResultBean.YogaSchoolBean.EnrollNumInfoBean infoBean = bean.enroll_num_info;
            // The enrolment line is hidden when the info is missing or its addon count is zero.
            // Otherwise the count is formatted as a string into a resource template, so 120 is
            // passed as "120".
            if (infoBean == null || infoBean.addon_enroll_num == 0) {
                personCountView.setVisibility(View.GONE);
            } else {
                String personCountText = activity.getString(R.string.cn_yoga_school_default_person_count_text);
                String formatPersonCountText = String.format(personCountText, infoBean.addon_enroll_num + "");

                // When the formatted text comes out empty, the line is hidden rather than shown
                // blank.
                if (!TextUtils.isEmpty(formatPersonCountText)) {
                    personCountView.setVisibility(View.VISIBLE);
                    personCountView.setText(formatPersonCountText);
                } else {
                    personCountView.setVisibility(View.GONE);
                }
            }
        }
    }
}
