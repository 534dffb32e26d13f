/*
 * Shows the installed version name on an about screen and, when the version row is tapped, asks
 * the server for the latest version and compares it with the installed one. The response callback
 * stores version, isUpdate, title and desc in fields, then either resets the row with a toast or
 * shows the update dialog. Confirming in the dialog opens a store page, and every dismissal resets
 * the progress bar and row text through onDismiss. isUpdate together with isUpdateDialogShowFlag
 * makes onResume repeat the check for forced updates, and onDestroy cancels pending requests by
 * the getNewVersion tag.
 */
package com.taltarex.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.listner.VolleyPostListner;
import com.rendalor.net.tool.JsonVolleyRequest;
import com.rendalor.cn.utils.PostsManage;
import com.rendalor.cn.utils.CommonUtil;
import com.user.tool.CustomerUpdateDialog;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class AboutSettingFragment extends Fragment  implements View.OnClickListener ,CustomerUpdateDialog.OnClickCallBack,DialogInterface.OnDismissListener{
	private static final String TAG = "AboutSettingFragment";
	private Activity mAdvantageActivity = null;
	private View mParentView = null;
	// 控件初始化
	private LinearLayout mLLAboutNewAccount;
	private LinearLayout mLLAboutVersion;
	private TextView mTvShowAboutVersion;
	private ProgressBar mPbShowUpdateProgress;
	
	private CustomerUpdateDialog mCustomerUpdateDialog;
	//getNewVersion 获取的参数
	private String version;
	/**
	 * Starts at 1 and is overwritten by each successful response; onResume only re-checks while it
	 * is 1.
	 */
	private int isUpdate = 1;
	private String title;
	private String desc;
	
	/**
	 * Set true only when a newer version arrives with isUpdate 1; onResume uses it to run the
	 * check again after the user leaves and comes back.
	 */
	private boolean isUpdateDialogShowFlag = false;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mParentView = inflater.inflate(R.layout.fragment_about_setting_layout, container, false);
		return mParentView;
	}

	/**
	 * The views must be looked up first, because initData and initListener use them, and
	 * initListener also needs the dialog that initData creates.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mAdvantageActivity = getActivity();
		initView();
		initData();
		initListener();
	}

	private void initView()  {
		mLLAboutNewAccount = (LinearLayout) mParentView.findViewById(R.id.ll_about_new_account);
		mLLAboutVersion = (LinearLayout) mParentView.findViewById(R.id.ll_about_version);
		mTvShowAboutVersion = (TextView) mParentView.findViewById(R.id.tv_show_about_version);
		mPbShowUpdateProgress = (ProgressBar) mParentView.findViewById(R.id.pb_show_update_progress);
	}

	private void initData(){
		mTvShowAboutVersion.setText(getOwnPackageName()+" "+getResources().getString(R.string.about_click_update_version));
		//初始化Dialog
		mCustomerUpdateDialog = new CustomerUpdateDialog(mAdvantageActivity);
	}

	private void initListener(){
		mLLAboutNewAccount.setOnClickListener(this);
		mLLAboutVersion.setOnClickListener(this);
		mCustomerUpdateDialog.setOnClickCallBack(this);
		mCustomerUpdateDialog.setOnDismissListener(this);
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_about_version:
			// Switches the row to a checking label and shows the progress bar; the response
			// callbacks or onDismiss switch them back.
			mTvShowAboutVersion.setText(getOwnPackageName()+" "+getResources().getString(R.string.about_checking_update_version));
			mPbShowUpdateProgress.setVisibility(View.VISIBLE);
			getNewVersion();
			break;

		default:
			break;
		}
	}

	/**
	 * Sends a GET request and handles the answer in the listener. Only status 1 with a result
	 * object is processed; an empty version, one equal to the installed name, or one not
	 * numerically higher all lead to the same reset and toast.
	 */
	private void getNewVersion() {
		VolleyPostListner checkVersionListener=new VolleyPostListner() {
			@Override
			public void volleyPostSuccess(int tag, JSONObject response) {
				try {
					if (response != null) {
						if (response.getInt("status") == 1) {
							JSONObject jsonObject = response.getJSONObject("result");
							if (jsonObject != null) {
								version = jsonObject.getString("version");
								isUpdate = jsonObject.getInt("isUpdate");
								title = jsonObject.getString("title");
								desc = jsonObject.getString("desc");
								if (version != null && !version.equals("")) {
									if (version.equals(getOwnPackageName())) {
										isUpdateDialogShowFlag = false;
										mPbShowUpdateProgress.setVisibility(View.GONE);
										mTvShowAboutVersion.setText(getOwnPackageName()+" "+getResources().getString(R.string.about_click_update_version));
										CommonUtil.showToast(mAdvantageActivity, R.string.about_update_version_explain);
									} else {
										//去掉点后,3位的补 00,4位的补 0,再按数字比较
										String versionReplace = version.replace(".", "");
										String packageNameReplace = getOwnPackageName().replace(".", "");
										// Padding brings three- and four-digit strings to five
										// digits before comparing: 2.1.0 becomes 210 then 21000,
										// 2.0.5 becomes 20500, and 21000 > 20500 shows the dialog.
										// Other lengths are left as they are, and any non-digit
										// character makes parseInt throw into the catch block
										// below.
										if (versionReplace != null && versionReplace.length() == 3) {
											versionReplace += "00"; 								}
										else if (versionReplace != null && versionReplace.length() == 4) {
											versionReplace += "0"; 								}
										if (packageNameReplace != null && packageNameReplace.length() == 3) {
											packageNameReplace += "00"; 								}
										else if (packageNameReplace != null && packageNameReplace.length() == 4) {
											packageNameReplace += "0"; 								}
										int versionReplaceInt = Integer.parseInt(versionReplace);
										int packageNameReplaceInt = Integer.parseInt(packageNameReplace);
										if (versionReplaceInt > packageNameReplaceInt) {
											mCustomerUpdateDialog.setContentAndTitle(title, desc);
											mCustomerUpdateDialog.setUpdateCancelContent(R.string.about_find_new_version_update, R.string.about_find_new_version_cancel);
											mCustomerUpdateDialog.show();
											// Forced update: the row keeps its checking state, and
											// the dialog is made unclosable by an outside touch or
											// the back key, set here after show().
											if (isUpdate == 1) { // 强制更新
												mTvShowAboutVersion.setText(getOwnPackageName()+" "+getResources().getString(R.string.about_checking_update_version));
												mPbShowUpdateProgress.setVisibility(View.VISIBLE);
												// Lets onResume repeat the check, so the dialog
												// comes back while the server still reports a newer
												// version.
												isUpdateDialogShowFlag = true;
												mCustomerUpdateDialog.setCanceledOnTouchOutside(false);
												mCustomerUpdateDialog.setmTvCancelVisibility(false);
												//返回键也不能关闭对话框
												mCustomerUpdateDialog.setCancelable(false);
											} else if (isUpdate == 0) { // 一般更新
												// Optional update: the dialog stays cancelable and
												// onResume will not check again.
												isUpdateDialogShowFlag = false;
											}

										} else {
											isUpdateDialogShowFlag = false;
											mPbShowUpdateProgress.setVisibility(View.GONE);
											CommonUtil.showToast(mAdvantageActivity, R.string.about_update_version_explain);
											mTvShowAboutVersion.setText(getOwnPackageName()+" "+getResources().getString(R.string.about_click_update_version));
										}
									}
								} else {
									isUpdateDialogShowFlag = false;
									mPbShowUpdateProgress.setVisibility(View.GONE);
									CommonUtil.showToast(mAdvantageActivity, R.string.about_update_version_explain);
									mTvShowAboutVersion.setText(getOwnPackageName()+" "+getResources().getString(R.string.about_click_update_version));
								}
							}
						} else if (response.getInt("status") == 0) {
							// Status 0 shows the server's error_desc text as a toast; the row
							// label is not restored here.
							mPbShowUpdateProgress.setVisibility(View.GONE);
							String errorInfo = response.getString("error_desc");
							CommonUtil.showToast(mAdvantageActivity, errorInfo);
						}
					}
				} catch (Exception e) {
					// Any JSON or number parse failure, such as a missing key, hides the progress
					// bar and restores the idle label.
					mPbShowUpdateProgress.setVisibility(View.GONE);
					mTvShowAboutVersion.setText(getOwnPackageName()+" "+getResources().getString(R.string.about_click_update_version));
					e.printStackTrace();
				}

			}

			@Override
			public void volleyPostError(int tag, VolleyError error) {
				mPbShowUpdateProgress.setVisibility(View.GONE);
				mTvShowAboutVersion.setText(getOwnPackageName()+" "+getResources().getString(R.string.about_click_update_version));
			}
		};
		// The number 1 is handed back to both callbacks; the string tag getNewVersion is the one
		// onDestroy cancels by.
		int tag=1;
		JsonVolleyRequest.requestGet(mAdvantageActivity,getCheckVersion(),tag,  checkVersionListener,  null, "getNewVersion");
	}
	/**
	 * Builds the check URL from parameters kept in insertion order by the LinkedHashMap: type 1,
	 * the channel constant, the current time in whole seconds and the time zone text.
	 * PostsManage.getInstence is called with the application before the static getTimeZoneText is
	 * read.
	 */
	private String getCheckVersion() {
		long timeDate = System.currentTimeMillis() / 1000;
		PostsManage.getInstence(mAdvantageActivity.getApplication());
		String timeZone = PostsManage.getTimeZoneText();

		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

		map.put("type", "1");
		map.put("channel", ConstServer.CHANNELSVALUE);
		map.put("time", timeDate + "");
		map.put("timezone", timeZone);
		return "http://api.app.example/620/user/checkVersion?" + CommonUtil.get4linkedHashMap2String(map);
	}

	/* (non-Javadoc)
	 *@Title: onClick（更新的回调方法）
	 *@Description: 
	 *@param isUpdate //	isUpdate true确定按钮
	 * false取消按钮
	 *@see com.user.tool.CustomerUpdateDialog.OnClickCallBack#onClick(boolean)
	 */
	@Override
	public void onClick(boolean isUpdate) {
		// Dismissing first also fires onDismiss, which resets the progress bar and label; the
		// cancel branch then sets that same state.
		mCustomerUpdateDialog.dismiss();
		if (isUpdate) { 	//	isUpdate true确定按钮
			//打开市场去更新
			installMarketApk();
		}else { 	//	isUpdate false取消按钮
			mPbShowUpdateProgress.setVisibility(View.GONE);
			mTvShowAboutVersion.setText(getOwnPackageName()+" "+getResources().getString(R.string.about_click_update_version));
		}
	}

	/**
	 * Tries a market: URI for this package; if starting it throws, for example when no app handles
	 * that scheme, a web store page for the same package id is opened instead.
	 */
	private void installMarketApk() {
		mPbShowUpdateProgress.setVisibility(View.GONE);
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mAdvantageActivity.getPackageName()));
			mAdvantageActivity.startActivity(intent);
		}
		//没有可用的市场时打开三星应用商店
		catch (Exception e) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId="+mAdvantageActivity.getPackageName()));
			mAdvantageActivity.startActivity(intent);
		}
	}

	/* (non-Javadoc)
	 *@Title: onDismiss（监听mCustomerUpdateDialog是否被关闭）
	 *@Description: 
	 *@param dialog
	 *@see android.content.DialogInterface.OnDismissListener#onDismiss(android.content.DialogInterface)
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		mPbShowUpdateProgress.setVisibility(View.GONE);
		mTvShowAboutVersion.setText(getOwnPackageName()+" "+getResources().getString(R.string.about_click_update_version));
	}
	
	//获取apk的版本号
	public String getOwnPackageName() {
		// Returns the installed versionName, not the package name; it returns an empty string when
		// the package lookup fails.
		String versionName = "";
		try {
			PackageInfo packageInfo = mAdvantageActivity.getPackageManager().getPackageInfo(mAdvantageActivity.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	@Override
	public void onResume() {
		// Runs before super.onResume; after a return from the store with a forced update pending,
		// the check runs again and shows the dialog if the server version is still higher.
		if (isUpdate == 1 && isUpdateDialogShowFlag )
		 {
			 getNewVersion();
		}
		
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		// Passes the same tag that getNewVersion gives to requestGet, so requests still pending
		// for this screen are targeted.
		Yoga.getInstance().cancelPendingRequests("getNewVersion");
		super.onDestroy();
	}


}
