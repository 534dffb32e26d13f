/*
 * Runs a password-reset screen. A click on submit checks the typed email, builds a new AsyncTask
 * and posts the address to the server's getpwd.php, then reads an integer status from the JSON
 * reply. The UI thread shows a wait layout during the request and a toast for the result. Status 0
 * closes this screen and opens the login screen with the email filled in. Closing the screen
 * earlier cancels any pending task, which shuts down its HTTP connections.
 */
package com.rendalor.cn;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.download.tooles.ServerRootURLConfigure;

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

public class GetPasswordActivity extends BasicActivity {
	EditText _email;
	Button _submit;
	AsyncTask<String, Void, Integer> _getPassword;

	private void initEvevn() {
		_email = (EditText) findViewById(R.id.email);
		_submit = (Button) findViewById(R.id.submit);
		_submit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (SiginUpActivity.isNameAdressFormat(
						_email.getText().toString()) == false) {
					Toast.makeText(GetPasswordActivity.this,
							R.string.illegal_email, Toast.LENGTH_LONG).show();
				} else {
					// A new task is built for each submission because an AsyncTask instance can be
					// executed only once.
					initGetPassword();
					_getPassword
							.execute(_email.getText().toString());
				}
			}
		});
	}

	private void initGetPassword() {
		_getPassword = new AsyncTask<String, Void, Integer>() {
			// Kept in the task so onCancelled can shut down its connection manager. It is null
			// until doInBackground creates it, hence the check below.
			HttpClient _httpClient;

			@Override
			protected void onCancelled() {
				if (_httpClient != null) {
					_httpClient.getConnectionManager().shutdown();
				}
			}

			@Override
			protected Integer doInBackground(String... params) {

				try {
					String reqUrl = ServerRootURLConfigure.getServerRootURLConfigure(getApplicationContext()).getCommunityRootURl()
							+ "getpwd.php";
					// The form carries two fields, Email and DeviceInfo, URL-encoded as UTF-8.
					HttpPost httpRequest = new HttpPost(reqUrl);
					List<NameValuePair> keys = new ArrayList<NameValuePair>();
					keys.add(new BasicNameValuePair("Email", params[0]));
					keys.add(new BasicNameValuePair("DeviceInfo", "Android"));
					HttpEntity httpentity = new UrlEncodedFormEntity(keys,
							"utf-8");
					httpRequest.setEntity(httpentity);
					// 取得HttpClient对象
					_httpClient = new DefaultHttpClient();
					// 请求HttpClient，取得HttpResponse
					HttpResponse httpResponse = _httpClient
							.execute(httpRequest);
					// 请求成功
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						// The body is parsed as JSON and its integer status is returned unchanged.
						// A missing or non-numeric status throws, which is handled by the catch
						// below.
						String strResult = EntityUtils.toString(httpResponse
								.getEntity(),"utf-8");
						System.out.println(strResult);
						Log.d("MemberManager", "Result=" + strResult);// 将strResult打印到logcat
						JSONObject jsonObject = new JSONObject(strResult);
						int status = jsonObject.getInt("status");
						return status;
					} else {
						// Locally, 3 means the server did not answer with HTTP 200. The failure
						// path below returns the same value.
						return 3;
					}
				} catch (Exception e) {
					// Retry once the server configuration has been refreshed
					if (ServerRootURLConfigure.getServerRootURLConfigure(getApplicationContext()).updateSeverConfigure()) {
						// Repeats the whole request with the same email once the server
						// configuration has been refreshed, so the new root URL is used.
						return doInBackground(params);
					}
					return 3;
				}
			}

			@Override
			protected void onPostExecute(Integer result) {
				findViewById(R.id.wait_layout).setVisibility(View.GONE);
				findViewById(R.id.password_layout).setVisibility(View.VISIBLE);
				// Only 0 leaves the screen. Statuses 1, 2 and 3 show their message and keep the
				// form visible for another try. Any other value shows nothing.
				switch (result) {
				case 0:
					Toast.makeText(getApplicationContext(),
							R.string.password_result_0, Toast.LENGTH_LONG)
							.show();
					// Calls BasicActivity's finish directly. This skips this class's override, so
					// the task whose callback is running is not cancelled.
					GetPasswordActivity.super.finish();
					Intent intent = new Intent(getApplicationContext(),
							LogInActivity.class);
					intent.putExtra("Email", _email.getText().toString());
					startActivity(intent);

					return;
				case 1:
					Toast.makeText(getApplicationContext(),
							R.string.password_result_1, Toast.LENGTH_LONG)
							.show();
					break;
				case 2:
					Toast.makeText(getApplicationContext(),
							R.string.password_result_2, Toast.LENGTH_LONG)
							.show();
					break;
				case 3:
					Toast.makeText(getApplicationContext(),
							R.string.password_result_3, Toast.LENGTH_LONG)
							.show();
					break;
				}
				findViewById(R.id.wait_layout).setVisibility(View.GONE);
				findViewById(R.id.password_layout).setVisibility(View.VISIBLE);
			}

			@Override
			protected void onPreExecute() {
				// Hides the form while the request runs, so it cannot be resubmitted until
				// onPostExecute restores it.
				findViewById(R.id.wait_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.password_layout).setVisibility(View.GONE);
			}

		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_password);

		initEvevn();
		// Builds the first task. Each valid click replaces it with a new one.
		initGetPassword();
	}

	@Override
	public void finish() {
		if (_getPassword != null) {
			// With cancel(true), onCancelled runs in place of onPostExecute, which shuts down the
			// client's connections.
			_getPassword.cancel(true);
		}
		super.finish();
		new Intent(getApplicationContext(), LogInActivity.class);
	}
}
