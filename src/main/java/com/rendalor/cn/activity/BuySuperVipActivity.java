/*
 * Lets the user pick a super-VIP package and pay for it by WeChat or Alipay, then confirms the
 * order with the server. onCreate reads a VipSettingData list from the intent's "data" extra, and
 * resetVipDataList and item clicks copy the chosen package into the mProduct* fields through
 * setPayData. Choosing a payment method runs getPayOrderInfo, whose server reply goes to
 * sendPayWithType; that stores mOrderNumber and starts the matching SDK payment. A WeChat payment
 * is checked in onResume when the user comes back, and an Alipay result arrives through mHandler;
 * both lead to getOrderState, which opens PayResultActivity on success. PayInfoActivity.instance
 * must be set, since its source type and id go into the prepayment request and the product pages.
 */
package com.rendalor.cn.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.rendalor.cn.R;
import com.rendalor.cn.adapter.SVipPayListAdapter;
import com.rendalor.cn.alipay.tools.PayResult;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.PayResultData;
import com.rendalor.cn.model.bean.VipSettingData;
import com.rendalor.cn.module.paysvip.PayInfoActivity;
import com.rendalor.cn.module.paysvip.PayResultActivity;
import com.rendalor.cn.module.vip.VipProductActivity;
import com.rendalor.cn.module.vip.VipProductMSActivity;
import com.rendalor.cn.netrequest.CreatePrePaymentTask;
import com.rendalor.cn.netrequest.GetOrderStatusTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.MyListView;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class BuySuperVipActivity extends BasicActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ImageView back;
	private TextView title_name;
	private ImageView order_title;
	private MyListView mVipListView;
	private LinearLayout mEmptyLayout;
	private SVipPayListAdapter mVipPayListAdapter;
	private TextView mTvNeedPayCount;
	private TextView mTvLiSheng;
	private Button pay_bt;
	private RelativeLayout pay_layout;
	private TextView pay_wx;
	private TextView pay_zfb;
	private TextView cancel;
	private TextView other_view;
	private PayReq mPayReq;
	/**
	 * Order number returned by the prepayment request; getOrderState queries it and
	 * startSuccessPage passes it on as "paynumber". Empty until a prepayment reply is handled.
	 */
	private String mOrderNumber="";
	private ArrayList<VipSettingData> mVipSettingDataList = new ArrayList<VipSettingData>();
	/**
	 * Product id of the selected package, kept as a string; getPayOrderInfo refuses to pay while
	 * it is empty.
	 */
	private String mProductId="";
	/**
	 * Set just before a WeChat request is built and cleared by onResume, so that each WeChat
	 * launch causes exactly one order-status query on return.
	 */
	private boolean mIsShowWeChat=false;
	/**
	 * Message codes for mHandler; SDK_PAY_FLAG carries the Alipay result string from the payment
	 * thread.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/** 支付宝支付商户账号 */ 
    public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID"; 
    /** 支付宝收款账号 */ 
    public static final String SELLER ="YOUR_ALIPAY_PARTNER_ID";
	/**
	 * List position of the last clicked item, read by startSuccessPage. Only onItemClick updates
	 * it, so a package picked by default in resetVipDataList leaves it at 0.
	 */
	private int position=0;
	/**
	 * Copied from the package's need_address flag; it decides which product page pay_bt opens.
	 */
	private boolean isNeedAdress = false;
	private String mProductName="";
	private String mFreeGift="";
	private String mProductPrice="";
	private String mProductImgUrl="";
	private int mProductLinkType=0;
	private String mProductLinkContent="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_super_vip);
		back = (ImageView) findViewById(R.id.back);
		title_name = (TextView) findViewById(R.id.titleName);
		order_title = (ImageView) findViewById(R.id.order_title);
		back.setOnClickListener(this);
		title_name.setText(getString(R.string.buy_super_vip));
		order_title.setVisibility(View.GONE);
		mVipListView = (MyListView) findViewById(R.id.vip_mylist);	
		mEmptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		mTvNeedPayCount = (TextView) findViewById(R.id.need_pay_count);	
		mTvLiSheng = (TextView) findViewById(R.id.tx_js);
		pay_bt = (Button) findViewById(R.id.pay_bt);
		pay_layout = (RelativeLayout) findViewById(R.id.pay_layout);
		pay_wx = (TextView) findViewById(R.id.pay_wx);
		pay_zfb = (TextView) findViewById(R.id.pay_zfb);
		cancel = (TextView) findViewById(R.id.cancel);
		other_view = (TextView) findViewById(R.id.other_view);
		mVipListView.setOnItemClickListener(this);
		pay_bt.setOnClickListener(this);
		pay_wx.setOnClickListener(this);
		pay_zfb.setOnClickListener(this);
		cancel.setOnClickListener(this);
		other_view.setOnClickListener(this);

		// getExtras() must hold the "data" list; the cast is unchecked because Bundle returns a
		// plain Serializable.
		@SuppressWarnings("unchecked")
		ArrayList<VipSettingData> data = (ArrayList<VipSettingData>) getIntent().getExtras().getSerializable("data");
		resetVipDataList(data);
	}

	@Override
	public void onResume()
	{		
		// Runs the status query only after a WeChat payment was started, which is the only path
		// that sets mIsShowWeChat; Alipay results are handled in mHandler instead.
		if(!CommonUtil.isEmpty(mOrderNumber))
		{
			if(mIsShowWeChat)
			{
				mIsShowWeChat=false;
				getOrderState();
			}
		}
		super.onResume();
	}
	/**
	 * 获取order_state 判空
	 */
	private void getOrderState()
	{
		// The listener callbacks parse on the network task's thread and post all toasts and page
		// changes to the UI thread with runOnUiThread.
		GetOrderStatusTask mGetOrderStatusTask=new GetOrderStatusTask(new ProjJSONNetTaskListener() {

			@Override
			public void onConnectionRecieveData(ProjProtocolTask task,
					final String data, long length) {
				try {
					final JSONObject mJSONObject=new JSONObject(data);
					if(mJSONObject!=null)
					{
						final JSONObject mResultJSOObject=mJSONObject.optJSONObject("result");
						if(mResultJSOObject!=null)
						{
							// optInt gives 0 when "status" is missing, so a reply without it takes
							// the failure branch below; any value other than 0 or 1 is ignored.
							final int mStatus=mResultJSOObject.optInt("status");							
							runOnUiThread(new Runnable(){
								@Override
								public void run() {
									switch (mStatus) {
									// Failure: shows the server's errmsg and a "check my orders
									// later" toast, and records the failure reason in the stats.
									case 0:
										try {
											final String mErrorDesc=mJSONObject.optString("errmsg");
											CommonUtil.showToast(mContext,mErrorDesc);
											CommonUtil.showToast(mContext, "暂未获取到支付状态，请稍后查看我的订单");
											Stat.statMap(BuySuperVipActivity.this, "164", "result", "fail");
											Stat.statMap(BuySuperVipActivity.this, "164", "reason", mErrorDesc);
											Stat.stat(BuySuperVipActivity.this, "advancedvip_extra_pay_directpay_fail");
										} catch (Exception e) {
											e.printStackTrace();
										}
										break;
									case 1://成功
										startSuccessPage(1);
										break;
									default:
										break;
									}
								}					
							});																											
						}
					}
				} catch (Exception e) {			
					// A reply that is not valid JSON ends here: dealTaskRequestFail gets the raw
					// text and the user is told to check the order list later.
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							e.printStackTrace();
							//异常
							dealTaskRequestFail(data);
							CommonUtil.showToast(mContext,"暂未获取到支付状态，请稍后查看我的订单");
						}				
					});
				}				
			}

			@Override
			public void onConnectionError(ProjProtocolTask task,final Exception exception) {
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						exception.printStackTrace();
						//异常
						CommonUtil.showToast(mContext,"暂未获取到支付状态，请稍后查看我的订单");
					}

				});				
			}

		}, mOrderNumber, MemberManager.getInstance().getSid());
		ProjTaskHandler.getInstance().addTask(mGetOrderStatusTask);
	}
	/**
	 * Records success, raises the member's user type (5 when the clicked item was at position 3,
	 * otherwise 4) and opens PayResultActivity with the order number and gift link data. This
	 * activity then finishes, so back does not return to the package list.
	 */
	private void startSuccessPage(int mOptType)
	{
		Stat.stat(this, "advancedvip_extra_pay_directpay_success");
		if(MemberManager.getInstance()!=null)
		{
			if(position==3){
				MemberManager.getInstance().setUserType(5);
			}else {
				MemberManager.getInstance().setUserType(4);
			}
		}
		Intent mSuccessIntent=new Intent();
		mSuccessIntent.setClass(this, PayResultActivity.class);
		mSuccessIntent.putExtra("data", mOptType);
		mSuccessIntent.putExtra("paynumber", mOrderNumber);
		mSuccessIntent.putExtra("img_url",mProductImgUrl);
		mSuccessIntent.putExtra("link_type",mProductLinkType);
		mSuccessIntent.putExtra("link_content",mProductLinkContent);
		startActivity(mSuccessIntent);
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Instead of paying here, opens a product page for the selected package:
		// VipProductMSActivity when the package needs a delivery address, otherwise
		// VipProductActivity built through its createIntent.
		case R.id.pay_bt:
			if(isNeedAdress) {
				Intent intent = new Intent(BuySuperVipActivity.this,VipProductMSActivity.class);
				intent.putExtra("name",mProductName);
				intent.putExtra("gift",mFreeGift);
				intent.putExtra("price",mProductPrice);
				intent.putExtra("img",mProductImgUrl);
				intent.putExtra("id",mProductId);
				intent.putExtra("linkType",mProductLinkType);
				intent.putExtra("sourceType", PayInfoActivity.instance.getSourceType());
				intent.putExtra("sourceId", PayInfoActivity.instance.getSourceId());
				intent.putExtra("linkContent",mProductLinkContent);
				intent.putExtra("isShowCoupon",true);
				startActivity(intent);
			}else {
				Intent intent = VipProductActivity.createIntent(this,mProductId,mProductName,mFreeGift,mProductPrice,mProductImgUrl,
						mProductLinkType,mProductLinkContent, PayInfoActivity.instance.getSourceType(), PayInfoActivity.instance.getSourceId(), true);
				startActivity(intent);
			}
			break;
		case R.id.pay_wx:
			// 11: 微信支付
			getPayOrderInfo(11);
			// The payment-method panel is hidden right after the request is queued; the result
			// arrives later through the task listener.
			pay_layout.setVisibility(View.GONE);
			break;
		case R.id.pay_zfb:
			// 12: 支付宝支付
			getPayOrderInfo(12);
			pay_layout.setVisibility(View.GONE);
			break;
		case R.id.cancel:
		case R.id.other_view:
			pay_layout.setVisibility(View.GONE);
			break;
		}
	}
	/**
	 * Shows or hides the payment-method panel; the cancel and outside-area clicks in onClick also
	 * hide it.
	 */
	public void setPayLayout(boolean isShow){
		if(isShow){
			pay_layout.setVisibility(View.VISIBLE);
		}else{
			pay_layout.setVisibility(View.GONE);
		}
	}
	/**
	 * 获取订单信息
	 * @param mSelectEpayType
	 */
	public void getPayOrderInfo(final int mSelectEpayType)
	{
		// Returns early until setPayData has stored a product id, for example when no package in
		// the list carries tag 1 and none has been clicked.
		if (CommonUtil.isEmpty(mProductId)) {
			CommonUtil.showToast(this, "请选择套餐");
			return;
		}
		// The loading dialog is shown only for WeChat (type 11), but both callbacks hide it
		// whatever the type.
		if(mSelectEpayType==11)
		{
			showOrHideLoadingDialog(true);
		}
		Stat.statSign(this, "162");
		CreatePrePaymentTask mCreatePrePaymentTask=new CreatePrePaymentTask(new ProjJSONNetTaskListener() {

		@Override
		public void onConnectionRecieveData(ProjProtocolTask task,
		final String data, long length) {
		// All reply handling runs on the UI thread so the dialog and the SDK calls in
		// sendPayWithType touch views safely. A reply without a usable "result" object is dropped
		// silently once the dialog closes.
		runOnUiThread(new Runnable() {
		@Override
		public void run() {
		showOrHideLoadingDialog(false);
		try {
			final JSONObject mJSONObject=new JSONObject(data);
			if(mJSONObject!=null)
			{
				final JSONObject mResultJSONObject=mJSONObject.optJSONObject("result");
				PayResultData mPayResultData=PayResultData.parsePayInfo(mResultJSONObject);
				if(mPayResultData!=null)
				{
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
		BuySuperVipActivity.this.showOrHideLoadingDialog(false);
		// 网络错误
		CommonUtil.showToast(BuySuperVipActivity.this, R.string.err_net_toast);	

		}
		});
		}
		}, mProductId, mSelectEpayType
		,PayInfoActivity.instance.getSourceType(),PayInfoActivity.instance.getSourceId(),1,"","");	
		ProjTaskHandler.getInstance().addTask(mCreatePrePaymentTask);
	}
	/**
	 * 处理数据
	 * @param mVipSettingDataList VIP type List
	 */
	private void resetVipDataList(ArrayList<VipSettingData> mVipSettingDataList)
	{
		// Each item with tag 1 is marked selected and passed to setPayData, so when several carry
		// tag 1 the last one decides the payment data; e.g. tags [0,1,1] select items 1 and 2, and
		// item 2's product id is used.
		if(mVipSettingDataList!=null&&mVipSettingDataList.size()>0)
		{
			for(int i=0;i<mVipSettingDataList.size();i++)
			{
				VipSettingData mVipSettingData=mVipSettingDataList.get(i);
				if(mVipSettingData!=null)
				{
					//默认是否选中
					if(mVipSettingData.getTag()== 1)
					{
						mVipSettingData.setSelected(true);
						setPayData(mVipSettingData);
					}
					else
					{
						mVipSettingData.setSelected(false);
					}
				}
			}
		}
		Log.e("TAG",mVipSettingDataList.toString());
		// The parameter shadows the field; the field list is cleared and refilled so the adapter
		// always works on this activity's own list.
		this.mVipSettingDataList.clear();
		this.mVipSettingDataList.addAll(mVipSettingDataList);
		mVipPayListAdapter = new SVipPayListAdapter(BuySuperVipActivity.this,this.mVipSettingDataList);
		mVipListView.setAdapter(mVipPayListAdapter);
	}

	/**
	 * 获取支付信息后支付
	 * @param mPayResultData
	 * @param mSelectEpayType
	 */
	public void sendPayWithType(PayResultData mPayResultData, int mSelectEpayType) {
		if (mPayResultData != null) {
			// The order number is stored before the payment starts so onResume and the Alipay
			// handler can query it afterwards.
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
	 * @param mPayResultData
	 */
	private void sendPayWithWechat(PayResultData mPayResultData)
	{

		if(mPayResultData != null)
		{
			mIsShowWeChat = true;
			mPayReq = new PayReq();
			// mIsShowWeChat is already set at this point, so the next onResume queries the order
			// even if no request is sent below.
			final IWXAPI mIWXApi = WXAPIFactory.createWXAPI(this, null);
			mIWXApi.registerApp("YOUR_WECHAT_APP_ID");// 将该app注册到微信
			mPayReq.appId = "YOUR_WECHAT_APP_ID";
			mPayReq.partnerId = "YOUR_WECHAT_PARTNER_ID";
			mPayReq.prepayId = mPayResultData.getPrepayid();
			mPayReq.packageValue ="Sign=WXPay";
			mPayReq.nonceStr =  mPayResultData.getNoncestr();
			mPayReq.timeStamp = mPayResultData.getTimestamp();
			// The signature is not a separate field: it is read from the "sign" parameter of the
			// URL-style mPayInfo string, and the request is sent only when that parameter is
			// present and non-empty.
			final Map<String, Object> mPayInfoMap=CommonUtil.getUrlParams(mPayResultData.getmPayInfo());

			if (mPayInfoMap != null && mPayInfoMap.containsKey("sign")) {
				mPayReq.sign = (String) mPayInfoMap.get("sign");
				if (!TextUtils.isEmpty(mPayReq.sign))
				{
					mIWXApi.registerApp("YOUR_WECHAT_APP_ID");
					mIWXApi.sendReq(mPayReq);
				}
			}
		}
	}

	/**
	 * 支付宝支付
	 * @param mPayResultData
	 */
	private void sendPayWithAlipay(final PayResultData mPayResultData)
	{
		/**
		 * 判断是否配置PARTNER | SELLER
		 */
		if (TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(SELLER)) {
			// When either account constant is empty the user sees a warning dialog and no payment
			// starts; its button just closes the dialog.
			new AlertDialog.Builder(this)
			.setTitle("警告")
			.setMessage("需要配置PARTNER | SELLER")
			.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialoginterface,
						int i) {
				}
			}).show();
			return;
		}
		// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and hands its
		// result string to mHandler on the main thread as an SDK_PAY_FLAG message.
		Runnable payRunnable = new Runnable() { 

			@Override 
			public void run() { 
				if(mPayResultData!=null)
				{
					// 构造PayTask 对象 
					PayTask alipay = new PayTask(BuySuperVipActivity.this); 
					// 调用支付接口，获取支付结果 
					String result = alipay.pay(mPayResultData.getmPayInfo(),true);				
					Message msg = new Message(); 
					msg.what = SDK_PAY_FLAG; 
					msg.obj = result; 
					mHandler.sendMessage(msg); 
				}

			} 
		}; 
		// 必须异步调用 
		Thread payThread = new Thread(payRunnable); 
		payThread.start(); 
	}
	/**
	 * Created during activity construction, so it runs handleMessage on the main thread and can
	 * show toasts and start getOrderState.
	 */
	private Handler mHandler = new Handler() { 
		@Override
		public void handleMessage(Message msg) { 
			switch (msg.what) {
			case SDK_PAY_FLAG: { 
				PayResult payResult = new PayResult((String) msg.obj); 
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus(); 
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) { 
					getOrderState();
				} else { 
					// "8000" only shows the pending toast and records no stats; every other
					// non-success status gets its own toast and then the two failure stat calls,
					// e.g. "6001" shows the cancelled toast and records reason "6001".
					if (TextUtils.equals(resultStatus, "8000")) { 
						Toast.makeText(BuySuperVipActivity.this, "暂未获取到支付状态，请稍后查看我的订单", Toast.LENGTH_SHORT).show(); 						
					} else { 
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						if (TextUtils.equals(resultStatus, "4000")) { 															
							Toast.makeText(BuySuperVipActivity.this, "订单支付失败，请重试", Toast.LENGTH_SHORT).show(); 																			
						}

						else if (TextUtils.equals(resultStatus, "5000")) { 
							Toast.makeText(BuySuperVipActivity.this, "请勿多次提交重复订单", Toast.LENGTH_SHORT).show(); 		
						}
						else if (TextUtils.equals(resultStatus, "6001")) { 					
							Toast.makeText(BuySuperVipActivity.this, "支付订单已取消", Toast.LENGTH_SHORT).show(); 													
						}
						else if (TextUtils.equals(resultStatus, "6002")) { 	
							Toast.makeText(BuySuperVipActivity.this, "网络连接失败，请重试", Toast.LENGTH_SHORT).show(); 																			
						}
						else if (TextUtils.equals(resultStatus, "6004")) { 	
							Toast.makeText(BuySuperVipActivity.this, "暂未获取到支付状态，请稍后查看我的订单", Toast.LENGTH_SHORT).show(); 
						}
						else {
							Toast.makeText(BuySuperVipActivity.this, "支付异常，请重试", Toast.LENGTH_SHORT).show(); 																								
						}
						Stat.statMap(BuySuperVipActivity.this, "164", "result", "fail");
						Stat.statMap(BuySuperVipActivity.this, "164", "reason", resultStatus);
					} 
				} 				
				break; 
			} 
			// Shows whatever object the message carries in a toast.
			case SDK_CHECK_FLAG: { 
				Toast.makeText(BuySuperVipActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show(); 
				break; 
			} 
			default: 
				break; 
			} 
		}; 
	}; 

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicking an already selected item changes nothing except the stored position; otherwise
		// the item's data is copied in and the adapter is notified of the newly selected item.
		if(mVipPayListAdapter!=null&&mVipPayListAdapter.getCount()>0)
		{
			this.position=position;
			VipSettingData mVipSettingData=(VipSettingData)mVipPayListAdapter.getItem(position);
			if(mVipSettingData!=null&&!mVipSettingData.isSelected())
			{
				setPayData(mVipSettingData);
				mVipSettingData.setSelected(true);
				mVipPayListAdapter.notifyDataSetChanged(mVipSettingData);
			}
		}		
	}
	/**
	 * 设置数据
	 * @param mVipSettingData
	 */
	private void setPayData(VipSettingData mVipSettingData)
	{
		if(mVipSettingData!=null)
		{
			// Appending "" turns the product id into a string, so a product id of 0 still gives a
			// non-empty "0" that passes the check in getPayOrderInfo.
			mProductId=mVipSettingData.getProduct_id()+"";
			mProductName =mVipSettingData.getName();
			mFreeGift = mVipSettingData.gift_goods_title;
			mProductPrice =mVipSettingData.getPrice();
			mProductImgUrl =mVipSettingData.gift_link_img;
			mProductLinkContent = mVipSettingData.gift_link_content;
			mProductLinkType = mVipSettingData.gift_link_type;
			if(mVipSettingData.need_address==1) {
				isNeedAdress = true;
			}else {
				isNeedAdress = false;
			}
			// The price is shown with the yuan suffix, e.g. a price of "198" is shown as "198元".
			mTvNeedPayCount.setText(mVipSettingData.getPrice()+"元");
			String mLiShengStr=mVipSettingData.getTotal_save_text();
			// The total-savings label is hidden when the package has no savings text, so an
			// earlier package's text never stays on screen.
			if(CommonUtil.isEmpty(mLiShengStr))
			{
				mTvLiSheng.setVisibility(View.GONE);
			}
			else
			{
				mTvLiSheng.setVisibility(View.VISIBLE);
				mTvLiSheng.setText(mLiShengStr);
			}
		}
	}

}
