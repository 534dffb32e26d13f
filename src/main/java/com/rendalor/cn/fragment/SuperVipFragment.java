/*
 * Shows the super-VIP purchase page inside PayInfoActivity's pager. It appears either as a list of
 * selectable plans or, for members at level 2 or 3 who have an extra-pay offer, as a single
 * upgrade card. Data arrives through onUpdate, which the host calls after initListener registers
 * this fragment. onUpdate fills the plan list through resetVipDataList and setPayData, or writes
 * the upgrade offer straight into the same m-prefixed product fields. Those fields and
 * isNeedAdress are what the pay and upgrade buttons put into the checkout intent, so the latest
 * selection or update decides what is bought. On narrow screens a touch listener pages a row of
 * privilege images in 330dp steps and rebuilds the indicator dots on each page change.
 */
package com.rendalor.cn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.BuySuperVipActivity;
import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.module.paysvip.PayInfoActivity;
import com.rendalor.cn.activity.VipPrivilegeDetailsActivity;
import com.rendalor.cn.module.webbrowser.WebBrowserActivity;
import com.rendalor.cn.adapter.SVipPayListAdapter;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.ProductListBean;
import com.rendalor.cn.model.bean.UserTypeInfo;
import com.rendalor.cn.model.bean.VipSettingData;
import com.rendalor.cn.module.vip.VipProductActivity;
import com.rendalor.cn.module.vip.VipProductMSActivity;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.GsonUtil;
import com.rendalor.cn.utils.ImageUtil;
import com.rendalor.cn.widget.DisplayUtil;
import com.rendalor.cn.widget.MyListView;
import com.rendalor.cn.widget.ScrollViewPager;
import com.rendalor.cn.widget.SuperVipHorizontalScrollView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 超级VIP
 */
public class SuperVipFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PayInfoActivity.UpdateSVDataListener {
    /**
     * Host activity, cast in onCreateView. The fragment depends on it for the pager, listener
     * registration, plan reloads and the product setters.
     */
    private PayInfoActivity payInfosActivity;
    /**
     * Backing list given to the adapter at creation. resetVipDataList refills this same object
     * with clear and addAll, so the adapter keeps seeing it; assigning a new list here would leave
     * the adapter on the old one.
     */
    private ArrayList<VipSettingData> mVipSettingDataList = new ArrayList<>();
    public static final String URL = ConstServer.getBaseAppUrl() + "/duiba/direct?dbredirect=http%3A%2F%2Fwww.duiba.com.cn%2Fbutton%2Fclassify%3Fid%3D937%26";
    /**
     * Product id sent with checkout. setPayData sets it from the chosen plan and onUpdate sets it
     * from the upgrade offer; it stays empty until one of them runs.
     */
    private String mProductId = "";
    private SVipPayListAdapter mVipPayListAdapter;
    private MyListView mVipListView;
    private LinearLayout mEmptyLayout;
    private LinearLayout upgrade_layout,pay_layout;//升级
    private TextView upgrade_info;//升级信息
    private TextView qp_info;//超值补
    private Button upgrade_btn;//升级按钮
    private LinearLayout details_layout;
    private TextView buy;//直接购买
    private UserTypeInfo userTypeInfo;
    private TextView day;
    private TextView mTvNeedPayCount;
    private TextView privilege_details;
    private SuperVipHorizontalScrollView horizontalScrollView;
    /**
     * Current horizontal offset of the privilege row in pixels. The scroll listener keeps it up to
     * date, and it is read on finger release to decide whether to advance a page.
     */
    private int left_scroll=0;
    /**
     * X position of the last ACTION_DOWN on the privilege row, compared with the ACTION_UP
     * position to get swipe direction and distance.
     */
    private float old_x=0;
    private TextView mTvLiSheng;
    private DisplayMetrics dm;
    /**
     * Screen width in pixels from the display metrics, compared against dp thresholds to decide
     * whether indicators and touch paging apply.
     */
    private int screen_width=0;
    private Handler mHandler=new Handler();
    private TextView mTvVipAgreement;
    private Button pay_bt;
    /**
     * True when the chosen product's need_address is 1; it routes checkout to VipProductMSActivity
     * instead of VipProductActivity.
     */
    private boolean isNeedAdress = false;
    private MemberManager mMemberManager;
    private Runnable mRunnable;
    private ScrollViewPager viewPager;
    private LinearLayout indicator_layout;
    private RelativeLayout data_layout;


    private String mProductName = "";
    private String mFreeGift = "";
    private String mProductPrice = "";
    private String mProductImgUrl = "";
    private int mProductLinkType = 0;
    private String mProductLinkContent = "";
    /**
     * Last plan list received in onUpdate, serialized into the direct-buy intent; null before the
     * first update.
     */
    private  ArrayList<VipSettingData> mSVData;//VIP信息
    public static int TYPE=0;//0 新用户开通  1 基础会员开通
    /**
     * Current privilege page and highlighted dot, from 0 to 2. It is also the multiplier used when
     * snapping back to the current page.
     */
    private int select=0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.super_vip_layout, container, false);
        // Throws ClassCastException if the hosting activity is not a PayInfoActivity.
        payInfosActivity = (PayInfoActivity)getActivity();
        viewPager=payInfosActivity.getViewPager();
        // Registers this view with the host's pager for position 1, the slot this fragment
        // occupies.
        viewPager.setObjectForPosition(view,1);
        data_layout= (RelativeLayout) view.findViewById(R.id.data_layout);
        pay_layout= (LinearLayout) view.findViewById(R.id.pay_layout);
        mVipListView = (MyListView) view.findViewById(R.id.vip_mylist);
        mEmptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        upgrade_layout= (LinearLayout) view.findViewById(R.id.upgrade_layout);
        day= (TextView) view.findViewById(R.id.day);
        upgrade_info= (TextView) view.findViewById(R.id.upgrade_info);
        qp_info= (TextView) view.findViewById(R.id.qp_info);
        upgrade_btn= (Button) view.findViewById(R.id.upgrade_btn);
        buy= (TextView) view.findViewById(R.id.buy);
        mTvNeedPayCount = (TextView) view.findViewById(R.id.need_pay_count);
        mTvLiSheng = (TextView) view.findViewById(R.id.tx_js);
        privilege_details= (TextView) view.findViewById(R.id.privilege_details);
        horizontalScrollView= (SuperVipHorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
        details_layout= (LinearLayout) view.findViewById(R.id.details_layout);
        indicator_layout= (LinearLayout) view.findViewById(R.id.indicator_layout);
        mTvVipAgreement = (TextView)view.findViewById(R.id.tx_vip_agreenment);
        pay_bt= (Button) view.findViewById(R.id.pay_bt);
        mMemberManager = MemberManager.getInstance();
        // Logged-in users whose user type is 2 or higher see the renewal label on the pay button
        // instead of the layout's default text.
        if(mMemberManager.isLogin() && mMemberManager.getUserType() >= 2){
            pay_bt.setText(getString(R.string.xf_vip));
        }
        // Must run after details_layout has been found, because it adds the privilege images to
        // it.
        initPrivilege();
        dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screen_width=dm.widthPixels;
        // The adapter wraps mVipSettingDataList itself, which is still empty here; content arrives
        // later through onUpdate.
        mVipPayListAdapter = new SVipPayListAdapter(getActivity(),mVipSettingDataList);
        mVipListView.setAdapter(mVipPayListAdapter);
        // This also registers the fragment as the host's update listener, so onUpdate can only be
        // delivered after this call.
        initListener();
        indicator_layout.setGravity(Gravity.CENTER);

        // Three dots with the first one selected are drawn only when the screen is narrower than
        // 690dp; wider screens get no indicator. The touch paging below uses its own 580dp test.
        if(screen_width < ImageUtil.dp2px(getActivity(),690))
           setPoint(3,0);
        return view;
    }

    /**
     * Builds nine fixed privilege cards, each 100 by 134dp, in details_layout. The first has a
     * 20dp left margin, the others 10dp, and the last also gets a 20dp right margin, so the row is
     * 9×100 + 20 + 8×10 + 20 = 1020dp wide. The eighth and ninth cards share one drawable.
     */
    private void initPrivilege() {
        ImageView privilege_fir=new ImageView(getActivity());
        setLayoutParams(privilege_fir, 20, 0, 0, 0);
        ImageView privilege_sec=new ImageView(getActivity());
        setLayoutParams(privilege_sec, 10, 0, 0, 0);
        ImageView privilege_thi=new ImageView(getActivity());
        setLayoutParams(privilege_thi, 10, 0, 0, 0);
        ImageView privilege_for=new ImageView(getActivity());
        setLayoutParams(privilege_for, 10, 0, 0, 0);
        ImageView privilege_fif=new ImageView(getActivity());
        setLayoutParams(privilege_fif, 10, 0, 0, 0);
        ImageView privilege_six=new ImageView(getActivity());
        setLayoutParams(privilege_six, 10, 0, 0, 0);
        ImageView privilege_sev=new ImageView(getActivity());
        setLayoutParams(privilege_sev, 10, 0, 0, 0);
        ImageView privilege_eig=new ImageView(getActivity());
        setLayoutParams(privilege_eig, 10, 0, 0, 0);
        ImageView privilege_nin=new ImageView(getActivity());
        setLayoutParams(privilege_nin, 10, 0, 20, 0);

        privilege_fir.setImageResource(R.drawable.img_super_vip_privilege_fir);
        privilege_sec.setImageResource(R.drawable.img_super_vip_privilege_sec);
        privilege_thi.setImageResource(R.drawable.img_super_vip_privilege_thi);
        privilege_for.setImageResource(R.drawable.img_super_vip_privilege_for);
        privilege_fif.setImageResource(R.drawable.img_super_vip_privilege_fif);
        privilege_six.setImageResource(R.drawable.img_super_vip_privilege_six);
        privilege_sev.setImageResource(R.drawable.img_super_vip_privilege_sev);
        privilege_eig.setImageResource(R.drawable.img_super_vip_privilege_zw);
        privilege_nin.setImageResource(R.drawable.img_super_vip_privilege_zw);

        details_layout.addView(privilege_fir);
        details_layout.addView(privilege_sec);
        details_layout.addView(privilege_thi);
        details_layout.addView(privilege_for);
        details_layout.addView(privilege_fif);
        details_layout.addView(privilege_six);
        details_layout.addView(privilege_sev);
        details_layout.addView(privilege_eig);
        details_layout.addView(privilege_nin);
    }

    /**
     * Callers pass margins in dp, and each one is converted with ImageUtil.dp2px. The card size is
     * fixed at 100 by 134dp whatever margins are given.
     */
    private void setLayoutParams(ImageView view, int margin_left, int margin_top, int margin_right, int margin_down) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ImageUtil.dp2px(getActivity(),100),ImageUtil.dp2px(getActivity(),134));
        lp.setMargins(ImageUtil.dp2px(getActivity(), margin_left),ImageUtil.dp2px(getActivity(),margin_top),ImageUtil.dp2px(getActivity(),margin_right),ImageUtil.dp2px(getActivity(),margin_down));
        view.setLayoutParams(lp);
    }

    /**
     * Appends size dots to indicator_layout, highlights the one at index select, and records
     * select as the current page. Earlier dots are not cleared, so callers remove all views first,
     * as the touch handler does before each call.
     */
    private void setPoint(int size, int select) {
        this.select=select;
        for(int i=0;i<size;i++) {
            ImageView imageView=new ImageView(getActivity());
            if (i==select) {
               imageView.setImageResource(R.drawable.icon_svip_point_select);
            } else {
                imageView.setImageResource(R.drawable.icon_svip_point_normal);
            }
            indicator_layout.addView(imageView);
            // The cast works because addView without params gives the child the LinearLayout's
            // default LinearLayout.LayoutParams. These margins of 20 and 10 are raw pixels, not
            // dp.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            lp.setMargins(20,0,0,10);
            imageView.setLayoutParams(lp);
        }
    }

    private void initListener() {
        mVipListView.setOnItemClickListener(this);
        mEmptyLayout.setOnClickListener(this);
        privilege_details.setOnClickListener(this);
        mTvVipAgreement.setOnClickListener(this);
        pay_bt.setOnClickListener(this);
        upgrade_btn.setOnClickListener(this);
        buy.setOnClickListener(this);
        payInfosActivity.setUpdateSVDataListener(this);
        // Keeps left_scroll in step with every scroll, including flings and smooth scrolls, so the
        // release check sees the real offset.
        horizontalScrollView.setScrollViewListener(new SuperVipHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                left_scroll=x;
            }
        });
        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Paging only happens when the screen is narrower than 580dp; on wider screens
                // every touch passes straight through.
                if (DisplayUtil.px2dip(getActivity(),screen_width)<580) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        old_x=event.getX();
                    } else if (event.getAction() ==  MotionEvent.ACTION_UP) {
                        float cha= Math.abs(old_x - event.getX());
                        if (old_x>event.getX()) {//右滑动
                            // The finger moved left. If the row is already scrolled past 90dp, it
                            // moves forward one page: from page 0 to page 1 at 330dp, and from any
                            // other page to page 2 at 660dp. If not, the row scrolls back to
                            // offset 0 and the dots are left as they were.
                            if (left_scroll>ImageUtil.dp2px(getActivity(),90)) {//滑动超过
                                indicator_layout.removeAllViews();

                                if (select==0) {
                                    myScroll(ImageUtil.dp2px(getActivity(), 330), 0);
                                    setPoint(3,1);
                                } else {
                                    // From page 1 or page 2 this targets page 2, so a further left
                                    // swipe on the last page stays there. At 3x density, 330dp is
                                    // 990px and the target is 1980px.
                                    myScroll(ImageUtil.dp2px(getActivity(),330)*2,0);
                                    setPoint(3,2);
                                }
                            } else {
                                myScroll(0,0);
                            }

                        } else {//左滑动
                           // A rightward finger move of more than 50dp goes back one page. Shorter
                           // moves snap back to the current page.
                           if ( cha> ImageUtil.dp2px(getActivity(),50)) {
                               // The old dots are cleared first because setPoint only appends.
                               indicator_layout.removeAllViews();
                               //显示左边
                               if (select==2) {
                                   // Going back one page: page 2 returns to page 1 at 330dp, and
                                   // pages 0 and 1 both return to page 0.
                                   myScroll(ImageUtil.dp2px(getActivity(), 330), 0);
                                   setPoint(3,1);
                               } else {
                                   myScroll(0, 0);
                                   setPoint(3,0);
                               }
                           } else {
                               // A short rightward move snaps to select × 330dp, the current page,
                               // without redrawing the dots. On page 1 at 2x density that is
                               // 660px.
                               myScroll(ImageUtil.dp2px(getActivity(),330)*select,0);
                           }
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the scroll view still tracks the
                // finger itself; the snap to a page boundary comes afterwards through myScroll.
                return false;
            }
        });
    }

    /**
     * Posts smoothScrollTo to a Handler created on the main thread instead of calling it directly.
     * The snap then runs after the scroll view has handled the same ACTION_UP. Each call replaces
     * mRunnable, which is only the most recently posted task.
     */
    private void myScroll(final int x, final int y) {
        mRunnable = new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.smoothScrollTo(x,y);
            }
        };
        mHandler.post(mRunnable);
    }

    /**
     * Marks each item whose tag is 1 as selected and passes it to setPayData, clearing the flag on
     * all other items, then copies the list into the adapter's backing list. If several items have
     * tag 1, all stay selected and the last one's data is what checkout uses. A null or empty
     * argument leaves the backing list unchanged, and the adapter count alone then decides between
     * the list and the empty view.
     */
    private void resetVipDataList(ArrayList<VipSettingData> mVipSettingDataList) {
        if (mVipSettingDataList != null && mVipSettingDataList.size() > 0) {
            for (int i = 0; i < mVipSettingDataList.size(); i++) {
                VipSettingData mVipSettingData = mVipSettingDataList.get(i);
                if (mVipSettingData != null) {
                    if (mVipSettingData.getTag() == 1) {
                        mVipSettingData.setSelected(true);
                        setPayData(mVipSettingData);
                    }else{
                        mVipSettingData.setSelected(false);
                    }
                }
            }
            // The parameter shadows the field, so this. is needed to reach the adapter's list.
            this.mVipSettingDataList.clear();
            this.mVipSettingDataList.addAll(mVipSettingDataList);
        }

        // The adapter is created in onCreateView, so this check only matters if an update comes
        // before the view exists; even then the backing list has already been filled.
        if(mVipPayListAdapter != null){
            mVipPayListAdapter.notifyDataSetChanged();
            int mAdapterCount = mVipPayListAdapter.getCount();
            if(mAdapterCount > 0){
                hideEmptyView();
            }else{
                showEmptyView();
            }
        }
    }

    private void hideEmptyView() {
        mEmptyLayout.setVisibility(View.GONE);
        mVipListView.setVisibility(View.VISIBLE);
    }

    private void showEmptyView() {
        mEmptyLayout.setVisibility(View.VISIBLE);
        mVipListView.setVisibility(View.GONE);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Tapping the empty placeholder asks the host activity to load the plan list again.
            case R.id.empty_layout: {
                payInfosActivity.getVipListData();
            }
                break;
            // A session id is required. Without one the login screen opens and nothing is bought.
            // With one, the current product fields go to the address screen when isNeedAdress is
            // set, or to the standard product screen otherwise. Both get source type and id from
            // the static PayInfoActivity.instance and show the coupon option.
            case R.id.pay_bt:
                Stat.stat(getActivity(),"advancedvip_pay_click");//点击事件集合
                if (CommonUtil.isEmpty(mMemberManager.getSid())) {
                    enterLogin();
                } else {
                    if(isNeedAdress){
                        Intent intent = new Intent(getActivity(), VipProductMSActivity.class);
                        intent.putExtra("name",mProductName);
                        intent.putExtra("price",mProductPrice);
                        intent.putExtra("gift",mFreeGift);
                        intent.putExtra("id",mProductId);
                        intent.putExtra("img",mProductImgUrl);
                        intent.putExtra("linkType",mProductLinkType);
                        intent.putExtra("linkContent",mProductLinkContent);
                        intent.putExtra("sourceType", PayInfoActivity.instance.getSourceType());
                        intent.putExtra("sourceId", PayInfoActivity.instance.getSourceId());
                        intent.putExtra("sourceId", PayInfoActivity.instance.getSourceId());
                        intent.putExtra("isShowCoupon",true);
                        startActivity(intent);
                    }else{
                        Intent intent = VipProductActivity.createIntent(getActivity()
                                , mProductId
                                , mProductName
                                , mFreeGift
                                , mProductPrice
                                , mProductImgUrl
                                , mProductLinkType
                                , mProductLinkContent
                                , PayInfoActivity.instance.getSourceType()
                                , PayInfoActivity.instance.getSourceId(),
                                true);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tx_vip_agreenment:
                enterVipAgreenMent();
                break;
            // Passes the whole plan list from the last onUpdate under the key "data"; before any
            // update this value is null.
            case R.id.buy://超级vip 购买
                Stat.stat(getActivity(),"advancedvip_extra_pay_directpay");//点击事件集合
                Intent buyIntent=new Intent(getActivity(),BuySuperVipActivity.class);
                Bundle buyBundle=new Bundle();
                buyBundle.putSerializable("data",mSVData);
                buyIntent.putExtras(buyBundle);
                startActivity(buyIntent);
                break;
            case R.id.privilege_details://特权详情
                enterPrivilegeDetails();
                break;
            // Same flow as pay_bt but with the coupon option turned off. In the upgrade layout the
            // product fields hold the extra-pay offer written by onUpdate.
            case R.id.upgrade_btn://升级
                Stat.stat(getActivity(),"advancedvip_extra_pay_click");//点击事件集合
                if (CommonUtil.isEmpty(mMemberManager.getSid())) {
                    enterLogin();
                } else {
                    if(isNeedAdress){
                        Intent intent = new Intent(getActivity(), VipProductMSActivity.class);
                        intent.putExtra("name",mProductName);
                        intent.putExtra("id",mProductId);
                        intent.putExtra("gift",mFreeGift);
                        intent.putExtra("price",mProductPrice);
                        intent.putExtra("img",mProductImgUrl);
                        intent.putExtra("linkType",mProductLinkType);
                        intent.putExtra("linkContent",mProductLinkContent);
                        intent.putExtra("sourceType", PayInfoActivity.instance.getSourceType());
                        intent.putExtra("sourceId", PayInfoActivity.instance.getSourceId());
                        intent.putExtra("isShowCoupon",false);
                        startActivity(intent);
                    }else{
                        Intent intent = VipProductActivity.createIntent(getActivity()
                                , mProductId
                                , mProductName
                                , mFreeGift
                                , mProductPrice
                                , mProductImgUrl
                                , mProductLinkType
                                , mProductLinkContent
                                , PayInfoActivity.instance.getSourceType()
                                , PayInfoActivity.instance.getSourceId(),
                                false);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Records a sign-in stat event before opening the login screen.
     */
    private void enterLogin() {
        Stat.statSign(getActivity(),"155");
        startActivity(new Intent(getActivity(), NewLogInActivity.class));
    }


    private void enterPrivilegeDetails() {
        Stat.stat(getActivity(),"privilege_click");
        Intent privilegeIntent=new Intent(getActivity(),VipPrivilegeDetailsActivity.class);
        startActivity(privilegeIntent);
    }


    /**
     * Opens the membership agreement in the in-app browser with a title bar.
     */
    private void enterVipAgreenMent() {
        Intent mIntent = new Intent(getActivity(), WebBrowserActivity.class);
        mIntent.putExtra("title","会员协议");
        mIntent.putExtra("instructor_url", "https://www.rendalor.com.cn/agreement.html");
        mIntent.putExtra("NEED_TITLE_BAR", true);
        startActivity(mIntent);
    }

    /**
     * Only tapping an unselected item changes anything: its data becomes the checkout product and
     * it is marked selected. Other items' flags are not cleared here; the adapter's single-item
     * notify overload receives the new choice.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(mVipPayListAdapter != null && mVipPayListAdapter.getCount() > 0){
            VipSettingData mVipSettingData = (VipSettingData) mVipPayListAdapter.getItem(position);
            if(mVipSettingData != null){
                if(!mVipSettingData.isSelected()){
                    setPayData(mVipSettingData);
                    mVipSettingData.setSelected(true);
                    mVipPayListAdapter.notifyDataSetChanged(mVipSettingData);
                }
            }
        }
    }

    /**
     * Copies the plan into the checkout fields and pushes the id, gift image, link content and
     * link type to the host activity. It then shows the price with the 元 suffix and hides the
     * saving label when its text is empty. A null plan leaves everything as it was.
     */
    private void setPayData(VipSettingData mVipSettingData) {
        if(mVipSettingData != null){
            // Appending an empty string turns the numeric id into the String used by checkout, so
            // 12 becomes "12".
            mProductId = mVipSettingData.getProduct_id() + "";
            mProductName = mVipSettingData.getName();
            mProductPrice = mVipSettingData.getPrice();
            mFreeGift = mVipSettingData.gift_goods_title;
            mProductImgUrl = mVipSettingData.gift_link_img;
            mProductLinkContent = mVipSettingData.gift_link_content;
            mProductLinkType = mVipSettingData.gift_link_type;
            if(mVipSettingData.need_address == 1){
                isNeedAdress = true;
            }else{
                isNeedAdress = false;
            }
            payInfosActivity.setSuperVipProductId(mProductId);
            payInfosActivity.setProductImageUrl(mVipSettingData.gift_link_img);
            payInfosActivity.setProductLinkContent(mVipSettingData.gift_link_content);
            payInfosActivity.setProductLinkType(mVipSettingData.gift_link_type);
            mTvNeedPayCount.setText(mVipSettingData.getPrice() + "元");
            String mLiShengStr = mVipSettingData.getTotal_save_text();
            if(CommonUtil.isEmpty(mLiShengStr)){
                mTvLiSheng.setVisibility(View.GONE);
            }else{
                mTvLiSheng.setVisibility(View.VISIBLE);
                mTvLiSheng.setText(mLiShengStr);
            }
        }
    }

    @Override
    public void onUpdate(ArrayList<VipSettingData> mVipSettingDataList, ProductListBean.UserExtraPayList mUserExtraPay) {
        this.mSVData=mVipSettingDataList;
        List<UserTypeInfo> userTypeInfos = (List<UserTypeInfo>) GsonUtil.parseJsonWithGson(mMemberManager.getStringKay("user_type_info"),new TypeToken<List<UserTypeInfo>>(){}.getType());//判断是新用户 还是基础的会员来开通超级vip
        // When the stored list is null or empty, layouts and TYPE are left alone and userTypeInfo
        // keeps the value from an earlier call.
        if (userTypeInfos!=null &&userTypeInfos.size()>0) {
            userTypeInfo = userTypeInfos.get(0);
            if ((userTypeInfo.member_level==2 || userTypeInfo.member_level==3) && mUserExtraPay!=null && mUserExtraPay.user_extra_pay_fee!=null) {
                data_layout.setVisibility(View.GONE);
                pay_layout.setVisibility(View.GONE);
                upgrade_layout.setVisibility(View.VISIBLE);
                TYPE=1;
                Stat.stat(getActivity(),"advancevip_extra_directpay_show");
            } else {
                Stat.stat(getActivity(),"advancedvip_show");
                data_layout.setVisibility(View.VISIBLE);
                pay_layout.setVisibility(View.VISIBLE);
                upgrade_layout.setVisibility(View.GONE);
                TYPE=0;
            }
        }

        // The same level and fee test is repeated against the field, so user info from an earlier
        // call can still choose the upgrade path.
        if (userTypeInfo!=null && (userTypeInfo.member_level == 2 || userTypeInfo.member_level ==3 )&& mUserExtraPay!=null && mUserExtraPay.user_extra_pay_fee!=null) {//升级视图处理
            day.setText("基础会员还有" + mUserExtraPay.extra_pay_days + "天到期");
            String upgrade;
            if (mUserExtraPay.extra_pay_days >= 360) {
                upgrade = "建议补差价" + mUserExtraPay.user_extra_pay_fee.extra_pay_fee + "元直接升级为" + mUserExtraPay.extra_pay_days + "天高级会员";
            } else {
                upgrade = "建议补差价" + mUserExtraPay.user_extra_pay_fee.extra_pay_fee + "元直接升级为" + mUserExtraPay.extra_pay_days + "天高级会员";
            }
            // The first span colors the fee and its unit. With the five-character prefix 建议补差价 and
            // a fee of "30", it covers indices 5 to 8, which is "30元". The second span starts just
            // after 为 and runs to the end, coloring the day count and membership name.
            SpannableStringBuilder builder = new SpannableStringBuilder(upgrade);
            // Resolving colors needs an attached activity; when detached, the text is still set
            // but without colors.
            if (getActivity() != null) {
                builder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.cn_yoga_open_super_vip_normal_color)), 5, mUserExtraPay.user_extra_pay_fee.extra_pay_fee.length() + 5 + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.cn_yoga_open_super_vip_normal_color)), upgrade.indexOf("为") + 1, upgrade.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            upgrade_info.setText(builder);
            qp_info.setText("比单独购买便宜" + mUserExtraPay.user_extra_pay_fee.extra_total_save + "元");
            // Offers of 360 days or more get the annual upgrade name, and shorter ones get the
            // plain upgrade name.
            if (mUserExtraPay.extra_pay_days >= 360) {
                mProductName = "补差价升级" + mUserExtraPay.extra_pay_days + "天高级年费会员";
            } else {
                mProductName = "补差价升级" + mUserExtraPay.extra_pay_days + "天高级会员";
            }
            // These overwrite anything setPayData set earlier, so on this path checkout uses the
            // upgrade offer and its own fee as the price.
            mProductId = mUserExtraPay.product_id;
            mFreeGift = mUserExtraPay.gift_goods_title;
            mProductPrice = mUserExtraPay.user_extra_pay_fee.extra_pay_fee;
            mProductImgUrl = mUserExtraPay.gift_link_img;
            mProductLinkContent = mUserExtraPay.gift_link_content;
            mProductLinkType = mUserExtraPay.gift_link_type;

            if(mUserExtraPay.need_address == 1){
                isNeedAdress = true;
            }else{
                isNeedAdress = false;
            }

            // Pushes the offer's product id, gift image and link content to the host activity.
            payInfosActivity.setSuperVipProductId(mUserExtraPay.product_id);
            payInfosActivity.setProductImageUrl(mUserExtraPay.gift_link_img);
            payInfosActivity.setProductLinkContent(mUserExtraPay.gift_link_content);

        } else {
            // Without the upgrade path, a non-empty list refreshes the plans. A null or empty list
            // shows the empty view, whose tap reloads the data.
            if ((mVipSettingDataList != null && mVipSettingDataList.size() > 0)) {
                resetVipDataList(mVipSettingDataList);
            } else {
                showEmptyView();
            }
        }
    }

}
