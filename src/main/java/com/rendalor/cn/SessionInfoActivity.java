package com.rendalor.cn;

import android.app.Activity;
import android.content.Intent;

import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.DownloadWrapper;
import com.rendalor.h2.ui.course.session.SessionDetailActivity;

/**
 * Entry of a session's info page from the practice records: the records name a session by its
 * package, so the session id is read from the downloaded copy of that package and the app's
 * session detail page is opened with it. A package that is not on this device opens nothing.
 */
public class SessionInfoActivity {

	public static void enterSessionInfo(String sessionPackage, String sessionName, Activity activity) {
		DownloadWrapper wrapper = YogaDatabase.getInstance().modelListDao().getByPackage(sessionPackage);
		if (wrapper == null || wrapper.resourceType != DownloadWrapper.SESSION) {
			return;
		}
		Intent intent = new Intent(activity, SessionDetailActivity.class);
		intent.putExtra(SessionDetailActivity.SESSION_ID, Integer.parseInt(wrapper.resourceId));
		activity.startActivity(intent);
	}
}
