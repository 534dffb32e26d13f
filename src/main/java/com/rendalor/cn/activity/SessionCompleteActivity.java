/*
 * Shows the result screen after a plan lesson or a single course finishes, reading the mode,
 * titles, play time, action count and ids from Intent extras. onCreate picks the mode, applies its
 * styling and grants points while the point node's finished count is below total_count. It then
 * fills in the time, calorie and action figures and queues an upload of the user action. The share
 * button passes the extras to ShareSessionImageActivity and returns RESULT_OK, while the exit icon
 * returns EXIT. For a non-final plan lesson the upload response is checked, and a failed check is
 * reported through a separate error task.
 */
package com.rendalor.cn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.PointListManager;
import com.rendalor.cn.netrequest.FailedTaskManager;
import com.rendalor.cn.netrequest.ReportsErrorTask;
import com.rendalor.cn.netrequest.UploadUserActionTask;
import com.rendalor.cn.stat.Stat;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolJSONTask;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import org.json.JSONObject;

public class SessionCompleteActivity extends BasicActivity{

    /**
     * PLAN and SESSION are the values mType can take; EXIT is the result code set by the exit
     * icon.
     */
    public static final int PLAN = 1;
    public static final int SESSION = 2;
    public static final int EXIT = 1001;

    private View mRoot;
    private ImageView mLogo;
    private ImageView mExitImgae;
    private ImageView mRewardLogo;
    private TextView mContent;
    private TextView mReward;
    private TextView mPractiseText;
    private TextView mActionCountText;
    private TextView mCalorieText;
    private TextView mComplete;
    /**
     * Stays 0 when the type extra is neither 11 nor 2, so no styling case in the switch runs.
     */
    private int mType;
    /**
     * Points awarded on this completion; a value of 0 hides the reward views.
     */
    private int mPoint = 0;
    private RelativeLayout mRLPracticeTime, mRLActionCount, mRLCalorieCount;
    private String mSessionId;
    // 计划=》视频
    private TextView mTvPlanSessionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRoot = LayoutInflater.from(this).inflate(R.layout.session_complete_layout, null);
        setContentView(mRoot);
        initTiltBar();
        mLogo= (ImageView) mRoot.findViewById(R.id.logo);
        mContent= (TextView) mRoot.findViewById(R.id.content);
        mReward= (TextView) mRoot.findViewById(R.id.reward_content);
        mPractiseText= (TextView) mRoot.findViewById(R.id.practice_time);
        mActionCountText= (TextView) mRoot.findViewById(R.id.action_count);
        mCalorieText= (TextView) mRoot.findViewById(R.id.calorie_count);
        mComplete= (TextView) mRoot.findViewById(R.id.begin_share);
        mExitImgae= (ImageView) mRoot.findViewById(R.id.exit_image);
        mRewardLogo= (ImageView) mRoot.findViewById(R.id.reward_logo);
        mTvPlanSessionName = (TextView) mRoot.findViewById(R.id.tv_plan_session_name);
        mRLPracticeTime = (RelativeLayout) mRoot.findViewById(R.id.rl_practice_time);
        mRLActionCount = (RelativeLayout) mRoot.findViewById(R.id.rl_action_count);
        mRLCalorieCount = (RelativeLayout) mRoot.findViewById(R.id.rl_calorie_count);

        mComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs stat 133, then opens the share screen; displaySessionResult sets RESULT_OK
                // for the caller.
                Stat.stat(Yoga.getInstance(),"133");
                displaySessionResult();
                SessionCompleteActivity.this.finish();
            }
        });

        mExitImgae.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Sets EXIT instead of RESULT_OK, so the caller can tell the two buttons apart.
              setResult(EXIT);
                Stat.stat(Yoga.getInstance(),"134");
                SessionCompleteActivity.this.finish();
            }
        });
        // Type 11 is a plan: islastPlay "1" marks the plan's final lesson and gives PLAN, and any
        // other value gives SESSION. Type 2 is a single course and also gives SESSION.
        String type = getIntent().getStringExtra("type");
        if("11".equals(type)){
            String lastplay = getIntent().getStringExtra("islastPlay");
            if("1".equals(lastplay)){
                mType = PLAN;
            }else{
                mType = SESSION;
            }
        }else if("2".equals(type)){
            mType = SESSION;
        }
        // The key selects which point rule is read from PointListManager.
        String key = "";
        switch (mType){
            case PLAN:
                key = "complete_plan";
                mExitImgae.setVisibility(View.VISIBLE);
                mLogo.setImageResource(R.drawable.session_complete_red);
                mComplete.setBackgroundResource(R.drawable.plan_complete_selector);
                mContent.setText("恭喜您完成了"+getIntent().getStringExtra("title"));
                mRewardLogo.setImageResource(R.drawable.plan_logo);
                mTvPlanSessionName.setVisibility(View.VISIBLE);
                String subTitle = getIntent().getStringExtra("subtitle");
                mTvPlanSessionName.setText(subTitle);
                break;
            case SESSION:
                key = "practice_courses";
                mExitImgae.setVisibility(View.VISIBLE);
                mLogo.setImageResource(R.drawable.session_complete_blue);
                mComplete.setBackgroundResource(R.drawable.session_complete_selector);
                mContent.setText("恭喜您完成了"+getIntent().getStringExtra("subtitle")+"课程");
                mRewardLogo.setImageResource(R.drawable.session_logo);

                mTvPlanSessionName.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        PointListManager.Point pointnode = PointListManager.getInstance().getPoint(key);
        if(pointnode != null){
            // Points are granted only while finished is below total_count. For example,
            // total_count 3 with finished 2 grants addpoint and stores finished 3, and the next
            // completion grants 0. The node is written back in both cases.
            if (pointnode.finished  >= pointnode.total_count) {
                mPoint = 0;
            }
            else {
                pointnode.finished++;
                mPoint = pointnode.addpoint;
            }
            PointListManager.getInstance().putPoint(key, pointnode);
        }
        if(mPoint > 0){
            mReward.setText("奖励" + mPoint + "积分");
            mRewardLogo.setVisibility(View.VISIBLE);
            mReward.setVisibility(View.VISIBLE);
        }else{
            mReward.setVisibility(View.INVISIBLE);
            mRewardLogo.setVisibility(View.INVISIBLE);
        }
        // Meditation sessions hide the action and calorie rows; the practice-time row is always
        // shown.
        boolean mIsMeditation = getIntent().getBooleanExtra("ismeditation", false);
        mRLPracticeTime.setVisibility(View.VISIBLE);
        if(mIsMeditation){
            mRLActionCount.setVisibility(View.GONE);
            mRLCalorieCount.setVisibility(View.GONE);
        } else{
            mRLActionCount.setVisibility(View.VISIBLE);
            mRLCalorieCount.setVisibility(View.VISIBLE);
        }
        mSessionId = getIntent().getStringExtra("sessionId");
        long playtime = getIntent().getLongExtra("playtime", 0);
        int action_count = getIntent().getIntExtra("action_count", 0);
        // Calories are play time in minutes multiplied by the per-minute rate from
        // PointListManager, rounded by adding 0.5 before truncating. For example, 150000 ms at
        // rate 3 gives 2.5 × 3 = 7.5, plus 0.5 is 8.0, which displays as 8.
        int carorie = (int)((float)(playtime) * (float)PointListManager.getInstance().getCaloriePerMinitue(mSessionId) / 1000.f / 60.f + 0.5f);
        mCalorieText.setText(carorie + "");
        mActionCountText.setText(action_count + "");
        // Minutes are rounded when above 1 and otherwise shown as 1, so a short play never
        // displays 0. For example, 150000 ms is 2.5 and rounds to 3, 30000 ms is 0.5 and shows as
        // 1, and exactly 60000 ms is 1.0 and also shows as 1.
        float time = playtime / 60000.f;
        if(time > 1){
            time = Math.round(time);
        }else{
            time = 1;
        }
        mPractiseText.setText((int)time+"");
        Stat.stat(Yoga.getInstance(),"132");

        // Queued after the screen is filled; the upload outcome does not change anything on
        // screen.
        uploadUserAction();
    }

    //处理分享信息
    private void displaySessionResult()
    {
        // Chooses the share payload by the same type and islastPlay rules as onCreate: a finished
        // plan shares with kind 2 and the plan id, and the other cases share with kind 1 and the
        // session id.
        String type = getIntent().getStringExtra("type");
        String sessionId = null;
        int planId = 0;
        if(getIntent() != null){
            sessionId = getIntent().getStringExtra("sessionId");
            planId = getIntent().getIntExtra("planid", 0);
        }
        if("11".equals(type)){
            String lastplay = getIntent().getStringExtra("islastPlay");
            if("1".equals(lastplay)){
                String share_content = "我在####完成了【"+getIntent().getStringExtra("title")+"】，和我一起来见证蜕变吧！@@@@";
                ShareSessionImageActivity.share(this, "完成了"+getIntent().getStringExtra("title"), getIntent().getStringExtra("title"),
                        "完成了"+getIntent().getStringExtra("title"),share_content,
                        getIntent().getStringExtra("share_result_url"), 2, planId + "", getIntent().getStringExtra("logo_cover"));
            }else{
                String share_content = "我在####完成了【"+getIntent().getStringExtra("title")+"】的【"+getIntent().getStringExtra("subtitle")+"】，和我一起来见证蜕变吧！@@@@";
                ShareSessionImageActivity.share(this, "完成了"+getIntent().getStringExtra("subtitle"), getIntent().getStringExtra("subtitle"),
                        "完成了"+getIntent().getStringExtra("subtitle"),share_content,
                        getIntent().getStringExtra("share_result_url"), 1, sessionId, getIntent().getStringExtra("logo_cover"));
            }

        }else if("2".equals(type)){
            // For type 2 the first argument is built from subtitle, while the remaining text
            // arguments use title.
            String share_content = "我在####完成了【"+getIntent().getStringExtra("title")+"】，和我一起来见证蜕变吧！@@@@";
            ShareSessionImageActivity.share(this, "完成了"+getIntent().getStringExtra("subtitle"), getIntent().getStringExtra("title"),
                    "完成了"+getIntent().getStringExtra("title"),share_content,
                    getIntent().getStringExtra("share_result_url"), 1, sessionId, getIntent().getStringExtra("logo_cover"));
        }
        // RESULT_OK is set even when the type matches neither case and nothing is shared.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void uploadUserAction() {

        UploadUserActionTask task = null;

        // Used by the final-plan and single-course uploads: a received response is ignored, and a
        // failed connection is handed to FailedTaskManager as a JSON task.
        ProjJSONNetTaskListener listener = new ProjJSONNetTaskListener() {

            @Override
            public void onConnectionRecieveData(ProjProtocolTask aTask, String data, long aContentLength) {

            }

            @Override
            public void onConnectionError(ProjProtocolTask failedTask, Exception e) {
                FailedTaskManager.getInstance().addTask((ProjProtocolJSONTask)failedTask);
            }

        };
        // Action code 11 for a finished plan carries the plan id, 40 for a plan lesson carries
        // both the plan id and the session id, and 2 for a single course carries the session id.
        // Any other type queues nothing.
        String type = getIntent().getStringExtra("type");
        if("11".equals(type)){
            String lastplay = getIntent().getStringExtra("islastPlay");
            if("1".equals(lastplay)){
                // 计划的最后一节课播放完，上报计划id
                task = new UploadUserActionTask(listener, getIntent().getIntExtra("planid", 0) + "" , 11);
            }else{
                ProjJSONNetTaskListener uplistener = new ProjJSONNetTaskListener() {
                    @Override
                    public void onConnectionRecieveData(ProjProtocolTask aTask, String response, long aContentLength) {
                        try {

                            JSONObject mJSONObject = new JSONObject(response);
                            if (mJSONObject != null) {
                                int mResponseStatus = mJSONObject.optInt("status");
                                JSONObject mResultJSONObject = mJSONObject.optJSONObject("result");
                                if(mResultJSONObject!= null){
                                    String mResponseResult = mResultJSONObject.optString("status");
                                    // Success requires a top-level status of 1 and result.status
                                    // equal to "success". A missing result object or any other
                                    // value sends the raw response to dealUploadErrorInfo.
                                    if(mResponseStatus == 1 && !TextUtils.isEmpty(mResponseResult) && mResponseResult.equals("success")){
                                    }else{
                                        dealUploadErrorInfo(getIntent().getIntExtra("planid",0) + "",getIntent().getStringExtra("sessionId"),response);
                                    }
                                }else{
                                    dealUploadErrorInfo(getIntent().getIntExtra("planid",0) + "",getIntent().getStringExtra("sessionId"),response);
                                }
                            }else{
                                dealUploadErrorInfo(getIntent().getIntExtra("planid",0) + "",getIntent().getStringExtra("sessionId"),response);
                            }
                        }catch (Exception e){
                            // A response that is not valid JSON throws in the JSONObject
                            // constructor and is only printed, not reported.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onConnectionError(ProjProtocolTask aTask, Exception e) {
                        // Connection errors for this upload are only printed, unlike the other
                        // listener, which hands them to FailedTaskManager.
                        e.printStackTrace();
                    }
                };
                // Concatenating with an empty string turns a missing sessionId extra into the text
                // "null", and a missing planid becomes "0".
                task = new UploadUserActionTask(uplistener, getIntent().getIntExtra("planid", 0) + "" , 40
                ,getIntent().getStringExtra("sessionId") + "");
            }
        }else if("2".equals(type)){
            // As with the plan lesson, a missing sessionId extra is sent as the text "null".
            task = new UploadUserActionTask(listener, getIntent().getStringExtra("sessionId")+"", 2);
        }

        // task is null when the type extra is neither 11 nor 2, so nothing is queued.
        if(task != null)
        {
            ProjTaskHandler.getInstance().addTask(task);
        }
    }

    /**
     * Builds one text line holding the session id, plan id, type 40, the current member sid and
     * the raw response, and queues it as a ReportsErrorTask with code 5. Its listener ignores both
     * outcomes.
     */
    private void dealUploadErrorInfo(String planId, String mSessionId,String response) {
        try {
            ReportsErrorTask mReportsErrorTask = new ReportsErrorTask(new ProjJSONNetTaskListener() {

                @Override
                public void onConnectionError(ProjProtocolTask aTask, Exception aConnectionError) {
                }

                @Override
                public void onConnectionRecieveData(ProjProtocolTask aTask, String data, long aContentLength) {
                }
            }, 5, "session_id = " + mSessionId +" +program_id = " + planId +
                    " +type = 40+sid = " + MemberManager.getInstance().getSid() + "+response = " + response );
            ProjTaskHandler.getInstance().addTask(mReportsErrorTask);
        } catch (Exception e1) {
            // Errors while building or queueing the report are printed and otherwise dropped.
            e1.printStackTrace();
        }
    }

}
