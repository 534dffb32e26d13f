/*
 * Shows a one-to-one chat with the user whose id arrives as the "mes_uid" extra, backed by the
 * chat SDK's conversation for that id and a MessageAdapter that draws it. onCreate wires the
 * views, registers three receivers (new message, ack, delivery ack) that refresh the list, and
 * starts a permission check that sets mIsFollow; onDestroy unregisters the same three. Sending
 * adds the message to the local conversation first and passes it to the SDK only when mIsFollow is
 * true. An idle scroll at the top pages older messages from the database, and a menu offers
 * clearing the chat, blacklisting the peer or opening their profile.
 */
package com.notification.fragment;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.listner.VolleyPostListner;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.netrequest.IsPermission;
import com.rendalor.cn.BasicActivity;
import com.rendalor.net.tool.JsonVolleyRequest;
import com.rendalor.view.CustomDialog;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.EasyUtils;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.ordinal.ProjShortTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.fensario.net.utils.Logger;
import com.notification.modle.MessageAdapter;
import com.notification.receiver.NewMessageBroadcastReceiver1;
import com.personal.fragment.TaPersonalActvity;
import com.personal.modle.MyDialogUtil;
import com.personal.modle.RightDialogListener;
import com.rendalor.cn.utils.CommonUtil;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BasicActivity{
	private ListView update_list;
	private EditText send_content;
	private InputMethodManager manager;
	private MemberManager _memberManager;
	private TextView _send;
	private ProgressBar loadmorePB;
	private EMConversation conversation;
	/**
	 * Read by every receiver and handler below; it only exists once onCreate has built it.
	 */
	MessageAdapter adapter;
	
	
	/**
	 * Guards paging in ListScrollListener; the background paging task sets it back to false.
	 */
	private boolean isloading;
	/**
	 * Peer user id: the conversation key, the message receipt, the blacklist "uid" parameter and
	 * the profile "tauid" extra.
	 */
	private String uerUid = "";
	private String logo_key = "";
	private String username = "";
	/**
	 * Filled from the "auth" extra in initActionBar, which onCreate calls before the adapter is
	 * built, so the adapter receives the real value.
	 */
	int auth = 0;
	/**
	 * Page size for loadMoreMsgFromDB; a page returning fewer than 20 messages marks the end of
	 * history.
	 */
	private final int pagesize = 20;
	private boolean haveMoreData = true;

	/**
	 * Finishes a page load on the main thread. arg1 is the row to restore: after 20 older messages
	 * are prepended, arg1 is 19, the newest of them, so the message that was at the top stays just
	 * below the view.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(final android.os.Message msg) {
			adapter.notifyDataSetChanged();
			// 往上翻时，保持居中
			update_list.setSelection(msg.arg1);
			loadmorePB.setVisibility(View.GONE);
		};
	};

	/**
	 * Starts true so sending works before checkRelationship answers; that check then sets it from
	 * the server's "permission" field.
	 */
	private boolean mIsFollow = true;
	
	BroadcastReceiver mReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_room);
		// initActionBar must run before the adapter is created, since it fills auth.
		initTiltBar();
		initActionBar();
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		_memberManager = MemberManager.getInstance();
		loadmorePB = (ProgressBar)findViewById(R.id.pb_load_more);
		
		send_content = (EditText) findViewById(R.id.send_content);
		// When the input gains focus, the list is refreshed and jumps to the last row after one
		// second, giving the keyboard time to resize the layout.
		send_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					adapter.notifyDataSetChanged();
					if(hasFocus){
						new Handler().postDelayed(new Runnable() {
			                public void run() {
			                	update_list.setSelection(adapter.getCount() - 1);
			                }
			            }, 1000);
					}
				}
			}
		});
		
		update_list = (ListView) findViewById(R.id.update_list);
		// Lifting a finger on the list hides the keyboard and drops input focus; returning false
		// lets the list still scroll.
		update_list.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					hideSoft(send_content);
					send_content.clearFocus();
				}
				return false;
			}
		});
		
		_send = (TextView) findViewById(R.id.send);
		_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// sendText ignores empty text, but the field is cleared either way.
				sendText(send_content.getText().toString());
				send_content.setText("");
				adapter.notifyDataSetChanged();
			}
		});

		reg();
		
		// 注册接收消息广播
		IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance()
		        .getAckMessageBroadcastAction());
		// Priority 5 on an ordered broadcast lets this activity run before lower-priority
		// receivers; abortBroadcast in the receivers then stops the broadcast from reaching them.
		ackMessageIntentFilter.setPriority(5);
		registerReceiver(ackMessageReceiver, ackMessageIntentFilter);
		
		IntentFilter cmdMessageIntentFilter = new IntentFilter(EMChatManager.getInstance()
		        .getDeliveryAckMessageBroadcastAction());
		cmdMessageIntentFilter.setPriority(5);
		
		registerReceiver(deliveryAckMessageReceiver, cmdMessageIntentFilter);


		// The launching intent must carry extras with the peer id and avatar key.
		uerUid = getIntent().getExtras().getString("mes_uid");
		logo_key = getIntent().getExtras().getString("logo_url");
		
		conversation = EMChatManager.getInstance().getConversation(
				uerUid);
		
		// 设置为已读
		conversation.resetUnreadMsgCount();
		
		adapter = new MessageAdapter(this, uerUid,
				logo_key, auth,conversation,imageLoader);
		
		
		
		update_list.setAdapter(adapter);
		update_list.setOnScrollListener(new ListScrollListener());
		// Starts the view on the newest message.
		update_list.setSelection(adapter.getCount() - 1);

		// Asynchronous; until it answers, mIsFollow keeps its default.
		checkRelationship(uerUid);
	}

	/**
	 * Listens for NewMessageBroadcastReceiver1.PUSHREECIVER and on each broadcast redraws the list
	 * and jumps to the newest row. The receiver is kept in mReceiver so onDestroy can unregister
	 * it.
	 */
	public void reg() {
		mReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context paramContext, Intent paramIntent) {
				adapter.notifyDataSetChanged();
				update_list.setSelection(adapter.getCount()-1);
			}
		};
		IntentFilter localIntentFilter = new IntentFilter(
				NewMessageBroadcastReceiver1.PUSHREECIVER);
		registerReceiver(mReceiver, localIntentFilter);
	}
	
	  
	/**
	 * Builds a text message to uerUid with three attributes: "username" holds the sender's first
	 * name, "em_apns_ext" holds a push title such as "Li:hi" for name "Li" and text "hi", and
	 * "type" is 0 when following and -1 otherwise. It is added to the conversation before any
	 * send, so it shows at once. The list scrolls to the end now and again after one second, once
	 * the new row is laid out.
	 */
	private void sendText(String content) {
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			TextMessageBody txtBody = new TextMessageBody(content);
			message.addBody(txtBody);
 			message.setReceipt(uerUid);
 			message.setAttribute("username", MemberManager.getInstance().getFirstName());
 			
 			JSONObject jsonObject = new JSONObject();
 			try {
				String name = _memberManager.getFirstName();
				jsonObject.put("em_push_title", name + ":" + content);
			} catch (JSONException e) {
				e.printStackTrace();
			}
 			
 			message.setAttribute("em_apns_ext", jsonObject);
 			
 			if (mIsFollow) {
 				message.setAttribute("type", 0);
			}else {
				message.setAttribute("type", -1);
			}

			conversation.addMessage(message);
 			

			adapter.notifyDataSetChanged();
 			update_list.setSelection(adapter.getCount() - 1);
 			new Handler().postDelayed(new Runnable() {
                public void run() {
                	update_list.setSelection(adapter.getCount() - 1);
                }
            }, 1000);
 			
			// 仅在有权限时真正发送，否则只保留在本地会话中
			if (mIsFollow) {
				// Success, progress and error all post what=1 to myHandler. The redraw therefore
				// runs on the main thread that created the handler, whatever thread the callback
				// comes on.
				EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
					
					@Override
					public void onSuccess() {
						Message msg = new Message();
						msg.what = 1;
						myHandler.sendMessage(msg);
					}
					
					@Override
					public void onProgress(int progress, String status) {
						Message msg = new Message();
						msg.what = 1;
						myHandler.sendMessage(msg);
					}
					
					@Override
					public void onError(int code, String error) {
						Message msg = new Message();
						msg.what = 1;
						myHandler.sendMessage(msg);
					}
				});
			}
		}
	}
	

	/**
	 * Only the idle state does work. When the scroll stops with row 0 visible, no load running and
	 * more history expected, it pages older messages.
	 */
	private class ListScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				if (view.getFirstVisiblePosition() == 0 && !isloading
						&& haveMoreData) {
					loadmorePB.setVisibility(View.VISIBLE);
					List<EMMessage> messages;
					try {
						// 获取更多messges，调用此方法的时候从db获取的messages
						// sdk会自动存入到此conversation中
						messages = conversation.loadMoreMsgFromDB(adapter.getItem(0).getMsgId(),
								pagesize);
					} catch (Exception e1) {
						e1.printStackTrace();
						Logger.d("who","chat error " + e1);
						loadmorePB.setVisibility(View.GONE);
						return;
					}
					final List<EMMessage> finalMessages=messages;
					// The background task only waits one second and then reports through handler;
					// the messages were already loaded above.
					ProjTaskHandler.getInstance().addTask(new ProjShortTask() {
						@Override
						public void run() {
							super.run();
							
							
							if (finalMessages.size() != 0) {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								
								Message msg = handler.obtainMessage();
								msg.arg1 =finalMessages.size()-1;
								
								
								handler.sendMessage(msg);
								// A short page ends paging: for example, 12 results out of 20 sets
								// haveMoreData to false.
								if (finalMessages.size() != pagesize) {
									haveMoreData = false;
								}
							} else {
								// This runs on a background thread, so the spinner is hidden
								// through runOnUiThread.
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										loadmorePB.setVisibility(View.GONE);
									}
								});
								
								haveMoreData = false;

							}
							isloading = false;
						}
					});

				}else {
					// Idle anywhere other than the top, or with nothing more to load, just hides
					// the spinner.
					loadmorePB.setVisibility(View.GONE);
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}
	}
	
	/**
	 * Reads the "username" and "auth" extras and sets up the title bar. Back hides the keyboard
	 * and closes the screen, and tapping the title also closes it. The order icon opens a menu
	 * built from R.array.privatemessage_list_order; the position of each entry decides the action
	 * in updateOderFragment.
	 */
	private void initActionBar(){
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				finish();
			}
		});
		
		username = getIntent().getExtras().getString("username");
		auth = getIntent().getExtras().getInt("auth", 0);
		
		TextView titleView = (TextView)findViewById(R.id.titleName);
		titleView.setText(username);
		titleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		final String[] orders = getResources().getStringArray(R.array.privatemessage_list_order);
		ImageView order_title = (ImageView)findViewById(R.id.order_title);
		order_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateOderFragment(v,orders);
			}
		});

	}
	
	
/**
 * Marks a sent message as read by the peer. It looks up the conversation of the "from" extra and
 * the message of the "msgid" extra, and sets isAcked only if both exist; the list is redrawn even
 * when neither is found.
 */
private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            abortBroadcast();
            
            String msgid = intent.getStringExtra("msgid");
            String from = intent.getStringExtra("from");
            
            EMConversation conversation = EMChatManager.getInstance().getConversation(from);
            if(conversation != null) {
                EMMessage msg = conversation.getMessage(msgid);
                if(msg != null) {
                    msg.isAcked = true;
                }
            }
            adapter.notifyDataSetChanged();
        }
    };
    
    /**
     * Same lookup as ackMessageReceiver, but it sets isDelivered.
     */
    private BroadcastReceiver deliveryAckMessageReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            abortBroadcast();
            
            String msgid = intent.getStringExtra("msgid");
            String from = intent.getStringExtra("from");
            
            EMConversation conversation = EMChatManager.getInstance().getConversation(from);
            if(conversation != null) {
                // 把message标记为已送达
                EMMessage msg = conversation.getMessage(msgid);
                if(msg != null) {
                    msg.isDelivered = true;
                }
            }
            
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Unregisters the same three receivers that onCreate registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(ackMessageReceiver);
        unregisterReceiver(deliveryAckMessageReceiver);
        unregisterReceiver(mReceiver);
    }
    
    
    /**
     * Text messages give their body text; every other type gives an empty string.
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        String digest = "";
        switch (message.getType()) {
            case TXT:
                TextMessageBody txtBody = (TextMessageBody) message.getBody();
                digest = txtBody.getMessage();
                break;
            default:
                break;
        }
        return digest;
    }

    /**
     * Acts only while the app is in the foreground. The ticker is the sender id, ": " and the
     * digest, with each bracketed token of 2 or 3 characters replaced by "[表情]"; for example "hi
     * [abc]" becomes "hi [表情]". Notification id and request code are both 11, and FLAG_ONE_SHOT
     * lets the pending intent fire once.
     */
    protected void notifyNewMessage(EMMessage message) {
        // 提示新消息
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // 判断app是否在前台
        if (EasyUtils.isAppRunningForeground(this)) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(getApplicationInfo().icon)
                    .setWhen(System.currentTimeMillis()).setAutoCancel(true);

            String ticker = getMessageDigest(message, this);
            if (message.getType() == EMMessage.Type.TXT)
                ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
            mBuilder.setTicker(message.getFrom() + ": " + ticker);

            Intent intent = new Intent(this, ChatActivity.class);
            // 需要重新创建一个task
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 11, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            mBuilder.setContentIntent(pendingIntent);
            Notification notification = mBuilder.build();
            notificationManager.notify(11, notification);
            notificationManager.cancel(11);
        }
    }
    
    /**
     * Menu positions map to actions: 0 asks to confirm clearing the chat, 1 asks to confirm
     * blacklisting the peer, 2 opens the peer's profile with extra "tauid", and 3 only clears
     * input focus. In each dialog the right button runs the action before dismissing.
     */
    public void updateOderFragment(View view,String[] list){
		MyDialogUtil mMyDialogUtil = new MyDialogUtil(ChatActivity.this);
		mMyDialogUtil.ShowDialogPopRight(list, new RightDialogListener() {
			@Override
			public void onItem(AdapterView<?> parent, View view, int index,
					long id) {
				if (index == 0) {
					final CustomDialog dialog = new CustomDialog(ChatActivity.this);
					dialog.setMessage(R.string.delete_message);
					dialog.setLeftButton(
							"取消", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
					dialog.setRightButton(
							"确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									clearConversation();
									dialog.dismiss();
								}
							});
				} else if (index == 1) {
					final CustomDialog dialog = new CustomDialog(ChatActivity.this);
					dialog.setTitle(R.string.add_black);
					dialog.setLeftButton(
							"取消", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
					dialog.setRightButton(
							"确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									addUserToBlackList();
									dialog.dismiss();
								}
							});
				} else if (index == 2) {
					Intent intent = new Intent();
					intent.putExtra("tauid", ""+uerUid);
					intent.setClass(mContext, TaPersonalActvity.class);
					startActivity(intent);
				}else if (index == 3) {
					send_content.clearFocus();
				}
			}
		});
	}
    
    
    /**
     * Clears the SDK's stored conversation for uerUid and redraws. Any exception is swallowed, and
     * the redraw is then skipped, so the list keeps its old rows.
     */
    public void clearConversation(){
    	try {
			EMChatManager.getInstance().clearConversation(uerUid);
			
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
    }
    
    /**
     * Builds the blacklist request parameters in insertion order: sid, time, timezone and uid. The
     * sign is computed over those four before "sign" itself is added, so it never covers itself.
     * Time is whole seconds cast to int, so 1,500,000 ms gives "1500". Timezone is always "8".
     */
    public LinkedHashMap<String,String> addToBlackListLinkParams(){
		 LinkedHashMap<String,String> linkPHashMap= new LinkedHashMap<String,String>();
		 MemberManager manager = MemberManager.getInstance();
		 String sid = manager.getSid();
		 linkPHashMap.put("sid", sid);
		 linkPHashMap.put("time", (int) (System.currentTimeMillis() / 1000) + "");
		 linkPHashMap.put("timezone", "8");
		 linkPHashMap.put("uid", uerUid);
		 linkPHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkPHashMap));									//计算sign值 
		 return linkPHashMap;
	 }
	
	/**
	 * Posts the signed parameters with tag 1. If the response holds "error_desc", its text is
	 * shown as a toast. A missing key or a malformed "result" throws, and the exception is
	 * swallowed, so nothing is shown.
	 */
	public void addUserToBlackList(){
		JsonVolleyRequest.requestPost(getApplicationContext(), addToBlackListLinkParams(),
				"http://o2o.api.example/620/user/addBlackList",1,new VolleyPostListner() {
			
			@Override
			public void volleyPostSuccess(int tag, JSONObject response) {
				try {
					if (response.getInt("status") == 1) {
						JSONObject result  = new JSONObject(response.getString("result"));
						if (result.getString("result").equals("success")) {
						}
					}
					String error_desc = response.getString("error_desc");
					CommonUtil.showToast(mContext, error_desc);
				} catch (Exception e) {
				}
			}
			@Override
			public void volleyPostError(int tag, VolleyError error) {
				error.printStackTrace();
			}
		}, null, "addUserToBlackList");
	}
    
	/**
	 * Receives the send callbacks' what=1 and redraws the list at its last row; any other value is
	 * ignored.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				update_list.setSelection(update_list.getCount() -1);
				break;
			
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * Queues an IsPermission task with the current user's uid and the target id. Only a response
	 * with status 1 changes mIsFollow: "permission" 1 makes it true and any other value false. An
	 * empty body, another status or bad JSON leaves it as it was.
	 */
	private void checkRelationship(String targetid) {
		IsPermission task = new IsPermission(
				new ProjJSONNetTaskListener() {
					
					
					@Override
					public void onConnectionRecieveData(ProjProtocolTask t, String str,
							long contentLength) {
						if (TextUtils.isEmpty(str)) {
							return;
						}
						
						try {
							JSONObject json = new JSONObject(str);
							int status = json.optInt("status");
							if (status == 1) {
								JSONObject result = json.optJSONObject("result");
								int is_follow = result.optInt("permission"); //0未关注 1已关注
								if (is_follow == 1) {
									mIsFollow = true;
								}else{
									mIsFollow = false;
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
					
					@Override
					public void onConnectionError(ProjProtocolTask t, Exception e) {
						e.printStackTrace();
					}
				}, MemberManager.getInstance().getUid(), targetid);
			
			ProjTaskHandler.getInstance().addTask(task);
			
	}




}
