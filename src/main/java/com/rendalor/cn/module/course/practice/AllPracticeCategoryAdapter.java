/*
 * Builds the "all practice" list, where each outer row shows a titled header above a horizontally
 * scrolling SlideRecyclerView. A PracticeList item becomes a PracticeViewHolder backed by
 * PracticeCategoryAdapter, and any other item becomes a SpecialViewHolder backed by
 * SpecialSubjectAdapter. In both rows, tapping the header container or releasing an over-scroll
 * swipe opens that row's full destination. Each inner list can end with a placeholder tile drawn
 * by the shared MoreViewHolder, which opens the same destination as its row's header. Inner tiles
 * launch courses or sessions through CourseLauncher.
 */
package com.rendalor.cn.module.course.practice;

import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.common.CourseLauncher;
import com.rendalor.cn.components.image.ImageLoader;
import com.rendalor.cn.model.bean.AllPracticeForm;
import com.rendalor.cn.model.bean.SpecialSubjectForm;
import com.rendalor.cn.model.bean.YogaSchoolListResultBean;
import com.rendalor.cn.model.bean.YogaTeachingResultBean;
import com.rendalor.cn.utils.AppUtil;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.overscroll.OverScrollDecor;
import com.rendalor.cn.widget.overscroll.SlideRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 「所有练习」 主题练习分类、新建练习分类
 */
public class AllPracticeCategoryAdapter extends BaseAdapter {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return onCreateBaseViewHolder(viewGroup, viewType);
    }

    @NonNull
    public BaseViewHolder onCreateBaseViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // 112 comes from getItemViewType for PracticeList items. Every other view type falls
        // through to SpecialViewHolder, whose bind casts the item to SpecialSubjectForm, so the
        // outer list may only hold those two item kinds. Both branches inflate the same layout and
        // differ only in the holder.
        if (viewType == 112) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_all_practice, viewGroup, false);
            return new PracticeViewHolder(view);
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_all_practice, viewGroup, false);
        return new SpecialViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof AllPracticeForm.PracticeList) {
            return 112;
        }
        return super.getItemViewType(position);
    }

    /**
     * Outer row for a PracticeList: it is titled with new_practice, shows the parsed items
     * sideways, and opens the new-practice course from a header tap or a swipe release.
     */
    public class PracticeViewHolder extends BaseViewHolder {

        private SlideRecyclerView recyclerView;

        private TextView title;

        private RelativeLayout container;

        private PracticeCategoryAdapter adapter;

        private OverScrollDecor overScrollDecor;

        public PracticeViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rl_teaching_category);
            title = itemView.findViewById(R.id.tv_teaching_category_title);
            recyclerView = itemView.findViewById(R.id.rv_sub_teaching_category);
            overScrollDecor = itemView.findViewById(R.id.osd_more);
            // The inner adapter is created once per holder and reused across binds; bind only
            // swaps its items.
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            adapter = new PracticeCategoryAdapter();
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            AllPracticeForm.PracticeList practiceList = (AllPracticeForm.PracticeList) items.get(position);
            // parseNewList builds the inner items. In PracticeCategoryAdapter a String entry
            // renders as the "more" tile, and session and school beans get their own tiles.
            adapter.setItems(practiceList.parseNewList());
            title.setText(R.string.new_practice);
            // The header tap and the over-scroll release below make the same launch call: id 0,
            // the new_practice title and type argument 4. This matches the "more" tile wired in
            // MoreViewHolder.showNewPracticeDialog.
            ClickBinder.bind(new ClickBinder.ClickConsumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onClick((View) o);
                }

                public void onClick(View view) throws Exception {
                    CourseLauncher.launchCourse(itemView.getContext(), 0, itemView.getResources().getString(R.string.new_practice), 4, 0, false, false);
                }
            }, container);
            overScrollDecor.setHorizontalScrollListener(new OverScrollDecor.HorizontalScrollListener() {
                @Override
                public void onSwipeReleased() {
                    CourseLauncher.launchCourse(itemView.getContext(), 0, itemView.getResources().getString(R.string.new_practice), 4, 0, false, false);
                }
            });
        }
    }

    /**
     * Outer row for a SpecialSubjectForm: it shows its subjects sideways, optionally followed by a
     * "more" tile, and opens PracticeSubjectActivity from a header tap or a swipe release.
     */
    public class SpecialViewHolder extends BaseViewHolder {

        /**
         * Owned by this holder, refilled on every bind and handed to the inner adapter as the same
         * list instance each time.
         */
        private List<SpecialSubjectForm.SpecialSubject> subjects = new ArrayList<>();

        private SlideRecyclerView recyclerView;

        private RelativeLayout container;

        private TextView title;

        private SpecialSubjectAdapter adapter;

        private OverScrollDecor overScrollDecor;

        public SpecialViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rl_teaching_category);
            title = itemView.findViewById(R.id.tv_teaching_category_title);
            recyclerView = itemView.findViewById(R.id.rv_sub_teaching_category);
            overScrollDecor = itemView.findViewById(R.id.osd_more);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            adapter = new SpecialSubjectAdapter();
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            SpecialSubjectForm data = (SpecialSubjectForm) items.get(position);
            // Clearing first keeps a recycled holder from appending a second copy of the subjects.
            subjects.clear();
            subjects.addAll(data.getList());
            // The appended default SpecialSubject acts as the "more" placeholder, because
            // SpecialSubjectAdapter maps a null name to the "more" view type. This relies on a
            // freshly built SpecialSubject leaving name null. Example: 3 subjects with has_more
            // true give 4 inner items, and the last is a "more" tile.
            if (data.has_more) {
                subjects.add(new SpecialSubjectForm.SpecialSubject());
            }
            adapter.setItems(subjects);
            title.setText(R.string.practice_subject);
            ClickBinder.bind(new ClickBinder.ClickConsumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onClick((View) o);
                }

                public void onClick(View view) throws Exception {
                    openPracticeSubject();
                }
            }, container);
            overScrollDecor.setHorizontalScrollListener(new OverScrollDecor.HorizontalScrollListener() {
                @Override
                public void onSwipeReleased() {
                    openPracticeSubject();
                }
            });
        }


        /**
         * Shared by the header tap and the over-scroll release so both open the subject list the
         * same way. MoreViewHolder.openPracticeSubject repeats this for the trailing tile.
         */
        private void openPracticeSubject() {
            Intent intent = PracticeSubjectActivity.createIntent(itemView.getContext());
            itemView.getContext().startActivity(intent);
        }
    }

    /**
     * Inner adapter for the new-practice row. It picks one of four holders by item class and
     * routes binding through bindItem.
     */
    private static class PracticeCategoryAdapter extends BaseAdapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every bind goes through bindItem so the type-specific wiring below runs after the
            // base binding.
            bindItem((BaseViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return onCreateBaseViewHolder(viewGroup, viewType);
        }

        @NonNull
        public BaseViewHolder onCreateBaseViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // The codes come from getItemViewType: 122 for a String, 222 for a session bean and
            // 223 for a YogaSchoolBean. Anything else, including whatever the base class returns,
            // gets CategoryPlanViewHolder, and YogaSchoolViewHolder reuses the plan layout.
            if (viewType == 122) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_teaching_category_more, viewGroup, false);
                return new MoreViewHolder(view);
            }
            if (viewType == 222) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_teaching_category_session, viewGroup, false);
                return new CategorySessionViewHolder(view);
            }
            if (viewType == 223) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_teaching_category_plan, viewGroup, false);
                return new YogaSchoolViewHolder(view);
            } else {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_teaching_category_plan, viewGroup, false);
                return new CategoryPlanViewHolder(view);
            }

        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            // Base binding runs first, then extra wiring by holder class. The plan branch checks
            // the item class before casting because CategoryPlanViewHolder is the fallback for any
            // unmatched item, so a mismatched item is skipped instead of throwing
            // ClassCastException. YogaSchoolViewHolder has no branch here; its data is read in its
            // own bind override.
            super.bindItem(holder, position);
            if (holder instanceof MoreViewHolder) {
                MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
                // A String item becomes this tile, and its click is wired here to open new
                // practice.
                moreViewHolder.showNewPracticeDialog();
            } else if (holder instanceof CategoryPlanViewHolder) {
                Object data = items.get(position);
                if (!(data instanceof YogaTeachingResultBean.TeachingCategoryPlanBean)) return;
                CategoryPlanViewHolder planHolder = (CategoryPlanViewHolder) holder;
                planHolder.bindPlan((YogaTeachingResultBean.TeachingCategoryPlanBean) data);
            } else if (holder instanceof CategorySessionViewHolder) {
                Object data = items.get(position);
                if (!(data instanceof YogaTeachingResultBean.TeachingCategorySessionBean)) return;
                CategorySessionViewHolder sessionHolder = (CategorySessionViewHolder) holder;
                sessionHolder.bindSession((YogaTeachingResultBean.TeachingCategorySessionBean) data);
            }
        }

        @Override
        public int getItemViewType(int position) {
            Object data = items.get(position);
            if (data instanceof String) {
                return 122;
            }
            if (data instanceof YogaTeachingResultBean.TeachingCategorySessionBean) {
                return 222;
            }
            if (data instanceof YogaSchoolListResultBean.YogaSchoolBean) {
                return 223;
            }
            return super.getItemViewType(position);
        }


        /**
         * Shows a YogaSchoolBean as a cover-only tile in the plan layout and opens a session when
         * tapped.
         */
        public class YogaSchoolViewHolder extends BaseViewHolder {

            private SimpleDraweeView cover;

            private ImageView vipIcon, xmIcon, tagIcon;

            private TextView title, countText;

            public YogaSchoolViewHolder(@NonNull View itemView) {
                super(itemView);
                cover = itemView.findViewById(R.id.sdv_item_selected_plan);
                vipIcon = itemView.findViewById(R.id.iv_plan_new_product_vip);
                xmIcon = itemView.findViewById(R.id.iv_plan_new_product_xm);
                title = itemView.findViewById(R.id.tv_plan_title);
                tagIcon = itemView.findViewById(R.id.iv_plan_new_product_tag);
                countText = itemView.findViewById(R.id.tv_plan_count);
            }

            @Override
            public void bind(int position) {
                Object data = PracticeCategoryAdapter.this.items.get(position);
                if (!(data instanceof YogaSchoolListResultBean.YogaSchoolBean)) return;
                YogaSchoolListResultBean.YogaSchoolBean item = (YogaSchoolListResultBean.YogaSchoolBean) data;
                // Read as floats so the ratio keeps its fraction: with example values 16 and 9 the
                // ratio is about 1.78, where int division would give 1. The same values, cast back
                // to int, size the image request through AppUtil.resizeUrl.
                float plan_list_cover_width = itemView.getResources().getInteger(R.integer.plan_list_cover_width);
                float plan_list_cover_height = itemView.getResources().getInteger(R.integer.plan_list_cover_height);
                cover.setAspectRatio(plan_list_cover_width / plan_list_cover_height);
                ImageLoader.display(cover, AppUtil.resizeUrl(item.image, (int) plan_list_cover_width, (int) plan_list_cover_height));
                // The plan layout's badges and texts are not shown for a school item. The two
                // product icons are GONE and take no space, while tag, title and count are
                // INVISIBLE and keep their space.
                vipIcon.setVisibility(View.GONE);
                xmIcon.setVisibility(View.GONE);
                tagIcon.setVisibility(View.INVISIBLE);
                title.setVisibility(View.INVISIBLE);
                countText.setVisibility(View.INVISIBLE);
                ClickBinder.bind(itemView).subscribe(new ClickBinder.ClickConsumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onClick((View) o);
                    }

                    public void onClick(View view) {
                        // Opens a session rather than a course, using the school item's id and
                        // session_name.
                        CourseLauncher.launchSession(itemView.getContext(), item.id, item.session_name, 0, 0, false, false);
                    }
                });
            }
        }
    }


    /**
     * Inner adapter for the subject row. All its items must be SpecialSubject instances, since
     * getItemViewType and ViewHolder.bind cast them without checking.
     */
    private static class SpecialSubjectAdapter extends BaseAdapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((BaseViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return onCreateBaseViewHolder(viewGroup, viewType);
        }

        @NonNull
        public BaseViewHolder onCreateBaseViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            if (viewType == 122) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_teaching_category_more, viewGroup, false);
                return new MoreViewHolder(view);
            }
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_all_practice_special_subject, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            super.bindItem(holder, position);
            // The trailing placeholder tile opens the subject list instead of a course.
            if (holder instanceof MoreViewHolder) {
                MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
                moreViewHolder.openPracticeSubject();
            }
        }

        @Override
        public int getItemViewType(int position) {
            SpecialSubjectForm.SpecialSubject item = (SpecialSubjectForm.SpecialSubject) items.get(position);
            // A null name marks the placeholder that SpecialViewHolder adds when has_more is set.
            // Returning 122 selects MoreViewHolder in onCreateBaseViewHolder.
            if (item.name == null) {
                return 122;
            }
            return super.getItemViewType(position);
        }

        public class ViewHolder extends BaseViewHolder {

            private SimpleDraweeView cover;

            private TextView title;

            public ViewHolder(View itemView) {
                super(itemView);
                cover = itemView.findViewById(R.id.sdv);
                title = itemView.findViewById(R.id.tv_text);
            }

            @Override
            public void bind(int position) {
                super.bind(position);
                SpecialSubjectForm.SpecialSubject subject = (SpecialSubjectForm.SpecialSubject) items.get(position);
                ImageLoader.display(cover, subject.special_cover);
                ClickBinder.bind(new ClickBinder.ClickConsumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onClick((View) o);
                    }

                    public void onClick(View view) throws Exception {
                        // Type argument 1 with the subject's own id and name, unlike the type 4
                        // and id 0 used by the new-practice launches.
                        CourseLauncher.launchCourse(itemView.getContext(), subject.id, subject.name, 1, 0, false, false);
                    }
                }, itemView);
            }
        }
    }


    /**
     * Shared by both inner adapters. The holder does nothing until its adapter calls one of the
     * two methods, and that choice decides whether tapping the tile opens new practice or the
     * subject list.
     */
    private static class MoreViewHolder extends BaseViewHolder {

        public MoreViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Called from PracticeCategoryAdapter.bindItem; the click makes the same launch call as
         * the new-practice header.
         */
        public void showNewPracticeDialog() {
            ClickBinder.bind(new ClickBinder.ClickConsumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onClick((View) o);
                }

                public void onClick(View view) throws Exception {
                    CourseLauncher.launchCourse(itemView.getContext(), 0, itemView.getResources().getString(R.string.new_practice), 4, 0, false, false);
                }
            }, itemView);
        }

        /**
         * Called from SpecialSubjectAdapter.bindItem; it opens PracticeSubjectActivity from the
         * tile's own context.
         */
        public void openPracticeSubject() {
            ClickBinder.bind(new ClickBinder.ClickConsumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onClick((View) o);
                }

                public void onClick(View view) throws Exception {
                    Intent intent = PracticeSubjectActivity.createIntent(itemView.getContext());
                    itemView.getContext().startActivity(intent);
                }
            }, itemView);
        }
    }

}
