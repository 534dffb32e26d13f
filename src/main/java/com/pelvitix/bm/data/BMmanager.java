/*
 * Plays background music through one shared MediaPlayer and keeps a track list built from an
 * SQLite table plus one built-in asset track. The "Music" preferences file holds the current
 * category id, track id, title, icon, play mode, volume and an enabled flag. Each selection method
 * rebuilds the list from the database, picks the previous, next or a random entry, and writes that
 * choice back to preferences. playBackgoundMusic looks up the current category's package in the
 * table and opens the track's .ogg from that package's assets. It then installs completion and
 * error listeners that choose and play a following track. A fade-out runs a Timer that posts ticks
 * to a Handler, which lowers the volume step by step and releases the player at the end.
 */
package com.pelvitix.bm.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.rendalor.res.YogaResManager;
import com.rendalor.cn.inter.MusicCompletListener;
import com.tools.RendaLorTools;
import com.rendalor.cn.dao.SycSqlite;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BMmanager {
	
	/**
	 * Single shared instance, created lazily under the BM_MANAGER lock in getBMmanagerInstence.
	 */
	private static BMmanager _bmManager;
	/**
	 * Shared by playback, fade, stop and release; null whenever no player is held, so every user
	 * checks it first.
	 */
	MediaPlayer _bmPlayer;
	/**
	 * Overwritten on each getBMmanagerInstence call, so methods that read it use the context of
	 * the most recent caller rather than the one passed to them.
	 */
	Context mContext;
	/**
	 * Static so the same connection is reused across calls to getBMsycDB; clearDB closes it and
	 * sets it to null.
	 */
	private static SQLiteDatabase _database;	
	private static SQLiteOpenHelper _sqLiteOpenHelper;
	
	/**
	 * onUpgrade runs these three statements around onCreate. INSERT_DATA copies every old column
	 * and appends one empty string, so the new table must have exactly one column more than the
	 * old one, and that column must come last.
	 */
	private final static String DROP_USER = "drop table _temp_BMTable";
	private final static String CREATE_TEMP_BMTABLE = "alter table BMTable rename to _temp_BMTable";
	private final static String INSERT_DATA = "insert into BMTable select *,'' from _temp_BMTable";
	
	//平滑淡出定时器
	private TimerTask mTask = null;
	private Timer mTimer = null;
	/**
	 * Fade state: mDoubleNumber is the starting volume, mDoubleRate the step per tick, and
	 * mDoubleCurNumber the amount faded so far. The applied volume is number minus current.
	 */
	private float mDoubleNumber = 0;//初始化为0
	private float mDoubleRate = 0;//每次增加的幅度
	private float mDoubleCurNumber;//当前显示的值
	/**
	 * Runs once per timer tick on the looper of the thread that built this instance. With volume
	 * 1.0 the step is 0.0125, so roughly 80 ticks at 30 ms fade the sound out over about 2.4 s.
	 * After that the timer is cancelled and the player released.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
					if(mDoubleCurNumber < mDoubleNumber){
						mDoubleCurNumber = mDoubleCurNumber + mDoubleRate;	
						// If the player was stopped or released mid-fade, only the timer is
						// cancelled.
						if(_bmPlayer!=null)
							_bmPlayer.setVolume(mDoubleNumber-mDoubleCurNumber, mDoubleNumber-mDoubleCurNumber);
						else
							if(mTimer != null)	mTimer.cancel();
					}else{
						if(mTimer != null)	mTimer.cancel();
						if(_bmPlayer!=null){
							_bmPlayer.release();
							_bmPlayer = null;
						}
					}
			}
		}
		
	
	};
	
	/**
	 * Column names for BMTable; the private constructor keeps it a constants holder.
	 */
	public   static class  BMTable{
		public static final String TB_NAME = "BMTable";
		public static final String ID = "id";
		public static final String DESCRIBE = "describe";
		public static final String ICON = "icon";
		public static final String PKG = "pkg";
		public static final String PERMISSION = "permission";
		public static final String SKETCH = "sketch";
		public static final String TITLE = "title";
		public static final String ITEM_IDS = "item_ids";
		public static final String ITEM_TITLES = "item_titles";
		public static final String ITEM_TIMES = "item_times";
		public static final String PKGDOWNURL = "packagedownurl";
		public static final String PKG_VC = "PKG_VC";

		private BMTable(){}
	}

	/**
	 * Opens "bm.db" at schema version 4. onUpgrade rebuilds BMTable whatever the old version is:
	 * it renames the table, creates the new one, copies rows across and then drops the old one.
	 */
	private SQLiteOpenHelper getBMSQHelper(Context mContext) {
		SQLiteOpenHelper helper = new SQLiteOpenHelper(mContext,
				"bm.db", null, 4) {
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				db.execSQL(CREATE_TEMP_BMTABLE);
				onCreate(db);
				db.execSQL(INSERT_DATA);
				db.execSQL(DROP_USER);
			}

			@Override
			public void onCreate(SQLiteDatabase db) {
				// packagedownurl is the last column, which is where INSERT_DATA's appended empty
				// value lands during an upgrade.
				db.execSQL("CREATE TABLE IF NOT EXISTS BMTable (id text PRIMARY KEY,describe text,icon text,permission text,pkg text,sketch text,title text,item_ids text,PKG_VC INTEGER,item_times text,item_titles text,packagedownurl text)");
			}
		};

		return helper;
	}

	/**
	 * Creates the helper once and reopens the database when it is null or closed, for example
	 * after clearDB. Every call returns a fresh SycSqlite wrapper around the same shared
	 * connection.
	 */
	public SycSqlite getBMsycDB(Context mContext) {
		if (_sqLiteOpenHelper == null) {
			_sqLiteOpenHelper = getBMSQHelper( mContext);
		}
		if (_database == null || !_database.isOpen())
			_database = _sqLiteOpenHelper.getWritableDatabase();
		return new SycSqlite(_database);
	
	}
	/**
	 * Needs mContext to be set through getBMmanagerInstence first. It closes the connection,
	 * deletes the database file and wipes all "Music" preferences. The helper is kept, so the next
	 * getBMsycDB call creates an empty database through onCreate.
	 */
	public void clearDB()
	{
		if(_database!=null){
			_database.close();
			_database=null;
		}
		
		mContext.deleteDatabase("bm.db");
		SharedPreferences preferences_music_vc=mContext.getSharedPreferences("Music", Activity.MODE_PRIVATE);
		preferences_music_vc.edit().clear().commit();
	}
	/**
	 * Returns the installed versionCode, or -1 when the lookup throws, such as when the package is
	 * not installed.
	 */
	public  int getPlugVc(String pName,Context context)
	{
		int vc=-1;
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo
								(pName,0);
			
			vc=packageInfo.versionCode;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return vc;
	}
	
	private int getBMvc(Context context)
	{
		SharedPreferences preferences_music_vc=context.getSharedPreferences("Music", Activity.MODE_PRIVATE);
		// The key is "vc" followed by the current language from YogaResManager, so each language
		// keeps its own value; -1 means never saved.
		return preferences_music_vc.getInt("vc"+YogaResManager.getInstance(context).getLang(),-1);
	}
	private void saveBMvc(Context context)
	{
		SharedPreferences preferences_music_vc=context.getSharedPreferences("Music", Activity.MODE_PRIVATE);
		// The whole "Music" file is cleared before DEFAULT_VC is written, so every other music
		// preference is lost here.
		preferences_music_vc.edit().clear().commit();
		preferences_music_vc.edit().putInt("vc" + YogaResManager.getInstance(context).getLang(), DEFAULT_VC).commit();
	}

	public  static  BMmanager getBMmanagerInstence(Context mContext){
		// Locks on the BM_MANAGER string constant, the same lock used by release and
		// releaseFadeOut.
		synchronized (BM_MANAGER) {
			if(_bmManager ==null)
				_bmManager = new BMmanager();
			_bmManager.mContext = mContext;
			return _bmManager;
			}

	}
	/**
	 * When no category id is stored, the default id is written through mContext, not the context
	 * argument, and then returned.
	 */
	public String getMusicSpecialId(Context context){
		
		SharedPreferences preferences_music=context.getSharedPreferences("Music", Activity.MODE_PRIVATE);
		String musicSpecialId = preferences_music.getString("musicSpecial_new","");
		if(musicSpecialId.equals(""))
			{
				setMusicSpecialId(mContext, "yogamusic_yogamoment");
				musicSpecialId="yogamusic_yogamoment";
			}
		
		return musicSpecialId;
	}
	public void setMusicSpecialId( Context context, String id){
		SharedPreferences preferences_music=context.getSharedPreferences("Music", Activity.MODE_PRIVATE);
		Editor editor = preferences_music.edit();
		
		editor.putString("musicSpecial_new", id);
		editor.commit();
	}
	public void setMusicSpecialIndex( Context context, String index){
		SharedPreferences preferences_music=context.getSharedPreferences("Music", Activity.MODE_PRIVATE);
		Editor editor = preferences_music.edit();
		
		editor.putString("musicSpecialIndex_new", index);
		editor.commit();
	}
	public String getMusicSpecialIndex(Context context){
		// Called only for its side effect of storing the default category id when none exists; the
		// default track id is the built-in asset track.
		getMusicSpecialId(context);
		SharedPreferences preferences_music=context.getSharedPreferences("Music", Activity.MODE_PRIVATE);
		String musicSpecialIndex = preferences_music.getString("musicSpecialIndex_new", "background_sacredpools");
	
		return musicSpecialIndex;
	}
	public int getMusicMode(Context context){
		SharedPreferences preferences_music=context.getSharedPreferences("Music", Activity.MODE_PRIVATE);
		// The key is spelled "MusciMode". The completion listener reads 0 as random pick, 1 as
		// next track and 2 as repeat current, and defaults to 0.
		return preferences_music.getInt("MusciMode", 0);
	}
	public void setMusicMode(Context context,int mode){
		SharedPreferences preferences_music=context.getSharedPreferences("Music", Activity.MODE_PRIVATE);
		Editor editor = preferences_music.edit();
		editor.putInt("MusciMode", mode);
		editor.commit();
	}
	/**
	 * Does nothing when music is disabled. Any fade in progress is stopped first, timer and queued
	 * ticks both, so the handler cannot release the player this call is about to reuse.
	 */
	public void playBackgoundMusic(final Context context, String musicID, final MusicCompletListener completListener){
		boolean isEnable = bmIsEnble(context);
		try {
			if(isEnable){
				if(mTimer != null){
					mTimer.cancel();
					mTimer = null;
				}
				mHandler.removeMessages(1);
				if(_bmPlayer ==null)
					_bmPlayer= new MediaPlayer();
				// reset returns an existing player to the idle state so setDataSource is allowed
				// again.
				_bmPlayer.reset();
				String pgkName =null;
				
				// Non-built-in tracks look up the pkg of the row whose id is the stored category
				// id, not musicID. An empty cursor makes getString throw, which the catch below
				// handles.
				if(!musicID.equals("background_sacredpools")) {
					SycSqlite sycDB = getBMsycDB(context);
					Cursor cursor = sycDB.query(
							BMTable.TB_NAME, 
							new String[]{BMTable.PKG}, 
							"id=?", 
							new String[]{getMusicSpecialId(context)}, 
							null, 
							null, 
						null);
					cursor.moveToFirst();
					pgkName = cursor.getString(0);
					cursor.close();
					
				}
				Log.i("playBackgoundMusic", "====="+pgkName);

				if(musicID.equals("background_sacredpools")){
					AssetFileDescriptor afd = context.getAssets().openFd("bm/background_sacredpools.ogg");
					_bmPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
							afd.getLength());
				}else {
					// If the package context cannot be created this is null, so getAssets throws
					// and the catch below handles it.
					Context plugContext = getPlugContext(context, pgkName);
					AssetFileDescriptor afd = plugContext.getAssets().openFd("bm/"+musicID+".ogg");
					Log.i("playBackgoundMusic", "bm/"+musicID+".ogg====="+pgkName);
					_bmPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
							afd.getLength());
				}
				// prepare is synchronous, and volume is set from the stored value after start.
				// Listeners are attached on every call because the player may be reused.
				_bmPlayer.prepare();
				_bmPlayer.start();
				_bmPlayer.setVolume(getBMVolumSize(context), getBMVolumSize(context));
				setOncomplateListen(context,completListener);
				setOnErrorListen(context, completListener);
			}
		}  catch (Exception e) {
			e.printStackTrace();
			// A failing built-in track gives up without retrying, which bounds the recursion
			// below.
			if("background_sacredpools".equals(musicID))
				return;
			// Any other failure wipes the "Music" preferences but keeps the play mode, then
			// retries with getMusicSpecialIndex. After the wipe that returns the built-in id, so
			// at most one retry follows. The wipe also resets the enabled flag to its default
			// true.
			int mode = getMusicMode(mContext);
			context.getSharedPreferences("Music", Activity.MODE_PRIVATE).edit().clear().commit();
			setMusicMode(mContext, mode);
			playBackgoundMusic(context, getMusicSpecialIndex(context), completListener);
		}
	
	}
	
	/**
	 * May return null when nothing is loaded.
	 */
	public MediaPlayer getBmPlayer(){
		return _bmPlayer;
	}
	public void playMusic()
	{
		// Calls start with no state check, so it relies on the player being prepared or paused.
		if(_bmPlayer!=null)
			_bmPlayer.start();
	}
	public void pauseMusic()
	{
		if (_bmPlayer != null && _bmPlayer.isPlaying())
			_bmPlayer.pause();
	}
	/**
	 * When a track ends, the mode picks the following track, playback restarts and success is
	 * reported. Modes other than 0, 1 and 2 neither replay nor notify, so playback simply stops.
	 */
	private void setOncomplateListen(final Context context,final MusicCompletListener completListener){
		_bmPlayer.setOnCompletionListener (new MediaPlayer.OnCompletionListener(){

			@Override
			public void onCompletion(MediaPlayer mp) {
				int mode = getMusicMode(mContext);
				Log.i("mode", mode+"====");
				switch(mode){
					case 0:
							playBackgoundMusic(context, getRandMusicSpecialIndex(context), completListener);
							completListener.success();
						break;
					case 1:
							playBackgoundMusic(context, getNextMusicSpecialIndex(context), completListener);
							completListener.success();
						break;
					case 2:
							playBackgoundMusic(context, getMusicSpecialIndex(context), completListener);
							completListener.success();
						break;
				}
			}});
	}
	/**
	 * Returns true so MediaPlayer treats the error as handled and does not also call the
	 * completion listener. The current track is retried after 3 seconds on the calling thread's
	 * looper.
	 */
	private void setOnErrorListen(final Context context,final MusicCompletListener completListener){
		_bmPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener(){

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				//播放错误回调 
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						playBackgoundMusic(context, getMusicSpecialIndex(context), completListener);
					}
				}, 3000);

				return true;
			}});
	}
	public boolean bmIsEnble(Context context){
		SharedPreferences preferences_music=context.getSharedPreferences("Music", Activity.MODE_PRIVATE);
		// Music is enabled unless this flag has been saved as false.
		return preferences_music.getBoolean("bmIsEnble", true);
	}
	/**
	 * Persists the flag and then acts on it at once: enabling plays the stored track, disabling
	 * stops the player.
	 */
	public void setBmEnble(boolean setEnble,Context context, MusicCompletListener completListener){
		SharedPreferences preferences_music=context.getSharedPreferences("Music", Activity.MODE_PRIVATE);
		Editor editor = preferences_music.edit();
		editor.putBoolean("bmIsEnble", setEnble);
		editor.commit();
		
		if(setEnble){
			playBackgoundMusic(context, getMusicSpecialIndex(context), completListener);
		}else{
			stopBackgoundMusic();;
		}
	}
	private Context getPlugContext(final Context context, String pgkName){
		Context plugContext = null;
		try {
			// CONTEXT_INCLUDE_CODE with CONTEXT_IGNORE_SECURITY gives access to the other
			// package's assets. A NameNotFoundException is only printed, so callers receive null.
			plugContext = context.createPackageContext(pgkName, Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return plugContext;
	}
	/**
	 * Drops the reference after reset, so the next play creates a new MediaPlayer.
	 */
	public void stopBackgoundMusic(){
		if(_bmPlayer!=null){
			_bmPlayer.reset();
			_bmPlayer = null;
		}
	}
	/**
	 * Moves to the previous track. The list starts with the built-in track, then adds one entry
	 * per '%'-separated title from each row whose package getPgkVc reports as above 0. The id and
	 * time strings are indexed in step with the titles, so each needs at least as many parts.
	 */
	public String getfrontMusicSpecialIndex(
			Context context) {
		SycSqlite sycDB = getBMsycDB(context);
		Cursor cursor = sycDB.query(BMTable.TB_NAME, new String[] { BMTable.PKG, BMTable.TITLE, BMTable.SKETCH, BMTable.ICON,
				BMTable.PERMISSION, BMTable.ITEM_IDS,BMTable.ITEM_TIMES,BMTable.ITEM_TITLES,BMTable.ID}, null,
				null, null, null, null);
		
		musicCategryItems = new ArrayList<MusicCategryItem>();
		if(musicCategryItems.size()==0)
		{
			List<MusicItem> musicItems=new ArrayList<BMmanager.MusicItem>();
			musicItems.add(new MusicItem("background_sacredpools", "圣湖", "09:19","http://cdn.example/ec/cb/eccb18bb54495e2250dba5f682168652.jpeg"));
			MusicCategryItem musicCategryItem=new MusicCategryItem("background_sacredpools","background_sacredpools", "圣湖", "09:19","http://cdn.example/ec/cb/eccb18bb54495e2250dba5f682168652.jpeg");			
			musicCategryItems.add(musicCategryItem);
		}
		
		// Row order is whatever the query returns, since no ORDER BY is given; that order decides
		// what "previous" means.
		while (cursor.moveToNext()) {
			List<MusicItem> musicItems=new ArrayList<BMmanager.MusicItem>();
			String icon = cursor.getString(3);
			String itemIDS = cursor.getString(5);
			String[] music_items_ids=itemIDS.split("%");
			String itemTimes = cursor.getString(6);
			String[] music_items_times=itemTimes.split("%");
			String itemTitles = cursor.getString(7);
			String[] music_items_titles=itemTitles.split("%");
			boolean pkgIsInstall = RendaLorTools.getPgkVc(mContext, cursor.getString(0))>0?true:false;
			if(pkgIsInstall){
				for(int i=0;i<music_items_titles.length;i++)
				{
					musicItems.add(new MusicItem(music_items_ids[i], music_items_titles[i], music_items_times[i],icon));
					MusicCategryItem musicCategryItem=new MusicCategryItem(cursor.getString(8),music_items_ids[i], music_items_titles[i], music_items_times[i],icon);
					musicCategryItems.add(musicCategryItem);
				}
			}
		
		}
		cursor.close();
		// The selection works on this copy of the freshly built list.
		ArrayList<MusicCategryItem> buffer=new ArrayList<BMmanager.MusicCategryItem>();
		for(int i=0;i<musicCategryItems.size();i++)
			buffer.add(new MusicCategryItem(musicCategryItems.get(i).mCategryId,musicCategryItems.get(i).musicItemId, musicCategryItems.get(i).musicItemTitle, musicCategryItems.get(i).musicItemTime,musicCategryItems.get(i).logo));
		String indexId = getMusicSpecialIndex(context);
		Log.i("index", indexId);
		int index=0;
		// Keeps the last matching position; if the stored track is not in the list, index stays 0.
		for(int i=0;i<buffer.size();i++)
		{
			if (buffer.get(i).musicItemId.equals(indexId)) {
				index = i;
			}
			
		}
		// Java's % keeps the sign, so with 4 entries and index 0, (0-1)%4 is -1 and wraps to 3.
		// With a single entry, (0-1)%1 is 0, so the built-in track stays selected.
		index=(index-1)%buffer.size();
		if(index<0)
			index=buffer.size()-1;
		
		// Category id, track id, title and icon are saved together, so later reads and
		// playBackgoundMusic's package lookup agree on the chosen entry.
		setMusicSpecialId(context, buffer.get(index).mCategryId);
		setMusicSpecialIndex(context, buffer.get(index).musicItemId);
		setMusicTitle(context,buffer.get(index).musicItemTitle);
		setMusicIcon(context,buffer.get(index).logo);
		return getMusicSpecialIndex(context);
	}	
	
	/**
	 * Moves to the next track, using the same list building and lookup as
	 * getfrontMusicSpecialIndex.
	 */
	public String getNextMusicSpecialIndex(Context context) {
		SycSqlite sycDB = getBMsycDB(context);
		Cursor cursor = sycDB.query(BMTable.TB_NAME, new String[] { BMTable.PKG, BMTable.TITLE, BMTable.SKETCH, BMTable.ICON,
				BMTable.PERMISSION, BMTable.ITEM_IDS,BMTable.ITEM_TIMES,BMTable.ITEM_TITLES,BMTable.ID}, null,
				null, null, null, null);
		musicCategryItems = new ArrayList<MusicCategryItem>();
		if(musicCategryItems.size()==0)
		{
			List<MusicItem> musicItems=new ArrayList<BMmanager.MusicItem>();
			musicItems.add(new MusicItem("background_sacredpools", "圣湖", "09:19","http://cdn.example/ec/cb/eccb18bb54495e2250dba5f682168652.jpeg"));
			MusicCategryItem musicCategryItem=new MusicCategryItem("background_sacredpools","background_sacredpools", "圣湖", "09:19","http://cdn.example/ec/cb/eccb18bb54495e2250dba5f682168652.jpeg");			
			musicCategryItems.add(musicCategryItem);
		}
		
		while (cursor.moveToNext()) {
			List<MusicItem> musicItems=new ArrayList<BMmanager.MusicItem>();
			String icon = cursor.getString(3);
			String itemIDS = cursor.getString(5);
			String[] music_items_ids=itemIDS.split("%");
			String itemTimes = cursor.getString(6);
			String[] music_items_times=itemTimes.split("%");
			String itemTitles = cursor.getString(7);
			String[] music_items_titles=itemTitles.split("%");
			boolean pkgIsInstall = RendaLorTools.getPgkVc(mContext, cursor.getString(0))>0?true:false;
			if(pkgIsInstall){
				for(int i=0;i<music_items_titles.length;i++)
				{
					musicItems.add(new MusicItem(music_items_ids[i], music_items_titles[i], music_items_times[i],icon));
					MusicCategryItem musicCategryItem=new MusicCategryItem(cursor.getString(8),music_items_ids[i], music_items_titles[i], music_items_times[i],icon);
					musicCategryItems.add(musicCategryItem);
				}
			}
		
		}
		cursor.close();
		ArrayList<MusicCategryItem> buffer=new ArrayList<BMmanager.MusicCategryItem>();
		for(int i=0;i<musicCategryItems.size();i++)
			buffer.add(new MusicCategryItem(musicCategryItems.get(i).mCategryId,musicCategryItems.get(i).musicItemId, musicCategryItems.get(i).musicItemTitle, musicCategryItems.get(i).musicItemTime,musicCategryItems.get(i).logo));
		String indexId = getMusicSpecialIndex(context);
		Log.i("index", indexId);
		int index=0;
		for(int i=0;i<buffer.size();i++)
		{
			if (buffer.get(i).musicItemId.equals(indexId)) {
				index = i;
			}
			
		}
		// With 3 entries and the current track at index 2, (2+1)%3 gives 0, wrapping to the
		// built-in track. An unmatched track id also moves from 0 to 1.
		index=(index+1)%buffer.size();
		if(index>=buffer.size())
			index=0;
		setMusicSpecialId(context, buffer.get(index).mCategryId);
		setMusicSpecialIndex(context, buffer.get(index).musicItemId);
		setMusicTitle(context,buffer.get(index).musicItemTitle);
		setMusicIcon(context,buffer.get(index).logo);
		return getMusicSpecialIndex(context);
	}
	
	/**
	 * Replaced with a newly built list by each selection method, so it holds only the most recent
	 * build.
	 */
	private ArrayList<MusicCategryItem> musicCategryItems;
	/**
	 * Picks any entry of the rebuilt list, the current one included, and saves it as the current
	 * track. Used for play mode 0.
	 */
	public String getRandMusicSpecialIndex(Context context) {
		SycSqlite sycDB = getBMsycDB(context);
		Cursor cursor = sycDB.query(BMTable.TB_NAME, new String[] { BMTable.PKG, BMTable.TITLE, BMTable.SKETCH, BMTable.ICON,
				BMTable.PERMISSION, BMTable.ITEM_IDS,BMTable.ITEM_TIMES,BMTable.ITEM_TITLES,BMTable.ID}, null,
				null, null, null, null);
		musicCategryItems = new ArrayList<MusicCategryItem>();
		if(musicCategryItems.size()==0)
		{
			List<MusicItem> musicItems=new ArrayList<BMmanager.MusicItem>();
			musicItems.add(new MusicItem("background_sacredpools", "圣湖", "09:19","http://cdn.example/ec/cb/eccb18bb54495e2250dba5f682168652.jpeg"));
			MusicCategryItem musicCategryItem=new MusicCategryItem("background_sacredpools","background_sacredpools", "圣湖", "09:19","http://cdn.example/ec/cb/eccb18bb54495e2250dba5f682168652.jpeg");			
			musicCategryItems.add(musicCategryItem);
		}
		
		while (cursor.moveToNext()) {
			List<MusicItem> musicItems=new ArrayList<BMmanager.MusicItem>();
			String icon = cursor.getString(3);
			String itemIDS = cursor.getString(5);
			String[] music_items_ids=itemIDS.split("%");
			String itemTimes = cursor.getString(6);
			String[] music_items_times=itemTimes.split("%");
			String itemTitles = cursor.getString(7);
			String[] music_items_titles=itemTitles.split("%");
			boolean pkgIsInstall = RendaLorTools.getPgkVc(mContext, cursor.getString(0))>0?true:false;
			if(pkgIsInstall){
				for(int i=0;i<music_items_titles.length;i++)
				{
					musicItems.add(new MusicItem(music_items_ids[i], music_items_titles[i], music_items_times[i],icon));
					MusicCategryItem musicCategryItem=new MusicCategryItem(cursor.getString(8),music_items_ids[i], music_items_titles[i], music_items_times[i],icon);
					musicCategryItems.add(musicCategryItem);
				}
			}
		
		}
		cursor.close();
		ArrayList<MusicCategryItem> buffer=new ArrayList<BMmanager.MusicCategryItem>();
		for(int i=0;i<musicCategryItems.size();i++)
			buffer.add(new MusicCategryItem(musicCategryItems.get(i).mCategryId,musicCategryItems.get(i).musicItemId, musicCategryItems.get(i).musicItemTitle, musicCategryItems.get(i).musicItemTime,musicCategryItems.get(i).logo));
		String indexId = getMusicSpecialIndex(context);
		Log.i("index", indexId);
		// Math.random is in [0,1), so truncating its product with the size yields 0 through
		// size-1. With 5 entries, 0.93 gives index 4.
		int index=(int)(Math.random()*buffer.size());
		
		setMusicSpecialId(context, buffer.get(index).mCategryId);
		setMusicSpecialIndex(context, buffer.get(index).musicItemId);
		setMusicTitle(context,buffer.get(index).musicItemTitle);
		setMusicIcon(context,buffer.get(index).logo);
		
		return getMusicSpecialIndex(context);
	}
	/**
	 * Releases immediately under the instance lock; a fade still running will find the player null
	 * and cancel its own timer.
	 */
	public void release()
	{
		synchronized (BM_MANAGER) {
			if(_bmPlayer!=null){
				_bmPlayer.release();
				_bmPlayer=null;
			}
		}
		

	}
	
	/**
	 * A playing player fades out from the stored volume and is released later by the handler. A
	 * stopped one is released now. If isPlaying throws, the player is released in the catch.
	 */
	public void releaseFadeOut()
	{
		synchronized (BM_MANAGER) {
			if(_bmPlayer!=null){
				try {
					if(_bmPlayer.isPlaying()){
						setFloatTV(getBMVolumSize(mContext));
					}else{
						_bmPlayer.release();
						_bmPlayer=null;
					}
				} catch (Exception e) {
					e.printStackTrace();
					_bmPlayer.release();
					_bmPlayer=null;
				}
				

			}
		}
	}
	/**
	 * 平缓淡出音量
	 * @param number
	 */
	public void setFloatTV(final float number){

		// The fade state is set before the task exists, so the first tick already sees the correct
		// start volume and step.
		showNumber(number);
		mTask = new TimerTask() {			
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			}
		};			
		// Cancelling the previous timer keeps only one fade running. The new Timer is a daemon,
		// and its ticks only post messages so that volume changes happen on the handler's thread.
		if(mTimer != null)	mTimer.cancel();
		mTimer = new Timer(true);
		mTimer.schedule(mTask, 300, 30);//延时300ms后执行，每30ms执行一次		
	}
	/**
	 * Stores the start volume and a step of one eightieth of it, rounded to ten decimal places;
	 * 0.8 gives a step of 0.01. Every branch resets the faded amount to 0, so a fade always starts
	 * at full stored volume.
	 */
	private void showNumber(final float number) {
		String s = number+"";
		//先定一个默认的小数点位数1
		int length=1;
		String[] arr=s.split("\\.");
		if(arr!=null){
			if(arr.length==2){
				length=arr[1].length();
			}
		}
		
		mDoubleNumber = number;
		mDoubleRate = (float) (mDoubleNumber/80.0);
	    mDoubleRate = new BigDecimal(mDoubleRate).setScale(10,BigDecimal.ROUND_HALF_UP).floatValue();
		
	    if(length==1){
	    	mDoubleCurNumber = 0f;
	    }else if(length==2){
	    	mDoubleCurNumber = 0f;
	    }else{
	    	mDoubleCurNumber = 0f;
	    }
	}
	/**
	 * Defaults to full volume, 1f, when nothing has been saved.
	 */
	public float getBMVolumSize(Context context){
		SharedPreferences preferences_music=context.getSharedPreferences("Music", Activity.MODE_PRIVATE);
		return preferences_music.getFloat("volumSize", 1f);
	}
	/**
	 * Lock shared by instance creation and both release methods.
	 */
	final static String BM_MANAGER="BMmanager";
	/**
	 * Persists the new volume and applies it to the current player at once. The next playback and
	 * fade-out read the saved value.
	 */
	public void setVolumSize(Context context, float size){
		SharedPreferences preferences_music=context.getSharedPreferences("Music", Activity.MODE_PRIVATE);
		preferences_music.edit().putFloat("volumSize", size).commit();
		if(_bmPlayer!=null)
			_bmPlayer.setVolume(size, size);
	}
	/**
	 * The version value saveBMvc stores under the language-specific key.
	 */
	final static int DEFAULT_VC=1;
	private void clareSetData(Context context) 
	{
		saveBMvc(context);
		SharedPreferences preferences_music=context.getSharedPreferences("Music", Activity.MODE_PRIVATE);
		preferences_music.edit().clear().commit();
	}
	/**
	 * Written by the selection methods alongside the track id so the displayed title follows the
	 * chosen track.
	 */
	public void setMusicTitle(Context context,String musicTitle){
		SharedPreferences preferences_music=context.getSharedPreferences("Music", Activity.MODE_PRIVATE);
		Editor editor = preferences_music.edit();
		
		editor.putString("musicTitle", musicTitle);
		editor.commit();
	}
	public String getMusicTitle(Context context){
		// Called for its side effect of storing the default category id. The title default matches
		// the built-in track's entry in the selection lists.
		getMusicSpecialId(context);
		SharedPreferences preferences_music=context.getSharedPreferences("Music", Activity.MODE_PRIVATE);
		return preferences_music.getString("musicTitle","圣湖");
	}
	
	/**
	 * Stores the chosen entry's logo under "Music_Icon"; the selection methods write it together
	 * with the title.
	 */
	public void setMusicIcon(Context context,String musicTitle){
		SharedPreferences preferences_music=context.getSharedPreferences("Music", Activity.MODE_PRIVATE);
		Editor editor = preferences_music.edit();
		
		editor.putString("Music_Icon", musicTitle);
		editor.commit();
	}
	public String getMusicIcon(Context context){
		getMusicSpecialId(context);
		SharedPreferences preferences_music=context.getSharedPreferences("Music", Activity.MODE_PRIVATE);
		return preferences_music.getString("Music_Icon","http://cdn.example/ec/cb/eccb18bb54495e2250dba5f682168652.jpeg");
	}
	
	/**
	 * Kept in a separate "Music_type" file, so clearDB and the other clears of the "Music" file
	 * leave it untouched.
	 */
	public int getMusicType(Context context)
	{
		SharedPreferences preferences_music=context.getSharedPreferences("Music_type", Activity.MODE_PRIVATE);
		return preferences_music.getInt("Music_type",0);
	}
	
	public void setMusicType(Context context,int type){
		SharedPreferences preferences_music=context.getSharedPreferences("Music_type", Activity.MODE_PRIVATE);
		Editor editor = preferences_music.edit();
		editor.putInt("Music_type", type);
		editor.commit();
	}

	/**
	 * Holds one track's id, title, time text and logo.
	 */
	class MusicItem
	{
		public String logo;
		public String musicItemId,musicItemTitle,musicItemTime;
		public MusicItem(String musicItemId,String musicItemTitle,String musicItemTime, String logo)
		{
			this.musicItemId=musicItemId;
			this.musicItemTitle=musicItemTitle;
			this.musicItemTime = musicItemTime;
			this.logo=logo;
		}
	}
	
	
	
	/**
	 * Like MusicItem, plus the category id. The selection methods save that id as the special id
	 * so playBackgoundMusic can find the track's package row.
	 */
	class MusicCategryItem
	{

		public String musicItemId,musicItemTitle,musicItemTime,mCategryId;
		public String logo;
		public MusicCategryItem(String mCategryId,String musicItemId,String musicItemTitle,String musicItemTime, String logo)
		{
			this.musicItemId=musicItemId;
			this.musicItemTitle=musicItemTitle;
			this.musicItemTime = musicItemTime;
			this.mCategryId=mCategryId;
			this.logo=logo;
		}
	
	}
}
