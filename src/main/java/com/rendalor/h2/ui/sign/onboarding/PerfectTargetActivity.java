/*
 * Hosts the onboarding flow and decides which fragment fills fl_fragment. Launched with
 * needCompleteInfoAb5, it shows the ab5 fragment straight away and makes no request. Otherwise it
 * reads is_abt (1 by default), shows the close button only for 2, and asks OnboardingPresenter for
 * tags. onTagsLoaded then picks the fragment from the ab field of the reply, with a default
 * fragment for anything else, including a failed request.
 */
package com.rendalor.h2.ui.sign.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.NewUserGuideTagsBean;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.datastore.DataStore;
import com.rendalor.h2.ui.main.GuideStateManager;
import com.rendalor.h2.ui.practice.CalendarSyncState;
import com.rendalor.h2.ui.sign.onboarding.ab1.PerfectTargetFragment;
import com.rendalor.h2.ui.sign.onboarding.ab2and3.PerfectTargetNewFragment;
import com.rendalor.h2.ui.sign.onboarding.ab5.PerfectTargetAb5Fragment;
import com.rendalor.h2.util.UserUtil;

public class PerfectTargetActivity extends BasicActivity implements OnboardingView{

    private int abTestType;
    private boolean needCompleteInfoAb5 = false;
    private OnboardingPresenter presenter;

    /**
     * The two factories set different extras. An Intent from createAb5Intent carries no is_abt, so
     * abTestType is 1 there.
     */
    public static Intent createAb5Intent(Context context, boolean flag){
        Intent intent = new Intent(context,PerfectTargetActivity.class);
        intent.putExtra("needCompleteInfoAb5",flag);
        return intent;
    }

    public static Intent createAbIntent(Context context, int abTest) {
        Intent intent = new Intent(context,PerfectTargetActivity.class);
        intent.putExtra("is_abt",abTest);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_perfect_target);
        abTestType = getIntent().getIntExtra("is_abt", 1);
        needCompleteInfoAb5 = getIntent().getBooleanExtra("needCompleteInfoAb5",false);
        if(needCompleteInfoAb5){
            PerfectTargetAb5Fragment perfectTargetFragment = PerfectTargetAb5Fragment.create(true);
            // commitAllowingStateLoss lets the replace go through even after the activity has
            // saved its state.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, perfectTargetFragment).commitAllowingStateLoss();
            // The presenter and close button are not set up on this path, so presenter stays null.
            return;
        }
        ImageView ivClose = findViewById(R.id.iv_close);
        ViewClickHelper.setOnClickListener(v -> {
            finish();
        }, ivClose);
        ivClose.setVisibility(abTestType == 2 ? View.VISIBLE : View.GONE);
        presenter = new OnboardingPresenter(this);
        presenter.loadTags(abTestType);
    }

    @Override
    public void onTagsLoaded(NewUserGuideTagsBean bean) {
        BasicFragment fragment;
        // ab 2, 3 or 4 needs a non-empty tag list, so ab 3 with no tags gets the default fragment.
        // The flag passed on is true only when the activity was launched with is_abt 2.
        if(bean!=null&&(bean.ab==2||bean.ab==3||bean.ab==4)&&bean.tags!=null&&bean.tags.size()>0){
            fragment = PerfectTargetNewFragment.Companion.newInstance(bean, abTestType == 2 ? true:false);
        }else if (bean!=null&&bean.ab==5){
            // For ab 5, marks the calendar guide as shown and the permission as granted, resets
            // the register guide, and stores a true flag under a key ending in the user's uid.
            // Only then is the ab5 fragment shown, created with false.
            CalendarSyncState.INSTANCE.markCalendarGuideShown();
            CalendarSyncState.INSTANCE.markCalendarPermissionGranted();
            GuideStateManager.resetRegisterGuide();
            DataStore.getInstance().put("PERFECT_TARGET_AB_5_NEED_COMPLETE_INFO"+ UserUtil.getUid(), true);
            fragment = PerfectTargetAb5Fragment.create(false);
        }else {
            fragment = new PerfectTargetFragment();
        }
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_fragment, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed(){
        // Back is intercepted only when is_abt was 1, which includes the default. In that case a
        // showing ab5 fragment steps back to its previous page.
        if(abTestType == 1){
            Fragment selectFrag = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
            if(selectFrag instanceof PerfectTargetAb5Fragment){
                ((PerfectTargetAb5Fragment) selectFrag).previousPage();
            }
        }else{
            super.onBackPressed();
        }
    }
}
