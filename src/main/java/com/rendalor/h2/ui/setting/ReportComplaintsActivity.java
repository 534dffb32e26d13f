/*
 * Collects a report about one object: the caller passes a report type and object id, the user
 * picks a violation category from a server-provided list, writes a description and attaches photos
 * from the camera or album. On submit, attached images are uploaded through PldroidUtil first. If
 * any upload is incomplete, the partial results are kept and a retry dialog appears; otherwise the
 * URLs are posted as a JSON array with the form to yogacircle/reportPost. A successful post opens
 * ReportComplaintsSuccessActivity and closes this screen. selectedImages is shared by the photo
 * grid, the picker launch and the upload step.
 */
package com.rendalor.h2.ui.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.databinding.ActivityReportComplaintsBinding;
import com.rendalor.cn.model.bean.Folder;
import com.rendalor.cn.module.topic.SelectImageActivity;
import com.rendalor.cn.module.topic.SelectedImageAdapter;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.ActionSheetDialog;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.LoadingDialog;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.ConfigOnStart;
import com.rendalor.h2.model.ReportComplaints;
import com.rendalor.h2.permission.PermissionResult;
import com.rendalor.h2.permission.PermissionRequester;
import com.rendalor.h2.permission.PermissionsUtil;
import com.rendalor.h2.util.NetworkUtil;
import com.rendalor.h2.util.PldroidUtil;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

import top.zibin.luban.OnCompressListener;

/**
 * Class Comment:举报投诉
 */
public class ReportComplaintsActivity extends BasicActivity {
    /**
     * Request codes that onActivityResult uses to tell a camera capture from an album pick.
     */
    private static final int REQUEST_TAKE_PHOTO = 0x70;
    private static final int REQUEST_SELECT_IMAGE = 0x71;

    private ActivityReportComplaintsBinding binding;
    /**
     * Owned here and handed to the grid adapter by reference, so every change must be followed by
     * notifyDataSetChanged and a refresh of the "(n/3)" counter.
     */
    private final List<Folder.Image> selectedImages = new ArrayList<>();
    private SelectedImageAdapter imageAdapter;
    /**
     * Absolute path of the file the camera was asked to write; onActivityResult reads it back.
     */
    private String cameraImagePath;
    /**
     * Null on the first upload; after a failed attempt it holds the partial results and is passed
     * back to uploadObservable on the retry.
     */
    private List<PldroidUtil.UploadImage> uploadResults;
    private TypeEnumAdapter typeAdapter;

    /**
     * submitReport reads both extras from the intent; a missing type falls back to 0.
     */
    public static Intent createIntent(Context context, int type, String objId) {
        Intent intent = new Intent(context, ReportComplaintsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("objId", objId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityReportComplaintsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The adapter keeps this config's type list itself, so selection flags set by taps are the
        // ones submitReport scans.
        ReportComplaints report = ConfigOnStart.get().getReportPost();

        typeAdapter = new TypeEnumAdapter(report.getTypeEnum());
        binding.gvViolationsType.setAdapter(typeAdapter);


        // The 3 matches the "(n/3)" counter and the limit passed to SelectImageActivity.
        imageAdapter = new SelectedImageAdapter(this, selectedImages, 3);
        imageAdapter.setColumnCount(3);
        // A colour of 0 is fully transparent, so grid taps show no highlight.
        binding.gvPhoto.setSelector(new ColorDrawable(0));
        binding.gvPhoto.setAdapter(imageAdapter);

        SpannableStringBuilder phone = new SpannableStringBuilder();
        phone.append(getText(R.string.report_phone)).append(": ");
        // The span starts after the label and ": ", so only the number itself takes the accent
        // colour; the email block below does the same.
        int pos = phone.length();
        phone.append(report.phone);
        phone.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yoga_base_color)), pos, phone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvPhone.setText(phone);

        SpannableStringBuilder email = new SpannableStringBuilder();
        email.append(getText(R.string.report_email)).append(": ");
        pos = email.length();
        email.append(report.email);
        email.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yoga_base_color)),
                pos, email.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvEmail.setText(email);

        bindListeners();
    }

    private void bindListeners() {
        binding.etDescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length against 200; nothing in this watcher stops
                // longer input.
                binding.tvDescribeLength.setText(String.format(Locale.CHINA, "%d/200", binding.etDescribe.getText().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        binding.tvPhone.setOnClickListener(this::copyPhone);
        binding.tvSubmit.setOnClickListener(this::onSubmitClick);
        imageAdapter.setOnDeleteImgListener(this::removeImage);
        binding.gvPhoto.setOnItemClickListener(this::onGridItemClick);
    }

    private void copyPhone(View view) {
        String phoneFormat = binding.tvPhone.getText().toString();
        // This drops the label before the colon and strips whitespace, hyphens and punctuation
        // before dialing. For example "Phone: 400-123" becomes "400123", so the dialer receives
        // the cleaned string.
        phoneFormat = phoneFormat.substring(phoneFormat.indexOf(':') + 1).replaceAll("[\\s\\p{Punct}]", "");
        CommonUtil.dialPhone(getContext(), phoneFormat);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    private void onSubmitClick(View v) {
        // With no photos, null is passed so report_image is left out of the request.
        if (selectedImages.size() > 0) {
            uploadImages();
        } else {
            submitReport((String) null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * position indexes selectedImages directly, so it must come from the same list the adapter
     * shows.
     */
    private void removeImage(int position, Object item) {
        selectedImages.remove(position);
        imageAdapter.notifyDataSetChanged();
        binding.tvCount.setText(String.format(Locale.CHINA, "(%d/3)", selectedImages.size()));
    }

    private void onGridItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a tap on the cell just past the last image opens the source sheet (with two images,
        // position 2); taps on image cells are tracked and nothing else.
        if (position != selectedImages.size()) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        String[] items = new String[]{
                getString(R.string.take_photos),
                getString(R.string.from_the_album_to_choose)
        };
        ActionSheetDialog.newBuilder(context).setItems(items)
                .setOnSelectListener(this::pickImageSource)
                .build().show();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * Choice 1 runs the camera path and 2 the album path; any other value does nothing. When a
     * permission is missing, only the request is made, so after a grant the user has to choose
     * again.
     */
    private void pickImageSource(int position) {
        switch (position) {
            case 1:
                if (!PermissionRequester.hasPermissions(context, Manifest.permission.CAMERA)) {
                    requestPermissions(Manifest.permission.CAMERA);
                } else {
                    File cameraFile = ImageUtils.createCameraFile(context);
                    Intent takePhotoIntent = ImageUtils.buildCaptureIntent(cameraFile, context);
                    if (takePhotoIntent == null) {
                        ToastUtil.showToast(R.string.camera_unavailable);
                        // Without a capture intent, cameraImagePath keeps its old value and
                        // nothing is launched.
                        break;
                    }
                    startActivityForResult(takePhotoIntent, REQUEST_TAKE_PHOTO);
                    // Recorded after the launch but before any result can arrive, since
                    // onActivityResult runs in a later callback.
                    cameraImagePath = cameraFile.getAbsolutePath();
                }
                break;
            case 2:
                if (!PermissionRequester.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    // The current selection is passed in so the picker's result can replace it as
                    // a whole.
                    Intent selectImageIntent = SelectImageActivity.createIntent(context, selectedImages, true, 3);
                    startActivityForResult(selectImageIntent, REQUEST_SELECT_IMAGE);
                    overridePendingTransition(0, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uploads the margePath of each image, which both result paths set to the compressed file.
     */
    private void uploadImages() {
        List<File> selectedImageFiles = new ArrayList<>();
        for (int i = 0; i < selectedImages.size(); i++) {
            Folder.Image image = selectedImages.get(i);
            selectedImageFiles.add(new File(image.margePath));
        }
        setLoading(true);
        // The result list goes through checkUploadResults, so submitUploadedImages runs only when
        // every image is uploaded.
        PldroidUtil.uploadObservable(uploadResults, selectedImageFiles.toArray(new File[0]))
                .flatMap(this::checkUploadResults)
                .subscribe(this::submitUploadedImages, this::onUploadError)
                .isDisposed();
    }

    /**
     * An incomplete batch is stored for the retry, the loading dialog is dropped and an empty
     * stream is returned, which ends the chain without submitting.
     */
    private ObservableSource<List<PldroidUtil.UploadImage>> checkUploadResults(List<PldroidUtil.UploadImage> uploadImages) throws Exception {
        if (PldroidUtil.UploadImage.allUploaded(uploadImages)) {
            return Observable.just(uploadImages);
        }
        uploadResults = uploadImages;
        setLoading(false);
        showUploadFailedDialog();
        return Observable.empty();
    }

    /**
     * URLs keep the selection order; two images give a string like ["u1","u2"], sent as
     * report_image.
     */
    private void submitUploadedImages(List<PldroidUtil.UploadImage> uploadImages) throws Exception {
        JSONArray urlArray = new JSONArray();
        for (int i = 0; i < uploadImages.size(); i++) {
            urlArray.put(uploadImages.get(i).url);
        }
        submitReport(urlArray.toString());
    }

    private void onUploadError(Throwable e) throws Exception {
        setLoading(false);
        e.printStackTrace();
        ToastUtil.showToast(e.getMessage());
    }

    /**
     * <br> ClassMethod:   提交审核
     */
    public void submitReport(String imageUrl) {
        // Shown again here because this method is also reached directly when there are no photos.
        setLoading(true);
        String desc = binding.etDescribe.getText().toString();
        HttpParams params = new HttpParams();
        params.put("report_msg", desc);
        if (imageUrl != null) {
            params.put("report_image", imageUrl);
        }
        int type = getIntent().getIntExtra("type", 0);
        String objId = getIntent().getStringExtra("objId");
        params.put("report_type", type);
        params.put("obj_id", objId);
        // Only the first selected category is sent; with none selected, report_enu is left out.
        for (ReportComplaints.TypeEnum typeEnum : typeAdapter.getTypes()) {
            if (typeEnum.selected) {
                params.put("report_enu", typeEnum.type);
                break;
            }
        }
        YogaHttp.post("yogacircle/reportPost")
                .params(params).generateObservable()
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onNext(String response) {
                        super.onNext(response);
                        setLoading(false);
                        // Finishing after the start keeps Back from returning to the submitted
                        // form.
                        Intent intent = ReportComplaintsSuccessActivity.createIntent(getContext());
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        // Loading is cleared on error so the user can correct the form and submit
                        // again.
                        super.onError(e);
                        ToastUtil.showToast(e.getMessage());
                        setLoading(false);
                    }
                });
    }

    /**
     * Its submit button calls retryUpload, which starts the whole upload again with the saved
     * partial results.
     */
    private void showUploadFailedDialog() {
        new YogaCommonDialog.CommonDialogBuilder(context)
                .setMessage(getString(R.string.upload_img_exception_hint))
                .setSubmitListener(this::retryUpload)
                .build()
                .show();
    }

    private void retryUpload() {
        // When offline, only a toast is shown and no upload starts.
        if (!NetworkUtil.isConnected()) {
            ToastUtil.showToast(R.string.err_net_toast);
        } else {
            uploadImages();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // A cancelled capture or a missing path adds nothing.
            if (resultCode == Activity.RESULT_OK && cameraImagePath != null) {
                File cameraFile = new File(cameraImagePath);
                ImageUtils.scanMediaFile(context, cameraFile);
                setLoading(true);
                // Loading stays on until compression ends in onSuccess or onError.
                ImageUtils.compressFileWithListener(context, cameraFile, new OnCompressListener() {

                    @Override
                    public void onSuccess(File file) {
                        Logger.d((Object) cameraImagePath);
                        // The image keeps the camera path as its source, and margePath points at
                        // the compressed copy used for upload.
                        Folder.Image image = new Folder.Image(cameraImagePath);
                        image.margePath = file.getAbsolutePath();
                        // A camera photo is appended to the current list, while an album result
                        // replaces it.
                        selectedImages.add(image);
                        imageAdapter.notifyDataSetChanged();
                        setLoading(false);
                        binding.tvCount.setText(String.format(Locale.CHINA, "(%d/3)", selectedImages.size()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d((Object) "onError()");
                        ToastUtil.showToast(R.string.file_unavailable);
                        setLoading(false);
                    }

                    @Override
                    public void onStart() {
                    }
                });
            }
        } else if (requestCode == REQUEST_SELECT_IMAGE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                List<Folder.Image> _selectedImages = selectedImages;
                List<Folder.Image> imageList = null;
                if (_selectedImages != null) {
                    imageList = data.getParcelableArrayListExtra("imageList");
                }
                // An empty or missing list leaves the current selection unchanged.
                if (imageList != null && !imageList.isEmpty()) {
                    for (Folder.Image image : imageList) {
                        // Album images are uploaded from their compressPath, copied into margePath
                        // here.
                        image.margePath = image.compressPath;
                    }
                    // The picker was given the current list, so its result replaces it instead of
                    // being added to it.
                    selectedImages.clear();
                    selectedImages.addAll(imageList);
                    imageAdapter.notifyDataSetChanged();
                    binding.tvCount.setText(String.format(Locale.CHINA, "(%d/3)", selectedImages.size()));
                }
            }
        }
    }

    @Override
    protected LoadingDialog showLoadingDialog() {
        // Not cancelable, so the user cannot dismiss the dialog while an upload or submit is still
        // running.
        LoadingDialog loadingDialog = super.showLoadingDialog();
        loadingDialog.setCancelable(false);
        return loadingDialog;
    }

    private void requestPermissions(String... permissions) {
        PermissionRequester requester = new PermissionRequester(this);
        // The callback hands the permission names on to requestPermissionsAndHandle, which makes
        // the request.
        requester.request(this, ss -> requestPermissionsAndHandle(requester, ss), permissions);
    }

    private void requestPermissionsAndHandle(PermissionRequester requester, String[] permissions) {
        requester.requestObservable(permissions)
                .subscribe(this::onPermissionResult, ReportComplaintsActivity::ignoreError)
                .isDisposed();
    }

    private void onPermissionResult(PermissionResult permissionResult) throws Exception {
        // A grant does nothing here; a denial shows the names, which getName joins with commas.
        if (!permissionResult.granted) {
            PermissionsUtil.show(this, permissionResult.getName().split(","));
        }
    }

    /**
     * Errors from the permission stream are dropped, so a failed request leaves the screen as it
     * was.
     */
    private static void ignoreError(Throwable t) throws Exception {
    }


    /**
     * type 枚举
     */
    public class TypeEnumAdapter extends BaseAdapter {
        private final List<ReportComplaints.TypeEnum> types;

        public TypeEnumAdapter(List<ReportComplaints.TypeEnum> types) {
            this.types = types;
        }

        public List<ReportComplaints.TypeEnum> getTypes() {
            return types;
        }

        @Override
        public int getCount() {
            return types.size();
        }

        @Override
        public Object getItem(int position) {
            return types.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TypeEnumHolder holder;
            // A recycled row reuses the holder stored in its tag, so findViewById runs only for
            // newly inflated rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_report_complaints_tag, parent, false);
                holder = new TypeEnumHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TypeEnumHolder) convertView.getTag();
            }
            holder.bind2(types.get(position), position);
            return convertView;
        }

        public class TypeEnumHolder extends BasicAdapter.BasicViewHolder<ReportComplaints.TypeEnum> {
            TextView titleView;

            public TypeEnumHolder(View v) {
                super(v);
                titleView = v.findViewById(R.id.tv_title);
            }

            @Override
            public void bind2(ReportComplaints.TypeEnum item, int position) {
                titleView.setText(item.name);
                // Background and text colour come from the item's selected flag, so redrawing the
                // list after a tap updates every chip.
                titleView.setBackgroundResource(item.selected ? R.drawable.selector_primary_radius48 : R.drawable.shape_bg_search);
                titleView.setTextColor(getResources2().getColor(item.selected ? R.color.cn_white_base_color : R.color.cn_textview_normal_color));
                ViewClickHelper.bindClick(v -> onTypeClick(item, v), titleView);
            }

            /**
             * ReportComplaints.magicClick updates the selection flags across the shared list, and
             * notifyDataSetChanged then redraws each chip from those flags.
             */
            private void onTypeClick(ReportComplaints.TypeEnum item, View v) throws Exception {
                ReportComplaints.magicClick(item, getTypes());
                notifyDataSetChanged();

                //一旦点击 就可以提交了
                binding.tvSubmit.setEnabled(true);
                binding.tvSubmit.setBackgroundResource(R.drawable.selector_primary_radius48);

            }
        }
    }
}
