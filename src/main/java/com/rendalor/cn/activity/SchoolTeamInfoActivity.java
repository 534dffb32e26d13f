/*
 * Shows a partner team's details (name, id, days, start time and up to five members) from a
 * chat-info object passed in the launching Intent. From this screen the user can share an invite,
 * open the full member list, flip a per-group boolean preference, clear the group's chat
 * conversation or leave the team. onCreate reads the extras first; if the partner info is missing
 * it shows an error toast, finishes, and skips all view setup. Leaving the team, and refreshing
 * after the member screen returns, both queue network tasks on ProjTaskHandler whose callbacks
 * switch to the UI thread. A refresh reruns setData, which rebuilds the shown members and the
 * permission flag from the new data.
 */
package com.rendalor.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.adapter.YogaSchoolMemberAdapter;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.onekeyshare.YogaShareDialog;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.ResultInfo;
import com.rendalor.cn.model.bean.SchoolPartnerInfo;
import com.rendalor.cn.model.bean.SchoolPartnerTeam;
import com.rendalor.cn.model.bean.SchoolSessionInfo;
import com.rendalor.cn.model.bean.YogaSchoolChatInfo;
import com.rendalor.cn.model.bean.YogaSchoolTeamMember;
import com.rendalor.cn.netrequest.GetYogaSchoolChatDetailTask;
import com.rendalor.cn.netrequest.LeaveSchoolPartnerTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.GsonUtil;
import com.rendalor.cn.utils.PreferenceUitl;
import com.rendalor.cn.widget.MyListView;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolTeamInfoActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Extra key under which the launcher must put a serializable YogaSchoolChatInfo. Without it,
     * or without its partner_info, the screen closes straight away.
     */
    public static final String SCHOOL_CHAT_INFO = "school_chat_info";
    private MyListView mListView;
    private SchoolPartnerTeam mPartnerTeam;
    private TextView mTitle;
    private TextView mTeamId;
    private TextView mPartnerDays;
    private TextView mStartTime;
    private LinearLayout mManagerMember;
    private LinearLayout mCheckMember;
    private ImageView mNoDistrub;
    private TextView mClearMsg;


    private SchoolPartnerInfo mPartnerInfo;//小分组信息
    private SchoolSessionInfo mSessionInfo;//课程信息
    private List<YogaSchoolTeamMember> mMemberList;
    private SchoolTeamInfoActivity mActivity;
    /**
     * Set to true in setData when the current user is among the first five members and has role id
     * 1, 3 or 4. It chooses which member entry is shown and is passed as "isDelete" to the member
     * screen.
     */
    private boolean isFlag = false;//判断是否可以进行删除成员

    private YogaSchoolChatInfo mChatInfo;
    private TextView mQuitTeam;
    /**
     * These two ids are only used by initData to fetch the team again; if either is empty the
     * refresh is skipped.
     */
    private String o2_session_id;
    private String team_id;
    private YogaSchoolMemberAdapter adapter;
    /**
     * When empty, tapping share does nothing.
     */
    private String share_url;
    private YogaShareDialog mYogaShareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_team_info);
        getSchoolChatInfo();
        // Calling finish() inside getSchoolChatInfo does not stop onCreate, so this return keeps
        // initView and setData from running with null partner info.
        if (mPartnerInfo == null) {
            return;
        }
        initView();
        initListener();
        setData();
    }

    private void getSchoolChatInfo() {
        mActivity = this;
        // Expects the Intent to carry an extras Bundle, because getExtras() is used directly on
        // each of these lines.
        mChatInfo = (YogaSchoolChatInfo) getIntent().getExtras().getSerializable(SCHOOL_CHAT_INFO);
        o2_session_id = getIntent().getExtras().getString("o2_session_id");
        team_id = getIntent().getExtras().getString("team_id");
        share_url = getIntent().getExtras().getString("share_url");
        // Both the chat info and its partner_info must be present; otherwise the user sees a
        // load-error toast and the activity finishes.
        if(mChatInfo != null && mChatInfo.partner_info != null){
            mPartnerInfo = mChatInfo.partner_info;
        }else{
            CommonUtil.showToast(SchoolTeamInfoActivity.this,getString(R.string.net_loading_error));
            finish();
        }
    }

    private void initView() {
        findViewById(R.id.order_title).setVisibility(View.GONE);
        findViewById(R.id.share).setVisibility(View.VISIBLE);
        mTitle = (TextView) findViewById(R.id.titleName);
        mTeamId = (TextView) findViewById(R.id.team_id);
        mPartnerDays = (TextView) findViewById(R.id.partner_days);
        mStartTime = (TextView) findViewById(R.id.start_time);
        mListView = (MyListView) findViewById(R.id.listView);
        mManagerMember = (LinearLayout) findViewById(R.id.manage_member);
        mCheckMember = (LinearLayout) findViewById(R.id.check_member);
        mNoDistrub = (ImageView) findViewById(R.id.not_accept_msg);
        mClearMsg = (TextView) findViewById(R.id.clear_msg);
        mQuitTeam = (TextView) findViewById(R.id.quit_the_team);
    }

    private void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        mManagerMember.setOnClickListener(this);
        mCheckMember.setOnClickListener(this);
        mNoDistrub.setOnClickListener(this);
        mClearMsg.setOnClickListener(this);
        mQuitTeam.setOnClickListener(this);
    }

    /**
     * Runs from onCreate and again after each successful refresh. The list and the adapter are
     * created only once, so a refresh refills the same adapter instead of replacing it.
     */
    private void setData() {
        mPartnerTeam = mPartnerInfo.partner_team;
        mSessionInfo = mPartnerInfo.o2_session_info;
        List<YogaSchoolTeamMember> mTotalMember = mPartnerInfo.partner_team_mamber;
        if (mMemberList == null) {
            mMemberList = new ArrayList<>();
        }
        if(adapter == null){
            adapter = new YogaSchoolMemberAdapter(mActivity, mMemberList,"1");
        }
        mListView.setAdapter(adapter);

        if (mPartnerTeam != null) {
            mTitle.setText(mPartnerTeam.team_name);
            mTeamId.setText(mPartnerTeam.team_id);
            mPartnerDays.setText(mPartnerTeam.days);
            mStartTime.setText(CommonUtil.getDateByUnixTimes(mPartnerTeam.session_start_time));
        }
        // Cleared first so that a refresh replaces the shown members rather than adding to them.
        if (mMemberList != null) {
            mMemberList.clear();
        }
        if (mTotalMember != null && mTotalMember.size() > 0) {
            // Copies at most five members. For example, with 8 members it adds indices 0 to 4 and
            // breaks when i reaches 5.
            for (int i = 0; i < mTotalMember.size(); i++) {
                if (i == 5){
                    break;
                }
                mMemberList.add(mTotalMember.get(i));
                // Only these first five members are checked, so a member with a matching role at
                // index 5 or later does not set the flag.
                if (mTotalMember.get(i).uid.equals(MemberManager.getInstance().getUid()) && (mTotalMember.get(i).team_member_role_id == 1 || mTotalMember.get(i).team_member_role_id == 3 || mTotalMember.get(i).team_member_role_id == 4)) {
                    isFlag = true;
                }
            }
            // Users with a management role see the manage entry. Everyone else sees the check
            // entry only when the team has more than five members. For example, 8 members and no
            // role shows the check entry; 3 members and no role shows neither.
            if (isFlag) {
                mManagerMember.setVisibility(View.VISIBLE);
            }
            if(!isFlag && mTotalMember.size() > 5){
                mCheckMember.setVisibility(View.VISIBLE);
            }
            adapter.setData(mMemberList);
            adapter.notifyDataSetChanged();
        }
        // The icon reflects a boolean stored under "go_with" and keyed by the group id, defaulting
        // to false. Without team data the default icon is shown.
        if(mPartnerTeam != null && PreferenceUitl.getSharedPreBoolean(this, "go_with" , mPartnerTeam.groupid, false)){
            mNoDistrub.setImageResource(R.drawable.check_box_check_icon);
        }else {
            mNoDistrub.setImageResource(R.drawable.check_box_default_icon);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Result code -2 tells the caller that the user left through the back button.
                setResult(-2);
                finish();
                break;
            case R.id.share:
                // Ignores taps that come within 2000 ms of the last one, and does nothing when
                // there is no share URL.
                if(CommonUtil.isFastThirdDoubleClick(2000) || TextUtils.isEmpty(share_url)){//防止多次点击
                    return;
                }
                // Uses mPartnerTeam and mSessionInfo directly, so both must have been set by
                // setData. The dialog's text is built from the team name and team id.
                mYogaShareDialog = new YogaShareDialog(this, "和每日瑜伽一起来线上结伴", "快来和我一起加入每日瑜伽" + mPartnerTeam.team_name + "结伴小分队一起结伴练习吧～我们的小分队id是" + mPartnerTeam.team_id, mSessionInfo.image_phone, share_url, false) {
                    @Override
                    public void onClickShareCallBack(String mSharePlatform) {
                        super.onClickShareCallBack(mSharePlatform);
                        if (mSharePlatform.equals(getContext().getString(R.string.share_sina))) {
                        }
                        if (mSharePlatform.equals(getContext().getString(R.string.share_qqzone))) {
                        }
                        if (mSharePlatform.equals(getContext().getString(R.string.share_wenxinfriends))) {

                        }
                        if (mSharePlatform.equals(getContext().getString(R.string.share_weixinyuan))) {
                        }
                        if (mSharePlatform.equals(getContext().getString(R.string.share_qq))) {

                        }
                    }
                };
                String other_share_content = "快来和我一起加入每日瑜伽" + mPartnerTeam.team_name + "结伴小分队一起结伴练习吧～我们的小分队id是" + mPartnerTeam.team_id;
                // Replaces the dialog's per-platform share data, again built from the team name,
                // team id and share_url, before the dialog is shown.
                mYogaShareDialog.resetPartnerYogaShareData("", other_share_content, share_url, "和每日瑜伽一起来线上结伴", "邀请你加入" + mPartnerTeam.team_name + "小分队，相互监督，拒绝懒惰", share_url,"", "一个人练习瑜伽总是坚持不下去？邀请你加入" + mPartnerTeam.team_name + "小分队，搜索小分队id："+mPartnerTeam.team_id+"，和@每日瑜伽DailyYoga一起来线上结伴吧～相互监督，拒绝懒惰＃结伴练瑜伽＃", share_url, "", other_share_content, share_url, "", other_share_content, share_url,null,false);
                mYogaShareDialog.showYogaShare();
                break;
            case R.id.manage_member:
            // Both entries open the same member screen, and isFlag decides whether it allows
            // deletion. Request code 101 is the one onActivityResult waits for before it
            // refreshes.
            case R.id.check_member:
                Intent memberIntent = new Intent(mActivity, SchoolPartnerTeamMemberActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", mPartnerTeam.team_name);
                bundle.putString("team_id", mPartnerTeam.team_id);
                bundle.putBoolean("isDelete",isFlag);
                memberIntent.putExtras(bundle);
                startActivityForResult(memberIntent, 101);
                break;
            case R.id.not_accept_msg:
                // Flips the stored value and the icon together, so the icon keeps matching what
                // setData reads later.
                if(PreferenceUitl.getSharedPreBoolean(this, "go_with" , mPartnerTeam.groupid , false)){
                    mNoDistrub.setImageResource(R.drawable.check_box_default_icon);
                    PreferenceUitl.setSharedPreBoolean(this , "go_with" , mPartnerTeam.groupid , false);
                }else{
                    mNoDistrub.setImageResource(R.drawable.check_box_check_icon);
                    PreferenceUitl.setSharedPreBoolean(this , "go_with" , mPartnerTeam.groupid , true);
                }
                break;
            case R.id.clear_msg:
                YogaCommonDialog dialog = new YogaCommonDialog.Builder(this)
                        .setMessage(getString(R.string.cn_delete_chat_msg))
                        .setRightListener(new YogaCommonDialog.OnRightClickListener() {
                            @Override
                            public void onClick() {
                                // Deletes the local chat conversation for this team's group id
                                // through the chat client.
                                EMClient.getInstance().chatManager().deleteConversation(mPartnerTeam.groupid,true);
                                CommonUtil.showToast(mActivity,getString(R.string.cn_delete_chat_msg_success));
                            }
                        }).builder();
                // Back and outside taps cannot dismiss the dialog, so the user has to pick one of
                // its buttons.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
            case R.id.quit_the_team:
                leavePartner();
                break;
        }
    }

    /**
     * 退出结伴
     */
    private void leavePartner() {
        // The loading dialog shown here is hidden in both callbacks. A status of 1 returns
        // RESULT_OK and closes the screen; any other status shows the server's error_desc. An
        // empty response only hides the loading dialog, and malformed JSON is just logged.
        showOrHideLoadingDialog(true);
        LeaveSchoolPartnerTask task = new LeaveSchoolPartnerTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, final String responseString, long resultCode) {
                // The callback touches views and the activity's result, so its work is posted to
                // the UI thread.
                SchoolTeamInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOrHideLoadingDialog(false);
                        if(!TextUtils.isEmpty(responseString)){
                            try {
                                JSONObject jsonObject = new JSONObject(responseString);
                                if(jsonObject.getInt("status") == 1){
                                    setResult(RESULT_OK);
                                    mActivity.finish();
                                }else{
                                    CommonUtil.showToast(mActivity,jsonObject.getString("error_desc"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception error) {
                SchoolTeamInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOrHideLoadingDialog(false);
                    }
                });
            }
        },mPartnerTeam.team_id);
        ProjTaskHandler.getInstance().addTask(task);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only when the member screen started with request code 101 comes back with
        // RESULT_OK. The loading dialog is hidden again on every path through initData.
        if(requestCode == 101 && resultCode == RESULT_OK){
            showOrHideLoadingDialog(true);
            initData();
        }
    }

    /**
     * 刷新页面
     */
    private void initData() {
        // The loading dialog must be hidden before returning, or it would stay on screen because
        // no request is made.
        if (TextUtils.isEmpty(o2_session_id) || TextUtils.isEmpty(team_id)) {
            showOrHideLoadingDialog(false);
            return;
        }
        GetYogaSchoolChatDetailTask task = new GetYogaSchoolChatDetailTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, final String responseString, long resultCode) {
                SchoolTeamInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(responseString)) {
                            // The TypeToken keeps the generic ResultInfo<YogaSchoolChatInfo> type,
                            // so Gson fills the result with the right class.
                            ResultInfo<YogaSchoolChatInfo> responseBaseBean = (ResultInfo<YogaSchoolChatInfo>) GsonUtil.parseJsonWithGson(responseString, new TypeToken<ResultInfo<YogaSchoolChatInfo>>() {
                            }.getType());
                            // Only status 1 with a non-null result and partner_info replaces the
                            // stored data and redraws it. On any other outcome the current screen
                            // stays as it is.
                            if (responseBaseBean.status == 1) {
                                showOrHideLoadingDialog(false);
                                if (responseBaseBean.result !=null) {
                                    mChatInfo = responseBaseBean.result;
                                    if (mChatInfo.partner_info != null) {
                                        mPartnerInfo = mChatInfo.partner_info;
                                        setData();
                                    }
                                }
                            } else {
                                showOrHideLoadingDialog(false);
                            }
                        } else {
                            showOrHideLoadingDialog(false);
                        }
                    }
                });
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception error) {
                SchoolTeamInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOrHideLoadingDialog(false);
                    }
                });
            }
        }, o2_session_id, team_id);
        ProjTaskHandler.getInstance().addTask(task);
    }

}
