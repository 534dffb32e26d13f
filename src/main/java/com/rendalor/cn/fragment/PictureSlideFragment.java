/*
 * Shows one image out of a set, with a page counter such as 3/5 built from the index and size
 * arguments. onCreateView reads the url, index and size arguments. onViewCreated downloads the
 * image, decodes it on the UI thread into the bitmap field and puts it into the PhotoView. A tap
 * closes the hosting activity, and a long press, once the bitmap exists, opens a dialog whose
 * single visible option saves that bitmap on an io thread and passes the saved file to
 * DensityUtil.scanFile.
 */
package com.rendalor.cn.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.image.ImageLoader;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.utils.DensityUtil;
import com.rendalor.cn.widget.ActionDialog;
import com.rendalor.cn.widget.photoview.PhotoView;
import com.rendalor.cn.widget.photoview.PhotoViewAttacher;

import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class PictureSlideFragment extends BaseFragment implements View.OnLongClickListener, PhotoViewAttacher.OnViewTapListener {

    private View rootView;

    TextView titleView;
    ImageView backButton;

    PhotoView photoView;
    String imageUrl;
    /**
     * Set only after a successful download and decode; onLongClick and the save action both need
     * it non-null.
     */
    Bitmap bitmap;
    ImageView orderButton;

    private int pageIndex, pageCount;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_picture_slide_title, container, false);
        // The url, index and size arguments must be supplied by whoever creates the fragment; the
        // counter below treats index as zero-based by adding one.
        imageUrl = getArguments().getString("url");
        pageIndex = getArguments().getInt("index");
        pageCount = getArguments().getInt("size");
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() == null){
            return;
        }

        photoView = rootView.findViewById(R.id.page_image);

        LinearLayout show_title = rootView.findViewById(R.id.show_title);
        backButton = show_title.findViewById(R.id.back);
        backButton.setVisibility(View.GONE);
        titleView = show_title.findViewById(R.id.titleName);
        // Evaluated left to right, so index and 1 are added as numbers before the text is joined:
        // index 2 with size 5 shows 3/5.
        titleView.setText(pageIndex + 1 + "/" + pageCount);
        orderButton = show_title.findViewById(R.id.order_title);
        orderButton.setVisibility(View.GONE);

        // INVISIBLE hides the title bar but keeps its space in the layout; nothing in this class
        // shows it again.
        show_title.setVisibility(View.INVISIBLE);
        // With an empty url no listeners are set, so taps and long presses do nothing on this
        // page.
        if (!TextUtils.isEmpty(imageUrl) && getActivity() != null) {
            photoView.setOnViewTapListener(this);
            photoView.setOnLongClickListener(this);
            // The loaded file is handled on the UI thread before any view is touched, and the
            // result is dropped if the fragment has already lost its activity.
            ImageLoader.downloadImage(getActivity(), imageUrl, new ImageLoader.ImageLoadListener() {
                @Override
                public void onLoaded(File imageFile) {

                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            File file = imageFile;
                            try {
                                if (file != null && file.exists()) {
                                    // Decoding also fills the bitmap field used later for saving;
                                    // a failed decode leaves it null, and the long press then
                                    // stays inactive.
                                    bitmap = ImageLoader.decodeFile(file.getAbsolutePath(),0,0);
                                    if (bitmap!=null&&photoView!=null){
                                        photoView.setImageBitmap(bitmap);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // A failed download leaves the view empty and bitmap null.
                @Override
                public void onFailed() {

                }
            });

        }
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // A single tap on the image closes the whole hosting activity, not just this page.
        getActivity().finish();
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns early until the image has loaded, so a long press before that opens no dialog.
        if (getActivity() == null || bitmap == null) {
            return false;
        }
        ActionDialog actionDialog =
                new ActionDialog(getActivity(), (byte) 0);
        actionDialog.setContentView(R.layout.my_dialog_layout);
        actionDialog.setCanceledOnTouchOutside(true);
        actionDialog.show();

        RelativeLayout gender_1 = (RelativeLayout) actionDialog
                .findViewById(R.id.gender_1);
        RelativeLayout gender_2 = (RelativeLayout) actionDialog
                .findViewById(R.id.gender_2);
        RelativeLayout gender_3 = (RelativeLayout) actionDialog
                .findViewById(R.id.gender_3);
        RelativeLayout gender_4 = (RelativeLayout) actionDialog.findViewById(R.id.gender_4);

        // Only the first row of the shared dialog layout is used, relabelled below as the save
        // option.
        gender_2.setVisibility(View.GONE);
        gender_3.setVisibility(View.GONE);
        gender_4.setVisibility(View.GONE);

        TextView textView1 = (TextView) actionDialog
                .findViewById(R.id.text_1);
        textView1.setText(getResources().getString(R.string.save_photo_to_phone));
        gender_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (bitmap!=null&& !TextUtils.isEmpty(imageUrl)) {
                        // The save runs on an io worker so that writing the file stays off the UI
                        // thread; the toast below appears as soon as the work is queued, and
                        // errors inside the task are only printed.
                        Schedulers.io()
                                .createWorker()
                                .schedule(new Runnable() {
                                    @Override
                                    public void run() {
                                        File file = null;
                                        try {
                                            file = ImageLoader.saveBitmap(bitmap, imageUrl);
                                            if (file!=null&&file.exists()){
                                                DensityUtil.scanFile(Yoga.getContext(), file);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        CommonUtils.showToast(Yoga.getContext(), getString(R.string.save_photo_to_phone_path));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(Yoga.getContext(), getString(R.string.cn_save_bitmap_error_text));
                }
                // The dialog is closed whether saving was queued or threw.
                actionDialog.cancel();
            }
        });

        // 取消
        actionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        return false;
    }
}
