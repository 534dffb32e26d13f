/*
 * Screen for composing forum text in one of four modes chosen by the "action" intent extra: a new
 * topic, a reply to a post, a reply that quotes another reply, or an edit of an existing reply.
 * onCreate picks the mode, and initView sets the title, hint and visible fields for it and wires
 * the post button. That button validates the input, runs a member check when no user id is known,
 * and then queues one of three background tasks. In each task, prevUI shows a progress dialog,
 * running sends a form-encoded POST to the community server and reads a JSON status, and postUI
 * reports the outcome, sets the activity result and finishes. Closing the progress dialog calls
 * the task's stop, which shuts down its HTTP client and skips the result handling.
 */
package com.rendalor.cn;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.download.tooles.ServerRootURLConfigure;
import com.member.BackgroundTaskManage;
import com.member.MemberManager;
import com.member.fragment.ForumsMassageManage;
import com.tools.DailyyYogaTools;
import com.rendalor.cn.manager.PublicDBManager;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ForumUploadPostActivity extends BasicActivity {
	
	/**
	 * Accepted values of the "action" extra; callers must send these exact strings, and the update
	 * constant's value differs from its name.
	 */
	public final static String ACTION_CREAT_REPLAY = "action_creat_replay";
	public final static String ACTION_CREAT_TOPIC = "action_creat_topic";
	public final static String ACTION_CREAT_COMMENT = "action_creat_comment";
	public final static String ACTION_UPDATE_REPLAY = "action_creat_update";
	TextView mActionBarTitle;
	
	/**
	 * The title field is shown only in topic mode, and only topic mode reads it.
	 */
	EditText mTitlt, mContent;
	
	View mPost;
	private String mAction;
	private MemberManager mMemberManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A missing extra falls back to topic mode; an unknown value matches no branch in
		// initView, so the layout keeps its defaults and the post button does nothing.
		mAction = this.getIntent().getStringExtra("action");
		if (mAction == null) {
			mAction = ACTION_CREAT_TOPIC;
		}
		
		setContentView(R.layout.forum_upload_post_activity);
		
		// Supplies the user id and the profile fields sent with posts and replies.
		mMemberManager = MemberManager.getInstenc(this);
		
		// initView must run after setContentView because it looks up views in that layout.
		initView();
		initBack();
		showDialog();
	}
	
	/**
	 * Shows the posting guidelines until the user agrees once; agreement is stored as "isShow" =
	 * false in the "MemberManager" preferences, so later visits skip the dialog, while declining
	 * closes the screen.
	 */
	public void showDialog(){
		final SharedPreferences pf = this.getSharedPreferences("MemberManager", MODE_PRIVATE);
       if(pf.getBoolean("isShow", true)){
    	   new AlertDialog.Builder(this)
			  .setTitle(R.string.guidelines_titlt)
			  .setMessage(R.string.guidelines_content)
			  .setNegativeButton(R.string.agree, new DialogInterface.OnClickListener() {
				          public void onClick(DialogInterface dialog, int which) {
				        	   // commit writes synchronously, so the flag is saved before the
				        	   // dialog goes away.
				        	   pf.edit().putBoolean("isShow", false).commit(); 
				          }
				       })
			   .setNeutralButton(R.string.not_agree, new DialogInterface.OnClickListener() {
				       public void onClick(DialogInterface dialog, int which) {
				    	   ForumUploadPostActivity.this.finish();
				       }
				   })
			  .setOnCancelListener(new DialogInterface.OnCancelListener(){
				
				@Override
				public void onCancel(DialogInterface dialog) {					
					// The flag is checked again, so a cancel after agreement has been recorded
					// leaves the screen open; otherwise backing out of the guidelines closes it.
					if(pf.getBoolean("isShow", true)){
						ForumUploadPostActivity.this.finish();
					}
					
				}
			  }).show();
       }
		
	}
	
	private void initBack() {
		this.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ForumUploadPostActivity.this.finish();
			}
		});
		
	}
	
	/**
	 * Edits an existing reply: posts to reply.php with Action "update" and the reply's "Id" extra,
	 * and treats the server's boolean "status" as success; on success it returns that Id and the
	 * new content to the caller.
	 */
	private void uploadReply(final String content) {
		
		BackgroundTaskManage.PostTask mUploadReply = new BackgroundTaskManage.PostTask() {
			HttpClient mClient;
			ProgressDialog mProgressDialog;
			// isstop is set by stop(); mStatus stays false unless the server answers 200 with a
			// true "status".
			boolean isstop = false;
			boolean mStatus = false;
			@Override
			public void stop() {
				// Shutting down the connection manager aborts a request in flight, so execute
				// throws and the catch marks the upload as failed.
				if (mClient != null) mClient.getConnectionManager().shutdown();
				isstop = true;
			}
			@Override
			public void running() {
				// Skips the request entirely if the dialog was dismissed before this step started.
				if (isstop) return;
				try {
					HttpPost httpRequest = new HttpPost(ServerRootURLConfigure.getServerRootURLConfigure(ForumUploadPostActivity.this).getCommunityRootURl()+"reply.php"); 
					List <BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
					list.add(new BasicNameValuePair("Lang",         DailyyYogaTools.getServerLangKey()));
					list.add(new BasicNameValuePair("Id", getIntent().getStringExtra("Id")));
					list.add(new BasicNameValuePair("Content", content));
					list.add(new BasicNameValuePair("Action", "update"));	
					
					HttpEntity httpentity = new UrlEncodedFormEntity(list, "utf-8");
					httpRequest.setEntity(httpentity);
					mClient = new DefaultHttpClient();
					HttpResponse httpResponse = mClient.execute(httpRequest);
					// A non-200 answer leaves mStatus false, and a body without a boolean "status"
					// throws into the catch, which also sets false.
					if(httpResponse.getStatusLine().getStatusCode() == 200){	
						String strResult = EntityUtils.toString(httpResponse.getEntity(), "utf-8"); 
						JSONObject json = new JSONObject(strResult);
						mStatus = json.getBoolean("status");
					}
					
				} catch (Exception e) {
					mStatus = false;
				}
			}

			
			@Override
			public void prevUI() {
				
				// Overriding onStop ties dismissal of the dialog, for example by the back key, to
				// stop(), so cancelling the dialog cancels the upload.
				mProgressDialog = new ProgressDialog(ForumUploadPostActivity.this) {
					protected void onStop() {
						stop();
						super.onStop();
					}};
				mProgressDialog.setMessage(getString(R.string.uploading_please_wait));
				// Outside touches do not dismiss the dialog; only the back key or postUI can close
				// it.
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();
				
			}

			@Override
			public void postUI() {
				// If the user dismissed the dialog, no toast is shown and no result is set.
				if (!isstop) {
					if (mStatus) {
						MobclickAgent.onEvent(getApplicationContext(), "replyPost");
						
						Toast.makeText(ForumUploadPostActivity.this,  R.string.uploadResult_succ, Toast.LENGTH_LONG).show();
						Intent data = new Intent();
						Bundle extras = new Bundle();
						// Appending "" turns a missing Id into the text "null" rather than a null
						// extra.
						extras.putString("replyId", getIntent().getStringExtra("Id")+"");
						extras.putString("content", content);
						data.putExtras(extras);
						// -1 is Activity.RESULT_OK; the caller gets the reply id and the edited
						// content.
						ForumUploadPostActivity.this.setResult(-1, data);
						ForumUploadPostActivity.this.finish();
					} else {
						Toast.makeText(ForumUploadPostActivity.this,  R.string.uploadResult_faild, Toast.LENGTH_LONG).show();
					}
				}
				// The isstop check above runs before this cancel, so the onStop-triggered stop()
				// here no longer affects result handling.
				mProgressDialog.setOnCancelListener(null);
				mProgressDialog.cancel();
			}
			
			
		};
		BackgroundTaskManage.getInstance().addPostTask(mUploadReply);
	}
	
	/**
	 * Creates a topic: posts to posts.php with BoardID, Title, Content, UserID and Action "add",
	 * and reads the server's integer "status" as the new post id, where a positive value means
	 * success.
	 */
	private void uploadPost(final String postTitle, final String postContent) {
		
		BackgroundTaskManage.PostTask mUploadReply = new BackgroundTaskManage.PostTask() {
			HttpClient mClient;
			ProgressDialog mProgressDialog;
			boolean isstop = false;
			// Defaults to 0, which counts as failure; a non-200 answer keeps it at 0 and any
			// exception sets -1.
			int mResultState;
			@Override
			public void stop() {
				if (mClient != null) mClient.getConnectionManager().shutdown();
				isstop = true;
			}
			@Override
			public void running() {
				if (isstop) return;
				try {
					HttpPost httpRequest = new HttpPost(ServerRootURLConfigure.getServerRootURLConfigure(ForumUploadPostActivity.this).getCommunityRootURl()+"posts.php"); 
					List <BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
					list.add(new BasicNameValuePair("Lang",         DailyyYogaTools.getServerLangKey()));
					list.add(new BasicNameValuePair("BoardID", getIntent().getStringExtra("BoardID")));
					list.add(new BasicNameValuePair("Content", postContent));
					list.add(new BasicNameValuePair("Title", postTitle));
					list.add(new BasicNameValuePair("UserID", mMemberManager.getMyId()));
					list.add(new BasicNameValuePair("Action", "add"));	
					
					for (BasicNameValuePair basicNameValuePair : list) {
						Log.d("posts", "upload => "+basicNameValuePair.getName()+" = "+basicNameValuePair.getValue());
					}
					
					HttpEntity httpentity = new UrlEncodedFormEntity(list, "utf-8");
					httpRequest.setEntity(httpentity);

					mClient = new DefaultHttpClient();				
					
					
					HttpResponse httpResponse = mClient.execute(httpRequest);
					if(httpResponse.getStatusLine().getStatusCode() == 200){	
						String strResult = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
						Log.d("return", strResult);
						JSONObject json = new JSONObject(strResult);
						Log.d("comments", "return => "+strResult);
						// For example, status 1234 becomes the local record's Id 1234, while 0 or
						// a negative value shows the failure toast.
						mResultState = json.getInt("status");
					}
					
				} catch (Exception e) {
					mResultState = -1;
				}
			}

			
			@Override
			public void prevUI() {
				
				mProgressDialog = new ProgressDialog(ForumUploadPostActivity.this) {
					protected void onStop() {
						stop();
						super.onStop();
					}};
				mProgressDialog.setMessage(getString(R.string.uploading_please_wait));
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();
				
			}

			@Override
			public void postUI() {
				System.out.println("mResultState="+mResultState);
				if (!isstop) {
					if (mResultState > 0) {
						
						MobclickAgent.onEvent(getApplicationContext(), "creatPost");
						// On success, stores a JSON copy of the new post in the local ItemTable
						// under the intent's "key" extra, with author fields from MemberManager
						// and counters starting at one reply, no follow-up and no top or digest
						// flag.
						try {
							JSONObject json = new JSONObject();
							json.put("Content", postContent);
							json.put("Title", postTitle);
							json.put("Lang", DailyyYogaTools.getServerLangKey());
							// Both timestamps come from the device clock at the moment the result
							// is handled, formatted as yy-MM-dd hh:mm:ss.
							json.put("Created",new SimpleDateFormat("yy-MM-dd hh:mm:ss").format(System.currentTimeMillis()));
							json.put("Reply_Date",new SimpleDateFormat("yy-MM-dd hh:mm:ss").format(System.currentTimeMillis()));
							json.put("ReplyCount", "1");
							json.put("BoardID",getIntent().getStringExtra("BoardID"));
							json.put("UserID",mMemberManager.getMyId());
							json.put("Id",mResultState);
							Log.d("creatPost", "id="+mResultState);
							json.put("FirstName",mMemberManager.getFirstName());
							json.put("HasAttention",1);
							json.put("LastName",mMemberManager.getLastName());
							json.put("Thumbnail",mMemberManager.getAvatar());
							json.put("AccountType",mMemberManager.getAccountType());
							json.put("IsTop",0);
							json.put("IsDigest",0);
							
							ContentValues postValues = new ContentValues();
							// The JSON text goes into the column named "date".
							postValues.put("date",json.toString());
							postValues.put("key",getIntent().getStringExtra("key"));
							PublicDBManager.getInstence(ForumUploadPostActivity.this).getSycSqlite().insert("ItemTable", null, postValues);
							
							// Bumps the cached post count for the key "boardId:<BoardID>", for
							// example 7 to 8; any failure in this block is only printed, and the
							// success toast and finish still happen.
							int count = ForumsMassageManage.getForumsMassageManage(getApplicationContext()).getPostsCount("boardId:"+getIntent().getStringExtra("BoardID"));
							 count ++;
							ForumsMassageManage.getForumsMassageManage(getApplicationContext()).setPostsCount("boardId:"+getIntent().getStringExtra("BoardID"), count);
						}catch(Exception e){
							e.printStackTrace();
						}
						
						Toast.makeText(ForumUploadPostActivity.this,  R.string.uploadResult_succ, Toast.LENGTH_LONG).show();
						// RESULT_OK with no data; unlike the reply paths, the caller gets no id
						// back.
						ForumUploadPostActivity.this.setResult(-1);
						ForumUploadPostActivity.this.finish();
					} else {
						Toast.makeText(ForumUploadPostActivity.this,  R.string.uploadResult_faild, Toast.LENGTH_LONG).show();
					}
				}
				mProgressDialog.setOnCancelListener(null);
				mProgressDialog.cancel();
			}
			
			
		};
		BackgroundTaskManage.getInstance().addPostTask(mUploadReply);
	}
	
	/**
	 * Sets the screen up for the current mode; each hint replaces "%" with a limit from resources,
	 * so a replay_limit of 500 turns "%" into "500".
	 */
	private void initView() {
		mActionBarTitle = (TextView) findViewById(R.id.titleName);
		mPost = findViewById(R.id.post);
		mTitlt = (EditText) findViewById(R.id.post_title);
		mContent = (EditText) findViewById(R.id.post_content);
		// Only topic mode shows the title field; every other mode hides it with GONE.
		if (mAction.equals(ACTION_CREAT_TOPIC)) {
			mActionBarTitle.setText(R.string.creat_post);
			mTitlt.setVisibility(View.VISIBLE);
			mTitlt.setHint(getString(R.string.creat_post_title_hint)
					.replace("%", getResources().getInteger(R.integer.post_title_limit)+""));
			mContent.setHint(getString(R.string.creat_post_replay_hint)
					.replace("%", getResources().getInteger(R.integer.replay_limit)+""));
		} else if (mAction.equals(ACTION_CREAT_REPLAY)) {
			mActionBarTitle.setText(R.string.write_replay);
			mTitlt.setVisibility(View.GONE);
			mContent.setHint(getString(R.string.creat_post_replay_hint)
					.replace("%", getResources().getInteger(R.integer.replay_limit)+""));
		} else if (mAction.equals(ACTION_CREAT_COMMENT)) {
			try{
				// The "head" extra is JSON whose quoteUserName fills the screen title; a missing
				// or malformed head only prints a stack trace and leaves the title from the
				// layout.
				JSONObject json = new JSONObject(getIntent().getStringExtra("head"));
				mActionBarTitle.setText(getString(R.string.replyxx).replace("%", json.getString("quoteUserName")));				
			}catch(Exception e){
				e.printStackTrace();
			}
			
			mTitlt.setVisibility(View.GONE);
			mContent.setHint(getString(R.string.creat_post_replay_hint)
					.replace("%", getResources().getInteger(R.integer.replay_limit)+""));
		}else if(mAction.equals(ACTION_UPDATE_REPLAY)) {
			mActionBarTitle.setText(R.string.update_replay);
			mTitlt.setVisibility(View.GONE);
			// Edit mode prefills the editor with the current text passed as "PostContent".
			mContent.setText(getIntent().getStringExtra("PostContent"));
			mContent.setHint(getString(R.string.creat_post_replay_hint)
					.replace("%", getResources().getInteger(R.integer.replay_limit)+""));
		}
		// mAction is read again at click time, and each mode validates differently: a reply checks
		// for emptiness and the length limit, a quoting reply trims whitespace before its empty
		// check, a topic needs both a title and content with no length check, and an edit checks
		// only for emptiness.
		mPost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAction.equals(ACTION_CREAT_REPLAY)) {
					final String content = mContent.getText().toString();
					int contentLimit = getResources().getInteger(R.integer.replay_limit);
					// toString never returns null here, so the length check is the real test; for
					// example, 501 characters against a limit of 500 shows the too-long toast.
					if (content == null || content.length() < 1) {
						Toast.makeText(ForumUploadPostActivity.this,  R.string.content_not_null, Toast.LENGTH_LONG).show();
						
					} else if (content.length() > contentLimit) {
						Toast.makeText(ForumUploadPostActivity.this,  getString(R.string.content_outleng)
								.replace("%", contentLimit+""), Toast.LENGTH_LONG).show();
					
					} else {
						
						// With no known user id, the upload goes into a Runnable handed to
						// MemberManager's member check; whether and when it runs is up to
						// MemberManager, and otherwise it runs at once.
						if (MemberManager.getInstenc(getApplicationContext()).getMyId() == null) {
							MemberManager.getInstenc().executionCheckMemberIntent(ForumUploadPostActivity.this, new Runnable() {
								
								@Override
								public void run() {
									creatReply(null, content);
									
								}
							}, null);
						} else {
							creatReply(null, content);
						}
					}
				} else if (mAction.equals(ACTION_CREAT_COMMENT)) {
					final String commentContent = mContent.getText().toString();
					if (commentContent == null || commentContent.trim().length() < 1) {
						Toast.makeText(ForumUploadPostActivity.this,  R.string.content_not_null, Toast.LENGTH_LONG).show();
						
					}else {
						
						if (MemberManager.getInstenc(getApplicationContext()).getMyId() == null) {
							MemberManager.getInstenc().executionCheckMemberIntent(ForumUploadPostActivity.this, new Runnable() {
								
								@Override
								public void run() {
									// The raw "head" JSON string is sent unchanged as the
									// request's Header field.
									creatReply(getIntent().getStringExtra("head"), commentContent);
									
								}
							}, null);
						} else {
							creatReply(getIntent().getStringExtra("head"), commentContent);
						}
					}
				} else if (mAction.equals(ACTION_CREAT_TOPIC)) {
					final String postTitle = mTitlt.getText().toString();
					final String postContent = mContent.getText().toString();
					if (postTitle == null || postTitle.length() < 1) {
						Toast.makeText(ForumUploadPostActivity.this,  R.string.title_not_null, Toast.LENGTH_LONG).show();
						
					} else if (postContent == null || postContent.length() < 1) {
						Toast.makeText(ForumUploadPostActivity.this,  R.string.content_not_null, Toast.LENGTH_LONG).show();
					} else {
						
						if (MemberManager.getInstenc(getApplicationContext()).getMyId() == null) {
							MemberManager.getInstenc().executionCheckMemberIntent(ForumUploadPostActivity.this, new Runnable() {
								
								@Override
								public void run() {
									uploadPost(postTitle, postContent);
									
								}
							}, null);
						} else {
							uploadPost(postTitle, postContent);
						}
					}
				} else if(mAction.equals(ACTION_UPDATE_REPLAY)) {
					final String content = mContent.getText().toString();
					if (content == null || content.length() < 1) {
						Toast.makeText(ForumUploadPostActivity.this,  R.string.content_not_null, Toast.LENGTH_LONG).show();
						
					} else {
						
						if (MemberManager.getInstenc(getApplicationContext()).getMyId() == null) {
							MemberManager.getInstenc().executionCheckMemberIntent(ForumUploadPostActivity.this, new Runnable() {
								@Override
								public void run() {
									uploadReply(content);
								}
							}, null);
						} else {
							uploadReply(content);
						}
					}
				}
			}
		});
	
	}
	/**
	 * Adds a reply to the post named by the "PostID" extra via reply.php with Action "add";
	 * success requires a true "status" and a positive result.replyId, which goes back to the
	 * caller with the header and the content.
	 */
	private void creatReply(final String head, final String content) {
		BackgroundTaskManage.PostTask mUploadReply = new BackgroundTaskManage.PostTask() {
			HttpClient mClient;
			ProgressDialog mProgressDialog;
			boolean isstop = false;
			// Stays -1 unless the server returns a reply id; every failure path, including the
			// empty catch, leaves it unchanged.
			int replyId = -1;
			@Override
			public void stop() {
				if (mClient != null) mClient.getConnectionManager().shutdown();
				isstop = true;
			}
			@Override
			public void running() {
				if (isstop) return;
				try {
					HttpPost httpRequest = new HttpPost(ServerRootURLConfigure.getServerRootURLConfigure(ForumUploadPostActivity.this).getCommunityRootURl()+"reply.php"); 
					List <BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
					list.add(new BasicNameValuePair("Lang",         DailyyYogaTools.getServerLangKey()));
					list.add(new BasicNameValuePair("PostID", getIntent().getStringExtra("PostID")));
					list.add(new BasicNameValuePair("Content", content));
					list.add(new BasicNameValuePair("UserID", mMemberManager.getMyId()));
					list.add(new BasicNameValuePair("Action", "add"));	
					if(head!=null){
						list.add(new BasicNameValuePair("Header",head));
					}else{
						// no quoted reply: send a placeholder header
						try{
							JSONObject json = new JSONObject();
							// The placeholder uses the text "null", not JSON null, for each quote
							// field.
							json.put("quoteReplyId", "null");
							json.put("quoteReplyUserId", "null");
							json.put("quoteUserName", "null");
							list.add(new BasicNameValuePair("Header",json.toString()));
						}catch(Exception e){}
					}
					for (BasicNameValuePair basicNameValuePair : list) {
						Log.d("posts", "upload => "+basicNameValuePair.getName()+" = "+basicNameValuePair.getValue());
					}
					HttpEntity httpentity = new UrlEncodedFormEntity(list, "utf-8");
					httpRequest.setEntity(httpentity);
					mClient = new DefaultHttpClient();
					HttpResponse httpResponse = mClient.execute(httpRequest);
					if(httpResponse.getStatusLine().getStatusCode() == 200){	
						String strResult = EntityUtils.toString(httpResponse.getEntity(), "utf-8"); 
						Log.d("reply", "\n  return => "+strResult);
						JSONObject json = new JSONObject(strResult);
						// A false status leaves replyId at -1, and a missing "result" or "replyId"
						// throws into the catch with the same effect.
						if (json.getBoolean("status")) {
							JSONObject jsonResult = json.getJSONObject("result");
							replyId = jsonResult.getInt("replyId");
						}
					}
					
				} catch (Exception e) {
				}
			}

			
			@Override
			public void prevUI() {
				
				mProgressDialog = new ProgressDialog(ForumUploadPostActivity.this) {
					protected void onStop() {
						stop();
						super.onStop();
					}};
				mProgressDialog.setMessage(getString(R.string.uploading_please_wait));
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();
				
			}

			@Override
			public void postUI() {
				if (!isstop) {
					// A reply id of 0 is also treated as a failure.
					if (replyId > 0) {
						Toast.makeText(ForumUploadPostActivity.this,  R.string.uploadResult_succ, Toast.LENGTH_LONG).show();
						Intent data = new Intent();
						Bundle extras = new Bundle();
						// head is null for a plain reply, so the caller can tell a quoting reply
						// from a plain one by this extra.
						extras.putString("head", head);
						extras.putString("replyId", replyId+"");
						extras.putString("content", content);
						data.putExtras(extras);
						ForumUploadPostActivity.this.setResult(-1, data);
						ForumUploadPostActivity.this.finish();
					} else {
						Toast.makeText(ForumUploadPostActivity.this,  R.string.uploadResult_faild, Toast.LENGTH_LONG).show();
					}
				}
				mProgressDialog.setOnCancelListener(null);
				mProgressDialog.cancel();
			}
			
			
		};
		// Queues the task; the progress dialog and the HTTP client belong to this task instance,
		// so each press of the post button creates its own set.
		BackgroundTaskManage.getInstance().addPostTask(mUploadReply);
	}
}
