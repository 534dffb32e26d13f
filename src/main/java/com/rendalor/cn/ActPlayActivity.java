/*
 * Plays one act, found by the act_id extra, on a SurfaceView through a SessionPlayer. onStart
 * wires the controls, builds the player and act from the database row, and then shows the title.
 * initActName reads mAct, so startPlay must run before it. The play checkbox starts and pauses the
 * player and is unchecked on stop. While playing, the controls hide after a run of callbacks and
 * come back on touch.
 */
package com.rendalor.cn;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelvitix.galbetra.data.GalbeTraManage;
import com.rendalor.cn.view.VolumContol;
import com.rendalor.session.model.AudioManage;
import com.rendalor.session.model.SessionPlayer;

/**
 * 体式播放界面
 */
public class ActPlayActivity extends BasicActivity
{

	SessionPlayer mPlayer;

	SessionPlayer.Act mAct;

	View mFontView;

	CheckBox mCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_play);
		AudioManage.getAudioManageInstenc().setContext(this);

	}

	@Override
	protected void onStart()
	{
		super.onStart();
		initControl();
		startPlay();
		initActName();
	}

	@Override
	protected void onStop()
	{
		// Unchecking fires the checkbox listener, which pauses the player when the screen stops.
		mCheckBox.setChecked(false);
		super.onStop();
	}

	/***
	 * 设置体式名称
	 */
	private void initActName()
	{
		TextView title = (TextView) findViewById(R.id.act_name);
		title.setText(mAct.getTitle());
		TextView currentActName = (TextView) findViewById(R.id.current_act_name);
		currentActName.setText(title.getText());
	}

	/***
	 * 设置控件
	 */
	private void initControl()
	{
		mFontView = findViewById(R.id.top);
		mCheckBox = (CheckBox) findViewById(R.id.play_check);
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// An exception from start or pause is dropped, and the checkbox keeps the state
				// the user set.
				try
				{
					if (isChecked)
					{
						mPlayer.start();
					} else
					{
						mPlayer.pause();
					}
				} catch (Exception e)
				{
				}
			}
		});

		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		Button volum = (Button) findViewById(R.id.volum);
		volum.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				VolumContol.getVolumContol(ActPlayActivity.this, mPlayer);
			}
		});
	}

	/***
	 * 播放体式
	 */
	private void startPlay()
	{
		// Columns are read by position: package, title, play file, play time, play count, then
		// audio cues. The cursor is not checked after moveToFirst, so the act_id must match a row.
		Cursor cursor = GalbeTraManage.getGalbeTraManage(this).getSycSqlite().query("act_lib_table_name", new String[]
		{ "packge_name", "titleString", "playFile", "playTime", "playCount", "Audios", "MAX(filterWeight)" }, "id=?", new String[]
		{ getPlayActID() }, "id", null, null);
		cursor.moveToFirst();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.play_surface);
		// The plugin context comes from the row's package name and is null when that package is
		// not installed.
		mPlayer = new SessionPlayer(surfaceView, findViewById(R.id.play_top), getPlugContext(cursor.getString(0)));
		mAct = mPlayer.new Act();
		mAct.titleString = cursor.getString(1);
		mAct.playFile = cursor.getString(2);
		mAct.playTime = cursor.getString(3);
		mAct.playCount = cursor.getString(4);
		// Each cue follows an id@ marker in the form idstartTimetime. For example, id@7startTime12
		// splits to 7startTime12, becomes 7+12, and gives id 7 and start time 12. The leading
		// empty piece is skipped. Cues are keyed by start time, so a later cue with the same time
		// replaces an earlier one.
		String[] strings = cursor.getString(5).split("id@");
		for (String string : strings)
		{
			if (string.length() == 0)
				continue;
			string = string.replace("startTime", "+");
			int index = string.indexOf("+");
			SessionPlayer.Audio audio = new SessionPlayer.Audio();
			audio.id = string.substring(0, index);
			audio.startTime = string.substring(index + 1);
			mAct.hashMap.put(audio.startTime, audio);
		}
		cursor.close();
		mPlayer.addAct(mAct);
		mPlayer.setOnRuningListner(new SessionPlayer.OnRunningListner()
		{

			@Override
			public void running(long autio, long scoller)
			{
				if (mCheckBox.getVisibility() == View.VISIBLE && mCheckBox.isChecked())
				{
					// Counts consecutive callbacks while the checkbox is shown and checked. On the
					// thirtieth, both overlays hide; any other state resets the count.
					buffer++;
					if (buffer == 30)
					{
						buffer = 0;
						mCheckBox.setVisibility(View.GONE);
						mFontView.setVisibility(View.GONE);
					}
				} else
					buffer = 0;
			}
		});
		mPlayer.setPrepareListner(new SessionPlayer.OnPrepareListner()
		{

			@Override
			public void startPrepare()
			{
				mCheckBox.setVisibility(View.GONE);
			}

			@Override
			public void endPrepare()
			{
				mCheckBox.setVisibility(View.VISIBLE);
			}
		});
		// Playback starts at act index 0, and completion plays index 0 again, so the act loops.
		mPlayer.playActIntent(0);
		mPlayer.setOnComplate(new SessionPlayer.OnComplate()
		{

			@Override
			public void onComplate()
			{
				System.out.println("onComplate");
				mPlayer.playActIntent(0);
			}
		});

		surfaceView.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Returns false so the touch is not consumed. Overlays reappear only while the
				// state is start.
				if (mPlayer.getPlayState() == SessionPlayer.PlayState.start)
				{
					mCheckBox.setVisibility(View.VISIBLE);
					mFontView.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});
	}

	/***
	 * 获取外部包的Context
	 */
	private Context getPlugContext(String packgeName)
	{
		Context con = null;
		try
		{
			con = createPackageContext(packgeName, 0);
		} catch (PackageManager.NameNotFoundException e)
		{
		}
		return con;
	}

	/***
	 * 获取传递进来的体式ID
	 */
	private String getPlayActID()
	{
		return getIntent().getStringExtra("act_id");
	}

	int buffer = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
		{
			// Volume keys are consumed and shift volume by ten either way through VolumContol;
			// other keys fall through to default handling.
			VolumContol.getVolumContol(this, mPlayer).sycnDeviceVolum(-10);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
		{
			VolumContol.getVolumContol(this, mPlayer).sycnDeviceVolum(10);
		} else
			return super.onKeyDown(keyCode, event);
		return true;
	}
}
