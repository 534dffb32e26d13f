/*
 * Shows one workout program, read from a private XML file named by the intent's programId extra,
 * and lets the user start it, follow its calendar and launch its sessions. onCreate parses the XML
 * into mAailyAdjusts, a list of days in file order, and then builds the views. updateView is the
 * refresh path: it first recomputes the program state from Programe (0 when no current program id
 * is stored, 1 when the stored id equals this program's id, 2 otherwise), and every later widget
 * update reads that state. A session launched for a result returns through onActivityResult with
 * request code 11, which marks its event complete and refreshes. mExercisesId is kept across
 * recreation through the saved state so that this result can still be matched.
 */
package com.rendalor.cn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendalor.cn.view.Like;
import com.rendalor.cn.view.ListView2ScrollView;
import com.rendalor.cn.view.MyInterstitialAd;
import com.rendalor.cn.view.SetNotifyRestrict;
import com.rendalor.cn.view.ShareList;
import com.rendalor.session.model.CollectManage;
import com.rendalor.session.model.DownloadIconTask;
import com.rendalor.session.model.Programe;
import com.rendalor.session.model.Programe.CalendarData;
import com.rendalor.session.model.Programe.TimeCell;
import com.rendalor.session.model.SetProgram;
import com.rendalor.session.view.DailyExercisesGroup;
import com.session.fragment.SessionPlayActivity;
import com.rendalor.session.view.DailyExercisesGroup.DailyAdjust;
import com.rendalor.session.view.DailyExercisesGroup.DailyExercises;
import com.rendalor.session.view.DailyExercisesGroup.ExercisesSession;
import com.download.tooles.SelectedDownloadPlugs;
import com.download.tooles.ServerRootURLConfigure;
import com.member.BackgroundTaskManage;
import com.tools.RendaLorTools;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ProgramActivity extends BasicActivity
{

	public static final String UPDATE_WELL_EXERCISES_SESSION = "update_well_exercises_session";
	ShareList _shareList;
	TextView mDescripView;
	String mProgramTitle;
	String mProgramIcon;
	/**
	 * Every parsed day in file order, both DailyExercises and DailyAdjust entries. Each
	 * SessionExercises tag appends to the last entry. SetProgram and CalendarData both receive
	 * this list.
	 */
	List<DailyAdjust> mAailyAdjusts = new ArrayList<DailyAdjust>();
	ListView2ScrollView mPlugsListView;
	GridView mCalendarView;
	/**
	 * Incremented once per DailyExercises or DailyAdjust tag, so after parsing it equals the
	 * number of days, and each day's mStart is its 1-based position.
	 */
	int mProgramTimes = 0;// 总天数
	String mPermission;
	Programe mPrograme;
	/**
	 * Comes from the programsId attribute. It is compared with Programe's stored current id to
	 * decide whether this program is the running one, and it is the key of the collect table rows.
	 */
	private String mCurrentProgramID = null;
	boolean mIsWholeNotify;
	/**
	 * Filled only while the program state is 1, by updateProgramDisplay. Its display fields are
	 * then overwritten from the parsed XML by updateWellExercises.
	 */
	private ExercisesSession mWellExercisesSession = null;
	private MyInterstitialAd mInterAdView;
	/**
	 * Id of the session launched for result 11. It is set by startExercisesSession, cleared by
	 * prewExercisesSession, and written to the event table when a successful result arrives.
	 */
	private String mExercisesId = null;
	/**
	 * Used both as the SharedPreferences key for the first-show scroll in showProgramInfo and as
	 * the value given to Like.
	 */
	private String mLike;
	SelectedDownloadPlugs mSelectedDownloadPlugs;
	DailyExercisesGroup mDailyExercisesGroup;
	BaseAdapter mPlugsAdapter;
	BaseAdapter mCalendarAdapter;
	/**
	 * Grid of calendar cells as rows by columns. Adapter positions map to it as row = position /
	 * columns and column = position % columns.
	 */
	Programe.TimeCell[][] mCalendarData;
	View mScheduleView;
	/**
	 * Scroll target measured once by scrollToBottom. The value -1 means it has not been measured
	 * yet.
	 */
	int offset = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.program_display);
		// Restoring the id lets a session result that arrives after the activity was recreated
		// still be recorded.
		if (savedInstanceState != null)
		{
			mExercisesId = savedInstanceState.getString("ExercisesId");
		}
		// Must run first because parsing fills mCurrentProgramID, mLike, mPermission and
		// mAailyAdjusts. initLike, initActionBar and updateView's updateAction all read those
		// fields.
		initProgramAttribute();
		updatePlugsListView();
		// The grid must exist before updateView, because updateDisplaySchedule sets its adapter.
		initCalendar();
		initShareUtil();

		initLike();
		initAd();

		initBack();

		initActionBar();
		// updateView creates mPrograme through updateProgramDisplay, so the cancalNotify call
		// below has to come after it.
		updateView();

		mPrograme.cancalNotify(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Nothing is stored for previews, because prewExercisesSession leaves the id null.
		if (mExercisesId != null)
		{
			outState.putString("ExercisesId", mExercisesId);
		}
		super.onSaveInstanceState(outState);
	}
	

	/**
	 * Runs the auto-scroll once per mLike key. The flag defaults to true, is written as false on
	 * the first run, and later starts skip the scroll.
	 */
	private void showProgramInfo()
	{
		final SharedPreferences preferences = getPreferences(MODE_PRIVATE);
		boolean showInfo = preferences.getBoolean(mLike, true);
		if (showInfo)
		{
			preferences.edit().putBoolean(mLike, false).commit();
			final View scroll = findViewById(R.id.program_view);
			if (scroll != null)
			{
				RadioGroup radioGroup = (RadioGroup) findViewById(R.id.switch_group);
				// The one-second delay gives the layout time to place the switch group before its
				// screen position is read.
				scrollToBottom(scroll, radioGroup, 1000);
			}
		}
	}

	/**
	 * 页面滚动至底部
	 */
	private void scrollToBottom(final View scroll, final View inner, long time)
	{
		// The Handler is created on the calling UI thread, so the Runnable runs there after the
		// delay, once the views have been measured.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (scroll == null || inner == null)
				{
					return;
				}
				int[] location = new int[2];
				inner.getLocationOnScreen(location);	
				// The target is measured only on the first call and reused afterwards. For
				// example, if the inner view is at screen y 1400 and is 80 pixels tall, the scroll
				// goes to 1320 now and on later calls.
				if (ProgramActivity.this.offset < 0)
				{
					ProgramActivity.this.offset = location[1] - inner.getHeight();
				}
				((ScrollView) scroll)
						.smoothScrollTo(0, ProgramActivity.this.offset);
			}
		}, time);
	}

	private void initAd()
	{
		mInterAdView = new MyInterstitialAd(this, "YOUR_INTERSTITIAL_AD_ID");
		// Loaded at creation so that onActivityResult can show it when a result matches neither a
		// session nor a share.
		mInterAdView.loadAd();
	}

	private void initShareUtil()
	{
		findViewById(R.id.share).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The icon URL is the session root URL plus "program_icon/" plus the icon file
				// name, the same path initProgramIcon downloads from. The instance is kept so that
				// onActivityResult can pass authorization results to it.
				_shareList = new ShareList(ProgramActivity.this, mProgramTitle,
						getPackageName(),
						ServerRootURLConfigure.getServerRootURLConfigure(
								getApplicationContext()).getSessionRootURL()
								+ "program_icon/"
								+ mProgramIcon);
			}
		});
	}

	private void initLike()
	{
		new Like(this, mLike);
	}

	private void endProgram()
	{
		// Finishes each activity that getBufferedActivity returns for this class's simple name,
		// closing every stacked program screen, not just this one.
		List<Activity> activities = getBufferedActivity(this.getClass()
				.getSimpleName());
		for (Activity activity : activities)
		{
			activity.finish();
		}
	}

	private void checkProgramEnd()
	{
		// Acts only when this program is the running one and Programe reports that it has ended.
		if (mPrograme.getProgramState() == 1
				&& mPrograme.checkIsEndProgram(ProgramActivity.this))
		{
			MobclickAgent.onEvent(this, "EndProgram");
			if ((int) mPrograme.getProgramProgress(this) * 100 == 100)
			{
				// Both dialogs clear the stored program and close the screens, whether the user
				// presses OK or backs out. Only the title and message differ between them.
				new AlertDialog.Builder(ProgramActivity.this)
						.setTitle(R.string.program_complete_title)
						.setMessage(R.string.program_complete_content)
						.setNegativeButton(R.string.ok,
								new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(
											DialogInterface dialog, int which)
									{
										mPrograme
												.clearProgram(getApplicationContext());
										endProgram();
									}
								})
						.setOnCancelListener(new OnCancelListener()
						{
							@Override
							public void onCancel(DialogInterface dialog)
							{
								mPrograme
										.clearProgram(getApplicationContext());
								endProgram();
							}
						}).show();
			}
			else
			{
				new AlertDialog.Builder(ProgramActivity.this)
						.setTitle(R.string.program_end_title)
						.setMessage(R.string.program_end_content)
						.setNegativeButton(R.string.ok,
								new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(
											DialogInterface dialog, int which)
									{
										mPrograme
												.clearProgram(getApplicationContext());
										endProgram();
									}
								})
						.setOnCancelListener(new OnCancelListener()
						{
							@Override
							// 点击返回按钮响应此处
							public void onCancel(DialogInterface dialog)
							{
								mPrograme
										.clearProgram(getApplicationContext());
								endProgram();
							}
						}).show();
			}
		}
	}

	private boolean getResult()
	{
		// Reads the playResult flag from the SessionResult preferences, which the shown code never
		// writes. It defaults to false when absent.
		SharedPreferences sharedPreferences = getSharedPreferences(
				"SessionResult", Activity.MODE_PRIVATE);
		boolean result = sharedPreferences.getBoolean("playResult", false);
		// The whole file is cleared so that each result is consumed once and cannot count for a
		// later session.
		sharedPreferences.edit().clear().commit();
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// getResult comes last in the condition, so the preferences are cleared only when the
		// request was a session launch and an event id is pending.
		if (requestCode == 11 && mExercisesId != null && getResult())
		{
			// 更新
			ContentValues values = new ContentValues();
			// Event state 0 is the value the calendar draws with the complete image.
			values.put("eventstate", 0);
			int id = mPrograme
					.getEventScheduleSqlite(this)
					.update("EventScheduleTable", values, "eventId=?",
							new String[] { mExercisesId });
			Log.d("end", "id=" + id);
			mPrograme.cancalNotify(this);
			updateView();
		}
		else if (_shareList != null)
		{
			_shareList.authorizeCallback(requestCode, resultCode, data);
		}
		else if (mInterAdView != null)
		{
			mInterAdView.showAd();
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Called on every start, but showProgramInfo scrolls only the first time for a given mLike
		// key.
		showProgramInfo();
	}

	private SpannableString getDescriptionText(String description)
	{
		// Two newlines separate the description from the note. The spans below cover only the
		// note. For example, description "Run" becomes "Run\n\n" (length 5), and a 10-character
		// note gets spans over positions 5 to 15.
		description = description.trim() + "\n\n";
		String notes = getString(R.string.note_content);
		String text = new String(description + notes);
		SpannableString spString = new SpannableString(text);
		RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1F);
		int start = description.length();
		int end = description.length() + notes.length();
		spString.setSpan(sizeSpan, start, end, 24);
		ForegroundColorSpan fs = new ForegroundColorSpan(0xff65c7eb);
		spString.setSpan(fs, description.length(), description.length()
				+ notes.length(), 24);
		return spString;
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}

	private void updateActionBarTitle()
	{
		TextView actionTitle = (TextView) findViewById(R.id.titleName);
		// State 1 means this program is the one currently running.
		if (mPrograme.getProgramState() == 1)
		{
			actionTitle.setText(R.string.current_program);
		}
		else
		{
			actionTitle.setText(R.string.program_preview);
		}
	}

	/**
	 * Shows the entry tile for the next session and sets what tapping it does. In state 1
	 * mWellExercisesSession must be non-null, because its fields are read directly.
	 */
	private void updatExercisesEnterState()
	{
		ImageView enterBack = (ImageView) findViewById(R.id.exercises_state);
		RelativeLayout session_state_info = (RelativeLayout) findViewById(R.id.session_state_info);
		TextView sesssion_time = (TextView) findViewById(R.id.sesssion_time);
		ImageView state_icon = (ImageView) findViewById(R.id.state_icon);
		if (mPrograme.getProgramState() == 1)
		{

			sesssion_time.setText(mWellExercisesSession.mPlayTile);
			// When the session's plugin package is installed, the tile shows the plugin's prompt
			// image and a play icon. Otherwise it shows a download icon on the disabled
			// background.
			if (RendaLorTools.pkgIsInstall(mWellExercisesSession.mPkg, this))
			{
				session_state_info.setBackgroundDrawable(null);
				state_icon.setImageResource(R.drawable.play_false);
				enterBack.setImageBitmap(RendaLorTools.getPlugPrompt(this,
						mWellExercisesSession.mPkg,
						mWellExercisesSession.mThumbnail));
			}
			else
			{
				RelativeLayout exercisesEnterState = (RelativeLayout) findViewById(R.id.session_state_info);
				session_state_info
						.setBackgroundResource(R.drawable.exercises_session_enter_disble);
				state_icon.setImageResource(R.drawable.state_download);
				exercisesEnterState
						.setBackgroundResource(R.drawable.exercises_session_enter_disble);
				enterBack.setImageResource(R.drawable.default_state);
			}

		}
		else
		{
			RelativeLayout exercisesEnterState = (RelativeLayout) findViewById(R.id.session_state_info);
			exercisesEnterState
					.setBackgroundResource(R.drawable.exercises_session_enter_disble);
			enterBack.setImageResource(R.drawable.default_state);
			sesssion_time.setText("");
			state_icon.setImageBitmap(null);
		}
		// The listener is replaced on every refresh and acts only in state 1. It compares the
		// current time with the session's start and end times as converted by format2millis.
		session_state_info.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int programState = mPrograme.getProgramState();
				try
				{
					if (programState == 1)
					{
						if (System.currentTimeMillis() >= RendaLorTools.format2millis(mWellExercisesSession.mStartTime)
								&& System.currentTimeMillis() < RendaLorTools.format2millis(mWellExercisesSession.mEndTime))
						{
							startExercisesSession(mWellExercisesSession);
						}
						else if (System.currentTimeMillis() > RendaLorTools.format2millis(mWellExercisesSession.mEndTime))
						{
							new AlertDialog.Builder(ProgramActivity.this)
									.setTitle(R.string.program_miss_title)
									.setMessage(
											getString(R.string.program_miss_content)
													.replace(
															"%",
															mWellExercisesSession.mDefaultNotify))
									.setNegativeButton(
											R.string.miss_do,
											new DialogInterface.OnClickListener()
											{
												@Override
												public void onClick(
														DialogInterface dialog,
														int which)
												{
													startExercisesSession(mWellExercisesSession);
												}
											})
									.setNeutralButton(R.string.miss_skip,
											new DialogInterface.OnClickListener()
											{
												@Override
												public void onClick(
														DialogInterface dialog,
														int which)
												{
													// Skipping stores state -2, which the calendar draws
													// with the skip image and which still lets the list
													// start the session for result.
													mPrograme.setExercisesState(
															-2,
															mWellExercisesSession.mId,
															ProgramActivity.this);
													updateView();
												}
											}).show();
						}
						else if (System.currentTimeMillis() < RendaLorTools.format2millis(mWellExercisesSession.mStartTime))
						{
							new AlertDialog.Builder(ProgramActivity.this)
									.setTitle(R.string.program_will_title)
									.setMessage(
											getString(
													R.string.program_will_content)
													.replace(
															"%",
															mWellExercisesSession.mDefaultNotify))
									.setNegativeButton(
											R.string.will_start,
											new DialogInterface.OnClickListener()
											{
												@Override
												public void onClick(
														DialogInterface dialog,
														int which)
												{
													startExercisesSession(mWellExercisesSession);
												}
											})
									.setNeutralButton(R.string.will_cancal, null)
									.show();
						}
					}
				}
				// 忽略时间解析等异常
				catch (Exception e)
				{

				}
			}
		});
	}

	public void startExercisesSession(ExercisesSession wellExercisesSession)
	{
		// When the plugin is not installed, a download chooser is opened instead. It is kept so
		// that onDestroy can release it.
		if (RendaLorTools.pkgIsInstall(wellExercisesSession.mPkg, this))
		{
			Intent intent = new Intent(this, SessionPlayActivity.class);
			intent.putExtra("plugPackge", wellExercisesSession.mPkg);
			intent.putExtra("sessionName", wellExercisesSession.mPlayFile);
			intent.putExtra("parentId", wellExercisesSession.mParentId);
			intent.putExtra("eventId", wellExercisesSession.mId);
			intent.putExtra("like", wellExercisesSession.mLike);
			intent.putExtra("title", wellExercisesSession.mPlayTile);
			// Remembered so that the result with request code 11 can mark this event complete.
			mExercisesId = wellExercisesSession.mId;
			MobclickAgent.onEvent(this, "RunningProgram");
			startActivityForResult(intent, 11);
		}
		else
		{
			mSelectedDownloadPlugs = new SelectedDownloadPlugs(this,
					wellExercisesSession.mPkg);
		}
	}

	/**
	 * Plays a session without recording it. The id is cleared and the activity is started without
	 * a result, so onActivityResult will not update the event table.
	 */
	public void prewExercisesSession(ExercisesSession wellExercisesSession)
	{
		mExercisesId = null;
		if (RendaLorTools.pkgIsInstall(wellExercisesSession.mPkg, this))
		{
			Intent intent = new Intent(this, SessionPlayActivity.class);
			intent.putExtra("plugPackge", wellExercisesSession.mPkg);
			intent.putExtra("sessionName", wellExercisesSession.mPlayFile);
			intent.putExtra("like", wellExercisesSession.mLike);
			intent.putExtra("title", wellExercisesSession.mPlayTile);
			startActivity(intent);

		}
		else
		{
			mSelectedDownloadPlugs = new SelectedDownloadPlugs(this,
					wellExercisesSession.mPkg);
		}

	}

	private void updateNotifyText()
	{
		TextView notifyText = (TextView) findViewById(R.id.setNotifyText);
		if (mPrograme.getProgramState() == 1)
		{
			try
			{
				// State -1 adds the missed prefix. In both branches substring(5) drops the first
				// five characters of the default notify text.
				if (mWellExercisesSession.mState == -1)
				{
					String text = "<font color=#fcb73d>"
							+ getString(R.string.sub_miss_program)
							+ "</font>  <font color=#65c7eb> <br>"
							+ mWellExercisesSession.mSessionTitle
							+ "</font> \n"
							+ " <font color=#595959> <br>"
							+ getString(R.string.sub_end_program)
							+ " "
							+ mWellExercisesSession.mDefaultNotify.substring(5)
							+ "</font>";
					notifyText.setText(Html.fromHtml(text));
				}
				else
				{
					String text = "<font color=#595959>"
							+ getString(R.string.sub_start_program)
							+ "</font>  <font color=#65c7eb> <br>"
							+ mWellExercisesSession.mSessionTitle
							+ "</font> \n"
							+ " <font color=#595959> <br>"
							+ getString(R.string.sub_end_program)
							+ " "
							+ mWellExercisesSession.mDefaultNotify.substring(5)
							+ "</font>";
					notifyText.setText(Html.fromHtml(text));
				}
			}
			// 忽略数据不完整时的异常
			catch (Exception e)
			{
			}
		}
		else
		{
			String text = "<font size=5  color=#65c7eb>"
					+ getString(R.string.please_start_program) + "</font>";
			notifyText.setText(Html.fromHtml(text));
		}
	}

	/**
	 * Copies the display fields of the parsed session with the same id onto the session from
	 * Programe. Its state, times and notify text keep Programe's values. If the id appears more
	 * than once, the last match wins.
	 */
	public void updateWellExercises()
	{
		if (mWellExercisesSession != null)
		{
			for (DailyAdjust element : mAailyAdjusts)
			{

				for (ExercisesSession es : element.mExercisesSessions)
				{
					if (mWellExercisesSession.mId.equals(es.mId))
					{
						mWellExercisesSession.mPermission = es.mPermission;
						mWellExercisesSession.mThumbnail = es.mThumbnail;
						mWellExercisesSession.mPlayFile = es.mPlayFile;
						mWellExercisesSession.mPlayTile = es.mPlayTile;
						mWellExercisesSession.mSessionTitle = es.mSessionTitle;
						mWellExercisesSession.mPkg = es.mPkg;
						mWellExercisesSession.mLike = es.mLike;
					}
				}
			}
		}
	}

	private void initProgramAttribute()
	{
		// Reads "<programId>.xml" from the app's private files. Any failure is only logged,
		// leaving the fields it would fill at their defaults.
		InputStream is = null;
		try
		{
			is = openFileInput(getIntent().getStringExtra("programId") + ".xml");
			parserXml(is);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (Exception e)
				{
				}
			}
		}
	}

	/**
	 * Handles only START_TAG events. The header attributes update views immediately, and the day
	 * and session tags build mAailyAdjusts in document order.
	 */
	private void parserXml(InputStream is) throws XmlPullParserException,
			IOException
	{// 解析xml文件

		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		parser.setInput(is, "utf-8"); // 设置输入流 并指明编码方式
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			switch (eventType)
			{
			case XmlPullParser.START_TAG:
				if ("DailyExercisesGroup".equals(parser.getName()))
				{
					for (int i = 0; i < parser.getAttributeCount(); i++)
					{
						if ("icon".equals(parser.getAttributeName(i)))
						{

							initProgramIcon(parser.getAttributeValue(i));
						}
						else if ("level".equals(parser.getAttributeName(i)))
						{

							initProgramLevel(parser.getAttributeValue(i));

						}
						else if ("title".equals(parser.getAttributeName(i)))
						{

							initProgramTitle(parser.getAttributeValue(i));

						}
						else if ("weeks".equals(parser.getAttributeName(i)))
						{

							initProgramWeeks(parser.getAttributeValue(i));

						}
						else if ("workouts"
								.equals(parser.getAttributeName(i)))
						{

							initProgramWorkouts(parser.getAttributeValue(i));

						}
						else if ("programsId".equals(parser.getAttributeName(i)))
						{
							mCurrentProgramID = parser.getAttributeValue(i);

						}
						else if ("like".equals(parser.getAttributeName(i)))
						{
							mLike = parser.getAttributeValue(i);

						}
						else if ("permission"
								.equals(parser.getAttributeName(i)))
						{
							mPermission = parser.getAttributeValue(i);

						}
						else if ("isWholeNotify".equals(parser
								.getAttributeName(i)))
						{
							mIsWholeNotify = Boolean.parseBoolean(parser
									.getAttributeValue(i));
						}
					}
				}
				else if ("Descriptions".equals(parser.getName()))
				{
					// nextText moves the parser to the matching end tag, so the loop resumes after
					// the description.
					String des = parser.nextText();

					initdescription(des);
				}
				else if ("DailyExercises".equals(parser.getName()))
				{

					// Each DailyExercises day owns a new, empty session list that the following
					// SessionExercises tags fill.
					DailyExercises dailyExercises = new DailyExercises();
					List<ExercisesSession> exercisesSessions = new ArrayList<ExercisesSession>();
					dailyExercises.mExercisesSessions = exercisesSessions;
					for (int i = 0; i < parser.getAttributeCount(); i++)
					{
						if ("title".equals(parser.getAttributeName(i)))
						{
							dailyExercises.mTitle = parser.getAttributeValue(i);
						}
						else if ("icon".equals(parser.getAttributeName(i)))
						{
							dailyExercises.mIcon = parser.getAttributeValue(i);
						}
						else if ("id".equals(parser.getAttributeName(i)))
						{
							dailyExercises.mId = parser.getAttributeValue(i);
						}
					}
					// For example, DailyExercises, DailyAdjust and then DailyExercises give mStart
					// values of 1, 2 and 3, and mProgramTimes ends at 3.
					mProgramTimes++;// 总天数加一
					dailyExercises.mStart = mProgramTimes;// 此天为计划中的第 mProgramTimes 天
					mAailyAdjusts.add(dailyExercises);
				}
				else if ("DailyAdjust".equals(parser.getName()))
				{
					DailyAdjust dailyAdjust = new DailyAdjust();
					for (int i = 0; i < parser.getAttributeCount(); i++)
					{
						if ("id".equals(parser.getAttributeName(i)))
						{
							dailyAdjust.mId = parser.getAttributeValue(i);
						}
						else if ("exercisesReference".equals(parser
								.getAttributeName(i)))
						{
							// The reference is looked up among the days parsed so far. On a match,
							// the adjust day shares the same list object, so later sessions added
							// through either day appear in both.
							String reference = parser.getAttributeValue(i);
							for (DailyAdjust element : mAailyAdjusts)
							{
								if (element.mId.equals(reference))
								{
									dailyAdjust.mExercisesSessions = element.mExercisesSessions;
									break;
								}
							}

						}
					}
					mProgramTimes++;// 总天数加一
					dailyAdjust.mStart = mProgramTimes;// 此天为计划中的第 mProgramTimes 天
					mAailyAdjusts.add(dailyAdjust);
				}
				else if ("SessionExercises".equals(parser.getName()))
				{
					ExercisesSession exercisesSession = new ExercisesSession();
					for (int i = 0; i < parser.getAttributeCount(); i++)
					{
						if ("defaultNotify".equals(parser.getAttributeName(i)))
						{
							exercisesSession.mDefaultNotify = parser
									.getAttributeValue(i);
						}
						else if ("endTime".equals(parser.getAttributeName(i)))
						{
							exercisesSession.mEndTime = parser
									.getAttributeValue(i);
						}

						else if ("icon".equals(parser.getAttributeName(i)))
						{
							exercisesSession.mIcon = parser.getAttributeValue(i);
						}
						else if ("permission".equals(parser.getAttributeName(i)))
						{
							exercisesSession.mPermission = parser.getAttributeValue(i);
						}
						else if ("pkg".equals(parser.getAttributeName(i)))
						{
							exercisesSession.mPkg = parser.getAttributeValue(i);
						}
						else if ("playFile".equals(parser.getAttributeName(i)))
						{
							exercisesSession.mPlayFile = parser
									.getAttributeValue(i);
						}
						else if ("playTile".equals(parser.getAttributeName(i)))
						{
							exercisesSession.mPlayTile = parser
									.getAttributeValue(i);
						}
						else if ("price".equals(parser.getAttributeName(i)))
						{
							// A non-numeric price or beforeNotify throws NumberFormatException,
							// which ends parsing in initProgramAttribute's catch.
							exercisesSession.mPrice = Integer
									.parseInt(parser.getAttributeValue(i));
						}
						else if ("sessionTitle".equals(parser
								.getAttributeName(i)))
						{
							exercisesSession.mSessionTitle = parser
									.getAttributeValue(i);
						}
						else if ("id".equals(parser.getAttributeName(i)))
						{
							exercisesSession.mId = parser.getAttributeValue(i);
						}
						else if ("startTime".equals(parser.getAttributeName(i)))
						{
							exercisesSession.mStartTime = parser
									.getAttributeValue(i);
						}
						else if ("thumbnail".equals(parser.getAttributeName(i)))
						{
							exercisesSession.mThumbnail = parser
									.getAttributeValue(i);
						}
						else if ("beforeNotify".equals(parser
								.getAttributeName(i)))
						{
							exercisesSession.mbeforeNotify = Integer
									.parseInt(parser.getAttributeValue(i));
						}
						else if ("like".equals(parser.getAttributeName(i)))
						{
							exercisesSession.mLike = parser.getAttributeValue(i);
						}
					}
					// A session attaches to the most recently added day, so a session tag must
					// follow a day tag. With an empty list, get(-1) throws.
					mAailyAdjusts.get(mAailyAdjusts.size() - 1).mExercisesSessions
							.add(exercisesSession);
				}
			default:
				break;
			}
			eventType = parser.next();// 移动到下一个事件并且返回下一个事件的类型

		}

	}

	private void updateProgramDisplay()
	{
		// Created lazily because updateView is the first caller. Every later state check uses this
		// instance.
		if (mPrograme == null)
		{
			mPrograme = new Programe();
		}
		if (mPrograme.getCurrentProgramId(this) == null)
		{
			mPrograme.setProgramState(0);
		}
		else if (mPrograme.getCurrentProgramId(this).equals(mCurrentProgramID))
		{
			mPrograme.setProgramState(1);
			// Falls back to the last daily exercises when Programe has no next session to run.
			mWellExercisesSession = mPrograme.getNextRunSession(this);
			if (mWellExercisesSession == null)
			{
				mWellExercisesSession = mPrograme.getLastDailyExercises(this);
			}
		}
		else
		{
			mPrograme.setProgramState(2);
		}
	}

	private void updateAction()
	{
		Button state = (Button) findViewById(R.id.action);
		// A program with "pro" permission shows the unlock label. The click handler below does
		// nothing for it.
		if (mPermission.equals("pro"))
		{
			// 未解锁
			state.setEnabled(true);
			state.setTextColor(Color.WHITE);
			state.setText(R.string.unlock);
		}
		else
		{
			if (mPrograme.getProgramState() == 1)
			{
				// 当前program
				state.setEnabled(false);
				state.setText(R.string.underway);
				state.setTextColor(0xff6a6a6a);
			}
			else
			{
				// 下一个program
				state.setEnabled(true);
				state.setTextColor(Color.WHITE);
				state.setText(R.string.start);
			}
		}
		state.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!mPermission.equals("pro"))
				{
					// State 0 opens SetProgram with the calendar grid, days and total day count.
					// Its callback refreshes the view, registers notifications, ignoring failures,
					// and records a start event.
					if (mPrograme.getProgramState() == 0)
					{
						new SetProgram(ProgramActivity.this, mCalendarData,
								mAailyAdjusts, mProgramTimes,
								mCurrentProgramID, new Runnable()
								{
									@Override
									public void run()
									{
										updateView();
										try
										{
											mPrograme.registerNotify(getApplicationContext());
										}
										catch (Exception e)
										{
										}
										MobclickAgent.onEvent(
												ProgramActivity.this,
												"startProgram");
									}
								});
					}
					else if (mPrograme.getProgramState() == 2)
					{
						new AlertDialog.Builder(ProgramActivity.this)
								.setTitle(R.string.program_start_title)
								.setMessage(R.string.program_start_massege)
								.setNegativeButton(R.string.ok,
										new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(
													DialogInterface dialog,
													int which)
											{
											}
										}).show();
					}
				}
			}
		});
	}

	/**
	 * Every step after updateProgramDisplay reads the freshly set state and session, so that step
	 * has to come early. checkProgramEnd runs last because it may clear the program and finish
	 * this screen.
	 */
	private void updateView()
	{
		updatePlugsListView();
		Log.d("updateView", "updatePlugsListView");
		updateProgramDisplay();
		Log.d("updateView", "updateProgramDisplay");
		updateDisplaySchedule();
		Log.d("updateView", "updateDisplaySchedule");
		updateWellExercises();
		Log.d("updateView", "updateWellExercises");
		updateNotifyText();
		Log.d("updateView", "updateNotifyText");
		updatExercisesEnterState();
		Log.d("updateView", "updatExercisesEnterState");
		updateActionBarTitle();
		Log.d("updateView", "updateActionBarTitle");
		updateAction();
		Log.d("updateView", "updateAction");
		updateSetNotify();
		Log.d("updateView", "updateSetNotify");
		updateProgress();
		Log.d("updateView", "updateProgress");
		updatePeroid();
		Log.d("updateView", "updatePeroid");
		updateSwitch();
		Log.d("updateView", "updateSwitch");
		// The calendar adapter was just replaced by updateDisplaySchedule, so this call reaches
		// the new instance.
		mCalendarAdapter.notifyDataSetChanged();
		Log.d("updateView", "notifyDataSetChanged");
		mDailyExercisesGroup.notifyDataSetChanged();
		Log.d("updateView", "notifyDataSetChanged");
		checkProgramEnd();
		Log.d("updateView", "checkProgramEnd");
	}

	private void updatePeroid()
	{
		TextView period = (TextView) findViewById(R.id.time_period);
		// The period text is always hidden.
		period.setVisibility(View.GONE);
	}

	private void updateProgress()
	{
		ProgressBar pb = (ProgressBar) findViewById(R.id.progress);
		TextView pbv = (TextView) findViewById(R.id.progress_text);
		if (mPrograme.getProgramState() == 1)
		{
			// The progress fraction times 100, truncated. For example, 0.456 becomes 45 and shows
			// as "45%".
			int progress = (int) (mPrograme.getProgramProgress(this) * 100);
			pb.setProgress(progress);
			pbv.setText(new StringBuilder().append(progress).append("%")
					.toString());
		}
		else
		{
			pb.setProgress(0);
			pbv.setText("0%");
		}
	}

	private void updateSetNotify()
	{
		View setNotify = findViewById(R.id.setNotify);
		// Notification settings are available only for the running program.
		if (mPrograme.getProgramState() == 1)
		{
			setNotify.setEnabled(true);
			findViewById(R.id.set_icon).setVisibility(View.VISIBLE);
		}
		else
		{
			setNotify.setEnabled(false);
			findViewById(R.id.set_icon).setVisibility(View.INVISIBLE);
		}
		setNotify.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				new SetNotifyRestrict(mWellExercisesSession, ProgramActivity.this,
						mIsWholeNotify, new Runnable()
						{
							@Override
							public void run()
							{
								// If the settings dialog removed the current program, the screens
								// are closed. Otherwise the view is refreshed and notifications
								// are registered again, with failures ignored.
								if (mPrograme.getCurrentProgramId(getApplicationContext()) == null)
									endProgram();
								else
								{
									updateView();
									try
									{
										mPrograme.registerNotify(getApplicationContext());
									}
									catch (Exception e)
									{
									}
								}
							}
						});
			}
		});

	}

	private void updatePlugsListView()
	{
		mPlugsListView = (ListView2ScrollView) findViewById(R.id.plugs);
		// The last argument is true when the intent's programId equals the stored current program
		// id. Only DailyExercises days become groups, so group positions index
		// getDailyExercises().
		mDailyExercisesGroup = new DailyExercisesGroup(getDailyExercises(), this,getIntent().getStringExtra("programId").equals((new Programe().getCurrentProgramId(this))));
		mPlugsListView.setAdapter(mDailyExercisesGroup);
		mPlugsListView.setGroupIndicator(null);
		mPlugsListView.setDividerHeight(2);
		mPlugsListView.setDivider(getResources().getDrawable(
				R.drawable.list_divider));
		mPlugsListView.setChildDivider(getResources().getDrawable(
				R.drawable.list_divider));
		mPlugsListView
				.setOnChildClickListener(new OnChildClickListener()
				{
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition, long id)
					{
						Log.d("miss", "onChildClick");
						ExercisesSession session = getDailyExercises().get(
								groupPosition).mExercisesSessions
								.get(childPosition);
						// Child taps act only while this program is the running one.
						if (session != null&&mCurrentProgramID.equals((mPrograme.getCurrentProgramId(getApplicationContext()))))
						{
							int state = mPrograme.getExercisesSessionState(getApplicationContext(), session.mId);
							// Missed (-1) and skipped (-2) sessions launch for result so that
							// completion is recorded. Any other state plays as a preview.
							if(state == -1||state == -2)
							{
								startExercisesSession(session);
							}
							else
							{
								prewExercisesSession(session);
							}
						}
						// Returning false leaves the list's default click handling in place.
						return false;
					}
				});
	}

	/**
	 * Builds a new list on each call, keeping file order and dropping DailyAdjust entries. The
	 * calendar uses indexOf on it to find a day's group position.
	 */
	private List<DailyExercises> getDailyExercises()
	{
		List<DailyExercises> dailyExercises = new ArrayList<DailyExercises>();
		for (DailyAdjust element : mAailyAdjusts)
		{
			if (element instanceof DailyExercises)
			{
				dailyExercises.add((DailyExercises) element);
			}
		}
		return dailyExercises;
	}

	private void initBack()
	{
		findViewById(R.id.back).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ProgramActivity.this.finish();
			}
		});
	}

	private void initActionBar()
	{
		// The collect icon reflects whether any CollectTable row has this program's id. The cursor
		// is closed after counting.
		Cursor cs = CollectManage.getInstence(this)
				.getSycSqlite(this)
				.query("CollectTable",
						new String[] { "type" },
						"collect_id=?",
						new String[] { mCurrentProgramID }, null, null, null);
		int count = cs.getCount();
		cs.close();
		final ImageButton imageCollected = (ImageButton) findViewById(R.id.collect);
		if (count > 0)
		{
			imageCollected.setImageResource(R.drawable.collect_button_remove);
		}
		else
		{
			imageCollected.setImageResource(R.drawable.collect_button_add);
		}
		imageCollected.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The table is queried again on each tap, so the toggle follows the stored rows
				// rather than the count read at creation.
				Cursor cs = CollectManage.getInstence(ProgramActivity.this)
						.getSycSqlite(ProgramActivity.this)
						.query("CollectTable",
								new String[] { "type" },
								"collect_id=?",
								new String[] { mCurrentProgramID }, null, null,
								null);
				if (cs.getCount() > 0)
				{
					// Removes every row for this id. Otherwise a single row of type "programe" is
					// inserted.
					CollectManage.getInstence(ProgramActivity.this)
							.getSycSqlite(ProgramActivity.this)
							.delete("CollectTable",
									"collect_id=?",
									new String[] { mCurrentProgramID });

					Toast.makeText(
							ProgramActivity.this,
							getString(R.string.programe_infor_collected_removeded),
							Toast.LENGTH_LONG).show();
					imageCollected
							.setImageResource(R.drawable.collect_button_add);

				}
				else
				{
					ContentValues colllectPrgrogram = new ContentValues();
					colllectPrgrogram.put("type",
							"programe");
					colllectPrgrogram.put("collect_id",
							mCurrentProgramID);
					CollectManage.getInstence(ProgramActivity.this)
							.getSycSqlite(ProgramActivity.this)
							.insert("CollectTable", null,
									colllectPrgrogram);
					Toast.makeText(
							ProgramActivity.this,
							getString(R.string.programe_infor_collected_added),
							Toast.LENGTH_LONG).show();
					imageCollected
							.setImageResource(R.drawable.collect_button_remove);
				}
				cs.close();

			}
		});
	}

	void initProgramIcon(final String programIcon)
	{
		mProgramIcon = programIcon;
		try
		{
			// A missing file raises an IOException (FileNotFoundException), which queues a
			// download. A file that opens but does not decode leaves the button's current image.
			InputStream inputstream = openFileInput(mProgramIcon);
			Bitmap bitmap = BitmapFactory.decodeStream(inputstream);
			inputstream.close();
			ImageButton programIconButton = (ImageButton) findViewById(R.id.program_icon);
			if (bitmap != null)
			{
				programIconButton.setImageBitmap(bitmap);
			}

		}
		catch (IOException e)
		{

			// Downloads from the same URL path that sharing uses. On success this method runs
			// again and now finds the saved file.
			BackgroundTaskManage
					.getInstance()
					.addDownloadTask(
							new DownloadIconTask(ServerRootURLConfigure
									.getServerRootURLConfigure(
											getApplicationContext())
									.getSessionRootURL()
									+ "program_icon/"
									+ mProgramIcon,
									new BackgroundTaskManage.TaskResult()
									{
										@Override
										public void success()
										{
											initProgramIcon(programIcon);
										}

										@Override
										public void fail()
										{
										}
									}, programIcon, ProgramActivity.this));
		}
	}

	private void initProgramTitle(String string)
	{
		mProgramTitle = string;
		TextView title = (TextView) findViewById(R.id.program_title);
		title.setText(string);
	}

	private void initProgramLevel(String string)
	{
		// Levels 0, 1 and 2 pick the casual, moderate or intense text and the small, middle or
		// large icon. Any other value throws and ends parsing through initProgramAttribute's
		// catch.
		int count = Integer.parseInt(string);
		TextView programLevel = (TextView) findViewById(R.id.level);
		programLevel.setText(new int[] { R.string.account_info_casual,
				R.string.account_info_moderate,
				R.string.account_info_intense }[count]);
		ImageView levelicon = (ImageView) findViewById(R.id.level_icon);
		levelicon.setImageResource(new int[] { R.drawable.small,R.drawable.middle, R.drawable.large}[count]);
	}

	private void initProgramWorkouts(String string)
	{
		TextView programWorkouts = (TextView) findViewById(R.id.count);
		programWorkouts.setText(string + " " + getString(R.string.workouts));

	}

	private void initProgramWeeks(String string)
	{
		TextView programWorkouts = (TextView) findViewById(R.id.time);
		programWorkouts.setText(string + " " + getString(R.string.weeks));

	}

	private void initdescription(String des)
	{
		// Turns literal backslash-n pairs from the XML text into real line breaks. For example,
		// "a\nb" written as four characters becomes two lines.
		des = des.replace("\\n", "\n");
		mDescripView = (TextView) findViewById(R.id.descriptions_content);
		mDescripView.setText(getDescriptionText(des));
	}

	private void updateSwitch()
	{
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.switch_group);
		// The listener is set before check so that the programmatic check below switches the
		// schedule and description views.
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
				{
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId)
                    {
                        if (checkedId == R.id.schedule)
                        {
                            setCalendarViewVisable();
                        }
                        else if (checkedId == R.id.descriptions)
                        {
                            setDescriptionContentVisable();
                        }
                    }
                });
		// The running program opens on its schedule, and any other state opens on its description.
		if (mPrograme.getProgramState() == 1)
		{
			radioGroup.check(R.id.schedule);
		}
		else
		{
			radioGroup.check(R.id.descriptions);
		}

	}

	private void initCalendar()
	{
		mCalendarView = (GridView) findViewById(R.id.calendar);
		mCalendarView.setHorizontalSpacing(1);
		mCalendarView.setVerticalSpacing(1);
		mScheduleView = findViewById(R.id.scheduleContent);
	}

	private void setDescriptionContentVisable()
	{
		mScheduleView.setVisibility(View.GONE);
		mDescripView.setVisibility(View.VISIBLE);
	}

	private void setCalendarViewVisable()
	{
		mScheduleView.setVisibility(View.VISIBLE);
		mDescripView.setVisibility(View.GONE);
	}

	private Programe.TimeCell[][] getTimeCells() throws ParseException
	{
		// The calendar starts today unless this program is running, in which case it starts at the
		// stored program start date.
		Calendar calendar = Calendar.getInstance();
		if (mPrograme.getProgramState() == 1)
		{
			calendar.setTime(mPrograme.getProgramStartDate(this));
		}
		CalendarData data = new CalendarData(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
				mProgramTimes, 0, 0, mAailyAdjusts);
		return data.getCells();
	}

	private void updateCellsState(Programe.TimeCell[][] cell)
	{
		for (int i = 0; i < cell.length; i++)
		{
			for (int j = 0; j < cell[i].length; j++)
			{
				// Only cells holding a DailyExercises event get a stored state, looked up by the
				// day's id. Adjust days keep theirs unchanged.
				if (cell[i][j].mTimeEvent != null
						&& cell[i][j].mTimeEvent.mDailyAdjust instanceof DailyExercises)
				{
					cell[i][j].mTimeEvent.mState = mPrograme.getExercisesState(
							getApplicationContext(),
							cell[i][j].mTimeEvent.mDailyAdjust.mId);
					Log.d("state", cell[i][j].mTimeEvent.mDailyAdjust.mId
							+ " state = " + cell[i][j].mTimeEvent.mState);
				}
			}
		}
	}

	private void updateDisplaySchedule()
	{
		try
		{
			// If building the cells throws, the previous grid stays, or null on the first call.
			mCalendarData = getTimeCells();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		if (mPrograme.getProgramState() == 1)
		{
			updateCellsState(mCalendarData);
		}
		// A new adapter is built on each refresh, so its lazily decoded bitmaps are decoded again
		// once per refresh.
		mCalendarAdapter = new BaseAdapter()
		{
			private Bitmap _well;
			private Bitmap _miss;
			private Bitmap _complete;
			private Bitmap _skip;
			String[] month = getResources().getStringArray(R.array.month);
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				ViewTag viewTag;
				if (convertView == null)
				{
					convertView = getLayoutInflater().inflate(
							R.layout.schedule_cell_layout, null);
					viewTag = new ViewTag(
							(TextView) convertView.findViewById(R.id.day),
							(ImageView) convertView
									.findViewById(R.id.day_state));
					convertView.setTag(viewTag);
				}
				else
				{
					viewTag = (ViewTag) convertView.getTag();
				}
				// For example, with 7 columns, position 15 is row 2, column 1.
				TimeCell timeCell = mCalendarData[position
						/ mCalendarData[0].length][position
						% mCalendarData[0].length];

				// The first day of a month shows the month name from the month array instead of
				// the number.
				if (timeCell.mDay == 1)
				{
					viewTag._day.setText(month[timeCell.mMonth]);
				}
				else
				{
					viewTag._day.setText(new StringBuilder().append(
							timeCell.mDay).toString());
				}
				if (_well == null)
				{
					_well = BitmapFactory.decodeResource(getResources(),
							R.drawable.well);
					_miss = BitmapFactory.decodeResource(getResources(),
							R.drawable.miss);
					_complete = BitmapFactory.decodeResource(getResources(),
							R.drawable.complete);
					_skip = BitmapFactory.decodeResource(getResources(),R.drawable.skip);
				}
				if (timeCell.mTimeEvent != null)
				{
					if (timeCell.mTimeEvent.mDailyAdjust instanceof DailyExercises)
					{
						// States map to images: -1 missed, 1 well, 0 complete and -2 skip.
						switch (timeCell.mTimeEvent.mState)
						{
						case -1:
							viewTag._dayState.setImageBitmap(_miss);
							break;
						case 1:
							viewTag._dayState.setImageBitmap(_well);
							break;
						case 0:
							viewTag._dayState.setImageBitmap(_complete);
							break;
						case -2:
							viewTag._dayState.setImageBitmap(_skip);
							break;
						}
					}
					else
					{
						viewTag._dayState.setImageBitmap(null);
					}

				}
				else
				{
					viewTag._dayState.setImageBitmap(null);
				}

				return convertView;
			}

			@Override
			public long getItemId(int position)
			{
				return 0;
			}

			@Override
			public Object getItem(int position)
			{
				return null;
			}

			@Override
			public int getCount()
			{
				// Every grid cell is an item, for example 6 rows of 7 make 42.
				return mCalendarData[0].length * mCalendarData.length;
			}

			class ViewTag
			{
				TextView _day;
				ImageView _dayState;

				public ViewTag(TextView day, ImageView dayState)
				{
					_day = day;
					_dayState = dayState;
				}
			}
		};
		mCalendarView.setAdapter(mCalendarAdapter);
		mCalendarView
				.setOnItemClickListener(new OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int index, long id)
					{
						TimeCell timeCell = mCalendarData[index
								/ mCalendarData[0].length][index
								% mCalendarData[0].length];
						if (timeCell.mTimeEvent != null
								&& timeCell.mTimeEvent.mDailyAdjust instanceof DailyExercises)
						{
							// Converts the tapped day to its group position among DailyExercises
							// days. The result is -1 if the day is not found, which
							// showPlugsSessoion rejects.
							int i = getDailyExercises().indexOf(timeCell.mTimeEvent.mDailyAdjust);
							Log.d("TimeCell", "mPlugsListView.setSelection(index)="+i);
							showPlugsSessoion(i);
						}
					}

				});
	}

	private void showPlugsSessoion(final int index)
	{
		// Expands the chosen group and collapses every other expanded one, so only that day's
		// sessions are open.
		for(int i=0;i<mPlugsListView.getCount();i++)
		{
			if(index==i)
			{
				mPlugsListView.expandGroup(index);
			}
			else
			{
				if(mPlugsListView.isGroupExpanded(i))
				{
					mPlugsListView.collapseGroup(i);
				}
			}
		}
		
		if(index>=0&&index<mPlugsListView.getCount())
		{
			Log.d("miss", "index ="+index);
			findViewById(R.id.program_view).invalidate();
			// The 300 ms delay lets the expanded list lay out before its child positions are
			// measured.
			mPlugsListView.postDelayed(new Runnable()
			{
				
				@Override
				public void run()
				{
					scrollToPlugs(index);
					
				}
			}, 300);	
		}
		else
		{
			Log.d("miss", "index ="+index+"非法");
		}
	}
		
	private void scrollToPlugs(int index)
	{
		ScrollView program_view = (ScrollView) findViewById(R.id.program_view);
		int[] location = new int[2];
		// getChildAt returns a currently laid-out child view by that index. The page scrolls by
		// that child's screen coordinates, and nothing happens when there is no such child.
		View view =	mPlugsListView.getChildAt(index);
		if(view!=null)
		{
			view.getLocationOnScreen(location);
			program_view.scrollBy(location[0], location[1]);	
		}
	}

	@Override
	protected void onDestroy()
	{
		// Releases the download chooser created by a session launch for an uninstalled plugin.
		if (mSelectedDownloadPlugs != null)
		{
			mSelectedDownloadPlugs.release();
		}
		super.onDestroy();
	}
}
