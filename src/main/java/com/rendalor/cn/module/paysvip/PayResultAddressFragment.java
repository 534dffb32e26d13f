/*
 * Collects a delivery address (name, 11-digit phone, province and city, street) and hands it to
 * the host activity through AddressCallback. onAttach keeps the host as the callback when it
 * implements the interface; onActivityCreated creates the Address and RegionDataManager, wires the
 * text watchers and click views, then either builds the region picker or first fetches regions
 * while the host shows loading. Each text edit and picker choice reruns validateInput to set the
 * submit view's selected state. Submit copies the fields into the Address, whose province and
 * region IDs the picker already filled, and passes it to onAddressSubmit.
 */
package com.rendalor.cn.module.paysvip;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.Address;
import com.rendalor.cn.model.bean.RegionForm;
import com.rendalor.cn.utils.RegionDataManager;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.ui.widget.AttributeTextView;
import com.evvavo.http.exception.YogaApiException;

public class PayResultAddressFragment extends BasicFragment
        implements TextWatcher, ViewClickHelper.ClickCallback {
    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView cityText;
    private EditText addressEdit;
    private AttributeTextView submitView;

    private OptionsPickerView pickerView;
    private RegionDataManager regionManager;
    private Address address;

    private AddressCallback callback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement AddressCallback leaves callback null, and the loading
        // calls are then skipped.
        if (context instanceof AddressCallback) {
            callback = (AddressCallback) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fr_pay_result_address, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView has bound the views, so the watchers and picker can use them;
        // the single Address created here collects picker choices and the submitted fields.
        super.onActivityCreated(savedInstanceState);
        address = new Address();
        regionManager = new RegionDataManager();
        nameEdit.addTextChangedListener(this);
        phoneEdit.addTextChangedListener(this);
        addressEdit.addTextChangedListener(this);
        ViewClickHelper.setClickListener(this, cityText, submitView);

        if (regionManager.isLoaded()) {
            showAddressPicker();
        } else {
            loadRegions();
        }
    }

    /**
     * Builds the picker at most once and returns early while views are unbound. The initial
     * selection comes from regionManager's indices, and only province and city lists are given, so
     * choices have two levels.
     */
    private void showAddressPicker() {
        if (addressEdit == null) {
            return;
        }

        if (pickerView != null) {
            return;
        }
        pickerView = new OptionsPickerView.Builder(getContext(), (int options1, int options2, int options3, View v) -> onPickerSelected(options1, options2, options3, v))
                .setTitleText(getResources().getString(R.string.cn_picker_view_address_title))
                .setCyclic(false, false, false).setOutSideCancelable(true)
                .setSelectOptions(regionManager.provinceIndex, regionManager.cityIndex, regionManager.areaIndex).build();
        pickerView.setPicker(regionManager.provinceNames, regionManager.cityNames);
    }

    /**
     * The resolver reports the chosen IDs through saveRegion, which keeps province and region but
     * drops the area. Setting cityText does not fire the text watchers, so afterTextChanged is
     * called by hand to re-evaluate submit.
     */
    private void onPickerSelected(int options1, int options2, int options3, View v) {
        String cityStr = regionManager.resolveProvinceCityName(options1, options2, (province_id, region_id, areaId) ->
                saveRegion(province_id, region_id, areaId));
        cityText.setText(cityStr);
        afterTextChanged(null);
    }

    private void saveRegion(int province_id, int region_id, int areaId) {
        address.province_id = province_id;
        address.region_id = region_id;
    }

    /**
     * The host's loading state is cleared on both success and error. On success the picker is
     * built but not shown.
     */
    private void loadRegions() {
        if (callback != null) {
            callback.setLoading2(true);
        }
        RegionDataManager.fetchRegions(getLifecycleTransformer(), new ApiObserver<RegionForm>() {
            @Override
            public void onNext(RegionForm form) {
                super.onNext(form);
                if (callback != null) {
                    callback.setLoading2(false);
                }
                if (regionManager == null) {
                    return;
                }
                regionManager.loadRegions(form);
                showAddressPicker();
            }

            @Override
            public void onError(YogaApiException ex) {
                super.onError(ex);
                if (callback != null) {
                    callback.setLoading2(false);
                }
            }
        });
    }

    /**
     * Checks run in order and return the first failing message: name, phone present, phone exactly
     * 11 characters, city, street; a 10-digit phone yields phone_not_available even if city is
     * also empty. null means all checks passed.
     */
    public String validateInput() {
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            return getResources().getString(R.string.no_name);
        } else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            return getResources().getString(R.string.no_phone);
        } else if (phoneEdit.getText().toString().length() != 11) {
            return getResources().getString(R.string.phone_not_available);
        } else if (TextUtils.isEmpty(cityText.getText().toString())) {
            return getResources().getString(R.string.no_city);
        } else if (TextUtils.isEmpty(addressEdit.getText().toString())) {
            return getResources().getString(R.string.no_address);
        }
        return null;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The selected state only marks submit as ready; the submit click validates again.
        submitView.setSelected(validateInput() == null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * ViewClickHelper delivers the clicked view as an Object, so it is cast and routed to onClick.
     */
    @Override
    public void accept(Object o) throws Exception {
        onClick((View) o);
    }

    /**
     * A city tap before regions load only starts loading and returns, so another tap is needed to
     * open the picker. Otherwise the picker is ensured, the soft keyboard is dismissed for all
     * three edits, and it is shown.
     */
    public void onClick(View v) throws Exception {
        switch (v.getId()) {
            case R.id.et_city:
                if (!regionManager.isLoaded()) {
                    loadRegions();
                    return;
                }
                showAddressPicker();
                hideSoftInput(nameEdit);
                hideSoftInput(phoneEdit);
                hideSoftInput(addressEdit);
                pickerView.show();
                break;
            case R.id.tv_submit:
                if (validateInput() != null) {
                    return;
                }
                address.full_name = nameEdit.getText().toString();
                address.mobile = phoneEdit.getText().toString();
                address.address = addressEdit.getText().toString();
                callback.onAddressSubmit(address);
                break;
        }
    }

    /**
     * Greys all four fields, makes city and submit unclickable, and deselects submit so it no
     * longer looks ready.
     */
    public void disableEditing() {
        nameEdit.setFocusable(false);
        nameEdit.setTextColor(getResources().getColor(R.color.cn_textview_remind_color));
        phoneEdit.setFocusableInTouchMode(false);
        phoneEdit.setFocusable(false);
        phoneEdit.setTextColor(getResources().getColor(R.color.cn_textview_remind_color));
        addressEdit.setFocusableInTouchMode(false);
        addressEdit.setFocusable(false);
        addressEdit.setTextColor(getResources().getColor(R.color.cn_textview_remind_color));
        cityText.setClickable(false);
        cityText.setTextColor(getResources().getColor(R.color.cn_textview_remind_color));
        submitView.setClickable(false);
        submitView.setSelected(false);
    }

    private void bindViews(View rootView) {
        nameEdit = rootView.findViewById(R.id.et_name);
        phoneEdit = rootView.findViewById(R.id.et_phone);
        cityText = rootView.findViewById(R.id.et_city);
        addressEdit = rootView.findViewById(R.id.et_address);
        submitView = rootView.findViewById(R.id.tv_submit);
    }

    /**
     * setLoading2 brackets the region fetch, and onAddressSubmit receives the filled Address.
     */
    public interface AddressCallback {
        void setLoading2(boolean show);

        void onAddressSubmit(Address address);
    }
}
