/*
 * Hosts a QR scanning fragment in fl_container and returns its outcome to the caller, then closes.
 * A decoded scan sets result_type 1 with the text in result_string. A failed analysis sets
 * result_type 2 with an empty string. Both set RESULT_OK, so callers have to read result_type to
 * tell them apart. The back button finishes without setting a result.
 */
package com.rendalor.cn.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class QrcodeScanActivity extends BasicActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private CaptureFragment mCaptureFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_act_qrcode_scan_layout);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
    }

    private void initData() {
        mCaptureFragment = new CaptureFragment();
        // Gives the fragment the layout it should inflate for the camera view.
        CodeUtils.setFragmentArgs(mCaptureFragment, R.layout.cn_fr_qrcode_scan_layout);
        mCaptureFragment.setAnalyzeCallback(mAnalyzeCallback);
        // commitAllowingStateLoss lets the commit go ahead even after the activity state has been
        // saved, instead of throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, mCaptureFragment).commitAllowingStateLoss();
    }

    private void initListener() {

        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:

                finish();
                break;
        }
    }

    /**
     * This field is initialized when the activity is constructed, before onCreate, so initData can
     * hand it to the fragment.
     */
    CodeUtils.AnalyzeCallback mAnalyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Intent mSuccessResultIntent = new Intent();
            Bundle mSuccessBundle = new Bundle();
            mSuccessBundle.putInt("result_type", 1);
            mSuccessBundle.putString("result_string", result);
            mSuccessResultIntent.putExtras(mSuccessBundle);
            QrcodeScanActivity.this.setResult(RESULT_OK, mSuccessResultIntent);
            QrcodeScanActivity.this.finish();
        }

        @Override
        public void onAnalyzeFailed() {
            Intent mFailedResultIntent = new Intent();
            Bundle mFailedBundle = new Bundle();
            mFailedBundle.putInt("result_type", 2);
            mFailedBundle.putString("result_string", "");
            mFailedResultIntent.putExtras(mFailedBundle);
            QrcodeScanActivity.this.setResult(RESULT_OK, mFailedResultIntent);
            QrcodeScanActivity.this.finish();
        }
    };
}
