/*
 * Shows a form for a yoga school user's name, phone, WeChat ID and province/city, then sends it to
 * the server with the session id. Intent extras prefill the form. The province/city list comes
 * from the bundled area.json and feeds the options picker, the id-to-name lookups and the picker's
 * preselection. If no province or city name was passed in, the last known device position is sent
 * to a reverse-lookup task to fill the city. On a successful upload, user type 0 just returns
 * RESULT_OK, while type 1 also returns the edited values and the server's member id.
 */
package com.rendalor.cn.activity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.model.bean.City;
import com.rendalor.cn.model.bean.Province;
import com.rendalor.cn.netrequest.GetLocationAddressTask;
import com.rendalor.cn.netrequest.UploadYogaSchoolUserInfoTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.FileUtil;
import com.user.tool.LocationUtil;
import com.rendalor.cn.widget.CityPicker;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 瑜伽学校用户信息编写页面
 */

public class YogaSchoolUserInfoActivity extends BasicActivity implements View.OnClickListener, TextWatcher {
    /**
     * Tag string for this screen; it is not used anywhere in this class.
     */
    private static final String TAG = "YogaSchoolUserInfoActivity";
    private ImageView mIvBack;
    private TextView mTvTitleName;
    private ImageView mIvRight;
    private TextView mTvRightTitle;
    private LinearLayout mLLSubcripe;
    private View mViewPurchase;
    private EditText mEtUserName;
    private EditText mEtUserPhone;
    private EditText mEtUserWeiXin;
    private LinearLayout mLLUserCity;
    private TextView mTvUserCity;
    private TextView mTvConfirm;
    private CityPicker mCpUserCity;

    private RelativeLayout mRLSelectCity;
    private View mViewBackground;
    private TextView mTvCityCancel;
    private TextView mTvCitySubmit;
    private OptionsPickerView areaPicker;
    // 瑜伽学校用户类型
    private int mYogaSchoolUserType = 0;
    /**
     * Current address selection as ids and display names. Intent extras, the options picker, the
     * city overlay submit or the location lookup overwrite them, and the upload task sends the two
     * ids.
     */
    private String mProvinceId = "";
    private String mProvinceName = "";
    private String mCityId = "";
    private String mCityName = "";
    /**
     * Passed to the upload task with the form values; 0 when the intent has no "session_id" extra.
     */
    private int mSessionId = 0;
    private ProjTaskHandler mProjTaskHandler = ProjTaskHandler.getInstance();
    private String mUserName = "";
    private String mUserPhone = "";
    private String mUserWeiXin = "";
    /**
     * Provinces parsed from area.json by initAddressInfo, each carrying its own city list; the
     * picker lists are built from it in the same order.
     */
    private ArrayList<Province> mProvinceList = new ArrayList<Province>();
    /**
     * Province id to that province's cities, used by getCity to turn a city id from the location
     * lookup into a name.
     */
    private HashMap<String, List<City>> mCityMap = new HashMap<String, List<City>>();
    /**
     * Filled by updateWithNewLocation, and 0 when no fix is available; getLocation sends these
     * values as they are at call time.
     */
    private double mLongitude = 0;
    private double mLatitude = 0;
    private LocationManager mLocationManager;
    private GetLocationAddressTask mGetLocationAddressTask;
    private UploadYogaSchoolUserInfoTask mUploadYogaSchoolUserInfoTask;
    /**
     * Parallel picker lists: entry i of data_city holds the city names of province i in
     * data_provices, so the picker's two indices map straight back to mProvinceList.
     */
    private ArrayList<String> data_provices = new ArrayList<String>();
    private ArrayList<ArrayList<String>> data_city = new ArrayList<ArrayList<String>>();
    /**
     * Name to id maps built next to the picker lists; a repeated city name keeps only the id added
     * last.
     */
    private HashMap<String, String> provice_name_id = new HashMap<String, String>();
    private HashMap<String, String> city_name_id = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_act_yoga_school_user_info_layout);
        // initData must run after initView because initGetIntent writes into the views, and before
        // initListener, so the text set from the extras runs no watcher and the confirm state is
        // set once, on purpose.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.back);
        mTvTitleName = (TextView) findViewById(R.id.titleName);
        mIvRight = (ImageView) findViewById(R.id.order_title);
        mTvRightTitle = (TextView) findViewById(R.id.right_title);

        mLLSubcripe = (LinearLayout) findViewById(R.id.ll_subcripe);
        mViewPurchase = findViewById(R.id.view_purchase);
        mEtUserName = (EditText) findViewById(R.id.et_user_name);
        mEtUserPhone = (EditText) findViewById(R.id.et_user_phone);
        mEtUserWeiXin = (EditText) findViewById(R.id.et_user_weixin);
        mLLUserCity = (LinearLayout) findViewById(R.id.ll_user_city);
        mTvUserCity = (TextView) findViewById(R.id.tv_user_city);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mCpUserCity = (CityPicker) findViewById(R.id.cp_user_city);

        mRLSelectCity = (RelativeLayout) findViewById(R.id.rl_select_city);
        mViewBackground = findViewById(R.id.view_background);
        mTvCityCancel = (TextView) findViewById(R.id.tv_city_cancel);
        mTvCitySubmit = (TextView) findViewById(R.id.tv_city_submit);

        mIvBack.setVisibility(View.VISIBLE);
        mTvTitleName.setVisibility(View.VISIBLE);
        mIvRight.setVisibility(View.GONE);
        mTvRightTitle.setVisibility(View.GONE);
        mCpUserCity.setVisibility(View.INVISIBLE);
        mRLSelectCity.setVisibility(View.INVISIBLE);
        // Confirm starts disabled and dimmed; updateConfrimStatus enables it only when all four
        // fields hold non-blank text.
        mTvConfirm.setClickable(false);
        mTvConfirm.setTextColor(getResources().getColor(R.color.cn_white_50_color));
    }

    private void initData() {
        initGetIntent();
        initAreaPicker();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mEtUserName.addTextChangedListener(this);
        mEtUserPhone.addTextChangedListener(this);
        mEtUserWeiXin.addTextChangedListener(this);
        mViewBackground.setOnClickListener(this);
        mLLUserCity.setOnClickListener(this);
        mTvCityCancel.setOnClickListener(this);
        mTvCitySubmit.setOnClickListener(this);
    }

    /**
     * 初始化获取值
     */
    private void initGetIntent() {
        // 初始化跳转值
        Intent mGetIntent = getIntent();
        // Each string extra may be missing and read as null; a null name leaves the field empty,
        // and null province and city names make initCityValue fall back to location lookup.
        if (mGetIntent != null) {
            mYogaSchoolUserType = mGetIntent.getIntExtra("yoga_school_user_type", 0);
            mSessionId = mGetIntent.getIntExtra("session_id", 0);
            mUserName = mGetIntent.getStringExtra("user_name");
            mUserPhone = mGetIntent.getStringExtra("user_phone");
            mUserWeiXin = mGetIntent.getStringExtra("user_weixin");
            mProvinceId = mGetIntent.getStringExtra("user_province_id");
            mCityId = mGetIntent.getStringExtra("user_city_id");
            mProvinceName = mGetIntent.getStringExtra("user_province");
            mCityName = mGetIntent.getStringExtra("user_city");
        }
        if (mTvTitleName != null && mLLSubcripe != null && mViewPurchase != null) {
            // Type 0 shows the subscribe title and section, type 1 shows the user-info title and
            // purchase view; any other value leaves the layout defaults.
            if (mYogaSchoolUserType == 0) {
                mTvTitleName.setText(getResources().getString(R.string.cn_yoga_school_subsripe_text));
                mLLSubcripe.setVisibility(View.VISIBLE);
                mViewPurchase.setVisibility(View.GONE);
            } else if (mYogaSchoolUserType == 1) {
                mTvTitleName.setText(getResources().getString(R.string.cn_yoga_school_user_info_text));
                mLLSubcripe.setVisibility(View.GONE);
                mViewPurchase.setVisibility(View.VISIBLE);
            }
        }

        if (mEtUserName != null && mEtUserPhone != null && mEtUserWeiXin != null && mTvUserCity != null) {
            mEtUserName.setText(mUserName);
            mEtUserPhone.setText(mUserPhone);
            mEtUserWeiXin.setText(mUserWeiXin);
            // Fills the city label, or starts location lookup, before updateConfrimStatus so the
            // label's text counts in the enable check.
            initCityValue();
            updateConfrimStatus();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // 点击返回按键
                if (mEtUserName != null) {
                    hideSoft(mEtUserName);
                }
                if (mRLSelectCity != null && mCpUserCity != null) {
                    // Back first closes the city overlay if both its layers are showing, and only
                    // otherwise closes the screen; onBackPressed uses the same rule for the system
                    // back key.
                    if (mRLSelectCity.getVisibility() == View.VISIBLE && mCpUserCity.getVisibility() == View.VISIBLE) {
                        mCpUserCity.setVisibility(View.INVISIBLE);
                        mRLSelectCity.setVisibility(View.INVISIBLE);
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.ll_user_city:
                // 针对于个人信息中使用Picker
                if (mEtUserName != null) {
                    hideSoft(mEtUserName);
                }
                // areaPicker is built in initData before the listeners are attached, so it exists
                // by the time this row can be tapped.
                areaPicker.show();

                break;
            case R.id.tv_confirm:
                // 点击确认按键
                initComfirm();
                break;
            case R.id.view_background:
                // 点击背景
                if (mEtUserName != null) {
                    hideSoft(mEtUserName);
                }
                if (mRLSelectCity != null && mCpUserCity != null) {
                    mCpUserCity.setVisibility(View.INVISIBLE);
                    mRLSelectCity.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.tv_city_cancel:
                // 点击城市选择取消按键
                if (mRLSelectCity != null && mCpUserCity != null) {
                    mCpUserCity.setVisibility(View.INVISIBLE);
                    mRLSelectCity.setVisibility(View.INVISIBLE);
                    updateConfrimStatus();
                }
                break;
            case R.id.tv_city_submit:
                // 点击城市选择确认按键
                if (mRLSelectCity != null && mCpUserCity != null) {
                    // The city overlay's own picker supplies both ids and names; initCityValue
                    // then writes "province-city" into the label before the enable check runs
                    // again.
                    mProvinceId = mCpUserCity.getP_Id();
                    mProvinceName = mCpUserCity.getP_String();
                    mCityId = mCpUserCity.getCity_Id();
                    mCityName = mCpUserCity.getCity_string();
                    initCityValue();
                    mCpUserCity.setVisibility(View.INVISIBLE);
                    mRLSelectCity.setVisibility(View.INVISIBLE);
                    updateConfrimStatus();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the two-level province/city picker from mProvinceList and preselects the entries that
     * match the current province and city names.
     */
    private void initAreaPicker() {
        int select_op1 = 0;
        int select_op2 = 0;
        ArrayList<Province> options1Items = new ArrayList<>();
        // The list may already be loaded by initCityValue, which runs earlier when no address
        // names were passed in; reading the file only when empty avoids parsing it twice.
        if (mProvinceList.size() == 0) {
            initAddressInfo();
        }
        for (int i = 0; i < mProvinceList.size(); i++) {
            ArrayList<String> city_of_provice = new ArrayList<String>();
            data_provices.add(mProvinceList.get(i).getPname());
            provice_name_id.put(mProvinceList.get(i).getPname(), mProvinceList.get(i).getPid());
            // A later matching name overwrites an earlier one, and select_op2 keeps the index from
            // whichever province last had a matching city name; with no match both stay 0, the
            // first province and its first city.
            if (mProvinceList.get(i).getPname().equals(mProvinceName)) {
                select_op1 = i;
            }
            ArrayList<City> city = mProvinceList.get(i).getCityList();
            for (int j = 0; j < city.size(); j++) {
                city_of_provice.add(city.get(j).getCname());
                city_name_id.put(city.get(j).getCname(), city.get(j).getCid());
                if (city.get(j).getCname().equals(mCityName)) {
                    select_op2 = j;
                }
            }
            data_city.add(city_of_provice);
        }
        areaPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mProvinceId = provice_name_id.get(data_provices.get(options1));
                mProvinceName = data_provices.get(options1);//省份
                // The city id is read from mProvinceList by index instead of city_name_id, so
                // cities with the same name in different provinces still resolve to the right id.
                mCityId = mProvinceList.get(options1).getCityList().get(option2).getCid();
                mCityName = data_city.get(options1).get(option2);//城市

                initCityValue();
                updateConfrimStatus();
            }
        }).setTitleText(getString(R.string.cn_picker_view_address_title))
                .setCyclic(false, false, false)//循环与否
                .setOutSideCancelable(true)//点击外部dismiss
                .setSelectOptions(select_op1, select_op2)
                .build();
        // Gives the picker its province list and the per-province city lists; the two must stay
        // the same length and in the same order.
        areaPicker.setPicker(data_provices,data_city);
    }

    /**
     * 点击确定按键
     */
    private void initComfirm() {
        // Sends the trimmed form values, the session id and the current province and city ids; the
        // loading dialog stays up until either callback runs.
        if (mEtUserName != null && mEtUserPhone != null && mEtUserWeiXin != null && mTvUserCity != null) {
            showOrHideLoadingDialog(true);
            mUploadYogaSchoolUserInfoTask = new UploadYogaSchoolUserInfoTask(new ProjJSONNetTaskListener() {
                @Override
                public void onConnectionRecieveData(ProjProtocolTask task, final String responseData, long requestId) {
                    // Callbacks may arrive off the main thread, so dialog, toast, result and
                    // finish calls are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showOrHideLoadingDialog(false);
                            try {
                                JSONObject mJSONObject = new JSONObject(responseData);
                                if (mJSONObject != null) {
                                    int mResponseStatus = mJSONObject.optInt("status");
                                    JSONObject mResultJSONObject = mJSONObject.optJSONObject("result");
                                    // Success requires status 1 and a "result" object; any other
                                    // reply only dismisses the dialog and leaves the form open
                                    // without a message.
                                    if (mResponseStatus == 1 && mResultJSONObject != null) {
                                        if (mYogaSchoolUserType == 0) {
                                            CommonUtil.showToast(YogaSchoolUserInfoActivity.this, R.string.cn_yoga_school_subscripe_success_text);
                                            setResult(RESULT_OK);
                                            finish();
                                        } else if (mYogaSchoolUserType == 1) {
                                            // For type 1 the caller gets the edited values, both
                                            // address ids and names, and the returned "member_id"
                                            // under the key "session_member_id".
                                            if (mEtUserName != null && mEtUserPhone != null && mEtUserWeiXin != null && mTvUserCity != null) {
                                                Intent mBackIntent = new Intent();
                                                mBackIntent.putExtra("user_name", mEtUserName.getText().toString().trim());
                                                mBackIntent.putExtra("user_phone", mEtUserPhone.getText().toString().trim());
                                                mBackIntent.putExtra("user_weixin", mEtUserWeiXin.getText().toString().trim());
                                                mBackIntent.putExtra("user_province", mProvinceName);
                                                mBackIntent.putExtra("user_city", mCityName);
                                                mBackIntent.putExtra("user_province_id", mProvinceId);
                                                mBackIntent.putExtra("user_city_id", mCityId);
                                                mBackIntent.putExtra("session_member_id", mResultJSONObject.optString("member_id"));
                                                setResult(RESULT_OK, mBackIntent);
                                            }
                                            finish();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A reply that cannot be parsed as JSON is reported with the same
                                // network-error toast as a failed connection.
                                e.printStackTrace();
                                CommonUtil.showToast(YogaSchoolUserInfoActivity.this, R.string.err_net_toast);
                            }
                        }
                    });
                }

                @Override
                public void onConnectionError(ProjProtocolTask task, Exception exception) {
                    exception.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showOrHideLoadingDialog(false);
                            CommonUtil.showToast(YogaSchoolUserInfoActivity.this, R.string.err_net_toast);
                        }
                    });
                }
            }, mSessionId, mEtUserName.getText().toString().trim(), mEtUserPhone.getText().toString().trim()
                    , mEtUserWeiXin.getText().toString().trim(), mProvinceId, mCityId);
            // The request goes out only once queued on the shared task handler; building the task
            // alone sends nothing.
            if (mProjTaskHandler != null) {
                mProjTaskHandler.addTask(mUploadYogaSchoolUserInfoTask);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit in the three text fields runs the enable check again.
        updateConfrimStatus();
    }

    /**
     * 改变横条按键状态
     */
    private void updateConfrimStatus() {
        // The city label counts as a required field, so the button also stays off while the
        // location lookup has cleared the label.
        if (mEtUserName != null && mEtUserPhone != null && mEtUserWeiXin != null && mTvUserCity != null && mTvConfirm != null) {
            if (!TextUtils.isEmpty(mEtUserName.getText().toString().trim()) && !TextUtils.isEmpty(mEtUserPhone.getText().toString().trim())
                    && !TextUtils.isEmpty(mEtUserWeiXin.getText().toString().trim()) && !TextUtils.isEmpty(mTvUserCity.getText().toString().trim())) {
                // Enabling is done by attaching the click listener, which also makes the view
                // clickable, and restoring the full white text color.
                mTvConfirm.setOnClickListener(this);
                mTvConfirm.setTextColor(getResources().getColor(R.color.cn_white_base_color));
            } else {
                mTvConfirm.setClickable(false);
                mTvConfirm.setTextColor(getResources().getColor(R.color.cn_white_50_color));
            }
        }
    }

    /**
     * 初始化地址
     */
    private void initCityValue() {
        if (mTvUserCity != null) {
            // Both names must be empty to trigger location; if either one is present, the label
            // shows both joined by "-", e.g. "Zhejiang-Hangzhou".
            if (TextUtils.isEmpty(mProvinceName) && TextUtils.isEmpty(mCityName)) {
                // Needs the area data loaded before getLocation's reply arrives, because
                // getProvince and getCity resolve the returned ids against it.
                initAddressInfo();
                initLocation();
                getLocation();
            } else {
                mTvUserCity.setText(mProvinceName + "-" + mCityName);
            }
        }
    }

    private void getLocation() {
        showOrHideLoadingDialog(true);
        mGetLocationAddressTask = new GetLocationAddressTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, final String responseData, long requestId) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOrHideLoadingDialog(false);
                        // The label is cleared before parsing, so a failed or rejected lookup
                        // leaves it empty and confirm stays disabled.
                        if (mTvUserCity != null) {
                            mTvUserCity.setText("");
                        }
                        try {
                            JSONObject mJSONObject = new JSONObject(responseData);
                            if (mJSONObject != null) {
                                int mResponseStatus = mJSONObject.optInt("status");
                                JSONObject mResultJSONObject = mJSONObject.optJSONObject("result");
                                if (mResponseStatus == 1 && mResultJSONObject != null) {
                                    String mProvinceIdStr = mResultJSONObject.optString("province");
                                    // The fix is judged by the string form of the coordinates:
                                    // with no fix both are 0 and print as "0.0" (3 characters), so
                                    // the reply is ignored, while 121.4737 prints as 8 characters
                                    // and passes.
                                    String mLongitudeStr = mLongitude + "";
                                    String mLatitudeStr = mLatitude + "";
                                    if (mLongitudeStr.length() > 5 || mLatitudeStr.length() > 5) {
                                        String mCityIdStr = mResultJSONObject.optString("city");
                                        mProvinceId = mProvinceIdStr;
                                        mCityId = mCityIdStr;
                                        // The server returns only ids; the names shown and later
                                        // returned to the caller come from the local area data,
                                        // and each lookup gives "" when the id is not found.
                                        mProvinceName = getProvince(mProvinceId);
                                        mCityName = getCity(mProvinceId, mCityId);
                                        if (mTvUserCity != null) {
                                            mTvUserCity.setText(mProvinceName + "-" + mCityName);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception exception) {
                exception.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOrHideLoadingDialog(false);
                        if (mTvUserCity != null) {
                            mTvUserCity.setText("");
                        }
                    }
                });

            }
        }, mLongitude, mLatitude);
        if (mProjTaskHandler != null) {
            mProjTaskHandler.addTask(mGetLocationAddressTask);
        }
    }

    /**
     * Parses area.json into mProvinceList and rebuilds mCityMap keyed by province id; on any read
     * or parse error both keep their previous contents.
     */
    private void initAddressInfo() {
        try {
            String mAreaStr = FileUtil.readAssets(getApplicationContext(), "area.json");
            JSONObject mJSONObject = new JSONObject(mAreaStr);
            if (mJSONObject != null && mJSONObject.has("data")) {
                Object mDataObject = mJSONObject.get("data");
                // This replaces mProvinceList with the parser's result; the map is swapped in only
                // when that result is non-empty.
                mProvinceList = Province.parseIfArrays(mDataObject);
                HashMap<String, List<City>> mTempCityMap = new HashMap<String, List<City>>();
                if (mProvinceList != null && mProvinceList.size() > 0) {
                    for (int i = 0; i < mProvinceList.size(); i++) {
                        Province mProvince = mProvinceList.get(i);
                        mTempCityMap.put(mProvince.getPid(), mProvince.getCityList());
                    }
                    mCityMap = mTempCityMap;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search of mProvinceList by id; returns "" when the list is empty or no id matches,
     * and exceptions are swallowed with the same result.
     */
    private String getProvince(String mProvinceId) {
        String mProvinceName = "";
        try {
            if (mProvinceList != null && mProvinceList.size() > 0) {
                for (int i = 0; i < mProvinceList.size(); i++) {
                    Province mProvince = mProvinceList.get(i);
                    if (mProvince != null && mProvince.getPid().equals(mProvinceId)) {
                        mProvinceName = mProvince.getPname();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mProvinceName;
    }

    /**
     * Looks up the province's cities in mCityMap, then searches them by city id; returns "" for an
     * unknown province or city.
     */
    private String getCity(String mProvinceId, String mCityId) {
        String mCityName = "";
        try {
            if (mCityMap != null && mCityMap.containsKey(mProvinceId)) {
                List<City> mCityList = mCityMap.get(mProvinceId);
                if (mCityList != null && mCityList.size() > 0) {
                    for (int i = 0; i < mCityList.size(); i++) {
                        City mCity = mCityList.get(i);
                        if (mCity != null && mCity.getCid().equals(mCityId)) {
                            mCityName = mCity.getCname();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCityName;
    }

    private void initLocation() {
        try {
            // Asks for a low-power, coarse provider that is currently enabled; with none
            // available, nothing is requested and the coordinates stay at their last values.
            mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Criteria mCriteria = new Criteria();
            mCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
            mCriteria.setAltitudeRequired(false);
            mCriteria.setBearingRequired(false);
            mCriteria.setCostAllowed(true);
            mCriteria.setPowerRequirement(Criteria.POWER_LOW);
            String mBestProvider = mLocationManager.getBestProvider(mCriteria, true);
            if (!CommonUtil.isEmpty(mBestProvider)) {
                // Seeds the coordinates from the provider's cached fix straight away, since
                // getLocation runs right after this and reads them at once.
                Location mLocation = mLocationManager.getLastKnownLocation(mBestProvider);
                updateWithNewLocation(mLocation);
                // Updates arrive at most every 10,000 ms and after at least 10 m of movement; they
                // change the stored coordinates but send no new lookup.
                mLocationManager.requestLocationUpdates(mBestProvider, 10 * 1000, 10, mLocationListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only position changes matter here; provider and status events are ignored.
     */
    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location mLocation) {
            updateWithNewLocation(mLocation);
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * A null location resets both coordinates to 0; either way the values are also stored through
     * LocationUtil as strings, e.g. "0.0" when there is no fix.
     */
    private void updateWithNewLocation(Location mLocation) {
        if (mLocation != null) {
            mLongitude = mLocation.getLongitude();
            mLatitude = mLocation.getLatitude();
        } else {
            mLongitude = 0;
            mLatitude = 0;
        }
        // Stores the coordinates as text, so a missing fix saves "0.0" for each.
        LocationUtil.saveLon(mLongitude + "");
        LocationUtil.saveLat(mLatitude + "");
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener, which is registered only when initLocation found a provider,
        // so updates stop reaching this screen after it is destroyed.
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        try {
            // Same overlay-first rule as the title back button; if anything throws, it still falls
            // through to the default back behavior.
            if (mRLSelectCity != null && mCpUserCity != null) {
                if (mRLSelectCity.getVisibility() == View.VISIBLE && mCpUserCity.getVisibility() == View.VISIBLE) {
                    mCpUserCity.setVisibility(View.INVISIBLE);
                    mRLSelectCity.setVisibility(View.INVISIBLE);
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.onBackPressed();
        }
    }
}
