/*
 * Two-step form that collects gender, birth date and height before scale binding. initBindInfo
 * builds userBindBean from the current user, and initData seeds the gender buttons, date wheel and
 * height ruler from it. initData must run before bindListeners, which hooks timePicker, because
 * initData creates it. Step 1 shows the gender and birthday page, and the next button switches to
 * the height page. Pressing next on step 2 requests location permission. Once permission is
 * granted, the bean is saved as JSON under "bind_user_info" for the current user and
 * ScaleBindingActivity is opened. Back asks for confirmation, and discarding also saves the bean.
 */
package com.rendalor.cn.module.health;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.view.WheelTime;
import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.UserBindBean;
import com.rendalor.cn.module.health.scale.ScaleBindingActivity;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.widget.ScaleView.HorizontalScaleScrollView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.h2.permission.PermissionRequester;
import com.rendalor.h2.permission.PermissionResult;
import com.rendalor.h2.permission.PermissionsUtil;
import com.rendalor.h2.util.UserUtil;
import com.evvavo.http.utils.GsonUtil;

import java.util.Calendar;
import java.util.Date;

public class BindingInfoActivity extends TitleBarActivity implements ViewClickHelper.ClickConsumer<View> {

    private ConstraintLayout firstPage;
    private ConstraintLayout maleLayout;
    private ImageView maleIcon;
    private TextView maleText;
    private ConstraintLayout femaleLayout;
    private ImageView femaleIcon;
    private TextView femaleText;
    private TextView birthdayText;
    private ConstraintLayout secondPage;
    private TextView statureText;
    private HorizontalScaleScrollView ruler;
    private TextView nextStepText;

    /**
     * Either 1 or 2. It only moves from 1 to 2 within this activity and never goes back.
     */
    private int step = 1;
    private WheelTime timePicker;
    /**
     * me holds gender (1 or 0), height, and birth_date in seconds; the widgets' callbacks write
     * into it directly.
     */
    private UserBindBean userBindBean;

    public static Intent createIntent(Context context) {
        return new Intent(context, BindingInfoActivity.class);
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_binding_info;
    }

    @Override
    public void initViews() {
        firstPage = findViewById(R.id.cl_first_page);
        maleLayout = findViewById(R.id.cl_male);
        maleIcon = findViewById(R.id.iv_male);
        maleText = findViewById(R.id.tv_male);
        femaleLayout = findViewById(R.id.cl_female);
        femaleIcon = findViewById(R.id.iv_female);
        femaleText = findViewById(R.id.tv_female);
        birthdayText = findViewById(R.id.tv_birthday);
        secondPage = findViewById(R.id.cl_second_page);
        statureText = findViewById(R.id.tv_stature);
        ruler = findViewById(R.id.ruler);
        nextStepText = findViewById(R.id.tv_next_step);
    }

    @Override
    public void initData() {
        initBindInfo();

        // birth_date is stored in seconds, while the picker below takes milliseconds, hence the
        // multiplication by 1000.
        birthdayText.setText(CommonUtil.formatDateSeconds(userBindBean.me.birth_date));
        // The wheel is attached to the first child of the content root, which is the inflated
        // activity layout.
        timePicker = new WheelTime(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), TimePickerView.Type.YEAR_MONTH_DAY, Gravity.CENTER,
                18);
        setPickerDate(userBindBean.me.birth_date * 1000);
        timePicker.setCyclic(false);
        timePicker.setItemSpacing((float) ImageUtils.dp2px(context, 7));
        // Only year, month and day wheels are shown, so only the first three labels are filled and
        // the rest stay blank.
        timePicker.setLabels(
                "年",
                "月",
                "日",
                "",
                "",
                ""
        );
        firstPage.setVisibility(View.VISIBLE);
        secondPage.setVisibility(View.GONE);
        // The title format takes the step number, so it shows 1 here and 2 after the first next
        // tap.
        setMiddleTitle(String.format(getString(R.string.bind_base_info_title), step));
        updateGender(userBindBean.me.gender);
        //获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        // The ruler needs the screen width in pixels to lay out its scale; it then starts at the
        // stored height.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ruler.setScreenWidth(dm.widthPixels);
        ruler.setCurScale(userBindBean.me.height);
    }

    @Override
    public void bindListeners() {
        ViewClickHelper.bindClick(BindingInfoActivity.this, maleLayout, femaleLayout, nextStepText);
        // Both scroll callbacks write into userBindBean.me, so the saved bean always matches what
        // the widgets display.
        timePicker.setScrollStopListener(date -> updateBirthDate(date));
        ruler.setOnScrollListener(scale -> updateHeight(scale));
    }

    private void updateBirthDate(Date date) {
        // Converts milliseconds to seconds, e.g. 946684800000 becomes 946684800.
        userBindBean.me.birth_date = date.getTime() / 1000;
        birthdayText.setText(CommonUtil.formatDateSeconds(userBindBean.me.birth_date));
    }

    private void updateHeight(int height) {
        userBindBean.me.height = height;
        statureText.setText(String.valueOf(userBindBean.me.height));
    }

    /**
     * 初始化绑定基本资料
     */
    private void initBindInfo() {
        // A fresh bean is created even when no user is logged in; in that case me is left unset.
        userBindBean = new UserBindBean();
        User user = UserUtil.getCurrentUser();
        if (user == null) {
            return;
        }
        UserBindBean.Me me = new UserBindBean.Me();
        // Gender 1 keeps 1 and defaults the height to 170. Any other gender becomes 0 and defaults
        // to 180. A non-zero stored height is kept in both cases, so gender 2 with height 0 ends
        // up as 0 and 180.
        if (user.gender == 1) {
            me.gender = 1;
            me.height = user.height == 0 ? 170 : user.height;
        } else {
            me.gender = 0;
            me.height = user.height == 0 ? 180 : user.height;
        }
        String birthday = user.birthDay;
        if (TextUtils.isEmpty(birthday)) {
            // With no stored birthday, a fallback date string from resources is parsed instead.
            birthday = getString(R.string.zero_time);
        }
        Long time = CommonUtil.parseDayToMillis(birthday);
        me.birth_date = time / 1000;
        userBindBean.me = me;
    }

    /**
     * 时间选择器
     */
    private void setPickerDate(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // The range start is set before setPicker fills the wheels with the year, the 0-based
        // Calendar month and the day.
        timePicker.setRangeStart(0L);
        timePicker.setPicker(year, month, day);
    }

    /**
     * 设置性别
     */
    private void updateGender(int gender) {
        // Only 1 selects the male styling; any other value selects female and normalises the
        // stored gender to 0. Both buttons are restyled on each call, so switching clears the
        // previous highlight.
        if (gender == 1) {
            userBindBean.me.gender = 1;
            maleLayout.setBackgroundResource(R.drawable.bg_gender_male_select);
            maleIcon.setImageResource(R.drawable.icon_male_select);
            maleText.setTextColor(getResources().getColor(R.color.cn_textview_theme_color));
            femaleLayout.setBackgroundResource(R.drawable.shape_rectangle_gray_full);
            femaleIcon.setImageResource(R.drawable.icon_female_normal);
            femaleText.setTextColor(getResources().getColor(R.color.cn_textview_normal_color));
        } else {
            userBindBean.me.gender = 0;
            maleLayout.setBackgroundResource(R.drawable.shape_rectangle_gray_full);
            maleIcon.setImageResource(R.drawable.icon_male_normal);
            maleText.setTextColor(getResources().getColor(R.color.cn_textview_normal_color));
            femaleLayout.setBackgroundResource(R.drawable.bg_gender_male_select);
            femaleIcon.setImageResource(R.drawable.icon_female_select);
            femaleText.setTextColor(getResources().getColor(R.color.cn_textview_theme_color));
        }
    }

    /**
     * Reset in onStart. The next button is ignored until 1500 ms have passed since the screen last
     * started.
     */
    private long lastClickTime;

    @Override
    protected void onStart() {
        super.onStart();
        lastClickTime = System.currentTimeMillis();
    }

    @Override
    public void accept(View view) throws Exception {
        switch (view.getId()) {
            case R.id.cl_male:
                updateGender(1);
                break;
            case R.id.cl_female:
                updateGender(0);
                break;
            case R.id.tv_next_step:
                // If the screen started at t=0, a tap at 1000 ms does nothing and a tap at 1600 ms
                // proceeds. The time is not updated here, so after 1.5 s every tap goes through.
                if (System.currentTimeMillis() - lastClickTime > 1500) {
                    if (step == 1) {
                        step = 2;
                        setMiddleTitle(String.format(getString(R.string.bind_base_info_title), step));
                        firstPage.setVisibility(View.GONE);
                        secondPage.setVisibility(View.VISIBLE);
                    } else {
                        // On step 2 the button starts the permission flow instead of changing
                        // page.
                        getPageSource();
                    }
                }
                break;
        }
    }

    /**
     * 请求定位权限
     */
    private void getPageSource() {
        // Asks for coarse and fine location. The callback passes the permission list on to
        // requestPermissions, which subscribes to the result.
        PermissionRequester requester = new PermissionRequester(this);
        requester.request(this, permissions -> {
            requestPermissions(requester, permissions);
        }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void requestPermissions(PermissionRequester requester, String[] perms) {
        // Stream errors are routed to ignoreError, which does nothing, so a failed request neither
        // crashes nor moves the flow forward.
        requester.request(perms)
                .subscribe((result) -> {
                    onPermissionResult(result);
                }, BindingInfoActivity::ignoreError).isDisposed();
    }

    private void onPermissionResult(PermissionResult result) throws Exception {
        // If permission is denied, the denied dialog is shown and the user stays here; if granted,
        // the bean is saved and the flow moves on.
        if (!result.granted) {
            PermissionsUtil.showDeniedDialog(this, result.getName());
        } else {
            getSearchGroups();
        }
    }

    private void getSearchGroups() {
        // Saves the bean for the current user, opens scale binding, then finishes so that going
        // back from there skips this form.
        String data = GsonUtil.toJson(userBindBean);
        AppPrefs.putStringInFile(context, "bind_user_info", MemberManager.getInstance().getUserId(), data);
        startActivity(ScaleBindingActivity.getStartIntent(context));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly. Only the cancel ("discard") button has a
        // listener: it saves the current bean anyway and then finishes.
        YogaCommonDialog.newBuilder(context)
                .setTitle(getString(R.string.close_connection))
                .setMessage(getString(R.string.close_connection_msg))
                .setConfirmText(getString(R.string.continue_bind))
                .setCancelText(getString(R.string.discard))
                .setCancelListener(new YogaCommonDialog.CancelListener() {
                    @Override
                    public void onClick() {
                        String data = GsonUtil.toJson(userBindBean);
                        AppPrefs.putStringInFile(context, "bind_user_info", MemberManager.getInstance().getUserId(), data);
                        BindingInfoActivity.this.finish();
                    }
                })
                .build().show();
    }

    /**
     * Error consumer that drops every throwable.
     */
    private static void ignoreError(Throwable e) throws Exception {
    }
}
