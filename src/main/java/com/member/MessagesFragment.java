/*
 * Hosts the messages screen. When its activity is created it builds the list through
 * MessagesListFactory, keeps the AbcUpdateTable that the factory returns, wires the action bar,
 * and registers a push receiver that refreshes the view on "message" events. Each onStart
 * refreshes the view and starts a sync, and onDestroy unregisters the receiver and releases the
 * table.
 */
package com.member;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.melvirex.receiver.ClientReceiver;
import com.melvirex.receiver.PushReceive;

public class MessagesFragment extends Fragment {
	

	/**
	 * Sync control whose child 0 is a progress indicator and whose child 1 is an image; the
	 * runnables in syncListe set its state.
	 */
	ViewGroup _syc;
	Activity mActivity;
	/**
	 * Requires the host activity to be a MemberContentActivity, since the back handler casts to
	 * it.
	 */
	private void initActionBar() {
		mActivity.findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((MemberContentActivity) mActivity).showBehind();
					}
				});

		TextView titleView = (TextView) mActivity.findViewById(R.id.titleName);
		titleView.setText(R.string.messages_title);
		titleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		_syc = (ViewGroup) mActivity.findViewById(R.id.update);
		_syc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A visible progress child means a sync is running, so taps are ignored until one
				// of the finishing runnables hides it.
				if (_syc.getChildAt(0).getVisibility() != View.VISIBLE)
					syncListe(_abcUpdateTable);
			}
		});
	}

	private void syncListe(AbcUpdateTable abcUpdateTable) {
		// The first runnable shows progress and disables the control. The other two hide progress,
		// show the update_progress or update_faile image, and re-enable it.
		abcUpdateTable.sync(new Runnable() {

			@Override
			public void run() {
				_syc.getChildAt(0).setVisibility(View.VISIBLE);
				_syc.getChildAt(1).setVisibility(View.GONE);
				_syc.setEnabled(false);

			}
		}, new Runnable() {

			@Override
			public void run() {
				_syc.getChildAt(0).setVisibility(View.GONE);
				_syc.getChildAt(1).setVisibility(View.VISIBLE);
				((ImageView) _syc.getChildAt(1))
						.setImageResource(R.drawable.update_progress);
				_syc.setEnabled(true);
			}
		}, new Runnable() {

			@Override
			public void run() {
				_syc.getChildAt(0).setVisibility(View.GONE);
				_syc.getChildAt(1).setVisibility(View.VISIBLE);
				((ImageView) _syc.getChildAt(1))
						.setImageResource(R.drawable.update_faile);
				_syc.setEnabled(true);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.messages_layout, null);
	}
	AbcUpdateTable _abcUpdateTable;
	
	PushReceive mPushReceive;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// All views are looked up in the activity, so the list and the action bar views must
		// already exist at this point.
		mActivity = getActivity();
		MessagesListFactory listFactory = new MessagesListFactory(mActivity,
				(ListView) mActivity.findViewById(R.id.update_list));
		_abcUpdateTable = listFactory.getSyncTable();
		
		initActionBar();
		mPushReceive = new PushReceive() {
			
			@Override
			public void receive(String type, String content, String message) {
				if("message".equals(type))
				{
					_abcUpdateTable.updateView();
				}
			}
		};
		ClientReceiver.registerPushReceiver(mPushReceive);
	}

	@Override
	public void onStart() {
		// Runs on every start, so each return to the screen refreshes the view and begins a new
		// sync.
		_abcUpdateTable.updateView();
		syncListe(_abcUpdateTable);
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		ClientReceiver.unregisterPushReceiver(mPushReceive);
		_abcUpdateTable.release();
		super.onDestroy();
	}
}
