/*
 * Collects an avatar, a nickname and a gender as the first step of adding a health account, then
 * passes them to the second step. Tapping the avatar offers camera or album. After a permission
 * check, the picture goes through ImageCropper. The cropped file is uploaded with PldroidUtil, and
 * the returned URL becomes avatarUrl and is shown in the drawee view. The nickname is kept trimmed
 * by a TextWatcher, and setGender keeps the gender while restyling both option cards. The
 * next-step button proceeds only when all three values are set, then drops this page from
 * ActivityStackUtil and finishes.
 */
package com.rendalor.cn.module.health.account;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.crop.ImageCropper;
import com.rendalor.cn.widget.dialog.ActionSheetDialog;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.permission.PermissionRequester;
import com.rendalor.h2.permission.PermissionResult;
import com.rendalor.h2.permission.PermissionsUtil;
import com.rendalor.h2.util.PldroidUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.List;

public class HealthAccountAddFirstActivity extends TitleBarActivity implements ViewClickHelper.ClickCallback<View> {

    private SimpleDraweeView avatarView;
    private EditText nicknameInput;
    private ConstraintLayout maleLayout;
    private ImageView maleIcon;
    private TextView maleText;
    private ConstraintLayout femaleLayout;
    private ImageView femaleIcon;
    private TextView femaleText;
    private TextView nextStepText;

    /**
     * Stays null until the first edit, so an untouched input is rejected by the TextUtils.isEmpty
     * check in accept.
     */
    private String nickname;
    /**
     * Set only by a successful upload in uploadAvatar; while it is empty the next step is refused.
     */
    private String avatarUrl;
    /**
     * A value of 1 selects male and any other value shows female. The -1 value marks unset, but
     * initData calls setGender(0) before the user can act.
     */
    private int gender = -1;
    /**
     * Absolute path of the file the camera writes to, kept so the result for request 112 can find
     * the photo.
     */
    private String cameraImagePath;

    public static Intent createIntent(Context context) {
        return new Intent(context, HealthAccountAddFirstActivity.class);
    }

    @Override
    public void initViews() {
        avatarView = findViewById(R.id.sdv_avatar);
        nicknameInput = findViewById(R.id.et_nickname);
        maleLayout  = findViewById(R.id.cl_male);
        maleIcon = findViewById(R.id.iv_male);
        maleText = findViewById(R.id.tv_male);
        femaleLayout = findViewById(R.id.cl_female);
        femaleIcon = findViewById(R.id.iv_female);
        femaleText = findViewById(R.id.tv_female);
        nextStepText = findViewById(R.id.tv_next_step);
    }

    @Override
    protected void initData() {
        // Fills the step number 1 into the shared title format; the second step passes 2.
        setMiddleTitle(String.format(getString(R.string.bind_base_info_title),1));
        // 0 = 女, 1 = 男
        setGender(0);
    }

    @Override
    protected void bindListeners() {
        // Taps on these four views are routed to accept.
        ViewClickHelper.setClickListeners(this, avatarView, maleLayout, femaleLayout, nextStepText);
        nicknameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes a whitespace-only nickname count as empty when the next step is
                // validated.
                nickname = s.toString().trim();
            }
        });
        nicknameInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the EditText's normal handling; accept hides
                // the cursor again on any other tap.
                nicknameInput.setCursorVisible(true);
                return false;
            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_health_add_account_1;
    }

    @Override
    public void accept(View v) throws Exception {
        nicknameInput.setCursorVisible(false);
        switch (v.getId()){
            case R.id.sdv_avatar:
                String[] menus = {getString(R.string.take_photos), getString(R.string.from_the_album_to_choose)};
                // onSourceSelected treats 1 as the camera and 2 as the album, matching the order
                // of the menus array.
                ActionSheetDialog.newBuilder(this)
                        .setItems(menus)
                        .setOnItemClickListener(source -> {
                            onSourceSelected(source);
                        })
                        .addItems()
                        .show();
                break;
            case R.id.cl_male:
                setGender(1);
                break;
            case R.id.cl_female:
                setGender(0);
                break;
            case R.id.tv_next_step:
                // Checks run in the order avatar, nickname, gender; the first missing value shows
                // a toast and the page stays open.
                if(TextUtils.isEmpty(avatarUrl)){
                    ToastUtil.show("请选择头像");
                    return;
                }
                if(TextUtils.isEmpty(nickname)){
                    ToastUtil.show("请填写昵称");
                    return;
                }
                if(gender == -1){
                    ToastUtil.show("请选择性别");
                    return;
                }
                // Avatar URL, nickname and gender travel to the second step as intent extras.
                startActivity(HealthAccountAddSecondActivity.createIntent(context,avatarUrl,nickname,gender));
                //移除该页
                ActivityStackUtil.removeActivity(HealthAccountAddFirstActivity.class.getName());
                // Finishing after the stack removal means Back from the second step does not come
                // back to this page.
                finish();
                break;
            default:
                break;
        }
    }


    private void onSourceSelected(int source) {
        // When a permission is missing, only the request is made and the method returns.
        // onPermissionResult does not resume the capture or pick, so the user has to choose again
        // after granting.
        if (source == 1) {
            // 检查摄像头权限
            if (!PermissionRequester.hasPermissions(context, Manifest.permission.CAMERA)) {
                requestPermissions(Manifest.permission.CAMERA);
                return;
            }
            // 拼装照片存放的地址
            File file = ImageUtils.createCameraFile(context);
            Intent photoIntent = ImageUtils.buildCaptureIntent(file, context);
            // A null intent is reported to the user as the camera being unavailable, and nothing
            // is started.
            if (photoIntent == null) {
                ToastUtil.show(R.string.camera_unavailable);
                return;
            }
            startActivityForResult(photoIntent, 112);
            // Saved for the request-112 branch of onActivityResult, which builds the crop input
            // from this path.
            cameraImagePath = file.getAbsolutePath();
        } else if (source == 2) {
            // 检查磁盘读写权限
            if (!PermissionRequester.hasPermissions(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                return;
            }
            ImageCropper.pickImage(this);
        }
    }


    private void requestPermissions(String... permissions) {
        // A new requester is created for each request; request hands the permissions to the
        // lambda, which runs them through requestRx.
        PermissionRequester requester = new PermissionRequester(this);
        // 获取权限
        requester.request(this, ss -> requestPermissionsRx(requester, ss), permissions);
    }

    private void requestPermissionsRx(PermissionRequester requester, String[] ss) {
        // Errors go to ignoreError and the returned Disposable is not kept.
        requester.requestRx(ss)
                .subscribe(permissionResult -> {
                    onPermissionResult(permissionResult);
                }, HealthAccountAddFirstActivity::ignoreError)
                .isDisposed();
    }

    private void onPermissionResult(PermissionResult permissionResult) throws Exception {
        // A granted result does nothing further here; only a denial shows the dialog.
        if (!permissionResult.granted) {
            PermissionsUtil.showDeniedDialog(this, permissionResult.getName());
        }
    }

    /**
     * Only 1 selects the male card; 0, -1 or any other value selects the female card. Both cards
     * use bg_gender_male_select as their selected background.
     */
    private void setGender(int type){
        gender = type;
        if(gender == 1){
            maleLayout.setBackgroundResource(R.drawable.bg_gender_male_select);
            maleIcon.setImageResource(R.drawable.icon_male_select);
            maleText.setTextColor(getResources().getColor(R.color.cn_textview_theme_color));
            femaleLayout.setBackgroundResource(R.drawable.shape_rectangle_gray_full);
            femaleIcon.setImageResource(R.drawable.icon_female_normal);
            femaleText.setTextColor(getResources().getColor(R.color.cn_textview_normal_color));
        }else {
            maleLayout.setBackgroundResource(R.drawable.shape_rectangle_gray_full);
            maleIcon.setImageResource(R.drawable.icon_male_normal);
            maleText.setTextColor(getResources().getColor(R.color.cn_textview_normal_color));
            femaleLayout.setBackgroundResource(R.drawable.bg_gender_male_select);
            femaleIcon.setImageResource(R.drawable.icon_female_select);
            femaleText.setTextColor(getResources().getColor(R.color.cn_textview_theme_color));
        }
    }

        private void uploadAvatar(File file) {
        // The loading indicator stays visible until one of the two callbacks hides it.
        setLoadingVisible(true);
        PldroidUtil.uploadFiles(new PldroidUtil.UploadCallback() {
            @Override
            public void onSuccess(List<PldroidUtil.UploadImage> imageList) {
                setLoadingVisible(false);
                // One file is uploaded, so the first entry of the list carries its URL; that URL
                // is also displayed in the avatar view.
                avatarUrl = imageList.get(0).url;
                FrescoImageLoader2.setImageUri(avatarView,avatarUrl);
            }

            @Override
            public void onError(String msg, List<PldroidUtil.UploadImage> errorImages) {
                setLoadingVisible(false);
                // avatarUrl is left as it was, so a previously uploaded avatar still counts for
                // the next step.
                ToastUtil.show(msg);
            }
        }, file);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 112 is the request code passed to startActivityForResult for the camera in
            // onSourceSelected.
            case 112:
                // 拍摄照片并获取照片后的结果
                if (resultCode == Activity.RESULT_OK && cameraImagePath!=null) {
                    File file = new File(cameraImagePath);
                    // The crop output path is derived from the photo file, and both the source and
                    // the destination are given as file Uris.
                    File cropFile = ImageUtils.toCropFile(file);
                    ImageCropper.of(Uri.fromFile(file), Uri.fromFile(cropFile)).build().start(this);
                }
                break;
            case 9162:
                // 相册选择完裁剪
                if (resultCode == Activity.RESULT_OK && data!=null && data.getData()!=null) {
                    // The crop target file is created from the picked content Uri, and that same
                    // Uri is the crop source.
                    File cropFile = ImageUtils.createAlbumCropFile(context, data.getData());
                    ImageCropper.of(data.getData(), Uri.fromFile(cropFile)).build().start(this);
                }
                break;
            case 6709:
                // 裁剪过程取消或者结束
                if (resultCode == Activity.RESULT_OK) {
                    Uri croppedUri = ImageCropper.getOutputUri(data);
                    // Only a Uri with a file path can be turned into a File for upload; otherwise
                    // nothing happens.
                    if (croppedUri != null && croppedUri.getPath()!=null ) {
                        File file = new File(croppedUri.getPath());
                        uploadAvatar(file);
                    }
                } else if (resultCode == 404) {
                    ToastUtil.show(ImageCropper.getError(data).getMessage());
                }
                break;
        }
    }






    /**
     * Serves as the error consumer for the permission stream, so errors are dropped without a
     * callback.
     */
    private static void ignoreError(Throwable throwable) throws Exception {
    }

}
