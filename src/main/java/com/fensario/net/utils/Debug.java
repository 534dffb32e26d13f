/*
 * Global static switches that other code reads. Logger checks isDebug before most output, and each
 * setter only assigns its field.
 */
package com.fensario.net.utils;

public class Debug {
	
	public static boolean isDebug=false;
	
	public static boolean isShowResult = false;
	
	public static boolean isReciviceOnUiTHread=false;
	
	
	public static void setIsDebug(boolean debug){
		Debug.isDebug = debug;
	}

	
	public static void showResult(boolean t){
		Debug.isShowResult = t;
	}
	
	
	public static void setIsOnUiThread(boolean is){
		Debug.isReciviceOnUiTHread = is;
	}

}
