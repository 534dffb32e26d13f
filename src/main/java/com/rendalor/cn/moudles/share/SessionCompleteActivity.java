/*
 * Shows the end screen after a plan or a single course has been played, and reads everything it
 * shows from Intent extras. onCreate uses the "type" and "islastPlay" extras to decide between a
 * plan finish and a course finish, and styles the screen to match. It then grants reward points
 * through PointListManager while the allowance lasts, shows calories, action count and minutes,
 * and queues an upload of the user action. The share button passes the same extras on to
 * ShareSessionImageActivity; the exit button returns EXIT. displaySessionResult and
 * uploadUserAction repeat onCreate's type test, so all three must stay in step.
 */
package com.rendalor.cn.moudles.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.activity.ShareSessionImageActivity;
import com.rendalor.cn.model.points.PointListManager;
import com.rendalor.cn.netrequest.FailedTaskManager;
import com.rendalor.cn.netrequest.UploadUserActionTask;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.base.BasicActivity;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolJSONTask;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

public class SessionCompleteActivity extends BasicActivity {
	private ImageView mLogo, mExitImgae;
	private ImageView mRewardLogo;
	private TextView mContent, mReward, mPractiseText, mActionCountText,
			mCalorieText, mComplete;
	private String mSessionId;
	private View mRoot;
	/**
	 * Points granted by this screen; it stays 0 unless the point node for the current key still
	 * has count left.
	 */
	private int mPoint = 0;
	private int mType;// SESSION为单节课，PLAN为计划
	// EXIT为完成后点击退出的结果码
	public static final int PLAN = 1;
	public static final int SESSION = 2;
	public static final int EXIT = 1001;
	public static final int COMPLETE = 1002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRoot = LayoutInflater.from(this).inflate(
				R.layout.session_complete_layout, null);
		setContentView(mRoot);
		initTiltBar();
		mLogo = (ImageView) mRoot.findViewById(R.id.logo);
		mContent = (TextView) mRoot.findViewById(R.id.content);
		mReward = (TextView) mRoot.findViewById(R.id.reward_content);
		mPractiseText = (TextView) mRoot.findViewById(R.id.practice_time);
		mActionCountText = (TextView) mRoot.findViewById(R.id.action_count);
		mCalorieText = (TextView) mRoot.findViewById(R.id.calorie_count);
		mComplete = (TextView) mRoot.findViewById(R.id.begin_share);
		mExitImgae = (ImageView) mRoot.findViewById(R.id.exit_image);
		mRewardLogo = (ImageView) mRoot.findViewById(R.id.reward_logo);
		// The share button records its stat and then calls displaySessionResult, which sets
		// RESULT_OK before the activity closes.
		mComplete.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Stat.stat(Yoga.getInstance(), "133");
				displaySessionResult();
				finish();
			}
		});
		// setResult must come before finish, or the caller would not receive EXIT.
		mExitImgae.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(EXIT);
				Stat.stat(Yoga.getInstance(), "134");
				finish();
			}
		});
		// Type "11" with islastPlay "1" is treated as a plan finish; "11" with any other
		// islastPlay value, and type "2", are treated as a single course.
		String type = getIntent().getStringExtra("type");
		if ("11".equals(type)) {
			String lastplay = getIntent().getStringExtra("islastPlay");
			if ("1".equals(lastplay)) {
				mType = PLAN;
			} else {
				mType = SESSION;
			}
		} else if ("2".equals(type)) {
			// 单节课
			mType = SESSION;
		}
		// The key chooses which point node is charged: complete_plan for a plan, practice_courses
		// for a course.
		String key = "";
		switch (mType) {
		case PLAN:
			key = "complete_plan";
			mExitImgae.setVisibility(View.VISIBLE);
			mLogo.setImageResource(R.drawable.session_complete_red);
			mComplete
					.setBackgroundResource(R.drawable.plan_complete_selector);
			mContent.setText("恭喜您完成了"
					+ getIntent().getStringExtra("title") + "计划");
			mRewardLogo.setImageResource(R.drawable.plan_logo);
			break;
		case SESSION:
			key = "practice_courses";
			mExitImgae.setVisibility(View.VISIBLE);
			mLogo.setImageResource(R.drawable.session_complete_blue);
			mComplete.setBackgroundResource(R.drawable.session_complete_selector);
			mContent.setText("恭喜您完成了"
					+ getIntent().getStringExtra("subtitle") + "课程");
			mRewardLogo.setImageResource(R.drawable.session_logo);
			break;
		default:
			break;
		}

		// Each call uses one unit of the allowance until finished reaches total_count. With
		// total_count 3 and finished 2, finished becomes 3 and addpoint is granted; the next time
		// 3 >= 3, so nothing is granted. The node is written back in both cases.
		PointListManager.Point pointnode = PointListManager.getInstance().getPoint(key);
		if (pointnode != null) {
			if (pointnode.finished >= pointnode.total_count) {
				mPoint = 0;
			} else {
				pointnode.finished++;
				mPoint = pointnode.addpoint;
			}
			PointListManager.getInstance().putPoint(key, pointnode);
		}

		// INVISIBLE rather than GONE, so the hidden reward row still keeps its layout space.
		if (mPoint > 0) {
			mReward.setText("奖励" + mPoint + "积分");
			mRewardLogo.setVisibility(View.VISIBLE);
			mReward.setVisibility(View.VISIBLE);
		} else {
			mReward.setVisibility(View.INVISIBLE);
			mRewardLogo.setVisibility(View.INVISIBLE);
		}
		
		mSessionId = getIntent().getStringExtra("sessionId");
		long playtime = getIntent().getLongExtra("playtime", 0);
		int action_count = getIntent().getIntExtra("action_count", 0);

		// 分钟单位
		int carorie = (int) (((float) playtime
				* (float) PointListManager.getInstance().getCaloriePerMinitue(
						mSessionId) / 1000 / 60) + 0.5f);

		// carorie above is playtime in ms times calories per minute, divided by 60000, plus 0.5
		// and then truncated, which rounds to nearest. For example, 630000 ms at 5 per minute
		// gives 52.5 + 0.5 → 53.
		mCalorieText.setText("" + carorie);
		mActionCountText.setText("" + action_count);
		// Any time up to and including one minute shows 1; above that it rounds. For example,
		// 150000 ms is 2.5 minutes, which rounds to 3.
		float time = playtime / 60000f;
		if (time > 1) {
			time = Math.round(time);
		} else {
			time = 1;
		}
		mPractiseText.setText("" + (int) time);
		Stat.stat(Yoga.getInstance(), "132");
		uploadUserAction();
	}

	/**
	 * Builds the share text from the same extras and opens ShareSessionImageActivity. A plan
	 * finish passes 2 with planid; a course finish passes 1 with sessionId. RESULT_OK is set even
	 * when the type matches neither branch and no share is started.
	 */
	private void displaySessionResult() {
		String sessionId = null;
		int planId = 0;
		String type = getIntent().getStringExtra("type");
		if (getIntent() != null) {
			sessionId = getIntent().getStringExtra("sessionId");
			planId = getIntent().getIntExtra("planid", 0);
		}

		if ("11".equals(type)) {
			String lastplay = getIntent().getStringExtra("islastPlay");
			if ("1".equals(lastplay)) {
				String share_content="我在####完成了【"
						+ getIntent().getStringExtra("title") + "】，和我一起来见证蜕变吧！@@@@";
				ShareSessionImageActivity.share(
						SessionCompleteActivity.this,
						"完成了" + getIntent().getStringExtra("title"),
						getIntent().getStringExtra("title"),
						"完成了" + getIntent().getStringExtra("title"),
						share_content,
						getIntent().getStringExtra("share_result_url"),
						2, planId + "", getIntent()
								.getStringExtra("logo_cover"));
			} else {
				String share_content="我在####完成了【"
						+ getIntent().getStringExtra("title") + "】的【"
						+ getIntent().getStringExtra("subtitle") + "】，和我一起来见证蜕变吧！@@@@";
				ShareSessionImageActivity.share(
						SessionCompleteActivity.this,
						"完成了" + getIntent().getStringExtra("subtitle"),
						getIntent().getStringExtra("subtitle"),
						"完成了" + getIntent().getStringExtra("subtitle"),
						share_content,
						getIntent().getStringExtra("share_result_url"),
						1, sessionId, getIntent()
								.getStringExtra("logo_cover"));
			}

		} else if ("2".equals(type)) {
			// 单节课
			String share_content="我在####完成了【"
					+ getIntent().getStringExtra("title") + "】，和我一起来见证蜕变吧！@@@@";
			// For type "2" the first text uses subtitle while the other texts use title.
			ShareSessionImageActivity.share(
					SessionCompleteActivity.this,
					"完成了" + getIntent().getStringExtra("subtitle"),
					getIntent().getStringExtra("title"),
					"完成了" + getIntent().getStringExtra("title"),
					share_content,
					getIntent().getStringExtra("share_result_url"),
					1, sessionId,
					getIntent().getStringExtra("logo_cover"));
		}
		this.setResult(RESULT_OK);
		this.finish();
	}

	/**
	 * Received data is ignored. On a connection error the task is handed to FailedTaskManager, and
	 * the cast there relies on UploadUserActionTask being a ProjProtocolJSONTask.
	 */
	private void uploadUserAction() {
		ProjJSONNetTaskListener jsonTaskListener = new ProjJSONNetTaskListener() {

			@Override
			public void onConnectionRecieveData(ProjProtocolTask task,
					String result, long sizeofdowload) {

			}

			@Override
			public void onConnectionError(ProjProtocolTask task, Exception e) {
				FailedTaskManager.getInstance().addTask(
						(ProjProtocolJSONTask) task);
			}
		};
		UploadUserActionTask task = null;
		String type = getIntent().getStringExtra("type");
		if ("11".equals(type)) {
			String lastplay = getIntent().getStringExtra("islastPlay");
			if ("1".equals(lastplay)) {
				// Action code 11 carries only the plan id.
				task = new UploadUserActionTask(jsonTaskListener, ""
						+ getIntent().getIntExtra("planid", 0), 11);
			} else {
				// Action code 40 carries both the plan id and the session id.
				task = new UploadUserActionTask(jsonTaskListener, ""
						+ getIntent().getIntExtra("planid", 0), 40, ""
						+ getIntent().getStringExtra("sessionId"));
			}
		} else if ("2".equals(type)) {
			// Action code 2 carries only the session id.
			task = new UploadUserActionTask(jsonTaskListener, ""
					+ getIntent().getStringExtra("sessionId"), 2);
		}
		// When the type extra is neither "11" nor "2", no task is built and nothing is queued.
		if (task != null) {
			ProjTaskHandler.getInstance().addTask(task);
		}
	}
}
