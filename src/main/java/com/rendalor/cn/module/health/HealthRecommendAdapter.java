/*
 * Binds a mixed list of recommended practice content into two kinds of row: plan beans get
 * item_all_practice_plan through PlanViewHolder, and every other item gets
 * item_all_practice_session through SessionViewHolder. createHolder also stores the parent's
 * context. Both holders then use that context for resources, strings and the detail screens opened
 * when a cover is tapped. Each bind re-reads the item at its position from getItems() and
 * subscribes a new click consumer on the cover.
 */
package com.rendalor.cn.module.health;

import android.content.Context;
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
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.YogaTeachingResultBean;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

public class HealthRecommendAdapter extends BaseAdapter {
    /**
     * Null until the first createHolder call; the bind methods read it without a check, and only
     * the session click tests it for null.
     */
    private Context context;
    /**
     * Any two distinct ints serve here, since these values are only compared with each other in
     * getItemViewType and createHolder.
     */
    private final int typeSession = 111;
    private final int typePlan = 222;

    public HealthRecommendAdapter() {
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((BaseViewHolder) viewHolder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItems().get(position);
        // Anything that is not a plan bean, including null, gets the session type;
        // SessionViewHolder then skips items that are not session beans.
        if (item instanceof YogaTeachingResultBean.TeachingCategoryPlanBean) {
            return typePlan;
        } else {
            return typeSession;
        }
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // Overwritten on every holder creation, so the field holds the context of the most recent
        // parent.
        context = parent.getContext();
        if (viewType == typePlan) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_practice_plan, parent, false);
            return new PlanViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_practice_session, parent, false);
            return new SessionViewHolder(itemView);
        }
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        if (holder instanceof SessionViewHolder) {
            ((SessionViewHolder) holder).bindData(position);
        } else if (holder instanceof PlanViewHolder) {
            ((PlanViewHolder) holder).bindData(position);
        }
    }

    public class SessionViewHolder extends BaseViewHolder {

        private View leftSpace;
        private SimpleDraweeView coverView;
        private ImageView vipIcon;
        private ImageView xmIcon;
        private TextView stateText;
        private TextView descText;
        private TextView durationText;
        private ImageView tagIcon;
        /**
         * Base gap read once, in pixels, from the dp_10 dimension; adjustSpace uses it whole or
         * halved.
         */
        private final int padding;
        private View rightSpace;
        private TextView levelTitleText;
        private TextView practiceCircleText;

        SessionViewHolder(@NonNull View itemView) {
            super(itemView);
            padding = itemView.getResources().getDimensionPixelOffset(R.dimen.dp_10);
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

        public void bindData(int position) {
            Object item = HealthRecommendAdapter.this.getItems().get(position);
            // An item that is null or not a session bean returns before anything is set, so the
            // views keep whatever an earlier bind put in them.
            if (item == null) return;
            if (!(item instanceof YogaTeachingResultBean.TeachingCategorySessionBean))
                return;
            YogaTeachingResultBean.TeachingCategorySessionBean bean = (YogaTeachingResultBean.TeachingCategorySessionBean) item;

            adjustSpace(bean);

            // Read as floats so the ratio below keeps its fraction: integers 3 and 2 give 1.5
            // here, where int division would give 1.
            float width = context.getResources().getInteger(R.integer.session_list_cover_width);
            float height = context.getResources().getInteger(R.integer.session_list_cover_height);
            coverView.setAspectRatio(width / height);
            // The URL is resized to the same width and height numbers, cast back to int.
            FrescoImageLoader2.setImageUri(coverView, CommonUtil.resizeImageUrl(bean.logo, (int) width, (int) height));

            boolean levelBlocking = SessionHelper.isAdvancedLevel(bean.member_level);
            // Shown only when SessionHelper.isAdvancedLevel accepts the member level; it may be
            // hidden again below when the XM icon takes priority.
            vipIcon.setVisibility(levelBlocking ? View.VISIBLE : View.GONE);

            StringBuilder stringBuilder = new StringBuilder();
            // Joins member_level_array with commas; a null or empty array leaves the string empty,
            // and that is what isRestricted then receives.
            if (bean.member_level_array != null) {
                for (int i = 0; i < bean.member_level_array.size(); i++) {
                    stringBuilder.append(bean.member_level_array.get(i));
                    stringBuilder.append(",");
                }
            }
            if (stringBuilder.length() > 0) {
                // Cuts the trailing comma: levels 1 and 3 give "1,3," and then "1,3".
                stringBuilder = new StringBuilder(stringBuilder.substring(0, stringBuilder.lastIndexOf(",")));
            }
            boolean restricting = SessionHelper.isRestricted(bean.free_limit, stringBuilder.toString(), bean.remain_num);
            xmIcon.setVisibility(restricting ? View.VISIBLE : View.GONE);
            if (restricting) {
                // 优先显示 XM 标识
                vipIcon.setVisibility(View.GONE);
            }

            // Only status 1 shows the join text; every other value hides the label.
            if (bean.status == 1) {
                stateText.setText(R.string.cn_session_list_join_text);
                stateText.setVisibility(View.VISIBLE);
            } else {
                stateText.setVisibility(View.GONE);
            }
            descText.setText(bean.title);

            StringBuilder keyword = new StringBuilder();
            // This local string shadows the durationText TextView field, which is why the view is
            // reached through this.durationText below.
            String durationText = "";
            // Joins the intensity names with commas and drops the last comma, then the replace
            // below turns every comma into a slash: names A and B end as "A/B", and a comma inside
            // a name also becomes a slash.
            if (bean.intensity != null && bean.intensity.size() > 0) {
                for (int i = 0; i < bean.intensity.size(); i++) {
                    keyword.append(bean.intensity.get(i).name);
                    keyword.append(",");
                }
                if (keyword.length() > 0) {
                    keyword = keyword.deleteCharAt(keyword.length() - 1);
                }
                durationText = keyword.toString();
            }
            if (!CommonUtil.isEmptyString(durationText) && durationText.contains(",")) {
                durationText = durationText.replace(",", "/");
            }
            this.durationText.setText(durationText);

            String levelTitle = bean.getLevelTitle();
            levelTitleText.setText(levelTitle);
            // An empty or null level title hides the label with GONE, so it takes no space.
            levelTitleText.setVisibility(TextUtils.isEmpty(levelTitle) ? View.GONE : View.VISIBLE);
            //设置瑜伽课节tag  如果有则显示，没有则隐藏
            StringBuilder tag = new StringBuilder();
            if (bean.tags != null && bean.tags.size() > 0) {
                for (int i = 0; i < bean.tags.size(); i++) {
                    // Tags are concatenated with no separator, so the check for "2" below also
                    // matches tags such as 12 or 20: tags 1 and 12 give "112", which shows the
                    // icon.
                    tag.append(bean.tags.get(i).toString());
                }
            }

            //标签含有 2 时显示，否则隐藏
            if (!CommonUtil.isEmptyString(tag.toString()) && tag.toString().contains("2")) {
                tagIcon.setVisibility(View.VISIBLE);
            } else {
                tagIcon.setVisibility(View.GONE);
            }
            // The count is formatted into the practice_circle string as text; zero or a negative
            // count hides the label.
            if (bean.practice_times > 0) {
                String practice_circle = String.format(itemView.getContext().getString(R.string.practice_circle), bean.practice_times + "");
                practiceCircleText.setText(practice_circle);
                practiceCircleText.setVisibility(View.VISIBLE);
            } else {
                practiceCircleText.setVisibility(View.GONE);
            }

            // The consumer captures this bind's bean, so a tap opens the item the holder showed
            // when it was last bound.
            ViewClickHelper.with(coverView).subscribe(new ViewClickHelper.ClickConsumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onClick((View) o);
                }

                public void onClick(View view) throws Exception {
                    if (context == null) return;
                    // The session id is passed as a string along with bean.vc; the remaining
                    // arguments are the fixed values 0 and false.
                    ActivityRouter.openSessionDetail(context, bean.sessionId + "", bean.vc, 0, false);
                }
            });
        }


        private void adjustSpace(YogaTeachingResultBean.TeachingCategorySessionBean bean) {
            if (bean == null) return;
            // Range 11 gives a full gap on the left and half on the right, 33 the reverse, and any
            // other value half on both; with a padding of 20 px, range 11 yields 20 and 10, and an
            // odd padding of 21 halves to 10.
            if (bean.range == 11) {
                leftSpace.getLayoutParams().width = padding;
                rightSpace.getLayoutParams().width = padding / 2;

            } else if (bean.range == 33) {
                leftSpace.getLayoutParams().width = padding / 2;
                rightSpace.getLayoutParams().width = padding;

            } else {
                leftSpace.getLayoutParams().width = padding / 2;
                rightSpace.getLayoutParams().width = padding / 2;
            }
            // Changing width on the existing LayoutParams does not trigger a layout by itself, so
            // both views request one.
            leftSpace.requestLayout();
            rightSpace.requestLayout();
        }
    }

    public class PlanViewHolder extends BaseViewHolder {

        private View divider;
        private SimpleDraweeView coverView;
        private ImageView vipIcon;
        private ImageView meditationIcon;
        private TextView titleText;
        private TextView countText;

        private TextView levelText;
        private TextView practiceCountText;
        private ImageView tagIcon;

        private ImageView xmIcon;
        private TextView practiceCircleText;

        PlanViewHolder(@NonNull View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.view_lv_divider);
            coverView = itemView.findViewById(R.id.sdv_plan_cover);
            vipIcon = itemView.findViewById(R.id.iv_plan_vip);
            xmIcon = itemView.findViewById(R.id.iv_plan_xm);
            meditationIcon = itemView.findViewById(R.id.iv_plan_meditation);
            titleText = itemView.findViewById(R.id.tv_plan_title);
            tagIcon = itemView.findViewById(R.id.iv_plan_tag);
            countText = itemView.findViewById(R.id.tv_plan_count);
            levelText = itemView.findViewById(R.id.tv_level);
            practiceCountText = itemView.findViewById(R.id.tv_plan_practise_count);
            practiceCircleText = itemView.findViewById(R.id.tv_practice_circle);

        }

        public void bindData(int position) {
            Object item = getItems().get(position);
            if (!(item instanceof YogaTeachingResultBean.TeachingCategoryPlanBean))
                return;
            YogaTeachingResultBean.TeachingCategoryPlanBean bean = (YogaTeachingResultBean.TeachingCategoryPlanBean) item;

            // Only series types 1 and 2 are shown; other plans collapse their row and skip the
            // rest of the binding.
            if (bean.series_type != 1 && bean.series_type != 2) {
                itemView.setVisibility(View.GONE);
                return;
            }
            // Holders are recycled, so a holder hidden for an unsupported plan must be made
            // visible again for the next item.
            itemView.setVisibility(View.VISIBLE);

            // 分隔线
            divider.setVisibility(View.VISIBLE);
            // The divider is hidden only for the row at position 0 of this adapter.
            if (position == 0) {
                divider.setVisibility(View.GONE);
            }

            // Same float ratio as the session cover, taken from the plan cover resources.
            float width = context.getResources().getInteger(R.integer.plan_list_cover_width);
            float height = context.getResources().getInteger(R.integer.plan_list_cover_height);

            coverView.setAspectRatio(width / height);
            FrescoImageLoader2.setImageUri(coverView, CommonUtil.resizeImageUrl(bean.logo_cover, (int) width, (int) height));

            // Only content_type 2 shows the meditation icon; 1 and any other value hide it.
            if (bean.content_type == 1) {
                meditationIcon.setVisibility(View.GONE);
            } else if (bean.content_type == 2) {
                meditationIcon.setVisibility(View.VISIBLE);
            } else {
                meditationIcon.setVisibility(View.GONE);
            }

            if (bean.practice_times > 0) {
                String practice_circle = String.format(itemView.getContext().getString(R.string.practice_circle), bean.practice_times + "");
                practiceCircleText.setText(practice_circle);
                practiceCircleText.setVisibility(View.VISIBLE);
            } else {
                practiceCircleText.setVisibility(View.GONE);
            }
            // Series type 1 shows full plan details; type 2 takes the else branch and shows only
            // the cover, divider, meditation icon, practice-circle label and, when blocked, the XM
            // icon.
            if (bean.series_type == 1) {
                boolean levelBlocking = SessionHelper.isAdvancedLevel(bean.member_level);
                vipIcon.setVisibility(levelBlocking ? View.VISIBLE : View.GONE);
                StringBuilder stringBuilder = new StringBuilder();
                if (bean.member_level_array != null) {
                    for (int i = 0; i < bean.member_level_array.size(); i++) {
                        stringBuilder.append(bean.member_level_array.get(i));
                        stringBuilder.append(",");
                    }
                }
                if (stringBuilder.length() > 0) {
                    stringBuilder = new StringBuilder(stringBuilder.substring(0, stringBuilder.lastIndexOf(",")));
                }
                // Uses the same joined level string as the session row, but checks it with
                // limit_free_type through isRestrictedForLevels; a restricted plan shows the XM
                // icon in place of the VIP one.
                boolean restricting = SessionHelper.isRestrictedForLevels(bean.limit_free_type, stringBuilder.toString(), bean.remain_num);
                xmIcon.setVisibility(restricting ? View.VISIBLE : View.GONE);
                if (restricting) {
                    vipIcon.setVisibility(View.GONE);
                }
                //设置瑜伽课节tag  如果有则显示，没有则隐藏
                StringBuilder tag = new StringBuilder();
                if (bean.tags != null && bean.tags.size() > 0) {
                    for (int i = 0; i < bean.tags.size(); i++) {
                        tag.append(bean.tags.get(i).toString());
                    }
                }
                //标签含有 2 时显示，否则隐藏
                if (!CommonUtil.isEmptyString(tag.toString()) && tag.toString().contains("2")) {
                    tagIcon.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE here, unlike GONE in the session row, keeps the tag icon's space
                    // so the row layout does not shift.
                    tagIcon.setVisibility(View.INVISIBLE);
                }
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(bean.title);
                countText.setVisibility(View.VISIBLE);
                // Prints the session count directly followed by the yoga_node string, with no
                // space between them, for example 12 followed by the suffix.
                countText.setText(String.format(Locale.CHINA, "%d%s",
                        bean.session_count, context.getString(R.string.yoga_node)));
                if (bean.content_type == 1) {
                    levelText.setVisibility(View.VISIBLE);
                } else if (bean.content_type == 2) {
                    // content_type 2 hides the level label but keeps its space; 1 and any other
                    // value show it.
                    levelText.setVisibility(View.INVISIBLE);
                } else {
                    levelText.setVisibility(View.VISIBLE);
                }
                levelText.setText(bean.getLevelTitle());
                practiceCountText.setVisibility(View.VISIBLE);
                // Fills the participant count label with bean.downloads.
                practiceCountText.setText(String.format(Locale.CHINA, "%d%s",
                        bean.downloads, context.getString(R.string.exercise_persons_item)));
            } else {
                vipIcon.setVisibility(View.GONE);
                // Type 2 never shows the VIP icon; the XM icon depends only on isBlockedByPlan
                // over limit_free_type, purchase_permission and remain_num.
                boolean isBlockedByPlan = SessionHelper.isBlockedByPlan(bean.limit_free_type, bean.purchase_permission, bean.remain_num);
                xmIcon.setVisibility(isBlockedByPlan ? View.VISIBLE : View.GONE);
                tagIcon.setVisibility(View.INVISIBLE);
                // INVISIBLE keeps the space of these text fields, so type 2 rows hide their text
                // without collapsing it.
                titleText.setVisibility(View.INVISIBLE);
                countText.setVisibility(View.INVISIBLE);
                levelText.setVisibility(View.INVISIBLE);
                practiceCountText.setVisibility(View.INVISIBLE);
            }

            ViewClickHelper.with(coverView).subscribe(new ViewClickHelper.ClickConsumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onClick((View) o);
                }

                public void onClick(View view) {
                    // The plan id goes as a string, together with series_type and the ABTestBean
                    // that ABTestBean.getInstance returns for test_version_id.
                    ActivityRouter.openPlanDetail(context, bean.programId + "", bean.series_type, "", 0, false, ABTestBean.getInstance(bean.test_version_id));
                }
            });

        }
    }
}
