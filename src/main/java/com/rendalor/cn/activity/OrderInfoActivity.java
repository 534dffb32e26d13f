/*
 * Shows the details of one paid order named by the "paynumber" intent extra. onCreate binds views,
 * then initData hides optional parts and queues a GetOrderDetailTask on ProjTaskHandler. The
 * task's listener moves to the UI thread and gives a status-1 result to resetValueByData, which
 * fills the fields and updates MemberManager's user type. resetValueByData also sets express_num,
 * linkType and linkContent, which onClick reads when the copy button or gift image is tapped. Back
 * finishes the screen.
 */
package com.rendalor.cn.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.manager.BoxManager;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.PayOrderInfo;
import com.rendalor.cn.model.bean.ResultInfo;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.netrequest.GetOrderDetailTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.GsonUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

public class OrderInfoActivity extends BasicActivity implements View.OnClickListener{
    private ImageView mIvBack;
    private TextView mTvTitleName;
    private TextView mTvRightPost;

    private TextView mTvTaxPayNumber;
    private TextView mTvTaxPayPrice;
    private TextView mTvTaxPayType;
    private TextView mTvTaxPayTaoCan;
    private TextView mTvTaxPayTime;
    private TextView mTvTaxPayNickName;
    private TextView mTvTaxPayAccount;
    private TextView mTvTaxPayPreExpres;
    private TextView copy;
    private LinearLayout mLLPreExpres;
    private TextView mTvProNum;
    private SimpleDraweeView mImgView;
    private LinearLayout mLlCoupon;
    private TextView mTvCoupon;
    /**
     * Set only for order types 11 and 21. The copy button is made visible only when it is
     * non-empty.
     */
    private String express_num;
    private MemberManager mMemberManager;
    
    /**
     * Both link fields come from productinfo and keep their defaults (null and 0) when the order
     * has none.
     */
    private String linkContent;
    private int linkType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result_layout);
        // initView has to run first because initData and initListener use the bound views.
        initView();
        initData();
        initListener();
    }
    private void initView() {
        mIvBack = $(R.id.back);
        mTvTitleName = $(R.id.titleName);
        mTvRightPost = $(R.id.post);
        mLLPreExpres = $(R.id.expres_in_pre);
        mTvTaxPayNumber = $(R.id.tx_pay_number);
        mTvTaxPayPrice = $(R.id.tx_pay_price);
        mTvTaxPayType = $(R.id.tx_pay_type);
        mTvTaxPayTaoCan = $(R.id.tx_taocan);
        mTvTaxPayNickName = $(R.id.tx_nikename);
        mTvTaxPayAccount = $(R.id.tx_uid);
        mTvTaxPayTime = $(R.id.tx_pay_time);
        mTvTaxPayPreExpres = $(R.id.tx_express_in);
        mTvProNum = $(R.id.express_number);
        copy = $(R.id.copy);
        mImgView = $(R.id.img);
        mLlCoupon = $(R.id.coupon_layout);
        mTvCoupon = $(R.id.tx_coupon);
    }
    private void initData() {
        mTvRightPost.setVisibility(View.GONE);
        mMemberManager = MemberManager.getInstance();
        mTvTitleName.setText(getString(R.string.pay_order_detail));
        mLLPreExpres.setVisibility(View.GONE);
        String mOrderNumber = getIntent().getStringExtra("paynumber");
        // With no order number, no request is made and the screen keeps its hidden and
        // layout-default state.
        if (!CommonUtil.isEmpty(mOrderNumber)) {
            getOrderDetailByNumber(mOrderNumber);
        }
    }
    private void initListener() {
        mIvBack.setOnClickListener(this);
        copy.setOnClickListener(this);
        mImgView.setOnClickListener(this);
    }
    
    private void getOrderDetailByNumber(String mOrderNumber) {
        // Both callbacks post their work through runOnUiThread before touching views or showing a
        // toast.
        GetOrderDetailTask mGetOrderDetailTask = new GetOrderDetailTask(new ProjJSONNetTaskListener() {

            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, final String json, long id) {
                runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        // An empty body is ignored. A parsed response is shown only when status
                        // equals 1; any other status leaves the screen unchanged.
                        if (!TextUtils.isEmpty(json)) {
                            ResultInfo<PayOrderInfo> responese = GsonUtil.parseJsonWithGson(json,
                                    new TypeToken<ResultInfo<PayOrderInfo>>() {
                                    }.getType());
                            if (responese.status == 1) {
                                resetValueByData(responese.result);
                            }
                        }
                    }
                });
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, final Exception exception) {
                runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        exception.printStackTrace();
                        CommonUtil.showToast(OrderInfoActivity.this, R.string.err_net_toast);
                    }
                });
            }
        }, mOrderNumber);
        ProjTaskHandler.getInstance().addTask(mGetOrderDetailTask);
    }

    /**
     * A null info leaves every view as it was. Fields missing inside info are handled branch by
     * branch below.
     */
    private void resetValueByData(PayOrderInfo info) {
        if (info != null) {
            long mPayCreateTime = info.create_time;
            // create_time is treated as a unix time and formatted by CommonUtil.
            mTvTaxPayTime.setText(CommonUtil.getDateByUnixTimes(mPayCreateTime));
            PayOrderInfo.UserInfo userInfo = info.userinfo;
            if (userInfo != null) {
                String mUid = userInfo.uid;
                mTvTaxPayAccount.setText(mUid);
                String mNickName = userInfo.nickName;
                mTvTaxPayNickName.setText(mNickName);
                String mEndTime = userInfo.endTime;
                refreshSubscribeEnd(mEndTime);
                int userType = userInfo.member_level;
                // Pushes the returned member level into the shared MemberManager, so code reading
                // that singleton sees it.
                if (mMemberManager != null) {
                    mMemberManager.setUserType(userType);
                }
            }
            String mProductPackageName =(String) info.product_package_name;
            mTvTaxPayTaoCan.setText(mProductPackageName);
            // The coupon row is shown when the list is non-empty. Its text comes from the entry
            // whose code is "VOUCHER", and the last match wins. For example, value 10 produces the
            // value followed by the coupon suffix.
            if (info.order_total_list != null&&info.order_total_list.size()>0) {
                mLlCoupon.setVisibility(View.VISIBLE);
                for (PayOrderInfo.CouponInfo coupon : info.order_total_list) {
                    if (coupon.code.equals("VOUCHER")) {
                        mTvCoupon.setText(coupon.value+"元优惠券");
                    }
                }
            } else {
                mLlCoupon.setVisibility(View.GONE);
            }
            
            // Hides the row again when no voucher entry set any text, for example when the list
            // holds only other codes.
            if (TextUtils.isEmpty(mTvCoupon.getText().toString())) {
                mLlCoupon.setVisibility(View.GONE);
            }
            String mPaymentType =(String) info.payment_type;
            mTvTaxPayType.setText(mPaymentType);
            String mPayPrice =(String) info.price;
            mTvTaxPayPrice.setText(mPayPrice);
            String mOrderId = (String) info.order_id;
            mTvTaxPayNumber.setText(mOrderId);
            int orderType = info.order_type;
            // The express line appears only for order types 11 and 21. An empty number shows a
            // placeholder string and leaves the copy button hidden. Otherwise the number is
            // prefixed with a label and copy is shown.
            if(orderType == 11||orderType == 21){
                express_num = info.express_number;
                mTvProNum.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(express_num)){
                    mTvProNum.setText(getString(R.string.cn_pay_result_express_number));
                }else {
                    String str = "套餐商品快递号："+ express_num;
                    mTvProNum.setText(str);
                    copy.setVisibility(View.VISIBLE);
                }               
            }
            // Stays empty when productinfo is absent, which hides the image so its click handler
            // cannot fire.
            String imgUrl = "";
            if(info.productinfo != null) {
                imgUrl = info.productinfo.gift_link_img;
                linkType =info.productinfo.gift_link_type;
                linkContent =info.productinfo.gift_link_content;
            }
            if(!TextUtils.isEmpty(imgUrl)){
                mImgView.setVisibility(View.VISIBLE);
                mImgView.setController(FrescoUtil.getInstance().getDeafultDraweeController(mImgView, imgUrl));
            } else {
                mImgView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps the first 10 characters of the end time, for example "2020-01-31 12:00:00" becomes
     * "2020-01-31". A null end time shows as empty, and a shorter one is kept whole.
     */
    private void refreshSubscribeEnd(String mEndTime) {
        String mVipEndTime = mEndTime == null ? "" : mEndTime.substring(0, Math.min(10, mEndTime.length()));
        mTvTaxPayPreExpres.setText(mVipEndTime);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.copy:
                // Puts the raw express_num, without the label prefix, on the clipboard as plain
                // text.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Expression_number", express_num);
                cm.setPrimaryClip(mClipData);
                ShowToast(getString(R.string.cn_pay_result_copy_result));
                break;
            case R.id.img:
                // Builds a jump from the gift link: the source type is gift_link_type and the link
                // is gift_link_content, with fixed id, login, title and VIP source values.
                // BoxManager.doJump then performs the navigation.
                YogaJumpBean mBoxYogaJumpBean = new YogaJumpBean();
                mBoxYogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                mBoxYogaJumpBean.mYogaJumpSourceType = linkType;
                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentId = "0";
                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = linkContent;
                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";
                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 8;
                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
                BoxManager.getInstance().doJump(OrderInfoActivity.this, mBoxYogaJumpBean, 0,false);
                break;
            default:
                break;
        }
    }
    
}
