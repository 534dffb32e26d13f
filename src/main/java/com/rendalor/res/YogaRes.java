/*
 * Abstract plugin resource source; every method takes a plugin name and a key, and subclasses read
 * installed plugin packages or unpacked files.
 */
package com.rendalor.res;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

abstract class YogaRes {

	/**
	 * Language code set by subclass constructors, used in file paths or to choose a locale.
	 */
	protected String mLang;
	
	public abstract String getString(String plugName,String key);
	public abstract Bitmap getBitMap(String plugName,String key);
	
	public abstract Bitmap getPrompt(String plugName,String key);
	
	public abstract FileDescriptorEx getPlayAudioPath(String plugName,String key);
	public abstract FileDescriptorEx getVideoPath(String plugName,String key);
	public abstract boolean isInstallPlugs(String plugName);
	public abstract int getPlugVc(String plugName);
	public abstract InputStream getParamXMl(String plugName,String praramKey) throws IOException;
}
