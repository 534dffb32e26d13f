/*
 * Serves plugin resources from unpacked files laid out as PATH + mLang + "/" + plugName + "/" +
 * key. Text comes from that folder's strings.xml, bitmaps and media from the file named by key,
 * and the version from vc.txt, which also decides isInstallPlugs. Most lookups turn failures into
 * null or -1; getParamXMl throws instead.
 */
package com.rendalor.res;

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
	final static String PATH = "/sdcard/.rendalor/plugs/";

	public YogaFileRes(String lang) {
		mLang = lang;
	}
	
	/**
	 * Returns the text of the first string element whose first attribute equals key, with literal
	 * backslash-n pairs turned into newlines, so a\nb becomes two lines; null if the file or key
	 * is missing.
	 */
	public String getString(String plugName, String key) {
		String value = null;
		try {
			FileInputStream in = new FileInputStream(PATH + mLang + "/"
					+ plugName + "/" + "strings.xml");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			int evenType = parser.getEventType();
			String name;
			String keys;
			parse: while (evenType != XmlPullParser.END_DOCUMENT) {
				switch (evenType) {
				case XmlPullParser.START_TAG:
					name = parser.getName();
					if (name.equals("string") && parser.getAttributeCount() > 0) {
						keys = parser.getAttributeValue(0);
						Log.d("string", "name =" + name + " value=" + keys
								+ "key=" + key);
						if (keys.equals(key)) {
							value = parser.nextText().replace("\\n", "\n");
							Log.d("string", "" + value);
							// The labeled break leaves the loop; a plain break would only exit the
							// switch.
							break parse;
						}
					}
					break;
				}
				evenType = parser.next();
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();
		return value;
	}

	public Bitmap getBitMap(String plugName, String key) {
		return BitmapFactory.decodeFile(PATH + mLang + "/" + plugName + "/"
				+ key);
	}

	/**
	 * The descriptor spans the whole file: start 0 and the file's length.
	 */
	public FileDescriptorEx getPlayAudioPath(String plugName, String key) {
		FileDescriptorEx fileSrc=null;
		RandomAccessFile rf;
		try {
			String path = PATH + mLang + "/" + plugName + "/" + key;
			Log.d("path", "path="+path);
			rf = new RandomAccessFile(path, "rw");
			// rf stays open here; closing it would invalidate the descriptor handed back.
			FileDescriptor fd = rf.getFD();
			fileSrc=new FileDescriptorEx();			
			fileSrc.mFileDescriptor = fd;	
			fileSrc.mStart = 0;
			fileSrc.mLength = rf.length();
			return fileSrc;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public FileDescriptorEx getVideoPath(String plugName, String key) {
		FileDescriptorEx fileSrc=null;
		RandomAccessFile rf;
		try {
			rf = new RandomAccessFile(PATH + mLang + "/" + plugName + "/" + key, "r");		
			fileSrc=new FileDescriptorEx();			
			fileSrc.mLength = rf.length();
			fileSrc.mFileDescriptor = rf.getFD();	
			fileSrc.mStart = 0;
			return fileSrc;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public boolean isInstallPlugs(String plugName) {
		// A missing or unreadable vc.txt gives -1, and 0 also counts as absent; a file holding 12
		// counts as installed.
		int vc=getPlugVc(plugName);
		return vc>0;
	}
	@Override
	public InputStream getParamXMl(String plugName, String praramKey) throws IOException {
		FileInputStream in;
		in = new FileInputStream(PATH + mLang + "/" + plugName + "/"+ praramKey);			
		return in;			
	}
	
	@Override
	public Bitmap getPrompt(String plugName,String key) {
		return BitmapFactory.decodeFile(PATH + mLang + "/" + plugName + "/"
				+ key);
	}
	@Override
	public int getPlugVc(String plugName) {
		Log.i("isInstallPlugs", PATH + mLang + "/" + plugName);

		int vcCount=-1;
		try {
			FileInputStream in = new FileInputStream(PATH + mLang + "/"
					+ plugName + "/" + "vc.txt");
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			in.close();
			String temp = new String(buffer, "utf-8");
			// Trimming first lets content such as 12 followed by a newline parse as 12.
			int vc=Integer.parseInt(temp.trim());
			vcCount =vc;
			Log.d("vc", plugName+"vc="+vc);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vcCount;
	}
	
}
