/*
 * Reads the "from" extra to pick a destination and starts the matching screen. Detail pages are
 * started with request code 1, and onActivityResult handles their return: a plan page leads to the
 * plan list, and the other detail pages lead to FrameworkActivity and close this one. Push content
 * is parsed as JSON, FrameworkActivity is opened, and this activity finishes at once.
 */
package com.rendalor.cn.receiver;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.module.course.action.ActionDetailActivity;
import com.ixnetro.fragment.TopicDetailsActivity;
import com.fensario.net.utils.Logger;
import com.session.fragment.PlanDetailActivity;
import com.session.fragment.SessionDetailActivity;

import org.json.JSONObject;

public class JumpActivity extends Activity {

	private int mFrom;
	public static final int FROM_PLAN = 1;
	public static final int FROM_MIPUSH = 2;
	public static final int FROM_PLAN_LIST = 3;
	public static final int FROM_TOPIC_DETAIL = 4;
	public static final int FROM_SESSION_DETAIL = 5;
	public static final int FROM_PLAN_DETAIL = 6;
	public static final int FROM_ACTION_DETAIL = 7;
	/**
	 * Static, so it can be read without an instance; set true each time the plan list is opened
	 * and never reset in this class.
	 */
	public static boolean mIsFromPlanList = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras returns null when the intent has no extras; a missing "from" reads as 0, which
		// matches no case, so nothing is started.
		Bundle bundle = getIntent().getExtras();
		mFrom = bundle.getInt("from");
		switch (mFrom) {
		case FROM_PLAN:
			int f_type = bundle.getInt("f_type");
			// Only 0 and 1 are handled, and any other f_type starts nothing; case 1 reads id with
			// getIntExtra, which gives 0 when it is absent.
			switch (f_type) {
			case 0:
				openMyPlanListActivity();
				break;
			case 1:
				int pid = getIntent().getIntExtra("id", 0);
				Intent intentTarget = new Intent(this, PlanDetailActivity.class);
				intentTarget.putExtra("id", pid);
				startActivityForResult(intentTarget, 1);
				break;
			}
			break;
		case FROM_MIPUSH:
			String title = bundle.getString("title");
			String content = bundle.getString("content");
			String desc = bundle.getString("desc");
			try {
				// optInt returns 0 for missing or non-numeric keys, so content of {"type":3}
				// yields type 3 and id 0.
				JSONObject value = new JSONObject(content);
				int type = value.optInt("type");
				int id = value.optInt("id");
				int cursor = value.optInt("cursor");
				Logger.d("yogapush"," size <= 0  "+ type+"    "+id);
				Intent intent = new Intent(this, FrameworkActivity.class);
				intent.putExtra("type", type);
				intent.putExtra("id", id);
				intent.putExtra("position", 2);
				// CLEAR_TOP closes any activities above an existing FrameworkActivity in its task
				// before it is shown.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				NotificationManager notifyManager = (NotificationManager) Yoga.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
				notifyManager.cancelAll();
			} catch (Exception e) {
				e.printStackTrace();
			}

			finish();
			break;

		case FROM_PLAN_LIST:
			openMyPlanListActivity();
			break;

		case FROM_TOPIC_DETAIL:
			String topicId = bundle.getString("id");
			jump2TopicDetailPage(topicId);
			break;
		case FROM_SESSION_DETAIL:
			String sessionId = bundle.getString("id");
			jump2SessionDetailPage(sessionId);
			break;
		case FROM_PLAN_DETAIL:
			String planId = bundle.getString("id");
			jump2PlanDetailPage(planId);
			break;
		case FROM_ACTION_DETAIL:
			String aId = bundle.getString("id");
			jump2actionDetailPage(aId);
			break;
		}
	}

	private void openMyPlanListActivity() {
		mIsFromPlanList = true;
		Intent intentTarget = new Intent(this, FrameworkActivity.class);
		intentTarget.putExtra("position", 0);
		startActivity(intentTarget);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only for screens started with startActivityForResult; for FROM_PLAN that happens
		// only when f_type was 1, since f_type 0 starts the plan list without a result.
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
		}
	}

	private void jump2HomePage() {
		Intent intentTarget = new Intent(this, FrameworkActivity.class);
		startActivity(intentTarget);
		finish();
	}

	public void jump2TopicDetailPage(String postId) {
		Intent intent = new Intent(this, TopicDetailsActivity.class);
		intent.putExtra("position", 0);
		intent.putExtra("postId", postId);
		intent.putExtra("order", 1);
		startActivityForResult(intent, 1);
	}

	public void jump2SessionDetailPage(String sessionId) {
		Intent intent = new Intent(this, SessionDetailActivity.class);
		intent.putExtra("id", sessionId);
		startActivityForResult(intent, 1);
	}

	public void jump2PlanDetailPage(String sessionId) {
		Intent intent = new Intent(this, PlanDetailActivity.class);
		// Integer.valueOf throws NumberFormatException for a null or non-numeric id; this page
		// gets the id as a number, while the other detail pages get the string.
		intent.putExtra("id", Integer.valueOf(sessionId));
		startActivityForResult(intent, 1);
	}

	public void jump2actionDetailPage(String actionid) {
		Intent intent = new Intent();
		intent.setClass(this, ActionDetailActivity.class);
		intent.putExtra("actionid", actionid);
		intent.putExtra("title", "");
		startActivityForResult(intent, 1);
	}
}
