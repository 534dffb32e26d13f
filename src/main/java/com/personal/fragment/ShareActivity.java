/*
 * Invite-friends screen that shows the member's invite code and shares an invite link through a
 * selection dialog. onCreate finds the views, copies invite_url and invite_code from
 * MemberManager, and wires the back and share buttons. Tapping share hands a runnable to
 * MemberManager's check, and that runnable builds one reused SelectShareAllDialog. As the share
 * callback, a COMPLETE result sends a signed user-action log request. On success, the points in
 * the response are added to the member's stored total and shown in a toast.
 */
package com.personal.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.listner.VolleyPostListner;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.BasicActivity;
import com.rendalor.net.tool.JsonVolleyRequest;
import com.brinetec.SelectShareAllDialog;
import com.brinetec.ShareResult;
import com.brinetec.ShareResultCallBack;
import com.rendalor.cn.widget.sharesdk.SharedUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.user.tool.NetManager;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class ShareActivity extends BasicActivity implements View.OnClickListener,ShareResultCallBack {
	
	private TextView mTvTitle;
	private ImageView mIvBack;
	private SharedUtil mSharedUtil;
	private SelectShareAllDialog mSelectShareAllDialog;
	private NetManager netManager;
	Button share_btn;
	private TextView share_code;
	/**
	 * Fixed picture address passed to the dialog as the share image.
	 */
	private String imageAvatar = "http://203.0.113.10/upload/images/forum/2015/05/14/20150514044304_135.png";
    /**
     * Stays empty until initData copies the member's invite link into it.
     */
    String invite_url = "";
	public static final String linkUrl = "http://www.service.example/";

    String invite_code = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharefriends);
		initTiltBar();
		// initView must come before initData and initListener, because both use the views it
		// finds.
		initView();
		initData();
		initListener();
		netManager = new NetManager(mContext);
	}

	public void initView() {
		share_code = (TextView) findViewById(R.id.share_code);
		mTvTitle = (TextView) findViewById(R.id.titleName);
		mIvBack = (ImageView) findViewById(R.id.back);
		share_btn = (Button) findViewById(R.id.share_btn);
	}

	private void initData() {
		mTvTitle.setText(R.string.invitefriends_title);
		mSharedUtil = SharedUtil.getSharedUtil();
		MemberManager memberManager = MemberManager.getInstance();
		// The fields keep their empty defaults if no MemberManager instance is returned.
		if(memberManager != null){
			invite_url = memberManager.getInvite_url();
			invite_code = memberManager.getInvite_code();
			share_code.setText(invite_code);
			
		}
		
	}
	
	/**
	 * 分享
	 */
	private void showShareDialog() {
		try {
			// The dialog is built only inside the runnable given to executionCheckMemberIntent, so
			// whether it opens depends on that check; any exception thrown here is caught and
			// printed.
			MemberManager.getInstance().executionCheckMemberIntent(ShareActivity.this, new Runnable() {
				@Override
				public void run() {
					String title = getString(R.string.share_with_f_title);
                    // The message starts with the member's first name, followed by a fixed escaped
                    // text.
                    String content = MemberManager.getInstance().getFirstName() + "\u9001\u60a8100\u79ef\u5206\uff0c\u4e0b\u8f7d####APP\uff0c\u53ef\u5151\u6362\u591a\u79cd\u5546\u54c1";
                    String image = imageAvatar;
                    String link_url = invite_url;
					// Created only once, so its title, text, image and link are taken on the first
					// tap; later changes to invite_url do not reach an existing dialog.
					if(mSelectShareAllDialog == null){
						mSelectShareAllDialog =  new SelectShareAllDialog(ShareActivity.this,title,content,image,link_url);
					}
					// Prevents showing the same dialog again while it is already open.
					if(!mSelectShareAllDialog.isShowing()){
						mSelectShareAllDialog.show();
					}
				}
			}, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initListener() {
		mIvBack.setOnClickListener(this);
		share_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
        String title = getString(R.string.share_with_f_title);
        String content = getString(R.string.share_with_f_content);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.share_btn:
			showShareDialog();
			// The stat event is recorded on every tap, whatever the outcome of the member check.
			Stat.stat(Yoga.getInstance(), "149");
			break;

		}
	}

	@Override
	public void handleShareResult(ShareResult result) {
		// A new, never attached EditText serves only as the argument for hiding the soft keyboard.
		EditText editText = new EditText(this);
		//让键盘不显示
		if(editText != null){
			editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			hideSoft(editText);
		}
		// Only COMPLETE leads to a request; other results just hide the keyboard.
		switch (result) {
		case COMPLETE:
		// Posted with runOnUiThread so the request and any later toast start from the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.e("userActionLog", "userActionLog");
				userActionLog();
			}
		});
		break;
	}
	}
/*
* 
* 用户行为记录的请求参数
*/
public LinkedHashMap<String, String> userActionLogLinkParams(){
int time =(int) (System.currentTimeMillis()/1000);
LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
// Only the sid is sent here, with no uid fallback.
linkPHashMap.put("sid", MemberManager.getInstance().getSid());
linkPHashMap.put("type", "10");
linkPHashMap.put("objId", "0");
linkPHashMap.put("channels", ConstServer.CHANNELSVALUE);
linkPHashMap.put("version",CommonUtil.getVersionName());
linkPHashMap.put("time", time+"");
linkPHashMap.put("timezone", "8");
// The sign is computed from the map before it is added, so it covers the seven entries above, and
// it must stay the last one put.
linkPHashMap.put("sign",CommonUtil.post4linkedHashMap2String(linkPHashMap));
return linkPHashMap;
}
private void userActionLog() {
	// A POST with tag 1; the error handler is empty, so a failed request leaves the stored points
	// unchanged.
	JsonVolleyRequest.requestPost(this, userActionLogLinkParams(), "https://o2o.service.example/620/user/userActionLog", 1, new VolleyPostListner() {
		public void volleyPostSuccess(int tag, JSONObject response) {
			try {
				if (response.getInt("status") == 1) {
					// The result field holds JSON as a string, so it is parsed a second time and
					// has its own status.
					JSONObject json = new JSONObject(response.getString("result"));
					String error_desc = response.optString("error_desc");
					if (json.getString("status").equals("success")) {
						int Fenzhi = json.getInt("points");
						MemberManager myYoga = MemberManager.getInstance();
						// The returned points are added to the local total, for example 200 stored
						// plus 10 returned gives 210 and a "+10" point toast.
						MemberManager.getInstance().setMyPoint(myYoga.getMyPoint() + Fenzhi);
						if (Fenzhi != 0) {
							Log.e("points", Fenzhi+"");
							CommonUtil.showPointToast(mContext, error_desc, "+" + Fenzhi);
						} else {
							Log.e("points", Fenzhi+"");
							Toast.makeText(ShareActivity.this, error_desc, Toast.LENGTH_SHORT).show();
						}
					}
				}
			} catch (Exception e) {
			}
		};
		public void volleyPostError(int tag, VolleyError error) {
		};
	}, null,"userActionLog");
}

}
