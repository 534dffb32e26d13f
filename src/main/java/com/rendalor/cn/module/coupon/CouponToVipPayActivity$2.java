/*
 * Turns a three-level address picker selection into the host activity's province, city and
 * district ids and a readable address label. It then calls onAddressSelected so the activity can
 * react to the new address.
 */
package com.rendalor.cn.module.coupon;

import android.text.TextUtils;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;

final class CouponToVipPayActivity$2 implements OnOptionsSelectChangeListener {
    final CouponToVipPayActivity this$0;

    CouponToVipPayActivity$2(CouponToVipPayActivity couponToVipPayActivity) {
        this.this$0 = couponToVipPayActivity;
    }

    // Called with the picked province, city and district positions
    @Override
    public final void onOptionsSelectChanged(int i, int i2, int i3) {
        // Positions index nested name lists: province i, city i2 inside it, district i3 inside
        // that. If the name at any level is null or empty, the whole change is ignored.
        if (!TextUtils.isEmpty(this.this$0.addressData.provinceNames.get(i)) && !TextUtils.isEmpty(this.this$0.addressData.cityNames.get(i).get(i2)) && !TextUtils.isEmpty(this.this$0.addressData.districtNames.get(i).get(i2).get(i3))) {
            // Ids are looked up by name, not by position, so two entries with the same name
            // resolve to the same id.
            this.this$0.provinceId = this.this$0.addressData.provinceIds.get(this.this$0.addressData.provinceNames.get(i));
            this.this$0.cityId = this.this$0.addressData.cityIds.get(this.this$0.addressData.cityNames.get(i).get(i2));
            this.this$0.districtId = this.this$0.addressData.districtIds.get(this.this$0.addressData.districtNames.get(i).get(i2).get(i3));
            String str = ((String) this.this$0.addressData.provinceNames.get(i)) + " " + ((String) this.this$0.addressData.cityNames.get(i).get(i2)) + " " + ((String) this.this$0.addressData.districtNames.get(i).get(i2).get(i3));
            this.this$0.addressTextView.setText(str);
            this.this$0.onAddressSelected();
        }
    }
}
