/*
 * Hosts the mall home screen. onCreate inflates the layout, finds the views, places a
 * YouZanHomeOrCouponFragment in the container, registers a broadcast receiver and then wires the
 * click handlers. A customer-service red dot follows a shared-preference flag read on every
 * resume, is shown when a matching broadcast arrives, and is hidden (with the flag cleared) when
 * the service entry is opened. A floating layer stays hidden until initYouZanFloatingPlayer shows
 * it for the member's uid. Activity results are forwarded to the fragment.
 */
package com.rendalor.cn.module.youzan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.StoreCustomServiceActivity;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.fragment.YouZanHomeOrCouponFragment;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.ProjectManager;
import com.rendalor.cn.utils.PreferenceUitl;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONObject;

public class YouZanHomeActivity extends BasicActivity implements View.OnClickListener {
    private static final String TAG = "YouZanHomeActivity";
    private ImageView service_red_point;
    private MemberManager mMemberManager;
    private TextView custom_service;
    private ImageView mIvYZPurchase;
    private SimpleDraweeView mIvYouZanFloatingLayer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_act_you_zan_home_layout);
        // Order matters: views must be found before initData registers the receiver that touches
        // service_red_point, and initListener null-checks the views found here.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag defaults to false, so the dot stays hidden until true is stored under this key;
        // INVISIBLE keeps its layout space, whereas the click handler uses GONE.
        boolean isShow = PreferenceUitl.getSharedPreBoolean(YouZanHomeActivity.this,
                "notification", "custom_service", false);
        if (isShow) {
            service_red_point.setVisibility(View.VISIBLE);
        } else {
            service_red_point.setVisibility(View.INVISIBLE);
        }
    }

    private void initView() {
        custom_service = findViewById(R.id.custom_service);
        service_red_point = findViewById(R.id.service_red_point);
        mIvYZPurchase = findViewById(R.id.iv_yz_purchase);
        mIvYouZanFloatingLayer = findViewById(R.id.iv_you_zan_floating_layer);
        // Starts hidden; within this class only initYouZanFloatingPlayer can show it and attach
        // the click listener.
        mIvYouZanFloatingLayer.setVisibility(View.GONE);
    }

    private void initData() {
        mMemberManager = MemberManager.getInstance();
        initFragment();
        this.initMiPushBroadcastReceiver();
    }

    private void initListener() {
        if (custom_service != null) custom_service.setOnClickListener(this);
        if (mIvYZPurchase != null) mIvYZPurchase.setOnClickListener(this);
    }

    private YouZanHomeOrCouponFragment mYouZanHomeOrCouponFragment;
    private void initFragment() {
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        mYouZanHomeOrCouponFragment = new YouZanHomeOrCouponFragment();
        mFragmentTransaction.replace(R.id.fl_fragment, mYouZanHomeOrCouponFragment);
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost that the transaction may be lost on restore.
        mFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (mYouZanHomeOrCouponFragment != null){
                // The forward is wrapped so that an exception from the fragment is only printed
                // and the super call below still runs.
                mYouZanHomeOrCouponFragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_service://客服
                Stat.stat(YouZanHomeActivity.this,"mall_customerservice");//客服
                // Clearing the stored flag keeps the dot hidden on the next onResume.
                PreferenceUitl.setSharedPreBoolean(YouZanHomeActivity.this,
                        "notification", "custom_service", false);
                service_red_point.setVisibility(View.GONE);
                Intent mSCSIntent = new Intent(YouZanHomeActivity.this, StoreCustomServiceActivity.class);
                startActivity(mSCSIntent);
                break;
            case R.id.iv_yz_purchase://购物车
                if (mYouZanHomeOrCouponFragment != null){
                    Stat.stat(YouZanHomeActivity.this,"mall_cart");
                    // The stat event and the cart action both run only when the fragment exists.
                    mYouZanHomeOrCouponFragment.initYZPurchase();
                }
                break;

            case R.id.iv_you_zan_floating_layer://浮点图标
                if (mMemberManager != null && mIvYouZanFloatingLayer != null) {
                    String mUid = mMemberManager.getUid();
                    mIvYouZanFloatingLayer.setVisibility(View.GONE);
                    // The layer is hidden and the current uid is passed to ProjectManager, which
                    // initYouZanFloatingPlayer later queries with the same uid.
                    ProjectManager.getInstance().setIsShowYouZanFloatingLayer(mUid);
                }
                break;

            default:

                break;
        }
    }
    private BroadcastReceiver mMiPushBroadcastReceiver;
    /**
     * 初始化小米推送广播接收器
     */
    private void initMiPushBroadcastReceiver() {
        // Expects a content extra holding JSON; only message_type 1 with channel_type "2" shows
        // the dot, and a missing or malformed extra throws inside the try and is only printed.
        mMiPushBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String mMiContent = intent.getStringExtra("content");
                    JSONObject mMiJSONObject = new JSONObject(mMiContent);
                    if (mMiJSONObject != null) {
                        int mMessageType = mMiJSONObject.optInt("message_type");
                        String mChannelType = mMiJSONObject.optString("channel_type");
                        // optString also turns a numeric 2 in the JSON into "2", so either form
                        // matches.
                        if (mMessageType == 1 && mChannelType.equals("2")) {
                            // A receiver registered this way runs on the main thread, where
                            // runOnUiThread executes the update immediately.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    service_red_point.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // 小米推送
        IntentFilter mMiPushIntentFilter = new IntentFilter();
        mMiPushIntentFilter.addAction("updatenotification");
        // Registered in onCreate and unregistered in onDestroy, so the dot can update while the
        // activity is stopped but still alive.
        registerReceiver(mMiPushBroadcastReceiver, mMiPushIntentFilter);
    }
    /**
     * 初始化有赞浮点
     */
    public void initYouZanFloatingPlayer() {
        if (mMemberManager != null && mIvYouZanFloatingLayer != null) {
            String mUid = mMemberManager.getUid();
            boolean mIsShowYouZanFloatingLayer = ProjectManager.getInstance().getIsShowYouZanFloatingLayer(mUid);
            if (mIsShowYouZanFloatingLayer) {
                mIvYouZanFloatingLayer.setVisibility(View.VISIBLE);
                mIvYouZanFloatingLayer.setOnClickListener(this);
            } else {
                mIvYouZanFloatingLayer.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onDestroy() {
        if (this != null && mMiPushBroadcastReceiver != null) {
            // Nulling the field prevents a second unregister, which would throw
            // IllegalArgumentException.
            unregisterReceiver(mMiPushBroadcastReceiver);
            mMiPushBroadcastReceiver = null;
        }
        super.onDestroy();
    }
}
