/*
 * Shows one picture full screen in a zoomable view, taken from the "piction_path" extra
 * (downloaded when it starts with "http", otherwise decoded as a local path) or from a drawable
 * "res_id". Intent extras also decide the chrome: "type" below 1 hides the title bar and closes on
 * click, and a "position" extra keeps a delete action that returns result code 3 with "action" set
 * to 1. A long press on a loaded bitmap offers saving; only remote pictures are written out, on a
 * disk IO thread once storage permissions are held. currentBitmap is shared by display, the
 * long-press check and the save.
 */
package com.rendalor.cn.module.image;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.ImageLoader;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.utils.FileUtil;
import com.rendalor.cn.utils.DialogHelper;
import com.rendalor.cn.widget.photoview.PhotoView;
import com.rendalor.cn.widget.photoview.PhotoViewAttacher;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.permission.PermissionRequester;
import com.rendalor.h2.permission.PermissionResult;
import com.rendalor.h2.permission.PermissionsUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.scheduler.RxScheduler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *        详情
 */
public class ShowPictureActivity extends TitleBarActivity implements View.OnLongClickListener, PhotoViewAttacher.OnViewTapListener {
    private PhotoView photoView;
    /**
     * Replaced from the intent in initViews; it becomes null when the extra is absent, which
     * TextUtils.isEmpty handles there.
     */
    private String picturePath = "";
    /**
     * Set only after a successful decode; while null, a long press offers no save.
     */
    private Bitmap currentBitmap;

    /**
     * -1 means no drawable was passed.
     */
    private int resId;
    private TextView deleteButton;
    /**
     * The launching intent is reused as the result intent for delete, so the caller receives its
     * own extras plus "action".
     */
    private Intent intent;

    @Override
    public void initViews() {
        deleteButton = (TextView) findViewById(R.id.tv_right_title);
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setText(R.string.post_option_delete);
        intent = getIntent();
        photoView = (PhotoView) findViewById(R.id.show_picture);
        picturePath = intent.getStringExtra("piction_path");
        resId = intent.getIntExtra("res_id", -1);
        photoView.setOnLongClickListener(this);
        photoView.setOnViewTapListener(this);
        if (!TextUtils.isEmpty(picturePath)) {
            // Any string beginning with "http" takes this branch, which already covers "https".
            if (picturePath.startsWith("http") || picturePath.startsWith("https")) {
                ImageLoader.downloadImage(this, picturePath, new ImageLoader.LoadCallback() {
                    @Override
                    public void onLoadSuccess(File file) {
                        onImageLoadResult(file);
                    }

                    @Override
                    public void onLoadFail() {
                    }
                });
            } else {
                // Local paths are decoded right here, on the thread running initViews.
                currentBitmap = ImageLoader.decodeBitmap(picturePath);
                if (currentBitmap != null && photoView != null) {
                    photoView.setImageBitmap(currentBitmap);
                }
            }
        } else if (resId != -1) {
            photoView.setImageResource(resId);
        }
        // A missing "type" defaults to 0, so the viewer opens without a title bar and a click
        // closes it.
        if (intent.getIntExtra("type", 0) < 1) {
            hideTitleBar();
            photoView.setClickable(true);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowPictureActivity.this.finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            photoView.setClickable(false);
            showTitleBar();
        }

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 3 with "action" 1 lets the caller recognise the delete request.
                intent.putExtra("action", 1);
                setResult(3, intent);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        int position = intent.getIntExtra("position", -1);
        // Runs after the type check, so a valid position shows the title bar even when type hid it
        // above; without a position the delete button is hidden.
        if (position != -1) {
            showTitleBar();
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    private void onImageLoadResult(File file) {
        // Decoding and setting the bitmap are posted to the UI thread because the view must be
        // changed there; a missing file leaves the current image as it is.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (file == null || !file.exists()) {
                        return;
                    }

                    currentBitmap = ImageLoader.decodeBitmap(file.getAbsolutePath());
                    if (currentBitmap != null && photoView != null) {
                        photoView.setImageBitmap(currentBitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onLongClick(View v) {
        if (currentBitmap != null) {
            showSaveOptions();
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Any tap on the picture closes the viewer, whatever the type extra says.
        finish();
    }

    private void showSaveOptions() {
        ArrayList<String> options = new ArrayList<>();
        options.add(getResources().getString(R.string.save_photo_to_phone));
        // The dialog has a single option, so saveImage never looks at the index it receives.
        new DialogHelper(context)
                .showMiddleDialog(options, this::saveImage);
    }

    private void saveImage(int action) {
        try {
            // Local pictures are not copied; only the toast is shown.
            if (!picturePath.startsWith("http") && !picturePath.startsWith("https")) {
                ToastUtil.show(R.string.save_photo_to_phone_path);
            } else {
                if (PermissionRequester.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // The toast appears as soon as the write is queued, before it finishes;
                    // failures in the write are only logged.
                    RxScheduler.ioDisk(this::getPageSource);
                    ToastUtil.show(R.string.save_photo_to_phone_path);
                } else {
                    // Without both permissions nothing is saved now; the result handler below
                    // reacts only to denials, so after granting the user has to long-press again.
                    requestStoragePermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(R.string.cn_save_bitmap_error_text);
        }
    }

    private void getPageSource() {
        try {
            // Runs on the disk IO thread, reading currentBitmap as last set on the UI thread;
            // picturePath is handed to saveBitmap along with it.
            File destFile = ImageLoader.saveBitmap(currentBitmap, picturePath);
            // Only a file that exists after saving is passed to FileUtil.notifyMediaScanner.
            if (destFile != null && destFile.exists()) {
                FileUtil.notifyMediaScanner(YogaApp.getContext(), destFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestStoragePermissions(String... permissions) {
        final PermissionRequester requester = new PermissionRequester(this);
        // The callback gets a String array of names, which subscribePermissions passes on to
        // requestEach.
        requester.request(this, o -> subscribePermissions(requester, o), permissions);
    }

    private void subscribePermissions(PermissionRequester requester, String[] o) {
        // Each permission gets its own result; denied ones are shown through PermissionsUtil, and
        // stream errors go to ignoreError, which discards them.
        requester.requestEach(o)
                .subscribe(this::onPermissionResult, ShowPictureActivity::ignoreError)
                .isDisposed();
    }

    private void onPermissionResult(PermissionResult result) throws Exception {
        if (!result.granted) {
            PermissionsUtil.show(this, result.getNameParts());
        }
    }

    private static void ignoreError(Throwable e) throws Exception {
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_showpicture;
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_question_more_right_title;
    }

}
