/*
 * Finds thirteen child views of a SessionBottomView under source and stores them in its fields:
 * five ConstraintLayout containers, six TextViews, one Button and one ImageView. unbind then
 * releases them. Each lookup throws if its id is missing or the view's class does not match, so
 * the layout must carry all thirteen ids with those types. unbind may run only once.
 */
package com.rendalor.cn.module.course.session;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

/**
 * Non-null while bound; unbind sets this to null.
 */
public class SessionBottomView_ViewBinding implements Unbinder {
  private SessionBottomView target;

  /**
   * Runs on the main thread; source is the root searched for each id.
   */
  @UiThread
  public SessionBottomView_ViewBinding(SessionBottomView target, View source) {
    this.target = target;

    target.mClJoinOnlySession = Utils.findRequiredViewAsType(source, R.id.cl_join_session_only, "field 'mClJoinOnlySession'", ConstraintLayout.class);
    target.mTvJoinSession = Utils.findRequiredViewAsType(source, R.id.tv_join_session, "field 'mTvJoinSession'", TextView.class);
    target.mClJoinSession = Utils.findRequiredViewAsType(source, R.id.cl_join_session, "field 'mClJoinSession'", ConstraintLayout.class);
    target.mTvJoinSessionTry = Utils.findRequiredViewAsType(source, R.id.tv_join_session_try, "field 'mTvJoinSessionTry'", TextView.class);
    target.mClJoinTryFreeSee = Utils.findRequiredViewAsType(source, R.id.cl_join_try_free_see, "field 'mClJoinTryFreeSee'", ConstraintLayout.class);
    // Field names and ids do not always line up: mTvJoinSee reads tv_join_try_free_see, and
    // mTvYobiJoinSee below reads tv_try_free_see. When an id is renamed, find its field by the id,
    // not by the field's name.
    target.mTvJoinSee = Utils.findRequiredViewAsType(source, R.id.tv_join_try_free_see, "field 'mTvJoinSee'", TextView.class);
    target.mClYobiVip = Utils.findRequiredViewAsType(source, R.id.cl_yobi_and_vip, "field 'mClYobiVip'", ConstraintLayout.class);
    target.mClTryFreeSee = Utils.findRequiredViewAsType(source, R.id.cl_try_free_see, "field 'mClTryFreeSee'", ConstraintLayout.class);
    // This is the only Button bound here; btn_yobi_exchange must be a Button or a subclass of it.
    target.mBtnYobiExchange = Utils.findRequiredViewAsType(source, R.id.btn_yobi_exchange, "field 'mBtnYobiExchange'", Button.class);
    target.mTvRemindVip = Utils.findRequiredViewAsType(source, R.id.tv_remind_vip, "field 'mTvRemindVip'", TextView.class);
    target.mIvTriangle = Utils.findRequiredViewAsType(source, R.id.iv_triangle, "field 'mIvTriangle'", ImageView.class);
    target.mTvRemindContent = Utils.findRequiredViewAsType(source, R.id.tv_remind_content, "field 'mTvRemindContent'", TextView.class);
    target.mTvYobiJoinSee = Utils.findRequiredViewAsType(source, R.id.tv_try_free_see, "field 'mTvYobiJoinSee'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a repeated unbind throw rather than run twice.
    SessionBottomView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same thirteen fields the constructor set.
    target.mClJoinOnlySession = null;
    target.mTvJoinSession = null;
    target.mClJoinSession = null;
    target.mTvJoinSessionTry = null;
    target.mClJoinTryFreeSee = null;
    target.mTvJoinSee = null;
    target.mClYobiVip = null;
    target.mClTryFreeSee = null;
    target.mBtnYobiExchange = null;
    target.mTvRemindVip = null;
    target.mIvTriangle = null;
    target.mTvRemindContent = null;
    target.mTvYobiJoinSee = null;
  }
}
