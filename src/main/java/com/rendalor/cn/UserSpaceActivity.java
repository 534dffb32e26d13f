/*
 * Shows another user's profile screen built from the "user" object inside the JSON string passed
 * as the "data" intent extra. onCreate first copies the avatar URL, uid and follow flag into
 * fields, then picks a layout: when the user object carries a numeric score it hosts a posts
 * fragment and a practice-records fragment that replace each other through radio-group callbacks;
 * otherwise it shows a header with avatar, name and a follow button. Following or unfollowing
 * posts to the community server on an AsyncTask and flips isFollowed when the reply status is 0,
 * and avatar images are fetched through BackgroundTaskManage post tasks. finish hands the final
 * follow state and uid back to the calling screen.
 */
package com.rendalor.cn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.download.tooles.ServerRootURLConfigure;
import com.member.AbcUpdateTable;
import com.member.BackgroundTaskManage;
import com.member.DownloadToole;
import com.member.MemberManager;
import com.member.fragment.UserPostsFragment;
import com.member.fragment.UserPracticerecords;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSpaceActivity extends BasicActivity {
	/**
	 * Avatar URL; its cache file name is the text after the last "/", e.g. ".../pics/u1.jpg" gives
	 * "u1.jpg".
	 */
	String _avatar;
	/**
	 * Read from isMyFollowed, flipped by the follow task on a successful reply, and returned to
	 * the caller in finish.
	 */
	protected boolean isFollowed;
	String _userID;
	DownloadToole downloadToole;
	TextView _followButton;
	/**
	 * Kept in a field so the progress dialog's cancel listener can cancel the request in flight.
	 */
	AsyncTask<Void, Void, Boolean> _folloWasyncTask;
	AbcUpdateTable _abcUpdateTable;
	 TextView _titleName;
	 ImageView _icon;
	 TextView _userName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any layout setup, because the send button, icon loading and follow
		// requests read _userID, _avatar and isFollowed.
		initAvatar();

		if (!isPrivate()) {

			setContentView(R.layout.user_space);
	        initUserPostsFragment();
		} else
		{
			setContentView(R.layout.private_header_info);
			initUserInfo();
		}
		// Both layouts need the send_massege, back and titleName views, or findViewById returns
		// null and these calls throw.
		initSendButton();
		initBack();
		initActionBar();
	}

	/**
	 * Puts the practice-records fragment into R.id.content; choosing the post option in its radio
	 * group switches back to the posts fragment. Any parse failure is swallowed and leaves the
	 * current content unchanged.
	 */
	private void initUserPracticerecords() {
		try {
	
			
			String data = getIntent().getStringExtra("data");
			JSONObject userData = new JSONObject(data);
			JSONObject  userObject = userData.getJSONObject("user");
		
			UserPracticerecords up = UserPracticerecords.newInstance(userObject.toString());

			// commitAllowingStateLoss lets the swap run even after the activity state was saved,
			// at the cost of that change possibly not being restored.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content, up).commitAllowingStateLoss();

			up.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (checkedId == R.id.post) {

						initUserPostsFragment();
					}
				}
			});

		} catch (Exception e) {

		}
	}

	/**
	 * Mirror of initUserPracticerecords: shows the posts fragment and switches to practice records
	 * when the exsices option is checked.
	 */
	private void initUserPostsFragment() {
		try {
			String data = getIntent().getStringExtra("data");
			JSONObject userData = new JSONObject(data);
			JSONObject userObject = userData.getJSONObject("user");
			UserPostsFragment up = UserPostsFragment.newInstance_3(userObject
					.toString());
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content, up).commitAllowingStateLoss();

			up.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					Log.d("onCheckedChanged","onCheckedChanged");
					if (checkedId == R.id.exsices) {
						Log.d("onCheckedChanged","onCheckedChanged============");
						initUserPracticerecords();
					}
				}
			});
		} catch (Exception e) {

		}
	}

	private void initAvatar() {
		try {
			String data = getIntent().getStringExtra("data");
			JSONObject userData = new JSONObject(data);
			JSONObject userObject = userData.getJSONObject("user");

			_avatar = userObject.getString("avatar");
			_userID = userObject.getString("uid");
			// Fields are set in order, so if "avatar" is missing all three keep their defaults
			// (null, null, false); if only "isMyFollowed" is missing, avatar and uid are already
			// set.
			isFollowed = userObject.getBoolean("isMyFollowed");
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	/**
	 * The score value itself is not used: the result becomes false only when getInt("score")
	 * succeeds, so a null extra, a missing user object or a missing or non-numeric score all count
	 * as private.
	 */
	private boolean isPrivate() {
		boolean result = true;
		try {
			String data = getIntent().getStringExtra("data");
			JSONObject userData = new JSONObject(data);
			JSONObject userObject = userData.getJSONObject("user");
			int score = userObject.getInt("score");
			result = false;

		} catch (Exception e) {
		}
		return result;
	}

	private void initFragment() throws JSONException {

		String data = getIntent().getStringExtra("data");
		JSONObject userData = new JSONObject(data);
		JSONObject userObject = userData.getJSONObject("user");
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		UserPostsFragment userPostsFragment = UserPostsFragment
				.newInstance_3(userObject.toString());

		transaction.replace(R.id.content, userPostsFragment)
				.commitAllowingStateLoss();
	}

	private void initBack() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserSpaceActivity.this.finish();

			}
		});
	}

	// send massege
	private void initSendButton() {
	
		
		// Re-parses the intent data, so the result matches the layout choice made in onCreate.
		if(isPrivate())
		{
			findViewById(R.id.send_massege).setVisibility(View.GONE);
		}
		else
		{
			findViewById(R.id.send_massege).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The chat screen receives the viewed user's id and avatar URL.
					Intent intent = new Intent(UserSpaceActivity.this,ChatRoomActivity.class);
					intent.putExtra("uid",_userID);
					intent.putExtra("UidURL",_avatar);
					startActivity(intent);
				}
			});
		}
	}

	private void initUserInfo() {
		_userName = (TextView) findViewById(R.id.user_name);
		_userName.setText(getUserName());
		_icon = (ImageView) findViewById(R.id.userIcon);
		_followButton = (TextView) findViewById(R.id.follow_action);
		
		// Tapping the small avatar opens the full-size picture through loding.
		_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loding();
				
			}
		});
		
		// set default icon

		initIcon();

		initActionBar();
		// Initial label reflects the isMyFollowed value parsed in initAvatar.
		if (isFollowed) {

			_followButton.setText(getString(R.string.user_followed));
		} else {
			_followButton.setText(getString(R.string.user_follow));
		}

		_followButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				followAction((TextView) view);

			}
		});
	}

	/**
	 * Returns "firstname lastname" only when lastname contains the forumssina text and not the
	 * forumsqq text; otherwise just firstname. Returns null if the data cannot be parsed or either
	 * name is missing.
	 */
	public  String getUserName() {
		
		String result = null;
		try
		{
		
			String data = getIntent().getStringExtra("data");
			JSONObject userData = new JSONObject(data);
			JSONObject userObject = userData.getJSONObject("user");
			String lastname = userObject.getString("lastname");
			if(!lastname.contains(getText(R.string.forumsqq))&& lastname.contains(getText(R.string.forumssina)))
			{
				result = userObject.getString("firstname") + " " + userObject.getString("lastname");
			}
			else
			{
	          result = userObject.getString("firstname");
			}
		
		}
		catch(Exception e)
		{
			
		}
		
		return result;
	}
	

	private void initActionBar() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserSpaceActivity.this.finish();
			}
		});

		 _titleName = (TextView) findViewById(R.id.titleName);
		// This resource title is replaced by the user name at the end of the method.
		_titleName.setText(R.string.user_center_account_info_title);
		_titleName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserSpaceActivity.this.finish();

			}
		});
		/**
		 * set username
		 */
		_titleName.setText(getUserName());
	}

	/**
	 * Queues a post task that downloads the avatar under its file name; prevUI shows an already
	 * cached bitmap or the default icon, and postUI loads the bitmap again from that file name.
	 */
	private void initIcon() {
		// _abcUpdateTable is handed to DownloadToole as it stands.
		downloadToole = new DownloadToole(_abcUpdateTable);
		BackgroundTaskManage.getInstance().addPostTask(
				new BackgroundTaskManage.PostTask() {

					@Override
					public void stop() {

					}

					@Override
					public void running() {
						try {
							downloadToole.download(
									_avatar,
									_avatar.substring(_avatar
											.lastIndexOf("/") + 1));
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void prevUI() {
						try {

							Bitmap bitmap_ = downloadToole
									.getBitmap(_avatar.substring(_avatar
											.lastIndexOf("/") + 1));
							// No cached copy yet, so the default icon fills the view until postUI.
							if (bitmap_ != null) {
								_icon.setImageBitmap(bitmap_);
							} else {

								_icon.setImageResource(R.drawable.user_defult_icon);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void postUI() {

						try {
							Bitmap bitmap_ = downloadToole
									.getBitmap(_avatar.substring(_avatar
											.lastIndexOf("/") + 1));
							_icon.setImageBitmap(bitmap_);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Unfollowing needs confirmation in a dialog, while following starts the request at once.
	 */
	public void followAction(final TextView followText) {
		// check if is followed

		if (isFollowed) {
			new AlertDialog.Builder(this)
					.setMessage(R.string.cancal_follow)
					.setNegativeButton(R.string.cancal, null)
					.setNeutralButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									follow(followText);

								}
							}).show();
		} else {
			follow(followText);
		}
	}

	private void follow(final TextView followText) {
		_folloWasyncTask = new AsyncTask<Void, Void, Boolean>() {
			HttpClient mClient;
			ProgressDialog mProgressDialog;

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					HttpPost httpRequest = new HttpPost(
							ServerRootURLConfigure.getServerRootURLConfigure(
									UserSpaceActivity.this
											.getApplicationContext())
									.getCommunityRootURl() + "/follow.php");
					List<BasicNameValuePair> params_post = new ArrayList<BasicNameValuePair>();

					// Sends the signed-in member as uid, the viewed user as aid, and "remove" or
					// "add" chosen from the current isFollowed.
					params_post.add(new BasicNameValuePair("uid",MemberManager.getInstenc().getMyId()));
					Log.d("test", "uid="+ MemberManager.getInstenc().getMyId());
					params_post.add(new BasicNameValuePair("aid", _userID));
					if (isFollowed)
					{
						params_post.add(new BasicNameValuePair("action",
								"remove"));
					} else
					{
						params_post
								.add(new BasicNameValuePair("action", "add"));
					}
					Log.d("test", "aid="+_userID);
					HttpEntity entity = new UrlEncodedFormEntity(params_post,
							"utf-8");

					httpRequest.setEntity(entity);
					// 取得默认的HttpClient
					mClient = new DefaultHttpClient();
					HttpResponse httpResponse = mClient.execute(httpRequest);
					// 请求成功
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						// 取得返回的字符串
						String strResult = EntityUtils.toString(httpResponse
								.getEntity(), "utf-8");
						Log.d("test", strResult);
						JSONObject jsonObject = new JSONObject(strResult);
						// A status of 0 means the server accepted the change; the flag is flipped
						// here so onPostExecute can label the button from it.
						if (jsonObject.getInt("status") == 0) {
							isFollowed = !isFollowed;
							return true;
						} else {

							return false;
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}

			@Override
			protected void onCancelled() {
				if (mClient != null) {
					mClient.getConnectionManager().shutdown();
				}
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// The listener is cleared first so cancelling the dialog here does not call cancel
				// on a task that has already finished.
				mProgressDialog.setOnCancelListener(null);
				mProgressDialog.cancel();

				// A false result covers network errors, non-200 replies, bad JSON and non-zero
				// status, all shown as the same toast.
				if (result) {
					Log.d("follow", "isFollowed=" + isFollowed);
					if (isFollowed) {

						followText.setText(R.string.user_followed);
					} else {
						followText.setText(R.string.user_follow);
					}
				} else {
					Toast.makeText(UserSpaceActivity.this,
							getString(R.string.follow_failed),
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			protected void onPreExecute() {
				mProgressDialog = new ProgressDialog(UserSpaceActivity.this);
				mProgressDialog
						.setMessage(getString(R.string.following));
				mProgressDialog.show();
				mProgressDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {

								// After cancel(true), AsyncTask calls onCancelled instead of
								// onPostExecute, so the button label stays as it was.
								_folloWasyncTask.cancel(true);

							}
						});
			}
		};
		_folloWasyncTask.execute();
	}

   /**
    * Downloads the large avatar and shows it in a scrollable dialog, with a cancellable progress
    * dialog while it loads.
    */
   public void loding()
   {
	   BackgroundTaskManage.PostTask task = new BackgroundTaskManage.PostTask() {
			DownloadToole downloadToole;
			Dialog _dialog ;

			Bitmap _bitmap;
			ProgressDialog _progressDialog = null;
			@Override
			public void stop() {
				try {
					// Exceptions are ignored because downloadToole is still null if the dialog is
					// cancelled before running starts.
					downloadToole.cancal();
				} catch (Exception e) {
				}
			}

			@Override
			public void running() {
				// Built without an update table, as the large image is fetched through
				// downloadBigBitMap.
				downloadToole = new DownloadToole(null);
				try {
					downloadToole
							.downloadBigBitMap(_avatar, _avatar
									.substring(_avatar
											.lastIndexOf("/") + 1));
				} catch (Exception e) {
					e.printStackTrace();

				}
			
		
			}
			@Override
			public void prevUI() {
				
				_progressDialog = new ProgressDialog(
						UserSpaceActivity.this);
				_progressDialog.setMessage(getString(R.string.lodding_user_icon));
				_progressDialog.show();

				// The dialog can still be cancelled with the back key, which routes to stop and
				// cancels the download.
				_progressDialog.setCanceledOnTouchOutside(false);
				_progressDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(
									DialogInterface dialog) {
								stop();
							}
						});
				
			}

			@Override
			public void postUI() {
				_progressDialog.dismiss();
				// Nothing is shown if the activity is finishing, since a dialog needs a live
				// activity window.
				if (!isFinishing()) {
					_bitmap= DownloadToole
							.getBigBitmap(_avatar.substring(_avatar
									.lastIndexOf("/") + 1));
					if (_bitmap!= null) {
						
						// The image sits in a vertical ScrollView so pictures taller than the
						// screen can be scrolled.
						ScrollView sv = new ScrollView(UserSpaceActivity.this);
						LinearLayout layout = new LinearLayout(
								UserSpaceActivity.this);
						
						sv.addView(layout);

						final ImageView imageView = new ImageView(
								UserSpaceActivity.this);
						imageView.setImageBitmap(_bitmap);

						imageView.setAdjustViewBounds(true);

						layout.addView(imageView);

						// The dialog subclass frees the bitmap when it stops; the view is cleared
						// first so it no longer draws a recycled bitmap.
						_dialog = new Dialog(UserSpaceActivity.this) {
							
							@Override
							protected void onStop() {
								super.onStop();
								
								imageView.setImageBitmap(null);
								_bitmap.recycle();
								
							}
							
						};
						
						_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						_dialog.setContentView(sv);
						_dialog.show();
					 
						
					} else {
						Toast.makeText(getApplicationContext(),
								R.string.lodding_error, Toast.LENGTH_LONG)
								.show();
					}
				}
			}
		};
		BackgroundTaskManage.getInstance().addPostTask(task);
   }

	/**
	 * Every exit through finish, including the back and title taps, returns RESULT_OK with the
	 * current follow state and uid.
	 */
	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra("IsFollowed",isFollowed);
		intent.putExtra("uid",_userID);
		setResult(RESULT_OK,intent);
		super.finish();
	}
}
