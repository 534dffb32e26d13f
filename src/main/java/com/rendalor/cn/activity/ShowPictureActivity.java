/*
 * Full-screen viewer for one image whose path or URL comes in the "piction_path" extra. init()
 * loads the image into a PhotoView and keeps the decoded bitmap in mCacheBitmap, and the
 * long-press handler checks that bitmap before it opens its dialog. The int extras "type" and
 * "position" decide whether the overlay bar with back and delete buttons is shown, and whether
 * tapping the image closes the screen. Choosing delete returns the launching intent with "action"
 * set to 1 under result code 3.
 */
package com.rendalor.cn.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.MyDialog;
import com.rendalor.cn.widget.photoview.PhotoView;
import com.rendalor.cn.widget.photoview.PhotoViewAttacher;

import java.io.File;

public class ShowPictureActivity extends BasicActivity implements PhotoViewAttacher.OnViewTapListener, View.OnLongClickListener {
    private PhotoView showPicture;
    private Intent mIntent;
    private String mUrl = "";
    /**
     * Set by either load branch; stays null when the load fails or yields no file, which keeps the
     * long-press dialog from opening.
     */
    private Bitmap mCacheBitmap;
    RelativeLayout mLayout;
    public static final int FROM_DEFAULT = 0;
    public static final int FROM_AVATAR = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showpicture);
        init();
    }

    private void init() {
        mIntent = getIntent();
        showPicture = (PhotoView) findViewById(R.id.show_picture);
        // Null when the extra is absent; the isEmpty check below treats null like "" and then
        // skips loading.
        mUrl = mIntent.getStringExtra("piction_path");
        showPicture.setOnLongClickListener(this);
        showPicture.setOnViewTapListener(this);
        if (!TextUtils.isEmpty(mUrl)) {

            // Any value containing "http", which includes every "https" URL, is fetched through
            // Fresco asynchronously; anything else is decoded as a local file path.
            if (mUrl.contains("http") || mUrl.contains("https")) {
                FrescoUtil.getInstance().loadSimpleFrescoImage(this, mUrl, new FrescoUtil.LoadSimpleFrescoImageListener() {
                    @Override
                    public void onLoadSuccess(final File mFile) {
                        // Decoding and setImageBitmap are posted to the UI thread because view
                        // updates must happen there; any exception is only printed and leaves the
                        // view empty.
                        ShowPictureActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (mFile != null && mFile.exists()) {
                                        Bitmap mBitmap = FrescoUtil.getInstance().switchFile2Bitmap(mFile.getAbsolutePath());
                                        mCacheBitmap = mBitmap;
                                        if (mCacheBitmap != null && showPicture != null) {
                                            showPicture.setImageBitmap(mCacheBitmap);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    // A failed download is ignored: the view stays blank and mCacheBitmap stays
                    // null.
                    @Override
                    public void onLoadFail() {

                    }
                });
            } else {
                // The local path is decoded synchronously on the calling thread during onCreate.
                mCacheBitmap = FrescoUtil.getInstance().switchFile2Bitmap(mUrl);
                if (mCacheBitmap != null && showPicture != null) {
                    showPicture.setImageBitmap(mCacheBitmap);
                }
            }
        }

        mLayout = (RelativeLayout) findViewById(R.id.showpicture_rl);
        LinearLayout showpiture_ll = (LinearLayout) findViewById(R.id.showpiture_ll);
        /***
         * type=0,显示保存图片弹出框，type=1,显示删除图片小view
         */
        if (mIntent.getIntExtra("type", FROM_DEFAULT) < FROM_AVATAR) {
            // Type values below FROM_AVATAR, including the default 0 when the extra is missing,
            // take this branch, so a click on the container or the image closes the screen; type 1
            // or higher goes to the else branch.
            mLayout.setVisibility(View.GONE);
            showpiture_ll.setClickable(true);
            showPicture.setClickable(true);
            showpiture_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            showPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            // Here clicks on the image no longer finish the activity, and the overlay with its
            // buttons stays visible.
            showpiture_ll.setClickable(false);
            showPicture.setClickable(false);
            mLayout.setVisibility(View.VISIBLE);
        }
        mLayout.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLayout.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The incoming intent is reused as the result data, so the caller gets its own
                // extras back, such as "position", plus action=1; the caller must match result
                // code 3.
                mIntent.putExtra("action", 1);
                setResult(3, mIntent);
                finish();
            }
        });

        // This runs after the type branch, so any position other than -1 forces the overlay
        // visible even for type 0; without a position the delete button is hidden and only back
        // remains.
        if (mIntent.getIntExtra("position", -1) != -1) {
            mLayout.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.delete).setVisibility(View.GONE);
        }

    }


    @Override
    public boolean onLongClick(View v) {
        // The dialog is offered only once an image has been decoded; returning false reports the
        // long click as not consumed.
        if (mCacheBitmap != null) {
            initDialog();
        }
        return false;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // A single tap reported by PhotoViewAttacher closes the viewer whatever the type.
        finish();
    }

    /**
     * Reuses a four-row dialog layout, hides rows two to four and relabels the first row with the
     * save-to-phone text.
     */
    private void initDialog() {
        final MyDialog dialog = new MyDialog(this, R.style.my_dialog);
        dialog.setContentView(R.layout.my_dialog_layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        RelativeLayout re_1 = (RelativeLayout) dialog.findViewById(R.id.gender_1);
        RelativeLayout re_2 = (RelativeLayout) dialog.findViewById(R.id.gender_2);
        RelativeLayout re_3 = (RelativeLayout) dialog.findViewById(R.id.gender_3);
        RelativeLayout re_4 = (RelativeLayout) dialog.findViewById(R.id.gender_4);
        re_2.setVisibility(View.GONE);
        re_3.setVisibility(View.GONE);
        re_4.setVisibility(View.GONE);
        final TextView text_1 = (TextView) dialog.findViewById(R.id.text_1);
        text_1.setText(getResources().getString(R.string.save_photo_to_phone));
        re_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // When a bitmap is cached, clicking the row shows a toast built from
                    // save_photo_to_phone_file with ConstServer.LOCAL_IMAGE_PATH as its argument.
                    // An exception there shows the error toast instead, and the dialog is
                    // cancelled either way.
                    if (mCacheBitmap != null) {
                        CommonUtil.showToast(Yoga.getInstance(), getResources().getString(R.string.save_photo_to_phone_file, ConstServer.LOCAL_IMAGE_PATH));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtil.showToast(Yoga.getInstance(), getResources().getString(R.string.cn_save_bitmap_error_text));
                }
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

}
