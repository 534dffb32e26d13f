/*
 * Shows one picture, from a local path or a URL, in a zoomable view. A tap closes the host
 * activity and a long press offers to save the picture to the gallery. newInstance stores the path
 * and the local flag as arguments, which onActivityCreated reads back. A separate Fresco load
 * decodes the cached file into the bitmap field. Saving is possible only after that bitmap exists:
 * it checks storage permissions, requests them when missing, and otherwise writes on the IO
 * scheduler.
 */
package com.rendalor.cn.module.image;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.photodraweeview.PhotoDraweeView;
import com.rendalor.cn.utils.DialogHelper;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.permission.PermissionRequester;
import com.rendalor.h2.permission.PermissionResult;
import com.rendalor.h2.permission.PermissionsUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.scheduler.RxScheduler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureSlideFragment extends BasicFragment {


    private String pictureUrl;
    private boolean isLocalFile;
    /**
     * Stays null until the Fresco load delivers an existing file; the long-press and save paths
     * both check it.
     */
    private Bitmap bitmap;

    private PhotoDraweeView photoView;

    public static PictureSlideFragment newInstance(String url, boolean isFile) {
        PictureSlideFragment fragment = new PictureSlideFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("isFile", isFile);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_picture_slide_title, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on the arguments set in newInstance.
        pictureUrl = getArguments().getString("url");
        isLocalFile = getArguments().getBoolean("isFile");
        // Local files need a file URI, while remote addresses are parsed as given.
        if (isLocalFile)
            photoView.setPhotoUri(Uri.fromFile(new File(pictureUrl)));
        else
            photoView.setPhotoUri(Uri.parse(pictureUrl));
        photoView.setOnClickListener(this::onPhotoClick);
        photoView.setOnLongClickListener(this::onPhotoLongClick);

        // 加载位图
        FrescoImageLoader2.loadImageWithListener(getActivity(), pictureUrl, new FrescoImageLoader2.FileLoadCallback() {
            @Override
            public void onLoadSuccess(File file) {
                // A null or missing file leaves the bitmap null, so a long press then does
                // nothing.
                if (file != null && file.exists()) {
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                }
            }

            @Override
            public void onLoadFail() {

            }
        });
    }

    private void onPhotoClick(View v) {
        // Click tracking runs on both paths; the null check only guards finish().
        if (getActivity() == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        getActivity().finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean onPhotoLongClick(View v) {
        // Returns false even after the dialog is shown, so the long click is reported as not
        // consumed.
        if (getActivity() == null || bitmap == null) return false;
        ArrayList<String> listParams = new ArrayList<>();
        listParams.add(getString(R.string.save_photo_to_phone));
        // The list holds a single entry, so onSaveOptionSelected ignores the chosen position.
        new DialogHelper(getContext()).showMiddleDialog(listParams, this::onSaveOptionSelected);
        return false;
    }

    private void onSaveOptionSelected(int position) {
        try {
            if (bitmap != null && !TextUtils.isEmpty(pictureUrl)) {
                // 检查存储权限
                if (!PermissionRequester.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // After requesting, nothing retries the save; the user has to long-press and
                    // choose again once permission is granted.
                    requestStoragePermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    return;
                }

                // The toast appears as soon as the save is scheduled. The catch below covers only
                // the permission check and scheduling, while failures inside saveBitmapToFile are
                // printed there.
                RxScheduler.ioDisk(this::saveBitmapToFile);
                ToastUtil.showToast(R.string.save_photo_to_phone_path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(R.string.cn_save_bitmap_error_text);
        }
    }

    private void saveBitmapToFile() {
        try {
            // Writes to a cache file derived from pictureUrl, then copies it into the gallery
            // using the application context rather than the fragment's.
            File file = FrescoImageLoader2.saveBitmapToCache(bitmap, pictureUrl);
            if (file != null && file.exists()) {
                ImageUtils.saveToGallery(YogaApp.getYoga(), file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews(View view) {
        photoView = (PhotoDraweeView) view.findViewById(R.id.photoDraweeView);
    }


    private void requestStoragePermissions(String... permissions) {
        PermissionRequester permissionRequester = new PermissionRequester(this);
        // requestWithTip passes the permission array to this callback, which starts the actual
        // request.
        permissionRequester.requestWithTip(getActivity(), cancelPermission -> {
            requestPermissionsWith(permissionRequester, cancelPermission);
        }, permissions);
    }


    private void requestPermissionsWith(PermissionRequester permissionRequester, String[] permissions) {
        permissionRequester.request(permissions)
                .subscribe(this::onPermissionResult, PictureSlideFragment::ignoreError)
                .isDisposed();
    }

    /**
     * A denial shows the names of the refused permissions; a grant triggers nothing further.
     */
    private void onPermissionResult(PermissionResult permissionResult) throws Exception {
        if (!permissionResult.granted) {
            PermissionsUtil.show(PictureSlideFragment.this, permissionResult.getNameParts());
        }
    }

    /**
     * Errors from the permission stream are dropped, so the subscription still has an error
     * handler.
     */
    private static void ignoreError(Throwable e) throws Exception {
    }
}
