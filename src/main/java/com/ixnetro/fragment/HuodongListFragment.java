/*
 * Shows an events web page in an HTML5WebView inside a pull-to-refresh layout, and exposes a
 * JavaScript bridge named Android through which the page drives native actions. The page URL is
 * built once from session, channel, time zone, version, timestamp and device type, and
 * onLoadFinished loads it. Bridge calls arrive on a WebView background thread, so UI work is
 * posted to handler or passed to runOnUiThread. Login is a round trip: mobileLogin stores the
 * page's url and callback and starts the login screen, and onActivityResult then calls that
 * callback in the page with the new sid. Pull-to-refresh asks the page to run refreshPage, and the
 * page reports back through refreshPageSuccess.
 */
package com.ixnetro.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.widget.OtherPageManager;
import com.rendalor.modle.Dispatch;
import com.rendalor.view.swipyrefresh.SwipeRefreshLayout;
import com.rendalor.cn.widget.MyDialog;
import com.fensario.net.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.notification.fragment.YXMActivity;
import com.personal.fragment.WebBrowserActivity;
import com.personal.modle.HTML5WebView;
import com.rendalor.cn.utils.PostsManage;
import com.brinetec.SelectShareAllDialog;
import com.rendalor.cn.utils.CommonUtil;
import com.user.login.NewLogInActivity;

import java.io.IOException;

import org.json.JSONObject;

public class HuodongListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	private HTML5WebView mWebView;
	private static final String TAG = "ForumCircleListFragment";
	/**
	 * Request code that ties the login screen started by mobileLogin to its result in
	 * onActivityResult.
	 */
	private static final int FROM_COCAH = 10002;
	private static final String VOLLEYREQUEST = "volleyRequest";
	String key="WebBrowserActivity";
	private SelectShareAllDialog mSelectShareAllDialog;
	private MyDialog dialog;
	private TextView mTitleview;
	private SwipeRefreshLayout mRefreshlayout;
	private OtherPageManager mOtherPageManager;
	/**
	 * Evaluated once when the fragment is constructed, so sid and the time parameter reflect that
	 * moment, not later logins or reloads.
	 */
	String appendString = "app=1&sid=" + MemberManager.getInstance().getSid()
			+ "&channels=" + ConstServer.CHANNELSVALUE + "&timezone="
			+ CommonUtil.getTimeZoneText()
			+ "&version=" + PostsManage.getVersionName() + "&time=" + System.currentTimeMillis() + "&type=" + CommonUtil.getDeviceType(Yoga.getInstance());
	/**
	 * Page loaded by onLoadFinished; mobileLogin overwrites it with the URL the page supplies.
	 */
	private String url = "http://events.example//area/index."
			+ "html?" + appendString;
	/**
	 * A Handler created without a Looper argument binds to the thread that constructs the
	 * fragment; bridge methods post their UI work here.
	 */
	private Handler handler=new Handler();
	/**
	 * Dotted JavaScript function path stored by mobileLogin and invoked with the sid once login
	 * returns.
	 */
	private String callback="";
	@Override
	public void onLoadFinished() {
		super.onLoadFinished();
		// Loads whichever url is current at this point, including one stored by mobileLogin.
		mWebView.loadUrl(url);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Records a Stat event each time the view is created.
		Stat.stat(getActivity(),"008");

		View mView = inflater.inflate(R.layout.activity_huodong_list, container, false);
		// Created before initView because the WebViewClient's error handler uses it.
		mOtherPageManager = new OtherPageManager(mView , R.id.refreshlayout);
		initView(mView);
		return mView;
	}

	private void initView(View view) {
		// Any exception during setup is printed and the remaining steps are skipped, leaving the
		// view only partly configured.
		try {
				mRefreshlayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshlayout);
				mRefreshlayout.setOnRefreshListener(this);

				mWebView = (HTML5WebView) view.findViewById(R.id.htm_webview);
				mWebView.getSettings().setBuiltInZoomControls(false);
				mWebView.getSettings().setAppCacheEnabled(false);

				// LOAD_NO_CACHE sends every load to the network instead of the WebView cache, so
				// the page reflects current server data.
				mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				// Exposes JSInvokeClass to page scripts as window.Android; only methods annotated
				// with @JavascriptInterface can be called from the page.
				mWebView.addJavascriptInterface(
						new JSInvokeClass(getActivity()), "Android");
				mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				mWebView.setWebViewClient(new WebViewClient() {
					// On a load error the web view is hidden, the network-error page is shown and
					// the refresh spinner is stopped, so the user is not left with a spinning
					// indicator.
					public void onReceivedError(WebView view, int errorCode,
												String description, String failingUrl) {
						Logger.d(key, "onReceivedError ");
						mWebView.setVisibility(View.GONE);
						mOtherPageManager.showNetError();//断网loading
						mRefreshlayout.setRefreshing(false);
						super.onReceivedError(view, errorCode, description, failingUrl);
					}
					public void onPageFinished (WebView view, String url){
						super.onPageFinished(view, url);
						mRefreshlayout.setRefreshing(false);//停止webView加载旋转
					}
				});
				// Title updates are mirrored into mTitleview only when that view has been set.
				mWebView.setTitleListener(new HTML5WebView.onSettitleListener() {
					@Override
					public void onSetTitle(String title) {
						if (mTitleview != null) {
							mTitleview.setText(mWebView.getTitle());
						}
					}
				});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Bridge object whose annotated methods the page calls as Android.name(...). Most methods take
	 * one JSON string argument read with optString, so absent keys come back as empty strings.
	 */
	class JSInvokeClass {
		Activity activity;

		public JSInvokeClass(Activity activity) {
			this.activity = activity;
		}

		/**
		 * Finishes the hosting activity; the string argument is not read, as with
		 * mobileBack(String).
		 */
		@JavascriptInterface
		public void goBack(String toast) {
			activity.finish();
		}

		@JavascriptInterface
		public void mobileBack(String toast) {
			activity.finish();
		}
		@JavascriptInterface
		public void mobileBack() {
			activity.finish();
		}
		@JavascriptInterface
		public void refreshPageSuccess() {

			// Posted to handler because the spinner must be changed on the UI thread, while bridge
			// calls arrive on another thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					mRefreshlayout.setRefreshing(false);
				}
			});
		}
		//显示Toast
		@JavascriptInterface
		public void mobileToast(String args) {
			// Shows the JSON message field as a toast; an empty or missing message shows nothing,
			// and malformed JSON is only printed.
			try {
				JSONObject  value = new JSONObject(args);
				String toastStr = value.optString("message");
				if(!CommonUtil.isEmpty(toastStr)) {
					CommonUtil.showToast(activity, toastStr);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@JavascriptInterface
		public void mobileMessage(String args) {
			// Handled the same way as mobileToast.
			try {
				JSONObject  value = new JSONObject(args);
				String toastStr = value.optString("message");
				if(!CommonUtil.isEmpty(toastStr)) {
					CommonUtil.showToast(activity, toastStr);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		//图片保存
		@JavascriptInterface
		public void mobileSaveImage(String args) {
			// Reads url from the JSON and passes it to initDialog, which offers to save that
			// image.
			try {
				JSONObject value = new JSONObject(args);
				String saveUrl=value.optString("url");
				String callback=value.optString("callback");
				String id=value.optString("id");
				initDialog(saveUrl);


			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		//打开外部链接
		@JavascriptInterface
		public void mobileOpenExternalLink(String args) {
			try {
				JSONObject  value = new JSONObject(args);
				String link=value.optString("link");
				// Opens the link field in the in-app web browser through Dispatch.
				Dispatch.enterWebBrowser(activity, link);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		//页面跳转
		@JavascriptInterface
		public void mobileRedirect(String args) {
			// Acts only when the JSON method field is "mobileRedirect"; the directive field then
			// picks the destination, and an unknown directive does nothing. Missing strings read
			// as empty and fix_title as 0. Example: directive "point_task" opens the market with
			// "2", while "point_record" uses "1". Throwable is caught, so any failure while
			// navigating is only printed.
			try {
				JSONObject  value = new JSONObject(args);
				String method = value.optString("method");
				if(method.equals("mobileRedirect")){
					String directive=value.optString("directive");
					String id=value.optString("id");
					String pck=value.optString("packagename");
					String link=value.optString("link");
					String title=value.optString("title");
					int fix_title = value.optInt("fix_title");
					String activity_id = value.optString("activity_id");
					if(directive.equals("course_detail")){
						Dispatch.enterSessionDetailNew(activity, id, pck, link);
					}else if(directive.equals("program_detail")){
						Dispatch.enterPragramDet(activity, id);
					}else if(directive.equals("post_detail")){
						Dispatch.enterPostDet(activity, 0, id, 1);
					}else if(directive.equals("post_create")){
						Dispatch.enterCreatePostPage(activity,id,title,fix_title,activity_id);
					}else if(directive.equals("home_page")){
						Dispatch.enterUserSpace(activity, id);
					}else if(directive.equals("yoga_mistress")){
						Intent intent = new Intent();
						intent.setClass(activity, YXMActivity.class);
						activity.startActivity(intent);
					}else if(directive.equals("point_task")){
						Dispatch.enterMarket(activity,"2");
					}else if(directive.equals("point_record")){
						Dispatch.enterMarket(activity,"1");
					}else if(directive.equals("activity_detail")){
						Intent intent = new Intent();
						intent.setClass(activity, WebBrowserActivity.class);
						// Builds the detail page URL from id and hands it to WebBrowserActivity
						// under the instructor_url extra.
						String url="http://events.example//area/detail.html?id=" +id;
						intent.putExtra("instructor_url",url);
						activity.startActivity(intent);
					}else if(directive.equals("premium_payment")){
						Dispatch.enterVipPage(activity);
					}else if(directive.equals("video_link")){
						Dispatch.enterOnLineMedia(activity, title, id);
					}
				}

			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		//页面分享
		@JavascriptInterface
		public void mobileShare(String args) {
			// Ignores rapid repeat calls and empty arguments.
			if( CommonUtil.isFastDoubleClick()|| CommonUtil.isEmpty(args)){
				return;
			}
			final ShareData shareData = ShareData.parseShareData(args);
			if(shareData != null){
				// The share dialog is built and shown on the UI thread through handler.
				handler.post(new Runnable() {
					@Override
					public void run() {
						mSelectShareAllDialog = new SelectShareAllDialog(getActivity(), shareData.getTitle(),
								shareData.getContent(), shareData.getImage(), shareData.getUrl(),
								false);
						mSelectShareAllDialog.show();
					}
				});
			}
		}


		//登录
		@JavascriptInterface
		public void mobileLogin(String args) {
			// Saves the page's url and callback into the fragment, then starts the login screen
			// for a result. If parsing fails the error is printed, the earlier url and callback
			// are kept, and the login screen still starts.
			try {
				JSONObject  value = new JSONObject(args);
				String url = value.optString("url");
				String callback = value.optString("callback");
				HuodongListFragment.this.url=url;
				HuodongListFragment.this.callback=callback;
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(activity, NewLogInActivity.class);
			startActivityForResult(intent, FROM_COCAH);
		}

		//点击头像
		@JavascriptInterface
		public void mobileFollow(final String uid) {
			// Ignores rapid repeat taps and an empty uid; otherwise the user-space navigation is
			// wrapped as a Runnable and handed to MemberManager.executionCheckMemberIntent.
			if( CommonUtil.isFastDoubleClick()|| CommonUtil.isEmpty(uid)){
				return;
			}
			Logger.d("coach", "uid "+uid);
			MemberManager.getInstance().executionCheckMemberIntent(
					getActivity(), new Runnable() {
						@Override
						public void run() {
							Dispatch.enterUserSpace(getActivity(), uid);
						}
					}, null);
		}





		@JavascriptInterface
		public void mobileOpenMall(final String args) { //商城（兑吧）
			// Parsing and navigation both run inside runOnUiThread; the link field is passed to
			// Dispatch.enterDuiba.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject  value = new JSONObject(args);
						String link=value.optString("link");
						Dispatch.enterDuiba(getActivity(),link);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}



		@JavascriptInterface
		public void mobileOpenYouzan(final String args) { //商城（有赞）
			// Works like mobileOpenMall, but the link goes to Dispatch.enterYouZan; a missing link
			// is passed as an empty string.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject mYouZanJSONObject;
						String mYouZanUrl="";
						mYouZanJSONObject = new JSONObject(args);
						if(mYouZanJSONObject != null){
							mYouZanUrl= mYouZanJSONObject.optString("link");
						}
						Dispatch.enterYouZan(getActivity(),mYouZanUrl);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}














		@JavascriptInterface
		public void showToast() {
			// Finishes the hosting activity, the same as goBack.
			activity.finish();
		}
	}



	/**
	 * Holds the four share fields read from the page's JSON; each defaults to an empty string.
	 */
	static class ShareData {
		private String title="";
		private String content="";
		private String url="";
		private String image="";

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
		 * The object is created before parsing, so even malformed JSON returns a non-null
		 * ShareData carrying whatever fields were set before the exception; keys absent from valid
		 * JSON stay empty through optString.
		 */
		public static ShareData parseShareData(String resultJson){
			ShareData shareData = null;
			try {
				shareData = new ShareData();
				JSONObject  value = new JSONObject(resultJson);
				String content = value.optString("content");
				shareData.setContent(content);
				String title = value.optString("title");
				shareData.setTitle(title);
				String url = value.optString("url");
				shareData.setUrl(url);
				String image = value.optString("image");
				shareData.setImage(image);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return shareData;
		}
	}



	@Override
	public void onRefresh() {
		// Runs the page's own refreshPage script instead of reloading the URL; the spinner is
		// cleared by refreshPageSuccess, onPageFinished or a load error.
		handler.post(new Runnable() {
			@Override
			public void run() {
				String args="javascript:refreshPage()";
				mWebView.loadUrl(args);			}
		});

	}
	public void shareCommon(int supplier) {
		EditText et = new EditText(getActivity());
		if (et != null) {
			et.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		}
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the login request is handled, and only when a non-empty sid exists afterwards, so
		// nothing is sent to the page while no session exists.
		if(requestCode == FROM_COCAH){
			final MemberManager mgr = MemberManager.getInstance();
			final String sid = mgr.getSid();
			if (!CommonUtil.isEmpty(sid)) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The script splits callback on dots and walks down from window, then
						// calls the last value with the sid if it is a function, using its parent
						// object as this. Example: callback "app.user.onLogin" calls
						// window.app.user.onLogin(sid) with this set to window.app.user; if a step
						// is missing or the last value is not a function, nothing runs.
						// JSONObject.quote turns both values into quoted string literals.
						String args = "javascript:(function(n,s){var o=null,f=window,p=n.split('.');"
								+ "for(var i=0;i<p.length&&f!=null;i++){o=f;f=f[p[i]];}"
								+ "if(typeof f==='function'){f.call(o,s);}})("
								+ JSONObject.quote(callback) + "," + JSONObject.quote(sid) + ")";
						mWebView.loadUrl(args);
					}
				});
			}
		}
	}

	private void initDialog(final String  url){
		// Dismisses and drops any earlier dialog so only one save dialog exists at a time.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
		dialog = new MyDialog(getActivity(), R.style.my_dialog);
		dialog.setContentView(R.layout.my_dialog_layout);

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		RelativeLayout re_1 = (RelativeLayout) dialog.findViewById(R.id.gender_1);
		RelativeLayout re_2 = (RelativeLayout) dialog.findViewById(R.id.gender_2);
		RelativeLayout re_3 = (RelativeLayout) dialog.findViewById(R.id.gender_3);
		RelativeLayout re_4 = (RelativeLayout) dialog.findViewById(R.id.gender_4);
		// The shared layout has four rows; three are hidden and the first is relabelled as the
		// save-photo option.
		re_2.setVisibility(View.GONE);
		re_3.setVisibility(View.GONE);
		re_4.setVisibility(View.GONE);
		TextView text_1 = (TextView) dialog.findViewById(R.id.text_1);
		text_1.setText(getResources().getString(R.string.save_photo_to_phone));
		re_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// Fetches the image through ImageLoader's singleton; the start, failure and cancel
				// callbacks are empty, so a failed download shows nothing.
				ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
						// Only a decoded bitmap with positive width is saved, and the save and
						// toast run on the activity's UI thread.
						if (loadedImage != null && loadedImage.getWidth() > 0) {

							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									try {
										// Saves through CommonUtil.saveBitmapDICM, then shows a
										// toast with the public DCIM directory path; an
										// IOException shows an error toast on the application
										// instance instead.
										CommonUtil.saveBitmapDICM(loadedImage,url);
										String sdpath = Environment
												.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
										CommonUtil.showToast(getActivity(),
												getResources().getString(R.string.save_photo_to_phone_file, sdpath));
									} catch (IOException e) {
										e.printStackTrace();
										CommonUtil.showToast(Yoga.getInstance(), "保存图片出错");
									}
								}
							});

						}

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
	}



}
