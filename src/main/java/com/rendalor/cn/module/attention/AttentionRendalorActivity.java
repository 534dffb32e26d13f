/*
 * Shows a follow page with three tappable rows; taps go through ViewClickHelper to accept, which
 * picks an action by view id. The WeChat and subscription rows open in-app web pages with
 * localized titles, and the Weibo row hands off to CommonUtil to open the profile.
 */
package com.rendalor.cn.module.attention;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;

public class AttentionRendalorActivity extends TitleBarActivity implements ViewClickHelper.ClickConsumer<View> {

    private ConstraintLayout wxLayout;
    private ConstraintLayout weiboLayout;
    private ConstraintLayout subscriptionLayout;

    /**
     * Callers start this screen with the returned intent, which carries no extras.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, AttentionRendalorActivity.class);
    }

    @Override
    public void initViews() {
        wxLayout = findViewById(R.id.cl_wx);
        weiboLayout = findViewById(R.id.cl_wb);
        subscriptionLayout = findViewById(R.id.cl_subscription);
    }

    @Override
    protected void initData() {
        setMiddleTitle(getString(R.string.follow));
    }

    @Override
    protected void bindListeners() {
        // Registers this activity as the click consumer for all three rows, using the fields set
        // in initViews, so it has to run after them.
        ViewClickHelper.setClickListener(this,wxLayout,weiboLayout,subscriptionLayout);
    }


    @Override
    public int getContentLayout() {
        return R.layout.act_attention_rendalor;
    }

    @Override
    public void accept(View v) throws Exception {
        switch (v.getId()) {
            case R.id.cl_wx:
                ActivityRouter.openWebBrowser(this, ApiUrls.getWeChatGuideUrl(), false, getResources().getString(R.string.attention_wx), 0, 0, false);
                break;
            case R.id.cl_subscription:
                ActivityRouter.openWebBrowser(this, ApiUrls.getWeChatSubscriptionUrl(), false, getResources().getString(R.string.attention_wx_subscription), 0, 0, false);
                break;
            case R.id.cl_wb:
                // Uses the activity's context field rather than this; after this call control
                // continues into default, which does nothing.
                CommonUtil.openWeiboProfile(context);
            default:
                break;
        }
    }

}
