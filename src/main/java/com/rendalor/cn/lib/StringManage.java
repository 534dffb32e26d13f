/*
 * Keeps one shared instance tied to an XML file path and scans an XML pull-parser stream for a
 * named string-array, collecting the text of its items.
 */
package com.rendalor.cn.lib;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StringManage {

	private static StringManage manage = null;

	private static String mFilePath;

	private StringManage(String filePath) {
		mFilePath = filePath;
	}

	/**
	 * The static path is overwritten on every call, so the shared instance always carries the path
	 * from the most recent caller.
	 */
	public static StringManage getInstence(String filePath) {
		if (manage == null) {
			manage = new StringManage(filePath);
		}
		mFilePath = filePath;
		return manage;
	}

	/**
	 * Walks events from the parser's current position. A list is created when a string-array tag's
	 * first attribute equals name, and items are collected only while that list exists. The
	 * matching end tag returns the list, and it returns null if nothing matched.
	 */
	private ArrayList<String> initStringArrayParameter(XmlPullParser parser,
			String name) throws IllegalArgumentException,
			XmlPullParserException, IOException, NoSuchFieldException,
			IllegalAccessException {

		ArrayList<String> strings = null;

		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {

			if (eventType == XmlPullParser.START_TAG) {

				if (parser.getName().equals("string-array")) {

					// Only attribute index 0 is compared, so the name must be the first attribute.
					if (parser.getAttributeValue(0).equals(name)) {

						strings = new ArrayList<String>();

					}

				} else {

					if (strings != null) {
						if (parser.getName().equals("item")) {
							strings.add(parser.nextText());

						}
					}

				}

			} else if (eventType == XmlPullParser.END_TAG) {

				if (parser.getName().equals("string-array")) {

					if (strings != null) {

						return strings;

					}
				}
			}
			eventType = parser.next();

		}

		return strings;

	}

}
