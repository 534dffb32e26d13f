/*
 * Binds the views of a recommended-SKU member holder, which has two sections: a product list under
 * a title block, and an image block with its own title, subtitle and list. All eight views are
 * required, and unbind nulls the same eight.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class MemberSkuRecommendHolder_ViewBinding implements Unbinder {
    private MemberSkuRecommendHolder target;

    @UiThread
    public MemberSkuRecommendHolder_ViewBinding(MemberSkuRecommendHolder target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
        target.mTvPayQue = Utils.findRequiredViewAsType(source, R.id.tv_pay_que, "field 'mTvPayQue'", TextView.class);
        // The field named mRecyclerView is bound to product_recycler_view, not recycler_view. Keep
        // that in mind before renaming either the field or the id.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.product_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // The image section starts here. Its container, titles and list are all required, even if
        // the holder later hides the section.
        target.mLlImg = Utils.findRequiredViewAsType(source, R.id.ll_img, "field 'mLlImg'", LinearLayout.class);
        target.mTvImgTitle = Utils.findRequiredViewAsType(source, R.id.tv_img_title, "field 'mTvImgTitle'", TextView.class);
        target.mTvImgSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_img_sub_title, "field 'mTvImgSubTitle'", TextView.class);
        // mImgRecyclerView takes the recycler_view id, so the field names and id names are crossed
        // between the two lists.
        target.mImgRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mImgRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MemberSkuRecommendHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first means an unbind after this one fails at the guard.
        this.target = null;

        target.mTvTitle = null;
        target.mTvSubTitle = null;
        target.mTvPayQue = null;
        target.mRecyclerView = null;
        target.mLlImg = null;
        target.mTvImgTitle = null;
        target.mTvImgSubTitle = null;
        target.mImgRecyclerView = null;
    }
}
