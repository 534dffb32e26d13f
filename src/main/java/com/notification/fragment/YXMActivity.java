/*
 * Chat room screen: the list view is handed to a YxmMessageAdapter, which from then on holds the
 * messages, sends them and clears them, while the activity routes input and menu events to it and
 * releases it in onDestroy. Gaining focus in the input field scrolls to the newest message, and
 * lifting a finger on the list hides the keyboard. The order_title menu offers clearing the
 * conversation after confirmation (first item) or dropping input focus (second item).
 */
package com.notification.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.BasicActivity;
import com.rendalor.cn.widget.plaview.XListView;
import com.rendalor.view.CustomDialog;
import com.notification.modle.YxmMessageAdapter;
import com.personal.modle.MyDialogUtil;
import com.personal.modle.RightDialogListener;

public class YXMActivity extends BasicActivity implements XListView.IXListViewListener {

	private ListView listview;
	// 键盘管理器
	private InputMethodManager manager;

	private EditText _content;
	private YxmMessageAdapter _mMessageAdapter;
	private View _send;
	private TextView titleName;
	private MemberManager _memberManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_room);
		initTiltBar();
		Stat.stat(this,"017");
		initActionBar();
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		_memberManager = MemberManager.getInstance();
		_send = findViewById(R.id.send);
		_content = (EditText) findViewById(R.id.send_content);
		listview = (ListView) findViewById(R.id.update_list);
		_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The raw field text is passed on unchecked and the field is then cleared; the
				// adapter is assigned at the end of onCreate, before any click can be delivered.
				_mMessageAdapter.sendMessage(_content.getText().toString());
				_content.setText("");
			}
		});
		_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					// The scroll waits 300 ms after focus is gained; Integer.MAX_VALUE asks for a
					// position past the end, so the list heads for its last row without reading
					// the item count.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// Scroll to the last item
							listview.smoothScrollToPosition(Integer.MAX_VALUE);

						}
					}, 300);
				}
			}
		});
		listview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On finger lift the keyboard is hidden and focus cleared, so the next focus gain
				// triggers the scroll again; returning false leaves scrolling and item clicks to
				// the list.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					hideSoft(_content);
					_content.clearFocus();
				}
				return false;
			}
		});

		// Defaults to 0 when the launching intent has no "automaticprompt" extra; the adapter
		// receives the value as is.
		int extShow = getIntent().getIntExtra("automaticprompt",0);
		_mMessageAdapter = new YxmMessageAdapter(this, listview,extShow,imageLoader);
	}


	private void initActionBar() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboard();
				finish();
			}
		});
		titleName = (TextView) findViewById(R.id.titleName);
		titleName.setText(R.string.yxm_chat_title);

		// Title taps are consumed with no action.
		titleName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		final String[] orders = getResources().getStringArray(
				R.array.yxmmessage_list_order);

		ImageView order_title=(ImageView)findViewById(R.id.order_title);
		order_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				updateOderFragment(view,orders);
			}
		});

	}

	/**
	 * Pull-to-refresh and load-more callbacks from XListView do nothing on this screen.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter built in onCreate is released after the superclass teardown.
		_mMessageAdapter.release();
	}


	/**
	 * Item 0 asks for confirmation before clearing, item 1 only clears input focus, and any other
	 * index does nothing; unlike the notification center, no network check is made here.
	 */
	public void updateOderFragment(View view, String[] orders) {
		@SuppressWarnings("deprecation")
		MyDialogUtil myDialogUtil = new MyDialogUtil(this);
		myDialogUtil.ShowDialogPopRight(orders, new RightDialogListener() {
			@Override
			public void onItem(AdapterView<?> parent, View itemView, int i,
							   long id) {
				if (i == 0) {
					ShowDialog(getString(R.string.warning),getString(R.string.delete_message));
				} else if (i == 1) {

					_content.clearFocus();
				}
			}
		});
	}
	/**
	 * The message text goes into the dialog body; cancel only dismisses, while confirm clears the
	 * adapter's conversation and then dismisses.
	 */
	public void ShowDialog(String title, String message) {
		final CustomDialog dialog = new CustomDialog(YXMActivity.this);
		dialog.setMessage(message);
		dialog.setLeftButton(
				"取消",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.setRightButton(
				"确定",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						_mMessageAdapter.ClearConversation();
						dialog.dismiss();
					}
				});
	}
}
