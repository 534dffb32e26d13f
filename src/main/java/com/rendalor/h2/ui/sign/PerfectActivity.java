/*
 * Runs the profile-completion step of sign-up: the user picks an avatar and enters a nickname,
 * then the nickname is checked on the server before the profile is saved. The avatar comes from
 * the camera or the album. It goes through the cropper and onActivityResult, is uploaded, and ends
 * up in avatarUrl; the import flow through UserPresenter can also fill avatarUrl and the nickname.
 * The HttpParams passed in the launch intent collect the fields gathered here, and
 * ProfileSaver.save receives them once the check passes. Each lifecycle override wraps the
 * framework call in NBS instrumentation calls.
 */
package com.rendalor.h2.ui.sign;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.JSONObjectProxy;
import com.rendalor.cn.model.bean.CheckUserForm;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.net.NetworkManager;
import com.rendalor.cn.components.fresco.ImageLoadHelper;
import com.rendalor.cn.components.yogahttp.YogaHttpCallback;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.crop.ImageCropper;
import com.rendalor.cn.widget.dialog.ActionSheetDialog;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.permission.PermissionChecker;
import com.rendalor.h2.permission.PermissionResult;
import com.rendalor.h2.permission.PermissionsUtil;
import com.rendalor.h2.ui.user.UserPresenter;
import com.rendalor.h2.ui.user.UserView;
import com.rendalor.h2.util.ImageFileHelper;
import com.rendalor.h2.util.PldroidUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

@NBSInstrumented
public class PerfectActivity extends BasicActivity implements ClickBinder.ViewClickCallback<View>, ImportCallback, UserView {

    /**
     * Builds the launch intent. params must be non-null, or onCreate finishes at once. gotoHome is
     * forwarded to ProfileSaver.
     */
    public static Intent newIntent(Context context, boolean gotoHome, HttpParams params) {
        Intent intent = new Intent(context, PerfectActivity.class);
        intent.putExtra("goto_home", gotoHome);
        intent.putExtra("params", params);
        return intent;
    }

    private UserPresenter presenter;
    private ProfileSaver profileSaver;
    private boolean gotoHome;
    /**
     * Registration fields from the launch intent. Import results and the final nickname, logo and
     * flags are added here before saving.
     */
    private HttpParams params;

    private SimpleDraweeView sdvAvatar;
    private EditText etNickname;
    private TextView tvError;
    private ImageView ivIcon;
    private Button btnNextStep;

    /**
     * URL of the uploaded or imported avatar; sent as "logo" when the profile is saved.
     */
    private String avatarUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_perfect);

        sdvAvatar = (SimpleDraweeView) findViewById(R.id.sdv_avatar);
        etNickname = (EditText) findViewById(R.id.et_nickname);
        tvError = (TextView) findViewById(R.id.tv_error);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        btnNextStep = (Button) findViewById(R.id.next_step);

        // A missing params extra means there is nothing to complete or save. The create
        // instrumentation is still ended before returning.
        params = (HttpParams) getIntent().getSerializableExtra("params");
        if (params == null) {
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        gotoHome = getIntent().getBooleanExtra("goto_home", false);

        presenter = new UserPresenter(this);
        profileSaver = new ProfileSaver(this, gotoHome);

        bindListeners();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Routes the three clickable views to accept(). The next-step button is enabled whenever the
     * trimmed nickname is non-empty.
     */
    public void bindListeners() {
        ClickBinder.from(btnNextStep).setListener(this);
        ClickBinder.from(sdvAvatar).setListener(this);
        ClickBinder.from(ivIcon).setListener(this);

        etNickname.setOnFocusChangeListener((v, hasFocus) -> onNicknameFocusChanged(v, hasFocus));
        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trims before checking: "  " leaves the button disabled, " a " enables it.
                btnNextStep.setEnabled(!etNickname.getText().toString().trim().isEmpty());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Clears the error text when the nickname field gains focus, so a stale server or validation
     * message does not stay on screen while editing.
     */
    private void onNicknameFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            tvError.setText("");
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        AnalyticsUtil.trackPageView("119", "");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void accept(View view) throws Exception {
        // Single click handler for every view registered in bindListeners.
        switch (view.getId()) {
            case R.id.sdv_avatar:
                hideSoftInput(etNickname);
                String[] items = {getString(R.string.take_photos), getString(R.string.from_the_album_to_choose)};
                ActionSheetDialog.newBuilder(this).setItems(items)
                        .setOnItemClickListener(this::showAvatarChooser)
                        .build()
                        .show();
                break;
            case R.id.next_step:
                // Checks connectivity first, so offline taps only show a toast and never reach
                // validation or the network.
                if (!NetworkManager.getInstance().isConnected()) {
                    ToastUtil.show(R.string.err_net_toast);
                    return;
                }
                String nickname = etNickname.getText().toString().trim();
                // validateNickname returns true when the nickname is rejected, so the handler
                // stops here.
                if (validateNickname(nickname)) { return; }
                hideSoftInput(etNickname);//掩藏键盘
                checkUserInfo(nickname);
                break;
            case R.id.iv_icon:
                // Starts the import flow; results arrive in onImportSuccess.
                presenter.requestImport(false);
                break;
        }
    }

    /**
     * Storage permissions are required for both choices. If they are missing, they are requested
     * and nothing else happens, so the user must pick again after granting. Type 1 also needs the
     * camera permission, with the same retry behaviour.
     */
    private void showAvatarChooser(int type) {
        if (!PermissionChecker.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            return;
        }
        switch (type) {
            case 1:
                if (!PermissionChecker.hasPermissions(context, Manifest.permission.CAMERA)) {
                    requestPermissions(Manifest.permission.CAMERA);
                } else {
                    if (!ImageFileHelper.isSdCardMounted()) {
                        ToastUtil.show(R.string.insert_sdcard);
                        break;
                    }
                    Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes to the capture output URI. Request code 1 sends the result
                    // to the crop step in onActivityResult.
                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, ImageFileHelper.getCaptureOutputUri());
                    intentCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    startActivityForResult(intentCamera, 1);
                }
                break;
            case 2:
                ImageCropper.pickFromAlbum(this);
                break;
            default:
                // no-op
                break;
        }
    }

    /**
     * Returns true, and shows an error, only for an empty string. Callers pass an already trimmed
     * value.
     */
    private boolean validateNickname(String nickname) {
        if (nickname.length() == 0) {
            tvError.setText(R.string.pl_input_nickname_item);
            return true;
        }
        return false;
    }

    /**
     * Fires a permission request. The result only matters when it is denied, in
     * onPermissionResult; errors are swallowed.
     */
    private void requestPermissions(String... permissions) {
        new PermissionChecker(this)
                .request(permissions)
                .subscribe(this::onPermissionResult, PerfectActivity::ignoreError).isDisposed();
    }

    private static void ignoreError(Throwable throwable) throws Exception {

    }

    private void onPermissionResult(PermissionResult permissionResult) throws Exception {
        if (!permissionResult.granted) {
            // getName() is split on commas into individual permission names for the explanation
            // dialog.
            PermissionsUtil.show(this, permissionResult.getName().split(","));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1: camera capture, 9162: album pick, 6709: crop result
        switch (requestCode) {
            case 1:
                if (resultCode != RESULT_OK) {
                    return;
                }
                // Crops the camera image into the crop URI. The cropper reports back under its own
                // request code.
                ImageCropper.create(ImageFileHelper.getCaptureSourceUri(), ImageFileHelper.getCropUri()).build().start(this);
                break;
            case 9162:
                if (resultCode != RESULT_OK) {
                    return;
                }
                // Album result: the picked content URI from data is cropped into the same crop
                // URI.
                ImageCropper.create(data.getData(), ImageFileHelper.getCropUri()).build().start(this);
                break;
            case 6709:
                switch (resultCode) {
                    case RESULT_OK:
                        if (data == null) {
                            return;
                        }
                        Uri resultUri = ImageCropper.getOutput(data);
                        if (resultUri == null || resultUri.getPath() == null) {
                            return;
                        }
                        // Loading is shown for the upload and cleared in both callbacks.
                        setLoading(true);
                        File file = new File(resultUri.getPath());
                        PldroidUtil.uploadFiles(new PldroidUtil.UploadCallback() {
                            @Override
                            public void onError(String message, List<PldroidUtil.UploadImage> okUris) {
                                setLoading(false);
                                ToastUtil.show(message);
                            }

                            @Override
                            public void onSuccess(List<PldroidUtil.UploadImage> resultList) {
                                setLoading(false);
                                // Only the first uploaded entry's URL is used; a single file was
                                // sent.
                                avatarUrl = resultList.get(0).url;
                                ImageLoadHelper.loadImage(sdvAvatar, avatarUrl);
                            }
                        }, file);
                        break;
                    case 404:
                        // Crop failure: shows the cropper's error message extracted from data.
                        ToastUtil.show(ImageCropper.getError(data).getMessage());
                        break;
                }
                break;
        }
    }

    /**
     * Sends a one-element check array, for example [{"key_type":"1","key_value":"Tom"}],
     * serialized as the check_array query parameter. The loading state starts on subscribe and
     * ends on success or failure.
     */
    private void checkUserInfo(String nickname) {
        JSONArray array = new JSONArray();
        JSONObjectProxy proxy = new JSONObjectProxy();
        proxy.put("key_type", "1");
        proxy.put("key_value", nickname);
        array.put(proxy);

        HttpParams params = new HttpParams();
        params.put("check_array", NBSJSONArrayInstrumentation.toString(array));

        YogaHttp.get("user/check/checkUserInfo")
                .params(params)
                .execute(getLifecycleTransformer(), new YogaHttpCallback<CheckUserForm>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {
                        setLoading(true);
                    }

                    @Override
                    public void onSuccess(CheckUserForm resultObject) {
                        handleCheckResult(resultObject);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        setLoading(false);
                        ToastUtil.show(e.getMessage());
                    }

                    // The local params in checkUserInfo shadows the field, so the activity's
                    // launch params are reached through PerfectActivity.this. On success, logo
                    // takes whatever avatarUrl holds now, whether from upload, import or neither.
                    public void handleCheckResult(CheckUserForm body) {
                        setLoading(false);
                        if (body.api_status) {
                            PerfectActivity.this.params.put("nickname", nickname);
                            PerfectActivity.this.params.put("logo", avatarUrl);
                            PerfectActivity.this.params.put("is_login", "0");
                            PerfectActivity.this.params.put("is_register_finished", 1);
                            profileSaver.save(PerfectActivity.this.params);
                        } else {
                            // only the first entry's error is shown
                            Iterator<CheckUserForm.CheckUser> iterator = body.getCheck_user_array().iterator();
                            // An empty array leaves the previous error text unchanged.
                            if (iterator.hasNext()) {
                                CheckUserForm.CheckUser checkUser = iterator.next();
                                tvError.setText(checkUser.error_desc);
                            }
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before leaving, so it does not stay up over the previous screen.
        hideSoftInput(etNickname);
        super.onBackPressed();
    }

    @Override
    public void onImportSuccess(String access_token, String open_id, String union_id, String logo, String nickname) {
        setLoading(false);
        ToastUtil.show("导入成功");
        // Without launch params there is nowhere to record the import, so the form is left
        // untouched as well.
        if (params == null) {
            return;
        }
        avatarUrl = logo;
        etNickname.setText(nickname);
        // Puts the cursor after the imported nickname.
        etNickname.setSelection(etNickname.getText().length());
        ImageLoadHelper.loadImage(sdvAvatar, avatarUrl);
        params.put("access_token", access_token);
        params.put("open_id", open_id);
        params.put("union_id", union_id);
        params.put("logo", logo);
        params.put("nickname", nickname);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to NBS, then keeps default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // NBS state tracking runs before the framework start.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Marks the activity as stopped for NBS before the framework stop.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
