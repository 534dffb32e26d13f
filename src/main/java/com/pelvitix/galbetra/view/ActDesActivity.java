/*
 * Shows one action's detail page and starts its playback. onCreate reads intent extras and loads
 * the matching Act entry from act_library.xml: from a session's local resource folder when
 * SessionStateController finds one, otherwise from the plugin package. Both sources try plain XML
 * first, then decrypt. Title, description, image and share URL come instead from
 * SessionManageNew's Action for the "id" extra. The play button passes the XML entry's fields to
 * ActPlayActivity. Sharing opens a dialog, and shareCommon with type 1 uploads a user action and
 * adds the returned points to the member's total.
 */
package com.pelvitix.galbetra.view;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.imageloader.ImageLoaderOptions;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.netrequest.UploadUserActionTask;
import com.rendalor.cn.BasicActivity;
import com.rendalor.res.YogaResManager;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.pelvitix.galbetra.data.GalbeTraManage.GalbeTraTable;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendalor.cn.common.ResSecurity;
import com.session.data.SessionManageNew;
import com.session.fragment.SessionStateController;
import com.rendalor.cn.model.bean.Action;
import com.brinetec.SelectShareAllDialog;
import com.rendalor.cn.utils.CommonUtil;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ActDesActivity extends BasicActivity implements View.OnClickListener{
	/**
	 * Passed on to ActPlayActivity and the upload task, and used to find local resources.
	 */
	String sessionId;
	String mActId;
	TextView actDes;
	ImageView mActThumb;
	TextView actTitle;
	TextView titleName;
	Action mAction;
	/**
	 * The Act entry whose id equals mKey; playAct reads it.
	 */
	ContentValues mContentValues;
	/**
	 * The "key" extra, which selects the Act in the XML; mActId (the "id" extra) selects the
	 * Action from SessionManageNew.
	 */
	String mKey;
	String mpkg;
	String mShareKey;
	
	 private SelectShareAllDialog mSelectShareAllDialog;
	 
	 /**
	  * Defaults 1, 4 and 3 apply when the intent carries no value; all three are forwarded
	  * unchanged to ActPlayActivity.
	  */
	 private int mScaleType =1;
	 private int mWidth =4;
	 private int mHeight=3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actdes_layout);
		initTiltBar();
		findViewBy();
		
		// Extras must be read before loading, since mKey, mpkg and sessionId drive the lookups
		// below.
		if(getIntent()!=null){
			mKey =getIntent().getStringExtra("key");
			mShareKey =getIntent().getStringExtra("sharekey");
			mActId =getIntent().getStringExtra("id");
			mpkg = getIntent().getStringExtra("pkg");
			mScaleType =getIntent().getIntExtra("scale_type", 1);
			sessionId = getIntent().getStringExtra("sessionId");
			mWidth =getIntent().getIntExtra("width", 4);
			mHeight =getIntent().getIntExtra("height", 3);
		}
		try {
			
			// A local session file takes priority over the plugin package.
			if(SessionStateController.checkFile(sessionId)){
				laodXmlLocal(sessionId);
			}else{
				loadXml(mpkg);
			}
			
			mAction =getMyActionDetail(mActId);
			// Replaces any "sharekey" extra with the Action's share URL. If loading throws
			// earlier, the extra's value stays.
			mShareKey = mAction.getShareUrl();
			setView();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
		// Runs even when loading failed, so the play button is always wired.
		playAct();
	}
	
	/**
	 * For a resource path "/r/s1" the file read is "/r/s1/assets/act_library.xml". Errors in both
	 * the plain and decrypted attempts are only printed, which can leave mContentValues null.
	 */
	private void laodXmlLocal(String sessionid){
		String path =SessionStateController.getResourcePath(sessionid)+"/assets/act_library.xml";
		try{
		InputStream is = new FileInputStream(path);
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "utf-8");
		mContentValues = getContentValues(parser);

		is.close();
		
	} catch (Exception e) {

		e.printStackTrace();
		try{

		// plain parsing failed, so the file is read again as encrypted data
		InputStream	is = new FileInputStream(path);
		byte[] data = new byte[is.available()];

		is.read(data);
		data = ResSecurity.decrypt(this, data);
		
		is.close();

		ByteArrayInputStream inputStream = new ByteArrayInputStream(data);

		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "utf-8");
		mContentValues = getContentValues(parser);
		
		is.close();
		inputStream.close();
		System.gc();
		}catch(Exception err){
			err.printStackTrace();
			
		}

	}
	
	}
	
	private void findViewBy(){
		 titleName = (TextView)findViewById(R.id.title);
		titleName.setText(R.string.action_detail_title);
		 actTitle =(TextView)findViewById(R.id.act_title);
		 actDes =(TextView)findViewById(R.id.act_des);
		 mActThumb =(ImageView)findViewById(R.id.act_thumb);
		 
		 findViewById(R.id.back).setOnClickListener(this);
		 findViewById(R.id.share).setOnClickListener(this);
	}
	
	private void setView(){
		if(mAction!=null){
			
			String title =mAction.getTitle();
			String image =mAction.getImage();
			String desc =mAction.getDesc();
			
			actTitle.setText(title);
			actDes.setText(desc);
			ImageLoader.getInstance().displayImage(image, mActThumb, ImageLoaderOptions.getDefaultNoMemOption());
		}
	}
	
	/**
	 * Delegates to SessionManageNew.
	 */
	private Action getMyActionDetail(String actionId){
		return SessionManageNew.getInstence(this).getActionDetail(actionId);
	}
	
	/**
	 * If no entry was loaded, reading mContentValues throws inside the try, so the tap starts
	 * nothing.
	 */
	private void playAct(){
		View actPlay = findViewById(R.id.actplay);
		actPlay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
				Intent intent = new Intent(getApplicationContext(), ActPlayActivity.class);
				intent.putExtra("sessionid", sessionId);
				intent.putExtra(GalbeTraTable.TITLE_STRING, mContentValues.getAsString(GalbeTraTable.TITLE_STRING));
				intent.putExtra(GalbeTraTable.PLAY_FILE, mContentValues.getAsString(GalbeTraTable.PLAY_FILE));
				intent.putExtra(GalbeTraTable.PLAY_TIME, mContentValues.getAsString(GalbeTraTable.PLAY_TIME));
				intent.putExtra(GalbeTraTable.PLAY_COUNT, mContentValues.getAsString(GalbeTraTable.PLAY_COUNT));
				// The stored "Audios" column is sent under the lowercase key "audios"; the other
				// fields keep their column names as keys.
				intent.putExtra("audios", mContentValues.getAsString("Audios"));
				intent.putExtra("pkg", mpkg);
				intent.putExtra("scale_type", mScaleType);
				intent.putExtra("width", mWidth);
				intent.putExtra("height", mHeight);
				startActivity(intent);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The tag cancelled is "ActDesActivityuserActionLog".
		Yoga.getInstance().cancelPendingRequests("ActDesActivity" + "userActionLog");
		super.onDestroy();
	}
	/**
	 * Same plain-then-decrypt sequence as the plugin install path, but it keeps only the matching
	 * entry instead of writing rows. Failures in the decrypt branch propagate to onCreate's catch.
	 */
	public void loadXml(String plugName) throws PackageManager.NameNotFoundException, IOException, XmlPullParserException, IllegalBlockSizeException, BadPaddingException {

		InputStream is = YogaResManager.getInstance(this)
				.getParamXMl(plugName, "act_library.xml");
		Log.d("installActPlug", "plugName=" +plugName);
		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");
			mContentValues = getContentValues(parser);

			is.close();

		} catch (Exception e) {

			e.printStackTrace();
			
			is.close();

			is = YogaResManager.getInstance(this).getParamXMl(
					plugName, "act_library.xml");
			byte[] data = new byte[is.available()];

			is.read(data);
			data = ResSecurity.decrypt(this, data);
			
			is.close();

			ByteArrayInputStream inputStream = new ByteArrayInputStream(data);

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputStream, "utf-8");
			mContentValues = getContentValues(parser);
			
			Log.d("installActPlug", "initPlugData  complate >>> plugName=" +plugName);
			
			is.close();
			inputStream.close();
			System.gc();

		}
	}
	/**
	 * Builds rows the same way as the installer. It returns the first Act whose id equals mKey as
	 * soon as its closing tag is reached. If none matches, it returns the last Act parsed, and
	 * null if the file has no Act.
	 */
	private ContentValues  getContentValues(XmlPullParser parser) throws XmlPullParserException, IOException{
		
		int type;
		ContentValues valuse = null;
		String Icons  = "";
		String promps = "";
		String audios = "";
		while ((type = parser.getEventType()) != XmlPullParser.END_DOCUMENT) {
			String name;
			switch (type) {

			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.equals("Act")) {
					valuse = new ContentValues();
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						valuse.put(parser.getAttributeName(i), parser
								.getAttributeValue(i));
					}
				} else if (parser.getName().equals("Icon")) {

					for (int i = 0; i < parser.getAttributeCount(); i++) {
							Icons += parser.getAttributeName(i)+parser.getAttributeValue(i);
					}
					
				} else if (parser.getName().equals("Promp")) {
					
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						promps += parser.getAttributeName(i)+parser.getAttributeValue(i);
					}
					
				} else if (parser.getName().equals("Audio")) {
					
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						audios += parser.getAttributeName(i)+parser.getAttributeValue(i);
					}
					
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.equals("Act")) {
					
					// Child blocks closed before this point are already in the returned row;
					// blocks after it are never read.
					if(valuse.getAsString(GalbeTraTable.ID).equals(mKey)){
						return valuse;
					}
				}
				else if (name.equals("Icons")) {
					valuse.put(GalbeTraTable.ICONS,
							Icons);
					System.out.println(Icons);
					Icons="";
				}else if (name.equals("PrinciplePrompt")) {
					
					valuse.put(GalbeTraTable.PRINCIPLE_PROMPT,
							promps);
					System.out.println(promps);
					promps="";
				}else if (name.equals("Audios")) {
					valuse.put(GalbeTraTable.AUDIOS,
							audios);
					System.out.println(audios);
					audios = "";
				}
				
				break;

			}
				parser.next();
		}
		
		return valuse;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.share:
			// A click that CommonUtil.isFastThirdDoubleClick rejects within 2000 ms is ignored;
			// the dialog also needs a loaded Action.
			if(!CommonUtil.isFastThirdDoubleClick(2000)){
				if(mAction != null){
					 mSelectShareAllDialog = new SelectShareAllDialog(ActDesActivity.this, mAction.getTitle(), mAction.getDesc(), mAction.getImage(),mShareKey);
					 mSelectShareAllDialog.show();
				}
			}
			break;
		}
	}
	
	/**
	 * The temporary EditText exists only to be handed to hideSoft. Only shareType 1 leads to the
	 * points upload.
	 */
	public void shareCommon(int shareType){
		EditText et = new EditText(this);
		if(et != null){
			et.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			hideSoft(et);
		}
	
		ActDesActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
					if( shareType == 1 ) {
						sharedEndGetScore();
					}
			}
		});
	}
	
	
	 /**
	  * Sends user action type 3 for this session. The reply is handled on the UI thread: status 1
	  * plus a nested "result" JSON whose status is "success". Its points are added to
	  * MemberManager's total, so 5 points show a toast with "+5". Zero or negative points show
	  * error_desc as a plain toast, and connection errors are ignored.
	  */
	 private void sharedEndGetScore() {
	        UploadUserActionTask uploadTask = new UploadUserActionTask(
	                new ProjJSONNetTaskListener() {

	                    @Override
	                    public void onConnectionRecieveData(ProjProtocolTask task,
	                                                        final String data, long size) {
	                        ActDesActivity.this.runOnUiThread(new Runnable() {
	                            @Override
	                            public void run() {
	                                try {
	                                    JSONObject obj = new JSONObject(data);
	                                    int success = obj.getInt("status");
	                                    if (1 == success) {
	                                        String msg = obj.optString("error_desc");
	                                        JSONObject jsonObject = new JSONObject(obj.getString("result"));
	                                        if (jsonObject.getString("status").equals("success")) {
	                                            int point = jsonObject.getInt("points");
	                                            MemberManager.getInstance().setMyPoint(MemberManager.getInstance().getMyPoint() + point);
	                                            if (point > 0) {
	                                                CommonUtil.showPointToast(mContext, msg, "+" + point);
	                                            } else {
	                                                Toast.makeText(ActDesActivity.this, msg, Toast.LENGTH_SHORT).show();
	                                            }
	                                        }
	                                    }
	                                } catch (Exception e) {
	                                    e.printStackTrace();
	                                }
	                            }
	                        });
	                    }

	                    @Override
	                    public void onConnectionError(ProjProtocolTask task, Exception e) {

	                    }
	                }, sessionId, 3);
	        ProjTaskHandler.getInstance().addTask(uploadTask);
	    }
}
