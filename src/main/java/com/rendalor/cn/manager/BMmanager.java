/*
 * Plays the app's background music through one shared MediaPlayer, taking either a built-in asset
 * track or an .ogg from another installed package's assets; that package is looked up in the
 * SQLite catalogue "bm.db". The current category id, track id, title, icon, volume, play mode and
 * enabled flag are kept in the "Music" SharedPreferences, and they decide what plays. When a track
 * ends, the play mode chooses a random, the next or the same track. The three picker methods
 * rebuild a flat track list from the catalogue, write the chosen track back to preferences, and
 * playBackgoundMusic then reads it. A fade-out runs a Timer that posts to a Handler, which lowers
 * the volume in steps and finally releases the player.
 */
package com.rendalor.cn.manager;

import android.content.Context;
import android.content.SharedPreferences;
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

import com.rendalor.cn.dao.SycSqlite;
import com.rendalor.cn.inter.MusicCompletListener;
import com.rendalor.cn.utils.RendaLorTools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BMmanager {

	/**
	 * The single player used by every call; null means nothing is loaded. stopBackgoundMusic,
	 * release and the fade handler set it to null, and playBackgoundMusic creates a new one when
	 * it is null.
	 */
	MediaPlayer _bmPlayer;
	private static BMmanager _bmManager;
	/**
	 * Static, so the helper and the open database are shared by the whole process. getBMsycDB
	 * creates both lazily, and clearDB closes and clears only the database.
	 */
	private static SQLiteOpenHelper _sqLiteOpenHelper;
	Context mContext;
	private static SQLiteDatabase _database;
	private static final String INSERT_DATA = "insert into " + BMTable.TB_NAME + " select *,'' from _temp_" + BMTable.TB_NAME;
	private static final String CREATE_TEMP_BMTABLE = "alter table " + BMTable.TB_NAME + " rename to _temp_" + BMTable.TB_NAME;
	private static final String DROP_USER = "drop table _temp_" + BMTable.TB_NAME;
	/**
	 * These ALTER statements add the two member-level columns; onUpgrade runs them for databases
	 * older than version 5.
	 */
	public static final String ALERT_MEMBER_LEVEL = "alter table " + BMTable.TB_NAME + " add " + BMTable.MEMBER_LEVEL + " INTEGER";
	public static final String ALERT_MEMBER_LEVEL_LOW = "alter table " + BMTable.TB_NAME + " add " + BMTable.MEMBER_LEVEL_LOW + " INTEGER";
	private TimerTask mTask = null; // 定时发送降低音量的消息
	private Timer mTimer = null; // 每隔30ms降低一次音量
	/**
	 * Fade state shared between showNumber and the handler: the start volume, the amount lowered
	 * so far, and the amount removed per tick.
	 */
	private float mDoubleNumber = 0;// 淡出开始时的音量
	private float mDoubleCurNumber; // 淡出过程中已降低的音量
	private float mDoubleRate = 0;
	/**
	 * A Handler made without an explicit Looper binds to the thread that constructs the singleton.
	 * The Timer thread posts message 1 here, so volume changes and the final release run on that
	 * thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
				case 1:
					// Each tick adds one step to the lowered amount, and the player volume becomes
					// start minus lowered. Example: start 0.8 and step 0.01 give a volume of 0.4
					// after 40 ticks. Once the lowered amount reaches the start volume, the timer
					// is cancelled and the player is released.
					if (mDoubleCurNumber < mDoubleNumber) {
						mDoubleCurNumber += mDoubleRate;
						if (_bmPlayer != null) {
							_bmPlayer.setVolume(mDoubleNumber - mDoubleCurNumber, mDoubleNumber - mDoubleCurNumber);
						} else if (mTimer != null) {
							mTimer.cancel();
						}
					} else {
						if (mTimer != null) {
							mTimer.cancel();
						}
						if (_bmPlayer != null) {
							_bmPlayer.release();
							_bmPlayer = null;
						}
					}
					break;
				default:
					break;
			}

		}
	};

	/**
	 * The helper opens "bm.db" at schema version 5. onCreate builds the table with every column,
	 * including both member-level ones, and onUpgrade adds those two columns to any older
	 * database.
	 */
	private SQLiteOpenHelper getBMSQHelper(Context context) {
		return new SQLiteOpenHelper(context, "bm.db", null, 5) {
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				//更新数据库版本
				if (oldVersion < 5) {
					db.execSQL(ALERT_MEMBER_LEVEL);
					db.execSQL(ALERT_MEMBER_LEVEL_LOW);
				}
			}

			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE IF NOT EXISTS BMTable (id text PRIMARY KEY,describe text,icon text,permission text,pkg text,sketch text,title text,item_ids text,PKG_VC INTEGER,item_times text,item_titles text,packagedownurl text,member_level INTEGER,member_level_low INTEGER)");
			}
		};
	}

	/**
	 * Builds the helper on the first call, using the given context. It reopens the database when
	 * it is null or closed, for example after clearDB. Each call wraps the same database object in
	 * a new SycSqlite.
	 */
	public SycSqlite getBMsycDB(Context context) {
		if (_sqLiteOpenHelper == null) {
			_sqLiteOpenHelper = getBMSQHelper(context);
		}
		if (_database==null||!_database.isOpen())
			_database = _sqLiteOpenHelper.getWritableDatabase();
		return new SycSqlite(_database);
	}

	/**
	 * Nulls the database first so the next getBMsycDB reopens a fresh file. Clearing "Music"
	 * resets the track, mode, volume and enabled flag to their getter defaults. It uses mContext,
	 * so getBMmanagerInstence must have been called before.
	 */
	public void clearDB() {
		if (_database != null) {
			_database.close();
			_database = null;
		}
		mContext.deleteDatabase("bm.db");

		SharedPreferences sp = mContext.getSharedPreferences("Music", Context.MODE_PRIVATE);
		sp.edit().clear().commit();
	}

	/**
	 * Returns the installed versionCode, or -1 when the package is not found or the lookup fails.
	 */
	public int getPlugVc(String pkg, Context context) {
		PackageInfo pi = null;
		try {
			pi = context.getPackageManager().getPackageInfo(pkg, 0);
			return pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Lazily creates the one instance while holding a lock on the string literal, which release
	 * and releaseFadeOut also lock. Each call replaces mContext with the caller's context, and
	 * later methods use it.
	 */
	public static BMmanager getBMmanagerInstence(Context context) {
		synchronized ("BMmanager") {
			if (_bmManager == null) {
				_bmManager = new BMmanager();
			}
			_bmManager.mContext = context;
			return _bmManager;
		}
	}

	/**
	 * Returns the stored category id. When the id is missing or empty, it seeds and returns
	 * "yogamusic_yogamoment", writing through mContext rather than the argument.
	 */
	public String getMusicSpecialId(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Music", Context.MODE_PRIVATE);
		String musicSpecial = sp.getString("musicSpecial_new", "");
		if (musicSpecial.equals("")) {
			setMusicSpecialId(mContext, "yogamusic_yogamoment");
			musicSpecial = "yogamusic_yogamoment";
		}
		return musicSpecial;
	}

	public void setMusicSpecialId(Context context, String id) {
		SharedPreferences sp = context.getSharedPreferences("Music", Context.MODE_PRIVATE);
		sp.edit().putString("musicSpecial_new", id).commit();
	}

	public void setMusicSpecialIndex(Context context, String index) {
		SharedPreferences sp = context.getSharedPreferences("Music", Context.MODE_PRIVATE);
		sp.edit().putString("musicSpecialIndex_new", index).commit();
	}

	/**
	 * Calls getMusicSpecialId only to seed the default category. It returns the stored track id,
	 * which falls back to the built-in asset track.
	 */
	public String getMusicSpecialIndex(Context contex) {
		getMusicSpecialId(contex);

		SharedPreferences sp = contex.getSharedPreferences("Music", Context.MODE_PRIVATE);
		return sp.getString("musicSpecialIndex_new", "background_sacredpools");
	}

	/**
	 * The key is spelled "MusciMode" as stored. The completion listener treats 0 as random, 1 as
	 * next and 2 as repeat; any other value starts no new track.
	 */
	public int getMusicMode(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Music", Context.MODE_PRIVATE);
		return sp.getInt("MusciMode", 0);
	}

	public void setMusicMode(Context context, int mode) {
		SharedPreferences sp = context.getSharedPreferences("Music", Context.MODE_PRIVATE);
		sp.edit().putInt("MusciMode", mode).commit();
	}

	/**
	 * Does nothing while background music is disabled. A built-in id is read from the app's own
	 * assets. Any other id is read as "bm/<id>.ogg" from the assets of the package of the stored
	 * category. prepare() blocks until the track is ready. Both listeners are attached again on
	 * every play.
	 */
	public void playBackgoundMusic(final Context context, String id, final MusicCompletListener completListener) {
		boolean isEnble = bmIsEnble(context);
		try {
			if (isEnble) {
				if (_bmPlayer == null) {
					_bmPlayer = new MediaPlayer();
				}
				// reset() puts the player in its idle state so setDataSource is allowed, whether
				// the player is new or was already playing.
				_bmPlayer.reset();
				String pkg = null;
				if (!id.equals("background_sacredpools")) {
					SycSqlite db = getBMsycDB(context);
					// The query uses the stored category id, not id, so that category must be the
					// one that contains id; the picker methods write both together. When no row
					// matches, moveToFirst fails and getString throws into the catch below.
					Cursor c = db.query(BMTable.TB_NAME, new String[] {BMTable.PKG},
							BMTable.ID + "=?", new String[] {getMusicSpecialId(context)}, null, null, null);
					c.moveToFirst();
					pkg = c.getString(0);
					c.close();
				}
				Log.i("playBackgoundMusic", "=====" + pkg);

				if (id.equals("background_sacredpools")) {
					AssetFileDescriptor afd = context.getAssets().openFd("bm/background_sacredpools.ogg");
					_bmPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				} else {
					// getPlugContext returns null when the package is not installed. openFd then
					// throws, and the catch below handles it.
					Context plugContext = getPlugContext(context, pkg);
					AssetFileDescriptor afd = plugContext.getAssets().openFd("bm/" + id + ".ogg");
					Log.i("playBackgoundMusic", "bm/" + id + ".ogg=====" + pkg);
					_bmPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				}
				_bmPlayer.prepare();
				_bmPlayer.start();
				// Stored volume, default 1.0, applied to both channels after start.
				_bmPlayer.setVolume(getBMVolumSize(context), getBMVolumSize(context));
				setOncomplateListen(context, completListener);
				setOnErrorListen(context, completListener);
			}
		} catch (Exception e) {
			// On any failure, every "Music" setting except the play mode is wiped, then playback
			// is retried. With the index cleared, the retry picks the built-in asset track, which
			// needs no catalogue row or plugin package; a failure of that track is not retried.
			int mode = getMusicMode(mContext);
			SharedPreferences sp = context.getSharedPreferences("Music", Context.MODE_PRIVATE);
			sp.edit().clear().commit();
			setMusicMode(mContext, mode);
			if (!"background_sacredpools".equals(id)) {
				playBackgoundMusic(context, getMusicSpecialIndex(context), completListener);
			}
		}
	}

	/**
	 * Returns the live player or null. The reference becomes stale after a stop, a release or a
	 * fade.
	 */
	public MediaPlayer getBmPlayer() {
		return _bmPlayer;
	}

	/**
	 * Starts or resumes the loaded player; does nothing when none exists.
	 */
	public void playMusic() {
		if (_bmPlayer != null) {
			_bmPlayer.start();
		}
	}

	public void pauseMusic() {
		if (_bmPlayer != null) {
			if (_bmPlayer.isPlaying()) {
				_bmPlayer.pause();
			}
		}
	}

	/**
	 * On completion, the mode picks the next track; each picker writes the id, index, title and
	 * icon before playBackgoundMusic reads them. success() runs after the new track has been
	 * started. The mode is read through mContext, while everything else uses the captured context.
	 */
	private void setOncomplateListen(final Context context, final MusicCompletListener completListener) {
		_bmPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				int mode = getMusicMode(mContext);
				Log.i("mode", mode + "====");
				switch (mode) {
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
			}
		});
	}

	/**
	 * Returning true marks the error as handled, so MediaPlayer does not also call the completion
	 * listener. The stored current track is retried 3000 ms later.
	 */
	private void setOnErrorListen(final Context context, final MusicCompletListener completListener) {
		_bmPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						playBackgoundMusic(context, getMusicSpecialIndex(context), completListener);
					}
				}, 3000);
				return true;
			}
		});
	}

	/**
	 * Defaults to enabled when the flag was never set or was cleared.
	 */
	public boolean bmIsEnble(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Music", Context.MODE_PRIVATE);
		return sp.getBoolean("bmIsEnble", true);
	}

	/**
	 * Saves the flag first, because playBackgoundMusic checks it. It then plays the stored current
	 * track or stops playback.
	 */
	public void setBmEnble(boolean isEnble, Context context, MusicCompletListener completListener) {
		SharedPreferences sp = context.getSharedPreferences("Music", Context.MODE_PRIVATE);
		sp.edit().putBoolean("bmIsEnble", isEnble).commit();
		if (isEnble) {
			playBackgoundMusic(context, getMusicSpecialIndex(context), completListener);
		} else {
			stopBackgoundMusic();
		}
	}

	/**
	 * Returns a context for another installed package so its assets can be opened, or null when
	 * that package is not found.
	 */
	private Context getPlugContext(Context context, String pkg) {
		Context instence = null;
		try {
			instence = context.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
			return instence;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * reset() stops playback. Dropping the reference makes the next playBackgoundMusic build a new
	 * player.
	 */
	public void stopBackgoundMusic() {
		if (_bmPlayer != null) {
			_bmPlayer.reset();
			_bmPlayer = null;
		}
	}

	/**
	 * A flat list of every playable track, rebuilt by each picker method. Position 0 is always the
	 * built-in track.
	 */
	private ArrayList<MusicCategryItem> musicCategryItems;

	/**
	 * Picks the previous track. The list is the built-in track followed by one entry per
	 * "%"-separated track of each catalogue row whose package passes the version check. The method
	 * finds the stored track's position, steps back one, saves the choice and returns it.
	 */
	public String getfrontMusicSpecialIndex(Context context) {
		Cursor cursor = getBMsycDB(context).query(BMTable.TB_NAME,
				new String[] {BMTable.PKG, BMTable.TITLE, BMTable.SKETCH,
						BMTable.ICON, BMTable.PERMISSION,
						BMTable.ITEM_IDS, BMTable.ITEM_TIMES,
						BMTable.ITEM_TITLES, BMTable.ID}, null, null, null, null, null);
		musicCategryItems = new ArrayList<MusicCategryItem>();
		// The list was just created, so this branch always runs. The list therefore never ends up
		// empty, and the modulo below never divides by zero.
		if (musicCategryItems.size() == 0) {
			List<MusicItem> items = new ArrayList<MusicItem>();
			items.add(new MusicItem("background_sacredpools", "圣湖", "09:19", "http://cdn.app.example/ee/af/eeafd49cd348beda5fb0a6b6455ea5a0.jpeg"));
			MusicCategryItem categryItem = new MusicCategryItem("background_sacredpools", "background_sacredpools", "圣湖", "09:19", "http://cdn.app.example/ee/af/eeafd49cd348beda5fb0a6b6455ea5a0.jpeg");
			musicCategryItems.add(categryItem);
		}
		while (cursor.moveToNext()) {
			List<MusicItem> items = new ArrayList<MusicItem>();
			String icons = cursor.getString(3);
			// The loop runs over the number of titles and uses the same i for ids and times. All
			// three strings must therefore split into the same number of parts, or an index goes
			// out of bounds.
			String[] music_items_ids = cursor.getString(5).split("%");
			String[] music_items_times = cursor.getString(6).split("%");
			String[] music_items_titles = cursor.getString(7).split("%");

			// Rows whose package version check returns 0 or less add no tracks.
			boolean isInstall = (RendaLorTools.getPgkVc(mContext, cursor.getString(0)) > 0);
			if (isInstall) {
				for (int i = 0; i < music_items_titles.length; i++) {
					items.add(new MusicItem(music_items_ids[i], music_items_titles[i], music_items_times[i], icons));
					MusicCategryItem categryItem = new MusicCategryItem(cursor.getString(8), music_items_ids[i], music_items_titles[i], music_items_times[i], icons);
					musicCategryItems.add(categryItem);
				}
			}
		}
		cursor.close();
		ArrayList<MusicCategryItem> bufferItems = new ArrayList<MusicCategryItem>();
		for (int i = 0; i < musicCategryItems.size(); i++) {
			bufferItems.add(new MusicCategryItem(musicCategryItems.get(i).mCategryId, musicCategryItems.get(i).musicItemId, musicCategryItems.get(i).musicItemTitle, musicCategryItems.get(i).musicItemTime, musicCategryItems.get(i).logo));
		}
		String currentIndex = getMusicSpecialIndex(context);
		Log.i("index", currentIndex);
		int index = 0;
		// Keeps the last matching position. When nothing matches, index stays 0, the built-in
		// track.
		for (int i = 0; i < bufferItems.size(); i++) {
			if (bufferItems.get(i).musicItemId.equals(currentIndex)) {
				index = i;
			}
		}
		// Java's % keeps the sign, so with 4 entries and the current track at 0, (0-1)%4 is -1 and
		// the next line wraps it to 3. With the current track at 2, the result is 1.
		index = (index - 1) % (bufferItems.size());
		if (index < 0) {
			index = bufferItems.size() - 1;
		}
		// Category id, track id, title and icon are saved together, so the catalogue lookup in
		// playBackgoundMusic and the UI getters stay consistent.
		setMusicSpecialId(context, bufferItems.get(index).mCategryId);
		setMusicSpecialIndex(context, bufferItems.get(index).musicItemId);
		setMusicTitle(context, bufferItems.get(index).musicItemTitle);
		setMusicIcon(context, bufferItems.get(index).logo);
		return getMusicSpecialIndex(context);
	}

	/**
	 * Same list and matching as getfrontMusicSpecialIndex, but it steps forward one track.
	 */
	public String getNextMusicSpecialIndex(Context context) {
		Cursor cursor = getBMsycDB(context).query(BMTable.TB_NAME,
				new String[] {BMTable.PKG, BMTable.TITLE, BMTable.SKETCH,
						BMTable.ICON, BMTable.PERMISSION,
						BMTable.ITEM_IDS, BMTable.ITEM_TIMES,
						BMTable.ITEM_TITLES, BMTable.ID}, null, null, null, null, null);
		musicCategryItems = new ArrayList<MusicCategryItem>();
		if (musicCategryItems.size() == 0) {
			List<MusicItem> items = new ArrayList<MusicItem>();
			items.add(new MusicItem("background_sacredpools", "圣湖", "09:19", "http://cdn.app.example/ee/af/eeafd49cd348beda5fb0a6b6455ea5a0.jpeg"));
			MusicCategryItem categryItem = new MusicCategryItem("background_sacredpools", "background_sacredpools", "圣湖", "09:19", "http://cdn.app.example/ee/af/eeafd49cd348beda5fb0a6b6455ea5a0.jpeg");
			musicCategryItems.add(categryItem);
		}
		while (cursor.moveToNext()) {
			List<MusicItem> items = new ArrayList<MusicItem>();
			String icons = cursor.getString(3);
			String[] music_items_ids = cursor.getString(5).split("%");
			String[] music_items_times = cursor.getString(6).split("%");
			String[] music_items_titles = cursor.getString(7).split("%");

			boolean isInstall = (RendaLorTools.getPgkVc(mContext, cursor.getString(0)) > 0);
			if (isInstall) {
				for (int i = 0; i < music_items_titles.length; i++) {
					items.add(new MusicItem(music_items_ids[i], music_items_titles[i], music_items_times[i], icons));
					MusicCategryItem categryItem = new MusicCategryItem(cursor.getString(8), music_items_ids[i], music_items_titles[i], music_items_times[i], icons);
					musicCategryItems.add(categryItem);
				}
			}
		}
		cursor.close();
		ArrayList<MusicCategryItem> bufferItems = new ArrayList<MusicCategryItem>();
		for (int i = 0; i < musicCategryItems.size(); i++) {
			bufferItems.add(new MusicCategryItem(musicCategryItems.get(i).mCategryId, musicCategryItems.get(i).musicItemId, musicCategryItems.get(i).musicItemTitle, musicCategryItems.get(i).musicItemTime, musicCategryItems.get(i).logo));
		}
		String currentIndex = getMusicSpecialIndex(context);
		Log.i("index", currentIndex);
		int index = 0;
		for (int i = 0; i < bufferItems.size(); i++) {
			if (bufferItems.get(i).musicItemId.equals(currentIndex)) {
				index = i;
			}
		}
		// With 4 entries and the current track at 3, (3+1)%4 wraps to 0, the built-in track.
		index = (index + 1) % (bufferItems.size());
		if (index >= bufferItems.size()) {
			index = 0;
		}
		setMusicSpecialId(context, bufferItems.get(index).mCategryId);
		setMusicSpecialIndex(context, bufferItems.get(index).musicItemId);
		setMusicTitle(context, bufferItems.get(index).musicItemTitle);
		setMusicIcon(context, bufferItems.get(index).logo);
		return getMusicSpecialIndex(context);
	}

	/**
	 * Same list, but the choice is uniform over all entries and can repeat the current track.
	 */
	public String getRandMusicSpecialIndex(Context context) {
		Cursor cursor = getBMsycDB(context).query(BMTable.TB_NAME,
				new String[] {BMTable.PKG, BMTable.TITLE, BMTable.SKETCH,
						BMTable.ICON, BMTable.PERMISSION,
						BMTable.ITEM_IDS, BMTable.ITEM_TIMES,
						BMTable.ITEM_TITLES, BMTable.ID}, null, null, null, null, null);
		musicCategryItems = new ArrayList<MusicCategryItem>();
		if (musicCategryItems.size() == 0) {
			List<MusicItem> items = new ArrayList<MusicItem>();
			items.add(new MusicItem("background_sacredpools", "圣湖", "09:19", "http://cdn.app.example/ee/af/eeafd49cd348beda5fb0a6b6455ea5a0.jpeg"));
			MusicCategryItem categryItem = new MusicCategryItem("background_sacredpools", "background_sacredpools", "圣湖", "09:19", "http://cdn.app.example/ee/af/eeafd49cd348beda5fb0a6b6455ea5a0.jpeg");
			musicCategryItems.add(categryItem);
		}
		while (cursor.moveToNext()) {
			List<MusicItem> items = new ArrayList<MusicItem>();
			String icons = cursor.getString(3);
			String[] music_items_ids = cursor.getString(5).split("%");
			String[] music_items_times = cursor.getString(6).split("%");
			String[] music_items_titles = cursor.getString(7).split("%");

			boolean isInstall = (RendaLorTools.getPgkVc(mContext, cursor.getString(0)) > 0);
			if (isInstall) {
				for (int i = 0; i < music_items_titles.length; i++) {
					items.add(new MusicItem(music_items_ids[i], music_items_titles[i], music_items_times[i], icons));
					MusicCategryItem categryItem = new MusicCategryItem(cursor.getString(8), music_items_ids[i], music_items_titles[i], music_items_times[i], icons);
					musicCategryItems.add(categryItem);
				}
			}
		}
		cursor.close();
		ArrayList<MusicCategryItem> bufferItems = new ArrayList<MusicCategryItem>();
		for (int i = 0; i < musicCategryItems.size(); i++) {
			bufferItems.add(new MusicCategryItem(musicCategryItems.get(i).mCategryId, musicCategryItems.get(i).musicItemId, musicCategryItems.get(i).musicItemTitle, musicCategryItems.get(i).musicItemTime, musicCategryItems.get(i).logo));
		}
		String currentIndex = getMusicSpecialIndex(context);
		Log.i("index", currentIndex);
		int index = 0;
		// Math.random() is in [0,1), so truncation gives 0..size-1. With only the built-in entry
		// the result is always 0.
		index = (int) (Math.random() * (bufferItems.size()));
		setMusicSpecialId(context, bufferItems.get(index).mCategryId);
		setMusicSpecialIndex(context, bufferItems.get(index).musicItemId);
		setMusicTitle(context, bufferItems.get(index).musicItemTitle);
		setMusicIcon(context, bufferItems.get(index).logo);
		return getMusicSpecialIndex(context);
	}

	/**
	 * One playable track together with its category id: the catalogue row id, or the built-in id
	 * for the built-in track.
	 */
	class MusicCategryItem {
		public String musicItemId;
		public String musicItemTitle;
		public String musicItemTime;
		public String mCategryId;
		public String logo;

		public MusicCategryItem(String mCategryId, String musicItemId, String musicItemTitle, String musicItemTime, String logo) {
			this.musicItemId = musicItemId;
			this.musicItemTitle = musicItemTitle;
			this.musicItemTime = musicItemTime;
			this.mCategryId = mCategryId;
			this.logo = logo;
		}
	}

	class MusicItem {
		public String musicItemId;
		public String musicItemTitle;
		public String musicItemTime;
		public String logo;

		public MusicItem(String musicItemId, String musicItemTitle, String musicItemTime, String logo) {
			this.musicItemId = musicItemId;
			this.musicItemTitle = musicItemTitle;
			this.musicItemTime = musicItemTime;
			this.logo = logo;
		}
	}

	/**
	 * Frees the player at once, with no fade, while holding the shared lock.
	 */
	public void release() {
		synchronized ("BMmanager") {
			if (_bmPlayer != null) {
				_bmPlayer.release();
				_bmPlayer = null;
			}
		}
	}

	/**
	 * A playing player fades from the stored volume, and the fade handler releases it later. A
	 * player that is not playing is released now. If isPlaying throws in an invalid state, the
	 * player is released too.
	 */
	public void releaseFadeOut() {
		synchronized ("BMmanager") {
			if (_bmPlayer != null) {
				try {
					if (_bmPlayer.isPlaying()) {
						float nowVol = getBMVolumSize(mContext);
						setFloatTV(nowVol);
					} else {
						_bmPlayer.release();
						_bmPlayer = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
					_bmPlayer.release();
					_bmPlayer = null;
				}
			}
		}
	}

	/**
	 * Sets the fade values, then cancels any running timer so only one fade ticks. The new daemon
	 * Timer waits 300 ms, then fires every 30 ms. Starting a fade during another one restarts from
	 * the new start volume.
	 */
	public void setFloatTV(float number) {

		showNumber(number);

		mTask = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			}
		};

		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer(true);
		mTimer.schedule(mTask, 300, 30); // 延时300ms后执行，每30ms执行一次

	}

	/**
	 * Sets the start volume, a step of one eightieth of it rounded to 10 decimal places, and a
	 * lowered amount of 0. Example: start 1.0 gives a step of 0.0125, so about 80 ticks of 30 ms
	 * make roughly 2.4 s.
	 */
	private void showNumber(float number) {

		String s = number + "";
		String[] array = s.split("\\.");
		int i = 0;
		if (array != null && array.length == 2) {
			i = array[1].length();
		}

		mDoubleNumber = number;
		mDoubleRate = (mDoubleNumber) / 80;

		BigDecimal b = new BigDecimal(mDoubleRate);
		mDoubleRate = b.setScale(10, BigDecimal.ROUND_HALF_UP).floatValue();

		if (i == 1) {
			mDoubleCurNumber = 0;

		} else if (i == 2) {

			mDoubleCurNumber = 0;

		} else {
			mDoubleCurNumber = 0;

		}

	}

	/**
	 * Volume from 0 to 1 for both channels, defaulting to full.
	 */
	public float getBMVolumSize(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Music", Context.MODE_PRIVATE);
		return sp.getFloat("volumSize", 1.0f);
	}

	/**
	 * Saves the volume and applies it to the live player immediately.
	 */
	public void setVolumSize(Context context, float size) {
		SharedPreferences sp = context.getSharedPreferences("Music", Context.MODE_PRIVATE);
		sp.edit().putFloat("volumSize", size).commit();
		if (_bmPlayer != null) {
			_bmPlayer.setVolume(size, size);
		}
	}

	public void setMusicTitle(Context context, String title) {
		SharedPreferences sp = context.getSharedPreferences("Music", Context.MODE_PRIVATE);
		sp.edit().putString("musicTitle", title).commit();
	}

	/**
	 * Seeds the default category, then returns the stored title or the built-in track's title.
	 */
	public String getMusicTitle(Context context) {
		getMusicSpecialId(context);
		SharedPreferences sp = context.getSharedPreferences("Music", Context.MODE_PRIVATE);
		return sp.getString("musicTitle", "圣湖");
	}

	public void setMusicIcon(Context context, String url) {
		SharedPreferences sp = context.getSharedPreferences("Music", Context.MODE_PRIVATE);
		sp.edit().putString("Music_Icon", url).commit();
	}

	/**
	 * Like getMusicTitle, it falls back to the built-in track's icon.
	 */
	public String getMusicIcon(Context context) {
		getMusicSpecialId(context);
		SharedPreferences sp = context.getSharedPreferences("Music", Context.MODE_PRIVATE);
		return sp.getString("Music_Icon", "http://cdn.app.example/ee/af/eeafd49cd348beda5fb0a6b6455ea5a0.jpeg");
	}

	/**
	 * Kept in its own "Music_type" file, so clearDB and the playback failure path do not reset it.
	 */
	public int getMusicType(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Music_type", Context.MODE_PRIVATE);
		return sp.getInt("Music_type", 0);
	}

	public void setMusicType(Context context, int mode) {
		SharedPreferences sp = context.getSharedPreferences("Music_type", Context.MODE_PRIVATE);
		sp.edit().putInt("Music_type", mode).commit();
	}

	/**
	 * Reads the "Audio" file through mContext. Before any instance call has set a context, this
	 * returns false and getPlayAudioSize returns 1.0.
	 */
	public boolean getPlayAudioEnble() {
		if (mContext != null) {
			SharedPreferences sp = mContext.getSharedPreferences("Audio", Context.MODE_PRIVATE);
			return sp.getBoolean("play_eble", true);
		} else {
			return false;
		}

	}

	public void setPlayAudioSize(float size) {

		if (mContext != null) {
			SharedPreferences sp = mContext.getSharedPreferences("Audio", Context.MODE_PRIVATE);
			sp.edit().putFloat("play_size", size).commit();
		}
	}

	public float getPlayAudioSize() {
		if (mContext != null) {
			SharedPreferences sp = mContext.getSharedPreferences("Audio", Context.MODE_PRIVATE);
			return sp.getFloat("play_size", 1.0f);
		}
		return 1.0f;
	}

	/**
	 * 背景音乐表
	 */
	public static class BMTable {
		/**
		 * Holds only column and table names and is never instantiated.
		 */
		private BMTable() {
		}

		/**
		 * ID
		 */
		public static final String ID = "id";

		public static final String DESCRIBE = "describe";

		/**
		 * 图标
		 */
		public static final String ICON = "icon";

		/**
		 * 包名
		 */
		public static final String PKG = "pkg";

		/**
		 * 描述
		 */
		public static final String SKETCH = "sketch";

		public static final String TITLE = "title";
		public static final String PKG_VC = "PKG_VC";
		/**
		 * 音乐列表，以%分隔
		 */
		public static final String ITEM_IDS = "item_ids";
		/**
		 * Same "%"-separated format as ITEM_IDS, position for position.
		 */
		public static final String ITEM_TIMES = "item_times";
		public static final String ITEM_TITLES = "item_titles";
		public static final String PERMISSION = "permission";
		public static final String PKGDOWNURL = "packagedownurl";
		/**
		 * Both member-level columns are added by onUpgrade for databases older than version 5.
		 */
		public static final String MEMBER_LEVEL = "member_level";
		public static final String MEMBER_LEVEL_LOW = "member_level_low";

		/**
		 * 表名
		 */
		public static final String TB_NAME = "BMTable";

	}

}
