/*
 * Collects a first name, last name, email and password, checks them on the device, then posts them
 * as a form to the community server's registration script from a background task. onCreate binds
 * the shared MemberManager to this activity and wires the sign-up, terms and back controls. A
 * status of 0 stores the account in MemberManager, runs its completion callback and closes the
 * screen. Any other outcome shows a message for that status and restores the form. Closing through
 * finish() opens the login screen.
 */
package com.rendalor.cn;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.download.tooles.ServerRootURLConfigure;
import com.member.MemberManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

public class SiginUpActivity extends BasicActivity
{
	/**
	 * Shared member store, fetched and given this activity as its context in onCreate; the
	 * background task writes the new account into it.
	 */
	MemberManager _memberManager;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup_layout);
		_memberManager=MemberManager.getInstenc();
		_memberManager.setContext(this);
		initSiginUp();
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
				
			}
		});
		
	}

	public static boolean isNameAdressFormat (String Str)    
	{ 
	      boolean tag = false;    
	      Pattern p = Pattern            
	              .compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|" +                             
	                          "(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");           
	      Matcher m = p.matcher(Str);           
	      boolean b = m.matches();              
	      if (b)                
	      {                        
	          System.out.println("\ufffd\ufffd\u0427\ufffd\u02bc\ufffd\ufffd\ufffd\u05b7");                     
	           tag = true;            
	       }              
	      else                
	       {                        
	          System.out.println("\ufffd\ufffd\u0427\ufffd\u02bc\ufffd\ufffd\ufffd\u05b7");                 
	       }              
	      return tag;            
	} 
	
	private boolean isLink(CharSequence charSequence)
	{
		return charSequence.toString().contains("<a")||charSequence.toString().contains("</a>")||charSequence.toString().contains("href")||charSequence.toString().contains("http://");
	}
	
	private void initSiginUp()
	{
		final EditText firstName=(EditText) findViewById(R.id.first_name);
		final EditText lastName=(EditText) findViewById(R.id.last_name);
		final EditText email=(EditText) findViewById(R.id.email);
		final EditText password=(EditText) findViewById(R.id.password);
		final CheckBox isAgree=(CheckBox) findViewById(R.id.isAgree);
		Button siginUp=(Button)findViewById(R.id.sign_up);
		siginUp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
					// Checks run in a fixed order and only the first failure shows a toast: the
					// terms box, then a first name of 1–20 characters with no link text, then the
					// trimmed email format, then a trimmed password of at least 6 characters. The
					// last name is never checked here.
					if(!isAgree.isChecked())
					{
						Toast.makeText(SiginUpActivity.this,R.string.agree_rlue,Toast.LENGTH_LONG).show();
					}else if(firstName.getText().length()>=1&&!isLink(firstName.getText())&&firstName.getText().length()<=20)
					{
						if(!isNameAdressFormat(email.getText().toString().trim()))
						{
							Toast.makeText(SiginUpActivity.this,R.string.illegal_email,Toast.LENGTH_LONG).show();
						}else
						{
							if(password.getText().toString().trim().length()<6)
							{
								Toast.makeText(SiginUpActivity.this,R.string.illegal_password,Toast.LENGTH_LONG).show();
								
							}else
							{
								// Values are passed untrimmed; sigin_up trims all four before the
								// request.
								sigin_up(firstName.getText().toString(),lastName.getText().toString(),email.getText().toString(),password.getText().toString());
							}
						}
					}else
					{
						Toast.makeText(SiginUpActivity.this,R.string.illegal_firstname,Toast.LENGTH_LONG).show();
					}
			}
		});
		findViewById(R.id.agreeconnect).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(getString(R.string.tos_link))));
			}
		});
	}
	@SuppressWarnings("deprecation")
	private void sigin_up(String firstName,String lastName,String email,String password)
	{
        		// The parameter order is email, first name, last name, password, matching the
        		// execute call below. The result stays 5 if the reply is not HTTP 200, or if a
        		// failure occurs and no new server configuration is reported.
        		AsyncTask<String, Void, Integer> asyncTask = new AsyncTask<String, Void, Integer>()
				{
        			@Override
        			protected Integer doInBackground(String... params)
        			{
                          int result = 5;
        				try
        				{                   			       
					                // The endpoint is the configured community root URL with
					                // "reg.php" appended.
					                String httpUrl = new StringBuilder(String.valueOf(ServerRootURLConfigure.getServerRootURLConfigure(getApplicationContext()).getCommunityRootURl())).append("reg.php").toString();
							        HttpPost httpRequest =new HttpPost(httpUrl);    
							        List <NameValuePair> keys = new ArrayList<NameValuePair>();
							        keys.add(new BasicNameValuePair("Email",params[0]));
							        keys.add(new BasicNameValuePair("FirstName",params[1] ));
							        // An empty last name is sent as a single space.
							        keys.add(new BasicNameValuePair("LastName", params[2].length()>0?params[2]:" "));
							        keys.add(new BasicNameValuePair("Password", params[3]));
							        keys.add(new BasicNameValuePair("DeviceInfo", "Android"));
							        keys.add(new BasicNameValuePair("From","cn"));
							            
								    HttpEntity httpentity = new UrlEncodedFormEntity(keys,   "utf-8");   
									httpRequest.setEntity(httpentity); 
									HttpClient httpclient = new DefaultHttpClient();  
									HttpResponse httpResponse = httpclient.execute(httpRequest);  
									if(httpResponse.getStatusLine().getStatusCode() == 200){  
									String strResult = EntityUtils.toString(httpResponse.getEntity(), "utf-8");  
									System.out.println(strResult);
									Log.d("MemberManager", "Result="+strResult);
									JSONObject jsonObject=new JSONObject(strResult);
									// A missing or non-numeric "status" key throws, and the catch
									// block below handles it like a network failure.
									int status=jsonObject.getInt("status");
									
									// Only status 0 reads "uid" and saves the credentials. Any
									// other status is returned as is and leaves the member store
									// unchanged.
									if(status==0)
									{
										_memberManager.setEmail(params[0]);
										_memberManager.setFirstName(params[1]);
										_memberManager.setLastName(params[2]);
										_memberManager.setPassword(params[3]);
										_memberManager.setMyId(jsonObject.getString("uid"));
									}
									result=status;
				   		   }  
        				} catch (Exception e)
        				{
        					// After any exception, the server configuration is asked to update. If
        					// that returns true, the whole request is repeated with the same
        					// parameters, so the retry reads the refreshed root URL.
        					if(ServerRootURLConfigure.getServerRootURLConfigure(getApplication()).updateSeverConfigure())
        					{
        						result=doInBackground(params);								
        					}
        				}
        				return result;
        			}
        			@Override
        			protected void onPreExecute()
        			{
        				// Hides the form behind the waiting view until onPostExecute runs on the
        				// UI thread.
        				findViewById(R.id.sign_up_layout).setVisibility(View.INVISIBLE);
        				findViewById(R.id.wait_layout).setVisibility(View.VISIBLE);
        			}
        			@Override
        			protected void onPostExecute(Integer result)
        			{    
        				Log.d("MemberManager", "Result="+result);
        				// Codes 2–5 each map to their own message. Any other nonzero code matches
        				// the default case, shows nothing and just restores the form.
        				switch (result)
        				{
						case 0:
							Toast.makeText(SiginUpActivity.this,R.string.sign_up_1,Toast.LENGTH_LONG).show();
							Runnable runnable=_memberManager.getCompleteRunnable();
							if(runnable!=null)
							{
								runnable.run();
							}
							MobclickAgent.onEvent(getApplicationContext(), "SiginUp");
							// Calls Activity.finish directly, bypassing this class's override, so
							// a successful sign-up does not open the login screen.
							SiginUpActivity.super.finish();
							return;
						case 2:
							Toast.makeText(SiginUpActivity.this,R.string.sign_up_2,Toast.LENGTH_LONG).show();
							break;
						case 3:
							Toast.makeText(SiginUpActivity.this,R.string.sign_up_3,Toast.LENGTH_LONG).show();
							break;
						case 4:
							Toast.makeText(SiginUpActivity.this,R.string.sign_up_4,Toast.LENGTH_LONG).show();
							break;
						case 5:
							Toast.makeText(SiginUpActivity.this,R.string.sign_up_5,Toast.LENGTH_LONG).show();
							break;
						default:
							break;
						}
        				findViewById(R.id.sign_up_layout).setVisibility(View.VISIBLE);
        				findViewById(R.id.wait_layout).setVisibility(View.GONE);
        			}
        			
        		};
        		asyncTask.execute(email.trim(),firstName.trim(),lastName.trim(),password.trim());
        	
		
	}
	/**
	 * Any close through this method, such as the back control, first starts LogInActivity and then
	 * finishes this screen.
	 */
	@Override
	public void finish()
	{
		Intent intent=new Intent(SiginUpActivity.this,LogInActivity.class);
		startActivity(intent);
		super.finish();
	}

}
