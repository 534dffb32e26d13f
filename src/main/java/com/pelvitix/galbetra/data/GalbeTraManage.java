/*
 * Keeps a SQLite table of exercise entries read from plugin packages and, in shared preferences,
 * the library version code installed for each package. installActPlug reads the package's
 * act_library.xml through YogaResManager, first as plain XML and, if that throws, again after
 * ResSecurity.decrypt. initPlugData then turns each Act element into one table row and reports its
 * id to an ActPlugInstall listener. unInstallPlug removes a package's rows and sets its stored
 * version code back to -1. The stored version codes are wiped whenever the language reported by
 * YogaResManager changes.
 */
package com.pelvitix.galbetra.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Xml;

import com.rendalor.res.YogaResManager;
import com.pelvitix.galbetra.model.ActPlugInstall;
import com.rendalor.cn.common.ResSecurity;
import com.rendalor.cn.dao.SycSqlite;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Singleton that owns the "GalbeTraManage.db" action table and the "GalbeTraManage" preferences, where
 * each plugin package maps to the version code of its installed library.
 */
public class GalbeTraManage {

	/**
	 * Replaced on every getGalbeTraManage call, so preferences and resource lookups use the most
	 * recent caller's context.
	 */
	Context mContext;
	private static GalbeTraManage mGalbeTraManage;

	private SQLiteOpenHelper mHelper;

	/**
	 * Shared handle: getSycSqlite opens it lazily and clearDB closes it.
	 */
	SQLiteDatabase mLiteDatabase;

	private GalbeTraManage(Context context) {
		initSQLiteOPenHelper(context);
	}

	/**
	 * Only the first call builds the instance, and its SQLiteOpenHelper keeps that first context;
	 * later calls only swap mContext.
	 */
	public static GalbeTraManage getGalbeTraManage(Context context) {

		if (mGalbeTraManage == null)
			mGalbeTraManage = new GalbeTraManage(context);

		mGalbeTraManage.mContext = context;

		return mGalbeTraManage;
	}

	/**
	 * Closes the handle before deleting the file. The next getSycSqlite then finds it closed and
	 * opens a new database, which onCreate rebuilds empty. The preferences are cleared too, so
	 * every package reads as version -1.
	 */
	public void clearDB() {
		
		if(mLiteDatabase!=null)
		mLiteDatabase.close();
		
		mContext.deleteDatabase("GalbeTraManage.db");

		SharedPreferences shareReferences = mContext.getSharedPreferences(
				"GalbeTraManage", Context.MODE_PRIVATE);
		shareReferences.edit().clear().commit();
		
		

	}

	/**
	 * Column names. initPlugData copies XML attribute names straight in as keys, so Act attributes
	 * must use these exact names to land in the matching columns.
	 */
	public static class GalbeTraTable {

		public final static String FILTER_CATEGORY = "filterCategory";
		public final static String FILTER_LEVEL = "filterLevel";
		public final static String FILTER_WEIGHT = "filterWeight";
		public final static String ACT_LIB_TABLE_NAME = "act_lib_table_name";
		public final static String TEXT_STRING = "textString";
		public final static String PLAY_TIME = "playTime";
		public final static String PLAY_FILE = "playFile";
		public final static String TITLE_STRING = "titleString";
		public final static String PLAY_COUNT = "playCount";
		public final static String ICONS = "icons";

		public final static String ID = "id";

		public final static String KEYWORDS = "searkeywords";
		public final static String PRINCIPLE_PROMPT = "PrinciplePrompt";
		public final static String PACKGE_NAME = "packge_name";
		public final static String AUDIOS = "Audios";

	}

	private void initSQLiteOPenHelper(final Context context) {

		// Schema version 20: opening a database stored under any other version runs onUpgrade.
		mHelper = new SQLiteOpenHelper(context,
				"GalbeTraManage.db", null,
				20) {

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion,
					int newVersion) {

				// Drops the table and recreates it, losing every stored row; the version codes in
				// preferences are not touched here.
				db.execSQL("DROP TABLE " + GalbeTraTable.ACT_LIB_TABLE_NAME);

				onCreate(db);
			}

			@Override
			public void onCreate(SQLiteDatabase db) {

				// The autoincrement _id is the row key; the text id column holds the Act's own id
				// from the XML.
				db.execSQL("CREATE TABLE IF NOT EXISTS "
						+ GalbeTraTable.ACT_LIB_TABLE_NAME + " ("
						+ "_id" + " integer primary key autoincrement,"
						+ GalbeTraTable.ID + " text,"
						+ GalbeTraTable.FILTER_CATEGORY + " text,"
						+ GalbeTraTable.FILTER_LEVEL + " text,"
						+ GalbeTraTable.FILTER_WEIGHT + " integer,"
						+ GalbeTraTable.PLAY_COUNT + " text,"
						+ GalbeTraTable.PLAY_FILE + " text,"
						+ GalbeTraTable.PLAY_TIME + " text,"
						+ GalbeTraTable.TEXT_STRING + " text,"
						+ GalbeTraTable.TITLE_STRING +" text,"
						+ GalbeTraTable.ICONS +" text,"
						+ GalbeTraTable.KEYWORDS +" text,"
						+ GalbeTraTable.PRINCIPLE_PROMPT +" text,"
						+ GalbeTraTable.AUDIOS +" text,"
						+ GalbeTraTable.PACKGE_NAME +" text"
						+ ")");
			}
		};
	}

	/**
	 * Reopens the writable database if it was never opened or was closed by clearDB. Every call
	 * returns a new SycSqlite wrapping the same handle.
	 */
	public SycSqlite getSycSqlite() {

		if (mLiteDatabase == null || !mLiteDatabase.isOpen()) {
			mLiteDatabase = mHelper.getWritableDatabase();
		}

		return new SycSqlite(mLiteDatabase);
	}

	/**
	 * -1 is also the default read for a missing key, so an uninstalled package looks the same as
	 * one never installed.
	 */
	public void unInstallPlug(String pkg) {
		getSycSqlite().delete(GalbeTraTable.ACT_LIB_TABLE_NAME,
				GalbeTraTable.PACKGE_NAME + "=?", new String[] { pkg });
		savePlugInstallVc(pkg, -1);

	}

	public int getPlugInstallLibVc(String pkg) {
		return getSharedPreferences().getInt(pkg, -1);
	}

	public void savePlugInstallVc(String pkg, int vc) {
		getSharedPreferences().edit().putInt(pkg, vc).commit();
	}

	/**
	 * Compares the stored "LangPath" with the current language. On a mismatch it clears every
	 * entry and stores the new language, so each package's version code reads -1 until it is saved
	 * again.
	 */
	private SharedPreferences getSharedPreferences() {

		SharedPreferences shareReferences = mContext.getSharedPreferences(
				"GalbeTraManage", Context.MODE_PRIVATE);
		
		if(!YogaResManager.getInstance(mContext).getLang().equals(shareReferences.getString("LangPath", ""))){
			shareReferences.edit().clear().commit();
			shareReferences.edit().putString("LangPath", YogaResManager.getInstance(mContext).getLang()).commit();
		}

		return shareReferences;

	}

	/**
	 * Version code that YogaResManager reports for the package itself, as opposed to the library
	 * version stored by savePlugInstallVc.
	 */
	public int getPlugInstallSystemVc(String pkg) {
		return YogaResManager.getInstance(mContext).getPlugVc(pkg);

	}

	/**
	 * Any exception from the plain parse, including a bad Act entry, sends control to the decrypt
	 * branch. That branch re-parses the whole file and inserts its rows.
	 */
	public void installActPlug(String pkg, ActPlugInstall installActPlugListener)
			throws PackageManager.NameNotFoundException, IOException, XmlPullParserException,
			IllegalBlockSizeException, BadPaddingException {

		InputStream is = YogaResManager.getInstance(mContext)
				.getParamXMl(pkg, "act_library.xml");
		Log.d("installActPlug", "plugName=" +pkg);
		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");
			initPlugData(parser, pkg, installActPlugListener);

			is.close();

		} catch (Exception e) {

			e.printStackTrace();
			
			is.close();

			// plain parsing failed, so the resource is read again as encrypted data
			is = YogaResManager.getInstance(mContext).getParamXMl(
					pkg, "act_library.xml");
			// The buffer is sized from available() and filled by a single read before decrypting.
			byte[] data = new byte[is.available()];

			is.read(data);
			data = ResSecurity.decrypt(mContext, data);
			
			Log.d("installActPlug", "decrypt  complate >>> plugName=" +pkg);
			is.close();

			ByteArrayInputStream inputStream = new ByteArrayInputStream(data);

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputStream, "utf-8");
			initPlugData(parser, pkg, installActPlugListener);
			
			Log.d("installActPlug", "initPlugData  complate >>> plugName=" +pkg);
			
			is.close();
			inputStream.close();
			System.gc();

		}
		
		Log.d("installActPlug", "complate >>> plugName=" +pkg);
	}

	/**
	 * Walks parser events until END_DOCUMENT. It holds one row being built plus three string
	 * accumulators that carry over between tags.
	 */
	private void initPlugData(XmlPullParser parser,String pkg,
			ActPlugInstall installActPlugListener) throws XmlPullParserException,
			IOException {
		int type;
		ContentValues valuse = null;
		String Icons  = "";
		String promps = "";
		String audios = "";
		while ((type = parser.getEventType()) != XmlPullParser.END_DOCUMENT) {
			String name;
			switch (type) {

			case XmlPullParser.START_TAG:
				name = parser.getName();
				// Every attribute of Act becomes a key/value pair in a fresh row. For example,
				// id="a1" gives key "id" with value "a1".
				if (name.equals("Act")) {
					valuse = new ContentValues();
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						valuse.put(parser.getAttributeName(i), parser
								.getAttributeValue(i));
					}
				} else if (parser.getName().equals("Icon")) {

					// Name and value are glued with no separator. Two Icon tags with src="a.png"
					// and src="b.png" give "srca.pngsrcb.png".
					for (int i = 0; i < parser.getAttributeCount(); i++) {
							Icons += parser.getAttributeName(i)+parser.getAttributeValue(i);
					}
					
				} else if (parser.getName().equals("Promp")) {
					
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						promps += parser.getAttributeName(i)+parser.getAttributeValue(i);
					}
					
				} else if (parser.getName().equals("Audio")) {
					
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						audios += parser.getAttributeName(i)+parser.getAttributeValue(i);
					}
					
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				// The Icons, PrinciplePrompt and Audios blocks must close before their Act closes,
				// or their text never reaches the inserted row.
				if (name.equals("Act")) {
					
					valuse.put(GalbeTraManage.GalbeTraTable.PACKGE_NAME, pkg);
					
					String suekey =valuse.getAsString(GalbeTraManage.GalbeTraTable.KEYWORDS);
					// Uses the searkeywords attribute when present, otherwise titleString.
					if(valuse.getAsString(GalbeTraManage.GalbeTraTable.KEYWORDS)==null)
						suekey = valuse.getAsString(GalbeTraManage.GalbeTraTable.TITLE_STRING);
					
					// Strips "@string/", looks up that name in the package through YogaResManager,
					// and lowercases the result. For example, "@string/t1" is looked up as "t1".
					valuse.put(GalbeTraManage.GalbeTraTable.KEYWORDS,YogaResManager.getInstance(mContext).getString(pkg, suekey.replace("@string/", "")).toLowerCase());
					Log.d("Act", "======"+valuse.toString());
					getSycSqlite().insert(GalbeTraManage.GalbeTraTable.ACT_LIB_TABLE_NAME,
								null, valuse);

					Log.d("Act", valuse.toString());
					// Called once per Act, after its row is inserted.
					installActPlugListener.installingActPlug(valuse.getAsString(GalbeTraManage.GalbeTraTable.ID));
				}
				else if (name.equals("Icons")) {
					valuse.put(GalbeTraManage.GalbeTraTable.ICONS,
							Icons);
					System.out.println(Icons);
					Icons="";
				}else if (name.equals("PrinciplePrompt")) {
					
					valuse.put(GalbeTraManage.GalbeTraTable.PRINCIPLE_PROMPT,
							promps);
					System.out.println(promps);
					promps="";
				}else if (name.equals("Audios")) {
					valuse.put(GalbeTraManage.GalbeTraTable.AUDIOS,
							audios);
					System.out.println(audios);
					audios = "";
				}
				
				break;

			}
				// The loop reads getEventType, so advancing here is what moves it forward.
				parser.next();

		}
	}
}
