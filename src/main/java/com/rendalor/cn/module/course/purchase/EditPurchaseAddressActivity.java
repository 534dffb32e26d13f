/*
 * Edits a purchase receiving address. On start it makes sure region data is loaded, fetching it if
 * needed. It then binds the views, fills them from the passed Address, and builds a three-level
 * region picker. This order matters because fillData and initPicker use views bindViews looks up.
 * Each edit or picker choice runs validateInput to switch the confirm button. Confirm copies the
 * fields into the Address and posts them, and on success returns the updated Address with
 * RESULT_OK.
 */
package com.rendalor.cn.module.course.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.Address;
import com.rendalor.cn.model.bean.RegionForm;
import com.rendalor.cn.utils.RegionDataManager;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

public class EditPurchaseAddressActivity extends BasicActivity implements TextWatcher, ViewClickHelper.ClickCallback<View> {

    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView cityView;
    private EditText addressEdit;
    private TextView confirmView;

    /**
     * Taken from the intent in fillData and updated in place by submitAddress, then returned to
     * the caller.
     */
    private Address address;
    /**
     * The region ids start from the address and are replaced by the picker callback; submitAddress
     * writes and posts them.
     */
    private int provinceId;
    private int regionId;
    private int areaId;
    private RegionDataManager regionHelper;
    private OptionsPickerView pickerView;
    private int productType;
    private boolean showAddress;

    /**
     * productType and showAddress decide in fillData whether the city and street fields are shown.
     */
    public static Intent createIntent(Context context, Address address, int productType, boolean showAddress) {
        Intent intent = new Intent(context, EditPurchaseAddressActivity.class);
        intent.putExtra(Address.class.getSimpleName(), address);
        intent.putExtra("productType", productType);
        intent.putExtra("showAddress", showAddress);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_purchase_address);

        regionHelper = new RegionDataManager();

        // With regions already loaded the screen is built at once; otherwise a loader shows until
        // the fetch finishes.
        if (regionHelper.isLoaded()) {
            bindViews();
            fillData();
            initPicker();
        } else {
            setLoading(true);
            // The result is cast to RegionForm and loaded into regionHelper before the views are
            // built, since the picker needs its name lists.
            RegionDataManager.fetchRegions(getLifecycleTransformer(), new ApiObserver() {
                @Override
                public void onNext(Object o) {
                    handleRegions((RegionForm) o);
                }

                public void handleRegions(RegionForm form) {
                    super.onNext(form);
                    setLoading(false);
                    if (regionHelper == null) return;
                    regionHelper.loadRegions(form);
                    bindViews();
                    fillData();
                    initPicker();
                }

                // Without region data the picker cannot be built, so the error is shown and the
                // screen closes.
                @Override
                public void onError(YogaApiException e) {
                    super.onError(e);
                    setLoading(false);
                    ToastUtil.show(e.getMessage());
                    finish();
                }
            });
        }
    }

    public void bindViews() {
        confirmView = findViewById(R.id.tv_confirm);
        nameEdit = findViewById(R.id.et_name);
        phoneEdit = findViewById(R.id.et_phone);
        cityView = findViewById(R.id.et_city);
        addressEdit = findViewById(R.id.et_address);

        confirmView = findViewById(R.id.tv_confirm);
        // Confirm starts disabled and greyed; afterTextChanged turns it on once validateInput
        // passes.
        confirmView.setEnabled(false);
        confirmView.setTextColor(getResources().getColor(R.color.cn_white_60_color));
    }

    public void fillData() {
        // The watchers are added before the setText calls below, so filling the fields runs
        // afterTextChanged and sets the first confirm state.
        nameEdit.addTextChangedListener(this);
        phoneEdit.addTextChangedListener(this);
        addressEdit.addTextChangedListener(this);

        address = (Address) getIntent().getSerializableExtra(Address.class.getSimpleName());
        productType = getIntent().getIntExtra("productType", 0);
        showAddress = getIntent().getBooleanExtra("showAddress", false);
        // Without an address there is nothing to edit, so the screen closes.
        if (null == address) {
            finish();
            return;
        }

        // Types 1 and 3 show city and street only when showAddress is true, 16 always hides them,
        // and any other type keeps the layout's own visibility. validateInput skips hidden fields.
        switch (productType) {
            case 1:
            case 3:
                cityView.setVisibility(showAddress ? View.VISIBLE : View.GONE);
                addressEdit.setVisibility(showAddress ? View.VISIBLE : View.GONE);
                break;
            case 16:
                cityView.setVisibility(View.GONE);
                addressEdit.setVisibility(View.GONE);
                break;
        }

        nameEdit.setText(address.full_name);
        phoneEdit.setText(address.mobile);
        provinceId = address.province_id;
        regionId = address.region_id;
        areaId = address.area_id;

        // An empty name leaves the city blank, which fails validation while the city view is
        // visible.
        String regionStr = regionHelper.formatRegionName(provinceId, regionId, areaId);
        if (!TextUtils.isEmpty(regionStr)) {
            cityView.setText(regionStr);
        }
        addressEdit.setText(address.address);
    }

    public void initPicker() {
        ViewClickHelper.bind(this, confirmView, cityView);
        // resolveRegionName returns the display name and reports the picked ids through the
        // callback. afterTextChanged(null) is called by hand because cityView has no text watcher.
        pickerView = new OptionsPickerView.Builder(context, (option1, option2, option3, v) -> {
            String addressName = regionHelper.resolveRegionName(option1, option2, option3, new RegionDataManager.RegionCallback() {
                @Override
                public void call(int provinceId, int regionId, int areaId) {
                    EditPurchaseAddressActivity.this.provinceId = provinceId;
                    EditPurchaseAddressActivity.this.regionId = regionId;
                    EditPurchaseAddressActivity.this.areaId = areaId;
                }
            });
            cityView.setText(addressName);
            afterTextChanged(null);
        }).setTitleText(getResources().getString(R.string.cn_picker_view_address_title))
                .setCyclic(false, false, false)
                .setOutSideCancelable(true)
                .setSelectOptions(regionHelper.provinceIndex, regionHelper.cityIndex, regionHelper.areaIndex).build();
        pickerView.setPicker(regionHelper.provinceNames, regionHelper.cityNames, regionHelper.areaNames);
    }

    @Override
    public void accept(View v) throws Exception {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // The first validation message is shown and nothing is sent.
                if (!TextUtils.isEmpty(validateInput())) {
                    ToastUtil.show(validateInput());
                    return;
                }
                submitAddress();
                break;
            case R.id.et_city:
                // The keyboard is hidden for all three inputs so it does not cover the picker.
                hideSoftInput(nameEdit);
                hideSoftInput(phoneEdit);
                hideSoftInput(addressEdit);
                pickerView.show();
                break;
        }
    }

    /**
     * The local Address gets the raw field text, while the request sends trimmed text, with name
     * and mobile sent under both member_ and plain keys.
     */
    private void submitAddress() {
        if (null == address) return;
        address.province_id = provinceId;
        address.region_id = regionId;
        address.area_id = areaId;
        address.full_name = nameEdit.getText().toString();
        address.mobile = phoneEdit.getText().toString();
        address.address = addressEdit.getText().toString();

        HttpParams params = new HttpParams();
        params.put("member_name", nameEdit.getText().toString().trim());
        params.put("member_mobile", phoneEdit.getText().toString().trim());

        params.put("full_name", nameEdit.getText().toString().trim());
        params.put("mobile", phoneEdit.getText().toString().trim());
        params.put("province_id", provinceId);
        params.put("region_id", regionId);
        params.put("area_id", areaId);
        params.put("address", addressEdit.getText().toString().trim());
        YogaHttp.post("user/user/setReceivingInformation").params(params)
                .execute(getLifecycleTransformer(), new HttpCallBack() {
                    @Override
                    public void onSuccess(Object t) {
                        handleSuccess((String) t);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        setLoading(false);
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                        // The loader is shown when the request starts and cleared on success and
                        // on failure.
                        setLoading(true);
                    }

                    // The response data is not used; the locally updated Address is what goes back
                    // to the caller.
                    public void handleSuccess(String data) {
                        setLoading(false);
                        Intent intent = new Intent();
                        intent.putExtra(Address.class.getSimpleName(), address);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null result means every check passed.
        if (null == validateInput()) {
            confirmView.setEnabled(true);
            confirmView.setTextColor(getResources().getColor(R.color.cn_white_base_color));
        } else {
            confirmView.setEnabled(false);
            confirmView.setTextColor(getResources().getColor(R.color.cn_white_60_color));
        }
    }

    /**
     * Checks run in order and the first failure's message is returned. The phone must be exactly
     * 11 characters, so a 10-character entry fails. City and street are required only while their
     * views are visible.
     */
    public String validateInput() {
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            return getResources().getString(R.string.no_name);
        }
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            return getResources().getString(R.string.no_phone);
        }
        if (phoneEdit.getText().toString().length() != 11) {
            return getResources().getString(R.string.phone_not_available);
        }
        if (cityView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(cityView.getText().toString())) {
            return getResources().getString(R.string.no_city);
        }
        if (addressEdit.getVisibility() == View.VISIBLE && TextUtils.isEmpty(addressEdit.getText().toString())) {
            return getResources().getString(R.string.no_address);
        }
        return null;
    }
}
