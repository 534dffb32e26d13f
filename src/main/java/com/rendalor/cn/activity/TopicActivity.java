package com.rendalor.cn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.fragment.FollowFragment;
import com.rendalor.cn.fragment.SelectedFragment;
import com.rendalor.cn.fragment.ThisMomentFragment;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.ProjectManager;
import com.rendalor.cn.receiver.YogaMessageReceiver;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PreferenceUitl;
import com.rendalor.cn.widget.MViewPager;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.WeakPageStateFragmentAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import com.rendalor.cn.module.topic.CreateTopicActivity;
import com.rendalor.cn.module.systemnotice.SystemNoticeActivity;

/**
 * 社区首页(话题)
 */
public class TopicActivity extends BasicActivity implements View.OnClickListener,
		MViewPager.RectProvider,ViewPager.OnPageChangeListener {

	/**
	 * Action handled by MyBroadcastReceiver. An extra "msg" of "up" fades the create-topic button
	 * out, and any other value fades it back in.
	 */
	public static final String BROADCAST_ACTION = "receiver";

	public static final int FROM_TOPIC = 1001;

	/**
	 * Request code for the recommended-user list. Its result is passed on to the follow tab in
	 * onActivityResult.
	 */
	private static final int START_RECCOMEND_REQUESTCODE = 0x03eA;

	// 装载fragment的列表
	private ArrayList<Node> mFragmentList = new ArrayList<Node>();

	// 分页viewpager的外层包装类
	private MViewPager mViewPager;
	private ImageView search_icon,iv_reccomend_user;
	// 可以分页的tab视图
	private PagerSlidingTabStrip mPagerSlidingTabStrip;

	private ImageView read_point;

	// 是否设置为默认页面
	public boolean mIsSetDeafultItem = true;

	/**
	 * Tab selected on the next resume while mIsSetDeafultItem is true. It starts at 1 (精选) and is
	 * set to 0 (此刻) after returning from CreateTopicActivity.
	 */
	private int indexFlag = 1;

	private MemberManager mMemberManager;

	private TopPagerAdapter topPagerAdapter;

	private Button mivCreateTopic;

	private SimpleDraweeView mIvTopicFloatingLayer;

	private String columnId = Yoga.getInstance().getDefault_board_id(); // 小课的默认话题——普通话题
	private int selectColumnId = 0;

	private int viewFlag = 0;

	private BroadcastReceiver mBroadcastReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_layout);
		initView();
		initData();
		initListener();
		reg();
		registJpushReceiver();
	}

	private void initView() {
		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BROADCAST_ACTION);
		registerReceiver(mBroadcastReceiver, intentFilter);
		mivCreateTopic = (Button) findViewById(R.id.mivCreateTopic);
		search_icon = (ImageView) findViewById(R.id.search_icon);
		iv_reccomend_user = (ImageView) findViewById(R.id.iv_reccomend_user);
		mViewPager = (MViewPager) findViewById(R.id.pager);
		mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		read_point = (ImageView) findViewById(R.id.read_point);
		mIvTopicFloatingLayer = (SimpleDraweeView) findViewById(R.id.iv_topic_floating_layer);
		mIvTopicFloatingLayer.setVisibility(View.GONE);
	}

	private void initData() {
		mMemberManager = MemberManager.getInstance();
		initViewPager();
		initNodeDataList();
	}

	private void initListener() {
		search_icon.setOnClickListener(this);
		iv_reccomend_user.setOnClickListener(this);
		mViewPager.setHeaderInterface(this);
		mPagerSlidingTabStrip.setOnPageChangeListener(this);
		mivCreateTopic.setOnClickListener(this);
	}

	/**
	 * 主页viewpager初始化
	 */
	private void initViewPager() {
		// 初始化viewPager
		// 主页viewpager的适配器
		topPagerAdapter = new TopPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(topPagerAdapter);
		// mPagerSlidingTabStrip,不使用特别紧缩的长度
		mPagerSlidingTabStrip.setShouldExpand(false);
		// 绑定Viewpager 如果标签数据发生改变，请调用mPagerSlidingTabStrip.notifyDataSetChanged();重新通知
		mPagerSlidingTabStrip.setViewPager(mViewPager);
		// A limit of 2 keeps all three tabs alive, so switching between them does not rebuild the
		// fragments.
		mViewPager.setOffscreenPageLimit(2);
	}

	/**
	 * 初始化标签列表(Tab)
	 */
	private void initNodeDataList() {
		// The order tabs are added here fixes their positions: 0 此刻, 1 精选, 2 关注. onPageSelected
		// and onActivityResult rely on these positions.
		if (mFragmentList != null && topPagerAdapter != null) {
			mFragmentList.clear();
			// 此刻
			Node mThisNode = new Node();
			mThisNode.clazz = ThisMomentFragment.class;
			mThisNode.mFragmentTitle = " 此刻 ";
			mFragmentList.add(mThisNode);
			// 精选
			Node mSelectNode = new Node();
			mSelectNode.clazz = SelectedFragment.class;
			mSelectNode.mFragmentTitle = " 精选 ";
			mFragmentList.add(mSelectNode);
			// 关注
			Node mFollowNode = new Node();
			mFollowNode.clazz = FollowFragment.class;
			mFollowNode.mFragmentTitle = " 关注 ";
			mFragmentList.add(mFollowNode);
			// 配置数据
			topPagerAdapter.setNodeDataList(mFragmentList);
			mPagerSlidingTabStrip.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean isShow_notice = PreferenceUitl.getSharedPreBoolean(this, "notification",
				"notice", false);
		boolean isShow_sys = PreferenceUitl.getSharedPreBoolean(
				this, "notification", "sys_notice", false);
		boolean isShow_txt = PreferenceUitl.getSharedPreBoolean(
				this, "notification",
				"sys_notice_txt", false);
		if (isShow_notice || isShow_sys || isShow_txt) {
			read_point.setVisibility(View.VISIBLE);
		} else {
			read_point.setVisibility(View.INVISIBLE);
		}
		CommonUtil.log(1, "log_re", "resume");
		try {
			// getTopicMsg returns "" when nothing is stored, so equals never sees null. onPause
			// clears the preference file, so this marker is acted on once only.
			if (getTopicMsg(this).equals("CreateTopicActivity")) {
				mIsSetDeafultItem = true;
				indexFlag = 0;
			}
			// The flag is reset after switching, so later resumes keep whatever tab the user
			// chose.
			if (mIsSetDeafultItem) {
				mViewPager.setCurrentItem(indexFlag);
				mIsSetDeafultItem = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void reg() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				EMMessage message = intent.getExtras().getParcelable("msg");
				if (message != null) {
					if (message.getChatType() == EMMessage.ChatType.Chat) {
						isShowRedPoint(true);
					}
				}
			}
		};

		registerReceiver(mReceiver, new IntentFilter(YogaMessageReceiver.PUSHREECIVER));
	}

	/**
	 * 接收极光布局消息
	 */
	private BroadcastReceiver mUpdateReceiver;

	private void registJpushReceiver() {
		mUpdateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String content = intent.getStringExtra("content");
				try {
					JSONObject json = new JSONObject(content);
					// Only message_type 6 lights the red point. Other types are ignored, and
					// malformed content is caught below.
					if (json.optInt("message_type") == 6) {
						isShowRedPoint(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("updatenotification");
		registerReceiver(mUpdateReceiver, intentFilter);
	} 

	private BroadcastReceiver mReceiver;

	private void isShowRedPoint(boolean isShow) {
		if (isShow) {
			read_point.setVisibility(View.VISIBLE);
		} else {
			read_point.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears the msg_topic preferences so a stale CreateTopicActivity marker cannot switch
		// tabs on a later resume.
		deltMsg(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 消息通知
		case R.id.search_icon:
			Stat.stat(this, "community_notification_click");
			Intent intent = new Intent(this, SystemNoticeActivity.class);
			startActivityForResult(intent, 0);
			break;
		// 推荐用户列表
		case R.id.iv_reccomend_user:
			Stat.stat(this, "246");
			startRecommentActivity();
			break;
		// 发帖
		case R.id.mivCreateTopic:
			Stat.stat(this, "245");
			create_topic();
			break;
		// Hides the floating layer and records the dismissal against the current user id.
		case R.id.iv_topic_floating_layer:
			if (null == mMemberManager || null == mIvTopicFloatingLayer) {
				return;
			}
			String mUid = mMemberManager.getUid();
			mIvTopicFloatingLayer.setVisibility(View.GONE);
			ProjectManager.getInstance().setIsShowTopicFloatingLayer(mUid);
			break;
		default:
			break;
		}

	}

	/**
	 * 跳转到推荐用户列表界面
	 */
	private void startRecommentActivity() {
		Intent intent = new Intent(getApplicationContext(),
				RecommentUserListActivity.class);
		startActivityForResult(intent, START_RECCOMEND_REQUESTCODE);
	}

	/**
	 * 创建话题入口
	 */
	private void create_topic() {
		// When not logged in, the runnable calls create_topic again after the member check, so
		// posting resumes after login.
		if (MemberManager.getInstance().isLogin()) {
			Intent intent = new Intent(this, CreateTopicActivity.class);
			// columnId is the default board id and selectColumnId is 0. Both are forwarded to the
			// editor unchanged.
			intent.putExtra("columnId", columnId);
			intent.putExtra("selectColumnId", selectColumnId);
			startActivityForResult(intent, FROM_TOPIC);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		} else {
			Stat.stat(this, "loginpage_show", "post");
			MemberManager.getInstance().executionCheckMemberIntent(this,
					new Runnable() {
						@Override
						public void run() {
							create_topic();
						}
					}, null);
		}

	}

	@Override
	public Rect getExcludedRect() {
		return null;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
			case 0:
				Stat.stat(this, "230");// 社区"此刻"模块被访问次数
				iv_reccomend_user.setVisibility(View.INVISIBLE);
				break;
			case 1:
				iv_reccomend_user.setVisibility(View.INVISIBLE);
				break;
			case 2:
				iv_reccomend_user.setVisibility(View.VISIBLE);
				break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if(requestCode == START_RECCOMEND_REQUESTCODE){
				// The result is forwarded only when the adapter has exactly three tabs and
				// position 2 yields a FollowFragment.
				if (null != topPagerAdapter && topPagerAdapter.getCount() == 3 && topPagerAdapter.getFragment(2) instanceof FollowFragment) {
					topPagerAdapter.getFragment(2).onActivityResult(requestCode, resultCode, data);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 标签数据载体
	 */
	private class Node {
		/**
		 * fragment的class
		 */
		Class<? extends BaseFragment> clazz;
		/**
		 * fragment的标题
		 */
		String mFragmentTitle;
	}

	/**
	 * 主页显示标签viewpager适配器
	 */
	private class TopPagerAdapter extends WeakPageStateFragmentAdapter {

		private ArrayList<Node> mNodeDataList = new ArrayList<Node>();

		public TopPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * 设置最新数据
		 * 
		 * @param mNodeDataList
		 */
		public void setNodeDataList(ArrayList<Node> mNodeDataList) {
			this.mNodeDataList = mNodeDataList;
			notifyDataSetChanged();
		}

		/**
		 * 创建fragmet
		 * 
		 * @param node 标签数据对象
		 */
		private BaseFragment newInstance(Node node) {
			BaseFragment fragment = null;
			try {
				// This needs an accessible no-argument constructor. On failure the error is
				// printed and null is returned.
				fragment = node.clazz.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return fragment;
		}

		@Override
		public Fragment createFragment(int position) {
			BaseFragment fragment = null;
			// An empty list yields null instead of an index error.
			if (mNodeDataList != null && mNodeDataList.size() > 0) {
				Node mNode = mNodeDataList.get(position);
				fragment = newInstance(mNode);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return mNodeDataList != null ? mNodeDataList.size() : 0;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// 适配器内容拼装
			return mNodeDataList != null && mNodeDataList.size() > 0 ? mNodeDataList
					.get(position).mFragmentTitle
					: "";
		}
	}

	/**
	 * 初始化社区右下角浮层
	 */
	public void initTopicFloatingPlayer() {
		if (null == mMemberManager || null == mIvTopicFloatingLayer) {
			return;
		}
		String mUid = mMemberManager.getUid();
		boolean mIsShowTopicFloatingLayer = ProjectManager.getInstance().getIsShowTopicFloatingLayer(mUid);
		if (mIsShowTopicFloatingLayer) {
			mIvTopicFloatingLayer.setVisibility(View.VISIBLE);
			mIvTopicFloatingLayer.setOnClickListener(this);
		} else {
			mIvTopicFloatingLayer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (null != mReceiver) {
				unregisterReceiver(mReceiver);
			}
			if (null != mUpdateReceiver) {
				unregisterReceiver(mUpdateReceiver);
			}
			unRegistBroadcastReceiver();
			deltMsg(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {

		public static final String TAG = "MyBroadcastReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getStringExtra("msg").equals("up")) {
				// viewFlag is 0 while the button is shown and 1 while it is faded. The check stops
				// a repeated broadcast from replaying the same fade.
				if (viewFlag == 0) {
					AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f,
							0.0f);
					alphaAnimation.setDuration(1000);
					mivCreateTopic.startAnimation(alphaAnimation);
					// Fill-after keeps the final alpha once the one-second animation ends. Without
					// it the button would snap back.
					alphaAnimation.setFillAfter(true);
					viewFlag = 1;
				}
			} else {
				if (viewFlag == 1) {
					AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,
							1.0f);
					alphaAnimation.setDuration(1000);
					mivCreateTopic.startAnimation(alphaAnimation);
					alphaAnimation.setFillAfter(true);
					viewFlag = 0;
				}

			}
		}

	}

	private void unRegistBroadcastReceiver() {
		if (null != mBroadcastReceiver)
			unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Clears every key in msg_topic, not only save_msg.
	 */
	public void deltMsg(Context context) {
		SharedPreferences sharePersistent = context.getSharedPreferences(
				"msg_topic", Context.MODE_PRIVATE);
		sharePersistent.edit().clear().commit();
	}

	public String getTopicMsg(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"msg_topic", Context.MODE_PRIVATE);
		return preferences.getString("save_msg", "");
	}

}
