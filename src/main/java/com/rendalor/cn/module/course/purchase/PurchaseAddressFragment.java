/*
 * Collects the buyer's name, phone, region and street address for a purchase. Depending on
 * productType and the two flags, it shows a summary card of a saved address, an input form, or
 * neither. onActivityCreated reads the arguments, attaches text watchers and click handlers, and
 * prepares the region picker, loading region data first when it is not yet loaded. It then fetches
 * the saved address from the server. refreshAddressView decides which views are visible. After
 * each refresh or edit, validateInput is run again and the host, through AddressListener, is told
 * whether confirm may be enabled. collectAddress builds the final Address from the fields and the
 * region ids.
 */
package com.rendalor.cn.module.course.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.Address;
import com.rendalor.cn.model.bean.RegionForm;
import com.rendalor.cn.utils.RegionDataManager;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.observer.ApiObserver;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;

import io.reactivex.disposables.Disposable;

public class PurchaseAddressFragment extends BaseFragment implements TextWatcher, ViewClickHelper.ClickCallback {

    /**
     * Set from the host context in onAttach, so the host activity must implement AddressListener
     * or a ClassCastException is thrown there.
     */
    private AddressListener listener;
    /**
     * Read from the arguments. It selects the branch in refreshAddressView; 0, the default, hides
     * both the card and the form.
     */
    private int productType;
    /**
     * Set only through setWechatMode. Together with showAddress it decides whether region and
     * street fields are needed.
     */
    private boolean wechatFlag;
    /**
     * default false
     */
    private boolean showAddress;
    private ConstraintLayout addressLayout;
    private TextView nameAndPhoneView;
    private TextView cityAndAddressView;
    private LinearLayout inputLayout;
    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView cityView;
    private EditText addressEdit;
    private com.bigkoo.pickerview.OptionsPickerView addressPicker;
    /**
     * These three ids come either from the saved address or from the latest picker choice.
     * collectAddress writes them out as they are, so they stay 0 if neither has set them.
     */
    private int provinceId;
    private int regionId;
    private int areaId;
    /**
     * The saved address. It is null when none was fetched or when refreshAddressView found it
     * incomplete, which makes a tap on the card do nothing.
     */
    private Address address;
    private RegionDataManager regionManager;

    @Override
    public void accept(Object o) throws Exception {
        // Click callback from ViewClickHelper. The argument is cast to View and dispatched by id.
        onViewClicked((View) o);
    }


    public interface AddressListener {

        void onAddressChanged(Address address);

        void setConfirmEnabled(boolean enabled);
    }

    public static PurchaseAddressFragment newInstance(int productType, boolean showAddress) {
        Bundle args = new Bundle();
        PurchaseAddressFragment fragment = new PurchaseAddressFragment();
        args.putInt("productType", productType);
        args.putBoolean("showAddress", showAddress);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement AddressListener.
        listener = (AddressListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_purchase_address, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            // Without arguments the fragment stops here. No watchers or click handlers are
            // attached, regionManager stays null and no address is fetched.
            return;
        }
        productType = args.getInt("productType", 0);
        showAddress = args.getBoolean("showAddress");
        regionManager = new RegionDataManager();
        nameEdit.addTextChangedListener(this);
        phoneEdit.addTextChangedListener(this);
        addressEdit.addTextChangedListener(this);
        ViewClickHelper.setOnClickListener(this, addressLayout, cityView);
        if (regionManager.isLoaded()) {
            initPicker();
        } else {
            loadRegions();
        }
        // Runs after regionManager is created, because refreshAddressView uses it to format the
        // region name.
        fetchAddress();
    }

    private void initPicker() {
        // Exits if the views are not bound yet.
        if (addressEdit == null){
            return;
        }
        // The picker is built only once; later calls keep the first instance and its initial
        // selection.
        if (addressPicker != null) {
            return;
        }
        addressPicker = new com.bigkoo.pickerview.OptionsPickerView.Builder(getContext(), (options1, options2, options3, v) -> onRegionPicked(options1, options2, options3, v))
                .setTitleText(getResources().getString(R.string.cn_picker_view_address_title))//标题
                .setCyclic(false, false, false)
                .setOutSideCancelable(true)
                .setSelectOptions(regionManager.provinceIndex, regionManager.cityIndex, regionManager.areaIndex)
                .build();
        addressPicker.setPicker(regionManager.provinceNames, regionManager.cityNames, regionManager.areaNames);//添加化数据集
    }

    private void onRegionPicked(int options1, int options2, int options3, View v) {
        // resolveRegionName returns the display text and passes the picked ids to setRegionIds
        // through the callback.
        String address = regionManager.resolveRegionName(options1, options2, options3, this::setRegionIds);
        cityView.setText(address);
        // cityView has no text watcher, so validation is run again by hand after a pick.
        afterTextChanged(null);
    }

    private void setRegionIds(int province, int city, int area) {
        provinceId = province;
        regionId = city;
        areaId = area;
    }

    private void loadRegions() {
        setLoadingVisible(true);
        RegionDataManager.fetchRegions(getLifecycleTransformer(), new ApiObserver() {
            @Override
            public void onNext(Object o) {
                RegionForm form = (RegionForm) o;
                super.onNext(form);
                setLoadingVisible(false);
                // The response may arrive after onActivityCreated returned early, when
                // regionManager was never created.
                if (regionManager == null) {
                    return;
                }
                regionManager.loadRegions(form);
                // Builds the picker now that its name lists are filled.
                initPicker();
            }

            @Override
            public void onError(YogaApiException e) {
                super.onError(e);
                setLoadingVisible(false);
            }
        });
    }

    private void bindViews(View view) {
        addressLayout = (ConstraintLayout) view.findViewById(R.id.ll_address);
        nameAndPhoneView = (TextView) view.findViewById(R.id.tv_name_and_phone);
        cityAndAddressView = (TextView) view.findViewById(R.id.tv_city_and_address);
        inputLayout = (LinearLayout) view.findViewById(R.id.ll_input);
        nameEdit = (EditText) view.findViewById(R.id.et_name);
        phoneEdit = (EditText) view.findViewById(R.id.et_phone);
        cityView = (TextView) view.findViewById(R.id.et_city);
        addressEdit = (EditText) view.findViewById(R.id.et_address);
    }

    public void fetchAddress() {
        YogaHttp.get("user/user/receivingInformation")
                .execute(getLifecycleTransformer(), new HttpCallBack<Address>() {

                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Address o) {
                        Address address = (Address) o;
                        PurchaseAddressFragment.this.address = address;
                        refreshAddressView();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Refreshes even on failure so that the layout for productType is still
                        // applied with no saved address.
                        refreshAddressView();
                    }
                });
    }

    public void refreshAddressView() {
        // Stays empty when there is no address, so hasRegion is false.
        String region = "";
        if (address != null) {
            provinceId = address.province_id;
            regionId = address.region_id;
            areaId = address.area_id;
            region = regionManager.formatRegionName(provinceId, regionId, areaId);
            nameEdit.setText(address.full_name);
            phoneEdit.setText(address.mobile);
            cityView.setText(TextUtils.isEmpty(region) ? "" : region);
            addressEdit.setText(address.address);
        }
        boolean hasRegion = !TextUtils.isEmpty(region);
        switch (productType) {
            case 1:
            case 3:
                boolean isAddressFull = false;
                // Region and street fields are needed only in WeChat mode or when showAddress is
                // true. needInputPrivacy uses the same rule.
                boolean needInputCell = wechatFlag || showAddress;
                if (address != null) {
                    isAddressFull = address.isComplete(needInputCell, hasRegion);
                }
                if (isAddressFull) {
                    addressLayout.setVisibility(View.VISIBLE);
                    inputLayout.setVisibility(View.GONE);
                    if (needInputCell) {
                        // The full card shows name, masked mobile, region and street address.
                        nameAndPhoneView.setText(String.format("%s\t\t电话:%s", address.full_name, address.getPrivacyMobile()));
                        cityAndAddressView.setText(String.format("%s\t\t%s", region, address.address));
                    } else {
                        // Without region fields the card shows only the name and masked mobile.
                        // For example, productType 1 with both flags false takes this path.
                        nameAndPhoneView.setText(address.full_name);
                        cityAndAddressView.setText(address.getPrivacyMobile());
                    }
                } else {
                    // An incomplete address is dropped so that the card cannot be tapped and
                    // collectAddress starts from a new Address.
                    address = null;
                    addressLayout.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.VISIBLE);
                    // Hidden city and street fields are skipped by validateInput, so only name and
                    // phone are required.
                    cityView.setVisibility(needInputCell ? View.VISIBLE : View.GONE);
                    addressEdit.setVisibility(needInputCell ? View.VISIBLE : View.GONE);
                }
                break;
            case 2:
            case 4:
            case 5:
                // Outside WeChat mode these product types need no address: both views are hidden
                // and validateInput returns null, which enables confirm.
                if (wechatFlag) {
                    if (address != null && address.isCompleteIgnoreWechat(hasRegion)) {
                        addressLayout.setVisibility(View.VISIBLE);
                        inputLayout.setVisibility(View.GONE);
                        nameAndPhoneView.setText(String.format("%s\t\t电话:%s", address.full_name, address.getPrivacyMobile()));
                        cityAndAddressView.setText(String.format("%s\t\t%s", region, address.address));
                    } else {
                        address = null;
                        addressLayout.setVisibility(View.GONE);
                        inputLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    addressLayout.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.GONE);
                }
                break;
            case 16:
                // Only name and phone count as complete here; region and street are ignored.
                if (address != null && address.isComplete(false, false)) {
                    addressLayout.setVisibility(View.VISIBLE);
                    inputLayout.setVisibility(View.GONE);
                    nameAndPhoneView.setText(String.format("姓名:%s", address.full_name));
                    cityAndAddressView.setText(String.format("电话:%s", address.getPrivacyMobile()));
                } else {
                    address = null;
                    addressLayout.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.VISIBLE);
                    cityView.setVisibility(View.GONE);
                    addressEdit.setVisibility(View.GONE);
                }
                break;
            default:
                addressLayout.setVisibility(View.GONE);
                inputLayout.setVisibility(View.GONE);
                break;
        }
        // Tells the host whether confirm may be enabled, based on the visibility just set.
        afterTextChanged(null);
    }

    public void setWechatMode(boolean bool) {
        wechatFlag = bool;
        // Rebuilds the layout because wechatFlag changes which fields are needed.
        refreshAddressView();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The Editable is not read, so passing null is allowed, as the callers inside this class
        // do.
        if(validateInput() == null){
            listener.setConfirmEnabled(true);
        }else{
            listener.setConfirmEnabled(false);
        }

    }


    /**
     * Returns the message for the first failed check, or null when the input is acceptable.
     */
    public String validateInput() {
        // With the form hidden there is nothing to check, so the input counts as valid.
        if (inputLayout.getVisibility() == View.GONE) {
            return null;
        }
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            return getResources().getString(R.string.no_name);
        }
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            return getResources().getString(R.string.no_phone);
        }
        // The length must be exactly 11 characters; for example, a 10-digit number fails.
        if (phoneEdit.getText().toString().length() != 11) {
            return getResources().getString(R.string.phone_not_available);
        }
        // City and street are required only while their views are visible.
        if (cityView.getVisibility() == View.VISIBLE &&TextUtils.isEmpty(cityView.getText().toString())) {
            return getResources().getString(R.string.no_city);
        }
        if (addressEdit.getVisibility() == View.VISIBLE &&TextUtils.isEmpty(addressEdit.getText().toString())) {
            return getResources().getString(R.string.no_address);
        }
        return null;
    }


    public void onViewClicked(View view) throws Exception {
        switch (view.getId()) {
            case R.id.et_city:
                // If regions are not loaded yet, it starts loading and returns, so the user must
                // tap again once loading finishes.
                if (!regionManager.isLoaded()) {
                    loadRegions();
                    return;
                }
                initPicker();
                // Hides the keyboard from each input so that it does not cover the picker.
                hideSoftInput(nameEdit);
                hideSoftInput(phoneEdit);
                hideSoftInput(addressEdit);
                addressPicker.show();
                break;
            case R.id.ll_address:
                // A null address means no complete saved address is shown, so there is nothing to
                // edit.
                if(address == null){
                    return;
                }
                if(listener != null){
                    listener.onAddressChanged(address);
                }
                Intent intent = EditPurchaseAddressActivity.createIntent(getContext(), this.address, productType, needInputPrivacy());
                // The request code 112 must match the check in onActivityResult.
                startActivityForResult(intent, 112);
                break;
        }
    }

    private boolean needInputPrivacy() {
        if (showAddress || wechatFlag) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 112 &&
                resultCode == Activity.RESULT_OK &&
                data != null) {
            // The edited address is read from the extra keyed by Address's simple class name, then
            // the views are rebuilt.
            address = (Address) data.getSerializableExtra(Address.class.getSimpleName());
            refreshAddressView();
        }
    }

    public Address collectAddress() {
        // Reuses the saved address object, so its fields are overwritten in place.
        Address address = this.address;
        if (address == null) {
            address = new Address();
        }
        // The region ids come from the latest picker choice or from the saved address.
        address.province_id = provinceId;
        address.region_id = regionId;
        address.area_id = areaId;
        address.full_name = nameEdit.getText().toString();
        address.mobile = phoneEdit.getText().toString();
        address.address = addressEdit.getText().toString();
        return address;
    }

}
