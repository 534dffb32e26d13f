/*
 * Lets the user edit a body-fat account profile (avatar, nickname, gender, birthday, height) and
 * post the changes. The BodyFatUserInfo passed in the intent is the last saved state.
 * getPageSource copies it into the working fields and getSearchGroups draws the views from it.
 * Pickers, the nickname box and avatar upload change only the working fields and then call
 * checkInputValid. Submitting posts the working fields; on success they are copied back into
 * userInfo, and on failure they are reset from it. The avatar path runs action sheet, permission
 * check, camera or album, crop, then upload.
 */
package com.rendalor.cn.module.health.account;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.BodyFatUserInfo;
import com.rendalor.cn.model.bean.FatUserOperationInfo;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.crop.ImageCropper;
import com.rendalor.cn.widget.dialog.ActionSheetDialog;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.ConfigOnStart;
import com.rendalor.h2.permission.PermissionRequester;
import com.rendalor.h2.permission.PermissionResult;
import com.rendalor.h2.permission.PermissionsUtil;
import com.rendalor.h2.util.PldroidUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.disposables.Disposable;

/**
 * Doubles as the click callback for the bound views; every click is routed through accept.
 */
public class HealthAccountUpdateActivity extends TitleBarActivity implements ViewClickHelper.ClickCallback<View> {
    /**
     * Working copy of the avatar URL; replaced by the uploaded file's URL after a crop and upload
     * succeed.
     */
    private String avatarUrl;
    private String accountName;
    /**
     * Birthday in seconds, not milliseconds: the picker divides by 1000 and initBirthdayPicker
     * multiplies by 1000.
     */
    private long birthDate;
    private int height;
    /**
     * 1 is shown as 男; any other value is shown as 女.
     */
    private int gender;

    private FrameLayout avatarLayout;
    private SimpleDraweeView avatarView;
    private EditText nicknameEdit;
    private TextView genderView;
    private TextView birthdayView;
    private TextView heightView;
    private TextView submitView;
    private TextView tipsView;
    private OptionsPickerView heightPicker;
    private TimePickerView birthdayPicker;
    private OptionsPickerView genderPicker;
    /**
     * Last saved profile; stays unchanged until a submit succeeds, and is the source a failed
     * submit restores from.
     */
    private BodyFatUserInfo userInfo;

    /**
     * The profile travels as a Serializable extra under the key "info", which initData reads back.
     */
    public static Intent newIntent(Context context, BodyFatUserInfo userInfo) {
        Intent intent = new Intent(context, HealthAccountUpdateActivity.class);
        intent.putExtra("info", userInfo);
        return intent;
    }

    @Override
    public void initViews() {
        avatarLayout = findViewById(R.id.fl_avatar);
        avatarView = findViewById(R.id.sdv_avatar);
        nicknameEdit = findViewById(R.id.et_nickname);
        genderView = findViewById(R.id.tv_gender);
        birthdayView = findViewById(R.id.tv_birthday);
        heightView = findViewById(R.id.tv_height);
        submitView = findViewById(R.id.tv_submit);
        tipsView = findViewById(R.id.tv_tips);
    }

    @Override
    protected void initData() {
        setMiddleTitle(getString(R.string.single_info));

        if (getIntent() != null) {
            userInfo = (BodyFatUserInfo) getIntent().getSerializableExtra("info");
        }

        // Returning here matters because getSearchGroups and initBirthdayPicker read userInfo
        // without a null check.
        if (userInfo == null) {
            finish();
            ToastUtil.show(getString(R.string.data_error));
            return;
        }
        // Fields are copied before the pickers are built, and the birthday picker's initial date
        // comes from userInfo.birth_date.
        getPageSource();
        getSearchGroups();
        initHeightPicker();
        initBirthdayPicker();
        initGenderPicker();
    }

    @Override
    protected void bindListeners() {
        ViewClickHelper.bind(this, avatarLayout, nicknameEdit, genderView, birthdayView, heightView, submitView);
        // Returns false so the normal touch handling (focus, keyboard) still runs after the cursor
        // is shown.
        nicknameEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                nicknameEdit.setCursorVisible(true);
                return false;
            }
        });
        // Returns true to consume the IME action, so the keyboard's default action does not also
        // run.
        nicknameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                nicknameEdit.setCursorVisible(false);
                accountName = nicknameEdit.getText().toString().trim();
                // Writing the trimmed text back fires afterTextChanged, so checkInputValid runs a
                // second time.
                nicknameEdit.setText(accountName);
                checkInputValid();
                return true;
            }
        });
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The stored name is trimmed while the box may still show spaces, so "  Ann " is
                // kept as "Ann".
                accountName = nicknameEdit.getText().toString().trim();
                checkInputValid();
            }
        });
    }

    private void getPageSource() {
        if (userInfo == null) {
            return;
        }
        // Overwrites every working field, which is how a failed submit discards unsaved edits.
        avatarUrl = userInfo.image_url;
        accountName = userInfo.account_name;
        birthDate = userInfo.birth_date;
        height = userInfo.height;
        gender = userInfo.gender;
        // Lets userInfo report a boolean back to the submit button; repeated calls register the
        // same method again.
        userInfo.setListener(this::updateSubmitButton);

        // The tips row is hidden when the config tip is empty and shown with that text otherwise.
        tipsView.setVisibility(TextUtils.isEmpty(ConfigOnStart.getTips()) ? View.GONE : View.VISIBLE);
        tipsView.setText(ConfigOnStart.getTips());
    }

    /**
     * Tints the button only if its background is a GradientDrawable: the base color for true, the
     * 40 variant for false. Any other drawable is left as is.
     */
    private void updateSubmitButton(boolean isBetweenNotNUll) {
        Drawable backgroundDrawable = submitView.getBackground();
        if (backgroundDrawable instanceof GradientDrawable) {
            ((GradientDrawable) backgroundDrawable).setColor(isBetweenNotNUll ? getResources().getColor(R.color.yoga_base_color) :
                    getResources().getColor(R.color.yoga_base_40_color));
        }
    }

    private void getSearchGroups() {
        // Draws every view from userInfo, not from the working fields, so after a successful
        // submit it shows the saved values.
        FrescoImageLoader2.setImageUri(avatarView, userInfo.image_url);

        nicknameEdit.setText(userInfo.account_name);
        //设置EditText光标在最后的位置
        nicknameEdit.setSelection(nicknameEdit.getText().length());
        // A gender of 0, 2 or any value other than 1 all show as 女.
        genderView.setText(userInfo.gender == 1 ? "男" : "女");
        birthdayView.setText(CommonUtil.formatDateSeconds(userInfo.birth_date));
        heightView.setText(String.format(Locale.CHINA, "%dcm", userInfo.height));
        birthdayView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_yoga_guide_corner, 0);
        // The cast requires birthdayView's parent to be a FrameLayout; the 8dp right margin spaces
        // the text from the corner icon.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) birthdayView.getLayoutParams();
        lp.rightMargin = (int) getResources().getDimension(R.dimen.dp_8);
        birthdayView.setLayoutParams(lp);
    }

    //身高选择初始化
    private void initHeightPicker() {
        // Options run from 40 to 240 (201 entries), so the index is the height minus 40. A stored
        // member height of 170 selects index 130; a height of 0 selects index 40, the 80 cm entry.
        final ArrayList<String> heightOptions = new ArrayList<>();
        for (int i = 40; i < 241; i++) {
            heightOptions.add(String.valueOf(i));
        }
        //条件选择器初始化
        heightPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Maps the chosen index back to centimeters, so index 130 gives "170" and then
                // 170.
                height = CommonUtil.parseIntSafe(heightOptions.get(options1));
                heightView.setText(String.format(Locale.CHINA, "%dcm", height));
                checkInputValid();
            }
        }).setTitleText(getString(R.string.set_height)).setCyclic(false, false, false)
                .setOutSideCancelable(true).setSelectOptions(MemberManager.getInstance().getHeight() != 0 ? MemberManager.getInstance().getHeight() - 40 : 40)
                .build();
        heightPicker.setPicker(heightOptions);
    }

    //生日时间选择器初始化
    private void initBirthdayPicker() {
        try {
            // The picker opens on userInfo.birth_date converted to milliseconds, shows year, month
            // and day only, and uses empty unit labels.
            birthdayPicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // A date of 1,000,000,000,000 ms is stored as 1,000,000,000 seconds; any
                    // remainder under a second is dropped.
                    birthDate = date.getTime() / 1000;
                    birthdayView.setText(CommonUtil.formatDateSeconds(birthDate));
                    birthdayView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_yoga_guide_corner, 0);
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) birthdayView.getLayoutParams();
                    lp.rightMargin = (int) getResources().getDimension(R.dimen.dp_8);
                    birthdayView.setLayoutParams(lp);
                    checkInputValid();
                }
            }).isCyclic(false).setOutSideCancelable(true).setType(TimePickerView.Type.YEAR_MONTH_DAY).setTitleText(getString(R.string.cn_picker_view_time_title)).setDate(new Date(userInfo.birth_date * 1000)).setLabel("", "", "", "", "", "")
                    .setPadding(ImageUtils.dp2px(this, 60.0F), ImageUtils.dp2px(this, 60.0F)).build();
        } catch (Exception e) {
            // If building fails, the exception is logged and birthdayPicker stays unset.
            e.printStackTrace();
        }
    }

    //初始化性别选择器
    private void initGenderPicker() {
        // The picker lists 男 first, so a member gender of 1 selects index 0 and any other value
        // selects index 1.
        int defaultGender = 0;
        if (MemberManager.getInstance().getGender() == 1) defaultGender = 0;
        else defaultGender = 1;
        final ArrayList<String> genders = new ArrayList<>();
        genders.add("男");
        genders.add("女");
        //条件选择器初始化
        genderPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Reverses the list order: index 0 (男) stores 1, and index 1 (女) stores 0.
                if (options1 == 0) gender = 1;
                else gender = 0;
                genderView.setText(gender == 1 ? "男" : "女");
                checkInputValid();
            }
        }).setTitleText(getString(R.string.cn_picker_view_gender_title)).setCyclic(false, false, false)
                .setOutSideCancelable(true).setSelectOptions(defaultGender)
                .build();
        genderPicker.setPicker(genders);
    }

    private void submitUpdate() {
        // Sends the working fields as they stand, keyed by body_info_id, so the server updates
        // that profile.
        HttpParams params = new HttpParams();
        params.put("body_info_id", userInfo.body_info_id);
        params.put("birth_date", birthDate);
        params.put("height", height);
        params.put("gender", gender);
        params.put("account_name", accountName);
        params.put("image_url", avatarUrl);

        // The lifecycle transformer ties the request to this activity; loading is shown on
        // subscribe and hidden in both outcomes.
        YogaHttp.post("user/body/base_info/update")
                .params(params)
                .baseUrl(ApiUrls.getApiUrl())
                .execute(getLifecycleTransformer(), new HttpCallBack<FatUserOperationInfo>() {
                    @Override
                    public void onSuccess(FatUserOperationInfo operationInfo) {
                        setLoadingVisible(false);
                        // userInfo is changed only after the server accepts the update, so it
                        // keeps tracking the saved state.
                        userInfo.birth_date = birthDate;
                        userInfo.height = height;
                        userInfo.gender = gender;
                        userInfo.account_name = accountName;
                        userInfo.image_url = avatarUrl;
                        ToastUtil.show(getString(R.string.save_success));
                        checkInputValid();
                        // Redrawing calls setText on the nickname, which fires the text watcher
                        // and checkInputValid again.
                        getSearchGroups();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        setLoadingVisible(false);
                        ToastUtil.show(e.getMessage());

                        // On failure, the edit fields are reset from userInfo, the last saved
                        // state, and the views are redrawn from it.
                        getPageSource();
                        getSearchGroups();
                        checkInputValid();
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                        setLoadingVisible(true);
                    }
                });
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_health_account_update;
    }

    @Override
    public void accept(View view) throws Exception {
        // Every picker branch first hides the keyboard and nickname cursor so the picker is not
        // covered.
        switch (view.getId()) {
            case R.id.fl_avatar:
                hideKeyboard();
                String[] items = {getString(R.string.take_photos), getString(R.string.from_the_album_to_choose)};
                ActionSheetDialog.newBuilder(this).setItems(items)
                        .setSelectListener((position) -> onAvatarOptionSelected(position))
                        .addItems().
                        show();
                break;
            case R.id.tv_gender:
                hideKeyboard();
                genderPicker.show();
                break;
            case R.id.tv_birthday:
                hideKeyboard();
                nicknameEdit.setCursorVisible(false);
                birthdayPicker.show();
                break;
            case R.id.tv_height:
                hideKeyboard();
                heightPicker.show();
                break;
            case R.id.tv_submit:
                // Submit proceeds only when checkInputValid returns false; a true result stops the
                // click here.
                if (checkInputValid()) return;
                submitUpdate();
                break;
            default:
                break;
        }
    }

    /**
     * Position 1 is the camera and position 2 the album; any other position does nothing.
     */
    private void onAvatarOptionSelected(int position) {
        switch (position) {
            case 1:
                if (!PermissionRequester.hasPermissions(context, Manifest.permission.CAMERA)) {
                    requestPermissions(Manifest.permission.CAMERA);
                    // After asking for permission the flow stops, so the user must tap the option
                    // again once it is granted.
                    return;
                }
                File file = ImageUtils.createCameraFile(context);
                Intent intent = ImageUtils.buildCaptureIntent(file, context);
                if (intent == null) {
                    ToastUtil.show(R.string.camera_unavailable);
                    return;
                }
                // 拍照请求码
                startActivityForResult(intent, 112);
                // The path is kept so the result handler for code 112 can find the photo; if it is
                // null, that result is ignored.
                cameraImagePath = file.getAbsolutePath();
                break;
            case 2:
                if (!PermissionRequester.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                    return;
                }
                ImageCropper.pickImage(this);
                break;
            default:
                break;
        }
    }

    /**
     * Asks for the permissions through PermissionRequester, then checks them one by one in
     * requestPermissionsInternal.
     */
    private void requestPermissions(String... permissions) {
        PermissionRequester requester = new PermissionRequester(this);
        requester.request(this, _permissions -> requestPermissionsInternal(requester, _permissions),
                permissions);
    }

    private void requestPermissionsInternal(PermissionRequester requester, String[] permissions) {
        // Each denied permission opens its own denied dialog, and stream errors are swallowed by
        // ignoreError.
        requester.requestEach(permissions).subscribe(
                this::handlePermissionResult,
                HealthAccountUpdateActivity::ignoreError
        ).isDisposed();
    }

    private void handlePermissionResult(PermissionResult permission) throws Exception {
        if (!permission.granted) {
            PermissionsUtil.showDeniedDialog(this, permission.getName());
        }
    }

    /**
     * Used before opening any sheet or picker so the soft keyboard and nickname cursor are both
     * hidden.
     */
    private void hideKeyboard() {
        hideSoftInput(nicknameEdit);
        nicknameEdit.setCursorVisible(false);
    }

    private static void ignoreError(@SuppressWarnings("unused") Throwable err) throws Exception {
    }

    private String cameraImagePath;

    /**
     * Loading stays visible until the upload reports back; on error the working avatarUrl is left
     * unchanged.
     */
    private void uploadAvatar(File file) {
        setLoadingVisible(true);
        PldroidUtil.uploadFiles(new PldroidUtil.UploadCallback() {
            @Override
            public void onError(String error, List<PldroidUtil.UploadImage> files) {
                setLoadingVisible(false);
                ToastUtil.show(error);
            }

            @Override
            public void onSuccess(List<PldroidUtil.UploadImage> files) {
                setLoadingVisible(false);
                // Only the first uploaded entry is used, matching the single file passed in.
                avatarUrl = files.get(0).url;
                FrescoImageLoader2.setImageUri(avatarView, avatarUrl);
                checkInputValid();
            }
        }, file);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 112 is the camera, 9162 the album pick and 6709 the crop; each successful step
        // hands its image on to the next.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 拍照返回
            case 112:
                // A cancelled capture, or a lost path, ends the flow without cropping.
                if (resultCode != Activity.RESULT_OK || cameraImagePath == null) {
                    break;
                }
                File cameraFile = new File(cameraImagePath);
                File cropFile = ImageUtils.toCropFile(cameraFile);
                ImageCropper.of(Uri.fromFile(cameraFile), Uri.fromFile(cropFile)).build().start(this);
                break;
            // 相册选图返回
            case 9162:
                if (resultCode != Activity.RESULT_OK || data == null ||
                        data.getData() == null) {
                    break;
                }
                // The crop writes to a new file created for the picked album item, leaving the
                // source image in place.
                File src = ImageUtils.createAlbumCropFile(context, data.getData());
                ImageCropper.of(data.getData(), Uri.fromFile(src)).build().start(this);
                break;
            // 裁剪返回
            case 6709:
                // Only a result of OK with a usable file path leads to upload; a missing URI or
                // path ends the flow quietly.
                if (resultCode == RESULT_OK) {
                    final Uri uri = ImageCropper.getOutputUri(data);
                    if (uri == null || uri.getPath() == null) {
                        break;
                    }
                    File file = new File(uri.getPath());
                    uploadAvatar(file);
                } else if (resultCode == 404) {
                    // A result code of 404 means the cropper failed, and its error message is
                    // shown as a toast.
                    ToastUtil.show(ImageCropper.getError(data).getMessage());
                }
                break;
        }
    }

    /**
     * Single-method callback taking one boolean, the same shape as updateSubmitButton.
     */
    public interface StatusChangeListener {
        void changeStatus(boolean isBetweenNull);
    }

    /**
     * Passes all five working fields to userInfo.checkStand and returns its result. Calls after
     * edits ignore the result, while submit uses it.
     */
    public boolean checkInputValid() {
        return userInfo.checkStand(avatarUrl, birthDate, accountName, height, gender);
    }
}
