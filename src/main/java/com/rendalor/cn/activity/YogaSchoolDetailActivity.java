/*
 * Shows one session's detail page and routes the user to the next step for that session. On create
 * it reads the session id and name from the launching intent, loads province and city data from
 * the "area.json" asset, sets up the web view and queues a GetYogaSchoolDetailTask on the shared
 * ProjTaskHandler. A successful response fills mYogaSchoolDetailResultBean, which drives the page
 * content, the purchase button label, the share dialog and the routing in switchEnterIntent.
 * Screens started for a result report back through onActivityResult, which reloads the detail or
 * finishes. A page script can reach the activity through the bridge object named "Android".
 */
package com.rendalor.cn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.onekeyshare.YogaShareDialog;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.City;
import com.rendalor.cn.model.bean.Province;
import com.rendalor.cn.model.bean.YogaSchoolDetailBean;
import com.rendalor.cn.model.bean.YogaSchoolDetailResultBean;
import com.rendalor.cn.model.bean.YogaSchoolTransmitBean;
import com.rendalor.cn.netrequest.GetYogaSchoolDetailTask;
import com.rendalor.cn.netrequest.UploadUserActionTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.FileUtil;
import com.rendalor.cn.widget.HTML5WebView;
import com.google.gson.Gson;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class YogaSchoolDetailActivity extends BasicActivity implements View.OnClickListener{
    private static final String TAG = "YogaSchoolDetailActivity";
    /**
     * Stays 0 when the intent has no "session_id" extra. It is sent with the detail request and,
     * as a string, with the share upload.
     */
    private int mSessionId = 0;
    private String mSessionName = "";
    private ImageView mIvBack,mIvRight,mIvPurchase;
    private TextView mTvTitleName,mTvRightTitle,mTvPurchase;
    private HTML5WebView mWVYogaSchoolDetail;
    /**
     * Shared task queue: both the detail request and the share upload run by being added to it.
     */
    private ProjTaskHandler mProjTaskHandler = ProjTaskHandler.getInstance();
    private GetYogaSchoolDetailTask mGetYogaSchoolDetailTask;
    private Gson mGson = new Gson();
    private YogaLoadingView mYogaLoadingView;
    private YogaShareDialog mYogaShareDialog;
    private MemberManager mMemberManager;
    private LinearLayout mLLShare,mLLPurchase;
    /**
     * Filled by initAddressInfo. Both collections start empty, so if the asset fails to parse,
     * getProvince and getCity simply return "".
     */
    private ArrayList<Province> mProvinceList = new ArrayList<>();
    private HashMap<String,List<City>> mCityMap = new HashMap<>();
    /**
     * Null until the first response with status 1 arrives. The share and purchase clicks check it,
     * so they do nothing before the detail has loaded.
     */
    private YogaSchoolDetailBean.YogaSchoolDetailResultBean mYogaSchoolDetailResultBean;
    /**
     * Read from the "source_type" extra and passed on unchanged to the sign-up or purchase screen.
     */
    private int mSourceType;
    /**
     * Request codes for startActivityForResult. Each records which login, sign-up or purchase
     * screen was opened, so onActivityResult knows whether to reload the detail or finish.
     */
    private static final int TAG_LOGIN_SUBSCIPE = 1,TAG_LOGIN_PURCHASE = 2,TAG_RIGHT_PURCHASE = 3,
            TAG_RIGHT_SUBCRIPE = 4,TAG_LOGIN_HAS_PURCHASED = 5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_act_yoga_school_detail_layout);
        initView();
        initData();
        initListener();
    }

    /**
     * Sets up the shared title bar for this page: back button and title shown, right-side icon and
     * text hidden.
     */
    private void initView(){
        mIvBack = (ImageView) findViewById(R.id.back);
        mTvTitleName = (TextView) findViewById(R.id.titleName);
        mIvRight = (ImageView) findViewById(R.id.order_title);
        mTvRightTitle = (TextView) findViewById(R.id.right_title);
        mWVYogaSchoolDetail = (HTML5WebView) findViewById(R.id.wv_yoga_school_detail);
        mLLShare = (LinearLayout) findViewById(R.id.ll_share);
        mLLPurchase = (LinearLayout) findViewById(R.id.ll_purchase);
        mTvPurchase = (TextView) findViewById(R.id.tv_purchase);
        mIvPurchase = (ImageView) findViewById(R.id.iv_purchase);
        mIvBack.setVisibility(View.VISIBLE);
        mTvTitleName.setVisibility(View.VISIBLE);
        mIvRight.setVisibility(View.GONE);
        mTvRightTitle.setVisibility(View.GONE);
    }

    /**
     * The extra keys written here are the ones initData and initGetIntent read back. Renaming one
     * without the other makes the page load session 0.
     */
    public static Intent createIntent(Context context, YogaSchoolDetailResultBean bean, int sourceType) {
        Intent intent = new Intent(context, YogaSchoolDetailActivity.class);
        intent.putExtra("session_id", bean.id);
        intent.putExtra("session_name", bean.session_name);
        intent.putExtra("source_type", sourceType);
        return intent;
    }

    /**
     * The loading view is created before the request is sent, so an early error still has a view
     * to show. initGetIntent runs before getYogaSchoolDetail because the request needs mSessionId.
     */
    private void initData(){
        mSourceType = getIntent().getIntExtra("source_type",0);
        mMemberManager = MemberManager.getInstance();
        initOterPageManager();
        initAddressInfo();
        initGetIntent();
        initHtmlWebView();
        getYogaSchoolDetail();
    }

    private void initListener(){
        mIvBack.setOnClickListener(this);
        mLLShare.setOnClickListener(this);
        mLLPurchase.setOnClickListener(this);
    }

    /**
     * The retry override shows loading again and re-sends the detail request only when the base
     * class's onNetErrorRetry returns true. It returns true in every case.
     */
    private void initOterPageManager(){
        mYogaLoadingView = new YogaLoadingView(this,R.id.rl_yoga_school_detail){
            @Override
            public boolean onNetErrorRetry() {
                if(super.onNetErrorRetry()){
                    if(mYogaLoadingView != null){
                        mYogaLoadingView.showLoading();
                        getYogaSchoolDetail();
                    }
                }
                return true;
            }
        };
        // Loading is shown straight away. Either the response handler or showDetailLoadError hides
        // it again.
        mYogaLoadingView.showLoading();
    }

    /**
     * Builds mProvinceList from the asset's "data" field and maps each province pid to its city
     * list. For example, a province with pid "11" becomes the key "11" whose value is that
     * province's cities. The map is replaced only when at least one province was parsed. Any
     * exception is printed, and the collections keep what they held before.
     */
    private void initAddressInfo(){
        try{
            String mAreaStr = FileUtil.readAssets(getApplicationContext(), "area.json");
            JSONObject mJSONObject = new JSONObject(mAreaStr);
            if(mJSONObject != null){
                if(mJSONObject.has("data")){
                    Object mDataObject = mJSONObject.get("data");
                    // This can leave mProvinceList null. getProvince checks for that before
                    // searching.
                    mProvinceList = Province.parseIfArrays(mDataObject);
                    HashMap<String,List<City>> mTempCityMap = new HashMap<>();
                    if(mProvinceList != null && mProvinceList.size() > 0){
                        for (int i = 0; i < mProvinceList.size(); i++) {
                            Province mProvince = mProvinceList.get(i);
                            mTempCityMap.put(mProvince.getPid(),mProvince.getCityList());
                        }
                        mCityMap = mTempCityMap;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The title shows the session name from the intent until resetUI replaces it with the name
     * returned by the server.
     */
    private void initGetIntent(){
        Intent mGetIntent = getIntent();
        if(mGetIntent != null){
            mSessionId = mGetIntent.getIntExtra("session_id",0);
            mSessionName = mGetIntent.getStringExtra("session_name");
        }
        if(mTvTitleName != null){
            mTvTitleName.setText(mSessionName);
        }
    }

    /**
     * Caching is off, so every load fetches the content again. JavaScript is on, and the page can
     * call JSInvokeClass under the name "Android".
     */
    private void initHtmlWebView(){
        if(mWVYogaSchoolDetail != null){
            mWVYogaSchoolDetail.getSettings().setBuiltInZoomControls(false);
            mWVYogaSchoolDetail.getSettings().setAppCacheEnabled(false);
            mWVYogaSchoolDetail.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWVYogaSchoolDetail.getSettings().setJavaScriptEnabled(true);
            mWVYogaSchoolDetail.addJavascriptInterface(new JSInvokeClass(this), "Android");
            mWVYogaSchoolDetail.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // setMixedContentMode exists only from API 21, hence the version check.
            if(android.os.Build.VERSION.SDK_INT >= 21){
                mWVYogaSchoolDetail.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            mWVYogaSchoolDetail.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description,String failingUrl) {
                    if(mWVYogaSchoolDetail != null){
                        mWVYogaSchoolDetail.setVisibility(View.GONE);
                    }
                    super.onReceivedError(view,errorCode,description,failingUrl);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if(mWVYogaSchoolDetail != null){
                        mWVYogaSchoolDetail.setVisibility(View.VISIBLE);
                    }
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    if (handler != null) {
                        try{
                            // reject pages with invalid certificates
                            handler.cancel();
                        }catch (Exception e){
                            e.printStackTrace();
                            super.onReceivedSslError(view, handler, error);
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a new task on every call, replacing the previous one in the field. A successful reply
     * goes to parseYogaSchoolDetailData and a failure to showDetailLoadError. This runs at start,
     * on retry, and after several screens return in onActivityResult.
     */
    private void getYogaSchoolDetail(){
        mGetYogaSchoolDetailTask = new GetYogaSchoolDetailTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String result, long lID) {
                parseYogaSchoolDetailData(result);
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception e) {
                e.printStackTrace();
                showDetailLoadError();
            }
        },mSessionId);
        if(mProjTaskHandler != null){
            mProjTaskHandler.addTask(mGetYogaSchoolDetailTask);
        }
    }

    /**
     * Malformed JSON makes fromJson throw. The catch sends that case to the same error view as a
     * bad status.
     */
    private void parseYogaSchoolDetailData(String result) {
        try{
            // Gson returns null for a null or empty body; that or any status other than 1 hides
            // the loading view and shows the network error view with its retry.
            if(mGson != null){
                final YogaSchoolDetailBean mYogaSchoolDetailBean = mGson.fromJson(result,YogaSchoolDetailBean.class);
                if(mYogaSchoolDetailBean != null){
                    if(mYogaSchoolDetailBean.status == 1){
                        // The UI changes are posted with runOnUiThread, so they are applied on the
                        // main thread whichever thread delivered the response.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(mYogaLoadingView != null){
                                    mYogaLoadingView.hideLoading();
                                }
                                if(mYogaSchoolDetailBean != null){
                                    resetUI(mYogaSchoolDetailBean);
                                }
                            }
                        });
                    }else{
                        showDetailLoadError();
                    }
                }else{
                    showDetailLoadError();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            showDetailLoadError();
        }
    }

    /**
     * Posts to the main thread, then swaps the loading view for the network error view. That
     * view's retry is handled by the onNetErrorRetry override.
     */
    private void showDetailLoadError(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mYogaLoadingView != null){
                    mYogaLoadingView.hideLoading();
                    mYogaLoadingView.showNetError();
                }
            }
        });
    }

    /**
     * Stores the result for the click handlers, then sets the title and loads session_content
     * through CommonUtil.getFinalBaseWebUrl. The button label depends on the enrollment fields.
     * user_enroll_status 1 gives the purchased text with the icon hidden. user_enroll_status 2
     * with status_enroll 0 gives the subscribe text with the icon shown. user_enroll_status 2 with
     * status_enroll 1 gives the purchase text with the icon hidden. Any other combination leaves
     * the label as it was.
     */
    private void resetUI(YogaSchoolDetailBean mYogaSchoolDetailBean){
        mYogaSchoolDetailResultBean = mYogaSchoolDetailBean.result;
        if(mYogaSchoolDetailResultBean != null){
            if(mTvTitleName != null){
                mTvTitleName.setText(mYogaSchoolDetailResultBean.session_name);
            }
            // The web view is made visible before loading starts. The WebViewClient hides it again
            // if the load fails.
            mWVYogaSchoolDetail.setVisibility(View.VISIBLE);
            mWVYogaSchoolDetail.loadUrl(CommonUtil.getFinalBaseWebUrl(mYogaSchoolDetailResultBean.session_content));
            if(mTvPurchase != null && mIvPurchase != null){
                if(mYogaSchoolDetailResultBean.user_enroll_status == 1){
                    mTvPurchase.setText(getResources().getString(R.string.cn_yoga_school_purchased_text));
                    mIvPurchase.setVisibility(View.GONE);
                }else if(mYogaSchoolDetailResultBean.user_enroll_status == 2){
                    if(mYogaSchoolDetailResultBean.status_enroll == 0){
                        mTvPurchase.setText(getResources().getString(R.string.cn_yoga_school_subsripe_text));
                        mIvPurchase.setVisibility(View.VISIBLE);
                    }else if(mYogaSchoolDetailResultBean.status_enroll == 1){
                        mTvPurchase.setText(getResources().getString(R.string.cn_yoga_school_right_purchase_text));
                        mIvPurchase.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.ll_share:
                Stat.stat(this, "yogastudio_sessiondetailsharebutton_click");
                // The share dialog is built only when CommonUtil.isFastThirdDoubleClick(1000)
                // returns false and the detail has loaded. The stat event above is recorded on
                // every tap.
                if(!CommonUtil.isFastThirdDoubleClick(1000)){
                    if(mYogaSchoolDetailResultBean != null){
                        String mShareContent = "我在####参加"+mYogaSchoolDetailResultBean.session_name+",快来和我一起吧!@@@@";
                        // A new dialog is created on each accepted tap, using the session name,
                        // share text, session image and share_url from the loaded detail.
                        mYogaShareDialog = new YogaShareDialog(this, mYogaSchoolDetailResultBean.session_name, mShareContent, mYogaSchoolDetailResultBean.image, mYogaSchoolDetailResultBean.share_url, false);
                        mYogaShareDialog.showYogaShare();
                    }
                }
                break;
            case R.id.ll_purchase:
                // Routing needs the enrollment fields, so taps made before the detail loads are
                // ignored.
                if(mYogaSchoolDetailResultBean != null){
                    switchEnterIntent();
                }
                break;
        }
    }

    /**
     * Only a result value of 1 triggers the share upload. Any other value does nothing.
     */
    public void shareCommon(final int shareresult) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(shareresult == 1){
                    uploadShare();
                }
            }
        });
    }

    /**
     * Runs only when MemberManager has a non-empty sid. The session id is sent as a string. On a
     * reply whose outer status is 1 and whose inner status is "success", the returned points are
     * added to the member's total and a toast is shown. For example, a total of 120 with points 10
     * becomes 130, and the point toast shows "+10". Connection errors are only printed.
     */
    private void uploadShare(){
        if(mMemberManager != null){
            if(!TextUtils.isEmpty(mMemberManager.getSid())){
                UploadUserActionTask mUploadUserActionTask = new UploadUserActionTask(new ProjJSONNetTaskListener() {
                    @Override
                    public void onConnectionRecieveData(ProjProtocolTask task, final String result, long lID) {
                        // The reply is handled on the main thread because it updates member state
                        // and shows toasts.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    JSONObject mJSONObject = new JSONObject(result);
                                    if(mJSONObject != null){
                                        int mStatus,mPoints;
                                        mStatus = mJSONObject.optInt("status");
                                        if(mStatus == 1){
                                            if(mMemberManager != null){
                                                // The "result" field holds a JSON string that is
                                                // parsed a second time. If the field is missing,
                                                // optString gives "", the constructor throws, and
                                                // the catch below ends the handling.
                                                JSONObject mUserActionJSONObject = new JSONObject(mJSONObject.optString("result"));
                                                if(mUserActionJSONObject.optString("status").equals("success")){
                                                    mPoints = mUserActionJSONObject.optInt("points");
                                                    // The sum is stored even when points is 0. In that
                                                    // case the plain success toast is shown instead of
                                                    // the point toast.
                                                    mMemberManager.setMyPoint(mMemberManager.getMyPoint()+ mPoints);
                                                    if(mPoints > 0){
                                                        CommonUtil.showPointToast(YogaSchoolDetailActivity.this, "分享瑜乐学院课程成功, +" + mPoints + "瑜币!", "+" + mPoints);
                                                    }else{
                                                        CommonUtil.showToast(YogaSchoolDetailActivity.this,"分享瑜乐学院课程成功!");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }catch( Exception e ){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onConnectionError(ProjProtocolTask task, Exception e) {
                        e.printStackTrace();
                    }
                }, ""+mSessionId, 50);
                ProjTaskHandler.getInstance().addTask(mUploadUserActionTask);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try{
            if(resultCode == Activity.RESULT_OK){
                switch (requestCode) {
                    case TAG_LOGIN_SUBSCIPE:
                        getYogaSchoolDetail();
                        break;
                    case TAG_LOGIN_PURCHASE:
                        getYogaSchoolDetail();
                        break;
                    case TAG_RIGHT_PURCHASE:
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case TAG_RIGHT_SUBCRIPE:
                        // The sign-up confirmation is recorded together with the session name
                        // before the detail is reloaded.
                        Stat.stat(this, "yogastudio_registercomfirm_click", mSessionName);
                        getYogaSchoolDetail();
                        break;
                    case TAG_LOGIN_HAS_PURCHASED:
                        getYogaSchoolDetail();
                        break;
                }
            }else if(requestCode == TAG_RIGHT_PURCHASE){
                getYogaSchoolDetail();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a sid, the login screen opens with a request code chosen by enrollment state, and
     * onActivityResult reloads the detail afterwards. With a sid and user_enroll_status 1,
     * session_link_type 2 opens the preparing screen, while 3 or 21 opens the chat screen. Any
     * other link type does nothing. With user_enroll_status 2, status_enroll picks the sign-up
     * screen (0) or the purchase screen (1), both started for a result.
     */
    private void switchEnterIntent(){
        if(mYogaSchoolDetailResultBean != null && mMemberManager != null){
            if(CommonUtil.isEmpty(mMemberManager.getSid())){
                if(mYogaSchoolDetailResultBean.user_enroll_status == 1){
                    startActivityForResult(new Intent(this,NewLogInActivity.class),TAG_LOGIN_HAS_PURCHASED);
                }else if(mYogaSchoolDetailResultBean.user_enroll_status == 2){
                    if(mYogaSchoolDetailResultBean.status_enroll == 0){
                        startActivityForResult(new Intent(this,NewLogInActivity.class),TAG_LOGIN_SUBSCIPE);
                    }else if(mYogaSchoolDetailResultBean.status_enroll == 1){
                        startActivityForResult(new Intent(this,NewLogInActivity.class),TAG_LOGIN_PURCHASE);
                    }
                }
            }else{
                if(mYogaSchoolDetailResultBean.user_enroll_status == 1){
                    if(mYogaSchoolDetailResultBean.session_link_type == 2){
                        Intent mEnterPreparingIntent = new Intent(this,YogaSchoolPreparingActivity.class);
                        // Copies only the fields the preparing screen shows. The equipment image
                        // and link are added only when equipment_info is present.
                        YogaSchoolTransmitBean mYogaSchoolTransmitBean = new YogaSchoolTransmitBean();
                        mYogaSchoolTransmitBean.session_name = mYogaSchoolDetailResultBean.session_name;
                        mYogaSchoolTransmitBean.count_down = mYogaSchoolDetailResultBean.count_down;
                        mYogaSchoolTransmitBean.session_start_time = mYogaSchoolDetailResultBean.session_start_time;
                        mYogaSchoolTransmitBean.image = mYogaSchoolDetailResultBean.image;
                        if(mYogaSchoolDetailResultBean.equipment_info != null){
                            mYogaSchoolTransmitBean.mEquipmentImage = mYogaSchoolDetailResultBean.equipment_info.image;
                            mYogaSchoolTransmitBean.mEquimentUrl = mYogaSchoolDetailResultBean.equipment_info.link_url;
                        }
                        mEnterPreparingIntent.putExtra("yoga_school_transmit",mYogaSchoolTransmitBean);
                        mEnterPreparingIntent.putExtra("finish_type",0);
                        startActivity(mEnterPreparingIntent);
                    }else if(mYogaSchoolDetailResultBean.session_link_type == 3 || mYogaSchoolDetailResultBean.session_link_type == 21){
                        YogaSchoolDetailBean.YogaSchoolPartnerInfo mYogaSchoolPartnerInfo = mYogaSchoolDetailResultBean.partner_info;
                        // The chat screen opens only when both the partner info and its team are
                        // present. Otherwise the tap does nothing.
                        if(mYogaSchoolPartnerInfo != null){
                            YogaSchoolDetailBean.YogaSchoolPartnerTeamInfo mYogaSchoolPartnerTeamInfo = mYogaSchoolPartnerInfo.partner_team;
                            if(mYogaSchoolPartnerTeamInfo != null){
                                Intent mYogaSchoolChatIntent = new Intent(this,YogaSchoolChatActivity.class);
                                mYogaSchoolChatIntent.putExtra("o2_session_id",""+mYogaSchoolDetailResultBean.id);
                                mYogaSchoolChatIntent.putExtra("team_id",""+mYogaSchoolPartnerTeamInfo.team_id);
                                startActivity(mYogaSchoolChatIntent);
                            }
                        }
                    }
                }else if(mYogaSchoolDetailResultBean.user_enroll_status == 2){
                    // When status_enroll is neither 0 nor 1, this intent is filled but never
                    // started, because both start calls below test the same two values.
                    Intent mSubcripeOrPurchaseIntent = new Intent();
                    if(mYogaSchoolDetailResultBean.status_enroll == 0){
                        Stat.stat(this, "yogastudio_sessiondetailregisterbutton_click", mYogaSchoolDetailResultBean.session_name);
                        mSubcripeOrPurchaseIntent = new Intent(this,YogaSchoolUserInfoActivity.class);
                    }else if(mYogaSchoolDetailResultBean.status_enroll == 1){
                        Stat.stat(this, "yogastudio_sessiondetailbuybutton_click", mYogaSchoolDetailResultBean.session_name);
                        mSubcripeOrPurchaseIntent = new Intent(this,YogaSchoolPurchaseActivity.class);
                    }
                    mSubcripeOrPurchaseIntent.putExtra("yoga_school_user_type",mYogaSchoolDetailResultBean.status_enroll);
                    mSubcripeOrPurchaseIntent.putExtra("session_id",mSessionId);
                    mSubcripeOrPurchaseIntent.putExtra("yoga_school_detail",mYogaSchoolDetailResultBean);
                    mSubcripeOrPurchaseIntent.putExtra("source_type",mSourceType);
                    // Pre-fills the form from the first member entry only. Province and region ids
                    // are turned into strings with "" + so they match the string pid and cid keys.
                    // For example, province_id 11 is looked up as "11" to get the province name.
                    if(mYogaSchoolDetailResultBean.member_list != null && mYogaSchoolDetailResultBean.member_list.size() > 0){
                        YogaSchoolDetailBean.YogaSchoolMemberBean mYogaSchoolMemberBean = mYogaSchoolDetailResultBean.member_list.get(0);
                        if(mYogaSchoolMemberBean != null){
                            mSubcripeOrPurchaseIntent.putExtra("user_name",mYogaSchoolMemberBean.member_name);
                            mSubcripeOrPurchaseIntent.putExtra("user_phone", mYogaSchoolMemberBean.member_mobile);
                            mSubcripeOrPurchaseIntent.putExtra("user_weixin", mYogaSchoolMemberBean.member_wx_no);
                            mSubcripeOrPurchaseIntent.putExtra("user_province_id", "" + mYogaSchoolMemberBean.province_id);
                            mSubcripeOrPurchaseIntent.putExtra("user_city_id", "" + mYogaSchoolMemberBean.region_id);
                            mSubcripeOrPurchaseIntent.putExtra("user_province", getProvince("" + mYogaSchoolMemberBean.province_id));
                            mSubcripeOrPurchaseIntent.putExtra("user_city", getCity("" + mYogaSchoolMemberBean.province_id, "" + mYogaSchoolMemberBean.region_id));
                            mSubcripeOrPurchaseIntent.putExtra("session_member_id", "" + mYogaSchoolMemberBean.id);
                        }
                    }
                    if(mYogaSchoolDetailResultBean.status_enroll == 0){
                        startActivityForResult(mSubcripeOrPurchaseIntent,TAG_RIGHT_SUBCRIPE);
                    }else if(mYogaSchoolDetailResultBean.status_enroll == 1){
                        startActivityForResult(mSubcripeOrPurchaseIntent,TAG_RIGHT_PURCHASE);
                    }
                }
            }
        }
    }

    /**
     * Linear search for the first province whose pid equals the given id. Returns "" when the list
     * is null or empty, when nothing matches, or when an exception is thrown before a match.
     */
    private String getProvince(String mProvinceId){
        String mProvinceName = "";
        try{
            if(mProvinceList != null && mProvinceList.size() > 0){
                for (int i = 0; i < mProvinceList.size(); i++) {
                    Province mProvince = mProvinceList.get(i);
                    if(mProvince != null && mProvince.getPid().equals(mProvinceId)){
                        mProvinceName = mProvince.getPname();
                        break;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return mProvinceName;
    }

    /**
     * Looks up the city list for the province id in mCityMap, then searches it for a matching cid.
     * Returns "" when the province is absent, the list is empty or no city matches.
     */
    private String getCity(String mProvinceId,String mCityId){
        String mCityName = "";
        try{
            if(mCityMap != null && mCityMap.containsKey(mProvinceId)){
                List<City> mCityList = mCityMap.get(mProvinceId);
                if(mCityList != null && mCityList.size() > 0){
                    for (int i = 0; i < mCityList.size(); i++) {
                        City mCity = mCityList.get(i);
                        if(mCity != null && mCity.getCid().equals(mCityId)){
                            mCityName = mCity.getCname();
                            break;
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return mCityName;
    }

    private class JSInvokeClass {
        private Activity mJSActivity;
        public JSInvokeClass(Activity mJSActivity) {
            this.mJSActivity = mJSActivity;
        }

        @JavascriptInterface
        @SuppressWarnings("unused")
        public void mobileOpenYouzan(final String args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        if(mJSActivity != null){
                            String mYouZanUrl = "";
                            JSONObject mYouZanJSONObject =  new JSONObject(args);
                            if(mYouZanJSONObject != null){
                                mYouZanUrl = mYouZanJSONObject.optString("link");
                            }
                            Dispatch.enterYouZanSpecial(mJSActivity,mYouZanUrl,0,false);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
