/*
 * Shows the list of followed communities and lets the user refresh it. onCreate builds the list
 * through FollowCommnnityFactory bound to the ListView, takes its AbcUpdateTable, wires the action
 * bar and starts a first sync. The update button _syc has two children: child 0 is shown while a
 * sync runs, and child 1 shows an image the sync callbacks set. finish releases the table.
 */
package com.rendalor.cn;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.member.AbcUpdateTable;
import com.member.FollowCommnnityFactory;

public class FollowActvity extends BasicActivity {
	/**
	 * Comes from the factory in onCreate; finish assumes it is set.
	 */
	AbcUpdateTable _abcUpdateTable;
	ViewGroup _syc;
	/**
	 * The back button and the title both close the screen.
	 */
	private void initActionBar() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView titleView = (TextView) findViewById(R.id.titleName);
		titleView.setText(R.string.follow_title); 	
		titleView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		_syc = (ViewGroup) findViewById(R.id.update);
		_syc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new sync starts only while child 0 is hidden, so a tap never starts one that
				// overlaps a sync begun here.
				if (_syc.getChildAt(0).getVisibility() != View.VISIBLE) {
					syncListe(_abcUpdateTable);
				}	
			}
		});
		
	}
	
	private void syncListe(AbcUpdateTable abcUpdateTable) {		
		// Of the three callbacks, the first shows child 0 and disables the button; the second and
		// third hide it, show child 1 with the update_progress or update_faile image, and
		// re-enable the button.
		abcUpdateTable.sync(new Runnable() {
			
			@Override
			public void run() {
				_syc.getChildAt(0).setVisibility(View.VISIBLE);
				_syc.getChildAt(1).setVisibility(View.GONE);
				_syc.setEnabled(false);
			}
		},
		new Runnable() {
			
			@Override
			public void run() {
				_syc.getChildAt(0).setVisibility(View.GONE);
				_syc.getChildAt(1).setVisibility(View.VISIBLE);
				((ImageView)_syc.getChildAt(1)).setImageResource(R.drawable.update_progress);
				_syc.setEnabled(true);

			}
		},
		new Runnable() {
			
			@Override
			public void run() {
				_syc.getChildAt(0).setVisibility(View.GONE);
				_syc.getChildAt(1).setVisibility(View.VISIBLE);
				((ImageView)_syc.getChildAt(1)).setImageResource(R.drawable.update_faile);
				_syc.setEnabled(true);

			}
		});	
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.follow_layout);
		FollowCommnnityFactory fy = new FollowCommnnityFactory(this, (ListView)findViewById(R.id.update_list));
		_abcUpdateTable = fy.getSyncTable();
		initActionBar();
		// The first sync starts as soon as the screen is built.
		syncListe(_abcUpdateTable);
	}
	@Override
	public void finish() {
		// Release runs before super.finish on every close path, including both action-bar
		// handlers.
		_abcUpdateTable.release();
		super.finish();
	}
	
	
}
