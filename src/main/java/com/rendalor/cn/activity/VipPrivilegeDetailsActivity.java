/*
 * Shows the VIP privilege web page and lets a logged-in user buy the VIP product that
 * PayInfoActivity.instance holds. onCreate copies that product and its source into fields, and the
 * buy button passes them to one of two product screens. The in-page payment path runs
 * getPayOrderInfo, then CreatePrePaymentTask, then sendPayWithType, which hands off to WeChat or
 * Alipay and stores the order number. A WeChat return is caught in onResume through the
 * mIsShowWeChat flag, and an Alipay result comes back through mHandler. Both end in getOrderState,
 * which opens PayResultActivity and finishes this screen once the server reports status 1.
 */
package com.rendalor.cn.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.rendalor.cn.R;
import com.rendalor.cn.alipay.tools.PayResult;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.PayResultData;
import com.rendalor.cn.model.bean.VipSettingData;
import com.rendalor.cn.module.vip.VipProductActivity;
import com.rendalor.cn.module.vip.VipProductMSActivity;
import com.rendalor.cn.netrequest.CreatePrePaymentTask;
import com.rendalor.cn.netrequest.GetOrderStatusTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.HTML5WebView;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;
import com.rendalor.cn.module.paysvip.PayInfoActivity;
import com.rendalor.cn.module.paysvip.PayResultActivity;

/**
 * 权益介绍
 */
public class VipPrivilegeDetailsActivity extends BasicActivity implements
		View.OnClickListener {

	/**
	 * Message codes for mHandler. SDK_PAY_FLAG carries the Alipay result string from the payment
	 * thread, and SDK_CHECK_FLAG only shows its payload in a toast.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * sendPayWithAlipay checks this value before starting Alipay; if it is empty, only a warning
	 * dialog is shown.
	 */
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";//商户 PID
	public static final String SELLER = "YOUR_ALIPAY_PARTNER_ID"; //商户收款账号

	private ImageView back;
	private TextView title_name;
	private ImageView order_title;
	private TextView  buy_vip;
	private HTML5WebView web_view;
	/**
	 * Set from out_trade_no in sendPayWithType and read by getOrderState and startSuccessPage.
	 * While it is empty, onResume skips the status check.
	 */
	private String mOrderNumber="";
	/**
	 * Set when a WeChat request is being built and cleared in onResume, so each return from WeChat
	 * triggers one order-status query.
	 */
	private boolean mIsShowWeChat = false;

	/**
	 * 选择发起弹层
	 * */
	private RelativeLayout pay_layout;
	private TextView pay_wx;
	private TextView pay_zfb;
	private TextView cancel;
	private TextView other_view;
	private PayReq mPayReq;
	private MemberManager mMemberManager;
	/**
	 * Zero means no product was loaded; in that case the pay buttons show a toast instead of
	 * requesting an order.
	 */
	private int productId;
	private String mProductName = "";
	private String mFreeGift = "";
	private String mProductPrice = "";
	private String mProductImgUrl = "";
	private int mProductLinkType = 0;
	private String mProductLinkContent = "";
	/**
	 * A value of 1 sends the buy button to VipProductMSActivity; any other value uses
	 * VipProductActivity.
	 */
	private int mNeedAddress = 0;
	/**
	 * mSourceType and mSourceId are copied from PayInfoActivity and sent with the prepayment
	 * request and the product intents.
	 */
	private int mSourceType;
	private int mSourceId;
	
	/**
	 * Opens the privilege page for a privilege link, with its title and the user's VIP type.
	 */
	public static Intent newIntent(Context context, int linkType, String linkTitle, String linkContent, String title, int vipType) {
		// Stores the link fields, title and VIP type as extras under fixed keys. onCreate as shown
		// reads its data from PayInfoActivity.instance instead.
		Intent intent = new Intent(context, VipPrivilegeDetailsActivity.class);
		intent.putExtra("link_type", linkType);
		intent.putExtra("link_title", linkTitle);
		intent.putExtra("link_content", linkContent);
		intent.putExtra("title", title);
		intent.putExtra("vip_type", vipType);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// PayInfoActivity.instance is dereferenced without a check, so it must be set before this
		// screen opens. If getData returns null, the product fields keep their defaults and
		// productId stays 0.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_privilege_details);
		mMemberManager=MemberManager.getInstance();
		PayInfoActivity payInfoActivity = PayInfoActivity.instance;
		VipSettingData data = payInfoActivity.getData();
		mSourceType = payInfoActivity.getSourceType();
		mSourceId = payInfoActivity.getSourceId();
		if(data != null){
			productId = data.getProduct_id();
			mProductName = data.getName();
			mFreeGift = data.gift_goods_title;
			mProductPrice = data.getPrice();
			mProductImgUrl = data.gift_link_img;
			mProductLinkType = data.gift_link_type;
			mProductLinkContent = data.gift_link_content;
			mNeedAddress = data.need_address;
		}
		back=(ImageView)findViewById(R.id.back);
		title_name=(TextView)findViewById(R.id.titleName);
		order_title=(ImageView)findViewById(R.id.order_title);
		buy_vip=(TextView)findViewById(R.id.buy_vip);
		back.setOnClickListener(this);
		title_name.setText(getString(R.string.vip_privilege_info));
		order_title.setVisibility(View.GONE);
		buy_vip.setOnClickListener(this);
		
		/**
		 * 选择发起弹层
		 * */
		pay_layout=(RelativeLayout)findViewById(R.id.pay_layout);
		pay_wx=(TextView)findViewById(R.id.pay_wx);
		pay_zfb=(TextView)findViewById(R.id.pay_zfb);
		cancel=(TextView)findViewById(R.id.cancel);
		other_view=(TextView)findViewById(R.id.other_view);
		pay_wx.setOnClickListener(this);
		pay_zfb.setOnClickListener(this);
		cancel.setOnClickListener(this);
		other_view.setOnClickListener(this);
		
		web_view=(HTML5WebView)findViewById(R.id.web_view);
		// With caching off and LOAD_NO_CACHE, the privilege page is fetched from the network on
		// every open.
		web_view.getSettings().setBuiltInZoomControls(false);
		web_view.getSettings().setAppCacheEnabled(false);
		web_view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		web_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// setMixedContentMode exists only from API 21, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			web_view.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// On an SSL error the handler is cancelled, which aborts the load. The default handling
		// runs only if cancel itself throws.
		web_view.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				if (handler != null) {
					try {
						handler.cancel();
					} catch (Exception e) {
						e.printStackTrace();
						super.onReceivedSslError(view, handler, error);
					}
				}
			}
		});
		web_view.loadUrl(CommonUtil.getFinalBaseWebUrl(ConstServer.getHtmlVipPrivilege()));
	}
	
	@Override
	public void onResume() {
		// Runs the order check only if an order exists and a WeChat payment was started, then
		// resets the flag before querying, so repeated resumes do not poll again.
		if(!CommonUtil.isEmpty(mOrderNumber) && mIsShowWeChat) {
			mIsShowWeChat = false;
			getOrderState();
		}
		super.onResume();
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.pay_wx:
			// Pay type 11 is routed to WeChat and 12 to Alipay by sendPayWithType. The selection
			// layer is hidden whether or not the request was made.
			if (productId != 0) {
				getPayOrderInfo(11, String.valueOf(productId));
			} else {
				ShowToast("商品不存在");
			}
			pay_layout.setVisibility(View.GONE);
			break;
		case R.id.pay_zfb:
			if (productId != 0) {
				getPayOrderInfo(12, String.valueOf(productId));
			} else {
				ShowToast("商品不存在");
			}
			pay_layout.setVisibility(View.GONE);
			break;
		case R.id.cancel:
		case R.id.other_view:
			pay_layout.setVisibility(View.GONE);
			break;
		case R.id.buy_vip:
			// A user who is not logged in is sent to NewLogInActivity, and no click statistic is
			// recorded.
			if (mMemberManager.isLogin()) {
				Stat.stat(VipPrivilegeDetailsActivity.this, "privilege_bottom_click");
				if (mNeedAddress == 1) {
					Intent intent = new Intent(this, VipProductMSActivity.class);
					intent.putExtra("id",  productId);
					intent.putExtra("name",  mProductName);
					intent.putExtra("price",  mProductPrice);
					intent.putExtra("gift", mFreeGift);
					intent.putExtra("img", mProductImgUrl);
					intent.putExtra("linkType", mProductLinkType);
					intent.putExtra("linkContent", mProductLinkContent);
					intent.putExtra("sourceType", mSourceType);
					intent.putExtra("sourceId", mSourceId);
					intent.putExtra("sourceId", mSourceId);
					intent.putExtra("isShowCoupon", true);
					startActivity(intent);
				} else {
					// Unlike the other branch, the source type and id are read again from
					// PayInfoActivity.instance rather than from the cached fields.
					Intent intent = VipProductActivity.createIntent(VipPrivilegeDetailsActivity.this,
							productId  + "" , mProductName, mFreeGift, mProductPrice, mProductImgUrl,
							mProductLinkType, mProductLinkContent, PayInfoActivity.instance.getSourceType(), PayInfoActivity.instance.getSourceId(), true);
					startActivity(intent);
				}
			} else {
				startActivity(new Intent(VipPrivilegeDetailsActivity.this,
						NewLogInActivity.class));
			}
			break;
		}

	}

	public void getPayOrderInfo(final int mSelectEpayType,
			final String mProductId) {
		// An empty product id shows a toast and sends no request. From onClick the id is always a
		// non-zero number, so this branch cannot be reached from there.
		if (CommonUtil.isEmpty(mProductId)) {
			CommonUtil.showToast(this, "请选择套餐");
		} else {
			// The loading dialog is shown only for WeChat, but both callbacks hide it, which is
			// harmless when it was never shown.
			if (mSelectEpayType == 11) {
				showOrHideLoadingDialog(true);
			}
			Stat.statSign(this, "162");
			CreatePrePaymentTask mCreatePrePaymentTask = new CreatePrePaymentTask(
					new ProjJSONNetTaskListener() {

						@Override
						public void onConnectionRecieveData(
								final ProjProtocolTask task,
								final String response, long timestamp) {
							// Network callbacks post to the UI thread before touching dialogs or
							// starting a payment.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showOrHideLoadingDialog(false);
									try {
										JSONObject mJSONObject = new JSONObject(
												response);
										// The response is parsed as response → "result" object →
										// PayResultData. If that data is null, nothing happens,
										// and a parse exception is only printed, so the user sees
										// no message.
										if (mJSONObject != null) {
											JSONObject mResultJSONObject = mJSONObject
													.optJSONObject("result");
											PayResultData mPayResultData = PayResultData
													.parsePayInfo(mResultJSONObject);
											if (null != mPayResultData) {
												sendPayWithType(mPayResultData,
														mSelectEpayType);
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

						}

						@Override
						public void onConnectionError(ProjProtocolTask task,
								final Exception exception) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									exception.printStackTrace();
									showOrHideLoadingDialog(false);
									CommonUtil.showToast(
											VipPrivilegeDetailsActivity.this,
											R.string.err_net_toast);
								}
							});

						}

					}, mProductId, mSelectEpayType, mSourceType, mSourceId, 1, "","");
			// Queues the request on the shared ProjTaskHandler; the result arrives through the
			// listener above.
			ProjTaskHandler.getInstance().addTask(mCreatePrePaymentTask);
		}
	}

	public void sendPayWithType(PayResultData mPayResultData,
			final int mSelectEpayType) {
		if (null != mPayResultData) {
			// The order number is stored before dispatch, so later status checks and the success
			// page use this order. An unknown pay type stores it and does nothing else.
			mOrderNumber = mPayResultData.getOut_trade_no();
			switch (mSelectEpayType) {
			case 11:
				sendPayWithWechat(mPayResultData);
				break;
			case 12:
				sendPayWithAlipay(mPayResultData);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 微信支付
	 * 
	 * @param mPayResultData
	 *            支付信息
	 */
	private void sendPayWithWechat(PayResultData mPayResultData) {
		if (null != mPayResultData) {
			// The flag is set before the signature is checked. If no sign is found and nothing is
			// sent, the next onResume still queries the order status.
			mIsShowWeChat = true;
			mPayReq = new PayReq();
			final IWXAPI mIWXApi = WXAPIFactory.createWXAPI(this, null);
			mIWXApi.registerApp("YOUR_WECHAT_APP_ID");
			mPayReq.appId = "YOUR_WECHAT_APP_ID";
			mPayReq.partnerId = "YOUR_WECHAT_MCH_ID";
			mPayReq.prepayId = mPayResultData.getPrepayid();
			mPayReq.packageValue = "Sign=WXPay";
			mPayReq.nonceStr = mPayResultData.getNoncestr();
			mPayReq.timeStamp = mPayResultData.getTimestamp();
			// The signature is taken from the "sign" entry that CommonUtil.getUrlParams extracts
			// from the pay-info string. The request goes to WeChat only if that entry exists and
			// is not empty.
			Map<String, Object> mPayInfoMap = CommonUtil
					.getUrlParams(mPayResultData.getmPayInfo());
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
	 * 支付宝支付
	 * 
	 * @param mPayResultData
	 *            支付信息
	 */
	private void sendPayWithAlipay(final PayResultData mPayResultData) {
		// If the partner value is empty, a warning dialog is shown and the method returns without
		// starting payment.
		if (TextUtils.isEmpty(VipPrivilegeDetailsActivity.PARTNER) || TextUtils.isEmpty(VipPrivilegeDetailsActivity.PARTNER)) {
			new AlertDialog.Builder(this)
					.setTitle("警告")
					.setMessage("需要配置PARTNER | SELLER")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface, int i) {
								}
							}).show();
			return;
		}
		// PayTask.pay blocks until Alipay finishes, so it runs on a new thread. Its result string
		// is posted to mHandler so that the UI work happens on the main thread.
		Runnable mPayRunnable = new Runnable() {
			@Override
			public void run() {
				if (null != mPayResultData) {
					PayTask mPayTask = new PayTask(VipPrivilegeDetailsActivity.this);
					String mPayResult = mPayTask.pay(mPayResultData.getmPayInfo(),true);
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
	   * Created during field initialisation in the activity, so it binds to the main looper and
	   * handleMessage runs on the UI thread.
	   */
	  private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SDK_PAY_FLAG: {
					// PayResult parses the raw Alipay string, and only its resultStatus decides
					// the branch below.
					PayResult payResult = new PayResult((String) msg.obj);
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// Only "9000" goes on to the server-side status check. "8000" shows a pending
					// message with no statistics. Every other code shows its own toast and logs
					// event "164" twice, once as a failure and once with the status code as the
					// reason.
					if (TextUtils.equals(resultStatus, "9000")) {
						getOrderState();
					} else if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(VipPrivilegeDetailsActivity.this,
								"暂未获取到支付状态，请稍后查看我的订单", Toast.LENGTH_SHORT)
								.show();
					} else {
						if (TextUtils.equals(resultStatus, "4000")) {
							Toast.makeText(VipPrivilegeDetailsActivity.this,
									"订单支付失败，请重试", Toast.LENGTH_SHORT).show();
						} else if (TextUtils.equals(resultStatus, "5000")) {
							Toast.makeText(VipPrivilegeDetailsActivity.this,
									"请勿多次提交重复订单", Toast.LENGTH_SHORT).show();
						} else if (TextUtils.equals(resultStatus, "6001")) {
							Toast.makeText(VipPrivilegeDetailsActivity.this,
									"支付订单已取消", Toast.LENGTH_SHORT).show();
						} else if (TextUtils.equals(resultStatus, "6002")) {
							Toast.makeText(VipPrivilegeDetailsActivity.this,
									"网络连接失败，请重试", Toast.LENGTH_SHORT).show();
						} else if (TextUtils.equals(resultStatus, "6004")) {
							Toast.makeText(VipPrivilegeDetailsActivity.this,
									"暂未获取到支付状态，请稍后查看我的订单", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(VipPrivilegeDetailsActivity.this,
									"支付异常，请重试", Toast.LENGTH_SHORT).show();
						}
						Stat.statMap(VipPrivilegeDetailsActivity.this, "164", "result", "fail");
						Stat.statMap(VipPrivilegeDetailsActivity.this, "164", "reason", resultStatus);
					}
					break;
				}
				// Shows "检查结果为：" followed by the message payload.
				case SDK_CHECK_FLAG: {
					Toast.makeText(VipPrivilegeDetailsActivity.this,
							"检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
					break;
				}
				default:
					break;
				}
			}
		};
	
	  
		/**
		 * Queries the server for mOrderNumber with the member's sid. The status comes from
		 * result.status; optInt returns 0 when it is missing, so an absent status is handled like
		 * the failure case. Status 1 opens the success page, and any other value does nothing.
		 */
		private void getOrderState() {
			GetOrderStatusTask mGetOrderStatusTask = new GetOrderStatusTask(
					new ProjJSONNetTaskListener() {
						@Override
						public void onConnectionRecieveData(ProjProtocolTask task,
								final String response, long timestamp) {
							try {
								final JSONObject mJSONObject = new JSONObject(
										response);
								if (null != mJSONObject) {
									final JSONObject mResultJSOObject = mJSONObject
											.optJSONObject("result");
									if (null != mResultJSOObject) {
										final int mStatus = mResultJSOObject
												.optInt("status");
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												switch (mStatus) {
												case 0:
													try {
														// errmsg is read from the top-level object, not from
														// "result". It is shown as a toast, followed by the
														// pending-status message, and logged as the failure
														// reason.
														String mErrorDesc = mJSONObject.optString("errmsg");
														CommonUtil.showToast(mContext, mErrorDesc);
														CommonUtil.showToast(mContext, "暂未获取到支付状态，请稍后查看我的订单");
														Stat.statMap(VipPrivilegeDetailsActivity.this, "164", "result", "fail");
														Stat.statMap(VipPrivilegeDetailsActivity.this, "164", "reason", mErrorDesc);
														Stat.stat(VipPrivilegeDetailsActivity.this, "privilege_pay_fail");
													} catch (Exception e) {
														e.printStackTrace();
													}
													break;
												case 1:// 支付成功
													startSuccessPage(1);
													break;
												}
											}
										});
									}
								}
							} catch (Exception e) {
								// A response that cannot be parsed is passed raw to
								// dealTaskRequestFail, and the user is told to check the order
								// list later.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										e.printStackTrace();
										dealTaskRequestFail(response);
										CommonUtil.showToast(mContext, "暂未获取到支付状态，请稍后查看我的订单");
									}
								});
							}
						}

						@Override
						public void onConnectionError(ProjProtocolTask task,
								final Exception exception) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									exception.printStackTrace();
									CommonUtil.showToast(mContext, "暂未获取到支付状态，请稍后查看我的订单");
								}
							});

						}
					}, mOrderNumber, mMemberManager.getSid());
			ProjTaskHandler.getInstance().addTask(mGetOrderStatusTask);
		}
	
		/**
		 * mOptType is passed to PayResultActivity under "data", along with the order number and
		 * the product's gift image and link. finish() removes this screen, so pressing back does
		 * not return to the paid page.
		 */
		private void startSuccessPage(int mOptType) {
			Stat.stat(this, "privilege_pay_success");
			Intent mSuccessIntent = new Intent();
			mSuccessIntent.setClass(this,PayResultActivity.class);
			mSuccessIntent.putExtra("data", mOptType);
			mSuccessIntent.putExtra("paynumber", mOrderNumber);
			mSuccessIntent.putExtra("img_url", mProductImgUrl);
			mSuccessIntent.putExtra("link_type", mProductLinkType);
			mSuccessIntent.putExtra("link_content", mProductLinkContent);
			startActivity(mSuccessIntent);
			finish();
		}
	
}
