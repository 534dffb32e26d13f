/*
 * Main teaching screen: onCreate inflates the layout, hides the floating image, places a
 * TeachingFragment in the fl_fragment container and wires the all-practice and search buttons to
 * onClick. The floating image becomes visible and clickable only when initTeachingFloatingPlayer
 * finds the ProjectManager flag true for the current uid. Tapping the image hides it and records
 * the dismissal through ProjectManager for the same uid.
 */
package com.rendalor.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.fragment.TeachingFragment;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.ProjectManager;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 教学主页面
 */
public class TeachingActivity extends BasicActivity implements View.OnClickListener {
    private ImageView mIvAllSession;
    private LinearLayout mLLSearch;
    private SimpleDraweeView mIvTeachingFloatingLayer;
    private Fragment mFrTeaching;
    private MemberManager mMemberManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_my_teaching_layout);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mIvAllSession = (ImageView) findViewById(R.id.iv_all_session);
        mLLSearch = (LinearLayout) findViewById(R.id.ll_search);
        mIvTeachingFloatingLayer = (SimpleDraweeView) findViewById(R.id.iv_teaching_floating_layer);
        // The image stays hidden until initTeachingFloatingPlayer decides to show it.
        mIvTeachingFloatingLayer.setVisibility(View.GONE);
    }

    private void initData() {
        mMemberManager = MemberManager.getInstance();
        initFragment();
    }

    private void initListener() {
        mIvAllSession.setOnClickListener(this);
        mLLSearch.setOnClickListener(this);
    }

    private void initFragment() {
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

        mFrTeaching = new TeachingFragment();
        mFragmentTransaction.replace(R.id.fl_fragment, mFrTeaching);
        // commitAllowingStateLoss does not throw if state has already been saved, but the
        // transaction can then be lost on restore.
        mFragmentTransaction.commitAllowingStateLoss();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_all_session: // 全部练习
                // Records two stat events, then opens the all-practice listing through Dispatch.
                Stat.stat(this, "214");
                Stat.stat(this, "videotab_allclassup_click");
                Dispatch.enterAllCategoryPractice(this, 0, "全部练习", 0, 0, false);
                break;
            case R.id.ll_search: // 搜索
                Stat.stat(this, "videotab_search_click");
                Intent mSearchIntent = new Intent(this, YogaSearchActivity.class);
                // Passes search type 1 to YogaSearchActivity.
                mSearchIntent.putExtra("show_search_type", 1);
                startActivity(mSearchIntent);
                break;
            case R.id.iv_teaching_floating_layer:
                // This case is reached only after initTeachingFloatingPlayer has attached the
                // listener. It hides the image and records the dismissal for this uid through
                // ProjectManager.
                if (mMemberManager != null && mIvTeachingFloatingLayer != null) {
                    String mUid = mMemberManager.getUid();
                    mIvTeachingFloatingLayer.setVisibility(View.GONE);
                    ProjectManager.getInstance().setIsShowTeachingFloatingLayer(mUid);
                }
                break;
        }
    }

    /**
     * 瑜伽视频页漂浮图片
     */
    public void initTeachingFloatingPlayer() {
        // Both fields are null until onCreate has run initView and initData, so an earlier call
        // does nothing. When the stored flag for this uid is true the image is shown and given its
        // click listener; otherwise it stays hidden.
        if (mMemberManager != null && mIvTeachingFloatingLayer != null) {
            String mUid = mMemberManager.getUid();
            boolean mIsFirstShowTeachingFloatingLayer = ProjectManager.getInstance().getIsShowTeachingFloatingLayer(mUid);
            if (mIsFirstShowTeachingFloatingLayer) {
                mIvTeachingFloatingLayer.setVisibility(View.VISIBLE);
                mIvTeachingFloatingLayer.setOnClickListener(this);
            } else {
                mIvTeachingFloatingLayer.setVisibility(View.GONE);
            }
        }
    }
}
