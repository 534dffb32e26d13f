/*
 * Renders mixed search results (banners, group headers and footers, courses, posts, topics and
 * users) in one RecyclerView list. getItemViewType picks a numeric type from each entry's class,
 * or from a field the entry carries, and createHolder turns that type into one of the inner holder
 * classes. Each holder's bind reads the adapter's shared items list at its position, casts the
 * entry to the class that produced the type, fills its views, and rebinds the row click. Clicks on
 * most course and post rows first report to the optional OnItemClickListener, then open a detail
 * screen. Footer clicks go to the ExpandListener when one was given, or else start
 * SearchMoreActivity with moreType.
 */
package com.rendalor.cn.module.search;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.banner.BannerHelper;
import com.rendalor.cn.components.banner.BannerListener;
import com.rendalor.cn.components.banner.BannerView;
import com.rendalor.cn.components.banner.CircleCornerBannerFactory;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.SearchForm;
import com.rendalor.cn.module.course.action.ActionDetailsActivity;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.module.subject.SubjectDetailActivity;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.model.LiveDetailBean;
import com.rendalor.h2.ui.live.LiveDetailActivity;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.h2.util.AbTestManager;
import com.rendalor.h2.util.sensor.SourceCache;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

/**
 * 搜索结果列表的adapter
 */
public class PracticeGroupAdapter extends BaseAdapter {
    /**
     * When set, footer "expand more" clicks are handed to this listener instead of starting
     * SearchMoreActivity. Only the three-argument constructor can set it; the other two pass null.
     */
    private final ExpandListener expandListener;
    /**
     * Set only by the constructor that takes an OnItemClickListener, so it may be null; every use
     * checks for null before calling it.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Passed unchanged to openTrainingDetail and SearchMoreActivity.createIntent. It is not read
     * anywhere else in this adapter.
     */
    private int moreType;

    /**
     * Builds an adapter with no expand listener and no item click listener.
     */
    public PracticeGroupAdapter(int moreType) {
        this(null, moreType);
    }

    /**
     * Chains to the three-argument constructor, where the final expandListener is set to null, and
     * only then stores the click listener.
     */
    public PracticeGroupAdapter(int moreType, OnItemClickListener onItemClickListener) {
        this(null, moreType);
        itemClickListener = onItemClickListener;
    }

    public PracticeGroupAdapter(ExpandListener expandListener, int moreType) {
        this.expandListener = expandListener;
        this.moreType = moreType;
    }

    /**
     * Banner, topic, user and subject entries get fixed codes. A SearchPractice returns its own
     * source_type, so the server field chooses among the course holders. A SearchGroup returns its
     * viewType, and createHolder handles 110 as a header and 111 as a footer. Any other class
     * falls back to the BaseAdapter default.
     */
    @Override
    public int getItemViewType(int position) {
        // items is the list held by BaseAdapter. Each holder's bind casts the entry at its
        // position to the class tested here, so the code returned must lead createHolder to the
        // matching holder, or the cast fails.
        Object o = items.get(position);
        if (o instanceof SearchForm.BannerWrapper) {
            return 999;
        } else if (o instanceof SearchForm.SearchTopic) {
            return 10001;
        } else if (o instanceof SearchForm.SearchUser) {
            return 10002;
        } else if (o instanceof SearchForm.SearchSubject) {
            return 10004;
        } else if (o instanceof SearchForm.SearchPractice) {
            return ((SearchForm.SearchPractice) o).source_type;
        } else if (o instanceof SearchForm.SearchGroup) {
            return ((SearchForm.SearchGroup) o).viewType;
        }
        return super.getItemViewType(position);
    }

    /**
     * Leaves all holder creation to the public createHolder, which can also be called on its own.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Maps a view type to its holder. Types 1 and 5 share ProgramHolder, and 4 and 6 share
     * TrainingCampHolder, which reuses the program layout. An unlisted type yields an empty holder
     * that shows nothing, so getItemViewType should only return types handled here. A SearchPractice whose source_type is
     * not 1 to 8 reaches this method with no case to match.
     */
    public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case 999://banner
                holder = new BannerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_group_banner, parent, false));
                break;
            case 110://顶部Title
                holder = new TopHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_group_divide_top, parent, false));
                break;
            case 111://底部展开更多
                holder = new BottomHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_group_divide_bottom, parent, false));
                break;
            case 10001://帖子
                holder = new TopicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_group_topic, parent, false));
                break;
            case 10004://话题
                holder = new SubjectHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_group_subject, parent, false));
                break;
            case 10002://用户
                holder = new UserHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_group_user, parent, false));
                break;
            case 1: //计划
            case 5:
                holder = new ProgramHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_group_program_new, parent, false));
                break;
            case 2://单个单体课程
                holder = new SessionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_group_session_new, parent, false));
                break;
            case 3://动作
                holder = new ActionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action_search, parent, false));
                break;
            case 4://训练营
            case 6://线下课
                holder = new TrainingCampHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_group_program_new, parent, false));
                break;
            case 7://选修课程
                holder = new ElectiveCourseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_group_elective_course, parent, false));
                break;
            case 8://直播
                holder = new LiveSessionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_session_practice, parent, false));
                break;
            default:
                holder = new BaseViewHolder(new View(parent.getContext()));
                break;
        }
        return holder;
    }

    /**
     * Binds source type 8 entries. It is the only course holder that checks for a null entry, and
     * its click does not report to itemClickListener.
     */
    public class LiveSessionHolder extends BaseViewHolder {
        SimpleDraweeView coverView;
        TextView titleView;
        TextView categoryView;
        TextView priceView;
        TextView teacherView;
        ImageView welfareIcon;
        /**
         * The pattern drops trailing zeros and keeps at most one decimal place. For example, 99.0
         * prints as "99", 12.5 as "12.5" and 12.34 as "12.3".
         */
        DecimalFormat priceFormat;

        public LiveSessionHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.sdv_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            categoryView = itemView.findViewById(R.id.tv_category);
            teacherView = itemView.findViewById(R.id.tv_teacher);
            priceView = itemView.findViewById(R.id.tv_price);
            welfareIcon = itemView.findViewById(R.id.iv_welfare);
            priceFormat = new DecimalFormat("##.#");
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            SearchForm.SearchPractice sessionBean = (SearchForm.SearchPractice) items.get(position);
            if (sessionBean == null) {
                return;
            }
            FrescoImageLoader2.setImageUri(coverView, sessionBean.logo_cover);
            titleView.setText(sessionBean.name);
            // Joins the category text and the live duration with one space.
            categoryView.setText(String.format("%s %s", sessionBean.category_text, sessionBean.live_dur));
            priceView.setText(String.format("￥%s", priceFormat.format(sessionBean.price)));
            if (sessionBean.teacher != null) {
                teacherView.setVisibility(View.VISIBLE);
                // The string resource is a format pattern, and the teacher's name fills its
                // placeholder. When teacher is null, the row is hidden rather than left with old
                // text.
                String teacherText = itemView.getContext().getString(R.string.live_teacher_name);
                teacherView.setText(String.format(teacherText, sessionBean.teacher.name));
            } else {
                teacherView.setVisibility(View.GONE);
            }
            // The welfare icon shows only when sessionMainType is 2 and is hidden for every other
            // value.
            welfareIcon.setVisibility(sessionBean.sessionMainType == 2 ? View.VISIBLE : View.GONE);
            // The click is rebound on each bind so that a recycled holder opens the entry it now
            // shows, not the one it showed before.
            ViewClickHelper.bindClick(view -> openLiveDetail(sessionBean, view), itemView);
        }

        /**
         * Builds the intent from live_session_main_id only. The view argument is not used.
         */
        private void openLiveDetail(SearchForm.SearchPractice sessionBean, View view) throws Exception {
            Intent intent = LiveDetailActivity.categoryIntent(itemView.getContext(), sessionBean.live_session_main_id);
            itemView.getContext().startActivity(intent);
        }
    }

    /**
     * Binds source types 1 and 5. Entries with series_type 1 show the full text block. Any other
     * series_type keeps only the cover, the badges and the tag icon.
     */
    public class ProgramHolder extends BaseViewHolder {
        private SimpleDraweeView coverView;
        private ImageView vipIcon;
        private ImageView xmIcon;
        private TextView titleView;
        private TextView daysView;
        private TextView practiceCountView;
        private TextView levelView;
        private View bottomSpace;
        private TextView practiceCircleView;
        private ImageView tagIcon;
        private ImageView courseCountIcon;
        private ImageView newTagIcon;

        public ProgramHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.sdv_cover);
            vipIcon = itemView.findViewById(R.id.iv_plan_vip);
            xmIcon = itemView.findViewById(R.id.iv_plan_xm);
            titleView = itemView.findViewById(R.id.tv_plan_title);
            daysView = itemView.findViewById(R.id.tv_days);
            practiceCountView = itemView.findViewById(R.id.tv_practice_count);
            levelView = itemView.findViewById(R.id.tv_level);
            bottomSpace = itemView.findViewById(R.id.space_bottom);
            practiceCircleView = itemView.findViewById(R.id.tv_practice_circle);
            tagIcon = itemView.findViewById(R.id.iv_tag);
            courseCountIcon = itemView.findViewById(R.id.iv_course_count);
            newTagIcon = itemView.findViewById(R.id.iv_new_tag);
        }

        @Override
        public void bind(int position) {
            SearchForm.SearchPractice planBean = (SearchForm.SearchPractice) items.get(position);

            // isLast removes the bottom spacing, so the last row of a group has no gap under it.
            bottomSpace.setVisibility(planBean.isLast ? View.GONE : View.VISIBLE);
            // Width and height are read as floats so the ratio keeps its fraction. For instance,
            // 16 and 9 would give about 1.78, while integer division would give 1.
            float coverWidth = itemView.getResources().getInteger(R.integer.my_practice_plan_list_cover_width_new);
            float coverHeight = itemView.getResources().getInteger(R.integer.my_practice_plan_list_cover_height_new);
            coverView.setAspectRatio(coverWidth / coverHeight);
            // Asks for the cover resized to the same width and height values used for the aspect
            // ratio.
            FrescoImageLoader2.setImageUri(coverView, CommonUtil.resizeImageUrl(planBean.logo_cover, (int) coverWidth, (int) coverHeight));
            if (planBean.series_type == 1) {
                boolean plan = SessionHelper.isAdvancedLevel(planBean.member_level);
                vipIcon.setVisibility(plan ? View.VISIBLE : View.GONE);
                // An AB test value of exactly "0" selects the plan tag drawable, and any other
                // value selects the corner drawable. Whether the icon shows was decided just above
                // from member_level.
                if (AbTestManager.getInstance().getSessionPayContentDefine().equals("0")) {
                    vipIcon.setImageResource(R.drawable.ic_vip_plan_tag);
                } else {
                    vipIcon.setImageResource(R.drawable.ic_vip_corner_left);
                }
                // The limit-free badge takes priority. When it shows, the vip icon is hidden even
                // for an advanced member level.
                boolean freeVisible = planBean.isPlanLimitFree();
                xmIcon.setVisibility(freeVisible ? View.VISIBLE : View.GONE);
                if (freeVisible) {
                    vipIcon.setVisibility(View.GONE);
                }

                titleView.setVisibility(View.VISIBLE);
                titleView.setText(planBean.title);
                newTagIcon.setVisibility(planBean.isNewTag() ? View.VISIBLE : View.GONE);
                daysView.setVisibility(View.VISIBLE);
                // Locale.CHINA fixes how %d is formatted. For example, sessionCount 12 gives "12"
                // followed directly by the node string, with no space.
                daysView.setText(String.format(Locale.CHINA, "%d%s", planBean.sessionCount, itemView.getResources().getString(R.string.yoga_node)));
                // Requests level title variant 1. SessionHolder requests variant 2 for the same
                // kind of data. An empty result hides the level view.
                String levelText = planBean.getLevelTitle(1);
                if (TextUtils.isEmpty(levelText)) {
                    levelView.setVisibility(View.GONE);
                } else {
                    levelView.setText(levelText);
                    levelView.setVisibility(View.VISIBLE);
                }
                practiceCountView.setVisibility(View.VISIBLE);
                practiceCountView.setText(String.format(Locale.CHINA, "%d%s", planBean.peopleCount, itemView.getResources().getString(R.string.exercise_persons_item)));
                courseCountIcon.setVisibility(View.VISIBLE);
            } else {
                vipIcon.setVisibility(View.GONE);
                // For series other than 1, the free badge comes from SessionHelper.isBlockedByPlan
                // with limit_free_type, purchase_permission and 0, and the vip icon is always
                // hidden.
                boolean freeVisible = SessionHelper.isBlockedByPlan(planBean.limit_free_type, planBean.purchase_permission, 0);
                xmIcon.setVisibility(freeVisible ? View.VISIBLE : View.GONE);

                // The tag icon is the opposite of the free badge: exactly one of the two is
                // visible.
                tagIcon.setVisibility(freeVisible ? View.GONE : View.VISIBLE);
                tagIcon.setImageResource(R.drawable.ic_kol_tag);
                // INVISIBLE keeps the text rows' space, so the row height stays the same as the
                // full layout. The new-tag icon uses GONE instead.
                titleView.setVisibility(View.INVISIBLE);
                daysView.setVisibility(View.INVISIBLE);
                practiceCountView.setVisibility(View.INVISIBLE);
                levelView.setVisibility(View.INVISIBLE);
                courseCountIcon.setVisibility(View.INVISIBLE);
                newTagIcon.setVisibility(View.GONE);
            }
            // A count of 0 or less hides the practice-circle label. For example, practice_times 3
            // puts "3" into the practice_circle format.
            if (planBean.practice_times > 0) {
                String practiceCircleStr = String.format(itemView.getContext().getString(R.string.practice_circle), "" + planBean.practice_times);
                practiceCircleView.setText(practiceCircleStr);
                practiceCircleView.setVisibility(View.VISIBLE);
            } else {
                practiceCircleView.setVisibility(View.GONE);
            }

            // Reports "practice" with the position from this bind, then opens the plan detail. The
            // id is turned into a string, and the ABTestBean is looked up by test_version_id.
            ViewClickHelper.with(itemView).onClick(new ViewClickHelper.ClickConsumer<View>() {
                @Override
                public void accept(View view) throws Exception {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick("practice", position);
                    }
                    ActivityRouter.openPlanDetail(itemView.getContext(), planBean.id + "", planBean.series_type, "", 0, false, ABTestBean.getInstance(planBean.test_version_id));
                }
            });
        }
    }

    /**
     * Binds source types 4 and 6 with the program layout, but hides every text row. Only the cover
     * and one of the tag text or tag icon stay visible.
     */
    public class TrainingCampHolder extends BaseViewHolder {
        private SimpleDraweeView coverView;
        private ImageView vipIcon;
        private TextView titleView;
        private TextView daysView;
        private TextView practiceCountView;
        private ImageView courseCountIcon;
        private TextView levelView;
        private View bottomSpace;
        private AttributeTextView tagView;
        private ImageView tagIcon;

        public TrainingCampHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.sdv_cover);
            vipIcon = itemView.findViewById(R.id.iv_plan_vip);
            titleView = itemView.findViewById(R.id.tv_plan_title);
            daysView = itemView.findViewById(R.id.tv_days);
            practiceCountView = itemView.findViewById(R.id.tv_practice_count);
            courseCountIcon = itemView.findViewById(R.id.iv_course_count);
            levelView = itemView.findViewById(R.id.tv_level);
            bottomSpace = itemView.findViewById(R.id.space_bottom);
            tagView = itemView.findViewById(R.id.tv_tag);
            tagIcon = itemView.findViewById(R.id.iv_tag);
        }

        @Override
        public void bind(final int position) {
            SearchForm.SearchPractice data = (SearchForm.SearchPractice) items.get(position);

            bottomSpace.setVisibility(data.isLast ? View.GONE : View.VISIBLE);

            float coverWidth = itemView.getResources().getInteger(R.integer.my_practice_plan_list_cover_width_new);
            float coverHeight = itemView.getResources().getInteger(R.integer.my_practice_plan_list_cover_height_new);
            coverView.setAspectRatio(coverWidth / coverHeight);
            // Unlike ProgramHolder, the cover URL is passed as it is, without resizing.
            FrescoImageLoader2.setImageUri(this.coverView, data.logo_cover);
            // INVISIBLE rather than GONE, so the shared program layout keeps its height.
            vipIcon.setVisibility(View.INVISIBLE);
            titleView.setVisibility(View.INVISIBLE);
            daysView.setVisibility(View.INVISIBLE);
            practiceCountView.setVisibility(View.INVISIBLE);
            courseCountIcon.setVisibility(View.INVISIBLE);
            levelView.setVisibility(View.INVISIBLE);

            // A non-empty vipCutMessage shows as a text tag and hides the icon. An empty one hides
            // the text and shows the icon instead.
            tagView.setText(data.vipCutMessage);
            tagView.setVisibility(TextUtils.isEmpty(data.vipCutMessage) ? View.GONE : View.VISIBLE);
            tagIcon.setVisibility(TextUtils.isEmpty(data.vipCutMessage) ? View.VISIBLE : View.GONE);

            // Only type 6 changes the tag drawable. Type 4 rows keep the drawable the icon already
            // holds.
            if (data.source_type == 6) {//线下课
                tagIcon.setImageResource(R.drawable.ic_offline_teach);
            }

            ViewClickHelper.with(itemView).onClick(new ViewClickHelper.ClickConsumer<View>() {
                @Override
                public void accept(View view) throws Exception {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick("practice", position);
                    }
                    // Maps source_type 6 to detail type 2 and every other source_type here, in
                    // practice 4, to type 1. The title and moreType are also forwarded.
                    int type = data.source_type == 6 ? 2 : 1;
                    ActivityRouter.openTrainingDetail(itemView.getContext(), type,
                            data.id, data.title, moreType, 0, false, ABTestBean.getInstance(data.test_version_id));
                }
            });
        }
    }

    /**
     * Binds source type 2, using the session cover size resources and a placeholder chosen per
     * session id.
     */
    public class SessionHolder extends BaseViewHolder {
        private TextView titleView;
        private TextView levelView;
        private TextView durationView;
        private SimpleDraweeView coverView;
        private ImageView vipIcon;
        private ImageView xmIcon;
        private TextView practiceCircleView;

        public SessionHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            levelView = itemView.findViewById(R.id.tv_level);
            durationView = itemView.findViewById(R.id.tv_duration);
            coverView = itemView.findViewById(R.id.sdv_session_cover);
            vipIcon = itemView.findViewById(R.id.iv_session_vip);
            xmIcon = itemView.findViewById(R.id.iv_session_xm);
            practiceCircleView = itemView.findViewById(R.id.tv_practice_circle);
        }

        @Override
        public void bind(int position) {
            final SearchForm.SearchPractice data = (SearchForm.SearchPractice) items.get(position);

            float coverWidth = itemView.getResources().getInteger(R.integer.my_practice_session_list_cover_width_new);
            float coverHeight = itemView.getResources().getInteger(R.integer.my_practice_session_list_cover_height_new);
            coverView.setAspectRatio(coverWidth / coverHeight);

            // getSessionBackground(data.id) returns a drawable resource id, where 0 means none. In
            // that case no placeholder is passed to the loader.
            Drawable placeholder = UiStyleUtils.getSessionBackground(data.id) == 0 ? null : itemView.getContext().getResources().getDrawable(UiStyleUtils.getSessionBackground(data.id));
            if (placeholder != null) {
                // A Drawable loaded from resources starts with empty bounds. Setting them to its
                // intrinsic size lets it draw at its natural dimensions.
                placeholder.setBounds(0, 0, placeholder.getIntrinsicWidth(), placeholder.getIntrinsicHeight());
            }
            FrescoImageLoader2.setImageUriWithPlaceholder(coverView, data.logo_cover, placeholder);


            // The vip and free badge rules are the same as in ProgramHolder's series-1 branch, but
            // use the session tag drawable and isSessionLimitFree.
            boolean vip = SessionHelper.isAdvancedLevel(data.member_level);
            vipIcon.setVisibility(vip ? View.VISIBLE : View.GONE);
            if (AbTestManager.getInstance().getSessionPayContentDefine().equals("0")) {
                vipIcon.setImageResource(R.drawable.ic_vip_session_tag);
            } else {
                vipIcon.setImageResource(R.drawable.ic_vip_corner_left);
            }
            boolean freeVisible = data.isSessionLimitFree();
            xmIcon.setVisibility(freeVisible ? View.VISIBLE : View.GONE);
            if (freeVisible) {
                vipIcon.setVisibility(View.GONE);
            }

            titleView.setText(data.title);
            // Passing 0 as the end drawable clears it, so a recycled row drops a new tag it no
            // longer needs.
            int resourceId = data.isNewTag() ? R.drawable.img_session_new_tag : 0;
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resourceId, 0);
            String levelText = data.getLevelTitle(2);
            if (TextUtils.isEmpty(levelText)) {
                levelView.setVisibility(View.GONE);
            } else {
                levelView.setText(levelText);
                levelView.setVisibility(View.VISIBLE);
            }
            // The duration text comes fully formatted from getDisplayDuration.
            durationView.setText(data.getDisplayDuration());
            if (data.practice_times > 0) {
                String practiceCircleStr = String.format(itemView.getContext().getString(R.string.practice_circle), "" + data.practice_times);
                practiceCircleView.setText(practiceCircleStr);
                practiceCircleView.setVisibility(View.VISIBLE);
            } else {
                practiceCircleView.setVisibility(View.GONE);
            }
            ViewClickHelper.with(itemView).onClick(new ViewClickHelper.ClickConsumer<View>() {
                @Override
                public void accept(View view) throws Exception {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick("practice", position);
                    }
                    // Opens the session detail with the id as a string. The other three arguments
                    // are fixed.
                    ActivityRouter.openSessionDetail(itemView.getContext(), data.id + "", 0, 0, false);
                }
            });
        }
    }

    /**
     * Binds source type 3. It uses the session cover integers without the _new suffix, which
     * differ from those SessionHolder reads.
     */
    public class ActionHolder extends BaseViewHolder {

        private TextView titleView;
        private TextView levelView;
        private TextView levelExtraView;
        private SimpleDraweeView coverView;

        public ActionHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            levelView = itemView.findViewById(R.id.tv_level);
            levelExtraView = itemView.findViewById(R.id.tv_level_extra);
            coverView = itemView.findViewById(R.id.sdv_cover);
        }

        @Override
        public void bind(int position) {
            SearchForm.SearchPractice data = (SearchForm.SearchPractice) items.get(position);

            float coverWidth = itemView.getResources().getInteger(R.integer.my_practice_session_list_cover_width);
            float coverHeight = itemView.getResources().getInteger(R.integer.my_practice_session_list_cover_height);
            coverView.setAspectRatio(coverWidth / coverHeight);
            FrescoImageLoader2.setImageUri(coverView, data.logo_cover);

            titleView.setText(data.title);
            levelView.setText("");
            levelExtraView.setText("");
            if (!TextUtils.isEmpty(data.level_title)) {
                // Drops the last character of level_title and puts the level suffix plus
                // level_sub_title in the extra view. For example, a three-character title loses
                // its final character. A one-character title becomes empty. Both views are
                // cleared first, so a recycled holder shows no level text when both fields are
                // empty.
                levelView.setText(data.level_title.substring(0, data.level_title.length() - 1));
                levelExtraView.setText(String.format("级 %s", data.level_sub_title));
            } else if (!TextUtils.isEmpty(data.level_sub_title)) {
                levelExtraView.setText(data.level_sub_title);
            }

            // The lambda captures this bind's position and entry for the click.
            ViewClickHelper.with(itemView).onClick(view -> openActionDetail(position, data, view));
        }

        /**
         * Reports "practice" first, then opens the action detail with the id as a string and the
         * entry's action_type.
         */
        private void openActionDetail(int position, SearchForm.SearchPractice data, View view) throws Exception {
            if (itemClickListener != null) {
                itemClickListener.onItemClick("practice", position);
            }
            Intent intent = ActionDetailsActivity.newIntent(itemView.getContext(), data.id + "", data.action_type);
            itemView.getContext().startActivity(intent);
        }
    }

    /**
     * Binds source type 7. It shows a current price, a struck-through original price and either a
     * free badge or a view-now label.
     */
    public class ElectiveCourseHolder extends BaseViewHolder {

        private SimpleDraweeView coverView;
        private TextView titleView;
        private TextView describeView;
        private TextView tagView;
        private TextView priceView;
        private TextView originPriceView;
        private ImageView freeIcon;
        private final View viewNowView;

        public ElectiveCourseHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.sdv_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            describeView = itemView.findViewById(R.id.tv_describe);
            tagView = itemView.findViewById(R.id.tv_tag);
            priceView = itemView.findViewById(R.id.tv_price);
            originPriceView = itemView.findViewById(R.id.tv_origin_price);
            freeIcon = itemView.findViewById(R.id.iv_free);
            viewNowView = itemView.findViewById(R.id.tv_view_now);
        }

        @Override
        public void bind(int position) {
            SearchForm.SearchPractice data = (SearchForm.SearchPractice) items.get(position);
            float coverWidth = itemView.getResources().getInteger(R.integer.my_practice_o2_partner_cover_width);
            float coverHeight = itemView.getResources().getInteger(R.integer.my_practice_o2_partner_cover_height);
            coverView.setAspectRatio(coverWidth / coverHeight);
            FrescoImageLoader2.setImageUri(coverView, data.logo_cover);
            titleView.setText(data.title);
            describeView.setText(data.name);
            tagView.setText(data.activity_product_name);
            // INVISIBLE keeps the tag's space, so rows with and without an activity name line up.
            tagView.setVisibility(TextUtils.isEmpty(data.activity_product_name) ? View.INVISIBLE : View.VISIBLE);
            // Both prices are printed as String.valueOf renders them, with no DecimalFormat.
            // LiveSessionHolder formats its price differently.
            priceView.setText(String.valueOf(data.price));
            originPriceView.setText(String.valueOf(data.original_price));
            // setFlags replaces all existing paint flags with just strike-through and
            // anti-aliasing.
            originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // The original price shows only when it is higher. For example, 99 against 199 shows
            // both prices, while 199 against 199 hides the original.
            originPriceView.setVisibility(data.price < data.original_price ? View.VISIBLE : View.GONE);

            // has_free equal to 1 swaps the view-now label for the free icon. Any other value
            // shows the label.
            if (data.has_free == 1) {
                freeIcon.setVisibility(View.VISIBLE);
                viewNowView.setVisibility(View.GONE);
            } else {
               freeIcon.setVisibility(View.GONE);
               viewNowView.setVisibility(View.VISIBLE);
            }


            ViewClickHelper.with(itemView).onClick(new ViewClickHelper.ClickConsumer<View>() {
                @Override
                public void accept(View view) throws Exception {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick("practice", position);
                    }
                    // Uses the same plan detail route as ProgramHolder, including the entry's
                    // series_type and its ABTestBean.
                    ActivityRouter.openPlanDetail(itemView.getContext(), data.id + "", data.series_type, "", 0, false, ABTestBean.getInstance(data.test_version_id));
                }
            });
        }
    }

    /**
     * Binds posts (type 10001). Author data comes from getUser(), which must not return null here
     * because it is dereferenced three times.
     */
    public class TopicHolder extends BaseViewHolder {
        private SimpleDraweeView topicIconView;
        private TextView titleView;
        private TextView contentView;
        private SimpleDraweeView userAvatarView;
        private ImageView userTypeIcon;
        private TextView userNameView;

        public TopicHolder(@NonNull View itemView) {
            super(itemView);
            topicIconView = itemView.findViewById(R.id.img_topic_icon);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            userAvatarView = itemView.findViewById(R.id.img_user_icon);
            userTypeIcon = itemView.findViewById(R.id.userType);
            userNameView = itemView.findViewById(R.id.tv_user_name);
        }

        @Override
        public void bind(int position) {
            final SearchForm.SearchTopic data = (SearchForm.SearchTopic) items.get(position);
            FrescoImageLoader2.setImageUri(userAvatarView, data.getUser().logo);
            if (!TextUtils.isEmpty(data.getImage())) {
                FrescoImageLoader2.setImageUri(topicIconView, data.getImage());
                topicIconView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the image slot, so the text layout does not shift when a post
                // has no image.
                topicIconView.setVisibility(View.INVISIBLE);
            }
            titleView.setText(data.title);
            contentView.setText(data.content);
            userNameView.setText(data.getUser().FirstName);
            int userType = data.getUser().userType;
            userTypeIcon.setVisibility(View.VISIBLE);
            // The badge drawable comes from getSvipIcon with the author's userType and false. The
            // view is always made visible.
            userTypeIcon.setImageResource(UiStyleUtils.getSvipIcon(userType, false));
            ViewClickHelper.bindClick(new ViewClickHelper.ClickConsumer<View>() {
                @Override
                public void accept(View view) throws Exception {
                    // Reports "post" rather than "practice", so the listener can tell posts from
                    // course rows.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick("post", position);
                    }
                    // The source code is written to SourceCache before the activity starts, so it
                    // is already set when the detail screen opens.
                    SourceCache.getInstance().setSourceCode(22);
                    Intent intent = new Intent(itemView.getContext(), TopicDetailsActivity.class);
                    // The post id is sent as a string, along with the title, a false edit flag and
                    // topic type 1.
                    intent.putExtra("postId", data.id + "");
                    intent.putExtra("columnTitle", data.title);
                    intent.putExtra("isshowedit", false);
                    intent.putExtra("topictype", 1);
                    itemView.getContext().startActivity(intent);
                }
            }, itemView);
        }
    }

    /**
     * Binds topics (type 10004). Clicks are tracked through AnalyticsUtil and do not reach
     * itemClickListener.
     */
    public class SubjectHolder extends BaseViewHolder {

        private SimpleDraweeView coverView;
        private ImageView flagIcon;
        private TextView titleView;
        private TextView contentView;
        private TextView participationView;

        public SubjectHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.sdv_item_topics);
            flagIcon = itemView.findViewById(R.id.ivFlagActivity);
            titleView = itemView.findViewById(R.id.tvTopicTitle);
            contentView = itemView.findViewById(R.id.tvTopicContent);
            participationView = itemView.findViewById(R.id.tvTopicParticipation);
        }

        @Override
        public void bind(int position) {
            SearchForm.SearchSubject data = (SearchForm.SearchSubject) items.get(position);
            FrescoImageLoader2.setImageUri(coverView, data.logo_cover);
            titleView.setText(data.topic_title);
            contentView.setText(data.topic_description);
            // Formats the post count with Locale.CHINA, followed by a fixed suffix. For example,
            // 25 gives "25" and then the suffix.
            participationView.setText(String.format(Locale.CHINA, "%d参与", data.topic_posts_count));

            ViewClickHelper.bindClick(new ViewClickHelper.ClickConsumer<View>() {

                @Override
                public void accept(View view) throws Exception {
                    // Logs the search message together with the "topic" kind and the bind-time
                    // position.
                    AnalyticsUtil.trackSearchClick("community", data.searchMessage,
                            "topic", position);

                    Intent jump = SubjectDetailActivity.newIntent(itemView.getContext(), data.topic_id + "");
                    itemView.getContext().startActivity(jump);
                }
            }, itemView);
        }
    }

    /**
     * Binds users (type 10002). Like SubjectHolder, it reports clicks through AnalyticsUtil, not
     * itemClickListener.
     */
    public class UserHolder extends BaseViewHolder {

        private SimpleDraweeView avatarView;
        private ImageView userTypeIcon;
        private TextView nameView;

        public UserHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.img_msg);
            userTypeIcon = itemView.findViewById(R.id.userType);
            nameView = itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void bind(int position) {
            SearchForm.SearchUser data = (SearchForm.SearchUser) items.get(position);
            FrescoImageLoader2.setImageUri(avatarView, data.thumbnail);
            nameView.setText(data.firstname);

            // The auth and artist flags count as true only when they equal 1. Together with
            // member_level, they choose the badge drawable.
            int isExpert = data.getAuthArray().auth;
            int isTeacher = data.getAuthArray().artist;
            int memberLevel = data.member_level;
            userTypeIcon.setVisibility(View.VISIBLE);
            userTypeIcon.setImageResource(UiStyleUtils.getPersonVipIcon(isExpert == 1, isTeacher == 1, memberLevel));

            ViewClickHelper.bindClick(new ViewClickHelper.ClickConsumer<View>() {
                @Override
                public void accept(View view) throws Exception {
                    // Logs the search message with the "user" kind and the bind-time position
                    // before opening the user's space.
                    AnalyticsUtil.trackSearchClick("community", data.searchMessage,
                            "user", position);

                    Intent intent = OtherSpaceActivity.getStartIntent(itemView.getContext(), data.id + "");
                    itemView.getContext().startActivity(intent);
                }
            }, itemView);
        }
    }

    /**
     * Binds group headers (type 110), showing the group's source_name.
     */
    public class TopHolder extends BaseViewHolder {

        private TextView titleView;
        private View spaceView;

        public TopHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            spaceView = itemView.findViewById(R.id.spaceView);
        }

        @Override
        public void bind(int position) {
            SearchForm.SearchGroup group = (SearchForm.SearchGroup) items.get(position);
            // hideTopSpace removes the spacing above the header.
            spaceView.setVisibility(group.hideTopSpace ? View.GONE : View.VISIBLE);
            titleView.setText(group.source_name);
        }
    }

    /**
     * Binds group footers (type 111). A tap expands the group, either in place through the
     * listener or on a separate screen.
     */
    public class BottomHolder extends BaseViewHolder {

        private final View dividerView;

        public BottomHolder(@NonNull View itemView) {
            super(itemView);
            dividerView = itemView.findViewById(R.id.line);
        }

        @Override
        public void bind(int position) {
            final SearchForm.SearchGroup group = (SearchForm.SearchGroup) items.get(position);
            // The divider shows only for groups whose source_type is 2, 3, 10001, 10002 or 10004.
            // These are the same codes createHolder uses for session, action, post, user and topic
            // rows. A group of type 1, for example, has no divider.
            dividerView.setVisibility(group.source_type == 2 || group.source_type == 3 ||
                    group.source_type == 10001
                    || group.source_type == 10002
                    || group.source_type == 10004 ? View.VISIBLE : View.GONE);

            ViewClickHelper.bindClick(new ViewClickHelper.ClickConsumer<View>() {
                @Override
                public void accept(View view) throws Exception {
                    // When an ExpandListener was supplied it takes the whole group. Otherwise
                    // SearchMoreActivity opens with the group and moreType.
                    if (expandListener != null) {
                        expandListener.onExpand(group);
                    } else {
                        Intent intent = SearchMoreActivity.createIntent(itemView.getContext(), group, moreType);
                        itemView.getContext().startActivity(intent);
                    }
                }
            }, itemView);
        }
    }

    /**
     * Binds the banner entry (type 999). The image loader and click listener are set once in the
     * constructor, and bind only supplies the list.
     */
    public class BannerHolder extends BaseViewHolder {
        private View topSpaceView;
        private BannerView bannerView;

        public BannerHolder(@NonNull View itemView) {
            super(itemView);
            topSpaceView = itemView.findViewById(R.id.top_space);
            bannerView = itemView.findViewById(R.id.banner_view);
            bannerView.setImageLoader(new CircleCornerBannerFactory());
            // The listener uses the list passed to each callback rather than a stored one, so it
            // keeps working after the holder is rebound with new banners.
            bannerView.setOnBannerListener(new BannerListener() {
                @Override
                public void onBannerExposed(int position, List<Banner> list) {
                    //曝光
                }

                @Override
                public void onBannerClicked(int position, List<Banner> list) {
                    // A null banner at the clicked position is ignored.
                    Banner bannerBean = list.get(position);
                    if (bannerBean == null) return;
                    // The click is tracked before BannerHelper opens the banner's target.
                    AnalyticsUtil.trackClickSourceGeneral(345, 0, "", 0, "");
                    BannerHelper.openBanner(itemView.getContext(), bannerBean, 0);
                }
            });
        }

        @Override
        public void bind(int position) {
            SearchForm.BannerWrapper wrapper = (SearchForm.BannerWrapper) items.get(position);

            // topSpace controls whether spacing appears above the carousel.
            topSpaceView.setVisibility(wrapper.topSpace ? View.VISIBLE : View.GONE);
            bannerView.setBannerList(wrapper.banner, true);
        }
    }

    /**
     * type is "practice" from course holders or "post" from TopicHolder. position is the adapter
     * position the row had when it was last bound.
     */
    public interface OnItemClickListener {
        void onItemClick(String type, int position);
    }
}
