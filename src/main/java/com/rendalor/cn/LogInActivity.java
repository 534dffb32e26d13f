/*
 * Runs the sign-in screen: email-and-password login plus Weibo and QQ login, copying the server's
 * member profile into the shared MemberManager on success. The email path checks input in
 * initSignin and posts to login.php from sigin_in's background task. The social paths first get an
 * OAuth token, from the Weibo dialog or a saved token, or for QQ from TAuthView and the
 * AuthReceiver broadcast. They then fetch the account id, name and icon and hand them to siginIn
 * through PostRequestComplete, which posts to sinalogin.php or qqlogin.php. Each path swaps
 * sigin_in_layout for wait_layout while busy and brings the form back on failure; success runs the
 * MemberManager complete runnable and finishes.
 */
package com.rendalor.cn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.rendalor.cn.lib.AccessTokenKeeper;
import com.download.tooles.ServerRootURLConfigure;
import com.member.MemberManager;
import com.tencent.tauth.TAuthView;
import com.tencent.tauth.TencentOpenAPI;
import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.http.Callback;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.AccountAPI;
import com.weibo.sdk.android.api.FriendshipsAPI;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class LogInActivity extends BasicActivity {
	/**
	 * Static flag shared by all instances: set true once a Weibo or QQ profile has been fetched,
	 * and set false in siginIn when the server returns its own avatar rather than DEFAULT_AVATAR.
	 */
	public static boolean FIRST_LOGIN = false;
	/**
	 * Set in onCreate; both login tasks write the returned profile into it, and finish() reads its
	 * cancel runnable from it.
	 */
	MemberManager _memberManager = null;
	/**
	 * Filled by loadQQData with the QQ open id, nickname and icon before they are passed to
	 * siginIn.
	 */
	QqInfor _qqInfor = null;

	public static boolean getLogInState() {
		return FIRST_LOGIN;
	}

	public static void setLogInState(boolean mLogInState) {
		FIRST_LOGIN = mLogInState;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);

		// The Weibo instance must exist before the Weibo button can authorize. Wiring the buttons
		// before _memberManager is set is fine, because no click can be delivered until onCreate
		// returns.
		mWeibo = Weibo.getInstance(CONSUMER_KEY_FOR_SINA, REDIRECT_URL);
		sinaMicroBlogEven();
		// Must follow sinaMicroBlogEven, because QQ failures are also posted through mSina. It
		// also registers the broadcast receiver that onDestroy unregisters.
		tencentQQEven();
		startSignUpEven();
		_memberManager = MemberManager.getInstenc();
		_memberManager.setContext(this);
		this.initSignin();
		this.initFp();
		// Goes through the overridden finish(), so the MemberManager cancel runnable runs.
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LogInActivity.this.finish();
			}
		});
	}

	/**
	 * Opens GetPasswordActivity and closes this screen with super.finish(). That skips this
	 * class's finish() override, so the cancel runnable does not run.
	 */
	private void initFp() {
		findViewById(R.id.f_p).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LogInActivity.this.startActivity(new Intent(getApplicationContext(), GetPasswordActivity.class));
				LogInActivity.super.finish();
			}
		});

	}
	/**
	 * 验证邮箱是否合法
	 */
	private boolean isNameAdressFormat(String name) {
		boolean isExist = false;
		Pattern p = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
		Matcher m = p.matcher(name);
		boolean b = m.matches();
		if (b) {
			isExist = true;
		}
		return isExist;
	}

	/**
	 * Completes a Weibo or QQ login on the app server. type "sina" picks sinalogin.php and any
	 * other value picks qqlogin.php; userIcon is the social avatar, kept only when the server has
	 * just the default one. Must run on the main thread, which PostRequestComplete ensures,
	 * because it starts an AsyncTask whose onPostExecute touches views.
	 */
	private void siginIn(final String sinaUid, final String name, final String type, final String userIcon) {

		AsyncTask<String, Void, Integer> dailyVideoTask = new AsyncTask<String, Void, Integer>() {

			// doInBackground()方法在后台线程中执行
			@Override
			protected Integer doInBackground(String... ep) {
				String httpUrl;
				// Stays 5 when the reply is not HTTP 200, or when an exception occurs and no retry
				// succeeds; onPostExecute treats any non-zero value as failure.
				Integer integer=5;
				try {
					if (type.equals("sina")) {
						httpUrl = ServerRootURLConfigure.getServerRootURLConfigure(getApplication()).getCommunityRootURl() + "sinalogin.php";
					} else {
						httpUrl = ServerRootURLConfigure.getServerRootURLConfigure(getApplication()).getCommunityRootURl() + "qqlogin.php";
					}
					URL url = new URL(httpUrl);
					HttpPost httpRequest = new HttpPost(httpUrl);
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					// The social id travels in the Email field and the display name in Firstname.
					// Lastname is the localized service name wrapped in parentheses.
					params.add(new BasicNameValuePair("Email", ep[0]));
					params.add(new BasicNameValuePair("Firstname", ep[1]));
					Log.d("email", "email=" + ep[0]);
					if (type.equals("sina")) {
						params.add(new BasicNameValuePair("Lastname", "(" + getResources().getString(R.string.sinaweibo) + ")"));
					} else {
						params.add(new BasicNameValuePair("Lastname", "(" + getResources().getString(R.string.tencent) + ")"));
					}
					params.add(new BasicNameValuePair("Deviceinfo", "Android"));
					HttpEntity httpentity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
					httpRequest.setEntity(httpentity);

					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse httpResponse = httpclient.execute(httpRequest);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String strResult = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
						Log.i("strResult", "userIcon = " + userIcon);
						JSONObject jsonObject = new JSONObject(strResult);
						int status = jsonObject.getInt("status");
						// Only status 0 fills the member profile; any other status is still
						// returned so onPostExecute can report it.
						if (status == 0) {
							// Both the stored login type and the analytics event follow type.
							if (type.equals("sina")) {
								MobclickAgent.onEvent(getApplicationContext(), "sina_login");
								_memberManager.setUserTapy("sina");
							} else {
								_memberManager.setUserTapy("qq");
								MobclickAgent.onEvent(getApplicationContext(), "qq_login");
							}

							JSONObject object = new JSONObject(strResult);

							// getColumn returns null when Thumbnail is absent, which gives
							// DEFAULT_AVATAR. If the server holds only DEFAULT_AVATAR, the social
							// userIcon is stored instead. Any other server avatar is kept, and the
							// first-login flag is cleared.
							String avatar = getColumn("Thumbnail", object);
							if(avatar!=null){
								if (avatar.equals(DEFAULT_AVATAR)) {
									_memberManager.setAvatar(userIcon);
								} else {
									_memberManager.setAvatar(avatar);
									setLogInState(false);
								}
							}else{
								_memberManager.setAvatar(DEFAULT_AVATAR);
							}
							// Each missing field comes back as null from getColumn instead of
							// aborting the copy. In sigin_in, by contrast, a missing key throws
							// into the outer catch.
							_memberManager.setFirstName(getColumn("FirstName", object));
							_memberManager.setLastName(getColumn("LastName", object));
							_memberManager.setEmail(getColumn("Email", object));
							_memberManager.setGoals(getColumn("Goals", object));
							_memberManager.setLevel(getColumn("Level", object));
							_memberManager.setPassword(getColumn("Password", object));
							_memberManager.setIntensity(getColumn("Intensity", object));
							_memberManager.setCity(getColumn("Province", object));
							_memberManager.setMyId(getColumn("uid", object));
							_memberManager.setPrivacy(getColumn("Privacy", object));
							_memberManager.setBirthday(getColumn("Birthday", object));
							_memberManager.setCountry(getColumn("Country", object));
							// Gender is read as an int on its own, so a missing or non-numeric
							// value only skips the gender.
							try {
								_memberManager.setGender(object.getInt("Gender"));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						integer = status;
					} 
				} catch (Exception e) {
					// Any failure, whether network or parsing, asks ServerRootURLConfigure to
					// refresh the server configuration. When that returns true, the whole request
					// is repeated with the same arguments and its result is used.
					if(ServerRootURLConfigure.getServerRootURLConfigure(getApplicationContext()).updateSeverConfigure()){
						integer = doInBackground(ep);
					}
				}

				return integer;
			}

			// Returns the string value of atr, or null when the key is missing or unreadable, so
			// one absent field does not stop the profile copy.
			private String getColumn(String atr, JSONObject path) {
				String item = null;
				try {
					item = path.getString(atr);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return item;
			}

			@Override
			protected void onPostExecute(Integer result) {
				Log.d("MemberManager", "Result=" + result);
				// For 0, the complete runnable runs before finish(), and the finish() override
				// then also runs the cancel runnable. Any other code shows the same error toast
				// for both types and brings the form back.
				switch (result) {
				case 0:
					Runnable runnable = _memberManager.getCompleteRunnable();
					if (runnable != null) {
						runnable.run();
					}
					Toast.makeText(LogInActivity.this, R.string.sign_in_1, Toast.LENGTH_LONG).show();
					LogInActivity.this.finish();
					break;
				default:
					if (type.equals("sina")) {
						Toast.makeText(LogInActivity.this, R.string.sigin_in_fb_error, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(LogInActivity.this, R.string.sigin_in_fb_error, Toast.LENGTH_LONG).show();
					}
					findViewById(R.id.sigin_in_layout).setVisibility(View.VISIBLE);
					findViewById(R.id.wait_layout).setVisibility(View.GONE);
					break;
				}
			}

		};

		dailyVideoTask.execute(sinaUid, name);
	}

	/**
	 * Email/password login against login.php. The arguments are trimmed before sending, and the
	 * task yields the server status or 5.
	 */
	private void sigin_in(String email, String passwork) {
		AsyncTask<String, Void, Integer> dailyVideoTask = new AsyncTask<String, Void, Integer>() {

			// doInBackground()方法在后台线程中执行
			@Override
			protected Integer doInBackground(String... ep) {
				Integer integer=5;
				try {
					String httpUrl = ServerRootURLConfigure.getServerRootURLConfigure(getApplication()).getCommunityRootURl() + "login.php";
					HttpPost httpRequest = new HttpPost(httpUrl);

					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("Email", ep[0]));
					params.add(new BasicNameValuePair("Password", ep[1]));
					params.add(new BasicNameValuePair("DeviceInfo", "Android"));

					HttpEntity httpentity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
					httpRequest.setEntity(httpentity);

					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse httpResponse = httpclient.execute(httpRequest);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String strResult = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);

						JSONObject jsonObject = new JSONObject(strResult);
						int status = jsonObject.getInt("status");
						Log.i("strResult", "status =" + status);
						if (status == 0) {
							JSONObject object = new JSONObject(strResult);
							// These reads use getString/getInt, so a missing key throws partway
							// through the copy and leaves the result at 5 unless the retry
							// succeeds.
							_memberManager.setFirstName(object.getString("FirstName"));
							_memberManager.setLastName(object.getString("LastName"));
							_memberManager.setEmail(object.getString("Email"));
							_memberManager.setGoals(object.getString("Goals"));
							_memberManager.setLevel(object.getString("Level"));
							_memberManager.setPassword(object.getString("Password"));
							_memberManager.setIntensity(object.getString("Intensity"));
							_memberManager.setAvatar(object.getString("Thumbnail"));
							_memberManager.setMyId(object.getString("uid"));
							_memberManager.setPrivacy(object.getString("Privacy"));
							// Only this login path stores AccountType.
							_memberManager.setAccountType(object.getInt("AccountType"));
							_memberManager.setBirthday(object.getString("Birthday"));
							_memberManager.setCountry(object.getString("Country"));
							_memberManager.setCity(object.getString("Province"));
							try {
								_memberManager.setGender(object.getInt("Gender"));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						integer = status;
					}
				} catch (Exception e) {
					// Same configuration-refresh retry as in siginIn.
					if(ServerRootURLConfigure.getServerRootURLConfigure(getApplicationContext()).updateSeverConfigure()){
						integer = doInBackground(ep);
					}
				}
				return integer;
			}

			// onPostExecute()方法用于在执行完后台任务后更新UI,显示结果
			@Override
			protected void onPostExecute(Integer result) {
				Log.d("MemberManager", "Result=" + result);
				// 0 returns after finishing, so the form is not restored. 2, 3, 4 and 5 each show
				// their own message, and 5 also covers the no-200 and failure cases. Other codes
				// show nothing, and every non-zero code then brings the form back.
				switch (result) {
				case 0:
					Runnable runnable = _memberManager.getCompleteRunnable();
					if (runnable != null) {
						runnable.run();
					}
					Toast.makeText(LogInActivity.this, R.string.sign_in_1, Toast.LENGTH_LONG).show();
					LogInActivity.this.finish();
					return;
				case 2:
					Toast.makeText(LogInActivity.this, R.string.sign_in_2, Toast.LENGTH_LONG).show();
					break;
				case 3:
					Toast.makeText(LogInActivity.this, R.string.sign_up_3, Toast.LENGTH_LONG).show();
					break;
				case 4:
					Toast.makeText(LogInActivity.this, R.string.sign_in_4, Toast.LENGTH_LONG).show();
					break;
				case 5:
					Toast.makeText(LogInActivity.this, R.string.sign_up_5, Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
				findViewById(R.id.sigin_in_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.wait_layout).setVisibility(View.GONE);
			}

		};

		dailyVideoTask.execute(email.trim(), passwork.trim());
	}

	private void initSignin() {
		Button signin = (Button) findViewById(R.id.login);
		final EditText email = (EditText) findViewById(R.id.email);
		final EditText passwork = (EditText) findViewById(R.id.password);
		// When the launching intent carries an "Email" extra, it prefills the address and moves
		// focus to the password box.
		if (getIntent().getStringExtra("Email") != null) {
			email.setText(getIntent().getStringExtra("Email"));
			passwork.requestFocus();
		}
		signin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Proceeds only when the trimmed email passes isNameAdressFormat and the trimmed
				// password has at least 4 characters, so "abc" is rejected. The untrimmed text is
				// passed on because sigin_in trims it.
				if (isNameAdressFormat(email.getText().toString().trim()) && passwork.getText().toString().trim().length() > 3) {
					sigin_in(email.getText().toString(), passwork.getText().toString());
					findViewById(R.id.sigin_in_layout).setVisibility(View.INVISIBLE);
					findViewById(R.id.wait_layout).setVisibility(View.VISIBLE);
				} else {
					Toast toast = Toast.makeText(LogInActivity.this, R.string.illegal_parameter, Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		});
	}

	private void startSignUpEven() {
		// As with the forgot-password link, super.finish() closes this screen without running the
		// cancel runnable.
		findViewById(R.id.sign_up).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LogInActivity.this.startActivity(new Intent(getApplicationContext(), SiginUpActivity.class));
				LogInActivity.super.finish();
			}
		});
	}

	/* 新浪微博 */
	private Weibo mWeibo;
	/**
	 * App key and redirect URL passed to Weibo.getInstance in onCreate.
	 */
	public static final String CONSUMER_KEY_FOR_SINA = "YOUR_SINA_APP_KEY";
	public static final String REDIRECT_URL = "http://www.studio.example";
	/**
	 * Weibo token, either read from AccessTokenKeeper or produced by AuthDialogListener.
	 */
	private Oauth2AccessToken mAccessToken_sina;

	/* 腾讯微博 */
	private static final String CALLBACK = "auth://tauth.qq.com/";
	/**
	 * QQ app id, sent as client_id to TAuthView and as the app key to userInfo.
	 */
	public static final String CONSUMER_KEY_FOR_QQ = "YOUR_QQ_APP_ID";
	/**
	 * Comma-separated permissions requested during QQ authorization.
	 */
	private String scope = "get_user_info,get_user_profile,add_share,add_t,add_topic,list_album,upload_pic,add_album";

	/**
	 * siginIn compares the server's Thumbnail against this URL to decide whether to use the social
	 * icon instead.
	 */
	public static final String DEFAULT_AVATAR = "http://studio.example/members/images/tou.jpg";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Also serves as the handler target for PostRequestComplete and PostRequestError for both
	 * services, so it must be set before either is used.
	 */
	View mSina = null;

	private void sinaMicroBlogEven() {
		mSina = findViewById(R.id.sina);
		mSina.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				findViewById(R.id.sigin_in_layout).setVisibility(View.GONE);
				findViewById(R.id.wait_layout).setVisibility(View.VISIBLE);
				// A saved token that is still valid goes straight to the profile fetch; otherwise
				// the Weibo dialog runs and AuthDialogListener continues the flow.
				mAccessToken_sina = AccessTokenKeeper.readAccessToken(LogInActivity.this);
				if (mAccessToken_sina != null && mAccessToken_sina.isSessionValid()) {
					lodSinaData(mAccessToken_sina);
				} else {
					mWeibo.authorize(LogInActivity.this, new AuthDialogListener());
				}
			}
		});
	}

	private String mUserId = null;
	private String mScreenName = null;

	/**
	 * Two chained Weibo calls: getUid yields the id, then UsersAPI.show yields the screen name and
	 * icon for PostRequestComplete. A failure in either call posts the Weibo error.
	 */
	private void lodSinaData(final Oauth2AccessToken accessToken) {
		AccountAPI ac = new AccountAPI(accessToken);
		ac.getUid(new RequestListener() {

			@Override
			public void onIOException(IOException e) {
				PostRequestError("sina");
			}

			@Override
			public void onError(WeiboException e) {
				PostRequestError("sina");
			}

			@Override
			public void onComplete(String uid) {
				// Takes everything after the first colon up to, but not including, the last
				// character. For example, {"uid":12345} gives "12345", which Long.parseLong below
				// needs.
				mUserId = uid.substring(uid.indexOf(":") + 1, uid.length() - 1);

				UsersAPI users = new UsersAPI(accessToken);

				users.show(Long.parseLong(mUserId), new RequestListener() {

					// Returns the value at path, or null when the data is not JSON or lacks the
					// key.
					public String getData(String data, String path) {
						String item = null;
						try {
							JSONObject json = new JSONObject(data);
							item = json.getString(path);
						} catch (Exception e) {
							e.printStackTrace();
						}

						return item;
					}

					@Override
					public void onIOException(IOException e) {
						PostRequestError("sina");
					}

					@Override
					public void onError(WeiboException e) {
						PostRequestError("sina");
					}

					@Override
					public void onComplete(String data) {
						mScreenName = getData(data, "screen_name");
						String userIcon = getData(data, "profile_image_url");
						Log.i("lodSinaData", "response = " + data);
						assert (mScreenName != null);
						// The login is posted to the main thread before the follow and status
						// calls below are started, so their outcomes do not affect it.
						PostRequestComplete(mUserId, mScreenName, "sina", userIcon);
						setLogInState(true);
						followRendalor(accessToken);
						publishSinaRendalor(accessToken);
					}

					// Follows a fixed Weibo account by id; errors are ignored and only success is
					// logged.
					private void followRendalor(Oauth2AccessToken accessToken) {

						FriendshipsAPI friendshipsAPI = new FriendshipsAPI(accessToken);
						friendshipsAPI.create(2812091304L, "StudioAccount", new RequestListener() {

							@Override
							public void onIOException(IOException e) {

							}

							@Override
							public void onError(WeiboException e) {

							}

							@Override
							public void onComplete(String response) {
								Log.d("onComplete", response);
							}
						});
					}

					// Posts the sina_log_info text as a status with the fixed lat and lon strings;
					// errors are ignored.
					private void publishSinaRendalor(Oauth2AccessToken accessToken) {
						String content = getString(R.string.sina_log_info);
						StatusesAPI statusesAPI = new StatusesAPI(accessToken);
						String lat = "90.0";
						String lon = "90.0";
						statusesAPI.update(content, lat, lon, new RequestListener() {

							@Override
							public void onIOException(IOException e) {

							}

							@Override
							public void onError(WeiboException e) {

							}

							@Override
							public void onComplete(String response) {
								Log.d("onComplete", response);
							}
						});
					}
				});

			}
		});
	}

	/**
	 * Posting through mSina's handler moves siginIn onto the main thread, where its AsyncTask is
	 * executed. The second parameter carries the display name, whatever its name says.
	 */
	private void PostRequestComplete(final String uid, final String userId, final String type, final String userIcon) {
		mSina.post(new Runnable() {

			@Override
			public void run() {
				LogInActivity.this.siginIn(uid, userId, type, userIcon);
			}
		});
	}

	/**
	 * Brings the form back and shows a service-specific toast on the main thread; any type other
	 * than "sina" gets the QQ message.
	 */
	private void PostRequestError(final String type) {
		mSina.post(new Runnable() {

			@Override
			public void run() {
				findViewById(R.id.sigin_in_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.wait_layout).setVisibility(View.GONE);
				if (type.equals("sina")) {
					Toast.makeText(getApplicationContext(), R.string.response_error_sina, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), R.string.response_error_qq, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Handles the Weibo dialog result. A token is saved with AccessTokenKeeper and used to fetch
	 * the profile; cancel only restores the form, while dialog errors and Weibo exceptions show
	 * the error toast.
	 */
	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			Log.i("RequestListener", "WeiboAuthListener");
			mAccessToken_sina = new Oauth2AccessToken(token, expires_in);
			AccessTokenKeeper.keepAccessToken(LogInActivity.this, mAccessToken_sina);
			lodSinaData(mAccessToken_sina);

		}

		@Override
		public void onError(WeiboDialogError error) {
			PostRequestError("sina");
		}

		@Override
		public void onCancel() {
			mSina.post(new Runnable() {

				@Override
				public void run() {
					findViewById(R.id.sigin_in_layout).setVisibility(View.VISIBLE);
					findViewById(R.id.wait_layout).setVisibility(View.GONE);
				}
			});

		}

		@Override
		public void onWeiboException(WeiboException exception) {
			PostRequestError("sina");
		}
	}

	/**
	 * Starts QQ authorization in TAuthView with target "_self". The token is picked up by
	 * AuthReceiver, registered below for com.tencent.auth.BROWSER broadcasts, not through
	 * onActivityResult.
	 */
	private void tencentQQEven() {
		mQQ = findViewById(R.id.qq);
		mQQ.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				findViewById(R.id.sigin_in_layout).setVisibility(View.GONE);
				findViewById(R.id.wait_layout).setVisibility(View.VISIBLE);
				auth(CONSUMER_KEY_FOR_QQ, "_self");
			}
		});

		_receiver = new AuthReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.tencent.auth.BROWSER");
		// From API 33 a runtime receiver must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED keeps out broadcasts sent by other apps.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(_receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(_receiver, filter);
		}
	}

	View mQQ = null;
	private String mAccessToken_QQ = null;
	private String mOpenId = null;
	/**
	 * Non-null only after registration in tencentQQEven, which onDestroy relies on before
	 * unregistering.
	 */
	private AuthReceiver _receiver = null;

	/**
	 * Chains openid, then userInfo with that open id, saving the open id through
	 * AccessTokenKeeper. Success posts the QQ login, and a failure at either step posts the QQ
	 * error.
	 */
	private void loadQQData(final String accessToKen) {
		_qqInfor = new QqInfor();
		TencentOpenAPI.openid(accessToKen, new Callback() {

			@Override
			public void onSuccess(Object result) {
				mOpenId = ((OpenId) result).getOpenId();
				AccessTokenKeeper.keepOpenId(LogInActivity.this, mOpenId);
				_qqInfor.clientId = mOpenId;
				Log.d("openid", _qqInfor.clientId);
				TencentOpenAPI.userInfo(accessToKen, CONSUMER_KEY_FOR_QQ, mOpenId, new Callback() {

					@Override
					public void onSuccess(Object result) {
						String response = result.toString();
						Log.i("loadQQData", "loadQQData = " + response);
						_qqInfor.userName = response.substring(response.indexOf(":") + 1, response.indexOf("\n"));
						_qqInfor.userIcon = response.substring(response.lastIndexOf(":") - 4).trim();
						setLogInState(true);
						PostRequestComplete(_qqInfor.clientId, _qqInfor.userName, "qq", _qqInfor.userIcon);
					}

					@Override
					public void onFail(int code, String message) {
						PostRequestError("qq");
					}
				});

			}

			@Override
			public void onFail(int code, String message) {
				PostRequestError("qq");
			}
		});
	}

	/**
	 * Launches the TAuthView login page with the app id, scope, target window and callback URI as
	 * extras.
	 */
	private void auth(String appid, String target) {
		Intent it = new Intent(LogInActivity.this, TAuthView.class);
		it.putExtra("client_id", appid);
		it.putExtra("scope", scope);
		it.putExtra("target", target);
		it.putExtra("callback", CALLBACK);
		startActivity(it);
	}

	public class AuthReceiver extends BroadcastReceiver {
		private static final String TAG = "AuthReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle exts = intent.getExtras();
			// A broadcast without extras is ignored and leaves the wait screen showing.
			if (exts == null) {
				return;
			}
			String access_token = exts.getString("access_token");
			String error_ret = exts.getString("error");
			// A token with no error continues the QQ flow. No token and no error is handled like a
			// cancel and only restores the form; any error shows the QQ error toast.
			if (access_token != null && error_ret == null) {
				AccessTokenKeeper.keepAccessToken(LogInActivity.this, access_token);
				mAccessToken_QQ = access_token;
				loadQQData(mAccessToken_QQ);
			} else if (error_ret == null) {
				mQQ.post(new Runnable() {

					@Override
					public void run() {
						findViewById(R.id.sigin_in_layout).setVisibility(View.VISIBLE);
						findViewById(R.id.wait_layout).setVisibility(View.GONE);
					}
				});
			} else {
				PostRequestError("qq");
			}
		}
	}

	class QqInfor {
		public String userName;
		public String userIcon;
		public String clientId;
	}

	/**
	 * Each finish through this override runs the MemberManager cancel runnable first when one is
	 * set, including the finish after a successful login. Paths that call super.finish() directly
	 * skip it.
	 */
	@Override
	public void finish() {
		Runnable runnable = this._memberManager.getCancalRunnable();
		if (runnable != null) {
			runnable.run();
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in tencentQQEven so the receiver does not outlive the
		// activity.
		if (_receiver != null) {
			this.unregisterReceiver(_receiver);
		}

	}
}
