package com.rendalor.cn.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.fragment.TopicListFragment;

public class TopicListActivity extends BasicActivity implements View.OnClickListener {

	/**
	 * Extras key naming where the list was opened from. The whole extras bundle reaches
	 * TopicListFragment.
	 */
	public static final String KEY_FROM = "TopicList.from";
	private static final String TAG = "TopicListActivity";

	private ImageView mIvBack; //返回
	private TextView mTvTitleName; //标题头部
	private ImageView mIvRight; //右边

	private Bundle fromBundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) { //周期回调方法
		super.onCreate(savedInstanceState); //调用父类的方法
		setContentView(R.layout.activity_topic); //设置当前actitity所显示的布局文件
		Stat.stat(this, "topiclist_entrance"); //统计进入话题列表
		initView();
		initData(); //初始化数据
		initListener();
	}

	private void initView() {
		// The extras are kept so they can be handed to the fragment as arguments. They are null
		// when the intent carried none.
		fromBundle = getIntent().getExtras();
		mIvBack = (ImageView) findViewById(R.id.back); //返回上个界面的按钮
		mTvTitleName = (TextView) findViewById(R.id.titleName); //标题内容
		mIvRight = (ImageView) findViewById(R.id.order_title); //右侧按钮
		mIvBack.setVisibility(View.VISIBLE); //显示返回上个界面按钮
		mTvTitleName.setVisibility(View.VISIBLE); //显示标题内容
		mIvRight.setVisibility(View.GONE); //隐藏右侧按钮

	}

	private void initData() {
		mTvTitleName.setText(getResources().getString(R.string.hot_topic_msg)); //设置标题内容
		FragmentManager mFragmentManager = getSupportFragmentManager(); //继承自FragmentActivity 的 getSupportFragmentManager()
		if (mFragmentManager.findFragmentById(R.id.fl_topic_container) != null) {
			return; //已由系统恢复的fragment
		}
		FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();//获取FragmentTransaction的实例，Fragment 的开启、替换或移除都是通过 Fragment Transaction 实现的。因此，通过 FragmentManager 的 beginTransaction()开启事务。
		TopicListFragment mFrTopicList = new TopicListFragment();
		// Without extras the fragment is added with no arguments at all.
		if (fromBundle != null) {
			mFrTopicList.setArguments(fromBundle);
		}

		mFragmentTransaction.add(R.id.fl_topic_container, mFrTopicList);//向容器中添加fragment
		mFragmentTransaction.show(mFrTopicList);//显示列表
		// Committing while state loss is allowed avoids an exception if the activity state was
		// already saved.
		mFragmentTransaction.commitAllowingStateLoss();//允许状态丢失地提交
	}

	private void initListener() {
		mIvBack.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) { //首先判断该控件的ID
			case R.id.back:
				finish(); //关闭当前界面
				break;
		}

	}


}
