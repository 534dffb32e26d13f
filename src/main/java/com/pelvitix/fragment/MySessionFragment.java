/*
 * Shows the user's downloaded sessions as a two-column list and lets them delete one. On creation
 * it shows a loading page and hands loadData to ProjTaskHandler. loadData reads sessions from
 * SessionManageNew and keeps those with a positive state; then, on the UI thread, it fills
 * mDatalist and pairs it into DownLoadSessionItem rows through createItems. Each row's delete
 * button calls back into displayOpretion, whose confirm button removes the session and calls
 * refresh, which rebuilds the rows from mDatalist.
 */
package com.pelvitix.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.base.ListItemFragment;
import com.rendalor.cn.model.item.DownLoadSessionItem;
import com.rendalor.cn.widget.OtherPageManager;
import com.rendalor.net.tool.DownloadManager;
import com.rendalor.res.InstallPlugsManager;
import com.rendalor.res.YogaResManager;
import com.rendalor.view.CustomDialog;
import com.fensario.net.FileUtils;
import com.fensario.net.ordinal.ProjShortTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.session.data.SessionManageNew;
import com.session.fragment.SessionStateController;
import com.session.model.Session;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MySessionFragment extends ListItemFragment {
	/**
	 * Rows handed to the list adapter through getItems. createItems only appends to it, so it must
	 * be cleared before each rebuild or rows would appear twice.
	 */
	private ArrayList<BaseItem> mItemList = new ArrayList<BaseItem>();
	/**
	 * Sessions shown, in display order, with no two sharing a sessionId; it is filled and changed
	 * only from UI-thread code.
	 */
	private ArrayList<Session> mDatalist = new ArrayList<Session>();
	/**
	 * Passed to each new row, so a change takes effect only once the rows are rebuilt, as
	 * setCanShowDel does.
	 */
	private boolean showDelete = false;
	private OtherPageManager mOtherPagerManager;

	@Override
	public ArrayList<BaseItem> getItems() {
		return mItemList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		mOtherPagerManager = new OtherPageManager(root, R.id.listview);
		// The loading page stays until loadData's UI-thread step hides it or swaps in the empty
		// page.
		mOtherPagerManager.showLoading();
		ProjTaskHandler.getInstance().addTask(new ProjShortTask() {

			@Override
			public void run() {
				loadData();
			}
		});
		return root;
	}

	@Override
	protected int getResourceId() {
		return R.layout.mysession_listlayout;
	}

	/**
	 * Linear scan by sessionId, used to drop duplicates while mDatalist fills, so filling n
	 * sessions costs O(n²) comparisons.
	 */
	private boolean contains(Session session) {
		if (mDatalist != null) {
			for (Session s : mDatalist) {
				if (s.sessionId == session.sessionId) {
					return true;
				}
			}
		}
		return false;
	}

	private void loadData() {

		// The order returned by getSessions is reversed, and a null result is treated by the loop
		// below as no sessions.
		ArrayList<Session> sessionlist = SessionManageNew.getInstence(Yoga.getInstance()).getSessions(",0,", 0);
		if (sessionlist != null) {
			Collections.reverse(sessionlist);
		}
		final ArrayList<Session> loaded = new ArrayList<Session>();
		// The item list and data list are cleared on the UI thread, before the rows are rebuilt on it.
		for (int i = 0; sessionlist != null && i < sessionlist.size(); i++) {
			Session session = sessionlist.get(i);
			// The state is stored on the session itself, and rows later read status to pick the
			// stat label on click.
			session.status = SessionStateController.getSessionState(session.sessionId, session.session_package,
					session.targetversion);
			// Sessions whose state is zero or below are not shown at all.
			if (session.status <= 0) {
				continue;
			}
			loaded.add(session);
		}
		// Adapter data and views must be changed on the UI thread, so the list update is posted
		// there.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mItemList.clear();
				mDatalist.clear();
				for (Session session : loaded) {
					// A later session whose sessionId is already in mDatalist is dropped, so the
					// first one seen is kept.
					if (contains(session)) {
						continue;
					}
					mDatalist.add(session);
				}
				createItems();
				if(mItemList.size()>0){
					mOtherPagerManager.hideLoading();
				}else {
					mOtherPagerManager.showEmptyPage("暂无下载任何课程");
				}
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Pairs consecutive sessions into rows. With 5 sessions, i takes 0, 2 and 4, giving 3 rows,
	 * and the last row has a null right session, which the row hides.
	 */
	private void createItems() {
		for (int i = 0; i < mDatalist.size(); i += 2) {
			Session leftsession = mDatalist.get(i);
			Session rightsession = null;
			if (i + 1 < mDatalist.size()) {
				rightsession = mDatalist.get(i + 1);
			}
			// callParent is overridden so that a row's delete button opens the confirm dialog
			// here.
			DownLoadSessionItem item = new DownLoadSessionItem(leftsession, rightsession, showDelete) {

				@Override
				public void callParent(Object obj, int position) {
					if (obj != null) {
						Session session = (Session) obj;
						displayOpretion(session);
					}
				}
			};
			mItemList.add(item);
		}
	}

	/**
	 * Rebuilds the rows from the current mDatalist without reloading from storage.
	 */
	public void setCanShowDel(boolean canShowDel) {
		showDelete = canShowDel;
		refresh();
	}
	
	private void refresh() {
		mItemList.clear();
		createItems();
		notifyDataSetChanged();
		// Only switches to the empty page; a list that is not empty leaves the page state as it
		// was.
		if(mItemList.size()<=0){
			mOtherPagerManager.showEmptyPage("暂无下载任何课程，查看最新课程吧");
		}
	}

	/**
	 * Builds a two-button confirm dialog in which only the left button deletes.
	 */
	private void displayOpretion(final Session session) {
		final CustomDialog dialog = new CustomDialog(getActivity());
		dialog.setMessageAlone("确定要删除此课程吗?");
		dialog.setLeftButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				YogaResManager manager=YogaResManager.getInstance(getActivity());
				// An installed plugin is uninstalled. Otherwise, if the state check with target
				// version 0 returns 11, the session's resource folder is deleted recursively; any
				// other session has no files removed here.
				if (manager.isInstallPlugs(session.session_package)) {
					Log.i("安装了", session.session_package);
					InstallPlugsManager.getIntance(getActivity()).unInstall(session.session_package);
				} else if (SessionStateController.getSessionState(session.sessionId, session.session_package, 0) == 11) {
					FileUtils.recursionDeleteFile(new File(SessionStateController.getResourcePath(session.sessionId + "")));
				} else {
					Log.i("没安装", session.session_package);
				}
				// Removed from mDatalist before refresh so the rebuilt rows leave it out; its
				// download task and stored record are removed as well.
				mDatalist.remove(session);
				DownloadManager.getManager(getActivity()).removeTask(session.session_package);
				SessionManageNew.getInstence(getActivity()).removeMySession(session.session_package);
				refresh();
			}
		});
		dialog.setRightButton("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
