/*
 * Shows a list of schedule templates for the user to pick from and passes the picked one on to the
 * session-editing screen. On creation it reads the reset type and schedule id from the intent,
 * then queues one task that fills the list from the page cache under TAG and then requests fresh
 * data. Both sources go through parseData, which stores the list, refreshes the adapter and, for
 * users whose type is below 4, reads the remaining convert count and may show the convert dialog.
 * The Next button asks for login when there is no sid; members of type 4 or above go straight on,
 * while others need a remaining count above zero or are sent to the VIP page. When the editing
 * screen returns RESULT_OK for request 61, this screen passes RESULT_OK back and closes.
 */
package com.rendalor.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.adapter.UserScheduleTemplateAdapter;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.ProjectManager;
import com.rendalor.cn.model.bean.UserScheduleData;
import com.rendalor.cn.model.bean.UserScheduleTemplateBean;
import com.rendalor.cn.module.userschedule.YogaYuBiConvertDialog;
import com.rendalor.cn.netrequest.GetUserScheduleTemplateTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PageDiscache;
import com.google.gson.Gson;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.ordinal.ProjShortTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.util.ArrayList;

/**
 * 我要咕课服务模板选课界面
 */

public class UserScheduleTemplateActivity extends BasicActivity implements View.OnClickListener{

    /**
     * Also the PageDiscache key under which the template reply is saved and read back.
     */
    private static final String TAG = "UserScheduleTemplateActivity";

    private ImageView mIvBack;

    private TextView mTvTitleName;

    private ImageView mIvRight;

    //列表模板数据
    private ListView mLvScheduleTemplate;

    private TextView mTvTemplateNext;

    /**
     * Every load task goes through this handler; initProjTaskHandler fetches it again if it is
     * null.
     */
    private ProjTaskHandler mProjTaskHandler = ProjTaskHandler.getInstance();

    private GetUserScheduleTemplateTask mGetUserScheduleTemplateTask;

    private Gson mGson = new Gson();

    /**
     * Replaced as a whole by each successful parse, so the adapter and the Next-button index check
     * always refer to the latest reply.
     */
    private ArrayList<UserScheduleTemplateBean.UserScheduleTemplateResult> mUserScheduleTemplateList;

    private UserScheduleTemplateAdapter mUserScheduleTemplateAdapter;

    private YogaLoadingView mYogaLoadingView;

    private MemberManager mMemberManager;

    /**
     * Defaults to 1 when the intent lacks the extra; forwarded unchanged to the session screen
     * together with mUserScheduleId.
     */
    private int mUserScheduleResetType = 1;

    private int mUserScheduleId = 0;

    /**
     * Also the guard that keeps the dialog from being built twice when both the cache and the
     * network reply are parsed.
     */
    private YogaYuBiConvertDialog mYogaYuBiConvertDialog;

    /**
     * Stays 0 until initUserScheduleConvert reads the permission, and 0 sends non-members to the
     * VIP page.
     */
    private int mUserScheduleRemainNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_act_user_schedule_template_layout);
        // Views must be found first because initData uses the title view and the list view.
        initView();
        initData();
        initListener();
    }

    private void initView(){
        mIvBack = (ImageView)findViewById(R.id.back);
        mTvTitleName = (TextView)findViewById(R.id.titleName);
        mIvRight = (ImageView)findViewById(R.id.order_title);
        mLvScheduleTemplate = (ListView)findViewById(R.id.lv_schedule_template);
        mTvTemplateNext = (TextView)findViewById(R.id.tv_template_next);

        mIvBack.setVisibility(View.VISIBLE);
        mTvTitleName.setVisibility(View.VISIBLE);

        //不显示分享按钮
        mIvRight.setVisibility(View.GONE);

    }

    private void initData(){
        mMemberManager = MemberManager.getInstance();
        // The loading view has to exist before the first load task may call showLoading on it.
        initOterPageManager();
        initTitle();
        initIntent();
        initListView();
        //进入页面加载数据
        initProjTaskHandler(true,true);
    }

    private void initListener(){
        mIvBack.setOnClickListener(this);
        mTvTemplateNext.setOnClickListener(this);
    }

    private void initOterPageManager(){
        mYogaLoadingView = new YogaLoadingView(this,R.id.rl_schedule_template){
            @Override
            public boolean onNetErrorRetry() {

                // The retry only proceeds when the base view accepts it, and it reloads from the
                // network alone, skipping the page cache; true is returned either way.
                if(super.onNetErrorRetry()){
                    if(mYogaLoadingView != null){
                        mYogaLoadingView.showLoading();
                        initProjTaskHandler(false,true);
                    }
                }
                return true;
            }
        };
    }

    private void initTitle(){
        if(mTvTitleName != null){
            mTvTitleName.setText(R.string.cn_user_schedule_template_title_text);
        }
    }

    private void initIntent(){
        Intent mGetIntent = getIntent();
        if(mGetIntent != null){
            // Without these extras the screen works with reset type 1 and schedule id 0.
            mUserScheduleResetType = mGetIntent.getIntExtra("user_schedule_reset_type", 1);
            mUserScheduleId = mGetIntent.getIntExtra("user_schedule_id", 0);
        }
    }

    private void initListView(){
        mUserScheduleTemplateList = new ArrayList<>();
        // The adapter starts with this empty list; later parses pass it the new list through
        // updateAdapter.
        mUserScheduleTemplateAdapter = new UserScheduleTemplateAdapter(this,mUserScheduleTemplateList);
        mLvScheduleTemplate.setAdapter(mUserScheduleTemplateAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back :
                finish();
                break;
            case R.id.tv_template_next :
                if( mMemberManager != null){
                    //判断没有登录的情况下
                    if (CommonUtil.isEmpty(mMemberManager.getSid())){
                        // onActivityResult only handles request 61, so returning from login with
                        // code 0 does nothing more and the user taps Next again.
                        startActivityForResult(new Intent(this, NewLogInActivity.class), 0);
                    }else{
                        // Types below 4 go through the convert-count check; 4 and above continue
                        // straight to the session screen.
                        if(mMemberManager.getUserType() < 4){
                            //免费和普通会员
                            //下一个操作需要进行瑜币兑换
                            initUserScheduleConvertClick();
                        }else{
                            //会员
                            if(mUserScheduleTemplateList != null && mUserScheduleTemplateList.size() > 0 && mUserScheduleTemplateAdapter != null){
                                int mDefaultSelectedIndex = mUserScheduleTemplateAdapter.getmDefaultSelectedIndex();
                                // The selected index is used only when it lies inside the current
                                // list; for example index 3 with a 3-item list does nothing.
                                if(mDefaultSelectedIndex < mUserScheduleTemplateList.size()){
                                    //进入编辑模板下课时间
                                    Dispatch.enterUserScheduleAddSession(this,mUserScheduleResetType, mUserScheduleId , mUserScheduleTemplateList.get(mDefaultSelectedIndex), 61, true);
                                }
                            }
                        }
                    }
                }

                break;
            default :
                break;
        }

    }

    /**
     * 下一步不是会员的逻辑
     */
    private void initUserScheduleConvertClick(){

        // For example a remain_num of 2 lets the user continue, while 0, which is also the value
        // before any data arrives, opens the VIP page.
        if(mUserScheduleRemainNum > 0){

            if(mUserScheduleTemplateList != null && mUserScheduleTemplateList.size() > 0 && mUserScheduleTemplateAdapter != null){
                int mDefaultSelectedIndex = mUserScheduleTemplateAdapter.getmDefaultSelectedIndex();
                if(mDefaultSelectedIndex < mUserScheduleTemplateList.size()){
                    //进入编辑模板下课时间
                    Dispatch.enterUserScheduleAddSession(this,mUserScheduleResetType, mUserScheduleId,mUserScheduleTemplateList.get(mDefaultSelectedIndex), 61, true);
                }
            }

        }else{
            Dispatch.enterVipPage(this, 28, 0, 0, false,1);
        }

    }

    private void initProjTaskHandler(final boolean isLoadPageCache , final boolean isLoadNet){
        if(mProjTaskHandler == null){
            mProjTaskHandler = ProjTaskHandler.getInstance();
        }
        // Cache and network loads run in this order inside one task, so a cached list can appear
        // before the fresh reply.
        mProjTaskHandler.addTask(new ProjShortTask(){
            @Override
            public void run(){
                super.run();
                if(isLoadPageCache){
                    loadDataFromPageCache();
                }
                if(isLoadNet){
                    loadDataFromNet();
                }
            }
        });
    }

    private void loadDataFromPageCache() {
        // The cached string is the last reply that parsed with status 1.
        String mUserScheduleTemplateStr = PageDiscache.getInstance().get(TAG);
        if(!TextUtils.isEmpty(mUserScheduleTemplateStr)){
            parseData(mUserScheduleTemplateStr);
        }else{
            // With nothing cached the loading view covers the page until the network reply or an
            // error arrives.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mYogaLoadingView != null){
                        mYogaLoadingView.showLoading();
                    }
                }
            });
        }
    }

    private void loadDataFromNet() {
        loadUserScheduleTemplateList();
    }

    //请求模板数据
    private void loadUserScheduleTemplateList() {
        mGetUserScheduleTemplateTask = new GetUserScheduleTemplateTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask t, String str, long contentLength) {
                // Called off the UI thread; the reply is parsed, and cached only when its status is 1.
                parseUserScheduleTemplateData(str);
            }

            @Override
            public void onConnectionError(ProjProtocolTask t, Exception e) {
                e.printStackTrace();
                dealGetUserScheduleTemplateListFailed();
            }
        });
        if(mProjTaskHandler != null && mGetUserScheduleTemplateTask != null){
            mProjTaskHandler.addTask(mGetUserScheduleTemplateTask);
        }

    }

    //缓存并解析模板列表数据
    private void parseUserScheduleTemplateData(final String mUserScheduleTemplateStr ) {
        if(!TextUtils.isEmpty(mUserScheduleTemplateStr)){
            // The reply is saved once parseData finds status 1, so a failed reply keeps the
            // cached copy.
            parseData(mUserScheduleTemplateStr);
        }
    }

    private void parseData(String mUserScheduleTemplateStr) {
        try{
            if(mGson != null && !TextUtils.isEmpty(mUserScheduleTemplateStr)){
                UserScheduleTemplateBean mUserScheduleTemplateBean = mGson.fromJson(mUserScheduleTemplateStr, UserScheduleTemplateBean.class);
                if(mUserScheduleTemplateBean != null){
                    // Any status other than 1 is handled like a failed request.
                    if(mUserScheduleTemplateBean.status != 1){
                        dealGetUserScheduleTemplateListFailed();
                    }else{
                        // Saved before the UI refresh so the next visit can show this list
                        // straight from the cache.
                        PageDiscache.getInstance().save(TAG,mUserScheduleTemplateStr);
                        mUserScheduleTemplateList = mUserScheduleTemplateBean.result;
                        // View and adapter changes are posted with runOnUiThread because parseData
                        // is called from inside the queued task.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(mYogaLoadingView != null){
                                    mYogaLoadingView.hideLoading();
                                }
                                if(mUserScheduleTemplateAdapter != null){
                                    mUserScheduleTemplateAdapter.updateAdapter(mUserScheduleTemplateList);
                                }

                                //判断是否为会员，并且是否有资格进行免费会员兑换
                                initUserScheduleConvert();
                            }
                        });
                    }
                }
            }

        }catch (Exception e){
            // Malformed JSON or any other exception here is reported like a failed request.
            e.printStackTrace();
            dealGetUserScheduleTemplateListFailed();
        }
    }

    private void initUserScheduleConvert(){
        //判断是否为免费用户或者普通会员
        //免费会员有资格兑换，并且没显示过弹框
        if(mMemberManager != null && mMemberManager.getUserType() < 4){
            // Once the dialog has been built, later parses skip this block entirely, leaving
            // mUserScheduleRemainNum at the value read earlier.
            if(Dao.getmUserScheduleDao() != null && mYogaYuBiConvertDialog == null){
                UserScheduleData userScheduleData = Dao.getmUserScheduleDao().getUserScheduleData();
                if(userScheduleData != null){
                    UserScheduleData.UserScheduleDataResult userScheduleDataResult = userScheduleData.result;
                    if(userScheduleDataResult != null){
                        UserScheduleData.UserSchedulePermission userSchedulePermission = userScheduleDataResult.permission;
                        if(userSchedulePermission != null){
                            // Stored even when zero, since onClick relies on it to choose between
                            // continuing and the VIP page.
                            mUserScheduleRemainNum = userSchedulePermission.remain_num;
                            if(mUserScheduleRemainNum > 0){
                                //有剩余兑换次数才显示
                                initUserScheduleConvertDialog(userSchedulePermission);
                            }
                        }
                    }
                }
            }
        }

    }

    private void initUserScheduleConvertDialog(UserScheduleData.UserSchedulePermission userSchedulePermission) {
        if(userSchedulePermission != null){
            String specification = userSchedulePermission.specification;

            String duration_text = userSchedulePermission.duration_text;
            String end_time = userSchedulePermission.end_time;

            //判断该截止时间下是否显示过该弹框
            if(mYogaYuBiConvertDialog == null && !TextUtils.isEmpty(end_time)){

                // ProjectManager records shown dialogs by end_time, so a new end_time makes the
                // dialog appear again.
                if(ProjectManager.getInstance().getIsShowUserScheduleConvertDialog(end_time)){
                    mYogaYuBiConvertDialog = new YogaYuBiConvertDialog(UserScheduleTemplateActivity.this);
                    mYogaYuBiConvertDialog.setCancelable(true);
                    mYogaYuBiConvertDialog.setCanceledOnTouchOutside(true);
                    // Tapping the acknowledge button needs no further action on this screen.
                    mYogaYuBiConvertDialog.setOnKownClickListener(new YogaYuBiConvertDialog.OnKownClickListener() {
                        @Override
                        public void onKown() {

                        }
                    });

                    mYogaYuBiConvertDialog.setConvertDescAndDuration(specification,duration_text);

                    // The shown flag is saved only after a real show, so a finishing activity does
                    // not mark this end_time as seen.
                    if(!isFinishing()){
                        mYogaYuBiConvertDialog.show();
                        //显示过了就进行保存
                        ProjectManager.getInstance().setIsShowUserScheduleConvertDialog(end_time);
                    }
                }
            }
        }

    }

    private void dealGetUserScheduleTemplateListFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mYogaLoadingView != null){
                    mYogaLoadingView.hideLoading();
                    // The error view replaces the page only when no list is shown;
                    // otherwise the shown list stays visible and only the toast appears.
                    if(mUserScheduleTemplateList == null || mUserScheduleTemplateList.isEmpty()){
                        mYogaLoadingView.showNetError();
                    }
                }

                // The toast appears on every failure, whether or not the error view replaced the
                // list.
                CommonUtil.showToast(Yoga.getInstance(), getString(R.string.err_net_toast));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //带兑换后的创建
        if (requestCode == 61 && resultCode == RESULT_OK) {
            try {
                // setResult must come before finish so the calling screen receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // super still runs for every request code, including those handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //移除可能弹出来的兑换Dialog
        try{
            if(mYogaYuBiConvertDialog != null){
                // Dismissing keeps the dialog from outliving the destroyed activity window;
                // nulling drops the reference.
                mYogaYuBiConvertDialog.dismiss();
                mYogaYuBiConvertDialog = null;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
