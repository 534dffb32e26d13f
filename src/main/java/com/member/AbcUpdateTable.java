/*
 * Shows a server-backed list one page at a time, with a SQLite table as the buffer between the
 * network and a CursorAdapter. Each GetContentTask is queued on BackgroundTaskManage. It posts the
 * page number, the page size and the caller's parameters as a form, and a successful JSON reply
 * goes to the ResultSave callback, which writes the rows. It then requeries the cursor and adjusts
 * a "more" footer that queues the next page. offsetPage is the shared page counter: sync resets it
 * so the first page replaces the table, and each saved page advances it. setCursorAdapter must
 * come before show, sync or defultShow, since the footer, adapter and requeries all use the
 * adapter and its cursor.
 */
package com.member;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import androidx.cursoradapter.widget.CursorAdapter;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalor.cn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class AbcUpdateTable
{
	GetContentTask _getContentTask;
	Runnable _syncFailed;
	Runnable _syncSucc;
	Runnable _syncPrev;
	/**
	 * syncPrev runs from prevUI; succ or failed runs from postUI, depending on whether the task
	 * ended with result -1.
	 */
	public void setOnlodingListner(Runnable syncPrev,Runnable succ, Runnable failed)
	{
		_syncPrev = syncPrev;
		_syncSucc = succ;
		_syncFailed = failed;
	}
	/**
	 * Writes one page of the server reply into the named table; its return value reaches updateUI
	 * as the page's row count.
	 */
	public static interface ResultSave
	{
		public int saveResult(SQLiteDatabase db, String tableName, String ResultString);
	}
	static final String DB_NAME = "updateBuffer.db";
	SQLiteDatabase _db;
	Activity _activity;
	/**
	 * offsetPage is the next page to request; bufferRow is how many rows release keeps in the
	 * table.
	 */
	int offsetPage = 0, bufferRow = 10;
	CursorAdapter _cursorAdapter;
	Cursor _cursor;
	ListView _listView;
	public String _posturl;
	String _tableName;
	View _footerView, _headerView;
	ResultSave _resultSave;
	List<BasicNameValuePair> _postParams;
	
	protected AbcUpdateTable(String tbName, String postUrl, List<BasicNameValuePair> postParams, ListView listView, ResultSave resultSave, Activity activity)
	{
		_tableName = tbName;
		_posturl = postUrl;
		_listView = listView;
		_activity = activity;
		_resultSave = resultSave;
		_postParams = postParams;
		_downloadToole = new DownloadToole(this);
	}
	
	protected void setCursorAdapter(CursorAdapter cursorAdapter)
	{
		_cursorAdapter = cursorAdapter;
		_cursor = _cursorAdapter.getCursor();
	}

	protected void show()
	{

		initlistView();
		_footerView.setVisibility(View.GONE);
		// Unlike sync, show keeps the current offsetPage and callbacks.
		BackgroundTaskManage.getInstance().addPostTask(new GetContentTask());
	}

	public void sync(Runnable syncPrev, Runnable succ, Runnable failed)
	{
		offsetPage = 0;
		_syncPrev = syncPrev;
		_syncSucc = succ;
		_syncFailed = failed;
		initlistView();
		_footerView.setVisibility(View.GONE);
		BackgroundTaskManage.getInstance().addPostTask(new GetContentTask());
	}
	
	protected void defultShow()
	{
		initlistView();
	}
	
	/**
	 * Builds the footer only once; _footerView stays null until then, so hideFooterView and
	 * setFooterViewVisble need show, sync or defultShow first.
	 */
	private void initlistView()
	{
		if (_footerView == null)
		{
			_footerView = _activity.getLayoutInflater().inflate(R.layout.updateview_footer, null);
			_listView.setAdapter(_cursorAdapter);
			_cursorAdapter.notifyDataSetChanged();
			_footerView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					v.findViewById(R.id.update).setVisibility(View.VISIBLE);
					((TextView) v.findViewById(R.id.nextPage)).setText(R.string.get_more);
					// Disabling the footer stops repeated taps from queuing extra page loads until
					// updateUI enables it again.
					_footerView.setEnabled(false);
					BackgroundTaskManage.getInstance().addPostTask(new GetContentTask());
				}
			});
		}
	}

	protected SQLiteDatabase getDB()
	{
		// Each call opens a new helper, whose getWritableDatabase also creates this table if it is
		// missing.
		_db = new DatabaseHelper(_activity, _tableName).getWritableDatabase();
		return _db;
	}

	/**
	 * Loads one page: running does the network and database work, and postUI reports the outcome
	 * on the list. result starts at 0 for each new task.
	 */
	class GetContentTask implements BackgroundTaskManage.PostTask
	{
		HttpClient mClient;
		int result;
		@Override
		public void prevUI()
		{
			if (_syncPrev != null)
				_syncPrev.run();
		}

		@Override
		public void running()
		{

			try
			{
				HttpPost httpRequest = new HttpPost(_posturl);
				Log.d("keypost", "_posturl = " + _posturl);
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				// The page size of 10 matches the thresholds in updateUI and update.
				params.add(new BasicNameValuePair("num", "10"));
				params.add(new BasicNameValuePair("page", offsetPage + ""));
				Log.d("keypost", "num>>10");
				Log.d("keypost", "page>>" + offsetPage);
				for (BasicNameValuePair basicNameValuePair : _postParams)
				{
					Log.d("keypost", basicNameValuePair.getName() + ">>" + basicNameValuePair.getValue());
					params.add(basicNameValuePair);
				}
				HttpEntity httpentity = new UrlEncodedFormEntity(params, "utf-8");
				httpRequest.setEntity(httpentity);
				
				mClient = new DefaultHttpClient();
				HttpResponse httpResponse = mClient.execute(httpRequest);
				Log.i("GetContentTask", "GetContentTask = " + httpResponse.getStatusLine().getStatusCode());
				// A non-200 status, or a "status" other than 0, leaves result at 0; postUI reports
				// that as success and updateUI treats it as a short, final page.
				if (httpResponse.getStatusLine().getStatusCode() == 200)
				{
					String strResult = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
					Log.d("UpdateTableResult", "strResult = " + strResult);
					if (new JSONObject(strResult).getInt("status") == 0)
					{

						// the first page replaces the buffered rows
						if (offsetPage == 0)
						{
							getDB().delete(_tableName, null, null);
						}
						// offsetPage advances only after a page is saved, so a failed load asks
						// for the same page next time.
						result = _resultSave.saveResult(getDB(), _tableName, strResult);
						Log.d("AbcUpdateTable", "updateUI>>" + result);
						offsetPage++;
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// -1 marks failure for postUI; because it is below 10, updateUI also removes the
				// footer.
				result = -1;
			}
		}

		@Override
		public void stop()
		{
			// Shuts down the connections of the client created in running; before running creates
			// it there is nothing to close.
			if (mClient != null)
				mClient.getConnectionManager().shutdown();
		}

		@Override
		public void postUI()
		{
			updateUI(result);
			_getContentTask = null;
			if(result == -1)
			{
				if (_syncFailed != null)
					_syncFailed.run();
			}
			else
			{
				if (_syncSucc != null)
					_syncSucc.run();
			}
			
		
		}

		/**
		 * These Object... overloads have empty bodies; only the no-argument callbacks do work.
		 */
		public void prevUI(Object... prevUIs)
		{
		}

		public void running(Object... runs)
		{
		}

		public void stop(Object... runs)
		{
		}

		public void postUI(Object... postUIs)
		{
		}

	}

	/**
	 * A count under 10 means a short page, so there are no further pages and the footer is
	 * removed. Otherwise the footer is reset to its idle "more" state and added back if it was
	 * removed. For example, a page of 10 rows keeps the footer and 7 rows removes it.
	 */
	protected void updateUI(int count)
	{
		_cursor.requery();
		_cursorAdapter.notifyDataSetChanged();
		_footerView.setVisibility(View.VISIBLE);
		_footerView.findViewById(R.id.update).setVisibility(View.GONE);
		((TextView) _footerView.findViewById(R.id.nextPage)).setText(R.string.more);
		_footerView.setEnabled(true);
		_listView.removeHeaderView(_headerView);
		if (count < 10)
		{
			_footerView.setVisibility(View.GONE);
			_listView.removeFooterView(_footerView);
			Log.d("updateFooterView", "updateUI_count" + count);
		}
		else
		{
			_footerView.setVisibility(View.VISIBLE);
			if (_listView.getFooterViewsCount() < 1)
			{
				Log.d("updateFooterView", "updateUI_count" + count);
				_footerView.setVisibility(View.VISIBLE);
				_listView.addFooterView(_footerView);
				// The adapter is set again after adding the footer so the list rebuilds its
				// footer-wrapped adapter.
				_listView.setAdapter(_cursorAdapter);
			}
		}
	}
	
	public void remove(long id)
	{
		// The id goes in as a bound argument, then the cursor is requeried so the row leaves the
		// list.
		getDB().delete(_tableName, "_id=?", new String[] { id + "" });
		_cursor.requery();
		_cursorAdapter.notifyDataSetChanged();
	}
	
	public void update()
	{
		_cursor.requery();
		_cursorAdapter.notifyDataSetChanged();
		Log.d("updateFooterView","_cursor.getCount()>>"+_cursor.getCount());
		// Uses the total number of buffered rows, not the size of the last page, so shrinking the
		// list below 10 rows removes the footer.
		if(_cursor.getCount() < 10)
			_listView.removeFooterView(_footerView);
			
		
	}

	public void start()
	{

	}

	public void stop()
	{
	
	}

	/**
	 * Trims the buffer for the next visit: bufferRow 0 empties the table, otherwise only the first
	 * bufferRow rows by _id remain. Any exception is ignored.
	 */
	public void release()
	{
		Log.d("release", "_tableName=" + _tableName + "bufferRow=" + bufferRow);
		try
		{
			if (bufferRow == 0)
			{
				getDB().delete(_tableName, null, null);
			}
			else
			{
				int offsetID;
				_listView.removeFooterView(_footerView);

				// keep only the first bufferRow rows
				Cursor cursor = getDB().query(_tableName, new String[] { BacTable._ID }, null, null, null, null, BacTable._ID);
				if (cursor.getCount() < bufferRow)
				{
					cursor.close();
					return;
				}
				cursor.moveToPosition(bufferRow - 1);
				offsetID = cursor.getInt(0);
				getDB().delete(_tableName, BacTable._ID + " >?", new String[] { offsetID+ "" });
				cursor.close();
				// The adapter's cursor is closed only on this trimming path.
				_cursor.close();
			}
		}
		catch(Exception e){}		
	}

	public void clear()
	{
		getDB().delete(_tableName, null, null);
	}

	public void setHeaderViewVisble(boolean isVisble)
	{
		// Only hiding is handled; passing true changes nothing.
		if (!isVisble)
			_listView.removeHeaderView(_headerView);
	}

	public void setFooterViewVisble(boolean isVisble)
	{
		if (!isVisble)
			_listView.removeFooterView(_footerView);
		else
		{
			_footerView.setVisibility(View.VISIBLE);
			if (_listView.getFooterViewsCount() < 1)
			{
				_listView.addFooterView(_footerView);
			}
			_listView.setAdapter(_cursorAdapter);
		}
	}

	public void hideFooterView()
	{
		_footerView.setVisibility(View.GONE);
	}

	public void insertRowData(String contect, String url)
	{
		ContentValues values = new ContentValues();
		values.put("content", contect);
		values.put("url", url);
		// SQLite assigns _id because it is an INTEGER PRIMARY KEY; the icon column stays null.
		getDB().insert(_tableName, null, values);
	}

	public ListView getListView()
	{
		return _listView;
	}
	
	public void redownloadicon(String fileName)
	{
		
	}
	
	public static String getLang()
	{
		String lang;

		// A default locale such as zh_CN or zh_TW gives "zh"; any other locale gives "en".
		if (Locale.getDefault().toString().contains("zh"))
		{
			lang = "zh";
		}
		else
		{
			lang = "en";
		}
		return lang;
	}

	public void updateView()
	{
		_cursor.requery();
		_cursorAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Column names used by every table this class creates.
	 */
	public static class BacTable
	{
		public static final String _ID = "_id";
		public static final String CONTENT = "content";
		public static final String URL = "url";
		public static final String ICON = "icon";
	}

	/**
	 * All tables live in one database file; each helper makes sure its own table exists.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper
	{
		private String mTBName;


		public DatabaseHelper(Context context, String tbName)
		{
			super(context, DB_NAME, null, 2);
			mTBName = tbName;
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			creatTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			try
			{
				// On upgrade, two tables are emptied rather than dropped, and errors such as a
				// missing table are ignored.
				db.delete("Commnnity", null, null);
				db.delete("Attent", null, null);
			}
			catch(Exception e)
			{};
		}

		private void creatTable(SQLiteDatabase db)
		{

			if (mTBName == null)
				return;
			// The table name is concatenated into the SQL, so it must be a valid identifier; a
			// null name creates nothing.
			db.execSQL("create table if not exists " + mTBName + "(" + BacTable._ID + " INTEGER PRIMARY KEY, " + BacTable.ICON + " TEXT , "
					+ BacTable.CONTENT + " TEXT, " + BacTable.URL + " TEXT )");
		}

		public synchronized SQLiteDatabase getWritableDatabase()
		{
			SQLiteDatabase db = super.getWritableDatabase();
			// Running creatTable on every open lets a new table appear in an existing file, since
			// onCreate runs only when the file is first created.
			creatTable(db);
			return db;
		}

		public HashMap<String, String> clearBuffer()
		{
			SQLiteDatabase db = getWritableDatabase();
			HashMap<String, String> hashMap = new HashMap<String, String>();
			String tableName;
			Cursor table, url;
			String hash;
			// Lists every schema entry except android_metadata and reads the url column of each.
			table = db.rawQuery("select name from sqlite_master where name != 'android_metadata'", null);
			while (table.moveToNext())
			{
				tableName = table.getString(0);
				url = db.query(tableName, new String[] { BacTable.URL }, null, null, null, null, null);
				while (url.moveToNext())
				{
					hash = url.getString(0);
					if (hash != null)
					{
						// Keeps the text after the last slash, so "a/b/c1" becomes key "c1_s".
						// Without a slash, lastIndexOf gives -1 and the whole string is kept.
						hash = hash.substring(hash.lastIndexOf("/") + 1);
						// Each key maps to itself, so duplicate names across rows and tables
						// collapse into one entry.
						hashMap.put(hash + "_s", hash + "_s");
					}
				}
				url.close();
			}
			table.close();
			Iterator<Map.Entry<String, String>> iter = hashMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				String key = entry.getKey();
				Log.d("clearBuffer", key);
			}
			return hashMap;
		}
	}

	DownloadToole _downloadToole;

}
