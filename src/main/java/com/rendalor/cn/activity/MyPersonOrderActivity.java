/*
 * Shows the user's personal orders as two swipeable tabs, one for store orders and one for
 * yoga-school purchases, with a customer-service button that carries a red-dot badge. onCreate
 * runs initView, initData and initListener in that order, since the later steps use the views
 * found first. initData builds the FragmentNode list, hands it to the adapter and ViewPager, and
 * registers a broadcast receiver. Three things drive the red dot: the receiver shows it on a
 * matching push message, onResume sets it from a stored preference flag, and tapping the button
 * hides it and clears that flag.
 */
package com.rendalor.cn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.fragment.YogaSchoolMyPurchaseFragment;
import com.rendalor.cn.module.youzan.MyYouZanOrderFragment;
import com.rendalor.cn.utils.PreferenceUitl;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.WeakPageStateFragmentAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyPersonOrderActivity extends BasicActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{
    public static final String TAG = "MyPersonOrderActivity";

    // 返回按钮
    private ImageView mIvBack;
    // 客服入口按钮
    private RelativeLayout mRlCustomerService;
    //客服入口按钮上的小红点
    private ImageView mIvRedPoint;
    // 个人订单的选项卡
    private PagerSlidingTabStrip mPstsMyPersonOrder;
    // 个人订单的选项卡数据适配器
    private MyPersonOrderAdapter mMyPersonOrderAdapter;
    // 个人订单的选项卡ViewPager
    private ViewPager mVPMyPersonOrder;

    // Fragment数据集合
    private  ArrayList<FragmentNode> mFragmentList = new ArrayList<>();

    //小米推送广播接收器
    private BroadcastReceiver mMiPushBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_my_person_order_layout);
        initView();
        initData();
        initListener();
    }


    /**
     *功能描述：初始化控件
     */

    private void initView() {
        // Records a statistics event through Stat before the views are looked up; the code string
        // is passed through as is.
        Stat.stat(this, "004");
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mPstsMyPersonOrder = (PagerSlidingTabStrip) findViewById(R.id.psts_my_person_order);
        mRlCustomerService = (RelativeLayout) findViewById(R.id.rl_coustomer_service);
        mIvRedPoint = (ImageView) findViewById(R.id.iv_red_point);
        mVPMyPersonOrder = (ViewPager) findViewById(R.id.vp_my_person_order);
    }

    private void initData() {
        //初始化ViewPager的数据
        initNodeDataList();
        //初始化ViewPager
        initViewPager();
        // 初始化小米推送广播接收器
        initMiPushBroadcastReceiver();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mRlCustomerService.setOnClickListener(this);
        // Page changes are listened for on the tab strip, which initViewPager binds to the
        // ViewPager; onPageSelected uses them to show or hide the customer-service button.
        mPstsMyPersonOrder.setOnPageChangeListener(this);
    }

    /**
     *功能描述：初始化有赞页面和瑜伽馆页面数据
     */
    private void initNodeDataList() {
        if (mFragmentList != null) {
            // Clearing first keeps the list at exactly two nodes even if this runs again. The
            // order of the adds fixes the tab order: index 0 is the store-order page and index 1
            // the yoga-school page, which onPageSelected and onActivityResult rely on.
            mFragmentList.clear();

            //初始有赞订单页面
            FragmentNode mYouZanOrderNode = new FragmentNode();
            mYouZanOrderNode.mBaseFragmentClazz = MyYouZanOrderFragment.class;
            mYouZanOrderNode.mFragmentTitle = getResources().getString(R.string.cn_my_you_zan_order_text);
            mFragmentList.add(mYouZanOrderNode);

            //初始化瑜伽馆订单页面
            FragmentNode mYogaSchoolOrderNode = new FragmentNode();
            mYogaSchoolOrderNode.mBaseFragmentClazz = YogaSchoolMyPurchaseFragment.class;
            mYogaSchoolOrderNode.mFragmentTitle = getResources().getString(R.string.cn_my_yoga_school_order_text);
            mFragmentList.add(mYogaSchoolOrderNode);
        }
    }

    private void initViewPager() {
        // The adapter keeps a reference to mFragmentList itself rather than a copy, so later
        // changes to that list are seen by the adapter.
        mMyPersonOrderAdapter = new MyPersonOrderAdapter(getSupportFragmentManager(),mFragmentList);
        mVPMyPersonOrder.setAdapter(mMyPersonOrderAdapter);
        mVPMyPersonOrder.setCurrentItem(0);
        //设置offscreenlimit为2时，不管是第二个页面还是第一个页面，它们的Fragment都会被缓存
        mVPMyPersonOrder.setOffscreenPageLimit(2);
        mPstsMyPersonOrder.setShouldExpand(false);
        // The strip is bound only after the ViewPager has its adapter, so the adapter's page
        // titles exist when the strip's tabs are built.
        mPstsMyPersonOrder.setViewPager(mVPMyPersonOrder);
        mPstsMyPersonOrder.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
            break;
            // Opening customer service counts as reading the message. The dot is hidden now and
            // the stored flag is set to false, so onResume keeps it hidden on return from
            // StoreCustomServiceActivity.
            case R.id.rl_coustomer_service:
                Stat.stat(MyPersonOrderActivity.this, "mall_customerservice");
                if (mIvRedPoint != null) {
                    mIvRedPoint.setVisibility(View.GONE);
                }
                PreferenceUitl.setSharedPreBoolean(MyPersonOrderActivity.this, "notification", "custom_service", false);
                //跳转到有赞的客服页面
                Intent mSCSIntent = new Intent(MyPersonOrderActivity.this, StoreCustomServiceActivity.class);
                startActivity(mSCSIntent);
            break;
            default:
            break;
        }

    }

    private  void initMiPushBroadcastReceiver(){
        // The intent's content extra must be a JSON string. A missing or malformed extra makes the
        // JSONObject constructor throw, and the catch below swallows that, so such broadcasts are
        // ignored.
        mMiPushBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try{
                    String mMiContent = intent.getStringExtra("content");
                    JSONObject mMiJSONObject = new JSONObject(mMiContent);
                    if(mMiJSONObject != null){
                       int mMessageType = mMiJSONObject.optInt("message_type");
                       String mChannelType = mMiJSONObject.optString("channel_type");
                       // Only message_type 1 together with channel_type "2" lights the dot. For
                       // absent keys optInt gives 0 and optString an empty string, so a payload
                       // without these keys never matches.
                       if(mMessageType == 1 && mChannelType.equals("2")){
                           // 收到有赞的消息，就在在客服人口的icon上显示红点
                          runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                  if(mIvRedPoint != null){
                                      mIvRedPoint.setVisibility(View.VISIBLE);
                                  }
                              }
                          });
                       }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        };
        IntentFilter mMiPushIntentFilter = new IntentFilter();
        // Only broadcasts with the action "updatenotification" reach the receiver; it is
        // registered here and unregistered in onDestroy.
        mMiPushIntentFilter.addAction("updatenotification");

        if(mMiPushBroadcastReceiver != null){
            registerReceiver(mMiPushBroadcastReceiver,mMiPushIntentFilter);
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Index 0 (store orders) shows the customer-service entry. Index 1 (yoga school) hides it
        // with INVISIBLE, which keeps its layout space. Any other index leaves it unchanged.
        if(mRlCustomerService == null){
            return;
        }
        switch (position){
            case 0:
                mRlCustomerService.setVisibility(View.VISIBLE);
            break;
            case 1:
                mRlCustomerService.setVisibility(View.INVISIBLE);
            break;
            default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Forwards the result to each page's fragment, but only while the adapter holds
            // exactly the two nodes built by initNodeDataList. An exception from one fragment is
            // printed and skips the remaining pages.
            if (mMyPersonOrderAdapter != null && mMyPersonOrderAdapter.getCount() == 2) {
                for (int i = 0; i < mMyPersonOrderAdapter.getCount(); i++) {
                    mMyPersonOrderAdapter.getItem(i).onActivityResult(requestCode, resultCode, data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dot follows the stored flag each time the page comes back. It defaults to hidden
        // (false) when the flag was never written.
        boolean mIsShowRedPoint = PreferenceUitl.getSharedPreBoolean(MyPersonOrderActivity.this, "notification", "custom_service",false);
        if (mIvRedPoint != null) {
            if(mIsShowRedPoint){
                mIvRedPoint.setVisibility(View.VISIBLE);
            }else{
                mIvRedPoint.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // Nulling the field after unregistering prevents a second unregisterReceiver call,
            // which would throw for a receiver that is not registered; the catch covers such
            // failures too.
            if(mMiPushBroadcastReceiver != null){
                unregisterReceiver(mMiPushBroadcastReceiver);
                mMiPushBroadcastReceiver = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /*
     * 个人订单的选项卡数据适配器
    * */
    private class MyPersonOrderAdapter extends WeakPageStateFragmentAdapter{

        private ArrayList<FragmentNode> mNodeDataList = new ArrayList<>();

        public MyPersonOrderAdapter(FragmentManager fm,ArrayList<FragmentNode> mNodeDataList) {
            super(fm);
            // Shares the activity's list instead of copying it, so getCount and getPageTitle read
            // its current contents.
            this.mNodeDataList = mNodeDataList;
            notifyDataSetChanged();
        }

        /**
         * function: 新建一个Fragment
         */
        private BaseFragment newInstance(FragmentNode mFragmentNode){
            BaseFragment mBaseFragment = null;
            if(mFragmentNode != null){
                try{
                    // Builds the fragment reflectively through Class.newInstance, which needs an
                    // accessible no-argument constructor. On any failure the exception is printed
                    // and null is returned, the same as for a null node.
                    mBaseFragment = mFragmentNode.mBaseFragmentClazz.newInstance();

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return mBaseFragment;
        }

        @Override
        public Fragment createFragment(int position) {
            BaseFragment mFragment = null;
            //这个判断一定要加
            if(mNodeDataList != null && mNodeDataList.size() > 0){
                // The position must be below the list size or get throws. With an empty or null
                // list no lookup happens and null is returned.
                FragmentNode mFragmentNode = mNodeDataList.get(position);
                mFragment = this.newInstance(mFragmentNode);
            }
            return mFragment;
        }

        @Override
        public int getCount() {
            return mNodeDataList != null ? mNodeDataList.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // An empty or null list yields an empty title instead of an index lookup.
            return mNodeDataList != null && mNodeDataList.size() > 0 ? mNodeDataList.get(position).mFragmentTitle : "";
        }
    }

    /**
     * Pairs a fragment class, which the adapter instantiates later, with the tab title shown for
     * it.
     */
    private class FragmentNode{
        // Fragment
        Class<? extends BaseFragment> mBaseFragmentClazz;
        // fragment标题
        String mFragmentTitle;
    }

}
