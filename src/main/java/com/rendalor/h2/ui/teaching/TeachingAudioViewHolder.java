/*
 * Binds a PracticeSubject into a list row showing a cover image, name, title and description. A
 * tap reports click analytics, then copies the subject's link info into a YogaJumpBean that
 * YogaJumpHelper opens. trackExposure reports one block view for the bound subject when
 * FirstShowFilter allows it.
 */
package com.rendalor.h2.ui.teaching;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.PracticeSubject;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.model.sensor.BlockView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class TeachingAudioViewHolder extends BasicAdapter.BasicViewHolder<Object> {
    private SimpleDraweeView coverView;
    private TextView titleView;
    private TextView nameView;
    private TextView describeView;
    private ImageView playIcon;
    /**
     * Set by bind2 and read by the click and exposure methods; null until the first bind.
     */
    private PracticeSubject subject;

    public TeachingAudioViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    @Override
    public void bind2(Object object, int position) {
        // The cast fails for any item that is not a PracticeSubject.
        subject = ((PracticeSubject) object);
        nameView.setText(subject.name);
        titleView.setText(subject.special_title);
        describeView.setText(subject.special_description);
        FrescoLoader.load(coverView, subject.cover);
        // The listener is re-bound on each bind, but it reads the subject field, so taps always
        // use the latest bound item.
        ClickBinder.bind(view -> onItemClick(view), itemView);
    }

    private void onItemClick(View v) throws Exception {
        // With nothing bound, only the click itself is reported.
        if (subject == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        BlockClick.pageBlockDetail(10004, 50, subject.name);
        AnalyticsUtil.trackClick("5", 147,
                CommonUtil.parseInt(subject.id), subject.name, 0, 0);
        YogaJumpBean yogaJumpBean = new YogaJumpBean();
        yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
        // The link content serves as both the content id and the link; the login requirement is
        // fixed at 0.
        yogaJumpBean.mYogaJumpSourceType = subject.getLinkInfo().link_type;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = subject.getLinkInfo().link_content;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = subject.getLinkInfo().link_content;
        yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = subject.getLinkInfo().link_title;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
        YogaJumpHelper.getInstance().jump(getContext2(), yogaJumpBean, 0, false);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public void trackExposure() {
        if (subject == null) {
            return;
        }
        // The block view is sent only when markFirstShown returns true for page 10004, key "50".
        if (FirstShowFilter.markFirstShown(10004, "50")) {
            BlockView.pageBlockDetail(10004, 50, subject.name);
        }
    }


    private void bindViews(View itemView) {
        coverView = itemView.findViewById(R.id.sdv);
        nameView = itemView.findViewById(R.id.tv_name);
        titleView = itemView.findViewById(R.id.tv_title);
        describeView = itemView.findViewById(R.id.tv_describe);
        playIcon = itemView.findViewById(R.id.iv_play);
    }
}
