/*
 * Shows one forum post's head and its paged replies, and lets the user reply, report, open a
 * poster's profile and change the post's pinned, digest or lock flags. getFragmentPostValuePairs
 * builds the paging request from mStart and the JSON string in mKey. savePostResult then stores
 * the "head" object in mHeader and inserts each "body" reply as a row of a local SQLite table,
 * tagged with mKey. initCursor reads those rows back in the order named by the key, and bindView
 * draws each one. Network actions are BackgroundTaskManage.PostTask objects whose progress dialog
 * stops the request when it closes. mPostId and mHeader are filled only after a load, so the
 * reply, report and flag actions depend on that load having run.
 */
package com.member.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendalor.cn.ForumPostReplyActivity;
import com.rendalor.cn.ForumUploadPostActivity;
import com.rendalor.cn.R;
import com.download.tooles.ServerRootURLConfigure;
import com.member.BackgroundTaskManage;
import com.rendalor.plaview.XListView;
import com.tools.RendaLorTools;
import com.tools.DailyyYogaTools;
import com.rendalor.cn.dao.SycSqlite;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostsReplayFragement extends BoardsTopicListFragment {

	/**
	 * Parsed "head" object from the latest list response; stays null until one parses, and the
	 * header view, options menu and updatePost all read it.
	 */
	JSONObject mHeader;
	/**
	 * ReplyCount from the head, used by bindView to number rows when the order is descending.
	 */
	int mCount;
	/**
	 * Trimmed head content; savePostResult skips any reply whose trimmed content equals it.
	 */
	String mHeadContent;
	/**
	 * Copied from the key's PostID inside getPostValuePairs, so it is null until a request has
	 * been built.
	 */
	String mPostId;
	/**
	 * Stays true unless the key's Order parses to something other than "DESC"; an unparsable key
	 * keeps this default.
	 */
	boolean isDesc = true;

	/**
	 * Per-row state for a reply. bindView reuses a holder found in the view's tag, otherwise
	 * builds one and wires its views. The click listener reads mUid, mReplyId and mName at click
	 * time, so it acts on whatever row was bound last.
	 */
	class ViewHolder {
		String mUid;
		String mReplyId;
		ImageView mUserIcon;
		ImageView mUserIconPro;
		TextView mUserName;
		String mName;
		TextView mReplyName;
		TextView mContent;
		TextView mUpdateTime;
		TextView mOption;
		View mReply;
		int mPosition;
		
		/**
		 * One listener is shared by the icon, name, option and reply views; it picks the action by
		 * comparing the clicked view with the holder's own views.
		 */
		View.OnClickListener mOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v == mUserIcon || v == mUserName) {
					// Queues the task getUserDate builds for this row's user id; any exception is
					// swallowed so the click does nothing instead of failing.
					try {
						BackgroundTaskManage.getInstance().addPostTask(
								getUserDate(mUid));
					} catch (Exception e) {
					}
				} else if (v == mOption) {
					// Item 0 reports the reply as "spam" and item 1 as "inappropriate"; these
					// flags go to the server unchanged.
					new AlertDialog.Builder(mActivity)
							.setTitle(R.string.post_option_title)
							.setItems(
									new String[] {
											getString(R.string.post_option_report_spam),
											getString(R.string.post_option_report_Illegality) },
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											if (which == 0) {
												reportReply(mReplyId, "spam");
											} else if (which == 1) {
												reportReply(mReplyId,
														"inappropriate");
											}
										}
									}).show();
				} else if (v == mReply) {
					// Opens the composer to comment on this reply, passing the post id and a quote
					// header built from this row; request code is 0.
					Intent intent = new Intent(mActivity,
							ForumUploadPostActivity.class);
					intent.putExtra("action", "action_creat_comment");
					intent.putExtra("PostID", mPostId);
					intent.putExtra("head", getReplyHeader());
					startActivityForResult(intent, 0);
				}
			}
		};

		/**
		 * Builds the quote JSON with this row's reply id, user id and display name; quotePosition
		 * is always 0, and null is returned if building fails.
		 */
		private String getReplyHeader() {
			String replyHeader = null;
			try {
				JSONObject header = new JSONObject();
				header.put("quoteReplyId", mReplyId);
				header.put("quoteReplyUserId", mUid);
				header.put("quoteUserName", mName);
				header.put("quotePosition", 0);
				replyHeader = header.toString();
			} catch (Exception e) {
			}
			return replyHeader;
		}
	}

	/**
	 * The key is kept only as a field rather than in fragment arguments, which is why onCreate and
	 * onSaveInstanceState carry it through a Bundle.
	 */
	public static BoardsTopicListFragment newInstance(String key) {
		return PostsReplayFragement.newInstance_2(key);
	}

	public static PostsReplayFragement newInstance_2(String key) {
		PostsReplayFragement boardslistFragment = new PostsReplayFragement();
		boardslistFragment.mKey = key;
		return boardslistFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the field set by newInstance_2 is gone, so the key is read back from
		// the saved state.
		if (savedInstanceState != null) {
			mKey = savedInstanceState.getString("key");
		}
		try {
			// For example, a key of {"Order":"ASC",...} sets isDesc to false, while a key without
			// Order throws and leaves it true.
			isDesc = new JSONObject(mKey).getString("Order").equals("DESC");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("key",mKey);
		}
		Log.d("key",mKey);
	}

	/**
	 * 初始化cursor
	 * */
	@Override
	protected void initCursor() {
		// Both queries are the same except for the sort direction on the text column UPDATETIME.
		// The projection order (0 id, 1 content, 2 header, 3 time, 4 user info, 5 extr) is what
		// bindView's column indexes depend on.
		if (isDesc) {
			mCursor = PostDataManage
					.getSycSqlite(mActivity)
					.query(true,
							PostItem.TBNAME,
							new String[] { PostItem.ID, PostItem.CONTENAT,
									PostItem.HEADER, PostItem.UPDATETIME,
									PostItem.USERINFO, PostItem.EXTR },
							PostItem.KEY + "=?", new String[] { mKey }, null,
							null, PostItem.UPDATETIME + " desc", null);
		} else {
			mCursor = PostDataManage
					.getSycSqlite(mActivity)
					.query(true,
							PostItem.TBNAME,
							new String[] { PostItem.ID, PostItem.CONTENAT,
									PostItem.HEADER, PostItem.UPDATETIME,
									PostItem.USERINFO, PostItem.EXTR },
							PostItem.KEY + "=?", new String[] { mKey }, null,
							null, PostItem.UPDATETIME + " ASC", null);
		}
	}

	/**
	 * Starts a top-level reply to the post: unlike the row reply, it uses the
	 * "action_creat_replay" action and sends no quote header.
	 */
	public void creatReply(String postId) {
		Intent intent = new Intent(mActivity, ForumUploadPostActivity.class);
		intent.putExtra("action", "action_creat_replay");
		intent.putExtra("PostID", postId);
		startActivityForResult(intent, 0);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load starts only once the activity exists, since the loader uses mActivity.
		startLoad();
	}

	@Override
	protected AbsListView getAbsListView(LayoutInflater inflater) {
		// Pull-to-refresh resets the paging offset to 0 before reloading, so the first page is
		// requested again.
		mListView = (XListView) inflater.inflate(
				R.layout.forum_posts_replay_list, null);
		((XListView) mListView).setonRefreshListener(new XListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mStart = 0;
				startLoad();
			}
		});
		return super.getAbsListView(inflater);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the key for onCreate to restore.
		outState.putString("key", mKey);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected ViewGroup getHeaderView(LayoutInflater inflater) {
		// The header is filled at once; before the first load mHeader is null, so
		// updateHeaderView's catch leaves it empty.
		final ViewGroup header = (ViewGroup) inflater.inflate(
				R.layout.forum_post_replay_header, null);
		updateHeaderView(header);
		return header;
	}

	/**
	 * 获得头部标题文本 置顶和精华时加前缀
	 * */
	public SpannableString getTitle(String title, int isTop, int isDigest) {
		String top = mActivity.getString(R.string.forumsTop);
		String digest = mActivity.getString(R.string.forumsDigest);
		if (isDigest == 1) {
			title = digest + title;
		}
		if (isTop == 1) {
			title = top + title;
		}
		int titleEnd = title.length();
		SpannableString spannableString = new SpannableString(title);
		spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, titleEnd,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new RelativeSizeSpan(1f), 0, titleEnd,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(0xAA2D2D2D), 0,
				titleEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/** 顺便处理不正常的lastname和name */
	public String getName(final String firstName, final String lastName) {
		// Drops a name part that contains either the forumsqq or forumssina text, and joins the
		// trimmed parts with no space, so " Ann " and "Lee" give "AnnLee". A null part throws, and
		// callers catch it.
		String name = "";
		if (!firstName.contains(mActivity.getText(R.string.forumsqq))
				&& !firstName.contains(mActivity.getText(R.string.forumssina))) {
			name += firstName.trim();
		}
		if (!lastName.contains(mActivity.getText(R.string.forumsqq))
				&& !lastName.contains(mActivity.getText(R.string.forumssina))) {
			name += lastName.trim();
		}
		return name;
	}

	/** 更新头部信息 */
	private void updateHeaderView(final ViewGroup header) {
		// Fills the header views from mHeader and mHeadContent. An exception stops the remaining
		// steps, so fields set before the failing key keep their new values. It runs on creation,
		// after each load, and again when the icon image arrives.
		final ImageView mUserIcon = (ImageView) header
				.findViewById(R.id.user_icon);
		ImageView mUserType = (ImageView) header
				.findViewById(R.id.user_icon_pro);
		TextView mPostTitle = (TextView) header.findViewById(R.id.post_title);
		TextView mUpdateTime = (TextView) header.findViewById(R.id.updatetime);
		TextView mPostCount = (TextView) header.findViewById(R.id.postCount);
		TextView mPostContent = (TextView) header
				.findViewById(R.id.post_content);
		TextView mName = (TextView) header.findViewById(R.id.userName);
		try {
			// AccountType 0 removes the badge with GONE here, while reply rows use INVISIBLE and
			// keep its space.
			if (mHeader.getInt("AccountType") == 0) {
				mUserType.setVisibility(View.GONE);
			} else {
				mUserType.setVisibility(View.VISIBLE);
			}
			Log.d("header",mHeadContent);
			mPostTitle.setText(getTitle(mHeader.getString("Title"),
					mHeader.getInt("IsTop"), mHeader.getInt("IsDigest")));
			mName.setText(getName(mHeader.getString("FirstName"),
					mHeader.getString("LastName")));
			// Both the name and the icon queue the same profile task for the head's UserId.
			mName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						BackgroundTaskManage.getInstance().addPostTask(
								getUserDate(mHeader.getString("UserId")));
					} catch (Exception e) {
					}
				}
			});
			mUserIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						BackgroundTaskManage.getInstance().addPostTask(
								getUserDate(mHeader.getString("UserId")));
					} catch (Exception e) {
					}
				}
			});
			mUpdateTime.setText(RendaLorTools.formatCountdown(
					mHeader.getString("ReplyDate"), mActivity));
			mPostCount.setText(getReplyCount(mHeader.getInt("ReplyCount")));
			mPostContent.setText(mHeadContent);
			// When the image load succeeds, the callback redraws the whole header with the same
			// view group.
			updateUserIcon(mUserIcon, mHeader.getString("Thumbnail"),
					new BackgroundTaskManage.TaskResult() {

						@Override
						public void success() {
							updateHeaderView(header);
						}

						@Override
						public void fail() {
						}
					});
			((ForumPostReplyActivity) mActivity).updateFollow(mHeader.getBoolean("HasAttention"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// Stops loading, then deletes every row in the table for all keys, not only this
		// fragment's.
		stopLoad();
		PostDataManage.getSycSqlite(mActivity).delete(PostItem.TBNAME,
				null, null);
		super.onDestroy();
	}

	@Override
	protected View newItemNew(LayoutInflater inflater) {
		return inflater.inflate(R.layout.forum_replay_item_layout,
				null);
	}

	/** 举报回复 */
	private void reportReply(final String replyID, final String action) {
		// Report task: the dialog opens in prevUI, the POST to report.php with type "reply" and
		// the given flag is sent in running, and postUI shows the result toast.
		BackgroundTaskManage.PostTask mUploadReply = new BackgroundTaskManage.PostTask() {
			ProgressDialog mProgressDialog;
			HttpClient mClient;
			// Stays 0 unless a 200 response sets it from "status"; any exception sets it to -1.
			int mResultState;

			@Override
			public void stop() {
				// Shutting down the client aborts a request in progress; the task is removed from
				// the manager only when a client exists.
				if (mClient != null) {
					mClient.getConnectionManager().shutdown();
					BackgroundTaskManage.getInstance().removeTask(this);
				}

			}

			@Override
			public void running() {
				try {
					HttpPost httpRequest = new HttpPost(
							ServerRootURLConfigure
									.getServerRootURLConfigure(mActivity)
									.getCommunityRootURl() + "report.php");
					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
					params.add(new BasicNameValuePair("Lang", DailyyYogaTools
							.getServerLangKey()));
					params.add(new BasicNameValuePair("EntityID", replyID));
					params.add(new BasicNameValuePair("Type", "reply"));
					params.add(new BasicNameValuePair("Flag", action));
					params.add(new BasicNameValuePair("UserID",
							mManageMemberManager.getMyId()));
					HttpEntity httpentity = new UrlEncodedFormEntity(params,
							"utf-8");
					for (BasicNameValuePair basicNameValuePair : params) {
						Log.d("report", "\n post=> "
								+ basicNameValuePair.getName() + " "
								+ basicNameValuePair.getValue());
					}
					httpRequest.setEntity(httpentity);
					mClient = new DefaultHttpClient();
					HttpResponse httpResponse = mClient.execute(httpRequest);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String strResult = EntityUtils.toString(
								httpResponse.getEntity(), "utf-8");
						JSONObject jsonObject = new JSONObject(strResult);
						mResultState = jsonObject.getInt("status");
						Log.d("reply", "\n  return => " + jsonObject.toString());
					}
				} catch (Exception e) {
					mResultState = -1;
				}
			}

			@Override
			public void prevUI() {
				// The dialog's onStop calls stop, so closing the dialog with the back key shuts
				// down the connection. postUI's cancel also reaches it after the request ends.
				mProgressDialog = new ProgressDialog(mActivity) {
					@Override
					protected void onStop() {
						stop();
						super.onStop();
					}
				};
				mProgressDialog.setMessage(getString(R.string.uploading_please_wait));
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();

			}

			@Override
			public void postUI() {
				mProgressDialog.cancel();
				// Only -2 and -4 are treated as failure here.
				if (mResultState == -2
						|| mResultState == -4) {
					Toast.makeText(
							mActivity,
							R.string.report_failed,
							1).show();
				} else {
					// Duration 1 equals Toast.LENGTH_LONG.
					Toast.makeText(mActivity, R.string.report_succ,
							1).show();
				}
			}
		};
		BackgroundTaskManage.getInstance().addPostTask(mUploadReply);
	}

	/** 自己删除 回复 */
	private void deletedReply(final String replyId) {
		// Removes the reply on the server with Action "remove" and, if that succeeds, deletes the
		// matching local row and refreshes the list.
		BackgroundTaskManage.PostTask mUploadReply = new BackgroundTaskManage.PostTask() {
			ProgressDialog mProgressDialog;
			HttpClient mClient;
			boolean isstop = false;
			boolean mStatus = false;

			@Override
			public void stop() {
				if (mClient != null) {
					mClient.getConnectionManager().shutdown();
				}
				// running checks this flag before it starts, so a task stopped before running
				// sends no request.
				isstop = true;
			}

			@Override
			public void running() {
				if (!isstop) {
					try {
						HttpPost httpRequest = new HttpPost(
								ServerRootURLConfigure
										.getServerRootURLConfigure(mActivity)
										.getCommunityRootURl() + "reply.php");
						List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
						params.add(new BasicNameValuePair("Lang", DailyyYogaTools
								.getServerLangKey()));
						params.add(new BasicNameValuePair("Id", replyId));
						params.add(new BasicNameValuePair("Action", "remove"));
						HttpEntity httpentity = new UrlEncodedFormEntity(params,
								"utf-8");
						for (BasicNameValuePair basicNameValuePair : params) {
							Log.d("delet reply",
									"\n post=> "
											+ basicNameValuePair.getName()
											+ " "
											+ basicNameValuePair.getValue());
						}
						httpRequest.setEntity(httpentity);
						mClient = new DefaultHttpClient();
						HttpResponse httpResponse = mClient.execute(httpRequest);
						if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							String strResult = EntityUtils.toString(
									httpResponse.getEntity(), "utf-8");
							Log.d("delet reply", "\n  return => " + strResult);

							JSONObject jsonObject = new JSONObject(strResult);
							// Unlike the report and update calls, this endpoint's status is read
							// as a boolean.
							mStatus = jsonObject.getBoolean("status");
							Log.d("delet reply", "\n  return => "
									+ jsonObject.toString());
						}
					} catch (Exception e) {
					}
				}
			}

			@Override
			public void prevUI() {
				mProgressDialog = new ProgressDialog(mActivity) {
					@Override
					protected void onStop() {
						stop();
						super.onStop();
					}
				};
				mProgressDialog.setMessage(getString(R.string.uploading_please_wait));
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();

			}

			@Override
			public void postUI() {
				mProgressDialog.setOnCancelListener(null);
				mProgressDialog.cancel();
				if (mStatus) {
					try {
						// The local row is matched by its whole EXTR string. That string must be
						// built with the same keys in the same order as in savePostResult ("type",
						// then "replyId"), because org.json on Android keeps insertion order.
						JSONObject replyExtr = new JSONObject();
						replyExtr.put("type", "reply");
						replyExtr.put("replyId", replyId);
						PostDataManage.getSycSqlite(mActivity)
								.delete(PostItem.TBNAME,
										PostItem.EXTR + "=?",
										new String[] { replyExtr.toString() });
						// Requery reloads the cursor so the deleted row disappears from the
						// adapter.
						mCursor.requery();
						mCursorAdapter.notifyDataSetChanged();
					} catch (Exception e) {
					}
				} else {
					Toast.makeText(mActivity, R.string.uploadResult_faild, Toast.LENGTH_LONG)
							.show();
				}
			}
		};
		BackgroundTaskManage.getInstance().addPostTask(mUploadReply);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void bindView(View view, Context context, Cursor cursor) {
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		try {
			if (viewHolder == null) {
				viewHolder = new ViewHolder();
				viewHolder.mUserIcon = (ImageView) view
						.findViewById(R.id.user_icon);
				viewHolder.mUserIconPro = (ImageView) view
						.findViewById(R.id.user_icon_pro);
				viewHolder.mUserName = (TextView) view
						.findViewById(R.id.userName);
				viewHolder.mUserName
						.setOnClickListener(viewHolder.mOnClickListener);
				viewHolder.mContent = (TextView) view
						.findViewById(R.id.content);
				viewHolder.mUpdateTime = (TextView) view
						.findViewById(R.id.update_time);
				viewHolder.mUserIcon
						.setOnClickListener(viewHolder.mOnClickListener);
				viewHolder.mOption = (TextView) view
						.findViewById(R.id.operates);
				viewHolder.mOption
						.setOnClickListener(viewHolder.mOnClickListener);
				viewHolder.mReply = view.findViewById(R.id.reply);
				viewHolder.mReply.setOnClickListener(viewHolder.mOnClickListener);
			}
			// Descending: with mCount 25, cursor position 0 shows as 24#; ascending: position 0
			// shows as 1#.
			if (isDesc) {
				viewHolder.mPosition = mCount - cursor.getPosition() - 1;
			} else {
				viewHolder.mPosition = cursor.getPosition() + 1;
			}
			// Column 4 is the user-info JSON written by savePostResult; its accountType is stored
			// as a string, which getInt still parses.
			JSONObject userInfo = new JSONObject(cursor.getString(4));
			updateUserIcon(viewHolder.mUserIcon,
					userInfo.getString("thumbnail"));
			viewHolder.mName = getName(userInfo.getString("firstName"),
					userInfo.getString("lastName"));
			viewHolder.mUserName.setText(viewHolder.mPosition
					+ "#" + viewHolder.mName);
			if (userInfo.getInt("accountType") == 0) {
				viewHolder.mUserIconPro.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.mUserIconPro.setVisibility(View.VISIBLE);
			}
			viewHolder.mUpdateTime.setText(RendaLorTools.formatCountdown(
					cursor.getString(3), mActivity));
			viewHolder.mUid = userInfo.getString("userId");
			viewHolder.mOption.setText(R.string.post_option);
			// Column 5 is the EXTR JSON, whose replyId the report and quote actions use.
			viewHolder.mReplyId = new JSONObject(cursor.getString(5))
					.getString("replyId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Column 2 holds the server's Header JSON. A quoteUserName other than the literal "null"
		// fills the % in replyxx as a prefix; if the header is missing or cannot be parsed, no
		// prefix is added.
		String replyName = "";
		try {
			JSONObject header = new JSONObject(cursor.getString(2));
			replyName = header.getString("quoteUserName");
			if (!replyName.equals("null")) {
				replyName = mActivity.getString(R.string.replyxx).replace("%",
						header.getString("quoteUserName"));
			} else {
				replyName = "";
			}

		} catch (Exception e) {
		}
		viewHolder.mContent.setText(replyName + cursor.getString(1));
	}

	@Override
	protected String getPostUrl() {
		return "postsReply.php";
	}

	@Override
	protected AdapterView.OnItemClickListener getItemClickListener() {
		// No item click handler is given; row actions are wired to single views in bindView.
		return null;
	}

	@Override
	protected List<BasicNameValuePair> getPostValuePairs() {
		List<BasicNameValuePair> params = null;
		try {
			params = new ArrayList<BasicNameValuePair>();
			JSONObject jsonObject = new JSONObject(mKey);
			Log.d("mkey","key="+mKey);
			params.add(new BasicNameValuePair("order", jsonObject
					.getString("Order")));
			int userID = jsonObject.getInt("userId");
			params.add(new BasicNameValuePair("userId", userID + ""));
			mPostId = jsonObject.getString("PostID");
			params.add(new BasicNameValuePair("postId",
					jsonObject.getString("PostID")));
			if (jsonObject.getInt("filterUserId") > 0) {
				params.add(new BasicNameValuePair("filterUserId", jsonObject
						.getString("filterUserId")));
			}
			params.add(new BasicNameValuePair("isHasHead", "true"));
		} catch (Exception e) {
			e.printStackTrace();
			params = null;
		}
		return params;
	}

	/** 解析帖子头部信息 */
	private void updateHeader(String result) {
		// A result without result.head leaves the previous mHeader, content and count in place.
		try {
			mHeader = new JSONObject(result).getJSONObject("result")
					.getJSONObject("head");
			mHeadContent = mHeader.getString("Content").trim();
			mCount = mHeader.getInt("ReplyCount");
		} catch (Exception e) {
		}
	}

	/**
	 * Sends a page of 10 starting at mStart, followed by the post-specific pairs when
	 * getPostValuePairs does not return null.
	 */
	public List<BasicNameValuePair> getFragmentPostValuePairs() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("lang", DailyyYogaTools
				.getServerLangKey()));
		params.add(new BasicNameValuePair("timezone", DailyyYogaTools
				.getTimeOffset()));
		params.add(new BasicNameValuePair("start", mStart + ""));
		params.add(new BasicNameValuePair("length", "10"));
		List<BasicNameValuePair> others = getPostValuePairs();
		if (others != null) {
			for (BasicNameValuePair basicNameValuePair : others) {
				params.add(basicNameValuePair);
			}
		}
		for (BasicNameValuePair basicNameValuePair : params) {
			Log.d(getClass().getSimpleName(), "\n\n"
					+ basicNameValuePair.getName() + "="
					+ basicNameValuePair.getValue());
		}
		return params;
	}

	/** 加载结束时刷新头部 */
	@Override
	protected void loadingResult(int size) {
		// Redraws the header from the newly parsed head before the base class handles the new row
		// count.
		updateHeaderView(mHeaderView);
		super.loadingResult(size);
	}

	/** 返回-1表示发生异常 result为可用数据个数 */

	@SuppressWarnings("resource")
	@Override
	protected int savePostResult(String result) {
		// Parses the head first so that mHeadContent is current before replies are compared
		// against it.
		int size = -1;
		updateHeader(result);
		SycSqlite sycSqlite = PostDataManage.getSycSqlite(mActivity);
		sycSqlite.beginTransaction();
		try {
			JSONArray jsonArray = new JSONObject(result)
					.getJSONObject("result").getJSONArray("body");
			Log.d("body", jsonArray.toString());
			// Each body item's "reply" object is split into a user-info JSON, an EXTR JSON with
			// type and reply id, and plain columns, all tagged with this fragment's key.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i).getJSONObject(
						"reply");

				JSONObject replyExtr = new JSONObject();
				replyExtr.put("type", "reply");
				replyExtr.put("replyId", jsonObject.getString("Id"));
				JSONObject userInfo = new JSONObject();
				userInfo.put("userId", jsonObject.getString("UserID"));
				userInfo.put("firstName", jsonObject.getString("FirstName"));
				userInfo.put("lastName", jsonObject.getString("LastName"));
				userInfo.put("thumbnail", jsonObject.getString("Thumbnail"));
				userInfo.put("accountType", jsonObject.getString("AccountType"));

				ContentValues contentValues = new ContentValues();
				String content = jsonObject.getString("Content").trim();
				
				contentValues.put(PostItem.KEY, mKey);
				contentValues.put(PostItem.CONTENAT, content);
				contentValues
						.put(PostItem.UPDATETIME, jsonObject.getString("Created"));
				contentValues.put(PostItem.EXTR, replyExtr.toString());
				contentValues.put(PostItem.USERINFO, userInfo.toString());
				contentValues.put(PostItem.HEADER, jsonObject.getString("Header"));
				// Skipping a reply equal to the head content does not lower the count: 10 body
				// items with one match insert 9 rows and return 10.
				if (!content.equals(mHeadContent)) {
					sycSqlite.insert(PostItem.TBNAME, null, contentValues);
				}
				Log.d("Content", "mHeadContent=" + mHeadContent + " content="+content);
			}
			// Set only after the whole loop finishes; a parse error part way through returns -1.
			size = jsonArray.length();
		} catch (Exception e) {
		}
		sycSqlite.setTransactionSuccessful();
		sycSqlite.endTransaction();
		return size;
	}

	/*
	 * "status": true }
	 */
	@Override
	protected boolean checkPostResult(String result) {
		// Missing or non-boolean "status" and unparsable text all count as false.
		boolean check = false;
		try {
			check = new JSONObject(result).getBoolean("status");
		} catch (Exception e) {
		}
		return check;
	}

	/**
	 * Opens the cache database "PostDataManage.db" at version 1. One helper is kept in a static
	 * field, and each call to getSycSqlite wraps its writable database in a new SycSqlite.
	 */
	private static class PostDataManage extends SQLiteOpenHelper {
		static PostDataManage mPostDataManage;

		public PostDataManage(Context context) {
			super(context, "PostDataManage.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// All columns except the autoincrement _id are text; names come from PostItem.
			String sql = "CREATE TABLE IF NOT EXISTS " + PostItem.TBNAME + " ("
					+ PostItem.ID
					+ " INTEGER PRIMARY KEY autoincrement not null,"
					+ PostItem.UPDATETIME + " text," + PostItem.EXTR + " text,"
					+ PostItem.KEY + " text," + PostItem.USERINFO
					+ " text," + PostItem.HEADER + " text," + PostItem.CONTENAT
					+ " text)";
			db.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

		public static SycSqlite getSycSqlite(Context context) {
			// Created lazily with the first context passed in and reused afterward.
			if (mPostDataManage == null) {
				mPostDataManage = new PostDataManage(context);
			}
			return new SycSqlite(mPostDataManage.getWritableDatabase());
		}
	}

	/**
	 * Column names for the cache table, shared by the schema, the queries and the inserts.
	 */
	public static class PostItem {
		/** 表名 */
		public static final String TBNAME = "postItem";
		/** _id INTEGER PRIMARY KEY autoincrement not null */
		public static final String ID = "_id";
		/** 更新时间 */
		public static final String UPDATETIME = "updateTime";
		/** 附加信息 */
		public static final String EXTR = "extr";
		/** 关键字 */
		public static final String KEY = "mkey";
		/** 用户信息 */
		public static final String USERINFO = "userInfo";
		/** 贴子头 */
		public static final String HEADER = "head";
		/** 贴子内容 */
		public static final String CONTENAT = "content";
	}

	public interface HeaderUpdateListner {
		public void update(JSONObject header);
	}

	public boolean onCreateOptionsMenu(Menu menu)
			throws JSONException {
		// Nothing is added until a head has loaded. Ids 1, 2 and 3 match the cases in updatePost,
		// and each label follows the current IsTop, IsDigest or IsLock value; the method always
		// returns true.
		if (mHeader != null) {
			if (mHeader.getInt("IsTop") == 1) {
				menu.add(0, 1, 1, "取消置顶");
			} else {
				menu.add(0, 1, 1, "设置置顶");
			}
			if (mHeader.getInt("IsDigest") == 1) {	
				menu.add(0, 2, 2, "取消精华");
			} else {
				menu.add(0, 2, 2, "设置精华");								
			}
			if (mHeader.getInt("IsLock") == 1) {
				menu.add(0, 3, 2, "取消锁定");
			} else {
				menu.add(0, 3, 2, "设置锁定");
			}
		}
		return true;
	}

	/**
	 * Flips one flag of the post on posts.php: id 1 for IsTop, 2 for IsDigest, 3 for IsLock. The
	 * value sent is the opposite of mHeader's, so IsTop 1 sends IsTop=0.
	 */
	public void updatePost(final int id) {
		BackgroundTaskManage.PostTask mUploadReply = new BackgroundTaskManage.PostTask() {
			ProgressDialog mProgressDialog;
			HttpClient mClient;
			boolean isstop = false;
			int mStatus = -1;

			@Override
			public void stop() {
				if (mClient != null) {
					mClient.getConnectionManager().shutdown();
				}
				isstop = true;
			}

			@Override
			public void running() {
				if (!isstop) {
					try {
						HttpPost httpRequest = new HttpPost(
								ServerRootURLConfigure
										.getServerRootURLConfigure(mActivity)
										.getCommunityRootURl() + "posts.php");
						List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
						// mPostId and mHeader come from the last load, so this depends on
						// getPostValuePairs and updateHeader having run.
						params.add(new BasicNameValuePair("postId", mPostId));
						params.add(new BasicNameValuePair("Action", "update"));

						switch (id) {
						case 1:
							if (mHeader.getInt("IsTop") == 1) {
								params.add(new BasicNameValuePair("IsTop", "0"));
							} else {
								params.add(new BasicNameValuePair("IsTop", "1"));
							}
							break;
						case 2:
							if (mHeader.getInt("IsDigest") == 1) {
								params.add(new BasicNameValuePair("IsDigest",
										"0"));
							} else {
								params.add(new BasicNameValuePair("IsDigest",
										"1"));
							}
							break;
						case 3:
							if (mHeader.getInt("IsLock") == 1) {
								params.add(new BasicNameValuePair("IsLock", "0"));
							} else {
								params.add(new BasicNameValuePair("IsLock",
										"1"));
							}

						default:
							break;
						}					

						HttpEntity httpentity = new UrlEncodedFormEntity(params,
								"utf-8");
						for (BasicNameValuePair basicNameValuePair : params) {
							Log.d("postUpdate",
									"\n post=> "
											+ basicNameValuePair.getName()
											+ " "
											+ basicNameValuePair.getValue());
						}
						httpRequest.setEntity(httpentity);
						mClient = new DefaultHttpClient();
						HttpResponse httpResponse = mClient.execute(httpRequest);
						if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							String strResult = EntityUtils.toString(
									httpResponse.getEntity(), "utf-8");
							Log.d("postUpdate", " return => " + strResult);

							JSONObject jsonObject = new JSONObject(strResult);
							mStatus = jsonObject.getInt("status");
						} else {
							Log.d("postUpdate", " return => "
									+ httpResponse.getStatusLine()
											.getStatusCode());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void prevUI() {
				mProgressDialog = new ProgressDialog(mActivity) {
					@Override
					protected void onStop() {
						stop();
						super.onStop();
					}
				};
				mProgressDialog.setMessage(getString(R.string.uploading_please_wait));
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();

			}

			@Override
			public void postUI() {
				mProgressDialog.setOnCancelListener(null);
				mProgressDialog.cancel();
				// Only a positive status shows success and asks the host activity to update its
				// order fragment 0.
				if (mStatus > 0) {
					Toast.makeText(mActivity, R.string.uploadResult_succ, Toast.LENGTH_LONG)
							.show();
					try {
						((ForumPostReplyActivity) mActivity)
								.updateOderFragment(0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		BackgroundTaskManage.getInstance().addPostTask(mUploadReply);
	}

	@Override
	protected void removeBufferData() {
		// Deletes only this key's cached rows, unlike onDestroy, which empties the table.
		PostDataManage.getSycSqlite(mActivity).delete(
				PostItem.TBNAME,
				PostItem.KEY + "=?", new String[] { mKey });
	}

	@Override
	public void startLoading() {
		// The full-screen loading state shows only when there are no rows and no head; otherwise
		// the load layout is hidden. The footer's loading indicator is shown in both cases.
		if (mCursorAdapter.getCount() < 1 && mHeader == null) {
			mAbsListView.setVisibility(View.GONE);
			mLoadLayout.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadInfo.setText(R.string.loading);
		} else {
			mLoadLayout.setVisibility(View.GONE);
		}
		mFooterView.setVisibility(View.VISIBLE);
		mFooterView.findViewById(R.id.loding_more).setVisibility(View.VISIBLE);
		TextView loding = (TextView) mFooterView.findViewById(R.id.lodinginfo);
		loding.setText(R.string.loading);
	}
	
}
