package com.rendalor.h2.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.FixedWebView;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.model.Promotion;

/**
 * 首页的活动页：整页显示活动配置的网页，排在首页各 tab 的最前面。
 */
public class PromotionFragment extends BasicFragment {
    FixedWebView mWebView;

    private Promotion promotion;
    private NewUserGiftCallback listener;

    public static PromotionFragment newInstance(Promotion promotion) {
        PromotionFragment fragment = new PromotionFragment();
        Bundle args = new Bundle();
        args.putSerializable(Promotion.class.getName(), promotion);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        promotion = getArguments() == null ? null : (Promotion) getArguments().getSerializable(Promotion.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_promotion, container, false);
        ButterKnife.bind(this, view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        return view;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        if (promotion != null) {
            mWebView.loadUrl(promotion.url);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The page keeps running only while it is the home page's current tab.
        if (listener == null || listener.isCurrentPage(this)) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    public void setListener(NewUserGiftCallback listener) {
        this.listener = listener;
    }

    /**
     * Tapping the tab again goes back to the top of the page.
     */
    public void onTabReselected() {
        if (mWebView != null) {
            mWebView.scrollTo(0, 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mWebView.destroy();
    }
}
