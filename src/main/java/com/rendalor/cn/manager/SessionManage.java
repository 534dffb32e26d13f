/*
 * Keeps a local SQLite catalogue of sessions, the user's own sessions, recommendations and
 * placards, filled from the bundled session_list.xml asset. getInstence returns one shared helper
 * and refreshes its Context. When the per-language import marker in the SistVode_1 preferences is
 * negative, getInstence parses the asset through updateSLite and then sets the marker to 1.
 * Database creation and upgrade both write -2 into that marker, so the next getInstence call
 * imports again. Reads and writes go through getDatabaseInstence, which reopens the single static
 * connection when needed.
 */
package com.rendalor.cn.manager;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import com.rendalor.cn.dao.SycSqlite;
import com.rendalor.cn.res.YogaResManager;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SessionManage extends SQLiteOpenHelper {

	/**
	 * One connection shared by all callers through getDatabaseInstence; after clearDB closes it,
	 * the isOpen check there opens a new one.
	 */
	static SQLiteDatabase database;
	/**
	 * getSessionState returns FREE, INSTALL or PRO from these states, chosen by permission and
	 * install status.
	 */
	public static final int SESSION_STATE_FREE = 100;
	public static final int SESSION_STATE_INSTALL = 200;
	public static final int SESSION_STATE_PRO = 300;
	public static final int SESSION_STATE_UPDATE = 400;

	/**
	 * Column names for the main catalogue; updateSLite copies XML attribute names straight in as
	 * column names, so the asset's Session attributes must match these.
	 */
	public static class SessionTable
	{
		public static final String TB_NAME = "SessionTable";
		public static final String ID = "_id";
		public static final String session_url = "session_url";
		public static final String session_pakage = "session_pakage";
		public static final String session_period = "session_period";
		public static final String session_tapy = "session_tapy";
		public static final String session_info = "session_info";
		public static final String session_permission = "session_permission";
		public static final String session_title = "session_title";
		public static final String session_icon = "session_icon";
		public static final String keyword = "keyword";
		public static final String session_flag = "session_flag";
		public static final String session_ic = "session_ic";
		public static final String session_vc = "session_vc";
		public static final String session_visble = "session_visble";
		public static final String session_difficulty = "session_difficulty";

	}
	public static class MySessionTable
	{
		public static final String TB_NAME = "MySessionTable";
		public static final String session_position = "session_position";
		public static final String session_pakage = "session_pakage";

	}
	public static class RecommendTable
	{
		public static final String TB_NAME = "RecommendTable";
		public static final String session_wgt = "session_wgt";
		public static final String session_pakage = "session_pakage";

	}
	public static class PlacardTable
	{
		public static final String TB_NAME = "PlacardTable";
		public static final String session_uri = "uri";
		public static final String session_pakage = "session_pakage";

	}
	/**
	 * Single shared instance, created on the first getInstence call.
	 */
	static SessionManage manage = null;
	/**
	 * Replaced on every getInstence call; onCreate reaches it through setLocalVode, so it must be
	 * set before the database is first opened, which getInstence does before any import.
	 */
	Context mContext;
	/**
	 * Deleting the database file and every key in SistVode_1 makes the next getInstence call read
	 * the marker as -1 and import the asset again.
	 */
	public void clearDB(){
		if(database != null)
		{
			database.close();
		}
		mContext.deleteDatabase("SessionManage_1.db");
		SharedPreferences sp = mContext.getSharedPreferences(
				"SistVode_1", Context.MODE_PRIVATE);
		sp.edit().clear().commit();
	}
	/**
	 * Example: on a fresh install the marker reads -1; updateSLite opens the database, onCreate
	 * sets -2, rows are imported and the marker becomes 1, so later calls in the same language
	 * skip the import.
	 */
	public static SessionManage getInstence(Context context)
	{
		if(manage == null)
		{
			manage = new SessionManage(context, "SessionManage_1.db", null, 10);
		}
		manage.mContext = context;
		int vc = manage.getLocalVode();
			if(vc < 0)
			{
				try {
					manage.updateSLite(context.getAssets().open("session_list.xml"));
				} catch (Exception e) {
				}
				// Runs even when the import threw, because exceptions are swallowed above, so a
				// failed or partial import is not retried until the marker changes again.
				manage.setLocalVode(1);
		}
		return manage;
	}

	/**
	 * Synchronized so concurrent callers share one opening; the connection is reopened when null
	 * or closed, and each call returns a new SycSqlite around it.
	 */
	public synchronized SycSqlite getDatabaseInstence()
	{
		if(database == null || !database.isOpen() )
				database = getWritableDatabase();
		return new SycSqlite(database);
	}

	/**
	 * Private, so instances come only from getInstence.
	 */
	private SessionManage(final Context context, final String name, final SQLiteDatabase.CursorFactory factory, final int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(final SQLiteDatabase db)
	{
		creatAllTable(db);
	}

	private void creatAllTable(final SQLiteDatabase db)
	{
		// Asks for an import on the next getInstence call; because setLocalVode clears the
		// preferences, any other language's marker is also dropped.
		setLocalVode(-2);
		// In all four tables the package name is the primary key, so replaceOrThrow with an
		// existing package overwrites that row; _id is a plain INTEGER. IF NOT EXISTS leaves
		// existing tables unchanged when this runs from onUpgrade, so columns added here do not
		// reach tables that already exist.
		db.execSQL("CREATE TABLE IF NOT EXISTS "+SessionTable.TB_NAME + " (_id INTEGER,"+SessionTable.session_url+" text,"+SessionTable.session_pakage+" text PRIMARY KEY,"+SessionTable.session_period+" text,"+SessionTable.session_tapy+" text,"+SessionTable.session_info+" text,"+SessionTable.session_permission+" text,"+SessionTable.session_title+" text,"+SessionTable.session_icon+" text,"+SessionTable.keyword+" text,"+SessionTable.session_flag+" text,"+SessionTable.session_ic+" INTEGER NOT NULL DEFAULT -1,"+SessionTable.session_visble+" INTEGER NOT NULL DEFAULT 1,"+SessionTable.session_difficulty+" FLOAT,"+SessionTable.session_vc+" INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS "+MySessionTable.TB_NAME + " (_id INTEGER,"+MySessionTable.session_position+" INTEGER,"+MySessionTable.session_pakage+" text PRIMARY KEY)");
		db.execSQL("CREATE TABLE IF NOT EXISTS "+RecommendTable.TB_NAME + " (_id INTEGER,"+RecommendTable.session_wgt+" INTEGER,"+RecommendTable.session_pakage+" text PRIMARY KEY)");
		db.execSQL("CREATE TABLE IF NOT EXISTS "+PlacardTable.TB_NAME + " (_id INTEGER,"+PlacardTable.session_uri+" INTEGER,"+PlacardTable.session_pakage+" text PRIMARY KEY)");
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only SessionTable rows are wiped on upgrade; the other three tables keep their rows, and
		// the -2 marker set in creatAllTable causes the asset to be reloaded.
		db.delete(SessionTable.TB_NAME, null, null);
		creatAllTable(db);
	}


	public int getLocalVode(){
		SharedPreferences sp = mContext.getSharedPreferences(
				"SistVode_1", Context.MODE_PRIVATE);
		// The key is "vc1" plus the current language, so each language has its own marker; an
		// absent key reads -1.
		return sp.getInt("vc1"+YogaResManager.getInstance(mContext).getLang(), -1);
	}

	public void setLocalVode(int vc){
		SharedPreferences sp = mContext.getSharedPreferences(
				"SistVode_1", Context.MODE_PRIVATE);
		// Clearing first leaves only the current language's key, so after a language switch the
		// other language reads -1 and imports again.
		sp.edit().clear().commit();
		sp.edit().putInt("vc1"+YogaResManager.getInstance(mContext).getLang(), vc).commit();
	}
	/**
	 * Walks the document once; Session, recommand and placard start tags each become one replaced
	 * row holding all of that tag's attributes, and other tags and end tags are ignored. The
	 * stream is closed only after a pass that completes.
	 */
	public void updateSLite(InputStream is) throws PackageManager.NameNotFoundException, IOException, XmlPullParserException{
		XmlPullParser xmlParser=Xml.newPullParser();
		xmlParser.setInput(is, "utf-8");
		for(int event=xmlParser.getEventType();event!=XmlPullParser.END_DOCUMENT;event=xmlParser.next()){
			switch (event) {
			case XmlPullParser.START_TAG:
				String name =  xmlParser.getName();

				if(name.equals("Session")){
					ContentValues values = new ContentValues();
					for(int i=0;i<xmlParser.getAttributeCount();i++){
						values.put(xmlParser.getAttributeName(i), xmlParser.getAttributeValue(i));
					}
					String pkgname = values.getAsString(SessionTable.session_pakage);
					// The asset's session_ic is overwritten with the plugin version reported by
					// YogaResManager; for example, a reported 3 is stored and adds the package to
					// MySessionTable, while 0 or less is stored without a MySessionTable entry.
					int ic = getPlugVc(pkgname);
					values.put(SessionTable.session_ic, ic);
					if(ic > 0)
					{
						appentMySession(pkgname);
					}
					long c = System.currentTimeMillis();
					getDatabaseInstence().replaceOrThrow(SessionTable.TB_NAME, null,values);

				}
				else if(name.equals("recommand"))
				{

					ContentValues values = new ContentValues();
					for(int i=0;i<xmlParser.getAttributeCount();i++){
						values.put(xmlParser.getAttributeName(i), xmlParser.getAttributeValue(i));
					}
					getDatabaseInstence().replaceOrThrow(RecommendTable.TB_NAME, null,values);
				}
				else if(name.equals("placard"))
				{

					ContentValues values = new ContentValues();
					for(int i=0;i<xmlParser.getAttributeCount();i++){
						values.put(xmlParser.getAttributeName(i), xmlParser.getAttributeValue(i));
					}
					getDatabaseInstence().replaceOrThrow(PlacardTable.TB_NAME, null,values);
				}
				break;
			case XmlPullParser.END_TAG:
				name =  xmlParser.getName();
				if(name.equals("Session"))
				{

				}
				break;
			}
		}
		is.close();
	}
	
	public boolean plugIsInstall(String plugName)
	{
		YogaResManager plugsManager = YogaResManager.getInstance(mContext);
		return plugsManager.isInstallPlugs(plugName);
	}
	
	public int getPlugVc(String plugName)
	{
		YogaResManager plugsManager = YogaResManager.getInstance(mContext);
		return plugsManager.getPlugVc(plugName);
	}
	
	public String[] getAllPlugs()
	{
		String[] keys = null;
		// Grouping on the primary key keeps one row per package, and the descending session_ic
		// order puts higher installed versions first; an empty table gives a zero-length array.
		Cursor c = getDatabaseInstence().query(SessionTable.TB_NAME, new String[]{SessionTable.session_pakage}, null, null, SessionTable.session_pakage, null, SessionTable.session_ic+" desc");
		keys = new String[c.getCount()];
		c.moveToFirst();
		for(int i=0;i<keys.length;i++)
		{
			keys[i] = c.getString(0);
			c.moveToNext();
		}
		c.close();
		return keys;
	}

	/**
	 * permissions must be non-null and "pro" matches only exactly. Example: "pro" and not
	 * installed gives 300, installed gives 200 whatever the permission, and any other value when
	 * not installed gives 100.
	 */
	public int getSessionState(String permissions, String taskId)
	{
		boolean isInstall = YogaResManager.getInstance(mContext).isInstallPlugs(taskId);
		if(permissions.equals("pro")){
			if(!isInstall)
			{
				return SESSION_STATE_PRO;
			}
			else
			{
				return SESSION_STATE_INSTALL;
			}
					
		}
		else
		{
			if(!isInstall)
				return SESSION_STATE_FREE;
		}
		return SESSION_STATE_INSTALL;
	}
	/**
	 * An existing position is kept, so adding a package again does not move it; new packages get
	 * position 1.
	 */
	public void appentMySession(String pkg)
	{
		Cursor c = getDatabaseInstence().query(MySessionTable.TB_NAME, new String[] {MySessionTable.session_position},
				MySessionTable.session_pakage+"=?", new String[]{pkg}, null, null, null);
		int position = 1;
		if(c.moveToFirst())
		{
			position = c.getInt(0);
		}
		c.close();
		setMySession(pkg, position);
	}

	private void setMySession(String pkg, int position)
	{
		ContentValues values = new ContentValues();
		values.put(MySessionTable.session_pakage, pkg);
		values.put(MySessionTable.session_position, position);
		getDatabaseInstence().replaceOrThrow(MySessionTable.TB_NAME, null,values);
	}

}
