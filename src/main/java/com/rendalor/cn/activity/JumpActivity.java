/*
 * Routes a launch to a target screen chosen by the int "from" extra, and for detail screens
 * started for result, sends the user on to the main framework screen when they return. Push
 * launches parse a JSON "content" string, dispatch on its message_type, clear all notifications
 * and close. mFrom is kept so onActivityResult knows which branch started the child. The launch
 * intent must carry extras, since they are read without a null check.
 */
package com.rendalor.cn.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.manager.BoxManager;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.partner.PartnerMainActivity;
import com.rendalor.cn.utils.PreferenceUitl;

import org.json.JSONObject;

/**
 * 推送 跳板类
 */
public class JumpActivity extends Activity {
	public static final int FROM_PLAN = 1;//计划列表
	public static final int FROM_MIPUSH = 2;// 来自小米推送
	public static final int FROM_PLAN_LIST = 3;// 我的堂
	public static final int FROM_TOPIC_DETAIL = 4;// 帖子详情页
	public static final int FROM_SESSION_DETAIL = 5;// 课程详情页
	public static final int FROM_PLAN_DETAIL = 6;// 计划详情页
	public static final int FROM_ACTION_DETAIL = 7;// 动作详情页
	public static final int FROM_HUANXIN_PRIVATE = 8;// 环信私信
	public static final int FROM_HUANXIN_GROUPCHAT = 9;// 环信群私信
	/**
	 * Set once in onCreate and read again in onActivityResult to pick the follow-up screen.
	 */
	private int mFrom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getIntent().getExtras(); // 获得传递过来的参数
		// A missing "from" reads as 0, which matches no case, so nothing starts and this activity
		// stays open.
		mFrom = args.getInt("from"); // 获得是谁跳转
		switch (mFrom) {
		case FROM_PLAN://计划列表
		{
			// f_type 0 opens the framework at position 0; 1 opens plan details and waits for its
			// result; any other value starts nothing.
			int f_type  = args.getInt("f_type");
			switch (f_type) {
			case 0: //0是我的堂 1是计划详情
			{
				openMyPlanListActivity();
			}
			break;
			case 1: //0是我的堂 1是计划详情
			{
				// Here the id is read as an int extra with default 0, while the other branches
				// read "id" as a String.
				int pid = getIntent().getIntExtra("id", 0);
				Intent intentTarget = new Intent(this, PlanDetailActivity.class);
				intentTarget.putExtra("id", pid);
				startActivityForResult(intentTarget,1);
			}
			break;
			default:
				break;
			}
		}
		break;
		case FROM_PLAN_LIST:// 我的堂
			openMyPlanListActivity();
			break;
		case FROM_MIPUSH: {
			args.getString("title");
			String jsonstr = args.getString("content");
			args.getString("desc");
			try {
				JSONObject value = new JSONObject(jsonstr);
				int type = value.optInt("type");
				String id = value.optString("id");
				int message_type = value.optInt("message_type");
				String link_url = value.optString("link_url");
				// Types 2, 3 and 4 open the framework at position 0 on a new, cleared task; the
				// break leaves the switch at once, so the notification clearing and finish below
				// are skipped for them.
				if (value.optInt("message_type") == 2 || value.optInt("message_type") == 3 || value.optInt("message_type") == 4) {
					Intent mYogaHomeIntent = new Intent(this, FrameworkActivity.class);
					mYogaHomeIntent.putExtra("position", 0);
					mYogaHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mYogaHomeIntent);
					break;
				}
				else if(message_type == 1)
				{
					String channel_type = value.optString("channel_type");
					Intent intent;
					// "1" opens YXMActivity; any other value, including a missing field read as
					// "", opens the store service screen.
					if (channel_type.equals("1"))
					{
						intent = new Intent(this, YXMActivity.class);
					}
					else
					{
						intent = new Intent(this, StoreCustomServiceActivity.class);
					}
					startActivity(intent);
				}
				else if (message_type == 6) {
					// Type 6 builds a jump bean from type, id and link_url with both VIP source
					// fields zero and hands it to BoxManager; other types start nothing but still
					// fall through to clearing and finishing.
					YogaJumpBean mBoxYogaJumpBean = new YogaJumpBean();
					mBoxYogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
					mBoxYogaJumpBean.mYogaJumpSourceType = type;
					mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentId = id;
					mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = link_url;
					mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 0;
					mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
					BoxManager.getInstance().toJump(this, mBoxYogaJumpBean);
				}
			} catch (Exception e) {
				// A parse failure is printed and control still reaches the notification clearing
				// below.
				e.printStackTrace();
			}
			Yoga application = Yoga.getInstance();
			NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
			// Removes every notification this app has posted, not only the one that was tapped.
			manager.cancelAll();
			finish();
			break;
		}
		case FROM_TOPIC_DETAIL: {
			String topicId = args.getString("id");
			jump2TopicDetailPage(topicId);
			break;
		}
		case FROM_SESSION_DETAIL: {
			String sessionId = args.getString("id");
			jump2SessionDetailPage(sessionId);
			break;
		}
		case FROM_PLAN_DETAIL:// 直接跳转详情
		{
			String planId = args.getString("id");
			jump2PlanDetailPage(planId);
			break;
		}
		case FROM_ACTION_DETAIL:// 动作详情
		{
			String aId = args.getString("id");
			jump2actionDetailPage(aId);
			break;
		}
		case FROM_HUANXIN_PRIVATE: {
			Intent privateIntent = new Intent(getApplicationContext(),
					NoticeActivity.class);
			// Sets the "ylq" flag in the "notification" preferences to false before opening the
			// notice screen.
			PreferenceUitl.setSharedPreBoolean(JumpActivity.this, "notification", "ylq", false);
			startActivity(privateIntent);
			finish();
			break;
		}
		case FROM_HUANXIN_GROUPCHAT: {
			Intent intent = new Intent(getApplicationContext(), PartnerMainActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		}
	}

	/**
	 * Opens the framework at position 0 without finishing this activity.
	 */
	private void openMyPlanListActivity() {
		Intent intentTarget = new Intent(this, FrameworkActivity.class);
		intentTarget.putExtra("position", 0);
		startActivity(intentTarget);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On return, FROM_PLAN reopens the framework at position 0 and leaves this activity open,
		// while the four detail cases go home and finish.
		switch (mFrom) {
			case FROM_PLAN:
				openMyPlanListActivity();
				break;
			case FROM_TOPIC_DETAIL:
				jump2HomePage();
				break;
			case FROM_SESSION_DETAIL:
				jump2HomePage();
				break;
			case FROM_PLAN_DETAIL:
				jump2HomePage();
				break;
			case FROM_ACTION_DETAIL:
				jump2HomePage();
				break;
			default:
				break;
		}
	}

	/**
	 * Starts the framework with no position extra and closes this activity.
	 */
	private void jump2HomePage() {
		Intent intentTarget = new Intent(this, FrameworkActivity.class);
		startActivity(intentTarget);
		finish();
	}

	public void jump2TopicDetailPage(String postId)
	{
		Intent intent = new Intent(this, TopicDetailsActivity.class);
		intent.putExtra("position",0);
		intent.putExtra("postId",postId);
		intent.putExtra("order",1);
		// Request code 1 here and in the other detail jumps; onActivityResult ignores it and uses
		// mFrom instead.
		startActivityForResult(intent,1);
	}

	public void jump2SessionDetailPage(String sessionId)
	{
		Intent intent = new Intent(this, SessionDetailActivity.class);
		intent.putExtra("id",sessionId);
		startActivityForResult(intent,1);
	}
	public void jump2PlanDetailPage(String sessionId)
	{
		Intent intent = new Intent(this, PlanDetailActivity.class);
		// The id must be numeric text: "12" gives 12, while null or "abc" makes Integer.valueOf
		// throw, uncaught.
		intent.putExtra("id",Integer.valueOf(sessionId));
		startActivityForResult(intent,1);
	}
	public void jump2actionDetailPage(String actionid)
	{
		Intent intent = new Intent();
		intent.setClass(this, ActionDetailActivity.class);
		intent.putExtra("actionid", actionid);
		intent.putExtra("title", "");
		startActivityForResult(intent,1);
	}
}
