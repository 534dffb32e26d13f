/*
 * Formats numbers for display, as a minutes:seconds clock from milliseconds or as a count
 * shortened to four characters with a K or M suffix.
 */
package com.rendalor.cn.view;

public class FomartTool {

	public static String formatMMSS(long second) {

		// The input is milliseconds: 125000 gives mm 2 and ss 5, which is written as "02:05".
		long mm = second / 60000;

		long ss = second % 60000 / 1000;
		String tmp = "";
		if (mm < 10)
			tmp += "0";
		tmp += mm + ":";
		if (ss < 10)
			tmp += "0";
		tmp += ss;
		return tmp;
	}

	
	public static String format4(String iue){
		
	    String str=iue;
	    
	    float k=Float.parseFloat(str);
	   
	    // Values below 1000 come back unchanged. Larger ones are scaled, cut to four characters
	    // and suffixed: 12345 becomes "12.3K", 123456 becomes "123.K" and then loses its dot to
	    // give "123K", and 1000 is padded to "1.00K".
	    if(k<1000){
	    	return str;
	    }else if(k<1000000){
	    	
	    	k=k/1000;
	    	
	    	str=k+"";
	    	if(str.length()<4){
	    		str=str+"0000";
	    	}
	    	
	    	
	    	str=str.substring(0, 4);
	    	
	    	str=str+"K";
	    	if(str.indexOf(".")==3){
	    		
	    		str=str.replace(".", "");
	    		
	    	}
	    	
	    	return str;
	    }else{
	    	
	    	
	    	k=k/(1000*1000);
	    	
	    	
	    	str=k+"";
	    	if(str.length()<4){
	    		str=str+"0000";
	    	}
	    	
	    	
	    	str=str.substring(0, 4);
	    	
	    	str=str+"M";
	    	if(str.indexOf(".")==3){
	    		
	    		str=str.replace(".", "");
	    		
	    	}
	    	
	    	return str;
	    	
	    	
	    }
     
		
	}
		
	
	
	
	
}
