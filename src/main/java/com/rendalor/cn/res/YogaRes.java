/*
 * Contract for looking up plugin strings, images, audio, video, XML streams and version numbers by
 * plugin and key. YogaFileRes implements it with files in a directory, and YogaPlugAppRes
 * implements it with installed packages.
 */
package com.rendalor.cn.res;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

abstract class YogaRes {

	/**
	 * Language code, such as "zh_CN_", set by the subclass constructors. It picks the directory or
	 * the locale.
	 */
	protected String mLang;

	/**
	 * Both implementations return -1 when the version cannot be found.
	 */
	public abstract int getPlugVc(String plugId);
	public abstract String getString(String plugName, String key);
	public abstract Bitmap getBitMap(String plugName, String key);
	public abstract FileDescriptorEx getPlayAudioPath(String plugName, String key);
	public abstract FileDescriptorEx getVideoPath(String plugName, String key);
	public abstract boolean isInstallPlugs(String plugId);
	/**
	 *     load xml file 
	 */
	public abstract InputStream getParamXMl(String plugName, String praramKey) throws IOException;
	/**
	 * get prompt image 
	 */
	public abstract Bitmap getPrompt(String plugName, String key);
	
}
