/*
 * Dialog for editing a session's reminder time and its lead time. The constructor shows the
 * dialog, fills the time picker from the session's default notify time and selects the lead-time
 * radio (60, 15 or none). It then wires the save and leave buttons. Save writes notify and
 * beforeNotify to EventScheduleTable, either for every row (whole mode) or only for this session's
 * row after a range check. Leave clears the program. mOffsetMinute is shared state: the radio
 * listener writes it and save reads it.
 */
package com.rendalor.cn.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import android.widget.Toast;

import com.rendalor.cn.BasicActivity;
import com.rendalor.cn.R;
import com.rendalor.session.model.Programe;
import com.rendalor.session.view.DailyExercisesGroup;
import com.tools.RendaLorTools;

import java.util.Calendar;

public class SetNotifyRestrict  {
	DailyExercisesGroup.ExercisesSession mExercisesSession;
	TimePicker mTimePicker;
	Dialog mDialog;
	Activity mActivity;
	Button mSaveChenge;
	Runnable mBackCall;
	RadioGroup mRadioGroup;
	boolean mIsWholeNotify;
	/**
	 * Starts as the session's stored mbeforeNotify and changes only through the radio listener; a
	 * stored 30 selects before_not but is still saved as 30 unless the user taps a radio.
	 */
	int mOffsetMinute ;
	Button mLeaveProgram;
	
	public SetNotifyRestrict(DailyExercisesGroup.ExercisesSession ExercisesSession,Activity mActivity,boolean isWhole,Runnable mBackCall ) {
				this.mIsWholeNotify = isWhole;
				this.mOffsetMinute = ExercisesSession.mbeforeNotify;
				this.mActivity = mActivity;	
				mDialog = new Dialog(this.mActivity,R.style.dialogStyle);
				mDialog.setContentView(R.layout.set_notify_restrict);
				mDialog.show();
				mTimePicker =(TimePicker) mDialog.findViewById(R.id.notify_alerm);
				mTimePicker.setIs24HourView(true);
						mExercisesSession = ExercisesSession;
						// If mDefaultNotify cannot be turned into hour and minute, the picker
						// keeps its own starting time and the dialog still opens.
						try {
							int[] hh =RendaLorTools.date2HM(ExercisesSession.mDefaultNotify);
							mTimePicker.setCurrentHour(hh[0]);
							mTimePicker.setCurrentMinute(hh[1]);
						} catch (Exception e) {}
				this.mBackCall = mBackCall;
				initBeforeNotify(ExercisesSession.mbeforeNotify);
				initSaveChenge();
				leave();
	}
	
    private void initSaveChenge(){
		mSaveChenge = (Button) mDialog.findViewById(R.id.save_chenges);
		mSaveChenge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing focus commits a value still being typed into the picker, so save reads
				// the entered time rather than the previous one.
				mTimePicker.clearFocus();
				save();
			}
		});
	}
	private void leave(){
		mLeaveProgram = (Button) mDialog.findViewById(R.id.leave_program);
		mLeaveProgram.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(mActivity)
					.setTitle(R.string.program_leave_title)
					.setMessage(R.string.program_leave_message)
					.setNegativeButton(R.string.program_leave_confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The program is cleared before the callback runs, and the dialog is
							// cancelled only when the activity reports itself visible.
							new Programe().clearProgram(mActivity);
							if (mBackCall != null){
								mBackCall.run();
							}
							if (((BasicActivity)mActivity).isVisible()){mDialog.cancel();}
						}
					})
					.setNeutralButton(R.string.program_leave_cancel, null)
					.show();
				}
		});
	}
	
	/**
	 * 60 selects the hour option and 15 the quarter-hour option; every other value, including 0,
	 * selects no reminder.
	 */
	private void initBeforeNotify(int beforeNotify){
		mRadioGroup  = (RadioGroup) mDialog.findViewById(R.id.before);
		if (beforeNotify == 60){
			mRadioGroup.check(R.id.before_hour);
		}else if (beforeNotify == 15){
			mRadioGroup.check(R.id.before_minutes_15);
		}else{
			mRadioGroup.check(R.id.before_not);
		}
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.before_hour:
					mOffsetMinute=60;
					break;
				case R.id.before_minutes_15:
					mOffsetMinute=15;
					break;
				case R.id.before_not:
					mOffsetMinute=0;
					break;
				}
			}
		});
	}
	
	private void save(){
		Calendar mcal = Calendar.getInstance();
		if (mIsWholeNotify){
					// Milliseconds since midnight: 07:30 gives 7*3,600,000 + 30*60,000 =
					// 27,000,000. The check accepts 01:00 through 23:59, so 00:45 (2,700,000) is
					// rejected with the toast.
					long minute = mTimePicker.getCurrentHour() * 60 * 60 * 1000
							+ mTimePicker.getCurrentMinute() * 60 * 1000;
					if (minute >= 60 * 60 * 1000	&& minute < 24 * 60 * 60 * 1000) {
						mcal.set(Calendar.HOUR_OF_DAY, mTimePicker.getCurrentHour());
						mcal.set(Calendar.MINUTE, mTimePicker.getCurrentMinute());
						String time = RendaLorTools.millis2format(mcal.getTimeInMillis());
						time = time.substring(11);
						Programe programe =  new Programe();
						// No selection is given, so every row of the table is rewritten with the
						// same time and lead.
						Cursor cursor = programe.getEventScheduleSqlite(mActivity).query("EventScheduleTable", new String[]{"notify","eventId","parent"}, null, null, null, null, null);
						String set;
						while (cursor.moveToNext()){
							set = cursor.getString(0).substring(0, 11)+ time;
							ContentValues mContentValues = new ContentValues();
							mContentValues.put("notify",set);
							mContentValues.put("beforeNotify",mOffsetMinute );
							programe.getEventScheduleSqlite(mActivity)
							.update("EventScheduleTable", mContentValues,"eventId=? and parent=?",
							new String[]{cursor.getString(1),cursor.getString(2)});
						}
						cursor.close();cursor = null;
						if (mBackCall != null){
							mBackCall.run();
						}
						// In whole mode the dialog is cancelled unconditionally, unlike the other
						// two paths, which check visibility first.
						mDialog.cancel();
						try {
							// Runs after all rows are rewritten; any exception it throws is
							// dropped.
							new Programe().registerNotify(mActivity);
						} catch (Exception e) {
						}
					}else{
						// The "%" in the message is replaced with the allowed range.
						Toast.makeText(mActivity, mActivity.getString(R.string.notify_save_illegal).replace("%", "01:00"+" ~ "+"23:59"), Toast.LENGTH_LONG).show();
					}
			}else{
		// Any exception, such as a start or end time that fails to parse, abandons the save
		// silently and leaves the dialog open.
		try {
			// Starts from the session's start time and swaps in the picked hour and minute. The
			// result is accepted only in [start, end): with 09:00–10:00, 09:30 passes and 10:00 is
			// rejected.
			mcal.setTime(RendaLorTools.getFormatTime(mExercisesSession.mStartTime));
			mcal.set(Calendar.HOUR_OF_DAY, mTimePicker.getCurrentHour());
			mcal.set(Calendar.MINUTE, mTimePicker.getCurrentMinute());
			if ( mcal.getTimeInMillis() >= RendaLorTools.format2millis(mExercisesSession.mStartTime) 
					&& mcal.getTimeInMillis() < RendaLorTools.format2millis(mExercisesSession.mEndTime)){
				Programe programe =  new Programe();
				ContentValues mContentValues = new ContentValues();
				String time = RendaLorTools.millis2format(mcal.getTimeInMillis());
				mContentValues.put("notify",time);
				mContentValues.put("beforeNotify",mOffsetMinute );
				programe.getEventScheduleSqlite(mActivity)
				.update("EventScheduleTable", mContentValues,"eventId=? and parent=?",
				new String[]{mExercisesSession.mId,mExercisesSession.mParentId});
				if (mBackCall != null){
					mBackCall.run();
				}
				if (((BasicActivity)mActivity).isVisible()){mDialog.cancel();}
			}else{
				Toast.makeText(mActivity, mActivity.getString(R.string.notify_save_illegal).replace("%",mExercisesSession.mStartTime+"--"+mExercisesSession.mEndTime), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
		}}
	}
}
