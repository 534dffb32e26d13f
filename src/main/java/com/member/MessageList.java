/*
 * Shows and stores a one-to-one chat between two user ids, _mId and _fId. Messages live in a local
 * SQLite table that a CursorAdapter renders in the given ListView. The constructor writes avatar
 * and account data into existing rows, builds the cursor and adapter, and fetches the first server
 * page when no rows exist. GetMassage pulls pages into the table, SendMessage posts one message
 * and marks its row, and both then start GetIconTask to download missing icons. Each task ends by
 * requerying the shared _cursor and notifying the adapter, and a push receiver refreshes on
 * "message" events until release() unregisters it.
 */
package com.member;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import androidx.cursoradapter.widget.CursorAdapter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendalor.cn.HomeActivity;
import com.rendalor.cn.R;
import com.download.tooles.ServerRootURLConfigure;
import com.melvirex.receiver.ClientReceiver;
import com.melvirex.receiver.PushReceive;
import com.rendalor.cn.dao.SycSqlite;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
import org.json.JSONObject;

public class MessageList {
	public static final String MESSAGE_STATE_SUCC = "message_state_succ";
	public static final String MESSAGE_STATE_FAILED = "message_state_failed";
	public static final String MESSAGE_STATE_READ = "message_state_read";
	public static final String MESSAGE_STATE_UNREAD = "message_state_unread";
	String _fId;
	String _mId;
	View _headerView;
	ListView _listview;
	private Activity _activity;
	SQLiteDatabase _sqLiteDatabase;
	DatabaseHelper _databaseHelper;
	Cursor _cursor;
	CursorAdapter _cursorAdapter;
	/**
	 * Page number sent to inbox.php. At 0 the next fetch replaces both directions of this
	 * conversation, and each successful fetch adds one.
	 */
	int offset = 0;
	/**
	 * Status view whose child 0 is shown while loading and whose child 1 is an image shown on
	 * failure; after a failure it also acts as the retry button.
	 */
	ViewGroup mUpdateView;
	GetIconTask _getIconTask;
	private GetMassage _getMassage;
	DownloadToole _downloadToole;
	public MessageList(String mId, String fId, String fidUrl, int acountTaype,
			Activity activity, ListView listvView, ViewGroup update) {
		mUpdateView = update;
		_downloadToole = new DownloadToole(null);
		_mId = mId;
		_fId = fId;
		_listview = listvView;
		_activity = activity;
		// Order matters: sycData runs before the query so the cursor sees the refreshed rows, and
		// the adapter must exist before initListView sets it on the list.
		sycData(fidUrl, acountTaype);
		
		initCursorAdapter();
		initListView();
		// An empty conversation triggers the first server page, and the status view stays visible
		// until GetMassage hides it on success.
		if (_cursor.getCount() < 1) {
			_getMassage = new GetMassage();
			_getMassage.execute("0");
			mUpdateView.setVisibility(View.VISIBLE);
		} else {
			mUpdateView.setVisibility(View.GONE);
		}
		// Each push of type "message" re-syncs the avatar fields, requeries, and scrolls to the
		// last row, which is the latest in the time ordering of the query.
		mPushReceive = new PushReceive() {

			@Override
			public void receive(String type, String content, String extr) {
				if ("message".equals(type)) {
					sycData(fidUrl, acountTaype);
					_cursor.requery();
					_cursorAdapter.notifyDataSetChanged();
					_listview.setSelection(_listview.getCount() - 1);
				}
			}
		};
		ClientReceiver.registerPushReceiver(mPushReceive);
	}

	/**
	 * Stores the message locally as "sending" first so it shows at once, then posts it in the
	 * background with the new row id, which SendMessage uses to mark that row.
	 */
	public void sendMessage(String body) {
		if (body == null || body.length() == 0)
			return;
		// Trimming happens before newlines are removed, so " hi\nthere " becomes "hithere"; the
		// 300-character limit applies to that result.
		body = body.trim();
		body = body.replace("\n", "");
		if (body.length() > 300) {
			Toast.makeText(_listview.getContext(), R.string.send_warn,
					Toast.LENGTH_LONG).show();
			return;
		}
		ContentValues contentValues = new ContentValues();
		MemberManager member = MemberManager.getInstenc();
		member.setContext(_listview.getContext());
		contentValues.put("url", member.getAvatar());
		contentValues.put("uid", _mId);
		contentValues.put("aid", _fId);
		contentValues.put("content", body);
		contentValues.put("account", member.getAccountType());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		contentValues.put("time", simpleDateFormat.format(new Date()));
		contentValues.put("state", "sending");

		// insert returns the new row id, passed on as a string so SendMessage can update the row
		// by _id.
		long id = getDB().insert(MessageTable.TB_NAME, null, contentValues);
		_cursor.requery();
		_cursorAdapter.notifyDataSetChanged();
		new SendMessage().execute(body, id + "");
		_listview.setSelection(_listview.getCount() - 1);
	}

	PushReceive mPushReceive;

	/**
	 * Creates the helper once and reopens the database whenever it is missing or closed, so the UI
	 * thread and the background tasks all go through this one handle.
	 */
	public SQLiteDatabase getDB() {

		if (_databaseHelper == null) {
			_databaseHelper = new DatabaseHelper(_listview.getContext(),
					"MessageList.db", null, 3);
		}
		if (_sqLiteDatabase == null || !_sqLiteDatabase.isOpen()) {
			_sqLiteDatabase = _databaseHelper.getWritableDatabase();
		}
		return _sqLiteDatabase;
	}

	/**
	 * Opens a separate writable handle on the same file and version on each call, wrapped in
	 * SycSqlite for callers that have no MessageList.
	 */
	public static SycSqlite getMessageListDB(Context context) {

		return new SycSqlite(new DatabaseHelper(context, "MessageList.db",
				null, 3).getWritableDatabase());

	}

	/**
	 * Rows with uid=_fId and aid=_mId get the given avatar url and account type and are marked
	 * read; rows with uid=_mId and aid=_fId get the current member's account type and avatar.
	 */
	private void sycData(String url, int acountTaype) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(MessageTable.ACCOUNT, acountTaype);

		contentValues.put(MessageTable.URL, url);
		contentValues.put(MessageTable.SATE, MESSAGE_STATE_READ);
		getDB().update(MessageTable.TB_NAME, contentValues,
				MessageTable.UID + "=? and " + MessageTable.AID + "=?",
				new String[] { _fId, _mId });
		MemberManager member = MemberManager.getInstenc();
		member.setContext(_listview.getContext());
		contentValues = new ContentValues();
		contentValues.put(MessageTable.ACCOUNT, member.getAccountType());
		contentValues.put(MessageTable.URL, member.getAvatar());
		getDB().update(MessageTable.TB_NAME, contentValues,
				MessageTable.UID + "=? and " + MessageTable.AID + "=?",
				new String[] { _mId, _fId });
	}

	private void initListView() {
		_headerView = _activity.getLayoutInflater().inflate(
				R.layout.message_updateview_footer, null);
		_headerView.findViewById(R.id.update).setVisibility(View.VISIBLE);
		((TextView) _headerView.findViewById(R.id.nextPage))
				.setText(R.string.get_new);

		_listview.setAdapter(_cursorAdapter);
		// Selecting count - 1 scrolls to the last row, the latest by the time ordering.
		_listview.setSelection(_listview.getCount() - 1);
	}

	protected void initCursorAdapter() {

		// Matches both directions of the pair: aid=_fId with uid=_mId, or aid=_mId with uid=_fId.
		String where = "(" + MessageTable.AID + "=? and "
				+ MessageTable.UID + "=?)" + "or("
				+ MessageTable.AID + "=? and " + MessageTable.UID
				+ "=?)";

		// The projection order fixes the indices bindView reads: 0 _id, 1 uid, 2 content, 3 time,
		// 4 state, 5 url, 6 account.
		_cursor = getDB().query(
				MessageTable.TB_NAME,
				new String[] { MessageTable._ID, MessageTable.UID,
						MessageTable.CONTENT, MessageTable.TIME,
						MessageTable.SATE, MessageTable.URL,
						MessageTable.ACCOUNT }, where,
				new String[] { _fId, _mId, _mId, _fId }, null, null,
				MessageTable.TIME);

		// autoRequery is false, so every data change here is followed by an explicit
		// _cursor.requery() and notifyDataSetChanged().
		_cursorAdapter = new CursorAdapter(_activity, _cursor, false) {
			IconLoding _iconLoding ;
			// Holds the bitmap last bound into each row view, so it can be recycled when that view
			// is reused for another row.
			HashMap<View, Bitmap> hashMaps = new HashMap<View, Bitmap>();
			// defaultIcon and proBitmap are decoded on first use and then shared by all rows.
			Bitmap defaultIcon = null;
			Bitmap proBitmap = null;

			@Override
			public View newView(Context context, Cursor cursor, ViewGroup parent) {
				return _activity.getLayoutInflater().inflate(
						R.layout.chat_room_item, null);
			}

			@Override
			public String getItem(int position) {
				// Returns the uid column at the position, not the content. It restores the
				// previous cursor position so the caller's place in the cursor is unchanged.
				int prevposition = getCursor().getPosition();
				getCursor().moveToPosition(position);
				String content;
				content = getCursor().getString(1);
				getCursor().moveToPosition(prevposition);
				return content;
			}

			@Override
			public void bindView(View view, Context context, Cursor cursor) {
				ImageView myIcon = (ImageView) view
						.findViewById(R.id.left_icon);
				ImageView youIcon = (ImageView) view
						.findViewById(R.id.right_icon);

				TextView time = (TextView) view.findViewById(R.id.time);
				time.setText(cursor.getString(3));
				TextView content = (TextView) view.findViewById(R.id.content);
				LinearLayout pp = (LinearLayout) content.getParent();
				ImageView current = null;
				// A row whose uid is not _fId is drawn on the right with the sent background, and
				// rows from _fId go on the left. The unused side is set invisible rather than
				// gone, so it keeps its space.
				if (!cursor.getString(1).equals(_fId)) {
					((View) myIcon.getParent()).setVisibility(View.INVISIBLE);
					((View) youIcon.getParent()).setVisibility(View.VISIBLE);
					current = youIcon;
					content.setBackgroundResource(R.drawable.send_massage_back);
					pp.setGravity(Gravity.RIGHT);
				} else {
					((View) youIcon.getParent()).setVisibility(View.INVISIBLE);
					((View) myIcon.getParent()).setVisibility(View.VISIBLE);
					current = myIcon;
					content.setBackgroundResource(R.drawable.from_massage_back);
					pp.setGravity(Gravity.LEFT);
				}

					// Both icons are cleared first because the row view may be reused from another
					// message.
					myIcon.setImageBitmap(null);
					youIcon.setImageBitmap(null);
					try {
						// Only the file name after the last slash is looked up, e.g. "a/b/c.png"
						// gives "c.png"; a url with no slash gives lastIndexOf -1, so the whole
						// string is used.
						String url = cursor.getString(5);
						url = url.substring(url.lastIndexOf("/") + 1);
						Bitmap bitmap = _downloadToole.getBitmap(url);
						current.setImageBitmap(bitmap);
						// The bitmap previously bound to this view is recycled only after the new
						// one has been set.
						Bitmap prevBitmap = hashMaps.get(view);
						if (prevBitmap != null)
							prevBitmap.recycle();
						hashMaps.put(view, bitmap);
					} catch (Exception e) {
						// If any step of the lookup throws, the row shows the default icon and a
						// download of the full url is queued. One IconLoding, created lazily with
						// this adapter, is shared by every queued task.
						if (defaultIcon == null) {
							defaultIcon = BitmapFactory.decodeResource(_listview
									.getResources(),
									R.drawable.user_defult_icon);
						}
						current.setImageBitmap(defaultIcon);
						if(_iconLoding==null)
						{							
							_iconLoding = new IconLoding(this);
						}
						BackgroundTaskManage.getInstance().addDownloadTask(
								new BackgroundTaskManage.DownloadTask(cursor.getString(5), _iconLoding));
					}
	
				// Rows still in the "sending" state show the sending label before the text.
				if (cursor.getString(4) != null
						&& cursor.getString(4).equals("sending")) {
					content.setText(_activity.getString(R.string.sending)
							+ ":" + cursor.getString(2));
				} else
					content.setText(cursor.getString(2));
				// The pro badge sits in the same container as the icon chosen above and appears
				// only when the account column is nonzero.
				ImageView pro = (ImageView) ((View) current.getParent())
						.findViewById(R.id.user_icon_pro);
				if (cursor.getInt(6) != 0) {
					if (proBitmap == null) {
						proBitmap = BitmapFactory.decodeResource(_activity
								.getResources(), R.drawable.pro);
					}
					pro.setImageBitmap(proBitmap);
				} else
					pro.setImageBitmap(null);
			}

		};

	}

	/**
	 * GetImageToDB
	 * */
	class GetIconTask extends AsyncTask<Object, Boolean, Boolean> {

		/**
		 * Works through one url at a time. It finds the first row of either user whose icon is
		 * null, downloads its file, and writes the file name into icon for every row with that
		 * url, so the next query moves on. A failed download writes "false", which also drops
		 * those rows from the query. The loop ends when no rows remain or the task is cancelled.
		 */
		@Override
		protected Boolean doInBackground(Object... params) {
			Log.d("GetIconTask", "\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\ufffd icon");
			while (true) {
				if (isCancelled())
					return false;
				SQLiteDatabase sqLiteDatabase = getDB();
				Cursor cursor = sqLiteDatabase.query(
						MessageTable.TB_NAME,
						new String[] { MessageTable.URL },
						"(" + MessageTable.UID + "=? or " + MessageTable.UID
								+ "=?) and " + MessageTable.ICON + " is null",
						new String[] { _mId, _fId }, null, null, "_id");

				if (cursor.getCount() < 1) {
					Log.d("GetIconTask", " icon \ufffd\ufffd\ufffd\u063d\ufffd\ufffd\ufffd");

					return true;
				}
				cursor.moveToFirst();
				String url = cursor.getString(0);
				cursor.close();
				Log.d("GetIconTask", "url+" + url);
				String file = url.substring(url.lastIndexOf("/") + 1);
				try {
					_downloadToole.download(url, file);
					ContentValues cs = new ContentValues();
					cs.put(MessageTable.ICON, file);
					getDB().update(MessageTable.TB_NAME, cs,
							MessageTable.URL + "=?", new String[] { url });
					publishProgress(true);
				} catch (Exception e) {
					// After a cancel the icon stays null, so a later task picks that url up again.
					if (!isCancelled()) {
						ContentValues cs = new ContentValues();
						cs.put(MessageTable.ICON, "false");
						getDB().update(MessageTable.TB_NAME, cs,
								MessageTable.URL + "=?", new String[] { url });
						publishProgress(true);
					}

				}
			}

		}

		@Override
		protected void onProgressUpdate(Boolean... values) {
			// publishProgress(true) runs this on the UI thread after each url, so icons appear one
			// by one.
			if (values[0]) {
				_cursor.requery();
				_cursorAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onCancelled() {
			// Runs on the UI thread after cancel(true) and passes the cancel on to the shared
			// download tool.
			_downloadToole.cancal();
		}

	}

	/**
	 * Fetches one page of ten messages, with offset as the page number. It returns how many
	 * arrived, or -1 on an exception, a non-200 reply or a nonzero status.
	 */
	class GetMassage extends AsyncTask<String, Void, Integer> {
		String _postURL = ServerRootURLConfigure.getServerRootURLConfigure(
				_activity).getCommunityRootURl()
				+ "inbox.php";

		HttpClient mClient;

		@Override
		protected Integer doInBackground(String... params) {
			// Stopping the icon task keeps it from updating rows this task may delete;
			// onPostExecute starts a fresh one.
			if (_getIconTask != null)
				_getIconTask.cancel(true);
			try {
				HttpPost httpRequest = new HttpPost(_postURL);
				List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
				pairs.add(new BasicNameValuePair("uid", _mId));
				pairs.add(new BasicNameValuePair("aid", _fId));
				pairs.add(new BasicNameValuePair("num", "10"));
				pairs.add(new BasicNameValuePair("page", offset + ""));
				pairs.add(new BasicNameValuePair("timezone", HomeActivity.getTimeOffset()));
				HttpEntity httpentity = new UrlEncodedFormEntity(pairs,
						"utf-8");
				httpRequest.setEntity(httpentity);
				mClient = new DefaultHttpClient();
				HttpResponse httpResponse = mClient.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					String strResult = EntityUtils.toString(
							httpResponse.getEntity(), "utf-8");
					Log.d("MessageList", strResult);
					JSONObject jsonObject = new JSONObject(strResult);
					if (jsonObject.getInt("status") == 0) {

						// The first page replaces the conversation: rows in both directions are
						// deleted before the insert, so later pages only append.
						if (offset == 0) {
							getDB().delete(
									MessageTable.TB_NAME,
									MessageTable.UID + " =? and "
											+ MessageTable.AID + " =?",
									new String[] { _fId, _mId });
							getDB().delete(
									MessageTable.TB_NAME,
									MessageTable.UID + " =? and "
											+ MessageTable.AID + " =?",
									new String[] { _mId, _fId });
						}
						JSONArray results = jsonObject.getJSONArray("results");
						for (int i = 0; i < results.length(); i++) {
							JSONObject message = results.getJSONObject(i);
							ContentValues vs = new ContentValues();
							String userID = message.getString("userid");
							Log.d("Mess", "userID="+userID);
							Log.d("Mess", "fid="+_fId);
							Log.d("Mess", "mid="+_mId);
							// Direction is rebuilt from userid: a message by _mId is stored as
							// uid=_mId, aid=_fId, and any other sender as uid=_fId, aid=_mId. No
							// state is set on these rows.
							if (userID.equals(_mId)) {
								vs.put("uid", userID);
								vs.put("aid", _fId);
							} else {
								vs.put("uid", _fId);
								vs.put("aid", _mId);
							}
							vs.put("time", message.getString("date"));
							vs.put("content", message.getString("body"));
							vs.put("url", message.getString("iconurl"));
							vs.put("account", message.getInt("AccountType"));
							getDB().insert(MessageTable.TB_NAME, null, vs);
						}
						// offset advances only on success; a page with zero results still counts
						// as success.
						offset++;
						return results.length();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// On failure the failure image is shown and the status view becomes a retry button.
			// The retried request takes its page from offset, not from the "0" argument.
			if (result == -1) {
				mUpdateView.getChildAt(0).setVisibility(View.GONE);
				mUpdateView.getChildAt(1).setVisibility(View.VISIBLE);
				((ImageView) mUpdateView.getChildAt(1))
						.setImageResource(R.drawable.update_faile);
				mUpdateView.setEnabled(true);
				mUpdateView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						_getMassage = new GetMassage();
						_getMassage.execute("0");
					}
				});

			} else {
				_cursor.requery();
				_cursorAdapter.notifyDataSetChanged();
				_getIconTask = new GetIconTask();
				_getIconTask.execute();
				mUpdateView.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onPreExecute() {
			mUpdateView.getChildAt(0).setVisibility(View.VISIBLE);
			mUpdateView.getChildAt(1).setVisibility(View.GONE);
			mUpdateView.setEnabled(false);

		}
	}

	/**
	 * Posts one message to outbox.php. params[0] is the body and params[1] the local row id, which
	 * is marked "succ" on status 0 and "failed" on any other outcome.
	 */
	class SendMessage extends AsyncTask<String, Void, Boolean> {
		HttpClient mClient;

		@Override
		protected Boolean doInBackground(String... params) {
			if (_getIconTask != null)
				_getIconTask.cancel(true);
			try {
				String string = ServerRootURLConfigure
						.getServerRootURLConfigure(_activity)
						.getCommunityRootURl()
						+ "outbox.php";
				HttpPost httpRequest = new HttpPost(string);
				List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
				// The request sends uid=_fId and aid=_mId, the reverse of how sendMessage stores
				// the local row.
				pairs.add(new BasicNameValuePair("uid", _fId));
				pairs.add(new BasicNameValuePair("aid", _mId));
				pairs.add(new BasicNameValuePair("body", params[0]));
				HttpEntity httpentity = new UrlEncodedFormEntity(pairs,
						"utf-8");
				httpRequest.setEntity(httpentity);
				mClient = new DefaultHttpClient();
				HttpResponse httpResponse = mClient.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					String strResult = EntityUtils.toString(
							httpResponse.getEntity(), "utf-8");
					System.out.println("outbox " + strResult);
					Log.d("MessageList", strResult);
					JSONObject jsonObject = new JSONObject(strResult);
					if (jsonObject.getInt("status") == 0) {
						ContentValues contentValues = new ContentValues();
						contentValues.put(MessageTable.SATE, "succ");
						getDB().update(MessageTable.TB_NAME, contentValues,
								MessageTable._ID + "=?",
								new String[] { params[1] });
						return true;
					}
				}
			} catch (Exception e) {
				// When the server configuration update returns true, the whole request is retried
				// with the same body and row id, and the retry's result is returned.
				if (ServerRootURLConfigure.getServerRootURLConfigure(
						_activity).updateSeverConfigure()) {
					return doInBackground(params);
				} 
				// Otherwise the row is marked failed below.
			}
			ContentValues contentValues = new ContentValues();
			contentValues.put(MessageTable.SATE, "failed");
			getDB().update(MessageTable.TB_NAME, contentValues,
					MessageTable._ID + "=?", new String[] { params[1] });
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			_cursor.requery();
			_cursorAdapter.notifyDataSetChanged();
			_getIconTask = new GetIconTask();
			_getIconTask.execute();

		}
	}

	/**
	 * Column names for the single message table. SATE is the state column, holding values such as
	 * "sending", "succ", "failed" or MESSAGE_STATE_READ.
	 */
	public static class MessageTable {
		public static final String TB_NAME = "MessageTable";
		public static final String UID = "uid";
		public static final String AID = "aid";
		public static final String CONTENT = "content";
		public static final String SATE = "state";
		public static final String ICON = "icon";
		public static final String TIME = "time";
		public static final String ACCOUNT = "account";
		public static final String URL = "url";
		public static final String _ID = "_id";
	}

	/**
	 * Cancels whichever tasks were started and unregisters the push receiver; after this, pushes
	 * no longer touch this list.
	 */
	public void release() {
		if(_getIconTask!=null)
		_getIconTask.cancel(true);
		if(_getMassage!=null)
			_getMassage.cancel(true);
		ClientReceiver.unregisterPushReceiver(mPushReceive);
	}

	/**
	 * Opened with version 3. Any version change runs onUpgrade, which drops the table and
	 * recreates it empty, so stored messages are gone until the next fetch.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		public void onCreate(SQLiteDatabase db) {
			creatTable(db);
		}

		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + MessageTable.TB_NAME);
			creatTable(db);
		}

		private void creatTable(SQLiteDatabase db) {
			// _id is an INTEGER PRIMARY KEY, so SQLite assigns it on insert and insert returns it.
			String creatSql = "create table if not exists " + MessageTable.TB_NAME
					+ "(" + MessageTable._ID + " INTEGER PRIMARY KEY, "
					+ MessageTable.ICON + " TEXT "
					+ ", " + MessageTable.ACCOUNT + " INTEGER "
					+ ", " + MessageTable.UID + " TEXT"
					+ ", " + MessageTable.AID + " TEXT"
					+ ", " + MessageTable.CONTENT + " TEXT"
					+ ", " + MessageTable.SATE + " TEXT"
					+ ", " + MessageTable.TIME + " TEXT"
					+ ", " + MessageTable.URL + " TEXT"
					+" )";
			db.execSQL(creatSql);
		}

	}

}
