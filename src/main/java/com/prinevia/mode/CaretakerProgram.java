/*
 * Copies the app's "program.db" database file to and from private app files named by a uid
 * followed by a session table id, and records per uid which stored copy is current in the
 * "CaretakerProgram" SharedPreferences. addProgramStore saves a snapshot and marks it current.
 * restoreProgramFromStore closes the calendar's shared database handle, replaces the database file
 * with a stored snapshot and clears the marker. getCurrentProgramId reads the marker back.
 */
package com.prinevia.mode;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CaretakerProgram {
	private static final String DB_NAME = "program.db";

	Context mContext;

	public CaretakerProgram(Context c) {
		mContext = c;
	}

	public void addProgramStore(String uid, String sessiontableid) throws IOException {
		InputStream myInput = new FileInputStream(mContext.getDatabasePath(DB_NAME));
		// The file name is the plain concatenation, so uid "a" with id "bc" and uid "ab" with id
		// "c" both use "abc" and overwrite each other.
		mContext.deleteFile(uid+sessiontableid);
		OutputStream myOutput = mContext.openFileOutput(uid+sessiontableid, Context.MODE_PRIVATE);
		byte[] buffer = new byte[2048];
		int length;
		// Copies in chunks of up to 2048 bytes until read reports the end of the stream.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		myOutput.close();
		myInput.close();
		// remember the stored program as the current one
		SharedPreferences preferences = mContext.getSharedPreferences("CaretakerProgram", Context.MODE_PRIVATE);
		// The key is "current" followed by the uid, so each uid keeps its own marker; commit
		// writes synchronously before returning.
		preferences.edit().putString("current"+uid, sessiontableid).commit();
	}

	public void restoreProgramFromStore(String uid, String sessiontableid) throws IOException {
		// Closes the calendar's open handle and removes the existing database before its file path
		// is rewritten; the next access opens the restored file.
		if (Programe.CalendarData.mDatabase != null) {
			Programe.CalendarData.mDatabase.close();
		}
		// deleteDatabase also removes the database's journal files, so no stale journal is applied
		// to the copied file.
		mContext.deleteDatabase(DB_NAME);
		InputStream myInput = mContext.openFileInput(uid+sessiontableid);
		OutputStream myOutput = new FileOutputStream(mContext.getDatabasePath(DB_NAME));
		byte[] buffer = new byte[2048];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		myOutput.close();
		myInput.close();
		// clear the current program
		SharedPreferences preferences = mContext.getSharedPreferences("CaretakerProgram", Context.MODE_PRIVATE);
		// An empty value matches the default that getCurrentProgramId returns, so a restored uid
		// reads the same as one that never stored anything.
		preferences.edit().putString("current"+uid, "").commit();
	}

	public String getCurrentProgramId(String uid) {
		SharedPreferences preferences = mContext.getSharedPreferences("CaretakerProgram", Context.MODE_PRIVATE);
		return preferences.getString("current"+uid, "");
	}
}
