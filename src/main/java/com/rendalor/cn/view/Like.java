/*
 * Binds a like button, a count label and a progress bar in an activity to one item name. The
 * constructor fetches the count and checks whether the member has already liked the item, then
 * wires the clicks that post a like. The count is cached in the "like" SharedPreferences file
 * under the item name, and -1 means unknown and is shown as "--". On any network or parse failure,
 * both requests refresh the server configuration and retry once if the refresh succeeds.
 */
package com.rendalor.cn.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.download.tooles.ServerRootURLConfigure;
import com.member.MemberManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Like {

	Activity _activity;
	/**
	 * Item name, sent to the server as item_name and used as the cache key for the count.
	 */
	String _like;

	Button _likeButton;
	TextView _likecount;
	ProgressBar _liking;

	MemberManager _memberManager;
	

	private void initLikeViews() {
		_likeButton = (Button) _activity.findViewById(R.id.like);
		_likecount = (TextView) _activity.findViewById(R.id.likecount);
		_liking = (ProgressBar) _activity.findViewById(R.id.liking);
	}

	public Like(Activity activity, String like) {
		this._activity = activity;
		this._like = like;
		initLikeViews();
		initlike();
		
		_memberManager = MemberManager.getInstenc();
		_memberManager.setContext(_activity);
		
		initLikeEven();

	}

	private void initLikeEven() {
		_likeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				like();
			}
		});

		// Tapping the count's parent also likes, but only while the button is enabled, so it goes
		// quiet once a like succeeds.
		View fatherView = (View) _likecount.getParent();
		fatherView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (_likeButton.isEnabled()) {
					like();
				}
			}
		});

	}

	private void liking() {

		new AsyncTask<String, Void, Integer>() {

			private boolean retried;

			@Override
			protected Integer doInBackground(String... params) {

				// Any non-200 reply leaves this at 1, a value that keeps the button enabled in
				// onPostExecute.
				int resport = 1;

				try {
					
					            String httpUrl = ServerRootURLConfigure.getServerRootURLConfigure(_activity).getCommunityRootURl() + "like.php";
                             	
        						HttpPost httpRequest = new HttpPost(httpUrl);
        						
        						List <NameValuePair> keys = new ArrayList<NameValuePair>();
        						keys.add(new BasicNameValuePair("item_name", _like)); 
        						//參數名稱要服務器接收一致 
        						keys.add(new BasicNameValuePair("uid", _memberManager.getMyId()));
        						HttpEntity httpentity = new UrlEncodedFormEntity(keys,"utf-8");
        						//使用UTF-8 編碼
        						httpRequest.setEntity(httpentity);
        						HttpClient httpclient = new DefaultHttpClient();
        						HttpResponse httpResponse = httpclient.execute(httpRequest);
        						//發Post送請求
        						
        						
        						
        						if(httpResponse.getStatusLine().getStatusCode()==200){
        							
        							String strResult = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
        							
                                    System.out.println(strResult);
        							
                                    Log.d("like", strResult);
        							
        							JSONObject jsonObject = new JSONObject(strResult);
        							
        							int status=jsonObject.getInt("status");		
                                    
        							if(status==0){
        								
        								
        								// The cached count goes up by one; starting from -1
        								// (unknown) it becomes 0.
        								setLikeCount(getLikeCount()+1);
        								
        							}

        							return status;
        							
        							
        						}
        						

					
				} catch (Exception e) {

					  // On any failure the server configuration is refreshed, and the request is
					  // retried once if the refresh reports success.
					  boolean upDate=ServerRootURLConfigure.getServerRootURLConfigure(_activity).updateSeverConfigure();

					    if(upDate && !retried){
					    	  // The flag belongs to this task instance, so the recursive call
					    	  // cannot retry a second time.
					    	  retried=true;
						
					   	  resport=doInBackground(params);
						
					     }
					    
					    
					

				}

				return resport;
			}

			@Override
			protected void onPreExecute() {
				// The spinner replaces the count while the request runs.
				_liking.setVisibility(View.VISIBLE);
				_likecount.setVisibility(View.INVISIBLE);
			}

			@Override
			protected void onPostExecute(Integer result) {
				// UI updates are skipped once the activity is finishing, so views are not touched
				// after it closes.
				if (!_activity.isFinishing()) {
					_liking.setVisibility(View.INVISIBLE);
					_likecount.setVisibility(View.VISIBLE);
					
					if(getLikeCount()==-1){
						
						_likecount.setText("--");
						
					}else{
					
					// The count is shortened by format4 before being placed into the
					// session_infor_like string resource.
					String str=String.format(_activity.getString(R.string.session_infor_like),FomartTool.format4(getLikeCount()+""));
					
					Log.i("str", "str");
					
					_likecount.setText(str);
					
					}
					
					// Only server status 0 disables the button, which blocks a second like from
					// this screen.
					if (result == 0) {
						_likeButton.setEnabled(false);
					} 
				}
			}

		}.execute();

		

	}

	private void like() {
		
		// Without a member id, liking is passed as the callback to executionCheckMemberIntent
		// instead of being run directly.
		if(_memberManager.getMyId()==null){
			
			_memberManager.executionCheckMemberIntent(_activity, new Runnable() {
				
				@Override
				public void run() {
					liking();
					
				}
			}, null);
			
		}else{
			
			liking();

		}


	}

	private void initlike() {

		new AsyncTask<String, Void, Integer>() {

			private boolean retried;

			@Override
			protected Integer doInBackground(String... params) {

				// 5 is the result when there is no member id, when a reply is not 200, or when the
				// retry is not taken. onPostExecute treats it as "enable the button".
				int resport = 5;

				try {
					String httpUrl = ServerRootURLConfigure.getServerRootURLConfigure(_activity).getCommunityRootURl() + "likecount.php";
					
					HttpPost httpRequest = new HttpPost(httpUrl);
					List <NameValuePair> keys = new ArrayList<NameValuePair>();
					keys.add(new BasicNameValuePair("item_name", _like)); 
					HttpEntity httpentity = new UrlEncodedFormEntity(keys,"utf-8");
					httpRequest.setEntity(httpentity);
					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse httpResponse = httpclient.execute(httpRequest);
					if(httpResponse.getStatusLine().getStatusCode()==200){
						
						String strResult = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
                        System.out.println(strResult);
						
                        Log.d("like", strResult);
                        
                        JSONObject jsonObject = new JSONObject(strResult);
                        int status=jsonObject.getInt("status");

                        // The cached count is updated only for status 0. Otherwise the old value
                        // stays, and the label shows "--" if none exists.
                        if(status==0){
                    	
                          int total=jsonObject.getInt("total");
                          
                          setLikeCount(total);


                        }
						
						if(_memberManager.getMyId()!=null){

			            String httpUrll = ServerRootURLConfigure.getServerRootURLConfigure(_activity).getCommunityRootURl() + "like.php";
						HttpPost httpRequestl = new HttpPost(httpUrll);
						
						List <NameValuePair> keysl = new ArrayList<NameValuePair>();
						keysl.add(new BasicNameValuePair("item_name", _like)); 
						Log.d("like", "item_name="+_like);
						keysl.add(new BasicNameValuePair("uid", _memberManager.getMyId()));
						Log.d("like", "uid="+_memberManager.getMyId());
						// action=check asks like.php for this member's like state instead of
						// posting a new like. Its status becomes the task result.
						keysl.add(new BasicNameValuePair("action", "check")); 
						Log.d("like", "action=check");
						HttpEntity httpentityl = new UrlEncodedFormEntity(keysl,"utf-8");
						//使用UTF-8 編碼
						httpRequestl.setEntity(httpentityl);
						HttpClient httpclientl = new DefaultHttpClient();
						HttpResponse httpResponsel = httpclientl.execute(httpRequestl);
						//發Post送請求
						
						
						
						if(httpResponsel.getStatusLine().getStatusCode()==200){
							
							 strResult = EntityUtils.toString(httpResponsel.getEntity(), "utf-8");
							
							Log.d("like",  ">>>>>>>>>>>"+strResult);
                            
                         	JSONObject jsonObjectl = new JSONObject(strResult);
							
							int statusl=jsonObjectl.getInt("status");
							

							return statusl;

						}
                            
                            
			            }
						
											
						
					}
					

				} catch (Exception e) {

					  boolean upDate=ServerRootURLConfigure.getServerRootURLConfigure(_activity).updateSeverConfigure();

					    
					    if(upDate && !retried){
					    	  retried=true;
						
					   	  resport=doInBackground(params);
						
					     }else{
					    	 
					    	  resport=5;
					    	  
					     }
					    


				}

				return resport;
			}

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(Integer result) {
				if (!_activity.isFinishing()) {
					_liking.setVisibility(View.INVISIBLE);
					_likecount.setVisibility(View.VISIBLE);
					
					if(getLikeCount()==-1){
						
						_likecount.setText("--");
						
					}else{
					
					String str=String.format(_activity.getString(R.string.session_infor_like),FomartTool.format4(getLikeCount()+""));
					
					Log.i("str", "str");
					
					_likecount.setText(str);
					
					}
					
					// A result of 2 from the check leaves the button in its current state; every
					// other result enables it.
					if (result != 2) {
						_likeButton.setEnabled(true);
					}
				}
			}

		}.execute();

	}

	private void setLikeCount(int likecount) {

		SharedPreferences sharedPreferences = _activity.getSharedPreferences("like",  
				Context.MODE_PRIVATE);
		
		// Counts are stored per item name, so several Like instances share one preferences file
		// without collisions.
		sharedPreferences.edit().putInt(_like, likecount).commit();
		
	}

	private int getLikeCount() {
		
		SharedPreferences sharedPreferences = _activity.getSharedPreferences("like",  
				Context.MODE_PRIVATE);

		// -1 marks a count that has never been fetched or liked.
		return sharedPreferences.getInt(_like, -1);
	}
	
}
