/*
 * Hosts a single list screen for a city, either studios or activities, chosen by the divider type
 * passed in the Intent. newIntent writes the city code, name, coordinates and type as extras.
 * initData reads them back, sets the title to the city name plus a section title, and swaps the
 * matching fragment into fl_city_wide. Types other than 0 and 2 get neither a title nor a
 * fragment.
 */
package com.rendalor.cn.module.topic.citywide;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.titlebar.TitleBarActivity;

/**
 * com.rendalor.cn.module.topic.citywide
 * 门店列表、活动列表
 */
public class CityWideListActivity extends TitleBarActivity {

    /**
     * These defaults apply only when there is no Intent; an Intent that lacks an extra yields null
     * from getStringExtra.
     */
    private String cityCode = "", cityName = "", latitude = "", longitude = "";
    private int dividerType = 0;// 0 门店 2 活动

    /**
     * The extra keys must match the strings readIntent reads back.
     */
    public static Intent newIntent(Context context, String cityCode, String cityName, String latitude, String longitude, int dividerType) {
        Intent intent = new Intent(context, CityWideListActivity.class);
        intent.putExtra("city_code", cityCode);
        intent.putExtra("cityName", cityName);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("cw_divider_type", dividerType);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_city_wide_list;
    }

    @Override
    public void bindListeners() {

    }

    /**
     * readIntent must run first, since both later steps branch on dividerType and use the fields
     * it fills.
     */
    @Override
    public void initData() {
        // 获取数据
        readIntent();

        // 设置名称
        setTitleBar();

        // 显示fragment
        showListFragment();

    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        cityCode = intent.getStringExtra("city_code");
        cityName = intent.getStringExtra("cityName");
        latitude = intent.getStringExtra("latitude");
        longitude = intent.getStringExtra("longitude");
        dividerType = intent.getIntExtra("cw_divider_type", 0);

    }

    private void setTitleBar() {
        switch (dividerType) {
            case 0:
                setTitleText(cityName + getString(R.string.cw_studio_default_title));
                break;

            case 2:
                setTitleText(cityName + getString(R.string.cw_act_default_title));
                break;

        }

    }

    private void showListFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        BaseFragment fragment = null;

        switch (dividerType) {
            case 0:
                fragment = CityWideStudioListFragment.newInstance(cityCode, latitude, longitude);
                break;

            case 2:
                fragment = CityWideActListFragment.newInstance(cityCode, latitude, longitude);
                break;

        }

        if (fragment == null) {
            return;
        }

        ft.replace(R.id.fl_city_wide, fragment);
        // Commits even if the activity state is already saved, without throwing, at the risk of
        // the transaction being lost when that state is restored.
        ft.commitAllowingStateLoss();

    }

}
