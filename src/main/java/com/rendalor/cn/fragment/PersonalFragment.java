/*
 * Shows the member's profile screen (avatar, name, VIP state, sign-in count, play time, calories,
 * follow counts and points) and sends taps on its entries to the related screens. Profile data
 * lives in the MemberManager singleton. onResume binds views in findView, paints them from cached
 * data in init, then posts a login request; the response is written back into MemberManager and
 * painted again by a second init call. A sign-in goes through SignInTask, updates MemberManager,
 * shows a dialog or toast, and refreshes the counters via updataSignView. Two receivers are
 * registered when the view is built and released in onDestroy.
 */
package com.rendalor.cn.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.cn.R;
import com.rendalor.cn.RecommendActivity;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.activity.AuthInfoActivity;
import com.rendalor.cn.activity.CreditActivity;
import com.rendalor.cn.activity.EditInfoActivity;
import com.rendalor.cn.module.my.MyCollectActivity;
import com.rendalor.cn.module.my.MyCouponActivity;
import com.rendalor.cn.activity.MyEnterprisementActivity;
import com.rendalor.cn.activity.MyFansActivity;
import com.rendalor.cn.activity.MyFollowerActivity;
import com.rendalor.cn.activity.MySessionActivity;
import com.rendalor.cn.module.topic.main.MyTopicActivity;
import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.activity.ShareActivity;
import com.rendalor.cn.activity.ShareSignImageActivity;
import com.rendalor.cn.activity.ShowAchievementActivity;
import com.rendalor.cn.activity.ShowPictureActivity;
import com.rendalor.cn.activity.WelcomeActivity;
import com.rendalor.cn.activity.YXMActivity;
import com.rendalor.cn.activity.YouZanSpecialActivity;
import com.rendalor.cn.BasicTrackFragment;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.BMmanager;
import com.rendalor.cn.manager.BombBoxManager;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.module.music.MediationAndMusicActivity;
import com.rendalor.cn.module.ranking.RankingTotalActivity;
import com.rendalor.cn.netrequest.FailedTaskManager;
import com.rendalor.cn.netrequest.SignInTask;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PostsManage;
import com.rendalor.cn.utils.PreferenceUitl;
import com.rendalor.cn.widget.sharesdk.SelectShareAllDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolJSONTask;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.taltarex.fragment.SettingActivity;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that is also the click listener for the views whose ids appear in its onClick switch;
 * the other views get their own anonymous listeners.
 */
public class PersonalFragment extends BasicTrackFragment implements OnClickListener {
    private final static String tag = "PersonalFragment";
    /**
     * Assigned in onResume and again in init; setParseForUsers and the login callback read it, so
     * it must be set before enterLoginIn runs.
     */
    private MemberManager manager;
    private LinearLayout my_collect;
    private LinearLayout ll_rank;
    /**
     * mUserLiner and mYoukeLiner are the member and guest blocks; init always shows exactly one of
     * them, chosen by whether a sid is stored.
     */
    private LinearLayout mUserLiner;
    private LinearLayout mYoukeLiner;
    private RelativeLayout rela_vip;

    private TextView vip_opration_hint;
    private TextView vip_opration;
    private TextView finish_session_count, finish_session_count_unit;
    private TextView finish_plan_count, finish_plan_count_unit;

    private TextView singcout;
    private LinearLayout mLLSign;
    private LinearLayout liner_achievement;
    private ImageView mIvSign;
    private RelativeLayout titleView;
    private TextView edit_tv;
    private ImageView actionbarLeftView;
    private SimpleDraweeView mRecycImgUserIcon;
    private ImageView mRecyAuthIcon;
    private TextView person_artist;
    private TextView person_vip_tag;
    private TextView to_person_page;
    //用户名
    private TextView mTxtUserName;
    private TextView mTxtUserAuthInfo;
    private TextView mTxtMyfollowerNum;
    private TextView mTxtMyfansNum;
    private TextView mTxtMysocreNum;
    private RelativeLayout edit_info_pre;
    private LinearLayout mLinTopictitle;
    private LinearLayout mLinYogamusic;
    private LinearLayout mLinIvitefriends;
    private LinearLayout mLinRecommend;
    private TextView text_rank_title;
    private ImageView yulequan_u_vip;
    private TextView edit_text;
    private LinearLayout mMySession_layout;
    private LinearLayout mMyPlan_layout;
    private LinearLayout mMyTopic_layout;
    private LinearLayout mMyEnterprise_layout;
    private LinearLayout mTestLayout;
    private LinearLayout myfollow_ll;
    private LinearLayout myfans_ll;
    private LinearLayout score_ll;
    private TextView main_title_name;
    private TextView mCompany_entrance;

    private BroadcastReceiver mUpdateReceiver;
    private ImageView read_point;
    private LinearLayout yxm_item;

    /**
     * Read by findView on every resume, so a call to hideOprationBar keeps the title bar hidden
     * across later refreshes too.
     */
    private boolean isShowTitle = true;
    /**
     * Action listened for by MyBroadcastReceiver; any broadcast carrying it makes the fragment
     * re-check the music player and sync the animation.
     */
    public static final String BROADCAST_ACTION = "receiver";
    /**
     * sginCount and the four fields below keep the texts last put on screen; showAchievement
     * forwards them as extras, so they stay null until init or updataSignView has filled them.
     */
    private String sginCount;
    private String sessionC;
    private String sessionU;
    private String caloriesC;
    private String caloriesU;
    private ImageView music_animation;
    /**
     * Taken from music_animation each time play state is checked; start and stop act on whatever
     * drawable the image view holds at that moment.
     */
    private AnimationDrawable animationDrawable;
    private LinearLayout mLLMyYZOrder;// 我的有赞商城订单
    private LinearLayout mLLMyCoupon;// 我的有赞优惠券
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Root inflated in onCreateView; findView looks up every child through it, so findView must
     * not run before onCreateView.
     */
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Each time the view is built, the personal flag in the notification preferences is
        // cleared to false.
        PreferenceUitl.setSharedPreBoolean(getActivity(), "notification", "personal", false);
        // Registered before inflation; the receiver writes to read_point, which findView only
        // assigns on the first onResume.
        registJpushReceiver();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_personal_new, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registered on the hosting activity, so it keeps receiving until onDestroy unregisters
        // it, not just while the view is visible.
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION);
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * May be called before the views exist; titleView is null then and only the flag is stored,
     * which findView applies later.
     */
    public void hideOprationBar() {
        isShowTitle = false;
        if (titleView != null)
            titleView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters: findView binds the views, init paints them from cached MemberManager
        // data, and only then is the login request sent. Its success handler calls init again with
        // the fresh values.
        manager = MemberManager.getInstance();
        findView();
        init();
        //登录接口
        enterLoginIn(setParseForUsers());
    }

    /**
     * Builds and registers a receiver for the updatenotification action. The content extra must be
     * a JSON object string; when its message_type is 1 the unread dot is shown. Nothing here hides
     * the dot again; findView sets it from the yxm_custom preference on each resume.
     */
    private void registJpushReceiver() {
        mUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String content = intent.getStringExtra("content"); // 快讯内容
                // 当快讯content内容的message_type为1时，显示小红点
                try {
                    // Content that is not valid JSON raises JSONException, which is printed and
                    // leaves the dot unchanged; optInt gives 0 when message_type is absent, so no
                    // dot either.
                    JSONObject custom_jsonObject = new JSONObject(content);
                    int type = custom_jsonObject.optInt("message_type");
                    if (type == 1) {
                        read_point.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("updatenotification");
        getActivity().registerReceiver(mUpdateReceiver, intentFilter);
    }

    /**
     * Looks up every view through mView and wires the listeners that don't depend on member data.
     * It runs on each onResume, so titles, the sign icon and these listeners are reset every time
     * the fragment returns; member-specific state is applied afterwards by init.
     */
    private void findView() {
        my_collect = (LinearLayout) mView.findViewById(R.id.my_collect);
        ll_rank = (LinearLayout) mView.findViewById(R.id.ll_rank);
        titleView = (RelativeLayout) mView.findViewById(R.id.session_titlebar);
        main_title_name = (TextView) titleView.findViewById(R.id.main_title_name);
        main_title_name.setText(getActivity().getString(R.string.person_title));
        mLLSign = (LinearLayout) mView.findViewById(R.id.ll_sign);
        mLLSign.setOnClickListener(this);
        mIvSign = (ImageView) mView.findViewById(R.id.iv_sign);
        // Starts from the not-signed look; init switches to the signed icon and text when
        // getIssignIn returns 1.
        mIvSign.setImageResource(R.drawable.cn_personal_setting_sign);
        edit_tv = (TextView) titleView.findViewById(R.id.edit_tv);
        edit_tv.setText(getActivity().getString(R.string.cn_personal_sign_text));
        // Applies a hideOprationBar call that may have happened before the views were found.
        if (isShowTitle) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        actionbarLeftView = (ImageView) mView.findViewById(R.id.iv_setting);
        actionbarLeftView.setVisibility(View.VISIBLE);
        actionbarLeftView.setOnClickListener(this);
        ll_rank.setOnClickListener(this);
        my_collect.setOnClickListener(this);

        vip_opration_hint = (TextView) mView.findViewById(R.id.vip_opration_hint);
        rela_vip = (RelativeLayout) mView.findViewById(R.id.rela_vip);
        rela_vip.setOnClickListener(this);
        vip_opration = (TextView) mView.findViewById(R.id.vip_opration);
        vip_opration.setOnClickListener(this);
        // Both blocks are only found here; their visibility is decided by init from the stored
        // sid.
        mUserLiner = (LinearLayout) mView.findViewById(R.id.user_ll);
        mYoukeLiner = (LinearLayout) mView.findViewById(R.id.youke_ll);
        edit_info_pre = (RelativeLayout) mView.findViewById(R.id.edit_info_pre);
        edit_info_pre.setOnClickListener(this);

        mRecycImgUserIcon = (SimpleDraweeView) mView.findViewById(R.id.user_icon);
        mRecyAuthIcon = (ImageView) mView.findViewById(R.id.user_icon_auth);
        person_artist = (TextView) mView.findViewById(R.id.person_artist);
        person_vip_tag = (TextView) mView.findViewById(R.id.person_vip_tag);
        yulequan_u_vip = (ImageView) mView.findViewById(R.id.yulequan_u_vip);
        mTxtUserName = (TextView) mView.findViewById(R.id.personal_username);
        to_person_page = (TextView) mView.findViewById(R.id.to_person_page);
        mTxtUserAuthInfo = (TextView) mView.findViewById(R.id.person_auth_info_tv);
        singcout = (TextView) mView.findViewById(R.id.singcout);
        finish_session_count = (TextView) mView.findViewById(R.id.finish_session_count);
        finish_plan_count = (TextView) mView.findViewById(R.id.finish_plan_count);
        finish_plan_count_unit = (TextView) mView.findViewById(R.id.finish_plan_count_unit);
        finish_session_count_unit = (TextView) mView.findViewById(R.id.finish_session_count_unit);
        mTxtMyfollowerNum = (TextView) mView.findViewById(R.id.myfollow_tv);
        mTxtMyfansNum = (TextView) mView.findViewById(R.id.myfans_tv);
        mTxtMysocreNum = (TextView) mView.findViewById(R.id.myscore_tv);
        edit_text = (TextView) mView.findViewById(R.id.edit_text);
        mMySession_layout = (LinearLayout) mView.findViewById(R.id.my_session_layout);
        mMyPlan_layout = (LinearLayout) mView.findViewById(R.id.my_plan_layout);
        mMyTopic_layout = (LinearLayout) mView.findViewById(R.id.my_topic_layout);
        mMyEnterprise_layout = (LinearLayout) mView.findViewById(R.id.my_enterprise_layout);
        mTestLayout = (LinearLayout) mView.findViewById(R.id.test_layout);
        mLinYogamusic = (LinearLayout) mView.findViewById(R.id.yogamusic_ll);
        //我的课程
        mLinTopictitle = (LinearLayout) mView.findViewById(R.id.topictitle_ll);
        text_rank_title = (TextView) mView.findViewById(R.id.text_rank_title);
        text_rank_title.setOnClickListener(this);
        mLinIvitefriends = (LinearLayout) mView.findViewById(R.id.invitefriends_ll);
        mLinRecommend = (LinearLayout) mView.findViewById(R.id.recommend_ll);
        liner_achievement = (LinearLayout) mView.findViewById(R.id.liner_achievement);
        liner_achievement.setOnClickListener(this);
        myfollow_ll = (LinearLayout) mView.findViewById(R.id.myfollow_ll);
        myfans_ll = (LinearLayout) mView.findViewById(R.id.myfans_ll);
        score_ll = (LinearLayout) mView.findViewById(R.id.score_ll);
        mCompany_entrance = (TextView) mView.findViewById(R.id.company_entrance);
        mLLMyYZOrder = (LinearLayout) mView.findViewById(R.id.ll_my_yz_order);//我的有赞订单
        mLLMyCoupon = (LinearLayout) mView.findViewById(R.id.ll_my_coupon);//我的有赞优惠券
        read_point = (ImageView) mView.findViewById(R.id.read_point);
        // The unread dot follows the yxm_custom preference. The yxm_item click below clears that
        // flag before opening YXMActivity, so the dot stays hidden on the next resume unless
        // something sets the flag again.
        boolean isShow = PreferenceUitl.getSharedPreBoolean(getActivity(), "notification", "yxm_custom", false);
        if (isShow) {
            read_point.setVisibility(View.VISIBLE);
        } else {
            read_point.setVisibility(View.INVISIBLE);
        }
        yxm_item = (LinearLayout) mView.findViewById(R.id.yxm_item);
        yxm_item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Stat.stat(context, "yomichat_click");
                PreferenceUitl.setSharedPreBoolean(getActivity(), "notification", "yxm_custom", false);
                Intent intent = new Intent(getActivity(), YXMActivity.class);
                intent.putExtra("from", "PersonalFragment");
                startActivity(intent);
            }
        });
        // The test entry is hidden on every resume.
        mTestLayout.setVisibility(View.GONE);
        // Opens the enterprise page with the session id appended. The separator depends on whether
        // the link already has a query part: a/b becomes a/b?sid=S, while a/b?x=1 becomes
        // a/b?x=1&sid=S. An empty or null link makes the tap do nothing beyond the statistic.
        mCompany_entrance.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Stat.stat(getActivity(), "124");
                String link = MemberManager.getInstance().getEnterpriseUrl();
                if (!TextUtils.isEmpty(link)) {
                    if (link.contains("?")) {
                        link = link + "&sid=" + MemberManager.getInstance().getSid();
                    } else {
                        link = link + "?sid=" + MemberManager.getInstance().getSid();
                    }
                    Dispatch.enterWebBrowser(getActivity(), link);
                }
            }
        });

        music_animation = (ImageView) mView.findViewById(R.id.music_animation);

        // Opens the instructor page from getinstructor_url with sid, uid and app=1 appended as
        // extra query pairs. If building them throws, params stays empty and the bare address is
        // opened. Nothing opens while manager is still null.
        to_person_page.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Stat.stat(getActivity(), "053");
                MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        if (manager != null) {
                            String params = "";
                            try {
                                params = "&sid=" + manager.getSid() + "&uid=" + manager.getUid() + "&app=1";
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Dispatch.enterWebBrowser(getActivity(), manager.getinstructor_url() + params);
                        }
                    }
                }, null);
            }
        });
    }

    /**
     * Repaints the whole screen from MemberManager: guest or member block, VIP button, avatar,
     * name, badges, counters, sign state, music animation and enterprise entries, then re-attaches
     * click listeners in viewClick. Everything runs in one try block, so an exception from any
     * step is printed and every later step, viewClick included, is skipped for that call. It runs
     * from onResume and again after a successful login response.
     */
    private void init() {
        try {
            manager = MemberManager.getInstance();
            String sid = manager.getSid();
            Resources resourcesTx = getActivity().getResources();
            ColorStateList xf_tx_color = resourcesTx.getColorStateList(R.color.huiyuan_text_bg_press);
            ColorStateList kt_tx_color = resourcesTx.getColorStateList(R.color.white);
            // A null or empty sid means a guest: the member block and edit text are hidden and the
            // VIP button shows the open-membership text and style.
            if (null == sid || sid.equals("")) {
                mUserLiner.setVisibility(View.GONE);
                edit_text.setVisibility(View.GONE);
                mYoukeLiner.setVisibility(View.VISIBLE);
                vip_opration.setText(R.string.kt_vip);
                vip_opration_hint.setText(R.string.kt_vip_hint);
                vip_opration.setTextColor(kt_tx_color);
                vip_opration.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.shape_kt_vip));
            } else {
                edit_text.setVisibility(View.VISIBLE);
                mUserLiner.setVisibility(View.VISIBLE);
                mYoukeLiner.setVisibility(View.GONE);
                int isVip = manager.getUserType();
                // userType 2 gives the VIP button the renewal style and shows the subscription end
                // in the hint. Only the first ten characters of getSubscribeEnd are formatted, so
                // the stored value must have at least ten characters; a shorter one throws and the
                // outer catch ends init early. Every other userType gets the open-membership text.
                if (isVip == 2) {
                    vip_opration.setTextColor(xf_tx_color);
                    vip_opration.setBackgroundDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.person_memner_press_bg));
                    String endTime = manager.getSubscribeEnd();
                    String vipEndTime = String.format(getActivity().getString(R.string.xf_vip_hint),
                            endTime.substring(0, 10));
                    vip_opration.setText(R.string.xf_vip);
                    vip_opration_hint.setText(vipEndTime);
                } else {
                    vip_opration.setTextColor(kt_tx_color);
                    vip_opration.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.shape_kt_vip));
                    vip_opration.setText(R.string.kt_vip);
                    vip_opration_hint.setText(R.string.kt_vip_hint);
                }
            }

            // The avatar is loaded through Fresco; initDraweeController leaves the view alone when
            // it or the parsed Uri is null.
            Uri uIconuri = Uri.parse(manager.getAvatar());
            initDraweeController(mRecycImgUserIcon, uIconuri);
            String name = manager.getFirstName();
            mTxtUserName.setText(name);
            String authinfo = manager.getAuthTitle();
            // The auth info line is hidden whenever getAuthTitle is null or empty, so no blank row
            // is left.
            if (TextUtils.isEmpty(authinfo)) {
                mTxtUserAuthInfo.setVisibility(View.GONE);
            } else {
                mTxtUserAuthInfo.setText(authinfo);
                mTxtUserAuthInfo.setVisibility(View.VISIBLE);

            }
            // The same userType 2 test picks the yellow VIP badge; every other value gets the
            // plain badge.
            int isVip = manager.getUserType();
            if (isVip == 2) {
                yulequan_u_vip.setBackgroundResource(R.drawable.icon_vipyellow_s);
            } else {
                yulequan_u_vip.setBackgroundResource(R.drawable.icon_vip_s);
            }
            int instructor = manager.getInstructor();
            // Instructor accounts, any value above 0, see the personal page link. This visibility
            // is read again further down to decide the company entrance.
            if (instructor > 0) {
                to_person_page.setVisibility(View.VISIBLE);
            } else {
                to_person_page.setVisibility(View.GONE);
            }
            int artist = manager.getArtist();
            // The artist badge and the verified tag both open AuthInfoActivity, with type 1 for
            // the artist badge and type 0 for the verified tag, each followed by its own
            // statistic.
            if (artist > 0) {
                person_artist.setVisibility(View.VISIBLE);
                person_artist.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), AuthInfoActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        Stat.stat(Yoga.getInstance(), "051");
                    }
                });
            } else {
                person_artist.setVisibility(View.GONE);
            }

            // Only the exact string 1 counts as verified; the login handler stores auth as an int
            // turned into text, so 0 or any other number hides both auth views.
            String auth = manager.getAuth();
            if (auth.equals("1")) {
                mRecyAuthIcon.setVisibility(View.VISIBLE);
                person_vip_tag.setVisibility(View.VISIBLE);
                person_vip_tag.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), AuthInfoActivity.class);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                        Stat.stat(Yoga.getInstance(), "052");
                    }
                });

            } else {
                person_vip_tag.setVisibility(View.GONE);
                mRecyAuthIcon.setVisibility(View.GONE);
            }

            int follow = manager.getFollow();
            int fans = manager.getFollower();
            int mponts = manager.getMyPoint();
            int issign = manager.getIssignIn();
            int signcount = manager.getsignInCount();
            // Kept in a field as text because showAchievement passes it on as an extra.
            sginCount = signcount + "";
            singcout.setText(sginCount);

            // play_time and calories come from MemberManager's generic int keys, which the login
            // and sign-in responses fill.
            int play_time = manager.getIntKay("play_time");
            int calories = manager.getIntKay("calories");
            updatePlayTimeAndCalories(play_time, calories);

            mTxtMyfansNum.setText(fans + "");
            mTxtMyfollowerNum.setText(follow + "");
            mTxtMysocreNum.setText(mponts + "");

            // getIssignIn 1 shows the signed icon and text; any other value restores the sign
            // prompt. The null checks guard against the icon or title text not being bound.
            if (issign == 1) {
                if (mIvSign != null && edit_tv != null) {
                    mIvSign.setImageResource(R.drawable.cn_personal_setting_signed);
                    edit_tv.setText(getActivity().getString(R.string.cn_personal_signed_text));
                }
            } else {
                if (mIvSign != null && edit_tv != null) {
                    mIvSign.setImageResource(R.drawable.cn_personal_setting_sign);
                    edit_tv.setText(getActivity().getString(R.string.cn_personal_sign_text));
                }
            }

            // The music indicator is visible and animating only while the BMmanager player exists
            // and is playing. Otherwise the current drawable is stopped and the view made
            // INVISIBLE, so it keeps its place in the layout.
            if (BMmanager.getBMmanagerInstence(context).getBmPlayer() != null) {
                if (BMmanager.getBMmanagerInstence(context).getBmPlayer().isPlaying()) {
                    music_animation.setVisibility(View.VISIBLE);
                    music_animation.setImageResource(R.drawable.music_progress);
                    animationDrawable = (AnimationDrawable) music_animation.getDrawable();
                    animationDrawable.start();
                } else {
                    animationDrawable = (AnimationDrawable) music_animation.getDrawable();
                    animationDrawable.stop();
                    music_animation.setVisibility(View.INVISIBLE);
                }

            } else {
                animationDrawable = (AnimationDrawable) music_animation.getDrawable();
                animationDrawable.stop();
                music_animation.setVisibility(View.INVISIBLE);
            }

            // Enterprise members, value 1, get the enterprise list. The company entrance appears
            // only when the instructor link is hidden, so the two are never visible together;
            // non-enterprise members see neither.
            if (MemberManager.getInstance().getIsEnterprise() == 1) {
                mMyEnterprise_layout.setVisibility(View.VISIBLE);
                if (to_person_page.getVisibility() == View.VISIBLE) {
                    mCompany_entrance.setVisibility(View.GONE);
                } else {
                    mCompany_entrance.setVisibility(View.VISIBLE);
                }


            } else {
                mMyEnterprise_layout.setVisibility(View.GONE);
                mCompany_entrance.setVisibility(View.GONE);
            }
            // Listeners are attached at the end of each init call; setOnClickListener replaces the
            // previous one, so repeated refreshes don't stack handlers.
            viewClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks raw or scaled values for the two counters and stores the text and unit shown in
     * sessionC, sessionU, caloriesC and caloriesU for showAchievement. Play time above 1000 is
     * divided by 60 and given the p_play_time_k_d unit, so 1500 becomes 25, while 1000 stays 1000
     * with p_play_time_d. Calories above 10000 are divided by 1000 with p_calories_k_d, so 25000
     * becomes 25 and 10000 stays 10000. Both divisions are integer: 1559 gives 25 and 10999 gives
     * 10.
     */
    private void updatePlayTimeAndCalories(int play_time, int calories) {
        if (play_time > 1000) {
            int time = play_time / 60;
            sessionC = time + "";
            sessionU = getText(R.string.p_play_time_k_d).toString();
            finish_session_count.setText(sessionC);
            finish_session_count_unit.setText(sessionU);
        } else {
            sessionC = play_time + "";
            sessionU = getText(R.string.p_play_time_d).toString();
            finish_session_count.setText(sessionC);
            finish_session_count_unit.setText(sessionU);
        }

        if (calories > 10000) {
            int k_calories = calories / 1000;
            caloriesC = k_calories + "";
            caloriesU = getText(R.string.p_calories_k_d).toString();
            finish_plan_count.setText(caloriesC);
            finish_plan_count_unit.setText(caloriesU);
        } else {
            caloriesC = calories + "";
            caloriesU = getText(R.string.p_calories_d).toString();
            finish_plan_count.setText(caloriesC);
            finish_plan_count_unit.setText(caloriesU);
        }
    }

    /**
     * Refreshes only the sign-related parts (sign count, play time, calories, points and sign
     * icon) from MemberManager, without repainting the rest as init does. In this file it is
     * posted to the UI thread after a successful sign-in, once MemberManager holds the new values.
     */
    public void updataSignView() {
        MemberManager manager = MemberManager.getInstance();
        int issign = manager.getIssignIn();
        int signcount = manager.getsignInCount();
        int play_time = manager.getIntKay("play_time");
        int calories = manager.getIntKay("calories");
        sginCount = signcount + "";
        singcout.setText(sginCount);
        updatePlayTimeAndCalories(play_time, calories);

        // This total already includes the award of the sign-in that just finished, because SignIn
        // adds it before posting this refresh.
        int mpints = manager.getMyPoint();

        if (issign == 1) {
            if (mIvSign != null && edit_tv != null) {
                mIvSign.setImageResource(R.drawable.cn_personal_setting_signed);
                edit_tv.setText(getActivity().getString(R.string.cn_personal_signed_text));
            }
        } else {
            if (mIvSign != null && edit_tv != null) {
                mIvSign.setImageResource(R.drawable.cn_personal_setting_sign);
                edit_tv.setText(getActivity().getString(R.string.cn_personal_sign_text));
            }
        }

        mTxtMysocreNum.setText("" + mpints);

        //BombBoxManager跳转好评引导弹框，此代码加在签到成功后
        BombBoxManager.addSignTimes();
        // Each call raises the stored counter by one; once it reaches 3 it is reset and the rating
        // dialog is shown. Starting from 0, the dialog appears on every third call.
        if (BombBoxManager.getSignTimes() >= 3) {
            BombBoxManager.setSignTimesDefault();
            BombBoxManager.showFavorableCommentDialog(getActivity());
        }
    }

    /**
     * Attaches listeners to the menu entries. Most navigation is handed as a Runnable to
     * MemberManager.executionCheckMemberIntent, with null as the third argument, instead of
     * starting the screen directly. The music, recommend, points and VIP badge entries open their
     * screens without that call. Runs at the end of init, so it is repeated on every refresh.
     */
    public void viewClick() {

        // Both statistics are sent on the tap itself, before executionCheckMemberIntent, so they
        // are recorded whether or not the Runnable runs.
        mMySession_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Stat.stat(Yoga.getInstance(), "086");
                Stat.stat(Yoga.getInstance(), "221");
                MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        //我的单次练习
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), MySessionActivity.class);
                        startActivity(intent);
                    }
                }, null);

            }
        });

        // Opens the same MySessionActivity as the session entry; its second statistic is sent
        // inside the Runnable, so it is only recorded when the screen is actually started.
        mMyPlan_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Stat.stat(getActivity(), "028");
                MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), MySessionActivity.class);
                        startActivity(intent);
                        Stat.stat(Yoga.getInstance(), "088");
                    }
                }, null);
            }
        });

        mMyTopic_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Stat.stat(Yoga.getInstance(), "028");
                Stat.stat(Yoga.getInstance(), "223");
                MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        //我的专辑
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), MyTopicActivity.class);
                        startActivity(intent);
                    }
                }, null);

            }
        });

        // The enterprise statistic is sent inside the Runnable, so only taps that lead to
        // MyEnterprisementActivity are counted.
        mMyEnterprise_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberManager.getInstance().executionCheckMemberIntent(getActivity(),
                        new Runnable() {
                            @Override
                            public void run() {
                                Stat.stat(getActivity(), "124");
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), MyEnterprisementActivity.class);
                                startActivity(intent);
                            }
                        },
                        null
                );

            }
        });

        // Checks that the fragment is still attached before logging and navigating, since the
        // Runnable reads resources through getActivity. The order screen receives a store address
        // and a default title as extras; any exception is printed instead of reaching the click
        // dispatch.
        mLLMyYZOrder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (getActivity() != null){
                        Stat.stat(getActivity(), "my_mall_order");
                        MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {
                            @Override
                            public void run() {
                                Intent mYZOrderIntent = new Intent(getActivity(), YouZanSpecialActivity.class);
                                mYZOrderIntent.putExtra("you_zan_url","https://h5.youzan.com/v2/trade/record/index?kdt_id=YOUR_KDT_ID");
                                mYZOrderIntent.putExtra("yz_default_title",getActivity().getResources().getString(R.string.cn_my_yz_order_text));
                                startActivity(mYZOrderIntent);
                            }
                        }, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Coupon entry with the same attach check and member gate; only the address extra is
        // passed, with no default title.
        mLLMyCoupon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (getActivity() != null){
                        Stat.stat(getActivity(), "my_coupon");
                        MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {
                            @Override
                            public void run() {
                                Intent mMyCouponIntent = new Intent(getActivity(), MyCouponActivity.class);
                                mMyCouponIntent.putExtra("you_zan_url","https://h5.youzan.com/v2/coupons?kdt_id=YOUR_KDT_ID");
                                startActivity(mMyCouponIntent);
                            }
                        }, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // The mkey extra carries the target class name as text: MyFollowerActivity here,
        // MyFansActivity for the fans entry below.
        myfollow_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Stat.stat(getActivity(), "023");
                MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        //我关注
                        Intent intent = new Intent();
                        intent.putExtra("mkey", "MyFollowerActivity");
                        intent.setClass(getActivity(), MyFollowerActivity.class);
                        startActivity(intent);
                    }
                }, null);
            }
        });

        myfans_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Stat.stat(getActivity(), "024");
                MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {

                    @Override
                    public void run() {
                        //关注我
                        Intent intent = new Intent();
                        intent.putExtra("mkey", "MyFansActivity");
                        intent.setClass(getActivity(), MyFansActivity.class);
                        startActivity(intent);
                    }
                }, null);
            }
        });

        // Points open through Dispatch.enterDuiba with the fixed CreditActivity.KYGDUIBAURL
        // constant and no member check.
        score_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Stat.stat(getActivity(), "025");
                //我的积分
                Dispatch.enterDuiba(getActivity(), CreditActivity.KYGDUIBAURL);
            }
        });

        // The avatar address is read again from MemberManager when the Runnable runs, not taken
        // from the value init used; from 1 is passed along to ShowPictureActivity.
        mRecycImgUserIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        MemberManager manager = MemberManager.getInstance();
                        String url = manager.getAvatar();
                        Intent intent = new Intent();
                        intent.putExtra("piction_path", url);
                        intent.putExtra("from", 1);
                        intent.setClass(getActivity(), ShowPictureActivity.class);
                        startActivity(intent);
                    }
                }, null);
            }
        });
        // The VIP badge opens the VIP page with 4 as the second argument, while showVipPage passes
        // 5; both log the same A154 statistic with from set to vip_persona.
        yulequan_u_vip.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Stat.statMap(getActivity(), "A154", "from", "vip_persona");
                Dispatch.enterVipPage(getActivity(), 4, 0);
            }
        });
        mLinTopictitle.setOnClickListener(this);

        //我的音乐
        mLinYogamusic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Stat.stat(getActivity(), "030");
                Intent intent = new Intent();
                intent.setClass(getActivity(), MediationAndMusicActivity.class);
                startActivity(intent);
            }
        });
        mLinRecommend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Stat.stat(getActivity(), "033");
                Intent inItApiIntent = new Intent(getActivity(), RecommendActivity.class);
                startActivity(inItApiIntent);
            }
        });
        //邀请好友
        mLinIvitefriends.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Stat.stat(getActivity(), "032");
                // Logged-in users go through the member check to ShareActivity. Others get a
                // SelectShareAllDialog built from fixed title, text, image and download address,
                // with false as its last argument.
                if (MemberManager.getInstance().isLogin()) {
                    MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(getActivity(), ShareActivity.class);
                            startActivity(intent);
                        }
                    }, null);
                } else {
                    SelectShareAllDialog dialog = new SelectShareAllDialog(getActivity(), "悦动空间",
                            "和我一起在####,瑜到出众的自己吧!", "http://cdn.example/d1/29/d129a69a6ec68773a7b33ab92f907b0c.png",
                            "http://app.example/620/base/clientconfig/download",
                            false);
                    dialog.show();
                }
            }
        });
    }

    /**
     * 开始签到
     */
    public void SignIn() {
        // The whole response handling is posted to the UI thread and skipped when the fragment is
        // no longer attached; each inner post checks getActivity again for the same reason.
        SignInTask task = new SignInTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(final ProjProtocolTask protocolTask, final String data, final long contentLength) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject response = new JSONObject(data);
                            int status = response.optInt("status");
                            // status 1 is success: the sign icon flips first, then the result
                            // object updates MemberManager and decides between the reward dialog
                            // and a toast.
                            if (status == 1) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mIvSign != null && edit_tv != null) {
                                                mIvSign.setImageResource(R.drawable.cn_personal_setting_signed);
                                                edit_tv.setText(getActivity().getString(R.string.cn_personal_signed_text));
                                            }
                                        }
                                    });
                                }

                                // result arrives as a string holding JSON and is parsed a second
                                // time. getString on title throws when the key is absent, which
                                // sends control to the catch below and skips every update after
                                // this point.
                                JSONObject result = new JSONObject(response.getString("result"));
                                result.getString("title");
                                final String error_desc = response.optString("error_desc");
                                MemberManager manager = MemberManager.getInstance();
                                int signInCount = result.optInt("signInCount");
                                int signinPoints = result.optInt("signinPoints");

                                // Marks the member as signed, and copies play_time and calories
                                // only when the server sent them, so absent keys keep the values
                                // already stored.
                                manager.setIssignIn(1);
                                if (result.has("play_time")) {
                                    int play_time = result.optInt("play_time");
                                    manager.setIntKey("play_time", play_time);
                                }

                                if (result.has("calories")) {
                                    int calories = result.optInt("calories");
                                    manager.setIntKey("calories", calories);
                                }

                                // Points are added to the cached total rather than replaced: 120
                                // cached plus 5 awarded stores 125. signInCount replaces the
                                // stored count outright.
                                manager.setMyPoint(manager.getMyPoint() + signinPoints);
                                manager.setsignInCount(signInCount);
                                // A positive award builds the dialog text as str1, str4, str2,
                                // str5, str3. With 5 points and a count of 12, str1 is 7
                                // characters and str4 is +5!, so the size and color spans cover
                                // offsets 7 to 10; str2 adds 4 more, so the bold span covers the
                                // digits 12 at offsets 14 to 16. With no award, the server's
                                // error_desc is shown as a centered toast instead.
                                if (signinPoints > 0) {
                                    String str1 = "签到成功,积分";
                                    String str2 = "您已签到";
                                    String str3 = "天,明天再接再厉吧~";
                                    String str4 = "+" + signinPoints + "!";
                                    String str5 = "" + signInCount;
                                    SpannableString content = new SpannableString(str1 + str4 + str2 + str5 + str3);
                                    content.setSpan(new RelativeSizeSpan(1.0f), str1.length(),
                                            str1.length() + str4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    content.setSpan(new ForegroundColorSpan(Color.parseColor("#f3356b")),
                                            str1.length(),
                                            str1.length() + str4.length(),
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    content.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                                            str1.length() + str4.length() + str2.length(),
                                            str1.length() + str4.length() + str2.length() + str5.length(),
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    showSigninDialog(content);
                                } else {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                CommonUtil.showToastCenter(getActivity(), error_desc, true);
                                            }
                                        });
                                    }
                                }

                                // updataSignView is posted last, so the counters and the
                                // rating-dialog check see the values just written into
                                // MemberManager.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            updataSignView();
                                        }
                                    });
                                }
                            } else {
                                // A non-success response must carry error_desc; getString throws
                                // without it and no toast is shown.
                                final String error_desc = response.getString("error_desc");
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            CommonUtil.showToast(getActivity(), error_desc);
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // A network failure shows the generic network toast and hands the task to
            // FailedTaskManager; the cast requires the failing task to be a ProjProtocolJSONTask.
            @Override
            public void onConnectionError(ProjProtocolTask protocolTask, Exception e) {
                e.printStackTrace();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtil.showToast(getActivity(), getResources().getString(R.string.err_net_toast));
                        }
                    });
                }
                FailedTaskManager.getInstance().addTask((ProjProtocolJSONTask) protocolTask);
            }
        });
        ProjTaskHandler.getInstance().addTask(task);

    }

    /**
     * Builds the login form from device info and the cached uid, sid and account type, with
     * username and password empty and islogin 0. It reads manager, so onResume must have set it. A
     * LinkedHashMap keeps insertion order. sign is computed over every entry put before it and
     * inserted last, so any entry added after that would not be covered by the computed value.
     */
    public LinkedHashMap<String, String> setParseForUsers() {
        // Current time in whole seconds, since the millisecond value is divided by 1000.
        long timeDate = System.currentTimeMillis() / 1000;
        String timeZone = PostsManage.getTimeZoneText();
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        String deviceId = PostsManage.getDeviceIds(getActivity());
        String type = PostsManage.getDeviceType(getActivity());
        String version = PostsManage.getVersionName(getActivity());
        map.put("accountType", manager.getAccountType() + "");
        map.put("channels", ConstServer.CHANNELSVALUE);
        map.put("deviceId", deviceId);
        map.put("password", "");
        map.put("type", type);
        map.put("username", "");
        map.put("version", version);
        map.put("islogin", "0");
        map.put("uid", manager.getUid());
        map.put("sid", manager.getSid());
        map.put("time", timeDate + "");
        map.put("timezone", timeZone);
        map.put("sign", CommonUtil.post4linkedHashMap2String(map));
        return map;
    }

    /**
     * Posts the login form and, on status 1, copies the returned profile into MemberManager, then
     * calls init to repaint. An exception while reading the response is printed; fields stored
     * before the failing one keep their new values, later ones and the init call are skipped.
     */
    private void enterLoginIn(final LinkedHashMap<String, String> maps) {
        JsonVolleyRequest.requestPost(getActivity(), maps,
                ConstServer.getBaseAppUrl() + "/user/login", 1,
                new VolleyPostListner() {

                    @Override
                    public void volleyPostSuccess(int tag, JSONObject jsonObject) {
                        try {
                            int status = jsonObject.optInt("status");
                            if (status == 1) {
                                // result is a JSON string, and logo inside it is another JSON
                                // string whose big entry becomes the avatar; a missing logo or big
                                // throws at once, before anything is stored.
                                String result = jsonObject.getString("result");
                                JSONObject jsonOb = new JSONObject(result);
                                String logoString = jsonOb.getString("logo");
                                String logo = new JSONObject(logoString).getString("big");

                                manager.setInvite_code(jsonOb.optString("invite_code"));
                                manager.setInvite_url(jsonOb.optString("invite_url"));
                                manager.setCreateTime(jsonOb.optLong("createTime"));
                                manager.setGender(jsonOb.optInt("gender"));

                                // getColumn turns a missing string field into an empty string
                                // instead of throwing, so these keys are optional, unlike logo
                                // above.
                                manager.setUid(getColumn("uid", jsonOb));
                                manager.setSid(getColumn("sid", jsonOb));
                                manager.setPhone(getColumn("mobile", jsonOb));
                                manager.setEmail(getColumn("email", jsonOb));
                                manager.setSubscribeStart(jsonOb.optString("StartTime"));
                                manager.setSubscribeEnd(jsonOb.optString("EndTime"));

                                manager.setFirstName(getColumn("nickName", jsonOb));
                                manager.setBirthday(getColumn("birthDay", jsonOb));
                                manager.setProvinceId(getColumn("province", jsonOb));
                                manager.setCityId(getColumn("city", jsonOb));
                                manager.setProvinceId(getColumn("province", jsonOb));
                                manager.setCityName(getColumn("cityName", jsonOb));
                                manager.setProvinceName(getColumn("provinceName", jsonOb));
                                manager.setAvatar(logo);
                                manager.setAuth(jsonOb.optInt("auth") + "");
                                manager.setAccountType(jsonOb.optInt("accountType"));
                                manager.setUserType(jsonOb.optInt("userType"));

                                manager.setFollow(jsonOb.optInt("follows"));
                                manager.setFollower(jsonOb.optInt("fans"));
                                manager.setMyPoint(jsonOb.optInt("points"));
                                manager.setsignInCount(jsonOb.optInt("signInCount"));
                                manager.setIntKey("session_count", jsonOb.optInt("session_count"));

                                manager.setIntKey("calories", jsonOb.optInt("calories"));
                                manager.setIntKey("session_count", jsonOb.optInt("session_count"));
                                manager.setIntKey("program_count", jsonOb.optInt("program_count"));

                                manager.setIssignIn(jsonOb.optInt("isSignIn")); //是否签到
                                manager.setSessionEndTime(jsonOb.optLong("session_expire"));

                                manager.setIntKey("try_done", jsonOb.optInt("try_done"));
                                manager.setIntKey("try_level", jsonOb.optInt("try_level"));
                                // try_tag and try_rules must be present: opt returns null for a
                                // missing key and toString on it throws, which ends the update
                                // before init.
                                manager.setStringKey("try_tag", jsonOb.opt("try_tag").toString());
                                manager.setStringKey("try_rules", jsonOb.opt("try_rules").toString());
                                try {
                                    manager.setGender(jsonOb.optInt("gender"));
                                    manager.setIsFull(jsonOb.optInt("isFull"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                // play_time is overwritten only when present, so a stored value
                                // survives a response without it.
                                if (jsonOb.has("play_time")) {
                                    int play_time = jsonOb.optInt("play_time");
                                    manager.setIntKey("play_time", play_time);
                                }

                                if (jsonOb.has("calories")) {
                                    int calories = jsonOb.optInt("calories");
                                    manager.setIntKey("calories", calories);
                                }

                                manager.setAuthTitle(getColumn("authTitle", jsonOb));
                                int instructor = jsonOb.optInt("instructor");
                                manager.setInstructor(instructor);
                                String instructor_url = jsonOb.optString("instructor_url");
                                manager.setInstructor_url(instructor_url);
                                manager.setArtist(jsonOb.optInt("artist"));
                                manager.setAuthDesc(getColumn("authDesc", jsonOb));

                                manager.setVersion(getColumn("version", jsonOb));
                                manager.setVersionDesc(getColumn("versionDesc", jsonOb));
                                manager.setIsUpdate(jsonOb.optInt("isUpdate"));
                                manager.setIsEnterprise(jsonOb.optInt("enterprise"));

                                manager.setEnterpriseUrl(jsonOb.optString("enterprise_url"));

                                try {
                                    String shop_icon = jsonOb.optString("shop_icon");
                                    manager.setStringKey("shop_icon", shop_icon);

                                    String shop_text = jsonOb.optString("shop_text");
                                    manager.setStringKey("shop_text", shop_text);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Repaints every view from the values just stored, including the
                                // sign state and enterprise entries.
                                init();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void volleyPostError(int tag, VolleyError error) {
                        // Failures are only logged; the screen keeps what init painted from cached
                        // data in onResume.
                        Log.i("error", error.toString());
                    }
                }, null, "login");
    }

    /**
     * Returns the field's string value, or an empty string when getString throws for a missing
     * key. Non-string values are turned into text by getString, so a numeric 42 comes back as 42.
     */
    private String getColumn(String field, JSONObject object) {
        String value = "";
        try {
            value = object.getString(field);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Handles the views that registered this fragment as their listener in findView and viewClick;
     * an id without a case does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.liner_achievement:
                showAchievement();
                break;
            case R.id.edit_info_pre:
                //编辑个人信息
                MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), EditInfoActivity.class);
                        startActivity(intent);
                    }
                }, null);
                break;
            case R.id.rela_vip:
                showVipPage();
                break;
            case R.id.vip_opration:
                showVipPage();
                break;
            case R.id.my_collect:
                Stat.stat(getActivity(), "029");
                Stat.stat(getActivity(), "222");
                MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), MyCollectActivity.class);
                        startActivity(intent);
                    }
                }, null);
                break;
            case R.id.ll_rank:
                Stat.stat(getActivity(), "031");
                MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), RankingTotalActivity.class);
                        startActivity(intent);
                    }
                }, null);
                break;
            // Settings is started for a result with FINISHTAG as the request code;
            // onActivityResult checks the result code to restart from the welcome screen.
            case R.id.iv_setting:
                Intent intent = new Intent();
                intent.setClass(getActivity(), SettingActivity.class);
                startActivityForResult(intent, FrameworkActivity.FINISHTAG);
                break;
            case R.id.ll_sign:
                // A tap is ignored when CommonUtil.isFastThirdDoubleClick(3000) returns true. With
                // a stored sid the sign-in request is sent; without one the login screen opens
                // instead.
                if (!CommonUtil.isFastThirdDoubleClick(3000)) {
                    Stat.stat(getActivity(), "022");
                    if (!CommonUtil.isEmpty(MemberManager.getInstance().getSid())) {
                        SignIn();
                    } else {
                        Intent mLoginIntent = new Intent(getActivity(), NewLogInActivity.class);
                        startActivity(mLoginIntent);
                    }
                }
                break;
        }
    }

    private static final int SIGN_IN = 999;

    /**
     * Passes the texts last shown for sign count, play time and calories, so the achievement
     * screen matches this screen; they are null if neither init nor updataSignView has filled them
     * yet.
     */
    private void showAchievement() {
        MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ShowAchievementActivity.class);
                intent.putExtra("sginCount", sginCount);
                intent.putExtra("sessionC", sessionC);
                intent.putExtra("sessionU", sessionU);
                intent.putExtra("caloriesC", caloriesC);
                intent.putExtra("caloriesU", caloriesU);
                getActivity().startActivity(intent);
            }
        }, null);


    }

    /**
     * Shared by the VIP row and the VIP button; logs the same statistic as the badge but passes 5
     * as the second argument of enterVipPage.
     */
    private void showVipPage() {
        Stat.statMap(getActivity(), "A154", "from", "vip_persona");
        Dispatch.enterVipPage(getActivity(), 5, 0);
    }

    /**
     * Shows the reward text in a centered dialog sized to its content. Taps outside don't close
     * it; close dismisses it, and publish dismisses it and then calls
     * ShareSignImageActivity.shareMood with a fixed title and empty remaining arguments.
     */
    private void showSigninDialog(CharSequence ch) {
        final Dialog dialog = new Dialog(getActivity(), R.style.bomb_dailog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.signin_layout, null);
        View publish = view.findViewById(R.id.publish);
        View close = view.findViewById(R.id.close);
        TextView content = (TextView) view.findViewById(R.id.content);
        content.setText(ch);
        publish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ShareSignImageActivity.shareMood(getActivity(), "今日签到心情", "", "", "", "");
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        params.format = -3;
        params.windowAnimations = android.R.style.Animation_Toast;
        dialog.getWindow().setAttributes(params);
        dialog.setCanceledOnTouchOutside(false);
        dialog.addContentView(view, new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * A result code of FINISHTAG from any started activity restarts at WelcomeActivity: prevExit
     * gets the current time, the slide transition is set and the host activity finishes. The
     * request code is not checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == FrameworkActivity.FINISHTAG) {
            FrameworkActivity.prevExit = System.currentTimeMillis();
            Intent intent = new Intent(getActivity(), WelcomeActivity.class);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_right,
                    R.anim.out_to_left);
            getActivity().finish();
        }
    }

    /**
     * Builds a Fresco controller that auto-plays animated images; a null view or Uri leaves the
     * view untouched.
     */
    private void initDraweeController(SimpleDraweeView mSimpleDraweeView, Uri mUri) {
        if (mSimpleDraweeView != null && mUri != null) {
            DraweeController draweeController = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(mUri).build();
            mSimpleDraweeView.setController(draweeController);
        }
    }

    /**
     * Unregisters both receivers registered on the host activity and nulls them, so a repeated
     * call skips them; any exception while unregistering is printed only.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mBroadcastReceiver != null){
                getActivity().unregisterReceiver(mBroadcastReceiver);
                mBroadcastReceiver = null;
            }
            if (mUpdateReceiver != null){
                getActivity().unregisterReceiver(mUpdateReceiver);
                mUpdateReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On each BROADCAST_ACTION broadcast, shows and starts the music animation while the player
     * plays, and stops and hides it otherwise. Unlike init, it leaves the view as it is when no
     * player exists; exceptions are printed only.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (BMmanager.getBMmanagerInstence(getActivity()).getBmPlayer() != null) {
                    if (BMmanager.getBMmanagerInstence(getActivity()).getBmPlayer().isPlaying()) {
                        music_animation.setVisibility(View.VISIBLE);
                        music_animation.setImageResource(R.drawable.music_progress);
                        animationDrawable = (AnimationDrawable) music_animation.getDrawable();
                        animationDrawable.start();
                    } else {
                        animationDrawable = (AnimationDrawable) music_animation.getDrawable();
                        animationDrawable.stop();
                        music_animation.setVisibility(View.INVISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
