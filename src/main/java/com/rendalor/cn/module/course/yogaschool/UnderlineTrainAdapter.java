/*
 * Shows a yoga-school list as one header row followed by one row per school, all read from a
 * shared string-keyed map. Callers replace the map with setData or extend its school list with
 * appendSchoolList, and both calls refresh the whole list. Row 0 is always the header, which shows
 * the banner carousel and either a horizontal tag strip or a join button. Every later row binds
 * the school at its position minus one. Banner and school taps log analytics, picking the event
 * name by the hosting activity's type, and then open the banner or school page.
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
import com.rendalor.cn.model.bean.Banner;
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

public class UnderlineTrainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null only if the caller passes null; the header and content holders check it before using
     * resources or logging.
     */
    private Activity activity;
    /**
     * Holds three keys: "yoga_school_banner_list", "yoga_school_tag_list" and "yoga_school_list".
     * Each value is cast to its list type when read, so a value of another type fails at that
     * cast.
     */
    private HashMap<String, Object> dataMap = new HashMap<>();
    /**
     * Handed to every BannerView created by the header holder. It is stored here and not
     * subscribed to.
     */
    private Observable<Integer> bannerObservable;
    private YogaSchoolAdapter.OnTagClickListener tagListener;

    public UnderlineTrainAdapter(Activity activity, Observable<Integer> bannerObservable,
                                 @NonNull YogaSchoolAdapter.OnTagClickListener tagListener) {
        this.activity = activity;
        this.bannerObservable = bannerObservable;
        this.tagListener = tagListener;
    }

    /**
     * Copies the entries into the adapter's own map rather than keeping the caller's map. A null
     * argument clears all rows except the header.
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
     * Only the school list is merged here; banner and tag entries in the argument are ignored. A
     * map without "yoga_school_list" changes nothing and does not refresh.
     */
    public void appendSchoolList(HashMap<String, Object> dataMap) {
        if (dataMap == null) {
            dataMap = new HashMap<>();
        }
        if (dataMap.containsKey("yoga_school_list")) {
            List<YogaSchoolListResultBean.YogaSchoolBean> serverSchoolList = (List<YogaSchoolListResultBean.YogaSchoolBean>) dataMap.get("yoga_school_list");
            List<YogaSchoolListResultBean.YogaSchoolBean> schoolList = new ArrayList<>();
            if (this.dataMap.containsKey("yoga_school_list")) {
                // Takes the list object already stored in the map, so the new schools are appended
                // to that same list in place rather than to a copy.
                schoolList = (List<YogaSchoolListResultBean.YogaSchoolBean>) this.dataMap.get("yoga_school_list");
            }
            // Server order is kept after the existing entries. For example, 10 stored schools plus
            // 5 appended give 15 schools and 16 rows.
            schoolList.addAll(serverSchoolList);
            this.dataMap.put("yoga_school_list", schoolList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // the header row is always present
        if (dataMap == null || dataMap.size() == 0) {
            return 1;
        }
        int itemSize = 0;

        // Banner and tag entries are drawn inside the header row, so they add no rows of their
        // own.
        if (dataMap.containsKey("yoga_school_banner_list")) {
        }
        if (dataMap.containsKey("yoga_school_tag_list")) {
        }

        if (dataMap.containsKey("yoga_school_list")) {
            List<YogaSchoolListResultBean.YogaSchoolBean> schoolList =
                    (List<YogaSchoolListResultBean.YogaSchoolBean>) dataMap.get("yoga_school_list");
            if (schoolList != null) {
                itemSize += schoolList.size();
            }
        }
        // The extra 1 is the header. For example, 3 schools give 4 rows: row 0 is the header and
        // rows 1 to 3 are the schools.
        return 1 + itemSize;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the codes returned by getItemViewType. Any other code falls back to a header
        // holder.
        switch (viewType) {
            case 111:
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yoga_school_header_banner, parent, false));
            case 222:
                return new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yoga_school, parent, false));
            default:
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yoga_school_header_banner, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.bind();
        } else if (holder instanceof ContentViewHolder) {
            final ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            // Subtracts one to account for the header, so row 1 binds school index 0.
            contentViewHolder.bind(position - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a school row.
        if (position == 0) {
            return 111;
        } else {
            return 222;
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private BannerView banner;
        private TextView joinButton;
        private RecyclerView tagList;
        private YogaSchoolHeaderTagAdapter tagAdapter;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // Without an activity the view lookup and listener setup are skipped.
            if (activity == null) {
                return;
            }
            banner = itemView.findViewById(R.id.banner_view_yoga_school);
            joinButton = itemView.findViewById(R.id.tv_join_yoga_school);
            tagList = itemView.findViewById(R.id.rv_header_yoga_school);
            // Mutates the existing layout params in place so the banner height comes from
            // BannerHelper instead of the XML.
            ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
            layoutParams.height = BannerHelper.getBannerHeight(activity.getResources());
            banner.setOnBannerListener(bannerObservable, new BannerListener() {
                @Override
                public void onBannerShow(int position, @NonNull List<Banner> banners) {
                    if (activity == null) {
                        return;
                    }
                    // Each banner shown is reported both through BannerHelper and as an ad event,
                    // using the banner's index in the list.
                    BannerHelper.trackBanner(activity, position, banners.get(position), "view_operation_banner");
                    StatTracker.logAdEvent(activity, "107", 0, banners.get(position).getmBannerId() + "", position, "view_operation_banner");
                }

                @Override
                public void onBannerClick(int position, @NonNull List<Banner> banners) {
                    if (activity == null) {
                        return;
                    }
                    BannerHelper.recordClick(activity, position, banners.get(position));
                    BannerHelper.trackBanner(activity, position, banners.get(position), "click_operation_banner");
                    // Only these two host activities get a page-specific click event. Other hosts
                    // still get the generic tracking calls below.
                    if (activity instanceof AllCategoryPracticeActivity) {
                        StatTracker.logEvent(activity, "click_banner_o2camp", "ad_id", String.valueOf(banners.get(position).getmBannerId()));
                    } else if (activity instanceof DiscoverActivity) {
                        StatTracker.logEvent(activity, "click_banner_find", "ad_id", String.valueOf(banners.get(position).getmBannerId()));
                    }
                    AnalyticsUtil.trackBannerClick("107", 0, banners.get(position).getmBannerId() + "", 0, "click_operation_banner");
                    StatTracker.logAdEvent(activity, "107", 0, banners.get(position).getmBannerId() + "", position, "click_operation_banner");
                    // Navigation happens last, after every tracking call has been made.
                    BannerHelper.openBanner(activity, banners.get(position), 51);
                }
            });
            tagList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // One tag adapter per header holder; bind only replaces its list.
            tagAdapter = new YogaSchoolHeaderTagAdapter(tagListener);
            tagList.setAdapter(tagAdapter);
        }

        public void bind() {
            // The banner is hidden both when the key is missing and when its list is null or
            // empty.
            if (dataMap.containsKey("yoga_school_banner_list")) {
                List<Banner> bannerList = (List<Banner>) dataMap.get("yoga_school_banner_list");
                if (bannerList != null && bannerList.size() > 0) {
                    banner.setVisibility(View.VISIBLE);
                    banner.setBannerList(bannerList, true);
                } else {
                    banner.setVisibility(View.GONE);
                }
            } else {
                banner.setVisibility(View.GONE);
            }
            if (dataMap.containsKey("yoga_school_tag_list")) {
                List<YogaSchoolListResultBean.YogaSchoolTagBean> tagBeanList =
                        (List<YogaSchoolListResultBean.YogaSchoolTagBean>) dataMap.get("yoga_school_tag_list");
                // The tag strip and the join button are mutually exclusive: tags hide the button,
                // and no tags show it.
                if (tagBeanList != null && tagBeanList.size() > 0) {
                    joinButton.setVisibility(View.GONE);
                    tagList.setVisibility(View.VISIBLE);
                    List<YogaSchoolListResultBean.YogaSchoolTagBean> allTagList = new ArrayList<>();
                    // Prepends a synthetic "all" tag with id 0 ahead of the server tags. For
                    // example, 3 server tags become 4 entries with "all" first.
                    YogaSchoolListResultBean.YogaSchoolTagBean allTagBean = new YogaSchoolListResultBean.YogaSchoolTagBean();
                    allTagBean.id = 0;
                    allTagBean.tag_name = activity.getString(R.string.yoga_school_tag_all_text);
                    allTagList.add(allTagBean);
                    allTagList.addAll(tagBeanList);
                    tagAdapter.setTagList(allTagList);
                } else {
                    joinButton.setVisibility(View.VISIBLE);
                    tagList.setVisibility(View.GONE);
                }
            } else {
                joinButton.setVisibility(View.VISIBLE);
                tagList.setVisibility(View.GONE);
            }
        }
    }


    public class ContentViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView cover;
        private TextView noticeFirst;
        private TextView noticeSecond;
        private TextView descText;
        private TextView personCount;

        public ContentViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.sdv_yoga_school_icon);
            noticeFirst = itemView.findViewById(R.id.tv_notice_first);
            noticeSecond = itemView.findViewById(R.id.tv_notice_second);
            descText = itemView.findViewById(R.id.tv_yoga_school_desc);
            personCount = itemView.findViewById(R.id.tv_yoga_school_person_count);
        }

        /**
         * Takes an index into the school list, not the adapter position. An index outside the
         * list, a missing list or a null school leaves the row's views as they were.
         */
        public void bind(int position) {
            if (dataMap.containsKey("yoga_school_list")) {
                List<YogaSchoolListResultBean.YogaSchoolBean> yogaSchoolList =
                        (List<YogaSchoolListResultBean.YogaSchoolBean>) dataMap.get("yoga_school_list");
                if (yogaSchoolList != null && yogaSchoolList.size() > 0
                        && position >= 0 && position < yogaSchoolList.size()) {
                    YogaSchoolListResultBean.YogaSchoolBean school = yogaSchoolList.get(position);
                    if (school == null) {
                        return;
                    }

                    if (activity == null) {
                        return;
                    }
                    // The cover ratio and the image request size both come from the same two
                    // integer resources, so the loaded image matches the displayed shape.
                    float width = activity.getResources().getInteger(R.integer.plan_list_cover_width);
                    float height = activity.getResources().getInteger(R.integer.plan_list_cover_height);
                    cover.setAspectRatio(width / height);
                    ImageLoader.loadImage(cover, AppUtil.buildImageUrl(school.image, (int) width, (int) height));
                    // The click binder allows at most one click per second on the cover. It is
                    // bound again on each bind, so the handler uses that bind's school.
                    ClickBinder.of(cover).throttle(1L, TimeUnit.SECONDS).onClick(new ClickBinder.ClickConsumer() {
                        @Override
                        public void accept(Object clicked) throws Exception {
                            handleClick((View) clicked);
                        }

                        public void handleClick(View view) throws Exception {
                            if (school == null) {
                                return;
                            }
                            if (activity == null) {
                                return;
                            }
                            // Adds a page-specific event for two known hosts, then always logs the
                            // generic detail, class, pay-source and click values before opening
                            // the school.
                            if (activity instanceof AllCategoryPracticeActivity) {
                                StatTracker.logEvent(activity, "click_action_o2camp", "o2_action_id", school.id + "");
                            } else if (activity instanceof DiscoverActivity) {
                                StatTracker.logEvent(activity, "click_action_find", "o2_action_id", school.id + "");
                            }
                            StatTracker.logEventValue(activity, "yogastudio_detailpage_from", "teach_yogastudiolist");
                            StatTracker.logEventValue(activity, "practice_yogastudio_whichclass", school.session_name);
                            StatTracker.logEventValue(activity, "yogastudio_pay_from", "other");
                            StatTracker.logEventValue(activity, "yogastudio_click", school.id + "");

                            AnalyticsUtil.trackClick("2", 118, school.id, "", 0);
                            CourseLauncher.openYogaSchool(activity, school.id, school.session_name, 51, 0, false, false);
                        }
                    });

                    // Up to two notices are shown; entries after the second are ignored. An empty
                    // or null notice hides only its own TextView.
                    List<String> tagBeanList = school.notice_list;
                    if (tagBeanList == null || tagBeanList.size() == 0) {
                        noticeFirst.setVisibility(View.GONE);
                        noticeSecond.setVisibility(View.GONE);
                    } else if (tagBeanList.size() == 1) {
                        noticeSecond.setVisibility(View.GONE);
                        String tagFir = tagBeanList.get(0);
                        if (TextUtils.isEmpty(tagFir)) {
                            noticeFirst.setVisibility(View.GONE);
                        } else {
                            noticeFirst.setVisibility(View.VISIBLE);
                            noticeFirst.setText(tagFir);
                        }
                    } else if (tagBeanList.size() >= 2) {
                        String tagFir = tagBeanList.get(0);
                        if (TextUtils.isEmpty(tagFir)) {
                            noticeFirst.setVisibility(View.GONE);
                        } else {
                            noticeFirst.setVisibility(View.VISIBLE);
                            noticeFirst.setText(tagFir);
                        }

                        String tagSec = tagBeanList.get(1);
                        if (TextUtils.isEmpty(tagSec)) {
                            noticeSecond.setVisibility(View.GONE);
                        } else {
                            noticeSecond.setVisibility(View.VISIBLE);
                            noticeSecond.setText(tagSec);
                        }
                    }

                    if (TextUtils.isEmpty(school.session_name)) {
                        descText.setText("");
                    } else {
                        descText.setText(school.session_name);
                    }

                    YogaSchoolListResultBean.YogaSchoolBean.EnrollNumInfoBean enrollNumInfoBean = school.enroll_num_info;
                    // A missing enroll info object or a zero count hides the count. Otherwise the
                    // number is formatted into the localized template string.
                    if (enrollNumInfoBean == null || enrollNumInfoBean.addon_enroll_num == 0) {
                        personCount.setVisibility(View.GONE);
                    } else {
                        String formatEnrollNum = String.format(activity.getString(R.string.cn_yoga_school_default_person_count_text), school.enroll_num_info.addon_enroll_num + "");
                        if (!TextUtils.isEmpty(formatEnrollNum)) {
                            personCount.setVisibility(View.VISIBLE);
                            personCount.setText(formatEnrollNum);
                        } else {
                            personCount.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }
}
