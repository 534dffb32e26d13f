/*
 * Runs the checkout screen for one VIP product: it reads the product from the launching intent,
 * loads the member's saved receiving address from the server, and lets the user pick a coupon and
 * pay by WeChat or Alipay. Coupon lookup and price recalculation go through the presenter, which
 * answers in displayVoucherResult and displayVipCouponResult. Paying first creates a prepayment
 * order on the server and keeps its trade number in mOrderNumber, then hands off to the chosen
 * wallet. Payment is confirmed by getOrderState, which is called from the Alipay handler or from
 * onResume after WeChat. A confirmed order opens PayResultActivity and closes this screen.
 */
package com.rendalor.cn.module.vip;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.rendalor.cn.R;
import com.rendalor.cn.module.paysvip.PayResultActivity;
import com.rendalor.cn.activity.SetAddressActivity;
import com.rendalor.cn.activity.VipCouponActivity;
import com.rendalor.cn.alipay.tools.PayResult;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.Area;
import com.rendalor.cn.model.bean.City;
import com.rendalor.cn.model.bean.CouponSelectListBean;
import com.rendalor.cn.model.bean.PayResultData;
import com.rendalor.cn.model.bean.Province;
import com.rendalor.cn.model.bean.ReceivingModule;
import com.rendalor.cn.model.bean.ResultInfo;
import com.rendalor.cn.model.bean.VipOrderCheckout;
import com.rendalor.cn.netrequest.CreatePrePaymentTask;
import com.rendalor.cn.netrequest.GetOrderStatusTask;
import com.rendalor.cn.netrequest.GetReceivingInformationTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.FileUtil;
import com.rendalor.cn.utils.GsonUtil;
import com.user.tool.LocationUtil;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VipProductMSActivity extends BasicActivity implements View.OnClickListener, MeasureResultContract.View{
    /**
     * Checked for emptiness in sendPayWithAlipay before an Alipay payment may start.
     */
    public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
    public static final String SELLER = "YOUR_ALIPAY_PARTNER_ID";
    private String mProductId = "";
    private String mProductName = "";
    private String mGift = "";
    private String mProductImgUrl = "";
    private String mProductLinkContent = "";
    private String mProductPrice = "";
    private int mProductLinkType;
    private LinearLayout mLLInfoWrite;
    private LinearLayout mLLUserInfo;
    private LinearLayout mLLProduct;
    private TextView mNameView;
    private TextView mPhoneView;
    private TextView mAddressView;
    private TextView mProductNameView;
    private TextView mFreeGiftView;
    private TextView mTvPayPrice;
    private TextView mTvBuy;
    private TextView mTvOriginalPrice;
    private ImageView mIvBack;
    private RelativeLayout mPayLayoutView;
    private TextView mPayWXView;
    private TextView mPayZFBView;
    private TextView mCancelView;
    private TextView mOtherView;
    /**
     * Region tree parsed from the bundled newarea.json; city_map indexes each province's city list
     * by province id.
     */
    private ArrayList<Province> province_list = new ArrayList<>();
    private HashMap<String, List<City>> city_map = new HashMap<>();
    private PayReq mPayReq;
    private MeasureResultContract.Presenter mPresenter;
    /**
     * Set when a WeChat payment request is built; onResume clears it and queries the order status
     * once instead of reloading the address.
     */
    private boolean mIsShowWeChat = false;
    /**
     * What codes for mHandler; SDK_PAY_FLAG carries the Alipay result string posted from the
     * worker thread in sendPayWithAlipay.
     */
    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_CHECK_FLAG = 2;
    private MemberManager mMemberManager;
    private int mSourceType ;
    private int mSourceId ;
    /**
     * Trade number of the last prepayment order, set in sendPayWithType; null until an order has
     * been created.
     */
    private String mOrderNumber;
    /**
     * Either 1 or 2, chosen in initView from the member's user type (2 when that type is 2 or
     * more), and passed to PayResultActivity as "data".
     */
    private int mOptType = 1;
    /**
     * Id of the loaded address from initAddress, sent with the prepayment request; stays empty
     * until an address loads.
     */
    private String mReceivingInfoId = "";

    /**
     * Copies of the last loaded address, handed to SetAddressActivity so it opens prefilled;
     * beforeAddress is filled by getAddress as space-separated region names.
     */
    private String name ;
    private String phone;
    private String beforeAddress ;
    private String address;
    private String regionId;
    private String areaId;
    private String provinceId;
    private RelativeLayout mRlCoupon;
    private TextView mTvCoupon;
    /**
     * Passed unchanged to every getVipCouponResult call.
     */
    private final String mProductType = "2";
    /**
     * Request code that lets onActivityResult recognise the coupon screen's answer.
     */
    private final static int TAG_SELECT_COUPON = 11;
    /**
     * String form of the need_voucher flag returned by the coupon screen; starts as "1", and "2"
     * means no coupon is used.
     */
    private String mNeedVoucher = "1";
    /**
     * Chosen user coupon id, empty for none; sent both to the price recalculation and to the
     * prepayment order.
     */
    private String mCouponId ="";
    private boolean mIsShowCoupon = true;

    /**
     * 支付回调需要的handler
     */
    private Handler mHandler = new Handler() {
        // The handler is built with the no-argument constructor while the activity is constructed,
        // so messages are handled on the main thread and can update views and show toasts.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Even a 9000 status is checked against the server: the loading dialog
                        // stays up until getOrderState's callback hides it.
                        showOrHideLoadingDialog(true);
                        getOrderState();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(VipProductMSActivity.this, "暂未获取到支付状态，请稍后查看我的订单", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            if (TextUtils.equals(resultStatus, "4000")) {
                                Toast.makeText(VipProductMSActivity.this, "订单支付失败，请重试", Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.equals(resultStatus, "5000")) {
                                Toast.makeText(VipProductMSActivity.this, "请勿多次提交重复订单", Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.equals(resultStatus, "6001")) {
                                Toast.makeText(VipProductMSActivity.this, "支付订单已取消", Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.equals(resultStatus, "6002")) {
                                Toast.makeText(VipProductMSActivity.this, "网络连接失败，请重试", Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.equals(resultStatus, "6004")) {
                                Toast.makeText(VipProductMSActivity.this, "暂未获取到支付状态，请稍后查看我的订单", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(VipProductMSActivity.this, "支付异常，请重试", Toast.LENGTH_SHORT).show();
                            }
                            //统计支付失败
                            Stat.statMap(VipProductMSActivity.this, "164", "result", "fail");
                            // Records a failure with the raw status code as its reason; the 8000
                            // branch above shows its toast but records nothing.
                            Stat.statMap(VipProductMSActivity.this, "164", "reason", resultStatus);
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Shows whatever object the message carries, joined to the text label.
                    Toast.makeText(VipProductMSActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_product_ms);
        // The order matters: initDialog must run before initView, which reads the member manager's
        // user type, and initIntent before initView, which shows the intent's product name, gift
        // and price.
        initAddressInfo();
        initDialog();
        initIntent();
        initView();
        // The created object is not kept; mPresenter is only assigned in setPresenter, so the call
        // on the next line relies on that having happened during this construction.
        new MeasureResultPresenter(this);
        // Asks for this product's coupons; the answer arrives in displayVoucherResult, which then
        // requests the price breakdown.
        mPresenter.getVoucherResult("1",mProductId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loading dialog is shown on every resume and hidden by the callback of the request
        // that follows; returning from SetAddressActivity reloads the address this way.
        showOrHideLoadingDialog(true);
        // After a WeChat payment the order status is queried once; the flag is cleared first so
        // the next resume reloads the address instead.
        if (CommonUtil.isEmpty(mOrderNumber) == false && mIsShowWeChat) {
            mIsShowWeChat = false;
            getOrderState();
        }else{
            initAddress();
        }
    }

    /**
     * 初始化会员管理器及城市信息
     */
    private void initDialog() {
        mMemberManager = MemberManager.getInstance();
        //获取城市
        LocationUtil locationUtil = new LocationUtil(this);
        locationUtil.getLocations(this);
        locationUtil.initAddressInfo(this,province_list,city_map);
    }

    /**
     * 初始化页面信息
     */
    private void initIntent() {
        //获取传递过来的数据
        mProductId = getIntent().getStringExtra("id");
        // Missing string extras leave these fields null.
        mProductName = getIntent().getStringExtra("name");
        mProductPrice = getIntent().getStringExtra("price");
        mGift = getIntent().getStringExtra("gift");
        mProductImgUrl = getIntent().getStringExtra("img");
        mProductLinkType = getIntent().getIntExtra("linkType", 0);
        mProductLinkContent = getIntent().getStringExtra("linkContent");
        mSourceType = getIntent().getIntExtra("sourceType", 0);
        mSourceId = getIntent().getIntExtra("sourceId", 0);
        // Defaults to showing the coupon row when the extra is absent.
        mIsShowCoupon = getIntent().getBooleanExtra("isShowCoupon",true);
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.titleName);
        ImageView orderTitle = (ImageView) findViewById(R.id.order_title);
        mIvBack = (ImageView) findViewById(R.id.back);
        mLLInfoWrite = (LinearLayout) findViewById(R.id.info_write);
        mLLUserInfo = (LinearLayout) findViewById(R.id.user_info);
        mLLProduct = (LinearLayout) findViewById(R.id.product_layout);
        mNameView = (TextView) findViewById(R.id.name);
        mPhoneView = (TextView) findViewById(R.id.phone);
        mAddressView = (TextView) findViewById(R.id.address);
        mProductNameView = (TextView) findViewById(R.id.product_name);
        mFreeGiftView = (TextView) findViewById(R.id.free_gift);
        mTvPayPrice = (TextView) findViewById(R.id.price);
        mTvBuy = (TextView) findViewById(R.id.buy);
        mTvOriginalPrice = (TextView) findViewById(R.id.set_meal_price);
        mTvCoupon = (TextView) findViewById(R.id.coupon);
        mRlCoupon = (RelativeLayout) findViewById(R.id.rl_coupon);
        mPayLayoutView = (RelativeLayout) findViewById(R.id.pay_layout);
        mPayWXView = (TextView) findViewById(R.id.pay_wx);
        mPayZFBView = (TextView) findViewById(R.id.pay_zfb);
        mCancelView = (TextView) findViewById(R.id.cancel);
        mOtherView = (TextView) findViewById(R.id.other_view);
        title.setText(getString(R.string.cn_vip_mk_title));
        // Until the coupon checkout answers, the intent's price is shown both as the original
        // price and as the price to pay.
        mTvOriginalPrice.setText("￥" + mProductPrice);
        orderTitle.setVisibility(View.GONE);
        mLLInfoWrite.setOnClickListener(this);
        mLLUserInfo.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mProductNameView.setText(mProductName);
        mFreeGiftView.setText(mGift);
        mTvPayPrice.setText("￥" + mProductPrice);
        mTvBuy.setOnClickListener(this);
        mPayWXView.setOnClickListener(this);
        mPayZFBView.setOnClickListener(this);
        mCancelView.setOnClickListener(this);
        mOtherView.setOnClickListener(this);
        mRlCoupon.setOnClickListener(this);
        if(mIsShowCoupon){
            mRlCoupon.setVisibility(View.VISIBLE);
        }else{
            mRlCoupon.setVisibility(View.GONE);
        }
        // The product section stays hidden until initAddress receives a non-empty response.
        mLLProduct.setVisibility(View.GONE);
        // A user type of 2 or more selects option type 2; everything else, including 0 and
        // negatives, selects 1.
        if(mMemberManager.getUserType() >= 2){
            mOptType = 2;
        }else {
            mOptType = 1;
        }

    }

    /**
     * Fetches the saved receiving address through the shared task handler; both callbacks apply
     * their results through runOnUiThread because they touch views.
     */
    private void initAddress() {
        GetReceivingInformationTask task = new GetReceivingInformationTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, final String data, long st) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOrHideLoadingDialog(false);
                        // Empty data only hides the loading dialog, leaving the address layouts
                        // and the hidden product section as they were.
                        if(!TextUtils.isEmpty(data)){
                            ResultInfo<ReceivingModule> response = GsonUtil.parseJsonWithGson(data,new TypeToken<ResultInfo<ReceivingModule>>(){}.getType());
                            // Status 1 shows the address and the bright buy text; any other status
                            // shows the write prompt and dims it. The buy click checks
                            // mLLUserInfo's visibility, so this branch decides whether paying can
                            // start.
                            if(response.status == 1){
                                mLLInfoWrite.setVisibility(View.GONE);
                                mLLUserInfo.setVisibility(View.VISIBLE);
                                ReceivingModule module = response.result;
                                if(module != null){
                                    if(!TextUtils.isEmpty(module.full_name)){
                                        mNameView.setText(module.full_name);
                                    }
                                    if(!TextUtils.isEmpty(module.mobile)){
                                        mPhoneView.setText(module.mobile);
                                    }
                                    if(!TextUtils.isEmpty(module.address)){
                                        // getAddress returns "" when the ids match no region, in
                                        // which case only the street part is shown.
                                        mAddressView.setText(getAddress(module.province_id,module.region_id,module.area_id) + module.address);
                                    }
                                    // Copied even when empty so the edit screen receives exactly
                                    // what the server returned.
                                    name = module.full_name;
                                    phone = module.mobile;
                                    provinceId = module.province_id;
                                    regionId = module.region_id;
                                    areaId = module.area_id;
                                    address = module.address;
                                    mReceivingInfoId = module.id;
                                }
                                mTvBuy.setTextColor(getResources().getColor(R.color.cn_white_100_color));

                            }else{
                                mLLInfoWrite.setVisibility(View.VISIBLE);
                                mLLUserInfo.setVisibility(View.GONE);
                                mTvBuy.setTextColor(getResources().getColor(R.color.cn_white_50_color));
                            }
                            mLLProduct.setVisibility(View.VISIBLE);
                        }
                    }
                });

            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOrHideLoadingDialog(false);
                    }
                });
            }
        }) ;
        ProjTaskHandler.getInstance().addTask(task);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.buy:
                // The pay sheet opens only once an address has been shown; otherwise a toast asks
                // for one.
                if (mLLUserInfo.getVisibility() == View.VISIBLE) {
                    mPayLayoutView.setVisibility(View.VISIBLE);
                } else {
                    ShowToast(getString(R.string.cn_address_toast));
                }
                break;
            case R.id.info_write:
                // No extras, so the address screen opens blank for a new address.
                Intent intent = new Intent(this, SetAddressActivity.class);
                startActivity(intent);
                break;
            case R.id.user_info:
                // Prefilled with the cached address; the changes show up because onResume reloads
                // it afterwards.
                Intent intentAddress = new Intent(this, SetAddressActivity.class);
                intentAddress.putExtra("name", name);
                intentAddress.putExtra("phone", phone);
                intentAddress.putExtra("city", beforeAddress);
                intentAddress.putExtra("address", address);
                intentAddress.putExtra("cityId", regionId);
                intentAddress.putExtra("areaId", areaId);
                intentAddress.putExtra("provinceId", provinceId);
                startActivity(intentAddress);
                break;
            case R.id.pay_wx:
                // Type 11 is the WeChat path and 12 the Alipay path, as dispatched in
                // sendPayWithType.
                mPayLayoutView.setVisibility(View.GONE);
                getPayOrderInfo(11,mProductId);
                break;
            case R.id.pay_zfb:
                mPayLayoutView.setVisibility(View.GONE);
                getPayOrderInfo(12,mProductId);
                break;
            case R.id.cancel:
                mPayLayoutView.setVisibility(View.GONE);
                break;
            case R.id.other_view:
                // Tapping outside the sheet dismisses it just like the cancel button.
                mPayLayoutView.setVisibility(View.GONE);
                break;
            case R.id.rl_coupon:
                Intent mVipCouponIntent = new Intent(this,VipCouponActivity.class);
                mVipCouponIntent.putExtra("productId",mProductId);
                mVipCouponIntent.putExtra("user_voucher_id",mCouponId);
                // Started for a result so onActivityResult receives the chosen coupon; the current
                // coupon id goes along with the product id.
                startActivityForResult(mVipCouponIntent,TAG_SELECT_COUPON);
                break;
        }

    }

    /**
     * 对地址进行初始化
     */
    private void initAddressInfo() {
        // Parse failures are caught and printed; city_map is only replaced after every province
        // has been indexed.
        String area_str = FileUtil.readAssets(getApplicationContext(), "newarea.json");
        try {
            province_list = GsonUtil.parseJsonWithGson(area_str, new TypeToken<ArrayList<Province>>() {}.getType());
            HashMap<String, List<City>> hashMap = new HashMap<>();
            for (int i = 0; i < province_list.size(); i++) {
                Province province = province_list.get(i);
                hashMap.put(province.getPid(), province.getCityList());
            }
            city_map = hashMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks provinces, cities and areas for an exact id match at each level. The first full match
     * returns the names joined directly, e.g. province P, city C and area A give "PCA", and stores
     * "P C A" in beforeAddress for the edit screen. With no match it returns "" and leaves
     * beforeAddress as it was.
     */
    public String getAddress(String provinceId, String cityId, String areaId) {
        String address = "";
        for (int i = 0; i < province_list.size(); i++) {
            if (province_list.get(i).getPid().equals(provinceId)) {
                for (int j = 0; j < province_list.get(i).getCityList().size(); j++) {
                    if (province_list.get(i).getCityList().get(j).getCid().equals(cityId)) {
                        for (int k = 0; k < province_list.get(i).getCityList().get(j).getAreaList().size(); k++) {
                            if (province_list.get(i).getCityList().get(j).getAreaList().get(k).getAid().equals(areaId)) {
                                address = province_list.get(i).getPname() + province_list.get(i).getCityList().get(j).getCname() + province_list.get(i).getCityList().get(j).getAreaList().get(k).getAname();
                                beforeAddress = province_list.get(i).getPname()+ " " + province_list.get(i).getCityList().get(j).getCname()
                                        + " " + province_list.get(i).getCityList().get(j).getAreaList().get(k).getAname();
                                return address;

                            }
                        }

                    }
                }
            }
        }
        return address;
    }

    /**
     * 获取支付信息
     * */
    public void getPayOrderInfo(final int mSelectEpayType, final String mProductId) {
        // With no product id the user is only told to choose a package and no request is sent.
        if (CommonUtil.isEmpty(mProductId)) {
            CommonUtil.showToast(this, "请选择套餐");
        } else {
            // Only the WeChat path shows the loading dialog here; the response callback hides it
            // either way.
            if (mSelectEpayType == 11) {//微信支付
                showOrHideLoadingDialog(true);
            }
            Stat.statSign(this,"162");
            CreatePrePaymentTask mCreatePrePaymentTask = new CreatePrePaymentTask(new ProjJSONNetTaskListener() {
                @Override
                public void onConnectionRecieveData(ProjProtocolTask paramProjProtocolTask, final String data, long paramLong) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showOrHideLoadingDialog(false);
                            try {
                                // A reply that is not valid JSON, or that lacks usable pay data,
                                // is only logged: the dialog closes and nothing else happens.
                                JSONObject mJSONObject = new JSONObject(data);
                                if (mJSONObject != null) {
                                    JSONObject mResultJSONObject = mJSONObject.optJSONObject("result");
                                    PayResultData mPayResultData = PayResultData.parsePayInfo(mResultJSONObject);
                                    if (mPayResultData != null) {
                                        sendPayWithType(mPayResultData, mSelectEpayType);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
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
                            showOrHideLoadingDialog(false);
                            CommonUtil.showToast(VipProductMSActivity.this, R.string.err_net_toast);
                        }
                    });
                }
            }, mProductId, mSelectEpayType, mSourceType, mSourceId,1,"",mCouponId,mReceivingInfoId,"");
            ProjTaskHandler.getInstance().addTask(mCreatePrePaymentTask);
        }
    }

    /**
     * 支付方式
     * */
    public void sendPayWithType(PayResultData mPayResultData, int mSelectEpayType) {
        if (mPayResultData != null) {
            // Stored before dispatch so that getOrderState and PayResultActivity use this order's
            // number; a type other than 11 or 12 only stores it.
            mOrderNumber = mPayResultData.getOut_trade_no();
            switch (mSelectEpayType) {
                case 11://微信支付
                    sendPayWithWechat(mPayResultData);
                    break;
                case 12://支付宝支付
                    sendPayWithAlipay(mPayResultData);
                    break;
            }
        }
    }


    /**
     * 通过Wechat进行支付
     */
    private void sendPayWithWechat(PayResultData mPayResultData) {
        if (mPayResultData != null) {
            // The flag is set before the sign is checked, so onResume queries the order status
            // even when no request goes out.
            mIsShowWeChat = true;
            mPayReq = new PayReq();
            final IWXAPI mIWXApi = WXAPIFactory.createWXAPI(this, null);
            mIWXApi.registerApp("YOUR_WECHAT_APP_ID");
            mPayReq.appId = "YOUR_WECHAT_APP_ID";
            mPayReq.partnerId = "YOUR_WECHAT_PARTNER_ID";
            mPayReq.prepayId = mPayResultData.getPrepayid();
            mPayReq.packageValue = "Sign=WXPay";
            mPayReq.nonceStr = mPayResultData.getNoncestr();
            mPayReq.timeStamp = mPayResultData.getTimestamp();
            // The sign is read from the URL-style parameters in the pay info string; without a
            // non-empty sign no request is sent to WeChat.
            Map<String, Object> mPayInfoMap = CommonUtil.getUrlParams(mPayResultData.getmPayInfo());
            if (mPayInfoMap != null && mPayInfoMap.containsKey("sign")) {
                mPayReq.sign = (String) mPayInfoMap.get("sign");
                if (!TextUtils.isEmpty(mPayReq.sign)) {
                    mIWXApi.registerApp("YOUR_WECHAT_APP_ID");
                    mIWXApi.sendReq(mPayReq);
                }
            }
        }
    }

    /**
     * 通过Alipay进行支付
     * */
    private void sendPayWithAlipay(final PayResultData mPayResultData) {
        if (TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(SELLER)) {
            new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置PARTNER | SELLER")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialoginterface, int i) {
                        }
                    }).show();
            return;
        }
        // PayTask.pay waits for the Alipay result, so it runs on a new thread and posts the result
        // string to mHandler as SDK_PAY_FLAG.
        Runnable mPayRunnable = new Runnable() {
            @Override
            public void run() {
                if (mPayResultData != null) {
                    PayTask mPayTask = new PayTask(VipProductMSActivity.this);
                    String mPayResult = mPayTask.pay(mPayResultData.getmPayInfo(), true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = mPayResult;
                    mHandler.sendMessage(msg);
                }

            }
        };

        Thread mPayThread = new Thread(mPayRunnable);
        mPayThread.start();
    }
    /**
     * 支付成功之后获取订单状态
     * */
    private void getOrderState() {
        // Asks the server for the status of mOrderNumber using the member's session id.
        GetOrderStatusTask mGetOrderStatusTask = new GetOrderStatusTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask paramProjProtocolTask, final String data, long paramLong) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOrHideLoadingDialog(false);
                        try {
                            JSONObject mJSONObject = new JSONObject(data);
                            if (mJSONObject != null) {
                                JSONObject mResultJSOObject = mJSONObject.optJSONObject("result");
                                if (mResultJSOObject != null) {
                                    // Status 0 shows the server's errmsg, then the generic pending
                                    // message, and records a failure; status 1 opens the success
                                    // page; any other value only closes the dialog.
                                    int mStatus = mResultJSOObject.optInt("status");
                                    switch (mStatus) {
                                        case 0:
                                            try {
                                                String mErrorDesc = mJSONObject.optString("errmsg");
                                                CommonUtil.showToast(mContext, mErrorDesc);
                                                CommonUtil.showToast(mContext, "暂未获取到支付状态，请稍后查看我的订单");
                                                //统计订单状态
                                                Stat.statMap(VipProductMSActivity.this, "164", "result", "fail");
                                                Stat.statMap(VipProductMSActivity.this, "164", "reason", mErrorDesc);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        case 1:
                                            startSuccessPage(mOptType);
                                            break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A reply that cannot be parsed is passed to dealTaskRequestFail
                            // before the pending message is shown.
                            dealTaskRequestFail(data);
                            CommonUtil.showToast(mContext, "暂未获取到支付状态，请稍后查看我的订单");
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
                        showOrHideLoadingDialog(false);
                        CommonUtil.showToast(mContext, "暂未获取到支付状态，请稍后查看我的订单");
                    }
                });
            }
        }, mOrderNumber, mMemberManager.getSid());
        ProjTaskHandler.getInstance().addTask(mGetOrderStatusTask);
    }

    /**
     * 跳转至支付成功页面
     * */
    private void startSuccessPage(int mOptType) {
        // The order number, option type and the product's image and link details are forwarded to
        // the result page.
        Intent mSuccessIntent = new Intent();
        mSuccessIntent.setClass(this, PayResultActivity.class);
        mSuccessIntent.putExtra("data",mOptType);
        mSuccessIntent.putExtra("paynumber",mOrderNumber);
        mSuccessIntent.putExtra("img_url",mProductImgUrl);
        mSuccessIntent.putExtra("link_type",mProductLinkType);
        mSuccessIntent.putExtra("link_content",mProductLinkContent);
        startActivity(mSuccessIntent);
        // Finishing here means back navigation from the result page skips this checkout.
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null intent are checked; resultCode is not, so any
        // return that carries an intent is applied.
        if(requestCode == TAG_SELECT_COUPON && data!=null){
            // A missing extra counts as 1, giving "1".
            mNeedVoucher = data.getIntExtra("need_voucher", 1)+"";
            // "2" 表示不使用优惠券
            if(mNeedVoucher.equals("2")){
                mCouponId = "";
            }else {
                mCouponId = data.getStringExtra("user_voucher_id");
            }
            // Recalculates the price with the new choice; the result arrives in
            // displayVipCouponResult.
            mPresenter.getVipCouponResult(mProductId,mProductType,mCouponId,mNeedVoucher);
        }
    }

    @Override
    public void setPresenter(MeasureResultContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        showOrHideLoadingDialog(active);
    }

    @Override
    public void displayVoucherResult(CouponSelectListBean.ConponSelectResultBean couponSelectResultBean) {

        // On the first lookup the first available coupon is picked automatically and the price is
        // recalculated with it.
        if(couponSelectResultBean != null && couponSelectResultBean.available_list!= null && couponSelectResultBean.available_list.size() > 0){
            mCouponId = couponSelectResultBean.available_list.get(0).id+"";
            mPresenter.getVipCouponResult(mProductId,mProductType,mCouponId,mNeedVoucher);
            return;
        }
        // With no coupon available the price is still requested, with an empty coupon id.
        mTvCoupon.setText(getString(R.string.cn_coupon_no_avaliable_text));
        mPresenter.getVipCouponResult(mProductId,mProductType,"",mNeedVoucher);
    }

    @Override
    public void displayVipCouponResult(VipOrderCheckout vipOrderCheckout) {
        if(vipOrderCheckout != null){

            // Status 3 with exactly three entries means a coupon applies: entry 1 is the discount
            // text and entry 2 the amount to pay, and its raw value replaces mProductPrice.
            if(vipOrderCheckout.user_voucher_status == 3
                    && vipOrderCheckout.total_list!= null && vipOrderCheckout.total_list.size() ==3){ //使用优惠券
                mTvCoupon.setText(vipOrderCheckout.total_list.get(1).getValue_content());
                mTvPayPrice.setText(vipOrderCheckout.total_list.get(2).getValue_content());
                mProductPrice = vipOrderCheckout.total_list.get(2).value;
            }else if(vipOrderCheckout.user_voucher_status == 2
                    && vipOrderCheckout.total_list != null && vipOrderCheckout.total_list.size() == 2){//不使用优惠券
                mTvCoupon.setText(getString(R.string.cn_coupon_no_selected_text));
                mTvPayPrice.setText(vipOrderCheckout.total_list.get(1).getValue_content());
                mProductPrice = vipOrderCheckout.total_list.get(1).value;
            }else if(vipOrderCheckout.user_voucher_status == 1){ //没有可以使用的优惠券
                mTvCoupon.setText(getString(R.string.cn_coupon_no_avaliable_text));
            }else{
                mTvCoupon.setText(getResources().getString(R.string.cn_coupon_no_use_text));
            }
        }
    }

    @Override
    public void voucherException(Exception e) {
        e.printStackTrace();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter so its pending results are not delivered to this destroyed
        // screen.
        mPresenter.unSubscribe();
    }
}
