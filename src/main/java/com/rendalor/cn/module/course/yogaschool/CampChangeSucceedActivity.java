/*
 * Shows the outcome of a session change, using the ChangeCampDateResultBean passed in the intent:
 * the session name as the title, and the old and new period with each start date. It closes itself
 * when the bean is missing, and both back controls simply finish it.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.databinding.ActivityTrainingChangeDateSucceedBinding;
import com.rendalor.cn.model.bean.ChangeCampDateResultBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;

public class CampChangeSucceedActivity extends BasicActivity {
    private ActivityTrainingChangeDateSucceedBinding binding;
    private ChangeCampDateResultBean changeResult;

    public static Intent newIntent(Context context, ChangeCampDateResultBean resultBean) {
        Intent intent = new Intent(context, CampChangeSucceedActivity.class);
        // onCreate reads this extra back with getSerializable under the same key.
        intent.putExtra("camp_changed_succeed", resultBean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTrainingChangeDateSucceedBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        changeResult = (ChangeCampDateResultBean) getIntent().getExtras().getSerializable("camp_changed_succeed");
        // Without a result there is nothing to display, so the screen closes before any text is
        // set.
        if (changeResult == null) {
            finish();
            return;
        }
        binding.titleText.setText(String.format(getString(R.string.camp_title), changeResult.getSessionName()));
        // Old and new lines use the same period, 期 and date text as the change screen, each placed
        // into its own string template.
        binding.campDateOriginText.setText(String.format(getString(R.string.camp_origin_time), changeResult.getOldSessionPeriod() + "期 " + CommonUtil.formatOffsetTimestamp(changeResult.getOldSessionStartTime(), 0, "yyyy年M月d日")));
        binding.campDateAfterText.setText(String.format(getString(R.string.camp_new_time), changeResult.getNewSessionPeriod() + "期 " + CommonUtil.formatOffsetTimestamp(changeResult.getNewSessionStartTime(), 0, "yyyy年M月d日")));

        ViewClickHelper.setOnClick(this::hideNavigationBar, binding.backButton, binding.backBottomText);
    }

    private void hideNavigationBar(View unused) throws Exception {
        finish();
    }
}
