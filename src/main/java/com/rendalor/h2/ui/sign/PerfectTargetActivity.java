/*
 * Hosts the goal-selection step of onboarding. It reads an entry type from the "is_abt" extra and
 * asks OnboardingPresenter to load tags for it. When onTagsLoaded is called back, it swaps in
 * either the new-style fragment or the default PerfectTargetFragment. Entry type 2 shows a close
 * button, and entry type 1 ignores the back button.
 */
package com.rendalor.h2.ui.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.NewUserGuideTagsBean;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.ui.sign.onboarding.OnboardingPresenter;
import com.rendalor.h2.ui.sign.onboarding.OnboardingView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class PerfectTargetActivity extends BasicActivity implements OnboardingView {

    private int entryType;

    private OnboardingPresenter presenter;

    public static Intent createIntent(Context context,int isAbt) {
        Intent intent = new Intent(context, PerfectTargetActivity.class);
        intent.putExtra("is_abt",isAbt);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_perfect_target);
        // Defaults to 1 when the extra is absent, which hides the close button and makes back
        // presses do nothing.
        entryType = getIntent().getIntExtra("is_abt",1);
        ImageView closeButton = findViewById(R.id.iv_close);
        ClickBinder.bind(this::onCloseClick, closeButton);
        closeButton.setVisibility(entryType == 2 ? View.VISIBLE : View.GONE);
        presenter = new OnboardingPresenter(this);
        presenter.loadTags(entryType);
    }

    private void onCloseClick(View view) throws Exception {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onTagsLoaded(NewUserGuideTagsBean bean) {
        BasicFragment fragment;
        // The new fragment is used only when the bean is non-null, ab is not 1 and tags is
        // non-empty. A null bean, ab of 1, or empty tags all fall back to the default page.
        if (bean != null && bean.ab != 1) {
            if (bean.tags == null || bean.tags.size() == 0) {
                //答案列表为空,显示默认引导页
                fragment = new PerfectTargetFragment();
            }else {
                fragment = PerfectTargetNewFragment.Companion.newInstance(bean,entryType == 2);
            }
        }else {
            fragment = new PerfectTargetFragment();
        }
        // commitAllowingStateLoss lets the swap go ahead even if the callback arrives after the
        // activity has saved its state.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Entry type 1 swallows the back press, so this screen can only be left through its own
        // flow.
        if (entryType == 1) {
            return;
        }
        super.onBackPressed();
    }
}
