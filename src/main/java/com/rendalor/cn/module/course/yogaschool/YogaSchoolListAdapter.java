/*
 * Feeds a RecyclerView that shows one header row followed by one row per yoga school, all drawn
 * from a shared map that callers fill under three string keys. getItemCount and getItemViewType
 * fix position 0 as the header, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder reads the map again on every bind, so data changes appear only after the owner
 * notifies the adapter. The header holder wires a banner and a horizontal tag strip once when it
 * is created, and binding then shows or hides them according to the data. School rows load an
 * image, up to two notices, a name and an enroll count, and on click they send analytics events
 * before navigating.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.app.Activity;
import android.content.res.Resources;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.navigation.ActivityNavigator;
import com.rendalor.cn.components.banner.BannerListener;
import com.rendalor.cn.components.banner.BannerTracker;
import com.rendalor.cn.components.banner.BannerView;
import com.rendalor.cn.components.image.ImageLoader;
import com.rendalor.cn.components.stat.StatTracker;
import com.rendalor.cn.components.widget.ClickBinder;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.YogaSchoolListResultBean;
import com.rendalor.cn.module.course.practice.AllCategoryPracticeActivity;
import com.rendalor.cn.module.youzan.DiscoverActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tendcloud.tenddata.TCAgent;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class YogaSchoolListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    /**
     * Shared data source, read under the keys "yoga_school_banner_list", "yoga_school_tag_list"
     * and "yoga_school_list". Nothing in this class adds entries, so the owner fills it. Values
     * are cast to List on every read, so a value that is not a List throws ClassCastException
     * during counting or binding.
     */
    HashMap<String, Object> dataMap = new HashMap<>();
    /**
     * Passed as it is to the banner's listener setup in HeaderViewHolder; this class never
     * subscribes to it itself.
     */
    private Observable<Integer> pageSelector;
    private YogaSchoolAdapter.OnTagClickListener tagListener;

    /**
     * Distinct view-type ids; only position 0 maps to the header type.
     */
    private static final int HEADER_VIEW_TYPE = 111;
    private static final int CONTENT_VIEW_TYPE = 222;

    public YogaSchoolListAdapter(Activity activity, Observable<Integer> pageSelector, @NonNull YogaSchoolAdapter.OnTagClickListener tagListener){
        this.activity = activity;
        this.pageSelector = pageSelector;
        this.tagListener = tagListener;
    }

    @Override
    public int getItemCount() {
        // one header row plus one row per school
        int count = 1;
        // The header row is always counted, even for a null or empty map, so the list never has
        // zero items. Example: three schools give a count of 4, and positions 1 to 3 map to list
        // indices 0 to 2.
        if (dataMap != null && dataMap.size() != 0){
            if (dataMap.containsKey("yoga_school_banner_list") || dataMap.containsKey("yoga_school_tag_list")){
                count = 1;
            }
            if (dataMap.containsKey("yoga_school_list")){
                List<YogaSchoolListResultBean.YogaSchoolBean> list = (List<YogaSchoolListResultBean.YogaSchoolBean>)dataMap.get("yoga_school_list");
                if (list != null){
                    count += list.size();
                }
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return HEADER_VIEW_TYPE;
        }
        return CONTENT_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType){
            case HEADER_VIEW_TYPE:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_yoga_school_header_banner_layout, null);
                viewHolder = new HeaderViewHolder(headerView);
                break;
            case CONTENT_VIEW_TYPE:
                // School rows inflate against the parent without attaching, so their layout params
                // come from the RecyclerView; the header above is inflated with no parent.
                View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_yoga_school_item_layout, parent, false);
                viewHolder = new ContentViewHolder(contentView);
                break;
            // Falls back to a header holder; getItemViewType returns only the two types above, so
            // this branch is reached only if that method changes.
            default:
                View falseView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_yoga_school_header_banner_layout, null);
                viewHolder = new HeaderViewHolder(falseView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder){
            HeaderViewHolder headerViewHolder = (HeaderViewHolder)holder;
            // A missing key, a null list or an empty list each hide the banner; otherwise the
            // banner receives the whole list.
            if (dataMap.containsKey("yoga_school_banner_list")){
                List<Banner> list = (List<Banner>)dataMap.get("yoga_school_banner_list");
                if (list != null && list.size() > 0){
                    headerViewHolder.banner.setVisibility(View.VISIBLE);
                    headerViewHolder.banner.setBannerList(list, true);
                }else {
                    headerViewHolder.banner.setVisibility(View.GONE);
                }
            }else {
                headerViewHolder.banner.setVisibility(View.GONE);
            }

            if (dataMap.containsKey("yoga_school_tag_list")){
                List<YogaSchoolListResultBean.YogaSchoolTagBean> list = (List<YogaSchoolListResultBean.YogaSchoolTagBean>)dataMap.get("yoga_school_tag_list");
                if (list != null && list.size() > 0){
                    // Tags and the join button exclude each other: a non-empty tag list hides the
                    // button, and every other case shows the button and hides the strip.
                    headerViewHolder.joinButton.setVisibility(View.GONE);
                    headerViewHolder.tagRecycler.setVisibility(View.VISIBLE);
                    // prepend an "all" tag with id 0
                    List<YogaSchoolListResultBean.YogaSchoolTagBean> showTagList = new ArrayList<>();
                    YogaSchoolListResultBean.YogaSchoolTagBean allTagBean = new YogaSchoolListResultBean.YogaSchoolTagBean();
                    allTagBean.id = 0;
                    allTagBean.tag_name = activity.getString(R.string.yoga_school_tag_all_text);
                    showTagList.add(allTagBean);
                    showTagList.addAll(list);
                    // The tag adapter's list is replaced in place because that adapter is created
                    // once per header holder; two server tags give three chips, with the synthetic
                    // one first.
                    headerViewHolder.tagAdapter.tagList.clear();
                    headerViewHolder.tagAdapter.tagList.addAll(showTagList);
                    headerViewHolder.tagAdapter.notifyDataSetChanged();
                }else {
                    headerViewHolder.joinButton.setVisibility(View.VISIBLE);
                    headerViewHolder.tagRecycler.setVisibility(View.GONE);
                }
            }else {
                headerViewHolder.joinButton.setVisibility(View.VISIBLE);
                headerViewHolder.tagRecycler.setVisibility(View.GONE);
            }
        }else if (holder instanceof ContentViewHolder){
            ContentViewHolder contentViewHolder = (ContentViewHolder)holder;
            // Shift by one for the header, so position 1 reads index 0. The bounds check below
            // makes an out-of-range position bind nothing.
            int value = position - 1;
            if (dataMap.containsKey("yoga_school_list")){
                List<YogaSchoolListResultBean.YogaSchoolBean> list = (List<YogaSchoolListResultBean.YogaSchoolBean>)dataMap.get("yoga_school_list");
                if (list != null && list.size() > 0 && value >= 0 && value < list.size()){
                    YogaSchoolListResultBean.YogaSchoolBean bean = list.get(value);
                    if (bean != null && activity != null) {
                        // The first ratio applies by default; when the isSw600 boolean resource is
                        // true, the second ratio overwrites it.
                        contentViewHolder.icon.setAspectRatio(1.77725118483f);
                        if (activity.getResources().getBoolean(R.bool.isSw600)) {
                            contentViewHolder.icon.setAspectRatio(2.95384615385f);
                        }
                        ImageLoader.load(contentViewHolder.icon, bean.image);
                        // The handler captures this bean and the bound adapter position, so the
                        // first school reports position 1, not 0.
                        ClickBinder.bind(contentViewHolder.icon).a(1L, TimeUnit.SECONDS).a(integer -> {
                            if (bean != null && activity != null) {
                                // The host activity type picks the StatTracker event name; any
                                // other host sends no StatTracker event here but still sends the
                                // TCAgent events below.
                                if (activity instanceof AllCategoryPracticeActivity){
                                    StatTracker.track(activity, "click_action_o2camp",
                                            "o2_action_id", bean.id + "");
                                }else if (activity instanceof DiscoverActivity){
                                    StatTracker.track(activity, "click_action_find",
                                            "o2_action_id", bean.id + "");
                                }
                                TCAgent.onEvent(activity, "yogastudio_detailpage_from", "teach_yogastudiolist");
                                TCAgent.onEvent(activity, "practice_yogastudio_whichclass", bean.session_name);
                                TCAgent.onEvent(activity, "yogastudio_pay_from", "other");
                                TCAgent.onEvent(activity, "yogastudio_click", bean.id + "");

                                // The same host-type split applies to AnalyticsUtil, each branch
                                // with its own page name and final argument; the position still
                                // includes the header offset.
                                if (activity instanceof AllCategoryPracticeActivity) {
                                    AnalyticsUtil.reportClick("O2", "yoga_school_list_fragment", bean.id, position, 8);
                                }else if (activity instanceof DiscoverActivity){
                                    AnalyticsUtil.reportClick("O2", "yoga_school_list_fragment_discover", bean.id, position, 2);
                                }
                                // Navigation runs only after every tracking call, passing the
                                // school id and session name with fixed remaining arguments.
                                ActivityNavigator.start(activity, bean.id, bean.session_name, 51, 0, false, false);
                            }
                        });

                        List<String> noticeList = bean.notice_list;
                        // At most two notices are shown, and a third or later entry is ignored.
                        // Each slot hides itself when its string is null or empty, so the list
                        // ["", "x"] shows only the second view.
                        if (noticeList != null && noticeList.size() != 0){
                            if (noticeList.size() == 1){
                                // With one notice the second view must be hidden explicitly,
                                // because a recycled row may have shown it.
                                contentViewHolder.noticeSecond.setVisibility(View.GONE);
                                String notice = noticeList.get(0);
                                if (TextUtils.isEmpty(notice)){
                                    contentViewHolder.noticeFirst.setVisibility(View.GONE);
                                }else {
                                    contentViewHolder.noticeFirst.setVisibility(View.VISIBLE);
                                    contentViewHolder.noticeFirst.setText(notice);
                                }
                            }else if (noticeList.size() >= 2){
                                String notice0 = noticeList.get(0);
                                if (TextUtils.isEmpty(notice0)){
                                    contentViewHolder.noticeFirst.setVisibility(View.GONE);
                                }else {
                                    contentViewHolder.noticeFirst.setVisibility(View.VISIBLE);
                                    contentViewHolder.noticeFirst.setText(notice0);
                                }
                                String notice1 = noticeList.get(1);
                                if (TextUtils.isEmpty(notice1)){
                                    contentViewHolder.noticeSecond.setVisibility(View.GONE);
                                }else {
                                    contentViewHolder.noticeSecond.setVisibility(View.VISIBLE);
                                    contentViewHolder.noticeSecond.setText(notice1);
                                }
                            }
                        }else {
                            contentViewHolder.noticeFirst.setVisibility(View.GONE);
                            contentViewHolder.noticeSecond.setVisibility(View.GONE);
                        }

                        // Setting an empty string keeps a recycled row from showing the previous
                        // school's name.
                        if (TextUtils.isEmpty(bean.session_name)){
                            contentViewHolder.sessionName.setText("");
                        }else {
                            contentViewHolder.sessionName.setText(bean.session_name);
                        }

                        YogaSchoolListResultBean.YogaSchoolBean.EnrollNumInfoBean enrollInfo = bean.enroll_num_info;
                        // A missing or zero enroll count hides the view. Otherwise the count,
                        // turned into a string, fills the placeholder of the localized template;
                        // for example, 120 gives the template with "120" substituted.
                        if (enrollInfo != null && enrollInfo.addon_enroll_num != 0){
                            String person = activity.getString(R.string.cn_yoga_school_default_person_count_text);
                            person = String.format(person, enrollInfo.addon_enroll_num + "");
                            if (!TextUtils.isEmpty(person)){
                                contentViewHolder.personCount.setVisibility(View.VISIBLE);
                                contentViewHolder.personCount.setText(person);
                            }else {
                                contentViewHolder.personCount.setVisibility(View.GONE);
                            }
                        }else {
                            contentViewHolder.personCount.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Built once per header row. View lookups, banner sizing, the banner listener and the tag
     * adapter are all set up here, and only when the adapter has an activity; binding later only
     * changes visibility and data.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder{
        BannerView banner;
        TextView joinButton;
        RecyclerView tagRecycler;
        YogaSchoolHeaderTagAdapter tagAdapter;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            if (activity != null) {
                banner = itemView.findViewById(R.id.banner_view_yoga_school);
                joinButton = itemView.findViewById(R.id.tv_join_yoga_school);
                tagRecycler = itemView.findViewById(R.id.rv_header_yoga_school);
                // Banner height follows the screen width to keep a fixed ratio. On a
                // 1080-pixel-wide phone, 1080 * 270 / 1125 gives 259 after integer division; with
                // isSw600 true, a 1536-pixel width gives 360. Multiplying before dividing keeps
                // integer division from truncating the ratio to zero.
                ViewGroup.LayoutParams params = banner.getLayoutParams();
                Resources resources = activity.getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();
                final int width = dm.widthPixels;
                if (resources.getBoolean(R.bool.isSw600)) {
                    params.height = width * 360 / 1536;
                } else {
                    params.height = width * 270 / 1125;
                }
                // Exposure and click both go to BannerTracker with the item at that position, told
                // apart by the last argument. Clicks also send a StatTracker event chosen by host
                // activity type, and page selection does nothing.
                banner.setOnBannerListener(pageSelector, new BannerListener() {
                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onBannerExposed(int position, @NonNull List<Banner> bannerList) {
                        if (activity != null) {
                            BannerTracker.track(activity, position, bannerList.get(position),
                                    0);
                        }
                    }

                    @Override
                    public void onBannerClicked(int position, @NonNull List<Banner> bannerList) {
                        if (activity != null) {
                            BannerTracker.track(activity, position, bannerList.get(position),
                                    1);
                            if (activity instanceof AllCategoryPracticeActivity){
                                StatTracker.track(activity, "click_banner_o2camp",
                                        "ad_id", bannerList.get(position).getId());
                            }else if (activity instanceof DiscoverActivity){
                                StatTracker.track(activity, "click_banner_find",
                                        "ad_id", bannerList.get(position).getId());
                            }
                        }
                    }
                });

                // Tags scroll horizontally. The tag adapter gets the listener passed to the outer
                // constructor, so tag taps go back to the adapter's owner.
                tagRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                tagAdapter = new YogaSchoolHeaderTagAdapter(tagListener);
                tagRecycler.setAdapter(tagAdapter);
            }
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView icon;
        TextView noticeFirst;
        TextView noticeSecond;
        TextView sessionName;
        TextView personCount;

        /**
         * Looks up every view a school row binds; these ids must exist in the row layout inflated
         * in onCreateViewHolder.
         */
        public ContentViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.sdv_yoga_school_icon);
            noticeFirst = itemView.findViewById(R.id.tv_notice_first);
            noticeSecond = itemView.findViewById(R.id.tv_notice_second);
            sessionName = itemView.findViewById(R.id.tv_yoga_school_desc);
            personCount = itemView.findViewById(R.id.tv_yoga_school_person_count);
        }
    }
}
