/*
 * Home screen activity that shows a five-entry menu, rotates a three-image slideshow and starts
 * background music. The menu is built as a ListView when the layout has home_listView and as a row
 * of inflated items otherwise; every tap goes through enterElement, which maps the item index to
 * the next screen. The slideshow runs on mRunningHandler, started in onStart and stopped in
 * onStop, where the two flipper bitmaps are recycled. If the default language is not "zh", an
 * IS_CHINESE message is posted to mHandler, and that handler's dialog closes the activity
 * whichever way it is left. finish() is redirected to a two-press exit check, while homeFinish
 * closes at once.
 */
package com.rendalor.cn;

import com.member.MemberContentActivity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.rendalor.cn.inter.MusicCompletListener;
import com.rendalor.cn.manager.BMmanager;
import com.rendalor.cn.view.Animatoines;
import com.rendalor.session.model.AudioManage;
import com.rendalor.session.model.SessionPlugManage;
import com.download.tooles.ServerRootURLConfigure;
import com.member.MemberManager;
import com.member.fragment.ForumsMassageManage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class HomeActivity extends BasicActivity {

	/**
	 * Message code handled by mHandler; it is posted by isChinaUser and by updateLocation.
	 */
	public static final int IS_CHINESE = 0;
	/**
	 * Pending-event count for the badge on menu entry 2. Only 0, 1 and 2 change the badge; any
	 * other value leaves it as it was.
	 */
	private int mEventCount = 0;
	public static final String SplashPPID = "YOUR_SPLASH_PPID";
	
	/**
	 * Runs on the main thread, so the dialog can be built here even when the message is posted
	 * elsewhere. The dialog is shown only while isVisible() is true.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case IS_CHINESE:
				if (isVisible()) {// 非在线版提示框
					
					
					new AlertDialog.Builder(HomeActivity.this)
					.setTitle("Download from Google Play")
					.setMessage("You are using the Chinese version of Daily Yoga with limited functions. Please download the official version from Google Play.")
					.setPositiveButton(
							" Exit App",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									// Calls the superclass finish directly, so the overridden
									// finish() and its confirm-twice toast are skipped.
									HomeActivity.super.finish();

								}
							})
					.setNegativeButton(
							"Download Now",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									// Opens the store page through an ACTION_VIEW intent and then
									// closes this activity.
									startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("https://market.android.com/details?id=com.rendalor.cn&feature=search_result")));
									HomeActivity.super.finish();
								}
							})
					.setOnCancelListener(
							new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(
										DialogInterface dialog) {
									// Dismissing the dialog with back also closes the activity, so
									// no path out of the dialog leaves the home screen open.
									HomeActivity.super.finish();
								}
							}).show();

				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * The whole-hour raw offset is only logged. The returned text comes from getTimeZoneText,
	 * which also counts daylight saving.
	 */
	public static String getTimeOffset() {
		 int offet = Calendar.getInstance().get(Calendar.ZONE_OFFSET) / 1000 / 60 / 60;
		 Log.d("timezone", "offet=" + offet+">>"+getTimeZoneText());
		 return getTimeZoneText();
	}
 
	/**
	 * While daylight time is in effect, the DST savings are added to the raw offset. For example,
	 * a +1 h zone in summer gives 7200000 ms, which formats as "2.0".
	 */
	private static String getTimeZoneText() {
        TimeZone tz = Calendar.getInstance().getTimeZone();
        boolean daylight = tz.inDaylightTime(new Date());

        StringBuilder sb = new StringBuilder();

        int off = tz.getRawOffset() + (daylight ? tz.getDSTSavings() : 0);
        sb.append( formatOffset(off));
        return sb.toString();
    }
 
	private static String formatOffset(int off) {
        // Integer division truncates toward zero. For +5:30, off is 19800000 and hour is 5.
        int hour = off/(1000 * 60 * 60);
        // The remainder is divided as an int before widening to float, so m holds whole minutes.
        // For +5:30 that is 1800000/60000 = 30, and a negative zone such as -3:30 gives -30, which
        // is flipped to 30.
        float m = (off % (1000 * 60 * 60)) / (60 * 1000);
        if (m < 0){
        	m*=-1;
		}
        Log.d("timezone", hour+" : "+ m);
        // Minutes become a decimal fraction of an hour, so 30 gives (30/60)*100 = 50 and the
        // result is "5.50". Zero minutes gives "5.0".
        int mm = (int) ((m/60)*100);
        return hour+"."+mm;
    }
	
	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initListView and runningImage must run here because onStart, which comes after onCreate,
		// immediately posts to the mRunningHandler that runningImage creates.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		
		initListView();
		runningImage();
		// AudioManage needs the application context before setDeviceVolumSize is called.
		AudioManage.getAudioManageInstenc().setContext(getApplicationContext());
		AudioManage.getAudioManageInstenc().setDeviceVolumSize();
		// Starts the background track chosen by getMusicSpecialIndex. The completion callback does
		// nothing.
		BMmanager.getBMmanagerInstence(this).playBackgoundMusic(this, 
				BMmanager.getBMmanagerInstence(this).getMusicSpecialIndex(this), new MusicCompletListener() { public void success() { } });
		// LauncherMessage is created only when the default language is "zh". For any other
		// language, isChinaUser has already posted IS_CHINESE.
		if(isChinaUser()){
			new LauncherMessage(this);
		}
		
	}
	
	/**
	 * Returns true only when the default language code is exactly "zh". The dialog is posted as a
	 * side effect when it is not.
	 */
	private boolean isChinaUser(){
		boolean bo = false;
		String lang = Locale.getDefault().getLanguage();
		if(!lang.equals("zh")){
			mHandler.sendEmptyMessage(IS_CHINESE);
		}else{
			bo = true;
		}
		return bo;
	} 
	
	// 定义LocationManager对象
	LocationManager _manager = null;

	// 初始化本地地址管理器，检测当前位置是否在大陆
	private void initLocation() {
		// The last known network fix is processed at once. Live updates, with no minimum time or
		// distance, are requested only if the network provider is enabled.
		_manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = _manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		
		updateLocation(location);
		if(_manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			// 绑定监听器
	         _manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 
	                 0, _locationListener);
		}
		
		
	}
	// 通过地址管理器获得地址描述
	private void updateLocation(Location location) {
		List<Address> addList = null;
		if (location != null) {
			try {
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				// Geocoder is asked for Locale.CHINA names so they can be compared with the
				// rendalor_china, taiwan and xianggang strings.
				Geocoder gc = new Geocoder(this, Locale.CHINA);
				// Asks for at most one address; only the first entry is examined.
				addList = gc.getFromLocation(latitude, longitude, 1);
				if (addList.size() > 0) {
					// 如果获取的国家不是中国，则定为国际版本
					Address address = addList.get(0);
					String addressCountry = address.getCountryName();
					String addressCity = address.getLocality();
					Log.i("updateLocation", "addressCountry = "+addressCountry);
					Log.i("updateLocation", "addressCity = "+addressCity);
					
					// Without both a country and a locality there is nothing to compare, so
					// updates are stopped and no dialog is posted.
					if(addressCountry == null || addressCity == null){
						_manager.removeUpdates(_locationListener);
						return;
					}
					
					// Posts IS_CHINESE when the country is not the rendalor_china string, or when
					// the city contains the taiwan or xianggang string at an index above 0.
					if (!addressCountry.equals(
							getResources().getString(R.string.rendalor_china)) 
							|| 
							addressCity.indexOf(
									getResources().getString(R.string.rendalor_taiwan))>0
							|| 
							addressCity.indexOf(
									getResources().getString(R.string.rendalor_xianggang))>0)
						{
						mHandler.sendEmptyMessage(IS_CHINESE);
						
					}
				}
				
			} catch (Exception e) {
				// Geocoder failures and a null address list end up here. The removeUpdates call
				// below still runs, so a single processed fix always ends the listening.
				e.printStackTrace();
			}
		}
		
		_manager.removeUpdates(_locationListener);
	}
	
	/**
	 * Every location callback feeds updateLocation, and that method unregisters this listener. As
	 * a result, at most one live update is handled after registration.
	 */
	private LocationListener _locationListener = new LocationListener() {
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			
		}

		@Override
		public void onProviderEnabled(String provider) {
			
		}

		@Override
		public void onProviderDisabled(String provider) {
			// With a null location, updateLocation only removes the updates.
			updateLocation(null);
		}

		@Override
		public void onLocationChanged(Location location) {
			updateLocation(location);
		}
	};
	
	Thread _locationThread = null;

	/**
	 * Returns the installed version code of the named package; it throws NameNotFoundException
	 * when that package is not installed.
	 */
	public int getPlugVc(String plugName) throws PackageManager.NameNotFoundException{
		PackageInfo pi = getPackageManager().getPackageInfo(plugName, 0);
	    return pi.versionCode;
	}
	
	
	
	
	
	@Override
	public void finish() {

		// Every finish() call, including the default back-key handling, is routed through the
		// two-press confirmation.
		conformExit();

	}

	/**
	 * Set in onStart and cleared in onStop around the slideshow.
	 */
	Boolean isRunning = false;

	@Override
	protected void onStart() {
		super.onStart();
		synchronized (isRunning) {
			isRunning = true;
		}
		Message message=new Message();
		message.what=0;
		// Kicks off the slideshow almost immediately; each handled message then schedules the next
		// one.
		mRunningHandler.sendMessageDelayed(message, 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// While isflag is set, every resume opens MemberContentActivity again.
		if(isflag){
			startActivity(new Intent(this, MemberContentActivity.class));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		synchronized (isRunning) {
			isRunning = false;
		}
		
		// Pending slide messages are dropped first. The image views then release their bitmaps
		// before the bitmaps are recycled, so no view is left drawing a recycled bitmap.
		mRunningHandler.removeMessages(0);
		mNext.setImageBitmap(null);
		mPrev.setImageBitmap(null);
		if (mNextBitmap!=null) {
			mNextBitmap.recycle();
			mNextBitmap = null;
		}
		
		if (mPrevBitmap!=null) {
			mPrevBitmap.recycle();
			mPrevBitmap = null;
		}
	}

	ViewFlipper mv;

	/**
	 * Two ImageViews in the flipper take turns. The hidden one receives the new image and becomes
	 * current, and the bitmap it held before is recycled only after it has been replaced.
	 */
	private void showNextView() {

		mv.setInAnimation(Animatoines.inFromRightAnimation());
		mv.setOutAnimation(Animatoines.outToLeftAnimation());
		
		Resources res = getResources();
		
		int[] is = new int[] { R.drawable.hi_0, R.drawable.hi_1,
				R.drawable.hi_2 };
		// Cycles through the three drawables: mIndex 0, 1, 2, 3 gives hi_0, hi_1, hi_2, hi_0.
		int i = mIndex % 3;
		
		Bitmap btm = BitmapFactory.decodeResource(res, is[i]);

		// mCurrent starts as mPrev, so the first slide loads into mNext with showNext, the second
		// into mPrev with showPrevious, and so on alternately.
		if (mCurrent == mPrev) {
			mNext.setImageBitmap(btm);
			if (mNextBitmap!=null) {
				mNextBitmap.recycle();
			}
			mNextBitmap = btm;
			mv.showNext();
			mCurrent = mNext;
		} else {
			mPrev.setImageBitmap(btm);
			if (mPrevBitmap!=null) {
				mPrevBitmap.recycle();
			}
			mPrevBitmap = btm;
			mv.showPrevious();
			mCurrent = mPrev;
		}
		mIndex++;
		
	}

	int mIndex = 0;

	Handler mRunningHandler;
	ImageView mPrev;
	ImageView mNext;
	ImageView mCurrent;
	
	Bitmap mNextBitmap;
	Bitmap mPrevBitmap;

	private void runningImage() {

		mv = (ViewFlipper) findViewById(R.id.vf);
		mPrev = (ImageView) findViewById(R.id.imageView1);
		// mCurrent must start as mPrev so that the first showNextView call targets mNext.
		mCurrent = mPrev;
		mNext = (ImageView) findViewById(R.id.imageView2);
		mRunningHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				synchronized (isRunning) {
					long now = System.currentTimeMillis();

					showNextView();

					// 每5秒切换一张图片
					Message mg = mRunningHandler.obtainMessage();
					mg.what = 0;
					// The time spent decoding is subtracted to keep a five-second period. A 120 ms
					// decode schedules the next slide after 4880 ms, and a negative delay is
					// treated by Handler as 0.
					mRunningHandler.sendMessageDelayed(
							mg,
							(5000 - (System
									.currentTimeMillis() - now)));
				}

			};
		};

	}

	/**
	 * The layout variant decides the menu type. This method is also called again from enterElement
	 * to rebuild the menu.
	 */
	private void initListView() {
		ListView mHomeListView = (ListView) findViewById(R.id.home_listView);
		if (mHomeListView == null) {
			initLargerList();
		} else {
			initNolargerList(mHomeListView);
		}
	}

	private void initLargerList(){
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.home_list_linearlayout);
		// Clearing first lets this method be called again without duplicating the five items.
		linearLayout.removeAllViews();
		
		int[] imgs ={R.drawable.home_item_icon_0,
				R.drawable.home_item_icon_1,
				R.drawable.home_item_icon_2,
				R.drawable.home_item_icon_3,
				R.drawable.home_item_icon_4};
		
		int[] conts ={R.string.home_item_content_0,
				R.string.home_item_content_1,
				R.string.home_item_content_2,
				R.string.home_item_content_3,
				R.string.home_item_content_4};
		
		
		
		for(int i=0;i<conts.length;i++){
			View view = getLayoutInflater().inflate(R.layout.home_item, null);
			// Only item 2 can show the new-message icon. When it does, its view is kept in
			// mPushStateView for updateLargerList.
			if(i==2&&ForumsMassageManage.getForumsMassageManage(getApplicationContext()).hasNewMassge()){
				
				mPushStateView = view;
				final View newIcon = view.findViewById(R.id.new_icon);
				newIcon.setVisibility(View.VISIBLE);
			}else{
				view.findViewById(R.id.new_icon).setVisibility(View.GONE);
			}
			ImageView ic = (ImageView) view.findViewById(R.id.home_item_icon);
			ic.setImageResource(imgs[i]);
			TextView tv = (TextView) view.findViewById(R.id.home_item_content);
			tv.setText(conts[i]);
			
			// Weight 1 on each item splits the row equally among the five entries.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT, 1);
			linearLayout.addView(view, param);
			view.setOnClickListener(new View.OnClickListener()
			{				
				@Override
				public void onClick(View v)
				{
					// The width of the tapped item is passed on to MemberContentActivity as
					// "menuWidth".
					menuWidth = v.getWidth();							
					enterElement(
							linearLayout.indexOfChild(v));				
				}
			});
		}
	}
	
	/**
	 * mPushStateView must have been set by initLargerList before this runs. The badge follows
	 * mEventCount in the same way as the ListView adapter.
	 */
	private void updateLargerList(){
		ImageView pushImageView = (ImageView) mPushStateView.findViewById(R.id.push_state);
		if (mEventCount == 0) {
			pushImageView.setVisibility(View.GONE);
		} else if (mEventCount == 1) {
			pushImageView
					.setImageResource(R.drawable.push_state_1_normal);
			pushImageView.setVisibility(View.VISIBLE);
		} else if (mEventCount == 2) {
			pushImageView
					.setImageResource(R.drawable.push_state_2_normal);
			pushImageView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Index mapping: 0 opens sessions, 1 opens the act library or a dialog, 2 opens the member
	 * area, 3 opens background music and 4 opens more; other values do nothing. The list views and
	 * LinearLayout both pass positions in this order.
	 */
	private void enterElement(int i){
		switch (i) {
		case 0:
			startActivity(new Intent(HomeActivity.this,
					SessionFrameActivity.class));
			break;
		case 1:
			// Without installed plugs, a dialog is shown instead, and its button leads to
			// SessionFrameActivity.
			if (SessionPlugManage.getPlugManageInstence(this).isInstallePlugs()) {
				startActivity(new Intent(
						HomeActivity.this,
						ActLibraryActivity.class));
			} else {
				Dialog dialog = new AlertDialog.Builder(this)
						.setTitle(
								getResources().getString(
										R.string.act_dialog_title))
						.setMessage(
								getResources().getString(
										R.string.act_dialog_massge))
						.setNegativeButton(
								getResources()
										.getString(
												R.string.act_dialog_button),
								new DialogInterface.OnClickListener() {
									
									public void onClick(
											DialogInterface dialog,
											int which) {
										startActivity(new Intent(
												HomeActivity.this,
												SessionFrameActivity.class));

									}
								}).create();
				dialog.show();
			}
			break;
		case 2:
			// Updates the forum message state and rebuilds the menu so the new icon on item 2 is
			// redrawn before leaving.
			ForumsMassageManage.getForumsMassageManage(this)
			.makeNewMassge();
			initListView();
			// When isSinUp holds, the member check runs first if there is no id yet. Otherwise
			// MemberContentActivity opens directly, with the tapped item's width as "menuWidth".
			if(ServerRootURLConfigure.getServerRootURLConfigure(this).isSinUp()){
				// With no member id yet, MemberContentActivity opens only through the callback run by
				// executionCheckMemberIntent.
				if(MemberManager.getInstenc(getApplicationContext()).getMyId()==null){
					MemberManager.getInstenc().executionCheckMemberIntent(this, new Runnable() 
					{						
						@Override
						public void run() 
						{			
							Intent intent = new Intent(HomeActivity.this,
									MemberContentActivity.class);
							intent.putExtra("menuWidth", menuWidth);				
							startActivity(intent);
						}
					}, null);
					
				}else{
					Intent intent = new Intent(HomeActivity.this,
							MemberContentActivity.class);
					intent.putExtra("menuWidth", menuWidth);				
					startActivity(intent);
				}
				break;
			}else{
				initListView();
				Intent intent = new Intent(HomeActivity.this,
						MemberContentActivity.class);
				intent.putExtra("menuWidth", menuWidth);				
				startActivity(intent);
				break;
			}
		case 3:
			startActivity(new Intent(HomeActivity.this,
					BackgroundMusicActivity.class));
			break;
		case 4:
			startActivity(new Intent(HomeActivity.this,
					MoreActivity.class));
			break;

		default:
			break;
		}
	}
	
	/**
	 * Same five entries as initLargerList, held as maps with "icon" and "content" keys for the
	 * adapter, plus arrow hints that follow the scroll position.
	 */
	private void initNolargerList(ListView listView){
		
		final ImageView prev = (ImageView)findViewById(R.id.prev);
		final ImageView next = (ImageView)findViewById(R.id.next);
		
		final ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
		int[] imgs = { R.drawable.home_item_icon_0,
				R.drawable.home_item_icon_1, R.drawable.home_item_icon_2,
				R.drawable.home_item_icon_3, R.drawable.home_item_icon_4 };

		int[] conts = { R.string.home_item_content_0,
				R.string.home_item_content_1, R.string.home_item_content_2,
				R.string.home_item_content_3, R.string.home_item_content_4 };
		
		for (int i = 0; i < conts.length; i++) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("icon", imgs[i]);
			hashMap.put("content", getString(conts[i]));
			arrayList.add(hashMap);
		}
		
		mListItemAdapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return arrayList.size();
			}

			@Override
			public Object getItem(int position) {
				return arrayList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			class ItemLayout {
				ImageView imageIcon = null;
				ImageView imageState = null;
				TextView textView = null;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				ItemLayout itemLayout = new ItemLayout();
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.home_item, null);
					
					itemLayout.imageIcon = (ImageView) convertView.findViewById(R.id.home_item_icon);
					itemLayout.imageState = (ImageView) convertView.findViewById(R.id.push_state);
					itemLayout.textView = (TextView) convertView.findViewById(R.id.home_item_content);
					
					// The ItemLayout stored in the tag lets recycled rows skip the findViewById
					// lookups.
					convertView.setTag(itemLayout);
				} else {
					itemLayout = (ItemLayout) convertView.getTag();
				}
				
				itemLayout.imageIcon.setImageResource((Integer)arrayList.get(position).get("icon"));
				itemLayout.textView.setText((String)arrayList.get(position).get("content"));
				// The badge is reset for every row because rows are recycled. It is shown again
				// only on the row whose text equals home_item_content_2, according to mEventCount.
				itemLayout.imageState.setVisibility(View.GONE);
				if (((String) arrayList.get(position).get("content")).equals(getString(R.string.home_item_content_2))) {
					if(mEventCount==0){
						itemLayout.imageState.setVisibility(View.GONE);
					}else if(mEventCount==1){
						itemLayout.imageState.setImageResource(R.drawable.push_state_1_normal);
						itemLayout.imageState.setVisibility(View.VISIBLE);
					}else if(mEventCount==2){
						itemLayout.imageState.setImageResource(R.drawable.push_state_2_normal);
						itemLayout.imageState.setVisibility(View.VISIBLE);
					}
				}
				// The non-short-circuit & evaluates hasNewMassge for every row, not just position
				// 2.
				if(position == 2 &
						ForumsMassageManage.getForumsMassageManage(getApplicationContext()).hasNewMassge()){
					convertView.findViewById(R.id.new_icon).setVisibility(View.VISIBLE);
				}else{
					convertView.findViewById(R.id.new_icon).setVisibility(View.GONE);
				}

				return convertView;
			}
		};
		listView.setAdapter(mListItemAdapter);
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// The prev arrow is hidden at the top. For example, with 5 rows, first 0 and 3
				// visible, prev is hidden and next stays visible because 0+3 is not 5.
				if (firstVisibleItem == 0) {
					prev.setVisibility(View.GONE);
				}else {
					prev.setVisibility(View.VISIBLE);
				}
				
				// The next arrow is hidden once the last row is on screen.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					next.setVisibility(View.GONE);
				}else {
					next.setVisibility(View.VISIBLE);
				}
				
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping entry 2 hides its badge straight away on the tapped view.
				if (2 == position) {
					ImageView pushImageView = (ImageView) view.findViewById(R.id.push_state);
					pushImageView.setVisibility(View.GONE);
				}
				// The tapped row's width is forwarded as "menuWidth" in the MemberContentActivity
				// intents.
				menuWidth = view.getWidth();
				enterElement(position);
			}
		});
	}
	
	private BaseAdapter mListItemAdapter;
	/**
	 * Set only when item 2 of the row layout shows the new-message icon.
	 */
	private View mPushStateView = null;
	int menuWidth;


	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	protected void onDestroy() {
		// _manager stays null unless initLocation has run; the catch absorbs the resulting
		// exception.
		try {
			_manager.removeUpdates(_locationListener);
		} catch (Exception e) {

		}
		super.onDestroy();
	}
 
 
	boolean isflag = false;
	/* 来电、去电其它电话状态监听 */
	PhoneStateListener mPhoneStateListener;

	private void dealTelephony() {
		// Pauses the background music while a call rings or is active, and restarts it when the
		// line goes idle.
		mPhoneStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				super.onCallStateChanged(state, incomingNumber);
				switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					AudioManage.getAudioManageInstenc().startBackGound();
					break;
				case TelephonyManager.CALL_STATE_RINGING:
				case TelephonyManager.CALL_STATE_OFFHOOK:
					AudioManage.getAudioManageInstenc().pauseBackGound();
					break;
				default:
					break;
				}
			}
		};
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(mPhoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * Unregisters the listener created by dealTelephony, so dealTelephony has to run first.
	 */
	private void releaseTelephony() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
	}
	/**
	 * -1 makes the first press always show the toast.
	 */
	long prevExit = -1;
	/**
	 * A press at 10000 ms shows the toast. Another at 12000 ms (2000 ms later) closes, while one
	 * at 14000 ms (4000 ms later) shows the toast again and restarts the window.
	 */
	public void conformExit() {
		// 3秒内再次按返回键才退出
		if (System.currentTimeMillis()-prevExit<3000) {
			super.finish();
		}else {
			Toast.makeText(this,  R.string.finish_massege, Toast.LENGTH_SHORT).show();
			prevExit = System.currentTimeMillis();
		}
	}

	/**
	 * Closes immediately, without the two-press confirmation.
	 */
	@Override
	public void homeFinish() {
		super.finish();
		
	}
}
