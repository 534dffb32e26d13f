/*
 * Installs a plugin package's action library into a local SQLite table. installActPlug reads
 * act_library.xml from the plugin through YogaResManager and parses it. If plain parsing throws,
 * it decrypts the file with ResSecurity and parses again. initPlugData turns each Act element,
 * with its collected Icon, Promp and Audio attributes, into one row tagged with the package name.
 * Installed library versions live in preferences keyed by package name and are wiped whenever the
 * language differs from the stored "LangPath". getGalbeTraManage must be called before other
 * methods because it supplies the Context they use.
 */
package com.rendalor.cn.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Xml;

import com.rendalor.cn.common.ResSecurity;
import com.rendalor.cn.dao.SycSqlite;
import com.rendalor.cn.res.YogaResManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Process-wide singleton owning the action-library database "GalbeTraManage.db" and the
 * "GalbeTraManage" preferences that record, per plugin package, the installed library version.
 */
public class GalbeTraManage {

	/**
	 * Created by the first getGalbeTraManage call; the helper stays bound to the context passed
	 * that first time.
	 */
	private static GalbeTraManage mGalbeTraManage;
	private SQLiteOpenHelper mHelper;
	/**
	 * Cached writable handle. getSycSqlite reopens it when it is null or closed, for example after
	 * clearDB.
	 */
	SQLiteDatabase mLiteDatabase;
	/**
	 * Column names for the action table. Act attribute names from the XML are used as keys
	 * directly, so they must match these names.
	 */
	public static class GalbeTraTable {
		public final static String ACT_LIB_TABLE_NAME = "act_lib_table_name";
		public final static String ID = "id";
		public final static String FILTER_CATEGORY = "filterCategory";
		public final static String FILTER_LEVEL = "filterLevel";
		public final static String FILTER_WEIGHT = "filterWeight";
		public final static String PLAY_COUNT = "playCount";
		public final static String PLAY_FILE = "playFile";
		public final static String PLAY_TIME = "playTime";
		public final static String TEXT_STRING = "textString";
		public final static String TITLE_STRING = "titleString";
		public final static String ICONS = "icons";
		public final static String KEYWORDS = "searkeywords";
		public final static String PRINCIPLE_PROMPT = "PrinciplePrompt";
		public final static String AUDIOS = "Audios";
		/**
		 * 标示插件包的报名
		 */
		public final static String PACKGE_NAME = "packge_name";
	}

	private GalbeTraManage(Context context) {
		initSQLiteOPenHelper(context);
	}

	public static GalbeTraManage getGalbeTraManage(Context context) {
		if (mGalbeTraManage == null) {
			mGalbeTraManage = new GalbeTraManage(context);
		}
		// Every call replaces mContext, while mHelper keeps the context from the first call.
		mGalbeTraManage.mContext=context;
		return mGalbeTraManage;
	}

	Context mContext;
	/**
	 * <pre>
	 * 	ClearCache(
	 * </pre>
	 */
	public void clearDB() {
		// Closes the cached handle, deletes the database file and clears every preference,
		// including "LangPath". The next getSycSqlite opens a new file, which runs onCreate again.
		if (mLiteDatabase != null) {
			mLiteDatabase.close();
		}
		mContext.deleteDatabase("GalbeTraManage.db");
		SharedPreferences mSharedPreferences =mContext.getSharedPreferences("GalbeTraManage" ,Context.MODE_PRIVATE);
		mSharedPreferences.edit().clear().commit();
	}

	private void initSQLiteOPenHelper(Context context) {
		// Schema version 20. Opening a file with a lower version drops and recreates the table,
		// losing its rows while the stored version numbers in preferences stay.
		mHelper = new SQLiteOpenHelper(context, "GalbeTraManage.db", null, 20) {
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion,
					int newVersion) {
				db.execSQL("DROP TABLE " + GalbeTraTable.ACT_LIB_TABLE_NAME);
				onCreate(db);
			}

			@Override
			public void onCreate(SQLiteDatabase db) {
				// An autoincrement _id key plus one column per GalbeTraTable name; filterWeight is
				// the only integer column.
				db.execSQL("CREATE TABLE IF NOT EXISTS "
						+ GalbeTraTable.ACT_LIB_TABLE_NAME
						+ " (" + "_id integer primary key autoincrement,"
						+ GalbeTraTable.ID + " text," + GalbeTraTable.FILTER_CATEGORY
						+ " text," + GalbeTraTable.FILTER_LEVEL + " text,"
						+ GalbeTraTable.FILTER_WEIGHT + " integer,"
						+ GalbeTraTable.PLAY_COUNT + " text," + GalbeTraTable.PLAY_FILE
						+ " text," + GalbeTraTable.PLAY_TIME + " text,"
						+ GalbeTraTable.TEXT_STRING + " text,"
						+ GalbeTraTable.TITLE_STRING + " text,"
						+ GalbeTraTable.ICONS + " text,"+ GalbeTraTable.KEYWORDS + " text,"
						+ GalbeTraTable.PRINCIPLE_PROMPT + " text,"+ GalbeTraTable.AUDIOS + " text,"+ GalbeTraTable.PACKGE_NAME + " text" + ")");
			}
		};
	}
	
	/**
	 * Returns a new SycSqlite wrapper on each call around the one shared handle.
	 */
	public SycSqlite getSycSqlite(){
		if (mLiteDatabase == null||!mLiteDatabase.isOpen()) {
			mLiteDatabase = mHelper.getWritableDatabase();
		}
		return new SycSqlite(mLiteDatabase);
	}
	
	/**
	 * 
	 * <pre>
	 * 	unInstallPlug(
	 * @param packgeName 
	 * </pre>
	 */
	public void unInstallPlug(String packgeName){
		// Deletes the package's rows and stores -1, the same value getPlugInstallLibVc returns for
		// an unknown package, so uninstalled and never-installed read alike.
		getSycSqlite().delete(GalbeTraTable.ACT_LIB_TABLE_NAME,GalbeTraTable.PACKGE_NAME+"=?", new String[]{packgeName});
		
		savePlugInstallVc(packgeName, -1);
	}
	
	public int getPlugInstallLibVc(String packgeName){
		
		return getSharedPreferences().getInt(packgeName, -1);
	}
	
	public void savePlugInstallVc(String packgeName,int vc){
		
		getSharedPreferences().edit().putInt(packgeName, vc).commit();
	}
	
	private SharedPreferences getSharedPreferences(){
		// If the stored "LangPath" is "zh" and the current language is "en", every version is
		// cleared and "en" stored, so every plugin then reads -1. The clear and the put are
		// committed separately.
		SharedPreferences mSharedPreferences =mContext.getSharedPreferences("GalbeTraManage" ,Context.MODE_PRIVATE);
		if(!YogaResManager.getInstance(mContext).getLang().equals(mSharedPreferences.getString("LangPath", ""))){
			//清除以前插件版本号信息
			mSharedPreferences.edit().clear().commit();
			mSharedPreferences.edit().putString("LangPath", YogaResManager.getInstance(mContext).getLang()).commit();
		}
		return mSharedPreferences;
	}
	
	public int getPlugInstallSystemVc(String packgeName){
		// The version YogaResManager reports for the package, as opposed to the locally stored
		// value from getPlugInstallLibVc.
		return YogaResManager.getInstance(mContext).getPlugVc(packgeName);
	}
	
	/**
	 * 
	 * <pre>
	 * 	installActPlug(
	 * 下载动库作安装</pre>
	 * @param packgeName
	 * @throws NameNotFoundException
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws BadPaddingException 
	 * @throws IllegalBlockSizeException 
	 */
	public void installActPlug(String packgeName,ActPlugInstall mActPlugInstall) throws PackageManager.NameNotFoundException, IOException, XmlPullParserException, IllegalBlockSizeException, BadPaddingException{


		// The first pass parses the file as plain XML. Any exception, not only parse errors, leads
		// to the decrypting second pass, and exceptions there reach the caller.
		InputStream mInputStream=YogaResManager.getInstance(mContext).getParamXMl(packgeName, "act_library.xml");
		Log.d("installActPlug", "plugName="+packgeName);
		try {
			XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例

			parser.setInput(mInputStream, "utf-8"); // 设置输入流 并指明编码方式
			initPlugData(parser, packgeName,mActPlugInstall);
			mInputStream.close();
		} catch (Exception e) {
			// 明文解析失败，按加密文件解密后重新解析
			e.printStackTrace();
			mInputStream.close();
			// The stream is opened again because the first pass consumed it. The whole file is
			// read into memory, decrypted and parsed from a byte array.
			mInputStream=YogaResManager.getInstance(mContext).getParamXMl(packgeName, "act_library.xml");
			byte[] mByte=new byte[mInputStream.available()];
			mInputStream.read(mByte);
			mByte=ResSecurity.decrypt(mContext, mByte);
			Log.d("installActPlug", "decrypt  complate >>> plugName="+packgeName);
			mInputStream.close();
			ByteArrayInputStream mResInputStream=new ByteArrayInputStream(mByte);
			
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(mResInputStream, "utf-8");
			initPlugData(parser, packgeName,mActPlugInstall);
			Log.d("installActPlug", "initPlugData  complate >>> plugName="+packgeName);
			
			mInputStream.close();
			mResInputStream.close();
			System.gc();
			
		}
		Log.d("installActPlug", "complate >>> plugName="+packgeName);
		
	
	}

	private void initPlugData(XmlPullParser parser,String packgeName,ActPlugInstall mActPlugInstall)
			throws XmlPullParserException, IOException {
		// Streams the XML. Act start tags begin a new set of values from their attributes. Icon,
		// Promp and Audio tags append each attribute's name and value with no separator, so a="1"
		// b="2" gives "a1b2". Closing Icons, PrinciplePrompt or Audios stores the accumulated text
		// in the current Act and empties it, so these must close inside their Act.
		int eventType = parser.getEventType(); // 产生第一个事件
		ContentValues mContentValues = null;
		String icons = "";
		String promps = "";
		String audios = "";
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG: {
				if (parser.getName().equals("Act")) {
					mContentValues = new ContentValues();
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						// Attribute names are used directly as column names, so they must match
						// the columns defined in GalbeTraTable.
						mContentValues.put(parser.getAttributeName(i),
								parser.getAttributeValue(i));
					}

				} else if (parser.getName().equals("Icon")) {
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						icons += parser.getAttributeName(i)+parser.getAttributeValue(i);
					}

				} else if (parser.getName().equals("Promp")) {
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						promps += parser.getAttributeName(i)+parser.getAttributeValue(i);
					}
				}else if (parser.getName().equals("Audio")) {
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						audios += parser.getAttributeName(i)+parser.getAttributeValue(i);
					}
				}
			}
				break;
			case XmlPullParser.END_TAG: {
				if (parser.getName().equals("Act")) {
					// A closing Act gets the package name, a search keyword and a row insert, and
					// its ID is reported through installingActPlug.
					mContentValues.put(GalbeTraTable.PACKGE_NAME, packgeName);
					// 没有搜索关键字时使用标题
					String key =mContentValues.getAsString(GalbeTraTable.KEYWORDS);
					if(mContentValues.getAsString(GalbeTraTable.KEYWORDS)==null){
						key = mContentValues.getAsString(GalbeTraTable.TITLE_STRING);
					}
					mContentValues.put(GalbeTraTable.KEYWORDS,YogaResManager.getInstance(mContext).getString(packgeName, key.replace("@string/", "")).toLowerCase());
					Log.d("Act","======"+mContentValues.toString());
					getSycSqlite().insert(GalbeTraTable.ACT_LIB_TABLE_NAME, null,
							mContentValues);
					Log.d("Act", mContentValues.toString());
					
					mActPlugInstall.installingActPlug(mContentValues.getAsString(GalbeTraTable.ID));
					
				} else if (parser.getName().equals("Icons")) {
					mContentValues.put(GalbeTraTable.ICONS,icons);
					System.out.println(icons);
					icons="";
				}
				else if (parser.getName().equals("PrinciplePrompt")) {
					mContentValues.put(GalbeTraTable.PRINCIPLE_PROMPT,promps);
					System.out.println(promps);
					promps="";
				}
				else if (parser.getName().equals("Audios")) {
					mContentValues.put(GalbeTraTable.AUDIOS,audios);
					System.out.println(audios);
					audios="";
				}
			}
				break;
			}
			eventType = parser.next();
		}
	}
}
