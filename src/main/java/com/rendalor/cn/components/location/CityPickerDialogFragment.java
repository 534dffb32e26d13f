package com.rendalor.cn.components.location;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.location.CityBean;
import com.rendalor.cn.model.bean.location.DefaultCityBean;
import com.rendalor.cn.model.bean.location.LocationCityBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The city list that CityPicker shows: the located city first, then the hot cities, then every
 * city by its initial. The picker's callback hears each choice and the location row's taps; a
 * city chosen closes the dialog.
 */
public class CityPickerDialogFragment extends DialogFragment implements CityPickerListener {
    private static final String CANCELABLE = "cancelable";

    private int dialogType;
    private int locationStyle = 1;
    private LocationCityBean location;
    private LocationListener2 callback;
    private CityListAdapter adapter;

    public static CityPickerDialogFragment newInstance(boolean cancelable) {
        CityPickerDialogFragment fragment = new CityPickerDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(CANCELABLE, cancelable);
        fragment.setArguments(args);
        return fragment;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setLocationStyle(int locationStyle) {
        this.locationStyle = locationStyle;
    }

    public void setLocation(LocationCityBean location) {
        this.location = location;
    }

    public void setCallback(LocationListener2 callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(getArguments() == null || getArguments().getBoolean(CANCELABLE, true));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView cityList = new RecyclerView(inflater.getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        cityList.setLayoutManager(layoutManager);
        adapter = new CityListAdapter(getContext(), locationStyle, layoutManager, this);
        cityList.setAdapter(adapter);
        CityDbHelper cities = CityDbHelper.getInstance();
        cities.initCityDataIfNeeded();
        List<List<CityBean>> groups = new ArrayList<>();
        groups.add(Collections.singletonList(location == null ? new LocationCityBean() : location));
        groups.add(Collections.singletonList(new DefaultCityBean(getString(R.string.cp_hot_city_default_first_title))));
        groups.add(cities.getAllCities());
        adapter.setData(groups, cities.getHotCities());
        return cityList;
    }

    /** Shows the location set last in the list's first row. */
    public void refreshLocation() {
        if (adapter != null && location != null) {
            adapter.updateLocation(location);
        }
    }

    @Override
    public void onRefresh() {
        if (callback != null) callback.onLocationStart();
    }

    @Override
    public void onLoadFailed() {
        if (callback != null) callback.onLocationFailed();
    }

    @Override
    public void onLoadSuccess() {
        if (callback != null) callback.onLocationSuccess();
    }

    @Override
    public void onCityClick(int type, CityBean city) {
        if (callback != null) callback.onCitySelected(type, city);
        dismissAllowingStateLoss();
    }
}
