/*
 * Shows a mixed vertical list of practice sessions and yoga plans, and picks each row's layout
 * from the runtime class of its entry. setItems copies the caller's entries into the adapter's own
 * list and refreshes every row. getItemViewType maps Session and YogaPlanData to separate view
 * types, and onCreateViewHolder inflates the matching layout. The two inner holders read the
 * shared items list and the Activity at bind time, fill in the cover, badges and texts, and open
 * the detail screen for that entry when its cover is tapped. Entries of any other class get the
 * session layout, which the session holder then leaves unfilled.
 */
package com.rendalor.cn.module.course.practice;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.util.AbTestManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class AllPracticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter owns this list and setItems refills it in place rather than replacing it, so
     * getItems hands out this same instance; edits made through it change what the adapter shows
     * without notifying it.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * These constants only tell the two row kinds apart. They must differ from each other and from
     * the default type 0 that getItemViewType returns for anything else.
     */
    private final int sessionViewType = 111, planViewType = 222;
    /**
     * Both holders use this for resources and strings and as the context for opening detail
     * screens; binding and clicks do nothing while it is null.
     */
    private Activity activity;

    public AllPracticeAdapter(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * A null argument counts as an empty list, so the adapter is cleared rather than left
     * unchanged.
     */
    public void setItems(List<Object> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // Clearing and refilling keeps the field's identity, which getItems relies on;
        // notifyDataSetChanged then rebinds every visible row.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<Object> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list, an out-of-range position or a null entry gets the default type, which
        // onCreateViewHolder serves with the session layout.
        if (items == null || items.size() <= 0) return super.getItemViewType(position);
        if (position >= items.size()) return super.getItemViewType(position);
        Object object = items.get(position);
        if (object == null) return super.getItemViewType(position);
        // Only the entry's class decides the type; for example a list [Session, YogaPlanData]
        // yields 111 for position 0 and 222 for position 1.
        if (object instanceof Session) {
            return sessionViewType;
        } else if (object instanceof YogaPlanData) {
            return planViewType;
        } else return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case planViewType: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_practice_plan, parent, false);
                return new PlanViewHolder(view);
            }
            case sessionViewType: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_practice_session, parent, false);
                return new SessionViewHolder(view);
            }
            // Unknown types still get a holder here, but SessionViewHolder.bind returns early for
            // them because the entry is not a Session.
            default: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_practice_session, parent, false);
                return new SessionViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, not view type; each bind re-reads items by position and
        // checks the entry's class again itself.
        if (holder instanceof SessionViewHolder) {
            ((SessionViewHolder) holder).bind(position);
        } else if (holder instanceof PlanViewHolder) {
            ((PlanViewHolder) holder).bind(position);
        }
    }

    /**
     * Binds a Session row: a cover image at a fixed aspect ratio, membership badges, the joined
     * and circle labels, title, duration, level and a tag for new items.
     */
    public class SessionViewHolder extends RecyclerView.ViewHolder {
        /**
         * Pixel size of the dp_10 dimension, resolved once per holder; adjustSpacing gives each
         * side either all of it or half of it.
         */
        private final int spacing;
        private View leftSpace, rightSpace;
        private SimpleDraweeView coverView;
        private ImageView vipIcon, xmIcon;
        private TextView stateText, descText, durationText, levelTitleText;
        private ImageView tagIcon;
        private TextView practiceCircleText;


        public SessionViewHolder(@NonNull View itemView) {
            super(itemView);
            spacing = itemView.getResources().getDimensionPixelOffset(R.dimen.dp_10);
            leftSpace = itemView.findViewById(R.id.view_left_space);
            coverView = itemView.findViewById(R.id.sdv_session_cover);
            vipIcon = itemView.findViewById(R.id.iv_session_vip);
            xmIcon = itemView.findViewById(R.id.iv_session_xm);
            stateText = itemView.findViewById(R.id.tv_session_state_text);
            descText = itemView.findViewById(R.id.tv_session_desc);
            durationText = itemView.findViewById(R.id.tv_session_duration);
            tagIcon = itemView.findViewById(R.id.iv_session_tag);
            rightSpace = itemView.findViewById(R.id.view_right_space);
            levelTitleText = itemView.findViewById(R.id.tv_level_title);
            practiceCircleText = itemView.findViewById(R.id.tv_practice_circle);
        }

        public void bind(int position) {
            // These guards turn a stale or out-of-range position into a no-op instead of an
            // exception.
            if (activity == null || items == null || items.size() <= 0 || position >= items.size()) return;
            Object object = items.get(position);
            if (!(object instanceof Session)) return;
            Session item = (Session) object;
            adjustSpacing(item);
            // Width and height are read from integer resources into floats so the division gives a
            // fractional ratio. The same numbers, truncated back to int, size the requested image
            // URL so the downloaded image fits the box.
            float coceverwidth = activity.getResources().getInteger(R.integer.session_list_cover_width);
            float coverheight = activity.getResources().getInteger(R.integer.session_list_cover_height);
            coverView.setAspectRatio(coceverwidth / coverheight);
            FrescoImageLoader2.setImageUri(coverView, CommonUtil.resizeImageUrl(item.logo_cover, (int) coceverwidth, (int) coverheight));

            // The VIP badge depends on the member level, but the xmIcon takes precedence: when
            // xmIcon is shown the VIP badge is forced to GONE, so at most one of the two appears.
            boolean isSessionLevelAdvance = SessionHelper.isAdvancedLevel(item.member_level);
            vipIcon.setVisibility(isSessionLevelAdvance ? View.VISIBLE : View.GONE);
            boolean showXmIcon = item.showXmIcon();
            xmIcon.setVisibility(showXmIcon ? View.VISIBLE : View.GONE);
            if (showXmIcon) {
                vipIcon.setVisibility(View.GONE);
            }
            // The badge artwork follows the AB test value: "0" selects the VIP tag and any other
            // value the upgrade artwork. The image is set even while the badge is hidden.
            if (AbTestManager.getInstance().getSessionPayContentDefine().equals("0")) {
                vipIcon.setImageResource(R.drawable.ic_vip_session_tag);
            } else {
                vipIcon.setImageResource(R.drawable.img_session_upgrade_vip);
            }

            //是否已参与
            if (item.status == 1) {
                // Only status 1 shows the joined label; every other status hides it, so a recycled
                // row does not keep a label from an earlier session.
                stateText.setText(R.string.cn_session_list_join_text);
                stateText.setVisibility(View.VISIBLE);
            } else {
                stateText.setVisibility(View.GONE);
            }

            //是否有修习圈
            if (item.practice_times > 0) {
                // The count is turned into a string before it goes into the format pattern, so the
                // placeholder receives text; a count of 0 or below hides the label.
                String text = String.format(itemView.getContext().getString(R.string.practice_circle), "" + item.practice_times);
                practiceCircleText.setText(text);
                practiceCircleText.setVisibility(View.VISIBLE);
            } else {
                practiceCircleText.setVisibility(View.GONE);
            }

            descText.setText(item.title);
            durationText.setText(item.getDisplayDuration());
            String levelTitle = item.getLevelTitle();
            levelTitleText.setText(levelTitle);
            // TextUtils.isEmpty treats null and "" alike, so a missing level title collapses the
            // view instead of leaving blank space.
            levelTitleText.setVisibility(TextUtils.isEmpty(levelTitle) ? View.GONE : View.VISIBLE);

            if (item.isNew()) {
                // A tag that is not new uses GONE and takes no room, while the plan row uses
                // INVISIBLE for the same case.
                tagIcon.setVisibility(View.VISIBLE);
            } else {
                tagIcon.setVisibility(View.GONE);
            }

            // The click handler is attached on every bind so it captures the entry now at this
            // position, not one bound earlier to this recycled holder.
            ViewClickHelper.of(coverView).onClick(v -> { onCoverClick(item, v); });
        }

        /**
         * Declared to throw Exception because ViewClickHelper's callback accepts such a method.
         * The session id is passed as a string together with the entry's vc value.
         */
        private void onCoverClick(Session session, View view) throws Exception {
            if (activity == null) return;
            ActivityRouter.openSessionDetail(activity, session.sessionId + "", session.vc, 0, false);
        }

        /**
         * Range 11 gives full spacing on the left and half on the right, range 33 the reverse, and
         * any other value half on both sides. With spacing = 30 px, range 11 yields 30 left and 15
         * right; integer division rounds down, so 25 px gives 12 for each half.
         */
        private void adjustSpacing(Session item) {
            if (item == null) return;
            if (item.range == 11) {
                leftSpace.getLayoutParams().width = spacing;
                rightSpace.getLayoutParams().width = spacing / 2;
            } else if (item.range == 33) {
                leftSpace.getLayoutParams().width = spacing / 2;
                rightSpace.getLayoutParams().width = spacing;
            } else {
                leftSpace.getLayoutParams().width = spacing / 2;
                rightSpace.getLayoutParams().width = spacing / 2;
            }
            // Changing a LayoutParams width alone does not re-measure the view, so both spacers
            // request layout.
            leftSpace.requestLayout();
            rightSpace.requestLayout();
        }
    }

    /**
     * Binds a YogaPlanData row; only normal or kol plans are drawn, and any other plan hides the
     * whole row.
     */
    public class PlanViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView coverView;
        private ImageView vipIcon, xmIcon, meditationIcon;
        private TextView titleText, sessionCountText, levelText, practiceCountText;
        private ImageView tagIcon;
        private TextView practiceCircleText;


        public PlanViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.sdv_plan_cover);
            vipIcon = itemView.findViewById(R.id.iv_plan_vip);
            xmIcon = itemView.findViewById(R.id.iv_plan_xm);
            meditationIcon = itemView.findViewById(R.id.iv_plan_meditation);
            titleText = itemView.findViewById(R.id.tv_plan_title);
            tagIcon = itemView.findViewById(R.id.iv_plan_tag);
            sessionCountText = itemView.findViewById(R.id.tv_plan_count);
            levelText = itemView.findViewById(R.id.tv_level);
            practiceCountText = itemView.findViewById(R.id.tv_plan_practise_count);
            practiceCircleText = itemView.findViewById(R.id.tv_practice_circle);
        }

        public void bind(int position) {
            if (activity == null || items == null || items.size() <= 0 || position >= items.size()) return;
            Object object = items.get(position);
            if (!(object instanceof YogaPlanData)) return;
            YogaPlanData item = (YogaPlanData) object;
            // itemView is set back to VISIBLE here because a recycled holder may have been hidden
            // by the else branch while showing an earlier plan.
            if (item.isNormal() || item.isKol()) {
                itemView.setVisibility(View.VISIBLE);

                float coverWidth = activity.getResources().getInteger(R.integer.plan_list_cover_width);
                float coverHeight = activity.getResources().getInteger(R.integer.plan_list_cover_height);
                coverView.setAspectRatio(coverWidth / coverHeight);
                FrescoImageLoader2.setImageUri(coverView, CommonUtil.resizeImageUrl(item.logo_cover, (int) coverWidth, (int) coverHeight));

                if (item.isMeditation()) {
                    meditationIcon.setVisibility(View.VISIBLE);
                } else {
                    meditationIcon.setVisibility(View.GONE);
                }

                // Normal plans show the full set of badges and texts. Kol plans make the text
                // views INVISIBLE, which keeps the row's height and layout unchanged.
                if (item.isNormal()) {
                    boolean isShowVip = item.isShowVip();
                    vipIcon.setVisibility(isShowVip ? View.VISIBLE : View.GONE);
                    // This follows the same AB test rule as the session row, but uses the plan tag
                    // artwork for "0".
                    if (AbTestManager.getInstance().getSessionPayContentDefine().equals("0")) {
                        vipIcon.setImageResource(R.drawable.ic_vip_plan_tag);
                    } else {
                        vipIcon.setImageResource(R.drawable.img_session_upgrade_vip);
                    }
                    boolean showXmIcon = item.isShowXmIcon();
                    xmIcon.setVisibility(showXmIcon ? View.VISIBLE : View.GONE);
                    // As in the session row, xmIcon wins over the VIP badge, so at most one of
                    // them shows.
                    if (showXmIcon) {
                        vipIcon.setVisibility(View.GONE);
                    }
                    if (item.isNew()) {
                        tagIcon.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE keeps the tag's space, so the surrounding views do not shift
                        // between new and older plans.
                        tagIcon.setVisibility(View.INVISIBLE);
                    }
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText(item.title);
                    sessionCountText.setVisibility(View.VISIBLE);
                    // Each count is concatenated with a unit string; for example, session_count 12
                    // gives "12" followed by the yoga_node text.
                    sessionCountText.setText(item.session_count + activity.getString(R.string.yoga_node));
                    levelText.setVisibility(View.VISIBLE);
                    levelText.setText(item.getLevelTitle());
                    practiceCountText.setVisibility(View.VISIBLE);
                    practiceCountText.setText(item.downloads + activity.getString(R.string.exercise_persons_item));
                } else {
                    // For kol plans the VIP badge is always hidden while xmIcon still follows the
                    // plan; the other fields become INVISIBLE rather than GONE.
                    vipIcon.setVisibility(View.GONE);
                    xmIcon.setVisibility(item.isShowXmIcon() ? View.VISIBLE : View.GONE);
                    tagIcon.setVisibility(View.INVISIBLE);
                    titleText.setVisibility(View.INVISIBLE);
                    sessionCountText.setVisibility(View.INVISIBLE);
                    levelText.setVisibility(View.INVISIBLE);
                    practiceCountText.setVisibility(View.INVISIBLE);
                }

                //是否有修习圈
                if (item.practice_times > 0) {
                    String text = String.format(itemView.getContext().getString(R.string.practice_circle), "" + item.practice_times);
                    practiceCircleText.setText(text);
                    practiceCircleText.setVisibility(View.VISIBLE);
                } else {
                    practiceCircleText.setVisibility(View.GONE);
                }
                // Rebinding the click keeps it tied to the current plan; plans hidden by the else
                // branch get no new handler.
                ViewClickHelper.of(coverView).onClick(v -> { onCoverClick(item, v); });
            } else {
                itemView.setVisibility(View.GONE);
            }
        }

        /**
         * Opens the plan detail with the program id as a string, the plan's series_type, and the
         * AB test bean looked up from its test_version_id.
         */
        private void onCoverClick(YogaPlanData plan, View view) throws Exception {
            if (activity == null) return;
            ActivityRouter.openPlanDetail(activity, plan.getProgramId() + "", plan.series_type,
                    "", 0, false, ABTestBean.getInstance(plan.test_version_id));
        }
    }
}
