/*
 * Keeps the local catalogue of programs in an SQLite database, and keeps small per-member flags in
 * SharedPreferences. downloadSist fetches a program list XML from a language-specific URL into the
 * private file programList.xml. sycnPistDatabase then parses that file and writes each program
 * element's attributes as a row into ProgramTable and ProgramTables, so the download must finish
 * before the sync. getInstence keeps one shared instance in a static field, and getSycSqlite
 * reuses the single open handle held in mDatabase. A saved list version, keyed by language,
 * decides when the cached program rows are wiped.
 */
package com.prinevia.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import com.rendalor.cn.login.MemberManager;
import com.rendalor.net.tool.ServerRootURLConfigure;
import com.rendalor.res.YogaResManager;
import com.session.model.Program;
import com.tools.FomartTool;
import com.rendalor.cn.dao.SycSqlite;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PlanManage extends SQLiteOpenHelper{
	/**
	 * Shared instance built lazily by getInstence; addProgram falls back to it when present.
	 */
	static PlanManage mProgramManage;
	/**
	 * Used for every preference, private file and configuration lookup in this class.
	 */
	Context mContext;
	/**
	 * Open handle reused by getSycSqlite and closed by clearDB.
	 */
	SQLiteDatabase mDatabase;
	/**
	 * Connection of the latest downloadSist call, kept so stopDownloadSist can disconnect it.
	 */
	HttpURLConnection mHttpURLConnection;
	public PlanManage(Context context) {
		// Opens a database named ProgramTables at version 1, which is separate from the
		// programList database that getInstence uses.
		super(context, "ProgramTables", null, 1);
	}
	private PlanManage(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		mContext = context;
	}
	
	/**
	 * Column names of the full catalogue table, keyed by program id; program_difficulty holds the
	 * weight read by getProgramWgt and written by updateWgt.
	 */
	public static final class ProgramTable{
		public static final String TB_NAME="ProgramTable";
		public static final String ID="_id";
		public static final String program_type="programType";
		public static final String program_id="programId";
		public static final String program_install_vc="programInstallVc";
		public static final String program_keywords="programKeywords";
		public static final String program_title="programTitle";
		public static final String program_level="programLevel";
		public static final String program_permission="programPermission";
		public static final String program_state="programState";
		public static final String program_info="programInfo";
		public static final String program_vc="programVc";
		public static final String program_icon="programIcon";
		public static final String ICON_STATE="icon_state";
		public static final String price="price";
		public static final String program_weeks="programWeeks";
		public static final String program_workouts="programWorkouts";
		public static final String program_difficulty="programDifficulty";
		
		
	}
	
	/**
	 * Column names of the list table that addProgram inserts into and sycnPistDatabase also fills.
	 */
	public static final class ProgramTables{
		public static final String TB_NAME="ProgramTables";
		public static final String ID="_id";
		public static final String program_id="programId";
		public static final String program_title="programTitle";
		public static final String program_logo="programLogo";
		public static final String cardLogo="cardLogo";
		public static final String isVip="isVip";
		public static final String program_state="programState";
		public static final String programName="programName";
		public static final String programPackage="programPackage";
		
		
	}
	/**
	 * Column names of the detail table; programName and programPackage map to columns named name
	 * and packageName, unlike in the list table.
	 */
	public static final class ProgramDetail{
		public static final String TB_NAME="ProgramDetail";
		public static final String ID="_id";
		public static final String program_id="programId";
		public static final String program_logo="programLogo";
		public static final String sharelogo="sharelogo";
		public static final String cardLogo="cardLogo";
		public static final String program_title="programTitle";
		public static final String program_desc="programDesc";
		public static final String fans="fans";
		public static final String collects="collects";
		public static final String isLike="isLike";
		public static final String isCollect="isCollect";
		public static final String isVip="isVip";
		public static final String program_state="programState";
		public static final String shareUrl="shareUrl";
		public static final String sessionIds="sessionIds";
		public static final String programName="name";
		public static final String programPackage="packageName";
	}
	

	/**
	 * Resets the saved list version to -1 before creating the tables, so the next getInstence
	 * check clears cached program rows. IF NOT EXISTS lets this run again without error.
	 */
	private void creatProgramTable(SQLiteDatabase db) {
		setLocalVode(-1);
		// program_id is the primary key here, so a replace with an existing id overwrites that row
		// instead of adding a second one.
		db.execSQL("CREATE TABLE IF NOT EXISTS "+ProgramTable.TB_NAME+" ("
				+ProgramTable.ID+" INTEGER,"
				+ProgramTable.program_type+" text,"
				+ProgramTable.program_id+" text PRIMARY KEY,"
				+ProgramTable.program_install_vc+" INTEGER NOT NULL DEFAULT -1,"
				+ProgramTable.program_keywords+" text,"
				+ProgramTable.program_title+" text,"
				+ProgramTable.program_level+" INTEGER,"  //分难度
				+ProgramTable.program_permission+" text,"
				+ProgramTable.program_state+" text,"
				+ProgramTable.program_info+" text,"
				+ProgramTable.program_vc+" INTEGER,"
				+ProgramTable.program_icon+" text,"
				+ProgramTable.ICON_STATE+" text,"
				+ProgramTable.price+" text,"
				+ProgramTable.program_weeks+" INTEGER,"
				+ProgramTable.program_workouts+" INTEGER,"
				+ProgramTable.program_difficulty+" FLOAT)"
				);
		// _id is INTEGER PRIMARY KEY and program_id is not unique, so an insert or replace without
		// an _id value always adds a new row.
		db.execSQL("CREATE TABLE IF NOT EXISTS "+ProgramTables.TB_NAME+" ("
				+ProgramTables.ID+" INTEGER PRIMARY KEY UNIQUE,"
				+ProgramTables.program_id+" text,"
				+ProgramTables.program_title+" text,"
				+ProgramTables.program_logo+" text,"
				+ProgramTables.cardLogo+" text,"
				+ProgramTables.isVip+" INTEGER,"
				+ProgramTables.program_state+" INTEGER,"
				+ProgramTables.programName+" text,"
				+ProgramTables.programPackage+" text)"
				);
		
		
		// One detail row per program_id; apart from creating and dropping it, nothing in this
		// class touches this table.
		db.execSQL("CREATE TABLE IF NOT EXISTS "+ProgramDetail.TB_NAME+" ("
				+ProgramDetail.ID+" INTEGER,"
				+ProgramDetail.program_id+" text PRIMARY KEY,"
				+ProgramDetail.program_logo+" text,"
				+ProgramDetail.cardLogo+" text,"
				+ProgramDetail.sharelogo+" text,"
				+ProgramDetail.program_title+" text,"
				+ProgramDetail.program_desc+" text,"
				+ProgramDetail.fans+" INTEGER,"
				+ProgramDetail.collects+" INTEGER,"
				+ProgramDetail.isLike+" INTEGER,"
				+ProgramDetail.isCollect+" INTEGER,"
				+ProgramDetail.isVip+" INTEGER,"
				+ProgramDetail.program_state+" text,"
				+ProgramDetail.shareUrl+" text,"
				+ProgramDetail.sessionIds+" text,"
				+ProgramDetail.programName+" text,"
				+ProgramDetail.programPackage+" text"
				+ ")"
				);
		
		
	}
	/**
	 * Copies the program's fields into a new ProgramTables row and leaves _id to SQLite, so
	 * calling this twice for one program stores two rows.
	 */
	public void addProgram(Program program){
		ContentValues contentValues=new ContentValues();
		contentValues.put(ProgramTables.program_id, program.getProgramId());
		contentValues.put(ProgramTables.program_logo, program.getLogo());
		contentValues.put(ProgramTables.program_title, program.getTitle());
		contentValues.put(ProgramTables.cardLogo, program.getCardLogo());
		contentValues.put(ProgramTables.isVip, program.getIsVip());
		contentValues.put(ProgramTables.program_state, program.getState());
		contentValues.put(ProgramTables.programName, program.getName());
		contentValues.put(ProgramTables.programPackage, program.getPackageName());
		// Writes through the shared instance's database, building the shared instance from
		// mContext if none exists yet.
		PlanManage manage=mProgramManage!=null?mProgramManage:PlanManage.getInstence(mContext);
		manage.getWritableDatabase().insert(ProgramTables.TB_NAME, null, contentValues);
	}
	/**
	 * Stores wgt as program_difficulty on the ProgramTable row whose programId equals id.
	 */
	public void updateWgt(String id,float wgt){
		ContentValues contentValues=new ContentValues();
		contentValues.put(ProgramTable.program_difficulty, wgt);
		getSycSqlite(mContext).update(ProgramTable.TB_NAME, contentValues, ProgramTable.program_id+"=?", new String[]{id});
	}
	/**
	 * Returns the program_difficulty of the matching row, or 0 when no row matches.
	 */
	public float getProgramWgt(String id){
		float wgt=0;
		Cursor cursor=getSycSqlite(mContext).query(ProgramTable.TB_NAME, new String[]{ProgramTable.program_difficulty}, ProgramTable.program_id+"=?", new String[]{id}, null, null, null);
		if(cursor.moveToFirst()){
			wgt=cursor.getFloat(0);
		}
		cursor.close();
		return wgt;
	}
	
	/**
	 * Closes the shared handle, deletes the programList database file and empties PistVode, which
	 * drops the saved list version for every language.
	 */
	public void clearDB(){
		if(mDatabase!=null){
			mDatabase.close();
		}
		mContext.deleteDatabase("programList");
		SharedPreferences sp=mContext.getSharedPreferences("PistVode", Context.MODE_PRIVATE);
		sp.edit().clear().commit();
	}
	
	/**
	 * Returns the program list version held by the shared ServerRootURLConfigure.
	 */
	public int getServerVode() throws IOException{
		ServerRootURLConfigure rc=ServerRootURLConfigure.getServerRootURLConfigure(mContext);
		return rc.getProgramVc();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		creatProgramTable(db);
	}

	/**
	 * Drops and rebuilds all three tables, so any version change discards every cached row;
	 * creatProgramTable also resets the saved version to -1.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE "+ProgramTable.TB_NAME);
		db.execSQL("DROP TABLE "+ProgramTables.TB_NAME);
		db.execSQL("DROP TABLE "+ProgramDetail.TB_NAME);
		creatProgramTable(db);
	}

	/**
	 * 获取本地版本号
	 * @return
	 */
	public int getLocalVode(){
		SharedPreferences sp=mContext.getSharedPreferences("PistVode", Context.MODE_PRIVATE);
		// The key is vc1 followed by the current language code, so each language has its own
		// version; -1 means none is stored.
		return sp.getInt("vc1"+YogaResManager.getInstance(mContext).getLang(), -1);
	}
	
	/**
	 * 保存本地版本号
	 * @param vc
	 */
	public void setLocalVode(int vc){
		SharedPreferences sp=mContext.getSharedPreferences("PistVode", Context.MODE_PRIVATE);
		// The whole PistVode file is cleared first, so after this call only the current language's
		// version remains.
		sp.edit().clear().commit();
		sp.edit().putInt("vc1"+YogaResManager.getInstance(mContext).getLang(), vc).commit();
	}
	
	public String getPistUrl(){
		// No separator is added between language code and file name: for language en the path ends
		// in program_list/enprogram_list.xml.
		String url=new StringBuilder(String.valueOf(ServerRootURLConfigure.getServerRootURLConfigure(mContext).getSessionRootURL()))
				.append("program_list/")
				.append(YogaResManager.getInstance(mContext).getLang())
				.append("program_list.xml").toString();
		return url;
	}
	
	/**
	 * 下载方案列表
	 * @throws IOException
	 */
	public void downloadSist() throws IOException{
		 // Streams the response body in 1024-byte chunks into programList.xml, replacing any
		 // earlier copy; sycnPistDatabase reads that file afterwards.
		 URL url = new URL(getPistUrl());
         mHttpURLConnection = (HttpURLConnection) url.openConnection();
         InputStream inputStream = mHttpURLConnection.getInputStream();
         BufferedInputStream bInputStream=new BufferedInputStream(inputStream);
         OutputStream out=mContext.openFileOutput("programList.xml", Context.MODE_PRIVATE);
         byte[] bs=new byte[1024];
         int offset=-1;
         while((offset=bInputStream.read(bs))!=-1){
         	out.write(bs, 0, offset);
         	System.out.println("offset="+offset);
         }
         out.flush();
         bInputStream.close();
         inputStream.close();
         out.close();
         mHttpURLConnection.disconnect();
	}
	
	/**
	 * Disconnects the connection stored by the last downloadSist; if no download has run, this
	 * does nothing.
	 */
	public void stopDownloadSist() throws IOException{
		if(mHttpURLConnection!=null){
			mHttpURLConnection.disconnect();
		}
	}
	
	/**
	 * 同步方案列表
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public void sycnPistDatabase() throws XmlPullParserException, IOException{
		// Reads the file written by downloadSist; if the file is missing, openFileInput throws
		// FileNotFoundException.
		InputStream inputStream=mContext.openFileInput("programList.xml");
		XmlPullParser xmlPullParser=Xml.newPullParser();
		xmlPullParser.setInput(inputStream, "utf-8");
		int eventType=xmlPullParser.getEventType();
		while(eventType!=XmlPullParser.END_DOCUMENT){
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// Only program elements are used: each attribute name becomes a column name and
				// its text becomes the value, so the XML attribute names must match the table
				// columns.
				if("program".equals(xmlPullParser.getName())){
					ContentValues contentValues=new ContentValues();
					for(int i=0;i<xmlPullParser.getAttributeCount();i++){
						contentValues.put(xmlPullParser.getAttributeName(i), xmlPullParser.getAttributeValue(i));
					}
					// The same values go into both tables; in ProgramTable a repeated programId
					// replaces the earlier row.
					getSycSqlite(mContext).replace(ProgramTable.TB_NAME, null, contentValues);
					getSycSqlite(mContext).replace(ProgramTables.TB_NAME, null, contentValues);
				}
				break;
			default:
				break;
			}
			eventType=xmlPullParser.next();
		}
	}
	
	/**
	 * The first call builds the instance with database name programList at version 10; later calls
	 * do not use the passed context for construction.
	 */
	public static PlanManage getInstence(Context context){
		if(mProgramManage==null){
			mProgramManage=new PlanManage(context, "programList", null, 10);
		}
		// A saved version of -1 means none has been stored or it was reset, so both catalogue
		// tables are emptied; this repeats on every call while the version stays -1.
		if(mProgramManage.getLocalVode()==-1){
			// Rewriting -1 also clears every other key stored in PistVode.
			mProgramManage.setLocalVode(-1);
			mProgramManage.getSycSqlite(context).delete(ProgramTable.TB_NAME, null, null);
			mProgramManage.getSycSqlite(context).delete(ProgramTables.TB_NAME, null, null);
		}
		return mProgramManage;
	}
	
	/**
	 * Synchronized, so concurrent callers share one handle, reopened only when it is missing or
	 * closed; each call wraps it in a new SycSqlite, and the context argument is unused.
	 */
	public synchronized SycSqlite getSycSqlite(Context context) {
		if (mDatabase == null || !mDatabase.isOpen()) {
			mDatabase = getWritableDatabase();
		}
		return new SycSqlite( mDatabase);
	}
	
	/**
	 * 查询本课程是否赞过
	 */
	public boolean isLiked(String id){
		// Like and collect flags live in a preference file named after this class; the keys join
		// flag name, member id and program id without separators.
		SharedPreferences sp=mContext.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
		return sp.getBoolean("checkLiked"+MemberManager.getInstance().getMyId()+id, false);
	}
	
	public String getLikedCount(String id){
		// Passes the stored total, or its default, through FomartTool.format4 as text.
		return FomartTool.format4(new StringBuilder().append(getLikedTotal(id)).toString());
	}
	
	public int getLikedTotal(String id){
		SharedPreferences sp=mContext.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
		// Defaults to 100 when no count is stored for this member and program.
		return sp.getInt("likedTotal"+MemberManager.getInstance().getMyId()+id, 100);
	}
	
	/**
	 * 查询本课程是否收藏过
	 */
	public boolean isCollected(String id){
		SharedPreferences sp=mContext.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
		return sp.getBoolean("checkCollected"+MemberManager.getInstance().getMyId()+id, false);
	}
	
	/**
	 * 缓存赞的值
	 * @param id
	 * @param isChecked
	 */
	public void setLiked(String id,boolean isChecked){
		SharedPreferences sp=mContext.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
		sp.edit().putBoolean("checkLiked"+MemberManager.getInstance().getMyId()+id, isChecked).commit();
	}
	public void setLikedCount(String id,int count){
		SharedPreferences sp=mContext.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
		// Written under the same likedTotal key that getLikedTotal reads.
		sp.edit().putInt("likedTotal"+MemberManager.getInstance().getMyId()+id, count).commit();
	}
	
	/**
	 * 缓存收藏的值
	 * @param id
	 * @param isChecked
	 */
	public void setCollected(String id,boolean isChecked){
		SharedPreferences sp=mContext.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
		sp.edit().putBoolean("checkCollected"+MemberManager.getInstance().getMyId()+id, isChecked).commit();
	}
	
	
}
