/*
 * Shows one TeacherWithYouFragment under a toolbar: the layout is inflated, its views bound with
 * ButterKnife, the subtitle set and the fragment added.
 */
package com.rendalor.h2.ui.school;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.module.course.yogaschool.TeacherWithYouFragment;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.widget.Toolbar;

/**
 * 老师陪伴你
 */
public class TeacherWithYouActivity extends BasicActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.fl_fragment)
    FrameLayout mFlFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_teacher_with_you);
        // Binding must follow setContentView, because it finds the toolbar and container in that
        // layout.
        ButterKnife.bind(this);
        mToolbar.setSubtitle(R.string.teacher_with_you);
        TeacherWithYouFragment fragment = TeacherWithYouFragment.newInstance();
        // Every create, recreation included, replaces whatever fragment the container holds with a
        // new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commitAllowingStateLoss();
    }
}
