/*
 * Builds the message-center list: three fixed rows (system notices, replies and new fans) stay on
 * top, followed by one row per chat conversation, newest first. The fixed rows hold uid and type
 * 1, 2 and 3, and chat rows have type 0. initData merges rows stored in the database with each
 * conversation's last message and writes the result back. requestData fetches counts for the fixed
 * rows from the server, then triggers initData again through the handler. getUsersInfo fills chat
 * rows with names and avatars, and broadcast receivers re-run these steps when new messages
 * arrive.
 */
package com.notification.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.imageloader.ImageLoaderOptions;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.netrequest.GetUserNameTask;
import com.rendalor.cn.netrequest.NoticeTask;
import com.rendalor.cn.widget.LoadMoreListView;
import com.rendalor.view.swipyrefresh.SwipeRefreshLayout;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.rendalor.cn.widget.MyDialog;
import com.rendalor.cn.common.ViewHolder;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.fensario.net.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.notification.data.PushNotifiInfo;
import com.notification.receiver.NewMessageBroadcastReceiver1;
import com.taltarex.model.VersionUpdateSharedPreUtils;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PreferenceUitl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: NoticeListFragment
 * @Description: 消息中心页面
 * 
 */
public class NoticeListFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, LoadMoreListView.LoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
	private static final String tag = "NoticeListFragment";
	private LoadMoreListView mListView;
	private NoticeListAdapter mAdapter;
	/**
	 * Rows in display order; NoticeListAdapter.setData sorts this list in place, so after each
	 * setData it matches the adapter's copy. It is replaced wholesale whenever rows are reloaded
	 * from the database.
	 */
	private transient ArrayList<MessageInfo> mDatalist = new ArrayList<MessageInfo>();
	/**
	 * Maps uid to its current row. initData and getUsersInfo use it to find a row's position in
	 * mDatalist and to carry profile fields over to a rebuilt row.
	 */
	private LinkedHashMap<Integer, MessageInfo> mMessagecache = new LinkedHashMap<Integer, MessageInfo>();
	/**
	 * The three fixed rows are reused across refreshes; requestData updates their fields in place
	 * rather than replacing the objects.
	 */
	private MessageInfo mYXMMessageInfo; //一学喵消息
	private MessageInfo mCommentMessageInfo; //评论我的，回复我的
	private MessageInfo mFansMessageInfo; //新增粉丝
	private SwipeRefreshLayout mRefreshView;
	/**
	 * Message code that makes mHandler run initData once a notice request has finished.
	 */
	private static final int REFRESH = 1;
	private BroadcastReceiver mEmchatReceiver;
	private BroadcastReceiver mPushReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.refresh_list_layout, null);
		mListView = (LoadMoreListView) root.findViewById(R.id.listview);
		mRefreshView = (SwipeRefreshLayout) root.findViewById(R.id.refresh_layout);
		mRefreshView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		
		mAdapter = new NoticeListAdapter();
		mListView.setAdapter(mAdapter);

		// Emptying both collections means each new view starts again from the database and
		// conversation data in onResume.
		mMessagecache.clear();
		mDatalist.clear();
		registPushReceiver();
		// 重置红点
		PreferenceUitl.setSharedPreBoolean(getActivity(), "notification", "isshowred", false);
		// The flag is read back only for logging; the red point is cleared on every view creation.
		boolean isShowRedPoint = PreferenceUitl.getSharedPreBoolean(getActivity(), "notification", "isshowred", false);
		Logger.d("redp", " isShowRedPoint " + isShowRedPoint);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// initData shows local data at once; requestData then fetches server counts and ends by
		// calling initData again.
		initData();
		requestData();
	}

	/**
	 * Rebuilds mDatalist in several steps: load stored rows, pick out the fixed ones, create
	 * defaults for any fixed row that is missing, then add or replace one row per chat
	 * conversation. It finally persists the whole list, replacing the database contents.
	 */
	private void initData() {
		
		// 获取本地数据库内容
		if (MemberManager.getInstance().isLogin()) {
			// Only a logged-in user's stored rows are loaded; otherwise the previous list contents
			// are scanned.
			mDatalist = Dao.getMessageData().getAllMessage();
		}

		// Stored rows of type 1, 2 or 3 become the fixed rows, so their server values survive a
		// restart.
		if (mDatalist != null && mDatalist.size() > 0) {
			for (MessageInfo mNotificationInfo : mDatalist) {
				mMessagecache.put(mNotificationInfo.uid, mNotificationInfo);
				switch (mNotificationInfo.type) {
				case 1:
					mYXMMessageInfo = mNotificationInfo;
					break;
				case 2:
					mCommentMessageInfo = mNotificationInfo;
					break;
				case 3:
					mFansMessageInfo = mNotificationInfo;
					break;
				default:
					break;
				}
			}
		}

		// Defaults are created only on the first run or after the stored rows are lost; the types
		// and icons are reassigned below in every case.
		if (mYXMMessageInfo == null) {
			mYXMMessageInfo = new MessageInfo();
			mYXMMessageInfo.uid = 1;
			mYXMMessageInfo.title = getString(R.string.yxm_chat_title);
			mYXMMessageInfo.vip = 0;
			mYXMMessageInfo.auth = 0;
			mYXMMessageInfo.artist = 0;
		}
		mYXMMessageInfo.type = 1;
		if (mCommentMessageInfo == null) {
			mCommentMessageInfo = new MessageInfo();
			mCommentMessageInfo.uid = 2;
			mCommentMessageInfo.title = getString(R.string.reply_title);
		}
		mCommentMessageInfo.type = 2;
		if (mFansMessageInfo == null) {
			mFansMessageInfo = new MessageInfo();
			mFansMessageInfo.uid = 3;
			mFansMessageInfo.title = getString(R.string.newfans_title);
		}
		// 统一处理一下
		mFansMessageInfo.type = 3;
		mCommentMessageInfo.imageresource = R.drawable.notification_reply;
		mYXMMessageInfo.imageresource = R.drawable.yxm_u_icon;
		mFansMessageInfo.imageresource = R.drawable.notification_fans;
		mFansMessageInfo.type = 3;

		// list列表
		mDatalist.clear();
		// The list is rebuilt starting from only the fixed rows, and chat rows are added back from
		// the conversations.
		mDatalist.add(mYXMMessageInfo);
		mDatalist.add(mCommentMessageInfo);
		mDatalist.add(mFansMessageInfo);

		// 缓存列表
		mMessagecache.put(mYXMMessageInfo.uid, mYXMMessageInfo);
		mMessagecache.put(mCommentMessageInfo.uid, mCommentMessageInfo);
		mMessagecache.put(mFansMessageInfo.uid, mFansMessageInfo);

		// 获取环信内容
		Hashtable<String, EMConversation> emConversations = EMChatManager.getInstance().getAllConversations();
		// The user's own uid is left out of the profile lookup below.
		String uid = MemberManager.getInstance().getUid();
		String uids = "";
		Logger.d(tag, ">>YXM  " + mYXMMessageInfo.imageresource);
		Logger.d(tag, ">>COMMENT " + mCommentMessageInfo.imageresource);
		Logger.d(tag, ">>FANS " + mFansMessageInfo.imageresource);   
		if (MemberManager.getInstance().isLogin()) {
			Iterator<String> iter = emConversations.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				// The service account, the user's own id and "4" are kept out of the uid string
				// sent to getUsersInfo. Their conversations are still scanned below, except for
				// messages sent from the service account.
				if (!key.equals(SERVICE) && !key.equals(uid) && !key.equals("4")) {
					uids += key + ",";
				}
				EMConversation conversation = emConversations.get(key);
				if (conversation != null) {
					EMMessage message = conversation.getLastMessage();
					MessageInfo info = new MessageInfo();
					// A conversation with no last message, or whose last message came from the
					// service account, gets no row.
					if (message != null && !SERVICE.equals(message.getFrom())) {
						// 获取最后一条消息时间
						info.messagetime = message.getMsgTime();

						// 获取内容
						info.content = message.getBody() instanceof TextMessageBody ? ((TextMessageBody) message.getBody()).getMessage() : "";

						// The partner uid is the sender for incoming messages and the recipient
						// for outgoing ones. A non-numeric sender leaves uid at its default value.
						if (message.getFrom() != null && TextUtils.isDigitsOnly(message.getFrom())) {
							if (message.direct == EMMessage.Direct.RECEIVE) {
								info.uid = Integer.valueOf(message.getFrom());
							} else {
								info.uid = Integer.valueOf(message.getTo());
							}
						}
						info.unread = conversation.getUnreadMsgCount();
						info.type = 0;
						info.createtime = info.messagetime;
						// A new uid is appended but not cached. A known uid replaces the cached
						// row at the same position, or is appended if that row is no longer in the
						// list.
						if (!mMessagecache.containsKey(info.uid)) {
							mDatalist.add(info);
						} else {
							MessageInfo tmpinfo = mMessagecache.get(info.uid);
							int pos = mDatalist.indexOf(tmpinfo);
							if (pos >= 0) {
								mDatalist.set(pos, info);
							} else {
								mDatalist.add(info);
							}

							// The profile fields come from the cached row because the conversation
							// carries only message data; getUsersInfo refreshes them later.
							info.username = tmpinfo.username;
							info.imageurl = tmpinfo.imageurl;
							info.title = tmpinfo.title;
							info.vip = tmpinfo.vip;
							info.auth = tmpinfo.auth;
							info.artist = tmpinfo.artist;

							mMessagecache.put(info.uid, info);
						}
						Logger.d(tag, "YXM " + uids + "    " + mYXMMessageInfo.imageresource);
						Logger.d(tag, "COMMENT " + uids + "    " + mCommentMessageInfo.imageresource);
						Logger.d(tag, "FANS " + uids + "    " + mFansMessageInfo.imageresource);
					}
				}
			}
		}
		// Drops the trailing comma, so "12,34," becomes "12,34".
		if (uids.length() > 0) {
			uids = uids.substring(0, uids.length() - 1);
		}

		// This runs even when uids is empty; the response then decides whether anything changes.
		getUsersInfo(uids);

		// setData sorts mDatalist itself, so the list written to the database below is already in
		// display order.
		mAdapter.setData(mDatalist);

		// The table is cleared and refilled with a shallow copy of the list, so it holds exactly
		// the rows shown now.
		Dao.getMessageData().clearMessage();
		Dao.getMessageData().insertList((List<MessageInfo>) mDatalist.clone());
	}

	/**
	 * Removes every chat row (type 0) with the given uid; fixed rows that share the uid are kept.
	 * Removing through the iterator avoids a ConcurrentModificationException.
	 */
	private void removeChatRow(int uid) {
		Iterator<MessageInfo> it = mDatalist.iterator();
		while (it.hasNext()) {
			MessageInfo row = it.next();
			if (row != null && row.type == 0 && row.uid == uid) {
				it.remove();
			}
		}
	}

	/**
	 * Requests profiles for a comma-separated list of uids. For each returned user whose
	 * conversation has a last message, it builds a fresh chat row, puts it in the list and cache,
	 * and saves it. The adapter is updated only when the result array is non-empty.
	 */
	private void getUsersInfo(String uids) {
		GetUserNameTask task = new GetUserNameTask(new ProjJSONNetTaskListener() {
			@Override
			public void onConnectionRecieveData(ProjProtocolTask task, String returnContent, long extra) {
				if (!TextUtils.isEmpty(returnContent)) {
					try {
						JSONObject json = new JSONObject(returnContent);
						int status = json.optInt("status");

						// Any positive status is treated as success; an empty or failed response
						// leaves the list unchanged.
						if (status > 0) {
							JSONArray jsonresult = json.optJSONArray("result");
							Hashtable<String, EMConversation> emConversations = EMChatManager.getInstance().getAllConversations();
							if (jsonresult != null && jsonresult.length() > 0) {
								// When profiles come back, the list is rebuilt from the three
								// fixed entries plus the chat rows already shown, with the
								// conversations named in the result replaced. Each of those rows
								// is also written to the database.
								ArrayList<MessageInfo> shownRows = new ArrayList<MessageInfo>();
								for (MessageInfo old : mDatalist) {
									if (old != null && old.type == 0) {
										shownRows.add(old);
									}
								}
								mDatalist.clear();
								mDatalist.add(mYXMMessageInfo);
								mDatalist.add(mCommentMessageInfo);
								mDatalist.add(mFansMessageInfo);
								mDatalist.addAll(shownRows);

								mMessagecache.put(mYXMMessageInfo.uid, mYXMMessageInfo);
								mMessagecache.put(mCommentMessageInfo.uid, mCommentMessageInfo);
								mMessagecache.put(mFansMessageInfo.uid, mFansMessageInfo);
								// Each result item becomes a new row; the old row for the same uid
								// is dropped rather than updated.
								for (int i = 0; i < jsonresult.length(); i++) {
									JSONObject item = jsonresult.optJSONObject(i);
									int vip = item.optInt("isVip");// 是否为VIP 1：是 0：否
									int auth = item.optInt("auth");// 是否通过认证 1：是 0：否
									int artist = item.optInt("artist"); // 是否为艺术家0：否 >0：是
									int userid = item.optInt("userId");// 帐号
									String avatar = item.optString("logo"); // 头像
									String username = item.optString("username"); // 昵称
									// Gender is read but not stored on the row.
									item.optInt("gender"); // 性别

									// Conversations are keyed by the uid as a string, so 42 is
									// looked up as "42".
									EMConversation conversation = emConversations.get(userid + "");
									if (conversation != null && conversation.getLastMessage() != null) {

										MessageInfo info = new MessageInfo();
										info.uid = userid;
										info.type = 0;
										info.title = username;
										info.unread = conversation.getUnreadMsgCount();

										info.vip = vip;
										info.auth = auth;
										info.artist = artist;
										info.imageurl = avatar;
										info.createtime = conversation.getLastMessage().getMsgTime();
										info.messagetime = info.createtime;
										info.content = conversation.getLastMessage().getBody() instanceof TextMessageBody ? ((TextMessageBody) conversation.getLastMessage().getBody()).getMessage() : "";
										// For example, if uid 42 is shown and cached,
										// removeChatRow deletes its row. indexOf then finds
										// nothing and the new row is appended, so each uid keeps a
										// single row.
										removeChatRow(info.uid);
										if (!mMessagecache.containsKey(info.uid)) {
											mDatalist.add(info);
											mMessagecache.put(info.uid, info);
										} else {
											MessageInfo tmpinfo = mMessagecache.get(info.uid);
											int pos = mDatalist.indexOf(tmpinfo);
											if (pos >= 0) {
												mDatalist.set(pos, info);
											} else {
												mDatalist.add(info);
											}
											mMessagecache.put(info.uid, info);
										}
										// Each updated row is saved on its own; the rest of the
										// table is left as it is.
										Dao.getMessageData().insertOrUpdate(info);
									}

								}

								// The adapter is updated only while the fragment is attached to an
								// activity.
								if (getActivity() != null) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											mAdapter.setData(mDatalist);
										}
									});
								}
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onConnectionError(ProjProtocolTask task, Exception e) {
				e.printStackTrace();

			}
		}, uids);

		// The request is queued on the shared task handler, and the listener above receives the
		// result.
		ProjTaskHandler.getInstance().addTask(task);
	}

	// 注册推送信息事件
	public void registPushReceiver() {

		// Handles a chat push. It updates the stored row for the sender, reloads all rows from the
		// database and hands them to the adapter. Reply and fan pushes trigger a new server fetch
		// instead.
		BroadcastReceiver emchatReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				PushNotifiInfo pushnotifiInfo = (PushNotifiInfo) intent.getSerializableExtra(NewMessageBroadcastReceiver1.PUSHCONTENT);
				int type = pushnotifiInfo.getType();
				long l = pushnotifiInfo.getMessagetime() * 1000L;

				switch (type) {
				case 0:
					// 环信聊天消息消息
					Logger.d(tag, "receive emchat message " + EMChatManager.getInstance().getAllConversations().size());
					// Senders must have a numeric id because the id is parsed as the row's uid.
					if (pushnotifiInfo != null && pushnotifiInfo.getFrom() != null && TextUtils.isDigitsOnly(pushnotifiInfo.getFrom()) && EMChatManager.getInstance().getAllConversations() != null) {
						EMConversation conversation = EMChatManager.getInstance().getAllConversations().get(pushnotifiInfo.getFrom());
						// 获取数据库内容
						MessageInfo info = Dao.getMessageData().getMessage(Integer.valueOf(pushnotifiInfo.getFrom()));

						// The stored row, if any, is updated with the conversation's newest
						// message.
						EMMessage msg = conversation.getLastMessage();
						if (msg != null) {
							// A sender with no stored row gets a bare row, and its profile is
							// requested separately.
							if (info == null) {
								info = new MessageInfo();
								info.uid = Integer.valueOf(pushnotifiInfo.getFrom());
								getUsersInfo(info.uid + "");
							}

							info.content = msg.getBody() instanceof TextMessageBody ? ((TextMessageBody) msg.getBody()).getMessage() : "";
							info.createtime = msg.getMsgTime();
							info.messagetime = msg.getMsgTime();
							// The unread count goes up by one per push, starting from the stored
							// value rather than the conversation's count.
							info.unread = info.unread + 1;
							Dao.getMessageData().insertOrUpdate(info);

							mDatalist.clear();
							// The list is replaced by the database contents, so the adapter shows
							// what was just saved.
							mDatalist = Dao.getMessageData().getAllMessage();
						}
					}
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								mAdapter.setData(mDatalist);
							}
						});
					}

					break;
				case 1:
					// 一学喵消息
					break;

				// Replies and new fans have no chat conversation, so their counts come from the
				// server.
				case 2:
					// 回复我的
					requestData();
					break;
				case 3:
					// 新增粉丝
					requestData();
					break;

				default:
					break;
				}

			}
		};

		// Both receivers are registered on the activity every time the view is created, and are
		// unregistered in onDestroyView.
		getActivity().registerReceiver(emchatReceiver, new IntentFilter(NewMessageBroadcastReceiver1.PUSHREECIVER));
		mEmchatReceiver = emchatReceiver;

		// 消息中心推送
		BroadcastReceiver pushReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// 新的通知
				requestData();
			}
		};
		// Any broadcast with this action starts a full notice refresh.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("updatenotification");
		getActivity().registerReceiver(pushReceiver, intentFilter);
		mPushReceiver = pushReceiver;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Each receiver is unregistered once and its field cleared, so a second call does nothing.
		// Unregistering a receiver that is not registered would throw IllegalArgumentException.
		if (mEmchatReceiver != null) {
			getActivity().unregisterReceiver(mEmchatReceiver);
			mEmchatReceiver = null;
		}
		if (mPushReceiver != null) {
			getActivity().unregisterReceiver(mPushReceiver);
			mPushReceiver = null;
		}
	}

	/**
	 * True while a notice request is in flight. Further calls are ignored until the response or
	 * error callback clears it.
	 */
	private boolean mIsLoadData = false;

	/**
	 * Fetches the counts and latest action for the three fixed rows and saves each section present
	 * in the response. It then reloads rows from the database, stops the refresh spinner and posts
	 * REFRESH so initData merges conversations again.
	 */
	public void requestData() {
		if (!mIsLoadData) {
			mIsLoadData = true;
			String sid = MemberManager.getInstance().getSid();
			String uid = MemberManager.getInstance().getUid();
			// This stored value is sent with the request; setFristNotifinfo updates it once a
			// system-notice section arrives.
			int isnoticenew = VersionUpdateSharedPreUtils.getVersionUpdateSharedPreUtils(getActivity()).getFristNotifinfo();
			NoticeTask task = new NoticeTask(new ProjJSONNetTaskListener() {
				@Override
				public void onConnectionRecieveData(ProjProtocolTask task, String returnContent, long extra) {
					// The flag is cleared first, so a failure while parsing cannot block later
					// refreshes.
					mIsLoadData = false;
					Logger.d(tag, "NoticeTask " + returnContent);
					if (!TextUtils.isEmpty(returnContent)) {
						try {
							JSONObject json = new JSONObject(returnContent);
							int status = json.optInt("status");
							// Only a status of exactly 1 updates the rows; other statuses still
							// reach the spinner stop and REFRESH below.
							if (status == 1) {
								JSONObject jsonresult = json.optJSONObject("result");

								JSONObject yxmJson = jsonresult.optJSONObject("yxm");

								// An empty object "{}" means the section has no news, and the row
								// keeps its previous values.
								if (yxmJson != null && !yxmJson.toString().trim().equals("{}")) {
									mYXMMessageInfo.uid = 1;
									mYXMMessageInfo.title = getString(R.string.yxm_chat_title);
									mYXMMessageInfo.content = yxmJson.optString("action");
									// The server sends times in seconds, and rows hold
									// milliseconds: 1700000000 becomes 1700000000000.
									mYXMMessageInfo.createtime = yxmJson.optLong("createtime") * 1000;
									mYXMMessageInfo.unread = yxmJson.optInt("unRead");
									mYXMMessageInfo.vip = 0;
									mYXMMessageInfo.auth = 0;
									mYXMMessageInfo.artist = 0;
									mYXMMessageInfo.username = yxmJson.optString("");
									mYXMMessageInfo.messagetime = yxmJson.optLong("messagetime") * 1000;
									mYXMMessageInfo.type = 1;
									VersionUpdateSharedPreUtils.getVersionUpdateSharedPreUtils(getActivity()).setFristNotifinfo();
									Dao.getMessageData().insertOrUpdate(mYXMMessageInfo);
								}

								JSONObject commentJson = jsonresult.optJSONObject("comment");
								if (commentJson != null && !commentJson.toString().trim().equals("{}")) {
									mCommentMessageInfo.uid = 2;
									mCommentMessageInfo.title = getString(R.string.reply_title);
									mCommentMessageInfo.username = commentJson.optString("username");
									mCommentMessageInfo.content = commentJson.optString("action");
									mCommentMessageInfo.createtime = commentJson.optLong("createtime") * 1000;
									mCommentMessageInfo.unread = commentJson.optInt("unRead");
									mCommentMessageInfo.vip = commentJson.optInt("isVip"); // 是否为VIP
																							// 1：是
																							// 0：否
									mCommentMessageInfo.auth = commentJson.optInt("auth"); // 是否通过认证
																							// 1：是
																							// 0：否
									mCommentMessageInfo.artist = commentJson.optInt("artist"); // 是否为艺术家
																								// 0：否
																								// >0：是
									mCommentMessageInfo.messagetime = commentJson.optLong("messagetime") * 1000;
									mCommentMessageInfo.type = 2;
									Dao.getMessageData().insertOrUpdate(mCommentMessageInfo);
								}

								JSONObject fansJson = jsonresult.optJSONObject("newfans");
								if (fansJson != null && !fansJson.toString().trim().equals("{}")) {
									mFansMessageInfo.uid = 3;
									mFansMessageInfo.title = getString(R.string.newfans_title);
									mFansMessageInfo.username = fansJson.optString("username");
									mFansMessageInfo.content = fansJson.optString("action");
									mFansMessageInfo.createtime = fansJson.optLong("createtime") * 1000;
									mFansMessageInfo.unread = fansJson.optInt("unRead");
									mFansMessageInfo.vip = fansJson.optInt("isVip");
									mFansMessageInfo.auth = fansJson.optInt("auth");
									mFansMessageInfo.artist = fansJson.optInt("artist");
									mFansMessageInfo.messagetime = fansJson.optLong("messagetime") * 1000;
									mFansMessageInfo.type = 3;
									Dao.getMessageData().insertOrUpdate(mFansMessageInfo);
								}

								// Rows are reloaded from the database so the saved fixed rows and
								// stored chat rows are shown together.
								mDatalist = Dao.getMessageData().getAllMessage();
								if (getActivity() != null) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											mAdapter.setData(mDatalist);
										}
									});
								}
							}

						} catch (Exception e) {
							// Any exception while parsing also stops the spinner.
							e.printStackTrace();

							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mRefreshView.setRefreshing(false);
								}
							});

						}
					}
					// This runs after every response, parsed or not; initData then merges the
					// conversations into the reloaded rows.
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mRefreshView.setRefreshing(false);
								// Posting to mHandler runs initData on the handler's thread rather
								// than inside the callback.
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH));
							}
						});
					}
				}

				@Override
				public void onConnectionError(ProjProtocolTask task, Exception e) {
					// Clearing the flag lets the next pull-to-refresh retry.
					mIsLoadData = false;
					e.printStackTrace();
					Logger.d(tag, "onConnectionError " + e);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mRefreshView.setRefreshing(false);
							CommonUtil.showToast(Yoga.getInstance(), R.string.err_net_toast);
						}
					});

				}
			}, uid, sid, isnoticenew);

			ProjTaskHandler.getInstance().addTask(task);
		}

	}

	/**
	 * Created without an explicit Looper, so it runs messages on the looper of the thread that
	 * constructs the fragment.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case REFRESH:
				initData();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Keeps its own shallow copy of the rows and uses two row layouts: one for chat rows and one
	 * for the fixed rows.
	 */
	private class NoticeListAdapter extends BaseAdapter {
		private ArrayList<MessageInfo> list = new ArrayList<MessageInfo>();

		public ArrayList<MessageInfo> getList() {
			return this.list;
		}

		/**
		 * Fixes the first three places, sorts the given list in place, and then keeps a copy of
		 * it. Callers therefore see their own list reordered.
		 */
		public void setData(ArrayList<MessageInfo> l) {
			// 强制把一学喵、回复我的、新增粉丝三项排在前面
			Logger.stackTrace(tag, "setData ");
			mCommentMessageInfo.imageresource = R.drawable.notification_reply;
			mYXMMessageInfo.imageresource = R.drawable.yxm_u_icon;
			mFansMessageInfo.imageresource = R.drawable.notification_fans;

			// The list is padded so that indices 0 to 2 exist even for an empty list.
			while (l.size() < 3) {
				l.add(null);
			}
			// Indices 0 to 2 always hold the three fixed rows, whatever they held before.
			l.set(0, mYXMMessageInfo);
			l.set(1, mCommentMessageInfo);
			l.set(2, mFansMessageInfo);

			for (int i = 0; i < l.size(); i++) {
				Logger.d(tag, "looking for " + l.get(i).toString());
			}

			// Fixed rows come first, ordered by uid (1, 2, 3), followed by chat rows newest first.
			// For example, chats with times 9000 and 5000 appear in that order after the fixed
			// rows.
			Collections.sort(l, new Comparator<MessageInfo>() {
				@Override
				public int compare(MessageInfo lhs, MessageInfo rhs) {
					int result = 0;
					// Both are chat rows, so the larger messagetime sorts first.
					if (lhs.type == 0 && rhs.type == 0) {
						if (lhs.messagetime > rhs.messagetime) {
							result = -1;
						} else if (lhs.messagetime < rhs.messagetime) {
							result = 1;
						} else {
							result = 0;
						}
					} else {
						// A fixed row is placed before any chat row; two fixed rows are ordered by
						// ascending uid.
						if (lhs.type != 0) {
							if (rhs.type == 0) {
								result = -1;
							} else if (lhs.uid > rhs.uid) {
								result = 1;
							} else {
								result = -1;
							}
						} else {
							result = 1;
						}
					}
					return result;
				}
			});

			// The copy keeps later changes to the caller's list from altering the rows shown until
			// setData runs again.
			list = (ArrayList<MessageInfo>) l.clone();
			notifyDataSetChanged();
		};

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public MessageInfo getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, so ids are not stable across reloads.
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			MessageInfo info = list.get(position);
			// Chat rows use view type 0 and fixed rows type 1, which matches getViewTypeCount.
			return info.type == 0 ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MessageInfo info = list.get(position);
			// A recycled view always comes from the same view type, so only new views need the
			// layout chosen.
			if (convertView == null) {
				if (getItemViewType(position) == 0) {
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.massage_item_normal, null);
				} else {
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.massage_item_service, null);
				}
			}

			// Holds for every position the ListView asks for, since getCount returns list.size().
			if (position < list.size()) {
				TextView title = ViewHolder.get(convertView, R.id.name);
				TextView content = ViewHolder.get(convertView, R.id.body);
				TextView time = ViewHolder.get(convertView, R.id.time);
				TextView number = ViewHolder.get(convertView, R.id.unreadCount);
				ImageView vipIcon = ViewHolder.get(convertView, R.id.vip_iv);
				ImageView user_icon = ViewHolder.get(convertView, R.id.user_icon);
				ImageView person_vip_tag = ViewHolder.get(convertView, R.id.person_vip_tag);// 是否认证
				ImageView person_artist = ViewHolder.get(convertView, R.id.person_artist);// 是否是艺术家
				ImageView user_icon_pro = ViewHolder.get(convertView, R.id.user_icon_pro); // 围绕头像框

				title.setText(info.title);
				Logger.d(tag, "getView " + position + "    " + info.toString());
				if (info.type == 0) {
					// Chat rows load the avatar from a URL, while fixed rows use a drawable and
					// show the latest user's name when one is set.
					ImageLoader.getInstance().displayImage(info.imageurl, user_icon, ImageLoaderOptions.getDefaultAvatorOption(10));

				} else {
					Logger.d(tag, "info.imageresource " + info.imageresource);
					user_icon.setImageResource(info.imageresource);
					TextView username = ViewHolder.get(convertView, R.id.username);
					username.setText(info.username);
					if (TextUtils.isEmpty(info.username)) {
						username.setVisibility(View.GONE);
					} else {
						username.setVisibility(View.VISIBLE);
					}
				}
				Logger.d(tag, " info.content " + info.content);
				Logger.d(tag, " time " + info.messagetime);
				time.setText("");

				// A time of 0 or less shows no time. Formatted intervals containing "1970" are
				// also hidden.
				if (info.messagetime > 0) {
					SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String date = f.format(new Date(info.messagetime));
					String fomardate = CommonUtil.getIntervals(date);
					if (fomardate.contains("1970")) {
						time.setText("");
					} else {
						time.setText(CommonUtil.getIntervals(date));
					}

				}
				content.setText("");
				if (!TextUtils.isEmpty(info.content)) {
					// Leading spaces and tabs are removed before display.
					content.setText(getNoNullStr(info.content));
				}

				if (info.vip == 1) {
					vipIcon.setVisibility(View.VISIBLE);
				} else {
					vipIcon.setVisibility(View.GONE);
				}

				if (info.auth == 1) {
					person_vip_tag.setVisibility(View.VISIBLE);
					// The avatar ring is changed only on chat rows.
					if (info.type == 0) {
						user_icon_pro.setVisibility(View.VISIBLE);
					}
				} else {
					person_vip_tag.setVisibility(View.GONE);
					if (info.type == 0) {
						user_icon_pro.setVisibility(View.GONE);
					}
				}
				if (info.artist > 0) {
					person_artist.setVisibility(View.VISIBLE);
				} else {
					person_artist.setVisibility(View.GONE);
				}

				// A count of 0 hides the badge; any other value, even a negative one, is shown.
				if (info.unread == 0) {
					number.setVisibility(View.GONE);
				} else {
					number.setVisibility(View.VISIBLE);
					number.setText("" + info.unread);
				}
			}
			return convertView;
		}
	}

	/**
	 * Recursively strips leading spaces and tabs: " \t hi" loses the space, then the tab, then the
	 * next space, and becomes "hi". Trailing whitespace is kept.
	 */
	private String getNoNullStr(String content) {
		if (content.startsWith(" ")) {
			content = content.replaceFirst(" ", "");
			content = getNoNullStr(content);
		}
		if (content.startsWith("\t")) {
			content = content.replaceFirst("\t", "");
			content = getNoNullStr(content);
		}
		return content;
	}

	/**
	 * Paging is not used; the list holds all rows at once.
	 */
	@Override
	public void onLoadMore(View view) {
	}

	@Override
	public void onLoadMoreEnd(View view, LoadMoreListView.LoadStatus status) {
	}

	/**
	 * Runs after returning from a chat or notice screen. It copies each conversation's last
	 * message and unread count into the matching stored row. Because onResume follows, initData
	 * then rebuilds the displayed list.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Hashtable<String, EMConversation> emConversations = EMChatManager.getInstance().getAllConversations();
		Iterator<String> iter = emConversations.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			EMConversation conversation = emConversations.get(key);
			if (conversation == null) {
				continue;
			}
			EMMessage message = conversation.getLastMessage();
			int uid = 0;
			if (message != null && message.getFrom() != null && TextUtils.isDigitsOnly(message.getFrom())) {
				if (message.direct == EMMessage.Direct.RECEIVE) {
					uid = Integer.valueOf(message.getFrom());
				} else {
					uid = Integer.valueOf(message.getTo());
				}
			}

			// 获取数据库内容
			MessageInfo info = Dao.getMessageData().getMessage(uid);
			// If any conversation has no stored row, the method returns at once, skipping the
			// remaining conversations and the reload below.
			if (info == null) {
				return;
			}
			info.messagetime = message.getMsgTime();

			// 获取内容
			info.content = message.getBody() instanceof TextMessageBody ? ((TextMessageBody) message.getBody()).getMessage() : "";
			info.uid = uid;
			info.unread = conversation.getUnreadMsgCount();
			info.type = 0;
			info.createtime = info.messagetime;
			Dao.getMessageData().insertOrUpdate(info);
		}
		// mDatalist is reloaded, but the adapter keeps its previous copy and is only told to
		// redraw.
		mDatalist = Dao.getMessageData().getAllMessage();
		if (getActivity() != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// This only tells the adapter to redraw its current copy; the rebuild happens
					// in initData from onResume.
					mAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Conversation id of the service account. initData excludes it from profile lookups and skips
	 * messages sent from it.
	 */
	public static final String SERVICE = "service";

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The row is taken from mDatalist. Any exception, such as an out-of-range position, is
			// caught and only logged.
			MessageInfo info = mDatalist.get(position);
			// Logged-out users can open only the system-notice row. Any other row asks them to log
			// in first and then reloads, fetching from the server only if the login succeeded.
			if (!MemberManager.getInstance().isLogin() && info.type != 1) {
				MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {
					@Override
					public void run() {
						initData();
						if (MemberManager.getInstance().isLogin()) {
							requestData();
						}
					}
				}, null);
			} else {
				if (info.type == 0) {
					Intent intent = new Intent();
					intent.putExtra("mes_uid", info.uid + "");  
					intent.putExtra("logo_url", info.imageurl);
					intent.putExtra("username", info.title);
					intent.putExtra("auth", info.auth);
					intent.setClass(getActivity(), ChatActivity.class);
					// Both screens are opened with startActivityForResult, so onActivityResult
					// refreshes the stored rows afterwards.
					startActivityForResult(intent, 0);

				} else {
					Intent intent = new Intent(getActivity(), NotifiCenterActivity.class);
					intent.putExtra("type", info.type);
					startActivityForResult(intent, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows a dialog with a single delete option. Deleting removes the conversation, its stored
	 * row and its list entry, and then re-sorts and redraws the list.
	 */
	private void displayOpretion(String title, final MessageInfo info) {
		final MyDialog dialog = new MyDialog(getActivity(), R.style.my_dialog); // 创建自定义样式dialog
		// 设置布局
		dialog.setContentView(R.layout.my_dialog_layout);
		dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog

		dialog.show();

		RelativeLayout re_1 = (RelativeLayout) dialog.findViewById(R.id.gender_1); // 删除
		RelativeLayout re_2 = (RelativeLayout) dialog.findViewById(R.id.gender_2);
		RelativeLayout re_3 = (RelativeLayout) dialog.findViewById(R.id.gender_3);
		RelativeLayout re_4 = (RelativeLayout) dialog.findViewById(R.id.gender_4);
		// Only the first option row is used; the other three are hidden.
		re_2.setVisibility(View.GONE);
		re_3.setVisibility(View.GONE);
		re_4.setVisibility(View.GONE);
		// 设置对话框标题

		TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
		dialog_title.setText(title);

		TextView text_1 = (TextView) dialog.findViewById(R.id.text_1);
		text_1.setText(getString(R.string.post_option_delete));

		re_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 删除
				EMChatManager.getInstance().deleteConversation(info.uid + "");
				// The stored row is removed by uid, so the row does not come back on the next
				// database reload.
				Dao.getMessageData().deleteMessage(info.uid);
				mDatalist.remove(info);
				mMessagecache.remove(info);
				mAdapter.setData(mDatalist);
				mAdapter.notifyDataSetChanged();
				dialog.cancel();
			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {

			}
		});
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		boolean hasresult = false;
		MessageInfo info = mAdapter.getItem(position);
		// Only chat rows can be deleted; long-pressing a fixed row does nothing.
		if (info.type == 0) {
			displayOpretion(getResources().getString(R.string.warning), info);
			hasresult = true;
		} else {
			hasresult = false;
		}

		// Returning true consumes the long press, so a click is not also delivered for it.
		return hasresult;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reuses requestData. If a request is already running, nothing new is
		// sent, and the spinner stops when that request finishes.
		requestData();
	}
}
