/*
 * Keeps a local SQLite catalogue of activity records imported from installed plug-in packages, and
 * stores each package's installed library version in SharedPreferences. One shared instance comes
 * from getGalbeTraManage, which swaps in the latest Context on every call; the preference and
 * package lookups use that context. installActPlug opens the plug-in's act_library.xml asset,
 * either as plain XML or after decryption, and initPlugData inserts one row per Act element,
 * reporting each id to the listener. unInstallPlug deletes a package's rows and resets its stored
 * version to -1.
 */
package com.galbetra;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import com.security.ResSecurity;
import com.tools.DailyyYogaTools;
import com.rendalor.cn.dao.SycSqlite;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GalbeTraManage {
	SQLiteDatabase	mLiteDatabase;
	private static GalbeTraManage mGalbeTraManage;
	private SQLiteOpenHelper mHelper;
	Context mContext;

	/**
	 * Act attribute names are put directly as ContentValues keys, so XML attribute names must
	 * match these column names to be inserted.
	 */
	public static class GalbeTraTable {
		public static final String ACT_LIB_TABLE_NAME = "act_lib_table_name";
		public static final String ID = "id";
		public static final String FILTER_CATEGORY = "filterCategory";
		public static final String FILTER_LEVEL = "filterLevel";
		public static final String FILTER_WEIGHT = "filterWeight";
		public static final String PLAY_COUNT = "playCount";
		public static final String PLAY_FILE = "playFile";
		public static final String PLAY_TIME = "playTime";
		public static final String TEXT_STRING = "textString";
		public static final String TITLE_STRING = "titleString";
		public static final String ICONS = "icons";
		public static final String KEYWORDS = "searkeywords";
		public static final String PRINCIPLE_PROMPT = "PrinciplePrompt";
		public static final String AUDIOS = "Audios";
		public static final String PACKGE_NAME = "packge_name";
	}

	private void initSQLiteOPenHelper(Context context) {
		// Raising the version number triggers onUpgrade on the next database open.
		mHelper = new SQLiteOpenHelper(context, "GalbeTraManage.db", null, 20) {
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion,
					int newVersion) {
				// Clearing the preferences drops every saved version, so getPlugInstallLibVc
				// returns -1 for all packages once the table is rebuilt empty.
				GalbeTraManage.this.getSharedPreferences().edit().clear().commit();
				db.execSQL("DROP TABLE " + GalbeTraTable.ACT_LIB_TABLE_NAME);
				onCreate(db);
			}

			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE IF NOT EXISTS "
						+ GalbeTraTable.ACT_LIB_TABLE_NAME + " (_id"
						+ " integer primary key autoincrement,"
						+ GalbeTraTable.ID + " text," + GalbeTraTable.FILTER_CATEGORY
						+ " text," + GalbeTraTable.FILTER_LEVEL + " text,"
						+ GalbeTraTable.FILTER_WEIGHT + " integer,"
						+ GalbeTraTable.PLAY_COUNT + " text,"
						+ GalbeTraTable.PLAY_FILE + " text,"
						+ GalbeTraTable.PLAY_TIME + " text,"
						+ GalbeTraTable.TEXT_STRING + " text,"
						+ GalbeTraTable.TITLE_STRING + " text,"
						+ GalbeTraTable.ICONS + " text,"
						+ GalbeTraTable.KEYWORDS + " text,"
						+ GalbeTraTable.PRINCIPLE_PROMPT + " text,"
						+ GalbeTraTable.AUDIOS + " text,"
						+ GalbeTraTable.PACKGE_NAME + " text" + ")");
			}
		};
	}

	private GalbeTraManage(Context context) {
		initSQLiteOPenHelper(context);
	}

	/**
	 * The instance is created lazily once, but mContext is overwritten on every call, so later
	 * operations use the most recently supplied context.
	 */
	public static GalbeTraManage getGalbeTraManage(Context context){
		if(mGalbeTraManage == null){
			mGalbeTraManage = new GalbeTraManage(context);
		}
		mGalbeTraManage.mContext = context;
		return mGalbeTraManage;
	}

	/**
	 * Reopens the writable database only when it is absent or closed; each call wraps the same
	 * shared handle in a new SycSqlite.
	 */
	public SycSqlite getSycSqlite() {
		if (mLiteDatabase == null || !mLiteDatabase.isOpen()) {
			mLiteDatabase = mHelper.getWritableDatabase();
		}
		return new SycSqlite(mLiteDatabase);
	}

	/**
	 * 删除安装的库
	 * @param pkgName
	 */
	public void unInstallPlug(String pkgName){
		getSycSqlite().delete(GalbeTraTable.ACT_LIB_TABLE_NAME,
				GalbeTraTable.PACKGE_NAME + "=?",
				new String[] { pkgName });
		
		// Uses -1, the same default getPlugInstallLibVc returns when nothing is stored.
		savePlugInstallVc(pkgName, -1);
	}
	
	/**
	 * 获取库已安装的版本
	 * @param pkgName
	 * @return
	 */
	public int getPlugInstallLibVc(String pkgName){
		// Returns -1 when no version was saved, including after a language switch has cleared the
		// preferences.
		return getSharedPreferences().getInt(pkgName, -1);
	}

	/**
	 * 保存库已经安装版本
	 * @param pkgName
	 * @param vc
	 */
	public void savePlugInstallVc(String pkgName,int vc){
		getSharedPreferences().edit().putInt(pkgName, vc).commit();
	}
	
	/**
	 * 获取shareperferce 数据
	 * @return
	 */
	private SharedPreferences getSharedPreferences(){
		SharedPreferences sp_= mContext.getSharedPreferences("GalbeTraManage", Context.MODE_PRIVATE);
		// When the current language path differs from the one recorded, every saved version is
		// wiped before the new path is stored, so all packages read as -1 under the new language.
		if(!DailyyYogaTools.getLangPath().equals(sp_.getString("LangPath", ""))){
			sp_.edit().clear().commit();//切换语言
			sp_.edit().putString("LangPath", DailyyYogaTools.getLangPath()).commit();
		}
		return sp_;
	}
	
	/**
	 * 读取本地库版本
	 * @param pkgName
	 * @return
	 */
	public int getPlugInstallSystemVc(String pkgName){
		return DailyyYogaTools.getPlugVc(pkgName, mContext);
	}
	
	public void installActPlug(String pkgName,ActPlugInstall amImpl) throws PackageManager.NameNotFoundException, IOException, XmlPullParserException, IllegalBlockSizeException, BadPaddingException{
		// Opens a context for the other package so its assets and string resources can be read.
		Context context = mContext.createPackageContext(pkgName,
				Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
		InputStream in = context.getAssets().open("act_library.xml");
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			
			initPlugData(parser,pkgName,amImpl);
			in.close();
		} catch (Exception e) {
			in.close();
			in = context.getResources().getAssets().open("act_library.xml");
			// The buffer is sized from available() and filled with a single read.
			byte[] mByte = new byte[in.available()];
			in.read(mByte);
			
			mByte = ResSecurity.decrypt(mContext, mByte);//解密
			
			in.close();
			
			ByteArrayInputStream bi = new ByteArrayInputStream(mByte);//本地资源
			
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(bi, "utf-8");
			initPlugData(parser,pkgName,amImpl);
			in.close();
			bi.close();
			System.gc();
		}
	}
	
	/**
	 * 通过xml 初始化数据
	 * @param parser
	 * @param pkgName
	 * @param amImpl
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private void initPlugData(XmlPullParser parser,String pkgName,ActPlugInstall amImpl) throws XmlPullParserException, IOException{
		// contentValues holds the Act row being built; the three strings collect child attributes
		// until their container's end tag.
		ContentValues contentValues = null;
		String icons = "";
		String promps = "";
		String audios = "";
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) 
		{
			switch (eventType) 
			{
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("Act")) 
					{
						contentValues = new ContentValues();
						for (int i1 = 0; i1 < parser.getAttributeCount(); i1++) 
						{
							contentValues.put(parser.getAttributeName(i1),
											parser.getAttributeValue(i1));
						}
					} else if (parser.getName().equals("Icon")) 
					{
						for (int i1 = 0; i1 < parser.getAttributeCount(); i1++) 
						{
							// Name and value are joined with no separator, e.g. attributes a="x"
							// b="y" give "axby".
							icons += parser.getAttributeName(i1)
									+ parser.getAttributeValue(i1);
						}
					} else if (parser.getName().equals("Promp")) 
					{
						for (int i1 = 0; i1 < parser.getAttributeCount(); i1++) 
						{
							promps += parser.getAttributeName(i1)
									+ parser.getAttributeValue(i1);
						}
					} else if (parser.getName().equals("Audio")) 
					{
						for (int i1 = 0; i1 < parser.getAttributeCount(); i1++) 
						{
							audios += parser.getAttributeName(i1)
									+ parser.getAttributeValue(i1);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals("Act")) 
					{
						// Tags the row with its package so unInstallPlug can delete it by package
						// name.
						contentValues.put("packge_name", pkgName);
						//增加关键字
						String _key = contentValues.getAsString("searkeywords");
						// Falls back to the title reference when the Act has no searkeywords
						// attribute.
						if(contentValues.getAsString("searkeywords") == null) _key =  contentValues.getAsString("titleString");
						
						Context context = DailyyYogaTools.getOtherContext(mContext, pkgName);
						
						// A reference such as "@string/foo" is stripped to "foo", resolved as a
						// string resource in the plug-in package, and its lowercased text replaces
						// the reference.
						contentValues.put("searkeywords", context.getString(context
								.getResources().getIdentifier(_key.replace("@string/", ""), "string", pkgName)).toLowerCase());
						
						getSycSqlite().insert(GalbeTraTable.ACT_LIB_TABLE_NAME, null, contentValues);

						// The listener is notified once per inserted row, with that row's id.
						amImpl.installingActPlug(contentValues.getAsString("id"));
						
					} else if (parser.getName().equals("Icons")) 
					{
						// Stores the accumulated icon text on the current row and resets it so the
						// next Act starts empty.
						contentValues.put("icons", icons);
						System.out.println(icons);
						icons = "";
					} else if (parser.getName().equals("PrinciplePrompt")) 
					{
						// Same pattern for prompt attributes, stored under the PrinciplePrompt
						// column.
						contentValues.put("PrinciplePrompt", promps);
						System.out.println(promps);
						promps = "";
					} else if (parser.getName().equals("Audios")) 
					{
						// Same pattern for audio attributes, stored under the Audios column.
						contentValues.put("Audios", audios);
						System.out.println(audios);
						audios = "";
					}
					break;
			}
			// Advancing here covers every event type, so the loop ends only at END_DOCUMENT.
			eventType = parser.next();
		}
	}
}
