/*
 * Shows another user's profile page: a header with avatar, badges, follow and fan counts and
 * practice stats, then a paged list of that user's posts, with follow, block and message actions
 * in a bottom bar. onCreate reads the target uid, adds the header to the ListView and starts two
 * independent GET requests. getTauserInfo fills the header through updataView, while requestData
 * loads posts into hotTopicsDatas and its response arrives in this activity's volleyPostSuccess
 * under the REQUEST_LIST tag. Pull-to-refresh and load-more share PAGEINDEX, hasRefresh and the
 * canRequestData gate. Like toggles reach the same volleyPostSuccess under the LIKE tag and update
 * the tempItem and postion that setLike saved.
 */
package com.rendalor.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.adapter.ForumCircleListkAdapter;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.inter.DealHotTopicListner;
import com.rendalor.cn.inter.FollowListener;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.PublicDBManager;
import com.rendalor.cn.model.bean.HotTopic;
import com.rendalor.cn.model.bean.TaInfo;
import com.rendalor.cn.model.item.AddFansUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.ImageUtil;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;
import com.rendalor.cn.module.ta.TaFansActivity;
import com.rendalor.cn.module.ta.TaFollowActivity;
import com.rendalor.cn.module.image.ShowPictureActivity;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.module.ranking.RankingTotalActivity;

/**
 * Ta的个人中心
 */
public class TaPersonalActvity extends BasicActivity implements DealHotTopicListner, View.OnClickListener, VolleyPostListner, OnRefreshListener, OnLoadmoreListener {
    private final static String TAG = "TaPersonalActvity";
    private SimpleDraweeView mRecycImgUserIcon;//用户头像
    private ImageView mRecyAuthIcon;//认证图标
    private TextView text_rank_title;
    private TextView mTvSignCount;//签到
    private TextView mTvPracticeHour;//练习时长小时
    private TextView mTvPracticeHourUnit;//练习时长小时单位
    private TextView mTvPracticeMinute;//练习时长分钟
    private TextView mTvPracticeMinuteUnit;//练习时长分钟单位
    private TextView mTvCalories;//卡路里
    /**
     * Holds the inflated header as row 0 and the post rows after it, so list positions are one
     * higher than adapter indexes.
     */
    ListView listview;
    /**
     * Bottom-bar controls for messaging, following and blocking; initView hides the whole bar when
     * the page shows the signed-in user or no uid.
     */
    ImageView add_fans_iv;
    TextView add_fans_tv;
    TextView add_black_tv;
    LinearLayout send_message_ll;
    LinearLayout add_fans_ll;
    LinearLayout add_black_ll;
    private TextView mTxtUserAuthInfo;//用户认证信息
    private TextView mTxtUserName;//用户名字
    private TextView mTxtMyfansNum;//粉丝数
    private TextView mTxtMyfollowerNum;//关注的人
    private LinearLayout myfollow_ll;
    private LinearLayout myfans_ll;
    private LinearLayout mLLPersonal;
    private LinearLayout mLLTaBottom;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Placeholder inside the header that is shown and stretched to fill the screen below the
     * header when the post list is empty.
     */
    private LinearLayout empytlayout;
    /**
     * Target user's id from the tauid extra with double quotes removed; sent in the profile, posts
     * and add-to-blacklist requests and passed to the chat screen.
     */
    private String uid;//头部接口参数
    /**
     * Optional extra; when not empty it is parsed as an integer and used as the _id of the
     * ItemTable row that updateBlackView deletes.
     */
    private String mTaPersonPosition = "";
    String instructorUrl = "";
    /**
     * 1 means the signed-in user follows this user, any other value means not; it is passed to
     * AddFansUtil.follow and flipped when that call succeeds.
     */
    private int isfollow;//是否已经关注
    private String logo;//头像
    private String username;
    /**
     * Set from TaInfo in updataView and passed as userId to the follow and fans list screens; it
     * stays 0 until the profile has loaded.
     */
    private int muserId;
    /**
     * Set straight from the profile response in getTauserInfo and sent as userId when removing
     * this user from the blacklist.
     */
    int userId;
    private int member_level;
    /**
     * 1 means blacklisted; onClick changes it before the server answers, and the blacklist success
     * handlers pass its current value to updateBlackView.
     */
    private int isBlack; //是否是黑名单
    private int auth;//认证
    /**
     * True when the next posts response replaces the rows, false when it appends them; onRefresh
     * sets it and onLoadMoreData clears it.
     */
    private boolean hasRefresh = true;
    /**
     * Starts true so the first pull-to-refresh or load-more is accepted.
     */
    boolean canRequestData = true;
    /**
     * 1-based page number sent as page; onRefresh resets it to 1 and each accepted load-more adds
     * 1, so after two load-mores page 3 is requested.
     */
    private int PAGEINDEX = 1;
    /**
     * Rows per page, sent as size.
     */
    private int PAGECOUNT = 10;
    ForumCircleListkAdapter forumCircleListkAdapter;
    /**
     * Backing list shared with the adapter; the code only clears it and appends to it, then
     * notifies the adapter, so the adapter keeps the same list object.
     */
    ArrayList<HotTopic> hotTopicsDatas = new ArrayList<>();
    /**
     * Tag for the posts request and its responses, and also the request code used when opening a
     * post's details.
     */
    private static final int REQUEST_LIST = 1;
    private YogaLoadingView mYogaLoadingView;//loading页面

    /**
     * Builds the page in a fixed order: views and header first, then the loading view over the
     * refresh layout, then the profile request, the adapter and the first posts request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ta_person_new);
        //获取上一活动传过来的参数
        uid = getIntent().getStringExtra("tauid");//获取传过来的uid
        // The tauid extra has to be present, because replaceAll is called on it with no null
        // check.
        uid = uid.replaceAll("\"", "");
        mTaPersonPosition = getIntent().getStringExtra("tapersonposition");
        initActionBar();
        initView();
        // The loading view covers the swipe_layout area; on a network-error retry it shows the
        // spinner again and reissues both the profile and the posts requests.
        mYogaLoadingView = new YogaLoadingView(this, R.id.swipe_layout) {
            @Override
            public boolean onNetErrorRetry() {
                // The retry is only run when the base implementation returns true, but true is
                // returned to the caller either way.
                if (super.onNetErrorRetry()) {
                    if (mYogaLoadingView != null) {
                        mYogaLoadingView.showLoading();
                        try {
                            getTauserInfo();
                            requestData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return true;
            }
        };
        mYogaLoadingView.showLoading();
        getTauserInfo();
        // The header was already added in initView, so it is in place before initAdapter sets the
        // adapter, the order older ListView versions require.
        initAdapter();
        requestData();
    }

    /**
     * The back arrow is routed through onClick, which hides the keyboard and leaves through
     * goBack.
     */
    private void initActionBar() {
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        TextView titleName = (TextView) findViewById(R.id.titleName);
        titleName.setText(getString(R.string.user_page_title));
        titleName.setVisibility(View.VISIBLE);
    }

    /**
     * Finds the refresh layout and bottom bar, registers this activity for refresh, load-more and
     * clicks, then builds the list header.
     */
    public void initView() {
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.swipe_layout);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadmoreListener(this);
        send_message_ll = (LinearLayout) findViewById(R.id.send_message_ll);
        send_message_ll.setOnClickListener(this);
        add_fans_ll = (LinearLayout) findViewById(R.id.add_fans_ll);
        add_fans_ll.setOnClickListener(this);
        add_black_ll = (LinearLayout) findViewById(R.id.add_black_ll);
        add_black_ll.setOnClickListener(this);
        add_fans_tv = (TextView) findViewById(R.id.add_fans_tv);
        add_black_tv = (TextView) findViewById(R.id.add_black_tv);
        add_fans_iv = (ImageView) findViewById(R.id.add_fans_iv);
        mLLTaBottom = (LinearLayout) findViewById(R.id.ll_ta_bottom);
        listview = (ListView) findViewById(R.id.topic_list);
        //屏蔽listview的跳转效果
        listview.setScrollingCacheEnabled(false);
        listview.setScrollContainer(false);
        //平滑滚动
        listview.setSmoothScrollbarEnabled(true);
        // Viewing your own page, or a page with no uid, hides message, follow and block, since
        // those actions target another user.
        if (CommonUtil.isEmpty(uid) || uid.equals(MemberManager.getInstance().getUid())) {
            mLLTaBottom.setVisibility(View.GONE);
        } else {
            mLLTaBottom.setVisibility(View.VISIBLE);
        }
        initHeaderView();
    }

    /**
     * The header is inflated with no parent so it can be added as a ListView header row and scroll
     * together with the posts.
     */
    private void initHeaderView() {
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.ta_person_list_header, null);
        text_rank_title = (TextView) contentView.findViewById(R.id.text_rank_title);
        text_rank_title.setOnClickListener(this);
        empytlayout = (LinearLayout) contentView.findViewById(R.id.empytlayout);
        mRecycImgUserIcon = (SimpleDraweeView) contentView.findViewById(R.id.user_icon);
        mRecyAuthIcon = (ImageView) contentView.findViewById(R.id.user_icon_auth);
        yulequan_u_auth = (ImageView) contentView.findViewById(R.id.yulequan_u_auth);
        yulequan_u_artist = (ImageView) contentView.findViewById(R.id.yulequan_u_artist);
        yulequan_u_vip = (ImageView) contentView.findViewById(R.id.yulequan_u_vip);
        mTxtUserName = (TextView) contentView.findViewById(R.id.personal_username);
        myfollow_ll = (LinearLayout) contentView.findViewById(R.id.myfollow_ll);
        myfollow_ll.setOnClickListener(this);
        myfans_ll = (LinearLayout) contentView.findViewById(R.id.myfans_ll);
        myfans_ll.setOnClickListener(this);

        //用户认证信息
        mTxtUserAuthInfo = (TextView) contentView.findViewById(R.id.person_auth_info_tv);

        mLLPersonal = (LinearLayout) contentView.findViewById(R.id.ll_personal);
        mTvSignCount = (TextView) contentView.findViewById(R.id.tv_sign_count);
        mTvPracticeHour = (TextView) contentView.findViewById(R.id.tv_practice_hour);
        mTvPracticeHourUnit = (TextView) contentView.findViewById(R.id.tv_practice_hour_unit);
        mTvPracticeMinute = (TextView) contentView.findViewById(R.id.tv_practice_minute);
        mTvPracticeMinuteUnit = (TextView) contentView.findViewById(R.id.tv_practice_minute_unit);
        mTvCalories = (TextView) contentView.findViewById(R.id.tv_calories);
        //设置关注
        mTxtMyfollowerNum = (TextView) contentView.findViewById(R.id.myfollow_tv);
        //设置粉丝
        mTxtMyfansNum = (TextView) contentView.findViewById(R.id.myfans_tv);
        // Adding the header makes it list position 0; the item click listener in initAdapter
        // subtracts one to account for it.
        listview.addHeaderView(contentView);
    }

    /**
     * Copies the profile into the fields that clicks depend on (muserId, username, logo,
     * member_level, auth, isfollow, isBlack), then renders the header and the bottom-bar labels;
     * getTauserInfo's success path calls it.
     */
    public void updataView(TaInfo taInfo) {
        instructorUrl = taInfo.getInstructor_url();
        muserId = taInfo.getUserId();
        username = taInfo.getUsername();
        logo = taInfo.getLogo();
        int gender = taInfo.getGender();
        int isVip = taInfo.getIsVip();
        auth = taInfo.getAuth();
        member_level = taInfo.getMember_level();
        String authTitle = taInfo.getAuthTitle();
        String provinceName = taInfo.getProvinceName();
        String cityName = taInfo.getCityName();
        int fans = taInfo.getFans();
        int follows = taInfo.getFollows();
        int signCount = taInfo.getSignCount();
        int points = taInfo.getPoints();
        isfollow = taInfo.getIsFollow();
        isBlack = taInfo.getIsBlack();
        int finish_session = taInfo.getFinish_session();
        int finish_plan = taInfo.getFinish_plan();
        //设置用户名
        mTxtUserName.setText(username);
        //个人资料
        int play_time = taInfo.getPlay_time();
        int calories = taInfo.getCalories();
        // Play time and calories are rendered by updatePersonalData, which splits the time into
        // hours and minutes.
        updatePersonalData(signCount, play_time, calories);
        //设置用户头像显示
        mRecycImgUserIcon.setController(FrescoUtil.getInstance().getDeafultDraweeController(mRecycImgUserIcon, logo));
        //跳转到放大的图片界面
        mRecycImgUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("piction_path", logo);
                intent.putExtra("from", 1);
                intent.setClass(TaPersonalActvity.this, ShowPictureActivity.class);
                startActivity(intent);
            }
        });

        yulequan_u_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Levels 2 and 3 open the VIP page with last argument 0, and levels 4 and up with
                // 1; a level of 1 or below opens nothing, but the stat event is still recorded.
                if (member_level > 1
                        && member_level < 4) {
                    //为vip用户
                    Dispatch.enterVipPage(TaPersonalActvity.this, 3, 0, 0, false, 0);
                } else if (member_level > 3) {
                    //为svip用户
                    Dispatch.enterVipPage(TaPersonalActvity.this, 3, 0, 0, false, 1);
                }
                Stat.stat(Yoga.getInstance(), "050");
            }
        });
        // These badge views are set on their own, so a user can show the auth, artist and VIP
        // badges at the same time.
        if (auth == 1) {
            //大师认证
            yulequan_u_auth.setVisibility(View.VISIBLE);
            yulequan_u_auth.setImageResource(R.drawable.cn_person_auth);
        } else {
            yulequan_u_auth.setVisibility(View.GONE);
        }
        int artist = taInfo.getArtist();
        // The artist badge here shows for any positive value, while the single avatar badge below
        // checks for exactly 1.
        if (artist > 0) {
            //达人认证
            yulequan_u_artist.setVisibility(View.VISIBLE);
            yulequan_u_artist.setImageResource(R.drawable.cn_person_famous);
        } else {
            yulequan_u_artist.setVisibility(View.GONE);
        }
        // Levels 2 to 5 each pick a VIP badge drawable; a level above 5 shows the badge view
        // without changing its image.
        if (member_level > 1) {
            yulequan_u_vip.setVisibility(View.VISIBLE);
            switch (member_level) {
                case 2:
                    //vip用户
                    yulequan_u_vip.setBackgroundResource(R.drawable.cn_person_vip);
                    break;
                case 3:
                    //vip年度用户
                    yulequan_u_vip.setImageResource(R.drawable.cn_person_vip_year);
                    break;
                case 4:
                    //svip用户
                    yulequan_u_vip.setBackgroundResource(R.drawable.cn_person_svip);
                    break;
                case 5:
                    //svip年度用户
                    yulequan_u_vip.setBackgroundResource(R.drawable.cn_person_svip_year);
                    break;
                default:
                    mRecyAuthIcon.setVisibility(View.GONE);
                    break;
            }
        } else {
            yulequan_u_vip.setVisibility(View.GONE);
        }
        // The small avatar badge shows one icon chosen by priority: auth 1, then artist 1, then
        // member level 2 to 5, otherwise it is hidden. Example: auth 0, artist 1, level 4 shows
        // the famous icon rather than svip.
        mRecyAuthIcon.setVisibility(View.VISIBLE);
        if (auth == 1) {
            //大师认证
            mRecyAuthIcon.setImageResource(R.drawable.cn_person_auth);
        } else if (artist == 1) {
            //达人认证
            mRecyAuthIcon.setImageResource(R.drawable.cn_person_famous);
        } else if (member_level > 1) {
            switch (member_level) {
                case 2:
                    //vip用户
                    mRecyAuthIcon.setImageResource(R.drawable.cn_person_vip);
                    break;
                case 3:
                    //vip年度用户
                    mRecyAuthIcon.setImageResource(R.drawable.cn_person_vip_year);
                    break;
                case 4:
                    //svip用户
                    mRecyAuthIcon.setImageResource(R.drawable.cn_person_svip);
                    break;
                case 5:
                    //svip年度用户
                    mRecyAuthIcon.setImageResource(R.drawable.cn_person_svip_year);
                    break;
                default:
                    mRecyAuthIcon.setVisibility(View.GONE);
                    break;
            }
        } else {
            mRecyAuthIcon.setVisibility(View.GONE);
        }

        // Same follow-button states as updateFansView: a follow icon with cancel text when
        // followed, otherwise the add icon with follow text.
        if (isfollow == 1) {
            add_fans_iv.setImageResource(R.drawable.has_fans_icon);
            add_fans_tv.setText(getString(R.string.cancel_add_fans));
        } else {
            add_fans_tv.setText(getString(R.string.follow));
            add_fans_iv.setImageResource(R.drawable.add_fans_icon);
        }

        if (isBlack == 1) {
            add_black_tv.setText(getString(R.string.remove_black));
        } else {
            add_black_tv.setText(getString(R.string.add_balck_title));
        }

        //用户认证信息初始化
        if (!CommonUtil.isEmpty(authTitle)) {
            mTxtUserAuthInfo.setVisibility(View.VISIBLE);
            mTxtUserAuthInfo.setText(authTitle);
        } else {
            mTxtUserAuthInfo.setVisibility(View.GONE);
        }

        // The counts are shown as plain integers with no formatting.
        mTxtMyfollowerNum.setText(follows + "");
        mTxtMyfansNum.setText(fans + "");
    }


    /**
     * The three header badge views that updataView shows or hides one by one, unlike
     * mRecyAuthIcon, which shows a single icon.
     */
    private ImageView yulequan_u_auth, yulequan_u_artist, yulequan_u_vip;

    /**
     * 更新添加粉丝与取消添加粉丝的文字及背景
     *
     * @param isfollowOrNot 是否关注 1为已经关注，0为未关注
     */
    public void updateFansView(int isfollowOrNot) {
        // Lets a follow toggle refresh the bottom bar without reloading the profile.
        if (isfollowOrNot == 1) {
            add_fans_iv.setImageResource(R.drawable.has_fans_icon);
            add_fans_tv.setText(getString(R.string.cancel_add_fans));
        } else {
            add_fans_tv.setText(getString(R.string.follow));
            add_fans_iv.setImageResource(R.drawable.add_fans_icon);
        }
    }

    /**
     * 更新是否是黑名单的显示
     *
     * @param isblack
     */
    public void updateBlackView(int isblack) {
        // Both blacklist success handlers call this with the current isBlack; the label flips
        // between remove and add.
        if (isblack == 1) {
            add_black_tv.setText(getString(R.string.remove_black));
        } else {
            add_black_tv.setText(getString(R.string.add_balck_title));
            // Only when the user is shown as not blacklisted, the ItemTable row whose _id equals
            // mTaPersonPosition is deleted; the string must parse as an integer because
            // Integer.valueOf runs outside the try, while errors from the delete itself are caught
            // and printed.
            if (mTaPersonPosition != null && !mTaPersonPosition.equals("")) {
                int position = Integer.valueOf(mTaPersonPosition);
                try {
                    PublicDBManager.getInstence(this).getSycSqlite().delete("ItemTable", "_id=?", new String[]{position + ""});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the GET URL for the profile; the LinkedHashMap keeps the parameters in insertion
     * order (uid, sid, time, timezone) when they are joined into the query string.
     */
    public String getTauserInfoUrl() {
        // Time is sent in whole seconds since the epoch, cast to int.
        int time = (int) (System.currentTimeMillis() / 1000);
        LinkedHashMap<String, String> mHashMap = new LinkedHashMap<>();
        MemberManager manager = MemberManager.getInstance();
        String sid = manager.getSid();
        mHashMap.put("uid", uid);
        mHashMap.put("sid", sid);
        mHashMap.put("time", time + "");
        mHashMap.put("timezone", "8");
        return ConstServer.getBaseAppUrl() + "/user/friendInfo?" + CommonUtil.get4linkedHashMap2String(mHashMap);
    }

    /**
     * Fetches the profile with its own listener, so its response never reaches this activity's
     * volleyPostSuccess even though it also uses tag 1.
     */
    public void getTauserInfo() {
        JsonVolleyRequest.requestGet(this, getTauserInfoUrl(), 1, new VolleyPostListner() {
            @Override
            public void volleyPostSuccess(int tag, JSONObject response) {
                // The spinner is hidden on the UI thread before the status is checked, so it goes
                // away even when the status is not 1.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mYogaLoadingView.hideLoading();
                    }
                });
                try {
                    int status = response.getInt("status");
                    // Only status 1 updates the page; any other status leaves the header empty and
                    // blank.
                    if (status == 1) {
                        // result holds JSON as a string and is parsed a second time; logo is
                        // parsed the same way, and only its middle-size URL is kept.
                        JSONObject jsonObject = new JSONObject(response.optString("result"));
                        userId = jsonObject.optInt("userId");
                        String username = jsonObject.optString("username");
                        JSONObject jsonObject2 = new JSONObject(jsonObject.optString("logo"));
                        String logo = jsonObject2.optString("middle");
                        int gender = jsonObject.optInt("gender");
                        int isVip = jsonObject.optInt("isVip");
                        int auth = jsonObject.optInt("auth");
                        String authTitle = jsonObject.optString("authTitle");
                        String provinceName = jsonObject.optString("provinceName");
                        String cityName = jsonObject.optString("cityName");
                        int fans = jsonObject.optInt("fans");
                        int follows = jsonObject.optInt("follows");
                        int signCount = jsonObject.optInt("signCount");
                        int points = jsonObject.optInt("points");
                        int isFollow = jsonObject.optInt("isFollow");
                        int isBlack = jsonObject.optInt("isBlack");
                        int member_level = jsonObject.optInt("member_level");
                        int artist = jsonObject.optInt("artist");
                        int finish_session = jsonObject.optInt("session_count");
                        int finish_plan = jsonObject.optInt("program_count");
                        int play_time = jsonObject.optInt("play_time");
                        int calories = jsonObject.optInt("calories");
                        int instructor = jsonObject.optInt("instructor");
                        String instructoruurl = jsonObject.optString("instructor_url");
                        TaInfo taInfo = new TaInfo();
                        taInfo.setUserId(userId);
                        taInfo.setFinish_session(finish_session);
                        taInfo.setFinish_plan(finish_plan);
                        taInfo.setInstructor(instructor);
                        taInfo.setInstructor_url(instructoruurl);
                        taInfo.setLogo(logo);
                        taInfo.setUsername(username);
                        taInfo.setGender(gender);
                        taInfo.setIsVip(isVip);
                        taInfo.setAuth(auth);
                        taInfo.setAuthTitle(authTitle);
                        taInfo.setProvinceName(provinceName);
                        taInfo.setCityName(cityName);
                        taInfo.setFans(fans);
                        taInfo.setFollows(follows);
                        taInfo.setSignCount(signCount);
                        taInfo.setPoints(points);
                        taInfo.setIsFollow(isFollow);
                        taInfo.setIsBlack(isBlack);
                        taInfo.setArtist(artist);
                        taInfo.setPlay_time(play_time);
                        taInfo.setCalories(calories);
                        taInfo.setMember_level(member_level);
                        // updataView touches views, so this step relies on the success callback
                        // arriving on the UI thread.
                        updataView(taInfo);
                    }

                } catch (Exception e) {
                    // A parse failure anywhere in the block leaves the header as it was and hides
                    // the spinner.
                    e.printStackTrace();
                    mYogaLoadingView.hideLoading();
                }
            }

            @Override
            public void volleyPostError(int tag, com.android.volley.VolleyError error) {
                // A network failure shows the error view, whose retry reissues both the profile
                // and the posts requests (see onCreate).
                error.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mYogaLoadingView.showNetError();
                    }
                });
            }
        }, null, "");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean onKeyDown = false;
        // Back always leaves through goBack, with RESULT_OK, and never reaches the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            goBack();
            onKeyDown = true;
        } else {
            // Every key other than a Back press keeps the default handling.
            onKeyDown = super.dispatchKeyEvent(event);
        }
        return onKeyDown;
    }

    /**
     * Sets RESULT_OK before finishing so a caller that started this page for a result receives it
     * whether the user used the arrow or the Back key.
     */
    private void goBack() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The sid is read once per click; message, follow and block send an empty-sid user to the
     * login screen instead of acting.
     */
    @Override
    public void onClick(View v) {
        String sid = MemberManager.getInstance().getSid();
        switch (v.getId()) {
            case R.id.back:
                hideKeyboard();
                goBack();
                break;
            case R.id.text_rank_title:
                Intent intent = new Intent();
                intent.setClass(this, RankingTotalActivity.class);
                startActivity(intent);
                break;
            case R.id.myfollow_ll:
                Intent intentFollow = new Intent();
                intentFollow.putExtra("mkey", "TaFollowActivity");
                // muserId is 0 until the profile has loaded, so an early tap opens the follow and
                // fans lists with userId 0.
                intentFollow.putExtra("userId", muserId);
                intentFollow.setClass(this, TaFollowActivity.class);
                startActivity(intentFollow);
                break;
            case R.id.myfans_ll:
                Intent intentFans = new Intent();
                intentFans.putExtra("mkey", "TaFansActivity");
                intentFans.putExtra("userId", muserId);
                intentFans.setClass(this, TaFansActivity.class);
                startActivity(intentFans);
                break;
            case R.id.send_message_ll:
                if (!CommonUtil.isEmpty(sid)) {
                    try {
                        // A non-empty username means updataView has run, so chat only opens once
                        // the profile has loaded and logo and username are filled in.
                        if (username != null && !username.equals("")) {
                            Intent intentChat = new Intent();
                            intentChat.putExtra("mes_uid", "" + uid);
                            intentChat.putExtra("logo_url", "" + logo);
                            intentChat.putExtra("username", "" + username);
                            intentChat.setClass(this, ChatActivity.class);
                            startActivity(intentChat);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intentLogin = new Intent(this, NewLogInActivity.class);
                    startActivity(intentLogin);
                }
                break;
            case R.id.add_fans_ll:
                if (!CommonUtil.isEmpty(sid)) {
                    // Follow is also ignored until the profile has loaded, since isfollow comes
                    // from that response.
                    if (!(username == null || username.equals(""))) {
                        AddFansUtil addFansUtil = new AddFansUtil(this);
                        // The current isfollow is passed so the helper knows which way to toggle;
                        // only the success callback changes local state.
                        addFansUtil.follow(isfollow, uid, new FollowListener() {
                            @Override
                            public void success() {
                                // On success the flag flips, the signed-in user's cached follow
                                // count moves by one, and the bottom bar is redrawn.
                                if (isfollow == 1) {
                                    isfollow = 0;
                                    removefollowers();
                                } else {
                                    isfollow = 1;
                                    addFollowers();
                                }
                                updateFansView(isfollow);
                            }

                            @Override
                            public void error() {

                            }
                        });
                    }
                } else {
                    Intent intentLogin = new Intent(this, NewLogInActivity.class);
                    startActivity(intentLogin);
                }
                break;
            case R.id.add_black_ll:
                if (!CommonUtil.isEmpty(sid)) {
                    if (!(username == null || username.equals(""))) {
                        // Unblocking needs no confirmation: isBlack is set to 0 first, so the
                        // success handler's updateBlackView(isBlack) shows the not-blacklisted
                        // state.
                        if (isBlack == 1) {
                            isBlack = 0;
                            removeBlackList();
                        } else {
                            String content = "确定要将" + username + "移至黑名单吗？";
                            SpannableStringBuilder builder = new SpannableStringBuilder(content);
                            ForegroundColorSpan blackSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.cn_yoga_base_normal_color));
                            // The span starts at 4, the length of the fixed prefix before the
                            // name, and covers exactly the username; for "Lee" it colours
                            // characters 4 to 7.
                            builder.setSpan(blackSpan, 4, username.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            YogaCommonDialog dialog = new YogaCommonDialog.Builder(this).setMessage(builder).setRightListener(new YogaCommonDialog.OnRightClickListener() {
                                @Override
                                public void onClick() {
                                    // isBlack is set to 1 right after the request is queued; the
                                    // success handler reads the field when it runs and passes it
                                    // to updateBlackView.
                                    addUserToBlackList();
                                    isBlack = 1;
                                }
                            }).builder();
                            // The Back key and taps outside the dialog do not dismiss it.
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    }
                } else {
                    Intent intentLogin = new Intent(this, NewLogInActivity.class);
                    startActivity(intentLogin);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adjusts the signed-in user's cached follow count held by MemberManager, not this user's
     * displayed counts.
     */
    public void addFollowers() {
        MemberManager.getInstance().setFollow(MemberManager.getInstance().getFollow() + 1);
    }

    public void removefollowers() {
        int follows = MemberManager.getInstance().getFollow();
        // The count never goes below zero: 3 becomes 2, and 0 stays 0.
        if (follows > 0) {
            follows = follows - 1;
            MemberManager.getInstance().setFollow(follows);
        }
    }

    /**
     * Builds the POST body for removing this user from the blacklist; it identifies the user by
     * userId from the profile response, so it is 0 if the profile never loaded.
     */
    public LinkedHashMap<String, String> removelackListLinkParams() {
        LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<>();
        MemberManager manager = MemberManager.getInstance();
        String sid = manager.getSid();
        linkPHashMap.put("sid", sid);
        linkPHashMap.put("type", 1 + "");
        linkPHashMap.put("time", (int) (System.currentTimeMillis() / 1000) + "");
        linkPHashMap.put("timezone", "8");
        linkPHashMap.put("userId", userId + "");
        Log.i("userid", userId + "");
        // sign is put last, so when it is computed the map holds only the entries added before it.
        linkPHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkPHashMap));
        return linkPHashMap;
    }

    public void removeBlackList() {
        JsonVolleyRequest.requestPost(getApplicationContext(), removelackListLinkParams(), ConstServer.getBaseAppUrl() + "/user/removeBlack", 1, new VolleyPostListner() {
            @Override
            public void volleyPostSuccess(int i, JSONObject jsonObject) {
                try {
                    JSONObject jsonObject1 = new JSONObject(jsonObject.optString("result"));
                    String result = jsonObject1.optString("result");
                    // updateBlackView runs only when the nested result equals success, while the
                    // server's error_desc is shown as a toast in every case.
                    if (result.equals("success")) {
                        updateBlackView(isBlack);
                    }
                    String error_desc = jsonObject.optString("error_desc");
                    CommonUtil.showToast(mContext, error_desc);
                } catch (Exception e) {

                }
            }

            @Override
            public void volleyPostError(int i, VolleyError volleyError) {

            }
        }, null, "addUserToBlackList");
    }

    /**
     * Builds the POST body for adding to the blacklist; unlike removal, it identifies the user by
     * the uid extra, and sign is again put last so it is computed from the earlier entries.
     */
    public LinkedHashMap<String, String> addToBlackListLinkParams() {
        LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<>();
        MemberManager manager = MemberManager.getInstance();
        String sid = manager.getSid();
        linkPHashMap.put("sid", sid);
        linkPHashMap.put("time", (int) (System.currentTimeMillis() / 1000) + "");
        linkPHashMap.put("timezone", "8");
        linkPHashMap.put("uid", uid);
        linkPHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkPHashMap));
        return linkPHashMap;
    }

    public void addUserToBlackList() {
        JsonVolleyRequest.requestPost(getApplicationContext(), addToBlackListLinkParams(), ConstServer.getBaseAppUrl() + "/user/addBlackList", 1, new VolleyPostListner() {
            @Override
            public void volleyPostSuccess(int i, JSONObject jsonObject) {
                try {
                    JSONObject jsonObject1 = new JSONObject(jsonObject.optString("result"));
                    String result = jsonObject1.optString("result");
                    // On success the bar is redrawn from isBlack, which onClick has already set to
                    // 1, and a success toast is shown; any other result shows the failure toast.
                    if (result.equals("success")) {
                        updateBlackView(isBlack);
                        CommonUtil.showToast(TaPersonalActvity.this, getString(R.string.operation_suc));
                    } else {
                        CommonUtil.showToast(TaPersonalActvity.this, getString(R.string.operation_fail));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void volleyPostError(int i, VolleyError volleyError) {

            }
        }, null, "addUserToBlackList");
    }

    /**
     * Tag for like and unlike responses, which share volleyPostSuccess with the posts list.
     */
    private static final int LIKE = 6;

    /**
     * 请求数据
     */
    private void requestData() {
        // Passes this activity as the listener, so the response comes back to volleyPostSuccess
        // under REQUEST_LIST; the page is read from PAGEINDEX when the URL is built.
        JsonVolleyRequest.requestGet(mContext, getPostUrl(), REQUEST_LIST, this, null, "");
    }

    /**
     * 请求地址
     *
     * @return
     */
    protected String getPostUrl() {
        // Query for one page of this user's posts; the map keeps insertion order, so the
        // parameters are joined in the order they are put.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("type", "6");
        map.put("uid", uid);
        map.put("order", "1");
        MemberManager manager = MemberManager.getInstance();
        String sid = manager.getSid();
        map.put("sid", sid);
        map.put("page", "" + PAGEINDEX);
        map.put("size", "" + PAGECOUNT);
        map.put("time", "" + System.currentTimeMillis() / 1000);
        map.put("timezone", "8");
        return ConstServer.getBaseAppUrl() + "/yogacircle/getPostsListByType?" + CommonUtil.get4linkedHashMap2String(map);
    }

    /**
     * Dispatches on the status first, then on the tag: status 1 with REQUEST_LIST fills the list,
     * status 1 with LIKE applies a like toggle, and status 0 shows the server's message.
     */
    @Override
    public void volleyPostSuccess(int tag, JSONObject response) {
        try {
            int status = response.optInt("status");
            switch (status) {
                case 1:
                    switch (tag) {
                        case REQUEST_LIST:
                            Object object = response.opt("result");
                            ArrayList<HotTopic> hotTopics = HotTopic.parseHotTopicDatas(false, object, 0, 0, 0);
                            // On refresh the rows are cleared before adding the new page, and on
                            // load-more they are appended; an empty page after a refresh therefore
                            // leaves the list empty.
                            if (hasRefresh) {
                                hotTopicsDatas.clear();
                            }
                            if (hotTopics.size() > 0) {
                                hotTopicsDatas.addAll(hotTopics);
                            }
                            forumCircleListkAdapter.notifyDataSetChanged();
                            // Both indicators are stopped whatever started the request, and
                            // load-more is left enabled even when the page came back empty.
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadmore();
                            mSmartRefreshLayout.setLoadmoreFinished(false);
                            if (forumCircleListkAdapter.getCount() > 0) {
                                empytlayout.setVisibility(View.GONE);
                            } else {
                                // Empty list: the placeholder is given the screen height minus a
                                // fixed header allowance (370 dp on sw600 layouts, 365 dp
                                // otherwise). For a 1920 px tall screen and an allowance of 1095
                                // px, its height is 825 px.
                                DisplayMetrics dm = new DisplayMetrics();
                                getWindowManager().getDefaultDisplay().getMetrics(dm);
                                if (dm != null) {
                                    int h;
                                    if (getResources().getBoolean(R.bool.isSw600)) {
                                        h = ImageUtil.dp2px(TaPersonalActvity.this, 370);
                                    } else {
                                        h = ImageUtil.dp2px(this, 365);
                                    }
                                    int screen_h = dm.heightPixels;
                                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) empytlayout.getLayoutParams();
                                    lp.height = screen_h - h;
                                    empytlayout.setLayoutParams(lp);
                                    empytlayout.setVisibility(View.VISIBLE);
                                }
                            }
                            // Reopens the gate that onRefresh and onLoadMoreData closed, so the
                            // next page or refresh can be requested.
                            canRequestData = true;
                            break;
                        case LIKE:
                            JSONObject likeData = response.optJSONObject("result");
                            String likeState = likeData.optString("result");
                            if (likeState.equals("success")) {
                                // Flips tempItem, the post saved by setLike. Liked 1 goes to liked
                                // 5 with 4 and isLike 0; unliked 3 goes to 4 with isLike 1; the
                                // decrement is floored at zero, so a liked count of 0 stays 0.
                                int isLike = tempItem.getIsLike();
                                int liked = tempItem.getLiked();
                                if (isLike > 0) {
                                    int count = liked - 1;
                                    if (count > 0) {
                                        tempItem.setLiked(count);
                                    } else {
                                        tempItem.setLiked(0);
                                    }
                                    tempItem.setIsLike(0);
                                } else {
                                    int count = liked + 1;
                                    tempItem.setLiked(count);
                                    tempItem.setIsLike(1);
                                }
                                // Writes the changed item back at the position saved by setLike.
                                forumCircleListkAdapter.update(postion, tempItem);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 0:
                    String error_desc = response.optString("error_desc");
                    CommonUtil.showToast(mContext, error_desc);
                    // For the posts request, a status-0 reply stops both indicators and reopens
                    // the gate; for a like it only shows the toast.
                    if (tag == REQUEST_LIST) {
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadmore();
                        canRequestData = true;
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // A parse error stops the indicators for either tag, but reopens the request gate only
            // for the posts request.
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadmore();
            mSmartRefreshLayout.setLoadmoreFinished(false);
            if (tag == REQUEST_LIST) {
                canRequestData = true;
            }
            e.printStackTrace();
        }
    }

    /**
     * A network failure stops the refresh and load-more indicators; only a failed posts request
     * reopens canRequestData.
     */
    @Override
    public void volleyPostError(int tag, VolleyError error) {
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadmore();
        mSmartRefreshLayout.setLoadmoreFinished(false);
        if (tag == REQUEST_LIST) {
            canRequestData = true;
        }
    }

    /**
     * The adapter holds hotTopicsDatas itself and calls back into this activity as
     * DealHotTopicListner for replies and likes.
     */
    private void initAdapter() {
        forumCircleListkAdapter = new ForumCircleListkAdapter(this, mContext, hotTopicsDatas, is600dp());
        listview.setAdapter(forumCircleListkAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts the header row: position 0 is the header and is ignored, and position
                // 3 opens adapter item 2.
                int index = position - 1;
                if (index >= 0) {
                    try {
                        HotTopic topic = (HotTopic) forumCircleListkAdapter.getItem(index);
                        if (topic != null) {
                            Intent intent = new Intent(mContext, TopicDetailsActivity.class);
                            intent.putExtra("postId", "" + topic.getPostId());
                            intent.putExtra("topictype", 4);
                            // Opens the post's details with the REQUEST_LIST request code; a
                            // failed lookup is caught and printed.
                            startActivityForResult(intent, REQUEST_LIST);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void sendReply(int postion, HotTopic hotTopic) {
        Intent intent = new Intent(mContext, TopicDetailsActivity.class);
        intent.putExtra("postId", "" + hotTopic.getPostId());
        intent.putExtra("topictype", 4);
        intent.putExtra("isshowedit", true);
        startActivityForResult(intent, REQUEST_LIST);
    }

    @Override
    public void intoOtherUserPage(int postion, HotTopic hotTopic) {

    }

    /**
     * 当前操作的item
     */
    HotTopic tempItem;

    /**
     * 当前item的位置
     */
    int postion = 0;

    @Override
    public void setLike(int isLike, int postion, HotTopic hotTopic) {
        //在三秒内多次点击无效
        if (CommonUtil.isFastThirdDoubleClick(3 * 1000)) {
            return;
        }
        // Saves the row position and item so the LIKE response can update them; a later like click
        // replaces both before its response arrives.
        this.postion = postion;
        tempItem = hotTopic;
        setLikeOrNot(isLike, hotTopic);
    }

    /**
     * 点赞或取消赞
     */
    protected void setLikeOrNot(final int tag, final HotTopic hotTopic) {
        // Without a sid it asks MemberManager to check membership, passing a Runnable that calls
        // this method again with the same arguments.
        String sid = MemberManager.getInstance().getSid();
        if (CommonUtil.isEmpty(sid)) {
            MemberManager.getInstance().executionCheckMemberIntent(TaPersonalActvity.this, new Runnable() {
                @Override
                public void run() {
                    setLikeOrNot(tag, hotTopic);
                }
            }, null);
        } else {
            // Sent with the LIKE tag so volleyPostSuccess applies the change to tempItem.
            JsonVolleyRequest.requestPost(mContext, getLikeOrNotParams(tag, hotTopic), ConstServer.getBaseAppUrl() + "/user/like", LIKE, this, null, "");
        }
    }

    /**
     * The tag passed in becomes the status field, and it is the isLike value the adapter handed to
     * setLike; unlike the other requests, timezone comes from CommonUtil.getTimeZoneText. sign is
     * put last so it is computed from the earlier entries.
     */
    private HashMap<String, String> getLikeOrNotParams(int tag, HotTopic hotTopic) {
        LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<>();
        linkPHashMap.put("sid", MemberManager.getInstance().getSid());
        linkPHashMap.put("type", "3");
        linkPHashMap.put("objId", "" + hotTopic.getPostId());
        linkPHashMap.put("status", "" + tag);
        linkPHashMap.put("time", "" + System.currentTimeMillis() / 1000);
        linkPHashMap.put("timezone", CommonUtil.getTimeZoneText());
        linkPHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkPHashMap));
        return linkPHashMap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard as the page is destroyed.
        hideKeyboard();
    }

    /**
     * canRequestData lets only one list request run at a time. It is turned back on when a list
     * response arrives or fails, so paging and pull-to-refresh stay blocked until then.
     */
    public void onLoadMoreData() {
        if (canRequestData) {
            canRequestData = false;
            // Clears hasRefresh so the response appends, and advances the page before building the
            // URL; a load-more while a request is running is dropped and the page is not advanced.
            hasRefresh = false;
            PAGEINDEX++;
            requestData();
        }
    }

    //更新个人中心相关的数据
    private void updatePersonalData(int mSignInCount, int mPlayTime, int mCalories) {
        try {
            if (mTvSignCount != null) {
                mTvSignCount.setText(mSignInCount + "");
            }
            if (mTvPracticeHour != null && mTvPracticeHourUnit != null && mTvPracticeMinute != null && mTvPracticeMinuteUnit != null) {
                // Over 60 minutes the time is split, so 125 shows 2 hours and 5 minutes; 60 or
                // less shows only the minutes with the p_play_time_d unit, so 60 shows as "60".
                if (mPlayTime > 60) {
                    mTvPracticeHour.setVisibility(View.VISIBLE);
                    mTvPracticeHourUnit.setVisibility(View.VISIBLE);
                    mTvPracticeMinute.setVisibility(View.VISIBLE);
                    mTvPracticeMinuteUnit.setVisibility(View.VISIBLE);
                    int mPracticeHour = mPlayTime / 60;
                    int mPracticeMinute = mPlayTime % 60;
                    mTvPracticeHour.setText(mPracticeHour + "");
                    mTvPracticeHourUnit.setText(getResources().getString(R.string.cn_self_practice_hour));
                    mTvPracticeMinute.setText(mPracticeMinute + "");
                    mTvPracticeMinuteUnit.setText(getResources().getString(R.string.cn_self_practice_minute));
                } else {
                    mTvPracticeHour.setVisibility(View.GONE);
                    mTvPracticeHourUnit.setVisibility(View.GONE);
                    mTvPracticeMinute.setVisibility(View.VISIBLE);
                    mTvPracticeMinuteUnit.setVisibility(View.VISIBLE);
                    mTvPracticeMinute.setText(mPlayTime + "");
                    mTvPracticeMinuteUnit.setText(getResources().getString(R.string.p_play_time_d));
                }
            }
            if (mTvCalories != null) {
                mTvCalories.setText(mCalories + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Only runs when no list request is in flight: it restarts at page 1 and sets hasRefresh
        // so the response replaces the rows.
        if (canRequestData) {
            canRequestData = false;
            hasRefresh = true;
            PAGEINDEX = 1;
            requestData();
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Delegates to onLoadMoreData, which applies the same gate as refresh.
        onLoadMoreData();
    }
}
