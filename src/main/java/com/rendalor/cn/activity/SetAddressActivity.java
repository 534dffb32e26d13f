/*
 * Lets the user edit a delivery contact (name, phone, province/city/area and street address) and
 * submit it to the server. onCreate runs a fixed sequence: read prefilled values from the intent,
 * start location updates that store coordinates through LocationUtil, parse the bundled region
 * list from assets, build the three-level picker data, bind views, then attach text watchers. When
 * no city was passed in, the stored coordinates are sent to a site-info endpoint whose reply fills
 * the province and city. Four boolean flags track which fields are filled; OK turns full white
 * once all are set, and only then does a click submit a background task that closes the screen on
 * success.
 */
package com.rendalor.cn.activity;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.model.bean.Area;
import com.rendalor.cn.model.bean.City;
import com.rendalor.cn.model.bean.Province;
import com.rendalor.cn.netrequest.SetReceivingInformationTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.FileUtil;
import com.rendalor.cn.utils.GsonUtil;
import com.user.tool.LocationUtil;
import com.rendalor.cn.utils.PostsManage;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SetAddressActivity extends BasicActivity implements View.OnClickListener {

	private EditText mNameView;
	private EditText mPhoneView;
	private ImageView mBackView;
	private TextView mOkView;
	private TextView mCityView;
	private EditText mAddressView;
	private LinearLayout mCityLayoutView;
	private OptionsPickerView areaPicker;
	/**
	 * Each is-flag is true while its field holds non-empty text, or for isCity once a region has
	 * been chosen or filled in; isOk requires all four.
	 */
	private boolean isName;
	private boolean isPhone;
	private boolean isCity;
	private boolean isAddress;
	/**
	 * Regions parsed from the assets file; the picker callback maps chosen indices back into this
	 * list, so it must stay in the same order as the display lists below.
	 */
	private ArrayList<Province> province_list;

	/**
	 * Picker display names indexed as data_city[province][city] and
	 * data_area[province][city][area], parallel to data_provices and province_list.
	 */
	private ArrayList<ArrayList<String>> data_city;
	private ArrayList<ArrayList<ArrayList<String>>> data_area;
	private ArrayList<String> data_provices = new ArrayList<String>();
	/**
	 * Name-to-id and id-to-name lookups filled in initAreaPicker; because HashMap.put replaces,
	 * two regions with the same name keep only the id of the later one.
	 */
	private HashMap<String, String> provice_name_id = new HashMap<String, String>();
	private HashMap<String, String> provice_id_name = new HashMap<String, String>();
	private HashMap<String, String> city_name_id = new HashMap<String, String>();
	private HashMap<String, String> area_name_id = new HashMap<String, String>();
	/**
	 * Province id to its city list, used by getLocalCityBypandc to turn a server city id into a
	 * display name.
	 */
	private HashMap<String, List<City>> city_map;
	private String name;
	private String phone;
	private String city;
	private String address;
	/**
	 * Ids sent with the submit request; they start from the intent and are replaced by a picker
	 * choice or by the site-info reply.
	 */
	private String cityId;
	private String areaId;
	private String provinceId;

	/**
	 * Static, so one listener is shared by every instance of the activity; it writes each new fix
	 * to LocationUtil and is unregistered in onDestroy.
	 */
	private static final LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			updateWithNewLocation(location);
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The collections are created before the init steps because initAddressInfo and
		// initAreaPicker fill them.
		city_map = new HashMap<String, List<City>>();
		province_list = new ArrayList<Province>();
		data_city = new ArrayList<ArrayList<String>>();
		data_area = new ArrayList<ArrayList<ArrayList<String>>>();
		setContentView(R.layout.activity_set_address);
		// Order matters: initAreaPicker needs province_list from initAddressInfo, initView may
		// call initAddress, which reads provice_id_name and city_map, and initListener needs the
		// views found by initView.
		initIntent();
		getLocations();
		initAddressInfo();
		initAreaPicker();
		initView();
		initListener();
	}

	@Override
	protected void onDestroy() {
		((LocationManager) getSystemService(Context.LOCATION_SERVICE))
				.removeUpdates(locationListener);
		super.onDestroy();
	}

	private void initIntent() {
		// Any extra not supplied is null; initView treats null and empty alike through
		// TextUtils.isEmpty.
		name = getIntent().getStringExtra("name");
		phone = getIntent().getStringExtra("phone");
		city = getIntent().getStringExtra("city");
		address = getIntent().getStringExtra("address");
		cityId = getIntent().getStringExtra("cityId");
		areaId = getIntent().getStringExtra("areaId");
		provinceId = getIntent().getStringExtra("provinceId");
	}

	private void initAreaPicker() {

		// Indices the picker opens on; each stays 0 when no entry matches the incoming id.
		// select_op2 and select_op3 are positions inside the matching city's own list, e.g. a
		// cityId matching the second city of its province gives select_op2 = 1.
		int select_op1 = 0;
		int select_op2 = 0;
		int select_op3 = 0;

		// This local list shadows the field city inside this method.
		ArrayList<City> city;

		ArrayList<String> city_of_province;

		ArrayList<Area> area;

		ArrayList<String> area_of_city;

		ArrayList<ArrayList<String>> area_list = new ArrayList<ArrayList<String>>();

		for (int i = 0; i < province_list.size(); i++) {
			data_provices.add(province_list.get(i).getPname());
			provice_name_id.put(province_list.get(i).getPname(),
					province_list.get(i).getPid());
			provice_id_name.put(province_list.get(i).getPid(), province_list
					.get(i).getPname());
			if (province_list.get(i).getPid().equals(provinceId)) {
				select_op1 = i;
			}
			city = province_list.get(i).getCityList();
			city_of_province = new ArrayList<String>();
			// Each province gets fresh lists, so data_city and data_area hold one entry per
			// province at the same index as data_provices.
			area_list = new ArrayList<ArrayList<String>>();

			for (int j = 0; j < city.size(); j++) {
				city_of_province.add(city.get(j).getCname());
				city_name_id.put(city.get(j).getCname(), city.get(j).getCid());
				if (city.get(j).getCid().equals(cityId)) {
					select_op2 = j;
				}
				area = city.get(j).getAreaList();
				area_of_city = new ArrayList<String>();
				for (int k = 0; k < area.size(); k++) {
					area_of_city.add(area.get(k).getAname());
					area_name_id.put(area.get(k).getAname(), area.get(k)
							.getAid());
					if (area.get(k).getAid().equals(areaId)) {
						select_op3 = k;
					}
				}
				area_list.add(area_of_city);
			}
			data_city.add(city_of_province);
			data_area.add(area_list);
		}

		// Cycling is off on all three wheels and tapping outside dismisses the picker; the
		// selected indices reach onOptionsSelect.
		areaPicker = new OptionsPickerView.Builder(this,
				new OptionsPickerView.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1, int options2,
							int options3, View v) {

						// The province id is recovered from its display name; the city and area
						// ids are read from the chosen entries. A name that is empty at any of the
						// three levels leaves the previous selection untouched.
						if (!TextUtils.isEmpty(data_provices.get(options1))
								&& !TextUtils.isEmpty(data_city.get(options1)
										.get(options2))
								&& !TextUtils.isEmpty(data_area.get(options1)
										.get(options2).get(options3))) {
							provinceId = provice_name_id.get(data_provices
									.get(options1));
							cityId = province_list.get(options1).getCityList()
									.get(options2).getCid();
							areaId = province_list.get(options1).getCityList()
									.get(options2).getAreaList().get(options3).getAid();
							// The city field shows the three names joined by single spaces.
							mCityView.setText(data_provices.get(options1) + " "
									+ data_city.get(options1).get(options2)
									+ " "
									+ data_area.get(options1).get(options2)
											.get(options3));
							isCity = true;
						}
					}
				}).setTitleText(getString(R.string.cn_picker_view_address_title))
				.setCyclic(false, false, false).setOutSideCancelable(true)
				.setSelectOptions(select_op1, select_op2, select_op3).build();
		// The three lists are attached after build; their shapes must match, since the callback
		// indexes all of them with the same options.
		areaPicker.setPicker(data_provices, data_city, data_area);
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.titleName);
		ImageView orderTitle = (ImageView) findViewById(R.id.order_title);
		mBackView = (ImageView) findViewById(R.id.back);
		mNameView = (EditText) findViewById(R.id.name);
		mPhoneView = (EditText) findViewById(R.id.phone);
		mCityView = (TextView) findViewById(R.id.city);
		mAddressView = (EditText) findViewById(R.id.address);
		mOkView = (TextView) findViewById(R.id.ok);
		mCityLayoutView = (LinearLayout) findViewById(R.id.city_layout);
		title.setText(getString(R.string.cn_vip_address_title));
		orderTitle.setVisibility(View.GONE);
		mOkView.setOnClickListener(this);
		mBackView.setOnClickListener(this);
		mCityLayoutView.setOnClickListener(this);

		// The name is set even when null, unlike the fields below, which are only filled when
		// non-empty.
		mNameView.setText(name);

		if (!TextUtils.isEmpty(name)) {
			isName = true;
		}

		if (!TextUtils.isEmpty(phone)) {
			mPhoneView.setText(phone);
			isPhone = true;
		}

		// Without a city from the intent, the location-based lookup in initAddress fills the city
		// field asynchronously.
		if (!TextUtils.isEmpty(city)) {
			mCityView.setText(city);
			isCity = true;
		} else {
			initAddress();
		}

		if (!TextUtils.isEmpty(address)) {
			mAddressView.setText(address);
			isAddress = true;
		}

		// Full white marks a submittable form, half white an incomplete one.
		if (isOk()) {
			mOkView.setTextColor(getResources().getColor(
					R.color.cn_white_100_color));
		} else {
			mOkView.setTextColor(getResources().getColor(
					R.color.cn_white_50_color));
		}
	}

	private boolean isOk() {
		if (isName && isPhone && isCity && isAddress) {
			return true;
		}
		return false;
	}

	/**
	 * Builds a GET URL for /user/getSiteInfo with the location parameters appended as a query
	 * string by PostsManage.getArgument.
	 */
	private String getUrl() {
		String oldUrl = ConstServer.getBaseAppUrl() + "/user/getSiteInfo";
		return oldUrl + "?"
				+ PostsManage.getArgument(setParseLocation());
	}

	private LinkedHashMap<String, String> setParseLocation() {
		// Integer division gives whole seconds, e.g. 12345 ms becomes 12.
		long timeDate = System.currentTimeMillis() / 1000;
		String timeZone = CommonUtil.getTimeZoneText();
		String mLat = LocationUtil.getLat();
		String mLon = LocationUtil.getLon();
		String type = CommonUtil.getDeviceType(this);
		// LinkedHashMap keeps insertion order, so the fields are serialised in a fixed order.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("lat", mLat);
		map.put("lon", mLon);
		map.put("time", timeDate + "");
		map.put("timezone", timeZone);
		map.put("type", type);
		// The sign value is computed from the five entries already in the map and then added as
		// the last entry, so it is not part of its own input.
		map.put("sign", CommonUtil.post4linkedHashMap2String(map));
		return map;
	}

	private void initAddress() {
		// The loading dialog shown here is hidden in the finally block or in the error callback.
		showOrHideLoadingDialog(true);
		JsonVolleyRequest.requestGet(this, getUrl(), 1, new VolleyPostListner() {

			@Override
			public void volleyPostSuccess(final int tag, JSONObject response) {
				try {
					int status = response.getInt("status");
					if (status == 1) {
						// result is a string holding JSON, so it is parsed a second time.
						String result = response.getString("result");
						JSONObject jsonOb = new JSONObject(result);
						String province_id = jsonOb.getString("province");

						String mLat = LocationUtil.getLat();
						String mLon = LocationUtil.getLon();
						// A missing fix is stored as "0.0" by updateWithNewLocation, three
						// characters, so this branch runs only when at least one coordinate string
						// is longer than five characters.
						if (mLat.length() > 5 || mLon.length() > 5) {
							String city_id = jsonOb.getString("city");
							// An unknown province or city id yields an empty city name from
							// getLocalCityBypandc.
							String cNameItem = getLocalCityBypandc(province_id,
									city_id, city_map);
							String pName = provice_id_name.get(province_id);

							// Only the province and city ids come from the reply; areaId keeps its
							// previous value.
							provinceId = province_id;
							cityId = city_id;

							mCityView.setText(pName + " " + cNameItem);
							isCity = true;
							if (isOk()) {
								mOkView.setTextColor(getResources().getColor(
										R.color.cn_white_100_color));
							} else {
								mOkView.setTextColor(getResources().getColor(
										R.color.cn_white_50_color));
							}
						}
					} else if (status == 0) {
						String errorInfo = response.getString("error_desc");
						ShowToast(errorInfo);
						showOrHideLoadingDialog(false);
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on every outcome, including JSON failures caught above.
					showOrHideLoadingDialog(false);
				}
			}

			@Override
			public void volleyPostError(final int tag, VolleyError error) {
				ShowToast(getString(R.string.err_net_toast));
				showOrHideLoadingDialog(false);
			}
		}, null, "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ok:
			if (isOk()) {
				// Only a phone text of exactly 11 characters is submitted; 10 or 12 characters
				// shows the phone message instead.
				if (mPhoneView.getText().toString().length() == 11) {
					showOrHideLoadingDialog(true);
					setTask();
				} else {
					ShowToast(getString(R.string.cn_vip_address_phone_msg));
				}
			}
			break;
		case R.id.city_layout:
			// Hides the soft keyboard for the address field before the picker opens.
			hideSoft(mAddressView);
			areaPicker.show();
			break;
		default:
			break;
		}
	}

	public void getLocations() {
		final String contextService = Context.LOCATION_SERVICE;
		String provider;
		LocationManager loctionManager = (LocationManager) getSystemService(contextService);
		// Coarse accuracy and low power guide getBestProvider; passing true limits it to enabled
		// providers, and a null or empty result skips location entirely.
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE); // 低精度
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗
		provider = loctionManager.getBestProvider(criteria, true);
		if (!CommonUtil.isEmpty(provider)) {
			Location location = loctionManager.getLastKnownLocation(provider);
			// The last known fix is stored right away, or 0.0 for both when there is none, so
			// LocationUtil has values before the first update.
			updateWithNewLocation(location);
			// Updates are requested with a minimum interval of 10000 ms and a minimum distance of
			// 10 meters.
			loctionManager.requestLocationUpdates(provider, 10000, 10,
					locationListener);
		}
	}

	/**
	 * Coordinates are stored as strings by concatenation, e.g. 31.5 becomes "31.5".
	 */
	private static void updateWithNewLocation(Location location) {
		double mLatitude;
		double mLongitude;

		if (location != null) {
			mLatitude = location.getLatitude();
			mLongitude = location.getLongitude();
		} else {
			mLatitude = 0.0;
			mLongitude = 0.0;
		}
		LocationUtil.saveLat(mLatitude + "");
		LocationUtil.saveLon(mLongitude + "");
	}

	private void initAddressInfo() {
		// The bundled JSON is a list of provinces, each with nested cities and areas.
		String area_str = FileUtil.readAssets(getApplicationContext(),
				"newarea.json");
		try {
			province_list = (ArrayList<Province>) GsonUtil.parseJsonWithGson(area_str,
					new TypeToken<ArrayList<Province>>() {
					}.getType());
			HashMap<String, List<City>> hashMap = new HashMap<String, List<City>>();
			for (int i = 0; i < province_list.size(); i++) {
				Province province = province_list.get(i);
				hashMap.put(province.getPid(), province.getCityList());
			}
			city_map = hashMap;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 通过所在地获取城市名称
	 */
	public static String getLocalCityBypandc(String province_id,
			String city_id, HashMap<String, List<City>> city_map) {
		// Returns the name of the first non-null city with a matching id, or an empty string when
		// the province is unknown or no city matches.
		List<City> cities = city_map.get(province_id);
		String cName = "";
		if (cities != null) {
			for (int i = 0; i < cities.size(); i++) {
				City city = cities.get(i);
				if (city != null) {
					if (city.getCid().equals(city_id)) {
						cName = city.getCname();
						break;
					}
				}
			}
		}
		return cName;
	}

	private void setTask() {
		// Field texts and ids are read once here, when the task is built, so later edits do not
		// change this request.
		SetReceivingInformationTask task = new SetReceivingInformationTask(
				new ProjJSONNetTaskListener() {

					@Override
					public void onConnectionError(ProjProtocolTask task,
							Exception error) {
						// The dialog and toast are touched only through runOnUiThread, which puts
						// the work on the main thread.
						runOnUiThread(new Runnable() {
							public void run() {
								showOrHideLoadingDialog(false);
							}
						});
					}

					@Override
					public void onConnectionRecieveData(ProjProtocolTask task,
							final String data, long time) {
						if (!TextUtils.isEmpty(data)) {
							runOnUiThread(new Runnable() {
								public void run() {
									try {
										JSONObject jsonObject = new JSONObject(data);
										int flag = jsonObject.getInt("status");
										showOrHideLoadingDialog(false);
										// Status 1 closes the screen; any other status keeps it
										// open with an error toast.
										if (flag == 1) {
											finish();
										}else{
											ShowToast(getString(R.string.cn_vip_address_error));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						}
					}
				}, mNameView.getText().toString(), mPhoneView.getText()
						.toString(), provinceId, cityId, areaId, mAddressView
						.getText().toString());
		// The task is handed to the shared ProjTaskHandler instance.
		ProjTaskHandler.getInstance().addTask(task);
		}

	private void initListener() {
		// The three watchers share one pattern: afterTextChanged sets the field's flag from
		// whether the text is non-empty and turns OK full white once isOk holds.
		mNameView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString())) {
					isName = true;
				} else {
					isName = false;
				}
				if (isOk()) {
					mOkView.setTextColor(getResources().getColor(
							R.color.cn_white_100_color));
				}
			}
		});

		mPhoneView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString())) {
					isPhone = true;
				} else {
					isPhone = false;
				}
				if (isOk()) {
					mOkView.setTextColor(getResources().getColor(
							R.color.cn_white_100_color));
				}
			}
		});

		mAddressView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString())) {
					isAddress = true;
				} else {
					isAddress = false;
				}
				if (isOk()) {
					mOkView.setTextColor(getResources().getColor(
							R.color.cn_white_100_color));
				}
			}
		});
	}

}
