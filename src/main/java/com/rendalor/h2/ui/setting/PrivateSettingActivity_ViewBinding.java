/*
 * Looks up the toolbar and the rows and labels of the private settings screen by id in the given
 * view tree, writes each into a field of PrivateSettingActivity, and nulls every field again in
 * unbind. The constructor must run on the UI thread with the inflated layout, and unbind may be
 * called only once.
 */
package com.rendalor.h2.ui.setting;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;

public class PrivateSettingActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null afterwards marks the binding as cleared.
     */
    private PrivateSettingActivity target;

    @UiThread
    public PrivateSettingActivity_ViewBinding(PrivateSettingActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of the wrong class throws
        // IllegalStateException with the quoted field name in the message, and the fields after it
        // stay unassigned.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.mLlUserSettingCache = Utils.findRequiredViewAsType(source, R.id.ll_user_setting_cache, "field 'mLlUserSettingCache'", LinearLayout.class);
        target.mTvUserSettingCache = Utils.findRequiredViewAsType(source, R.id.text_user_setting_cache, "field 'mTvUserSettingCache'", TextView.class);
        target.mAppPermission = Utils.findRequiredViewAsType(source, R.id.ll_app_permission, "field 'mAppPermission'", LinearLayout.class);
        target.mLlContacts = Utils.findRequiredViewAsType(source, R.id.ll_contacts, "field 'mLlContacts'", LinearLayout.class);
        target.mTvContacts = Utils.findRequiredViewAsType(source, R.id.tv_contacts, "field 'mTvContacts'", TextView.class);
        target.mLlRecommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'mLlRecommend'", LinearLayout.class);
        target.mTvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'mTvRecommend'", TextView.class);
        target.mTvPrivateDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_private_des1, "field 'mTvPrivateDesc1'", TextView.class);
        target.mTvPrivateDesc2 = Utils.findRequiredViewAsType(source, R.id.tv_private_des2, "field 'mTvPrivateDesc2'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PrivateSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a repeated unbind hits the null check above instead of
        // nulling the fields twice.
        this.target = null;

        target.mToolBar = null;
        target.mLlUserSettingCache = null;
        target.mTvUserSettingCache = null;
        target.mAppPermission = null;
        target.mLlContacts = null;
        target.mTvContacts = null;
        target.mLlRecommend = null;
        target.mTvRecommend = null;
        target.mTvPrivateDesc1 = null;
        target.mTvPrivateDesc2 = null;
    }
}
