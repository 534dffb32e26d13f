/*
 * Renders the profile page for either a guest or a signed-in member, wires every entry point on
 * that page, and runs daily sign-in. Each resume looks up the views, draws them from the values
 * cached in MemberManager, then posts an auto-login request; when that succeeds, the response is
 * written back into MemberManager and init draws the page again. Sign-in goes through SignInTask,
 * updates the same MemberManager counters and redraws them via updataSignView. A broadcast
 * receiver, registered when the view is created and removed in onDestroy, keeps the music-playing
 * animation in step with the shared player.
 */
package com.personal.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.module.my.MyCollectActivity;
import com.rendalor.cn.activity.MyEnterprisementActivity;
import com.rendalor.cn.module.course.session.MySessionActivity;
import com.rendalor.cn.module.topic.main.MyTopicActivity;
import com.rendalor.cn.activity.ShareSignImageActivity;
import com.rendalor.cn.activity.ShowAchievementActivity;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.imageloader.ImageLoaderOptions;
import com.rendalor.cn.listner.VolleyPostListner;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.manager.BoxManager;
import com.rendalor.cn.netrequest.FailedTaskManager;
import com.rendalor.cn.netrequest.SignInTask;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.BasicTrackFragment;
import com.rendalor.modle.Dispatch;
import com.rendalor.net.tool.JsonVolleyRequest;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnetro.fragment.ShowPictureActivity;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolJSONTask;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.fensario.net.utils.Logger;
import com.rendalor.cn.manager.BMmanager;
import com.rendalor.cn.module.music.MediationAndMusicActivity;
import com.rendalor.cn.module.ranking.RankingTotalActivity;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rendalor.cn.RecommendActivity;
import com.rendalor.cn.utils.PostsManage;
import com.taltarex.fragment.SettingActivity;
import com.brinetec.SelectShareAllDialog;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.activity.EditInfoActivity;
import com.user.login.WelcomeActivity;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Implements OnClickListener so that views which pass this as their listener share one switch in
 * onClick; other views get their own anonymous listeners in findView, init and viewClick.
 */
public class PersonalFragment extends BasicTrackFragment implements OnClickListener {

	/**
	 * Action string the inner receiver is registered for; a sender must broadcast exactly this
	 * action to refresh the music animation here.
	 */
	public static final String BROADCAST_ACTION = "receiver";
	private TextView mTxtUserName;
	private TextView  to_person_page;
	private ImageView mRecycImgUserIcon,mRecyAuthIcon,yulequan_u_vip;
	private TextView mTxtUserAuthInfo;
	private TextView  finish_session_count;//完成课程
	private TextView  finish_plan_count;//消耗卡路里
	private TextView  finish_plan_count_unit;//消耗卡路里单位
	private TextView  finish_session_count_unit;//完课是多少次还是多少分钟
	private TextView  singcout;//签到次数
	private LinearLayout my_collect;
	private LinearLayout ll_rank;
	private LinearLayout myfollow_ll,myfans_ll,score_ll;
	private TextView edit_text;
	private TextView mTxtMyfollowerNum,mTxtMyfansNum,mTxtMysocreNum;
	private LinearLayout mMySession_layout,mMyPlan_layout,mMyTopic_layout,mTestLayout;
	private LinearLayout mMyEnterprise_layout;
	private LinearLayout mLinYogamusic,mLinTopictitle,mLinIvitefriends,mLinRecommend;
	private  TextView   text_rank_title ,vip_opration_hint;
	private static final String tag = "PersonalFragment";
	/**
	 * actionBar左侧imageView
	 */
	private ImageView actionbarLeftView,music_animation;
	private RelativeLayout rela_vip ;
	private LinearLayout mUserLiner,liner_achievement;
	private  LinearLayout mYoukeLiner;
	private RelativeLayout edit_info_pre;
	private RelativeLayout titleView;
	private TextView main_title_name;
	private LinearLayout mLLSign;
	private MemberManager manager;
	private TextView edit_tv;
	private ImageView mIvSign;
	private static final int SIGN_IN = 999;
	private TextView vip_opration;
	/**
	 * These five strings hold the values last written to the counter views, so showAchievement can
	 * pass the same numbers and units to the next screen without reading MemberManager again.
	 */
	private String sginCount ;// 签到次数
	private String sessionC; // 完课是多少次还是多少分钟
	private String sessionU; // 完课是多少次还是多少分钟单位
	private String caloriesC;// 消耗卡路里
	private String caloriesU;// 消耗卡路里单位
	/**
	 * Holds the frame animation currently attached to music_animation; init and the receiver
	 * replace it each time they start or stop it.
	 */
	private AnimationDrawable animationDrawable;
	private RelativeLayout maker_point;
	private SimpleDraweeView maker_point_click_icon;
	private TextView maker_point_click_text,person_artist,person_vip_tag,company_entrance;
	/**
	 * Read by findView on every resume, so a call to hideOprationBar keeps the title bar hidden
	 * across later redraws.
	 */
	private boolean isShowTitle = true;
	private BroadcastReceiver mBroadcastReceiver;
	/**
	 * Root view from onCreateView; findView and init reach every child through it, so they must
	 * not run before onCreateView.
	 */
	private View mView;

	/**
	 * Inflates without attaching to the container, as a fragment must, and keeps the root because
	 * the lookups happen later in onResume rather than here.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_personal_new, container, false);
		return mView;
	}
	
	/**
	 * Registers the music receiver once per view creation; onDestroy is the only place it is
	 * removed, so both calls must stay paired.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(BROADCAST_ACTION);
        getActivity().registerReceiver(mBroadcastReceiver,mIntentFilter);
	}

	/**
	 * 隐藏标题栏
	 */
	public void hideOprationBar(){
		// Sets the flag first so that the next findView also hides the bar; the null check covers
		// a call made before any resume has looked up titleView.
		isShowTitle = false;
		if(titleView!=null){
			titleView.setVisibility(View.GONE);
		}
	}

	/**
	 * Order matters: findView must bind the views before init fills them, and the login request
	 * goes last because its success handler calls init again with fresh server data.
	 */
	@Override
	public void onResume() {
		super.onResume();
        manager = MemberManager.getInstance();
		findView();
		init();
		// The parameter map reads uid, sid and account type from the manager just assigned, so it
		// reflects whatever the previous session stored.
		LinkedHashMap<String, String> maps = setParseForUsers();
		enterLoginIn(maps);
	}



	/**
	 * 获取控件
	 */
	private void findView() {
		// Runs on every resume, so each listener is set again and the title and sign icon return
		// to their defaults until init overwrites them from the cached sign-in state.
		my_collect = (LinearLayout) mView.findViewById(R.id.my_collect);
	    ll_rank = (LinearLayout) mView.findViewById(R.id.ll_rank);
		titleView = (RelativeLayout) mView.findViewById(R.id.session_titlebar);
		main_title_name = (TextView) titleView.findViewById(R.id.main_title_name);
		main_title_name.setText(getActivity().getString(R.string.person_title));
		mLLSign = (LinearLayout) mView.findViewById(R.id.ll_sign);
		mLLSign.setOnClickListener(this);
		mIvSign = (ImageView) mView.findViewById(R.id.iv_sign);
		mIvSign.setImageResource(R.drawable.cn_personal_setting_sign);
		edit_tv = (TextView) titleView.findViewById(R.id.edit_tv);
		edit_tv.setText(getActivity().getString(R.string.cn_personal_sign_text));
		// Honours isShowTitle rather than forcing the bar visible, so hideOprationBar survives a
		// resume.
		if (isShowTitle) {
		  titleView.setVisibility(View.VISIBLE);
		} else {
		  titleView.setVisibility(View.GONE);
		}
		/*左侧点击事件*/
		actionbarLeftView = (ImageView) mView.findViewById(R.id.iv_setting);
		actionbarLeftView.setVisibility(View.VISIBLE);
		actionbarLeftView.setOnClickListener(this);
		ll_rank.setOnClickListener(this);
		my_collect.setOnClickListener(this);
		vip_opration_hint = (TextView) mView.findViewById(R.id.vip_opration_hint);
		/*vip入口*/
		rela_vip = (RelativeLayout) mView.findViewById(R.id.rela_vip);
		rela_vip.setOnClickListener(this);
        vip_opration = (TextView) mView.findViewById(R.id.vip_opration);
		vip_opration.setOnClickListener(this);
        //登录后显示和隐藏的布局
		mUserLiner=(LinearLayout)mView.findViewById(R.id.user_ll);
		maker_point = (RelativeLayout) mView.findViewById(R.id.maker_point);
		maker_point_click_icon = (SimpleDraweeView) mView.findViewById(R.id.maker_point_click_icon);
		maker_point_click_text = (TextView) mView.findViewById(R.id.maker_point_click_text);
        //非登录显示的布局
		mYoukeLiner=(LinearLayout)mView.findViewById(R.id.youke_ll);
		//修改按钮
		edit_info_pre = (RelativeLayout) mView.findViewById(R.id.edit_info_pre);
		edit_info_pre.setOnClickListener(PersonalFragment.this);
		mRecycImgUserIcon = (ImageView) mView.findViewById(R.id.user_icon);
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
		//体验模块
		mMySession_layout = (LinearLayout) mView.findViewById(R.id.my_session_layout);
		mMyPlan_layout = (LinearLayout) mView.findViewById(R.id.my_plan_layout);
		mMyTopic_layout = (LinearLayout) mView.findViewById(R.id.my_topic_layout);
		mMyEnterprise_layout = (LinearLayout) mView.findViewById(R.id.my_enterprise_layout);
		mTestLayout = (LinearLayout) mView.findViewById(R.id.test_layout);
		mLinYogamusic = (LinearLayout) mView.findViewById(R.id.yogamusic_ll);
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
		company_entrance = (TextView) mView.findViewById(R.id.company_entrance);
		mTestLayout.setVisibility(View.GONE);
		// Opens the enterprise link with the session id appended; when the stored URL is empty the
		// click only records the statistic.
		company_entrance.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Stat.stat(
						getActivity(),
						"124");
				String mEnterpriseUrl = MemberManager.getInstance().getEnterpriseUrl();
				// The separator depends on whether a query already exists: for sid "abc", "page"
				// becomes "page?sid=abc" and "page?a=1" becomes "page?a=1&sid=abc".
				if(!TextUtils.isEmpty(mEnterpriseUrl)) {
					if(mEnterpriseUrl.contains("?")){
						mEnterpriseUrl += "&sid="+ MemberManager.getInstance().getSid();
					}else{
						mEnterpriseUrl += "?sid="+ MemberManager.getInstance().getSid();
					}
					Dispatch.enterWebBrowser(getActivity(), mEnterpriseUrl);
				}
			}
		});

		music_animation = (ImageView) mView.findViewById(R.id.music_animation);

        // Opens the instructor page, adding sid, uid and an app flag to the stored instructor URL,
        // through MemberManager.executionCheckMemberIntent.
        to_person_page.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Stat.stat(getActivity(), "053");
				 MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {
					 @Override
					 public void run() {
						 if(manager!=null){
							// If building the query throws, url stays empty and the browser still
							// opens with the bare instructor URL.
							String url = "";
							try {
								url = "&sid="+manager.getSid()+"&uid="+manager.getUid()+"&app=1";
							} catch (Exception e) {
								e.printStackTrace();
							}
							 Dispatch.enterWebBrowser(getActivity(), manager.getinstructor_url()+url);
							 
							 }}}, null);
			}
		});
	
	}

	/**
	 * Draws every profile value from MemberManager; it is called from onResume and again after
	 * each successful auto-login, so it must be safe to repeat and it re-attaches the listeners in
	 * viewClick each time.
	 */
	private void init(){

		try {
			manager = MemberManager.getInstance();
			 String sid =  manager.getSid();
			Resources res = getActivity().getResources();
			ColorStateList xf_tx_color = res.getColorStateList(R.color.huiyuan_text_bg_press);
			ColorStateList kt_tx_color = res.getColorStateList(R.color.white);
		   //游客和登录用户显示不同的内容
		if(sid==null||sid.equals(""))
		{
			// A null or empty sid is treated as a guest: the member block and edit text are
			// hidden, the guest block is shown and the VIP button gets the default join wording
			// and style.
			mUserLiner.setVisibility(View.GONE);
			edit_text.setVisibility(View.GONE);
			mYoukeLiner.setVisibility(View.VISIBLE);
			vip_opration.setText(R.string.kt_vip);
            vip_opration_hint.setText(R.string.kt_vip_hint);

            vip_opration.setTextColor(kt_tx_color);
			vip_opration.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.shape_kt_vip));
	    }
		else {
              edit_text.setVisibility(View.VISIBLE);
			  mUserLiner.setVisibility(View.VISIBLE);
			  mYoukeLiner.setVisibility(View.GONE);
			/*判断vip*/
			  int	isVip = manager.getUserType() ;
			  if (isVip == 2) {
				  vip_opration.setTextColor(xf_tx_color);
				  vip_opration.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.person_memner_press_bg));
				  String  endTime = manager.getSubscribeEnd();
				  // Takes the first ten characters of the stored end time for the hint; a shorter
				  // or null value throws here, and the outer catch then skips everything left in
				  // init.
				  String vipEndTime = String.format(getActivity().getString(R.string.xf_vip_hint), endTime.substring(0, 10));
				  vip_opration.setText(R.string.xf_vip);
				  vip_opration_hint.setText(vipEndTime);
			  } else {
				  vip_opration.setTextColor(kt_tx_color);
				  vip_opration.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.shape_kt_vip));
				  vip_opration.setText(R.string.kt_vip);
				  vip_opration_hint.setText(R.string.kt_vip_hint);

              }
		}
		//显示头像
		updateUserIcon(mRecycImgUserIcon,manager.getAvatar());
		//显示商铺信息
		updateShopInfo();
		// Name and avatar are set even for guests, so they show whatever the manager currently
		// holds.
		String name = manager.getFirstName();
		mTxtUserName.setText(name);

		String authinfo = manager.getAuthTitle();
		if(TextUtils.isEmpty(authinfo)){
			mTxtUserAuthInfo.setVisibility(View.GONE);
		}else{
			mTxtUserAuthInfo.setText(authinfo);
			mTxtUserAuthInfo.setVisibility(View.VISIBLE);
		}
		// Same type-2 test as above, now choosing the small VIP badge image.
		int	isVip = manager.getUserType() ;
				if(isVip==2){
					yulequan_u_vip.setBackgroundResource(R.drawable.icon_vipyellow_s);
				}else{
					yulequan_u_vip.setBackgroundResource(R.drawable.icon_vip_s);
				}



		 // Any positive instructor value shows the personal-page link; that visibility is read
		 // again below when deciding on the company entrance.
		 int instructor = manager.getInstructor();
		 if (instructor>0) {
			 to_person_page.setVisibility(View.VISIBLE);
			
			
		}else{
			to_person_page.setVisibility(View.GONE);

		}
		 // A positive artist value shows the tag, whose click opens AuthInfoActivity with type 1;
		 // the verified tag below uses type 0.
		 int artist = manager.getArtist();
		if (artist>0) {
			person_artist.setVisibility(View.VISIBLE);
	
			person_artist.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent intent =new Intent();
					intent.setClass(getActivity(), AuthInfoActivity.class);
					intent.putExtra("type", 1);
					startActivity(intent);
					Stat.stat(Yoga.getInstance() , "051");
				}
			});
	
		}else {
			person_artist.setVisibility(View.GONE);
		}
		// Login stores auth as optInt(...)+"", so "1" means verified; equals is called on the
		// stored value, so a null value would throw into the outer catch.
		String auth = manager.getAuth();
		if (auth.equals("1")) {
			mRecyAuthIcon.setVisibility(View.VISIBLE);
			person_vip_tag.setVisibility(View.VISIBLE);
			person_vip_tag.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent =new Intent();
					intent.setClass(getActivity(), AuthInfoActivity.class);
					intent.putExtra("type", 0);
					startActivity(intent);
					Stat.stat(Yoga.getInstance() , "052");
				}
			});
	
		}else{
			person_vip_tag.setVisibility(View.GONE);
			mRecyAuthIcon.setVisibility(View.GONE);
		}

			
			// Counters come from MemberManager as ints and are shown as plain decimal strings;
			// sginCount is also kept for showAchievement.
			int follow = manager.getFollow();
			int fans = manager.getFollower();
			int mponts =  manager.getMyPoint();
			int issign  =  manager.getIssignIn();
			int signcount = manager.getsignInCount();
			sginCount = signcount+"";
			singcout.setText(sginCount);
			// Goes through updatePlayTimeAndCalories so the unit choice and cached strings match
			// what updataSignView produces.
			int play_time  = manager.getIntKay("play_time");
			int calories =  manager.getIntKay("calories");
			updatePlayTimeAndCalories(play_time,calories);
	
			mTxtMyfansNum.setText(fans+"");
			mTxtMyfollowerNum.setText(follow+"");
			mTxtMysocreNum.setText(mponts+"");
			// An isSignIn of 1 shows the signed icon and text, anything else the sign-in prompt;
			// the null checks keep this safe even if the title views were not found.
			if(issign  == 1){
				if (mIvSign!=null&&edit_tv!=null) {
					mIvSign.setImageResource(R.drawable.cn_personal_setting_signed);
					edit_tv.setText(getActivity().getString(R.string.cn_personal_signed_text));
				}
			}else {
				if (mIvSign!=null&&edit_tv!=null) {
					mIvSign.setImageResource(R.drawable.cn_personal_setting_sign);
					edit_tv.setText(getActivity().getString(R.string.cn_personal_sign_text));
				}

			}
			
			// When a player exists and is playing, music_progress is assigned and started;
			// otherwise the current drawable is stopped and the view made invisible, which needs
			// music_animation to already hold an AnimationDrawable.
			if (BMmanager.getBMmanagerInstence(getActivity()).getBmPlayer() != null) {
				// 是否播放
				if (BMmanager.getBMmanagerInstence(getActivity()).getBmPlayer()
						.isPlaying()) {
					music_animation.setVisibility(View.VISIBLE);
					music_animation.setImageResource(R.drawable.music_progress);
					animationDrawable = (AnimationDrawable) music_animation
							.getDrawable();
					animationDrawable.start();
				} else {
					animationDrawable = (AnimationDrawable) music_animation
							.getDrawable();
					animationDrawable.stop();
					music_animation.setVisibility(View.INVISIBLE);
				}
			} else {
				animationDrawable = (AnimationDrawable) music_animation
						.getDrawable();
				animationDrawable.stop();
				music_animation.setVisibility(View.INVISIBLE);
			}



			//企业会员
			if (MemberManager.getInstance().getIsEnterprise()==1) {
				// Only one of the two link texts shows for an enterprise member: when the
				// instructor link is visible the company entrance is hidden.
				mMyEnterprise_layout.setVisibility(View.VISIBLE);
				if (to_person_page.getVisibility()==View.VISIBLE) {
					company_entrance.setVisibility(View.GONE);
				}else {
					company_entrance.setVisibility(View.VISIBLE);
				}
			}else {
				mMyEnterprise_layout.setVisibility(View.GONE);
				company_entrance.setVisibility(View.GONE);
			}
	
			// Listeners for the list rows are attached after all values are drawn; an exception
			// earlier in init skips this call.
			viewClick();
	
		
		}catch (Exception e){
			// Any exception ends init at that point, leaving the rest of the views as they were.
			e.printStackTrace();
		}
	}

	
	/**
	 * Chooses a number and unit for each counter and caches them in the session and calorie
	 * fields. Play time above 1000 is divided by 60 with integer division, e.g. 1500 shows 25 with
	 * the alternate unit, while 1000 shows 1000 with the normal unit.
	 */
	private void updatePlayTimeAndCalories(int play_time,int calories){
		if(play_time>1000){
			int m = play_time/60;
			sessionC = ""+m;
			sessionU = getText(R.string.p_play_time_k_d).toString();
			finish_session_count.setText(sessionC);
			finish_session_count_unit.setText(sessionU);
		}else {
			sessionC = ""+play_time;
			sessionU = getText(R.string.p_play_time_d).toString();
			finish_session_count.setText(sessionC);
			finish_session_count_unit.setText(sessionU);
		}
	
		// Calories use a threshold of 10000 and divide by 1000: 25400 shows 25 with the alternate
		// unit; exactly 10000 stays 10000 with the normal unit.
		if(calories>10000){
			int c = calories/1000;
			 caloriesC = ""+c;
			caloriesU = getText(R.string.p_calories_k_d).toString();
		    finish_plan_count.setText(caloriesC);
			finish_plan_count_unit.setText(caloriesU);
		}else{
			 caloriesC = ""+calories;
			 caloriesU =  getText(R.string.p_calories_d).toString();
		    finish_plan_count.setText(caloriesC);
			finish_plan_count_unit.setText(caloriesU);
		}
	}

	/**
	 * Redraws only the sign-in related parts (count, play time, calories, points and the sign
	 * button) from MemberManager after SignIn has updated it, then advances the rating prompt
	 * counter.
	 */
	public void updataSignView(){
		MemberManager   manager = MemberManager.getInstance();
	   int issign  =  manager.getIssignIn();
	   int signcount = manager.getsignInCount();
		 int play_time  = manager.getIntKay("play_time");
		 int calories =  manager.getIntKay("calories");
		 sginCount = ""+signcount;
		 singcout.setText(sginCount);
		 updatePlayTimeAndCalories(play_time,calories);
		int mpints =  manager.getMyPoint();
		if(issign  == 1){
			if (mIvSign!=null&&edit_tv!=null) {
				mIvSign.setImageResource(R.drawable.cn_personal_setting_signed);
				edit_tv.setText(getActivity().getString(R.string.cn_personal_signed_text));
			}
		}else {
			if (mIvSign!=null&&edit_tv!=null) {
				mIvSign.setImageResource(R.drawable.cn_personal_setting_sign);
				edit_tv.setText(getActivity().getString(R.string.cn_personal_sign_text));
			}

		}

		mTxtMysocreNum.setText(""+mpints);

	  //  弹出好评对话框
		BoxManager.addBoxSignTims();
		// After addBoxSignTims, a count read back as 3 or more is reset and the rating dialog
		// shown, so the prompt appears at most once per reset.
		if (BoxManager.getBoxSignTimes() >= 3) {
			BoxManager.resetBoxSignTimesDefault();
			BoxManager.getInstance().showFavorableCommentDialog(getActivity());
		}
	}

	/**
	 * Attaches listeners to the list rows and counters; most wrap their navigation in a Runnable
	 * handed to MemberManager.executionCheckMemberIntent, while music, recommend, points, VIP and
	 * shop open directly.
	 */
	public void viewClick() {

		/**
		 * 我的训练
		 */
		mMySession_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 Stat.stat(Yoga.getInstance(), "086");
				 Stat.stat(Yoga.getInstance(), "221");
				 // Two statistic ids are recorded on every click, before the member check runs.
				 MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {
					 @Override
					 public void run() {
						Intent intent =new Intent();
			  			intent.setClass(getActivity(), MySessionActivity.class);
			  			startActivity(intent);
				
			}},null);
			}
		});
		/**
		 * 我的训练计划
		 */

		mMyPlan_layout.setOnClickListener(new OnClickListener() {
			// Opens the same MySessionActivity as the training row but records different
			// statistics, one of them inside the Runnable.
			@Override
			public void onClick(View v) {
				Stat.stat(getActivity(), "028");
				 MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {
					 @Override
					 public void run() {
							Intent intent =new Intent();
				  			intent.setClass(getActivity(), MySessionActivity.class);
				  			startActivity(intent);
				  			Stat.stat(Yoga.getInstance() , "088");
				
			}},null);
			
			}
		});
		
		
		/**
		 * 我的帖子
		 */
		
		mMyTopic_layout.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				Stat.stat(Yoga.getInstance() , "028");
				Stat.stat(Yoga.getInstance(), "223");
				 MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {
					 @Override
					 public void run() {
						 Intent intent =new Intent();
						 intent.setClass(getActivity(), MyTopicActivity.class);
						 startActivity(intent);
					 }},null);
			
			}
		});

		/**
		 * 我的企业会员入口
		 */
		
		mMyEnterprise_layout.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {

					@Override
					public void run() {
						Stat.stat(
								getActivity(),
				"124");
				Intent intent =new Intent();
				intent.setClass(getActivity(), MyEnterprisementActivity.class);
				startActivity(intent);
			}},null);
			
			}
		});



		/**
		 * 点击商城
		 */

		maker_point.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					Stat.stat(getActivity(), "258");
					// The exception guard keeps a failure in the shop dispatch from reaching the
					// click handler.
					Dispatch.enterYouZan(getActivity(),"");

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});





		/**
		 * 点击关注
		 */
		myfollow_ll.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				Stat.stat(getActivity(), "023");
				 MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {
					 @Override
					 public void run() {
						 Intent intent =new Intent();
					
			  			intent.putExtra("mkey", "MyFollowerActivity");
						intent.setClass(getActivity(), MyFollowerActivity.class);
						startActivity(intent);
					 }},null);
			}
		  });




	/**
		 * 点击粉丝
		 */
		myfans_ll.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				Stat.stat(getActivity(), "024");
				 MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {
					 @Override
					 public void run() {
						Intent intent =new Intent();
			  			intent.putExtra("mkey", "MyFansActivity");
			  			intent.setClass(getActivity(), MyFansActivity.class);
			  			startActivity(intent);
					 }},null);
			}
		});

      /**
		 * 点击积分
		 */
		score_ll.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				Stat.stat(getActivity(), "025");
			  			// Opens the points store through Dispatch.enterDuiba with a fixed endpoint
			  			// and no member check.
			  			Dispatch.enterDuiba(getActivity(),"http://o2o.api.example/620/duiba/getloginurl");
			}
		});
		/**
		 * 头像点击事件
		 */
		mRecycImgUserIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {
					 @Override
					 public void run() {
						 // Reads the avatar at click time rather than using the value drawn by
						 // init, so a later login update is picked up.
						 MemberManager manager = MemberManager.getInstance();
						 String url = manager.getAvatar();
						 Intent intent = new Intent();
						 intent.putExtra("piction_path", url);
						 intent.putExtra("from", 1);
						 intent.setClass(getActivity(), ShowPictureActivity.class);
						 startActivity(intent);
					 }},null);
			}
		});

		/*
		 * 点击vip进入提示页面
		 */
		yulequan_u_vip.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				Stat.statMap(getActivity(), "A154", "from", "vip_persona");
				Dispatch.enterVipPage(getActivity());
			}
		});



		mLinTopictitle.setOnClickListener(this);
		
		
		/**
		 * 瑜伽音乐
		 */
		mLinYogamusic .setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				
				Stat.stat(getActivity(), "030");
				Intent intent =new Intent();
	  			intent.setClass(getActivity(), MediationAndMusicActivity.class);
	  			startActivity(intent);
			}
		});

/**
 * 推荐
 */
		
		mLinRecommend.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				Stat.stat(getActivity(), "033");
				Intent intent = new Intent(getActivity(), RecommendActivity.class);
				startActivity(intent);
			}
		});

/**
 * 邀友计划
 */		
mLinIvitefriends.setOnClickListener(new OnClickListener() {		
	@Override
	public void onClick(View v) {
		Stat.stat(getActivity(), "032");
		// A logged-in user goes through the member check to ShareActivity; otherwise a share
		// dialog opens with fixed title, text, image and link.
		if(MemberManager.getInstance().isLogin()){
			MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent(getActivity(), ShareActivity.class);
					startActivity(intent);
				}
			}, null);
		}else{
			// These literals are passed as given into SelectShareAllDialog.
			String title = "每日瑜伽";
			String content = "和我一起在####,瑜到出众的自己吧!";
			String tcontent = "http://203.0.113.10/upload/images/forum/2015/05/14/20150514044304_135.png";
			String micContent = "http://dwz.cn/37EcLg";
			SelectShareAllDialog dialog = new SelectShareAllDialog(getActivity(),title,content,tcontent, micContent,false);
			dialog.show();
		}

	}
});

	}
	


	/**
	 * Posts a SignInTask to ProjTaskHandler. On success it stores the new sign state, counts and
	 * points in MemberManager, shows a styled reward dialog or a toast, then calls updataSignView;
	 * on a network error it shows a toast and hands the task to FailedTaskManager.
	 */
	public void SignIn() {
		SignInTask signInTask = new SignInTask(new ProjJSONNetTaskListener() {
			@Override
			public void onConnectionRecieveData(ProjProtocolTask task,
												final String str, long progress) {
				// The callback can arrive after the fragment has been detached; with no activity
				// there is nothing to update, so the response is dropped.
				final Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try {
							/** 解析签到协议 */
							Logger.d(tag, "SignInTask " + str);
							JSONObject jsonObject = new JSONObject(str);
							if (jsonObject.optInt("status") == 1) {//签到成功

								// This runs already on the UI thread, and Activity.runOnUiThread
								// runs a Runnable at once when called there, so these nested posts
								// act in order inline.
								if (getActivity()!=null) {
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {

											if (mIvSign!=null&&edit_tv!=null) {
												mIvSign.setImageResource(R.drawable.cn_personal_setting_signed);
												edit_tv.setText(getActivity().getString(R.string.cn_personal_signed_text));
											}

										}
									});
								}

								// The result object is read with getString, as is its title, so a
								// response missing either throws into the catch below before any
								// state is stored.
								JSONObject jsonResult = new JSONObject(jsonObject.getString("result"));
								jsonResult.getString("title");
								String error_desc = jsonObject.optString("error_desc");
								MemberManager manager = MemberManager.getInstance();
								int signInCount = jsonResult.optInt("signInCount");
								int signinPoints = jsonResult.optInt("signinPoints");
								// Sign state is set before the reward test, so even a zero-point
								// success marks the day as signed.
								manager.setIssignIn(1);
								if (jsonResult.has("play_time")) {
								  int play_time = jsonResult.optInt("play_time");
								  manager.setIntKey("play_time",play_time);
								}
									if (jsonResult.has("calories")) {
										int calories = jsonResult.optInt("calories");
										manager.setIntKey("calories",calories);
									}
									// Points are added to the local total instead of being
									// reloaded, e.g. 120 stored plus 5 earned gives 125; the
									// sign-in count is replaced by the server value.
									manager.setMyPoint(manager.getMyPoint()+signinPoints);
								manager.setsignInCount(signInCount);


								// A positive reward shows the dialog; zero or a missing value
								// shows the server's error_desc as a centred toast instead.
								if(signinPoints>0) {
									// 签到成功提示
									String pointsPrefix = "签到成功,积分";
									String countPrefix = "您已签到";
									String countSuffix = "天,明天再接再厉吧~";

									// The message joins five pieces. With 5 points and 12 days the
									// points piece "+5!" covers offsets 7 to 10 after the
									// seven-character prefix and gets the colour span, and "12"
									// covers 14 to 16 after the four-character count prefix and
									// gets bold.
									String pointsText = "+" + signinPoints + "!" ;  // 字符串3的内容
									String countText = "" + signInCount + "" ; // 字符串5的内容

								  SpannableString spannableString = new SpannableString(pointsPrefix + pointsText + countPrefix + countText + countSuffix);
									// 设置字符串3的字体大小
									spannableString.setSpan(new RelativeSizeSpan(1f), pointsPrefix.length(), pointsPrefix.length()
											+ pointsText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									// 设置字符串3的字体颜色
									ForegroundColorSpan foregroundColorSpan_p = new ForegroundColorSpan(Color.parseColor("#f3356b"));
									spannableString.setSpan(foregroundColorSpan_p, pointsPrefix.length(), pointsPrefix.length()
											+ pointsText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

									// 设置字符串5的的字体样式为粗体
									StyleSpan bss = new StyleSpan(Typeface.BOLD);
									spannableString.setSpan(bss, pointsPrefix.length() + pointsText.length() + countPrefix.length(),
											pointsPrefix.length() + pointsText.length() + countPrefix.length() + countText.length(),
											Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									// Shows the built text in the custom dialog; the publish
									// button there opens the mood sharing screen.
									showSigninDialog(spannableString);

								}else{
									// Copied into a final local because the anonymous Runnable
									// below can only capture effectively final values.
									final String finalError_desc = error_desc;
									if (getActivity()!=null) {
										getActivity().runOnUiThread(new Runnable() {
											@Override
											public void run() {

												CommonUtil.showToastCenter(getActivity(), finalError_desc, true);

											}
										});
									}

								}


								// Runs for both reward branches, so the counters on screen always
								// match what was just stored.
								if (getActivity()!=null) {
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											updataSignView();
										}
									});
								}
							}else {
								// A non-1 status reads error_desc with getString; if it is
								// missing, the exception is caught and no toast appears.
								final String error_desc = jsonObject.getString("error_desc");
								if (getActivity()!=null) {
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

			// Called when the request fails; the toast needs an attached activity, but the task is
			// queued with FailedTaskManager either way. The cast needs the task to be a
			// ProjProtocolJSONTask.
			@Override
			public void onConnectionError(ProjProtocolTask task, Exception e) {
				e.printStackTrace();
				if (getActivity()!=null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							CommonUtil.showToast(getActivity(), getResources()
									.getString(R.string.err_net_toast));
						}
					});
				}

				FailedTaskManager.getInstance().addTask(
						(ProjProtocolJSONTask) task);
			}

		});

		// Nothing happens until ProjTaskHandler runs the task; both callbacks above may arrive off
		// the UI thread.
		ProjTaskHandler.getInstance().addTask(signInTask);


	}

	/**
	 * Shows the shop label and icon stored by the last login; any failure, such as a null icon
	 * string reaching Uri.parse, is caught and leaves the views unchanged.
	 */
	private void updateShopInfo() {
		try {
			if (manager!= null) {
				String shop_text = manager.getStringKay("shop_text");
				maker_point_click_text.setText(shop_text);
				String shop_icon = manager.getStringKay("shop_icon");
				Uri uIconuri = Uri.parse(shop_icon);
				initDraweeController(maker_point_click_icon,uIconuri);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Only draws when imageLoader is non-null; it is initialised with the default configuration
	 * before each display, and the avatar uses the default avatar options with argument 6.
	 */
	private void updateUserIcon(ImageView userIcon,String userIconUrl){
		if (imageLoader!=null){
			imageLoader.init(ImageLoaderConfiguration.createDefault(Yoga.getInstance()));
			imageLoader.displayImage(userIconUrl,userIcon, ImageLoaderOptions.getDefaultAvatorOption(6));
		}
	}



	//登录
	public LinkedHashMap<String, String> setParseForUsers() {
		// Builds the auto-login parameters with empty username and password and islogin 0, relying
		// on the stored uid and sid. The time is in whole seconds, e.g. 1700000000123 ms becomes
		// 1700000000.
		long currentTime = System.currentTimeMillis() / 1000L;
		String timezone = PostsManage.getTimeZoneText();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		String mDevice = PostsManage.getDeviceIds(getActivity());//设备序列号
		String mDeviceType = PostsManage.getDeviceType(getActivity());
		String mCurrentVersion = PostsManage.getVersionName(getActivity());
		String type = mDeviceType;//手机型号
		String version = mCurrentVersion;//发布版本
		params.put("accountType", manager.getAccountType() + "");
		params.put("channels", ConstServer.CHANNELSVALUE);
		params.put("deviceId", mDevice);
		params.put("password", "");
		params.put("type", type);
		params.put("username", "");
		params.put("version", version);
		params.put("islogin", "0");
		params.put("uid", manager.getUid());
		params.put("sid",manager.getSid());
		params.put("time", currentTime + "");
		params.put("timezone", timezone);
		// The sign is computed from every entry added so far, in insertion order, which
		// LinkedHashMap keeps; it must be added last so it is not part of its own input.
		String notSignStr = CommonUtil.post4linkedHashMap2String(params);
		params.put("sign", notSignStr);
		return params;
	}




	/**
	 *  自动登录
	 * @param maps
	 */
	private void enterLoginIn(final LinkedHashMap<String, String> maps){
		// Posts the parameters to the login endpoint with the tag "login". Only a status of 1
		// changes anything; any other status, or a parse failure, leaves MemberManager and the
		// screen as init last drew them.
		JsonVolleyRequest.requestPost(getActivity(), maps, "http://o2o.api.example/620/user/login", Request.Method.POST, new VolleyPostListner() {
			@Override
			public void volleyPostSuccess(int tag, JSONObject jsonObject) {
				try {
					// The result and its logo are nested JSON strings; logo must hold a "big"
					// entry, and a missing one throws before any setter runs, so partial updates
					// cannot start there.
					if(jsonObject.optInt("status") == 1){
						String result = jsonObject.getString("result");
						JSONObject jsonOb = new JSONObject(result);
						String logoString = jsonOb.getString("logo");
						JSONObject joLogo = new JSONObject(logoString);
						String logo = joLogo.getString("big");
						manager.setInvite_code(jsonOb.optString("invite_code"));
						manager.setInvite_url(jsonOb.optString("invite_url"));
						manager.setCreateTime(jsonOb.optLong("createTime"));
						manager.setGender(jsonOb.optInt("gender"));
						// getColumn returns "" for missing string fields, while the optInt and
						// optString calls give 0 or "" for theirs, so absent fields overwrite
						// stored values with empty defaults.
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
						manager.setAuth(jsonOb.optInt("auth")+"");
						manager.setAccountType(jsonOb.optInt("accountType"));
						manager.setUserType(jsonOb.optInt("userType"));
						manager.setFollow(jsonOb.optInt("follows"));
						manager.setFollower(jsonOb.optInt("fans"));
						manager.setMyPoint(jsonOb.optInt("points"));
						manager.setsignInCount(jsonOb.optInt("signInCount"));
						manager.setIntKey("session_count", jsonOb.optInt("session_count"));
						manager.setIntKey("calories", jsonOb.optInt("calories"));
						manager.setIntKey("session_count", jsonOb.optInt("session_count"));
						manager.setIntKey("program_count",jsonOb.optInt("program_count"));
						manager.setIssignIn(jsonOb.optInt("isSignIn"));
						manager.setSessionEndTime(jsonOb.optLong("session_expire"));
						manager.setIntKey("try_done", jsonOb.optInt("try_done"));
						manager.setIntKey("try_level", jsonOb.optInt("try_level"));
						// opt returns null for an absent key, so a missing try_tag or try_rules
						// throws here; the outer catch then skips every setter below and the call
						// to init.
						manager.setStringKey("try_tag",jsonOb.opt("try_tag").toString());
						manager.setStringKey("try_rules", jsonOb.opt("try_rules").toString());

					// Failures in these two setters are contained so the remaining fields are
					// still stored.
					try {
							manager.setGender(jsonOb.optInt("gender"));
							manager.setIsFull(jsonOb.optInt("isFull"));
							}catch (Exception e){
							e.printStackTrace();
						}
						// Play time is only replaced when the key exists, keeping the last sign-in
						// value otherwise; calories were already set above from optInt and are set
						// again here only when present.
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
						//商铺信息
						try {
							String shop_icon = jsonOb.optString("shop_icon");
							manager.setStringKey("shop_icon", shop_icon);
							String shop_text = jsonOb.optString("shop_text");
							manager.setStringKey("shop_text", shop_text);
						}catch (Exception e){
							e.printStackTrace();
						}
						// Redraws the whole page from the values just stored; this runs on the
						// thread that delivers the Volley response.
						init();
				}
				}catch (Exception e){
				e.printStackTrace();
				}
			}

			@Override
			public void volleyPostError(int tag, VolleyError error) {
				// A failed login request is only logged; the page keeps showing the cached values.
				Log.i("error",error.toString());
			}
		},null,"login");
	}


	/**
	 * 获取json里面相同字段输出字符串
	 */
	private  String getColumn(String row,JSONObject jsonOb){
		// Returns the string value of the field, or "" when it is missing or getString throws, so
		// callers never receive null from this method.
		String result = "";
		try {
			result = jsonOb.getString(row);
		}catch (Exception e){
			e.printStackTrace();
		}
		return  result;
	}

	@Override
	public void onClick(View v) {
		// Handles the views that registered this fragment directly; ids with no case fall to
		// default and do nothing.
		switch (v.getId()) {
			case R.id.liner_achievement :
				showAchievement();
				break;
			case R.id.edit_info_pre :
				MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {

					@Override
					public void run() {
						Intent intent = new Intent();
						intent.setClass(getActivity(), EditInfoActivity.class);
						startActivity(intent);
					}
				}, null);
				break;
			case R.id.rela_vip :
				showVipPage();
				break;
			case  R.id.vip_opration:

				showVipPage();
				break;
			case R.id.my_collect:
				Stat.stat(getActivity(), "029");
				Stat.stat(getActivity(), "222");
				MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {

					@Override
					public void run() {
						Intent intent =new Intent();
						intent.setClass(getActivity(), MyCollectActivity.class);
						startActivity(intent);

					}},null);
				break;
			case R.id.ll_rank:
				Stat.stat(getActivity(), "031");
				MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {
					@Override
					public void run() {
						Intent intent =new Intent();
						intent.setClass(getActivity(), RankingTotalActivity.class);
						startActivity(intent);
					}},null);
				break;
			// Settings opens for a result with request code FINISHTAG; onActivityResult acts on
			// the result code it returns.
			case R.id.iv_setting:
				//进入设置
				Intent intent = new Intent();
				intent.setClass(getActivity(), SettingActivity.class);
				startActivityForResult(intent,  FrameworkActivity.FINISHTAG);
				break;

			
			// A click rejected by the three-second throttle is dropped before the statistic; the
			// second throttle inside the Runnable is checked again before SignIn posts the
			// request.
			case R.id.ll_sign:
				if (CommonUtil.isFastThirdDoubleClick(3000)) {
					break;
				}
				Stat.stat(getActivity(), "022");
				MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {
					 @Override
					 public void run() {
						if (!CommonUtil.isFastDoubleClick()) {
							SignIn();
						}
					 }}, null);

				break;
			default:
				break;
		}
	}
	/**
	 * Passes the cached counter strings to ShowAchievementActivity; before
	 * updatePlayTimeAndCalories has run, the session and calorie extras are still null.
	 */
	private void showAchievement(){
		MemberManager.getInstance().executionCheckMemberIntent(getActivity(), new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ShowAchievementActivity.class);
				intent.putExtra("sginCount",sginCount);
				intent.putExtra("sessionC",sessionC);
				intent.putExtra("sessionU",sessionU);
				intent.putExtra("caloriesC", caloriesC);
				intent.putExtra("caloriesU",caloriesU);
				getActivity().startActivity(intent);
			}
		}, null);
	}
	/*跳转vip*/
	private void  showVipPage(){
		// Same statistic and destination as the VIP badge in viewClick, shared by the VIP row and
		// button.
		Stat.statMap(getActivity(), "A154", "from", "vip_persona");
		Dispatch.enterVipPage(getActivity());
	}
	/**
	 * Builds a dialog from signin_layout that can be closed only by its own buttons, since outside
	 * touches do not cancel it; the content view is added after the window attributes are set, and
	 * both buttons dismiss first.
	 */
	private void showSigninDialog(CharSequence ch){
		final Dialog dialog = new Dialog(getActivity(),
				R.style.bomb_dailog);
		LayoutInflater li = LayoutInflater.from(getActivity());
		View v = li.inflate(R.layout.signin_layout, null);
		View publish = v.findViewById(R.id.publish);
		View close = v.findViewById(R.id.close);
		TextView content = (TextView) v.findViewById(R.id.content);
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

		// A fresh attribute set replaces the window's defaults: wrap-content size, centred,
		// translucent format and the system toast animation.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		lp.format = PixelFormat.TRANSLUCENT;
		lp.windowAnimations = android.R.style.Animation_Toast;
		dialog.getWindow().setAttributes(lp);
		dialog.setCanceledOnTouchOutside(false);
		dialog.addContentView(v, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		dialog.show();
	}

	/**
	 * When settings returns FINISHTAG, records the exit time on FrameworkActivity, opens
	 * WelcomeActivity with a slide transition and finishes the host activity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == FrameworkActivity.FINISHTAG){
			FrameworkActivity.prevExit = System.currentTimeMillis();
			Intent intent = new Intent(getActivity(), WelcomeActivity.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			getActivity().finish();
		}
	}
	/**
	 * Does nothing for a null view or null Uri; otherwise builds a Fresco controller for the Uri
	 * with animation autoplay, so animated shop icons play.
	 */
	private void initDraweeController(SimpleDraweeView mSimpleDraweeView, Uri mUri){
		if(mSimpleDraweeView==null)
			return;
		if(mUri==null)
			return;
		DraweeController mDraweeController=
				Fresco.newDraweeControllerBuilder()
						.setAutoPlayAnimations(true)
						.setUri(mUri)
						.build();
		mSimpleDraweeView.setController(mDraweeController);
	}
	/**
	 * Unregisters the receiver added in onViewCreated; clearing the field stops a second
	 * unregister, and the catch absorbs a failure such as a missing activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (mBroadcastReceiver!=null) {
				getActivity().unregisterReceiver(mBroadcastReceiver);
				mBroadcastReceiver = null;
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}


	/**
	 * Inner class so it can reach the music view and the shared animation field of this fragment.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {

		/**
		 * 根据音乐播放状态刷新播放动画
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Unlike init, this leaves the animation untouched when no player exists; it only
				// starts or stops it around a live player.
				if (BMmanager.getBMmanagerInstence(getActivity()).getBmPlayer() != null) {
					// 是否播放
					if (BMmanager.getBMmanagerInstence(getActivity()).getBmPlayer()
							.isPlaying()) {
						music_animation.setVisibility(View.VISIBLE);
						music_animation.setImageResource(R.drawable.music_progress);
						animationDrawable = (AnimationDrawable) music_animation
								.getDrawable();
						animationDrawable.start();
					} else {
						animationDrawable = (AnimationDrawable) music_animation
								.getDrawable();
						animationDrawable.stop();
						music_animation.setVisibility(View.INVISIBLE);
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}

		}
	}
}
