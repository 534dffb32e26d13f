/*
 * Section header row whose text is fixed when it is created: type 101 shows "会员特权卡" and any other
 * type shows "权益卡". Because 101 and 103 are separate view types, a holder is never reused across
 * the two, so bind2 has nothing to update.
 */
package com.rendalor.h2.ui.vip;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rendalor.cn.R;
import com.rendalor.h2.basic.BasicAdapter;

public class UserEquityCardTitleHolder extends BasicAdapter.BasicViewHolder<Object> {

    private TextView titleView;

    public UserEquityCardTitleHolder(@NonNull View itemView, int type) {
        super(itemView);
        initViews(itemView);

        if (type == 101) {
            titleView.setText("会员特权卡");
        } else {
            titleView.setText("权益卡");
        }
    }

    @Override
    public void bind2(Object item, int position) {
        // do nothing
    }

    private void initViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
    }
}
