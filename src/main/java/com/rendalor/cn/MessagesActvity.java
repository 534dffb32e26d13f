/*
 * Shows a message list backed by an AbcUpdateTable, redraws it when push messages arrive and syncs
 * it from a header button. onCreate builds the list and its table, wires the action bar and
 * registers a push receiver that redraws the list for message-type pushes. onDestroy unregisters
 * that receiver and releases the table. Each onStart redraws the list and starts a sync, and
 * syncListe switches the button's two children between a busy view and a status icon.
 */
package com.rendalor.cn;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.member.AbcUpdateTable;
import com.member.MessagesListFactory;
import com.melvirex.receiver.ClientReceiver;
import com.melvirex.receiver.PushReceive;

public class MessagesActvity extends BasicActivity {

	AbcUpdateTable _abcUpdateTable;
	ViewGroup _syc;
	PushReceive mPushReceive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messages_layout);
		MessagesListFactory listFactory = new MessagesListFactory(this,
				(ListView) findViewById(R.id.update_list));
		_abcUpdateTable = listFactory.getSyncTable();
		initActionBar();
		mPushReceive = new PushReceive() {
			@Override
			public void receive(String messageType, String messageContent,
					String messageExtr) {
				// Other push types are ignored; only a type of exactly "message" triggers a
				// redraw.
				if ("message".equals(messageType)) {
					_abcUpdateTable.updateView();
				}
			}
		};
		ClientReceiver.registerPushReceiver(mPushReceive);
	}

	private void initActionBar() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MessagesActvity.this.finish();
			}
		});
		TextView label = (TextView) findViewById(R.id.titleName);
		label.setText(R.string.messages_title);
		label.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MessagesActvity.this.finish();
			}
		});

		_syc = (ViewGroup) findViewById(R.id.update);
		_syc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Child 0 is the busy view shown during a sync, so a tap while it is visible is
				// ignored and syncs do not overlap.
				if (_syc.getChildAt(0).getVisibility() != View.VISIBLE) {
					syncListe(_abcUpdateTable);
				}
			}
		});
	}

	@Override
	protected void onStart() {
		_abcUpdateTable.updateView();
		syncListe(_abcUpdateTable);
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		ClientReceiver.unregisterPushReceiver(mPushReceive);
		_abcUpdateTable.release();
		super.onDestroy();
	}

	/**
	 * Hands sync three callbacks. The first shows the busy view and disables the button. The other
	 * two hide it, show the icon child with update_progress or update_faile respectively, and
	 * re-enable the button.
	 */
	private void syncListe(AbcUpdateTable data) {
		data.sync(new Runnable() {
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

}
