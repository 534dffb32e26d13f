/*
 * Keeps one active training program on the device: its id lives in the "ProgramSet" shared
 * preferences and its schedule rows in the EventScheduleTable SQLite table. Queries over those
 * rows find the next pending daily session, derive complete/skip/miss/future states and compute
 * overall progress. registerNotify reads the stored notify time to set two daily alarms aimed at
 * AlermNotify, and receiveNotify handles their intents by posting a notification and re-arming the
 * alarms. CalendarData separately lays a program's day range onto a week grid for display.
 */
package com.rendalor.session.model;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.Settings;
import android.util.Log;
import android.widget.RemoteViews;

import com.rendalor.cn.ProgramActivity;
import com.rendalor.cn.R;
import com.rendalor.session.view.DailyExercisesGroup.DailyAdjust;
import com.rendalor.session.view.DailyExercisesGroup.ExercisesSession;
import com.tools.RendaLorTools;
import com.rendalor.cn.dao.SycSqlite;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Instances hold only mProgramState; the open database is the static mDatabase, so every instance
 * reads and writes the same schedule table.
 */
public class Programe {

	public static final String INTENT_ACTIONE_PROGRAM_START = "intent.action.program.start";
	public static final String INTENT_ACTIONE_PROGRAM_BEFORE = "intent.action.program.before";

	/**
	 * Column names for the schedule table. The Java names do not always match the SQL names
	 * (isRuning is "isRunning", state is "eventstate"); id is the autoincrement key, while lookups
	 * and updates go through the text eventId column.
	 */
	public static class EventScheduleTable {
		public static final String id = "id";
		public static final String startTime = "starttime";
		public static final String notifyTime = "notify";
		public static final String endTime = "endTime";
		public static final String eventType = "eventType";
		public static final String pkg = "pkg";
		public static final String playFile = "playFile";
		public static final String parentId = "parent";
		public static final String eventId = "eventId";
		public static final String isRuning = "isRunning";
		public static final String sessionThumbnail = "sessionThumbnail";
		public static final String beforeNotify = "beforeNotify";
		public static final String state = "eventstate";
		public static final String TB_NAME = "EventScheduleTable";
	}

	/**
	 * Shared by all instances and reopened lazily by getEventScheduleSqlite whenever it is null or
	 * has been closed.
	 */
	static SQLiteDatabase mDatabase;

	/**
	 * Opens "program.db" at schema version 1 through EventSchedule on first use or after a close,
	 * then wraps the shared handle in a new SycSqlite on every call.
	 */
	public SycSqlite getEventScheduleSqlite(Context context) {
		if (mDatabase == null || !mDatabase.isOpen()) {
			mDatabase = new EventSchedule(context, "program.db", null, 1)
					.getWritableDatabase();
		}

		return new SycSqlite(mDatabase);
	}

	public static final int program_state_null = 0;
	public static final int program_state_equal = 1;
	public static final int program_state_change = 2;

	public static final int cell_time_pass = 1;
	public static final int cell_time_today = 2;
	public static final int cell_time_futrue = 3;

	public static final int cell_state_pass = -1;
	public static final int cell_state_now = 0;
	public static final int cell_state_future = 1;
	public static final int cell_state_today = 2;

	/**
	 * Values kept in the eventstate column. complete and skip reach it through setExercisesState,
	 * miss is written by getNextRunSession or derived from the end time on read, and future is the
	 * value treated as pending.
	 */
	public static final int plug_state_complete = 0;
	public static final int plug_state_future = 1;
	public static final int plug_state_miss = -1;
	public static final int plug_state_skip = -2;

	/**
	 * Per instance and not persisted, so a new Programe starts at 0.
	 */
	private int mProgramState = 0;

	/**
	 * Returns null when no program has been set or after clearProgram; receiveNotify treats null
	 * as having no active program.
	 */
	public String getCurrentProgramId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"ProgramSet", Context.MODE_PRIVATE);
		return preferences.getString("programId", null);
	}

	public void setCurrentProgramId(Context context, String id) {
		SharedPreferences preferences = context.getSharedPreferences(
				"ProgramSet", Context.MODE_PRIVATE);
		preferences.edit().putString("programId", id).commit();
	}

	/**
	 * Clears every key in the "ProgramSet" file, then deletes every schedule row regardless of
	 * type, then cancels both alarms.
	 */
	public void clearProgram(Context context) {

		SharedPreferences preferences = context.getSharedPreferences(
				"ProgramSet", Context.MODE_PRIVATE);
		preferences.edit().clear().commit();

		getEventScheduleSqlite(context).delete(EventScheduleTable.TB_NAME, null, null);

		clearAlarm(context);
	}

	public void setProgramState(int state) {
		this.mProgramState = state;
	}

	public int getProgramState() {
		return mProgramState;
	}


	/**
	 * Updates every row whose eventId matches, whatever its eventType; a missing eventId changes
	 * nothing.
	 */
	public void setExercisesState(int state, String eventId, Context context){

		ContentValues values = new ContentValues();
		values.put(EventScheduleTable.state, state);
		
		SycSqlite sqlite = getEventScheduleSqlite(context);
		sqlite.update(EventScheduleTable.TB_NAME,values, EventScheduleTable.eventId+"=?",new String []{eventId});
	}
	/**
	 * Picks the DailyExercises row with the earliest endTime whose state is neither skip nor
	 * complete, so pending and already-missed rows both qualify. Rows whose state is NULL fail the
	 * "!=" tests in SQL and are never returned. Returns null when no row matches.
	 */
	public ExercisesSession getNextRunSession(Context context) {

		SycSqlite sqlite = getEventScheduleSqlite(context);
		Cursor cursor = sqlite.query(
				EventScheduleTable.TB_NAME,
				new String[] { EventScheduleTable.eventId,
						EventScheduleTable.startTime,
						EventScheduleTable.notifyTime,
						EventScheduleTable.endTime,
						EventScheduleTable.eventType,
						EventScheduleTable.parentId,
						EventScheduleTable.beforeNotify,
						EventScheduleTable.isRuning,EventScheduleTable.state }, EventScheduleTable.eventType
						+ "=? and "+EventScheduleTable.state+"!=? and "+EventScheduleTable.state+"!=?",
						new String[] { "DailyExercises",plug_state_skip+"",
				plug_state_complete+""}, null, null,
				EventScheduleTable.endTime+" asc");
		if (cursor != null && cursor.moveToFirst()) {

			ExercisesSession session = new ExercisesSession();
			session.mId = cursor.getString(0);
			session.mStartTime = cursor.getString(1);
			session.mDefaultNotify = cursor.getString(2);
			session.mEndTime = cursor.getString(3);
			session.mEventType = cursor.getString(4);
			session.mParentId = cursor.getString(5);
			session.mbeforeNotify = cursor.getInt(6);
			session.isRuning = Boolean.parseBoolean(cursor.getString(7));
			session.mState = cursor.getInt(8);
			cursor.close();

			// a pending session whose end time has passed is marked as missed
			if(session.mState == plug_state_future)
			try {
				// The database is updated by the eventId column, which is the value mId holds.
				if(RendaLorTools.format2millis(session.mEndTime) < System.currentTimeMillis()) {
					ContentValues values = new ContentValues();
					
					values.put(EventScheduleTable.state, plug_state_miss);
					getEventScheduleSqlite(context).update(EventScheduleTable.TB_NAME,
							values, EventScheduleTable.eventId + "=?", new String[] { session.mId });
					
					// Keeps the returned object in step with the row just written, so callers see
					// miss without querying again.
					session.mState = plug_state_miss;
				}
			} catch (ParseException e) {
				// If the end time cannot be parsed, the row and the session keep their stored
				// state.
				e.printStackTrace();
			}
			
			return session;

		}
		return null;
	}

	/**
	 * Looks only at the row with the latest endTime, of any event type. The program counts as
	 * ended unless that row is still future or miss; an empty table returns false.
	 */
	public boolean checkIsEndProgram(Context context){
		
		SycSqlite sqlite = getEventScheduleSqlite(context);
		Cursor cursor = sqlite.query(EventScheduleTable.TB_NAME, new String [] {EventScheduleTable.state}, null, null, null, null, EventScheduleTable.endTime+" desc");
		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			if(cursor.getInt(0) == plug_state_future || cursor.getInt(0) == plug_state_miss){
				cursor.close();
				return false;
			}
			cursor.close();
			return true;
			
		}
		return false;
	}
	
	/**
	 * Reads the latest-ending DailyExercises row with this eventId. A stored complete or skip is
	 * returned as is; any other value becomes miss once the current time reaches endTime,
	 * otherwise future. For example, endTime one minute in the past with state future yields miss,
	 * but nothing is written back.
	 */
	public int getExercisesSessionState(Context context, String exercisessession){

		SycSqlite sqlite = getEventScheduleSqlite(context);
		Cursor cursor = sqlite.query(EventScheduleTable.TB_NAME, new String [] {EventScheduleTable.endTime,EventScheduleTable.state}, EventScheduleTable.eventId+"=? and "+EventScheduleTable.eventType+"=?", new String [] {exercisessession,"DailyExercises"}, null, null, EventScheduleTable.endTime+" desc");
		int state ;
		if (cursor.moveToFirst()){
			if (cursor.getInt(1) == plug_state_complete)
				state = plug_state_complete;
			else{
				state = plug_state_future;

				// state is set to future before the try, so a parse failure of endTime leaves
				// future.
				try {
					if( cursor.getInt(1) == plug_state_skip )
						state = plug_state_skip;
					else if(System.currentTimeMillis() >= RendaLorTools.format2millis(cursor.getString(0)))
						state = plug_state_miss;
					else 
						state = plug_state_future;

				} catch (Exception e) {
				}
			}
		}else{
			// An eventId with no DailyExercises row reports future.
			state = plug_state_future;
		}
		cursor.close();
		return state;
	}
	
	/**
	 * Same derivation as getExercisesSessionState, but selected by parentId. When a parent has
	 * several children, only the child with the latest endTime decides the result.
	 */
	public int getExercisesState(Context context, String parentId){

		SycSqlite sqlite = getEventScheduleSqlite(context);
		Cursor cursor = sqlite.query(EventScheduleTable.TB_NAME, new String [] {EventScheduleTable.endTime,EventScheduleTable.state}, EventScheduleTable.parentId+"=? and "+EventScheduleTable.eventType+"=?", new String [] {parentId,"DailyExercises"}, null, null, EventScheduleTable.endTime+" desc");
		int state;
			
		if (cursor.moveToFirst()){
			if (cursor.getInt(1) == plug_state_complete)
				state = plug_state_complete;
			else{
				state = plug_state_future;

				try {
					if( cursor.getInt(1) == plug_state_skip )
						state = plug_state_skip;
					else if(System.currentTimeMillis() >= RendaLorTools.format2millis(cursor.getString(0)))
						state = plug_state_miss;
					else 
						state = plug_state_future;

				} catch (Exception e) {
				}
			}
		}else{
			state = plug_state_future;
		}
		cursor.close();
		return state;
	}
	/**
	 * Returns the DailyExercises row with the latest endTime, or null if there is none. State is
	 * not read, so mState keeps its default.
	 */
	public ExercisesSession getLastDailyExercises(Context context) {

		SycSqlite sqlite = getEventScheduleSqlite(context);

		Cursor cursor = sqlite.query(
				EventScheduleTable.TB_NAME,
				new String[] { EventScheduleTable.eventId,
						EventScheduleTable.startTime,
						EventScheduleTable.notifyTime,
						EventScheduleTable.endTime,
						EventScheduleTable.eventType,
						EventScheduleTable.parentId,
						EventScheduleTable.beforeNotify,
						EventScheduleTable.isRuning }, EventScheduleTable.eventType
						+ "=?", new String[] { "DailyExercises" }, null, null,
						EventScheduleTable.endTime+" desc");
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();

			ExercisesSession session = new ExercisesSession();
			session.mId = cursor.getString(0);
			session.mStartTime = cursor.getString(1);
			session.mDefaultNotify = cursor.getString(2);
			session.mEndTime = cursor.getString(3);
			session.mEventType = cursor.getString(4);
			session.mParentId = cursor.getString(5);
			session.mbeforeNotify = cursor.getInt(6);
			session.isRuning = Boolean.parseBoolean(cursor.getString(7));

			cursor.close();
			return session;
		}
		return null;
	}

	/**
	 * Opens version 1 of the schema; onUpgrade does nothing, so raising the version leaves
	 * existing tables as they are.
	 */
	private static class EventSchedule extends SQLiteOpenHelper {

		public EventSchedule(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// isRunning is text defaulting to 'false', which is why readers turn it into a boolean
			// with Boolean.parseBoolean; beforeNotify and eventstate are integers.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + EventScheduleTable.TB_NAME
					+ " (id INTEGER PRIMARY KEY AUTOINCREMENT," + EventScheduleTable.startTime
					+ " text," + EventScheduleTable.notifyTime + " text,"
					+ EventScheduleTable.eventType + " text," + EventScheduleTable.endTime
					+ " text," + EventScheduleTable.pkg + " text,"
					+ EventScheduleTable.playFile + " text," + EventScheduleTable.eventId + " text,"
					+ EventScheduleTable.parentId + " text," + EventScheduleTable.isRuning
					+ " text NOT NULL DEFAULT 'false', " + EventScheduleTable.sessionThumbnail
					+ " text," + EventScheduleTable.beforeNotify + " INTEGER,"+EventScheduleTable.state+" INTEGER"+")");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}

	/**
	 * Builds a custom-layout notification that shows the current program's title, the given text
	 * and the time, and opens ProgramActivity for that program id when tapped.
	 */
	private void sendNotify(Context context, String content) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.icon;
		String title;
		String tempString;
		Notification notification = new Notification();
		Intent intent;
		notification.icon = icon;
		notification.contentView = new RemoteViews(context.getPackageName(),
				R.layout.notify_layout);

		// The title comes from ProgramTable through ProgramManage; moveToFirst is not checked, so
		// a row must exist for the current program id.
		Cursor cursor = ProgramManage
				.getInstence(context)
				.getSycSqlite(context)
				.query("ProgramTable",
						new String[] { "programTitle" },
						"programId" + "=?",
						new String[] { getCurrentProgramId(context) }, null,
						null, null);
		cursor.moveToFirst();
		title = cursor.getString(0);
		cursor.close();
		notification.contentView.setTextViewText(R.id.notify_title, title);
		tempString = content;
		notification.contentView.setTextViewText(R.id.notify_content,
				tempString);

		tempString = RendaLorTools.getSystemCurrentTime();
		// Drops the first eleven characters of the value from RendaLorTools.getSystemCurrentTime
		// and shows the rest in notify_time.
		tempString = tempString.substring(11);

		notification.contentView.setTextViewText(R.id.notify_time, tempString);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.sound = Settings.System.DEFAULT_NOTIFICATION_URI;
		intent = new Intent(context, ProgramActivity.class);
		intent.putExtra("programId", getCurrentProgramId(context));
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_IMMUTABLE);
		notification.contentIntent = pendingIntent;
		// A fixed id of 1 makes each new notification replace the previous one and lets
		// cancalNotify remove it.
		notificationManager.notify(1, notification);
	}

	public void cancalNotify(Context context) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(1);
	}

	/**
	 * BEFORE intents only post a reminder. Every other action posts the start or overdue message
	 * when the action is START, and then re-arms both alarms through registerNotify, since each is
	 * set once rather than as a repeating alarm.
	 */
	public void receiveNotify(Context context, Intent intent) {

		Log.d("receiveNotify", "act=" + intent.getAction());

		if (getCurrentProgramId(context) == null)
			return;

		if (intent.getAction().equals(Programe.INTENT_ACTIONE_PROGRAM_BEFORE)) {

			ExercisesSession session = this.getNextRunSession(context);

			try {
				Log.d("receiveNotify", "session="+session.mStartTime+"state="+session.mState);
				if (session != null && RendaLorTools.format2millis(session.mStartTime) < System.currentTimeMillis() )
					if( session.mState == plug_state_future){
						// The reminder text is chosen by the stored beforeNotify minutes: 60
						// selects the 60-minute text, and any other value the 15-minute text.
						if (getRegisterNotifyTime(context)[2] == 60)
							sendNotify(context, context
									.getString(R.string.notify_bofore_60));
						else
							sendNotify(context, context
									.getString(R.string.notify_bofore_15));
					}
			} catch (Exception e) {
			}

		} else {
			// A session past its start shows the start text while still future, or the delay text
			// once getNextRunSession has marked it missed.
			if ((intent.getAction()
					.equals(Programe.INTENT_ACTIONE_PROGRAM_START))) {
				try{
					ExercisesSession session = this.getNextRunSession(context);
					Log.d("receiveNotify", "session="+session.mStartTime+"state="+session.mState);
					if(session != null &&  RendaLorTools.format2millis(session.mStartTime)  < System.currentTimeMillis()){
						if( session.mState == plug_state_future)
							sendNotify(context, context.getText(R.string.notify_start_content).toString());
						else if(session.mState == plug_state_miss )
							sendNotify(context, context.getText(R.string.notify_delay).toString());
					}
				}catch(Exception e){

				}
			}
			// Exceptions from reading or parsing the notify time are swallowed, so no alarm is
			// re-armed in that case.
			try {
				registerNotify(context);
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Returns {hour, minute, beforeNotify minutes} from the first row the query returns, or {0, 0,
	 * 0} when the table is empty. notifyTime must parse as "yyyy-MM-dd HH:mm" and beforeNotify
	 * must be a non-null integer string, or the parse throws.
	 */
	public int[] getRegisterNotifyTime(Context context) throws ParseException {

		int[] time = new int[3];

		SycSqlite sqlite = getEventScheduleSqlite(context);
		Cursor cursor = sqlite.query(
				EventScheduleTable.TB_NAME,
				new String[] { EventScheduleTable.notifyTime,
						EventScheduleTable.beforeNotify }, null, null, null,
				null, null);
		if (cursor.moveToFirst()) {
			Date notify;
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

			Log.d("notify", cursor.getString(0));
			notify = format.parse(cursor.getString(0));
			time[0] = notify.getHours();
			time[1] = notify.getMinutes();
			time[2] = Integer.parseInt(cursor.getString(1));
		}
		return time;
	}

	/**
	 * AlarmManager.cancel matches on the intent's action and target, not its extras, so each of
	 * these PendingIntents, built with request code 0 and the same action as in registerNotify,
	 * cancels the matching alarm.
	 */
	private void clearAlarm(Context context) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlermNotify.class);
		intent.setAction(Programe.INTENT_ACTIONE_PROGRAM_BEFORE);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		am.cancel(sender);

		intent = new Intent(context, AlermNotify.class);
		intent.putExtra("programId", getCurrentProgramId(context));
		intent.setAction(Programe.INTENT_ACTIONE_PROGRAM_START);
		sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

		am.cancel(sender);

	}

	/**
	 * Sets the START alarm for the next occurrence of the stored hour and minute, then the BEFORE
	 * alarm that many minutes earlier. Example: notify 20:30, beforeNotify 15, now 21:00 gives
	 * START tomorrow 20:30 and BEFORE tomorrow 20:15. At 20:20 the same settings give START today
	 * 20:30, and BEFORE today 20:15 has passed, so it moves to tomorrow 20:15.
	 */
	public void registerNotify(Context context) throws ParseException {

		Log.d("notifyTime", "notifyTime=registerNotify");
		int[] time = getRegisterNotifyTime(context);
		Log.d("notifyTime", "notifyTime=registerNotify");
		int h = time[0];
		int m = time[1];

		int beforM = time[2];
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlermNotify.class);
		intent.putExtra("programId", getCurrentProgramId(context));
		intent.setAction(INTENT_ACTIONE_PROGRAM_START);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

		long now = System.currentTimeMillis();

		Calendar calendar = Calendar.getInstance();

		// Seconds and milliseconds keep their current values, which is why the margin above
		// exists.
		calendar.set(Calendar.HOUR_OF_DAY, h);
		calendar.set(Calendar.MINUTE, m);

		if (now >= (calendar.getTimeInMillis() - 1000))
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		long notifyTime = calendar.getTimeInMillis();
		Log.d("notifyTime",
				"INTENT_ACTIONE_PROGRAM_START notifyTime="
						+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
								.format(notifyTime));
		am.set(AlarmManager.RTC_WAKEUP, notifyTime, sender);

		intent = new Intent(context, AlermNotify.class);
		intent.putExtra("programId", getCurrentProgramId(context));
		intent.setAction(Programe.INTENT_ACTIONE_PROGRAM_BEFORE);
		sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		// A beforeNotify of 0 means no reminder, so any previously set BEFORE alarm is cancelled.
		if (beforM == 0) {
			am.cancel(sender);
			return;
		}
		// Counts back from the already chosen START time, which can land on the previous day; the
		// check below then moves it forward a day if that moment has passed.
		calendar.add(Calendar.MINUTE, beforM * -1);
		if (now >= calendar.getTimeInMillis())
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		notifyTime = calendar.getTimeInMillis();

		Log.d("notifyTime",
				"INTENT_ACTIONE_PROGRAM_BEFORE notifyTime="
						+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
								.format(notifyTime));

		am.set(AlarmManager.RTC_WAKEUP, notifyTime, sender);

	}

	/**
	 * Completed DailyExercises rows divided by all DailyExercises rows, for example 3 of 12 gives
	 * 0.25. With no such rows both counts are 0 and float division yields NaN.
	 */
	public float getProgramProgress(Context context) {
		return (getComplateSession(context) * 1.0f) / (getSessionCount(context) * 1.0f);
	}

	/**
	 * getCount gives the row count regardless of cursor position.
	 */
	private int getSessionCount(Context context) {

		SycSqlite sqlite = getEventScheduleSqlite(context);
		Cursor cursor = sqlite.query(EventScheduleTable.TB_NAME,
				new String[] { EventScheduleTable.parentId },
				EventScheduleTable.eventType + "=?",
				new String[] { "DailyExercises" }, null, null, null);
		cursor.moveToFirst();
		int count = cursor.getCount();
		cursor.close();
		return count;

	}

	private int getComplateSession(Context context) {
		SycSqlite sqlite = getEventScheduleSqlite(context);
		Cursor cursor = sqlite.query(EventScheduleTable.TB_NAME,
				new String[] { EventScheduleTable.parentId },
				EventScheduleTable.eventType + "=? and "+EventScheduleTable.state+"=?",
				new String[] { "DailyExercises",plug_state_complete+"" }, null, null, null);
		cursor.moveToFirst();
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * Returns the smallest startTime as ordered by SQLite text sorting, parsed by
	 * RendaLorTools.getFormatTime, or null when the table is empty or parsing fails.
	 */
	public Date getProgramStartDate(Context context) {

		SycSqlite sqlite = getEventScheduleSqlite(context);

		Cursor cursor = sqlite.query(EventScheduleTable.TB_NAME,
				new String[] { EventScheduleTable.startTime }, null, null, null,
				null, EventScheduleTable.startTime);
		if (cursor != null
				&& cursor.getCount() > 0) {
			cursor.moveToFirst();
			try {
				Date date = RendaLorTools.getFormatTime(cursor.getString(0));
				cursor.close();
				return date;
			} catch (Exception e) {
				cursor.close();
			}

		}
		return null;
	}

	/**
	 * Links a DailyAdjust to the calendar cell where it begins; CalendarData sets mState to
	 * plug_state_future.
	 */
	public static class TimeEvent {
		public DailyAdjust mDailyAdjust;
		public int mState;
		public TimeCell mTimeCell;
	}

	/**
	 * mCellState: -1为过去,0为当前天数,1为将来,2为今天
	 */
	public static class TimeCell {
		/**
		 * mMonth is the zero-based Calendar month, mWeek is zero for Sunday, and mPosition is the
		 * cell's row-major index in the grid. mCellTimeFlag compares the cell with today, while
		 * mCellState places it within the program range.
		 */
		public int mYear;
		public int mMonth;
		public int mDay;
		public int mWeek;
		public int mPosition;
		public int mCellState;
		public int mCellTimeFlag;
		public TimeEvent mTimeEvent;
	}

	/**
	 * Builds whole weeks of TimeCells running from the Sunday on or before the start date,
	 * covering startOffset + days + endOffset cells, then padding the last week to Saturday.
	 */
	public static class CalendarData {

		int mStartOffset;
		int mEndOffset;
		int mYear;
		int mTodayYear;
		int mTodayMonth;
		int mToday;
		int mStartMonth;
		int mStartDay;
		int mCount;
		int mWeekOffset;
		Calendar _calendar = Calendar.getInstance();
		int mDays;
		TimeCell[][] _cells;

		public TimeCell[][] getCells() {
			return _cells;
		}

		/**
		 * Example: the start date is a Wednesday (mWeekOffset 3) with days 10, startOffset 2,
		 * endOffset 1. Then mCount is 13, padding is 7 - (16 % 7) = 5, and the total is 21, giving
		 * 3 rows. Cells 0-4 are pass, 5-15 are now, and 16-20 are future.
		 */
		public CalendarData(int year, int startMonth, int startDay, int days,
				int startOffset, int endOffset, List<DailyAdjust> dailyAdjusts) {
			_calendar.setTimeInMillis(System.currentTimeMillis());
			mTodayYear = _calendar.get(Calendar.YEAR);
			mTodayMonth = _calendar.get(Calendar.MONTH);
			mToday = _calendar.get(Calendar.DAY_OF_MONTH);

			mYear = year;
			mStartMonth = startMonth;
			mStartDay = startDay;
			mDays = days;
			mStartOffset = startOffset;
			mEndOffset = endOffset;
			this.mCount = days + startOffset + endOffset;

			_calendar.set(_calendar.YEAR, mYear);
			_calendar.set(_calendar.MONTH, mStartMonth);
			_calendar.set(_calendar.DAY_OF_MONTH, mStartDay);
			_calendar.set(_calendar.HOUR_OF_DAY, 0);
			_calendar.set(_calendar.MINUTE, 0);
			_calendar.set(_calendar.SECOND, 0);
			_calendar.getTimeInMillis();
			// DAY_OF_WEEK is 1 for Sunday, so the offset is the number of grid cells before the
			// start date in its first row.
			mWeekOffset = _calendar.get(_calendar.DAY_OF_WEEK) - 1;
			_calendar.add(_calendar.DAY_OF_MONTH, -mWeekOffset);
			// A remainder of 0 would yield 7, a full empty week, so that case is reset to 0.
			int endoffset = 7 - (mWeekOffset + mCount) % 7;
			if (endoffset == 7)
				endoffset = 0;
			int total = (mWeekOffset + mCount + endoffset);
			System.out.println("total=" + total + "count=" + mCount + " _weekOffset" + mWeekOffset
					+ " endoffset=" + endoffset + "days=" + days);

			_cells = new TimeCell[total / 7][7];

			int count = 0;
			// Both this date and each cell's date come from the same deprecated Date(year, month,
			// day) constructor at midnight, so comparing them compares calendar days only.
			Date todayDate = new Date(mTodayYear, mTodayMonth, mToday);

			for (int i = 0; i < _cells.length; i++)
				for (int j = 0; j < _cells[i].length; j++) {
					_cells[i][j] = new TimeCell();
					_cells[i][j].mYear = _calendar.get(_calendar.YEAR);
					_cells[i][j].mMonth = _calendar.get(_calendar.MONTH);
					_cells[i][j].mDay = _calendar.get(_calendar.DAY_OF_MONTH);
					_cells[i][j].mWeek = _calendar.get(_calendar.DAY_OF_WEEK) - 1;

					// An adjust lands on the cell whose program day (count minus the week and
					// start offsets, plus one) equals its mStart; in the example, mStart 1 lands
					// on cell 5. If two adjusts share an mStart, the later one in the list
					// replaces the earlier.
					for (DailyAdjust dailyAdjust : dailyAdjusts) {
						if (count - mWeekOffset - mStartOffset + 1 == dailyAdjust.mStart) {
							_cells[i][j].mTimeEvent = new TimeEvent();
							_cells[i][j].mTimeEvent.mDailyAdjust = dailyAdjust;
							_cells[i][j].mTimeEvent.mTimeCell = _cells[i][j];
							_cells[i][j].mTimeEvent.mState = plug_state_future;
						}

					}
					Date ijDate = new Date(_cells[i][j].mYear, _cells[i][j].mMonth,
							_cells[i][j].mDay);
					// Cells before the start date and the first startOffset cells from it are
					// pass; cells from mCount + mWeekOffset onward are future.
					if (count < mWeekOffset + mStartOffset) {
						_cells[i][j].mCellState = cell_state_pass;
					} else if (count >= mCount + mWeekOffset) {
						_cells[i][j].mCellState = cell_state_future;
					} else {
						_cells[i][j].mCellState = cell_state_now;
					}

					// The today check runs last, so today's cell always gets cell_state_today
					// whatever its place in the range.
					if (todayDate.getTime() == ijDate.getTime()) {
						_cells[i][j].mCellTimeFlag = cell_time_today;
						_cells[i][j].mCellState = cell_state_today;
					} else if (todayDate.getTime() < ijDate.getTime()) {
						_cells[i][j].mCellTimeFlag = cell_time_futrue;
					} else {
						_cells[i][j].mCellTimeFlag = cell_time_pass;
					}

					_cells[i][j].mPosition = count++;
					_calendar.add(_calendar.DATE, 1);
				}

		}

	}

}
