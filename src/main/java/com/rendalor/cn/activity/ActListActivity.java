/*
 * Shows a list screen with a visible back button and title, hides the right-hand title icon, and
 * makes visible the fragment that the layout declares under fr_action_list. Only the back button
 * gets a click listener, and tapping it finishes the activity.
 */
package com.rendalor.cn.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;

public class ActListActivity extends BasicActivity implements View.OnClickListener {

    private static final String TAG = "ActListActivity";
    private ImageView mIvBack;
    private TextView mTvTitleName;
    private ImageView mIvRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_action_list_layout);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.back);
        mTvTitleName = (TextView) findViewById(R.id.titleName);
        mIvRight = (ImageView) findViewById(R.id.order_title);
        mIvBack.setVisibility(View.VISIBLE);
        mTvTitleName.setVisibility(View.VISIBLE);
        mIvRight.setVisibility(View.GONE);
    }

    private void initData() {
        mTvTitleName.setText(getResources().getString(R.string.cn_session_action_text));
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        // The fragment is looked up by its layout id rather than created here;
        // commitAllowingStateLoss lets the show transaction commit even if the activity state has
        // already been saved.
        Fragment mFrAllCategoryPractice = mFragmentManager.findFragmentById(R.id.fr_action_list);
        mFragmentTransaction.show(mFrAllCategoryPractice);
        mFragmentTransaction.commitAllowingStateLoss();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
