package com.rendalor.cn.module.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.rendalor.cn.R;
import com.rendalor.cn.activity.VipCouponActivity;
import com.rendalor.cn.alipay.tools.PayResult;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.PayResultData;
import com.rendalor.cn.module.paysvip.PayResultActivity;
import com.rendalor.cn.netrequest.CreatePrePaymentTask;
import com.rendalor.cn.netrequest.GetOrderStatusTask;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

/**
 * Checkout screen for a membership product that needs no delivery address: it shows the product,
 * takes a coupon, then pays with WeChat (type 11) or Alipay (type 12) and asks the server for the
 * order status before the success page opens.
 */
public class VipProductActivity extends BasicActivity implements View.OnClickListener {
    private static final int TAG_SELECT_COUPON = 11;
    private String mProductId = "";
    private String mProductPrice = "";
    private String mProductImgUrl = "";
    private int mProductLinkType;
    private String mProductLinkContent = "";
    private int mSourceType;
    private int mSourceId;
    private String mCouponId = "";
    private String mOrderNumber = "";
    private boolean mIsShowWeChat = false;
    private int mOptType = 1;
    private View mPayLayoutView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static Intent createIntent(Context context, String productId, String name, String gift, String price, String img,
                                      int linkType, String linkContent, int sourceType, int sourceId, boolean isShowCoupon) {
        Intent intent = new Intent(context, VipProductActivity.class);
        intent.putExtra("id", productId);
        intent.putExtra("name", name);
        intent.putExtra("gift", gift);
        intent.putExtra("price", price);
        intent.putExtra("img", img);
        intent.putExtra("linkType", linkType);
        intent.putExtra("linkContent", linkContent);
        intent.putExtra("sourceType", sourceType);
        intent.putExtra("sourceId", sourceId);
        intent.putExtra("isShowCoupon", isShowCoupon);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_product);
        mProductId = getIntent().getStringExtra("id");
        mProductPrice = getIntent().getStringExtra("price");
        mProductImgUrl = getIntent().getStringExtra("img");
        mProductLinkType = getIntent().getIntExtra("linkType", 0);
        mProductLinkContent = getIntent().getStringExtra("linkContent");
        mSourceType = getIntent().getIntExtra("sourceType", 0);
        mSourceId = getIntent().getIntExtra("sourceId", 0);
        mOptType = MemberManager.getInstance().getUserType() >= 2 ? 2 : 1;

        ((TextView) findViewById(R.id.titleName)).setText(getString(R.string.cn_vip_mk_title));
        ((TextView) findViewById(R.id.product_name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.free_gift)).setText(getIntent().getStringExtra("gift"));
        ((TextView) findViewById(R.id.price)).setText("￥" + mProductPrice);
        mPayLayoutView = findViewById(R.id.pay_layout);
        View couponView = findViewById(R.id.rl_coupon);
        couponView.setVisibility(getIntent().getBooleanExtra("isShowCoupon", true) ? View.VISIBLE : View.GONE);
        couponView.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.buy).setOnClickListener(this);
        findViewById(R.id.pay_wx).setOnClickListener(this);
        findViewById(R.id.pay_zfb).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the WeChat app asks the server once for the order's state.
        if (!CommonUtil.isEmpty(mOrderNumber) && mIsShowWeChat) {
            mIsShowWeChat = false;
            showOrHideLoadingDialog(true);
            getOrderState();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.buy:
                mPayLayoutView.setVisibility(View.VISIBLE);
                break;
            case R.id.pay_wx:
                mPayLayoutView.setVisibility(View.GONE);
                getPayOrderInfo(11);
                break;
            case R.id.pay_zfb:
                mPayLayoutView.setVisibility(View.GONE);
                getPayOrderInfo(12);
                break;
            case R.id.cancel:
                mPayLayoutView.setVisibility(View.GONE);
                break;
            case R.id.rl_coupon:
                Intent couponIntent = new Intent(this, VipCouponActivity.class);
                couponIntent.putExtra("productId", mProductId);
                couponIntent.putExtra("user_voucher_id", mCouponId);
                startActivityForResult(couponIntent, TAG_SELECT_COUPON);
                break;
        }
    }

    private void getPayOrderInfo(final int payType) {
        if (CommonUtil.isEmpty(mProductId)) {
            CommonUtil.showToast(this, "请选择套餐");
            return;
        }
        showOrHideLoadingDialog(true);
        Stat.statSign(this, "162");
        CreatePrePaymentTask task = new CreatePrePaymentTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, final String data, long elapsed) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOrHideLoadingDialog(false);
                        try {
                            PayResultData payData = PayResultData.parsePayInfo(new JSONObject(data).optJSONObject("result"));
                            if (payData != null) {
                                mOrderNumber = payData.getOut_trade_no();
                                if (payType == 11) {
                                    sendPayWithWechat(payData);
                                } else {
                                    sendPayWithAlipay(payData);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dealTaskRequestFail(data);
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
                        CommonUtil.showToast(VipProductActivity.this, R.string.err_net_toast);
                    }
                });
            }
        }, mProductId, payType, mSourceType, mSourceId, 1, "", mCouponId);
        ProjTaskHandler.getInstance().addTask(task);
    }

    private void sendPayWithWechat(PayResultData payData) {
        mIsShowWeChat = true;
        PayReq req = new PayReq();
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = "YOUR_WECHAT_PARTNER_ID";
        req.prepayId = payData.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = payData.getNoncestr();
        req.timeStamp = payData.getTimestamp();
        Map<String, Object> params = CommonUtil.getUrlParams(payData.getmPayInfo());
        if (params != null && params.containsKey("sign")) {
            req.sign = (String) params.get("sign");
            if (!TextUtils.isEmpty(req.sign)) {
                api.sendReq(req);
            }
        }
    }

    private void sendPayWithAlipay(final PayResultData payData) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(VipProductActivity.this).pay(payData.getmPayInfo(), true);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PayResult payResult = new PayResult(result);
                        // "9000" is Alipay's success; the server's order state still decides.
                        if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                            showOrHideLoadingDialog(true);
                            getOrderState();
                        } else {
                            CommonUtil.showToast(VipProductActivity.this, "支付失败");
                        }
                    }
                });
            }
        }).start();
    }

    private void getOrderState() {
        GetOrderStatusTask task = new GetOrderStatusTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, final String data, long elapsed) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOrHideLoadingDialog(false);
                        try {
                            JSONObject result = new JSONObject(data).optJSONObject("result");
                            if (result != null && result.optInt("status") == 1) {
                                startSuccessPage();
                            } else {
                                CommonUtil.showToast(VipProductActivity.this, "暂未获取到支付状态，请稍后查看我的订单");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dealTaskRequestFail(data);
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
                        CommonUtil.showToast(VipProductActivity.this, "暂未获取到支付状态，请稍后查看我的订单");
                    }
                });
            }
        }, mOrderNumber, MemberManager.getInstance().getSid());
        ProjTaskHandler.getInstance().addTask(task);
    }

    private void startSuccessPage() {
        Intent intent = new Intent(this, PayResultActivity.class);
        intent.putExtra("data", mOptType);
        intent.putExtra("paynumber", mOrderNumber);
        intent.putExtra("img_url", mProductImgUrl);
        intent.putExtra("link_type", mProductLinkType);
        intent.putExtra("link_content", mProductLinkContent);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // need_voucher 2 means no coupon is used.
        if (requestCode == TAG_SELECT_COUPON && data != null) {
            mCouponId = data.getIntExtra("need_voucher", 1) == 2 ? "" : data.getStringExtra("user_voucher_id");
        }
    }
}
