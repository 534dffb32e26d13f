/*
 * Shows the replies to one forum post in a fragment, and lets the user pick a reply ordering,
 * write a reply, and follow or unfollow the post. The JSON in the "ParentID" intent extra drives
 * all of it: onCreate reads its "index", and updateOderFragment turns that index, the post's "Id"
 * and "UserID" and the signed-in user's id into the fragment's JSON argument. Picking an entry in
 * the order popup calls updateOderFragment again with the list position, which replaces the
 * fragment. Following runs as a TopicActicon background task whose callback flips mIsFollowed and
 * redraws the icon through updateFollow. finish opens the member area unless that screen is
 * already buffered or a newer copy of this screen for the same post closed this one.
 */
package com.rendalor.cn;

import com.member.MemberContentActivity;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.download.tooles.ServerRootURLConfigure;
import com.member.BackgroundTaskManage;
import com.member.MemberManager;
import com.member.fragment.PostsReplayFragement;
import com.tools.DailyyYogaTools;
import com.rendalor.cn.manager.PublicDBManager;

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
import org.json.JSONException;
import org.json.JSONObject;

public class ForumPostReplyActivity extends BasicActivity {
	private PostsReplayFragement mPostsReplayFragement;
	 /**
	  * Taken from the "Id" of the ParentID JSON; it is the post passed to creatReply, to the
	  * follow request and to the duplicate-screen check in updateOderFragment.
	  */
	 String mPostID;
	 /**
	  * Set to true by a newer copy of this screen showing the same post, just before that copy
	  * finishes this one.
	  */
	 boolean mSkipUserCenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_post_reply_layout);
		
		initCreatReply();
		
		// Stays 1 (ascending, no user filter) when the extra is missing, is not JSON or has no
		// "index", because the exception is caught and the default is kept.
		int index=1;
		try{
		String parent=getIntent().getStringExtra("ParentID");
		Log.d("parent","parent="+parent);
		index=new JSONObject(parent).getInt("index");
		}catch(Exception e){
			
			e.printStackTrace();
		}
		Log.d("index","index="+index);
		// A failure here leaves the screen without a reply fragment, but the back button below is
		// still wired.
		try{
		updateOderFragment(index);
		}catch(Exception e){
		}
		initBack();
	}

	private void initBack() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}});
		
	}

	private void initCreatReply() {
		View v= findViewById(R.id.creat_replay);
		v.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// mPostsReplayFragement stays null until updateOderFragment commits a fragment, so
				// a tap before then, or after that method fails, does nothing.
				if(mPostsReplayFragement!=null){
					mPostsReplayFragement.creatReply(mPostID);
				}
			}});
		
	}
	
	/**
	 * Rebuilds the reply fragment for one ordering index from 0 to 3, used as a position in both
	 * mOrders and userId below. An index outside that range fails before the new fragment is
	 * created, and that error is caught inside, so the shown fragment stays.
	 */
	public void updateOderFragment(int index) throws JSONException {
		
		final String []orders=getResources().getStringArray(R.array.post_reply_order);
		View category=findViewById(R.id.order_title);
		// The listener is set again on every call, each time capturing the same order labels.
		category.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				displayCategery(v,orders);
			}});
		
		try{
			JSONObject extr=new JSONObject();
		
			String parent=getIntent().getStringExtra("ParentID");
		final JSONObject parentObject=new JSONObject(parent);
			
		 mPostID=parentObject.getString("Id");
			
			extr.put("PostID",mPostID);
			extr.put("ParentID", parent);

		// Maps the index to a sort direction: 0 DESC, 1 ASC, 2 DESC, 3 DESC. The post_reply_order
		// labels must list their entries in this same order, since a popup position becomes this
		// index.
		String [] mOrders=new String[]{"DESC", "ASC", "DESC", "DESC"};
			
		extr.put("Order",mOrders[index]);
	    
	    MemberManager memberManager= MemberManager.getInstenc(ForumPostReplyActivity.this);
	    
	    // Maps the index to a reply author filter: 0 and 1 show everyone ("-1"), 2 the signed-in
	    // user, 3 the post's author. The whole array is built before indexing, so the parent JSON
	    // needs "UserID" even for indexes 0 to 2, or the JSONException skips the fragment.
	    // Example: index 2 sends Order DESC with filterUserId set to getMyId().
	    String [] userId=new String[]{"-1", "-1", memberManager.getMyId(), parentObject.getString("UserID")};
	    extr.put("filterUserId",userId[index]);
	    
	   
	        // A visitor without an id is sent as the number -1, and a signed-in user as the id
	        // string.
	        if(memberManager.getMyId()==null)
	        {
	        	 extr.put("userId",-1);
	        }else{
	          extr.put("userId",memberManager.getMyId());
	        }
			
			FragmentTransaction t=getSupportFragmentManager().beginTransaction();
			mPostsReplayFragement=PostsReplayFragement.newInstance_2(extr.toString());
			
			
			// When more than one instance of this screen is buffered, the first one listed is
			// closed if it shows the same post, and it is flagged first so its finish skips the
			// user center.
			List<Activity> listActivity=BasicActivity.getBufferedActivity(this.getClass().getSimpleName());
			if(listActivity!=null&&listActivity.size()>1){
				ForumPostReplyActivity buffer=(ForumPostReplyActivity)listActivity.get(0);
				if(buffer.mPostID.equals(mPostID)){
					buffer.mSkipUserCenter=true;
					buffer.finish();
				}
				
			}
			t.replace(R.id.post_replay,mPostsReplayFragement);
			t.commit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Shows the order labels as a drop-down under the tapped title; a chosen position is passed
	 * straight to updateOderFragment as the new index, and then the popup closes.
	 */
	private void displayCategery(View v, final String[] orders) {
		final ListView listView=(ListView)getLayoutInflater().inflate(R.layout.session_category, null).findViewById(R.id.category);
	    ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(this, R.layout.session_category_item);
		for(String o:orders){
			arrayAdapter.add(o);
		}
	    float dd = getResources().getDisplayMetrics().density;
		// Fixed width of 160 dp converted to pixels, e.g. 320 px at density 2.0.
		int w = (int) (160 * dd);
		final PopupWindow pm=new PopupWindow(listView,w,ViewGroup.LayoutParams.WRAP_CONTENT);
		pm.setFocusable(true);
		pm.setBackgroundDrawable(getResources().getDrawable(R.drawable.popuback));
		
		pm.showAsDropDown(v,0,0);
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try{
					updateOderFragment(position);
				}catch(Exception e){
				}
				pm.dismiss();
				
			}} );
		pm.setOutsideTouchable(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item id is handed to the fragment's updatePost and the event is reported as
		// handled, so this relies on the fragment having been created.
		int id = item.getItemId();
		
		mPostsReplayFragement.updatePost(id);
		return true;
	}

		ImageView mFollowImageView;
		boolean mIsFollowed =false;
		/**
		 * Records the follow state and redraws the icon. The view and its click listener are bound
		 * only on the first call; later calls, including those from task callbacks, only change
		 * visibility and image.
		 */
		public void updateFollow(boolean isfollowed) {
			mIsFollowed=isfollowed;
		    if(mFollowImageView==null){
		    	 mFollowImageView=(ImageView)findViewById(R.id.follow);
		    	 mFollowImageView.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						MemberManager memberManager= MemberManager.getInstenc(ForumPostReplyActivity.this);
						// A tap queues the opposite of the current state; the state and icon
						// change only in the callback, which postUI runs only on success.
						if(mIsFollowed){
							
							BackgroundTaskManage.getInstance().addPostTask(new TopicActicon(ForumPostReplyActivity.this,"remove",mPostID,memberManager.getMyId(),new Runnable(){

								@Override
								public void run() {
									mIsFollowed=false;
									updateFollow(mIsFollowed);
									
									// After a successful unfollow, the ItemTable row whose date
									// column equals the raw ParentID JSON is removed.
									PublicDBManager.getInstence(getApplicationContext()).getSycSqlite().delete("ItemTable","date=?", new String[]{ForumPostReplyActivity.this.getIntent().getStringExtra("ParentID")});
								}}));
							
						}
						else{
							BackgroundTaskManage.getInstance().addPostTask(new TopicActicon(ForumPostReplyActivity.this,"add",mPostID,memberManager.getMyId(),new Runnable(){

								@Override
								public void run() {
									mIsFollowed=true;
									updateFollow(mIsFollowed);
									
								}}));
						}
					}});
		     }
			
		    // The icon is shown once a user id exists, but it is never hidden here when the id is
		    // absent.
		    if(MemberManager.getInstenc(ForumPostReplyActivity.this).getMyId()!=null){
		    	mFollowImageView.setVisibility(View.VISIBLE);
			
		    }
		    
		    if(mIsFollowed){
		    	mFollowImageView.setImageResource(R.drawable.followed_act_icon);
		    }else{
		    	mFollowImageView.setImageResource(R.drawable.follow_act_icon);
		    }
		}
		
		/**
		 * Background task that sends one follow ("add") or unfollow ("remove") request for a post.
		 * mState carries the server's status from running to postUI and starts at -1, so any
		 * failure counts as not done.
		 */
		public static final class TopicActicon implements BackgroundTaskManage.PostTask{
			
			ProgressDialog mProgressDialog;
			Activity mActivity;
			String mUserId,mEntityID,mAction;
			int mState=-1;
			Runnable mCallback;
			HttpClient mClient;
			public TopicActicon(Activity activity,String action,String entityId,String userID,Runnable callback){
				this.mUserId =userID;
				
				this.mEntityID=entityId;
				this.mAction=action;
				this.mCallback=callback;
				this.mActivity=activity;
			}
			@Override
			public void prevUI() {
				mProgressDialog =new ProgressDialog(mActivity){

					@Override
					protected void onStop() {

						super.onStop();
						// closing the dialog aborts the running request
						TopicActicon.this.stop();
						mProgressDialog =null;
					}
				};
				 // An action other than add or remove leaves the dialog without a message.
				 if(mAction.equals("remove")){
			        	
			        	mProgressDialog.setMessage(mActivity.getString(R.string.follow_topic_remove_content));
			        }else if(mAction.equals("add")){
			        	mProgressDialog.setMessage(mActivity.getString(R.string.follow_topic_add_content));
			        }
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();
			}

			@Override
			public void running() {
				
				
				try {
					// Form fields go UTF-8 encoded to report.php under the community root, with
					// Type fixed to post.
					HttpPost httpRequest =new HttpPost(ServerRootURLConfigure.getServerRootURLConfigure(mActivity).getCommunityRootURl()+"report.php");
					List<BasicNameValuePair> list= new ArrayList<BasicNameValuePair>();
					list.add(new BasicNameValuePair("Lang",DailyyYogaTools.getServerLangKey()));
					list.add(new BasicNameValuePair("UserID", mUserId));
					list.add(new BasicNameValuePair("EntityID", mEntityID));
					list.add(new BasicNameValuePair("Action", mAction));//remove,add
					 list.add(new BasicNameValuePair("Type", "post"));
					 for(BasicNameValuePair  basicNameValuePair:list){
                     	Log.d("followTopic", "post=>"+basicNameValuePair.getName()+" = "+basicNameValuePair.getValue());
                      }
					//添加请求参数到请求对象中
					HttpEntity httpentity =new UrlEncodedFormEntity(list, "utf-8");
					//设置请求参数到请求对象中
					httpRequest.setEntity(httpentity);	
					// Kept in a field so stop, called from the dialog, can shut down its
					// connection manager.
					mClient = new DefaultHttpClient();
					HttpResponse httpResponse = mClient.execute(httpRequest);
					// Only a 200 reply is parsed; other codes, network errors, a missing "status"
					// and a shutdown by stop all leave mState at -1, since every exception is
					// swallowed.
					if(httpResponse.getStatusLine().getStatusCode() ==200){

						String strResult = EntityUtils.toString(httpResponse.getEntity(),"utf-8");
						
						Log.d("followTopic", mAction+" result="+strResult);
						mState= new JSONObject(strResult).getInt("status");
						
					}
						
				} catch (Exception e) {
				}
				
			
			}

			@Override
			public void stop() {
				if(mClient!=null){
					mClient.getConnectionManager().shutdown();
				}
				
			}

			@Override
			public void postUI() {
				if(mProgressDialog!=null){
					// The cancel listener is cleared before cancelling. The dialog's onStop still
					// runs stop, which at this point only releases the finished client.
					mProgressDialog.setOnCancelListener(null);
					mProgressDialog.cancel();
				}
				
				 if(mAction.equals("remove")){
			        	
			        	
			            if(mState>=0){

			                Toast.makeText(mActivity, R.string.follow_topic_remove_result_true, Toast.LENGTH_LONG).show();
							mCallback.run();
			                
			            }else{
			            	Toast.makeText(mActivity, R.string.follow_topic_remove_result_false, Toast.LENGTH_LONG).show();
			               
			            }
			        }else if(mAction.equals("add")){
			        	
			        	
			            // For add, status -3 also counts as success, while remove accepts only
			            // statuses of 0 or above; e.g. status -3 on add shows the success toast
			            // and runs the callback, marking the post followed.
			            if(mState>=0||mState==-3){

			                Toast.makeText(mActivity, R.string.follow_topic_add_result_true, Toast.LENGTH_LONG).show();
			                mCallback.run();
			              
			            }else{
			            	Toast.makeText(mActivity, R.string.follow_topic_add_result_false, Toast.LENGTH_LONG).show();
			                
			            }
			        }
			}
			
		}
		
		
		@Override
		public void finish() {
			// mPostsReplayFragement is null when no fragment was ever committed, so it is skipped
			// in that case.
			if(mPostsReplayFragement!=null){
				mPostsReplayFragement.onDestroyView();
			}
			// RESULT_OK is set for every way of leaving, the back button included.
			setResult(RESULT_OK);
			
			// The user center is opened before this screen closes, but only when it is not already
			// buffered and this copy is not being replaced by a newer one, so going back lands there.
			if(!mSkipUserCenter&&!BasicActivity.isBuffered(MemberContentActivity.class.getSimpleName())){
			Intent enterIntent=new Intent(this,MemberContentActivity.class);
			//父窗口编号
			 enterIntent.putExtra("index",4);
			 //父窗口的子窗口编号
			 enterIntent.putExtra("childIndex",0);
			 startActivity(enterIntent);
			}
		
			super.finish();
		}
		
		
	
	
}
