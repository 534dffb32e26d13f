/*
 * Holds the constants and data types for a training-program calendar, plus the CalendarData helper
 * that tracks the currently chosen program. The chosen program id lives in the ProgramSet
 * preferences. Its scheduled sessions are rows of EventScheduleTable inside program.db, which is
 * opened lazily and shared through a static handle. Choosing a program saves its PlanManage weight
 * and overwrites it with -100; clearProgram restores that weight and empties both the preferences
 * and the schedule table. Session state, progress, start date and notification time are all read
 * back from that table.
 */
package com.prinevia.mode;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.prinevia.data.PlanManage;
import com.tools.RendaLorTools;
import com.rendalor.cn.dao.SycSqlite;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Programe {
	
	public static final String INTENT_ACTIONE_PROGRAM_START="intent.action.program.start";
	public static final String INTENT_ACTIONE_PROGRAM_BEFORE="intent.action.program.before";
	public static final String INTENT_ACTIONE_PROGRAM_MISS="intent.action.program.miss";
	
	/**
	 * 日历格子的状态
	 */
	public static final int cell_state_now=0;
	public static final int cell_state_future=1;
	public static final int cell_state_today=2;
	public static final int cell_state_pass=-1;
	
	/**
	 * Values meant for TimeCell.mCellTimeFlag, telling whether a day is past, today or future.
	 */
	public static final int cell_time_pass=1; //过去
	public static final int cell_time_futrue=3; //将来
	public static final int cell_time_today=2; //今天
	
	/**
	 * Values for CalendarData.setProgramState; program_state_null is the initial value.
	 */
	public static final int program_state_null=0;
	public static final int program_state_equal=1;
	public static final int program_state_change=2;
	
	/**
	 * States returned by getExercisesSessionState: 0 and -2 match stored eventstate values, while
	 * miss is worked out from the session's end time.
	 */
	public static final int plug_state_complete=0; //完成
	public static final int plug_state_future=1; //等待
	public static final int plug_state_miss=-1;  //错过
	public static final int plug_state_skip=-2;  //跳过
	
	/**
	 * Pairs an event state with the calendar cell it belongs to.
	 */
	public static class TimeEvent{
		public int mState;
		public TimeCell mTimeCell;
	}
	
	
	/**
	 * One calendar day with its date parts, state flags, attached event and position.
	 */
	public static class TimeCell{
		public int mYear;
		public int mMonth;
		public int mDay;
		public int mWeek;
		public int mCellState; //状态
		public int mCellTimeFlag; //是否为过去，将来天数
		public TimeEvent mTimeEvent;
		public int mPosition;
	}
	
	
	public static class CalendarData {
		/**
		 * Static, so every CalendarData shares one program.db handle; clearProgram nulls it so the
		 * next access reopens the database.
		 */
		static SQLiteDatabase mDatabase;
		int mDays;
		Calendar _calendar;
		int mToday;
		int mStartDay;
		int mTodayMonth;
		int mStartMonth;
		int mTodayYear;
		int mYear;
		int mWeekOffset;
		int mCount;
		int mStartOffset;
		int mEndOffset;
		TimeCell[][] _cells;
		
		public TimeCell[][] getCells(){
			return _cells;
		}
		
		/**
		 * Opens program.db at version 1 only when no handle exists or it is closed, then wraps the
		 * shared handle in a new SycSqlite.
		 */
		public SycSqlite getEventScheduleSqlite(Context context) {
			if (mDatabase == null || !mDatabase.isOpen()) {
				mDatabase = new EventSchedule(context, "program.db", null, 1)
						.getWritableDatabase();
			}
			return new SycSqlite( mDatabase);
		}

		public String getCurrentProgramId(Context context){
			return context.getSharedPreferences("ProgramSet", Context.MODE_PRIVATE).getString("programId", null);
		}
		
		/**
		 * Order matters: the program's current weight is saved under programIdWgt before being
		 * overwritten with -100, so clearProgram can restore it.
		 */
		public void setCurrentProgramId(Context context,String id){
			SharedPreferences sp=context.getSharedPreferences("ProgramSet", Context.MODE_PRIVATE);
			sp.edit().putString("programId", id).commit();
			sp.edit().putFloat("programIdWgt", PlanManage.getInstence(context).getProgramWgt(id)).commit();
			PlanManage.getInstence(context).updateWgt(id, -100);
		}
		
		/**
		 * The id and saved weight must be read before ProgramSet is cleared; afterwards every
		 * schedule row is deleted and the static handle dropped.
		 */
		public void clearProgram(Context context){
			String id=getCurrentProgramId(context);
			float wgt=getProgramWgt(context, id);
			Log.d("Programe", "id="+id+" wgt="+wgt);
			PlanManage.getInstence(context).updateWgt(id, wgt);
			SharedPreferences sp=context.getSharedPreferences("ProgramSet", Context.MODE_PRIVATE);
			sp.edit().clear().commit();
			getEventScheduleSqlite(context).delete(EventScheduleTable.TB_NAME, null, null);
			mDatabase=null;
		}
		
		private float getProgramWgt(Context context,String id){
			// The id is ignored: only the current program's weight is stored, and it defaults to
			// 0.
			return context.getSharedPreferences("ProgramSet", Context.MODE_PRIVATE).getFloat("programIdWgt", 0f);
		}
		
		private int mProgramState=program_state_null;
		public void setProgramState(int state){
			mProgramState=state;
		}
		public int getProgramState(){
			return mProgramState;
		}
		
		/**
		 * Sets the state on every schedule row carrying this eventId.
		 */
		public void setExercisesState(int state,String eventId,Context context){
			ContentValues contentValues=new ContentValues();
			contentValues.put(EventScheduleTable.state, state);
			getEventScheduleSqlite(context).update(EventScheduleTable.TB_NAME, contentValues, EventScheduleTable.eventId+"=?", new String[]{eventId});
		}
		
		/**
		 * Returns start, end, notify time and state as strings, in that order; all four stay null
		 * when no row matches.
		 */
		public String[] getExercisesT(String eventId,Context context){
			String[] t=new String[4];
			Cursor cursor=getEventScheduleSqlite(context).query(EventScheduleTable.TB_NAME, new String[]{EventScheduleTable.startTime,EventScheduleTable.endTime,EventScheduleTable.notifyTime,EventScheduleTable.state}, EventScheduleTable.eventId+"=?", new String[]{eventId}, null, null, null);
			if(cursor.moveToFirst()){
			  t[0]=cursor.getString(0);
			  t[1]=cursor.getString(1);
			  t[2]=cursor.getString(2);
			  t[3]=cursor.getString(3);
			}
			cursor.close();
			return t;
		}
		
		/**
		 * Ended means no row has state -1 or 1, so an empty table also counts as ended.
		 */
		public boolean checkIsEndProgram(Context context){
			boolean isEnd=false;
			Cursor cursor=getEventScheduleSqlite(context).query(EventScheduleTable.TB_NAME, new String[]{EventScheduleTable.state}, EventScheduleTable.state+"=? or "+EventScheduleTable.state+"="+"?", new String[]{"-1","1"}, null, null, EventScheduleTable.endTime+" desc");
			if(cursor.getCount()==0){
				isEnd=true;
			}
			cursor.close();
			return isEnd;
		}
		
		
		public int getExercisesSessionState(Context context,String eventId){
			int state=plug_state_future;
			// Only the DailyExercises row with the latest endTime is checked; with no such row the
			// result stays future.
			Cursor cursor=getEventScheduleSqlite(context).query(EventScheduleTable.TB_NAME, new String[]{EventScheduleTable.endTime,EventScheduleTable.state}, EventScheduleTable.eventId+"=? and "+EventScheduleTable.eventType+"=?", new String[]{eventId,"DailyExercises"}, null, null, EventScheduleTable.endTime+" desc");
			if(cursor.moveToFirst()){
				if(cursor.getInt(1)==0){
					state=plug_state_complete;
				}else{
					state=plug_state_future;
					try {
						// Stored -2 means skipped; otherwise, e.g. state 1 with an end time an
						// hour ago gives miss. If the end time cannot be converted, the exception
						// is swallowed and future is kept.
						if(cursor.getInt(1)==-2){
							state=plug_state_skip;
						}else if(System.currentTimeMillis() >= RendaLorTools.format2millis(cursor.getString(0))){
							state=plug_state_miss;
						}else{
							state=plug_state_future;
						}
					} catch (Exception e) {
					}
				}
			}
			cursor.close();
			return state;
		}
		
		private void sendNotify(Context context,String msg){
			
		}
		
		public void cancalNotify(Context context){
		}
		
		/**
		 * The first row's notify text, parsed as yyyy-MM-dd HH:mm, gives hour and minute in slots
		 * 0 and 1, and beforeNotify fills slot 2. An empty table returns all zeros.
		 */
		public int[] getRegisterNotifyTime(Context context) throws ParseException{
			int[] time = new int[3];
			Cursor cursor = getEventScheduleSqlite(context).query(
					EventScheduleTable.TB_NAME,
					new String[] { EventScheduleTable.notifyTime,
							EventScheduleTable.beforeNotify }, null, null, null,
					null, null);
			if (cursor.moveToFirst()) {
				String format = "yyyy-MM-dd HH:mm";
				SimpleDateFormat sdf = new SimpleDateFormat(format);
				Log.d("notify",cursor.getString(0));
				Date date = sdf.parse(cursor.getString(0));
				int hour = date.getHours();
				int minitus = date.getMinutes();
				time[0] = hour;
				time[1] = minitus;
				time[2] = Integer.parseInt(cursor.getString(1));
			}
			return time;
		}
		
		public float getProgramProgress(Context context){
			// Completed sessions over all sessions: 3 of 12 gives 0.25, and with no sessions 0f/0
			// yields NaN.
			return (float)getComplateSession(context)*1.0f/getSessionCount(context)*1.0f;
		}

		/**
		 * Counts every DailyExercises row whatever its state.
		 */
		private int getSessionCount(Context context) {
			Cursor cursor = getEventScheduleSqlite(context).query(
					EventScheduleTable.TB_NAME, new String[] { EventScheduleTable.parentId },
					EventScheduleTable.eventType + "=?", new String[]{"DailyExercises"}, null, null, null);
			cursor.moveToFirst();
			int count=cursor.getCount();
			cursor.close();
			return count;
		}
		
		/**
		 * Counts DailyExercises rows whose state is 0, the complete value.
		 */
		private int getComplateSession(Context context){
			Cursor cursor = getEventScheduleSqlite(context).query(
					EventScheduleTable.TB_NAME, new String[] { EventScheduleTable.parentId },
					EventScheduleTable.eventType + "=? and "+EventScheduleTable.state+"=?", new String[]{"DailyExercises","0"}, null, null, null);
			cursor.moveToFirst();
			int count=cursor.getCount();
			cursor.close();
			return count;
		}
		
		/**
		 * Parses the smallest startTime in text order; returns null when the table is empty or
		 * parsing throws.
		 */
		public Date getProgramStartDate(Context context){
			Cursor cursor=getEventScheduleSqlite(context).query(EventScheduleTable.TB_NAME, new String[]{EventScheduleTable.startTime}, null, null, null, null, EventScheduleTable.startTime);
			if(cursor!=null&&cursor.getCount()>0){
				cursor.moveToFirst();
				try {
					Date date=RendaLorTools.getFormatTime(cursor.getString(0));
					cursor.close();
					return date;
				} catch (Exception e) {
					cursor.close();
					return null;
				}
			}
			return null;
		}
		
		/**
		 * Creates EventScheduleTable on first open; id autoincrements and isRunning defaults to
		 * the text 'false'.
		 */
		private static class EventSchedule extends SQLiteOpenHelper {
			public EventSchedule(Context context, String name,
					SQLiteDatabase.CursorFactory factory, int version) {
				super(context, name, factory, version);
			}

			@Override
			public void onCreate(SQLiteDatabase db) {
				Log.d("loading", "创建数据库");
				db.execSQL("CREATE TABLE IF NOT EXISTS "
						+ EventScheduleTable.TB_NAME
						+ " ("
						+ EventScheduleTable.id
						+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ EventScheduleTable.startTime
						+ " text,"
						+ EventScheduleTable.notifyTime
						+ " text,"
						+ EventScheduleTable.eventType
						+ " text,"
						+ EventScheduleTable.endTime
						+ " text,"
						+ EventScheduleTable.pkg
						+ " text,"
						+ EventScheduleTable.playFile
						+ " text,"
						+ EventScheduleTable.eventId
						+ " text,"
						+ EventScheduleTable.parentId
						+ " text,"
						+ EventScheduleTable.isRuning
						+ " text NOT NULL DEFAULT 'false',"
						+ EventScheduleTable.sessionThumbnail
						+ " text,"
						+ EventScheduleTable.beforeNotify
						+ " INTEGER,"
						+ EventScheduleTable.state
						+ " INTEGER)"
				);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion,
					int newVersion) {

			}
		}

		/**
		 * Several constants differ from their column text; for example, state maps to eventstate
		 * and parentId to parent.
		 */
		public static class EventScheduleTable {
			public static final String TB_NAME = "EventScheduleTable";
			public static final String id = "id";
			public static final String startTime = "starttime";
			public static final String notifyTime = "notify";
			public static final String eventType = "eventType";
			public static final String endTime = "endTime";
			public static final String pkg = "pkg";
			public static final String playFile = "playFile";
			public static final String eventId = "eventId";
			public static final String parentId = "parent";
			public static final String isRuning = "isRunning";
			public static final String sessionThumbnail = "sessionThumbnail";
			public static final String beforeNotify = "beforeNotify";
			public static final String state = "eventstate";
		}

	}
	

}
