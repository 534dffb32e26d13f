/*
 * Binds eight views of a HomeFragment, from the root ConstraintLayout down to the tab strip and
 * pager, into the fragment's fields, and unbind nulls them again. Each lookup throws
 * IllegalStateException when its id is absent or the view has another class, and unbind throws if
 * the binding was already cleared.
 */
package com.rendalor.h2.ui.main;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.NoScrollViewPager;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // The lookup uses findViewById, which also matches the source view itself, so rootView may be
    // the id of source rather than of a child.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", ConstraintLayout.class);
    target.mIvBomb = Utils.findRequiredViewAsType(source, R.id.iv_bomb, "field 'mIvBomb'", ImageView.class);
    target.mIvBombPoint = Utils.findRequiredViewAsType(source, R.id.iv_bomb_point, "field 'mIvBombPoint'", ImageView.class);
    target.mClBomb = Utils.findRequiredViewAsType(source, R.id.cl_bomb, "field 'mClBomb'", ConstraintLayout.class);
    target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", AttributeTextView.class);
    target.mSdvUserGift = Utils.findRequiredViewAsType(source, R.id.sdv_user_gift, "field 'mSdvUserGift'", SimpleDraweeView.class);
    target.mPstsTab = Utils.findRequiredViewAsType(source, R.id.psts_tab, "field 'mPstsTab'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    // Fields are cleared in the same order they were bound; the order has no effect, since each
    // assignment is independent of the others.
    target.mIvBomb = null;
    target.mIvBombPoint = null;
    target.mClBomb = null;
    target.mTvSearch = null;
    target.mSdvUserGift = null;
    target.mPstsTab = null;
    target.mViewPager = null;
  }
}
