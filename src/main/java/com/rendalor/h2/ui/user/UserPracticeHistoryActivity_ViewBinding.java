/*
 * Binds the toolbar, list and pull-to-refresh container of a practice-history screen into fields
 * of UserPracticeHistoryActivity, and clears them again. The constructor looks each view up by
 * resource id inside source and writes it straight onto the target's fields, so those fields
 * cannot be private. unbind must come after construction and may run only once, because it drops
 * the stored target.
 */
package com.rendalor.h2.ui.user;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserPracticeHistoryActivity_ViewBinding implements Unbinder {
  private UserPracticeHistoryActivity target;

  @UiThread
  public UserPracticeHistoryActivity_ViewBinding(UserPracticeHistoryActivity target, View source) {
    this.target = target;

    // Lookups run in this order. If toolbar is absent or of another class, the call throws and the
    // two later fields stay unset.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPracticeHistoryActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mSmartRefresh = null;
  }
}
