/*
 * Lets the user pick images from the device gallery, up to a limit, and then either returns them
 * to the caller or passes them on to a beautify screen. After the storage permissions are granted,
 * loader 1 queries MediaStore for all images with the newest first. Each cursor it delivers is
 * filtered off the main thread into a list, and that list is handed to the grid adapter together
 * with the images selected beforehand. Confirm compresses the selection and then, depending on the
 * finish extra, returns it with RESULT_OK or starts the beautify screen with request 112, whose
 * result decides whether this screen closes or clears its selection.
 */
package com.rendalor.cn.module.topic;

import android.Manifest;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.Folder;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.permission.PermissionRequester;
import com.rendalor.h2.permission.PermissionResult;
import com.rendalor.h2.permission.PermissionsUtil;
import com.rendalor.plugin.droidassist.LogTransform;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片
 */

public class SelectImageActivity extends TitleBarActivity implements LoaderManager.LoaderCallbacks {
    /**
     * Column order matters: index 0 is the file path, 1 the display name and 2 the date added,
     * which is also the sort key.
     */
    private final String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.MediaColumns.DATE_ADDED, MediaStore.Images.ImageColumns._ID};
    private GridView gridView;
    private SelectImageAdapter adapter;
    private TextView rightTitle;
    /**
     * Selection passed in through the imageList extra; it is also what confirm compresses and
     * returns.
     */
    private List<Folder.Image> selectedImages;
    private LoadingHelper loadingHelper;
    /**
     * Maximum number of images that can be selected; it defaults to 9 when the extra is missing.
     */
    private int limitCount;

    public static Intent createIntent(Context context, List<Folder.Image> images) {
        return createIntent(context, images, false);
    }

    public static Intent createIntent(Context context, List<Folder.Image> images, boolean finish) {
        return createIntent(context, images, finish, 9);
    }

    /**
     * Packs the pre-selected images, the finish flag and the limit into extras, and initData reads
     * them back under the same keys.
     */
    public static Intent createIntent(Context context, List<Folder.Image> images, boolean finish, int limitCount) {
        Intent intent = new Intent(context, SelectImageActivity.class);
        Bundle args = new Bundle();
        args.putParcelableArrayList("imageList", (ArrayList<? extends Parcelable>) images);
        args.putBoolean("finish", finish);
        args.putInt("limitCount", limitCount);
        intent.putExtras(args);
        return intent;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_select_image;
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_question_more_right_title;
    }

    @Override
    public void initViews() {
        rightTitle = (TextView) findViewById(R.id.tv_right_title);
        gridView = (GridView) findViewById(R.id.gridView);
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText(R.string.confirm);
        // When the helper's login check passes, it shows loading and asks for the storage
        // permissions again, which restarts the gallery query; the override always reports true.
        loadingHelper = new LoadingHelper(this, R.id.fl_root) {
            @Override
            public boolean isUserLoggedIn() {
                if (loadingHelper != null && super.isUserLoggedIn()) {
                    loadingHelper.showLoading();
                    requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                return true;
            }
        };
    }

    @Override
    public void initData() {
        // Permissions are requested before the extras are read; the gallery query itself starts
        // only from the permission callbacks.
        requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        selectedImages = getIntent().getParcelableArrayListExtra("imageList");
        limitCount = getIntent().getIntExtra("limitCount", 9);
        // Without an imageList extra no adapter is created, so later loader results are dropped in
        // handleImages.
        if (selectedImages == null) {
            return;
        }
        // Cell width is a quarter of the screen minus three 2dp gaps. Example: 1080 px wide with
        // dp_2 at 4 px gives 270 - 12 = 258 px.
        int width = (getResources().getDisplayMetrics().widthPixels / 4) - getResources().getDimensionPixelOffset(R.dimen.dp_2) * 3;
        setMiddleTitle(String.format(getString(R.string.select_album_title), selectedImages.size(), limitCount));
        // The adapter starts with no gallery data; its selection callback drives the confirm state
        // and the "selected/limit" title.
        adapter = new SelectImageAdapter(null, width, images -> updateConfirmState(images), limitCount);
        gridView.setAdapter(adapter);
        rightTitle.setEnabled(false);
    }

    /**
     * Confirm is enabled only while the adapter reports at least one selected image.
     */
    private void updateConfirmState(List<Folder.Image> images) {
        rightTitle.setEnabled(images.size() > 0);
        setMiddleTitle(String.format(getString(R.string.select_album_title), images.size(), limitCount));
    }

    /**
     * Missing permissions are requested, a granted or denied result goes to onPermissionsGranted,
     * and errors are discarded.
     */
    private void requestPermissions(String... permissions) {
        final PermissionRequester requester = new PermissionRequester(this);
        requester.checkPermissions(this, toRequest -> requester.request(toRequest)
                .subscribe(this::onPermissionsGranted, e -> ignoreError(e)).isDisposed(), permissions);
    }

    /**
     * On denial a permission explanation is shown and its callback decides the next step; on grant
     * the gallery loader starts.
     */
    private void onPermissionsGranted(final PermissionResult result) throws Exception {
        if (!result.granted) {
            PermissionsUtil.show(this, result.getNameParts()).setCallback(this::onPermissionsResult);
            return;
        }
        getLoaderManager().initLoader(1, null, this);
    }

    /**
     * A second denial closes the screen; a grant starts the same loader 1, which LoaderManager
     * reuses if it already exists.
     */
    private void onPermissionsResult(PermissionResult result) {
        if (!result.granted) {
            finish();
            return;
        }
        getLoaderManager().initLoader(1, null, this);
    }

    private static void ignoreError(Throwable e) throws Exception {

    }

    @Override
    public void bindListeners() {
        ViewClickHelper.bind(rightTitle).setOnClick(new ViewClickHelper.ClickConsumer() {
            @Override
            public void accept(Object view) throws Exception {
                onConfirmClick((View) view);
            }

            private void onConfirmClick(View view) {
                // RESULT_OK is set before compression so that it stands even if the screen closes
                // without a data Intent.
                setResult(RESULT_OK);
                setLoading(true, false);
                // Compresses the whole selection; because confirm is only enabled with a non-empty
                // selection, the first element is there.
                ImageUtils.compressImageList(context, (ArrayList<Folder.Image>) selectedImages, selectedImages.get(0), new ViewClickHelper.ClickConsumer<Object>() {
                    @Override
                    public void accept(Object object) {
                        setLoadingVisible(false);
                        // The callback reports failure by passing an Exception; null or any other
                        // object counts as success.
                        if ((object == null) || !(object instanceof Exception)) {
                            // With the finish extra the selection goes straight back to the
                            // caller; otherwise it goes through the beautify screen.
                            if (getIntent().getBooleanExtra("finish", false)) {
                                Intent intent = new Intent();
                                intent.putParcelableArrayListExtra("imageList", (ArrayList<? extends Parcelable>) selectedImages);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                // Request 112 is handled in onActivityResult, and the screen
                                // switch runs without animation.
                                Intent intent = BeautifyImageActivity.createIntent(context, selectedImages);
                                startActivityForResult(intent, 112);
                                overridePendingTransition(0, 0);
                            }
                        } else {
                            ToastUtil.showToast(R.string.file_unavailable);
                        }
                    }
                });
            }
        });
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Id 1 loads every external image, newest first by date added.
        if (id == 1) {
            return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, projection[2] + " DESC");
        } else if (id == -1) {
            String selection = projection[0] + " like ?";
            String[] selectionArgs = {"%" + args.getString("path") + "%"};
            return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, projection[2] + " DESC");
        } else {
            return null;
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onImagesLoaded(loader, (Cursor) data);
    }

    /**
     * Runs for each cursor the loader delivers; the rows are read on the scheduler's thread and
     * the filtered list comes back through onNext.
     */
    public void onImagesLoaded(Loader loader, Cursor data) {
        loadingHelper.showLoading();
        Observable.create(emitter -> queryImages(data, emitter))
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object data) {
                        handleImages((List<Folder.Image>) data);
                    }

                    public void handleImages(List<Folder.Image> images) {
                        super.onNext(images);
                        // Any of these can be missing if initViews or initData stopped early, so
                        // the result is then ignored.
                        if (loadingHelper == null || rightTitle == null || adapter == null) {
                            return;
                        }
                        loadingHelper.hideLoading();
                        // The confirm state follows the selection passed in, because the adapter
                        // is refreshed with that list.
                        rightTitle.setEnabled(selectedImages != null && selectedImages.size() > 0);
                        adapter.refresh(images, selectedImages);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (loadingHelper == null) {
                            return;
                        }
                        loadingHelper.showEmptyNetwork(getResources().getString(R.string.load_pic_error));
                    }

                });

    }

    /**
     * Builds image entries from the cursor and skips HEIC files and any file that is missing,
     * empty, or decodes to 1 pixel or less on either side.
     */
    private void queryImages(Cursor imageCursor, ObservableEmitter emitter) throws Exception {
        List<Folder.Image> images = new ArrayList<>();
        // Rewinding to before the first row lets a redelivered cursor be read again from the
        // start.
        if (imageCursor != null) {
            imageCursor.moveToPosition(-1);
        }
        while (imageCursor != null && imageCursor.moveToNext()) {
            String path = imageCursor.getString(imageCursor.getColumnIndexOrThrow(projection[0]));
            // The extension check is case-sensitive: "a.heic" is skipped but "a.HEIC" is not
            // matched here, and such a file still has to pass the decode check below.
            int i = path.lastIndexOf(".");
            if (i >= 0) {
                String type = path.substring(i);
                if (!TextUtils.isEmpty(type)) {
                    if (type.contains("heic")) {
                        continue;
                    }
                }
            }
            String name = imageCursor.getString(imageCursor.getColumnIndexOrThrow(projection[1]));
            long dateTime = imageCursor.getLong(imageCursor.getColumnIndexOrThrow(projection[2]));
            Folder.Image image = new Folder.Image(path, name, dateTime);
            BitmapFactory.Options bitmapOptions = ImageUtils.getBitmapOptions(path);
            File file = new File(path);
            // The bounds come from ImageUtils.getBitmapOptions; an entry whose file is absent or
            // has outWidth or outHeight of 1 or less is only logged.
            if (file.exists() && file.length() > 0 && bitmapOptions.outWidth > 1 && bitmapOptions.outHeight > 1) {
                images.add(image);
            } else {
                LogTransform.w("com.rendalor.cn.module.topic.SelectImageActivity.lambda$onLoadFinished$5(android.database.Cursor,io.reactivex.ObservableEmitter)", "SelectImageActivity", path + "-->" + bitmapOptions.outWidth + "X" + bitmapOptions.outHeight);
            }
        }
        // The whole list is emitted at once, so the adapter is refreshed a single time per cursor.
        emitter.onNext(images);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 112 is the beautify screen: OK forwards its data to the caller and closes this
        // screen.
        if (requestCode == 112) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            } else if (resultCode == 101) {
                if (adapter == null) {
                    return;
                }
                adapter.clearSelectImages();
            } else if (resultCode == 102) {
                finish();
            }
        }
    }

    /**
     * Turns off the transition animation when this screen is paused, matching the animation-free
     * switch to the beautify screen.
     */
    @Override
    protected void onPause() {
        overridePendingTransition(0, 0);
        super.onPause();
    }
}
