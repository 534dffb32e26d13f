/*
 * Second step of adding a health account: it reads the avatar, nickname and gender passed as
 * extras, lets the user set a height on a horizontal ruler and a birth date on a wheel, then
 * creates the body-fat user on the server. initData relies on the views found in initViews,
 * including the WheelTime built there. The next-step button validates all the fields and asks for
 * location permission. Only a granted result posts the form with YogaHttpCommonRequest. On success
 * it builds a BodyFatUserInfo carrying the returned id, opens ScaleScanActivity and finishes.
 */
package com.rendalor.cn.module.health.account;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.view.WheelTime;
import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.BodyFatUserInfo;
import com.rendalor.cn.model.bean.FatUserOperationInfo;
import com.rendalor.cn.module.health.scale.ScaleScanActivity;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.widget.ScaleView.BaseScaleView;
import com.rendalor.cn.widget.ScaleView.HorizontalScaleScrollView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.permission.PermissionRequester;
import com.rendalor.h2.permission.PermissionResult;
import com.rendalor.h2.permission.PermissionsUtil;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import java.util.Calendar;
import java.util.Date;

import io.reactivex.disposables.Disposable;

public class HealthAccountAddSecondActivity extends TitleBarActivity implements ViewClickHelper.ClickCallback<View> {

    private TextView statureText;
    private HorizontalScaleScrollView heightRuler;
    private TextView birthdayText;
    private TextView nextStepText;
    /**
     * Built by hand in initViews on the layout root rather than looked up by id.
     */
    private WheelTime datePicker;

    private String avatarUrl;
    private String nickname;
    private int gender;
    /**
     * Set from the ruler's scale; the default is 160 or 170, chosen by gender in getPageSource.
     */
    private int height;
    /**
     * Held in milliseconds and sent in seconds.
     */
    private long birthDate;

    public static Intent createIntent(Context context, String avatarUrl, String nickname, int gender) {
        Intent intent = new Intent(context, HealthAccountAddSecondActivity.class);
        intent.putExtra("avatar", avatarUrl);
        intent.putExtra("nickname", nickname);
        intent.putExtra("gender", gender);
        return intent;
    }


    @Override
    protected void initData() {
        setMiddleTitle(String.format(getString(R.string.bind_base_info_title),2));
        if (getIntent() != null) {
            avatarUrl = getIntent().getStringExtra("avatar");
            nickname = getIntent().getStringExtra("nickname");
            // Falls back to -1 when the extra is missing, and getSearchGroups then refuses the
            // submit.
            gender = getIntent().getIntExtra("gender", -1);
        }
        getPageSource();

        datePicker.setCyclic(false);
        datePicker.setItemSpacing((float) ImageUtils.dp2px(context, 7));
        datePicker.setLabels("年", "月", "日", "", "", "");
        // Shows the default birth date set in getPageSource before the wheel has been moved.
        birthdayText.setText(CommonUtil.formatDateMillis(birthDate));

        statureText.setText(String.valueOf(height));

    }

    @Override
    protected void bindListeners() {
        ViewClickHelper.setClickListeners(this, nextStepText);
        datePicker.setScrollStopListener(new WheelTime.ScrollStopListener() {

            @Override
            public void scrollStop(Date date) {
                // The birth date updates only when the wheel stops, not during scrolling.
                birthDate = date.getTime();
                birthdayText.setText(CommonUtil.formatDateMillis(birthDate));
            }
        });

        heightRuler.setOnScrollListener(new BaseScaleView.OnScrollListener() {
            @Override
            public void onScaleScroll(int scale) {
                // height always follows the ruler's current scale, and the label shows the same
                // integer.
                height = scale;
                statureText.setText(String.format("%d", scale));
            }
        });

    }

    @Override
    public void initViews() {
        statureText = findViewById(R.id.tv_stature);
        heightRuler = findViewById(R.id.ruler);
        nextStepText = findViewById(R.id.tv_next_step);
        birthdayText = findViewById(R.id.tv_birthday);
        // The first child of android.R.id.content is the inflated layout root, which holds the
        // wheel views.
        final ViewGroup contentView = findViewById(android.R.id.content);
        datePicker = new WheelTime(contentView.getChildAt(0), TimePickerView.Type.YEAR_MONTH_DAY, Gravity.CENTER, 18);

    }

    @Override
    public void accept(View v) throws Exception {
        switch (v.getId()) {
            case R.id.tv_next_step:
                // getSearchGroups is the form validity check; when it fails, nothing is requested
                // and no message is shown.
                if (getSearchGroups()) {
                    requestLocationPermission();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_health_add_account_2;
    }

    private void getPageSource() {
        // 1 = 男
        if(gender != 1){
            height = 160;
        }else {
            height = 170;
        }
        final DisplayMetrics dm = new DisplayMetrics();
        final Display defaultDisplay = getWindowManager().getDefaultDisplay();
        defaultDisplay.getMetrics(dm);
        // The ruler needs the screen width in pixels to lay out its scale.
        heightRuler.setScreenWidth(dm.widthPixels);//设置屏幕宽度
        heightRuler.setCurScale(height);

        // The default birth date is parsed from a string resource. It is then split into year,
        // month and day, where the month is the 0-based Calendar value, to position the wheel.
        birthDate = CommonUtil.parseDayToMillis(getString(R.string.zero_time));
        Calendar birthDateCalendar = Calendar.getInstance();
        birthDateCalendar.setTimeInMillis(birthDate);
        int year = birthDateCalendar.get(Calendar.YEAR);
        int month = birthDateCalendar.get(Calendar.MONTH);
        int day = birthDateCalendar.get(Calendar.DAY_OF_MONTH);
        datePicker.setRangeStart(0L);
        datePicker.setPicker(year,month,day);

    }


    private boolean getSearchGroups() {
        // A birthDate or height of 0 is treated as unset, just like an empty avatar, an empty
        // nickname or a gender of -1.
        return !TextUtils.isEmpty(avatarUrl) && !TextUtils.isEmpty(nickname) && gender != -1
                && birthDate != 0 && height != 0;
    }


    private void requestLocationPermission() {
        PermissionRequester requester = new PermissionRequester(this);
        // 获取定位权限
        requester.request(this, ss -> requestPermissionsRx(requester, ss), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void requestPermissionsRx(PermissionRequester requester, String[] ss) {
        requester.requestRx(ss)
                .subscribe(permissionResult -> {
                    onPermissionResult(permissionResult);
                }, HealthAccountAddSecondActivity::ignoreError)
                .isDisposed();
    }

    private void onPermissionResult(PermissionResult permissionResult) throws Exception {
        if (!permissionResult.granted) {
            PermissionsUtil.showDeniedDialog(this, permissionResult.getName());
        } else {
            // The account is submitted only on this granted branch; a denial shows the dialog and
            // the form stays open.
            submitAccount();
        }
    }


    private void submitAccount() {
        final HttpParams httpParams = new HttpParams();
        httpParams.put("account_type", 2);
        httpParams.put("account_name", nickname);
        // The birth date is converted from milliseconds to seconds, for example 1500000 ms becomes
        // 1500.
        httpParams.put("birth_date", birthDate / 1000);
        httpParams.put("height", height);
        httpParams.put("gender", gender);
        httpParams.put("image_url", avatarUrl);
        // The lifecycle transformer ties the request to this activity, and doOnSubscribe shows the
        // loading indicator when it starts.
        YogaHttpCommonRequest.createBodyFatUser(getLifecycleTransformer(), httpParams, new HttpCallBack<FatUserOperationInfo>() {
            @Override
            public void doOnSubscribe(Disposable d) {
                setLoadingVisible(true);
            }

            @Override
            public void onSuccess(FatUserOperationInfo fatUserOperationInfo) {
                setLoadingVisible(false);
                final BodyFatUserInfo bodyFatUserInfo = new BodyFatUserInfo();
                bodyFatUserInfo.image_url = avatarUrl;
                bodyFatUserInfo.account_name = nickname;
                bodyFatUserInfo.gender = gender;
                bodyFatUserInfo.height = height;
                bodyFatUserInfo.birth_date = birthDate/1000;
                // The numeric id from the response is turned into a string by concatenation.
                bodyFatUserInfo.body_info_id = ""+fatUserOperationInfo.body_info_id;
                startActivity(ScaleScanActivity.createIntent(context, bodyFatUserInfo));
                // Finishing means Back from ScaleScanActivity does not return to this form.
                finish();
            }

            @Override
            public void onFail(ApiException e) {
                setLoadingVisible(false);
                ToastUtil.show(e.getMessage());
            }
        });

    }


    /**
     * Serves as the error consumer for the permission stream; errors are dropped silently.
     */
    private static void ignoreError(Throwable throwable) throws Exception {
    }

}
