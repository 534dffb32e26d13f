/*
 * Binds a CampMasterTeachBean into a titled, horizontally scrolling row of teacher cards. The
 * constructor wires InnerAdapter to the list. bind2 then hands the adapter the bean, its content
 * list and its name, and adds a spacing decoration once. Each inner card shows an avatar, a name
 * and an introduction. A card click records a block click, then either opens
 * KnowOnlineTrainingActivity for link type 132 or follows the link through YogaJumpBean with click
 * tracking. Attaching a card reports a block view with its 1-based position; courseStyle picks the
 * page and block ids for both reports.
 */
package com.rendalor.cn.module.course.yogaschool.campholder;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.CampMasterTeachBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.course.yogaschool.KnowOnlineTrainingActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.model.sensor.BlockView;
import com.rendalor.h2.widget.HorizontalRecyclerView;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 大师讲解 holder
 */
public class MasterTeachHolder extends BasicAdapter.BasicViewHolder<Object> {
    /**
     * Bean from the most recent bind2; replaced on every bind.
     */
    private CampMasterTeachBean masterTeach;
    private final InnerAdapter innerAdapter;
    private HorizontalRecyclerView teacherList;
    private TextView moduleNameView;
    private ConstraintLayout moduleNameLayout;
    /**
     * Created lazily on the first bind that has content, so the decoration is added to the list
     * only once; adding it on every bind would stack the offsets.
     */
    private RecyclerView.ItemDecoration itemDecoration = null;

    /**
     * courseStyle becomes InnerAdapter.type: 0 selects the 10005 page ids, and any other value
     * selects 10021.
     */
    public MasterTeachHolder(View itemView, int courseStyle) {
        super(itemView);
        bindViews(itemView);
        innerAdapter = new InnerAdapter(courseStyle);
        teacherList.setAdapter(innerAdapter);
        // canScrollVertically returns false, so the horizontal row never takes vertical scrolling.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(teacherList.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        teacherList.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void bind2(Object bean, int position) {
        // The bean must be a CampMasterTeachBean or the cast throws.
        masterTeach = (CampMasterTeachBean) bean;
        final List<CampMasterTeachBean.ContentBean> contents = masterTeach.getContent();
        // With null content the adapter keeps its previous items and no decoration is created, but
        // the title below is still updated.
        if (contents != null) {
            // The adapter needs the bean because the link-type-132 click reads its intro info.
            innerAdapter.setMasterTeach(masterTeach);
            innerAdapter.setItems(contents);
            if (itemDecoration == null) {
                itemDecoration = new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        int adapterPosition = parent.getChildAdapterPosition(view);
                        // Spacing: the first card gets 12dp left and the others 8dp; the last card
                        // gets 12dp right and the others 0. For three cards this gives 12, card,
                        // 8, card, 8, card, 12.
                        if (adapterPosition == 0) {
                            outRect.left = CommonUtil.dpToPx(view.getContext(), 12);
                        } else {
                            outRect.left = CommonUtil.dpToPx(view.getContext(), 8);
                        }
                        if (adapterPosition == contents.size() - 1) {
                            outRect.right = CommonUtil.dpToPx(view.getContext(), 12);
                        } else {
                            outRect.right = CommonUtil.dpToPx(view.getContext(), 0);
                        }
                    }
                };
                teacherList.addItemDecoration(itemDecoration);
            }
        }
        // The title row shows only for a non-null, non-empty name; an empty name sets empty text
        // but keeps the row gone.
        moduleNameLayout.setVisibility(masterTeach.getName() != null && !masterTeach.getName().isEmpty() ? View.VISIBLE : View.GONE);
        if (masterTeach.getName() != null) {
            moduleNameView.setText(masterTeach.getName());
        }
        // Passed on for click tracking; may be null.
        innerAdapter.setModuleName(masterTeach.getName());

    }

    private void bindViews(View itemView) {
        teacherList = itemView.findViewById(R.id.horizontalRecyclerView);
        moduleNameView = itemView.findViewById(R.id.tv_module_name);
        moduleNameLayout = itemView.findViewById(R.id.include_module_name);
    }

    public static class InnerAdapter extends BasicAdapter<CampMasterTeachBean.ContentBean> {
        CampMasterTeachBean masterTeach;
        public int type;
        /**
         * Starts empty until setModuleName is called from the outer bind2.
         */
        String moduleName = "";

        public InnerAdapter(int type) {
            this.type = type;
        }

        @Override
        public BasicViewHolder<CampMasterTeachBean.ContentBean> onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_master_des, parent, false));
        }

        @Override
        public void onViewAttached(BasicViewHolder holder) {
            super.onViewAttached(holder);
            if (holder instanceof InnerAdapter.ViewHolder) {
                // Adapter positions are reported 1-based: the first card reports "1".
                int position = holder.getAdapterPosition() + 1;
                // type 0 reports page 10005 with block 53; any other type reports 10021 with block
                // 59.
                BlockView.pageBlockFrameId(type == 0 ? 10005 : 10021, type == 0 ? 53 : 59, position + "", 0);
            }
        }

        public class ViewHolder extends BasicViewHolder<CampMasterTeachBean.ContentBean> {
            SimpleDraweeView avatarView;
            TextView nameView;
            TextView introView;
            AttributeConstraintLayout rootLayout;

            ViewHolder(View itemView) {
                super(itemView);
                avatarView = itemView.findViewById(R.id.sdv_teacher_heads);
                nameView = itemView.findViewById(R.id.tv_teacher_name);
                introView = itemView.findViewById(R.id.tv_teacher_des);
                rootLayout = itemView.findViewById(R.id.cl_main);
            }

            @Override
            public void bind2(CampMasterTeachBean.ContentBean bean, int position) {
                FrescoImageLoader2.setImageUri(avatarView, bean.getAvatar());
                nameView.setText(bean.getName());
                introView.setText(bean.getIntroduction());
                ViewClickHelper.bindClick(view -> {
                    BlockClick.pageBlockFrame(type == 0 ? 10005 : 10021, type == 0 ? 53 : 59, (position + 1) + "");

                    // Link type 132 opens the training intro screen with the bound bean's intro
                    // info and does nothing if no bean was set; that branch records no trackClick.
                    // Every other type jumps through YogaJumpBean and is tracked.
                    if (bean.getLink().link_type == 132) {
                        if (masterTeach != null) {
                            rootLayout.getContext().startActivity(KnowOnlineTrainingActivity.createIntent(rootLayout.getContext(), 4, 4, 4, masterTeach.getIntroInfo()));
                        }
                    } else {
                        YogaJumpBean.jump(rootLayout.getContext(), bean.getLink());
                        // The link content is sent both parsed through parseIntSafe and as the raw
                        // string, with the 1-based position.
                        AnalyticsUtil.trackClick("2", 421, CommonUtil.parseIntSafe(bean.getLink().link_content), bean.getLink().link_content, bean.getLink().link_type, moduleName, "", position + 1);
                    }
                }, rootLayout);
            }
        }

        public void setModuleName(String name) {
            this.moduleName = name;
        }

        public void setMasterTeach(CampMasterTeachBean masterTeach) {
            this.masterTeach = masterTeach;
        }
    }
}
