/*
 * Binds the footer row of the practice-history list. The own space shows the extra data group with
 * an own-history label; another user's space hides that group and uses a visitor label. Tapping
 * the label or either description opens the practice-data web page. The privacy setting opens
 * SpacePermissionActivity for result 1002, and the host fragment uses that result to update the
 * footer's is_privacy and rebind it.
 */
package com.rendalor.h2.ui.user;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.OtherZoneInfo;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.ui.widget.AttributeTextView;

public class OtherPracticeFootHolder extends BasicAdapter.BasicViewHolder<Object> {

    private TextView descView3;
    private TextView descView4;
    private Group hasDataGroup;
    private AttributeTextView practiceHistoryView;
    private TextView privateSettingView;

    private Fragment fragment;

    OtherPracticeFootHolder(View itemView, Fragment fragment) {
        super(itemView);
        bindViews(itemView);
        this.fragment = fragment;
    }

    @Override
    public void bind2(Object data, int position) {
        OtherZoneInfo.FootBean item = (OtherZoneInfo.FootBean) data;
        // Both branches set the group visibility and the label, because a recycled holder may last
        // have shown the other kind of space.
        if (item.isMain()) {
            hasDataGroup.setVisibility(View.VISIBLE);
            practiceHistoryView.setText(itemView.getContext().getString(R.string.to_my_practice_history));
        } else {
            hasDataGroup.setVisibility(View.GONE);
            practiceHistoryView.setText(itemView.getContext().getString(R.string.to_ta_practice_history));
        }
        // The label and both descriptions share one handler, so a tap on any of them opens the
        // same page.
        ViewClickHelper.setOnClickListener(v -> onPracticeHistoryClick(item, v), practiceHistoryView, descView3, descView4);
        ViewClickHelper.setOnClickListener(v -> onPrivacyClick(item, v), privateSettingView);
    }

    private void onPracticeHistoryClick(OtherZoneInfo.FootBean item, View view) throws Exception{
        if (item.isMain()) {
            ActivityRouter.openWebBrowser(getContext2(), ApiUrls.getPracticeDataUrl(),true, "",0, 0, false);
            AnalyticsUtil.trackClickGeneral("235", 325, 0, "", 0);
        } else {
            // For another user, the URL gets a taid parameter made with CommonUtil.encryptTaId
            // from their uid. This is the same transform the fragment uses when it loads that
            // user's history.
            ActivityRouter.openWebBrowser(getContext2(), ApiUrls.getPracticeDataUrl() + "&taid=" + CommonUtil.encryptTaId(item.other_uid), true, "", 0, 0, false);
            AnalyticsUtil.trackClickGeneral("236", 325, 0, "", 0);
        }
    }
    private void onPrivacyClick(OtherZoneInfo.FootBean item, View view) throws Exception {
        // Passes the footer's current is_privacy and top_list. The returned private flag is
        // written back by the fragment's onActivityResult.
        fragment.startActivityForResult(SpacePermissionActivity.createIntent(fragment.getContext(),item.is_privacy,item.top_list), 1002);
    }

    private void bindViews(View view) {
        descView3 = view.findViewById(R.id.tv_desc_3);
        descView4 = view.findViewById(R.id.tv_desc_4);
        hasDataGroup = view.findViewById(R.id.group_has_data);
        practiceHistoryView = view.findViewById(R.id.tv_to_practice_history);
        privateSettingView = view.findViewById(R.id.tv_setting_private);
    }
}
