/*
 * Shows a dialog with three volume controls: device volume through AudioManage, background sound
 * through BMmanager and voice guide through the given SessionPlayer. getVolumContol caches one
 * instance per context; constructing it shows the dialog at once and wires every widget. The
 * dialog's onStop clears the cache, so the next call builds a new dialog. Seek bar progress maps
 * to a float as progress/100. Hardware volume keys pressed while the dialog has focus step the
 * device bar by 10.
 */
package com.rendalor.cn.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.rendalor.cn.manager.BMmanager;
import com.rendalor.cn.BasicActivity;
import com.rendalor.cn.R;
import com.rendalor.session.model.AudioManage;
import com.rendalor.session.model.SessionPlayer;

public class VolumContol {
	SeekBar _devicevolum;
	Context _context;
	/**
	 * Shared cache, cleared by the dialog's onStop.
	 */
	private static VolumContol _volumContol;
	Dialog dialog;
	private VolumContol(Context context,SessionPlayer sessionPlayer) {
		_context = context;
		// AudioManage needs the context before initDeviceVolum reads and writes the device volume.
		AudioManage.getAudioManageInstenc().setContext(_context);
		dialog = new Dialog(context){
			@Override
			protected void onStop() {
				super.onStop();
				_volumContol = null;
			}
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				boolean isKeyDown = true;
				if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
					sycnDeviceVolum(-10);
				}else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
			    	sycnDeviceVolum(10);
				}else{
					isKeyDown = super.onKeyDown(keyCode, event);;
				}
				return isKeyDown;
			}
		};
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.manager_volum_layout);
		dialog.show();
		initDeviceVolum();
		initBackVolum();
		initVoice(sessionPlayer);
	}

	/**
	 * Reuses the cached instance only when the context matches; otherwise it builds and shows a
	 * fresh dialog.
	 */
	public static VolumContol getVolumContol(Context context,SessionPlayer sessionPlayer) {
		if (_volumContol == null || _volumContol._context != context) {
			_volumContol = new VolumContol(context,sessionPlayer);
		}
		return _volumContol;
	}

	private void initDeviceVolum(){
		// 保证ui和设备音量一致
		AudioManage.getAudioManageInstenc().sycnDeviceVolumSize();
		_devicevolum = (SeekBar) dialog.findViewById(R.id.device_volum);
		// The +0.5 rounds to the nearest step, so 0.456 becomes 45.6+0.5=46.1, which truncates to
		// 46.
		_devicevolum.setProgress((int) (AudioManage.getAudioManageInstenc()
				.getDeviceVolumSize() * 100 + 0.5));
		_devicevolum
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// No fromUser check, so sycnDeviceVolum's setProgress also writes the
						// device volume through this listener.
						AudioManage.getAudioManageInstenc().setDeviceVolumSize(
								progress / (float) 100);
					}
				});
	}
	/**
	 * 手机音量键调节设备音量
	 * 
	 * @param i
	 *            偏移量
	 */
	public void sycnDeviceVolum(int i) {
		System.out.println("sycnDeviceVolum="+i);
		AudioManage.getAudioManageInstenc().setDeviceVolumNOUi();
		int _i = i+_devicevolum.getProgress();
		if(_i>_devicevolum.getMax()){
			_i=_devicevolum.getMax();
		}else if(_i<0){
			_i = 0;
		}
		_devicevolum.setProgress(_i);
	}
	
	private void initBackVolum() {
		final SeekBar backgroundSeekBar = (SeekBar) dialog
				.findViewById(R.id.back_ground_seekbar);
		CheckBox checkBox = (CheckBox) dialog
				.findViewById(R.id.back_ground_check);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				backgroundSeekBar.setEnabled(isChecked);
				// Passes the checkbox state to BMmanager with an empty callback and enables or
				// disables the bar to match.
				BMmanager.getBMmanagerInstence(_context).setBmEnble(
						isChecked, _context, () -> { });
			}
		});
		dialog.findViewById(R.id.ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The cast requires _context to be a BasicActivity; the dialog is
						// dismissed only while that activity reports itself visible.
						if(((BasicActivity)_context).isVisible()){
							dialog.dismiss();
						}
					}
				});
		backgroundSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// The fromUser guard stops the initial setProgress below from writing the
						// value back to BMmanager.
						if (fromUser) {
							BMmanager.getBMmanagerInstence(_context)
									.setVolumSize(_context,
											progress / (float) 100);
						}
					}
				});
		// This truncates without the +0.5 rounding used for the device bar. Because the listeners
		// are already registered, a setChecked that changes the box's state also runs
		// onCheckedChanged.
		backgroundSeekBar.setProgress((int) (BMmanager
				.getBMmanagerInstence(_context).getBMVolumSize(_context) * 100));
		checkBox.setChecked(BMmanager.getBMmanagerInstence(_context)
				.bmIsEnble(_context));
	}

	private void initVoice(final SessionPlayer player) {
		CheckBox _voicegCheckBox = (CheckBox) dialog
				.findViewById(R.id.voice_guide_check);
		final SeekBar voiceguidSeekBar = (SeekBar) dialog
				.findViewById(R.id.voice_guide_seekbar);
		voiceguidSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						if (fromUser) {
							// Only user drags change the player volume, not the initial
							// setProgress.
							player.setVolumSize(progress / (float) 100);
						}
					}
				});
		_voicegCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						player.setVolumEnble(isChecked);
						voiceguidSeekBar.setEnabled(isChecked);
					}

				});

		// If setChecked changes the box's state, its listener calls setVolumEnble with the same
		// value and syncs the seek bar's enabled state.
		voiceguidSeekBar.setProgress((int) (player.getVolumSize() * 100));
		_voicegCheckBox.setChecked(player.getVolumEnble());
	}

}
