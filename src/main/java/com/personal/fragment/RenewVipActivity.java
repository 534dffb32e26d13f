/*
 * Shows a membership web page in an HTML5WebView and lets that page drive native actions through a
 * JavaScript bridge registered as "Android". onCreate wires the two title bars, reads the user's
 * member type and then calls initView, which installs the bridge and loads the page with session
 * and client parameters added to the query. Bridge methods run off the main thread, so most of
 * them post their UI work through the shared handler. A purchase goes mobileFund → renewVip →
 * renewClick (a confirmation dialog) → changeMember (a POST). On success, changeMember updates
 * MemberManager, sets memberTpye and reloads the page.
 */
package com.personal.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.listner.VolleyPostListner;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.manager.BoxManager;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.BasicActivity;
import com.rendalor.modle.Dispatch;
import com.rendalor.net.tool.JsonVolleyRequest;
import com.rendalor.cn.widget.MyDialog;
import com.fensario.net.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.notification.fragment.YXMActivity;
import com.personal.modle.DialogListener;
import com.personal.modle.HTML5WebView;
import com.personal.modle.MyDialogUtil;
import com.rendalor.cn.utils.PostsManage;
import com.brinetec.SelectShareAllDialog;
import com.rendalor.cn.utils.CommonUtil;
import com.user.login.NewLogInActivity;

import java.io.IOException;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class RenewVipActivity extends BasicActivity {

	String key = "RenewVipActivity";
	HTML5WebView webview;
	/**
	 * Read from the NEED_TITLE_BAR intent extra, which defaults to false; documentReady hides the
	 * custom title bar when it is false.
	 */
	private boolean isneedtitlebar;

	private MyDialog dialog;
	/**
	 * Member type read in onCreate. A value of 1 selects the "open" wording and statistics in
	 * renewClick and changeMember, and any other value selects the "renew" wording; it becomes 2
	 * after a successful changeMember.
	 */
	private int memberTpye;
	LinearLayout mEmpty, mLoadErrorView, mLoadingView, err_view;
	private LinearLayout mTitleLayout;
	private TextView mTitleview;

	/**
	 * Set by mobileLogin from the page's JSON just before the login screen is launched.
	 */
	private String url = "" , callback = "";
	/**
	 * Request code that mobileLogin passes to startActivityForResult.
	 */
	private final static int FROM_COCAH = 10002;

	/**
	 * Created when the activity is constructed on the main thread, so runnables posted from bridge
	 * threads run on the UI thread.
	 */
	private Handler handler = new Handler();// create a handler here

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Stat.stat(this, "115");
		setContentView(R.layout.activity_renewvip);
		// Both bar setups run before initView, because the WebViewClient's error callback uses
		// err_view and mLoadErrorView. manager and memberTpye are also set before any bridge call
		// can reach renewClick.
		initActionBar();
		initCustomTiltBar();
		manager = MemberManager.getInstance();
		memberTpye = manager.getUserType();
		initView();
	}

	private void initCustomTiltBar() {
		// If any view is missing, the exception is swallowed and the activity carries on;
		// mTitleLayout may then be null, which documentReady checks for.
		try {
			isneedtitlebar = getIntent().getBooleanExtra("NEED_TITLE_BAR",
					false);
			mTitleLayout = (LinearLayout) findViewById(R.id.htm_webview_tilte);
			mTitleLayout.setVisibility(View.VISIBLE);
			View backView = mTitleLayout.findViewById(R.id.back);
			backView.setVisibility(View.VISIBLE);
			mTitleLayout.findViewById(R.id.order_title).setVisibility(
					View.INVISIBLE);
			mTitleview = (TextView) mTitleLayout.findViewById(R.id.titleName);
			backView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					RenewVipActivity.this.finish();
				}
			});
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Titles the screen, wires the error panel's back button to finish, and hides the loading and
	 * empty panels; mLoadErrorView is only shown later, by onReceivedError.
	 */
	private void initActionBar() {
		TextView titleName = (TextView) findViewById(R.id.titleName);
		titleName.setText(getResources().getString(R.string.vip_descrition));
		err_view = (LinearLayout) findViewById(R.id.err_view);
		FrameLayout loadview = (FrameLayout) err_view
				.findViewById(R.id.load_view);
		LinearLayout back_view = (LinearLayout) err_view
				.findViewById(R.id.back_view);
		ImageView back = (ImageView) back_view.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RenewVipActivity.this.finish();
			}
		});
		ImageView order_title = (ImageView) back_view
				.findViewById(R.id.order_title);
		order_title.setVisibility(View.GONE);
		mLoadingView = (LinearLayout) loadview.findViewById(R.id.loadinglayout);
		mLoadingView.setVisibility(View.GONE);
		mLoadErrorView = (LinearLayout) loadview
				.findViewById(R.id.loading_error);
		mEmpty = (LinearLayout) loadview.findViewById(R.id.empytlayout);
		mEmpty.setVisibility(View.GONE);
	}

	private MemberManager manager;

	/**
	 * Registers JSInvokeClass under the name "Android", so page script reaches these methods as
	 * window.Android.<name>(...).
	 */
	private void initView() {
		webview = (HTML5WebView) findViewById(R.id.htm_webview);
		webview.addJavascriptInterface(new JSInvokeClass(this), "Android");
		WebSettings settings = webview.getSettings();
		settings.setBuiltInZoomControls(false);
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Swaps the WebView for the error panel, so a failed load leaves only the back
				// button usable.
				err_view.setVisibility(View.VISIBLE);
				webview.setVisibility(View.GONE);
				mLoadErrorView.setVisibility(View.VISIBLE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		loadPage();
	}

	@Override
	public void onResume() {
		// Reloads on every resume, including the first one after onCreate, so the page reflects
		// state changed in other screens such as login or the points task.
		super.onResume();
		try {
			if (webview != null) {
				webview.reload();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The base URL from memberDesciritionlinkUrl already contains "?", so the second set of
	 * parameters is joined with "&". The query therefore carries sid, time and timezone from both
	 * builders, with time once in seconds and once in milliseconds.
	 */
	private void loadPage() {
		String url = memberDesciritionlinkUrl();

		String sid = MemberManager.getInstance().getSid();
		String versioName = PostsManage.getVersionName();
		String params = "";
		params += "app=1";
		params += "&sid=" + sid;
		params += "&channels=" + ConstServer.CHANNELSVALUE;
		params += "&timezone=" + CommonUtil.getTimeZoneText();
		params += "&version=" + versioName;
		params += "&time=" + System.currentTimeMillis();
		if (url.contains("?")) {
			url = url + "&" + params;
		} else {
			url = url + "?" + params;
		}
		webview.loadUrl(url);
	}

	private void pageReloadPage() {
		webview.loadUrl("javascript:reloadUserInfo(\"\")");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly rather than stepping back through WebView history.
		// Returning false for every key reports them all as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return false;
	}

	public String memberDesciritionlinkUrl() {
		// Seconds since the epoch, cast to int.
		int time = (int) (System.currentTimeMillis() / 1000);
		// LinkedHashMap keeps insertion order, so the joined query lists sid, time and timezone in
		// that order.
		LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
		linkPHashMap.put("sid", MemberManager.getInstance().getSid());
		linkPHashMap.put("time", time + "");
		linkPHashMap.put("timezone", CommonUtil.getTimeZoneText());
		String writeLinkUrl = String
				.format("http://o2o.vipservice.example/Benefits/profile.html?%s",
						CommonUtil.get4linkedHashMap2String(linkPHashMap));
		return writeLinkUrl;
	}

	/**
	 * Dismisses any earlier dialog first so that only one is open. The layout has four rows, and
	 * only the first is kept, as a "save photo" choice.
	 */
	private void initDialog(final String url) {

		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
		dialog = new MyDialog(this, R.style.my_dialog);
		dialog.setContentView(R.layout.my_dialog_layout);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		RelativeLayout re_1 = (RelativeLayout) dialog
				.findViewById(R.id.gender_1);
		RelativeLayout re_2 = (RelativeLayout) dialog
				.findViewById(R.id.gender_2);
		RelativeLayout re_3 = (RelativeLayout) dialog
				.findViewById(R.id.gender_3);
		RelativeLayout re_4 = (RelativeLayout) dialog
				.findViewById(R.id.gender_4);
		re_2.setVisibility(View.GONE);
		re_3.setVisibility(View.GONE);
		re_4.setVisibility(View.GONE);
		TextView text_1 = (TextView) dialog.findViewById(R.id.text_1);
		text_1.setText(getResources().getString(R.string.save_photo_to_phone));
		re_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The image is fetched asynchronously after the dialog closes; failure and
				// cancellation do nothing.
				ImageLoader.getInstance().loadImage(url,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, final Bitmap loadedImage) {
								// A zero-width bitmap is treated as a failed load, and nothing is
								// saved.
								if (loadedImage != null
										&& loadedImage.getWidth() > 0) {
									RenewVipActivity.this
											.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													try {
														// Saved to DCIM, and the toast reports the directory
														// path. An IOException shows an error toast through
														// the application instance instead.
														CommonUtil
																.saveBitmapDICM(
																		loadedImage,
																		url);
														String path = Environment
																.getExternalStoragePublicDirectory(
																		Environment.DIRECTORY_DCIM)
																.getAbsolutePath();
														CommonUtil
																.showToast(
																		RenewVipActivity.this,
																		getResources()
																				.getString(
																						R.string.save_photo_to_phone_file, path));
													} catch (IOException e) {
														e.printStackTrace();
														CommonUtil
																.showToast(
																		Yoga.getInstance(),
																		"保存图片出错");
													}
												}
											});
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});
			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialogInterface) {
			}
		});
	}

	class JSInvokeClass {
		Activity activity;

		public JSInvokeClass(Activity activity) {
			this.activity = activity;
		}

		// js关闭该界面
		@JavascriptInterface
		public void mobileBack() {
			handler.post(new Runnable() {// use the handler to execute a
				// runnable, or you could
				// use runOnUiThread(new
				// Runnable()...
				@Override
				public void run() {
					activity.finish();
				}
			});
		}

		// js关闭该界面
		@JavascriptInterface
		public void goBack(String toast) {
			// The string argument is ignored; this behaves exactly like mobileBack().
			handler.post(new Runnable() {// use the handler to execute a
				// runnable, or you could
				// use runOnUiThread(new
				// Runnable()...
				@Override
				public void run() {
					activity.finish();
				}
			});
		}

		// js关闭该界面
		@JavascriptInterface
		public void mobileBack(String toast) {
			// Overload taking an argument the page may pass; the argument is ignored and the
			// result matches mobileBack().
			handler.post(new Runnable() {// use the handler to execute a
				// runnable, or you could
				// use runOnUiThread(new
				// Runnable()...
				@Override
				public void run() {
					activity.finish();
				}
			});
		}

		// js关闭该界面
		@JavascriptInterface
		public void showToast() {
			// Closes the activity; it takes no arguments and shows no toast, calling finish
			// directly instead of through handler.
			activity.finish();
		}

		// js显示提示信息
		@JavascriptInterface
		public void mobileToast(String args) {
			try {
				// Expects JSON such as {"message":"Saved"}, which shows a toast "Saved". Invalid
				// JSON or an empty message shows nothing.
				JSONObject json = new JSONObject(args);

				final String toastStr = json.optString("message");
				if (CommonUtil.isEmpty(toastStr) == false) {
					handler.post(new Runnable() {// use the handler to execute
						// a runnable, or you
						// could use
						// runOnUiThread(new
						// Runnable()...
						@Override
						public void run() {
							CommonUtil.showToast(activity, toastStr);
						}
					});
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// webview加载完毕后的回掉
		@JavascriptInterface
		public void documentReady() {

			// Called by the page once its document is ready; it hides the custom bar unless the
			// intent asked for it. It is skipped when initCustomTiltBar failed and left
			// mTitleLayout null.
			if (!isneedtitlebar && mTitleLayout != null) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mTitleLayout.setVisibility(View.GONE);
					}
				});
			}
		}

		@JavascriptInterface
		public void mobileMessage(String args) {
			try {
				// Same handling as mobileToast: a non-empty "message" field becomes a toast posted
				// to the UI thread.
				JSONObject json = new JSONObject(args);

				final String toastStr = json.optString("message");
				if (CommonUtil.isEmpty(toastStr) == false) {
					handler.post(new Runnable() {// use the handler to execute
						// a runnable, or you
						// could use
						// runOnUiThread(new
						// Runnable()...
						@Override
						public void run() {
							CommonUtil.showToast(activity, toastStr);
						}
					});
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void mobileSaveImage(String args) {
			try {
				JSONObject json = new JSONObject(args);
				// Only "url" is passed on; initDialog must run on the main thread because it
				// builds and shows a dialog.
				final String url = json.optString("url");
				String callback = json.optString("callback");
				String id = json.optString("id");
				handler.post(new Runnable() {
					@Override
					public void run() {
						RenewVipActivity.this.initDialog(url);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void mobileOpenExternalLink(String args) {
			try {
				JSONObject json = new JSONObject(args);
				// A missing "link" key yields an empty string, which is still passed to
				// Dispatch.enterWebBrowser. This call runs on the bridge thread.
				String link = json.optString("link");
				Dispatch.enterWebBrowser(activity, link);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 开通vip
		@JavascriptInterface
		public void mobileFund(String args) {
			// args is JSON with "fund" and "point"; parsing happens in renewVip.
			RenewVipActivity.this.renewVip(args);
		}
		
		@JavascriptInterface
		public void mobileRedirect(String args){
		try {

				// Acts only when the JSON's own "method" field equals "mobileRedirect". The
				// "directive" field selects the destination, unknown directives do nothing, and
				// any Throwable is caught.
				JSONObject json = new JSONObject(args);
				String method = json.optString("method");

				if (method.equals("mobileRedirect")) {

					String directive = json.optString("directive");
					String id = json.optString("id");
					String pck = json.optString("packagename");
					String link = json.optString("link");
					String title = json.optString("title");
					// optInt returns 0 when fix_title is absent or not numeric.
					int fix_title = json.optInt("fix_title");
					String activity_id = json.optString("activity_id");

					if (directive.equals("course_detail")) {
						Dispatch.enterSessionDetailNew(activity, id, pck, link);
					} else if (directive.equals("program_detail")) {
						Dispatch.enterPragramDet(activity, id);
					} else if (directive.equals("post_detail")) {
						Dispatch.enterPostDet(activity, 0, id, 1);
					} else if (directive.equals("post_create")) {
						Dispatch.enterCreatePostPage(activity, id, title,
								fix_title, activity_id);
					} else if (directive.equals("home_page")) {
						Dispatch.enterUserSpace(activity, id);
					} else if (directive.equals("yoga_mistress")) {
						// Opens YXMActivity without passing any of the parsed fields.
						Intent intent = new Intent();
						intent.setClass(activity, YXMActivity.class);
						activity.startActivity(intent);

					} else if (directive.equals("point_task")) {
						Dispatch.enterMarket(activity,"2");
					} else if (directive.equals("point_record")) {
						Dispatch.enterMarket(activity, "1");
					} else if (directive.equals("activity_detail")) {
						Intent intent = new Intent();
						intent.setClass(activity, WebBrowserActivity.class);
						// The detail page is identified only by the id from the JSON.
						intent.putExtra("instructor_url",
								"http://o2o.vipservice.example//area/detail.html?id="
										+ id);
						activity.startActivity(intent);
					}
				}

			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		@JavascriptInterface
		public void mobileShare(String args) {
			
			// Ignores rapid repeat calls and empty arguments before any parsing.
			if (CommonUtil.isFastDoubleClick() || CommonUtil.isEmpty(args)) {
				return;
			}
			
			// parseShareData creates the object before parsing, so malformed JSON still returns
			// one with empty fields, and the share dialog opens anyway.
			final ShareData shareData = ShareData.parseShareData(args);
			if (shareData != null) {
				
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Kept in a field so the activity holds a reference to the most recent
						// share dialog.
						mSelectShareAllDialog = new SelectShareAllDialog(RenewVipActivity.this, shareData.getTitle(), shareData.getContent(), shareData.getImage(), shareData.getUrl(), false);
						mSelectShareAllDialog.show();
					}
				});
			}
		}

		@JavascriptInterface
		public void mobileLogin(String args) {
			try {
				// If parsing fails, the stored url and callback keep their previous values, but
				// the login screen is still launched.
				JSONObject json = new JSONObject(args);
				String url = json.optString("url");
				String callback = json.optString("callback");

				RenewVipActivity.this.url = url;
				RenewVipActivity.this.callback = callback;

			} catch (Exception e) {
				e.printStackTrace();
			}

			Intent intent = new Intent(activity, NewLogInActivity.class);
			activity.startActivityForResult(intent, FROM_COCAH);
		}

		@JavascriptInterface
		public void mobileFollow(final String uid) {
			// uid arrives as a plain string, not JSON.
			if (CommonUtil.isFastDoubleClick() || CommonUtil.isEmpty(uid)) {
				return;
			}
			Logger.d("coach", "uid " + uid);
			Runnable mRunnable = new Runnable() {
				@Override
				public void run() {
					Dispatch.enterUserSpace(RenewVipActivity.this, uid);
				}
			};
			// The navigation is wrapped in a runnable and handed to
			// MemberManager.executionCheckMemberIntent rather than run directly.
			MemberManager.getInstance().executionCheckMemberIntent(
					RenewVipActivity.this, mRunnable, null);
		}
	}

	/**
	 * Maps fund "month"/"quarter"/"year" to action types 0/1/2; any other value, or JSON without
	 * "fund", does nothing. For example, {"fund":"quarter","point":300} calls renewClick(1, 300).
	 */
	private void renewVip(String arg) {
		try {
			JSONObject json = new JSONObject(arg);
			int point = json.optInt("point");
			int isVip = json.optInt("isVip");
			String fund = json.optString("fund");
			if (fund.equals("month")) {
				renewClick(0, point);
			} else if (fund.equals("quarter")) {
				renewClick(1, point);
			} else if (fund.equals("year")) {
				renewClick(2, point);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds and shows the confirmation inside a runnable handed to executionCheckMemberIntent.
	 * The wording depends on memberTpye, and statistics are recorded only for month and quarter;
	 * year (2) records none.
	 */
	private void renewClick(final int action_type, final int needPoint) {
		Runnable mRunnable = new Runnable() {
			@Override
			public void run() {
				String pointtittle = "";
				String pointtype = "";
				// Captured once here and reused in onclick, so the choice between the points task
				// and the purchase is fixed when the dialog is built.
				final int mypoints = manager.getMyPoint();
				String button_ok = "";
				if (memberTpye == 1) {
					pointtittle = getString(R.string.kaitong)
							+ getString(R.string.pro);
					pointtype = getString(R.string.kaitong);
					button_ok = getString(R.string.changeto_vip_ok);
					switch (action_type) {
					case 0:
						Stat.stat(Yoga.getInstance(), "054");

						break;
					case 1:
						Stat.stat(Yoga.getInstance(), "055");
						break;
					default:
						break;
					}
				} else {
					pointtittle = getString(R.string.renew)
							+ getString(R.string.pro);
					pointtype = getString(R.string.renew);
					button_ok = getString(R.string.changeto_vip_ok1);
					switch (action_type) {
					case 0:
						Stat.stat(Yoga.getInstance(), "056");
						break;
					case 1:
						Stat.stat(Yoga.getInstance(), "057");
						break;
					default:
						break;
					}
				}
				// Period label used in the message; out-of-range action types keep the month
				// label.
				String type = "一个月";
				switch (action_type) {
				case 0:
					type = "一个月";
					break;
				case 1:
					type = "一季度";
					break;
				case 2:
					type = "一年";
					break;
				default:
					break;
				}

				String message = "";
				String button_cancel = getString(R.string.changeto_vip_thanks);
				// Example: with 200 points and needPoint 300, the dialog shows the
				// not-enough-points message and its OK button opens the points task; with 300 or
				// more points, OK calls changeMember.
				if (mypoints < needPoint) {
					message = String.format(getString(R.string.nopoints),
							MemberManager.getInstance().getMyPoint(),
							pointtype, type);
					button_ok = getString(R.string.chakanjifenrenwu);
				} else {
					message = String
							.format(getString(R.string.changeto_vip_message),
									MemberManager.getInstance().getMyPoint(),
									pointtype, type);
				}
				MyDialogUtil dialogUtil = new MyDialogUtil(
						RenewVipActivity.this);
				dialogUtil.ShowDialog(pointtittle, message, 1, button_ok,
						button_cancel, new DialogListener() {

							@Override
							public void oncancel() {
							}

							@Override
							public void onclick() {
								if (mypoints < needPoint) {
									InterPointsTask();
								} else {
									changeMember(action_type, needPoint);
								}
							}
						});
			}
		};
		MemberManager.getInstance().executionCheckMemberIntent(this, mRunnable,
				null);
	}

	public void InterPointsTask() {
		Intent intent = new Intent();
		intent.setClass(RenewVipActivity.this, PointsTaskActivity.class);
		startActivity(intent);
	}

	/**
	 * Sends the purchase with a signed parameter map. On status 1 it stores the new subscription
	 * type and dates in MemberManager and shows a toast. It also deducts the points locally, marks
	 * the user as type 2 and reloads the page.
	 */
	public void changeMember(int tpye, final int needPoint) {
		// tpye 0月，1季，2年；提交的type为tpye + 1
		int dealType = tpye + 1;
		JsonVolleyRequest
				.requestPost(
						mContext,
						changeToMemberLinkParams(dealType),
						"http://o2o.vipservice.example/620/user/changeToMember",
						1, new VolleyPostListner() {

							@Override
							public void volleyPostSuccess(int tag,
									JSONObject response) {

								try {
									// Any other status shows the server's error_desc. Parse
									// exceptions and network errors leave the screen unchanged.
									if (response.optInt("status") == 1) {
										JSONObject jsonObject = new JSONObject(
												response.getString("result"));
										// result arrives as a JSON string and is parsed a second
										// time to read type, begintime and endtime.
										int type = jsonObject.getInt("type");
										String begintime = jsonObject
												.getString("begintime");
										String endtime = jsonObject
												.getString("endtime");

										MemberManager.getInstance()
												.setSubscribeType(mContext,
														type + "");
										MemberManager.getInstance()
												.setSubscribeStart(begintime);
										MemberManager.getInstance()
												.setSubscribeEnd(endtime);
										String msg = "";
										if (memberTpye == 1) {
											msg = String
													.format(getString(R.string.renew_success),
															getString(R.string.kaitong));
										} else {
											msg = String
													.format(getString(R.string.renew_success),
															getString(R.string.renew));
										}
										CommonUtil.showToast(mContext, msg);
										// Local deduction, for example 500 points minus needPoint
										// 300 leaves 200; setting type 2 makes later renewClick
										// calls use the "renew" wording.
										manager.setMyPoint(manager.getMyPoint()
												- needPoint);
										manager.setUserType(2);
										memberTpye = 2;
										loadPage();
										runOnUiThread(new Runnable() {

											@Override
											public void run() {
												BoxManager.getInstance()
														.showFavorableCommentDialog(RenewVipActivity.this);		
											}
										});									
									} else {
										String message1 = response
												.getString("error_desc");
										CommonUtil.showToast(mContext,
												message1);
									}
								} catch (Exception e) {

								}
							}

							@Override
							public void volleyPostError(int tag,
									VolleyError error) {

							}
						}, null, String.valueOf("changeMember"));
	}

	/**
	 * Entries are inserted in the order channels, version, sid, time, timezone, type. The sign is
	 * then computed over the entries already in the map, so it must be added last; putting it
	 * earlier would leave later fields out of the signature.
	 */
	public LinkedHashMap<String, String> changeToMemberLinkParams(int tpye) {

		int time = (int) (System.currentTimeMillis() / 1000);
		LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
		MemberManager manager = MemberManager.getInstance();
		linkPHashMap.put("channels", ConstServer.CHANNELSVALUE);
		linkPHashMap.put("version", CommonUtil.getVersionName());
		linkPHashMap.put("sid", manager.getSid());
		linkPHashMap.put("time", time + "");
		linkPHashMap.put("timezone", 8 + "");
		linkPHashMap.put("type", tpye + "");

		linkPHashMap.put("sign",
				CommonUtil.post4linkedHashMap2String(linkPHashMap));
		return linkPHashMap;
	}

	// 分享对象
	static class ShareData {
		/**
		 * Fields default to empty strings, and optString returns "" for missing keys, so the
		 * getters yield "" rather than null for absent JSON fields.
		 */
		private String title = "";
		private String content = "";
		private String url = "";
		private String image = "";

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		/**
		 * 解析分享的数据
		 */
		public static ShareData parseShareData(String str) {

			// Returns a ShareData holding the content, title, url and image keys; if the JSON is
			// invalid, the fields parsed before the failure keep their empty defaults.
			ShareData shareData = null;
			try {

				shareData = new ShareData();
				JSONObject json = new JSONObject(str);
				String content = json.optString("content");
				shareData.setContent(content);
				String title = json.optString("title");
				shareData.setTitle(title);
				String url = json.optString("url");
				shareData.setUrl(url);
				String image = json.optString("image");
				shareData.setImage(image);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return shareData;
		}
	}

	/**
	 * Written only by mobileShare, on the UI thread.
	 */
	private SelectShareAllDialog mSelectShareAllDialog;

}
