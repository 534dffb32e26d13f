/*
 * Wraps an ad SDK banner view. The constructor builds the view with the publisher id, a placement
 * id, a size chosen from the screen category, targeting values and an event listener. showAd and
 * dismissAd attach the view to, or detach it from, the LinearLayout with id container_layout_ad
 * inside the given FrameLayout, and show or hide that container.
 */
package com.rendalor.cn.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.domob.android.ads.DomobAdEventListener;
import cn.domob.android.ads.DomobAdManager;
import cn.domob.android.ads.DomobAdView;

import com.rendalor.cn.R;

public class BannerAD {
	
	public static final String PUBLISHER_ID = "YOUR_PUBLISHER_ID";
	
	public static final String InlinePPID_ACTION_LIB = "YOUR_INLINE_PPID_ACTION_LIB";
	public static final String InlinePPID_SESSION_PLAN = "YOUR_INLINE_PPID_SESSION_PLAN";
	public static final String InlinePPID_SESSION_LIST = "YOUR_INLINE_PPID_SESSION_LIST";
	public static final String InlinePPID_SESSION_PLAY= "YOUR_INLINE_PPID_SESSION_PLAY";
	   
	
	/**
	 * Created once per instance and reused across show and dismiss cycles.
	 */
	DomobAdView mAdBannerView;
  
    FrameLayout mAdContainer;
    
	Context mContext;
    
    //InlinePPID
    public BannerAD(Context context,String inLineId,FrameLayout adContainer) {
    	
    	mAdContainer=adContainer;
    	
    	// mContext must be assigned before the view is built, because getSize reads it.
    	mContext=context;
    	
    	mAdBannerView = new DomobAdView(context, PUBLISHER_ID, inLineId,
			        getSize());
			    mAdBannerView.setKeyword("health");
			    mAdBannerView.setUserGender("male");
			    mAdBannerView.setUserBirthdayStr("1987-04-11");
			    mAdBannerView.setUserPostcode("710075");
			 
			    mAdBannerView.setAdEventListener(new DomobAdEventListener() {
			      @Override
			      public void onDomobAdReturned(DomobAdView adView) {
			        Log.i("DomobSDKDemo", "onDomobAdReturned");
			      }
			 
			      @Override
			      public void onDomobAdOverlayPresented(DomobAdView adView) {
			    	  // The banner becomes visible when its overlay opens and is set to GONE when
			    	  // the overlay closes or loading fails, so it takes no space in those cases.
			    	  adView.setVisibility(View.VISIBLE);
			        Log.i("DomobSDKDemo", "onDomobAdOverlayPresented");
			      }
			 
			      @Override
			      public void onDomobAdOverlayDismissed(DomobAdView adView) {
			    	  adView.setVisibility(View.GONE);
			        Log.i("DomobSDKDemo", "onDomobAdOverlayDismissed");
			      }
			 
			      @Override
			      public void onDomobAdClicked(DomobAdView adView) {
			        Log.i("DomobSDKDemo", "onDomobAdClicked");
			      }
			 
			      @Override
			      public Context onDomobAdRequiresCurrentContext() {
			        // Returns the context given at construction.
			        Log.i("DomobSDKDemo", "onDomobAdRequiresCurrentContext");
			        return mContext;
			      }
			 
			      @Override
			      public void onDomobAdFailed(DomobAdView adView,
			          DomobAdManager.ErrorCode errorCode) {
			    	  adView.setVisibility(View.GONE);
			        Log.i("DomobSDKDemo",
			            "onDomobAdFailed : ErrorCode = " + errorCode.toString());
			      }

				@Override
				public void onDomobLeaveApplication(DomobAdView adView) {
					  Log.i("DomobSDKDemo", "onDomobAdReturned");
					
				}
			    });
    	
    	
    }
    
    public void showAd(){
    	
    	final LinearLayout linearLayout=(LinearLayout)mAdContainer.findViewById(R.id.container_layout_ad);
    	
    	 // Adding the view only when it is absent prevents adding it twice, which the Android view
    	 // hierarchy rejects for a view that already has a parent.
    	 if(linearLayout.indexOfChild(mAdBannerView)==-1)
    	    linearLayout.addView(mAdBannerView);

    	 mAdContainer.setVisibility(View.VISIBLE);
    	
    	
    }
    
    public void dismissAd(){
    	
    	final LinearLayout linearLayout=(LinearLayout)mAdContainer.findViewById(R.id.container_layout_ad);
    	
    	// Removal is skipped when the view is not attached, so dismissAd can be called repeatedly.
    	if(linearLayout.indexOfChild(mAdBannerView)!=-1) 
    	   linearLayout.removeView(mAdBannerView);
    	
       	mAdContainer.setVisibility(View.GONE);

    }

    
    
    /**
     * Maps the screen category to a banner size string: small, normal and large screens get 320x50
     * and xlarge screens get 728x90.
     */
    private String getSize(){

    	    String size=null;
    	  
            switch (MultipleScreenTool.getScreenCategory(mContext)) {
	            case normalScreens:
	            case smallScreens:
	            	size="320x50";
	    		    break;
    	        case xlargeScreens:
    	        	size="728x90";
    	            break;
    	        case largeScreens:
    	        	size="320x50";
    	        	break;
	        }
            return size;
            
		
	}
    
    
    
}
