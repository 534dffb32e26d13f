/*
 * Hosts the act library screen, delegating layout and grid work to a CategryActUI that is built in
 * onCreate, loaded on each start, rebuilt on restart and released on destroy. When the screen was
 * opened with a plugPackge extra, finishing it relaunches SessionPlayActivity with the extras it
 * received.
 */
package com.rendalor.cn;

import android.content.Intent;
import android.os.Bundle;

import com.galbetra.CategryActUI;
import com.session.fragment.SessionPlayActivity;

public class ActLibraryActivity extends BasicActivity
{
	CategryActUI mCategryActUI;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mCategryActUI = new CategryActUI(this, R.layout.act_library);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		mCategryActUI.loading();
	}

	@Override
	protected void onRestart()
	{
		mCategryActUI.createGridView();
		super.onRestart();
	}

	@Override
	protected void onDestroy()
	{
		mCategryActUI.release();
		super.onDestroy();
	}

	@Override
	public void finish()
	{
		// Only launches that carry plugPackge get the relaunch. parentId and eventId are forwarded
		// only as a pair, so if either one is null, neither is passed on.
		if (getIntent().getStringExtra("plugPackge") != null)
		{
			Intent intent = new Intent(this, SessionPlayActivity.class);
			intent.putExtra("plugPackge", getIntent().getStringExtra("plugPackge"));
			intent.putExtra("playIndex", getIntent().getIntExtra("playIndex", 0));
			intent.putExtra("sessionName", getIntent().getStringExtra("sessionName"));
			intent.putExtra("like", getIntent().getStringExtra("like"));
			intent.putExtra("title", getIntent().getStringExtra("title"));
			String parentId = getIntent().getStringExtra("parentId");
			String eventId = getIntent().getStringExtra("eventId");
			if (parentId != null && eventId != null)
			{
				intent.putExtra("parentId", parentId);
				intent.putExtra("eventId", eventId);
			}
			startActivity(intent);
		}
		super.finish();
	}
}
