/*
 * Lets the current user edit their avatar, nickname, gender, birthday, height and city, then
 * submit the changes. Edits collect in a PersonalInfoBean seeded from the current User. Picker
 * callbacks, the height screen result, the nickname save on keyboard close and the avatar
 * crop-and-upload chain all write into that bean, while the views show the pending values. Views
 * and pickers are set up only once region data is available, either already loaded or fetched
 * first behind a loading state. Submitting sends the bean through UserInfoPresenter, and
 * onUserStateLoaded later takes the returned user, shows a reward or success message and
 * re-renders.
 */
package com.rendalor.cn.module.personal;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bigkoo.pickerview.TimePickerView;
import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.RegionForm;
import com.rendalor.cn.model.bean.TaskConfigForm;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.utils.RegionDataManager;
import com.rendalor.cn.widget.CanListenerScrollView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.crop.ImageCropper;
import com.rendalor.cn.widget.dialog.ActionSheetDialog;
import com.rendalor.cn.widget.dialog.PracticeResultDialog;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.BadgeDispatchForm;
import com.rendalor.h2.model.ConfigOnStart;
import com.rendalor.h2.model.PersonalInfoBean;
import com.rendalor.h2.permission.PermissionRequester;
import com.rendalor.h2.permission.PermissionResult;
import com.rendalor.h2.permission.PermissionsUtil;
import com.rendalor.h2.ui.user.UserInfoPresenter;
import com.rendalor.h2.ui.user.UserInfoView;
import com.rendalor.h2.util.PldroidUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import java.io.File;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives clicks from the bound views through accept, and user-state callbacks as the
 * UserInfoView.
 */
public class PersonalEditInfoActivity extends BasicActivity implements ViewClickHelper.ClickConsumer<View>, UserInfoView {

    private SimpleDraweeView sdv_avatar;
    private EditText et_nickname;
    private TextView tv_gender;
    private TextView tv_birthday;
    private TextView tv_uid_copy;
    private LinearLayout ll_birthday_tips;
    private TextView tv_birthday_tips;
    private TextView tv_height;
    private TextView tv_city;
    private TextView tv_uid;
    private TextView tv_register_time;
    private TextView tv_submit;
    private com.bigkoo.pickerview.OptionsPickerView cityPicker;
    private com.bigkoo.pickerview.OptionsPickerView genderPicker;
    private TimePickerView timePicker;
    private CanListenerScrollView scroll_view;
    private TextView tv_tips;

    private User user;
    private String photoPath;
    private TextView tv_perfect_into;
    private View root_layout;
    private FrameLayout fl_avatar;
    private UserInfoPresenter userInfoPresenter;
    /**
     * Shared by every birthday and registration-time conversion, so the dates shown, parsed and
     * sent all use the yyyy-MM-dd pattern.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private PersonalInfoBean personalInfoBean;
    private int fromWhere;

    /**
     * Set by setBirthday to whether the stored user had no birthday when one was picked, then
     * passed to uploadBadgeTask after a successful submit.
     */
    private boolean isNoBirthday;
    private RegionDataManager regionDataManager;

    /**
     * The extra key "from" must match the one onCreate reads; a missing extra leaves fromWhere at
     * 0.
     */
    public static Intent newIntent(Context context, int from) {
        Intent mIntent = new Intent(context, PersonalEditInfoActivity.class);
        mIntent.putExtra("from", from);
        return mIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_edit_info_personal);
        // Set before any early finish, so the caller sees RESULT_OK however this screen closes,
        // unless a later call replaces it.
        setResult(RESULT_OK);
        user = UserUtil.getCurrentUser();
        // Without a current user there is nothing to edit, so the screen closes before any view
        // lookup or picker setup.
        if (user == null) {
            finish();
            return;
        }
        if (getIntent() != null) {
            fromWhere = getIntent().getIntExtra("from", 0);
        }

        userInfoPresenter = new UserInfoPresenter(this);
        regionDataManager = new RegionDataManager();

        // Both branches keep the order initViews, refreshUi, initPickers, because the last two
        // dereference the views that initViews looks up.
        if (regionDataManager.isLoaded()) {
            initViews();
            refreshUi();
            initPickers();
        } else {
            setLoading(true);
            RegionDataManager.fetchRegions(this.getLifecycleTransformer(), new ApiObserver() {
                @Override
                public void onNext(Object o) {
                    RegionForm regionForm = (RegionForm) o;
                    super.onNext(regionForm);
                    setLoading(false);
                    if (regionDataManager == null) return;
                    regionDataManager.loadRegions(regionForm);
                    initViews();
                    refreshUi();
                    initPickers();
                }

                @Override
                public void onError(YogaApiException e) {
                    super.onError(e);
                    setLoading(false);
                    ToastUtil.show(e.getMessage());
                    finish();
                }
            });
        }

        // The bean reports its fullness through updateSubmitButton, and setUser seeds it from the
        // current user. Picker callbacks created earlier in initPickers only touch the bean when
        // they fire.
        personalInfoBean = new PersonalInfoBean(this::updateSubmitButton);
        personalInfoBean.setUser(user);
    }

    /**
     * Recolors the submit button's shape background: the base color when the bean reports full,
     * the 40 variant otherwise. Backgrounds that are not a GradientDrawable are left as they are.
     */
    private void updateSubmitButton(boolean isFull) {
        Drawable background = tv_submit.getBackground();
        if (background instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) background;
            gradientDrawable.setColor(isFull ? getResources().getColor(R.color.yoga_base_color) : getResources().getColor(R.color.yoga_base_40_color));
        }
    }

    public void initViews() {
        root_layout = findViewById(R.id.root_layout);
        tv_perfect_into = findViewById(R.id.tv_perfect_into);
        fl_avatar = findViewById(R.id.fl_avatar);
        sdv_avatar = findViewById(R.id.sdv_avatar);
        et_nickname = findViewById(R.id.et_nickname);
        tv_gender = findViewById(R.id.tv_gender);
        tv_birthday = findViewById(R.id.tv_birthday);
        tv_uid_copy = findViewById(R.id.tv_uid_copy);
        ll_birthday_tips = findViewById(R.id.ll_birthday_tips);
        tv_birthday_tips = findViewById(R.id.tv_birthday_tips);
        tv_height = findViewById(R.id.tv_height);
        tv_city = findViewById(R.id.tv_city);
        tv_uid = findViewById(R.id.tv_uid);
        tv_register_time = findViewById(R.id.tv_register_time);
        tv_submit = findViewById(R.id.tv_submit);
        scroll_view = findViewById(R.id.scroll_view);
        tv_tips = findViewById(R.id.tv_tips);
    }

    public void initPickers() {
        et_nickname.setCursorVisible(false);

        // Opens on the province and city indices held by the region manager. The lists are
        // attached only when both are non-empty; otherwise the picker has no entries.
        cityPicker = new com.bigkoo.pickerview.OptionsPickerView.Builder(context, this::onCityPicked)
                .setTitleText(getResources().getString(R.string.cn_picker_view_address_title))
                .setCyclic(false, false, false)
                .setOutSideCancelable(true)
                .setSelectOptions(regionDataManager.provinceIndex, regionDataManager.cityIndex)
                .build();
        if (!regionDataManager.provinceNames.isEmpty() && !regionDataManager.cityNames.isEmpty()) {
            cityPicker.setPicker(regionDataManager.provinceNames, regionDataManager.cityNames);
        }

        try {
            long timestamp;
            // When the user has no birthday, or it fails to parse, the picker opens at 1980-01-01.
            Date birthDate = TextUtils.isEmpty(user.birthDay) ? null : simpleDateFormat.parse(user.birthDay, new ParsePosition(0));
            if (birthDate != null) {
                timestamp = birthDate.getTime();
            } else {
                timestamp = simpleDateFormat.parse("1980-01-01").getTime();
            }
            timePicker = new TimePickerView.Builder(this, this::onBirthdayPicked)
                    .isCyclic(false)
                    .setOutSideCancelable(true)
                    .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                    .setRangeEnd(-1L)
                    .setTitleText(getString(R.string.cn_picker_view_time_title))
                    .setDate(new Date(timestamp))
                    .setLabel("", "", "", "", "", "")
                    .setPadding(ImageUtils.dp2px(this, 60.0F), ImageUtils.dp2px(this, 60.0F))
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Gender 1 preselects the first entry; any other value, including an unset one, preselects
        // the second.
        int position = user.gender == 1 ? 0 : 1;
        List<String> list = new ArrayList<>();
        list.add("男");
        list.add("女");
        genderPicker = new com.bigkoo.pickerview.OptionsPickerView.Builder(this, this::onGenderPicked)
                .setTitleText(getString(R.string.cn_picker_view_gender_title))
                .setCyclic(false, false, false)
                .setOutSideCancelable(true)
                .setSelectOptions(position)
                .build();
        genderPicker.setPicker(list);
        // Clicks on all of these views are delivered to accept.
        ViewClickHelper.bind(this, tv_birthday, tv_city, tv_gender, tv_height, fl_avatar, tv_uid_copy, tv_submit);

        // Touching the field reveals the cursor. Returning false leaves the touch unconsumed, so
        // the EditText still handles it as usual.
        et_nickname.setOnTouchListener(this::onNicknameTouch);

        // Every layout pass rechecks keyboard visibility, and that check is where nickname edits
        // get saved.
        root_layout.getViewTreeObserver().addOnGlobalLayoutListener(this::checkKeyboardState);

        // Scrolling hides the keyboard, which on the next layout pass triggers the nickname save.
        scroll_view.setOnScrollListener(this::onScrollChanged);
    }

    /**
     * Both indices are resolved through the region manager. The label and the bean change only
     * when the province and the city both exist and have non-empty names.
     */
    private void onCityPicked(int options1, int option2, int options3, View v) {
        RegionForm.Province province = regionDataManager.getProvinceAt(options1);
        RegionForm.City city = regionDataManager.getCityAt(province, option2);
        if (province != null && !TextUtils.isEmpty(province.pname) &&
                city != null && !TextUtils.isEmpty(city.cname)) {
            // For example, pname "A" and cname "B" display as "A B".
            tv_city.setText(String.format("%s %s", province.pname, city.cname));
            personalInfoBean.setProvinceAndCity(province, city);
        }
    }

    private void onBirthdayPicked(Date date, View v) {
        AnalyticsUtil.trackClickSourceGeneral(338, 0, "", 0, "");
        setBirthday(date);
    }

    private void onGenderPicked(int options1, int option2, int options3, View v) {
        // Option 0 maps to gender 1 and option 1 to gender 0, mirroring the preselection done in
        // initPickers.
        tv_gender.setText(options1 == 0 ? "男" : "女");
        personalInfoBean.setGender(options1 == 0 ? 1 : 0);
    }

    private boolean onNicknameTouch(View v, MotionEvent event) {
        et_nickname.setCursorVisible(true);
        return false;
    }

    /**
     * Holds the last observed keyboard state, so the nickname is saved once per visible-to-hidden
     * transition rather than on every layout pass.
     */
    private boolean keyboardVisible;

    // The keyboard counts as shown while the hidden part of the window is taller than the navigation bar
    private void checkKeyboardState() {
        Rect r = new Rect();
        root_layout.getWindowVisibleDisplayFrame(r);
        int screenHeight = root_layout.getRootView().getHeight();
        // For example, a root height of 2000 px with a visible bottom of 1200 gives 800. That
        // counts as visible whenever 800 exceeds the navigation bar height.
        int heightDifference = screenHeight - r.bottom;
        boolean visible = heightDifference > CommonUtil.getNavigationBarHeight(context);
        if (visible) {
            keyboardVisible = true;
        } else {
            if (keyboardVisible) {
                saveNickname();
            }
            keyboardVisible = false;
        }
    }

    private void onScrollChanged(int x, int y, int oldX, int oldY) {
        hideSoftInput(et_nickname);
    }

    @Override
    public void accept(View v) {
        // Any bound click hides the nickname cursor. While the keyboard is up, the click only
        // dismisses it, and the layout listener then saves the nickname.
        et_nickname.setCursorVisible(false);
        if (keyboardVisible){
            hideSoftInput(et_nickname);
            return;
        }
        switch (v.getId()) {
            case R.id.fl_avatar:
                String[] actions = new String[]{getString(R.string.take_photos),
                        getString(R.string.from_the_album_to_choose)};
                ActionSheetDialog.newBuilder(this)
                        .setItems(actions)
                        .setSelectListener(this::handleAvatarSource)
                        .build()
                        .show();
                break;

            case R.id.tv_birthday:
                timePicker.show();
                break;

            case R.id.tv_city:
                cityPicker.show();
                break;

            case R.id.tv_gender:
                genderPicker.show();
                break;

            case R.id.tv_height:
                startActivityForResult(HeightSettingActivity.getStartIntent(getContext()), 101);
                break;

            case R.id.tv_submit:
                // When checkStand returns true, the submit stops here before any request is made.
                if (personalInfoBean.checkStand()) {
                    return;
                }
                // Captured before the request, so the success callback knows whether to report the
                // badge task.
                final boolean birthdayChanged = personalInfoBean.updateBirthday();

                userInfoPresenter.modifyUserInfo(personalInfoBean, new ApiObserver() {
                    @Override
                    public void onNext(Object userLive) {
                        User user = (User) userLive;
                        super.onNext(user);
                        if (birthdayChanged) {
                            // isNoBirthday was recorded by setBirthday when the date was picked.
                            uploadBadgeTask(isNoBirthday);
                        }
                    }
                });
                break;

            case R.id.tv_uid_copy:
                // The first argument is a caller signature string passed through
                // PrivacyApiTransform. A null manager shows the failure toast instead of copying.
                ClipboardManager cmb = (ClipboardManager) PrivacyApiTransform.getSystemService("com.rendalor.cn.module.personal.PersonalEditInfoActivity.accept(android.view.View)",this, Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Expression_number", tv_uid.getText().toString());
                if (cmb != null) {
                    cmb.setPrimaryClip(mClipData);
                    ToastUtil.show("已拷贝到剪贴板");
                } else {
                    ToastUtil.show("复制失败，请重试");
                }
                break;

            default:
                break;
        }
    }

    private void handleAvatarSource(int which) {
        // The value 1 runs the camera path and 2 runs the album path; any other value does
        // nothing.
        switch (which) {
            case 1:
                // A missing permission only starts the request and returns, so the user has to
                // choose the source again after granting it.
                if (!PermissionRequester.hasPermissions(context, Manifest.permission.CAMERA)) {
                    requestPermissions(Manifest.permission.CAMERA);
                    return;
                }
                File file = ImageUtils.createCameraFile(context);
                Intent intent = ImageUtils.buildCaptureIntent(file, context);
                if (intent == null) {
                    ToastUtil.show(R.string.camera_unavailable);
                    return;
                }
                // photoPath is stored only after a successful launch, so the 112 result can find
                // the captured file. When the intent is null, neither step happens.
                startActivityForResult(intent, 112);
                photoPath = file.getAbsolutePath();
                break;
            case 2:
                if (!PermissionRequester.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    return;
                }
                ImageCropper.pickImage(this);
                break;
        }
    }

    /**
     * Requests through request first, then, inside its callback, subscribes to the per-permission
     * results so that each denial can be shown.
     */
    private void requestPermissions(final String... permissions) {
        final PermissionRequester permissionRequester = new PermissionRequester(this);
        permissionRequester.request(this,
                isGranted -> requestPermissionsAndSubscribe(permissionRequester, permissions, isGranted), permissions);
    }

    private void requestPermissionsAndSubscribe(PermissionRequester permissionRequester, String[] permissions, String[] isGranted) {
        permissionRequester.requestEach(permissions)
                .subscribe(this::handlePermission, PersonalEditInfoActivity::ignoreError).isDisposed();
    }

    /**
     * Errors from the per-permission stream end here without any message.
     */
    private static void ignoreError(Throwable throwable) throws Exception {
    }

    /**
     * Only denied results produce output, which uses the permission names carried by the result.
     */
    private void handlePermission(PermissionResult result) throws Exception {
        if (!result.granted) {
            PermissionsUtil.show(this, result.getNameParts());
        }
    }

    /**
     * Renders the stored user into the views. It is called at setup and after each loaded user
     * state, so any pending values shown earlier are replaced by the user's values.
     */
    private void refreshUi() {
        // createTime is in seconds. For example, 86400 becomes 86,400,000 ms before formatting.
        String recordTime = simpleDateFormat.format(new Date(user.createTime * 1000L));
        tv_register_time.setText(recordTime);

        et_nickname.setText(user.nickName);
        et_nickname.setSelection(et_nickname.getText().length());

        FrescoImageLoader2.setImageUri(sdv_avatar, user.getAvatar());
        // A gender other than 0 or 1 leaves the label unchanged.
        if (user.gender == 1) {
            tv_gender.setText("男");
        } else if (user.gender == 0) {
            tv_gender.setText("女");
        }
        // A height of 0 shows an empty label; 170 shows "170cm".
        tv_height.setText(user.height == 0 ? "" : String.format(Locale.CHINA, "%dcm", user.height));
        tv_tips.setVisibility(TextUtils.isEmpty(ConfigOnStart.getTips()) ? View.GONE : View.VISIBLE);
        tv_tips.setText(ConfigOnStart.getTips());
        if (!TextUtils.isEmpty(user.birthDay)) {
            tv_birthday.setText(user.birthDay);
            tv_birthday.setTextColor(getResources().getColor(R.color.cn_textview_normal_color));
        } else {
            tv_birthday.setText("请完善生日");
            tv_birthday.setTextColor(getResources().getColor(R.color.yoga_base_color));
        }
        // The birthday hint row is visible only while the user has no birthday.
        ll_birthday_tips.setVisibility(!TextUtils.isEmpty(user.birthDay) ? View.GONE : View.VISIBLE);
        tv_birthday_tips.setText("完善生日，解锁徽章");

        tv_birthday.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_yoga_guide_corner, 0);
        ConstraintLayout.LayoutParams lps = (ConstraintLayout.LayoutParams) tv_birthday.getLayoutParams();
        lps.rightMargin = (int) getResources().getDimension(R.dimen.dp_8);
        tv_birthday.setLayoutParams(lps);

        tv_uid.setText(user.uid);
        regionDataManager.findCityById(regionDataManager.findProvinceById(user.province), user.city);
        // The label is empty only when the concatenated names are empty; otherwise both names are
        // joined with a space.
        tv_city.setText(TextUtils.isEmpty(user.provinceName + user.cityName) ? "" : String
                .format("%s %s", user.provinceName, user.cityName));

        TaskConfigForm.TaskConfig mTaskConfig = TaskConfigForm.getTask("complete_profile");
        // Tips show while the task is unfinished, for example finished 0 of total_count 1. They
        // hide when the task is missing, when it is complete, or when the user is already full.
        boolean isShowTips = mTaskConfig != null && mTaskConfig.finished < mTaskConfig.total_count;
        if (isShowTips) {
            tv_perfect_into.setText(String.format(getString(R.string.perfect_into_get_yob), mTaskConfig.addPoints, mTaskConfig.growth_value));
        }
        tv_perfect_into.setVisibility(!isShowTips || user.isFull ? View.GONE : View.VISIBLE);
    }

    private void setBirthday(Date date) {
        // Read from the stored current user, not the bean, so it is true only while the stored
        // birthday is still empty.
        isNoBirthday = UserUtil.getCurrentUser() != null && TextUtils.isEmpty(UserUtil
                .getCurrentUser().birthDay);
        personalInfoBean.setBirthday(simpleDateFormat.format(date));
        tv_birthday.setText(simpleDateFormat.format(date));
        tv_birthday.setTextColor(getResources().getColor(R.color.cn_textview_normal_color));
    }

    /**
     * Reports one badge progress entry whose report_time is the stored birthday in seconds; for
     * example, 1,000,000,000 ms gives 1,000,000. A parse or JSON failure leaves the array empty,
     * so "[]" is sent. Without a login, no request is made.
     */
    private void uploadBadgeTask(boolean isNew) {
        if (!UserUtil.isLogin()) {
            return;
        }
        HttpParams params = new HttpParams();
        JSONArray array = new JSONArray();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", 3);
            jsonObject.put("progress", 1);
            jsonObject.put("source_type", 1);
            long timestamp = simpleDateFormat.parse(UserUtil.getCurrentUser().birthDay).getTime() / 1000;
            jsonObject.put("report_time", timestamp);
            array.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        params.put("task_json", array.toString());

        // The response goes to a plain ApiObserver, so this screen does nothing further with the
        // result.
        YogaHttp.get("user/badge/new")
                .params(params)
                .baseUrl(ApiUrls.getApiUrl())
                .generateObservable(BadgeDispatchForm.class)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver());
    }

    /**
     * Copies the edited nickname into the bean only when it differs from the loaded user's
     * nickname; identical text leaves the bean untouched.
     */
    private void saveNickname() {
        String name = et_nickname.getText().toString();
        if (TextUtils.equals(name, user.nickName))
            return;
        personalInfoBean.setNickName(name);
        et_nickname.setCursorVisible(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The codes 101 and 112 match the ones this class passes to startActivityForResult for the
        // height screen and the camera capture.
        switch (requestCode) {
            case 101:
                if (resultCode == RESULT_OK && data != null) {
                    // A missing extra yields -100, which clears the label; the same value is still
                    // passed to the bean.
                    int height = data.getIntExtra("data", -100);
                    tv_height.setText(height == -100 ? "" :
                            String.format(Locale.CHINA, "%dcm", height));
                    personalInfoBean.setHeight(height);
                }
                break;
            case 112:
                // Crops the captured photo to a square, writing it into the file that toCropFile
                // derives from it.
                if (resultCode == RESULT_OK && photoPath != null) {
                    File photoFile = new File(photoPath);

                    File targetFile = ImageUtils.toCropFile(photoFile);
                    Uri targetUri = Uri.fromFile(targetFile);
                    ImageCropper.of(Uri.fromFile(photoFile), targetUri).asSquare()
                            .start(PersonalEditInfoActivity.this);
                }
                break;
            case 9162:
                // Crops the returned content URI to a square, writing it into a file created by
                // createAlbumCropFile.
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    File targetFile = ImageUtils.createAlbumCropFile(context, data.getData());
                    Uri targetUri = Uri.fromFile(targetFile);

                    ImageCropper.of(data.getData(), targetUri).asSquare()
                            .start(PersonalEditInfoActivity.this);
                }
                break;
            case 6709:
                switch (resultCode) {
                    case RESULT_OK:
                        if (data == null) {
                            return;
                        }
                        // The cropped file's URI is read back from ImageCropper. A missing intent
                        // or path returns before the loading state is shown.
                        Uri cropUri = ImageCropper.getOutput(data);
                        if (cropUri == null || cropUri.getPath() == null) {
                            return;
                        }
                        setLoading(true);
                        File uploadFile = new File(cropUri.getPath());
                        // Loading stays on until one of the upload callbacks runs. Only the first
                        // uploaded image's URL, with the strip suffix, is displayed and stored in
                        // the bean.
                        PldroidUtil.uploadFiles(new PldroidUtil.UploadCallback() {
                            @Override
                            public void onSuccess(List<PldroidUtil.UploadImage> images) {
                                setLoading(false);
                                FrescoImageLoader2.setImageUri(sdv_avatar, images.get(0).url + "?imageMogr2/strip");
                                personalInfoBean.setAvatar(images.get(0).url + "?imageMogr2/strip");
                            }

                            @Override
                            public void onError(String info, List<PldroidUtil.UploadImage> error) {
                                setLoading(false);
                                ToastUtil.show(info);
                            }
                        }, uploadFile);
                        break;

                    case 404:
                        // A resultCode of 404 shows the error message that ImageCropper extracts
                        // from the data.
                        ToastUtil.show(ImageCropper.getError(data).getMessage());
                        break;

                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Each press closes at most one open picker, checked in the order time, gender, city. Only
        // when none is open is the keyboard hidden and the screen closed.
        if (timePicker != null && timePicker.isShowing()) {
            timePicker.dismiss();
            return;
        }

        if (genderPicker != null && genderPicker.isShowing()) {
            genderPicker.dismiss();
            return;
        }

        if (cityPicker != null && cityPicker.isShowing()) {
            cityPicker.dismiss();
            return;
        }

        hideSoftInput(et_nickname);
        super.onBackPressed();
    }

    /**
     * A single callback carrying the same fullness flag that updateSubmitButton consumes.
     */
    public interface StatusChangeListener {
        void changeStatus(boolean isFull);
    }

    @Override
    public void onLoadError(YogaApiException e) {

    }

    @Override
    public void onUserStateLoaded(User user, boolean isTips) {
        // Replaces the held user and reseeds the bean with it, then resets the submit button to
        // the 40 color.
        this.user = user;
        personalInfoBean.setUser(user);
        Drawable background = tv_submit.getBackground();
        if (background instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) background;
            gradientDrawable.setColor(getResources().getColor(R.color.yoga_base_40_color));
        }

        TaskConfigForm.TaskConfig mTaskConfig = TaskConfigForm.getTask("complete_profile");
        // With isTips and a task config present, the finished count is incremented and stored, and
        // a reward dialog is shown. Otherwise a save-success toast appears.
        if (!isTips || mTaskConfig == null) {
            ToastUtil.show(getString(R.string.save_success));
        } else {
            mTaskConfig.finished = mTaskConfig.finished + 1;
            TaskConfigForm.updateTask(mTaskConfig);

            final PracticeResultDialog mDialog = PracticeResultDialog
                    .builder(context)
                    .setTitle(getString(R.string.person_info_complete_text))
                    .setPoints(mTaskConfig.addPoints)
                    .setGrowth(mTaskConfig.growth_value)
                    .setImageResId(R.drawable.img_sign_dialog_icon)
                    .build();
            if (mDialog != null)
                mDialog.show();

            // Dismisses the dialog 4000 ms later on the main thread; dismissDialog tolerates a
            // null dialog.
            io.reactivex.android.schedulers.AndroidSchedulers.mainThread().createWorker().schedule(() -> dismissDialog(mDialog), 4000L, TimeUnit.MILLISECONDS);
        }
        // Runs last so that tip visibility reads the incremented count. For example, finished 0 of
        // 1 becomes 1 of 1, and the tip hides.
        refreshUi();
    }

    private static void dismissDialog(PracticeResultDialog mDialog) {
        if (mDialog == null) return;
        mDialog.dismiss();
    }
}
