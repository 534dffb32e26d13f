/*
 * Shows a VIP upgrade screen: onCreate binds the views, fills the header from the MemberManager
 * session, then requests the package list in the background. The header shows a login prompt when
 * there is no sid; otherwise it shows the avatar, the name, and either renewal or opening wording.
 * When the list arrives, one package is preselected from the user's points and its cost is shown.
 * The start button either redeems the selected package for points through a signed POST or, when
 * points fall short, offers the cash flow in PayInfoActivity. Both paths end at PayResultActivity,
 * and a login started here makes the next onResume reload header and list.
 */
package com.rendalor.cn.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.listner.VolleyPostListner;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.netrequest.GetVipListScrollTask;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.BasicActivity;
import com.rendalor.modle.Dispatch;
import com.rendalor.modle.VipSettingData;
import com.rendalor.net.tool.JsonVolleyRequest;
import com.rendalor.view.CustomDialog;
import com.rendalor.view.MyListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.personal.fragment.WebBrowserActivity;
import com.rendalor.cn.utils.CommonUtil;
import com.user.login.NewLogInActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import com.rendalor.cn.module.order.MyOrderActivity;
import com.rendalor.cn.module.paysvip.PayInfoActivity;
import com.rendalor.cn.module.paysvip.PayResultActivity;

/**
 * 
 * @ClassName: VipActivity
 * @Description:VIP页面,展示用户积分、Vip升级套餐列表、及用户选择兑换的套餐
 */
public class VipActivity extends BasicActivity implements OnClickListener,
		OnItemClickListener {
	ImageView back;
	TextView titleName;
	TextView post;
	TextView pay_with_cash;

	Button pay_bt;
	RelativeLayout opr_vip_title;
	RelativeLayout person_icon_pre;

	RelativeLayout un_login_pre;
	TextView personal_username;
	TextView vip_time;
	TextView tx_vip_agreenment;
	SimpleDraweeView user_icon;
	ImageView yulequan_u_vip;
	Button tx_start_plan;

	/**
	 * User type copied from MemberManager in initData, where 2 selects the renewal wording;
	 * changeMember sets it to 2 after a successful redemption.
	 */
	private int memberTpye;
	/**
	 * Mode forwarded to PayResultActivity as "data": initData sets 2 for a VIP user and 1 for a
	 * logged-out or non-VIP user.
	 */
	int oprtype = 1;
	private MemberManager manager;

	TextView refesh_content;
	TextView need_pay_count;
	View splite_pay;

	LinearLayout empty_layout;
	LinearLayout lin_list;
	TextView myorder;

	MyListView vip_list;

	/**
	 * Backing list handed to the adapter, which keeps the same object, so the list is refilled in
	 * place rather than replaced.
	 */
	ArrayList<VipSettingData> vipSettingDatas = new ArrayList<VipSettingData>();

	VipListAdapter adapter;
	/**
	 * Last non-empty package list parsed from the server and passed to PayInfoActivity; it stays
	 * null until a load succeeds.
	 */
	ArrayList<VipSettingData> payDatas = null;
	/**
	 * Order number taken from the redemption response or from the cash payment result, then
	 * forwarded to the result page.
	 */
	private String payNumber = "";
	/**
	 * Set by goLoginPage so that the next onResume reloads the header and the package list.
	 */
	private boolean isReLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_opration);

		initTiltBar();

		initView();
	}

	/**
	 * Must run after initView has bound the views it writes to; which header branch runs depends
	 * only on whether the session sid is empty.
	 */
	private void initData() {
		manager = MemberManager.getInstance();

		if (CommonUtil.isEmpty(manager.getSid())) {
			titleName.setText(R.string.kt_vip);
			oprtype = 1;
			un_login_pre.setVisibility(View.VISIBLE);
			person_icon_pre.setVisibility(View.GONE);
		} else {
			un_login_pre.setVisibility(View.GONE);
			person_icon_pre.setVisibility(View.VISIBLE);
			Uri uri2 = Uri.parse(manager.getAvatar());
			user_icon.setImageURI(uri2);

			memberTpye = manager.getUserType();

			if (memberTpye == 2) {
				titleName.setText(R.string.xf_vip);
				tx_start_plan.setText(R.string.xf_vip);
				String endTime = manager.getSubscribeEnd();
				// Only the first ten characters of the stored subscription end are placed into the
				// renewal hint.
				String vipEndTime = String.format(getString(R.string.xf_vip_hint), endTime.substring(0, 10));
				vip_time.setText(vipEndTime);
				yulequan_u_vip.setImageResource(R.drawable.icon_vipyellow_s);
				oprtype = 2;
			} else {
				oprtype = 1;
				titleName.setText(R.string.kt_vip);
				tx_start_plan.setText(R.string.kt_vip);
				vip_time.setText(R.string.vip_unvip);

				yulequan_u_vip.setImageResource(R.drawable.icon_vip_s);
			}
			personal_username.setText(manager.getFirstName());
		}

		post.setText(R.string.chakanjifenrenwu);
	}

	/**
	 * Views are bound before initData and getVipListData because both write to them, and the
	 * adapter must exist before a list can arrive. An exception anywhere here is printed and
	 * leaves the later views unbound.
	 */
	private void initView() {
		try {
			opr_vip_title = (RelativeLayout) $(R.id.opr_vip_title);
			back = (ImageView) $(R.id.back);
			back.setOnClickListener(this);

			titleName = (TextView) $(R.id.titleName);
			post = (TextView) $(R.id.post);
			post.setOnClickListener(this);

			pay_with_cash = (TextView) $(R.id.pay_with_cash);
			pay_with_cash.setOnClickListener(this);

			user_icon = (SimpleDraweeView) $(R.id.user_icon);

			yulequan_u_vip = (ImageView) $(R.id.yulequan_u_vip);
			person_icon_pre = (RelativeLayout) $(R.id.person_icon_pre);
			un_login_pre = (RelativeLayout) $(R.id.un_login_pre);

			un_login_pre.setOnClickListener(this);

			need_pay_count = (TextView) $(R.id.need_pay_count);

			tx_start_plan = (Button) $(R.id.tx_start_plan);
			tx_start_plan.setOnClickListener(this);
			// The start button stays unclickable until getVipListData delivers a non-empty list
			// and enables it.
			tx_start_plan.setClickable(false);
			splite_pay = $(R.id.splite_pay);
			empty_layout = (LinearLayout) $(R.id.empty_layout);
			empty_layout.setOnClickListener(this);
			personal_username = (TextView) $(R.id.personal_username);
			myorder = (TextView) $(R.id.myorder);
			myorder.setOnClickListener(this);
			tx_vip_agreenment = (TextView) $(R.id.tx_vip_agreenment);
			tx_vip_agreenment.setOnClickListener(this);
			refesh_content = (TextView) $(R.id.refesh_content);
			refesh_content.setOnClickListener(this);
			lin_list = (LinearLayout) $(R.id.lin_list);
			vip_list = (MyListView) $(R.id.vip_list);
			adapter = new VipListAdapter(mContext, vipSettingDatas);
			vip_list.setAdapter(adapter);
			vip_list.setOnItemClickListener(this);

			vip_time = (TextView) $(R.id.vip_time);
			initData();
			getVipListData();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.refesh_content:
			getVipListData();
			break;
		case R.id.un_login_pre:
			goLoginPage();
			break;
		case R.id.myorder:
			goMyOrderPage();
			break;
		// The sid is checked again here because the user may still be logged out; only a logged-in
		// user reaches the points redemption.
		case R.id.tx_start_plan:
			if (CommonUtil.isEmpty(manager.getSid())) {
				goLoginPage();
			} else {
				opreatScore();
			}
			break;
		case R.id.pay_with_cash:
			payWithSDK();
			break;
		case R.id.tx_vip_agreenment:
			goVipAgreenMent();
			break;
		case R.id.post:
			getScroll();
			break;
		default:
			break;
		}

	}

	/**
	 * Opens the membership agreement page in the in-app browser, with a title bar.
	 */
	private void goVipAgreenMent() {
		Intent intent = new Intent(this, WebBrowserActivity.class);
		intent.putExtra("title", "会员协议");
		intent.putExtra("instructor_url", "http://www.rendalor.com.cn/agreement.html");
		intent.putExtra("NEED_TITLE_BAR", true);
		startActivity(intent);
	}

	/**
	 * 
	 * @Title: opreatScore
	 * @Description: 积分兑换相关
	 */
	private void opreatScore() {
		// Uses the first package marked selected in the adapter's list; nothing happens when the
		// list is empty or nothing is selected.
		if (adapter != null) {
			ArrayList<VipSettingData> datas = adapter.getTask();
			if (datas != null && datas.size() > 0) {
				VipSettingData opreaData = null;
				for (int i = 0; i < datas.size(); i++) {
					VipSettingData vipSettingData = datas.get(i);
					if (vipSettingData.isSelected()) {
						opreaData = vipSettingData;
						break;
					}
				}
				if (opreaData != null) {
					opreatData(opreaData);
				}
			}
		}
	}

	/**
	 * Compares the stored points with the package cost to choose the dialog. Type 0 confirms a
	 * redemption whose right button calls changeMember; type 1 offers cash purchase through
	 * payWithSDK. Example: 500 points against a 300-point package gives type 0, while 200 points
	 * gives type 1.
	 */
	private void opreatData(final VipSettingData opreaData) {
		int myPoint = manager.getMyPoint();
		final int needPoint = opreaData.getPoints();
		int type = 0;
		String msg = "";
		String rText = "";
		if (myPoint >= needPoint) {
			msg = "确定以" + needPoint + "积分兑换每日瑜伽" + opreaData.getName() + "吗？";
			rText = "兑换";
			Stat.stat(this, "156", "enough");
		} else {
			msg = "您的积分不足，建议您可以使用现金快速购买";
			rText = "现金购买";
			type = 1;
			Stat.stat(this, "156", "lack");
		}
		final CustomDialog dialog = new CustomDialog(mContext);
		dialog.setMessage(msg);

		switch (type) {
		case 0:
			dialog.setRightButton(rText, new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();

					changeMember(opreaData.getProduct_id(), needPoint);
				}
			});
			dialog.setLeftButton("取消", new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;
		case 1:
			dialog.setLeftButton("取消", new OnClickListener() {
				@Override
				public void onClick(View v) {
					Stat.stat(VipActivity.this, "157", "cancel");
					dialog.dismiss();
				}
			});
			dialog.setRightButton(rText, new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Stat.stat(VipActivity.this, "157", "money");
					payWithSDK();
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Needs a logged-in session, otherwise it routes to login. payDatas is null if no list has
	 * loaded yet; request code 1 returns through onActivityResult.
	 */
	private void payWithSDK() {
		if (MemberManager.getInstance().isLogin()) {
			Stat.statSign(this, "159");
			Intent intent = new Intent();
			intent.setClass(this, PayInfoActivity.class);
			intent.putExtra("data", payDatas);
			startActivityForResult(intent, 1);
		} else {
			goLoginPage();
		}
	}

	/**
	 * Raising the flag before starting login makes onResume reload the page when the user comes
	 * back, whether or not the login succeeded.
	 */
	private void goLoginPage() {
		isReLogin=true;
		Stat.statSign(this, "155");
		startActivity(new Intent(this, NewLogInActivity.class));
	}

	@Override
	protected void onResume() {
		// The reload waits 1000 ms and clears the flag inside the runnable, so a resume within
		// that second posts a second reload.
		if (isReLogin) {
			Handler mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					isReLogin=false;
					initData();
					getVipListData();
				}
			}, 1000);
			
		}
		super.onResume();
	}
	
	private void goMyOrderPage() {
		Stat.statSign(this, "161");
		Intent intent = new Intent();
		intent.setClass(this, MyOrderActivity.class);
		startActivity(intent);
	}

	/**
	 * Opens the points detail page with a signed query. The LinkedHashMap keeps insertion order,
	 * so the sign is computed over the keys in the same order the query string lists them; time is
	 * in seconds.
	 */
	private void getScroll() {
		Stat.statSign(this, "160");
		long timeDate = System.currentTimeMillis() / 1000;
		String timeZone = CommonUtil.getTimeZoneText();
		String version = CommonUtil.getVersionName();
		String sid = MemberManager.getInstance().getSid();
		String uid = MemberManager.getInstance().getUid();

		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("sid", sid);
		map.put("time", "" + timeDate);
		map.put("timezone", timeZone);
		map.put("version", version);
		map.put("app", "1");
		map.put("uid", uid);
		map.put("tab", "1");
		String sign = CommonUtil.post4linkedHashMap2String(map);

		String append = "";
		try {
			append = "sid=" + sid + "&time=" + timeDate + "&timezone=" + timeZone + "&version=" + version + "&app=1" + "&uid=" + uid + "&tab=1" + "&sign=" + sign;
		} catch (Exception e) {
			e.printStackTrace();
		}

		Dispatch.enterWebBrowser(this, "https://o2o.rendalor.com.cn/points_detail/index.html?" + append);
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Points are read once before the request and used to preselect a package. The list is assumed
	 * ascending by cost: if points cover the last item, it is selected. Otherwise the scan selects
	 * the item before the first one costing more than the points. Example: costs 100, 300, 600
	 * with 400 points stops at 600 and selects 300. With 50 points the first item is selected even
	 * though it is unaffordable.
	 */
	protected void getVipListData() {
		final int myScore = manager.getMyPoint();
		GetVipListScrollTask task = new GetVipListScrollTask(new ProjJSONNetTaskListener() {

			@Override
			public void onConnectionRecieveData(ProjProtocolTask task, final String data, long elapsed) {
				try {
					JSONObject response = new JSONObject(data);
					if (response != null) {
						int status = response.optInt("status");
						int error_code = response.optInt("error_code");

						// An error_code of 0 counts as success; a successful but empty result
						// leaves the current views unchanged.
						if (error_code == 0) {
							JSONArray jsonObject = response.optJSONArray("result");
							final ArrayList<VipSettingData> settingDatas = VipSettingData.parsePayListInfo(jsonObject);
							if (settingDatas != null && settingDatas.size() > 0) {
								payDatas = settingDatas;
								int lastItem = settingDatas.size() - 1;
								final VipSettingData lastItemData = settingDatas.get(lastItem);
								final VipSettingData firstItemData = settingDatas.get(0);

								// 获知用户积分，然后进行判断。
								if (myScore >= lastItemData.getPoints()) {
									lastItemData.setSelected(true);
									setPayScore(lastItemData.getPoints());
								} else {
									// The comparison here is strict: points exactly equal to the
									// first cost fall to the else branch, which selects that same
									// first item.
									if (firstItemData.getPoints() < myScore) {
										for (int i = 1; i < settingDatas.size(); i++) {
											int point = settingDatas.get(i).getPoints();
											if (myScore < point) {
												VipSettingData preData = settingDatas.get(i - 1);
												setPayScore(preData.getPoints());
												preData.setSelected(true);
												break;
											}
										}
									} else {
										firstItemData.setSelected(true);
										setPayScore(firstItemData.getPoints());
									}
								}

								// Selection flags are set on the parsed objects off the UI thread;
								// the shared list is swapped in and the adapter is notified only
								// on the UI thread.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										tx_start_plan.setClickable(true);
										vipSettingDatas.clear();
										vipSettingDatas.addAll(settingDatas);
										adapter.notifyDataSetChanged();
										hideEmptyView();
									}
								});
							}
						} else {
							showEmptyView();
						}
					}
				} catch (Exception e) {
					// Any parse failure hands the raw response to dealTaskRequestFail and shows
					// the empty view; tapping refesh_content then retries the load.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dealTaskRequestFail(data);
							showEmptyView();
							e.printStackTrace();
						}
					});
				}
			}

			@Override
			public void onConnectionError(ProjProtocolTask task, final Exception error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						error.printStackTrace();
						showEmptyView();
					}
				});

			}
		});

		ProjTaskHandler.getInstance().addTask(task);
	}

	/**
	 * The list and the empty view are toggled together with the separator line, so only one of the
	 * two is visible.
	 */
	private void hideEmptyView() {
		splite_pay.setVisibility(View.GONE);
		empty_layout.setVisibility(View.GONE);
		lin_list.setVisibility(View.VISIBLE);
	}

	private void showEmptyView() {
		empty_layout.setVisibility(View.VISIBLE);
		splite_pay.setVisibility(View.VISIBLE);
		lin_list.setVisibility(View.GONE);
	}

	/**
	 * Tapping the already selected package does nothing; otherwise the cost is shown and the
	 * adapter clears every other selection by product id.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VipSettingData settingData = (VipSettingData) adapter.getItem(position);
		if (settingData != null) {
			if (!settingData.isSelected()) {
				setPayScore(settingData.getPoints());
				settingData.setSelected(true);
				adapter.notifyDataSetChanged(settingData);
			}
		}
	}

	/**
	 * Posts to the UI thread so it can be called from the network callback. The button background
	 * is grey when the stored points are below the score, but its clickability is not changed.
	 */
	private void setPayScore(final int score) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				need_pay_count.setText(score + "积分");
				int myScore = manager.getMyPoint();
				if (myScore < score) {
					tx_start_plan.setBackgroundResource(R.drawable.btn_cannot_click);
				} else {
					tx_start_plan.setBackgroundResource(R.drawable.btn_nomel_selector_vip_start);
				}
			}
		});

	}

	/**
	 * dealType is the package's product id, sent as "type". On status 1 the result object is
	 * parsed from a string and the subscription is stored. The points are then reduced locally,
	 * e.g. 1000 minus 300 leaves 700. The user becomes type 2 before the result page opens. Other
	 * statuses toast error_desc; a missing field or parse error toasts the generic failure text.
	 */
	public void changeMember(int dealType, final int needPoint) {
		JsonVolleyRequest.requestPost(mContext, changeToMemberLinkParams(dealType), "https://o2o.rendalor.com.cn/620/user/changeToMember", 1, new VolleyPostListner() {
			@Override
			public void volleyPostSuccess(int id, JSONObject response) {
				try {
					int status = response.optInt("status");
					if (status == 1) {

						JSONObject result = new JSONObject(response.getString("result"));
						int type = result.getInt("type");
						String begintime = result.getString("begintime");
						String endtime = result.getString("endtime");
						payNumber = result.optString("order_no");

						MemberManager manager = MemberManager.getInstance();
						manager.setSubscribeType(mContext, "" + type);
						manager.setSubscribeStart(begintime);
						manager.setSubscribeEnd(endtime);

						// oprtype reflects the type held before this redemption: type 1 gives 1
						// and any other value gives 2.
						if (memberTpye == 1) {
							oprtype = 1;
						} else {
							oprtype = 2;
						}
						manager.setMyPoint(manager.getMyPoint() - needPoint);
						manager.setUserType(2);
						memberTpye = 2;
						refreshSubscribeEnd(endtime);
						startSucPage(oprtype);
						Stat.statMap(VipActivity.this, "158", "result", "success");
					} else {
						Stat.statMap(VipActivity.this, "158", "result", "fail");

						String error_desc = response.getString("error_desc");
						Stat.statMap(VipActivity.this, "158", "result", error_desc);
						CommonUtil.showToast(mContext, error_desc);
					}
				} catch (Exception e) {
					CommonUtil.showToast(mContext, getString(R.string.opreate_vip_fail));
				}
			}

			@Override
			public void volleyPostError(int id, VolleyError error) {
				CommonUtil.showToast(mContext, getString(R.string.err_net_toast));
			}
		}, null, "changeMember");
	}

	/**
	 * The sign is computed over the six entries put so far and only then added, so it never signs
	 * itself; the timezone is fixed at "8".
	 */
	public LinkedHashMap<String, String> changeToMemberLinkParams(int tpye) {
		int time = (int) (System.currentTimeMillis() / 1000);
		LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
		MemberManager manager = MemberManager.getInstance();
		linkPHashMap.put("channels", ConstServer.CHANNELSVALUE);
		linkPHashMap.put("version", CommonUtil.getVersionName());
		linkPHashMap.put("sid", manager.getSid());
		linkPHashMap.put("time", "" + time);
		linkPHashMap.put("timezone", "8");
		linkPHashMap.put("type", "" + tpye);
		linkPHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkPHashMap));
		return linkPHashMap;
	}

	/**
	 * Reads the end time back from MemberManager, which changeMember has just updated, and shows
	 * its first ten characters.
	 */
	private void refreshSubscribeEnd(String endtime) {
		String endTime = manager.getSubscribeEnd();
		String vipEndTime = String.format(getString(R.string.xf_vip_hint), endTime.substring(0, 10));
		vip_time.setText(vipEndTime);
	}

	/**
	 * Finishing here means Back from the result page does not return to this screen.
	 */
	private void startSucPage(int oprtype) {
		Intent intent = new Intent();
		intent.setClass(this, PayResultActivity.class);
		intent.putExtra("data", oprtype);
		intent.putExtra("paynumber", payNumber);
		startActivity(intent);
		finish();
	}

	/**
	 * Any OK result opens the result page, since the request code is not checked; a null data
	 * intent is caught by the try, leaving payNumber unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			try {
				payNumber = data.getStringExtra("paynumber");
			} catch (Exception e) {
				e.printStackTrace();
			}
			startSucPage(oprtype);
		}
	}
}
