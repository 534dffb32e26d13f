/*
 * Lists school course cards. Each row shows a cover image sized from integer resources, up to two
 * notice lines, the session name and an enrollment count, and tapping the cover opens the training
 * detail screen. The adapter stores the parent's context when it creates a holder, and holders
 * read that context at bind time. Items come from BaseAdapter's items list and are cast to
 * YogaSchoolBean, so the list must hold only that type or nulls.
 */
package com.rendalor.cn.module.health;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.YogaSchoolListResultBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class HealthRecommendO2Adapter extends BaseAdapter {

    /**
     * Set in createContentViewHolder and shared by every holder; it stays null until the first
     * holder is created.
     */
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContentViewHolder(parent, viewType);
    }

    /**
     * Every view type gets the same layout and holder, and creating one refreshes the shared
     * context.
     */
    public BaseViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_healther_center_o2, parent, false);
        return new ContentViewHolder(view);
    }

    public class ContentViewHolder extends BaseViewHolder {

        private SimpleDraweeView icon;

        private TextView noticeFirst;

        private TextView noticeSecond;

        private TextView desc;

        private TextView personCount;

        ContentViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.sdv_yoga_school_icon);
            noticeFirst = itemView.findViewById(R.id.tv_notice_first);
            noticeSecond = itemView.findViewById(R.id.tv_notice_second);
            desc = itemView.findViewById(R.id.tv_yoga_school_desc);
            personCount = itemView.findViewById(R.id.tv_yoga_school_person_count);
        }

        @Override
        public void bindData(int position) {
            // A null entry leaves the row as it was last bound, because the method returns before
            // touching any view.
            final YogaSchoolListResultBean.YogaSchoolBean s = (YogaSchoolListResultBean.YogaSchoolBean) HealthRecommendO2Adapter.this.items.get(position);
            if (s == null) {
                return;
            }
            if (context == null)
                return;
            // Cover width and height come from integer resources; e.g. values of 320 and 180 give
            // an aspect ratio of about 1.78, and the image URL is resized to the same values cast
            // to int.
            float cardWidth = context.getResources().getInteger(R.integer.plan_list_cover_width);
            float cardHeight = context.getResources().getInteger(R.integer.plan_list_cover_height);
            icon.setAspectRatio(cardWidth / cardHeight);

            FrescoImageLoader2.setImageUri(icon, CommonUtil.resizeImageUrl(s.image, (int) cardWidth, (int) cardHeight));

            // Taps are throttled to one per second so a quick double tap does not open the detail
            // screen twice; the consumer captures this bind's item s.
            ViewClickHelper.with(icon)
                    .throttle(1L, TimeUnit.SECONDS)
                    .subscribe(new ViewClickHelper.ClickConsumer<View>() {
                        @Override
                        public void accept(View view) throws Exception {
                            if (context == null) return;
                            // Opens the detail with the item's id, session name and the AB-test
                            // object looked up by the item's test_version_id; the context is
                            // checked again because the click comes later than the bind.
                            ActivityRouter.openTrainingDetail(context, 1, s.id, s.session_name,
                                    20005, 0, false, ABTestBean.getInstance(s.test_version_id));
                        }
                    });

            List<String> noticeList = s.notice_list;

            // No list or an empty list hides both lines; one element can show only the first line;
            // two or more show the first two and ignore the rest. Any empty string hides its own
            // line, e.g. ["Morning", ""] shows only the first line.
            if (noticeList == null || noticeList.size() == 0) {
                noticeFirst.setVisibility(View.GONE);
                noticeSecond.setVisibility(View.GONE);
            } else if (noticeList.size() == 1) {
                noticeSecond.setVisibility(View.GONE);
                String first = noticeList.get(0);
                if (TextUtils.isEmpty(first)) {
                    noticeFirst.setVisibility(View.GONE);
                } else {
                    noticeFirst.setVisibility(View.VISIBLE);
                    noticeFirst.setText(first);
                }
            } else {
                String first = noticeList.get(0);
                if (TextUtils.isEmpty(first)) {
                    noticeFirst.setVisibility(View.GONE);
                } else {
                    noticeFirst.setVisibility(View.VISIBLE);
                    noticeFirst.setText(first);
                }
                String second = noticeList.get(1);
                if (TextUtils.isEmpty(second)) {
                    noticeSecond.setVisibility(View.GONE);
                } else {
                    noticeSecond.setVisibility(View.VISIBLE);
                    noticeSecond.setText(second);
                }
            }
            // An empty name still sets empty text, so a recycled row does not keep the previous
            // item's name.
            if (TextUtils.isEmpty(s.session_name)) {
                desc.setText("");
            } else {
                desc.setText(s.session_name);
            }
            // The count is hidden when the info is missing or the number is zero; otherwise the
            // number is turned into a string and put into the format resource, e.g. 120 becomes
            // "120" in the text.
            if (s.enroll_num_info == null || s.enroll_num_info.addon_enroll_num == 0) {
                personCount.setVisibility(View.GONE);
            } else {
                String format = String.format(context.getString(R.string.cn_yoga_school_default_person_count_text), s.enroll_num_info.addon_enroll_num + "");
                // An empty formatted result hides the count rather than showing a blank line.
                if (!TextUtils.isEmpty(format)) {
                    personCount.setVisibility(View.VISIBLE);
                    personCount.setText(format);
                } else {
                    personCount.setVisibility(View.GONE);
                }
            }
        }
    }
}
