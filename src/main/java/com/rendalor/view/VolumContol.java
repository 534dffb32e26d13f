package com.rendalor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.rendalor.cn.R;
import com.pelvitix.bm.data.BMmanager;
import com.rendalor.cn.inter.MusicCompletListener;
import com.session.model.AudioManage;
import com.rendalor.session.model.SessionPlayer;

/**
 * Shows a dialog with volume controls for the device, the background music and, when a
 * SessionPlayer is supplied, the voice guide. Each control's SeekBar uses a range of 0 to 100, and
 * each listener passes progress / 100f to its target as a 0 to 1 value. One static instance exists
 * while the dialog is up: getVolumContol reuses it, and the dialog's onStop clears it so the next
 * call builds a new one. The hardware volume keys, while the dialog has focus, move the device bar
 * in steps of 10.
 */
public class VolumContol {

	private VolumContol(Context context, final SessionPlayer player) {
		_context = context;
		AudioManage.getAudioManageInstenc().setContext(_context);

		dialog = new Dialog(context) {
			@Override
			protected void onStop() {
				super.onStop();
				// Clears the shared instance so that a later getVolumContol call shows a new
				// dialog instead of returning this closed one.
				_volumContol = null;
			}

			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
					// Consumes the key so it does not also reach the default handling.
					sycnDeviceVolum(-10);
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
					sycnDeviceVolum(10);
					return true;
				}
				return super.onKeyDown(keyCode, event);
			}
		};
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.manager_volum_layout);
		// The dialog is shown before the init methods run, and they look up views through
		// dialog.findViewById.
		dialog.show();
		initDeviceVolum();
		initBackVolum();
		initVoice(player);
	}

	private static VolumContol _volumContol;
	Context _context;
	Dialog dialog;

	/**
	 * Not synchronized. Returns the existing instance and ignores the given context and player
	 * while a dialog is open.
	 */
	public static VolumContol getVolumContol(Context context,
			SessionPlayer player) {
		if (_volumContol == null) {
			_volumContol = new VolumContol(context, player);
		}
		return _volumContol;
	}

	SeekBar _devicevolum;

	private void initDeviceVolum() {
		_devicevolum = (SeekBar) dialog.findViewById(R.id.device_volum);
		// Rounds the 0 to 1 device level to the nearest step. For example, 0.456 becomes 46. The
		// listener is attached after this call, so this first setProgress does not write the level
		// back.
		_devicevolum.setProgress((int) (AudioManage.getAudioManageInstenc()
				.getDeviceVolumSize() * 100 + 0.5));
		_devicevolum.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// There is no fromUser check, so setProgress calls from sycnDeviceVolum also reach
				// the device volume through this listener.
				AudioManage.getAudioManageInstenc().setDeviceVolumSize(
						progress / 100f);
			}
		});
	}

	public void sycnDeviceVolum(int chengeSize) {
		System.out.println("sycnDeviceVolum=" + chengeSize);
		AudioManage.getAudioManageInstenc().setDeviceVolumNOUi();
		// Clamps the new value to the range 0 to getMax(). With a max of 100, 95 + 10 becomes 100
		// and 5 - 10 becomes 0.
		int progress = chengeSize + _devicevolum.getProgress();
		if (progress > _devicevolum.getMax()) {
			progress = _devicevolum.getMax();
		}
		if (progress < 0) {
			progress = 0;
		}
		_devicevolum.setProgress(progress);
	}

	private void initBackVolum() {
		final SeekBar backVolumBar = (SeekBar) dialog
				.findViewById(R.id.back_ground_seekbar);
		CheckBox checkBox = (CheckBox) dialog
				.findViewById(R.id.back_ground_check);
		RelativeLayout video_submit = (RelativeLayout) dialog
				.findViewById(R.id.video_submit);
		video_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		// The listeners are attached before the initial values are set. The seek bar listener
		// ignores the setProgress call because fromUser is false. setChecked calls this listener
		// only when the stored state differs from the box's current state.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The background bar is usable only while background music is enabled.
				backVolumBar.setEnabled(isChecked);
				BMmanager.getBMmanagerInstence(_context).setBmEnble(isChecked,
						_context, new MusicCompletListener() {
							@Override
							public void success() {
							}
						});
			}
		});
		backVolumBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser) {
					BMmanager.getBMmanagerInstence(_context).setVolumSize(
							_context, progress / 100f);
				}
			}
		});
		backVolumBar.setProgress((int) (BMmanager.getBMmanagerInstence(_context)
				.getBMVolumSize(_context) * 100f));
		checkBox.setChecked(BMmanager.getBMmanagerInstence(_context)
				.bmIsEnble(_context));
	}

	/**
	 * With no player, the voice-guide checkbox's parent and the voice_guide view are hidden, and
	 * no listeners are attached.
	 */
	private void initVoice(final SessionPlayer player) {
		if (player == null) {
			View dv = (View) dialog.findViewById(R.id.voice_guide_check).getParent();
			dv.setVisibility(View.GONE);
			dialog.findViewById(R.id.voice_guide).setVisibility(View.GONE);
		} else {
			CheckBox finishAudio = (CheckBox) dialog
					.findViewById(R.id.voice_guide_check);
			final SeekBar volumGuide = (SeekBar) dialog
					.findViewById(R.id.voice_guide_seekbar);
			volumGuide.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					if (fromUser) {
						player.setVolumSize(progress / 100f);
					}
				}
			});
			finishAudio
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(
								CompoundButton buttonView, boolean isChecked) {
							player.setVolumEnble(isChecked);
							volumGuide.setEnabled(isChecked);
						}
					});
			// As in initBackVolum, this setProgress is not passed to the player because fromUser
			// is false.
			volumGuide.setProgress((int) (player.getVolumSize() * 100f));
			finishAudio.setChecked(player.getVolumEnble());
		}
	}

}
