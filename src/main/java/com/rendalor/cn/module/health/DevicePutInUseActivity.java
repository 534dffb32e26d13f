/*
 * Screen listing the devices in use: a body-fat scale row and a TV QR-code row. initData reads the
 * cached "user_binding_device" JSON for the current user, the same list cached by
 * BindingDeviceActivity, and takes its first entry as the bound device. onResume runs initData
 * again, so the label and the scale row's target reflect changes made on other screens. Tapping
 * the scale opens UnbindDeviceActivity when a device is bound, and BindingDeviceActivity
 * otherwise. The TV row opens TvQrcodeActivity, and each tap is logged to analytics first.
 */
package com.rendalor.cn.module.health;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.BindDeviceBean;
import com.rendalor.cn.module.personal.TvQrcodeActivity;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.cn.widget.ViewClickHelper;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.utils.GsonUtil;

import java.util.List;

public class DevicePutInUseActivity extends TitleBarActivity implements ViewClickHelper.ClickConsumer<View> {

    private TextView bindNameText;
    private ConstraintLayout scaleLayout;
    private ConstraintLayout qrcodeLayout;

    /**
     * Null means no bound scale. It decides both the label text and which screen the scale row
     * opens.
     */
    private BindDeviceBean boundDevice;

    @Override
    public int getContentLayout() {
        return R.layout.act_device_put_in_use;
    }

    @Override
    public void initViews() {
        bindNameText = findViewById(R.id.tv_bind_name);
        scaleLayout = findViewById(R.id.cl_body_fat_scale);
        qrcodeLayout = findViewById(R.id.cl_tv_qrcode);
    }

    @Override
    public void initData() {
        // Cleared first, so a cache emptied elsewhere shows "not bound" after resume instead of
        // the old device.
        boundDevice = null;
        String result = AppPrefs.getStringFromFile(context, "user_binding_device", MemberManager.getInstance().getUserId(), "");
        // An empty string, which BindingDeviceActivity stores for "[]", "{}" or error code 6,
        // means no device. Otherwise the value is parsed as a JSON list and only its first element
        // is used.
        if (!TextUtils.isEmpty(result)) {
            List<BindDeviceBean> deviceList = (List<BindDeviceBean>) GsonUtil.parseJson(result, new TypeToken<List<BindDeviceBean>>() {
            }.getType());
            if (deviceList.size() > 0) {
                boundDevice = deviceList.get(0);
            }
        }
        setMiddleTitle(R.string.device_put_in_use);
        if (boundDevice != null) {
            bindNameText.setText(R.string.scales_name);
        } else {
            bindNameText.setText(R.string.not_bind);
        }
    }

    @Override
    public void bindListeners() {
        ViewClickHelper.bindClick(DevicePutInUseActivity.this, scaleLayout, qrcodeLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the cache on every resume.
        initData();
    }

    @Override
    public void accept(View view) throws Exception {
        switch (view.getId()) {
            case R.id.cl_body_fat_scale:
                AnalyticsUtil.trackClickSourceGeneral(306, 0, "体脂秤", 0, "");
                // This choice depends on the value read in the most recent initData.
                if (boundDevice != null) {
                    startActivity(new Intent(context, UnbindDeviceActivity.class));
                } else {
                    startActivity(BindingDeviceActivity.createIntent(context));
                }
                break;
            case R.id.cl_tv_qrcode:
                AnalyticsUtil.trackClickSourceGeneral(306, 0, "TV", 0, "");
                startActivity(new Intent(context, TvQrcodeActivity.class));
                break;
        }
    }
}
