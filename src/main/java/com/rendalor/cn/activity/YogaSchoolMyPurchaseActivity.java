/*
 * Shows the user's yoga school purchases in a screen with a back arrow and a fixed title. onCreate
 * sets the layout, then initView binds the title bar views, initData makes the purchase fragment
 * declared in the layout visible, and initListener wires the back arrow. This order matters
 * because the fragment lookup and the listener need the layout and views to be in place first.
 */
package com.rendalor.cn.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.fragment.YogaSchoolMyPurchaseFragment;

public class YogaSchoolMyPurchaseActivity extends BasicActivity implements View.OnClickListener {
    private static final String TAG = YogaSchoolMyPurchaseActivity.class.getSimpleName();

    /**
     * 返回
     */
    private ImageView mIvBack;
    /**
     * 中间标题
     */
    private TextView mTvTitleName;
    /**
     * 右边小图标
     */
    private ImageView mIvRight;
    /**
     * 右边标题
     */
    private TextView mTvRightTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_act_yoga_school_my_purchase_layout);
        initView();
        initData();
        initListener();
    }


    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.back);
        mTvTitleName = (TextView) findViewById(R.id.titleName);
        mIvRight = (ImageView) findViewById(R.id.order_title);
        mTvRightTitle = (TextView) findViewById(R.id.right_title);

        mIvBack.setVisibility(View.VISIBLE);
        mTvTitleName.setVisibility(View.VISIBLE);
        // The right icon and right title are hidden because this screen only uses the back arrow
        // and the centre title.
        mIvRight.setVisibility(View.GONE);
        mTvRightTitle.setVisibility(View.GONE);

        mTvTitleName.setText(getResources().getString(R.string.cn_yoga_school_my_purchase_text));

    }

    private void initData() {
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        // The fragment is not created here; it is looked up in the inflated layout by its
        // container id, so the layout must declare it.
        YogaSchoolMyPurchaseFragment mYogaSchoolMyPurchaseFragment = (YogaSchoolMyPurchaseFragment) mFragmentManager.findFragmentById(R.id.fr_yoga_school_my_purchase);
        mFragmentTransaction.show(mYogaSchoolMyPurchaseFragment);
        // commitAllowingStateLoss lets the show run even after state has been saved, at the cost
        // of losing this change if state is restored.
        mFragmentTransaction.commitAllowingStateLoss();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view given this listener, so it is the only id handled.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

}
