/*
 * Singleton holding a file path, with a helper that extracts one named string-array from XML read
 * by an XmlPullParser.
 */
package com.rendalor.res;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StringManage {
	private static String mFilePath;
	private static StringManage manage = null;

	private StringManage(String path) {
		
		mFilePath = path;
	}

	/**
	 * Only the first call constructs; each call overwrites the static mFilePath, so the latest
	 * path applies to every holder.
	 */
	public static StringManage getInstence(String path) {
		if (manage == null) {
			manage = new StringManage(path);
		}
		mFilePath = path;
		return manage;
	}

	// collects the items of the string-array whose first attribute equals key
	private ArrayList<String> initStringArrayParameter(XmlPullParser parser,
			String key) throws IllegalArgumentException, XmlPullParserException,
			IOException, NoSuchFieldException, IllegalAccessException {
		// Null until the matching array opens; items count only while it is non-null, and null is
		// returned when no array matches.
		ArrayList<String> array = null;
		int evenType = parser.getEventType();
		String name;
		while (evenType != XmlPullParser.END_DOCUMENT) {
			switch (evenType) {
			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.equals("string-array")) {
					if (parser.getAttributeValue(0).equals(key)) {
						array = new ArrayList<String>();
					}
				} else if (array != null && name.equals("item")) {
					array.add(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				// Returning at the first closing tag after a match keeps the items of later arrays
				// out.
				if (parser.getName().equals("string-array")) {
					if (array != null) {
						return array;
					}
				}
				break;
			}
			evenType = parser.next();
		}
		return array;
	}

}
