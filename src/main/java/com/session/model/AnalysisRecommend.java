/*
 * Adjusts per-package recommendation weights in RecommendTable: each package read from a session
 * cursor gains a random 1 to 4 on its stored weight, and afterwards the package handed to the task
 * is written with weight -5.
 */
package com.session.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.rendalor.net.tool.ExAsyncTask;
import com.rendalor.cn.manager.SessionManage;
import com.rendalor.cn.dao.SycSqlite;

import java.util.Random;

public class AnalysisRecommend extends ExAsyncTask<String, Void, Void> {
	String mPkg;
	Context mContext;

	public AnalysisRecommend(Context cx) {
		mContext = cx;
	}

	@Override
	protected Void doInBackground(String... params) {
		// Only the first argument is kept, and calling with no arguments throws
		// ArrayIndexOutOfBoundsException; analysisRecommend later reads mPkg.
		mPkg = params[0];
		return null;
	}

	// Raises the recommendation weight of every session in the cursor by a random 1..4,
	// then pins the current package to a negative weight.
	private void analysisRecommend(Cursor cursor) {
		Random random = new Random();
		SycSqlite sycsqlite = SessionManage.getInstence(mContext)
				.getDatabaseInstence();

		while (cursor.moveToNext()) {
			String session_pakage = cursor.getString(0);
			String session = cursor.getString(1);

			Cursor curse = sycsqlite.query("RecommendTable",
					new String[] { "session_wgt" },
					"session_pakage=?",
					new String[] { session_pakage }, null, null, null);
			// A package with no stored row starts from 1, so it ends at 2 to 5.
			int session_wgt = 1;
			if (curse.moveToFirst()) {
				session_wgt = curse.getInt(0);
			}
			curse.close();
			// The unsigned shift makes the value non-negative, so the modulo yields 0..3; a stored
			// 3 becomes 4 to 7.
			session_wgt = session_wgt + (random.nextInt() >>> 1) % 4 + 1;

			ContentValues values = new ContentValues();
			values.put("session_wgt", session_wgt);
			values.put("session_pakage", session_pakage);
			long ret = sycsqlite.replaceOrThrow(
					"RecommendTable", null, values);
			Log.d("AnalysisRecommend", "title=" + session + " session_wgt="
					+ session_wgt + " index=" + ret);
		}
		// The method closes the caller's cursor.
		cursor.close();
		
		// Written after the loop, so -5 overrides any increment mPkg received above.
		ContentValues values = new ContentValues();
		values.put("session_wgt", -5);
		values.put("session_pakage", mPkg);
		sycsqlite.replaceOrThrow(
				"RecommendTable", null, values);
	}
}
