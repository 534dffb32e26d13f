/*
 * Buckets the display into four size categories by its dp dimensions and converts dp values to
 * pixels.
 */
package com.rendalor.cn.view;

import android.content.Context;
import android.util.DisplayMetrics;

public class MultipleScreenTool {
    public enum ScreenCategory {  
        smallScreens,  
        normalScreens,  
        largeScreens,  
        xlargeScreens  
    }  
    /* 
     * 判斷螢幕解析度 
     * 
     */  
    public static ScreenCategory getScreenCategory(Context context){  
        DisplayMetrics dm = context.getResources().getDisplayMetrics();  
         
        // Pixels are divided by density and rounded to whole dp.
        int wd = (int) (dm.widthPixels/dm.density+0.5);
        int hd = (int) (dm.heightPixels/dm.density+0.5);
        
        // Swapping makes wd the longer side, so the category does not depend on orientation.
        if(wd<hd){
        	
        	int k=wd;
        	wd=hd;
        	hd=k;
        }
        
        // Checks run from largest to smallest. 1280x800 px at density 2 is 640x400 dp: it fails
        // large because 400 is below 480, and is classed normal.
        if ((wd >= 960) && (hd >= 720)) return ScreenCategory.xlargeScreens;  
        if ((wd >= 640) && (hd >= 480)) return ScreenCategory.largeScreens;  
        if ((wd >= 470) && (hd >= 320)) return ScreenCategory.normalScreens;  
        return ScreenCategory.smallScreens;  
      }  
	
   public static int dpTopx(float dpValue,Context context) {
        
	  DisplayMetrics dm = context.getResources().getDisplayMetrics();  
	     
		
        float scale=dm.density;
		System.out.println("dpTopx"+((scale * dpValue + 0.5)));
		// Rounds half up: 10 dp at density 1.5 gives 15.5, which is cast to 15.
		return (int) (scale * dpValue + 0.5);
	}
	
	  
	
}
