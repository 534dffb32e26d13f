/*
 * Shows the signed-in user's message conversations in a list backed by the local "Messages" table,
 * which AbcUpdateTable fills from the community server's messages.php. The base class is expected
 * to call the init hooks in order: table, then cursor over that table's database, then adapter
 * over that cursor, then list listeners. Tapping a row opens ChatRoomActivity for the other party.
 * A long press asks for confirmation and then posts a delete request in the background; only when
 * the server answers status 0 is the local row dropped. Each row's unread badge comes from a
 * separate message database query.
 */
package com.member;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import androidx.cursoradapter.widget.CursorAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendalor.cn.BasicActivity;
import com.rendalor.cn.ChatRoomActivity;
import com.rendalor.cn.HomeActivity;
import com.rendalor.cn.R;
import com.download.tooles.ServerRootURLConfigure;
import com.rendalor.cn.dao.SycSqlite;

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
import org.json.JSONObject;

public class MessagesListFactory extends CommnnityFactory {
	MemberManager _manager;
	AsyncTask<Long, Void, Boolean> _romveMasseger;

	public MessagesListFactory(Activity context, ListView view) {
		super(context, view);
		_manager = MemberManager.getInstenc();
		_manager.setContext(_activity);

	}

	/**
	 * The server picks which conversations to return from the user's own id and the device's time
	 * offset.
	 */
	protected List<BasicNameValuePair> getPostList() {

		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("uid", _manager.getMyId()));
		list.add(new BasicNameValuePair("timezone", HomeActivity
				.getTimeOffset()));
		return list;
	}

	@Override
	protected void initAbcUpdateTable() {
		_abcUpdateTable = new AbcUpdateTable("Messages",
				ServerRootURLConfigure.getServerRootURLConfigure(_activity)
						.getCommunityRootURl() + "messages.php",
				getPostList(), _listView, this, _activity);

	}

	@Override
	protected void initCursor() {
		// Columns are read by index elsewhere: 0 is the row _id, 1 is the JSON content, 2 is the
		// avatar URL. Rows are in _id order, so list position matches cursor position.
		_cursor = this._abcUpdateTable.getDB().query("Messages",
				new String[] { "_id", "content", "url" }, null, null, null,
				null, "_id");
	}

	@Override
	protected void initList() {
		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// The adapter's getItem gives back {content JSON, avatar URL} for this row.
					// Any parse failure is only printed, and nothing opens.
					String[] item = (String[]) parent.getAdapter().getItem(
							position);
					JSONObject json = new JSONObject(item[0]);
					String uid = json.getString("uid");
					Intent it = new Intent(_activity, ChatRoomActivity.class);
					it.putExtra("uid", uid);
					it.putExtra("UidAccountType", json.getInt("AccountType"));
					it.putExtra("UidURL", item[1]);
					_activity.startActivity(it);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		_listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(final AdapterView<?> parent, View view,
					final int position, long id) {

				new AlertDialog.Builder(_activity)
						.setMessage(R.string.delete_messages)
						.setNegativeButton(R.string.cancal, null)
						.setNeutralButton(R.string.ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										try {
											String[] item = (String[]) parent
													.getAdapter().getItem(
															position);
											JSONObject json = new JSONObject(
													item[0]);

											// The JSON "uid" is the other party's id and goes to
											// the server. The local row id is read separately so
											// the row can later be removed from the cached table.
											long uid = json.getLong("uid");
											long id;
											// Saves and restores the shared cursor's position,
											// because the adapter also moves this same cursor
											// while binding rows.
											int t = _cursor.getPosition();
											_cursor.moveToPosition(position);
											id = _cursor.getLong(0);
											_cursor.moveToPosition(t);
											removeMassge(uid, id);
										} catch (Exception e) {
											e.printStackTrace();
										}

									}
								}).show();
				return true;
			}
		});

	}

	/**
	 * Reruns the cursor query and refreshes the list, for example after the table has changed. It
	 * does nothing before both the cursor and the adapter exist.
	 */
	public void updateList() {
		if (_cursor != null && _cursorAdapter != null) {
			_cursor.requery();
			_cursorAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initCursorAdapter() {
		_cursorAdapter = new CursorAdapter(_activity, _cursor, false) {

			IconLoding _iconLoding;
			// Tracks the avatar bitmap last shown in each recycled row view, so the old one can be
			// recycled when that view gets a new avatar.
			HashMap<View, Bitmap> hashMaps = new HashMap<View, Bitmap>();
			Bitmap defaultIcon = null;
			Bitmap proIcon = null;

			@Override
			public View newView(Context context, Cursor cursor, ViewGroup parent) {
				return _activity.getLayoutInflater().inflate(
						R.layout.massage_item, null);
			}

			@Override
			public String[] getItem(int position) {

				// Moves to the requested row, copies content and URL, and then puts the cursor
				// back where it was, so a bind in progress is not disturbed.
				int pst = getCursor().getPosition();

				getCursor().moveToPosition(position);
				String[] strings = new String[2];
				strings[0] = getCursor().getString(1);
				strings[1] = getCursor().getString(2);
				getCursor().moveToPosition(pst);
				return strings;
			}

			@Override
			public void bindView(View view, Context context, Cursor cursor) {
				ImageView imageView = (ImageView) view
						.findViewById(R.id.user_icon);

				try {
					String url = cursor.getString(2);
					// Only the last path segment is used as the cache key. For example,
					// "img/u/42.png" becomes "42.png".
					url = url.substring(url.lastIndexOf("/") + 1);
					Bitmap bitmap = _downloadToole.getBitmap(url);
					imageView.setImageBitmap(bitmap);
					Bitmap temp = hashMaps.get(view);
					if (temp != null)
						temp.recycle();
					hashMaps.put(view, bitmap);

				} catch (Exception e) {
					// When no cached bitmap can be had, the row shows the shared default icon, and
					// a download for the full URL is queued. IconLoding is built once per adapter.
					if (defaultIcon == null)
						defaultIcon = BitmapFactory.decodeResource(_activity
								.getResources(), R.drawable.user_defult_icon);
					imageView.setImageBitmap(defaultIcon);
					if (_iconLoding == null)
						_iconLoding = new IconLoding(this);
					BackgroundTaskManage.getInstance().addDownloadTask(
							new BackgroundTaskManage.DownloadTask(cursor
									.getString(2), _iconLoding));
				}

				TextView user_nameTextView = (TextView) view
						.findViewById(R.id.name);
				TextView timeTextView = (TextView) view.findViewById(R.id.time);
				TextView bodyTextView = (TextView) view.findViewById(R.id.body);

				try {
					JSONObject json = new JSONObject(cursor.getString(1));
					user_nameTextView.setText(json.getString("firstname") + " "
							+ json.getString("lastname"));
					timeTextView.setText(json.getString("date"));
					bodyTextView.setText(json.getString("body"));
					ImageView userIconProImageView = (ImageView) view
							.findViewById(R.id.user_icon_pro);
					// Any AccountType other than 0 shows the pro badge. The decoded badge is
					// reused for every row.
					if (json.getInt("AccountType") != 0) {
						if (proIcon == null) {
							proIcon = BitmapFactory.decodeResource(_activity
									.getResources(), R.drawable.pro);
						}
						userIconProImageView.setImageBitmap(proIcon);
					} else
						userIconProImageView.setImageBitmap(null);

					TextView unreadCount = (TextView) view
							.findViewById(R.id.unreadCount);

					SycSqlite _db = MessageList.getMessageListDB(_activity);
					// Counts rows marked "message_state_unread" whose uid is this conversation's
					// partner and whose aid is the signed-in user. The cursor is closed right
					// after counting.
					Cursor cursors = _db.query("MessageTable",
							new String[] { "state" }, "state=? and uid=? and aid=?", new String[] {
									"message_state_unread",
									json.getLong("uid")+"",
									_manager.getMyId()+"" }, null, null, null);
					int count = cursors.getCount();
					Log.i("ClientReceiver", "AID = "+_manager.getMyId() + "  UID = "+json.getLong("uid")+"  count = "+count);
					cursors.close();
					// A zero count hides the badge but keeps its space in the layout.
					if (count > 0) {
						unreadCount.setVisibility(View.VISIBLE);
						unreadCount.setText(count + "");
					}

					else
						unreadCount.setVisibility(View.INVISIBLE);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

	}

	/**
	 * Starts the delete and keeps the task in _romveMasseger, so the progress dialog's cancel can
	 * stop it. The arguments arrive as params[0] = partner uid and params[1] = local row id.
	 */
	private void removeMassge(final long uid, final long id) {
		_romveMasseger = new AsyncTask<Long, Void, Boolean>() {
			ProgressDialog _progressDialog;
			HttpClient mClient;
			long _id;

			@Override
			protected void onPreExecute() {
				_progressDialog = new ProgressDialog(_activity);
				_progressDialog.setMessage(_activity
						.getString(R.string.deleting));
				_progressDialog.show();
				_progressDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								// Backing out of the progress dialog cancels the task, which leads
								// to onCancelled.
								_romveMasseger.cancel(true);
							}
						});
			}

			@Override
			protected Boolean doInBackground(Long... params) {
				boolean state = false;

				try {
					HttpPost httpRequest = new HttpPost(
							ServerRootURLConfigure.getServerRootURLConfigure(
									_activity).getCommunityRootURl()
									+ "removemsg.php");
					List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
					list.add(new BasicNameValuePair("uid", _manager.getMyId()));

					Log.d("remove", "uid=" + _manager.getMyId());
					// The signed-in user's id goes as "uid" and the partner's id goes as "aid".
					list.add(new BasicNameValuePair("aid", params[0] + ""));
					Log.d("remove", "aid=" + params[0]);
					_id = params[1];
					HttpEntity httpentity = new UrlEncodedFormEntity(list,
							"utf-8");
					httpRequest.setEntity(httpentity);
					mClient = new DefaultHttpClient();
					HttpResponse httpResponse = mClient.execute(httpRequest);
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						String strResult = EntityUtils.toString(httpResponse
								.getEntity(), "utf-8");
						Log.d("remove", strResult);
						JSONObject json = new JSONObject(strResult);
						// Success needs both HTTP 200 and a JSON "status" of 0. Anything else
						// leaves state false.
						if (json.getInt("status") == 0) {
							state = true;
						}
					}
				} catch (Exception e) {
					// On any exception the server settings are refreshed. If that reports a
					// change, the whole request is retried by calling doInBackground recursively,
					// and the retry's result is used.
					if (ServerRootURLConfigure.getServerRootURLConfigure(
							_activity).updateSeverConfigure())
						state = doInBackground(params);
				}
				return state;
			}
			
			@Override
			protected void onCancelled() {
				// Shutting down the connection manager aborts a request that is still in flight.
				if (mClient != null)
					mClient.getConnectionManager().shutdown();
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				// The local row is removed only after the server confirms the delete.
				if (result)
					_abcUpdateTable.remove(_id);
				// The listener is cleared first so that cancelling the dialog here does not call
				// back into cancel on the task.
				_progressDialog.setOnCancelListener(null);
				// The dialog is dismissed only while the hosting BasicActivity reports itself
				// visible.
				if(((BasicActivity)_activity).isVisible())
				_progressDialog.cancel();
				if (result)
					Toast.makeText(_activity, R.string.delet_succ,
							Toast.LENGTH_LONG).show();
				else
					Toast.makeText(_activity, R.string.delet_faile,
							Toast.LENGTH_LONG).show();
			}
		}.execute(uid, id);

	}
}
