/*
 * Searches community users by keyword and shows the hits in a grid, with per-row actions to open a
 * user's space or follow them. Each network call is a BackgroundTaskManage.PostTask whose prevUI,
 * running and postUI hooks split UI setup, the HTTP POST and the UI update. Results move through
 * fields the tasks and the activity share, chiefly mList, which holds one JSON object string per
 * user and is parsed again each time a row is bound. A row's position doubles as the request code
 * of the user-space screen, so a follow made there can remove the same row when that screen
 * returns.
 */
package com.rendalor.cn;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.download.tooles.ServerRootURLConfigure;
import com.member.AbcUpdateTable;
import com.member.BackgroundTaskManage;
import com.member.DownloadToole;
import com.member.MemberManager;
import com.tools.DailyyYogaTools;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索用户
 */
public class SearchPeopleActivity extends BasicActivity {

	public static final int RESULT_CODE = 100;
	private BaseAdapter mBaseAdapter;
	private List<String> mList;
	private DownloadToole mDownloadToole = new DownloadToole(null);
	/**
	 * Rebuilt by initUserData on every row tap, so it refers to the task for the row tapped last.
	 */
	private BackgroundTaskManage.PostTask mUserData;
	/**
	 * Rebuilt by follow on every follow tap, in the same way as mUserData.
	 */
	private BackgroundTaskManage.PostTask mFollowData;
	/**
	 * Created once in onCreate and queued again for every search; its running reads the keyword
	 * field at the moment it runs.
	 */
	private BackgroundTaskManage.PostTask mSearchPostTask;
	/**
	 * Holds the bitmap currently set on each avatar ImageView, so the previous one can be recycled
	 * when a reused row gets a new avatar.
	 */
	private HashMap<View, Bitmap> mBitmapBuffer = new HashMap<View, Bitmap>();
	private Bitmap mDefaultIcon;
	private ViewGroup mLoadingLayout;
	private EditText mCustomEditText;
	private Drawable mRightDrawable;
	/**
	 * True from a search task's prevUI until the end of its postUI; the search button ignores taps
	 * while it is set.
	 */
	private boolean mIsRequesting = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_people_layout);
		mList = new ArrayList<String>();
		mLoadingLayout = (ViewGroup) findViewById(R.id.lodinglayout);

		// The keyword field must be found before any search runs, because running reads the
		// keyword from it; the adapter must exist before initListView hands it to the grid.
		initEditTextView();
		initPostTask();
		initAdapter();
		initListView();

		findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!mIsRequesting) {
					// Blank input starts nothing: a keyword of three spaces trims to length 0.
					if (mCustomEditText.getText().toString().trim().length() > 0) {
						startLoad();
					}
				}
			}
		});

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mCustomEditText.setText("");
				// Clearing drops any queued search and shows the placeholder with no spinner and
				// no text, the same empty state that postUI shows when no request is flagged.
				BackgroundTaskManage.getInstance().removeTask(mSearchPostTask);
				mLoadingLayout.setVisibility(View.VISIBLE);
				TextView textView = (TextView) mLoadingLayout.findViewById(R.id.lodinginfo);
				mLoadingLayout.findViewById(R.id.loding).setVisibility(View.GONE);
				textView.setText("");
			}
		});

	}

	private void initEditTextView() {
		mRightDrawable = getResources().getDrawable(R.drawable.clear_btn);
		mRightDrawable.setBounds(new Rect(0, 0, 22, 22));
		mCustomEditText = (EditText) findViewById(R.id.searchKeyword);
	}

	private void initPostTask() {
		mSearchPostTask = new BackgroundTaskManage.PostTask() {

			HttpClient mClient;
			boolean mIsRequestSuccess = false;

			// Closes the client's connections and clears the success flag, so a later postUI does
			// not report the search as successful.
			public void stop() {
				mIsRequestSuccess = false;
				if (this.mClient != null) {
					this.mClient.getConnectionManager().shutdown();
				}

			}

			public void running() {
				String strResult = "";
				// Reset on each run because the same task object is reused for every search.
				this.mIsRequestSuccess = false;
				List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
				MemberManager mMemberManager = MemberManager.getInstenc();
				try {
					String url = ServerRootURLConfigure.getServerRootURLConfigure(getApplicationContext()).getCommunityRootURl() + "searchUser.php";
					HttpPost httpRequest = new HttpPost(url);

					paramsList.add(new BasicNameValuePair("UserID", mMemberManager.getMyId()));
					// Paging is fixed at Start 0 and Length 10; no other window is requested here.
					paramsList.add(new BasicNameValuePair("Start", "0"));
					paramsList.add(new BasicNameValuePair("Length", "10"));
					paramsList.add(new BasicNameValuePair("Keywords", mCustomEditText.getText().toString()));
					for (int i = 0; i < paramsList.size(); i++) {
						Log.i("strResult", paramsList.get(i).getName() + " = " + paramsList.get(i).getValue());
					}

					HttpEntity httpentity = new UrlEncodedFormEntity(paramsList, "utf-8");
					httpRequest.setEntity(httpentity);
					// The client is kept in a field so that stop can shut it down from outside
					// running.
					this.mClient = new DefaultHttpClient();
					HttpResponse httpResponse = this.mClient.execute(httpRequest);

					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						strResult = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
						Log.d("strResult", "strResult = " + strResult);

						// The body is cut from the first "[{" so any text before the array is
						// dropped. If that marker is absent, as for an empty result "[]", indexOf
						// gives -1, substring throws, and the catch leaves the search marked
						// failed.
						int begin = strResult.indexOf("[{");
						strResult = strResult.substring(begin);
						this.mIsRequestSuccess = initListData(strResult);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void prevUI() {

				// Marks a search as in flight and shows the spinner with the searching text.
				mIsRequesting = true;
				mLoadingLayout.setVisibility(View.VISIBLE);
				TextView textView = (TextView) mLoadingLayout.findViewById(R.id.lodinginfo);
				mLoadingLayout.findViewById(R.id.loding).setVisibility(View.VISIBLE);
				textView.setText(R.string.searching);

			}

			public void postUI() {

				// When no search is flagged, the overlay falls back to the blank empty state.
				if (!mIsRequesting) {
					mLoadingLayout.setVisibility(View.VISIBLE);
					TextView textView = (TextView) mLoadingLayout.findViewById(R.id.lodinginfo);
					mLoadingLayout.findViewById(R.id.loding).setVisibility(View.GONE);
					textView.setText("");
				} else {
					// Success hides the overlay and redraws the grid from mList. A bad status, an
					// exception or an unparsable body shows the search_field text instead.
					if (this.mIsRequestSuccess) {
						mLoadingLayout.setVisibility(View.GONE);
						mBaseAdapter.notifyDataSetChanged();
					} else {
						mLoadingLayout.setVisibility(View.VISIBLE);
						TextView textView = (TextView) mLoadingLayout.findViewById(R.id.lodinginfo);
						mLoadingLayout.findViewById(R.id.loding).setVisibility(View.GONE);
						textView.setText(R.string.search_field);
					}
				}
				// Cleared last, so the search button accepts taps again.
				mIsRequesting = false;

			}

			// Fills mList with the array's elements, each kept as its own JSON text for getView to
			// parse. Returns false on a JSONException; because the list is cleared first, it stays
			// empty when the array itself fails to parse.
			private boolean initListData(String result) {

				mList.clear();
				JSONArray jsonArray;
				try {
					jsonArray = new JSONArray(result);
					for (int i = 0; i < jsonArray.length(); i++) {
						mList.add(jsonArray.getString(i));
					}
					return true;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return false;
			}
		};
	}

	private void initAdapter() {
		mBaseAdapter = new BaseAdapter() {

			// The pro badge is decoded on first need and shared by every row of this adapter.
			// resetData builds a new adapter, so the badge is decoded again after each search.
			Bitmap proFlag = null;

			public View getView(final int position, View convertView, ViewGroup parent) {

				// The grid reuses rows, so everything below, listeners included, is set again on
				// each bind.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.find_people_item, null);
				}
				String data = mList.get(position);
				ImageView userIcon = (ImageView) convertView.findViewById(R.id.user_icon);
				ImageView userPro = (ImageView) convertView.findViewById(R.id.user_icon_pro);
				TextView userName = (TextView) convertView.findViewById(R.id.user_name);
				final Button btnFollow = (Button) convertView.findViewById(R.id.follow);

				try {
					JSONObject jsonData;
					String firstname;
					String lastName;
					final String uid;
					String name;
					jsonData = new JSONObject(data);

					firstname = jsonData.getString("FirstName");
					lastName = jsonData.getString("LastName");
					uid = jsonData.getString("AccountId");
					name = firstname + " " + lastName;
					userName.setText(name);
					updateIcon(jsonData.getString("Thumbnail"), userIcon);
					// An AccountType of 0 shows no badge; any other value shows the pro badge.
					if (jsonData.getInt("AccountType") == 0) {
						userPro.setImageBitmap(null);
					} else {
						if (proFlag == null) {
							proFlag = BitmapFactory.decodeResource(getResources(), R.drawable.pro);
						}
						userPro.setImageBitmap(proFlag);
					}
					// These listeners capture this row's uid and position; each tap builds a fresh
					// task for that user before queueing it.
					convertView.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							initUserData(uid, position);
							BackgroundTaskManage.getInstance().addPostTask(mUserData);
						}
					});

					btnFollow.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							follow(uid, btnFollow, position);
							BackgroundTaskManage.getInstance().addPostTask(mFollowData);
						}
					});

				} catch (JSONException e) {
					e.printStackTrace();
				}
				return convertView;
			}

			// Ids are plain positions, which shift when a followed user is removed from mList.
			public long getItemId(int position) {

				return position;
			}

			public Object getItem(int position) {

				return mList.get(position);
			}

			public int getCount() {

				return mList.size();
			}
		};
	}

	private void initListView() {
		GridView gridView = (GridView) findViewById(R.id.gridView);
		gridView.setAdapter(mBaseAdapter);
	}

	private void updateIcon(String bitMapPath, final ImageView imageView) {
		// Only the file name after the last slash is used for the lookup, so "u/42/face.jpg" looks
		// up "face.jpg". A path that ends in a slash gives an empty name and gets the default
		// icon.
		final String bitmapName = bitMapPath.substring(bitMapPath.lastIndexOf("/") + 1);
		if (bitmapName != null && !bitmapName.equals("")) {
			try {
				Bitmap bt = null;
				// Any exception from the lookup goes to the catch, which shows the default icon
				// and queues a download.
				bt = mDownloadToole.getBitmap(bitmapName);
				imageView.setImageBitmap(bt);
				// The old bitmap is recycled only after the new one is set, so the view never
				// draws a recycled bitmap.
				Bitmap lastBitmap = mBitmapBuffer.get(imageView);
				if (lastBitmap != null) {
					lastBitmap.recycle();
				}

				mBitmapBuffer.put(imageView, bt);

			} catch (Exception e) {

				// The default icon is decoded once and shared by all rows.
				if (mDefaultIcon == null) {
					mDefaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.user_defult_icon);
				}
				imageView.setImageBitmap(mDefaultIcon);

				// The full path is downloaded. On success the grid is redrawn, getView calls
				// updateIcon again, and the lookup is retried; on failure the default icon stays.
				BackgroundTaskManage.getInstance().addDownloadTask(new BackgroundTaskManage.DownloadTask(bitMapPath, new BackgroundTaskManage.TaskResult() {

					public void success() {
						mBaseAdapter.notifyDataSetChanged();
					}

					public void fail() {

					}
				}));
			}
		} else {
			if (mDefaultIcon == null) {
				mDefaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.user_defult_icon);
			}
			imageView.setImageBitmap(mDefaultIcon);
		}

	}

	/**
	 * Builds the task that fetches the space data for uid. The position is carried through so that
	 * the opened screen can report back for that row.
	 */
	protected void initUserData(final String uid, final int position) {
		mUserData = new BackgroundTaskManage.PostTask() {

			ProgressDialog mProgressDialog;
			HttpClient mClient;
			String result;
			// Set by stop and checked only when running begins.
			boolean isstop = false;

			public void stop() {
				if (this.mClient != null) {
					this.mClient.getConnectionManager().shutdown();
				}
				isstop = true;
			}

			public void running() {
				if (!isstop) {
					try {
						String url = ServerRootURLConfigure.getServerRootURLConfigure(getApplicationContext()).getCommunityRootURl() + "userspace.php";
						HttpPost httpRequest = new HttpPost(url);
						List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
						paramsList.add(new BasicNameValuePair("num", "10"));
						paramsList.add(new BasicNameValuePair("page", "0"));
						paramsList.add(new BasicNameValuePair("lang", AbcUpdateTable.getLang()));
						paramsList.add(new BasicNameValuePair("user", "1"));
						paramsList.add(new BasicNameValuePair("timezone", DailyyYogaTools.getTimeOffset()));
						paramsList.add(new BasicNameValuePair("uid", uid));
						MemberManager mMemberManager = MemberManager.getInstenc();
						// MemberManager gets this activity as its context before the user's own id
						// is read.
						mMemberManager.setContext(SearchPeopleActivity.this);
						paramsList.add(new BasicNameValuePair("aid", mMemberManager.getMyId()));

						HttpEntity httpentity = new UrlEncodedFormEntity(paramsList, "utf-8");
						httpRequest.setEntity(httpentity);
						this.mClient = new DefaultHttpClient();
						HttpResponse httpResponse = this.mClient.execute(httpRequest);

						if (httpResponse.getStatusLine().getStatusCode() == 200) {

							String strResult = "";
							strResult = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
							Log.d("FindPeople", ">>>>>>>>" + strResult);
							JSONObject jsonObject = new JSONObject(strResult);
							// The body is kept in result only when status is 0. Any other status,
							// a non-200 reply or an exception leaves result null, and postUI then
							// opens nothing.
							if (jsonObject.getInt("status") == 0) {
								result = strResult;
							} else {
								Log.d("CommnnityFactory", "gggggggggggg");
							}
						}
					} catch (MalformedURLException e) {
					} catch (Exception e) {
					}
				}
			}

			public void prevUI() {
				mProgressDialog = new ProgressDialog(SearchPeopleActivity.this);
				mProgressDialog.setMessage(getString(R.string.get_new));
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();
				// Cancelling the dialog, for example with back since outside touches are disabled,
				// stops the task.
				mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						mUserData.stop();
					}
				});
			}

			public void postUI() {
				// The listener is removed before cancel, so closing the dialog here does not call
				// stop.
				mProgressDialog.setOnCancelListener(null);
				Log.d("CommnnityFactory", ">>>>>>>>>>>>>>>>>>>>>" + result);
				if (result != null) {
					Intent intent = new Intent(SearchPeopleActivity.this, UserSpaceActivity.class);
					intent.putExtra("data", result);
					// The row position becomes the request code, which onActivityResult uses as
					// the index to remove.
					startActivityForResult(intent, position);
				}
				mProgressDialog.cancel();
			}
		};
	}

	protected void follow(final String uid, final Button followButton, final int position) {
		mFollowData = new BackgroundTaskManage.PostTask() {
			ProgressDialog mProgressDialog;
			HttpClient mClient;
			// Stays -1 unless a 200 reply carries a status, so every failure path shows the
			// failure toast.
			int result = -1;
			boolean isstop = false;

			public void stop() {
				if (this.mClient != null) {
					this.mClient.getConnectionManager().shutdown();
				}
				isstop = true;
			}

			public void running() {

				if (!isstop) {
					try {
						String url = ServerRootURLConfigure.getServerRootURLConfigure(getApplicationContext()).getCommunityRootURl() + "follow.php";
						HttpPost httpRequest = new HttpPost(url);

						List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
						// uid carries this member's own id and aid carries the target's id, the
						// reverse of how initUserData uses these two names.
						paramsList.add(new BasicNameValuePair("uid", MemberManager.getInstenc().getMyId()));
						Log.d("test", new StringBuilder("uid=").append(MemberManager.getInstenc().getMyId()).toString());
						paramsList.add(new BasicNameValuePair("aid", uid));
						Log.d("test", new StringBuilder("aid=").append(uid).toString());

						HttpEntity httpentity;
						httpentity = new UrlEncodedFormEntity(paramsList, "utf-8");
						httpRequest.setEntity(httpentity);
						this.mClient = new DefaultHttpClient();
						HttpResponse httpResponse = this.mClient.execute(httpRequest);

						if (httpResponse.getStatusLine().getStatusCode() == 200) {
							String strResult = "";
							strResult = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
							Log.d("test", new StringBuilder().append(strResult).toString());
							JSONObject jsonObject = new JSONObject(strResult);

							result = jsonObject.getInt("status");

						}
					} catch (MalformedURLException e) {
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			public void prevUI() {
				mProgressDialog = new ProgressDialog(SearchPeopleActivity.this);
				mProgressDialog.setMessage(getString(R.string.following));
				mProgressDialog.show();
				mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						stop();
					}
				});
			}

			public void postUI() {
				// As in the user-data task, the listener is removed first so that cancel does not
				// stop the finished task.
				mProgressDialog.setOnCancelListener(null);
				mProgressDialog.cancel();
				if (result == 0) {
					Toast.makeText(SearchPeopleActivity.this, getString(R.string.findpeople_followed), Toast.LENGTH_SHORT).show();
					// A followed user leaves the results. For example, following the row at
					// position 3 removes mList entry 3, and the later rows move up.
					mList.remove(position);
					mBaseAdapter.notifyDataSetChanged();

				} else {
					Toast.makeText(SearchPeopleActivity.this, getString(R.string.follow_failed), Toast.LENGTH_SHORT).show();

				}

			}
		};
	}

	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		// A row is removed only when the result is OK and IsFollowed is true; requestCode is the
		// row position passed in initUserData.
		if (resultCode == RESULT_OK) {
			final boolean isfollowed = data.getBooleanExtra("IsFollowed", false);
			if (isfollowed) {
				mList.remove(requestCode);
				mBaseAdapter.notifyDataSetChanged();
			}

		}
		;
	}

	protected void onDestroy() {
		// Removes the search task from the manager when the activity is destroyed.
		BackgroundTaskManage.getInstance().removeTask(mSearchPostTask);
		super.onDestroy();

	}

	private void startLoad() {
		// A new list and a new adapter replace the old ones before the search is queued, so the
		// grid starts empty.
		resetData();
		BackgroundTaskManage.getInstance().addPostTask(mSearchPostTask);
	}

	private void resetData() {
		mList = new ArrayList<String>();
		initAdapter();
		initListView();

	}
}
