/*
 * Shows another user's profile page: a header with that user's details and statistics, buttons to
 * message, follow or blacklist them, and a paged, pull-to-refresh list of their posts. onCreate
 * reads the "tauid" extra, builds the views, shows the loading state and sends two requests:
 * getTauserInfo for the profile and requestData for the first page of posts. The profile reply is
 * parsed into a TaInfo and rendered by updataView. Post-list and like replies come back through
 * this activity's own volleyPostSuccess, told apart by the tags REQUEST_LIST and LIKE. Paging is
 * driven by the shared fields PAGEINDEX, hasRefresh and canRequestData, while isfollow and isBlack
 * mirror the server flags and are flipped locally after each action.
 */
package com.personal.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.imageloader.ImageLoaderOptions;
import com.rendalor.cn.listner.VolleyPostListner;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.widget.LoadMoreListView;
import com.rendalor.cn.widget.LoadMoreListView.LoadMoreListener;
import com.rendalor.cn.widget.LoadMoreListView.LoadStatus;
import com.rendalor.cn.widget.OtherPageManager;
import com.rendalor.cn.BasicActivity;
import com.rendalor.modle.Dispatch;
import com.rendalor.net.tool.JsonVolleyRequest;
import com.rendalor.view.swipyrefresh.SwipeRefreshLayout;
import com.rendalor.cn.inter.DealHotTopicListner;
import com.ixnetro.fragment.ForumCircleListkAdapter;
import com.rendalor.cn.model.bean.HotTopic;
import com.ixnetro.fragment.ShowPictureActivity;
import com.ixnetro.fragment.TopicDetailsActivity;
import com.fensario.net.utils.Logger;
import com.rendalor.cn.module.ranking.RankingTotalActivity;
import com.notification.fragment.ChatActivity;
import com.personal.modle.DialogListener;
import com.personal.modle.FollowListener;
import com.personal.modle.MyDialogUtil;
import com.rendalor.cn.model.bean.TaInfo;
import com.rendalor.cn.utils.PostsManage;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.manager.PublicDBManager;
import com.user.login.NewLogInActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Serves as its own listener for the adapter's topic callbacks, view clicks, the post-list and
 * like network replies, and pull-to-refresh. The profile and blacklist requests use separate
 * anonymous listeners instead.
 */
public class TaPersonalActvity extends BasicActivity implements DealHotTopicListner, OnClickListener, VolleyPostListner, SwipeRefreshLayout.OnRefreshListener {
    private TextView text_rank_title;
    LoadMoreListView listview;
    LinearLayout send_message_ll, add_fans_ll, add_black_ll;
    TextView add_fans_tv, add_black_tv;
    ImageView add_fans_iv;
    /**
     * Id of the user being viewed, taken from the "tauid" extra with double quotes removed. It is
     * sent as "uid" in the profile, post-list and add-blacklist requests, and passed to chat as
     * "mes_uid".
     */
    private String uid;
    private int auth;
    private String logo;
    private TextView mTxtMyfollowerNum, mTxtMyfansNum, mTxtMysocreNum, mTxtUserAuthInfo;
    /**
     * Optional row id passed in by the caller. When an unblock succeeds, it is parsed as an
     * integer and used as the _id of the ItemTable row to delete; an empty or null value skips
     * that deletion.
     */
    private String mTaPersonPosition = "";
    private TextView mTxtUserName;
    private ImageView yulequan_u_vip;
    private TextView person_artist;
    private TextView person_vip_tag;
    private LinearLayout myfollow_ll, myfans_ll;
    private ImageView mRecyAuthIcon, mRecycImgUserIcon;
    /**
     * 管理器
     */
    private OtherPageManager mOtherPageManager;
    private LinearLayout mLLPersonal;
    private TextView mTvSignCount, mTvPracticeHour, mTvPracticeHourUnit, mTvPracticeMinute, mTvPracticeMinuteUnit, mTvCalories, mTvCaloriesUnit;
    private TextView to_person_page;
    /**
     * Numeric id from the profile reply, set in getTauserInfo before updataView runs. The
     * remove-blacklist request sends this, not uid, so it stays 0 until the profile has loaded.
     */
    int userId;
    /**
     * Follow flag from the profile, where 1 means already followed. It is passed to
     * AddFansUtil.follow and flipped locally only after that call succeeds.
     */
    private int isfollow;
    /**
     * Blacklist flag from the profile, where 1 means blocked. It is changed locally around the
     * block and unblock requests so that updateBlackView reads the new state.
     */
    private int isBlack;

    /**
     * Tag for post-list requests, routed in volleyPostSuccess. It is also reused as the request
     * code when opening topic details.
     */
    private static final int REQUEST_LIST = 1;
    /**
     * Tag for like and unlike requests, so volleyPostSuccess can tell their replies apart from
     * list replies.
     */
    private static final int LIKE = 6;
    private static final String TAG = "TaPersonalActvity";
    private int muserId;
    private String username;
    /**
     * Stays empty until the profile loads; while it is empty, a tap on to_person_page opens
     * nothing.
     */
    String instructorUrl = "";
    private TextView mCompany_entrance;
    boolean isChangedFllow = false;
    /**
     * One-based page number sent as "page". Refresh resets it to 1 and load-more increments it
     * before sending.
     */
    private int PAGEINDEX = 1;
    private int PAGECOUNT = 10;
    /**
     * Backing list shared with the adapter. It is changed in place and then notifyDataSetChanged
     * is called, so replacing the list object would detach it from the adapter.
     */
    ArrayList<HotTopic> hotTopicsDatas = new ArrayList<>();
    /**
     * Adapter row of the post whose like request is in flight, used to update that row when the
     * LIKE reply arrives.
     */
    int postion = 0;
    /**
     * When true, the next successful list reply clears hotTopicsDatas before appending, which is
     * the refresh case. When false, the reply is appended, which is the load-more case. It starts
     * true so the first load replaces the list.
     */
    private boolean hasRefresh = true;
    /**
     * Guard that stops refresh and load-more from overlapping. It is cleared when one of them
     * starts and set again by a list success, a status-0 list reply or a network error.
     */
    boolean canRequestData = true;
    private LinearLayout empytlayout;
    ForumCircleListkAdapter forumCircleListkAdapter;
    /**
     * Post whose like state is being toggled. Only one is tracked, so a second like sent before
     * the first reply replaces it.
     */
    HotTopic tempItem;

    private SwipeRefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ta_person_new_swipe);
        initTiltBar();
        Intent intent = getIntent();
        uid = intent.getStringExtra("tauid");
        // The extra may arrive wrapped in quotes; removing them keeps the id usable as a plain
        // query value.
        uid = uid.replaceAll("\"", "");
        mTaPersonPosition = intent.getStringExtra("tapersonposition");
        initActionBar();
        initView();
        // Binds the loading and net-error states to the swipe layout. Retry sends both the profile
        // and the post-list requests again, because either may have failed.
        mOtherPageManager = new OtherPageManager(this,R.id.swipe_layout) {
            @Override
            public void onNetErrorRetry() {
                super.onNetErrorRetry();
                try {
                    // 请求网络，获取数据
                    getTauserInfo();
                    requestData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Only the profile request hides this loading state, on success or on error; the post-list
        // request never touches it.
        mOtherPageManager.showLoading();
        getTauserInfo();
        // The adapter must exist before any list reply arrives, because volleyPostSuccess calls
        // notifyDataSetChanged on it.
        initAdapter();
        requestData();
    }

    private void initActionBar() {
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        TextView titleName = (TextView) findViewById(R.id.titleName);
        // Logs the viewed uid next to the signed-in user's uid.
        Logger.d(TAG, "uid   " + uid + " MyUid " + MemberManager.getInstance().getUid());
        titleName.setText(getString(R.string.user_page_title));
        titleName.setVisibility(View.VISIBLE);
    }

    public void initView() {

        mRefreshLayout  = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mRefreshLayout.setOnRefreshListener(this);

        send_message_ll = (LinearLayout) findViewById(R.id.send_message_ll);
        send_message_ll.setOnClickListener(this);

        add_fans_ll = (LinearLayout) findViewById(R.id.add_fans_ll);
        add_fans_ll.setOnClickListener(this);

        add_black_ll = (LinearLayout) findViewById(R.id.add_black_ll);
        add_black_ll.setOnClickListener(this);
        add_fans_tv = (TextView) findViewById(R.id.add_fans_tv);
        add_black_tv = (TextView) findViewById(R.id.add_black_tv);
        add_fans_iv = (ImageView) findViewById(R.id.add_fans_iv);
        listview = (LoadMoreListView) findViewById(R.id.topic_list);
        // Footer view that LoadMoreListView shows while the next page is loading.
        listview.setLoadMoreView(LayoutInflater.from(mContext).inflate(R.layout.xlistview_footer, null));
        listview.setScrollingCacheEnabled(false);
        listview.setScrollContainer(false);
        listview.setSmoothScrollbarEnabled(true);
        // Reaching the list end calls onLoadMoreData, which respects the canRequestData guard.
        // Once loading ends, the footer is hidden.
        listview.setOnloadMoreListenser(new LoadMoreListener() {
            
            @Override
            public void onLoadMore(View loadmoreView) {
                onLoadMoreData();
            }
            
            @Override
            public void onLoadMoreEnd(View endView, LoadStatus loadStatus) {
                if (endView != null) {
                    endView.setVisibility(View.GONE);
                }
            }
        });
        // The header can only be added after listview has been found above.
        initHeaderView();
    }
    
    private void initHeaderView() {
        // The header is inflated without a parent and added as a list header at the end of this
        // method. Every list position is therefore shifted by one, which the item click handler
        // corrects.
        ViewGroup headerView = (ViewGroup)LayoutInflater.from(mContext).inflate(R.layout.ta_person_list_header, null);
        text_rank_title = (TextView) headerView.findViewById(R.id.text_rank_title);
        text_rank_title.setOnClickListener(this);
        empytlayout = (LinearLayout) headerView.findViewById(R.id.empytlayout);
        mRecycImgUserIcon = (ImageView) headerView.findViewById(R.id.user_icon);
        mRecyAuthIcon = (ImageView) headerView.findViewById(R.id.user_icon_auth);
        person_artist = (TextView) headerView.findViewById(R.id.person_artist);
        person_vip_tag = (TextView) headerView.findViewById(R.id.person_vip_tag);
        yulequan_u_vip = (ImageView) headerView.findViewById(R.id.yulequan_u_vip);
        mTxtUserName = (TextView) headerView.findViewById(R.id.personal_username);
        to_person_page = (TextView) headerView.findViewById(R.id.to_person_page);
        mCompany_entrance = (TextView) headerView.findViewById(R.id.company_entrance);
        myfollow_ll = (LinearLayout) headerView.findViewById(R.id.myfollow_ll);
        myfollow_ll.setOnClickListener(this);
        myfans_ll = (LinearLayout) headerView.findViewById(R.id.myfans_ll);
        myfans_ll.setOnClickListener(this);
        mTxtUserAuthInfo = (TextView) headerView.findViewById(R.id.person_auth_info_tv);
        mLLPersonal = (LinearLayout) headerView.findViewById(R.id.ll_personal);
        mTvSignCount = (TextView) headerView.findViewById(R.id.tv_sign_count);
        mTvPracticeHour = (TextView) headerView.findViewById(R.id.tv_practice_hour);
        mTvPracticeHourUnit = (TextView) headerView.findViewById(R.id.tv_practice_hour_unit);
        mTvPracticeMinute = (TextView) headerView.findViewById(R.id.tv_practice_minute);
        mTvPracticeMinuteUnit = (TextView) headerView.findViewById(R.id.tv_practice_minute_unit);
        mTvCalories = (TextView) headerView.findViewById(R.id.tv_calories);
        mTvCaloriesUnit = (TextView) headerView.findViewById(R.id.tv_calories_unit);

        mTxtMyfollowerNum = (TextView) headerView.findViewById(R.id.myfollow_tv);
        mTxtMyfansNum = (TextView) headerView.findViewById(R.id.myfans_tv);
        mTxtMysocreNum = (TextView) headerView.findViewById(R.id.myscore_tv);
        
        // Records the stat event, then lets MemberManager.executionCheckMemberIntent decide
        // whether to run the runnable that opens the instructor page.
        to_person_page.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {

                Stat.stat(TaPersonalActvity.this, "035");

                MemberManager.getInstance().executionCheckMemberIntent(TaPersonalActvity.this, new Runnable() {
                    @Override
                    public void run() {
                        if (!CommonUtil.isEmpty(instructorUrl)) {
                            String sid = "";
                            try {
                                // The session is appended starting with '&', so instructorUrl is
                                // expected to already contain a query string. If reading the sid
                                // throws, the page still opens without it.
                                sid = "&sid="+ MemberManager.getInstance().getSid() + "&app=1";
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Dispatch.enterWebBrowser(TaPersonalActvity.this, instructorUrl + sid);
                        }
                    }
                }, null);
                
            }
        });
        listview.addHeaderView(headerView);
    }

    private void updateUserIcon(ImageView userIcon, String userIconUrl) {
        // Loads the avatar asynchronously with the shared avatar display options.
        imageLoader.displayImage(userIconUrl, userIcon, ImageLoaderOptions.getDefaultAvatorOption(10));
    }

    /**
     * Copies the fields used later by clicks into activity state (instructorUrl, muserId,
     * username, logo, auth, isfollow, isBlack), then renders the header. Message, follow and
     * blacklist clicks all require username to be non-empty, so they do nothing until this has
     * run.
     */
    public void updataView(TaInfo taInfo) {
        instructorUrl = taInfo.getInstructor_url();
        muserId = taInfo.getUserId();
        username = taInfo.getUsername();
        logo = taInfo.getLogo();
        final int gender = taInfo.getGender();
        int isVip = taInfo.getIsVip();
        auth = taInfo.getAuth();
        String authTitle = taInfo.getAuthTitle();
        String provinceName = taInfo.getProvinceName();
        String cityName = taInfo.getCityName();
        int instructor = taInfo.getInstructor();
        // INVISIBLE rather than GONE keeps the entry's space in the layout when the user is not an
        // instructor.
        if (instructor > 0) {
            to_person_page.setVisibility(View.VISIBLE);
        } else {
            to_person_page.setVisibility(View.INVISIBLE);
        }

        int fans = taInfo.getFans();
        int follows = taInfo.getFollows();
        int signCount = taInfo.getSignCount();
        int points = taInfo.getPoints();
        isfollow = taInfo.getIsFollow();
        isBlack = taInfo.getIsBlack();
        final int finish_session = taInfo.getFinish_session();
        final int finish_plan = taInfo.getFinish_plan();
        mTxtUserName.setText(username);


        // 同步UI
        int play_time = taInfo.getPlay_time();
        int calories = taInfo.getCalories();
        // Sign-in count, practice time and calories are formatted separately in
        // updatePersonalData.
        updatePersonalData(signCount, play_time, calories);

        // 头像
        updateUserIcon(mRecycImgUserIcon, logo);
        // The click reads the logo field when tapped, so a later profile reload is picked up.
        mRecycImgUserIcon.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	MemberManager membermanager = MemberManager.getInstance();
        			Intent mintent = new Intent();
        			mintent.putExtra("piction_path", logo);
        		    mintent.putExtra("from", 1);
        			mintent.setClass(TaPersonalActvity.this, ShowPictureActivity.class);
        			startActivity(mintent);
            }
        });
        yulequan_u_vip.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Dispatch.enterVipPage(TaPersonalActvity.this);
                Stat.stat(Yoga.getInstance(), "050");
            }
        });

        // 艺人
        if (taInfo.getArtist() > 0) {
            person_artist.setVisibility(View.VISIBLE);
            person_artist.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                	Intent mintent = new Intent();
                	mintent.setClass(TaPersonalActvity.this, AuthInfoActivity.class);
                	mintent.putExtra("type", 1);
                	startActivity(mintent);
                }
            });
        } else {
            person_artist.setVisibility(View.GONE);
        }

        // 认证
        if (auth == 1) {
            mRecyAuthIcon.setVisibility(View.VISIBLE);
            person_vip_tag.setVisibility(View.VISIBLE);
            person_vip_tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                	Intent mintent = new Intent();
                	mintent.setClass(TaPersonalActvity.this, AuthInfoActivity.class);
                	mintent.putExtra("type", 0);
                	startActivity(mintent);
                }
            });
        }else{
        	person_vip_tag.setVisibility(View.GONE);
        	mRecyAuthIcon.setVisibility(View.GONE);
        }


        // vip
        if (isVip == 1) {
            yulequan_u_vip.setBackgroundResource(R.drawable.icon_vipyellow_s);
        } else {
        	yulequan_u_vip.setBackgroundResource(R.drawable.icon_vip_s);
        }

        // Same rendering as updateFansView, applied here to the state loaded from the server.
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

        // The auth title line is hidden when the server sends an empty title.
        if (!CommonUtil.isEmpty(authTitle)) {
            mTxtUserAuthInfo.setVisibility(View.VISIBLE);
            mTxtUserAuthInfo.setText(authTitle);
        } else {
            mTxtUserAuthInfo.setVisibility(View.GONE);
        }

        // The counts are set as strings; passing an int to setText would be read as a resource id.
        mTxtMyfollowerNum.setText(follows + "");
        mTxtMyfansNum.setText(fans + "");
        mTxtMysocreNum.setText(points + "");

    }

    /**
     * Renders the follow button from the given flag, where 1 shows the "cancel" text and the
     * followed icon. It is called after a successful toggle.
     */
    public void updateFansView(int isfollow) {
        if (isfollow == 1) {
            add_fans_iv.setImageResource(R.drawable.has_fans_icon);
            add_fans_tv.setText(getString(R.string.cancel_add_fans));
        } else {
            add_fans_tv.setText(getString(R.string.follow));
            add_fans_iv.setImageResource(R.drawable.add_fans_icon);
        }
    }

    /**
     * Renders the blacklist button. When the flag is not 1 and a caller row id was passed in, it
     * also deletes that row from the local ItemTable; a failed delete is only logged.
     */
    public void updateBlackView(int isbalck) {
        if (isbalck == 1) {
            add_black_tv.setText(getString(R.string.remove_black));
        } else {
            add_black_tv.setText(getString(R.string.add_balck_title));
            if (mTaPersonPosition != null && !mTaPersonPosition.equals("")) {
                int position = Integer.valueOf(mTaPersonPosition).intValue();
                try {
                    PublicDBManager.getInstence(this).getSycSqlite().delete("ItemTable", "_id=?", new String[] { position + "" });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the profile GET URL. A LinkedHashMap keeps the order uid, sid, time, timezone. The
     * time is in whole seconds: for example, 12345678 ms becomes 12345.
     */
    public String getTauserInfoUrl() {
        int time = (int) (System.currentTimeMillis() / 1000);
        LinkedHashMap<String, String> mHashMap = new LinkedHashMap<String, String>();
        MemberManager manager = MemberManager.getInstance();
        String sid = manager.getSid();
        mHashMap.put("uid", uid);
        mHashMap.put("sid", sid);
        mHashMap.put("time", time + "");
        mHashMap.put("timezone", "8");

        String s = CommonUtil.get4linkedHashMap2String(mHashMap);
        s = ConstServer.getBaseAppUrl() + "/user/friendInfo?" + s;
        return s;
    }

    public void getTauserInfo() {
        // Tag 1 here only matters to this anonymous listener, not to the activity's own
        // volleyPostSuccess.
        JsonVolleyRequest.requestGet(TaPersonalActvity.this, getTauserInfoUrl(), 1, new VolleyPostListner() {
            @Override
            public void volleyPostSuccess(int tag, JSONObject response) {

                // Loading is hidden for any reply, even when status is not 1. In that case the
                // header stays unfilled.
                TaPersonalActvity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mOtherPageManager.hideLoading ();
                    }
                });

                try {
                    Log.i("resopsp", response + "");
                    JSONObject result = null;
                    int status = response.getInt("status");
                    switch (status) {
                        case 1:
                            // Both "result" and its "logo" member are read as JSON text and parsed
                            // again. If either is missing or not an object, the constructor
                            // throws, the catch logs it and the header is not filled.
                            result = new JSONObject(response.optString("result"));
                            userId = result.optInt("userId");
                            String username = result.optString("username");
                            JSONObject logojson = new JSONObject(result.optString("logo"));
                            String logo_middle = logojson.optString("middle");
                            int gender = result.optInt("gender");
                            int isVip = result.optInt("isVip");
                            int auth = result.optInt("auth");
                            String authTitle = result.optString("authTitle");
                            String provinceName = result.optString("provinceName");
                            String cityName = result.optString("cityName");
                            int fans = result.optInt("fans");
                            int follows = result.optInt("follows");
                            int signCount = result.optInt("signCount");
                            int points = result.optInt("points");
                            int isFollow = result.optInt("isFollow");
                            int isBlack = result.optInt("isBlack");
                            int artist = result.optInt("artist");
                            // The server names session_count and program_count are mapped onto the
                            // TaInfo fields finish_session and finish_plan.
                            int finish_session = result.optInt("session_count");
                            int finish_plan = result.optInt("program_count");
                            int play_time = result.optInt("play_time");
                            int calories = result.optInt("calories");
                            int instructor = result.optInt("instructor");
                            String instructoruurl = result.optString("instructor_url");

                            TaInfo taInfo = new TaInfo();
                            taInfo.setUserId(userId);
                            taInfo.setFinish_session(finish_session);
                            taInfo.setFinish_plan(finish_plan);
                            taInfo.setInstructor(instructor);
                            taInfo.setInstructor_url(instructoruurl);
                            taInfo.setLogo(logo_middle);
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
                            updataView(taInfo);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void volleyPostError(int tag, VolleyError error) {
                error.printStackTrace();
                
                TaPersonalActvity.this.runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        mOtherPageManager.hideLoading ();
                        mOtherPageManager.showNetError ();
                    }
                });
            }
        }, null, "");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back key press is consumed here so that goBack runs instead of the default handling;
        // key-up events and other keys fall through.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void goBack() {
        // Returns RESULT_OK to the caller on every exit through back or the back icon.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        // An empty session means the user is not signed in. The message, follow and blacklist
        // actions then open the login screen instead.
        String sid = MemberManager.getInstance().getSid();
        switch (v.getId()) {
            case R.id.back:
                hideKeyboard();
                goBack();
                break;
            case R.id.text_rank_title:
                Intent rankingIntent = new Intent();
                rankingIntent.setClass(TaPersonalActvity.this, RankingTotalActivity.class);
                startActivity(rankingIntent);
                break;
            case R.id.myfollow_ll:
                // 关注
                Intent intentFollow = new Intent();
                intentFollow.putExtra("mkey", "TaFollowActivity");
                // Passes muserId, which is 0 before the profile has loaded.
                intentFollow.putExtra("userId", muserId);
                intentFollow.setClass(TaPersonalActvity.this, TaFollowActivity.class);
                startActivity(intentFollow);
                break;
            case R.id.myfans_ll:
                Intent intentFans = new Intent();
                intentFans.putExtra("mkey", "TaFansActivity");
                intentFans.putExtra("userId", muserId);
                intentFans.setClass(TaPersonalActvity.this, TaFansActivity.class);
                startActivity(intentFans);
                break;
            case R.id.send_message_ll:
                if (!CommonUtil.isEmpty(sid)) {
                    try {
                        // A non-empty username serves as the sign that the profile has loaded;
                        // before that, tapping does nothing.
                        if (username != null && !username.equals("")) {
                            Intent intentChat = new Intent();
                            intentChat.putExtra("mes_uid", uid + "");
                            intentChat.putExtra("logo_url", logo + "");
                            intentChat.putExtra("username", username + "");
                            intentChat.putExtra("auth", auth);
                            intentChat.setClass(TaPersonalActvity.this, ChatActivity.class);
                            startActivity(intentChat);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intentLogin = new Intent(TaPersonalActvity.this, NewLogInActivity.class);
                    startActivity(intentLogin);
                }
                break;
            case R.id.add_fans_ll:
                if (!CommonUtil.isEmpty(sid)) {
                    if (username != null && !username.equals("")) {
                        // The current flag is passed in so the helper knows which way to toggle.
                        // On success the flag is flipped and the signed-in user's follow count is
                        // adjusted: a flag of 1 becomes 0 with the count decreased, and 0 becomes
                        // 1 with the count increased. The error callback leaves everything
                        // unchanged.
                        new AddFansUtil(TaPersonalActvity.this).follow(isfollow, uid,new FollowListener(){
                            @Override
                            public void success() {

                                Log.i("isFollow", "" + isfollow);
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
                    Intent intentLogin = new Intent(TaPersonalActvity.this, NewLogInActivity.class);
                    startActivity(intentLogin);
                }
                break;
            case R.id.add_black_ll:
                // 黑名单 点击事件

                if (!CommonUtil.isEmpty(sid)) {
                    if (username != null && !username.equals("")) {
                        if (isBlack == 1) {
                            // 如果是黑名单 删除黑名单
                            isBlack = 0;
                            removeBlackList();
                        } else {
                            // Blocking asks for confirmation first. The flag is set right after
                            // the request is queued, so the success callback relies on its reply
                            // arriving after this assignment.
                            new MyDialogUtil(TaPersonalActvity.this).ShowDialog("", getString(R.string.add_black),1,"","",new DialogListener() {
                                @Override
                                public void onclick() {
                                    addUserToBlackList();
                                    isBlack = 1;
                                }

                                @Override
                                public void oncancel() {
                                }
                            });
                        }
                    }
                } else {
                    Intent intentLogin = new Intent(TaPersonalActvity.this, NewLogInActivity.class);
                    startActivity(intentLogin);
                }
                break;

        }

    }

    public void addFollowers() {
        // Increments the signed-in user's cached follow count by one.
        MemberManager.getInstance().setFollow(MemberManager.getInstance().getFollow()+1);
    }

    public void removefollowers() {
         // Decrements the cached count but never below zero: a count of 0 stays 0.
         int follow= MemberManager.getInstance().getFollow();
        if (follow > 0) {
            MemberManager.getInstance().setFollow(follow-1);
        }
    }

    /**
     * Builds the signed POST parameters for unblocking. The signature is computed over sid, type,
     * time, timezone and userId first and only then added as "sign", so it does not cover itself.
     */
    public LinkedHashMap<String, String> removelackListLinkParams() {
        LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
        int time = (int) (System.currentTimeMillis() / 1000);
        MemberManager manager = MemberManager.getInstance();
        String sid = manager.getSid();
        linkPHashMap.put("sid", sid);
        linkPHashMap.put("type", "1");
        linkPHashMap.put("time", time + "");
        linkPHashMap.put("timezone", "8");
        linkPHashMap.put("userId", userId + "");
        Log.i("userid", userId + "");
        //get sign
        String sign = CommonUtil.post4linkedHashMap2String(linkPHashMap);
        linkPHashMap.put("sign", sign);
        return linkPHashMap;
    }

    public void removeBlackList() {
        // The reply's "result" is JSON text holding its own "result" string; "success" re-renders
        // the button. The server's error_desc is toasted in every case, and exceptions and network
        // errors are ignored.
        JsonVolleyRequest.requestPost(getApplicationContext(), removelackListLinkParams(), ConstServer.getBaseAppUrl() + "/user/removeBlack", 1, new VolleyPostListner() {
            @Override
            public void volleyPostSuccess(int tag, JSONObject response) {
                try {
                    JSONObject addBlackListResponse = new JSONObject(response.optString("result"));
                    String isSucceed = addBlackListResponse.optString("result");
                    if (isSucceed.equals("success")) {
                        // 成功
                        updateBlackView(isBlack);
                    }
                    String error_desc = response.optString("error_desc");
                    CommonUtil.showToast(mContext, error_desc);

                } catch (Exception e) {
                }
            }

            @Override
            public void volleyPostError(int tag, VolleyError error) {
            }
        }, null, "addUserToBlackList");
    }

    /**
     * Same signing scheme as the unblock parameters, but identifies the target by the uid string
     * rather than the numeric userId.
     */
    public LinkedHashMap<String, String> addToBlackListLinkParams() {
        LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();

        int time = (int) (System.currentTimeMillis() / 1000);

        MemberManager manager = MemberManager.getInstance();
        String sid = manager.getSid();

        linkPHashMap.put("sid", sid);
        linkPHashMap.put("time", time + "");
        linkPHashMap.put("timezone", "8");
        linkPHashMap.put("uid", uid);

        //get sign
        String sign = CommonUtil.post4linkedHashMap2String(linkPHashMap);
        linkPHashMap.put("sign", sign);

        return linkPHashMap;
    }

    public void addUserToBlackList() {
        // On "success" the button is re-rendered from isBlack and a success toast is shown; any
        // other result shows the failure toast. Parse errors and network errors produce no
        // feedback.
        JsonVolleyRequest.requestPost(getApplicationContext(), addToBlackListLinkParams(), ConstServer.getBaseAppUrl() + "/user/addBlackList", 1, new VolleyPostListner() {
            @Override
            public void volleyPostSuccess(int tag, JSONObject response) {
                try {
                    JSONObject addBlackListResponse = new JSONObject(response.optString("result"));
                    String isSucceed = addBlackListResponse.optString("result");
                    if (isSucceed.equals("success")) {
                        // 成功
                        updateBlackView(isBlack);
                        CommonUtil.showToast(TaPersonalActvity.this, getString(R.string.operation_suc));
                    }else{
                    	CommonUtil.showToast(TaPersonalActvity.this, getString(R.string.operation_fail));
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void volleyPostError(int tag, VolleyError error) {

            }
        }, null, "addUserToBlackList");
    }

    private void requestData() {
        // The reply goes to this activity's volleyPostSuccess under REQUEST_LIST.
        JsonVolleyRequest.requestGet(mContext,getPostUrl(), REQUEST_LIST, this,null,"");
    }




    /**
     * Returns a progress dialog with the "following" message but does not show it; the caller has
     * to call show.
     */
    public ProgressDialog showProgressDialog() {
        ProgressDialog mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(getString(R.string.following));
        return mProgressDialog;
    }

    /**
     * The URL is built from the current PAGEINDEX and PAGECOUNT, so the paging fields must be set
     * before requestData is called.
     */
    protected String getPostUrl() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        int type = 6;
        map.put("type", "" + type);
        map.put("uid", uid);
        map.put("order", "1");

        String sid = "";
        MemberManager manager = MemberManager.getInstance();
        sid = manager.getSid();

        map.put("sid", sid);
        map.put("page", "" + PAGEINDEX);
        map.put("size", "" + PAGECOUNT);
        map.put("time", "" + System.currentTimeMillis() / 1000);
        map.put("timezone", "8");
        StringBuilder url = new StringBuilder(ConstServer.getBaseAppUrl() + "/yogacircle/getPostsListByType");
        url.append("?");
        url.append(CommonUtil.get4linkedHashMap2String(map));
        return url.toString();
    }

    @Override
    public void volleyPostSuccess(int tag, JSONObject response) {
        try {
            JSONObject result = null;
            int status = response.optInt("status");
            switch (status) {
                case 1:
                    switch (tag) {
                        case REQUEST_LIST:
                            final Object object = response.opt("result");
                            ArrayList<HotTopic> hotTopics = null;
                            // Parses the "result" member into topics; the three trailing zeros and
                            // the false flag are passed to the parser unchanged.
                            hotTopics = HotTopic.parseHotTopicDatas(false, object, 0, 0, 0);
                            // Example: a refresh that returns 10 posts leaves 10 in the list; a
                            // following load-more returning 4 makes 14. An empty page adds
                            // nothing.
                            if (hasRefresh) {
                                hotTopicsDatas.clear();
                            }
                            if (hotTopics.size() > 0) {
                                hotTopicsDatas.addAll(hotTopics);
                            } else {
                                String error_desc = response.optString("error_desc");
                            }
                            forumCircleListkAdapter.notifyDataSetChanged();
                            // The footer is finished after every page, whether or not any posts
                            // came back.
                            listview.finishLoadMore(LoadStatus.LOADEND);
                            mRefreshLayout.setRefreshing(false);
                            // The empty-state view lives in the header and is shown only when the
                            // adapter has no rows after this reply.
                            if (forumCircleListkAdapter.getCount() > 0) {
                                empytlayout.setVisibility(View.GONE);
                            }else{
                                empytlayout.setVisibility(View.VISIBLE);
                            }
                            canRequestData = true;
                            break;
                        case LIKE:
                            int is_Like = 0;
                            int like = 0;
                            result = response.optJSONObject("result");
                            String isSucceed = result.optString("result");
                            // Toggles tempItem locally once the server accepts. Example: liked 5
                            // with isLike 1 becomes 4 and 0; liked 0 with isLike 1 goes to -1 and
                            // is clamped to 0; liked 5 with isLike 0 becomes 6 and 1.
                            if (isSucceed.equals("success")) {
                                is_Like = tempItem.getIsLike();
                                like = tempItem.getLiked();
                                if (is_Like > 0) {
                                    like--;
                                    if (like > 0) {
                                        tempItem.setLiked(like);
                                    } else {
                                        tempItem.setLiked(0);
                                    }
                                    tempItem.setIsLike(0);
                                } else {
                                    like++;
                                    tempItem.setLiked(like);
                                    tempItem.setIsLike(1);
                                }

                                forumCircleListkAdapter.update(postion, tempItem);
                            }
                            break;
                    }
                    break;
                case 0:
                    // Only a list request needs its spinner, footer and guard reset; the error
                    // toast is shown for both tags.
                    if (tag == REQUEST_LIST) {
                        mRefreshLayout.setRefreshing(false);
                        listview.finishLoadMore(LoadStatus.LOADEND);
                        canRequestData = true;
                    }
                    String error_desc = response.optString("error_desc");
                    CommonUtil.showToast(mContext, error_desc);
                    break;
            }
        } catch (Exception e) {
            // A reply that fails to parse still stops the refresh spinner.
            mRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }

    @Override
    public void volleyPostError(int tag, VolleyError error) {
        // On a network error the spinner stops and the guard reopens, so the next refresh or
        // load-more can run.
        mRefreshLayout.setRefreshing(false);
        canRequestData = true;
    }


    private void initAdapter() {
        // The adapter shares hotTopicsDatas and reports like and reply actions back to this
        // activity as a DealHotTopicListner.
        forumCircleListkAdapter = new ForumCircleListkAdapter(this, mContext, hotTopicsDatas, false, imageLoader,is600dp());
        listview.setAdapter(forumCircleListkAdapter);
        listview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// 减去列表头
            	position = position-1;
            	// Position 0 is the header and becomes -1, so it is skipped; a row at list
            	// position 3 maps to adapter item 2.
            	if(position >= 0){
            		try {
            			HotTopic item;
            			item = (HotTopic) forumCircleListkAdapter.getItem(position);
            			if (item != null) {
                            // 话题详情
            				Intent intent = new Intent(mContext, TopicDetailsActivity.class);
            				intent.putExtra("postId", "" + item.getPostId());
            				intent.putExtra("topictype", 4);
            				// Opens the topic with topictype 4 and REQUEST_LIST as the request
            				// code.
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
        // Same as an item tap, but also asks the details screen to show the reply editor.
        intent.putExtra("isshowedit", true);
        startActivityForResult(intent, REQUEST_LIST);
    }

    @Override
    public void intoOtherUserPage(int postion, HotTopic hotTopic) {

    }

    @Override
    public void setLike(int isLike, int postion, HotTopic hotTopic) {
        // Taps that CommonUtil.isFastThirdDoubleClick reports as rapid repeats within 3000 ms are
        // dropped. Otherwise the row and post are stored for the LIKE reply before the request is
        // sent.
        if (!CommonUtil.isFastThirdDoubleClick(3000)) {
            this.postion = postion;
            tempItem = hotTopic;
            setLikeOrNot(isLike, hotTopic);
        }
    }

    protected void setLikeOrNot(final int tag, final HotTopic hotTopic) {
        String sid = MemberManager.getInstance().getSid();
        // When no session exists, the member check is asked to run this same method again. With a
        // session, the like is posted and its reply comes back under LIKE.
        if (CommonUtil.isEmpty(sid)) {
            MemberManager.getInstance().executionCheckMemberIntent(this, new Runnable() {
                @Override
                public void run() {
                    setLikeOrNot(tag, hotTopic);
                }
            }, null);
        } else {
            JsonVolleyRequest.requestPost(mContext, getLikeOrNotParams(tag, hotTopic), ConstServer.getBaseAppUrl() + "/user/like", LIKE,
                    this, null, "");
        }
    }

    /**
     * The "status" value is the isLike value passed in by the adapter. Unlike the other requests,
     * which send "8", timezone comes from PostsManage here; the signature is added last, after all
     * other fields.
     */
    private HashMap<String, String> getLikeOrNotParams(int tag, HotTopic hotTopic) {
        LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
        linkPHashMap.put("sid", MemberManager.getInstance().getSid());
        linkPHashMap.put("type", "" + 3);
        linkPHashMap.put("objId", "" + hotTopic.getPostId());
        linkPHashMap.put("status", "" + tag);
        linkPHashMap.put("time", "" + System.currentTimeMillis() / 1000);
        linkPHashMap.put("timezone", PostsManage.getTimeZoneText());
        //get sign
        String sign = CommonUtil.post4linkedHashMap2String(linkPHashMap);
        linkPHashMap.put("sign", sign);
        return linkPHashMap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides any soft keyboard still open when the screen is destroyed.
        hideKeyboard();
    }

    @Override
    public void onRefresh() {
        // Without a network connection the spinner is stopped at once and a toast is shown. If a
        // request is already in flight, the refresh is ignored and the spinner keeps running until
        // that reply arrives.
        if(!checkNet()){
            mRefreshLayout.setRefreshing(false);
            CommonUtil.showToast(mContext, getString(R.string.err_net_toast));
        }else if(canRequestData){
            canRequestData = false;
            // A refresh replaces the list from page 1.
            hasRefresh = true;
            PAGEINDEX = 1;
            requestData();
        }
    }
    public void onLoadMoreData() {
        if(canRequestData){
            canRequestData = false;
            // A load-more appends the next page. The page number is raised before sending, so a
            // failed request still leaves it advanced.
            hasRefresh = false;
            ++PAGEINDEX;
            requestData();
        }
    }

    /**
     * Formats the practice statistics. The null checks guard against header views that have not
     * been found.
     */
    private void updatePersonalData(int mSignInCount, int mPlayTime, int mCalories) {
        try {
            if (mTvSignCount != null) {
                mTvSignCount.setText(mSignInCount + "");
            }
            if (mTvPracticeHour != null && mTvPracticeHourUnit != null && mTvPracticeMinute != null && mTvPracticeMinuteUnit != null) {
                // More than 60 minutes is split into hours and minutes: 135 shows 2 h 15 min.
                // Exactly 60 is shown as 60 with the plain play-time unit.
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
            if (mTvCalories != null && mTvCaloriesUnit != null) {
                // More than 1000 is shown divided by 1000 with the "k" unit: 2500 becomes 2.5.
                // Exactly 1000 keeps the plain unit.
                if (mCalories > 1000) {
                    float mRealCalories = (float) mCalories / 1000;
                    mTvCalories.setText(mRealCalories + "");
                    mTvCaloriesUnit.setText(getResources().getString(R.string.p_calories_k_d));
                } else {
                    mTvCalories.setText(mCalories + "");
                    mTvCaloriesUnit.setText(getResources().getString(R.string.p_calories_d));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
