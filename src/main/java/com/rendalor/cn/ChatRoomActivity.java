/*
 * Shows one chat conversation. The other party's uid, UidURL and UidAccountType come from the
 * starting intent; a MessageList built with the own id from MemberManager fills the list and sends
 * messages, and it is released in onDestroy.
 */
package com.rendalor.cn;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.member.MemberManager;
import com.member.MessageList;

public class ChatRoomActivity extends BasicActivity{

	MemberManager _memberManager;
	EditText _content;
	Button _send;
	MessageList _messageList;
	ViewGroup _syc;
	/**
	 * Also stores the update view in _syc, which the MessageList needs, so this runs before that
	 * list is built.
	 */
	private void initActionBar(){
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		final TextView title = (TextView) findViewById(R.id.titleName);
		title.setText(R.string.chat_room);
		title.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		_syc = (ViewGroup) findViewById(R.id.update);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_room);
		initActionBar();
		_memberManager = MemberManager.getInstenc();
		_memberManager.setContext(this);
		_content = ((EditText)findViewById(R.id.send_content)); 
		_send = ((Button)findViewById(R.id.send));
		_send.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// _messageList is set later in onCreate; the click reads the field when it
				// happens, after onCreate has finished.
				_messageList.sendMessage(_content.getText().toString());
				_content.setText(null);
			}
		});
		
		// A missing UidAccountType extra gives 0.
		_messageList = new MessageList(_memberManager.getMyId(), this.getIntent().getStringExtra("uid"),this.getIntent().getStringExtra("UidURL"),this.getIntent().getIntExtra("UidAccountType", 0),this,(ListView)findViewById(R.id.update_list),_syc);
	}


	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
	    _messageList.release();
		super.onDestroy();
	}
}
