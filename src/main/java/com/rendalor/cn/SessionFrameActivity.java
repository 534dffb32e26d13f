/*
 * Hosts a sliding-menu screen: the behind view holds a SessionFrameMenu fragment, and the content
 * frame shows the fragment last passed to setAboveFragment. onCreate places the menu fragment,
 * styles the menu and sets its offset from the screen category, then sets the content layout. The
 * home button toggles the menu, and destroying the activity calls BackgroundTaskManage.destroy.
 */
package com.rendalor.cn;

import com.member.MemberContentActivity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.rendalor.session.view.SessionFrameMenu;
import com.member.BackgroundTaskManage;
import com.dratevik.menuview.SlidingFragmentActivity;
import com.dratevik.menuview.SlidingMenu;
import com.rendalor.cn.view.MultipleScreenTool;

public class SessionFrameActivity extends  SlidingFragmentActivity{
	/**
	 * The menu fragment placed in the behind view.
	 */
	protected Fragment mFrag;
	/**
	 * The fragment last committed to the content frame; it is compared by identity to skip
	 * redundant replaces.
	 */
	Fragment aboveFragment;
	
		@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setTitle("BaseActivity");
	        setBehindContentView(R.layout.menu_frame);
	        // The behind layout is set first so that menu_frame exists for the replace.
	        FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
	        mFrag = new SessionFrameMenu();
	        
	        t.replace(R.id.menu_frame, mFrag);
	        t.commit();
	        // customize the SlidingMenu
	        SlidingMenu sm = getSlidingMenu();
	        sm.setShadowWidthRes(R.dimen.shadow_width);
	        sm.setBehindScrollScale(0.0f);
	        sm.setShadowDrawable(R.drawable.shadow);
	        // behind offset depends on the screen size category
			switch (MultipleScreenTool.getScreenCategory(this)) 
			{
				case smallScreens:
					// The offset is the screen width minus a dimension chosen by size category,
					// truncated to int: a screen 1080 px wide less a 240 px behind_offset gives
					// 840. Small and normal screens share behind_offset, while large and xlarge
					// use their own; a category not listed here leaves the offset unset.
					sm.setBehindOffset((int) (((getResources().getDisplayMetrics().widthPixels)-getResources().getDimension(R.dimen.behind_offset))));
				break;
				case normalScreens:
				    sm.setBehindOffset((int) (((getResources().getDisplayMetrics().widthPixels)-getResources().getDimension(R.dimen.behind_offset))));
				break;
				case largeScreens:
					sm.setBehindOffset((int) (((getResources().getDisplayMetrics().widthPixels)-getResources().getDimension(R.dimen.behind_offset_large))));
				break;
				case xlargeScreens:
					sm.setBehindOffset((int) (((getResources().getDisplayMetrics().widthPixels)-getResources().getDimension(R.dimen.behind_offset_xlarge))));
				break;
			}
	        
	        setContentView(R.layout.content_frame);
	        
	    }
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			boolean result = true;
			switch (item.getItemId()) {
			// The home button opens or closes the menu, and the event is consumed.
			case android.R.id.home:
				result = true;
				toggle();
				break;
			default:
				
				result = super.onOptionsItemSelected(item);
			}
			return result;
		}

		
	
	    public void setAboveFragment(Fragment fragment){
	    	// Replaces the content only when a different fragment instance is given; passing the
	    	// current one again commits nothing.
	    	if(aboveFragment==null || aboveFragment!=fragment){
	    		 FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		      		t.replace(R.id.content_frame,fragment);
		  	    t.commit();
		  	    aboveFragment = fragment;
	    	}
	    	
	    }
	    

	    @Override
	    protected void onDestroy() {
	      // The task manager's destroy is called before the activity's own teardown.
	      BackgroundTaskManage.destroy();
	      super.onDestroy();
	    }
	    
	    /**
	     * Shows a dialog with two entries into MemberContentActivity, each with its own index and
	     * childIndex pair (1 and 2 for community, 4 and 1 for forums), plus a close button. Each
	     * button cancels the dialog after it acts.
	     */
	    private void displayEnterCommunity(){
	    	final Dialog dialog = new Dialog(this);
	    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	dialog.setContentView(R.layout.enter_community);
	    	dialog.findViewById(R.id.enter_community).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent enterIntent = new Intent(SessionFrameActivity.this,MemberContentActivity.class);
					enterIntent.putExtra("index", 1);
					enterIntent.putExtra("childIndex", 2);
					SessionFrameActivity.this.startActivity(enterIntent);
					dialog.cancel();
				}
			});
	    	
	    	dialog.findViewById(R.id.enter_forums).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent enterIntent = new Intent(SessionFrameActivity.this,MemberContentActivity.class);
					enterIntent.putExtra("index", 4);
					enterIntent.putExtra("childIndex", 1);
					SessionFrameActivity.this.startActivity(enterIntent);
					dialog.cancel();
				}
			});
	    	
	    	dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.cancel();
					
				}
			});
	    	
	    	dialog.show();
	    }

	    @Override
	    protected void onRestart() {
	      super.onRestart();
	    }
	    
	}
