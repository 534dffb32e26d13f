/*
 * Switches a screen between its main content and an overlay that shows a loading indicator, a
 * network or server error, or an empty-state message. Views are looked up by id in either an
 * Activity or a root View, depending on the constructor, and init repeats that lookup later if the
 * overlay was not found yet. Each show method first calls the hide methods of the other states,
 * which make the main layout visible, and only then hides the main layout and shows the overlay
 * with its own sub-layout. Each hide method restores the main layout.
 */
package com.rendalor.cn.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.fensario.net.utils.Logger;

/*
 * MainPage,NetError,Loading,Empty 
 * the manager can normally manager these view
 */
public class OtherPageManager {
  private final static String tag="OtherPageManager";
  private View mRoot;
  private int mainlayout_id;
  private View mMainLayout;
  private View mOtherLayout;
  private View mLoadingLayout;
  private RotatedImage mLoading;
  private View mNetErrorLayout;
  private ImageView mNetErrorImage ;
  private TextView mNetErrorText;
  private View mEmptyLayout;
  private Activity mActivity;
  public void needBg(boolean need){
    if (mOtherLayout==null) init();
    if (!need)
	    mOtherLayout.setBackgroundResource(0);
    else
    	mOtherLayout.setBackgroundColor(Color.parseColor("#f9fafa"));
  }
  public OtherPageManager(Activity ac,int mrid){
    mActivity =ac;
    Logger.d(tag, "constuct OtherPageManager ");
	this.mainlayout_id=mrid;
    initViewwithContext();
  }
  public OtherPageManager(View root,int mrid){
    Logger.d(tag, "constuct OtherPageManager ");
	this.mRoot=root;    
    this.mainlayout_id=mrid;
    initViewwithView();
  }
  private void initViewwithView(){
    Logger.d(tag, "initView ");
    mMainLayout = mRoot.findViewById(mainlayout_id);
    mOtherLayout=mRoot.findViewById(R.id.other_layout);
    mLoadingLayout = mRoot.findViewById(R.id.otherloading_layout);
    mLoading = (RotatedImage) mRoot.findViewById(R.id.otherloading);
    mNetErrorLayout=mRoot.findViewById(R.id.net_error_layout);
	mEmptyLayout=mRoot.findViewById(R.id.empty_layout);
    mNetErrorImage = (ImageView) mRoot.findViewById(R.id.neterror);
    mNetErrorText = (TextView)mRoot.findViewById(R.id.neterror_text);
  }
   private void initViewwithContext(){
    Logger.d(tag, "initView ");
    mMainLayout = mActivity.findViewById(mainlayout_id);
    mOtherLayout=mActivity.findViewById(R.id.other_layout);
    mLoadingLayout = mActivity.findViewById(R.id.otherloading_layout);
    mLoading = (RotatedImage) mActivity.findViewById(R.id.otherloading);
    mNetErrorLayout=mActivity.findViewById(R.id.net_error_layout);
	mEmptyLayout=mActivity.findViewById(R.id.empty_layout);
    mNetErrorImage = (ImageView) mActivity.findViewById(R.id.neterror);
    mNetErrorText = (TextView)mActivity.findViewById(R.id.neterror_text);
  }
  private void init(){
	  // The Activity path wins when both are set, though each constructor sets only one of them.
	  // Lookups that fail leave fields null, and init runs again on the next guarded call because
	  // only mOtherLayout is checked.
	  if(mActivity!=null){
		  initViewwithContext();
	  }else if(mRoot!=null){
		  initViewwithView();  
	  }
  }
  /**
   * Called when the network-error image is clicked. It does nothing here, so a subclass overrides
   * it to retry.
   */
  public void onNetErrorRetry(){
	  
  }
  public void showServerError(String errorText){
    Logger.d(tag, "showNetError ");
    if (mOtherLayout==null) init();
	// The hides must come first: they set the main layout visible and the overlay gone, which the
	// lines below then reverse.
	hideLoading();
	hideEmptyPage();
    mMainLayout.setVisibility(View.GONE);
    mOtherLayout.setVisibility(View.VISIBLE);
    // Server and network errors share net_error_layout and differ only in image and text, so
    // hideServerError and hideNetError have the same effect.
    mNetErrorLayout.setVisibility(View.VISIBLE);
    mNetErrorImage.setImageResource(R.drawable.servererror);
	mNetErrorText.setText(errorText);
  }
  public void showServerError(){
	  showServerError("服务器开小差，请稍后重试");
  }
  public void hideServerError(){
    Logger.d(tag, "hideNetError ");
    if (mOtherLayout==null) init();
    mMainLayout.setVisibility(View.VISIBLE);
    mOtherLayout.setVisibility(View.GONE);
    mNetErrorLayout.setVisibility(View.GONE);
  }
  public void showNetError(){
    Logger.d(tag, "showNetError ");
    if (mOtherLayout==null) init();
	hideLoading();
	hideEmptyPage();
    mMainLayout.setVisibility(View.GONE);
    mOtherLayout.setVisibility(View.VISIBLE);
    mNetErrorLayout.setVisibility(View.VISIBLE);
    mNetErrorImage.setImageResource(R.drawable.neterror);
	// Each call replaces the previous listener, so repeated calls don't stack retries.
	mNetErrorImage.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View view){
		    onNetErrorRetry();
		}

	});
	mNetErrorText.setText("网络中断，请检查网络设置");
  }
  public void hideNetError(){
    Logger.d(tag, "hideNetError ");
    if (mOtherLayout==null) init();
    mMainLayout.setVisibility(View.VISIBLE);
    mOtherLayout.setVisibility(View.GONE);
    mNetErrorLayout.setVisibility(View.GONE);
  }
  public void showLoading(){
    Logger.d(tag, "showLoading ");
    if (mOtherLayout==null) init();
	hideEmptyPage();
	// This also clears a server error, since both errors use the same layout.
	hideNetError();
    mMainLayout.setVisibility(View.GONE);
    mOtherLayout.setVisibility(View.VISIBLE);
    mLoading.setVisibility(View.VISIBLE);
    mLoadingLayout.setVisibility(View.VISIBLE);
    // Paired with stop in hideLoading, which the other show methods call first.
    mLoading.start();
  }
  public void hideLoading(){
    Logger.d(tag, "hideLoading ");
    if (mOtherLayout==null) init();
    mMainLayout.setVisibility(View.VISIBLE);
    mOtherLayout.setVisibility(View.GONE);
    mLoading.setVisibility(View.GONE);
    mLoadingLayout.setVisibility(View.GONE);
    mLoading.stop();
  }
  public void showEmptyPage(String string){
	  Logger.d(tag, "showEmptyPage");
      hideLoading();
      hideNetError();
      mMainLayout.setVisibility(View.GONE);
      mOtherLayout.setVisibility(View.VISIBLE);
      mEmptyLayout.setVisibility(View.VISIBLE);
	  // The message goes into the empty_content view, which is looked up inside the empty layout
	  // on each call.
	  TextView tips = (TextView)(mEmptyLayout.findViewById(R.id.empty_content));
	  tips.setText(string);
  }
  public void hideEmptyPage(){
	  Logger.d(tag, "hideEmptyPage");
      mOtherLayout.setVisibility(View.GONE);
      mMainLayout.setVisibility(View.VISIBLE);
      mEmptyLayout.setVisibility(View.GONE);
  }
  	public TextView ShowVisitSession() {
		TextView mTvVisitSession = null;
		// Returns null when the empty layout was not found. Otherwise the visit-session view
		// inside it is made visible and returned for the caller to configure.
		if (mEmptyLayout != null) {
			mTvVisitSession = (TextView) mEmptyLayout.findViewById(R.id.tv_visit_session);
			mTvVisitSession.setVisibility(View.VISIBLE);
		}
		return mTvVisitSession;
	}
  public View getMainLayout(){
      return mMainLayout;
  }

}
