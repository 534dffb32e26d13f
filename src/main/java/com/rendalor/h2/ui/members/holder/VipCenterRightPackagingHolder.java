/*
 * Renders a benefits section with a title and optional more link, three fixed image grids
 * (content, function, welfare) and a horizontal list that cannot be scrolled. bind2 first maps
 * each category's styleType 1, 2 or 3 to its categoryId and hides every group whose category is
 * absent. It then walks detailList, sorts each detail by categoryId and gives it a slot number.
 * bindDetail turns scene plus slot into one of the fixed image views, loads the image and attaches
 * a click that reports under the scene's name before jumping. Welfare details whose imageType is
 * not 1 are collected for a fresh VipRightAdapter on each bind.
 */
package com.rendalor.h2.ui.members.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.TopAreaBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.paysvip.adapter.VipRightAdapter;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.MembersData;
import com.rendalor.h2.ui.vip.VipCenterCallback;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 描述：会员 - 会员打包权益模块
 */
public class VipCenterRightPackagingHolder extends BasicAdapter.BasicViewHolder<MembersData> {


    private TextView titleView, moreView;
    private RecyclerView recyclerView;
    /**
     * Each Group shows or hides one grid as a whole. The image fields are the fixed slots that
     * bindDetail fills: four for content, four for function and two for welfare.
     */
    private Group contentGroup, functionGroup, welfareGroup;
    private SimpleDraweeView contentImage1, contentImage2, contentImage3, contentImage4, functionImage1, functionImage2, functionImage3, functionImage4,welfareImage1,welfareImage2;
    private VipCenterCallback vipListener;

    public VipCenterRightPackagingHolder(@NonNull View itemView,  VipCenterCallback vipListener) {
        super(itemView);
        findViews(itemView);
        this.vipListener = vipListener;
    }

    @Override
    public void bind2(MembersData data, int position) {
        if (data == null) return;
        // If a styleType appears twice, the later category wins. Any other styleType is ignored.
        String contentCategoryId = "", functionCategoryId = "", welfareCategoryId = "";
        for (MembersData.DataCategory category : data.categoryList) {
            switch (category.styleType) {
                case 1:
                    contentCategoryId = category.categoryId;
                    break;
                case 2:
                    functionCategoryId = category.categoryId;
                    break;
                case 3:
                    welfareCategoryId = category.categoryId;
                    break;
            }
        }

        contentGroup.setVisibility(TextUtils.isEmpty(contentCategoryId)? View.GONE: View.VISIBLE);
        functionGroup.setVisibility(TextUtils.isEmpty(functionCategoryId)? View.GONE: View.VISIBLE);
        welfareGroup.setVisibility(TextUtils.isEmpty(welfareCategoryId)? View.GONE: View.VISIBLE);


        // The bottom list is 70dp tall, or 78dp when position equals getDataList().size()-1; for
        // example, position 5 of 6 gets 78dp.
        int defaultHeight = CommonUtil.dpToPx(recyclerView.getContext(), 70);
        int height = 0;
        if (getDataList().size()-1 == position) {
            height = CommonUtil.dpToPx(recyclerView.getContext(), 78);
        } else {
            height = defaultHeight;
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)recyclerView.getLayoutParams();
        params.height = height;
        recyclerView.setLayoutParams(params);

        ArrayList<TopAreaBean.BenefitListBean> rightBeans = new ArrayList<>();

        int scene, number;
        int contentCount = 0, functionCount = 0, welfareCount = 0;
        boolean first;
        // Content is checked first, then function. Anything else, including a categoryId that
        // matches no known category, is treated as welfare. Each detail's categoryId is
        // dereferenced here, so it must not be null.
        for (MembersData.DataDetail detail : data.detailList) {
            number = 0;
            first = false;
            if (detail.categoryId.equals(contentCategoryId)) {
                scene = 1;
                // In content, an imageType 1 detail takes contentImage1 with number 0, and the
                // others are numbered 1, 2 and 3 for contentImage2 to contentImage4. For example,
                // details of types 1, 0, 0 land in contentImage1, contentImage2 and contentImage3.
                if (detail.imageType == 1) {
                    first = true;
                } else {
                   number = ++contentCount;
                }
            } else if (detail.categoryId.equals(functionCategoryId)) {
                scene = 2;
                // Function details are numbered in order whatever their imageType, filling
                // functionImage1 to functionImage4.
                number = ++functionCount;
            } else {
                scene = 3;
                // Welfare works the other way round from content: imageType 1 takes the numbered
                // slots welfareImage1 and welfareImage2, and other welfare details go to
                // rightBeans. Those still reach bindDetail with number 0, which matches no slot.
                if (detail.imageType == 1) {
                    number = ++welfareCount;
                } else {
                    // 其余的福利项放入底部横向列表
                    rightBeans.add(new TopAreaBean.BenefitListBean(detail.image, detail.title, detail.link));
                }
            }
            // A number past the available views, such as a fourth non-first content item, a fifth
            // function item or a third imageType 1 welfare item, makes bindDetail find no view, so
            // that detail is not drawn in the grid.
            bindDetail(scene, number, first, detail);
        }
        // The adapter and layout manager are rebuilt on every bind, and the items are set last, so
        // the list always holds this bind's rightBeans.
        VipRightAdapter vipRightAdapter = new VipRightAdapter(2,vipListener);
        recyclerView.setAdapter(vipRightAdapter);
        // canScrollHorizontally returns false, so the row shows its items as laid out and cannot
        // be swiped.
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

        };
        recyclerView.setLayoutManager(layoutManager);
        vipRightAdapter.setItems(rightBeans);


        titleView.setText(data.appTitle);
        moreView.setVisibility(data.hasMore?View.VISIBLE:View.GONE);

        // The more link jumps without reporting, unlike the detail images, whose clicks go through
        // reportLinkClickAt first.
        ViewClickHelper.setClickListener(v -> onMoreClick(data, v), moreView);
    }

    private void onMoreClick(MembersData data, View v) throws Exception {
        YogaJumpBean.jump(itemView.getContext(), data.getLink());
    }

    private void findViews(@NonNull View view) {
        titleView = view.findViewById(R.id.tv_title);
        moreView = view.findViewById(R.id.tv_more);
        contentGroup = view.findViewById(R.id.gp_content);
        contentImage1 = view.findViewById(R.id.sdv_content1);
        contentImage2 = view.findViewById(R.id.sdv_content2);
        contentImage3 = view.findViewById(R.id.sdv_content3);
        contentImage4 = view.findViewById(R.id.sdv_content4);
        functionGroup = view.findViewById(R.id.gp_function);
        functionImage1 = view.findViewById(R.id.sdv_function1);
        functionImage2 = view.findViewById(R.id.sdv_function2);
        functionImage3 = view.findViewById(R.id.sdv_function3);
        functionImage4 = view.findViewById(R.id.sdv_function4);
        welfareGroup = view.findViewById(R.id.gp_welfare);
        welfareImage1 = view.findViewById(R.id.sdv_welfare1);
        welfareImage2 = view.findViewById(R.id.sdv_welfare2);
        recyclerView = view.findViewById(R.id.ry_vip_right);
    }

    /**
     * scene picks the grid and its report name, first picks contentImage1, and index picks a
     * numbered slot. Combinations that match nothing leave view null, and nothing is bound.
     */
    private void bindDetail(int scene, int index, boolean first, MembersData.DataDetail detail) {
        SimpleDraweeView view = null;
        String categoryName = "";
        switch (scene) {
            case 1:
                categoryName = "内容特权";
                if (first) {
                    view = contentImage1;
                } else {
                    switch (index) {
                        case 1:
                            view = contentImage2; break;
                        case 2:
                            view = contentImage3; break;
                        case 3:
                            view = contentImage4;  break;
                    }
                }

                break;
            case 2:
                categoryName = "功能特权";
                switch (index) {
                    case 1:
                        view = functionImage1; break;
                    case 2:
                        view = functionImage2; break;
                    case 3:
                        view = functionImage3; break;
                    case 4:
                        view = functionImage4; break;
                }
                break;
            case 3:
                categoryName = "福利特权";
                switch (index) {
                    case 1:
                        view = welfareImage1; break;
                    case 2:
                        view = welfareImage2; break;
                }

        }
        if (view != null) {
            FrescoImageLoader2.setImageUri(view, detail.image);
            // Copied into an effectively final local because the click lambda can only capture
            // such variables, and categoryName is assigned more than once.
            String finalCategoryName = categoryName;
            ViewClickHelper.setClickListener(v -> onDetailClick(detail, finalCategoryName, v), view);
        }
    }

    private void onDetailClick(MembersData.DataDetail detail, String cardName, View v) throws Exception {
        // Reports the click with the grid name as the card name and the link's link_content, then
        // jumps to that same link.
        BasicMembersDataDetailAdapter.reportLinkClickAt(463, vipListener, detail.getLink(), cardName, detail.getLink().link_content);
        YogaJumpBean.jump(itemView.getContext(), detail.getLink());
    }
}
