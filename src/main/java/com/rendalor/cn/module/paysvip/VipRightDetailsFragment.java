/*
 * Shows one benefit category as a row of benefit tabs with a nested pager, one
 * VipRightDetailsSubFragment per benefit, built from the serialized category in its arguments.
 * Pages are built in lazyLoad, and the host activity can jump to a benefit through
 * setCurrentBenefit once the view exists.
 */
package com.rendalor.cn.module.paysvip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.rendalor.cn.R;
import com.rendalor.cn.databinding.FragmentVipRightDetailsBinding;
import com.rendalor.cn.model.bean.VipRightDetailsBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.basic.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class VipRightDetailsFragment extends BasicFragment {

    private FragmentVipRightDetailsBinding binding;
    private ViewPagerAdapter tabPagerAdapter;


    public static VipRightDetailsFragment newInstance(VipRightDetailsBean.CategoryListBean categoryListBeanList) {
        VipRightDetailsFragment fragment = new VipRightDetailsFragment();
        Bundle args = new Bundle();
        // The category is passed as a Serializable under "category_list_bean", and lazyLoad reads
        // it back with the same key.
        args.putSerializable("category_list_bean", categoryListBeanList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentVipRightDetailsBinding.inflate(inflater,container,false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled so that a late setCurrentBenefit call returns early instead of touching a
        // destroyed view.
        binding = null;
    }

    @Override
    public void refresh() {

    }


    @Override
    public void lazyLoad() {
        VipRightDetailsBean.CategoryListBean categoryListBean = (VipRightDetailsBean.CategoryListBean) getArguments().getSerializable("category_list_bean");
        // A null or empty benefit list builds no pages, and the view stays empty.
        if (categoryListBean != null && !(categoryListBean.getBenefitList() == null || categoryListBean.getBenefitList().isEmpty())) {
            List<Fragment> fragments = new ArrayList<>();
            ArrayList<String> channelTitles = new ArrayList<>();
            for (int i = 0; i < categoryListBean.getBenefitList().size(); i++) {
                VipRightDetailsSubFragment vipRightDetailsSubFragment = VipRightDetailsSubFragment.newInstance(categoryListBean.getBenefitList().get(i));
                fragments.add(vipRightDetailsSubFragment);
                channelTitles.add(categoryListBean.getBenefitList().get(i).getName());
            }
            tabPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, channelTitles);
            binding.viewPager.setAdapter(tabPagerAdapter);
            binding.pstsTab.setViewPager(binding.viewPager);
            // Keeps every benefit page alive, so any index can be selected without being rebuilt.
            binding.viewPager.setOffscreenPageLimit(fragments.size());
            // Tabs are styled after the strip is attached to the pager, and then both the strip
            // and the adapter are refreshed.
            setupTabs();
            binding.pstsTab.notifyDataSetChanged();
            tabPagerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Text size and height are converted from dp; width and max ems are passed as -1. Colors are
     * given as a pair, and the drawables set the tab backgrounds.
     */
    private void setupTabs() {
        binding.pstsTab.setTextSize(CommonUtil.dpToPx(getContext(),13f));
        binding.pstsTab.setTextWidth(-1);
        binding.pstsTab.setMaxEms(-1);
        binding.pstsTab.setTextHeight(CommonUtil.dpToPx(getContext(),28f));
        binding.pstsTab.setTextColor(ContextCompat.getColor(getContext(),R.color.cn_textview_theme_color),ContextCompat.getColor(getContext(),R.color.color_784720));
        binding.pstsTab.setCurrentTabBackgroundColor(R.drawable.shape_choiceness_vip_tab);
        binding.pstsTab.setTabBackground(R.drawable.shape_choiceness_current_tab);
    }

    public void setCurrentBenefit(int pos) {
        // Returns without effect until the view is created, or after it is destroyed.
        if (binding == null || binding.viewPager == null || binding.pstsTab == null) {
            return;
        }
        binding.viewPager.setCurrentItem(pos);
        binding.pstsTab.setCurrentPosition(pos);

    }
}
