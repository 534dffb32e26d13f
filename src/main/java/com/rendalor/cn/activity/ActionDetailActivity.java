/*
 * Shows the detail screen for one action, identified by the "actionid" and "title" extras of the
 * launching intent. Cached detail JSON is rendered first, then a network request fetches fresh
 * detail, caches its "result" object and renders it the same way through paraseData. paraseData
 * copies the fields into activity state and posts every view update, including the swap of the
 * image list behind the ViewPager adapter and its page indicator, to the UI thread. Like and
 * collect taps send the current state to the server, and only a "success" reply flips the local
 * flag, moves the count by one and changes the icon.
 */
package com.rendalor.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.onekeyshare.YogaShareDialog;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.rendalor.cn.module.course.action.ActionPictureFragment;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.netrequest.CollectTask;
import com.rendalor.cn.netrequest.GetActionDetailTask;
import com.rendalor.cn.netrequest.LikeTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PageDiscache;
import com.rendalor.cn.widget.FlowIndicator;
import com.rendalor.cn.widget.KeepChildLayaout;
import com.rendalor.cn.widget.WeakPageStateFragmentAdapter;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionDetailActivity extends BasicActivity implements 
												View.OnClickListener,
												ViewPager.OnPageChangeListener{
	
	/**
	 * Also used as the prefix of the PageDiscache key (TAG + action id), so changing it makes
	 * earlier cache entries unreachable.
	 */
	private static final String TAG = "ActionDetailFragment";

	private ImageView mIvBack;
	private ImageView mIvShare;
	private ViewPager mViewPager;
	private ScrollView mScaleHeaderView;
	private TextView mDescView;
	private TextView mTitleView;
	private TextView mLikeText;
	private TextView mCollectText;
	private TextView mAction_TitleView;
	private LinearLayout mLike_layout;
	private ImageView mLikeImage;
	private TextView mActionBarTitleView;
	private LinearLayout mCollect_layout;
	private ImageView mCollectImage;
	private FlowIndicator mFlowIndicator;
	private ActionDetailAdapter mActionDetailAdapter;
	/**
	 * Shared with ActionDetailAdapter, which reads it for page count and images; paraseData
	 * refills it in place on the UI thread instead of replacing the reference.
	 */
	private ArrayList<String>mImageList=new ArrayList<String>();
	private String mActionId;
	private String mTitle;
	private String mDesc;
	private int mLikeCount;
	private int mCollectCount;
	/**
	 * 1 means liked or collected; any other value, including the 0 that optInt gives for a missing
	 * key, is treated as not set.
	 */
	private int mIsLike;
	private int mIsCollect;
	private String mShare_url;
	private YogaShareDialog mYogaShareDialog;
	private YogaLoadingView mYogaLoadingView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.action_detail);
		// initView must run first because initData uses the loading view and the adapter it
		// creates, and initListener uses its views.
		initView();
		initData();
		initListener();
	}
	
	private void initView(){

		Stat.stat(ActionDetailActivity.this, "151");

		mScaleHeaderView = (ScrollView)findViewById(R.id.scaleheaderlayout);
		mAction_TitleView=(TextView)findViewById(R.id.action_title);
		mTitleView=(TextView)findViewById(R.id.title);
		mDescView=(TextView)findViewById(R.id.action_desc_title);
		mLike_layout=(LinearLayout)findViewById(R.id.like_layout);
		mLikeText=(TextView)findViewById(R.id.like_text);
		mLikeImage=(ImageView)findViewById(R.id.like_icon);
		mCollect_layout=(LinearLayout)findViewById(R.id.collect_layout);
		mCollectText=(TextView)findViewById(R.id.collect_text);
		mCollectImage=(ImageView)findViewById(R.id.collect_icon);
		mActionBarTitleView=(TextView)findViewById(R.id.title);
		mIvBack=(ImageView)findViewById(R.id.back);
		mIvShare=(ImageView)findViewById(R.id.share);
		KeepChildLayaout mKeepChildLayaout=(KeepChildLayaout) findViewById(R.id.image_layout);
		/* 
		 * 根据16:9的比例算出图片所要展示的图片高度
		 */
		ViewGroup.LayoutParams mParams=mKeepChildLayaout.getLayoutParams();
		// Example: a 1080 px wide screen gives height 1080*9/16 = 607 (integer division drops the
		// .5); with isSw600 set it gives 1080*260/768 = 365.
		mParams.width=(getResources().getDisplayMetrics()).widthPixels;//首先根据屏幕的宽设置图片的宽
		mParams.height=(mParams.width)*9/16;//获取图片的高根据16 :9算出
		//如果是平板按260:768的比例计算高度
		if(getResources().getBoolean(R.bool.isSw600)){
			mParams.height=(mParams.width)*260/768;
		}
    	// The computed height is handed to the layout itself as well as applied through its layout
    	// params.
    	mKeepChildLayaout.setInitHeight(mParams.height);
    	mKeepChildLayaout.setLayoutParams(mParams);
		mViewPager=(ViewPager)findViewById(R.id.viewpager);
		mFlowIndicator=(FlowIndicator)findViewById(R.id.flowindicator);
		mActionDetailAdapter=new ActionDetailAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mActionDetailAdapter);
		mFlowIndicator.setCurrent(0);
		// Dot radius and spacing are given in dp and converted to pixels for the current density.
		mFlowIndicator.setRadius(CommonUtil.dip2px(this, 3));
		mFlowIndicator.setSpace(CommonUtil.dip2px(this, 6));
		mFlowIndicator.setUnSelectedColor(getResources().getColor(R.color.cn_textview_low_remind_color));
		mFlowIndicator.setSelectedColor(getResources().getColor(R.color.cn_yoga_base_normal_color));
		// The loading view is tied to the scaleheaderlayout container; on retry it shows loading
		// again and refetches only when the base onNetErrorRetry returns true, and it reports the
		// retry as handled either way.
		mYogaLoadingView = new YogaLoadingView(this,
				R.id.scaleheaderlayout) {
			@Override
			public boolean onNetErrorRetry() {
				if (super.onNetErrorRetry()) {
					if (mYogaLoadingView != null) {
						mYogaLoadingView.showLoading();
						loadDataFromNet();
					}
				}
				return true;
			}
		};
	}
	
	private void initData(){
		initIntent();
		// The intent title is shown right away, before any data arrives; paraseData later
		// overwrites mTitleView with the title from the detail JSON.
		mActionBarTitleView.setText(mTitle);
		mTitleView.setText(mTitle);
		mAction_TitleView.setText(mTitle);
		mYogaLoadingView.showLoading();
		// Cache is read first so stored content can appear at once; the network reply then parses
		// over it.
		loadDataFromCache();
		loadDataFromNet();
	}
	
	private void initListener(){
		mIvBack.setOnClickListener(this);
		mLike_layout.setOnClickListener(this);
		mCollect_layout.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(this);
	}
	
	
	private void initIntent(){
		Intent mGetIntent=getIntent();
		if(mGetIntent!=null){
			mActionId=getIntent().getStringExtra("actionid");
			mTitle=getIntent().getStringExtra("title");
		}
	}
	
	private void loadDataFromCache(){
		try {
			// Any exception here, such as no stored entry for this key or unparsable text, is
			// caught and printed, leaving the loading view up until the network answers.
			String mActionDetailJSONStr=PageDiscache.getInstance().get(TAG+mActionId);
			paraseData(new JSONObject(mActionDetailJSONStr));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void loadDataFromNet(){
		GetActionDetailTask mGetActionDetailTask=new GetActionDetailTask(new ProjJSONNetTaskListener() {
			
			@Override
			public void onConnectionRecieveData(ProjProtocolTask task, String content,
					long contentLength) {
				if(!TextUtils.isEmpty(content)){
					JSONObject mJSONObject;
					try {
						mJSONObject = new JSONObject(content);
						// Only a reply with status 1 is accepted; its "result" object is cached
						// before parsing, so the next visit to this action can render from cache.
						if(mJSONObject!=null&&mJSONObject.optInt("status")==1){
							JSONObject mResultJOSNObject=mJSONObject.optJSONObject("result");
							if(mResultJOSNObject!=null){
								PageDiscache.getInstance().save(TAG+mActionId, mResultJOSNObject.toString());
								// paraseData posts its view work to the UI thread, so it is safe
								// to call from this network callback.
								paraseData(mResultJOSNObject);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onConnectionError(ProjProtocolTask task, Exception e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					public void run(){
						// The error view is shown only while no non-empty description has been
						// parsed, so content already rendered from cache or an earlier reply stays
						// visible.
						if(TextUtils.isEmpty(mDesc))
						mYogaLoadingView.showNetError();
					}
				});
			}
		}, mActionId, MemberManager.getInstance().getSid());
		ProjTaskHandler.getInstance().addTask(mGetActionDetailTask);
	}
	
	
	/** 
	 * 解析数据
	 * @param mJSONObject
	 */
	private void paraseData(JSONObject mJSONObject){
		if(mJSONObject!=null){
			// optString and optInt return "" and 0 for missing keys, so a partial object never
			// throws here but can blank fields that were shown before.
			mTitle=mJSONObject.optString("title");
			mDesc=mJSONObject.optString("description");
			mLikeCount=mJSONObject.optInt("like_count");
			mCollectCount=mJSONObject.optInt("collect_count");
			mIsLike=mJSONObject.optInt("is_like");
			mIsCollect=mJSONObject.optInt("is_collect");
			mShare_url=mJSONObject.optString("share_url");
			JSONArray mTempImagelist=mJSONObject.optJSONArray("images");
			// The new image list is built first and swapped into mImageList inside the runnable,
			// so the adapter's list only changes on the UI thread.
			final ArrayList<String> mNewImageList=new ArrayList<String>();
			for(int i=0;mTempImagelist!=null&&i<mTempImagelist.length();i++){
				mNewImageList.add(mTempImagelist.optString(i));
			}
			runOnUiThread(new Runnable() {
				public void run(){
					if(mImageList!=null){
						mImageList.clear();
						mImageList.addAll(mNewImageList);
					}
					mActionDetailAdapter.notifyDataSetChanged();
					// The indicator is resized from the adapter's count after the refresh and set
					// back to the first dot.
					mFlowIndicator.setSize(mActionDetailAdapter.getCount());
					mFlowIndicator.setCurrent(0);
				
					mDescView.setText(mDesc);
					mTitleView.setText(mTitle);
					mLikeText.setText(""+mLikeCount);
					mCollectText.setText(""+mCollectCount);
					
					if (mIsLike == 1) {
						mLikeImage.setBackgroundResource(R.drawable.session_like_press);
					} else {
						mLikeImage.setBackgroundResource(R.drawable.action_like_normal);
					}
					
					if (mIsCollect == 1) {
						mCollectImage.setBackgroundResource(R.drawable.session_collect_press);
					} else {
						mCollectImage
								.setBackgroundResource(R.drawable.action_collect_normal);
					}
					mYogaLoadingView.hideLoading();
					// 添加share点击动作
					mIvShare.setOnClickListener(ActionDetailActivity.this);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.share:
			// Sharing needs a non-empty title; the first image is used as the thumbnail, with a
			// fixed image URL when the list is empty.
			if(!TextUtils.isEmpty(mTitle)){
				if(mImageList!=null&&mImageList.size()>0){
					mYogaShareDialog = new YogaShareDialog(ActionDetailActivity.this, mTitle, mDesc,
							mImageList.get(0), mShare_url,false);
					mYogaShareDialog.showYogaShare();
				}else{
					mYogaShareDialog = new YogaShareDialog(ActionDetailActivity.this, mTitle, mDesc,
							"http://images.app.example/d1/29/d129a69a6ec68773a7b33ab92f907b0c.png", mShare_url,false);
					mYogaShareDialog.showYogaShare();
				}
			}
			break;
		case R.id.like_layout:
			// The current state is sent (1 when already liked, 0 when not), and the tap is ignored
			// when CommonUtil.isFastThirdDoubleClick(2000) returns true.
			if (!CommonUtil.isFastThirdDoubleClick(2000)) {
				if(mIsLike==1){
					doLike(1);
				}else{
					doLike(0);
				}
			}
			break;
		case R.id.collect_layout:
			if (!CommonUtil.isFastThirdDoubleClick(2000)) {
				if(mIsCollect==1){
					docollect(1);
				}else{
					docollect(0);
				}
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the highlighted dot in step with the page the user swipes to.
		if(mFlowIndicator!=null){
			mFlowIndicator.setCurrent(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	private void doLike(int mLikeState){
		LikeTask mLikeTask=new LikeTask(new ProjJSONNetTaskListener() {
			
			@Override
			public void onConnectionRecieveData(ProjProtocolTask task, String content,
					long contentLength) {
				if(!TextUtils.isEmpty(content)){
					try {
						JSONObject mJSONObject=new JSONObject(content);
						if(mJSONObject!=null){
							int mStatus=mJSONObject.optInt("status");
							if(mStatus==1){
								JSONObject mResultJOSNObject=mJSONObject.optJSONObject("result");
								if(mResultJOSNObject!=null){
									String mResult=mResultJOSNObject.optString("result");
									if("success".equals(mResult)){
										// The flag flips only after a "success" result. Example:
										// liked with a count of 12, the tap sends 1, the flag
										// becomes 0 and the text shows 11.
										if(mIsLike==1){
											mIsLike=0;
										}else{
											mIsLike=1;
										}
										//更改like的状态
										if(mIsLike==1){
											doLikeAnimation();
										}else{
											runOnUiThread(new Runnable() {
												public void run(){
													// The view work and the count change are posted to
													// the UI thread because this callback is not assumed
													// to run there.
													mLikeImage.setBackgroundResource(R.drawable.action_like_normal);
													mLikeCount=mLikeCount-1;
													mLikeText.setText(""+mLikeCount);
													mScaleHeaderView.invalidate();
												}
											});
										}
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onConnectionError(ProjProtocolTask task, Exception e) {
				e.printStackTrace();
			}
		},5,mActionId,mLikeState,MemberManager.getInstance().getSid());
		ProjTaskHandler.getInstance().addTask(mLikeTask);
	}
	
	private void docollect(int mCollectState){
		CollectTask mCollectTask=new CollectTask(new ProjJSONNetTaskListener() {
			
			@Override
			public void onConnectionRecieveData(ProjProtocolTask task, String content,
					long contentLength) {
				if(!TextUtils.isEmpty(content)){
					try {
						JSONObject mJSONObject=new JSONObject(content);
						if(mJSONObject!=null){
							int mStatus=mJSONObject.optInt("status");
							if(mStatus==1){
								JSONObject mResultJOSNObject=mJSONObject.optJSONObject("result");
								if(mResultJOSNObject!=null){
									String mResult=mResultJOSNObject.optString("result");
									if("success".equals(mResult)){
										// Mirrors the like flow: flip on "success", then either
										// the add animation or a posted decrement with the normal
										// icon.
										if(mIsCollect==1){
											mIsCollect=0;
										}else{
											mIsCollect=1;
										}
										//更改收藏的状态
										if(mIsCollect==1){
											doCollectAnimation();
										}else{
											 runOnUiThread(new Runnable() {
												public void run(){
													mCollectImage.setBackgroundResource(R.drawable.action_collect_normal);
													mCollectCount=mCollectCount-1;
													mCollectText.setText(""+mCollectCount);
													mScaleHeaderView.invalidate();
												}
											});
										}
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onConnectionError(ProjProtocolTask task, Exception e) {
				e.printStackTrace();
			}
		}, 5, mActionId, mCollectState, MemberManager.getInstance().getSid());
		ProjTaskHandler.getInstance().addTask(mCollectTask);
	}
	
	private void doLikeAnimation(){
		runOnUiThread(new Runnable() {
			public void run(){
				mLikeImage.setBackgroundResource(R.drawable.session_like_press);
				// The increment and the pressed icon are set inside the UI runnable, together with
				// the text that shows the new count.
				mLikeCount=mLikeCount+1;
				mLikeText.setText(""+mLikeCount);
				mScaleHeaderView.invalidate();
				startAddAnimation(mLikeImage);
			}
		});
	}
	
    private void doCollectAnimation(){
    	runOnUiThread(new Runnable() {
			public void run(){
				mCollectImage.setBackgroundResource(R.drawable.session_collect_press);
				mCollectCount=mCollectCount+1;
				mCollectText.setText(""+mCollectCount);
				mScaleHeaderView.invalidate();
				startAddAnimation(mCollectImage);
			}
		});
    }
    
    private void startAddAnimation(ImageView mImageView){
    	if(mImageView!=null){
    		// Scales from 1x to 1.5x about the icon's centre for 200 ms, and one reversed repeat
    		// shrinks it back, so the pulse lasts about 400 ms.
    		ScaleAnimation mScaleAnimation=new ScaleAnimation(1f, 1.5f, 1f,
    				1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
    				Animation.RELATIVE_TO_SELF, 0.5f);
    		mScaleAnimation.setDuration(200);
    		mScaleAnimation.setRepeatCount(1);
    		mScaleAnimation.setRepeatMode(Animation.REVERSE);
  		mScaleAnimation.setInterpolator(AnimationUtils.loadInterpolator(ActionDetailActivity.this,
  				android.R.anim.linear_interpolator));
  		// With fillAfter false the icon returns to its normal size once the pulse ends.
  		mScaleAnimation.setFillAfter(false);
    		mImageView.startAnimation(mScaleAnimation);
    	}
    }
    
    private class ActionDetailAdapter extends WeakPageStateFragmentAdapter{

		public ActionDetailAdapter(FragmentManager fm) {
			super(fm);
		}
		  
		@Override
		public int getCount() {
			// The page count follows mImageList, so notifyDataSetChanged after the list is
			// refilled adds or removes pages.
			return mImageList != null ? mImageList.size() : 0;
		}

		@Override
		public BaseFragment createFragment(int position) {
			ActionPictureFragment mActionPictureFragment=null;
			// Returns null for a position beyond the current list; otherwise the page fragment
			// gets its image via the "image_path" argument.
			if(mImageList!=null&&mImageList.size()>position){
				mActionPictureFragment=new ActionPictureFragment();
				Bundle mBundle=new Bundle();
				if(mBundle!=null){
					mBundle.putString("image_path", mImageList.get(position));
					mActionPictureFragment.setArguments(mBundle);
				}
			}
			return mActionPictureFragment;
		}
		
    }
    
    public void shareCommon(final int shareResult){
		// The keyboard is hidden whatever the result, but the success toast appears only when
		// shareResult is 1, posted to the UI thread.
		hideKeyboard();
		runOnUiThread(new Runnable() {
			public void run(){
				if(shareResult==1){
					CommonUtil.showToast(ActionDetailActivity.this, R.string.cn_share_success_text);
				}
			}
		});
	}
}
