/*
 * Keeps a local SQLite copy of a program list that is published as XML under the server's session
 * root URL, in database "programList" version 1, table ProgramTable. A caller can compare the
 * server version from getServerVode with the stored one from getLocalVode, and record a new one
 * with setLocalVode. downloadSist saves the XML to the private file programList.xml, and it must
 * run before sycnPistDatabase, which reads that file and writes one row per program element. The
 * helper is a lazy singleton. mHttpURLConnection keeps the list download's connection so that
 * stopDownloadSist can disconnect it from another call.
 */
package com.rendalor.session.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import com.download.tooles.ServerRootURLConfigure;
import com.rendalor.cn.dao.SycSqlite;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ProgramManage extends SQLiteOpenHelper {
	/**
	 * These column names must equal the XML attribute names, because sycnPistDatabase stores each
	 * attribute under its own name.
	 */
	public static final class ProgramTable {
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
        
        public static final String price = "price";
        public static final String program_weeks = "programWeeks";
        public static final String program_workouts = "programWorkouts";
        public static final String program_difficulty = "programDifficulty";
    }
	SQLiteDatabase mDatabase;
	Context mContext;
	HttpURLConnection mHttpURLConnection ;
	static ProgramManage mProgramManage;
    private ProgramManage(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mContext=context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	creatProgramTable(db);
    	
    }
    private void creatProgramTable(SQLiteDatabase db){
    	StringBuffer ProgramTable_sql=new StringBuffer();
        ProgramTable_sql.append("CREATE TABLE IF NOT EXISTS ").append(ProgramTable.TB_NAME).append(" (");
        ProgramTable_sql.append(ProgramTable.ID).append(" INTEGER,");
        ProgramTable_sql.append(ProgramTable.program_type).append(" text,");
        // programId is the primary key, so replacing a row with the same id overwrites it instead
        // of adding a second row.
        ProgramTable_sql.append(ProgramTable.program_id).append(" text PRIMARY KEY,");
        ProgramTable_sql.append(ProgramTable.program_install_vc).append(" INTEGER NOT NULL DEFAULT -1,");
        ProgramTable_sql.append(ProgramTable.program_keywords).append(" text,");
        ProgramTable_sql.append(ProgramTable.program_title).append(" text,");
        ProgramTable_sql.append(ProgramTable.program_level).append(" INTEGER,");
        ProgramTable_sql.append(ProgramTable.program_permission).append(" text,");
        ProgramTable_sql.append(ProgramTable.program_state).append(" text,");
        ProgramTable_sql.append(ProgramTable.program_info).append(" text,");
        ProgramTable_sql.append(ProgramTable.program_vc).append(" INTEGER,");
        ProgramTable_sql.append(ProgramTable.program_icon).append(" text,");
        ProgramTable_sql.append(ProgramTable.price).append(" text,");
        ProgramTable_sql.append(ProgramTable.program_weeks).append(" INTEGER,");
        ProgramTable_sql.append(ProgramTable.program_workouts).append(" INTEGER,");
        ProgramTable_sql.append(ProgramTable.program_difficulty).append(" FLOAT)");
        db.execSQL(ProgramTable_sql.toString());
    }
    

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
       
    }
    
    public int  getServerVode() throws IOException{
    	URL url = new URL(ServerRootURLConfigure.getServerRootURLConfigure(mContext).getSessionRootURL()+"program_list/program_list_vc.txt");
    	// This local variable shadows the field, so stopDownloadSist has no effect on this
    	// request.
    	HttpURLConnection mHttpURLConnection = (HttpURLConnection) url.openConnection();
    	// Reads the whole body, whether or not a Content-Length header is sent; it must be a
    	// short, plain integer.
    	InputStream in = mHttpURLConnection.getInputStream();
    	BufferedInputStream bin = new BufferedInputStream(in);
    	ByteArrayOutputStream out = new ByteArrayOutputStream();
    	byte[] buffer = new byte[256];
    	int count;
    	while ((count = bin.read(buffer)) != -1) {
    		out.write(buffer, 0, count);
    	}
    	byte[] buf = out.toByteArray();
    	bin.close();
    	in.close();
    	mHttpURLConnection.disconnect();
    	// The body must contain only an optional sign and digits: "12" gives 12, while "12\n"
    	// throws NumberFormatException.
    	int vc = Integer.parseInt(new String(buf));
    	System.out.println("version="+vc);
    	return vc;
    }
    public int  getLocalVode(){
    	
    	SharedPreferences pis = mContext.getSharedPreferences("PistVode", Context.MODE_PRIVATE);
    	// Returns -1 when nothing is stored, so any server version of 0 or more compares as newer.
    	return pis.getInt("vc1", -1);
    }
    public void setLocalVode(int vc){
    	SharedPreferences pis = mContext.getSharedPreferences("PistVode", Context.MODE_PRIVATE);
    	// Clears every key in "PistVode" and then writes the new version, as two separate commits.
    	pis.edit().clear().commit();
    	pis.edit().putInt("vc1", vc).commit();
    	

    }
    public String getPistUrl(){
    	return ServerRootURLConfigure.getServerRootURLConfigure(mContext).getSessionRootURL()+"program_list/program_list.xml";
    }
    public void downloadSist()throws IOException{
    	URL url = new URL(getPistUrl());
    	
	     // Kept in the field so that stopDownloadSist can disconnect while the read loop below is
	     // running.
	     mHttpURLConnection = (HttpURLConnection) url.openConnection();
	     InputStream in = mHttpURLConnection.getInputStream();
		 BufferedInputStream buf = new BufferedInputStream(in);
		
		// Overwrites the file from the last download, which is the file sycnPistDatabase parses.
		OutputStream out = mContext.openFileOutput("programList.xml", Context.MODE_PRIVATE);
		byte[] b = new byte[1024];
		   int offset;
		   while ((offset = buf.read(b)) != -1) {
		        out.write(b, 0, offset);
		         System.out.println("offset="+offset);
		      }
		   out.flush();
		      buf.close();
		      in.close();
		      out.close();
		      mHttpURLConnection.disconnect();
    }
    public void stopDownloadSist(){
    	if(mHttpURLConnection != null){
    		mHttpURLConnection.disconnect();
    	}
    }
    public void sycnPistDatabase() throws XmlPullParserException, IOException{
    	
    	InputStream in = mContext.openFileInput("programList.xml");
    	XmlPullParser parser = Xml.newPullParser();
    	parser.setInput(in, "utf-8");
    	int event = parser.getEventType();
    	while (event != XmlPullParser.END_DOCUMENT) {
    		switch (event) {
    		case XmlPullParser.START_DOCUMENT:
    			break;
    		case XmlPullParser.START_TAG:
    			// Only program start tags produce rows. For example, <program programId="a1"
    			// programTitle="Run"/> becomes {programId: a1, programTitle: Run}, which replaces
    			// the row keyed a1.
    			if("program".equals(parser.getName())){
    				ContentValues cv = new ContentValues();
    				for(int i = 0;i <parser.getAttributeCount();i++){
    					cv.put(parser.getAttributeName(i), parser.getAttributeValue(i));
    				}
    				// Each call builds a new SycSqlite wrapper, but all of them share the one open
    				// mDatabase.
    				getSycSqlite(mContext).replace(ProgramTable.TB_NAME, null, cv);
    			}
    			break;
    		case XmlPullParser.END_TAG:
    			break;
    		default:
    			break;
    		}
    		// Moves to the next event; the loop ends at END_DOCUMENT.
    		event = parser.next();
    	}
    	
    }
    public static ProgramManage getInstence(Context context) {
        // Only the first context is kept; contexts passed in later calls are ignored.
        if (mProgramManage == null)
        	mProgramManage = new ProgramManage(context, "programList", null, 1);

        return mProgramManage;
    }
    public SycSqlite getSycSqlite(Context context) {
        // Opens the writable database on first use, and again whenever it has been closed.
        if (mDatabase == null || !mDatabase.isOpen())
            mDatabase = getWritableDatabase();
        return new SycSqlite(mDatabase);
    }
}
