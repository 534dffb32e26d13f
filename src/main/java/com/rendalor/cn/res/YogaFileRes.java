/*
 * Serves plugin resources from plain files under PATH. Every lookup builds PATH + mLang + "/" +
 * plugName + "/" + key, so "ko_KR_", "p1" and "a.png" resolve to
 * /sdcard/.rendalor/plugs/ko_KR_/p1/a.png. Each method opens its file on demand, and most failures
 * are logged and turned into null or -1 rather than thrown.
 */
package com.rendalor.cn.res;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.Xml;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.xmlpull.v1.XmlPullParser;

class YogaFileRes extends YogaRes {

	// ZIP Decompression path
	static final String PATH = "/sdcard/.rendalor/plugs/";

	public YogaFileRes(String lang) {
		mLang = lang;
	}

	@Override
	public String getString(String plugName, String key) {
		String resultStr = null;
		InputStream fis;
		try {
			fis = new FileInputStream(PATH + mLang + "/" + plugName + "/" + "strings.xml");
			XmlPullParser xmlParser = Xml.newPullParser();
			xmlParser.setInput(fis, "utf-8");
			// This scans strings.xml event by event. The labeled break ends the whole loop at the
			// first match, while the plain break below leaves only the switch.
			parse: for (int evenType = xmlParser.getEventType(); evenType != XmlPullParser.END_DOCUMENT; evenType = xmlParser.next()) {
				switch (evenType) {
				case XmlPullParser.START_TAG:
					String tagName = xmlParser.getName();
					// The match uses the first attribute of the tag whatever its name is. A tag
					// with no attributes is skipped.
					if (tagName.equals("string") && xmlParser.getAttributeCount() > 0) {
						String value = xmlParser.getAttributeValue(0);
						Log.d("string", "name =" + tagName + " value=" + value + "key=" + key);
						if (value.equals(key)) {
							// Literal backslash-n pairs in the text become real newlines. A
							// missing file, a parse error or no match leaves resultStr null.
							resultStr = xmlParser.nextText().replace("\\n", "\n");
							Log.d("string", "" + resultStr);
							break parse;
						}
					}

					break;
				}
			}
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();
		return resultStr;

	}

	@Override
	public Bitmap getBitMap(String plugName, String key) {
		String picUurl = PATH + mLang + "/" + plugName + "/" + key;
		return BitmapFactory.decodeFile(picUurl);
	}

	@Override
	public FileDescriptorEx getPlayAudioPath(String plugName, String key) {
		FileDescriptorEx descriptor = null;
		try {
			String audioPath = PATH + mLang + "/" + plugName + "/" + key;
			Log.d("path", "path=" + audioPath);
			// Mode "rw" creates the file when it is missing, so an absent key gives a descriptor
			// of length 0, not null. The RandomAccessFile stays open because closing it would
			// invalidate the returned descriptor.
			RandomAccessFile s = new RandomAccessFile(audioPath, "rw");
			FileDescriptor fd = s.getFD();
			descriptor = new FileDescriptorEx();
			descriptor.mFileDescriptor = fd;
			descriptor.mStart = 0;
			descriptor.mLength = s.length();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return descriptor;

	}

	@Override
	public FileDescriptorEx getVideoPath(String plugName, String key) {
		FileDescriptorEx descriptor = null;
		try {
			// Mode "r" throws when the file is missing, and that yields null. The descriptor
			// covers the whole file from offset 0.
			RandomAccessFile s = new RandomAccessFile(PATH + mLang + "/" + plugName + "/" + key, "r");
			descriptor = new FileDescriptorEx();
			descriptor.mLength = s.length();
			descriptor.mFileDescriptor = s.getFD();
			descriptor.mStart = 0;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return descriptor;
	}

	@Override
	public boolean isInstallPlugs(String plugId) {
		// A plugin counts as installed only when vc.txt parses to a positive number, since
		// getPlugVc returns -1 on any failure.
		return getPlugVc(plugId) > 0;
	}

	@Override
	public InputStream getParamXMl(String plugName, String praramKey) throws IOException {
		InputStream is = null;
		is = new FileInputStream(PATH + mLang + "/" + plugName + "/" + praramKey);
		return is;
	}

	@Override
	public Bitmap getPrompt(String plugName, String key) {
		String picUurl = PATH + mLang + "/" + plugName + "/" + key;
		return BitmapFactory.decodeFile(picUurl);
	}

	@Override
	public int getPlugVc(String plugId) {
		Log.i("isInstallPlugs", PATH + mLang + "/" + plugId);
		int vc = -1;
		try {
			// The whole file is read in one go using available() and then trimmed before parsing,
			// so "12\n" yields 12. A missing file or text that is not a number keeps -1.
			FileInputStream reader = new FileInputStream(PATH + mLang + "/" + plugId + "/" + "vc.txt");
			int len = reader.available();
			byte[] data = new byte[len];
			reader.read(data);
			reader.close();
			String vcString = new String(data, "utf-8");
			vc = Integer.parseInt(vcString.trim());
			Log.d("vc", plugId + "vc=" + vc);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vc;
	}
}
