/*
 * Shows a feed block as a horizontal row of course cards and logs their exposures and clicks. The
 * outer holder takes a ContainerBean, gives it to its own PlanHorAdapter, and then loads the
 * bean's content list as the row's items. The adapter picks a PlanItemHolder or a
 * KolTrainItemHolder for each item from its contentType. On each attach, it copies the current
 * container into the card and asks the card to log an exposure. Each card keeps the course and
 * 1-based position from its last bind. Tracking and navigation read those fields, so tracking
 * returns early until the card has been bound.
 */
package com.rendalor.h2.ui.teaching.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.databinding.ItemHomeCommonHorizontalRecyclerviewBinding;
import com.rendalor.cn.databinding.ItemHomeKolTrainRytPhoneInnerBinding;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.analytics.BlockAnalytics;
import com.rendalor.h2.model.ContainerListBean;
import com.rendalor.h2.ui.teaching.TeachingPresenter;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

/**
 * 横着滑的样式
 * 课程计划----type:2
 * ---推荐老师课程包---type:3
 * ---推荐训练营训练课---type:4
 * ---推荐习课课程包---type:5
 */
public class PlanHorHolder extends BasicAdapter.BasicViewHolder<Object> {
    /**
     * One inner adapter per row holder; it is created once and reused on every bind2, so switching
     * blocks only replaces its container and items.
     */
    private final PlanHorAdapter adapter;

    public PlanHorHolder(View itemView) {
        super(itemView);
        // The row uses the shared horizontal RecyclerView layout, and a horizontal non-reversed
        // LinearLayoutManager turns it into a sideways-scrolling strip.
        ItemHomeCommonHorizontalRecyclerviewBinding binding = ItemHomeCommonHorizontalRecyclerviewBinding.bind(itemView);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext2(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new PlanHorAdapter();
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind2(Object item, int position) {
        // Items that are not a ContainerBean are ignored, so the row keeps whatever it showed
        // before.
        if (item instanceof ContainerListBean.ContainerBean) {
            ContainerListBean.ContainerBean containerBean = (ContainerListBean.ContainerBean) item;
            // The container is set before the items, so holders created or attached for the new
            // items pick up this block rather than the previous one.
            adapter.setContainer(containerBean);
            adapter.setItems(containerBean.content);
        }
    }

    /**
     * Inner adapter for the row; the only state it adds to BasicAdapter is the current block,
     * which it hands to each card.
     */
    private static class PlanHorAdapter extends BasicAdapter {
        private ContainerListBean.ContainerBean container;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Delegates to createItemHolder, which maps the view type from getItemViewType to a
            // layout and holder class.
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            // Routing each window attach through onViewAttached means an exposure is attempted
            // each time a card scrolls back into the window; FirstShowFilter decides whether it is
            // actually sent.
            onViewAttached((BasicViewHolder) holder);
        }

        /**
         * Holders created after this call take the new container; holders already built get it
         * when they are next attached.
         */
        public void setContainer(ContainerListBean.ContainerBean containerBean) {
            container = containerBean;
        }

        @Override
        public int getItemViewType(int position) {
            // Maps the course's contentType to a private view type: 2 gives 100 (plan card), and
            // 3, 4 or 5 give 101 (KolTrain card). For example, a course with contentType 4 returns
            // 101 and gets a KolTrainItemHolder. Any other contentType, or an item that is not a
            // ContainerCourseBean, falls back to 100.
            Object item = getItems().get(position);
            if (item instanceof ContainerListBean.ContainerCourseBean) {
                ContainerListBean.ContainerCourseBean bean = (ContainerListBean.ContainerCourseBean) item;
                if (bean.contentType == 2) {
                    return 100;
                } else if (bean.contentType == 3 || bean.contentType == 4 || bean.contentType == 5) {
                    return 101;
                }
            }
            return 100;
        }

        public BasicViewHolder<Object> createItemHolder(ViewGroup parent, int viewType) {
            // Only 100 gets the plan layout; every other view type, not just 101, gets the
            // KolTrain layout.
            if (viewType == 100) {
                View view;
                int layout;
                // The isSw600 boolean resource picks the pad or the phone variant of the plan
                // card; both go to the same PlanItemHolder.
                if (parent.getContext().getResources().getBoolean(R.bool.isSw600)) {
                    layout = R.layout.item_home_plan_pad_hor;
                } else {
                    layout = R.layout.item_home_plan_phone_hor;
                }
                view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                // The container captured here is refreshed each time the holder is attached.
                return new PlanItemHolder(view, container);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_kol_train_ryt_phone_inner, parent, false);
                return new KolTrainItemHolder(view, container);
            }
        }

        @Override
        public void onViewAttached(BasicViewHolder holder) {
            // The container is assigned before trackExposure, so the exposure event carries the
            // current block's title and id even when the holder was built under an earlier
            // container.
            super.onViewAttached(holder);
            if (holder instanceof PlanItemHolder) {
                PlanItemHolder planHolder = (PlanItemHolder) holder;
                planHolder.container = container;
                planHolder.trackExposure();
            } else if (holder instanceof KolTrainItemHolder) {
                KolTrainItemHolder trainItemHolder = (KolTrainItemHolder) holder;
                trainItemHolder.container = container;
                trainItemHolder.trackExposure();
            }
        }
    }

    /**
     * 课程计划
     */
    private static class PlanItemHolder extends BasicAdapter.BasicViewHolder<Object> {
        /**
         * View references looked up once in the constructor and reused on every bind of a recycled
         * card.
         */
        private SimpleDraweeView cover;
        private TextView title;
        private TextView content;
        private TextView count;
        private ImageView tagVip;
        private ImageView tagXm;
        private ImageView tagNewPlan;
        /**
         * Course from the last bind; it stays null until the first bind, which makes both tracking
         * methods return early.
         */
        private ContainerListBean.ContainerCourseBean course;
        private ContainerListBean.ContainerBean container;
        /**
         * 1-based position as a string, filled in bind2 and used in the exposure key and as the
         * block frame.
         */
        private String position;

        public PlanItemHolder(View itemView, ContainerListBean.ContainerBean containerBean) {
            super(itemView);
            cover = itemView.findViewById(R.id.sdv_cover);
            title = itemView.findViewById(R.id.tv_title);
            content = itemView.findViewById(R.id.tv_content);
            count = itemView.findViewById(R.id.tv_count);
            tagVip = itemView.findViewById(R.id.iv_tag);
            tagXm = itemView.findViewById(R.id.iv_xm_tag);
            tagNewPlan = itemView.findViewById(R.id.iv_new_plan_tag);
            this.container = containerBean;
        }

        /**
         * Items that are not a ContainerCourseBean leave the card as it was, including the click
         * handler from its previous bind.
         */
        @Override
        public void bind2(Object item, int position) {
            if (item instanceof ContainerListBean.ContainerCourseBean) {
                course = (ContainerListBean.ContainerCourseBean) item;
                // Adapter position 0 becomes "1", position 4 becomes "5".
                this.position = position + 1 + "";
                // An empty or null cover URL shows the default shape drawable instead of loading
                // an image.
                if (TextUtils.isEmpty(course.coverImage)) {
                    FrescoImageLoader2.setResImage(cover, R.drawable.shape_default);
                } else {
                    FrescoImageLoader2.setImageUri(cover, course.coverImage);
                }
                // The Xm tag takes precedence: when showXmIcon is true, the VIP tag is hidden
                // whatever isShowVip says. Both branches set both tags, because a recycled card
                // may still show a tag from an earlier course.
                if (course.showXmIcon()) {
                    tagVip.setVisibility(View.GONE);
                    tagXm.setVisibility(View.VISIBLE);
                } else {
                    tagVip.setVisibility(course.isShowVip() ? View.VISIBLE : View.GONE);
                    tagVip.setImageResource(R.drawable.img_teaching_vip_right);
                    tagXm.setVisibility(View.GONE);
                }
                // Only a tag value of 2 shows the new-plan badge; any other value hides it.
                tagNewPlan.setVisibility(course.tag == 2 ? View.VISIBLE : View.GONE);
                title.setText(course.title);
                content.setText(course.getLevelTitle());
                // Locale.CHINA fixes the digits, so a sessionCount of 12 shows as "12节".
                count.setText(String.format(Locale.CHINA, "%d节", course.sessionCount));

                // Click tracking and the VIP source record run before navigation, so both are
                // captured before the detail screen opens.
                ViewClickHelper.bindClick(v -> {
                    trackClick();
                    VipSourceUtil.getInstance().recordSource(30130, course.containerId);

                    ActivityRouter.openPlanDetail(itemView.getContext(), course.contentId, 1, "", 0, false, null);
                }, itemView);
            }
        }

        /**
         * 曝光埋点：容器类型2的区块次级目标为90，类型5为93
         */
        public void trackExposure() {
            // Exposure needs a bound course plus a container with a non-null bean, because the key
            // and the event read container.bean.title.
            if (course == null || container == null || container.bean == null) {
                return;
            }
            //同一个课程计划同一个展示位置，仅展示一次
            boolean isCuccess = FirstShowFilter.markFirstShown(20000, container.bean.title + "_" + container.bean.containerId + "_" + position + "_" + CommonUtil.parseIntSafe(course.contentId) + "_3_" + course.getUrl());
            if (isCuccess) {
                // The key is marked as shown before this type check, so for container types other
                // than 2 and 5 it is still used up, but no event is sent.
                if (container.containerType == 2) {
                    BlockAnalytics.create(20000, 90)
                            .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                            .setBlockContentDetail(container.bean.title + "_" + container.bean.containerId)
                            .setBlockContentFrame(position)
                            .setClickSourceId(CommonUtil.parseIntSafe(course.contentId))
                            .setClickSourceType(3)
                            .setClickSourceUrl(course.getUrl())
                            .trackView();
                } else if (container.containerType == 5) {
                    BlockAnalytics.create(20000, 93)
                            .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                            .setBlockContentDetail(container.bean.title + "_" + container.bean.containerId)
                            .setBlockContentFrame(position)
                            .setClickSourceId(CommonUtil.parseIntSafe(course.contentId))
                            .setClickSourceType(3)
                            .setClickSourceUrl(course.getUrl())
                            .trackView();
                }
            }
        }

        /**
         * Unlike trackExposure, clicks go through no first-show filter, so every tap sends an
         * event; the block id uses the same 2→90 and 5→93 mapping.
         */
        public void trackClick() {
            if (course == null || container == null || container.bean == null) {
                return;
            }
            if (container.containerType == 2) {
                BlockAnalytics.create(20000, 90)
                        .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                        .setBlockContentDetail(container.bean.title + "_" + container.bean.containerId)
                        .setBlockContentFrame(position)
                        .setClickSourceId(CommonUtil.parseIntSafe(course.contentId))
                        .setClickSourceType(3)
                        .setClickSourceUrl(course.getUrl())
                        .trackClick();
            } else if (container.containerType == 5) {
                BlockAnalytics.create(20000, 93)
                        .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                        .setBlockContentDetail(container.bean.title + "_" + container.bean.containerId)
                        .setBlockContentFrame(position)
                        .setClickSourceId(CommonUtil.parseIntSafe(course.contentId))
                        .setClickSourceType(3)
                        .setClickSourceUrl(course.getUrl())
                        .trackClick();
            }
        }
    }

    /**
     * 老师花式训练营课程包，训练营课程
     */
    private static class KolTrainItemHolder extends BasicAdapter.BasicViewHolder<Object> {
        /**
         * Generated view binding for the KolTrain card; all views are reached through it.
         */
        ItemHomeKolTrainRytPhoneInnerBinding binding;
        ContainerListBean.ContainerCourseBean course;
        private ContainerListBean.ContainerBean container;
        /**
         * 1-based position string, set in bind2 and used in the exposure key and as the block
         * frame.
         */
        String position;

        public KolTrainItemHolder(View itemView, ContainerListBean.ContainerBean containerBean) {
            super(itemView);
            binding = ItemHomeKolTrainRytPhoneInnerBinding.bind(itemView);
            this.container = containerBean;
        }

        @Override
        public void bind2(Object item, int position) {
            if (item instanceof ContainerListBean.ContainerCourseBean) {
                course = (ContainerListBean.ContainerCourseBean) item;
                // As in PlanItemHolder, adapter position 0 becomes "1".
                this.position = position + 1 + "";
                if (TextUtils.isEmpty(course.coverImage)) {
                    FrescoImageLoader2.setResImage(binding.coverImage, R.drawable.shape_default);
                } else {
                    FrescoImageLoader2.setImageUri(binding.coverImage, course.coverImage);
                }

                // A practicePerson of 0 hides the label; the text is set anyway, so 1200 shows
                // "1200人已学习" and 0 sets "0人已学习" on a hidden view.
                binding.addCount.setVisibility(course.practicePerson == 0 ? View.GONE : View.VISIBLE);
                binding.addCount.setText(String.format(Locale.CHINA, "%d人已学习", course.practicePerson));

                // The tag is made visible first because a recycled card may have had it hidden by
                // an earlier bind with an unknown contentType.
                binding.tag.setVisibility(View.VISIBLE);
                if (course.contentType == 3) {
                    binding.tag.setImageResource(R.drawable.img_teaching_kol_right);
                } else if (course.contentType == 4) {
                    binding.tag.setImageResource(R.drawable.img_teaching_train_right);
                } else if (course.contentType == 5) {
                    binding.tag.setImageResource(R.drawable.img_teaching_underline_right);
                } else {
                    binding.tag.setVisibility(View.GONE);
                }

                ViewClickHelper.bindClick(v -> {
                    trackClick();
                    // Routes by contentType: 3 opens the plan detail, and 4 and 5 open the
                    // training detail with the flags 1 and 2. Other types are tracked but do not
                    // navigate. Integer.parseInt throws NumberFormatException for a non-numeric
                    // contentId, unlike the parseIntSafe used in tracking.
                    if (course.contentType == 3) {
                        ActivityRouter.openPlanDetail(itemView.getContext(), course.contentId, 2, "", 0, false, null);
                    } else if (course.contentType == 4) {
                        ActivityRouter.openTrainingDetailWithFlag(itemView.getContext(), 1, Integer.parseInt(course.contentId),
                                "", 0, 0, false, false, null);
                    } else if (course.contentType == 5) {
                        ActivityRouter.openTrainingDetailWithFlag(itemView.getContext(), 2, Integer.parseInt(course.contentId),
                                "", 0, 0, false, false, null);
                    }
                }, itemView);
            }
        }

        /**
         * 曝光埋点：容器类型5的区块次级目标为93，否则取课程的区块ID
         */
        public void trackExposure() {
            // Returns early until the card is bound and has a container with a non-null bean.
            if (course == null || container == null || container.bean == null) {
                return;
            }
            //同一个课程计划同一个展示位置，仅展示一次

            boolean isCuccess = FirstShowFilter.markFirstShown(20000, container.bean.title + "_" + position + "_" + CommonUtil.parseIntSafe(course.contentId) + "_" + course.getBlockType());
            if (!isCuccess) {
                return;
            }
            // Container type 5 sends to block 93 with "title_containerId" as detail; every other
            // type sends to the course's own getBlockId with the title alone.
            if (container.containerType == 5) {
                BlockAnalytics.create(20000, 93)
                        .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                        .setBlockContentDetail(container.bean.title + "_" + container.containerId)
                        .setBlockContentFrame(position).setClickSourceId(CommonUtil.parseIntSafe(course.contentId))
                        .setClickSourceType(course.getBlockType())
                        .trackView();
            } else {
                BlockAnalytics.create(20000, course.getBlockId())
                        .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                        .setBlockContentDetail(container.bean.title)
                        .setBlockContentFrame(position).setClickSourceId(CommonUtil.parseIntSafe(course.contentId))
                        .setClickSourceType(course.getBlockType())
                        .trackView();
            }
        }

        private void trackClick() {
            if (course == null || container == null || container.bean == null) {
                return;
            }
            // For type 5 the VIP source is 30133, recorded after the event. Otherwise the source
            // is chosen by contentType (3→30136, 4→30135, 5→30137, none for others) and recorded
            // before the event, which goes to the course's block id.
            if (container.containerType == 5) {
                BlockAnalytics.create(20000, 93)
                        .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                        .setBlockContentDetail(container.bean.title + "_" + container.containerId)
                        .setBlockContentFrame(position).setClickSourceId(CommonUtil.parseIntSafe(course.contentId))
                        .setClickSourceType(course.getBlockType())
                        .trackClick();
                VipSourceUtil.getInstance().recordSource(30133, course.containerId);
            } else {
                if (course.contentType == 3) {
                    VipSourceUtil.getInstance().recordSource(30136, course.containerId);
                } else if (course.contentType == 4) {
                    VipSourceUtil.getInstance().recordSource(30135, course.containerId);
                } else if (course.contentType == 5) {
                    VipSourceUtil.getInstance().recordSource(30137, course.containerId);
                }
                BlockAnalytics.create(20000, course.getBlockId())
                        .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                        .setBlockContentDetail(container.bean.title)
                        .setBlockContentFrame(position).setClickSourceId(CommonUtil.parseIntSafe(course.contentId))
                        .setClickSourceType(course.getBlockType())
                        .trackClick();
            }
        }
    }
}
