/*
 * Shows and edits the signed-in member's profile: avatar, nickname, gender, birthday, province and
 * city, plus account-binding icons. All values live in the MemberManager singleton. Pickers, the
 * nickname field and the avatar upload write into it, then call update(), which sends an update
 * task when a sid exists or a register task when it does not. The success handlers copy the
 * server's fields back into MemberManager and refresh the views. onCreate must parse the bundled
 * area table before it builds the area picker. When no province or city is stored, it reads the
 * device location into static fields and asks the server which region those coordinates fall in.
 */
package com.rendalor.cn.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.widget.crop.Crop;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.ImageManager;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.PointListManager;
import com.rendalor.cn.model.bean.AccountBindForm;
import com.rendalor.cn.model.bean.City;
import com.rendalor.cn.model.bean.Province;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.account.AccountBindActivity;
import com.rendalor.cn.netrequest.BaseNetJsonTask;
import com.rendalor.cn.netrequest.RegisterTask;
import com.rendalor.cn.netrequest.UpdateUserInfoTask;
import com.rendalor.cn.utils.CitycodeUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.FileUtil;
import com.rendalor.cn.utils.ImageUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.user.tool.LocationUtil;
import com.rendalor.cn.utils.PostsManage;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.fensario.net.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 *  修改个人信息界面
 */
public class PersonalEditInfoActivity extends BasicActivity implements View.OnClickListener {

	/**
	 * Request code for the camera intent. onActivityResult compares against the literal 1 rather
	 * than this constant, so the two must stay equal.
	 */
	private static final int	CAMERA_REQUEST_CODE = 1;
	private static final int	IMAGE_REQUEST_CODE	= 0;
	private static final int	RESIZE_REQUEST_CODE	= 2;

	private SimpleDraweeView img_user_icon;
	MemberManager mManager;
	private RelativeLayout user_icon,name_layout;

	private TextView mTvPerfectInto;
	private View mSpaceView;

	private RelativeLayout takePhoneLi;
	/**
	 * True while the photo-source panel takePhoneLi is visible. onKeyDown reads it to close that
	 * panel on back.
	 */
	private boolean photo_show;
	private TextView takePhone, selectPhoneSD, cancel, other_view;
	private EditText mNiceName;
	private TextView mBirthdays;
	private TextView gender;
	private RelativeLayout gender_layout;
	private TextView register_time;
	private TextView provinceValue;
	private TextView cityValue;
	private TextView line_selecter;
	/**
	 * Shared yyyy-MM-dd format for the registration date, for parsing the stored birthday and for
	 * turning the picker's date back into the stored birthday string.
	 */
	private SimpleDateFormat sdf;
	private TextView uid_value;
	
	private LinearLayout mLlBindAccount;
	private ImageView mIvPhone, mIvBlog, mIvWechat, mIvQq;
	/**
	 * Set when nickname editing starts from onClick. The keyboard-layout listener in onResume
	 * saves the nickname only while this is true, then clears it.
	 */
	private boolean isBirthday;

	private CitycodeUtil citycodeUtil;

	/**
	 * 省份名称列表，以及每个省份对应的城市名称列表
	 */
	private ArrayList<String> data_provices = new ArrayList<String>();
    /**
     * Index i holds the city names of the province at index i of data_provices. The area picker
     * and its select callback rely on this parallel order.
     */
    private ArrayList<ArrayList<String>> data_city = new ArrayList<ArrayList<String>>();

    /**
     * 省份名称 -> 省份ID
     */
    private  HashMap<String,String> provice_name_id = new HashMap<String,String>();
    /**
     * 城市名称 -> 城市ID
     */
    private HashMap<String,String> city_name_id = new HashMap<String,String>();

	int code = 0;
	/**
	 * Holds the password read in userRegister, so that sendRegistSuc can store it again after the
	 * server replies.
	 */
	String passWords = null;

	/**
	 * Filled by getaddressinfo from the bundled area.json. It stays empty if parsing fails, which
	 * leaves the area picker with no options.
	 */
	ArrayList<Province> province_list = new ArrayList<Province>();

	private int gander;

	/**
	 * Province id -> that province's cities. getLocalCityBypandc uses it to turn a server city id
	 * into a display name.
	 */
	private HashMap<String,List<City>> city_map = new HashMap<String,List<City>>();
	
	private LocationUtil locationUtil;

	/**
	 * Static so that onDestroy can remove the static listener from the same manager that
	 * getLocations registered it with.
	 */
	static LocationManager loctionManager;
	/**
	 * Static latitude and longitude. updateWithNewLocation writes them, and they read 0.0 when
	 * there is no fix. getCityName and setParseLocation read them.
	 */
	private static double mLatitude = 0.0;

	private static double mLongitude = 0.0;

	/**
	 * Static because it calls the static updateWithNewLocation. Only onLocationChanged does
	 * anything; status and provider changes are ignored.
	 */
	private static final LocationListener locationListener= new LocationListener(){

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onLocationChanged(Location location) {
			updateWithNewLocation(location);
		}
	};
	/**
	 * Last downscaled avatar. uploadWithForm recycles it once it has been compressed into the
	 * request body.
	 */
	private Bitmap bitmap;
	private OptionsPickerView areaPicker;
	private TimePickerView timePickerView;
	private OptionsPickerView genderPicker;

	/**
	 * The call order matters. Views are bound first, and getaddressinfo fills province_list before
	 * initAreaPicker reads it. initUserInfo then fills the views from MemberManager.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_edit_info_personal);
		mManager = MemberManager.getInstance();
		citycodeUtil = CitycodeUtil.getSingleton();
		locationUtil=new LocationUtil(this);

		findViewByIds();

		getaddressinfo();

		setTitle();

		initUserInfo();

		// When both names are stored, the placeholder becomes a single space. Otherwise the prompt
		// is shown and a region lookup starts. getCityName runs right after getLocations, so it
		// uses whatever last-known fix was found, or 0,0.
		if (!CommonUtil.isEmpty(mManager.getCityName()) && !CommonUtil.isEmpty(mManager.getProvinceName())) {
         	line_selecter.setText(" ");
         }else{
        	 line_selecter.setVisibility(View.VISIBLE);
        	 line_selecter.setText(getResources().getString(R.string.please_selecter));
     		 getLocations();
		     getCityName();
         }

		initAreaPicker();
	}

	/**
	 * Flattens province_list into the parallel name lists and the name->id maps, and finds the
	 * picker's starting indexes by matching the stored names. For example, a stored province at
	 * index 3 whose city sits at index 2 opens the picker on (3, 2). With no match both indexes
	 * stay 0. select_op2 comes from whichever province's list last contains the stored city name.
	 */
	private void initAreaPicker() {
		int select_op1 = 0, select_op2 = 0;
		for (int i = 0; i < province_list.size(); i++) {
			ArrayList<String> city_of_provice = new ArrayList<String>();

            data_provices.add(province_list.get(i).getPname());
            // Keys are display names, so two provinces or two cities with the same name keep only
            // the id added last.
            provice_name_id.put(province_list.get(i).getPname(), province_list.get(i).getPid());
			if (province_list.get(i).getPname().equals(mManager.getProvinceName())) {
				select_op1 = i;
			}

			ArrayList<City> city = province_list.get(i).getCityList();
			for (int j = 0; j < city.size(); j++) {
				city_of_provice.add(city.get(j).getCname());
				city_name_id.put(city.get(j).getCname(), city.get(j).getCid());

				if (city.get(j).getCname().equals(mManager.getCityName())) {
					select_op2 = j;
				}
			}

			data_city.add(city_of_provice);
		}

		areaPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				// Turns the chosen indexes back into ids through the name maps, stores them, and
				// update(true) sends them to the server with the loading dialog shown.
				mManager.setProvinceId(provice_name_id.get(data_provices.get(options1)));
				mManager.setCityId(city_name_id.get(data_city.get(options1).get(option2)));
				update(true);
			}
		}).setTitleText(getString(R.string.cn_picker_view_address_title)).setCyclic(false, false, false)
				.setOutSideCancelable(true).setSelectOptions(select_op1, select_op2).build();
		areaPicker.setPicker(data_provices, data_city);

		// Shows the reward hint for completing the profile when the point list is already cached.
		// The hint is visible only while getIsFull() is not 1; the spacer takes its place
		// otherwise.
		PointListManager.Point completeProfile = PointListManager.getInstance().getPoint("complete_profile");
		if (completeProfile != null) {
			mTvPerfectInto.setText(String.format(getString(R.string.perfect_into_get_yob),completeProfile.addpoint));
			mTvPerfectInto.setVisibility(mManager.getIsFull() == 1 ? View.GONE : View.VISIBLE);
			mSpaceView.setVisibility(mManager.getIsFull() == 1 ? View.VISIBLE : View.GONE);
		} else {
			// The point list is not cached yet, so fetch it and fill the same views in the
			// callback. The callback looks the entry up again and reads addpoint from it directly.
			PointListManager.getInstance().getPointTaskList(o -> {
				PointListManager.Point completeProfile1 = PointListManager.getInstance().getPoint("complete_profile");
				mTvPerfectInto.setText(String.format(getString(R.string.perfect_into_get_yob),completeProfile1.addpoint));
				mTvPerfectInto.setVisibility(mManager.getIsFull() == 1 ? View.GONE : View.VISIBLE);
				mSpaceView.setVisibility(mManager.getIsFull() == 1 ? View.VISIBLE : View.GONE);
			});
		}
	}


	/**
	 * Besides binding views and click handlers, this builds the birthday and gender pickers, so it
	 * must run before anything can show them.
	 */
	private void findViewByIds() {
		img_user_icon = findViewById(R.id.user_icons);
		gender = findViewById(R.id.gender);
		gender_layout = findViewById(R.id.gender_layout);

		mTvPerfectInto = findViewById(R.id.tv_perfect_into);
		mSpaceView = findViewById(R.id.spaceView);

		takePhoneLi=(RelativeLayout) findViewById(R.id.take_phone_li);
		name_layout=(RelativeLayout) findViewById(R.id.name_layout);

		mLlBindAccount = findViewById(R.id.ll_bind_account);
		mIvPhone = findViewById(R.id.iv_phone);
		mIvBlog = findViewById(R.id.iv_blog);
		mIvWechat = findViewById(R.id.iv_wechat);
		mIvQq = findViewById(R.id.iv_qq);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		user_icon = (RelativeLayout)findViewById(R.id.user_icon);
		takePhone =(TextView) findViewById(R.id.take_phone);
		selectPhoneSD =(TextView) findViewById(R.id.select_from_sd);
		cancel =(TextView) findViewById(R.id.cancel);
		other_view =(TextView) findViewById(R.id.other_view);
		mNiceName =(EditText) findViewById(R.id.user_name);
		// The caret stays hidden until the nickname row is tapped, which turns it on in onClick.
		mNiceName.setCursorVisible(false);
		mNiceName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mBirthdays =(TextView) findViewById(R.id.date_value);
		provinceValue =(TextView) findViewById(R.id.province_value);
		cityValue =(TextView) findViewById(R.id.city_value);
		line_selecter =(TextView) findViewById(R.id.line_selecter);
		uid_value = (TextView)findViewById(R.id.uid_value);
		register_time =(TextView) findViewById(R.id.register_time);
		uid_value.setText(mManager.getUid());
        // 注册时间
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		// getCreateTime() is in seconds. Multiplying by 1000L gives milliseconds in long
		// arithmetic, as Date expects.
		String create_time = sdf.format(new Date(mManager.getCreateTime() * 1000L));
        register_time.setText(create_time);

		findViewById(R.id.area_re).setOnClickListener(this);
		findViewById(R.id.birthday_re).setOnClickListener(this);
		mLlBindAccount.setOnClickListener(this);
		name_layout.setOnClickListener(this);
		other_view.setOnClickListener(this);
		mNiceName.setOnClickListener(this);
		gender_layout.setOnClickListener(this);
		user_icon.setOnClickListener(this);
		takePhone.setOnClickListener(this);
		selectPhoneSD.setOnClickListener(this);
		cancel.setOnClickListener(this);

		try {
			long birthday;
			// The picker opens on the stored birthday, or on a fixed default date when none is
			// stored. If parsing throws, the exception is only printed and the birthday picker is
			// not built.
			if(!TextUtils.isEmpty(mManager.getBirthday())){
				birthday=sdf.parse(mManager.getBirthday()).getTime();
			}else {
				birthday=sdf.parse("1990-01-01").getTime();
			}
			// 生日选择器
			timePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date, View v) {
					// Formats the picked date with sdf into the stored birthday, then saves it
					// through update(true).
					mManager.setBirthday(sdf.format(date));
					update(true);
				}
			}).isCyclic(false).setOutSideCancelable(true).setType(TimePickerView.Type.YEAR_MONTH_DAY).setTitleText(getString(R.string.cn_picker_view_time_title))
					.setDate(new Date(birthday)).setLabel("","","","","","")
					.setPadding(ImageUtil.dp2px(this,60),ImageUtil.dp2px(this,60)).build();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Stored gender 1 opens on option 0. Any other value, including 0 and -1, opens on option
		// 1. The callback maps back the same way: option 0 -> 1, option 1 -> 0.
		int select = mManager.getGender()==1?0:1;
		genderPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				if (options1 == 0) {
					mManager.setGender(1);
				}else{
					mManager.setGender(0);
				}
				update(true);
			}
		}).setTitleText(getString(R.string.cn_picker_view_gender_title)).setCyclic(false, false, false)
				.setOutSideCancelable(true).setSelectOptions(select).build();
		ArrayList<String> data = new ArrayList<>();
		// The order of these two labels must match the index mapping above: the first is gender 1,
		// the second gender 0.
		data.add("\u7537");
		data.add("\u5973");
		genderPicker.setPicker(data);
	}

	/**
	 * Sets up the title bar. The back button finishes the screen, and the "finished" button is
	 * hidden.
	 */
	private void setTitle() {
		TextView title=(TextView) findViewById(R.id.title);
		final TextView next = (TextView) findViewById(R.id.next);
		next.setVisibility(View.GONE);
		findViewById(R.id.back).setOnClickListener(this);
		title.setText(getString(R.string.single_info));
		next.setText(getString(R.string.finished));
		next.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Binding states are keyed by account type. Keys 1, 3, 4 and 5 pick the icons of mIvPhone,
		// mIvQq, mIvBlog and mIvWechat; other keys are ignored.
		Map<Integer, User.Account> accountBind = AccountBindForm.getData();
		if (accountBind != null) {
			for (Map.Entry<Integer, User.Account> item: accountBind.entrySet()) {
				switch (item.getKey()) {
					case 1:
						mIvPhone.setImageResource(item.getValue().bind_status ?  R.drawable.icon_phone_binding_yes : R.drawable.icon_phone_binding_no);
						break;
					case 3:
						mIvQq.setImageResource(item.getValue().bind_status ?  R.drawable.bind_qq_light : R.drawable.bind_qq_dark);
						break;
					case 4:
						mIvBlog.setImageResource(item.getValue().bind_status ? R.drawable.bind_blog_light : R.drawable.bind_blog_dark);
						break;
					case 5:
						mIvWechat.setImageResource(item.getValue().bind_status ? R.drawable.bind_wechat_light : R.drawable.bind_wechat_dark);
						break;
				}
			}
			// 软键盘收起时保存修改后的昵称
			getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
					// Acts only while a nickname edit is in progress. The keyboard counts as
					// closed when the visible frame's bottom is at or past the decor view's
					// bottom. The listener also skips the first layout pass, when bottom or
					// oldBottom is 0.
					if (isBirthday) {
						Rect r = new Rect();
						getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
						if (bottom != 0 && oldBottom != 0 && bottom - r.bottom <= 0) {
							if (!mNiceName.getText().toString().equals(mManager.getFirstName())) {
								// A changed nickname longer than 10 characters is rolled back to
								// the stored one with a toast; an 11-character name is rejected, a
								// 10-character one is saved. An unchanged name does nothing, and
								// editing stays armed.
								if (mNiceName.getText().toString().length()>10){
									mNiceName.setText(mManager.getFirstName());
									ShowToast(getString(R.string.cn_person_nickname_length_text));
								}else {
									isBirthday = false;
									mNiceName.setCursorVisible(false);
									update(true);
								}
							}
						}
					}
				}
			});
		}
	}

	@Override
	public void onClick(View view) {
		// Every picker case first hides the keyboard and the nickname caret, so the keyboard-close
		// save is not triggered while a picker is open.
		int id = view.getId();
		switch (id) {
			case R.id.back:
				hideKeyboard();
				finish();
				break;
			case R.id.user_icon:
				photo_show = true;
				mNiceName.setCursorVisible(false);
				hideSoft(mNiceName);
				takePhoneLi.setVisibility(View.VISIBLE);
				break;
			case R.id.cancel:
				photo_show = false;
				takePhoneLi.setVisibility(View.GONE);
				break;
			case R.id.other_view:
				photo_show = false;
				takePhoneLi.setVisibility(View.GONE);
				break;
			case R.id.birthday_re:
				mNiceName.setCursorVisible(false);
				hideSoft(mNiceName);
				takePhoneLi.setVisibility(View.GONE);
				timePickerView.show();
				break;
			case R.id.area_re:
				mNiceName.setCursorVisible(false);
				hideSoft(mNiceName);
				takePhoneLi.setVisibility(View.GONE);
				areaPicker.show();
				break;
			case R.id.name_layout:
			case R.id.user_name:
				// Arms the keyboard-close save in onResume's layout listener.
				isBirthday = true;
				mNiceName.setCursorVisible(true);
				// Puts the caret at the end of the current nickname.
				mNiceName.setSelection(mNiceName.getText().toString().length());
				showSoft(mNiceName);
				break;
			case R.id.gender_layout:
				hideSoft(mNiceName);
				mNiceName.setCursorVisible(false);
				genderPicker.show();
				break;
			case R.id.take_phone:
				photo_show = false;
				takePhoneLi.setVisibility(View.GONE);
				// The camera writes the full-size photo to ImageManager.getImageUri().
				// onActivityResult later crops it from that same Uri.
				if(ImageManager.isSdcardExisting()){
					Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageManager.getImageUri());
					cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
					startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);			
				}else {
					ShowToast(getString(R.string.insert_sdcard));
				}				
				break;
			case R.id.select_from_sd:
				photo_show=false;
				takePhoneLi.setVisibility(View.GONE);
				// Opens the image picker. The result comes back with Crop.REQUEST_PICK and goes on
				// to cropping.
				Crop.pickImage(this);
				break;
			case R.id.ll_bind_account:
				startActivity(AccountBindActivity.createIntent(this));
				break;
			default:
				break;
		}
	}

	/**
	 * Checks run in this order: network, default avatar, empty nickname, then sid. Emoji are
	 * stripped and written back into the field first, so validation and the request both use the
	 * filtered name. A non-empty sid means an existing account, so an update is sent; an empty sid
	 * sends a registration. getSid() must not return null here.
	 */
	private void update(boolean isShow) {
		if (!checkNet()) {
			CommonUtil.showToast(mContext, R.string.err_net_toast);
		} else {
			String mNice = mNiceName.getText().toString();
			String noEmoji = CommonUtil.filterEmoji(mNice);
			// 过滤掉表情
			mNiceName.setText(noEmoji);
			String noEmojiName = mNiceName.getText().toString();

			String sid = mManager.getSid();
			// An avatar URL still containing one of these path fragments counts as not yet
			// replaced, and saving is refused until the user uploads a photo.
			if (mManager.getAvatar().contains("thumb_tou")
					|| mManager.getAvatar().contains("images/tou")) {
				ShowToast(getResources().getString(R.string.pl_update_head_img_item));
			} else if (noEmojiName.length() == 0) {
				ShowToast(getResources().getString(R.string.pl_input_nickname_item));
			} else if (!sid.equals("")) {
				updateUserInfo(isShow);
			} else {
				userRegister();
			}
		}
	}

	// 初始化用户信息
	private void initUserInfo() {
		// The two third-party account types, matched by name, take initSpeUserInfo; all others
		// take initDefaultUserInfo. The region labels are refreshed in both cases.
		if (mManager.getCountType().equals("sina") || mManager.getCountType().equals("qq")) {
			initSpeUserInfo(mManager.getCountType());
		} else {
			initDefaultUserInfo();
		}
		setCityValue(mManager.getProvinceName(), mManager.getCityName());
	}

	/**
	 * 第三方账号（新浪、QQ）的用户信息
	 * 
	 * @param type
	 */
	private void initSpeUserInfo(String type) {

		mNiceName.setText(MemberManager.getInstance().getFirstName());

		String logo = MemberManager.getInstance().getAvatar();
		updateMyIcon(logo);

		gander = mManager.getGender();
		if (gander == 1) {
			gender.setText("\u7537");
		} else if (gander == 0) {
			gender.setText("\u5973");
		} else if (gander == -1) {
			gender.setText("\u5973");
		} else {
			ShowToast("gander" + gander);
		}
		updateBirthDay();
	}

	/**
	 * A null or empty stored birthday shows blank text.
	 */
	private void updateBirthDay() {
		String mBirth = mManager.getBirthday();
		if (mBirth == null || mBirth.equals("")) {
			mBirthdays.setText("");
		} else {
			mBirthdays.setText(mBirth);
		}
	}

	/** 普通账号的用户信息 */
	private void initDefaultUserInfo() {
		// Fills the views for ordinary accounts. Unlike initSpeUserInfo, gender -1 leaves the
		// gender text blank here.
		String userIconUrl = MemberManager.getInstance().getAvatar();
		updateMyIcon(userIconUrl);
		mNiceName.setText(MemberManager.getInstance().getFirstName());

		updateBirthDay();
		gander = mManager.getGender();
		if (gander == 1) {
			gender.setText("\u7537");
		} else if (gander == 0) {
			gender.setText("\u5973");
		} else if (gander == -1) {
			gender.setText("");
		} else {
			ShowToast("gander" + gander);
		}
	}

	/**
	 * 显示头像
	 * 
	 * @param userIconUrl
	 */
	private void updateMyIcon(String userIconUrl) {
		// Loads the URL through Fresco's controller from FrescoUtil. Nothing happens before the
		// view is bound.
		if (img_user_icon != null) {
			img_user_icon.setController(FrescoUtil.getInstance().getDeafultDraweeController(img_user_icon, userIconUrl));
		}
	}

	/** 根据经纬度获取所在地区的请求参数 */
	private LinkedHashMap<String, String> setParseLocation() {
		// Time is in seconds. The coordinates are sent as their plain double strings, for example
		// "0.0" with no fix.
		long timeDate = System.currentTimeMillis() / 1000;
		String timeZone = CommonUtil.getTimeZoneText();
		String mLat =  mLatitude + "";
		String mLon =  mLongitude + "";
		String type = CommonUtil.getDeviceType(this);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("lat", mLat);
		map.put("lon", mLon);
		map.put("time", timeDate + "");
		map.put("timezone", timeZone);
		map.put("type", type);
		
		// The signature is computed over the entries already in the map, in insertion order, so it
		// must be added last. LinkedHashMap keeps that order.
		map.put("sign", CommonUtil.post4linkedHashMap2String(map));
		return map;
	}

	private String getUrl() {
		// GET URL for the region lookup, with the signed parameters appended as a query string.
		return ConstServer.getBaseAppUrl() + "/user/getSiteInfo?" + PostsManage.getArgument(setParseLocation());
	}
	/**
	 * Clears the placeholder only when both names are null. If just one is null, the labels are
	 * still made visible, and the null name is set on its view.
	 */
	private void setCityValue(String provinceName, String cityName) {
		if (provinceName == null && cityName == null) {
			line_selecter.setText("");
			return;
		} else {
			provinceValue.setVisibility(View.VISIBLE);
			line_selecter.setVisibility(View.VISIBLE);
			line_selecter.setText(" ");
			provinceValue.setText(provinceName);
			cityValue.setText(cityName);
		}
	}

    /**
     * Asks the server which province and city the stored coordinates fall in. It shows the loading
     * dialog, and the finally block hides it after any success response.
     */
    private void getCityName() {
		 showOrHideLoadingDialog(true);
		 JsonVolleyRequest.requestGet(PersonalEditInfoActivity.this, getUrl(), 1, new VolleyPostListner() {
				@Override
				public void volleyPostSuccess(int tag, JSONObject response) {
					Log.i("response+", response+"");
					Logger.d("Editinfo", " getCityName  " + response.toString());

					try {
						int status = response.getInt("status");
						if (status ==1) {
							String result = response.getString("result");
							JSONObject jsonOb = new JSONObject(result);
							String province_id = jsonOb.getString("province");
								String mLat =  mLatitude + "";
								String mLon =  mLongitude + "";
								// A coordinate string of 5 characters or fewer counts as no fix,
								// for example "0.0" (3 characters). Both must be that short.
								// "31.23" with "121.47" still resolves, since the second is 6
								// characters long.
								if (mLat.length()<=5&&mLon.length()<=5) {
									 line_selecter.setVisibility(View.VISIBLE);
									 line_selecter.setText("");
								} else {
									String city_id = jsonOb.getString("city");
									// The city name comes from the bundled table keyed by the
									// server's ids. The province name comes from CitycodeUtil.
									String cNameItem = getLocalCityBypandc(province_id, city_id);
									mManager.setCityId(city_id);
									mManager.setProvinceId(province_id);

									String pName = citycodeUtil.getProvinceName(province_id);
									setCityValue(pName, cNameItem);
								}
						} else if (status ==0) {
							String errorInfo = response.getString("error_desc");
							ShowToast(errorInfo);
							showOrHideLoadingDialog(false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						showOrHideLoadingDialog(false);
					}
				}

				@Override
				public void volleyPostError(int tag, VolleyError error) {
					Log.i("error", error.toString());
					ShowToast(getString(R.string.err_net_toast));
					showOrHideLoadingDialog(false);
				}
			}, null, "");		
	}

	/**
	 * Returns null when the field is missing instead of throwing, so optional fields do not abort
	 * the copy.
	 */
	private String getColumn(String field, JSONObject object) {
		String value = null;
		try {
			value = object.getString(field);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Copies the registration result into MemberManager, adds the first-login points, and finishes
	 * with RESULT_OK. It throws if result or logo is missing, or if auth, accountType, isUpdate or
	 * firstLoginPoints is absent. Gender and isFull are wrapped and may fail on their own.
	 */
	private void sendRegistSuc(JSONObject response) throws Exception {
		JSONObject jsonOb = response.optJSONObject("result");
		response.optString("error_desc");
		String logo = jsonOb.getJSONObject("logo").getString("big");
		mManager.setAvatar(logo);

		mManager.setUid(getColumn("uid", jsonOb));
		mManager.setPhone(getColumn("mobile", jsonOb));
		mManager.setEmail(getColumn("email", jsonOb));
		mManager.setFirstName(getColumn("nickName", jsonOb));
		mManager.setBirthday(getColumn("birthDay", jsonOb));
		mManager.setSid(getColumn("sid", jsonOb));
		mManager.setPassword(passWords);
		mManager.setProvinceId(getColumn("province", jsonOb));
		mManager.setCityName(getColumn("cityName", jsonOb));
		mManager.setProvinceName(getColumn("provinceName", jsonOb));
		try {
			mManager.setGender(jsonOb.getInt("gender"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		mManager.setAvatar(logo);
		mManager.setAuth("" + jsonOb.getInt("auth"));
		try {
			mManager.setGender(jsonOb.getInt("gender"));
			mManager.setIsFull(jsonOb.getInt("isFull"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		mManager.setAccountType(jsonOb.getInt("accountType"));
		mManager.setAuthTitle(getColumn("authTitle", jsonOb));
		mManager.setAuthDesc(getColumn("authDesc", jsonOb));
		mManager.setVersion(getColumn("version", jsonOb));
		mManager.setVersionDesc(getColumn("versionDesc", jsonOb));
		mManager.setIsUpdate(jsonOb.getInt("isUpdate"));
		mManager.setIsEnterprise(jsonOb.optInt("enterprise"));
		mManager.setEnterpriseUrl(jsonOb.optString("enterprise_url"));
		int firstLoginPoints = jsonOb.getInt("firstLoginPoints");
		String desc = jsonOb.optString("firstLoginDesc");
		try{
			// opt returns null for a missing key, and toString then throws. The catch means
			// missing try_ fields skip the remaining stores and the stat call.
			mManager.setIntKey("try_done", jsonOb.optInt("try_done"));
			mManager.setIntKey("try_level", jsonOb.optInt("try_level"));
			mManager.setStringKey("try_tag", jsonOb.opt("try_tag").toString());
			mManager.setStringKey("try_rules", jsonOb.opt("try_rules").toString());
		    Stat.statMap(this, "083", "appear", "newuser_sign");
		}catch (Exception e){
			e.printStackTrace();
		}
		CommonUtil.showToast(mContext,desc);
		// First-login points are added to the locally stored total. For example, 100 stored plus
		// 20 awarded becomes 120.
		mManager.setMyPoint(mManager.getMyPoint() + firstLoginPoints);
		mManager.setIsFromRegister(true);
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Copies the updated profile back into MemberManager and refreshes the screen through
	 * startEnter. It throws if result or logo is missing.
	 */
	private void sendUpdateSuc(JSONObject response, boolean isShow) throws Exception {
		JSONObject jsonOb = response.optJSONObject("result");
		JSONObject logoJson = jsonOb.optJSONObject("logo");
		Log.i("jjson", logoJson.toString());
		String logo = logoJson.getString("big");
		mManager.setAvatar(logo);
		Log.i("logost1", logo);
		Logger.d("EditInfo", "  edit info  " + response.toString());
		mManager.setUid(getColumn("uid", jsonOb));
		mManager.setPhone(getColumn("mobile", jsonOb));
		mManager.setEmail(getColumn("email", jsonOb));
		mManager.setFirstName(getColumn("nickName", jsonOb));		
		mManager.setBirthday(getColumn("birthDay", jsonOb));
		mManager.setProvinceId(getColumn("province", jsonOb));
		mManager.setCityId(getColumn("city",jsonOb));
		mManager.setProvinceId(getColumn("province", jsonOb));
		mManager.setCityName(getColumn("cityName", jsonOb));
		mManager.setProvinceName(getColumn("provinceName", jsonOb));
		try {			
			mManager.setGender(jsonOb.getInt("gender"));
			mManager.setIsFull(jsonOb.getInt("isFull"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		int isFirstLogin = jsonOb.optInt("isFirstLogin");
		int firstLoginPoints = jsonOb.optInt("firstLoginPoints");
		// The first-login bonus is added only when isFirstLogin is 1 and the points are positive.
		// The fixed success toast appears only on the other path, and only when isShow is true.
		if (isFirstLogin == 1 && firstLoginPoints > 0) {
			mManager.setMyPoint(mManager.getMyPoint() + firstLoginPoints);
			mManager.setIsFromRegister(true);
			startEnter();
		} else {
			if (isShow) {
				ShowToast("\u4fdd\u5b58\u6210\u529f");
			}
			startEnter();
		}
		// Recomputes the completion hint from the isFull the server just returned.
		mTvPerfectInto.setVisibility(mManager.getIsFull() == 1 ? View.GONE : View.VISIBLE);
		mSpaceView.setVisibility(mManager.getIsFull() == 1 ? View.VISIBLE : View.GONE);
	}

	/** 注册 */
	private void userRegister() {
		passWords = mManager.getPassWord();
		final String areaCode = "86";
		final String birthday = mBirthdays.getText().toString();
		final String cityId = mManager.getCityId();
		final String mobile = mManager.getPhone();
		final String nickName = mNiceName.getText().toString();
		final String password = mManager.getPassWord();
		final String provinceId = mManager.getProvinceId();
		final String type = CommonUtil.getDeviceType(this);
		final int genders = mManager.getGender();
		final String logo = mManager.getAvatar();
		ProjJSONNetTaskListener listener = new ProjJSONNetTaskListener() {
			@Override
			public void onConnectionRecieveData(ProjProtocolTask protocolTask, final String responseText, long contentLength) {
				try {
					if (BaseNetJsonTask.isSuccessful(responseText)) {
						final JSONObject response = new JSONObject(responseText);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									sendRegistSuc(response);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					} else {
						PersonalEditInfoActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// On a rejected registration, the views are reset from
								// MemberManager before the server's error is shown.
								initUserInfo();
								dealRequestFail(responseText);
								showOrHideLoadingDialog(false);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onConnectionError(ProjProtocolTask protocolTask, Exception e) {
				e.printStackTrace();
				PersonalEditInfoActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showOrHideLoadingDialog(false);
						CommonUtil.showToast(mContext, R.string.err_net_toast);
					}
				});
			}
		};
		RegisterTask task = new RegisterTask(listener, birthday, cityId, mobile, nickName, password, provinceId, type, genders, logo, areaCode);
		ProjTaskHandler.getInstance().addTask(task);
		// The dialog is shown after the task is queued. On success sendRegistSuc finishes the
		// screen.
		showOrHideLoadingDialog(true);
	}

	/** 修改用户信息 */
	private void updateUserInfo(final boolean isShow) {
		final String birthday = mManager.getBirthday();
		final String cityId = mManager.getCityId();
		final String nickName = mNiceName.getText().toString();
		final String provinceId = mManager.getProvinceId();
		final int genders = mManager.getGender();
		final String sid = mManager.getSid();
		final String logo = mManager.getAvatar();
		ProjJSONNetTaskListener listener = new ProjJSONNetTaskListener() {

			@Override
			public void onConnectionRecieveData(ProjProtocolTask protocolTask, final String responseText, long contentLength) {
				try {
					// Logs the raw response as formatted JSON before it is checked.
					com.orhanobut.logger.Logger.json(responseText);
					if (BaseNetJsonTask.isSuccessful(responseText)) {
						final JSONObject response = new JSONObject(responseText);						
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									sendUpdateSuc(response, isShow);
								} catch (Exception e) {
									e.printStackTrace();
								}
								showOrHideLoadingDialog(false);
							}
						});
					} else {
						PersonalEditInfoActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								initUserInfo();
								dealRequestFail(responseText);
								showOrHideLoadingDialog(false);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onConnectionError(ProjProtocolTask protocolTask,
										  Exception e) {
				e.printStackTrace();
				PersonalEditInfoActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showOrHideLoadingDialog(false);
						CommonUtil.showToast(mContext, R.string.err_net_toast);
					}
				});
			}
		};
		UpdateUserInfoTask task = new UpdateUserInfoTask(listener, birthday, cityId, nickName, provinceId, genders, sid, logo);
		ProjTaskHandler.getInstance().addTask(task);
		if (isShow) {
			showOrHideLoadingDialog(true);
		}
	}


	/*
	 * 保存成功后刷新界面
	 */
	private void startEnter() {
		setResult(RESULT_OK);
		hideKeyboard();
		initUserInfo();
	}


	/**
	 * 注册请求参数
	 * @return LinkedHashMap
	 */
	private LinkedHashMap<String, String> setRegisterParse() {
		long timeDate = System.currentTimeMillis() / 1000;
		String deviceId = CommonUtil.getDeviceIds(this);
		String timeZone = CommonUtil.getTimeZoneText();
		final String areaCode = "86";
		final String birthday = mBirthdays.getText().toString();
		final String cityId = mManager.getCityId();
		final String mobile = mManager.getPhone();
		final String nickName = mNiceName.getText().toString();
		final String password = mManager.getPassWord();
		final String provinceId = mManager.getProvinceId();
		final String type = CommonUtil.getDeviceType(this);
		final int genders = mManager.getGender();
		final String logo = mManager.getAvatar();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("areaCode", areaCode);
		map.put("birthday", birthday);
		map.put("channels", ConstServer.CHANNELSVALUE);
		map.put("city", cityId);
		map.put("deviceId", deviceId);
		map.put("gender", genders + "");
		map.put("logo", logo);
		map.put("mobile", mobile);
		map.put("nickname", nickName);
		map.put("password", password);
		map.put("province", provinceId);
		map.put("time", timeDate + "");
		map.put("timezone", timeZone);
		map.put("type", type);
		map.put("version", CommonUtil.getVersionName());
		
		map.put("sign", CommonUtil.post4linkedHashMap2String(map));
		return map;
	}
	

	/**
	 * 修改用户信息请求参数
	 * @return
	 */
	private LinkedHashMap<String, String> setUpdateUserInfoParse(){
		long timeDate = System.currentTimeMillis() / 1000;
		String timeZone = CommonUtil.getTimeZoneText();
		final String birthday = mBirthdays.getText().toString();
		final String cityId = mManager.getCityId();
		final String nickName = mNiceName.getText().toString();
		final String provinceId = mManager.getProvinceId();
		final int genders = mManager.getGender();
		final String sid = mManager.getSid();
		final String logo = mManager.getAvatar();
		Log.i("logo_string", logo);

		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("birthday", birthday);
		map.put("channels", ConstServer.CHANNELSVALUE);
		map.put("city", cityId);
		map.put("gender", genders + "");
		map.put("logo", logo);
		map.put("nickname", nickName);
		map.put("province", provinceId);
		map.put("sid", sid);
		map.put("time", timeDate + "");
		map.put("timezone", timeZone);
		map.put("version", CommonUtil.getVersionName());
		
		map.put("sign", CommonUtil.post4linkedHashMap2String(map));
		return map;
	}

	/**
	 * Crops into a fixed cache file that is overwritten each time, with a square aspect ratio.
	 */
	private void beginCrop(Uri source) {
		Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
		Crop.of(source, destination).asSquare().start(this);
	}

	/**
	 * A successful crop is downscaled and uploaded. A crop error shows its message. A cancelled
	 * crop does nothing.
	 */
	private void handleCrop(int resultCode, Intent result) {
		if (resultCode == RESULT_OK) {
			Uri uri = Crop.getOutput(result);
			if (uri != null) {
				showResizeImage(uri.getPath());
			}
		} else if (resultCode == Crop.RESULT_ERROR) {
			Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 压缩并上传图片
	 * 
	 * @param filePath
	 */
	private void showResizeImage(String filePath) {
		try {
			bitmap = lessenUriImage(filePath);
			uploadWithForm(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decodes in two passes. The first reads only the size; the second subsamples by height / 320,
	 * with a minimum of 1. For example, a 1280 px tall image gives inSampleSize 4, and a 200 px
	 * tall one gives 0, which is raised to 1. The decoded bitmap is then rotated by the file's
	 * orientation from ImageUtils.
	 */
	public static final Bitmap lessenUriImage(String currentImagePath) {
		File picture = new File(currentImagePath);
		int degree = ImageUtils.readPictureDegree(picture.getAbsolutePath());
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		// 只读取图片尺寸
		bitmapOptions.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(currentImagePath,
				bitmapOptions);
		bitmapOptions.inJustDecodeBounds = false;
		// 按高度 320 计算缩放比例
		float hh = 320f;
		int be = (int) (bitmapOptions.outHeight / hh);
		if (be <= 0)
			be = 1;
		bitmapOptions.inSampleSize = be;
		bitmap = BitmapFactory.decodeFile(currentImagePath, bitmapOptions);
		bitmap = ImageUtils.rotaingImageView(degree, bitmap);
		return bitmap;
	}

	/**
	 * A gallery pick crops the returned Uri, and a camera result crops the shared capture Uri.
	 * Crop results go to handleCrop whatever their resultCode, so errors are reported too.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
			beginCrop(data.getData());
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			beginCrop(ImageManager.getImageUri());
		} else if (requestCode == Crop.REQUEST_CROP) {
			handleCrop(resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Picks the best enabled provider for a coarse, low-power fix. It applies the last known
	 * location immediately, then asks for updates every 10 s or 10 m. With no enabled provider
	 * nothing is requested, and the coordinates keep their prior values.
	 */
	private void getLocations() {
		String contextService = Context.LOCATION_SERVICE;
		loctionManager = (LocationManager) getSystemService(contextService);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        String provider = loctionManager.getBestProvider(criteria, true);
		if (!CommonUtil.isEmpty(provider)) {
			Location location = loctionManager.getLastKnownLocation(provider);
			updateWithNewLocation(location);
			// 每 10 秒或移动 10 米更新一次位置
			loctionManager.requestLocationUpdates(provider, 10000, 10, locationListener);
		}
	}

	/**
	 * Unregisters the static listener so that location updates stop with this screen.
	 */
	@Override
	protected void onDestroy() {
		if (loctionManager != null) {
			loctionManager.removeUpdates(locationListener);
		}
		super.onDestroy();
	}
	

	/**
	 * A null location resets both coordinates to 0. The values are also persisted through
	 * LocationUtil for other screens.
	 */
	private static void updateWithNewLocation(Location location) {
		if (location != null) {
			mLatitude = location.getLatitude();
			mLongitude = location.getLongitude();
		} else {
			mLatitude = 0;
			mLongitude = 0;
		}
		LocationUtil.saveLat(mLatitude + "");
		LocationUtil.saveLon(mLongitude + "");
		Log.i("lat_lon", "lat_lon" + mLatitude + mLongitude);		
	}
	
	
	/**
	 * 上传图片
	 * @param bitmap 
	 * 
	 */
	private void uploadWithForm(final Bitmap bitmap) {
		AsyncTask<String, Void, Integer> asyncTask = new AsyncTask<String, Void, Integer>() {
			@Override
			protected void onPreExecute() {
				showOrHideLoadingDialog(true);
				super.onPreExecute();
			}

			@Override
			protected Integer doInBackground(String...params) {
				int results = 5;
				try {
					// A random UUID serves as the multipart boundary. Each part starts with "--"
					// plus the boundary, and the body ends with "--" plus the boundary plus "--".
					String BOUNDARY = UUID.randomUUID().toString();
					String PREFIX = "--";
					String LINEND = "\r\n";
					String MULTIPART_FROM_DATA = "multipart/form-data";
					String CHARSET = "UTF-8";
					URL url = new URL(ConstServer.getBaseUploadImageUrl());
					
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("connection", "keep-alive");
					conn.setRequestProperty("Charsert", "UTF-8");
					conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);

					StringBuilder textSB = new StringBuilder();
					textSB.append(PREFIX);
					textSB.append(BOUNDARY);
					textSB.append(LINEND);
					textSB.append("Content-Disposition: form-data; name=\"pageType\"" + LINEND);
					textSB.append("Content-Type: text/plain; charset=" + CHARSET + LINEND);
					textSB.append("Content-Transfer-Encoding: 8bit" + LINEND);
					textSB.append(LINEND);
					// Text field pageType with value "0", sent ahead of the image part.
					textSB.append("0");
					textSB.append(LINEND);

					DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
					outStream.write(textSB.toString().getBytes());

					try {
						StringBuilder fileSB = new StringBuilder();
						fileSB.append(PREFIX);
						fileSB.append(BOUNDARY);
						fileSB.append(LINEND);
						fileSB.append("Content-Disposition: form-data; name=\"uploadInput\"; filename=\"uicon.jpg\"" + LINEND);
						fileSB.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINEND);
						fileSB.append(LINEND);

						outStream.write(fileSB.toString().getBytes());

						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.PNG, 75, baos);
						// The bitmap is recycled as soon as its bytes are captured and can no
						// longer be drawn. A failure inside this block is only printed, and the
						// closing boundary is still written.
						bitmap.recycle();
						byte[] buffer = baos.toByteArray();
						outStream.write(buffer, 0, buffer.length);

						baos.close();

						outStream.write(LINEND.getBytes());
					} catch (Exception e) {
						e.printStackTrace();
					}

					byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
					outStream.write(end_data);
					outStream.flush();
					outStream.close();

					int responseCode = conn.getResponseCode();
					if (responseCode == 200) {
						InputStream input = conn.getInputStream();
						StringBuilder sb = new StringBuilder();
						int ss;
						// Reads the reply one byte at a time, and each byte becomes one char.
						while ((ss = input.read()) != -1) {
							sb.append((char) ss);
						}
						JSONObject jsonObject = new JSONObject((sb.toString()));
						int status = jsonObject.getInt("status");
						if (status == 1) {
							String result = jsonObject.getString("result");
							JSONObject json = new JSONObject(result);
							String imgUrl = json.optString("imageName");
							// Stores the new image name from the background thread. onPostExecute
							// reads it back from MemberManager.
							mManager.setAvatar(imgUrl);
							results = 1;
						} else if (status == 0) {
							results = 0;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				return results;
			}

			@Override
			protected void onPostExecute(Integer result) {
				try {
					if (result == 1) {
						updateMyIcon(mManager.getAvatar());
						ShowToast(getString(R.string.personal_photo_upload_finish));
						// Saves the new avatar with isShow false, so no loading dialog or success
						// toast comes from the update.
						update(false);
					}
					if(result==0){
						ShowToast(getString(R.string.upload_photo_fail));
					}
					if(result==5){
						CommonUtil.showToast(mContext, R.string.err_net_toast);
					}
					showOrHideLoadingDialog(false);
				} catch (Exception e) {
					e.printStackTrace();
					showOrHideLoadingDialog(false);
				}
			}
		};
		asyncTask.execute("");
	}


	/**
	 * Parses assets/area.json. Only a top-level "data" entry is used, and it fills province_list
	 * and city_map keyed by province id. On any failure both keep their previous contents, empty
	 * at startup.
	 */
	private void getaddressinfo() {
		String area_str = FileUtil.readAssets(getApplicationContext(), "area.json");
		try {
			JSONObject object = new JSONObject(area_str);
			if(object.has("data")){
				Object dataValue = object.get("data");
				province_list = Province.parseIfArrays(dataValue);
				HashMap<String,List<City>> hashMap = new HashMap<String,List<City>>();
		        for (int i = 0; i < province_list.size(); i++) {
		            Province entity = province_list.get(i);
		            // 省份ID -> 该省的城市列表
		            hashMap.put(entity.getPid(), entity.getCityList());
		        }
		        city_map = hashMap;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns "" when no city in the province matches the id. The province id must be present in
	 * city_map, because its list is read without a null check.
	 */
	private String getLocalCityBypandc(String province_id, String city_id) {
		List<City> cities = city_map.get(province_id);
		String cName = "";
		for (int i = 0; i < cities.size(); i++) {
			City city = cities.get(i);
			if (city!=null&&city.getCid().equals(city_id)) {
				cName = city.getCname();
				break;
			}
		}
		return cName;
	}

	// 返回键先关闭弹出的选择框
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK &&
				(photo_show || timePickerView.isShowing() || genderPicker.isShowing()
						|| areaPicker.isShowing())) {
			if (photo_show) {
				photo_show = false;
				takePhoneLi.setVisibility(View.GONE);
			}
			if (timePickerView.isShowing()) {
				timePickerView.dismiss();
			}
			if (genderPicker.isShowing()) {
				genderPicker.dismiss();
			}
			if (areaPicker.isShowing()) {
				areaPicker.dismiss();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
