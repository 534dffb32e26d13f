/*
 * Runs a two-step visitor setup for a body-fat profile: step 1 picks gender and birthday on a date
 * wheel, and step 2 picks height on a horizontal ruler. The fields step, gender, birthDate and
 * height are shared state. Listeners write them, and the final submit reads them. Next on step 1
 * switches pages. Next on step 2 asks for location permission and, once it is granted, posts the
 * profile and opens the scale scan screen with the same values. Back on step 2 returns to step 1
 * instead of closing the screen.
 */
package com.rendalor.cn.module.health.account;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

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

public class HealthAccountVisitantActivity extends TitleBarActivity implements ViewClickHelper.ClickCallback<View> {

    private ConstraintLayout firstPageLayout;
    private ConstraintLayout maleLayout;
    private ImageView maleIcon;
    private TextView maleText;
    private ConstraintLayout femaleLayout;
    private ImageView femaleIcon;
    private TextView femaleText;
    private TextView birthdayText;
    private ConstraintLayout secondPageLayout;
    private TextView statureText;
    private HorizontalScaleScrollView rulerView;
    private TextView nextStepText;
    private WheelTime timePicker;
    /**
     * Birth date in epoch milliseconds, changed only when the date wheel stops scrolling; it is
     * divided by 1000 and sent as seconds.
     */
    private long birthDate;
    /**
     * Height value reported by the ruler; it is overwritten by ruler scrolls and reset each time
     * step 2 is entered.
     */
    private int height;
    /**
     * Set only in onStart and used by the 1500 ms guard on the Next button.
     */
    private long lastClickTime;
    /**
     * 1 selects the male styling and any other value the female styling; the female card stores 0
     * and the male card stores 1.
     */
    private int gender;
    /**
     * Either 1 or 2; it decides which page is visible, the number in the title, and what Next and
     * Back do.
     */
    private int step = 1;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, HealthAccountVisitantActivity.class);
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_account_visitant;
    }

    @Override
    public void initViews() {
        firstPageLayout = findViewById(R.id.cl_first_page);
        maleLayout = findViewById(R.id.cl_male);
        maleIcon = findViewById(R.id.iv_male);
        maleText = findViewById(R.id.tv_male);
        femaleLayout = findViewById(R.id.cl_female);
        femaleIcon = findViewById(R.id.iv_female);
        femaleText = findViewById(R.id.tv_female);
        birthdayText = findViewById(R.id.tv_birthday);
        secondPageLayout = findViewById(R.id.cl_second_page);
        statureText = findViewById(R.id.tv_stature);
        rulerView = findViewById(R.id.ruler);
        nextStepText = findViewById(R.id.tv_next_step);
    }

    @Override
    public void initData() {
        // The value and the label both come from the zero_time string, so they agree until the
        // first wheel scroll replaces both.
        birthDate = CommonUtil.parseDayToMillis(getString(R.string.zero_time));
        gender = 0;
        height = 160;
        birthdayText.setText(getString(R.string.zero_time));
        // The wheel is built on the first child of the content frame, so the layout must already
        // be inflated, as the findViewById calls in initViews also require; the constants 17 and
        // 18 are passed through unchanged.
        timePicker = new WheelTime(((ViewGroup) HealthAccountVisitantActivity.this.findViewById(android.R.id.content)).getChildAt(0),
                TimePickerView.Type.YEAR_MONTH_DAY, 17, 18);
        // The picker position is set from birthDate before the cyclic, spacing and label settings
        // are applied.
        setBirthdayPicker(birthDate);
        timePicker.setCyclic(false);
        timePicker.setItemSpacing((float) ImageUtils.dp2px(context, 7.0F));
        timePicker.setLabels("年", "月", "日", "", "", "");
        //默认是设置第一页 这里写死了
        firstPageLayout.setVisibility(View.VISIBLE);
        secondPageLayout.setVisibility(View.GONE);
        // The current step is formatted into the title, so step 1 fills the title's placeholder
        // with 1.
        setMiddleTitle(String.format(getString(R.string.account_visitant_title), step));
        updateGenderSelection(gender);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The ruler is given the screen width in pixels from the default display.
        rulerView.setScreenWidth(dm.widthPixels);
    }

    @Override
    public void bindListeners() {
        ViewClickHelper.setClickListeners(this, maleLayout, femaleLayout, nextStepText);
        timePicker.setScrollStopListener(new WheelTime.ScrollStopListener() {

            @Override
            public void scrollStop(Date date) {
                // birthDate changes only on scroll stop; the label is then re-formatted from the
                // same millisecond value, so the two stay in step.
                birthDate = date.getTime();
                birthdayText.setText(CommonUtil.formatDateMillis(birthDate));
            }
        });
        rulerView.setOnScrollListener(new BaseScaleView.OnScrollListener() {

            @Override
            public void onScaleScroll(int status) {
                // The ruler's scale value is stored unchanged as height and shown as a plain
                // integer.
                height = status;
                statureText.setText(String.format("%d", status));
            }
        });
    }

    /**
     * Submission goes through this check for coarse and fine location; the callback receives the
     * permissions that still have to be requested.
     */
    private void requestLocationPermission() {
        final PermissionRequester requester = new PermissionRequester(this);
        requester.checkPermissions(this, permissions -> requestEachPermission(requester, permissions),
                new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"});
    }

    private void requestEachPermission(PermissionRequester requester, String[] permissions) {
        // Each emitted PermissionResult goes to handlePermissionResult, and any stream error goes
        // to ignoreError, which does nothing with it.
        requester.request(permissions)
                .subscribe(result -> handlePermissionResult(result), throwable -> ignoreError(throwable))
                .isDisposed();
    }

    private void handlePermissionResult(PermissionResult permissionResult) throws Exception {
        // A denial shows the denied dialog for that permission and sends nothing; only a granted
        // result leads to the network request.
        if (!permissionResult.granted) {
            PermissionsUtil.showDeniedDialog(this, permissionResult.getName());
        } else {
            getPageSource();
        }
    }

    /**
     * Splits the timestamp using the default time zone; month comes from Calendar and is
     * zero-based, so January is 0, and the range start is set to 0 before the date is placed.
     */
    private void setBirthdayPicker(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        timePicker.setRangeStart(0L);
        timePicker.setPicker(year, month, day);
    }

    private void updateGenderSelection(int gender) {
        // The field is stored first, then both cards are restyled together, so exactly one card
        // shows the selected look.
        this.gender = gender;
        if (gender != 1) {
            //设置女性UI
            maleLayout.setBackgroundResource(R.drawable.shape_rectangle_gray_full);
            maleIcon.setImageResource(R.drawable.icon_male_normal);
            maleText.setTextColor(getResources().getColor(R.color.cn_textview_normal_color));
            femaleLayout.setBackgroundResource(R.drawable.bg_gender_male_select);
            femaleIcon.setImageResource(R.drawable.icon_female_select);
            femaleText.setTextColor(getResources().getColor(R.color.cn_textview_theme_color));
        } else {
            //设置男性UI
            maleLayout.setBackgroundResource(R.drawable.bg_gender_male_select);
            maleIcon.setImageResource(R.drawable.icon_male_select);
            maleText.setTextColor(getResources().getColor(R.color.cn_textview_theme_color));
            femaleLayout.setBackgroundResource(R.drawable.shape_rectangle_gray_full);
            femaleIcon.setImageResource(R.drawable.icon_female_normal);
            femaleText.setTextColor(getResources().getColor(R.color.cn_textview_normal_color));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resets the guard each time the activity starts, so Next taps within 1.5 s of the screen
        // becoming visible are ignored.
        lastClickTime = System.currentTimeMillis();
    }

    @Override
    public void accept(View view) throws Exception {
        switch (view.getId()) {
            case R.id.cl_female:
                updateGenderSelection(0);
                break;
            case R.id.cl_male:
                updateGenderSelection(1);
                break;
            case R.id.tv_next_step:
                // Example: if onStart ran at time t, a tap at t+1000 ms is ignored and a tap at
                // t+2000 ms is handled; later taps are not limited because lastClickTime is not
                // updated here.
                if ((System.currentTimeMillis() - lastClickTime) > 1500) {
                    //跳到第二页
                    if (step == 1) {
                        step = 2;
                        // Entering step 2 always resets height, to 160 for gender 0 or 170
                        // otherwise, which replaces any earlier ruler choice; the ruler is then
                        // moved to match.
                        if (gender == 0) {
                            height = 160;
                        } else {
                            height = 170;
                        }
                        rulerView.setCurScale(height);
                        setMiddleTitle(String.format(getString(R.string.account_visitant_title), step));
                        firstPageLayout.setVisibility(View.GONE);
                        secondPageLayout.setVisibility(View.VISIBLE);
                    } else {
                        //请求定位权限后提交
                        requestLocationPermission();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Going back keeps gender and birthDate; height is kept too, but it is reset again when
        // Next re-enters step 2.
        if (step == 2) {
            step = 1;
            setMiddleTitle(String.format(getString(R.string.account_visitant_title), step));
            firstPageLayout.setVisibility(View.VISIBLE);
            secondPageLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private static void ignoreError(Throwable throwable) throws Exception {
        // nothing to do here
    }

    /**
     * Posts the collected profile with the fixed account_type 3; the birth date is sent in
     * seconds, so 1,500,000,000,000 ms becomes 1,500,000,000.
     */
    private void getPageSource() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("account_type", 3);
        httpParams.put("birth_date", birthDate / 1000);
        httpParams.put("height", height);
        httpParams.put("gender", gender);
        YogaHttpCommonRequest.addBodyFatUser(getLifecycleTransformer(), httpParams, new HttpCallBack<FatUserOperationInfo>() {
            @Override
            public void doOnSubscribe(Disposable disposable) {
                // The loading indicator is shown on subscribe and hidden in both onSuccess and
                // onFail.
                setLoadingVisible(true);
            }

            @Override
            public void onSuccess(FatUserOperationInfo info) {
                navigateToScale(info);
            }

            public void navigateToScale(FatUserOperationInfo info) {
                setLoadingVisible(false);
                // Every profile value except body_info_id comes from the activity's fields; the
                // response's body_info_id is turned into a string by concatenating it with an
                // empty string.
                BodyFatUserInfo bodyFatUserInfo = new BodyFatUserInfo();
                bodyFatUserInfo.height = HealthAccountVisitantActivity.this.height;
                bodyFatUserInfo.gender = HealthAccountVisitantActivity.this.gender;
                bodyFatUserInfo.birth_date = HealthAccountVisitantActivity.this.birthDate / 1000;
                bodyFatUserInfo.body_info_id = info.body_info_id + "";
                startActivity(ScaleScanActivity.createIntent(context,  bodyFatUserInfo));
                // Finishing the activity removes this form from the back stack, so leaving the
                // scale scan screen does not return to it.
                finish();
            }

            @Override
            public void onFail(ApiException error) {
                // On failure the user stays on step 2 with a toast showing the error message and
                // can tap Next again to retry.
                setLoadingVisible(false);
                ToastUtil.show(error.getMessage());
            }
        });
    }
}
