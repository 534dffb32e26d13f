/*
 * An activity that hosts one list fragment chosen by the integer "type" extra and sets the page
 * title. For types 2 and 5 it shows a right title button that opens MyOrderActivity. newIntent
 * packs the title, tag id and type, and initData reads them, commits the chosen fragment into the
 * container, and finishes when the type maps to no fragment. onResume records a source code for
 * the current type, activity results are passed on to the fragment, and key presses go to a
 * handler registered through setKeyListener.
 */
package com.rendalor.cn.module.course.practice;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.rendalor.cn.R;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.module.course.elective.ElectiveCourseFragment;
import com.rendalor.cn.module.course.session.SessionNewListFragment;
import com.rendalor.cn.module.course.yogaschool.TrainingCampFragment;
import com.rendalor.cn.module.course.yogaschool.UnderlineTrainFragment;
import com.rendalor.cn.module.course.yogaschool.YogaSchoolItemHandler;
import com.rendalor.cn.module.order.MyOrderActivity;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.model.sensor.BlockView;
import com.rendalor.h2.ui.teaching.KolFragment;
import com.rendalor.h2.util.UserSession;
import com.rendalor.h2.util.sensor.VipSourceUtil;

/**
 * 全部练习页面，按 type 加载不同的列表：
 * 1 推荐练习 2 训练计划 3 专家 4 课程单节列表 5 学院课程 6 自选课
 */
public class AllCategoryPracticeActivity extends TitleBarActivity implements TagSelectListener,
        ViewClickHelper.ClickCallback<View> {

    private TextView mTitleRight; //我的购买

    private int mCategoryType; //页面类型
    private Fragment mFragment;
    private YogaSchoolItemHandler mKeyListener;

    /**
     * This marker annotation declares no allowed values, so it does not restrict what callers pass
     * as the type.
     */
    @interface Type {
    }

    /**
     * The tag id travels under the "goal" key, which is the key initData reads it back from.
     */
    public static Intent newIntent(Context mContext, String title, int tagId, @Type int type) {
        Intent intent = new Intent(mContext, AllCategoryPracticeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("goal", tagId);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * Returns the page type read from the launch intent; it stays 0 until initData runs.
     */
    public int getFragmentIntent() {
        return mCategoryType;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_all_category_practice;
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_question_more_right_title;
    }

    @Override
    public void initViews() {
        mTitleRight = findViewById(R.id.tv_right_title);
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra("title");
        int tagId = getIntent().getIntExtra("goal", 0);
        mCategoryType = getIntent().getIntExtra("type", 0);
        setMiddleTitle(title);
        // Only types 2 and 5 show the button. Type 2 also records a page view, but only when
        // FirstShowFilter.markFirstShown returns true.
        if (mCategoryType == 2 || mCategoryType == 5) {
            //训练计划、学院课程显示我的购买
            mTitleRight.setVisibility(View.VISIBLE);
            mTitleRight.setText(R.string.cn_yoga_school_my_purchase_text);
            if (mCategoryType == 2 && FirstShowFilter.markFirstShown(10021, "65")) {
                BlockView.pageBlock(10021, 65);
            }
        } else {
            mTitleRight.setVisibility(View.GONE);
        }
        if (mCategoryType == 1) {
            //推荐练习
            mFragment = SpecialCategoryPracticeFragment.newInstance(tagId);
            // With tag id 0, the title passed in is replaced by the string resource for all
            // practices.
            setMiddleTitle(tagId == 0 ? getResources().getString(R.string.cn_session_all_practice_text) : title);
        } else if (mCategoryType == 2) {
            //训练计划
            mFragment = TrainingCampFragment.newInstance(1);
        } else if (mCategoryType == 3) {
            //全部练习-全部老师
            hideTitleBar();
            mFragment = KolFragment.newInstance(1);
        } else if (mCategoryType == 4) {
            //课程单节列表
            mFragment = new SessionNewListFragment();
        } else if (mCategoryType == 5) {
            //学院课程
            mFragment = UnderlineTrainFragment.newInstance(1, true);
        } else if(mCategoryType == 6){
            mFragment = ElectiveCourseFragment.newInstance();
        }
        // Type 0 and any unlisted value leave mFragment null, so the activity closes.
        if (mFragment == null) {
            finish();
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_all_category_fragment, mFragment);
        // commitAllowingStateLoss does not throw if the state has already been saved, but the
        // transaction can then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void bindListeners() {
        ViewClickHelper.bind(mTitleRight).setClickCallback(this);
    }

    @Override
    public void setMiddleTitle(Object text) {
        super.setMiddleTitle(text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Types 0 and 1 record the same code and type 3 records none. Type 2 also reloads its
        // fragment on every resume.
        if (mCategoryType == 0){//全部练习
            VipSourceUtil.getInstance().recordSource(30040, "");
        } else if (mCategoryType == 1) {//推荐练习
            VipSourceUtil.getInstance().recordSource(30040, "");
        } else if (mCategoryType == 2) {//训练计划
            if(mFragment instanceof TrainingCampFragment){
                ((TrainingCampFragment)mFragment).reloadData();
            }
            VipSourceUtil.getInstance().recordSource(30053, "");
        } else if (mCategoryType == 3) {//全部老师
        } else if (mCategoryType == 4) {//课程单节列表
            VipSourceUtil.getInstance().recordSource(30058, "");
        } else if (mCategoryType == 5) {//学院课程
            VipSourceUtil.getInstance().recordSource(30054, "");
        }
    }

    @Override
    public void accept(View view) throws Exception {
        if (view.getId() == R.id.tv_right_title) { //我的购买
            // Without a logged-in user the tap does nothing further.
            if (!UserSession.requireLogin(this))
                return;
            Intent intent;
            // Only types 2 and 5 show this button, so the else branch serves type 5. Type 2 also
            // logs a block click.
            if (mCategoryType == 2) {
                BlockClick.pageBlock(10021, 65);
                intent = MyOrderActivity.newIntent(this, 3, 0);//训练计划
            } else {
                intent = MyOrderActivity.newIntent(this, 4, 0);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onTagSelected(String content) {//动态变更title
        setMiddleTitle(content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Errors thrown by the fragment while handling the result are caught and printed, so they
        // do not propagate out of onActivityResult.
        try {
            if (mFragment != null) {
                mFragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setKeyListener(YogaSchoolItemHandler keyListener) {
        mKeyListener = keyListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The handler only observes the key; default handling still runs afterwards, so it cannot
        // consume the event.
        if (mKeyListener != null) {
            mKeyListener.onAction(keyCode);
        }
        return super.onKeyDown(keyCode, event);
    }
}
