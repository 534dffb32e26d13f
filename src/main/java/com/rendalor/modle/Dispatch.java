/*
 * Static helpers that build an Intent from ids or links and start the matching screen, so callers
 * never assemble these Intents themselves. Login-gated entries read the session id from
 * MemberManager and send users without one to the login screen instead. Web entries share one
 * rule: the link's need_bar and is_outter parameters choose between the in-app browser, with or
 * without a title bar, and the system browser. enterMarket signs its query and feeds it through
 * that same path. Video playback checks the active network first and asks once before playing over
 * mobile data, keeping the answer in MemberManager.
 */
package com.rendalor.modle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.activity.VipActivity;
import com.rendalor.cn.activity.YouZanActivity;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.activity.CreditActivity;
import com.rendalor.view.CustomDialog;
import com.rendalor.cn.module.topic.CreateTopicActivity;
import com.ixnetro.fragment.GetAwardActivity;
import com.ixnetro.fragment.TopicDetailsActivity;
import com.personal.fragment.MyPersonalActivity;
import com.personal.fragment.TaPersonalActvity;
import com.personal.fragment.WebBrowserActivity;
import com.session.fragment.PlanDetailActivity;
import com.session.fragment.SessionDetailActivity;
import com.rendalor.cn.activity.SessionOnlinePlayActivity;
import com.session.model.Session;
import com.rendalor.cn.utils.CRequest;
import com.tools.CommonUtil;
import com.user.login.NewLogInActivity;
import com.user.tool.NetManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Title:Dispatch
 * @Package:com.rendalor.modle
 * @Description:页面调度类
 * 
 */
public class Dispatch {
	/**
	 * 通过Session ID 访问SessionDetails页面
	 * @param context
	 * @param sessionId
	 */
	public static void enterSessionDet(Context context, String sessionId) {//session详情
		// The id travels as a String extra, unlike the plan entries below, which convert theirs to
		// an Integer under the same key.
		Intent intent = new Intent(context, SessionDetailActivity.class);
		intent.putExtra("id", sessionId);
		context.startActivity(intent);
	}
	/**
	 * 通过Session的对象 打开Sessiondet页面
	 * 
	 * @param context
	 * @param session
	 */
	public static void enterSessionDetail(Context context, Session session) {
		// The whole Session goes as a Serializable under "session", so the detail screen gets the
		// object itself rather than an id.
		Intent intent = new Intent(context, SessionDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("session", session);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	public static void enterSessionDetailNew(Context context, String id,String pkg,String link) {
		Intent intent = new Intent(context, SessionDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("pkg", pkg);
		intent.putExtra("link", link);
		context.startActivity(intent);
	}
	public static void enterSessionDetailNew(Context context,String id,String pkg,String link,int version) {
		Intent intent = new Intent(context, SessionDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("pkg", pkg);
		intent.putExtra("link", link);
		intent.putExtra("version", version);
		context.startActivity(intent);
	}
	public static void enterExtraUrl(Activity context,String link){
		Intent intent = new Intent();        
		intent.setAction("android.intent.action.VIEW");    
		Uri content_url =null;
		if(TextUtils.isEmpty(link)||link.startsWith("http://")||link.startsWith("https://")){
			content_url=Uri.parse(link);
		}else{
			content_url=Uri.parse("http://"+link);
		}
		intent.setData(content_url);  
		context.startActivity(intent);
	}
	/**
	 * When the first argument is an Activity, Java picks this overload over the Context one above
	 * that takes a version, because Activity is the more specific type. A call with an Activity
	 * and five arguments therefore treats the int as a request code, not a version.
	 */
	public static void enterSessionDetailNew(Activity context, String id,String pkg,String link,int requestCode) {
		Intent intent = new Intent(context, SessionDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("pkg", pkg);
		intent.putExtra("link", link);
		// Starting for a result means the caller's onActivityResult receives requestCode when the
		// detail screen finishes.
		context.startActivityForResult(intent, requestCode);
	}
	public static void enterSessionDetailNew(Activity context,String id,String pkg,String link,int version,int requestCode) {
		Intent intent = new Intent(context, SessionDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("pkg", pkg);
		intent.putExtra("link", link);
		intent.putExtra("version", version);
		context.startActivityForResult(intent, requestCode);
	}
	/**
	 * 通过Program ID 访问programdet页面
	 * @param context
	 * @param programId
	 */
	public static void enterPragramDet(Context context, String programId) {//打开(plan)详情
		// Integer.valueOf accepts only a decimal integer string: "12" sends 12, while "abc" or
		// null throws. The empty catch drops that exception, so nothing opens and the caller gets
		// no signal.
		try{
			Intent intent = new Intent(context, PlanDetailActivity.class);
			intent.putExtra("id", Integer.valueOf(programId));
			context.startActivity(intent);
			}catch(Exception ex){}
	}
	public static void enterPragramDetNew(Context context, String programId,String pkg) {//打开(plan)详情
		// Same parsing rule as above; an invalid id also drops pkg and opens nothing.
		try{
			Intent intent = new Intent(context, PlanDetailActivity.class);
			intent.putExtra("id", Integer.valueOf(programId));
			intent.putExtra("pkg", pkg);
			context.startActivity(intent);
			}catch(Exception ex){}
	}
/**
 * 进入话题详情
 * @param context
 * @param position
 * @param postId
 */
public static void enterPostDet(Context context,int position,String postId,int order){
	Intent intent=new Intent(context, TopicDetailsActivity.class);
	intent.putExtra("position", position);
	intent.putExtra("postId", postId);
	intent.putExtra("order", order);
	context.startActivity(intent);
}
/**
 * 进入版区发布帖子入口
 * @param context
 * @param columnId
 */
public static void enterCreatePostPage(Context context,String columnId,String title,int fix_title,String activity_id){
	Intent intent=new Intent(context, CreateTopicActivity.class);
	// Unlike the plan entries, this conversion is unguarded, so a non-numeric columnId throws
	// NumberFormatException out to the caller.
	intent.putExtra("columnId", Integer.valueOf(columnId));
	intent.putExtra("selectColumnId", 0);
	intent.putExtra("title", title);
	intent.putExtra("fix_title", fix_title);
	intent.putExtra("activity_id", activity_id);//#话题#
	intent.putExtra("info", CommonUtil.getBoutiqueTabs());//添加文章帖子
	context.startActivity(intent);
}
/**
 * 检查网络是否连接
 * @param context
 * @return
 */
public static boolean checkNet(Context context){
	// A fresh NetManager is built on each call, and its answer is returned directly, so nothing is
	// cached here.
	NetManager manager = new NetManager(context);
	return manager.isOpenNetwork();
}
/**
 * 进入用户空间
 * @param context
 */
public static void enterUserSpace(Context context,String userId){
	// An empty session id means nobody is logged in, so the login screen opens instead of any
	// profile. Otherwise the target id is compared with the logged-in uid. Equal ids open the
	// user's own profile; any other id opens the other-user screen, with the id under "tauid".
	String sid= MemberManager.getInstance().getSid();
	if(!CommonUtil.isEmpty(sid)){
		 String myuid=MemberManager.getInstance().getUid();
		if(myuid.equals(userId)){
			 Intent intent = new Intent();   
             intent.setClass(context, MyPersonalActivity.class); 
             context.startActivity(intent);
		}else{
			 Intent intent = new Intent();   
	         intent.putExtra("tauid",""+userId);
	         intent.setClass(context, TaPersonalActvity.class); 
	         context.startActivity(intent);
		}
	}else{
		Intent intent = new Intent(context, NewLogInActivity.class);
		context.startActivity(intent);
	}
}

/**
 * 进入积分值详情页面
 * @param context
 * @param tab
 */
public static void enterMarket(Context context,String tab){
	// Time is sent in whole seconds: 5,999 ms becomes 5.
	long timeDate=System.currentTimeMillis()/1000;
	String timeZone=CommonUtil.getTimeZoneText();	
	String version=CommonUtil.getVersionName();
	String sid = MemberManager.getInstance().getSid();
	String uid=MemberManager.getInstance().getUid();
	
	 String result= "";
	 // LinkedHashMap keeps insertion order, so the signing helper sees the parameters in the same
	 // sequence as the query string built below. Keep both sequences in step when adding or moving
	 // a parameter.
	 LinkedHashMap<String, String>map=new LinkedHashMap<String, String>();
	 map.put("sid", sid);
	 map.put("time",timeDate+"");
	 map.put("timezone", timeZone);
	 map.put("version",version);
	 map.put("app","1");
	 map.put("uid", uid);
	 map.put("tab","1");
	 String sign=CommonUtil.post4linkedHashMap2String(map);
	 try {
		result=result + "sid" + "=" + sid + "&" + "time" + "=" + timeDate + "&" + "timezone" + "=" + timeZone + "&" + "version" + "=" + version + "&" + "app" + "=" + 1+"&"+"uid" + "=" + uid+"&"+"tab" + "=" + 1+ "&" + "sign" + "=" + sign;
	} catch (Exception e) {
		e.printStackTrace();
	}
	 String chang="http://o2o.points-shop.example/points_detail/index.html";
	 chang=chang+"?"+result;
	// The signed address goes through enterWebBrowser, so it opens in the in-app browser unless it
	// carries is_outter=1.
	enterWebBrowser(context,chang);
}
/**
 * 用户空间web页面
 * @param context
 * @param link
 */
public static void enterWebSpace(Context context,String link){
	 String sid=MemberManager.getInstance().getSid();
	try{

	// The first attempt starts the screen with no extra flags. If that throws, the same choice is
	// retried with FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an
	// Activity; a second failure is only logged.
	if (CommonUtil.isEmpty(sid)) {
		Intent Intent = new Intent(context, NewLogInActivity.class);
		context.startActivity(Intent);
	} else {
		Intent intent = new Intent(context, GetAwardActivity.class);
		intent.putExtra("link", link);
		context.startActivity(intent);
	}
	}catch(Throwable ex){
		ex.printStackTrace();
		try{
			if (CommonUtil.isEmpty(sid)) {
				Intent Intent = new Intent(context, NewLogInActivity.class);
				Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(Intent);
			} else {
				final Intent intent = new Intent(context, GetAwardActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("link", link);
				context.startActivity(intent);
			}	
		}catch(Throwable exx){
			exx.printStackTrace();
			}	
		}
	}
/**
 * 进入任务发布界面
 * @param context
 * @param link
 */
public static void enterCocahWebBrowser(Context context, String link,boolean isNeedLogin){
	String sid=MemberManager.getInstance().getSid();
	// Login is demanded only when the caller asks for it and no session id is stored. Otherwise
	// this behaves exactly like enterWebBrowser, using the same extra keys.
	if(isNeedLogin&&CommonUtil.isEmpty(sid)){
		Intent Intent = new Intent(context, NewLogInActivity.class);
		context.startActivity(Intent);
	}else{
	Map<String, String> parems=CRequest.URLRequest(link);
	boolean needtitlebar=false;
	boolean isoutter=false;
	if(parems!=null){
		String need_bar=parems.get("need_bar");
		if("1".equals(need_bar)){
			needtitlebar=true;
		}else{
	     needtitlebar=false;
		}
		String is_outter=parems.get("is_outter");
		if("1".equals(is_outter)){
			isoutter=true;
		}else{
			isoutter=false;
		}
	 }
	if(isoutter){
		   try {
			   enterExtraUrl((Activity)context, link);
			   return;
		      } catch (Throwable e) {
			  e.printStackTrace();
			}
	     	}
			Intent intent = new Intent();
			intent.setClass(context, WebBrowserActivity.class);
			intent.putExtra("instructor_url", link);
			intent.putExtra("NEED_TITLE_BAR", needtitlebar);
			context.startActivity(intent);
	  }
	}


/**
 * 进入指令网页
 * @param context
 * @param link
 */
public static void enterWebBrowser(Context context, String link){
	// Only the exact value "1" turns a flag on. A missing parameter, any other value or a null map
	// leaves both flags off. For example, need_bar=1 with no is_outter opens the in-app browser
	// with a title bar.
	Map<String, String> parems=CRequest.URLRequest(link);
	boolean needtitlebar=false;
	boolean isoutter=false;
	if(parems!=null){
		String need_bar=parems.get("need_bar");
		if("1".equals(need_bar)){
			needtitlebar=true;
		}else{
	     needtitlebar=false;
		}
		String is_outter=parems.get("is_outter");
		if("1".equals(is_outter)){
			isoutter=true;
		}else{
			isoutter=false;
		}
	 }
	// The cast needs an Activity. With any other context, or when no app accepts the VIEW intent,
	// the Throwable is caught and control falls through to the in-app browser instead of
	// returning.
	if(isoutter){
		   try {
			   enterExtraUrl((Activity)context, link);
			   return;
		      } catch (Throwable e) {
			  e.printStackTrace();
			}
	     	}
			Intent intent = new Intent(context, WebBrowserActivity.class);
			intent.putExtra("instructor_url", link);
			intent.putExtra("NEED_TITLE_BAR", needtitlebar);
			context.startActivity(intent);
	  }



/**
 * 打开对啊兑换页面
 * @param mDuibaUrl
 */
public static void enterDuiba(Context context,String mDuibaUrl){
	 Intent intent = new Intent();   
    // Each store screen takes only a URL extra, but the key differs per screen: "url" here and
    // "you_zan_url" below.
    intent.setClass(context, CreditActivity.class); 
    intent.putExtra("url", mDuibaUrl);
    context.startActivity(intent);
}

/**
 * 打开有赞商城页面
 * @param mYouZanUrl
 */
public static void enterYouZan(Context mContext, String mYouZanUrl){
	Intent mYouZanIntent = new Intent(mContext,YouZanActivity.class);
	mYouZanIntent.putExtra("you_zan_url", mYouZanUrl);
	mContext.startActivity(mYouZanIntent);
}

public static void enterVipPage(Context context){
	Intent intent = new Intent();   
	intent.setClass(context, VipActivity.class); 
	context.startActivity(intent);
}
/**
 * 观看在线视频的页面
 * @param mActivity
 * @param linkTitle
 * @param linkContent
 */
public static void enterOnLineMedia(final Activity mActivity,final String linkTitle,final String linkContent){
	// Every failure ends in the same network-error toast, whether there is no active network, the
	// network is unavailable, the type name is empty or an exception occurs, so the caller cannot
	// tell these cases apart.
	try {
		final NetworkInfo mNetworkInfo = CommonUtil.getActiveNetwork(Yoga.getInstance());
		if (mNetworkInfo != null) {
			final boolean mIsAvailable = mNetworkInfo.isAvailable();
			if (mIsAvailable) {
				final String mTypeName = mNetworkInfo.getTypeName();
				if (!TextUtils.isEmpty(mTypeName)) {
					
					// On mobile data, the flag stored in MemberManager decides whether to ask.
					// Until the user confirms once, a dialog offers cancel, which only dismisses,
					// or confirm, which stores true and starts the player. Later mobile plays
					// start directly.
					if (mTypeName.trim().equalsIgnoreCase("MOBILE")) {
						
						if(!MemberManager.getInstance().getIsMobileNetInfo()){
							final CustomDialog mCustomDialog=new CustomDialog(mActivity);
							mCustomDialog.setMessage(Yoga.getInstance().getResources().getString(R.string.cn_play_mobile_text));
							mCustomDialog.setLeftButton(Yoga.getInstance().getResources().getString(R.string.cancal), new View.OnClickListener(){
								@Override
								public void onClick(View v) {
									mCustomDialog.dismiss();
								}});
							mCustomDialog.setRightButton(Yoga.getInstance().getResources().getString(R.string.confirm), new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								mCustomDialog.dismiss();
								MemberManager.getInstance().setIsMobileNetInfo(true);
								final Intent intent=new Intent();
								intent.setClass(mActivity, SessionOnlinePlayActivity.class);
							    intent.putExtra("videoTitle", linkTitle);
					    	    intent.putExtra("videoPath", linkContent);
								mActivity.startActivity(intent);
							}
							});
						}else{
							final Intent intent=new Intent();
							intent.setClass(mActivity, SessionOnlinePlayActivity.class);
						    intent.putExtra("videoTitle", linkTitle);
				    	    intent.putExtra("videoPath", linkContent);
							mActivity.startActivity(intent);
						}
					}else if(mTypeName.trim().equalsIgnoreCase("WIFI")){
						// Being on Wi-Fi clears the stored consent, so the next playback over
						// mobile data asks again.
						MemberManager.getInstance().setIsMobileNetInfo(false);
						final Intent intent=new Intent();
						intent.setClass(mActivity, SessionOnlinePlayActivity.class);
					    intent.putExtra("videoTitle", linkTitle);
			    	    intent.putExtra("videoPath", linkContent);
						mActivity.startActivity(intent);
					}else{
						// Any other connection type plays without asking and leaves the flag
						// unchanged.
						final Intent intent=new Intent();
						intent.setClass(mActivity, SessionOnlinePlayActivity.class);
					    intent.putExtra("videoTitle", linkTitle);
			    	    intent.putExtra("videoPath", linkContent);
						mActivity.startActivity(intent);
					}
					
				}else{
					CommonUtil.showToast(mActivity,Yoga.getInstance().getResources().getString(R.string.err_net_toast));
				}
			}else{
				CommonUtil.showToast(mActivity,Yoga.getInstance().getResources().getString(R.string.err_net_toast));
			}
		}else{
			CommonUtil.showToast(mActivity,Yoga.getInstance().getResources().getString(R.string.err_net_toast));
		}
	} catch (Exception e) {
		e.printStackTrace();
		CommonUtil.showToast(mActivity,Yoga.getInstance().getResources().getString(R.string.err_net_toast));
	}
	
}
}
