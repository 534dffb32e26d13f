/*
 * Screen that shows the body fat scale bound to the current member and lets them unbind it.
 * initData reads the bound devices as a JSON list from a per-user preferences file and shows the
 * first device's MAC and bind time. When nothing is stored, it shows an error toast and closes
 * instead. Tapping unbind opens a confirmation dialog whose submit button sends a DELETE request
 * with the device id. On success the stored binding is cleared and the screen closes; on failure
 * the server message is shown and the binding stays.
 */
package com.rendalor.cn.module.health;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.BindDeviceBean;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.database.YogaDatabase;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.utils.GsonUtil;

import java.util.List;

import io.reactivex.disposables.Disposable;

public class UnbindDeviceActivity extends TitleBarActivity implements ViewClickHelper.ClickConsumer<View> {
    private TextView deviceSequenceText;
    private TextView bindTimeText;
    private TextView unbindText;
    /**
     * Set only when initData finds a stored binding; unbindDevice reads its id.
     */
    private BindDeviceBean bindDevice;

    @Override
    public int getContentLayout() {
        return R.layout.act_unbind_device;
    }

    @Override
    public void initViews() {
        deviceSequenceText = findViewById(R.id.tv_device_sequence);
        bindTimeText = findViewById(R.id.tv_bind_time);
        unbindText = findViewById(R.id.tv_unbind);
    }

    @Override
    public void initData() {
        // The value is stored under the user id inside the "user_binding_device" file; an empty
        // string means no device is bound.
        String bindingDevice = AppPrefs.getStringFromFile(context, "user_binding_device", MemberManager.getInstance().getUserId(), "");
        if (!TextUtils.isEmpty(bindingDevice)) {
            List<BindDeviceBean> devices = GsonUtil.parseJson(bindingDevice, new TypeToken<List<BindDeviceBean>>() {}.getType());
            // Assumes the stored list holds at least one device; only the first is shown and
            // unbound.
            bindDevice = devices.get(0);
            setMiddleTitle(R.string.body_fat_scale);
            deviceSequenceText.setText(bindDevice.mac);
            // bind_time is in seconds and is converted to milliseconds for formatting.
            bindTimeText.setText(CommonUtil.formatDateMillis(bindDevice.bind_time * 1000L));
        } else {
            ToastUtil.show(R.string.data_error);
            finish();
        }
    }

    @Override
    public void bindListeners() {
        ViewClickHelper.bind(this, unbindText);
    }

    @Override
    public void accept(View view) throws Exception {
        int id = view.getId();
        switch (id) {
            case R.id.tv_unbind:
                // Nothing is sent to the server until the user confirms in this dialog.
                YogaCommonDialog.newBuilder(context)
                        .setTitle(getString(R.string.unbind_body_fat_scale_title))
                        .setMessage(getString(R.string.unbind_body_fat_scale_content))
                        .setCancelText(getString(R.string.cancel))
                        .setSubmitText(getString(R.string.unbind_device))
                        .setSubmitListener(() -> unbindDevice())
                        .build().show();
                break;
        }
    }

    private void unbindDevice() {
        YogaHttp.delete("user/body_fat/scale")
                .baseUrl(ApiUrls.getApiUrl())
                .params("id", bindDevice.id)
                .execute(this.<String>getLifecycleTransformer(), new HttpCallBack<String>() {
                    @Override
                    public void onSave(String s) {
                        // Removes this member's rows from the user table and the daily audio group
                        // table in the local database.
                        YogaDatabase.getInstance().userDao().deleteByUserId(MemberManager.getInstance().getUserId());
                        YogaDatabase.getInstance().dailyAudioGroupDao().deleteByUserId(MemberManager.getInstance().getUserId());
                    }

                    @Override
                    public void onSuccess(String s) {
                        setLoadingVisible(false);
                        // Writing an empty string makes a later visit to this screen take the
                        // no-device branch and close.
                        AppPrefs.putStringInFile(context, "user_binding_device", MemberManager.getInstance().getUserId(), "");
                        finish();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        setLoadingVisible(false);
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {
                        // The loading indicator shown here is hidden again in both onSuccess and
                        // onFail.
                        setLoadingVisible(true);
                    }
                });
    }
}
