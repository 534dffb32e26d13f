/*
 * Binds a cover banner for a yoga school training entry: bind2 casts the data, sizes and loads the
 * cover, and sets a click that opens the training detail after a login check.
 */
package com.rendalor.h2.ui.practice.holder;

import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.YogaSchoolDetailResultBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.util.UserUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class RytViewHolderV9 extends BasicAdapter.BasicViewHolder<Object> {
    private SimpleDraweeView coverView;

    public RytViewHolderV9(View itemView) {
        super(itemView);
        coverView = itemView.findViewById(R.id.sdv_ryt_cover);
    }

    @Override
    public void bind2(Object data, int position) {
        // The cast throws ClassCastException if the adapter passes any other type to this holder.
        YogaSchoolDetailResultBean item = (YogaSchoolDetailResultBean) data;
        // Width and height come from integer resources and are divided as floats, so, for example,
        // 16 and 9 give about 1.78. The same values, cast back to int, size the requested image
        // URL.
        float coverWidth = getResources2().getInteger(R.integer.my_practice_plan_list_cover_width_v9);
        float coverHeight = getResources2().getInteger(R.integer.my_practice_plan_list_cover_height_v9);
        coverView.setAspectRatio(coverWidth / coverHeight);
        FrescoImageLoader2.setImageUri(coverView, CommonUtil.resizeImageUrl(item.after_apply_image, (int) coverWidth, (int) coverHeight));
        ViewClickHelper.with(itemView).click(v->openTraining(item,v));
    }

    private void openTraining(YogaSchoolDetailResultBean item, View v) throws Exception {
        // When requireLogin returns false, the click stops here without opening anything.
        if (!UserUtil.requireLogin(itemView.getContext())) {
            return;
        }
        ActivityRouter.openTrainingDetail(itemView.getContext(), 2, item.id, item.session_name, 0, 0, false, ABTestBean.getInstance(item.test_version_id));
    }
}
