/*
 * Groups three public string constants, each labelled by its comment.
 */
package com.rendalor.cn.dao;

public class Constants {
	
	public static final String MCH_ID = "YOUR_MCH_ID";  //商户号
	public static final String API_KEY = "YOUR_API_KEY";  //API密钥
	public static final String APP_ID = "YOUR_APP_ID";   //在开发平台上创建应用时得到
}
