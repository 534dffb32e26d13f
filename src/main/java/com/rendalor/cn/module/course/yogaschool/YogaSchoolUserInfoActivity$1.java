/*
 * Handles the choice in a three-level province/city/area picker. The three selected indexes are
 * resolved to names through addressHelper's nested name lists, and those names are resolved to ids
 * through its name-to-id maps. The ids are stored on the activity and the joined names are shown
 * in addressView.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.text.TextUtils;

import com.bigkoo.pickerview.OptionsPickerView;

/**
 * 处理地址三级联动数据的选择
 */
final class YogaSchoolUserInfoActivity$1 implements OptionsPickerView.OnOptionsSelectListener {
    final YogaSchoolUserInfoActivity activity;

    YogaSchoolUserInfoActivity$1(YogaSchoolUserInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the province and city names are checked. If either is empty, the ids and the shown
     * address keep their previous values.
     */
    @Override
    public final void onOptionsSelect(int options1, int options2, int options3) {
        //返回的分别是三个级别的选中位置
        if (!TextUtils.isEmpty(activity.addressHelper.provinceNames.get(options1)) && !TextUtils.isEmpty(activity
                .addressHelper.cityNames.get(options1).get(options2))) {
            activity.provinceId = activity.addressHelper.provinceIdMap.get(activity.addressHelper.provinceNames.get
                    (options1));
            activity.cityId = activity.addressHelper.cityIdMap.get(activity.addressHelper.cityNames.get
                    (options1).get(options2));
            activity.areaId = activity.addressHelper.areaIdMap.get(activity.addressHelper.areaNames.get
                    (options1).get(options2).get(options3));

            //联动显示
            String addressShow = activity.addressHelper.provinceNames.get
                    (options1) + " " + activity.addressHelper.cityNames.get
                    (options1).get(options2) + " " + activity.addressHelper.areaNames.get
                    (options1).get(options2).get(options3);
            // The shown text joins the province, city and area names with single spaces. For
            // example, indexes (0,1,2) show the first province, its second city and that city's
            // third area.
            activity.addressView.setText(addressShow);
        }
    }
}
