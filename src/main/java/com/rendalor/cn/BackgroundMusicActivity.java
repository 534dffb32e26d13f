/*
 * Shows the background-music packs stored as rows of "BMTable" in the manager's database. The
 * screen has a category list of pack titles and, for the selected title, its name, sketch,
 * description and track list. The field _title is the shared key: initMuscicTitle sets it from the
 * manager's stored pack id, tapping a category replaces it, and updateMusicContent re-reads that
 * row and, 100 ms later, rebuilds _musicItems, the track adapter and the play-mode box. Whether
 * the pack's package is installed decides the state button, the row colours and whether a tapped
 * track plays or starts a download. A MUSIC_UPDATE_VIEW broadcast can set a list offset and
 * refresh the content.
 */
package com.rendalor.cn;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import com.rendalor.cn.dao.SycSqlite;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalor.cn.inter.MusicCompletListener;
import com.rendalor.cn.manager.BMmanager;
import com.download.tooles.SelectedDownloadPlugs;
import com.tools.RendaLorTools;

import java.util.ArrayList;

public class BackgroundMusicActivity extends BasicActivity {

	TextView _titleName;
	/**
	 * Track id the manager holds as the chosen one; each row compares its own id with it to mark
	 * the current track.
	 */
	String _playId;
	/**
	 * Title of the pack on screen; every BMTable query here selects by it.
	 */
	String _title;
	/**
	 * Whether the shown pack's package is installed, set inside the delayed task of
	 * updateMusicContent before the rows are drawn.
	 */
	boolean isEnble;
	/**
	 * Tracks of the shown pack, replaced on each refresh; the adapter's count reads it, so it must
	 * exist before the adapter is shown.
	 */
	ArrayList<MusicItem> _musicItems;
	ListView _music_listView = null;
	BaseAdapter _musicbaseAdapter;
	SelectedDownloadPlugs mDownloadPlugs;
	private ProgressDialog mDeleteProgressDialog;
	private boolean mIsUnIstalling=false;
	private boolean mIsIstalling=false;
	/**
	 * List position to select on the next initMusicListView; it is reset to 0 after use so a later
	 * refresh does not jump back.
	 */
	private int _musicOffsetIndex;
	
	/**
	 * Action the receiver listens for; its int extra "index" gives the track-list position to
	 * select.
	 */
	public static final String MUSIC_UPDATE_VIEW = "music_update_view";
	
	BroadcastReceiver _updateMusicReceiver = new BroadcastReceiver() {	
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra gives 0, so the list goes to its top.
			_musicOffsetIndex = intent.getIntExtra("index", 0);
			Log.i("onReceive", "_musicOffsetIndex=" + _musicOffsetIndex);
			updateMusicContent();
		}
	};
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two must stay paired, since
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
	 */
	private void registerUpdateView() {
		IntentFilter filter = new IntentFilter(MUSIC_UPDATE_VIEW);
		registerReceiver(_updateMusicReceiver, filter);
	}
	
	private void unregisterUpdateView() {
		unregisterReceiver(_updateMusicReceiver);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.background_music);
		// Sets _title first, because the content and category list it fills both query by that
		// title; the later calls only wire views.
		initMuscicTitle();
		registerUpdateView();
		initActionBar();
		initOpenDescrption();
	}

	@Override
	protected void onDestroy() {
		// The download helper exists only once download() has run.
		if (mDownloadPlugs != null) {
			mDownloadPlugs.release();
		}
		unregisterUpdateView();
		super.onDestroy();
	}

	/**
	 * Runs on every content refresh; the click rechecks isInstalled at click time, so a package
	 * added or removed after the label was drawn still picks the right action.
	 */
	private void updateState() {
		Button state = (Button) findViewById(R.id.state);
		state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isInstalled()) {
					unInstalled();
				} else {
					download();
				}
			}
		});
		if (isInstalled()) {
			state.setText(R.string.uninstalled);
		} else {
			state.setText(R.string.download);
		}
	}

	/**
	 * Opens the system uninstall screen through ACTION_DELETE with a "package:" URI; the outcome
	 * is not observed here.
	 */
	private void unInstalled() {
		Uri packageURI = Uri.parse("package:" + getMusicPkg());
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		startActivity(uninstallIntent);
	}

	/**
	 * Each call creates a new helper for the pack's package and replaces the field, so onDestroy
	 * releases only the latest one.
	 */
	private void download() {
		mDownloadPlugs = new SelectedDownloadPlugs(this, getMusicPkg());
	}

	/**
	 * index is a ListView position, and position 0 is the header, so the track is index - 1;
	 * tapping the first track gives 1 and reads _musicItems.get(0).
	 */
	private void play(int index) {
		BMmanager manager = BMmanager.getBMmanagerInstence(this);
		if (_musicItems.get(index - 1).musicItemId.equals(manager.getMusicSpecialIndex(this))) {
			// The track already stored was tapped again: playback is flipped on or off and the
			// selection stays.
			manager.setBmEnble(!manager.bmIsEnble(this),this, new MusicCompletListener() { public void success() { } });
			System.out.println("stop  play music");
		} else {
			// A different track: the pack id found by title and the track id are both stored in
			// the manager, then playback is switched on.
			SycSqlite db =manager.getBMsycDB(this);
			Cursor cursor = db.query("BMTable", new String[] {"id" },
					"title=?", new String[] { _title }, null, null, null);
			cursor.moveToFirst();
			String id = cursor.getString(0);
			cursor.close();
			manager.setMusicSpecialId(this, id);
			manager.setMusicSpecialIndex(this, _musicItems.get(index - 1).musicItemId);
			// Re-read from the manager so the rows compare against the stored value.
			_playId = manager.getMusicSpecialIndex(this);
			manager.setBmEnble(true,this, new MusicCompletListener() { public void success() { } });
		}
		// These steps resync the enable box, the play-mode box and the row icons with the new
		// playback state.
		initActionBar();
		updatePlayMode();
		_musicbaseAdapter.notifyDataSetChanged();

	}

	/**
	 * A pack counts as installed when RendaLorTools.getPgkVc returns more than 0 for the package
	 * named in its row.
	 */
	private boolean isInstalled() {
		SycSqlite db =BMmanager.getBMmanagerInstence(this).getBMsycDB(this);
		Cursor cursor = db.query("BMTable", new String[] {"pkg" }, "title=?",
				new String[] { _title }, null, null, null);
		cursor.moveToFirst();
		String pkg = cursor.getString(0);
		cursor.close();
		return RendaLorTools.getPgkVc(this, pkg) > 0;

	}

	/**
	 * Uses the same lookup as isInstalled, but returns the package name for the uninstall URI and
	 * the download helper.
	 */
	private String getMusicPkg() {
		SycSqlite db =BMmanager.getBMmanagerInstence(this).getBMsycDB(this);
		Cursor cursor = db.query("BMTable", new String[] {"pkg" }, "title=?",new String[] { _title }, null, null, null);
		cursor.moveToFirst();
		String pkg = cursor.getString(0);
		cursor.close();
		Log.d("download", "title=" + _title + "pkg=" + pkg);
		return pkg;
	}

	private void initMuscicTitle() {
		BMmanager bm = BMmanager.getBMmanagerInstence(this);
		// Selects the row whose id equals the pack id stored in the manager.
		Cursor cursor = bm.getBMsycDB(this).query("BMTable",
				new String[] {"title"}, "id=?",
				new String[] { BMmanager.getBMmanagerInstence(this).getMusicSpecialId(this) }, null, null, null);
		cursor.moveToFirst();
		_title = cursor.getString(0);
		cursor.close();
		_titleName = (TextView) findViewById(R.id.titleName_music);
		_titleName.setText(_title);

		_titleName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// Both calls read _title, so it is set above first.
		updateMusicContent();
		musicSpecialCategory();
	}

	private void initActionBar() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		CheckBox bmc = (CheckBox) findViewById(R.id.bmc);
		// The listener is cleared before setChecked so that syncing the box to the stored state
		// does not call setBmEnble; a fresh listener is attached after.
		bmc.setOnCheckedChangeListener(null);
		bmc.setChecked(BMmanager.getBMmanagerInstence(this).bmIsEnble(this));
		bmc.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				BMmanager.getBMmanagerInstence(BackgroundMusicActivity.this)
						.setBmEnble(isChecked,BackgroundMusicActivity.this, new MusicCompletListener() { public void success() { } });
				// Redraws the rows so their play icons follow the new state.
				_musicbaseAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * The description collapses to 3 lines or shows all of them, following the box; tapping the
	 * text flips the box, and that fires the same listener.
	 */
	private void initOpenDescrption() {

		final TextView music_describe = (TextView) findViewById(R.id.music_describe);
		final CheckBox openDescrib = (CheckBox) findViewById(R.id.opendescription);

		openDescrib.setOnCheckedChangeListener( new OnCheckedChangeListener() {
			int h=0;
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {	
				if (isChecked) {
					music_describe.setMaxLines(Integer.MAX_VALUE);
				} else {
					music_describe.setMaxLines(3);
				}
			}
		});

	       music_describe.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
	        openDescrib.setChecked(!openDescrib.isChecked());
			}
		});
	
	}

	/**
	 * Fills the category list with each BMTable title in query order; the row whose title equals
	 * _title gets the highlight colour.
	 */
	private void musicSpecialCategory() {

		final ListView listView = (ListView) findViewById(R.id.categoryList);
		BMmanager manager = BMmanager.getBMmanagerInstence(this);
		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
				this, 0) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.musiccategoryitem, null);
				}
				TextView textView = (TextView) convertView
						.findViewById(R.id.musicCategryTitle);
				textView.setText(getItem(position));
				// The highlight is decided at draw time from _title, so a redraw is enough to move
				// it.
				if (_title.equals(getItem(position))) {
					convertView.setBackgroundResource(R.color.musiccatagoryed);
				} else {
					convertView.setBackgroundResource(R.color.musiccatagory);
				}
				SycSqlite db =BMmanager.getBMmanagerInstence(BackgroundMusicActivity.this).getBMsycDB(BackgroundMusicActivity.this);
                // Each row runs its own query for the icon of its title.
                Cursor cursor=db.query("BMTable",new String[] { "icon" ,"permission"}, "title=?",new String[]{getItem(position)}, null, null, null);
                if(cursor.moveToFirst()){
                ImageView categoryIcon = (ImageView) convertView.findViewById(R.id.musicIcon);    
                // The icon column holds a file name; ".png" is stripped to get a drawable name,
                // e.g. "abc.png" gives "abc".
                categoryIcon.setImageBitmap(getPlugBitmap(BackgroundMusicActivity.this, cursor.getString(0).replace(".png", "")));
                }
                cursor.close();

				return convertView;
			}
		};
		SycSqlite db =manager.getBMsycDB(this);
		Cursor  cursor=db.query("BMTable",new String[] { "title" ,"icon"}, null, null, null, null, null);
		while(cursor.moveToNext()){
		 arrayAdapter.add(cursor.getString(0));
		}
		cursor.close();
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The redraw this requests runs after the handler, so it already sees the new
				// _title below.
				arrayAdapter.notifyDataSetChanged();
				_title = ((String) ((Adapter) parent.getAdapter()).getItem(position));
				_titleName.setText(_title);
				updateMusicContent();
				listView.setSelection(position);
			}
		});

		// Scrolls the list to the current title.
		listView.setSelection(arrayAdapter.getPosition(_title));
	}
	
	/**
	 * Resolves the drawable by name in this app's package and decodes it.
	 */
	private Bitmap getPlugBitmap(Context context, String name) {
		return BitmapFactory
				.decodeResource(context.getResources(),
						context.getResources().getIdentifier(name, "drawable",
								context.getPackageName()));
	}

	private void updateMusicContent() {
		TextView musicName = (TextView) findViewById(R.id.music_title);
		TextView musicCount = (TextView) findViewById(R.id.music_count);

		final TextView music_describe = (TextView) findViewById(R.id.music_describe);

		SycSqlite db = BMmanager.getBMmanagerInstence(this).getBMsycDB(this);
		// Columns are read by index below: 0 title, 1 sketch, 2 describe, 3 to 5 the track lists,
		// 6 icon, 7 permission.
		final Cursor cursor = db.query("BMTable", new String[]{"title","sketch","describe","item_ids","item_times","item_titles","icon","permission"}, "title=?", new String[] {_title}, null, null, null);

		cursor.moveToFirst();

		musicName.setText(cursor.getString(0));
		musicCount.setText(cursor.getString(1));
		// Turns each literal backslash-n pair stored in the text into a real line break.
		music_describe.setText(cursor.getString(2).replace("\\n", "\n"));
		
		String icon=cursor.getString(6);
		String permission=cursor.getString(7);
		// The state button is refreshed now, and the track list only after the delay below.
		updateState();
		// The task is posted to this thread's looper; the cursor stays open until the task reads
		// columns 3 to 5 and closes it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {	
				_musicItems = new ArrayList<MusicItem>();
				
					// Columns 3 to 5 hold parallel lists separated by "%": "a1b%xyz" gives ["a1b",
					// "xyz"]. The loop runs over the titles' length and indexes ids and times with
					// the same i, so those two need at least as many entries.
					String[] music_items_ids = cursor.getString(3).split("%");
					String[] music_items_times = cursor.getString(4).split("%");
					String[] music_items_titles = cursor.getString(5).split("%");
					
	            cursor.close();
					int j=0;
					// Entries whose id has 2 characters or fewer are skipped. j counts only the
					// kept entries; the raw arrays are indexed by i, so each kept entry takes
					// its own id, time and title.
					for (int i = 0; i < music_items_titles.length; i++) {
						if(music_items_ids[i].length()>2){
						MusicItem music_item = new MusicItem();			 	
						music_item.musicItemId = music_items_ids[i];
						music_item.musicItemTime = music_items_times[i];
						music_item.musicItemTitle = music_items_titles[i];	
						_musicItems.add(music_item);	
						j=j+1;
						}
					}
					// isEnble and _playId are set before the adapter and list are built, because
					// getView reads both.
					isEnble = isInstalled();
					BMmanager bm = BMmanager.getBMmanagerInstence(
							BackgroundMusicActivity.this);
					_playId = bm.getMusicSpecialIndex(getApplicationContext());
					
					// The first call creates the adapter and the list; later calls only notify the
					// adapter and reapply the offset.
					initMusicAdapter();
					initMusicListView();	
					updatePlayMode();
			}
		}, 100);
		

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While either flag is set, every key, back included, is consumed, so the screen cannot be
		// left.
		if(mIsUnIstalling||mIsIstalling){
		   return true;
		}else{
		   return super.onKeyDown(keyCode, event);			
		}
	}

	/**
	 * Lets code outside this class set the installing flag that onKeyDown reads.
	 */
	public void setInstallState(boolean isTruetue){
		mIsIstalling=isTruetue;
		}

	/**
	 * The adapter and its three drawables are made once. For an installed pack, text is dark and
	 * the row whose id equals _playId shows the pause icon when playback is on (play icon
	 * otherwise), with a marker in place of its number. For a pack that is not installed, only the
	 * "background_sacredpools" track looks usable.
	 */
	private void initMusicAdapter() {
		if (_musicbaseAdapter == null) {
			final Drawable disablePlay = getResources().getDrawable(
					R.drawable.music_play_unable);
			final Drawable play_playing = getResources().getDrawable(
					R.drawable.music_play_pause);
			final Drawable play_stop = getResources().getDrawable(
					R.drawable.music_play_play);
			_musicbaseAdapter = new BaseAdapter() {
				@Override
				public View getView(final int position, View convertView,
						ViewGroup parent) {
					MusicItemView musicItemView;
					if (convertView == null) {
						convertView = getLayoutInflater().inflate(
								R.layout.music_item, null);
						musicItemView = new MusicItemView();
						musicItemView._num = (TextView) convertView.findViewById(R.id.num);
						musicItemView._itemid = (TextView) convertView
								.findViewById(R.id.muscic_item_id);
						musicItemView._itemTime = (TextView) convertView
								.findViewById(R.id.music_item_time);
						musicItemView._playBox = (ImageView) convertView
								.findViewById(R.id.music_item_play);
						musicItemView._selected = ((ImageView) convertView
								.findViewById(R.id.music_selected));
						convertView.setTag(musicItemView);
					} else {
						musicItemView = (MusicItemView) convertView.getTag();
					}
					musicItemView._itemid
							.setText(_musicItems.get(position).musicItemTitle);
					musicItemView._itemTime
							.setText(_musicItems.get(position).musicItemTime);
					// Numbers are 1-based: position 0 shows "1".
					musicItemView._num.setText(position+ 1+"");
					if (isEnble) {
						musicItemView._itemid.setTextColor(0xFF555555);
						musicItemView._itemTime.setTextColor(0xFF555555);
						musicItemView._num.setTextColor(0xFF555555);
						
						if (_playId
								.equals(_musicItems.get(position).musicItemId)) {
							if (BMmanager.getBMmanagerInstence(BackgroundMusicActivity.this).bmIsEnble(BackgroundMusicActivity.this)) {
								musicItemView._playBox
										.setImageDrawable(play_playing);
							} else {
								musicItemView._playBox
										.setImageDrawable(play_stop);
							}
							musicItemView._selected
									.setVisibility(View.VISIBLE);
							musicItemView._num.setVisibility(View.INVISIBLE);
						} else {
							musicItemView._playBox.setImageDrawable(play_stop);
							musicItemView._selected.setVisibility(View.INVISIBLE);
							musicItemView._num.setVisibility(View.VISIBLE);
						}
						
					} else {
						// This track is treated as playable without the package, matching the
						// click handler in initMusicListView.
						if("background_sacredpools".equals(BackgroundMusicActivity.this._musicItems.get(position).musicItemId)){
							
						musicItemView._itemid.setTextColor(0xFF555555);
						musicItemView._itemTime.setTextColor(0xFF555555);
						musicItemView._num.setTextColor(0xFF555555);
							
						if (BMmanager.getBMmanagerInstence(BackgroundMusicActivity.this).bmIsEnble(BackgroundMusicActivity.this)) {
							musicItemView._playBox
									.setImageDrawable(play_playing);
						} else {
							musicItemView._playBox
									.setImageDrawable(play_stop);
						}
						musicItemView._selected
						        .setVisibility(View.VISIBLE);
					    musicItemView._num.setVisibility(View.INVISIBLE);
						}else{
						musicItemView._itemid.setTextColor(0xFF929597);
						musicItemView._itemTime.setTextColor(0xFF929597);
						musicItemView._num.setTextColor(0xFF929597);
						musicItemView._selected
								.setVisibility(View.INVISIBLE);
						musicItemView._playBox.setImageDrawable(disablePlay);
						musicItemView._num.setVisibility(View.VISIBLE);
						}

					}				
					return convertView;
				}

				// Neither value is used: clicks read _musicItems directly.
				@Override
				public long getItemId(int position) {
					return 0;
				}

				@Override
				public Object getItem(int position) {
					return null;
				}

				@Override
				public int getCount() {
					return _musicItems.size();
				}

				// The holder is kept in the row's tag, so findViewById runs only when a row is
				// inflated.
				class MusicItemView {
					ImageView _playBox;
					TextView _itemid;
					TextView _itemTime;
					ImageView _selected;
					TextView _num;
				}
			};
		} else {
			_musicbaseAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The list, its header and its click handler are set up once; the header is added before
	 * setAdapter and takes position 0, so every track position is shifted by 1.
	 */
	private void initMusicListView() {
		if (_music_listView == null) {
			_music_listView = (ListView) findViewById(R.id.music_list);
			_music_listView.addHeaderView(getLayoutInflater().inflate(
					R.layout.music_list_header, null));
			_music_listView.setAdapter(_musicbaseAdapter);
			_music_listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A tap on the header does nothing.
					if (position != 0) {
						if (isInstalled()) {
							play(position);
						} else {
							// Without the package, only this track plays; any other track starts a
							// download.
							if (_musicItems.get(position-1).musicItemId.equals("background_sacredpools")){
								play(position);
							}else{
								download();
							}
						}
					}
				}
			});
		}
		// The position counts the header, like click positions.
		_music_listView.setSelection(_musicOffsetIndex);
		_musicOffsetIndex = 0;
		_music_listView.setCacheColorHint(0);
		_music_listView.setAlwaysDrawnWithCacheEnabled(true);
	}

	/**
	 * The box is shown only for an installed pack. Checked matches mode 1 and the all-replay
	 * label; unchecked stores mode 2 and the single-replay label.
	 */
	private void updatePlayMode(){

			final CheckBox playMode = (CheckBox) findViewById(R.id.playmode);
			
			if (isEnble) {
				playMode.setVisibility(View.VISIBLE);
			} else {
				if (BMmanager.getBMmanagerInstence(getApplicationContext()).getMusicSpecialIndex(this).equals("defalt")){		
   				    playMode.setVisibility(View.INVISIBLE);
				} else {
                    playMode.setVisibility(View.INVISIBLE);
				}
			}
			playMode.setChecked(BMmanager.getBMmanagerInstence(this).getMusicMode(this) == 1);
			if (playMode.isChecked()) {
				playMode.setText(R.string.mode_all_replay);
			} else {
				playMode.setText(R.string.mode_single_replay);
			}
			playMode.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Stores 1 when checked and 2 otherwise, then updates the label to match.
					BMmanager.getBMmanagerInstence(getApplicationContext()).setMusicMode(getApplicationContext(), isChecked ? 1 : 2);
					if (isChecked) {
						playMode.setText(R.string.mode_all_replay);
					} else {
						playMode.setText(R.string.mode_single_replay);
					}

				}
			});
		
	}
	
	/**
	 * One track of a pack: its id is compared with the stored track id, and its time and title are
	 * shown in the row.
	 */
	class MusicItem {
		String musicItemId;
		String musicItemTime;
		String musicItemTitle;
	}

}
