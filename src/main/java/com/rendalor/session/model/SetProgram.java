/*
 * Shows a full-screen dialog with a calendar grid of Programe.TimeCell values and lets the user
 * pick a start day up to seven days after today. Each pick rebuilds the grid from
 * Programe.CalendarData. The grid adapter always reads the mCalendarData field, so replacing that
 * array and calling notifyDataSetChanged redraws the schedule. Pressing the action button writes
 * one EventScheduleTable row per exercise session of every scheduled day, records the program id
 * as current, runs the callback and closes the dialog.
 */
package com.rendalor.session.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendalor.cn.R;
import com.rendalor.session.view.DailyExercisesGroup;
import com.tools.RendaLorTools;
import com.rendalor.cn.dao.SycSqlite;

import java.util.Calendar;
import java.util.List;

public class SetProgram {
	Activity mActivity;
	Runnable mCallback;
	BaseAdapter mCalendarAdapter;
	GridView mCalendarView;
	Programe.TimeCell[][] mCalendarData;
	Dialog mSetProgramDialog;
	Programe mPrograme;
	private List<DailyExercisesGroup.DailyAdjust> mDailyAdjust;
	private int mProgramTimes;
	String mProgramId;

	/**
	 * The data argument is replaced straight away by displayDefaultSchedule, which starts the
	 * schedule at day offset 0.
	 */
	public SetProgram(Activity activity, Programe.TimeCell[][] data,
			List<DailyExercisesGroup.DailyAdjust> adjusts, int times,
			String id, Runnable callback2) {
		mActivity = activity;
		mProgramId = id;
		mCalendarData = data;
		mProgramTimes = times;
		mDailyAdjust = adjusts;
		mCallback = callback2;
		// initDialog must run first, because it sets mCalendarView, which displayDefaultSchedule
		// gives its adapter.
		initDialog();
		displayDefaultSchedule(0);
		// mPrograme is first needed when save runs from the action button.
		mPrograme = new Programe();
		initSave();
	}

	private void initSave() {
		Button action = (Button) mSetProgramDialog.findViewById(R.id.action);
		action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The rows are inserted before the callback runs, and the dialog is cancelled
				// last.
				save();
				if (mCallback != null) {
					mCallback.run();
				}
				mSetProgramDialog.cancel();
			}
		});

	}

	private void initDialog() {
		mSetProgramDialog = new Dialog(mActivity,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mSetProgramDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSetProgramDialog.setContentView(R.layout.setprogram);
		mSetProgramDialog.show();
		mCalendarView = (GridView) mSetProgramDialog.findViewById(R.id.calendar);
		mSetProgramDialog.findViewById(R.id.calander_title).setBackgroundColor(0xFFB9E5FF);
		mCalendarView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps on cells before today do nothing. With today at position 10, tapping 15
				// gives offset 5 and rebuilds the schedule, while tapping 19 gives offset 9 and
				// shows the toast.
				int todayPosition = getTodayPosition();
				if (todayPosition <= position) {
					int dayOffset = position - todayPosition;
					if (dayOffset > 7) {
						Toast.makeText(mActivity, R.string.setprogramtoast, Toast.LENGTH_SHORT)
								.show();
					} else {
						Calendar calTime = Calendar.getInstance();
						calTime.setTimeInMillis(System.currentTimeMillis());
						// Uses the same inputs as displayDefaultSchedule, but takes the tapped
						// offset as the start day.
						Programe.CalendarData calaData = new Programe.CalendarData(calTime.get(Calendar.YEAR),
								calTime.get(Calendar.MONTH), calTime.get(Calendar.DAY_OF_MONTH),
								mProgramTimes, dayOffset, 0, mDailyAdjust);

						mCalendarData = calaData.getCells();
						mCalendarAdapter.notifyDataSetChanged();
					}
				}

			}
		});
	}

	/**
	 * Maps a flat grid position row by row, using the width of row 0; with 7 columns, position 15
	 * is row 2, column 1.
	 */
	private Programe.TimeCell getTimeCell(int position) {
		int x = position / mCalendarData[0].length;
		int y = position % mCalendarData[0].length;
		return mCalendarData[x][y];
	}

	/**
	 * Returns the stored mPosition of the first cell whose state is 2, or -1 when there is none.
	 * In that case every tap passes the check in onItemClick, giving an offset of position + 1.
	 */
	private int getTodayPosition() {
		int position = -1;
		for (int x = 0; x < mCalendarData.length; x++) {
			for (int y = 0; y < mCalendarData[x].length; y++) {
				// cell state 2 marks today
				if (mCalendarData[x][y].mCellState == 2) {
					return mCalendarData[x][y].mPosition;
				}
			}
		}
		return position;
	}

	/**
	 * Builds the cells from the current date, program times and daily adjusts, with position as
	 * the day offset, and attaches a new adapter to the grid.
	 */
	private void displayDefaultSchedule(int position) {


		Calendar calTime = Calendar.getInstance();
		calTime.setTimeInMillis(System.currentTimeMillis());

		Programe.CalendarData calaData = new Programe.CalendarData(calTime.get(Calendar.YEAR),
				calTime.get(Calendar.MONTH), calTime.get(Calendar.DAY_OF_MONTH),
				mProgramTimes, position, 0, mDailyAdjust);

		mCalendarData = calaData.getCells();
		mCalendarAdapter = new BaseAdapter() {
			// Month names are looked up by cell.mMonth when a cell is the first of its month.
			String[] month = mActivity.getResources().getStringArray(
					R.array.month);
			Bitmap _well;
			Bitmap _miss;
			Bitmap _complete;

			class ViewTag {
				TextView _day;
				ImageView mDayState;

				public ViewTag(TextView day, ImageView dayState) {
					_day = day;
					mDayState = dayState;
				}
			}

			public Object getItem(int position) {
				return null;
			}

			public long getItemId(int position) {
				return 0;
			}

			// Assumes every row is as wide as row 0.
			public int getCount() {
				return mCalendarData.length * mCalendarData[0].length;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				ViewTag tab;
				// A new cell view is inflated only when none is given for reuse. Its child views
				// are kept in a ViewTag, so recycled views skip findViewById.
				if (convertView == null) {
					convertView = mActivity.getLayoutInflater().inflate(
							R.layout.schedule_cell_layout, null);
					TextView day = (TextView) convertView.findViewById(R.id.day);
					ImageView dayState = (ImageView) convertView
							.findViewById(R.id.day_state);
					tab = new ViewTag(day, dayState);
					convertView.setTag(tab);
				} else {

					tab = (ViewTag) convertView.getTag();

				}
				Programe.TimeCell cell = getTimeCell(position);
				// The first day of a month shows the month name instead of its number.
				if (cell.mDay == 1) {
					tab._day.setText(month[cell.mMonth]);
				} else {
					tab._day.setText(cell.mDay + "");
				}
				// The three icons are decoded once, on the first getView call, and shared by all
				// cells.
				if (_well == null) {
					_well = BitmapFactory.decodeResource(
							mActivity.getResources(), R.drawable.well);
					_miss = BitmapFactory.decodeResource(
							mActivity.getResources(), R.drawable.miss);
					_complete = BitmapFactory.decodeResource(
							mActivity.getResources(), R.drawable.complete);
				}

				// Only DailyExercises events get a state icon: state 3 shows complete, 2 shows
				// miss and 1 shows well. Cells without such an event have their icon cleared.
				if (cell.mTimeEvent != null
						&& cell.mTimeEvent.mDailyAdjust instanceof DailyExercisesGroup.DailyExercises) {
					switch (cell.mTimeEvent.mState) {
					case 3:

						tab.mDayState.setImageBitmap(_complete);
						break;
					case 2:

						tab.mDayState.setImageBitmap(_miss);
						break;
					case 1:

						tab.mDayState.setImageBitmap(_well);
						break;

					default:
						break;
					}
				} else {
					tab.mDayState.setImageBitmap(null);
				}
				// The day's background follows the cell's past, today, now or future state.
				switch (cell.mCellState) {
				case Programe.cell_state_future:
					tab._day.setBackgroundResource(R.drawable.cell_state_future);
					break;
				case Programe.cell_state_now:
					tab._day.setBackgroundResource(R.drawable.cell_state_now);
					break;
				case Programe.cell_state_pass:
					tab._day.setBackgroundResource(R.drawable.cell_state_pass);
					break;
				case Programe.cell_state_today:
					tab._day.setBackgroundResource(R.drawable.cell_state_today);
					break;
				default:
					break;
				}
				return convertView;
			}

		};
		mCalendarView.setAdapter(mCalendarAdapter);
	}

	/**
	 * Each cell with an event and a DailyAdjust adds one row per session; cells without either are
	 * skipped.
	 */
	private void save() {
		SycSqlite sql = mPrograme.getEventScheduleSqlite(mActivity);

		for (int i = 0; i < mCalendarData.length; i++) {
			for (int j = 0; j < mCalendarData[i].length; j++) {
				if (mCalendarData[i][j].mTimeEvent == null) {
					continue;
				} else {
					DailyExercisesGroup.DailyAdjust adjust = mCalendarData[i][j].mTimeEvent.mDailyAdjust;
					if (adjust == null)
						continue;
					for (DailyExercisesGroup.ExercisesSession session : adjust.mExercisesSessions) {
						System.out.println("sdfsdfg,s;lfdmg'dsf");
						ContentValues cv = new ContentValues();
						cv.put("eventId", session.mId);
						cv.put("pkg", session.mPkg);
						cv.put("playFile", session.mPlayFile);
						cv.put("sessionThumbnail", session.mThumbnail);
						// Calendar months start at 0, so one is added before formatting. The date
						// ends in a space so the session times can be appended directly.
						String date = RendaLorTools.getFormatDate(
								mCalendarData[i][j].mYear,
								mCalendarData[i][j].mMonth + 1,
								mCalendarData[i][j].mDay) + " ";
						String startTime = date + session.mStartTime;
						String endTime = date + session.mEndTime;
						cv.put("parent", adjust.mId);
						cv.put("starttime", startTime);
						cv.put("endTime", endTime);
						cv.put("eventstate", 1);
						cv.put("notify", date + " " + session.mDefaultNotify);
						cv.put("beforeNotify", session.mbeforeNotify);

						// eventType records whether the adjust is the DailyExercises subtype.
						if (adjust instanceof DailyExercisesGroup.DailyExercises) {
							cv.put("eventType", "DailyExercises");
						} else {
							cv.put("eventType", "DailyAdjust");
						}
						sql.insert("EventScheduleTable", null, cv);

					}
				}
			}
		}
		// Runs after all rows are inserted, and also when no cell had an event.
		mPrograme.setCurrentProgramId(mActivity, mProgramId);
	}
}
