/*
 * Collects and edits a user's profile (avatar, nickname, gender, birthday, province and city) and
 * submits it as a registration when the MemberManager session id is empty, or as an update
 * otherwise. Picks made on screen are written straight into the MemberManager singleton, and the
 * submit methods read most values back from it; only the nickname and birthday text come from the
 * views. When no province or city name is stored, a device location is read and sent to the
 * server, and the returned city id is resolved to a name through the map built from the area.json
 * asset. An avatar change runs through pick or camera capture, a square crop, a downscale and a
 * multipart upload, and the returned image name becomes the new avatar. Network callbacks hand
 * their UI work to the main thread with runOnUiThread and close the shared submit dialog through
 * hideDialog.
 */
package com.rendalor.cn.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.ImageManager;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.City;
import com.rendalor.cn.model.bean.Province;
import com.rendalor.cn.netrequest.BaseNetJsonTask;
import com.rendalor.cn.netrequest.RegisterTask;
import com.rendalor.cn.netrequest.UpdateUserInfoTask;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.utils.CitycodeUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.FileUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.user.tool.LocationUtil;
import com.rendalor.cn.utils.PostsManage;
import com.rendalor.cn.widget.CityPicker;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.fensario.net.utils.Logger;
import com.soundcloud.android.crop.Crop;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Implements OnClickListener so that one switch in onClick handles every tappable view, including
 * the title-bar back and next views wired in setTitle.
 */
public class EditInfoActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Message codes understood by sendRequestHandler; the two success codes expect the server
     * reply as a JSON string under the "data" key of the message bundle.
     */
    public static final int SEND_REGIST_SUCCESS = 1;
    public static final int SEND_REGIST_FAILED = 2;
    public static final int SEND_UPDATE_SUCCESS = 3;
    public static final int SEND_UPDATE_FAILED = 4;

    private SimpleDraweeView img_user_icon;
    private TextView isMale, isFemale, takePhone, dateCancel, dateSubmit, cancel, city_cancel, city_submit, selectPhoneSD, line_selecter;
    private RelativeLayout headImage, selectBirthday, select_p_city;
    private TextView mBirthdays;
    private EditText mNiceName;
    private TextView provinceValue;
    private TextView cityValue;
    private DatePicker mDatePicker;
    private LinearLayout takePhoneLi;
    private Button commit_btn;
    /**
     * Copied from mManager.getGender() while the screen is filled in and used only to paint the
     * gender buttons; gender clicks write to mManager, not to this field.
     */
    private int gander;//1:Male，0:Female

    private CitycodeUtil citycodeUtil;
    /**
     * Submit progress dialog, created lazily by showSubmitDialog and reused for every later
     * submit; hideDialog dismisses it.
     */
    ProgressDialog dialog;
    LinearLayout citySelect;
    private Bitmap bitmap;
    private static final int IMAGE_REQUEST_CODE = 0;
    /**
     * Matched in onActivityResult to start cropping the photo the camera wrote to
     * ImageManager.getImageUri().
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESIZE_REQUEST_CODE = 2;
    private CityPicker cityPicker;
    /**
     * Assigned only in getLocations, so it stays null when a province and city are already stored,
     * and onDestroy then has no updates to remove.
     */
    static LocationManager loctionManager;


    /**
     * This listener is static and writes static coordinates. The requestLocationUpdates
     * registration made in getLocations is removed in onDestroy.
     */
    private static final LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            updateWithNewLocation(location);
        }

        public void onProviderDisabled(String provider) {

        }

        public void onProviderEnabled(String provider) {

        }

        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };
    /**
     * Stay 0 until a location arrives, and a null location resets them to 0. Being static, they
     * keep the last fix across instances of this screen, and getCityName reads them to decide
     * whether locating worked.
     */
    private static double mLatitude = 0;
    private static double mLongitude = 0;
    LocationUtil locationUtil;
    MemberManager mManager;
    Province province = null;
    City city = null;
    int code = 0;

    /**
     * For the success codes the bundle string is parsed and passed to sendRegistSuc or
     * sendUpdateSuc, then the dialog is hidden; a parse or handling exception is printed and the
     * hideDialog call after it is skipped. The failure codes pass the whole message to
     * dealRequestFail before hiding the dialog.
     */
    private Handler sendRequestHandler = new Handler(new android.os.Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SEND_REGIST_SUCCESS:
                    try {
                        String data = msg.getData().getString("data");
                        JSONObject response = new JSONObject(data);
                        sendRegistSuc(response);
                        hideDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SEND_REGIST_FAILED:
                    dealRequestFail(msg);
                    hideDialog();
                    break;
                case SEND_UPDATE_SUCCESS:
                    try {
                        String data = msg.getData().getString("data");
                        JSONObject response = new JSONObject(data);
                        sendUpdateSuc(response);
                        hideDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SEND_UPDATE_FAILED:
                    dealRequestFail(msg);
                    hideDialog();
                    break;
            }
            // Returning false lets the Handler go on to its own handleMessage after this callback.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_eidt_info);
        initTiltBar();
        mManager = MemberManager.getInstance();
        citycodeUtil = CitycodeUtil.getSingleton();
        locationUtil = new LocationUtil(this);
        findViewByIds();
        getaddressinfo();
        setTitle();
        initUserInfo();
        // getLocations sets the static coordinates at once from the last known location, before
        // getCityName builds its URL, so the request carries that fix or 0 when there is none. If
        // no provider is enabled, the coordinates keep their earlier static values.
        if (CommonUtil.isEmpty(mManager.getCityName()) || CommonUtil.isEmpty(mManager.getProvinceName())) {
            line_selecter.setVisibility(View.VISIBLE);
            line_selecter.setText(getResources().getString(R.string.please_selecter));
            getLocations();
            getCityName();
        } else {
            line_selecter.setText("-");
        }
    }

    private void findViewByIds() {
        img_user_icon = (SimpleDraweeView) findViewById(R.id.user_icons);
        isMale = (TextView) findViewById(R.id.is_male);
        isFemale = (TextView) findViewById(R.id.is_female);
        headImage = (RelativeLayout) findViewById(R.id.user_icon_re);
        takePhoneLi = (LinearLayout) findViewById(R.id.take_phone_li);
        selectBirthday = (RelativeLayout) findViewById(R.id.select_birthday);
        select_p_city = (RelativeLayout) findViewById(R.id.select_p_city);
        mDatePicker = (DatePicker) findViewById(R.id.datePick);
        // Catching NoSuchMethodError keeps the screen usable on runtimes whose DatePicker lacks
        // this method; the picker then keeps its default look.
        try {
            mDatePicker.setCalendarViewShown(false);
        } catch (NoSuchMethodError e) {

        }

        takePhone = (TextView) findViewById(R.id.take_phone);
        selectPhoneSD = (TextView) findViewById(R.id.select_from_sd);
        cancel = (TextView) findViewById(R.id.cancel);
        mNiceName = (EditText) findViewById(R.id.user_name);
        mBirthdays = (TextView) findViewById(R.id.date_value);
        provinceValue = (TextView) findViewById(R.id.province_value);
        cityValue = (TextView) findViewById(R.id.city_value);
        line_selecter = (TextView) findViewById(R.id.line_selecter);
        cityPicker = (CityPicker) findViewById(R.id.citypicker);
        dateSubmit = (TextView) findViewById(R.id.date_submit);
        dateCancel = (TextView) findViewById(R.id.date_cancel);
        city_cancel = (TextView) findViewById(R.id.city_cancel);
        city_submit = (TextView) findViewById(R.id.city_submit);
        commit_btn = (Button) findViewById(R.id.commit_btn);
        // DatePicker months are zero-based, so 5 means June: the picker starts at 15 June 1990
        // until opening the birthday panel loads a stored date.
        mDatePicker.updateDate(1990, 5, 15);
        findViewById(R.id.area_re).setOnClickListener(this);
        findViewById(R.id.birthday_re).setOnClickListener(this);
        isMale.setOnClickListener(this);
        isFemale.setOnClickListener(this);
        img_user_icon.setOnClickListener(this);
        dateSubmit.setOnClickListener(this);
        dateCancel.setOnClickListener(this);
        city_submit.setOnClickListener(this);
        city_cancel.setOnClickListener(this);
        commit_btn.setOnClickListener(this);
        takePhone.setOnClickListener(this);
        selectPhoneSD.setOnClickListener(this);
        cancel.setOnClickListener(this);

    }

    private void setTitle() {
        TextView title = (TextView) findViewById(R.id.title);
        TextView next = (TextView) findViewById(R.id.next);
        // The next view is hidden but still wired to onClick, where it shares the submit path with
        // commit_btn.
        next.setVisibility(View.GONE);
        findViewById(R.id.back).setOnClickListener(this);
        title.setText(getString(R.string.single_info));
        next.setText(getString(R.string.finished));
        next.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removing the registration stops the provider updates started in getLocations; otherwise
        // the static listener would keep rewriting the static coordinates and the saved
        // LocationUtil values after the screen is gone.
        if (loctionManager != null) {
            loctionManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                hideKeyboard();
                finish();
                break;
            case R.id.next:
            case R.id.commit_btn:
                // Submit checks run in a fixed order and the first failure shows its toast and
                // returns: network, avatar, nickname, gender, birthday, province. Only when all
                // pass does the non-empty sid choose updateUserInfo, while an empty sid chooses
                // userRegister.
                if (!checkNet()) {
                    CommonUtil.showToast(mContext, R.string.err_net_toast);
                    return;
                }
                String mNice = mNiceName.getText().toString();
                String noEmoji = CommonUtil.filterEmoji(mNice);
                // The filtered name is written back to the field and read again, so what is sent
                // is exactly what the user now sees; a name made only of emoji becomes empty and
                // fails the next check.
                mNiceName.setText(noEmoji);
                String noEmojiName = mNiceName.getText().toString();
                String sid = mManager.getSid();
                // An avatar URL containing either of these fragments is rejected, so the user has
                // to upload a new image before submitting.
                if (mManager.getAvatar().contains("thumb_tou") || mManager.getAvatar().contains("images/tou")) {
                    ShowToast(getResources().getString(R.string.pl_update_head_img_item));
                    return;
                } else if (noEmojiName.length() == 0) {
                    ShowToast(getResources().getString(R.string.pl_input_nickname_item));
                    return;
                } else if (mManager.getGender() != 0 && mManager.getGender() != 1) {
                    ShowToast(getResources().getString(R.string.pl_select_gender_item));
                    return;
                } else if (mBirthdays.getText().toString().length() < 7) {
                    ShowToast(getResources().getString(R.string.pl_select_birthday_item));
                    return;
                } else if (provinceValue.getText().toString().length() < 1) {
                    ShowToast(getResources().getString(R.string.pl_select_city_item));
                    return;
                } else if (!sid.equals("")) {
                    updateUserInfo();
                } else {
                    userRegister();
                }
                break;
            // Each panel case hides the other overlays first, so at most one of the photo,
            // birthday and city panels is visible at a time.
            case R.id.user_icons:
                hideKeyboard();
                selectBirthday.setVisibility(View.GONE);
                cityPicker.setVisibility(View.GONE);
                select_p_city.setVisibility(View.GONE);
                takePhoneLi.setVisibility(View.VISIBLE);
                break;
            case R.id.is_male:
                // Gender goes straight into mManager because both submit paths read it from there.
                mManager.setGender(1);
                isMale.setBackgroundResource(R.drawable.is_male_background);
                isFemale.setBackgroundResource(R.drawable.is_female_background_item);
                break;
            case R.id.is_female:
                mManager.setGender(0);
                isFemale.setBackgroundResource(R.drawable.is_female_background);
                isMale.setBackgroundResource(R.drawable.is_male_background_item);
                break;
            case R.id.birthday_re:
                hideKeyboard();
                takePhoneLi.setVisibility(View.GONE);
                cityPicker.setVisibility(View.GONE);
                select_p_city.setVisibility(View.GONE);
                selectBirthday.setVisibility(View.VISIBLE);
                if (mManager != null) {
                    try {
                        String brithday = mManager.getBirthday();
                        // A stored birthday such as 1990-06-15 splits into three parts and becomes
                        // updateDate(1990, 5, 15) after the month is made zero-based. A null
                        // value, fewer than three parts or non-numeric text throws, is caught, and
                        // leaves the picker on its current date.
                        String[] strs = brithday.split("-");
                        String yearS = strs[0];
                        String monthS = strs[1];
                        String dayS = strs[2];
                        int year = Integer.valueOf(yearS);
                        int month = Integer.valueOf(monthS) - 1;
                        int day = Integer.valueOf(dayS);
                        mDatePicker.updateDate(year, month, day);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.area_re:
                hideKeyboard();
                takePhoneLi.setVisibility(View.GONE);
                cityPicker.setVisibility(View.VISIBLE);
                select_p_city.setVisibility(View.VISIBLE);
                selectBirthday.setVisibility(View.GONE);
                if (mManager != null) {
                    // Preselects the stored province and city ids in the picker wheels.
                    cityPicker.updatePC(mManager.getProvinceId(), mManager.getCityId());
                }
                break;
            case R.id.city_cancel:
                takePhoneLi.setVisibility(View.GONE);
                selectBirthday.setVisibility(View.GONE);
                select_p_city.setVisibility(View.GONE);
                cityPicker.setVisibility(View.GONE);
                break;
            case R.id.city_submit:
                // The chosen ids and names are copied both to the labels and to mManager; the
                // submit methods send the ids kept in mManager, not the label text.
                String pId = cityPicker.getP_Id();
                String pName = cityPicker.getP_String();
                String cId = cityPicker.getCity_Id();
                String cName = cityPicker.getCity_string();
                setCityValue(pName, cName);
                mManager.setProvinceId(pId);
                mManager.setCityId(cId);
                mManager.setProvinceName(pName);
                mManager.setCityName(cName);
                // The prompt is shown only when both labels are empty; after setCityValue with a
                // non-empty province the separator is shown.
                if (provinceValue.getText().toString().length() < 1 && cityValue.getText().toString().length() < 1) {
                    line_selecter.setText(getResources().getString(R.string.please_selecter));
                } else {
                    line_selecter.setText("-");
                }
                select_p_city.setVisibility(View.GONE);
                cityPicker.setVisibility(View.GONE);
                takePhoneLi.setVisibility(View.GONE);
                selectBirthday.setVisibility(View.GONE);
                break;
            case R.id.date_cancel:
                takePhoneLi.setVisibility(View.GONE);
                selectBirthday.setVisibility(View.GONE);
                select_p_city.setVisibility(View.GONE);
                cityPicker.setVisibility(View.GONE);
                break;
            case R.id.date_submit:
                int y = mDatePicker.getYear();
                // getMonth is zero-based, so one is added and no zero padding is done: 5 June 1990
                // is read as (1990, 5, 5) and becomes 1990-6-5.
                int m = mDatePicker.getMonth() + 1;
                int d = mDatePicker.getDayOfMonth();
                String date = y + "-" + m + "-" + d;
                // 校验时间
                Long selecTtime = CommonUtil.data2str(mContext, date);
                Long currentTime = System.currentTimeMillis();
                // A date whose converted time is at or after the current time is rejected, and
                // returning here leaves the birthday panel open so the user can pick again.
                if (selecTtime >= currentTime) {
                    CommonUtil.showTestToast(mContext, getString(R.string.err_select_time));
                    return;
                }
                mBirthdays.setText(date);
                takePhoneLi.setVisibility(View.GONE);
                selectBirthday.setVisibility(View.GONE);
                cityPicker.setVisibility(View.GONE);
                select_p_city.setVisibility(View.GONE);
                // The date is stored both in the label, which the submit methods send, and in
                // mManager, which the birthday panel reads back the next time it opens.
                mManager.setBirthday(date);
                break;

            case R.id.take_phone:
                takePhoneLi.setVisibility(View.GONE);
                if (ImageManager.isSdcardExisting()) {
                    Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // The camera writes its photo to the same URI that onActivityResult later
                    // passes to beginCrop for CAMERA_REQUEST_CODE.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageManager.getImageUri());
                    cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
                } else {
                    ShowToast(getString(R.string.insert_sdcard));
                }
                break;
            case R.id.select_from_sd:
                takePhoneLi.setVisibility(View.GONE);
                // Opens an image picker whose result returns to onActivityResult under
                // Crop.REQUEST_PICK.
                Crop.pickImage(this);
                break;

            case R.id.cancel:
                // Closes only the photo and birthday panels; the city panel keeps its current
                // visibility.
                takePhoneLi.setVisibility(View.GONE);
                selectBirthday.setVisibility(View.GONE);
                break;
        }
    }


    private void initUserInfo() {
        //设置图像，昵称，生日，性别，城市
        if (mManager.getCountType().equals("sina") || mManager.getCountType().equals("qq")) {
            initSpeUserInfo(mManager.getCountType());
        } else {//非第三方登录
            initDefaultUserInfo();
        }
        setCityValue(mManager.getProvinceName(), mManager.getCityName());
    }

    private void initSpeUserInfo(String type) {
        mNiceName.setText(MemberManager.getInstance().getFirstName());
        String logo = MemberManager.getInstance().getAvatar();
        updateMyIcon(logo);
        Log.i("updateUserIcon", "updateUserIcon====" + logo);
        Log.i("logo_edit", MemberManager.getInstance().getAvatar());
        gander = mManager.getGender();
        // 1 highlights the male button, 0 the female one and -1 neither; any other value is shown
        // raw in a toast and the buttons keep their layout backgrounds.
        if (gander == 1) {
            isMale.setBackgroundResource(R.drawable.is_male_background);
            isFemale.setBackgroundResource(R.drawable.is_female_background_item);
        } else if (gander == 0) {
            isMale.setBackgroundResource(R.drawable.is_male_background_item);
            isFemale.setBackgroundResource(R.drawable.is_female_background);
        } else if (gander == -1) {
            isMale.setBackgroundResource(R.drawable.is_male_background_item);
            isFemale.setBackgroundResource(R.drawable.is_female_background_item);
        } else {
            ShowToast("gander" + gander);
        }
        updateBirthDay();
    }

    //更新生日
    private void updateBirthDay() {
        // A null or empty stored birthday shows the prompt text in the birthday label, and that
        // label is what the length check on submit reads.
        String mBirth = mManager.getBirthday();
        if (mBirth != null && !mBirth.equals("")) {
            mBirthdays.setText(mBirth);
        } else {
            mBirthdays.setText(getResources().getString(R.string.please_selecter));
        }
    }

    private void initDefaultUserInfo() {
        String userIconUrl = MemberManager.getInstance().getAvatar();
        updateMyIcon(userIconUrl);
        Log.i("updateUserIcon", "updateUserIcon====" + MemberManager.getInstance().getAvatar());
        mNiceName.setText(MemberManager.getInstance().getFirstName());
        updateBirthDay();
        gander = mManager.getGender();
        if (gander == 1) {
            isMale.setBackgroundResource(R.drawable.is_male_background);
            isFemale.setBackgroundResource(R.drawable.is_female_background_item);
        } else if (gander == 0) {
            isMale.setBackgroundResource(R.drawable.is_male_background_item);
            isFemale.setBackgroundResource(R.drawable.is_female_background);
        } else if (gander == -1) {
            isMale.setBackgroundResource(R.drawable.is_male_background_item);
            isFemale.setBackgroundResource(R.drawable.is_female_background_item);
        } else {
            ShowToast("gander" + gander);
        }
    }

    //更新头像
    private void updateMyIcon(String userIconUrl) {
        // The URL string is parsed into a Uri and loaded through a Fresco controller, which
        // replaces the image the view showed before.
        Uri uIconuri = Uri.parse(userIconUrl);
        initDraweeController(img_user_icon, uIconuri);
    }

    /**
     * 初始化controller
     *
     * @param mSimpleDraweeView
     * @param mUri
     */
    private void initDraweeController(SimpleDraweeView mSimpleDraweeView, Uri mUri) {
        if (mSimpleDraweeView != null && mUri != null) {
            // setAutoPlayAnimations makes an animated avatar start playing as soon as it has
            // loaded; with a null view or Uri nothing is changed.
            DraweeController draweeController = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(mUri).build();
            mSimpleDraweeView.setController(draweeController);
        }
    }


    //定位功能
    private LinkedHashMap<String, String> setParseLocation() {
        // Seconds since the epoch, so 1700000000123 ms becomes 1700000000.
        long timeDate = System.currentTimeMillis() / 1000;
        String timeZone = PostsManage.getTimeZoneText();
        String mLat = mLatitude + "";
        String mLon = mLongitude + "";
        Log.i("endmLatitude", mLatitude + "mLatitude" + mLongitude + "mLongitude");
        // The request type is "4" when is600dp() reports a large screen and "1" otherwise.
        String s = is600dp() ? "4" : "1";
        Log.i("key", mLat + mLon);
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("lat", mLat);
        map.put("lon", mLon);
        map.put("time", timeDate + "");
        map.put("timezone", timeZone);
        map.put("type", s);
        // The sign entry is added last, so it is computed only from the five entries before it;
        // LinkedHashMap keeps insertion order, so any iteration over the map sees lat, lon, time,
        // timezone, type, sign.
        map.put("sign", CommonUtil.post4linkedHashMap2String(map));
        return map;
    }

    //取数据
    private String getUrl() {
        // setParseLocation runs on every call, so each URL carries a fresh time and sign built
        // from the current static coordinates.
        String newUrl = ConstServer.getBaseAppUrl() + "/user/getSiteInfo?"
                + PostsManage.getArgument(setParseLocation());
        Log.i("newUrl", newUrl);
        return newUrl;
    }

    //根据获取的地址更新页面显示
    private void setCityValue(String pString, String cString) {
        // When either name is null or the province name is empty, only the prompt is shown.
        if (pString == null || cString == null || pString.equals("")) {
            line_selecter.setText(getResources().getString(R.string.please_selecter));
        } else {
            // Only this branch makes the province label visible and writes both labels; the prompt
            // branch leaves their text and visibility as they were.
            provinceValue.setVisibility(View.VISIBLE);
            line_selecter.setVisibility(View.VISIBLE);
            line_selecter.setText("-");
            provinceValue.setText(pString);
            cityValue.setText(cString);
        }
    }

    //用于网络加载对话框
    ProgressDialog progressDialog;

    //根据经纬度获寻地址信息
    private void getCityName() {
        // Cancelling the dialog only dismisses it; the request keeps running and its callback
        // still updates the labels.
        progressDialog = ProgressDialog.show(this, null, mContext.getString(R.string.loading), true, true, ONCancelListener);
        JsonVolleyRequest.requestGet(this, getUrl(), 1,
                new VolleyPostListner() {// 请求

                    @Override
                    public void volleyPostSuccess(int tag, JSONObject response) {
                        Log.i("response+", response + "");
                        Logger.d("Editinfo", " getCityName  " + response.toString());
                        try {
                            int status = response.getInt("status");
                            if (status == 1) {
                                // The result field holds JSON as a string, so it is parsed a
                                // second time; the province id is read before the location check,
                                // so a result without it throws and is caught.
                                String result = response.getString("result");
                                JSONObject jsonOb = new JSONObject(result);
                                String province_id = jsonOb.getString("province");
                                String mLat = mLatitude + "";
                                String mLon = mLongitude + "";
                                // With no fix both coordinates are 0, whose text "0.0" is 3
                                // characters, so the prompt is shown and the server's ids are
                                // ignored. Only when at least one coordinate's text is longer than
                                // 5 characters are the returned ids used.
                                if (mLat.length() <= 5 && mLon.length() <= 5) {//定位失败
                                    line_selecter.setVisibility(View.VISIBLE);
                                    line_selecter.setText(getResources()
                                            .getString(R.string.please_selecter));
                                } else {//定位成功
                                    String city_id = jsonOb.getString("city");
                                    // The city name comes from the local area map while the
                                    // province name comes from citycodeUtil; both ids are stored
                                    // in mManager, which the submit methods send.
                                    String cNameItem = getLocalCityBypandc(province_id, city_id);
                                    mManager.setCityId(city_id);
                                    mManager.setProvinceId(province_id);
                                    String pName = citycodeUtil.getProvinceName(
                                            province_id);
                                    setCityValue(pName, cNameItem);
                                }
                            } else if (status == 0) {//地址获取失败
                                // Status 0 shows the server's error_desc text; any other status
                                // leaves the labels unchanged.
                                String errorInfo = response.getString("error_desc");
                                ShowToast(errorInfo);
                                if (progressDialog.isShowing()) {
                                    if (progressDialog != null && progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        } finally {
                            // The finally block runs on every path, including the early return
                            // from catch, so the dialog is always closed once a reply arrives; the
                            // isShowing check makes the second dismiss after status 0 do nothing.
                            if (progressDialog.isShowing()) {
                                if (progressDialog != null && progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                    }

                    @Override
                    public void volleyPostError(int tag, VolleyError error) {
                        Log.i("error", error.toString());
                        ShowToast(getString(R.string.err_net_toast));
                        progressDialog.dismiss();
                    }
                }, null, "");
    }

    /**
     * Returns null when the field is missing or cannot be read as a string, so one absent field
     * reaches its setter as null instead of aborting the whole copy.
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

    //注册请求成功
    private void sendRegistSuc(JSONObject response) throws Exception {
        // The logo object with its big entry, and the integers auth, accountType, isUpdate and
        // firstLoginPoints, are read with throwing getters; if any is missing, the method stops
        // before finish() and the caller's catch prints the error. Other fields go through
        // getColumn or opt calls, which fall back to null, 0 or empty.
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
        // passWords was captured in userRegister just before the request was built, so the stored
        // password is the one that was sent.
        mManager.setPassword(passWords);
        mManager.setProvinceId(getColumn("province", jsonOb));
        mManager.setCityName(getColumn("cityName", jsonOb));
        mManager.setProvinceName(getColumn("provinceName", jsonOb));
        try {
            mManager.setGender(jsonOb.getInt("gender"));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        mManager.setAvatar(logo);
        mManager.setAuth("" + jsonOb.getInt("auth"));
        try {
            mManager.setGender(jsonOb.getInt("gender"));
            mManager.setIsFull(jsonOb.getInt("isFull"));
        } catch (Exception e1) {
            e1.printStackTrace();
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
        try {
            mManager.setIntKey("try_done", jsonOb.optInt("try_done"));
            mManager.setIntKey("try_level", jsonOb.optInt("try_level"));
            // opt returns null for a missing key, and toString on it throws; that is caught here,
            // so try_done and try_level are still stored but the statistics call is skipped.
            mManager.setStringKey("try_tag", jsonOb.opt("try_tag").toString());
            mManager.setStringKey("try_rules", jsonOb.opt("try_rules").toString());
            Stat.statMap(EditInfoActivity.this, "083", "appear", "newuser_sign");
        } catch (Exception e) {
            e.printStackTrace();
        }

        CommonUtil.showToast(mContext, desc);

        // First-login points are added to the current balance, for example 100 plus 20 gives 120;
        // then the screen reports RESULT_OK and closes.
        mManager.setMyPoint(mManager.getMyPoint() + firstLoginPoints);
        mManager.setIsFromRegister(true);
        setResult(RESULT_OK);
        finish();
    }

    //更新信息请求成功
    private void sendUpdateSuc(JSONObject response) throws Exception {
        // A result without a logo object makes optJSONObject return null and the log line below
        // throw, so nothing after it runs and the caller's catch handles it.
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
        mManager.setCityId(getColumn("city", jsonOb));
        mManager.setProvinceId(getColumn("province", jsonOb));
        mManager.setCityName(getColumn("cityName", jsonOb));
        mManager.setProvinceName(getColumn("provinceName", jsonOb));
        try {
            mManager.setGender(jsonOb.getInt("gender"));
            // isFull is set to 1 only when the gender integer can be read; otherwise both setters
            // are skipped.
            mManager.setIsFull(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        response.optString("error_desc");
        int isFirstLogin = jsonOb.optInt("isFirstLogin");
        int firstLoginPoints = jsonOb.optInt("firstLoginPoints");
        jsonOb.optString("firstLoginDesc");
        // optInt gives 0 for absent fields, so a reply without isFirstLogin or with no points
        // takes the plain branch. Both branches close through startEnter; only the first adds the
        // points and marks the member as coming from registration.
        if (isFirstLogin == 1 && firstLoginPoints > 0) {//完善信息，并显示完善信息赠送的Points
            mManager.setMyPoint(mManager.getMyPoint() + firstLoginPoints);
            mManager.setIsFromRegister(true);
            startEnter();
        } else {
            ShowToast("保存成功");
            startEnter();
        }

    }

    /**
     * Set in userRegister and read in sendRegistSuc, so a registration reply stores the password
     * that was used for its request.
     */
    String passWords = null;

    //用户注册
    private void userRegister() {
        // Every value sent comes from mManager except the birthday and nickname, which are read
        // from the views, so the picks stored during editing are what get submitted.
        passWords = mManager.getPassWord();
        PostsManage.getDeviceIds(this);
        PostsManage.getTimeZoneText();
        String areaCode = "86";
        String birthday = mBirthdays.getText().toString();
        String cityId = mManager.getCityId();
        String mobile = mManager.getPhone();
        String nickName = mNiceName.getText().toString();
        String password = mManager.getPassWord();
        String provinceId = mManager.getProvinceId();
        String type = PostsManage.getDeviceType(this);
        int genders = mManager.getGender();
        String logo = mManager.getAvatar();

        //请求注册

        RegisterTask task = new RegisterTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(final ProjProtocolTask t, final String str, long taskid) {
                try {
                    // The raw reply decides the branch; a failing reply goes to dealRequestFail as
                    // a string, while a successful one is parsed here and handled on the UI
                    // thread, where sendRegistSuc closes the screen.
                    if (BaseNetJsonTask.isSuccessful(str)) {
                        final JSONObject response = new JSONObject(str);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    sendRegistSuc(response);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dealRequestFail(str);
                                hideDialog();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onConnectionError(ProjProtocolTask t, Exception e) {
                // Connection errors are logged, the loading dialog shown by showSubmitDialog is
                // closed and a network toast is shown.
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        CommonUtil.showToast(mContext, R.string.err_net_toast);
                    }
                });
            }
        }, birthday, cityId, mobile, nickName, password, provinceId, type, genders, logo, areaCode);

        // The task is queued before the dialog is shown; when the callbacks arrive on another
        // thread, their runOnUiThread work queues behind this click handler, so hideDialog runs
        // after showSubmitDialog.
        ProjTaskHandler.getInstance().addTask(task);
        showSubmitDialog();

    }
    //更新用户信息

    private void updateUserInfo() {
        // Unlike registration, the update request sends the sid to identify the user and carries
        // no mobile, password or device type.
        String birthday = mBirthdays.getText().toString();
        String cityId = mManager.getCityId();
        String nickName = mNiceName.getText().toString();
        String provinceId = mManager.getProvinceId();
        int genders = mManager.getGender();
        String sid = mManager.getSid();
        String logo = mManager.getAvatar();

        UpdateUserInfoTask task = new UpdateUserInfoTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(final ProjProtocolTask t, final String str, long taskid) {
                try {
                    if (BaseNetJsonTask.isSuccessful(str)) {
                        final JSONObject response = new JSONObject(str);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    // hideDialog runs after sendUpdateSuc whether it returned
                                    // normally or threw, so the dialog closes on both paths.
                                    sendUpdateSuc(response);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                hideDialog();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dealRequestFail(str);
                                hideDialog();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onConnectionError(ProjProtocolTask t, Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        CommonUtil.showToast(mContext, R.string.err_net_toast);
                    }
                });
            }
        }, birthday, cityId, nickName, provinceId, genders, sid, logo);

        ProjTaskHandler.getInstance().addTask(task);
        showSubmitDialog();

    }


    /**
     * Cancelling only dismisses the dialog; it does not stop the location request that opened it.
     */
    DialogInterface.OnCancelListener ONCancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            dialog.dismiss();
        }
    };

    //返回结果并关闭页面
    private void startEnter() {
        // Reports RESULT_OK to the starting activity, hides the keyboard while the views still
        // exist, then closes the screen.
        setResult(RESULT_OK);
        hideKeyboard();
        finish();
    }

    //用户注册所带参数
    private LinkedHashMap<String, String> setRegisterParse() {
        // Builds the registration parameters in a fixed key order, with the time in seconds, and
        // adds the sign last so it is computed over every entry before it. Compared with the
        // values userRegister passes to RegisterTask, it also adds channels, deviceId, time,
        // timezone and version.
        long timeDate = System.currentTimeMillis() / 1000;
        PostsManage.getInstence(getApplication());
        String deviceId = PostsManage.getDeviceIds(this);
        String timeZone = PostsManage.getTimeZoneText();
        String areaCode = "86";
        String birthday = mBirthdays.getText().toString();
        String cityId = mManager.getCityId();
        String mobile = mManager.getPhone();
        String nickName = mNiceName.getText().toString();
        String password = mManager.getPassWord();
        String provinceId = mManager.getProvinceId();
        String type = PostsManage.getDeviceType(this);
        int genders = mManager.getGender();
        String logo = mManager.getAvatar();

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

    //修改用户信息所带参数
    private LinkedHashMap<String, String> setUpdateUserInfoParse() {
        // Builds the update parameters the same way: the fields updateUserInfo sends, plus
        // channels, time, timezone and version, with the sign computed last over the entries
        // before it.
        long timeDate = System.currentTimeMillis() / 1000;
        String timeZone = PostsManage.getTimeZoneText();
        String birthday = mBirthdays.getText().toString();
        String cityId = mManager.getCityId();
        String nickName = mNiceName.getText().toString();
        String provinceId = mManager.getProvinceId();
        int genders = mManager.getGender();
        String sid = mManager.getSid();
        String logo = mManager.getAvatar();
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

    private void beginCrop(Uri source) {
        // Every crop writes to the same "cropped" file in the cache directory, replacing the
        // previous one; asSquare forces a 1:1 result, and the crop returns under
        // Crop.REQUEST_CROP.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Crop.of(source, destination).asSquare().start(this);
    }

    private void handleCrop(int resultCode, Intent result) {
        // Only RESULT_OK with a non-null output goes on to resizing and upload; an error code
        // shows Crop's error message, and any other code such as a user cancel does nothing.
        if (resultCode == RESULT_OK) {
            Uri uri = Crop.getOutput(result);
            if (uri != null) {
                showResizeImage(uri.getPath());
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void showResizeImage(String data) {
        // Any failure while decoding the cropped file or starting the upload is printed and
        // ignored, so the avatar stays unchanged.
        try {
            bitmap = lessenUriImage(data);
            uploadWithForm(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes in two passes: the first only reads the bounds, and the second uses a sample size of
     * the height divided by 320, truncated and at least 1. A 1280-pixel-high image gives 4 and
     * about 320 pixels; 200 pixels gives 0, which is raised to 1. The decoder may round a sample
     * size down to a power of two. The result is then rotated by the EXIF degree read from the
     * file.
     */
    public static final Bitmap lessenUriImage(String path) {
        File file = new File(path);
        int degree = ImageUtils.readPictureDegree(file.getAbsolutePath());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int be = (int) (options.outHeight / (float) 320);
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return ImageUtils.rotaingImageView(degree, bitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // A picked image is cropped from the Uri the picker returned; a camera shot is cropped
        // from the fixed capture Uri. A crop result is passed to handleCrop whatever its result
        // code, so that method can handle errors and cancels.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(result.getData());
        } else if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            beginCrop(ImageManager.getImageUri());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        }
        super.onActivityResult(requestCode, resultCode, result);
    }

    private void getLocations() {
        // 获取引用
        String contextService = "location";
        loctionManager = (LocationManager) getSystemService(contextService);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);// 高精度
        criteria.setAltitudeRequired(false);// 不要求海拔
        criteria.setBearingRequired(false);// 不要求方位
        criteria.setCostAllowed(true);// 允许有花费
        criteria.setPowerRequirement(Criteria.POWER_LOW);// 低功耗

        // Passing true limits the choice to enabled providers; when none matches, the result is
        // empty, so no initial fix is read, no updates are registered and the coordinates keep
        // their earlier values.
        String provider = loctionManager.getBestProvider(criteria, true);// 从可用的位置提供器中，匹配以上标准的最佳提供器
        if (!CommonUtil.isEmpty(provider)) {
            // 获得初始化位置
            Location location = loctionManager.getLastKnownLocation(provider);
            // 更新
            updateWithNewLocation(location);
            // 设置监听器，自动更新的最小时间间隔为10秒或最小位移变化超过10米
            loctionManager.requestLocationUpdates(provider, 10000, 10,
                    locationListener);
        }
    }

    /**
     * Stores the coordinates in the static fields and saves them through LocationUtil. A null
     * location also writes 0 both here and to the saved values, so a missing fix replaces any
     * coordinates saved earlier.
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

    private void uploadWithForm(final Bitmap bitmap) {
        // onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker
        // thread; the dialog created before the upload is the one dismissed after it.
        AsyncTask<String, Void, Integer> asyncTask = new AsyncTask<String, Void, Integer>() {
            ProgressDialog mLogInProgressDialog;

            @Override
            protected void onPreExecute() {
                // 创建ProgressDialog对象
                mLogInProgressDialog = new ProgressDialog(EditInfoActivity.this);
                mLogInProgressDialog.setMessage(getString(R.string.loading));
                mLogInProgressDialog.show();
                mLogInProgressDialog.setCanceledOnTouchOutside(false);
                super.onPreExecute();

            }

            @Override
            protected Integer doInBackground(String... ep) {
                int results = 5;// 5:网络异常 0：上传失败；1：上传成功
                try {
                    // A random UUID is the multipart boundary; the body holds a text part named
                    // pageType with value 0, then a file part named uploadInput, then the closing
                    // boundary, which is the boundary followed by two dashes.
                    String BOUNDARY = UUID.randomUUID().toString();
                    String PREFIX = "--";
                    String LINEND = "\r\n";
                    String MULTIPART_FROM_DATA = "multipart/form-data";
                    String CHARSET = "UTF-8";

                    URL uri = new URL(ConstServer.getBaseUploadImageUrl());
                    HttpURLConnection conn = (HttpURLConnection) uri
                            .openConnection();
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("connection", "keep-alive");
                    conn.setRequestProperty("Charsert", "UTF-8");
                    conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA
                            + ";boundary=" + BOUNDARY);

                    StringBuilder sb = new StringBuilder();
                    sb.append(PREFIX);
                    sb.append(BOUNDARY);
                    sb.append(LINEND);
                    sb.append("Content-Disposition: form-data; name=\"pageType\""
                            + LINEND);
                    sb.append("Content-Type: text/plain; charset=" + CHARSET
                            + LINEND);
                    sb.append("Content-Transfer-Encoding: 8bit" + LINEND);
                    sb.append(LINEND);
                    sb.append("0");
                    sb.append(LINEND);

                    DataOutputStream outStream = new DataOutputStream(conn
                            .getOutputStream());
                    outStream.write(sb.toString().getBytes());

                    // If writing the image part fails, the error is printed and the closing
                    // boundary is still written, so the request is sent without complete image
                    // data.
                    try {
                        StringBuilder sb1 = new StringBuilder();
                        sb1.append(PREFIX);
                        sb1.append(BOUNDARY);
                        sb1.append(LINEND);
                        sb1.append("Content-Disposition: form-data; name=\"uploadInput\"; filename=\"uicon.jpg\""
                                + LINEND);
                        sb1.append("Content-Type: application/octet-stream; charset="
                                + CHARSET + LINEND);
                        sb1.append(LINEND);
                        outStream.write(sb1.toString().getBytes());

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();

                        // format转换，0-100压缩
                        bitmap.compress(Bitmap.CompressFormat.PNG, 75, baos);
                        bitmap.recycle();
                        byte[] buffer = baos.toByteArray();
                        outStream.write(buffer, 0, buffer.length);
                        baos.close();
                        outStream.write(LINEND.getBytes());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND)
                            .toString().getBytes();
                    outStream.write(end_data);
                    outStream.flush();
                    outStream.close();
                    // Any status other than 200 leaves the result at 5, so the UI reports it as a
                    // network error; a JSON status other than 0 or 1 does the same.
                    int res = conn.getResponseCode();
                    if (res == 200) {
                        InputStream in = conn.getInputStream();
                        StringBuilder sb2 = new StringBuilder();
                        int ch;
                        while ((ch = in.read()) != -1) {
                            sb2.append((char) ch);
                        }
                        JSONObject jsonObject = new JSONObject(sb2
                                .toString());
                        int status = jsonObject.getInt("status");
                        if (status == 1) {
                            String result = jsonObject.getString("result");
                            JSONObject json = new JSONObject(result);
                            String imgUrl = json.optString("imageName");
                            // The uploaded image name becomes the avatar that the submit paths
                            // send and that the avatar check on submit inspects.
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
                    // On success the avatar view is reloaded from mManager and the birthday and
                    // city panels are hidden; in both the normal path and the exception path the
                    // upload dialog is dismissed if it is still showing.
                    if (result == 1) {
                        updateMyIcon(mManager.getAvatar());//更新头像
                        ShowToast(getString(R.string.upload_photo_success));
                        selectBirthday.setVisibility(View.GONE);
                        select_p_city.setVisibility(View.GONE);
                        cityPicker.setVisibility(View.GONE);

                    }
                    if (result == 0) {
                        ShowToast(getString(R.string.upload_photo_fail));
                    }
                    if (result == 5) {
                        CommonUtil.showToast(mContext, R.string.err_net_toast);
                    }
                    if (mLogInProgressDialog != null
                            && mLogInProgressDialog.isShowing()) {
                        mLogInProgressDialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    if (mLogInProgressDialog != null
                            && mLogInProgressDialog.isShowing()) {
                        mLogInProgressDialog.dismiss();
                    }
                }
            }
        };
        // The string argument is not read by doInBackground; the bitmap reaches it through the
        // final parameter.
        asyncTask.execute("");
    }

    private void getaddressinfo() {
        // The asset's data entry is parsed into provinces, and each province id is mapped to its
        // city list. If the entry is missing or parsing fails, city_map stays empty, and
        // getLocalCityBypandc then has no list for any province.
        String area_str = FileUtil.readAssets(getApplicationContext(), "area.json");
        try {
            JSONObject object = new JSONObject(area_str);
            if (object.has("data")) {
                Object obj = object.get("data");
                province_list = Province.parseIfArrays(obj);
                HashMap<String, List<City>> hashMap = new HashMap<String, List<City>>();
                for (int i = 0; i < province_list.size(); i++) {
                    Province province = province_list.get(i);
                    // When two provinces share an id, the later one's city list replaces the
                    // earlier one.
                    hashMap.put(province.getPid(), province.getCityList());
                }
                city_map = hashMap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ArrayList<Province> province_list = new ArrayList<>();

    private HashMap<String, List<City>> city_map = new HashMap<>();

    /**
     * Scans the province's cities in list order, skips null entries and returns the name of the
     * first city whose id matches. When nothing matches, it returns the empty string, so
     * setCityValue shows the province with an empty city label. The province id must exist in
     * city_map, which getaddressinfo fills.
     */
    private String getLocalCityBypandc(String province_id, String city_id) {
        List<City> cities = city_map.get(province_id);
        String cName = "";
        for (int i = 0; i < cities.size(); i++) {
            City city = cities.get(i);
            if (city != null) {
                if (city.getCid().equals(city_id)) {
                    cName = city.getCname();
                    break;
                }
            }
        }
        return cName;
    }

    //提交时的加载对话框
    private void showSubmitDialog() {
        // The dialog is created once and reused. The message is set and show called only when it
        // is not already showing, so a repeated submit does not open a second dialog; touches
        // outside it do not dismiss it.
        if (dialog == null) {
            dialog = new ProgressDialog(mContext);
        }
        dialog.setCanceledOnTouchOutside(false);
        if (!dialog.isShowing()) {
            String str = getString(R.string.following);
            dialog.setMessage(str);
            dialog.show();
        }
    }

    private void hideDialog() {
        // Does nothing when the dialog was never created or is already closed, so several
        // callbacks may call it in turn.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
